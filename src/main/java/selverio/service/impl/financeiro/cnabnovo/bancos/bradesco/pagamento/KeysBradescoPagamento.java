/*
 * Holds two string keys whose values equal their own constant names.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.pagamento;

public class KeysBradescoPagamento {

    public static final String TIPO_MOVIMENTO = "TIPO_MOVIMENTO";
    public static final String AVISO_FAVORECIDO = "AVISO_FAVORECIDO";
}
