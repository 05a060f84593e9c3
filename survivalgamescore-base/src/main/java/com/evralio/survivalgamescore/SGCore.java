/*
 * Plugin entry point that builds one instance of every handler as a field and exposes each through
 * a getter/setter pair. When the plugin is enabled it registers listeners, writes any missing YAML
 * file from its defaults, reads the chat prefix, registers commands and permissions, and then
 * starts the game with the players already online. reload() clears the shared player, map, spawn
 * and vote containers, puts the lobby and game timers back to fixed values and rereads four config
 * files. It then restarts the game unless the enabled flag is false. onDisable() hands crate
 * restoration to the crate handler.
 */
package com.evralio.survivalgamescore;

import com.evralio.survivalgamescore.commands.SG;
import com.evralio.survivalgamescore.commands.Vote;
import com.evralio.survivalgamescore.gamehandlers.Game;
import com.evralio.survivalgamescore.gamehandlers.GameManager;
import com.evralio.survivalgamescore.gamehandlers.Lobby;
import com.evralio.survivalgamescore.handlers.Broadcaster;
import com.evralio.survivalgamescore.handlers.ConfigHandler;
import com.evralio.survivalgamescore.handlers.CrateHandler;
import com.evralio.survivalgamescore.handlers.EntityHandler;
import com.evralio.survivalgamescore.handlers.GameStateHandler;
import com.evralio.survivalgamescore.handlers.LocationHandler;
import com.evralio.survivalgamescore.handlers.MapHandler;
import com.evralio.survivalgamescore.handlers.MessageHandler;
import com.evralio.survivalgamescore.handlers.PermissionsHandler;
import com.evralio.survivalgamescore.handlers.PlayerHandler;
import com.evralio.survivalgamescore.handlers.TaskHandler;
import com.evralio.survivalgamescore.handlers.VoteHandler;
import com.evralio.survivalgamescore.listeners.CrateListener;
import com.evralio.survivalgamescore.listeners.ExplosionListener;
import com.evralio.survivalgamescore.listeners.FirespreadListener;
import com.evralio.survivalgamescore.listeners.GameStateListener;
import com.evralio.survivalgamescore.listeners.PlayerListener;
import com.evralio.survivalgamescore.listeners.TNTPlacedListener;
import com.evralio.survivalgamescore.utils.DebugLogger;
import com.evralio.survivalgamescore.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.metrics.Metrics;

/**
 * Main Class
 *
 */
public class SGCore extends JavaPlugin {

    /**
     * Set by onEnable through setInstance; getInstance() returns null until then, so anything that
     * reads it earlier, such as a static initializer, gets null.
     */
    private static SGCore instance;
    //Create new objects to be used
    private Log log = new Log(this);
    /**
     * Every handler is built when the plugin object is constructed, before onEnable runs, and each
     * one receives this plugin as its only argument.
     */
    private DebugLogger debugLogger = new DebugLogger(this);
    private GameStateHandler gameState = new GameStateHandler(this);
    private PermissionsHandler permissions = new PermissionsHandler(this);
    private MessageHandler message = new MessageHandler(this);
    private ConfigHandler configHandler = new ConfigHandler(this);
    private GameManager gameManager = new GameManager(this);
    private Game game = new Game(this);
    private Lobby lobby = new Lobby(this);
    private VoteHandler voteHandler = new VoteHandler(this);
    private Broadcaster broadcaster = new Broadcaster(this);
    private MapHandler mapHandler = new MapHandler(this);
    private TaskHandler taskHandler = new TaskHandler(this);
    private PlayerHandler playerHandler = new PlayerHandler(this);
    private CrateHandler crateHandler = new CrateHandler(this);
    private ServerController serverController = new ServerController(this);
    private LocationHandler locationHandler = new LocationHandler(this);
    /**
     * The getMobHandler() object; onEnable calls init() on it.
     */
    private EntityHandler mobHandler = new EntityHandler(this);

    /**
     * Default chat prefix in '&' colour-code form; onEnable replaces it with the PREFIX config
     * value when that key is set.
     */
    public String name = "&7[&cSGC&7]&f";
    /**
     * A Boolean object, separate from JavaPlugin.isEnabled(); reload() reads it to decide whether
     * to restart the game after resetting.
     */
    private Boolean enabled = true;

    /*
     * onEnable() method is fired when the server/plugin starts
     * Used to register events, create default config files and start the game
     */
    @Override
    public void onEnable() {
        getLog().startMessages();
        //Register events
        PluginManager pm = getServer().getPluginManager();
        // Each listener is registered with this plugin as its owner, so Bukkit drops them when the
        // plugin is disabled.
        pm.registerEvents(new PlayerListener(this), this);
        pm.registerEvents(new GameStateListener(this), this);
        pm.registerEvents(new ExplosionListener(this), this);
        pm.registerEvents(new TNTPlacedListener(this), this);
        pm.registerEvents(new CrateListener(this), this);
        pm.registerEvents(new FirespreadListener(this), this);
        // Registers a new EntityHandler object, a different instance from the mobHandler field on
        // which init() is called later.
        pm.registerEvents(new EntityHandler(this), this);

        // Set after the listeners are registered and before any config is read, so code reached
        // from the steps below can already use getInstance().
        setInstance(this);
        //Create missing config files with their defaults
        File config = new File(getDataFolder(), "config.yml");
        // Each file is looked up in the plugin's data folder; only its existence is checked, not
        // its contents.
        File lang = new File(getDataFolder(), "lang.yml");
        File spawns = new File(getDataFolder(), "spawns.yml");
        File maps = new File(getDataFolder(), "maps.yml");
        File crates = new File(getDataFolder(), "crates.yml");
        // copyDefaults(true) copies the default values into the live configuration so that the
        // following save writes them out. An existing file is never overwritten here.
        if (!config.exists()) {
            getLog().info("Creating config.yml");
            getConfig().options().copyDefaults(true);
            saveConfig();
        }
        if (!lang.exists()) {
            getLog().info("Creating lang.yml");
            // The lang, spawn, map and crate files use the same pattern through ConfigHandler's
            // own getters and save methods.
            getConfigHandler().getLangConfig().options().copyDefaults(true);
            getConfigHandler().saveLangConfig();
        }
        if (!spawns.exists()) {
            getLog().info("Creating spawns.yml");
            getConfigHandler().getSpawnConfig().options().copyDefaults(true);
            getConfigHandler().saveSpawnConfig();
        }
        if (!maps.exists()) {
            getLog().info("Creating maps.yml");
            getConfigHandler().getMapConfig().options().copyDefaults(true);
            getConfigHandler().saveMapConfig();
        }
        if (!crates.exists()) {
            getLog().info("Creating crates.yml");
            getConfigHandler().getCratesConfig().options().copyDefaults(true);
            getConfigHandler().saveCratesConfig();
        }

        // getString returns null when PREFIX is absent, which keeps the built-in prefix. For
        // example, PREFIX "&a[SG]" becomes the new name.
        if (getConfig().getString("PREFIX") != null) {
            name = getConfig().getString("PREFIX");
        }

        //Register commands
        registerCommands();
        //Register permission nodes
        getPerms().registerPermissions();
        // The game is started in the same order that reload() uses (enableGame, then setGameState,
        // then addOnlinePlayers); mob setup runs between the second and third steps.
        getGameManager().enableGame();
        getGameState().setGameState();
        getMobHandler().init();
        //Adds all the players that are currently online.
        getGameManager().addOnlinePlayers();
        // The success message is logged before metrics start, so a metrics failure does not change
        // what the log reports.
        getLog().startSuccess();
        // An IOException from creating or starting Metrics is caught and ignored, so the plugin
        // stays enabled without statistics.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {

        }
    }

    @Override
    public void onDisable() {
        // This is the only shutdown work here; tasks and player containers are not cleared on
        // disable.
        getCrateHandler().restoreCrates();
    }

    private void registerCommands() {
        // Both commands must be declared in plugin.yml, because getCommand returns null for an
        // undeclared name.
        getCommand("sgcore").setExecutor(new SG(this));
        getCommand("vote").setExecutor(new Vote(this));
    }


    /*
     * playSound method plays sound for all alive players
     */
    public void playSoundForAlivePlayers(Sound sound, int volume, int pitch) {
        // Keys are UUID strings: UUID.fromString throws IllegalArgumentException on a malformed
        // key, and getPlayer returns null for a player who is not online.
        for (String uuidstring : getGameManager().getAlivePlayers().keySet()) {
            UUID uuid = UUID.fromString(uuidstring);
            Player player = getServer().getPlayer(uuid);
            // The int volume and pitch are widened to the float parameters of playSound; for
            // example, 1 and 1 play at normal volume and pitch.
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    /*
     * reload method to reload the plugin via command
     */
    public Boolean reload() {
        // Any exception thrown inside is caught and turns into a false return. Steps that finished
        // before the throw are not undone, so a failure can leave a partly reset state.
        try {
            //Cancel all running tasks
            getTaskHandler().cancelAllTask();
            //Clear all player containers
            getGameManager().getAlivePlayers().clear();
            // Ghost, lobby and spectator players are cleared along with alive players, and the
            // combined players map is cleared last. addOnlinePlayers later repopulates the maps.
            getGameManager().getGhostPlayers().clear();
            getGameManager().getLobbyPlayers().clear();
            getGameManager().getSpectatorPlayers().clear();
            getGameManager().getPlayers().clear();
            //Clear maps
            getMapHandler().getMaps().clear();
            //Clear player spawns
            getPlayerHandler().getSpawnPoints().clear();
            //Clear voteHandler
            getVoteHandler().getVotes().clear();
            // Clears the map vote counts, the vote numbers and the public voters collection
            // together, so no earlier vote survives a reload.
            getVoteHandler().getVoteNumber().clear();
            getVoteHandler().voters.clear();
            //Lobby
            getLobby().setLobbyCountDown(false);
            // The timers go back to hard-coded values rather than config values: lobby 60, pregame
            // 30, game 1800 and deathmatch 300, with every phase flag set to false.
            getLobby().setLobbyTime(60);
            //Game
            getGame().setPreGame(false);
            getGame().setPregameTime(30);
            getGame().setStarted(false);
            getGame().setGameTime(1800);
            getGame().setPreDeathmatch(false);
            getGame().setDmTime(300);
            getGame().setDeathmatch(false);
            // Clearing the winner means getWinner() returns null until a new winner is set.
            getGame().setWinner(null);
            //Player lock
            getPlayerHandler().setPlayerLock(false);
            //Reload config files
            getConfigHandler().reloadCratesConfig();
            // Only the crate, lang, map and spawn files are reread here; the main config.yml is
            // not reloaded by this method.
            getConfigHandler().reloadLangConfig();
            getConfigHandler().reloadMapConfig();
            getConfigHandler().reloadSpawnConfig();
            //A plugin disabled by command keeps its game torn down
            if (!getEnabled()) {
                // The return value is still true, so the caller treats a reset of a disabled
                // plugin as a success.
                return true;
            }
            //Re-enable all handlers
            getGameManager().enableGame();
            getGameState().setGameState();
            getGameManager().addOnlinePlayers();
            //Return true if success
            getDebugLogger().debugLog("Reload success.");
            return true;
        } catch (Exception e) {
            // Only a short debug line and a stack trace are written; the caller learns of the
            // failure from the false return.
            getDebugLogger().debugLog("An error occoured.");
            //Print stack trace
            e.printStackTrace();
            //Return false if error occoured
            return false;
        }

    }

    /*
     * Getters and setters
     */
    public Log getLog() {
        return log;
    }

    public void setLog(Log logger) {
        this.log = logger;
    }

    public GameStateHandler getGameState() {
        return gameState;
    }

    public void setGameState(GameStateHandler gameState) {
        this.gameState = gameState;
    }

    public DebugLogger getDebugLogger() {
        return debugLogger;
    }

    public void setDebugLogger(DebugLogger debugLogger) {
        this.debugLogger = debugLogger;
    }

    /**
     * Protected, so it is reachable from classes in this package such as SGCoreAPI, and from
     * subclasses.
     */
    protected static SGCore getInstance() {
        return instance;
    }

    /**
     * Private, so only onEnable sets the shared instance.
     */
    private void setInstance(SGCore instance) {
        SGCore.instance = instance;
    }

    public PermissionsHandler getPerms() {
        return permissions;
    }

    public void setPerms(PermissionsHandler permissions) {
        this.permissions = permissions;
    }

    public MessageHandler getMessage() {
        return message;
    }

    public void setMessage(MessageHandler message) {
        this.message = message;
    }

    public ConfigHandler getConfigHandler() {
        return configHandler;
    }

    public void setConfigHandler(ConfigHandler configHandler) {
        this.configHandler = configHandler;
    }

    public Lobby getLobby() {
        return lobby;
    }

    public void setLobby(Lobby lobby) {
        this.lobby = lobby;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public void setGameManager(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    public VoteHandler getVoteHandler() {
        return voteHandler;
    }

    public void setVoteHandler(VoteHandler voteHandler) {
        this.voteHandler = voteHandler;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public Broadcaster getBroadcaster() {
        return broadcaster;
    }

    public void setBroadcaster(Broadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    public MapHandler getMapHandler() {
        return mapHandler;
    }

    public void setMapHandler(MapHandler mapHandler) {
        this.mapHandler = mapHandler;
    }

    public TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public void setTaskHandler(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public PlayerHandler getPlayerHandler() {
        return playerHandler;
    }

    public void setPlayerHandler(PlayerHandler playerHandler) {
        this.playerHandler = playerHandler;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public CrateHandler getCrateHandler() {
        return crateHandler;
    }

    public void setCrateHandler(CrateHandler crateHandler) {
        this.crateHandler = crateHandler;
    }

    public ServerController getServerController() {
        return serverController;
    }

    public void setServerController(ServerController serverController) {
        this.serverController = serverController;
    }

    public LocationHandler getLocationHandler() {
        return locationHandler;
    }

    public void setLocationHandler(LocationHandler locationHandler) {
        this.locationHandler = locationHandler;
    }

    public EntityHandler getMobHandler() {
        return mobHandler;
    }

    public void setMobHandler(EntityHandler mobHandler) {
        this.mobHandler = mobHandler;
    }

}
