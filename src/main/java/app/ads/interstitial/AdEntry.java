package app.ads.interstitial;

/**
 * One house ad of the interstitial list: the image URLs for phone and tablet in portrait and
 * landscape, the background colour, and the advertised app's id in Google Play, Amazon, Samsung and
 * Huawei AppGallery.
 */
public final class AdEntry {
    public final String url;
    public final String tabletUrl;
    public final String landscapeUrl;
    public final String tabletLandscapeUrl;
    public final int bgColor;
    public final String gpPackage;
    public final String amPackage;
    public final String ssPackage;
    public final String hsPackage;

    public AdEntry(String url, String tabletUrl, String landscapeUrl, String tabletLandscapeUrl, int bgColor,
            String gpPackage, String amPackage, String ssPackage, String hsPackage) {
        this.url = url;
        this.tabletUrl = tabletUrl;
        this.landscapeUrl = landscapeUrl;
        this.tabletLandscapeUrl = tabletLandscapeUrl;
        this.bgColor = bgColor;
        this.gpPackage = gpPackage;
        this.amPackage = amPackage;
        this.ssPackage = ssPackage;
        this.hsPackage = hsPackage;
    }
}
