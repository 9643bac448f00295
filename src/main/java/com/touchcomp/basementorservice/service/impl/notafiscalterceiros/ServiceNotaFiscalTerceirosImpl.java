package com.touchcomp.basementorservice.service.impl.notafiscalterceiros;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalTerceiros;

/**
 * Reads and saves the invoices received from third parties, and the purchase costs of a product
 * taken from their items.
 */
@Service
public class ServiceNotaFiscalTerceirosImpl extends ServiceGenericEntityImpl<NotaFiscalTerceiros> {

    public ServiceNotaFiscalTerceirosImpl() {
        super(NotaFiscalTerceiros.class);
    }

    /**
     * Average unit cost of the product over the company's received invoices: total product value
     * over total quantity; 0 when it was never bought.
     */
    public double getCustoMedioProd(Long idProduto, Empresa empresa) {
        // Items with zero or negative quantity are filtered out, so the division never sees a zero
        // total. Example: 100.00 over 4 units plus 50.00 over 1 unit gives 150 / 5 = 30.
        return value("select sum(i.vrProduto) / sum(i.quantidadeTotal) from ItemNotaTerceiros i"
                + " where i.produto.identificador = :idProduto and i.notaFiscalTerceiros.empresa = :empresa"
                + " and i.quantidadeTotal > 0", idProduto, empresa);
    }

    /**
     * Lowest unit value the product was bought for in the company's received invoices; 0 when it
     * was never bought.
     */
    public double getMenorCustoProd(Long idProduto, Empresa empresa) {
        // Zero-priced items are skipped so they cannot set the minimum.
        return value("select min(i.valorUnitario) from ItemNotaTerceiros i"
                + " where i.produto.identificador = :idProduto and i.notaFiscalTerceiros.empresa = :empresa"
                + " and i.valorUnitario > 0", idProduto, empresa);
    }

    private double value(String hql, Long idProduto, Empresa empresa) {
        Query<?> q = session().createQuery(hql);
        q.setParameter("idProduto", idProduto);
        q.setParameter("empresa", empresa);
        Object ret = q.uniqueResult();
        // An aggregate over no rows yields null, which is not a Number, so the result becomes 0.0.
        return ret instanceof Number ? ((Number) ret).doubleValue() : 0.0;
    }
}
