// Bukkit API stand-in.
package org.bukkit.boss;

public enum BarColor { RED }
