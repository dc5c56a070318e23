// Bukkit stand-in.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    /**
     * Does nothing in this stub; Bukkit stores the executor and sends the command to it.
     */
    public void setExecutor(JavaPlugin executor) {}
}
