package selverio.anotations.dinamycreports;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity as offered to the dynamic reports, with the label shown for it.
 * Read at runtime (log interceptor, mapping checks, hibernate configuration listing).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DinamycReportClass {

	/**
	 * Label of the entity in reports and logs.
	 */
	String name() default "";
}
