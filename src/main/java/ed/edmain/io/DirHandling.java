package ed.edmain.io;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Folder operations used by the exports.
 */
public class DirHandling {

    /**
     * Copies the folder tree below from into to, creating folders and replacing files that are
     * already there.
     */
    public static void copyDirectory(String from, String to) throws Exception {
        Path source = Paths.get(from);
        Path target = Paths.get(to);
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path dest = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(dest);
                else
                    Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
