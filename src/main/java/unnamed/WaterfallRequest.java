/*
 * Binds SDK waterfall calls to protobuf: the body is a Waterfall message carrying the given result
 * as its request, and response bytes are parsed as a Waterfall whose response part is returned.
 */
package unnamed;

import com.explorestack.protobuf.InvalidProtocolBufferException;

import io.bidmachine.protobuf.Waterfall;

import java.net.URLConnection;

public final class WaterfallRequest extends ProtobufDataBinder {

   @Override
   public final void prepareHeaders(SdkRequest sdkRequest, URLConnection connection) {
      connection.setRequestProperty("Content-Type", "application/x-protobuf");
   }

   @Override
   public final byte[] obtainData(SdkRequest sdkRequest, URLConnection connection, Object value) {
      Waterfall.Result result = (Waterfall.Result) value;
      return Waterfall.newBuilder()
              .setRequest(result)
              .build()
              .toByteArray();
   }

   @Override
   public final Object createSuccessResult(SdkRequest sdkRequest, URLConnection connection, byte[] bytes) throws InvalidProtocolBufferException {
      // Malformed bytes raise InvalidProtocolBufferException to the caller.
      return Waterfall.parseFrom(bytes).getResponse();
   }
}
