// Stand-in for the Bukkit server API (see README.md): a command from a plugin's plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the executor as a server does: a false return sends the sender the usage, and an
     * exception the internal error message, with its trace on stderr.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        try {
            if (executor.onCommand(sender, this, label, args)) return;
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }
}
