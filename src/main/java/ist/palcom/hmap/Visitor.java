/*
 * Declares hooks called before and after each node, dir and leaf, plus traverse, which drives
 * those hooks over a tree.
 */
package ist.palcom.hmap;

public interface Visitor {
	public void preVisit(HmapNode node);
	public void preVisitDir(HmapDir dir);
	public void preVisitLeaf(HmapLeaf leaf);
	public void postVisit(HmapNode node);
	public void postVisitDir(HmapDir dir);
	public void postVisitLeaf(HmapLeaf leaf);
	public void traverse(HmapNode node);
}
