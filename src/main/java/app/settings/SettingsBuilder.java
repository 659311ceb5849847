/*
 * An empty builder type whose constructor ignores its argument.
 */
package app.settings;

public final class SettingsBuilder {
    SettingsBuilder(Object unused) {
    }
}
