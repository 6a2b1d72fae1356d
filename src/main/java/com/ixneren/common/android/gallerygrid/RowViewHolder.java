/*
 * Base holder that exposes its root view as a ViewGroup, both as a public field and through
 * getContent, and carries the top margin RowFactory computes.
 */
package com.ixneren.common.android.gallerygrid;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class RowViewHolder extends RecyclerView.ViewHolder {
  public ViewGroup content;
  private int topMargin;

  public RowViewHolder(ViewGroup content) {
    super(content);
    this.content = content;
  }

  protected final void setTopMargin(int topMargin) {
    this.topMargin = topMargin;
  }

  public ViewGroup getContent() {
    return content;
  }

  public int getTopMargin() {
    return topMargin;
  }
}
