package unnamed;

/**
 * Base class for {@link UiComponent} implementations.
 */
public abstract class BaseComponent implements UiComponent {}
