/*
 * Builds, once per JVM, a map from database table names to report display names, and uses it to
 * turn an exception chain into a Portuguese hint that names the linked records. getInstance
 * creates the single instance on first use, and its constructor runs initialize. initialize reads
 * every mapping class listed in the hibernate.mentor.xml resource and passes each one to
 * addDescription. toStringErrorViolation splits each message in the cause chain into words, and
 * process matches those words case-insensitively against the map keys.
 */
package selverio.utilities.impl.errosmapeados;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.persistence.JoinTable;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AuxProcessaForeign {

	private static AuxProcessaForeign instance;
	/**
	 * A TreeMap keeps keys in ascending order, so process visits the table names in sorted order.
	 */
	private TreeMap<String, String> map = new TreeMap<String, String>();

	private AuxProcessaForeign() throws Exception {
		initialize();
	}

	public static AuxProcessaForeign getInstance() throws Exception {
		if (instance == null) {
			instance = new AuxProcessaForeign();
		}

		return instance;
	}

	/**
	 * Any failure here, such as a missing resource or a class that cannot be loaded, escapes
	 * through getInstance; instance is assigned only after the constructor returns, so a later
	 * call tries again.
	 */
	private void initialize() throws Exception {
		SAXBuilder s = new SAXBuilder();
		// external entities (DTD) are never loaded
		s.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String pubId, String sysId) throws SAXException, IOException {
				return new InputSource(new StringReader(""));
			}
		});

		Document d = s.build(getClass().getResourceAsStream("/hibernate.mentor.xml"));
		List<Element> child = d.getRootElement().getChild("session-factory", d.getRootElement().getNamespace()).getChildren("mapping", d.getRootElement().getNamespace());
		for (Element e : child) {
			String classe = e.getAttributeValue("class");
			Class c = Class.forName(classe);
			Table t = (Table) c.getAnnotation(Table.class);
			addDescription(t, c);
		}

	}

	private void addDescription(Table t, Class cl) {

		DinamycReportClass d = (DinamycReportClass) cl.getAnnotation(DinamycReportClass.class);

		if ((t != null) && (d != null)) {
			map.put(t.name(), d != null ? d.name() : t.name());
		}

		Method[] m = cl.getMethods();
		for (Method me : m) {
			JoinTable j = me.getAnnotation(JoinTable.class);
			if (j != null) {
				map.put(j.name(), d != null ? d.name() : j.name());
			}
		}

	}

	/**
	 * Words are collected from the outermost exception first, then from each cause in turn.
	 */
	private List processarExcecoes(Throwable t) {
		List a = new ArrayList<String>();
		while (t != null) {
			a.addAll(getWords(t));
			t = t.getCause();
		}
		return a;
	}

	public String toStringErrorViolation(Throwable t) {
		List<String> words = processarExcecoes(t);
		String res = process(words);
		return res;
	}

	/**
	 * Returns "" when no word matches. The break leaves only the inner loop, so when several
	 * tables match, the last key in sorted order decides the text.
	 */
	private String process(List<String> words) {
		String res = "";

		Set kTableName = map.navigableKeySet();
		for (Object o : kTableName) {
			String tableName = (String) o;
			for (String word : words) {
				if (word.equalsIgnoreCase(tableName)) {
					res = "Verifique as vinculações deste registro com os registros: " + map.get(o);
					break;
				}
			}
		}

		return res;

	}

	/**
	 * Splits on space, CR, LF, tab and double quote, keeping empty words between adjacent
	 * separators. For example, FK on table "cliente" gives FK, on, table, "" and cliente. Text
	 * after the last separator is never added, so "table cliente" yields only "table".
	 */
	private List<String> getWords(Throwable t) {
		List<String> words = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		String message = t.getMessage();
		if (message == null) {
			return words;
		}
		char[] ch = message.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if ((c == ' ') || (c == '\n') || (c == '\r') || (c == '\t') || (c == '"')) {
				words.add(sb.toString());
				sb = new StringBuilder();
			} else {
				sb.append(ch[i]);
			}

		}
		return words;
	}
}
