package ist.palcom.services.communication.rascal.ponder.common.action;

/**
 * The medium of this protocol works again.
 */
public class MMRestartAction extends PonderAction {

	private String url;

	public MMRestartAction(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
