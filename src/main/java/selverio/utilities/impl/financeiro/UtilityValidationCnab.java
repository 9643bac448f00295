/*
 * Checks the data a CNAB file needs for a person and returns a readable error message, or null
 * when the data is complete. The message names the person by identifier and name so the user can
 * fix the record.
 */
package selverio.utilities.impl.financeiro;

import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;

public class UtilityValidationCnab {

    /**
     * Checks address fields in a fixed order and returns only the first failure: street, number,
     * district, postal code, city, then UF. An address missing both number and postal code reports
     * only the number.
     */
    public static String isValidAddress(Endereco enderecoCliente, Pessoa pessoa) {
        if (enderecoCliente.getLogradouro() == null || enderecoCliente.getLogradouro().isEmpty()) {
            return "Pessoa: " + pessoa.getIdentificador() + " - " + pessoa.getNome() + " está sem o Logradouro no Endereço/End. Cobrança. Favor informar!";
        }
        if (enderecoCliente.getNumero() == null || enderecoCliente.getNumero().isEmpty()) {
            return "Pessoa: " + pessoa.getIdentificador() + " - " + pessoa.getNome() + " está sem o Número no Endereço/End. Cobrança. Favor informar!";
        }
        if (enderecoCliente.getBairro() == null || enderecoCliente.getBairro().isEmpty()) {
            return "Pessoa: " + pessoa.getIdentificador() + " - " + pessoa.getNome() + " está sem o Bairro no Endereço/End. Cobrança. Favor informar!";
        }
        if (enderecoCliente.getCep() == null || enderecoCliente.getCep().isEmpty()) {
            return "Pessoa: " + pessoa.getIdentificador() + " - " + pessoa.getNome() + " está sem o CEP no Endereço/End. Cobrança. Favor informar!";
        }
        if (enderecoCliente.getCidade() == null) {
            return "Pessoa: " + pessoa.getIdentificador() + " - " + pessoa.getNome() + " está sem a Cidade no Endereço/End. Cobrança. Favor informar!";
        }
        // Safe to dereference the city here because the previous check already returned when it
        // was null.
        if (enderecoCliente.getCidade().getUf() == null) {
            return "Pessoa: " + pessoa.getIdentificador() + " - " + pessoa.getNome() + " está sem a UF no Endereço/End. Cobrança. Favor informar!";
        }
        return null;
    }

    /**
     * Only the CPF/CNPJ field of the person's complement is checked. The message joins the
     * identifier and the upper-cased toString() with no separator between them.
     */
    public static String isValidDadosBasicoPessoa(Pessoa pessoa) {
        if (pessoa.getComplemento().getCnpj() == null || pessoa.getComplemento().getCnpj().isEmpty()) {
            return "A pessoa " + pessoa.getIdentificador().toString() + pessoa.toString().toUpperCase() + " esta sem CPF/CNPJ!";
        }
        return null;
    }
}
