/*
 * Span factory over an items list: it passes the scope and items.get(index) to the stored span
 * function and reads the long field a of the hx0 that comes back.
 */
package com.torvavia.finitechat;

import java.util.List;

import unnamed.hx0;
import unnamed.tb1;
import unnamed.ud1;
import unnamed.zu0;

public final class CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$3 extends tb1 implements zu0 {
    final zu0 $span;
    final List $items;

    public CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$3(zu0 span, List items) {
        super(2);
        this.$span = span;
        this.$items = items;
    }

    @Override
    public Object invoke(Object scope, Object index) {
        // invoke___orMbw yields the raw long, and this Object overload wraps it in a new hx0 so
        // callers of the generic interface get an object back.
        long span = invoke___orMbw((ud1) scope, ((Number) index).intValue());
        return new hx0(span);
    }

    public final long invoke___orMbw(ud1 scope, int index) {
        return ((hx0) this.$span.invoke(scope, this.$items.get(index))).a;
    }
}
