/*
 * Lets list rows be swiped away to the left or right. For each row it asks a SwipeListener whether
 * swiping is allowed at that adapter position, and it passes the position of a swiped row back to
 * the listener. Drag flags are always 0, so rows cannot be dragged.
 */
package com.velmetor.fastcharger.features.notification.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

  private SwipeListener mListener;

  public SwipeCallback(SwipeListener listener) {
    mListener = listener;
  }


  @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    return true;
  }

  @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // The position is read when the swipe finishes and passed on as is, which can be
    // RecyclerView.NO_POSITION (-1).
    int from = viewHolder.getAdapterPosition();
    mListener.onSwiped(from);
  }

  @Override public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    int from = viewHolder.getAdapterPosition();
    // A row the listener refuses gets no swipe directions at all.
    return ItemTouchHelper.Callback.makeMovementFlags(0, mListener.canSwipe(from) ? ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT : 0);
  }

  interface SwipeListener {

    void onSwiped(int position);

    boolean canSwipe(int position);
  }
}
