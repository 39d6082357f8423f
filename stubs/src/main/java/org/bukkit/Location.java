// Bukkit API stand-in.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Location {
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("world", world.getName());
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        map.put("yaw", yaw);
        map.put("pitch", pitch);
        return map;
    }

    public static Location deserialize(Map<String, Object> map) {
        double[] n = new double[5];
        String[] keys = {"x", "y", "z", "yaw", "pitch"};
        for (int i = 0; i < n.length; i++) n[i] = ((Number) map.get(keys[i])).doubleValue();
        return new Location(Bukkit.getWorld((String) map.get("world")), n[0], n[1], n[2], (float) n[3], (float) n[4]);
    }

    /**
     * Prints world and coordinates only; Bukkit's form is Location{...} with yaw and pitch.
     */
    @Override
    public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
