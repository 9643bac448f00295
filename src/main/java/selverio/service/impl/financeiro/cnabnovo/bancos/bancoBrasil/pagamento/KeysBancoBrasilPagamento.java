/*
 * Holds one string key constant whose value equals its own name.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.pagamento;

public class KeysBancoBrasilPagamento {

    public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";

}
