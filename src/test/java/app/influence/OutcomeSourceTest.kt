/*
 * Checks that OutcomeSource.toJSONObject writes a "direct" or "indirect" object only for a body
 * that is set, with ids under the keys notification_ids and in_app_message_ids.
 */
package app.influence

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutcomeSourceTest {

    @Test
    fun toJSONObjectWritesTheBodiesThatAreSet() {
        val source = OutcomeSource(OutcomeSourceBody(notificationIds = JSONArray().put("n1")), null)

        val direct = source.toJSONObject()
        assertEquals("n1", direct.getJSONObject("direct").getJSONArray("notification_ids").getString(0))
        assertFalse(direct.has("indirect"))

        // setIndirect returns the source, so the call chains. A body built with only in-app ids
        // still writes an empty notification_ids array.
        val both = source.setIndirect(OutcomeSourceBody(inAppMessagesIds = JSONArray().put("m1"))).toJSONObject()
        assertEquals("m1", both.getJSONObject("indirect").getJSONArray("in_app_message_ids").getString(0))
        assertEquals(0, both.getJSONObject("indirect").getJSONArray("notification_ids").length())
    }
}
