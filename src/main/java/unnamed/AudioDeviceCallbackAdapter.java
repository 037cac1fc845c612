/*
 * Passes Android audio device add and remove notifications to an AudioCapabilitiesReceiver held as
 * owner, and recomputes its capabilities after each one. The type field picks one of two paths.
 * With 0, AudioCapabilities are built from the receiver's context, audioAttributes and
 * routedDevice and passed to onAudioCapabilitiesChanged. Any other value builds
 * PlaybackCapabilities from the same fields and calls onPlaybackCapabilitiesChanged. On removal,
 * routedDevice is cleared before the recompute if it was among the removed devices, so the new
 * capabilities never refer to a device that is gone.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public final class AudioDeviceCallbackAdapter extends AudioDeviceCallback {
    /**
     * 0 selects the AudioCapabilities path; every other value selects the PlaybackCapabilities
     * path, and the receiver's fields are cast to match.
     */
    public final int type;
    /**
     * Cast to AudioCapabilitiesReceiver in every callback, so any other type fails with
     * ClassCastException.
     */
    public final Object owner;

    public AudioDeviceCallbackAdapter(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * @param addedDevices an array of {@link AudioDeviceInfo} corresponding to the audio devices
     *                     that have been added.
     */
    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        // The added devices are not inspected; every addition triggers a full recompute from the
        // receiver's current state.
        switch (this.type) {
            case 0: {
                AudioCapabilitiesReceiver listener = (AudioCapabilitiesReceiver) this.owner;
                listener.onAudioCapabilitiesChanged(AudioCapabilities.getCapabilities(listener.context, (AudioAttributesInfo) listener.audioAttributes, (VariantHolder) listener.routedDevice));
                break;
            }

            default: {
                AudioCapabilitiesReceiver listener = (AudioCapabilitiesReceiver) this.owner;
                listener.onPlaybackCapabilitiesChanged(PlaybackCapabilities.getCapabilities(listener.context, (PlaybackAttributes) listener.audioAttributes, (DeviceHandle) listener.routedDevice));
                break;
            }

        }
    }

    /**
     * @param removedDevices an array of {@link AudioDeviceInfo} corresponding to the audio devices
     *                       that have been removed.
     */
    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (this.type) {
            case 0: {
                AudioCapabilitiesReceiver listener = (AudioCapabilitiesReceiver) this.owner;
                // Clearing routedDevice before the recompute below keeps a removed device out of
                // the new capabilities.
                if (Util.containsDevice(removedDevices, (VariantHolder) ((AudioCapabilitiesReceiver) this.owner).routedDevice)) {
                    ((AudioCapabilitiesReceiver) this.owner).routedDevice = null;
                }
                listener = (AudioCapabilitiesReceiver) this.owner;
                listener.onAudioCapabilitiesChanged(AudioCapabilities.getCapabilities(listener.context, (AudioAttributesInfo) listener.audioAttributes, (VariantHolder) listener.routedDevice));
                break;
            }

            default: {
                // The same check as the type 0 path, done with a manual loop that stops at the
                // first matching device.
                DeviceHandle audioDeviceHandle = (DeviceHandle) ((AudioCapabilitiesReceiver) this.owner).routedDevice;
                int sdkInt = CompatUtil.SDK_INT;
                AudioDeviceInfo[] devices = removedDevices;
                int length = devices.length;
                int i = 0;
                while (i < length) {
                    AudioDeviceInfo device = devices[i];
                    if (CompatUtil.isSameDevice(device, audioDeviceHandle)) {
                        ((AudioCapabilitiesReceiver) this.owner).routedDevice = null;
                        break;
                    }
                    i++;
                }
                AudioCapabilitiesReceiver listener = (AudioCapabilitiesReceiver) this.owner;
                // Runs even when no removed device matched, so the listener is notified on every
                // removal.
                listener.onPlaybackCapabilitiesChanged(PlaybackCapabilities.getCapabilities(listener.context, (PlaybackAttributes) listener.audioAttributes, (DeviceHandle) listener.routedDevice));
                break;
            }

        }
    }
}
