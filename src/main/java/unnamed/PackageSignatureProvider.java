/*
 * Returns a package's signatures by requesting its PackageInfo with flag 0x40 from PackageManager.
 * An unknown package name raises NameNotFoundException.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureProvider extends VariantHelper {

    @Override
    public final Signature[] getPackageSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, 0x40).signatures;
    }

    public PackageSignatureProvider(int variant) {
        super(variant);
    }
}
