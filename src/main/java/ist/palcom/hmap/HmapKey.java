/*
 * Identifies an hmap node by an optional name plus optional type name, version and fully qualified
 * name, and converts keys to and from a text form of tag::value pairs joined by semicolons.
 * Equality looks only at the name: two keys match only when both have a name and the names are
 * equal, so unnamed keys never match, not even themselves. fromString reads the form toString
 * writes, and uses the whole input as the name when it finds no known tag.
 */
package ist.palcom.hmap;

import ist.palcom.base.StringBuilder;

public class HmapKey {

	private String name;
	private final String TYPE_NAME;
	private final String TYPE_VERSION;
	private final String TYPE_FULLYQUALIFIEDNAME;
	
	
	public HmapKey(String name, 
			String typeName,
			String typeVersion,
			String typeFullyQualifiedName)
	{
		this.name = name;
		this.TYPE_NAME = typeName;
		this.TYPE_VERSION = typeVersion;
		this.TYPE_FULLYQUALIFIEDNAME = typeFullyQualifiedName;
	}
	
	public HmapKey(String name)
	{
		this.name = name;
		TYPE_NAME = null;
		TYPE_VERSION = null;
		TYPE_FULLYQUALIFIEDNAME = null;
	}
	
	
	public static HmapKey fromString(String encodedString)
	{
		// A leading ';' yields an empty first part that j skips; for example ";n::lamp" splits
		// into "" and "n::lamp", and parsing starts at the second.
		String[] tmp = encodedString.split(";");
		int j = 0;
		if (tmp[0].length() == 0)
		{
			j = 1;
		}
		
		String name = null;
		String typeName = null;
		String typeVersion = null;
		String typeFullyQualifiedName = null;
		
		// Parts are read in order, so a repeated tag overwrites the earlier value, and parts with
		// an unknown tag are ignored; "n::lamp;t::HmapLeaf" gives name lamp and type name
		// HmapLeaf.
		for(int i = j; i < tmp.length; i++)
		{
			// The limit -1 keeps an empty value, as in "n::" for an empty name.
			String[] entry = tmp[i].split("::", -1);
			if (entry[0].equals("n"))
			{
				name = entry[1];
			}
			else if (entry[0].equals("t"))
			{
				typeName = entry[1];
			}
			else if (entry[0].equals("v"))
			{
				typeVersion = entry[1];
			}
			else if (entry[0].equals("f"))
			{
				typeFullyQualifiedName = entry[1];
			}
		}
		// With no recognised tag the input is taken as a plain name, so "lamp" becomes a key named
		// lamp with no type fields.
		if (name == null &&
			typeName == null &&
			typeVersion == null &&
			typeFullyQualifiedName == null)
		{
			name = encodedString;
		}
		
		return new HmapKey(name, typeName, typeVersion, typeFullyQualifiedName);
	}
	
	
	
	
	/**
	 * Writes only the fields that are set, in the fixed order n, t, v, f; first keeps a separator
	 * from going before the first written field.
	 */
	public static String toString(HmapKey key){
		StringBuilder tmp = StringBuilder.instantiate();
		
		boolean first = true;
		if (key.hasName()){
			tmp.append("n::");
			tmp.append(key.getName());
			first = false;
		}
		if (key.hasTypeName())
		{
			if (!first){
				tmp.append(";");
			}else{
				first = false;
			}
			tmp.append("t::");
			tmp.append(key.getTypeName());
		}
		if (key.hasTypeVersion())
		{
			if (!first){
				tmp.append(";");
			}else{
				first = false;
			}
			tmp.append("v::");
			tmp.append(key.getTypeVersion());
		}
		if (key.hasTypeFullyQualifiedName())
		{
			if (!first){
				tmp.append(";");
			}else{
				first = false;
			}
			tmp.append("f::");
			tmp.append(key.getTypeFullyQualifiedName());
		}

		return tmp.toString();
	}
	
	public String toString()
	{
		return toString(this);
	}

	
	/**
	 * Type fields are ignored, and a missing name on either side gives false.
	 */
	public boolean equals(HmapKey key){
		if (hasName() && key.hasName()) {
			if (name != null){
				if (name.equals(key.getName())) 
				{
					return true;
				}
			}
		}
		
		return false;		
	}
	
	public boolean hasName(){
		return name != null;
	}

	
	public boolean hasTypeName(){
		return TYPE_NAME != null;
	}
	
	public boolean hasTypeVersion(){
		return TYPE_VERSION != null;
	}
	
	public boolean hasTypeFullyQualifiedName(){
		return TYPE_FULLYQUALIFIEDNAME != null;
	}
	
	
	
	public String getName(){return name;}
	public String getTypeName(){return TYPE_NAME;}
	public String getTypeVersion(){return TYPE_VERSION;}
	public String getTypeFullyQualifiedName(){return TYPE_FULLYQUALIFIEDNAME;}
	/**
	 * Only the name can change after construction; the type fields are final.
	 */
	public void setName(String name){this.name = name;}

}
