/*
 * Declares the calls that write a payment remittance file. Unlike the other remittance contracts,
 * createFile takes a directory and a company code with no configuration, and the layout code goes
 * to each build method instead. A separate resetValorTotal sits beside resetCounter, and the
 * package header and trailer each also take one ItemRemessaCnabPagamento.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.ItemRemessaCnabPagamento;
import selverio.model.vo.RemessaCnabPagamento;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import selverio.exceptions.ExceptionValidation;

public interface RemessaPagamentoCnabInterface {

    /**
     * Checks the remittance and reports problems as ExceptionValidation rather than IOException,
     * and no File is involved in the call.
     */
    void dataValidationBeforeGetStarted(RemessaCnabPagamento remessa) throws ExceptionValidation;

    void createFile(File diretorio, String codigoLayout, Long codigoEmpresa) throws IOException;

    void resetCounter() ;

    void resetValorTotal() ;

    void buildHeaderFile(RemessaCnabPagamento remessa, ConfiguracaoCnab arquivoCnab, String codigoLayout) throws IOException;

    void buildHeaderPackage(RemessaCnabPagamento remessa, ItemRemessaCnabPagamento item, ConfiguracaoCnab arquivoCnab, String codigoLayout) throws IOException;

    void buildDetail(RemessaCnabPagamento remessa, ConfiguracaoCnab arquivoCnab, String codigoLayout) throws IOException ;

    void buildTrailerPackge(RemessaCnabPagamento remessa, ItemRemessaCnabPagamento item, String codigoLayout) throws IOException;

    void buildTrailerFile(String codigoLayout) throws IOException ;

    void validationBeforePrint() throws FileNotFoundException, IOException;

    File getFile() throws IOException;
}
