/*
 * Wraps an Activity's runtime permission calls for the two storage permissions. Answers reach that
 * Activity's onRequestPermissionsResult with code 8 or 4, which tells the two requests apart.
 */
package pribeza.Teluguvideostatus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage permissions: WRITE_EXTERNAL_STORAGE (asked alone with code 8), then
 * READ_EXTERNAL_STORAGE (asked with what is still missing, code 4).
 */
public class PermissionHelper {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasWritePermission() {
        // Activity.checkSelfPermission exists from API 23.
        return activity.checkSelfPermission(WRITE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadPermission() {
        return activity.checkSelfPermission(READ) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestWritePermission() {
        activity.requestPermissions(new String[]{WRITE}, 8);
    }

    /**
     * Example: with write granted and read missing, only READ is asked with code 4; with both
     * granted, the request goes out with an empty array.
     */
    public void requestRemainingPermissions() {
        List<String> missing = new ArrayList<>();
        if (!hasWritePermission()) {
            missing.add(WRITE);
        }
        if (!hasReadPermission()) {
            missing.add(READ);
        }
        activity.requestPermissions(missing.toArray(new String[0]), 4);
    }
}
