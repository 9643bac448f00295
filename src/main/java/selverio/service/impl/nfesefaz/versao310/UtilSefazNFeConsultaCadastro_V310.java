/*
 * Sends a CONS-CAD consultation request through NFeConsultaCadastro for one taxpayer and returns
 * the exchanged message with a readable summary attached. consultaCadastro first loads the state's
 * connection settings for the given version. It then builds the request from the state, state
 * registration and CPF/CNPJ, picks the endpoint by emission type and environment, and sends it.
 * Any failure is logged and handed to AuxProcessaDados_V310.trataExcecoesNFe.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.model.TConsCad;
import nfe.versao310.model.TUfCons;
import nfe.versao310.services.NFeConsultaCadastro;

import org.apache.log4j.Logger;

class UtilSefazNFeConsultaCadastro_V310 {
	
	private static Logger logger = Logger.getLogger(UtilSefazNFeConsultaCadastro_V310.class);
	
	/**
	 * The summary holds cStat, cUF and xMotivo of the returned infCons and is stored with
	 * setMsgProcessada, so callers get both the reply and the text. If trataExcecoesNFe returns
	 * instead of throwing, the result is null.
	 */
	NFeConsultaCadastro.EncapsuledMessageRec consultaCadastro(NFeConstTipoAmbiente tmAmb, int codUf, String versao, String cpfCnpj, String inscEst, UnidadeFederativa uf, TipoEmissaoNFe tp) throws NFeException {
		try {
			List confConexaoNFeUf = getConfConexaoNFe(uf, versao);
			TConsCad t = getTConsultaCadastro(uf, inscEst, cpfCnpj);
			// The state code sent with the message is taken from uf.getCodIbge().
			NFeConsultaCadastro.EncapsuledMessageRec e = new NFeConsultaCadastro().prepareMessage(t, getURL(confConexaoNFeUf, tmAmb, tp), new Integer(uf.getCodIbge()));
			// A second NFeConsultaCadastro instance sends e, and the reply is read back from
			// e.getToReceive(), so the prepared message carries both directions.
			new NFeConsultaCadastro().consultaCadastro(e);
			String ret = new String();
			ret = ret + "Resultado da Consulta:";
			ret = ret + "\nStatus: " + e.getToReceive().getInfCons().getCStat();
			ret = ret + "\nSUF: " + e.getToReceive().getInfCons().getCUF();
			ret = ret + "\nMotivo: " + e.getToReceive().getInfCons().getXMotivo();
			e.setMsgProcessada(ret);
			return e;
		} catch(Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}
	
	private static List<ConfConexaoNFeUF> getConfConexaoNFe(UnidadeFederativa unidadeFederativa, String versao) throws NFeException {
		try {
			// The service operation getConfConexaoNFeUFTPAmb is called with the uf and versaoNFe
			// attributes. A null or empty list means no URL is configured for the state and stops
			// the query with an NFeException.
			List l = (List) CoreServiceFactory.getServiceConfConexaoNFeUF().execute(CoreRequestContext.newInstance().setAttribute("uf", unidadeFederativa).setAttribute("versaoNFe", versao), "getConfConexaoNFeUFTPAmb");
			if(l == null || l.isEmpty()) {
				throw new NFeException("Nenhum URL de conexão cadastrada para a UF "+unidadeFederativa.getDescricao()+". Entre em contato com o suporte técnico.");
			}
			return l;
		} catch(ExceptionService ex) {
			ex.printStackTrace();
			logger.error(ex.getClass(), ex);
			// Service errors are logged and replaced by an NFeException that carries only a
			// generic message.
			throw new NFeException("Erro ao pesquisar as URL\'s de conexão.");
		}
	}
	
	/**
	 * Picks the consultation URL from the first configuration whose emission type matches.
	 * Example: emission type 5 in environment 2 is remapped to type 1, so the homologation URL of
	 * the first type-1 entry is returned; environment 1 would take its production URL.
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissaoNFe) throws NFeException {
		String url = null;
		short codEmissaoNFe = tipoEmissaoNFe.getCodigo();
		// Tipos de emissão 2, 5 e 4 usam as URLs do tipo 1
		if(codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
			codEmissaoNFe = 1;
		}
		for(ConfConexaoNFeUF c : confConexaoNfeUf) {
			if(c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe) {
				if(tmAmb.shortValue() == 2) {
					url = c.getUrlNFeConsCadHom();
				} else {
					url = c.getUrlNFeConsCadProd();
				}
				break;
			}
		}
		// Both a missing match and a blank URL on the matching entry end here with an
		// NFeException.
		if(url == null || url.trim().length() <= 0) {
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		}
		return url;
	}
	
	private TConsCad getTConsultaCadastro(UnidadeFederativa uf, String inscEst, String cpfCnpj) {
		TConsCad t = new TConsCad();
		nfe.versao310.model.TConsCad.InfCons inf = new nfe.versao310.model.TConsCad.InfCons();
		// State registration is sent only when non-blank, and the refined value is the one stored.
		if(inscEst != null && inscEst.trim().length() > 0)
			inf.setIE(refina(inscEst));
		inf.setUF(TUfCons.valueOf(uf.getSigla()));
		// The length of the refined document picks the tag: a value longer than 11 characters,
		// such as 14, is sent as CNPJ, otherwise, such as 11, as CPF; a blank value sets neither.
		String aux = refina(cpfCnpj);
		if(aux != null && aux.trim().length() > 0)
			if(aux.length() > 11)
				inf.setCNPJ(aux);
			else
				inf.setCPF(aux);
		inf.setXServ("CONS-CAD");
		t.setInfCons(inf);
		// The schema version comes from the NFeConsultaCadastro constant, while the versao
		// argument only selects the connection settings.
		t.setVersao(NFeConsultaCadastro.VERSAO);
		return t;
	}
	
	private String refina(String texto) {
		return ClearUtil.refina(texto);
	}
}
