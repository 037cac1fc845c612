package unnamed;

/**
 * Exposes the number of logical CPUs available to the current process.
 */
public abstract class CpuInfo {

    /**
     * Read once when the class loads; later changes in available CPUs are not seen.
     */
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
