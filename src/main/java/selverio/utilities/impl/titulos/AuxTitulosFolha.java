/*
 * An empty public class with no fields or methods.
 */
package selverio.utilities.impl.titulos;

public class AuxTitulosFolha {
}
