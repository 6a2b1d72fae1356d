/*
 * Vertical list of rows of mixed types, built on RecyclerView with a linear layout manager.
 * Callers hand over RowItem objects. The inner adapter maps each item's row type to a view type,
 * asks the factory registered for that type to create holders, and lets the item bind itself.
 * Every change to the row list replaces or extends it and then refreshes the whole adapter rather
 * than single positions.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ContentGridView extends RecyclerView {
  private RowAdapter adapter = new RowAdapter();

  public ContentGridView(Context context) {
    super(context);
    init(context);
  }

  public ContentGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ContentGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    setLayoutManager(new LinearLayoutManager(context));
    setAdapter(adapter);
  }

  public void appendRows(List<RowItem> rows) {
    adapter.rows.addAll(rows);
    adapter.notifyDataSetChanged();
  }

  public void setRow(RowItem rowItem) {
    adapter.rows.clear();
    adapter.rows.add(rowItem);
    adapter.notifyDataSetChanged();
  }

  public void setRows(List<RowItem> rows) {
    adapter.replaceRows(rows);
  }

  public class RowAdapter extends RecyclerView.Adapter<RowViewHolder> {
    private List<RowItem> rows = new ArrayList<>();

    @Override
    public int getItemCount() {
      return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
      return rows.get(position).getRowType().getViewType();
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
      RowItem row = rows.get(position);
      row.bind(holder);

      // Rows take the grid's vertical padding; the top margin comes from the row item
      View view = holder.content;
      view.setPadding(view.getPaddingLeft(), getPaddingTop(), view.getPaddingRight(), getPaddingBottom());
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
      // Rows are recycled, so the margin is set on every bind; otherwise a reused view would keep
      // another row's value.
      params.setMargins(params.leftMargin, row.getTopMargin(), params.rightMargin, params.bottomMargin);

      RowItem.RowBindListener bindListener = row.getBindListener();
      if (bindListener != null) {
        bindListener.onBind(holder.content);
      }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The view type is the int that getItemViewType took from the row's RowType, which RowItem
      // itself looked up in RowTypes, so this lookup finds the same factory.
      return RowTypes.get(viewType).getFactory().createRowHolder(parent);
    }

    public void replaceRows(List<RowItem> rows) {
      this.rows.clear();
      this.rows.addAll(rows);
      notifyDataSetChanged();
    }
  }

}
