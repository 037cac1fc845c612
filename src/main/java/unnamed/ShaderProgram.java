/*
 * Bundles several unrelated roles in one class, and the constructor's kind decides which casts the
 * other methods make. Kinds 3 and 4 parse program map sections: each entry's stream type, PID and
 * descriptors choose an elementary stream reader, which is initialised and registered in the
 * parent parser's readers before tracks are ended. Kind 2 compiles and links a GL program and
 * indexes its active attributes and uniforms by position and by name. Kinds 0 and 1 hold parallel
 * per-renderer arrays compared slot by slot. A role's methods cast fields to that role's types, so
 * calling them on another kind throws ClassCastException.
 */
package unnamed;

import android.opengl.GLES20;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

// kind 0/1: per-renderer selections, kind 2: GL program, kind 3/4: program map section readers.
public final class ShaderProgram implements Sink, Listener2 {
    /**
     * Only isSet reads kind; every other method casts the fields without checking it, so callers
     * must pick methods that match the constructor used.
     */
    public final int kind;
    /**
     * The owning parser for kinds 3 and 4, the uniform name-to-slot HashMap for kind 2, and the
     * caller's lookup object for kinds 0 and 1.
     */
    public final Object source;
    /**
     * A 5-byte BitReader scratch buffer for kinds 3 and 4, the attribute slot array for kind 2,
     * and the per-renderer setup array for kinds 0 and 1.
     */
    public final Object slots;
    /**
     * Readers stored under the same keys as map for kinds 3 and 4, the uniform slot array for kind
     * 2, and a cloned visibility or selection array for kinds 0 and 1.
     */
    public final Object values;
    /**
     * For kinds 3 and 4 maps each track key to its PID; for kind 2 maps attribute names to slots;
     * for kinds 0 and 1 holds the track group info.
     */
    public final Object map;
    /**
     * Key under which this reader is removed from the parser's readers after a section (not in
     * mode 2), the GL program id for kind 2, or the renderer count for kinds 0 and 1.
     */
    public final int handle;

    /**
     * The scratch buffer is sized for the 5-byte entry header, the widest fixed field read at
     * once; values and map start empty and are refilled on every section.
     */
    public ShaderProgram(TsStreamParser2 source, int handle) {
        this.kind = 3;
        this.source = source;
        this.slots = new BitReader(new byte[5], 5, 2, (byte) 0);
        this.values = new SparseArray<>();
        this.map = new SparseIntArray();
        this.handle = handle;
    }

    /**
     * Same layout as the kind 3 constructor, but for the TsStreamParser variant, whose sections go
     * through consume instead of consumeSection.
     */
    public ShaderProgram(TsStreamParser source, int handle) {
        this.kind = 4;
        this.source = source;
        this.slots = new BitReader(new byte[5], 5, 3, (byte) 0);
        this.values = new SparseArray<>();
        this.map = new SparseIntArray();
        this.handle = handle;
    }

    /**
     * Stores each argument as given under the caller's kind and builds no role-specific state, so
     * only methods whose casts fit these objects can be used.
     */
    public ShaderProgram(Object slots, Object values, byte[] map, Object[] source, int handle, int kind) {
        this.kind = kind;
        this.slots = slots;
        this.values = values;
        this.map = map;
        this.source = source;
        this.handle = handle;
    }

    /**
     * Every step is a GLES20 call, so this needs a current GL context on the calling thread; the
     * new program is also made current by glUseProgram before its inputs are enumerated.
     */
    public ShaderProgram(String vertexSource, String fragmentSource) {
        int mathValue;
        this.kind = 2;
        int program = GLES20.glCreateProgram();
        this.handle = program;
        GlChecks.checkGlError();
        // The vertex source is compiled and attached before the fragment source; compileShader
        // checks each status, so linking is only reached with both attached.
        compileShader(program, 35633, vertexSource);
        compileShader(program, 35632, fragmentSource);
        GLES20.glLinkProgram(program);
        int[] linkStatus = {0};
        // Linking counts as successful only when the queried status is exactly 1; the program info
        // log is put into the message passed to GlChecks.check along with that result.
        GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
        boolean linked = linkStatus[0] == 1;
        GlChecks.check("Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(program), linked);
        GLES20.glUseProgram(program);
        this.map = new HashMap();
        int[] attribCount = new int[1];
        // The count read here sizes the attribute slot array, so loop indices 0 to count-1 line up
        // with the active attribute indices.
        GLES20.glGetProgramiv(program, 35721, attribCount, 0);
        this.slots = new GifEncoderAdapter[attribCount[0]];
        int i = 0;
        while (i < attribCount[0]) {
            int[] nameLength = new int[1];
            // The longest active name length is queried on each pass and used as the buffer size,
            // so every attribute name fits.
            GLES20.glGetProgramiv(program, 35722, nameLength, 0);
            int length = nameLength[0];
            byte[] nameBytes = new byte[length];
            int[] type = new int[1];
            int[] size = new int[1];
            GLES20.glGetActiveAttrib(program, i, length, new int[1], 0, size, 0, type, 0, nameBytes, 0);
            // The name ends at the first zero byte.
            int j = 0;
            while (true) {
                if (j >= length) {
                    mathValue = length;
                    break;
                }
                if (nameBytes[j] == 0) {
                    mathValue = j;
                    break;
                }
                j++;
            }
            // mathValue is the index of the first zero byte, or the full buffer length if there is
            // none; for a 16-byte buffer holding aPos followed by a zero it is 4, giving the name
            // aPos.
            String name = new String(nameBytes, 0, mathValue);
            GLES20.glGetAttribLocation(program, name);
            GifEncoderAdapter slot = new GifEncoderAdapter(10);
            GifEncoderAdapter[] slots = (GifEncoderAdapter[]) this.slots;
            // Each slot can be reached both by active index through slots and by name through map.
            slots[i] = slot;
            ((HashMap) this.map).put(name, slot);
            i++;
        }
        // Uniforms are enumerated exactly like attributes, with the name map kept in source and
        // the slot array in values.
        this.source = new HashMap();
        int[] uniformCount = new int[1];
        GLES20.glGetProgramiv(program, 35718, uniformCount, 0);
        this.values = new GifEncoderAdapter[uniformCount[0]];
        i = 0;
        while (i < uniformCount[0]) {
            int[] nameLength = new int[1];
            GLES20.glGetProgramiv(program, 35719, nameLength, 0);
            int[] type = new int[1];
            int length = nameLength[0];
            byte[] nameBytes = new byte[length];
            int[] size = new int[1];
            GLES20.glGetActiveUniform(program, i, length, new int[1], 0, size, 0, type, 0, nameBytes, 0);
            int j = 0;
            while (true) {
                if (j >= length) {
                    mathValue = length;
                    break;
                }
                if (nameBytes[j] == 0) {
                    mathValue = j;
                    break;
                }
                j++;
            }
            // Same trimming as for attributes: the name stops at the first zero byte.
            String name = new String(nameBytes, 0, mathValue);
            GLES20.glGetUniformLocation(program, name);
            GifEncoderAdapter slot = new GifEncoderAdapter(11);
            GifEncoderAdapter[] slots = (GifEncoderAdapter[]) this.values;
            slots[i] = slot;
            ((HashMap) this.source).put(name, slot);
            i++;
        }
        // One final error check covers all the attribute and uniform queries above.
        GlChecks.checkGlError();
    }

    /**
     * Both arrays need one entry per renderer; values is a clone of visibilities, so later writes
     * to the caller's array do not reach this object, while slots holds the array passed in.
     */
    public ShaderProgram(RendererSetup[] slots, VisibilityList[] visibilities, TrackGroupsInfo map, Object source) {
        this.kind = 0;
        Checks.checkArgument(slots.length == visibilities.length);
        this.slots = slots;
        this.values = (VisibilityList[]) visibilities.clone();
        this.map = map;
        this.source = source;
        this.handle = slots.length;
    }

    /**
     * Mirror of the kind 0 constructor for the RendererSetup2 and SelectionEntry arrays, with the
     * length check done by Assertions2.
     */
    public ShaderProgram(RendererSetup2[] slots, SelectionEntry[] entries, TrackGroupsInfo2 map, LookupTable source) {
        this.kind = 1;
        Assertions2.checkArgument(slots.length == entries.length);
        this.slots = slots;
        this.values = (SelectionEntry[]) entries.clone();
        this.map = map;
        this.source = source;
        this.handle = slots.length;
    }

    /**
     * Compiles one shader, checks that its status is 1 with the info log and full source in the
     * message, attaches it, then deletes it; GL keeps an attached shader until it is detached, so
     * the delete only releases this handle.
     */
    public static void compileShader(int program, int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = {0};
        GLES20.glGetShaderiv(shader, 35713, compileStatus, 0);
        boolean success = compileStatus[0] == 1;
        GlChecks.check(GLES20.glGetShaderInfoLog(shader) + ", source: \n" + source, success);
        GLES20.glAttachShader(program, shader);
        GLES20.glDeleteShader(shader);
        GlChecks.checkGlError();
    }

    /**
     * Handles one program map section for a TsStreamParser: the first byte must be 2 and the next
     * byte's top bit set, or nothing happens. Entries then replace values and map, readers are
     * made only for PIDs not yet in trackIds, initialised with the first timestamp adjuster and
     * put in readers under their PID; finally this reader is removed and tracks are ended.
     */
    @Override
    public void consume(ParsableBytes data) {
        SparseArray values = (SparseArray) this.values;
        SparseIntArray map = (SparseIntArray) this.map;
        BitReader reader = (BitReader) this.slots;
        TsStreamParser source = (TsStreamParser) this.source;
        SparseArray outputs = source.readers;
        SparseBooleanArray pidSet = source.trackIds;
        TimeAdjuster firstTrack;
        int flags;
        if (data.readUnsignedByte() == 2) {
            firstTrack = (TimeAdjuster) source.timestampAdjusters.get(0);
            if ((data.readUnsignedByte() & 0x80) != 0) {
                data.skipBytes(1);
                // This 16-bit field is kept and passed as the first TrackIdSource argument of
                // every reader set up from this section.
                flags = data.readUnsignedShort();
                data.skipBytes(3);
                data.readBytes(0, 2, reader.data);
                reader.setPosition(0);
                // The top 3 bits of this pair are skipped and the lower 13 become pcrPid.
                reader.skipBits(3);
                source.pcrPid = reader.readBits(13);
                data.readBytes(0, 2, reader.data);
                reader.setPosition(0);
                reader.skipBits(4);
                // A 12-bit byte count, after 4 skipped bits, is skipped whole before the entries
                // start.
                data.skipBytes(reader.readBits(12));
                // Both tables are cleared so only this section's entries remain; they must hold
                // the same keys, since the final loop pairs them by position.
                values.clear();
                map.clear();
                int remaining = data.bytesLeft();
                // Each entry uses 5 header bytes plus its descriptor length; with 20 bytes left
                // and a descriptor length of 6, 9 remain for the next entry.
                while (remaining > 0) {
                    // The 5-byte header splits into 8 bits of stream type, 3 skipped, a 13-bit
                    // PID, 4 skipped and a 12-bit descriptor length.
                    data.readBytes(0, 5, reader.data);
                    reader.setPosition(0);
                    int streamType = reader.readBits(8);
                    reader.skipBits(3);
                    int pid = reader.readBits(13);
                    reader.skipBits(4);
                    int esInfoLength = reader.readBits(12);
                    int start = data.position;
                    int end = start + esInfoLength;
                    String language = null;
                    ArrayList list = null;
                    // Stays -1 unless a descriptor below sets it; -1 matches no case in the reader
                    // switch, so such an entry gets a null reader.
                    int streamTypeId = -1;
                    int selectionFlags = 0;
                    while (data.position < end) {
                        int descriptorTag = data.readUnsignedByte();
                        int descriptorLength = data.readUnsignedByte();
                        int descriptorEnd = data.position + descriptorLength;
                        // A descriptor running past this entry's end stops descriptor parsing; the
                        // setPosition after the loop still lands on the entry end.
                        if (descriptorEnd > end) {
                            break;
                        }
                        if (descriptorTag == 5) {
                            // Registration descriptor: the format identifier picks the stream type.
                            long value = data.readUnsignedInt();
                            // Only these four identifiers set a type; any other value leaves the
                            // previous one.
                            if (value == 1094921523) {
                                streamTypeId = 129;
                            } else if (value == 1161904947) {
                                streamTypeId = 135;
                            } else if (value == 1094921524) {
                                streamTypeId = 172;
                            } else if (value == 1212503619) {
                                streamTypeId = 36;
                            }
                        } else if (descriptorTag == 106) {
                            streamTypeId = 129;
                        } else if (descriptorTag == 122) {
                            streamTypeId = 135;
                        } else if (descriptorTag == 127) {
                            // Tag 127 carries one more byte that picks among three types; other
                            // values leave the type unchanged.
                            int nextTag = data.readUnsignedByte();
                            if (nextTag == 21) {
                                streamTypeId = 172;
                            } else if (nextTag == 14) {
                                streamTypeId = 136;
                            } else if (nextTag == 33) {
                                streamTypeId = 139;
                            }
                        } else if (descriptorTag == 123) {
                            streamTypeId = 138;
                        } else if (descriptorTag == 10) {
                            // A 3-character language is read and trimmed, then the next byte is
                            // kept as the descriptor's selection flags.
                            language = data.readString(3, TextCharsets.languageCharset).trim();
                            selectionFlags = data.readUnsignedByte();
                        } else if (descriptorTag == 89) {
                            list = new ArrayList();
                            // Reads 8-byte items (3 characters, 1 byte, 4 raw bytes) up to the
                            // descriptor end, keeping the trimmed text and the 4 raw bytes of
                            // each.
                            while (data.position < descriptorEnd) {
                                String desc = data.readString(3, TextCharsets.languageCharset).trim();
                                int magazineAndPage = data.readUnsignedByte();
                                byte[] data2 = new byte[4];
                                data.readBytes(0, 4, data2);
                                list.add(new SubtitleEntry(desc, data2));
                            }
                            streamTypeId = 89;
                        } else if (descriptorTag == 111) {
                            streamTypeId = 257;
                        }
                        // Skips whatever the branch left unread, so the next tag is read at this
                        // descriptor's end whatever the tag was.
                        data.skipBytes(descriptorEnd - data.position);
                    }
                    // Moves to the entry end even when descriptor parsing stopped early.
                    data.setPosition(end);
                    // The descriptor keeps a copy of this entry's raw descriptor bytes, from start
                    // to end.
                    StreamDescriptor descriptor = new StreamDescriptor(streamTypeId, language, selectionFlags, list, Arrays.copyOfRange(data.data, start, end));
                    // Only stream types 5 and 6 take the descriptor-derived type; every other type
                    // keeps its header value whatever the descriptors said.
                    if (streamType == 6 || streamType == 5) {
                        streamType = streamTypeId;
                    }
                    esInfoLength += 5;
                    remaining -= esInfoLength;
                    // PIDs already marked in trackIds by an earlier section are skipped, so a PID
                    // never gets a second reader here.
                    if (!pidSet.get(pid)) {
                        ReaderFactory factory = source.readerFactory;
                        Object extractor;
                        switch (streamType) {
                            case 2:
                            case 128:
                                extractor = new PesPacketReader(new Mpeg2VideoReader(new CaptionDataReader(factory.closedCaptionFormats(descriptor), 1)));
                                break;
                            case 3:
                            case 4:
                                extractor = new PesPacketReader(new MpegAudioEsReader(language, descriptor.roleFlags()));
                                break;
                            case 15:
                                extractor = new PesPacketReader(new AdtsEsReader(descriptor.roleFlags(), language, false));
                                break;
                            case 16:
                                extractor = new PesPacketReader(new Mpeg4VideoReader(new CaptionDataReader(factory.closedCaptionFormats(descriptor), 1)));
                                break;
                            case 17:
                                extractor = new PesPacketReader(new LatmEsReader(language, descriptor.roleFlags(), 1));
                                break;
                            case 21:
                                extractor = new PesPacketReader(new AuxDataReader(3));
                                break;
                            case 27:
                                extractor = new PesPacketReader(new AvcVideoReader(new CaptionDataReader(factory.closedCaptionFormats(descriptor), 0), false, false));
                                break;
                            case 36:
                                extractor = new PesPacketReader(new HevcVideoReader(new CaptionDataReader(factory.closedCaptionFormats(descriptor), 0)));
                                break;
                            case 45:
                                extractor = new PesPacketReader(new MpeghEsReader(1));
                                break;
                            case 89:
                                extractor = new PesPacketReader(new AuxDataReader((List) descriptor.subtitleInfos, 1));
                                break;
                            case 129:
                            case 135:
                                extractor = new PesPacketReader(new DolbyAudioReader(language, descriptor.roleFlags(), 0));
                                break;
                            case 136:
                            case 138:
                                extractor = new PesPacketReader(new DtsEsReader(language, descriptor.roleFlags(), 4096, 1));
                                break;
                            case 134:
                                extractor = new SectionPacketReader(new PassthroughSectionConsumer("application/x-scte35", 3));
                                break;
                            case 139:
                                extractor = new PesPacketReader(new DtsEsReader(language, descriptor.roleFlags(), 5408, 1));
                                break;
                            case 172:
                                extractor = new PesPacketReader(new DolbyAudioReader(language, descriptor.roleFlags(), 1));
                                break;
                            case 257:
                                extractor = new SectionPacketReader(new PassthroughSectionConsumer("application/vnd.dvb.ait", 3));
                                break;
                            default:
                                extractor = null;
                                break;
                        }
                        // The PID is stored as both key and value, and a null extractor is still
                        // recorded so the PID gets marked below.
                        map.put(pid, pid);
                        values.put(pid, extractor);
                    }
                }
                // Sparse arrays keep keys sorted, so index i in map and in values refers to the
                // same PID; each PID is marked in trackIds and trackPids, and only non-null
                // readers are initialised and added to readers.
                int size = map.size();
                for (int index = 0; index < size; index++) {
                    int keyAt = map.keyAt(index);
                    int valueAt = map.valueAt(index);
                    pidSet.put(keyAt, true);
                    source.trackPids.put(valueAt, true);
                    ElementaryReader elementaryReader = (ElementaryReader) values.valueAt(index);
                    if (elementaryReader != null) {
                        elementaryReader.init(firstTrack, source.output, new TrackIdSource(flags, keyAt, 8192, 1));
                        outputs.put(valueAt, elementaryReader);
                    }
                }
                // Removes this reader from the parser's readers under handle, and remainingPmts is
                // zeroed before tracks are ended, so no further program map is awaited.
                outputs.remove(this.handle);
                source.remainingPmts = 0;
                source.output.endTracks();
                source.tracksEnded = true;
            }
        }
    }

    /**
     * Left empty: everything this reader needs comes from its constructor.
     */
    @Override
    public void init(TimeAdjuster track, OutputTarget trackOutput, TrackIdSource context) {
    }

    /**
     * Variant for TsStreamParser2 that depends on source.mode: it may give each program its own
     * timestamp adjuster, keys readers by stream type in mode 2 while keeping the lowest PID per
     * type, and ends tracks either once in mode 2 or when remainingPmts reaches zero.
     */
    @Override
    public void consumeSection(ParsableBytes2 data) {
        SparseArray values = (SparseArray) this.values;
        SparseIntArray map = (SparseIntArray) this.map;
        BitReader reader = (BitReader) this.slots;
        TsStreamParser2 source = (TsStreamParser2) this.source;
        SparseArray outputs = source.readers;
        SparseBooleanArray pidSet = source.trackIds;
        ReaderFactory2 factory = source.readerFactory;
        List tracks = source.timestampAdjusters;
        int mode = source.mode;
        int headerFlagsAndLength;
        TimeAdjuster2 track;
        int flags;
        int keyAt;
        int valueAt;
        ElementaryReader2 output;
        if (data.readUnsignedByte() == 2) {
            // Outside modes 1 and 2, and unless remainingPmts is 1, a new adjuster seeded with the
            // first adjuster's first sample timestamp is appended so this program is timed on its
            // own; otherwise the shared first adjuster is used.
            if (mode != 1 && mode != 2 && source.remainingPmts != 1) {
                track = new TimeAdjuster2(((TimeAdjuster2) tracks.get(0)).firstSampleTimestamp());
                tracks.add(track);
            } else {
                track = (TimeAdjuster2) tracks.get(0);
            }
            if (((headerFlagsAndLength = data.readUnsignedByte()) & 0x80) != 0) {
                data.skipBytes(1);
                flags = data.readUnsignedShort();
                data.skipBytes(3);
                data.readBytes(0, 2, reader.data);
                reader.setPosition(0);
                reader.skipBits(3);
                source.pcrPid = reader.readBits(13);
                data.readBytes(0, 2, reader.data);
                reader.setPosition(0);
                reader.skipBits(4);
                data.skipBytes(reader.readBits(12));
                // In mode 2 a type 21 reader is created only once, with an empty descriptor, and
                // initialised here; later sections find it in id3Reader and skip this block.
                if (mode == 2 && source.id3Reader == null) {
                    StreamDescriptor2 descriptor =
                            new StreamDescriptor2(21, null, 0, null, MathUtil.emptyByteArray);
                    output =
                            factory.createReader(21, descriptor);
                    source.id3Reader = output;
                    if (output != null) {
                        output.init(track, source.output, new TrackIdSource(flags, 21, 8192, 0));
                    }
                }
                values.clear();
                map.clear();
                int remaining = data.bytesLeft();
                while (remaining > 0) {
                    data.readBytes(0, 5, reader.data);
                    reader.setPosition(0);
                    int streamType = reader.readBits(8);
                    reader.skipBits(3);
                    int pid = reader.readBits(13);
                    reader.skipBits(4);
                    int esInfoLength = reader.readBits(12);
                    int start = data.position;
                    int end = start + esInfoLength;
                    String language = null;
                    ArrayList list = null;
                    int streamTypeId = -1;
                    int selectionFlags = 0;
                    while (data.position < end) {
                        int descriptorTag = data.readUnsignedByte();
                        int descriptorLength = data.readUnsignedByte();
                        int descriptorEnd = data.position + descriptorLength;
                        if (descriptorEnd > end) {
                            break;
                        }
                        if (descriptorTag == 5) {
                            long value = data.readUnsignedInt();
                            if (value == 1094921523) {
                                streamTypeId = 129;
                            } else if (value == 1161904947) {
                                streamTypeId = 135;
                            } else if (value == 1094921524) {
                                streamTypeId = 172;
                            } else if (value == 1212503619) {
                                streamTypeId = 36;
                            }
                        } else if (descriptorTag == 106) {
                            streamTypeId = 129;
                        } else if (descriptorTag == 122) {
                            streamTypeId = 135;
                        } else if (descriptorTag == 127) {
                            int nextTag = data.readUnsignedByte();
                            if (nextTag == 21) {
                                streamTypeId = 172;
                            } else if (nextTag == 14) {
                                streamTypeId = 136;
                            } else if (nextTag == 33) {
                                streamTypeId = 139;
                            }
                        } else if (descriptorTag == 123) {
                            streamTypeId = 138;
                        } else if (descriptorTag == 10) {
                            language = data.readString(3, StandardCharsets.UTF_8).trim();
                            selectionFlags = data.readUnsignedByte();
                        } else if (descriptorTag == 89) {
                            list = new ArrayList();
                            while (data.position < descriptorEnd) {
                                String desc = data.readString(3, StandardCharsets.UTF_8).trim();
                                int magazineAndPage = data.readUnsignedByte();
                                byte[] data2 = new byte[4];
                                data.readBytes(0, 4, data2);
                                list.add(new SubtitleEntry2(desc, data2));
                            }
                            streamTypeId = 89;
                        } else if (descriptorTag == 111) {
                            streamTypeId = 257;
                        }
                        data.skipBytes(descriptorEnd - data.position);
                    }
                    data.setPosition(end);
                    StreamDescriptor2 descriptor =
                            new StreamDescriptor2(streamTypeId, language, selectionFlags, list, Arrays.copyOfRange(data.data, start, end));
                    if (streamType == 6 || streamType == 5) {
                        streamType = streamTypeId;
                    }
                    esInfoLength += 5;
                    remaining -= esInfoLength;
                    // In mode 2 readers are keyed by stream type, otherwise by PID.
                    int trackKey;
                    if (mode == 2) {
                        trackKey = streamType;
                    } else {
                        trackKey = pid;
                    }
                    if (!pidSet.get(trackKey)) {
                        // Type 21 in mode 2 reuses the reader created above instead of asking the
                        // factory for another.
                        if (mode == 2 && streamType == 21) {
                            output = source.id3Reader;
                        } else {
                            output = factory.createReader(streamType, descriptor);
                        }
                        // Mode 2 keeps the lowest PID per stream type: the default 8192 is above
                        // any 13-bit PID, so the first PID is always stored and a lower one
                        // replaces it, so PIDs 257 then 256 end with 256; other modes store every
                        // new key.
                        if (mode != 2 || pid < map.get(trackKey, 8192)) {
                            map.put(trackKey, pid);
                            values.put(trackKey, output);
                        }
                    }
                }
                // Keys and readers are paired by position as in consume; the loop only ends
                // through one of the returns below, after every entry is registered.
                int size = map.size();
                int index = 0;
                while (true) {
                    int flagsOut = flags;
                    if (index >= size) {
                        // Mode 2 never removes this reader, so later program maps keep adding
                        // tracks, and tracks are ended only the first time.
                        if (mode == 2) {
                            if (!source.tracksEnded) {
                                source.output.endTracks();
                                source.remainingPmts = 0;
                                source.tracksEnded = true;
                                return;
                            }
                            return;
                        }
                        outputs.remove(this.handle);
                        // Other modes remove this reader; mode 1 zeroes the counter and the rest
                        // decrement it, so with remainingPmts at 3 tracks end after the third
                        // program map.
                        if (mode == 1) {
                            keyAt = 0;
                        } else {
                            keyAt = source.remainingPmts - 1;
                        }
                        source.remainingPmts = keyAt;
                        if (keyAt == 0) {
                            source.output.endTracks();
                            source.tracksEnded = true;
                            return;
                        }
                        return;
                    }
                    keyAt = map.keyAt(index);
                    valueAt = map.valueAt(index);
                    // In mode 2 trackIds is marked with the stream type, while trackPids and
                    // readers always use the PID.
                    pidSet.put(keyAt, true);
                    source.trackPids.put(valueAt, true);
                    output = (ElementaryReader2) values.valueAt(index);
                    if (output != null) {
                        // The shared mode 2 reader was initialised when it was created, so it is
                        // registered here but not initialised again.
                        if (output != source.id3Reader) {
                            output.init(track, source.output, new TrackIdSource(flagsOut, keyAt, 8192, 0));
                        }
                        outputs.put(valueAt, output);
                    }
                    index++;
                    flags = flagsOut;
                }
            }
        }
    }

    /**
     * Empty, like init.
     */
    @Override
    public void initReader(TimeAdjuster2 track, OutputTarget2 descriptor, TrackIdSource context) {
    }

    /**
     * Looks the attribute up by name on this program on every call and enables it; a name that is
     * not an active attribute gives location -1.
     */
    public int enableAttrib(String name) {
        int position = GLES20.glGetAttribLocation(this.handle, name);
        GLES20.glEnableVertexAttribArray(position);
        GlChecks.checkGlError();
        return position;
    }

    /**
     * Kind 0 only: true when other is non-null and both the setup and the visibility at index are
     * equal by Objects.equals, where two nulls count as equal; index must be within both arrays.
     */
    public boolean sameAt(ShaderProgram other, int index) {
        if (other == null || !Objects.equals(((RendererSetup[]) this.slots)[index], ((RendererSetup[]) other.slots)[index]) || !Objects.equals(((VisibilityList[]) this.values)[index], ((VisibilityList[]) other.values)[index])) {
            return false;
        }
        return true;
    }

    /**
     * Kind 1 counterpart, comparing the setup and selection at index with FloatUtil.areEqual.
     */
    public boolean sameAtAlt(ShaderProgram other, int index) {
        if (other == null || !FloatUtil.areEqual(((RendererSetup2[]) this.slots)[index], ((RendererSetup2[]) other.slots)[index]) || !FloatUtil.areEqual(((SelectionEntry[]) this.values)[index], ((SelectionEntry[]) other.values)[index])) {
            return false;
        }
        return true;
    }

    /**
     * Kind 0 reads the RendererSetup array and any other kind the RendererSetup2 array, so this
     * fits only the renderer kinds.
     */
    public boolean isSet(int index) {
        switch (this.kind) {
            case 0:
                return ((RendererSetup[]) this.slots)[index] != null;
            default:
                return ((RendererSetup2[]) this.slots)[index] != null;
        }
    }
}
