/*
 * Unmodifiable record of a source with a timestamp and a priority. hasMarker copies the marked
 * flag when the source is a MarkedSource and is false otherwise, including for a null source.
 */
package unnamed;

public final class ScheduledTask
{
	public final Source source;
	public final long timestamp;
	public final int priority;
	public final boolean hasMarker;
	public ScheduledTask(Source source, long timestamp, int priority)
	{
		this.source = source;
		this.timestamp = timestamp;
		this.priority = priority;
		hasMarker = (source instanceof MarkedSource) ? ((MarkedSource) source).marked : false;
	}
}
