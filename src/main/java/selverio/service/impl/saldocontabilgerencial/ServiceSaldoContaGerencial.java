/*
 * Balance queries for managerial accounts. Each method unpacks range filters from the request and
 * passes them in one call to the managerial balance DAO, returning its result as is. The cost
 * center variant takes the same filters plus a cost center id range and uses the longer
 * findSaldoGerencial overload.
 */
package selverio.service.impl.saldocontabilgerencial;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSaldoContaGerencial extends CoreService {
	
	public static final String FIND_SALDO_CTB_GERENCIAL = "findSaldoCtbGerencial";
	
	public Object findSaldoCtbGerencial(CoreRequestContext request) {
		// codigoIn and codigoFim are converted to text with toString, so any attribute type is
		// accepted. Both must be present, or a NullPointerException is thrown before the DAO is
		// reached.
		String codigoIn = request.getAttribute("codigoIn").toString();
		String codigoFim = request.getAttribute("codigoFim").toString();
		Date dataIn = (Date) request.getAttribute("dataIn");
		Date dataFim = (Date) request.getAttribute("dataFim");
		Long idEmpIn = (Long) request.getAttribute("idEmpIn");
		Long idEmpFim = (Long) request.getAttribute("idEmpFim");
		// The request keys differ from the local names here: "provisaoInicial" and "provisaoFinal"
		// feed the provisionado variables.
		Short provisionadoInicial = (Short) request.getAttribute("provisaoInicial");
		Short provisionadoFinal = (Short) request.getAttribute("provisaoFinal");
		Short tipoLancamento = (Short) request.getAttribute("tipoLancamento");
		Short tipoData = (Short) request.getAttribute("tipoData");
		return CoreDAOFactory.getInstance().getDAOSaldoContaGerencial()
				.findSaldoGerencial(dataIn, dataFim, codigoIn, codigoFim, idEmpIn, idEmpFim, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData);
	}
	
	public static final String FIND_SALDO_CTB_GERENCIAL_CENTRO_CUSTO = "findSaldoCtbGerencialCentroCusto";
	
	public Object findSaldoCtbGerencialCentroCusto(CoreRequestContext request) {
		String codigoIn = request.getAttribute("codigoIn").toString();
		String codigoFim = request.getAttribute("codigoFim").toString();
		Date dataIn = (Date) request.getAttribute("dataIn");
		Date dataFim = (Date) request.getAttribute("dataFim");
		Long idEmpIn = (Long) request.getAttribute("idEmpIn");
		Long idEmpFim = (Long) request.getAttribute("idEmpFim");
		Short provisionadoInicial = (Short) request.getAttribute("provisaoInicial");
		Short provisionadoFinal = (Short) request.getAttribute("provisaoFinal");
		Short tipoLancamento = (Short) request.getAttribute("tipoLancamento");
		Short tipoData = (Short) request.getAttribute("tipoData");
		Long idCCIn = (Long) request.getAttribute("idCCIn");
		// The upper cost center bound is read from the "idCCFim" key.
		Long idCCFinal = (Long) request.getAttribute("idCCFim");
		return CoreDAOFactory.getInstance().getDAOSaldoContaGerencial()
				.findSaldoGerencial(dataIn, dataFim, codigoIn, codigoFim, idEmpIn, idEmpFim, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData, idCCIn, idCCFinal);
	}
	
}
