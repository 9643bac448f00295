/*
 * For each CNPJ in a ';'-separated request attribute, looks up the matching Empresa and builds a
 * new ConsultaNFeDest for it. Both go into a fresh request context, and the Sefaz NFe service runs
 * its distribuicaoNFeDest operation on them, printing each result's processed message. Companies
 * are handled one after another. An ExceptionService from any of them propagates and stops the
 * loop for the remaining CNPJs.
 */
package selverio.service.impl.consultanfedest;

import java.util.Date;
import java.util.StringTokenizer;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import nfe.model.AuxRetornoSefaz;

class UtilProcessarConsultaNFeDest {

	public void processarConsultaNFeDest(CoreRequestContext r) throws ExceptionService {
		
		// CNPJs separated by ';'
		String cnpjs = (String) r.getAttribute("cnpjEmpresa");
		// A null attribute makes the StringTokenizer constructor throw. Consecutive separators
		// yield no empty token, so "a;;b" gives two CNPJs.
		StringTokenizer st = new StringTokenizer(cnpjs, ";");
		while (st.hasMoreTokens()) {
			String cnpj = st.nextToken();
			Empresa empresa = findEmpresa(cnpj);
			ConsultaNFeDest consulta = getConsultaNFeDest(empresa);	
			CoreRequestContext c = new CoreRequestContext();
			c.setAttribute("consultaNfeDest", consulta);
			c.setAttribute("empresa", empresa);
			AuxRetornoSefaz e = (AuxRetornoSefaz) CoreServiceFactory.getServiceSefazNFe().execute(c, "distribuicaoNFeDest");
			consulta = (ConsultaNFeDest) e.getAuxiliar();
			System.out.println(e.getMsgProcessada());
		}
		
	}

	private Empresa findEmpresa(String cnpj) throws ExceptionService {		
		BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOEmpresa().getVOClass());
		// The search expects at most one company with this CNPJ under its pessoa complement.
		b.and().equal("pessoa.complemento.cnpj", cnpj);		
		return (Empresa) CoreService.executeSearchUniqueResult(b);
	}

	private ConsultaNFeDest getConsultaNFeDest(Empresa empresa) {
		ConsultaNFeDest vo = new ConsultaNFeDest();
		vo.setEmpresa(empresa);
		vo.setDataCadastro(new Date());
		// Both indicators start at zero and the record is dated when built, so each CNPJ gets its
		// own new query record.
		vo.setIndicadorEmissor((short) 0);
		vo.setIndicadorNFe((short) 0);
		return vo;
	}
	
	
}
