/*
 * Serves non-conformity lookups for a caller that supplies a CoreRequestContext, and each
 * constant's value equals the name of one method below. Every method reads string attributes from
 * the request and hands them either to the DAO factory or to a fresh UtilNaoConformidade helper.
 */
package selverio.service.impl.naoconformidade;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.NaoConformidade;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceNaoConformidade extends CoreService{

	public static final String FIND_GRUPO = "findGrupo";
	public static final String FIND_MAX_NAO_CONFORMIDADE = "findMaxNaoConfor";
	public static final String COMPLETA_NAO_CONFORMIDADE = "completaNaoConformidade";
	public static final String COMPLETA_ELEMENTO_NAO_CONFORMIDADE = "completaElementoNaoConformidade";
	public static final String FIND_MAX_GRUPO = "findMaxGrupo";

	public Object findGrupo(CoreRequestContext request) throws ExceptionDatabase {
		
			// A missing "grupo" attribute makes toString throw NullPointerException before any
			// lookup.
			String grupo = request.getAttribute("grupo").toString();
			Object ob = CoreDAOFactory.getInstance().getDAONaoConformidade().findByCriteriaUniqueResult("codigo", grupo, 0);
			return (NaoConformidade)ob;
	}

	public String findMaxNaoConfor(CoreRequestContext request){
		String grupo = request.getAttribute("grupo").toString();
		String naoConformidade = request.getAttribute("naoConformidade").toString();
		// The helper returns up to 8 characters from position 5 of the highest code formed by the
		// group plus two characters, or "0" when none exists.
		return new UtilNaoConformidade().findMaxNaoConformidade(grupo, naoConformidade);
	}

	public String completaNaoConformidade(CoreRequestContext request) {
		String grupo = request.getAttribute("grupo").toString();
		return new UtilNaoConformidade().completaNaoConformidade(grupo);
	}

    public String completaElementoNaoConformidade(CoreRequestContext request) {
        String grupo = request.getAttribute("grupo").toString();
        // Unlike the method above, the helper matches the group plus four characters and cuts from
        // position 3.
        return new UtilNaoConformidade().completaElemNaoConformidade(grupo);
    }
    
    public NaoConformidade findMaxGrupo(CoreRequestContext request) {        
        // Yields the entity holding the highest code overall, or null when the table is empty.
        return new UtilNaoConformidade().findMaxGrupo();
    }
}
