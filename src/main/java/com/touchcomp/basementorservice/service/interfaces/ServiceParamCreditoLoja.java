package com.touchcomp.basementorservice.service.interfaces;

import java.util.Date;

import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemParamCreditoLoja;

/**
 * The store credit parameters as their callers see them.
 */
public interface ServiceParamCreditoLoja {

    /**
     * The store credit parameter of the client classification at the company whose sales period
     * holds the issue date, or null.
     */
    ItemParamCreditoLoja get(ClassificacaoClientes classificacaoClientes, Empresa empresa, Date dataEmissao);
}
