/*
 * Drives the batch helper and the entry helper together: it creates a batch for an origin and
 * date, adds an entry built from it, then recreates the batch on the next day. Creation is
 * expected to stamp a registration date, the origin code and the company's group. The entry copies
 * the batch date and the company's result centre and is flagged as generated. Recreation hands
 * back the same batch object, emptied and redated.
 */
package com.touchcomp.basementorservice.service.impl.lotecontabil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;

import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;

/**
 * The accounting batch every posting job builds: regenerating an operation reuses its batch and
 * replaces the entries, and new entries take the batch's date and result centre.
 */
public class SCompCriacaoLoteContabilImplTest {

    private final SCompCriacaoLoteContabilImpl helperLote = new SCompCriacaoLoteContabilImpl();
    private final SCompCriacaoLancamentoImpl helperLancamento = new SCompCriacaoLancamentoImpl();

    /**
     * The group and the result centre hang off the company's data record, where the test expects
     * both helpers to find them.
     */
    private static Empresa empresa() {
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setIdentificador(7L);
        EmpresaDados dados = new EmpresaDados();
        dados.setGrupoEmpresa(grupo);
        dados.setCentroResultadoContFin(new CentroResultadoContFin());
        Empresa empresa = new Empresa();
        empresa.setEmpresaDados(dados);
        return empresa;
    }

    @Test
    void recriarLoteExistenteSubstituiLancamentos() {
        Empresa empresa = empresa();
        // 86,400,000 ms is one day, so the second date below is exactly one day after this one.
        Date data = new Date(86_400_000L * 20_000);
        LoteContabil lote = helperLote.criaRecriaLoteContabil(null, data, empresa, ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        assertNotNull(lote.getDataCadastro());
        assertEquals(ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO.getValue(), lote.getOrigem().shortValue());
        assertSame(empresa.getEmpresaDados().getGrupoEmpresa(), lote.getGrupoEmpresa());

        Lancamento l = helperLancamento.newLancamento(lote, empresa);
        // The entry is put into the batch's list so that the recreation below has an entry to
        // discard.
        lote.getLancamentos().add(l);
        assertEquals(data, l.getDataLancamento());
        assertSame(empresa.getEmpresaDados().getCentroResultadoContFin(), l.getCentroResultadoContFin());
        assertEquals((short) 1, l.getGerado().shortValue());

        Date novaData = new Date(86_400_000L * 20_001);
        LoteContabil recriado = helperLote.criaRecriaLoteContabil(lote, novaData, empresa, ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        assertSame(lote, recriado);
        assertTrue(recriado.getLancamentos().isEmpty());
        assertEquals(novaData, recriado.getDataLote());
    }
}
