package com.evrotia.kineticcommerce;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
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
                for (String folder : List.of("world", "config", "kubejs")) delete(dir.resolve(folder));
                main = Main.start(dir);
                // Steve is the host, and so the operator, in every test.
                main.exec("login Steve");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return main;
    }

    /** Deletes a folder and all it holds, if it is there. */
    public static void delete(Path folder) throws IOException {
        if (Files.exists(folder)) try (Stream<Path> files = Files.walk(folder)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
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

    /** The README's start in a process of its own, working in dir, fed the console lines; returns what it printed. */
    public static List<String> start(Path dir, String... lines) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "net.minecraft.client.main.Main").directory(dir.toFile())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        List<String> printed = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        if (game.waitFor() != 0) throw new AssertionError("the start failed: " + printed);
        return printed;
    }
}
