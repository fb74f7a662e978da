/*
 * A parsed table or procedure script (the format of ScriptCatalog): its info attributes, columns,
 * inputs and outputs, the attributes it sets, its method blocks and the operations they call.
 */
package PellaLin;

import WelroMex.wmb;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Script {

	/** An attr, input or output of the script; attribute names are matched without regard to case. */
	public static class Field {
		public final String name;
		final Map<String, String> attrs;

		Field(Map<String, String> attrs) {
			this.attrs = attrs;
			this.name = attrs.get("name");
		}

		public String get(String attr) {
			return attrs.get(attr);
		}

		public boolean is(String attr) {
			return "true".equalsIgnoreCase(attrs.get(attr));
		}

		public int sqlType() {
			return wmb.sqlType(attrs.get("xs:type"));
		}

		public String description() {
			return attrs.containsKey("desc") ? attrs.get("desc") : attrs.get("description");
		}

		/** Where the value sits in a row: other:xPath, other:resource, or the column's name. */
		public String path() {
			String path = attrs.get("other:xpath");
			if (path == null) path = attrs.get("other:resource");
			return path == null ? name : path;
		}

		public boolean filterable() {
			return is("other:filterable");
		}

		/** Whether LinkedIn takes this operator for the column; "=" when the script names none. */
		public boolean supports(String op) {
			String ops = attrs.get("other:supportedoperators");
			if (ops == null) return "=".equals(op);
			for (String o : ops.split(","))
				if (o.trim().equalsIgnoreCase(op)) return true;
			return false;
		}

		/** Whether the column is written by the given kind of write (INSERT or UPDATE). */
		public boolean writes(String kind) {
			String kinds = attrs.get("other:ispostbodyparameter");
			return kinds != null && kinds.toUpperCase().contains(kind);
		}
	}

	public final String name;
	public final Map<String, String> info;
	public final List<Field> columns = new ArrayList<Field>();
	public final List<Field> inputs = new ArrayList<Field>();
	public final List<Field> outputs = new ArrayList<Field>();
	/** rsb:set attributes (relativexPath, useProtocol, operationName). */
	public final Map<String, String> sets = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/** Method (GET, POST, MERGE, DELETE) to the operation its block calls. */
	public final Map<String, String> methods = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/** The operation the script calls or pushes outside any method block. */
	public String operation;
	public final boolean procedure;

	public Script(String fileName, String text) throws SQLException {
		procedure = fileName.toUpperCase().endsWith(".RSB");
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
		} catch (Exception e) {
			throw iic.b("The script " + fileName + " cannot be read: " + e.getMessage());
		}
		Element infoElement = (Element) root.getElementsByTagName("rsb:info").item(0);
		info = attributes(infoElement);
		name = info.get("title");
		NodeList children = infoElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (!(children.item(i) instanceof Element)) continue;
			Element child = (Element) children.item(i);
			Field field = new Field(attributes(child));
			if ("attr".equals(child.getTagName())) columns.add(field);
			else if ("input".equals(child.getTagName())) inputs.add(field);
			else if ("output".equals(child.getTagName())) outputs.add(field);
		}
		NodeList all = root.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String op = e.getAttribute("op");
			if ("rsb:set".equals(e.getTagName())) sets.put(e.getAttribute("attr"), e.getAttribute("value"));
			else if (!op.isEmpty() && ("rsb:call".equals(e.getTagName()) || "rsb:push".equals(e.getTagName()))) {
				Node parent = e.getParentNode();
				String method = parent instanceof Element ? ((Element) parent).getAttribute("method") : "";
				if (!method.isEmpty()) methods.put(method, op);
				else operation = op;
			}
		}
	}

	private static Map<String, String> attributes(Element e) {
		Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (e == null) return map;
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return map;
	}

	public String description() {
		return info.containsKey("desc") ? info.get("desc") : info.get("description");
	}

	public Field column(String column) {
		for (Field f : columns)
			if (f.name.equalsIgnoreCase(column)) return f;
		return null;
	}

	public Field input(String input) {
		for (Field f : inputs)
			if (f.name.equalsIgnoreCase(input)) return f;
		return null;
	}

	/** The operation of a method block (GET, POST, MERGE, DELETE), or null. */
	public String operation(String method) {
		return methods.get(method);
	}

	public boolean isTable() {
		return methods.containsKey("POST") || methods.containsKey("MERGE") || methods.containsKey("DELETE");
	}
}
