/*
 * Parses raw response bytes into an AdResponse through the task built by a, then hands it to the
 * n1 loader, logging it first when the loader holds a logger. A Z failure or any other Throwable
 * is reported back through the loader's b overloads instead.
 */
package com.inmobi.media

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.ads.network.common.model.AdResponse

class l1(
    private val responseBytes: ByteArray,
    private val loader: n1
) {
    // Builds the ad response from the bytes and hands it to the loader; failures are reported back to it.
    suspend fun run() {
        val task: T0 = a(this.responseBytes, this.loader.l.a, this.loader.i)
        try {
            // The cast throws if the task yields anything other than an AdResponse, which lands in
            // the generic Throwable branch.
            val response = task.a { x: X -> n1.a(this.loader, x) } as AdResponse
            val logger = this.loader.i
            if (logger != null) {
                val params = this.loader.l
                e0.a(params.e, params.f, response, logger)
            }
            this.loader.a(response)
        } catch (e: Z) {
            val cause = e.b
            if (cause is vk) {
                this.loader.b(cause.a)
            }
            this.loader.b(e.a, true, 0.toShort())
        } catch (throwable: Throwable) {
            val errorLogger = this.loader.i
            if (errorLogger != null) {
                errorLogger.a("n1", "doAdLoadWork: " + throwable)
            }
            Ba.a(j3(throwable))
            this.loader.b(mapOf("errorCode" to 2363.toShort()))
            this.loader.b(InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR), 0.toShort())
        }
    }
}
