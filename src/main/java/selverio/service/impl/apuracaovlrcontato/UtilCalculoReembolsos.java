/*
 * Computes reimbursement totals for one apuration group item of a client over a date range and
 * attaches one item per reimbursement type to it. An HQL aggregate first sums reimbursement values
 * per type. Then, for each returned row, the type entity is loaded and a second query fetches the
 * individual reimbursements of that type, each wrapped in a link object pointing back to the new
 * item. Both queries use the Hibernate session from CoreBdUtil and accept the same reimbursements:
 * those with no link at all, or those already linked to this group item when it has an identifier.
 * The results overwrite the item's reimbursement value and item list.
 */
package selverio.service.impl.apuracaovlrcontato;

import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;
import selverio.model.vo.ItemReembolsoApuracao;
import selverio.model.vo.ItemReembolsoApuracaoVinc;
import selverio.model.vo.ReembolsoContSistemas;
import selverio.model.vo.TipoReembolsoContSistemas;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilCalculoReembolsos {

    /**
     * Finds and process valores reembolsos.
     *
     * @param c
     * @param dataInicial
     * @param dataFinal
     * @param vo
     * @throws ExceptionDatabase the exception database
     */
    public void findAndProcessValoresReembolsos(ClienteFinancContSistemas c, Date dataInicial, Date dataFinal, ItemGrupoApuracaoVlrContSistemas vo) throws ExceptionDatabase {
        // The sum query must run first, because each row it returns carries the type identifier
        // that drives the per-type detail query in the processing step.
        List itens = findItemValoresReembolsos(c, dataInicial, dataFinal, vo);
        processarValoresReembolsos(itens, c, dataInicial, dataFinal, vo);
    }

    private List findItemValoresReembolsos(ClienteFinancContSistemas c, Date dataInicial, Date dataFinal, ItemGrupoApuracaoVlrContSistemas vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Rows are grouped by type, so each row is one type with its summed value. The aliases
        // VALOR and TIPO_REEMBOLSO become the map keys read during processing. Only reimbursements
        // whose contact was finalized between the two dates are kept; the date is cast so time of
        // day is ignored. Their naoGerarFinanceiroCliente flag must also be null or 0.
        String hql = "select sum(r.valor) as VALOR, r.tipoReembolso.identificador as TIPO_REEMBOLSO from ReembolsoContSistemas r "
                + " left join r.itemReembolsoApuracaoVinc                    as itemVinc "
                + " left join itemVinc.itemReembolsoApuracao                 as itemReembolso "
                + " left join itemReembolso.itemGrupoApuracaoVlrContSistemas as itemGrupo "
                + " where r.relPessoaContato.clienteContSistemas = :cliente "
                + "   and (r.naoGerarFinanceiroCliente is null or r.naoGerarFinanceiroCliente = :nao) "
                + "   and cast(r.relPessoaContato.dataFinalizacao as date) between :dataInicial and :dataFinal "
                + "   and (itemVinc is null";
        // Without an identifier, only reimbursements with no link qualify. With one,
        // reimbursements already linked to this same group item are accepted too. The parameter
        // below is bound under the same test, so it is set exactly when it appears in the query.
        if (vo.getIdentificador() != null) {
            hql += " or itemGrupo.identificador = :idGrupoApuracao)";
        } else {
            hql += ")";
        }
        hql += " group by r.tipoReembolso.identificador";
        Query q = s.createQuery(hql);
        q.setEntity("cliente", c.getClienteContSistemas());
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("nao", (short) 0);
        if (vo.getIdentificador() != null) {
            q.setLong("idGrupoApuracao", vo.getIdentificador());
        }
        // Each row becomes a map keyed by the select aliases instead of an Object array, which is
        // why processing casts rows to HashMap.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        return lista;
    }

    private void processarValoresReembolsos(List lista, ClienteFinancContSistemas c, Date dataInicial, Date dataFinal, ItemGrupoApuracaoVlrContSistemas vo) throws ExceptionDatabase {
        // The total starts at zero, so a null or empty result still sets the item's reimbursement
        // value to 0 and its list to an empty list.
        Double valorTotalReembolso = 0D;
        List itens = new ArrayList();
        if ((lista != null) && (!lista.isEmpty())) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                ItemReembolsoApuracao i = new ItemReembolsoApuracao();
                i.setValor((Double) h.get("VALOR"));
                // Example: rows (type A, 100.0) and (type B, 50.5) give a total of 150.5 and two
                // items.
                valorTotalReembolso += i.getValor();
                i.setTipoReembolso((TipoReembolsoContSistemas) CoreDAOFactory.getInstance().getDAOTipoReembolsoContSistemas().findByPrimaryKey((Long) h.get("TIPO_REEMBOLSO")));
                i.setItemGrupoApuracaoVlrContSistemas(vo);

                // The group item's identifier is passed as the group filter, so the detail list
                // follows the same link rule as the sum.
                List reembolsos = findReembolsosPorTipoReembolso(dataInicial, dataFinal, c, i.getTipoReembolso(), vo.getIdentificador());
                List reembolsosVinc = new ArrayList();
                for (Object ob : reembolsos) {
                    ReembolsoContSistemas r = (ReembolsoContSistemas) ob;
                    ItemReembolsoApuracaoVinc vinc = new ItemReembolsoApuracaoVinc();
                    vinc.setItemReembolsoApuracao(i);
                    vinc.setReembolsoContSistemas(r);
                    reembolsosVinc.add(vinc);
                }
                // Each item owns the links that point back to it; every reimbursement returned for
                // the type gets its own new link.
                i.setItemReembolsoApuracaoVinc(reembolsosVinc);
                itens.add(i);
            }
        }
        vo.setValorReembolso(valorTotalReembolso);
        vo.setItensReembolsoApuracao(itens);
    }

    private List<ReembolsoContSistemas> findReembolsosPorTipoReembolso(Date dataInicial, Date dataFinal, ClienteFinancContSistemas c,
            TipoReembolsoContSistemas tipoReembolso, Long idGrupoApuracao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct r from ReembolsoContSistemas r "
                + " left join r.itemReembolsoApuracaoVinc            as itemVinc "
                + " left join itemVinc.itemReembolsoApuracao         as itemReembolso "
                + " left join itemReembolso.itemGrupoApuracaoVlrContSistemas as itemGrupo "
                + " where r.relPessoaContato.clienteContSistemas = :cliente "
                + "   and cast(r.relPessoaContato.dataFinalizacao as date) between :dataInicial and :dataFinal "
                + "   and r.tipoReembolso = :tipoReembolso "
                + "   and (itemVinc is null";
        if (idGrupoApuracao != null) {
            hql += " or itemGrupo.identificador = :idGrupoApuracao )";
        } else {
            hql += " )";
        }
        Query q = s.createQuery(hql);
        q.setEntity("cliente", c.getClienteContSistemas());
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("tipoReembolso", tipoReembolso);
        if (idGrupoApuracao != null) {
            q.setLong("idGrupoApuracao", idGrupoApuracao);
        }
        List lista = q.list();
        return lista;
    }

}
