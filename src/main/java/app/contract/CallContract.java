package app.contract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no methods and only scopes the nested call view type, through which
 * ProductListCallback2 hands over the wish list.
 */
public interface CallContract {

    interface CallView {

        void showWishList(ArrayList<HashMap<String, String>> resources);

        void showWishListError(String status, String message, boolean cancelled);
    }
}
