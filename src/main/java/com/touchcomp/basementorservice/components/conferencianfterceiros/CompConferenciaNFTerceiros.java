package com.touchcomp.basementorservice.components.conferencianfterceiros;

import java.util.Date;

import org.springframework.stereotype.Component;

import selverio.model.vo.ConfNFTerceirosNF;
import selverio.model.vo.ConferenciaNFTerceiros;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.ItemConfNFTerceiros;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;

/**
 * Conference (goods check) of third-party invoices.
 */
@Component
public class CompConferenciaNFTerceiros {

    /**
     * When the purchase options use the conference of third-party invoices (flag 1) and the note
     * has none yet, opens one: an unchecked conference of the note's supplier unit, with one line
     * per grade of each item holding the quantity to check, linked to the note (the note's
     * ConfNFTerceirosNF). Otherwise the note is left as it is. The conference is saved with its
     * lines and link when the note's conference is saved.
     */
    public static void avaliarNFParaConferencia(NotaFiscalTerceiros nf, OpcoesCompraSuprimentos opcoes) {
        // nf is read only once the option is on, so nf must then be non-null. An existing link
        // makes a second call do nothing.
        if (opcoes == null || opcoes.getUtilizaConferenciaNFTerceiros() == null
                || opcoes.getUtilizaConferenciaNFTerceiros().shortValue() != 1 || nf.getConfNFTerceirosNF() != null) {
            return;
        }
        ConferenciaNFTerceiros conf = new ConferenciaNFTerceiros();
        conf.setDataCadastro(new Date());
        conf.setUnidadeFatFornecedor(nf.getUnidadeFatFornecedor());
        conf.setConferida((short) 0);
        conf.setNotaConferida((short) 0);
        conf.setLiberarConferencia((short) 0);
        // The item and grade lists must be non-null. A note without items still gets a linked
        // conference with no lines.
        for (ItemNotaTerceiros item : nf.getItemNotaTerceiros()) {
            for (GradeItemNotaTerceiros grade : item.getGrade()) {
                ItemConfNFTerceiros it = new ItemConfNFTerceiros();
                it.setGradeCor(grade.getGradeCor());
                it.setQuantidadeAConferir(grade.getQuantidade());
                // Both sides of the relation are set, so each line belongs to this conference when
                // it is saved with it.
                it.setConferenciaNFTerceiros(conf);
                conf.getItemConfNFTerceiros().add(it);
            }
        }
        ConfNFTerceirosNF link = new ConfNFTerceirosNF();
        link.setConferenciaNFTerceiros(conf);
        link.setNotaTerceiros(nf);
        conf.getNotasTerceiros().add(link);
        // The link set here is also what the guard above checks, so the note is not given a second
        // conference.
        nf.setConfNFTerceirosNF(link);
    }
}
