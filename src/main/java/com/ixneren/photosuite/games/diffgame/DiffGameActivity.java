/*
 * Runs rounds of a spot-the-difference game. onCreate chooses a level from saved state, from the
 * launch extra or from the repository's next pick. startPreGame then downloads both images through
 * DiffGameSharer, and setGameState shows the layout that matches PRE_GAME, GAME or END_GAME.
 * handleTouch maps a touch into bitmap pixels and matches it against the level's relative diff
 * points: correct taps add the whole seconds left to the score, and wrong taps subtract a penalty.
 * The countdown lives only while the state is GAME; it is cancelled in onPause and rebuilt from
 * timeLeftMs in onResume. The end screen grades the share of diffs found, preloads another level's
 * first image and offers sharing.
 */
package com.ixneren.photosuite.games.diffgame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.NotificationLaunch;
import com.ixneren.common.android.ShareBuilder;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.TipHandlerRegistry;
import com.ixneren.common.android.sound.SoundPlayer;
import com.ixneren.common.geometry.Point2;
import com.ixneren.common.geometry.Segment;
import com.ixneren.photosuite.games.diffgame.DiffGameSharer.ImageScope;
import com.ixneren.photosuite.games.diffgame.DiffGameSharer.ShareListener;

import photosuite.app.res.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiffGameActivity extends Activity {
  
	static final String TAG = DiffGameActivity.class.getSimpleName();
	private static final String ARG_LEVEL_ID = "lvlid";
	/**
	 * Saved-state keys. onSaveInstanceState writes all four together, and onCreate restores from
	 * them only when the current game id key is present, so the other three can be read without
	 * checks.
	 */
	private static final String STATE_SAVED_DIFF_IDS = "sgd";
	private static final String STATE_SAVED_SCORE = "ss";
	private static final String STATE_SAVED_CURRENT_GAME_ID = "sdfi";
	private static final String STATE_SAVED_TIMER_LEFT_MS = "stl";
			
	/**
	 * Subtracted on every miss, with the score floored at zero; for example a score of 2 becomes
	 * 0, not -1.
	 */
	private static final int WRONG_TAP_SCORE_PENALTY = 3;

	
	static boolean sBooted;
	
	/**
	 * Stays null when the repository is unavailable in onCreate. Every method that reads it
	 * assumes a level was chosen.
	 */
	DiffGame currentGame;
	/**
	 * Picked while the end screen is built and consumed by startNextGame, which clears it so the
	 * next end screen picks again.
	 */
	DiffGame nextGame;

	private View preGameLayout;
	private View playNextButton;
	View nextGameProgress;
	ViewGroup gameLayout;
	private ScrollView afterGameLayout;
	private LinearLayout adPlaceholder;
	
	DiffImageView leftImageView;
	DiffImageView rightImageView;
	View diffsHint;
	
	private ImageView nextGameImage;
	
	TextView timerText;
	private TextView scoreText;
	private TextView diffsText;
	
	private CountDownTimer gameTimer;
	/**
	 * Remaining round time in milliseconds. It is saved across recreation, seeds each new
	 * GameCountDownTimer, and its whole seconds are the points a correct tap earns.
	 */
	long timeLeftMs;
	
	SoundPlayer soundPlayer;
	/**
	 * Ids of diffs already found. Its size against the level's diff count drives the counter text,
	 * the completion check and the end-screen grade.
	 */
	Set<String> foundDiffIds;
	/**
	 * Local image file that shareResult turns into a content URI for the share intent.
	 */
	String shareImagePath;
	private int score;
	Typeface gameFont;
	private ShareBuilder shareDialog;
	
	Animation infiniteRotateAnimation;
	private Animation diffsTextAnimation;
	private Animation scoreTextAnimation;
	Animation flashHintAnimation;
	
	/**
	 * resumeTimer creates a countdown only when this is true; startNextGame resets it for the new
	 * round.
	 */
	boolean timerStarted;
	
	private GameState gameState;
	
	/**
	 * -1 means not yet measured. handleTouch fills both values from the left bitmap on the first
	 * tap, and startNextGame resets them because the next level's images may differ in size.
	 */
	private int imageWidth = -1;
	private int imageHeight = -1;
	
	android.support.v4.view.GestureDetectorCompat leftGestureDetector;
	android.support.v4.view.GestureDetectorCompat rightGestureDetector;
	
	private View.OnTouchListener hintTouchListener = new HintTouchListener(this);
  
 
  /**
   * setGameState makes exactly one of the three layouts visible per state.
   */
  static enum GameState {
  	PRE_GAME,
  	GAME,
  	END_GAME
  }

  /**
   * The first back press closes an open share dialog and keeps the activity; otherwise back
   * behaves as usual.
   */
  @Override
  public void onBackPressed() {
	  if (shareDialog != null && shareDialog.isShowing()) {
		  shareDialog.dismiss();
		  shareDialog = null;
	  } else {
		  super.onBackPressed();
	  }
  }

  /**
   * Views, animations, share buttons and sounds are set up before the repository check, so an
   * early return still leaves an inflated screen, only with no level and no game started.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.photosuite_diffgame_activity);
    
    TipHandlerRegistry.get().attachActivity(this);

    preGameLayout = findViewById(R.id.preGameLayout);		
    gameLayout = (ViewGroup) findViewById(R.id.gameLayout );
    afterGameLayout = (ScrollView) findViewById(R.id.after_game_layout);
    diffsText = (TextView) findViewById(R.id.diffs_textview);
    View main_diffgame = findViewById(R.id.main_diffgame);
    leftImageView = (DiffImageView) main_diffgame.findViewById(R.id.image1);
    rightImageView = (DiffImageView) main_diffgame.findViewById(R.id.image2);
  	timerText = (TextView) findViewById(R.id.timer_textview);
  	scoreText = (TextView) findViewById(R.id.score_textview);
  	adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);
  	diffsHint = findViewById(R.id.diffs_hint);
  	
		diffsHint.setOnTouchListener(hintTouchListener);
		
  	infiniteRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.diffgame_infinite_rotate);
  	scoreTextAnimation = AnimationUtils.loadAnimation(this, R.anim.diffgame_rotate);
  	diffsTextAnimation = AnimationUtils.loadAnimation(this, R.anim.diffgame_rotate);
  	flashHintAnimation = AnimationUtils.loadAnimation(this, R.anim.diffgame_flash_hint);
  	setupShareButtons();
  	
  	// The list covers every sound this class plays, plus the tick sound.
  	soundPlayer = new SoundPlayer(this, new int[] {R.raw.quiz_complete, R.raw.quiz_correct, R.raw.quiz_wrong, R.raw.diffgame_tick, R.raw.diffgame_time_is_up, R.raw.diffgame_timer_start} , 3);
  	
    
    Intent intent = getIntent();
    new NotificationLaunch(intent).trackLaunch("DiffGame");
    Bundle extras = intent.getExtras();
    
    // If levels cannot be loaded, onCreate returns before any level is chosen; currentGame then
    // stays null and startPreGame is never reached.
    if (!DiffGameRepository.getInstance(this).isAvailable()) {
    	return;
    }
    
    // Priority is saved state first, then the level id extra from start(), then the repository's
    // own pick. Only the restored path keeps score, found diffs and remaining time.
    if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SAVED_CURRENT_GAME_ID)) {
    	String gameId = savedInstanceState.getString(STATE_SAVED_CURRENT_GAME_ID);
    	List<String> ids = savedInstanceState.getStringArrayList(STATE_SAVED_DIFF_IDS);
    	foundDiffIds = new HashSet<String>(ids);
    	currentGame = (DiffGame) DiffGameRepository.getInstance(this).getLevel(gameId);
    	score = savedInstanceState.getInt(STATE_SAVED_SCORE);
    	timeLeftMs = savedInstanceState.getLong(STATE_SAVED_TIMER_LEFT_MS);
    } else if (extras != null) {
    	String gameId = extras.getString(ARG_LEVEL_ID);
    	foundDiffIds = new HashSet<String>();
    	currentGame = (DiffGame) DiffGameRepository.getInstance(this).getLevel(gameId);
    	score = 0;
    	// getInitialTimeMs reads currentGame, so it must run after the level is assigned.
    	timeLeftMs = getInitialTimeMs();
    } else {
    	foundDiffIds = new HashSet<String>();
    	currentGame = (DiffGame) DiffGameRepository.getInstance(this).pickNextLevel();
    	score = 0;
    	timeLeftMs = getInitialTimeMs();
    }
    
    gameFont = Typeface.createFromAsset(getAssets(), "bangers.ttf");
    
    // Shows the restored or empty found count before the images load.
    updateDiffCount();
    
      
    startPreGame();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		soundPlayer.release();
	}

	/**
	 * Cancelling discards the timer object but keeps timeLeftMs, so onResume can continue the
	 * countdown from where it stopped.
	 */
	@Override
  protected void onPause() {
  	super.onPause();
  	if (gameState == GameState.GAME) {
	  	cancelTimer();
  	}
  }
	
	@Override
  protected void onResume() {
  	super.onResume();
  	// Only a running round gets its timer back; pre-game and end screens have none.
  	if (gameState == GameState.GAME) {
  		resumeTimer();
  	}
  }
	
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      
      // currentGame stays null when the repository was unavailable in onCreate; nothing to save then.
      if (currentGame == null) {
      	return;
      }
      savedInstanceState.putString(STATE_SAVED_CURRENT_GAME_ID, currentGame.getLevelId());
      savedInstanceState.putInt(STATE_SAVED_SCORE, score);
      savedInstanceState.putLong(STATE_SAVED_TIMER_LEFT_MS, timeLeftMs);
      // The Bundle stores an ArrayList, not a Set, so the found ids are copied into one; onCreate
      // rebuilds the HashSet from it.
      ArrayList<String> savedDiffIds = new ArrayList<String>(foundDiffIds.size());
      savedDiffIds.addAll(foundDiffIds);
      savedInstanceState.putStringArrayList(STATE_SAVED_DIFF_IDS, savedDiffIds);
  }
  
	
	@Override
	protected void onStart() {
		super.onStart();
		
		AnalyticsFactory.getAnalytics().startSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		AnalyticsFactory.getAnalytics().endSession(this);
	}

  /**
   * Tries the listed packages in array order and returns the first one that is installed; returns
   * null when none are.
   */
  private ApplicationInfo findPreferredShareApp() {
    PackageManager packageManager = getPackageManager();
    String[] appsInPriority = new String[] {
    		"com.whatsapp",
    		"com.tencent.mm",
    };
    
    for(String packageName : appsInPriority) {
    	try {
    		return packageManager.getApplicationInfo(packageName, 0);
    	} catch (PackageManager.NameNotFoundException e) {    		
    		// not installed, try the next one
    	}
    }
    
    return null;
  }
  
  /**
   * Converts the level's seconds to milliseconds; for example 90 becomes 90000.
   */
  private int getInitialTimeMs() {
  	return currentGame.getAvailableTimeInSeconds() * 1000;
  }
  
  private void hideNextGameViews() {
  	nextGameImage.setVisibility(View.GONE);
		playNextButton.setVisibility(View.GONE);
  }
  
  /**
   * Grades the fraction of diffs found: up to 0.3 is bad, up to 0.6 low, up to 0.95 high, and
   * above that perfect. For example, 4 of 7 gives 0.571, which is low. With 20 diffs, 19 found
   * gives exactly 0.95 and is still only high, so perfect needs every diff.
   */
  private void showEndScreen() {
  	TextView scoreView = (TextView)findViewById(R.id.end_screen_score);
  	scoreView.setText(getString(R.string.photosuite_quiz_score, score));
  	
  	int diffsCount = currentGame.getDiffPoints().size();
  	float ratio = ((float)foundDiffIds.size())/diffsCount;
  	
  	TextView scoreDescriptionView = (TextView) findViewById(R.id.score_description);
  	ImageView scoreBadge = (ImageView) findViewById(R.id.score_badge);
  	
  	if (ratio <= 0.3f) {
  		scoreDescriptionView.setText(R.string.photosuite_quiz_score_bad);
  	} else if (ratio <= 0.6f) {
  		scoreDescriptionView.setText(R.string.photosuite_quiz_score_low);
  	} else if (ratio <= 0.95f)  {
  		scoreDescriptionView.setText(R.string.photosuite_quiz_score_high);
  	} else {
  		scoreDescriptionView.setText(R.string.photosuite_quiz_score_perfect);
  	}
  	

  	if (ratio <= 0.95f) {
  		scoreBadge.setVisibility(View.GONE);
  	} else {
  		scoreBadge.setVisibility(View.VISIBLE);
  		// The fly-in needs a measured layout; at width zero the badge is shown without animation.
  		if (gameLayout.getWidth() > 0) {
    		AnimationSet set = new AnimationSet(true);
    		// The badge enters from one layout width to the left and a quarter height lower,
    		// shrinking from 3x, turning from 60 degrees and fading in, over 700 ms after a 200 ms
    		// delay.
    		set.addAnimation(new TranslateAnimation(-gameLayout.getWidth(), 0, gameLayout.getHeight()/4, 0));
    		set.addAnimation(new ScaleAnimation(3f, 1f, 3f, 1f));
    		set.addAnimation(new RotateAnimation(60f, 0f));
    		set.addAnimation(new AlphaAnimation(0f, 1f));
    		set.setDuration(700);
    		set.setStartOffset(200);
    		scoreBadge.startAnimation(set);
  		}
  	}
  	
		playNextButton = findViewById(R.id.play_next_button);
		
		// nextGameImage is null only on the first end screen, so the click listeners are attached
		// once and reused on later rounds.
		if (nextGameImage == null) {
	  	nextGameImage = (ImageView) findViewById(R.id.next_game_diff_image);
	  	nextGameProgress = findViewById(R.id.next_game_diff_image_progress);
	  	nextGameImage.setOnClickListener(new StartAnotherClickListener(this));
	
	  	View playAgainButton = findViewById(R.id.play_again_button);
			playAgainButton.setOnClickListener(new StartAgainClickListener(this));
		}
		
		// Clears the previous round's preview before a new one may start loading.
		nextGameImage.setImageBitmap(null);
		nextGameProgress.setVisibility(View.GONE);
		
		// Picks at most once per end screen. If the pick repeats the current level while more than
		// one level remains, it draws one more time.
		if (nextGame == null && DiffGameRepository.getInstance(this).hasMoreLevels()) {
			nextGame = (DiffGame) DiffGameRepository.getInstance(this).pickNextLevel();
			
			if (nextGame.getLevelId().equals(currentGame.getLevelId()) && DiffGameRepository.getInstance(this).getRemainingLevels().size() > 1) {
				nextGame = (DiffGame) DiffGameRepository.getInstance(this).pickNextLevel();
			}
		}
		
		if (nextGame != null) {
	  	nextGameImage.setVisibility(View.VISIBLE);
	  	playNextButton.setVisibility(View.VISIBLE);
	  	
	  	// Only the first image of the next level is fetched as its preview; the spinner stays
	  	// visible while it downloads.
	  	DiffGameSharer sharer = new DiffGameSharer(this);
			ShareListener callback = new LoadFailureCallback(this);
			nextGameProgress.setVisibility(View.VISIBLE);
	  	sharer.shareGame(nextGame, ImageScope.FIRST_IMAGE_ONLY, callback);
		} else {
			hideNextGameViews();
		}
		
		// Visibility is set directly rather than through setGameState, so gameState keeps its
		// earlier value at this point.
		afterGameLayout.setVisibility(View.VISIBLE);
		
		// Slides the end screen up from the height of the game layout over 300 ms, after scrolling
		// it back to the top.
		TranslateAnimation midGameAnimation = new TranslateAnimation(0, 0, gameLayout.getHeight(), 0);
		midGameAnimation.setDuration(300);
		midGameAnimation.setInterpolator(new DecelerateInterpolator());
		midGameAnimation.setAnimationListener(new GameOverAnimationListener(this));
		afterGameLayout.scrollTo(0, 0);
		afterGameLayout.startAnimation(midGameAnimation);
  }
  
  /**
   * Unlike finding every diff, running out of time does not mark the level done in the repository.
   */
  final void onTimeUp() {
  	soundPlayer.play(R.raw.diffgame_time_is_up);
  	showEndScreen();
  }
  
  final void onNextGameLoadFailed() {
  	hideNextGameViews();
  }
  
  private void setupShareButtons() {
    PackageManager packageManager = getPackageManager();
    
    // The preferred-app row is hidden when no listed app is installed; otherwise it shows that
    // app's icon and label and shares straight to it.
    View preferredShareLayout = findViewById(R.id.preferred_share_app_layout);
    ApplicationInfo preferredApp = findPreferredShareApp();
    if (preferredApp == null) {
    	preferredShareLayout.setVisibility(View.GONE);
    } else {
    	ImageView appIcon = (ImageView) preferredShareLayout.findViewById(R.id.app_icon_preferred_share_app);
    	TextView appLabel = (TextView) preferredShareLayout.findViewById(R.id.app_label_preferred_share_app);
    	
    	appIcon.setImageDrawable(preferredApp.loadIcon(packageManager));
    	appLabel.setText(preferredApp.loadLabel(packageManager));
    	
    	preferredShareLayout.setOnClickListener(new AppSelectClickListener(this, preferredApp));
    }
    
    // Both invite rows are always hidden; only the preferred-app row and the general share row
    // remain.
    findViewById(R.id.google_invite_layout).setVisibility(View.GONE);
    findViewById(R.id.fb_invite_layout).setVisibility(View.GONE);
    findViewById(R.id.general_share_layout).setOnClickListener(new NoAppClickListener(this));
  }
  
  final void showLoadError() {
	  android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
	  dialogBuilder.setTitle(R.string.error_loading_game);
	  dialogBuilder.setMessage(R.string.error_loading_game_description);
	  dialogBuilder.setPositiveButton(R.string.reload, new RetryClickListener(this));
	  dialogBuilder.setNegativeButton(R.string.exit, new ExitClickListener(this));
	  dialogBuilder.setOnCancelListener(new RetryCancelListener(this));	
	  dialogBuilder.create().show();
  }
  
  /**
   * Records the level start, shows the pre-game layout, clears highlights left from the last round
   * and downloads both images of currentGame.
   */
  final void startPreGame() {
  	DiffGameRepository.getInstance(this).onLevelStart(currentGame.getLevelId());
  	setGameState(GameState.PRE_GAME);
  	leftImageView.hideHighlight();
  	rightImageView.hideHighlight();
  	DiffGameSharer sharer = new DiffGameSharer(this);
  	ShareListener callback = new LevelLoadCallback(this);
  	sharer.shareGame(currentGame, ImageScope.ALL, callback);
  }
  
  /**
   * Resets all per-round state before startPreGame, which reads currentGame. nextGame is cleared
   * afterwards so the next end screen chooses a new one.
   */
  final void startNextGame() {
  	if (nextGame == null) {
  		return;
  	}
  	
  	currentGame = nextGame;
  	foundDiffIds = new HashSet<String>();
  	score = 0;
  	gameTimer = null;
  	timerStarted = false;
  	
  	timeLeftMs = getInitialTimeMs();
  	
  	// Views are clamped and refitted, and the cached image size is dropped, because the next
  	// level's bitmaps replace the current ones.
  	leftImageView.clampPan();
  	rightImageView.clampPan();
  	leftImageView.fitToScreen();
  	rightImageView.fitToScreen();
  	imageHeight = -1;
  	imageWidth = -1;
  	timerText.clearAnimation();
  	updateDiffCount();
  	startPreGame();
  	
  	nextGame = null;
  }
  
  /**
   * A zero time limit only hides the timer. Otherwise a countdown ticking every 1000 ms is built
   * from timeLeftMs, but only once the round has started and no timer is already live, so two
   * timers never run at once.
   */
  final void resumeTimer() {
  	if (currentGame.getAvailableTimeInSeconds() == 0) {
			// countdown timer hidden
			timerText.setVisibility(View.GONE);
		} else if (gameTimer == null && timerStarted) {
    	soundPlayer.play(R.raw.diffgame_timer_start);
    	gameTimer = new GameCountDownTimer(this, timeLeftMs, 1000);
    	gameTimer.start();
  	}
  }
  
  /**
   * Nulling the field lets resumeTimer build a fresh timer later.
   */
  private void cancelTimer() {
  	if (gameTimer != null) {
  		gameTimer.cancel();
  		gameTimer = null;
  	}
  }
  
  /**
   * Restarts the rotate animation, then shows the count as found / total, for example 3 / 7.
   */
  final void updateDiffCount() {
  	diffsText.clearAnimation();
  	diffsText.startAnimation(diffsTextAnimation);
  	
  	int diffsFound = foundDiffIds.size();
  	int allDiffs = currentGame.getDiffPoints().size();
  
  	diffsText.setText(diffsFound + " / " + allDiffs + " ");
  }
  
  final void updateScoreText() {
  	scoreText.clearAnimation();
  	scoreText.startAnimation(scoreTextAnimation);
  	scoreText.setText((String.valueOf(score)+ " "));
  }
	
	/**
	 * Launches for a result with the chosen level id as the extra that onCreate reads.
	 */
	public static void start(Activity activity, String levelId, int requestCode) {
		Intent intent = new Intent(activity, DiffGameActivity.class);
		intent.putExtra(ARG_LEVEL_ID, levelId);
		
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Uses the inverse of the left view's image matrix for touches on either view, so taps on the
	 * right image land correctly only while both views share the same zoom and pan. For example,
	 * with scale 2 and translate (10, 0), a touch at (110, 50) maps to bitmap pixel (50, 25).
	 * Returns false outside the bitmap and true for any hit or miss inside it.
	 */
	boolean handleTouch(MotionEvent event, DiffImageView touchedImage) {
		if (imageWidth <= 0) {
	  	imageWidth = leftImageView.getBitmap().getWidth();
	  	imageHeight = leftImageView.getBitmap().getHeight();
		}
		
		Matrix m = new Matrix();
  	leftImageView.getImageMatrix().invert(m);
  	
  	float[] arr = new float[2];
		arr[0] = event.getX();
		arr[1] = event.getY();
		m.mapPoints(arr);
		
		float imageX = arr[0];
		float imageY = arr[1];
		
		if (imageX < 0 || imageX > imageWidth || imageY < 0 || imageY > imageHeight) {
			// touched outside image
			return false;
		}
		
		// Null means no unfound diff lies within the 24 dp radius, which counts as a wrong tap.
		DiffPoint touchTarget = findNearestDiff(arr);
		
		if (touchTarget != null) {
			onCorrectTap(touchTarget);
		} else {
			onWrongTap(touchedImage, event);
		}
		
		return true;
	}
	
	/**
	 * decodeFile returns null on an unreadable file, which is turned into an IOException so
	 * callers can report a load error.
	 */
	void loadImageInto(String imagePath, DiffImageView imageView) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		
		if (bitmap == null) {
			throw new IOException("can load image: " + imagePath);
		}
		
		imageView.setBitmap(bitmap);
	}
	
	private void loadImage(String imagePath, ImageView imageView) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		
		if (bitmap == null) {
			throw new IOException("can load image: " + imagePath);
		}
		
		imageView.setImageBitmap(bitmap);
	}
	
	private void onWrongTap(DiffImageView touchedImage, MotionEvent event) {
		soundPlayer.play(R.raw.quiz_wrong);
		// The flash is drawn at the touch's view coordinates and lasts 1500 ms.
		touchedImage.flashWrongTap(event.getX(), event.getY(), 1500);
		score = Math.max(0, score - WRONG_TAP_SCORE_PENALTY);
		updateScoreText();
	}
	
	/**
	 * findNearestDiff skips found ids, so each diff is counted once. A tap with 45700 ms left adds
	 * 45 points, because the long division truncates. When the found count reaches the level's
	 * total, the timer stops, the level is marked done and the end screen opens.
	 */
	private void onCorrectTap(DiffPoint touchTarget) {
		soundPlayer.play(R.raw.quiz_correct);
		foundDiffIds.add(touchTarget.getId());
		leftImageView.addFoundPoint(touchTarget);
		rightImageView.addFoundPoint(touchTarget);
		updateDiffCount();
		
		score += timeLeftMs/1000;
		updateScoreText();
		
		if (foundDiffIds.size() == currentGame.getDiffPoints().size()) {
			cancelTimer();
			soundPlayer.play(R.raw.quiz_complete);
			
			DiffGameRepository.getInstance(this).markLevelDone(currentGame.getLevelId());

			showEndScreen();
		}
	}
	
	/**
	 * Diff coordinates are fractions of the image size; for example (0.5, 0.25) on an 800x600
	 * bitmap maps to (400, 150). A diff qualifies when it is unfound and closer than 24 dp, and
	 * among those the closest wins. minDistance moves only for accepted diffs, so a nearer found
	 * diff does not hide a farther unfound one.
	 */
	private DiffPoint findNearestDiff(float[] imagePoint) {
		List<DiffPoint> diffPoints = currentGame.getDiffPoints();
		DiffPoint nearest = null;
		float minDistance = Float.MAX_VALUE;
		Point2 mappedDiff = new Point2();
		
		for (DiffPoint diffPoint : diffPoints) {
			mappedDiff.set(diffPoint.getX() * imageWidth, diffPoint.getY() * imageHeight);
			float distance = Segment.distance(mappedDiff.x, mappedDiff.y, imagePoint[0], imagePoint[1]);
			if (distance < minDistance) {
				if (DensityUtils.pixelsToDp(this, distance) < 24) {
					if (!foundDiffIds.contains(diffPoint.getId())) {
						//allows to chose the nearest point which is also close enough
						nearest = diffPoint;	
						minDistance = distance;
					}
				}
			}
		}
		
		return nearest;
	}
	
	void shareResult(ApplicationInfo preferredApp) {
		ArrayList<Uri> imageFileUris = new ArrayList<Uri>();
		// Store link whose referrer carries the share source, this app's package and the level id.
		String googlePlayUrl = "https://play.google.com/store/apps/details?id=com.ixneren.facechanger2&referrer=utm_source%3D" + AppSource.DIFF_GAME_SHARE.getFullName() + "%26utm_campaign%3D" + AppUtils.getPackageName(this) + "%26ixnerenLink%3D" + currentGame.getLevelId();
		String diffsCount = getString(R.string.action_share);
		
		imageFileUris.add(StorageDirs.getFileUri(this, new File(shareImagePath)));
		
		// With a preferred app, the share intent goes straight to that package. Otherwise a
		// chooser dialog is kept in shareDialog so onBackPressed can dismiss it. Both paths log
		// the share with the target name.
		if (preferredApp != null) {
			Intent intent = AppUtils.createShareIntent(this, imageFileUris, googlePlayUrl);
    	intent.setPackage(preferredApp.packageName);
    	startActivity(intent);
    	DiffGameRepository.getInstance(this).logLevelShared(currentGame.getLevelId(), preferredApp.packageName);
		} else {
			shareDialog = ShareBuilder.create(this, null, imageFileUris, diffsCount, googlePlayUrl, ShareBuilder.MediaType.PHOTO);
      DiffGameRepository.getInstance(this).logLevelShared(currentGame.getLevelId(), "dialog");
		}
		
		
	}
	
	void setGameState(GameState gameState) {
		preGameLayout.setVisibility(gameState == GameState.PRE_GAME ? View.VISIBLE : View.GONE);
  	gameLayout.setVisibility(gameState == GameState.GAME ? View.VISIBLE : View.GONE);
  	afterGameLayout.setVisibility(gameState == GameState.END_GAME ? View.VISIBLE : View.GONE);
		
  	this.gameState = gameState;
	}
	
  /**
   * Walks the view tree recursively, styling every TextView, including its subclasses, and
   * descending into nested groups.
   */
  void applyTextStyle(ViewGroup layout, Typeface typeface, int color) {
  	int viewsCount = layout.getChildCount();
  	for (int i = 0; i < viewsCount; i++) {
  		View child = layout.getChildAt(i);
  		if (child instanceof TextView) {
  			TextView textView = (TextView) child;
  			textView.setTypeface(typeface);
  			textView.setTextColor(color);
  		} else if (child instanceof ViewGroup) {
  			applyTextStyle((ViewGroup) child, typeface, color);
  		}
  	}
  }

	/**
	 * A preview that fails to decode hides the next-game image and button instead of showing an
	 * error.
	 */
	void loadNextGameImage(String url) {
		try {
			loadImage(url, nextGameImage);
		} catch (IOException e) {
			onNextGameLoadFailed();
		}
	}

}
