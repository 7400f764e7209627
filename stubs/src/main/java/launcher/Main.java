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

    /** Arguments: [--size WIDTHxHEIGHT] [command file]; the window is 960 by 540 scaled pixels unless set. */
    public static void main(String[] args) throws Exception {
        int width = 960;
        int height = 540;
        String file = "";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--size")) {
                String[] size = args[++i].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            } else {
                file = args[i];
            }
        }
        try (Session session = Session.start(System.out::println, width, height);
             BufferedReader reader = !file.isEmpty()
                     ? Files.newBufferedReader(Path.of(file), StandardCharsets.UTF_8)
                     : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                try {
                    session.run(line);
                } catch (RuntimeException e) {
                    System.out.println("error " + e);
                    e.printStackTrace();
                }
            }
        }
        System.exit(0);
    }
}
