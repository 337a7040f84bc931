/*
 * Shows a "Camera" tab. Its cards come from DeviceInfoCollector's camera data when the CAMERA
 * permission is already granted, or it shows a single info card otherwise. onCreateView inflates
 * the shared layout into rootView, and onActivityCreated, which the framework calls after it,
 * fills that view's card container through CardListBuilder. The permission is only checked here,
 * never requested.
 */
package base.modules.deviceinfo.ui.tabs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.device.DeviceInfoCollector;
import base.modules.deviceinfo.R;
import app.device.TitledItem;
import base.modules.deviceinfo.model.CardItem;
import base.modules.deviceinfo.model.InfoItem;
import cards.CardListBuilder;

import java.util.ArrayList;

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
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "Camera";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check runs on each onActivityCreated, so the choice between real camera cards and
        // the notice follows whatever permission state holds when the view is built.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            CardListBuilder.populate(getContext(), rootView, new DeviceInfoCollector().getCameraInfo(getContext()));
        } else {
            // Without permission, a one-item list replaces the camera data, so the container still
            // holds a card that explains why no camera details appear.
            ArrayList<CardItem> list = new ArrayList<>();
            list.add(new InfoItem("No camera permission", "Tap here to get permission"));
            CardListBuilder.populate(getContext(), rootView, list);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
