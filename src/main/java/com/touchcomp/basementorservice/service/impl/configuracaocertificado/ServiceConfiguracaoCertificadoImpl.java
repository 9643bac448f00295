/*
 * Reads each company's digital certificate settings through the inherited query helpers.
 */
package com.touchcomp.basementorservice.service.impl.configuracaocertificado;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.ConfiguracaoCertificado;
import selverio.model.vo.Empresa;

/**
 * The digital certificate settings of the companies.
 */
@Service
public class ServiceConfiguracaoCertificadoImpl extends ServiceGenericEntityImpl<ConfiguracaoCertificado> {

    public ServiceConfiguracaoCertificadoImpl() {
        super(ConfiguracaoCertificado.class);
    }

    /**
     * The company's certificate settings (the first registered), or null.
     */
    public ConfiguracaoCertificado getByEmpresa(Empresa empresa) {
        // A company may have several settings rows. Ordering by identificador makes the lowest id,
        // the first registered, the one returned.
        Query<ConfiguracaoCertificado> q = query("from ConfiguracaoCertificado c where c.empresa = :empresa order by c.identificador");
        q.setParameter("empresa", empresa);
        return first(q);
    }
}
