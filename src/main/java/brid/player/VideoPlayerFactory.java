package brid.player;

import player.SdkContainer;

/**
 * Builds the content ExoPlayer, the analytics sender, media sources and network tasks.
 */
public interface VideoPlayerFactory extends SdkContainer {
}
