/*
 * Binds product maps to rows that show a name, a price and a wishlist heart. The mode string in
 * source decides which button each row shows and which activity handles clicks. "is_refValue"
 * shows an add-reference button that opens a dialog on the products activity. Other modes show a
 * details button that starts ProductDetailsActivity with the row's values. A heart tap redraws the
 * icon from the stored Wishlist value and passes the ProductID and that value to updateWishList on
 * the products or wishlist activity, depending on source.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.clientmanagement.Activity.ProductDetailsActivity;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.Activity.WishListActivity;
import com.telvotec.clientmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Products Adapter Class
 *
 */
public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public Context context = null;
    public ArrayList<HashMap<String, String>> items = null;
    /**
     * Set only by the ProductsActivity constructor. Clicks use it in the "is_refValue" and
     * "is_prdValue" modes, so those modes need this constructor.
     */
    public ProductsActivity productsActivity = null;
    /**
     * Set only by the WishListActivity constructor. Clicks use it in every mode other than
     * "is_refValue" and "is_prdValue".
     */
    public WishListActivity wishListActivity = null;
    /**
     * Compared with "is_refValue" and "is_prdValue" through equals. It must be non-null before
     * rows are bound.
     */
    public String source = null;

    /**
     * items and source stay null here. Both must be assigned before the list is shown, because
     * getItemCount and onBindViewHolder read them.
     */
    public ProductsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The raw ArrayList is stored as a list of string maps without a check, so each element must
     * be a HashMap<String, String>.
     */
    public ProductsAdapter(Context context, ArrayList items, String source, ProductsActivity callback) {
        this.context = context;
        this.items = items;
        this.productsActivity = callback;
        this.source = source;
    }

    public ProductsAdapter(Context context, ArrayList items, String source, WishListActivity callback) {
        this.context = context;
        this.items = items;
        this.wishListActivity = callback;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.product_list_rv_child, parent, false);
        // No callback is passed.
        return new ProductViewHolder(itemView, null);
    }

    /**
     * Price is shown after the rupee sign, for example "₹250" for a Price of "250". Every row map
     * needs a Wishlist value, since equals is called on it. The click listeners capture position
     * at bind time and read items at that index when tapped.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ProductViewHolder) holder).productName.setText("" + items.get(position).get("ProductName"));
        ((ProductViewHolder) holder).price.setText("\u20b9" + items.get(position).get("Price"));

        // Only the exact string "Yes" shows the filled heart. Any other value, such as "No", shows
        // the empty one.
        if (items.get(position).get("Wishlist").equals("Yes"))
            ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
        else
            ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);

        ((ProductViewHolder) holder).wishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap does not flip the icon. It redraws from the stored value and passes that
                // current value on with the ProductID.
                String wishList = items.get(position).get("Wishlist");
                Log.d("TAG", "refValue==" + source);

                // The first two branches only redraw the icon and then fall through to the
                // productsActivity call below. Any other source takes the last branch.
                if (source.equals("is_refValue")) {

                    if (wishList.equals("Yes"))
                        ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
                    else
                        ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);

                } else if (source.equals("is_prdValue")) {

                    if (wishList.equals("Yes"))
                        ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
                    else
                        ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);


                } else {

                    if (wishList.equals("Yes"))
                        ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_selected);
                    else
                        ((ProductViewHolder) holder).wishlistIcon.setImageResource(R.drawable.ic_favorite_unselected);

                    String productID = items.get(position).get("ProductID");

                    // In wishlist mode the update goes to the wishlist activity. The return stops
                    // the productsActivity call below from also running.
                    wishListActivity.updateWishList(productID, wishList);

                    return;
                }

                String productID = items.get(position).get("ProductID");

                productsActivity.updateWishList(productID, wishList);

            }
        });

        // Reference mode shows only the add-reference button. Every other mode shows only the
        // details button.
        if (source.equals("is_refValue")) {
            (((ProductViewHolder) holder)).addReferenceButton.setVisibility(View.VISIBLE);
            (((ProductViewHolder) holder)).detailButton.setVisibility(View.GONE);
        } else {
            (((ProductViewHolder) holder)).addReferenceButton.setVisibility(View.GONE);
            (((ProductViewHolder) holder)).detailButton.setVisibility(View.VISIBLE);
        }

        (((ProductViewHolder) holder)).addReferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ProductID reaches the dialog. Because it opens on productsActivity,
                // rows in reference mode need the ProductsActivity constructor.
                String productID = items.get(position).get("ProductID");
                String productName = items.get(position).get("ProductName");
                String productPrice = items.get(position).get("Price");

                productsActivity.showAddReferenceDialog(productID);
            }
        });

        (((ProductViewHolder) holder)).detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productID = items.get(position).get("ProductID");
                String productName = items.get(position).get("ProductName");
                String productPrice = items.get(position).get("Price");
                String wishList = items.get(position).get("Wishlist");
                String description = items.get(position).get("Description");

                // Products mode starts the details screen from productsActivity; any other source
                // uses wishListActivity. Both send the same five extras: productID, productName,
                // productPrice, wishList and Description.
                if (source.equals("is_prdValue")) {
                    Activity activity = productsActivity;
                    Intent intent = new Intent(activity, ProductDetailsActivity.class);
                    intent.putExtra("productID", productID);
                    intent.putExtra("productName", productName);
                    intent.putExtra("productPrice", productPrice);
                    intent.putExtra("wishList", wishList);
                    intent.putExtra("Description", description);
                    activity.startActivity(intent);
                } else {
                    Activity activity = wishListActivity;
                    Intent intent = new Intent(activity, ProductDetailsActivity.class);
                    intent.putExtra("productID", productID);
                    intent.putExtra("productName", productName);
                    intent.putExtra("productPrice", productPrice);
                    intent.putExtra("wishList", wishList);
                    intent.putExtra("Description", description);
                    Log.d("tag", "wishList0=" + wishList);
                    Log.d("tag", "Description0=" + description);
                    activity.startActivity(intent);
                }
            }
        });

    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Static holder that caches the row's views. A tap on the row as a whole goes to onClick
     * below, which does nothing, so only the buttons and the heart respond.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView productName;
        public TextView price;
        public AppCompatButton detailButton;
        public ImageView wishlistIcon;
        public AppCompatButton addReferenceButton;

        public ProductViewHolder(View itemView, final AdapterCallback adapterCallback) {
            super(itemView);
            this.productName = itemView.findViewById(R.id.prd_name);
            this.price = itemView.findViewById(R.id.prd_price);
            TextView raisedOn = itemView.findViewById(R.id.cDate_tv);
            this.detailButton = itemView.findViewById(R.id.proDetail);
            this.wishlistIcon = itemView.findViewById(R.id.wishList_Iv);
            this.addReferenceButton = itemView.findViewById(R.id.addReference);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
