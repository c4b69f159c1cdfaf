/*
 * Declares the Retrofit endpoints that load Api data relative to the base URL: player config, a
 * whole playlist, a single video, and paged lists of playlist items, latest videos, tagged videos
 * and channel videos. Each paged path puts page and item before a fixed 0 segment, and every Api
 * endpoint adds type=adSchedule. Two endpoints take an absolute @Url instead: one decodes a
 * GeoLocation and the other returns a Void body.
 */
package zn

import tv.brid.domain.Api
import tv.brid.network.location.GeoLocation
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface ApiService {

    @GET(value = "config/{playerId}.json?type=adSchedule")
    fun getAdSchedule(@Path("playerId") playerId: Int): Call<Api>

    @GET(value = "playlist/{playerId}/{playlistId}.json?type=adSchedule")
    fun getPlaylist(
        @Path("playerId") playerId: Int,
        @Path("playlistId") playlistId: Int
    ): Call<Api>

    @GET(value = "playlist/{playerId}/{playlistId}/{page}/{item}/0.json?type=adSchedule")
    fun getPlaylistPage(
        @Path("playerId") playerId: Int,
        @Path("playlistId") playlistId: Int,
        @Path("page") page: Int?,
        @Path("item") item: Int?
    ): Call<Api>

    @GET(value = "video/{playerId}/{videoId}.json?type=adSchedule")
    fun getVideo(
        @Path("playerId") playerId: Int,
        @Path("videoId") videoId: Int
    ): Call<Api>

    @GET(value = "latest/{playerId}/0/{page}/{item}/0.json?type=adSchedule")
    fun getLatestVideos(
        @Path("playerId") playerId: Int,
        @Path("page") page: Int,
        @Path("item") item: Int
    ): Call<Api>

    /**
     * tagType is a String, so Retrofit URL-encodes it as a path segment; a tag "a b" becomes
     * a%20b.
     */
    @GET(value = "tag/{playerId}/{tagType}/{page}/{item}/0.json?type=adSchedule")
    fun getVideosByTag(
        @Path("playerId") playerId: Int,
        @Path("tagType") tagType: String,
        @Path("page") page: Int,
        @Path("item") item: Int
    ): Call<Api>

    @GET(value = "channel/{playerId}/{channelId}/{page}/{item}/0.json?type=adSchedule")
    fun getChannelVideos(
        @Path("playerId") playerId: Int,
        @Path("channelId") channelId: Int,
        @Path("page") page: Int,
        @Path("item") item: Int
    ): Call<Api>

    @GET
    fun fetchUrl(@Url url: String): Call<Void>


    @GET
    fun fetchGeoLocation(@Url url: String): Call<GeoLocation>
}
