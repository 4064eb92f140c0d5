package com.pelrira.selfiefood.camera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SaveRouteTest {

    private static void tap(View view, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void defaultRouteIsTheCameraFolder() {
        AppSettings.getInstance().setSaveRoute(SaveRouteType.DEFAULT);
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.CAMERA), SaveRouteDirectory.getSaveDirectory());
        assertTrue(SaveRouteDirectory.getSaveDirectory().endsWith("/DCIM/Camera"));
        assertEquals(SaveRouteType.CAMERA, SaveRouteType.fromCode(99));
    }

    @Test
    public void tappedRouteIsStoredAndResetRestoresTheDefault() {
        AppSettings.getInstance().setSaveRoute(SaveRouteType.CAMERA);
        SaveRouteActivity routeScreen = Robolectric.buildActivity(SaveRouteActivity.class).setup().get();
        routeScreen.findViewById(R.id.confirm_textview).performClick();
        assertEquals(SetSaveRouteActivity.class.getName(),
                shadowOf(routeScreen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        SetSaveRouteActivity list = Robolectric.buildActivity(SetSaveRouteActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(list.adapter.getItemCount() >= 2);
        tap(list.recyclerView, list.recyclerView.getChildAt(1));
        assertEquals(SaveRouteType.FOODIE, AppSettings.getInstance().getSaveRoute());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.FOODIE), SaveRouteDirectory.getSaveDirectory());

        routeScreen.findViewById(R.id.reset_textview).performClick();
        assertEquals(SaveRouteType.CAMERA, AppSettings.getInstance().getSaveRoute());
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.CAMERA),
                ((TextView) routeScreen.findViewById(R.id.location_textview)).getText().toString());
    }
}
