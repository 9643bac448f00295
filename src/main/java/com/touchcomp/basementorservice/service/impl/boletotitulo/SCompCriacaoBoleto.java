package com.touchcomp.basementorservice.service.impl.boletotitulo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.exceptions.ExceptionGeracaoBoletos;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.Grupo;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import selverio.utilities.impl.boleto.UtilityBoleto;
import selverio.utilities.impl.jasperreports.auxiliar.FormImpressaoExporterPDF;

/**
 * Builds the boletos of titles and their printed text.
 */
@Component
public class SCompCriacaoBoleto {

    /**
     * The boleto's instructions (the four of its collection wallet) with their tokens filled from
     * the title; empty ones are left out. Empty list for a null boleto.
     */
    public List<String> getInstrucoesBoleto(BoletoTitulo boleto) {
        List<String> ret = new ArrayList<>();
        // A boleto without a collection wallet has no instructions, so it also yields an empty
        // list rather than failing on the wallet's getters.
        if (boleto == null || boleto.getCarteiraCobranca() == null) {
            return ret;
        }
        // Kept in the wallet's order 1 to 4, so the returned lines print in that order.
        String[] instrucoes = {boleto.getCarteiraCobranca().getInstrucaoBoleto1(), boleto.getCarteiraCobranca().getInstrucaoBoleto2(),
            boleto.getCarteiraCobranca().getInstrucaoBoleto3(), boleto.getCarteiraCobranca().getInstrucaoBoleto4()};
        for (String instrucao : instrucoes) {
            String txt = UtilityBoleto.getInstrucaoBoleto(instrucao, boleto.getTitulo());
            // Filled text that is null or only blanks is dropped; kept text is added untrimmed.
            if (txt != null && !txt.trim().isEmpty()) {
                ret.add(txt);
            }
        }
        return ret;
    }

    /**
     * Generates (or takes, when a title already has an active one) the boletos of the titles,
     * saves them, prints them and exports each to a PDF file (getTodosArquivos).
     */
    public ResultProcessGerBol getOrCreateBoletoTituloPDF(List<Titulo> titulos, Usuario usuario, Grupo grupoUsuarios) throws ExceptionInvalidData {
        // Returning early keeps titulos.get(0) below from failing on an empty list.
        if (titulos == null || titulos.isEmpty()) {
            return new ResultProcessGerBol();
        }
        try {
            // The company of the first title is used for every title in the list.
            ResultProcessGerBol res = new UtilityBoleto().converterSalvarEGerarBoletoTitulo(titulos, null, true, usuario, grupoUsuarios,
                    titulos.get(0).getEmpresa(), false);
            if (res.getDataOutput() != null) {
                for (DataOutputBI out : res.getDataOutput()) {
                    // Null entries and outputs that already hold a file are skipped, so only
                    // unexported prints are written to PDF.
                    if (out != null && out.getFile() == null) {
                        new FormImpressaoExporterPDF().buildOutputReport(out);
                    }
                }
            }
            return res;
        } catch (ExceptionGeracaoBoletos | ExceptionExportRelatorio e) {
            // Both checked failures become ExceptionInvalidData with the original as its cause.
            throw new ExceptionInvalidData(e);
        }
    }
}
