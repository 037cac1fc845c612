/*
 * Single-method callback interface whose onComplete signals something finished.
 */
package unnamed;

public interface Callback {

    void onComplete();

}
