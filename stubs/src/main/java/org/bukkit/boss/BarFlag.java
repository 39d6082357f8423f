// Bukkit API stand-in (see README).
package org.bukkit.boss;

public enum BarFlag {}
