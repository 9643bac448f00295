/*
 * Defines eight string constants, each holding its own constant name as its value, so callers can
 * refer to these keys through compile-time constants instead of repeated literals.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.safra.recebimento;

public class KeysSafra {

    public final static String COD_OCORRENCIA = "COD_OCORRENCIA";
    public final static String ESPECIE_TITULO = "ESPECIE_TITULO";
    public final static String ACEITE = "ACEITE";
    public final static String INSTRUCAO_1 = "INSTRUCAO_1";
    public final static String INSTRUCAO_2 = "INSTRUCAO_2";
    public final static String PRAZO_P_PROTESTO = "PRAZO_P_PROTESTO";
    public final static String CODIGO_IOF_OP_SEGURO = "CODIGO_IOF_OP_SEGURO";
    public final static String ENVIO_EMAIL = "ENVIO_EMAIL";
}
