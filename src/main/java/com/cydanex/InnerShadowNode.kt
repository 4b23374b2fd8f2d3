/*
 * Draws an inner shadow on top of a composable's content. After the content is drawn, a color band
 * along the shape's edge is recorded into an offscreen layer. The layer's render effect blurs that
 * band, and the layer is drawn back clipped to the shape. The layer exists only between onAttach
 * and onDetach, and draw skips the shadow while it is missing. The outline comes from the shared
 * ShapeCache, and the blur effect is rebuilt only when the radius in pixels changes.
 */
package com.cydanex

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.CompositingStrategy
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.requireGraphicsContext
import com.effects.compose.isRenderEffectSupported
import com.brarono.ShapeCache
import com.brarono.clipOutline

/**
 * A node that draws an inner shadow inside the shape bounds.
 */
internal class InnerShadowNode(
    private var shapeCache: ShapeCache,
    private var shadowProvider: () -> InnerShadow,
) : Modifier.Node(), DrawModifierNode {

    private var autoInvalidate = false
    private var graphicsLayer: GraphicsLayer? = null
    private val shadowPaint: Paint = Paint()
    /**
     * Allocated for the first rounded outline and reused on later draws; it stays null for other
     * outline kinds.
     */
    private var outlinePath: Path? = null
    /**
     * NaN compares unequal to every float, so the next draw always sets the render effect.
     */
    private var lastShadowRadius: Float = Float.NaN

    fun setShapeCache(shapeCache: ShapeCache) {
        this.shapeCache = shapeCache
    }

    fun setShadowProvider(shadowProvider: () -> InnerShadow) {
        this.shadowProvider = shadowProvider
    }

    /**
     * Stays false, so the node is not invalidated automatically; the element's update calls
     * invalidateDraw instead.
     */
    override val shouldAutoInvalidate: Boolean
        get() = autoInvalidate

    override fun ContentDrawScope.draw() {
        drawContent()

        if (!isRenderEffectSupported()) {
            return
        }

        val innerShadow = shadowProvider() ?: return
        val layer = graphicsLayer ?: return

        val shadowRadiusPx = innerShadow.radius.toPx()
        val offsetX = innerShadow.offset.x.toPx()
        val offsetY = innerShadow.offset.y.toPx()

        val shapeOutline = shapeCache.outlineShape.createOutline(size, layoutDirection, this)
        val outlinePath = if (shapeOutline is Outline.Rounded) {
            outlinePath ?: Path().also { outlinePath = it }
        } else {
            null
        }

        updateShadowPaint(this, innerShadow)

        layer.alpha = innerShadow.alpha
        layer.blendMode = innerShadow.blendMode

        // A radius of 0 or less removes the effect, which leaves a sharp band. With Decal, pixels
        // outside the layer count as transparent while blurring.
        if (lastShadowRadius != shadowRadiusPx) {
            layer.renderEffect =
                if (shadowRadiusPx > 0f) {
                    BlurEffect(shadowRadiusPx, shadowRadiusPx, TileMode.Decal)
                } else {
                    null
                }
            lastShadowRadius = shadowRadiusPx
        }

        layer.record {
            drawInnerShadow(
                shapeOutline = shapeOutline,
                outlinePath = outlinePath,
                offsetX = offsetX,
                offsetY = offsetY,
                drawScope = this,
            )
        }

        // Draw the blurred layer clipped to the shape outline
        val canvas = drawContext.canvas
        canvas.save()
        // Clipping again cuts off the blur that spreads past the shape edge, so the shadow shows
        // only inside the shape.
        clipOutline(canvas, shapeOutline, outlinePath)
        drawLayer(layer)
        canvas.restore()
    }

    override fun onAttach() {
        val layer = requireGraphicsContext().createGraphicsLayer().apply {
            // Offscreen gives the layer its own buffer, so the Clear paint in drawInnerShadow
            // erases only shadow pixels. The layer's alpha and blendMode then apply to the
            // finished shadow as one image.
            compositingStrategy = CompositingStrategy.Offscreen
        }
        graphicsLayer = layer
        // A new layer has no render effect yet
        lastShadowRadius = Float.NaN
    }

    override fun onDetach() {
        val graphicsContext = requireGraphicsContext()
        graphicsLayer?.let {
            graphicsContext.releaseGraphicsLayer(it)
            graphicsLayer = null
        }
    }

    private fun updateShadowPaint(drawScope: DrawScope, innerShadow: InnerShadow) {
        shadowPaint.color = innerShadow.color
    }

    override fun onMeasureResultChanged() {
        super<DrawModifierNode>.onMeasureResultChanged()
    }

    /**
     * Fills the clipped shape with the shadow color, then erases a copy shifted by the offset, so
     * only the strip the copy does not cover remains. For an offset of (0, 24px), the top 24px of
     * the shape stay colored, and the blur softens that strip inward.
     */
    private fun drawInnerShadow(
        shapeOutline: Outline,
        outlinePath: Path?,
        offsetX: Float,
        offsetY: Float,
        drawScope: DrawScope,
    ) {
        val canvas = drawScope.drawContext.canvas
        canvas.save()
        clipOutline(canvas, shapeOutline, outlinePath)
        canvas.drawOutline(shapeOutline, shadowPaint)
        canvas.translate(offsetX, offsetY)
        canvas.drawOutline(shapeOutline, InnerShadowPaints.sharedPaint)
        canvas.translate(-offsetX, -offsetY)
        canvas.restore()
    }
}
