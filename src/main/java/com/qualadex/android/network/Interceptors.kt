/*
 * Keeps one process-wide list of Interceptor entries, each pairing an optional mocked response
 * body and request URL with a response code that defaults to 200. Adding appends only non-null
 * entries, and setting clears the list before adding.
 */
package com.qualadex.android.network

import java.net.HttpURLConnection

class Interceptors {

    data class Interceptor @JvmOverloads constructor(
        val mockedResponse: String? = null,
        val requestUrl: String? = null,
        val responseCode: Int = HttpURLConnection.HTTP_OK
    )

    companion object {

        private val interceptorList: MutableList<Interceptor> = mutableListOf()

        @JvmStatic
        fun addInterceptor(vararg interceptors: Interceptor?) {
            interceptors.forEach { if (it != null) interceptorList.add(it) }
        }

        @JvmStatic
        fun removeInterceptor(interceptor: Interceptor) {
            // Interceptor is a data class, so this removes the first entry with equal field
            // values, not only the same instance.
            interceptorList.remove(interceptor)
        }

        @JvmStatic
        fun setInterceptor(vararg interceptors: Interceptor) {
            interceptorList.clear()
            addInterceptor(*interceptors)
        }

        @JvmStatic
        fun getInterceptors(): List<Interceptor> = interceptorList

        @JvmStatic
        fun destroy() {
            interceptorList.clear()
        }
    }
}
