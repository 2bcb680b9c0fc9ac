/*
 * Content-type selector for the participant grid: invoke ignores its item and returns null, so
 * every tile gets a null content type; the one shared INSTANCE is used.
 */
package com.torvavia.finitechat;

import unnamed.tb1;
import unnamed.vu0;

public final class CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$1 extends tb1 implements vu0 {
    public static final CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$1 INSTANCE = new CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$1();

    public CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$1() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
