/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package selverio.finder;

public interface BaseJunctionInterface {

}
