package ist.palcom.resource.descriptor;

/**
 * Selects the devices that discovery reports.
 */
public class Selector
{
}
