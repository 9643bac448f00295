/*
 * Declares the calls that write a collection remittance file from a RemessaCnabCobranca.
 * createFile matches the other remittance contracts, but every header, detail and trailer method
 * here also takes the layout code.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

import selverio.model.vo.ConfiguracaoCnab;
import selverio.model.vo.RemessaCnabCobranca;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface RemessaRecebimentoCnabInterface {

    void createFile(File file, String codigoLayout, Long idEmpresa, ConfiguracaoCnab configCnab) throws IOException;

    void resetCounter() ;

    void buildHeaderFile(RemessaCnabCobranca remessa, ConfiguracaoCnab configCnab, String codigoLayout) throws IOException;

    void buildHeaderPackage(RemessaCnabCobranca remessa, ConfiguracaoCnab configCnab, String codigoLayout) throws IOException;

    /**
     * This is the only build method here with an extra Short operacao argument beside the
     * remittance.
     */
    void buildDetail(RemessaCnabCobranca remessa, Short operacao, ConfiguracaoCnab configCnab, String codigoLayout) throws IOException ;

    void buildTrailerPackage(ConfiguracaoCnab configCnab, String codigoLayout) throws IOException;

    void buildTrailerFile(ConfiguracaoCnab configCnab, String codigoLayout) throws IOException ;

    void validationBeforePrint() throws FileNotFoundException, IOException;

    File getFile() throws IOException;

}
