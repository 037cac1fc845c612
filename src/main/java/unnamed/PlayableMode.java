/*
 * Four ad content modes, each carrying a lowercase string in mode.
 */
package unnamed;

public enum PlayableMode {

    PLAYABLE("playable"),
    LIKELY_PLAYABLE("likely_playable"),
    INTERACTIVE_HTML("interactive_html"),
    REGULAR("regular");


    PlayableMode(String mode) {
        this.mode = mode;
    }

    public final String mode;
}
