package selverio.dao.impl;

import selverio.model.vo.Expedicao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pedido;
import selverio.model.vo.SituacaoPedidos;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import selverio.model.vo.UnidadeFatCliente;

/**
 * DAO for Pedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedido extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pedido.class;
    }

    /**
     * The order a mobile user sent with the given id on the device, or null.
     */
    public Pedido findPedidoMobile(Long idPedidoMobile, Integer idUsuario) {
        // Both ids must match; a null argument binds SQL null, which equals no row, so the result
        // is then null.
        Query query = getSession().createQuery("from Pedido p where p.idPedidoMobile = :idMobile and p.usuario.identificador = :idUsuario order by p.identificador");
        // The arguments are converted to BigInteger and Long so the bound types match the compared
        // properties.
        query.setParameter("idMobile", idPedidoMobile != null ? BigInteger.valueOf(idPedidoMobile) : null);
        query.setParameter("idUsuario", idUsuario != null ? idUsuario.longValue() : null);
        query.setMaxResults(1);
        return (Pedido) query.uniqueResult();
    }

    /**
     * The pre-releases of the billing unit not used yet, smallest value first.
     */
    public List getPreLiberacaoClientePed(UnidadeFatCliente unidadeFatCliente) {
        // A null or 0 liberacaoUtilizada both count as unused; the identifier orders pre-releases
        // of equal value.
        Query query = getSession().createQuery("from LiberacaoPedido l where l.unidadeFatCliente = :unidade"
                + " and (l.liberacaoUtilizada is null or l.liberacaoUtilizada = 0) order by l.valorPreLiberado, l.identificador");
        query.setEntity("unidade", unidadeFatCliente);
        return query.list();
    }

    /**
     * Data of the order shipped by the note, under the token names the notes' observations and the
     * NF-e use (ID_PEDIDO, COD_PEDIDO, NR_PED_CLIENTE, ...); empty when the note has no order.
     */
    public Object findDadosPedidosObs(NotaFiscalPropria nf) {
        HashMap<String, Object> h = new HashMap<String, Object>();
        // A note without an expedition, or whose expedition has no order, yields the empty map,
        // not null.
        Pedido p = (nf.getExpedicao() != null) ? nf.getExpedicao().getPedido() : null;
        if (p == null) {
            return h;
        }
        h.put("ID_PEDIDO", p.getIdentificador());
        h.put("COD_PEDIDO", p.getCodigoPedido());
        h.put("NR_PED_CLIENTE", p.getNrPedidoCliente());
        h.put("OBSERVACAO_PEDIDO", p.getObservacao());
        h.put("DATA_EMISSAO", p.getDataEmissao());
        h.put("NR_SEQUENCIAL", p.getNrSequencialPedido());
        h.put("VOLUME_TOTAL", p.getVolumeTotal());
        // The representative keys are absent, not null, when the order has no representative.
        if (p.getRepresentante() != null) {
            h.put("ID_REPRESENTANTE", p.getRepresentante().getIdentificador());
            h.put("NOME_REPRESENTANTE", p.getRepresentante().getPessoa().getNome());
        }
        return h;
    }

    /**
     * Stores the new situation of the order.
     */
    public void atualizarSituacaoPedido(Pedido pedido, SituacaoPedidos situacao) {
        // This bulk HQL update writes straight to the database, so a Pedido already loaded in the
        // session keeps its old situation.
        CoreBdUtil.getInstance().getSession()
                .createQuery("update Pedido p set p.situacaoPedido = :situacao where p.identificador = :id")
                .setParameter("situacao", situacao)
                .setParameter("id", pedido.getIdentificador())
                .executeUpdate();
    }

    /**
     * Situation of the order for the mobile client: ID_PEDIDO, ID_SITUACAO_PEDIDO,
     * DESCRICAO_SITUACAO and DATA_ATUALIZACAO; null when there is no such order.
     */
    public HashMap findInfoSitPedido(Long idPedido) {
        // The left join keeps an order that has no situation; its situation fields then come back
        // null.
        Query query = getSession().createQuery("select p.identificador as ID_PEDIDO, s.identificador as ID_SITUACAO_PEDIDO,"
                + " s.descricao as DESCRICAO_SITUACAO, p.dataAtualizacao as DATA_ATUALIZACAO"
                + " from Pedido p left join p.situacaoPedido s where p.identificador = :id");
        query.setParameter("id", idPedido);
        // Each row becomes a map keyed by the select aliases; uniqueResult gives null when no
        // order has the id.
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) query.uniqueResult();
    }

    /**
     * Commission data of the order shipped by the expedition: ID_PEDIDO, ID_REPRESENTANTE,
     * PERC_COMISSAO (the order's) and VALOR_COMISSAO (the sum of each item's total at its
     * commission percentage); empty when the
     * expedition has no order.
     */
    public Object findDadosComissaoRep(Expedicao expedicao) {
        HashMap<String, Object> h = new HashMap<String, Object>();
        Pedido p = expedicao != null ? expedicao.getPedido() : null;
        if (p == null) {
            return h;
        }
        h.put("ID_PEDIDO", p.getIdentificador());
        h.put("ID_REPRESENTANTE", p.getRepresentante() != null ? p.getRepresentante().getIdentificador() : null);
        h.put("PERC_COMISSAO", p.getPercComissao());
        // Coalesce turns the null sum of an order without items into 0. Example: items of 1000 at
        // 5% and 200 at 10% give 50 + 20 = 70.
        Query query = getSession().createQuery("select coalesce(sum(i.valorTotal * i.percComissao / 100), 0) from ItemPedido i where i.pedido = :pedido");
        query.setEntity("pedido", p);
        h.put("VALOR_COMISSAO", query.uniqueResult());
        return h;
    }

    /**
     * The orders whose parent is the order with the given id, in id order.
     */
    public List findPedidoFilhos(Long idPedido) {
        // Only direct children are returned; their own children are not.
        Query query = getSession().createQuery("from Pedido p where p.pedidoPai.identificador = :id order by p.identificador");
        query.setParameter("id", idPedido);
        return query.list();
    }

    /**
     * The orders of the billing unit that no expedition has invoiced yet (no own invoice on any
     * of their expeditions), in id order.
     */
    public List findPedidosNaoFaturadosCliente(UnidadeFatCliente unidadeFatCliente) {
        // An order with no expedition, or only with expeditions lacking an own invoice, counts as
        // not invoiced.
        Query query = getSession().createQuery("from Pedido p where p.unidadeFatCliente = :unidade and not exists"
                + " (select e.identificador from Expedicao e where e.pedido = p and e.notaFiscalPropria is not null) order by p.identificador");
        query.setEntity("unidade", unidadeFatCliente);
        return query.list();
    }
}
