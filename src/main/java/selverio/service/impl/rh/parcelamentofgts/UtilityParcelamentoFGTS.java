/*
 * Runs the HQL queries behind FGTS installment handling through the session from CoreBdUtil.
 * Several methods take only the newest row: they order by identificador descending and limit the
 * query to one result. verificarSaldoAnterior writes its results into the given items instead of
 * returning them.
 */
package selverio.service.impl.rh.parcelamentofgts;

import selverio.model.vo.CadastroProcessoFgts;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemParcelamentoFgts;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityParcelamentoFGTS {

    public List apurarValoresFGTS(Empresa empresa, Date dataInicio, Date dataFinal, Short filtrarDemitidos) {
        //Movimentos do periodo com base fgts (salario, ferias e 13) de colaboradores nao demitidos
        String hql = " from MovimentoFolha m "
                + " where "
                + " m.aberturaPeriodo.dataInicio between :dataInicio and :dataFinal "
                + " and "
                + " m.colaborador.empresa = :empresa "
                + " and "
                + " m.colaborador.dataDemissao is null "
                + " and "
                + " (m.bcFgtsSalario+ m.bcFgtsFerias + m.bcFgts13Sal) > 0 ";


        // Returns the raw MovimentoFolha entities, unordered and ungrouped.
        List movimentos = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("dataInicio", dataInicio)
                .setParameter("dataFinal", dataFinal)
                .setParameter("empresa", empresa)
                .list();

        return movimentos;
    }

    //Pegando o valor do ultimo parcelamento
    public void verificarSaldoAnterior(List<ItemParcelamentoFgts> parcelamentos) {
        // Runs one query per item, so a list of n items costs n round trips. A null list throws
        // NullPointerException.
        for (ItemParcelamentoFgts p : parcelamentos) {
            String hql = " select coalesce(i.saldo,0) "
                    + "  from ItemParcelamentoFgts i "
                    + " where "
                    + " i.colaborador = :colaborador "
                    + " order by i.identificador desc ";

            // setMaxResults(1) keeps uniqueResult from failing when the colaborador has several
            // items. The one kept has the highest identificador.
            Double valor = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setParameter("colaborador", p.getColaborador())
                    .setMaxResults(1)
                    .uniqueResult();

            // coalesce turns a null saldo into 0, so valor is null only when the colaborador has
            // no item at all, and then valorFgts is left unchanged. For example, a newest saldo of
            // 250.0 sets valorFgts to 250.0.
            if (valor != null) {
                p.setValorFgts(valor);

            }
        }
    }

    public Double buscarValorApurado(Empresa empresa) {
        String hql = " select  (c.totalFgts) "
                + " from ControleParcelamentoFgts c "
                + " where c.empresa = :empresa "
                + " order by c.identificador desc ";
        // Takes totalFgts from the empresa's newest control record, chosen by identificador.
        Double valor = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("empresa", empresa)
                .setMaxResults(1)
                .uniqueResult();
        if (valor == null) {
            return 0.0;
        } else {
            return valor;
        }
    }

    public CadastroProcessoFgts findCadastroProcessoFgts(Empresa empresa) {
        String hql = " from CadastroProcessoFgts c "
                + " where "
                + " c.empresa = :empresa "
                + " order by c.identificador desc ";
        // Null when the empresa has no CadastroProcessoFgts, otherwise the one with the highest
        // identificador.
        return (CadastroProcessoFgts) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("empresa", empresa)
                .setMaxResults(1)
                .uniqueResult();
    }

    public Long quantidadeParcelamentoFgts(Empresa empresa) {
        String hql = " select coalesce(count(c.identificador),0) "
                + " from ControleParcelamentoFgts c where c.empresa = :empresa   ";
        // HQL count returns a Long and is never null, so an empresa with no records gives 0.
        return (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .uniqueResult();
    }

}
