/*
 * Lists downloadable font families that FontManager does not yet have. The user can narrow the
 * list with a language subset spinner and a name search box, then tap a family to download it, and
 * its name is returned to the caller. onCreate builds the full list, restores the last subset from
 * FontPickerPrefs, and wires the search box, spinner and RecyclerView. applyFilter rebuilds
 * filteredFamilies from allFamilies, and FontListAdapter reads only filteredFamilies. A tap starts
 * a chain in TypefaceCallback that fetches one typeface per style in order, using shared fields on
 * this activity. It ends by registering the fonts, recording the family as recent and finishing
 * with RESULT_OK.
 */
package com.ixneren.textpicker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.textrendering.FontManager;
import com.ixneren.common.android.textrendering.FontModifier;
import com.ixneren.common.android.textrendering.GmsFontLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicFontPickerActivity extends android.support.v7.app.AppCompatActivity implements TextWatcher, TextView.OnEditorActionListener {

  /**
   * Builds an intent that targets only this activity and carries no extras. The chosen family
   * comes back in the result intent.
   */
  public static class IntentBuilder {
    private Intent intent;

    public IntentBuilder(Context context) {
      intent = new Intent(context, DynamicFontPickerActivity.class);
    }

    public Intent build() {
      return intent;
    }
  }

  static final String TAG = DynamicFontPickerActivity.class.getSimpleName();

  /**
   * Catalog families minus those FontManager already knows. It is filled once in onCreate and not
   * changed afterwards.
   */
  private List<DynamicFontFamily> allFamilies;
  /**
   * The list the adapter shows. It starts as a read-only view over allFamilies, and applyFilter
   * replaces it as a whole.
   */
  private List<DynamicFontFamily> filteredFamilies;
  /** null means all */
  DynamicFontFamily.Subset selectedSubset;

  private ImageDownloader imageCache;
  private RecyclerView fontList;
  private EditText filterText;
  private View clearButton;
  private Spinner subsetSpinner;
  FontListAdapter adapter;
  FontPickerPrefs prefs;
  /**
   * Scales the 96-unit sample images to fit the thumbnail and shifts them down; see the worked
   * numbers in onCreate.
   */
  Matrix imageMatrix;
  View progressLayout;
  /**
   * This field and the three below hold the download in progress. FamilyClickListener resets them
   * and TypefaceCallback advances them, so one chain runs at a time.
   */
  int modifierIndex;
  Map<FontModifier, Typeface> typefaces;
  TypefaceCallback typefaceCallback;
  List<FontModifier> modifiers;

  /**
   * Runs on every edit, including clearFilter's setText once the watcher is attached. The clear
   * button shows only while the trimmed text is non-empty, so a search of only spaces counts as
   * empty.
   */
  @Override
  public void afterTextChanged(Editable editable) {
    String filter = filterText.getText().toString().trim();
    clearButton.setVisibility(filter.length() == 0 ? View.INVISIBLE : View.VISIBLE);

    applyFilter();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The picker is closed rather than rebuilt on configuration changes.
    super.onConfigurationChanged(newConfig);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    prefs = FontPickerPrefs.getInstance(this);
    float imageSize = DensityUtils.dpToPx(this, 48);
    imageMatrix = new Matrix();
    // If imageSize is 96px, scale is 96/96*0.7 = 0.7 and the shift is 14.4px, leaving 15% of the
    // height above the image. The shift is posted after the scale, so it is in view pixels and is
    // not scaled.
    float scale = imageSize / 96 * 0.7f;
    imageMatrix.postScale(scale, scale, 0, 0);
    imageMatrix.postTranslate(0, imageSize * 0.15f);

    imageCache = new ImageDownloader(this, "fontpicker_samples", 50);
    setContentView(R.layout.fontpicker_dynamic_fonts_list_view);
    progressLayout = findViewById(R.id.progress_bar_layout);

    fontList = (RecyclerView) findViewById(R.id.palette_font_list);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    fontList.setLayoutManager(lm);
    DividerItemDecoration dm = new DividerItemDecoration(this, lm.getOrientation());
    fontList.addItemDecoration(dm);
    FontManager fontManager = FontManager.getInstance();
    // The copy into a new ArrayList lets the iterator remove families without changing the
    // catalog's own list. Families already in FontManager are dropped, so only new fonts are
    // offered.
    allFamilies =
        new ArrayList<>(DynamicFontCatalog.getInstance(this).getAllDynamicFonts());
    Iterator<DynamicFontFamily> iter = allFamilies.iterator();
    while (iter.hasNext()) {
      DynamicFontFamily next = iter.next();
      if (fontManager.getFontNames().contains(next.getFamilyName())) {
        iter.remove();
      }
    }
    filteredFamilies = Collections.unmodifiableList(allFamilies);

    adapter = new FontListAdapter();
    fontList.setAdapter(adapter);

    subsetSpinner = (Spinner) findViewById(R.id.font_filter_subset);
    ArrayAdapter<String> spinAdapter =
        new ArrayAdapter<String>(this, R.layout.fontpicker_filter_language_spinner_item);
    // Position 0 is the "all" entry, so each subset sits one place later. SubsetSelectedListener
    // maps position p to Subset.values()[p-1], which needs the display ids in ordinal order.
    spinAdapter.add(getResources().getString(R.string.font_filter_subset_value_all));
    for (int resId : DynamicFontFamily.Subset.getAllDisplayResIds()) {
      spinAdapter.add(getResources().getString(resId));
    }
    String lss = prefs.getLastSubset();
    if (lss != null) {
      // valueOf throws if the stored name no longer matches a Subset constant.
      selectedSubset = DynamicFontFamily.Subset.valueOf(lss);
    }
    int selectedGroup = selectedSubset != null ? selectedSubset.ordinal() + 1 : 0;

    subsetSpinner.setAdapter(spinAdapter);
    subsetSpinner.setSelection(selectedGroup);
    subsetSpinner.setOnItemSelectedListener(
        new SubsetSelectedListener(DynamicFontPickerActivity.this));

    clearButton = findViewById(R.id.font_filter_text_clear);
    // Keeps the keyboard from opening on its own when the search box takes focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    clearButton.setOnClickListener(new ClearTextListener(this));
    filterText = (EditText) findViewById(R.id.font_filter_text);
    // Called before the text watcher is added, so this first setText does not run applyFilter.
    clearFilter();
    filterText.setOnEditorActionListener(this);
    filterText.addTextChangedListener(this);
  }

  /**
   * Done, Search or an Enter key-down only hide the keyboard and consume the event, since
   * filtering already follows every text change.
   */
  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_DONE
        || actionId == EditorInfo.IME_ACTION_SEARCH
        || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
        && keyEvent.getKeyCode() ==
        KeyEvent.KEYCODE_ENTER)) {
      hideKeyboard(this);
      return true;
    }
    return false;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Returns the family name under the "esfn" extra with RESULT_OK and closes the picker.
   */
  private void returnResult(String familyName) {
    Intent intent = new Intent();
    intent.putExtra("esfn", familyName);

    setResult(RESULT_OK, intent);
    finish();
  }

  final void clearFilter() {
    filterText.setText("");
    // Needed for the call from onCreate, where no watcher is attached yet to update the button.
    clearButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Keeps a family only if it passes both filters: no subset is chosen or the family lists that
   * subset, and the search is empty or the name matches. This only rebuilds the list, so callers
   * must call notifyDataSetChanged afterwards.
   */
  final void applyFilter() {
    String filter = filterText.getText().toString().trim();

    filteredFamilies = new ArrayList<>(allFamilies.size());
    for (DynamicFontFamily f : allFamilies) {
      if (selectedSubset == null || Arrays.asList(f.getSubsets()).contains(selectedSubset)) {
        if (filter.length() == 0 || matchesFilter(f, filter)) {
          filteredFamilies.add(f);
        }
      }
    }
  }

  /**
   * Posted to the UI thread, so any thread may call it.
   */
  final void showProgress() {
    runOnUiThread(new ShowProgressRunnable(this));
  }

  /**
   * Each callback stores the typeface for modifiers[modifierIndex], moves the index on, and
   * requests the next style's weight and italic flag with this same callback. After the last style
   * the family is registered and returned. For a list of REGULAR and BOLD, the first call stores
   * REGULAR and requests bold, and the second stores BOLD and finishes.
   */
  class TypefaceCallback extends FontsContractCompat.FontRequestCallback {

    private DynamicFontFamily family;

    TypefaceCallback(DynamicFontFamily family) {
      this.family = family;
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
      Logger.info(TAG, "Typeface retrieved: " + typeface);
      String familyName = family.getFamilyName();

      if (modifierIndex < modifiers.size()) {
        typefaces.put(modifiers.get(modifierIndex), typeface);
        modifierIndex++;

        if (modifierIndex < modifiers.size()) {
          boolean italic = false;
          int weight;
          FontModifier fm = modifiers.get(modifierIndex);
          // REGULAR is not handled here because modifiersOf always puts it first and
          // FamilyClickListener requests it. Any other unexpected value falls back to weight 400.
          switch (fm) {
            case ITALIC:
              italic = true;
              weight = family.getMatchingWeight(false, true);
              break;
            case BOLD:
              weight = family.getMatchingWeight(true, false);
              break;
            case BOLD_ITALIC:
              italic = true;
              weight = family.getMatchingWeight(true, true);
              break;
            default:
              Logger.reportAssertion(fm + " unexpected now!");
              weight = 400;
          }
          GmsFontLoader.getInstance()
              .loadFontAsync(DynamicFontPickerActivity.this, familyName, weight, italic,
                  typefaceCallback);
        } else {
          // Registers every fetched style under the family name, so the next launch leaves this
          // family out of the list.
          FontManager.getInstance().addFont(familyName, typefaces);
          prefs.addRecentFont(familyName);
          prefs.saveAsync(DynamicFontPickerActivity.this);
          hideProgress();
          returnResult(familyName);
        }
      } else {
        Logger.reportAssertion("unexpected index " + modifierIndex + " " + modifiers.size());
      }
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
      Logger.info(TAG, "Typeface retrieve failed. Reason: " + reason);
       AppUtils.showToast(DynamicFontPickerActivity.this, R.string.fontpicker_download_failed);
      hideProgress();
      finishActivity(RESULT_CANCELED);
    }
  }

  /**
   * Matches without regard to case, either at the start of the name or at the start of a later
   * word. For example, "sans" matches "Open Sans" through " sans", but "ans" does not.
   */
  private boolean matchesFilter(DynamicFontFamily f, String filter) {
    filter = filter.toLowerCase();
    return f.getFamilyName().toLowerCase().startsWith(filter) ||
        f.getFamilyName().toLowerCase().contains(" " + filter);
  }

  private void hideKeyboard(Context context) {
    InputMethodManager inputManager = (InputMethodManager)
        context.getSystemService(
            INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
  }

  private void hideProgress() {
    runOnUiThread(new HideProgressRunnable(this));
  }

  /**
   * Binds rows from filteredFamilies. Each bind starts a sample image load and attaches a click
   * listener that downloads that family.
   */
  class FontListAdapter extends RecyclerView.Adapter {

    final DynamicFontPickerActivity activity = DynamicFontPickerActivity.this;

    private FontListAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View itemView = getLayoutInflater()
          .inflate(R.layout.fontpicker_dynamic_fonts_list_item, viewGroup, false);
      return new FontViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

      FontViewHolder holder = (FontViewHolder) viewHolder;
      // Shown on every bind, including recycled rows, and ImageLoadCallback hides it when the load
      // ends.
      holder.progressBar.setVisibility(View.VISIBLE);
      DynamicFontFamily f = filteredFamilies.get(i);
      final String familyName = f.getFamilyName();
      // The sample path is the chosen subset's stable id, or LATIN's when all subsets are shown,
      // then the family name with spaces turned into underscores. For example, "Open Sans" ends in
      // "/Open_Sans.png".
      String url = FileUtils.joinPath("http://samples.example/sample_fonts/",
          new String[]{(selectedSubset != null ? selectedSubset : DynamicFontFamily.Subset.LATIN).getStableId()
              + "/"
              + familyName.replace(' ', '_') + ".png"});
      imageCache.load(url, holder.thumbnail,
          new ImageLoadCallback(this, holder, url));
      holder.thumbnail.setOnClickListener(new FamilyClickListener(this, f, familyName));
    }

    @Override
    public int getItemCount() {
      return filteredFamilies.size();
    }
  }

  /**
   * Applies the shared matrix when created, and ImageLoadCallback applies it again after each
   * load.
   */
  class FontViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;
    View progressBar;

    FontViewHolder(View itemView) {
      super(itemView);

      thumbnail = (ImageView) itemView.findViewById(R.id.font_image);
      thumbnail.setImageMatrix(imageMatrix);
      progressBar = itemView.findViewById(R.id.font_image_progress_bar);
    }
  }

  /**
   * REGULAR always comes first, then BOLD, ITALIC and BOLD_ITALIC in that order for each variant
   * the family meets. TypefaceCallback walks this list by index, so this order is the download
   * order.
   */
  static List<FontModifier> modifiersOf(DynamicFontFamily font) {
    List<FontModifier> result = new ArrayList<>();

    result.add(FontModifier.REGULAR);
    if (font.meetsVariantCriteria(true, false)) {
      result.add(FontModifier.BOLD);
    }
    if (font.meetsVariantCriteria(false, true)) {
      result.add(FontModifier.ITALIC);
    }
    if (font.meetsVariantCriteria(true, true)) {
      result.add(FontModifier.BOLD_ITALIC);
    }

    return result;
  }
}
