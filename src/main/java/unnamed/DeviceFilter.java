/*
 * Tests a device type code against a fixed mode: mode 0 rejects every type, mode 1 accepts all but
 * 3 and 5, and any other mode accepts only 2.
 */
package unnamed;

public final class DeviceFilter {
    public DeviceFilter(int mode) {
        this.mode = mode;
    }

    public static final DeviceFilter NONE = new DeviceFilter(0);
    public static final DeviceFilter NOT_VOICE = new DeviceFilter(1);
    public static final DeviceFilter ONLY_TWO = new DeviceFilter(2);
    public final int mode;

    public final boolean matches(int type) {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return (type == 3 || type == 5) ? false : true;
            default:
                return type == 2;
        }
    }

}
