package pribeza.Teluguvideostatus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage permissions: the first is WRITE_EXTERNAL_STORAGE (asked with code 8), the second
 * READ_EXTERNAL_STORAGE (asked with what is still missing, code 4).
 */
public class PermissionHelper {
    private static final String FIRST = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String SECOND = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasFirstPermission() {
        return activity.checkSelfPermission(FIRST) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasSecondPermission() {
        return activity.checkSelfPermission(SECOND) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestFirstPermission() {
        activity.requestPermissions(new String[]{FIRST}, 8);
    }

    public void requestRemainingPermissions() {
        List<String> missing = new ArrayList<>();
        if (!hasFirstPermission()) {
            missing.add(FIRST);
        }
        if (!hasSecondPermission()) {
            missing.add(SECOND);
        }
        activity.requestPermissions(missing.toArray(new String[0]), 4);
    }
}
