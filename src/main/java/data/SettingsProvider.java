package data;

/**
 * What gives the settings (a type in AppUtils' abstract members).
 */
public interface SettingsProvider {
}
