package ist.palcom.hgraph;

/**
 * Receives the events invoked at its node or, added as a listener, those its node triggers.
 * Every event goes to every handler, so a handler filters on the command.
 */
public abstract class AbstractHandler {

	private String name;
	private String description;
	String lastCommand; // the last command taken, shown by toXMLFull

	public AbstractHandler(String name, String description){
		this.name = name;
		this.description = description;
	}

	public String getName(){
		return name;
	}

	public String getDescription(){
		return description;
	}

	/**
	 * Subclasses call this for the events they take: it records the command.
	 */
	public void handle(HgraphEvent event){
		lastCommand = event.getCommand();
	}

	public abstract Signature[] getSignatures();
}
