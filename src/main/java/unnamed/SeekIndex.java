package unnamed;

import java.util.List;

/**
 * An interface for indexing and searching time-seekable content.
 */
public interface SeekIndex {
	/**
	 * Returns an index for the given time, measured in microseconds.
	 */
	int getIndexForTimeUs(long timeUs);

	List getCuesAt(long timeUs);

	long getTimeUs(int index);

    int getLength();
}
