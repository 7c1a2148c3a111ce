/*
 * Integration tests that start a Server on the jar named by the plugin.jar system property, feed
 * it console lines and compare the printed text, the held items or the files under
 * plugins/Itemizer. The whole plugins folder is emptied before every test, and stop disables the
 * plugin after it. The single output buffer is reset at the start of each run call, so a run
 * result holds only the output of its own lines. Most tests go through steveHolds, which starts
 * the server with the operator Steve holding one item, and then check the item with hand.
 */
package me.baks.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Itemizer as the stand-in server loads it from its jar, driven through the server's console. */
class ItemizerIT {
    /**
     * Relative to the working directory, which the Server uses as its server folder.
     */
    private static final Path DATA = Paths.get("plugins", "Itemizer");
    /**
     * Receives every line the server and its plugins print; run reads it and clears it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Null until start runs, which is why stop checks it; a test that restarts replaces it with
     * the new Server.
     */
    private Server server;

    @BeforeEach
    void cleanServerFolder() throws IOException {
        // Without the existence check, Files.walk would throw on a first run with no plugins
        // folder.
        if (Files.exists(Paths.get("plugins"))) {
            try (Stream<Path> paths = Files.walk(Paths.get("plugins"))) {
                // Reverse order puts each child path before its parent, so a directory is already
                // empty when File.delete reaches it; a failed delete only returns false and is
                // ignored.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    private void start() throws Exception {
        // The Server constructor loads and enables the plugin, so the config is written and the
        // kit files are read before any console line runs.
        server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), System.getProperty("plugin.jar"));
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        // Clearing first keeps output from earlier steps, such as the start-up "Enabled" line, out
        // of the result.
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Starts the server with the operator Steve online, holding the item given. */
    private void steveHolds(String item) throws Exception {
        start();
        // Only operators pass the plugin's permission check in these tests; checksBeforeAnyChange
        // shows Alex, never made an operator, being refused.
        run("join Steve", "op Steve", "give Steve " + item);
    }

    private String hand() {
        return run("hand Steve");
    }

    @Test
    void startWritesConfigAndLoadsKitFiles() throws Exception {
        Files.createDirectories(DATA.resolve("Items"));
        // A kit file is already on disk before start; the "==" key names the class the YAML entry
        // is deserialized into.
        Files.write(DATA.resolve("Items/old.yml"), "Items:\n- ==: org.bukkit.inventory.ItemStack\n  type: APPLE\n  amount: 3\n".getBytes());
        start();
        assertTrue(Files.readAllLines(DATA.resolve("config.yml")).contains("LoadIntoMemory: true"));
        run("join Steve", "op Steve", "chat Steve /itemizer kit get old");
        // APPLE x3 shows that the amount field is read from the file as well as the type.
        assertEquals("Steve holds APPLE x3\n", hand());
    }

    @Test
    void help() throws Exception {
        steveHolds("STONE");
        String help = run("chat Steve /itemizer");
        // Passing help as the message prints the whole output if the assertion fails.
        assertTrue(help.contains("Itemizer commands") && help.contains("/itemizer kit"), help);
    }

    @Test
    void name() throws Exception {
        steveHolds("DIAMOND_SWORD");
        run("chat Steve /itemizer name &aIron Blade");
        assertEquals("Steve holds DIAMOND_SWORD x1 {display-name=\u00a7aIron Blade}\n", hand());
    }

    @Test
    void id() throws Exception {
        steveHolds("STONE 5");
        // The misspelt name fails and leaves the stone alone; lower-case "apple" is accepted, and
        // the stack keeps its size of 5.
        assertTrue(run("chat Steve /itemizer id diamnd").contains("Invalid Material"));
        run("chat Steve /itemizer id apple");
        assertEquals("Steve holds APPLE x5\n", hand());
    }

    @Test
    void lore() throws Exception {
        steveHolds("DIAMOND_SWORD");
        // On an empty lore, remove and change print the same message, with lines counted from 1.
        assertEquals("[Steve] \u00a7cThe item's lore has no line 1!\n[Steve] \u00a7cThe item's lore has no line 1!\n",
                run("chat Steve /itemizer lore remove 1", "chat Steve /itemizer lore change 1 x"));
        run("chat Steve /itemizer lore add first line", "chat Steve /itemizer lore add two",
                "chat Steve /itemizer lore change 1 &cone", "chat Steve /itemizer lore remove 2");
        assertTrue(hand().contains("lore=[\u00a7cone]}"));
    }

    @Test
    void potion() throws Exception {
        steveHolds("SPLASH_POTION");
        // Effect names are matched ignoring case; with a single number, as in POISON 100, that
        // number is the duration and the amplifier is 0.
        run("chat Steve /itemizer potion add speed 1 200", "chat Steve /itemizer potion add POISON 100");
        // A second SPEED effect is refused whatever its numbers.
        assertTrue(run("chat Steve /itemizer potion add SPEED 3 10").contains("already has"));
        // An unknown effect gives the same message for add and for remove.
        assertEquals("[Steve] \u00a7cInvalid Effect \u00a7f'sped\u00a7f'\n[Steve] \u00a7cInvalid Effect \u00a7f'sped\u00a7f'\n",
                run("chat Steve /itemizer potion add sped 1 200", "chat Steve /itemizer potion remove sped"));
        run("chat Steve /itemizer potion remove speed");
        assertTrue(hand().contains("{custom-effects=[{effect=POISON, duration=100, amplifier=0}]}"));
        // NIGHT_VISION is not on this potion, so potion list names effect types, not just the
        // potion's own.
        assertTrue(run("chat Steve /itemizer potion list").contains("NIGHT_VISION, "));
    }

    @Test
    void attributes() throws Exception {
        steveHolds("DIAMOND_SWORD");
        // The slot is optional, and attribute and operation names are accepted in lower case.
        run("chat Steve /itemizer attr add generic_armor 2 add_number",
                "chat Steve /itemizer attr add GENERIC_LUCK 0.5 ADD_SCALAR HAND");
        String list = run("chat Steve /itemizer attr list");
        assertTrue(list.contains("GENERIC_ARMOR") && list.contains("GENERIC_LUCK"), list);
        run("chat Steve /itemizer attr remove generic_armor");
        String hand = hand();
        // Removal by name drops GENERIC_ARMOR only; GENERIC_LUCK keeps its amount, operation and
        // HAND slot.
        assertTrue(!hand.contains("GENERIC_ARMOR") && hand.contains("amount=0.5, operation=ADD_SCALAR, slot=HAND"), hand);
        // listall names attributes the item does not carry, such as GENERIC_ATTACK_SPEED.
        assertTrue(run("chat Steve /itemizer attr listall").contains("GENERIC_ATTACK_SPEED"));
    }

    @Test
    void flags() throws Exception {
        steveHolds("DIAMOND_SWORD");
        run("chat Steve /itemizer flag add hide_enchants", "chat Steve /itemizer flag add HIDE_ATTRIBUTES",
                "chat Steve /itemizer flag remove hide_enchants");
        // Removing one flag leaves the others, so HIDE_ATTRIBUTES alone remains.
        assertTrue(hand().contains("{flags=[HIDE_ATTRIBUTES]}"));
        // The list follows the "[Steve] " prefix, and each flag is followed by ", ", the last one
        // too.
        assertTrue(run("chat Steve /itemizer flag list").contains("] HIDE_ATTRIBUTES, \n"));
        assertTrue(run("chat Steve /itemizer flag listall").contains("HIDE_POTION_EFFECTS, "));
        // hide_all is not a flag name, so nothing is added.
        assertTrue(run("chat Steve /itemizer flag add hide_all").contains("Invalid Flag"));
    }

    @Test
    void enchantments() throws Exception {
        steveHolds("DIAMOND_SWORD");
        // Enchantment names are matched ignoring case, mending without a level gets level 1, and
        // removing UNBREAKING by its upper-case name works.
        run("chat Steve /itemizer enchant add Sharpness 7", "chat Steve /itemizer enchant add unbreaking 3",
                "chat Steve /itemizer enchant add mending", "chat Steve /itemizer enchant remove UNBREAKING");
        // Sharpness keeps level 7 as given, and the keys are shown in lower case.
        assertTrue(hand().contains("{enchants={sharpness=7, mending=1}}"));
        assertTrue(run("chat Steve /itemizer enchant list").contains("] sharpness, mending, \n"));
        // A misspelt name is rejected, and remove without a name prints only its usage line.
        assertEquals("[Steve] \u00a7cInvalid Enchant \u00a7f'sharpnes\u00a7f'\n[Steve] \u00a7b/itemizer enchant remove <\u00a7fname\u00a7b>\n",
                run("chat Steve /itemizer enchant add sharpnes 2", "chat Steve /itemizer enchant remove"));
        assertTrue(run("chat Steve /itemizer enchant listall").contains("mending, "));
    }

    @Test
    void title() throws Exception {
        steveHolds("WRITTEN_BOOK");
        run("chat Steve /itemizer title &9Tales");
        // Book titles get the same & colour translation as item names.
        assertTrue(hand().contains("{title=\u00a79Tales}"));
    }

    @Test
    void author() throws Exception {
        steveHolds("WRITTEN_BOOK");
        run("chat Steve /itemizer author Alex");
        assertTrue(hand().contains("{author=Alex}"));
    }

    @Test
    void head() throws Exception {
        steveHolds("PLAYER_HEAD");
        run("chat Steve /itemizer head Notch");
        assertTrue(hand().contains("{skull-owner=Notch}"));
    }

    @Test
    void sign() throws Exception {
        steveHolds("STONE");
        run("setblock Steve SIGN", "chat Steve /itemizer sign 2 &aHello World", "chat Steve /itemizer sign 1 x", "chat Steve /itemizer sign 1");
        assertTrue(run("chat Steve /itemizer sign 5 x").contains("/itemizer sign <"));
        assertEquals("Steve looks at SIGN [, \u00a7aHello World, , ]\n", run("block Steve"));
    }

    @Test
    void clearAll() throws Exception {
        steveHolds("DIAMOND_SWORD");
        run("chat Steve /itemizer name Blade", "chat Steve /itemizer enchant add sharpness 1", "chat Steve /itemizer clearall");
        // clearall drops both the name and the enchantment, leaving a plain sword.
        assertEquals("Steve holds DIAMOND_SWORD x1\n", hand());
    }

    @Test
    void spawner() throws Exception {
        steveHolds("STONE");
        run("setblock Steve SPAWNER");
        // Entity names are not upper-cased as materials are, so "zombie" fails where "ZOMBIE"
        // passes.
        assertTrue(run("chat Steve /itemizer spawner type zombie").contains("Invalid Entity"));
        assertTrue(run("chat Steve /itemizer spawner type ZOMBIE").contains("Done!"));
        assertEquals("Steve looks at SPAWNER spawns ZOMBIE\n", run("block Steve"));
    }

    @Test
    void kitsSurviveARestart() throws Exception {
        steveHolds("DIAMOND_SWORD");
        // The kit is taken from Steve's inventory: the edited sword plus four apples.
        run("chat Steve /itemizer name Blade", "chat Steve /itemizer lore add old", "chat Steve /itemizer enchant add sharpness 5",
                "give Steve APPLE 4");
        assertTrue(run("chat Steve /itemizer kit create gear").contains("Done!"));
        assertTrue(run("chat Steve /itemizer kit list").contains("1. \u00a7fgear.yml"));
        assertTrue(run("chat Steve /itemizer kit").contains("Kit manager"));
        assertTrue(run("chat Steve /itemizer kit help").contains("saves all inventory"));
        // A new Server starts over the same plugins folder; Alex's copy below still carries the
        // saved name, lore and enchantment.
        server.stop();
        start();
        // "Al" reaches Alex because the server's getPlayer matches a name prefix, ignoring case.
        run("join Steve", "op Steve", "join Alex", "chat Steve /itemizer kit get gear Al");
        assertEquals("Alex holds DIAMOND_SWORD x1 {display-name=Blade, lore=[old], enchants={sharpness=5}}\n", run("hand Alex"));
        // Whatever Alex does to his copy, Steve's copy from the same kit still starts with the
        // Blade name.
        run("chat Alex /itemizer name x", "chat Steve /itemizer kit get gear");
        assertTrue(hand().startsWith("Steve holds DIAMOND_SWORD x1 {display-name=Blade"));
        assertTrue(run("chat Steve /itemizer kit remove gear").contains("Done!"));
        // Removing a kit also deletes its file.
        assertFalse(Files.exists(DATA.resolve("Items/gear.yml")));
        assertTrue(run("chat Steve /itemizer kit get gear").contains("Kit not found!"));
    }

    @Test
    void kitsFromTheConsole() throws Exception {
        steveHolds("APPLE 2");
        run("chat Steve /itemizer kit create food", "join Alex");
        // Lines without a "chat" word go to the console sender, so these commands run as the
        // console.
        assertTrue(run("itemizer kit").contains("Kit manager"));
        assertTrue(run("itemizer kit list").contains("1. \u00a7ffood.yml"));
        assertTrue(run("itemizer kit help").contains("works from the console"));
        // Console replies carry no "[name] " prefix, so the Done! message starts the output; the
        // lower-case "alex" still finds Alex.
        assertTrue(run("itemizer kit get food alex").startsWith("\u00a7aDone!"));
        assertEquals("Alex holds APPLE x2\n", run("hand Alex"));
        assertTrue(run("itemizer kit remove food").startsWith("\u00a7aDone!"));
        // The second remove finds no kit, since the first deleted it.
        assertTrue(run("itemizer kit remove food").startsWith("\u00a7cKit not found!"));
    }

    @Test
    void checksBeforeAnyChange() throws Exception {
        steveHolds("DIAMOND_SWORD");
        run("join Alex", "give Alex STONE");
        assertTrue(run("chat Alex /itemizer name x").contains("[Alex] \u00a74You don't have permissions!"));
        // The refused rename leaves Alex's stone untouched.
        assertEquals("Alex holds STONE x1\n", run("hand Alex"));
        assertTrue(run("chat Steve /itemizer potion").contains("Get a POTION in your hand!"));
        assertTrue(run("chat Steve /itemizer title x").contains("Get a WRITEN_BOOK in your hand!"));
        assertTrue(run("chat Steve /itemizer head x").contains("Get a SKULL in your hand!"));
        assertTrue(run("chat Steve /itemizer sign 1 x").contains("Point to the sign with the cursor!"));
        assertTrue(run("chat Steve /itemizer spawner type PIG").contains("Set cursor to spawner!"));
        // None of the five refused commands above changed Steve's sword.
        assertEquals("Steve holds DIAMOND_SWORD x1\n", hand());
        run("op Alex", "join Bob", "op Bob");
        // Bob is an operator with an empty hand, so it is the held-item check that stops him.
        assertTrue(run("chat Bob /itemizer name x").contains("Get ITEM in hand!"));
    }

    @Test
    void attributeRules() throws Exception {
        steveHolds("DIAMOND_SWORD");
        // GENERIC_SPEED is not an attribute name the plugin accepts.
        assertTrue(run("chat Steve /itemizer attr add GENERIC_SPEED 1 ADD_NUMBER HAND").contains("Invalid Attribute"));
        assertTrue(run("chat Steve /itemizer attr remove GENERIC_ARMOR").contains("Attribute not found"));
        // A missing operation and the unknown operation ADD both print the plain usage line, once
        // for each command.
        assertEquals("[Steve] /itemizer attr add <name> <value> <operation> [slot]\n".repeat(2),
                run("chat Steve /itemizer attr add GENERIC_ARMOR 1", "chat Steve /itemizer attr add GENERIC_ARMOR 1 ADD"));
        run("chat Steve /itemizer attr add GENERIC_ARMOR 1 ADD_NUMBER HAND");
        assertTrue(run("chat Steve /itemizer attr add GENERIC_ARMOR 3 ADD_NUMBER HAND").contains("Already exist!"));
        // The refused second add leaves the first modifier's amount at 1.0.
        assertTrue(hand().contains("amount=1.0"));
    }

    @Test
    void kitRules() throws Exception {
        start();
        run("join Steve", "op Steve");
        assertTrue(run("chat Steve /itemizer kit create none").contains("Error!"));
        // An empty inventory cannot become a kit, and no file is written.
        assertFalse(Files.exists(DATA.resolve("Items/none.yml")));
        run("give Steve APPLE", "chat Steve /itemizer kit create food", "give Steve STONE");
        assertTrue(run("chat Steve /itemizer kit create food").contains("Error!"));
        // An existing kit name is refused, so food.yml still holds only the apple, not the stone
        // given later.
        assertFalse(new String(Files.readAllBytes(DATA.resolve("Items/food.yml"))).contains("STONE"));
        assertTrue(run("chat Steve /itemizer kit get nothing").contains("Kit not found!"));
        run("chat Steve /itemizer kit get food Nobody");
        assertTrue(run("give Steve DIAMOND_SWORD 34").startsWith("Gave"));
        // After the 34 swords are given, the kit's apple is dropped in the world at the printed
        // location instead of going into the inventory.
        assertTrue(run("chat Steve /itemizer kit get food").contains("Dropped APPLE x1 at 0.0, 67.0, 0.0"));
        // From the console an unknown target player is reported.
        assertTrue(run("itemizer kit get food Nobody").startsWith("\u00a7cPlayer not found!"));
    }

    @Test
    void kitsReadFromFilesWithoutLoadIntoMemory() throws Exception {
        Files.createDirectories(DATA);
        // A config written before start turns off in-memory kits, so kits are read from their
        // files when used.
        Files.write(DATA.resolve("config.yml"), "LoadIntoMemory: false\n".getBytes());
        steveHolds("APPLE 2");
        run("chat Steve /itemizer kit create food");
        // bread.yml appears only after start, yet the get below still finds it.
        Files.write(DATA.resolve("Items/bread.yml"), "Items:\n- ==: org.bukkit.inventory.ItemStack\n  type: BREAD\n".getBytes());
        run("chat Steve /itemizer kit get bread", "chat Steve /itemizer kit get food");
        // Steve's two apples plus the kit's two give APPLE x4 in his hand; the bread lands in
        // another slot.
        assertTrue(run("hand Steve").contains("APPLE x4"));
        // food.yml is entry 2, so the list also includes the kit written straight to disk.
        assertTrue(run("chat Steve /itemizer kit list").contains("2. \u00a7ffood.yml"));
        assertTrue(run("chat Steve /itemizer kit remove bread").contains("Done!"));
        assertTrue(run("chat Steve /itemizer kit get bread").contains("Kit not found!"));
    }
}
