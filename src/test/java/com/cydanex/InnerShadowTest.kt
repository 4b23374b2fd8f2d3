/*
 * Renders a white 160 dp box with an inner shadow offscreen through renderFrames and checks single
 * pixels. The checks cover where the shadow band falls, that the middle stays white, that nothing
 * lands outside the shape, and that changed values show in a later frame. At density 1 each dp is
 * one pixel, so the box spans pixels 20 to 179 on both axes.
 */
package com.cydanex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class InnerShadowTest {

    /** A transparent 200 px scene with a white 160 px box of the shape at (20, 20). */
    @Composable
    private fun Scene(shape: Shape, shadow: () -> InnerShadow) {
        Box(Modifier.offset(20.dp, 20.dp).size(160.dp).innerShadow(shape, shadow).background(Color.White, shape))
    }

    @Test
    fun `an inner shadow darkens the edge opposite its offset, inside the shape only`() {
        // The check expects the top edge to be darker than the bottom, so InnerShadow's default
        // offset must point downward.
        val frame = renderFrames(200) { Scene(RoundedCornerShape(16.dp)) { InnerShadow() } }[0]

        assertTrue(frame[100, 23].red < frame[100, 176].red, "top ${frame[100, 23]}, bottom ${frame[100, 176]}")
        assertTrue(frame[100, 100].red > 0.99f, "the middle is untouched: ${frame[100, 100]}")
        assertEquals(0f, frame[100, 18].alpha, "nothing above the shape")
        // (21, 21) is inside the box's square bounds but outside its 16 px rounded corner, so an
        // alpha of zero there shows the shadow is clipped to the outline.
        assertEquals(0f, frame[21, 21].alpha, "nothing beyond the rounded corner")
    }

    @Test
    fun `the shadow is clipped to rectangular and path shapes`() {
        val shadow = InnerShadow(radius = 8.dp, offset = DpOffset(8.dp, 8.dp), color = Color.Black)
        // A point just outside each shape, where the blurred band would spread without the clip.
        for ((shape, outside) in listOf(RectangleShape to (18 to 100), CutCornerShape(40.dp) to (36 to 36))) {
            val frame = renderFrames(200) { Scene(shape) { shadow } }[0]

            assertTrue(frame[100, 22].red < 0.8f, "$shape: band along the top: ${frame[100, 22]}")
            assertEquals(0f, frame[100, 18].alpha, "$shape: nothing above the shape")
            // For the cut corner, (36, 36) gives x + y = 72, which is less than the 80 of the cut
            // line running from (60, 20) to (20, 60), so the point lies in the bounds but beyond
            // the diagonal edge.
            assertEquals(0f, frame[outside.first, outside.second].alpha, "$shape: nothing beyond its edge")
        }
    }

    @Test
    fun `a changed inner shadow is drawn with the new values, unblurred with a radius of 0`() {
        var shadow by mutableStateOf(InnerShadow(8.dp, DpOffset(0.dp, 10.dp), Color.Red))
        // Reading shadow during composition subscribes the scene to it, so the change recomposes
        // and the new lambda returns the blue shadow.
        val frames = renderFrames(200, { shadow = InnerShadow(0.dp, DpOffset(0.dp, 10.dp), Color.Blue) }) {
            val current = shadow
            Scene(RectangleShape) { current }
        }

        assertTrue(frames[0][100, 22].run { red > 0.9f && blue < 0.9f }, "red first: ${frames[0][100, 22]}")
        // With radius 0 and a 10 px downward offset, the band has a hard edge. The box top at 20
        // plus 10 makes row 29 the last blue row and row 30 the first white one.
        assertEquals(Color.Blue, frames[1][100, 29], "blue up to the band's sharp edge")
        assertEquals(Color.White, frames[1][100, 30], "white past it")
    }
}
