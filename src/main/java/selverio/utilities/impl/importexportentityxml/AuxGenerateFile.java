/*
 * Turns an entity object graph into XML bytes or a file by reflection. entityToByte writes a
 * mentor_entity root carrying the class, the format version and the caller's system version, then
 * addEntity walks the entity's public get methods: verifyMethodAndAdd emits a field element per
 * supported property, recursing through addEntity for entity-typed properties marked with a
 * cascade annotation and for each member of such a collection. Entity types are recognised against
 * the mapped class list from UtilityHiberanteCFG, passed down the recursion. Each field records
 * the setter name and class that AuxImportFile later uses to rebuild the object.
 */
package selverio.utilities.impl.importexportentityxml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Id;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.reflection.ClassInfo;

import org.apache.commons.codec.binary.Hex;
import org.hibernate.proxy.HibernateProxy;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

class AuxGenerateFile {

	byte[] entityToByte(Object entity, Long version) throws ExceptionService{
		try {
			// Fetched on every export, so each call re-reads and re-sorts the mapped class list.
			List<ClassInfo> classes = CoreUtilityFactory.getUtilityHiberanteCFG().getVOClassesHibernate();
			
			Element element = new Element ("mentor_entity");
			element.setAttribute("class", entity.getClass().getCanonicalName());
			element.setAttribute("version", String.valueOf(UtilityExportImportEntityXML.FILE_VERSION));
			// version is a Long, so String.valueOf picks the Object overload and a null version is
			// written as the text "null".
			element.setAttribute("system_version", String.valueOf(version));
			addEntity(element,entity,classes);
			Document d = new Document(element);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			XMLOutputter xout = new XMLOutputter();
			xout.setFormat(Format.getPrettyFormat());
			xout.output(d,bout);
			return bout.toByteArray();
		} catch (Exception ex) {		
			ex.printStackTrace();
			throw new ExceptionService(ex.getMessage(),ex);
		}
	}
	
	public File entityToFile(File file, Object entity, String ext, Long version) throws ExceptionService{		
		try {
			byte [] found = entityToByte(entity, version);
			// The extension is appended after a dot to the absolute path, e.g. /tmp/order with ext
			// xml gives /tmp/order.xml; missing parent directories are created first, and a
			// failure there only shows when the stream opens.
			file = new File (file.getAbsolutePath()+"."+ext);
			file.getParentFile().mkdirs();
			try (FileOutputStream fout = new FileOutputStream(file)) {
				fout.write(found);
			}
			return file;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ExceptionService(ex.getMessage(),ex);
		}		
	}
	
	private void addEntity(Element father, Object entity, List<ClassInfo> classes) throws Exception   {
		// getMethods includes inherited public methods, so getClass is visited too; its value has
		// type Class, which is neither a mapped entity nor a listed simple type, so it yields no
		// element.
		Method[] methods = entity.getClass().getMethods();
		Method[] methodsPersintentClass = null;
		// For a proxy, methods come from its superclass, keeping proxy-only methods out of the
		// output while values are still read through the proxy itself.
		if (Proxy.isProxyClass(entity.getClass()) || entity instanceof HibernateProxy){
			Class persist = entity.getClass().getSuperclass();
			methods = persist.getMethods();
		}
		
		
		for (Method mh : methods){			
			Element aux = verifyMethodAndAdd(mh, methodsPersintentClass, entity, classes);
			if ( aux != null){
				father.addContent(aux);
			}
		}
	}

	private Element verifyMethodAndAdd(Method mh, Method[] methodsPersintentClass, Object entity, List<ClassInfo> classes) throws Exception{
		
		// A method is kept when its name starts with get or when it carries @Transient; every
		// other method is skipped before it is called.
		if (!mh.getName().startsWith("get") && !constainsTransient(mh))
			return null;
		
		// Kept methods are invoked with no arguments, so one that takes parameters makes invoke
		// throw and ends the whole export.
		Object value = mh.invoke(entity, (Object[])null);
		
		Class returned = CoreUtilityFactory.getUtilityReflection().getHibernateReturnType(mh, methodsPersintentClass);
		Element field = null;
		// An entity-typed property without a cascade annotation fails this test and also the
		// simple-type test below, so it produces no element and the reference is left out of the
		// file.
		if (isEntity(returned, classes) && hasCascade(mh) ){
			
			field = addFieldRoot(mh.getName(), returned.getCanonicalName(), false);
			boolean isCollection = isCollection(value);						
			// A collection gets isCollection true and a normalised collection class, and each
			// member becomes a nested field with isCollection false holding that member's own
			// fields. A null value is not a collection, so it becomes an empty field with no
			// isCollection attribute, which the importer reads back as null.
			if( isCollection){
				Collection aux = (Collection) value;
				field.setAttribute("isCollection", "true");
				field.setAttribute("collectionClass", convergeCollectionClass(aux.getClass().getCanonicalName()));
				for (Object ob : aux){
					Element fieldAux = addFieldRoot(mh.getName(), returned.getCanonicalName(), false);
					fieldAux.setAttribute("isCollection", "false");
					field.addContent(fieldAux);
					addEntity(fieldAux, ob, classes);
				}
			}else{
				if (value != null){
					addEntity(field, value, classes);
				}
			}			
			
		}else if (isPrimitive(returned,mh)){

			// A null value leaves the element text empty; on import, newPrimitive turns blank text
			// into null for every listed type except byte[].
			field = addFieldRoot(mh.getName(), convertClass(returned.getCanonicalName()), true);
			field.setAttribute("isCollection", "false");
			if (value != null){
				field.setText(convertValue(value,returned));
			}
			
		}		
		return field;
	}

	private boolean isEntity(Class returned,List<ClassInfo> classes) {
		for (ClassInfo cl : classes){
			// Exact class equality: a type only matches when it is itself in the mapped list, not
			// when it merely extends a mapped class.
			if (cl.getClassType().equals(returned)){
				return true;
			}
		}
		return false;
	}

	
	private boolean hasCascade(Method mh) {
		return CoreUtilityFactory.getUtilityReflection().hasCascadeAnnotation(mh);
	}


	private boolean isPrimitive(Class returned, Method mh) {
		
		// Getters annotated @Id or @Version are never written, so imported objects come back
		// without identifier or version values; only annotations on the method itself are checked.
		Id id = mh.getAnnotation(Id.class);
		Version version = mh.getAnnotation(Version.class);
		if (id != null || version != null)
			return false;
		
		
		// Only the wrapper and reference types listed count, so a getter returning a primitive
		// such as long or int is skipped.
		if (returned.equals(Long.class)){
			return true;
		}
		if (returned.equals(Integer.class)){
			return true;
		}
		if (returned.equals(Short.class)){
			return true;
		}
		if (returned.equals(Double.class)){
			return true;
		}
		if (returned.equals(Float.class)){
			return true;
		}
		if (returned.equals(String.class)){
			return true;
		}
		
		if (returned.equals(Date.class)){
			return true;
		}

		if (returned.equals(java.sql.Date.class)){
			return true;
		}
		
		if (returned.equals(byte[].class)){
			return true;
		}
		return false;
	}

	

	private boolean constainsTransient(Method mh) {
		return mh.getAnnotation(Transient.class) != null;
	}

	private Element addFieldRoot(String methodName, String className, Boolean isPrimitive) {		
		Element field = new Element("field");
		// The setter name replaces the first three characters, so getNome becomes setNome.
		field.setAttribute("setMethod", "set"+methodName.substring(3));
		field.setAttribute("classSetMethod", className);
		field.setAttribute("isPrimitive", isPrimitive.toString());
		return field;
	}

	
// ***************************************************
// *************** UTILS *****************************
// ***************************************************	
	private boolean isCollection(Object value) {
		if (value == null)
			return false;
		if (Collection.class.isAssignableFrom(value.getClass())){
			return true;
		}else{
			return false;
		}
	}
	
	private String convertValue(Object value, Class returned) {
		if (Date.class.equals(returned) || java.sql.Date.class.equals(returned)){
			// Dates become day, month, four-digit year, hours, minutes and seconds with no
			// separators in the JVM default time zone; milliseconds are dropped, and AuxImportFile
			// parses the same pattern.
			return new SimpleDateFormat("ddMMyyyyHHmmss").format(value);
		}else{
			if (byte[].class.equals(returned)){
				// Bytes become lower-case hex, two characters each: {0x0A, 0xFF} is written as
				// 0aff.
				return Hex.encodeHexString((byte[]) value);
			}else{			
				return value.toString();
			}
		}
	}
	
	private String convergeCollectionClass(String canonicalName) throws ClassNotFoundException {
		
		// Any Set is recorded as TreeSet, so on import members are added to a TreeSet and must be
		// mutually comparable; other collections such as lists become LinkedList.
		if (Set.class.isAssignableFrom(Class.forName(canonicalName))){
			return TreeSet.class.getCanonicalName();
		}else if (Map.class.isAssignableFrom(Class.forName(canonicalName))){
			return Map.class.getCanonicalName();
		}else{
			return LinkedList.class.getCanonicalName();
		}
	}

	//Possibilida um tratamento de conversao de class.
	private String convertClass(String canonicalName) {
		return canonicalName;
	}
	
}
