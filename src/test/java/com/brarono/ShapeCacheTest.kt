/*
 * Checks that ShapeCache's outlineShape returns the very same Outline object when it is called
 * again with equal inputs, and a new one whenever the shape, size, layout direction or density
 * changes.
 */
package com.brarono

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ShapeCacheTest {

    @Test
    fun `the outline is reused until the shape, size, layout direction or density changes`() {
        var shape: Shape = RectangleShape
        // The lambda reads the var, so a later reassignment of shape reaches the cache without
        // building a new ShapeCache.
        val outlineShape = ShapeCache { shape }.outlineShape
        val first = outlineShape.createOutline(Size(10f, 10f), LayoutDirection.Ltr, Density(1f))

        // This call differs from the first only in font scale, and the test expects the cached
        // outline back, so font scale must not count as a change.
        val sameButFontScale = outlineShape.createOutline(Size(10f, 10f), LayoutDirection.Ltr, Density(1f, 2f))
        assertSame(first, sameButFontScale)

        val bigger = outlineShape.createOutline(Size(20f, 10f), LayoutDirection.Ltr, Density(1f))
        assertNotSame(first, bigger)
        val rightToLeft = outlineShape.createOutline(Size(20f, 10f), LayoutDirection.Rtl, Density(1f))
        assertNotSame(bigger, rightToLeft)
        val denser = outlineShape.createOutline(Size(20f, 10f), LayoutDirection.Rtl, Density(2f))
        assertNotSame(rightToLeft, denser)
        // Size, direction and density stay as in the previous call, so only the new shape can make
        // the next outline different.
        shape = CircleShape
        val circle = outlineShape.createOutline(Size(20f, 10f), LayoutDirection.Rtl, Density(2f))
        assertNotSame(denser, circle)
    }
}
