package game.plugin;

/** Holds the one GamePluginManager. */
public final class GamePluginHolder {
   public static final GamePluginManager instance = new GamePluginManager();

   private GamePluginHolder() {
   }
}
