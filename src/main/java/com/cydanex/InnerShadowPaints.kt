package com.cydanex

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Paint

/**
 * One Paint shared by every inner shadow node; draws must not alter it.
 */
internal object InnerShadowPaints {

    // Erases the pixels covered by the shape it draws
    val sharedPaint: Paint = Paint().apply {
        blendMode = BlendMode.Clear
    }
}
