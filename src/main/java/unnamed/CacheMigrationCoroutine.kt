package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// ---------------------------------------------------------------------------
// DATA MIGRATION / BITMAP LOADING
// ---------------------------------------------------------------------------

/**
 * Runs each [Migration] that applies to the data passed along, recording a [MigrationCleanup]
 * in [output] for every migration that ran, and returns the migrated data.
 */
internal suspend fun migrateEntries(
    entries: List<Migration>,
    output: ArrayList<MigrationCleanup>,
    initialInput: Any?,
): Any? {
    var current = initialInput
    for (entry in entries) {
        // Each migration sees the output of the one before it, so list order matters; a skipped
        // entry leaves the value unchanged for the next check.
        if (!entry.shouldMigrate(current)) continue
        // The cleanup is recorded before migrate runs, so an entry that throws still has a cleanup
        // queued in output.
        output.add(MigrationCleanup(entry, null))
        current = entry.migrate(current)
    }
    return current
}

/**
 * Loads a [Bitmap] for an [ImageSource] from its fetched file and records the file in the disk cache.
 *
 * Fails with the fetch error, or with "Unknown error" when no file or no bitmap was obtained.
 */
internal suspend fun loadBitmap(
    loader: BitmapLoader,
    source: ImageSource,
    key: Any?,
    options: BitmapFactory.Options?,
): Result<Bitmap?> {
    val resultFile = loader.fetchFile(source)
    // A failed fetch gives a null file here, and decodeFile then gets a null path and yields no
    // bitmap.
    val file = resultFile.getOrNull() as File?

    val bitmap: Bitmap? = kotlinx.coroutines.withContext(loader.dispatchers.io()) {
        // Decoding is file I/O and can be slow, so it runs on the io dispatcher.
        BitmapFactory.decodeFile(file?.getPath(), options)
    }

    return if (file != null && bitmap != null) {
        // The file is cached only after it decoded into a bitmap; with no disk cache the bitmap is
        // still returned.
        val cache = loader.diskCache.getValue() as DiskCache?
        cache?.put(file, key)
        Result.success(bitmap)
    } else {
        // A fetch that succeeded but did not decode has no exception, so the generic error is
        // used.
        Result.failure(resultFile.exceptionOrNull() ?: Exception("Unknown error"))
    }
}

// ---------------------------------------------------------------------------
// WORKER / CONCURRENCY
// ---------------------------------------------------------------------------

/**
 * Starts each [Task] lazily on the runner's scope, awaits them all at once or one after another
 * depending on [executionMode] (failures are ignored), then runs [onComplete].
 */
internal suspend fun runTasks(
    items: List<Task>,
    executionMode: ExecutionMode,
    runner: TaskRunner,
    onComplete: () -> Unit,
) {
    // LAZY keeps every task from starting until it is awaited, so in sequential mode each starts
    // only after the previous one finishes.
    val deferred = items.map { item ->
        runner.scope.async(runner.dispatchers.background(), CoroutineStart.LAZY) {
            item.execute()
        }
    }

    when (executionMode) {
        // awaitAll starts all lazy tasks together; runCatching swallows the first failure so
        // onComplete still runs.
        ExecutionMode.PARALLEL -> runCatching { deferred.awaitAll() }
        ExecutionMode.SEQUENTIAL -> deferred.forEach { runCatching { it.await() } }
        else -> Unit
    }

    onComplete.invoke()
}
