/*
 * Touch handling for the favorites list through ItemTouchHelper. Only favorite rows can be
 * reordered or swiped, and each gesture is reported to a SwipeCallbackListener. In action state 1,
 * onChildDraw slides favorite rows itself and records the offset, which onSwiped requires to be
 * nonzero. onSelectedChanged and clearView show and hide the row's buttons around state 2.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.pelrira.selfiefood.camera.FoodApplication;

public final class SwipeCallback extends ItemTouchHelper.Callback {
	protected static final Logger LOG;
	private float dragX;
	private SwipeCallbackListener listener;

	static {
		LOG = LoggerFactory.DEFAULT;
	}

	public SwipeCallback(final SwipeCallbackListener listener) {
		this.dragX = 0.0f;
		this.listener = listener;
	}

	@Override
	public final boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public final boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public final int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder v) {
		int n;
		// The first mask permits dragging and is nonzero only for favorite rows. Every row gets
		// the same swipe mask, but non-favorite rows are filtered out in onChildDraw and onSwiped.
		if (isFavoriteViewType(v.getItemViewType())) {
			n = 3;
		} else {
			n = 0;
		}
		return makeMovementFlags(n, 16);
	}

	private static boolean isFavoriteViewType(final int n) {
		return ItemViewType.Favorite.ordinal() == n;
	}

	@Override
	public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder v,
			final RecyclerView.ViewHolder v2) {
		boolean b = false;
		// A move succeeds only between two favorite rows. This callback reorders nothing itself
		// and ignores onFavoriteMoved's result; it passes the dragged row's position and entry
		// first, then the target's.
		if (v.getItemViewType() == v2.getItemViewType() && isFavoriteViewType(v2.getItemViewType())) {
			if (this.listener != null && v instanceof FavoriteItemViewHolder
					&& v2 instanceof FavoriteItemViewHolder) {
				final FavoriteItemViewHolder favoriteItemViewHolder = (FavoriteItemViewHolder) v2;
				final FavoriteItemViewHolder favoriteItemViewHolder2 = (FavoriteItemViewHolder) v;
				this.listener.onFavoriteMoved(v.getAdapterPosition(), v2.getAdapterPosition(),
						favoriteItemViewHolder2.getFilterItem(),
						favoriteItemViewHolder.getFilterItem());
			}
			b = true;
		}
		return b;
	}

	@Override
	public final void onSwiped(final RecyclerView.ViewHolder v, final int direction) {
		if (!isFavoriteViewType(v.getItemViewType())) {
			return;
		}
		// Requires an offset recorded by onChildDraw; dragX keeps its last value, since only those
		// draws and the constructor set it.
		if (this.dragX != 0.0f && this.listener != null
				&& v instanceof FavoriteItemViewHolder) {
			this.listener.onFavoriteSwiped(v,
					((FavoriteItemViewHolder) v).getFilterItem());
		}
	}

	@Override
	public final void onChildDraw(final Canvas canvas, final RecyclerView recyclerView,
			final RecyclerView.ViewHolder v, final float n, final float n2,
			final int n3, final boolean b) {
		// In state 1 the default drawing is replaced: non-favorite rows don't move at all, and
		// favorite holders slide by dX truncated to int.
		if (n3 == 1) {
			if (!isFavoriteViewType(v.getItemViewType())) {
				return;
			}
			if (v instanceof FavoriteItemViewHolder) {
				final FavoriteItemViewHolder favoriteItemViewHolder = (FavoriteItemViewHolder) v;
				// The flag is true for a negative dX, e.g. -40.7 gives slideTo(true, -40).
				if (0.0f > n) {
					favoriteItemViewHolder.slideTo(true, (int) n);
				} else {
					favoriteItemViewHolder.slideTo(false, (int) n);
				}
			}
			SwipeCallback.LOG.debug("onChildDraw dX :" + n);
			SwipeCallback.LOG.debug("onChildDraw actionState : " + n3);
			SwipeCallback.LOG.debug("onChildDraw isCurrentlyActive : " + b);
			this.dragX = n;
		} else {
			super.onChildDraw(canvas, recyclerView, v, n, n2, n3, b);
		}
	}

	@Override
	public final void onSelectedChanged(final RecyclerView.ViewHolder v, final int n) {
		super.onSelectedChanged(v, n);
		// State 2 gives a 5 ms vibration if the vibrator service exists, and reveals the favorite
		// row's buttons.
		if (n == 2) {
			final Vibrator vibrator = (Vibrator) FoodApplication.getContext()
					.getSystemService("vibrator");
			if (vibrator != null) {
				vibrator.vibrate(5L);
			}
			if (v instanceof FavoriteItemViewHolder) {
				((FavoriteItemViewHolder) v).showButtons();
			}
		}
		// Every state change is forwarded, whatever the state.
		if (this.listener != null) {
			this.listener.onActionStateChanged(n);
		}
	}

	@Override
	public final void clearView(final RecyclerView recyclerView,
			final RecyclerView.ViewHolder v) {
		super.clearView(recyclerView, v);
		// Runs when an interaction with the row ends: it restores full opacity, hides the buttons,
		// then reports onDragEnded.
		v.itemView.setAlpha(1.0f);
		if (v instanceof FavoriteItemViewHolder) {
			((FavoriteItemViewHolder) v).hideButtons();
		}
		if (this.listener != null) {
			this.listener.onDragEnded();
		}
	}

	public interface SwipeCallbackListener {
		void onDragEnded();

		void onActionStateChanged(int p0);

		void onFavoriteSwiped(RecyclerView.ViewHolder p0,
				FilterEntry p1);

		boolean onFavoriteMoved(int p0, int p1, FilterEntry p2,
				FilterEntry p3);
	}
}
