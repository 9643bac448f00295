/*
 * Stand-in for the org.jboleto library (JBoleto), which no package registry serves. Only the
 * members the project calls, written from its callers.
 */
package org.jboleto;

import org.jboleto.control.Generator;
import org.jboleto.exceptions.BoletoException;

/**
 * One boleto: building it computes the barcode and the digitable line of the bean's data in the
 * layout of the issuing bank (the bank responsible for issuing it, when given, else the account's
 * bank) and stores them in the bean; addBoleto hands it to the generator, closeBoleto writes the
 * generator's file.
 */
public class JBoleto {

    private final Generator generator;
    private final JBoletoBean bean;
    private final Banco banco;

    public JBoleto(Generator generator, JBoletoBean bean, Integer nrBanco, Integer nrBancoEmissao) throws BoletoException {
        this.generator = generator;
        this.bean = bean;
        this.banco = new Banco(nrBancoEmissao != null ? nrBancoEmissao : nrBanco, bean);
        bean.setCodigoBarras(banco.getCodigoBarras());
        bean.setLinhaDigitavel(banco.getLinhaDigitavel());
    }

    public Banco getBanco() {
        return banco;
    }

    public void addBoleto() throws BoletoException {
        if (generator == null) {
            throw new BoletoException("Nenhum gerador informado para o boleto.");
        }
        generator.addBoleto(bean, banco);
    }

    public void closeBoleto(String path) throws BoletoException {
        if (generator == null) {
            throw new BoletoException("Nenhum gerador informado para o boleto.");
        }
        generator.closeBoleto(path);
    }
}
