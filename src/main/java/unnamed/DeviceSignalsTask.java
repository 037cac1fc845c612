package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.explorestack.protobuf.StringValue;

import io.bidmachine.AdvertisingDataManager$AdvertisingData;
import io.bidmachine.DeviceInfo;
import io.bidmachine.UserAgentManager;
import io.bidmachine.protobuf.sdk.Device;
import io.bidmachine.protobuf.sdk.MaskedSignals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class DeviceSignalsTask extends AbstractFunction implements NoArgFunction {
    public final int caseIndex;
    public final Object context;
    public final Object builder;
    public final Object target;
    public final Object source;

    DeviceSignalsTask(com.explorestack.protobuf.f3 builder, Object target, Object source, Context context, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.context = builder;
        this.builder = target;
        this.target = source;
        this.source = context;
    }

    DeviceSignalsTask(Object source, Object context, Object builder, Object target, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.source = source;
        this.context = context;
        this.builder = builder;
        this.target = target;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                Context context = (Context)this.source;
                Device.Builder builder = (Device.Builder)this.context;
                io.bidmachine.o target = (io.bidmachine.o)this.builder;
                DeviceInfo source = (DeviceInfo)this.target;
                HashSet inputLanguages = DeviceUtils2.getInputLanguages(context);
                if (!inputLanguages.isEmpty()) {
                    builder.addAllInputlanguage((Iterable)inputLanguages);
                }

                Double batteryLevel = DeviceUtils2.getBatteryLevel(context);
                if (batteryLevel != null) {
                    builder.setBatterylevel((float)batteryLevel.doubleValue());
                }

                String deviceName = DeviceUtils2.getDeviceName(context);
                if (deviceName != null) {
                    if (!TextChecks.isBlank((CharSequence)deviceName)) {
                        builder.setDevicename(deviceName);
                    }

                    new ArrayList<String>();
                }

                Double screenBright = DeviceUtils2.getScreenBrightness(context);
                if (screenBright != null) {
                    builder.setScreenbright((float)screenBright.doubleValue());
                }

                builder.setTime(System.currentTimeMillis());
                builder.setLastbootup(SystemClock.elapsedRealtime());
                builder.setLastbootupV2(target.g(context));
                Collection lastBootupHistory = target.f(context);
                if (!lastBootupHistory.isEmpty()) {
                    builder.addAllLastbootupHistory(lastBootupHistory);
                }

                Collection connectedHeadsets = HeadsetDetector.getConnectedHeadsets(context);
                if (connectedHeadsets != null) {
                    if (connectedHeadsets.isEmpty()) {
                        connectedHeadsets = null;
                    }

                    if (connectedHeadsets != null) {
                        String first = (String)CollectionUtil.firstOrNull(connectedHeadsets);
                        if (first != null) {
                            builder.setHeadsetname(first);
                        }
                    }
                }

                Number availableDiskSpaceMB = source.getAvailableDiskSpaceInMB();
                if (availableDiskSpaceMB != null) {
                    builder.setDiskspace(availableDiskSpaceMB.longValue());
                }

                Number totalDiskSpaceMB = source.getTotalDiskSpaceInMB();
                if (totalDiskSpaceMB != null) {
                    builder.setTotaldisk(totalDiskSpaceMB.longValue());
                }

                Number totalMemBytes = source.getRam().getTotalMemBytes();
                if (totalMemBytes != null) {
                    builder.setTotalmem(totalMemBytes.longValue());
                }

                Number freeMemBytes = source.getRam().getFreeMemBytes();
                if (freeMemBytes != null) {
                    builder.setFreemem(freeMemBytes.longValue());
                }

                String name = source.getCpu().getName();
                if (name != null) {
                    String cpuname = name.length() > 0 ? name : null;
                    if (cpuname != null) {
                        builder.setCpuname(cpuname);
                    }
                }

                String vendor = source.getCpu().getVendor();
                if (vendor != null) {
                    String cpuvendor = vendor.length() > 0 ? vendor : null;
                    if (cpuvendor != null) {
                        builder.setCpuvendor(cpuvendor);
                    }
                }

                String gpuName = source.getGpu().getName();
                if (gpuName != null) {
                    String gpuname = gpuName.length() > 0 ? gpuName : null;
                    if (gpuname != null) {
                        builder.setGpuname(gpuname);
                    }
                }

                String gpuVendor = source.getGpu().getVendor();
                if (gpuVendor != null) {
                    String gpuvendor = gpuVendor.length() > 0 ? gpuVendor : null;
                    if (gpuvendor != null) {
                        builder.setGpuvendor(gpuvendor);
                    }
                }

                String simCarrier = source.getSimCarrier();
                if (simCarrier != null) {
                    String carrier = simCarrier.length() > 0 ? simCarrier : null;
                    if (carrier != null) {
                        builder.setSimCarrier(StringValue.of(carrier));
                    }
                }

                Number volumeLevel = source.getAudio().getVolumeLevel(context);
                if (volumeLevel != null) {
                    builder.setAudioContext(com.explorestack.protobuf.adcom.Context.Device.AudioContext.newBuilder().setVolumelevel(volumeLevel.floatValue()).build());
                }

                return UnitResult.INSTANCE;
            case 1:
                MaskedSignals.Builder maskedSignals = (MaskedSignals.Builder)this.context;
                SignalMapper signalMapper = (SignalMapper)this.builder;
                DeviceInfo deviceInfo = (DeviceInfo)this.target;
                maskedSignals.setPxratio(ValueWrapper.wrap(signalMapper.map(MraidLog.ofFloat(deviceInfo.getScreenDensity()))));
                maskedSignals.setPpi(ValueWrapper.wrap(signalMapper.map(MraidLog.ofInt(deviceInfo.getScreenDpi()))));
                maskedSignals.setModel(ValueWrapper.wrap(signalMapper.map(MraidLog.ofString(deviceInfo.getModel()))));
                String hwv = deviceInfo.getHWV();
                if (hwv != null) {
                    maskedSignals.setHwv(ValueWrapper.wrap(signalMapper.map(MraidLog.ofString(hwv))));
                }

                String userAgent = UserAgentManager.getUserAgent((Context)this.source);
                if (userAgent != null) {
                    if (!TextChecks.isBlank((CharSequence)userAgent)) {
                        maskedSignals.setUa(ValueWrapper.wrap(signalMapper.map(MraidLog.ofString(userAgent))));
                    }

                    new ArrayList<String>();
                }

                return UnitResult.INSTANCE;
            case 2:
                ((com.explorestack.protobuf.adcom.Context.Device.Builder)this.context).setIfa("00000000-0000-0000-0000-000000000000");
                ((MaskedSignals.Builder)this.builder).setIfa(ValueWrapper.wrap(((SignalMapper)this.target).map(MraidLog.ofString(AdvertisingHelper.getAdvertisingId((Context)this.source)))));
                MaskedSignals.Builder lmtBuilder = (MaskedSignals.Builder)this.builder;
                SignalMapper lmtMapper = (SignalMapper)this.target;
                AdvertisingDataManager$AdvertisingData advertisingData = AdvertisingHelper.advertisingData;
                int limitAdTracking;
                if (advertisingData != null && advertisingData.isLimitAdTrackingEnabled()) {
                    limitAdTracking = 1;
                } else {
                    limitAdTracking = 0;
                }

                lmtBuilder.setLmt(ValueWrapper.wrap(lmtMapper.map(MraidLog.ofInt(limitAdTracking))));
                return UnitResult.INSTANCE;
            default:
                ((ViewAction)this.source).invoke((View)this.context);
                ((CloseAction)this.builder).invoke();
                ((VoidAction)this.target).invoke();
                return UnitResult.INSTANCE;
        }
    }
}
