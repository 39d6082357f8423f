// Bukkit API stand-in (see README).
package org.bukkit.entity;

public enum EntityType { ZOMBIE, SKELETON, SPIDER, WITHER_SKELETON }
