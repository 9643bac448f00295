/*
 * Exposes reflection helpers as instance methods. Each method creates a fresh UtilReflection and
 * forwards its arguments and result unchanged, so no state or instance is kept between calls. The
 * shorter overloads fill in defaults before delegating: an empty LinkedList for tiposRetornos, and
 * false for validadeNullEntity. Checked exceptions thrown by the delegate propagate exactly as
 * declared.
 */
package selverio.utilities.impl.reflection;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtility;

public class UtilityReflection extends CoreUtility {

	public List<FieldClassInfo> getFieldClass(String classe) throws Exception {
		// Passes an empty tiposRetornos list; UtilReflection decides what an empty list selects.
		return getFieldClass(classe, new LinkedList());
	}

	public List<FieldClassInfo> getFieldClass(String classe, List<Class> tiposRetornos) throws Exception {
		// Builds a new UtilReflection on every call, so concurrent callers share no delegate
		// instance.
		return new UtilReflection().getFieldClass(classe, tiposRetornos);
	}

	public List<MethodClassInfo> getMethodClass(String classe) throws Exception {
		// Same default as getFieldClass: an empty tiposRetornos list is passed.
		return getMethodClass(classe, new LinkedList());
	}

	public List<MethodClassInfo> getMethodClass(String classe, List<Class> tiposRetornos) throws Exception {
		return new UtilReflection().getMethodClass(classe, tiposRetornos);
	}

	public Object getFieldValueFromMethod(String methodName, Object entidade) throws ExceptionService {
		return new UtilReflection().getFieldValueFromMethod(methodName, entidade);
	}

	public Object getFieldValueFromGetMethod(String pathField, Object entidade, boolean validadeNullEntity) throws ExceptionService {
		return new UtilReflection().getFieldValueFromGetMethod(pathField, entidade, validadeNullEntity);
	}

	public Object getFieldValueFromGetMethod(String pathField, Object entidade) throws ExceptionService {
		// Equivalent to calling the three-argument form with validadeNullEntity set to false.
		return new UtilReflection().getFieldValueFromGetMethod(pathField, entidade, false);
	}

	public Class getHibernateReturnType(Method m) {
		return new UtilReflection().getHibernateReturnType(m);
	}

	/**
	 * The caller supplies the methods array, which is forwarded together with m without being
	 * inspected here.
	 */
	public Class getHibernateReturnType(Method m, Method[] methodsPersintentClass) {
		return new UtilReflection().getHibernateReturnType(m, methodsPersintentClass);
	}

	public boolean hasCascadeAnnotation(Method mh) {
		return new UtilReflection().hasCascadeAnnotation(mh);
	}

	public Method[] getMethodsWithAnnotation(Class classe, List<Class> to) {
		return new UtilReflection().getMethodsWithAnnotation(classe, to);
	}

	public String getClassEntityFromPath(String classe, String fullPathAtributo) throws ClassNotFoundException, NoSuchMethodException {
		return new UtilReflection().getClassEntityFromPath(classe, fullPathAtributo);
	}

	public String getFieldNameFromGetMethod(String metodoPesquisa) {
		return new UtilReflection().getFieldNameFromGetMethod(metodoPesquisa);
	}

	/**
	 * Scans by package name; class loading and IO failures surface as ClassNotFoundException or
	 * IOException.
	 */
	public Class[] getClasses(String packageName) throws ClassNotFoundException, IOException {
		return new UtilReflection().getClasses(packageName);
	}
}
