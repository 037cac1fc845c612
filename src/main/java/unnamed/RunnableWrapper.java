package unnamed;

/** Rethrows the owner's pending load error, if any. */
public final class RunnableWrapper implements ErrorThrower {

  public final LoaderOwner owner;

  /**
   * @param owner The host whose errors are rethrown.
   */
  public RunnableWrapper(LoaderOwner owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      LoaderOwner owner = this.owner;
      // The loader's error is checked before the owner's stored loadError. Checked exceptions are
      // rethrown as they are, without wrapping.
      owner.loader.maybeThrowError();
      LoadException loadError = owner.loadError;
      if (loadError != null) {
        throw loadError;
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
