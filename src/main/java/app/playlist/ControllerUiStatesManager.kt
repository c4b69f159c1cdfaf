/*
 * Works out from a playlist index whether a next or previous item exists and pushes both flags to
 * the player controller; call setCurrentIndex before updateUiStates.
 */
package app.playlist

import brid.player.PlayerController

class ControllerUiStatesManager(
    private val bridPlayer: PlayerController,
    private var currentIndex: Int,
    private val videoCount: Int
) {

    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    fun hasNext(): Boolean {
        // With 3 videos, index 1 gives true and index 2 gives false.
        return currentIndex < videoCount - 1
    }

    fun hasPrevious(): Boolean {
        return currentIndex > 0
    }

    fun updateUiStates() {
        bridPlayer.setControlsVisible(hasNext())
        bridPlayer.setControlsOnStart(hasPrevious())
    }
}
