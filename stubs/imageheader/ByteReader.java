// Stand-in for Glide internal interface ByteReader (image header reader): only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package imageheader;

import java.io.IOException;

public interface ByteReader {
    int readUInt16() throws IOException;

    short readUInt8() throws IOException;

    int readBytes(int length, byte[] buffer) throws IOException;

    long skip(long count) throws IOException;
}
