package ist.palcom.services.communication.rascal.comm;

/**
 * The channel of sensor events of a RuntimeManager; sinks are reached directly, so it holds nothing.
 */
public class EventChannel {
}
