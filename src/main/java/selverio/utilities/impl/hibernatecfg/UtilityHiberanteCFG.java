/*
 * Builds the list of mapped entity classes from the classpath resource hibernate.mentor.xml.
 * getVOClassesHibernate parses the file, takes the class attribute of every mapping element under
 * session-factory, and hands the names to getListaClasses, which loads each class and pairs it
 * with a description taken from its DinamycReportClass annotation or its class name. The result
 * passes through a set and is sorted by description; parser, I/O and class-loading failures come
 * back as ExceptionService.
 */
package selverio.utilities.impl.hibernatecfg;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.reflection.ClassInfo;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UtilityHiberanteCFG {

	public List<ClassInfo> getVOClassesHibernate() throws ExceptionService{
		
		try {
			InputStream in = getClass().getResourceAsStream("/hibernate.mentor.xml");
			SAXBuilder sb = new SAXBuilder(false);
			// The resolver answers every external entity, such as a DTD named in the DOCTYPE, with
			// empty text, so parsing never fetches it and nothing from it reaches the document.
			sb.setEntityResolver(new EntityResolver()
		    {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException 
				{
		            return new InputSource(new StringReader(""));
				}
			});
			Document d = sb.build(in);
		    Element mentor  = d.getRootElement();		    
		    // Mapping elements are read in document order; one without a class attribute
		    // contributes null to the name list.
		    List lista = mentor.getChild("session-factory").getChildren("mapping");
		    List dados = new ArrayList();
		    for(Object o : lista){
		    	Element e = (Element) o;
		    	String model = e.getAttributeValue("class");
		    	dados.add(model);
		    }		    
		    // The set removes duplicates only as far as ClassInfo's equals and hashCode define
		    // them, and its order is not kept, which the sort below then replaces.
		    HashSet<ClassInfo> classesSet = new HashSet<ClassInfo>(getListaClasses(dados));
		    ArrayList<ClassInfo> sortedClasses = new ArrayList<ClassInfo>(classesSet);
		    // Ordering uses String.compareTo on descricao, so it is case-sensitive: a description
		    // "Zeta" sorts before "alfa" because upper-case letters come first.
		    Collections.sort(sortedClasses, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return ((ClassInfo) o1).getDescricao().compareTo( ((ClassInfo) o2).getDescricao() );
				}
			});
		    return sortedClasses;
		} catch (JDOMException | IOException | ClassNotFoundException ex) {
			throw new ExceptionService("Não foi possível listar as classes.", ex);
		}
	}

	private List<ClassInfo> getListaClasses(List dados) throws ClassNotFoundException {
		List lista = new ArrayList();
		for(Object o : dados){
	    	String model = (String) o;
	    	// Class.forName loads and initializes each class; a name that cannot be found throws
	    	// ClassNotFoundException and aborts the whole list.
	    	Class c =Class.forName(model);	    	
	    	String descricao;
	    	if(c.getAnnotation(DinamycReportClass.class) != null){
		    	DinamycReportClass annotation = (DinamycReportClass) c.getAnnotation(DinamycReportClass.class);
		    	descricao = annotation.name();
	    	}else{
	    		// Without the annotation the binary name is used, so a nested class shows as
	    		// Outer$Inner here while setName below stores Outer.Inner.
	    		descricao = c.getName();
	    	}
	    	ClassInfo cl = new ClassInfo();
	    	cl.setDescricao(descricao);
	    	cl.setClassType(c);
	    	cl.setName(c.getCanonicalName());
	    	lista.add(cl);
	    }
		return lista;
	}
	

}
