package selverio.utilities.impl.reflection;

import com.touchcomp.basementortools.tools.reflections.ToolReflections;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;

import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.exceptions.ExceptionService;

/**
 * Reflection over the entities: their properties (getters) and the mapped type behind each one,
 * and reading a property path ("pessoa.endereco.cidade") from an object. Used by UtilityReflection.
 */
class UtilReflection {

	/**
	 * Properties of the class (getters without parameters) whose type is one of tiposRetornos, or
	 * all of them when the list is empty; the description is the report name of the getter when
	 * it has one, else the property name.
	 */
	List<FieldClassInfo> getFieldClass(String classe, List<Class> tiposRetornos) throws ClassNotFoundException {
		List<FieldClassInfo> ret = new ArrayList<FieldClassInfo>();
		for (Method m : getGetters(Class.forName(classe), tiposRetornos)) {
			ret.add(new FieldClassInfo(getDescricao(m), getFieldNameFromGetMethod(m.getName())));
		}
		return ret;
	}

	/**
	 * Same as getFieldClass, also naming the getter.
	 */
	List<MethodClassInfo> getMethodClass(String classe, List<Class> tiposRetornos) throws ClassNotFoundException {
		List<MethodClassInfo> ret = new ArrayList<MethodClassInfo>();
		for (Method m : getGetters(Class.forName(classe), tiposRetornos)) {
			ret.add(new MethodClassInfo(getDescricao(m), getFieldNameFromGetMethod(m.getName()), m.getName()));
		}
		return ret;
	}

	/**
	 * Calls the public method without parameters of that name on the object.
	 */
	Object getFieldValueFromMethod(String methodName, Object entidade) throws ExceptionService {
		try {
			return entidade.getClass().getMethod(methodName).invoke(entidade);
		} catch (Exception e) {
			throw new ExceptionService("Erro ao obter o valor do metodo " + methodName + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Reads the property path (names separated by dots) from the object. When a step on the way
	 * is null the result is null, unless validadeNullEntity is set: then it is an error. A Map is
	 * read by key.
	 */
	Object getFieldValueFromGetMethod(String pathField, Object entidade, boolean validadeNullEntity) throws ExceptionService {
		Object value = entidade;
		String[] fields = pathField.split("\\.");
		for (int i = 0; i < fields.length; i++) {
			// The check runs before each step, so only a null on the way (or a null entity) is an
			// error. A null final value is returned even when validadeNullEntity is set.
			if (value == null) {
				if (validadeNullEntity) {
					throw new ExceptionService("Valor nulo ao ler " + pathField + " (em " + fields[i] + ").");
				}
				return null;
			}
			// A map step reads by key and does not fail: an absent key yields null for the next
			// step.
			if (value instanceof Map) {
				value = ((Map) value).get(fields[i]);
				continue;
			}
			try {
				value = ToolReflections.getFieldValueFromGetMethod(fields[i], value);
			} catch (Exception e) {
				throw new ExceptionService("Erro ao ler " + pathField + ": " + e.getMessage(), e);
			}
		}
		return value;
	}

	Class getHibernateReturnType(Method m) {
		return getHibernateReturnType(m, null);
	}

	/**
	 * The mapped type of the getter: the entity of a collection (targetEntity of its mapping, or
	 * the type argument of the collection), else the return type. The mapping is read from the
	 * method of the same name among methodsPersintentClass (the real entity class behind a proxy)
	 * when given.
	 */
	Class getHibernateReturnType(Method m, Method[] methodsPersintentClass) {
		Method mapped = findSame(m, methodsPersintentClass);
		Class target = null;
		OneToMany oneToMany = mapped.getAnnotation(OneToMany.class);
		ManyToMany manyToMany = mapped.getAnnotation(ManyToMany.class);
		ManyToOne manyToOne = mapped.getAnnotation(ManyToOne.class);
		OneToOne oneToOne = mapped.getAnnotation(OneToOne.class);
		if (oneToMany != null) {
			target = oneToMany.targetEntity();
		} else if (manyToMany != null) {
			target = manyToMany.targetEntity();
		} else if (manyToOne != null) {
			target = manyToOne.targetEntity();
		} else if (oneToOne != null) {
			target = oneToOne.targetEntity();
		}
		// JPA's targetEntity defaults to void.class, meaning unset, and then the type comes from
		// the generic return type.
		if (target != null && target != void.class) {
			return target;
		}
		if (Collection.class.isAssignableFrom(mapped.getReturnType())) {
			Type type = mapped.getGenericReturnType();
			if (type instanceof ParameterizedType) {
				// Only the first type argument is used. A raw collection or a wildcard argument
				// falls through to the collection's own class.
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					return (Class) arg;
				}
			}
		}
		return mapped.getReturnType();
	}

	/**
	 * Whether the getter's mapping cascades: a Hibernate @Cascade, or a cascade in its JPA
	 * association.
	 */
	boolean hasCascadeAnnotation(Method mh) {
		if (mh.getAnnotation(Cascade.class) != null) {
			return true;
		}
		OneToMany oneToMany = mh.getAnnotation(OneToMany.class);
		ManyToMany manyToMany = mh.getAnnotation(ManyToMany.class);
		ManyToOne manyToOne = mh.getAnnotation(ManyToOne.class);
		OneToOne oneToOne = mh.getAnnotation(OneToOne.class);
		// An empty cascade array, the JPA default, counts as no cascade.
		return (oneToMany != null && oneToMany.cascade().length > 0)
				|| (manyToMany != null && manyToMany.cascade().length > 0)
				|| (manyToOne != null && manyToOne.cascade().length > 0)
				|| (oneToOne != null && oneToOne.cascade().length > 0);
	}

	/**
	 * Public methods of the class that carry at least one of the annotation types.
	 */
	Method[] getMethodsWithAnnotation(Class classe, List<Class> to) {
		List<Method> ret = new ArrayList<Method>();
		for (Method m : classe.getMethods()) {
			for (Class annotation : to) {
				if (m.getAnnotation(annotation) != null) {
					ret.add(m);
					// Stops at the first annotation found, so each method is listed once.
					break;
				}
			}
		}
		return ret.toArray(new Method[ret.size()]);
	}

	/**
	 * Name of the entity class reached by following the property path from the class, e.g.
	 * ("...Pessoa", "endereco.cidade") gives the name of Cidade.
	 */
	String getClassEntityFromPath(String classe, String fullPathAtributo) throws ClassNotFoundException, NoSuchMethodException {
		Class current = Class.forName(classe);
		for (String field : fullPathAtributo.split("\\.")) {
			// Only get-prefixed getters are found, so a boolean is-getter in the path raises
			// NoSuchMethodException. A collection step continues from its element type.
			Method m = current.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
			current = getHibernateReturnType(m);
		}
		return current.getName();
	}

	/**
	 * Property name of a getter: "getNomeFantasia" gives "nomeFantasia", "isAtivo" gives "ativo".
	 */
	String getFieldNameFromGetMethod(String metodoPesquisa) {
		String name = metodoPesquisa;
		// A bare "get" or "is" is kept whole, e.g. "get" gives "get".
		if (name.startsWith("get") && name.length() > 3) {
			name = name.substring(3);
		} else if (name.startsWith("is") && name.length() > 2) {
			name = name.substring(2);
		}
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	Class[] getClasses(String packageName) throws ClassNotFoundException, IOException {
		try {
			return ToolReflections.getClassFromPackage(packageName);
		} catch (Exception e) {
			// Any failure of the package scan is reported as an IOException.
			throw new IOException(e.getMessage(), e);
		}
	}

	private List<Method> getGetters(Class classe, List<Class> tiposRetornos) {
		List<Method> ret = new ArrayList<Method>();
		for (Method m : classe.getMethods()) {
			// Any public no-parameter method named get... or is... counts, inherited ones
			// included; Object's getClass is left out.
			if (m.getParameterCount() > 0 || m.getDeclaringClass() == Object.class
					|| !(m.getName().startsWith("get") || m.getName().startsWith("is"))) {
				continue;
			}
			// Types are compared on the mapped type, so a collection matches by its element
			// entity.
			if (tiposRetornos == null || tiposRetornos.isEmpty() || tiposRetornos.contains(getHibernateReturnType(m))) {
				ret.add(m);
			}
		}
		return ret;
	}

	private String getDescricao(Method m) {
		DinamycReportMethods ann = m.getAnnotation(DinamycReportMethods.class);
		if (ann != null && ann.name() != null && !ann.name().isEmpty()) {
			return ann.name();
		}
		return getFieldNameFromGetMethod(m.getName());
	}

	private Method findSame(Method m, Method[] methods) {
		if (methods != null) {
			for (Method other : methods) {
				// Methods are matched by name and parameter count only. The first match wins, and
				// the method itself is used when nothing matches.
				if (other.getName().equals(m.getName()) && other.getParameterCount() == m.getParameterCount()) {
					return other;
				}
			}
		}
		return m;
	}
}
