/*
 * Builds a fresh instance of each concrete class and calls its mapped getters to confirm that
 * numeric and collection properties start out non-null. Each miss is recorded as a type-3 ErrorLog
 * in the shared list.
 */
package selverio.utilities.impl.versaomentor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import selverio.model.impl.ErrorLog;
import selverio.utilities.impl.versaomentor.listener.ListenerValidacaoVersao;

public class AuxValidaInicializacaoClasses {

	private final int ERROR_CODE = 3;

	/**
	 * Instantiates each non-abstract class with its no-argument constructor, so a class without one stops the
	 * whole run with an exception instead of an error entry.
	 */
	public List<ErrorLog> validaInicializacaoClasses(List<Class> found, List<ErrorLog> errors, ListenerValidacaoVersao l)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, InstantiationException {

		int total = found.size();
		int count = 1;
		for (Class clazz : found)
		{
			// Abstract classes cannot be instantiated, so they are skipped without a listener
			// call. The counter still advances, so later progress numbers match list positions.
			if (Modifier.isAbstract(clazz.getModifiers()))
			{
				count++;
				continue;
			}
			Object temp = clazz.newInstance();
			Method[] methods = clazz.getDeclaredMethods();
			validateMethod(errors, temp, methods);			
			l.itemValidacaoMentor(count, total, "Validando classe " + clazz.getCanonicalName());
			count++;
		}
		return errors;
	}

	private void validateMethod(List<ErrorLog> errors, Object temp,
			Method[] methods) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		for (Method method : methods)
		{
			validateMethod(method, errors, temp);
		}
	}

	private void validateMethod(Method method, List<ErrorLog> errors,
			Object temp) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		if (!method.getName().startsWith("get"))
			return;
		// Only getters mapped with Column or OneToMany are checked, and getters marked Id are left
		// out.
		if (method.getAnnotation(Column.class) == null
				&& method.getAnnotation(OneToMany.class) == null)
			return;
		if (method.getAnnotation(Id.class) != null)
		{
			return;
		}
		// The getter runs on the newly constructed object, so the result reflects constructor and
		// field initializers. An exception thrown by the getter propagates and ends the whole run.
		Object found = method.invoke(temp);
		// A primitive return type such as int never matches Number here and is boxed on return, so
		// only wrapper, Number subclass or Collection types can be reported. For example, a Column
		// getter returning Integer that yields null is logged.
		if (found == null
				&& (Number.class.isAssignableFrom(method.getReturnType()) || Collection.class.isAssignableFrom(method.getReturnType())))
			{
				ErrorLog error = new ErrorLog(ERROR_CODE, "Field nao inicializado: " + method.toGenericString());
				errors.add(error);
			}
	}
}
