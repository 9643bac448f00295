/*
 * Exposes operations on a SpedPisCofins value as methods that each take a CoreRequestContext and
 * read their inputs from its attributes, chiefly the value stored under "spedPisCofins". The three
 * generation methods differ only in which writer class receives the value and the target File, and
 * the 006 method also forwards a Boolean flag. Deletion goes to the DAO obtained from
 * CoreDAOFactory, and validation is delegated to UtilSpedPisCofins.
 */
package selverio.service.impl.spedpiscofins;

import selverio.model.vo.SpedPisCofins;

import java.io.File;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsStructureException;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsWritterException;
import selverio.service.impl.spedpiscofins.versao.SpedPisCofinsWritter;
import selverio.service.impl.spedpiscofins.versao003.SpedPisCofinsWritter003_1;
import selverio.service.impl.spedpiscofins.versao006.SpedPisCofinsWritter006;

public class ServiceSpedPisCofins extends CoreService {

    /**
     * The value of each constant is the name of one public method of this class.
     */
    public static final String GERAR_SPED_PIS_COFINS_002 = "gerarSpedPisCofins002";
    public static final String GERAR_SPED_PIS_COFINS_003 = "gerarSpedPisCofins003";
    public static final String GERAR_SPED_PIS_COFINS_006 = "gerarSpedPisCofins006";
    public static final String DELETAR_SPED_PIS_COFINS = "deletarSpedPisCofis";
    public static final String VALIDAR_DOCUMENTOS_FISCAIS_STATUS_FINAL = "validarDocumentosFiscaisStatusFinal";

    /**
     * Writes the value to the given File with SpedPisCofinsWritter. The result is always true,
     * because any failure leaves by one of the declared exceptions rather than by a false return.
     */
    public Object gerarSpedPisCofins002(CoreRequestContext request) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
        SpedPisCofins vo = (SpedPisCofins) request.getAttribute("spedPisCofins");
        File file = (File) request.getAttribute("file");
        new SpedPisCofinsWritter().spedPisCofinsWritter(vo, file);
        return true;
    }

    public Object gerarSpedPisCofins003(CoreRequestContext request) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
        SpedPisCofins vo = (SpedPisCofins) request.getAttribute("spedPisCofins");
        File file = (File) request.getAttribute("file");
        new SpedPisCofinsWritter003_1().spedPisCofinsWritter(vo, file);
        return true;
    }

    public Object gerarSpedPisCofins006(CoreRequestContext request) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
        SpedPisCofins vo = (SpedPisCofins) request.getAttribute("spedPisCofins");
        File file = (File) request.getAttribute("file");
        // Read next to the value and the file, and only this version's writer receives it.
        Boolean novaVersaoArquivo = (Boolean) request.getAttribute("novaVersaoArquivo");
        new SpedPisCofinsWritter006().spedPisCofinsWritter(vo, file, novaVersaoArquivo);
        return true;
    }

    /**
     * Returns nothing, and a database failure reaches the caller as ExceptionDatabase from the DAO
     * call.
     */
    public void deletarSpedPisCofis(CoreRequestContext request) throws ExceptionDatabase {
        SpedPisCofins vo = (SpedPisCofins) request.getAttribute("spedPisCofins");
        CoreDAOFactory.getInstance().getDAOSpedPisCofins().deletarSpedPisCofins(vo);
    }

    /**
     * True only when none of the three document kinds checked by UtilSpedPisCofins has a document
     * in the period whose status is outside its fixed set.
     */
    public Boolean validarDocumentosFiscaisStatusFinal(final CoreRequestContext request) {
        SpedPisCofins vo = (SpedPisCofins) request.getAttribute("spedPisCofins");
        return new UtilSpedPisCofins().isStatusFinalDocumentos(vo);
    }

}
