/*
 * Click handler for a template item. It reports analytics events naming the chosen template, then
 * asks the holder's activity to select that position.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;

class TemplateClickListener implements View.OnClickListener {
    final PhotoboothActivity.TemplateViewHolder item;
    final PhotoboothActivity activity;

    TemplateClickListener(PhotoboothActivity.TemplateViewHolder templateViewHolder, PhotoboothActivity photoboothActivity) {
        this.item = templateViewHolder;
        this.activity = photoboothActivity;
    }

    public void onClick(View view) {
        try {
            String str;
            // Position 0 is the dynamic template. Any other position maps to templateItems index
            // position - 1; for example, position 3 reads templateItems.get(2).
            if (this.item.position == 0) {
                str = "dynamic_template";
            } else {
                str = this.item.activity.templateItems.get(this.item.position - 1).imagePath;
                // Items without an image path are labeled by resource id, as "ResId:" plus the id;
                // the others are labeled by file name.
                if (str == null) {
                    str = "ResId:" + this.item.activity.templateItems.get(this.item.position - 1).resourceId;
                } else {
                    str = FileUtils.getFileName(str);
                }
            }
            AnalyticsFactory.getAnalytics().trackEvent("photoboothTemplateSelected", new String[]{str});
            AnalyticsFactory.getAnalytics().trackEvent("photoboothInteraction", new String[]{"template"});
        } catch (Exception e) {
            LogRegistry.getLogger().logException(e);
        }
        this.item.activity.selectTemplate(this.item.position);
    }
}
