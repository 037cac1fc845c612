package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Base64;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.explorestack.protobuf.adcom.Ad;
import com.explorestack.protobuf.adcom.NativeAssetPosition;

import io.bidmachine.LabelData;
import io.bidmachine.PositionData;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One object serving many small interfaces, with mode fixed by the constructor: the int given, 19
 * from a Config, or 20 from a Runtime and Settings. Only create reads mode, returning a
 * FlaggedFactory for 6 and a DefaultFactory otherwise. createWithOptions and createFromSource both
 * end in create. encode and transcode reach the same bytes through the chain BufferRef,
 * BufferHolder, FrameLoader, decoder.data; encode writes them to a file and transcode copies them
 * into a ByteData. The codec methods pass through to MediaCodecList, the cursor methods describe
 * an empty sequence, toLabelData converts a native label asset, and the remaining methods return
 * fixed or new objects.
 */
public final class GifEncoderAdapter implements CodecQuery, AdapterFactory, LoaderProvider, InstanceSource, BufferTransform, Cursor, ResultSource, ValueSource, Mapper, DecoderFilter, Releasable, Holder {
    public final int mode;

    public GifEncoderAdapter(int i) {
        this.mode = i;
    }

    public GifEncoderAdapter(Config config) {
        this.mode = 19;
    }

    public GifEncoderAdapter(Runtime runtime, Settings settings) {
        this.mode = 20;
    }

    @Override
    public final Factory create(Class cls) {
        // Only mode 6 yields a FlaggedFactory; every other mode, including 19 and 20, gets a
        // DefaultFactory, and cls is not used.
        switch (this.mode) {
            case 6:
                return new FlaggedFactory(true);
            default:
                return new DefaultFactory();
        }
    }

    @Override
    public final boolean encode(Object obj, File file, EncodeOptions options) {
        // The casts throw ClassCastException if obj is not a BufferRef holding a BufferHolder with
        // a FrameLoader; only IOException is caught below.
        BufferHolder bufferHolder = (BufferHolder) ((BufferRef) obj).get();
        try {
            // asReadOnlyBuffer gives a view with its own position and limit, so writing the file
            // does not move the decoder buffer's position.
            TimerHelper.toFile(((FrameLoader) bufferHolder.state.loader).decoder.data.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // 5 is Log.WARN; the warning prints only when that level is enabled for the tag, and
            // false is returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public final int getSize(EncodeOptions options) {
        // Reports 1 regardless of options or the actual data length.
        return 1;
    }

    @Override
    public final MediaCodecInfo getCodecInfoAt(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public final boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // Only the pair secure-playback with video/avc reports true; capabilities are ignored.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public final boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
        return false;
    }

    @Override
    public final int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final Allocator createAllocator() {
        return new ByteBufferAllocator(false);
    }

    @Override
    public final boolean secureDecodersExplicit() {
        return false;
    }

    @Override
    public final Object readResponse(HttpURLConnection httpURLConnection) {
        Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
        // Only the response headers are read; the body is left untouched.
        return headerFields;
    }

    @Override
    public final Factory createWithOptions(Class cls, Options options) {
        // Both branches delegate to create, so options are never consulted.
        switch (this.mode) {
            case 6:
                return create(cls);
            default:
                return create(cls);
        }
    }

    @Override
    public final BufferRef transcode(BufferRef bufferRef, EncodeOptions options) {
        ByteBuffer asReadOnlyBuffer = ((FrameLoader) ((BufferHolder) bufferRef.get()).state.loader).decoder.data.asReadOnlyBuffer();
        AtomicReference bufferReference = TimerHelper.bufferRef;
        ByteSlice byteSlice = null;
        if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
            byte[] array = asReadOnlyBuffer.array();
            int arrayOffset = asReadOnlyBuffer.arrayOffset();
            int limit = asReadOnlyBuffer.limit();
            byteSlice = new ByteSlice(array, arrayOffset, limit);
        }
        byte[] array2;
        // The backing array is reused only when the slice starts at offset 0 and spans the whole
        // array; otherwise the bytes are copied.
        if (byteSlice != null && byteSlice.offset == 0 && byteSlice.limit == byteSlice.array.length) {
            array2 = asReadOnlyBuffer.array();
        } else {
            // copy the whole readable content into a fresh array
            ByteBuffer copySource = asReadOnlyBuffer.asReadOnlyBuffer();
            // The copy is sized by limit and read from position 0, so it holds bytes 0 through
            // limit-1 whatever the position was; a limit of 1200 yields a 1200-byte array.
            array2 = new byte[copySource.limit()];
            ((Buffer) copySource).position(0);
            copySource.get(array2);
        }
        return new ByteData(array2);
    }

    @Override
    public final Factory createFromSource(SourceRef sourceRef, Options options) {
        switch (this.mode) {
            default:
                // The source reference is turned into a Class by ClassResolver before the usual
                // factory path runs.
                return createWithOptions(ClassResolver.toJavaClass(sourceRef), options);
        }
    }

    @Override
    public final boolean next() {
        // An empty cursor: next is always false, and both time getters throw
        // NoSuchElementException because there is no current element.
        return false;
    }

    @Override
    public final long getStartTime() {
        throw new NoSuchElementException();
    }

    @Override
    public final long getEndTime() {
        throw new NoSuchElementException();
    }

    @Override
    public final Object createValue() {
        return new ValueBox();
    }

    @Override
    public final Loader createLoader(LoaderArgs args) {
        // Each field of args is cast to the loader's parameter type, so a wrongly typed field
        // throws ClassCastException here.
        return new ScriptLoader((Context) args.context, (String) args.name, (LoaderCallback) args.callback, args.flag);
    }

    public LabelData toLabelData(Ad.Display.Native.Asset.LabelAsset asset) {
        LabelData labelData = null;
        try {
            NativeAssetPosition position = asset.getPos();
            PositionData positionData;
            try {
                // Switching on a null position throws NullPointerException, which the inner catch
                // turns into no position, and therefore no label.
                switch (position) {
                    case ASSET_POSITION_TOP_LEFT:
                        positionData = PositionData.TopLeft;
                        break;
                    case ASSET_POSITION_TOP_RIGHT:
                        positionData = PositionData.TopRight;
                        break;
                    case ASSET_POSITION_BOTTOM_LEFT:
                        positionData = PositionData.BottomLeft;
                        break;
                    case ASSET_POSITION_BOTTOM_RIGHT:
                        positionData = PositionData.BottomRight;
                        break;
                    default:
                        positionData = null;
                        break;
                }
            } catch (Throwable e) {
                positionData = null;
            }
            if (positionData != null) {
                String content = asset.getContent();
                // The content is encoded with TextCharsets.DEFAULT before decoding; flag 2 is
                // Base64.NO_WRAP.
                byte[] bytes = content.getBytes(TextCharsets.DEFAULT);
                byte[] decoded = null;
                try {
                    // Malformed Base64 makes decode throw; decoded stays null and the method
                    // returns null.
                    decoded = Base64.decode(bytes, 2);
                } catch (Throwable e) {
                    // content is not valid Base64
                }
                if (decoded != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    // decodeByteArray returns null for bytes that are not an image; requireNonNull
                    // then throws, and the outer catch makes the result null. The method therefore
                    // returns either a complete LabelData or null.
                    labelData = new LabelData(asset.getW(), asset.getH(), Objects.requireNonNull(bitmap), positionData);
                }
            }
        } catch (Throwable e) {
            // any failure yields no label
        }
        return labelData;
    }

    @Override
    public final TimeInterpolator createInterpolator() {
        // Each call returns a new interpolator instance.
        return new LinearInterpolator();
    }
}
