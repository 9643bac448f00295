package selverio.dao.impl;

import selverio.model.vo.CNAE;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.CategoriaSt;
import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ModeloFiscalICMSST;
import selverio.model.vo.ModeloFiscalICMSSTItem;
import selverio.model.vo.Ncm;
import selverio.model.vo.UnidadeFederativa;

import selverio.constants.ConstantsModeloICMSST;
import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

/**
 * DAO for ModeloFiscalICMSST and the lookup of its items.
 */
public class DAOModeloFiscalICMSST extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ModeloFiscalICMSST.class;
    }

    /**
     * The ST model item for the NCM, sold from one of the model's companies to the model's state,
     * with the given ICMS incidence. The contributor and final-consumer flags match the item's
     * value or its "indifere" value (2); an item without CNAEs fits every CNAE; the ST category
     * is matched only when usarCategoriaST is 1. The item stands on the NCM/CNAE/category lists,
     * not on a person category, so categoriaPessoa selects nothing here. The most recently
     * updated model wins.
     */
    public ModeloFiscalICMSSTItem getModelosFiscaisIcmsSTItem(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa uf,
            Short contribuinteEstado, IncidenciaIcms incidenciaIcms, Short usarCategoriaST, CategoriaSt categoriaST,
            Short consumidorFinal, Short usarCategoriaPessoa, CategoriaPessoa categoriaPessoa) {
        // An unset usarCategoriaST means no ST-category filter. The null test comes first because
        // unboxing a null Short throws.
        boolean porCategoria = usarCategoriaST != null && usarCategoriaST == 1;
        StringBuilder hql = new StringBuilder();
        hql.append("select i from ModeloFiscalICMSSTItem i inner join i.modeloFiscalICMSST m")
                .append(" where m.unidadeFederativa = :uf")
                .append(" and :empresa in elements(m.empresas)")
                .append(" and :ncm in elements(i.ncms)")
                .append(" and :incidencia in elements(i.incidenciaIcms)")
                .append(" and (i.contribuinteEstado = :contribuinte or i.contribuinteEstado = :indifere)")
                .append(" and (i.consumidorFinal = :consumidor or i.consumidorFinal = :indifere)");
        // Without a CNAE, only items that carry no CNAE restriction qualify.
        if (cnae != null) {
            hql.append(" and (i.cnaes is empty or :cnae in elements(i.cnaes))");
        } else {
            hql.append(" and i.cnaes is empty");
        }
        // Each optional clause is appended and bound under the same test. They must stay paired,
        // or the query fails on a missing or unused parameter.
        if (porCategoria) {
            hql.append(" and :categoria in elements(i.categoriaST)");
        }
        // The newest model update comes first, with ties going to the highest item identifier.
        // setMaxResults(1) below keeps that row and stops uniqueResult from throwing.
        hql.append(" order by m.dataAtualizacao desc, i.identificador desc");

        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql.toString());
        query.setEntity("uf", uf);
        query.setEntity("empresa", empresa);
        query.setEntity("ncm", ncm);
        query.setEntity("incidencia", incidenciaIcms);
        // A null contributor or consumer flag never satisfies SQL =, which leaves only items
        // holding the indifere value.
        query.setParameter("contribuinte", contribuinteEstado);
        query.setParameter("consumidor", consumidorFinal);
        query.setShort("indifere", ConstantsModeloICMSST.CONTRIBUINTE_ESTADO_INDIFERE);
        if (cnae != null) {
            query.setEntity("cnae", cnae);
        }
        if (porCategoria) {
            query.setEntity("categoria", categoriaST);
        }
        query.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) query.uniqueResult();
    }
}
