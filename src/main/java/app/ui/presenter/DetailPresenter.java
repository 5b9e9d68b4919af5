/*
 * Pairs a ComplaintView with a BranchRepositoryImpl interactor, holding both as public fields;
 * beyond the constructor it defines no methods of its own.
 */
package app.ui.presenter;

import app.api.responses.BranchRepositoryImpl;
import app.contract.BranchSource;
import app.list.contract.MeetingListItem;
import app.ui.view.ComplaintView;

public class DetailPresenter implements MeetingListItem {

    // Declarations
    public BranchSource interactor = null;
    public ComplaintView view = null;

    // Constructor
    public DetailPresenter(ComplaintView view) {

        interactor = new BranchRepositoryImpl();
        this.view = view;

    }

}
