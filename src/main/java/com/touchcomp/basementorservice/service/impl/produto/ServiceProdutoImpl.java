/*
 * Spring service giving generic entity access to Produto through the inherited
 * ServiceGenericEntityImpl behaviour.
 */
package com.touchcomp.basementorservice.service.impl.produto;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Produto;

/**
 * Reads the products.
 */
@Service
public class ServiceProdutoImpl extends ServiceGenericEntityImpl<Produto> {

    /**
     * The class argument sets which entity the inherited queries read.
     */
    public ServiceProdutoImpl() {
        super(Produto.class);
    }
}
