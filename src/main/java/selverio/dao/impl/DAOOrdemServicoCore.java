package selverio.dao.impl;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;

import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OrdemServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOrdemServicoCore extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OrdemServico.class;
    }

    /**
     * Service orders of the asset (equipment id) in the company: only closed ones when isFechada
     * is true, only open ones when false, all when null.
     */
    public List<OrdemServico> findOrdemServicoPorAtivo(Long ativo, Boolean isFechada, Empresa empresa) {
        // The left join keeps orders that have no closing. The isFechada filter then tests whether
        // a joined closing exists.
        String hql = "select o from OrdemServico o left join o.fechamentoOrdemServico f where o.equipamento.identificador = :ativo and o.empresa = :empresa";
        if (isFechada != null) {
            hql += isFechada ? " and f.identificador is not null" : " and f.identificador is null";
        }
        Query query = getSession().createQuery(hql + " order by o.identificador");
        // ativo must be non-null; setLong takes a primitive long.
        query.setLong("ativo", ativo);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * Saves each service order and then its closing, when it has one, in the current transaction;
     * returns the saved orders.
     */
    public List<OrdemServico> saveOrdensServicoComFechamento(List<OrdemServico> ordensServico, OpcoesManutencEquip opcoesManutencEquip) throws ExceptionDatabase {
        List<OrdemServico> salvas = new ArrayList<OrdemServico>();
        for (OrdemServico ordemServico : ordensServico) {
            // The instance saveOrUpdate returns is the one linked to the closing and collected, so
            // callers get the saved objects.
            OrdemServico salva = (OrdemServico) saveOrUpdate(ordemServico);
            // The closing is saved after its order, so the order it references is saved first.
            if (ordemServico.getFechamentoOrdemServico() != null) {
                ordemServico.getFechamentoOrdemServico().setOrdemServico(salva);
                saveOrUpdate(ordemServico.getFechamentoOrdemServico());
            }
            salvas.add(salva);
        }
        return salvas;
    }
}
