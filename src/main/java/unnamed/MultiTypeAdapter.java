/*
 * One class stands in for many small interfaces, and the kind field picks behaviour only in
 * copyFrom, readResponse and build. The other methods act the same for every kind. They create
 * bitmaps, write ByteBuffers to files, compress bitmaps to JPEG bytes and do type-checked casts.
 * Bitmaps passed to put are recycled, and addListener starts listeners at once. The memory, cache
 * and menu callbacks do nothing, and onOpenSubMenu always returns false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import io.bidmachine.protobuf.rendering.RenderingTaskPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class MultiTypeAdapter implements ValueAdjuster, DataEncoder, LifecycleHost, MenuCallback, BitmapStore, ResourceConverter, ResponseParser, ByteArrayParser, ByteCopier, CacheClearer, LoaderFactory, MemoryTrimmer, TypeCaster {
    // Selects which of the combined behaviours this instance provides.
    public final int kind;

    public MultiTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public byte[] copyFrom(byte[] bytes, int offset, int length) {
        // Both branches return length bytes starting at offset; for example, offset 2 and length 3
        // copy indices 2 to 4. If the range runs past the array end, copyOfRange pads with zeros
        // while arraycopy throws IndexOutOfBoundsException.
        switch (this.kind) {
            case 22:
                return Arrays.copyOfRange(bytes, offset, length + offset);
            default:
                byte[] copy = new byte[length];
                System.arraycopy(bytes, offset, copy, 0, length);
                return copy;
        }
    }

    @Override
    public Bitmap createArgbBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public boolean encode(Object obj, File file, EncodeOptions options) {
        // The object must be a ByteBuffer. A write failure is logged at DEBUG level when that tag
        // is loggable and reported as false instead of being thrown.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        try {
            TimerHelper.writeToFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            return false;
        }
    }

    @Override
    public Object readResponse(HttpURLConnection httpURLConnection) throws IOException {
        // Kind 1 parses the full body as a RenderingTaskPermission protobuf, and every other kind
        // returns the raw bytes. If reading fails, the stream is closed through
        // DebugLog.closeFinally along with the original throwable, which is then rethrown.
        switch (this.kind) {
            case 1:
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] bytes;
                try {
                    bytes = StreamUtil.readBytes(inputStream);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable rethrown) {
                        DebugLog.closeFinally(inputStream, th);
                        throw rethrown;
                    }
                }
                inputStream.close();
                return RenderingTaskPermission.parseFrom(bytes);
            default:
                InputStream inputStream2 = httpURLConnection.getInputStream();
                byte[] bytes2;
                try {
                    bytes2 = StreamUtil.readBytes(inputStream2);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable rethrown) {
                        DebugLog.closeFinally(inputStream2, th);
                        throw rethrown;
                    }
                }
                inputStream2.close();
                return bytes2;
        }
    }

    @Override
    public DataLoader build(LoaderRegistry registry) {
        // Kinds 15 and 17 wrap a new adapter of kind 14 or 16 in a BytesLoader; any other kind
        // gets a PassThroughLoader with code 1.
        switch (this.kind) {
            case 15:
                return new BytesLoader(new MultiTypeAdapter(14), 0);
            case 17:
                return new BytesLoader(new MultiTypeAdapter(16), 0);
            default:
                return new PassThroughLoader(1);
        }
    }

    @Override
    public long adjust(long value) {
        // Returns the input unchanged whatever the kind.
        int kind = this.kind;
        return value;
    }

    @Override
    public void onClose(MenuModel menu, boolean allMenusClosing) {}

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled at once rather than kept, so callers must not use it afterwards.
        bitmap.recycle();
    }

    @Override
    public void addListener(StartListener listener) {
        // The listener is started right away and not kept, so removeListener has nothing to undo.
        listener.onStart();
    }

    @Override
    public void trimMemory(int level) {}

    @Override
    public void clear() {}

    @Override
    public void removeListener(StartListener listener) {}

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        return false;
    }

    /**
     * Returns the value only if it already is a Double; other types and null give null, and no
     * numeric conversion happens, so an Integer 5 gives null.
     */
    public Double asDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        }
        return null;
    }

    @Override
    public ResourceHolder transcode(ResourceHolder resource, EncodeOptions options) {
        // Compresses as JPEG at quality 100 and recycles the source resource before returning, so
        // the input resource is unusable after this call.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress(Bitmap.CompressFormat.JPEG, 100, stream);
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }

    public Float asFloat(Object value) {
        if (value instanceof Float) {
            return (Float) value;
        }
        return null;
    }

    public Integer asInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return null;
    }

    public String asString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }
}
