/*
 * Subclass of BaseReceiver that declares no members of its own and inherits all its behavior.
 */
package unnamed;

public final class ReceiverStub extends BaseReceiver {
}
