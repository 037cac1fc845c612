/*
 * Marker interface extending BaseMarker with no members of its own.
 */
package unnamed;

public interface Marker2 extends BaseMarker {
}
