/*
 * Classifies ad HTML as likely playable, interactive or neither by searching its lowercased text.
 * classify tries playable marker strings first, then interactive marker strings, then a touch or
 * pointer listener pattern, and last, for short pages only, a script tag loading a remote http
 * source. The first hit decides the result, and NONE is returned when nothing matches. The marker
 * lists are lowercased once at class load so they compare directly with the lowercased page.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class PlayableDetector {

    public static final ArrayList PLAYABLE_MARKERS;
    public static final ArrayList INTERACTIVE_MARKERS;
    public static final List TOUCH_PATTERNS;
    public static final RegexPattern REMOTE_SCRIPT_PATTERN;

    static {
        Iterable playableMarkers = ListFactory.fromArray(new String[]{"appdata.playable", "\"type\":\"p\"", "playable_click", "engaged_click_tracker", "tmlPlay", "window.dapi", "playable.js", "asset_provider=luna", "af_ad_type=playable", "af_ad_format=playable", "game.js", "playableInteraction", "playablefactory"});
        ArrayList playableMarkersLower = new ArrayList(IterableSizes.sizeOrDefault(playableMarkers, 10));
        for (String str : (Iterable<String>) playableMarkers) {
            // Locale.ROOT keeps lowercasing independent of the device language, so
            // "playableInteraction" is stored as "playableinteraction".
            String lowerCase = str.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            playableMarkersLower.add(lowerCase);
        }
        PLAYABLE_MARKERS = playableMarkersLower;
        Iterable interactiveMarkers = ListFactory.fromArray(new String[]{"<canvas", "webgl", "requestAnimationFrame", "ontouchstart", "phaser", "pixi", "cocos", "createjs", "playcanvas", "three.js", "bamAdConfig"});
        ArrayList interactiveMarkersLower = new ArrayList(IterableSizes.sizeOrDefault(interactiveMarkers, 10));
        for (String str : (Iterable<String>) interactiveMarkers) {
            String lowerCase = str.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            interactiveMarkersLower.add(lowerCase);
        }
        INTERACTIVE_MARKERS = interactiveMarkersLower;
        // Written in lowercase because it runs on lowercased HTML; it matches addeventlistener(
        // with optional spaces and an optional quote or backtick before touch or pointer, as in
        // addEventListener('touchstart'.
        TOUCH_PATTERNS = SingleItemLists.of(new RegexPattern("addeventlistener\\s*\\(\\s*[\"'`]?(touch|pointer)", 0));
        // Matches a script tag whose src value, quoted or not, starts with http, which also covers
        // https.
        REMOTE_SCRIPT_PATTERN = new RegexPattern("<script[^>]*src\\s*=\\s*[\"']?http", 0);
    }

    public static DetectionResult classify(String html) {
        // Throws NullPointerException for a null page before any search runs.
        html.getClass();
        String lowerHtml = html.toLowerCase(Locale.ROOT);
        lowerHtml.getClass();

        boolean hasPlayableMarker = false;
        ArrayList playableMarkers = PLAYABLE_MARKERS;
        if (playableMarkers == null || !playableMarkers.isEmpty()) {
            Iterator markerIterator = playableMarkers.iterator();
            while (markerIterator.hasNext()) {
                if (StringSearch.contains(lowerHtml, (CharSequence) markerIterator.next(), false)) {
                    hasPlayableMarker = true;
                    break;
                }
            }
        }
        // Playable markers win over everything else, so a page containing both "playable.js" and
        // "<canvas" is LIKELY_PLAYABLE.
        if (hasPlayableMarker) {
            return new DetectionResult(PlayableMode.LIKELY_PLAYABLE, 2);
        }

        boolean hasInteractiveContent = false;
        ArrayList interactiveMarkers = INTERACTIVE_MARKERS;
        if (interactiveMarkers == null || !interactiveMarkers.isEmpty()) {
            Iterator markerIterator = interactiveMarkers.iterator();
            while (markerIterator.hasNext()) {
                if (StringSearch.contains(lowerHtml, (CharSequence) markerIterator.next(), false)) {
                    hasInteractiveContent = true;
                    break;
                }
            }
        }
        // The regex pass runs only when no interactive marker matched, since either one leads to
        // the same result.
        if (!hasInteractiveContent) {
            List scriptPatterns = TOUCH_PATTERNS;
            if (scriptPatterns == null || !scriptPatterns.isEmpty()) {
                Iterator patternIterator = scriptPatterns.iterator();
                while (patternIterator.hasNext()) {
                    RegexPattern pattern = (RegexPattern) patternIterator.next();
                    if (pattern.pattern.matcher(lowerHtml).find()) {
                        hasInteractiveContent = true;
                        break;
                    }
                }
            }
        }

        if (hasInteractiveContent) {
            return new DetectionResult(PlayableMode.INTERACTIVE_HTML, 2);
        }

        // Remote scripts count only on pages of at most 1500 characters: a 300-character page with
        // such a tag is INTERACTIVE_HTML, while a 2000-character page with only that tag gets
        // NONE.
        if (lowerHtml.length() <= 1500) {
            RegexPattern scriptSrcPattern = REMOTE_SCRIPT_PATTERN;
            scriptSrcPattern.getClass();
            if (scriptSrcPattern.pattern.matcher(lowerHtml).find()) {
                return new DetectionResult(PlayableMode.INTERACTIVE_HTML, 2);
            }
        }

        return DetectionResult.NONE;
    }
}
