/*
 * Two progress callbacks, each receiving a position, a total and a description text.
 */
package selverio.utilities.impl.versaomentor.listener;

public interface ListenerValidacaoVersao {

	public void etapaValidacaoMentor(int numeroEtapa, int totalEtapas, String descricaoEtapa);

	public void itemValidacaoMentor(int item, int totalItens, String descricaoItem);

}
