/*
 * Supplies an "APP" tab page that inflates the shared fragment_layout but, unlike the sibling
 * tabs, adds no cards to it. Its other lifecycle overrides only call through to Fragment.
 */
package base.modules.deviceinfo.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.modules.deviceinfo.R;
import app.device.TitledItem;

public class AppFragment extends Fragment implements TitledItem {
    private View rootView;

    /**
     * Inflates with attachToRoot false because the fragment framework adds the returned view to
     * the container itself; attaching it here as well would give the view two parents.
     */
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
        return "APP";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
