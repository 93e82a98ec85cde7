package ist.palcom.services.communication.rascal.core.sensor;

import jade.core.Agent;
import jade.util.Logger;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

 /**
 * This is the abstraction for a JADE Sensor.
 * <p>An instance of the sensor class provides for an internal event queue.
 * It does that by implementing class <CODE>EventSink</CODE>; the
 * <CODE>EventSink</CODE> interface makes the class aware of the basic
 * operations: representing a queue, checking and posting to it.
 * <br>
 * Derived classes decide which events they accept and how they are enabled.
 */
 public abstract class Sensor implements EventSink{

	
	/**
	 * Guarded by its own monitor in nextEvent and postEvent. Only LinkedList operations are used
	 * on it, through casts.
	 */
	private List eventQueue = new LinkedList();

	/**
	 * Sensors start disabled, so postEvent drops events until a subclass's setEnabled turns this
	 * on.
	 */
	protected boolean enabled = false;

	protected Agent myAgent;

	
	protected String issuingSrvName;
	protected String sensorId;
	

	protected Sensor(Agent agent,String issuingSrvName) {
		myAgent = agent;
		this.issuingSrvName = issuingSrvName;
		
		// sensorId is owner-service-subscr-timestamp
		sensorId = agent.getLocalName() + "-" + this.issuingSrvName + "-subscr-" + new Date().getTime();
	}


	
	public boolean isEnabled() {
		return enabled;
	}

	
	/** Agent local name of the sensor owner
	 */
	public String getOwner() {
		return myAgent.getLocalName();
	}
	
	/** Name of the Service that issued the subscription
	 */
	public String getServiceName() {
		return issuingSrvName;
	}
	
	
	/** returns the id of the sensor (composed of the owner name,
	 * the service name and a timestamp of the subscription)
	 */
	public String getUniqueId() {
		return sensorId;
	}
	

	
	/**
	 * Named after the runtime subclass, so each sensor type logs under its own name.
	 */
	private Logger myLogger = Logger.getMyLogger(this.getClass().getName());

	/**
	 * Non-blocking read from the queue; returns null if the queue is empty
	 */
	public SensorEvent nextEvent() {
		SensorEvent retEvent = null;
		// The queue lock is released before returning. notifyAll runs even when nothing was
		// removed.
		synchronized (eventQueue) {
			if (!eventQueue.isEmpty()) {
				retEvent = (SensorEvent) ((LinkedList) eventQueue).removeFirst();
			}
			eventQueue.notifyAll();
		}

		return retEvent;
	}

	/** Destroys this sensor and frees any resources owned. Implemented by
	 * default by simply disabling the sensor.
	 *
	 * @throws SensorEnablingException If there's a problem in the subclasses'
	 * code
	 */
	public void shutdown() throws SensorEnablingException {
		setEnabled(false);
	}

	/**
	 * Queues the event if it is accepted and the sensor is enabled, then
	 * wakes the owner agent through its O2A queue.
	 * @return true if the event was queued
	 */
	public synchronized boolean postEvent(SensorEvent event) {
		// The lock order is the sensor monitor, then the queue. nextEvent takes only the queue
		// lock, so the two cannot deadlock.
		boolean retValue = false;
		// A rejected or disabled event is dropped and false is returned. Nothing is queued.
		if (this.accepts(event) && this.isEnabled()) {
			myLogger.log(Logger.FINER, "posting " + event.getClass().getName() + " to "
					+ this.getClass().getName());
			 synchronized(eventQueue) {
			    	((LinkedList)eventQueue).addLast(event);
					// wakes threads waiting on the queue
			    	eventQueue.notifyAll();
			    	try {
						// Each queued event is paired with one O2A token that wakes the owner
						// agent. PonderSH removes one token per event it takes.
						myAgent.putO2AObject(new Object(), false);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					retValue = true;

			    } 
		}
		return retValue; 
	}

	public void cleanEventQueue() {
		synchronized (eventQueue) {
			eventQueue.clear();
		}
	}

	
	public abstract boolean accepts(SensorEvent event);

	/**
	 * The subclasses must implement this to establish interactions with the
	 * external enablers.
	 * @throws SensorEnablingException If there is some problem in this class
	 * code
	 */
	public abstract void setEnabled(boolean enable) throws SensorEnablingException;
}
