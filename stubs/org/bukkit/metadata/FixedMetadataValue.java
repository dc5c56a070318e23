// Bukkit stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
    private final Object value;

    /**
     * The plugin argument is ignored; Bukkit keeps it as the value's owner.
     */
    public FixedMetadataValue(JavaPlugin plugin, Object value) { this.value = value; }
    public Object value() { return value; }
}
