// Bukkit API stand-in (see README).
package org.bukkit.boss;

public enum BarStyle { SOLID }
