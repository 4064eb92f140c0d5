/*
 * When run, fades the fragment's add-favorites layout out to INVISIBLE, which hides it but keeps
 * the space it takes in the layout.
 */
package unnamed;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final FilterManagementFragment owner;

    HideViewRunnable(FilterManagementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlphaAnimationUtils.setVisibleWithFade(owner.binding.addFavoritesLayout, View.INVISIBLE, true);
    }
}
