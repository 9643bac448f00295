/*
 * Holds String constants whose values match their own names letter for letter, so printing or
 * logging a key shows which constant it came from. The constants form four groups: operation,
 * service and print type; numbered message keys; per-title codes; and the Y, R and S segment keys.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.caixa.recebimento;

/**
 * Has only public static final Strings, so each key is a compile-time constant that Java copies
 * into the classes that use it; changing a value means recompiling those classes too.
 */
public class KeysCaixa {
    
    public static final String TIPO_OPERACAO = "TIPO_OPERACAO";
    public static final String TIPO_SERVICO = "TIPO_SERVICO";
    public static final String TIPO_IMPRESSAO = "TIPO_IMPRESSAO";
    
    public static final String MENSAGEM_1 = "MENSAGEM_1";
    public static final String MENSAGEM_2 = "MENSAGEM_2";
    public static final String MENSAGEM_3 = "MENSAGEM_3";
    public static final String MENSAGEM_4 = "MENSAGEM_4";
    public static final String MENSAGEM_6 = "MENSAGEM_6";
    public static final String MENSAGEM_7 = "MENSAGEM_7";
    public static final String MENSAGEM_8 = "MENSAGEM_8";
    
    /**
     * These are the per-title codes. The three COD_DESCONTO keys are separate slots, and each
     * NUM_DIAS key follows the code key with the same suffix.
     */
    public static final String COD_MOVIMENTO_REMESSA = "COD_MOVIMENTO_REMESSA";
    public static final String CODIGO_CARTEIRA = "CODIGO_CARTEIRA";
    public static final String FORMA_CAD_BANCO = "FORMA_CAD_BANCO";
    public static final String EMISSAO_BLOQUETO = "EMISSAO_BLOQUETO";
    public static final String DISTRIBUICAO_BLOQUETO = "DISTRIBUICAO_BLOQUETO";
    public static final String ESPECIE_TITULO = "ESPECIE_TITULO";
    public static final String ACEITE = "ACEITE";
    public static final String COD_JUROS_MORA = "COD_JUROS_MORA";
    public static final String COD_DESCONTO_1 = "COD_DESCONTO_1";
    public static final String COD_DESCONTO_2 = "COD_DESCONTO_2";
    public static final String COD_DESCONTO_3 = "COD_DESCONTO_3";
    public static final String COD_MULTA = "COD_MULTA";
    public static final String COD_PROTESTO = "COD_PROTESTO";
    public static final String NUM_DIAS_PROTESTO = "NUM_DIAS_PROTESTO";
    public static final String COD_BAIXA_DEVOLUCAO = "COD_BAIXA_DEVOLUCAO";
    public static final String NUM_DIAS_BAIXA_DEVOLUCAO = "NUM_DIAS_BAIXA_DEVOLUCAO";
    
    /**
     * The three segment keys are distinct strings, so all of them can be stored side by side in
     * one map.
     */
    public static final String SEGMENTO_Y = "SEGMENTO_Y";
    public static final String SEGMENTO_R = "SEGMENTO_R";
    public static final String SEGMENTO_S = "SEGMENTO_S";
    
}
