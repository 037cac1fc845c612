/*
 * Wraps a SparseBooleanArray and gives it value equality and hashing that also work below API
 * level 24, where the platform array has no equals or hashCode of its own. getKey reads the key at
 * a sorted position, and both fallback paths use it.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class BooleanKeySet {
    public final SparseBooleanArray flags;

    public BooleanKeySet(SparseBooleanArray flags) {
        this.flags = flags;
    }

    public int getKey(int index) {
        SparseBooleanArray sparseBooleanArray = this.flags;
        // The index must lie in 0..size()-1 and is checked against the current size before keyAt
        // is read.
        Preconditions.checkElementIndex(index, sparseBooleanArray.size());
        return sparseBooleanArray.keyAt(index);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BooleanKeySet)) {
            return false;
        }
        BooleanKeySet that = (BooleanKeySet) obj;
        SparseBooleanArray flags = this.flags;
        SparseBooleanArray other = that.flags;
        if (MathUtil.SDK_INT >= 24) {
            return flags.equals(other);
        }
        // The fallback treats two sets as equal when they have the same count and the same key at
        // each sorted position, for example keys {3, 7} against {3, 7}.
        if (flags.size() != other.size()) {
            isEqual = false;
        } else {
            for (int i = 0; i < flags.size(); i++) {
                if (getKey(i) != that.getKey(i)) {
                    isEqual = false;
                    break;
                }
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        if (MathUtil.SDK_INT >= 24) {
            return this.flags.hashCode();
        }
        // The fallback hash starts from the size and folds in each key with a multiply-by-31 step,
        // so keys {3, 7} give ((2*31)+3)*31+7 = 2022.
        int i = this.flags.size();
        int hashCode = i;
        for (int index = 0; index < this.flags.size(); index++) {
            hashCode = (hashCode * 31) + getKey(index);
        }
        return hashCode;
    }
}
