/*
 * Rebuilds an entity object graph from XML in the layout AuxGenerateFile writes. The byte, File,
 * InputStream and String entry points all parse with the same restricted builder and pass the
 * document to readDocument, which checks the version attributes and then calls buildEntity.
 * buildEntity instantiates the named class and, for each field element, finds a matching public
 * setter and passes it a converted simple value, a recursively built entity, or a collection of
 * them. Only classes from the mapped entity list, cached in entityClasses, and the collection
 * classes the exporter emits are resolved; every failure is rethrown as ExceptionService.
 */
package selverio.utilities.impl.importexportentityxml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.reflection.ClassInfo;

import org.apache.commons.codec.binary.Hex;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

class AuxImportFile {

	/**
	 * Filled on the first resolveEntityClass call and reused afterwards; the facade makes a new
	 * instance per import, so the cache lasts one import.
	 */
	private List<ClassInfo> entityClasses;

	Object byteToEntity(byte[] data, Long versaoSistema, boolean showExceptionFieldNotFound) throws ExceptionService{

		try {
			Document doc = newBuilder().build(new ByteArrayInputStream(data));
			return readDocument(doc, versaoSistema, showExceptionFieldNotFound);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ExceptionService(ex.getMessage(),ex);
		}
	}
	
	public Object fileToEntity(File file, Long versaoSistema, boolean showExceptionFieldNotFound) throws ExceptionService{

		try {
			Document doc = newBuilder().build(file);
			return readDocument(doc, versaoSistema, showExceptionFieldNotFound);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ExceptionService(ex.getMessage(),ex);
		}

	}
	
	public Object fileToEntity(InputStream file, Long versaoSistema, boolean showExceptionFieldNotFound) throws ExceptionService{

		try {
			Document doc = newBuilder().build(file);
			return readDocument(doc, versaoSistema, showExceptionFieldNotFound);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ExceptionService(ex.getMessage(),ex);
		}

	}

	//Arquivos importados nao podem declarar DTD nem carregar entidades externas.
	private SAXBuilder newBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// With these settings a file containing any DOCTYPE fails in build, and the entry points
		// turn that into ExceptionService.
		builder.setExpandEntities(false);
		return builder;
	}

	private Object readDocument(Document doc, Long versaoSistema, boolean showExceptionFieldNotFound) throws Exception {
		Element el = doc.getRootElement();
		String classe = el.getAttributeValue("class");
		String systemVersionFile = el.getAttributeValue("system_version");
		String version = el.getAttributeValue("version");
		// version and system_version must be present and non-blank, and version must parse to
		// FILE_VERSION; the system_version value itself is not compared. The blank checks trim but
		// Integer.valueOf does not, so version=" 1" fails with NumberFormatException, while "2"
		// gets the unsupported-version message.
		if( version != null && (version.trim().length() > 0)){
			if( systemVersionFile != null && (systemVersionFile.trim().length() > 0 ))
			{		
				if (!Integer.valueOf(version).equals(UtilityExportImportEntityXML.FILE_VERSION)){			
					throw new ExceptionService("Versão do arquivo não suportada: Versão arquivo: "+version +" Versão suportada: "+ UtilityExportImportEntityXML.FILE_VERSION );
				}
				return buildEntity(el.getChildren(),classe, showExceptionFieldNotFound);
			}else{
				throw new ExceptionService("Versão do sistema não informada no arquivo.");
			}
		}else{
			throw new ExceptionService("Versão do arquivo não informada no arquivo.");
		}		
		
	}

	private Object buildEntity(List<Element> children, String classe, boolean showExceptionFieldNotFound) throws Exception {
		// A list with no field elements yields null rather than an empty object; the collection
		// and reference branches rely on this to read back empty or null members.
		if (children.isEmpty())
			return null;
		// Only mapped classes resolve here, and newInstance needs an accessible no-argument
		// constructor.
		Class cl = resolveEntityClass(classe);
		Object ob = cl.newInstance(); 
		for (Element ele : children){
			String setMethod = ele.getAttributeValue("setMethod");
			String classSetMethod = ele.getAttributeValue("classSetMethod");
			String isPrimitive = ele.getAttributeValue("isPrimitive");
			String setValue = ele.getText();
			String isCollection = ele.getAttributeValue("isCollection");
			String collectionClass = ele.getAttributeValue("collectionClass");
			// Prints each setter name to standard output as it is processed.
			System.out.println(setMethod);
			
			
			
			if (Boolean.valueOf(isPrimitive)){
				// The setter is looked up on the class named by classe and must take the class
				// named by classSetMethod, e.g. setNome with java.lang.String.
				Method mh = getDeclaredMethod(setMethod, convertClass(classe), convertClass(classSetMethod), showExceptionFieldNotFound);
				if (mh != null){
					Object aux = newPrimitive(setValue,classSetMethod);
					mh.invoke(ob, aux);	
				}
			}else if (Boolean.valueOf(isCollection)){
				Method mh = getDeclaredMethod(setMethod, cl, resolveCollectionClass(collectionClass), showExceptionFieldNotFound);				
				if (mh != null){
					// A fresh collection of the recorded class is filled from the nested elements;
					// each nested element's own children describe one member.
					Collection list = (Collection) (resolveCollectionClass(collectionClass)).newInstance();
					List<Element> entitiesChildren = ele.getChildren();
					for (Element entity : entitiesChildren){
						Object aux = buildEntity(entity.getChildren(),classSetMethod, showExceptionFieldNotFound);
						// Members that come back null, from elements with no fields, are left out
						// of the collection.
						if ( aux != null){
							list.add(aux);
						}
					}
					mh.invoke(ob, list);
				}					
			}else{
				Method mh = getDeclaredMethod(setMethod, cl, resolveEntityClass(classSetMethod), showExceptionFieldNotFound);
				if (mh != null){
					// For a reference exported as null the element has no children, so the setter
					// receives null.
					Object aux = buildEntity(ele.getChildren(),classSetMethod, showExceptionFieldNotFound);
					mh.invoke(ob, aux);
				}
			}				
		}
		return ob;

	}

	/**
	 * Blank text gives null for every listed type except byte[], where empty text decodes to an
	 * empty array. Names match case-insensitively and numbers are not trimmed, so " 5" for
	 * java.lang.Long throws NumberFormatException; an unlisted class name gives null.
	 */
	private Object newPrimitive(String setValue, String classSetMethod) throws Exception {
		if (setValue == null){
			return null;
		}
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(Long.class.getCanonicalName()))
			return Long.valueOf(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(Integer.class.getCanonicalName()))
			return Integer.valueOf(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(Short.class.getCanonicalName()))
			return Short.valueOf(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(Float.class.getCanonicalName()))
			return Float.valueOf(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(Double.class.getCanonicalName()))
			return Double.valueOf(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(String.class.getCanonicalName()))
			return String.valueOf(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(Date.class.getCanonicalName()))
			return new SimpleDateFormat("ddMMyyyyHHmmss").parse(setValue);
		if( setValue.trim().length() > 0 && classSetMethod.equalsIgnoreCase(java.sql.Date.class.getCanonicalName()))
			return new java.sql.Date(new SimpleDateFormat("ddMMyyyyHHmmss").parse(setValue).getTime());
		if( byte[].class.getCanonicalName().equals(classSetMethod))
			return Hex.decodeHex(setValue.toCharArray());	
		return null;
	}


	/**
	 * Scans public methods, inherited ones included; the name matches case-insensitively and the
	 * first one-parameter method whose parameter type accepts setMethodClass wins, e.g.
	 * setValor(Number) accepts Long. A primitive parameter never accepts a wrapper, so setId(long)
	 * is not found for java.lang.Long. With showException false a missing setter returns null and
	 * the field is skipped.
	 */
	private Method getDeclaredMethod(String setMethod, Class<?> fatherClass, Class setMethodClass, boolean showException) throws ExceptionService {
		java.lang.reflect.Method[] methods =fatherClass.getMethods();
		
		for (Method m : methods){			
			if (m.getName().equalsIgnoreCase(setMethod)){
				Class<?>[] paramTypes = m.getParameterTypes();
				if (paramTypes.length == 1 && (paramTypes[0].isAssignableFrom(setMethodClass)))
					return m;
			}
		}
		if( showException){
			throw new ExceptionService("Metodo não encontrado "+setMethod);
		}else{
			return null;
		}
	}
	
	//Possibilida um tratamento de conversao de class.
	private Class<?> convertClass(String classe) throws ClassNotFoundException {
		// byte[] needs its own case because Class.forName does not accept that spelling; other
		// names load through this class's loader without running static initializers.
		if (classe.equalsIgnoreCase("byte[]")){
			return byte[].class;
		}
		return Class.forName(classe, false, AuxImportFile.class.getClassLoader());
	}

	/**
	 * Only an exact canonical-name match against the mapped list is accepted, so a file naming any
	 * other class, e.g. java.util.ArrayList, is rejected before instantiation.
	 */
	private Class<?> resolveEntityClass(String classe) throws ExceptionService {
		if (entityClasses == null){
			entityClasses = CoreUtilityFactory.getUtilityHiberanteCFG().getVOClassesHibernate();
		}
		for (ClassInfo info : entityClasses){
			Class<?> type = info.getClassType();
			if (type != null && type.getCanonicalName() != null && type.getCanonicalName().equals(classe)){
				return type;
			}
		}
		throw new ExceptionService("Classe não permitida: "+classe);
	}

	/**
	 * Only the names convergeCollectionClass writes are accepted; any other name, or a missing
	 * collectionClass attribute, throws.
	 */
	private Class<?> resolveCollectionClass(String classe) throws ExceptionService {
		if (TreeSet.class.getCanonicalName().equals(classe)){
			return TreeSet.class;
		}
		if (LinkedList.class.getCanonicalName().equals(classe)){
			return LinkedList.class;
		}
		if (Map.class.getCanonicalName().equals(classe)){
			return Map.class;
		}
		throw new ExceptionService("Classe de coleção não permitida: "+classe);
	}

	public Object fileToEntity(String xml, Long versaoSistema,
			boolean showExceptionFieldNotFound) throws ExceptionService {

		try {
			// Reads the characters directly, so non-ASCII text does not depend on the platform
			// default charset.
			Document doc = newBuilder().build(new StringReader(xml));
			return readDocument(doc, versaoSistema, showExceptionFieldNotFound);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ExceptionService(ex.getMessage(),ex);
		}
	
	}

}
