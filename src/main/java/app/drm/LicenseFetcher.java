/*
 * Downloads an offline Widevine license for a DASH video and stores it. requestKeys loads the
 * manifest, reads the DRM init data of the first period, downloads the license, saves its key set
 * id with an expiry, and posts prepareDash to the main thread. It runs synchronously on the
 * calling thread, which LicenseTask keeps off the main thread.
 */
package app.drm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;

import com.google.android.exoplayer2.source.dash.DashUtil;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

import license.LicenseDatabase;
import license.LicenseEntry;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

import com.google.android.exoplayer2.Format;

public class LicenseFetcher {
    public Context context;
    public DrmVideoLoader loader;
    public DataSource.Factory dataSourceFactory;



    public LicenseFetcher(DrmVideoLoader loader,  Context context,  DataSource.Factory dataSourceFactory) {
        this.loader = loader;
        this.context = context;
        this.dataSourceFactory =  dataSourceFactory;
    }

    /**
     * Re-enters the loader, which now finds the freshly inserted entry and goes on to playback.
     */
    private void  reloadPlayer(){ loader.prepareDash(); }

    /**
     * Returns null if the manifest or format cannot be loaded; otherwise a pair of the key set id
     * and its absolute expiry in milliseconds, or null and 0 on download failure.
     */
    public Pair requestKeys(String url, Uri uri , int videoId) {
        OfflineLicenseHelper mDrmSessionManager =
                OfflineLicenseHelper.newWidevineInstance(url, this.dataSourceFactory, new DrmSessionEventListener.EventDispatcher());

        // The same data source instance reads both the manifest and the initialization data.
        DataSource dataSource = dataSourceFactory.createDataSource();

        DashManifest manifest = null;
        try {
            manifest = DashUtil.loadManifest(dataSource, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each early return releases the helper first.
        if(manifest == null) {
            mDrmSessionManager.release();
            return null;
        }

        Format keyRequest = null;
        try {
            // Only period 0 is inspected, so DRM data from later periods is not used.
            keyRequest = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(keyRequest == null) {
            mDrmSessionManager.release();
            return null;
        }

        byte[] keySetId = null;
        try {
            keySetId = mDrmSessionManager.downloadLicense(keyRequest);
        } catch (DrmSession.DrmSessionException e) {
            e.printStackTrace();
        }

        Long licenseDuration = null;
        if(keySetId != null) {
            try {
                Pair licenseDurationRemainingSec = mDrmSessionManager.getLicenseDurationRemainingSec(keySetId);
                // With 7200 seconds remaining, the result is now plus 7,200,000 ms; it is returned
                // but not stored.
                licenseDuration = System.currentTimeMillis() + (long) licenseDurationRemainingSec.first * 1000;
                LicenseEntry licenseEntry = new LicenseEntry() ;
                licenseEntry.setKeys(keySetId);
                // The stored expiry is fixed at one hour after insertion (3,600,000 ms), whatever
                // duration the license reports.
                licenseEntry.setExpiry( System.currentTimeMillis() + 60 * 60 * 1000);
                licenseEntry.setVideoId( videoId );
                LicenseDatabase.getInstance( context ).insert(licenseEntry);

                // prepareDash uses the player, so it is posted to the main looper rather than run
                // on this background thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On main thread
                        reloadPlayer();
                    }
                });


            } catch (DrmSession.DrmSessionException e) {
                e.printStackTrace();
            }
        } else {
            // No entry is stored and no reload is posted when the download fails.
            licenseDuration = 0L;
        }

        mDrmSessionManager.release();
        return new Pair<>(keySetId, licenseDuration);
    }

}
