package unnamed;

import android.graphics.Canvas;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;

import com.pelrira.selfiefood.camera.FoodApplication;

/**
 * Drag and swipe rules for the management list: only favorites move or swipe.
 */
public final class SwipeCallback extends dp.a_2 {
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
	public final boolean iv() {
		return true;
	}

	@Override
	public final boolean iw() {
		return true;
	}

	/**
	 * Favorites get drag flags 3 and swipe flag 16; other rows get no drag.
	 */
	@Override
	public final int E(final RecyclerView.ViewHolder v) {
		int n;
		if (isFavoriteViewType(v.gY())) {
			n = 3;
		} else {
			n = 0;
		}
		return ae(n, 16);
	}

	private static boolean isFavoriteViewType(final int n) {
		return ItemViewType.Favorite.ordinal() == n;
	}

	@Override
	public final boolean a(final RecyclerView.ViewHolder v,
			final RecyclerView.ViewHolder v2) {
		boolean b = false;
		// A move is accepted only between two favorite rows; the listener is told of both
		// positions and entries.
		if (v.gY() == v2.gY() && isFavoriteViewType(v2.gY())) {
			if (this.listener != null && v instanceof FavoriteItemViewHolder
					&& v2 instanceof FavoriteItemViewHolder) {
				final FavoriteItemViewHolder favoriteItemViewHolder = (FavoriteItemViewHolder) v2;
				final FavoriteItemViewHolder favoriteItemViewHolder2 = (FavoriteItemViewHolder) v;
				this.listener.onFavoriteMoved(v.gX(), v2.gX(),
						favoriteItemViewHolder2.getEntry(),
						favoriteItemViewHolder.getEntry());
			}
			b = true;
		}
		return b;
	}

	@Override
	public final void F(final RecyclerView.ViewHolder v) {
		if (!isFavoriteViewType(v.gY())) {
			return;
		}
		// A swipe is only reported if the last drawn swipe offset was non-zero.
		if (this.dragX != 0.0f && this.listener != null
				&& v instanceof FavoriteItemViewHolder) {
			this.listener.onFavoriteSwiped(v,
					((FavoriteItemViewHolder) v).getEntry());
		}
	}

	@Override
	public final void a(final Canvas canvas, final RecyclerView recyclerView,
			final RecyclerView.ViewHolder v, final float n, final float n2,
			final int n3, final boolean b) {
		// Action state 1 is the swipe state; favorites draw their own offset and other rows draw
		// nothing, and other states fall back to the default drawing.
		if (n3 == 1) {
			if (!isFavoriteViewType(v.gY())) {
				return;
			}
			if (v instanceof FavoriteItemViewHolder) {
				final FavoriteItemViewHolder favoriteItemViewHolder = (FavoriteItemViewHolder) v;
				if (0.0f > n) {
					favoriteItemViewHolder.updateSwipe(true, (int) n);
				} else {
					favoriteItemViewHolder.updateSwipe(false, (int) n);
				}
			}
			SwipeCallback.LOG.debug("onChildDraw dX :" + n);
			SwipeCallback.LOG.debug("onChildDraw actionState : " + n3);
			SwipeCallback.LOG.debug("onChildDraw isCurrentlyActive : " + b);
			// Kept so the swipe handler can tell whether the row actually moved.
			this.dragX = n;
		} else {
			super.a(canvas, recyclerView, v, n, n2, n3, b);
		}
	}

	@Override
	public final void h(final RecyclerView.ViewHolder v, final int n) {
		super.h(v, n);
		// State 2 is the drag state: a 5 ms vibration marks pickup and the favorite row is told it
		// is picked up.
		if (n == 2) {
			final Vibrator vibrator = (Vibrator) FoodApplication.getContext()
					.getSystemService("vibrator");
			if (vibrator != null) {
				vibrator.vibrate(5L);
			}
			if (v instanceof FavoriteItemViewHolder) {
				((FavoriteItemViewHolder) v).onPickedUp();
			}
		}
		if (this.listener != null) {
			this.listener.onActionStateChanged(n);
		}
	}

	@Override
	public final void c(final RecyclerView recyclerView,
			final RecyclerView.ViewHolder v) {
		super.c(recyclerView, v);
		// Restores full opacity in case drawing changed it during the gesture.
		v.PE.setAlpha(1.0f);
		if (v instanceof FavoriteItemViewHolder) {
			((FavoriteItemViewHolder) v).onReleased();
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
