/*
 * Serializable menu entry that pairs a cell kind with a filter type and a selected flag; the
 * no-argument form is an unselected Filter cell for no filter.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import java.io.Serializable;

public final class FilterItem2 implements Serializable
{
	public CellType type = CellType.Filter;
	public FoodFilters.FilterType filter = FoodFilters.FilterType._FILTER_no_filter;
	public boolean selected = false;

	public FilterItem2()
	{
	}

	public FilterItem2(final CellType type, final FoodFilters.FilterType filter)
	{
		this.type = type;
		this.filter = filter;
	}

	public static enum CellType
	{
		Filter,
		Favorite,
		DividingLine,
		Info,
		Management;
	}
}
