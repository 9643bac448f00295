/*
 * Reads a DAO, a search text and a field name from the request context and returns the list
 * UtilSelector builds from them.
 */
package selverio.service.impl.selector;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.util.UtilSelector;

public class ServiceSelector extends CoreService{
	
	//Objetos////////////////
	public static final String GET_SELECTOR_LIST = "getSelectorList";

	//Metodos////////////////
	public List getSelectorList(CoreRequestContext coreRequestContext) {
		// Each attribute is cast unchecked, so a value of another type fails with
		// ClassCastException before UtilSelector runs.
		CoreBaseDAO baseDAO =(CoreBaseDAO) coreRequestContext.getAttribute("dao");
		String Data = (String) coreRequestContext.getAttribute("text");
		String atributo =(String)coreRequestContext.getAttribute("searchField");
		UtilSelector selector = new UtilSelector();
		return selector.getSelectorList(baseDAO,Data,atributo);				
	}
	//Fim Metodos////////////
}
