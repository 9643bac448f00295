/*
 * Checks that a payment remittance, or one payment bordero item, has the data a CNAB payment file
 * needs, and throws ExceptionValidation when it does not. The two remittance methods read the
 * debited company's agreement number and operation from the first remittance item's bordero. They
 * then collect per-payee problems into one message. isValidDadosCnabPagamento240 picks a
 * bank-specific check for a single bordero item by the bank number of the bordero's account.
 * Company gaps throw at once, while payee gaps build up in a StringBuilder and are thrown
 * together, so one exception can list many payees.
 */
package selverio.service.impl.financeiro.cnabnovo.validation;

import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemBorderoPagamento;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.HashMap;

import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;

/**
 * Classe de validação de remessas PAGAMENTO
 *
 */
public class CnabPagamentoValidation {

    /**
     * Realiza validações necessárias para o arquivo CNAB PAGAMENTO 240 da CEF
     */
    public static void isValidDataPagCaixa240(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {

        // Company data comes only from the first remittance item's bordero, so an empty item list
        // fails with IndexOutOfBoundsException before any validation message is built.
        String numConvenioPagtoCaixa = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento().
                getCarteiraCobranca().getNumeroConvenioPagamento();
        if (numConvenioPagtoCaixa == null || numConvenioPagtoCaixa.isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o código do Convênio de Pagamento");
        }

        // Only a null operation is rejected here; nothing checks whether the value is empty.
        if (remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento()
                .getCarteiraCobranca().getContaValor().getOperacao() == null) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem Operação");
        }

        /**
         * Empresa debitada
         */
        String logradouroEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco().getLogradouro();
        // Each company address field is a blocking check: the first missing one throws, and later
        // fields and all payees are not examined.
        if (logradouroEmpresa == null || logradouroEmpresa.isEmpty()) {
            throw new ExceptionValidation("No endereço da Empresa está faltando informar o Logradouro");
        }
        String numeroEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco().getNumero();
        if (numeroEmpresa == null || numeroEmpresa.isEmpty()) {
            throw new ExceptionValidation("No endereço da Empresa está faltando informar o Número");
        }
        // Cidade is an object, so only null is tested, not its content.
        if (remessaPagamento.getEmpresa().getPessoa().getEndereco().getCidade() == null) {
            throw new ExceptionValidation("No endereço da Empresa está faltando informar a Cidade");
        }
        String cepEmpresa = remessaPagamento.getEmpresa().getPessoa().getEndereco().getCep();
        if (cepEmpresa == null || cepEmpresa.isEmpty()) {
            throw new ExceptionValidation("No endereço da Empresa está faltando informar o Cep");
        }

        // Holds every payee problem found by the loop. One line is appended per problem, so
        // several gaps for the same payee give several lines with the same prefix.
        StringBuilder errosTitulos = new StringBuilder();
        // Payees are taken from the bordero's own item list, reached through the first remittance
        // item, rather than from the remittance items. This is where this method differs from
        // isValidDataPagCaixa150.
        for (ItemBorderoPagamento item : remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento().getItemBordero()) {
            // The bank data arrives as a raw HashMap keyed by names such as AGENCIA_COL. A null
            // map gives one "no bank data" message and skips the four key checks.
            HashMap dadosBancariosPessoa = UtilCnabFolha.getDadosBancariosPessoa(item.getItemLiberacao().getTitulo().getPessoa());
            // Builds the prefix for this payee's messages as identifier, a dash, then name. For
            // example, identifier 15 and name X give "15 - X". A null identifier stops the whole
            // check with a NullPointerException.
            String infoPessoa = item.getItemLiberacao().getTitulo().getPessoa().getIdentificador().toString() + " - " + item.getItemLiberacao().getTitulo().getPessoa().getNome();
            if (dadosBancariosPessoa == null) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem dados bancários cadastrados \n");
            } else {
                // A key counts as missing only if get returns null, so an empty string stored
                // under it passes.
                if (dadosBancariosPessoa.get("AGENCIA_COL") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Nº da Agência nos dados bancários \n");
                }
                if (dadosBancariosPessoa.get("DIG_AGENCIA_COL") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem dígito da Agência nos dados bancários \n");
                }
                if (dadosBancariosPessoa.get("CONTA_COL") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Nº da Conta nos dados bancários \n");
                }
                if (dadosBancariosPessoa.get("TIPO_CONTA") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem a Razão da Conta Bancária nos dados bancários \n");
                }
            }

            // The address checks run whatever the bank-data result was, so one payee can collect
            // both bank and address messages.
            String logradouroPessoa = item.getItemLiberacao().getTitulo().getPessoa().getEndereco().getLogradouro();
            if (logradouroPessoa == null || logradouroPessoa.isEmpty()) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Logradoro no cadastro do Endereço \n");
            }
            String numeroPessoa = item.getItemLiberacao().getTitulo().getPessoa().getEndereco().getNumero();
            if (numeroPessoa == null || numeroPessoa.isEmpty()) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Número no cadastro do Endereço \n");
            }else if (numeroPessoa.length() > 5){
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" possui Número superior a 5 dígitos no cadastro do Endereço \n");
            }
            // Complemento is required for payees, unlike the company address checks above, which
            // never look at it.
            String complementoPessoa = item.getItemLiberacao().getTitulo().getPessoa().getEndereco().getComplemento();
            if (complementoPessoa == null || complementoPessoa.isEmpty()) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Complemento no cadastro do Endereço \n");
            }
            String bairroPessoa = item.getItemLiberacao().getTitulo().getPessoa().getEndereco().getBairro();
            if (bairroPessoa == null || bairroPessoa.isEmpty()) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Bairro no cadastro do Endereço \n");
            }
            // As with the company, the payee's Cidade is tested only for null.
            if (item.getItemLiberacao().getTitulo().getPessoa().getEndereco().getCidade() == null) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Cidade no cadastro do Endereço \n");
            }
            String cepPessoa = item.getItemLiberacao().getTitulo().getPessoa().getEndereco().getCep();
            if (cepPessoa == null || cepPessoa.isEmpty()) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Cep no cadastro do Endereço \n");
            }
        }
        // Thrown only after all bordero items are examined, with every collected line in one
        // message, each ending in " \n".
        if (errosTitulos != null && errosTitulos.length() > 0) {
            throw new ExceptionValidation(errosTitulos.toString());
        }

    }

    /**
     * Realiza validações necessárias para o arquivo CNAB PAGAMENTO 150 da CEF
     */
    public static void isValidDataPagCaixa150(RemessaCnabPagamento remessaPagamento) throws ExceptionValidation {

        // Repeats the agreement and operation checks of the 240 variant but has no company address
        // checks.
        String numConvenioPagtoCaixa = remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento().
                getCarteiraCobranca().getNumeroConvenioPagamento();
        if (numConvenioPagtoCaixa == null || numConvenioPagtoCaixa.isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o código do Convênio de Pagamento");
        }

        if (remessaPagamento.getItemRemessaPagamento().get(0).getItemBordero().getBorderoPagamento()
                .getCarteiraCobranca().getContaValor().getOperacao() == null) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem Operação");
        }

        StringBuilder errosTitulos = new StringBuilder();
        // Walks the remittance's own items and checks only the payee's bank data; no payee address
        // is validated in this variant.
        for (ItemRemessaCnabPagamento item : remessaPagamento.getItemRemessaPagamento()) {
            // Uses the same UtilCnabFolha map and the same four keys as the 240 variant, reaching
            // the payee through the remittance item's bordero item.
            HashMap dadosBancariosPessoa = UtilCnabFolha.getDadosBancariosPessoa(item.getItemBordero().getItemLiberacao().getTitulo().getPessoa());
            String infoPessoa = item.getItemBordero().getItemLiberacao().getTitulo().getPessoa().getIdentificador().toString() + " - " + item.getItemBordero().getItemLiberacao().getTitulo().getPessoa().getNome();
            if (dadosBancariosPessoa == null) {
                errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem dados bancários cadastrados \n");
            } else {
                if (dadosBancariosPessoa.get("AGENCIA_COL") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Nº da Agência nos dados bancários \n");
                }
                if (dadosBancariosPessoa.get("DIG_AGENCIA_COL") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem dígito da Agência nos dados bancários \n");
                }
                if (dadosBancariosPessoa.get("CONTA_COL") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Nº da Conta nos dados bancários \n");
                }
                if (dadosBancariosPessoa.get("TIPO_CONTA") == null) {
                    errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem a Razão da Conta Bancária nos dados bancários \n");
                }
            }
        }
        if (errosTitulos != null && errosTitulos.length() > 0) {
            throw new ExceptionValidation(errosTitulos.toString());
        }

    }

    /**
     * Chooses the bank-specific check by exact string comparison of the bank number. Codes must be
     * three digits with leading zeros, so "1" would not match "001". A code that matches no branch
     * returns without checking anything, and a null bank number raises a NullPointerException.
     */
    public static void isValidDadosCnabPagamento240(BorderoPagamento borderoPagamento, ItemBorderoPagamento item) throws ExceptionValidation {
        InstituicaoValores instituicaoValor = borderoPagamento.getCarteiraCobranca().getContaValor().getAgenciaValor().getInstituicaoValor();
        // The bank number is read from the bordero's account, so the rules follow the debited
        // company's bank, not the payee's.
        if (instituicaoValor.getNrBanco().equals("001")) {
            isValidDadosObrigatoriosBancoBrasil240(borderoPagamento, item);
        } else if (instituicaoValor.getNrBanco().equals("033") || instituicaoValor.getNrBanco().equals("104") || instituicaoValor.getNrBanco().equals("756")) {
            //TODO VALIDAR CAIXA E SICOOB   
        } else if (instituicaoValor.getNrBanco().equals("237")) {
            isValidDadosObrigatoriosBradesco240(borderoPagamento, item);
        } else if (instituicaoValor.getNrBanco().equals("341")) {
            isValidDadosObrigatoriosItau240(borderoPagamento, item);
        }
    }

    /**
     * Validates the debited company's agency, account number and account check digit, stopping at
     * the first one missing, before looking at the payee.
     */
    public static void isValidDadosObrigatoriosItau240(BorderoPagamento borderoPagamento, ItemBorderoPagamento item) throws ExceptionValidation {
        CarteiraCobranca carteiraDestino = borderoPagamento.getCarteiraCobranca();
        // Each value counts as missing when null or empty; whitespace-only strings pass.
        if (carteiraDestino.getContaValor().getAgenciaValor().getNrAgencia() == null || carteiraDestino.getContaValor().getAgenciaValor().getNrAgencia().isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o Número da Agencia. Favor Informar!");
        }
        if (carteiraDestino.getContaValor().getNrConta() == null || carteiraDestino.getContaValor().getNrConta().isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o Número da Conta. Favor Informar!");
        }
        if (carteiraDestino.getContaValor().getDvConta() == null || carteiraDestino.getContaValor().getDvConta().isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o Dígito da Conta. Favor Informar!");
        }

        StringBuilder errosTitulos = new StringBuilder();
        // Reads the account stored on the bordero item itself rather than the UtilCnabFolha map
        // used by the remittance methods.
        ContaSalarioColaborador contaBancaria = item.getContaBancaria();
        String infoPessoa = item.getItemLiberacao().getTitulo().getPessoa().getIdentificador().toString() + " - " + item.getItemLiberacao().getTitulo().getPessoa().getNome();
        // Throws at once because every later check dereferences contaBancaria.
        if (contaBancaria == null) {
            throw new ExceptionValidation("Pessoa: " + infoPessoa + " sem dados bancários cadastrados. Favor informar! \n");
        }
        if (contaBancaria.getAgencia() == null || contaBancaria.getAgencia().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).append(" está sem Nº da Agência em sua Conta Bancária. Favor informar!\n");
        }
        // The format test runs only on a non-empty agency, so a missing agency gets only the
        // message above, not a second "invalid characters" one. The test uses
        // ToolString.stringIsANumberInteger.
        if (contaBancaria.getAgencia() != null && !contaBancaria.getAgencia().isEmpty() && !ToolString.stringIsANumberInteger(contaBancaria.getAgencia())){
            errosTitulos.append("Pessoa: ").append(infoPessoa).append(" O Nº da Agência da Conta Bancária possui caracteres inválidos. Favor verificar!\n");
        }
        if (contaBancaria.getContaCorrente() == null || contaBancaria.getContaCorrente().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).append(" está sem Nº da Conta nos dados bancários. Favor informar! \n");
        }
        if (contaBancaria.getDvContaCorrente() == null || contaBancaria.getDvContaCorrente().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).append(" está sem o Digito Verificador da Conta Bancária. Favor informar! \n");
        }
        // Any collected payee problem is thrown here as one message.
        if (errosTitulos.length() > 0) {
            throw new ExceptionValidation(errosTitulos.toString());
        }
    }

    /**
     * For bank "001", requires the company agreement number and, for the payee, agency, agency
     * check digit and account number. Unlike the Itau method, it does not require the account
     * check digit.
     */
    public static void isValidDadosObrigatoriosBancoBrasil240(BorderoPagamento borderoPagamento, ItemBorderoPagamento item) throws ExceptionValidation {

        // Only the agreement number is checked on the company side; the company agency and account
        // are not examined here.
        String numConvenioPagtBancoBrasil = borderoPagamento.getCarteiraCobranca().getNumeroConvenioPagamento();
        if (numConvenioPagtBancoBrasil == null || numConvenioPagtBancoBrasil.isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o código do Convênio de Pagamento!");
        }

        StringBuilder errosTitulos = new StringBuilder();
        ContaSalarioColaborador dadosBancariosPessoa = item.getContaBancaria();
        String infoPessoa = item.getItemLiberacao().getTitulo().getPessoa().getIdentificador().toString() + " - " + item.getItemLiberacao().getTitulo().getPessoa().getNome();
        // A missing account aborts at once, since the following checks would dereference null.
        if (dadosBancariosPessoa == null) {
            throw new ExceptionValidation("Pessoa: " + infoPessoa + " sem dados bancários cadastrados. Favor informar! \n");
        }
        if (dadosBancariosPessoa.getAgencia() == null || dadosBancariosPessoa.getAgencia().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).
                    append(" sem Nº da Agência nos dados bancários. Favor informar! \n");
        }
        // The agency check digit is required here but not in the Bradesco or Itau checks.
        if (dadosBancariosPessoa.getDvAgencia() == null || dadosBancariosPessoa.getDvAgencia().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).
                    append(" sem dígito da Agência nos dados bancários. Favor informar! \n");
        }
        if (dadosBancariosPessoa.getContaCorrente() == null || dadosBancariosPessoa.getContaCorrente().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Nº da Conta nos dados bancários. Favor informar! \n");
        }
        // Reports every missing payee field in one exception.
        if (errosTitulos != null && errosTitulos.length() > 0) {
            throw new ExceptionValidation(errosTitulos.toString());
        }
    }

    /**
     * Private, so it can only be reached through isValidDadosCnabPagamento240 for bank "237". It
     * requires the agreement number, plus the payee's agency and account.
     */
    private static void isValidDadosObrigatoriosBradesco240(BorderoPagamento borderoPagamento, ItemBorderoPagamento item) throws ExceptionValidation {
        String numConvenioPagtBancoBradesco = borderoPagamento.getCarteiraCobranca().getNumeroConvenioPagamento();
        if (numConvenioPagtBancoBradesco == null || numConvenioPagtBancoBradesco.isEmpty()) {
            throw new ExceptionValidation("A Conta da Empresa a ser debitada está sem o código do Convênio de Pagamento. Favor informar!");
        }
        // Collects every payee gap, including the ISPB rule below, into one message.
        StringBuilder errosTitulos = new StringBuilder();
        ContaSalarioColaborador dadosBancariosPessoa = item.getContaBancaria();
        String infoPessoa = item.getItemLiberacao().getTitulo().getPessoa().getIdentificador().toString() + " - " + item.getItemLiberacao().getTitulo().getPessoa().getNome();
        // Thrown immediately so that later calls on the account never meet null.
        if (dadosBancariosPessoa == null) {
            throw new ExceptionValidation("Pessoa: " + infoPessoa + " sem dados bancários cadastrados. Favor informar! \n");
        }
        if (dadosBancariosPessoa.getAgencia() == null || dadosBancariosPessoa.getAgencia().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).
                    append(" sem Nº da Agência nos dados bancários. Favor informar! \n");
        }
        if (dadosBancariosPessoa.getContaCorrente() == null || dadosBancariosPessoa.getContaCorrente().isEmpty()) {
            errosTitulos.append("Pessoa: ").append(infoPessoa).append(" sem Nº da Conta nos dados bancários. Favor informar! \n");
        }
        // Only items whose payment form code equals "41" or "43" must also have an ISPB code on
        // the payee's institution. The comparison uses equals against strings, so a null code
        // raises a NullPointerException.
        if (item.getFormaLancamento().getCodigo().equals("41") || item.getFormaLancamento().getCodigo().equals("43")) {
            // Reads the institution through item.getContaBancaria(), the same account already
            // checked for null above. A null institution still raises a NullPointerException.
            if (item.getContaBancaria().getInstituicaoValor().getCodigoIspb() == null || item.getContaBancaria().getInstituicaoValor().getCodigoIspb().isEmpty()) {
                errosTitulos.append("A Instuição de Valores da Pessoa: ").append(infoPessoa).append(" esta sem o Código ISPB. Favor informar! \n");
            }
        }
        // Throws only when at least one payee check added a line.
        if (errosTitulos != null && errosTitulos.length() > 0) {
            throw new ExceptionValidation(errosTitulos.toString());
        }
    }

}
