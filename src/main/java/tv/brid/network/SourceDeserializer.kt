/*
 * Gson deserializer for Source. It yields a default Source when the element is null or an array,
 * and otherwise passes the element's JSON text to a fresh Gson.
 */
package tv.brid.network

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import org.json.JSONArray
import tv.brid.domain.Source

@Keep
class SourceDeserializer: JsonDeserializer<Source> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Source {
        return when(json==null) {
            true -> {
                Source()
            }
            false -> {
              // An array in place of an object yields an empty source
              when(json is JSONArray  || json is JsonArray) {
                  true -> {
                  Source()
                }

                else -> {
                    // A plain Gson has no SourceDeserializer registered, so it fills Source field
                    // by field instead of calling back here.
                    Gson().fromJson(json.toString(), Source::class.java)
                }
               }
            }
        }
    }
}
