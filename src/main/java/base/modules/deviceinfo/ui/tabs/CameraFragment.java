package base.modules.deviceinfo.ui.tabs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.k0;
import androidx.core.content.g_2;
import androidx.fragment.app.Fragment;

import app.device.DeviceInfoCollector;
import base.modules.deviceinfo.R;
import app.device.TitledItem;
import base.modules.deviceinfo.model.CardItem;
import base.modules.deviceinfo.model.InfoItem;
import cards.CardListBuilder;

import java.util.ArrayList;

/**
 * Tab titled "Camera". It lists camera details only when the CAMERA check passes.
 */
public class CameraFragment extends Fragment implements TitledItem {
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
        return "Camera";
    }

    @Override
    public void s0(@k0 Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        // The result is compared with PERMISSION_GRANTED for CAMERA. Any other result falls
        // through to the placeholder.
        if (g_2.d(u(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            CardListBuilder.populate(u(), rootView, new DeviceInfoCollector().getCameraInfo(u()));
        } else {
            // Single placeholder item in place of the camera list. It shows only if its type is
            // SIMPLE or IMAGE.
            ArrayList<CardItem> list = new ArrayList<>();
            list.add(new InfoItem("No camera permission", "Tap here to get permission"));
            CardListBuilder.populate(u(), rootView, list);
        }

    }

    @Override
    public void z0(Bundle savedInstanceState) {
        super.z0(savedInstanceState);
    }
}
