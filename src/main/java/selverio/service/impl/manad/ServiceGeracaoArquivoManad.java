/*
 * Takes the output File, the GeracaoArquivoManad settings and the EmpresaRh from the request and
 * has a new UtilGeracaoArquivoManad generate the file from them.
 */
package selverio.service.impl.manad;

import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GeracaoArquivoManad;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service responsável pelo GeracaoArquivoManad.
 *
 */
public class ServiceGeracaoArquivoManad extends CoreService {

    public static final String GERACAO_ARQUIVO_MANAD = "geracaoArquivoManad";

    public void geracaoArquivoManad(CoreRequestContext request) throws IOException, ExceptionService {
        File file = (File) request.getAttribute("file");
        GeracaoArquivoManad vo = (GeracaoArquivoManad) request.getAttribute("vo");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        // Creates a fresh helper for each call, so no helper state carries over between
        // generations. IOException passes straight to the caller.
        new UtilGeracaoArquivoManad().gerarArquivoManad(vo, file, empresaRh);
    }

}
