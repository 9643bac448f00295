/*
 * Declares the document-style SOAP interface of the remote BI repository, whose three operations
 * each take one string part named msg and return a string. UtilConsultaRepDisponiveisBiNodo
 * obtains a proxy of it through Service.getPort and builds its QName from the same namespace and
 * name.
 */
package selverio.service.impl.repositoriobi.cliente;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = "http://webservices.example/", name = "RepositorioBiService")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT)
public interface RepositorioBiService {

    @WebMethod
    @WebResult(partName = "recebeAndProcessBI")
    public String recebeAndProcessBI(
            @WebParam(partName = "msg", name = "msg")
            String msg
    );

    @WebMethod
    @WebResult(partName = "getRepositorioBICompleto")
    public String getRepositorioBICompleto(
            @WebParam(partName = "msg", name = "msg")
            String msg
    );

    @WebMethod
    @WebResult(partName = "consultaBisDisponiveisNodo")
    public String consultaBisDisponiveisNodo(
            @WebParam(partName = "msg", name = "msg")
            String msg
    );
}
