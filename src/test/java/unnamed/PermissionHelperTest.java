/*
 * Tests PermissionHelper.request, whose subscription gives one boolean per request: true without
 * asking when all permissions are granted, otherwise only after the system answers. Grants come
 * from Robolectric's shadow application, and the system's permission screen shows up as a started
 * activity. The test answers through the PermissionFragment that the helper adds under TAG.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {
    /**
     * Extra on the permission request intent that lists the names asked for, read here to see
     * which permissions were requested.
     */
    private static final String REQUESTED_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private Activity activity;
    private PermissionHelper helper;
    /**
     * Each value the subscription emits; empty means the request is still waiting for an answer.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new PermissionHelper(activity);
    }

    /**
     * Plays the system's reply for one permission by calling the fragment's result method directly
     * with request code 42.
     */
    private void answer(String permission, int result) {
        PermissionHelper.PermissionFragment fragment = (PermissionHelper.PermissionFragment)
                activity.getFragmentManager().findFragmentByTag(PermissionHelper.TAG);
        fragment.onRequestPermissionsResult(42, new String[]{permission}, new int[]{result});
    }

    @Test
    public void grantedPermissionsGiveTrueWithoutAsking() {
        // Already granted, so no permission screen may start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        helper.request(Manifest.permission.CAMERA).subscribe(results::add);

        assertEquals(Collections.singletonList(true), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void asksOnlyForMissingOnesAndGivesTrueWhenAllowed() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        helper.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(results::add);
        // The system's permission screen is asked for the missing one only.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity)
                .getNextStartedActivity().getStringArrayExtra(REQUESTED_NAMES));
        assertEquals(Collections.emptyList(), results);

        answer(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void oneDeniedPermissionGivesFalse() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // One permission granted and one denied: the whole request is expected to give false.
        helper.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(results::add);
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);

        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void anInterruptedRequestGivesFalseAndAsksAgainNextTime() {
        helper.request(Manifest.permission.CAMERA).subscribe(results::add);
        // Takes the first request's intent so the check below sees only the second one's.
        shadowOf(activity).getNextStartedActivity();
        // The system delivers empty arrays when the request is interrupted.
        ((PermissionHelper.PermissionFragment) activity.getFragmentManager().findFragmentByTag(PermissionHelper.TAG))
                .onRequestPermissionsResult(42, new String[0], new int[0]);
        assertEquals(Collections.singletonList(false), results);

        // The interrupted request is not remembered as an answer, so CAMERA is asked for again.
        helper.request(Manifest.permission.CAMERA).subscribe(results::add);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity)
                .getNextStartedActivity().getStringArrayExtra(REQUESTED_NAMES));
    }
}
