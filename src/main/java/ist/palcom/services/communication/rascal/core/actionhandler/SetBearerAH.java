/*
 * A one-shot behaviour that applies a bearer choice from a Ponder policy. Among the media held by
 * the Communication helper, it marks the one whose protocol equals the action's URL as preferred
 * and every other one as not preferred.
 */
package ist.palcom.services.communication.rascal.core.actionhandler;

import ist.palcom.services.communication.rascal.comm.CommunicationHelper;
import ist.palcom.services.communication.rascal.core.util.MediaInfo;
import ist.palcom.services.communication.rascal.ponder.common.action.SetBearerAction;

import jade.core.ServiceException;
import jade.core.behaviours.OneShotBehaviour;

import java.util.Iterator;

public class SetBearerAH extends OneShotBehaviour {

	SetBearerAction action;

	public SetBearerAH(SetBearerAction action) {
		this.action = action;
	}

	public void action() {

		try {
			CommunicationHelper commHelper = (CommunicationHelper) myAgent.getHelper("ist.palcom.services.communication.rascal.comm.Communication");

			Iterator it = commHelper.getMedia().iterator();
			while (it.hasNext()) {
				MediaInfo media = (MediaInfo) it.next();
				// The match is an exact string comparison on the protocol. If no medium matches,
				// every medium ends up not preferred; if several match, each of them is marked
				// preferred.
				if (media.getProtocol().equals(action.getUrl())) {
					media.setPreferred(true);
					System.out.println("Preferred technology :" + action.getUrl());
				}
				else
					media.setPreferred(false);
			}
		}
		catch (ServiceException e) {
			// If obtaining the helper fails, the error is only printed and no preference flag
			// changes.
			e.printStackTrace();
		}

	}

}
