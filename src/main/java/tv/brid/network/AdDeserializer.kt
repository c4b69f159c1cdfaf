/*
 * Gson deserializer that turns an ad tag element into AdTagVO, and returns null when the element
 * is null or a JSON array.
 */
package tv.brid.network

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.json.JSONArray
import tv.brid.domain.AdTagVO
import java.lang.reflect.Type

@Keep
internal class AdDeserializer : JsonDeserializer<AdTagVO> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AdTagVO? {
        return if (json == null || json is JSONArray || json is JsonArray) {
            null
        } else {
            // A new Gson without this adapter parses the element, so the call cannot recurse back
            // into deserialize.
            Gson().fromJson(json.toString(), AdTagVO::class.java)
        }
    }
}
