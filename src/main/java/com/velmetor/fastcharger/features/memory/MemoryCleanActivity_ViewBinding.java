/*
 * Connects MemoryCleanActivity's view fields and click handler to its inflated layout. The
 * constructor looks up each required view by id in the source view, fails if one is absent, and
 * assigns it to the activity's package-private fields. The clean button also gets a debounced
 * listener that calls onClickClear. unbind reverses this by nulling every field and removing the
 * listener, and it may be called only once.
 */
package com.velmetor.fastcharger.features.memory;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmetor.fastcharger.ui.views.counter.CounterView;
import com.pelvivel.base.ui.view.BottomButtonLayout;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

public class MemoryCleanActivity_ViewBinding implements Unbinder {
  private MemoryCleanActivity target;

  private View clearButtonView;

  @UiThread
  public MemoryCleanActivity_ViewBinding(MemoryCleanActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoryCleanActivity_ViewBinding(final MemoryCleanActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.textCounter = Utils.findRequiredViewAsType(source, R.id.textCounter, "field 'textCounter'", CounterView.class);
    target.sufix = Utils.findRequiredViewAsType(source, R.id.sufix, "field 'sufix'", TextView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBarText =
        Utils.findRequiredViewAsType(source, R.id.progressBarText, "field 'mProgressBarText'", TextView.class);
    View view;
    // The description string names both the field and the method bound to this id, for the error
    // message if the view is missing.
    view = Utils.findRequiredView(source, R.id.clean_button, "field 'clearButton' and method 'onClickClear'");
    target.clearButton =
        Utils.castView(view, R.id.clean_button, "field 'clearButton'", BottomButtonLayout.class);
    clearButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onClickClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClear();
      }
    });
    target.mTitleLayout =
        Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", CommonTitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryCleanActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.header = null;
    target.textCounter = null;
    target.sufix = null;
    target.mProgressBar = null;
    target.mProgressBarText = null;
    target.clearButton = null;
    target.mTitleLayout = null;

    // The click listener is removed so the view no longer holds a reference to the activity.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
