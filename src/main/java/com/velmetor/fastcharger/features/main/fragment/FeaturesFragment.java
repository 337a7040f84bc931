/*
 * Inflates the features screen and hands the host activity and root view to a MenuController once
 * the main thread goes idle after onActivityCreated. onViewCreated must store rootView before that
 * idle pass uses it. Later lifecycle callbacks reach the controller only if it has been built.
 */
package com.velmetor.fastcharger.features.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.velmetor.fastcharger.ui.menu.MenuController;
import com.pelvivel.fastcharger.pro.R;

public class FeaturesFragment extends Fragment {

    private Activity activity;
    private MenuController menu;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_features, container, false);
    }

    /**
     * Needs rootView from onViewCreated; it runs once on the first idle pass after onActivityCreated.
     */
    private void initMenu() {
        menu = new MenuController(activity, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before the idle pass has built the controller.
        if (menu != null) {
            menu.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume before the first idle pass finds menu null and forwards nothing.
        if (menu != null) {
            menu.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        ButterKnife.bind(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initMenu();
                // Returning false removes the handler after its single run, so each
                // onActivityCreated builds one controller.
                return false;
            }
        });
    }
}
