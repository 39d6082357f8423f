// Bukkit API stand-in.
package org.bukkit.entity;

public enum EntityType { ZOMBIE, SKELETON, SPIDER, WITHER_SKELETON }
