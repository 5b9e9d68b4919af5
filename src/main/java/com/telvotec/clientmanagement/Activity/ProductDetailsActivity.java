/*
 * Shows one product passed in through intent extras and lets the client toggle it on the wish
 * list, submit a reference for it, or send an interest email. Wish-list and reference requests are
 * Retrofit calls queued asynchronously. Each one shows the shared loading dialog before it is
 * enqueued and hands its result to a callback object built with this activity, which can reach
 * back through the AdapterCallback methods and the public fields. The wishList string is the only
 * local record of wish-list state, and it decides which endpoint the next tap calls.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.adapter.AdapterCallback;
import app.callbacks.AddReferenceSubmitListener;
import app.callbacks.DialogDismissClickListener;
import app.callbacks.ProductReferenceCallback;
import app.callbacks.ProductWishlistAddCallback;
import app.callbacks.ProductWishlistRemoveCallback;
import app.session.ClientPrefs;
import app.session.SnackbarUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Public fields let the static helpers below, which receive the activity as a parameter, read the
 * session and product details and store calls on it.
 */
public class ProductDetailsActivity extends AppCompatActivity implements AdapterCallback {
    public TextView nameTextView,priceTextView,descriptionTextView;
    public AppCompatButton interestedButton,addReferenceButton;
    public ClientPrefs userSession;
    public VibrationEffect vibrationEffect;
    /**
     * All of these are filled once in onCreate from intent extras. wishList is compared with
     * "Yes", and any other value is treated as not on the wish list.
     */
    public String productId, productName , productPrice , wishList , description;
    public String logTag = "ProductDetailsActivity=";
    public ImageView backArrow , wishListIcon;

    public String versionName = ""; //this var holds the name of the version of the live APK that is displayed to user.
    public Integer versionCode = 0; //this var holds the version code of the live APK. Version code is NOT displayed to user.

    /**
     * Holds the most recent reference submission, replaced on each submit.
     */
    public Call<ResponseBody> addReferenceCall=null;
    /**
     * Holds the single loading dialog while it exists; null means none has been built yet or the
     * last one was dismissed.
     */
    public Dialog loadingDialog =null;

    /**
     * The most recent wish-list calls, replaced on every tap of the heart icon.
     */
    public Call<ResponseBody> removeWishListCall=null;
    public Call<ResponseBody> addWishListCall=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // The session supplies the client ID sent with every request and the contact details put
        // into the interest email.
        userSession = new ClientPrefs(this);
        Intent intent = getIntent ();
        // Extra keys are case-sensitive and must match the sender exactly; "productID" and
        // "Description" differ in case from the other keys.
        productId = intent.getStringExtra("productID");
        productName = intent.getStringExtra("productName");
        productPrice = intent.getStringExtra("productPrice");
        wishList= intent.getStringExtra("wishList");
        description = intent.getStringExtra("Description");
        Log.d("tag", "wishList=" + wishList);
        Log.d("tag", "Description=" + description);

        //show product detail
        descriptionTextView = findViewById(R.id.prdDescription_tv);
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // passing null to setText.
        descriptionTextView.setText(""+ description);
        priceTextView=findViewById(R.id.prdPrice_Tv);
        // For a price extra of "499" this shows "₹499".
        priceTextView.setText("₹"+productPrice);
        nameTextView = findViewById (R.id.prdName_tv);
        nameTextView.setText(productName);
        interestedButton = findViewById (R.id.prd_interested_btn);
        backArrow = findViewById (R.id.backArrow);
        wishListIcon = findViewById(R.id.prdDetailWishList_iv);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();

            }
        });
        // Fetched once and captured by all three click listeners below, which is why it is
        // declared final.
        final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //initial set wishList
        if(wishList.equals("Yes")){

            // The icon reflects the state the previous screen passed in, before any tap.
            wishListIcon.setImageResource(R.drawable.ic_favorite_selected);
        }else {
            wishListIcon.setImageResource(R.drawable.ic_favorite_unselected);

        }

        wishListIcon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                // VibrationEffect exists only from API 26, so older devices get no haptic pulse.
                // Cancelling first cuts off a vibration still running from an earlier tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                // "Yes" means the product is currently on the list, so this tap removes it.
                if(wishList.equals("Yes")){
                    Log.d(logTag, "wishList_remove==" + productId);

                    removeWishListCall= ApiUtils.getAPIService("https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostDeleteWishlist/").postToDeleteWishList(userSession.getClientId(),productId);
                    // The loading dialog goes up before enqueue, so it is showing before any
                    // response can arrive; the callback receives this activity so it can dismiss
                    // it.
                    showLoading();
                    removeWishListCall.enqueue(new ProductWishlistRemoveCallback(ProductDetailsActivity.this));
                    // The flag flips as soon as the request is queued, not when it succeeds, so
                    // the next tap sends the opposite request whatever the outcome of this one.
                    wishList="No";

                }else {

                    Log.d(logTag, "wishList_ADD==" + productId);

                    // Sends the same client ID and product ID pair as removal, but to the add
                    // endpoint.
                    addWishListCall= ApiUtils.getAPIService("https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostAddWishlist/").postToDeleteWishList(userSession.getClientId(),productId);
                    showLoading();
                    addWishListCall.enqueue(new ProductWishlistAddCallback(ProductDetailsActivity.this));
                    // Flipped on queueing, like the removal branch.
                    wishList="Yes";
                }
            }
        });

         addReferenceButton = findViewById(R.id.addReference_btn);

        addReferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productID = productId;
                String productNAME = productName;
                String productPRICE = productPrice;
                // Only the product ID goes to the dialog; the listener it installs collects the
                // other fields. The dialog opens before the vibration starts.
                showAddReferenceDialog(productID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
            }

        });


        interestedButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A 100 ms pulse, twice as long as the 50 ms pulse used by the other two
                    // buttons.
                    vibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                showInterestedDialog (ProductDetailsActivity.this);
            }
        });

    }
    /**
     * Builds a dialog from add_prd_pop_up, launches the share chooser with a prefilled support
     * email, then shows the dialog over the activity; DialogDismissClickListener handles the
     * dialog's button. Being static, it works only through the passed activity's public fields.
     */
    public static void showInterestedDialog(ProductDetailsActivity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_prd_pop_up, null);
        AppCompatButton addRefeButton=dialogView.findViewById(R.id.prd_interested_btn);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show. Outside touches do not
        // close the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        addRefeButton.setOnClickListener(new DialogDismissClickListener(activity,dialog));

        //Fetch all the details for sending the email
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        int apiLevel = Build.VERSION.SDK_INT;
        String ram;

        // A failure reading total RAM is only printed, and ram stays unassigned.
        try {
            ram = String.valueOf (SnackbarUtil.getTotalRam (activity));
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // Reads this package's own info. On NameNotFoundException the fields keep "" and 0, so
        // versioncode becomes "0".
        try {
            // get this app's version name and version code from its package info
            PackageInfo versionDetails = activity.getApplicationContext ().getPackageManager ().getPackageInfo (activity.getPackageName (), 0);
            activity.versionName = versionDetails.versionName; // the latest version name as specified in the manifest
            activity.versionCode = versionDetails.versionCode; // the latest version code as specified in the manifest
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace ();
        }

        String versioncode = activity.versionCode.toString ();

        // Falls back to "NA" when the mobile-number key has never been stored.
        SharedPreferences sharedPreferences = activity.getSharedPreferences ("SESSION_PREFERENCE_NAME", MODE_PRIVATE);
        String memberNumber = sharedPreferences.getString ("SESSION_PREFERENCE_MOBILE_NO", "NA");

        String to = "support@clientportal.example";
        String subject = "ClientPortal ClientManagement :-\n\nClient Name:Date : ";

        // For product "Pen" with ID "12" the body ends with "Product Name :Pen\nProduct ID :12)".
        // The contact name, client ID and phone come from ClientPrefs.
        String message = "Details :-\n (Client Name: " + (activity.userSession.getContactName()) + "\nClient ID: " +
                (activity.userSession.getClientId()) + "\nPhone Number : " + (activity.userSession.getPhoneNumber()) + "\nProduct Name :" + activity.productName + "\nProduct ID :" + activity.productId + ")";


        //Make the intent ready to send an email
        Intent emailIntent = new Intent (Intent.ACTION_SEND);
        emailIntent.setType ("text/plain");
        // EXTRA_EMAIL takes an array of recipient addresses, hence the one-element array.
        emailIntent.putExtra (Intent.EXTRA_EMAIL, new String[]{to});
        emailIntent.putExtra (Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra (Intent.EXTRA_TEXT, message);


        //send the intent
        activity.startActivity (Intent.createChooser (emailIntent, "Choose an Email client :"));
        dialog.show();
    }


    /**
     * Inflates the five-field reference form and attaches AddReferenceSubmitListener with the
     * fields, the product ID and the dialog, so reading and submitting the form happen there, and
     * the listener can close the dialog. Outside touches do not close it.
     */
    public final void showAddReferenceDialog(String id){
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_reference_pop_up, null);
        TextInputEditText dealerNameEt=dialogView.findViewById(R.id.dealerName_Et);
        TextInputEditText personPhoneEt=dialogView.findViewById(R.id.personPhone_Et);
        TextInputEditText emailEt=dialogView.findViewById(R.id.email_Et);
        TextInputEditText companyNameEt=dialogView.findViewById(R.id.companyName_Et);
        TextInputEditText locationEt=dialogView.findViewById(R.id.location_Et);
        AppCompatButton addRefeButton=dialogView.findViewById(R.id.addRefe_btn);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        addRefeButton.setOnClickListener(new AddReferenceSubmitListener(ProductDetailsActivity.this,dealerNameEt,personPhoneEt,emailEt,companyNameEt,locationEt,id,dialog));

        dialog.show();
    }

    @Override
    public void dismissLoading() {
        // Nulling the field after dismissal means the next showLoading builds a new Dialog; with
        // no dialog present the call does nothing.
        if (loadingDialog != null) {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void showLoading() {
        // Creates the dialog lazily and reuses it, and the isShowing check means two showLoading
        // calls in a row display it once. It is not cancelable, so only dismissLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Sends the reference form for product id. The call is stored on the activity, the loading
     * dialog is shown, and ProductReferenceCallback handles the response. The service method takes
     * client ID, product ID, email, company, dealer name, phone and location, an order unlike this
     * method's parameters, so callers must follow this signature.
     */
    public static void postAddReference(ProductDetailsActivity productDetailsActivity,String id,
                                        String dealerName,
                                        String Email,
                                        String companyName,
                                        String personPhone,
                                        String location
    ){
        String TAG = "TAG";

        // Logs the product ID, dealer name and phone run together with no separators.
        Log.d(TAG, "addReferenceAPICAll=="+id +dealerName+personPhone);
        productDetailsActivity.addReferenceCall= ApiUtils.getAPIService("https://accounts.clientportal.example/premiumplusbetaclient/api/user/PostAddReference/").postToAddReference(productDetailsActivity.userSession.getClientId(),id,Email,companyName,dealerName,personPhone,location);
        productDetailsActivity.showLoading();
        productDetailsActivity.addReferenceCall.enqueue(new ProductReferenceCallback(productDetailsActivity));

    }


}
