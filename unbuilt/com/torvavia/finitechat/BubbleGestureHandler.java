/*
 * Adapts a two-argument drag callback: it casts the event to DragEvent, unboxes the amount as a
 * float, and forwards both with the captured scope and action to
 * MainUiKt$MessageBubble$9$1$2$1.onDrag, returning its result.
 */
package com.torvavia.finitechat;

import unnamed.CoroutineScopeRef;
import unnamed.DragEvent;
import unnamed.DragListener;
import unnamed.SuspendAction;

public final class BubbleGestureHandler implements DragListener {
    public final CoroutineScopeRef scope;

    public final SuspendAction action;

    public BubbleGestureHandler(CoroutineScopeRef scope, SuspendAction action) {
        this.scope = scope;
        this.action = action;
    }

    @Override
    public final Object invoke(Object event, Object amount) {
        DragEvent dragEvent = (DragEvent) event;
        float floatValue = (Float) amount;
        return MainUiKt$MessageBubble$9$1$2$1.onDrag(this.scope, this.action, dragEvent, floatValue);
    }
}
