/*
 * Wraps a ShapeCache and an inner-shadow provider as a modifier element. Compose calls create once
 * to build an InnerShadowNode. When a new element differs by equals, Compose calls update to hand
 * its values to the existing node.
 */
package com.cydanex

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw
import com.brarono.ShapeCache

/**
 * A class used to modify entities with inner shadow.
 * */
internal class InnerShadowElement(
    private val shapeCache: ShapeCache,
    private val shadowProvider: () -> InnerShadow,
) : ModifierNodeElement<InnerShadowNode>() {

    override fun create(): InnerShadowNode = InnerShadowNode(
        shapeCache = shapeCache,
        shadowProvider = shadowProvider,
    )

    /**
     * The node never auto-invalidates, so invalidateDraw is what makes the new cache or provider
     * appear on the next frame.
     */
    override fun update(node: InnerShadowNode) {
        node.setShapeCache(shapeCache)
        node.setShadowProvider(shadowProvider)
        node.invalidateDraw()
    }

    /**
     * ShapeCache does not override equals, so two elements match only when they share one cache
     * instance and an equal provider.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InnerShadowElement) {
            return false
        }
        if (shapeCache != other.shapeCache) {
            return false
        }
        if (shadowProvider != other.shadowProvider) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = shapeCache.hashCode()
        result = 31 * result + shadowProvider.hashCode()
        return result
    }
}
