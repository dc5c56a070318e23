// Bukkit stand-in.
package org.bukkit.plugin.java;

import net.md_5.bungee.config.*;
import org.bukkit.Server;
import org.bukkit.command.*;

public abstract class JavaPlugin {
    private final Server server = new Server();
    private Configuration config;

    public abstract void onEnable();
    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return new PluginCommand(); }
    public void saveDefaultConfig() {}
    /**
     * Null until reloadConfig runs; Bukkit's getConfig loads the file on first use.
     */
    public Configuration getConfig() { return config; }

    public void reloadConfig() {
        config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(getClass().getResourceAsStream("/config.yml"));
    }
}
