/*
 * Key factory for the participant grid: turns a grid index into a key by passing items.get(index)
 * to the stored key selector.
 */
package com.torvavia.finitechat;

import java.util.List;

import unnamed.tb1;
import unnamed.vu0;

public final class CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$2 extends tb1 implements vu0 {
    final vu0 $key;
    final List $items;

    public CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$2(vu0 key, List items) {
        super(1);
        this.$key = key;
        this.$items = items;
    }

    /**
     * An index at or past items.size() throws IndexOutOfBoundsException from List.get; the Object
     * overload first unboxes any Number to int.
     */
    public final Object invoke(int index) {
        return this.$key.invoke(this.$items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
