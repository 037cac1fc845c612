/*
 * Single-action callback: the caller triggers the implementation's work by calling execute, which
 * takes no arguments and returns nothing.
 */
package unnamed;

public interface ActionCallback
{
    
    void execute();
}
