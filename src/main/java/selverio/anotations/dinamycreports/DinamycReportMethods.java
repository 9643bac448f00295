package selverio.anotations.dinamycreports;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter (or field) of an entity as a column offered to the dynamic reports, with
 * the label shown for it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface DinamycReportMethods {

	/**
	 * Label of the column in reports.
	 */
	String name() default "";
}
