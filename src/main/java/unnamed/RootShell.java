package unnamed;

/** Shell commands run as root through su. */
public final class RootShell {
    /** The command's output, or "" when it fails or times out. */
    public static String runForOutput(String command) {
        return OverlayInstaller.runRootCommandWithTimeout(command);
    }

    /** Whether the command ran and exited with status 0. */
    public static boolean run(String command) {
        try {
            return Runtime.getRuntime().exec(new String[]{"su", "-c", command}).waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
