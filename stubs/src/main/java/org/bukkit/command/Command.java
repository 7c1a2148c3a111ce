// Stand-in for the Bukkit server API (see README.md): a command, by its name and usage.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "/<command>" : usage;
    }

    public String getLabel() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
