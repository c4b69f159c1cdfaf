/*
 * Holds two JSON arrays of ids and writes them under the keys notification_ids and
 * in_app_message_ids. Each toJSONObject call builds a new object around the same two arrays.
 */
package app.influence

import org.json.JSONArray
import org.json.JSONObject

/**
 * The notification and in-app message ids that one side (direct or indirect) of an
 * [OutcomeSource] credits.
 */
class OutcomeSourceBody(
    val notificationIds: JSONArray = JSONArray(),
    val inAppMessagesIds: JSONArray = JSONArray(),
) {
    fun toJSONObject(): JSONObject = JSONObject()
        .put("notification_ids", notificationIds)
        .put("in_app_message_ids", inAppMessagesIds)

    override fun toString(): String =
        "OutcomeSourceBody{notificationIds=$notificationIds, inAppMessagesIds=$inAppMessagesIds}"
}
