// Bukkit API stand-in.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    void set(String path, Object value);
    ConfigurationSection getConfigurationSection(String path);
    List<String> getStringList(String path);
    Location getLocation(String path);
    ItemStack getItemStack(String path);
}
