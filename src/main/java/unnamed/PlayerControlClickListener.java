/*
 * Turns a click into one of several player actions chosen by the integer fixed at construction, so
 * one class can serve as the listener for several controls.
 */
package unnamed;

import android.view.View;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerScreen player;

    public PlayerControlClickListener(PlayerScreen player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        PlayerScreen player = this.player;
        switch (action) {
            case 0:
                // Replay happens only once the player or its session has completed, and otherwise
                // the click does nothing.
                if (player.isCompleted() || player.session.completed) {
                    player.replay();
                    return;
                }
                return;
            case 1:
                player.handleClickThrough();
                return;
            case 2:
                PlaybackItem item = player.currentItem;
                // Toggles play and pause unless a click-through is possible and handleClickThrough
                // returns true; with no current item, for example, a playing player is paused.
                if (item == null || !item.clickThroughEnabled || player.session.clickThroughHandled || !player.handleClickThrough()) {
                    if (player.playing) {
                        player.pause();
                        return;
                    } else {
                        player.play();
                        return;
                    }
                }
                return;
            case 3:
                player.close();
                return;
            case 4:
                // A restart clears the session's completed flag and error count before resetting,
                // then seeks to the current item's start position and logs the event.
                if (player.canRestart()) {
                    PlaybackSession session = player.session;
                    session.completed = false;
                    session.errorCount = 0;
                    player.resetPlayer();
                    long position = player.currentItem.media.startPositionMs;
                    player.seekTo(position);
                    player.logEvent("restartPlayback");
                    return;
                }
                return;
            // Any action value not listed behaves like action 1 and attempts a click-through.
            default:
                player.handleClickThrough();
                return;
        }
    }
}
