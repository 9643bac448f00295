/*
 * Answers lookups on EvidenciaObjetiva codes. One method reads a record by code through the DAO
 * factory. The others create a new UtilEvidenciaObjetiva per call, which runs the max-code queries
 * on the current Hibernate session. Every method except findMaxGrupo reads a "grupo" attribute and
 * uses its toString() as the code or code prefix.
 */
package selverio.service.impl.evidenciaobjetiva;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.EvidenciaObjetiva;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEvidenciaObjetiva extends CoreService {

	public static final String FIND_GRUPO = "findGrupo";
	public static final String FIND_MAX_EVIDENCIA_OBJETIVA = "findMaxEvidenciaObjetiva";
	public static final String COMPLETA_EVIDENCIA_OBJETIVA = "completaEvidenciaObjetiva";
	public static final String COMPLETA_ELEMENTO_EVIDENCIA_OBJETIVA = "completaElementoEvidenciaObjetiva";
	public static final String FIND_MAX_GRUPO = "findMaxGrupo";

	public Object findGrupo(CoreRequestContext request) throws ExceptionDatabase {
		// A missing "grupo" attribute makes toString() throw NullPointerException before any query
		// runs.
		String grupo = request.getAttribute("grupo").toString();
		Object ob = CoreDAOFactory.getInstance().getDAOEvidenciaObjetiva().findByCriteriaUniqueResult("codigo", grupo, 0);
		return (EvidenciaObjetiva) ob;
	}

	public String findMaxEvidenciaObjetiva(CoreRequestContext request) {
		String grupo = request.getAttribute("grupo").toString();
		String evidenciaObjetiva = request.getAttribute("evidenciaObjetiva").toString();
		return new UtilEvidenciaObjetiva().findMaxEvidenciaObjetiva(grupo, evidenciaObjetiva);
	}

	public String completaEvidenciaObjetiva(CoreRequestContext request) {
		String grupo = request.getAttribute("grupo").toString();
		// Finds the highest code that is grupo plus two characters and returns its part from the
		// fifth character on. For grupo "AB01" with highest match "AB0107" the result is "07", and
		// it is "0" when nothing matches.
		return new UtilEvidenciaObjetiva().completaEvidenciaObjetiva(grupo);
	}

	public String completaElementoEvidenciaObjetiva(CoreRequestContext request) {
		String grupo = request.getAttribute("grupo").toString();
		// Same lookup with four extra characters, taken from the third character on: grupo
		// "AB0107" with match "AB01070003" gives "01070003".
		return new UtilEvidenciaObjetiva().completaElemEvidenciaObjetiva(grupo);
	}
	
	public EvidenciaObjetiva findMaxGrupo(CoreRequestContext request) {
		return new UtilEvidenciaObjetiva().findMaxGrupo();
	}
}
