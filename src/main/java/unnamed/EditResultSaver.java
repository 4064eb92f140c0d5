package unnamed;

import android.app.Activity;

/**
 * Keeps the strength chosen for the edited photo's filter, so the filter opens with it next time.
 */
public final class EditResultSaver {
    private EditResultSaver() {
    }

    public static void save(Activity activity, EditState model) {
        FilterSettings.getInstance().saveFilterPower(model.getCurrentItem().filter);
    }
}
