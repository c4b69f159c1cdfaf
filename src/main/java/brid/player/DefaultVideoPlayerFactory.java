/*
 * Implements the factory by switching on the requested class. get builds a new ExoPlayer or
 * analytics sender on each call, and create builds an HLS media source from a Uri or a GetVideo
 * from its config. The public seek and buffer fields are read when a player is built, so they must
 * be set before the ExoPlayer is requested and only affect players built afterwards. Any other
 * class throws IllegalArgumentException.
 */
package brid.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import app.playlist.AnalyticsSender;
import tv.brid.network.GetVideo;
import tv.brid.network.GetVideoConfig;
import tv.brid.network.NetworkModuleContainer;
import zn.VoidCallback;

/**
 * Builds the content ExoPlayer (with the seek steps and buffer size set on it), the sender that
 * requests analytics beacon URLs, HLS media sources and video requests.
 */
public class DefaultVideoPlayerFactory implements VideoPlayerFactory {

    public final Context context;
    public long seekBackMs = C.DEFAULT_SEEK_BACK_INCREMENT_MS;
    public long seekForwardMs = C.DEFAULT_SEEK_FORWARD_INCREMENT_MS;
    /**
     * At 0 or below, ExoPlayer's default load control is kept.
     */
    public int bufferMs;

    public DefaultVideoPlayerFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        if (type == ExoPlayer.class) {
            ExoPlayer.Builder builder = new ExoPlayer.Builder(context)
                    .setSeekBackIncrementMs(seekBackMs)
                    .setSeekForwardIncrementMs(seekForwardMs);
            if (bufferMs > 0) {
                builder.setLoadControl(new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(Math.max(bufferMs, 5000), Math.max(bufferMs, 50000), 2500, 5000).build());
            }
            return (T) builder.build();
        }
        if (type == AnalyticsSender.class) {
            // The beacon URL travels as the event tag; the reply is not read.
            AnalyticsSender sender = data -> new NetworkModuleContainer().getModel(1)
                    .fetchUrl(data.getEventTag()).enqueue(new VoidCallback());
            return (T) sender;
        }
        throw new IllegalArgumentException("No " + type.getName());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> type, Object argument) {
        if (type == MediaSource.class) {
            // argument must be a Uri or the cast throws; the source is always built as HLS,
            // whatever the URI.
            return (T) new HlsMediaSource.Factory(new DefaultDataSource.Factory(context))
                    .createMediaSource(MediaItem.fromUri((Uri) argument));
        }
        if (type == GetVideo.class) {
            // argument must be a GetVideoConfig or the cast throws.
            return (T) new GetVideo((GetVideoConfig) argument);
        }
        throw new IllegalArgumentException("No " + type.getName());
    }
}
