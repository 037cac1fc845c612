/*
 * Callback extended with a single accept method taking a Throwable.
 */
package unnamed;

public interface ThrowableConsumer extends Callback {
    void accept(Throwable error);
}
