/*
 * Content-type factory for the participant grid: maps an index to $contentType applied to
 * items.get(index). ParticipantTileStage builds it with the null-returning selector, so each index
 * yields null.
 */
package com.torvavia.finitechat;

import java.util.List;

import unnamed.tb1;
import unnamed.vu0;

public final class CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$4 extends tb1 implements vu0 {
    final vu0 $contentType;
    final List $items;

    public CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$4(vu0 contentType, List items) {
        super(1);
        this.$contentType = contentType;
        this.$items = items;
    }

    public final Object invoke(int index) {
        return this.$contentType.invoke(this.$items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
