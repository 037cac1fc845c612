package com.inmobi.media

import android.content.Context
import com.inmobi.media.core.config.models.SignalsConfig

/**
 * Runs one collector with one config; each run call delegates to Ll.a.
 */
class Il(
    private val context: Context,
    private val collector: vl,
    private val config: SignalsConfig.SynapseCollectorConfig
) {
    // Runs the collector with the given config and returns its result.
    suspend fun run() = Ll.a(this.context, this.collector, this.config)
}
