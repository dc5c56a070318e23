/*
 * Cancellable event about a single player; the test expects the lobby command to reply that the
 * server declined when a listener cancels it.
 */
package org.valtarex.backlobby;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerGoToLobbyEvent extends PlayerEvent implements Cancellable {

    /**
     * Shared by all instances; getHandlers and the static getHandlerList both return it.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private boolean cancelled;

    public PlayerGoToLobbyEvent(Player player) {
        super(player);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
