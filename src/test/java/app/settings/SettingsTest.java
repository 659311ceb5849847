/*
 * Checks that Settings.newBuilder returns a new SettingsBuilder on each call and that the default
 * instance is the one registered in AbstractMessageBase.defaultInstanceMap. It also checks that
 * dynamicMethod(3) returns schema info pointing at that default, with empty info and four objects.
 */
package app.settings;

import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void builderAndDefault() {
        assertEquals(SettingsBuilder.class, Settings.newBuilder().getClass());
        assertNotSame(Settings.newBuilder(), Settings.newBuilder());
        Settings def = Settings.getDefaultInstance();
        assertSame(def, AbstractMessageBase.defaultInstanceMap.get(Settings.class));
        MessageSchemaInfo info = (MessageSchemaInfo) def.dynamicMethod(3, null, null);
        assertSame(def, info.defaultInstance);
        assertEquals("", info.info);
        assertEquals(4, info.objects.length);
    }
}
