/*
 * Static table of four per-device zoom overrides, each built from two identifying strings and a
 * ZoomMap from string keys to one Float value.
 */
package unnamed;

public abstract class DeviceQuirks {
    public static final DeviceZoomOverride[] devices;

    static {
        // The first three entries map keys "0" through "3" to 11, 12 and 7.5 respectively, sharing
        // one boxed value per map.
        ZoomMap zoomMap1 = new ZoomMap();
        Float zoom1 = 11.0f;
        zoomMap1.put("0", zoom1);
        zoomMap1.put("1", zoom1);
        zoomMap1.put("2", zoom1);
        zoomMap1.put("3", zoom1);
        DeviceZoomOverride device1 = new DeviceZoomOverride("samsung", "SM-A528B", zoomMap1);
        ZoomMap zoomMap2 = new ZoomMap();
        Float zoom2 = 12.0f;
        zoomMap2.put("0", zoom2);
        zoomMap2.put("1", zoom2);
        zoomMap2.put("2", zoom2);
        zoomMap2.put("3", zoom2);
        DeviceZoomOverride device2 = new DeviceZoomOverride("samsung", "SM-G781B", zoomMap2);
        ZoomMap zoomMap3 = new ZoomMap();
        Float zoom3 = 7.5f;
        zoomMap3.put("0", zoom3);
        zoomMap3.put("1", zoom3);
        zoomMap3.put("2", zoom3);
        zoomMap3.put("3", zoom3);
        DeviceZoomOverride device3 = new DeviceZoomOverride("HUAWEI", "POT-LX1", zoomMap3);
        // The last entry fills only keys "0" and "1", both with 8.
        ZoomMap zoomMap4 = new ZoomMap();
        Float zoom4 = 8.0f;
        zoomMap4.put("0", zoom4);
        zoomMap4.put("1", zoom4);
        devices = new DeviceZoomOverride[]{device1, device2, device3, new DeviceZoomOverride("HUAWEI", "BAH-L09", zoomMap4)};
    }
}
