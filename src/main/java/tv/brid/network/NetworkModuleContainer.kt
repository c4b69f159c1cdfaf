/*
 * Builds Retrofit ApiService instances for ApiServiceProvider callers. A shared Gson, with custom
 * deserializers for snapshots, ad tags and sources, decodes the response bodies. The key passed to
 * getModel chooses the base URL. Nothing is cached: each call builds a new OkHttpClient from the
 * shared builder, a new Retrofit and a new service.
 */
package tv.brid.network

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tv.brid.domain.AdTagVO
import tv.brid.domain.Snapshots
import tv.brid.domain.Source
import zn.ApiService
import zn.ApiServiceProvider

@Keep
class NetworkModuleContainer() : ApiServiceProvider{

    private val customGson = GsonBuilder()
        .registerTypeAdapter(Snapshots::class.java, SnapshotDeserializer())
        .registerTypeAdapter(AdTagVO::class.java, AdDeserializer())
        .registerTypeAdapter(Source::class.java, SourceDeserializer())
        .create()

    private val okHttp = OkHttpClient.Builder()

    private val retrofitBuilder: (Int?) -> Retrofit = { integer ->

        // A null key selects the services API, any other the stats API
        val baseUrl =
            when (integer) {
                // Either URL can be overridden through its system property. For example,
                // getModel(null) uses the services default and getModel(0) uses the stats default.
                null -> System.getProperty("brid.services.url", "https://services.videoplatform.example/services/get/")
                else -> System.getProperty("brid.stats.url", "https://stats-dev.videoplatform.example/")
            }

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(customGson))
            .client(okHttp.build())
            // Results are handed over on the main thread, as Retrofit does on Android devices.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()

        retrofit
    }

    private val model: (Int?) -> ApiService = { integer ->
        retrofitBuilder(integer)
            .create(ApiService::class.java)
    }

    override fun getModel(integer: Int?): ApiService {
        return model(integer)
    }
}
