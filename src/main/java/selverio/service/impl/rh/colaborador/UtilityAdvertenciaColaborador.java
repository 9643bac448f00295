/*
 * Runs queries over a colaborador's recorded warnings: the next sequence number for a new warning,
 * and how many warnings of one type fall in a window ending at a warning's date.
 */
package selverio.service.impl.rh.colaborador;

import selverio.model.vo.AdvertenciaColaborador;
import selverio.model.vo.Colaborador;

import java.util.Date;

import selverio.database.mentor.CoreBdUtil;
import selverio.tools.DateUtil;

public class UtilityAdvertenciaColaborador {

    /**
     * Returns the highest qtdade stored for the colaborador plus one. With no warnings, coalesce
     * gives 0 and the result is 1, and a colaborador whose highest qtdade is 2 gets 3.
     */
    public Integer findAdvertenciasAnteriores(Colaborador c){
        String hql = 
                " select coalesce(max(a.qtdade),0) "
                + " from AdvertenciaColaborador a "
                + " where  a.colaborador.identificador = :idColaborador ";

        return ((Integer) CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setLong("idColaborador", c.getIdentificador())
                    .uniqueResult()) + 1;
    }     
    


    public Integer verificarQtdadeAdvertenciaPorColaborador(AdvertenciaColaborador advertencia, Colaborador colaborador, Short duracao) {

        // The window start is the warning date moved by -duracao through DateUtil.nextMonth.
        Date periodoInicial = DateUtil.nextMonth(advertencia.getDataAdvertencia(), -duracao);

        // between includes both ends, so warnings dated exactly on the window start or on the
        // warning date are counted.
        String hql =
                " select coalesce(count(a.identificador),0) "
                + " from AdvertenciaColaborador a "
                + " where  a.colaborador.identificador = :idColaborador "
                + " and  a.itemTipoAdvertencia = :tipoAdvertencia "
                + " and  a.dataAdvertencia between :dataInicio and :dataFinal ";

        Long qtdade = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idColaborador", colaborador.getIdentificador())
                .setEntity("tipoAdvertencia", advertencia.getItemTipoAdvertencia())
                .setDate("dataInicio", periodoInicial)
                .setDate("dataFinal", advertencia.getDataAdvertencia())
                .uniqueResult();

        return qtdade.intValue();
    }
}
