package contatocore.anotations.queryfieldfinder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity as searchable by the generic search screens, with the label shown for it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface QueryClassFinder {

	/**
	 * Label of the entity in the search screens.
	 */
	String name() default "";
}
