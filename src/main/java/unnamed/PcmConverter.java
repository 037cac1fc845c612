/*
 * Audio processor that rewrites incoming samples of several input encodings into two-byte samples
 * tagged as encoding 2. configure accepts the supported encodings and sets the output format.
 * queueInput then sizes an output buffer from the input byte count, converts each sample with
 * absolute reads, marks the input fully consumed and flips the output for reading. Both steps
 * branch on the input encoding, so their supported sets must agree.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmConverter extends AudioProcessor {

    @Override
    public final StreamFormat configure(StreamFormat format) throws UnsupportedFormatException {
        int encoding = format.encoding;
        if (encoding == 3 || encoding == 2 || encoding == 268435456 || encoding == 21 || encoding == 1342177280 || encoding == 22 || encoding == 1610612736 || encoding == 4) {
            // Input already in encoding 2 returns StreamFormat.UNSET rather than a format; the
            // others keep sample rate and channel count and switch to encoding 2.
            return encoding != 2 ? new StreamFormat(format.sampleRate, format.channelCount, 2) : StreamFormat.UNSET;
        }
        // Any other encoding is rejected here, before queueInput can see it.
        throw new UnsupportedFormatException(format);
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int outputSize;
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        // Output size per encoding: one-byte samples double (100 → 200), three-byte samples keep
        // two of three bytes (99 → 66), four-byte samples halve, and two-byte samples keep their
        // length.
        int inputSize = limit - position;
        int encoding = inputFormat.encoding;
        if (encoding != 3) {
            if (encoding != 4) {
                if (encoding != 21) {
                    if (encoding != 22) {
                        if (encoding != 268435456) {
                            if (encoding != 1342177280) {
                                if (encoding != 1610612736) {
                                    // An encoding outside the handled set goes to
                                    // PlatformFacade.fail() and returns without producing output.
                                    PlatformFacade.fail();
                                    return;
                                }
                                outputSize = inputSize / 2;
                            } else {
                                outputSize = (inputSize / 3) * 2;
                            }
                        } else {
                            outputSize = inputSize;
                        }
                    } else {
                        outputSize = inputSize / 2;
                    }
                } else {
                    outputSize = (inputSize / 3) * 2;
                }
            } else {
                outputSize = inputSize / 2;
            }
        } else {
            outputSize = inputSize * 2;
        }
        ByteBuffer output = replaceOutputBuffer(outputSize);
        int inputEncoding = inputFormat.encoding;
        if (inputEncoding != 3) {
            if (inputEncoding != 4) {
                if (inputEncoding != 21) {
                    if (inputEncoding != 22) {
                        if (inputEncoding != 268435456) {
                            if (inputEncoding != 1342177280) {
                                if (inputEncoding != 1610612736) {
                                    PlatformFacade.fail();
                                    return;
                                }
                                int index = position;
                                while (index < limit) {
                                    // Takes the second and then the first byte of each 4-byte
                                    // group and drops the rest.
                                    output.put(byteBuffer.get(index + 1));
                                    output.put(byteBuffer.get(index));
                                    index += 4;
                                }
                            } else {
                                int index = position;
                                while (index < limit) {
                                    // Takes bytes 1 then 0 of each 3-byte group, dropping byte 2.
                                    output.put(byteBuffer.get(index + 1));
                                    output.put(byteBuffer.get(index));
                                    index += 3;
                                }
                            }
                        } else {
                            int index = position;
                            while (index < limit) {
                                // Swaps the two bytes of each sample.
                                output.put(byteBuffer.get(index + 1));
                                output.put(byteBuffer.get(index));
                                index += 2;
                            }
                        }
                    } else {
                        int index = position;
                        while (index < limit) {
                            // Keeps the last two bytes of each 4-byte group in their order.
                            output.put(byteBuffer.get(index + 2));
                            output.put(byteBuffer.get(index + 3));
                            index += 4;
                        }
                    }
                } else {
                    int index = position;
                    while (index < limit) {
                        // Keeps the last two bytes of each 3-byte group in their order.
                        output.put(byteBuffer.get(index + 1));
                        output.put(byteBuffer.get(index + 2));
                        index += 3;
                    }
                }
            } else {
                int index = position;
                while (index < limit) {
                    // Clamps to [-1, 1] and scales: 0.5f gives 16383 (0x3FFF), written as 0xFF
                    // then 0x3F; 2.0f clamps to 32767.
                    short sample = (short) ((int) (FloatUtil.clamp(byteBuffer.getFloat(index), -1.0f, 1.0f) * 32767.0f));
                    output.put((byte) (sample & 255));
                    output.put((byte) ((sample >> 8) & 255));
                    index += 4;
                }
            }
        } else {
            int index = position;
            while (index < limit) {
                output.put((byte) 0);
                // The unsigned byte minus 128 becomes the high byte over a zero low byte: 255 →
                // 127, 0 → -128 (0x80).
                output.put((byte) ((byteBuffer.get(index) & 255) - 128));
                index++;
            }
        }
        ((Buffer) byteBuffer).position(byteBuffer.limit());
        ((Buffer) output).flip();
    }
}
