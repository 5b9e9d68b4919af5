/*
 * Shows the list of references through a presenter and opens the products screen to add one. The
 * fragment is the presenter's view. onCreateView creates ReferenceListPresenter with this fragment
 * and asks it for the list, passing the activity and the reference_parent_ll view. The three
 * dialog methods implement ReferenceListView's loading callbacks on one lazily built dialog.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvotec.clientmanagement.Activity.ProductsActivity;
import com.telvotec.clientmanagement.R;

import app.list.contract.ListPresenter;
import app.ui.presenter.ReferenceListPresenter;
import app.ui.view.ReferenceListView;

public class ReferenceFragment extends Fragment implements ReferenceListView {
    public ListPresenter presenter = null;
    public Dialog loadingDialog = null;
    public FloatingActionButton addReferenceButton;

    /**
     * Passed as the "fromReference" extra, where the home screen sends "is_prdValue" under the
     * same key.
     */
    public String referenceRefKey = "is_refValue";


    public ReferenceFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater screen, ViewGroup container, Bundle savedInstanceState) {
        View view = screen.inflate(R.layout.reference_fragment, container, false);
        presenter = new ReferenceListPresenter(this);
        //
        addReferenceButton = view.findViewById(R.id.add_reference_fab);
        addReferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productsIntent=new Intent(getActivity(),ProductsActivity.class);
                productsIntent.putExtra("fromReference",referenceRefKey);
                startActivity(productsIntent);
            }
        });
        //


        presenter.getList(getActivity(), (AppCompatActivity) getActivity(), view.findViewById(R.id.reference_parent_ll));
        return view;
    }


    @Override
    public void showLoadingDialog() {
        // Built lazily on the first show: not cancelable, with a transparent window background so
        // only the loaging_layout content is drawn.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loaging_layout);
        }

        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Nulling it makes the next show build a new dialog for the current activity instead
            // of reusing this one.
            loadingDialog = null;
        }
    }

    @Override
    public void dismissLoading() {

        cancelLoadingDialog();
    }


}
