package ist.palcom.hgraph;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The named values of a node, in the order added.
 */
public class ValueFunc {

	private ArrayList values = new ArrayList();

	/**
	 * Replaces a value of the same name in its place.
	 */
	public void addValue(Value value, Path callerPath){
		Value old = getValue(value.getName());
		if(old != null){
			values.set(values.indexOf(old), value);
		}
		else{
			values.add(value);
		}
	}

	public void removeValue(String name, Path callerPath){
		values.remove(getValue(name));
	}

	/**
	 * The value named name, or null.
	 */
	public Value getValue(String name){
		Iterator iter = values.iterator();
		while(iter.hasNext()){
			Value value = (Value) iter.next();
			if(name.equals(value.getName())){
				return value;
			}
		}
		return null;
	}

	public Iterator valueIterator(){
		return values.iterator();
	}
}
