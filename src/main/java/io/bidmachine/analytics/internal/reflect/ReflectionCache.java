/*
 * Performs reflective lookups by name: it loads classes, finds fields and methods, reads field
 * values, invokes methods and lists instance reference fields or supertypes. Class, field, method,
 * field-list and hierarchy lookups each have their own ConcurrentHashMap, filled with get followed
 * by putIfAbsent, so when two threads race the first stored value wins and both callers return it.
 * Misses are cached as well, as NullSentinel for classes, fields and methods and as empty results
 * for getFields and getSupertypes, so a failed lookup is not retried for the same key. Exceptions
 * from the reflective calls are caught and come back as null or empty results.
 */
package io.bidmachine.analytics.internal.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ArrayUtils;
import unnamed.CollectionUtils;
import unnamed.DispatchSequence;
import unnamed.DispatchSupplier;
import unnamed.EmptyList;
import unnamed.EmptySequence;
import unnamed.EmptySet;
import unnamed.FilteringSequence;
import unnamed.FlatteningSequence;
import unnamed.Function;
import unnamed.IdDispatchFunction;
import unnamed.IteratorFunctions;
import unnamed.Lambda;
import unnamed.NamedIcon;
import unnamed.ObjectUtils;
import unnamed.ResultFailure;
import unnamed.Sequence;
import unnamed.SequenceUtils;
import unnamed.StringUtils;
import unnamed.SwitchFunction;
import unnamed.TransformingSequence;
import unnamed.Unit;

public final class ReflectionCache {
    /**
     * Class name to the loaded Class, or NullSentinel when loading failed; filled by loadClass.
     */
    private final ConcurrentHashMap classCache = new ConcurrentHashMap<>();
    /**
     * MethodKey to the found Method, or NullSentinel; filled by getMethod.
     */
    private final ConcurrentHashMap methodCache = new ConcurrentHashMap<>();
    /**
     * Class to its filtered Field array from getFields, which is empty when collecting failed.
     */
    private final ConcurrentHashMap fieldsCache = new ConcurrentHashMap<>();
    /**
     * FieldKey to the found Field, or NullSentinel; filled by getField.
     */
    private final ConcurrentHashMap fieldKeyCache = new ConcurrentHashMap<>();
    /**
     * Class to the Set built by getSupertypes, or EmptySet after a failure.
     */
    private final ConcurrentHashMap hierarchyCache = new ConcurrentHashMap<>();

    /**
     * When bit 4 of mask is set the list argument is replaced by EmptyList, so invokeStatic looks
     * up and calls a method with no parameters. Example: mask 4 calls invokeStatic(cls, str,
     * EmptyList.INSTANCE), while mask 0 passes list through unchanged.
     */
    public static /* synthetic */ Object invokeStatic$default(ReflectionCache reflectionCache, Class cls, String str, List list, int mask, Object marker) {
        if ((mask & 4) != 0) {
            list = EmptyList.INSTANCE;
        }
        return reflectionCache.invokeStatic(cls, str, list);
    }

    /**
     * Same as invokeStatic$default but for invokeInstance: bit 4 of mask swaps list for EmptyList
     * before the call.
     */
    public static /* synthetic */ Object invokeInstance$default(ReflectionCache reflectionCache, Object obj, String str, List list, int mask, Object marker) {
        if ((mask & 4) != 0) {
            list = EmptyList.INSTANCE;
        }
        return reflectionCache.invokeInstance(obj, str, list);
    }

    /**
     * Static accessor so the local classes HierarchyExpander and HierarchyMapper can call the
     * private buildHierarchy.
     */
    public static final Sequence buildHierarchy(ReflectionCache reflectionCache, Class cls) {
        return reflectionCache.buildHierarchy(cls);
    }

    /**
     * Yields the interfaces of cls and, recursively, their super-interfaces: for a class it starts
     * from the interfaces it implements directly, for an interface from the ones it extends. The
     * superclass chain is not followed here; getSupertypes walks that chain and calls this once
     * per class. Example: with interface A extends B and class C implements A, buildHierarchy(C)
     * covers A and then B.
     */
    private final Sequence buildHierarchy(Class<?> cls) {
        Sequence interfaces = ArrayUtils.asSequence(cls.getInterfaces());
        // Maps each interface to itself followed by its own super-interfaces
        final class HierarchyExpander extends Lambda implements Function {
            public HierarchyExpander() {
                super(1);
            }

            public final Sequence expand(Class<?> type) {
                Sequence self = ArrayUtils.asSequence(new Class[]{type});
                // The recursion ends at an interface that extends nothing, because its
                // getInterfaces array is empty.
                Sequence parents = ReflectionCache.buildHierarchy(ReflectionCache.this, type);
                Sequence combined = ArrayUtils.asSequence(new Sequence[]{self, parents});
                SwitchFunction iteratorFunction = new SwitchFunction(13);
                // When combined is a TransformingSequence, its source and transformer go straight
                // into the FlatteningSequence; otherwise combined is flattened with
                // SwitchFunction(14) as its transformer.
                if (combined instanceof TransformingSequence) {
                    TransformingSequence transforming = (TransformingSequence) combined;
                    return new FlatteningSequence(transforming.sequence, transforming.transformer, iteratorFunction);
                }
                return new FlatteningSequence(combined, new SwitchFunction(14), iteratorFunction);
            }

            @Override
            public Object invoke(Object o) {
                return expand((Class) o);
            }
        }
        HierarchyExpander expander = new HierarchyExpander();
        return new FlatteningSequence(interfaces, expander, IteratorFunctions.SEQUENCE_ITERATOR);
    }

    /**
     * Walks from cls up the superclass chain, stopping before Object, and returns the first
     * declared field named str whose static flag equals isStatic. A field with that name but the
     * other static flag is skipped and the search continues in the superclass, so a subclass
     * instance field does not hide a static field of the same name further up. Returns null when
     * cls is null or Object, or when no class in the chain matches.
     */
    private final Field findField(Class<?> cls, String str, boolean isStatic) {
        Field field;
        while (cls != null && !cls.equals(Object.class)) {
            try {
                // getDeclaredField throws when the name is absent; the catch turns that into null
                // so the loop moves on to the superclass.
                field = cls.getDeclaredField(str);
            } catch (Throwable unused) {
                field = null;
            }
            if (field != null) {
                if (Modifier.isStatic(field.getModifiers()) == isStatic) {
                    try {
                        // A refusal here is ignored; the field is still returned and then cached
                        // by getField.
                        field.setAccessible(true);
                    } catch (Throwable unused) {
                    }
                    return field;
                }
                cls = cls.getSuperclass();
            } else {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Looks first with getMethod, which finds public methods, including inherited ones, and then
     * walks the declared methods of cls and its superclasses, stopping before Object, to reach
     * non-public ones. Parameter types must match the classes in list exactly, with no widening or
     * boxing. Returns null when neither search finds a match.
     */
    private final Method findMethod(Class<?> cls, String str, List list) {
        // list must hold Class objects; Arrays.copyOf passes each lookup its own copy of the type
        // array.
        Class[] array = (Class[]) list.toArray(new Class[0]);
        Method method = null;
        try {
            method = cls.getMethod(str, Arrays.copyOf(array, array.length));
        } catch (Throwable unused) {
        }
        if (method != null) {
            return method;
        }
        while (cls != null && !cls.equals(Object.class)) {
            Method method2 = null;
            try {
                method2 = cls.getDeclaredMethod(str, Arrays.copyOf(array, array.length));
            } catch (Throwable unused2) {
            }
            if (method2 != null) {
                try {
                    // Declared methods may be private or protected, so access is opened here; a
                    // refusal is ignored and the method is still returned.
                    method2.setAccessible(true);
                } catch (Throwable unused3) {
                }
                return method2;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    /**
     * Resolves className with Class.forName and caches the outcome, NullSentinel for any failure,
     * so a name that could not be loaded is answered from the cache afterwards without retrying.
     * Class.forName without a loader argument uses the loader that defined ReflectionCache.
     * className must be non-null, because ConcurrentHashMap rejects null keys.
     */
    public final Class loadClass(String className) {
        ConcurrentHashMap concurrentHashMap = this.classCache;
        Object obj = concurrentHashMap.get(className);
        if (obj == null) {
            try {
                obj = Class.forName(className);
            } catch (Throwable unused) {
                obj = null;
            }
            if (obj == null) {
                obj = NullSentinel.INSTANCE;
            }
            // If another thread stored an entry first, that entry is used so every caller sees the
            // same result.
            Object putIfAbsent = concurrentHashMap.putIfAbsent(className, obj);
            if (putIfAbsent != null) {
                obj = putIfAbsent;
            }
        }
        // A cached NullSentinel fails this check and is returned as null.
        if (obj instanceof Class) {
            return (Class) obj;
        }
        return null;
    }

    /**
     * Reads fieldName on clazz through the cached getField. Static reads pass null to get and
     * ignore obj; a non-static read with a null obj returns null at once. Null also comes back for
     * a missing field or when get throws, for example when obj is not an instance of clazz, so a
     * null result cannot be told apart from a field that holds null.
     */
    public final Object getFieldValue(Class<?> clazz, Object obj, String fieldName, boolean isStatic) {
        if (!isStatic && obj == null) {
            return null;
        }
        Field field2 = getField(clazz, fieldName, isStatic);
        if (field2 == null) {
            return null;
        }
        try {
            return isStatic ? field2.get(null) : field2.get(obj);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * list holds NamedIcon pairs whose first is a parameter Class and whose second is the
     * argument; they are split into a type list, which becomes part of the method cache key, and
     * an argument array. Example: [(String.class, "a"), (int.class, 3)] looks up
     * methodName(String, int) and calls it with "a" and 3. The call uses a null receiver, so a
     * non-static match throws inside the try; a lookup miss or any thrown exception returns null.
     */
    public final Object invokeStatic(Class<?> cls, String methodName, List list) {
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add((Class) ((NamedIcon) it.next()).first);
        }
        ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(list, 10));
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            arrayList2.add((Object) ((NamedIcon) it2.next()).second);
        }
        Object[] array = arrayList2.toArray(new Object[0]);
        Method method = getMethod(cls, methodName, arrayList);
        if (method != null) {
            try {
                return method.invoke(null, Arrays.copyOf(array, array.length));
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Works like invokeStatic but looks the method up on the runtime class of obj and invokes it
     * on obj. obj must be non-null, because getClass is called before any check. Since the cache
     * key uses the runtime class, two subclasses calling one inherited method get separate cache
     * entries.
     */
    public final Object invokeInstance(Object obj, String methodName, List list) {
        Class<?> cls = obj.getClass();
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add((Class) ((NamedIcon) it.next()).first);
        }
        ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(list, 10));
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            arrayList2.add((Object) ((NamedIcon) it2.next()).second);
        }
        Object[] array = arrayList2.toArray(new Object[0]);
        Method method = getMethod(cls, methodName, arrayList);
        if (method != null) {
            try {
                return method.invoke(obj, Arrays.copyOf(array, array.length));
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Memoizes findField per owner, name and static flag; a miss is stored as NullSentinel and
     * read back as null. cls must be non-null, since hashing the FieldKey calls owner.hashCode.
     */
    public final Field getField(Class<?> cls, String str, boolean isStatic) {
        FieldKey key = new FieldKey(cls, str, isStatic);
        ConcurrentHashMap concurrentHashMap = this.fieldKeyCache;
        Object obj = concurrentHashMap.get(key);
        if (obj == null) {
            Object obj2 = findField(cls, str, isStatic);
            if (obj2 == null) {
                obj2 = NullSentinel.INSTANCE;
            }
            Object putIfAbsent = concurrentHashMap.putIfAbsent(key, obj2);
            obj = putIfAbsent == null ? obj2 : putIfAbsent;
        }
        if (obj instanceof Field) {
            return (Field) obj;
        }
        return null;
    }

    /**
     * Memoizes findMethod per MethodKey built from cls, str and the parameter type list. The list
     * is kept inside the stored key, so it must not be changed after the call or its hash would no
     * longer match. A miss is stored as NullSentinel and read back as null.
     */
    public final Method getMethod(Class<?> cls, String str, List list) {
        MethodKey methodKey = new MethodKey(cls, str, list);
        ConcurrentHashMap concurrentHashMap = this.methodCache;
        Object obj = concurrentHashMap.get(methodKey);
        if (obj == null) {
            Object obj2 = findMethod(cls, str, list);
            if (obj2 == null) {
                obj2 = NullSentinel.INSTANCE;
            }
            Object putIfAbsent = concurrentHashMap.putIfAbsent(methodKey, obj2);
            obj = putIfAbsent == null ? obj2 : putIfAbsent;
        }
        if (obj instanceof Method) {
            return (Method) obj;
        }
        return null;
    }

    /**
     * Lists every non-static field declared on type and its superclasses, excluding Object, whose
     * type is not primitive, enum or String. A null type returns an empty array; any failure
     * during the walk caches and returns an empty array.
     */
    public final Field[] getFields(Class<?> type) {
        if (type == null) {
            return new Field[0];
        }
        ConcurrentHashMap concurrentHashMap = this.fieldsCache;
        Object cached = concurrentHashMap.get(type);
        if (cached == null) {
            Object result;
            try {
                // The chain starts from type and steps through SuperclassSelector;
                // NotObjectPredicate then keeps Object out before each class is mapped to its
                // declared fields.
                Object superclasses = type == null ? EmptySequence.INSTANCE : new DispatchSequence(1, new DispatchSupplier(type, 27), SuperclassSelector.INSTANCE);
                final class AccessibleMaker extends Lambda implements Function {
                    public AccessibleMaker() {
                        super(1);
                    }

                    public final void makeAccessible(Field field) {
                        try {
                            field.setAccessible(true);
                        } catch (Throwable unused) {
                        }
                    }

                    @Override
                    public Object invoke(Object o) {
                        makeAccessible((Field) o);
                        return Unit.INSTANCE;
                    }
                }
                // Non-static reference-type fields declared along the superclass chain, made accessible
                result = (Field[]) SequenceUtils.toList(new TransformingSequence(new FilteringSequence(new FilteringSequence(new FlatteningSequence(new DispatchSequence(3, superclasses, NotObjectPredicate.INSTANCE), DeclaredFieldsMapper.INSTANCE, IteratorFunctions.SEQUENCE_ITERATOR), true, NonStaticFieldPredicate.INSTANCE), true, ReferenceFieldPredicate.INSTANCE),
                        new IdDispatchFunction(new AccessibleMaker(), 13))).toArray(new Field[0]);
            } catch (Throwable th) {
                // Any throwable from walking the chain, filtering or setAccessible ends here and
                // is turned into an empty array below.
                result = new ResultFailure(th);
            }
            Field[] fieldArr = new Field[0];
            // The empty array is cached like a success, so a type whose walk failed keeps
            // returning no fields. Racing threads may both compute the array, but the first one
            // stored is returned to all of them.
            cached = (Field[]) (result instanceof ResultFailure ? fieldArr : result);
            Object putIfAbsent = concurrentHashMap.putIfAbsent(type, cached);
            if (putIfAbsent != null) {
                cached = putIfAbsent;
            }
        }
        return (Field[]) cached;
    }

    /**
     * Collects into a Set the interfaces found along the class chain that starts at type,
     * excluding Object, together with their super-interfaces, by passing each class in the chain
     * through buildHierarchy. The classes of the chain are not added themselves. Example: for
     * class C extends B implements I, where B implements J and J extends K, the set holds I, J and
     * K. A null type gives EmptySet, and a failure is cached as EmptySet.
     */
    public final Set getSupertypes(Class type) {
        if (type == null) {
            return (Set) EmptySet.INSTANCE;
        }
        ConcurrentHashMap concurrentHashMap = this.hierarchyCache;
        Object cached = concurrentHashMap.get(type);
        if (cached == null) {
            Object result;
            try {
                // The chain steps through ParentClassSelector and is then checked with
                // NotObjectParentPredicate, so Object adds nothing to the result.
                Object superclasses = type == null ? EmptySequence.INSTANCE : new DispatchSequence(1, new DispatchSupplier(type, 27), ParentClassSelector.INSTANCE);
                final class HierarchyMapper extends Lambda implements Function {
                    public HierarchyMapper() {
                        super(1);
                    }

                    public final Sequence hierarchyOf(Class<?> it) {
                        return ReflectionCache.buildHierarchy(ReflectionCache.this, it);
                    }

                    @Override
                    public Object invoke(Object o) {
                        return hierarchyOf((Class) o);
                    }
                }
                result = SequenceUtils.toSet(new FlatteningSequence(new DispatchSequence(3, superclasses, NotObjectParentPredicate.INSTANCE),
                        new HierarchyMapper(), IteratorFunctions.SEQUENCE_ITERATOR));
            } catch (Throwable th) {
                result = new ResultFailure(th);
            }
            // A failure is cached as EmptySet, so the type is not walked again.
            cached = (Set) (result instanceof ResultFailure ? EmptySet.INSTANCE : result);
            Object putIfAbsent = concurrentHashMap.putIfAbsent(type, cached);
            if (putIfAbsent != null) {
                cached = putIfAbsent;
            }
        }
        return (Set) cached;
    }

    // Cached in place of a class, field or method that could not be found
    public static final class NullSentinel {
        /**
         * One shared marker; callers test the cached value with instanceof Class, Field or Method,
         * so the marker always reads as null.
         */
        public static final NullSentinel INSTANCE = new NullSentinel();

        private NullSentinel() {
        }
    }

    /**
     * Cache key for getField; equality needs the same owner, name and static flag, so a static and
     * an instance lookup of one name are cached apart.
     */
    public static final class FieldKey {
        private final Class owner;
        private final String name;
        private final boolean isStatic;

        public FieldKey(Class owner, String name, boolean isStatic) {
            this.owner = owner;
            this.name = name;
            this.isStatic = isStatic;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FieldKey)) {
                return false;
            }
            FieldKey fieldKey = (FieldKey) other;
            return ObjectUtils.areEqual(this.owner, fieldKey.owner) &&
                    ObjectUtils.areEqual(this.name, fieldKey.name) &&
                    this.isStatic == fieldKey.isStatic;
        }

        @Override
        public int hashCode() {
            // owner must be non-null or hashing throws; the name is folded in through
            // StringUtils.addHash.
            int ownerHash = this.owner.hashCode() * 31;
            int hash = StringUtils.addHash(ownerHash, 31, this.name);
            // flag ends as 1 for a static key and 0 otherwise: with isStatic false, staticBit is 0
            // and replaces the initial 1, so the two flags give different hashes.
            int flag = 1;
            int staticBit = this.isStatic ? 1 : 0;
            if (staticBit == 0) {
                flag = staticBit;
            }
            return hash + flag;
        }

        @Override
        public String toString() {
            return "FieldKey(owner=" + this.owner + ", name=" + this.name + ", isStatic=" + this.isStatic + ")";
        }
    }

    /**
     * Cache key for getMethod; parameterTypes is compared with ObjectUtils.areEqual, so the fresh
     * ArrayLists built by invokeStatic and invokeInstance match when they hold the same classes in
     * the same order.
     */
    public static final class MethodKey {
        private final Class owner;
        private final String name;
        private final List parameterTypes;

        public MethodKey(Class owner, String name, List parameterTypes) {
            this.owner = owner;
            this.name = name;
            this.parameterTypes = parameterTypes;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MethodKey)) {
                return false;
            }
            MethodKey methodKey = (MethodKey) other;
            return ObjectUtils.areEqual(this.owner, methodKey.owner) &&
                    ObjectUtils.areEqual(this.name, methodKey.name) &&
                    ObjectUtils.areEqual(this.parameterTypes, methodKey.parameterTypes);
        }

        @Override
        public int hashCode() {
            int ownerHash = this.owner.hashCode() * 31;
            // Combines the owner, the name and the list's own hashCode; owner and parameterTypes
            // must both be non-null.
            return this.parameterTypes.hashCode() + StringUtils.addHash(ownerHash, 31, this.name);
        }

        @Override
        public String toString() {
            return "MethodKey(owner=" + this.owner + ", name=" + this.name + ", parameterTypes=" + this.parameterTypes + ")";
        }
    }
}
