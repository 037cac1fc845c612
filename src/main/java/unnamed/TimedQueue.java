/*
 * Time-ordered FIFO of values kept in a growable ring buffer of parallel times and values arrays.
 * add appends under the instance lock and clears the whole queue first when a time is not later
 * than the newest one, so stored times strictly increase. poll, pollUpTo and size lock the
 * instance. removeHead, takeUpTo and ensureCapacity take no lock themselves. The mode branches
 * behave alike apart from the assertion helper used in removeHead.
 */
package unnamed;

import java.util.Arrays;

public final class TimedQueue {

    public long[] times;
    public Object[] values;
    /**
     * Slot of the oldest entry; the newest sits at (head + count - 1) mod capacity.
     */
    public int head;
    public int count;
    public final int mode;

    public TimedQueue(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.times = new long[10];
                this.values = new Object[10];
                return;
            default:
                this.times = new long[10];
                this.values = new Object[10];
        }
    }

    public final void add(long time, Object value) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    int size = this.count;
                    if (size > 0) {
                        // With a newest time of 100, adding at 100 or 90 empties the queue,
                        // leaving the new entry alone.
                        if (time <= this.times[((this.head + size) - 1) % this.values.length]) {
                            clear();
                        }
                    }
                    // Grows before the write so the tail slot is free.
                    ensureCapacity();
                    int tail = (this.head + this.count) % this.values.length;
                    this.times[tail] = time;
                    this.values[tail] = value;
                    this.count++;
                }
                return;
            default:
                synchronized (this) {
                    int size = this.count;
                    if (size > 0) {
                        if (time <= this.times[((this.head + size) - 1) % this.values.length]) {
                            clear();
                        }
                    }
                    ensureCapacity();
                    int tail = (this.head + this.count) % this.values.length;
                    this.times[tail] = time;
                    this.values[tail] = value;
                    this.count++;
                }
        }
    }

    public final void clear() {
        synchronized (this) {
            this.head = 0;
            this.count = 0;
            // Only values are nulled; stale times stay but lie outside the live range.
            Arrays.fill(this.values, null);
        }
    }

    public final void ensureCapacity() {
        switch (this.mode) {
            case 0: {
                int capacity = this.values.length;
                if (this.count >= capacity) {
                    // Doubles when full and unrolls the ring: capacity 10 with head 7 copies slots
                    // 7–9 to 0–2 and 0–6 to 3–9, then head becomes 0.
                    int newCapacity = capacity * 2;
                    long[] newTimes = new long[newCapacity];
                    Object[] newValues = new Object[newCapacity];
                    int start = this.head;
                    int firstPart = capacity - start;
                    System.arraycopy(this.times, start, newTimes, 0, firstPart);
                    System.arraycopy(this.values, this.head, newValues, 0, firstPart);
                    int wrapped = this.head;
                    if (wrapped > 0) {
                        System.arraycopy(this.times, 0, newTimes, firstPart, wrapped);
                        System.arraycopy(this.values, 0, newValues, firstPart, this.head);
                    }
                    this.times = newTimes;
                    this.values = newValues;
                    this.head = 0;
                    return;
                }
                return;
            }
            default: {
                int capacity = this.values.length;
                if (this.count >= capacity) {
                    int newCapacity = capacity * 2;
                    long[] newTimes = new long[newCapacity];
                    Object[] newValues = new Object[newCapacity];
                    int start = this.head;
                    int firstPart = capacity - start;
                    System.arraycopy(this.times, start, newTimes, 0, firstPart);
                    System.arraycopy(this.values, this.head, newValues, 0, firstPart);
                    int wrapped = this.head;
                    if (wrapped > 0) {
                        System.arraycopy(this.times, 0, newTimes, firstPart, wrapped);
                        System.arraycopy(this.values, 0, newValues, firstPart, this.head);
                    }
                    this.times = newTimes;
                    this.values = newValues;
                    this.head = 0;
                    return;
                }
            }
        }
    }

    /**
     * Removes every entry due at or before time and returns the last removed value, or null. When
     * strict is false, it also takes a later entry that lies closer than the previous one. Times
     * 90, 100, 115 with time 110 remove all three and return 115's value; with 125 instead of 115,
     * removal stops after 100. A future head examined first is always taken.
     */
    public Object takeUpTo(long time, boolean strict) {
        long previousDelta = Long.MAX_VALUE;
        Object obj = null;
        while (this.count > 0) {
            long delta = time - this.times[this.head];
            if (delta < 0) {
                if (strict) {
                    break;
                } else if ((-delta) >= previousDelta) {
                    break;
                }
            }
            obj = removeHead();
            previousDelta = delta;
        }
        return obj;
    }

    public final Object poll() {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    // An empty queue returns null rather than tripping the assertion in
                    // removeHead.
                    if (this.count == 0) {
                        return null;
                    }
                    return removeHead();
                }
            default:
                synchronized (this) {
                    if (this.count == 0) {
                        return null;
                    }
                    return removeHead();
                }
        }
    }

    public final Object pollUpTo(long time) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    return takeUpTo(time, true);
                }
            default:
                synchronized (this) {
                    Object obj = null;
                    // Gives the same result as takeUpTo with strict true.
                    while (this.count > 0 && time - this.times[this.head] >= 0) {
                        obj = removeHead();
                    }
                    return obj;
                }
        }
    }

    public final Object removeHead() {
        int i = this.mode;
        boolean nonEmpty = false;
        switch (i) {
            case 0: {
                if (this.count > 0) {
                    nonEmpty = true;
                }
                // Calling on an empty queue fails the assertion instead of returning null.
                Preconditions.check(nonEmpty);
                Object[] items = this.values;
                int index = this.head;
                Object obj = items[index];
                // Clearing the slot drops the queue's reference to the removed value.
                items[index] = null;
                this.head = (index + 1) % items.length;
                this.count--;
                return obj;
            }
            default: {
                if (this.count > 0) {
                    nonEmpty = true;
                }
                RuntimeAssertions.check(nonEmpty);
                Object[] items = this.values;
                int index = this.head;
                Object obj = items[index];
                items[index] = null;
                this.head = (index + 1) % items.length;
                this.count--;
                return obj;
            }
        }
    }

    public final int size() {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    return this.count;
                }
            default:
                synchronized (this) {
                    return this.count;
                }
        }
    }
}
