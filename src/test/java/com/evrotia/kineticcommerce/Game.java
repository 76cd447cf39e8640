package com.evrotia.kineticcommerce;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/**
 * The one game of the test JVM (the mod loads once), started like the start command in the working directory, which
 * the build sets to the scratch folder target/test-run; Steve is logged in.
 */
public final class Game {
    private static Main main;

    private Game() {
    }

    public static synchronized Main get() {
        if (main == null) {
            try {
                // Like the mod, the start works in the working directory; a new run starts from a new world.
                Path dir = Path.of("");
                for (String folder : List.of("world", "config", "kubejs")) {
                    if (Files.exists(dir.resolve(folder))) try (Stream<Path> files = Files.walk(dir.resolve(folder))) {
                        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    }
                }
                main = Main.start(dir);
                // Steve is the host, and so the operator, in every test.
                main.exec("login Steve");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return main;
    }

    /** Runs console lines and returns what they printed, one entry a line. */
    public static List<String> run(String... lines) {
        Main game = get();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) game.exec(line);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        out.print(printed);
        return printed.lines().toList();
    }
}
