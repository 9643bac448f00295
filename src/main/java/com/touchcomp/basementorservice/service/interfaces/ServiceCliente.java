package com.touchcomp.basementorservice.service.interfaces;

import selverio.model.vo.Cliente;

/**
 * The clients' service as its callers see it.
 */
public interface ServiceCliente {

    /**
     * The client whose person has the given CPF/CNPJ, or null.
     */
    Cliente getClienteCpfCpnj(String cpfCnpj);
}
