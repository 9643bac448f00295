package com.touchcomp.basementorenderecos.service.interfaces;

import endereco.vo.LogradouroEnd;

/**
 * Streets of the address database.
 */
public interface ServiceEnderecoLogradouroEnd {

    /**
     * The street with this CEP (digits only or formatted), with its district, city and state, or
     * null.
     */
    LogradouroEnd getByCep(String cep);
}
