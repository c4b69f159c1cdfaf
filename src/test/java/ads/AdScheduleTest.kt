/*
 * Tests midroll scheduling and ad-break playback. MidrollScheduler turns a cue-point setting and a
 * duration in seconds into millisecond times, which it stores in the static AdScheduleRegistry.
 * AdScheduler walks each slot's tags as a waterfall, can backfill from program tags, and reports
 * every ad and every break end to its PlaylistListener. A reflection proxy implements that
 * listener and appends one string per call to calls, so each test asserts the whole call sequence
 * at once. The last test plays real media from a BackendServer and pumps the Robolectric looper
 * until playback ends.
 */
package ads

import ads.midroll.AdProvider
import ads.midroll.AdScheduleRegistry
import ads.midroll.MidrollScheduler
import ads.midroll.QuartileTracker
import app.playlist.AnalyticData
import app.playlist.AnalyticsSender
import app.playlist.QuartileAnalyticsTracker
import backend.BackendServer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import playlist.PlaylistListener
import tv.brid.domain.AdSlot
import tv.brid.domain.AdTagVO
import tv.brid.domain.MidrollData

@RunWith(RobolectricTestRunner::class)
class AdScheduleTest {
    private val calls = mutableListOf<String>()
    /**
     * Each playAd is logged as the first tag's URL, the break type and the backfill flag, for
     * example "playAd a 0 false". Each onAdsCompleted logs both of its arguments, and every other
     * listener call is ignored.
     */
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlaylistListener::class.java)) { _, m, a ->
        when (m.name) {
            "playAd" -> calls += "playAd ${((a[0] as List<*>)[0] as AdTagVO).url} ${(a[1] as AdBreak).type} ${(a[1] as AdBreak).isBackfill}"
            "onAdsCompleted" -> calls += "done ${a[0]} ${a[1]}"
        }
        // A proxy must not return null from a method with a primitive boolean result, because
        // unboxing null throws, so those methods get false and all others get null.
        if (m.returnType == Boolean::class.javaPrimitiveType) false else null
    } as PlaylistListener
    /**
     * Lazy so that only tests which schedule midrolls or play media build an ExoPlayer.
     */
    private val player by lazy { ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build() }

    /**
     * Each list argument becomes one AdSlot whose mobile adSources hold one ad per string, and
     * that string is used as both id and URL. The maps go to JSON and back so that Gson fills the
     * domain types. For example, slots(listOf("a", "b"), listOf("c")) gives two slots, the first
     * with tags a and b.
     */
    private fun slots(vararg urls: List<String>): List<AdSlot> = Gson().fromJson(Gson().toJson(urls.map { tags ->
        mapOf("mobile" to mapOf("adSources" to tags.map { mapOf("ad" to mapOf("id" to it, "url" to it)) }))
    }), object : TypeToken<List<AdSlot>>() {}.type)

    /**
     * toJson writes a null type as the JSON literal null and any other type as a quoted string.
     * cuepoints is pasted in raw, so it must hold no quote.
     */
    private fun midrollData(type: String?, cuepoints: String) =
        Gson().fromJson("""{"adTimeType":${Gson().toJson(type)},"cuepoints":"$cuepoints"}""", MidrollData::class.java)

    /**
     * The assertions below rely on each schedule() leaving the registry with only its own entries,
     * since the same static registry is read after every call.
     */
    private fun scheduledTimes(type: String?, cuepoints: String, duration: Long): List<Long?> {
        MidrollScheduler(AdScheduler("", listener, false, null, 0), duration, player, slots(listOf("m")), midrollData(type, cuepoints)).schedule()
        return AdScheduleRegistry.getRegistry().map { it.getScheduleTime() }
    }

    @Test
    fun midrollCuepointsInPercentSecondsAndIntervals() {
        // 50 percent of 4 seconds is 2 seconds, stored as 2000 ms.
        assertEquals(listOf(2000L), scheduledTimes("%", "50", 4))
        // Listed seconds, with blanks after the commas accepted.
        assertEquals(listOf(1000L, 3000L), scheduledTimes("s", "1, 3", 4))
        // An interval of 1 over 3 seconds gives 1, 2 and 3 seconds, so a point equal to the
        // duration is kept.
        assertEquals(listOf(1000L, 2000L, 3000L), scheduledTimes("i", "1", 3))
        // An empty cue-point list or a missing type schedules nothing.
        assertEquals(emptyList<Long>(), scheduledTimes("i", "", 3))
        assertEquals(emptyList<Long>(), scheduledTimes(null, "1", 3))
    }

    @Test
    fun breakPlaysTagsAsWaterfallThenNextSlot() {
        val scheduler = AdScheduler("1", listener, false, null, 0)
        scheduler.playPrerolls(slots(listOf("a", "b"), listOf("c")))
        // When tag a fails, tag b from the same slot follows.
        scheduler.onAdError()
        // A completed ad moves on to the next slot rather than to further tags of its own slot.
        scheduler.onAdCompleted()
        scheduler.onAdEnd()
        // With no postroll slots the break ends at once, reported as type 2 with false, and no ad
        // is played.
        scheduler.playPostrolls(2000, emptyList())
        assertEquals(listOf("playAd a 0 false", "playAd b 0 false", "playAd c 0 false", "done 0 true", "done 2 false"), calls)
    }

    @Test
    fun failedBreakIsBackfilledFromProgramTags() {
        val program = listOf(Gson().fromJson("""{"id":"p","url":"p"}""", AdTagVO::class.java))
        val scheduler = AdScheduler("1", listener, true, program, 0)
        scheduler.playPrerolls(slots(listOf("a")))
        // The only slot is exhausted, so the program tag plays with the backfill flag set. Its
        // failure then ends the break with false.
        scheduler.onAdError()
        scheduler.onAdError()
        assertEquals(listOf("playAd a 0 false", "playAd p 0 true", "done 0 false"), calls)
    }

    @Test
    fun midrollPlaysAtItsCuepointAndASeekPlaysOnlyTheLastSkipped() {
        val scheduler = AdScheduler("1", listener, false, null, 0)
        MidrollScheduler(scheduler, 10, player, slots(listOf("m")), midrollData("s", "1, 3, 5")).schedule()
        // Reaching the first cue point at 1000 ms plays the midroll as a type 1 break.
        scheduler.onPositionReached(1000, null)
        scheduler.onAdCompleted()
        // The same position again plays nothing, since that cue point has already played.
        scheduler.onPositionReached(1000, null)
        // Seeking to 6000 ms passes the 3 s and 5 s cue points, yet only one more ad is requested.
        scheduler.seekInAd(6000)
        assertEquals(listOf("playAd m 1 false", "done 1 true", "playAd m 1 false"), calls)
    }

    @Test
    fun playbackReachesQuartilesAndMidrollCuepoint() {
        val server = BackendServer.start()
        try {
            val tags = mutableListOf<String>()
            val reached = mutableListOf<Long>()
            // Records every position the scheduler hands to the provider; every call returns null.
            val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdProvider::class.java)) { _, m, a ->
                if (m.name == "onPositionReached") reached += a[0] as Long
                null
            } as AdProvider
            // The tracker gets the same 2-second duration as the scheduler below, and each
            // analytic it sends adds its event tag.
            QuartileTracker(player, 2, QuartileAnalyticsTracker(object : AnalyticsSender {
                override fun send(analyticData: AnalyticData) { tags += analyticData.eventTag }
            }))
            player.setMediaItem(MediaItem.fromUri(server.baseUrl() + "/media/tone1.wav"))
            MidrollScheduler(provider, 2, player, slots(listOf("m")), midrollData("s", "1")).schedule()
            player.prepare()
            player.play()
            // Wall-clock limit of 10 seconds in case playback never ends.
            val end = System.currentTimeMillis() + 10000
            while (player.playbackState != Player.STATE_ENDED && System.currentTimeMillis() < end) {
                // Advances the main looper 20 ms per round, with a short real sleep so ExoPlayer's
                // playback thread and the server can run.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                Thread.sleep(5)
            }
            // These are exact lists: each quartile tag is sent once and in order, and the single
            // cue point at 1 s is reported once, as 1000 ms.
            assertEquals(listOf("fq", "sq", "tq"), tags)
            assertEquals(listOf(1000L), reached)
        } finally {
            server.stop()
        }
    }
}
