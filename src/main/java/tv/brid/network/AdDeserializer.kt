package tv.brid.network

import androidx.annotation.Keep
import gson.Gson
import gson.JsonArray
import gson.JsonDeserializationContext
import gson.JsonDeserializer
import gson.JsonElement
import org.json.JSONArray
import tv.brid.domain.AdTagVO
import java.lang.reflect.Type

@Keep
internal class AdDeserializer : JsonDeserializer<AdTagVO> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AdTagVO? {
        // Null or array input gives a null ad tag instead of failing.
        return if (json == null || json is JSONArray || json is JsonArray) {
            null
        } else {
            // A fresh Gson lacks this adapter, so parsing does not recurse back here.
            Gson().fromJson(json.toString(), AdTagVO::class.java)
        }
    }
}
