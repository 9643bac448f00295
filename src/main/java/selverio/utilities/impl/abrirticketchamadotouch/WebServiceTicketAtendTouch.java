/*
 * Declares a document-style SOAP endpoint contract with three operations: receiving attendances,
 * querying them and receiving attendance notes. Each takes one string part named msg and returns a
 * string part named return.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "WebServiceAtendimentos", targetNamespace = "http://webservices.touchcomp/")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT)
public interface WebServiceTicketAtendTouch {

    @WebMethod
    @WebResult(partName = "return")
    String receberAtendimentos(@WebParam(name = "msg", partName = "msg") String msg);

    @WebMethod
    @WebResult(partName = "return")
    String consultaAtendimentos(@WebParam(name = "msg", partName = "msg") String msg);

    @WebMethod
    @WebResult(partName = "return")
    String receberNotasAtendimento(@WebParam(name = "msg", partName = "msg") String msg);
}
