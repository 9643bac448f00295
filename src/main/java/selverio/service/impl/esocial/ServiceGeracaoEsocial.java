/*
 * Gathers the inputs of an eSocial employer-information (S-1000) event from the request context
 * and returns the XML that SpedEsocialS1000 builds from them. Each call creates a new builder, so
 * nothing is kept between requests.
 */
package selverio.service.impl.esocial;

import java.io.IOException;
import java.util.Date;

import javax.xml.bind.JAXBException;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.IdentificacaoAmbienteEsocial;
import selverio.model.vo.OpcoesESocial;
import selverio.model.vo.ProcessoEmissaoEventoEsocial;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.esocial.utility.SpedEsocialS1000;

import org.jdom2.JDOMException;

public class ServiceGeracaoEsocial extends CoreService {
	
	
	/**
	 * The value matches the name of the method below.
	 */
	public static final String GERAR_ARQUIVO_S_1O0_E_SOCIAL = "gerarArquivoS100ESocial";

	public String gerarArquivoS100ESocial(CoreRequestContext coreRequestContext) throws ExceptionService, 
	JAXBException, JDOMException, IOException {

		// Each attribute is cast to its expected type. One of another type throws
		// ClassCastException, and an absent one arrives as null.
		Date dataMov = (Date) coreRequestContext.getAttribute("dataMovimentacao");
		OpcoesESocial opcoesESocial = (OpcoesESocial) coreRequestContext.getAttribute("opcoesESocial");
		EmpresaRh empresaRh = (EmpresaRh) coreRequestContext.getAttribute("empresaRh");
		IdentificacaoAmbienteEsocial id = (IdentificacaoAmbienteEsocial) coreRequestContext.getAttribute("id");
		ProcessoEmissaoEventoEsocial proc = (ProcessoEmissaoEventoEsocial) coreRequestContext.getAttribute("proc");
		return new SpedEsocialS1000().S1000(opcoesESocial, empresaRh, id, proc,dataMov);
	}
}
