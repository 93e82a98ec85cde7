/*
 * Draws a dark overlay for the h-graph mode with an "H" marker at startPoint plus offset, lays out
 * PalNode children under that marker, and can show a centred live view panel with the name and
 * values of one node. The live view runs on shared state: setLiveOn raises nodeViewedLive and
 * stores the path, gotLive later supplies the node and sizes the mode cycle, and paintChildren
 * picks currentNode from mode on every paint. While the panel is up, clicks go to its close cross
 * and mode arrow. Otherwise they go to the marker, which asks the proxy to leave h-graph mode, and
 * then to each child in turn. Commands leave through the proxy given to preInit, so preInit must
 * run before any such click or setLiveOff.
 */
package ist.palcom.visualization.engines.swing;

import ist.palcom.hgraph.IHgraphNode;
import ist.palcom.hgraph.Value;
import ist.palcom.visualization.engines.Widget;
import ist.palcom.visualization.engines.swing.utils.SwingColorScheme;
import ist.palcom.visualization.engines.swing.widgets.custom.PalNode;
import ist.palcom.visualization.manager.HgraphBrowserHgraphProxyHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class HgraphContext extends JComponent implements Widget {

  /**
   * Set on every mouse move; painting only checks it against null, and the constructor makes it
   * non-null.
   */
  private Point mousePoint;
  /**
   * Diameter in pixels of the round marker. Its left edge sits at startPoint.x + offset - 5 -
   * markerDiam, so with offset 0 it ends 5 pixels left of startPoint.
   */
  private int markerDiam = 16;
  private MouseButtonListener mouseButtonListener;
  private SwingContextRepresentation mainContext;
  /**
   * Marker anchor in this component's coordinates; the marker, connector, first child and marker
   * click test are all placed from it.
   */
  private Point startPoint;
  /**
   * Horizontal shift added to startPoint.x wherever the marker or first child is placed.
   */
  private int offset;
  private IHgraphNode myProxy;
  private IHgraphNode myLiveViewNode; //The node to view live
  private IHgraphNode currentNode; //The node currently shown in the live view, chosen by the mode
  /**
   * Raised by setLiveOn before the node arrives, so paintChildren can draw the empty panel frame
   * while myLiveViewNode is still null.
   */
  private boolean nodeViewedLive = false;
  /**
   * The panel is centred, so on a 1000 by 800 component its top-left corner is (250, 100).
   */
  private int liveViewWindowWidth = 500;
  private int liveViewWindowHeight = 600;
  /**
   * Left inset of text in the panel; it also shrinks the width left for values.
   */
  private int offsetFromLeft=22;
  private String livePath; //The path to the node viewed live
  private int mode=1; //Viewer mode: 1-Node 2-Invocation 3-Handles0 4-Handles1 and so on
  private int modeMax=2; //Maximal mode number. Recomputed when the live view node is set, increased by one per entry in its handles list

  //Mouse motion
  private MouseMotionListener mouseMotionListener = new MouseMotionAdapter() {
    public void mouseMoved(MouseEvent e) {

      mousePoint = e.getPoint();
      repaint();
    }
  };

  /**
   * Stores the proxy that receives the toggle-off and leave-live commands.
   */
  public void preInit(IHgraphNode node) {
    myProxy = node;
  }

  public void postInit() {
  }

  /**
   * Counts the children of every child named "handles", adding one mode per handle to the self and
   * invocation modes. Example: one handles child with three actuators gives modeMax 5, so modes 3,
   * 4 and 5 show the first, second and third handle.
   */
  public void gotLive(IHgraphNode liveViewNode) {
	myLiveViewNode = liveViewNode;
	modeMax=2; //1 (Self) + 1 (Generic Invokator/Handles0) 
	Iterator iter= liveViewNode.getChildIterator(); //The iterator of other nodes
	while (iter.hasNext())
	{
		IHgraphNode nextchild = (IHgraphNode)iter.next();
		if (nextchild.getNodeName().equals("handles"))
		{
			Iterator iter2= nextchild.getChildIterator(); //The iterator of HgraphActuators
			while (iter2.hasNext())
			{
				iter2.next();
				modeMax++;
			}
		}
	}
	// A node with fewer handles than the mode shown starts again at its own view.
	if (mode>modeMax) mode=1;
    repaint();
  }
  
  /**
   * Hands this component to mainContext and attaches the listeners, so moves and clicks are
   * handled as soon as it is shown.
   */
  public HgraphContext(SwingContextRepresentation mainContext) {
    this.mainContext = mainContext;
    addMouseMotionListener(mouseMotionListener);
    mouseButtonListener = new MouseButtonListener();
    addMouseListener(mouseButtonListener);

    mousePoint = new Point();
    startPoint = new Point();
    mainContext.setHgraphContext(this);
  }
  
  /**
   * Loops over the array from getComponents, so removing a child does not shift the entries still
   * to be visited.
   */
  public void removeChildren() {
    //Here we should remove all the nodes while preserving the HgraphContext itself
    Component[] comps = getComponents();
    for (int i = 0; i < comps.length; i++) {
      this.remove(comps[i]);
    }
  }
  
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The overlay is drawn only inside a Swing root pane window; otherwise only the superclass
    // painting happens.
    Window w = SwingUtilities.getWindowAncestor(this);
    if (mousePoint != null && w instanceof RootPaneContainer)
    {
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);

      Color oldColor = g.getColor(); //first fill the screen with dark transparency
      // Alpha 190 of 255 darkens, but does not hide, what lies under the whole component.
      g.setColor(new Color(0,0,0,190));
      g.fillRect(0,0,getSize().width, getSize().height);
      g.setColor(oldColor);
      //a 'hgraph mode' indicator in the bottom right corner
      g.setFont(SwingVisualizationEngine.defaultBoldFont);
      g.setColor(SwingColorScheme.getColor(5));
      // Placed 91 pixels from the right edge and 15 from the bottom.
      g.drawString("h-graph mode",getSize().width-91,getSize().height-15);
      
      
      g.setColor(SwingColorScheme.getColor(5));
      // Same ellipse that mouseClicked tests for the toggle-off click, so the two must change
      // together.
      g.fillOval(startPoint.x + offset - 5 - markerDiam, startPoint.y
          + 5, markerDiam, markerDiam);
      g.setColor(SwingColorScheme.getColor(2));
      g.setFont(SwingVisualizationEngine.defaultLargeBoldFont);
      // Baseline 13 pixels below the marker top, 3 pixels in from its left edge.
      g.drawString("H", startPoint.x + offset - 2 - markerDiam, startPoint.y
          + 5 + 13);
      //Connector line below the marker
      ((Graphics2D) g).setStroke(new BasicStroke(1.0f));
      g.setColor(SwingColorScheme.getColor(5));
      // Two one-pixel lines one pixel apart form a two-pixel connector from 20 to 30 pixels below
      // startPoint; updateChildren places the first child at its lower end.
      g.drawLine(startPoint.x + offset - 6 - markerDiam/2, startPoint.y
              + 20, startPoint.x + offset - 6 - markerDiam/2, startPoint.y
              + 30);
      g.drawLine(startPoint.x + offset - 5 - markerDiam/2, startPoint.y
              + 20, startPoint.x + offset - 5 - markerDiam/2, startPoint.y
              + 30);
    } 
  }

  //Draws the live view overlay on top of the children
  public void paintChildren(Graphics g) {
    // Children are painted first so the live view panel lies over them.
    super.paintChildren(g);

    if (nodeViewedLive)
    {

        g.setColor(new Color(0,0,0,190));
        g.fillRoundRect(getWidth()/2- liveViewWindowWidth/2,getHeight()/2 - liveViewWindowHeight/2,liveViewWindowWidth,liveViewWindowHeight,14,14);
        g.setColor(SwingColorScheme.getColor(5));
        //First draw the close cross:
        ((Graphics2D)g).setStroke(new BasicStroke(3.0f));
        // The two diagonals form a 10 by 10 pixel cross, 10 pixels in from the panel's top right,
        // matching the close hit box in mouseClicked.
        g.drawLine(getWidth()/2+ liveViewWindowWidth/2-20, getHeight()/2 - liveViewWindowHeight/2+10, getWidth()/2+ liveViewWindowWidth/2-10, getHeight()/2 - liveViewWindowHeight/2+20);
        g.drawLine(getWidth()/2+ liveViewWindowWidth/2-10, getHeight()/2 - liveViewWindowHeight/2+10, getWidth()/2+ liveViewWindowWidth/2-20, getHeight()/2 - liveViewWindowHeight/2+20);
        //Draw the mode switch arrow:
        g.setColor(SwingColorScheme.getColor(5));
        ((Graphics2D)g).setStroke(new BasicStroke(3.0f));
        // A 12 pixel half circle starting 45 pixels from the panel's right edge, with a small
        // triangular head at its left end; the click box is 10 pixels wide from 48 pixels in.
        g.drawArc(getWidth()/2+liveViewWindowWidth/2-45, getHeight()/2 - liveViewWindowHeight/2+10, 12, 12,0,180);
        Polygon p = new Polygon();
        p.addPoint(getWidth()/2+liveViewWindowWidth/2-47, getHeight()/2 - liveViewWindowHeight/2+16);
        p.addPoint(getWidth()/2+liveViewWindowWidth/2-43, getHeight()/2 - liveViewWindowHeight/2+16);
        p.addPoint(getWidth()/2+liveViewWindowWidth/2-45, getHeight()/2 - liveViewWindowHeight/2+19);
        g.drawPolygon(p);
        //Draw rect around
        g.setColor(SwingColorScheme.getColor(5));
        //re-set line width for the rectangle around viewscreen
        ((Graphics2D)g).setStroke(new BasicStroke(3.0f));
        g.drawRoundRect(getWidth()/2- liveViewWindowWidth/2,getHeight()/2 - liveViewWindowHeight/2,liveViewWindowWidth,liveViewWindowHeight,14,14);
        ((Graphics2D) g).setStroke(new BasicStroke(1.0f));

      // Until gotLive delivers a node only the empty frame is drawn. currentNode is chosen again
      // on every paint, and keeps its last value when the loops below find no match.
      if (myLiveViewNode!=null)
      {
	    //1. Self mode
        if (mode==1) currentNode = myLiveViewNode;
	    //2. Generic Invoke mode
	    if (mode==2)
	    {
	        // Takes the first child named "invocations" and stops on its first child named
	        // "Generic Invokator"; if none has that name, the loop ends on its last child.
	        Iterator iter= myLiveViewNode.getChildIterator();
	        while (iter.hasNext()) {
	            IHgraphNode child = (IHgraphNode) iter.next();
	            if (!child.getNodeName().equals("invocations")) continue;
		        Iterator iter2= child.getChildIterator();
		        while (iter2.hasNext()) {
		          currentNode = (IHgraphNode) iter2.next();
		          if (!currentNode.getNodeName().equals("Generic Invokator")) continue;
		          break;
		        }
	            break;
	        }
	    }
	    //2+. Any number of handles modes
	    if (mode>2)
	    {
	        // Only the first child named "handles" is walked here, while gotLive counts the
	        // handles of every such child.
	        Iterator iter= myLiveViewNode.getChildIterator();
	        while (iter.hasNext()) {
	            IHgraphNode child = (IHgraphNode) iter.next();
	            if (!child.getNodeName().equals("handles")) continue;
		        Iterator iter2= child.getChildIterator();
		        // Steps mode - 2 times. Example: mode 4 stops on the second handle.
		        for (int temp = 1; temp < mode-1; temp++)
		          currentNode = (IHgraphNode) iter2.next();
	            break;
	        }
	    }
        g.setFont(SwingVisualizationEngine.defaultLargeBoldFont);
        g.setColor(SwingColorScheme.getColor(5));
        // Rows sit at fixed offsets from the panel top: name label 30, name 50, values label 80,
        // first value 100.
        g.drawString("Name: ",getWidth()/2- liveViewWindowWidth/2+offsetFromLeft,getHeight()/2 - liveViewWindowHeight/2+30);
        g.setFont(SwingVisualizationEngine.defaultFont);
        g.drawString(currentNode.getNodeName(),getWidth()/2- liveViewWindowWidth/2+offsetFromLeft,getHeight()/2 - liveViewWindowHeight/2+50);
        g.setFont(SwingVisualizationEngine.defaultLargeBoldFont);
        g.drawString("Values:",getWidth()/2- liveViewWindowWidth/2+offsetFromLeft,getHeight()/2 - liveViewWindowHeight/2+80);
        g.setFont(SwingVisualizationEngine.defaultFont);
        String valuecontent;
        Iterator iter = currentNode.getValueFunc().valueIterator();
        // j grows by 20 pixels per drawn line, so each value starts below the lines used by the
        // one before.
        int j=0;
        while (iter.hasNext()) {
      //TODO maybe in addition to highlighting unset value in italics, make it faded?
	      int namePixelWidth=0, valuePixelWidth=0;
	      Value tmpValue = (Value)iter.next();
	      String name = tmpValue.getName();
          // Strings show as they are, integers and nodes through toString, and any other value,
          // null included, as a quoted no-value text.
          if (tmpValue.getValue() instanceof String)
  	          valuecontent=(String)tmpValue.getValue();
          else if (tmpValue.getValue() instanceof Integer)
	          valuecontent=(tmpValue.getValue()).toString();
          else if (tmpValue.getValue() instanceof IHgraphNode)
	          valuecontent=(tmpValue.getValue()).toString();
          else
              valuecontent="\"no value\"";
          if (name==null || name.equals("")) 
      	      name="\"noname\"";
          //Now is the last step to display the value
          //Firstly, let's measure some widths
          FontMetrics fm1 = getFontMetrics(SwingVisualizationEngine.defaultFont);
          // Name width is measured in the plain font and value width in the italic font, the fonts
          // they are drawn in.
          namePixelWidth = fm1.stringWidth(name+": ");
          FontMetrics fm2 = getFontMetrics(SwingVisualizationEngine.defaultItalicsFont);
          valuePixelWidth = fm2.stringWidth(valuecontent);
	      g.setFont(SwingVisualizationEngine.defaultFont);
          g.drawString(name+": ", getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft,getHeight()/2 - liveViewWindowHeight/2+100+j);
          g.setFont(SwingVisualizationEngine.defaultItalicsFont);
          // Room for the value is panel width minus inset minus name width, compared with name
          // plus value width. Example: a 60 pixel name leaves 418; a total of 900 is over twice
          // but not three times that, so the value is cut into thirds on three lines and j grows
          // by 60.
          if ((namePixelWidth + valuePixelWidth) > (liveViewWindowWidth - offsetFromLeft - namePixelWidth))
          {
        	  //Value does not fit on one line: split it over several lines
        	  if ((namePixelWidth + valuePixelWidth) > (liveViewWindowWidth - offsetFromLeft - namePixelWidth)*4)
        	  {
        		  // Beyond four times the room, a fixed message replaces the value on one line.
        		  g.drawString("string too long!",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+100+j);
        		  j+=20;
        		  continue;
        	  }
        	  else if ((namePixelWidth + valuePixelWidth) > (liveViewWindowWidth - offsetFromLeft - namePixelWidth)*3)
        	  {
                  // Cut by character count at a quarter, half and three quarters; every piece but
                  // the last ends in a hyphen.
                  g.drawString(valuecontent.substring(0,valuecontent.length()/4)+"-",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+100+j);
        		  g.drawString(valuecontent.substring(valuecontent.length()/4,valuecontent.length()/2)+"-",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+120+j);
        		  g.drawString(valuecontent.substring(valuecontent.length()/2,valuecontent.length() - valuecontent.length()/4 )+"-",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+140+j);
        		  g.drawString(valuecontent.substring(valuecontent.length() - valuecontent.length()/4 , valuecontent.length()),getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+160+j);
        		  j+=80;
        		  continue;
        	  }
        	  else if ((namePixelWidth + valuePixelWidth) > (liveViewWindowWidth - offsetFromLeft - namePixelWidth)*2)
        	  {
                  g.drawString(valuecontent.substring(0,valuecontent.length()/3)+"-",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+100+j);
        		  g.drawString(valuecontent.substring(valuecontent.length()/3,valuecontent.length() - valuecontent.length()/3)+"-",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+120+j);
        		  g.drawString(valuecontent.substring(valuecontent.length() - valuecontent.length()/3, valuecontent.length()),getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+140+j);
        		  j+=60;
        		  continue;
        	  }
        	  else
        	  {
                  // Cut at the middle character into two lines.
                  g.drawString(valuecontent.substring(0,valuecontent.length()/2)+"-",getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+100+j);
        		  g.drawString(valuecontent.substring(valuecontent.length()/2, valuecontent.length()),getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+120+j);
        		  j+=40;
        		  continue;
        	  }
          }
          else 
          {
              g.drawString(valuecontent,getWidth()/2- liveViewWindowWidth/2 + offsetFromLeft + namePixelWidth,getHeight()/2 - liveViewWindowHeight/2+100+j);
              j+=20;
          }
        }
      }
    }
  }

  /**
   * Updates the existing point in place rather than replacing it.
   */
  public void setMousePoint(int x, int y) {
    mousePoint.x = x;
    mousePoint.y = y;
  }

  class MouseButtonListener implements MouseListener {

    public void mouseClicked(MouseEvent e) {
      // Only the primary button is handled.
      if (e.getButton()!=MouseEvent.BUTTON1) return;
      else {
    	if (nodeViewedLive)
    	{
      	  //Close cross
      	  if (new Rectangle2D.Float(getWidth()/2+ liveViewWindowWidth/2-20, getHeight()/2 - liveViewWindowHeight/2+10, 10, 10).contains(e.getPoint())) {
      		  // The node is cleared before setLiveOff so a later live view waits for gotLive
      		  // again.
      		  myLiveViewNode=null;
      		  setLiveOff();
      		  repaint();
      		  return;
      	  }
    	  //Mode switch arrow, once the live node has arrived
    	  else if (myLiveViewNode!=null && new Rectangle2D.Float(getWidth()/2+ liveViewWindowWidth/2-48, getHeight()/2 - liveViewWindowHeight/2+10, 10, 10).contains(e.getPoint())) {
    	      // Example: modeMax 2 cycles 1, 2, 1.
    	      changeMode(); //Advance the mode, or reset it to 1 once at modeMax
      		  repaint();
      		  return;
    	  	}
    	}
    	else
    	{
    	  // With no live panel, a click on the marker asks the proxy to switch h-graph mode off
    	  // and is not passed to the children.
    	  if (new Ellipse2D.Float(startPoint.x + offset - 5 - markerDiam, startPoint.y
                + 5, markerDiam, markerDiam).contains(e.getPoint())) {
           myProxy.getFuncFunc().trigger(HgraphBrowserHgraphProxyHandler.CMD_TOGGLEHGRAPHOFF, new Value("",null), null);
           return;
          } 
        
        
          Component[] comps = getComponents();
          for (int k = 0; k < comps.length; k++) {
        	
            // Every child is cast to PalNode; the first that reports the click handled ends the
            // search.
            PalNode palNode = (PalNode) comps[k];
            if (palNode.mouseClicked(e)) {
              return;
            }
          }
    	}
      }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }  
  }

  public void setStartPoint(Point point) {
    // Converts a screen point to this component's coordinates, which needs the component showing
    // on screen. Example: screen point (300, 200) with the component at (100, 50) gives (200,
    // 150).
    startPoint.x = point.x - getLocationOnScreen().x;
    startPoint.y = point.y - getLocationOnScreen().y;
  }

  public void changeMode() {
	  // Cycles 1 up to modeMax and back to 1; the >= also pulls a mode above modeMax back to 1.
	  if (mode>=modeMax) mode=1;
	  else mode++;
  }
  
  public Point getStartPoint() {
    return startPoint;
  }

  public void setOffset(int offset) {
    this.offset = offset;

  }
  
  public void updateChildren() {
    // Needs at least one child. The first is placed 25 pixels left of the connector's x at its
    // lower end, 30 pixels below startPoint, passing the same point twice.
    PalNode palNode = (PalNode)getComponent(0);
    if (palNode != null) {
      palNode.getNodeProxy().setLocalPosition(new Point(startPoint.x + offset - 5 - markerDiam/2-25,startPoint.y + 30),
          new Point(startPoint.x + offset - 5 - markerDiam/2-25,startPoint.y + 30),null);
    }
  }

  public boolean isNodeViewedLive() {
	return nodeViewedLive;
  }

  public void setLiveOff() {
	this.nodeViewedLive = false;
	// The leave command carries livePath, so it is sent before the path is cleared.
	myProxy.getFuncFunc().trigger(HgraphBrowserHgraphProxyHandler.CMD_OUTSETLIVE, new Value("",livePath), null);
	this.livePath = null;
  }

  /**
   * Only raises the flag and records the path; the node itself comes later through gotLive.
   */
  public void setLiveOn(String nodePath) {
	this.nodeViewedLive = true;
	this.livePath = nodePath;
  }
}
