/*
 * Pairs a failed outcome with a one-shot resumed flag. The flag is flipped atomically by an Unsafe
 * compare-and-swap on a volatile int whose field offset is looked up once, during class
 * initialization.
 */
package unnamed;

public final class ResumeGuardException extends FailedOutcome {
	public static final long resumedFieldOffset;
	private volatile int _resumed$volatile;

   static {
      try {
         resumedFieldOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ResumeGuardException.class.getDeclaredField("_resumed$volatile"));
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }
	public final boolean tryMarkResumed() {
	      // Returns true only to the single caller that moves the flag from 0 to 1; every later
	      // call sees 1 and gets false.
	      return UnsafeAccess.UNSAFE.compareAndSwapInt(this, resumedFieldOffset, 0, 1);
	   }
	public ResumeGuardException(Throwable exception, boolean handled) {
		super(exception, handled);
	}

	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
