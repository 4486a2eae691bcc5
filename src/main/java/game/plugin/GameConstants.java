package game.plugin;

/**
 * 游戏sdk的单例
 */
public abstract class GameConstants {
   /**
    * Created once on class load and shared. The Set*Task classes take such a holder and call its
    * crashCatch.
    */
   public static final GameSdkHolder shared = new GameSdkHolder();
}
