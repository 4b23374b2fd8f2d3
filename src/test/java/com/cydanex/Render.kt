/*
 * Drives an ImageComposeScene for tests. The first frame is rendered at once, and then each change
 * runs, its state writes are announced, and one more frame is rendered.
 */
package com.cydanex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.PixelMap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.unit.Density

/**
 * Renders the content offscreen at one pixel per dp, then once more after each change.
 * @return one pixel map per frame
 * */
internal fun renderFrames(
    size: Int,
    vararg changes: () -> Unit,
    content: @Composable () -> Unit,
): List<PixelMap> {
    val scene = ImageComposeScene(size, size, Density(1f), content = content)
    try {
        val frames = mutableListOf(scene.render().toComposeImageBitmap().toPixelMap())
        for (change in changes) {
            change()
            // Without sending the apply notifications, the state written by the change would not
            // reach the scene, and the next frame would show the old values.
            Snapshot.sendApplyNotifications()
            // Each frame's time is 16 ms, in nanoseconds, after the one before it, so the second
            // frame renders at 16 000 000.
            frames += scene.render(frames.size * 16_000_000L).toComposeImageBitmap().toPixelMap()
        }
        return frames
    } finally {
        scene.close()
    }
}
