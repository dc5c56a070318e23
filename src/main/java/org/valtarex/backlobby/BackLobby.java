/*
 * Sends a player to a lobby server over the BungeeCord plugin channel, triggered by the lobby
 * command or by any configured alias typed as a command. onEnable wires up the command executor,
 * the outgoing channel and this listener. A request must pass a permission check and a cancellable
 * PlayerGoToLobbyEvent. It then either connects at once or schedules a delayed task, stored as
 * player metadata. That metadata blocks repeat requests and lets onMove cancel the pending
 * transfer.
 */
package org.valtarex.backlobby;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class BackLobby extends JavaPlugin implements Listener {
    
    /**
     * Channel used to send BungeeCord commands
     */
    private final static String CHANNEL_BUNGEECORD = "BungeeCord";
    
    /**
     * Metadata key whose value is the pending BukkitTask; its presence means a warm-up is running.
     */
    private final static String MARK_KEY = "BackLobby:Mark";

    @Override
    public void onEnable() {
        saveDefaultConfig();
        reloadConfig();
        
        PluginCommand command = getCommand("lobby");
        command.setExecutor(this);
        
        // Sending on a plugin channel requires it to be registered as outgoing first.
        getServer().getMessenger().registerOutgoingPluginChannel(this, CHANNEL_BUNGEECORD);
        
        getServer().getPluginManager().registerEvents(this, this);
    }
    
    @EventHandler
    public void onChat(PlayerCommandPreprocessEvent e){
        if(!e.getMessage().startsWith("/")){
            return;
        }
        // The whole lowercased message must equal an entry, so "/Hub" matches an alias "/hub", but
        // "/hub now" does not.
        if(getConfig().getStringList("aliases").contains(e.getMessage().toLowerCase())){
            // The null command, label and args are never read by onCommand; cancelling stops the
            // server from also handling the command.
            onCommand(e.getPlayer(), null, null, null);
            e.setCancelled(true);
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders such as the console get no message, and returning true suppresses the
        // usage text.
        if(!Player.class.isAssignableFrom(sender.getClass())){
            return true;
        }
        Player player = (Player) sender;
        if(!(player.hasPermission("backlobby.use"))){
            if(getConfig().getBoolean("show-declined-message.permission", true)){
                sender.sendMessage(getConfig().getString("lang.declined.permission", "§cNo permission! §7(backlobby.use)"));
            }
            return true;
        }
        // A pending warm-up makes repeated requests no-ops instead of scheduling more tasks.
        if(player.hasMetadata(MARK_KEY)){
            return true;
        }
        PlayerGoToLobbyEvent evt = new PlayerGoToLobbyEvent(player);
        getServer().getPluginManager().callEvent(evt);
        if(evt.isCancelled()){
            if(getConfig().getBoolean("show-declined-message.event", true)){
                sender.sendMessage(getConfig().getString("lang.declined.event", "§cServer declined your request! §7(backlobby.use)"));
            }
            return true;
        }
        // Seconds are turned into ticks at 20 per second, so the default 3 waits 60 ticks; zero or
        // less connects immediately.
        int delay = getConfig().getInt("warm-up", 3);
        if(delay > 0){
            sender.sendMessage(String.format(getConfig().getString("lang.delay", "§aTeleporting to lobby server in §b%d §aseconds... "), delay));
            BukkitTask task = getServer().getScheduler().runTaskLater(this, ()->{
                performTeleportation(player);
                player.removeMetadata(MARK_KEY, this);
            }, delay*20);
            // The task runs on a later tick, so the mark is always set before it fires and removes
            // it.
            player.setMetadata(MARK_KEY, new FixedMetadataValue(this, task));
        }else{
            performTeleportation(player);
        }
        
        return true;
    }
    
    @EventHandler
    private void onMove(PlayerMoveEvent e){
        Player player = e.getPlayer();
        if(!player.hasMetadata(MARK_KEY)){
            return;
        }
        // The value is the task stored when the warm-up was scheduled.
        BukkitTask task = (BukkitTask) player.getMetadata(MARK_KEY).get(0).value();
        task.cancel();
        player.removeMetadata(MARK_KEY, this);
        if(getConfig().getBoolean("show-declined-message.moved", true)){
            player.sendMessage(getConfig().getString("lang.declined.moved", "§cYou moved, teleportation cancelled! "));
        }
    }
    
    private void performTeleportation(Player player){
        player.sendMessage(getConfig().getString("lang.commencing", "§aCommencing teleportation... "));
        try {
            ByteArrayDataOutput dos = ByteStreams.newDataOutput();
            // The proxy reads the "Connect" subcommand and then the target server name, each
            // written with writeUTF.
            dos.writeUTF("Connect");
            dos.writeUTF(getConfig().getString("lobby-server", "lobby"));
            player.sendPluginMessage(this, CHANNEL_BUNGEECORD, dos.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
            if (getConfig().getBoolean("show-declined-message.event", true)) {
                player.sendMessage(getConfig().getString("lang.declined.error", "§cServer error! "));
            }
        }
    }
    
    
}
