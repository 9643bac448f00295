/*
 * A facade that exposes the ticket sync operations through one class. Each call is passed to a
 * freshly created helper, so no state is kept between calls.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import selverio.model.vo.Empresa;
import selverio.model.vo.LocalTicketAtSolReab;
import selverio.model.vo.LocalTicketAtendTouch;
import selverio.model.vo.Usuario;
import com.touchcomp.touchvomodel.webservices.touch.input.TEMPResumoAtendimento;

import java.util.List;

public class UtilityTicketChamadoTouch {

    public void enviarChamados(List<LocalTicketAtendTouch> ti, String servidor) throws Exception {
        new AuxAbrirTicket().enviarChamados(ti, servidor);
    }

    public void enviarNotasAtendimento(List<LocalTicketAtendTouch> ti, String servidor) throws Exception {
        // Notes go through the helper's method named enviarChamados, which takes the same list
        // type as ticket submission.
        new AuxEnviarNotasAtendTicket().enviarChamados(ti, servidor);
    }

    public void registraAtualizaUsuario(Usuario user, Empresa emp, String servidor) throws Exception {
        new AuxRegistraAtUsuario().registraAtualizaUsuario(user, emp, servidor);
    }

    /**
     * Note the argument order: emp and user are swapped when passed on to consultarChamados.
     */
    public List<TEMPResumoAtendimento> consultarChamados(Empresa emp, Usuario user, String servidor) throws Exception {
        return new AuxConsultarAtendimentos().consultarChamados(user, emp, servidor);
    }

    public void enviarSolicitacoesReabertura(List<LocalTicketAtSolReab> tickets, String servidor) throws Exception {
        new AuxReabrirTicket().enviarSolicitacoesReabertura(tickets, servidor);
    }
}
