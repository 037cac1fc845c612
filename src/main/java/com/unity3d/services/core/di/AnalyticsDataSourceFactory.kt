/*
 * Builds a fresh AndroidAnalyticsDataSource whenever invoked and exposes it only through the
 * AnalyticsDataSource interface, with no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource

internal object AnalyticsDataSourceFactory : () -> AnalyticsDataSource {
    override operator fun invoke(): AnalyticsDataSource {
        return AndroidAnalyticsDataSource()
    }
}
