/*
 * Drives FilterManagementActivity's favorites list through Robolectric with a paused main looper.
 * Each test first clears the favorites database, which outlives a test, may seed favorites, and
 * then opens the activity with filterName Camera. holderAt forces a layout so that view holders
 * exist for the requested position. Assertions read the favorites database, the adapter's view
 * types and the visibility of the banner. SwipeCallback is built directly around a
 * FavoriteSwipeListener, so moves and swipes are called without touch gestures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.filter.activity.FilterManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterManagementTest {

    /**
     * Every call returns the database held by FilterPreferences.INSTRANCE, so changes made by the
     * activity are visible here.
     */
    private static FavoriteDatabase favorites() {
        return FilterPreferences.INSTRANCE.getDatabase();
    }

    private Activity activity;
    private FilterManagementFragment fragment;
    private RecyclerView list;

    @Before
    public void clearFavorites() {
        for (Integer id : favorites().queryFavorites()) {
            favorites().removeFavorite(id);
        }
    }

    private void open() {
        Intent intent = new Intent().putExtra("filterName", "Camera");
        activity = Robolectric.buildActivity(FilterManagementActivity.class, intent).setup().get();
        // In paused mode, work posted during setup waits until the looper is idled, so this runs
        // before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        fragment = (FilterManagementFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        list = fragment.binding.recyclerView;
    }

    private RecyclerView.ViewHolder holderAt(int position) {
        ShadowLooper.idleMainLooper();
        // Pending adapter updates run first. The 480 by 4000 px layout is tall enough that the
        // early rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // RecyclerView returns null for a position that has not been laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tapTogglesAFavoriteAndShowsTheBanner() {
        open();
        // with no favorites the list starts with a section title, then its filters
        FilterRowViewHolder row = (FilterRowViewHolder) holderAt(1);
        int filterId = row.favoriteItem.getFilter().filter.id;
        row.itemView.performClick();
        assertTrue(favorites().isFavorite(filterId));
        // the "added" banner starts fading in (Robolectric runs no animation frames)
        assertTrue(fragment.binding.addFavoritesLayout.getAnimation() instanceof AlphaAnimation);
        // The tap adds a favorites section to the top of the list: its title at 0 and the new
        // favorite at 1.
        assertEquals(ItemViewType.FavoriteTitle.ordinal(), list.getAdapter().getItemViewType(0));
        assertEquals(ItemViewType.Favorite.ordinal(), list.getAdapter().getItemViewType(1));

        // the same filter in its section, tapped again, is removed
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holderAt(i);
            if (holder instanceof FilterRowViewHolder
                    && ((FilterRowViewHolder) holder).favoriteItem.getFilter().filter.id == filterId) {
                holder.itemView.performClick();
                break;
            }
        }
        assertFalse(favorites().isFavorite(filterId));
        fragment.binding.closeImage.performClick();
        // The close button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragSwapsFavoritesAndSwipeDeletesOne() {
        FoodFilters.FilterType[] filters = FoodFilters.FilterType.values();
        favorites().addFavorite(filters[1].id);
        favorites().addFavorite(filters[2].id);
        open();
        List<Integer> before = favorites().queryFavorites();
        SwipeCallback callback = new SwipeCallback(new FavoriteSwipeListener(fragment));
        RecyclerView.ViewHolder first = holderAt(1);
        RecyclerView.ViewHolder second = holderAt(2);
        // only favorites move, and only onto favorites
        assertFalse(callback.onMove(list, first, holderAt(0)));
        assertTrue(callback.onMove(list, first, second));
        List<Integer> after = favorites().queryFavorites();
        // With favorites stored in the order A, B, moving position 1 onto position 2 stores them
        // as B, A.
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));

        // a swipe deletes only after the row has been drawn moved
        FavoriteItemViewHolder swiped = (FavoriteItemViewHolder) holderAt(1);
        int swipedId = swiped.getFilterItem().filter.id;
        // Draws the swiped row with a dX of -120 px and isCurrentlyActive set to true.
        callback.onChildDraw(new Canvas(), list, swiped, -120f, 0f, 1, true);
        callback.onSwiped(swiped, 16);
        assertFalse(favorites().isFavorite(swipedId));
        // Two favorites minus the swiped one leaves a count of 1.
        assertEquals(1, favorites().getFavoriteCount());
    }

    @Test
    public void theAddedBannerHidesAfterTwoSecondsAndItsTapScrollsToTheTop() {
        open();
        holderAt(1).itemView.performClick();
        assertTrue(fragment.binding.addFavoritesLayout.getAnimation() instanceof AlphaAnimation);
        // The banner is still visible at 1900 ms and hidden by 2400 ms, so it hides somewhere
        // between those two times.
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, fragment.binding.addFavoritesLayout.getVisibility());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, fragment.binding.addFavoritesLayout.getVisibility());

        // Lays the list out only 300 px tall, so after scrolling to the last item the first row is
        // off screen.
        Runnable small = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 300);
        };
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        small.run();
        android.support.v7.widget.LinearLayoutManager layout = (android.support.v7.widget.LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        fragment.binding.addFavoritesLayout.performClick();
        // The banner tap starts a scroll. Each pass advances the looper 100 ms and lays out again,
        // up to 50 passes (5 s), until position 0 is first.
        for (int i = 0; i < 50 && layout.findFirstVisibleItemPosition() != 0; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            small.run();
        }
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // Tapping the banner scrolls the list but does not close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void touchingAFavoritesIconPicksItUpForDragging() {
        favorites().addFavorite(FoodFilters.FilterType.values()[1].id);
        open();
        FavoriteItemViewHolder held = (FavoriteItemViewHolder) holderAt(1);
        long t = android.os.SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (5, 5) inside the icon, with no up event. A visible top_line then
        // shows the row was picked up.
        held.itemView.findViewById(com.pelrira.selfiefood.camera.R.id.favorite_image_view).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, held.itemView.findViewById(com.pelrira.selfiefood.camera.R.id.top_line).getVisibility());
    }
}
