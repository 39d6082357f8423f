// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    AIR, PAPER, DIAMOND, EMERALD, NETHER_STAR;

    public boolean isAir() { return this == AIR; }
}
