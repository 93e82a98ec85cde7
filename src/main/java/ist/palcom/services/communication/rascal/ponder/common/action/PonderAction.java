package ist.palcom.services.communication.rascal.ponder.common.action;

import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

/**
 * An action a policy asks the agent to take.
 */
public abstract class PonderAction extends SensorEvent {
}
