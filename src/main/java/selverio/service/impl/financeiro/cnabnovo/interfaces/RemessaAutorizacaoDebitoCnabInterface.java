/*
 * Declares the calls that write a debit authorization remittance file. createFile gets the target
 * File, a layout code, the company id and the CNAB configuration. The header and detail methods
 * also get the remittance, while the trailer methods get only the configuration. getFile returns
 * the File that results.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.RemessaCnabAutorizacaoDebito;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface RemessaAutorizacaoDebitoCnabInterface {

    void createFile(File file, String codigoLayout, Long idEmpresa, ConfiguracaoCnab configCnab) throws IOException;

    void resetCounter() ;

    void buildHeaderFile(RemessaCnabAutorizacaoDebito remessa, ConfiguracaoCnab configCnab) throws IOException;

    void buildHeaderPackage(RemessaCnabAutorizacaoDebito remessa, ConfiguracaoCnab configCnab) throws IOException;

    void buildDetail(RemessaCnabAutorizacaoDebito remessa, ConfiguracaoCnab configCnab) throws IOException ;

    void buildTrailerPackage(ConfiguracaoCnab configCnab) throws IOException;

    void buildTrailerFile(ConfiguracaoCnab configCnab) throws IOException ;

    void validationBeforePrint() throws FileNotFoundException, IOException;

    File getFile() throws IOException;
}
