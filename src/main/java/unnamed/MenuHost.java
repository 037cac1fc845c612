/*
 * Contract for hosts that accept and later remove MenuProvider instances.
 */
package unnamed;

public interface MenuHost {
    void addMenuProvider(MenuProvider menuProvider);

    void removeMenuProvider(MenuProvider menuProvider);
}
