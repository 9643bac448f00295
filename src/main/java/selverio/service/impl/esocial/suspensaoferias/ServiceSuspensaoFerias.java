/*
 * Service entry point for generating holiday-suspension eSocial events. It pulls the entity, user,
 * company and type out of the request context and hands them to
 * UtilityGeracaoEventoSuspensaoFerias.geracaoEventoS2230SuspensaoFerias, which builds and saves
 * the test and production pre-events.
 */
package selverio.service.impl.esocial.suspensaoferias;

import selverio.model.vo.Empresa;
import selverio.model.vo.SuspensaoFerias;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSuspensaoFerias extends CoreService {

    /**
     * Holds the exact name of the method below, so the operation can be referred to by a string.
     */
    public static final String GERAR_EVENTO_INICIO_SUSPENSAO_FERIAS = "gerarEventoInicioSuspensaoFerias";
    
    public void gerarEventoInicioSuspensaoFerias( CoreRequestContext r ) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase{
        SuspensaoFerias vo      = (SuspensaoFerias)        r.getAttribute("vo");
        Usuario         usuario = (Usuario)                r.getAttribute("usuario");
        Empresa         empresa = (Empresa)                r.getAttribute("empresa");
        // The caller must have stored these four attributes under these keys; tipo later decides
        // whether validity starts at the suspension date or at its end date.
        Short           tipo    = (Short)                  r.getAttribute("tipo");
        
        UtilityGeracaoEventoSuspensaoFerias utilityGeracao = new UtilityGeracaoEventoSuspensaoFerias();
        utilityGeracao.geracaoEventoS2230SuspensaoFerias(vo, usuario, empresa, tipo);
    }
}
