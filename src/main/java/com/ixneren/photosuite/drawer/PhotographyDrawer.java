/*
 * Builds a navigation drawer and a dialog that list the suite's other photography apps, in an
 * order read from preferences, and launches or promotes the chosen app. The constructor fills a
 * submenu from that order. It takes titles and icons from a static table of known apps, and for
 * unknown packages falls back to matching ad offers. Each added item id is recorded in a static
 * id-to-package map. Selecting an item looks up its package by id and passes it to launchApp,
 * which logs analytics and either opens the installed app or starts a promo activity. In
 * single-menu mode the drawer shows one entry that opens PhotographyAppsDialog, which builds the
 * same list as clickable rows.
 */
package com.ixneren.photosuite.drawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.suite.common.R;
import app.analytics2.AnalyticsTracker;

import com.ixneren.ads.lib.Offer;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NavigationDrawerHelper;
import com.ixneren.common.android.KeyValueStore;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A navigation drawer listing the suite's photography apps
 */
public class PhotographyDrawer extends NavigationDrawerHelper {
  /**
   * Shared by all drawer instances: the constructor fills it and launchAppForMenuId reads it. Ids
   * restart at 778 in each constructor, so a later drawer overwrites entries that have the same
   * id.
   */
  private static final Map<Integer, String> menuIdToPackage = new HashMap<>();

  /**
   * Set from hideThisApp; when true, the drawer shows the single dialog entry instead of the
   * per-app submenu.
   */
  private boolean singleMenuMode = false;

  public PhotographyDrawer(android.support.v7.app.AppCompatActivity activity, int drawerLayoutId,
      int navigationViewId) {
    // Convenience form with the full submenu and no apps hidden besides the running one.
    this(activity, drawerLayoutId, navigationViewId, false,
        null /*do not hide other apps*/);
  }

  public PhotographyDrawer(android.support.v7.app.AppCompatActivity activity, int drawerLayoutId,
      int navigationViewId, boolean hideThisApp, List<IxnerenAppInfo> hideApps) {
    super(activity, drawerLayoutId, navigationViewId);

    singleMenuMode = hideThisApp;

    // The known-app table is static, so it is filled only on the first construction in the
    // process.
    if (registeredApps.isEmpty()) {
      registerKnownApps(activity);
    }

    navigationView.inflateHeaderView(R.layout.photosuite_drawer_header);

    if (singleMenuMode) {
      navigationView.inflateMenu(R.menu.photosuite_drawer_menu_single);

    } else {
      String[] packageNames = getDrawerPackageNames();
      // If the order yields no names, no menu is inflated at all.
      if (packageNames.length > 0) {
        navigationView.inflateMenu(R.menu.photosuite_drawer_menu);
        // The app entries go into the submenu of the first menu item.
        MenuItem ourAppsItem = navigationView.getMenu().getItem(0);
        SubMenu subMenu = ourAppsItem.getSubMenu();

        final String thisPackage = AppUtils.getPackageName(activity);
        // The id is incremented before each add, so the first added item gets 778 and the next
        // 779; skipped names use up no id.
        int menuItemId = 777;
        for (String pn : packageNames) {
          // The running app never lists itself.
          if (pn.equals(thisPackage)) {
            continue;
          }

          // Scans the whole hide list by package name; a match anywhere in it skips this name.
          if (hideApps != null) {
            boolean skip = false;
            for (IxnerenAppInfo saInfo : hideApps)
              if (saInfo.getPackageName().equals(pn)) {
                skip = true;
              }

            if (skip) {
              continue;
            }
          }

          // Known apps use their resource title and icon; any other package is shown only if an ad
          // offer for the same package exists.
          if (registeredApps.containsKey(pn)) {
            AppEntry entry = registeredApps.get(pn);
            menuItemId += 1;
            MenuItem item = subMenu.add(R.id.photography_suite_menu_group,
                menuItemId, 0, entry.titleResId);
            item.setIcon(entry.iconResId);
            menuIdToPackage.put(menuItemId, pn);
          } else {
            // With a null offer list, unknown packages are left out without any message.
            List<Offer> offers = IxnerenAds.get().getOffers();
            if (offers != null) {
              boolean foundIt = false;
              Offer offer = null;
              for (Offer off : offers) {
                String packageName = off.getId();
                // An offer id starting with a dot is shorthand: ".pcm" becomes "com.ixneren.pcm"
                // before comparing.
                if (packageName.startsWith(".")) {
                  packageName = "com.ixneren" + packageName;
                }

                if (packageName.equals(pn)) {
                  offer = off;
                  foundIt = true;
                  break;
                }
              }

              if (foundIt && null != offer) {
                // create menu item
                menuItemId += 1;
                MenuItem item = subMenu.add(R.id.photography_suite_menu_group,
                    menuItemId, 0, offer.getTitle());

                // The offer icon is decoded from a file and wrapped as a drawable so the menu item
                // can use it.
                Bitmap iconBmp = loadMenuIcon(activity, offer);
                Drawable drawable = new BitmapDrawable(activity.getResources(), iconBmp);
                item.setIcon(drawable);
                menuIdToPackage.put(menuItemId, pn);
              }
            }

          }

        }

      }
    }

  }


  /*
   * Loads an offer's menu icon from a local image file, falling back to a default icon
   */
  private static Bitmap loadMenuIcon(Context context, Offer offer) {
    String iconFileName = offer.getMenuIconUrl();
    // An empty icon value gets the grey default icon.
    if (StringUtils.isEmpty(iconFileName)) {
      return BitmapFactory.decodeResource(context.getResources(),
          R.drawable.photosuite_drawer_ic_default_grey);
    } else {
      // The value is passed to decodeFile, so it is treated as a local file path; only a thrown
      // error reaches the fallback below.
      try {
        return BitmapFactory.decodeFile(iconFileName);
      } catch (Throwable t) {
        LogRegistry.getLogger().logException(t);

        return BitmapFactory.decodeResource(context.getResources(),
            R.drawable.photosuite_drawer_ic_default_grey);
      }
    }
  }

  /**
   * Returns a key and default-value pair for the order preference; the key matches
   * KEY_DRAWER_ORDER, and the value is a comma-separated list of dot-prefixed short names.
   */
  public static String[] getDefaultDrawerOrder() {
    return new String[] {"drawer_order2", ".pcm,.sm,.fc2,.vcm,.fe,.tf"};
  }

  private static final String KEY_DRAWER_ORDER = "drawer_order2";

  /**
   * Reads the comma-separated order and replaces each dot-prefixed short name with its full
   * package name when IxnerenAppInfo recognises it; unrecognised entries are returned unchanged.
   */
  private static String[] getDrawerPackageNames() {
    KeyValueStore pp = PrefsProvider.getProvider();
    String packages = pp.getString(KEY_DRAWER_ORDER);
    // The resulting array order is the display order in both the drawer and the dialog; entries
    // are rewritten in place below.
    String[] names = packages.split(",");

    for (int i = 0; i < names.length; i++) {
      String pn = names[i];
      if (pn.trim().startsWith(".")) {
        IxnerenAppInfo appInfo = IxnerenAppInfo.valueOfShortName(pn.substring(1));
        if (appInfo != IxnerenAppInfo.UNKNOWN) {
          names[i] = appInfo.getPackageName();
        }
      }
    }

    return names;
  }

  /**
   * Records a drawer-open event, passing the running package as both the second and the third
   * argument.
   */
  public void onDrawerOpened() {
    String thisPackage = AppUtils.getPackageName(activity);
    AnalyticsTracker.getInstance(activity).sendEvent("DrawerOpened", thisPackage, thisPackage);
  }

  /**
   * Describes one known app: the promo activity to open when the app is not installed (null means
   * the generic promo screen), plus the icon and title resources for its menu entry.
   */
  private static class AppEntry {
    Class activityClass = null;
    String packageName;
    Integer iconResId;
    int titleResId;

    public AppEntry(String packageName, Context context, Class activityClass, Integer iconResId,
        int titleResId) {
      this.packageName = packageName;
      this.activityClass = activityClass;
      this.iconResId = iconResId;
      this.titleResId = titleResId;
    }
  }

  /**
   * Keyed by full package name; filled once by registerKnownApps and read by the constructor, the
   * dialog and launchApp.
   */
  private static Map<String, AppEntry> registeredApps = new HashMap<>();

  /**
   * Four of these entries have no promo activity, so they go to GenericPromoActivity when not
   * installed. An app shows up only if the preference order names it.
   */
  private static void registerKnownApps(Context context) {
    // order will be resolved by order in drawers

    registeredApps.put(IxnerenAppInfo.COLLAGE_MAKER.getPackageName(),
        new AppEntry(IxnerenAppInfo.COLLAGE_MAKER.getPackageName(), context,
            PhotoCollageMakerPromoActivity.class,
            R.drawable.photosuite_drawer_ic_pcm_grey,
            R.string.pcm_name));

    registeredApps.put(IxnerenAppInfo.SLIDESHOW_MAKER.getPackageName(),
        new AppEntry(IxnerenAppInfo.SLIDESHOW_MAKER.getPackageName(), context,
            null,
            R.drawable.photosuite_drawer_ic_sm_grey,
            R.string.sm_name));

    registeredApps.put(IxnerenAppInfo.FACE_CHANGER2.getPackageName(),
        new AppEntry(IxnerenAppInfo.FACE_CHANGER2.getPackageName(), context,
            FaceChanger2PromoActivity.class,
            R.drawable.photosuite_drawer_ic_fc_grey,
            R.string.fc2_name));

    registeredApps.put(IxnerenAppInfo.VIDEO_COLLAGE_MAKER.getPackageName(),
        new AppEntry(IxnerenAppInfo.VIDEO_COLLAGE_MAKER.getPackageName(), context,
            null,
            R.drawable.photosuite_drawer_ic_vcm_grey,
            R.string.vcm_name));

    registeredApps.put(IxnerenAppInfo.FACE_EDITOR.getPackageName(),
        new AppEntry(IxnerenAppInfo.FACE_EDITOR.getPackageName(), context,
            FaceEditorPromoActivity.class,
            R.drawable.photosuite_drawer_ic_fe_grey,
            R.string.fe_name));

    registeredApps.put(IxnerenAppInfo.TALKING_FRIENDS.getPackageName(),
        new AppEntry(IxnerenAppInfo.TALKING_FRIENDS.getPackageName(), context,
            null, R.drawable.photosuite_drawer_ic_tf_grey,
            R.string.tf_name));

    registeredApps.put(IxnerenAppInfo.PHOTOBOOTH.getPackageName(),
        new AppEntry(IxnerenAppInfo.PHOTOBOOTH.getPackageName(), context,
            null, R.drawable.photosuite_drawer_ic_pb_grey,
            R.string.pb_name));

  }

  /**
   * Launches an installed app by package name, otherwise opens its promo screen
   * 
   * @return always false
   */
  static boolean launchApp(Context context, String packageName) {
    // An unknown package gets a null activity class, which sends it to the generic promo screen
    // when it is not installed.
    AppEntry app = registeredApps.get(packageName);
    Class activityClass = null;
    if (app != null) {
      activityClass = app.activityClass;
    }

    final String thisPackage = AppUtils.getPackageName(context);
    // Both analytics events are sent before launching, on every click, whether or not the app is
    // installed.
    AnalyticsTracker.getInstance(context).sendEvent("DrawerPhotographyApplicationClicked",
        packageName, thisPackage);

    AnalyticsFactory.getAnalytics().trackEvent("drawerPhotographyAppClicked",
        new String[] {packageName});

    // Installed apps are opened directly with FLAG_ACTIVITY_SINGLE_TOP; otherwise a promo activity
    // is started and tagged with the drawer as its source.
    if (AppUtils.isAppInstalled(context, packageName)) {
      AppUtils.launchApp(context, packageName, Intent.FLAG_ACTIVITY_SINGLE_TOP);

    } else if (activityClass == null) {
      // The generic screen is not tied to one app, so it receives the target package in the "etpn"
      // extra.
      Intent i = new Intent(context, GenericPromoActivity.class);
      i.putExtra("source", AppSource.PHOTOSUITE_DRAWER.getFullName());
      i.putExtra("etpn", packageName);
      context.startActivity(i);
      return false;

    } else {
      Intent i = new Intent(context, activityClass);
      i.putExtra("source", AppSource.PHOTOSUITE_DRAWER.getFullName());
      context.startActivity(i);
    }
    // Every path returns false, so callers always go on to close the drawer.
    return false;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem) {
    // Items added by the constructor carry the suite group id; the single-mode menu uses its own
    // group.
    if (menuItem.getGroupId() == R.id.photography_suite_menu_group) {
      // A true result means no package is mapped to the id; the method then returns without
      // closing the drawer or calling the superclass.
      if (launchAppForMenuId(activity, menuItem.getItemId())) {
        return false; // no need to close drawers
      }
      closeDrawer();

    } else if (menuItem.getGroupId() == R.id.photography_suite_single_menu_group) {
      showSuiteDialog();
      closeDrawer();
    }

    // Also reached for items that belong to neither group.
    return super.onNavigationItemSelected(menuItem);
  }

  /**
   * Launches an app by menu item id
   * 
   * @return true if no app is mapped to the menu item id
   */
  private static boolean launchAppForMenuId(Context context, int menuId) {
    String pn = menuIdToPackage.get(menuId);

    Logger.checkTrue(pn != null);

    if (pn == null) {
      return true;
    }

    // launchApp always returns false, so a mapped id always yields false here.
    return launchApp(context, pn);

  }

  /**
   * Logs the dialog opening with the fixed label "suiteDialog" in place of a package name, then
   * shows the dialog through the activity's support fragment manager.
   */
  private void showSuiteDialog() {
    String thisSuite = AppUtils.getPackageName(activity);
    AnalyticsTracker.getInstance(activity).sendEvent("DrawerPhotographyApplicationClicked",
        "suiteDialog", thisSuite);

    AnalyticsFactory.getAnalytics().trackEvent("drawerPhotographyAppClicked",
        new String[] {"suiteDialog"});

    PhotographyAppsDialog dialog = new PhotographyAppsDialog();
    dialog.show(activity.getSupportFragmentManager(), null);
  }

  /**
   * Rebuilds the app list each time the dialog is created, with the same order and offer fallback
   * as the drawer but no hide list.
   */
  public static class PhotographyAppsDialog extends DialogFragment {

    /**
     * Each row launches its package and then dismisses this dialog.
     */
    private void setAppClickListener(View view, String packageName) {
      view.setOnClickListener(new AppClickListener(this, packageName));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      LayoutInflater inflater =
          getActivity().getLayoutInflater();

      final View customView =
          inflater.inflate(R.layout.photosuite_drawer_dialog, null);

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      // The OK button only dismisses the dialog.
      builder.setPositiveButton(android.R.string.ok, new DialogDismissListener(this));

      builder.setTitle(R.string.our_photography_apps);
      builder.setView(customView);

      LinearLayout container =
          (LinearLayout) customView.findViewById(R.id.dialog_menu_container);

      // The order is read from preferences again here, so the dialog reflects any change made
      // since the drawer was built.
      String[] packageNames = getDrawerPackageNames();

      final String thisPackage = AppUtils.getPackageName(getContext());
      for (String pn : packageNames) {
        if (pn.equals(thisPackage)) {
          continue;
        }

        View item = inflater.inflate(R.layout.photosuite_drawer_dialog_item, null);
        ImageView itemIcon = (ImageView) item.findViewById(R.id.item_icon);
        TextView itemText = (TextView) item.findViewById(R.id.item_text);
        // A row is inflated for every name but added to the container only when a known app or a
        // matching offer is found.
        if (registeredApps.containsKey(pn)) {
          AppEntry app = registeredApps.get(pn);
          itemIcon.setImageResource(app.iconResId);
          itemText.setText(app.titleResId);
          setAppClickListener(item, pn);
          container.addView(item);

        } else {
          List<Offer> offers = IxnerenAds.get().getOffers();
          if (offers != null) {
            boolean foundIt = false;
            Offer offer = null;
            for (Offer off : offers) {
              String packageName = off.getId();
              if (packageName.startsWith(".")) {
                packageName = "com.ixneren" + packageName;
              }

              if (packageName.equals(pn)) {
                offer = off;
                foundIt = true;
                break;
              }
            }

            if (foundIt && null != offer) {
              // Offer icons come from the same file-or-default loader that the drawer menu uses.
              Bitmap iconBmp = loadMenuIcon(getContext(), offer);
              itemIcon.setImageBitmap(iconBmp);
              itemText.setText(offer.getTitle());
              setAppClickListener(item, pn);
              container.addView(item);
            }
          }

        }

      }

      AlertDialog dialog = builder.create();

      return dialog;
    }


  }
}
