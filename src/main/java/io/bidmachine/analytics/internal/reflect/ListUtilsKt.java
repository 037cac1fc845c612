/*
 * Helpers for list-driven SQLite work: building a parenthesised "?" placeholder list, running a
 * block over a list in chunks inside one transaction, and copying a string list into an array.
 * Each helper returns null, or calls the block with null, when the list itself is null.
 */
package io.bidmachine.analytics.internal.reflect;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionSizes;
import unnamed.CollectionsKt;
import unnamed.Function;
import unnamed.StringBuilderUtils;

public abstract class ListUtilsKt {
    /**
     * Formats as "prefix (?,?,?)" for SQL placeholders.
     */
    public static final String formatList(List<?> receiver, String prefix) {
        if (receiver != null) {
            return StringBuilderUtils.appendAndToString(new StringBuilder().append(prefix).append(" ("), CollectionsKt.joinToString(receiver, ",", null, null, QuestionMarkStringifier.INSTANCE, 30), ')');
        }
        return null;
    }

    /**
     * Every chunk runs inside one transaction. It is marked successful only after the block has
     * returned for all chunks. If the block throws, endTransaction runs without the success mark,
     * so the whole batch is rolled back.
     */
    public static final void inTransactionChunked(List<?> receiver, SQLiteDatabase db, int chunkSize, Function<? super List<?>, ?> block) {
        // A null list skips the transaction entirely. The block is still called once, with null.
        if (receiver == null) {
            block.invoke(null);
            return;
        }
        db.beginTransaction();
        try {
            Iterator iterator = CollectionsKt.chunked(chunkSize, receiver).iterator();
            while (iterator.hasNext()) {
                block.invoke((List)iterator.next());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Uses a chunk size of 100 when bit 2 of the mask is set.
    public static void inTransactionChunked$default(List<?> receiver, SQLiteDatabase db, int chunkSize, Function<? super List<?>, ?> block, int mask, Object marker) {
        // The marker argument is never read. Only the mask chooses between 100 and the given chunk
        // size.
        inTransactionChunked(receiver, db, (mask & 2) != 0 ? 100 : chunkSize, block);
    }

    /**
     * Copies the elements in order into a list presized from the receiver, then into an exactly
     * sized String array.
     */
    public static final String[] toStringArray(List<String> receiver) {
        if (receiver != null) {
            ArrayList list = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(receiver, 10));
            Iterator iterator = receiver.iterator();
            while (iterator.hasNext()) {
                list.add((String) iterator.next());
            }
            return (String[]) list.toArray(new String[0]);
        }
        return null;
    }
}
