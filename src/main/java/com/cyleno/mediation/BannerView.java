/*
 * A FrameLayout that shows a mediated banner. It creates one MediatedBannerProvider for its slot
 * id. loadAd registers this view as that provider's listener and starts the load. On each onLoaded
 * it takes the provider's current view, removes and destroys the previous one, and attaches the
 * new one to fill itself. Each callback is forwarded to the publisher's AdListener; any exception
 * that listener throws is logged and reported, not rethrown. When inflated from XML it reads the
 * slot id from an attribute and loads at once; in the layout editor it shows a placeholder
 * instead.
 */
package com.cyleno.mediation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

public class BannerView extends FrameLayout implements AdListener, Proguard.KeepMethods {

  /**
   * Created only in init; the edit-mode path and the path with null attributes never call init.
   */
  private MediatedBannerProvider provider;
  private String slotId;
  private AdListener listener;

  /**
   * The provider view now attached as a child; on each successful load it is replaced and
   * destroyed.
   */
  private MediatedView currentView;
  /**
   * Set by destroy(); onLoaded checks it so that a load finishing after destroy attaches no view.
   */
  private boolean destroyed;

  public BannerView(Context context, String slotId) {
    super(context);
    init(context, slotId);
  }

  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadFromXmlAttributes(context, attrs);
  }

  public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadFromXmlAttributes(context, attrs);
  }

  @TargetApi(21)
  public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    loadFromXmlAttributes(context, attrs);
  }

  /**
   * Fills the view with a red "Banner goes here" box so the layout editor has something to draw
   * without creating a provider or touching the network.
   */
  private void addBannerPlaceholderView() {

    TextView textView = new TextView(getContext());
    textView.setBackgroundColor(Color.RED);
    textView.setTextColor(Color.WHITE);
    textView.setText("Banner goes here");
    textView.setGravity(Gravity.CENTER);
    textView.setLayoutParams(new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ));

    addView(textView);
  }

  private void init(Context context, String slotId) {
    this.slotId = slotId;

    provider = new MediatedBannerProvider(
        context,
        slotId);
  }

  /**
   * Shared by all three XML constructors, so every inflated banner starts loading as soon as it is
   * constructed.
   */
  private void loadFromXmlAttributes(Context context, AttributeSet attrs) {
    if (isInEditMode()) {
      addBannerPlaceholderView();
      return;
    }

    if (attrs != null) {
      // The attribute is looked up by namespace URI and name; if it is absent, getAttributeValue
      // returns null and that null becomes the slot id.
      String slotId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.cyleno", "slotId");
      init(context, slotId);
      // Requires the view to be inflated with an Activity context; any other context makes this
      // cast throw ClassCastException.
      loadAd((Activity)getContext());
    } else {
      Logger.error("MUST SUPPLY slotId XML attirbute");
    }
  }

  public void destroy() {
    destroyed = true;
    provider.destroy();
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public String getSlotId() {
    return slotId;
  }

  public AdListener getAdListener() {
    return listener;
  }

  /**
   * The listener is set before load so that this view receives the load callbacks first, attaches
   * the ad view, and only then forwards to the publisher.
   */
  public void loadAd(Activity context) {
    provider.setListener(this);
    provider.load(context);
  }

  @Override
  public void onClicked() {
    try {
      if (listener != null) {
        listener.onClicked();
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  /**
   * Banners have no dismiss event, so nothing is forwarded to the publisher listener.
   */
  @Override
  public void onDismissed() {

  }

  @Override
  public void onFailedToLoad(AdError error) {
    Logger.logEnter();
    notifyFailure(error);
  }

  /**
   * Shared by onFailedToLoad and by onLoaded when the provider has no usable view.
   */
  private void notifyFailure(AdError error) {
    try {
      if (listener != null) {
        listener.onFailedToLoad(error);
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }

  @Override
  public void onLoaded(String name) {
    Logger.logEnter();
    try {
      if (destroyed) {
        Logger.debug("banner loaded, but view already destroyed.");
        return;
      }

      // MediatedBannerProvider.getView also schedules the refresh timer, so the first banner that
      // is displayed starts periodic refreshes when an interval is configured.
      MediatedView view = provider.getView();
      if (view == null || view.get() == null) {
        Logger.error("mediatedBannerProvider returned a null view");
        notifyFailure(AdError.UNKNOWN);
        return;
      }

      View providerView = view.get();
      // The old view is detached and destroyed before the new one is added, so at most one
      // provider view is a child here at a time.
      if (currentView != null) {
        Logger.debug("removing old provider's view");
        removeView(currentView.get());
        currentView.destroy();
      }

      providerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      addView(providerView);

      currentView = view;

      // The publisher is told only after the view is attached, so it can count on the banner being
      // visible in this layout.
      if (listener != null) {
        listener.onLoaded(name);
      }
    } catch (Throwable t) {
      Logger.logError("error: ", t);
      ExceptionReporter.getInstance().report(t);
    }
  }


  public void pause() {
    provider.pause();
  }

  public void resume() {
    provider.resume();
  }
}
