/*
 * Lists the save routes the user may pick from, in a vertical RecyclerView with a thin line under
 * each row. Rows are added in a fixed order: CAMERA and FOODIE always, SANGJI only when external
 * storage is available and its folder exists, and DCIM only when the device reports DCIM
 * available. Taps go through a GestureDetector built with the route stored in AppSettings when the
 * screen is created, and through an item touch listener tied to this activity. The screen is
 * started for a result, so SaveRouteActivity can refresh its label when this screen returns
 * RESULT_OK.
 */
package com.pelrira.selfiefood.camera.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;

import java.io.File;

import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.DeviceInfo;

public class SetSaveRouteActivity extends BaseActivity {

    /**
     * Request code that SaveRouteActivity passes to start and then matches in onActivityResult.
     */
    public static final int REQUEST_CODE = 213;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SetSaveRouteActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    RecyclerView recyclerView;
    SaveRouteAdapter adapter;
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_save_route_activity_layout);

        findViewById(R.id.close_imageview).setOnClickListener(SetSaveRouteCloseListener.create(this));

        recyclerView = (RecyclerView)findViewById(R.id.save_route_recyclerview);
        adapter = new SaveRouteAdapter();

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration());

        SaveRouteType saveRoute = AppSettings.getInstance().getSaveRoute();
        // The stored route is read once, above, and handed to the tap listener at creation time.
        gestureDetector = new GestureDetector(recyclerView.getContext(), new RouteTapListener(this, saveRoute));
        recyclerView.addOnItemTouchListener(new RouteTouchListener(this));

        adapter.addRoute(SaveRouteType.CAMERA);
        adapter.addRoute(SaveRouteType.FOODIE);

        // Stays false when external storage is unavailable. In that case the SANGJI row is hidden
        // and the media-dir flag in AppSettings is left untouched.
        boolean showSangjiOnly = false;
        if (DeviceInfo.isExternalStorageAvailable()) {
            // Whether the SANGJI folder exists is written to AppSettings. The value read back from
            // AppSettings then decides whether the row is added.
            boolean isMediaDir = new File(SaveRouteDirectory.getRouteDirectory(SaveRouteType.SANGJI)).exists();
            AppSettings.getInstance().setMediaDirUnusual(isMediaDir);
            showSangjiOnly = AppSettings.getInstance().isMediaDirUnusual();
        }
        if (showSangjiOnly) {
            adapter.addRoute(SaveRouteType.SANGJI);
        }

        if (DeviceInfo.isDcimAvailable()) {
            adapter.addRoute(SaveRouteType.DCIM);
        }

        // A single refresh, made after every addRoute call above.
        adapter.notifyDataSetChanged();
    }

    private static final class DividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * Divider thickness in pixels. getDimension returns a float and the cast truncates it, so
         * 1.5 becomes 1 and any value under 1 becomes 0.
         */
        private static final int dividerHeight = (int) FoodApplication.getContext().getResources().getDimension(R.dimen.dp_0_5);
        private final Paint dividerPaint;

        public DividerDecoration() {
            this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.dividerPaint.setStyle(Paint.Style.FILL);
            this.dividerPaint.setColor(android.support.v4.content.ContextCompat.getColor(FoodApplication.getContext(), R.color.line_e9e9e9));
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // draw horizontal divider
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // The rect lies inside the child's own bounds and covers its last dividerHeight
                // pixels. For example, a child with bottom 300 and a height of 1 gets a line from
                // 299 to 300. ItemDecoration.onDraw runs before the items are drawn, so the line
                // sits under them.
                c.drawRect(child.getLeft(), child.getBottom() - dividerHeight, child.getRight(), child.getBottom(), dividerPaint);
            }
        }
    }
}
