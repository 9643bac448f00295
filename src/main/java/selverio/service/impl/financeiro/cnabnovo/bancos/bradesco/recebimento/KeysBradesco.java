/*
 * String constants used as keys for looking up settings of the bank's receivables file in a CNAB
 * configuration; each constant's value is identical to its own name.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.bradesco.recebimento;

/**
 * Holds only static final String fields, so callers use it without creating instances.
 */
public class KeysBradesco {

    /**
     * A constant's value, not its Java name, is what gets matched against stored configuration
     * entries, so changing a value changes which setting is read.
     */
    public static final String COD_MULTA = "COD_MULTA";
    public static final String EMISSAO_BOLETO = "EMISSAO_BOLETO";
    public static final String ESPECIE_TITULO = "ESPECIE_TITULO";
    public static final String TIPO_OCORRENCIA = "TIPO_OCORRENCIA";
    public static final String INSTRUCAO_1 = "INSTRUCAO_1";
    public static final String INSTRUCAO_2 = "INSTRUCAO_2";
    /**
     * Read by UtilityBradesco.segundaMensagem, where the value "S" appends the invoice number and
     * installment to the second message line.
     */
    public static final String IMPRIMIR_NOTA_BOLETO = "IMPRIMIR_NOTA_BOLETO";
    public static final String CHAVE_NOTA = "CHAVE_NOTA";
    public static final String TIPO_OPERACAO = "TIPO_OPERACAO";
    public static final String TIPO_CONVENIO = "TIPO_CONVENIO";
    public static final String MENSAGEM_1 = "MENSAGEM_1";
    public static final String MENSAGEM_2 = "MENSAGEM_2";
    public static final String COD_MOVIMENTO_REMESSA = "COD_MOVIMENTO_REMESSA";
    public static final String FORMA_CAD_BANCO = "FORMA_CAD_BANCO";
    public static final String TIPO_DOCUMENTO = "TIPO_DOCUMENTO";
    public static final String EMISSAO_BLOQUETO = "EMISSAO_BLOQUETO";
    public static final String DISTRIBUICAO_BLOQUETO = "DISTRIBUICAO_BLOQUETO";
    public static final String COD_JUROS_MORA = "COD_JUROS_MORA";
    public static final String COD_DESCONTO_1 = "COD_DESCONTO_1";
    public static final String COD_PROTESTO = "COD_PROTESTO";
    public static final String COD_BAIXA_DEVOLUCAO = "COD_BAIXA_DEVOLUCAO";
    public static final String NUM_DIAS_BAIXA_DEVOLUCAO = "NUM_DIAS_BAIXA_DEVOLUCAO";
    public static final String CODIGO_CARTEIRA = "CODIGO_CARTEIRA";
    public static final String ACEITE = "ACEITE";
    public static final String NUM_DIAS_PROTESTO = "NUM_DIAS_PROTESTO";
    public static final String DENSIDADE_GRAVACAO = "DENSIDADE_GRAVACAO";
    public static final String SACADOR_AVALISTA = "SACADOR_AVALISTA";
    public static final String AVISO_DEBITO = "AVISO_DEBITO";
}
