/*
 * Exposes FCI file export as a service call. It takes the FichaConteudoImportacao and the target
 * File from the request attributes "fci" and "file" and hands both to a new FCIWritter001, which
 * writes the whole file.
 */
package selverio.service.impl.fichaconteudoimportacaofci;

import selverio.model.vo.FichaConteudoImportacao;

import java.io.File;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.fichaconteudoimportacaofci.exceptions.FCIWritterException;
import selverio.service.impl.fichaconteudoimportacaofci.versao103.FCIWritter001;

public class ServiceFichaConteudoImportacao extends CoreService {

    public static final String EXPORTAR_ARQUIVO_FCI = "exportarArquivoFCI";

    public void exportarArquivoFCI(CoreRequestContext request) throws FCIWritterException, ExceptionDatabase, ExceptionService {
        FichaConteudoImportacao vo = (FichaConteudoImportacao) request.getAttribute("fci");
        File f = (File) request.getAttribute("file");

        // A fresh writer is created on each call, so its register counters start at zero for every
        // export.
        new FCIWritter001().fciWritter(vo, f);
    }
}
