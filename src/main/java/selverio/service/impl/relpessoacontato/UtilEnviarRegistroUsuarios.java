/*
 * Registers or updates a user on the remote server through the ticket utility, then saves that
 * user locally and turns any failure into an ExceptionService.
 */
package selverio.service.impl.relpessoacontato;

import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;

class UtilEnviarRegistroUsuarios {

    private static final TLogger logger = TLogger.get(UtilEnviarRegistroUsuarios.class);

    public Usuario registraAtualizaUsuarioTouch(Usuario user, Empresa emp, String servidor) throws ExceptionService {
        try {
            CoreUtilityFactory.getUtilityAbrirTicketChamadoTouch().registraAtualizaUsuario(user, emp, servidor);
            // The local save happens only after the remote call returns, so a remote failure
            // leaves the user unsaved.
            return (Usuario) CoreDAOFactory.getInstance().getDAOUsuario().saveOrUpdate(user);
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            throw new ExceptionService("Erro ao atualizar Tickets.\n" + e.getMessage(), e);
        }
    }

}
