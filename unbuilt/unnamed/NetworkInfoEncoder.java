/*
 * Encodes a network info value as two named fields, networkType and mobileSubtype, through the
 * shared INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor NETWORK_TYPE_KEY = FieldDescriptor.of("networkType");
    public static final FieldDescriptor MOBILE_SUBTYPE_KEY = FieldDescriptor.of("mobileSubtype");

    @Override // unnamed.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        NetworkInfo networkInfo = (NetworkInfo) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // The value is cast to NetworkInfoImpl so its fields can be read directly, and any other
        // NetworkInfo implementation fails that cast.
        NetworkType networkType = ((NetworkInfoImpl) networkInfo).networkType;
        objectEncoderContext.add(NETWORK_TYPE_KEY, networkType);
        MobileSubtype mobileSubtype = ((NetworkInfoImpl) networkInfo).mobileSubtype;
        objectEncoderContext.add(MOBILE_SUBTYPE_KEY, mobileSubtype);
    }
}
