package selverio.dao.impl;

import selverio.model.vo.BaixaBem;
import selverio.model.vo.Bem;
import selverio.model.vo.DepreciacaoBem;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

/**
 * DAO for BaixaBem (asset write-offs) and the depreciation figures a write-off is based on.
 */
public class DAOBaixaBem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BaixaBem.class;
    }

    /**
     * The depreciation entries of every depreciation type of the asset.
     */
    public List<DepreciacaoBem> findDepreciacoesBem(Bem bem) {
        // The match goes through bemTipoDepreciacao, so entries of every depreciation type of the
        // asset are included.
        String hql = "from DepreciacaoBem d where d.bemTipoDepreciacao.bem = :bem order by d.identificador";
        return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("bem", bem).list();
    }

    /**
     * Normal plus accelerated depreciation of the asset, 0 when it has none.
     */
    public Double getValorTotalDepreciacaoBem(Bem bem) {
        // Coalesce yields 0 when the asset has no depreciation entries.
        String hql = "select coalesce(sum(d.valorDepreciacao + d.valorDeprecAcelerada), 0) from DepreciacaoBem d"
                + " where d.bemTipoDepreciacao.bem = :bem";
        Number valor = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("bem", bem).uniqueResult();
        return valor != null ? valor.doubleValue() : 0d;
    }

    /**
     * The percentage of the asset not yet written off: 100 less the write-offs already saved.
     */
    public Double getSaldoBaixaDisponivel(Bem bem) {
        String hql = "select sum(b.percentualBaixa) from BaixaBem b where b.bem = :bem";
        Number baixado = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("bem", bem).uniqueResult();
        // With no write-offs the sum is null and the full 100 is available. Saved write-offs of 30
        // and 45 leave 25.
        return baixado != null ? 100d - baixado.doubleValue() : 100d;
    }

    /**
     * The write-offs in the chosen ranges; a range applies when its FILTRAR flag is 1.
     */
    public List<BaixaBem> gerarListagemBaixasBens(Short filtrarDataBaixa, Date dataInicial, Date dataFinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarBem, Long bemInicial, Long bemFinal) {
        // A null flag, or any value other than 1, leaves that range out.
        boolean porData = filtrarDataBaixa != null && filtrarDataBaixa == 1;
        boolean porEmpresa = filtrarEmpresa != null && filtrarEmpresa == 1;
        boolean porBem = filtrarBem != null && filtrarBem == 1;
        // The clause 1 = 1 lets every optional filter start with "and", whichever ones are on.
        StringBuilder hql = new StringBuilder("from BaixaBem b where 1 = 1");
        if (porData) {
            hql.append(" and b.dataBaixa between :dataInicial and :dataFinal");
        }
        if (porEmpresa) {
            hql.append(" and b.empresa.identificador between :empresaInicial and :empresaFinal");
        }
        if (porBem) {
            hql.append(" and b.bem.identificador between :bemInicial and :bemFinal");
        }
        hql.append(" order by b.dataBaixa, b.identificador");
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql.toString());
        // Parameters are bound under the same flags as their clauses, since binding one whose
        // clause is absent fails. setLong unboxes, so a range's bounds must be non-null when its
        // flag is 1.
        if (porData) {
            // setDate binds a SQL DATE, so the time of day of the bounds is ignored.
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        if (porEmpresa) {
            query.setLong("empresaInicial", empresaInicial);
            query.setLong("empresaFinal", empresaFinal);
        }
        if (porBem) {
            query.setLong("bemInicial", bemInicial);
            query.setLong("bemFinal", bemFinal);
        }
        return query.list();
    }
}
