/*
 * Shows the static settings layout and has no behaviour of its own. onCreateView only inflates
 * settings_fragment without attaching it, leaving that to the fragment manager.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvotec.clientmanagement.R;

public class SettingsFragment extends Fragment {


    public SettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.settings_fragment, container, false);

    }

}
