/*
 * Sets up the app's shared services once per process in onCreate, before any activity starts.
 * Crash reporting comes first. App-wide configuration and its remote defaults follow, then the
 * content pack manager, ads and feature names, and face detection with its caches. Next the static
 * holders are filled with this app's editor model, controller, views, panels, filters and
 * providers. The periodic notification job is scheduled last, after JobsHolder has its game
 * provider. The application also acts as its own SocialProvider, supplying the Facebook
 * permissions and Instagram credentials below.
 */
package com.ixneren.facechanger2;

import android.app.Application;
import android.content.Context;

import app.ads.FeatureNames;
import app.ads.OnLoadInterstitial;
import app.analytics.CrashReporter;
import app.content.unlock.ContentPackManager;
import app.startup.AppSettings;
import app.startup.FontInstallListener;
import app.startup.StartupTasks;

import com.cyleno.CyleNo;
import com.ixneren.ads.lib.BannerManager;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppInitializer;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.experiments.Experiments;
import com.ixneren.common.android.instagram.InstagramUser;
import com.ixneren.common.android.launcher.ListenerRegistry;
import com.ixneren.face.manipulation.facedetection.DefaultFaceProvider;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInfoCache;
import com.ixneren.facebook.ArrayProvider;
import com.ixneren.facechanger2.editor.FaceChangerEditor;
import com.ixneren.facechanger2.editor.FaceChangerTools;
import com.ixneren.facechanger2.editor.FaceInfoInvalidator;
import com.ixneren.facechanger2.editor.FilterProvider;
import com.ixneren.facechanger2.editor.MakingOfController;
import com.ixneren.facechanger2.editor.TabPagerAdapter;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.photosuite.ads.DocListPromo;
import com.ixneren.photosuite.drawer.PhotographyDrawer;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.gallery.EditorControllerHolder;
import com.ixneren.photosuite.editor.gallery.EditorItemProviderHolder;
import com.ixneren.photosuite.editor.gallery.EditorModelHolder;
import com.ixneren.photosuite.editor.gallery.EditorViewHolder;
import com.ixneren.photosuite.editor.gallery.FilterProviderHolder;
import com.ixneren.photosuite.editor.gallery.JobsHolder;
import com.ixneren.photosuite.editor.gallery.NamedValue;
import com.ixneren.photosuite.editor.gallery.NamedValueHolder;
import com.ixneren.photosuite.editor.gallery.PanelControllerHolder;
import com.ixneren.photosuite.editor.gallery.SocialProvider;
import com.ixneren.photosuite.editor.gallery.SocialProviderHolder;
import com.ixneren.photosuite.firebase.notifications.FcmMessagingService;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.diffgame.DiffGameRepository;
import com.ixneren.photosuite.jobs.PeriodicTaskService;
import com.ixneren.photosuite.jobs.PhotosuiteNotificationManager;

/**
 * Wires the app's parts together at start: crash reporting, remote configuration, content packs,
 * ads, and the editor's holders.
 */
public class IxnerenApplication extends Application implements SocialProvider {

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();

        // Crash reporting is set up before any other step, so it is already in place if a later
        // step fails.
        CrashReporter.init(context);
        // Each argument of setRemoteDefaults is one part's defaults. The final array holds the
        // app's own settings as alternating keys and values, so "l6threshold" pairs with "5" and
        // "customImagesDescriptorFileNames" with an empty value.
        AppInitializer.initialize(context, new AppInitializer.AppConfig.Builder()
                .setAdMobAppId("ca-app-pub-0000000000000000~0000000000")
                .setAnalyticsTrackingId(context, "fc2-analytics")
                .enableGoogleAnalytics(context, "UA-00000000-1", 30)
                .initAnalytics(context)
                .setRemoteDefaults(AppSettings.getDefaultSettings(), DocListPromo.getDefaultSettings(),
                        PhotographyDrawer.getDefaultDrawerOrder(), Experiments.getRemotePrefsDefaults(),
                        IxnerenAds.getRemoteConfigDefaultValues(), OnLoadInterstitial.defaults(),
                        QuizManager.getConfigKeys(), DiffGameRepository.startLoading(), new String[] {
                                "googleMapDecodingAllowed", "false",
                                "l6handleArbitaryRotations", "false",
                                "l6threshold", "5",
                                "showSendVideoRenderingReportButton", "false",
                                "customImagesDescriptorFileNames", "",
                                "terms_url", "https://content.example/terms.html"})
                .build());

        // One packs directory is shared by the content pack manager and the font install listener,
        // so both work on the same files.
        String packsDir = StorageDirs.getPacksDir(context);
        ContentPackManager.getInstance().init(context, "https://content.example/packs/", packsDir,
                new FontInstallListener(context, packsDir));
        StartupTasks.run(context);

        CyleNo.init(context, "fc2");
        IxnerenAds.initApp(context);
        BannerManager.setSlotId("fc2_banner");
        OnLoadInterstitial.init(context, "fc2_on_load", 1, null);
        // Each call ties a shared ad or promo feature to this app's own name; every name here
        // starts with fc2_.
        FeatureNames.register(FeatureNames.Feature.PIQ_APP_OF_THE_DAY, "fc2_app_of_the_day");
        FeatureNames.register(FeatureNames.Feature.FB_EXTENSIONS_LIST, "fc2_extensions_list");
        FeatureNames.register(FeatureNames.Feature.FB_POST_SHARE_WALL, "fc2_post_share_wall");
        FeatureNames.register(FeatureNames.Feature.FB_DOC_LIST, "fc2_doc_list");
        FeatureNames.register(FeatureNames.Feature.FB_DOC_LIST_2ND, "fc2_doc_list_2nd");
        FeatureNames.register(FeatureNames.Feature.FB_QUIZ_ACTIVITY, "fc2_quiz");
        FeatureNames.register(FeatureNames.Feature.FB_PLAY_TAB, "fc2_play_tab");

        DefaultFaceProvider.setContext(context);
        FaceDetectionManager.init(context);
        // Face info is cached in a faceinfo folder under the app's private files directory.
        FaceInfoCache.init(FileUtils.joinPath(getFilesDir().getAbsolutePath(), "faceinfo"));
        // The face database is loaded only when init returns true, and the load runs in the
        // background so it does not hold up startup.
        if (FaceDatabase.init(context, FaceDatabase.DatabaseType.SAVE_FACE_RECTS)) {
            AppUtils.runInBackground(() -> FaceDatabase.getInstance().loadIfNeeded(context));
        }

        // The holders below give the shared editor code this app's face changer parts: its tools
        // model, editor, tab pager, face info invalidator and making-of panel.
        EditorModelHolder.setModel(new FaceChangerTools());
        EditorControllerHolder.setProvider(FaceChangerEditor::new);
        EditorItemProviderHolder.setProvider(TabPagerAdapter::new);
        EditorViewHolder.setProvider(FaceInfoInvalidator::new);
        PanelControllerHolder.setPanel(new MakingOfController());
        FilterProviderHolder.setFilterProvider(new FilterProvider());
        NamedValueHolder.setNamedValue(new NamedValue("terms", "terms_url"));
        // SocialProviderHolder gets the application itself, so social lookups go to
        // getFacebookPermissions and getInstagramUser below.
        SocialProviderHolder.setProvider(this);
        ListenerRegistry.setInstance(PhotosuiteNotificationManager.getInstance());
        // The messaging service gets a function that returns the number of saved documents for a
        // given context.
        FcmMessagingService.init(c -> DocumentStorage.listDocumentIds(c).size());
        // JobsHolder receives the game notification provider before the periodic job is scheduled
        // on the next line.
        JobsHolder.setJobs(new GameNotificationProvider(context));
        PeriodicTaskService.scheduleJob(context, PeriodicTaskService.ScheduleMode.ON_SCHEDULE);
    }

    @Override
    public ArrayProvider getFacebookPermissions() {
        // Only the user_photos permission is requested; the provider builds a new array on each
        // call.
        return () -> new String[] {"user_photos"};
    }

    /** No Instagram client credentials ship with the app; the sign-in ends at its redirect URI. */
    @Override
    public InstagramUser getInstagramUser() {
        // Each call builds a new anonymous user.
        return new InstagramUser() {
            public String getClientId() {
                return "";
            }

            public String getClientSecret() {
                return "";
            }

            public String getRedirectUri() {
                // When InstagramClient is given this redirect URI, its login treats any page whose
                // URL starts with it as the end of sign-in and reads the access token from that
                // page's fragment.
                return "https://content.example/instagram_redirect";
            }
        };
    }
}
