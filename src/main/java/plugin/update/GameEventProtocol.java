package plugin.update;

/**
 * Registered while update-check progress may go out as "wlcg_event_action" local broadcasts.
 */
public interface GameEventProtocol {
}
