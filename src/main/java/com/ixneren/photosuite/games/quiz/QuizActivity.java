/*
 * Runs a picture quiz: each question shows an image with three answer buttons, taps are scored,
 * and after the last question a score panel appears with share rows and a preview of the next
 * quiz. Control runs from prepareQuiz to showQuestion, which asks the image loader for the
 * question's image, then to onAnswerSelected and a delayed NextQuestionRunnable, then to
 * goToNextQuestion, which shows the next question or calls finishQuiz and showScore. The fields
 * quiz, currentQuestion, answers, questionStates and score are shared by these steps and saved to
 * the instance-state bundle, so a recreated activity resumes where it was. Package-private members
 * are reached by listener, runnable and thread helpers that receive this activity.
 */
package com.ixneren.photosuite.games.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.ShareBuilder;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NotificationLaunch;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.TipHandlerRegistry;
import com.ixneren.photosuite.editor.EditorUtils;
import com.ixneren.photosuite.games.QuestionsBar;
import com.ixneren.photosuite.games.QuestionsBar.SegmentState;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.quiz.model.CorrectAnswer;
import com.ixneren.photosuite.games.quiz.model.Question;
import com.ixneren.photosuite.games.quiz.model.Quiz;
import com.ixneren.common.android.sound.SoundPlayer;
import app.ads.AdSettings2;
import app.ads.FeatureNames;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.RawIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class QuizActivity extends AppCompatActivity {
  public static final String TAG = "QuizActivity";

  /**
   * Keys for the instance-state bundle, written in onSaveInstanceState and read back in onCreate,
   * so the two methods must use the same keys.
   */
  private static final String BUNDLE_CURRENT_QUIZ = "qz";
  private static final String BUNDLE_NEXT_QUIZ = "nid";
  private static final String BUNDLE_CURRENT_QUESTION = "qs";
  private static final String BUNDLE_ANSWERS = "ans";
  private static final String BUNDLE_ANSWER_STATES = "as";
  private static final String BUNDLE_QUIZ_COMPLETED = "end";

  /**
   * onAnswerSelected uses this as the image transition length and posts the next question 300 ms
   * after it, so a correct answer moves on after 800 ms and a wrong one after 900 ms.
   */
  private static final int DURATION_MILLIS_AFTER_CORRECT_ANSWER = 500;
  private static final int DURATION_MILLIS_AFTER_WRONG_ANSWER = 600;

  private QuizImageLoader quizLoader;

  /**
   * The quiz being played; animateToNextQuiz replaces it with nextQuiz.
   */
  Quiz quiz;
  /**
   * Quiz previewed in the score panel, set by showScore or restored from the bundle, and cleared
   * once animateToNextQuiz switches to it.
   */
  private Quiz nextQuiz;

  /**
   * Index into quiz.getQuestions() of the question on screen, set by showQuestion and saved in the
   * bundle.
   */
  private int currentQuestion = 0;

  View quizView;
  private View answersLayout;
  QuizImageView quizImage;
  private TextView quizTitle;
  /**
   * Length 3 matches getRandomAnswers(3), and layoutAnswerButtons reads answers[i] for each view,
   * so answers must hold at least three strings.
   */
  TextView[] answerViews = new TextView[3];
  private TextView[] nextAnswerViews = new TextView[3];

  private ScrollView afterQuizScroll;
  QuizImageView nextQuizImage;
  private TextView nextQuizTitle;

  /**
   * Answer texts in button order; onAnswerSelected checks answers[index], so the array and the
   * button texts must stay in step.
   */
  private String[] answers;
  private String[] nextAnswers;

  private QuestionsBar questionsBar;
  /**
   * One state per question of the current quiz, rebuilt by prepareQuiz and saved as one symbol per
   * question.
   */
  private QuestionsBar.SegmentState[] questionStates;

  /**
   * Number of questions answered correctly; prepareQuiz resets it, and onCreate recounts it from
   * restored states.
   */
  private int score;
  private SoundPlayer sounds;

  /**
   * onAnswerSelected ignores taps while this is false; it is cleared after a tap or an image load
   * failure and set again by showQuestion, so each question takes only one answer.
   */
  boolean answersEnabled = true;

  private int answerBackground;

  private Toolbar toolbar;
  
  private ShareBuilder shareDialog;
  
  private NativeAd adView;
  LinearLayout adPlaceholder;

  /**
   * Target of the image transition in onAnswerSelected; loadBitmap sets it to null before starting
   * a decoding thread.
   */
  Bitmap nextBitmap;
  /**
   * When non-null, shareToApp writes it out as the shared image; otherwise the first question's
   * image file is shared.
   */
  Bitmap shareBitmap;

  /**
   * Created while the activity is constructed, so runnables posted to it run on that thread's
   * looper, the main thread.
   */
  Handler handler = new Handler();

  /**
   * The level is marked done before the sound plays and the score panel is built.
   */
  private void finishQuiz() {
    QuizManager.get(this).markLevelDone(quiz.getQuizId());
    playCompleteSound();
    showScore();
  }

  private void playCorrectSound() {
    playSound(RawIds.quiz_correct);
  }

  private void playCompleteSound() {
    playSound(RawIds.quiz_complete);
  }

  private void playWrongSound() {
    playSound(RawIds.quiz_wrong);
  }

  /**
   * Replays the same quiz from question 0 with no preset image; prepareQuiz resets states and
   * score and hides the score panel.
   */
  private void restartQuiz() {
    prepareQuiz(0, null);
  }

  final void onRetry() {
    restartQuiz();
  }

  /**
   * Builds three share rows: a preferred-app row shown only when one of two listed packages is
   * installed, a row for the Facebook app that is hidden when its package lookup fails, and a
   * general share row that is always wired.
   */
  private void setupShareButtons() {
    final PackageManager packageManager = getPackageManager();

    View preferredShareAppLayout = findViewById(ViewIds.preferred_share_app_layout);

    // A null result means neither package is installed, and the row is hidden.
    final ApplicationInfo preferredShareApplication = EditorUtils.findInstalledApp(this, new String[]{"com.whatsapp", "com.tencent.mm"});

    if (preferredShareApplication == null) {
      preferredShareAppLayout.setVisibility(View.GONE);
    } else {
      ImageView preferredShareApplicationImage = (ImageView) preferredShareAppLayout.findViewById(ViewIds.app_icon_preferred_share_app);
      TextView preferredShareApplicationNameView = (TextView) preferredShareAppLayout.findViewById(ViewIds.app_label_preferred_share_app);
      preferredShareApplicationImage.setImageDrawable(preferredShareApplication.loadIcon(packageManager));
      preferredShareApplicationNameView.setText(preferredShareApplication.loadLabel(packageManager));
      preferredShareAppLayout.setOnClickListener(new AppInstallClickListener(this, preferredShareApplication));
    }

    final View fbInviteLayout = findViewById(ViewIds.fb_invite_layout);

    ApplicationInfo fbApplication;
    // getApplicationInfo throws NameNotFoundException when the package is absent, which is what
    // sends control to the catch that hides the row.
    try {
      fbApplication = getPackageManager().getApplicationInfo("com.facebook.katana", 0);
      ImageView fbIcon = (ImageView) findViewById(ViewIds.fb_share_icon);
      fbIcon.setImageDrawable(fbApplication.loadIcon(packageManager));
      TextView fbName = (TextView) findViewById(ViewIds.fb_share_name);
      fbName.setText(fbApplication.loadLabel(packageManager));

      fbInviteLayout.setOnClickListener(new NextClickListener(this));

    } catch (PackageManager.NameNotFoundException e) {
      // fb not installed
      fbInviteLayout.setVisibility(View.GONE);
    }

    findViewById(ViewIds.general_share_layout).setOnClickListener(new ClearAppClickListener(this));
  }

  /**
   * The share is recorded with QuizManager only when the dialog can be shown; otherwise only a log
   * line is written.
   */
  final void showFacebookInvite() {
    if (AppInviteDialog.canShow()) {
      AppInviteContent content = new AppInviteContent.Builder()
          .setApplinkUrl(QuizDeepLinkHandler.buildDeepLinkUrl(this, quiz))
          .build();
      AppInviteDialog.show(this, content);

      QuizManager.get(this).shareLevel(quiz.getQuizId(), "fbAppInvite");
    } else {
      Logger.info(TAG, "Can't show dialog");
    }
  }

  /**
   * Sets the button texts and picks one height for the answer row: 56 dp when the longest answer
   * has 18 or more characters, else 48 dp. Answers of lengths 5, 12 and 19 give 56 dp.
   */
  private void layoutAnswerButtons() {
    int maxAnswerLen = 0;
    for (int i = 0; i < answerViews.length; i++) {
      answerViews[i].setText(answers[i]);
      maxAnswerLen = Math.max(maxAnswerLen, answers[i].length());
    }

    int buttonHeight;
    if (maxAnswerLen >= 18) {
      buttonHeight = (int) DensityUtils.dpToPx(this, 56);
    } else {
      buttonHeight = (int) DensityUtils.dpToPx(this, 48);
    }

    // Layout is requested only when the height changes, so repeated questions of the same size
    // cause no extra layout pass.
    if (answersLayout.getLayoutParams().height != buttonHeight) {
      answersLayout.getLayoutParams().height = buttonHeight;
      answersLayout.requestLayout();
    }
  }

  @SuppressWarnings("deprecation")
  private void showScore() {
    // For 7 correct out of 10 questions this gives "7/10".
    String scoreString = score + "/" + quiz.getQuestions().size();
    TextView scoreText = (TextView) findViewById(ViewIds.score);
    scoreText.setText(getString(StringIds.photosuite_quiz_score, scoreString));

    // The float cast avoids integer division, which would give 0 for any score short of all
    // questions.
    float scorePercent = score / ((float) quiz.getQuestions().size());

    TextView scoreDescription = (TextView) findViewById(ViewIds.score_description);
    ImageView badgeImage = (ImageView) findViewById(ViewIds.score_badge);

    // Bands are up to 0.3, up to 0.6, up to 0.95, and above: 7/10 = 0.7 falls in the third band.
    // The badge appears only above 0.95, so 19 of 20 (exactly 0.95) gets none.
    if (scorePercent <= 0.3f) {
      scoreDescription.setText(StringIds.photosuite_quiz_score_bad);
    } else if (scorePercent <= 0.6f) {
      scoreDescription.setText(StringIds.photosuite_quiz_score_low);
    } else if (scorePercent <= 0.95f) {
      scoreDescription.setText(StringIds.photosuite_quiz_score_high);
    } else {
      scoreDescription.setText(StringIds.photosuite_quiz_score_perfect);
    }

    if (scorePercent <= 0.95f) {
      badgeImage.setVisibility(View.GONE);
    } else {
      badgeImage.setVisibility(View.VISIBLE);

      // Width is 0 before the first layout, as when onCreate calls showScore on a restore; the
      // badge is then shown without animation.
      if (quizView.getWidth() > 0) {
        // showing a fancy animation
        AnimationSet animationSet = new AnimationSet(true);

        // The badge slides in from one view width to the left and a quarter height down, while
        // shrinking from 3x, turning back from 60 degrees and fading in, over 700 ms after a 200
        // ms delay.
        TranslateAnimation translateAnimation = new TranslateAnimation(-quizView.getWidth(), 0, quizView.getHeight() / 4, 0);
        animationSet.addAnimation(translateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(3, 1, 3, 1);
        animationSet.addAnimation(scaleAnimation);

        RotateAnimation rotateAnimation = new RotateAnimation(60, 0);
        animationSet.addAnimation(rotateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(700);
        animationSet.setStartOffset(200);
        badgeImage.startAnimation(animationSet);
      }
    }

    final View nextQuizLayout = findViewById(ViewIds.next_quiz);
    // The preview views are looked up once, on the first score display; a non-null nextQuizImage
    // marks that this was done.
    if (nextQuizImage == null) {
      nextQuizImage = (QuizImageView) nextQuizLayout.findViewById(ViewIds.quiz_image);
      nextQuizTitle = (TextView) nextQuizLayout.findViewById(ViewIds.quiz_title);
      nextAnswerViews[0] = (TextView) nextQuizLayout.findViewById(ViewIds.quiz_answer_0);
      nextAnswerViews[1] = (TextView) nextQuizLayout.findViewById(ViewIds.quiz_answer_1);
      nextAnswerViews[2] = (TextView) nextQuizLayout.findViewById(ViewIds.quiz_answer_2);

      for (int i = 0; i < nextAnswerViews.length; i++) {
        final int index = i;
        // Each preview answer gets a listener carrying its own index, copied into a final local
        // for the listener.
        nextAnswerViews[index].setOnClickListener(new AnswerIndexClickListener(this, index));
      }

      nextQuizLayout.setOnClickListener(new NoAnswerClickListener(this));
    }

    // nextQuiz is already set if it was restored from the saved state
    if (nextQuiz == null && QuizManager.get(this).hasMoreLevels()) {
      nextQuiz = QuizManager.get(this).getNextQuiz();
    }

    if (nextQuiz != null) {
      nextQuizLayout.setVisibility(View.VISIBLE);
      nextQuizTitle.setText(nextQuiz.getTitle().getCurrentLocaleString());
      nextQuizImage.setBitmap(null);

      // Three random answers for the next quiz's first question; animateToNextQuiz reuses
      // nextAnswers, so the order shown here carries into the real quiz.
      nextAnswers = nextQuiz.getQuestions().get(0).getRandomAnswers(3);
      for (int i = 0; i < nextAnswerViews.length; i++) {
        nextAnswerViews[i].setText(nextAnswers[i]);
      }

      // The preview image loads asynchronously; setBitmap(null) above clears any earlier preview
      // image first.
      quizLoader.loadImages(nextQuiz, 0, new ImageLoadCallback(this, nextQuizLayout));
    } else {
      nextQuizLayout.setVisibility(View.GONE);
    }

    afterQuizScroll.setVisibility(View.VISIBLE);

    // The score panel slides up from one quiz-view height below into place over 300 ms, slowing as
    // it ends.
    TranslateAnimation dialogAnimation = new TranslateAnimation(0, 0, quizView.getHeight(), 0);
    dialogAnimation.setDuration(300);
    dialogAnimation.setInterpolator(new DecelerateInterpolator());
    dialogAnimation.setAnimationListener(new HideViewAnimationListener(this));

    // Scrolling to the top makes the panel open at its start even when it is shown again after a
    // retry.
    afterQuizScroll.scrollTo(0, 0);
    afterQuizScroll.startAnimation(dialogAnimation);
  }

  private void updateQuestionsBar() {
    questionsBar.setQuestions(questionStates);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open share dialog and consumes the press; only without a dialog does it
    // leave the activity.
    if (shareDialog != null && shareDialog.isShowing()) {
      shareDialog.dismiss();
      shareDialog = null;
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.photosuite_quiz_activity);
    TipHandlerRegistry.get().attachActivity(this);
    
    adPlaceholder = (LinearLayout) findViewById(ViewIds.ad_placeholder);

    // Preloads the three sounds that playSound uses; they are released in onDestroy.
    sounds = new SoundPlayer(this, new int[] {RawIds.quiz_complete, RawIds.quiz_correct, RawIds.quiz_wrong}, 1);

    Intent startIntent = getIntent();
    NotificationLaunch fromNotification = new NotificationLaunch(startIntent);
    fromNotification.trackLaunch("Quiz");

    Bundle startExtras = startIntent.getExtras();

    // If QuizManager cannot finish loading, the activity closes before any quiz view is touched.
    if (!QuizManager.get(this).awaitLoaded()) {
      finish();
      return;
    }

    String quizId = null;
    String nextQuizId = null;
    String[] answerStringsToShow = null;
    String answerStates = null;
    boolean quizEnded = false;
    int startingAnswer = -1;

    // Saved state takes priority over intent extras; the extras keys "qid", "ans" and "sa" match
    // those written by startQuiz, and -1 means no answer to select.
    if (savedInstanceState != null) {
      quizId = savedInstanceState.getString(BUNDLE_CURRENT_QUIZ);
      nextQuizId = savedInstanceState.getString(BUNDLE_NEXT_QUIZ);
      currentQuestion = savedInstanceState.getInt(BUNDLE_CURRENT_QUESTION);
      answerStringsToShow = savedInstanceState.getStringArray(BUNDLE_ANSWERS);
      answerStates = savedInstanceState.getString(BUNDLE_ANSWER_STATES);

      quizEnded = savedInstanceState.getBoolean(BUNDLE_QUIZ_COMPLETED);
    } else if (startExtras != null) {
      quizId = startExtras.getString("qid");

      answerStringsToShow = startExtras.getStringArray("ans");

      startingAnswer = startExtras.getInt("sa", -1);
    }

    quiz = QuizManager.get(this).getQuiz(quizId);

    // An unknown id is logged, reported as an exception, and closes the activity.
    if (quiz == null) {
      String errorString = "No such quiz: " + quizId;
      Logger.error(TAG, errorString);
      finish();
      LogRegistry.getLogger().logException(new IllegalArgumentException(errorString));
      return;
    }
    
    // A saved next quiz is restored only if it is still available.
    if (nextQuizId != null && QuizManager.get(this).isLevelAvailable(nextQuizId)) {
      nextQuiz = QuizManager.get(this).getQuiz(nextQuizId);
    }

    quizLoader = new QuizImageLoader(this);

    toolbar = (Toolbar) findViewById(ViewIds.toolbar);

    setSupportActionBar(toolbar);
    // Get a support ActionBar corresponding to this toolbar

    answerBackground = DrawableIds.photosuite_background_quiz_answer;
    
    toolbar.setNavigationIcon(DrawableIds.ic_arrow_back);
    
    toolbar.setNavigationOnClickListener(new FinishClickListener(this));

    quizView = findViewById(ViewIds.quiz);
    afterQuizScroll = (ScrollView) findViewById(ViewIds.after_quiz);

    questionsBar = (QuestionsBar) findViewById(ViewIds.questions_bar);

    View mainQuizLayout = findViewById(ViewIds.main_quiz);

    quizImage = (QuizImageView) mainQuizLayout.findViewById(ViewIds.quiz_image);

    quizTitle = (TextView) mainQuizLayout.findViewById(ViewIds.quiz_title);
    answersLayout = mainQuizLayout.findViewById(ViewIds.quiz_answers);
    answerViews[0] = (TextView) mainQuizLayout.findViewById(ViewIds.quiz_answer_0);
    answerViews[1] = (TextView) mainQuizLayout.findViewById(ViewIds.quiz_answer_1);
    answerViews[2] = (TextView) mainQuizLayout.findViewById(ViewIds.quiz_answer_2);
    for (int i = 0; i < answerViews.length; i++) {
      answerViews[i].setOnClickListener(new ViewActionClickListener(this));
    }

    findViewById(ViewIds.quiz_retry).setOnClickListener(new RetryClickListener(this));
    setupShareButtons();

    // prepareQuiz picks random answers and resets states and score, so the blocks below overwrite
    // those with saved or supplied values.
    prepareQuiz(currentQuestion, null);

    // Supplied answers replace the random ones so the button order matches what was shown before
    // or what the caller passed.
    if (answerStringsToShow != null && answerStringsToShow.length > 0) {
      answers = answerStringsToShow;
      layoutAnswerButtons();
    }

    // Each character decodes to one question's state, and score is the count of SOLVED entries; a
    // string with two solved symbols gives score 2.
    if (answerStates != null) {
      score = 0;
      for (int i = 0; i < answerStates.length(); i++) {
        questionStates[i] = SegmentState.fromSymbol(answerStates.charAt(i));
        if (questionStates[i] == SegmentState.SOLVED) {
          score++;
        }
      }
    }
    
    if (quizEnded) {
      showScore();
    }
        
    // The requested answer is selected 300 ms later, only if its index falls within the answers
    // array.
    if (startingAnswer >= 0 && startingAnswer < answers.length) {
      handler.postDelayed(new IndexRunnable(this, startingAnswer), 300);
    }
    
    // A native ad is requested only when enabled and in portrait orientation.
    if (AdSettings2.isEnabled(AdSettings2.AdType.NATIVE) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      adView = new NativeAd(this, FeatureNames.nameOf(FeatureNames.Feature.FB_QUIZ_ACTIVITY));
      adView.setAdListener(new FacebookAdListener(this));
      adView.loadAd();
    }
    
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    sounds.release();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(BUNDLE_CURRENT_QUIZ, quiz.getQuizId());
    if (nextQuiz != null) {
      outState.putString(BUNDLE_NEXT_QUIZ, nextQuiz.getQuizId());
    }
    outState.putInt(BUNDLE_CURRENT_QUESTION, currentQuestion);
    outState.putStringArray(BUNDLE_ANSWERS, answers);

    // One symbol per question in order, decoded character by character in onCreate.
    String answerStateString = "";

    for (SegmentState answer : questionStates) {
      answerStateString += answer.getSymbol();
    }

    outState.putString(BUNDLE_ANSWER_STATES, answerStateString);

    // A visible score panel is the completed flag; onCreate then calls showScore again.
    outState.putBoolean(BUNDLE_QUIZ_COMPLETED, (afterQuizScroll.getVisibility() == View.VISIBLE));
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
   * Scores the tapped answer, colours its button, updates the bar and blocks further taps, then
   * animates the image toward the correct answer's centre, scale and alpha and posts the move to
   * the next question.
   */
  final void onAnswerSelected(int index) {
    if(!answersEnabled){
      return;
    }

    QuizManager.get(this).trackAnswer(quiz.getQuizId(), currentQuestion);

    TextView answerView = answerViews[index];
    // Correctness is decided by the Question from the answer text, not from the button position.
    boolean isCorrectAnswer = getCurrentQuestion().isCorrectAnswer(answers[index]);

    if (isCorrectAnswer) {
      answerView.setBackgroundResource(ColorResourceIds.photosuite_quiz_answer_correct);
      questionStates[currentQuestion] = SegmentState.SOLVED;
      score++;
      playCorrectSound();

    } else {
      answerView.setBackgroundResource(ColorResourceIds.photosuite_quiz_answer_wrong);
      questionStates[currentQuestion] = SegmentState.WRONG_ANSWER;
      playWrongSound();
    }

    updateQuestionsBar();
    answersEnabled = false;

    int duration;
    if (isCorrectAnswer) {
      duration = DURATION_MILLIS_AFTER_CORRECT_ANSWER;
    } else {
      duration = DURATION_MILLIS_AFTER_WRONG_ANSWER;
    }

    CorrectAnswer correctAnswer = quiz.getQuestions().get(currentQuestion).getCorrectAnswer();

    quizImage.transitionToBitmapCustom(nextBitmap, correctAnswer.getCenterX(), correctAnswer.getCenterY(), correctAnswer.getScale(), 0,
        correctAnswer.getAlpha(), duration);

    // The extra 300 ms lets the image transition finish before the next question is shown.
    handler.postDelayed(new NextQuestionRunnable(this), duration + 300);
  }

  private void playSound(int soundId) {
    sounds.play(soundId);
  }

  /**
   * Makes the preview quiz the current one. quizImage starts at the preview image's window
   * position and size and grows into place over 300 ms; a 300 px preview and a 900 px main image
   * give a start scale of 0.333. The scale pivot is the top-left corner, matching the top-left
   * offsets used for the translation.
   */
  final void animateToNextQuiz(final int answerToShow) {
    if (nextQuiz == null) {
      return;
    }

    AnalyticsFactory.getAnalytics().trackEvent("quizStartAnother", new String[] {quiz.getQuizId()});

    // animate quizImage from the position of nextQuizImage
    int[] location = new int[2];
    int[] nextQuizLocation = new int[2];

    quizImage.getLocationInWindow(location);
    nextQuizImage.getLocationInWindow(nextQuizLocation);

    float scale = nextQuizImage.getWidth() / (float) quizImage.getWidth();
    float translateY = nextQuizLocation[1] - location[1];
    float translateX = nextQuizLocation[0] - location[0];

    AnimationSet animationSet = new AnimationSet(true);
    ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    animationSet.addAnimation(scaleAnimation);

    TranslateAnimation translateAimation = new TranslateAnimation(translateX, 0, translateY, 0);
    animationSet.addAnimation(translateAimation);

    animationSet.setDuration(300);

    // A listener that later acts on answerToShow is attached only for a non-negative index.
    if (answerToShow >= 0) {
      animationSet.setAnimationListener(new StepAnimationListener(this, answerToShow));
    }

    quizImage.startAnimation(animationSet);

    // Switches state after the animation starts: the preview bitmap is reused so the image does
    // not appear blank, nextQuiz is cleared so showScore fetches a new one, and the preview
    // answers replace the random ones prepareQuiz chose.
    quiz = nextQuiz;
    prepareQuiz(0, nextQuizImage.getBitmap());
    nextQuiz = null;
    answers = nextAnswers;
    layoutAnswerButtons();
  }

  /**
   * Runs from a delayed post, so it does nothing if the activity was destroyed in the meantime.
   */
  final void goToNextQuestion() {
    if (AppUtils.isActivityDestroyed(this)) {
      return;
    }

    int nextQuestion = currentQuestion + 1;

    // With 10 questions, answering index 9 gives nextQuestion 10, which ends the quiz.
    if (nextQuestion >= quiz.getQuestions().size()) {
      finishQuiz();
    } else {
      showQuestion(nextQuestion, false);
    }
  }

  private Question getCurrentQuestion() {
    return quiz.getQuestions().get(currentQuestion);
  }

  /**
   * After an image load failure the image becomes clickable with a listener holding the question
   * index and retry flag, and answers stay disabled until showQuestion runs again.
   */
  final void setupImageRetry(final int quizQuestionIndex, boolean retryQuestion) {
    quizImage.setClickable(true);
    quizImage.setOnClickListener(new AnswerClickListener2(this, quizQuestionIndex, retryQuestion));
    quizImage.setBitmapLoadFailed(true);
    answersEnabled = false;
  }

  /**
   * Clearing nextBitmap first keeps an earlier question's bitmap from being used while the thread
   * decodes.
   */
  void loadBitmap(final String imageUrl) {
    nextBitmap = null;

    Thread t = new DecodeBitmapThread(this, imageUrl);
    t.start();
  }

  /**
   * The extras use the keys onCreate reads; "sa" is added only when non-negative, and onCreate
   * defaults it to -1. A shared-element transition named "quizImage" is used only on API 16 or
   * later with a source view, and the result returns under finishRequestCode.
   */
  public static void startQuiz(Activity activity, String quizId, String[] quizSources, int startingAnswer, View transitionSourceView,
      final int finishRequestCode) {
    Intent i = new Intent(activity, QuizActivity.class);
    i.putExtra("qid", quizId);
    i.putExtra("ans", quizSources);
    if (startingAnswer >= 0) {
      i.putExtra("sa", startingAnswer);
    }

    if (transitionSourceView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionSourceView, "quizImage");
      activity.startActivityForResult(i, finishRequestCode, options.toBundle());
    } else {
      activity.startActivityForResult(i, finishRequestCode);
    }
  }

  /**
   * Shares the rendered shareBitmap as JPEG quality 90 in "quizShare.jpg" in the external cache
   * directory, falling back to the first question's image file when there is no bitmap or writing
   * fails. With an app given, the intent targets its package; with null, a share dialog is kept in
   * shareDialog so back can close it.
   */
  void shareToApp(final ApplicationInfo applicationInfo) {
    File imageFile = null;

    ArrayList<Uri> shareUris = new ArrayList<Uri>();

    if (shareBitmap == null) {
      imageFile = new File(quiz.getQuestions().get(0).getImageUrl());
      shareUris.add(StorageDirs.getFileUri(this, imageFile));
    } else {
      imageFile = new File(getExternalCacheDir(), "quizShare.jpg");
      FileOutputStream imageOutput = null;
      try {
        imageOutput = new FileOutputStream(imageFile);
        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOutput);
        shareUris.add(StorageDirs.getFileUri(this, imageFile));
      } catch (IOException e) {
        shareUris.add(StorageDirs.getFileUri(this, new File(quiz.getQuestions().get(0).getImageUrl())));
      } finally {
        // The stream is closed in finally, whatever the outcome, and errors on close are ignored.
        if (imageOutput != null) {
          try {
            imageOutput.close();
          } catch (IOException e2) {
          }
        }
      }
    }

    // Store link whose percent-encoded referrer carries the share source, this package name and
    // the quiz id.
    String message = "https://play.google.com/store/apps/details?id=com.example.photoquiz&referrer=utm_source%3D" + AppSource.QUIZ_SHARE.getFullName() + "%26utm_campaign%3D" + AppUtils.getPackageName(this) + "%26ixnerenLink%3D" + quiz.getQuizId();

    if (applicationInfo != null) {
      Intent intent = AppUtils.createShareIntent(this, shareUris, message);
      intent.setPackage(applicationInfo.packageName);
      startActivity(intent);

      QuizManager.get(this).shareLevel(quiz.getQuizId(), applicationInfo.packageName);
    } else {
      shareDialog = ShareBuilder.create(this, null, shareUris, getString(StringIds.action_share), message, ShareBuilder.MediaType.PHOTO);
      QuizManager.get(this).shareLevel(quiz.getQuizId(), "dialog");
    }
  }

  /**
   * Shows the quiz view and resets all question states to INACTIVE before showQuestion marks the
   * current one ACTIVE. Score is reset after showQuestion, and a level start is recorded only when
   * starting at question 0, so a restore at a later question is not counted as a new start.
   */
  private void prepareQuiz(int currentQuestion, Bitmap currentBitmap) {
    afterQuizScroll.setVisibility(View.GONE);
    quizView.setVisibility(View.VISIBLE);

    if (quiz == null) {
      LogRegistry.getLogger().logException(new IllegalStateException("null quiz to prepare"));
      finish();
      return;
    }

    String title = quiz.getTitle().getCurrentLocaleString();
    quizTitle.setText(title);
    questionStates = new SegmentState[quiz.getQuestions().size()];
    for (int i = 0; i < questionStates.length; i++) {
      questionStates[i] = SegmentState.INACTIVE;
    }

    quizImage.setBitmap(currentBitmap);

    showQuestion(currentQuestion, true);
    score = 0;

    if (currentQuestion == 0) {
      QuizManager.get(this).onLevelStart(quiz.getQuizId());
    }
  }

  /**
   * Picks three new random answers, resets button backgrounds and re-enables taps, and leaves the
   * buttons INVISIBLE, which keeps their space, while the question's image is requested with a
   * callback holding the index and first-question flag.
   */
  void showQuestion(int currentQuestion, boolean firstQuestion) {
    this.currentQuestion = currentQuestion;
    Question question = quiz.getQuestions().get(currentQuestion);

    questionStates[currentQuestion] = SegmentState.ACTIVE;
    answers = question.getRandomAnswers(3);
    for (int i = 0; i < answerViews.length; i++) {
      answerViews[i].setBackgroundResource(answerBackground);
    }
    layoutAnswerButtons();
    answersEnabled = true;
    for (int i = 0; i < answerViews.length; i++) {
      answerViews[i].setVisibility(View.INVISIBLE);
    }

    updateQuestionsBar();

    quizLoader.loadImages(quiz, currentQuestion, new QuizImageLoadCallback(this, currentQuestion, firstQuestion));
  }

  /**
   * Finds the button by identity; a view that is not one of the answer buttons is ignored.
   */
  void onAnswerClicked(View view) {
    int clickedIndex = -1;
    for (int i = 0; i < answerViews.length; i++) {
      if (view == answerViews[i]) {
        clickedIndex = i;
        break;
      }
    }
    if (clickedIndex < 0) {
      return;
    }
    final int index = clickedIndex;

    onAnswerSelected(index);
  }

  /**
   * Rendering runs on its own thread with the bitmap, URL and answer passed in.
   */
  final void saveImage(Bitmap bitmap, String url, String answer) {
    new QuizCardRenderThread(this, bitmap, url, answer).start();
  }
}
