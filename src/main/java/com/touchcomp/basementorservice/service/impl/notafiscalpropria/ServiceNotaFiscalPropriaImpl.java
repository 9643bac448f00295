/*
 * Spring service that adds nothing to the generic entity service it extends, beyond binding that
 * service to NotaFiscalPropria through the constructor.
 */
package com.touchcomp.basementorservice.service.impl.notafiscalpropria;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.NotaFiscalPropria;

/**
 * Reads and saves the company's own invoices.
 */
@Service
public class ServiceNotaFiscalPropriaImpl extends ServiceGenericEntityImpl<NotaFiscalPropria> {

    public ServiceNotaFiscalPropriaImpl() {
        super(NotaFiscalPropria.class);
    }
}
