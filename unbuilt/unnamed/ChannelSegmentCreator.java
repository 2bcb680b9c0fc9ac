/*
 * Builds the next channel buffer segment from an id and the previous segment. INSTANCE holds one
 * ready-made copy, and the constructor only hands reference metadata to FunctionReference.
 */
package unnamed;

import java.util.Objects;

public final class ChannelSegmentCreator extends FunctionReference implements Function2 {
    public static final ChannelSegmentCreator INSTANCE = new ChannelSegmentCreator(2, ChannelSegment.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous) {
        long longValue = ((Number) id).longValue();
        ChannelBufferSegment prev = (ChannelBufferSegment) previous;
        // Value unused; the read only touches ChannelSegment.
        ChannelBufferSegment defaultSegment = ChannelSegment.defaultSegment;
        // The new segment takes the previous segment's owner, so a null owner throws
        // NullPointerException; id must be a Number.
        return new ChannelBufferSegment(longValue, prev, Objects.requireNonNull(prev.owner), 0);
    }

    public ChannelSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
