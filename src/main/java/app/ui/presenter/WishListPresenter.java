/*
 * Loads the wish-list products for the stored subscription and shows them. loadWishList checks
 * connectivity, shows the activity's loading state and gives the ProductListStore2 a ClientPrefs
 * session. It then enqueues a request with a ProductListCallback2 that reports back through
 * showWishList or showWishListError. Both result methods treat the view as a WishListActivity,
 * hide the loading state and shimmer placeholder, and reveal the list. Success then attaches a
 * fresh adapter, while failure only logs and toasts the status.
 */
package app.ui.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.Activity.WishListActivity;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.adapter.ProductsAdapter;
import app.api.responses.ProductListCallback2;
import app.api.responses.ProductListStore2;
import app.contract.CallContract;
import app.list.contract.ListCallback;
import app.session.ClientPrefs;
import app.ui.view.WishListView;
import app.util.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;

public class WishListPresenter implements ListCallback, CallContract.CallView {

    // Definitions
    public WishListView view = null;
    public CallContract interactor = null;

    // Constructor
    public WishListPresenter(WishListView view) {

        // loadWishList casts this back to ProductListStore2, so the field must keep that concrete
        // type.
        this.interactor = new ProductListStore2();
        this.view = view;
    }

    @Override
    public void loadWishList(Context mcontext, AppCompatActivity activity, View view) {

        String url = "https://accounts.example/premiumplusbetaclient/api/user/PostWishlistProductList/";
        // Without network no loading is shown and no request is sent.
        if (NetworkCheck.isNetworkAvailable(mcontext, activity, view)) {
            ((WishListActivity) this.view).showLoading();
            ProductListStore2 store = (ProductListStore2) interactor;
            store.session = new ClientPrefs(mcontext);
            // The call is kept on the store and enqueued after the subscription id is logged; the
            // session set just above supplies that id.
            store.call = ApiUtils.getAPIService(url)
                    .postToGetTheProductList(store.session.getSubscriptionId());
            Log.d("List", "SubscriptionID--" + store.session.getSubscriptionId());
            store.call.enqueue(new ProductListCallback2(store, this, mcontext));
        }

    }

    @Override
    public void showWishListError(String status, String message, boolean cancelled) {


        ((WishListActivity) view).hideLoading();

        WishListActivity wishListView = (WishListActivity) view;
        // Hide the loading layout.
        wishListView.hideLoading();

        // Hide loading layout.
        wishListView.shimmerPlaceholder.setVisibility(View.GONE);
        // On failure the list is made visible but its adapter is not replaced, so rows from an
        // earlier successful load stay on screen.
        wishListView.wishListView.setVisibility(View.VISIBLE);


        Log.d("TAG", "Failure11" + status);
        // The toast shows the status argument, not the message.
        Toast.makeText(wishListView,status, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showWishList(ArrayList<HashMap<String, String>> resources) {


        ((WishListActivity) view).hideLoading();

        WishListActivity wishListView = (WishListActivity) view;

        // Hide loading layout.
        wishListView.shimmerPlaceholder.setVisibility(View.GONE);
        // A new layout manager and adapter are set on every success; the adapter also receives the
        // activity's wishListKey and the activity itself alongside the rows.
        wishListView.wishListView.setVisibility(View.VISIBLE);

        // Set Adapter
        ((RecyclerView) wishListView.findViewById(R.id.wishList_Rv)).setLayoutManager(new LinearLayoutManager(wishListView, LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) wishListView.findViewById(R.id.wishList_Rv)).setAdapter(new ProductsAdapter(wishListView, resources, wishListView.wishListKey, wishListView));

    }

}
