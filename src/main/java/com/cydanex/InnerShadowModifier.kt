package com.cydanex

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.brarono.ShapeCache

/**
 * Draws a blurred shadow inside the shape, along the edges opposite its offset, over the content.
 * @param[shape] shape that bounds the shadow
 * @param[shadow] provides the inner shadow, read each time it is drawn
 * */
fun Modifier.innerShadow(shape: Shape, shadow: () -> InnerShadow): Modifier =
    this then InnerShadowElement(shapeCache = ShapeCache { shape }, shadowProvider = shadow)
