package unnamed;

import java.util.HashMap;

public abstract class SerializerRegistry {
    public static final SerializerMap SERIALIZERS;

    static {
        HashMap serializerMap = new HashMap<>();
        HashMap deserializerMap = new HashMap<>();
        serializerMap.put(SerializerRegistry.class, RegistryEncoder.INSTANCE);
        deserializerMap.remove(SerializerRegistry.class);
        serializerMap.put(Transaction.class, TransactionEncoder.INSTANCE);
        deserializerMap.remove(Transaction.class);
        serializerMap.put(Sequence.class, SequenceEncoder.INSTANCE);
        deserializerMap.remove(Sequence.class);
        serializerMap.put(ListHolder.class, ListHolderEncoder.INSTANCE);
        deserializerMap.remove(ListHolder.class);
        serializerMap.put(TimestampedValue.class, TimestampedEncoder.INSTANCE);
        deserializerMap.remove(TimestampedValue.class);
        serializerMap.put(StorageMetrics.class, StorageMetricsEncoder.INSTANCE);
        deserializerMap.remove(StorageMetrics.class);
        serializerMap.put(LongPair.class, LongPairEncoder.INSTANCE);
        deserializerMap.remove(LongPair.class);
        SERIALIZERS = new SerializerMap(28, new HashMap(serializerMap), new HashMap(deserializerMap));
    }
}
