/*
 * Holds string keys whose values are identical to their field names. The class has only public
 * static final String fields and no methods, so it is used by referring to the constants directly.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bancoBrasil.recebimento;

/**
 * Each value equals its field name, so changing a value changes the key text itself. Any map or
 * stored data filled under the old text would then stop matching.
 */
public class KeysBancoBrasil {

    public static final String CODIGO_CARTEIRA = "CODIGO_CARTEIRA";
    public static final String COD_MOVIMENTO_REMESSA = "COD_MOVIMENTO_REMESSA";    
    public static final String ESPECIE_TITULO = "ESPECIE_TITULO";
    public static final String ACEITE = "ACEITE";
    public static final String NUM_DIAS_PROTESTO = "NUM_DIAS_PROTESTO";
    public static final String TIPO_OPERACAO = "TIPO_OPERACAO";
    public static final String TIPO_CONVENIO = "TIPO_CONVENIO";
    /**
     * MENSAGEM_1 and MENSAGEM_2 are separate keys that differ only by their numeric suffix, so the
     * suffix is part of the key text. The same holds for INSTRUCAO_CODIFICADA_1 and
     * INSTRUCAO_CODIFICADA_2 below.
     */
    public static final String MENSAGEM_1 = "MENSAGEM_1";
    public static final String MENSAGEM_2 = "MENSAGEM_2";
    public static final String FORMA_CAD_BANCO = "FORMA_CAD_BANCO";
    public static final String TIPO_DOCUMENTO = "TIPO_DOCUMENTO";
    public static final String EMISSAO_BLOQUETO = "EMISSAO_BLOQUETO";
    public static final String DISTRIBUICAO_BLOQUETO = "DISTRIBUICAO_BLOQUETO";
    public static final String COD_JUROS_MORA = "COD_JUROS_MORA";
    public static final String COD_DESCONTO_1 = "COD_DESCONTO_1";
    public static final String COD_PROTESTO = "COD_PROTESTO";
    public static final String COD_BAIXA_DEVOLUCAO = "COD_BAIXA_DEVOLUCAO";
    public static final String NUM_DIAS_BAIXA_DEVOLUCAO = "NUM_DIAS_BAIXA_DEVOLUCAO";
    public static final String NR_VERSAO_LAYOUT_ARQUIVO = "NR_VERSAO_LAYOUT_ARQUIVO";
    public static final String NR_VERSAO_LAYOUT_LOTE = "NR_VERSAO_LAYOUT_LOTE";
    public static final String AVISO_DEBITO_AUTOMATICO = "AVISO_DEBITO_AUTOMATICO";
    public static final String COD_MULTA = "COD_MULTA";
    public static final String TIPO_COBRANCA = "TIPO_COBRANCA";
    public static final String INSTRUCAO_CODIFICADA_1 = "INSTRUCAO_CODIFICADA_1";
    public static final String INSTRUCAO_CODIFICADA_2 = "INSTRUCAO_CODIFICADA_2";
    public static final String IMPRIMIR_NOTA_BOLETO = "IMPRIMIR_NOTA_BOLETO";

}
