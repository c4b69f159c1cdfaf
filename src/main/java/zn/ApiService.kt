package zn

import tv.brid.domain.Api
import tv.brid.network.location.GeoLocation
import un.b_2
import wn.f_2
import wn.s_2
import wn.y_2

/**
 * Every templated path ends in ?type=adSchedule, so each of these requests carries that query.
 */
interface ApiService {

    @f_2(value = "config/{playerId}.json?type=adSchedule")
    fun getAdSchedule(@s_2("playerId") playerId: Int): b_2<Api>

    @f_2(value = "playlist/{playerId}/{playlistId}.json?type=adSchedule")
    fun getPlaylist(
        @s_2("playerId") playerId: Int,
        @s_2("playlistId") playlistId: Int
    ): b_2<Api>

    /**
     * Only this paged endpoint takes page and item as nullable Int.
     */
    @f_2(value = "playlist/{playerId}/{playlistId}/{page}/{item}/0.json?type=adSchedule")
    fun getPlaylistPage(
        @s_2("playerId") playerId: Int,
        @s_2("playlistId") playlistId: Int,
        @s_2("page") page: Int?,
        @s_2("item") item: Int?
    ): b_2<Api>

    @f_2(value = "video/{playerId}/{videoId}.json?type=adSchedule")
    fun getVideo(
        @s_2("playerId") playerId: Int,
        @s_2("videoId") videoId: Int
    ): b_2<Api>

    /**
     * The two 0 segments are fixed; only playerId, page and item vary.
     */
    @f_2(value = "latest/{playerId}/0/{page}/{item}/0.json?type=adSchedule")
    fun getLatestVideos(
        @s_2("playerId") playerId: Int,
        @s_2("page") page: Int,
        @s_2("item") item: Int
    ): b_2<Api>

    /**
     * tagType is the one String path value among these endpoints.
     */
    @f_2(value = "tag/{playerId}/{tagType}/{page}/{item}/0.json?type=adSchedule")
    fun getVideosByTag(
        @s_2("playerId") playerId: Int,
        @s_2("tagType") tagType: String,
        @s_2("page") page: Int,
        @s_2("item") item: Int
    ): b_2<Api>

    @f_2(value = "channel/{playerId}/{channelId}/{page}/{item}/0.json?type=adSchedule")
    fun getChannelVideos(
        @s_2("playerId") playerId: Int,
        @s_2("channelId") channelId: Int,
        @s_2("page") page: Int,
        @s_2("item") item: Int
    ): b_2<Api>

    /**
     * fetchUrl and fetchGeoLocation take a whole URL instead of a path template.
     */
    @f_2
    fun fetchUrl(@y_2 url: String): b_2<Void>


    @f_2
    fun fetchGeoLocation(@y_2 url: String): b_2<GeoLocation>
}
