package ist.palcom.services.communication.rascal.core.sensor;

/**
 * A sensor could not be enabled or disabled.
 */
public class SensorEnablingException extends Exception {
}
