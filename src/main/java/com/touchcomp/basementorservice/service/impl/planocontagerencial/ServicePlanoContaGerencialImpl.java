/*
 * Spring service giving generic entity access to PlanoContaGerencial; all of its behaviour comes
 * from ServiceGenericEntityImpl.
 */
package com.touchcomp.basementorservice.service.impl.planocontagerencial;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.PlanoContaGerencial;

/**
 * Reads the management accounts.
 */
@Service
public class ServicePlanoContaGerencialImpl extends ServiceGenericEntityImpl<PlanoContaGerencial> {

    /**
     * Passes the entity class so that the inherited generic queries target PlanoContaGerencial.
     */
    public ServicePlanoContaGerencialImpl() {
        super(PlanoContaGerencial.class);
    }
}
