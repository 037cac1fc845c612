/*
 * Abstract EventListener whose onEvent implementation ignores the handle and code.
 */
package unnamed;

public abstract class EmptyEventListener implements EventListener {

    @Override
    public void onEvent(PlayerHandle playerHandle, int code) {
    }
}
