/*
 * Reloads fonts after a content pack install: when the catalog reports that the pack contains font
 * items, the font manager rescans the font subfolder under the documents root, the same folder
 * layout StartupTasks loads at launch. Packs without font items trigger no reload.
 */
package app.startup;

import android.content.Context;

import app.content.unlock.ContentItemCatalog;
import app.content.unlock.ContentPackInstaller;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.textrendering.FontManager;
import com.ixneren.content.catalog.ContentItem;

/**
 * Adds fonts to the list of available fonts after they got installed
 */
public class FontInstallListener implements ContentPackInstaller.InstallListener {

    private Context context;
    private String documentsRootDir;

    public FontInstallListener(Context context, String documentsRootDir) {
        this.context = context;
        this.documentsRootDir = documentsRootDir;
    }

    @Override
    public void onPackInstalled(String packId) {
        if(ContentItemCatalog.getInstance(context).packHasItemType(packId, ContentItem.ItemType.FONT)) {
            FontManager.getInstance().loadFontsFromDir(FileUtils.joinPath(documentsRootDir, ContentItem.ItemType.FONT.getValue()));
        }
    }
}
