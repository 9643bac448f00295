/*
 * Saves a collaborator's cost-centre movements so that they stay in time order, and lists those
 * movements within a date range. A save first rejects any movement that does not start after every
 * existing one. It then closes the earlier open movement and finally persists the new one through
 * the DAO.
 */
package selverio.service.impl.movimentocolaboradorcc;

import selverio.model.vo.Colaborador;
import selverio.model.vo.MovimentoColaboradorCentroCusto;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

public class ServiceMovimentoColaboradorCentroCusto extends CoreService {

    public static final String SALVAR_MOVIMENTO_COLABORADOR_CC = "salvarMovimentoColaboradorCC";
    public static final String FIND_MOVIMENTOS_COLABORADOR = "findMovimentosPorColaborador";

    public Object salvarMovimentoColaboradorCC(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {

        MovimentoColaboradorCentroCusto vo = (MovimentoColaboradorCentroCusto) request.getAttribute("vo");

        // A result of 1 means that this collaborator already has a movement starting on or after
        // the new start date, so a movement with an equal date is also rejected.
        Integer existenciaMovSuperior = new UtilMovimentoColaboradorCentroCusto().verificarMovimentoDataMaior(vo);

        if (existenciaMovSuperior.equals(1)) {
            throw new ExceptionService("Existem movimentos com data Inicial superior a informada.");
        }

        MovimentoColaboradorCentroCusto movAnterior = new UtilMovimentoColaboradorCentroCusto().buscarMovAnterior(vo);
        if (movAnterior != null) {
            // The earlier open movement is closed on the day before the new one starts, using
            // nextDays with -1; for example, a new start on day 10 ends the previous movement on
            // day 9.
            movAnterior.setDataFinal(DateUtil.nextDays(vo.getDataInicio(), -1));
            // The closed predecessor is attached to vo, so it is handed to saveOrUpdate together
            // with the new movement.
            vo.setMovimentoAnterior(movAnterior);
        }

        return CoreDAOFactory.getInstance().getDAOMovimentoColaboradorCentroCusto().saveOrUpdate(vo);
    }

    public List findMovimentosPorColaborador(CoreRequestContext request) {

        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataInicio = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");

        return new UtilMovimentoColaboradorCentroCusto().findMovimentosPorColaborador(colaborador, dataInicio, dataFinal);
    }

}
