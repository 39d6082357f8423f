// Bukkit API stand-in.
package org.bukkit.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /**
     * Has no ignoreCancelled, unlike Bukkit's annotation.
     */
    EventPriority priority() default EventPriority.NORMAL;
}
