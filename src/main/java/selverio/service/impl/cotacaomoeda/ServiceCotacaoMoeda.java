/*
 * Service entry points for currency quotes, where each method reads its argument from the
 * CoreRequestContext and delegates. Most go to the quote DAO, and the central-bank lookup goes to
 * a fresh AuxCotacaoMoeda. Each constant holds the name of the method with the same name.
 */
package selverio.service.impl.cotacaomoeda;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CotacaoMoeda;
import selverio.model.vo.Moeda;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCotacaoMoeda extends CoreService{
	public static final String FIND_ULTIMA_COTACAO_MOEDA = "findUltimaCotacaoMoeda";
	public static final String FIND_ALL_COTACAO_MOEDA = "findAllCotacaoMoeda";
	public static final String FIND_COTACAO_MOEDA_PREFERENCIAL = "findCotacaoMoedaPreferencial";
	public static final String CONSULTAR_COTACAO_MOEDA_BANCO_CENTRAL = "consultarMoedaBancoCentral";	

	public CotacaoMoeda findUltimaCotacaoMoeda(CoreRequestContext cq) throws ExceptionService {
		// The "moeda" attribute must hold a Moeda or null, because anything else fails with
		// ClassCastException.
		Moeda moeda = (Moeda) cq.getAttribute("moeda");
		return CoreDAOFactory.getInstance().getDAOCotacaoMoeda().findUltimaCotacaoMoeda(moeda);
	}
		
	public List<CotacaoMoeda> findAllCotacaoMoeda(CoreRequestContext cq) throws ExceptionService {
		Moeda moeda = (Moeda) cq.getAttribute("moeda");
		return CoreDAOFactory.getInstance().getDAOCotacaoMoeda().findAllCotacaoMoeda(moeda);
	}
	
	public Boolean findCotacaoMoedaPreferencial(CoreRequestContext cq) throws ExceptionService {
		Moeda moeda = (Moeda) cq.getAttribute("moeda");
		return CoreDAOFactory.getInstance().getDAOCotacaoMoeda().findCotacaoMoedaPreferencial(moeda);
	}

	public CotacaoMoeda consultarMoedaBancoCentral(CoreRequestContext cq) throws ExceptionService {
		// Reads the currency id rather than a Moeda, and the attribute must be a Long, not an
		// Integer or String.
		Long idMoeda = (Long) cq.getAttribute("idMoeda");
		return new AuxCotacaoMoeda().consultarMoedaBancoCentral(idMoeda);
	}	

}
