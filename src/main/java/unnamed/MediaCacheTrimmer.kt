/*
 * Deletes cached media files whose combined score falls below the limit of a tier chosen from the
 * current policy state. Each file that passes MediaFileFilter and is absent from cacheIndex gets
 * age, usage and size scores from its stored entry. The file is evicted and deleted when their sum
 * is under the limit. The store is flushed once at the end.
 */
package unnamed

class MediaCacheTrimmer(
    private val tierHolder: TierHolder,
    private val cacheManager: CacheManager
) {
    suspend fun trim() {
        if (tierHolder.state.tiers.isEmpty()) {
            cacheManager.log.debug("MediaFileCacheManager", LogMessages.emptyTiers)
            return
        }

        val currentState = cacheManager.policy.source.current()

        // A known level picks the tier whose range holds it; without one, the tier with the highest lower bound is used
        val tier = if (currentState != null) {
            tierHolder.state.tiers.find {
                // Ranges are half-open: with lower 0 and upper 50, level 50 is outside this tier;
                // if no range holds the level, trimming stops below.
                currentState.level >= it.lower &&
                        currentState.level < it.upper
            }
        } else {
            tierHolder.state.tiers.maxByOrNull { it.lower }
        }

        if (tier == null) {
            cacheManager.log.debug("MediaFileCacheManager", LogEntry(currentState, 4))
            return
        }

        val removed = Counter()

        cacheManager.directory.listFiles(MediaFileFilter())?.forEach { file ->
            val inUse = synchronized(cacheManager.cacheIndexLock) {
                // The index is read under cacheIndexLock; files it lists are skipped.
                cacheManager.cacheIndex[file.path] != null
            }

            if (inUse) return@forEach

            val entry = cacheManager.fileStore().read(file) ?: return@forEach

            val ageMs = System.currentTimeMillis() - entry.timestamp.time
            val ageScore = tier.ageFactor.scoreAge(ageMs)
            // A zero divisor drops the usage term instead of dividing by it.
            val usageScore = if (tier.policy.divisor == 0L) {
                0.0
            } else {
                MathUtils.normalize(entry.score / tier.policy.divisor) * tier.policy.weight
            }
            val slash = entry.path.indexOf('/')
            // The type is the text before the first slash: "video/a.mp4" gives "video". Paths
            // without a slash, and all other types, use imageCost.
            val mediaType = if (slash == -1) null else entry.path.substring(0, slash)
            val sizeScore = if (mediaType == "video") {
                tier.videoCost.costOf(entry.size)
            } else {
                tier.imageCost.costOf(entry.size)
            }

            val score = ageScore + usageScore + sizeScore

            // The entry is evicted from the store before the file is deleted.
            if (score < tier.limit) {
                removed.count++
                cacheManager.fileStore().evict(file)
                FileOps.delete(file)
                cacheManager.log.debug(
                    "MediaFileCacheManager",
                    RemovalLog(0, file)
                )
            }
        }

        cacheManager.log.debug(
            "MediaFileCacheManager",
            SummaryLog(removed, 1)
        )

        cacheManager.fileStore().flush()
    }
}
