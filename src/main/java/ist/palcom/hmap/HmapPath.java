/*
 * An ordered array of HmapKeys naming a node, with conversion to and from a string in which each
 * key's text is preceded by #. New paths are made by appending a key, merging two paths or cutting
 * out a range.
 */
package ist.palcom.hmap;

import ist.palcom.base.StringBuilder;

public class HmapPath {
	
	private HmapKey[] path = null;
	
	/**
	 * The given array itself is kept rather than a copy, so later changes to it show through.
	 */
	public HmapPath(HmapKey[] keyArray){
		path = keyArray;
	}
	
	public HmapPath(HmapKey hmapKey){
		path = new HmapKey[1];
		path[0] = hmapKey;
	}
	
	/**
	 * Copies the keys of treePath and appends hmapKey; for example [a, b] plus c gives [a, b, c].
	 */
	public HmapPath(HmapPath treePath, HmapKey hmapKey){
		path = new HmapKey[treePath.getLength() + 1];
		for(int i=0;i<treePath.getLength();i++){
			path[i] = treePath.getKeyAt(i);
		}
		path[treePath.getLength()] = hmapKey;
	}
	
	public String toString(){
		StringBuilder tmp = StringBuilder.instantiate();
		for(int i=0;i<path.length;i++){
			tmp.append("#");
			tmp.append(path[i].toString());
		}
		return tmp.toString();
	}
	
	/**
	 * An out-of-range index gives null rather than an exception.
	 */
	public HmapKey getKeyAt(int i){
		if(i < path.length && i >= 0){
			return path[i];
		}
		else{
			return null;
		}
	}
	
	public int getLength(){
		return path.length;
	}
	
	/**
	 * Equal only when the lengths match and each pair of keys is equal by HmapKey.equals.
	 */
	public boolean equals(HmapPath ePath){
		if(ePath == null) return false;
		if(getLength() != ePath.getLength()) return false;
		for(int i=0;i<getLength();i++){
			if(!path[i].equals(ePath.getKeyAt(i))){
				return false;
			}
		}
		return true;
	}
	
	// Takes from, excludes to
	public HmapPath subPath(int from, int to){
		// Returns null when from is negative or to is past the end; on [a, b, c, d], subPath(1, 3)
		// gives [b, c].
		if(from < 0 || to > getLength()) return null;
		
		HmapKey[] tmp = new HmapKey[to - from];
		for(int i=from;i<to;i++){
			tmp[i - from] = path[i];
		}
		return new HmapPath(tmp);
	}
	
	public static HmapPath mergePaths(HmapPath one, HmapPath two){
		HmapKey[] tmp = new HmapKey[one.getLength() + two.getLength()]; 
		for(int i=0;i<one.getLength();i++){
			tmp[i] = one.getKeyAt(i);
		}
		for(int i=0;i<two.getLength();i++){
			tmp[i + one.getLength()] = two.getKeyAt(i);
		}
		return new HmapPath(tmp);
	}
	
	public static HmapPath fromString(String encodedString){
		// A leading # yields an empty first element, which is skipped, so "#x#y" and "x#y" both
		// give two keys; an empty string gives an empty path.
		String[] tmp = encodedString.split("#");
		if(tmp[0].length() == 0){
			int j = 1;
			HmapKey[] path = new HmapKey[tmp.length - j];
			for(int i=j;i<tmp.length;i++){
				path[i - 1] = HmapKey.fromString(tmp[i]);
			}
			return new HmapPath(path);
		}
		else{
			int j = 0;
			HmapKey[] path = new HmapKey[tmp.length - j];
			for(int i=j;i<tmp.length;i++){
				path[i] = HmapKey.fromString(tmp[i]);
			}
			return new HmapPath(path);
		}
	}
	
	
	
	
	
}
