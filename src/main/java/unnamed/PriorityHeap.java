/*
 * Array-backed binary min-heap of HeapNode items ordered by compareTo. Each node keeps its own
 * array index and heap reference, so it can be removed in place. The size lives in a volatile
 * field accessed through Unsafe at an offset found in the static block, so size can be read
 * without locking. Only remove holds the heap's monitor itself.
 */
package unnamed;

import java.util.Arrays;

public abstract class PriorityHeap {

    private volatile int _size$volatile;

    public HeapNode[] heap;

    /**
     * Moves the last item into the vacated slot, then sifts it up if it is smaller than its
     * parent, otherwise down toward the smaller child. Example: removing index 1 from a 6-item
     * heap sets size to 5 and swaps slots 1 and 5. The removed node, now in slot 5, is then
     * detached and its slot cleared.
     */
    public final HeapNode removeAt(int index) {
        HeapNode[] array = this.heap;
        // Size drops first, so size() now indexes the last item, which is also where the removed
        // node ends up after the swap.
        this.setSize(this.size() - 1);
        sift:
        {
            // When index is already the last slot, no swap or sift is needed.
            if (index < this.size()) {
                this.swap(index, this.size());
                int parentIndex = (index - 1) / 2;
                if (index > 0) {
                    HeapNode item = array[index];
                    HeapNode parentItem = array[parentIndex];
                    if (item.compareTo(parentItem) < 0) {
                        this.swap(index, parentIndex);
                        this.siftUp(parentIndex);
                        break sift;
                    }
                }
                while (true) {
                    int left = index * 2 + 1;
                    if (left >= this.size()) {
                        break;
                    }

                    HeapNode[] h2 = this.heap;
                    int right = left + 1;
                    int j2;
                    if (right < this.size()) {
                        HeapNode rightItem = h2[right];
                        HeapNode leftItem = h2[left];
                        // Pick the smaller child
                        j2 = rightItem.compareTo(leftItem) >= 0 ? left : right;
                    } else {
                        j2 = left;
                    }

                    HeapNode parent = h2[index];
                    HeapNode child = h2[j2];
                    // Stops once the parent is no greater than the smaller child, so ties do not
                    // move.
                    if (parent.compareTo(child) <= 0) {
                        break;
                    }

                    this.swap(index, j2);
                    index = j2;
                }
            }
        }

        HeapNode result = array[this.size()];
        // A null heap and an index of -1 mark the node as detached, which remove checks through
        // getHeap.
        result.setHeap(null);
        result.index = -1;
        array[this.size()] = null;
        return result;
    }

    public final void setSize(int size) {
        UnsafeAccess.UNSAFE.putIntVolatile(this, sizeOffset, size);
    }

    /**
     * Moves the item at index up while its parent compares greater. Equal items stay put, and
     * index 0 returns at once.
     */
    public final void siftUp(int index) {
        int parent;
        for (; index > 0; index = parent) {
            HeapNode[] array = this.heap;
            parent = (index - 1) / 2;
            Comparable parentItem = array[parent];
            HeapNode item = array[index];
            if (parentItem.compareTo(item) <= 0) {
                return;
            }

            this.swap(index, parent);
        }

    }

    /**
     * Keeps each node's index in step with its slot, which removeAt relies on.
     */
    public final void swap(int first, int second) {
        HeapNode[] array = this.heap;
        HeapNode secondItem = array[second];
        HeapNode firstItem = array[first];
        array[first] = secondItem;
        array[second] = firstItem;
        secondItem.index = first;
        firstItem.index = second;
    }

    /**
     * Capacity starts at 4 and doubles when the array is full. The new node goes into the last
     * slot and sifts up. The node is tagged with this heap first, so the heap must be a NodeHeap
     * or the cast throws.
     */
    public final void insert(HeapNode node) {
        node.setHeap((NodeHeap) this);
        HeapNode[] h = this.heap;
        if (h == null) {
            h = new HeapNode[4];
            this.heap = h;
        } else if (this.size() >= h.length) {
            h = Arrays.copyOf(h, this.size() * 2);
            this.heap = h;
        }

        int i2 = this.size();
        this.setSize(i2 + 1);
        h[i2] = node;
        node.index = i2;
        this.siftUp(i2);
    }

    public final int size() {
        return UnsafeAccess.UNSAFE.getIntVolatile(this, sizeOffset);
    }

    public final void remove(HeapNode node) {
        synchronized (this) {
            // A node with no heap is already removed, so the call does nothing.
            if (node.getHeap() != null) {
                this.removeAt(node.index);
            }
        }
    }

    public static final long sizeOffset;

    static {
        try {
            // The offset is looked up by field name, so renaming _size$volatile breaks class
            // initialization.
            sizeOffset = UnsafeAccess.UNSAFE.objectFieldOffset(PriorityHeap.class.getDeclaredField("_size$volatile"));
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
