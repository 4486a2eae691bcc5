/*
 * Checked exception that carries only a message, with no cause.
 */
package game.plugin;

public final class PluginException extends Exception {
   public PluginException(String message) {
      super(message);
   }
}
