/*
 * Feeds ShareSheet's grid. Positions below the number of custom views return those views
 * unchanged. Later positions show the icon and label of the matching ResolveInfo, offset by the
 * custom-view count. The count reads ShareSheet's lists directly, so resolveInfos must exist
 * before the grid asks; ShareSheet.create builds it before attaching this adapter.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.common.android.R;

class ShareAdapter extends BaseAdapter {
  final ShareSheet owner;

  ShareAdapter(ShareSheet owner) {
    this.owner = owner;
  }

  @Override
  public int getCount() {
    return owner.resolveInfos.size() + owner.customViews.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (position < owner.customViews.size()) {
      return owner.customViews.get(position);
    }

    View v = convertView;
    // A recycled view tagged "custom" is one of the caller's own views, so it is never reused as
    // an app row; a fresh row is inflated instead.
    if (convertView == null || (convertView.getTag() != null && convertView.getTag()
        .equals("custom"))) {
      LayoutInflater vi = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(R.layout.common_code_item_ixneren_share, null);
    }

    ImageView appIcon = (ImageView) v.findViewById(R.id.appIcon);
    TextView appLabel = (TextView) v.findViewById(R.id.appLabel);

    PackageManager pm = owner.context.getPackageManager();
    // For example, with two custom views, position 2 shows the first ResolveInfo.
    int remappedPosition = position - owner.customViews.size();
    ResolveInfo resolveInfo = owner.resolveInfos.get(remappedPosition);
    appIcon.setImageDrawable(resolveInfo.loadIcon(pm));
    appLabel.setText(resolveInfo.loadLabel(pm));

    return v;
  }
}
