package com.touchcomp.basementor.constants.enums.cnab.pagamento;

/**
 * Release forms (forma de lancamento) of the FEBRABAN 240 payment files, by their code, with the
 * segment each one is written in: A for credits and transfers, J for titles with a bar code, O for
 * bills and taxes with a bar code and N for taxes without a bar code.
 */
public enum EnumConstFormaLancamentoCnabPagamento {

	/**
	 * Codes are two-digit strings, so "1" matches nothing while "01" matches
	 * CREDITO_CONTA_CORRENTE.
	 */
	CREDITO_CONTA_CORRENTE("01", 'A'),

	CHEQUE_PAGAMENTO("02", 'A'),

	DOC_TED("03", 'A'),

	CREDITO_CONTA_POUPANCA("05", 'A'),

	CREDITO_CONTA_CORRENTE_MESMA_TITULARIDADE("06", 'A'),

	DOC_MESMA_TITULARIDADE("07", 'A'),

	ORDEM_PAGAMENTO("10", 'A'),

	PAGAMENTO_CONTAS_TRIBUTOS_COD_BARRAS("11", 'O'),

	PAGAMENTO_CONCESSIONARIAS("13", 'O'),

	DARF_NORMAL("16", 'N'),

	GPS("17", 'N'),

	DARF_SIMPLES("18", 'N'),

	IPTU("19", 'O'),

	DARJ("21", 'N'),

	GARE_SP_ICMS("22", 'N'),

	GARE_SP_DR("23", 'N'),

	GARE_SP_ITCMD("24", 'N'),

	IPVA("25", 'N'),

	LICENCIAMENTO("26", 'N'),

	DPVAT("27", 'N'),

	LIQUIDACAO_TITULOS_PROPRIO_BANCO("30", 'J'),

	PAGAMENTO_TITULOS_OUTROS_BANCOS("31", 'J'),

	FGTS("35", 'N'),

	TED_OUTRA_TITULARIDADE("41", 'A'),

	TED_MESMA_TITULARIDADE("43", 'A'),

	PIX_TRANSFERENCIA("45", 'A'),

	/**
	 * Written in segment J, so isSegmentoPagTransferencia is false for it, unlike
	 * PIX_TRANSFERENCIA.
	 */
	PIX_QR_CODE("47", 'J'),

	CARTAO_SALARIO("60", 'A'),

	GNRE("91", 'N');

	private final String codigo;

	private final char segmento;

	private EnumConstFormaLancamentoCnabPagamento(String codigo, char segmento) {
		this.codigo = codigo;
		this.segmento = segmento;
	}

	public String getCodigo() {
		return codigo;
	}

	/**
	 * Returns the release form with the given code (surrounding spaces ignored), or null.
	 */
	public static EnumConstFormaLancamentoCnabPagamento valueOfFormaLancamento(String codigo) {
		if (codigo == null) {
			return null;
		}
		for (EnumConstFormaLancamentoCnabPagamento e : values()) {
			// Only the input is trimmed. For example, " 45 " gives PIX_TRANSFERENCIA.
			if (e.codigo.equals(codigo.trim())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * codigoBanco is not read, so the segment depends on the form alone. A null form gives false
	 * in all four checks.
	 */
	public static boolean isSegmentoA(EnumConstFormaLancamentoCnabPagamento forma, String codigoBanco) {
		return forma != null && forma.segmento == 'A';
	}

	public static boolean isSegmentoJ(EnumConstFormaLancamentoCnabPagamento forma, String codigoBanco) {
		return forma != null && forma.segmento == 'J';
	}

	public static boolean isSegmentoN(EnumConstFormaLancamentoCnabPagamento forma, String codigoBanco) {
		return forma != null && forma.segmento == 'N';
	}

	public static boolean isSegmentoO(EnumConstFormaLancamentoCnabPagamento forma, String codigoBanco) {
		return forma != null && forma.segmento == 'O';
	}

	/**
	 * True for the release forms that transfer money to an account (those written in segment A).
	 */
	public static boolean isSegmentoPagTransferencia(EnumConstFormaLancamentoCnabPagamento forma, String codigoBanco) {
		return isSegmentoA(forma, codigoBanco);
	}
}
