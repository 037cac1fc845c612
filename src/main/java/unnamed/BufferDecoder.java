/*
 * Runs decoding on a separate thread, handing fixed pools of input and output buffers back and
 * forth between a caller and that thread. The caller dequeues a free input buffer, fills it and
 * queues it. decodeNext waits until an input is queued and an output buffer is free, decodes one
 * into the other, and queues the output for dequeueOutputBuffer unless a flush or the start time
 * says to drop it. release(OutputBuffer) or release(SecureOutputBuffer) pushes a finished output
 * back onto the free stack. The pools, both queues, the flushed flag, the stored exception and the
 * start time are read and written only while holding lock. The type field, fixed by the
 * constructor used, routes every public call to either the plain-buffer path or the secure-buffer
 * path.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class BufferDecoder implements MediaDecoder, QueueingDecoder {
	/**
	 * Started at the end of either constructor. release joins it, so release blocks until this
	 * thread ends.
	 */
	public final Thread decodeThread;

	/**
	 * Free input buffers, used as a stack: slots 0 to availableInputBufferCount - 1 hold buffers
	 * ready to hand out. Dequeueing pops the top slot; flush and decodeNext push buffers back. The
	 * constructor fills the caller's array with new buffers, so the array's length sets the pool
	 * size.
	 */
	public final Object[] availableInputBuffers;
	/**
	 * Free output buffers, used as a stack: decodeNext pops one per decode, and the release
	 * methods push one back.
	 */
	public final Object[] availableOutputBuffers;

	public int availableInputBufferCount;
	public int availableOutputBufferCount;

	/**
	 * The single input buffer the caller holds between dequeueing and queueing it, or null when it
	 * holds none. Dequeueing fails its state check while this is set. Queueing requires the
	 * argument to be this exact buffer.
	 */
	public Object dequeuedInputBuffer;
	/**
	 * Stored by decodeNext when decoding fails. Once set, every dequeue and queue call throws it
	 * again. No method here clears it.
	 */
	public Exception exception;

	/**
	 * Set by flush and read-then-cleared by decodeNext, so only the first input decoded after a
	 * flush gets decodeOnly true. It also lets setOutputStartTimeUs pass its check while buffers
	 * are out. If it is set while a decode is running, that output is released instead of queued.
	 */
	public boolean flushed;

	// 0 works on InputBuffer/OutputBuffer, any other value on SecureInputBuffer/SecureOutputBuffer
	public final int type;
    /**
     * Monitor that guards all shared state. It also carries the wait/notify handshake between the
     * queueing and release calls and decodeNext.
     */
    public final Object lock;
    /**
     * Set only by release. Once set, decodeNext stops waiting and returns false, even if inputs
     * are still queued.
     */
    public boolean released;
    /**
     * Inputs with timeUs below this are still decoded, but their outputs are marked
     * shouldBeSkipped and released instead of queued. The initial value counts as no start time,
     * because isAtOrAfterStartTime then returns true for any time.
     */
    public long outputStartTimeUs;
    /**
     * Inputs the caller has queued, taken by decodeNext in first-in, first-out order.
     */
    public final ArrayDeque queuedInputBuffers;
    /**
     * Decoded outputs in decode order; each dequeueOutputBuffer call returns the oldest one.
     */
    public final ArrayDeque queuedOutputBuffers;

	/**
	 * Replaces each slot of both arrays with a fresh buffer from the abstract create methods, then
	 * starts the decode thread only after every field is assigned. The create methods run inside
	 * this constructor, before the subclass's own field initialisers have run.
	 */
	public BufferDecoder(InputBuffer[] inputBuffers, OutputBuffer[] outputBuffers) {
        type = 0;
        lock = new Object();
        outputStartTimeUs = -9223372036854775807L;
        queuedInputBuffers = new ArrayDeque<>();
        queuedOutputBuffers = new ArrayDeque<>();
        availableInputBuffers = inputBuffers;
        availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < availableInputBufferCount; i++) {
            availableInputBuffers[i] = createInputBuffer();
        }
        availableOutputBuffers = outputBuffers;
        availableOutputBufferCount = outputBuffers.length;
        for (int i = 0; i < availableOutputBufferCount; i++) {
            availableOutputBuffers[i] = createOutputBuffer();
        }
        decodeThread = new DecoderThread(this, 0);
        decodeThread.start();
    }

	/**
	 * Same steps as the plain constructor, but it sets type to 1 and builds buffers with the
	 * secure create methods.
	 */
	public BufferDecoder(SecureInputBuffer[] inputBuffers, SecureOutputBuffer[] outputBuffers) {
        type = 1;
        lock = new Object();
        outputStartTimeUs = -9223372036854775807L;
        queuedInputBuffers = new ArrayDeque<>();
        queuedOutputBuffers = new ArrayDeque<>();
        availableInputBuffers = inputBuffers;
        availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < availableInputBufferCount; i++) {
            availableInputBuffers[i] = createSecureInputBuffer();
        }
        availableOutputBuffers = outputBuffers;
        availableOutputBufferCount = outputBuffers.length;
        for (int i = 0; i < availableOutputBufferCount; i++) {
            availableOutputBuffers[i] = createSecureOutputBuffer();
        }
        decodeThread = new DecoderThread(this, 1);
        decodeThread.start();
    }

	public abstract InputBuffer createInputBuffer();

	public abstract SecureInputBuffer createSecureInputBuffer();

	public abstract OutputBuffer createOutputBuffer();

	public abstract SecureOutputBuffer createSecureOutputBuffer();

	public abstract DecodingException decode(InputBuffer inputBuffer, OutputBuffer outputBuffer, boolean decodeOnly);

	public abstract DecodingException decodeSecure(SecureInputBuffer secureBuffer, SecureOutputBuffer outputBuffer, boolean decodeOnly);

	public abstract DecodingException createDecodeException(Throwable cause);

	public abstract DecodingException createSecureDecodeException(Throwable cause);

	private void updateStartTime(long timeUs) {
        synchronized (lock) {
            // Allowed only when every input buffer is free, or after a flush. For example, with 4
            // buffers and one dequeued, the count is 3 and the check fails unless flushed is set.
            SharedHelpers.checkState(availableInputBufferCount == availableInputBuffers.length || flushed);
            outputStartTimeUs = timeUs;
        }
    }

	/**
	 * Returns the top free input buffer, or null when all are in use. A stored decode failure is
	 * thrown first. Throwables, checked or not, leave through sneakyThrow without being wrapped.
	 */
	@Override
	public final Object dequeueInputBuffer() {
		try {
			switch (type) {
				case 0:
					return dequeueInputBufferInternal();
				default:
					SecureInputBuffer inputBuffer;
					synchronized (lock) {
						DecodingException exception = (DecodingException) this.exception;
						if (exception != null) {
							throw exception;
						}
						// Only one input buffer may be held at a time.
						LegacyChecks.checkState(dequeuedInputBuffer == null);
						int count = availableInputBufferCount;
						inputBuffer = null;
						// With no free buffer, dequeuedInputBuffer is set to null, so a later
						// dequeue still passes the state check.
						if (count != 0) {
							SecureInputBuffer[] buffers = (SecureInputBuffer[]) availableInputBuffers;
							availableInputBufferCount = count - 1;
							inputBuffer = buffers[availableInputBufferCount];
						}
						dequeuedInputBuffer = inputBuffer;
					}
					return inputBuffer;
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Always delegates to the plain path, whatever the type.
	 */
	@Override
	public void queueInputBuffer(SampleInputBuffer sampleBuffer) {
		queueInputBufferInternal(sampleBuffer);
	}

	/**
	 * Always delegates to the secure path, whatever the type.
	 */
	@Override
	public void queueSecureInputBuffer(SizedBuffer sizedBuffer) {
		queueSecureInputBufferInternal(sizedBuffer);
	}

	/**
	 * Returns the oldest decoded output, or null when none is ready. A stored decode failure is
	 * thrown instead.
	 */
	@Override
	public final Object dequeueOutputBuffer() {
		switch (type) {
			case 0:
				return dequeueOutputBufferInternal();
			default:
				return dequeueSecureOutputBuffer();
		}
	}

	/**
	 * Sets the start time used for skipping, under the same state rule as updateStartTime.
	 */
	@Override
	public final void setOutputStartTimeUs(long timeUs) {
		switch (type) {
			case 0:
				updateStartTime(timeUs);
				return;
			default:
				synchronized (lock) {
                    LegacyChecks.checkState(availableInputBufferCount == availableInputBuffers.length || flushed);
                    outputStartTimeUs = timeUs;
                }
				return;
		}
	}

	/**
	 * Clears the held input and all queued inputs and pushes them back onto the free stack, and
	 * calls release on every queued output. The flushed flag is set so the next decode gets
	 * decodeOnly true, and an output being decoded at that moment is released rather than queued.
	 */
	@Override
	public final void flush() {
		switch (type) {
            case 0:
                flushInternal();
                return;
            default:
                synchronized (lock) {
                    flushed = true;
                    // A buffer that was dequeued but not yet queued is reclaimed too, so the
                    // caller must dequeue again after flushing.
                    Object pending = dequeuedInputBuffer;
                    if (pending != null) {
                        SecureInputBuffer inputBuffer = (SecureInputBuffer) pending;
                        inputBuffer.clear();
                        SecureInputBuffer[] buffers = (SecureInputBuffer[]) availableInputBuffers;
                        int index = availableInputBufferCount;
                        availableInputBufferCount = index + 1;
                        buffers[index] = inputBuffer;
                        dequeuedInputBuffer = null;
                    }
                    while (!queuedInputBuffers.isEmpty()) {
                        SecureInputBuffer queued = (SecureInputBuffer) queuedInputBuffers.removeFirst();
                        queued.clear();
                        SecureInputBuffer[] buffers = (SecureInputBuffer[]) availableInputBuffers;
                        int index = availableInputBufferCount;
                        availableInputBufferCount = index + 1;
                        buffers[index] = queued;
                    }
                    while (!queuedOutputBuffers.isEmpty()) {
                        ((SecureOutputBuffer) queuedOutputBuffers.removeFirst()).release();
                    }
                }
        }
	}

	/**
	 * Plain-buffer twin of the secure branch of flush, with the same steps.
	 */
	private void flushInternal() {
        synchronized (lock) {
            flushed = true;
            Object pending = dequeuedInputBuffer;
            if (pending != null) {
                InputBuffer inputBuffer = (InputBuffer) pending;
                inputBuffer.clear();
                InputBuffer[] buffers = (InputBuffer[]) availableInputBuffers;
                int index = availableInputBufferCount;
                availableInputBufferCount = index + 1;
                buffers[index] = inputBuffer;
                dequeuedInputBuffer = null;
            }
            while (!queuedInputBuffers.isEmpty()) {
                InputBuffer queued = (InputBuffer) queuedInputBuffers.removeFirst();
                queued.clear();
                InputBuffer[] buffers = (InputBuffer[]) availableInputBuffers;
                int index = availableInputBufferCount;
                availableInputBufferCount = index + 1;
                buffers[index] = queued;
            }
            while (!queuedOutputBuffers.isEmpty()) {
                ((OutputBuffer) queuedOutputBuffers.removeFirst()).release();
            }
        }
    }

	/**
	 * Sets released and wakes the decode thread, then waits on join until the thread ends. If
	 * interrupted while waiting, it restores the interrupt flag and returns without waiting
	 * further.
	 */
	@Override
	public final void release() {
		switch (type) {
            case 0:
                releaseInternal();
                return;
            default:
                synchronized (lock) {
                    released = true;
                    lock.notify();
                }
                try {
                    ((DecoderThread) decodeThread).join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
        }
	}

	/**
	 * Plain-buffer twin of the secure branch of release.
	 */
	private void releaseInternal() {
        synchronized (lock) {
            released = true;
            lock.notify();
        }
        try {
            ((DecoderThread) decodeThread).join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

	/**
	 * Clears the output and pushes it onto the free stack. If an input is waiting, it wakes
	 * decodeNext, because a free output was the missing condition.
	 */
	public void release(SecureOutputBuffer outputBuffer) {
		synchronized (lock) {
			outputBuffer.clear();
			SecureOutputBuffer[] buffers = (SecureOutputBuffer[]) availableOutputBuffers;
			int index = availableOutputBufferCount;
			availableOutputBufferCount = index + 1;
			buffers[index] = outputBuffer;
			if (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0) {
				lock.notify();
			}
		}
	}

	/**
	 * True when no start time is set or timeUs has reached it. For example, with a start of 1000,
	 * 999 gives false and 1000 gives true.
	 */
	public final boolean isAtOrAfterStartTime(long timeUs) {
		switch (type) {
			case 0:
				return isAtOrAfterStartTimeInternal(timeUs);
			default:
				synchronized (lock) {
                    long startTimeUs = outputStartTimeUs;
                    return startTimeUs == -9223372036854775807L || timeUs >= startTimeUs;
                }
		}
	}

	/**
	 * One decode step. Under lock it waits until release is called, or until an input is queued
	 * and an output is free, then takes one of each. It decodes outside the lock, then queues or
	 * releases the output and pushes the input back onto the free stack. Returns false when
	 * released, or after storing a decode failure; otherwise true.
	 */
	public final boolean decodeNext() throws InterruptedException {
		switch (type) {
			case 0:
				return decodeSingleBuffer();
			default:
				SecureInputBuffer inputBuffer;
				SecureOutputBuffer outputBuffer;
				boolean decodeOnly;
				synchronized (lock) {
					while (true) {
						boolean isReleased = released;
						// Both an input to read and an output to write into are needed. The wait
						// sits in a loop, so any wakeup checks the conditions again.
						if (isReleased || (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0)) {
							break;
						}
						lock.wait();
					}
					// Release takes priority over queued work.
					if (released) {
						return false;
					}
					inputBuffer = (SecureInputBuffer) queuedInputBuffers.removeFirst();
					SecureOutputBuffer[] buffers = (SecureOutputBuffer[]) availableOutputBuffers;
					int index = availableOutputBufferCount - 1;
					availableOutputBufferCount = index;
					outputBuffer = buffers[index];
					// The flush flag is used up here, so only the first input after a flush
					// decodes with decodeOnly true.
					decodeOnly = flushed;
					flushed = false;
				}
				DecodingException decodeSecure;
				// An input with flag 4 is not decoded; that flag is the only thing copied to the
				// output.
				if (inputBuffer.hasFlag(4)) {
					outputBuffer.addFlag(4);
				} else {
					// The timestamp carries over to the output, and so does flag 134217728 when it
					// is present.
					outputBuffer.timeUs = inputBuffer.timeUs;
					if (inputBuffer.hasFlag(134217728)) {
						outputBuffer.addFlag(134217728);
					}
					// Inputs before the start time are still decoded, but their outputs are marked
					// to be released below.
					if (!isAtOrAfterStartTime(inputBuffer.timeUs)) {
						outputBuffer.shouldBeSkipped = true;
					}
					// Runtime exceptions and out-of-memory errors from the subclass become a
					// stored failure through createSecureDecodeException, instead of escaping
					// decodeNext.
					try {
						decodeSecure = decodeSecure(inputBuffer, outputBuffer, decodeOnly);
					} catch (RuntimeException e) {
						decodeSecure = createSecureDecodeException(e);
					} catch (OutOfMemoryError e2) {
						decodeSecure = createSecureDecodeException(e2);
					}
					// The stored failure reaches the caller on its next dequeue or queue call.
					if (decodeSecure != null) {
						synchronized (lock) {
							exception = decodeSecure;
						}
						return false;
					}
				}
				synchronized (lock) {
					// A flush during decoding means this output came from discarded input, so it
					// is released. flushed stays set, so the next input also decodes with
					// decodeOnly true.
					if (flushed) {
						outputBuffer.release();
					} else if (outputBuffer.shouldBeSkipped) {
						outputBuffer.release();
					} else {
						queuedOutputBuffers.addLast(outputBuffer);
					}
					// The input is cleared and pushed back so the caller can dequeue it again.
					inputBuffer.clear();
					SecureInputBuffer[] buffers = (SecureInputBuffer[]) availableInputBuffers;
					int index = availableInputBufferCount;
					availableInputBufferCount = index + 1;
					buffers[index] = inputBuffer;
				}
				return true;
		}
	}

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable, checked ones included, is thrown unchanged.
        // The return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

    /**
     * Plain-path twin of the secure start-time check.
     */
    private boolean isAtOrAfterStartTimeInternal(long timeUs) {
        synchronized (lock) {
            long startTimeUs = outputStartTimeUs;
            return startTimeUs == -9223372036854775807L || timeUs >= startTimeUs;
        }
    }

	/**
	 * Plain-buffer version of decodeNext: same waiting, flag copying, skipping and requeueing, but
	 * using decode and createDecodeException.
	 */
	private boolean decodeSingleBuffer() throws InterruptedException {
        InputBuffer inputBuffer;
        OutputBuffer outputBuffer;
        boolean decodeOnly;
        synchronized (lock) {
            while (!released) {
                if (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0) {
                    break;
                }
                lock.wait();
            }
            if (released) {
                return false;
            }
            inputBuffer = (InputBuffer) queuedInputBuffers.removeFirst();
            OutputBuffer[] buffers = (OutputBuffer[]) availableOutputBuffers;
            int index = availableOutputBufferCount - 1;
            availableOutputBufferCount = index;
            outputBuffer = buffers[index];
            decodeOnly = flushed;
            flushed = false;
        }
        DecodingException exception;
        if (inputBuffer.hasFlag(4)) {
            outputBuffer.addFlag(4);
        } else {
            outputBuffer.timeUs = inputBuffer.timeUs;
            if (inputBuffer.hasFlag(134217728)) {
                outputBuffer.addFlag(134217728);
            }
            if (!isAtOrAfterStartTime(inputBuffer.timeUs)) {
                outputBuffer.shouldBeSkipped = true;
            }
            try {
                exception = decode(inputBuffer, outputBuffer, decodeOnly);
            } catch (RuntimeException e) {
                exception = createDecodeException(e);
            } catch (OutOfMemoryError e2) {
                exception = createDecodeException(e2);
            }
            if (exception != null) {
                synchronized (lock) {
                    this.exception = exception;
                }
                return false;
            }
        }
        synchronized (lock) {
            if (flushed) {
                outputBuffer.release();
            } else if (outputBuffer.shouldBeSkipped) {
                outputBuffer.release();
            } else {
                queuedOutputBuffers.addLast(outputBuffer);
            }
            inputBuffer.clear();
            InputBuffer[] buffers = (InputBuffer[]) availableInputBuffers;
            int index = availableInputBufferCount;
            availableInputBufferCount = index + 1;
            buffers[index] = inputBuffer;
        }
        return true;
    }

    /**
     * Plain-buffer twin of the secure branch of dequeueInputBuffer.
     */
    private Object dequeueInputBufferInternal() {
        try {
            InputBuffer inputBuffer;
            synchronized (lock) {
                DecodingException exception = (DecodingException) this.exception;
                if (exception != null) {
                    throw exception;
                }
                SharedHelpers.checkState(dequeuedInputBuffer == null);
                InputBuffer[] buffers = (InputBuffer[]) availableInputBuffers;
                inputBuffer = null;
                if (availableInputBufferCount != 0) {
                    availableInputBufferCount--;
                    inputBuffer = buffers[availableInputBufferCount];
                }
                dequeuedInputBuffer = inputBuffer;
            }
            return inputBuffer;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Moves the held input to the back of the decode queue and wakes decodeNext if an output is
     * free. A stored failure is thrown first. The argument must be the buffer most recently
     * returned by dequeueInputBuffer.
     */
    public void queueInputBufferInternal(InputBuffer inputBuffer) {
        try {
            synchronized (lock) {
                DecodingException exception = (DecodingException) this.exception;
                if (exception != null) {
                    throw exception;
                }
                SharedHelpers.checkArgument(inputBuffer == dequeuedInputBuffer);
                queuedInputBuffers.addLast(inputBuffer);
                if (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0) {
                    lock.notify();
                }
                // Cleared after queueing so the next dequeue passes its state check.
                dequeuedInputBuffer = null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Secure twin of queueInputBufferInternal, with the same checks and wakeup.
     */
    public void queueSecureInputBufferInternal(SecureInputBuffer inputBuffer) {
        try {
            synchronized (lock) {
                DecodingException exception = (DecodingException) this.exception;
                if (exception != null) {
                    throw exception;
                }
                LegacyChecks.checkArgument(inputBuffer == dequeuedInputBuffer);
                queuedInputBuffers.addLast(inputBuffer);
                if (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0) {
                    lock.notify();
                }
                dequeuedInputBuffer = null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Plain twin of release(SecureOutputBuffer).
     */
    public void release(OutputBuffer outputBuffer) {
        synchronized (lock) {
            outputBuffer.clear();

            OutputBuffer[] buffers = (OutputBuffer[]) availableOutputBuffers;
            int index = availableOutputBufferCount;
            availableOutputBufferCount = index + 1;
            buffers[index] = outputBuffer;
            if (!queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0) {
                lock.notify();
            }
        }
    }

    /**
     * Plain twin of dequeueSecureOutputBuffer.
     */
    public OutputBuffer dequeueOutputBufferInternal() {
        try {
            synchronized (lock) {
                DecodingException exception = (DecodingException) this.exception;
                if (exception != null) {
                    throw exception;
                }
                OutputBuffer outputBuffer = null;
                if (!queuedOutputBuffers.isEmpty()) {
                    outputBuffer = (OutputBuffer) queuedOutputBuffers.removeFirst();
                }
                return outputBuffer;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * A stored failure is thrown before anything else, even when outputs are still queued.
     * Otherwise it returns the oldest output, or null.
     */
    public SecureOutputBuffer dequeueSecureOutputBuffer() {
        try {
            synchronized (lock) {
                DecodingException exception = (DecodingException) this.exception;
                if (exception != null) {
                    throw exception;
                }
                SecureOutputBuffer outputBuffer = null;
                if (!queuedOutputBuffers.isEmpty()) {
                    outputBuffer = (SecureOutputBuffer) queuedOutputBuffers.removeFirst();
                }
                return outputBuffer;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

}
