/*
 * Queries a document distribution web service for fiscal documents addressed to a company and
 * records what comes back against one ConsultaNFeDest. consultaNFeDest loads the company's stored
 * last NSU into that object, builds a DistDFeInt request from it, picks the endpoint, sends it,
 * then hands the response to processConsulta. processConsulta copies the status fields and unpacks
 * each compressed docZip by its schema name into authorization, event or transport records
 * attached to the same ConsultaNFeDest, which is then saved. Full documents are also written to
 * the XML store when their key is not there yet. Listed exceptions go to
 * AuxProcessaDados_V310.trataExcecoesNFe and the method returns null.
 */
package selverio.service.impl.nfesefaz.versao310;

import contatocore.util.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.ConsultaNFeDestNFe;
import selverio.model.vo.ConsultaNFeDestNFeAut;
import selverio.model.vo.ConsultaNFeDestNFeEventos;
import selverio.model.vo.ConsultaNFeDestTransportes;
import selverio.model.vo.SituacaoDocumento;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao310.model.DistDFeInt;
import nfe.versao310.model.ResEvento;
import nfe.versao310.model.ResNFe;
import nfe.versao310.model.RetDistDFeInt;
import nfe.versao310.services.NFeDistribuicaoDFe;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

import utilities.MarshallerUtil;

import xmlstore.exceptions.XMLStoreException;
import xmlstore.service.XMLStoreService;
import xmlstore.vo.XMLNFeCTe;

public class UtilSefazNFeDistribuicaoDFeDestNFe_V310{
	
	private static Logger logger = Logger.getLogger(UtilSefazNFeDistribuicaoDFeDestNFe_V310.class);

	
	/**
	 * Needs vo with empresa, pessoa, complemento and CNPJ filled in. On success the returned
	 * envelope carries the formatted result text and, as its auxiliar, the object returned by
	 * saveOrUpdate.
	 */
	public NFeDistribuicaoDFe.EncapsuledMessageRec consultaNFeDest(
			List<ConfConexaoNFeUF> confConexaoCTeUf,
			NFeConstTipoAmbiente tmAmb, int uf, String versao, ConsultaNFeDest vo) throws NFeException {
		try{
			// Must run before getTConsultaDest, which reads ultNSUConsulta to fill the request's
			// ultNSU.
			setUltimoNSU(vo);
			DistDFeInt d = getTConsultaDest(vo, versao, tmAmb.shortValue(), uf);
			NFeDistribuicaoDFe.EncapsuledMessageRec e = new NFeDistribuicaoDFe().prepareMessage(d, getURL(tmAmb, confConexaoCTeUf), uf);
			// Matches the fixed "1.00" version that getTConsultaDest puts on the request body.
			e.setVersao("1.00");
			new NFeDistribuicaoDFe().recepcaoConsultaDest(e);
			// processConsulta reads the ConsultaNFeDest back from the auxiliar slot, so it has to
			// be set before that call.
			e.setAuxiliar(vo);
			this.processConsulta(e);
			// Replaces the auxiliar with the instance returned by saveOrUpdate, so callers get the
			// persisted object, not the one passed in.
			e.setAuxiliar(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().saveOrUpdate(vo));
			String msg = "Resultado do Processamento:\n";
			msg += "\nStatus: " + e.getToReceive().getCStat();
			msg += "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();
			msg += "\nMotivo: " + e.getToReceive().getXMotivo();
			e.setMsgProcesada(msg);
			return e;
		}catch (MalformedURLException | JAXBException | ExceptionDatabase | ExceptionService | NFeException | NFeValidateException ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}
	
	/**
	 * Takes the first entry whose emission type code equals 4 and stops there, even if that
	 * entry's URL is blank. Environment code 2 picks the homologation URL; any other value picks
	 * production. A blank or missing URL, or no matching entry, raises NFeException.
	 */
	private String getURL(NFeConstTipoAmbiente tmAmb, List<ConfConexaoNFeUF> confConexaoNFeUf)throws NFeException{
		String url = null;
		short codEmissaoNFe = 4;
		
		for(ConfConexaoNFeUF c : confConexaoNFeUf){
			if(c.getTipoEmissaoNFe().getCodigo().shortValue() == codEmissaoNFe){
				if(tmAmb.shortValue() == 2){
					url = c.getUrlNFeDistribuicaoHom();
				}else{
					url = c.getUrlNFeDistribuicaoProd();
				}
				break;
			}
		}
		
		if(url != null && url.trim().length() > 0){
			return url;
		}else{
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		}
	}
	
	/**
	 * The CNPJ/CPF choice depends only on the length of the refined document: 14 characters sets
	 * CNPJ, 11 sets CPF, and any other length sets neither.
	 */
	private DistDFeInt getTConsultaDest(ConsultaNFeDest vo, String versao, Short tpAmb, Integer uf){		
		String cnpjCpf = this.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()); 		
		DistDFeInt t = new DistDFeInt();
		t.setVersao("1.00");
		t.setTpAmb(String.valueOf(tpAmb.shortValue()));
		t.setCUFAutor(uf.toString());
			
		if(cnpjCpf != null && cnpjCpf.trim().length() == 14){
			t.setCNPJ(cnpjCpf);
		}else if (cnpjCpf != null && cnpjCpf.trim().length() == 11){
			t.setCPF(cnpjCpf);
		}
		DistDFeInt.DistNSU d = new DistDFeInt.DistNSU();
		
		// With no stored NSU the request falls back to fifteen zeros.
		if(vo.getUltNSUConsulta() != null && vo.getUltNSUConsulta().trim().length() > 0){
			d.setUltNSU(vo.getUltNSUConsulta());
		}else{			
			d.setUltNSU("000000000000000");
		}
		
		t.setDistNSU(d);
		
		return t;
	}
	
	private String refina(String valor){
		return ClearUtil.refina(valor);
	}
	
	/**
	 * Copies response time, status, reason and returned ultNSU into the ConsultaNFeDest, then
	 * turns each document in the lot into a child record on it.
	 */
	private void processConsulta(NFeDistribuicaoDFe.EncapsuledMessageRec e) throws ExceptionDatabase, ExceptionService{
		ConsultaNFeDest c = (ConsultaNFeDest) e.getAuxiliar();	
		c.setDataConsulta(e.getToReceive().getDhResp().toGregorianCalendar().getTime());
		// cStat arrives as a string; a non-numeric value throws NumberFormatException here, before
		// the document loop runs.
		c.setStatus(new Short(e.getToReceive().getCStat()));
		c.setMotivo(e.getToReceive().getXMotivo());
		c.setNumeroNSU(e.getToReceive().getUltNSU());
		RetDistDFeInt.LoteDistDFeInt lote = e.getToReceive().getLoteDistDFeInt();
		if(lote!=null){		
			// Each docZip is handled on its own: any exception, including the ExceptionService for
			// an unknown schema, is caught below and only its message is logged. A bad document is
			// skipped and the rest are still processed.
			for(RetDistDFeInt.LoteDistDFeInt.DocZip docZip: lote.getDocZip()){
				String result;
				try {
					result = ZipUtils.decompress(docZip.getValue());
					if(docZip.getSchema().equals("resNFe_v1.00.xsd")){
						ResNFe r = (ResNFe) MarshallerUtil.umarshall(result, ResNFe.class);
						c.getNfeAutorizadas().add(this.getNFeAutorizada(r, c, docZip.getNSU()));
					}else if(docZip.getSchema().equals("resEvento_v1.00.xsd")){
						ResEvento r = (ResEvento) MarshallerUtil.umarshall(result, ResEvento.class);
						c.getNfeEventos().add(this.getNFeEventos(r, c, docZip.getNSU())); 	
					}else if(docZip.getSchema().equals("procNFe_v3.10.xsd") || docZip.getSchema().equals("procNFe_v4.00.xsd")){
						c.getNfeTransportes().add(this.getNFeTransportadores(result, c));
					}else{
						throw new ExceptionService("Erro ainda não tratado. Entre em contato com o suporte técnico!");
					}						
				} catch (DecoderException ex) {
					logger.error(ex.getMessage());;
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
							
			}				
		}				
	}
	
	/**
	 * Builds a ConsultaNFeDestNFe from a summary and saves it at once. It uses the CNPJ when
	 * present, otherwise the CPF.
	 */
	private ConsultaNFeDestNFe createSave(ResNFe nfe, String nsu)throws ExceptionDatabase,ExceptionService{
		ConsultaNFeDestNFe aut = new ConsultaNFeDestNFe();
		
		if(nfe.getCNPJ() != null){
			aut.setCNPJCpf(nfe.getCNPJ());
		}else{
			aut.setCNPJCpf(nfe.getCPF());
		}
		aut.setChNFe(nfe.getChNFe());
		aut.setNrNota(CoreUtilityFactory.getUtilityNFe().getNumeroNFeChave(aut.getChNFe()));
		// Keeps the first ten characters, the yyyy-MM-dd part of an ISO date-time, and stores that
		// as a string.
		String data = nfe.getDhEmi().substring(0, 10);
		aut.setDataEmissao(data);
		// The digest arrives as bytes and is stored as a Base64 string.
		aut.setDigVal(Base64.encodeBase64String(nfe.getDigVal()));
		aut.setInscEst(nfe.getIE());
		aut.setNomeEmitente(nfe.getXNome());
		aut.setNsuDocFiscal(nsu);
		// cSitNFe "1" maps to situation code "00" and "2" to "04"; any other value leaves the
		// situation unset.
		if(nfe.getCSitNFe().equalsIgnoreCase("1")){
			aut.setSituacaoNFe(this.getSitAutorizada());
		}else if(nfe.getCSitNFe().equalsIgnoreCase("2")){
			aut.setSituacaoNFe(this.getSitDenegada());
		}
		// tpNF and vNF are parsed from strings, so non-numeric values throw, which the loop in
		// processConsulta catches.
		aut.setTipoOperacao(new Short(nfe.getTpNF()));
		aut.setValorNF(new Double(nfe.getVNF()));
		aut = (ConsultaNFeDestNFe) CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFe()
			.saveOrUpdate(aut);
		
		return aut;
	}
	
	/**
	 * Reuses the stored NFe row for this key, or creates and saves one. It reuses the existing
	 * authorization link for that row if there is one, or makes a new, unsaved one. Either way the
	 * link is re-pointed at the current ConsultaNFeDest.
	 */
	private ConsultaNFeDestNFeAut getNFeAutorizada(ResNFe nfe, ConsultaNFeDest c,  String nsu)throws ExceptionDatabase,ExceptionService{
		ConsultaNFeDestNFe aut = this.findConsultaNFe(nfe.getChNFe());
		if(aut == null){
			aut = this.createSave(nfe, nsu);
		}				
		ConsultaNFeDestNFeAut a = this.findConsultaNFeAut(aut);
		if(a == null){
			a = new ConsultaNFeDestNFeAut();
		}			
		a.setConsultaNFeDest(c);
		a.setConsultaNfeDestNFe(aut);							
		String dataAut = nfe.getDhRecbto();
		// Characters 0–10 give the date and 11–19 the time, skipping the 'T' and dropping any
		// offset. For example, yyyy-MM-ddTHH:mm:ss-03:00 becomes yyyy-MM-dd HH:mm:ss. A value
		// shorter than 19 characters throws.
		a.setDataAutorizacao(DateUtil.strToDate(dataAut.substring(0, 10) + " " + 
				dataAut.substring(11, 19), "yyyy-MM-dd HH:mm:ss"));
		return a;
	}
	
	private SituacaoDocumento getSitAutorizada()throws ExceptionDatabase,ExceptionService{
		return this.getSitDoc("00");
	}
	
	private SituacaoDocumento getSitDenegada()throws ExceptionDatabase,ExceptionService{
		return this.getSitDoc("04");
	}
	
	/**
	 * Looks up the SituacaoDocumento through the service by the "codigo" request attribute.
	 */
	private SituacaoDocumento getSitDoc(String codigo) throws ExceptionDatabase,ExceptionService{
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("codigo", codigo);
		return CoreServiceFactory.getServiceSituacaoDocumento().getSituacaoDocumento(cq);
	}
	
	private void setUltimoNSU(ConsultaNFeDest vo){		
		// Overwrites any ultNSUConsulta already on vo with the value the DAO returns for the
		// company.
		vo.setUltNSUConsulta(CoreDAOFactory.getInstance().getDAOConsultaNFeDest().getUltNSU(vo.getEmpresa()));
	}
	
	/**
	 * Always builds a new event record; it does not look up an existing one. Both date-times go
	 * through the same 19-character slicing as in getNFeAutorizada.
	 */
	private ConsultaNFeDestNFeEventos getNFeEventos(ResEvento r, ConsultaNFeDest c, String nsu){
		ConsultaNFeDestNFeEventos a = null;
		if(a == null){
			a = new ConsultaNFeDestNFeEventos();
		}						
		a.setConsultaNFeDest(c);
		a.setCpfCnpj(r.getCNPJ());
		String data = r.getDhEvento();
		a.setDataHoraEvento(DateUtil.strToDate(data.substring(0, 10) + " " + 
				data.substring(11, 19), "yyyy-MM-dd HH:mm:ss"));
		data = r.getDhRecbto();
		a.setDataHoraRecebimento(DateUtil.strToDate(data.substring(0, 10) + " " + 
				data.substring(11, 19), "yyyy-MM-dd HH:mm:ss"));
		a.setDescEvento(r.getXEvento());
		a.setChaveNFe(r.getChNFe());
		a.setNrProtocolo(r.getNProt());
		// Short.valueOf throws on a non-numeric or out-of-range sequence number.
		a.setNrSequencialEvento(Short.valueOf(r.getNSeqEvento()));
		a.setTipoEvento(r.getTpEvento());
		a.setNumeroNsu(nsu);
		return a;
	}
	
	/**
	 * Reads the full NFe XML with JDOM under the portalfiscal namespace, starting from
	 * root/NFe/infNFe. A missing element ends in a NullPointerException, which the caller's loop
	 * catches.
	 */
	private ConsultaNFeDestTransportes getNFeTransportadores(String xml, ConsultaNFeDest vo) throws JDOMException, IOException, XMLStoreException{
		
		Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
        
        
        SAXBuilder sb = new SAXBuilder();
        // the document comes from outside; DOCTYPE declarations are refused
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document d = null;
                
        d = sb.build(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        		        
        Element inf = d.getRootElement().getChild("NFe", n).getChild("infNFe", n);
        String ide = inf.getChild("ide", n).getChild("nNF", n).getText();
        String valor = inf.getChild("total", n).getChild("ICMSTot", n).getChild("vNF", n).getText();
        Integer numNota = Integer.parseInt(ide);
        String serie = inf.getChild("ide", n).getChild("serie", n).getText();
        String dataEmissao;
        // When the dEmi element is present it is used as is; otherwise dhEmi is cut to its first
        // ten characters.
        if(inf.getChild("ide", n).getChild("dEmi", n) != null){
        	 dataEmissao = inf.getChild("ide", n).getChild("dEmi", n).getText();	
        }else{
        	dataEmissao = inf.getChild("ide", n).getChild("dhEmi", n).getText();
        	dataEmissao = dataEmissao.substring(0, 10);
        }                                        
        // The Id attribute's characters 3 to 46 give the 44-character key, skipping a
        // three-character prefix.
        String chave =  inf.getAttributeValue("Id").substring(3, 47);
        String nomeEmitente = inf.getChild("emit", n).getChild("xNome", n).getText();
        String nomeDestinatario = inf.getChild("dest", n).getChild("xNome", n).getText();
        
        ConsultaNFeDestTransportes c = new ConsultaNFeDestTransportes();
        c.setChaveNFe(chave);
        c.setNomeDestinatario(nomeDestinatario);
        c.setNomeEmitente(nomeEmitente);
        c.setNumeroNota(numNota);
        c.setSerie(serie);
        c.setValorTotal(Double.parseDouble(valor));
        c.setDataEmissao(DateUtil.strToDate(dataEmissao, "yyyy-MM-dd"));
        c.setConsultaNFeDest(vo);
        XMLNFeCTe x = new XMLNFeCTe();
        x.setConteudoXML(xml);
        x.setChaveNFe(chave);
        x.setDataChegada(new Date());
        x.setDataAtualizacao(new Timestamp(new Date().getTime()));
        x.setFlag(0);   
        // Stores the raw XML only when no entry exists for this key, so an earlier copy is never
        // overwritten. The transport record is returned either way.
        if(!XMLStoreService.existXMLNFeCte(x.getChaveNFe())){
        	XMLStoreService.saveOrUpdate(x);
        }
        return c;
	}
	
	/**
	 * Lookup by access key through a named service operation; getNFeAutorizada treats a null
	 * result as not found.
	 */
	public ConsultaNFeDestNFe findConsultaNFe(String chave)throws ExceptionService{
		CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("chaveNFe", chave);
		return (ConsultaNFeDestNFe) CoreServiceFactory.getServiceConsultaNFeDest().execute(r, "findConsultaNFeDestNFePorChaveNFe");
	}
	
	/**
	 * Single-result lookup on the consultaNfeDestNFe property; getNFeAutorizada treats null as no
	 * existing link.
	 */
	public ConsultaNFeDestNFeAut findConsultaNFeAut(ConsultaNFeDestNFe aut)throws ExceptionService{
		return (ConsultaNFeDestNFeAut) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory
				.getInstance().getDAOConsultaNFeDestNFeAut(), "consultaNfeDestNFe", aut, 0);
	}
	
}
