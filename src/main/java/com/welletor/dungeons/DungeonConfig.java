package com.welletor.dungeons;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes config.yml: the rounds under rondas, the room's points under sala and the rewards
 * under recompensas. Every change is saved at once so it outlives a reload and a restart.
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

    // The last round listed is the boss round.
    public int getMaxRondas() {
        ConfigurationSection rondas = plugin.getConfig().getConfigurationSection("rondas");
        return rondas == null ? 0 : rondas.getKeys(false).size();
    }

    public List<String> getMobsDeRonda(int ronda) {
        return plugin.getConfig().getStringList("rondas." + ronda);
    }
}
