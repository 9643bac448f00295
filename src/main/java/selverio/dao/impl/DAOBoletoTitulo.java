package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.ItemAltBoletoHist;
import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for BoletoTitulo, the bank slips of the titles, and their change history.
 */
public class DAOBoletoTitulo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BoletoTitulo.class;
    }

    /**
     * The change history of the title's bank slips, oldest first; empty when none.
     */
    public List<ItemAltBoletoHist> findItensAltBoleto(Titulo titulo) {
        // Ordering by identificador after dataAlteracao keeps changes with the same timestamp in a
        // stable order.
        Query query = getSession().createQuery("from ItemAltBoletoHist i where i.boletoTitulo.titulo = :titulo"
                + " order by i.dataAlteracao, i.identificador");
        query.setParameter("titulo", titulo);
        return query.list();
    }

    /**
     * Detaches the bank slip from its title, so the title can be deleted while the slip stays.
     */
    public void desvincularBoleto(BoletoTitulo boletoTitulo) {
        // This bulk HQL update bypasses loaded entities, so a BoletoTitulo already in the session
        // keeps its old titulo until it is refreshed.
        Query query = getSession().createQuery("update BoletoTitulo b set b.titulo = null where b.identificador = :id");
        query.setParameter("id", boletoTitulo.getIdentificador());
        query.executeUpdate();
    }

    /**
     * Deletes the bank slip, with its change history.
     */
    public void deletarTituloBoleto(BoletoTitulo boletoTitulo) {
        // The history is deleted first because its rows refer to the slip through boletoTitulo.
        Query hist = getSession().createQuery("delete from ItemAltBoletoHist i where i.boletoTitulo.identificador = :id");
        hist.setParameter("id", boletoTitulo.getIdentificador());
        hist.executeUpdate();
        Query query = getSession().createQuery("delete from BoletoTitulo b where b.identificador = :id");
        query.setParameter("id", boletoTitulo.getIdentificador());
        query.executeUpdate();
    }
}
