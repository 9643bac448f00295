/*
 * Resolves the Cfop record for an entry or exit operation. It picks a one-digit prefix from the
 * direction and from the company's and partner's states, appends the fiscal model's CFOP text, and
 * looks the resulting code up through the CFOP DAO. Both public paths end in findCfop, which
 * throws ExceptionCFOPNotFound when the model has no CFOP or no record matches the code.
 */
package selverio.utilities.impl.cfop;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import selverio.model.vo.Cfop;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.UnidadeFederativa;

import selverio.constants.ConstantsModeloFiscal;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionCFOPNotFound;

/**
 * Builds the CFOP of an operation from the fiscal model's three-digit CFOP: the first digit is 1,
 * 2 or 3 for entries (same state, other state, abroad) and 5, 6 or 7 for exits. An import model
 * is always 3, an export model always 7.
 */
public class UtilityCFOP {

    public Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufParceiro, ModeloFiscal modeloFiscal) throws ExceptionCFOPNotFound {
        String prefixo;
        // The import type is checked first, so it overrides the state comparison.
        if (isTipo(modeloFiscal, ConstantsModeloFiscal.CFOP_IMPORTACAO)) {
            prefixo = "3";
        } else {
            prefixo = mesmaUF(ufEmpresa, ufParceiro) ? "1" : "2";
        }
        return findCfop(prefixo, modeloFiscal);
    }

    public Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufParceiro, ModeloFiscal modeloFiscal) throws ExceptionCFOPNotFound {
        return findCfopSaida(ufEmpresa, ufParceiro, modeloFiscal, null);
    }

    /**
     * A sale with the buyer present in the establishment is an internal operation (5) whatever
     * the buyer's state.
     */
    public Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufParceiro, ModeloFiscal modeloFiscal,
            EnumConstNFeIndicadorPresConsumidor indicadorPresenca) throws ExceptionCFOPNotFound {
        String prefixo;
        // Export is checked before the presence indicator, so an export stays 7 even for a
        // presential sale.
        if (isTipo(modeloFiscal, ConstantsModeloFiscal.CFOP_EXPORTACAO)) {
            prefixo = "7";
        } else if (indicadorPresenca == EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL || mesmaUF(ufEmpresa, ufParceiro)) {
            prefixo = "5";
        } else {
            prefixo = "6";
        }
        return findCfop(prefixo, modeloFiscal);
    }

    private Cfop findCfop(String prefixo, ModeloFiscal modeloFiscal) throws ExceptionCFOPNotFound {
        if (modeloFiscal == null || modeloFiscal.getCfop() == null) {
            throw new ExceptionCFOPNotFound("Primeiro, informe o CFOP no modelo fiscal.");
        }
        // Example: prefix "5" and a model CFOP of " 102 " give "5102". Only the model's text is
        // trimmed.
        String codigo = prefixo + modeloFiscal.getCfop().trim();
        Cfop cfop = CoreDAOFactory.getInstance().getDAOCfop().findCFOPPorcodigo(codigo);
        if (cfop == null) {
            throw new ExceptionCFOPNotFound("CFOP " + codigo + " não encontrado (modelo fiscal " + modeloFiscal + ").");
        }
        return cfop;
    }

    private static boolean isTipo(ModeloFiscal modeloFiscal, short tipo) {
        // A null model or a null CFOP type never matches, so the state rules decide.
        return modeloFiscal != null && modeloFiscal.getTipoCfop() != null && modeloFiscal.getTipoCfop() == tipo;
    }

    private static boolean mesmaUF(UnidadeFederativa a, UnidadeFederativa b) {
        // When either state is missing the operation counts as internal, giving prefix 1 or 5.
        if (a == null || b == null) {
            return true;
        }
        // Identifiers are compared when both states have one; otherwise the siglas are compared,
        // and a null sigla on the first state means different states.
        if (a.getIdentificador() != null && b.getIdentificador() != null) {
            return a.getIdentificador().equals(b.getIdentificador());
        }
        return a.getSigla() != null && a.getSigla().equals(b.getSigla());
    }
}
