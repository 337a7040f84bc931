/*
 * Shows device details as seven tabs. The fragments go into one list, and tab order follows the
 * order in which they are added. That list, plus the titles TabTitles.fromFragments produces from
 * it, is handed to the SlidingTabLayout bound to the ViewPager, so tabs and pages stay paired by
 * index. Once the tabs are set up, a page-view analytics event is logged naming this activity.
 */
package com.velmetor.fastcharger.features.deviceinfo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.charger.core.TabTitles;
import base.modules.deviceinfo.ui.tabs.CameraFragment;
import base.modules.deviceinfo.ui.tabs.CpuFragment;
import base.modules.deviceinfo.ui.tabs.DeviceFragment;
import base.modules.deviceinfo.ui.tabs.DisplayFragment;
import base.modules.deviceinfo.ui.tabs.NetworkFragment;
import base.modules.deviceinfo.ui.tabs.SensorFragment;
import base.modules.deviceinfo.ui.tabs.SystemFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmetor.fastcharger.analytics.Analytics;
import com.pelvivel.fastcharger.pro.R;

import java.util.ArrayList;

/**
 * @Summary：设备信息页面管理
 */
public class DeviceInfoActivity extends FragmentActivity {
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceinfo_activity_layout);

		tabLayout = (SlidingTabLayout)findViewById(R.id.tab);
		viewPager = (ViewPager)findViewById(R.id.vp);

		fragments = new ArrayList<Fragment>();
		//添加所有fragment界面
		fragments.add(new DeviceFragment());
		fragments.add(new SystemFragment());
		fragments.add(new CpuFragment());
		fragments.add(new DisplayFragment());
		fragments.add(new NetworkFragment());
		fragments.add(new SensorFragment());
		fragments.add(new CameraFragment());
		//绑定viewPager
		tabLayout.setViewPager(viewPager, TabTitles.fromFragments(fragments), this, fragments);

		// The "page" parameter carries the simple class name, so the logged value is
		// "DeviceInfoActivity".
		Bundle bundle = new Bundle();
		bundle.putString("page", DeviceInfoActivity.class.getSimpleName());
		Analytics.getInstance().logEventWithParams("feature_pv", bundle);
	}
	
}
