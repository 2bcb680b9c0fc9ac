/*
 * Runs a swipe-to-reply gesture. Drags move the shared swipeX offset to the right, and on release
 * an offset past replyThreshold triggers haptic feedback and onReply before the offset animates
 * back to 0. invoke is called with a PointerInputScope and suspends while
 * detectHorizontalDragGestures runs. Every offset change is launched on swipeScope, because snapTo
 * and animateTo suspend.
 */
package com.torvavia.finitechat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Horizontal swipe-to-reply gesture on a message bubble. */
internal class SwipeGestureBlock(
    private val swipeX: Animatable<Float, AnimationVector1D>,
    private val replyThreshold: Float,
    private val haptics: HapticFeedback,
    private val onReply: () -> Unit,
    private val swipeScope: CoroutineScope,
) {

    suspend fun invoke(scope: PointerInputScope) {
        val onDragStart: (Offset) -> Unit = { }
        // The comparison is strict: with a threshold of 120, an offset of 150 replies, while 120
        // or 100 only resets.
        val onDropOrCancel: () -> Unit = {
            if (swipeX.value > replyThreshold) { haptics.performHapticFeedback(HapticFeedbackType.LongPress); onReply() }
            swipeScope.launch { swipeX.animateTo(0f) }
            Unit
        }
        // A cancelled drag resets the offset without replying.
        val onCancel: () -> Unit = { swipeScope.launch { swipeX.animateTo(0f) } }
        // Follow the finger to the right, limited to 0..200 px.
        val onDrag: (PointerInputChange, Float) -> Unit = { _, dragAmount ->
            swipeScope.launch { swipeX.snapTo((swipeX.value + dragAmount).coerceIn(0f, 200f)) }
        }
        // The four handlers are passed in the parameter order onDragStart, onDragEnd,
        // onDragCancel, onHorizontalDrag.
        scope.detectHorizontalDragGestures(onDragStart, onDropOrCancel, onCancel, onDrag)
    }
}
