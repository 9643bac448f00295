/*
 * Checks when evaluating a third-party invoice against the purchase options attaches a conference
 * to it. The helpers build one item with grade lines of 4 and 6 units. With the usage flag at 1
 * the test expects a new, unchecked conference with one line per grade line. A second evaluation
 * of the same invoice keeps the existing link, and a flag of 0 leaves a fresh invoice without one.
 */
package com.touchcomp.basementorservice.components.conferencianfterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import selverio.model.vo.ConfNFTerceirosNF;
import selverio.model.vo.ConferenciaNFTerceiros;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.UnidadeFatFornecedor;

/**
 * Opening the conference of a third-party invoice from the purchase options.
 */
public class CompConferenciaNFTerceirosTest {

    private static NotaFiscalTerceiros nota() {
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        // The supplier billing unit is set so the test can expect the conference to carry that
        // same instance.
        nf.setUnidadeFatFornecedor(new UnidadeFatFornecedor());
        ItemNotaTerceiros item = new ItemNotaTerceiros();
        item.setGrade(Arrays.asList(grade(4.0), grade(6.0)));
        nf.setItemNotaTerceiros(Arrays.asList(item));
        return nf;
    }

    private static GradeItemNotaTerceiros grade(double quantidade) {
        GradeItemNotaTerceiros g = new GradeItemNotaTerceiros();
        g.setGradeCor(new GradeCor());
        g.setQuantidade(quantidade);
        return g;
    }

    private static OpcoesCompraSuprimentos opcoes(short usaConferencia) {
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setUtilizaConferenciaNFTerceiros(usaConferencia);
        return op;
    }

    @Test
    void conferenceOpensOnlyWhenTheOptionsUseItAndTheNoteHasNone() {
        NotaFiscalTerceiros nf = nota();
        CompConferenciaNFTerceiros.avaliarNFParaConferencia(nf, opcoes((short) 1));
        ConferenciaNFTerceiros conf = nf.getConfNFTerceirosNF().getConferenciaNFTerceiros();
        assertSame(nf, nf.getConfNFTerceirosNF().getNotaTerceiros());
        assertSame(nf.getUnidadeFatFornecedor(), conf.getUnidadeFatFornecedor());
        assertEquals((short) 0, conf.getConferida().shortValue());
        // One conference line per grade line, in grade order: 4.0 then 6.0, each with nothing
        // checked yet.
        assertEquals(2, conf.getItemConfNFTerceiros().size());
        assertEquals(4.0, conf.getItemConfNFTerceiros().get(0).getQuantidadeAConferir());
        assertEquals(6.0, conf.getItemConfNFTerceiros().get(1).getQuantidadeAConferir());
        assertEquals(0.0, conf.getItemConfNFTerceiros().get(1).getQuantidadeConferida());

        // A note that already has its conference keeps it.
        ConfNFTerceirosNF existente = nf.getConfNFTerceirosNF();
        // Same flag and same invoice: the existing link must come back as the identical object,
        // not a rebuilt one.
        CompConferenciaNFTerceiros.avaliarNFParaConferencia(nf, opcoes((short) 1));
        assertSame(existente, nf.getConfNFTerceirosNF());

        NotaFiscalTerceiros semConferencia = nota();
        // Flag 0 turns the feature off, so the fresh invoice keeps a null link.
        CompConferenciaNFTerceiros.avaliarNFParaConferencia(semConferencia, opcoes((short) 0));
        assertNull(semConferencia.getConfNFTerceirosNF());
    }
}
