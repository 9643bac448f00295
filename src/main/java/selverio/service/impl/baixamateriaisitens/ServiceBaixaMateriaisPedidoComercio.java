/*
 * Reads the material write-off record from the request attribute "baixaMateriais" and has
 * UtilBaixaMateriaisPedCom build or rebuild its requisition. It then persists the record through
 * the DAO's saveOrUpdate and returns the result of that call.
 */
package selverio.service.impl.baixamateriaisitens;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BaixaMateriaisPedCom;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceBaixaMateriaisPedidoComercio extends CoreService {

	/**
	 * Holds this service method's name as a string.
	 */
	public static String SALVAR_GERAR_REQUISICAO_BAIXA_MAT = "salvarGerarRequisicaoBaixaMat";

	public BaixaMateriaisPedCom salvarGerarRequisicaoBaixaMat(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
		BaixaMateriaisPedCom vo = (BaixaMateriaisPedCom) cq.getAttribute("baixaMateriais");
		vo = new UtilBaixaMateriaisPedCom().gerarRequisicaoBaixaMateriais(vo);
		return (BaixaMateriaisPedCom) CoreDAOFactory.getInstance().getDAOBaixaMateriaisPedidoComercio().saveOrUpdate(vo);
	}

}
