package plugin.action;

/** Key under which CloudGameService registers the plug-in update launcher in WLCGProtocolService. */
public interface PluginUpdateProtocol {
}
