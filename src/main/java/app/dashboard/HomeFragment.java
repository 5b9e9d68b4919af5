/*
 * Builds the dashboard home screen: it fills the name and client id from the stored session and
 * wires each tile and toolbar icon to open another screen after a short vibration. A missing
 * session starts the splash screen. Logout is confirmed in a dialog. callLogoutApi then posts the
 * client id and hands the reply to HomeLogoutCallback. That callback reads sessionManager,
 * dbHelper and firebaseAuth back from this fragment, so onCreateView must have set them before any
 * logout starts.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.telvotec.clientmanagement.Activity.BranchesActivity;
import com.telvotec.clientmanagement.Activity.ComplaintsListActivity;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.Activity.SyncActivity;
import com.telvotec.clientmanagement.Activity.VisitsActivity;
import com.telvotec.clientmanagement.Activity.WishListActivity;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.SplashScreenActivity;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.database.ClientDatabaseHelper;
import app.session.ClientPrefs;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class HomeFragment extends Fragment {
    public LinearLayout productsLayout, orderLayout, branchesLayout, visitsLayout, complainsLayout;
    public ClientPrefs sessionManager;
    public ClientDatabaseHelper dbHelper;
    public TextView userNameText, clientIdText;
    public ImageView syncIcon, wishListIcon, logoutIcon;
    public VibrationEffect vibrationEffect;
    public FirebaseAuth firebaseAuth;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Sent to ProductsActivity as the "fromReference" extra. ReferenceFragment sends "is_refValue"
     * under the same key, so the two launches carry different values.
     */
    public String fromReferenceValue = "is_prdValue";
    /**
     * Holds the most recent logout request and stays null until the user confirms logout.
     */
    public Call<ResponseBody> logoutCall = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater screen, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = screen.inflate(R.layout.activity_main, container, false);
        sessionManager = new ClientPrefs(getActivity());
        firebaseAuth = FirebaseAuth.getInstance();
        dbHelper = new ClientDatabaseHelper(getActivity());
        productsLayout = (LinearLayout) view.findViewById(R.id.products_ll);
        visitsLayout = (LinearLayout) view.findViewById(R.id.ll_visits);
        complainsLayout = (LinearLayout) view.findViewById(R.id.complains_ll);
        branchesLayout = (LinearLayout) view.findViewById(R.id.branches_ll);
        orderLayout = (LinearLayout) view.findViewById(R.id.order_ll);
        syncIcon = (ImageView) view.findViewById(R.id.sync_iv);
        wishListIcon = (ImageView) view.findViewById(R.id.wishList_iv);

        // No stored session: go back to the splash screen
        if (sessionManager.getClientId().equals("null") || sessionManager.getPhoneNumber() == null) {
            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
            // The rest of the view is still built after the splash screen is started, so
            // onCreateView returns the inflated view in both cases.
            startActivity(intent);
        }
        logoutIcon = (ImageView) view.findViewById(R.id.logout_iv);
        userNameText = (TextView) view.findViewById(R.id.userName);
        userNameText.setText(sessionManager.getContactName());
        //
        clientIdText = (TextView) view.findViewById(R.id.clientID_tv);
        clientIdText.setText(sessionManager.getClientId());
        //
        dialogBuilder = new AlertDialog.Builder(getActivity());

        //
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        //
        wishListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // VibrationEffect exists only from API 26, so older devices open the screen
                // without haptic feedback. The pulse lasts 35 ms at the device's default strength,
                // and cancel stops any pulse still running from an earlier tap before the new one
                // starts.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                Intent wishListIntent = new Intent(getActivity(), WishListActivity.class);
                startActivity(wishListIntent);
            }
        });
        syncIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                Intent syncIntent = new Intent(getActivity(), SyncActivity.class);
                startActivity(syncIntent);
            }
        });

        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both setMessage calls run, so the dialog shows the literal question. The title
                // set later on the created dialog replaces the one given here.
                dialogBuilder.setMessage(R.string.dialog_message);
                dialogBuilder.setTitle(R.string.dialog_title);
                dialogBuilder.setMessage("Do you want to logout this application ?");
                // Not cancelable, so a back press or an outside tap cannot dismiss it and the user
                // must pick Yes or No.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // finish only schedules the host's destruction, so getActivity still
                        // returns it when callLogoutApi builds HomeLogoutCallback.
                        getActivity().finish();
                        // Posted while the client id is still stored.
                        callLogoutApi();

                        // Local data is cleared at once, whatever the server replies. On a reply
                        // with Success "1", the callback clears it again and opens the splash
                        // screen.
                        sessionManager.clearAll();
                        dbHelper.clearComplaints();
                        Toast.makeText(getActivity(), "Logout", Toast.LENGTH_SHORT).show();
                        firebaseAuth.signOut();


                    }
                });

                // No only dismisses the dialog; nothing is sent or cleared.
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
                AlertDialog dialogEnable = dialogBuilder.create();
                dialogEnable.setTitle("Client Management");
                dialogEnable.show();

            }
        });

        //
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order tile only vibrates; its click opens no screen.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }

            }
        });
        //

        branchesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                Intent branchIntent = new Intent(getActivity(), BranchesActivity.class);
                startActivity(branchIntent);

            }
        });
        //

        complainsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                Intent complainsIntent = new Intent(getActivity(), ComplaintsListActivity.class);
                startActivity(complainsIntent);
            }
        });
        //
        productsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                Intent productsIntent = new Intent(getActivity(), ProductsActivity.class);
                productsIntent.putExtra("fromReference", fromReferenceValue);
                startActivity(productsIntent);

            }
        });
        //

        visitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrationEffect = VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(vibrationEffect);
                }
                Intent visitsIntent = new Intent(getActivity(), VisitsActivity.class);
                startActivity(visitsIntent);
            }
        });
        return view;

    }


    /**
     * The client id is read once, when the call is built. enqueue runs the request off the main
     * thread, and on Android Retrofit delivers HomeLogoutCallback's methods back on the main
     * thread.
     */
    public void callLogoutApi() {
        // Each logout builds a fresh service for this endpoint and replaces any earlier call kept
        // in logoutCall.
        logoutCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostClientLogout/").postToLogoutApp(sessionManager.getClientId());
        logoutCall.enqueue(new HomeLogoutCallback(this));
    }

}
