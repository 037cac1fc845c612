/*
 * Abstract protobuf Message handling: an initialization check and a write through a writer.
 */
package unnamed;

import com.explorestack.protobuf.Message;

public abstract class MessageHandler {
    public abstract boolean isInitialized(Message message);

    public abstract void writeTo(com.explorestack.protobuf.t2 writer, Message message, int i);
}
