/*
 * Key that wraps a non-null object. Equality and hash come from the wrapped object, while the
 * digest hashes the object's toString text in the DigestKey charset. Two keys whose objects have
 * equal strings but are not equal therefore produce the same digest yet compare unequal.
 */
package unnamed;

import java.security.MessageDigest;

public final class ObjectKey implements DigestKey {
    public final Object object;

    public ObjectKey(Object object) {
        MetadataDecoderBase.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(DigestKey.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
            "object=" + object +
            '}';
    }
};
