package selverio.dao.impl;

import selverio.model.vo.MovimentoPneu;

import java.util.List;
import org.hibernate.query.Query;
import selverio.model.vo.Pneu;
import selverio.model.vo.PosicaoTipoVeiculo;
import selverio.model.vo.Veiculo;
import selverio.constants.ConstantsMovimentoPneu;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for MovimentoPneu; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMovimentoPneu extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return MovimentoPneu.class;
    }

    /**
     * The tyre's latest movement, or null.
     */
    public MovimentoPneu getUltimoMovimento(Pneu pneu) {
        // Movements sharing a date are ordered by identifier, so the last one recorded wins.
        Query query = getSession().createQuery("from MovimentoPneu m where m.pneu = :pneu order by m.dataMovimento desc, m.identificador desc");
        query.setParameter("pneu", pneu);
        query.setMaxResults(1);
        return (MovimentoPneu) query.uniqueResult();
    }

    /**
     * The latest movement at the vehicle's position, or null.
     */
    public MovimentoPneu getUltimoMovimentoPorVeiculo(Veiculo veiculo, PosicaoTipoVeiculo posicaoTipoVeiculo) {
        Query query = getSession().createQuery("from MovimentoPneu m where m.veiculo = :veiculo and m.posicaoTipoVeiculo = :posicao"
                + " order by m.dataMovimento desc, m.identificador desc");
        query.setParameter("veiculo", veiculo);
        query.setParameter("posicao", posicaoTipoVeiculo);
        query.setMaxResults(1);
        return (MovimentoPneu) query.uniqueResult();
    }

    /**
     * The movement of the same tyre made just before the given one, or null.
     */
    public MovimentoPneu getMovimentoAterior(Long idMovimento) {
        // The previous movement is the same tyre's highest lower identifier, whatever its
        // dataMovimento. An unknown id makes the subquery null, and the result is null.
        Query query = getSession().createQuery("from MovimentoPneu m where m.pneu = (select a.pneu from MovimentoPneu a where a.identificador = :id)"
                + " and m.identificador < :id order by m.identificador desc");
        query.setParameter("id", idMovimento);
        query.setMaxResults(1);
        return (MovimentoPneu) query.uniqueResult();
    }

    /**
     * Every movement of the tyre, oldest first.
     */
    public List<MovimentoPneu> getMovimentosPorPneu(Pneu pneu) {
        Query query = getSession().createQuery("from MovimentoPneu m where m.pneu = :pneu order by m.dataMovimento, m.identificador");
        query.setParameter("pneu", pneu);
        return query.list();
    }

    /**
     * The tyres on the vehicle: each tyre's latest movement, when it is a fitting (COLOCACAO) on this
     * vehicle, ordered by position.
     */
    public List<MovimentoPneu> getUltimoMovimentoPneuVeiculo(Veiculo veiculo) {
        // Here "latest" means highest identifier, not latest date as in getUltimoMovimento. A tyre
        // whose latest movement is anything other than a fitting on this vehicle is left out.
        Query query = getSession().createQuery("from MovimentoPneu m where m.veiculo = :veiculo and m.tipoMovimentoPneu.identificador = :colocacao"
                + " and m.identificador = (select max(u.identificador) from MovimentoPneu u where u.pneu = m.pneu)"
                + " order by m.posicaoTipoVeiculo.indentificador");
        query.setParameter("veiculo", veiculo);
        query.setParameter("colocacao", ConstantsMovimentoPneu.COLOCACAO);
        return query.list();
    }

    /**
     * The distance the tyre has run: the sum of its movements' odometroRodado; null without
     * movements.
     */
    public Double getTotalOdometroRodadoPorPneu(Pneu pneu) {
        // SQL sum skips null odometroRodado values and yields null, not 0, when the tyre has no
        // movements.
        Query query = getSession().createQuery("select sum(m.odometroRodado) from MovimentoPneu m where m.pneu = :pneu");
        query.setParameter("pneu", pneu);
        return (Double) query.uniqueResult();
    }
}
