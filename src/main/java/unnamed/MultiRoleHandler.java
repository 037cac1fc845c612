/*
 * Routes callbacks from many unrelated subsystems through one adapter whose public target field
 * holds the real receiver. Each interface method casts target to the one type it needs, so an
 * instance works only for the callbacks that match the object it was built with, and any other
 * call fails at the cast. The kind field, fixed by the constructor, picks the branch inside
 * writeField, onFinish and onSuccess. Two static methods create and then check a SQLite schema of
 * seven work tables plus a master table. The other methods fill and freeze a g5 message builder,
 * write nested groups to a zzep or zzbw stream that points back at this adapter, and forward
 * buffers and parameters to a MediaCodec. They also drive ad-phase, subscription and image-loading
 * callbacks, moving onto the main thread where UI work is needed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.widget.Toast;

import com.explorestack.protobuf.g5;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.internal.play_billing.zzei;
import com.google.android.gms.internal.play_billing.zzep;
import com.google.android.gms.internal.play_billing.zzfo;
import com.google.android.gms.internal.play_billing.zzgl;
import com.google.android.gms.internal.wearable.zzbp;
import com.google.android.gms.internal.wearable.zzbw;
import com.google.android.gms.internal.wearable.zzcv;
import com.google.android.gms.internal.wearable.zzds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.ActivitySelector;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.TrackEventType;
import io.bidmachine.iab.vast.activity.VastActivity;
import io.bidmachine.protobuf.InitResponse;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiRoleHandler implements ByteSource, ChannelSource, BufferEnqueuer, BillingListener, AdPhaseListener, PlaceholderListener, PlaceholderControl, CompletionCallback, BitmapCallback, FailureListener, ErrorListener, OnSuccessListener, RemovalListener, EventListener {
    /**
     * Branch selector set once per constructor: 0 for the ActivitySelector form, 4 for the
     * no-argument form, 25 for zzbw and 26 for zzep, otherwise whatever the caller passes. Only
     * writeField, onFinish and onSuccess read it.
     */
    public final int kind;

    /**
     * Receiver of every delegated call, so its runtime type must match the methods used. It is
     * public and mutable, and build sets it to null after returning the finished message.
     */
    public Object target;

    /**
     * Starts with a fresh StateHolder as the receiver and kind 4, which falls into the default
     * branches of writeField and onSuccess.
     */
    public MultiRoleHandler() {
        this.kind = 4;
        this.target = new StateHolder(19);
    }

    public MultiRoleHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Leaves target null, so any delegating method called before target is assigned dereferences
     * null.
     */
    public MultiRoleHandler(int i) {

        this.kind = i;
    }

    public MultiRoleHandler(zzep stream) {

        // Reading the static field forces zzfo to finish class initialization before the stream is
        // wired up; the local value itself is never used.
        Charset charset = zzfo.a;

        this.kind = 26;

        this.target = stream;
        // Links the stream back to this adapter, so nested writes that writeGroup hands to
        // stream.a come back through this object.
        stream.a = this;
    }

    public MultiRoleHandler(zzbw stream) {

        Charset charset = zzcv.a;

        this.kind = 25;

        this.target = stream;
        // Same back-link as the zzep constructor: after this line stream.a is this adapter, which
        // writeMessage passes to the schema.
        stream.a = this;
    }

    public MultiRoleHandler(ActivitySelector selector) {
        this.kind = 0;
        WebRequestSender sender;
        // API 31+ gets its own implementation
        if (Build.VERSION.SDK_INT >= 31) {
            // Devices on API 31 or higher get the V31 sender; either sender is initialized before
            // it is stored, so target never holds an uninitialized sender.
            sender = new WebRequestSenderV31(selector);
        } else {
            sender = new WebRequestSender(selector);
        }
        sender.initialize();
        this.target = sender;
    }

    /**
     * Casts to FrameworkSqlDatabase, so any other SqlDatabase implementation throws
     * ClassCastException. Every statement uses IF NOT EXISTS or INSERT OR REPLACE, so running this
     * twice on the same database adds no duplicate tables, indexes or rows.
     */
    public static void createAllTables(SqlDatabase database) {
        FrameworkSqlDatabase db = (FrameworkSqlDatabase) database;
        // Dependency uses a two-column primary key, and both columns cascade from WorkSpec.id, so
        // deleting or re-keying a WorkSpec row also deletes or updates its edges. SQLite allows
        // the reference even though WorkSpec is created on a later line, because foreign keys are
        // checked only when rows change.
        db.execSql("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");

        // Only input_merger_class_name, required_network_type and content_uri_triggers may be
        // null; validateSchema expects exactly this nullability, so a column change here must be
        // mirrored there.
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");

        // WorkTag, WorkName, SystemIdInfo and WorkProgress all cascade from WorkSpec, so removing
        // a WorkSpec row clears its tags, names, system id and progress too.
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
        db.execSql("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
        db.execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSql("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with the same id instead of failing when this
        // method runs again.
        db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * Checks the seven tables in a fixed order: Dependency, WorkSpec, WorkTag, SystemIdInfo,
     * WorkName, WorkProgress, Preference. For each it builds the expected TableInfo, reads the
     * live one, and compares them with equals. It returns at the first mismatch, so later tables
     * go unchecked, and it returns success with a null message only when all seven match. The
     * master table is not checked.
     */
    public static ValidationResult validateSchema(SqlDatabase database) {
        HashMap hashMap = new HashMap(2);

        // In each ColumnInfo the first argument follows the column's place in the PRIMARY KEY
        // clause of createAllTables, for example 1 and 2 for the composite Dependency key and 0
        // for non-key columns. The last argument is true exactly for the columns declared NOT NULL
        // there.
        hashMap.put("work_spec_id", new ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));

        hashMap.put("prerequisite_id", new ColumnInfo(2, 1, "prerequisite_id", "TEXT", null, true));

        HashSet hashSet = new HashSet(2);

        // Both expected foreign keys name WorkSpec.id with CASCADE for update and delete, matching
        // the two REFERENCES clauses in the Dependency DDL.
        hashSet.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        hashSet.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));

        HashSet hashSet2 = new HashSet(2);

        // The false flag lines up with these being plain CREATE INDEX statements rather than
        // UNIQUE ones in the DDL.
        hashSet2.add(new IndexInfo("index_Dependency_work_spec_id", Arrays.asList("work_spec_id"), false));
        hashSet2.add(new IndexInfo("index_Dependency_prerequisite_id", Arrays.asList("prerequisite_id"), false));
        TableInfo tableInfo = new TableInfo("Dependency", hashMap, hashSet, hashSet2);
        TableInfo found = TableInfo.read(database, "Dependency");
        if (!tableInfo.equals(found)) {
            // The message holds both the expected and the found description, so a failing schema
            // can be diagnosed from the result alone.
            return new ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
        }
        // Capacity 25 matches the 25 columns of WorkSpec one-for-one; adding a column means
        // updating both the DDL and this map.
        HashMap hashMap2 = new HashMap(25);

        hashMap2.put("id", new ColumnInfo(1, 1, "id", "TEXT", null, true));

        hashMap2.put("state", new ColumnInfo(0, 1, "state", "INTEGER", null, true));

        hashMap2.put("worker_class_name", new ColumnInfo(0, 1, "worker_class_name", "TEXT", null, true));

        hashMap2.put("input_merger_class_name", new ColumnInfo(0, 1, "input_merger_class_name", "TEXT", null, false));

        hashMap2.put("input", new ColumnInfo(0, 1, "input", "BLOB", null, true));

        hashMap2.put("output", new ColumnInfo(0, 1, "output", "BLOB", null, true));

        hashMap2.put("initial_delay", new ColumnInfo(0, 1, "initial_delay", "INTEGER", null, true));

        hashMap2.put("interval_duration", new ColumnInfo(0, 1, "interval_duration", "INTEGER", null, true));

        hashMap2.put("flex_duration", new ColumnInfo(0, 1, "flex_duration", "INTEGER", null, true));

        hashMap2.put("run_attempt_count", new ColumnInfo(0, 1, "run_attempt_count", "INTEGER", null, true));

        hashMap2.put("backoff_policy", new ColumnInfo(0, 1, "backoff_policy", "INTEGER", null, true));

        hashMap2.put("backoff_delay_duration", new ColumnInfo(0, 1, "backoff_delay_duration", "INTEGER", null, true));

        hashMap2.put("period_start_time", new ColumnInfo(0, 1, "period_start_time", "INTEGER", null, true));

        hashMap2.put("minimum_retention_duration", new ColumnInfo(0, 1, "minimum_retention_duration", "INTEGER", null, true));

        hashMap2.put("schedule_requested_at", new ColumnInfo(0, 1, "schedule_requested_at", "INTEGER", null, true));

        hashMap2.put("run_in_foreground", new ColumnInfo(0, 1, "run_in_foreground", "INTEGER", null, true));

        hashMap2.put("out_of_quota_policy", new ColumnInfo(0, 1, "out_of_quota_policy", "INTEGER", null, true));

        hashMap2.put("required_network_type", new ColumnInfo(0, 1, "required_network_type", "INTEGER", null, false));

        hashMap2.put("requires_charging", new ColumnInfo(0, 1, "requires_charging", "INTEGER", null, true));

        hashMap2.put("requires_device_idle", new ColumnInfo(0, 1, "requires_device_idle", "INTEGER", null, true));

        hashMap2.put("requires_battery_not_low", new ColumnInfo(0, 1, "requires_battery_not_low", "INTEGER", null, true));

        hashMap2.put("requires_storage_not_low", new ColumnInfo(0, 1, "requires_storage_not_low", "INTEGER", null, true));

        hashMap2.put("trigger_content_update_delay", new ColumnInfo(0, 1, "trigger_content_update_delay", "INTEGER", null, true));

        hashMap2.put("trigger_max_content_delay", new ColumnInfo(0, 1, "trigger_max_content_delay", "INTEGER", null, true));

        hashMap2.put("content_uri_triggers", new ColumnInfo(0, 1, "content_uri_triggers", "BLOB", null, false));

        // WorkSpec declares no foreign keys, so an empty set is expected.
        HashSet hashSet3 = new HashSet(0);

        HashSet hashSet4 = new HashSet(2);

        hashSet4.add(new IndexInfo("index_WorkSpec_schedule_requested_at", Arrays.asList("schedule_requested_at"), false));

        hashSet4.add(new IndexInfo("index_WorkSpec_period_start_time", Arrays.asList("period_start_time"), false));
        TableInfo tableInfo2 = new TableInfo("WorkSpec", hashMap2, hashSet3, hashSet4);
        TableInfo found2 = TableInfo.read(database, "WorkSpec");
        if (!tableInfo2.equals(found2)) {
            return new ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + tableInfo2 + "\n Found:\n" + found2);
        }
        HashMap hashMap3 = new HashMap(2);

        hashMap3.put("tag", new ColumnInfo(1, 1, "tag", "TEXT", null, true));

        hashMap3.put("work_spec_id", new ColumnInfo(2, 1, "work_spec_id", "TEXT", null, true));

        HashSet hashSet5 = new HashSet(1);

        hashSet5.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));

        HashSet hashSet6 = new HashSet(1);

        hashSet6.add(new IndexInfo("index_WorkTag_work_spec_id", Arrays.asList("work_spec_id"), false));
        TableInfo tableInfo3 = new TableInfo("WorkTag", hashMap3, hashSet5, hashSet6);
        TableInfo found3 = TableInfo.read(database, "WorkTag");
        if (!tableInfo3.equals(found3)) {
            return new ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + tableInfo3 + "\n Found:\n" + found3);
        }
        HashMap hashMap4 = new HashMap(2);

        hashMap4.put("work_spec_id", new ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));

        hashMap4.put("system_id", new ColumnInfo(0, 1, "system_id", "INTEGER", null, true));

        HashSet hashSet7 = new HashSet(1);

        hashSet7.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));

        // SystemIdInfo has no index in the DDL, so the expected index set is empty.
        HashSet hashSet8 = new HashSet(0);
        TableInfo tableInfo4 = new TableInfo("SystemIdInfo", hashMap4, hashSet7, hashSet8);
        TableInfo found4 = TableInfo.read(database, "SystemIdInfo");
        if (!tableInfo4.equals(found4)) {
            return new ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + tableInfo4 + "\n Found:\n" + found4);
        }
        HashMap hashMap5 = new HashMap(2);

        hashMap5.put("name", new ColumnInfo(1, 1, "name", "TEXT", null, true));

        hashMap5.put("work_spec_id", new ColumnInfo(2, 1, "work_spec_id", "TEXT", null, true));

        HashSet hashSet9 = new HashSet(1);

        hashSet9.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));

        HashSet hashSet10 = new HashSet(1);

        hashSet10.add(new IndexInfo("index_WorkName_work_spec_id", Arrays.asList("work_spec_id"), false));
        TableInfo tableInfo5 = new TableInfo("WorkName", hashMap5, hashSet9, hashSet10);
        TableInfo found5 = TableInfo.read(database, "WorkName");
        if (!tableInfo5.equals(found5)) {
            return new ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + tableInfo5 + "\n Found:\n" + found5);
        }
        HashMap hashMap6 = new HashMap(2);

        hashMap6.put("work_spec_id", new ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));

        hashMap6.put("progress", new ColumnInfo(0, 1, "progress", "BLOB", null, true));

        HashSet hashSet11 = new HashSet(1);

        hashSet11.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));

        HashSet hashSet12 = new HashSet(0);
        TableInfo tableInfo6 = new TableInfo("WorkProgress", hashMap6, hashSet11, hashSet12);
        TableInfo found6 = TableInfo.read(database, "WorkProgress");
        if (!tableInfo6.equals(found6)) {
            return new ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + tableInfo6 + "\n Found:\n" + found6);
        }
        HashMap hashMap7 = new HashMap(2);

        hashMap7.put("key", new ColumnInfo(1, 1, "key", "TEXT", null, true));

        hashMap7.put("long_value", new ColumnInfo(0, 1, "long_value", "INTEGER", null, false));
        // Preference has neither foreign keys nor indexes.
        TableInfo tableInfo7 = new TableInfo("Preference", hashMap7, new HashSet(0), new HashSet(0));
        TableInfo found7 = TableInfo.read(database, "Preference");
        // The test is inverted for the final table: a match here means all seven passed, so it
        // returns success.
        if (tableInfo7.equals(found7)) {
            return new ValidationResult(true, null);
        }
        return new ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + tableInfo7 + "\n Found:\n" + found7);
    }

    private final void clearState() {

    }


    /**
     * Freezes each of the five lists a to e of the target message: a null list becomes the shared
     * empty list, and any other list is wrapped in an unmodifiable view. It then hands the message
     * out and clears target. The builder is single-use, because a later build or mergeFrom would
     * dereference the null target.
     */
    public com.explorestack.protobuf.g5 build() {
        g5 messageLite = (com.explorestack.protobuf.g5) this.target;
        List list = messageLite.a;
        if (list == null) {
            messageLite.a = Collections.emptyList();
        } else {
            messageLite.a = Collections.unmodifiableList(list);
        }
        g5 messageLite2 = (com.explorestack.protobuf.g5) this.target;
        List list2 = messageLite2.b;
        if (list2 == null) {
            messageLite2.b = Collections.emptyList();
        } else {
            messageLite2.b = Collections.unmodifiableList(list2);
        }
        g5 messageLite3 = (com.explorestack.protobuf.g5) this.target;
        List list3 = messageLite3.c;
        if (list3 == null) {
            messageLite3.c = Collections.emptyList();
        } else {
            messageLite3.c = Collections.unmodifiableList(list3);
        }
        g5 messageLite4 = (com.explorestack.protobuf.g5) this.target;
        List list4 = messageLite4.d;
        if (list4 == null) {
            messageLite4.d = Collections.emptyList();
        } else {
            messageLite4.d = Collections.unmodifiableList(list4);
        }
        g5 messageLite5 = (com.explorestack.protobuf.g5) this.target;
        List list5 = messageLite5.e;
        if (list5 == null) {
            messageLite5.e = Collections.emptyList();
        } else {
            messageLite5.e = Collections.unmodifiableList(list5);
        }
        g5 mediaLogMetadata = (g5) this.target;
        // Dropping the reference means this builder can no longer reach the lists under the
        // unmodifiable views, so the returned message stays fixed.
        this.target = null;
        return mediaLogMetadata;
    }

    /**
     * Expects target to be a File. It returns total and app-available bytes for the filesystem
     * holding that path, and null on any Throwable (for example a missing path), so callers must
     * handle null.
     */
    public StorageStats getStorageStats() {
        try {
            StatFs statFs = new StatFs(((File) this.target).getAbsolutePath());
            return new StorageStats(statFs.getTotalBytes(), statFs.getAvailableBytes());
        } catch (Throwable th) {

            return null;
        }
    }

    /**
     * Appends each non-empty list of the source to the matching builder list, creating an
     * ArrayList only when the builder's list is still null. For example, builder a null with
     * source a of [x, y] gives builder a [x, y], while an empty source b leaves builder b null
     * until build turns it empty. The source lists must be non-null, as build guarantees, and this
     * must run before build clears target.
     */
    public void mergeFrom(g5 mediaLogMetadata) {

        if (!mediaLogMetadata.a.isEmpty()) {
            if (((g5) this.target).a == null) {
                ((g5) this.target).a = new ArrayList();
            }
            ((g5) this.target).a.addAll(mediaLogMetadata.a);
        }
        if (!mediaLogMetadata.b.isEmpty()) {
            if (((g5) this.target).b == null) {
                ((g5) this.target).b = new ArrayList();
            }
            ((g5) this.target).b.addAll(mediaLogMetadata.b);
        }
        if (!mediaLogMetadata.c.isEmpty()) {
            if (((g5) this.target).c == null) {
                ((g5) this.target).c = new ArrayList();
            }
            ((g5) this.target).c.addAll(mediaLogMetadata.c);
        }
        if (!mediaLogMetadata.d.isEmpty()) {
            if (((g5) this.target).d == null) {
                ((g5) this.target).d = new ArrayList();
            }
            ((g5) this.target).d.addAll(mediaLogMetadata.d);
        }
        // Inverted check for the last list: an empty source e ends the merge with the builder's e
        // untouched.
        if (mediaLogMetadata.e.isEmpty()) {
            return;
        }
        if (((g5) this.target).e == null) {
            ((g5) this.target).e = new ArrayList();
        }
        ((g5) this.target).e.addAll(mediaLogMetadata.e);
    }

    /**
     * Does nothing when the activity has no callbacks object. Otherwise it posts the finish
     * notification through ThreadPoster when a listener is set, and then calls processFinished
     * directly on the calling thread.
     */
    public void onVastFinished(VastFinishEvent s) {
        VastCallbacks callbacks = ((VastActivity) this.target).d;
        if (callbacks != null) {
            // Acts as a null check: a null event throws here, before anything is notified.
            s.getClass();
            FinishListener finishListener = callbacks.listener;
            if (finishListener != null) {
                ThreadPoster.post(new NotifyRunnable(finishListener, 1));
            }
            // Assumes the wrapper is a CallbackWrapper whose callback is an AdProcessCallback; a
            // different type fails at the cast.
            AdProcessCallback adProcessCallback = (AdProcessCallback) ((CallbackWrapper) callbacks.wrapper).callback;
            adProcessCallback.processFinished();
        }
    }

    /**
     * Writes the message between calls carrying the field number with 3 and then 4, the protobuf
     * start-group and end-group wire types. The body goes to stream.a, which the zzbw constructor
     * set to this adapter.
     */
    public void writeMessage(int i, Object obj, WearableSchema schema) {
        zzds message = (zzds) obj;
        ((zzbw) this.target).o(i, 3);
        schema.writeTo(message, ((zzbw) this.target).a);
        ((zzbw) this.target).o(i, 4);
    }

    /**
     * Same group framing as writeMessage, for the zzep stream and a zzgl message, with the body
     * written through the back-linked stream.a.
     */
    public void writeGroup(int i, Object obj, BillingSchema schema) {
        zzgl message = (zzgl) obj;
        ((zzep) this.target).q(i, 3);
        schema.writeTo(message, ((zzep) this.target).a);
        ((zzep) this.target).q(i, 4);
    }

    /**
     * Kind 25 routes to the zzbw stream, and every other kind falls to the default zzep branch.
     * Only the two stream constructors leave target of a matching type, so other instances throw
     * ClassCastException here. Within each branch, a value that is not the first type is cast to
     * the message type and throws if it is neither.
     */
    public void writeField(int i, Object obj) {
        switch (this.kind) {
            default:
                if (obj instanceof zzei) {
                    ((zzep) this.target).o(i, (zzei) obj);
                    return;
                } else {
                    ((zzep) this.target).n(i, (zzgl) obj);
                    return;
                }
            case 25:
                if (obj instanceof zzbp) {
                    ((zzbw) this.target).m(i, (zzbp) obj);
                    return;
                } else {
                    ((zzbw) this.target).l(i, (zzds) obj);
                    return;
                }
        }
    }

    @Override
    public void onFinish() {
        // Only kind 16 reacts; every other kind ignores the finish signal. A cancelled task never
        // reports completion.
        switch (this.kind) {
            case 16:
                ImageLoadTask imageLoadTask = (ImageLoadTask) this.target;
                if (!imageLoadTask.cancelled.get()) {
                    imageLoadTask.onComplete.invoke(imageLoadTask.token);
                    break;
                }
                break;
        }
    }

    /**
     * Forwards the bundle unchanged to MediaCodec.setParameters, so target must be a configured
     * MediaCodec.
     */
    @Override
    public void applyParameters(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }

    /**
     * The getClass call throws on a null container before any layout work is posted; then the
     * container and both of its children are scheduled.
     */
    @Override
    public void release() {
        EffectContainer effectContainer = ((AdPlaceholder) this.target).container;
        effectContainer.getClass();
        LayoutUtils.postLayoutPass(effectContainer);
        LayoutUtils.postIfAttached(effectContainer.first);
        LayoutUtils.postIfAttached(effectContainer.second);
    }

    /**
     * Passes offset 0, so the data must start at the beginning of the input buffer; i2 is the byte
     * count, j the presentation time in microseconds and i3 the flags.
     */
    @Override
    public void queueInputBuffer2(int i, int i2, long j, int i3) {
        ((MediaCodec) this.target).queueInputBuffer(i, 0, i2, j, i3);
    }

    @Override
    public FileChannel openChannel() throws IOException {
        // getStatSize returns -1 when the descriptor is not a regular file. A real file is wrapped
        // in AutoCloseInputStream, so closing the stream or channel also closes the descriptor.
        if (((ParcelFileDescriptor) this.target).getStatSize() != -1) {
            return new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) this.target).getChannel();
        }
        ((ParcelFileDescriptor) this.target).close();

        ErrorHelper.fail((ParcelFileDescriptor) this.target, "Not a file: ");
        return null;
    }

    @Override
    public void cancel() {
        ((AdPlaceholder) this.target).container.cancel();
    }

    @Override
    public void onLoadError(AdErrorEvent adErrorEvent) {
        // Null check: a null event throws before the presenter sees it.
        adErrorEvent.getClass();
        ((AdPresenter) this.target).handleError(adErrorEvent);
    }

    @Override
    public void onIdle() {
    }

    /**
     * Like queueInputBuffer2, with offset fixed at 0, but it passes the wrapped
     * MediaCodec.CryptoInfo so the codec decrypts the sample.
     */
    @Override
    public void queueSecureInputBuffer2(int i, BufferCryptoInfo cryptoInfo, long j, int i2) {
        ((MediaCodec) this.target).queueSecureInputBuffer(i, 0, cryptoInfo.cryptoInfo, j, i2);
    }

    @Override
    public void awaitPending() {
    }

    @Override
    public void flush() {
    }

    /**
     * Compares the calling thread with the main looper's thread. On the main thread it runs
     * checkRestoreComplete and then shows a short toast (length 0), skipping the toast when the
     * activity is finishing. From any other thread it reposts the work with runOnUiThread instead
     * of touching the activity directly.
     */
    @Override
    public void onConfirmationWaiting(final String str) {
        Thread currentThread = Thread.currentThread();

        final SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.target;
        Looper mainLooper = Looper.getMainLooper();
        Thread thread = mainLooper.getThread();

        if (thread == currentThread) {
            subscriptionActivity.checkRestoreComplete(str);
            if (!subscriptionActivity.isFinishing()) {
                Toast.makeText(subscriptionActivity, R.string.remove_ads_waiting_for_confirmation, 0).show();
                return;
            }
            return;
        }
        subscriptionActivity.runOnUiThread(new DispatchRunnable(22, this, str));
    }

    /**
     * Logs the failure and drops the phase from both the queue and the controller. When the ad is
     * showing and already shown, it reports a failure that includes the cache type. When it is
     * showing but not yet shown, the first failure marks the state failed with status 13 and
     * expires the live AdController. When it is not showing, the variant is told about the load
     * failure only if tryRetry(false) allows it.
     */
    @Override
    public void onPhaseFailed(JsBridge jsBridge, AdErrorEvent adErrorEvent) {
        adErrorEvent.getClass();

        AdPhaseController adPhaseController = (AdPhaseController) this.target;
        WebRequestSender webRequestSender = adPhaseController.sender;
        VariantHolder variantHolder = adPhaseController.variant;
        ComponentBase.log(webRequestSender, "onAdPhaseFailToLoad (%s) - %s", true, jsBridge, adErrorEvent);
        ComponentBase.log(adPhaseController.sender, "removeAndDestroyAdPhaseController (%s)", false, jsBridge);
        adPhaseController.phases.remove(jsBridge);
        adPhaseController.removePhase(jsBridge);
        ProgressState status = adPhaseController.state;
        if (status.isShowing()) {
            if (status.shown.get()) {
                adPhaseController.reportFailure(new AdErrorEvent("Fail to load after show (CacheType - " + adPhaseController.config.cacheType + ") - " + adErrorEvent));
                return;
            }
            // compareAndSet lets only the first failure through. For example, two phases failing
            // while showing means the first flips failed from false to true, sets the status and
            // notifies the controller, and the second sees false and returns silently.
            boolean compareAndSet = status.failed.compareAndSet(false, true);
            if (compareAndSet) {
                status.setStatus(13);
            }
            if (compareAndSet) {
                // The controller is held weakly; once it has been collected the lookup yields null
                // and nothing more is notified.
                AdController adController = (AdController) ((WeakReference) variantHolder.controllerRef).get();
                if (adController != null) {
                    ProgressState status2 = adController.state;
                    // The controller's own state gets the same once-only guard, so notifyAdExpired
                    // is posted at most once per state even if several phase controllers fail.
                    boolean compareAndSet2 = status2.failed.compareAndSet(false, true);
                    if (compareAndSet2) {
                        status2.setStatus(13);
                    }

                    if (compareAndSet2) {
                        ComponentBase.log(adController.tag, "notifyAdExpired", false);
                        WindowStyles.post(new AdControllerTask(adController, 2));
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (status.tryRetry(false)) {
            variantHolder.notifyAdFailToLoad(adPhaseController, adErrorEvent);
        }
    }

    /**
     * Failures arriving while pendingRequests is non-empty leave delay at 0 and retryDelay
     * unchanged, and skip the callback, so the retry task is posted to run at once. Otherwise each
     * failure lengthens the wait, and onSuccess resets retryDelay to 0 so the next failure starts
     * again at 2000 ms.
     */
    @Override
    public void onInitLoading(Object obj) {
        LoadError loadError = (LoadError) obj;
        AdLoader adLoader = ((io.bidmachine.q) this.target).a;
        long delay = 0L;
        if (adLoader.pendingRequests.isEmpty()) {
            long current = adLoader.retryDelay;
            // Exponential backoff starting at 2 s, capped at 128 s
            if (current <= 0) {
                delay = 2000L;
                adLoader.retryDelay = 2000L;
            } else {
                // Trace: 2000, 4000, 8000, 16000, 32000, 64000, then 128000. At 128000 the doubled
                // 256000 is cut back to 128000, so the delay stays there.
                adLoader.retryDelay = Math.min(current * 2, 128000L);
                delay = adLoader.retryDelay;
            }
            ErrorLogger.log(new RetryDelayEvent(delay));
            InitCallback initCallback = adLoader.callback;
            if (initCallback != null) {
                initCallback.onFailure(loadError);
            }
        }
        TaskRunnable taskRunnable = adLoader.retryTask;
        // The retry task is posted even when no failure callback ran; the tracker is then closed
        // with the error.
        ThreadPoster.handler.postDelayed(taskRunnable, delay);
        adLoader.tracker.eventFinish(TrackEventType.InitLoading, null, null, loadError);
    }

    /**
     * Both arguments are null-checked first. Only when the phase state is finished does it notify
     * the still-live AdController and then finish with failure; otherwise the failure is only
     * logged.
     */
    @Override
    public void onCommitVisibleFailed(JsBridge jsBridge, AdErrorEvent adErrorEvent) {
        jsBridge.getClass();
        adErrorEvent.getClass();

        AdPhaseController adPhaseController = (AdPhaseController) this.target;
        ComponentBase.log(adPhaseController.sender, "onAdPhaseCommitVisibleFailed (%s) - %s", true, jsBridge, adErrorEvent);
        ProgressState status = adPhaseController.state;
        if (status.isFinished()) {
            AdController adController = (AdController) ((WeakReference) adPhaseController.variant.controllerRef).get();
            if (adController != null) {
                adController.onCommitFailure(adErrorEvent);
            }

            adPhaseController.finishFailure(null, null);
        }
    }

    /**
     * Logs the close and posts a TaskDispatcher to the main thread, so placeholder close handling
     * never runs on the caller's thread.
     */
    @Override
    public void onPlaceholderClosed(EffectPlan effectPlan, CloseAction closeAction) {
        AdPlaceholder adPlaceholder = (AdPlaceholder) this.target;
        ComponentBase.log(adPlaceholder.component, "notifyPlaceholderClosed", false);

        MainThreadExecutor.post(new TaskDispatcher(adPlaceholder, effectPlan, closeAction, 16));
    }

    /**
     * Null-checks the bridge, then hands it to the controller's commitVisible after logging.
     */
    @Override
    public void onCommitVisible(JsBridge jsBridge) {
        jsBridge.getClass();

        AdPhaseController adPhaseController = (AdPhaseController) this.target;
        ComponentBase.log(adPhaseController.sender, "onAdPhaseCommitVisible (%s)", false, jsBridge);
        adPhaseController.commitVisible(jsBridge);
    }

    /**
     * Uses the same log text and the same dispatcher as onPlaceholderClosed, so a hidden
     * placeholder is handled exactly like a closed one.
     */
    @Override
    public void onPlaceholderHidden(EffectPlan effectPlan, CloseAction closeAction) {
        AdPlaceholder adPlaceholder = (AdPlaceholder) this.target;
        ComponentBase.log(adPlaceholder.component, "notifyPlaceholderClosed", false);
        MainThreadExecutor.post(new TaskDispatcher(adPlaceholder, effectPlan, closeAction, 16));
    }

    /**
     * Removes only when z is true. It locks the items collection itself, so other code that
     * synchronizes on the same object sees the removal all at once. removeAll drops every element
     * equal to any entry in arrayList, duplicates included.
     */
    @Override
    public void removeItems(ArrayList arrayList, boolean z) {
        int size = arrayList.size();
        if (z) {
            synchronized (((ItemStore) this.target).items) {

                ((ItemStore) this.target).items.removeAll(arrayList);
            }
        }
    }

    /**
     * Refreshes the price label on the subscription activity, so target must be that activity.
     */
    @Override
    public void dismiss() {
        ((SubscriptionActivity) this.target).updatePriceLabel();
    }

    @Override
    public void onSuccess(Object obj) {
        // Kind 17 posts the uri to the presenter on the main thread. Kind 21 stores an app set ID.
        // Every other kind treats the result as an init response.
        switch (this.kind) {
            case 17:
                Uri uri = (Uri) obj;
                AdPresenter adPresenter = (AdPresenter) this.target;
                MainThreadExecutor.post(new DispatchRunnable2(4, adPresenter, uri));
                break;
            case 21:
                AppSetIdInfo appSetIdInfo = (AppSetIdInfo) obj;
                // Scope 2 is AppSetIdInfo.SCOPE_DEVELOPER. App-scoped IDs are ignored, leaving any
                // earlier stored value in place.
                if (appSetIdInfo.getScope() == 2) {
                    ((AppSetIdHolder) this.target).appSetId = appSetIdInfo.getId();
                    break;
                }
                break;
            default:
                InitResponse initResponse = (InitResponse) obj;
                AdLoader adLoader = ((io.bidmachine.q) this.target).a;
                // Success ends the backoff: the delay goes back to 0 and the queued retry is
                // removed, so a later failure starts again at 2000 ms in onInitLoading.
                adLoader.retryDelay = 0L;
                TaskRunnable taskRunnable = adLoader.retryTask;
                ThreadPoster.handler.removeCallbacks(taskRunnable);
                InitCallback initCallback = adLoader.callback;
                if (initCallback != null) {
                    initCallback.onSuccess(initResponse);
                }

                adLoader.tracker.eventFinish(TrackEventType.InitLoading, null, null, null);
                StartupStorage storage = adLoader.storage;
                storage.getClass();
                try {
                    // mkdirs makes sure the startup directory exists before its contents are
                    // cleared; any Throwable from the file work is swallowed, because the init
                    // result has already been delivered.
                    File file = new File(storage.context.getFilesDir(), "bm/quality/startup");
                    file.mkdirs();
                    FileHelper.clearDirectory(file);
                    return;
                } catch (Throwable th) {
                    return;
                }
        }
    }

    /**
     * Runs the close action at once; the plan is not consulted.
     */
    @Override
    public void forward(EffectPlan effectPlan, CloseAction closeAction) {
        closeAction.invoke();
    }

    /**
     * Each load is logged. The controller is announced as loaded only when no queued phase is
     * still unready, and the variant is told only if tryRetry(true) permits.
     */
    @Override
    public void onPhaseLoaded(JsBridge jsBridge) {
        AdPhaseController adPhaseController = (AdPhaseController) this.target;
        ComponentBase.log(adPhaseController.sender, "onAdPhaseLoaded (%s)", false, jsBridge);
        ConcurrentLinkedQueue concurrentLinkedQueue = adPhaseController.phases;
        // Go on only once every remaining phase is ready
        checkPhases:
        {
            // Trace: an empty queue skips the loop and continues below. A queue of [A ready, B not
            // ready] passes A, stops at B and returns. When every phase is ready, the loop runs
            // out and the break jumps below.
            if (!concurrentLinkedQueue.isEmpty()) {
                Iterator it = concurrentLinkedQueue.iterator();
                do {
                    if (!it.hasNext()) {
                        break checkPhases;
                    }
                } while (((JsBridge) it.next()).phaseState.isReady());
                return;
            }
        }
        adPhaseController.notifyLoaded(null);

        if (adPhaseController.state.tryRetry(true)) {
            adPhaseController.variant.notifyAdLoaded(adPhaseController);
        }
    }

    /**
     * Same as forward: the close action runs immediately and the plan is ignored.
     */
    @Override
    public void invokeCallback(EffectPlan effectPlan, CloseAction closeAction) {
        closeAction.invoke();
    }

    /**
     * Drops the bitmap when the task is already cancelled. Otherwise it may shrink it, builds one
     * delivery per source and records them in results. It then removes every delivery the filter
     * rejects and reports completion once results empties and the task is still not cancelled.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        CopyOnWriteArrayList copyOnWriteArrayList;
        ImageLoadTask imageLoadTask = (ImageLoadTask) this.target;
        copyOnWriteArrayList = imageLoadTask.results;
        AtomicBoolean atomicBoolean = imageLoadTask.cancelled;
        if (atomicBoolean.get()) {
            try {
                bitmap.recycle();
                return;
            } catch (Throwable th) {

                return;
            }
        }
        double d = imageLoadTask.scale;
        Bitmap bitmap2 = null;
        // Scale above 1 divides both sides and truncates, for example 1000x600 at 2.5 gives
        // 400x240. A side that truncates to 0 makes createScaledBitmap throw, and the catch then
        // keeps the original bitmap.
        if (d > 1.0d) {
            try {
                bitmap2 = Bitmap.createScaledBitmap(bitmap, (int) (((double) bitmap.getWidth()) / d), (int) (((double) bitmap.getHeight()) / d), true);
            } catch (Throwable th2) {


            }
            if (bitmap2 == null) {
                bitmap2 = bitmap;
            }
        } else {
            bitmap2 = bitmap;
        }
        boolean equals = bitmap2.equals(bitmap);
        // The original is recycled only when scaling produced a separate bitmap; recycling the one
        // still being delivered would break it.
        if (!equals) {
            try {
                bitmap.recycle();
            } catch (Throwable th3) {
            }
        }
        // Cancellation is checked again because it may have happened during scaling; the bitmap
        // that would have been delivered is recycled instead.
        if (atomicBoolean.get()) {
            try {
                bitmap2.recycle();
                return;
            } catch (Throwable th4) {

                return;
            }
        }
        ArrayList arrayList = imageLoadTask.sources;
        ArrayList arrayList2 = new ArrayList(CollectionSizes.sizeHint(arrayList, 10));
        for (Object obj : arrayList) {
            ImageTarget imageTarget = (ImageTarget) obj;
            arrayList2.add(new ImageDelivery(imageTarget, bitmap2, new DeliveryCallback(imageLoadTask)));
        }
        // All deliveries are added before filtering, so results cannot look empty, and completion
        // cannot fire, while deliveries are still being checked.
        copyOnWriteArrayList.addAll(arrayList2);
        for (Object obj2 : arrayList2) {
            ImageDelivery delivery = (ImageDelivery) obj2;
            if (!imageLoadTask.filter.accept(delivery)) {
                copyOnWriteArrayList = imageLoadTask.results;
                copyOnWriteArrayList.remove(delivery);
                // Completion needs both an empty results list and a task that is still not
                // cancelled; deliveries that pass the filter stay in results.
                if (copyOnWriteArrayList.isEmpty() && !atomicBoolean.get()) {
                    imageLoadTask.onComplete.invoke(imageLoadTask.token);
                }
            }
        }
    }

    @Override
    public void shutdown() {
    }

    @Override
    public int size() {
        // Length of the backing byte array; together with byteAt this serves target as a
        // ByteSource.
        return ((byte[]) this.target).length;
    }

    @Override
    public void start() {
    }

    /**
     * On the main thread the purchase result is handled at once; from any other thread the code
     * and message are reposted through runOnUiThread, so the activity is only touched on its UI
     * thread.
     */
    @Override
    public void onLog(int i, String str) {
        Thread currentThread = Thread.currentThread();

        if (Looper.getMainLooper().getThread() == currentThread) {
            SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.target;
            subscriptionActivity.handlePurchaseResult(i, str);
            return;
        }
        ((SubscriptionActivity) this.target).runOnUiThread(new ResultDispatchRunnable(this, str, i, 5));
    }

    /**
     * Same main-thread check as onLog: finishes the purchase directly on the main thread,
     * otherwise reposts with the same string and flag.
     */
    @Override
    public void onSessionUpdate(String str, boolean z) {
        Thread currentThread = Thread.currentThread();

        SubscriptionActivity subscriptionActivity = (SubscriptionActivity) this.target;
        Looper mainLooper = Looper.getMainLooper();
        Thread thread = mainLooper.getThread();

        if (thread == currentThread) {
            subscriptionActivity.onPurchaseFinished(str, z);
            return;
        }

        subscriptionActivity.runOnUiThread(new DispatchTask(3, this, str, z));
    }

    @Override
    public void onEvent(EventSource eventSource, ActionSender actionSender) {
    }

    @Override
    public void onSignal(PrivacySheetParams privacySheetParams) {
    }

    @Override
    public byte byteAt(int i) {
        // Valid indexes run from 0 to size() minus 1; anything outside throws
        // ArrayIndexOutOfBoundsException.
        return ((byte[]) this.target)[i];
    }

    /**
     * Logs the broken-creative event and posts the error to the main thread with the placeholder,
     * rather than handling it on the caller's thread.
     */
    @Override
    public void onBrokenCreative(CreativeError creativeError) {
        AdPlaceholder adPlaceholder = (AdPlaceholder) this.target;
        ComponentBase.log(adPlaceholder.component, "notifyBrokenCreativeEvent", false);

        MainThreadExecutor.post(new DispatchRunnable2(9, adPlaceholder, creativeError));
    }
}
