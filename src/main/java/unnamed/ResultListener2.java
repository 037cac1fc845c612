/*
 * Callback that receives one ConfigResult.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(ConfigResult configResult);
}
