package brid.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import util.DeviceUtils;

/**
 * A builder for creating instances of {@link BridPlayer}.
 */
public final class PlayerBuilder {

    /**
     * The fields are public and are read only when build or applyTo runs. A change made after
     * build reaches the player only through another applyTo call.
     */
    public final Context context;
    public final FrameLayout playerContainer;
    public boolean hideControls = false;
    public boolean autoPlay = true;
    public String title;
    public String subtitle = null;
    public String language = "en";
    /**
     * This value goes to the BridPlayer constructor, not to a setter. applyTo never forwards this
     * field, so it takes effect only at build time.
     */
    public int scaleMode = 0;
    /**
     * The default is -1. applyTo always forwards it, unlike the numeric options, which are skipped
     * when they are not positive.
     */
    public int startPosition = -1;
    public boolean looping;

    public int rewindMs;
    public int fastForwardMs;
    public int seekStepMs;
    public int bufferSizeMs;
    public int maxBitrate;
    public int maxHeight;
    public int rotation;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int resizeMode;
    /** Width to height, as aspectRatio:1. */
    public int aspectRatio;
    public int cropRatio;
    public int audioTrackIndex;
    
    public PlayerController player;
    public boolean showControls;

    public PlayerBuilder(Context context, FrameLayout playerContainer) {
        this.context = context;
        this.playerContainer = playerContainer;
    }

    /**
     * Builds an instance of {@link BridPlayer} with the specified options.
     */
    public PlayerController build() {
        // Each call creates a new player and replaces the stored one. The earlier instance is not
        // released here.
        this.player = new BridPlayer(context, playerContainer, scaleMode);
        applyTo(this.player);
        return this.player;
    }

    /**
     * Sets whether the player should start automatically.
     *
     * @param autoPlay Whether the player should start automatically.
     * @return This builder.
     */
    public PlayerBuilder setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayerBuilder setShowControls(boolean showControls) {
        this.showControls = showControls;
        return this;
    }

    /**
     * Sets the mode.
     *
     * @param scaleMode The scaling mode.
     * @return This builder.
     */
    public PlayerBuilder setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        return this;
    }

    /**
     * Sets the player primary title.
     *
     * @param title Player primary title.
     * @return This builder.
     */
    public PlayerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the preferred language.
     *
     * @param language Player default language.
     * @return This builder.
     */
    public PlayerBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    /**
     * Sets the subtitle of content.
     *
     * @param subtitle Player subtitle.
     * @return This builder.
     */
    public PlayerBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Sets the start index passed to the player.
     *
     * @param startPosition The index to start from.
     * @return This builder.
     */
    public PlayerBuilder setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /**
     * Sets whether the player loops.
     *
     * @param looping Whether the player loops.
     * @return This builder.
     */
    public PlayerBuilder setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    @SuppressLint("ResourceType")
    public final void applyTo(PlayerController player) {
        player.setShowControls(showControls);

        // Numeric options are forwarded only when positive. A value of 0 (the field default) or a
        // negative value leaves the player's own setting untouched.
        if (rewindMs > 0) player.setRewindMs(rewindMs);
        if (maxHeight > 0) player.setMaxHeight(maxHeight);
        if (fastForwardMs > 0) player.setFastForwardStep(fastForwardMs);
        if (seekStepMs > 0) player.setSeekStepMs(seekStepMs);
        if (bufferSizeMs > 0) player.setBufferSize(bufferSizeMs);
        if (maxBitrate > 0) player.setMaxBitrate(maxBitrate);
        if (rotation > 0) player.setRotation(rotation);
        if (resizeMode > 0) player.setResizeMode(resizeMode);
        if (aspectRatio > 0) player.setAspectRatio(aspectRatio, 1);

        if (paddingLeft > 0 || paddingTop > 0 || paddingRight > 0  || paddingBottom > 0)
            player.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Crop ratio and audio track are applied only when DeviceUtils.isSupported accepts the
        // context. Audio track 0 is never sent, so track 0 can only be the player's own default.
        if (DeviceUtils.isSupported(context) && cropRatio > 0) player.setCropRatio(cropRatio);
        if (DeviceUtils.isSupported(context) && audioTrackIndex > 0) player.setAudioTrack(audioTrackIndex);

        // These calls always run, and they run last. A null title, language or subtitle is pushed
        // to the player as null.
        player.setLooping(looping);
        player.setAutoPlay(autoPlay);
        player.setTitle(title);
        player.setLanguage(language);
        player.setSubtitle(subtitle);
        player.setStartIndex(startPosition);
    }
}
