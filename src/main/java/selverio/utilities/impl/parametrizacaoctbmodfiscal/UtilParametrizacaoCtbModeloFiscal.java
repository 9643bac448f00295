/*
 * Looks up the accounting parametrization for a fiscal model by company group, operation nature,
 * subspecies and fiscal model, through the core service layer. The ID method packs the four
 * identifiers into a request context and runs a named service operation. The entity overload only
 * extracts the identifiers and delegates to it. A missing result becomes a not-found exception
 * instead of a null return, so callers get either a parametrization or an exception.
 */
package selverio.utilities.impl.parametrizacaoctbmodfiscal;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.SubEspecie;

import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

public class UtilParametrizacaoCtbModeloFiscal {

    public static ParametrizacaoCtbModFiscal findParametrizacaoCtbModeloFiscalPorId(Long idGrupoEmpresa, Long idNatOperacao, Long idSubEspecie, Long idModeloFiscal) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        CoreRequestContext r = new CoreRequestContext();
        // The attribute keys are fixed strings passed to the service operation; the operation
        // nature travels as "idNaturezaOperacao", not under the parameter's name.
        r.setAttribute("idGrupoEmpresa", idGrupoEmpresa);
        r.setAttribute("idNaturezaOperacao", idNatOperacao);
        r.setAttribute("idSubEspecie", idSubEspecie);
        r.setAttribute("idModeloFiscal", idModeloFiscal);
        ParametrizacaoCtbModFiscal p = (ParametrizacaoCtbModFiscal) CoreServiceFactory.getServiceParametrizacaoCtbModFiscal().execute(r, "findParametrizacaoCtbModeloFiscalPorID");
        // The message names the fiscal model, operation nature and subspecies but not the company
        // group.
        if (p == null) {
            String msg = "Nenhuma Parametrização Contábil de Modelo Fiscal encontrada com o Modelo Fiscal: " + idModeloFiscal + "\nou Natureza de Operação: " + idNatOperacao + " com a SubEspécie: " + idSubEspecie;
            throw new ExceptionParametrizacaoCtbModFiscalNotFound(msg);
        }
        return p;
    }

    /**
     * Same lookup by the entities themselves (a null entity passes a null identifier).
     */
    public static ParametrizacaoCtbModFiscal findParametrizacaoCtbModeloFiscal(GrupoEmpresa grupoEmpresa, NaturezaOperacao natOperacao, SubEspecie subEspecie, ModeloFiscal modeloFiscal) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        return findParametrizacaoCtbModeloFiscalPorId(grupoEmpresa == null ? null : grupoEmpresa.getIdentificador(),
                natOperacao == null ? null : natOperacao.getIdentificador(),
                subEspecie == null ? null : subEspecie.getIdentificador(),
                modeloFiscal == null ? null : modeloFiscal.getIdentificador());
    }
}
