/*
 * Sends a request to void ("inutilizar") a range of NFe numbers and records the outcome.
 * inutilizaNumeracaoNFe saves the request record first, builds the TInutNFe message with
 * getTinuNFe, picks the endpoint with getURL, and sends the message. saveInutilizacao then copies
 * the reply fields and the raw XML onto the same record and saves it again. Any exception is
 * logged and passed to AuxProcessaDados_V310.trataExcecoesNFe, and null is returned if that
 * handler does not throw.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.model.TInutNFe;
import nfe.versao310.services.NFeInutilizacao;

import org.apache.log4j.Logger;

/**
 * Inutilizacao de NFe
  */
public class UtilSefazNFeInutilizaNFe_V310 {
	
	private static Logger logger = Logger.getLogger(UtilSefazNFeLoteFatNFe_V310.class);
	
	NFeInutilizacao.EncapsuledMessageRec inutilizaNumeracaoNFe(List <ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb,int uf, String versao, InutilizacaoNumeracaoNFe vo) throws NFeException{
		try {
			// Saves before anything is sent, and the instance returned by saveOrUpdate replaces vo
			// for every later step.
			vo = (InutilizacaoNumeracaoNFe) CoreDAOFactory.getInstance().getDAOInutilizacaoNumeracaoNFe().saveOrUpdate(vo);
			String url = getURL(confConexaoNFeUf,tmAmb,vo.getTipoEmissaoNFe());
			
			// getTinuNFe runs here, so vo's chaveID is set in memory but is only persisted by
			// saveInutilizacao after the reply.
			NFeInutilizacao.EncapsuledMessageRec e  = new NFeInutilizacao().prepareMessage(getTinuNFe(vo, tmAmb), url, uf);
			// A second NFeInutilizacao instance sends the envelope prepared by the first, and the
			// reply is read back from e in the following lines.
			new NFeInutilizacao().inutilizacaoNFe(e);
			// The auxiliar slot carries the record as saved after the reply.
			e.setAuxiliar(saveInutilizacao(e,vo));
			
			// A readable summary built from the reply's infInut, ending with the rejection or
			// acceptance reason.
			String st = "Resultado da Inutilização:";
			st = st + "\nStatus: "+ e.getToReceive().getInfInut().getCStat();
			st = st + "\nUF: "+ e.getToReceive().getInfInut().getCUF();
			st = st + "\nModelo: "+ e.getToReceive().getInfInut().getMod();
			st = st + "\nNr. Inicial: "+ e.getToReceive().getInfInut().getNNFIni();
			st = st + "\nNr. Final: "+ e.getToReceive().getInfInut().getNNFFin();
			st = st + "\nTipo de Ambiente(1- Producao,2- Homologacao): "+ e.getToReceive().getInfInut().getTpAmb();
			st = st + "\nMotivo: "+ e.getToReceive().getInfInut().getXMotivo();
			e.setMsgProcessada(st);
			return e;
		} catch (Exception ex){
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}		
	
	/**
	 * Takes the first configuration whose emission type equals the record's and stops there.
	 * Environment value 2 selects the homologation URL and any other value the production URL. An
	 * empty list, no match, or a blank URL all end in NFeException.
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoNFeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao) throws NFeException {
		String url = null;
		for ( ConfConexaoNFeUF c:confConexaoNFeUf){
			if (c.getTipoEmissaoNFe().equals(tipoEmissao)){
				if (tmAmb.shortValue().shortValue()== 2){
					url =c.getUrlNFeInutilHom();
				} else {
					url =c.getUrlNFeInutilProd();
				}
				break;
			}
		}

		// A URL of only spaces counts as missing.
		if (url==null || url.trim().length() <= 0){
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		}
		return url;
	}	
	
	private TInutNFe getTinuNFe(InutilizacaoNumeracaoNFe vo, NFeConstTipoAmbiente tpAmb){
		TInutNFe t = new TInutNFe();
		t.setVersao("3.10");
		TInutNFe.InfInut i = new TInutNFe.InfInut(); 
		// The year is the two-digit form of the record's period, and the Id below uses the same
		// value.
		i.setAno(DateUtil.dateToStr(vo.getPeriodo(),"yy"));
		i.setCNPJ(ClearUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		i.setCUF(vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
		i.setMod(vo.getModeloDocFiscal().getCodigo());
		i.setNNFIni(ClearUtil.refina(vo.getNumeroInicial().toString()));
		i.setNNFFin(ClearUtil.refina(vo.getNumeroFinal().toString()));
		i.setSerie(vo.getSerie().toString());
		i.setTpAmb(String.valueOf(tpAmb.shortValue()));
		i.setXJust(vo.getJustificativa());		
		i.setXServ("INUTILIZAR");
		t.setInfInut(i);
		// Id: UF + ano + CNPJ + modelo + serie + numero inicial + numero final
		StringBuilder sb = new StringBuilder();
		sb.append(vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
		sb.append(DateUtil.dateToStr(vo.getPeriodo(),"yy"));
		sb.append(ClearUtil.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		sb.append(vo.getModeloDocFiscal().getCodigo());
		sb.append(StringUtil.completaZeros(vo.getSerie(), 3, true));
		sb.append(StringUtil.completaZeros(ClearUtil.refina(vo.getNumeroInicial().toString()), 9, true));
		sb.append(StringUtil.completaZeros(ClearUtil.refina(vo.getNumeroFinal().toString()), 9, true));
		i.setId("ID" + sb.toString());
		// The Id is copied to the record so it is stored with the reply in saveInutilizacao.
		vo.setChaveID(i.getId());
		return t;
	}
	
	/**
	 * Marks the record as sent (1) and copies reason, protocol and status from the reply. Both XML
	 * strings are stored as bytes in the platform default charset, because getBytes() is called
	 * with no argument. Returns what saveOrUpdate returns.
	 */
	private Object saveInutilizacao(NFeInutilizacao.EncapsuledMessageRec e, InutilizacaoNumeracaoNFe vo) throws ExceptionDatabase {
		vo.setEnviado((short)1);
		vo.setMotivo(e.getToReceive().getInfInut().getXMotivo());
		vo.setNumProtocolo(e.getToReceive().getInfInut().getNProt());
		vo.setStatus(e.getToReceive().getInfInut().getCStat());
		vo.setConteudoInutilizacao(e.getXmlReceive().getBytes());
		vo.setConteudoEnviado(e.getXmlSend().getBytes());
		return CoreDAOFactory.getInstance().getDAOInutilizacaoNumeracaoNFe().saveOrUpdate(vo);
	}	
	
	
}
