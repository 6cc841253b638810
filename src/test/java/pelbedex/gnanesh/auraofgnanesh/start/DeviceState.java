package pelbedex.gnanesh.auraofgnanesh.start;

import android.app.Application;
import android.os.Environment;

import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The phone's storage between two README runs: each run of Robolectric starts on empty storage, so the
 * start command keeps the Downloads folder and the app's shared_prefs in target/device/, and the host
 * command puts them back before it loads the module, with the system properties that the app set through
 * the su stand-in (its su-props.txt beside su's log).
 */
public final class DeviceState {
    private static final File DIR = new File("target/device");

    private DeviceState() {
    }

    static void save(Application app) throws IOException {
        copy(downloads(), new File(DIR, "Download"));
        copy(new File(app.getDataDir(), "shared_prefs"), new File(DIR, "shared_prefs"));
    }

    public static void restore(Application app) throws IOException {
        copy(new File(DIR, "Download"), downloads());
        copy(new File(DIR, "shared_prefs"), new File(app.getDataDir(), "shared_prefs"));
        File props = new File(new File(System.getenv().getOrDefault("SU_LOG", "target/su.log")).getParentFile(), "su-props.txt");
        if (props.isFile()) {
            for (String line : Files.readAllLines(props.toPath())) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    ShadowSystemProperties.override(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        }
    }

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private static void copy(File from, File to) throws IOException {
        if (!from.isDirectory()) {
            return;
        }
        try (Stream<Path> files = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
