// Stand-in for the IMA SDK's AdDisplayContainer (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/** Where ads show: the container view, the app's VideoAdPlayer and the friendly obstructions. */
public final class AdDisplayContainer {
    final ViewGroup container;
    final VideoAdPlayer player;
    final List<FriendlyObstruction> obstructions = new ArrayList<>();

    AdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
        this.container = container;
        this.player = player;
    }

    public void registerFriendlyObstruction(FriendlyObstruction obstruction) {
        obstructions.add(obstruction);
    }

    public void unregisterAllFriendlyObstructions() {
        obstructions.clear();
    }
}
