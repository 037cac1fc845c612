/*
 * Callback pair that reports an Integer on success or on failure.
 */
package unnamed;

public interface IntegerCallback {
    void onSuccess(Integer num);

    void onFailure(Integer num);
}
