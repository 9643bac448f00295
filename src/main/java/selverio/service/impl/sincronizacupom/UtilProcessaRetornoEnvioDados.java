/*
 * Turns an XML reply into a list of Hibernate-mapped entity objects. processaRetorno parses the
 * text and passes the root's class attribute and its child rows to processObjects. For each row,
 * processObjects reuses a record matched by the row's search conditions (via findObject and
 * createAddRestricionsToFindObject) or creates a new instance, then fills it property by property
 * through its setters. Plain values go through convertStringToObject, referenced entities are
 * looked up with pesquisarEntidade, and entities marked for import are built by recursing into
 * processObjects, either directly or through processCollection. All queries use the session held
 * by CoreBdUtil.
 */
package selverio.service.impl.sincronizacupom;

import com.touchcomp.basementorlogger.TLogger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

class UtilProcessaRetornoEnvioDados {

	private static TLogger logger = TLogger.get(UtilProcessaRetornoEnvioDados.class);

	public List processaRetorno(String mensagem) throws ExceptionService {
		try {
			SAXBuilder builder = new SAXBuilder();
			// Impede DTDs e entidades externas no XML recebido
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// getBytes uses the platform default charset, so non-ASCII text depends on the JVM's
			// encoding setting.
			Document d = builder.build(new ByteArrayInputStream(mensagem.getBytes()));
			Element root = d.getRootElement();
			String classe = root.getAttributeValue("class");
			List<?> ob = processObjects(classe, root.getChildren());
			return ob;
		} catch (Throwable ex) {
			// Any failure, including one raised deep in the recursion, is logged here and rethrown
			// as ExceptionService with the original as its cause.
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao processar o recebimento de dados do cupom.", ex);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<?> processObjects(String classe, List<Element> rows) throws Throwable {		
		// Fails before any row is read if the class is not mapped by Hibernate.
		Class<?> cl = loadEntityClass(classe);
		List objects = new ArrayList();
		for (Element row : rows) {			
			Object ob = null;
			try{
				ob = findObject(row, cl);
			}catch(Throwable t){
				logger.error("Erro ao pesquisar o registro existente na classe " + classe, t);
				throw t;
			}
			// A row with no search element, or whose search matches nothing, gets a fresh instance
			// from the no-argument constructor.
			if (ob == null) {
				ob = cl.newInstance();				
			}else{
				// Evicting detaches the existing record, so the session does not flush the setter
				// calls below on its own.
				CoreBdUtil.getInstance().getSession().evict(ob);
			}
			for (Element field : row.getChildren("field")) {
				String name = field.getAttributeValue("name");
				String value = field.getAttributeValue("value");
				String isEntity = field.getAttributeValue("isEntity");
				String importar = field.getAttributeValue("importar");
				String fieldToCompare = field.getAttributeValue("fieldToCompare");
				String fieldClassList = field.getAttributeValue("fieldClassList");
				setAcessibleFields(cl);
				// getDeclaredField and getDeclaredMethod see only members declared on cl itself,
				// so a name inherited from a superclass throws NoSuchFieldException or
				// NoSuchMethodException. The setter must take exactly the field's type; for
				// example, field "valor" needs setValor.
				Field f = cl.getDeclaredField(name);				
				Class classField = f.getType();				
				String methodName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
				Method method = cl.getDeclaredMethod(methodName, classField);
				Object valueToSet = null;
				// Boolean.valueOf accepts "true" in any letter case and treats any other text as
				// false, so such a field falls through to plain conversion.
				if (isEntity != null && isEntity.trim().length() > 0 && Boolean.valueOf(isEntity)) {
					if (importar != null && importar.trim().length() > 0 && Boolean.valueOf(importar)) {
						//Procura/insere na entidade						
						if (Collection.class.isAssignableFrom(classField)) {
							Class fieldType = loadEntityClass(fieldClassList);
							valueToSet = processCollection(classField, field, cl, fieldType, ob, name, method);
						} else {
							// The field element's own children are read as rows of the field's
							// type. Only the first built object is kept, and with no children the
							// property is set to null.
							List found = processObjects(classField.getCanonicalName(), field.getChildren());
							if (found.size() > 0) {
								valueToSet = found.get(0);
							}
						}
					} else {
						// Looks up an existing record whose fieldToCompare equals value; if
						// nothing matches, the property is set to null.
						valueToSet = pesquisarEntidade(classField.getCanonicalName(), fieldToCompare, value);																		
					}
				} else {					
					try{						
						valueToSet = convertStringToObject(classField, value);
					}catch(Throwable t){					
						logger.error("Erro ao setar o field " + name + " na classe " + classe);
						throw new ExceptionService(t.getMessage(), t);
					}
				} 
				
				try{
					// The logged text names the field and class, and the reflection error is
					// wrapped with its message.
					method.invoke(ob, valueToSet);
				}catch(Throwable t){					
					logger.error("Erro ao setar o valor do campo " + name + " na classe " + classe);
					throw new ExceptionService(t.getMessage(), t);
				}
			}
			objects.add(ob);
		}
		return objects;
	}
	
	/**
	 * Types are matched by equality against the wrapper classes, Date, Timestamp and String, so a
	 * primitive field such as double, or any other type, ends in ExceptionService. Null or blank
	 * text gives zero for the numeric types and null for the dates. For example, Integer with "  "
	 * returns 0 and Integer with "12" returns 12. String returns the text unchanged, even when it
	 * is null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object convertStringToObject(Class classField, String value) throws ExceptionService, ParseException {
		if (classField.equals(Double.class)) {
			if(value != null && value.trim().length() != 0){
				return new Double(value);
			}else{
				return 0.0;
			}
		} else if (classField.equals(Float.class)) {
			if(value != null && value.trim().length() != 0){
				return new Float(value);
			}else{
				return 0f;
			}
		} else if (classField.equals(Integer.class)) {
			if(value != null && value.trim().length() != 0){
				return new Integer(value);				
			}else{
				return 0;
			}
		} else if (classField.equals(Short.class)) {
			if(value != null && value.trim().length() != 0){
				return new Short(value);				
			}else{
				return (short) 0;
			}
		} else if (classField.equals(Long.class)) {
			if(value != null && value.trim().length() != 0){
				return new Long(value);				
			}else{
				return 0l;
			}
		} else if (classField.equals(Date.class)) {
			if(value != null && value.trim().length() != 0){
				// The text must be day/month/year followed by a 24-hour time to the second; any
				// other layout throws ParseException.
				return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(value);
			}else{
				return null;
			}
		} else if (classField.equals(Timestamp.class)) {
			if(value != null && value.trim().length() != 0){
				Date d = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(value);
				return new Timestamp(d.getTime());
			}else{
				return null;
			}
		} else if (classField.equals(String.class)) {
			return value;
		} else {
			throw new ExceptionService("Tipo não suportado pelo webservice." + classField);
		}
	}

	private Class<?> loadEntityClass(String classe) throws ClassNotFoundException, ExceptionService {
		// The class is loaded without running its static initializers and must also be mapped in
		// the session factory.
		Class<?> cl = Class.forName(classe, false, UtilProcessaRetornoEnvioDados.class.getClassLoader());
		if (CoreBdUtil.getInstance().getSession().getSessionFactory().getClassMetadata(cl) == null) {
			throw new ExceptionService("Tipo não suportado pelo webservice." + classe);
		}
		return cl;
	}

	/**
	 * Makes every field declared on cl accessible; processObjects calls it once per field element,
	 * so the same work is repeated for each.
	 */
	@SuppressWarnings("rawtypes")
	private void setAcessibleFields(Class cl) {
		for (Field f : cl.getDeclaredFields()) {
			f.setAccessible(true);
		}
	}

	/**
	 * Builds a criteria query on the named entity with one equality on field, after converting
	 * value to that field's declared type. setMaxResults(1) keeps uniqueResult from failing when
	 * several rows match, and the result is null when none match.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object pesquisarEntidade(String canonicalName, String field, String value) throws ClassNotFoundException, ExceptionService, ParseException, NoSuchFieldException {
		Class type = Class.forName(canonicalName);
		Field f = type.getDeclaredField(field);
		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(canonicalName);
		c.add(Restrictions.eq(field, convertStringToObject(f.getType(), value)));
		c.setMaxResults(1);
		return c.uniqueResult();		
	}

	
	/**
	 * Returns a new collection whose kind comes from the property's declared type and whose
	 * contents are the "row" children of the field element, built as classField entities. A getter
	 * named after the property must exist on the owner class, because it is invoked first.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object processCollection(Class<?> canonicalName, Element field, Class<?> classCollectionFather, Class<?> classField, Object found, String fieldName, Method met) throws Throwable {
		String methodName = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);		
		met = classCollectionFather.getDeclaredMethod(methodName);			
		Collection toRet = (Collection)met.invoke(found);
		toRet = newCollection(canonicalName);
		toRet.addAll(processObjects(classField.getCanonicalName(), field.getChildren("row")));
		return toRet;
	}
	
	
	/**
	 * A List-typed property gets a LinkedList and a Set-typed one a TreeSet, whose elements must
	 * be Comparable for addAll to succeed. A property declared as plain Collection is rejected.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Collection newCollection(Class classField) throws ExceptionService{
		if(List.class.isAssignableFrom(classField)){
			return new LinkedList();
		}else if(Set.class.isAssignableFrom(classField)){
			return new TreeSet();
		}else{
			throw new ExceptionService("Tipo não suportado pelo webservice." + classField);
		}
	}
	
	/**
	 * With no search child the method returns null. Otherwise each child adds one equality,
	 * Criteria joins them with AND, and at most one match is returned.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object findObject(Element row, Class cl) throws ClassNotFoundException, ExceptionService, ParseException {
		Element search = row.getChild("search");
		if(search == null){
			return search;
		}else{			
			System.out.println("Class: " + cl.getCanonicalName());
			Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(cl);			
			List aliases = new LinkedList();
			for(Element condition : search.getChildren()){
				String field = condition.getAttributeValue("field");
				String value = condition.getAttributeValue("value");
				String classType = condition.getAttributeValue("class");				
				// Each condition starts with an empty alias prefix. The alias list is shared
				// across the row's conditions, so each join alias is created only once.
				createAddRestricionsToFindObject(c, field, value, "", classType, aliases);
			}
			c.setMaxResults(1);
			return c.uniqueResult();
		}
	}
	
	/**
	 * Consumes a dotted path one segment at a time. For "a.b.c" it creates alias a for "a", then
	 * alias b for "a.b", and finally adds eq("b.c", value).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createAddRestricionsToFindObject(Criteria c, String fieldPath, String value, String alias, String classType, List aliasCriados) throws ClassNotFoundException, ExceptionService, ParseException{
		String field = fieldPath;
		// The test is index > 0, so a path that starts with a dot is treated as a single plain
		// field.
		if(field.indexOf(".") > 0){
			field = fieldPath.substring(0, field.indexOf("."));
			fieldPath = fieldPath.substring(fieldPath.indexOf(".")+1);
		}else{
			fieldPath = null;
		}
		
		if(fieldPath != null){			
			// Aliases are tracked by segment name alone, so a later path reaching a segment with
			// the same name reuses the alias already made.
			if(!aliasCriados.contains(field)){
				c.createAlias(alias + field, field);
				aliasCriados.add(field);
			}
			alias = field;
			createAddRestricionsToFindObject(c, fieldPath, value, alias+".", classType, aliasCriados);
		}else{
			// classType must be a fully qualified class name that convertStringToObject supports,
			// such as java.lang.Long.
			c.add(Restrictions.eq(alias + field, convertStringToObject(Class.forName(classType), value)));				
		}					
	}

}
