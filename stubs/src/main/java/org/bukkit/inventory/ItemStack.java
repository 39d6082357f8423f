// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private Meta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    public ItemMeta getItemMeta() { return type.isAir() ? null : meta == null ? new Meta() : meta.copy(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).copy();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    /**
     * Always writes amount and flat display-name and lore keys; Bukkit omits amount 1 and nests
     * meta under meta.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>(Map.of("type", type.name()));
        map.put("amount", amount);
        if (meta != null) {
            map.put("display-name", meta.name);
            map.put("lore", meta.lore);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (map.containsKey("display-name")) {
            item.meta = new Meta();
            item.meta.name = (String) map.get("display-name");
            item.meta.lore = (List<String>) map.get("lore");
        }
        return item;
    }

    @Override
    public String toString() { return amount + " " + type + (meta == null ? "" : " " + meta.name); }

    private static class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        public void setDisplayName(String name) { this.name = name; }
        public String getDisplayName() { return name; }
        public void setLore(List<String> lore) { this.lore = lore; }

        private Meta copy() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = lore;
            return copy;
        }
    }
}
