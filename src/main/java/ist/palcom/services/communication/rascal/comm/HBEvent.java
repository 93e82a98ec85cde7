/*
 * Wraps a heartbeat with the technology it arrived over; MessageSensor accepts it, and
 * CommunicationSH uses both to tell the agent the sending device is reachable, then passes the
 * heartbeat on.
 */
package ist.palcom.services.communication.rascal.comm;

import ist.palcom.mal.HeartBeatEvent;
import ist.palcom.services.communication.rascal.core.sensor.SensorEvent;

/**
 * A heartbeat received over a technology.
 */
public class HBEvent extends SensorEvent {

	private HeartBeatEvent heartBeat;
	private String technology;

	public HBEvent(HeartBeatEvent heartBeat, String technology) {
		this.heartBeat = heartBeat;
		this.technology = technology;
	}

	public HeartBeatEvent getHeartBeat() {
		return heartBeat;
	}

	public String getTechnology() {
		return technology;
	}
}
