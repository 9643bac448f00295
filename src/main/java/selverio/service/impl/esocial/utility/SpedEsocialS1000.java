/*
 * Builds an eSocial employer-information (S-1000) event as a JAXB object tree and marshals it to
 * an XML string. The tree is built from the company, its eSocial options, the environment and
 * emission-process codes, and a movement date. gerarRegistroS1000 fills in the event
 * identification, employer, inclusion period, registration data, contact, payroll software
 * supplier and complementary situation. It calls small helpers for the registration number, dates,
 * S/N flags and the event ID. S1000 is the only public entry point, and the class has no fields,
 * so calls are independent.
 */
package selverio.service.impl.esocial.utility;

import esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00.ESocialS100;
import esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00.TEmpregador;
import esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00.TIdeCadastro;
import esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00.TIdePeriodo;
import esocial.br.gov.esocial.schema.evt.evtinfoempregador.v02_03_00.TInfoEmpregador;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

import javax.xml.bind.JAXBException;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.IdentificacaoAmbienteEsocial;
import selverio.model.vo.OpcoesESocial;
import selverio.model.vo.ProcessoEmissaoEventoEsocial;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.DOMOutputter;

import utilities.MarshallerUtil;

public class SpedEsocialS1000 {

	/**
	 * Marshals the event, parses the XML into a JDOM document and copies that into a W3C DOM, so
	 * XML that cannot be parsed surfaces as JDOMException. The string returned is the marshalled
	 * text itself.
	 */
	public String S1000(OpcoesESocial opcoesEsocial, EmpresaRh empresaRh, IdentificacaoAmbienteEsocial id, ProcessoEmissaoEventoEsocial proc, Date dataMov)
			throws ExceptionService, JAXBException, JDOMException, IOException {
		
		ESocialS100 eS1000 = gerarRegistroS1000(empresaRh, id, proc, dataMov, opcoesEsocial);
	
		SAXBuilder builder = new SAXBuilder();

		String xml = MarshallerUtil.mashall(eS1000);
        
        Document doc = builder.build(new ByteArrayInputStream(xml.getBytes()));

 		// Copia o JDOM Document para o W3C Document
 		org.w3c.dom.Document docOut = new DOMOutputter().output(doc);
 		docOut.getDocumentElement();
 		return xml; 
	}
	
	
	/**
	 * Assembles the event tree from the leaves up and attaches each part to its parent. The inputs
	 * and the nested objects read from them are dereferenced without null checks.
	 */
	private ESocialS100 gerarRegistroS1000(EmpresaRh empresaRh, IdentificacaoAmbienteEsocial ambienteEsocial, ProcessoEmissaoEventoEsocial processo, 
			Date dataMovimentacao, OpcoesESocial opcoesEsocial)  throws ExceptionService {
		ESocialS100 esocialS100 = new ESocialS100();
		ESocialS100.EvtInfoEmpregador evtInfoEmpregador = new ESocialS100.EvtInfoEmpregador();
				
				
		TIdeCadastro tiCadastro = new TIdeCadastro();
		
		// Only the first character of each code string is kept, as its digit value, so the code
		// must be a single digit: "1" gives 1. An empty code throws ArrayIndexOutOfBoundsException.
		byte[] bytes = ambienteEsocial.getCodigo().getBytes(); 
		tiCadastro.setTpAmb((byte) (bytes[0] - '0'));
		
		bytes = processo.getCodigo().getBytes(); 
		tiCadastro.setProcEmi((byte) (bytes[0] - '0'));
		
		tiCadastro.setVerProc("201707");
		
		evtInfoEmpregador.setIdeEvento(tiCadastro);
		
		TEmpregador tEmpregador = new TEmpregador();
		
		bytes = opcoesEsocial.getTipoInscricaoEmpregador().getCodigo().getBytes();
		tEmpregador.setTpInsc((byte) (bytes[0] - '0'));
		tEmpregador.setNrInsc(getNrInscricao(opcoesEsocial));
		
		evtInfoEmpregador.setIdeEmpregador(tEmpregador);
		
		ESocialS100.EvtInfoEmpregador.InfoEmpregador infoEmpregador = new ESocialS100.EvtInfoEmpregador.InfoEmpregador();
		ESocialS100.EvtInfoEmpregador.InfoEmpregador.Inclusao inclusao = new ESocialS100.EvtInfoEmpregador.InfoEmpregador.Inclusao();
		TIdePeriodo tiPeriodo = new TIdePeriodo();
		// The validity period starts at the movement month in yyyy-MM form and is left open-ended
		// by a null end.
		tiPeriodo.setIniValid(formatarData(dataMovimentacao));
		tiPeriodo.setFimValid(null);
		
		TInfoEmpregador tInfoEmpregador = new TInfoEmpregador();
						
		tInfoEmpregador.setNmRazao(StringUtil.clearSpecialCharacXML(empresaRh.getEmpresa().getPessoa().getNome().toUpperCase()));
		// Classification and legal-nature codes go in as strings, unlike the single-digit codes
		// converted to bytes.
		tInfoEmpregador.setClassTrib(opcoesEsocial.getClassificacaoTributaria().getCodigo());
		tInfoEmpregador.setNatJurid(opcoesEsocial.getNaturezaJuridica().getCodigo());
		
		bytes = opcoesEsocial.getIndicativoCooperativa().getCodigo().getBytes();
		tInfoEmpregador.setIndCoop((byte) (bytes[0] - '0'));
		bytes = opcoesEsocial.getIndicativoConstrutora().getCodigo().getBytes();
		tInfoEmpregador.setIndConstr((byte) (bytes[0] - '0'));
		tInfoEmpregador.setIndDesFolha(empresaRh.getPossuiDesoneracao().byteValue());
		tInfoEmpregador.setIndOptRegEletron(opcoesEsocial.getOpcaoRegistroEletronicoTrab().byteValue());
		tInfoEmpregador.setIndEntEd(getSimOrNao(opcoesEsocial.getUtilizaContratacaoAprendiz()));
		tInfoEmpregador.setIndEtt(getSimOrNao(opcoesEsocial.getUtilizaTrabalhoTemporario()));
		// The temporary-work registration number is set only when the flag is exactly 1. It must
		// then be a decimal integer string, or BigInteger throws NumberFormatException.
		if (opcoesEsocial.getUtilizaTrabalhoTemporario().equals((short)1)) {
			tInfoEmpregador.setNrRegEtt(formatarBigInteger(opcoesEsocial.getNrEmpresaTemporarioMTE()));
		}
		TInfoEmpregador.Contato contatoEmpregador  = new TInfoEmpregador.Contato();
		contatoEmpregador.setNmCtt(StringUtil.clearSpecialCharacXML(opcoesEsocial.getPessoaContato().getNome()));
		contatoEmpregador.setCpfCtt(opcoesEsocial.getPessoaContato().getComplemento().getCnpj());
		contatoEmpregador.setFoneFixo(opcoesEsocial.getPessoaContato().getComplemento().getFone1());
		contatoEmpregador.setFoneCel(opcoesEsocial.getPessoaContato().getComplemento().getCel1());
		contatoEmpregador.setEmail(opcoesEsocial.getPessoaContato().getComplemento().getEmailPrincipal());
		tInfoEmpregador.setContato(contatoEmpregador);
		
		TInfoEmpregador.SoftwareHouse softwareHouse = new TInfoEmpregador.SoftwareHouse();
		softwareHouse.setCnpjSoftHouse(empresaRh.getEmpresa().getEmpresaDados().getFornecedorFolhaPagamento().getComplemento().getCnpj());
		softwareHouse.setNmRazao(empresaRh.getEmpresa().getEmpresaDados().getFornecedorFolhaPagamento().getNome());
		softwareHouse.setTelefone(empresaRh.getEmpresa().getEmpresaDados().getFornecedorFolhaPagamento().getComplemento().getFone1());
		softwareHouse.setEmail(empresaRh.getEmpresa().getEmpresaDados().getFornecedorFolhaPagamento().getComplemento().getEmailPrincipal());
	
		// The software house goes into the list returned by getSoftwareHouse, not through a
		// setter, and one entry is added per call.
		tInfoEmpregador.getSoftwareHouse().add(softwareHouse); 		
		
		TInfoEmpregador.InfoComplementares infoComplementar = new TInfoEmpregador.InfoComplementares();
		
		// Inscription type 1 records a legal-entity situation and type 2 a natural-person
		// situation. Any other code leaves InfoComplementares empty, but it is still attached.
		if (opcoesEsocial.getTipoInscricaoEmpregador().getCodigo().equals("1")){
			TInfoEmpregador.InfoComplementares.SituacaoPJ situacaoPJ = new TInfoEmpregador.InfoComplementares.SituacaoPJ();
			bytes = opcoesEsocial.getSituacaoPessoaJuridica().getCodigo().getBytes();
			situacaoPJ.setIndSitPJ((byte) (bytes[0] - '0'));
			infoComplementar.setSituacaoPJ(situacaoPJ);
		}else if (opcoesEsocial.getTipoInscricaoEmpregador().getCodigo().equals("2")){
			
			TInfoEmpregador.InfoComplementares.SituacaoPF situacaoPF = new TInfoEmpregador.InfoComplementares.SituacaoPF();
			bytes = opcoesEsocial.getSituacaoPessoaFisica().getCodigo().getBytes();
			situacaoPF.setIndSitPF((byte) (bytes[0] - '0'));
			infoComplementar.setSituacaoPF(situacaoPF);		
		}
		
		tInfoEmpregador.setInfoComplementares(infoComplementar);
				
		inclusao.setInfoCadastro(tInfoEmpregador);
		inclusao.setIdePeriodo(tiPeriodo);
		
		infoEmpregador.setInclusao(inclusao);
		
		evtInfoEmpregador.setInfoEmpregador(infoEmpregador);
		// The event ID is set last and is derived from the inscription type, registration number
		// and movement date.
		evtInfoEmpregador.setId(getIdEvento(opcoesEsocial, dataMovimentacao));
		
		esocialS100.setEvtInfoEmpregador(evtInfoEmpregador);
		
		return esocialS100;
	}
	
	
	/**
	 * For inscription type 1 the stored CNPJ must be exactly 14 characters, or ExceptionService is
	 * thrown, and only its first 8 characters are returned. For any other type the stored number
	 * is passed through completaZeros to width 11.
	 */
	private String getNrInscricao(OpcoesESocial opcoesEsocial) throws ExceptionService {

		if (opcoesEsocial.getTipoInscricaoEmpregador().getCodigo().equals("1")){

			if(opcoesEsocial.getEmpresa().getPessoa().getComplemento().getCnpj().length() != 14){		
				throw new ExceptionService("Numero do CNPJ da Empresa invalido");
			}
			return opcoesEsocial.getEmpresa().getPessoa().getComplemento().getCnpj().substring(0,8);

		}else if (opcoesEsocial.getTipoInscricaoEmpregador().equals("2")){
			return StringUtil.completaZeros(opcoesEsocial.getEmpresa().getPessoa().getComplemento().getCnpj(), 11, true);
		}else{
			return StringUtil.completaZeros(opcoesEsocial.getEmpresa().getPessoa().getComplemento().getCnpj(), 11, true);
		}
	}
	
	/**
	 * Joins year and month with a hyphen and pads a one-digit month with a zero, so a month value
	 * of 7 gives "yyyy-07".
	 */
	private String formatarData(Date dataMovimentacao){
		String mes = new String(DateUtil.monthFromDate(dataMovimentacao).toString());
		String ano = new String(DateUtil.yearFromDate(dataMovimentacao).toString());
		mes = mes.length() == 1 ? "0" + mes : mes;
		return ano + "-" + mes;
	}
	
	/**
	 * Maps exactly 1 to "S" and any other value to "N". A null argument throws
	 * NullPointerException, because equals is called on it.
	 */
	private String getSimOrNao(Short multiplasTabelasRubricas) {
		if(multiplasTabelasRubricas.equals((short)1)) {
			return "S";
		}else {
			return "N";
		}
	}
	/**
	 * Parses the string as a signed decimal integer. Null throws NullPointerException and
	 * non-numeric text throws NumberFormatException.
	 */
	private BigInteger formatarBigInteger(String campo){
		BigInteger numero = new BigInteger(campo);
		return numero;
	
	} 
	
	/**
	 * Concatenates "ID", the inscription type code, the registration number passed through
	 * completaZeros to width 14, the movement date as yyyyMMdd and a fixed 11-digit suffix. When
	 * the type code is one character and completaZeros returns 14 characters, the ID has 2 + 1 +
	 * 14 + 8 + 11 = 36 characters.
	 */
	private String  getIdEvento(OpcoesESocial opcoesEsocial, Date dataMovimentacao){
		String id = "ID";
		String tpInscricao = opcoesEsocial.getTipoInscricaoEmpregador().getCodigo();
		String numeroTpsInscricao = opcoesEsocial.getEmpresa().getPessoa().getComplemento().getCnpj();
		numeroTpsInscricao = StringUtil.completaZeros(numeroTpsInscricao, 14, false);
		
		String dataGeracao = formatarData8Digitos(dataMovimentacao);

		return id + tpInscricao + numeroTpsInscricao + dataGeracao + "00000000001";
	}
	
	/**
	 * Joins year, month and day with no separator and pads a one-digit month or day with a zero,
	 * so month 3 and day 9 become "03" and "09".
	 */
	private String formatarData8Digitos(Date dataMovimentacao){
		String ano = new String(DateUtil.yearFromDate(dataMovimentacao).toString());
		String mes = new String(DateUtil.monthFromDate(dataMovimentacao).toString());
		mes = mes.length() == 1 ? "0" + mes : mes;
		String dia = new String(DateUtil.dayFromDate(dataMovimentacao).toString());		
		dia = dia.length() == 1 ? "0" + dia : dia;
		return ano + mes + dia;
	}

}
