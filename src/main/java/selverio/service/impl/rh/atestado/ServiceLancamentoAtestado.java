/*
 * Service operations for certificate entries: one reads a payroll movement and two calculation
 * types from the request context and returns the day counts built by UtilLancamentoAtestado, and
 * the other deletes a certificate along with its linked pre-events.
 */
package selverio.service.impl.rh.atestado;

import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.LancamentoAtestado;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TipoCalculoEvento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceLancamentoAtestado extends CoreService {

    /**
     * Operation names that match the names of the methods below.
     */
    public static final String FIND_BUSCAR_LANCAMENTO_ATESTADO = "findBuscarLancamentoAtestado";
    public static final String EXCLUIR_EVENTOS_ATESTADO = "excluirEventosAtestado";

    /**
     * Returns null when the employee has no matching entry in the movement's period.
     */
    public HashMap findBuscarLancamentoAtestado(CoreRequestContext request)
            throws ExceptionService, ExceptionDatabase {
        MovimentoFolha vo = (MovimentoFolha) request.getAttribute("movimentoFolha");
        TipoCalculoEvento tpAtestadoDia = (TipoCalculoEvento) request.getAttribute("atestadoDia");
        TipoCalculoEvento tpAtestadoHora = (TipoCalculoEvento) request.getAttribute("atestadoHora");
        return new UtilLancamentoAtestado().findAtestadoPorPeriodo(vo, tpAtestadoDia, tpAtestadoHora);
    }

    /**
     * The entity's list is replaced with an empty one before the loop, which then walks the
     * original list, clearing each event's back-reference and deleting the event; the certificate
     * itself is deleted last, through the absence DAO.
     */
    public void excluirEventosAtestado(CoreRequestContext r) throws ExceptionDatabase {
        LancamentoAtestado vo = (LancamentoAtestado) r.getAttribute("lancamentoAtestado");
        if (!vo.getPreEventosEsocial().isEmpty()) {
            List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
            vo.setPreEventosEsocial(new ArrayList<EsocPreEvento>());
            for (EsocPreEvento e : eventos) {
                e.setLancamentoAtestado(null);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
            }
        }
        CoreDAOFactory.getInstance().getDAOAfastamentoColaborador().delete(vo);
    }
}
