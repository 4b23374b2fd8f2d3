/*
 * Draws a blurred drop shadow behind a composable's content. Each draw records the offset, blurred
 * shape into an offscreen layer with a margin of twice the blur radius around it. It then erases
 * the area under the shape itself and draws the layer shifted back by that margin. The content is
 * drawn last, on top. The layer exists only between onAttach and onDetach, and without it only the
 * content is drawn.
 */
package com.cydanex

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.CompositingStrategy
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.requireGraphicsContext
import androidx.compose.ui.unit.IntSize
import com.brarono.ShapeCache
import com.brarono.applyBlur
import kotlin.math.ceil

/**
 * A node that draws a shadow for the shape of a ShapeCache.
 * */
internal class ShadowNode(
    private var shapeCache: ShapeCache,
    private var shadowProvider: () -> Shadow,
) : Modifier.Node(), DrawModifierNode {

    private var autoInvalidate = false
    private var graphicsLayer: GraphicsLayer? = null
    private val shadowPaint: Paint = Paint()

    fun setShapeCache(shapeCache: ShapeCache) {
        this.shapeCache = shapeCache
    }

    fun setShadowProvider(shadowProvider: () -> Shadow) {
        this.shadowProvider = shadowProvider
    }

    /**
     * Stays false, so redraws come from the element's invalidateDraw rather than from automatic
     * invalidation.
     */
    override val shouldAutoInvalidate: Boolean
        get() = autoInvalidate

    override fun ContentDrawScope.draw() {
        val shadow = shadowProvider() ?: run {
            // No shadow to draw, just draw the content
            drawContent()
            return
        }

        val layer = graphicsLayer ?: run {
            // Layer not initialized, just draw the content
            drawContent()
            return
        }

        val shadowRadiusPx = shadow.radius.toPx()
        val offsetX = shadow.offset.x.toPx()
        val offsetY = shadow.offset.y.toPx()

        val shapeOutline = shapeCache.outlineShape.createOutline(
            size = size,
            layoutDirection = layoutDirection,
            density = this,
        )

        // The layer holds the shape, plus 2 × radius on each side for the blur, plus the offset.
        // For a 100×50 px shape with a 24 px radius and an offset of (0, 4): width is ceil(100 +
        // 96 + 0) = 196 and height is ceil(50 + 96 + 4) = 150.
        val layerSizeWidth = ceil(size.width + shadowRadiusPx * 4f + offsetX).toInt()
        val layerSizeHeight = ceil(size.height + shadowRadiusPx * 4f + offsetY).toInt()

        val layerSize = IntSize(layerSizeWidth, layerSizeHeight)

        updateShadowPaint(this, shadow)

        layer.alpha = shadow.alpha
        layer.blendMode = shadow.blendMode
        layer.record(layerSize) {
            drawShadow(
                shadowRadiusPx = shadowRadiusPx,
                offsetX = offsetX,
                offsetY = offsetY,
                shapeOutline = shapeOutline,
                drawScope = this,
            )
        }

        // Undoes the 2 × radius margin used inside the layer. The unshifted shape in the layer
        // then lines up with this node's bounds, and the shadow lands at the offset.
        translate(-shadowRadiusPx * 2f, -shadowRadiusPx * 2f) {
            drawLayer(layer)
        }

        // Draw the content
        drawContent()
    }

    /**
     * Offscreen keeps the Clear paint's erasing inside the layer's own buffer. It also makes the
     * layer's alpha and blendMode apply to the shadow as one image.
     */
    override fun onAttach() {
        val layer = requireGraphicsContext().createGraphicsLayer().apply {
            compositingStrategy = CompositingStrategy.Offscreen
        }
        graphicsLayer = layer
    }

    override fun onDetach() {
        val graphicsContext = requireGraphicsContext()
        graphicsLayer?.let {
            graphicsContext.releaseGraphicsLayer(it)
            graphicsLayer = null
        }
    }

    /**
     * Runs on every draw, and applyBlur receives the radius already converted to pixels.
     */
    private fun updateShadowPaint(drawScope: DrawScope, shadow: Shadow) {
        shadowPaint.color = shadow.color
        applyBlur(
            shadowPaint,
            with(drawScope) { shadow.radius.toPx() }
        )
    }

    override fun onMeasureResultChanged() {
        super<DrawModifierNode>.onMeasureResultChanged()
    }

    private fun drawShadow(
        shadowRadiusPx: Float,
        offsetX: Float,
        offsetY: Float,
        shapeOutline: Outline,
        drawScope: DrawScope,
    ) {
        // Shifts past the margin and by the offset before filling the shadow, then moves back by
        // the offset and erases the shape at the content's own position. As a result, no shadow is
        // left under the content, even when the content is translucent. The last translate undoes
        // the inner one.
        drawScope.translate(shadowRadiusPx * 2f + offsetX, shadowRadiusPx * 2f + offsetY) {
            val canvas = drawContext.canvas
            canvas.drawOutline(
                shapeOutline,
                shadowPaint
            )
            canvas.translate(-offsetX, -offsetY)
            canvas.drawOutline(
                shapeOutline,
                ShadowPaints.sharedPaint
            )
            canvas.translate(offsetX, offsetY)
        }
    }
}
