/*
 * Lazily produces one of four values chosen by action: a ContextHelper, the device's last known
 * location, a ContextHolder, or a clickable view. The location path checks the coarse-location
 * permission first and returns null without it. It then reads a cached fix from one provider and
 * falls back to the other providers. Failures on that path yield null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class LastKnownLocationLookup extends di1 implements Function0 {
    public final int action;
    public final Context context;

    public LastKnownLocationLookup(Context context, int i) {
        super(0);
        this.action = i;
        this.context = context;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        int i = this.action;
        Context context = this.context;
        switch (i) {
            case 0:
                return ContextHelper.create(context);
            case 1: {
                Location location2 = null;
                Boolean bool = null;
                try {
                    // checkPermission returns 0 when granted; if the check throws, bool stays null
                    // and the lookup returns null.
                    bool = Boolean.valueOf(context.checkPermission("android.permission.ACCESS_COARSE_LOCATION", Process.myPid(), Process.myUid()) == 0);
                } catch (Throwable unused) {
                }
                if (!ze1.d(bool, Boolean.TRUE)) {
                    return location2;
                }
                LocationManager locationManager = null;
                try {
                    try {
                        Object systemService = context.getSystemService("location");
                        if (systemService instanceof LocationManager) {
                            locationManager = (LocationManager) systemService;
                        }
                    } catch (Throwable unused2) {
                    }
                    if (locationManager != null) {
                        // On API 34 and above the "fused" provider is asked directly. Older
                        // versions take getBestProvider with an empty Criteria and enabledOnly
                        // false, so a disabled provider may be picked.
                        String str = Build.VERSION.SDK_INT >= 34 ? "fused" : locationManager.getBestProvider(new Criteria(), false);
                        if (str != null) {
                            Location location = locationManager.getLastKnownLocation(str);
                            if (location == null) {
                                List<String> allProviders = locationManager.getAllProviders();
                                // With at most one provider there is nothing else to try, so the
                                // fallback scan is skipped and null returned.
                                if (allProviders.size() <= 1) {
                                    return location2;
                                }
                                Iterator<String> it = allProviders.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        String str2 = it.next();
                                        // Skips null names and the provider already tried, and
                                        // stops at the first non-null fix, which then falls
                                        // through to become the result.
                                        if (str2 != null && !str2.equals(str) && (location = locationManager.getLastKnownLocation(str2)) != null) {
                                            break;
                                        }
                                    } else {
                                        // Running out of providers without a fix returns null.
                                        return location2;
                                    }
                                }
                            }
                            location2 = location;
                        }
                    }
                } catch (Exception unused3) {
                }
                // Exceptions from LocationManager, such as a security failure, are caught above
                // and leave this null.
                return location2;
            }
            case 2:
                return new ContextHolder(context);
            default:
                // Action 3 and any other unmatched value build a ClickableView with a
                // ViewClickListener attached.
                View view = new ClickableView(context);
                view.setOnClickListener(new ViewClickListener());
                return view;
        }
    }
}
