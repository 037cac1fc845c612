/*
 * Holds a single AudioDeviceInfo, set once by the constructor and never reassigned.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class DeviceHandle {
    public final AudioDeviceInfo device;

    public DeviceHandle(AudioDeviceInfo audioDeviceInfo) {
        this.device = audioDeviceInfo;
    }
}
