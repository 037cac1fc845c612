package unnamed;

/** Filter for candidates. */
public interface CandidateFilter {

    /**
     * Returns whether a candidate should be accepted.
     *
     * @param candidate The candidate that may be accepted.
     * @param inputMaxWidth The maximum input width.
     * @param inputMaxHeight The maximum input height.
     */
    boolean accept(
            EncoderCandidate candidate, int inputMaxWidth, int inputMaxHeight);
}
