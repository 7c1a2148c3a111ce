// Stand-in for the Bukkit server (see README.md): it loads the plugin jars given as arguments,
// enables them, and reads its console one line at a time from standard input; the folder it
// starts in is the server folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A concrete class with its own console here, while Bukkit's Server is an interface that server
 * software implements.
 */
public class Server {
    private static final List<String> PLAYER_LINES = Arrays.asList("join", "op", "deop", "give", "setblock", "hand", "block", "chat");
    private final PrintStream out;
    private final World world;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** Loads each jar, then enables each plugin. */
    public Server(PrintStream out, String... jars) throws Exception {
        this.out = out;
        world = new World(out);
        for (String jar : jars) plugins.add(JavaPlugin.load(this, new File(jar)));
        for (JavaPlugin plugin : plugins) {
            plugin.onEnable();
            out.println("Enabled " + plugin.getName());
        }
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        System.setOut(out);
        Server server = new Server(out, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!server.line(line)) return;
        }
        server.stop();
    }

    /** The online player of that name, else the one whose name starts with it, ignoring case. */
    public Player getPlayer(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = players.get(lower);
        // With several prefix matches this keeps the first to join, in LinkedHashMap order; the
        // Bukkit server picks the one whose name length is closest.
        for (Player player : players.values()) {
            if (found == null && player.getName().toLowerCase(Locale.ROOT).startsWith(lower)) found = player;
        }
        return found;
    }

    /** The enabled plugin of that name, or null. */
    public JavaPlugin getPlugin(String name) {
        // Bukkit's Server has no such method; plugins are found by name through its PluginManager.
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) return plugin;
        }
        return null;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean line(String line) {
        line = line.trim();
        String[] words = line.split(" ");
        if (words[0].equals("stop")) {
            stop();
            return false;
        }
        if (!PLAYER_LINES.contains(words[0])) {
            if (!line.isEmpty()) dispatch(console, line);
            return true;
        }
        if (words.length < 2) {
            out.println(words[0] + " needs a player name");
            return true;
        }
        if (words[0].equals("join")) {
            players.put(words[1].toLowerCase(Locale.ROOT), new Player(words[1], new Location(world, 0, 64, 0), out));
            out.println(words[1] + " joined");
            return true;
        }
        Player player = players.get(words[1].toLowerCase(Locale.ROOT));
        if (player == null) {
            out.println("No player " + words[1]);
            return true;
        }
        try {
            switch (words[0]) {
                case "op":
                case "deop":
                    player.setOp(words[0].equals("op"));
                    out.println(player.getName() + (words[0].equals("op") ? " is an operator" : " is no operator"));
                    break;
                case "give":
                    ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                    out.println(player.getInventory().addItem(item).isEmpty() ? "Gave " + item + " to " + player.getName() : "Inventory full");
                    break;
                case "setblock":
                    player.getTargetBlock(null, 10).setType(Material.valueOf(words[2].toUpperCase(Locale.ROOT)));
                    // fall through: show the new block
                case "block":
                    out.println(player.getName() + " looks at " + player.getTargetBlock(null, 10));
                    break;
                case "hand":
                    out.println(player.getName() + " holds " + player.getInventory().getItemInMainHand());
                    break;
                default: // chat
                    String text = line.substring(words[0].length() + words[1].length() + 2);
                    if (text.startsWith("/")) dispatch(player, text.substring(1));
                    else out.println("<" + player.getName() + "> " + text);
            }
        } catch (RuntimeException e) {
            out.println("Cannot run: " + line + " (" + e + ")");
        }
        return true;
    }

    /** Hands a typed command to the plugin command of that name, as a server does. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(args[0].toLowerCase(Locale.ROOT));
            if (command != null) {
                command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** Disables each plugin. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            out.println("Disabled " + plugin.getName());
        }
    }
}
