/*
 * Declares the same three string-in, string-out document-style SOAP operations as
 * WebServiceTicketAtendTouch under a different service name. If the two contracts are meant to
 * stay alike, they must be changed together.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "WebServiceAtendimentos2", targetNamespace = "http://webservices.touchcomp/")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT)
public interface WebServiceTicketAtendTouch2 {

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
