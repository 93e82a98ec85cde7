import ist.palcom.hgraph.*;

/** Builds an h-graph tree, invokes and triggers on it, writes it to XML and reads it back. */
public class HgraphExample {
	public static void main(String[] args) throws Exception {
		HgraphNode root = new HgraphNode("root");
		HgraphNode lamp = new HgraphNode("lamp");
		root.addNodeChild(lamp, null);
		lamp.getFuncFunc().addHandler(new AbstractHandler("printer", "prints what it is sent") {
			public Signature[] getSignatures() {
				return new Signature[] { new Signature(new String[] { "String" }, "cmd_switch", "") };
			}
			public void handle(HgraphEvent event) {
				if (!event.getCommand().equals("cmd_switch")) return;
				super.handle(event);
				System.out.println("lamp got " + event.getCommand() + " " + event.getValue().getValue());
				lamp.getFuncFunc().trigger("cmd_switched", event.getValue(), null);
			}
		}, null);
		lamp.getFuncFunc().addListener(new AbstractHandler("listener", "") {
			public Signature[] getSignatures() { return new Signature[0]; }
			public void handle(HgraphEvent event) {
				System.out.println("listener heard " + event.getCommand());
			}
		}, null);
		FuncFunc.GenericInvokator inv = root.getFuncFunc().getGenericInvokator();
		inv.invoke("cmd_switch", Path.fromString("root#lamp#"), new Value("", "on"));
		inv.invoke("cmd_addvalue", lamp.getPath(), new Value("", "watts"));
		String xml = root.toXMLRecursively();
		System.out.println(xml);
		System.out.println("reads back equal: " + xml.equals(HgraphNode.readXML(xml).toXMLRecursively()));
		System.out.println(lamp.toXMLFull());
	}
}
