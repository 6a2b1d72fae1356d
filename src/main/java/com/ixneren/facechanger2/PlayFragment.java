/*
 * Play tab page that lists photobooth, quiz and diff game cards, plus an optional sponsored ad
 * section, in a content grid. onCreate records a static instance and creates an in-feed ad only
 * when remote ads are off. onCreateView creates the card builders, may consume a stored deep-link
 * quiz id to start that quiz, inflates the grid and starts a background preload. refreshGrid
 * rebuilds every row. It runs after the grid's first layout, after the preload finishes, and on
 * resume once the grid has a width. The photobooth, sponsored and spacer rows are created on first
 * use and reused across refreshes.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.gallerygrid.ContainerRowItem;
import com.ixneren.common.android.gallerygrid.ContentGridView;
import com.ixneren.common.android.gallerygrid.FixedHeightRowItem;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.common.android.gallerygrid.TitleRowItem;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.facebook.InfeedAd;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.TabbedPage;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.diffgame.DiffGameCardBuilder;
import com.ixneren.photosuite.games.diffgame.DiffGameRepository;
import com.ixneren.photosuite.games.quiz.QuizActivity;
import com.ixneren.photosuite.games.quiz.QuizDeepLinkHandler;
import com.ixneren.photosuite.games.quiz.QuizGalleryBuilder;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import app.ads.FeatureNames;
import app.startup.AppSettings;
import app.startup.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends Fragment implements TabbedPage {

  /**
   * Set in onCreate and cleared in onDestroy, so getInstance returns null when no fragment is
   * alive.
   */
  private static PlayFragment instance;

  public static PlayFragment getInstance() {
    return instance;
  }

  private static final String TAG = "x";

  /**
   * Created in onCreateView, and refreshGrid uses it without a null check.
   */
  private QuizGalleryBuilder quizCards = null;
  private DiffGameCardBuilder diffGameCards = null;
  private RowItem spacerCard = null;
  private ContainerRowItem photoboothCard;
  /**
   * Package-visible so FacebookLoginListener can show it. It starts hidden until the ad is ready.
   */
  TitleRowItem sponsoredCard;

  /**
   * Package-visible so OnGridLayoutListener can unregister from it.
   */
  ContentGridView contentGrid;
  private FrameLayout contentContainer;

  /**
   * 16dp in pixels, used as the card top margin and passed to the card builders.
   */
  private int gridSpacing;

  /**
   * Created only when remote ads are off.
   */
  private InfeedAd facebookAds;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;

    final boolean hasRemoteAds = AppSettings.getInstance(getContext()).isHasRemoteAds();

    if (!hasRemoteAds) {
      facebookAds = new InfeedAd(getContext(), FeatureNames.nameOf(FeatureNames.Feature.FB_PLAY_TAB), 0, new FacebookLoginListener(this));
    }

  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_play, container, false);

    gridSpacing = (int) DensityUtils.dpToPx(getActivity(), 16);

    quizCards = new QuizGalleryBuilder(getActivity());

    if (FeatureFlags.isAdsEnabled()) {
      // The same 105 is passed to the quiz cards and to QuizActivity below.
      QuizDeepLinkHandler handler = new QuizDeepLinkHandler(getMainActivity(), 105);
      handler.handleLaunchIntent();
    }

    AppSettings appSettings = AppSettings.getInstance(getMainActivity());

    // The id is cleared and saved before it is used, so a deep link is acted on once.
    final String lastDownloadId = appSettings.getLastDownloadId();
    if (lastDownloadId != null) {
      appSettings.setLastDownloadId(null);
      appSettings.savePersistently(getContext());

      QuizManager quizManager = QuizManager.get(getContext());
      // Waits here until the quizzes are loaded, so getQuiz can find the id.
      quizManager.awaitLoaded();

      Quiz quiz = quizManager.getQuiz(lastDownloadId);

      if (quiz != null) {
        // Uses three random answers from the quiz's first question. This assumes the quiz has at
        // least one question.
        String[] factors =
            quiz.getQuestions().get(0).getRandomAnswers(3);

        QuizActivity.startQuiz(
            getActivity(), quiz.getQuizId(), factors, -1, null, 105);
      } else {
        String message =
            "No quiz found for id from our deep link [" + lastDownloadId + "]";
        LogRegistry.getLogger()
            .logException(new IllegalStateException(message));
        Logger.error(TAG, message);
      }
    }

    diffGameCards = new DiffGameCardBuilder(getActivity());


    View contentGridContainerView = rootView.findViewById(R.id.content_grid_view_container);
    contentContainer = (FrameLayout) contentGridContainerView;

    setupGrid();

    new PreloadDataTask().execute();

    return rootView;
  }

  private void setupGrid() {
    // Clears the container so the new grid replaces any earlier one.
    contentContainer.removeAllViews();
    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
    contentGrid =
        (ContentGridView) layoutInflater.inflate(R.layout.gallery_contentgrid, null);
    contentContainer.addView(contentGrid);
    // The grid has no size until its first layout, so the first refresh is deferred to that point.
    contentGrid
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(new OnGridLayoutListener(this));
  }

  @Override
  public void scrollToTop() {
    if(contentGrid != null) {
      contentGrid.smoothScrollToPosition(0);
    }
  }

  /**
   * Loads quiz and diff game data off the UI thread, then refreshes the grid if the fragment's
   * activity still exists.
   */
  private class PreloadDataTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    public PreloadDataTask() {
      // The context is captured on the thread that creates the task.
      this.context = getContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      QuizManager.get(context).awaitLoaded();
      // The result is discarded; the call is made only for its loading work.
      DiffGameRepository.getInstance(context).isAvailable();
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // Skips the refresh if the activity was destroyed, or this fragment removed, while loading.
      if (PlayFragment.this.getActivity() != null && !AppUtils.isActivityDestroyed(PlayFragment.this.getActivity())) {
        refreshGrid();
      }
    }
  }

  @Override
  public void onDestroy() {
    instance = null;
    super.onDestroy();
  }

  @Override
  public void onResume() {
    // A width of 0 means the grid is not laid out yet, and OnGridLayoutListener will refresh it
    // later.
    if (contentGrid.getWidth() > 0) {
      refreshGrid();
    }
    super.onResume();
  }

  public MainActivity getMainActivity() {
    return (MainActivity) getActivity();
  }

  public void refreshGrid() {
    // Skips rebuilds that arrive after the fragment is detached or before it is added.
    if (!isAdded() || isDetached()) {
      return;
    }

    // Row order is photobooth, quizzes, diff games, the sponsored title and ad items, then the
    // spacer.
    List<RowItem> cards = new ArrayList<>();

    addPhotoboothCard(cards);
    quizCards.addCards(cards, gridSpacing, 105);
    diffGameCards.addCards(cards, gridSpacing, 108);
    if (!AppSettings.getInstance(getContext()).isHasRemoteAds()) {
      // Created once and kept, so the visibility that FacebookLoginListener sets survives later
      // rebuilds.
      if (sponsoredCard == null) {
        sponsoredCard = new TitleRowItem(getResources().getString(R.string.sponsored_game), false);
        sponsoredCard.setTopMargin(gridSpacing);
        sponsoredCard.setVisible(false);
      }
      cards.add(sponsoredCard);
      facebookAds.addToItems(cards);
    }

    if (spacerCard == null) {
      // A 128dp blank row that ends the list.
      int cardItemHeight = (int) DensityUtils.dpToPx(getActivity(), 128);

      spacerCard = new FixedHeightRowItem(cardItemHeight);
    }

    // spacer after the last card
    cards.add(spacerCard);

    contentGrid.setRows(cards);

    // Runs after setRows so the quiz builder can wire up the rows now in the grid.
    quizCards.attachListeners(cards);
  }

  private void addPhotoboothCard(List<RowItem> cards) {
    // Built and given its click listener once, then reused on each refresh.
    if (photoboothCard == null) {
      photoboothCard = new ContainerRowItem(R.layout.photobooth_gallery_card);
      photoboothCard.setTopMargin(gridSpacing);
      photoboothCard.setClickListener(new PhotoboothCardClickListener(this));
    }

    cards.add(photoboothCard);
  }

  @Override
  public boolean isAdShowing() {
    // True only when an ad object exists and has loaded.
    return facebookAds != null && facebookAds.isLoaded();
  }

  public void setFacebookAdVisible(boolean isVisible) {

  }

  @Override
  public void clearSelection() {

  }

  @Override
  public void onLayoutReady() {

  }

  @Override
  public void refresh() {

  }

  @Override
  public void refresh(boolean clearCache) {

  }

  /**
   * TabbedPage members with no role on this page return 0 and null or do nothing.
   */
  @Override
  public int getTotalCount() {
    return 0;
  }

  @Override
  public List<String> getItemNames() {
    return null;
  }
}
