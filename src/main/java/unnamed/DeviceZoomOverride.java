package unnamed;

/** The real maximum zoom of one device model, per camera id, for models that report it wrongly. */
public final class DeviceZoomOverride {
    public final String manufacturer;
    public final String model;
    public final ZoomMap zoomByCameraId;

    public DeviceZoomOverride(String manufacturer, String model, ZoomMap zoomByCameraId) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.zoomByCameraId = zoomByCameraId;
    }
}
