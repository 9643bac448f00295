package com.touchcomp.basementorservice.service.impl.centroestoque;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;

/**
 * The stock centres.
 */
@Service
public class ServiceCentroEstoqueImpl extends ServiceGenericEntityImpl<CentroEstoque> {

    public ServiceCentroEstoqueImpl() {
        super(CentroEstoque.class);
    }

    /**
     * The company's default stock centre: the invoicing one of its invoicing options, otherwise
     * its first stock centre; null when it has none.
     */
    public CentroEstoque findCentroEstoquePadraoEmp(Empresa empresa) {
        // Invoicing options without a stock centre are skipped. When several options name one, the
        // lowest option identifier wins.
        Query<CentroEstoque> q = query("select o.centroEstoqueFat from OpcoesFaturamento o where o.empresa = :empresa"
                + " and o.centroEstoqueFat is not null order by o.identificador");
        q.setParameter("empresa", empresa);
        CentroEstoque c = first(q);
        if (c == null) {
            // Reached only when no invoicing option names a stock centre. The company's stock
            // centre with the lowest identifier is then taken.
            q = query("from CentroEstoque c where c.empresa = :empresa order by c.identificador");
            q.setParameter("empresa", empresa);
            c = first(q);
        }
        return c;
    }
}
