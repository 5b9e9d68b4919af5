package app.contract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no methods and only scopes the nested detail view type, through which
 * ProductListCallback hands over the product list.
 */
public interface ComplaintDetailContract {

    interface ComplaintDetailView {

        void showProductList(ArrayList<HashMap<String, String>> productsLists);

        void showError(String errorMsg, String errorCode, boolean retry);
    }
}
