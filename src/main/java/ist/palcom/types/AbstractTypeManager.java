package ist.palcom.types;

import ist.palcom.hmap.HmapDir;
import ist.palcom.hmap.HmapLeaf;
import ist.palcom.hmap.HmapNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Type manager that is itself an Hmap directory and converts Hmap trees to and from XML with kXML;
 * subclasses decide how each element maps to a node.
 */
public abstract class AbstractTypeManager extends HmapDir {

  protected AbstractTypeManager(String hierarchyName, String nodeTypeName,
      String nodeTypeVersion, String nodeTypeFullyQualifiedName) {

    super(hierarchyName, nodeTypeName, nodeTypeVersion,
        nodeTypeFullyQualifiedName);
  }

  public HmapNode deSerialize(byte[] dataIn) {
    return deSerialize(new ByteArrayInputStream(dataIn));
  }
  
  
  /**
   * Returns null when the parser cannot be set up or the XML is malformed.
   */
  public HmapNode deSerialize(InputStream dataIn) {
    XmlPullParser parser = new KXmlParser();

    try {
      parser.setInput(new InputStreamReader(dataIn, StandardCharsets.UTF_8));
      return xmlreader(parser);
    } catch (XmlPullParserException e) {
      e.printStackTrace();
      return null;
    }
  }
  
  public byte[] serialize(HmapNode node) {
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    OutputStreamWriter writer = new OutputStreamWriter(outStream, StandardCharsets.UTF_8);
    XmlSerializer serializer = new KXmlSerializer();

    try {
      serializer.setOutput(writer);
      // Writes an XML declaration with encoding UTF-8 and standalone set to true.
      serializer.startDocument("UTF-8", Boolean.TRUE);
      this.xmlwriter(serializer, node);
      serializer.endDocument();
      outStream.flush();
      return outStream.toByteArray();

    } catch (IllegalArgumentException e) {
      // The encoder and the ByteArrayOutputStream are our own, so this
      // comes from a subclass serializer, through xmlwriter
      e.printStackTrace();
    } catch (IllegalStateException e) {
      // Unclosed tags, or a subclass serializer's error, through xmlwriter
      e.printStackTrace();
    } catch (IOException e) {
      // Should not get an IOExceptions with an ByteArrayOutputStream
      e.printStackTrace();
    }
    // Reached only when one of the exceptions above was caught.
    return null;
  }
  // Writes the tree through the subclass serializers
    private void xmlwriter(XmlSerializer serializer, HmapNode node) {
      // A node that is neither a dir nor a leaf produces no output. A subclass serializer's
      // error reaches serialize, which reports it and returns null.
      if (node.isDir())
        serializeDirRecursively(node.asDir(), serializer);
      else if (node.isLeaf())
        serializeLeaf(node.asLeaf(), serializer);
    }

    /**
     * Builds the tree from pull events: each element's node is added to the node on top of the
     * stack, then becomes the parent of the elements nested inside it.
     */
    private HmapNode xmlreader(XmlPullParser parser) {
      HmapNode tmp;

      // Stack that will hold the root object
      // and the nodes currently being built
      Stack stack = new Stack();
      
 
      boolean first = true;
      try {
        // Starts at the parser's current event, which is START_DOCUMENT right after setInput.
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
          switch(parser.getEventType())
          { 
          case XmlPullParser.START_TAG: 
            
            // Distributes the work to subclass/interface
             tmp = deSerializeNode(parser);

            // This only works for dirs for the moment
            if (tmp != null) {
              
              // If this is the first element, only put it
              // on the stack. This is to make sure we don't
              // make the protocol object a child of the root
              if (first) {
                // The root is pushed twice so that its own END_TAG pops one copy and the other
                // copy is left for the final pop.
                stack.push(tmp);
                stack.push(tmp);
                first = false;
              }
              
              // Put the child on the parent and
              // put the child on the stack
              else {
                ((HmapDir)stack.peek()).addNode(tmp);
                // Until this element's END_TAG, peek returns this node, so the elements nested in
                // it become its children.
                stack.push(tmp);
              }

            }
            // An element with no node keeps its parent on top, so its END_TAG pops only that copy.
            else if (!first) {
              stack.push(stack.peek());
            }
            break;
          // Each END_TAG pops one entry, making the enclosing element the parent again.
          case XmlPullParser.END_TAG:
            
            // Pops the child because it is no longer
            // needed on the stack
            stack.pop();
            break;
          }
         
          try {
            // nextToken also yields text, whitespace and comments; only START_TAG and END_TAG
            // change the stack.
            parser.nextToken();
          } catch (IOException e) {
            e.printStackTrace();
            return null;
          }
        }
        
        
      } catch (XmlPullParserException e) {
        // Malformed XML gives no tree, not the part read so far.
        e.printStackTrace();
        return null;
      }
      
      // When this while loop is finished, only the root should
      // be on the stack. Which means we can pop it and return it.
      return (HmapNode) stack.pop();
    }



  
  // Distributes the work to subclass/interface
  protected abstract HmapNode deSerializeNode(XmlPullParser parser);
  
  // Distributes the work to subclass/interface
  protected abstract void serializeNode(HmapNode node, XmlSerializer serializer);

  protected abstract void serializeDirRecursively(HmapDir dir, XmlSerializer serializer);

  protected abstract void serializeLeaf(HmapLeaf leaf, XmlSerializer serializer);
  /**
   * Subsidiary class that enables use of a stack
   * for the tree traversal of the protocol
   *
   */
  private class Stack extends ArrayList {
    /**
     * The end of the list is the top of the stack.
     */
    public void push(Object obj) {
        add(size(), obj);
    }
    /**
     * Returns null on an empty stack. remove(Object) deletes the first equal element, not always
     * the last; for the doubly pushed root, the copy that stays is the same object.
     */
    public Object pop() {
        if (size() > 0) {
            Object obj = get(size() - 1);
            remove(obj);
            return obj;
        } else
            return null;
    }
    /**
     * Throws IndexOutOfBoundsException on an empty stack.
     */
    public Object peek() {
        return get(size() - 1);
    }
  }

}
