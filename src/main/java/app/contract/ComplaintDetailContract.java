package app.contract;

/**
 * Declares no methods and only scopes the nested, empty detail view type.
 */
public interface ComplaintDetailContract {

    interface ComplaintDetailView {

    }
}
