/*
 * Computes a client's sale values up to a limit date for one apuration group item. The HQL query
 * returns distinct sale lines from the client's sales that are not cancelled, not flagged
 * naoTarifar, and due on or before the limit. Only lines with no group link qualify, or, when the
 * item's group has an identifier, lines linked to that group. Processing adds each line's value to
 * a total chosen by the parent sale's tipoVenda and wraps every line in a new link object stored
 * on the item.
 */
package selverio.service.impl.apuracaovlrcontato;

import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.GrApuracaoItemVendaTouch;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;
import selverio.model.vo.ItemVendaServicosTouch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

class UtilCalculoValoresVenda {

    /**
     * Finds and process valores venda.
     *
     * @param c
     * @param dataLimite
     * @param vo
     */
    public void findAndProcessValoresVenda(ClienteFinancContSistemas c, Date dataLimite, ItemGrupoApuracaoVlrContSistemas vo) {
        List itens = findItemValoresVenda(c, dataLimite, vo);
        processarValoresVenda(itens, vo);
    }

    private List findItemValoresVenda(ClienteFinancContSistemas c, Date dataLimite, ItemGrupoApuracaoVlrContSistemas vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct it from VendaServicosTouch r "
                + "inner join r.itemVendaServicos it "
                + "left   join it.grApuracaoItemVenda gr "
                + "left   join gr.itemGrupoApuracao i "
                + "left   join i.grupoApuracaoVlrContSistemas g "
                + "where r.clienteContSistemas = :cliente "
                + "and (r.cancelado is null or r.cancelado = :nao) "
                + "and (r.naoTarifar is null or r.naoTarifar = :nao) "
                + "and it.dataVencimento <=:dataLimite "
                + "and (i is null";
        // A missing group or group identifier narrows the result to lines with no apuration link.
        // The same test below decides whether the parameter is bound, and the two checks must
        // agree.
        if ((vo.getGrupoApuracaoVlrContSistemas() == null) || (vo.getGrupoApuracaoVlrContSistemas().getIdentificador() == null)) {
            hql += " )";
        } else {
            hql += " or g.identificador = :idGrupoApuracao )";
        }
        Query q = s.createQuery(hql);
        // Unlike the reimbursement queries, the client entity passed here is the financial client
        // itself, not its linked ClienteContSistemas.
        q.setEntity("cliente", c);
        q.setDate("dataLimite", dataLimite);
        q.setShort("nao", (short) 0);
        if ((vo.getGrupoApuracaoVlrContSistemas() != null) && (vo.getGrupoApuracaoVlrContSistemas().getIdentificador() != null)) {
            q.setLong("idGrupoApuracao", vo.getGrupoApuracaoVlrContSistemas().getIdentificador());
        }
        List lista = q.list();
        return lista;
    }

    private void processarValoresVenda(List lista, ItemGrupoApuracaoVlrContSistemas vo) {
        double vlrVenda = 0;
        double vlrRenegociacao = 0;
        double vlrOutrosServicos = 0;

        List to = new ArrayList();
        // A null list would throw here, so the query result is relied on to be a list, possibly
        // empty.
        for (Object o : lista) {
            ItemVendaServicosTouch cv = (ItemVendaServicosTouch) o;
            GrApuracaoItemVendaTouch gr = new GrApuracaoItemVendaTouch();
            gr.setItemVendaServicos(cv);
            to.add(gr);
            // tipoVenda 0 adds to the sale total, 1 to renegotiation, and 2 or 3 to other
            // services. Any other value still gets a link object but adds to no total. Example:
            // lines of 100 (type 0), 40 (type 3) and 25 (type 1) give sale 100, renegotiation 25
            // and other services 40.
            if (cv.getVendaServicosTouch().getTipoVenda() == 0) {
                vlrVenda += cv.getValor();
            } else if ((cv.getVendaServicosTouch().getTipoVenda() == 2)
                    || (cv.getVendaServicosTouch().getTipoVenda() == 3)) {
                vlrOutrosServicos += cv.getValor();
            } else if (cv.getVendaServicosTouch().getTipoVenda() == 1) {
                vlrRenegociacao += cv.getValor();
            }
        }
        // The sale and renegotiation totals replace the item's values. Other services is added to
        // what the item already holds, so running this twice on the same item counts those lines
        // twice.
        vo.setValorVenda(vlrVenda);
        vo.setValorRenegociacao(vlrRenegociacao);
        vo.setValorOutrosServicos(vo.getValorOutrosServicos() + vlrOutrosServicos);
        vo.setItemVendaServicosTouch(to);
    }

}
