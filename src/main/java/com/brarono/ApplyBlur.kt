/*
 * Sets or clears a Skia blur mask filter on a Compose paint, so that anything drawn with the paint
 * later comes out soft-edged.
 */
package com.brarono

import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.skiaPaint
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.MaskFilter

/**
 * Makes everything drawn with the paint blurred by the given radius.
 * @param[paint] paint whose Skia paint gets the blur
 * @param[radiusPx] blur radius in pixels; zero or less removes the blur
 * */
internal fun applyBlur(paint: Paint, radiusPx: Float) {
    // Skia makes no blur filter for a radius of zero, so such a paint draws sharp.
    paint.skiaPaint.maskFilter = if (radiusPx > 0f) {
        // Skia's helper turns the pixel radius into the Gaussian sigma that makeBlur expects.
        MaskFilter.makeBlur(FilterBlurMode.NORMAL, MaskFilter.convertRadiusToSigma(radiusPx))
    } else {
        null
    }
}
