/*
 * Carries a MALErrorEvent to ErrorSensor's handler; the technology is not a constructor argument
 * and stays null until setTechnology is called, in which case ErrorSH sends no MediaDownNE.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.mal.MALErrorEvent;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

/**
 * A medium failed.
 */
public class ErrorEvent extends SensorEvent {

	private MALErrorEvent error;
	/** The protocol of the failed medium. */
	private String technology;

	public ErrorEvent(MALErrorEvent error) {
		this.error = error;
	}

	public MALErrorEvent getError() {
		return error;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}
}
