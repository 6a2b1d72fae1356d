/*
 * Holds the values immutably: the constructor takes all nine in a fixed order and the getters
 * return them unchanged. Nothing is checked, so any value may be null.
 */
package com.cyleno.mediation;

/**
 * The texts and images of a loaded native ad, copied from the provider's SDK ad.
 */
public class NativeAdData {

    /**
     * An Image keeps only a URL string, not pixels.
     */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final String subtitle;
    private final String body;
    private final String callToAction;
    private final String socialContext;
    private final String adChoicesUrl;
    private final Image icon;
    private final Image image;
    private final Image adChoicesIcon;

    /**
     * Arguments are positional and six are strings, so a swapped pair still compiles. Keep the
     * order title, subtitle, body, callToAction, socialContext, adChoicesUrl, then icon, image and
     * adChoicesIcon.
     */
    public NativeAdData(String title, String subtitle, String body, String callToAction,
            String socialContext, String adChoicesUrl, Image icon, Image image, Image adChoicesIcon) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.callToAction = callToAction;
        this.socialContext = socialContext;
        this.adChoicesUrl = adChoicesUrl;
        this.icon = icon;
        this.image = image;
        this.adChoicesIcon = adChoicesIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getSocialContext() {
        return socialContext;
    }

    public String getAdChoicesUrl() {
        return adChoicesUrl;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getImage() {
        return image;
    }

    public Image getAdChoicesIcon() {
        return adChoicesIcon;
    }
}
