/*
 * Loads a product list through a presenter once on creation, then filters it locally as the user
 * types. The presenter's results come back through showLoading, dismissLoading, showProductList or
 * showError. showProductList replaces allProducts, and each query change rebuilds filteredProducts
 * from it and refreshes a RecyclerView bound by the inner adapter. Typing in either the EditText
 * or the SearchView feeds the same onQueryTextChange. The inner adapter reads filteredProducts
 * directly, so that list is the state shared between filtering and row binding, and wishlistMode
 * decides which row button appears and whether the detail button navigates.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ProductsAdapter;
import app.list.contract.ProductListResult;
import app.ui.presenter.ProductListPresenter;

import app.ui.view.ProductListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchProductsActivity extends AppCompatActivity implements ProductListView , SearchView.OnQueryTextListener{

    public ImageView backArrow;
    public    EditText searchEditText;
    public ProductsAdapter searchPresenter;
    /**
     * Declared as ProductListResult but created as ProductListPresenter, and the cast before
     * loadProductList depends on that.
     */
    public ProductListResult productSearchPresenter;

    public String searchText = "";
    /**
     * Nothing in this class reassigns it. The adapter compares it with "is_refValue" and
     * "is_prdValue" to pick the visible row button and to decide whether the detail button opens a
     * new screen.
     */
    public String wishlistMode = "is_prdValue";
    /**
     * Null whenever no dialog exists. showLoading creates it lazily and dismissLoading sets it
     * back to null, so each loading cycle builds a fresh dialog.
     */
    public Dialog loadingDialog = null;
    public SearchView searchView=null;
    public TextView searchTextView=null;
    /**
     * The rows ProductSearchAdapter shows. It is cleared and refilled in place, so the adapter
     * keeps reading the same list object.
     */
    public ArrayList<HashMap<String, String>> filteredProducts = new ArrayList<>();

    /**
     * The full list from the presenter. Filtering reads it but never changes it.
     */
    public ArrayList<HashMap<String, String>> allProducts = new ArrayList<>();
    /**
     * Null until the first query change, which creates and attaches it. Later changes only notify
     * it.
     */
    public ProductSearchAdapter productAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_products);

        // Results of loadProductList arrive through showProductList, or through showError on
        // failure.
        productSearchPresenter = new ProductListPresenter(this);
        searchPresenter = new ProductsAdapter(this);

        ((ProductListPresenter)productSearchPresenter).loadProductList(this, this,findViewById(R.id.search_parent_ll));


        backArrow = (ImageView) findViewById(R.id.backArrow);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText = (EditText) findViewById(R.id.searchProducts_Et);

        // Only afterTextChanged does work. It stores the text in searchText and reruns the same
        // filter the SearchView listener uses.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                onQueryTextChange(searchText);
            }
        });
        searchView = (SearchView) findViewById(R.id.activity_business_add_products_searchview_id);
        // The two-argument Html.fromHtml exists from API 24 (N). Older devices use the
        // single-argument form.
        searchView.setQueryHint(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                ? Html.fromHtml("<font color = #0000>Search by product name</font>",Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml("<font color = #0000>Search by product name</font>"));
        // Finds the platform's internal id for the SearchView's text field by name, so its typed
        // text can be coloured black. getIdentifier returns 0 when no such resource exists.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchTextView = (TextView) searchView.findViewById(searchSrcTextId);
        searchTextView.setTextColor(Color.BLACK);
        // With this listener, SearchView edits reach onQueryTextChange as well as EditText edits.
        searchView.setOnQueryTextListener(this);
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default, since filtering
        // already runs on each change.
        return false;
    }



    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on "ProductName", so "SHO" matches "Running shoes" and
        // an empty query matches every product. A product map without "ProductName" throws on
        // toLowerCase. Before showProductList runs, allProducts is empty and nothing matches.
        filteredProducts.clear();
        for (int i = 0; i < this.allProducts.size(); i++) {
            if (this.allProducts.get(i).get("ProductName").toLowerCase().contains(newText.toLowerCase())) {
                this.filteredProducts.add(this.allProducts.get(i));
            }
        }

        // The adapter is created lazily on the first query, so nothing is listed until the user
        // types.
        if (this.productAdapter != null) {

            this.productAdapter.notifyDataSetChanged();
        } else {

            this.productAdapter = new ProductSearchAdapter();
            ((RecyclerView) findViewById(R.id.productSearchList_Rv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            ((RecyclerView) findViewById(R.id.productSearchList_Rv)).setAdapter(this.productAdapter);
        }
        // Returning false lets the SearchView go on with its default handling of the change.
        return false;
    }
    /**
     * Does nothing when no dialog exists. Otherwise it hides the dialog if showing and drops the
     * reference, so the next showLoading builds a new one.
     */
    @Override
    public void dismissLoading() {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = null;
        }
    }

    @Override
    public void showLoading() {
        // Reuses an existing dialog. It cannot be cancelled, so it stays until dismissLoading, and
        // its transparent background leaves only the layout content visible.
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.loadingDialog.setContentView(R.layout.loaging_layout);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * Closes any loading dialog first, then logs and toasts the message. title and closeScreen are
     * not used here, so the screen stays open.
     */
    @Override
    public void showError(String errorMessage, String title, boolean closeScreen) {

        dismissLoading();

        Log.d("TAG","SearchFailure11" + errorMessage);
        Toast.makeText(this, errorMessage, 1).show();
    }

    /**
     * Copies the given items into allProducts instead of keeping the caller's list. It does not
     * refilter or rebind, so the new data appears only on the next query change.
     */
    @Override
    public void showProductList(ArrayList<HashMap<String, String>> list) {

        dismissLoading();

        this.allProducts.clear();
        this.allProducts.addAll(list);
        Log.d("TAG","GlobalproductListDataModels" + allProducts.size());

    }


    /**
     * Binds rows from the activity's filteredProducts; getItemCount() returns that list's size.
     */
    public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ProductViewHolder> {

        @Override
        public int getItemCount() {
            return filteredProducts.size();
        }

        /**
         * Each field is read through holder.getAdapterPosition() rather than the position
         * argument. The click listeners do the same at click time, so they act on whatever row the
         * holder shows then. A missing "ProductName" or "Price" prints as "null" after the prefix.
         */
        @Override
        public void onBindViewHolder(final ProductViewHolder holder, int position) {

            holder.nameText.setText("" + filteredProducts.get(holder.getAdapterPosition()).get("ProductName"));
            holder.priceText.setText("₹"+ filteredProducts.get(holder.getAdapterPosition()).get("Price"));

            // Only the exact string "Yes" gives the selected icon. Any other value, such as "yes"
            // or "No", gives the unselected one. A missing "Wishlist" value throws a
            // NullPointerException on equals.
            if (filteredProducts.get(holder.getAdapterPosition()).get("Wishlist").equals("Yes")) {
                holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);
            }
            // On click the icon is set again from the row's current "Wishlist" value. Every
            // wishlistMode branch chooses the icon with the same "Yes" test.
            holder.wishlistIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String selectedStatus = filteredProducts.get(holder.getAdapterPosition()).get("Wishlist");


                    Log.d("TAG", "refValue==" + wishlistMode);

                    if (wishlistMode.equals("is_refValue")) {

                        if (selectedStatus.equals("Yes")) {

                            holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
                        } else {

                            holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);
                        }

                    } else {
                        if (wishlistMode.equals("is_prdValue")) {

                            if (selectedStatus.equals("Yes")) {

                                holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
                            } else {

                                holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);
                            }
                        } else {

                            if (selectedStatus.equals("Yes")) {

                                holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
                            } else {

                                holder.wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);
                            }
                        }
                    }

                    String productId = filteredProducts.get(holder.getAdapterPosition()).get("ProductID");


                }
            });
            // In "is_refValue" mode each row shows the add-reference button. Every other mode
            // shows the detail button instead.
            if (wishlistMode.equals("is_refValue")) {
                holder.addReferenceButton.setVisibility(View.VISIBLE);
                holder.detailButton.setVisibility(View.GONE);

            } else {
                holder.addReferenceButton.setVisibility(View.GONE);
                holder.detailButton.setVisibility(View.VISIBLE);
            }
            holder.addReferenceButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    String productId = filteredProducts.get(holder.getAdapterPosition()).get("ProductID");
                    String productName = filteredProducts.get(holder.getAdapterPosition()).get("ProductName");
                    String productPrice = filteredProducts.get(holder.getAdapterPosition()).get("Price");

                }
            });
            // Opens ProductDetailsActivity only when wishlistMode is "is_prdValue". It passes the
            // row's ID, name, price, wishlist status and description as string extras.
            holder.detailButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    String productId = filteredProducts.get(holder.getAdapterPosition()).get("ProductID");
                    String productName = filteredProducts.get(holder.getAdapterPosition()).get("ProductName");
                    String productPrice = filteredProducts.get(holder.getAdapterPosition()).get("Price");

                    if (wishlistMode.equals("is_prdValue")) {
                        Intent intent = new Intent(SearchProductsActivity.this, ProductDetailsActivity.class);
                        intent.putExtra("productID", productId);
                        intent.putExtra("productName", productName);
                        intent.putExtra("productPrice", productPrice);
                        intent.putExtra("wishList", filteredProducts.get(holder.getAdapterPosition()).get("Wishlist"));
                        intent.putExtra("Description", filteredProducts.get(holder.getAdapterPosition()).get("Description"));
                        startActivity(intent);
                    }
                }
            });


        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
            return new ProductViewHolder(LayoutInflater.from(SearchProductsActivity.this).inflate(R.layout.product_list_rv_child, viewGroup, false));
        }

        /**
         * Looks up the row's views once per inflated row, so binding does not search the layout
         * again.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {

            public AppCompatButton detailButton;
            public AppCompatButton addReferenceButton;
            public TextView nameText;
            public TextView priceText;
            public ImageView wishlistIcon;

            public ProductViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.prd_name);
                priceText = itemView.findViewById(R.id.prd_price);
                TextView createdDateText = itemView.findViewById(R.id.cDate_tv);
                detailButton = itemView.findViewById(R.id.proDetail);
                wishlistIcon = itemView.findViewById(R.id.wishList_Iv);
                addReferenceButton = itemView.findViewById(R.id.addReference);
            }
        }
    }
}
