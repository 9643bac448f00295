/*
 * Numbers each source of an accounting batch with a short code from 1 to 17, one per constant with
 * no gaps. A stored 0 matches none of these origins.
 */
package com.touchcomp.basementor.constants.enums.lancamentocontabil;

/**
 * Origin of an accounting batch, stored on the batch.
 */
public enum ConstEnumOrigemLoteContabil {

	TITULO((short) 1),

	MOVIMENTO_BANCARIO((short) 2),

	BORDERO_FINANCEIRO((short) 3),

	RENEGOCIACAO_TITULOS((short) 4),

	DEVOL_VENDAS((short) 5),

	CTE((short) 6),

	FATURA_CTE((short) 7),

	DEPRECIACAO_BEM((short) 8),

	INTEG_CUSTO_PROD_VEND_DATA((short) 9),

	LANCAMENTO_EVENTO_COOPERADO((short) 10),

	MOVIMENTO_FOLHA((short) 11),

	NOTA_CONTRATO_LOCACAO((short) 12),

	PROVISAO_DEC((short) 13),

	PROVISAO_FERIAS((short) 14),

	RECIBO_AUTONOMO((short) 15),

	REDUCAO_Z((short) 16),

	/**
	 * The highest code in use is 17, so codes stay unique only if a new origin takes a number not
	 * yet listed.
	 */
	TRANSFERENCIA_CONTA_VALOR((short) 17);

	public final short value;

	private ConstEnumOrigemLoteContabil(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
