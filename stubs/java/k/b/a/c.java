// Stand-in for EventBus (shrunk name): hands on to org.greenrobot.eventbus.EventBus, whose
// subscriber index is fed with the methods marked @m.
package k.b.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class c {
    private static c defaultBus;

    private final EventBus bus = EventBus.builder().addIndex(new SubscriberInfoIndex() {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> type) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            for (Method method : type.getDeclaredMethods()) {
                m mark = method.getAnnotation(m.class);
                if (mark != null) {
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], mark.threadMode()));
                }
            }
            return methods.isEmpty() ? null
                    : new SimpleSubscriberInfo(type, false, methods.toArray(new SubscriberMethodInfo[0]));
        }
    }).build();

    public static synchronized c b() {
        if (defaultBus == null) {
            defaultBus = new c();
        }
        return defaultBus;
    }

    public void j(Object subscriber) {
        bus.register(subscriber);
    }

    public void l(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void f(Object event) {
        bus.post(event);
    }
}
