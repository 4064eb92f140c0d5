/*
 * A smoke test of the whole app start. It picks the activity to open, drives it to resumed with
 * Robolectric's controller, runs pending main-looper work, and draws the decor view into a bitmap
 * written out as a PNG. Progress lines starting with START go to standard output. If no launcher
 * activity class can be loaded, the test returns early and passes.
 */
package com.pelrira.selfiefood.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric, as the host, creates the manifest's application (its onCreate runs),
 * then brings the launcher activity, or the one named by -Dstart.activity, to resumed and saves
 * its window as target/start-&lt;Activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    @Test
    public void startsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("START application " + app.getClass().getName());
        Class<? extends Activity> activityClass = activityToStart(app);
        if (activityClass == null) {
            System.out.println("START no launcher activity in the build yet");
            return;
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass, new Intent().setClassName(app, activityClass.getName()));
        // setup() runs create, start, postCreate and resume, then makes the activity visible.
        Activity activity = controller.setup().get();
        // With the looper in paused mode, posted work stays queued until the looper is idled here.
        ShadowLooper.idleMainLooper();
        assertEquals(activityClass, activity.getClass());
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        File png = saveWindow(root, activityClass.getSimpleName());
        System.out.println("START resumed " + activityClass.getName() + ", window saved to " + png);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityToStart(Application app) throws ClassNotFoundException {
        // The default is empty. An empty value, or one starting with $, counts as not set, and the
        // launcher query decides instead.
        String named = System.getProperty("start.activity", "");
        if (!named.isEmpty() && !named.startsWith("$")) {
            // A leading dot is relative to the app package: ".Main" becomes the package name
            // followed by ".Main".
            return (Class<? extends Activity>) Class.forName(named.startsWith(".") ? app.getPackageName() + named : named);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first launcher entry whose class loads is chosen. Entries whose classes are missing
        // are logged and skipped.
        for (ResolveInfo info : found) {
            try {
                return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            } catch (ClassNotFoundException e) {
                System.out.println("START launcher " + info.activityInfo.name + " is not in the build");
            }
        }
        return null;
    }

    private static File saveWindow(View root, String name) throws Exception {
        // A window that has not been laid out reports 0, so 480 by 800 is used instead. The view
        // is then measured and laid out at exactly that size before drawing.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path lets the printed line show the full location, not one relative to the
        // working directory.
        return png.getAbsoluteFile();
    }
}
