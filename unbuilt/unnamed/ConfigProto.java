package unnamed;

public final class ConfigProto extends GeneratedMessage {
    private static final ConfigProto DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;

    @Override
    public final Object dynamicMethod(int method) {
        switch (Util.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case 3:
                return new ConfigProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE, 0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                Failures.unsupported();
                return null;
        }
    }

    public static ConfigProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigProto parseFrom(ByteString data, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
        return (ConfigProto) GeneratedMessage.parse(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    static {
        ConfigProto messageLite = new ConfigProto();
        DEFAULT_INSTANCE = messageLite;
        GeneratedMessage.registerDefault(ConfigProto.class, messageLite);
    }
}
