package selverio.dao.impl;

import selverio.model.vo.EventoNFe;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for EventoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEventoNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EventoNFe.class;
    }

    /**
     * The cancellation event of the note of the access key with that sequence number, or null.
     */
    public EventoNFe findEventoNFeCancelamento(String chaveNFe, String nrSeqEvento) {
        return findEvento("EvtNFeCancelamento", chaveNFe, nrSeqEvento);
    }

    /**
     * The correction letter of the note of the access key with that sequence number, or null.
     */
    public EventoNFe findEventoNFeCartaCorrecao(String chaveNFe, String nrSeqEvento) {
        return findEvento("EvtNFeCartaCorrecao", chaveNFe, nrSeqEvento);
    }

    /**
     * The EPEC event of the note of the access key with that sequence number, or null.
     */
    public EventoNFe findEventoNFeEpec(String chaveNFe, String nrSeqEvento) {
        return findEvento("EvtNFeEpec", chaveNFe, nrSeqEvento);
    }

    /**
     * entidade is spliced into the HQL text, so it must be one of the three mapped event entity
     * names above; only key and sequence are bound.
     */
    private EventoNFe findEvento(String entidade, String chaveNFe, String nrSeqEvento) {
        // Long.valueOf throws NumberFormatException when nrSeqEvento is null or not numeric. The
        // limit of one keeps uniqueResult from failing on duplicates.
        return (EventoNFe) CoreBdUtil.getInstance().getSession()
                .createQuery("from " + entidade + " e where e.notaFiscalPropria.chaveNFE = :chave and e.numSeqEvento = :seq")
                .setParameter("chave", chaveNFe)
                .setParameter("seq", Long.valueOf(nrSeqEvento))
                .setMaxResults(1)
                .uniqueResult();
    }
}
