/*
 * fetchValues answers already granted names at once and asks the system for the rest through a
 * headless, retained PermissionFragment. The fragment keeps one subject per name in flight, shared
 * by every caller waiting on that name, and completes each subject when the system answers.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The app's runtime-permission helper. request() asks the user for the permissions not yet granted
 * through a headless fragment and emits true once only when every one of them is granted.
 */
public class PermissionHelper {
    static final String TAG = "PermissionHelper";
    /**
     * The result handler never checks the request code; answers are matched by permission name.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return PermissionUtils.hasPermission(activity, permission);
    }

    public Observable<Boolean> request(String... permissions) {
        // just(null) emits a single item, so each subscription triggers one request.
        return Observable.just(null).compose(new ResultMapper(this, permissions));
    }

    /** Each trigger of source asks for the keys, giving one result per key. */
    static Observable<Permission> queryWithKeys(PermissionHelper owner, Observable<?> source, String[] keys) {
        // flatMap merges whatever ValueProvider returns for each source item into one stream.
        return source.flatMap(new ValueProvider(owner, keys));
    }

    /** One result per key: granted ones at once, the others when the user has answered. */
    static Observable<Permission> fetchValues(PermissionHelper owner, String[] keys) {
        // Getting the fragment first may add it to the activity synchronously.
        PermissionFragment fragment = owner.getFragment();
        List<Observable<Permission>> results = new ArrayList<>(keys.length);
        List<String> missing = new ArrayList<>();
        for (String key : keys) {
            if (owner.hasPermission(key)) {
                results.add(Observable.just(new Permission(key, true)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.subjects.get(key);
            // A key already being asked for waits for the same answer instead of asking twice.
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.subjects.put(key, subject);
                missing.add(key);
            }
            results.add(subject);
        }
        if (!missing.isEmpty()) {
            // Only names not already in flight are asked for; when there are none, no system
            // dialog appears.
            fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
        // concat keeps key order and waits on each result in turn. For keys [A, B] with only A
        // granted, A is emitted as true at once, and B is emitted when the user answers.
        return Observable.concat(Observable.from(results));
    }

    private PermissionFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Running the transaction now attaches the fragment, which requestPermissions on it
            // needs.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** The answer for one permission. */
    public static final class Permission {
        public final String name;
        public final boolean passed;

        Permission(String name, boolean passed) {
            this.name = name;
            this.passed = passed;
        }
    }

    /** Receives the system's answer and hands each permission's result to whoever waits for it. */
    public static final class PermissionFragment extends Fragment {
        /**
         * An entry means a request for that name is in flight; it is removed once answered.
         */
        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        public PermissionFragment() {
            // The fragment is retained across configuration changes, so waiting subjects survive
            // activity recreation.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, which the system sends for an interrupted request, fails every
            // waiting name.
            if (permissions.length == 0) {
                Map<String, PublishSubject<Permission>> pending = new HashMap<>(subjects);
                // The map is cleared before emitting, so it is already empty when subscribers
                // react.
                subjects.clear();
                for (Map.Entry<String, PublishSubject<Permission>> entry : pending.entrySet()) {
                    entry.getValue().onNext(new Permission(entry.getKey(), false));
                    entry.getValue().onCompleted();
                }
            }
            for (int i = 0; i < permissions.length; i++) {
                // Removing before emitting lets a new request for the same name start fresh; names
                // with no waiting subject are ignored.
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(new Permission(permissions[i],
                            grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    subject.onCompleted();
                }
            }
        }
    }
}
