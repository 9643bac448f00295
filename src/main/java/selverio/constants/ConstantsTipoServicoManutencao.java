package selverio.constants;

public interface ConstantsTipoServicoManutencao {

	/**
	 * Values run from 0 to 4 in the order they are declared.
	 */
	public static final short TIPO_SERVICO_CORRETIVO = 0; // Serviço realizado
															// apos a falha;
	public static final short TIPO_SERVICO_PREVENTIVO = 1;// Serviço realizado
															// em intervalos
															// determinados;
	public static final short TIPO_SERVICO_PREDITIVO = 2; // Serviço realizado
															// baseado em análise
															// de fatores
															// determinantes do
															// desgaste dos
															// componentes ou
															// falha do bem;
	public static final short TIPO_SERVICO_DETECTIVO = 3; // Serviço que
															// permite
															// descobrir falhas
															// ocultas que não
															// poderia ser
															// buscada pela
															// equipe de
															// operação;
	public static final short TIPO_SERVICO_OUTROS = 4;

}
