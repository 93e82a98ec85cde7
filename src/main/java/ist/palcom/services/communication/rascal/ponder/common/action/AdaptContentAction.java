package ist.palcom.services.communication.rascal.ponder.common.action;

/**
 * Adapt the video content to this quality.
 */
public class AdaptContentAction extends PonderAction {

	private String content;

	public AdaptContentAction(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
