/*
 * Checks the JPA and Hibernate mapping annotations of each class. The class must be an Entity with
 * DinamycReportClass, and each declared getter not marked Transient must carry a column or
 * relationship mapping whose database names are present and at most 31 characters long. Decimal
 * and String column attributes are checked by return type. Errors go into the shared list through
 * the one-argument ErrorLog constructor, without a type code, and the listener is notified once
 * per class after its class and method checks.
 */
package selverio.utilities.impl.versaomentor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.model.impl.ErrorLog;
import selverio.utilities.impl.versaomentor.listener.ListenerValidacaoVersao;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.ManyToAny;

public class AuxValidaMapeamentos {

	private final int ERROR_CODE = 4;
	/**
	 * Names up to this length pass; a 32-character column, join column, foreign key, table or
	 * generator name is reported.
	 */
	private final int MAX_LENGHT_NAME_DB = 31;
	
	public List<ErrorLog> validaInicializacaoClasses(List<Class> found, List<ErrorLog> errors, ListenerValidacaoVersao l)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, InstantiationException {

		int total = found.size();
		int count = 1;

		for (Class clazz : found)
		{
			validateClazz(clazz, errors);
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
		if (!method.getName().startsWith("get"))
			return;
		if (method.getAnnotation(Transient.class) != null)
		{
			return;
		}
		// Set when a Column or JoinColumn is found, so such getters need no relationship
		// annotation to count as mapped.
		boolean flag = false;
		
		Column column = method.getAnnotation(Column.class);
		if (column != null)
		{
			flag = true;
			validateName("Column", column.name(), errors, method.toGenericString());
			validateAttColumn(column, method, errors);
		}
		
		JoinColumn joinColumn = method.getAnnotation(JoinColumn.class);
		if (joinColumn != null)
		{
			flag = true;
			validateName("JoinColumn", joinColumn.name(), errors, method.toGenericString());
			// Every JoinColumn must be paired with a Hibernate ForeignKey annotation, whose name
			// then goes through the same name checks.
			ForeignKey fk = method.getAnnotation(ForeignKey.class);
			if (fk == null)
			{
				ErrorLog e = new ErrorLog("Field com JoinColumn sem ForeignKey mapeada: " + method.toGenericString());
				errors.add(e);
			}
			if (fk != null)
			{
				validateName("ForeignKey", fk.name(), errors, method.toGenericString());	
			}			
		}
		// A getter with neither Column nor JoinColumn must carry at least one of the listed
		// relationship annotations, ManyToAny included, or it is reported as unmapped.
		if (!flag
				&& method.getAnnotation(OneToMany.class) == null
				&& method.getAnnotation(ManyToAny.class) == null
				&& method.getAnnotation(ManyToOne.class) == null
				&& method.getAnnotation(ManyToMany.class) == null
				&& method.getAnnotation(OneToOne.class) == null
				)
			{
				ErrorLog e = new ErrorLog("Field sem nenhum mapeamento(Column, OnetoMany, OnetoOne," +
						"ManyToOne, ManyToMany): " + method.toGenericString());
				errors.add(e);				
			}
		
		// The generator name is checked whatever other mapping the getter has.
		SequenceGenerator sequenceGenerator = method.getAnnotation(SequenceGenerator.class);
		if (sequenceGenerator != null)
		{
			validateName("Generator", sequenceGenerator.name(), errors, method.toGenericString());	
		}	
	}

	private void validateName(String pref, String fieldName, List<ErrorLog> errors, String desc){
		// An absent or empty name and an over-long name are separate checks, so one call adds at
		// most one entry. The prefix names the annotation only in the missing-name message.
		if (fieldName == null || fieldName.length() == 0)
		{
			ErrorLog e = new ErrorLog(pref + " sem nome no banco de dados: " + desc);
			errors.add(e);
		}
		if (fieldName != null && fieldName.length() > MAX_LENGHT_NAME_DB)
		{
			ErrorLog e = new ErrorLog("Field/generator com nome maior que banco de dados pode suportar: " + desc);
			errors.add(e);
		}
	}

	private void validateClazz(Class clazz, List<ErrorLog> errors) {
		Entity en = (Entity) clazz.getAnnotation(Entity.class);
		Table t = (Table) clazz.getAnnotation(Table.class);
		if (en == null)
		{
			ErrorLog e = new ErrorLog("Classe nao mapeada como entitidade: " + clazz.toGenericString());
			errors.add(e);
		}
		// A Table annotation is optional, but when present its name must pass the presence and
		// length checks, with the canonical class name as the description.
		if (t != null)
		{
			validateName("Table", t.name(), errors, clazz.getCanonicalName());	
		}	
		DinamycReportClass d = (DinamycReportClass) clazz.getAnnotation(DinamycReportClass.class);
		if (d == null)
		{
			ErrorLog e = new ErrorLog("Classe nao mapeada com DinamycReportClass: " + clazz.toGenericString());
			errors.add(e);
		}
		
	}	

	private void validateAttColumn(Column column, Method method, List<ErrorLog> errors){
		Class retType = method.getReturnType();
		// Decimal columns must declare nonzero scale and precision, scale not above precision, and
		// nullable false; for example precision 2 with scale 15 is reported.
		if (retType.equals(Double.class) || retType.equals(Float.class) || retType.equals(BigDecimal.class))
		{
			int scale = column.scale();
			int precision = column.precision();
			boolean nullable = column.nullable();
			
			if (scale == 0)
			{
				ErrorLog e = new ErrorLog("Campo Double/Float sem atributo scale declarado: " + method.toGenericString());
				errors.add(e);
			}
			if (precision == 0)
			{
				ErrorLog e = new ErrorLog("Campo Double/Float sem atributo precision declarado: " + method.toGenericString());
				errors.add(e);
			}
			if (scale > precision)
			{
				ErrorLog e = new ErrorLog("Campo Double/Float scale maior que precision: " + method.toGenericString());
				errors.add(e);
			}
			// JPA's nullable defaults to true, so a decimal column passes only when it sets
			// nullable to false explicitly.
			if (nullable)
			{
				ErrorLog e = new ErrorLog("Campo numerico deve possuir nullable igual a false: " + method.toGenericString());
				errors.add(e);
			}
		}
		// Column length defaults to 255 in JPA, so only a length explicitly set to 0 is reported
		// here.
		if (retType.equals(String.class))
		{
			int lenght = column.length();
			
			if (lenght == 0)
			{
				ErrorLog e = new ErrorLog("Campo String sem atributo lenght declarado: " + method.toGenericString());
				errors.add(e);
			}			
		}
	}
	
}
