package ist.palcom.services.communication.rascal.core.sensor;

/**
 * An event that a Sensor queues for its agent.
 */
public class SensorEvent {
}
