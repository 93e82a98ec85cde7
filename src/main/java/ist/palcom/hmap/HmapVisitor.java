/*
 * Walks a tree depth first, with every hook left empty so subclasses override only the ones they
 * need. For each node, traverse calls preVisit and then the dir or leaf pre hook. For a dir it
 * then recurses into each child in iterator order. It finishes with the matching post hook and
 * then postVisit.
 */
package ist.palcom.hmap;

import java.util.Iterator;

public class HmapVisitor implements Visitor {
	
	public HmapVisitor(){
		
	}
	
	public void preVisit(HmapNode node){
		//Nothing
	}
	
	public void preVisitDir(HmapDir dir){
		//Nothing
	}
	
	public void preVisitLeaf(HmapLeaf leaf){
		//Nothing
	}
	
	public void postVisit(HmapNode node){
		//Nothing
	}
	
	public void postVisitDir(HmapDir dir){
		//Nothing
	}
	
	public void postVisitLeaf(HmapLeaf leaf){
		//Nothing
	}
	
	public void traverse(HmapNode node){
		// A null node is ignored, and this also ends recursion on null children.
		if(node == null) return;
		preVisit(node);
		if(node instanceof HmapDir){
			preVisitDir((HmapDir) node);
		}else if(node instanceof HmapLeaf){
			preVisitLeaf((HmapLeaf) node);
		}
		
		if(node instanceof HmapDir){
			Iterator entries = ((HmapDir) node).iterator();
			while(entries.hasNext()){
				HmapNode n = (HmapNode) entries.next();
				traverse(n);
			}
		}
		
		if(node instanceof HmapDir){
			postVisitDir((HmapDir) node);
		}else if(node instanceof HmapLeaf){
			postVisitLeaf((HmapLeaf) node);
		}
		postVisit(node);
	}
	
}
