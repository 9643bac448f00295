/*
 * Has the same shape as the debit authorization contract, typed to RemessaCnabCustodiaCheque.
 * createFile takes a File, a layout code, a company id and the configuration. The header and
 * detail methods take the remittance and the configuration, and the trailers take only the
 * configuration. validationBeforePrint may also throw FileNotFoundException.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.RemessaCnabCustodiaCheque;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface RemessaCustodiaChequeCnabInterface {

    void createFile(File file, String codigoLayout, Long idEmpresa, ConfiguracaoCnab configCnab) throws IOException;

    void resetCounter() ;

    void buildHeaderFile(RemessaCnabCustodiaCheque remessa, ConfiguracaoCnab configCnab) throws IOException;

    void buildHeaderPackage(RemessaCnabCustodiaCheque remessa, ConfiguracaoCnab configCnab) throws IOException;

    void buildDetail(RemessaCnabCustodiaCheque remessa, ConfiguracaoCnab configCnab) throws IOException ;

    void buildTrailerPackage(ConfiguracaoCnab configCnab) throws IOException;

    void buildTrailerFile(ConfiguracaoCnab configCnab) throws IOException ;

    void validationBeforePrint() throws FileNotFoundException, IOException;

    File getFile() throws IOException;

}
