package ist.palcom.services.communication.rascal.comm;

import jade.core.SliceProxy;

/**
 * The proxy JADE builds, by the service's name, for the slice of CommunicationService.
 */
public class CommunicationProxy extends SliceProxy {
}
