/*
 * Empty class with no fields or methods.
 */
package plugin.update;

public final class PluginPlaceholder {
}
