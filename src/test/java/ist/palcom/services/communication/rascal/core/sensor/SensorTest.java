/*
 * Checks that a PonderSensor refuses events while disabled and a plain SensorEvent even when
 * enabled. Once enabled, it queues actions raised through PonderService in the order they were
 * raised, returns null when its queue is empty, and stops receiving actions after it is disabled
 * again.
 */
package ist.palcom.services.communication.rascal.core.sensor;

import static org.junit.Assert.*;

import ist.palcom.services.communication.rascal.ponder.common.action.MMRestartAction;
import ist.palcom.services.communication.rascal.ponder.common.action.SetBearerAction;
import ist.palcom.services.communication.rascal.ponder.common.service.PonderSensor;
import ist.palcom.services.communication.rascal.ponder.common.service.PonderService;

import jade.core.Agent;

import org.junit.Test;

public class SensorTest
{
	@Test
	public void refusesWhileDisabledAndKeepsOrder()
	{
		PonderSensor sensor = new PonderSensor(new Agent());
		SetBearerAction first = new SetBearerAction("udp");
		MMRestartAction second = new MMRestartAction("udp");
		assertFalse(sensor.postEvent(first));
		sensor.setEnabled(true);
		assertFalse(sensor.postEvent(new SensorEvent()));
		PonderService.raise(first);
		PonderService.raise(second);
		assertSame(first, sensor.nextEvent());
		assertSame(second, sensor.nextEvent());
		assertNull(sensor.nextEvent());
		sensor.setEnabled(false);
		PonderService.raise(first);
		assertNull(sensor.nextEvent());
	}
}
