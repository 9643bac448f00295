/*
 * Takes the log area, company, user and user group from the request context and returns
 * AuxValidarBI's list of BIs that failed validation.
 */
package selverio.service.impl.businessinteligence;

import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;

import java.util.List;

import javax.swing.JTextArea;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceBusinessIntelligence extends CoreService {

    private static TLogger logger = TLogger.get(ServiceBusinessIntelligence.class);
    
    
    
    public static final String VALIDAR_BIS_REPOSITORIO = "validarBIsRepositorio";

    public List validarBIsRepositorio(CoreRequestContext request){
        JTextArea txtLog = (JTextArea) request.getAttribute("txtLog");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Grupo grupo = (Grupo) request.getAttribute("grupoUsuarios");
        // A new AuxValidarBI is created for each call. It has no fields, so nothing carries over
        // between calls.
        return new AuxValidarBI().validarBIs(txtLog, empresa, usuario, grupo);
    }


}
