/*
 * Checks, by reflection, that each class carries a DinamycReportClass annotation with a non-empty
 * name, and that each of its declared getters not marked Transient carries DinamycReportMethods.
 * Problems are appended as type-2 ErrorLog entries to the caller's list, which is also returned,
 * and the listener is notified after each class.
 */
package selverio.utilities.impl.versaomentor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.model.impl.ErrorLog;
import selverio.utilities.impl.versaomentor.listener.ListenerValidacaoVersao;

public class AuxValidaDinamycMethodsAnnotation {

	private final int ERROR_TYPE = 2;

	public List<ErrorLog> validaInicializacaoClasses(List<Class> found, List<ErrorLog> errors, ListenerValidacaoVersao l)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, InstantiationException {
		
		int total = found.size();
		int count = 1;
		for (Class clazz : found)
		{
			DinamycReportClass d = (DinamycReportClass) clazz.getAnnotation(DinamycReportClass.class);
			// A missing annotation and an empty name give the same message. At most one of the two
			// checks fires per class, and the method checks still run either way.
			if (d == null)
			{
				ErrorLog error = new ErrorLog(ERROR_TYPE, "Classe sem anotacao DinamycReportClass: " + clazz.toGenericString());
				errors.add(error);
			}
			if (d != null && (d.name() == null || d.name().length() < 1))
			{
				ErrorLog error = new ErrorLog(ERROR_TYPE, "Classe sem anotacao DinamycReportClass: " + clazz.toGenericString());
				errors.add(error);
			}
			// Only methods declared on this class are checked; inherited getters are not seen
			// here.
			Method[] methods = clazz.getDeclaredMethods();
			validateMethod(errors, methods);
			l.itemValidacaoMentor(count, total, "Validando classe " + clazz.getCanonicalName());
			count++;
		}
		return errors;
	}

	private void validateMethod(List<ErrorLog> errors, Method[] methods)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		for (Method method : methods)
		{
			validateMethod(method, errors);
		}
	}

	private void validateMethod(Method method, List<ErrorLog> errors)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// Any name beginning with get counts as a getter, whatever its parameters.
		if (!method.getName().startsWith("get"))
			return;
		if (method.getAnnotation(Transient.class) != null)
		{
			return;
		}
		DinamycReportMethods annotation = method.getAnnotation(DinamycReportMethods.class);
		if (annotation == null)
			{
				ErrorLog error = new ErrorLog(ERROR_TYPE, "Field sem anotacao DinamycReportMethods: " + method.toGenericString());
				errors.add(error);
			}
	}
}
