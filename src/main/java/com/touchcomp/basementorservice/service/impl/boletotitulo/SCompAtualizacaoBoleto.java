package com.touchcomp.basementorservice.service.impl.boletotitulo;

import java.util.Date;

import org.springframework.stereotype.Component;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Usuario;
import selverio.utilities.impl.boleto.UtilityBoleto;

/**
 * Recalculates and saves a boleto for a new due date.
 */
@Component
public class SCompAtualizacaoBoleto {

    /**
     * Recalculates the boleto's interest, fine, bank fee and total for the new due date and saves
     * it (with the title changes the financial options ask for); returns the saved boleto.
     */
    public BoletoTitulo atualizarBoleto(BoletoTitulo boleto, Date novoVencimento, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario) throws Exception {
        // The boleto and its title must not be null. The title's company is passed along.
        return new UtilityBoleto().calcAndAtualizacaoVlrTitulo(boleto, novoVencimento, opcoesFinanceiras, usuario, boleto.getTitulo().getEmpresa());
    }
}
