package com.torvavia.finitechat;

import kotlin.jvm.functions.Function1;

/**
 * Formats one byte as two lowercase hex digits; AppUpdater.download joins them into the SHA-256 of
 * the downloaded package.
 */
public final class ByteHandler implements Function1<Byte, CharSequence> {
    @Override
    public CharSequence invoke(Byte value) {
        return String.format("%02x", value);
    }
}
