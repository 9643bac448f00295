package selverio.dao.impl;

import selverio.model.vo.DevolucaoVendas;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NFCeItem;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.DevolucaoVendasNFTerceiros;
import selverio.model.vo.DevolucaoVendasNFPropria;
import org.hibernate.Query;

/**
 * DAO for DevolucaoVendas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODevolucaoVendas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return DevolucaoVendas.class;
    }

    /**
     * The first return record of the own note, or null when it was never returned.
     */
    public DevolucaoVendasNFPropria existeNFPropriaDevolvida(NotaFiscalPropria notaFiscalPropria) {
        // The lowest identificador comes first. The one-row limit keeps uniqueResult from failing
        // when the note has several return records.
        Query query = getSession().createQuery("from DevolucaoVendasNFPropria d where d.notaFiscalPropria = :nota order by d.identificador");
        query.setEntity("nota", notaFiscalPropria);
        query.setMaxResults(1);
        return (DevolucaoVendasNFPropria) query.uniqueResult();
    }

    /**
     * The first return record of the third-party note, or null when it was never returned.
     */
    public DevolucaoVendasNFTerceiros existeNFTerceirosDevolvida(NotaFiscalTerceiros notaFiscalTerceiros) {
        // The one-row limit here works as for own notes: the first record wins, with no failure on
        // several.
        Query query = getSession().createQuery("from DevolucaoVendasNFTerceiros d where d.notaFiscalTerceiros = :nota order by d.identificador");
        query.setEntity("nota", notaFiscalTerceiros);
        query.setMaxResults(1);
        return (DevolucaoVendasNFTerceiros) query.uniqueResult();
    }

    /**
     * The quantity of the own note's grade item still free to return: its quantity less what the
     * returns already took.
     */
    public Double findSaldoGradeNotaPropriaDevolucao(GradeItemNotaFiscalPropria grade) {
        // coalesce makes the sum 0 when nothing was returned yet.
        Query query = getSession().createQuery("select coalesce(sum(d.qtdeDevolver), 0) from DevolucaoVendasItens d where d.gradeItemNotaPropria = :grade");
        query.setEntity("grade", grade);
        // No floor is applied. Example: quantity 10 with returns of 3 and 2 leaves 5; returns
        // totalling 12 give -2.
        return valor(grade.getQuantidade()) - ((Number) query.uniqueResult()).doubleValue();
    }

    /**
     * The quantity of the third-party note's grade item still free to return: its quantity less
     * what the returns already took.
     */
    public Double findSaldoGradeNotaTerceirosDevolucao(GradeItemNotaTerceiros grade) {
        // This is the same sum as above, matched on the third-party grade column of
        // DevolucaoVendasItens.
        Query query = getSession().createQuery("select coalesce(sum(d.qtdeDevolver), 0) from DevolucaoVendasItens d where d.gradeItemNotaTerceiros = :grade");
        query.setEntity("grade", grade);
        return valor(grade.getQuantidade()) - ((Number) query.uniqueResult()).doubleValue();
    }

    /**
     * The consumer note item's balance to return: no return item refers to an NFCe item, so it
     * is the item's whole quantity.
     */
    public Double findSaldoGradeNFCeDevolucao(NFCeItem item) {
        // A null quantidadeComercial gives 0.
        return valor(item.getQuantidadeComercial());
    }

    /**
     * The order grade's balance to return: no return item refers to an order grade, so it is the
     * grade's whole quantity.
     */
    public Double findSaldoGradePedidoDevolucao(GradeItemPedido grade) {
        return valor(grade.getQuantidade());
    }

    /**
     * Maps null to zero, so the subtractions and returns above never unbox a null Double.
     */
    private double valor(Double valor) {
        return valor != null ? valor : 0.0;
    }
}
