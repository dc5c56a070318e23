// Bukkit stand-in.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long now;

    public Server getPluginManager() { return this; }
    public Server getMessenger() { return this; }
    public Server getScheduler() { return this; }
    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {}

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            method.setAccessible(true);
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    /**
     * Handler exceptions propagate wrapped here, whereas Bukkit logs them and keeps calling the
     * other handlers; priority and ignoreCancelled are not applied.
     */
    public void callEvent(Event event) {
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, now + delay);
        return () -> tasks.remove(task);
    }

    public void tick(int ticks) {
        while (ticks-- > 0) {
            now++;
            new ArrayList<>(tasks.keySet()).forEach(task -> { if (tasks.remove(task, now)) task.run(); });
        }
    }
}
