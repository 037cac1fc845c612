/*
 * Computes one device fact on demand for a DeviceInfo: each instance is a zero-argument function
 * whose probeType picks which value invoke reads from the stored app context. Probes 0 to 7 each
 * have a case, and any other type reads the SIM country ISO. Results come back boxed as a
 * DeviceType, Boolean, String, Float or Integer, and telephony probes return null when
 * DeviceUtils2 supplies no TelephonyManager. Nothing is cached, so each invoke reads current
 * values again.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import io.bidmachine.DeviceInfo;

public final class DeviceInfoProbe extends AbstractFunction implements Function0 {
    public final int probeType;
    public final DeviceInfo deviceInfo;

    public DeviceInfoProbe(DeviceInfo deviceInfo, int i) {
        super(0);
        this.probeType = i;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final Object invoke() {
        switch (this.probeType) {
            case 0:
                Context context = this.deviceInfo.appContext;
                // getClass() on the context throws NullPointerException at once if appContext is
                // null.
                context.getClass();
                Object systemService = null;
                // Lookup failures are swallowed and a result that is not a UiModeManager is
                // discarded, which leaves mode type 0 so classification falls through to the
                // checks below.
                try {
                    systemService = context.getSystemService("uimode");
                } catch (Throwable unused) {
                }
                if (!(systemService instanceof UiModeManager)) {
                    systemService = null;
                }
                int currentModeType = systemService != null ? ((UiModeManager) systemService).getCurrentModeType() : 0;
                // Mode type 4 or the leanback feature yields CTV before any width test; otherwise
                // a smallest width of 600 dp gives TABLET and 599 gives PHONE_DEVICE.
                if (currentModeType != 4) {
                    if (!context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                        Configuration configuration = context.getResources().getConfiguration();
                        configuration.getClass();
                        if (configuration.smallestScreenWidthDp >= 600) {
                            return DeviceType.TABLET;
                        }
                        return DeviceType.PHONE_DEVICE;
                    }
                }
                return DeviceType.CTV;
            case 1:
                Context context2 = this.deviceInfo.appContext;
                context2.getClass();
                TelephonyManager telephonyManager6 = DeviceUtils2.getTelephonyManager(context2);
                if (telephonyManager6 != null) {
                    return Boolean.valueOf(telephonyManager6.isNetworkRoaming());
                }
                return null;
            case 2:
                Context context3 = this.deviceInfo.appContext;
                context3.getClass();
                Configuration configuration2 = context3.getResources().getConfiguration();
                configuration2.getClass();
                // Uses the same 600 dp cutoff as the tablet test but skips the mode and leanback
                // checks, so it can be true where probe 0 returns CTV.
                return Boolean.valueOf(configuration2.smallestScreenWidthDp >= 600);
            case 3:
                Context context4 = this.deviceInfo.appContext;
                context4.getClass();
                TelephonyManager telephonyManager7 = DeviceUtils2.getTelephonyManager(context4);
                if (telephonyManager7 != null) {
                    return telephonyManager7.getNetworkOperatorName();
                }
                return null;
            case 4:
                Context context5 = this.deviceInfo.appContext;
                context5.getClass();
                // Exceptions from the telephony calls are swallowed and give null, as does an
                // operator string shorter than three characters.
                try {
                    TelephonyManager telephonyManager4 = DeviceUtils2.getTelephonyManager(context5);
                    String networkOperator = telephonyManager4 != null ? telephonyManager4.getNetworkOperator() : null;
                    // For example "31026" becomes "310-26", and exactly three characters such as
                    // "310" becomes "310-".
                    if (networkOperator != null && networkOperator.length() >= 3) {
                        // MCC and MNC joined with a dash
                        return networkOperator.substring(0, 3) + "-" + networkOperator.substring(3);
                    }
                } catch (Exception e) {
                }
                return null;
            case 5:
                Context context6 = this.deviceInfo.appContext;
                context6.getClass();
                // The density scale factor comes from LayoutUtils metrics, whereas probe 6 reads
                // densityDpi from the resources' own DisplayMetrics.
                return Float.valueOf(LayoutUtils.getDisplayMetrics4(context6).density);
            case 6:
                return Integer.valueOf(this.deviceInfo.appContext.getResources().getDisplayMetrics().densityDpi);
            case 7:
                Context context7 = this.deviceInfo.appContext;
                context7.getClass();
                TelephonyManager telephonyManager8 = DeviceUtils2.getTelephonyManager(context7);
                if (telephonyManager8 != null) {
                    return telephonyManager8.getSimOperatorName();
                }
                return null;
            // Reached by type 8 and by any other unmatched value, including negatives.
            default:
                Context context8 = this.deviceInfo.appContext;
                context8.getClass();
                TelephonyManager telephonyManager9 = DeviceUtils2.getTelephonyManager(context8);
                if (telephonyManager9 != null) {
                    return telephonyManager9.getSimCountryIso();
                }
                return null;
        }
    }
}
