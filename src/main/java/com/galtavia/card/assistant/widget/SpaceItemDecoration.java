/*
 * Adds left spacing to every RecyclerView item and right spacing to every third item.
 */
package com.galtavia.card.assistant.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;

  public SpaceItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(
      Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // position of this child in the list
    int position = parent.getChildAdapterPosition(view);

    outRect.left = spacing;
    // Position 2 gives (2 + 1) % 3 == 0, so items 2, 5, 8 and so on also get right spacing;
    // NO_POSITION (-1) gives 0 as well and is treated the same way.
    if ((position + 1) % 3 == 0) {
      outRect.right = spacing;
    }
  }
}
