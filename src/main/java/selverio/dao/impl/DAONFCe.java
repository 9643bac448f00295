package selverio.dao.impl;

import selverio.model.vo.NFCe;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import org.hibernate.Query;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Representante;

/**
 * DAO for NFCe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONFCe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NFCe.class;
    }

    /**
     * Sum of the item values less discounts of the authorised NFC-e issued between the two dates
     * (inclusive) to clients whose billing data names the representative; 0 when there are none.
     */
    public Double getTotalVendasNFCePorRepresentanteAndPeriodo(Representante representante, Date dataInicial, Date dataFinal) {
        // coalesce counts a missing value or discount as 0 instead of nulling the whole term. The
        // inner joins drop items whose note lacks a billing unit, client or billing data.
        Query query = getSession().createQuery("select sum(coalesce(i.valorTotal, 0) - coalesce(i.valorDesconto, 0)) from NFCeItem i"
                + " inner join i.nfce n inner join n.unidadeFatCliente u inner join u.cliente c inner join c.faturamento f"
                + " where f.representante = :representante and n.dataEmissao between :dataInicial and :dataFinal"
                + " and n.status in (:status)");
        query.setEntity("representante", representante);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setParameterList("status", EnumConstNFeStatus.getStatusAutorizadaShort());
        Double total = (Double) query.uniqueResult();
        return total != null ? total : 0.0;
    }
}
