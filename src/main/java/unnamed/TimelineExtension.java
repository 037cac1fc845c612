/*
 * Marker interface that extends ExtendableSource and declares nothing of its own.
 */
package unnamed;

public interface TimelineExtension extends ExtendableSource {}
