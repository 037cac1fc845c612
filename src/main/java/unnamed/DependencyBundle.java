/*
 * Groups one Cues, one Timing and one Metadata reference, each set once at construction and never
 * reassigned.
 */
package unnamed;

public final class DependencyBundle {
    public final Cues primaryService;
    public final Timing secondaryService;
    public final Metadata tertiaryService;

    public DependencyBundle(Cues cues, Timing timing, Metadata metadata) {
        this.primaryService = cues;
        this.secondaryService = timing;
        this.tertiaryService = metadata;
    }
}
