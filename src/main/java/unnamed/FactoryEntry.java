/*
 * Holds a loader factory together with a model class and a data class; all three are final and set
 * only in the constructor.
 */
package unnamed;

import loaders.LoaderFactory;

/**
 * 팩토리를 감싸는 클래스
 */
public final class FactoryEntry {

    public final Class modelClass;
    public final Class dataClass;
    public final LoaderFactory factory;

    public FactoryEntry(Class modelClass, Class dataClass, LoaderFactory factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}
