package unnamed;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.bytedance.sdk.openadsdk.uzo.hxw;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public abstract class MediaCapabilityUtil {
   public static long traceTagApp;

   public static int getVideoPerformancePointSupport(MediaCodecInfo.VideoCapabilities videoCapabilities, int targetWidth, int targetHeight, double targetFrameRate) {
      List<MediaCodecInfo.VideoCapabilities.PerformancePoint> perfPoints = videoCapabilities.getSupportedPerformancePoints();
      if (perfPoints != null && !perfPoints.isEmpty()) {
         PerformancePoints.init();
         MediaCodecInfo.VideoCapabilities.PerformancePoint targetPerformancePoint = PerformancePoints.create(targetWidth, targetHeight, (int) targetFrameRate);
         // 1: no point covers the target, 2: a point covers it
         int result = 1;

         // For each performance point supported by the decoder
         for(int i = 0; i < perfPoints.size(); ++i) {
            if (CompatUtil.unwrap(perfPoints.get(i)).covers(targetPerformancePoint)) {
               result = 2;
               break;
            }
         }

         // When nothing covers the target, decide once from the AVC decoders whether
         // the reported performance points can be relied on
         if (result == 1
                 && DecoderCache.avcPerformanceLimited == null) {
            boolean performanceLimited = true;
            if (MathUtil.sdkInt < 35) {
               int support = getAvcDecoderSupport(false);
               int supportHw = getAvcDecoderSupport(true);
               if (support != 0 && (supportHw == 0 ? support == 2 : support == 2 && supportHw == 2)) {
                  performanceLimited = false;
               }
            } else {
               performanceLimited = false;
            }
            DecoderCache.avcPerformanceLimited = performanceLimited;
            if (performanceLimited) {
               return 0;
            }
         }
         if (result == 1 && DecoderCache.avcPerformanceLimited) {
            return 0;
         }
         return result;
      } else {
         // No performance points to compare against
         return 0;
      }
   }

   public static int getAvcDecoderSupport(boolean secureDecoderRequired) {
      try {
         FormatBuilder fb = new FormatBuilder();
         fb.sampleMimeType = MimeTypeUtil.normalize("video/avc");
         final Format2 testFormat = new Format2(fb);
         if (testFormat.sampleMimeType != null) {

            final MediaPeriodList decoderInfos = DeviceSelector.getConfig(testFormat, secureDecoderRequired, false);
            for (int i = 0; i < decoderInfos.size; i++) {
               if (((DecoderInfo) decoderInfos.get(i)).codecInfo != null) {
                  if (((DecoderInfo) decoderInfos.get(i)).codecInfo.getVideoCapabilities() != null) {
                     List<MediaCodecInfo.VideoCapabilities.PerformancePoint> perfPoints = ((DecoderInfo) decoderInfos.get(i)).codecInfo.getVideoCapabilities().getSupportedPerformancePoints();
                     if (perfPoints != null && !perfPoints.isEmpty()) {
                        PerformancePoints.init();
                        // Check 720P, 60 FPS
                        MediaCodecInfo.VideoCapabilities.PerformancePoint targetPerformancePoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);

                        for(int j = 0; j < perfPoints.size(); ++j) {
                           if (CompatUtil.unwrap(perfPoints.get(j)).covers(targetPerformancePoint)) {
                              return 2;
                           }
                        }

                        return 1;
                     }
                  }
               }
            }
         }

         return 0;
      } catch (DecoderQueryException e) {
         return 0;
      }
   }

   public static JSONArray getHevcProfileLevels() {
      HashSet<String> set = new HashSet<>();
      MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
      for (MediaCodecInfo mediaCodecInfo : mcl.getCodecInfos()) {
         if (!mediaCodecInfo.isEncoder() && (Build.VERSION.SDK_INT < 29 || !mediaCodecInfo.isAlias())) {
            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String t : types) {
               if (t.equals("video/hevc")) {
                  MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType("video/hevc");
                  if (capabilities != null) {
                     MediaCodecInfo.CodecProfileLevel[] levels = capabilities.profileLevels;
                     for (MediaCodecInfo.CodecProfileLevel level : levels) {
                        int profile = level.level;
                        Field[] fields = MediaCodecInfo.CodecProfileLevel.class.getFields();
                        String names = String.valueOf(profile);
                        for (Field field : fields) {
                           String levelName = field.getName();
                           Class<?> typ = field.getType();
                           if (typ == int.class && levelName.contains("HEVC")) {
                              try {
                                 int levelVal = field.getInt(null);
                                 if (levelVal == profile) {
                                    names = levelName;
                                    break;
                                 }
                              } catch (IllegalAccessException e) {
                                 hxw.ez(e, "", "", "", 83, "");
                              }
                           }
                        }
                        set.add(names);
                     }
                  }
               }
            }
         }
      }
      JSONArray arr = new JSONArray();
      for (String s : set) {
         arr.put(s);
      }
      return arr;
   }

   /**
    * Returns the encodings that support direct playback in stereo at 48 kHz,
    * always followed by 16-bit PCM.
    *
    * @return the direct playback encodings
    */
   public static MediaPeriodList getDirectPlaybackEncodings(AudioAttributesConfig audioCapabilities) {
      ImmutableListBuilder directPlaybackEncodingsBuilder = ImmutableIntSet.builder();
      for (Object key : AudioEncodings.SUPPORTED_ENCODINGS.keySet()) {
         Integer encoding = (Integer) key;
         if (MathUtil.sdkInt >= MathUtil.getMinSdkForEncoding(encoding)
                 && AudioTrack.isDirectPlaybackSupported(
                                 new AudioFormat.Builder()
                                         .setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
                                         .setEncoding(encoding)
                                         .setSampleRate(48000)
                                         .build(),
                                 (AudioAttributes) audioCapabilities.getAudioAttributes().attributes)) {
            directPlaybackEncodingsBuilder.add(encoding);
         }
      }
      directPlaybackEncodingsBuilder.add(AudioFormat.ENCODING_PCM_16BIT);
      return directPlaybackEncodingsBuilder.build();
   }

   public static int getMaxDirectPlaybackChannels(int encoding, int sampleRate, AudioAttributesConfig audioCapabilities) {
      for (int channelCount = 10; channelCount > 0; --channelCount) {
         int channelConfig = MathUtil.getChannelMaskForCount(channelCount);
         if (channelConfig != 0) {
            AudioFormat audioFormat =
                    new AudioFormat.Builder().setEncoding(encoding).setSampleRate(sampleRate).setChannelMask(channelConfig).build();
            if (AudioTrack.isDirectPlaybackSupported(audioFormat, (AudioAttributes) audioCapabilities.getAudioAttributes().attributes)) {
               return channelCount;
            }
         }
      }
      return 0;
   }

   public static OffloadCapabilities getOffloadAudioCapabilities(AudioFormat format, AudioAttributes audioAttributes, boolean isTunnelingEnabled) {
      if (!AudioManager.isOffloadedPlaybackSupported(format, audioAttributes)) {
         return OffloadCapabilities.NOT_SUPPORTED;
      } else {
         OffloadCapabilitiesBuilder builder = new OffloadCapabilitiesBuilder();
         builder.supported = true;
         builder.enabled = isTunnelingEnabled;
         return builder.build();
      }
   }

   public static boolean isTraceEnabled() {
      // Use Trace.isEnabled directly unless the reflective path has already been set up
      try {
         if (isTagEnabledMethod == null) {
            return Trace.isEnabled();
         }
      } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
      }

      // Fall back to calling Trace.isTagEnabled through reflection
      boolean enabled = false;
      try {
         Method method = isTagEnabledMethod;
         if (method == null) {
            traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
            method = Trace.class.getMethod("isTagEnabled", long.class);
            isTagEnabledMethod = method;
         }
         enabled = (Boolean) method.invoke(null, traceTagApp);
      } catch (Exception e2) {
         if (e2 instanceof InvocationTargetException) {
            Throwable cause = e2.getCause();
            if (cause instanceof RuntimeException) {
               throw (RuntimeException) cause;
            } else {
               CompatUtil.throwIfUnchecked(cause);
               return false;
            }
         }
         Log.v("Trace", "Unable to call isTagEnabled via reflection", e2);
      }
      return enabled;
   }

   public static final void registerActivityCallbacks(Activity activity, ActivityCallbacks callback) {
      activity.registerActivityLifecycleCallbacks(callback);
   }

   public static void allowCaptureByAll(AudioAttributes.Builder audioAttributesBuilder) {
      audioAttributesBuilder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
   }

   public static Method isTagEnabledMethod;
}
