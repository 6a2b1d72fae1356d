/*
 * Binds an EditText to a clear button and a TextInputListener. The helper registers itself as the
 * field's text watcher and editor-action listener. It keeps the clear button invisible while the
 * text is empty and reports every change through onTextChanged2. Submission, from the keyboard
 * action or the Enter key, is reported through onSubmitted. Keyboard show and hide requests go
 * through the InputMethodManager.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class TextInputHelper implements TextWatcher, TextView.OnEditorActionListener {
  EditText editText;
  private View clearButton;

  TextInputListener listener;

  /**
   * Initializes the control. If the edit field is empty, the initial text is set (if not null)
   * @param editField the edit field
   * @param clearButton the button that clears the field
   * @param listener the listener
   * @param initialText the initial text
   */
  public TextInputHelper(EditText editField, View clearButton, TextInputListener listener, String initialText) {
    init(editField, clearButton, null, listener, initialText);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs after each edit, including setText calls made once init has registered this watcher, so
    // the clear button and listener stay in step with the field.
    String text = getText();
    this.clearButton.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    listener.onTextChanged2(this, text);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Search or Done actions submit; otherwise only an Enter key-down submits, so the matching
    // key-up does not submit again, and true marks the action as consumed.
    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
        actionId == EditorInfo.IME_ACTION_DONE ||
        event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      listener.onSubmitted(this, getText());
      handled = true;
    }
    return handled;
  }

  private void init(EditText editField, View clearButton, View submitButton, TextInputListener listener, String initialText) {
    this.listener = listener;
    editText = editField;
    this.clearButton = clearButton;

    // Initial text is applied before this watcher is registered, so it raises no onTextChanged2;
    // clearButton must already be assigned because setText updates its visibility.
    if ((getText() == null || getText().equals("")) && initialText != null) {
      setText(initialText);
    }
    editField.addTextChangedListener(this);
    editField.setOnEditorActionListener(this);
    // Visibility is set here because no change event fires for text already in the field.
    this.clearButton.setVisibility(editField.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
    this.clearButton.setOnClickListener(new ClearClickListener(this));

    if (submitButton != null) {
      submitButton.setOnClickListener(new SubmitClickListener(this));
    }
  }


  public interface TextInputListener {
    public void onTextChanged2(TextInputHelper helper, String text);
    public void onCleared(TextInputHelper helper);
    public void onSubmitted(TextInputHelper helper, String text);
  }

  public String getText() {
    return editText.getText().toString();
  }

  public void showKeyboard(Context context) {
    InputMethodManager inputMethodManager =
      (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

    // A second forced show request is posted 100 ms later on the field's message queue.
    editText.postDelayed(new ShowKeyboardTask2(this, inputMethodManager), 100);
  }

  public void clear() {
    // setText("") fires afterTextChanged, so the listener receives onTextChanged2 with an empty
    // string before onCleared.
    setText("");
    editText.requestFocus();
    listener.onCleared(this);
  }

  public void setText(String text) {
    // text must not be null, since its length is read to set the clear button's visibility.
    editText.setText(text);
    this.clearButton.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
  }

  public void hideKeyboard(Context context) {
    InputMethodManager inputMethodManager =
      (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }
}
