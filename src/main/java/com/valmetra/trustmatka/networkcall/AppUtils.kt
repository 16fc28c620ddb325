package com.valmetra.trustmatka.networkcall

import android.content.Context
import com.valmetra.aazadmatkagame.AddFunds
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import com.valmetra.aazadmatkagame.networkcall.Constants
import com.valmetra.aazadmatkagame.networkcall.IGoogleApi

class AppUtils {
    companion object {
        const val apiKey: String = Constants.app_key

        // Taken on each access, so a change of CommonUrl.baseUrl takes effect.
        @JvmStatic
        val service: IGoogleApi
            @JvmName("serviceProperty") get() = CommonUrl.getGoogleApi()

        @JvmStatic
        fun getApiKey(): String = apiKey

        @JvmStatic
        fun getService(): IGoogleApi = service

        @JvmStatic
        fun isNetworkAvalilable(context: Context): Boolean = AddFunds.isConnectionAvailable(context)
    }
}
