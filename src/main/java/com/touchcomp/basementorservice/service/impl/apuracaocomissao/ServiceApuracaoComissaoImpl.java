package com.touchcomp.basementorservice.service.impl.apuracaocomissao;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Representante;

/**
 * Representatives' commissions on cash sales (à vista) made at the point of sale: NFC-e and the
 * NF-e issued from the NFC-e module (geradaNFCe = 1).
 */
@Service
public class ServiceApuracaoComissaoImpl {

    /**
     * Commission on the representative's NFC-e items issued between the dates: the items' total at
     * the representative's invoicing commission rate. Unless the filters are ignored (flag other
     * than null/0), only active items of authorized notes whose nature generates commission and
     * that have an active cash payment count; otherwise every active item of an authorized note.
     */
    public Double getValoresRecVistaNFCe(Representante representante, Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe) {
        String hql = "select coalesce(sum(i.valorTotal), 0) from NFCe n inner join n.itens i";
        // The filter branch ends with " and " and the other with " where ", so both lead into the
        // common conditions below.
        if (ignorarFiltrosNFCe == null || ignorarFiltrosNFCe == 0) {
            hql += " inner join n.naturezaOperacao nat"
                    + " where nat.gerarComissaoRep = :sim"
                    + " and exists (select p.identificador from NFCePagamento p where p.nfce = n and p.status = :sim and p.meioPagamento.pagamentoAVista = :sim)"
                    + " and ";
        } else {
            hql += " where ";
        }
        // HQL between includes both dates.
        hql += "i.representante = :representante and i.status = :sim and n.status in (:autorizadas) and n.dataEmissao between :dataInicial and :dataFinal";
        // Every parameter bound in sum appears in this query in both branches. Dropping one from
        // the HQL would make the binding fail.
        Double total = sum(hql, representante, dataInicial, dataFinal);
        // Expects a non-null representative. A null rate gives zero commission.
        double perc = representante.getComissaoFaturamento() != null ? representante.getComissaoFaturamento() : 0.0;
        // Example: items totalling 1000.00 at a rate of 2.5 give 1000 × 2.5 / 100 = 25.00.
        return round(total * perc / 100);
    }

    /**
     * Commission on the representative's items of authorized NF-e issued from the NFC-e module
     * between the dates and paid in cash: each item's total at the item's commission rate. Unless
     * the filters are ignored, only natures that generate commission count.
     */
    public Double getValoresRecVistaNFCeNFe(Representante representante, Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe) {
        // Here the rate is per item, and a null rate counts as zero. The NFC-e sum uses the
        // representative's single rate instead.
        String hql = "select coalesce(sum(i.itemNotaLivroFiscal.valorTotal * coalesce(i.percComissao, 0) / 100), 0)"
                + " from ItemNotaFiscalPropria i inner join i.notaFiscalPropria n"
                + " where i.representante = :representante and n.geradaNFCe = :sim and n.status in (:autorizadas)"
                + " and n.dataEmissaoNota between :dataInicial and :dataFinal"
                + " and exists (select p.identificador from InfPagamentoNfPropria p where p.notaFiscalPropria = n and p.meioPagamento.pagamentoAVista = :sim)";
        // A null or 0 flag applies the nature filter. The cash-payment condition applies either
        // way.
        if (ignorarFiltrosNFCe == null || ignorarFiltrosNFCe == 0) {
            hql += " and n.naturezaOperacao.gerarComissaoRep = :sim";
        }
        return round(sum(hql, representante, dataInicial, dataFinal));
    }

    private Double sum(String hql, Representante representante, Date dataInicial, Date dataFinal) {
        Query<?> q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setParameter("representante", representante);
        q.setParameter("sim", (short) 1);
        q.setParameterList("autorizadas", List.of(EnumConstNFeStatus.AUTORIZADA.getValue(), EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue()));
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        // coalesce makes an empty match sum to 0. A result that is not a number also gives 0.
        Object ret = q.uniqueResult();
        return ret instanceof Number ? ((Number) ret).doubleValue() : 0.0;
    }

    private static Double round(double value) {
        // Rounds to cents: 123.456 becomes 12345.6, then 12346, then 123.46.
        return Math.round(value * 100) / 100.0;
    }
}
