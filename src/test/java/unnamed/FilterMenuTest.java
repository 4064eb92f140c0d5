/*
 * Builds FilterMenu and FilterGroupSet from a known state and checks the order of their items and
 * how the menu steps between them. The favorites database and the new-mark list both outlive a
 * test. The test therefore clears every favorite, adds one and marks one filter as new before
 * rebuild. The strip's layout then depends only on the filter types.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The filter strip (FilterMenu) and the management list (FilterGroupSet, FilterListBuilder) built
 * from the filter types, a favorite and the "new" marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class FilterMenuTest {

    @Test
    public void listsAndStepsThroughTheFilters() {
        FilterSettings.setContext(RuntimeEnvironment.getApplication());
        // the database outlives a test: start from no favorites
        for (Integer id : FilterPreferences.INSTRANCE.getDatabase().queryFavorites()) {
            FilterPreferences.INSTRANCE.getDatabase().removeFavorite(id);
        }
        // One favorite puts a Favorite cell at index 2 and a divider at index 3.
        FilterPreferences.INSTRANCE.getDatabase().addFavorite(FilterType._FILTER_bagette.id);
        // The mark is stored as the filter id in text form. The matching Filter cell then comes
        // back with selected set, as checked below.
        FilterSettings.getInstance().getNewMarkList().add(String.valueOf(FilterType._FILTER_cafe_03.id));

        FilterMenu menu = new FilterMenu(true);
        menu.rebuild();
        ArrayList<FilterItem2> items = menu.getItems();
        int count = FilterType.values().length;
        // info, every filter, the favorite and its divider, management
        assertEquals(count + 4, items.size());
        assertSame(FilterItem2.CellType.Info, items.get(0).type);
        assertSame(FilterType._FILTER_no_filter, items.get(1).filter);
        assertSame(FilterItem2.CellType.Favorite, items.get(2).type);
        assertSame(FilterType._FILTER_bagette, items.get(2).filter);
        assertSame(FilterItem2.CellType.DividingLine, items.get(3).type);
        assertSame(FilterItem2.CellType.Management, items.get(items.size() - 1).type);
        assertTrue(menu.findItem(FilterItem2.CellType.Filter, FilterType._FILTER_cafe_03).selected);

        // stepping skips the divider and wraps past info and management
        assertSame(FilterType._FILTER_default_01, menu.nextItem(items.get(2)).filter);
        FilterItem2 last = items.get(items.size() - 2);
        // The last real filter sits at size - 2, just before management. Stepping forward from it
        // wraps to no_filter at index 1, and stepping back from index 1 wraps to it.
        assertSame(FilterType._FILTER_no_filter, menu.nextItem(last).filter);
        assertSame(last, menu.previousItem(items.get(1)));

        // management list: the favorites first, then one section per filter name
        FilterGroupSet groups = new FilterGroupSet();
        assertEquals("Favorites", groups.getFilterGroups().get(0).getGroupName());
        assertSame(FilterGroupType.Favorite, groups.getFilterGroups().get(0).getType());
        assertEquals("YUMMY", groups.getFilterGroups().get(1).getGroupName());
        // One Favorites group plus ten named sections.
        assertEquals(1 + 10, groups.getFilterGroups().size());
    }
}
