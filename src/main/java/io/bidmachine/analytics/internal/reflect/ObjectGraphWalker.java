/*
 * Walks an object graph breadth-first from a root. It tests each reached object with a caller's
 * filter and collects matches paired with a field-name path. Children come from Map values,
 * Iterable elements, Object[] entries, or otherwise the fields that ReflectionCache returns for
 * the object's class. An identity-based visited set stops cycles and duplicate visits. The depth,
 * result and per-container child limits bound the work.
 */
package io.bidmachine.analytics.internal.reflect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArraysKt;
import unnamed.DefaultMarker;
import unnamed.EmptyList;
import unnamed.Function;
import unnamed.IterableSource;
import unnamed.NamedIcon;
import unnamed.CollectionsKt;
import unnamed.Option;
import unnamed.QueueEntry;
import unnamed.SequenceIterator;
import unnamed.SequenceUtils;
import unnamed.StringOps;

/**
 * Generic object graph walker - BFS through object relationships.
 */
public final class ObjectGraphWalker {

    /**
     * Caps how many elements are taken from each Map, Iterable or array. Reflected fields are not
     * capped.
     */
    private final int maxChildren;
    private final ReflectionCache config;
    /**
     * The root is at depth 0. An object at depth maxDepth can still be reported, but its children
     * are not queued.
     */
    private final int maxDepth;
    /**
     * The loop checks this before each dequeue and adds at most one result per pass, so the result
     * list never grows past it.
     */
    private final int maxResults;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultMarker defaultMarker) {
            this();
        }
    }

    public ObjectGraphWalker(ReflectionCache config, int maxDepth, int maxResults, int maxChildren) {
        this.config = config;
        this.maxDepth = maxDepth;
        this.maxResults = maxResults;
        this.maxChildren = maxChildren;
    }

    /**
     * Each set mask bit replaces one argument with its default: 1 gives a new ReflectionCache, 2
     * gives depth 10, 4 gives 1000 results and 8 gives 32 children.
     */
    public ObjectGraphWalker(ReflectionCache config, int maxDepth, int maxResults, int maxChildren, int mask, DefaultMarker defaultMarker) {
        this((mask & 1) != 0 ? new ReflectionCache() : config, (mask & 2) != 0 ? 10 : maxDepth, (mask & 4) != 0 ? 1000 : maxResults, (mask & 8) != 0 ? 32 : maxChildren);
    }

    /**
     * Strings, boxed numbers and other java.lang or kotlin objects are never queued as children.
     * Only the root can reach the filter while being such a type.
     */
    private final boolean isPlatformType(Object obj) {
        String canonicalName = obj.getClass().getName();
        return StringOps.startsWith(canonicalName, "java.lang.", false) || StringOps.startsWith(canonicalName, "kotlin.", false);
    }

    /**
     * Each result pairs a matching object with its path. The root's path is the empty string, and
     * a direct field of the root gets just the field name. Objects reached through a Map, Iterable
     * or array are queued with a null path, so they and everything below them report a null path.
     */
    public final List collectObjects(Object root, String separator, Function<? super Object, Boolean> filter) {
        if (root == null) {
            return EmptyList.INSTANCE;
        }
        // Identity, not equals, decides whether an object was seen. Two equal but distinct objects
        // are both walked, and a cycle cannot loop.
        IdentityHashMap visited = new IdentityHashMap();
        ArrayList results = new ArrayList();
        Option queue = new Option();
        String rootPath = "";
        queue.addLast(new QueueEntry(root, 0, rootPath));
        // Marking the root first keeps a reference back to it from being queued again.
        visited.put(root, true);
        while (true) {
            if (queue.isEmpty() || results.size() >= this.maxResults) {
                break;
            }
            // Any Throwable while handling one entry abandons only the rest of that entry's
            // expansion, and the loop goes on to the next queued object.
            try {
                QueueEntry entry = (QueueEntry) queue.removeFirst();
                Object value = entry.value;
                int depth = ((Number) entry.depth).intValue();
                String path = (String) entry.path;
                if (((Boolean) filter.invoke(value)).booleanValue()) {
                    try {
                        results.add(new NamedIcon(value, path));
                    } catch (Throwable ignored) {
                        continue;
                    }
                }
                if (depth < this.maxDepth) {
                    if (value instanceof Map) {
                        try {
                            // Only map values are followed, never keys. At most maxChildren of
                            // them are copied into a list before the loop runs.
                            for (Object child : SequenceUtils.toList(SequenceUtils.buffered(SequenceUtils.take(CollectionsKt.asIterable(((Map) value).values()), this.maxChildren)))) {
                                // put returns null only the first time an object is inserted, so
                                // this one call both tests and marks the child as visited.
                                if (!isPlatformType(child) && visited.put(child, true) == null) {
                                    queue.addLast(new QueueEntry(child, depth + 1, null));
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    } else if (value instanceof Iterable) {
                        try {
                            for (Object child : SequenceUtils.toList(SequenceUtils.buffered(SequenceUtils.take(new IterableSource((Iterable) value, 1), this.maxChildren)))) {
                                if (!isPlatformType(child) && visited.put(child, true) == null) {
                                    queue.addLast(new QueueEntry(child, depth + 1, null));
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    } else if (value instanceof Object[]) {
                        try {
                            // Only reference arrays match this branch. A primitive array such as
                            // int[] falls through to the reflective field branch.
                            SequenceIterator sequenceIterator = new SequenceIterator(SequenceUtils.buffered(SequenceUtils.take(ArraysKt.asSequence((Object[]) value), this.maxChildren)));
                            while (sequenceIterator.hasNext()) {
                                Object next = sequenceIterator.next();
                                Object child = next;
                                if (!isPlatformType(child) && visited.put(child, true) == null) {
                                    queue.addLast(new QueueEntry(next, depth + 1, null));
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    } else {
                        // Every field ReflectionCache returns is read, with no maxChildren cap.
                        for (Field field : this.config.getFields(value.getClass())) {
                            Object child = null;
                            try {
                                // A field that cannot be read leaves child null, and that field is
                                // skipped.
                                child = field.get(value);
                            } catch (Throwable ignored) {
                            }
                            if (child != null && !isPlatformType(child) && visited.put(child, true) == null) {
                                String childPath;
                                if (path == null) {
                                    childPath = null;
                                } else if (path.equals(rootPath)) {
                                    try {
                                        childPath = field.getName();
                                    } catch (Throwable ignored) {
                                        break;
                                    }
                                } else {
                                    // Paths grow one field name per level. With separator ".",
                                    // root field "ad" holding field "url" yields "ad.url".
                                    StringBuilder append = new StringBuilder().append(path).append(separator).append(field.getName());
                                    childPath = append.toString();
                                }
                                queue.addLast(new QueueEntry(child, depth + 1, childPath));
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return results;
    }

    /**
     * These static accessors expose private state and isPlatformType to other code that takes the
     * walker as an argument.
     */
    public static final /* synthetic */ boolean access$isPlatformType(ObjectGraphWalker graphWalker, Object obj) {
        return graphWalker.isPlatformType(obj);
    }

    public static final /* synthetic */ int access$getMaxChildren$p(ObjectGraphWalker graphWalker) {
        return graphWalker.maxChildren;
    }

    public static final /* synthetic */ ReflectionCache access$getConfig$p(ObjectGraphWalker graphWalker) {
        return graphWalker.config;
    }
}
