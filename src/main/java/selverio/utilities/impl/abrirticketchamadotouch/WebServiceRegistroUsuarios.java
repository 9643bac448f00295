/*
 * Declares a document-style SOAP endpoint contract with one operation. It takes a single string
 * part named msg and returns a string part named return.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "WebServiceRegistro", targetNamespace = "http://webservices.touchcomp/")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT)
public interface WebServiceRegistroUsuarios {

    @WebMethod
    @WebResult(partName = "return")
    String registraUsuario(@WebParam(name = "msg", partName = "msg") String msg);
}
