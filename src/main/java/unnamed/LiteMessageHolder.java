/*
 * Abstract holder that exposes a protobuf MessageLite through getMessage.
 */
package unnamed;

import com.explorestack.protobuf.MessageLite;

public abstract class LiteMessageHolder extends com.explorestack.protobuf.y3 {

    public abstract MessageLite getMessage();

}
