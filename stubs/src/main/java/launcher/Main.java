// The launcher's start: boots the mods on the class path and runs commands, one a line, from a file or standard input.
package launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        try (Session session = Session.start(System.out::println);
             BufferedReader reader = args.length > 0 && !args[0].isEmpty()
                     ? Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)
                     : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                try {
                    session.run(line);
                } catch (RuntimeException e) {
                    System.out.println("error " + e);
                }
            }
        }
        System.exit(0);
    }
}
