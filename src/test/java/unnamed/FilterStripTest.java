/*
 * Builds a FilterPanel adapter over the cells FilterLists.buildList makes from a rebuilt
 * FilterMenu(true). The test creates and binds view holders by hand with a plain FrameLayout
 * parent, so no RecyclerView or layout is involved. Favorites are cleared and exactly one is
 * added, which fixes the cell order as info, no filter, the favorite, then the divider.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The camera's filter strip (FilterPanel over FilterMenu(true)): a tap on the leading info cell
 * reaches the listener's button click, and the divider after the favorites is an empty cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class FilterStripTest {
    /**
     * Set by the listener's onItemButtonClick and stays null until a button click reaches it.
     */
    private FilterItem2 buttonClicked;

    @Test
    public void infoCellClickAndDivider() {
        FilterSettings.setContext(RuntimeEnvironment.getApplication());
        for (Integer id : FilterPreferences.INSTRANCE.getDatabase().queryFavorites()) {
            FilterPreferences.INSTRANCE.getDatabase().removeFavorite(id);
        }
        // Exactly one favorite puts the divider at cell 3.
        FilterPreferences.INSTRANCE.getDatabase().addFavorite(FilterType._FILTER_bagette.id);
        FilterMenu menu = new FilterMenu(true);
        menu.rebuild();
        ArrayList<Object> cells = FilterLists.buildList(menu);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterPanel panel = new FilterPanel(activity, cells, null, new FilterPanel.FilterPanelListener() {
            @Override public void onItemClick(FilterItem2 filterItem) { }
            @Override public void onItemLongClick(FilterItem2 filterItem) { }
            @Override public void onItemButtonClick(FilterItem2 filterItem) { buttonClicked = filterItem; }
            @Override public void onRefresh() { }
        });
        FrameLayout parent = new FrameLayout(activity);

        // Creating a holder from the position's view type and then binding it does by hand what a
        // RecyclerView would do for that row.
        RecyclerView.ViewHolder info = panel.onCreateViewHolder(parent, panel.getItemViewType(0));
        panel.onBindViewHolder(info, 0);
        info.itemView.performClick();
        // The listener receives the menu's own first item, not a copy.
        assertSame(menu.getItems().get(0), buttonClicked);

        // info, no filter, the favorite, then the divider
        RecyclerView.ViewHolder divider = panel.onCreateViewHolder(parent, panel.getItemViewType(3));
        panel.onBindViewHolder(divider, 3);
        // The divider is bound to a SpacerViewHolder.
        assertTrue(divider instanceof SpacerViewHolder);
    }
}
