/*
 * Declares an empty package-private class with no members.
 */
package selverio.utilities.impl.avaliacaoexpressoes;

class UtilAvaliacaoExpressoes {

}
