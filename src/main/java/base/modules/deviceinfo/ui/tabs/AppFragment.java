package base.modules.deviceinfo.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.k0;
import androidx.fragment.app.Fragment;

import base.modules.deviceinfo.R;
import app.device.TitledItem;

/**
 * Tab titled "APP". It inflates the shared fragment_layout but never calls CardListBuilder, so its
 * card container stays empty.
 */
public class AppFragment extends Fragment implements TitledItem {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void U0() {
        super.U0();
    }

    @Override
    public String getTitle() {
        return "APP";
    }

    @Override
    public void s0(@k0 Bundle savedInstanceState) {
        super.s0(savedInstanceState);
    }

    @Override
    public void z0(Bundle savedInstanceState) {
        super.z0(savedInstanceState);
    }
}
