package selverio.dao.impl;

import selverio.model.vo.Equipamento;

import java.sql.Timestamp;
import java.util.Date;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Equipamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEquipamento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: Equipamento.
     */
    @Override
    public Class getVOClass() {
        return Equipamento.class;
    }

    /**
     * The equipment with the given code, or null.
     */
    public Equipamento pesquisarEquipamento(String codigo) {
        Query query = getSession().createQuery("from Equipamento x where x.codigo = :codigo order by x.identificador");
        query.setParameter("codigo", codigo);
        // When codes repeat, the order by makes this return the lowest identificador rather than a
        // non-unique error.
        query.setMaxResults(1);
        return (Equipamento) query.uniqueResult();
    }

    /**
     * The date of the asset's last maintenance by the plan: with opcaoPesquisa 1 the latest closing
     * date of the plan's service orders for the asset, else (0) their latest scheduled date. Null
     * when the plan has no order for the asset.
     */
    public Timestamp getUltimaDataManutencao(PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo, Short opcaoPesquisa) {
        // Any value other than 1, null included, selects the scheduled date. With 1, the implicit
        // join leaves out orders that have no closing.
        String campo = opcaoPesquisa != null && opcaoPesquisa == 1 ? "o.fechamentoOrdemServico.dataFechamento" : "o.dataProgramada";
        // Only the two fixed paths above ever reach the query text.
        Query query = getSession().createQuery("select max(" + campo + ") from OrdemServico o inner join o.planosManutencaoAtivo p"
                + " where p = :plano and o.equipamento = :ativo");
        query.setParameter("plano", planoManutencaoAtivo);
        query.setParameter("ativo", ativo);
        // max over no matching orders yields one null row, hence the null result.
        Date data = (Date) query.uniqueResult();
        return data != null ? new Timestamp(data.getTime()) : null;
    }
}
