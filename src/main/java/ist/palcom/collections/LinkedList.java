package ist.palcom.collections;

/**
 * The platform's list type, such as the header nodes of a heartbeat and a thread's event queue.
 */
public class LinkedList extends java.util.LinkedList
{
}
