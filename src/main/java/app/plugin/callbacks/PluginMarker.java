package app.plugin.callbacks;

/**
 * Empty marker interface; implementers provide no methods.
 */
public interface PluginMarker {}
