/*
 * Lets code that holds only an Empresa get the active manifest CTe period. It builds a fresh
 * CoreRequestContext with the company under "empresa", passes it to the service's execute together
 * with the find constant, and casts the result. A null result is turned into the checked
 * PeriodoEmissaoManifestoCteNotFoundException, so a successful return always carries a period.
 */
package selverio.service.impl.periodoemissaomanifestocte;

import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoManifestoCte;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.periodoemissaomanifestocte.exception.PeriodoEmissaoManifestoCteNotFoundException;

public class UtilPeriodoEmissaoManifestoCte {

    public static PeriodoEmissaoManifestoCte getPeriodoEmissaoManifestoCteAtivo(Empresa empresa) throws PeriodoEmissaoManifestoCteNotFoundException, ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("empresa", empresa);
        PeriodoEmissaoManifestoCte periodoEmissaoManifestoCTe = (PeriodoEmissaoManifestoCte) CoreServiceFactory.getServicePeriodoEmissaoManifestoCTe().
                execute(request, ServicePeriodoEmissaoManifestoCTe.FIND_PERIODO_EMISSAO_MANIFESTO_CTE_ATIVO);
        if (periodoEmissaoManifestoCTe == null) {
            throw new PeriodoEmissaoManifestoCteNotFoundException("Primeiro, cadastre um Per\u00eddo de Emiss\u00e3o Manifesto CTe.");
        }
        return periodoEmissaoManifestoCTe;
    }
}
