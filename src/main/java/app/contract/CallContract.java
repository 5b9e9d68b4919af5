package app.contract;

/**
 * Declares no methods and only scopes the nested, empty call view type.
 */
public interface CallContract {

    interface CallView {

    }
}
