package ist.palcom.services.communication.rascal.core.util;

import ist.palcom.resource.descriptor.URL;
import ist.palcom.services.communication.rascal.ponder.common.service.PonderService;

/**
 * A medium of the platform: the media manager class that runs it, its protocol name, its
 * addresses, whether it is up and whether it is the preferred one.
 */
public class MediaInfo {

	private String className;
	private String protocol;
	private URL multicastAddress;
	private URL unicastAddress;
	private boolean up;
	private boolean preferred;
	private PonderService ponderService;

	public MediaInfo(String className, String protocol) {
		this.className = className;
		this.protocol = protocol;
	}

	public String getClassName() {
		return className;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setMulticastAddress(URL multicastAddress) {
		this.multicastAddress = multicastAddress;
	}

	public URL getUnicastAddress() {
		return unicastAddress;
	}

	public void setUnicastAddress(URL unicastAddress) {
		this.unicastAddress = unicastAddress;
	}

	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public boolean isPreferred() {
		return preferred;
	}

	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}

	public void setPonderService(PonderService ponderService) {
		this.ponderService = ponderService;
	}
}
