package ist.palcom.discovery;

/**
 * A command received by a service.
 */
public class CommandEvent
{
}
