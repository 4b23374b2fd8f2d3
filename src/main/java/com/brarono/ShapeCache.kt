package com.brarono

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A cache for the outline of a shape that avoids unnecessary recreation of outlines.
 */
internal class ShapeCache(val shapeBlock: () -> Shape) {

    private var cachedShape: Shape? = null
    private var cachedOutline: Outline? = null
    private var cachedSize: Size = Size.Zero
    private var cachedLayoutDirection: LayoutDirection? = null
    private var cachedDensity: Float? = null

    /**
     * Creates a new shape instance. This method does not use caching.
     *
     * @return A new shape instance.
     */
    fun createShape(): Shape {
        return shapeBlock()
    }

    val outlineShape: Shape = object : Shape {
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            // shapeBlock runs on every call; a result unequal to the cached shape drops the
            // outline so it is rebuilt below.
            val shape = shapeBlock()

            // Check if shape instance changed
            if (cachedShape != shape) {
                cachedShape = shape
                cachedOutline = null
            }

            // Density is compared by its density value only, so a fontScale change alone reuses
            // the cached outline.
            if (cachedOutline == null || cachedSize != size ||
                cachedLayoutDirection != layoutDirection || cachedDensity != density.density) {
                cachedSize = size
                cachedLayoutDirection = layoutDirection
                cachedDensity = density.density
                cachedOutline = shape.createOutline(size, layoutDirection, density)
            }

            // Non-null here: either kept from an earlier call or assigned just above.
            return cachedOutline!!
        }
    }
}
