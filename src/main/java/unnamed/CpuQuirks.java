package unnamed;

/**
 * CPUs that report NEON but must not run the NEON code paths.
 */
public final class CpuQuirks {
    private CpuQuirks() {
    }

    /**
     * No such device is known, so every CPU that reports NEON may use it.
     */
    public static boolean hasNeonBug() {
        return false;
    }
}
