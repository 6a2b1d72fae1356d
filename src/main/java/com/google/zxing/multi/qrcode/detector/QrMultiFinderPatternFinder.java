package com.google.zxing.multi.qrcode.detector;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>This class attempts to find finder patterns in a QR Code. Finder patterns are the square
 * markers at three corners of a QR Code.</p>
 *
 * <p>Unlike the single-code finder, it returns every plausible group of three finder patterns,
 * which allows multiple QR Codes to be detected in one image.</p>
 */
final class QrMultiFinderPatternFinder extends FinderPatternFinder {

  /**
   * Shared empty result so callers get an empty array rather than null.
   */
  private static final FinderPatternInfo[] NO_RESULTS = new FinderPatternInfo[0];

  QrMultiFinderPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
    super(image, resultPointCallback);
  }

  /**
   * Returns every triple whose module sizes agree, whose two sides are within 10% of each other,
   * and whose diagonal fits a right angle at the top-left. Throws NotFoundException if there are
   * fewer than three candidates or no triple passes.
   */
  private FinderPattern[][] buildPatternGroups() throws NotFoundException {
    List<FinderPattern> possibleCenters = getPossibleCenters();

    int size = possibleCenters.size();

    if (size < 3) {
      // Couldn't find enough finder patterns
      throw NotFoundException.getNotFoundInstance();
    }

    // Exactly three candidates can only form a single group
    if (size == 3) {
      // With exactly three candidates, the single group is returned without the geometry checks
      // and is ordered later in findMultiple.
      return new FinderPattern[][]{
          new FinderPattern[]{
            possibleCenters.get(0),
            possibleCenters.get(1),
            possibleCenters.get(2),
          }
      };
    }

    // Sort by estimated module size to speed up the upcoming checks
    Collections.sort(possibleCenters, new ModuleSizeComparator());

    List<FinderPattern[]> results = new ArrayList<>();
    // The bounds size-2 and size-1 leave room for the later indices, so each unordered triple is
    // visited once.
    for (int i1 = 0; i1 < (size - 2); i1++) {
      FinderPattern p1 = possibleCenters.get(i1);
      if (p1 == null) {
        continue;
      }
      for (int i2 = i1 + 1; i2 < (size - 1); i2++) {
        FinderPattern p2 = possibleCenters.get(i2);
        if (p2 == null) {
          continue;
        }

        // Compare the expected module sizes; if they are really off, skip
        float vModSize12 = (p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize()) /
            Math.min(p1.getEstimatedModuleSize(), p2.getEstimatedModuleSize());
        // Both conditions must hold to stop: a relative gap of at least 5% and an absolute gap
        // over 0.5 px. For example, 4.0 and 4.3 differ by 7.5% but only 0.3 px, so the search goes
        // on. The list is sorted largest first, so later entries only widen the gap, which is why
        // this can break rather than continue.
        float vModSize12A = Math.abs(p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize());
        if (vModSize12A > 0.5f && vModSize12 >= 0.05f) {
          // break, since elements are ordered by the module size deviation there cannot be
          // matching patterns anymore
          break;
        }

        for (int i3 = i2 + 1; i3 < size; i3++) {
          FinderPattern p3 = possibleCenters.get(i3);
          if (p3 == null) {
            continue;
          }

          // Compare the expected module sizes; if they are really off, skip
          float vModSize23 = (p2.getEstimatedModuleSize() - p3.getEstimatedModuleSize()) /
              Math.min(p2.getEstimatedModuleSize(), p3.getEstimatedModuleSize());
          // Same size test for p3 against p2. Later p3 values are smaller still, so breaking ends
          // this i2 only.
          float vModSize23A = Math.abs(p2.getEstimatedModuleSize() - p3.getEstimatedModuleSize());
          if (vModSize23A > 0.5f && vModSize23 >= 0.05f) {
            // break, since elements are ordered by the module size deviation there cannot be
            // matching patterns anymore
            break;
          }

          FinderPattern[] test = new FinderPattern[]{p1, p2, p3};
          // Reorders test in place so FinderPatternInfo receives bottom-left, top-left, top-right.
          ResultPoint.orderBestPatterns(test);

          // Calculate the distances: a = topleft-bottomleft, b=topLeft-topRight, c = diagonal
          FinderPatternInfo info = new FinderPatternInfo(test);
          float dA = ResultPoint.distance(info.getTopLeft(), info.getBottomLeft());
          // dC is the diagonal from top-right to bottom-left, opposite the top-left corner.
          float dC = ResultPoint.distance(info.getTopRight(), info.getBottomLeft());
          float dB = ResultPoint.distance(info.getTopLeft(), info.getTopRight());

          // Check the sizes
          float estimatedModuleCount = (dA + dB) / (p1.getEstimatedModuleSize() * 2.0f);
          // Average side over module size; e.g. dA = dB = 210 px at 10 px per module gives 21
          // modules. Groups outside 9..180 are rejected.
          if (estimatedModuleCount > 180 || estimatedModuleCount < 9) {
            continue;
          }

          // Calculate the difference of the edge lengths in percent
          float vABBC = Math.abs((dA - dB) / Math.min(dA, dB));
          // Sides must differ by less than 10% of the shorter one: 100 and 109 pass, 100 and 110
          // fail.
          if (vABBC >= 0.1f) {
            continue;
          }

          // Calculate the diagonal length by assuming a 90 degree angle at topleft
          float dCpy = (float) Math.sqrt(dA * dA + dB * dB);
          // Compare to the real distance in %
          float vPyC = Math.abs((dC - dCpy) / Math.min(dC, dCpy));

          // The diagonal must be within 10% of the right-angle value; e.g. dA = dB = 100 gives
          // dCpy ≈ 141.4.
          if (vPyC >= 0.1f) {
            continue;
          }

          // All tests passed!
          results.add(test);
        }
      }
    }

    if (results.isEmpty()) {
      throw NotFoundException.getNotFoundInstance();
    }
    return results.toArray(new FinderPattern[results.size()][]);
  }

  /**
   * @return every plausible group of three {@link FinderPattern}s found in the image
   * @throws NotFoundException if fewer than 3 candidates exist or no group passes the checks
   */
  public FinderPatternInfo[] findMultiple(Map<DecodeHintType, ?> hints) throws NotFoundException {

    // Only the presence of the key matters; its value is not read.
    boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
    boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
    BitMatrix image = getImage();
    int maxI = image.getHeight();
    int maxJ = image.getWidth();
    // We are looking for black/white/black/white/black modules in
    // 1:1:3:1:1 ratio; this tracks the number of such modules
    // seen so far

    // Let's assume that the maximum version QR Code we support takes up 1/4 the height of the
    // image, and then account for the center being 3 modules in size. This gives the smallest
    // number of pixels the center could be, so skip this often. When trying harder, look at all
    // of the image.
    int iSkip = (int) (maxI / 228.0f * 3.0f);
    // A 1000-row image gives a skip of 13 rows. Images under 228 rows, or TRY_HARDER, scan every
    // third row.
    if (iSkip < 3 || tryHarder) {
      iSkip = 3;
    }

    int[] stateCount = new int[5];
    // Starts at iSkip - 1 so the first scanned row is iSkip rows down.
    for (int i = iSkip - 1; i < maxI; i += iSkip) {
      // Get a row of black/white values
      stateCount[0] = 0;
      stateCount[1] = 0;
      stateCount[2] = 0;
      stateCount[3] = 0;
      stateCount[4] = 0;
      int currentState = 0;
      for (int j = 0; j < maxJ; j++) {
        // BitMatrix.get takes the column first, then the row.
        if (image.get(j, i)) {
          // Black pixel
          if ((currentState & 1) == 1) { // Counting white pixels
            // A black pixel after a white run opens the next black run.
            currentState++;
          }
          stateCount[currentState]++;
        } else { // White pixel
          if ((currentState & 1) == 0) { // Counting black pixels
            // All five runs are complete once a white pixel follows the last black run.
            if (currentState == 4) { // A winner?
              if (FinderPatternFinder.foundPatternCross(stateCount)) { // Yes
                boolean confirmed = handlePossibleCenter(stateCount, i, j, pureBarcode);
                if (confirmed) {
                  // Clear state to start looking again
                  currentState = 0;
                  stateCount[0] = 0;
                  stateCount[1] = 0;
                  stateCount[2] = 0;
                  stateCount[3] = 0;
                  stateCount[4] = 0;
                } else { // No, shift counts back by two
                  // Keep the last black-white-black runs as the first three, and count this white
                  // pixel as the start of run four, so a pattern overlapping the rejected one is
                  // still found.
                  stateCount[0] = stateCount[2];
                  stateCount[1] = stateCount[3];
                  stateCount[2] = stateCount[4];
                  stateCount[3] = 1;
                  stateCount[4] = 0;
                  currentState = 3;
                }
              } else { // No, shift counts back by two
                stateCount[0] = stateCount[2];
                stateCount[1] = stateCount[3];
                stateCount[2] = stateCount[4];
                stateCount[3] = 1;
                stateCount[4] = 0;
                currentState = 3;
              }
            } else { // Counting white pixels
              // First white pixel after a black run.
              stateCount[++currentState]++;
            }
          } else { // Counting black pixels
            stateCount[currentState]++;
          }
        }
      }
      // A pattern touching the right edge has no trailing white pixel, so the row end is checked
      // with j = maxJ.
      if (FinderPatternFinder.foundPatternCross(stateCount)) {
        handlePossibleCenter(stateCount, i, maxJ, pureBarcode);
      }
    }

    FinderPattern[][] patternInfo = buildPatternGroups();

    List<FinderPatternInfo> result = new ArrayList<>();
    for (FinderPattern[] pattern : patternInfo) {
      // Groups from the size-3 shortcut have not been ordered yet.
      ResultPoint.orderBestPatterns(pattern);
      result.add(new FinderPatternInfo(pattern));
    }

    if (result.isEmpty()) {
      return NO_RESULTS;
    }

    return result.toArray(new FinderPatternInfo[result.size()]);
  }

  /**
   * <p>A comparator that orders FinderPatterns by their estimated module size, largest first.</p>
   */
  private static final class ModuleSizeComparator
    implements Serializable, Comparator<FinderPattern> {

    @Override
    public int compare(FinderPattern center1, FinderPattern center2) {
      // Largest module size first.
      double value =
          center2.getEstimatedModuleSize() - center1.getEstimatedModuleSize();
      // Compares the sign instead of casting, so a fractional gap like 0.4 is not truncated to 0.
      return value < 0.0 ? -1 : value > 0.0 ? 1 : 0;
    }
  }
}
