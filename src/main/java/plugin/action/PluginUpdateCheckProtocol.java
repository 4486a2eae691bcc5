package plugin.action;

/** Key under which CloudGameService registers the plug-in update checker in WLCGProtocolService. */
public interface PluginUpdateCheckProtocol {
}
