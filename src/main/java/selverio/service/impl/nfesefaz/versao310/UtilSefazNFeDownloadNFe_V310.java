/*
 * Asks a national download service for the full XML of one NFe by access key and returns the
 * response envelope. eventosNFe builds a TDownloadNFe, picks a fixed endpoint by environment,
 * sends it, formats the status text and stores retNFe as the auxiliar. Any status other than 139
 * is raised as an NFeException. That exception, like any other, goes to trataExcecoesNFe, and the
 * method returns null.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.List;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.tools.ClearUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.model.TDownloadNFe;
import nfe.versao310.services.NFeDownloadNFe;

import org.apache.log4j.Logger;

class UtilSefazNFeDownloadNFe_V310{
	
	private static Logger logger = Logger.getLogger(UtilSefazNFeDownloadNFe_V310.class);
	
	public static final String VERSAO = "1.00";
	
	
	public NFeDownloadNFe.EncapsuledMessageRec eventosNFe(List<ConfConexaoNFeUF> confConexaoCTeUf,
			NFeConstTipoAmbiente tmAmb, int uf, String versao, String chaveNFe, String cnpj) throws NFeException {
		try{
			NFeDownloadNFe.EncapsuledMessageRec e = new NFeDownloadNFe().prepareMessage(
					this.getTDownloadNFe(chaveNFe, cnpj, versao, tmAmb.shortValue()), this.getURL(confConexaoCTeUf, tmAmb), uf);
			
			new NFeDownloadNFe().downloadNFe(e);
			
			
			String msg = "Resultado do Processamento:\n";
			msg += "\nStatus: " + e.getToReceive().getCStat();
			msg += "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();
			msg += "\nMotivo: " + e.getToReceive().getXMotivo();
			e.setMsgProcesada(msg);
			// retNFe is set as the auxiliar before the status check, but on failure the envelope
			// is not returned.
			e.setAuxiliar(e.getToReceive().getRetNFe());
			
			if(new Short(e.getToReceive().getCStat()) != 139){
				throw new NFeException("Não foi possível realizar o download do XML da NFe." + e.getToReceive().getXMotivo());
			}
			return e;
		}catch(Exception ex){
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}
	
	/**
	 * Environment code 2 selects the homologation endpoint; any other value selects production.
	 * The configuration list is not read.
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb)throws NFeException{
		String url = null;
		
		if(tmAmb.shortValue() == 2){
			url = "https://hom.nfe.fazenda.gov.br/NfeDownloadNF/NfeDownloadNF.asmx";
		}else{
			url = "https://www.nfe.fazenda.gov.br/NfeDownloadNF/NfeDownloadNF.asmx";
		}
		if(url != null && url.trim().length() > 0){
			return url;
		}else{
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		}
	}
	
	/**
	 * Requests exactly one key and sends the CNPJ after refinement, with the body version fixed to
	 * VERSAO.
	 */
	private TDownloadNFe getTDownloadNFe(String chave, String cnpj, String versao, Short tpAmb){
		TDownloadNFe t = new TDownloadNFe();
		t.setVersao(VERSAO);
		t.setCNPJ(this.refina(cnpj));
		t.setTpAmb(String.valueOf(tpAmb.shortValue()));
		t.setXServ("DOWNLOAD NFE");
		t.getChNFe().add(chave);
		
		return t;
	}
	
	private String refina(String valor){
		return ClearUtil.refina(valor);
	}
	
}
