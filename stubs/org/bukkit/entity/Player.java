// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {
    public final List<Object> received = new ArrayList<>();
    private final List<String> permissions;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Player(String... permissions) { this.permissions = List.of(permissions); }
    public boolean hasPermission(String name) { return permissions.contains(name); }
    public void sendMessage(String message) { received.add(message); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, value); }
    /**
     * A missing key throws here, since List.of rejects null; Bukkit returns an empty list.
     */
    public List<FixedMetadataValue> getMetadata(String key) { return List.of(metadata.get(key)); }
    public void removeMetadata(String key, JavaPlugin plugin) { metadata.remove(key); }
    public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) { received.add(message); }
}
