/*
 * Splits an incoming byte stream into frames with a three-state loop: state 0 scans for the sync
 * bytes, state 1 gathers the four-byte header into headerScratch and checks it with frameHeader,
 * and state 2 copies the rest of the frame to output. The first valid header also builds the track
 * format once. Timestamps start at the value given to e and grow by frameDurationUs per finished
 * frame; output is set only in f and is used by b.
 */
package unnamed;

public final class Mp3Reader implements bm0 {

    public final String language;
    public final int selectionFlags;
    public final q92 headerScratch;
    public final a02 frameHeader;
    
    public String trackId;

    public t83 output;
    
    public int state = 0;
    public int frameBytesRead;
    
    public boolean lastByteWasFF;
    public long timeUs;
    
    public boolean formatSet;
    public int frameSize;
    public long frameDurationUs;

    public Mp3Reader(String language, int selectionFlags) {
        q92 scratch = new q92(4);
        this.headerScratch = scratch;
        // Byte 0 is preset to 0xFF because the scanner consumes that sync byte without storing it;
        // only the second sync byte is copied into slot 1.
        scratch.a[0] = -1;
        this.frameHeader = new a02(1);
        // This value marks that no timestamp has been set yet; a() restores it and e replaces it.
        this.timeUs = -9223372036854775807L;
        this.language = language;
        this.selectionFlags = selectionFlags;
    }

    @Override
    public final void a() {
        this.state = 0;
        this.frameBytesRead = 0;
        this.lastByteWasFF = false;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public final void b(q92 data) {
        ou0.k(this.output);
        while (data.a() > 0) {
            int state = this.state;
            q92 scratch = this.headerScratch;
            byte[] bytes = data.a;
            int position = data.b;
            int limit = data.c;
            if (state == 0) {
                // Scan for the frame sync: a 0xFF byte followed by a byte with its top three bits set.
                while (true) {
                    if (position >= limit) {
                        data.F(limit);
                        break;
                    }
                    int next = position + 1;
                    byte current = bytes[position];
                    boolean found = false;
                    boolean isFF = (current & 255) == 255;
                    // The sync pair may straddle two calls to b, which is why lastByteWasFF is
                    // kept in a field rather than a local.
                    if (this.lastByteWasFF && (current & 224) == 224) {
                        found = true;
                    }
                    this.lastByteWasFF = isFF;
                    if (found) {
                        data.F(next);
                        this.lastByteWasFF = false;
                        scratch.a[1] = bytes[position];
                        // Two header bytes are already in headerScratch, so state 1 reads only the
                        // remaining two into slots 2 and 3.
                        this.frameBytesRead = 2;
                        this.state = 1;
                        break;
                    }
                    position = next;
                }
            } else if (state != 1) {
                if (state == 2) {
                    // frameBytesRead still counts the four header bytes, so frameSize includes the
                    // header and this state copies frameSize minus 4 body bytes in total.
                    int min = Math.min(data.a(), this.frameSize - this.frameBytesRead);
                    this.output.e(min, data);
                    int bytesRead = this.frameBytesRead + min;
                    this.frameBytesRead = bytesRead;
                    if (bytesRead >= this.frameSize) {
                        ou0.j(this.timeUs != -9223372036854775807L);
                        this.output.a(this.timeUs, 1, this.frameSize, 0, null);
                        this.timeUs += this.frameDurationUs;
                        this.frameBytesRead = 0;
                        this.state = 0;
                    }
                } else {
                    hu3.e();
                    return;
                }
            } else {
                int toRead = Math.min(data.a(), 4 - this.frameBytesRead);
                data.e(this.frameBytesRead, toRead, scratch.a);
                int headerBytesRead = this.frameBytesRead + toRead;
                this.frameBytesRead = headerBytesRead;
                if (headerBytesRead >= 4) {
                    scratch.F(0);
                    int headerWord = scratch.g();
                    a02 header = this.frameHeader;
                    if (header.a(headerWord)) {
                        this.frameSize = header.d;
                        if (!this.formatSet) {
                            // For example, header.h of 1152 and header.e of 44100 give 1152000000
                            // / 44100 = 26122 after integer division.
                            this.frameDurationUs = (((long) header.h) * 1000000) / ((long) header.e);
                            sw0 builder = new sw0();
                            builder.a = this.trackId;
                            builder.l = py1.i(header.c);
                            builder.m = 4096;
                            builder.z = header.f;
                            builder.A = header.e;
                            builder.d = this.language;
                            builder.f = this.selectionFlags;
                            uw0 format = new uw0(builder);
                            this.output.f(format);
                            this.formatSet = true;
                        }
                        scratch.F(0);
                        // The header goes to output before the body, so one sample holds the whole
                        // frame as counted by frameSize.
                        this.output.e(4, scratch);
                        this.state = 2;
                    } else {
                        // A rejected header drops its bytes and stays in state 1, so the next four
                        // bytes are read as a new header from slot 0 rather than rescanning for
                        // sync.
                        this.frameBytesRead = 0;
                        this.state = 1;
                    }
                }
            }
        }
    }

    @Override
    public final void c(boolean z) {
    }

    @Override
    public final void e(int i, long j) {
        this.timeUs = j;
    }

    @Override
    public final void f(wr0 extractorOutput, la3 trackIdGenerator) {
        trackIdGenerator.a();
        trackIdGenerator.b();
        // trackId is read between the two b() calls and the output is requested afterwards with
        // the generator's e field, so these calls keep this order.
        this.trackId = trackIdGenerator.f;
        trackIdGenerator.b();
        this.output = extractorOutput.n(trackIdGenerator.e, 1);
    }
}
