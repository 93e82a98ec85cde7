package ist.palcom.services.communication.rascal.core.actionhandler;

import ist.palcom.services.communication.rascal.ponder.common.action.AdaptContentAction;

import jade.core.behaviours.OneShotBehaviour;

/**
 * Runs once per AdaptContentAction. No video is carried here, so it only reports the content
 * the action asks for.
 */
public class SetVideoContentAH extends OneShotBehaviour {

	AdaptContentAction action;

	public SetVideoContentAH(AdaptContentAction action) {
		this.action = action;
	}

	public void action() {
		System.out.println("Video content :" + action.getContent());
	}
}
