package contatocore.anotations.queryfieldfinder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field offered by the generic search: the property path searched (relative to the
 * entity that owns the annotated getter) and the label shown for it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface QueryFieldFinder {

	/**
	 * Property path searched, such as "pessoa.nome".
	 */
	String field();

	/**
	 * Label of the field in the search screens.
	 */
	String name();

	/**
	 * Maximum length of the value typed for the search; 0 when not limited.
	 */
	int length() default 0;

	/**
	 * Width of the field in the search screens; 0 for the default width.
	 */
	int size() default 0;
}
