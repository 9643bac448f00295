/*
 * Static helper that turns an invoice's company, nature of operation, product and fiscal model
 * into the identifiers that UtilParametrizacaoCtbModeloFiscal looks up by. It wraps that lookup's
 * failures in ExceptionParametrizacao.
 */
package com.touchcomp.basementorservice.service.impl.planoconta;

import com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;

import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.Produto;
import selverio.utilities.impl.parametrizacaoctbmodfiscal.UtilParametrizacaoCtbModeloFiscal;

/**
 * Finds the accounting parametrization of a fiscal model (ParametrizacaoCtbModFiscal) for an
 * invoice item: the company's group, the nature of operation, the product's sub-species and the
 * item's fiscal model.
 */
public final class SCompParamCtbModFiscal {

    private SCompParamCtbModFiscal() {
    }

    public static ParametrizacaoCtbModFiscal find(Empresa empresa, NaturezaOperacao natureza, Produto produto, ModeloFiscal modeloFiscal) throws ExceptionParametrizacao {
        // Each id becomes null when any link in its chain is null. The group comes from company,
        // then company data, then group; the sub-species comes from the product.
        Long idGrupo = empresa != null && empresa.getEmpresaDados() != null && empresa.getEmpresaDados().getGrupoEmpresa() != null
                ? empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador() : null;
        Long idSubEspecie = produto != null && produto.getSubEspecie() != null ? produto.getSubEspecie().getIdentificador() : null;
        try {
            return UtilParametrizacaoCtbModeloFiscal.findParametrizacaoCtbModeloFiscalPorId(idGrupo, natureza != null ? natureza.getIdentificador() : null,
                    idSubEspecie, modeloFiscal != null ? modeloFiscal.getIdentificador() : null);
        } catch (ExceptionService | ExceptionParametrizacaoCtbModFiscalNotFound e) {
            // Both the service error and the not-found case reach callers as one
            // ExceptionParametrizacao with the same message and cause, so a missing
            // parametrization stops the caller.
            throw new ExceptionParametrizacao(e.getMessage(), e);
        }
    }
}
