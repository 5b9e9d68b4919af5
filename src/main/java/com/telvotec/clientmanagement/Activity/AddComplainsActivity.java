/*
 * Lets a client file a complaint. On start it requests the issue-type and product lists over the
 * network, and hands each response to a callback that receives this activity. The spinner
 * listeners store the chosen name and ID in shared fields. On submit, onClick reads those fields,
 * validates them and writes the complaint to a local SQLite table. It does this only when the
 * device clock and time zone are set automatically; after a successful write it starts SyncService
 * and opens the complaint list.
 */
package com.telvotec.clientmanagement.Activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.telvotec.clientmanagement.R;
import com.telvotec.clientmanagement.rerrofitAPI.ApiUtils;

import app.callbacks.AddComplainsProductsCallback;
import app.callbacks.ComplaintTypeCallback;
import app.database.ClientDatabaseHelper;
import app.model.ComplaintInfo;
import app.service.SyncService;
import app.session.ClientPrefs;
import app.session.SnackbarUtil;
import app.list.contract.ListLoadListener;
import app.list.contract.MeetingListItem;
import app.ui.presenter.DetailPresenter;
import app.ui.view.ComplaintView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class AddComplainsActivity extends AppCompatActivity implements ComplaintView, View.OnClickListener {
    ArrayList<String> locationList = new ArrayList<>();
    ArrayList<String> locationIdList = new ArrayList<>();
    /**
     * Maps for the issue types; the spinner listener reads the "ComplaintTypeID" entry at the
     * selected position, so each index here must match the same index in issueTypeNames.
     */
    public ArrayList<HashMap<String, String>> issueTypeMaps = new ArrayList<>();
    /**
     * Backing list of the issue spinner's adapter; index 0 holds the placeholder added in
     * onCreate, so fills must leave it at the front.
     */
    public ArrayList<String> issueTypeNames = new ArrayList<>();
    /**
     * Maps for the products; the spinner listener reads "ProductID" at the selected position, so
     * indexes must line up with productNames.
     */
    public ArrayList<HashMap<String, String>> productMaps = new ArrayList<>();
    public ArrayList<String> productNames = new ArrayList<>();
    /**
     * Set by the issue spinner listener and checked in onClick; it starts empty, and onClick also
     * rejects the placeholder text.
     */
    public String selectedIssueType = "";
    public String issueTypeId = "";
    public String selectedProduct = "";
    public String productId = "";
    public Spinner issueSpinner;
    public Spinner productSpinner;
    public ArrayAdapter issueAdapter;
    public ArrayAdapter productAdapter;
    public ClientPrefs session;
    /**
     * Holds the DetailPresenter built in onCreate; onClick casts it back to DetailPresenter to
     * reach its view.
     */
    public MeetingListItem presenter = null;
    public String logTag = "AddComplainsActivity";
    public Call<ResponseBody> complaintTypeCall = null;
    public Call<ResponseBody> productListCall = null;
    /**
     * Created lazily by showLoading and reset to null by hideLoading, so each show after a hide
     * builds a new dialog.
     */
    public Dialog loadingDialog = null;
    public VibrationEffect vibrationEffect;

    @Override
    public void onClick(View v) {
        Vibrator v1 =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        {
            // Only the submit button is handled; taps on any other registered view do nothing.
            if (v.getId() == R.id.Complaint_Add_Btn) {
                String getRemark = (
                        (AppCompatEditText)this.findViewById(R.id.Complaint_Remark_Et)).getText().toString();
                // The checks run in order (remark, issue type, product); the first one that fails
                // shows a toast and nothing is saved.
                if (getRemark == "" || getRemark.isEmpty())
                    Toast.makeText(this, "Please add remark ", Toast.LENGTH_SHORT).show();
                else if (selectedIssueType.isEmpty() || selectedIssueType.equals("---Select Issue Type"))
                    Toast.makeText(this, "Please select type of issue ", Toast.LENGTH_SHORT).show();
                else if (productId.isEmpty() || selectedProduct.equals(""))
                    Toast.makeText(this, "Please select product ID ", Toast.LENGTH_SHORT).show();
                else {
                    // The 100 ms one-shot buzz uses VibrationEffect, which exists only from API
                    // 26; older devices skip it. Any running vibration is cancelled first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
                        v1.cancel();
                        v1.vibrate(vibrationEffect);
                    }
                    String userIDTemp = this.session.getClientId();
                    String subscriptionIDTemp = this.session.getSubscriptionId();
                    // The reference number is the current time in epoch milliseconds as text; for
                    // example, 1234 ms after the epoch gives "1234".
                    String referenceNoTemp = "" + new GregorianCalendar().getTimeInMillis();
                    String descriptionTemp = ((AppCompatEditText)this.findViewById(R.id.Complaint_Remark_Et)).getText().toString();
                    String productIdTemp = productId;
                    String complaintTypeIdTemp = issueTypeId;
                    String mobileNumTemp = this.session.getPhoneNumber();
                    String fullNameTemp = this.session.getContactName();//pass contact person name here
                    Log.d(this.logTag + "referenceNoTemp==", referenceNoTemp);
                    Log.d(this.logTag + "descriptionTemp==", descriptionTemp);
                    Log.d(this.logTag + "mobileNumTemp==", mobileNumTemp);
                    Log.d(this.logTag + "complaintTypeID==", complaintTypeIdTemp);
                    Log.d(this.logTag + "productID==", productIdTemp);
                    ComplaintInfo complaintInfo = new ComplaintInfo();
                    complaintInfo.userId = userIDTemp;
                    complaintInfo.subscriptionId = subscriptionIDTemp;
                    complaintInfo.referenceNo = referenceNoTemp;
                    complaintInfo.clientName = "NA";
                    complaintInfo.fullName = fullNameTemp;
                    complaintInfo.description = descriptionTemp;
                    complaintInfo.complaintTypeId = complaintTypeIdTemp;
                    complaintInfo.attachment = "imageUri";
                    complaintInfo.mobile = mobileNumTemp;
                    complaintInfo.productId = productIdTemp;
                    findViewById(R.id.complaint_ticket_top_view_id);
                    // Shows the loading dialog through the presenter's view before the database
                    // work; every branch below hides it again.
                    DetailPresenter detailPresenter = (DetailPresenter)this.presenter;
                    detailPresenter.view.showLoading();
                    SQLiteOpenHelper dbHelper = new ClientDatabaseHelper(this);
                    System.out.println("uuuuuuuuuggsggrtg--------Complains==TOServer-----1-" + (new Gson()).toJson(complaintInfo));
                    // Complaints are stored only while the clock and the time zone are set automatically
                    ContentResolver contentResolver = getContentResolver();
                    // Settings.Global holds auto_time from API 17 and Settings.System before that.
                    // A missing setting counts as 0 (off).
                    boolean automaticTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            ? Settings.Global.getInt(contentResolver, "auto_time", 0) == 1
                            : Settings.System.getInt(contentResolver, "auto_time", 0) == 1;
                    if (automaticTime) {
                        // The time-zone setting is checked only when automatic time is on. Both
                        // must equal 1: auto_time 1 with auto_time_zone 0 ends as false, and the
                        // error branch runs.
                        automaticTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                ? Settings.Global.getInt(contentResolver, "auto_time_zone", 0) == 1
                                : Settings.System.getInt(contentResolver, "auto_time_zone", 0) == 1;
                    }
                    if (automaticTime) {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // Column names here must match the OFFLINE_COMPLAINS_TABLE schema that
                        // ClientDatabaseHelper creates.
                        values.put("OFFLINE_COMPLAINS_USER_ID", complaintInfo.userId);
                        values.put("OFFLINE_COMPLAINS_SUB_ID", complaintInfo.subscriptionId);
                        values.put("OFFLINE_COMPLAINS_REFERANCE_NUM", complaintInfo.referenceNo);
                        values.put("OFFLINE_COMPLAINS_CLIENT_NAME", complaintInfo.clientName);
                        values.put("OFFLINE_COMPLAINS_FULL_NAME", complaintInfo.fullName);
                        values.put("OFFLINE_COMPLAINS_MOBILE", complaintInfo.mobile);
                        values.put("OFFLINE_COMPLAINS_TYPE", complaintInfo.complaintTypeId);
                        values.put("OFFLINE_COMPLAINS_DECSRIPTION", complaintInfo.description);
                        values.put("OFFLINE_COMPLAINS_PRODUCT_ID", complaintInfo.productId);
                        values.put("OFFLINE_COMPLAINS_ATTACHMENT", complaintInfo.attachment);
                        System.out.println("aaaaaaaaaaaaaaa=====OFFLINE_COMPLAINS_TABLE====" + (new Gson()).toJson(values));
                        int insertResult;
                        try {
                            if (complaintInfo.userId != null) {
                                // SQLiteDatabase.insert returns the new row ID, or -1 on failure;
                                // the cast to int keeps -1 negative for the check below.
                                insertResult = (int) writableDatabase.insert("OFFLINE_COMPLAINS_TABLE", null, values);
                            } else {
                                insertResult = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            insertResult = 1;
                        }
                        System.out.println("uuuuuuuuuggsggrtg------" + insertResult);
                        dbHelper.close();
                        // Only a negative result counts as a failed insert and shows the alert;
                        // any other value is treated as saved.
                        if (insertResult < 0) {
                            String alertTitle = getString(R.string.alert);
                            detailPresenter.view.hideLoading();
                            detailPresenter.view.showError("Sorry, the data is not inserted into the database.", alertTitle, false);
                        } else {
                            detailPresenter.view.hideLoading();
                            detailPresenter.view.showSuccess("Saved");
                            // The complaint now waits in the offline table, and SyncService is
                            // started to deliver it.
                            Intent intent = new Intent(this, SyncService.class);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startService(intent);
                        }
                    } else {
                        // The message joins the app name and the time-zone alert string with a
                        // space.
                        String message = getString(R.string.app_name) + " " + getString(R.string.time_zone_alert);
                        String alertTitle = getString(R.string.alert);
                        detailPresenter.view.hideLoading();
                        detailPresenter.view.showError(message, alertTitle, false);
                    }
                    System.out.println("pppppppppppp-----AsyncTaskToSaveTheComplainsToServer-----------" + (new Gson()).toJson(complaintInfo));
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_complains);
        this.session = new ClientPrefs(this);
        // Lookups come after setContentView, because before it the views do not exist and
        // findViewById returns null.
        AppCompatButton submit_issue_btn = this.findViewById(R.id.Complaint_Add_Btn);
        TextInputEditText remarkEditText = this.findViewById(R.id.Complaint_Remark_Et);
        this.issueSpinner = (Spinner)this.findViewById(R.id.comlainsIssue_spinner);
        this.productSpinner = this.findViewById(R.id.prdID_spinner);

        findViewById( R.id.Complaint_Add_Btn ).setOnClickListener( this );

        this.presenter = new DetailPresenter(this);

        // The placeholder sits at position 0, so the listener fires for it on first layout and
        // sets selectedIssueType to the placeholder text.
        this.issueTypeNames.add(0, "---Select Issue Type");
        // The adapter wraps issueTypeNames itself, so entries added to that list later show up
        // after notifyDataSetChanged.
        this.issueAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.complain_spinner_item, this.issueTypeNames);
        this.issueSpinner.setAdapter(this.issueAdapter);
        this.issueAdapter.notifyDataSetChanged();
        this.issueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AddComplainsActivity.this.issueAdapter.notifyDataSetChanged();
                AddComplainsActivity.this.selectedIssueType = "" + AddComplainsActivity.this.issueSpinner.getSelectedItem().toString();
                Log.d("IssueType_S", "IssueType_S**" + AddComplainsActivity.this.selectedIssueType);
                // Until issueTypeMaps is filled, a selection changes only the name, not
                // issueTypeId.
                if (!AddComplainsActivity.this.issueTypeMaps.isEmpty()) {
                    // If the map has no "ComplaintTypeID" key, String.valueOf(Object) turns the
                    // null into the text "null", not an empty string.
                    AddComplainsActivity.this.issueTypeId = String.valueOf((String)((HashMap)AddComplainsActivity.this.issueTypeMaps.get(position)).get("ComplaintTypeID"));
                    Log.d("IssueID_S", "IssueID_S**" + AddComplainsActivity.this.issueTypeId);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Same placeholder-at-index-0 setup as the issue spinner, backed by productNames.
        this.productNames.add(0, "---Select Product ID");
        this.productAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.complain_spinner_item, this.productNames);
        this.productSpinner.setAdapter(this.productAdapter);
        this.productAdapter.notifyDataSetChanged();
        this.productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AddComplainsActivity.this.productAdapter.notifyDataSetChanged();
                AddComplainsActivity.this.selectedProduct = "" + AddComplainsActivity.this.productSpinner.getSelectedItem().toString();
                Log.d("ProductID_S", "ProductID_S**" + AddComplainsActivity.this.selectedProduct);
                if (!AddComplainsActivity.this.productMaps.isEmpty()) {
                    // As with issue types, a missing "ProductID" key becomes the text "null",
                    // which is not empty.
                    AddComplainsActivity.this.productId = String.valueOf((String)((HashMap)AddComplainsActivity.this.productMaps.get(position)).get("ProductID"));
                    Log.d("ProductID_S", "ProductID_S**" + AddComplainsActivity.this.productId);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Both requests are asynchronous; their callbacks get this activity and run after onCreate
        // returns.
        this.complaintTypeCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostComplaintTypeList/").getComplaintsType("");
        this.complaintTypeCall.enqueue(new ComplaintTypeCallback(this));
        this.session = new ClientPrefs(this);
        // The product list is requested for the subscription ID held in ClientPrefs.
        this.productListCall = ApiUtils.getAPIService("https://accounts.service.example/premiumplusbetaclient/api/user/PostClientProductList/").postToGetTheProductList(this.session.getSubscriptionId());
        Log.d("TheProductList", "SubscriptionID--" + this.session.getSubscriptionId());
        this.productListCall.enqueue(new AddComplainsProductsCallback(this));
    }
    /**
     * Set from outside this class; onStop calls its onFinished when it is non-null.
     */
    public ListLoadListener requestTask = null;

    @Override
    public void hideLoading() {
        // A dialog that is not showing is still dropped, so the next showLoading starts from
        // scratch.
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }

            this.loadingDialog = null;
        }

    }

    @Override
    public void showLoading() {
        // The dialog is not cancelable, so Back cannot dismiss it; ColorDrawable(0) is fully
        // transparent, so only the loaging_layout content shows.
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.loadingDialog.setContentView(R.layout.loaging_layout);
        }

        // Calling this twice in a row does not show the dialog twice.
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Override
    public void showError(String msg, String key, boolean isSync) {
        // The key and isSync arguments are ignored here; the user sees only a short toast of msg.
        this.hideLoading();
        Toast.makeText(AddComplainsActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Notifies the pending request listener before the activity goes out of view.
        if (this.requestTask != null) {
            this.requestTask.onFinished();
        }

        // Dismissing here keeps the dialog from staying attached to a window that is no longer
        // visible.
        this.hideLoading();
    }

    @Override
    public void showSuccess(String msg) {
        this.hideLoading();
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        ((AppCompatEditText)this.findViewById(R.id.Complaint_Remark_Et)).setText("");
        Intent intent = new Intent(this, ComplaintsListActivity.class);
        this.startActivity(intent);
        // Any exception from scheduling the sync is printed and swallowed, so the list screen
        // already started still opens.
        try {
            SnackbarUtil.scheduleSync(AddComplainsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
