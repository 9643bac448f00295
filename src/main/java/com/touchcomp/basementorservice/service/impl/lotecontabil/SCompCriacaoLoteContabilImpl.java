package com.touchcomp.basementorservice.service.impl.lotecontabil;

import java.util.ArrayList;
import java.util.Date;

import org.springframework.stereotype.Component;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;

import selverio.model.vo.Empresa;
import selverio.model.vo.LoteContabil;

/**
 * Creates the accounting batch of an operation, or refreshes the one it already has.
 */
@Component
public class SCompCriacaoLoteContabilImpl {

    /**
     * Returns the given batch emptied of its entries (they are deleted as orphans when the batch is
     * saved), or a new one when it is null, with the date, company, company group, result centre
     * and origin of the operation. Regenerating an operation's entries thus replaces them in the
     * same batch.
     */
    public LoteContabil criaRecriaLoteContabil(LoteContabil lote, Date dataLote, Empresa empresa, ConstEnumOrigemLoteContabil origem) {
        // A null batch means the operation has none yet.
        if (lote == null) {
            lote = new LoteContabil();
        }
        if (lote.getLancamentos() == null) {
            lote.setLancamentos(new ArrayList<>());
        } else {
            // The list is cleared in place. Replacing it on a managed batch would discard the
            // collection Hibernate tracks for orphan deletion.
            lote.getLancamentos().clear();
        }
        // The first registration date is kept when a batch is reused.
        if (lote.getDataCadastro() == null) {
            lote.setDataCadastro(new Date());
        }
        lote.setDataLote(dataLote);
        lote.setEmpresa(empresa);
        // Without company data, a reused batch keeps its previous group and result centre.
        if (empresa != null && empresa.getEmpresaDados() != null) {
            lote.setGrupoEmpresa(empresa.getEmpresaDados().getGrupoEmpresa());
            lote.setCentroResultadoContFin(empresa.getEmpresaDados().getCentroResultadoContFin());
        }
        // Every call resets the indicator to 0.
        lote.setIndicador(0);
        // A null origin keeps whatever origin the batch had.
        if (origem != null) {
            lote.setOrigem(origem.getValue());
        }
        return lote;
    }
}
