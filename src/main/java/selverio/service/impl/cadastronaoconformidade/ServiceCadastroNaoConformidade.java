/*
 * Offers three lookups of NaoConformidade records along a code hierarchy of groups, elements and
 * items. Each lookup reads its key from the request context and delegates to
 * UtilCadastroNaoConformidade.
 */
package selverio.service.impl.cadastronaoconformidade;

import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCadastroNaoConformidade extends CoreService {

    public static final String FIND_GRUPO_NAO_CONFORMIDADE = "findGrupoNaoConformidade";
    public static final String FIND_ELEMENTO_NAO_CONFORMIDADE = "findElementoNaoConformidade";
    public static final String FIND_NAO_CONFORMIDADE = "findNaoConformidade";

    public List findGrupoNaoConformidade(CoreRequestContext request) throws ExceptionDatabase{
        return new UtilCadastroNaoConformidade().findGrupo();
    }

    public List findElementoNaoConformidade(CoreRequestContext request) throws ExceptionDatabase{
        // The attribute is turned into a string with toString, so any type is accepted and used by
        // its string form as the code prefix.
        String grupo = request.getAttribute("grupo").toString();
        return new UtilCadastroNaoConformidade().findElemento(grupo);
    }

    public List findNaoConformidade(CoreRequestContext request) throws ExceptionDatabase{
        // The element code given here is the prefix that findNaoConformidade extends by two
        // single-character wildcards.
        String grupoElemento = request.getAttribute("grupoElemento").toString();
        return new UtilCadastroNaoConformidade().findNaoConformidade(grupoElemento);
    }

}
