/*
 * Narrows a canvas's clip to a shape's outline, picking the matching clip call for each outline
 * kind, so that later drawing stays inside the shape.
 */
package com.brarono

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path

/**
 * Clips the canvas to the outline of a shape.
 * @param[canvas] canvas to clip
 * @param[outline] outline of the shape
 * @param[outlinePath] reusable path that a rounded outline is written into; unused otherwise
 * */
internal fun clipOutline(canvas: Canvas, outline: Outline, outlinePath: Path?) {
    when (outline) {
        is Outline.Rectangle -> canvas.clipRect(outline.rect)
        is Outline.Rounded -> {
            val path = outlinePath ?: Path()
            // The path is reset first because a reused path may still hold an earlier outline, and
            // the round rects would otherwise pile up in the clip.
            path.reset()
            path.addRoundRect(outline.roundRect)
            canvas.clipPath(path)
        }
        is Outline.Generic -> canvas.clipPath(outline.path)
    }
}
