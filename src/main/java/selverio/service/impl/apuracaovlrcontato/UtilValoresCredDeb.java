/*
 * Totals the credit and debit values of a client's credit/debit records dated up to a limit and
 * stores them on an apuração item, along with one new group-link object per record.
 * findAndProcessValoresCredDeb runs the query first and hands its rows to the processing step,
 * which overwrites the item's two totals and its link list. The query keeps records that have no
 * group link and, when the item's group has an identifier, also records already linked through
 * that group.
 */
package selverio.service.impl.apuracaovlrcontato;

import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.CreditoDebitoValorTouch;
import selverio.model.vo.GrApuracaoCredDebValorTouch;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilValoresCredDeb {

    

    public void findAndProcessValoresCredDeb(final ClienteFinancContSistemas c, final Date dataLimite, final ItemGrupoApuracaoVlrContSistemas vo) {
        List itens = findItemValoresCreditoDebito(c, dataLimite, vo);
        processarValoresCredDebito(itens, vo);
    }

    private List findItemValoresCreditoDebito(final ClienteFinancContSistemas c, final Date dataLimite, final ItemGrupoApuracaoVlrContSistemas vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The clause opened by "(g is null" is closed by one of the two branches below. The cast
        // compares only the date part of dataReembolso, and distinct removes repeats produced by
        // the left joins.
        String hql = "select distinct r from CreditoDebitoValorTouch r left join r.grApuracaoCredDeb g left join g.itemGrupoApuracao i left join i.grupoApuracaoVlrContSistemas gg where r.clienteContSistemas = :cliente and cast(r.dataReembolso as date) <=:dataLimite and (g is null";
        if (vo.getGrupoApuracaoVlrContSistemas() != null && vo.getGrupoApuracaoVlrContSistemas().getIdentificador() != null) {
            hql += " or gg.identificador = :idGrupoApuracao )";
        } else {
            hql += " )";
        }
        Query q = s.createQuery(hql);

        q.setEntity("cliente", c);
        q.setDate("dataLimite", dataLimite);
        // Must use the same test as the branch above, because the named parameter exists in the
        // query only when that branch added it.
        if (vo.getGrupoApuracaoVlrContSistemas() != null && vo.getGrupoApuracaoVlrContSistemas().getIdentificador() != null) {
            q.setLong("idGrupoApuracao", vo.getGrupoApuracaoVlrContSistemas().getIdentificador());
        }
        List lista = q.list();
        return lista;
    }

    private void processarValoresCredDebito(final List lista, ItemGrupoApuracaoVlrContSistemas vo) {
        double vlr = 0;
        double vlrDeb = 0;
        List toAdd = new ArrayList();
        for (Object o : lista) {
            CreditoDebitoValorTouch cv = (CreditoDebitoValorTouch) o;
            GrApuracaoCredDebValorTouch gr = new GrApuracaoCredDebValorTouch();
            gr.setCreditoDebitoValor(cv);
            toAdd.add(gr);
            // A debCred of 1 counts as credit and any other value as debit; e.g. 100 (1), 30 (0)
            // and 20 (1) give credit 150 and debit 30.
            if (cv.getDebCred().shortValue() == 1) {
                vlr += cv.getValor();
            } else {
                vlrDeb += cv.getValor();
            }
        }
        vo.setValorCredito(vlr);
        vo.setValorDebito(vlrDeb);
        vo.setCreditoValorTouch(toAdd);
    }
}
