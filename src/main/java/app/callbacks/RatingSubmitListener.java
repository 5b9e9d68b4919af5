/*
 * Submits a visit review from a bottom sheet. On click it reads the remark text and the star
 * rating, then shows loading through the rating presenter's view. It sends visitRef, the remark
 * and the rating to the review endpoint and closes the sheet without waiting for the reply. The
 * request is stored in the RatingStore's call field, and its outcome goes to a RatingCallback
 * built with the store, presenter and activity.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import app.api.responses.RatingCallback;
import app.api.responses.RatingStore;
import app.list.contract.ProductListItem;
import app.ui.presenter.ClientPresenter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.Activity.VisitsActivity;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

public class RatingSubmitListener implements View.OnClickListener {

    public final VisitsActivity activity;
    public final View view;
    public final RatingBar ratingBar;
    public final String visitRef;
    public final BottomSheetDialog dialog;

    @Override
    public void onClick(View clickedView) {
        final TextInputEditText complaintsMessageTi = view.findViewById(R.id.Complaint_Remark_Et);

        String str_complaintsMessageEt = complaintsMessageTi.getText().toString();
        // The rating is a float, so the value sent is text from String.valueOf, such as "3.5" or
        // "4.0".
        final Float rating = ratingBar.getRating();
        String strr_rate = "" + ratingBar.getRating();
        Log.d("TAG", "rate===" + str_complaintsMessageEt + "--" + visitRef);
        Log.d("TAG", "rate===--" + rating);
        Log.d("TAG", "rate===--" + strr_rate);

        ProductListItem ratingListner = activity.ratingPresenter;
        String ratingValue = String.valueOf(rating);
        view.findViewById(R.id.fragment_meeting_scrollview_id);
        // Assumes the activity's rating presenter is a ClientPresenter whose interactor is a
        // RatingStore; any other type throws ClassCastException.
        ClientPresenter presenter = (ClientPresenter) ratingListner;
        presenter.view.showLoading();
        RatingStore ratingStore = (RatingStore) presenter.interactor;
        Log.d("RatingModel", "======== " + visitRef + "== " + str_complaintsMessageEt + "== " + ratingValue);
        // keep the request on the store and send it
        (ratingStore.call = ApiUtils.getAPIService("https://accounts.visits-portal.example/premiumplusbetaclient/api/user/PostVisitReview/")
                .postToGetTheRating(visitRef, str_complaintsMessageEt, ratingValue)).enqueue(new RatingCallback(ratingStore, presenter, activity));
        dialog.dismiss();
    }

    /**
     * view must be the sheet's content, because the remark field is looked up inside it at click
     * time.
     */
    public RatingSubmitListener(VisitsActivity activity, View view, RatingBar ratingBar, String visitRef, BottomSheetDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.ratingBar = ratingBar;
        this.visitRef = visitRef;
        this.dialog = dialog;
    }
}
