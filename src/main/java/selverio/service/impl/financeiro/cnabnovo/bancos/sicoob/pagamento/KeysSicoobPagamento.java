/*
 * Holds one string key constant, AVISO_FAVORECIDO, whose value is its own name.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.sicoob.pagamento;

public class KeysSicoobPagamento {

    public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";
    
    
}
