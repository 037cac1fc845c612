/*
 * Encodes a ClientMetrics object by writing its storageMetrics value under one field descriptor
 * tagged as protobuf field 1.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/**
 * ObjectEncoder for ClientMetrics proto.
 */
public final class StorageMetricsEncoder implements ObjectEncoder {

  /**
   * Shared instance; encode keeps no state between calls.
   */
  public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();

  public static final FieldDescriptor storageMetricsDescriptor;

  static {
    // Field number 1 is the protobuf tag that storageMetrics is written under.
    ProtobufTag tag = new ProtobufTag(1);
    HashMap properties = new HashMap<>();
    properties.put(Protobuf.class, tag);
    storageMetricsDescriptor =
        new FieldDescriptor("storageMetrics", Collections.unmodifiableMap(new HashMap<>(properties)));
  }

  @Override
  public void encode(Object obj, Object objectEncoderContext) throws IOException {
    ClientMetrics clientMetrics = (ClientMetrics) obj;
    ObjectEncoderContext objectEncoderContext2 = (ObjectEncoderContext) objectEncoderContext;
    // The casts require a ClientMetrics object and an ObjectEncoderContext, or ClassCastException
    // follows.
    objectEncoderContext2.add(storageMetricsDescriptor, clientMetrics.storageMetrics);
  }
}
