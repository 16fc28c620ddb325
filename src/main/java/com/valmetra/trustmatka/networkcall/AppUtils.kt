/*
 * Gives screens and Java code one place for the app key, the API service built from CommonUrl's
 * current base URL, a SHA-256 hex helper and the network check.
 */
package com.valmetra.trustmatka.networkcall

import android.content.Context
import com.valmetra.aazadmatkagame.AddFunds
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import com.valmetra.aazadmatkagame.networkcall.Constants
import com.valmetra.aazadmatkagame.networkcall.IGoogleApi
import java.security.MessageDigest

class AppUtils {
    companion object {
        const val apiKey: String = Constants.app_key

        // Taken on each access, so a change of CommonUrl.baseUrl takes effect.
        @JvmStatic
        val service: IGoogleApi
            /**
             * Renamed on the JVM because the property's generated getter would clash with the
             * explicit getService() below.
             */
            @JvmName("serviceProperty") get() = CommonUrl.getGoogleApi()

        @JvmStatic
        fun getApiKey(): String = apiKey

        @JvmStatic
        fun getService(): IGoogleApi = service

        /** The hex SHA-256 of a password or PIN: what the app keeps of it in its preferences. */
        @JvmStatic
        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /**
         * Hands off to AddFunds, so each caller uses that same connection check.
         */
        @JvmStatic
        fun isNetworkAvalilable(context: Context): Boolean = AddFunds.isConnectionAvailable(context)
    }
}
