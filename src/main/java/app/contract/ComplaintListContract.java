package app.contract;

/**
 * Declares no methods and only scopes the nested view type.
 */
public interface ComplaintListContract {

    /**
     * ComplaintListCallback casts its instance of this view to ComplaintsListPresenter.
     */
    interface ComplaintListView {

    }
}
