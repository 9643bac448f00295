/*
 * Reads the inspection type and the company from the request under the keys TIPO_INSPECAO and
 * EMPRESA, and returns the numbering control record that the inspection-options DAO finds for that
 * pair.
 */
package selverio.service.impl.opcoesInspecao;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.ControleNumeracaoInsp;
import selverio.model.vo.Empresa;
import selverio.model.vo.TipoInspecao;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceOpcoesInspecao extends CoreService {
	
	/**
	 * Holds the method's own name as text, the form used when a service operation is run by name.
	 */
	public static final String PESQ_CONTROLE_NUMERACAO_POR_TIPO_INSPECAO = "pesqControleNumeracaoPorTipoInspecao";
	
	public ControleNumeracaoInsp pesqControleNumeracaoPorTipoInspecao(CoreRequestContext request) { 
		
		TipoInspecao tipoInspecao = (TipoInspecao) request.getAttribute("TIPO_INSPECAO");
		Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
		
		return CoreDAOFactory.getInstance().getDAOOpcoesInspecaoVeicular().pesqControleNumeracaoPorTipoInspecao(tipoInspecao, empresa);		
	}
	

}
