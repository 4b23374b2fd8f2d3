package com.cydanex

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * A shadow/glow applied inside the shape bounds.
 * @param[radius] blur amount applied to the shadow
 * @param[offset] offset applied to the shadow position
 * @param[color] color of the shadow inside the shape
 * @param[alpha] alpha value applied to the shadow
 * @param[blendMode] blend mode for how the shadow is rendered
 * */
data class InnerShadow(
    val radius: Dp = 24.dp,
    val offset: DpOffset = DpOffset(0.dp, radius),
    val color: Color = Color.Black.copy(alpha = 0.15f),
    val alpha: Float = 1.0f,
    val blendMode: BlendMode = DrawScope.DefaultBlendMode,
) {
    companion object {
        /**
         * All defaults: radius 24.dp, offset (0.dp, 24.dp) because offset defaults to the radius,
         * and black at 15% alpha.
         */
        private val defaultInnerShadow: InnerShadow = InnerShadow()
    }
}
