/*
 * Plays a Widevine-protected DASH video from a license stored on the device, fetching and storing
 * a new license first when none exists or the stored one has expired. prepareDash looks up the
 * stored entry by video id. On a miss it starts LicenseTask, which runs LicenseFetcher off the
 * main thread. The fetcher stores the downloaded key set and posts prepareDash back to the main
 * looper. That second pass finds the entry and builds a DASH source that restores the saved keys,
 * then prepares and starts the player.
 */
package app.drm;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.UUID;

import license.LicenseDatabase;
import license.LicenseEntry;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.MediaSource;

import tracking.EventTracker;

import tv.brid.domain.Video;

public class DrmVideoLoader {
    public Context context;
    public ExoPlayer player;
    public Video video;
    public EventTracker eventLogger;
    /**
     * Set in the constructor to the server URL with two fixed query parameters appended, and
     * passed on as the license server URL for fetching.
     */
    public String licenseUrl = "";
    public String dashUrl = "";
    /**
     * Key set id of the stored license; assigned only on the branch of prepareDash that builds the
     * media source.
     */
    public byte[] offlineKeys;

    /**
     * Keeps a reference to the loader so the fetcher can call prepareDash again once a license has
     * been stored.
     */
    public static class LicenseTask extends AsyncTask<Void, Void, Void> {

        public DrmVideoLoader loader;
        public Context context;
        public String licenseUrl,  dashUrl ;
        public int videoId;

        public LicenseTask(DrmVideoLoader loader, Context context , String licenseUrl, String dashUrl , int videoId) {
            this.loader = loader;
            this.context = context;
            this.licenseUrl = licenseUrl;
            this.dashUrl =dashUrl;
            this.videoId =  videoId ;
        }

        @Override
        public Void doInBackground(Void... voids) {
           // The Pair that requestKeys returns is discarded here; success is seen only through the
           // database insert and the reload the fetcher posts.
           new LicenseFetcher(loader, context , new DefaultHttpDataSource.Factory() ).requestKeys( licenseUrl , Uri.parse(dashUrl) , videoId);
            return null;
        }

    }
    public DrmVideoLoader(Context context,  ExoPlayer player, Video video, EventTracker eventLogger) {
        this.context = context;
        this.player = player;
        this.video = video;
        this.eventLogger= eventLogger;
        // The getter chain from the video down to the server URL must return non-null objects at
        // each step, or construction throws.
        this.licenseUrl = video.getDrmConfigVO().getWidevine().getWidevineAlpha().getServerURL()+"&os=a&rd=3600";
        this.dashUrl = video.getDashUrl();
    }
    public static EventTracker getEventLogger(DrmVideoLoader loader) {
        return loader.eventLogger;
    }

    public void prepareDash() {
        UUID mDrmScheme = C.WIDEVINE_UUID;

        // Entries are looked up with the numeric video id turned into a string.
        LicenseEntry licenseEntry  = LicenseDatabase.getInstance(context).findLicense(String.valueOf( video.getId()));
        boolean isLicenseExpired = isLicenseExpired(licenseEntry);

        // Without a valid stored license a new one is fetched first; the player is prepared once it is stored
        if (licenseEntry == null || isLicenseExpired) {
            String offlineUrl = licenseUrl;
            // Returns at once without preparing the player; playback starts only if the background
            // fetch stores a license and posts prepareDash, so a failed fetch leaves the player
            // unprepared.
            fetchLicense(offlineUrl , dashUrl);

        } else {
            offlineKeys = licenseEntry.getKeys();

            // The meter becomes the transfer listener for segment downloads only; the manifest
            // factory built below gets no listener.
            DefaultBandwidthMeter options = new DefaultBandwidthMeter.Builder(context)
                    .setResetOnNetworkTypeChange(false)
                    .build();

            DefaultHttpDataSource.Factory dataSourceFactoryBuilder = new DefaultHttpDataSource.Factory()
                    .setTransferListener(options);
            DefaultDashChunkSource.Factory dashChunkSourceFactory =
                    new DefaultDashChunkSource.Factory(dataSourceFactoryBuilder);
            DefaultHttpDataSource.Factory manifestDataSourceFactory = new
                    DefaultHttpDataSource.Factory();

            MediaSource.Factory mediaSourceFactory = new DashMediaSource.Factory(dashChunkSourceFactory,
                    manifestDataSourceFactory);
            MediaItem.DrmConfiguration.Builder drmConfigurationBuilder =
                    new MediaItem.DrmConfiguration.Builder(mDrmScheme);
            // Giving the DRM configuration a key set id makes the player restore the saved offline
            // keys instead of making a new license request.
            drmConfigurationBuilder.setKeySetId(offlineKeys);
            MediaSource mediaSource = mediaSourceFactory
                    .createMediaSource(new MediaItem.Builder().setUri(Uri.parse(dashUrl))
                            .setDrmConfiguration(drmConfigurationBuilder.build())
                            .setMimeType("application/dash+xml")
                            .setTag(null)
                            .build());



            // Callbacks arrive on the main looper; every override except the error one only defers
            // to the interface default.
            mediaSource.addDrmEventListener(new Handler(Looper.getMainLooper()), new DrmSessionEventListener() {
                @Override
                public void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                    DrmSessionEventListener.super.onDrmSessionAcquired(windowIndex, mediaPeriodId);
                }

                @Override
                public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                    DrmSessionEventListener.super.onDrmKeysLoaded(windowIndex, mediaPeriodId);
                }

                @Override
                public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                    DrmSessionEventListener.super.onDrmKeysRestored(windowIndex, mediaPeriodId);
                }

                @Override
                public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                    DrmSessionEventListener.super.onDrmKeysRemoved(windowIndex, mediaPeriodId);
                }

                @Override
                public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
                    // Report DRM errors to the event tracker
                    getEventLogger(DrmVideoLoader.this).track("pcerror" , null);
                    DrmSessionEventListener.super.onDrmSessionManagerError(windowIndex, mediaPeriodId, error);
                }

                @Override
                public void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int event) {
                    DrmSessionEventListener.super.onDrmSessionAcquired(windowIndex, mediaPeriodId, event);
                }

                @Override
                public void onDrmSessionReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                    DrmSessionEventListener.super.onDrmSessionReleased(windowIndex, mediaPeriodId);
                }
            });

            // Reached only when a stored, unexpired entry exists, so the keys set above come from
            // the database.
            player.prepare(mediaSource);
            player.play();
        }

    }


    public final void fetchLicense(String licenseUrl , String dashUrl){
        // The video id is read here, at call time, not captured in the constructor.
        new LicenseTask(this, context , licenseUrl, dashUrl, video.getId()).execute();
    }

    public boolean isLicenseExpired(LicenseEntry licenseEntry) {
        // A null entry counts as not expired; prepareDash checks for null separately.
        if (licenseEntry == null) return false;
        long expiry = licenseEntry.getExpiry();

        // Strictly greater: with expiry 5000 ms the license is still valid at 5000 and expired at
        // 5001.
        return (System.currentTimeMillis() > expiry);
    }
}
