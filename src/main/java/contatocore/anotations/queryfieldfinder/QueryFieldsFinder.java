package contatocore.anotations.queryfieldfinder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The fields offered by the generic search through the annotated getter.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface QueryFieldsFinder {

	/**
	 * The fields searched through this getter.
	 */
	QueryFieldFinder[] fields() default {};
}
