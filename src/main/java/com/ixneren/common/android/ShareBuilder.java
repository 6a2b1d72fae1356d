/*
 * Builds a bottom sheet that can't be cancelled, for sharing a list of Uris. It creates a share
 * intent and lists the activities for it through ShareSheet, with a fixed set of name fragments
 * ranked first. Caller-supplied targets go ahead of the apps. ShareTargetClickHandler is wired in
 * to either run a target's callback or launch the chosen activity and dismiss the sheet.
 */
package com.ixneren.common.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

public class ShareBuilder extends BottomSheet {
  private ShareBuilder(Builder builder) {
    super(builder);
  }

  /**
   * A caller-defined entry: either a ready-made view, or label and icon resources that ShareSheet
   * inflates into a row. The callback runs when the entry is tapped.
   */
  public static class ShareTarget {
    public View customView = null;
    String label;
    private int labelRes;
    private int iconRes;
    ShareCompletionListener callback;

    public ShareTarget(String label, int labelRes, int iconRes, ShareCompletionListener callback) {
      this.label = label;
      this.labelRes = labelRes;
      this.iconRes = iconRes;
      this.callback = callback;
    }

    /**
     * label stays null here, so ShareTargetClickHandler reports this target as "custom".
     */
    public ShareTarget(String label, View customView, ShareCompletionListener callback) {
      this.customView = customView;
      this.callback = callback;
    }
  }

  public static interface ShareCompletionListener {
    public void onShared(ShareBuilder shareBottomSheet, List<Uri> uris);
  }

  public static enum MediaType {
    PHOTO, VIDEO
  }

  public static ShareBuilder create(final Activity activity, ShareTarget[] shareTargets,
      ArrayList<Uri> _uris, String title, String message, final MediaType mediaType) {
    final ArrayList uris = _uris;

    // An empty list returns null, so callers must check before showing; a null list throws on
    // isEmpty.
    if (uris.isEmpty()) {
      return null;
    }

    Builder builder = new Builder(activity);
    builder.setCancelable(false);
    builder.setTitle(title);


    // ShareSheet.filterByName matches these as substrings of activity class names. Matches are
    // moved to the front in this order.
    List<String> packageFilters = new ArrayList<String>(Arrays.asList("com.whatsapp", "com.google.android.apps.babel",
        "com.google.android.gm",
        "com.facebook", "com.instagram.android"));
    Intent intent;
    // Both branches build the same intent; video only appends YouTube to the end of the preferred
    // list.
    if (mediaType == MediaType.VIDEO) {
      packageFilters.add("com.google.android.youtube");
      intent = AppUtils.createShareIntent(activity, _uris, message);
    } else {
      intent = AppUtils.createShareIntent(activity, _uris, message);
    }

    ShareSheet shareSheet = new ShareSheet(activity, intent);
    shareSheet.setPackageFilters(packageFilters.toArray(new String[packageFilters.size()]));

    // Each target adds exactly one custom view, in array order, so grid index i maps to
    // shareTargets[i], which ShareTargetClickHandler relies on.
    if (shareTargets != null) {
      for (ShareTarget shareTarget : shareTargets) {
        View customView = shareTarget.customView;
        if (customView != null) {
          shareSheet.addCustomView(customView);
        } else {
          shareSheet.addItem(shareTarget.labelRes, shareTarget.iconRes);
        }
      }
    }

    // create builds the activity list, so the filters and custom views above must already be set.
    View view = shareSheet.create();
    Builder shareBottomSheetBuilder = builder;
    shareBottomSheetBuilder.setCustomView(view);

    ShareBuilder shareBottomSheet = new ShareBuilder(shareBottomSheetBuilder);

    ShareTargetClickHandler listener;
    // The handler needs the finished sheet, which it dismisses and passes to callbacks, so it can
    // only be attached now. ShareSheet reads the listener at click time.
    shareSheet.setListener(
        listener = new ShareTargetClickHandler(shareTargets, mediaType, shareBottomSheet, uris, intent,
            activity));

    return shareBottomSheet;
  }
}
