/*
 * Declares an empty class with no fields or methods.
 */
package selverio.model.vo;

public class DAOGrupoEmpresasRel {
}
