/*
 * Ticks every period milliseconds on the agent's scheduler and, on each tick, notifies the agent
 * of a new CleanerNE; the given name becomes the behaviour name.
 */
package ist.palcom.services.communication.rascal.core.behaviors;

import ist.palcom.services.communication.rascal.core.RascalAgent;
import ist.palcom.services.communication.rascal.core.notificationevent.CleanerNE;

import jade.core.behaviours.TickerBehaviour;

/**
 * Tells the agent a CleanerNE every period.
 */
public class CleanerBehaviour extends TickerBehaviour {

	public CleanerBehaviour(RascalAgent agent, long period, String name) {
		super(agent, period);
		setBehaviourName(name);
	}

	protected void onTick() {
		((RascalAgent)myAgent).notify(new CleanerNE());
	}
}
