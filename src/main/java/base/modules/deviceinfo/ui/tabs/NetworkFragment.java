package base.modules.deviceinfo.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.k0;
import androidx.fragment.app.Fragment;

import app.device.DeviceInfoCollector;
import base.modules.deviceinfo.R;
import app.device.TitledItem;
import cards.CardListBuilder;

/**
 * Tab titled "NETWORK". It shares fragment_layout with the other tabs, so that layout must contain
 * card_container.
 */
public class NetworkFragment extends Fragment implements TitledItem {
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
        return "NETWORK";
    }

    @Override
    public void s0(@k0 Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        // rootView must already be set by onCreateView. A new DeviceInfoCollector is created on
        // every call, and its cards are appended to the container.
        CardListBuilder.populate(u(), rootView, new DeviceInfoCollector().getNetworkInfo(u()));
    }

    @Override
    public void z0(Bundle savedInstanceState) {
        super.z0(savedInstanceState);
    }
}
