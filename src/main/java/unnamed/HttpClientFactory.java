/*
 * One class implements many unrelated callback interfaces, and the kind fixed at construction
 * selects a few behaviors. Kind 19 silences both log methods, and the int constructor reads
 * certain statics so that their classes load. Most interface methods are empty or return fixed
 * values. The codec methods delegate to MediaCodecList, getValue supplies a SHA-256 digest holder,
 * readResponseBody reads a connection's whole response as UTF-8, and the view-model create path
 * always throws.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HttpClientFactory implements CodecListProvider, DigestKeyUpdater, UpdateListener, WriteListener, SlotFactory, SkipPolicy, DiagnosticsListener, ValueProvider2, ModelFactory {
	public final int kind;
	public HttpClientFactory(int i, boolean x) {
		this.kind = i;
	}
	public HttpClientFactory(int i) {
		this.kind = i;
		// Reading these statics makes sure their classes are initialized
		switch (kind) {
			// Any kind other than 4, including 2, takes this branch.
			default:
			case 2:
				EmptyCueMarker unused = ImmutableIntSet.MARKER;
				MediaPeriodList periods = MediaPeriodList.EMPTY;
				break;
			case 4:
				Object accessor = SharedHolder.VALUE;
				break;
	    }
	}
	public HttpClientFactory(SwitchFunction function) {
		this.kind = 24;
	}
	public static HttpClientFactory sharedInstance;
	private void closeResources() {
		
	}

	private void resetState() {
	}

	private void releaseState() {
	}

	private void reportResult(int code, Object detail) {
	}

	@Override
	public boolean shouldSkip() {
		return false;
	}

	@Override
	public void updateDigest(byte[] bytes, Object value, MessageDigest digest) {
	}

	@Override
	public void onUpdate(UpdateEvent event) {
	}

	@Override
	public void onWrite(WriteEvent event) {
	}

	@Override
	public void logResultCode(int code, Object data) {
		// For any kind but 19, codes 1 to 8, 10 and 11 are mapped to their names; 9 and any other
		// code log an empty message.
		switch (kind) {
			case 19:
				break;
			default:
				String message;
				switch (code) {
					case 1:
						message = "RESULT_INSTALL_SUCCESS";
						break;
					case 2:
						message = "RESULT_ALREADY_INSTALLED";
						break;
					case 3:
						message = "RESULT_UNSUPPORTED_ART_VERSION";
						break;
					case 4:
						message = "RESULT_NOT_WRITABLE";
						break;
					case 5:
						message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
						break;
					case 6:
						message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
						break;
					case 7:
						message = "RESULT_IO_EXCEPTION";
						break;
					case 8:
						message = "RESULT_PARSE_EXCEPTION";
						break;
					case 10:
						message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
						break;
					case 11:
						message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
						break;
					default:
						message = "";
						break;
				}
				// failures carry the exception as their data
				if (code != 6 && code != 7 && code != 8) {
					Log.d("ProfileInstaller", message);
					break;
				}
				Log.e("ProfileInstaller", message, (Throwable) data);
				break;
		}
	}

	@Override
	public ViewModelBase createUnsupported(Class modelClass) {
	      throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
	}

	@Override
	public ViewModelBase create(Class modelClass, ExtrasBundle extras) {
		// createUnsupported always throws UnsupportedOperationException, so this method never
		// returns normally.
		createUnsupported(modelClass);
		throw null;
	}

	@Override
	public boolean isSecureAvcPlayback(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
		// With the constant strings on the left, a null feature or mimeType just yields false; the
		// capabilities argument is never consulted.
		return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
	}
	@Override
	public MediaCodecInfo getCodecInfoAt(int i) {
		return MediaCodecList.getCodecInfoAt(i);
	}
	@Override
	public boolean isTunnelingSupported(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
		return false;
	}
	@Override
	public int getCodecCount() {
		return MediaCodecList.getCodecCount();
	}

	public String readResponseBody(HttpURLConnection conn) throws IOException {
        InputStream inputStream = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at the end of the stream; the loop also stops on a zero-length read.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, bytesRead);
            }
            // Decoding once at the end keeps multi-byte UTF-8 sequences intact even when they
            // straddle two 1024-byte reads.
            byte[] byteArray = bos.toByteArray();
            return new String(byteArray, StandardCharsets.UTF_8);
        } finally {
            // closing errors are ignored
            try {
                bos.flush();
            } catch (Throwable ignored) {
            }
            try {
                bos.close();
            } catch (Throwable ignored) {
            }
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

	@Override
	public Object getValue() {
		// On NoSuchAlgorithmException the failure is reported and null is returned, so callers get
		// null instead of an exception.
		try {
		    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
		} catch (NoSuchAlgorithmException e) {
            Failures.report(e);
            return null;
        }
	}

	@Override
	public void logCompressedProfile() {
		switch (kind) {
			case 19:
				break;
			default:
				Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
				break;
		}
	}
	@Override
	public void checkKind() {
		int currentKind = this.kind;
	}

	@Override
	public SlotSource createFirstSlot(int id, int type) {
		// Each call returns a new no-op object; id and type are ignored.
		return new NoOpSlotSource();
	}

	@Override
	public TrackSink createSecondSlot(int id, int type) {
		return new NoOpTrackSink();
	}
   @Override
   public ViewModelBase createDefault(KotlinClassRef modelClass, ExtrasBundle extras) {
      // Ignores modelClass and extras and returns a fresh LinkedHashMapHolder on every call.
      return new LinkedHashMapHolder();
   }
}
