/*
 * Reads a start date, an end date and an Empresa from the request context and returns the text
 * UtilGeracaoArqIMASICCA builds for that period, letting its ServiceFieldError reach the caller.
 */
package selverio.service.impl.servicegeracaoarqimasicca;

import selverio.model.vo.Empresa;

import java.util.Date;

import selverio.exceptions.ServiceFieldError;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGeracaoArqIMASICCA extends CoreService{
	
	/**
	 * Holds this service method's name as a string.
	 */
	public static final String GERAR_ARQUIVO_IMA_SICCA = "gerarArquivoImaSICCA";
	
	public Object gerarArquivoImaSICCA(CoreRequestContext context) throws ServiceFieldError{
		Date dataInicial = (Date)context.getAttribute("dataInicial");
		Date dataFinal= (Date)context.getAttribute("dataFinal");
		Empresa empresa= (Empresa)context.getAttribute("empresa");
		UtilGeracaoArqIMASICCA util = new UtilGeracaoArqIMASICCA();
		return util.gerarArquivoImaSICCA(dataInicial, dataFinal, empresa);		
	}

}
