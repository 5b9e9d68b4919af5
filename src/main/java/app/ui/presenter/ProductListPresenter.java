/*
 * Loads the subscription's product list and forwards the outcome to a ProductListView.
 * loadProductList checks connectivity, shows loading and gives the ProductListStore a ClientPrefs
 * session. It then builds the request from the stored subscription id and enqueues it with a
 * ProductListCallback. That callback reports back through showProductList or showError, and each
 * passes its arguments straight to the view.
 */
package app.ui.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.api.responses.ProductListCallback;
import app.api.responses.ProductListStore;
import app.contract.ComplaintDetailContract;
import app.list.contract.ProductListResult;
import app.session.ClientPrefs;
import app.ui.view.ProductListView;
import app.util.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListPresenter implements ProductListResult, ComplaintDetailContract.ComplaintDetailView {

    // Definitions
    public ProductListView view = null;
    public ComplaintDetailContract interactor = null;

    // Constructor
    public ProductListPresenter(ProductListView view) {

        // loadProductList casts this back to ProductListStore, so the field must keep that
        // concrete type.
        this.interactor = new ProductListStore();
        this.view = view;
    }

    @Override
    public void loadProductList(Context mcontext, AppCompatActivity activity, View view) {

        String url = "https://accounts.example/premiumplusbetaclient/api/user/PostClientProductList/";
        // Without network nothing is shown and no request is made.
        if (NetworkCheck.isNetworkAvailable(mcontext, activity, view)) {
            this.view.showLoading();
            ProductListStore store = (ProductListStore) interactor;
            store.session = new ClientPrefs(mcontext);
            // The call is built and kept on the store first so the subscription id can be logged
            // before enqueueing; the session set just above supplies that id.
            store.call = ApiUtils.getAPIService(url)
                    .postToGetTheProductList(store.session.getSubscriptionId());
            Log.d("TheProductList", "SubscriptionID--" + store.session.getSubscriptionId());
            store.call.enqueue(new ProductListCallback(store, this, mcontext));
        }


    }

    @Override
    public void showProductList(ArrayList<HashMap<String, String>> productsLists) {
        view.showProductList(productsLists);
    }

    @Override
    public void showError(String errorMsg, String errorCode, boolean retry) {
        view.showError(errorMsg, errorCode, retry);
    }
}
