/*
 * Runs a desktop Compose window with five white 120 dp boxes in one evenly spaced row on a light
 * gray background. The first three boxes have a drop shadow and the last two have an inner shadow.
 * Each box passes the same shape to its shadow modifier and to its white background, so the shadow
 * follows the visible outline.
 */
package com.cydanex.example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.cydanex.InnerShadow
import com.cydanex.Shadow
import com.cydanex.innerShadow
import com.cydanex.shadow

/**
 * Opens a window with boxes of several shapes: drop shadows on the left, inner shadows on the right.
 * */
fun main() = application {
    Window(
        onCloseRequest = ::exitApplication,
        title = "Shadows",
        state = rememberWindowState(size = DpSize(900.dp, 300.dp)),
    ) {
        Row(
            modifier = Modifier.fillMaxSize().background(Color(0xFFEEEEEE)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One Shadow value is shared by the three boxes, and each lambda only returns it, so
            // all three draw with the same radius and half-transparent black.
            val dropShadow = Shadow(radius = 16.dp, color = Color.Black.copy(alpha = 0.5f))
            ShadowBox(RoundedCornerShape(16.dp), Modifier.shadow(RoundedCornerShape(16.dp)) { dropShadow })
            ShadowBox(CircleShape, Modifier.shadow(CircleShape) { dropShadow })
            ShadowBox(CutCornerShape(24.dp), Modifier.shadow(CutCornerShape(24.dp)) { dropShadow })
            val innerShadow = InnerShadow(radius = 12.dp, color = Color.Black.copy(alpha = 0.5f))
            ShadowBox(RectangleShape, Modifier.innerShadow(RectangleShape) { innerShadow })
            ShadowBox(CircleShape, Modifier.innerShadow(CircleShape) { innerShadow })
        }
    }
}

@Composable
private fun ShadowBox(shape: Shape, shadowModifier: Modifier) {
    // The shadow modifier comes after size and before background, so it gets the 120 dp bounds and
    // the white fill becomes its content: the drop shadow is drawn behind that fill and the inner
    // shadow over it.
    Box(Modifier.size(120.dp).then(shadowModifier).background(Color.White, shape))
}
