/*
 * Tests the mediation logic providers: waterfalls, traffic splitters, display percent, max fill,
 * country lists and rate limiters. Each is built by make as InstructionParser builds it, from
 * TestBannerProvider or TestInterstitialProvider children or counting Fakes. load records listener
 * events as strings, and the tests compare those events and the Fake counters to see which
 * children were loaded or shown.
 */
package com.cyleno.mediation.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.cyleno.PrefsStore;
import com.cyleno.mediation.AdError;
import com.cyleno.mediation.AdListener;
import com.cyleno.mediation.AdProvider;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediatedView;
import com.cyleno.mediation.TestBannerProvider;
import com.cyleno.mediation.TestInterstitialProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {
  /**
   * A fresh activity for each test, used as the Context for loads and shows.
   */
  private Activity act;

  /** A provider that fills as "name" (or fails with err) and shows when it filled; counts loads and shows. */
  static class Fake implements BannerProvider, InterstitialProvider {
    /**
     * A null name makes the Fake fail with err; name is not final, so a test can make a Fake fill
     * later.
     */
    String name; final AdError err; AdListener l; int loads, shows;
    Fake(String name, AdError err) { this.name = name; this.err = err; }
    /**
     * Reports synchronously inside load, so events are recorded by the time load returns; with no
     * listener set it only counts.
     */
    public void load(Context c) { loads++; if (l != null) { if (name != null) l.onLoaded(name); else l.onFailedToLoad(err); } }
    public boolean showInterstitial(Context c) { shows++; return name != null; }
    public void setListener(AdListener listener) { l = listener; }
    public MediatedView getView() { return null; }
    public void destroy() {} public void pause() {} public void resume() {}
  }

  /** Builds a provider as InstructionParser does: no-arg constructor, then init(args). */
  static <T extends AdProvider> T make(Class<T> cls, Object... args) throws Exception {
    // newInstance needs a no-arg constructor. Wrapping args in a further array makes invoke pass
    // them as init's single Object[] argument instead of spreading them.
    T p = cls.newInstance();
    cls.getMethod("init", Object[].class).invoke(p, new Object[]{args});
    return p;
  }

  /** Builds as make does and returns the message of the exception init throws. */
  static String initError(Class<? extends AdProvider> cls, Object... args) throws Exception {
    // Reflection wraps whatever init throws in InvocationTargetException, so the cause's message
    // is the provider's own.
    try { make(cls, args); return "accepted"; } catch (InvocationTargetException e) { return e.getCause().getMessage(); }
  }

  /** Loads p and returns the events it reported. */
  static List<String> load(AdProvider p, Context c) {
    final List<String> ev = new ArrayList<>();
    p.setListener(new AdListener() {
      public void onLoaded(String filledBy) { ev.add("loaded:" + filledBy); }
      public void onFailedToLoad(AdError error) { ev.add("failed:" + error); }
      public void onClicked() {}
      public void onDismissed() {}
    });
    p.load(c);
    return ev;
  }

  /**
   * Arguments arrive as strings, as they would from parsed text. "true" builds a provider that
   * answers NO_FILL and "false" one that fills.
   */
  static TestBannerProvider banner(boolean noFill) throws Exception { return make(TestBannerProvider.class, "" + noFill); }

  @Before
  public void setUp() {
    act = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @Test
  public void waterfallsTryInOrderUntilOneFillsAndForwardOnlyTheLastError() throws Exception {
    Fake after = new Fake("after", null);
    // The second child fills, so the chain stops there and never loads after; the filler's name
    // gets the waterfall's prefix.
    BannerWaterfall bw = make(BannerWaterfall.class, banner(true), banner(false), after);
    assertEquals(Arrays.asList("loaded:BannerWaterfall::TestBannerProvider"), load(bw, act));
    assertEquals(0, after.loads);
    Fake first = new Fake(null, AdError.NETWORK_ERROR);
    // first fails with NETWORK_ERROR, then banner(true) fails with NO_FILL, and only that last
    // error reaches the listener.
    bw = make(BannerWaterfall.class, first, banner(true));
    assertEquals(Arrays.asList("failed:NO_FILL"), load(bw, act));
    // the chain ended, so the next load starts again from the first provider
    assertEquals(Arrays.asList("failed:NO_FILL"), load(bw, act));
    assertEquals(2, first.loads);
    Fake filler = new Fake("F", null);
    // The TestInterstitialProvider, built by its constructor alone, does not fill, so filler fills
    // and showInterstitial goes to filler.
    InterstitialWaterfall iw = make(InterstitialWaterfall.class, new TestInterstitialProvider(), filler);
    assertEquals(Arrays.asList("loaded:InterstitialWaterfall::F"), load(iw, act));
    assertTrue(iw.showInterstitial(act));
    assertEquals(1, filler.shows);
    first = new Fake(null, AdError.INTERNAL_ERROR);
    // The errors come in order INTERNAL_ERROR, the middle child's, then NETWORK_ERROR, and only
    // the last is reported.
    iw = make(InterstitialWaterfall.class, first, new TestInterstitialProvider(), new Fake(null, AdError.NETWORK_ERROR));
    assertEquals(Arrays.asList("failed:NETWORK_ERROR"), load(iw, act));
    assertEquals(Arrays.asList("failed:NETWORK_ERROR"), load(iw, act));
    assertEquals(2, first.loads);
  }

  @Test
  public void trafficSplittersLoadOnlyTheProviderTheWeightsPick() throws Exception {
    // The trailing strings are weights for the children in order: "0" and "100" pick the second
    // child.
    BannerTrafficSplitter toSecond = make(BannerTrafficSplitter.class, banner(true), banner(false), "0", "100");
    BannerTrafficSplitter toFirst = make(BannerTrafficSplitter.class, banner(true), banner(false), "100", "0");
    // A splitter passes the child's name on without a prefix of its own, unlike a waterfall.
    assertEquals(Arrays.asList("loaded:TestBannerProvider"), load(toSecond, act));
    assertEquals(Arrays.asList("failed:NO_FILL"), load(toFirst, act));
    Fake a = new Fake("A", null);
    Fake b = new Fake("B", null);
    InterstitialTrafficSplitter is = make(InterstitialTrafficSplitter.class, a, b, "0", "100");
    assertFalse(is.showInterstitial(act)); // nothing picked before a load
    assertEquals(Arrays.asList("loaded:B"), load(is, act));
    assertTrue(is.showInterstitial(act));
    // The counters are a.loads, a.shows, b.loads and b.shows in that order, so a is never touched.
    assertEquals(Arrays.asList(0, 0, 1, 1), Arrays.asList(a.loads, a.shows, b.loads, b.shows));
  }

  @Test
  public void displayPercentAsksAProviderOnlyForTheGivenFraction() throws Exception {
    Fake never = new Fake("N", null);
    // The fraction comes before the child here: "0" refuses loads without asking the child, and
    // "1" passes them on.
    BannerDisplayPercent none = make(BannerDisplayPercent.class, "0", never);
    BannerDisplayPercent all = make(BannerDisplayPercent.class, "1", banner(false));
    InterstitialDisplayPercent noneI = make(InterstitialDisplayPercent.class, "0", never);
    for (int i = 0; i < 20; i++) { // the roll is random: every load must go the same way
      assertEquals(Arrays.asList("failed:NO_FILL"), load(none, act));
      assertEquals(Arrays.asList("loaded:TestBannerProvider"), load(all, act));
    }
    // a refused load selects nothing to show
    assertEquals(Arrays.asList("failed:NO_FILL"), load(noneI, act));
    assertFalse(noneI.showInterstitial(act));
    assertEquals(0, never.loads + never.shows);
  }

  @Test
  public void maxFillServesTheGivenPercentOfLoads() throws Exception {
    Fake never = new Fake("N", null);
    // BannerMaxFill takes the child first and then a percent: "0" serves no loads and "100" serves
    // each one.
    BannerMaxFill zero = make(BannerMaxFill.class, never, "0");
    BannerMaxFill full = make(BannerMaxFill.class, banner(false), "100");
    for (int i = 0; i < 20; i++) { // the roll is random: every load must go the same way
      assertEquals(Arrays.asList("failed:NO_FILL"), load(zero, act));
      assertEquals(Arrays.asList("loaded:TestBannerProvider"), load(full, act));
    }
    assertEquals(0, never.loads);
    // init rejects a percent above 100 and a call with only one of the two arguments.
    assertEquals("Invalid maxFill: 101", initError(InterstitialMaxFill.class, never, "101"));
    assertEquals("Expecting 2 args, got: 1", initError(InterstitialMaxFill.class, never));
  }

  @Test
  public void includeCountriesServesOnlyTheListedCountries() throws Exception {
    // saved first, so PrefsStore's own loader thread reads the same country
    act.getSharedPreferences("piqPrefs", Context.MODE_PRIVATE).edit().putString("usercc", "DE").commit();
    PrefsStore.getInstance(act).setUserCountryCode("DE");
    Fake elsewhere = new Fake("E", null);
    assertEquals(Arrays.asList("loaded:TestBannerProvider"),
        load(make(BannerIncludeCountries.class, banner(false), "US", "DE"), act));
    // The list FR, de leaves DE out, because "de" does not match "DE", so the load fails before
    // elsewhere is asked.
    assertEquals(Arrays.asList("failed:NO_FILL"), load(make(BannerIncludeCountries.class, elsewhere, "FR", "de"), act));
    assertEquals(0, elsewhere.loads);
    assertEquals("Expecting at least 2 args, got: 1", initError(BannerIncludeCountries.class, elsewhere));
  }

  @Test
  public void rateLimiterSpacesBannerLoadsAndInterstitialShows() throws Exception {
    // The arguments are the child, an interval of 60 and a third string, which differs for each
    // limiter in this test.
    BannerDisplayRateLimiter bl = make(BannerDisplayRateLimiter.class, banner(false), "60", "rateB");
    assertEquals(Arrays.asList("loaded:TestBannerProvider"), load(bl, act));
    // The second load comes within the interval after a successful one, so it is refused with
    // NO_FILL.
    assertEquals(Arrays.asList("failed:NO_FILL"), load(bl, act));
    // a banner that did not load starts no interval
    Fake failing = new Fake(null, AdError.NETWORK_ERROR);
    BannerDisplayRateLimiter fl = make(BannerDisplayRateLimiter.class, failing, "60", "rateF");
    load(fl, act);
    // The child's own error comes through on the second load, and failing.loads of 2 shows that
    // load reached it.
    assertEquals(Arrays.asList("failed:NETWORK_ERROR"), load(fl, act));
    assertEquals(2, failing.loads);
    Fake fill = new Fake(null, AdError.NO_FILL);
    InterstitialDisplayRateLimiter il = make(InterstitialDisplayRateLimiter.class, fill, "60", "rateI");
    assertFalse(il.showInterstitial(act)); // nothing shown, so no interval starts
    // Turns the Fake into a filler for the rest of the test.
    fill.name = "F";
    assertEquals(Arrays.asList("loaded:F"), load(il, act));
    assertTrue(il.showInterstitial(act));
    assertEquals(Arrays.asList("loaded:F"), load(il, act)); // loads are never limited
    assertFalse(il.showInterstitial(act));
    // shows is 2: the first, failed show reached the child, but the last, made within the interval
    // after a successful show, did not.
    assertEquals(2, fill.shows);
  }
}
