/*
 * Runs the HQL queries behind the cost-centre movement service on the Hibernate session taken from
 * CoreBdUtil. One method counts later movements, one finds the earlier open movement and loads it,
 * and one lists the movements in a date range. Every query filters by collaborator.
 */
package selverio.service.impl.movimentocolaboradorcc;

import selverio.model.vo.Colaborador;
import selverio.model.vo.MovimentoColaboradorCentroCusto;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilMovimentoColaboradorCentroCusto {

    /**
     * Returns 1 when the collaborator has a movement starting on or after vo's start date, and 0
     * otherwise.
     */
    public Integer verificarMovimentoDataMaior(MovimentoColaboradorCentroCusto vo) {

        Date dataInicio = vo.getDataInicio();
        Colaborador colaborador = vo.getColaborador();

        String hql = " select count(mov.identificador) "
                + " from MovimentoColaboradorCentroCusto mov "
                + " where "
                + " mov.dataInicio >= :dataInicio "
                + " and "
                + " mov.colaborador = :colaborador ";

        // setDate binds only the date part, so any time of day on dataInicio is ignored in the
        // comparison.
        Long retValor = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", dataInicio)
                .setEntity("colaborador", colaborador)
                .uniqueResult();

        // A null count is treated the same as zero.
        if ((retValor != null) && (retValor > 0)) {
            return 1;
        }
        return 0;
    }

    public MovimentoColaboradorCentroCusto buscarMovAnterior(MovimentoColaboradorCentroCusto mov) throws ExceptionService {

        // Picks the highest identifier among open movements (those with no end date) that start
        // before the given date. This is the largest id, which is not necessarily the latest
        // start.
        final String hql = " select max(mov.identificador) "
                + "  from MovimentoColaboradorCentroCusto mov "
                + " where "
                + " mov.colaborador = :colaborador "
                + "  and "
                + " mov.dataInicio < :dataInicio "
                + " and "
                + " mov.dataFinal is null ";

        Long idMovAnterior = (Long) CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setDate("dataInicio", mov.getDataInicio())
                .setEntity("colaborador", mov.getColaborador())
                .uniqueResult();

        // The query yields only an id, so the full entity is loaded by its identifier; when no
        // open earlier movement exists, the method returns null.
        if (idMovAnterior != null) {
            return (MovimentoColaboradorCentroCusto) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOMovimentoColaboradorCentroCusto(), "identificador", idMovAnterior, 0);
        }

        return null;
    }

    public List findMovimentosPorColaborador(Colaborador colaborador, Date dataInicio, Date dataFinal) {

        // between includes both bounds, and distinct removes duplicate rows from the result.
        final String hql = " select distinct mov "
                + " from MovimentoColaboradorCentroCusto mov "
                + " where "
                + " mov.dataInicio between :dataInicio and :dataFinal "
                + " and "
                + " mov.colaborador = :colaborador ";

        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("dataInicio", dataInicio)
                .setDate("dataFinal", dataFinal)
                .list();
    }

}
