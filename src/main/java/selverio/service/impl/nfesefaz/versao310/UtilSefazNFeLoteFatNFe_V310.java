/*
 * Turns a billing lote of own invoices into version 3.10 NF-e objects and XML, then sends them to
 * the tax authority's reception service, registers them through DPEC, or prepares them for the
 * security-form contingency, and afterwards updates the lote and its notes. A normal send reloads
 * the lote by id and builds the TEnviNFe through getRecepcaoLote and getTNFe. getTNFe fans out to
 * the ide, emitter, recipient, item, tax, total, transport, billing and additional-info builders;
 * the message is then prepared, each note's XML is stored with salvaGeraXMLLoteNFeAntesEnvio, the
 * service is called and the lote is persisted. The three constructor fields (environment, version,
 * billing options) are the only shared state, and the single-note XML writer may replace a null
 * environment with homologation for the rest of the instance's life. The sending and XML-writing
 * entry points catch any Exception, log it, hand it to trataExcecoesNFe and return null if that
 * returns.
 */
package selverio.service.impl.nfesefaz.versao310;

import contatocore.util.ContatoDateUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.AdicoesImportacao;
import selverio.model.vo.CodigoBarras;
import selverio.model.vo.Complemento;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.DadosFiscaisUF;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.DetImportacaoItem;
import selverio.model.vo.DocumentosRefCupomFiscalPR;
import selverio.model.vo.DocumentosRefMod1APR;
import selverio.model.vo.DocumentosRefNFProdutorPR;
import selverio.model.vo.DocumentosRefNFPropriaPR;
import selverio.model.vo.DocumentosRefNFTerceirosPR;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.FusoHorario;
import selverio.model.vo.GrupoDocumentosRefPR;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.LacreVolumeNFe;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NFeAutDownloadXML;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.Titulo;
import selverio.model.vo.Transportador;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.VolumeNFe;
import selverio.properties.LocalProperties;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao310.model.ObjectFactory;
import nfe.versao310.model.TEnderEmi;
import nfe.versao310.model.TEndereco;
import nfe.versao310.model.TEnviNFe;
import nfe.versao310.model.TIpi;
import nfe.versao310.model.TLocal;
import nfe.versao310.model.TNFe;
import nfe.versao310.model.TNFe.InfNFe.Cobr;
import nfe.versao310.model.TNFe.InfNFe.Cobr.Dup;
import nfe.versao310.model.TNFe.InfNFe.Compra;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.COFINSST;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS00;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS10;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS20;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS30;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS40;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS51;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS60;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS70;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMS90;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.PIS.PISAliq;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.PIS.PISNT;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.PIS.PISOutr;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.PIS.PISQtde;
import nfe.versao310.model.TNFe.InfNFe.Det.Imposto.PISST;
import nfe.versao310.model.TNFe.InfNFe.Det.Prod;
import nfe.versao310.model.TNFe.InfNFe.Det.Prod.Comb;
import nfe.versao310.model.TNFe.InfNFe.Det.Prod.Comb.CIDE;
import nfe.versao310.model.TNFe.InfNFe.Det.Prod.DI;
import nfe.versao310.model.TNFe.InfNFe.Det.Prod.DI.Adi;
import nfe.versao310.model.TNFe.InfNFe.Exporta;
import nfe.versao310.model.TNFe.InfNFe.Ide.NFref.RefNF;
import nfe.versao310.model.TNFe.InfNFe.Ide.NFref.RefNFP;
import nfe.versao310.model.TNFe.InfNFe.InfAdic;
import nfe.versao310.model.TNFe.InfNFe.Total;
import nfe.versao310.model.TNFe.InfNFe.Total.ICMSTot;
import nfe.versao310.model.TNFe.InfNFe.Total.ISSQNtot;
import nfe.versao310.model.TNFe.InfNFe.Total.RetTrib;
import nfe.versao310.model.TNFe.InfNFe.Transp;
import nfe.versao310.model.TNFe.InfNFe.Transp.RetTransp;
import nfe.versao310.model.TNFe.InfNFe.Transp.Transporta;
import nfe.versao310.model.TNFe.InfNFe.Transp.Vol;
import nfe.versao310.model.TNFe.InfNFe.Transp.Vol.Lacres;
import nfe.versao310.model.TUfEmi;
import nfe.versao310.model.TVeiculo;
import nfe.versao310.model.dpec.TDPEC;
import nfe.versao310.model.dpec.TDPEC.InfDPEC;
import nfe.versao310.model.dpec.TDPEC.InfDPEC.ResNFe;
import nfe.versao310.model.dpec.TRetDPEC;
import nfe.versao310.model.dpec.TUf;
import nfe.versao310.services.NFeEnviaDpec;
import nfe.versao310.services.NFeRecepcao;

import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import xmlstore.exceptions.XMLStoreException;
import xmlstore.vo.XMLNfePropria;

/**
 * Instances carry no per-lote state beyond the three constructor fields, so one instance can build
 * or send several lotes one after another with the same environment, version and options.
 */
class UtilSefazNFeLoteFatNFe_V310 {

	/**
	 * Shared by all instances; the entry points log the exception class with the stack trace here
	 * before passing the exception on, while findDadosFiscaisUF logs only the message.
	 */
	private static Logger logger = Logger.getLogger(UtilSefazNFeLoteFatNFe_V310.class);

	/**
	 * Environment whose short value is written into ide and into the DPEC declaration, and which
	 * picks the service URL: 2 selects the homologation URL in getURL and getURLDpec, any other
	 * value the production one. Every path except the single-note writer calls shortValue on it
	 * directly, so it must be non-null there.
	 */
	private NFeConstTipoAmbiente tpAmb;

	/**
	 * Version string for infNFe in every note built by getTNFe. getRecepcaoLote takes its envelope
	 * version as a parameter, so the lote XML writer can set a different envelope version while
	 * the notes inside still carry this one.
	 */
	private String versao;

	/**
	 * Read by getProduto (whether to use the auxiliary product code) and by atualizaDadosLote (the
	 * order situation after a receipt). getProduto dereferences it without a null check, so it
	 * must be set before any note is built.
	 */
	private OpcoesFaturamento opcoesFaturamento;

	/**
	 * Construtor da classe
	 * 
	 * @param tmAmb
	 *            o tipo de ambiente para envio da NFe
	 * @param versao
	 *            a versao da NFe.
	 * @param opcoesFaturamento
	 *            Opcoes de Faturamento.
	 */
	UtilSefazNFeLoteFatNFe_V310(NFeConstTipoAmbiente tmAmb, String versao, OpcoesFaturamento opcoesFaturamento) {
		// Nothing is checked here: a null environment only fails later where shortValue is called,
		// and a null option set fails when a product line or a sent lote reads it.
		this.tpAmb = tmAmb;
		this.versao = versao;
		this.opcoesFaturamento = opcoesFaturamento;
	}

	/**
	 * Obtem o TDPEC referente ao lote.
	 * 
	 * @param l
	 *            LoteFaturamentoNFe para geracao do DPEC.
	 * @return o TDPEC do lote
	 */
	private TDPEC getTDpec(LoteFaturamentoNFe l) {
		// The DPEC declaration version is the fixed text 1.01, independent of the versao field.
		// The Id is DPEC followed by the cleaned CNPJ of the company that owns the lote's emission
		// period, and the declarant block below repeats that CNPJ with the same company's state
		// code and IE.
		TDPEC t = new TDPEC();
		t.setVersao("1.01");
		InfDPEC i = new InfDPEC();
		t.setInfDPEC(i);
		i.setId("DPEC" + refina(l.getPeriodoEmissaoNfe().getEmpresa().getPessoa().getComplemento().getCnpj()));

		InfDPEC.IdeDec ifd = new InfDPEC.IdeDec();
		i.setIdeDec(ifd);

		ifd.setCNPJ(refina(l.getPeriodoEmissaoNfe().getEmpresa().getPessoa().getComplemento().getCnpj()));
		ifd.setCUF(l.getPeriodoEmissaoNfe().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
		ifd.setIE(refina(l.getPeriodoEmissaoNfe().getEmpresa().getPessoa().getComplemento().getInscEst()));
		ifd.setVerProc(LocalProperties.getInstance().getCodigoVersaoFormatado());
		// The environment is written as its decimal short value, so a value of 2 becomes the text
		// 2.
		ifd.setTpAmb(String.valueOf(tpAmb.shortValue()));

		// One ResNFe summary per note, in the order the lote returns them; an empty lote yields a
		// declaration with no summaries.
		for (NotaFiscalPropria nf : l.getNotasFiscais()) {
			ResNFe r = new ResNFe();
			String cpfCnpj = refina(nf.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj());
			// The client document is split by cleaned, trimmed length: more than 11 characters
			// goes to CNPJ, and 11 or fewer goes to CPF.
			if (cpfCnpj.trim().length() > 11) {
				r.setCNPJ(cpfCnpj);
			} else {
				r.setCPF(cpfCnpj);
			}
			r.setChNFe(nf.getChaveNFE());
			// Enum valueOf throws IllegalArgumentException when the client's state abbreviation is
			// not a TUf constant, and that exception ends the whole DPEC build.
			r.setUF(TUf.valueOf(nf.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf().getSigla()));
			// Amounts use two decimals with a dot; a null value becomes 0.00 rather than leaving
			// the field empty.
			r.setVICMS(formatarNumeros(nf.getValoresNfPropria().getValorIcms(), 2));
			r.setVNF(formatarNumeros(nf.getValoresNfPropria().getValorTotal(), 2));
			r.setVST(formatarNumeros(nf.getValoresNfPropria().getValorIcmsSt(), 2));

			i.getResNFe().add(r);
		}

		return t;
	}

	/**
	 * Atualiza os dados do lote após envio do dpec.
	 * 
	 * @param lote
	 *            Lote relativo ao dpec.
	 * @param e
	 *            EncapsuledMessageRec referente ao dpec.
	 */
	private LoteFaturamentoNFe atualizaLoteDpec(LoteFaturamentoNFe lote, NFeEnviaDpec.EncapsuledMessageRec e) throws ExceptionDatabase, XMLStoreException,
			JAXBException {
		// Every note is updated from the same DPEC return by the helper, then the lote itself
		// takes the return's reason and status. The updated lote comes back from the DAO update
		// and is returned, so callers must use the return value rather than the instance they
		// passed in.
		TRetDPEC t = e.getToReceive();

		for (NotaFiscalPropria nf : lote.getNotasFiscais()) {
			new AuxProcessaDados_V310().atualizarDpec(nf, t);
		}
		lote.setMotivo(e.getToReceive().getInfDPECReg().getXMotivo());
		// The reason is cut to its first 255 characters; a 300-character reason keeps characters 0
		// to 254.
		if (lote.getMotivo().length() > 255)
			lote.setMotivo(lote.getMotivo().substring(0, 255));
		lote.setEnviadoReceita((short) 1);
		// cStat arrives as text and is parsed as a decimal short; non-numeric text throws
		// NumberFormatException.
		lote.setStatusLote(new Short(e.getToReceive().getInfDPECReg().getCStat()));
		lote = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().update(lote);
		return lote;
	}

	/**
	 * Processa um lote para contingencia em formulario de seguranca. Ou seja, gera o xml e o salva sem envia-lo.
	 * 
	 * @throws NFeException
	 */
	public NFeRecepcao.EncapsuledMessageRec envioContigenciaFSDA(List<ConfConexaoNFeUF> confConexaoNFeUf, int uf, LoteFaturamentoNFe l) throws NFeException {
		// The lote is built and its message prepared as for a normal send, but nothing is
		// transmitted: the notes' XML is stored, each note is released for DANFE printing, and the
		// lote is saved with a fixed reason.
		try {
			// Only the identifier of the argument is used; the notes and every other value come
			// from the instance reloaded here, so unsaved changes on the caller's object are
			// ignored.
			l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());

			TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue());
			// A null URL is passed because the message is used only for its generated XML, which
			// the next step reads.
			NFeRecepcao.EncapsuledMessageRec e = new NFeRecepcao().prepareMessage(t, null, uf);

			// Salvando os dados das NFes.
			salvaGeraXMLLoteNFeAntesEnvio(l, e);
			e.setAuxiliar(l);

			String st = "Lote processado para impressão em formulario de contigencia.";
			l.setMotivo(st);

			for (NotaFiscalPropria nf : l.getNotasFiscais()) {
				// The flag is set on the notes held by the reloaded lote before that lote is saved
				// below.
				nf.setLiberarImpDanfe((short) 1);
			}

			// The instance returned by saveOrUpdate replaces the one set as auxiliary above, so
			// callers read the persisted lote from the result.
			e.setAuxiliar(CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().saveOrUpdate(l));
			e.setMsgProcesada(st);

			return e;
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}

	/**
	 * Envia o DPEC de um lote de faturamento.
	 * 
	 * @param confConexaoNFeUf
	 *            a configuração de conexao a ser utilizada de acordo com a uf da empresa
	 * @param uf
	 *            o uf desta empresa
	 * @param l
	 *            O lote de nota fiscal
	 * @return EncapsuledMessageRec contendo informacoes relativas ao retorno do envio do DPEC.
	 * @throws NFeException
	 */
	public NFeEnviaDpec.EncapsuledMessageRec envioContigenciaDPEC(List<ConfConexaoNFeUF> confConexaoNFeUf, int uf, LoteFaturamentoNFe l) throws NFeException {
		// Two messages are built from the reloaded lote: a DPEC declaration sent to the DPEC
		// endpoint, and an ordinary reception message that is never transmitted here and only
		// supplies the per-note XML to store.
		try {
			l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());

			TDPEC d = getTDpec(l);
			NFeEnviaDpec.EncapsuledMessageRec e = new NFeEnviaDpec().prepareMessage(d, getURLDpec(tpAmb), uf);

			TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue());
			// getURL throws NFeException when no connection entry matches the period's emission
			// type; that exception lands in the catch below like any other failure.
			NFeRecepcao.EncapsuledMessageRec en = new NFeRecepcao().prepareMessage(t,
					getURL(confConexaoNFeUf, tpAmb, l.getPeriodoEmissaoNfe().getTipoEmissaoNfe()), uf);

			// Salvando os dados das NFes.
			salvaGeraXMLLoteNFeAntesEnvio(l, en);
			System.out.println("");

			// The call fills the message's received DPEC return, which every line below reads.
			new NFeEnviaDpec().recepcaoLoteDpec(e);
			e.setAuxiliar(l);

			String st = "Lote processado para DPEC.";
			st += "\n Status: " + e.getToReceive().getInfDPECReg().getCStat();
			st += "\n Motivo: " + e.getToReceive().getInfDPECReg().getXMotivo();

			// The registration counts as accepted only when the return carries both the
			// registration time and the envDPEC element; then the lote and its notes are updated
			// and persisted. Otherwise the lote stays as reloaded and the message names the
			// rejected access key.
			if (e.getToReceive().getInfDPECReg().getDhRegDPEC() != null && e.getToReceive().getInfDPECReg().getEnvDPEC() != null) {
				l = atualizaLoteDpec(l, e);
			} else {
				st += "\n Falha de validação para a NFe: " + e.getToReceive().getInfDPECReg().getChNFe();
			}

			e.setMsgProcesada(st);
			// The auxiliary ends as the updated lote after an accepted registration, or as the
			// reloaded, unchanged lote after a rejection.
			e.setAuxiliar(l);

			return e;
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}

	/**
	 * Gera e retorna o xml do lote em formato string sem validá-lo.
	 * 
	 * @param c
	 *            LoteFaturamentoNFe para geração do xml.
	 * @return String contendo o xml.
	 * @throws NFeException
	 */
	String writeXMLNFeSemValidade(LoteFaturamentoNFe c, String versao) throws NFeException {
		try {
			// Reloads by identifier like the send paths; the versao argument only sets the
			// envelope version, and the tpAmb field must already be non-null because shortValue is
			// called on it.
			c = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(c.getIdentificador());
			String e = new NFeRecepcao().gerarXMLSemValidade(getRecepcaoLote(c, versao, tpAmb.shortValue()));
			return e;
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}

	/**
	 * Gera e retorna o xml da nota em formato string sem validá-lo.
	 * 
	 * @param c
	 *            NotaFiscalPropria para geração do xml.
	 * @return String contendo o xml.
	 * @throws NFeException
	 */
	String writeXMLNFeSemValidade(NotaFiscalPropria c, String versao) throws NFeException {
		try {
			// A null environment is replaced by homologation and kept in the field, so later calls
			// on the same instance also use homologation instead of failing.
			this.tpAmb = this.tpAmb == null ? NFeConstTipoAmbiente.AMBIENTE_HOMOLOGACAO : this.tpAmb;
			// Builds a single TNFe without a lote envelope and without reloading the note, so the
			// caller's instance must already hold its items and related data.
			String e = new NFeRecepcao().gerarXMLSemValidade(getTNFe(c, tpAmb.shortValue()));
			return e;
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}

	/**
	 * Trata o envio do lote de forma geral.
	 * 
	 * @param confConexaoNFeUf
	 *            configuracao de conexao a ser utilizada
	 * @param uf
	 *            a uf de envio da NFe.
	 * @param l
	 *            o lote de nota fiscal a ser enviado.
	 * @return EncapsuledMessageRec o encapsulamento com as informacoes de retorno.
	 * @throws ExceptionDatabase
	 * @throws NFeValidateException
	 * @throws MalformedURLException
	 * @throws JAXBException
	 * @throws NFeException
	 * @throws XMLStoreException
	 */
	private NFeRecepcao.EncapsuledMessageRec envioNormalLoteFat(List<ConfConexaoNFeUF> confConexaoNFeUf, int uf, LoteFaturamentoNFe l)
			throws ExceptionDatabase, NFeValidateException, MalformedURLException, JAXBException, NFeException, XMLStoreException {
		// The steps run in a fixed order: reload, build, prepare with the URL for the period's
		// emission type, store each note's XML, transmit, then write the result message and update
		// the lote. The XML is stored before transmission, so it survives a failed call.
		l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());

		TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue());

		NFeRecepcao.EncapsuledMessageRec e = new NFeRecepcao().prepareMessage(t, getURL(confConexaoNFeUf, tpAmb, l.getPeriodoEmissaoNfe().getTipoEmissaoNfe()),
				uf);

		// Salvando os dados das NFes.
		salvaGeraXMLLoteNFeAntesEnvio(l, e);

		new NFeRecepcao().recepcaoLote(e);
		// The lote must be set as auxiliary before atualizaDadosLote runs, because that method
		// reads it back from the message.
		e.setAuxiliar(l);

		// The parts are joined without separators, so the text reads like Status: <cStat>UF:
		// <cUF>Tipo Ambiente...: <tpAmb>Motivo: <xMotivo>.
		String st = "Resultado do Envio do Lote " + l.getIdentificador() + ": ";
		st += "Status: " + e.getToReceive().getCStat();
		st += "UF: " + e.getToReceive().getCUF();
		st += "Tipo Ambiente(1- Producao, 2- Homologacao): " + e.getToReceive().getTpAmb();
		st += "Motivo: " + e.getToReceive().getXMotivo();
		e.setMsgProcesada(st);
		atualizaDadosLote(e);

		return e;
	}

	/**
	 * Envia o lote de faturamento a SEFAZ.
	 * 
	 * @param confConexaoNFeUf
	 * @param uf
	 * @param l
	 * @throws NFeException
	 */
	NFeRecepcao.EncapsuledMessageRec enviaLoteFaturamento(List<ConfConexaoNFeUF> confConexaoNFeUf, int uf, LoteFaturamentoNFe l) throws NFeException {
		try {
			// Every checked exception declared by the send path is funnelled through the helper
			// here, so this method surfaces only what trataExcecoesNFe throws, or null.
			return this.envioNormalLoteFat(confConexaoNFeUf, uf, l);
		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			new AuxProcessaDados_V310().trataExcecoesNFe(ex);
			return null;
		}
	}

	/**
	 * Salva o xml de cada NFe do lote antes do envio.
	 * 
	 * @param lote
	 *            o lote de NFe.
	 * @param tRet
	 *            o EncapsuledMessageRec relativo ao mesmo lote.
	 * @throws NFeException
	 * @throws XMLStoreException
	 */
	public void salvaGeraXMLLoteNFeAntesEnvio(LoteFaturamentoNFe lote, NFeRecepcao.EncapsuledMessageRec tRet) throws NFeException, XMLStoreException {
		// Parses the XML that the prepared message will send and walks the NFe children of its
		// root. For each child whose key matches a note of the lote, it saves that NFe subtree as
		// the note's stored XML. Elements with no matching note and notes with no matching element
		// are skipped without error.
		Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		try {
			// The NFe and infNFe children are looked up in the portal namespace; a lookup without
			// it would find none of them, and nothing would be stored.
			Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
			doc = builder.build(new StringReader(tRet.getXmlSend()));
			Element e = doc.detachRootElement();
			@SuppressWarnings("unchecked")
			List<Element> l = e.getChildren("NFe", n);

			// Trabalhando em uma cópia para evitar java.util.ConcurrentModification
			List<Element> aux = new ArrayList<Element>(l);
			for (Element el : aux) {
				// The Id attribute is the key with the three-letter NFe prefix that getTNFe adds,
				// so substring(3) recovers the key: an Id of NFe123 gives 123. An NFe element
				// without infNFe throws NullPointerException.
				String chave = el.getChild("infNFe", n).getAttributeValue("Id").substring(3);
				for (Object o : lote.getNotasFiscais()) {
					NotaFiscalPropria nf = (NotaFiscalPropria) o;
					// Keys are compared ignoring case, and the loop stops at the first matching
					// note, so if two notes shared a key only the first would get this XML.
					if (chave.equalsIgnoreCase(nf.getChaveNFE())) {
						// Only this NFe subtree is written out, without the envelope around it;
						// the reassignment keeps el pointing at the detached element.
						el = el.detach();
						StringWriter s = new StringWriter();
						XMLOutputter xout = new XMLOutputter();
						xout.output(el, s);

						// The record is linked to the note's identifier and its content replaced
						// with the serialised subtree before it is saved or updated.
						XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nf);
						x.setIdNotaPropria(nf.getIdentificador());
						x.setConteudoXML(s.toString());
						UtilXMLStore.saveOrUpdateXMLNotaPropria(x);

						break;
					}
				}
			}
		} catch (JDOMException ex) {
			throw new NFeException("Erro ao processar o xml de retorno.", ex);
		} catch (IOException ex) {
			throw new NFeException("Erro ao processar o xml de retorno.", ex);
		}
	}

	/**
	 * Atualiza os dados do lote após o envio.
	 * 
	 * @param e
	 *            EncapsuledMessageRec resultado do envio.
	 */
	private void atualizaDadosLote(NFeRecepcao.EncapsuledMessageRec e) throws ExceptionDatabase {
		// The lote comes from the message's auxiliary, not from a parameter. The reason is rebuilt
		// as Lote enviado. followed by a newline and the service's xMotivo, and the DAO update
		// result replaces the auxiliary.
		LoteFaturamentoNFe l = (LoteFaturamentoNFe) e.getAuxiliar();
		l.setDataEnvio(new Date());
		l.setEnviadoReceita((short) 1);
		l.setMotivo("Lote enviado.");

		// Only a return carrying infRec stores the receipt number and moves every note's order to
		// the configured sent situation. Without it the lote is still marked as sent, but the
		// receipt and the orders are left unchanged.
		if (e.getToReceive().getInfRec() != null) {
			l.setNumeroReciboLote(e.getToReceive().getInfRec().getNRec());

			for (NotaFiscalPropria n : l.getNotasFiscais()) {
				new AuxProcessaDados_V310().atualizarSituacaoPedido(n, opcoesFaturamento.getSituacaoPedidosEnv());
			}

		}
		l.setMotivo(l.getMotivo() + "\n" + e.getToReceive().getXMotivo());

		e.setAuxiliar(CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().update(l));
	}

	/**
	 * Obtem a url correspondente a configuracao solicitada
	 * 
	 * @param confConexaoCTeUf
	 *            a configuracao solicitada (lista de configuracoes)
	 * @param tmAmb
	 *            o tipo de ambiente a ser utilizado na configuracao.
	 * @return a String contento a URL
	 * @throws NFeException
	 *             , em caso de falha ao encontrar URL referente a solicitacao
	 */
	private String getURL(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao) throws NFeException {
		String url = null;
		// Emission types 2, 4 and 5 are looked up under the entry for type 1, so type 5 in
		// environment 1 uses the production reception URL of the type-1 entry. Other codes need
		// their own entry.
		short codEmissaoNFe = tipoEmissao.getCodigo();

		if ((codEmissaoNFe == 2) || (codEmissaoNFe == 5) || (codEmissaoNFe == 4))
			codEmissaoNFe = 1;

		// The first entry whose type matches wins; later entries with the same type are never
		// read.
		for (ConfConexaoNFeUF c : confConexaoCTeUf) {
			if (c.getTipoEmissaoNFe().getCodigo().shortValue() != codEmissaoNFe)
				continue;

			// Only 2 selects the homologation URL; every other environment value gets the
			// production URL.
			if (tmAmb.shortValue() == 2) {
				url = c.getUrlNFeRecepcaoHom(); // Recepcao - Homologacao
			} else {
				url = c.getUrlNFeRecepcaoProd(); // Recepcao - Producao
			}
			break;
		}
		// A missing match and a blank configured URL fail alike with NFeException, so the caller
		// never receives an empty URL.
		if (url == null || url.trim().length() <= 0)
			throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
		return url;
	}

	private String refina(String to) {
		return ClearUtil.refina(to);
	}

	/**
	 * Blank cleaned text becomes null, so optional elements filled through this helper are left
	 * unset instead of carrying an empty value.
	 */
	private String refinaNull(String to) {
		String str = ClearUtil.refina(to);
		str = str != null && str.trim().length() > 0 ? str : null;
		return str;
	}

	/**
	 * A null object returns null without calling the cleaner; anything else is cleaned through its
	 * toString, so a Short 9 is cleaned as the text 9.
	 */
	private String refina(Object to) {
		if (to == null)
			return null;
		return ClearUtil.refina(to.toString());
	}

	private String refinaXML(String to) {
		return StringUtil.clearSpecialCharacXML(to);
	}

	/**
	 * Same null-for-blank rule as refinaNull, applied after the XML character cleaning.
	 */
	private String refinaXMLNull(String to) {
		String str = StringUtil.clearSpecialCharacXML(to);
		str = str != null && str.trim().length() > 0 ? str : null;
		return str;
	}

	/**
	 * Null counts as zero. The English locale fixes the decimal separator as a dot, the pattern
	 * has no grouping, and the fraction settings override the pattern's two places: 1234.5 with 4
	 * places gives 1234.5000. Rounding is DecimalFormat's default half-even, so 10.125 with 2
	 * places gives 10.12.
	 */
	private String formatarNumeros(Double num, int decimalSize) {
		if (num == null)
			num = 0.0;
		DecimalFormat form = new DecimalFormat();
		form = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
		form.setMaximumIntegerDigits(15);
		form.applyPattern("###0.00");
		form.setMaximumFractionDigits(decimalSize);
		form.setMinimumFractionDigits(decimalSize);
		String aux = form.format(num);
		return aux;
	}

	/**
	 * Null and exactly 0.0 return null, so optional amounts are left out; a small non-zero value
	 * still prints, for example 0.001 with two places gives 0.00.
	 */
	private String formatarNumerosNullCaso0(Double num, int decimalSize) {
		if (num == null)
			num = 0.0;
		if (num == 0.0)
			return null;
		return formatarNumeros(num, decimalSize);
	}

	/**
	 * Null becomes the text 0; the digits are passed through the cleaner.
	 */
	private String formatarNumeros(Integer num) {
		if (num == null)
			num = 0;
		return refina(num.toString());
	}

	/**
	 * Null and 0 both return null, so optional counts such as volume quantity are omitted instead
	 * of being written as 0.
	 */
	private String formatarNumerosNullCaso0(Integer num) {
		if (num == null)
			num = 0;
		if (num == 0)
			return null;
		return refina(num.toString());
	}

	private String formatarNumeros(Long num) {
		if (num == null)
			num = 0l;
		return refina(num.toString());
	}

	private String formatarNumerosNullCaso0(Long num) {
		if (num == null)
			num = 0l;
		if (num == 0l)
			return null;
		return refina(num.toString());
	}

	/**
	 * Used for short codes such as tpNF and indPag; null gives the text 0.
	 */
	private String formatarNumeros(Short num) {
		if (num == null)
			num = 0;
		return refina(num.toString());
	}

	/**
	 * Date only, as year-month-day; null stays null.
	 */
	private String formatarData(Date data) {
		if (data == null)
			return null;
		return DateUtil.dateToStr(data, "yyyy-MM-dd");
	}

	private String formatarDataNull(Date data) {
		if (data == null)
			return null;
		return formatarData(data);
	}

	/**
	 * Null stays null; the mask is passed straight to the date utility, for example yyMM for
	 * referenced documents.
	 */
	private String formatarData(Date data, String mask) {
		if (data == null)
			return null;
		return DateUtil.dateToStr(data, mask);
	}

	private String formatarHora(Date data) {
		if (data == null)
			return null;
		return DateUtil.dateToStr(data, "hh:mm:ss");
	}

	/**
	 * Builds the date, the letter T, the time and a UTC offset, taking the date part from dataNota
	 * and the time part from horaNota. With tipoFusoHorario 0 the offset is chosen from the JVM
	 * default time zone ID and a daylight-saving check; any other type appends the FusoHorario
	 * code as stored. tipoFusoHorario must be non-null, and so must fusoHorario when the type is
	 * not 0.
	 */
	private String formatarData(Date dataNota, Date horaNota, Short tipoFusoHorario, FusoHorario fusoHorario) {
		if (dataNota == null)
			return null;
		String data = DateUtil.dateToStr(dataNota, "yyyy-MM-dd");
		String hora = DateUtil.dateToStr(horaNota, "HH:mm:ss");

		String formatado = data + "T" + hora;
		// Example: default zone America/Manaus, no daylight saving and hour 14:05:00 give the date
		// followed by T14:05:00-04:00.
		if (tipoFusoHorario.equals(Short.valueOf((short) 0))) {
			if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco")
					|| TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista")
					|| TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem")
					|| TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande")) {

				// The daylight-saving check takes no argument, so the note's date plays no part in
				// the offset chosen.
				if (ContatoDateUtil.isHorarioVerao()) {
					formatado += "-03:00";
				} else {
					formatado += "-04:00";
				}
			} else {
				// Noronha is the only zone one hour ahead of the default pair: -02:00, or -01:00
				// during daylight saving.
				if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha")) {
					if (ContatoDateUtil.isHorarioVerao()) {
						formatado += "-01:00";
					} else {
						formatado += "-02:00";
					}

				} else if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Belem") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Fortaleza")
						|| TimeZone.getDefault().getID().equalsIgnoreCase("America/Recife") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Araguaina")
						|| TimeZone.getDefault().getID().equalsIgnoreCase("America/Maceio")) {
					if (ContatoDateUtil.isHorarioVerao()) {
						formatado += "-02:00";
					} else {
						formatado += "-03:00";
					}
				} else {
					// Any zone not listed above gets the same pair as the Belem group: -03:00, or
					// -02:00 during daylight saving.
					if (ContatoDateUtil.isHorarioVerao()) {
						formatado += "-02:00";
					} else {
						formatado += "-03:00";
					}
				}
			}

		} else {
			String codigo = fusoHorario.getCodigo();
			formatado += codigo;
		}

		return formatado;
	}

	public TEnviNFe getRecepcaoLote(LoteFaturamentoNFe l, String versao, short tpAmb) throws NFeValidateException {
		// idLote is the cleaned lote identifier and indSinc is fixed at 0. One TNFe is added per
		// note in lote order; the first note that fails validation aborts the whole envelope.
		TEnviNFe t = new TEnviNFe();
		t.setIdLote(refina(l.getIdentificador().toString()));
		t.setIndSinc("0");
		t.setVersao(versao);

		for (NotaFiscalPropria nf : l.getNotasFiscais()) {
			t.getNFe().add(getTNFe(nf, tpAmb));
		}

		return t;
	}

	/**
	 * Obtem a TNFe equivalente a nota fiscal informada.
	 * 
	 * @param nf
	 *            a nota fiscal a ser convertida
	 * @return a TNFe equivalente
	 * @throws NFeValidateException
	 *             em caso de falhas na obtencao da TNFe
	 */
	private TNFe getTNFe(NotaFiscalPropria nf, short tpAmb) throws NFeValidateException {
		// The Id is NFe followed by the note's access key, and salvaGeraXMLLoteNFeAntesEnvio
		// strips exactly these three characters to match the XML back to notes, so the prefix and
		// the key must stay in step. Avulsa and cana are always left unset.
		TNFe t = new TNFe();
		TNFe.InfNFe i = new TNFe.InfNFe();

		t.setInfNFe(i);
		i.setVersao(versao);
		i.setId("NFe" + nf.getChaveNFE());
		i.setIde(getIde(nf, tpAmb));
		i.setEmit(getEmitente(nf));
		i.setAvulsa(null);
		i.setDest(getDestinatario(nf));
		i.setRetirada(getLocalRetirada(nf));
		i.setEntrega(getLocalEntrega(nf));
		// Authorised downloaders and items are appended to the live lists the generated class
		// returns.
		i.getAutXML().addAll(getAutXML(nf));
		i.getDet().addAll(getDet(nf));
		i.setTotal(getTotal(nf));
		i.setTransp(getTransp(nf));
		i.setCobr(getCobranca(nf));
		i.setInfAdic(getInfAdic(nf));
		i.setExporta(getExporta(nf));
		i.setCompra(getCompraOrgaoPublico(nf));
		i.setCana(null);

		return t;
	}

	private TNFe.InfNFe.Emit getEmitente(NotaFiscalPropria nf) throws NFeValidateException {
		TNFe.InfNFe.Emit e = new TNFe.InfNFe.Emit();
		Empresa emp = nf.getEmpresa();
		Endereco end = emp.getPessoa().getEndereco();
		// The emitter's document is chosen by cleaned length: more than 11 characters is a CNPJ,
		// anything else a CPF.
		String cpfCnpj = refina(emp.getPessoa().getComplemento().getCnpj());

		if (cpfCnpj.length() > 11) {
			e.setCNPJ(cpfCnpj);
		} else {
			e.setCPF(cpfCnpj);
		}

		e.setXNome(refinaXML(emp.getPessoa().getNome()));
		String aux = refinaXML(emp.getPessoa().getNomeFantasia());
		// A blank trade name is left unset rather than sent empty.
		e.setXFant(aux == null || aux.trim().length() <= 0 ? null : aux);

		TEnderEmi te = new TEnderEmi();
		e.setEnderEmit(te);
		te.setXLgr(refinaXML(end.getLogradouro()));
		te.setNro(refinaXML(end.getNumero()));
		te.setXCpl(refinaXMLNull(end.getComplemento()));
		te.setXBairro(refinaXML(end.getBairro()));
		// cMun is the state's IBGE code followed by the city's; for example, state 12 and city
		// 34567 give 1234567.
		te.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
		te.setXMun(refinaXML(end.getCidade().getDescricao()));
		te.setUF(TUfEmi.valueOf(end.getCidade().getUf().getSigla()));
		te.setCEP(refina(end.getCep()));
		te.setCPais(refinaNull(end.getCidade().getUf().getPais().getCodIbge()));
		te.setXPais(refinaXMLNull(end.getCidade().getUf().getPais().getDescricao()));
		// getFone returns the last non-blank of the four phone fields.
		te.setFone(refinaNull(getFone(emp.getPessoa().getComplemento())));

		e.setIE(refina(emp.getPessoa().getComplemento().getInscEst()));

		// IEST is looked up for the emitter and the billing unit's state, and is set only when
		// that record exists and marks the company as registered there (flag 1). A service failure
		// returns null and simply omits IEST.
		DadosFiscaisUF d = findDadosFiscaisUF(emp, nf.getUnidadeFatCliente().getEndereco().getCidade().getUf());
		if (d != null) {
			if (d.getInscritoEstado() != null && d.getInscritoEstado() == 1)
				e.setIEST(refinaNull(d.getInscricaoEstadual()));
		}

		// CRT is the tax regime code as text; the regime must be present.
		e.setCRT(emp.getEmpresaDados().getRegimeTributario().getCodigo().toString());
		e.setIM(refinaNull(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
		
		// CNAE is read only when the company has one. The two checks that follow keep IM and CNAE
		// only as a pair: the first clears both when IM is set without CNAE, the second when CNAE
		// is set without IM. Example: IM 123 with no CNAE leaves neither in the XML.
		if (emp.getEmpresaDados().getCnae() != null)
			e.setCNAE(refinaNull(emp.getEmpresaDados().getCnae().getCodigo()));

		// Validando CNAE e IM para o xml.
		if (e.getIM() != null && e.getIM().trim().length() > 0) {
			if (e.getCNAE() == null || e.getCNAE().trim().length() == 0) {
				e.setIM(null);
				e.setCNAE(null);
			}
		}

		if (e.getCNAE() != null && e.getCNAE().trim().length() > 0) {
			if (e.getIM() == null || e.getIM().trim().length() == 0) {
				e.setIM(null);
				e.setCNAE(null);
			}
		}

		return e;
	}

	private TNFe.InfNFe.Dest getDestinatario(NotaFiscalPropria nf) throws NFeValidateException {
		TNFe.InfNFe.Dest e = new TNFe.InfNFe.Dest();
		UnidadeFatCliente unidade = nf.getUnidadeFatCliente();
		Endereco end = unidade.getEndereco();

		// Outside EX the client document goes to CNPJ when longer than 11 characters and to CPF
		// when exactly 11; any other length sets neither.
		if (!end.getCidade().getUf().getSigla().equals("EX")) {
			String cpfCnpj = refina(unidade.getCliente().getPessoa().getComplemento().getCnpj());

			if (cpfCnpj.length() > 11) {
				e.setCNPJ(cpfCnpj);
			} else if (cpfCnpj.length() == 11) {
				e.setCPF(cpfCnpj);
			}
		}

		// For EX destinations the cleaned passport becomes idEstrangeiro, and a missing or blank
		// passport sends an empty idEstrangeiro rather than omitting it.
		if (end.getCidade().getUf().getSigla().equals("EX")) {
			if (unidade.getCliente().getPessoa().getComplemento().getPassaporte() != null
					&& unidade.getCliente().getPessoa().getComplemento().getPassaporte().trim().length() > 0)
				e.setIdEstrangeiro(refina(unidade.getCliente().getPessoa().getComplemento().getPassaporte()));
			else
				e.setIdEstrangeiro("");
		}

		e.setXNome(refinaXML(unidade.getCliente().getPessoa().getNome()));
		// The recipient phone follows the same last-non-blank rule as the emitter's.
		e.setEnderDest(getTEndereco(end, getFone(unidade.getCliente().getPessoa().getComplemento())));

		// Notes issued before the cutoff parsed here derive indIEDest from the billing unit's IE:
		// blank gives 9, EX gives 9, the text ISENTO in any case gives 2, and anything else 1. The
		// blank test runs first, so a blank IE gives 9 even inside Brazil.
		Date data = DateUtil.strToDate("01/01/2016");
		if (nf.getDataEmissaoNota().before(data)) {
			if (unidade.getInscricaoEstadual() == null || unidade.getInscricaoEstadual().trim().length() == 0)
				e.setIndIEDest("9");
			else if (end.getCidade().getUf().getSigla().equals("EX"))
				e.setIndIEDest("9");
			else if (unidade.getInscricaoEstadual().equalsIgnoreCase("ISENTO"))
				e.setIndIEDest("2");
			else
				e.setIndIEDest("1");
		} else {
			// From the cutoff on, the indicator follows the note's contributor flag: 1 and 2 map
			// to themselves, and any other value maps to 9. A null flag throws here.
			if (nf.getContribuinteEstado().equals((short) 1))
				e.setIndIEDest("1");
			else if (nf.getContribuinteEstado().equals((short) 2))
				e.setIndIEDest("2");
			else
				e.setIndIEDest("9");
		}

		// IE is written only for indicators 1 and 9 with a non-blank IE, so an exempt recipient
		// (2) never carries one.
		if ((e.getIndIEDest().equals("1") || e.getIndIEDest().equals("9")) && ((unidade.getInscricaoEstadual() != null))
				&& (unidade.getInscricaoEstadual().trim().length() > 0)) {
			e.setIE(refina(unidade.getInscricaoEstadual()));
		}

		// SUFRAMA is optional through refinaNull, IM is set only when non-blank, and the email is
		// the first non-blank address of the client.
		e.setISUF(refinaNull(unidade.getCliente().getPessoa().getComplemento().getSuframa()));
		if ((unidade.getCliente().getPessoa().getComplemento().getInscricaoMunicipal() != null))
			if (unidade.getCliente().getPessoa().getComplemento().getInscricaoMunicipal().trim().length() > 0)
				e.setIM(refina(unidade.getCliente().getPessoa().getComplemento().getInscricaoMunicipal()));
		e.setEmail(refinaXMLNull(getEmail(unidade.getCliente().getPessoa().getComplemento())));

		return e;
	}

	private TNFe.InfNFe.Ide getIde(NotaFiscalPropria nf, short tpAmb) throws NFeValidateException {
		TNFe.InfNFe.Ide i = new TNFe.InfNFe.Ide();

		// cUF is the emitter's state code; cNF is the access-key code formatted as digits and
		// completed with zeros to eight characters by the helper.
		i.setCUF(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
		i.setCNF(utilities.StringUtil.completaZeros(formatarNumeros(nf.getCodChaveAcesso()), 8, true));
		i.setNatOp(refinaXML(nf.getNaturezaOperacao().getDescricao()));
		// indPag is 0 only when the payment condition has exactly one instalment and entrada
		// equals 1; every other combination, such as three instalments, gives 1.
		short tp = (short) (nf.getCondicaoPagamento().getNumeroParcelas() == 1 && nf.getCondicaoPagamento().getEntrada() == 1 ? 0 : 1);
		i.setIndPag(formatarNumeros(tp));
		i.setMod(nf.getModeloDocFiscal().getCodigo());
		i.setSerie(nf.getSerie());
		i.setNNF(formatarNumeros(nf.getNumeroNota()));
		// dhEmi and dhSaiEnt use the four-argument formatter with the company's offset settings; a
		// null exit date leaves dhSaiEnt unset.
		i.setDhEmi(formatarData(nf.getDataEmissaoNota(), nf.getHoraEmissao(), nf.getEmpresa().getEmpresaDados().getTipoFusoHorario(), nf.getEmpresa()
				.getEmpresaDados().getFusoHorario()));
		i.setDhSaiEnt(formatarData(nf.getDataEntradaSaida(), nf.getHoraEntradaSaida(), nf.getEmpresa().getEmpresaDados().getTipoFusoHorario(), nf
				.getEmpresa().getEmpresaDados().getFusoHorario()));

		// tpNF is 0 when the operation nature is marked 2, and 1 for anything else.
		short tipoOp = (nf.getNaturezaOperacao().getEntradaSaida() == 2 ? (short) 0 : (short) 1);
		i.setTpNF(formatarNumeros(tipoOp));
		// idDest compares the billing unit's state with the emitter's; see
		// getLocalDestinoOperacao.
		i.setIdDest(getLocalDestinoOperacao(nf.getUnidadeFatCliente().getEndereco().getCidade().getUf(), nf.getEmpresa().getPessoa().getEndereco()
				.getCidade().getUf()));

		i.setCMunFG(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge()
				+ nf.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
		i.setTpImp(formatarNumeros(nf.getFormatoImpressao()));
		i.setTpEmis(formatarNumeros(nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo()));
		i.setCDV(formatarNumeros(nf.getDigitoVerificador()));
		i.setTpAmb(formatarNumeros(tpAmb));
		i.setFinNFe(formatarNumeros(nf.getFinalidadeEmissao()));
		i.setIndFinal(formatarNumeros(nf.getIndicadorConsumidorFinal()));
		i.setIndPres(formatarNumeros(nf.getIndicadorPresencaConsumidor()));

		// procEmi is fixed at 0, and verProc comes from the local version properties.
		i.setProcEmi("0");
		i.setVerProc(LocalProperties.getInstance().getCodigoVersaoFormatado());

		// Any emission type other than 1 adds dhCont and xJust. dhCont takes both its date and its
		// time from the period's initial date, and xJust is the period description.
		if ((nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo().shortValue() != 1)) {
			i.setDhCont(formatarData(nf.getPeriodoEmissaoNFe().getDataInicial(), nf.getPeriodoEmissaoNFe().getDataInicial(), nf.getEmpresa()
					.getEmpresaDados().getTipoFusoHorario(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
			i.setXJust(refinaXML(nf.getPeriodoEmissaoNFe().getDescricao()));
		}

		i.getNFref().addAll(getNFRef(nf));
		return i;
	}

	private Collection<? extends TNFe.InfNFe.Ide.NFref> getNFRef(NotaFiscalPropria nf) throws NFeValidateException {
		// A raw list, filled in place by the two helpers in order; references appear as own notes,
		// model 1A notes, producer notes, third-party notes and fiscal coupons.
		List l = new ArrayList();
		getNFRefDocumentos(nf, l);
		getNFRefCTes(nf, l);

		return l;
	}

	/**
	 * For EX the municipality is the fixed code 9999999 with the name EXTERIOR and state EX, and
	 * no CEP is set. Otherwise the codes come from the city and state, and CEP is optional.
	 * Country and phone are filled in both cases.
	 */
	private TEndereco getTEndereco(Endereco end, String fone) {
		TEndereco te = new TEndereco();

		te.setXLgr(refinaXML(end.getLogradouro()));
		te.setNro(refinaXML(end.getNumero()));
		te.setXCpl(refinaXMLNull(end.getComplemento()));
		te.setXBairro(refinaXML(end.getBairro()));

		if (end.getCidade().getUf().getSigla().equalsIgnoreCase("EX")) {
			te.setCMun("9999999");
			te.setUF(nfe.versao310.model.TUf.valueOf("EX"));
			te.setXMun("EXTERIOR");
		} else {
			te.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
			te.setUF(nfe.versao310.model.TUf.valueOf(end.getCidade().getUf().getSigla()));
			te.setXMun(refinaXML(end.getCidade().getDescricao()));
			te.setCEP(refinaNull(end.getCep()));
		}
		te.setCPais(refinaXMLNull(end.getCidade().getUf().getPais().getCodIbge()));
		te.setXPais(refinaXMLNull(end.getCidade().getUf().getPais().getDescricao()));
		te.setFone(refinaNull(fone));

		return te;
	}

	/**
	 * The four fields are checked in order and every non-blank one overwrites the previous, so the
	 * last non-blank wins: with fone1 and cel1 filled, the result is cel1. All blank gives null.
	 */
	private String getFone(Complemento complemento) {
		String fone = null;

		if (complemento.getFone1() != null && complemento.getFone1().trim().length() > 0) {
			fone = complemento.getFone1();
		}

		if (complemento.getFone2() != null && complemento.getFone2().trim().length() > 0) {
			fone = complemento.getFone2();
		}

		if (complemento.getCel1() != null && complemento.getCel1().trim().length() > 0) {
			fone = complemento.getCel1();
		}

		if (complemento.getCel2() != null && complemento.getCel2().trim().length() > 0) {
			fone = complemento.getCel2();
		}

		return fone;
	}

	private String getEmail(Complemento complemento) {
		String email = null;

		// The first non-blank address in the list is used; an empty list gives null.
		for (EmailPessoa e : complemento.getEmails()) {
			if (e.getEmail() != null && e.getEmail().trim().length() > 0) {
				email = e.getEmail();
				break;
			}
		}

		return email;
	}

	/**
	 * No titles means no cobr group at all. Otherwise there is one duplicate per title, with the
	 * due date as year-month-day, the number from the title identifier and the value with two
	 * decimals.
	 */
	private Cobr getCobranca(NotaFiscalPropria nf) {
		if (nf.getTitulos() == null || nf.getTitulos().isEmpty())
			return null;
		Cobr c = new Cobr();
		for (Titulo t : nf.getTitulos()) {
			Dup f = new Dup();
			f.setDVenc(formatarData(t.getDataVencimento()));
			f.setNDup(refina(t.getIdentificador()));
			f.setVDup(formatarNumeros(t.getValor(), 2));
			c.getDup().add(f);
		}

		return c;
	}

	/**
	 * All note observations are concatenated without separators into infCpl, and all internal
	 * fiscal observations into infAdFisco, so observations A and B give AB. The group is returned
	 * only if at least one of the two is non-blank; otherwise the result is null.
	 */
	private InfAdic getInfAdic(NotaFiscalPropria nf) {
		InfAdic inf = new InfAdic();
		String obsCont = "", obsFisco = "";

		for (ObservacaoNotaPropria obs : nf.getObservacaoNota()) {
			obsCont += refinaXML(obs.getConteudo());
		}

		for (ObservacaoIntFiscalNotaFiscalPropria obs : nf.getObservacaoIntFiscalNotaFiscalPropria()) {
			obsFisco += refinaXML(obs.getConteudo());
		}

		if (obsFisco != null && obsFisco.trim().length() > 0)
			inf.setInfAdFisco(obsFisco);
		if (obsCont != null && obsCont.trim().length() > 0)
			inf.setInfCpl(obsCont);

		if (inf.getInfAdFisco() != null && inf.getInfAdFisco().trim().length() > 0)
			return inf;
		if (inf.getInfCpl() != null && inf.getInfCpl().trim().length() > 0)
			return inf;
		return null;
	}

	private Transp getTransp(NotaFiscalPropria nf) {
		Transp t = new Transp();
		DadosTransNfPropria d = nf.getDadosTransNfPropria();

		// The note must have transport data with a freight type. Freight-responsibility codes 0, 1
		// and 2 pass through, and anything else, including null, becomes 9; for example, 3 gives
		// 9.
		Short tpFrete = d.getTipoFrete().getFretePorConta();
		Short tpFreteNf;
		if (tpFrete != null && tpFrete == 0) {
			tpFreteNf = 0;
		} else if (tpFrete != null && tpFrete == 1) {
			tpFreteNf = 1;
		} else if (tpFrete != null && tpFrete == 2) {
			tpFreteNf = 2;
		} else
			tpFreteNf = 9;

		t.setModFrete(refina(tpFreteNf));
		// A missing carrier omits transporta; the vehicle, trailers and volumes are each optional
		// too.
		t.setTransporta(getTransportador(d.getTransportador()));
		t.setVeicTransp(getVeiculo(d));
		t.getReboque().addAll(getReboques(d));
		t.getVol().addAll(getVolumes(nf));

		return t;
	}

	private Transporta getTransportador(Transportador transportador) {
		if (transportador == null)
			return null;

		Transporta tr = new Transporta();

		// Carrier document: a cleaned value longer than 11 characters is a CNPJ; anything shorter,
		// or a blank value turned into null, goes to CPF.
		String cpfCnpj = refinaNull(transportador.getPessoa().getComplemento().getCnpj());
		if (cpfCnpj != null && cpfCnpj.length() > 11) {
			tr.setCNPJ(cpfCnpj);
		} else {
			tr.setCPF(cpfCnpj);
		}

		tr.setXNome(refinaXMLNull(transportador.getPessoa().getNome()));
		tr.setIE(refinaNull(transportador.getPessoa().getComplemento().getInscEst()));
		StringBuilder sb = new StringBuilder();
		// xEnder joins street, number and district with commas, skipping a null number or
		// district: Rua A, 10 and Centro give Rua A,10,Centro.
		sb.append(transportador.getPessoa().getEndereco().getLogradouro());
		if (transportador.getPessoa().getEndereco().getNumero() != null) {
			sb.append(",").append(transportador.getPessoa().getEndereco().getNumero());
		}
		if (transportador.getPessoa().getEndereco().getBairro() != null) {
			sb.append(",").append(transportador.getPessoa().getEndereco().getBairro());
		}

		// The address is cut to 60 characters before XML cleaning, so the cleaning sees at most
		// 60.
		if (sb.length() > 60)
			sb = new StringBuilder(sb.substring(0, 60));
		tr.setXEnder(refinaXMLNull(sb.toString()));
		tr.setXMun(refinaXML(transportador.getPessoa().getEndereco().getCidade().getDescricao()));
		tr.setUF(nfe.versao310.model.TUf.valueOf(transportador.getPessoa().getEndereco().getCidade().getUf().getSigla()));

		return tr;
	}

	private TVeiculo getVeiculo(DadosTransNfPropria d) {
		// No group is built unless an RNTC or a plate is present after cleaning. When one is, the
		// plate state must be a valid TUf name: valueOf throws NullPointerException for null and
		// IllegalArgumentException for an unknown name.
		String insc = refinaXMLNull(d.getInscricaoAntt());
		String placa = refinaXMLNull(d.getPlacaVeiculo());
		String uf = refinaXMLNull(d.getUfPlacaVeiculo());

		if (insc == null && placa == null)
			return null;

		TVeiculo v = new TVeiculo();
		v.setPlaca(placa);
		v.setRNTC(insc);
		v.setUF(nfe.versao310.model.TUf.valueOf(uf));

		return v;
	}

	private RetTransp getRetTransp(DadosTransNfPropria d) {
		RetTransp r = new RetTransp();
		r.setCFOP(refina(d.getCfop().getCodigo()));
		return r;
	}

	private Collection<? extends TVeiculo> getReboques(DadosTransNfPropria d) {
		// Up to two trailers, each included on its own when its RNTC or plate is present, with the
		// same state rule as the vehicle.
		List reb = new ArrayList();

		String insc = refinaXMLNull(d.getInscricaoAnttReboque1());
		String placa = refinaXMLNull(d.getPlacaReboque1());
		String uf = refinaXMLNull(d.getUfPlacaReboque1());

		if (!(insc == null && placa == null)) {
			TVeiculo v = new TVeiculo();
			v.setPlaca(placa);
			v.setRNTC(refinaXML(insc));
			v.setUF(nfe.versao310.model.TUf.valueOf(uf));
			reb.add(v);
		}

		String insc2 = refinaXMLNull(d.getInscricaoAnttReboque2());
		String placa2 = refinaXMLNull(d.getPlacaReboque2());
		String uf2 = refinaXMLNull(d.getUfPlacaReboque2());

		if (!(insc2 == null && placa2 == null)) {
			TVeiculo v = new TVeiculo();
			v.setPlaca(placa2);
			v.setRNTC(insc2);
			v.setUF(nfe.versao310.model.TUf.valueOf(uf2));
			reb.add(v);
		}

		return reb;
	}

	private Collection<? extends Vol> getVolumes(NotaFiscalPropria nf) {
		// One Vol per volume record. qVol and nVol are omitted when 0, and the weights use three
		// decimals and are omitted when 0.
		List vol = new ArrayList();
		List<VolumeNFe> volumes = nf.getVolumes();

		if (volumes != null && volumes.size() > 0) {
			for (VolumeNFe vf : volumes) {
				Vol v = new Vol();
				v.setQVol(formatarNumerosNullCaso0(vf.getQuantidade()));
				if (vf.getEmbalagem() != null)
					v.setEsp(refinaXML(vf.getEmbalagem().getNome()));

				// A blank brand falls back to the note number; when that fallback yields a value,
				// the all-empty test below can never drop the volume.
				if (vf.getMarca() != null && vf.getMarca().trim().length() > 0)
					v.setMarca(refinaXMLNull(vf.getMarca()));
				else
					v.setMarca(refina(nf.getNumeroNota()));
				v.setNVol(formatarNumerosNullCaso0(vf.getNumeroVolume()));
				v.setPesoL(formatarNumerosNullCaso0(vf.getPesoLiquido(), 3));
				v.setPesoB(formatarNumerosNullCaso0(vf.getPesoBruto(), 3));
				// The volume's seal list must not be null; an empty list adds no seals.
				v.getLacres().addAll(getLacresVolumesNFe(vf.getLacres()));

				// A volume with every field empty is skipped instead of producing an empty vol
				// element.
				if ((v.getEsp() == null) && (v.getQVol() == null) && (v.getMarca() == null) && (v.getNVol() == null) && (v.getPesoB() == null)
						&& (v.getPesoL() == null) && (v.getLacres() == null || v.getLacres().isEmpty()))
					continue;
				vol.add(v);
			}
		}

		return vol;
	}

	/**
	 * Sums every item into one set of totals. An item with a positive service value counts as a
	 * service item and adds to the service and service-total sums. Its ISS and PIS/COFINS go to
	 * the ISSQN totals unless its fiscal model's issRetido is 2; in that case PIS/COFINS go to the
	 * ICMS totals and ISS is not summed. Other items add to the goods and ICMS sums.
	 */
	private Total getTotal(NotaFiscalPropria nfPropria) {
		double valorProduto = 0;
		double valorServico = 0;
		double valorTotalServico = 0;
		double valorFrete = 0;
		double valorSeguro = 0;
		double valorDesconto = 0;
		double valorDespAcessoria = 0;
		double bcICMS = 0;
		double valorIss = 0;
		double valorIcms = 0;
		double valorIcmsST = 0;
		double valorIcmsDesonerado = 0;
		double bcICMST = 0;
		double valorIPI = 0;
		double valorTotal = 0;
		double valorPis = 0;
		double valorCofins = 0;
		double valorPisST = 0;
		double valorCofinsST = 0;
		double valorContSocial = 0;
		double valorIRRF = 0;
		double valorInss = 0;
		double bcInss = 0;
		double bcIrrf = 0;
		double valorPisServ = 0;
		double valorCofinsServ = 0;
		double valorImpostoImportacao = 0;
		double valorImpEst = 0;
		double valorIcmsFundoPobreza = 0;
		double valorIcmsUFRem = 0;
		double valorIcmsUFDest = 0;

		for (Object o : nfPropria.getItensNotaPropria()) {
			ItemNotaFiscalPropria vo = (ItemNotaFiscalPropria) o;
			if (vo.getVrServico() > 0) {
				valorServico += vo.getVrServico();
				valorTotalServico += vo.getItemNotaLivroFiscal().getValorTotal();
				if (vo.getModeloFiscal().getIssRetido() != 2) {
					valorIss += vo.getItemNotaLivroFiscal().getVrIss();
					valorPisServ += vo.getItemNotaLivroFiscal().getVrPis();
					valorCofinsServ += vo.getItemNotaLivroFiscal().getVrCofins();
				} else {
					valorPis += vo.getItemNotaLivroFiscal().getVrPis();
					valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
				}
			} else {
				valorProduto += vo.getVrProduto();
				// This branch runs only when vrServico is zero or less; that value is still added
				// to the service sum, which feeds vProd below.
				valorServico += vo.getVrServico();
				valorFrete += vo.getValorFrete();
				valorSeguro += vo.getVrSeguro();
				valorDesconto += vo.getValorDesconto();
				valorDespAcessoria += vo.getValorDespAcessoria();
				bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsTributado();
				bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
				valorIPI += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
				valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
				valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
				valorIcmsST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
				valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
				valorPis += vo.getItemNotaLivroFiscal().getVrPis();
				valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
				valorImpostoImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
				if (vo.getModeloFiscal().getIssRetido() != 2)
					valorIss += vo.getItemNotaLivroFiscal().getVrIss();
			}

			// Retentions, partition values, the poverty-fund value and estimated taxes are summed
			// for every item, service or not.
			valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
			valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
			valorContSocial += vo.getItemNotaLivroFiscal().getVrContSoc();
			valorIRRF += vo.getItemNotaLivroFiscal().getVrIrrf();
			// The IRRF base is the full item total of each item with IRRF above zero, so an item
			// of 200.00 with IRRF 3.00 adds 200.00. INSS uses the same rule.
			if (vo.getItemNotaLivroFiscal().getVrIrrf() > 0)
				bcIrrf += vo.getItemNotaLivroFiscal().getValorTotal();
			valorInss += vo.getItemNotaLivroFiscal().getVrInss();
			if (vo.getItemNotaLivroFiscal().getVrInss() > 0)
				bcInss += vo.getItemNotaLivroFiscal().getValorTotal();

			// Partition values count when non-null and zero or above; null values are skipped
			// rather than treated as zero.
			if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0) {
				valorIcmsUFRem += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
			}

			if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0) {
				valorIcmsUFDest += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
			}

			if (vo.getItemNotaLivroFiscal().getValorFundoPobreza() != null) {
				valorIcmsFundoPobreza += vo.getItemNotaLivroFiscal().getValorFundoPobreza();
			}

			valorImpEst += vo.getItemNotaLivroFiscal().getVlrImpostosEstimado();
		}

		Total t = new Total();
		ICMSTot icms = new ICMSTot();

		icms.setVBC(formatarNumeros(bcICMS, 2));
		icms.setVICMS(formatarNumeros(valorIcms, 2));
		icms.setVICMSDeson(formatarNumeros(valorIcmsDesonerado, 2));
		icms.setVBCST(formatarNumeros(bcICMST, 2));
		icms.setVST(formatarNumeros(valorIcmsST, 2));

		// vProd is goods plus service values. vNF is the sum of goods item totals plus service
		// item totals, so a goods item totalling 100.00 and a service item totalling 50.00 give
		// 150.00.
		icms.setVProd(formatarNumeros(valorProduto + valorServico, 2));
		icms.setVFrete(formatarNumeros(valorFrete, 2));
		icms.setVSeg(formatarNumeros(valorSeguro, 2));
		icms.setVDesc(formatarNumeros(valorDesconto, 2));
		icms.setVII(formatarNumeros(valorImpostoImportacao, 2));
		icms.setVIPI(formatarNumeros(valorIPI, 2));
		icms.setVPIS(formatarNumeros(valorPis, 2));
		icms.setVCOFINS(formatarNumeros(valorCofins, 2));
		icms.setVOutro(formatarNumeros(valorDespAcessoria, 2));
		icms.setVNF(formatarNumeros(valorTotal + valorTotalServico, 2));
		icms.setVTotTrib(formatarNumeros(valorImpEst, 2));
		icms.setVFCPUFDest(formatarNumeros(valorIcmsFundoPobreza, 2));
		icms.setVICMSUFDest(formatarNumeros(valorIcmsUFDest, 2));
		icms.setVICMSUFRemet(formatarNumeros(valorIcmsUFRem, 2));

		t.setICMSTot(icms);

		// ISSQNtot appears only when both the service total and the ISS sum are positive. Inside
		// it, zero amounts are omitted and the competence date is the issue date.
		if (valorTotalServico > 0 && valorIss > 0) {
			ISSQNtot iss = new ISSQNtot();
			iss.setVServ(formatarNumerosNullCaso0(valorServico, 2));
			iss.setVBC(formatarNumerosNullCaso0(valorTotalServico, 2));
			iss.setVISS(formatarNumerosNullCaso0(valorIss, 2));
			iss.setVPIS(formatarNumerosNullCaso0(valorPisServ, 2));
			iss.setVCOFINS(formatarNumerosNullCaso0(valorCofinsServ, 2));
			iss.setDCompet(formatarData(nfPropria.getDataEmissaoNota()));
			t.setISSQNtot(iss);
		}

		// RetTrib appears when any retained amount is positive, with zero amounts left out.
		if (valorPisST > 0 || valorCofinsST > 0 || valorContSocial > 0 || valorIRRF > 0 || valorInss > 0) {
			RetTrib ret = new RetTrib();
			ret.setVRetPIS(formatarNumerosNullCaso0(valorPisST, 2));
			ret.setVRetCOFINS(formatarNumerosNullCaso0(valorCofinsST, 2));
			ret.setVRetCSLL(formatarNumerosNullCaso0(valorContSocial, 2));
			ret.setVBCIRRF(formatarNumerosNullCaso0(bcIrrf, 2));
			ret.setVIRRF(formatarNumerosNullCaso0(valorIRRF, 2));
			ret.setVBCRetPrev(formatarNumerosNullCaso0(bcInss, 2));
			ret.setVRetPrev(formatarNumerosNullCaso0(valorInss, 2));
			t.setRetTrib(ret);
		}

		return t;
	}

	private Exporta getExporta(NotaFiscalPropria nf) {
		// Export data needs both the boarding state and the boarding place; if either is missing,
		// the group is omitted.
		if (nf.getUfEmbarque() == null || nf.getLocalEmbarque() == null) {
			return null;
		}

		Exporta e = new Exporta();
		e.setUFSaidaPais(TUfEmi.valueOf(nf.getUfEmbarque().getSigla()));
		e.setXLocExporta(nf.getLocalEmbarque());
		return e;
	}

	/**
	 * Joins the two texts with one space, or uses whichever is non-null when only one is: A and B
	 * give A B, while null and B give B. The cleaned result becomes null when blank.
	 */
	private String getCombinacaoString(String st1, String st2) {
		String strFinal = null;
		if (st1 != null) {
			strFinal = st1;
			if (st2 != null) {
				strFinal += " " + st2;
			}
		} else
			strFinal = st2;
		strFinal = refinaXML(strFinal);
		strFinal = strFinal != null && strFinal.trim().length() > 0 ? strFinal : null;
		return strFinal;
	}

	private Collection<? extends TNFe.InfNFe.Det> getDet(NotaFiscalPropria nf) throws NFeValidateException {
		List toRet = new ArrayList();

		List<ItemNotaFiscalPropria> itens = nf.getItensNotaPropria();

		// One det per item in list order. nItem is the item number as text (0 when null), and
		// infAdProd puts the system text before the user text.
		for (ItemNotaFiscalPropria i : itens) {
			TNFe.InfNFe.Det d = new TNFe.InfNFe.Det();
			d.setNItem(formatarNumeros(i.getNumeroItem()));
			d.setProd(getProduto(i));
			d.setImposto(getImposto(i));

			d.setInfAdProd(getCombinacaoString(i.getInfAdicionalItemSistema(), i.getInfAdicionalItem()));

			toRet.add(d);
		}

		return toRet;
	}

	private Prod getProduto(ItemNotaFiscalPropria i) {
		Prod p = new Prod();

		// cProd is the auxiliary code only when the option equals 1 and the product has a
		// non-blank auxiliary code; every other case, including an unset option, uses the product
		// identifier.
		if (this.opcoesFaturamento.getUsarCodAuxNfe() != null) {
			if (this.opcoesFaturamento.getUsarCodAuxNfe() == 1 && (i.getProduto().getCodigoAuxiliar() != null) && (i.getProduto().getCodigoAuxiliar().trim().length() > 0)) {
				p.setCProd(refinaXML(i.getProduto().getCodigoAuxiliar()));
			}
			else {
				p.setCProd(refina(i.getProduto().getIdentificador().toString()));
			}
		}
		else {
			p.setCProd(refina(i.getProduto().getIdentificador().toString()));	
		}

		// Each barcode flagged as main sets cEAN, and each flagged as main taxable sets cEANTrib;
		// if several carry a flag, the last one in the list wins.
		for (CodigoBarras c : i.getProduto().getCodigoBarras()) {
			if ((c.getUsarComoCodigoPrinc() != null) && (c.getUsarComoCodigoPrinc() == 1)) {
				p.setCEAN(StringUtil.clearSpecialCharacXML(c.getCodigoBarras()));
			}

			if ((c.getUsarComoCodPrincTrib() != null) && (c.getUsarComoCodPrincTrib() == 1)) {
				p.setCEANTrib(StringUtil.clearSpecialCharacXML(c.getCodigoBarras()));
			}
		}

		// A missing barcode becomes an empty string, not null, so the element is still present.
		if ((p.getCEAN() == null) || (p.getCEAN().trim().length() == 0)) {
			p.setCEAN("");
		}

		if ((p.getCEANTrib() == null) || (p.getCEANTrib().trim().length() == 0)) {
			p.setCEANTrib("");
		}

		// The product name is trimmed and cut to 120 characters. Fuel items with an ANP
		// classification and a consumption state use the ANP description instead, under the same
		// condition that makes getComb emit a comb group.
		String nome = i.getProduto().getNome().trim();
		if (nome.length() > 120) {
			nome = nome.substring(0, 120);
		}
		if ((i.getProduto().getClassificacaoProdutoANP() != null) && (i.getItemNotaLivroFiscal().getUfConsumoComb() != null)) {
			p.setXProd(refinaXML(i.getProduto().getClassificacaoProdutoANP().getDescricao()));
		} else {
			p.setXProd(refinaXML(nome));
		}

		// NCM falls back to the product genre code when the product has no NCM; EXTIPI is set only
		// for products that have an exception rule and a type other than 1.
		if (i.getProduto().getNcm() != null) {
			p.setNCM(refina(i.getProduto().getNcm().getCodigo()));
		} else if (i.getProduto().getGenero() != null) {
			p.setNCM(refina(i.getProduto().getGenero().getCodigo()));
		}

		if ((i.getProduto().getRegraExcecaoNCM() != null) && i.getProduto().getTipoProduto() != 1) {
			p.setEXTIPI(refina(i.getProduto().getRegraExcecaoNCM().getCodigo()));
		}
		p.setCFOP(refina(i.getItemNotaLivroFiscal().getCfop().getCodigo()));
		p.setUCom(i.getUnidadeMedida().getSigla());
		// Commercial and taxable values are identical: the same unit, the quantity with four
		// decimals (2.5 gives 2.5000) and the unit value with six (3.1 gives 3.100000).
		p.setQCom(formatarNumeros(i.getQuantidadeTotal(), 4));
		p.setVUnCom(formatarNumeros(i.getValorUnitario(), 6));
		p.setUTrib(i.getUnidadeMedida().getSigla());
		p.setQTrib(formatarNumeros(i.getQuantidadeTotal(), 4));
		p.setVUnTrib(formatarNumeros(i.getValorUnitario(), 6));
		// vProd adds the item's goods and service values; freight, insurance, discount and other
		// costs are omitted when zero.
		p.setVProd(formatarNumeros(i.getVrProduto() + i.getVrServico(), 2));
		p.setVFrete(formatarNumerosNullCaso0(i.getValorFrete(), 2));
		p.setVSeg(formatarNumerosNullCaso0(i.getVrSeguro(), 2));
		p.setVDesc(formatarNumerosNullCaso0(i.getValorDesconto(), 2));
		p.setVOutro(formatarNumerosNullCaso0(i.getValorDespAcessoria(), 2));
		p.setIndTot(formatarNumeros(i.getIndicadorTotal()));
		p.getDI().addAll(getDI(i));

		// xPed prefers the item's order number; otherwise the client order number is looked up in
		// the database for the item's note, once per item.
		if ((i.getNrPedido() != null) && (i.getNrPedido().trim().length() > 0))
			p.setXPed(i.getNrPedido());
		else
			p.setXPed(getNrPedidoCliente(i.getNotaFiscalPropria()));

		if ((i.getNrItemPedido() != null))
			p.setNItemPed(i.getNrItemPedido().toString());
		p.setVeicProd(null);
		p.setComb(getComb(i));

		p.setCEST(getCest(i));

		return p;
	}

	/**
	 * Items without import data get no DI. Each import detail becomes one DI with its additions.
	 * vAFRMM is set only when the transport route code is 1, and the buyer's CNPJ and state only
	 * when a buyer is present.
	 */
	private Collection<? extends DI> getDI(ItemNotaFiscalPropria i) {
		List di = new ArrayList();

		if (i.getItemNotaImportacao() != null) {
			for (DetImportacaoItem det : i.getItemNotaImportacao().getDetimportacaoItem()) {
				DI d = new DI();
				d.setNDI(det.getNumDocImportacao());
				d.setDDI(formatarData(det.getDataRegDocImp()));
				d.setXLocDesemb(det.getLocalDesembaraco());
				if (det.getUfDesembaraco() != null) {
					d.setUFDesemb(TUfEmi.valueOf(det.getUfDesembaraco().getSigla()));
				}
				d.setDDesemb(formatarData(det.getDataDesembaraco()));
				d.setTpViaTransp(det.getViaTransporteDetImportacaoItem().getCodigo());
				if (d.getTpViaTransp().equals("1"))
					d.setVAFRMM(formatarNumeros(det.getValorAFRMM(), 2));
				d.setTpIntermedio(formatarNumeros(det.getTipoIntermedio()));
				if (det.getAdquirenteEncomendante() != null) {
					d.setCNPJ(refina(det.getAdquirenteEncomendante().getComplemento().getCnpj()));
					d.setUFTerceiro(TUfEmi.valueOf(det.getAdquirenteEncomendante().getEndereco().getCidade().getUf().getSigla()));
				}
				if (det.getExportador() != null)
					d.setCExportador(formatarNumeros(det.getExportador().getIdentificador()));

				for (AdicoesImportacao a : det.getAdicoesImportacao()) {
					Adi aa = new Adi();
					aa.setNAdicao(formatarNumeros(a.getNrDaAdicao()));
					aa.setNSeqAdic(formatarNumeros(a.getNrSeqDaAdicao()));
					if (a.getFabricante() != null)
						aa.setCFabricante(formatarNumeros(a.getFabricante().getIdentificador()));
					// vDescDI is omitted when the addition's discount is zero.
					aa.setVDescDI(formatarNumerosNullCaso0(a.getValorDesconto(), 2));
					d.getAdi().add(aa);
				}
				di.add(d);
			}
		}

		return di;
	}

	private Comb getComb(ItemNotaFiscalPropria i) {
		// Built only for products with an ANP classification sold with a fuel consumption state.
		// The CIDE group always comes with it, and CIDE amounts print as zeros rather than being
		// omitted.
		if ((i.getProduto().getClassificacaoProdutoANP() != null) && (i.getItemNotaLivroFiscal().getUfConsumoComb() != null)) {
			Comb c = new Comb();
			if (i.getProduto().getClassificacaoProdutoANP() != null) {
				c.setCProdANP(i.getProduto().getClassificacaoProdutoANP().getCodigo());
			}
			c.setQTemp(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getQtdCombTempAmb(), 4));
			c.setUFCons(nfe.versao310.model.TUf.valueOf(i.getItemNotaLivroFiscal().getUfConsumoComb().getSigla()));
			CIDE ci = new CIDE();
			c.setCIDE(ci);
			ci.setQBCProd(formatarNumeros(i.getItemNotaLivroFiscal().getQuantidadeBCCIDE(), 4));
			ci.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCIDE(), 4));
			ci.setVCIDE(formatarNumeros(i.getItemNotaLivroFiscal().getValorCIDE(), 2));
			return c;
		}

		return null;
	}

	private String getNrPedidoCliente(NotaFiscalPropria nf) {
		CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("nota", nf);
		HashMap h = (HashMap) CoreDAOFactory.getInstance().getDAOPedido().findDadosPedidosObs(nf);
		// The order data query runs for the note, and the NR_PED_CLIENTE entry is read from the
		// returned map; a missing or blank entry gives null.
		String st = h.get("NR_PED_CLIENTE") != null ? h.get("NR_PED_CLIENTE").toString() : null;
		st = st != null && st.trim().length() == 0 ? null : st;
		return st;
	}

	private Imposto getImposto(ItemNotaFiscalPropria i) throws NFeValidateException {
		Imposto imp = new Imposto();

		// Entries are added to the mixed content list in the order they appear in the XML, and
		// vTotTrib always comes first.
		imp.getContent().add(
				new ObjectFactory().createTNFeInfNFeDetImpostoVTotTrib(formatarNumeros(i.getItemNotaLivroFiscal().getVlrImpostosEstimado(), 2)));

		// An item of product type 1 with positive ISS takes the ISSQN path (ISSQN, PIS, COFINS).
		// Every other item takes ICMS and IPI, then II when getII returns one, then PIS and
		// COFINS. This test differs from the service test in getTotal, which looks at the service
		// value.
		if ((i.getProduto().getTipoProduto() == 1) && (i.getItemNotaLivroFiscal().getVrIss() > 0)) {
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoISSQN(getISSQN(i)));

			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPIS(i)));
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCofins(i)));
		} else {
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoICMS(getICMS(i)));
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoIPI(getIPI(i)));

			Imposto.II ii = getII(i);
			if (ii != null)
				imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoII(ii));

			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPIS(i)));
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCofins(i)));
		}

		// PIS ST and COFINS ST follow on either path, each only when its ST value is positive.
		Imposto.PISST pisSt = getPisST(i);
		if (pisSt != null)
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPISST(pisSt));

		Imposto.COFINSST cofinsSt = getCofinsST(i);
		if (cofinsSt != null)
			imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINSST(cofinsSt));

		// The ICMS destination-partition group is considered only for interstate sales to final
		// consumers who are not contributors, and is added only when getIcmsUFDest builds one.
		if (validarOperacoesInterestaduais(i.getNotaFiscalPropria())) {
			JAXBElement j = getIcmsUFDest(i);
			if (j != null)
				imp.getContent().add(j);
		}

		return imp;
	}

	/**
	 * The incidence code selects the group. 01 and 02 are rate-based, 03 is quantity-based and 04
	 * to 09 are not taxed. 49 to 56, 60 to 67, 70 to 75, 98 and 99 go to the other group, and any
	 * other code throws NFeValidateException. Example: 50 yields COFINSOutr with base,
	 * four-decimal rate and value.
	 */
	private Imposto.COFINS getCofins(ItemNotaFiscalPropria i) throws NFeValidateException {
		Imposto.COFINS c = new Imposto.COFINS();

		String codigo = i.getIncidenciaPisCofins().getCodigo();

		if (codigo.equalsIgnoreCase("01") || codigo.equalsIgnoreCase("02")) {
			COFINSAliq a = new COFINSAliq();
			a.setCST(codigo);
			a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
			a.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
			a.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
			c.setCOFINSAliq(a);
		} else if (codigo.equalsIgnoreCase("03")) {
			// Code 03 needs the product flagged as taxed by quantity. Otherwise an unchecked
			// RuntimeException naming the product is thrown, outside the declared
			// NFeValidateException.
			if (i.getProduto().getPisCofinsTributadoQuantidade() == 0)
				throw new RuntimeException("Para incidência Pis/Cofins " + "03, no cadastro do produto: " + i.getProduto().getIdentificador() + "-"
						+ i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");

			COFINSQtde q = new COFINSQtde();
			q.setCST(codigo);
			q.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsQtde(), 4));
			q.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
			// The quantity base is the item's total quantity with four decimals.
			q.setQBCProd(formatarNumeros(i.getQuantidadeTotal(), 4));
			c.setCOFINSQtde(q);

		} else if (codigo.equalsIgnoreCase("04")
				|| codigo.equalsIgnoreCase("05")
				|| codigo.equalsIgnoreCase("06")
				|| codigo.equalsIgnoreCase("07")
				|| codigo.equalsIgnoreCase("08")
				|| codigo.equalsIgnoreCase("09")) {

			COFINSNT nt = new COFINSNT();
			nt.setCST(codigo);
			c.setCOFINSNT(nt);

		} else if (!codigo.equalsIgnoreCase("49")
				&& !codigo.equalsIgnoreCase("50")
				&& !codigo.equalsIgnoreCase("51")
				&& !codigo.equalsIgnoreCase("52")
				&& !codigo.equalsIgnoreCase("53")
				&& !codigo.equalsIgnoreCase("54")
				&& !codigo.equalsIgnoreCase("55")
				&& !codigo.equalsIgnoreCase("56")
				&& !codigo.equalsIgnoreCase("60")
				&& !codigo.equalsIgnoreCase("61")
				&& !codigo.equalsIgnoreCase("62")
				&& !codigo.equalsIgnoreCase("63")
				&& !codigo.equalsIgnoreCase("64")
				&& !codigo.equalsIgnoreCase("65")
				&& !codigo.equalsIgnoreCase("66")
				&& !codigo.equalsIgnoreCase("67")
				&& !codigo.equalsIgnoreCase("70")
				&& !codigo.equalsIgnoreCase("71")
				&& !codigo.equalsIgnoreCase("72")
				&& !codigo.equalsIgnoreCase("73")
				&& !codigo.equalsIgnoreCase("74")
				&& !codigo.equalsIgnoreCase("75")
				&& !codigo.equalsIgnoreCase("98")
				&& !codigo.equalsIgnoreCase("99")) {
			throw new NFeValidateException("Incidencida de Pis nao contemplada pela NFe:" + codigo);
		} else {
			COFINSOutr outr = new COFINSOutr();
			outr.setCST(codigo);
			outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
			outr.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
			outr.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
			c.setCOFINSOutr(outr);
		}

		return c;
	}

	/**
	 * Same code table and groups as getCofins, filled from the PIS values; an unknown code throws
	 * NFeValidateException with the PIS message.
	 */
	private Imposto.PIS getPIS(ItemNotaFiscalPropria i) throws NFeValidateException {
		Imposto.PIS c = new Imposto.PIS();

		String codigo = i.getIncidenciaPisCofins().getCodigo();

		if (codigo.equalsIgnoreCase("01") || codigo.equalsIgnoreCase("02")) {
			PISAliq a = new PISAliq();
			a.setCST(codigo);
			a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
			a.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
			a.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
			c.setPISAliq(a);
		} else if (codigo.equalsIgnoreCase("03")) {
			// Same quantity-flag requirement as for COFINS code 03.
			if (i.getProduto().getPisCofinsTributadoQuantidade() == 0)
				throw new RuntimeException("Para incidência Pis/Cofins " + "03, no cadastro do produto: " + i.getProduto().getIdentificador() + "-"
						+ i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");

			PISQtde q = new PISQtde();
			q.setCST(codigo);
			q.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPisQtde(), 4));
			q.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
			q.setQBCProd(formatarNumeros(i.getQuantidadeTotal(), 4));
			c.setPISQtde(q);

		} else if (codigo.equalsIgnoreCase("04")
				|| codigo.equalsIgnoreCase("05")
				|| codigo.equalsIgnoreCase("06")
				|| codigo.equalsIgnoreCase("07")
				|| codigo.equalsIgnoreCase("08")
				|| codigo.equalsIgnoreCase("09")) {

			PISNT nt = new PISNT();
			nt.setCST(codigo);
			c.setPISNT(nt);

		} else if (!codigo.equalsIgnoreCase("49")
				&& !codigo.equalsIgnoreCase("50")
				&& !codigo.equalsIgnoreCase("51")
				&& !codigo.equalsIgnoreCase("52")
				&& !codigo.equalsIgnoreCase("53")
				&& !codigo.equalsIgnoreCase("54")
				&& !codigo.equalsIgnoreCase("55")
				&& !codigo.equalsIgnoreCase("56")
				&& !codigo.equalsIgnoreCase("60")
				&& !codigo.equalsIgnoreCase("61")
				&& !codigo.equalsIgnoreCase("62")
				&& !codigo.equalsIgnoreCase("63")
				&& !codigo.equalsIgnoreCase("64")
				&& !codigo.equalsIgnoreCase("65")
				&& !codigo.equalsIgnoreCase("66")
				&& !codigo.equalsIgnoreCase("67")
				&& !codigo.equalsIgnoreCase("70")
				&& !codigo.equalsIgnoreCase("71")
				&& !codigo.equalsIgnoreCase("72")
				&& !codigo.equalsIgnoreCase("73")
				&& !codigo.equalsIgnoreCase("74")
				&& !codigo.equalsIgnoreCase("75")
				&& !codigo.equalsIgnoreCase("98")
				&& !codigo.equalsIgnoreCase("99")) {
			throw new NFeValidateException("CST de PIS não contemplado pela NFe: " + codigo);
		} else {
			PISOutr outr = new PISOutr();
			outr.setCST(codigo);
			outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
			outr.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
			outr.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
			c.setPISOutr(outr);
		}

		return c;
	}

	private Imposto.COFINSST getCofinsST(ItemNotaFiscalPropria i) {
		Imposto.COFINSST outr = null;
		// Only a positive COFINS ST value yields the group; otherwise the result is null and
		// getImposto adds nothing.
		if (i.getItemNotaLivroFiscal().getVrCofinsSt() > 0) {
			outr = new COFINSST();
			outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
			outr.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
			outr.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
			return outr;
		}

		return outr;
	}

	private Imposto.PISST getPisST(ItemNotaFiscalPropria i) {
		Imposto.PISST outr = null;
		if (i.getItemNotaLivroFiscal().getVrPisSt() > 0) {
			outr = new PISST();
			outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
			outr.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
			outr.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
			return outr;
		}

		return outr;
	}

	private Imposto.II getII(ItemNotaFiscalPropria i) {

		// II is built only for items whose CFOP code starts with 3; any other CFOP, or none,
		// returns null and no II element is added.
		if ((i.getItemNotaLivroFiscal().getCfop() != null) && (i.getItemNotaLivroFiscal().getCfop().getCodigo().startsWith("3"))) {
			Imposto.II ii = new Imposto.II();
			ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCImpostoImp(), 2));
			ii.setVDespAdu(formatarNumeros(i.getItemNotaLivroFiscal().getVrDespAduaneira(), 2));
			ii.setVII(formatarNumeros(i.getItemNotaLivroFiscal().getVrImpostoImportacao(), 2));
			ii.setVIOF(formatarNumeros(i.getItemNotaLivroFiscal().getVrIof(), 2));
			return ii;
		}
		return null;
	}

	private TIpi getIPI(ItemNotaFiscalPropria i) throws NFeValidateException {
		TIpi ip = new TIpi();
		// The item's enquadramento class takes precedence; the product's class is the fallback and
		// must then be present.
		if (i.getClasseEnquadramentoIpi() != null)
			ip.setCEnq(i.getClasseEnquadramentoIpi().getCodigo());
		else
			ip.setCEnq(i.getProduto().getClasseEnqIpi().getCodigo());

		String cod = i.getIncidenciaIpi().getCodigo();

		// CST 00, 49, 50 and 99 produce IPITrib. Products taxed by quantity send the quantity and
		// unit value with four decimals each; other products send the base and rate. The IPI value
		// is always the item's IPI amount.
		if (cod.equalsIgnoreCase("00") || cod.equalsIgnoreCase("49") || cod.equalsIgnoreCase("50") || cod.equalsIgnoreCase("99")) {
			TIpi.IPITrib tr = new TIpi.IPITrib();
			tr.setCST(cod);
			if (i.getProduto().getIpiTributadoQuantidade() != 0) {
				tr.setQUnid(formatarNumeros(i.getQuantidadeTotal(), 4));
				tr.setVUnid(formatarNumeros(i.getValorUnitario(), 4));
			} else {
				tr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiTributado(), 2));
				tr.setPIPI(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIpi(), 4));
			}
			tr.setVIPI(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiIndustria(), 2));
			ip.setIPITrib(tr);
		} else if (cod.equalsIgnoreCase("01") || cod.equalsIgnoreCase("02") || cod.equalsIgnoreCase("03") || cod.equalsIgnoreCase("04")
				|| cod.equalsIgnoreCase("05") || cod.equalsIgnoreCase("51") || cod.equalsIgnoreCase("52") || cod.equalsIgnoreCase("53")
				|| cod.equalsIgnoreCase("54") || cod.equalsIgnoreCase("55")) {
			// CST 01 to 05 and 51 to 55 produce IPINT with only the CST; any other code throws
			// NFeValidateException.
			TIpi.IPINT nt = new TIpi.IPINT();
			nt.setCST(cod);
			ip.setIPINT(nt);
		} else
			throw new NFeValidateException("Incidencia IPI nao contemplada pela nota fiscal eletronica.");
		return ip;
	}

	private Imposto.ICMS getICMS(ItemNotaFiscalPropria i) throws NFeValidateException {

		Imposto.ICMS ic = new Imposto.ICMS();
		// The first character of the incidence code is the goods origin and the rest is the CST or
		// CSOSN: 010 gives origin 0 and CST 10, and 0101 gives origin 0 and CSOSN 101.
		String procedencia = i.getIncidenciaIcms().getCodigo().substring(0, 1);
		String codigo = i.getIncidenciaIcms().getCodigo().substring(1);
		String motDesoneracaoIcms = null;
		// The exemption reason code is read once here. The branches for CSTs 20, 30, 40/41/50, 70
		// and 90 use it, each writing the exempted value and reason only when a reason exists and
		// the exempted value is positive.
		if (i.getMotivoDesoneracaoIcms() != null) {
			motDesoneracaoIcms = i.getMotivoDesoneracaoIcms().getCodigo();
		}

		if (codigo.equalsIgnoreCase("00")) {
			ICMS00 ii = new ICMS00();
			ii.setOrig(procedencia);
			ii.setCST(codigo);
			ii.setModBC(i.getModalidadeIcms().getCodigo());
			ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
			ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

			ic.setICMS00(ii);
		} else if (codigo.equalsIgnoreCase("10")) {
			ICMS10 ii = new ICMS10();

			ii.setOrig(procedencia);
			ii.setCST(codigo);
			// For CST 10 both modalities are optional, and MVA and ST base reduction are omitted
			// when zero.
			if (i.getModalidadeIcms() != null) {
				ii.setModBC(i.getModalidadeIcms().getCodigo());
			}
			ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
			ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
			if (i.getModalidadeIcmsSt() != null)
				ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

			ic.setICMS10(ii);

		} else if (codigo.equalsIgnoreCase("20")) {
			ICMS20 ii = new ICMS20();
			ii.setOrig(procedencia);
			ii.setCST(codigo);
			ii.setModBC(i.getModalidadeIcms().getCodigo());
			ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
			ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
			ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

            if (i.getMotivoDesoneracaoIcms() != null && i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0) {
                ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                ii.setMotDesICMS(motDesoneracaoIcms);
            }
        ic.setICMS20(ii);

		} else if (codigo.equalsIgnoreCase("30")) {
			ICMS30 ii = new ICMS30();
			ii.setOrig(procedencia);
			ii.setCST(codigo);

			// CST 30 requires an ST modality on the fiscal model and throws NFeValidateException
			// naming the model when it is absent.
			if (i.getModalidadeIcmsSt() == null)
				throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal " + i.getModeloFiscal().toString());
			ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));

			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

            if (i.getMotivoDesoneracaoIcms() != null && i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0) {
                ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                ii.setMotDesICMS(motDesoneracaoIcms);
            }
        ic.setICMS30(ii);

		} else if (codigo.equalsIgnoreCase("40") || codigo.equalsIgnoreCase("41") || codigo.equalsIgnoreCase("50")) {

			ICMS40 ii = new ICMS40();
			ii.setOrig(procedencia);
			ii.setCST(codigo);

            if (i.getMotivoDesoneracaoIcms() != null && i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0) {
                ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                ii.setMotDesICMS(motDesoneracaoIcms);
            }
        ic.setICMS40(ii);

		} else if (codigo.equalsIgnoreCase("51")) {

			ICMS51 ii = new ICMS51();
			ii.setOrig(procedencia);
			ii.setCST(codigo);
			if (i.getModalidadeIcms() != null)
				ii.setModBC(i.getModalidadeIcms().getCodigo());
			// For CST 51 every amount is omitted when zero, and vICMSDif and pDif are always
			// omitted because zero is passed in.
			ii.setPRedBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
			ii.setVBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
			ii.setPICMS(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getVrIcms(), 2));
			ii.setVICMSDif(formatarNumerosNullCaso0(0.0, 2));
			ii.setPDif(formatarNumerosNullCaso0(0.0, 4));
			ic.setICMS51(ii);

		} else if (codigo.equalsIgnoreCase("60"))

		{
			// CST 60 carries only the origin and the CST.
			ICMS60 ii = new ICMS60();
			ii.setOrig(procedencia);
			ii.setCST(codigo);

			ic.setICMS60(ii);

		} else if (codigo.equalsIgnoreCase("70")) {

			ICMS70 ii = new ICMS70();
			ii.setOrig(procedencia);
			ii.setCST(codigo);

			// CST 70 requires the ICMS modality; the ST modality stays optional.
			if (i.getModalidadeIcms() == null)
				throw new NFeValidateException("Informe a Modalidade ICMS no Modelo Fiscal " + i.getModeloFiscal().getDescricao());
			ii.setModBC(i.getModalidadeIcms().getCodigo());
			ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
			ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
			ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

			if (i.getModalidadeIcmsSt() != null)
				ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));


            if (i.getMotivoDesoneracaoIcms() != null && i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0) {
                ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                ii.setMotDesICMS(motDesoneracaoIcms);
            }
        ic.setICMS70(ii);

		} else if (codigo.equalsIgnoreCase("90")) {

			ICMS90 ii = new ICMS90();
			// CST 90 requires both modalities, and both are checked before any field is set.
			if (i.getModalidadeIcmsSt() == null)
				throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal " + i.getModeloFiscal().getDescricao());
			if (i.getModalidadeIcms() == null)
				throw new NFeValidateException("Informe a Modalidade ICMS no Modelo Fiscal " + i.getModeloFiscal().getDescricao());

			ii.setOrig(procedencia);
			ii.setCST(codigo);
			ii.setModBC(i.getModalidadeIcms().getCodigo());
			ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
			ii.setPRedBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
			ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
			ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

            if (i.getMotivoDesoneracaoIcms() != null && i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0) {
                ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                ii.setMotDesICMS(motDesoneracaoIcms);
            }
        ic.setICMS90(ii);

		} else if (codigo.equalsIgnoreCase("101")) {

			ICMSSN101 ii = new ICMSSN101();
			ii.setOrig(procedencia);
			ii.setCSOSN(codigo);
			// CSOSN 101 sends the Simples credit rate and value.
			ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
			ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
			ic.setICMSSN101(ii);

		} else if (codigo.equalsIgnoreCase("102") || codigo.equalsIgnoreCase("103")

				|| codigo.equalsIgnoreCase("300") || codigo.equalsIgnoreCase("400")) {

			// CSOSN 102, 103, 300 and 400 share the ICMSSN102 group, with origin and CSOSN only.
			ICMSSN102 ii = new ICMSSN102();
			ii.setOrig(procedencia);
			ii.setCSOSN(codigo);
			ic.setICMSSN102(ii);

		} else if (codigo.equalsIgnoreCase("201")) {
			ICMSSN201 ii = new ICMSSN201();
			// CSOSN 201 and 202 require an ST modality; 201 also carries the Simples credit.
			if (i.getModalidadeIcmsSt() == null)
				throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal " + i.getModeloFiscal().getDescricao());
			ii.setOrig(procedencia);
			ii.setCSOSN(codigo);
			ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
			ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
			ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
			ic.setICMSSN201(ii);

		} else if (codigo.equalsIgnoreCase("202")) {

			ICMSSN202 ii = new ICMSSN202();
			if (i.getModalidadeIcmsSt() == null)
				throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal " + i.getModeloFiscal().getDescricao());
			ii.setOrig(procedencia);
			ii.setCSOSN(codigo);
			ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
			ic.setICMSSN202(ii);

		} else if (codigo.equalsIgnoreCase("500")) {
			ICMSSN500 ii = new ICMSSN500();
			ii.setOrig(procedencia);
			ii.setCSOSN(codigo);
			ic.setICMSSN500(ii);

		} else if (codigo.equalsIgnoreCase("900")) {
			ICMSSN900 ii = new ICMSSN900();
			ii.setOrig(procedencia);
			ii.setCSOSN(codigo);
			if (i.getModalidadeIcms() != null)
				ii.setModBC(i.getModalidadeIcms().getCodigo());

			// For CSOSN 900 the base reduction is sent only when positive. vBC is the calculation
			// base only when the ICMS value is positive, and 0.00 otherwise.
			if (i.getItemNotaLivroFiscal().getPercReducaoBCIcms() > 0)
				ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
			ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
			ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

			if (i.getItemNotaLivroFiscal().getVrIcms() > 0) {
				ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcms(), 2));
			} else {
				ii.setVBC(formatarNumeros(0.0, 2));
			}

			if (i.getModalidadeIcmsSt() != null)
				ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());

			ii.setPMVAST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST(), 4));
			ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
			ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
			ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
			ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
			ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
			ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));

			ic.setICMSSN900(ii);

		} else
			throw new NFeValidateException("Incidencia ICMS não comtemplanda pela NFe.");

		return ic;
	}

	private Imposto.ISSQN getISSQN(ItemNotaFiscalPropria i) {
		Imposto.ISSQN ii = new Imposto.ISSQN();
		// The ISS base is the item's total value and the rate uses four decimals. The municipality
		// is the emitter's, built like cMunFG, and the incentive indicator is always 0.
		ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getValorTotal(), 2));
		ii.setVISSQN(formatarNumeros(i.getItemNotaLivroFiscal().getVrIss(), 2));
		ii.setVAliq(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIss(), 4));
		ii.setCMunFG(i.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge()
				+ i.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
		ii.setCListServ(refina(i.getProduto().getCodigoServico()));
		ii.setIndIncentivo("0");
		return ii;
	}

	/**
	 * Obtem a url para o dpec.
	 * 
	 * @param tpAmb
	 * @return
	 */
	private String getURLDpec(NFeConstTipoAmbiente tpAmb) {
		// Environment 2 selects the homologation DPEC endpoint; any other value selects the
		// production one.
		if (tpAmb.shortValue() == 2) {
			return "https://hom.nfe.fazenda.gov.br/SCERecepcaoRFB/SCERecepcaoRFB.asmx";
		}
		return "https://www.nfe.fazenda.gov.br/SCERecepcaoRFB/SCERecepcaoRFB.asmx";
	}

	private void getNFRefDocumentos(NotaFiscalPropria nf, List l) {
		// A note without a reference group adds nothing to the list.
		if (nf.getGrupoDocumentosRefPR() == null)
			return;

		GrupoDocumentosRefPR gr = nf.getGrupoDocumentosRefPR();

		// Own notes and third-party notes are referenced by access key alone.
		for (DocumentosRefNFPropriaPR nfRef : gr.getNotasProprias()) {
			TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
			n.setRefNFe(nfRef.getChaveNFe());
			l.add(n);
		}

		// Model 1A notes carry the issuer's state code, the issue month as yyMM, the issuer CNPJ,
		// the model, the series and the number.
		for (DocumentosRefMod1APR nfRef : gr.getNotasMod1A()) {
			TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
			RefNF ref = new RefNF();
			ref.setCUF(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
			ref.setAAMM(formatarData(nfRef.getDataEmissao(), "yyMM"));
			ref.setCNPJ(refina(nfRef.getEmissor().getComplemento().getCnpj()));
			ref.setMod(nfRef.getModeloDocFiscal().getCodigo());
			ref.setSerie(nfRef.getSerie());
			ref.setNNF(formatarNumeros(nfRef.getNumero()));

			n.setRefNF(ref);
			l.add(n);
		}

		// Producer notes are filled the same way but go into RefNFP; the issuer document always
		// goes to the CNPJ field.
		for (DocumentosRefNFProdutorPR nfRef : gr.getNotasProdutor()) {
			TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
			RefNFP ref = new RefNFP();
			ref.setCUF(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
			ref.setAAMM(formatarData(nfRef.getDataEmissao(), "yyMM"));
			ref.setCNPJ(refina(nfRef.getEmissor().getComplemento().getCnpj()));
			ref.setMod(nfRef.getModeloDocFiscal().getCodigo());
			ref.setSerie(nfRef.getSerie());
			ref.setNNF(formatarNumeros(nfRef.getNumero()));
			n.setRefNFP(ref);

			l.add(n);
		}

		for (DocumentosRefNFTerceirosPR nfRef : gr.getNotasTerceiros()) {
			TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
			n.setRefNFe(nfRef.getChaveNFe());
			l.add(n);
		}

		// Each fiscal coupon becomes a RefECF with the coupon's model, the printer's sequential
		// number as nECF and the COO number.
		for (DocumentosRefCupomFiscalPR cf : nf.getGrupoDocumentosRefPR().getCuponsFiscais()) {
			TNFe.InfNFe.Ide.NFref.RefECF ecf = new TNFe.InfNFe.Ide.NFref.RefECF();
			TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
			ecf.setMod(cf.getCupomFiscal().getModeloDocFiscal().getCodigo());
			ecf.setNECF(formatarNumeros(cf.getCupomFiscal().getCupom().getImpressoraFiscal().getNrSequencialEcf()));
			ecf.setNCOO(formatarNumeros(cf.getCupomFiscal().getCupom().getNrCOO()));
			n.setRefECF(ecf);

			l.add(n);
		}
	}

	private void getNFRefCTes(NotaFiscalPropria nf, List l) {

	}

	/**
	 * Obtem a informacao de local de entrega da nota fiscal propria..
	 * 
	 * @param nf
	 *            a nota fiscal a ser convertida
	 * @return o objeto TLocal
	 */
	private TLocal getLocalEntrega(NotaFiscalPropria nf) {
		// No delivery place gives null. The cleaned document is a CPF only when its trimmed length
		// is exactly 11; any other length, including 14, goes to CNPJ.
		if (nf.getLocalEntregaNFPropria() != null) {
			TLocal t = new TLocal();
			String cpfCnpj = refina(nf.getLocalEntregaNFPropria().getCnpjEnderecoEntrega());
			if (cpfCnpj.trim().length() == 11) {
				t.setCPF(cpfCnpj);
			} else {
				t.setCNPJ(cpfCnpj);
			}

			Endereco end = nf.getLocalEntregaNFPropria().getEnderecoEntrega();
			t.setXLgr(refinaXML(end.getLogradouro()));
			t.setNro(refinaXML(end.getNumero()));
			t.setXCpl(refinaXMLNull(end.getComplemento()));
			t.setXBairro(refinaXML(end.getBairro()));
			t.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
			t.setXMun(refinaXML(end.getCidade().getDescricao()));
			t.setUF(nfe.versao310.model.TUf.valueOf(end.getCidade().getUf().getSigla()));
			return t;
		}

		return null;
	}

	/**
	 * Obtem a informacao de local de retirada da nota fiscal propria..
	 * 
	 * @param nf
	 *            a nota fiscal a ser convertida
	 * @return o objeto TLocal
	 */
	private TLocal getLocalRetirada(NotaFiscalPropria nf) {
		// Same rules as getLocalEntrega, applied to the pick-up place.
		if (nf.getLocalRetiradaNFPropria() != null) {
			TLocal t = new TLocal();
			String cpfCnpj = refina(nf.getLocalRetiradaNFPropria().getCnpjEnderecoRetirada());
			if (cpfCnpj.trim().length() == 11) {
				t.setCPF(cpfCnpj);
			} else {
				t.setCNPJ(cpfCnpj);
			}

			Endereco end = nf.getLocalRetiradaNFPropria().getEnderecoRetirada();
			t.setXLgr(refinaXML(end.getLogradouro()));
			t.setNro(refinaXML(end.getNumero()));
			t.setXCpl(refinaXMLNull(end.getComplemento()));
			t.setXBairro(refinaXML(end.getBairro()));
			t.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
			t.setXMun(refinaXML(end.getCidade().getDescricao()));
			t.setUF(nfe.versao310.model.TUf.valueOf(end.getCidade().getUf().getSigla()));
			return t;
		}

		return null;
	}

	private Compra getCompraOrgaoPublico(NotaFiscalPropria nf) {
		// Each purchase field is set only when non-blank, and the group is dropped when all three
		// are unset after cleaning.
		Compra c = new Compra();
		if (nf.getNotaEmpenho() != null && nf.getNotaEmpenho().trim().length() > 0)
			c.setXNEmp(refinaXML(nf.getNotaEmpenho()));
		if (nf.getNrContrato() != null && nf.getNrContrato().trim().length() > 0)
			c.setXCont(refinaXML(nf.getNrContrato()));
		if (nf.getNrPedidoCompra() != null && nf.getNrPedidoCompra().trim().length() > 0)
			c.setXPed(refinaXML(nf.getNrPedidoCompra()));
		if (c.getXNEmp() == null && c.getXCont() == null && c.getXPed() == null)
			return null;
		return c;
	}

	private Collection<? extends Lacres> getLacresVolumesNFe(List<LacreVolumeNFe> lacres) {
		List lista = new ArrayList();
		// The seal list must not be null; each seal becomes one Lacres in list order.
		for (LacreVolumeNFe l : lacres) {
			Lacres lacre = new Lacres();
			lacre.setNLacre(l.getLacre());
			lista.add(lacre);
		}
		return lista;
	}

	@SuppressWarnings("unused")
	private String getCodigoSituacaoTribISSQN(ItemNotaFiscalPropria i) {
		if (i.getModeloFiscal().getIssRetido() == 1) {
			return "R";
		}
		return "N";
	}

	/**
	 * Obtem o codigo de destino da operacao para a NFe.
	 * 
	 * @param ufCliente
	 * @param ufEmpresa
	 * @return
	 */
	private String getLocalDestinoOperacao(UnidadeFederativa ufCliente, UnidadeFederativa ufEmpresa) {
		// EX destinations give 3, the same state as the emitter (as decided by
		// UnidadeFederativa.equals) gives 1, and anything else gives 2.
		if (ufCliente.getSigla().equalsIgnoreCase("EX"))
			return "3";
		if (ufCliente.equals(ufEmpresa))
			return "1";
		return "2";
	}

	/**
	 * Obtem a lista de pessoas autorizadas.
	 * 
	 * @param nf
	 * @return
	 */
	private Collection<? extends TNFe.InfNFe.AutXML> getAutXML(NotaFiscalPropria nf) {
		// One AutXML per authorised downloader, in list order.
		List toRet = new ArrayList();
		for (NFeAutDownloadXML p : nf.getNfeAutDownloadXML()) {
			TNFe.InfNFe.AutXML d = new TNFe.InfNFe.AutXML();
			String cnpjCpf = refina(p.getCnpjCPF());
			// The value is cleaned before its length is tested. Only a trimmed length of
			// exactly 11 becomes a CPF.
			if (cnpjCpf.trim().length() == 11) {
				d.setCPF(cnpjCpf);
			} else {
				d.setCNPJ(cnpjCpf);
			}
			toRet.add(d);
		}
		return toRet;
	}

	private String getCest(ItemNotaFiscalPropria i) {
		// The CEST code is cleaned; products without one leave it unset.
		if (i.getProduto().getCest() != null) {
			return refina(i.getProduto().getCest().getCodigo());
		}
		return null;
	}

	/**
	 * Retorna um elemento XML ICMSUFDest já incluso no objeto pai.
	 * 
	 * @param i
	 * @return
	 * @throws NFeValidateException
	 */
	private JAXBElement getIcmsUFDest(ItemNotaFiscalPropria i) throws NFeValidateException {

		// Built only when a partition value is non-null and zero or above, the recipient is not
		// EX, and either the item's ICMS value is positive or its full incidence code is one of
		// 0101, 0102, 0103, 0300, 0400 or 0500. A partition value of 0.00 therefore still
		// qualifies.
		if (((i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null && i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0)
				|| (i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null && i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0))
				&& !i.getNotaFiscalPropria().getUnidadeFatCliente().getEndereco().getCidade().getUf().getSigla().equals("EX")
				&& (i.getItemNotaLivroFiscal().getVrIcms() > 0
						|| i.getIncidenciaIcms().getCodigo().equals("0101")
						|| i.getIncidenciaIcms().getCodigo().equals("0102")
						|| i.getIncidenciaIcms().getCodigo().equals("0103")
						|| i.getIncidenciaIcms().getCodigo().equals("0300")
						|| i.getIncidenciaIcms().getCodigo().equals("0400")
						|| i.getIncidenciaIcms().getCodigo().equals("0500"))) {

			Imposto.ICMSUFDest ii = new Imposto.ICMSUFDest();

			// The rates in this group use two decimals, not the four used elsewhere, so 18.5
			// prints as 18.50.
			ii.setVBCUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
			ii.setPFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFundoPobreza(), 2));
			ii.setPICMSUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInternaUFDest(), 2));
			ii.setPICMSInter(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInterestadual(), 2));
			ii.setPICMSInterPart(formatarNumeros(i.getItemNotaLivroFiscal().getPercPartilhaIcms(), 2));
			ii.setVFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorFundoPobreza(), 2));

			ii.setVICMSUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest(), 2));
			ii.setVICMSUFRemet(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem(), 2));

			// Returned already wrapped in its JAXBElement, so getImposto can add it to the content
			// list directly.
			return new ObjectFactory().createTNFeInfNFeDetImpostoICMSUFDest(ii);
		}
		return null;
	}

	private boolean validarOperacoesInterestaduais(NotaFiscalPropria vo) {
		// Returns false for notes issued before the year tested here, for notes not aimed at a
		// final consumer (indicator 0), for sales within the emitter's state, and when the
		// contributor flag is anything but 0. Only the remaining notes return true.
		if (DateUtil.yearFromDate(vo.getDataEmissaoNota()) < 2015)
			return false;
		if (vo.getIndicadorConsumidorFinal() == 0)
			return false;
		if (vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().equals(vo.getUnidadeFatCliente().getEndereco().getCidade().getUf()))
			return false;
		if (vo.getContribuinteEstado() != 0)
			return false;
		return true;
	}

	/**
	 * Procura os dados fiscais relativos a empresa e ao estado desejado.
	 * 
	 * @param empresa
	 *            a empresa a ser utilizada
	 * @param unidadeFederativa
	 *            o uf a ser analisado
	 * @return o objeto DadosFiscaisUF contento as informacoes, ou null caso nao encontre
	 */
	private DadosFiscaisUF findDadosFiscaisUF(Empresa empresa, UnidadeFederativa unidadeFederativa) {
		try {
			// Asks the fiscal data service for the record matching the company and the state
			// passed as request attributes. A service exception is logged by message only and
			// turned into null, so callers cannot tell a failure from a missing record.
			CoreRequestContext r = new CoreRequestContext();
			r.setAttribute("empresa", empresa);
			r.setAttribute("uf", unidadeFederativa);
			DadosFiscaisUF d = (DadosFiscaisUF) CoreServiceFactory.getServiceDadosFiscaisUF().execute(r, "findDadosFiscaisUFPorEmpresaAndUF");
			return d;
		} catch (ExceptionService ex) {
			logger.error(ex.getMessage());
			return null;
		}
	}

}
