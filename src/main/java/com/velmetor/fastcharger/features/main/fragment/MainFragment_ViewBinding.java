/*
 * Binds MainFragment's nine view fields to views in the given root, looked up by id and checked
 * for type, and on unbind clears those same fields. It keeps the target only between construction
 * and unbind, so unbind can run once.
 */
package com.velmetor.fastcharger.features.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmetor.fastcharger.ui.views.IconFontTextView;
import com.pelvivel.base.ui.view.ripple.RButton;
import com.pelvivel.fastcharger.pro.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.mTvCurLevel = Utils.findRequiredViewAsType(source, R.id.current_ma, "field 'mTvCurLevel'", TextView.class);
    target.mTvChargeStates = Utils.findRequiredViewAsType(source, R.id.charge_status, "field 'mTvChargeStates'", TextView.class);
    target.mTvLeftTime = Utils.findRequiredViewAsType(source, R.id.left_time, "field 'mTvLeftTime'", TextView.class);
    target.mTvChargeCount = Utils.findRequiredViewAsType(source, R.id.charge_count, "field 'mTvChargeCount'", TextView.class);
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.charge_info_item_container, "field 'mItemContainer'", LinearLayout.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mVipIcon'", IconFontTextView.class);
    target.mCenterButton = Utils.findRequiredViewAsType(source, R.id.start_charge, "field 'mCenterButton'", RButton.class);
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mBtnMore'", IconFontTextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that rule holds even if a later step fails.
    this.target = null;

    target.mTvCurLevel = null;
    target.mTvChargeStates = null;
    target.mTvLeftTime = null;
    target.mTvChargeCount = null;
    target.mItemContainer = null;
    target.mVipIcon = null;
    target.mCenterButton = null;
    target.mBtnMore = null;
    target.mAdLayout = null;
  }
}
