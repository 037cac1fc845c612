/*
 * Bundles many unrelated interface implementations into one class whose instances differ only by
 * an int code; shared static instances exist for codes 0 to 29 except 4 and 9, and codes 10 and 11
 * each have two. Only isSupportedMessageType and toString branch on the code, so the other methods
 * act the same for every instance. Static helpers cover a Box-Muller random value, a bitrate
 * lookup table and session setup, and instance helpers cover metadata decoders keyed by MIME type
 * and file delete and rename.
 */
package unnamed;

import android.webkit.WebView;

import com.google.android.gms.internal.play_billing.zzfi;
import com.google.android.gms.internal.wearable.zzco;
import com.google.android.gms.internal.wearable.zzcr;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class ProviderKind
	implements 
	ComponentProvider, 
	SchemaFactory, 
	SampleMetadataListener, 
	FormatListener, 
	ClockProvider, 
	Renderer, 
	FrameProcessor, 
	zzcr, 
	ProtoFactory, 
	SchemaSource {
	public static final ProviderKind KIND_0 = new ProviderKind(0);
	public static final ProviderKind KIND_1 = new ProviderKind(1);
	public static final ProviderKind KIND_2 = new ProviderKind(2);
	public static final ProviderKind KIND_3 = new ProviderKind(3);
	public static final ProviderKind KIND_5 = new ProviderKind(5);
	public static final ProviderKind KIND_6 = new ProviderKind(6);
	public static final ProviderKind KIND_7 = new ProviderKind(7);
	public static final ProviderKind KIND_8 = new ProviderKind(8);
	public static final String[] EMPTY_STRING_ARRAY = new String[0];
	public static final ProviderKind KIND_10A = new ProviderKind(10);
	public static final ProviderKind KIND_10B = new ProviderKind(10);
	public static final ProviderKind KIND_11A = new ProviderKind(11);
	public static final ProviderKind KIND_11B = new ProviderKind(11);
	public static final ProviderKind KIND_12 = new ProviderKind(12);
	public static final ProviderKind KIND_13 = new ProviderKind(13);
	public static final ProviderKind KIND_14 = new ProviderKind(14);
	public static final ProviderKind KIND_15 = new ProviderKind(15);
	public static final ProviderKind KIND_16 = new ProviderKind(16);
	public static final ProviderKind KIND_17 = new ProviderKind(17);
	public static final ProviderKind KIND_18 = new ProviderKind(18);
	public static final ProviderKind KIND_19 = new ProviderKind(19);
	public static final ProviderKind KIND_20 = new ProviderKind(20);
	public static final ProviderKind KIND_21 = new ProviderKind(21);
	public static final ProviderKind KIND_22 = new ProviderKind(22);
	public static final ProviderKind KIND_23 = new ProviderKind(23);
	public static final ProviderKind KIND_24 = new ProviderKind(24);
	public static final ProviderKind KIND_25 = new ProviderKind(25);
	public static final ProviderKind KIND_26 = new ProviderKind(26);
	public static final ProviderKind KIND_27 = new ProviderKind(27);
	public static final ProviderKind KIND_28 = new ProviderKind(28);
	public static final ProviderKind KIND_29 = new ProviderKind(29);
	/**
	 * Selects behavior in isSupportedMessageType (28) and toString (19); other codes take the
	 * default branches.
	 */
	public final int code;

	public ProviderKind(int code) {
		this.code = code;
	}

	@Override
	public FormatSpec adjustFormat(FormatSpec format, RenderContext context) {
		// Returns the format unchanged and ignores the context.
		return format;
	}

	public static float randomGaussian(Random rng, float stdDev, float mean) {
		// Each uniform takes a long modulo 100000, shifts it by one and divides, with abs folding
		// negative remainders, giving values in steps of 0.00001 up to 1.0.
		double u1 = Math.abs((rng.nextLong() % 100000L + 1L) / 100000.0D);
		double u2 = Math.abs((rng.nextLong() % 100000L + 1L) / 100000.0D);

		// Box-Muller: a standard normal sample from the two uniforms.
		double zero = Math.sqrt(-2.0D * Math.log(u1)) * Math.sin(2.0D * Math.PI * u2);
		// Means in [0.4, 0.6] get a plain scaled normal: mean 0.5, stdDev 0.1 and z 1 give 0.6.
		// Outside that range, stdDev/z² is added below 0.4 or subtracted above 0.6, moving the
		// value toward the middle: mean 0.2, stdDev 0.1 and z 2 give 0.225.
		if (mean >= 0.4F && mean <= 0.6F) {
			zero = mean + stdDev * zero;
		} else {
			zero = (mean < 0.4F) ? (stdDev / (zero * zero) + mean) : (mean - stdDev / (zero * zero));
		}

		double clamped = PermissionChecker.clamp(zero);
		return (float) clamped;
	}

	public MetadataDecoder createDecoder(Format2 format) {
		// Maps the same five MIME types as isMetadataFormat. emsg and DVB AIT share BinaryDecoder
		// and are told apart by the argument 1 or 0. A null or other type reaches Checks.fail and
		// then null.
		String mimeType = format.mimeType;
		if (mimeType != null) {
			switch (mimeType) {
				case "application/x-emsg":
					return new BinaryDecoder(1);
				case "application/id3":
					return new Id3Decoder(null);
				case "application/x-scte35":
					return new Scte35Decoder();
				case "application/vnd.dvb.ait":
					return new BinaryDecoder(0);
				case "application/x-icy":
					return new IcyDecoder();
				default:
					break;
			}
		}
		Checks.fail(PreferenceKeys.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
		return null;
	}

	public MetadataDecoderBase createDecoderFromFormat(Format format) {
		// Same mapping as createDecoder but for Format, returning the matching decoder classes;
		// keep the two switches in step.
		String mimeType = format.mimeType;
		if (mimeType != null) {
			switch (mimeType) {
				case "application/x-emsg":
					return new SchemeDecoder(1);
				case "application/id3":
					return new Id3FormatDecoder(null);
				case "application/x-scte35":
					return new Scte35FormatDecoder();
				case "application/vnd.dvb.ait":
					return new SchemeDecoder(0);
				case "application/x-icy":
					return new IcyFormatDecoder();
				default:
					break;
			}
		}
		Checks.fail(PreferenceKeys.concat("Attempted to create decoder for unsupported MIME type: ", mimeType));
		return null;
	}

	public void deleteFile(File file) {
		// A failed delete of a file that is already gone is not reported; only a file that still
		// exists counts as a failure.
		if (!file.delete() && file.exists()) {
			PlatformFacade.reportFailure(file, "failed to delete ");
		}
	}

	public void renameFile(File from, File to) {
		try {
			// Clears the destination first so renameTo does not meet an existing file.
			deleteFile(to);
			if (!from.renameTo(to)) {
				throw new IOException("failed to rename " + from + " to " + to);
			}
		} catch (Throwable thrown) {
			// Any failure, including the checked IOException, leaves undeclared through
			// sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	public boolean isMetadataFormat(Format2 format) {
		String m = format.mimeType;
		// Accepts exactly the types createDecoder handles, so it can gate that call; null gives
		// false.
		return "application/id3".equals(m)
				|| "application/x-emsg".equals(m)
				|| "application/x-scte35".equals(m)
				|| "application/x-icy".equals(m)
				|| "application/vnd.dvb.ait".equals(m);
	}

	public boolean isMetadataFormatFromFormat(Format format) {
		// Same five types, for Format, that createDecoderFromFormat handles.
		String m = format.mimeType;
		return "application/id3".equals(m)
				|| "application/x-emsg".equals(m)
				|| "application/x-scte35".equals(m)
				|| "application/x-icy".equals(m)
				|| "application/vnd.dvb.ait".equals(m);
	}

	/**
	 * No state to reset or release; both methods are no-ops.
	 */
	public void reset() {
	}

	public void release() {
	}

	public void onChanged(Observer subscriber) {
	}

	@Override
	public TimeSource getClock(DeviceZoomOverride ctx) {
		// Every call on every instance gets the one SystemTimeSource.INSTANCE, whatever ctx holds.
		return SystemTimeSource.INSTANCE;
	}

	public static Session createSession(
			MediaItem mediaItem,
			HttpClientFactory httpClientFactory,
			List list,
			ContextScope contextScope,
			Function0 function0,
			int flags) {
		// Bit 2 of flags drops the given factory and bit 4 swaps in an empty list; a null factory
		// then becomes a new HttpClientFactory(8, false).
		if ((flags & 2) != 0) {
			httpClientFactory = null;
		}
		if ((flags & 4) != 0) {
			list = EmptyList.INSTANCE;
		}
		HttpClientFactory delegateFactory = httpClientFactory == null ? new HttpClientFactory(8, false) : httpClientFactory;
		// The list feeds one MediaCacheCoroutine, which is the only interceptor given to the
		// Session.
		MediaCacheCoroutine cacheInterceptor = new MediaCacheCoroutine(list, null, 3);
		List interceptors = ListFactory.listOf(cacheInterceptor);
		return new Session(function0, mediaItem, interceptors, delegateFactory, contextScope);
	}

	public static int getMaxBitrate(int bitrate) {
		// Fixed table for codes 5 to 12, 14 to 18, 20 and 30; any other code reaches
		// Assertions.fail and then returns 0. getMaxBitrateForType holds the same table, so edit
		// both together.
		switch (bitrate) {
			case 20:
				return 63750;
			case 30:
				return 2250000;
			case 5:
				return 80000;
			case 6:
				return 768000;
			case 7:
				return 192000;
			case 8:
				return 2250000;
			case 9:
				return 40000;
			case 10:
				return 100000;
			case 12:
				return 7000;
			case 11:
				return 16000;
			case 14:
				return 3062500;
			case 15:
				return 8000;
			case 16:
				return 256000;
			case 17:
				return 336000;
			case 18:
				return 768000;
			default:
				Assertions.fail();
				return 0;
		}
	}

	public static int getMaxBitrateForType(int bitrate) {
		// Same table and fallback as getMaxBitrate.
		switch (bitrate) {
			case 20:
				return 63750;
			case 30:
				return 2250000;
			case 5:
				return 80000;
			case 6:
				return 768000;
			case 7:
				return 192000;
			case 8:
				return 2250000;
			case 9:
				return 40000;
			case 10:
				return 100000;
			case 12:
				return 7000;
			case 11:
				return 16000;
			case 14:
				return 3062500;
			case 15:
				return 8000;
			case 16:
				return 256000;
			case 17:
				return 336000;
			case 18:
				return 768000;
			default:
				Assertions.fail();
				return 0;
		}
	}

	@Override
	public boolean isSupportedMessageType(Class cls) {
		// Code 28 accepts zzco subclasses; every other code accepts zzfi subclasses.
		switch (this.code) {
			case 28:
				return zzco.class.isAssignableFrom(cls);
			default:
				return zzfi.class.isAssignableFrom(cls);
		}
	}

	@Override
	public LiteMessageInfo getLiteMessageInfo(Class cls) {
		// Only zzfi subclasses are looked up, via j(...).g(3) cast to LiteMessageInfo. An
		// exception there is logged and gives null, and other classes reach Checks.fail and then
		// null.
		if (zzfi.class.isAssignableFrom(cls)) {
			try {
				return (LiteMessageInfo) zzfi.j(cls.asSubclass(zzfi.class)).g(3);
			} catch (Exception e) {
				Assertions.logError("Unable to get message info for ".concat(cls.getName()), e);
				return null;
			}
		}

		Checks.fail("Unsupported message type: ".concat(cls.getName()));
		return null;
	}

	@Override
	public FullMessageInfo getFullMessageInfo(Class cls) {
		// Mirrors getLiteMessageInfo for zzco subclasses, via g(...).f(3).
		if (zzco.class.isAssignableFrom(cls)) {
			try {
				return (FullMessageInfo) zzco.g(cls.asSubclass(zzco.class)).f(3);
			} catch (Exception e) {
				Assertions.logError("Unable to get message info for ".concat(cls.getName()), e);
				return null;
			}
		}

		Checks.fail("Unsupported message type: ".concat(cls.getName()));
		return null;
	}

	@Override
	public Timestamp2 getTimestamp() {
		// Each call reads the clock anew, so every timestamp reflects SystemClock2.nanoTime at
		// that moment.
		long nanos = SystemClock2.nanoTime();
		return new Timestamp2(nanos);
	}

	@Override
	public String toString() {
		// Only code 19 has its own label; others use Object's identity string.
		switch (this.code) {
			case 19:
				return "TimeSource(System.nanoTime())";
			default:
				return super.toString();
		}
	}

	@Override
	public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
		// Throws on every call, as do createWebView and getStatics; none of the three returns a
		// boundary object.
		throw new UnsupportedOperationException(
				"This should never happen, if this method was called it means we're trying to "
						+ "reach into WebView APK code on an incompatible device. This most likely "
						+ "means the current method is being called too early, or is being called on "
						+ "start-up rather than lazily");
	}

	@Override
	public WebViewProviderBoundaryInterface createWebView(WebView webView) {
		throw new UnsupportedOperationException(
				"This should never happen, if this method was called it means we're trying to "
						+ "reach into WebView APK code on an incompatible device. This most likely "
						+ "means the current method is being called too early, or is being called on "
						+ "start-up rather than lazily");
	}

	@Override
	public StaticsBoundaryInterface getStatics() {
		throw new UnsupportedOperationException(
				"This should never happen, if this method was called it means we're trying to "
						+ "reach into WebView APK code on an incompatible device. This most likely "
						+ "means the current method is being called too early, or is being called on "
						+ "start-up rather than lazily");
	}

	public void deleteRecursively(File directory) {
		// Empties the directory tree but leaves the directory itself, and each subdirectory is
		// emptied before its own delete. The first failed delete is reported and ends the loop at
		// that level. A null listing, from a non-directory or a read error, is reported instead.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteRecursively(file);
				}
				if (!file.delete()) {
					PlatformFacade.reportFailure(file, "failed to delete ");
					break;
				}
			}
		} else {
			PlatformFacade.reportFailure(directory, "not a readable directory: ");
		}
	}

	@Override
	public String[] getEmptyStringArray() {
		// The same zero-length array is returned to every caller.
		return EMPTY_STRING_ARRAY;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
