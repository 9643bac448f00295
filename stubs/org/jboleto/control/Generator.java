/*
 * Stand-in for the org.jboleto library (Generator), which no package registry serves. Only the
 * members the project calls, written from its callers.
 */
package org.jboleto.control;

import org.jboleto.Banco;
import org.jboleto.JBoletoBean;
import org.jboleto.exceptions.BoletoException;

/**
 * Renders the boletos added to a JBoleto and writes them to a file.
 */
public interface Generator {

    void addBoleto(JBoletoBean bean, Banco banco) throws BoletoException;

    void closeBoleto(String path) throws BoletoException;
}
