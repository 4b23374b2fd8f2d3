/*
 * Renders 60 dp boxes with a drop shadow on a white 200 dp scene and samples pixels to see where
 * the shadow shows. The checks cover a shadow below the box for a downward offset, nothing over
 * the content, nothing far from the shape and nothing beneath a box without content. The last test
 * swaps the shape and the shadow between frames to check that both are redrawn. The box spans
 * pixels 70 to 129 on each axis.
 */
package com.cydanex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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

class ShadowTest {

    /** A white 200 px scene with a 60 px box at (70, 70), without content of its own. */
    @Composable
    private fun Scene(box: Modifier) {
        Box(Modifier.size(200.dp).background(Color.White)) {
            Box(Modifier.offset(70.dp, 70.dp).size(60.dp).then(box))
        }
    }

    @Test
    fun `a shadow is drawn blurred behind the content on the offset side only`() {
        val shadow = Shadow(radius = 8.dp, offset = DpOffset(0.dp, 8.dp), color = Color.Black)
        val frame = renderFrames(200) {
            Scene(Modifier.shadow(CircleShape) { shadow }.background(Color.White, CircleShape))
        }[0]

        assertEquals(Color.White, frame[100, 100], "content stays on top")
        // (100, 135) lies 5 px below the box, inside the 8 px downward shift, and (100, 65) lies 5
        // px above it, where the shift pulls the shadow away.
        assertTrue(frame[100, 135].red < 0.5f, "dark beyond the bottom edge: ${frame[100, 135]}")
        assertTrue(frame[100, 135].red < frame[100, 65].red, "darker below than above")
        // The circle's bottom at 130 moved down 8 px puts the shifted edge at 138, so only the
        // blur reaches row 142, and it must come out partly dark.
        assertTrue(frame[100, 142].red in 0.5f..0.9f, "blurred past the shifted edge: ${frame[100, 142]}")
        assertEquals(Color.White, frame[5, 5], "nothing far from the shape")
    }

    @Test
    fun `nothing of the shadow remains beneath a shape with no content`() {
        val shadow = Shadow(radius = 2.dp, offset = DpOffset(0.dp, 10.dp), color = Color.Black)
        val frame = renderFrames(200) { Scene(Modifier.shadow(RectangleShape) { shadow }) }[0]

        // (100, 120) is inside both the box and the shadow shifted 10 px down, so only erasing the
        // shape's own area leaves it white. (100, 135) lies in the shifted part outside the box.
        assertEquals(Color.White, frame[100, 120], "erased where the shape stands")
        assertTrue(frame[100, 135].red < 0.1f, "drawn where it does not: ${frame[100, 135]}")
    }

    @Test
    fun `a shadow and shape changed while shown are drawn with the new values`() {
        var shape: Shape by mutableStateOf(RectangleShape)
        var shadow by mutableStateOf(Shadow(4.dp, DpOffset(0.dp, 10.dp), Color.Red))
        val frames = renderFrames(
            200,
            { shape = CircleShape },
            { shadow = Shadow(0.dp, DpOffset(0.dp, 10.dp), Color.Blue) },
        ) {
            val current = shadow
            // Reading shape and shadow in composition makes each change recompose. Frame 0 comes
            // before any change, frame 1 after the shape change and frame 2 after the shadow
            // change.
            Scene(Modifier.shadow(shape) { current })
        }

        assertTrue(frames[0][100, 137].run { red > 0.9f && blue < 0.5f }, "red first: ${frames[0][100, 137]}")
        // (78, 124) is inside the rectangle, so it is erased, but about 32.6 px from the circle's
        // centre. That is outside the 30 px circle yet within 26 px of the shifted centre (100,
        // 110), so the circle's shadow covers it.
        assertEquals(Color.White, frames[0][78, 124], "the rectangle erases its corner")
        assertTrue(frames[1][78, 124].green < 0.5f, "the circle leaves the corner shaded: ${frames[1][78, 124]}")
        // Radius 0 means no blur mixes in the white, so the covered pixel is exactly the shadow
        // colour.
        assertEquals(Color.Blue, frames[2][78, 124], "blue and sharp with a radius of 0")
    }
}
