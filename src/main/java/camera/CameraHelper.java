/*
 * Builds one catalogue of the device's cameras per process and answers lookups from it. create
 * sorts each readable camera profile into front, back or external lists, stores the result in the
 * static current, and returns that same object on later calls, so every caller shares the lists. A
 * lookup by facing first uses a camera id saved in the preferences for that facing, and otherwise
 * picks the camera with the highest scaled zoom ratio.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.CameraProfile;
import unnamed.LayoutUtils;
import work.cancel.PreferenceStore;

public final class CameraHelper {
    /**
     * Set only after a complete scan; if getCameraIdList throws, it stays null and the next call
     * scans again.
     */
    public static CameraHelper current;
    public ArrayList backCameras;
    public ArrayList externalCameras;
    public ArrayList frontCameras;

    /**
     * Later calls return the cached catalogue and ignore both arguments, so cameras that appear
     * after the first scan are not seen.
     */
    public static CameraHelper create(Context context, CameraManager camera) throws CameraAccessException {
        CameraHelper cameraCatalog = current;
        if (cameraCatalog == null) {
            cameraCatalog = new CameraHelper();
            cameraCatalog.frontCameras = new ArrayList();
            cameraCatalog.backCameras = new ArrayList();
            cameraCatalog.externalCameras = new ArrayList();
            for (String str : camera.getCameraIdList()) {
                CameraProfile cameraInfoReadCameraProfile = LayoutUtils.readCameraProfile(context, camera, str);
                // Ids whose profile can't be read give null and are left out of every list.
                if (cameraInfoReadCameraProfile != null) {
                    int i = cameraInfoReadCameraProfile.facing;
                    // Facing 0 goes to the front list, 1 to the back list, and any other value to
                    // the external list.
                    if (i == 0) {
                        cameraCatalog.frontCameras.add(cameraInfoReadCameraProfile);
                    } else if (i == 1) {
                        cameraCatalog.backCameras.add(cameraInfoReadCameraProfile);
                    } else {
                        cameraCatalog.externalCameras.add(cameraInfoReadCameraProfile);
                    }
                }
            }
            current = cameraCatalog;
        }
        return cameraCatalog;
    }

    public String formatTemplate(long j, long j2, String str, int i) {
        ArrayList arrayList = this.externalCameras;
        ArrayList arrayList2 = this.backCameras;
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
            sb.append((String) this.frontCameras.get(i2));
            if (((Integer) arrayList2.get(i2)).intValue() == 1) {
                sb.append(str);
            } else if (((Integer) arrayList2.get(i2)).intValue() == 2) {
                sb.append(String.format(Locale.US, (String) arrayList.get(i2), Long.valueOf(j)));
            } else if (((Integer) arrayList2.get(i2)).intValue() == 3) {
                sb.append(String.format(Locale.US, (String) arrayList.get(i2), Integer.valueOf(i)));
            } else if (((Integer) arrayList2.get(i2)).intValue() == 4) {
                sb.append(String.format(Locale.US, (String) arrayList.get(i2), Long.valueOf(j2)));
            }
        }
        return sb.append((String) this.frontCameras.get(arrayList2.size())).toString();
    }

    public CameraProfile getCameraByFacing(Context activity, int facing) {
        PreferenceStore preferenceStorePalet = PreferenceStore.getInstance(activity);
        // For facing 1 the key is MegaZoomCamera.defaultcamera1. A saved id that matches no camera
        // makes this return null; it does not fall back to getCameraByType.
        String preferences = "MegaZoomCamera.defaultcamera" + facing;
        String string = preferenceStorePalet.sharedPreferences.getString(preferences, null);
        return string != null
                ? getCameraById(string)
                : getCameraByType(facing);
    }

    public CameraProfile getCameraByType(int facing) {
        CameraProfile best;
        // 1 reads the back list, 0 the front list, and any other value the external list; an empty
        // list returns null.
        ArrayList arrayList = facing == 1 ? this.backCameras : facing == 0 ? this.frontCameras : this.externalCameras;
        best = null;
        for (Object item : arrayList) {
            CameraProfile next = (CameraProfile) item;
            // The highest getScaledMaxRatio wins and ties keep the earlier camera, but a best
            // whose ratio is 0 is replaced by the next camera whatever its ratio. Example: ratios
            // 0, 5, 12, 12 end on the third camera.
            if ((best == null || next.getScaledMaxRatio() > best.getScaledMaxRatio()) || best.getScaledMaxRatio() == 0.0f) {
                best = next;
            }
        }
        return best;
    }

    public CameraProfile getCameraById(String cameraId) {
        // Searches back, then front, then external, and returns the first profile whose cameraId
        // equals the given id.
        for (Object item : this.backCameras) {
            CameraProfile cameraInfo = (CameraProfile) item;
            if (cameraInfo.cameraId.compareTo(cameraId) == 0) {
                return cameraInfo;
            }
        }
        for (Object item : this.frontCameras) {
            CameraProfile cameraInfo2 = (CameraProfile) item;
            if (cameraInfo2.cameraId.compareTo(cameraId) == 0) {
                return cameraInfo2;
            }
        }
        for (Object item : this.externalCameras) {
            CameraProfile cameraInfo3 = (CameraProfile) item;
            if (cameraInfo3.cameraId.compareTo(cameraId) == 0) {
                return cameraInfo3;
            }
        }
        return null;
    }

    public int getCameraCount() {
        // Counts the facing groups that have at least one camera, not the cameras: two back
        // cameras and one front camera give 2.
        return (!this.frontCameras.isEmpty() ? 1 : 0)
                + (!this.backCameras.isEmpty() ? 1 : 0)
                + (this.externalCameras.isEmpty() ? 0 : 1);
    }

    public float getMaxZoom() {
        // Tries back, then front, then external only from API 23 on, and passes true, so the
        // subscribed bonus of CameraProfile.getMaxZoom is always included; -1 means no camera was
        // found.
        CameraProfile camera = getCameraByType(1);
        if (camera == null) {
            camera = getCameraByType(0);
        }
        if (Build.VERSION.SDK_INT >= 23 && camera == null) {
            camera = getCameraByType(2);
        }
        return camera != null ? camera.getMaxZoom(true) : -1.0f;
    }
}
