/*
 * Checks that enum lookups by code accept short, int and text, and return null for a null or
 * unknown code instead of throwing. It also checks that the group predicates for NFe status, event
 * status and CNAB payment segments sort codes into the expected groups.
 */
package com.touchcomp.basementor.constants.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstFormaLancamentoCnabPagamento;
import com.touchcomp.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.touchcomp.basementor.constants.enums.spedpiscofins.EnumConstSpedCont0120SemDados;

/**
 * Lookups by stored value that the fiscal, CNAB and order jobs rest on.
 */
class EnumConstLookupTest {

	@Test
	void lookupByStoredValueAcceptsAnyNumberTypeAndText() {
		// The same get takes a short and an int; null and the unused code 7 both give null.
		assertSame(EnumConstantsMentorSimNao.SIM, EnumConstantsMentorSimNao.get((short) 1));
		assertSame(EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.get(0));
		assertNull(EnumConstantsMentorSimNao.get(null));
		assertNull(EnumConstantsMentorSimNao.get((short) 7));
		assertSame(EnumConstNFeIndIntermediador.PLATAFORMA_TERCEIROS, EnumConstNFeIndIntermediador.valueOfCodigo((short) 1));
		// The text lookup returns the constant whose enum id equals the text it was given.
		assertEquals("05", EnumConstSpedCont0120SemDados.get("05").getEnumId());
	}

	@Test
	void finalidadeNFeByCode() {
		// The purpose is found from the text "4" here and from the short 2 below.
		EnumConstNFeFinalidadeEmissao devolucao = EnumConstNFeFinalidadeEmissao.get("4");
		assertTrue(devolucao.isDevolucao());
		assertFalse(devolucao.isComplementar());
		assertTrue(EnumConstNFeFinalidadeEmissao.get((short) 2).isComplementar());
	}

	@Test
	void formaLancamentoCnabSegments() {
		// The segment predicates take the bank code as their second argument, so the same TED code
		// is checked against different banks.
		EnumConstFormaLancamentoCnabPagamento ted = EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento("41");
		assertTrue(EnumConstFormaLancamentoCnabPagamento.isSegmentoA(ted, "341"));
		assertTrue(EnumConstFormaLancamentoCnabPagamento.isSegmentoPagTransferencia(ted, "422"));
		// The padded code " 31 " must still resolve, because isSegmentoJ has to return true for
		// it.
		EnumConstFormaLancamentoCnabPagamento boleto = EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento(" 31 ");
		assertTrue(EnumConstFormaLancamentoCnabPagamento.isSegmentoJ(boleto, "033"));
		assertTrue(EnumConstFormaLancamentoCnabPagamento.isSegmentoN(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento("17"), "341"));
		assertTrue(EnumConstFormaLancamentoCnabPagamento.isSegmentoO(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento("11"), "104"));
		// An unknown code gives null, and a null constant makes the predicates return false
		// instead of throwing.
		assertNull(EnumConstFormaLancamentoCnabPagamento.valueOfFormaLancamento("99"));
		assertFalse(EnumConstFormaLancamentoCnabPagamento.isSegmentoA(null, "341"));
	}

	@Test
	void nfeAndEventStatusGroups() {
		// 150 is in the authorized group and 101 is not; 151 counts as cancelled and 302 as
		// denied.
		assertTrue(EnumConstNFeStatus.isStatusAutorizada(150));
		assertFalse(EnumConstNFeStatus.isStatusAutorizada(101));
		assertTrue(EnumConstNFeStatus.isStatusCancelada(151));
		assertTrue(EnumConstNFeStatus.isStatusDenegada(302));
		// assertEquals on lists fixes both the members and their order: exactly 100 then 150.
		assertEquals(Arrays.asList((short) 100, (short) 150), EnumConstNFeStatus.getStatusAutorizadaShort());
		assertEquals(Arrays.asList("102"), EnumConstNFeStatus.getStatusInutilizadaString());
		// Event status 135 is valid and 155 is final; 573 and null are not valid.
		assertTrue(NFeConstStatusEventoNFe.isEventoValido((short) 135));
		assertTrue(NFeConstStatusEventoNFe.isStatusFinal(155));
		assertFalse(NFeConstStatusEventoNFe.isEventoValido((short) 573));
		assertFalse(NFeConstStatusEventoNFe.isEventoValido(null));
	}
}
