/*
 * Holds one string key constant whose value equals its own name.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.itau.pagamento;

public class KeysItauPagamento {

    public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";

}
