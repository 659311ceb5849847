package app.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractMessageBase<M extends AbstractMessageBase<M, B>, B> {
    // Default instance of each message class, registered from its static initializer.
    static final Map<Class<?>, Object> defaultInstanceMap = new ConcurrentHashMap<>();

    protected static <T extends AbstractMessageBase<T, ?>> void registerDefaultInstance(Class<T> clazz, T defaultInstance) {
        defaultInstanceMap.put(clazz, defaultInstance);
    }

    public abstract Object dynamicMethod(int methodId, Object firstArg, Object secondArg);

    /** Method 5 makes a new builder. */
    @SuppressWarnings("unchecked")
    public final B createMutableCopy() {
        return (B) dynamicMethod(5, null, null);
    }
}
