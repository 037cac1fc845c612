/*
 * Immutable holder of one engaged-click input, with action and source codes, a profile, optional
 * scores and a duration; toString renders it as readable text.
 */
package unnamed;

/**
 * Class, that used for holding some input info for engaged click events.
 */
public final class EngagedClickEvent {
    public final int action;
    public final ClickProfile profile;
    public final int source;
    public final Double diffScore;
    public final Double ambientDiff;
    public final long interactionDurationMs;

    public EngagedClickEvent(
            int action,
            ClickProfile profile,
            int source,
            Double diffScore,
            Double ambientDiff,
            long interactionDurationMs
    ) {
        // A zero action or source code is rejected with a NullPointerException.
        if (action == 0) {
            throw null;
        }
        if (source == 0) {
            throw null;
        }
        this.action = action;
        this.profile = profile;
        this.source = source;
        this.diffScore = diffScore;
        this.ambientDiff = ambientDiff;
        this.interactionDurationMs = interactionDurationMs;
    }

    @Override
    public String toString() {
        // Action 1 prints EXPAND, 2 COLLAPSE, 3 VISUAL_DIFF, and any other code prints "null".
        return "engagedClickAction - " + (action != 1 ? action != 2 ? action != 3 ? "null" : "VISUAL_DIFF" : "COLLAPSE" : "EXPAND") +
                ", profile - " + profile +
                ", source - " + EngagedClickNames.sourceName(source) +
                ", diffScore - " + diffScore +
                ", ambientDiff - " + ambientDiff +
                ", interactionDurationMs - " + interactionDurationMs;
    }
}
