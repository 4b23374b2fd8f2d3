package com.cydanex

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * A shadow to apply to some entity.
 * @param[radius] blur amount applied to the shadow
 * @param[offset] offset applied to the shadow position
 * @param[color] color tint applied to the shadow
 * @param[alpha] alpha value applied to the shadow
 * @param[blendMode] blend mode for how the shadow is rendered
 * */
data class Shadow(
    val radius: Dp = 24.dp,
    val offset: DpOffset = DpOffset(0.dp, radius / 6f),
    val color: Color = Color.Black.copy(alpha = 0.1f),
    val alpha: Float = 1.0f,
    val blendMode: BlendMode = DrawScope.DefaultBlendMode,
) {
    companion object {
        /**
         * Radius 24.dp, offset (0.dp, 4.dp) because offset defaults to a sixth of the radius, and
         * black at 10% alpha.
         */
        val Default: Shadow = Shadow()
    }
}
