package plugin.action;

/** Key under which CloudGameService registers the plug-in update statistics provider in WLCGProtocolService. */
public interface PluginActionService {
}
