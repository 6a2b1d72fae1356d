/*
 * A gallery row that shows one quiz question with a title, an image and three answer views. Row
 * type 9 is registered with QuizCardHolderFactory when the class loads, and the constructor passes
 * the same type, so the grid builds a QuizCardHolder for this row. bind fills the holder and
 * records it in cardHolder, so late image results can be matched to the current holder, and then
 * starts the image download. Each answer view gets a QuizClickListener, and notifyAnswer passes
 * the chosen index and its correctness to the AnswerListener.
 */
package com.ixneren.photosuite.games.quiz;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.common.android.gallerygrid.RowTypes;
import com.ixneren.common.android.gallerygrid.RowViewHolder;
import com.ixneren.photosuite.games.quiz.model.Question;
import com.ixneren.photosuite.games.quiz.model.Quiz;

public class QuizCard extends RowItem {
  static {
    RowTypes.register(9, new QuizCardHolderFactory());
  }
  
  private Quiz quiz;
  private int questionIndex;
  private String[] answers;
  private View.OnClickListener l;

  private AnswerListener answerListener;
  /**
   * The holder from the latest bind. CardImageListener compares against it and ignores results
   * meant for a holder that has since been rebound.
   */
  QuizCardHolder cardHolder;
  
  public QuizCard(Quiz quiz, int questionIndex, String[] answers) {
    super(9);
    this.quiz = quiz;
    this.questionIndex = questionIndex;
    this.answers = answers;
  }
  
  public void setClickListener(View.OnClickListener l) {
    this.l = l;
  }
  
  /**
   * Overloads RowItem's setBindListener with a different parameter type. This one stores the
   * AnswerListener for notifyAnswer, while calls with a RowBindListener, such as those in
   * QuizGalleryBuilder.attachListeners, still reach RowItem.
   */
  public void setBindListener(AnswerListener answerListener) {
    this.answerListener = answerListener;    
  }
  
  private void bindAnswer(final View cardContentView, TextView answerView, final int answerIndex) {
    // answers must hold at least three entries, because bind uses indices 0, 1 and 2.
    answerView.setText(answers[answerIndex]);
    answerView.setOnClickListener(new QuizClickListener(this, cardContentView, answerIndex));
    // Answers start disabled on every bind. Only LoadImageAndEnableTask enables them, after the
    // image arrives.
    answerView.setEnabled(false);
  }

  @Override
  public void bind(RowViewHolder rowHolder) {
    final ViewGroup cardContentView = rowHolder.content;
    
    QuizCardHolder holder = (QuizCardHolder) rowHolder;
    cardHolder = holder;
    // With no click listener set, the card content is made non-clickable.
    cardContentView.setClickable(l != null);
    cardContentView.setOnClickListener(l);
    
    holder.getTitleView().setText(quiz.getTitle().getCurrentLocaleString());
    
    bindAnswer(cardContentView, holder.getAnswerView0(), 0);
    bindAnswer(cardContentView, holder.getAnswerView1(), 1);
    bindAnswer(cardContentView, holder.getAnswerView2(), 2); 
    
    int maxLength = 0;
    for (int i = 0; i < answers.length; i++) {
      maxLength = Math.max(maxLength, answers[i].length());
    }
    
    // The row height depends on the longest answer. For example, a longest answer of 17 characters
    // gives 48dp, and one of 18 or more gives 56dp.
    int answerHeightDp = (maxLength < 18) ? 48 : 56;   
    
    float answerHeightDpPixels = DensityUtils.dpToPx(cardContentView.getContext(), answerHeightDp);
    // The cast truncates the converted pixel value toward zero.
    holder.setAnswersHeight((int) answerHeightDpPixels);
    
    QuizImageView imageView = holder.getImageView();
    // Each bind starts its own download with a new loader. Only the result whose holder still
    // matches cardHolder is applied.
    QuizImageLoader imageLoader = new QuizImageLoader(imageView.getContext());
    imageLoader.loadImages(quiz, questionIndex, new CardImageListener(this, holder, imageView));
  }

  final void postToMainThread(Runnable r) {
    Handler h = new Handler(Looper.getMainLooper());
    h.post(r);
  }

  void  notifyAnswer(View cardContentView, View v, int answerIndex){
  	// When no AnswerListener is set, an answer tap does nothing here.
  	if (null == answerListener) {
  		return;
  	}
  	
  	Question question = quiz.getQuestions().get(questionIndex);
    // The question itself decides correctness, checked against the answer text at the tapped
    // index.
    answerListener.onAnswerSelected(cardContentView, v, answerIndex, question.isCorrectAnswer(answers[answerIndex]));
  }
  
  public interface AnswerListener {
  	void onAnswerSelected(View cardContentView, View v, int answerIndex, boolean isAnswerCorrect);
  }
}
