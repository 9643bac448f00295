package selverio.dao.impl;

import selverio.model.vo.LoteFabricacao;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;

import java.util.Date;

import org.hibernate.Query;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;

/**
 * DAO for LoteFabricacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLoteFabricacao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LoteFabricacao.class;
    }

    /**
     * Writes the lot code and dates of the lot with the given id.
     */
    public void updateLoteFabricacao(Long idLoteFabricacao, String loteFabricacao, Date dataFabricacao, Date dataValidade) {
        // This bulk update bypasses the session, so a LoteFabricacao already loaded keeps its old
        // values in memory.
        Query query = getSession().createQuery("update LoteFabricacao l set l.loteFabricacao = :lote, l.dataFabricacao = :dataFabricacao, "
                + " l.dataValidade = :dataValidade where l.identificador = :id");
        query.setParameter("lote", loteFabricacao);
        // DateType binds only the date part and drops any time. Its explicit type lets a null date
        // be bound too.
        query.setParameter("dataFabricacao", dataFabricacao, org.hibernate.type.DateType.INSTANCE);
        query.setParameter("dataValidade", dataValidade, org.hibernate.type.DateType.INSTANCE);
        query.setParameter("id", idLoteFabricacao);
        query.executeUpdate();
    }

    /**
     * Lot to consume first for the grade in the company's own stock at the date (the earliest
     * fabricated lot with a positive balance, else any lot with a balance), or null.
     */
    public LoteFabricacao findMelhorLote(GradeCor gradeCor, Date data, Empresa empresa) throws ExceptionDatabase {
        // Always searches own stock (TIPO_CENTRO_ESTOQUE_PROPRIO), never third-party stock
        // centres.
        return CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findMelhorLote(gradeCor, data, empresa,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
    }

    /**
     * First lot of the grade's product fabricated up to the date (earliest fabrication, then id),
     * whatever its balance, or null.
     */
    public LoteFabricacao findFirstLote(GradeCor gradeCor, Date data, Empresa empresa) {
        // Lots with no fabrication date pass for any date. Where nulls sort depends on the
        // database, so undated lots may come first or last.
        Query query = getSession().createQuery("from LoteFabricacao l where l.produto = :produto "
                + " and (l.dataFabricacao is null or l.dataFabricacao <= :data) order by l.dataFabricacao, l.identificador");
        // gradeCor, its product grade and its product must not be null, or this throws
        // NullPointerException.
        query.setEntity("produto", gradeCor.getProdutoGrade().getProduto());
        query.setDate("data", data);
        query.setMaxResults(1);
        return (LoteFabricacao) query.uniqueResult();
    }

    /**
     * The product's single lot (unico = 1), or null.
     */
    public LoteFabricacao findLoteUnico(Produto produto) {
        Query query = getSession().createQuery("from LoteFabricacao l where l.produto = :produto and l.unico = 1 order by l.identificador");
        query.setEntity("produto", produto);
        // Taking one row keeps uniqueResult from throwing when several lots are marked unico; the
        // lowest identificador wins.
        query.setMaxResults(1);
        return (LoteFabricacao) query.uniqueResult();
    }
}
