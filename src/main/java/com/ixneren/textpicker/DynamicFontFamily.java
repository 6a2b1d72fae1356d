/*
 * Describes one downloadable font family by its name, its supported subset ids and its variant
 * strings, and answers styling questions about it. The nested enum turns subset ids into constants
 * that each carry a display string resource, sample text and a right-to-left flag, with lookup
 * tables built once when the enum class initializes. Weight and variant checks scan the family's
 * variant list against fixed preference lists, so bold and bold-italic requests resolve to the
 * first listed weight the family offers.
 */
package com.ixneren.textpicker;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.LogRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFontFamily implements Proguard.Keep {

  /**
   * Each constant pairs a stable id with a display resource, a sample sentence in that script and
   * a text direction; only ARABIC and HEBREW are right-to-left.
   */
  public static enum Subset implements Proguard.Keep {
    ARABIC("arabic", R.string.font_filter_subset_value_arabic,
        "\u0643\u0627\u0646 \u0627\u0644\u0645\u0634\u0647\u062f \u0623\u0645\u0627\u0645\u0646\u0627 \u0633\u0627\u0645\u064a\u0631",
        true), // كان المشهد أمامنا سامير
    BENGALI("bengali", R.string.font_filter_subset_value_bengali,
        "\u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u09b8\u09be\u09ae\u09a8\u09c7\u09b0 \u09a6\u09c3\u09b6\u09cd\u09af \u09aa\u09cd\u09b0\u0995\u09c3\u09a4\u0985\u09b0\u09cd\u09a5\u09c7\u0987 \u0985\u09a4\u09cd\u09af\u09a8\u09cd\u09a4 \u09ae\u09b9\u09bf\u09ae\u09be\u09a8\u09cd\u09ac\u09bf\u09a4 \u099b\u09bf\u09b2\u09f7",
        false), // আমাদের সামনের দৃশ্য প্রকৃতঅর্থেই অত্যন্ত মহিমান্বিত ছিল৷ 
    CYRILLIC("cyrillic", R.string.font_filter_subset_value_cyrillic,
        "\u0421 \u043a\u043e\u0440\u0430\u0431\u043b\u044f \u0417\u0435\u043c\u043b\u044f \u043a\u0430\u0437\u0430\u043b\u0430\u0441\u044c \u0441\u0432\u0435\u0440\u043a\u0430\u044e\u0449\u0438\u043c \u0441\u0435\u0440\u043f\u043e\u043c, \u043b\u0435\u0436\u0430\u0449\u0438\u043c \u0434\u0430\u043b\u0435\u043a\u043e \u0432\u043d\u0438\u0437\u0443", false), // С корабля Земля казалась сверкающим серпом, лежащим далеко внизу 
    DEVANAGARI("devanagari", R.string.font_filter_subset_value_devanagari,
        "\u092e\u0948\u0902\u0928\u0947 \u0924\u0942\u092b\u093e\u0928 \u0915\u094b \u0926\u0947\u0916\u093e, \u091c\u094b \u092c\u0939\u0941\u0924 \u0916\u0942\u092c\u0938\u0942\u0930\u0924, \u092e\u0917\u0930 \u0926\u093f\u0932 \u0926\u0939\u0932\u093e\u0928\u0947 \u0935\u093e\u0932\u093e \u0925\u093e \u0964", false), // मैंने तूफान को देखा, जो बहुत खूबसूरत, मगर दिल दहलाने वाला था ।
    GREEK("greek", R.string.font_filter_subset_value_greek,
        "\u0397 \u03b7\u03c7\u03bf\u03b3\u03c1\u03b1\u03c6\u03b7\u03bc\u03ad\u03bd\u03b7 \u03c6\u03c9\u03bd\u03ae \u03b1\u03ba\u03bf\u03cd\u03c3\u03c4\u03b7\u03ba\u03b5 \u03b2\u03c1\u03b1\u03c7\u03bd\u03ae \u03c3\u03c4\u03bf \u03b7\u03c7\u03b5\u03af\u03bf \u03c0\u03ac\u03bd\u03c9 \u03b1\u03c0\u03cc \u03c4\u03b7\u03bd \u03c0\u03cc\u03c1\u03c4\u03b1", false), // Η ηχογραφημένη φωνή ακούστηκε βραχνή στο ηχείο πάνω από την πόρτα
    GUJARATI("gujarati", R.string.font_filter_subset_value_gujarati,
        "\u0a85\u0aae\u0aa8\u0ac7 \u0aa4\u0ac7\u0aa8\u0ac0 \u0a9c\u0abe\u0aa3 \u0aa5\u0abe\u0aaf \u0aa4\u0ac7 \u0aaa\u0ab9\u0ac7\u0ab2\u0abe\u0a82 \u0a9c, \u0a85\u0aae\u0ac7 \u0a9c\u0aae\u0ac0\u0aa8 \u0a9b\u0acb\u0aa1\u0ac0 \u0aa6\u0ac0\u0aa7\u0ac0 \u0ab9\u0aa4\u0ac0", false), //  અમને તેની જાણ થાય તે પહેલાં જ, અમે જમીન છોડી દીધી હતી
    GURMUKHI("gurmukhi", R.string.font_filter_subset_value_gurmukhi,
        "\u0a09\u0a39\u0a28\u0a3e\u0a02 \u0a26\u0a47 \u0a38\u0a3e\u0a30\u0a47 \u0a38\u0a3e\u0a1c\u0a3c\u0a4b-\u0a38\u0a3e\u0a2e\u0a3e\u0a28 \u0a05\u0a24\u0a47 \u0a09\u0a2a\u0a15\u0a30\u0a28 \u0a39\u0a3e\u0a32\u0a47 \u0a35\u0a40, \u0a15\u0a3f\u0a38\u0a47 \u0a28\u0a3e \u0a15\u0a3f\u0a38\u0a47 \u0a30\u0a42\u0a2a \u0a35\u0a3f\u0a71\u0a1a \u0a15\u0a3f\u0a30\u0a3f\u0a06\u0a36\u0a40\u0a32 \u0a39\u0a28\u0964", false), // ਉਹਨਾਂ ਦੇ ਸਾਰੇ ਸਾਜ਼ੋ-ਸਾਮਾਨ ਅਤੇ ਉਪਕਰਨ ਹਾਲੇ ਵੀ, ਕਿਸੇ ਨਾ ਕਿਸੇ ਰੂਪ ਵਿੱਚ ਕਿਰਿਆਸ਼ੀਲ ਹਨ।
    HEBREW("hebrew", R.string.font_filter_subset_value_hebrew,
        "\u05d4\u05de\u05e1\u05e2 \u05d4\u05d1\u05d9\u05ea\u05d4 \u05d9\u05d4\u05d9\u05d4 \u05d1\u05d5\u05d3\u05d3", true), // המסע הביתה יהיה בודד
    KANNADA("kannada", R.string.font_filter_subset_value_kannada,
        "\u0c87\u0ca6\u0cc1 \u0c95\u0cc7\u0cb5\u0cb2 \u0cb8\u0cae\u0caf\u0ca6 \u0caa\u0ccd\u0cb0\u0cb6\u0ccd\u0ca8\u0cc6\u0caf\u0cbe\u0c97\u0cbf\u0ca6\u0cc6", false), // ಇದು ಕೇವಲ ಸಮಯದ ಪ್ರಶ್ನೆಯಾಗಿದೆ
    LATIN("latin", R.string.font_filter_subset_value_latin,
        "The sky was cloudless and of a deep dark blue", false),
    MALAYALAM("malayalam", R.string.font_filter_subset_value_malayalam,
        "\u0d05\u0d35\u0d30\u0d41\u0d1f\u0d46 \u0d0e\u0d32\u0d4d\u0d32\u0d3e \u0d09\u0d2a\u0d15\u0d30\u0d23\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d02 \u0d2f\u0d28\u0d4d\u0d24\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d02 \u0d0f\u0d24\u0d46\u0d19\u0d4d\u0d15\u0d3f\u0d32\u0d41\u0d02 \u0d30\u0d42\u0d2a\u0d24\u0d4d\u0d24\u0d3f\u0d7d \u0d38\u0d1c\u0d40\u0d35\u0d2e\u0d3e\u0d23\u0d4d", false), // അവരുടെ എല്ലാ ഉപകരണങ്ങളും യന്ത്രങ്ങളും ഏതെങ്കിലും രൂപത്തിൽ സജീവമാണ്
    MYANMAR("myanmar", R.string.font_filter_subset_value_myanmar,
        "\u101e\u1030\u1010\u102d\u102f\u1037\u101b\u1032\u1037 \u1005\u1000\u103a\u1015\u1005\u1039\u1005\u100a\u103a\u1038\u1010\u103d\u1031\u104a \u1000\u102d\u101b\u102d\u101a\u102c\u1010\u103d\u1031 \u1021\u102c\u1038\u101c\u102f\u1036\u1038 \u1021\u101e\u1000\u103a\u101b\u103e\u1004\u103a\u1000\u103c\u1010\u101a\u103a\u104b", false), // သူတို့ရဲ့ စက်ပစ္စည်းတွေ၊ ကိရိယာတွေ အားလုံး အသက်ရှင်ကြတယ်။
    SINHALA("sinhala", R.string.font_filter_subset_value_sinhala,
        "\u0d94\u0dc0\u0dd4\u0db1\u0dca\u0d9c\u0dda \u0dc3\u0dd2\u0dba\u0dbd\u0dd4 \u0d8b\u0db4\u0d9a\u0dbb\u0dab \u0dc4\u0dcf \u0db8\u0dd9\u0dc0\u0dbd\u0db8\u0dca \u0d9a\u0dd9\u0dc3\u0dda \u0dc4\u0ddd \u0dba\u0dc4\u0dad\u0dd2\u0db1\u0dca \u0dc0\u0dd2\u0dba", false), // ඔවුන්ගේ සියලු උපකරණ හා මෙවලම් කෙසේ හෝ යහතින් විය
    TAMIL("tamil", R.string.font_filter_subset_value_tamil,
        "\u0b85\u0bb5\u0bb0\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b95\u0bb0\u0bc1\u0bb5\u0bbf\u0b95\u0bb3\u0bc1\u0bae\u0bcd \u0b87\u0baf\u0ba8\u0bcd\u0ba4\u0bbf\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0bae\u0bcd \u0b87\u0ba9\u0bcd\u0ba9\u0bc1\u0bae\u0bcd \u0b9a\u0bbf\u0bb2 \u0bb5\u0b9f\u0bbf\u0bb5\u0ba4\u0bcd\u0ba4\u0bbf\u0bb2\u0bcd \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0baa\u0bbf\u0bb1 \u0bae\u0bc1\u0bb1\u0bc8\u0baf\u0bbf\u0bb2\u0bcd \u0b9a\u0bc6\u0baf\u0bb2\u0bcd\u0baa\u0bbe\u0b9f\u0bcd\u0b9f\u0bbf\u0bb2\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0ba9", false), // அவர்களின் கருவிகளும் இயந்திரங்களும் இன்னும் சில வடிவத்தில் அல்லது பிற முறையில் செயல்பாட்டில் உள்ளன
    TELUGU("telugu", R.string.font_filter_subset_value_telugu,
        "\u0c26\u0c40\u0c28\u0c3f \u0c17\u0c41\u0c30\u0c3f\u0c02\u0c1a\u0c3f \u0c2e\u0c3e\u0c15\u0c41 \u0c24\u0c46\u0c32\u0c3f\u0c38\u0c47\u0c32\u0c4b\u0c2a\u0c47 \u0c2e\u0c47\u0c2e\u0c41 \u0c2d\u0c42\u0c2e\u0c02\u0c21\u0c32\u0c3e\u0c28\u0c4d\u0c28\u0c3f \u0c26\u0c3e\u0c1f\u0c47\u0c38\u0c3e\u0c2e\u0c41", false), // దీని గురించి మాకు తెలిసేలోపే మేము భూమండలాన్ని దాటేసాము
    THAI("thai", R.string.font_filter_subset_value_thai,
        "\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e21\u0e37\u0e2d\u0e41\u0e25\u0e30\u0e2d\u0e38\u0e1b\u0e01\u0e23\u0e13\u0e4c\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14\u0e02\u0e2d\u0e07\u0e1e\u0e27\u0e01\u0e40\u0e02\u0e32\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e41\u0e25\u0e49\u0e27", false), // เครื่องมือและอุปกรณ์ทั้งหมดของพวกเขาพร้อมสำหรับการใช้งานแล้ว
    VIETNAMESE("vietnamese", R.string.font_filter_subset_value_vietnamese,
        "G\u1edd ch\u1eafn m\u00e0u \u0111\u1ecf in b\u00f3ng t\u1ef1a vi\u1ec1n c\u00e1nh chim l\u1edfm ch\u1edfm.", false);

    /**
     * Returns null for any id not declared below, because the map holds exactly one entry per
     * constant.
     */
    public static Subset fromStableId(String stableId) {
      return valuesByStableId.get(stableId);
    }

    /**
     * Hands back the shared array itself, filled in declaration order, so index i holds the
     * resource of values()[i].
     */
    public static int[] getAllDisplayResIds() {
      return allDisplayResIds;
    }

    public String getSampleText() {
      return sampleText;
    }

    public String getStableId() {
      return stableId;
    }

    public boolean isRightToLeft() {
      return rightToLeft;
    }

    private Subset() {}

    /**
     * The stable id must be unique across constants, since the static block keys the lookup map by
     * it and a repeated id would replace the earlier entry.
     */
    private Subset(String stableId, int displayResId, String sampleText, boolean rightToLeft) {
      this.stableId = stableId;
      this.displayResId = displayResId;
      this.sampleText = sampleText;
      this.rightToLeft = rightToLeft;
    }

    private String stableId;
    private int displayResId;
    private String sampleText;
    private boolean rightToLeft;
    /**
     * Both tables are filled in the static block, which runs after every constant above has been
     * constructed, so each stableId and displayResId is already set when read.
     */
    private static int[] allDisplayResIds;
    private static Map<String, Subset> valuesByStableId;

    static {
      // values() returns constants in declaration order, and the counter keeps allDisplayResIds
      // aligned with that order.
      Subset[] allSubsets = Subset.values();
      allDisplayResIds = new int[allSubsets.length];
      valuesByStableId = new HashMap<String, Subset>(allSubsets.length);
      int i = 0;
      for (Subset s : allSubsets) {
        valuesByStableId.put(s.stableId, s);
        allDisplayResIds[i] = s.displayResId;
        i++;
      }
    }
  }

  /**
   * Exact variant string tested by hasItalics; variants such as "700italic" do not count as a
   * match.
   */
  private static final String ITALIC_VARIANT = "italic";

  /**
   * Preference order, not numeric order: 800 is tried first and 900 only last, so a family
   * offering both 900 and 700 resolves to 700.
   */
  private static final String[] BOLD_VARIANTS = new String[]{
      "800", "700", "600", "500", "900"
  };

  /**
   * Same preference order as BOLD_VARIANTS; every entry begins with the three digits that
   * getMatchingWeight parses.
   */
  private static final String[] BOLD_ITALIC_VARIANTS = new String[]{
      "800italic", "700italic", "600italic", "500italic", "900italic"
  };

  private String family;
  /**
   * Stable ids that getSubsets maps through Subset.fromStableId.
   */
  private String[] subsets;
  /**
   * Variant strings compared for exact equality with the constants above.
   */
  private String[] variants;

  /**
   * Returns the first entry of BOLD_ITALIC_VARIANTS present in variants, or null when none is, so
   * scan order decides which weight wins.
   */
  private String getBoldItalicVariant() {
    List<String> variantsList = Arrays.asList(variants);
    for (String var : BOLD_ITALIC_VARIANTS) {
      if (variantsList.contains(var)) {
        return var;
      }
    }
    return null;
  }

  /**
   * Same scan as getBoldItalicVariant over BOLD_VARIANTS; for variants ["regular", "600", "900"]
   * it returns "600" because 800 and 700 are absent and 600 comes before 900.
   */
  private String getBoldVariant() {
    List<String> variantsList = Arrays.asList(variants);
    for (String var : BOLD_VARIANTS) {
      if (variantsList.contains(var)) {
        return var;
      }
    }
    return null;
  }

  public String getFamilyName() {
    return family;
  }

  /**
   * Italics without bold leaves matchingVariant null and falls through to 400, so only bold
   * requests change the weight.
   */
  public int getMatchingWeight(boolean bold, boolean italics) {
    String matchingVariant = null;
    if (bold && italics) {
      matchingVariant = getBoldItalicVariant();
    } else if (bold) {
      matchingVariant = getBoldVariant();
    }

    // For variants ["italic", "700", "900italic"], bold alone yields "700" and bold with italics
    // yields "900italic", giving 700 and 900.
    if (matchingVariant != null) {
      // Every candidate comes from the fixed arrays, so the first three characters are the numeric
      // weight, e.g. "800italic" gives "800".
      String sWeight = matchingVariant.substring(0, 3);
      try {
        return Integer.valueOf(sWeight);
      } catch (NumberFormatException e) {
        LogRegistry.getLogger().logException(e);
      }
    }
    // 400 is the fallback for non-bold requests, for families with no listed bold weight, and
    // after a logged parse failure.
    return 400;
  }

  /**
   * Result order follows the subsets array, and a repeated id produces a repeated entry.
   */
  public Subset[] getSubsets() {
    Logger.checkTrue(subsets != null, family + " doesn't support any subsets!");
    ArrayList<Subset> subsetsList = new ArrayList<Subset>();
    // An id unknown to Subset maps to null; it is flagged by checkTrue and then added to the list
    // as is.
    for (String stableId : subsets) {
      Subset subset = Subset.fromStableId(stableId);
      Logger.checkTrue(subset != null, stableId + " is not a valid subsets");
      subsetsList.add(subset);
    }
    return subsetsList.toArray(new Subset[subsetsList.size()]);
  }

  /**
   * True only when the plain "italic" variant exists; bold-italic variants alone do not satisfy
   * it.
   */
  public boolean hasItalics() {
    List<String> variantsList = Arrays.asList(variants);
    return variantsList.contains(ITALIC_VARIANT);
  }

  /**
   * Reports whether the family can honour the forced styles; with neither forced it always returns
   * true.
   */
  public boolean meetsVariantCriteria(boolean forceBold, boolean forceItalics) {
    // When both are forced, only a bold-italic variant counts, so a family with "italic" and "700"
    // but no "700italic" fails here.
    if (forceBold && forceItalics) {
      return getBoldItalicVariant() != null;
    }

    // Reached only when at most one style is forced, so this and the bold check below never both
    // apply.
    if (forceItalics && !hasItalics()) {
      return false;
    }

    // Uses the same preference scan as getMatchingWeight, so a true result means a bold request
    // gets a weight other than 400.
    if (forceBold && getBoldVariant() == null) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    // Arrays.toString prints "null" for a null array, so a family missing subsets or variants can
    // still be logged.
    return "DynamicFontFamily{" +
        "family='" + family + '\'' +
        ", subsets=" + Arrays.toString(subsets) +
        ", variants=" + Arrays.toString(variants) +
        '}';
  }
}
