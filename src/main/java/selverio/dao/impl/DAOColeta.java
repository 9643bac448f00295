package selverio.dao.impl;

import selverio.model.vo.Coleta;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.Equipamento;
import selverio.model.vo.TipoPontoControle;

/**
 * DAO for Coleta; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOColeta extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return Coleta.class;
    }

    /**
     * The equipment's collections, oldest first.
     */
    public List<Coleta> findColetasPorEquipamento(Equipamento equipamento) {
        // The equipment is held in c.ativo. Ties on dataHoraColeta fall back to id, so the order
        // is stable.
        Query query = getSession().createQuery("from Coleta c where c.ativo = :equipamento order by c.dataHoraColeta, c.identificador");
        query.setEntity("equipamento", equipamento);
        return query.list();
    }

    /**
     * The equipment's collections of one control-point type, oldest first.
     */
    public List<Coleta> findColetasPorEquipamentoTipoPonto(Equipamento equipamento, TipoPontoControle tipoPontoControle) {
        Query query = getSession().createQuery("from Coleta c where c.ativo = :equipamento and c.tipoPontoControle = :tipoPonto"
                + " order by c.dataHoraColeta, c.identificador");
        query.setEntity("equipamento", equipamento);
        query.setEntity("tipoPonto", tipoPontoControle);
        return query.list();
    }

    /**
     * The equipment's collections of one control-point type made between the two instants
     * (inclusive), oldest first.
     */
    public List<Coleta> getColetasEntreDatas(Equipamento equipamento, TipoPontoControle tipoPontoControle, Date dataInicial, Date dataFinal) {
        // setTimestamp keeps the time of day, so both bounds are exact instants and between
        // includes them.
        Query query = getSession().createQuery("from Coleta c where c.ativo = :equipamento and c.tipoPontoControle = :tipoPonto"
                + " and c.dataHoraColeta between :dataInicial and :dataFinal order by c.dataHoraColeta, c.identificador");
        query.setEntity("equipamento", equipamento);
        query.setEntity("tipoPonto", tipoPontoControle);
        query.setTimestamp("dataInicial", dataInicial);
        query.setTimestamp("dataFinal", dataFinal);
        return query.list();
    }

    /**
     * The first collection, at or after the instant, of the equipment whose vehicle has the plate;
     * null when there is none.
     */
    public Coleta findColetaPorPlacaPosterior(String placa, Date dataConsumo) {
        // The inner joins skip collections whose asset has no vehicle. The earliest collection at
        // or after dataConsumo wins, and id breaks ties. An instant equal to dataConsumo
        // qualifies.
        Query query = getSession().createQuery("select c from Coleta c inner join c.ativo e inner join e.veiculo v"
                + " where v.placa = :placa and c.dataHoraColeta >= :data order by c.dataHoraColeta, c.identificador");
        query.setString("placa", placa);
        query.setTimestamp("data", dataConsumo);
        query.setMaxResults(1);
        return (Coleta) query.uniqueResult();
    }
}
