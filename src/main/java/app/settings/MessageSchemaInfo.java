package app.settings;

/** Holds a message's schema as given; nothing decodes the strings. */
public final class MessageSchemaInfo {
    final Object defaultInstance;
    final String info;
    final Object[] objects;

    public MessageSchemaInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
