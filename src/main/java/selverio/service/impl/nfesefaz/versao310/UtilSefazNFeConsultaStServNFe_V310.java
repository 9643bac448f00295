/*
 * Checks the availability of the web service by building a status request, resolving the endpoint
 * from the per-UF connection list by emission type and environment, sending it, and storing a
 * readable summary in the returned message. Errors are logged and passed to AuxProcessaDados_V310
 * for handling.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.List;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.TipoEmissaoNFe;

import nfe.exception.NFeException;
import nfe.versao310.model.TConsStatServ;
import nfe.versao310.services.NFeConsultaStatusServ;

import org.apache.log4j.Logger;

class UtilSefazNFeConsultaStServNFe_V310 {

	private static Logger logger = Logger.getLogger(UtilSefazNFeConsultaStServNFe_V310.class);


	/**
	 * A null tmAmb fails while building the request, before anything is sent, and goes to the
	 * catch block like any other error. The method returns null only if trataExcecoesNFe returns
	 * without throwing.
	 */
	NFeConsultaStatusServ.EncapsuledMessageRec verificarStatusServico(List<ConfConexaoNFeUF> confConexaoNFeUf, Short tmAmb, 
			int codUf, String versao, TipoEmissaoNFe p) throws NFeException {
		try{
			TConsStatServ t = getTConsStatServ(versao, tmAmb, codUf);

			NFeConsultaStatusServ.EncapsuledMessageRec tRet = new NFeConsultaStatusServ().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, p), codUf);

			NFeConsultaStatusServ nfeCo = new NFeConsultaStatusServ();
			nfeCo.consultaStatusServico(tRet);

			String st = "";
			st+= "Resultado da consulta de status servico:";
			st+= "\nStatus: " + tRet.getToReceive().getCStat();
			st+= "\nUF: " + tRet.getToReceive().getCUF();
			st+= "\nTipo Ambiente: " + tRet.getToReceive().getTpAmb();
			st+= "\nMotivo: " + tRet.getToReceive().getXMotivo();

			// The observation line is added only when the reply carries xObs.
			if(tRet.getToReceive().getXObs() != null){
				st+= "\nObservação: " + tRet.getToReceive().getXObs();
			}

			tRet.setMsgProcessada(st);

			return tRet;
		}catch(Exception ex){
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}		

	}

	/**
	 * Here, unlike the invoice query, the caller's versao and the UF code go into the request.
	 */
	private TConsStatServ getTConsStatServ(String versao, Short tmAmb, int codUf) {
		TConsStatServ t = new TConsStatServ();
		t.setTpAmb(String.valueOf(tmAmb.shortValue()));
		t.setVersao(versao);
		t.setCUF(String.valueOf(codUf));
		t.setXServ("STATUS");
		return t;
	}

	private String getURL(List<ConfConexaoNFeUF> confConexaoNFeUf, Short tmAmb, TipoEmissaoNFe tipoEmissao) throws NFeException {

		String url = null;

		// Lookup rule: codes 2, 4 and 5 fold to 1, and the first entry with that code wins.
		// Environment 2 takes its status Hom URL and other values its Prod URL. Example: type 4 in
		// environment 1 returns the production status URL of the first entry with code 1. A blank
		// URL or no match throws NFeException.
		short codEmissaoNFe = tipoEmissao.getCodigo();
		
		// Tipos de emissao 2, 4 e 5 usam as URLs do tipo 1.
		if(codEmissaoNFe == 2 || codEmissaoNFe == 5
				|| codEmissaoNFe == 4)
			codEmissaoNFe = 1;
		
		for(ConfConexaoNFeUF c : confConexaoNFeUf){

			if(c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe){
				if(tmAmb.shortValue() == 2){
					url = c.getUrlNFeStatServHom();
				}else{
					url = c.getUrlNFeStatServProd();
				}
				break;
				
			}

		}
		if(url == null || url.trim().length() <= 0)
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");

		return url;
	}
}
