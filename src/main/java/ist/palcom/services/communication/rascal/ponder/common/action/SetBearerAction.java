package ist.palcom.services.communication.rascal.ponder.common.action;

/**
 * Prefer the medium of this protocol.
 */
public class SetBearerAction extends PonderAction {

	private String url;

	public SetBearerAction(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
