package contatocore.anotations.synchronization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Property paths that together identify a synchronized record on both sides, used instead
 * of the identifier to find the record already received.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SyncUniqueKeys {

	/**
	 * Property paths, such as "cupom.nrCOO".
	 */
	String[] keys();
}
