/*
 * Reads the "arquivoNIS" and "file" attributes from the request context and has a new
 * ArquivoNISWritter generate the NIS file from them; the constant matches the method's name.
 */
package selverio.service.impl.arquivonis;

import selverio.model.vo.ArquivoNIS;

import java.io.File;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceArquivoNIS extends CoreService {

    public static final String GERAR_ARQUIVO_NIS = "gerarArquivoNIS";

    public void gerarArquivoNIS(CoreRequestContext request) throws ExceptionService {
        ArquivoNIS arquivoNIS = (ArquivoNIS) request.getAttribute("arquivoNIS");
        File file = (File) request.getAttribute("file");
        ArquivoNISWritter arquivoNISYTeste = new ArquivoNISWritter();
        arquivoNISYTeste.gerarArquivoNIS(arquivoNIS, file);
    }
}
