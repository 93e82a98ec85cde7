package ist.palcom.services.communication.rascal.comm;

import jade.core.Filter;

/**
 * Lets every outgoing command pass.
 */
public class CommandOutgoingFilter extends Filter {
}
