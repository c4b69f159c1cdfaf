/*
 * Gson deserializer for Snapshots. It returns a default Snapshots for null input or a JSON array.
 * Otherwise it reparses the element's text with a plain Gson.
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
import tv.brid.domain.Snapshots

@Keep
class SnapshotDeserializer: JsonDeserializer<Snapshots> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Snapshots {

        // An array in place of an object yields empty snapshots
        return if(json==null) Snapshots() else when(json!=null) {

            (json is JSONArray || json is JsonArray) -> Snapshots()

            else -> {
                // This fresh Gson has no custom adapters registered, so parsing here does not call
                // back into this deserializer.
                Gson().fromJson(json.toString(),
                    Snapshots::class.java)
            }
        }
    }
}
