/*
 * Hosts a two-page ViewPager2 under a TabLayout, with MainFragment as the home page and
 * FeaturesFragment as the tools page. onViewCreated creates the adapter and attaches it to the
 * pager. It then links the tabs through TabLayoutMediator, which titles each tab by position. The
 * tab icons are set last, because the tabs exist only once attach has run.
 */
package com.velmetor.fastcharger.features.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelvivel.fastcharger.pro.R;

public class MainContainerFragment extends Fragment {
    ViewPager2 viewPager;
    MainPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_container_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Passing this fragment makes the pages children of it, managed by its child fragment
        // manager and tied to its lifecycle.
        pagerAdapter = new MainPagerAdapter(this);
        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);


        // setup tab layout with viewpager2
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    switch (position) {
                        case 0:
                            tab.setText(getString(R.string.main_page_tab_home));
                            break;
                        case 1:
                            tab.setText(getString(R.string.main_page_tab_tools));
                            break;
                    }
                });
        tabLayoutMediator.attach();
        // Must come after attach(), which creates one tab per adapter item; before that, getTabAt
        // returns null.
        tabLayout.getTabAt(0).setIcon(getResources().getDrawable(R.drawable.home_tab1_selector));
        tabLayout.getTabAt(1).setIcon(getResources().getDrawable(R.drawable.home_tab2_selector));
    }

    public class MainPagerAdapter extends FragmentStateAdapter {

        public MainPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // Fixed at 2 pages; this count, the cases in createFragment() and the tab titles and
            // icons must change together.
            return 2;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Positions other than 0 and 1 fall back to the MainFragment created here.
            // FragmentStateAdapter expects a new instance on each call, so no page is cached.
            Fragment fragment = new MainFragment();

            switch (position) {
                case 0:
                    fragment = new MainFragment();
                    break;
                case 1:
                    fragment = new FeaturesFragment();
                    break;
            }

            return fragment;
        }


    }
}
