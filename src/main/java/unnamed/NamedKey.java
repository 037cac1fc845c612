/*
 * Keyed implementation holding one name string set at construction.
 */
package unnamed;

public final class NamedKey implements Keyed {

    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }
}
