/*
 * Integration tests for the /itapi kit commands: each test starts a Server on the plugin.jar jar,
 * sends chat and console lines through run, and checks the printed text, the held items or the
 * files under plugins/ItemAPI. The plugins folder is emptied before each test and the server
 * stopped after it; output is reset at each run call. Here start itself joins Steve and makes him
 * an operator, startWithFood adds a saved two-apple kit, and writeKit puts kit files on disk
 * before or after start. One test reaches the plugin's public static kitManager by reflection.
 */
package me.baks.iapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ItemAPI as the stand-in server loads it from its jar, driven through the server's console. */
class ItemApiIT {
    private static final Path DATA = Paths.get("plugins", "ItemAPI");
    /**
     * Start of the help header as Steve sees it, with his prefix and the colour codes.
     */
    private static final String HELP = "[Steve] \u00a73===============\u00a7f[\u00a7dItemAPI commands";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void cleanServerFolder() throws IOException {
        if (Files.exists(Paths.get("plugins"))) {
            try (Stream<Path> paths = Files.walk(Paths.get("plugins"))) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    /** Starts the server with the operator Steve online. */
    private void start() throws Exception {
        server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), System.getProperty("plugin.jar"));
        // Steve is online and an operator before any test line runs.
        run("join Steve", "op Steve");
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Starts the server and has Steve make the kit "food" of two apples. */
    private void startWithFood() throws Exception {
        start();
        // Creating the kit leaves Steve's two apples in place, so each later get adds two more.
        run("give Steve APPLE 2", "chat Steve /itapi create food");
    }

    private void writeKit(String name, String type) throws IOException {
        Files.createDirectories(DATA.resolve("Items"));
        // The type string goes straight into the YAML after "type: ", so a caller can append
        // further lines, as the restart test does for meta.
        Files.write(DATA.resolve("Items/" + name + ".yml"), ("Items:\n- ==: org.bukkit.inventory.ItemStack\n  type: " + type + "\n").getBytes());
    }

    @Test
    void startAnswersWithItsDefaultsAndLoadsKitFiles() throws Exception {
        writeKit("old", "BREAD");
        start();
        assertTrue(Files.exists(DATA.resolve("config.yml")));
        // No arguments print the help.
        assertTrue(run("chat Steve /itapi").startsWith(HELP));
        run("chat Steve /itapi get old");
        assertEquals("Steve holds BREAD x1\n", run("hand Steve"));
    }

    @Test
    void helpForOtherArgumentCounts() throws Exception {
        start();
        String help = run("chat Steve /itapi a b c d");
        // Four arguments match no subcommand and also print the help.
        assertTrue(help.startsWith(HELP) && help.contains("/itapi reload"), help);
    }

    @Test
    void createAndGet() throws Exception {
        startWithFood();
        assertTrue(new String(Files.readAllBytes(DATA.resolve("Items/food.yml"))).contains("type: APPLE"));
        assertTrue(run("chat Steve /itapi get food").startsWith("[Steve] \u00a7aDone!\n"));
        // 2 kept + 2 from the kit = APPLE x4.
        assertEquals("Steve holds APPLE x4\n", run("hand Steve"));
    }

    @Test
    void getForAnotherPlayer() throws Exception {
        startWithFood();
        // "al" finds Alex as a name prefix, ignoring case.
        assertTrue(run("join Alex", "chat Steve /itapi get food al").contains("[Steve] \u00a7aDone!"));
        assertEquals("Alex holds APPLE x2\n", run("hand Alex"));
    }

    @Test
    void getFromTheConsole() throws Exception {
        startWithFood();
        // The Done! line follows "Alex joined" and carries no player prefix, since the console
        // sent the command.
        assertTrue(run("join Alex", "itapi get food Alex").contains("\n\u00a7aDone!\n"));
        assertEquals("Alex holds APPLE x2\n", run("hand Alex"));
    }

    @Test
    void remove() throws Exception {
        startWithFood();
        assertTrue(run("chat Steve /itapi remove food").contains("Done!"));
        assertFalse(Files.exists(DATA.resolve("Items/food.yml")));
        // The second remove finds no kit, since the first deleted both kit and file.
        assertTrue(run("chat Steve /itapi remove food").contains("Kit not found!"));
    }

    @Test
    void list() throws Exception {
        startWithFood();
        // Entries are numbered from 1, with colour codes around the number and the file name.
        assertTrue(run("chat Steve /itapi list").contains("[Steve] \u00a721. \u00a7ffood.yml"));
    }

    @Test
    void reloadLoadsNewKitFiles() throws Exception {
        start();
        writeKit("bread", "BREAD");
        // A kit file written after start is unknown until reload rereads the folder.
        assertTrue(run("chat Steve /itapi get bread").contains("Kit not found!"));
        assertTrue(run("chat Steve /itapi reload").contains("List of items rebooted"));
        run("chat Steve /itapi get bread");
        assertEquals("Steve holds BREAD x1\n", run("hand Steve"));
    }

    @Test
    void kitsSurviveARestartWithTheirMeta() throws Exception {
        // Extra lines after the type nest a meta section with name, enchantment and lore under the
        // item.
        writeKit("named", "DIAMOND_SWORD\n  meta:\n    display-name: Blade\n    enchants:\n      sharpness: 7\n    lore:\n    - old");
        start();
        // Steve then holds the named sword and three apples, which become the kit gear.
        run("chat Steve /itapi get named", "give Steve APPLE 3", "chat Steve /itapi create gear");
        server.stop();
        start();
        run("join Alex", "chat Steve /itapi get gear Alex");
        // After the restart the kit still carries the name, lore and enchantment.
        assertEquals("Alex holds DIAMOND_SWORD x1 {display-name=Blade, lore=[old], enchants={sharpness=7}}\n", run("hand Alex"));
    }

    @Test
    void publicKitCallsThroughMainKitManager() throws Exception {
        start();
        // kitManager is a public static field, so get(null) reads it without a plugin instance.
        Object manager = server.getPlugin("ItemAPI").getClass().getField("kitManager").get(null);
        Class<?> type = manager.getClass();
        ItemStack[] items = {new ItemStack(Material.STONE, 3), new ItemStack(Material.APPLE)};
        // Trace: createKit returns true, getKit gives a list equal to the two stacks, getFirstItem
        // the stone stack; after removeKit returns true both lookups give null.
        assertEquals(true, type.getMethod("createKit", String.class, ItemStack[].class).invoke(manager, "api", items));
        assertEquals(Arrays.asList(items), type.getMethod("getKit", String.class).invoke(manager, "api"));
        assertEquals(items[0], type.getMethod("getFirstItem", String.class).invoke(manager, "api"));
        assertEquals(true, type.getMethod("removeKit", String.class).invoke(manager, "api"));
        assertNull(type.getMethod("getKit", String.class).invoke(manager, "api"));
        assertNull(type.getMethod("getFirstItem", String.class).invoke(manager, "api"));
    }

    @Test
    void kitRules() throws Exception {
        start();
        assertTrue(run("chat Steve /itapi create food").contains("Error!"));
        // An empty inventory gives Error! and writes no file.
        assertFalse(Files.exists(DATA.resolve("Items/food.yml")));
        run("give Steve APPLE", "chat Steve /itapi create food", "give Steve STONE");
        assertTrue(run("chat Steve /itapi create food").contains("Error!"));
        // An existing kit name is refused, so food.yml does not gain the stone given later.
        assertFalse(new String(Files.readAllBytes(DATA.resolve("Items/food.yml"))).contains("STONE"));
        assertTrue(run("chat Steve /itapi get nothing").contains("Kit not found!"));
        assertTrue(run("itapi get nothing Steve").contains("Kit not found!"));
        assertTrue(run("chat Steve /itapi get food Nobody").contains("Player not found!"));
        // Chat and console report a missing kit and a missing player the same way.
        assertTrue(run("itapi get food Nobody").contains("Player not found!"));
        run("join Alex", "give Alex APPLE");
        // Alex, not an operator, gets only the bare "/itapi" line, and no kit file is written.
        assertEquals("[Alex] /itapi\n", run("chat Alex /itapi create mine"));
        assertFalse(Files.exists(DATA.resolve("Items/mine.yml")));
        run("give Steve DIAMOND_SWORD 34");
        // After the 34 swords, the kit's apple is dropped in the world at the printed location.
        assertTrue(run("chat Steve /itapi get food").contains("Dropped APPLE x1 at 0.0, 67.0, 0.0"));
    }

    @Test
    void kitsReadFromFilesWithoutLoadIntoMemory() throws Exception {
        Files.createDirectories(DATA);
        // A config written before start turns off in-memory kits, so even bread.yml, written after
        // start, is found by get.
        Files.write(DATA.resolve("config.yml"), "LoadIntoMemory: false\n".getBytes());
        startWithFood();
        writeKit("bread", "BREAD");
        run("chat Steve /itapi get bread", "chat Steve /itapi get food");
        // The bread goes to another slot; the two apples join Steve's own two as APPLE x4.
        assertEquals("Steve holds APPLE x4\n", run("hand Steve"));
        assertTrue(run("chat Steve /itapi remove bread").contains("Done!"));
        assertTrue(run("chat Steve /itapi get bread").contains("Kit not found!"));
    }
}
