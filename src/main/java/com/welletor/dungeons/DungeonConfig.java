/*
 * Stores dungeon points, rewards and round lists in the plugin's config.yml. Construction creates
 * the file if needed and loads it, each setter saves the whole file at once, and getters read the
 * loaded copy, so hand edits apply only after reload.
 */
package com.welletor.dungeons;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * config.yml: rounds under rondas, points under sala, rewards under recompensas; changes are saved at once.
 */
public class DungeonConfig {

    private final DungeonPlugin plugin;

    public DungeonConfig(DungeonPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
    }

    public void reload() {
        plugin.reloadConfig();
    }

    public void guardarLocation(String path, Location location) {
        plugin.getConfig().set(path, location);
        plugin.saveConfig();
    }

    public Location getLocation(String path) {
        return plugin.getConfig().getLocation(path);
    }

    public void guardarRecompensa(String tipo, ItemStack item) {
        plugin.getConfig().set("recompensas." + tipo, item);
        plugin.saveConfig();
    }

    public ItemStack getRecompensa(String tipo) {
        return plugin.getConfig().getItemStack("recompensas." + tipo);
    }

    public int getMaxRondas() {
        ConfigurationSection rondas = plugin.getConfig().getConfigurationSection("rondas");
        // Counts the keys directly under rondas, not the highest round number: keys 1, 2 and 5
        // give 3, and a missing section gives 0.
        return rondas == null ? 0 : rondas.getKeys(false).size();
    }

    public List<String> getMobsDeRonda(int ronda) {
        return plugin.getConfig().getStringList("rondas." + ronda);
    }
}
