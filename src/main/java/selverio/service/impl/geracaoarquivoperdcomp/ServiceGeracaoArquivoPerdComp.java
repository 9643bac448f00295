/*
 * Service entry for writing a PerdComp file: each call builds a new PerdCompWritter and hands it
 * the whole request context, so no writer state survives between calls.
 */
package selverio.service.impl.geracaoarquivoperdcomp;

import java.io.IOException;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.geracaoarquivoperdcomp.versao001.PerdCompWritter;

public class ServiceGeracaoArquivoPerdComp extends CoreService{
	
	public static final String GERAR_ARQUIVO_PERDCOMP = "gerarArquivoPerdComp";
	
	public void gerarArquivoPerdComp(CoreRequestContext r) throws IOException{
		new PerdCompWritter().gerarArquivoPerdComp(r);
	}

}
