package unnamed;

/**
 * The banner ad slot of a screen. isVisible says whether the banner may show; the camera screen
 * clears it when it pauses, so the banner is hidden while the screen is away.
 */
public final class AdBanner {
    public boolean isVisible;
}
