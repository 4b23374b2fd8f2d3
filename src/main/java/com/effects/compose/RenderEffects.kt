package com.effects.compose

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.RenderEffect

// Compose asks a render effect instance whether the platform can apply it.
private val blurEffect: RenderEffect = BlurEffect(1f, 1f)

/**
 * Tells whether the platform can apply a render effect, such as a blur, to a graphics layer.
 * */
internal fun isRenderEffectSupported(): Boolean = blurEffect.isSupported()
