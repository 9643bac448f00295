/*
 * Spring service that adds nothing to the generic entity service it extends, beyond binding that
 * service to NecessidadeCompra through the constructor.
 */
package com.touchcomp.basementorservice.service.impl.necessidadecompra;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.NecessidadeCompra;

/**
 * Reads the purchase needs.
 */
@Service
public class ServiceNecessidadeCompraImpl extends ServiceGenericEntityImpl<NecessidadeCompra> {

    public ServiceNecessidadeCompraImpl() {
        super(NecessidadeCompra.class);
    }
}
