/*
 * Request entry points for browsing EvidenciaObjetiva records in three levels: groups, then the
 * elements of a group, then the evidences of an element. Each method creates a UtilRNC and returns
 * its list unchanged.
 */
package selverio.service.impl.rnc;

import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRNC extends CoreService {

    public static final String FIND_GRUPO_EVIDENCIA_OBJETIVA = "findGrupoEvidenciaObjetiva";
    public static final String FIND_ELEMENTO_EVIDENCIA_OBJETIVA = "findElementoEvidenciaObjetiva";
    public static final String FIND_EVIDENCIA_OBJETIVA = "findEvidenciaObjetiva";

    public List findGrupoEvidenciaObjetiva(CoreRequestContext request) throws ExceptionDatabase {
        return new UtilRNC().findGrupo();
    }

    public List findElementoEvidenciaObjetiva(CoreRequestContext request) throws ExceptionDatabase {
        // toString on the attribute throws NullPointerException when "grupo" is missing; the value
        // is the code prefix that UtilRNC extends with wildcards.
        String grupo = request.getAttribute("grupo").toString();
        return new UtilRNC().findElemento(grupo);
    }

    public List findEvidenciaObjetiva(CoreRequestContext request) throws ExceptionDatabase {
        String grupoElemento = request.getAttribute("grupoElemento").toString();
        // Same as above with the "grupoElemento" attribute, which is the element's code prefix.
        return new UtilRNC().findEvidenciaObjetiva(grupoElemento);
    }

}
