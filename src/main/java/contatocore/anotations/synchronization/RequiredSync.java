package contatocore.anotations.synchronization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity that is synchronized between the point of sale and the server.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RequiredSync {

	/**
	 * Whether the entity is synchronized on its own (true) or only along with its owner.
	 */
	boolean required() default true;

	/**
	 * Whether a new identifier is generated for the record on the receiving side.
	 */
	boolean generateID() default false;

	/**
	 * Whether the entity holds grade (size/colour) items.
	 */
	boolean grade() default false;

	/**
	 * Property of the owner that maps this entity, when it is synchronized through it.
	 */
	String mappedBy() default "";
}
