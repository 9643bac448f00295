/*
 * Short flags and String keys shared by titulo handling. They cover direction, realization and
 * cash-flow flags, advance-payment modes, boleto update modes, the keys of titulo fields imported
 * from XML, and saldo filter codes. Several short groups reuse 0 and 1 with different meanings, so
 * a value is only read against its own field.
 */
package selverio.constants;

public interface ConstantsTitulo {

	public static final short PAGAMENTO = 0;

	public static final short RECEBIMENTO = 1;

	/**
	 * REALIZADO shares 1 with RECEBIMENTO and PROVISIONADO shares 0 with PAGAMENTO, though they
	 * flag a different property.
	 */
	public static final short REALIZADO = 1;

	public static final short PROVISIONADO = 0;

	// Flag para identificar se um título compõe ou não o
	// fluxo de caixa.
	public static final short NAO_COMPOE_FLUXO = 1;

	/**
	 * The flag is inverted: 0 means the titulo is part of the flow, and 1 means it is left out.
	 */
	public static final short COMPOE_FLUXO = 0;

	public static final short ANTECIPADO = 1;

	// Tipo de negociação em
	// relação ao parâmetro de baixa em conta única ou individualizada.
	public static final short CONTA_UNICA_DE_ANTECIPACAO = 0;

	public static final short CONTA_INDIVIDUAL_DE_ANTECIPACAO = 1;

	public static final short TIPO_ATUALIZACAO_BOLETO_AT_TIT_EMB = 0;

	public static final short TIPO_ATUALIZACAO_BOLETO_AT_BOL = 1;

	// Campos do título
	// que serão importados através do xml.
	public static final String NUMERO_TITULO = "numeroTitulo";

	/**
	 * VLR_TITULO below holds the same "valorTitulo" key, so both constants match the same field.
	 */
	public static final String VALOR_TITULO = "valorTitulo";

	public static final String CPF_PESSOA_TITULO = "cfpPessoaTitulo";

	public static final String NOME_PESSOA_TITULO = "nomePessoaTitulo";

	public static final String NUMERO_NOTA_TITULO = "numeroNotaTitulo";

	public static final String DATA_BAIXA_TITULO = "dataBaixaTitulo";

	public static final String DATA_VENC_TITULO = "dataVencimentoTitulo";

	public static final String FAVORECIDO_CHEQUE = "favorecidoCheque";

	public static final String NR_CHEQUE_PROPRIO = "nrChequeProprio";

	public static final String NR_CHEQUE_TERCEIROS = "nrChequeTerceiros";

	public static final String VLR_CHEQUE_PROPRIO = "vlrChequeProprio";

	/**
	 * A key's text does not always match its constant name, as with the Baixa suffix here, and
	 * lookups go by the string value.
	 */
	public static final String VLR_CHEQUE_TERCEIROS = "vlrChequeTerceirosBaixa";

	public static final String DT_VENC_CHEQUE = "dtVencimentoChequeBaixa";

	public static final String VLR_TITULO = "valorTitulo";

	public static final String VLR_TOTAL_CHEQUES = "valorTotalChequesBaixa";

	public static final String VLR_TOTAL_BAIXA = "valorTotalBaixa";

	public static final String NR_TITULO = "nrTitulo";

	public static final String NOME_PESSOA = "nomePessoa";

	public static final String NR_NOTA = "nrNota";

	public static final String DT_VENC_TITULO = "dtVencTitulo";

	public static final String TIPO_DOC_FINANC = "tipodocFinanceiro";

	public static final String OBSERVACAO = "observacao";

	public static final String SERIE_NOTA = "serieNota";

	public static final String DT_EMISSAO_NOTA = "dtEmissaoNota";

	public static final String DT_ENT_SAIDA_NOTA = "dtEntSaidaNota";

	public static final String DATA_BAIXA = "dataBaixa";

	public static final String FAVORECIDO_BAIXA = "favorecido";

	public static final String VLR_JUROS = "vlrJuros";

	public static final String VLR_DESCONTO = "vlrDesconto";

	public static final String VLR_AT_MONETARIA = "vlrAtMonetaria";

	public static final String VLR_DESPESA_BANC_PAG = "vlrDespesaBancaria";

	public static final String VLR_DESPESA_BANC_REC = "vlrDespesaBancariaRec";

	public static final String VLR_MULTA = "vlrMulta";

	public static final String VLR_CONFINS = "vlrConfins";

	public static final String VLR_CONT_SOCIAL = "vlrContSocial";

	public static final String OBSERVACAO_BAIXA = "observacaoBaixa";

	public static final String VLR_PIS = "vlrPis";

	/**
	 * This key contains a space and is lower case, unlike the camelCase keys above.
	 */
	public static final String NUMERO_RPS = "numero rps";

	// Tipo de
	// saldo
	public static final short TIPO_SALDO_ABERTO = 0;
	public static final short TIPO_SALDO_LIQUIDADO = 2;
	public static final short TIPO_SALDO_TODOS = 1;

	// Número de
	// parcela e total de parcelas do título
	public static final String NR_PARCELA = "nrParcela";
	/**
	 * NR_PARCELAS differs from NR_PARCELA by one letter; the first key is the parcel number and
	 * the second the total.
	 */
	public static final String NR_PARCELAS = "nrParcelas";

}
