package selverio.dao.impl;

import java.util.Arrays;
import java.util.List;

import selverio.model.vo.AverbacaoCte;
import selverio.model.vo.Cte;
import selverio.model.vo.EvtCTeCancelamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AverbacaoCte; and the searches of the CT-es still to register with the insurer.
 */
public class DAOAverbacaoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return AverbacaoCte.class;
    }

    /**
     * Approved CT-es (CTeInfo status 100) from the given identifier on that have no approval
     * registration (type 0) yet, in identifier order.
     */
    public List<Cte> pesquisarCteAprovadosParaAverbar(Long idInicial) {
        // The not exists clause makes the search repeatable: once a type-0 registration is saved,
        // the CT-e drops out. idInicial skips older CT-es.
        return getSession().createQuery("select c from Cte c where c.identificador >= :idInicial and c.cteInfo.status = :aprovado"
                + " and not exists (select a.identificador from AverbacaoCte a where a.cte = c and a.tipoAverbacao = 0)"
                + " order by c.identificador")
                .setParameter("idInicial", idInicial)
                .setParameter("aprovado", (short) 100)
                .list();
    }

    /**
     * Cancellation events accepted by the tax authority (status 101, 135 or 136) of CT-es from the
     * given identifier on whose cancellation has no registration (type 1) yet, in CT-e order.
     */
    public List<EvtCTeCancelamento> pesquisarCteCanceladosParaAverbar(Long idInicial) {
        // Cancellations check type 1 on their own, so one CT-e can carry both an approval and a
        // cancellation registration.
        return getSession().createQuery("select e from EvtCTeCancelamento e where e.cte.identificador >= :idInicial"
                + " and e.status in (:homologados)"
                + " and not exists (select a.identificador from AverbacaoCte a where a.cte = e.cte and a.tipoAverbacao = 1)"
                + " order by e.cte.identificador")
                .setParameter("idInicial", idInicial)
                .setParameterList("homologados", Arrays.asList((short) 101, (short) 135, (short) 136))
                .list();
    }

    /**
     * Identifier of the stored refusal of the CT-e for the registration type, or null.
     */
    public Long pesquisarErroAverbacaoPorCte(Long idCte, Short tipoAverbacao) {
        // The first stored refusal is returned. setMaxResults(1) keeps uniqueResult from failing
        // when several exist for the same type.
        return (Long) getSession().createQuery("select e.identificador from ErroAverbacaoCte e"
                + " where e.cte.identificador = :idCte and e.tipoAverbacao = :tipo order by e.identificador")
                .setParameter("idCte", idCte)
                .setParameter("tipo", tipoAverbacao)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * Deletes every stored refusal of the CT-e, with its details.
     */
    public void deleteErrosPorCte(Long idCte) {
        // Rows are loaded and deleted one by one through the session, so mapped cascades apply,
        // which a bulk HQL delete would skip.
        List erros = getSession().createQuery("from ErroAverbacaoCte e where e.cte.identificador = :idCte")
                .setParameter("idCte", idCte)
                .list();
        for (Object e : erros) {
            getSession().delete(e);
        }
    }
}
