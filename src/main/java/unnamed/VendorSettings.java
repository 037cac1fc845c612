/*
 * A settings section whose only supported key is vendor, holding a preference store and a vendor
 * name.
 */
package unnamed;

public final class VendorSettings extends SettingsSection {
    public static final String[] VENDOR_KEYS = {"vendor"};
    public PreferenceStore preferences;
    public String vendorName;

    @Override // unnamed.SettingsSection
    public final String[] getSupportedKeys() {
        return VENDOR_KEYS;
    }
}
