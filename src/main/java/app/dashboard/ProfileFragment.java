/*
 * Shows the profile screen from stored session values and offers edit and logout. Logout is
 * confirmed in a dialog, and the static logout method then posts the client id. It leaves all
 * clearing and navigation to ProfileLogoutCallback, which reads sessionManager and dbHelper from
 * this fragment. Nothing is cleared locally if the request fails or the server does not answer
 * "1".
 */
package app.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telvotec.clientmanagement.Activity.EditProfileActivity;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.database.ClientDatabaseHelper;
import app.session.ClientPrefs;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class ProfileFragment extends Fragment {

    public ClientPrefs sessionManager;
    /**
     * Holds the last logout request and stays null until logout runs.
     */
    public Call<ResponseBody> logoutCall = null;
public ImageView editProfileIcon;
    public LinearLayout logoutLayout;
    public TextView emailText,phoneText,userNameText;
    public ClientDatabaseHelper dbHelper;
    public AlertDialog.Builder dialogBuilder;

    /**
     * Static, so the fragment is passed in explicitly. The client id is read when the call is
     * built, before the callback does any clearing.
     */
    public static void logout(ProfileFragment profileFragment) {
        profileFragment.logoutCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostClientLogout/").postToLogoutApp(profileFragment.sessionManager.getClientId());
        profileFragment.logoutCall.enqueue(new ProfileLogoutCallback(profileFragment));
    }
    public ProfileFragment() {
        // Required empty public constructor

    }
@Nullable
@Override
public View onCreateView(LayoutInflater screen, ViewGroup container, Bundle savedInstanceState) {
    View view = screen.inflate(R.layout.activity_profile, container, false);
    sessionManager = new ClientPrefs(getActivity());
    dbHelper = new ClientDatabaseHelper(getActivity());
    editProfileIcon = (ImageView) view.findViewById(R.id.editProfile_iv);
    logoutLayout= (LinearLayout) view.findViewById(R.id.logout_ll);

    editProfileIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(getActivity(), EditProfileActivity.class);
            startActivity(intent);
        }
    });
    emailText= view.findViewById(R.id.email_tv);
    // The email field is filled with the client id from the session.
    emailText.setText(sessionManager.getClientId());
    phoneText= view.findViewById(R.id.phoneNum_tv);
    // The phone number is shown with a fixed "+91 " prefix. A null number shows as "+91 null"
    // through string concatenation.
    phoneText.setText("+91 "+sessionManager.getPhoneNumber());
    userNameText= view.findViewById(R.id.userName_tv);
    userNameText.setText(sessionManager.getContactName());
    dialogBuilder = new AlertDialog.Builder(getActivity());
    logoutLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // As on the home screen, the second setMessage replaces the first, and the title set
            // on the created dialog replaces the builder's title.
            dialogBuilder.setMessage(R.string.dialog_message);
            dialogBuilder.setTitle(R.string.dialog_title);
            dialogBuilder.setMessage("Do you want to logout this application ?");
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // finish runs first, yet getActivity still returns the host long enough for
                    // ProfileLogoutCallback's constructor to take its application context.
                    getActivity().finish();
                    logout(ProfileFragment.this);

                }
            });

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
return view;

}





}
