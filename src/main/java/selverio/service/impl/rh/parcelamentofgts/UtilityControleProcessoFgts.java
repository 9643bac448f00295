/*
 * Builds FGTS totals from payroll movements and reads a colaborador's FGTS balance.
 * listaValoresFGTS loads the empresa's movements that have a positive FGTS base, belong to
 * colaboradores who were not dismissed, and whose period starts in the range. It then folds them
 * into one period item per period end date. Each period item holds one colaborador item per
 * colaborador, with the salary, vacation and 13th-salary amounts summed. verificarSaldo reads two
 * sums straight from the database.
 */
package selverio.service.impl.rh.parcelamentofgts;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApVlrFgtsColaborador;
import selverio.model.vo.ItemApuracaoVlrFgtsPeriodo;
import selverio.model.vo.MovimentoFolha;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityControleProcessoFgts {

    public List listaValoresFGTS(Date periodoInicial, Date periodoFinal, Empresa empresa) {
        //somente as rubricas de base fgts
        String hql = " from MovimentoFolha m "
                + " where "
                + " m.aberturaPeriodo.dataInicio between :dataInicio and :dataFinal "
                + " and "
                + " m.colaborador.empresa = :empresa "
                + " and "
                + " m.colaborador.dataDemissao is null "
                + " and "
                + " (m.bcFgtsSalario+ m.bcFgtsFerias + m.bcFgts13Sal) > 0 "
                + "  order by m.aberturaPeriodo.dataInicio ";


        // Rows come ordered by period start, so periods are appended to the result in that order.
        List r = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("dataInicio", periodoInicial)
                .setParameter("dataFinal", periodoFinal)
                .setParameter("empresa", empresa)
                .list();
        // A null or empty query result yields a new empty list, never null.
        if ((r != null) && (!r.isEmpty())) {
            //Agrupa os valores por periodo e, dentro do periodo, por colaborador
            List<ItemApuracaoVlrFgtsPeriodo> fgtsPeriodo = new ArrayList<>();

            for (Object object : r) {
                MovimentoFolha mov = (MovimentoFolha) object;
                // Grouping uses the period end date, while the query filters on the start date.
                // Date.equals matches only identical timestamps.
                Date periodo = mov.getAberturaPeriodo().getDataFinal();
                boolean achou = false;

                // This is a linear scan of the periods built so far. achou records whether this
                // movement's period already exists.
                for (ItemApuracaoVlrFgtsPeriodo item : fgtsPeriodo) {
                    if (item.getPeriodo().equals(periodo)) {
                        achou = true;
                        boolean achouCol = false;
                        // Matching uses Colaborador.equals. A new entry is added only when none
                        // matched, so each colaborador appears once per period. For example, two
                        // movements for the same colaborador and period, with bases 1000, 0, 0 and
                        // 0, 500, 0, give one entry with base 1500.
                        for (ItemApVlrFgtsColaborador itemCol : item.getItensColaboradores()) {
                            if (itemCol.getColaborador().equals(mov.getColaborador())) {
                                itemCol.setBaseFgts(itemCol.getBaseFgts() + mov.getBcFgts13Sal() + mov.getBcFgtsFerias() + mov.getBcFgtsSalario());
                                itemCol.setVlrFgts(itemCol.getVlrFgts() + mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario());
                                achouCol = true;
                            }
                        }
                        if (!achouCol) {
                            ItemApVlrFgtsColaborador i = new ItemApVlrFgtsColaborador();
                            i.setColaborador(mov.getColaborador());
                            i.setBaseFgts(mov.getBcFgts13Sal() + mov.getBcFgtsFerias() + mov.getBcFgtsSalario());
                            i.setVlrFgts(mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario());
                            // Each colaborador item keeps a link back to its parent period item.
                            i.setItemApuracao(item);
                            item.getItensColaboradores().add(i);
                        }
                    }
                }
                // The first movement of an unseen period starts a new period item that holds this
                // colaborador's totals.
                if (!achou) {
                    ItemApuracaoVlrFgtsPeriodo ii = new ItemApuracaoVlrFgtsPeriodo();
                    ii.setPeriodo(mov.getAberturaPeriodo().getDataFinal());
                    ItemApVlrFgtsColaborador i = new ItemApVlrFgtsColaborador();
                    i.setColaborador(mov.getColaborador());
                    i.setBaseFgts(mov.getBcFgts13Sal() + mov.getBcFgtsFerias() + mov.getBcFgtsSalario());
                    i.setVlrFgts(mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario());
                    i.setItemApuracao(ii);
                    ii.getItensColaboradores().add(i);
                    fgtsPeriodo.add(ii);
                }
            }

            return fgtsPeriodo;

        } else {
            return new ArrayList<>();
        }
    }

    public HashMap verificarSaldo(Colaborador c) {
        HashMap h = new HashMap<>();
        String hql = " select sum(i.vlrFgts) from ItemApVlrFgtsColaborador i where i.colaborador = :colaborador";
        // sum over no rows gives null, so VALORES_APURADOS can be null for a colaborador with no
        // apuration items.
        Double valoresApurados = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", c).uniqueResult();
        h.put("VALORES_APURADOS", valoresApurados);
        //valores utilizados
        String hql1 = " select sum(i.valorUtilizado) from ItemParcelamentoFgts i where i.colaborador = :colaborador ";
        Double valoresUtilizado = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql1).setEntity("colaborador", c).uniqueResult();
        h.put("VALORES_UTILIZADOS", valoresUtilizado);
        return h;
    }

}
