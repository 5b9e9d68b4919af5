/*
 * Product list callbacks: loading shown and dismissed, then products as string maps, or an error
 * with message, code and a retry flag.
 */
package app.ui.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The product list screens (ProductsActivity, SearchProductsActivity), as ProductListPresenter
 * drives them.
 */
public interface ProductListView {

    void showLoading();

    void dismissLoading();

    void showProductList(ArrayList<HashMap<String, String>> productsLists);

    void showError(String errorMsg, String errorCode, boolean retry);
}
