/*
 * Wraps a Java Class and gives Kotlin-style qualified and simple names for it, preferring
 * KotlinNames and falling back to the JVM's own names. Anonymous classes get no name. Arrays get
 * the mapped primitive element name plus Array, or a plain Array name otherwise. equals and
 * hashCode go through JvmClassMapping.javaObjectType, so two references compare by that mapped
 * class. A static table pairs each of Function0 to Function22 with its position.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ClassReference implements TypeClassifier, JavaClassHolder {
    /**
     * Built once in the static block from pairs of each function interface and its index, 0 for
     * Function0 up to 22 for Function22.
     */
    public static final Map CLASS_INDEXES;
    public final Class jClass;

    public ClassReference(Class jClass) {
        // Calling getClass() on the argument acts as a null check: a null class throws
        // NullPointerException here.
        jClass.getClass();
        this.jClass = jClass;
    }

    @Override
    public final Class getJavaClass() {
        return this.jClass;
    }

    /**
     * Null for anonymous and local classes. For a non-array class, a KotlinNames mapping wins over
     * the canonical name. For an array, only a primitive component whose name is mapped gets that
     * name plus Array; every other array gets kotlin.Array.
     */
    public final String getQualifiedName() {
        Class jClass = this.jClass;
        jClass.getClass();
        String name = null;
        if (!jClass.isAnonymousClass() && !jClass.isLocalClass()) {
            if (!jClass.isArray()) {
                name = KotlinNames.qualifiedNameOf(jClass.getName());
                if (name == null) {
                    name = jClass.getCanonicalName();
                }
            } else {
                Class componentType = jClass.getComponentType();
                if (componentType.isPrimitive()) {
                    String primitiveName = KotlinNames.qualifiedNameOf(componentType.getName());
                    if (primitiveName != null) {
                        name = primitiveName.concat("Array");
                    }
                }
                if (name != null) {
                    return name;
                }
                return "kotlin.Array";
            }
        } else {
            return null;
        }
        return name;
    }

    /**
     * Anonymous classes give null.
     */
    public final String getSimpleName() {
        Class cls = this.jClass;
        cls.getClass();
        String arraySuffix = "Array";
        String name = null;
        if (!cls.isAnonymousClass()) {
            // For a local class, returns the part of the JVM simple name after the enclosing
            // method or constructor name plus $, as StringSearch.substringAfter finds it. With
            // neither, it returns the text after the $ located by StringSearch.indexOfChar, or the
            // whole name when that returns -1.
            if (cls.isLocalClass()) {
                name = cls.getSimpleName();
                Method enclosingMethod = cls.getEnclosingMethod();
                if (enclosingMethod != null) {
                    return StringSearch.substringAfter(name, enclosingMethod.getName() + "$");
                }
                Constructor enclosingConstructor = cls.getEnclosingConstructor();
                if (enclosingConstructor != null) {
                    return StringSearch.substringAfter(name, enclosingConstructor.getName() + "$");
                }
                int indexOfDollar = StringSearch.indexOfChar(name, '$', 6);
                return indexOfDollar == -1 ? name : name.substring(indexOfDollar + 1, name.length());
            }
            if (!cls.isArray()) {
                name = KotlinNames.simpleNameOf(cls.getName());
                if (name == null) {
                    name = cls.getSimpleName();
                }
            } else {
                // A primitive array with a mapped element name gets that name plus Array; every
                // other array gets just Array.
                Class componentType = cls.getComponentType();
                if (componentType.isPrimitive()) {
                    name = KotlinNames.simpleNameOf(componentType.getName());
                    if (name != null) {
                        return name + arraySuffix;
                    }
                }
                return arraySuffix;
            }
        }
        return name;
    }

    @Override
    public final boolean equals(Object obj) {
        // Both sides are compared through javaObjectType, and hashCode uses the same mapping so
        // the two stay consistent.
        return obj instanceof ClassReference && JvmClassMapping.javaObjectType(this).equals(JvmClassMapping.javaObjectType((TypeClassifier) obj));
    }

    @Override
    public final int hashCode() {
        return JvmClassMapping.javaObjectType(this).hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }

    static {
        // The list order sets the index each interface is paired with.
        Iterable iterable = ArrayUtils.asList(new Class[]{Function0.class, Function1.class, Function2.class, Function3.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class, Function18.class, Function19.class, Function20.class, Function21.class, Function22.class});
        ArrayList list = new ArrayList(CollectionSizes.collectionSizeOrDefault(iterable, 10));
        Iterator iter = iterable.iterator();
        int index = 0;
        while (iter.hasNext()) {
            Object element = iter.next();
            int currentIndex = index + 1;
            if (index < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            Class klass = (Class) element;
            list.add(new NamedIcon(klass, Integer.valueOf(index)));
            index = currentIndex;
        }

        CLASS_INDEXES = MapBuilders.toMap(list);
    }
}
