/*
 * Declares everything a player exposes: loading and releasing video, playback and seeking, control
 * and poster visibility, and configuration setters. Because it extends AdEventListener, every
 * implementation also receives ad events. PlayerBuilder.build creates a BridPlayer as this type,
 * and applyTo pushes the builder's options through these setters.
 */
package brid.player;

import android.view.View;

import ads.midroll.AdEventListener;

import tracking.EventTracker;

import tv.brid.domain.Video;

public interface PlayerController extends AdEventListener {

  String getTitle();

  void setTitle(String title);

  void prepare();

  void setReady(boolean ready);

  boolean isReady();

  boolean isBuffering();

  void loadVideo(Video video, int videoIndex, String url);

  void replay();

  void stop();

  void release();

  void seekTo(long timeMs);

  boolean isPlaying();

  boolean isPaused();

  void next();

  void previous();

  long getCurrentPosition();

  long getDuration();

  void setControlsVisible(boolean visible);

  /**
   * PlayerBuilder.applyTo always calls this, so a builder that never set the flag passes false.
   */
  void setShowControls(boolean showControls);

  void setFullscreen(boolean enterFullScreen);

  boolean isFullscreen();

  void setMuted(boolean muted);

  boolean isMuted();

  void pause();

  void toggleControls();

  void setLanguage(String language);

  void setSubtitle(String subtitle);

  void setAudioTrack(int audioTrackIndex);

  void showPoster();

  void hidePoster();

  void showLoading();

  void setAutoPlay(boolean autoPlay);

  void setVideoUrl(String videoUrl);

  /**
   * Receives the builder's startPosition, which is -1 unless it was set.
   */
  void setStartIndex(int startIndex);

  void setAutoHide(boolean autoHide);

  void setLooping(boolean looping);

  void setSize(int width, int height);

  void setPadding(int left, int top, int right, int bottom);

  void setScaleMode(int scaleMode);

  void setRotation(int rotation);

  View createControls(boolean playerOnly);

  /**
   * The builder always passes 1 as the height, so an aspectRatio of 2 arrives as 2:1.
   */
  void setAspectRatio(int width, int height);

  void setResizeMode(int resizeMode);

  void setEventTracker(EventTracker tracker);

  void setKeepScreenOn(boolean keepScreenOn);

  void setCropRatio(int cropRatio);

  void setMaxBitrate(int maxBitrate);

  void setMaxHeight(int maxHeight);

  void setRewindMs(int rewindMs);

  void setFastForwardMs(int fastForwardMs);

  void setSeekStep(int customRewindMs);

  /**
   * PlayerBuilder sends its fastForwardMs here, not to setFastForwardMs, and only when the value
   * is above zero.
   */
  void setFastForwardStep(int customFastForwardMs);

  void setSeekStepMs(int seekStepMs);

  void setBufferSize(int bufferSize);

  void setPreviewPosition(long previewPosition);

  void setControlsOnStart(boolean visible);

  boolean isPlayingNow();
}
