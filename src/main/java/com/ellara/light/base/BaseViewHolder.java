/*
 * View holder that caches findViewById results by id in a SparseArray, so each id is searched once
 * per holder once found.
 */
package com.ellara.light.base;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

  public BaseViewHolder(View itemView) {
    super(itemView);
    views = new SparseArray<View>();

  }

  /**
   * The cast is unchecked, so the caller's type must match the view.
   */
  public <T extends View> T getView(int id) {
    View view = views.get(id);
    if (null == view) {
      view = itemView.findViewById(id);
      views.put(id, view);
    }
    return (T) view;
  }

  public View getRootView() {
    return itemView;
  }


}
