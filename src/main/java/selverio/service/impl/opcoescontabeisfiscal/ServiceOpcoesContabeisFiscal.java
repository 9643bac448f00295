/*
 * Looks up the chart of accounts for a federative unit and a company, both read from the request.
 */
package selverio.service.impl.opcoescontabeisfiscal;

import selverio.model.vo.Empresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceOpcoesContabeisFiscal extends CoreService{

	public static final String FIND_PLANO_CONTA_UF = "findPlanoContaUf";
	public PlanoConta findPlanoContaUf(CoreRequestContext r) {
		UnidadeFederativa uf = (UnidadeFederativa) r.getAttribute("uf");
		Empresa e = (Empresa) r.getAttribute("empresa");
		// The lookup uses the company's group, not the company itself. A missing "empresa"
		// attribute throws NullPointerException here.
		return CoreDAOFactory.getInstance().getDAOOpcoesContabeisFiscal().findPlanoContaUf(uf, e.getGrupoEmpresa());
	}
}
