/*
 * Static lookups of a product's purchase cost in a company. Average and lowest cost are delegated
 * to ServiceNotaFiscalTerceirosImpl, taken from the Spring context. The last cost is queried here
 * with HQL on the received invoice items. A null product gives 0 without any lookup.
 */
package com.touchcomp.basementorservice.components.notaterceiros;

import com.touchcomp.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.touchcomp.basementorspringcontext.Context;
import java.util.Date;
import org.hibernate.query.Query;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.Produto;

/**
 * Purchase costs of a product taken from the company's received invoices (NotaFiscalTerceiros).
 */
public class CompNotaTerceiros {

    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private CompNotaTerceiros() {
    }

    public static Double getCustoMedioProd(Produto produto, Empresa empresa) {
        if (produto == null) {
            return 0d;
        }
        // The company goes to the service as given, possibly null.
        return Context.get(ServiceNotaFiscalTerceirosImpl.class).getCustoMedioProd(produto.getIdentificador(), empresa);
    }

    public static Double getMenorCustoProd(Produto produto, Empresa empresa) {
        if (produto == null) {
            return 0d;
        }
        return Context.get(ServiceNotaFiscalTerceirosImpl.class).getMenorCustoProd(produto.getIdentificador(), empresa);
    }

    public static Double getUltimoCustoProd(Produto produto, Empresa empresa) {
        if (produto == null) {
            return 0d;
        }
        // A null company becomes a null id, which getUltimoCusto answers with 0.
        return getUltimoCusto(produto.getIdentificador(), empresa != null ? empresa.getIdentificador() : null, null);
    }

    /**
     * Unit value of the product in the company's latest received invoice entered up to the given
     * date (any date when null); 0 when it was never bought.
     */
    public static Double getUltimoCusto(Long idProduto, Long idEmpresa, Date ateData) {
        // Both ids are required; without either one no query runs.
        if (idProduto == null || idEmpresa == null) {
            return 0d;
        }
        // Items with a zero or negative unit value are excluded. The newest entry date wins, and
        // the higher item id breaks a tie: two items entered the same day with ids 10 and 12 give
        // the value of 12.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("select i.valorUnitario from ItemNotaTerceiros i"
                + " where i.produto.identificador = :idProduto and i.notaFiscalTerceiros.empresa.identificador = :idEmpresa"
                + " and i.valorUnitario > 0" + (ateData != null ? " and i.notaFiscalTerceiros.dataEntrada <= :data" : "")
                + " order by i.notaFiscalTerceiros.dataEntrada desc, i.identificador desc");
        q.setParameter("idProduto", idProduto);
        q.setParameter("idEmpresa", idEmpresa);
        if (ateData != null) {
            q.setParameter("data", ateData);
        }
        // Only the first ordered row is fetched, so uniqueResult does not fail when several items
        // match.
        q.setMaxResults(1);
        Object ret = q.uniqueResult();
        // No matching row gives null, which falls to 0, as does any non-numeric result.
        return ret instanceof Number ? ((Number) ret).doubleValue() : 0d;
    }
}
