package com.cydanex

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.brarono.ShapeCache

/**
 * Draws a blurred, offset shadow of the shape behind the content, outside the shape only.
 * @param[shape] shape whose outline casts the shadow
 * @param[shadow] provides the shadow, read each time it is drawn
 * */
fun Modifier.shadow(shape: Shape, shadow: () -> Shadow = { Shadow.Default }): Modifier =
    this then ShadowElement(shapeCache = ShapeCache { shape }, shadowProvider = shadow)
