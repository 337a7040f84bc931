/*
 * Shows a "Sensor" tab. The shared fragment_layout is inflated in onCreateView and held in
 * rootView. onActivityCreated then fills it with cards built by CardListBuilder from the sensor
 * list that DeviceInfoCollector returns for this fragment's Context.
 */
package base.modules.deviceinfo.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.device.DeviceInfoCollector;
import base.modules.deviceinfo.R;
import app.device.TitledItem;
import cards.CardListBuilder;

public class SensorFragment extends Fragment implements TitledItem {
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
        return "Sensor";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each card's kind comes from the item's CardType. Items that are neither SIMPLE nor IMAGE
        // produce no view in the container.
        CardListBuilder.populate(getContext(), rootView, new DeviceInfoCollector().getSensorInfo(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
