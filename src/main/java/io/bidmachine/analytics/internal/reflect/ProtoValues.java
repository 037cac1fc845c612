/*
 * Converts plain Java values into protobuf wrapper messages: scalars, UTF-encoded bytes, nested
 * lists and maps, and millisecond timestamps. toListValue and toStruct call each other to turn
 * nested List and Map trees into ListValue and Struct. Both drop any element whose conversion
 * throws instead of failing the whole message.
 */
package io.bidmachine.analytics.internal.reflect;

import com.explorestack.protobuf.BoolValue;
import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.BytesValue;
import com.explorestack.protobuf.ListValue;
import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.Struct;
import com.explorestack.protobuf.Timestamp;
import com.explorestack.protobuf.Value;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import unnamed.Encodings;

/**
 * Centralized conversions from Java/Android values to protobuf wrapper types.
 */
public abstract class ProtoValues
{

    public static final BoolValue toBoolValue(boolean v)
    {
        return BoolValue.newBuilder()
            .setValue(v)
            .build();
    }

    public static final BytesValue toBytesValue(ByteString v)
    {
        return BytesValue.newBuilder()
            .setValue(v)
            .build();
    }

    /**
     * Encodes with Encodings.DEFAULT_CHARSET and reads the bytes back through a stream into an
     * immutable ByteString.
     */
    public static final ByteString toByteString(String str) throws IOException
    {
        return ByteString.readFrom(new ByteArrayInputStream(str.getBytes(Encodings.DEFAULT_CHARSET)));
    }

    public static final BytesValue stringToBytesValue(String v) throws IOException
    {
        return toBytesValue(toByteString(v));
    }

    /**
     * Boolean is tested before Number, so true stays a bool value. Every Number, Long included,
     * becomes a double, and longs above 2^53 can lose precision. A null or any other object is
     * stored as its String.valueOf text, so null becomes "null".
     */
    public static final ListValue toListValue(List<?> list)
    {
        ListValue.Builder builder = ListValue.newBuilder();
        for (Object item : list) {
            try {
                Value val;
                if (item instanceof List<?>) {
                    val = Value.newBuilder().setListValue(toListValue((List<?>) item)).build();
                } else if (item instanceof Map<?, ?>) {
                    val = Value.newBuilder().setStructValue(toStruct((Map<?, ?>) item)).build();
                } else if (item instanceof Boolean) {
                    val = Value.newBuilder().setBoolValue((Boolean) item).build();
                } else if (item instanceof Number) {
                    val = Value.newBuilder().setNumberValue(((Number) item).doubleValue()).build();
                } else {
                    val = Value.newBuilder().setStringValue(String.valueOf(item)).build();
                }
                // The add sits inside the try, so an item whose conversion throws is simply absent
                // and later items shift up.
                builder.addValues(val);
            } catch (Throwable ignored) {
            }
        }

        return builder.build();
    }

    /**
     * Values follow the same rules as toListValue. Keys pass through String.valueOf, so a null key
     * becomes "null".
     */
    public static final Struct toStruct(Map<?, ?> map)
    {
        Struct.Builder builder = Struct.newBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object key = entry.getKey();
            Object item = entry.getValue();
            try {
                Value val;
                if (item instanceof List<?>) {
                    val = Value.newBuilder().setListValue(toListValue((List<?>) item)).build();
                } else if (item instanceof Map<?, ?>) {
                    val = Value.newBuilder().setStructValue(toStruct((Map<?, ?>) item)).build();
                } else if (item instanceof Boolean) {
                    val = Value.newBuilder().setBoolValue((Boolean) item).build();
                } else if (item instanceof Number) {
                    val = Value.newBuilder().setNumberValue(((Number) item).doubleValue()).build();
                } else {
                    val = Value.newBuilder().setStringValue(String.valueOf(item)).build();
                }
                // If two keys share a string form, such as 1 and "1", putFields keeps the one met
                // later in the map's iteration.
                builder.putFields(String.valueOf(key), val);
            } catch (Throwable ignored) {
            }
        }

        return builder.build();
    }

    public static final StringValue toStringValue(String v)
    {
        return StringValue.newBuilder()
            .setValue(v)
            .build();
    }

    /**
     * Splits milliseconds into whole seconds and leftover nanoseconds. For example, 1500 ms gives
     * seconds 1 and nanos 500 * 1,000,000 = 500,000,000.
     */
    public static final Timestamp toTimestamp(long epochMs)
    {
        return Timestamp.newBuilder()
            .setSeconds(epochMs / 1000)
            .setNanos((int) ((epochMs % 1000) * 1_000_000))
            .build();
    }
}
