/*
 * Wish list callbacks: loading on and off, and updateWishList with a product id and flag.
 */
package app.ui.view;

/**
 * The wish list screen, as WishListPresenter and ProductsAdapter drive it.
 */
public interface WishListView {

    void showLoading();

    void hideLoading();

    void updateWishList(String productID, String flag);
}
