/*
 * JUnit tests that drive the plugin through the stub server: commands arrive via onCommand or a
 * command-preprocess event, tick advances scheduled tasks, and assertions read what a stub player
 * recorded, in order. JUnit builds a new instance per test, so each test gets its own enabled
 * plugin and server.
 */
package org.valtarex.backlobby;

import static org.junit.Assert.*;

import java.util.List;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.junit.Test;

public class BackLobbyTest {

    private static final String WARM_UP = "§aTeleporting to lobby server in §b3 §aseconds... ";
    private final BackLobby plugin = new BackLobby();
    private final Server server = plugin.getServer();
    private final Player player = new Player("backlobby.use");

    {
        plugin.onEnable();
    }

    private void lobby(Player sender) {
        plugin.onCommand(sender, null, "lobby", new String[0]);
    }

    private void type(String message) {
        server.callEvent(new PlayerCommandPreprocessEvent(player, message));
    }

    @Test
    public void lobbySendsPlayerToLobbyAfterWarmUp() {
        lobby(player);
        lobby(player);
        server.tick(60);
        lobby(player);
        // Expected records are the warm-up, the commencing line, the bytes, then a new warm-up;
        // the second call added nothing while a warm-up ran, and index 2 holds the bytes.
        assertEquals("\0\7Connect\0\5lobby", new String((byte[]) player.received.remove(2)));
        assertEquals(List.of(WARM_UP, "§aCommencing teleportation... ", WARM_UP), player.received);
    }

    @Test
    public void aliasStartsWarmUpAndMovingCancelsIt() {
        type("/HUB");
        server.tick(59);
        server.callEvent(new PlayerMoveEvent(player));
        // Expected to add nothing, so the alias is not taken when it has an argument, and the tick
        // after it sends no teleport.
        type("/hub now");
        server.tick(60);
        type("/HUB");
        assertEquals(List.of(WARM_UP, "§cYou moved, teleportation cancelled! ", WARM_UP), player.received);
    }

    @Test
    public void declinesWithoutPermissionOrWhenEventIsCancelled() {
        Player stranger = new Player();
        lobby(stranger);
        assertEquals(List.of("§cNo permission! §7(backlobby.use)"), stranger.received);
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onGoToLobby(PlayerGoToLobbyEvent e) { e.setCancelled(true); }
        }, plugin);
        lobby(player);
        assertEquals(List.of("§cServer declined your request! §7(backlobby.use)"), player.received);
    }
}
