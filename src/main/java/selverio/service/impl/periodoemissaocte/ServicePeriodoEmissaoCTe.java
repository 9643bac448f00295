/*
 * Looks up the active CTe emission period for the company stored under the "empresa" request
 * attribute, using the period DAO obtained from CoreDAOFactory. If no period exists, it throws
 * ExceptionService, so a normal return never carries null.
 */
package selverio.service.impl.periodoemissaocte;

import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoCTe;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePeriodoEmissaoCTe extends CoreService {

    /**
     * Its value equals the name of findPeriodoEmissaoCTeAtivo.
     */
    public static final String FIND_PERIODO_EMISSAO_ATIVO = "findPeriodoEmissaoCTeAtivo";

    public Object findPeriodoEmissaoCTeAtivo(CoreRequestContext request) throws ExceptionService {
        Empresa emp = (Empresa) request.getAttribute("empresa");
        PeriodoEmissaoCTe periodoEmissaoCTe = CoreDAOFactory.getInstance().getPeriodoEmissaoCTeDAO().findPeriodoEmissaoCTeAtivo(emp);
        if (periodoEmissaoCTe == null) {
            throw new ExceptionService("Primeiro, cadastre um Per\u00eddo de Emiss\u00e3o de CTe.");
        }
        return periodoEmissaoCTe;
    }
}
