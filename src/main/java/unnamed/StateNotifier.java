/*
 * Carries one state from BasePlayer.setState to the player's listener on the main thread. The
 * listener is read when run executes, so if it has been cleared by then, both the callback and the
 * log are skipped.
 */
package unnamed;

final class StateNotifier implements Runnable {

    final BasePlayer player;

    final PlayerState state;

    StateNotifier(BasePlayer player, PlayerState state) {
        this.player = player;
        this.state = state;
    }

    @Override
    public final void run() {
        if (player.listener != null) {
            player.listener.onStateChanged(state);
            BasePlayer.LOG.debug("setState : " + state);
        }
    }
}
