/*
 * Runs one photo quiz at a time: it shows each question's image with three shuffled answers,
 * scores taps, and ends on a results screen with sharing and a preview of another quiz. onCreate
 * builds the views and restores progress, and prepareQuiz resets state and calls showQuestion.
 * Each answer goes through answerQuestion, then a delayed onAnswerDone, which either shows the
 * next question or calls finishQuiz and showResults. Image decoding and share-bitmap drawing run
 * on plain background threads that write into shared fields. questionIndex, answers and
 * questionStates are saved in onSaveInstanceState and read back in onCreate.
 */
package com.ixneren.photosuite.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.ixneren.ads.AdPlacement;
import com.ixneren.ads.AdUnitIds;
import com.ixneren.ads.AdsConfig;
import com.ixneren.common.android.AndroidUtil;
import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.BitmapSampler;
import com.ixneren.common.android.ErrorReporter;
import com.ixneren.common.android.HorizontalAlignment;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.SampledBitmap;
import com.ixneren.common.android.ShareContentType;
import com.ixneren.common.android.ShareDialog;
import com.ixneren.common.android.TextPaintUtil;
import com.ixneren.common.android.VerticalAlignment;
import com.ixneren.common.android.sound.SoundPlayer;
import com.ixneren.photosuite.R;
import com.ixneren.photosuite.quiz.model.CorrectAnswer;
import com.ixneren.photosuite.quiz.model.Question;
import com.ixneren.photosuite.quiz.model.Quiz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends android.support.v7.a.l {
	public static final String TAG = QuizActivity.class.getSimpleName();
	
	/**
	 * Quiz being played; startNextQuiz replaces it with nextQuiz.
	 */
	Quiz quiz;
	/**
	 * Quiz previewed on the results screen, restored from state under "nid" or fetched from
	 * QuizManager in showResults, and cleared once started.
	 */
	private Quiz nextQuiz;

	/**
	 * Texts on the three answer buttons, indexed like answerButtons; answerQuestion looks up the
	 * tapped text here.
	 */
	private String[] answers;
	/**
	 * Answers shown on the preview buttons, carried over as the first question's answers when that
	 * quiz is started so the choices stay the same.
	 */
	private String[] nextAnswers;
	/**
	 * Question currently shown; saved under "qs" and used by answerQuestion and onAnswerDone.
	 */
	private int questionIndex = 0;
	private QuizImageLoader imageLoader;

	private Toolbar toolbar;
	View quizContainer;
	private ScrollView afterQuizView;

	private QuizQuestionsBar questionsBar;
	QuizImageView quizImage;
	private TextView quizTitle;
	TextView[] answerButtons = new TextView[3];
	private TextView[] nextAnswerButtons = new TextView[3];

	/**
	 * One state per question of the current quiz, drawn by the questions bar; recreated by
	 * prepareQuiz and encoded one character per question when saved.
	 */
	private QuestionState[] questionStates;
	/**
	 * Count of SOLVED answers, shown as the score and used for the score ratio in showResults.
	 */
	private int solvedCount;
	/**
	 * Gate for answerQuestion: cleared after an answer or on a failed image load, and set again by
	 * showQuestion.
	 */
	boolean answerable = true;
	Handler handler = new Handler();
	private int answerBackground;
	QuizImageView nextQuizImage;

	private TextView nextQuizTitle;
	/**
	 * Full-size answer image decoded on a background thread by loadAnswerBitmap, and animated in
	 * by answerQuestion.
	 */
	Bitmap answerBitmap;
	private SoundPlayer sounds;
	/**
	 * 400x366 picture made by createShareBitmap on a background thread; shareQuiz writes it to a
	 * JPEG when it is set.
	 */
	Bitmap shareBitmap;
	/**
	 * Kept so onBackPressed can close the dialog opened by shareQuiz.
	 */
	private ShareDialog shareDialog;
	LinearLayout adContainer;
	NativeAd nativeAd;

	/**
	 * Opens the quiz screen for a result; selectedAnswer below zero means no preselected answer,
	 * so "sa" is left out and onCreate reads its default of -1. On API 16 and later, a non-null
	 * quizImage becomes a shared element named "quizImage" for the transition.
	 */
	public static void launch(Activity activity, String quizId, String[] answers, int selectedAnswer,
							  View quizImage, int requestCode) {
		Intent intent = new Intent(activity, QuizActivity.class);
		intent.putExtra("qid", quizId);
		intent.putExtra("ans", answers);
		if (selectedAnswer >= 0) {
			intent.putExtra("sa", selectedAnswer);
		}
		if (quizImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, quizImage, "quizImage");

			activity.startActivityForResult(intent, requestCode, options.toBundle());
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.photosuite_quiz_activity);
		adContainer = (LinearLayout)findViewById(R.id.ad_placeholder);

		sounds = new SoundPlayer(this, new int[]{R.raw.quiz_complete, R.raw.quiz_correct, R.raw.quiz_wrong}, 1);

		String quizId = null;
		String nextQuizId = null;
		int selectedAnswer = -1;
		boolean afterQuiz = false;

		String[] answersFromState = null;
		String imagesFromState = null;

		Bundle extras = getIntent().getExtras();
		if (state != null) {
			quizId = state.getString("qz");
			nextQuizId = state.getString("nid");
			questionIndex = state.getInt("qs");
			answersFromState = state.getStringArray("ans");
			imagesFromState = state.getString("as");
			afterQuiz =state.getBoolean("end");
		} else if (extras != null) {
			quizId = extras.getString("qid");
			answersFromState = extras.getStringArray("ans");
			selectedAnswer = extras.getInt("sa", -1);
		}
		
		// Without a known quiz the activity finishes and returns before any view is wired, so no
		// other method runs on a null quiz from here.
		quiz = QuizManager.getInstance().getQuiz(quizId);
		if (quiz == null) {
			String errorMessage = "No such quiz: " + quizId;
			Logger.error(TAG, errorMessage);
			finish();
			ErrorReporter.getInstance().report(new IllegalArgumentException(errorMessage));
			return;
		}

		// A saved next quiz is used only if the manager still has it; otherwise showResults asks
		// for a fresh one.
		if (nextQuizId != null && QuizManager.getInstance().hasQuiz(nextQuizId)) {
			nextQuiz = QuizManager.getInstance().getQuiz(nextQuizId);
		}

		imageLoader = new QuizImageLoader(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		answerBackground = R.drawable.photosuite_background_quiz_answer;
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		quizContainer = findViewById(R.id.quiz);
		afterQuizView = (ScrollView)findViewById(R.id.after_quiz);
		questionsBar = (QuizQuestionsBar)findViewById(R.id.questions_bar);

		View mainQuizLayout = findViewById(R.id.main_quiz);
		quizImage = (QuizImageView)mainQuizLayout.findViewById(R.id.quiz_image);
		quizTitle = (TextView)mainQuizLayout.findViewById(R.id.quiz_title);

		answerButtons[0] = (TextView)mainQuizLayout.findViewById(R.id.quiz_answer_0);
		answerButtons[1] = (TextView)mainQuizLayout.findViewById(R.id.quiz_answer_1);
		answerButtons[2] = (TextView)mainQuizLayout.findViewById(R.id.quiz_answer_2);
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					answerClicked(v);
				}
			});
		}

		findViewById(R.id.quiz_retry).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Analytics.getInstance().logEvent("quizRetryClick", new String[]{quiz.getQuizId()});
				onRetry();
			}
		});
		setupShareButtons();

		// prepareQuiz must come first: it reallocates questionStates and picks random answers,
		// which the saved values below then overwrite. For a restored quiz at question 2 with
		// saved states "SSW", the bar shows those three states and solvedCount is recounted from
		// them.
		prepareQuiz(questionIndex, null);

		if (answersFromState != null && answersFromState.length > 0) {
			answers = answersFromState;
			fillAnswerButtons();
		}
		if (imagesFromState != null) {
			// solvedCount is reset and recounted here because prepareQuiz sets it to zero; each
			// restored character maps back through QuestionState.fromCode.
			solvedCount = 0;
			for (int i = 0; i < imagesFromState.length(); i++) {
				questionStates[i] = QuestionState.fromCode(imagesFromState.charAt(i));
				if (questionStates[i] == QuestionState.SOLVED) {
					solvedCount++;
				}
			}
		}

		// Restores the results screen if it was visible when state was saved; the score comes from
		// the recount above.
		if (afterQuiz) {
			showResults();
		}

		// A preselected answer from the launching screen is applied 300 ms later, once the screen
		// has had time to appear.
		if (selectedAnswer >=0 && selectedAnswer < answers.length) {
			final int selectedAnswerIndex = selectedAnswer;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					answerQuestion(selectedAnswerIndex);
				}
			}, 300);
		}

		// Native ads load only when enabled and in portrait; a failed load hides the placeholder,
		// and a loaded ad replaces whatever it held before.
		if (AdsConfig.areAdsEnabled()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				nativeAd = new NativeAd(this, AdUnitIds.getAdUnitId(AdPlacement.FB_QUIZ_ACTIVITY));
				nativeAd.setAdListener(new AdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						Logger.warn(TAG, "Error loading FB ad: " + adError.getErrorMessage());
						adContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAdLoaded(Ad ad) {
						View adView = NativeAdView.render(QuizActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100);
						adContainer.removeAllViews();
						adContainer.addView(adView);
						adContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdClicked(Ad ad) {

					}
				});
				nativeAd.loadAd();
			}
		}
	}

	/**
	 * Fills the results screen's share options: a preferred messaging app if one is installed, a
	 * Google invite, a Facebook invite and a general share entry. Each app-specific entry is
	 * hidden when its package lookup throws NameNotFoundException.
	 */
	private void setupShareButtons() {
		final PackageManager pm = getPackageManager();

		View preferredAppLayout = findViewById(R.id.preferred_share_app_layout);
		final ApplicationInfo preferredApp = findPreferredShareApp();

		if (preferredApp == null) {
			preferredAppLayout.setVisibility(View.GONE);
		} else {
			ImageView icon = (ImageView)preferredAppLayout.findViewById(R.id.app_icon_preferred_share_app);
			TextView label = (TextView)preferredAppLayout.findViewById(R.id.app_label_preferred_share_app);

			icon.setImageDrawable(preferredApp.loadIcon(pm));
			label.setText(preferredApp.loadLabel(pm));
			preferredAppLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					shareQuiz(preferredApp);
				}
			});
		}

		View gmsInviteLayout = findViewById(R.id.google_invite_layout);
		// The Google invite entry is hidden in the com.ixneren.facechanger package and, elsewhere,
		// when Gmail is not installed.
		if (getPackageName().equals("com.ixneren.facechanger")) {
			gmsInviteLayout.setVisibility(View.GONE);
		} else {
			try {
				ApplicationInfo gmailInfo = getPackageManager().getApplicationInfo("com.google.android.gm", 0);

				ImageView icon = (ImageView)findViewById(R.id.google_invite_icon);
				icon.setImageDrawable(gmailInfo.loadIcon(pm));

				TextView label = (TextView)findViewById(R.id.google_invite_name);
				label.setText(gmailInfo.loadLabel(pm));

				gmsInviteLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						sendGmsInvite();
					}
				});
			} catch (NameNotFoundException e) {
				gmsInviteLayout.setVisibility(View.GONE);
			}
		}

		// The Facebook entry appears only if the Facebook app package is installed; its icon and
		// label come from that package.
		View fbShareLayout = findViewById(R.id.fb_invite_layout);
		try {
			ApplicationInfo fbInfo = getPackageManager().getApplicationInfo("com.facebook.katana", 0);

			ImageView icon = (ImageView)findViewById(R.id.fb_share_icon);
			icon.setImageDrawable(fbInfo.loadIcon(pm));

			TextView label = (TextView)findViewById(R.id.fb_share_name);
			label.setText(fbInfo.loadLabel(pm));

			fbShareLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					sendFbInvite();
				}
			});
		} catch (NameNotFoundException e) {
			fbShareLayout.setVisibility(View.GONE);
		}

		// The general entry is always shown and passes null, so shareQuiz opens the chooser dialog
		// instead of targeting an app.
		View generalShare = findViewById(R.id.general_share_layout);
		generalShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareQuiz(null);
			}
		});
	}

	/**
	 * Shares one image plus a store link that carries the quiz id as referrer. The image is the
	 * drawn share bitmap when present, written as JPEG at quality 90 to the external cache.
	 * Otherwise it is the first question's image file, which is also the fallback if writing
	 * throws IOException. With an app given the intent is restricted to its package; otherwise the
	 * ShareDialog is used. The channel is reported to QuizManager either way.
	 */
	private void shareQuiz(ApplicationInfo app) {
		ArrayList<Uri> uris = new ArrayList<Uri>();

		String link = "https://play.google.com/store/apps/details"
				+ "?id=com.ixneren.facechanger2&referrer=ixnerenLink%3D" + quiz.getQuizId();
		String subject = getString(R.string.action_share);

		if (shareBitmap == null) {
			uris.add(Uri.fromFile(new File(quiz.getQuestions().get(0).getImageUrl())));
		} else {
			File outFile = new File(getExternalCacheDir(), "quizShare.jpg");
			try {
				shareBitmap.compress(CompressFormat.JPEG, 90, new FileOutputStream(outFile));
				uris.add(Uri.fromFile(outFile));
			} catch (IOException e) {
				uris.add(Uri.fromFile(new File(quiz.getQuestions().get(0).getImageUrl())));
			}
		}
		
		if (app != null) {
			Intent shareIntent = AndroidUtil.createShareIntent(this, uris, link);
			shareIntent.setPackage(app.packageName);
			startActivity(shareIntent);
			QuizManager.getInstance().onQuizShared(quiz.getQuizId(), app.packageName);
		} else {
			shareDialog = ShareDialog.show(this, null, uris, subject, link, ShareContentType.PHOTO);
			QuizManager.getInstance().onQuizShared(quiz.getQuizId(), "dialog");
		}
	}

	/**
	 * Returns the first of the listed packages that is installed, checked in array order, or null
	 * when none is.
	 */
	private ApplicationInfo findPreferredShareApp() {
		PackageManager pm = getPackageManager();
		String[] preferredApps = new String[]{"com.whatsapp", "com.tencent.mm"};
		for (String preferredApp:preferredApps) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(preferredApp, 0);
				return appInfo;
			} catch (NameNotFoundException e) {
				// app not found, check next app
			}
		}

		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.getInstance().onActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.getInstance().onActivityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sound player built in onCreate.
		sounds.release();
	}
	
    /**
     * Stores the keys that onCreate reads back. The states are joined into one string, so a
     * three-question quiz at SOLVED, WRONG_ANSWER, ACTIVE becomes three code characters. "end"
     * records whether the results view was showing.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
    	super.onSaveInstanceState(state);
    	
    	state.putString("qz", quiz.getQuizId());
    	if (nextQuiz != null) {
    		state.putString("nid", nextQuiz.getQuizId());
    	}
    	state.putInt("qs", questionIndex);
    	state.putStringArray("ans", answers);
    	
    	String imagesAsString = "";
    	for (QuestionState s:questionStates) {
    		imagesAsString += s.getCode();
    	}
    	
    	state.putString("as", imagesAsString);
    	state.putBoolean("end", afterQuizView.getVisibility() == View.VISIBLE);
    }

	private void restartQuiz() {
		prepareQuiz(0, null);
	}

	/**
	 * Resets the screen to question mode, marks all questions INACTIVE and shows the requested
	 * question with animate set to true. initialBitmap fills the image until the real one loads;
	 * startNextQuiz passes the preview's bitmap here. Only starting at index 0 is reported to
	 * QuizManager as a quiz start.
	 */
	private void prepareQuiz(int newQuestionIndex, Bitmap initialBitmap) {
		afterQuizView.setVisibility(View.GONE);
		quizContainer.setVisibility(View.VISIBLE);

		if (quiz == null) {
			ErrorReporter.getInstance().report(new IllegalStateException("null quiz to prepare"));
		}
		String quizTitleString = quiz.getTitle().getCurrentLocaleString();

		quizTitle.setText(quizTitleString);
		questionStates = new QuestionState[quiz.getQuestions().size()];
		for (int i = 0; i < questionStates.length; i++) {
			questionStates[i] = QuestionState.INACTIVE;
		}
		quizImage.setBitmap(initialBitmap);

		showQuestion(newQuestionIndex, true);

		// Reset after showQuestion; onCreate restores the count afterwards when it resumes a saved
		// quiz.
		solvedCount = 0;

		if (newQuestionIndex == 0) {
			QuizManager.getInstance().onQuizStarted(quiz.getQuizId());
		}
	}
	
	/**
	 * Marks the question active and draws three random answers. It hides the buttons and loads the
	 * image asynchronously; the buttons appear only once the image is decoded. A failed load turns
	 * the image into a retry button that calls this method again with the same arguments.
	 */
	private void showQuestion(final int index, final boolean animate) {
		this.questionIndex = index;
		
		Question question = quiz.getQuestions().get(index);
		questionStates[index] = QuestionState.ACTIVE;
		answers = question.getRandomAnswers(3);
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setBackgroundResource(answerBackground);
		}
		fillAnswerButtons();
		answerable = true;
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setVisibility(View.INVISIBLE);
		}
		updateQuestionsBar();
		
		imageLoader.load(quiz, index, new ImageLoadListener() {
			@Override
			public void onImageLoaded(String fileName, String thumbFileName) {
				boolean fileExists = new File(fileName).exists();
				boolean thumbExists = new File(thumbFileName).exists();
				if (!fileExists || !thumbExists) {
					ErrorReporter.getInstance().report(new IllegalStateException("Missing quiz image file " + fileName + " " + thumbExists));
				}

				// The decoded result is null when sampling fails, which is routed to the same
				// failure path as a load error.
				SampledBitmap result = BitmapSampler.decode(fileName, 1, 4);
				if (result != null) {
					Bitmap bitmap = result.getBitmap();
					// The first question swaps the image directly, and later ones animate from the
					// previous picture.
					if (index == 0) {
						quizImage.setBitmap(bitmap);
					} else {
						quizImage.animateToBitmap(bitmap);
					}

					answerable = true;
					for (int i = 0; i < answerButtons.length; i++) {
						answerButtons[i].setVisibility(View.VISIBLE);
						
						// Each button grows vertically from its top edge over 200 ms, offset by
						// 120 ms per index, so they appear at 0, 120 and 240 ms.
						ScaleAnimation scaleUpAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
						scaleUpAnimation.setStartOffset(i * 120);
						scaleUpAnimation.setDuration(200);
						answerButtons[i].startAnimation(scaleUpAnimation);
					}
					
					loadAnswerBitmap(thumbFileName);
					// The share picture is redrawn when a quiz starts (animate is true) or when
					// none exists yet, so later questions keep the first question's image.
					if (animate || shareBitmap == null) {
						createShareBitmap(bitmap, quiz.getTitle().getCurrentLocaleString(), getString(R.string.app_name));
					}

				} else {
					ErrorReporter.getInstance().report(new IllegalStateException("Couldn't sample bitmap even after 4 tries. Path: " + fileName));
					onImageLoadFailed(null);
				}
			}

			@Override
			public void onImageLoadFailed(List<String> fileName) {
				// Tapping the image clears the failure display and retries the same question;
				// answers stay blocked meanwhile.
				quizImage.setClickable(true);
				quizImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						quizImage.setClickable(false);
						quizImage.setBitmap(null);
						showQuestion(index, animate);
					}
				});
				quizImage.setBitmapLoadFailed(true);
				answerable = false;
			}
		});
	}
	
	/**
	 * Requires answers to hold at least as many entries as there are buttons (three).
	 */
	private void fillAnswerButtons() {
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setText(answers[i]);
		}
	}
	
	private void updateQuestionsBar() {
		questionsBar.setQuestions(questionStates);
	}
	
	private void answerClicked(View answerView) {
		for (int i = 0; i < answerButtons.length; i++) {
			if (answerView == answerButtons[i]) {
				answerQuestion(i);
				break;
			}
		}
	}

	/**
	 * Ignored while answerable is false, which makes double taps and taps after a load failure do
	 * nothing. A correct answer colours the button green-ish, counts towards solvedCount and plays
	 * the correct sound; a wrong one marks WRONG_ANSWER. The image then animates to the answer
	 * picture using the question's center, scale and alpha. After that animation plus 300 ms,
	 * onAnswerDone moves on: 800 ms for a correct answer, 900 ms for a wrong one.
	 */
	private void answerQuestion(int answerIndex) {
		if (!answerable) {
			return;
		}
		
		QuizManager.getInstance().onQuestionAnswered(quiz.getQuizId(), questionIndex);
		TextView button = answerButtons[answerIndex];
		String answer = answers[answerIndex];
		boolean correction = currentQuestion().isCorrectAnswer(answer);
		if (correction) {
			button.setBackgroundResource(R.color.photosuite_quiz_answer_correct);
			questionStates[questionIndex] = QuestionState.SOLVED;
			solvedCount++;
			playCorrectSound();
		} else {
			button.setBackgroundResource(R.color.photosuite_quiz_answer_wrong);
			questionStates[questionIndex] = QuestionState.WRONG_ANSWER;
			playWrongSound();
		}

		updateQuestionsBar();
		answerable = false;

		int millis = correction ? 500 : 600;
		CorrectAnswer correctAnswer = quiz.getQuestions().get(questionIndex).getCorrectAnswer();
		quizImage.animateToBitmapWithParams(answerBitmap,
				correctAnswer.getCenterX(),
				correctAnswer.getCenterY(),
				correctAnswer.getScale(),
				0,
				correctAnswer.getAlpha(),
				millis);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onAnswerDone();
			}
		}, millis + 300);
	}

	private Question currentQuestion() {
		return quiz.getQuestions().get(questionIndex);
	}

	/**
	 * Runs from a delayed post, so it checks first that the activity still exists. After the last
	 * question, for example index 4 of 5, the next index equals the size and the quiz finishes.
	 */
	final void onAnswerDone() {
		if (!AndroidUtil.isActivityDestroyed(this)) {
			int nextQuestionIndex = 1 + questionIndex;
			if (nextQuestionIndex >= quiz.getQuestions().size()) {
				finishQuiz();
			} else {
				showQuestion(nextQuestionIndex, false);
			}
		}
	}

	private void finishQuiz() {
		QuizManager.getInstance().onQuizCompleted(quiz.getQuizId());
		playCompleteSound();
		showResults();
	}

	/**
	 * Shows the score and picks a message from the solved ratio. For 10 questions: 3 solved (0.30)
	 * is bad, 6 (0.60) is low, 9 (0.90) is high and 10 is perfect. The badge appears only above
	 * 0.95, so 19 of 20 gets no badge.
	 */
	private void showResults() {
		String score = solvedCount + "/" + quiz.getQuestions().size();
		TextView scoreText = (TextView)findViewById(R.id.score);
		scoreText.setText(getString(R.string.photosuite_quiz_score, score));
		float scoreRatio = (float)solvedCount / (float)quiz.getQuestions().size();
		TextView scoreDescText = (TextView)findViewById(R.id.score_description);

		ImageView badge = (ImageView)findViewById(R.id.score_badge);

		if (scoreRatio <= 0.30f) {
			scoreDescText.setText(R.string.photosuite_quiz_score_bad);
		} else if (scoreRatio <= 0.60f){
			scoreDescText.setText(R.string.photosuite_quiz_score_low);
		} else if (scoreRatio <= 0.95f){
			scoreDescText.setText(R.string.photosuite_quiz_score_high);
		} else {
			scoreDescText.setText(R.string.photosuite_quiz_score_perfect);
		}

		if (scoreRatio <= 0.95f) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			// The badge flies in only when the container has been laid out; before the first
			// layout pass its width is 0 and the badge just appears.
			if (quizContainer.getWidth() > 0) {
				AnimationSet badgeAnimation = new AnimationSet(true);

				badgeAnimation.addAnimation(new TranslateAnimation(-quizContainer.getWidth(), 0,
						quizContainer.getHeight()/4, 0));
				badgeAnimation.addAnimation(new ScaleAnimation(3, 1, 3, 1));
				badgeAnimation.addAnimation(new RotateAnimation(60, 0));
				badgeAnimation.addAnimation(new AlphaAnimation(0, 1));

				badgeAnimation.setDuration(700);
				badgeAnimation.setStartOffset(200);
				badge.startAnimation(badgeAnimation);
			}
		}

		final View nextQuizLayout = findViewById(R.id.next_quiz);
		// The preview views and their listeners are looked up once and then reused on later calls.
		if (nextQuizImage == null) {
			nextQuizImage = (QuizImageView)nextQuizLayout.findViewById(R.id.quiz_image);
			nextQuizTitle = (TextView)nextQuizLayout.findViewById(R.id.quiz_title);
			nextAnswerButtons[0] = (TextView)nextQuizLayout.findViewById(R.id.quiz_answer_0);
			nextAnswerButtons[1] = (TextView)nextQuizLayout.findViewById(R.id.quiz_answer_1);
			nextAnswerButtons[2] = (TextView)nextQuizLayout.findViewById(R.id.quiz_answer_2);
			for (int i = 0; i < nextAnswerButtons.length; i++) {
				final int answerIndex = i;
				// Tapping a preview answer starts that quiz and answers its first question with
				// the same index; tapping elsewhere on the preview starts it without an answer.
				nextAnswerButtons[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startNextQuiz(answerIndex);
					}
				});
			}

			nextQuizLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startNextQuiz(-1);
				}
			});
		}

		if (nextQuiz == null && QuizManager.getInstance().hasNextQuiz()) {
			nextQuiz = QuizManager.getInstance().getNextQuiz();
		}

		if (nextQuiz != null) {
			nextQuizLayout.setVisibility(View.VISIBLE);
			nextQuizTitle.setText(nextQuiz.getTitle().getCurrentLocaleString());
			nextQuizImage.setBitmap(null);
			nextAnswers = nextQuiz.getQuestions().get(0).getRandomAnswers(3);
			for (int i = 0; i < nextAnswerButtons.length; i++) {
				nextAnswerButtons[i].setText(nextAnswers[i]);
			}
			imageLoader.load(nextQuiz, 0, new ImageLoadListener() {
				@Override
				public void onImageLoaded(String fileName, String thumbnailFileName) {
					Bitmap bitmap = BitmapFactory.decodeFile(fileName);
					nextQuizImage.setBitmap(bitmap);
				}

				@Override
				public void onImageLoadFailed(List<String> fileNames) {
					// If the preview image can't be loaded, the whole preview is hidden.
					nextQuizImage.setBitmapLoadFailed(false);
					nextQuizLayout.setVisibility(View.GONE);
				}
			});
		} else {
			nextQuizLayout.setVisibility(View.GONE);
		}

		afterQuizView.setVisibility(View.VISIBLE);

		// The results view slides up from the bottom edge of the quiz container over 300 ms, and
		// the quiz is hidden only once the slide ends so it stays visible beneath it.
		TranslateAnimation afterQuizAnimation = new TranslateAnimation(
				0, 0, quizContainer.getHeight(), 0);
		afterQuizAnimation.setDuration(300);
		afterQuizAnimation.setInterpolator(new DecelerateInterpolator());
		afterQuizAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				quizContainer.setVisibility(View.INVISIBLE);
			}
		});

		afterQuizView.scrollTo(0,0);
		afterQuizView.startAnimation(afterQuizAnimation);
	}
	
	final void onRetry() {
		restartQuiz();
	}

	/**
	 * Builds a Google app invite that carries the score, for example "7/10", and a deep link. Its
	 * result comes back to onActivityResult under request code 100.
	 */
	final void sendGmsInvite() {
		String score = solvedCount + "/" + quiz.getQuestions().size();
		Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.photosuite_quiz_share_title))
				.setMessage(getString(R.string.photosuite_quiz_share_message, score, quiz.getTitle().getCurrentLocaleString()))
				.setDeepLink(QuizLinks.getInviteDeepLink(this, quiz))
				.setCallToActionText(getString(R.string.photosuite_quiz_share_call_for_action))
				.build();
		startActivityForResult(intent, 100);
		QuizManager.getInstance().onQuizShared(quiz.getQuizId(), "gmsAppInvite");
	}

	final void sendFbInvite() {
		if (AppInviteDialog.canShow()) {
			AppInviteContent content = new AppInviteContent.Builder()
					.setApplinkUrl(QuizLinks.getAppLinkUrl(this, quiz))
					.build();
			AppInviteDialog.show(this, content);
			QuizManager.getInstance().onQuizShared(quiz.getQuizId(), "fbAppInvite");
		} else {
			Logger.info("Can't show dialog");
		}
	}

	/**
	 * Grows the main image from where the preview image sits, then loads the previewed quiz into
	 * the same screen. For a preview half as wide as the main image, startScale is 0.5 and the
	 * offset is the difference in window positions. The animation starts before the quiz fields
	 * change, and answers are replaced with nextAnswers after prepareQuiz so the buttons match the
	 * texts the user just saw. A chosen answer is applied 200 ms after the animation ends.
	 */
	private void startNextQuiz(final int answerIndex) {
		Analytics.getInstance().logEvent("quizStartAnother", new String[]{quiz.getQuizId()});
		int[] centerCurrentLocation = new int[2];
		int[] centerNextLocation = new int[2];
		quizImage.getLocationInWindow(centerCurrentLocation);
		nextQuizImage.getLocationInWindow(centerNextLocation);

		float startScale = (float)nextQuizImage.getWidth() / quizImage.getWidth();
		float startTranslateX = centerNextLocation[0] - centerCurrentLocation[0];
		float startTranslateY = centerNextLocation[1] - centerCurrentLocation[1];

		AnimationSet imageAnimation = new AnimationSet(true);

		ScaleAnimation scale = new ScaleAnimation(startScale,1, startScale, 1,
												  Animation.RELATIVE_TO_SELF, 0, 
												  Animation.RELATIVE_TO_SELF, 0);

		TranslateAnimation translate = new TranslateAnimation(
				startTranslateX, 0, startTranslateY, 0);

		imageAnimation.addAnimation(scale);
		imageAnimation.addAnimation(translate);
		imageAnimation.setDuration(300);
		
		if (answerIndex >= 0) {
			imageAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							answerQuestion(answerIndex);
						}
					}, 200);
				}
			});
		}

		quizImage.startAnimation(imageAnimation);
		
		quiz = nextQuiz;
		prepareQuiz(0, nextQuizImage.getBitmap());
		// Cleared so the next results screen picks a new quiz instead of offering this one again.
		nextQuiz = null;
		answers = nextAnswers;
		fillAnswerButtons();
	}

	/**
	 * Clears the previous question's answer image first, then decodes the new one off the main
	 * thread; answerQuestion uses whatever value the field holds when the answer is given.
	 */
	private void loadAnswerBitmap(final String answerImagePath) {
		answerBitmap = null;
		new Thread() {
			@Override
			public void run() {
				answerBitmap = BitmapFactory.decodeFile(answerImagePath);
			}
		}.start();
	}
	
	private void playWrongSound() {
		playSound(R.raw.quiz_wrong);
	}
	
	private void playCorrectSound() {
		playSound(R.raw.quiz_correct);
	}

	private void playCompleteSound() {
		playSound(R.raw.quiz_complete);
	}
	
	private void playSound(int soundId) {
		sounds.play(soundId);
	}

	// Title strip on top, the scaled quiz image below it and a bar with the app name at the bottom
	final void createShareBitmap(final Bitmap image, final String title, final String appName) {
		new Thread() {
			@Override
			public void run() {
				if (image != null) {
					// Fixed layout: a 40 px title strip, the image area from 40 to 340, and a 26
					// px bar from 340 to 366. An 800x600 image is scaled by 0.5 to 400x300, which
					// fills the image area exactly.
					int width = 400;
					int height = 366;
					int topHeight = 40;
					int bottomBarHeight = 26;
					int bottomBarTop = height - bottomBarHeight;

					Bitmap result = Bitmap.createBitmap(width, height, Config.ARGB_8888);
					result.eraseColor(0xffe0e0e0);

					Canvas canvas = new Canvas(result);
					Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

					float scale = (float)width / image.getWidth();
					Matrix centerMatrix = new Matrix();
					centerMatrix.postScale(scale, scale);
					centerMatrix.postTranslate(0, topHeight);
					canvas.drawBitmap(image, centerMatrix, paint);

					Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					fontPaint.setTextSize(topHeight * 0.7f);
					fontPaint.setTypeface(Typeface.DEFAULT_BOLD);
					fontPaint.setColor(Color.BLACK);

					// The title starts at 28 px (0.7 of the strip) and is fitted to 376 px, which
					// is 94% of the width.
					TextPaintUtil.fitTextToWidth(fontPaint, title, width * 0.94f);

					float centerX = TextPaintUtil.getAlignedX(0, width, HorizontalAlignment.CENTER, fontPaint, title);
					float centerY = TextPaintUtil.getAlignedY(0, topHeight, VerticalAlignment.CENTER, fontPaint);
					canvas.drawText(title, centerX, centerY, fontPaint);

					Paint bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					bottomTextPaint.setStyle(Paint.Style.FILL);
					bottomTextPaint.setColor(0xff069bf7);
					canvas.drawRect(0, bottomBarTop, width, height, bottomTextPaint);
					// The app name is drawn at 15.6 px, 0.6 of the bar height, in white on the
					// filled bar.
					fontPaint.setTextSize(bottomBarHeight *0.6f);
					fontPaint.setTypeface(Typeface.DEFAULT);
					fontPaint.setColor(Color.WHITE);

					float bottomTextX = TextPaintUtil.getAlignedX(0, width, HorizontalAlignment.CENTER, fontPaint, appName);
					float bottomTextY = TextPaintUtil.getAlignedY(bottomBarTop, height, VerticalAlignment.CENTER, fontPaint);
					canvas.drawText(appName, bottomTextX, bottomTextY, fontPaint);

					// A 3 px border is stroked around the whole picture last, so it sits on top of
					// the image and both text areas.
					bottomTextPaint.setStyle(Paint.Style.STROKE);
					bottomTextPaint.setStrokeWidth(3);
					bottomTextPaint.setColor(0xff0483d1);
					canvas.drawRect(0, 0, width, height, bottomTextPaint);

					shareBitmap = result;
				}

			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Handles the Google invite started by sendGmsInvite and reports how many invitations
			// were sent; other request codes go to the superclass.
			case 100:
				if (resultCode == RESULT_OK) {
					String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
					Toast.makeText(this, getString(R.string.photosuite_quiz_shared_with, ids.length),
							Toast.LENGTH_SHORT).show();
				} else {
					Logger.info("send_failed");
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key first closes an open share dialog, and only a second press leaves the
		// screen.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
			shareDialog = null;
		} else {
			super.onBackPressed();
		}
	}
}
