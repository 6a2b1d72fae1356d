/*
 * Shows share choices in a GridView: caller views first, then the activities that handle the
 * intent. Activities whose class names contain a filter string are moved ahead, in filter order.
 * ShareAdapter reads customViews and resolveInfos from here. onItemClick splits a position the
 * same way, reporting custom views by index and activities by package and class name to the
 * listener. Filters and custom views must be set before create, which builds the activity list
 * once and refuses a second call; the listener may be set later.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.resources.common.android.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShareSheet implements AdapterView.OnItemClickListener {
  public interface ShareTargetListener {
    void onCustomViewClicked(int index);
    void onActivitySelected(String packageName, String activityName);
  }

  private final static String LOG_TAG = "pb";

  /**
   * Stays null until create runs, and create uses that to refuse a second call.
   */
  private GridView gridView = null;
  Context context;
  private Intent intent;
  /**
   * Null until create fills it; ShareAdapter and onItemClick both index into it.
   */
  List<ResolveInfo> resolveInfos;
  private String[] packageFilters;
  List<View> customViews = new ArrayList<View>();
  private ShareTargetListener listener = null;
  private ListAdapter adapter = new ShareAdapter(this);
  /**
   * When non-empty, a copy of it replaces the PackageManager query in buildActivityList.
   */
  private List<ResolveInfo> providedActivities;

  public ShareSheet(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
    // Same split as ShareAdapter: indexes below the custom-view count are caller views, and the
    // rest are offset into resolveInfos.
    if (position < customViews.size()) {
      // custom view
      if (null != listener) listener.onCustomViewClicked(position);
    } else {
      // resolve info
      position = position - customViews.size();
      ResolveInfo resolve = resolveInfos.get(position);
      if (null != listener) listener.onActivitySelected(resolve.activityInfo.packageName, resolve.activityInfo.name);
    }
  }

  private List<ResolveInfo> buildActivityList() {
    List<ResolveInfo> resolveInfos;

    if (providedActivities != null && !providedActivities.isEmpty()) {
      resolveInfos = new ArrayList<ResolveInfo>(providedActivities);
    } else {
      // If the activities were not provided, fallback to PackageManager
      Logger.info(LOG_TAG, "Video sharing activities not provided, resolving now");
      PackageManager packageManager = context.getPackageManager();
      resolveInfos = packageManager.queryIntentActivities(intent, 0);
    }

    // Each filter pulls its matches out of the remaining list, so an activity matching two filters
    // is placed under the first one. What remains keeps its original order after them. For
    // example, filters [a, b] over [x, b1, a1] give [a1, b1, x].
    List<ResolveInfo> preferredResolveInfos = new ArrayList<ResolveInfo>(resolveInfos.size());
    if (null != packageFilters) {
      for (String filter : packageFilters) {
        List<ResolveInfo> filtered = filterByName(resolveInfos, filter);
        preferredResolveInfos.addAll(filtered);
        resolveInfos.removeAll(filtered);
      }
    }
    preferredResolveInfos.addAll(resolveInfos);

    return preferredResolveInfos;
  }

  /**
   * Optional, sets the activity name parts whose matches are listed first
   */
  public void setPackageFilters(String... packageNames) {
    // Must be called before create, which is when the list is built.
    this.packageFilters = packageNames;
  }
  
  public void addCustomView(View view) {
    // ShareAdapter checks this tag so that a caller's view is never recycled as an app row.
    view.setTag("custom");
    customViews.add(view);
  }
  
  /**
   * Inflates the same row layout as an app entry but registers it as a custom view, so it is
   * listed before the apps and reported by index.
   */
  public void addItem(int label, int icon) {
    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = vi.inflate(R.layout.common_code_item_ixneren_share, null);

    ImageView appIcon = (ImageView) v.findViewById(R.id.appIcon);
    TextView appLabel = (TextView) v.findViewById(R.id.appLabel);
    appIcon.setImageResource(icon);
    appLabel.setText(label);
    
    addCustomView(v);
  }

  public void setListener(ShareTargetListener listener) {
    this.listener = listener;
  }

  public View create() {
    if (gridView != null) throw new IllegalStateException("create() already called");

    resolveInfos = buildActivityList();

    gridView = new GridView(context);
    gridView.setVerticalScrollBarEnabled(false);
    gridView.setHorizontalScrollBarEnabled(false);
    gridView.setAdapter(adapter);
    gridView.setVerticalScrollBarEnabled(false);
    gridView.setHorizontalScrollBarEnabled(false);
    gridView.setOnItemClickListener(this);

    float targetWidth = DensityUtils.dpToPx(context, 100.0f);
    Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    // Column count is the display width divided by 100dp, truncated. For example, 1080 px at 3 px
    // per dp gives 3.6, so 3 columns.
    int n = (int) (defaultDisplay.getWidth() / targetWidth);
    gridView.setNumColumns(n);

    return gridView;
  }


  private static List<ResolveInfo> filterByName(List<ResolveInfo> resolveInfos, String filter) {
    List<ResolveInfo> resolveInfoList = new LinkedList<ResolveInfo>();

    for (ResolveInfo resolveInfo : resolveInfos) {
      // Tests the activity's class name, not its package name, with a case-sensitive substring
      // match.
      if (resolveInfo.activityInfo.name.contains(filter)) resolveInfoList.add(resolveInfo);
    }
    return resolveInfoList;
  }
}
