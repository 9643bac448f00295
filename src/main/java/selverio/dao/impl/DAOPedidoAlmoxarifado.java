package selverio.dao.impl;

import selverio.model.vo.PedidoAlmoxarifado;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Empresa;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for PedidoAlmoxarifado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedidoAlmoxarifado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PedidoAlmoxarifado.class;
    }

    /**
     * Attendances of the stock-room order.
     */
    public List findAtendimentoPedidoAlmoxarifado(PedidoAlmoxarifado pedido) {
        Query query = getSession().createQuery("from AtendPedidoAlmox a where a.pedidoAlmoxarifado = :pedido order by a.identificador");
        query.setEntity("pedido", pedido);
        return query.list();
    }

    /**
     * Orders of the company issued between the dates (with the given operation nature, when one is
     * given) that no attendance of empresaAtendimento covers yet.
     */
    public List findPedidosEntreDatasNaoAtendidos(Date dataIn, Date dataFim, Empresa empresa, Empresa empresaAtendimento, NaturezaOperacao naturezaOperacao) {
        StringBuilder hql = new StringBuilder("from PedidoAlmoxarifado p where p.dataEmissao between :dataIn and :dataFim and p.empresa.identificador = :idEmpresa ");
        // The nature clause and its parameter are added under the same test, because binding a
        // name absent from the HQL fails.
        if (naturezaOperacao != null) {
            hql.append(" and p.naturezaOperacao.identificador = :idNaturezaOperacao ");
        }
        // An attendance by any other company does not count; the order stays listed until
        // empresaAtendimento attends it.
        hql.append(" and not exists (select a.identificador from AtendPedidoAlmox a where a.pedidoAlmoxarifado = p "
                + " and a.grupoAtendPedidoAlmox.empresa.identificador = :idEmpresaAtendimento) order by p.dataEmissao, p.identificador");
        Query query = getSession().createQuery(hql.toString());
        // setDate binds the date without time of day; between includes both ends.
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        // empresa and empresaAtendimento must not be null, since their identifiers are read here.
        query.setParameter("idEmpresa", empresa.getIdentificador());
        query.setParameter("idEmpresaAtendimento", empresaAtendimento.getIdentificador());
        if (naturezaOperacao != null) {
            query.setParameter("idNaturezaOperacao", naturezaOperacao.getIdentificador());
        }
        return query.list();
    }

    /**
     * Attendance grades sent to purchase (quantity to quote above zero) by the company's
     * attendances dated between the dates that no purchase need took yet.
     */
    public List findAtendimentosCompra(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Grades whose quantidadeCotar is zero, negative or null fail the > 0 test and are left
        // out.
        Query query = getSession().createQuery("select g from AtendPedidoAlmoxItemGrade g inner join g.atendPedidoAlmoxItem i "
                + " inner join i.atendPedidoAlmox a inner join a.grupoAtendPedidoAlmox gr "
                + " where gr.empresa = :empresa and gr.dataAtendimento between :dataInicial and :dataFinal "
                + " and g.quantidadeCotar > 0 "
                + " and not exists (select n.identificador from AtendPedAlmoxItemGradeNecComp n where n.atendPedidoAlmoxItemGrade = g) "
                + " order by g.identificador");
        query.setEntity("empresa", empresa);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }
}
