package app.contract;

/**
 * Declares no methods and only scopes the nested, empty help view type.
 */
public interface HelpContract {

    interface HelpView {

    }
}
