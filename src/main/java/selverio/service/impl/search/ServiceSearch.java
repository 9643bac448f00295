/*
 * Reads the class name stored under the "voClass" request attribute and returns the matching
 * SearchClass from the search-class DAO of the shared DAO factory.
 */
package selverio.service.impl.search;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.SearchClass;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSearch extends CoreService {

	public static final String FIND_SEARCH_CLASS_BY_CLASS = "findSearchClassByClass";
	
	public SearchClass findSearchClassByClass(CoreRequestContext cq){
		String clazz = (String) cq.getAttribute("voClass");
		return CoreDAOFactory.getInstance().getDAOSearchClass().findSearchClassByClass(clazz);
		
	}
	
	
	
}
