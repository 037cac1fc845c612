/*
 * Contract for anything that exposes its elements through a raw, untyped Iterator.
 */
package unnamed;

import java.util.Iterator;

public interface ElementIterable {
    Iterator iterator();
}
