/*
 * Declares storage for influence ids and influence events. It covers saving and reading id sets
 * and filtering entries for a player. It also adds, removes and saves events, and sends a named,
 * weighted event to a response handler.
 */
package app.influence

import channels.InfluenceEntry
import com.onesignal.OneSignalApiResponseHandler

interface InfluenceStore {

    fun saveIds(activeInfluenceIds: Set<String>)

    fun getIds(): Set<String>
    fun getInfluences(): List<InfluenceEvent>
    fun filterInfluences(
        playerId: String,
        subscriptions: List<InfluenceEntry>
    ): List<InfluenceEntry>
    fun addInfluence(influence: InfluenceEvent)
    fun removeInfluence(influence: InfluenceEvent)
    fun save(influence: InfluenceEvent)
    fun saveInfluence(name: String, value: String)
    fun saveEvent(name: String, weight: Int, influence: InfluenceEvent, callback: OneSignalApiResponseHandler)

}
