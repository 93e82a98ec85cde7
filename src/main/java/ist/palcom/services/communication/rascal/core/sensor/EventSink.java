package ist.palcom.services.communication.rascal.core.sensor;

/**
 * A queue that services post SensorEvents to, on behalf of an owner agent.
 */
public interface EventSink {

	public String getUniqueId();

	/** @return true if the event was queued */
	public boolean postEvent(SensorEvent event);

	public String getOwner();
}
