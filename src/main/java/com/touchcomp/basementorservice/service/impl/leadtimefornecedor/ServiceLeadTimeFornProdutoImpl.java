/*
 * Binds the generic entity service to the LeadTimeFornProduto entity and adds no methods of its
 * own.
 */
package com.touchcomp.basementorservice.service.impl.leadtimefornecedor;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.LeadTimeFornProduto;

/**
 * Reads the suppliers' lead times per product.
 */
@Service
public class ServiceLeadTimeFornProdutoImpl extends ServiceGenericEntityImpl<LeadTimeFornProduto> {

    public ServiceLeadTimeFornProdutoImpl() {
        // The entity class passed here fixes which entity this service handles.
        super(LeadTimeFornProduto.class);
    }
}
