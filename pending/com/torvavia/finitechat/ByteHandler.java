package com.torvavia.finitechat;

import unnamed.TextFieldLambda;

/**
 * Adapts formatHexByte to the one-argument lambda interface. The argument must be a Byte.
 */
public final class ByteHandler implements TextFieldLambda {
    @Override
    public final Object invoke(Object value) {
        return AppUpdater$download$2.formatHexByte((Byte) value);
    }
}
