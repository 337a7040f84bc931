/*
 * Finds each view field of JunkCleanActivity by its id under a root view, failing if a view is
 * missing or has the wrong type. It also wires the clean button to onClickClear through a
 * debouncing click listener. unbind undoes this exactly once, clearing the fields and the
 * listener; a second call throws.
 */
package com.velmetor.fastcharger.features.junk;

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

public class JunkCleanActivity_ViewBinding implements Unbinder {
  private JunkCleanActivity target;

  private View clearButtonView;

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity target) {
    // Uses the window's decor view as the root, so it finds the views only after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkCleanActivity_ViewBinding(final JunkCleanActivity target, View source) {
    this.target = target;

    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", CommonTitleLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", RelativeLayout.class);
    target.textCounter = Utils.findRequiredViewAsType(source, R.id.textCounter, "field 'textCounter'", CounterView.class);
    target.sufix = Utils.findRequiredViewAsType(source, R.id.sufix, "field 'sufix'", TextView.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBarText = Utils.findRequiredViewAsType(source, R.id.progressBarText, "field 'mProgressBarText'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.clean_button, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = Utils.castView(view, R.id.clean_button, "field 'clearButton'", BottomButtonLayout.class);
    // Kept so that unbind can detach the click listener after the activity field is already
    // cleared.
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkCleanActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mListView = null;
    target.mHeader = null;
    target.textCounter = null;
    target.sufix = null;
    target.mProgressBar = null;
    target.mProgressBarText = null;
    target.clearButton = null;

    // Removing the listener stops a late click from calling onClickClear on an unbound activity.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
