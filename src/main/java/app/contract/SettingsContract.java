package app.contract;

/**
 * Declares no methods and only scopes the nested, empty settings view type.
 */
public interface SettingsContract {

    interface SettingsView {

    }
}
