package ist.palcom.services.communication.rascal.core.userevent;

/**
 * An event from the user of the agent.
 */
public class UserEvent {
}
