/*
 * Short codes 1 and 2 for opening and closing a collaborator event maintenance.
 */
package selverio.constants;

public interface ConstantsManutencaoEventoColaborador {

	public static final short MANUTENCAO_ABERTURA = 1;
	public static final short MANUTENCAO_ENCERRAMENTO = 2;

}
