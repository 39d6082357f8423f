// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** The YAML tree as nested maps; a section is a view of one. */
@SuppressWarnings("unchecked")
public class FileConfiguration implements ConfigurationSection {
    private Map<String, Object> map;

    public FileConfiguration() { this(new LinkedHashMap<>()); }

    private FileConfiguration(Map<String, Object> map) { this.map = map; }

    public void load(File file) {
        try {
            map = keysAsText(new Yaml().load(Files.readString(file.toPath())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(options).dump(map));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // YAML reads a key such as 1 as a number; a path names it as text.
    private static Map<String, Object> keysAsText(Object node) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (node instanceof Map<?, ?> in) in.forEach((k, v) -> out.put(k.toString(), v instanceof Map ? keysAsText(v) : v));
        return out;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof Map) getConfigurationSection(key).getKeys(true).forEach(k -> keys.add(key + "." + k));
        });
        return keys;
    }

    public Object get(String path) {
        Object node = map;
        for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        return node;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        // Turns a Location or ItemStack into a plain map here, so get returns a map; Bukkit keeps
        // the object and tags it with == when saving.
        if (value instanceof Location location) value = location.serialize();
        if (value instanceof ItemStack item) value = item.serialize();
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map ? new FileConfiguration((Map<String, Object>) get(path)) : null;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) values.forEach(v -> list.add(v.toString()));
        return list;
    }

    public Location getLocation(String path) {
        // Reads any map at the path as a location; Bukkit returns only a stored Location.
        return get(path) instanceof Map ? Location.deserialize((Map<String, Object>) get(path)) : null;
    }

    public ItemStack getItemStack(String path) {
        return get(path) instanceof Map ? ItemStack.deserialize((Map<String, Object>) get(path)) : null;
    }
}
