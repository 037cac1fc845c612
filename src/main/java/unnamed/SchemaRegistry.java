/*
 * Builds and caches one protobuf Schema per message class in a concurrent map, shared through the
 * DEFAULT instance. A lookup checks the cache first, and on a miss it validates the class, gets
 * message info from the factory, and builds a lite or full schema depending on whether the class
 * extends GeneratedMessageLite. Concurrent callers may each build a schema, but putIfAbsent makes
 * every caller receive the one stored first.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry DEFAULT = new SchemaRegistry();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final FactoryHolder factory = new FactoryHolder(2);

    public final Schema schemaFor(Class messageType) {
        com.explorestack.protobuf.Internal.checkNotNull(messageType, "messageType");
        ConcurrentHashMap cache = this.schemaCache;
        Schema schema = (Schema) cache.get(messageType);
        if (schema == null) {
            Class generatedMessageClass = SchemaUtil.GENERATED_MESSAGE_CLASS;
            // A class that is not lite is rejected only when the full message class is present and
            // the type does not extend it.
            if (!com.explorestack.protobuf.GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                Class messageClass = SchemaUtil.GENERATED_MESSAGE_CLASS;
                if (messageClass != null && !messageClass.isAssignableFrom(messageType)) {
                    Errors.illegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                    return null;
                }
            }
            MessageInfo messageInfo = ((MessageInfoFactory) this.factory.messageInfoFactory).messageInfoFor(messageType);
            // Dereferencing messageInfo makes a null result fail here before any schema is built.
            messageInfo.getClass();
            if (com.explorestack.protobuf.GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                schema = com.explorestack.protobuf.MessageSchema.newSchema(messageInfo, NewInstanceSchemas.LITE, ListFieldSchemas.LITE, SchemaUtil.LITE_UNKNOWN_FIELD_SCHEMA, null, MapFieldSchemas.LITE);
            } else {
                schema = com.explorestack.protobuf.MessageSchema.newSchema(messageInfo, NewInstanceSchemas.FULL, ListFieldSchemas.FULL, SchemaUtil.FULL_UNKNOWN_FIELD_SCHEMA, null, MapFieldSchemas.FULL);
            }
            // If another thread stored a schema first, that one is returned and the schema built
            // here is discarded.
            Schema previous = (Schema) cache.putIfAbsent(messageType, schema);
            if (previous != null) {
                return previous;
            }
        }
        return schema;
    }
}
