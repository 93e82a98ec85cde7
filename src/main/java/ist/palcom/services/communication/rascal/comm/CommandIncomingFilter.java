package ist.palcom.services.communication.rascal.comm;

import jade.core.Filter;

/**
 * Lets every incoming command pass.
 */
public class CommandIncomingFilter extends Filter {
}
