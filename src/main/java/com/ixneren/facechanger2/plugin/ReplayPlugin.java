/*
 * Runs an editor tool that plays a movie of a document's edits, built by MakingOfMovieBuilder, in
 * a player shown as a secondary toolbar. createToolbarView inflates both layouts, sets the view
 * fields and hands small listener classes a reference back to this plugin, so it must run before
 * any other method touches player, playerLayout or the buttons. resetUndoState sizes the player to
 * 16:9, reads the title and timing from the document, then calls loadMovie and starts playback;
 * toggleDirection and the title and timing listeners also rebuild through loadMovie. The
 * controller's callbacks keep the play/stop button in step with playback.
 */
package com.ixneren.facechanger2.plugin;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.video.LeftRightButton;
import com.ixneren.common.android.video.MoviePlayerController;
import com.ixneren.common.android.video.MoviePlayerView;
import com.ixneren.common.android.video.PlayStopButton;
import com.ixneren.facechanger2.MakingOfMovieBuilder;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.plugins.PhotoTool;

/**
 * Plugin for replaying image creating steps in video form.
 */
public class ReplayPlugin extends PhotoTool implements MoviePlayerController.PlaybackListener {

  /**
   * Width over height, about 1.78; used both to fit the player into the screen and as the player's
   * frame ratio.
   */
  static final private float VIDEO_RATIO = 16.0f / 9.0f;

  /**
   * Package-private so TimingOptionListener and TitleInputListener can restart playback after
   * rebuilding the movie.
   */
  MoviePlayerView player;
  private PlayStopButton playStopButton;
  private LeftRightButton directionButton;
  private ImageView speedButton;
  private MoviePlayerController playbackController;
  private RadioGroup timingRadioGroup;
  private View playerLayout;
  private View timingMenuView;


  /**
   * TitleInputListener sets this to null when the entered text equals defaultTitle, while
   * loadMovieTitle replaces a null document title with defaultTitle.
   */
  String movieTitle;
  /**
   * Set only in onHostPause, so it stays null until the host has paused once.
   */
  String defaultTitle;
  /**
   * Copied from the document in resetUndoState, changed by TimingOptionListener, and read by
   * showSpeedMenu to pick the checked radio button.
   */
  Document.TimingOption timingOption = Document.TimingOption.NORMAL;

  @Override
  public void onHostPause() {
    // Turns interaction off and builds the default title by putting the app name into the
    // default_movie_title string.
    setInteractive(false);
    String appName = getContext().getString(R.string.app_name);
    defaultTitle = getContext().getResources().getString(R.string.default_movie_title, appName);
  }

  @Override
  public void stopIfRunning() {
    super.stopIfRunning();
  }

  @Override
  public void onImageChanged() {
    // Pauses playback before the base class reacts to the new image, as clearUndo does before
    // clearing.
    player.pause();
    super.onImageChanged();
  }
  @Override
  public void resetUndoState() {
    super.resetUndoState();
    setTouchMode(TouchMode.BLOCK);
    setToolbarColor(getContext().getResources().getColor(R.color.photosuite_editor_background_editview));
    showSecondaryToolbar(playerLayout, -1, 0);
    playerLayout.setVisibility(View.VISIBLE);

    int padding = (int) DensityUtils.dpToPx(getContext(), 12);
    int maxWidth = getHost().getScreenWidth() - 2 * padding;
    int maxHeight = getHost().getScreenHeight() - 2 * padding;

    // Starts from the full padded area and shrinks one side to keep 16:9: for 1000x1800 available,
    // heightForWidth is 562.5, so height becomes 562 and width stays 1000; for 1800x900, 900 is
    // not above 1012.5, so width becomes 1600 and height stays 900.
    int width = maxWidth;
    int height = maxHeight;

    float heightForWidth = width / VIDEO_RATIO;
    if (height > heightForWidth) {
      height = (int) heightForWidth;
    }
    else {
      float widthForHeight = height * VIDEO_RATIO;
      if (width > widthForHeight) {
        width = (int) widthForHeight;
      }
    }

    player.getLayoutParams().width = width;
    player.getLayoutParams().height = height;
    // The layout params are changed in place, so requestLayout is needed for the new size to take
    // effect.
    player.requestLayout();

    // The title and timing option are refreshed from the document before the movie is rebuilt for
    // the current direction and played.
    loadMovieTitle();
    timingOption = getHost().getDocument().getTimingOption();
    loadMovie();
    player.startPlayback(300);
  }

  @Override
  protected void clearUndo() {
    player.pause();
    super.clearUndo();
  }

  @Override
  public View createToolbarView() {
    View view = getLayoutInflater().inflate(R.layout.plugin_replay, null);
    playStopButton = (PlayStopButton) view.findViewById(R.id.play_stop);
    playStopButton.setOnClickListener(new PlayPauseClickListener(this));

    directionButton = (LeftRightButton) view.findViewById(R.id.direction);
    // The direction starts at RIGHT, which getDirection maps to ORIGINAL_TO_EDITED.
    directionButton.setState(LeftRightButton.Side.RIGHT);
    directionButton.setOnClickListener(new DirectionClickListener(this));

    view.findViewById(R.id.title).setOnClickListener(new TitleClickListener(this));

    speedButton = (ImageView) view.findViewById(R.id.speed);
    speedButton.setOnClickListener(new SpeedClickListener(this));

    // The player lives in a separate layout, which resetUndoState shows through
    // showSecondaryToolbar.
    playerLayout = getLayoutInflater().inflate(R.layout.plugin_replay_secondary, null);
    player = (MoviePlayerView) playerLayout.findViewById(R.id.player);
    player.setFrameWidthToHeightRatio(VIDEO_RATIO);
    player.setShowButtonsAtEnd(true);
    player.setOnShareClickListener(new ShareClickListener(this));
    playbackController = new MoviePlayerController(player);
    // Registering this plugin makes onStarted, onResumed, onPaused and onCompleted drive the
    // play/stop button.
    playbackController.setListener(this);

    return view;
  }

  @Override
  public boolean onMenuItem(int menuId){
    // Only the share-video item is handled; any other id returns false.
    switch (menuId) {
      case R.id.menu_share_video:
        shareMakingOf();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onResumed(MoviePlayerController controller) {
    // Resumed and started set STOP, while completed and paused set PLAY.
    playStopButton.setState(PlayStopButton.PlayState.STOP);
  }

  @Override
  public void onCompleted(MoviePlayerController controller) {
    playStopButton.setState(PlayStopButton.PlayState.PLAY);
  }

  @Override
  public void onPaused(MoviePlayerController controller) {
    playStopButton.setState(PlayStopButton.PlayState.PLAY);
  }

  @Override
  public void onStarted(MoviePlayerController controller) {
    playStopButton.setState(PlayStopButton.PlayState.STOP);
  }

  final void togglePlayback() {
    // Picks resume or pause from the player's own paused flag, not from the button's state.
    if (player.isPaused()) {
      player.resume();
    }
    else {
      player.pause();
    }
  }

  final void toggleDirection() {
    // The new side must be set before loadMovie, because getDirection reads it to pick the movie
    // direction; LEFT becomes RIGHT and any other state becomes LEFT.
    LeftRightButton.Side state = directionButton.getState();
    if (state == LeftRightButton.Side.LEFT) {
      directionButton.setState(LeftRightButton.Side.RIGHT);
    }
    else {
      directionButton.setState(LeftRightButton.Side.LEFT);
    }
    loadMovie();
    player.startPlayback(300);
    // MakingOfThread calls DocumentStorage.deleteVariants with the TheMakingOf_ label and this
    // document's id on a background thread, after the new movie is built.
    new MakingOfThread(this).start();
  }

  private void loadMovieTitle(){
    Document doc = getHost().getDocument();
    movieTitle = doc.getMovieTitle();

    // defaultTitle may itself still be null here if onHostPause has not run yet.
    if (movieTitle == null) {
      movieTitle = defaultTitle;
    }
  }

  final void showTitleDialog(){
    // Pauses first; OK hands the edited text to TitleInputListener, while Cancel has no listener
    // and only closes the dialog.
    player.pause();
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
    dialogBuilder.setTitle(R.string.movie_title);

    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    View view = layoutInflater.inflate(R.layout.plugin_replay_title_input, null);
    dialogBuilder.setView(view);

    EditText titleEditText = (EditText) view.findViewById(R.id.title);
    titleEditText.setText(movieTitle);

    dialogBuilder.setPositiveButton(android.R.string.ok, new TitleInputListener(this, titleEditText));
    dialogBuilder.setNegativeButton(android.R.string.cancel, null);
    dialogBuilder.create().show();
  }

  final void showSpeedMenu() {
    player.pause();

    Document doc = getHost().getDocument();
    // The menu and its listener are created once, so the listener keeps the Document fetched on
    // this first call.
    if (timingMenuView == null) {
      timingMenuView = getLayoutInflater().inflate(R.layout.plugin_replay_menu_timing, null);
      timingRadioGroup = (RadioGroup) timingMenuView.findViewById(R.id.radio_timing_option);
      timingRadioGroup.setOnCheckedChangeListener(new TimingOptionListener(this, doc));
    }
    int checkedId;

    // SHORT checks the short button; NORMAL or any other option checks the normal one.
    if (timingOption == Document.TimingOption.SHORT) {
      checkedId = R.id.radio_timing_option_short;
    }
    else {
      checkedId = R.id.radio_timing_option_normal;
    }

    timingRadioGroup.check(checkedId);
    showSecondaryViews(timingMenuView, speedButton);
  }

  final void shareMakingOf() {
    player.pause();

    // The direction travels as its enum name, such as ORIGINAL_TO_EDITED, under the mdr extra;
    // LocalBroadcastManager delivers it only to receivers registered in this app's process.
    Intent intent = new Intent("com.ixneren.facechanger2.CREATE_MAKING_OF_VIDEO");
    intent.putExtra("mdr", getDirection().name());
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  /**
   * Builds the movie for the current direction and loads it into the player.
   */
  final void loadMovie() {
    Document document = getHost().getDocument();
    String documentId = getHost().getDocumentId();

    MakingOfMovieBuilder.Direction paintsType = getDirection();
    MakingOfMovieBuilder builder = new MakingOfMovieBuilder();
    // The player receives the result's script, while the controller receives the resource id of
    // its output uri.
    MakingOfMovieBuilder.Result result = builder.buildMovie(getContext(), documentId, document, paintsType);
    player.setScript(result.getMovieBuilder());
    playbackController.setResourceId(result.getOutputUri().getResourceId(getContext()));
    // STOP is shown because every shown caller starts playback right after loading.
    playStopButton.setState(PlayStopButton.PlayState.STOP);
  }

  private MakingOfMovieBuilder.Direction getDirection() {
    // RIGHT maps to ORIGINAL_TO_EDITED and LEFT to EDITED_TO_ORIGINAL; this choice feeds both
    // loadMovie and the share broadcast.
    MakingOfMovieBuilder.Direction type;
    if (directionButton.getState() == LeftRightButton.Side.RIGHT) {
      type = MakingOfMovieBuilder.Direction.ORIGINAL_TO_EDITED;
    }
    else {
      type = MakingOfMovieBuilder.Direction.EDITED_TO_ORIGINAL;
    }
    return type;
  }
}
