/*
 * Holds an enabled flag, a verbose flag and an integer limit in a message class whose shared
 * default instance is registered with AbstractMessageBase at class load. Static setters write a
 * field and record its presence in a bit mask, and newBuilder derives builders from the default
 * instance.
 */
package app.settings;

public final class Settings extends AbstractMessageBase<Settings, SettingsBuilder> implements SettingsOrBuilder {
    private static final Settings DEFAULT_INSTANCE = new Settings();
    /**
     * Presence bits: 1 for enabled_, 2 for verbose_, 4 for limit_, so setting all three gives 7.
     */
    private int bitField0_;
    private boolean enabled_;
    private int limit_;
    private boolean verbose_;

    static {
        AbstractMessageBase.registerDefaultInstance(Settings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodId, Object firstArg, Object secondArg) {
        // Ids are shifted down by one, so methodId 1 yields the byte 1 and 4 a fresh Settings,
        // while ids 2 and 7 and unmatched ids return null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new Settings();
            case 4:
                return new SettingsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return null;
            default:
                return null;
        }
    }

    public static void setEnabled(Settings settings, boolean enabled) {
        settings.bitField0_ |= 1;
        settings.enabled_ = enabled;
    }

    public static void setVerbose(Settings settings, boolean verbose) {
        settings.bitField0_ |= 2;
        settings.verbose_ = verbose;
    }

    public static void setLimit(Settings settings, int limit) {
        settings.bitField0_ |= 4;
        settings.limit_ = limit;
    }

    public static Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsBuilder newBuilder() {
        // The cast throws ClassCastException if the copy is not a SettingsBuilder.
        return (SettingsBuilder) DEFAULT_INSTANCE.createMutableCopy();
    }
}
