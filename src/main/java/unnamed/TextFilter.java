package unnamed;

/**
 * Checks ranges of a CharSequence together with their match metadata and
 * exposes the collected result.
 */
public interface TextFilter {

   /**
    * @param constraint the CharSequence being checked
    * @param start      start of the range
    * @param end        end of the range
    * @param metadata   metadata for the range
    */
   boolean matches(CharSequence constraint, int start, int end, MatchMetadata metadata);

   /**
    * @return the result collected by the previous matches() calls
    */
   Object getResult();
}
