/*
 * Spring service giving generic entity access to TipoItemSped; all of its behaviour comes from the
 * inherited ServiceGenericEntityImpl.
 */
package com.touchcomp.basementorservice.service.impl.tipoitemsped;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.TipoItemSped;

/**
 * Reads the SPED item types.
 */
@Service
public class ServiceTipoItemSpedImpl extends ServiceGenericEntityImpl<TipoItemSped> {

    /**
     * Binds the inherited queries to TipoItemSped.
     */
    public ServiceTipoItemSpedImpl() {
        super(TipoItemSped.class);
    }
}
