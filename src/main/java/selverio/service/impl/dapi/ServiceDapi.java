/*
 * Service operation that reads an ArquivoDAPI and a target directory File from the request. A new
 * ArquivoDapiWritter, whose period fields belong to that instance, then writes the DAPI file
 * there.
 */
package selverio.service.impl.dapi;

import java.io.File;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ArquivoDAPI;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceDapi extends CoreService {

	public static final String GERAR_ARQUIVO_DAPI = "gerarArquivoDapi";

	public void gerarArquivoDapi(CoreRequestContext request) throws ExceptionService {
		ArquivoDAPI arquivoDapi	= (ArquivoDAPI) request.getAttribute("arquivoDapi");
		File file = (File) request.getAttribute("file");		
		
		new ArquivoDapiWritter().gerarArquivoDapi(arquivoDapi, file);
		
	}

}
