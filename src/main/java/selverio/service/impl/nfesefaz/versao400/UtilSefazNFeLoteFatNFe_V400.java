/*
 * Builds the version 4.00 NF-e JAXB tree (TEnviNFe holding one TNFe per invoice) from a billing
 * lot of own invoices, then either sends it or only stores it, and records the outcome.
 * getRecepcaoLote calls getTNFe for each note, and getTNFe fills each group of infNFe through the
 * private get* builders, which turn entity values into strings with the refina* and formatar*
 * helpers. envioNormalLoteFat reloads the lot, chooses synchronous mode and the URL, stores each
 * note's XML, sends it through NFeRecepcao, and then updates the lot and the note that has a
 * protocol. The instance holds the environment, the layout version and the option objects, and
 * every builder reads them. tpAmb is the only field that can change after construction.
 */
package selverio.service.impl.nfesefaz.versao400;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.FusoHorario;
import selverio.model.vo.Grupo;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFaturamentoCliente;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import com.touchcomp.basementorxml.model.XMLNfePropria;

import contatocore.util.ContatoDateUtil;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.xmlstore.UtilXMLStore;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TEnviNFe;
import nfe.versao400.model.TNFe;
import nfe.versao400.services.NFeRecepcao;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import com.touchcomp.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import selverio.model.vo.Complemento;
import selverio.model.vo.DadosFiscaisUF;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.DocumentosRefProcessosPR;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import java.util.Collection;
import selverio.properties.LocalProperties;
import nfe.versao400.model.TEnderEmi;
import nfe.versao400.model.TEndereco;
import nfe.versao400.model.TUf;
import nfe.versao400.model.TUfEmi;
import selverio.model.vo.Cliente;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.Transportador;
import selverio.model.vo.VolumeNFe;
import nfe.versao400.model.TVeiculo;
import selverio.model.vo.AdicoesImportacao;
import selverio.model.vo.CodigoBarras;
import selverio.model.vo.DetImportacaoItem;
import java.util.HashMap;
import javax.xml.bind.JAXBElement;
import selverio.service.CoreRequestContext;
import nfe.versao400.model.ObjectFactory;
import nfe.versao400.model.TIpi;
import nfe.versao400.model.TNFe.InfNFe.Det.Imposto.ICMS;
import selverio.model.vo.Cfop;
import selverio.model.vo.DocumentosRefMod1APR;
import selverio.model.vo.DocumentosRefNFCePR;
import selverio.model.vo.DocumentosRefNFProdutorPR;
import selverio.model.vo.DocumentosRefNFPropriaPR;
import selverio.model.vo.DocumentosRefNFTerceirosPR;
import selverio.model.vo.GrupoDocumentosRefPR;
import selverio.model.vo.LacreVolumeNFe;
import selverio.model.vo.NFeAutDownloadXML;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementortools.tools.date.ToolDate;
import selverio.tools.ContatoFormatUtil;
import selverio.service.CoreServiceFactory;
import nfe.versao400.model.TLocal;
import com.touchcomp.basementor.constants.enums.modelofiscalicms.EnumConstTipoCodBeneficioFiscal;
import com.touchcomp.basementor.constants.enums.nfe.ConstantsNFeResponsavelTecnico;
import selverio.model.vo.DadosRecAgrNfPropria;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaExportacao;
import selverio.model.vo.ItemParamNomeclaturaProdutoXML;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.ObsItemNotaPropriaContribuinte;
import selverio.model.vo.ObsItemNotaPropriaFisco;
import selverio.model.vo.ParamNomeclaturaProdutoXML;
import selverio.model.vo.Produto;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import nfe.versao400.model.TInfRespTec;
import nfe.versao400.model.TProtNFe;

/**
 * An instance serves one sending context. The constructor fixes every field except tpAmb, which
 * writeXMLNFeSemValidade(NotaFiscalPropria) may replace with the homologation default, and that
 * default stays on the instance for later calls.
 */
class UtilSefazNFeLoteFatNFe_V400 {
  private static final TLogger logger = TLogger.get(UtilSefazNFeLoteFatNFe_V400.class);
  /**
   * Environment whose shortValue() goes into each note's tpAmb and into TEnviNFe building. getURL
   * also reads it to pick the homologation or the production URL, using 2 for homologation.
   */
  private NFeConstTipoAmbiente tpAmb;
  private final String versao;
  private final OpcoesFaturamento opcoesFaturamento;
  private final OpcoesRelacionamento opcoesRelacionamento;
  /**
   * May be null. When it is null, the per-client parametrization of product name, barcodes and
   * additional product text is skipped, and the product's own data is used.
   */
  private final OpcoesFaturamentoCliente opcoesFaturamentoCliente;
  private final OpcoesFinanceiras opcoesFinanceiras;
  private final Usuario usuario;
  private final Grupo grupoUsuarios;
  /**
   * Selector values for getCodigoBarrasParametrizacaoNomeXML: 0 asks for the parametrized cEAN and
   * 1 asks for the parametrized cEANTrib.
   */
  private static final Short CODIGO_BARRAS_EAN = 0;
  private static final Short CODIGO_BARRAS_EAN_TRIB = 1;

  /**
   * Only stores the arguments, and the one named of becomes opcoesFinanceiras. opcoesFaturamento
   * is dereferenced while every TNFe is built, so it must not be null for any send or XML
   * generation.
   */
  UtilSefazNFeLoteFatNFe_V400(final NFeConstTipoAmbiente tmAmb,
                                         final String versao, final OpcoesFaturamento opcoesFaturamento,
                                         final OpcoesRelacionamento opcoesRelacionamento, final Usuario usuario, Grupo grupoUsuarios, final OpcoesFaturamentoCliente opcoesFaturamentoCliente, OpcoesFinanceiras of) {
    this.tpAmb = tmAmb;
    this.versao = versao;
    this.opcoesFaturamento = opcoesFaturamento;
    this.opcoesRelacionamento = opcoesRelacionamento;
    this.opcoesFaturamentoCliente = opcoesFaturamentoCliente;
    this.usuario = usuario;
    this.opcoesFinanceiras = of;
    this.grupoUsuarios = grupoUsuarios;
  }

  /**
   * Prepares a lot for contingency printing without contacting any web service. It builds the
   * message with no URL and never calls recepcaoLote, stores each note's XML, marks the notes as
   * allowed for DANFE printing, saves the lot and returns the message with the saved lot as
   * auxiliary. On failure it logs, hands the exception to trataExcecoesNFe and returns null if
   * that call does not throw.
   */
  public NFeRecepcao.EncapsuledMessageRec envioContigenciaFSDA(final List<ConfConexaoNFeUF> confConexaoNFeUf, final int uf, LoteFaturamentoNFe l) throws NFeException {
    try {
      // The lot is read again by its identifier, so the caller's object only has to carry the
      // identifier; everything below works on the loaded instance.
      l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());
      Boolean sincrono = false;
      // Contingency lots are always built as asynchronous (indSinc 0), whatever the number of
      // notes.
      TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue(), sincrono);
      // A null URL is passed because this message is only prepared and stored here, never sent.
      NFeRecepcao.EncapsuledMessageRec e = new NFeRecepcao().prepareMessage(t, null, uf);
      salvaGeraXMLLoteNFeAntesEnvio(l, e);
      e.setAuxiliar(l);
      String st = "Lote processado para impressão em formulario de contigencia.";
      l.setMotivo(st);
      // Every note in the lot gets liberarImpDanfe 1 before the lot is saved, so they can be
      // printed on the contingency form.
      for (NotaFiscalPropria nf : l.getNotasFiscais()) {
        nf.setLiberarImpDanfe((short) 1);
      }
      // The auxiliary is replaced by the instance returned from saveOrUpdate, so callers receive
      // the persisted lot instead of the one loaded above.
      e.setAuxiliar(CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().saveOrUpdate(l));
      e.setMsgProcesada(st);
      return e;
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  /**
   * Returns the lot's NFe XML through NFeRecepcao.gerarXMLSemValidade. A lot with an identifier is
   * reloaded first. Failures are logged and passed to trataExcecoesNFe, and null is returned if
   * that call does not throw.
   */
  String writeXMLNFeSemValidade(LoteFaturamentoNFe c, final String versao) throws NFeException {
    try {
      if (c.getIdentificador() != null) {
        c = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(c.getIdentificador());
      } else {
        // A lot that was never saved gets identifier 0, because getRecepcaoLote calls toString on
        // the identifier to build idLote and would fail on null.
        c.setIdentificador(0L);
      }
      // indSinc is 1 only when the lot has exactly one note. Here that is decided from the count
      // alone, without the connection configuration that getEnvioSincrono reads.
      Boolean sincrono = c.getNotasFiscais().size() == 1;
      String e = new NFeRecepcao().gerarXMLSemValidade(getRecepcaoLote(c, versao, tpAmb.shortValue(), sincrono));
      return e;
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  /**
   * Builds the XML of a single note, with no lot envelope, for display or export. Errors are
   * handled the same way as in the lot variant.
   */
  String writeXMLNFeSemValidade(NotaFiscalPropria c, final String versao) throws NFeException {
    try {
      // The homologation default is written to the field, so later calls on this instance keep
      // using it.
      tpAmb = tpAmb == null ? NFeConstTipoAmbiente.AMBIENTE_HOMOLOGACAO : tpAmb;
      String e = new NFeRecepcao().gerarXMLSemValidade(getTNFe(c, tpAmb.shortValue()));
      return e;
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  /**
   * Normal send path: reload the lot, decide the sync mode, build TEnviNFe, prepare the message
   * with the configured URL, store each note's XML, send, build a summary text, update the lot,
   * and update the note whose protocol came back. Exceptions propagate to enviaLoteFaturamento.
   */
  private NFeRecepcao.EncapsuledMessageRec envioNormalLoteFat(final List<ConfConexaoNFeUF> confConexaoNFeUf, final int uf, LoteFaturamentoNFe l) throws ExceptionDatabase, NFeValidateException, MalformedURLException, JAXBException, NFeException, ExceptionService {
    l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());
    // False for lots with more than one note. Otherwise the matching ConfConexaoNFeUF decides, as
    // described at getEnvioSincrono.
    Boolean sincrono = getEnvioSincrono(l, confConexaoNFeUf, uf);
    TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue(), sincrono);
    // The URL is chosen from the lot's period emission type and the environment. getURL throws
    // when no non-blank URL is found, so nothing is stored or sent in that case.
    NFeRecepcao.EncapsuledMessageRec e = new NFeRecepcao().prepareMessage(t, getURL(confConexaoNFeUf, tpAmb, l.getPeriodoEmissaoNfe().getTipoEmissaoNfe()), uf);
    // Each note's XML is stored before recepcaoLote runs, so the stored copy is there even if the
    // send throws.
    salvaGeraXMLLoteNFeAntesEnvio(l, e);
    // Sends the prepared message. The response is read below through e.getToReceive().
    new NFeRecepcao().recepcaoLote(e);
    // atualizaDadosLote reads the lot from the auxiliary, so it must be set before that call.
    e.setAuxiliar(l);
    e.setSincrono(sincrono);
    // Plain-text summary for the user, holding the lot id, status, UF, environment and reason from
    // the response, and the protocol fields when present.
    String st = "Resultado do Envio do Lote " + l.getIdentificador() + ": ";
    st += "\nStatus: " + e.getToReceive().getCStat();
    st += "\nUF: " + e.getToReceive().getCUF();
    st += "\nTipo Ambiente(1- Producao, 2- Homologacao): " + e.getToReceive().getTpAmb();
    st += "\nMotivo: " + e.getToReceive().getXMotivo();
    // A protocol is only read when the response carries one. The key, status, protocol number and
    // reason of that protocol are appended with tab indentation.
    if (e.getToReceive().getProtNFe() != null) {
      st += "\n";
      st += "\n\tChave: " + e.getToReceive().getProtNFe().getInfProt().getChNFe();
      st += "\n\tStatus: " + e.getToReceive().getProtNFe().getInfProt().getCStat();
      st += "\n\tNr. Recibo: " + e.getToReceive().getProtNFe().getInfProt().getNProt();
      st += "\n\tMotivo: " + e.getToReceive().getProtNFe().getInfProt().getXMotivo();
    } else if (!ToolMethods.isEquals(e.getToReceive().getCStat(), "225")) {
    }
    e.setMsgProcesada(st);
    // Marks the lot as sent and replaces the auxiliary with the updated lot.
    atualizaDadosLote(e);
    // Uses the lot loaded at the start of this method together with the single protocol in the
    // response. When the response has no protocol, no note is touched.
    atualizarNotasEnviadas(l, e.getToReceive().getProtNFe(), usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);
    return e;
  }

  /**
   * Entry point for a normal send. Any exception is logged and passed to trataExcecoesNFe, and
   * null is returned if that call does not throw.
   */
  NFeRecepcao.EncapsuledMessageRec enviaLoteFaturamento(final List<ConfConexaoNFeUF> confConexaoNFeUf, final int uf, final LoteFaturamentoNFe l) throws NFeException {
    try {
      return envioNormalLoteFat(confConexaoNFeUf, uf, l);
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  /**
   * Splits the sent TEnviNFe XML into its NFe elements and stores each one as the XML content of
   * the matching note, using UtilXMLStore. Elements are matched by access key. An element whose
   * key matches no note is not stored. Any failure becomes an NFeException with the same message.
   */
  public void salvaGeraXMLLoteNFeAntesEnvio(final LoteFaturamentoNFe lote, final NFeRecepcao.EncapsuledMessageRec tRet) throws NFeException {
    org.jdom2.Document doc = null;
    SAXBuilder builder = new SAXBuilder();
    try {
      // no DOCTYPE, so no external entities are resolved
      builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      org.jdom2.Namespace n = org.jdom2.Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
      // The message text is turned into UTF-8 bytes before parsing, so the parser reads it as
      // UTF-8.
      doc = builder.build(new ByteArrayInputStream(tRet.getXmlSend().getBytes(StandardCharsets.UTF_8)));
      org.jdom2.Element e = doc.detachRootElement();
      List<org.jdom2.Element> l = e.getChildren("NFe", n);
      // getChildren returns JDOM's live list, and detaching an element removes it from that list.
      // Iterating over a copy keeps the loop valid while elements are detached.
      List<Element> aux = new ArrayList<Element>(l);
      for (org.jdom2.Element el : aux) {
        // The Id attribute is "NFe" followed by the key, as set in getTNFe, so skipping three
        // characters leaves the bare access key.
        String chave = el.getChild("infNFe", n).getAttributeValue("Id").substring(3);
        for (Object o : lote.getNotasFiscais()) {
          NotaFiscalPropria nf = (NotaFiscalPropria) o;
          if (chave.equalsIgnoreCase(nf.getChaveNFE())) {
            // Detaching gives the element no parent, so XMLOutputter writes it as a standalone
            // fragment.
            el = el.detach();
            StringWriter s = new StringWriter();
            XMLOutputter xout = new XMLOutputter();
            xout.output(el, s);
            XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nf);
            x.setIdNotaPropria(nf.getIdentificador());
            StringBuilder sb = new StringBuilder();
            // The stored text is this fixed declaration followed by the serialized NFe element.
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            sb.append(s.toString());
            x.setConteudoXML(sb.toString());
            UtilXMLStore.saveOrUpdateXMLNotaPropria(x);
            // After the first matching note the inner loop stops, so each NFe element is stored at
            // most once.
            break;
          }
        }
      }
    } catch (JDOMException ex) {
      throw new NFeException("Erro ao processar o xml de retorno.", ex);
    } catch (Exception ex) {
      throw new NFeException("Erro ao processar o xml de retorno.", ex);
    }
  }

  /**
   * Marks the lot in the auxiliary as sent now and updates it. The reason becomes "Lote enviado."
   * followed by a line break and the response's xMotivo.
   */
  private void atualizaDadosLote(final NFeRecepcao.EncapsuledMessageRec e) throws ExceptionDatabase {
    LoteFaturamentoNFe l = (LoteFaturamentoNFe) e.getAuxiliar();
    l.setDataEnvio(new Date());
    l.setEnviadoReceita((short) 1);
    l.setMotivo("Lote enviado.");
    // Only a response with infRec gives the lot a receipt number and moves each note's order to
    // the situation configured in getSituacaoPedidosEnv.
    if (e.getToReceive().getInfRec() != null) {
      l.setNumeroReciboLote(e.getToReceive().getInfRec().getNRec());
      for(NotaFiscalPropria n : l.getNotasFiscais()){
        new AuxProcessaDados_V400().atualizarSituacaoPedido(n, opcoesFaturamento.getSituacaoPedidosEnv());
      }
    }
    l.setMotivo(l.getMotivo() + "\n" + e.getToReceive().getXMotivo());
    // The result of update is put back into the auxiliary, so envioNormalLoteFat returns the
    // updated instance.
    e.setAuxiliar(CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().update(l));
  }

  /**
   * Finds the reception URL for the emission type and environment in the connection
   * configurations. It throws NFeException when no configuration matches or the chosen URL is
   * blank.
   */
  private String getURL(final List<ConfConexaoNFeUF> confConexaoCTeUf, final NFeConstTipoAmbiente tmAmb, final TipoEmissaoNFe tipoEmissao) throws NFeException {
    String url = null;
    short codEmissaoNFe = tipoEmissao.getCodigo();
    // Emission types 2, 4 and 5 are looked up under code 1. For example a lot with type 5 uses the
    // configuration registered for type 1.
    if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
      codEmissaoNFe = 1;
    }
    // The first configuration whose type matches wins, and the rest of the list is not examined.
    for (ConfConexaoNFeUF c : confConexaoCTeUf) {
      if (c.getTipoEmissaoNFe().getCodigo() != codEmissaoNFe) {
        continue;
      }
      // Environment 2 takes the homologation URL. Any other value takes the production URL.
      if (tmAmb.shortValue() == 2) {
        url = c.getUrlNFeRecepcaoHom();
      } else {
        url = c.getUrlNFeRecepcaoProd();
      }
      break;
    }
    if ((url == null) || (url.trim().length() <= 0)) {
      throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
    }
    return url;
  }

  private String refina(final String to) {
    return ClearUtil.refina(to);
  }

  /**
   * Like refina, but a cleaned value that is empty or only spaces becomes null, so optional XML
   * elements are left out.
   */
  private String refinaNull(final String to) {
    String str = ClearUtil.refina(to);
    str = (str != null && str.trim().length() > 0) ? str : null;
    return str;
  }

  /**
   * Object overload: null stays null, and any other value is cleaned from its toString(). It is
   * used for Short, Integer and other boxed values.
   */
  private String refina(final Object to) {
    if (to == null) {
      return null;
    }
    return ClearUtil.refina(to.toString());
  }

  private String refinaXML(final String to) {
    return ToolString.clearSpecialCharacXML(to);
  }

  /**
   * XML-cleaned text, or null when the result is empty or blank, so optional elements are left
   * out.
   */
  private String refinaXMLNull(final String to) {
    String str = ToolString.clearSpecialCharacXML(to);
    str = (str != null && str.trim().length() > 0) ? str : null;
    return str;
  }

  /**
   * Formats a decimal with exactly decimalSize fraction digits and a dot separator, with no
   * grouping. Null is treated as 0. For example 1234.5 with 2 gives "1234.50", and 3.14159 with 4
   * gives "3.1416".
   */
  String formatarNumeros(Double num, final int decimalSize) {
    if (num == null) {
      num = 0D;
    }
    DecimalFormat form = new DecimalFormat();
    // The English locale fixes the decimal separator as a dot, whatever the JVM default locale is.
    form = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
    form.setMaximumIntegerDigits(15);
    form.applyPattern("###0.00");
    // Setting minimum and maximum to the same value fixes the digit count. DecimalFormat's default
    // HALF_EVEN rounding applies, so 0.125 with 2 digits gives "0.12".
    form.setMaximumFractionDigits(decimalSize);
    form.setMinimumFractionDigits(decimalSize);
    String aux = form.format(num);
    return aux;
  }

  /**
   * Returns null for both null and zero, so optional numeric elements such as vFrete or pesoL are
   * left out. For example 0.0 gives null and 2.5 with 3 digits gives "2.500".
   */
  String formatarNumerosNullCaso0(Double num, final int decimalSize) {
    if (num == null) {
      num = 0D;
    }
    if (num == 0D) {
      return null;
    }
    return formatarNumeros(num, decimalSize);
  }

  /**
   * Integer as text, with null written as "0". It is used for required fields such as nItem and
   * nNF.
   */
  String formatarNumeros(Integer num) {
    if (num == null) {
      num = 0;
    }
    return refina(num.toString());
  }

  /**
   * Integer as text, but null or 0 gives null so the element is left out. It is used for qVol and
   * nVol.
   */
  String formatarNumerosNullCaso0(Integer num) {
    if (num == null) {
      num = 0;
    }
    if (num == 0) {
      return null;
    }
    return refina(num.toString());
  }

  private String formatarNumeros(Long num) {
    if (num == null) {
      num = 0L;
    }
    return refina(num.toString());
  }

  /**
   * Long counterpart of the null-when-zero integer formatter.
   */
  private String formatarNumerosNullCaso0(Long num) {
    if (num == null) {
      num = 0L;
    }
    if (num == 0L) {
      return null;
    }
    return refina(num.toString());
  }

  private String formatarNumeros(Short num) {
    if (num == null) {
      num = 0;
    }
    return refina(num.toString());
  }

  private String formatarData(Date data) {
    if (data == null) {
      return null;
    }
    return DateUtil.dateToStr(data, "yyyy-MM-dd");
  }

  private String formatarDataNull(Date data) {
    if (data == null) {
      return null;
    }
    return formatarData(data);
  }

  private String formatarData(Date data, final String mask) {
    if (data == null) {
      return null;
    }
    return DateUtil.dateToStr(data, mask);
  }

  private String formatarHora(Date data) {
    if (data == null) {
      return null;
    }
    return DateUtil.dateToStr(data, "hh:mm:ss");
  }

  /**
   * Builds the date-time text "yyyy-MM-dd" + "T" + "HH:mm:ss" + offset from a separate date and
   * time. A null date returns null, and the time part comes from horaNota.
   */
  private String formatarData(Date dataNota, Date horaNota, FusoHorario fusoHorario) {
    if (dataNota == null) {
      return null;
    }
    String data = DateUtil.dateToStr(dataNota, "yyyy-MM-dd");
    String hora = DateUtil.dateToStr(horaNota, "HH:mm:ss");
    String formatado = data + "T" + hora;
    // Without a time zone record, the offset is inferred from the JVM default zone ID. Daylight
    // saving comes from ContatoDateUtil.isHorarioVerao(), which takes no date, so it reflects that
    // call and not the invoice date.
    if (fusoHorario == null) {
      // These zone IDs get -04:00, or -03:00 when the daylight flag is on. For example, a JVM in
      // America/Cuiaba with the flag off appends "-04:00".
      if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande")) {
        if (ContatoDateUtil.isHorarioVerao()) {
          formatado += "-03:00";
        } else {
          formatado += "-04:00";
        }
      } else if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha")) {
        if (ContatoDateUtil.isHorarioVerao()) {
          formatado += "-01:00";
        } else {
          formatado += "-02:00";
        }
      } else if (ContatoDateUtil.isHorarioVerao()) {
        formatado += "-02:00";
      } else {
        formatado += "-03:00";
      }
    } else {
        // The time zone record's code is appended exactly as stored, so it must already be in the
        // offset form the XML expects.
        String codigo = fusoHorario.getCodigo();
        formatado += codigo;
    }
    return formatado;
  }

  /**
   * Builds the lot envelope: idLote from the lot identifier, indSinc "1" or "0", the layout
   * version, and one TNFe per note in the order of the lot's note list. sincrono must not be null,
   * because it is unboxed.
   */
  public TEnviNFe getRecepcaoLote(final LoteFaturamentoNFe l, final String versao, final short tpAmb, final Boolean sincrono) throws NFeValidateException, ExceptionService {
    TEnviNFe t = new TEnviNFe();
    t.setIdLote(refina(l.getIdentificador().toString()));
    if (sincrono) {
      t.setIndSinc("1");
    } else {
      t.setIndSinc("0");
    }
    t.setVersao(versao);
    for (NotaFiscalPropria nf : l.getNotasFiscais()) {
      t.getNFe().add(getTNFe(nf, tpAmb));
    }
    return t;
  }

  /**
   * Assembles one TNFe. The emitter's tax options come from the static-objects context, and each
   * group of infNFe is filled by its builder in schema order. Optional builders return null or
   * empty collections when there is nothing to send.
   */
  private TNFe getTNFe(NotaFiscalPropria nf, short tpAmb) throws NFeValidateException, ExceptionService {
    OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(nf.getEmpresa());
    TNFe t = new TNFe();
    TNFe.InfNFe i = new TNFe.InfNFe();
    t.setInfNFe(i);
    i.setVersao(versao);
    // The Id is "NFe" plus the 44-character key stored on the note. salvaGeraXMLLoteNFeAntesEnvio
    // relies on this prefix when it skips three characters.
    i.setId("NFe" + nf.getChaveNFE());
    // The purpose enum is resolved once and shared: getIde uses it for the debit or credit type,
    // and getDet uses it to decide which tax groups each item gets.
    EnumConstNFeFinalidadeEmissao finalidadeEmissao = EnumConstNFeFinalidadeEmissao.get(nf.getFinalidadeEmNFe().getCodigo());
    i.setIde(getIde(nf, tpAmb, finalidadeEmissao));
    i.setEmit(getEmitente(nf, opcoesImpostos));
    i.setAvulsa(null);
    i.setDest(getDestinatario(nf));
    i.setRetirada(getLocalRetirada(nf));
    i.setEntrega(getLocalEntrega(nf));
    i.getAutXML().addAll(getAutXML(nf));
    i.getDet().addAll(getDet(nf, finalidadeEmissao));
    i.setTotal(getTotal(nf));
    i.setTransp(getTransp(nf));
    i.setCobr(getCobranca(nf));
    i.setInfIntermed(getInfIntermed(nf));
    i.setPag(getPag(nf));
    i.setInfAdic(getInfAdic(nf));
    i.setExporta(getExporta(nf));
    i.setCompra(getCompraOrgaoPublico(nf));
    i.setCana(null);
    // The technical-responsible group is added only when the billing option equals 1.
    // equals((short) 1) compares against a boxed Short, so the option value must be a Short.
    if(opcoesFaturamento.getInformarDadosRespTecnico().equals((short)1)){
        i.setInfRespTec(getInfRespTec(nf));
    }
    // The agricultural group is considered only when that option is 1, and getAgropecuario can
    // still return null when no prescription qualifies.
    if(opcoesFaturamento.getInformarDadosReceituario().equals((short)1)){
      i.setAgropecuario(getAgropecuario(nf));
    }
    return t;
  }


    /**
     * Emitter group, built from the company's person, address and complement. The document goes to
     * CNPJ or CPF by length, and IM and CNAE are kept only together.
     */
    private TNFe.InfNFe.Emit getEmitente(NotaFiscalPropria nf, OpcoesImpostosEmp opcoesImpostos) throws NFeValidateException {
        TNFe.InfNFe.Emit e = new TNFe.InfNFe.Emit();
        Empresa emp = nf.getEmpresa();
        Endereco end = emp.getPessoa().getEndereco();
        String cpfCnpj = refina(emp.getPessoa().getComplemento().getCnpj());

        // The length is checked after refina. More than 11 characters goes to CNPJ and 11 or fewer
        // to CPF, so a 14-digit value becomes CNPJ.
        if (cpfCnpj.length() > 11) {
            e.setCNPJ(cpfCnpj);
        } else {
            e.setCPF(cpfCnpj);
        }

        e.setXNome(refinaXML(emp.getPessoa().getNome()));
        String aux = refinaXML(emp.getPessoa().getNomeFantasia());
        // A trade name that cleans to blank is left out, not sent empty.
        e.setXFant(aux != null && aux.trim().length() > 0 ? aux : null);
        TEnderEmi te = new TEnderEmi();
        e.setEnderEmit(te);

        te.setXLgr(refinaXML(end.getLogradouro()));
        te.setNro(refinaXML(end.getNumero()));
        te.setXCpl(refinaXMLNull(end.getComplemento()));
        te.setXBairro(refinaXML(end.getBairro()));
        // Municipality code is the state IBGE code followed by the city IBGE code, joined as
        // strings.
        te.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
        te.setXMun(refinaXML(end.getCidade().getDescricao()));
        // TUfEmi.valueOf throws IllegalArgumentException when the state abbreviation is not one of
        // the enum's constants.
        te.setUF(TUfEmi.valueOf(end.getCidade().getUf().getSigla()));
        te.setCEP(refina(end.getCep()));
        te.setCPais(refinaNull(end.getCidade().getUf().getPais().getCodIbge()));
        te.setXPais(refinaXMLNull(end.getCidade().getUf().getPais().getDescricao()));
        te.setFone(refinaNull(getFone(emp.getPessoa().getComplemento())));
        e.setIE(refina(emp.getPessoa().getComplemento().getInscEst()));

        // The emitter's state registration as substitute (IEST) comes from its fiscal data for the
        // customer's state. It is sent only when that record is flagged with inscritoEstado 1. A
        // lookup failure yields null, and then IEST is left out.
        DadosFiscaisUF d = findDadosFiscaisUF(emp, nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf());
        if (d != null && d.getInscritoEstado() != null && d.getInscritoEstado() == 1) {
            e.setIEST(refinaNull(d.getInscricaoEstadual()));
        }

        // CRT is the tax regime code as text.
        e.setCRT(opcoesImpostos.getRegimeTributario().getCodigo().toString());
        e.setIM(refinaNull(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        if (emp.getEmpresaDados().getCnae() != null) {
            e.setCNAE(refinaNull(emp.getEmpresaDados().getCnae().getCodigo()));
        }
        // IM e CNAE so sao enviados quando ambos estiverem preenchidos
        if (e.getIM() != null && e.getIM().trim().length() > 0 && (e.getCNAE() == null || e.getCNAE().trim().length() == 0)) {
            e.setIM(null);
            e.setCNAE(null);
        }

        // Covers the case the previous check does not: CNAE filled and IM blank. Here too both are
        // cleared, so the XML never carries only one of them.
        if (e.getCNAE() != null && e.getCNAE().trim().length() > 0 && (e.getIM() == null || e.getIM().trim().length() == 0)) {
            e.setIM(null);
            e.setCNAE(null);
        }

        return e;
    }

    /**
     * Recipient group. The address, name and state registration come from the billing unit's
     * person, while document, passport, phone, SUFRAMA, municipal registration and e-mail come
     * from the unit's client person, through HelperUnidadeFatCliente.
     */
    private TNFe.InfNFe.Dest getDestinatario(NotaFiscalPropria nf) throws NFeValidateException {
        TNFe.InfNFe.Dest e = new TNFe.InfNFe.Dest();
        HelperUnidadeFatCliente helper = Context.get(HelperUnidadeFatCliente.class)
                .build(nf.getUnidadeFatCliente());
        Endereco end = helper.get().getPessoa().getEndereco();
        String cpfCnpj = refina(helper.get().getCliente().getPessoa().getComplemento().getCnpj());
        // For a foreign address (state "EX") no CNPJ or CPF is written. Otherwise more than 11
        // characters becomes CNPJ and exactly 11 becomes CPF. Any other length gives neither.
        if (!end.getCidade().getUf().getSigla().equals("EX")) {
            if (cpfCnpj.length() > 11) {
                e.setCNPJ(cpfCnpj);
            } else if (cpfCnpj.length() == 11) {
                e.setCPF(cpfCnpj);
            }
        }

        // Foreign addresses, and documents that are blank, get idEstrangeiro: the cleaned passport
        // when present, otherwise an empty string.
        if (end.getCidade().getUf().getSigla().equals("EX") || (cpfCnpj == null || cpfCnpj.trim().isEmpty())) {
            if (((helper.get().getCliente().getPessoa().getComplemento().getPassaporte() != null))
                    && (helper.get().getCliente().getPessoa().getComplemento().getPassaporte().trim().length() > 0)) {
                e.setIdEstrangeiro(refina(helper.get().getCliente().getPessoa().getComplemento().getPassaporte()));
            } else {
                e.setIdEstrangeiro("");
            }

        }
        e.setXNome(refinaXML(helper.get().getPessoa().getNome()));
        e.setEnderDest(getTEndereco(end, getFone(helper.get().getCliente().getPessoa().getComplemento())));
        // The cutoff date parsed here selects the rule for indIEDest. Notes issued before it
        // derive it from the registration text, later notes from the note's contributor field.
        Date data = DateUtil.strToDate("01/01/2016");
        if (nf.getDataEmissaoNota().before(data)) {
            // Before the cutoff: no state registration, or a foreign address, gives 9. The text
            // "ISENTO" (any case) gives 2. Any other registration gives 1.
            if ((helper.get().getPessoa().getComplemento().getInscEst() == null) || (helper.get().getPessoa().getComplemento().getInscEst().trim().length() == 0)
                    || (end.getCidade().getUf().getSigla().equals("EX"))) {
                e.setIndIEDest("9");
            } else {
                if (!helper.get().getPessoa().getComplemento().getInscEst().equalsIgnoreCase("ISENTO")) {
                    e.setIndIEDest("1");
                } else {
                    e.setIndIEDest("2");
                }
            }
        } else {
            // From the cutoff on: CONTRIBUINTE gives 1, ISENTO gives 2, and any other value gives
            // 9.
            if (nf.getContribuinteEstado().equals(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())) {
                e.setIndIEDest("1");
            } else if (nf.getContribuinteEstado().equals(EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
                e.setIndIEDest("2");
            } else {
                e.setIndIEDest("9");
            }
        }
        // IE is written only for indicators 1 and 9 and only when a registration exists. With
        // indicator 2 it is left out even if the field holds text.
        if (((e.getIndIEDest().equals("1")) || (e.getIndIEDest().equals("9"))) && ((helper.get().getPessoa().getComplemento().getInscEst() != null)) && (helper.get().getPessoa().getComplemento().getInscEst().trim().length() > 0)) {
            e.setIE(refina(helper.get().getPessoa().getComplemento().getInscEst()));
        }

        // SUFRAMA and e-mail become null when blank. The municipal registration is written only
        // when filled.
        e.setISUF(refinaNull(helper.get().getCliente().getPessoa().getComplemento().getSuframa()));

        if (helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal() != null && helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal().trim().length() > 0) {
            e.setIM(refina(helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal()));
        }
        e.setEmail(refinaXMLNull(getEmail(helper.get().getCliente().getPessoa().getComplemento())));
        return e;
    }

    /**
     * Identification group: the state and municipality of the emitter, number and series, issue
     * and exit date-times with the company's time zone, direction, destination type, emission
     * type, check digit, environment, purpose, presence and intermediary indicators, contingency
     * data and referenced documents.
     */
    private TNFe.InfNFe.Ide getIde(NotaFiscalPropria nf, short tpAmb, EnumConstNFeFinalidadeEmissao finalidadeEmissao) throws NFeValidateException {
        TNFe.InfNFe.Ide i = new TNFe.InfNFe.Ide();
        i.setCUF(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        // cNF is the note's access-key code, padded with zeros to eight characters by
        // ToolString.completaZeros.
        i.setCNF(ToolString.completaZeros(formatarNumeros(nf.getCodChaveAcesso()), 8, true));
        i.setNatOp(refinaXML(nf.getNaturezaOperacao().getDescricao()));
        short tp = (short) ((nf.getCondicaoPagamento().getNumeroParcelas().intValue() == 1) && (nf.getCondicaoPagamento().getEntrada() == 1) ? 0 : 1);
        i.setMod(nf.getModeloDocFiscal().getCodigo());
        i.setSerie(nf.getSerie());
        i.setNNF(formatarNumeros(nf.getNumeroNota()));
        i.setDhEmi(formatarData(nf.getDataEmissaoNota(), nf.getHoraEmissao(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
        i.setDhSaiEnt(formatarData(nf.getDataEntradaSaida(), nf.getHoraEntradaSaida(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
        // Operation direction: an operation nature with entradaSaida 2 gives tpNF 0, and any other
        // value gives 1.
        short tipoOp = (short) (nf.getNaturezaOperacao().getEntradaSaida() == 2 ? 0 : 1);
        i.setTpNF(formatarNumeros(tipoOp));
        // idDest depends only on the first item's CFOP, as computed in getLocalDestinoOperacao.
        i.setIdDest(getLocalDestinoOperacao(nf));
        i.setCMunFG(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge() + nf.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
        i.setTpImp(formatarNumeros(nf.getFormatoImpressao()));
        i.setTpEmis(formatarNumeros(nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo()));
        i.setCDV(formatarNumeros(nf.getDigitoVerificador()));
        i.setTpAmb(formatarNumeros(tpAmb));
        i.setFinNFe(nf.getFinalidadeEmNFe().getCodigo());

        // The debit type is filled only for a debit purpose and the credit type only for a credit
        // purpose, and only when the note has a purpose type. At most one of them is set.
        if (finalidadeEmissao.isDebito() && nf.getFinalidadeEmNFeTipo() != null) {
            i.setTpNFDebito(nf.getFinalidadeEmNFeTipo().getCodigo());
        } else if (finalidadeEmissao.isCredito() && nf.getFinalidadeEmNFeTipo() != null) {
            i.setTpNFCredito(nf.getFinalidadeEmNFeTipo().getCodigo());
        }

        i.setIndFinal(formatarNumeros(nf.getIndicadorConsumidorFinal()));
        i.setIndPres(formatarNumeros(nf.getIndicadorPresencaConsumidor()));

        // indIntermed is written only when the stored code maps to an enum value other than
        // NAO_SE_APLICA. A code that maps to nothing leaves the element out.
        if (EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()) != null) {
            if (!ToolMethods.isEquals(EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()), EnumConstNFeIndIntermediador.NAO_SE_APLICA)) {
                i.setIndIntermed(formatarNumeros(nf.getTipoIntermediadorComercial()));
            }
        }
        i.setProcEmi("0");
        i.setVerProc(LocalProperties.getInstance().getCodigoVersaoFormatado());
        // Any emission type other than 1 adds dhCont and xJust. The period's start date is used
        // for both the date and the time part, and the period description becomes the
        // justification.
        if (nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo() != 1) {
            i.setDhCont(formatarData(nf.getPeriodoEmissaoNFe().getDataInicial(), nf.getPeriodoEmissaoNFe().getDataInicial(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
            i.setXJust(refinaXML(nf.getPeriodoEmissaoNFe().getDescricao()));
        }
        // Referenced documents collected by getNFRef, in the order the helpers add them.
        i.getNFref().addAll(getNFRef(nf));
        return i;
    }

    /**
     * Collects NFref entries into one raw list through the two helpers, in call order, and returns
     * it for addAll.
     */
    private Collection<? extends TNFe.InfNFe.Ide.NFref> getNFRef(NotaFiscalPropria nf) throws NFeValidateException {
        List l = new ArrayList();

        getNFRefDocumentos(nf, l);
        getNFRefCTes(nf, l);

        return l;
    }

    /**
     * Address group shared by the recipient. Foreign addresses get fixed municipality values and
     * no CEP, while national ones get the IBGE code, the state and an optional CEP. Country,
     * country name and phone become null when blank.
     */
    private TEndereco getTEndereco(Endereco end, String fone) {
        TEndereco te = new TEndereco();

        te.setXLgr(refinaXML(end.getLogradouro()));
        te.setNro(refinaXML(end.getNumero()));
        te.setXCpl(refinaXMLNull(end.getComplemento()));
        te.setXBairro(refinaXML(end.getBairro()));
        // State "EX" gets municipality 9999999, name EXTERIOR and UF EX, and the city and CEP of
        // the record are ignored.
        if (end.getCidade().getUf().getSigla().equalsIgnoreCase("EX")) {
            te.setCMun("9999999");
            te.setUF(TUf.valueOf("EX"));
            te.setXMun("EXTERIOR");
        } else {
            te.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
            te.setUF(TUf.valueOf(end.getCidade().getUf().getSigla()));
            te.setXMun(refinaXML(end.getCidade().getDescricao()));
            te.setCEP(refinaNull(end.getCep()));
        }
        te.setCPais(refinaXMLNull(end.getCidade().getUf().getPais().getCodIbge()));
        te.setXPais(refinaXMLNull(end.getCidade().getUf().getPais().getDescricao()));
        te.setFone(refinaNull(fone));
        return te;
    }

    /**
     * Picks one phone from the complement. Each later non-blank field replaces the earlier one, so
     * cel2 wins over cel1, which wins over fone2, which wins over fone1. For example, with fone1
     * and cel1 filled the result is cel1.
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

    /**
     * First non-blank e-mail in the order of the complement's list, or null when there is none.
     */
    private String getEmail(Complemento complemento) {
        String email = null;
        for (EmailPessoa e : complemento.getEmails()) {
            if (e.getEmail() != null && e.getEmail().trim().length() > 0) {
                email = e.getEmail();
                break;
            }
        }
        return email;
    }

    /**
     * Billing group: one duplicate per title of payments whose type shows titles, ordered by due
     * date and numbered in sequence, plus a Fat summary when their total is positive.
     */
    private TNFe.InfNFe.Cobr getCobranca(NotaFiscalPropria nf) {
        // So gera a cobranca quando a nota possui titulos
        if (this.existeTitulosNF(nf) != true) {
            return null;
        }

        TNFe.InfNFe.Cobr c = new TNFe.InfNFe.Cobr();
        Double valor = 0.0;
        Integer cont = 1;

        List<Titulo> titulosOrdenados = new ArrayList<Titulo>();

        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            // Only payment entries whose payment type has exibirTitulos 1 contribute titles.
            if (i.getTipoPagamentoNFe().getExibirTitulos().equals((short) 1)) {
                titulosOrdenados.addAll(i.getTitulos());
            }
        }

        // Sorting happens in place on the local list, by due date.
        titulosOrdenados = getOrdenarTitulosPorDataVencimento(titulosOrdenados);

        for (Titulo t : titulosOrdenados) {
            TNFe.InfNFe.Cobr.Dup f = new TNFe.InfNFe.Cobr.Dup();
            f.setDVenc(formatarData(t.getDataVencimento()));
            f.setVDup(formatarNumeros(t.getValor(), 2));
            // nDup is the running counter padded with zeros to three characters, so numbering
            // follows due-date order and not the title's own number.
            f.setNDup(ToolString.completaZeros(cont.toString(), 3, true));
            c.getDup().add(f);
            valor += t.getValor();
            cont++;
        }
        // Fat is added only for a positive total, with vOrig and vLiq both equal to the sum and
        // vDesc "0.00". For titles of 100 and 50.5 that is two duplicates and vOrig "150.50". If
        // no title passes the filter, Cobr is returned with no duplicates and no Fat.
        if (valor > 0) {
            TNFe.InfNFe.Cobr.Fat f = new TNFe.InfNFe.Cobr.Fat();
            f.setNFat(refina(nf.getNumeroNota()));
            f.setVLiq(formatarNumeros(valor, 2));
            f.setVOrig(formatarNumeros(valor, 2));
            f.setVDesc(formatarNumeros(0.0, 2));
            c.setFat(f);
        }

        return c;
    }

    /**
     * Additional-information group. Referenced processes become procRef. Keyed observations become
     * obsCont and obsFisco items, unkeyed ones are joined into infCpl and infAdFisco, and an FCP
     * summary is added to the fisco text. Null is returned when none of the four observation parts
     * has content.
     */
    private TNFe.InfNFe.InfAdic getInfAdic(NotaFiscalPropria nf) {

        TNFe.InfNFe.InfAdic inf = new TNFe.InfNFe.InfAdic();
        String obsCont = "";
        String obsFisco = "";

        if (nf.getGrupoDocumentosRefPR() != null) {
            for (DocumentosRefProcessosPR p : nf.getGrupoDocumentosRefPR().getProcessosReferenciados()) {
                TNFe.InfNFe.InfAdic.ProcRef proc = new TNFe.InfNFe.InfAdic.ProcRef();
                proc.setNProc(p.getProcessoFiscal().getNrProcesso());
                proc.setIndProc(p.getProcessoFiscal().getTipoProcesso().getCodigo().toString());
                inf.getProcRef().add(proc);
            }
        }

        for (ObservacaoNotaPropria obs : nf.getObservacaoNota()) {
            // An observation whose billing-observation key has data becomes a structured field
            // with that key as xCampo. An observation without a key goes into free text.
            if (ToolMethods.isStrWithData(obs.getObsFaturamento().getChave())) {
                TNFe.InfNFe.InfAdic.ObsCont ob = new TNFe.InfNFe.InfAdic.ObsCont();
                ob.setXCampo(obs.getObsFaturamento().getChave());
                String conteudo = refinaXML(obs.getConteudo());
                // Structured texts are cut to their first 60 characters. For example, a
                // 75-character text keeps its first 60.
                if (conteudo.trim().length() > 60) {
                    conteudo = conteudo.substring(0, 60);
                }
                ob.setXTexto(conteudo);
                inf.getObsCont().add(ob);
            } else {
                // Unkeyed texts are concatenated with no separator, in list order.
                obsCont += refinaXML(obs.getConteudo());
            }
        }
        for (ObservacaoIntFiscalNotaFiscalPropria fisco : nf.getObservacaoIntFiscalNotaFiscalPropria()) {
            if (ToolMethods.isStrWithData(fisco.getObsFaturamento().getChave())) {
                TNFe.InfNFe.InfAdic.ObsFisco ob = new TNFe.InfNFe.InfAdic.ObsFisco();
                ob.setXCampo(fisco.getObsFaturamento().getChave());
                String conteudo = refinaXML(fisco.getConteudo());
                if (conteudo.trim().length() > 60) {
                    conteudo = conteudo.substring(0, 60);
                }
                ob.setXTexto(conteudo);
                inf.getObsFisco().add(ob);
            } else {
                obsFisco += refinaXML(fisco.getConteudo());
            }
        }

        // getValoresFCP returns "" when there is no FCP, so this append leaves the fisco text
        // unchanged then.
        obsFisco += getValoresFCP(nf);

        if ((obsFisco != null) && (obsFisco.trim().length() > 0)) {
            inf.setInfAdFisco(obsFisco);
        }
        if ((obsCont != null) && (obsCont.trim().length() > 0)) {
            inf.setInfCpl(obsCont);
        }

        // The group is returned if infAdFisco, infCpl, obsCont or obsFisco has content. Otherwise
        // null, and infAdic is left out of the note.
        if ((inf.getInfAdFisco() != null) && (inf.getInfAdFisco().trim().length() > 0)) {
            return inf;
        } else if ((inf.getInfCpl() != null) && (inf.getInfCpl().trim().length() > 0)) {
            return inf;
        } else if (ToolMethods.isWithData(inf.getObsCont())) {
            return inf;
        } else if (ToolMethods.isWithData(inf.getObsFisco())) {
            return inf;
        } else {
            return null;
        }
    }

    /**
     * Transport group: freight mode, carrier, vehicle and trailers for non-interstate operations,
     * and the volumes.
     */
    private TNFe.InfNFe.Transp getTransp(NotaFiscalPropria nf) {
        TNFe.InfNFe.Transp t = new TNFe.InfNFe.Transp();

        DadosTransNfPropria d = nf.getDadosTransNfPropria();
        Short tpFrete = d.getTipoFrete().getFretePorConta();
        Short tpFreteNf;

        // Freight-by values 0 to 4 are copied unchanged. Any other value, including null, becomes
        // 9.
        if ((tpFrete != null) && (tpFrete == 0)) {
            tpFreteNf = 0;
        } else if ((tpFrete != null) && (tpFrete == 1)) {
            tpFreteNf = 1;
        } else if ((tpFrete != null) && (tpFrete == 2)) {
            tpFreteNf = 2;
        } else if ((tpFrete != null) && (tpFrete == 3)) {
            tpFreteNf = 3;
        } else if ((tpFrete != null) && (tpFrete == 4)) {
            tpFreteNf = (short) 4;

        } else { //  0 - Contratação do Frete por conta do Remetente (CIF); 1 - Contratação do Frete por conta do Destinatário (FOB); 2 - Contratação do Frete por conta de Terceiros; 3 - Transporte Próprio por conta do Remetente; 4 - Transporte Próprio por conta do Destinatário; 9 - Sem Ocorrência de Transporte.
            tpFreteNf = 9;

        }
        t.setModFrete(refina(tpFreteNf));

        // tpFreteNf is tested here, so a null tpFrete, which the chain above mapped to 9, leaves
        // the transporter out.
        if (tpFreteNf != 9) {
            t.setTransporta(getTransportador(d.getTransportador()));
        }

        // Vehicle and trailers are written for every destination type except "2", the value
        // getLocalDestinoOperacao returns for CFOPs not starting with 1, 3, 5 or 7.
        String idDest = getLocalDestinoOperacao(nf);
        if (!idDest.equals("2")) {
            t.setVeicTransp(getVeiculo(d));
            t.getReboque().addAll(getReboques(d));
        }
        // Volumes are always added. The list may be empty.
        t.getVol().addAll(getVolumes(nf));

        return t;
    }



    /**
     * Carrier group, or null without a carrier. The document goes to CNPJ or CPF by length and is
     * left out when blank. The name and state registration are optional. The address is built as
     * one text of up to 60 characters.
     */
    private TNFe.InfNFe.Transp.Transporta getTransportador(Transportador transportador) {
        if (transportador == null) {
            return null;
        }
        TNFe.InfNFe.Transp.Transporta tr = new TNFe.InfNFe.Transp.Transporta();
        String cpfCnpj = refinaNull(transportador.getPessoa().getComplemento().getCnpj());
        if ((cpfCnpj != null) && (cpfCnpj.trim().length() > 0)) {
            if (cpfCnpj.length() > 11) {
                tr.setCNPJ(cpfCnpj);
            } else {
                tr.setCPF(cpfCnpj);
            }
        }
        tr.setXNome(refinaXMLNull(transportador.getPessoa().getNome()));
        tr.setIE(refinaNull(transportador.getPessoa().getComplemento().getInscEst()));
        // xEnder is street, then ",number" and ",district" when present. For example, street "Rua
        // A", number "10" and district "Centro" give "Rua A,10,Centro". The whole text is then cut
        // to 60 characters.
        StringBuilder sb = new StringBuilder();
        sb.append(transportador.getPessoa().getEndereco().getLogradouro());
        if (transportador.getPessoa().getEndereco().getNumero() != null) {
            sb.append(",").append(transportador.getPessoa().getEndereco().getNumero());
        }
        if (transportador.getPessoa().getEndereco().getBairro() != null) {
            sb.append(",").append(transportador.getPessoa().getEndereco().getBairro());
        }
        if (sb.length() > 60) {
            //Temos que cortar a parada
            sb = new StringBuilder(sb.substring(0, 60));
        }
        tr.setXEnder(refinaXMLNull(sb.toString()));
        tr.setXMun(refinaXML(transportador.getPessoa().getEndereco().getCidade().getDescricao()));
        tr.setUF(TUf.valueOf(transportador.getPessoa().getEndereco().getCidade().getUf().getSigla()));
        return tr;
    }

    /**
     * Vehicle group, or null when both the ANTT registration and the plate are blank. RNTC is
     * written only when the registration has data. The state goes through TUf.valueOf.
     */
    private TVeiculo getVeiculo(DadosTransNfPropria d) {
        String insc = refinaXMLNull(d.getInscricaoAntt());
        String placa = refinaXMLNull(d.getPlacaVeiculo());
        String uf = refinaXMLNull(d.getUfPlacaVeiculo());
        if ((insc == null) && (placa == null)) {
            return null;
        }
        TVeiculo v = new TVeiculo();
        v.setPlaca(placa);
        if (ToolMethods.isStrWithData(insc)) {
            v.setRNTC(insc);
        }
        v.setUF(TUf.valueOf(uf));
        return v;
    }

    /**
     * Up to two trailers, each added when it has an ANTT registration or a plate. The fields are
     * read from separate trailer-1 and trailer-2 properties.
     */
    private Collection<? extends TVeiculo> getReboques(DadosTransNfPropria d) {
        List reb = new ArrayList();
        String insc = refinaXMLNull(d.getInscricaoAnttReboque1());
        String placa = refinaXMLNull(d.getPlacaReboque1());
        String uf = refinaXMLNull(d.getUfPlacaReboque1());
        if ((insc != null) || (placa != null)) {
            TVeiculo v = new TVeiculo();
            v.setPlaca(placa);
            if (ToolMethods.isStrWithData(insc)) {
                v.setRNTC(refinaXML(insc));
            }
            v.setUF(TUf.valueOf(uf));
            reb.add(v);
        }
        insc = refinaXMLNull(d.getInscricaoAnttReboque2());
        placa = refinaXMLNull(d.getPlacaReboque2());
        uf = refinaXMLNull(d.getUfPlacaReboque2());
        if ((insc != null) || (placa != null)) {
            TVeiculo v = new TVeiculo();
            v.setPlaca(placa);
            if (ToolMethods.isStrWithData(insc)) {
                v.setRNTC(insc);
            }
            v.setUF(TUf.valueOf(uf));
            reb.add(v);
        }
        return reb;
    }

    /**
     * One Vol per volume record, kept only when at least one field ends up filled. Zero
     * quantities, numbers and weights are left out, and weights use three decimals.
     */
    private Collection<? extends TNFe.InfNFe.Transp.Vol> getVolumes(NotaFiscalPropria nf) {
        List vol = new ArrayList();
        TNFe.InfNFe.Transp.Vol v;
        List<VolumeNFe> volumes = nf.getVolumes();
        if ((volumes != null) && (volumes.size() > 0)) {
            for (VolumeNFe vf : volumes) {
                v = new TNFe.InfNFe.Transp.Vol();
                v.setQVol(formatarNumerosNullCaso0(vf.getQuantidade()));
                if (vf.getEmbalagem() != null) {
                    v.setEsp(refinaXML(vf.getEmbalagem().getNome()));
                }
                // Mark is written unless getNaoImpMarcaDanfe is 1. A volume without its own mark
                // gets the note number as mark.
                if (opcoesFaturamento.getNaoImpMarcaDanfe() != 1) {
                    if ((vf.getMarca() != null) && (vf.getMarca().trim().length() > 0)) {
                        v.setMarca(refinaXMLNull(vf.getMarca()));
                    } else {
                        v.setMarca(refina(nf.getNumeroNota()));
                    }
                }
                v.setNVol(formatarNumerosNullCaso0(vf.getNumeroVolume()));
                v.setPesoL(formatarNumerosNullCaso0(vf.getPesoLiquido(), 3));
                v.setPesoB(formatarNumerosNullCaso0(vf.getPesoBruto(), 3));
                v.getLacres().addAll(getLacresVolumesNFe(vf.getLacres()));
                // A volume whose fields all ended up null and that has no seals is dropped. For
                // example, with mark printing turned off, a volume with zero quantity and weight
                // and no packing is not sent.
                if ((v.getEsp() != null)
                        || (v.getQVol() != null)
                        || (v.getMarca() != null)
                        || (v.getNVol() != null)
                        || (v.getPesoB() != null)
                        || (v.getPesoL() != null)
                        || ((v.getLacres() != null) && (!v.getLacres().isEmpty()))) {
                    vol.add(v);
                }
            }
        }
        return vol;
    }

    /**
     * Totals group, summed item by item. ICMSTot is always filled. ISSQNtot is added when there
     * are service values with ISS, and retTrib when any retention is positive. Then the CBS/IBS
     * helper receives the totals object.
     */
    private TNFe.InfNFe.Total getTotal(NotaFiscalPropria nfPropria) {
        //Setando total da nota
        double valorProduto = 0.0;
        double valorServico = 0.0;
        double valorTotalServico = 0.0;
        double valorFrete = 0.0;
        double valorSeguro = 0.0;
        double valorDesconto = 0.0;
        double valorDespAcessoria = 0.0;
        double bcICMS = 0.0;
        double valorIss = 0.0;
        double valorIcms = 0.0;
        double valorIcmsST = 0.0;
        double valorIcmsDesonerado = 0.0;
        double bcICMST = 0.0;
        double valorIPI = 0.0;
        double valorTotal = 0.0;
        double valorPis = 0.0;
        double valorCofins = 0.0;
        double valorPisST = 0.0;
        double valorCofinsST = 0.0;
        double valorContSocial = 0.0;
        double valorIRRF = 0.0;
        double valorInss = 0.0;
        double bcInss = 0.0;
        double bcIrrf = 0.0;
        double valorPisServ = 0.0;
        double valorCofinsServ = 0.0;
        double valorImpostoImportacao = 0.0;
        double valorImpEst = 0.0;
        double valorIcmsFundoPobreza = 0.0;
        double valorIcmsUFRem = 0.0;
        double valorIcmsUFDest = 0.0;
        double valorFCP = 0.0;
        double valorFCPSt = 0.0;
        double valorFCPStRetido = 0.0;
        double valorIpiDevolucao = 0.0;
        for (Object o : nfPropria.getItensNotaPropria()) {
            ItemNotaFiscalPropria vo = (ItemNotaFiscalPropria) o;
            // The ICMS code without its first character (the origin), compared below with "51" as
            // getICMS does.
            String codigo = vo.getIncidenciaIcms().getCodigo().substring(1);
            // An item with both a service value and ISS counts as a service: it adds to the
            // service sums and not to the product, ICMS or IPI sums.
            if ((vo.getVrServico() > 0)
                    && (vo.getItemNotaLivroFiscal().getVrIss() > 0)) {
                valorServico += vo.getVrServico();
                valorTotalServico += vo.getItemNotaLivroFiscal().getValorTotal();
                if (vo.getItemNotaLivroFiscal().getVrIss() > 0) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                    valorPisServ += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofinsServ += vo.getItemNotaLivroFiscal().getVrCofins();
                } else {
                    valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                }
            } else {
                // Goods items add their product and service values and all ICMS, IPI, PIS, COFINS
                // and import values. Their valorTotal goes into the note total.
                valorProduto += vo.getVrProduto();
                valorServico += vo.getVrServico();
                // The calculation base counts only when the item has ICMS but no taxed amount. The
                // taxed amount is always added. For example, vrIcms 18, tributado 0 and base 100
                // add 100; tributado 100 alone also adds 100.
                if ((vo.getItemNotaLivroFiscal().getVrIcms() > 0)
                        && (vo.getItemNotaLivroFiscal().getVrIcmsTributado() <= 0)) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrBcCalculoIcms();
                }
                bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsTributado();
                // Matches the vBC written for ICMS51: with a positive deferral the "outros" amount
                // is also part of the base, so the total agrees with the sum of the items.
                if (ToolMethods.isEquals(codigo, "51") && vo.getItemNotaLivroFiscal().getValorIcmsDiferimento() > 0) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsOutros();
                }
                bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
                valorIPI += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
                valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
                valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
                valorIcmsST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
                valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                valorImpostoImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
                // ISS on goods items counts unless issRetido is null or 2.
                if ((vo.getIssRetido() != null) && (vo.getIssRetido() != 2)) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                }
            }
            // Freight, insurance, discount, other expenses and the retentions are summed for every
            // item, service or goods.
            valorFrete += vo.getValorFrete();
            valorSeguro += vo.getVrSeguro();
            valorDesconto += vo.getValorDesconto();
            valorDespAcessoria += vo.getValorDespAcessoria();
            valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
            valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
            valorContSocial += vo.getItemNotaLivroFiscal().getVrContSoc();
            valorIRRF += vo.getItemNotaLivroFiscal().getVrIrrf();
            // The IRRF and INSS bases add the item's whole valorTotal, and only for items where
            // that retention is positive.
            if (vo.getItemNotaLivroFiscal().getVrIrrf() > 0) {
                bcIrrf += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            valorInss += vo.getItemNotaLivroFiscal().getVrInss();
            if (vo.getItemNotaLivroFiscal().getVrInss() > 0) {
                bcInss += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            // Partilha and FCP values are summed only when present, and partilha only when not
            // negative.
            if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0) {
                valorIcmsUFRem += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
            }
            if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0) {
                valorIcmsUFDest += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
            }
            if (vo.getItemNotaLivroFiscal().getValorFundoPobreza() != null) {
                valorIcmsFundoPobreza += vo.getItemNotaLivroFiscal().getValorFundoPobreza();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCP() != null) {
                valorFCP += vo.getItemNotaLivroFiscal().getValorFCP();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPSt() != null) {
                valorFCPSt += vo.getItemNotaLivroFiscal().getValorFCPSt();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPStRetido() != null) {
                valorFCPStRetido += vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            }
            if (vo.getItemNotaLivroFiscal().getValorIpiDevolucao() != null) {
                valorIpiDevolucao += vo.getItemNotaLivroFiscal().getValorIpiDevolucao();
            }
            valorImpEst += vo.getItemNotaLivroFiscal().getVlrImpostosEstimado();
        }
        //Encerrando Total da NF
        TNFe.InfNFe.Total t = new TNFe.InfNFe.Total();
        TNFe.InfNFe.Total.ICMSTot icms = new TNFe.InfNFe.Total.ICMSTot();
        icms.setVBC(formatarNumeros(bcICMS, 2));
        icms.setVICMS(formatarNumeros(valorIcms, 2));
        icms.setVICMSDeson(formatarNumeros(valorIcmsDesonerado, 2));
        icms.setVBCST(formatarNumeros(bcICMST, 2));
        icms.setVST(formatarNumeros(valorIcmsST, 2));
        // vProd holds products plus service values of goods items plus the services of service
        // items, matching the per-item vProd in getProduto.
        icms.setVProd(formatarNumeros((valorProduto + valorServico), 2));
        icms.setVFrete(formatarNumeros(valorFrete, 2));
        icms.setVSeg(formatarNumeros(valorSeguro, 2));
        icms.setVDesc(formatarNumeros(valorDesconto, 2));
        icms.setVII(formatarNumeros(valorImpostoImportacao, 2));
        icms.setVIPI(formatarNumeros(valorIPI, 2));
        icms.setVPIS(formatarNumeros(valorPis, 2));
        icms.setVCOFINS(formatarNumeros(valorCofins, 2));

        icms.setVOutro(formatarNumeros(valorDespAcessoria, 2));
        // vNF is the sum of item valorTotal of goods items plus service items. For example, 110.00
        // of goods and 50.00 of service give "160.00".
        icms.setVNF(formatarNumeros((valorTotal + valorTotalServico), 2));
        icms.setVTotTrib(formatarNumeros(valorImpEst, 2));
        icms.setVFCPUFDest(formatarNumeros(valorIcmsFundoPobreza, 2));
        icms.setVICMSUFDest(formatarNumeros(valorIcmsUFDest, 2));
        icms.setVICMSUFRemet(formatarNumeros(valorIcmsUFRem, 2));
        icms.setVFCP(formatarNumeros(valorFCP, 2));
        icms.setVFCPST(formatarNumeros(valorFCPSt, 2));
        icms.setVFCPSTRet(formatarNumeros(valorFCPStRetido, 2));
        // vIPIDevol is "0.00" unless the summed IPI devolution is positive, in which case that sum
        // is written.
        icms.setVIPIDevol(formatarNumeros(0.0, 2));
        if (valorIpiDevolucao > 0) {
            icms.setVIPIDevol(formatarNumerosNullCaso0(valorIpiDevolucao, 2));
        }
        t.setICMSTot(icms);
        // The ISSQN totals appear only when both the service total and the ISS are positive. Zero
        // subfields inside become null.
        if ((valorTotalServico > 0) && (valorIss > 0)) {
            TNFe.InfNFe.Total.ISSQNtot iss = new TNFe.InfNFe.Total.ISSQNtot();
            iss.setVServ(formatarNumerosNullCaso0(valorServico, 2));
            iss.setVBC(formatarNumerosNullCaso0(valorTotalServico, 2));
            iss.setVISS(formatarNumerosNullCaso0(valorIss, 2));
            iss.setVPIS(formatarNumerosNullCaso0(valorPisServ, 2));
            iss.setVCOFINS(formatarNumerosNullCaso0(valorCofinsServ, 2));
            iss.setDCompet(formatarData(nfPropria.getDataEmissaoNota()));
            t.setISSQNtot(iss);
        }
        // The retention group appears if any retained value is positive; it reports valorPisST as
        // the retained PIS.
        if ((valorPisST > 0) || (valorCofinsST > 0) || (valorContSocial > 0) || (valorIRRF > 0) || (valorInss > 0)) {
            TNFe.InfNFe.Total.RetTrib ret = new TNFe.InfNFe.Total.RetTrib();
            ret.setVRetPIS(formatarNumerosNullCaso0(valorPisST, 2));
            ret.setVRetCOFINS(formatarNumerosNullCaso0(valorCofinsST, 2));
            ret.setVRetCSLL(formatarNumerosNullCaso0(valorContSocial, 2));
            ret.setVBCIRRF(formatarNumerosNullCaso0(bcIrrf, 2));
            ret.setVIRRF(formatarNumerosNullCaso0(valorIRRF, 2));
            ret.setVBCRetPrev(formatarNumerosNullCaso0(bcInss, 2));
            ret.setVRetPrev(formatarNumerosNullCaso0(valorInss, 2));
            t.setRetTrib(ret);
        }
        // The helper receives this instance, the billing options, the note, the filled totals and
        // the goods and service totals, after all groups above are set.
        new UtilSefazNFeLoteFatNFe_V400CbsIbs(this, opcoesFaturamento).setInfoTotalCbsIbs(nfPropria, t, valorTotal, valorTotalServico);
        return t;
    }

    /**
     * Export group, present only when both the boarding state and the boarding place are set.
     */
    private TNFe.InfNFe.Exporta getExporta(NotaFiscalPropria nf) {
        TNFe.InfNFe.Exporta e;
        if ((nf.getUfEmbarque() != null) && (nf.getLocalEmbarque() != null)) {
            e = new TNFe.InfNFe.Exporta();
            e.setUFSaidaPais(TUfEmi.valueOf(nf.getUfEmbarque().getSigla()));
            e.setXLocExporta(nf.getLocalEmbarque());
            return e;
        } else {
            return null;
        }
    }

    /**
     * Joins the parts with single spaces, skipping nulls, and adds st3 only when it has data. The
     * result is trimmed, and a blank result gives null. For example (null, "abc", "") gives "abc",
     * and ("a", "b", "c") gives "a b c".
     */
    private String getCombinacaoString(String st1, String st2, String st3) {
        String strFinal;

        if (st1 != null) {
            strFinal = st1;
            if (st2 != null) {
                strFinal = strFinal + " " + st2;
            }
        } else {
            strFinal = st2;
        }
        if (ToolMethods.isStrWithData(st3)) {
            if (strFinal == null) {
                strFinal = st3;
            } else {
                strFinal = strFinal + " " + st3;
            }
        }

        if (strFinal == null) {
            return null;
        }
        strFinal = strFinal != null ? strFinal.trim().length() > 0 ? strFinal.trim() : null : null;
        return strFinal;
    }

    /**
     * One Det per item, in numeroItem order, holding product, taxes, additional text, IPI
     * devolution, item observations, referenced document and the CBS/IBS item data.
     */
    private Collection<? extends TNFe.InfNFe.Det> getDet(NotaFiscalPropria nf, EnumConstNFeFinalidadeEmissao finalidade) throws NFeValidateException {
        List toRet = new ArrayList();
        TNFe.InfNFe.Det d;
        Cliente c = nf.getUnidadeFatCliente().getCliente();
        // The note's own item list is sorted in place, so later readers of that list, such as
        // getLocalDestinoOperacao, see it ordered.
        List<ItemNotaFiscalPropria> itens = ordenarItensPorNrSequencial(nf.getItensNotaPropria());
        for (ItemNotaFiscalPropria i : itens) {
            d = new TNFe.InfNFe.Det();
            d.setNItem(this.formatarNumeros(i.getNumeroItem()));
            d.setProd(getProduto(i, nf.getUnidadeFatCliente().getCliente()));
            d.setImposto(getImposto(i, finalidade));
            // infAdProd joins the system text, the item text and any client-parametrized
            // description flagged for concatenation, and becomes null when all are empty.
            d.setInfAdProd(
                    getCombinacaoString(i.getInfAdicionalItemSistema(), i.getInfAdicionalItem(), this.getInfAdicionalProdutoParametrizacaoNomeXML(c, i.getProduto()))
            );
            d.setImpostoDevol(getImpostoDevol(i));
            d.setObsItem(getObsItem(i));
            d.setDFeReferenciado(getDFeReferenciado(i));
            new UtilSefazNFeLoteFatNFe_V400CbsIbs(this, opcoesFaturamento).setTotalItem(d, i);
            toRet.add(d);
        }
        return toRet;
    }



    /**
     * Product group of one item: code, barcodes, name, NCM, CFOP, commercial and taxable units,
     * values, import and export details, order reference, fuel, CEST, benefit code, traceability,
     * medicine data and FCI.
     */
    private TNFe.InfNFe.Det.Prod getProduto(ItemNotaFiscalPropria i, Cliente cliente) {

        TNFe.InfNFe.Det.Prod p = new TNFe.InfNFe.Det.Prod();

        // The product's auxiliary code is used only when the billing option is 1 and the code has
        // data. Otherwise the product identifier is used.
        if (
                (opcoesFaturamento.getUsarCodAuxNfe() != null) && (opcoesFaturamento.getUsarCodAuxNfe() == 1) &&
                        ((i.getProduto().getCodigoAuxiliar() != null) && (i.getProduto().getCodigoAuxiliar().trim().length() > 0))
        ) {
            p.setCProd(refinaXML(i.getProduto().getCodigoAuxiliar()));
        } else {
            p.setCProd(refina(i.getProduto().getIdentificador().toString()));
        }

        String cEAN = "";
        String cEANTrib = "";

        // A client parametrization, when configured, is consulted first. It returns "" when there
        // is no match, so the product's own barcodes are used below.
        if (opcoesFaturamentoCliente != null) {
            cEAN = getCodigoBarrasParametrizacaoNomeXML(cliente, i.getProduto(), CODIGO_BARRAS_EAN);
            cEANTrib = getCodigoBarrasParametrizacaoNomeXML(cliente, i.getProduto(), CODIGO_BARRAS_EAN_TRIB);
        }
        // The first barcode flagged as main fills cEAN and the first flagged as main taxable fills
        // cEANTrib, each only while still empty.
        for (CodigoBarras c : i.getProduto().getCodigoBarras()) {
            if ((!ToolMethods.isStrWithData(cEAN))
                    && (c.getUsarComoCodigoPrinc() != null) && (c.getUsarComoCodigoPrinc() == 1)) {
                cEAN = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
            if ((!ToolMethods.isStrWithData(cEANTrib))
                    && (c.getUsarComoCodPrincTrib() != null) && (c.getUsarComoCodPrincTrib() == 1)) {
                cEANTrib = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
        }
        // Barcodes are written only as a pair. If only one of the two was found, neither is set.
        if (!cEAN.isEmpty() && !cEANTrib.isEmpty()) {
            p.setCEAN(cEAN);
            p.setCEANTrib(cEANTrib);
        }
        // With no pair, both fields become "SEM GTIN". For example, a product with only a main
        // barcode and no taxable one gets "SEM GTIN" in both.
        if (((p.getCEAN() == null) || (p.getCEAN().trim().length() == 0)) && ((
                        (p.getCEANTrib() == null) || (p.getCEANTrib().trim().length() == 0)))) {
            p.setCEAN("SEM GTIN");
            p.setCEANTrib("SEM GTIN");
        }

        // When the billing option is 1 and barcodes exist, the first barcode entry is appended
        // after " - ".
        String nome = i.getProduto().getNome().trim();
        if ((opcoesFaturamento.getConcCodBarrasItensNfDanfe() == 1)
                && (i.getProduto().getCodigoBarras() != null) && !i.getProduto().getCodigoBarras().isEmpty()) {
            nome = (nome + " - " + i.getProduto().getCodigoBarras().get(0));
        }
        // The name is cut to 120 characters. A client-parametrized description replaces it
        // afterwards and is not cut here.
        if (nome.length() > 120) {
            nome = nome.substring(0, 120);
        }
        if (opcoesFaturamentoCliente != null) {
            p.setXProd(refinaXML(getNomeProdutoParametrizacaoNomeXML(cliente, i.getProduto(), nome)));
        } else {
            p.setXProd(refinaXML(nome));
        }
        // NCM comes from the product's NCM, or else from its genre code, and is left unset when
        // neither exists.
        if (i.getProduto().getNcm() != null) {
            p.setNCM(refina(i.getProduto().getNcm().getCodigo()));
        } else if (i.getProduto().getGenero() != null) {
            p.setNCM(refina(i.getProduto().getGenero().getCodigo()));
        }
        // EXTIPI is written for products with an exception rule whose tipoProduto is not 1.
        if ((i.getProduto().getRegraExcecaoNCM() != null) && (i.getProduto().getTipoProduto() != 1)) {
            p.setEXTIPI(refina(i.getProduto().getRegraExcecaoNCM().getCodigo()));
        }
        p.setCFOP(refina(i.getItemNotaLivroFiscal().getCfop().getCodigo()));
        EnumConstNFeFinalidadeEmissao finalidade = EnumConstNFeFinalidadeEmissao.get(i.getNotaFiscalPropria().getFinalidadeEmNFe().getCodigo());
        // The item's commercial unit, quantity and unit value are used when all are present, the
        // unit value is positive, and the quantity is positive or the purpose is complementary.
        // Otherwise the product's unit with the item's total quantity and unit value is used.
        // Quantity has 4 decimals and unit value 6, for example "2.5000" and "3.200000".
        if ((i.getUnidadeMedidaCom() != null) && (i.getQuantidadeTotalCom() != null) &&
                ((i.getQuantidadeTotalCom() > 0.0d) || finalidade.isComplementar()) &&
                (i.getValorUnitarioCom() != null) && (i.getValorUnitarioCom() > 0.0d)) {
            p.setUCom(i.getUnidadeMedidaCom().getSigla());
            p.setQCom(formatarNumeros(i.getQuantidadeTotalCom(), 4));
            p.setVUnCom(formatarNumeros(i.getValorUnitarioCom(), 6));
        } else {
            p.setUCom(i.getProduto().getUnidadeMedida().getSigla());
            p.setQCom(formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setVUnCom(formatarNumeros(i.getValorUnitario(), 6));
        }
        // Same rule for the taxable unit, with the same fallback to the product's unit and the
        // item totals.
        if ((i.getUnidadeMedidaTrib() != null) && (i.getQuantidadeTotalTrib() != null) &&
                ((i.getQuantidadeTotalTrib() > 0.0d) || finalidade.isComplementar()) &&
                (i.getValorUnitarioTrib() != null) && (i.getValorUnitarioTrib() > 0.0d)) {
            p.setUTrib(i.getUnidadeMedidaTrib().getSigla());
            p.setQTrib(formatarNumeros(i.getQuantidadeTotalTrib(), 4));
            p.setVUnTrib(formatarNumeros(i.getValorUnitarioTrib(), 6));
        } else {
            p.setUTrib(i.getProduto().getUnidadeMedida().getSigla());
            p.setQTrib(formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setVUnTrib(formatarNumeros(i.getValorUnitario(), 6));
        }
        // vProd is product plus service value of the item. Freight, insurance, discount and other
        // expenses are left out when zero.
        p.setVProd(formatarNumeros((i.getVrProduto() + i.getVrServico()), 2));
        p.setVFrete(formatarNumerosNullCaso0(i.getValorFrete(), 2));
        p.setVSeg(formatarNumerosNullCaso0(i.getVrSeguro(), 2));
        p.setVDesc(formatarNumerosNullCaso0(i.getValorDesconto(), 2));
        p.setVOutro(formatarNumerosNullCaso0(i.getValorDespAcessoria(), 2));
        p.setIndTot(formatarNumeros(i.getIndicadorTotal()));
        p.getDI().addAll(getDI(i));
        p.getDetExport().addAll(getDetExport(i));
        // The item's order number wins. Otherwise the client order number found for the note is
        // used, which may be null.
        if ((i.getNrPedido() != null) && (i.getNrPedido().trim().length() > 0)) {
            p.setXPed(refinaXML(i.getNrPedido()));
        } else {
            p.setXPed(getNrPedidoCliente(i.getNotaFiscalPropria()));
        }
        if (ToolMethods.isStrWithData(i.getNrItemPedido())) {
            p.setNItemPed(refinaXML(i.getNrItemPedido().toString()));
        }
        p.setVeicProd(null);
        p.setComb(getComb(i));
        p.setCEST(getCest(i));
        p.setCBenef(getCodigoBeneficioFiscal(i));
        p.getRastro().addAll(getRastro(i.getGradesNotaFiscalPropria()));
        p.setMed(getMed(i.getProduto()));
        // nFCI is written when the fiscal model uses FCI (value 1) and the product has a non-empty
        // FCI code.
        if ((i.getModeloFiscal().getUtilizaCodigoFCI() != null) && (i.getModeloFiscal().getUtilizaCodigoFCI().equals((short) 1))
                && (i.getProduto().getCodigoFCI() != null) && (!i.getProduto().getCodigoFCI().isEmpty())) {
            p.setNFCI(i.getProduto().getCodigoFCI());
        }
        return p;
    }

    /**
     * One DI per import detail of the item, with registration and clearance data, optional
     * third-party acquirer, exporter and one Adi per import addition.
     */
    private Collection<? extends TNFe.InfNFe.Det.Prod.DI> getDI(ItemNotaFiscalPropria i) {
        List<TNFe.InfNFe.Det.Prod.DI> di = new ArrayList();
        TNFe.InfNFe.Det.Prod.DI d;
        if (i.getItemNotaImportacao() != null) {
            for (DetImportacaoItem det : i.getItemNotaImportacao().getDetimportacaoItem()) {
                d = new TNFe.InfNFe.Det.Prod.DI();
                d.setNDI(det.getNumDocImportacao());
                d.setDDI(formatarData(det.getDataRegDocImp()));
                d.setXLocDesemb(det.getLocalDesembaraco());
                if (det.getUfDesembaraco() != null) {
                    d.setUFDesemb(TUfEmi.valueOf(det.getUfDesembaraco().getSigla()));
                }
                d.setDDesemb(formatarData(det.getDataDesembaraco()));
                d.setTpViaTransp(det.getViaTransporteDetImportacaoItem().getCodigo());
                // vAFRMM is filled only for transport-way code "1".
                if (d.getTpViaTransp().equals("1")) {
                    d.setVAFRMM(formatarNumeros(det.getValorAFRMM(), 2));
                }
                d.setTpIntermedio(formatarNumeros(det.getTipoIntermedio()));
                // With an acquirer or ordering party, its CNPJ and state are written. The state
                // goes through TUfEmi.valueOf.
                if (det.getAdquirenteEncomendante() != null) {
                    d.setCNPJ(refina(det.getAdquirenteEncomendante().getComplemento().getCnpj()));
                    d.setUFTerceiro(TUfEmi.valueOf(det.getAdquirenteEncomendante().getEndereco().getCidade().getUf().getSigla()));
                }
                if (det.getExportador() != null) {
                    d.setCExportador(formatarNumeros(det.getExportador().getIdentificador()));
                }
                TNFe.InfNFe.Det.Prod.DI.Adi aa;
                // Each addition carries its number, sequence, optional manufacturer id, drawback
                // number when present, and a discount left out when zero.
                for (AdicoesImportacao a : det.getAdicoesImportacao()) {
                    aa = new TNFe.InfNFe.Det.Prod.DI.Adi();
                    aa.setNAdicao(formatarNumeros(a.getNrDaAdicao()));
                    aa.setNSeqAdic(formatarNumeros(a.getNrSeqDaAdicao()));
                    if (a.getFabricante() != null) {
                        aa.setCFabricante(formatarNumeros(a.getFabricante().getIdentificador()));
                    }
                    if (ToolMethods.isStrWithData(a.getNrAtoConcessiorioDrawback())) {
                        aa.setNDraw(a.getNrAtoConcessiorioDrawback());
                    }
                    aa.setVDescDI(formatarNumerosNullCaso0(a.getValorDesconto(), 2));
                    d.getAdi().add(aa);
                }
                di.add(d);
            }
        }
        return di;
    }

    /**
     * Combustiveis
     */
    private TNFe.InfNFe.Det.Prod.Comb getComb(ItemNotaFiscalPropria i) {
        // Fuel group, or null unless the product has an ANP classification and the item has a
        // consumption state.
        if ((i.getProduto().getClassificacaoProdutoANP() == null) || (i.getItemNotaLivroFiscal().getUfConsumoComb() == null)) {
            return null;
        }
        TNFe.InfNFe.Det.Prod.Comb c = new TNFe.InfNFe.Det.Prod.Comb();
        if (i.getProduto().getClassificacaoProdutoANP() != null) {
            c.setCProdANP(i.getProduto().getClassificacaoProdutoANP().getCodigo());
            c.setDescANP(i.getProduto().getClassificacaoProdutoANP().getDescricao());
            c.setPGLP(formatarNumerosNullCaso0(i.getProduto().getPercGLP(), 4));
            c.setPGNn(formatarNumerosNullCaso0(i.getProduto().getPercGNN(), 4));
            c.setPGNi(formatarNumerosNullCaso0(i.getProduto().getPercGNI(), 4));
            c.setVPart(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getValorPartida(), 2));
        }

        // Percentages and the temperature quantity become null when zero. The consumption state
        // goes through TUf.valueOf.
        c.setQTemp(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getQtdCombTempAmb(), 4));
        c.setUFCons(TUf.valueOf(i.getItemNotaLivroFiscal().getUfConsumoComb().getSigla()));
        // CIDE is always attached, with zeros written when its values are null.
        TNFe.InfNFe.Det.Prod.Comb.CIDE ci = new TNFe.InfNFe.Det.Prod.Comb.CIDE();
        c.setCIDE(ci);
        ci.setQBCProd(formatarNumeros(i.getItemNotaLivroFiscal().getQuantidadeBCCIDE(), 4));
        ci.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCIDE(), 4));
        ci.setVCIDE(formatarNumeros(i.getItemNotaLivroFiscal().getValorCIDE(), 2));
        if ((i.getProduto().getPercIndiceMisturaBioDiesel() != null) && (i.getProduto().getPercIndiceMisturaBioDiesel() > 0.0d)) {
            c.setPBio(formatarNumerosNullCaso0(i.getProduto().getPercIndiceMisturaBioDiesel(), 4));
        }
        return c;
    }

    /**
     * Reads the client order number from the order data found for the note under the key
     * "NR_PED_CLIENTE". A missing or blank value gives null.
     */
    private String getNrPedidoCliente(NotaFiscalPropria nf) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("nota", nf);
        HashMap h = (HashMap) CoreDAOFactory.getInstance().getDAOPedido().findDadosPedidosObs(nf);
        String st = (h.get("NR_PED_CLIENTE") != null ) ? h.get("NR_PED_CLIENTE").toString() : null;
        if ((st != null) && (st.trim().length() == 0)) {
            st = null;
        }
        return st;
    }

    /**
     * Item tax group. vTotTrib always comes first. Credit and debit purposes get no further legacy
     * taxes. Other purposes get either the service set or the goods set, then ICMSUFDest when it
     * applies, and finally the CBS/IBS data from the helper.
     */
    private TNFe.InfNFe.Det.Imposto getImposto(ItemNotaFiscalPropria i, EnumConstNFeFinalidadeEmissao finalidade) throws NFeValidateException {
        TNFe.InfNFe.Det.Imposto imp = new TNFe.InfNFe.Det.Imposto();
        // The content list is serialized in list order, so the order of these additions is the
        // order of the elements in the XML.
        imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoVTotTrib(formatarNumeros(i.getItemNotaLivroFiscal().getVlrImpostosEstimado(), 2)));
        if (!finalidade.isCredito() && !finalidade.isDebito()) {
            // Products of type 1 with ISS get ISSQN, PIS, optional PISST, COFINS and optional
            // COFINSST, and no ICMS or IPI.
            if ((i.getProduto().getTipoProduto() == 1) && (i.getItemNotaLivroFiscal().getVrIss() > 0.0d)) {
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoISSQN(getISSQN(i)));
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPIS(i)));
                TNFe.InfNFe.Det.Imposto.PISST pisSt = getPisST(i);
                if (pisSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPISST(pisSt));
                }
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCofins(i)));
                TNFe.InfNFe.Det.Imposto.COFINSST cofinsSt = getCofinsST(i);
                if (cofinsSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINSST(cofinsSt));
                }
            } else {
                // Other items get ICMS and IPI, then II for import CFOPs, then PIS, PISST, COFINS
                // and COFINSST, the ST groups only when positive.
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoICMS(getICMS(i)));
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoIPI(getIPI(i)));
                TNFe.InfNFe.Det.Imposto.II ii = getII(i);
                if (ii != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoII(ii));
                }
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPIS(i)));
                TNFe.InfNFe.Det.Imposto.PISST pisSt = getPisST(i);
                if (pisSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPISST(pisSt));
                }
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCofins(i)));
                TNFe.InfNFe.Det.Imposto.COFINSST cofinsSt = getCofinsST(i);
                if (cofinsSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINSST(cofinsSt));
                }
            }
            // ICMSUFDest is considered only when the note passes the interstate consumer checks,
            // and is added only when getIcmsUFDest returns an element.
            if (validarOperacoesInterestaduais(i.getNotaFiscalPropria())) {
                JAXBElement j = getIcmsUFDest(i);
                if (j != null) {
                    imp.getContent().add(j);
                }
            }
        }
        new UtilSefazNFeLoteFatNFe_V400CbsIbs(this, opcoesFaturamento).setInfoItem(imp, i);
        return imp;
    }

    /**
     * COFINS group chosen by the PIS/COFINS incidence code. Codes outside the listed sets raise
     * NFeValidateException.
     */
    private TNFe.InfNFe.Det.Imposto.COFINS getCofins(ItemNotaFiscalPropria i) throws NFeValidateException {
        TNFe.InfNFe.Det.Imposto.COFINS c = new TNFe.InfNFe.Det.Imposto.COFINS();
        String codigo = i.getIncidenciaPisCofins().getCodigo();
        // "01" and "02" are written as a rate on a base: base and value with 2 decimals, rate with
        // 4.
        if ((codigo.equalsIgnoreCase("01")) || (codigo.equalsIgnoreCase("02"))) {
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq a = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq();
            a.setCST(codigo);
            a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
            a.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
            a.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            c.setCOFINSAliq(a);

        } else if (codigo.equalsIgnoreCase("03")) {
            // "03" is taxed by quantity. A product not flagged for it makes this throw a
            // RuntimeException. qBCProd is the item's total quantity.
            Short q_ = i.getProduto().getPisCofinsTributadoQuantidade();
            if (q_ == 0) {
                throw new RuntimeException("Para incidência Pis/Cofins 03, no cadastro do produto: " + i.getProduto().getIdentificador() + "-" + i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");
            }
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde q = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde();
            q.setCST(codigo);
            q.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsQtde(), 4));
            q.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            q.setQBCProd(formatarNumeros(i.getQuantidadeTotal(), 4));
            c.setCOFINSQtde(q);
        } else if ((codigo.equalsIgnoreCase("04")) || (codigo.equalsIgnoreCase("05"))
                || (codigo.equalsIgnoreCase("06")) || (codigo.equalsIgnoreCase("07"))
                || (codigo.equalsIgnoreCase("08")) || (codigo.equalsIgnoreCase("09"))
        ) {
            // These codes write only the CST.
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT nt = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT();
            nt.setCST(codigo);
            c.setCOFINSNT(nt);
        } else if ((codigo.equalsIgnoreCase("49")) || (codigo.equalsIgnoreCase("50"))
                || (codigo.equalsIgnoreCase("51")) || (codigo.equalsIgnoreCase("52"))
                || (codigo.equalsIgnoreCase("53")) || (codigo.equalsIgnoreCase("54"))
                || (codigo.equalsIgnoreCase("55")) || (codigo.equalsIgnoreCase("56"))
                || (codigo.equalsIgnoreCase("60")) || (codigo.equalsIgnoreCase("61"))
                || (codigo.equalsIgnoreCase("62")) || (codigo.equalsIgnoreCase("63"))
                || (codigo.equalsIgnoreCase("64")) || (codigo.equalsIgnoreCase("65"))
                || (codigo.equalsIgnoreCase("66")) || (codigo.equalsIgnoreCase("67"))
                || (codigo.equalsIgnoreCase("70")) || (codigo.equalsIgnoreCase("71"))
                || (codigo.equalsIgnoreCase("72")) || (codigo.equalsIgnoreCase("73"))
                || (codigo.equalsIgnoreCase("74")) || (codigo.equalsIgnoreCase("75"))
                || (codigo.equalsIgnoreCase("98")) || (codigo.equalsIgnoreCase("99"))) {
            // These codes write base, rate and value like the rate group. For example "99" with
            // base 100, rate 7.6 and value 7.6 gives "100.00", "7.6000" and "7.60".
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr outr = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr();
            outr.setCST(codigo);
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
            outr.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
            outr.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            c.setCOFINSOutr(outr);
        } else {
            // Any other code stops the whole note with a validation error naming the code.
            throw new NFeValidateException("Incidencida de Pis nao contemplada pela NFe:" + codigo);
        }
        return c;
    }


    /**
     * PIS group with the same code sets as getCofins. "01" and "02" build the same rate group,
     * "03" builds the quantity group and requires the product's quantity flag, and unknown codes
     * raise NFeValidateException.
     */
    private TNFe.InfNFe.Det.Imposto.PIS getPIS(ItemNotaFiscalPropria i) throws NFeValidateException {

        TNFe.InfNFe.Det.Imposto.PIS c = new TNFe.InfNFe.Det.Imposto.PIS();

        String codigo = i.getIncidenciaPisCofins().getCodigo();

        if (codigo.equalsIgnoreCase("01")) {

            TNFe.InfNFe.Det.Imposto.PIS.PISAliq a = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
            a.setCST(codigo);
            a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
            a.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
            a.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            c.setPISAliq(a);

        } else if (codigo.equalsIgnoreCase("02")) {
            TNFe.InfNFe.Det.Imposto.PIS.PISAliq a = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
            a.setCST(codigo);
            a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
            a.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
            a.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            c.setPISAliq(a);

        } else if (codigo.equalsIgnoreCase("03")) {
            if (i.getProduto().getPisCofinsTributadoQuantidade().shortValue() == 0) {
                throw new RuntimeException("Para incidência Pis/Cofins 03, no cadastro do produto: " + i.getProduto().getIdentificador() + "-" + i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");
            }
            TNFe.InfNFe.Det.Imposto.PIS.PISQtde q = new TNFe.InfNFe.Det.Imposto.PIS.PISQtde();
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
            TNFe.InfNFe.Det.Imposto.PIS.PISNT nt = new TNFe.InfNFe.Det.Imposto.PIS.PISNT();
            nt.setCST(codigo);
            c.setPISNT(nt);

        } else if (codigo.equalsIgnoreCase("49")
                || codigo.equalsIgnoreCase("50")
                || codigo.equalsIgnoreCase("51")
                || codigo.equalsIgnoreCase("52")
                || codigo.equalsIgnoreCase("53")
                || codigo.equalsIgnoreCase("54")
                || codigo.equalsIgnoreCase("55")
                || codigo.equalsIgnoreCase("56")
                || codigo.equalsIgnoreCase("60")
                || codigo.equalsIgnoreCase("61")
                || codigo.equalsIgnoreCase("62")
                || codigo.equalsIgnoreCase("63")
                || codigo.equalsIgnoreCase("64")
                || codigo.equalsIgnoreCase("65")
                || codigo.equalsIgnoreCase("66")
                || codigo.equalsIgnoreCase("67")
                || codigo.equalsIgnoreCase("70")
                || codigo.equalsIgnoreCase("71")
                || codigo.equalsIgnoreCase("72")
                || codigo.equalsIgnoreCase("73")
                || codigo.equalsIgnoreCase("74")
                || codigo.equalsIgnoreCase("75")
                || codigo.equalsIgnoreCase("98")
                || codigo.equalsIgnoreCase("99")) {

            TNFe.InfNFe.Det.Imposto.PIS.PISOutr outr = new TNFe.InfNFe.Det.Imposto.PIS.PISOutr();
            outr.setCST(codigo);
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
            outr.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
            outr.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
            c.setPISOutr(outr);

        } else {
            throw new NFeValidateException("CST de PIS não contemplado pela NFe: " + codigo);
        }
        return c;
    }

    /**
     * COFINS ST group only when the item's COFINS ST value is positive. Otherwise null, and
     * getImposto leaves it out.
     */
    private TNFe.InfNFe.Det.Imposto.COFINSST getCofinsST(ItemNotaFiscalPropria i) {
        TNFe.InfNFe.Det.Imposto.COFINSST outr = null;
        if (i.getItemNotaLivroFiscal().getVrCofinsSt() > 0) {
            outr = new TNFe.InfNFe.Det.Imposto.COFINSST();
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofinsSt(), 2));
            outr.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsSt(), 4));
            outr.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofinsSt(), 2));
            return outr;
        } else {
            return outr;
        }
    }

    /**
     * PIS ST group only when the item's PIS ST value is positive. Otherwise null.
     */
    private TNFe.InfNFe.Det.Imposto.PISST getPisST(ItemNotaFiscalPropria i) {
        TNFe.InfNFe.Det.Imposto.PISST outr = null;
        if (i.getItemNotaLivroFiscal().getVrPisSt() > 0) {
            outr = new TNFe.InfNFe.Det.Imposto.PISST();
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPisSt(), 2));
            outr.setPPIS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPisSt(), 4));
            outr.setVPIS(formatarNumeros(i.getItemNotaLivroFiscal().getVrPisSt(), 2));
            return outr;
        } else {
            return outr;
        }
    }

    /**
     * Import tax group only for items whose CFOP starts with "3". Otherwise null.
     */
    private TNFe.InfNFe.Det.Imposto.II getII(ItemNotaFiscalPropria i) {
        if (i.getItemNotaLivroFiscal().getCfop() != null && i.getItemNotaLivroFiscal().getCfop().getCodigo().startsWith("3")) {
            TNFe.InfNFe.Det.Imposto.II ii = new TNFe.InfNFe.Det.Imposto.II();
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCImpostoImp(), 2));
            ii.setVDespAdu(formatarNumeros(i.getItemNotaLivroFiscal().getVrDespAduaneira(), 2));
            ii.setVII(formatarNumeros(i.getItemNotaLivroFiscal().getVrImpostoImportacao(), 2));
            ii.setVIOF(formatarNumeros(i.getItemNotaLivroFiscal().getVrIof(), 2));
            return ii;
        } else {
            return null;
        }
    }

    /**
     * IPI group: a framing code is always required, then a taxed or a non-taxed subgroup by IPI
     * incidence code. Other codes raise NFeValidateException.
     */
    private TIpi getIPI(ItemNotaFiscalPropria i) throws NFeValidateException {
        TIpi ip = new TIpi();

        // The item's framing class takes precedence over the product's. With neither, the note
        // fails validation naming the product.
        if (i.getClasseEnquadramentoIpi() == null && i.getProduto().getClasseEnqIpi() == null) {
            throw new NFeValidateException("Informe o Enquadramento de IPI do Item: " +i.getProduto().toString());
        } else if(i.getClasseEnquadramentoIpi() != null){
            ip.setCEnq(i.getClasseEnquadramentoIpi().getCodigo());
        } else {
            ip.setCEnq(i.getProduto().getClasseEnqIpi().getCodigo());
        }

        String cod = i.getIncidenciaIpi().getCodigo();

        if (cod.equalsIgnoreCase("00")
                || cod.equalsIgnoreCase("49")
                || cod.equalsIgnoreCase("50")
                || cod.equalsIgnoreCase("99")) {

            TIpi.IPITrib tr = new TIpi.IPITrib();
            tr.setCST(cod);
            // Products not taxed by quantity send base and rate. Products taxed by quantity send
            // quantity and unit value, both with 4 decimals. vIPI is the industry IPI value in
            // both cases.
            if (i.getProduto().getIpiTributadoQuantidade().shortValue() == 0) {
                tr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiTributado(), 2));
                tr.setPIPI(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIpi(), 4));
            } else {
                tr.setQUnid(formatarNumeros(i.getQuantidadeTotal(), 4));
                tr.setVUnid(formatarNumeros(i.getValorUnitario(), 4));
            }
            tr.setVIPI(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiIndustria(), 2));
            ip.setIPITrib(tr);

        } else if (cod.equalsIgnoreCase("01")
                || cod.equalsIgnoreCase("02")
                || cod.equalsIgnoreCase("03")
                || cod.equalsIgnoreCase("04")
                || cod.equalsIgnoreCase("05")
                || cod.equalsIgnoreCase("51")
                || cod.equalsIgnoreCase("52")
                || cod.equalsIgnoreCase("53")
                || cod.equalsIgnoreCase("54")
                || cod.equalsIgnoreCase("55")) {

            // These codes write only the CST.
            TIpi.IPINT nt = new TIpi.IPINT();
            nt.setCST(cod);
            ip.setIPINT(nt);

        } else {
            throw new NFeValidateException("Incidencia IPI nao contemplada pela nota fiscal eletronica.");
        }
        return ip;
    }

    // Builds the ICMS group of the item from its CST/CSOSN code (first digit is the origin).
    private ICMS getICMS(ItemNotaFiscalPropria i) throws NFeValidateException {
        ICMS ic = new ICMS();
        // The first character is the origin and the rest is the CST or CSOSN. For example "0102"
        // gives origin "0" and CSOSN "102", and "000" gives origin "0" and CST "00".
        String procedencia = i.getIncidenciaIcms().getCodigo().substring(0, 1);
        String codigo = i.getIncidenciaIcms().getCodigo().substring(1);
        String motDesoneracaoIcms = null;
        // The exemption reason code is read once and reused by every branch that writes
        // vICMSDeson.
        if (i.getMotivoDesoneracaoIcms() != null) {
            motDesoneracaoIcms = i.getMotivoDesoneracaoIcms().getCodigo();
        }
        if (codigo.equalsIgnoreCase("00")) {
            ICMS.ICMS00 ii = new ICMS.ICMS00();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            ii.setModBC(i.getModalidadeIcms().getCodigo());
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            // FCP rate and value are written only when the item's FCP value is positive.
            if (i.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
                ii.setPFCP(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCP(), 4));
                ii.setVFCP(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCP(), 2));
            }
            ic.setICMS00(ii);
        } else if (codigo.equalsIgnoreCase("10")) {
            ICMS.ICMS10 ii = new ICMS.ICMS10();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            if (i.getModalidadeIcms() != null) {
                ii.setModBC(i.getModalidadeIcms().getCodigo());
            }
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));

            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

            if (i.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
                ii.setVBCFCP(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCP(), 2));
                ii.setPFCP(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCP(), 4));
                ii.setVFCP(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCP(), 2));
            }
            if (i.getModalidadeIcmsSt() != null) {
                ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            }

            // pMVAST goes through getIndiceAlteracao and becomes null when the result is zero or
            // null.
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            if (i.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
                ii.setVBCFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));
                ii.setPFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));
                ii.setVFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));
            }
            ic.setICMS10(ii);
        } else if (codigo.equalsIgnoreCase("20")) {
            ICMS.ICMS20 ii = new ICMS.ICMS20();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            ii.setModBC(i.getModalidadeIcms().getCodigo());
            ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            // Exemption data requires a reason and a positive exempt value. Reason "7" also sets
            // indDeduzDeson to "1". The same rule repeats in CST 30, 40, 70 and 90.
            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS20(ii);
        } else if (codigo.equalsIgnoreCase("30")) {
            ICMS.ICMS30 ii = new ICMS.ICMS30();
            ii.setOrig(procedencia);
            ii.setCST(codigo);

            // CST 30 needs an ST modality. Without it the note fails with the fiscal model's text
            // in the message.
            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().toString());
            }

            ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());

            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS30(ii);
        } else if (codigo.equalsIgnoreCase("40")
                || codigo.equalsIgnoreCase("41")
                || codigo.equalsIgnoreCase("50")) {
            // CST 40, 41 and 50 share one group, which carries only origin, CST and optional
            // exemption data.
            ICMS.ICMS40 ii = new ICMS.ICMS40();
            ii.setOrig(procedencia);
            ii.setCST(codigo);

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS40(ii);
        } else if (codigo.equalsIgnoreCase("51")) {
            ICMS.ICMS51 ii = new ICMS.ICMS51();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            if (i.getModalidadeIcms() != null) {
                ii.setModBC(i.getModalidadeIcms().getCodigo());
            }
            ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
            // With a positive deferral, vBC adds the "outros" amount to the taxed amount, as
            // getTotal does for this code.
            if (i.getItemNotaLivroFiscal().getValorIcmsDiferimento() > 0.0) {
                ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado() + i.getItemNotaLivroFiscal().getVrIcmsOutros(), 2));
            } else {
                ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            }
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            ii.setVICMSDif(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsDiferimento(), 2));

            // vICMSOp is the deferred amount plus vICMS. For example 6 deferred and 12 due give
            // "18.00".
            ii.setVICMSOp(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsDiferimento()
                    + i.getItemNotaLivroFiscal().getVrIcms(), 2));

            ii.setPDif(formatarNumeros(i.getItemNotaLivroFiscal().getPercentualDiferimento(), 4));
            ic.setICMS51(ii);
        } else if (codigo.equalsIgnoreCase("60")) {
            // For CST 60, products with an ANP classification use the ICMSST group with
            // destination values. Other products use ICMS60. pST is written with 2 decimals in
            // both.
            if (i.getProduto().getClassificacaoProdutoANP() != null) {
                //ST - ANP - Combustiveis
                ICMS.ICMSST ii = new ICMS.ICMSST();
                ii.setCST(codigo);
                ii.setOrig(procedencia);
                ii.setVBCSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(),2));
                ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));
                ii.setVBCSTDest(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTDest(),2));
                ii.setVICMSSTDest(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTDest(),2));
                ii.setPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(),2));

                ii.setVICMSSubstituto(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSubstituto(),2));
                ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));

                ic.setICMSST(ii);
            } else {
                ICMS.ICMS60 ii = new ICMS.ICMS60();
                ii.setOrig(procedencia);
                ii.setCST(codigo);
                ii.setVBCSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(),2));
                ii.setPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(),2));

                ii.setVICMSSubstituto(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSubstituto(),2));
                ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));
                ic.setICMS60(ii);
            }

        } else if (codigo.equalsIgnoreCase("61")) {
            // CST 61 sends the "outros" amount as qBCMonoRet, the ICMS rate with 2 decimals, and a
            // fixed "0.00" retained value.
            ICMS.ICMS61 ii = new ICMS.ICMS61();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            ii.setQBCMonoRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsOutros(),2));
            ii.setAdRemICMSRet(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(),2));
            ii.setVICMSMonoRet(formatarNumeros(0.0, 2));
            ic.setICMS61(ii);
        } else if (codigo.equalsIgnoreCase("70")) {
            ICMS.ICMS70 ii = new ICMS.ICMS70();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            // CST 70 requires an ICMS modality. The ST modality is optional.
            if (i.getModalidadeIcms() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMS no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setModBC(i.getModalidadeIcms().getCodigo());
            ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            if (i.getModalidadeIcmsSt() != null) {
                ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            }
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }

            // FCP ST fields are written only when rate, base and value are all positive.
            if (i.getItemNotaLivroFiscal().getAliquotaFCPSt() > 0.0
                    && i.getItemNotaLivroFiscal().getValorBCFCPSt() > 0.0
                    && i.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
                ii.setPFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));
                ii.setVBCFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));
                ii.setVFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));
            }

            ic.setICMS70(ii);
        } else if (codigo.equalsIgnoreCase("90")) {
            ICMS.ICMS90 ii = new ICMS.ICMS90();

            // CST 90 requires both modalities even when the item has no ICMS or ST value.
            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            if (i.getModalidadeIcms() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMS no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setOrig(procedencia);
            ii.setCST(codigo);

            // Own ICMS fields are written only for a positive vICMS, and ST fields only for a
            // positive vICMSST. An item with neither sends only origin, CST and any exemption
            // data.
            if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                ii.setModBC(i.getModalidadeIcms().getCodigo());
                ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
                ii.setPRedBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
                ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
                ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            }
            if (i.getItemNotaLivroFiscal().getVrIcmsSt() > 0.0) {
                ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
                ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                        i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
                ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
                ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
                ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
                ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            }
            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS90(ii);
        } else if (codigo.equalsIgnoreCase("101")) {
            // CSOSN 101 sends only the Simples credit rate and value.
            ICMS.ICMSSN101 ii = new ICMS.ICMSSN101();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
            ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
            ic.setICMSSN101(ii);
        } else if (codigo.equalsIgnoreCase("102")
                || codigo.equalsIgnoreCase("103")
                || codigo.equalsIgnoreCase("300")
                || codigo.equalsIgnoreCase("400")) {
            // These CSOSN codes share one group with only origin and code.
            ICMS.ICMSSN102 ii = new ICMS.ICMSSN102();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ic.setICMSSN102(ii);
        } else if (codigo.equalsIgnoreCase("201")) {
            ICMS.ICMSSN201 ii = new ICMS.ICMSSN201();

            // CSOSN 201 and 202 require an ST modality and send the ST fields. 201 also sends the
            // Simples credit.
            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
            ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
            ic.setICMSSN201(ii);
        } else if (codigo.equalsIgnoreCase("202")) {
            ICMS.ICMSSN202 ii = new ICMS.ICMSSN202();

            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            // For CSOSN 202, the FCP ST fields depend only on a positive FCP ST rate.
            if (i.getItemNotaLivroFiscal().getAliquotaFCPSt() > 0.0) {
                ii.setVBCFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));
                ii.setVFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));
                ii.setPFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));
            }

            ic.setICMSSN202(ii);
        } else if (codigo.equalsIgnoreCase("500")) {
            ICMS.ICMSSN500 ii = new ICMS.ICMSSN500();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setVBCSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(),2));
            ii.setPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(),2));
            // CSOSN 500 sends vICMSSubstituto as a fixed "0.00", with base, rate and retained
            // value from the fiscal record.
            ii.setVICMSSubstituto(formatarNumeros(0.0, 2));
            ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));
            ic.setICMSSN500(ii);
        } else if (codigo.equalsIgnoreCase("900")) {
            ICMS.ICMSSN900 ii = new ICMS.ICMSSN900();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            // For CSOSN 900, own ICMS fields are written only for a positive vICMS, with the
            // modality and base reduction each optional.
            if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                if (i.getModalidadeIcms() != null) {
                    ii.setModBC(i.getModalidadeIcms().getCodigo());
                }
                if (i.getItemNotaLivroFiscal().getPercReducaoBCIcms() > 0.0) {
                    ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
                }
                ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
                ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

                if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                    // Unlike the CST branches, which use the taxed amount, this vBC is the ICMS
                    // calculation base.
                    ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcms(), 2));
                } else {
                    ii.setVBC(formatarNumeros(0.0, 2));
                }
            }

            if (i.getItemNotaLivroFiscal().getVrIcmsSt() > 0.0) {
                if (i.getModalidadeIcmsSt() != null) {
                    ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
                }
                ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                        i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
                ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
                ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
                ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
                ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            }
            // The Simples credit rate and value are always written for CSOSN 900, even when zero.
            ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
            ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
            ic.setICMSSN900(ii);
        } else {
            throw new NFeValidateException("Incidencia ICMS não comtemplanda pela NFe.");
        }
        return ic;
    }



    /**
     * ISSQN group of a service item. The base is the item's valorTotal, the rate has 4 decimals,
     * the taxable-event municipality is the emitter's city code, and indIncentivo is fixed at "0".
     */
    private TNFe.InfNFe.Det.Imposto.ISSQN getISSQN(final ItemNotaFiscalPropria i) {
        final TNFe.InfNFe.Det.Imposto.ISSQN ii = new TNFe.InfNFe.Det.Imposto.ISSQN();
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
     * Adds references in a fixed order: own NF-e keys, model 1/1A notes, producer notes,
     * third-party NF-e keys, then NFC-e keys. Nothing is added without a reference group.
     */
    private void getNFRefDocumentos(final NotaFiscalPropria nf, final List l) {
        if (nf.getGrupoDocumentosRefPR() == null) {
            return;
        }
        final GrupoDocumentosRefPR gr = nf.getGrupoDocumentosRefPR();
        for (final DocumentosRefNFPropriaPR nfRef : gr.getNotasProprias()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            n.setRefNFe(nfRef.getChaveNFe());
            l.add(n);
        }
        for (final DocumentosRefMod1APR nfRef : gr.getNotasMod1A()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            final TNFe.InfNFe.Ide.NFref.RefNF ref = new TNFe.InfNFe.Ide.NFref.RefNF();
            ref.setCUF(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            // AAMM is the issue date as two-digit year followed by two-digit month, from the mask
            // "yyMM".
            ref.setAAMM(formatarData(nfRef.getDataEmissao(), "yyMM"));
            ref.setCNPJ(refina(nfRef.getEmissor().getComplemento().getCnpj()));
            ref.setMod(nfRef.getModeloDocFiscal().getCodigo());
            ref.setSerie(nfRef.getSerie());
            ref.setNNF(formatarNumeros(nfRef.getNumero()));
            n.setRefNF(ref);
            l.add(n);
        }
        for (final DocumentosRefNFProdutorPR nfRef : gr.getNotasProdutor()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            final TNFe.InfNFe.Ide.NFref.RefNFP ref = new TNFe.InfNFe.Ide.NFref.RefNFP();
            ref.setCUF(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            ref.setAAMM(formatarData(nfRef.getDataEmissao(), "yyMM"));
            String cpfCNPJ = refina(nfRef.getEmissor().getComplemento().getCnpj());
            // Producer documents of exactly 14 characters go to CNPJ. Any other length goes to
            // CPF.
            if (cpfCNPJ.trim().length() == 14) {
                ref.setCNPJ(cpfCNPJ);
            } else {
                ref.setCPF(cpfCNPJ);
            }
            String inscEst = refina(nfRef.getEmissor().getComplemento().getInscEst());
            // A blank state registration is sent as "ISENTO".
            if (inscEst.trim().length() > 0) {
                ref.setIE(inscEst);
            } else {
                ref.setIE("ISENTO");
            }
            ref.setMod(nfRef.getModeloDocFiscal().getCodigo());
            ref.setSerie(nfRef.getSerie());
            ref.setNNF(formatarNumeros(nfRef.getNumero()));
            n.setRefNFP(ref);
            l.add(n);
        }

        for (final DocumentosRefNFTerceirosPR nfRef : gr.getNotasTerceiros()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            n.setRefNFe(nfRef.getChaveNFe());
            l.add(n);
        }
        for (final DocumentosRefNFCePR nfRef : nf.getGrupoDocumentosRefPR().getNfces()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            n.setRefNFe(nfRef.getChaveNFe());
            l.add(n);
        }
    }

    private void getNFRefCTes(final NotaFiscalPropria nf, final List l) {
    }

    /**
     * Delivery place, or null when the note has none. The document is CPF at exactly 11 characters
     * and CNPJ otherwise. Country code and name are written without cleaning, and IE, e-mail, name
     * and phone become null when blank.
     */
    private TLocal getLocalEntrega(final NotaFiscalPropria nf) {
        if (nf.getLocalEntregaNFPropria() != null) {
            final TLocal t = new TLocal();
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
            t.setUF(TUf.valueOf(end.getCidade().getUf().getSigla()));
            t.setCEP(refinaXML(end.getCep()));

            t.setCPais(end.getCidade().getUf().getPais().getCodIbge());
            t.setXPais(end.getCidade().getUf().getPais().getDescricao());
            t.setIE(refinaXMLNull(nf.getLocalEntregaNFPropria().getInscEstEnderecoEntrega()));
            t.setEmail(refinaXMLNull(nf.getLocalEntregaNFPropria().getEmailEnderecoEntrega()));
            t.setXNome(refinaXMLNull(nf.getLocalEntregaNFPropria().getNomeEnderecoEntrega()));
            t.setFone(refinaXMLNull(nf.getLocalEntregaNFPropria().getTelefone()));
            return t;
        }
        return null;
    }

    /**
     * Pickup place, built the same way as the delivery place from the pickup record.
     */
    private TLocal getLocalRetirada(final NotaFiscalPropria nf) {
        if (nf.getLocalRetiradaNFPropria() != null) {
            final TLocal t = new TLocal();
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
            t.setUF(TUf.valueOf(end.getCidade().getUf().getSigla()));
            t.setCEP(refinaXML(end.getCep()));

            t.setCPais(end.getCidade().getUf().getPais().getCodIbge());
            t.setXPais(end.getCidade().getUf().getPais().getDescricao());
            t.setIE(refinaXMLNull(nf.getLocalRetiradaNFPropria().getInscEstEnderecoRetirada()));
            t.setEmail(refinaXMLNull(nf.getLocalRetiradaNFPropria().getEmailEnderecoRetirada()));
            t.setXNome(refinaXMLNull(nf.getLocalRetiradaNFPropria().getNomeEnderecoRetirada()));
            t.setFone(refinaXMLNull(nf.getLocalRetiradaNFPropria().getTelefone()));
            return t;
        }
        return null;
    }

    /**
     * Public-purchase group with commitment, contract and order numbers, each only when filled.
     * With none filled it returns null.
     */
    private TNFe.InfNFe.Compra getCompraOrgaoPublico(final NotaFiscalPropria nf) {
        final TNFe.InfNFe.Compra c = new TNFe.InfNFe.Compra();
        if (nf.getNotaEmpenho() != null && nf.getNotaEmpenho().trim().length() > 0) {
            c.setXNEmp(refinaXML(nf.getNotaEmpenho()));
        }
        if (nf.getNrContrato() != null && nf.getNrContrato().trim().length() > 0) {
            c.setXCont(refinaXML(nf.getNrContrato()));
        }
        if (nf.getNrPedidoCompra() != null && nf.getNrPedidoCompra().trim().length() > 0) {
            c.setXPed(refinaXML(nf.getNrPedidoCompra()));
        }
        if (c.getXNEmp() == null && c.getXCont() == null && c.getXPed() == null) {
            return null;
        }
        return c;
    }

    /**
     * One Lacres entry per seal record, in list order.
     */
    private Collection<? extends TNFe.InfNFe.Transp.Vol.Lacres> getLacresVolumesNFe(final List<LacreVolumeNFe> lacres) {
        List lista = new ArrayList();
        for (LacreVolumeNFe l : lacres) {
            final TNFe.InfNFe.Transp.Vol.Lacres lacre = new TNFe.InfNFe.Transp.Vol.Lacres();
            lacre.setNLacre(l.getLacre());
            lista.add(lacre);
        }
        return lista;
    }

    private String getLocalDestinoOperacao(final NotaFiscalPropria nf) {
        //1-Operação Interna; 2- Operação Interestadual; 3- Operação com Exterior.
        ItemNotaFiscalPropria i = nf.getItensNotaPropria().get(0);
        Cfop c = i.getItemNotaLivroFiscal().getCfop();
        // A first digit of 3 or 7 gives "3", and 1 or 5 gives "1". Anything else, for example a
        // code starting with 6, gives "2".
        if (c.getCodigo().startsWith("3") || c.getCodigo().startsWith("7")) {
            return "3";
        }
        if (c.getCodigo().startsWith("1") || c.getCodigo().startsWith("5")) {
            return "1";
        }
        return "2";
    }

    /**
     * One AutXML per authorized downloader. Exactly 11 characters goes to CPF, and any other
     * length to CNPJ.
     */
    private Collection<? extends TNFe.InfNFe.AutXML> getAutXML(final NotaFiscalPropria nf) {
        final List toRet = new ArrayList();
        for (NFeAutDownloadXML p : nf.getNfeAutDownloadXML()) {
            final TNFe.InfNFe.AutXML d = new TNFe.InfNFe.AutXML();
            String cnpjCpf = refina(p.getCnpjCPF());
            // The value is passed through refina first, so mask characters do not change the
            // length check and are not sent.
            if (cnpjCpf.trim().length() == 11) {
                d.setCPF(cnpjCpf);
            } else {
                d.setCNPJ(cnpjCpf);
            }
            toRet.add(d);
        }
        return toRet;
    }

    /**
     * CEST code of the product, cleaned, or null when the product has none.
     */
    private String getCest(ItemNotaFiscalPropria i) {
        if (i.getProduto().getCest() != null) {
            return refina(i.getProduto().getCest().getCodigo());
        }
        return null;
    }

    private JAXBElement getIcmsUFDest(ItemNotaFiscalPropria i) throws NFeValidateException {
        // Partilha values of zero pass this check, because it tests for values at or above zero.
        // So this step returns null only when both partilha values are negative or null and the
        // interstate rate is not positive.
        if (!((i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null && i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0)
            || (i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null && i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0)
            || (i.getItemNotaLivroFiscal().getAliquotaInterestadual() > 0))) {
            return null;
        }
        // Customers with state "EX" never get this group.
        if (i.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla().equals("EX")) {
            return null;
        }
        // The item also needs a positive vICMS or one of these exact incidence codes, compared as
        // whole strings, origin included.
        if (!((i.getItemNotaLivroFiscal().getVrIcms() > 0)
            || i.getIncidenciaIcms().getCodigo().equals("0101")
            || i.getIncidenciaIcms().getCodigo().equals("0102")
            || i.getIncidenciaIcms().getCodigo().equals("0103")
            || i.getIncidenciaIcms().getCodigo().equals("0300")
            || i.getIncidenciaIcms().getCodigo().equals("0400")
            || i.getIncidenciaIcms().getCodigo().equals("0500")
            || i.getIncidenciaIcms().getCodigo().equals("060"))) {
            return null;
        }
        final TNFe.InfNFe.Det.Imposto.ICMSUFDest ii = new TNFe.InfNFe.Det.Imposto.ICMSUFDest();
        ii.setVBCUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
        ii.setPICMSUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInternaUFDest(), 2));
        ii.setPICMSInter(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInterestadual(), 2));
        ii.setPICMSInterPart(formatarNumeros(i.getItemNotaLivroFiscal().getPercPartilhaIcms(), 2));
        ii.setVICMSUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest(), 2));
        ii.setVICMSUFRemet(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem(), 2));
        ii.setPFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFundoPobreza(), 2));
        ii.setVFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorFundoPobreza(), 2));
        // The FCP base written here is the same value as vBCUFDest. Rates use 2 decimals, like the
        // values.
        ii.setVBCFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
        return new ObjectFactory().createTNFeInfNFeDetImpostoICMSUFDest(ii);
    }

    private boolean validarOperacoesInterestaduais(NotaFiscalPropria vo) {
        // All four checks must pass. The result depends only on the note, yet getImposto evaluates
        // it for each item.
        if (DateUtil.yearFromDate(vo.getDataEmissaoNota()) < 2015) { //Valida se o ano da data de emissão da nota fiscal é maior ou igual a 2015.
            return false;
        }
        if (vo.getIndicadorConsumidorFinal() == 0) {//Valida se na nota fiscal esta marcado que não é consumidor final.
            return false;
        }
        if (vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().equals(vo.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf())) {//Valida se a UF de quem emite a nota fiscal é diferente da UF de quem recebe a nota fiscal.
            return false;
        }

        if (vo.getContribuinteEstado() != EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId()) { //Valida se na nota fiscal o Contribuinte Estado = Não Contribuinte.
            return false;
        }
        return true;
    }

    /**
     * Fetches the company's fiscal data for a state through the service method
     * "findDadosFiscaisUFPorEmpresaAndUF". An ExceptionService is logged and yields null, which
     * callers treat as no record.
     */
    private DadosFiscaisUF findDadosFiscaisUF(Empresa empresa, UnidadeFederativa unidadeFederativa) {
        try {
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

    /**
     * The payment group is always returned, even when no payment entry qualifies and detPag is
     * empty.
     */
    private TNFe.InfNFe.Pag getPag(NotaFiscalPropria nf) {
        TNFe.InfNFe.Pag p = new TNFe.InfNFe.Pag();
        p.getDetPag().addAll(getDetPag(nf));
        return p;
    }

    /**
     * One detPag per qualifying payment entry, with type, value, optional description and optional
     * card data.
     */
    private Collection<? extends TNFe.InfNFe.Pag.DetPag> getDetPag(NotaFiscalPropria nf) {
        List<TNFe.InfNFe.Pag.DetPag> pagamentos = new ArrayList<>();
        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            // Entries flagged as retained or as DIFAL payments (any value other than 0) are
            // skipped.
            if (ToolMethods.isEquals(i.getTipoPagRetido(), (short) 0) && ToolMethods.isEquals(i.getTipoPagDifal(), (short) 0)) {
                TNFe.InfNFe.Pag.DetPag d = new TNFe.InfNFe.Pag.DetPag();
                d.setTPag(i.getTipoPagamentoNFe().getCodigo());
                // Payment type "90" always sends vPag "0.00". Other types send the entry's value
                // with 2 decimals.
                if (!ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "90")) {
                    d.setVPag(formatarNumeros(i.getValor(), 2));
                } else {
                    d.setVPag(formatarNumeros(0.0, 2));
                }

                // Type "99" gets the fixed description "Outros".
                if (ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "99")) {
                    d.setXPag("Outros");
                }
                if (i.getTipoPagamentoNFe().getExibirIndPag() != null) {
                    if (i.getTipoPagamentoNFe().getExibirIndPag().equals((short) 1)) {
                        short s = (short) ((nf.getCondicaoPagamento().getNumeroParcelas() == 1) && (nf.getCondicaoPagamento().getEntrada() == 1) ? 0 : 1);
                    }
                }
                //Card
                if (i.getTipoPagamentoNFe().getCartaoDebCred().equals((short) 1)) {
                    // The card group is added when the payment type's cartaoDebCred is 1. Brand,
                    // authorization and acquirer CNPJ are written only when present.
                    TNFe.InfNFe.Pag.DetPag.Card c = new TNFe.InfNFe.Pag.DetPag.Card();

                    if (i.getBandeiraCartaoNFe() != null) {
                        c.setTBand(i.getBandeiraCartaoNFe().getCodigo());
                    }

                    // Integration type defaults to "1" when missing or 0. Otherwise the stored
                    // value is written as text.
                    if (i.getTipoIntegracao() != null && i.getTipoIntegracao() != 0) {
                        c.setTpIntegra(i.getTipoIntegracao().toString());
                    } else {
                        c.setTpIntegra("1");
                    }

                    if (i.getNrAutorizacao() != null && !i.getNrAutorizacao().isEmpty()) {
                        c.setCAut(i.getNrAutorizacao());
                    }

                    if (i.getCredenciadoraCreditoDebito() != null) {
                        c.setCNPJ(i.getCredenciadoraCreditoDebito().getComplemento().getCnpj());
                    }
                    d.setCard(c);

                }
                pagamentos.add(d);

            }
        }
        return pagamentos;
    }

    /**
     * True when any payment entry has more than one title, or exactly one title whose due day
     * differs from the issue day. Times are dropped before comparing, so a single title due on the
     * issue day gives false and getCobranca sends no billing group.
     */
    private boolean existeTitulosNF(NotaFiscalPropria vo) {
        for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
            if (i.getTitulos() != null) {
                if (i.getTitulos().size() > 0) {
                    if (i.getTitulos().size() > 1) {
                        return true;
                    }
                    if (i.getTitulos().size() == 1) {
                        Titulo t = i.getTitulos().get(0);
                        Date dataEmissaoNF = ToolDate.dataSemHora(vo.getDataEmissaoNota());
                        Date dataVenc = ToolDate.dataSemHora(t.getDataVencimento());
                        if (!ToolMethods.isEquals(dataEmissaoNF, dataVenc)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sums FCP, FCP ST and retained FCP ST over all items and builds text such as "Vr FCP: " plus
     * the formatted value and ";", including only positive sums.
     */
    private String getValoresFCP(NotaFiscalPropria nf) {
        Double valorFCP = 0.0;
        Double valorFCPSt = 0.0;
        Double valorFCPStRetido = 0.0;
        for (ItemNotaFiscalPropria i : nf.getItensNotaPropria()) {
            valorFCP += i.getItemNotaLivroFiscal().getValorFCP();
            valorFCPSt += i.getItemNotaLivroFiscal().getValorFCPSt();
            valorFCPStRetido += i.getItemNotaLivroFiscal().getValorFCPStRetido();
        }

        StringBuilder sb = new StringBuilder();
        if (valorFCP > 0) {
            sb.append("Vr FCP: ");
            sb.append(ContatoFormatUtil.formataNumero(valorFCP, 2));
            sb.append(";");
        }

        if (valorFCPSt > 0) {
            sb.append("Vr FCP ST: ");
            sb.append(ContatoFormatUtil.formataNumero(valorFCPSt, 2));
            sb.append(";");
        }

        if (valorFCPStRetido > 0) {
            sb.append("Vr FCP ST Retido: ");
            sb.append(ContatoFormatUtil.formataNumero(valorFCPStRetido, 2));
            sb.append(";");
        }

        String str = sb.toString();
        // No positive sum yields "", so the caller's concatenation adds nothing.
        str = (str == null || str.trim().length() <= 0 ? "" : str.trim());
        return str;
    }




    /**
     * Traceability entries from the item's grades, and when none qualify, one entry from the
     * item's own lot fields.
     */
    private Collection<? extends TNFe.InfNFe.Det.Prod.Rastro> getRastro(List<GradeItemNotaFiscalPropria> grades) {
        List<TNFe.InfNFe.Det.Prod.Rastro> lista = new ArrayList<>();

        for (GradeItemNotaFiscalPropria g : grades) {

            // A grade qualifies when it has a lot with unico 0 and both manufacture and expiry
            // dates.
            if (g.getLoteFabricacao() != null
                    && g.getLoteFabricacao().getUnico().equals((short) 0)
                    && g.getLoteFabricacao().getDataFabricacao() != null
                    && g.getLoteFabricacao().getDataValidade() != null) {
                LoteFabricacao lote = g.getLoteFabricacao();

                TNFe.InfNFe.Det.Prod.Rastro r = new TNFe.InfNFe.Det.Prod.Rastro();
                r.setNLote(lote.getLoteFabricacao());
                // Lot numbers longer than 20 characters are cut to their first 19 and trimmed. For
                // example a 25-character number keeps 19, while exactly 20 characters is left
                // whole.
                if (r.getNLote().trim().length() > 20) {
                    r.setNLote(r.getNLote().substring(0, 19).trim());
                }
                r.setDFab(formatarData(lote.getDataFabricacao(), "yyyy-MM-dd"));
                r.setDVal(formatarData(lote.getDataValidade(), "yyyy-MM-dd"));
                r.setQLote(formatarNumeros(g.getQuantidade(), 3));
                if ((lote.getCodigoAgregacao() != null) && (lote.getCodigoAgregacao().trim().length() > 0)) {
                    r.setCAgreg(lote.getCodigoAgregacao());
                }
                lista.add(r);
            }
        }

        // The fallback runs only when no grade produced an entry but grades exist. It takes the
        // item from the first grade and uses the item's total quantity with 3 decimals.
        if (ToolMethods.isWithData(lista) == false && ToolMethods.isWithData(grades) == true) {
            ItemNotaFiscalPropria i = grades.get(0).getItemNotaFiscalPropria();

            if (ToolMethods.isStrWithData(i.getNrLoteFabricacao()) && i.getDataFabricacao() != null && i.getDataValidade() != null) {

                TNFe.InfNFe.Det.Prod.Rastro r = new TNFe.InfNFe.Det.Prod.Rastro();
                r.setNLote(i.getNrLoteFabricacao());
                if (r.getNLote().trim().length() > 20) {
                    r.setNLote(r.getNLote().substring(0, 19));
                }
                r.setDFab(formatarData(i.getDataFabricacao(), "yyyy-MM-dd"));
                r.setDVal(formatarData(i.getDataValidade(), "yyyy-MM-dd"));
                r.setQLote(formatarNumeros(i.getQuantidadeTotal(), 3));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * Medicine group for products with a medicine type: ANVISA code and maximum consumer price
     * with 2 decimals. Otherwise null.
     */
    private TNFe.InfNFe.Det.Prod.Med getMed(Produto produto) {
        if (produto.getTipoMedicamento() != null) {
            TNFe.InfNFe.Det.Prod.Med p = new TNFe.InfNFe.Det.Prod.Med();
            p.setCProdANVISA(produto.getCodAnvisa());
            p.setVPMC(formatarNumeros(produto.getValorMaximoConsumo(), 2));
            if (produto.getCodAnvisa().equalsIgnoreCase("ISENTO")) {
            }
            return p;
        }
        return null;
    }

    /**
     * IPI devolution group only when the item's IPI devolution value is positive, with percentage
     * and value at 2 decimals.
     */
    private TNFe.InfNFe.Det.ImpostoDevol getImpostoDevol(ItemNotaFiscalPropria i) {
        if (i.getItemNotaLivroFiscal().getValorIpiDevolucao() > 0) {
            TNFe.InfNFe.Det.ImpostoDevol id = new TNFe.InfNFe.Det.ImpostoDevol();
            id.setPDevol(formatarNumeros(i.getItemNotaLivroFiscal().getPercIpiDevolucao(), 2));
            TNFe.InfNFe.Det.ImpostoDevol.IPI ipi = new TNFe.InfNFe.Det.ImpostoDevol.IPI();
            ipi.setVIPIDevol(formatarNumeros(i.getItemNotaLivroFiscal().getValorIpiDevolucao(), 2));
            id.setIPI(ipi);
            return id;
        }
        return null;
    }

    /**
     * Returns the client-parametrized product description for xProd, or the given name when there
     * is no match. Items flagged to concatenate (value 1) are skipped here, because
     * getInfAdicionalProdutoParametrizacaoNomeXML sends those into infAdProd.
     */
    private String getNomeProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto, String nome) {
        if (opcoesFaturamentoCliente == null) {
            return nome;
        }

        // With aplicarTodoCliente 1, every parametrization is searched regardless of its client,
        // and the first matching product item that qualifies wins.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        if (!ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {//Tem que marcao combo para concatenar a informação do produto como Informação adicional do produto.
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        // With aplicarTodoCliente 0, only parametrizations of this client are searched.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (!ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {//Tem que marcao combo para concatenar a informação do produto como Informação adicional do produto.
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }
        return nome;
    }

    /**
     * Turns a markup index into the percentage for pMVAST. Values of 1 or more become (x*100)-100,
     * values between 0 and 1 become x*100, and null, zero or negative values are returned
     * unchanged. For example 1.4 formats as "40.0000" and 0.35 as "35.0000".
     */
    private Double getIndiceAlteracao(Double indiceAlteracaoIcmsST) {
        if (indiceAlteracaoIcmsST != null && indiceAlteracaoIcmsST >= 1) {
            indiceAlteracaoIcmsST = (indiceAlteracaoIcmsST * 100);
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST - 100;
        } else if (indiceAlteracaoIcmsST != null && indiceAlteracaoIcmsST > 0 && indiceAlteracaoIcmsST < 1) {
            indiceAlteracaoIcmsST = (indiceAlteracaoIcmsST * 100);
        }
        return indiceAlteracaoIcmsST;
    }

    /**
     * Technical-responsible group from fixed constants. The CSRT id and hash are added only when a
     * CSRT code is configured, and the id is "01" for tipoAmbiente 1 and "02" otherwise.
     */
    private TInfRespTec getInfRespTec(NotaFiscalPropria nf) throws ExceptionService {
        TInfRespTec t = new TInfRespTec();
        t.setCNPJ(ConstantsNFeResponsavelTecnico.CNPJ);
        t.setXContato(ConstantsNFeResponsavelTecnico.CONTATO);
        t.setEmail(ConstantsNFeResponsavelTecnico.EMAIL);
        t.setFone(ConstantsNFeResponsavelTecnico.TELEFONE);
        // The environment for idCSRT comes from the billing options, not from this instance's
        // tpAmb.
        if (ToolMethods.isStrWithData(opcoesFaturamento.getCodigoCSRT())) {
            if (ToolMethods.isEquals(opcoesFaturamento.getTipoAmbiente(), (short) 1)) {
                t.setIdCSRT("01");
            } else {
                t.setIdCSRT("02");
            }
            t.setHashCSRT(gerarHashCSRT(opcoesFaturamento.getCodigoCSRT(), nf.getChaveNFE()));
        }
        return t;
    }

    /**
     * Passes the protocol to atualizarConteudoAprovacao for the note whose key it names. A null
     * protocol, or one without infProt, updates nothing.
     */
    private void atualizarNotasEnviadas(
            LoteFaturamentoNFe lote,
            TProtNFe tProtNFe,
            Usuario usuario,
            Grupo grupoUsuarios,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento,
            OpcoesFinanceiras of) throws ExceptionService, NFeException {
        if (tProtNFe == null) {
            return;
        }
        for (NotaFiscalPropria nf : lote.getNotasFiscais()) {
            // Keys are compared ignoring case. At most the notes with that one key are updated.
            if ((tProtNFe != null) && (tProtNFe.getInfProt() != null) && (nf.getChaveNFE().equalsIgnoreCase(tProtNFe.getInfProt().getChNFe()))) {
                new AuxProcessaDados_V400().atualizarConteudoAprovacao(tProtNFe, nf, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, of);
            }
        }
    }

    /**
     * Sorts the given list in place by numeroItem and returns the same list. Null gives a new
     * empty list.
     */
    private List<ItemNotaFiscalPropria> ordenarItensPorNrSequencial(List<ItemNotaFiscalPropria> itensNotaPropria) {
        if (itensNotaPropria != null) {
            Collections.sort(itensNotaPropria, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ItemNotaFiscalPropria item1 = (ItemNotaFiscalPropria) o1;
                    ItemNotaFiscalPropria item2 = (ItemNotaFiscalPropria) o2;
                    return item1.getNumeroItem().compareTo(item2.getNumeroItem());
                }
            });
            return itensNotaPropria;
        }
        return new ArrayList<>();
    }

    /**
     * Sorts titles in place by due date, earliest first, and returns the same list. Null gives a
     * new empty list.
     */
    private List<Titulo> getOrdenarTitulosPorDataVencimento(List<Titulo> titulosOrdenados) {
        if (titulosOrdenados != null) {
            Collections.sort(titulosOrdenados, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Titulo item1 = (Titulo) o1;
                    Titulo item2 = (Titulo) o2;
                    return item1.getDataVencimento().compareTo(item2.getDataVencimento());
                }
            });
            return titulosOrdenados;
        }
        return new ArrayList<>();
    }

    /**
     * Intermediary group only when the note's intermediary indicator maps to PLATAFORMA_TERCEIROS.
     * The CNPJ is reduced to digits and the identifier is copied as stored.
     */
    private TNFe.InfNFe.InfIntermed getInfIntermed(NotaFiscalPropria nf) {
        if (ToolMethods.isEquals(
                EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()),
                EnumConstNFeIndIntermediador.PLATAFORMA_TERCEIROS) == false
        ) {
            return null;
        }

        TNFe.InfNFe.InfIntermed inf = new TNFe.InfNFe.InfIntermed();
        inf.setCNPJ(ToolString.onlyNumbers(nf.getIntermediadorComercial().getPessoa().getComplemento().getCnpj()));
        inf.setIdCadIntTran(nf.getIntermediadorComercial().getIdentificacaoIntermediador());
        return inf;
    }

    /**
     * Returns the parametrized cEAN or cEANTrib for the product, or "" when options are missing or
     * nothing matches. A matching item without the requested code does not stop the search, and
     * later items can still supply it.
     */
    private String getCodigoBarrasParametrizacaoNomeXML(Cliente cliente, Produto produto, Short tipoCodigoBarras) {
        if (opcoesFaturamentoCliente == null) {
            return "";
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {

                        if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN))
                                &&
                                (ToolMethods.isStrWithData(item.getCodigoBarrasEan()))) {
                            return item.getCodigoBarrasEan();
                        }

                        if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB))
                                &&
                                (ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib()))) {
                            return item.getCodigoBarrasEanTrib();
                        }


                    }
                }
            }

        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {

                            if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN))
                                    &&
                                    (ToolMethods.isStrWithData(item.getCodigoBarrasEan()))) {
                                return item.getCodigoBarrasEan();
                            }

                            if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB))
                                    &&
                                    (ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib()))) {
                                return item.getCodigoBarrasEanTrib();
                            }


                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the parametrized description of items flagged to concatenate (value 1), for
     * infAdProd. Otherwise it returns "", which getCombinacaoString ignores.
     */
    private String getInfAdicionalProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto) {
        if (opcoesFaturamentoCliente == null) {
            return "";
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        if (ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Item observation group, or null. Only the first keyed taxpayer observation and the first
     * keyed fisco observation are used, each with the text cut to 60 characters. Observations
     * without a key are skipped.
     */
    private TNFe.InfNFe.Det.ObsItem getObsItem(ItemNotaFiscalPropria i) {
        if ((ToolMethods.isWithData(i.getObsItemNotaPropriaContribuinte()) == true) ||
                ToolMethods.isWithData(i.getObsItemNotaPropriaFisco()) == true) {
        } else {
            return null;
        }

        TNFe.InfNFe.Det.ObsItem obs = new TNFe.InfNFe.Det.ObsItem();

        for (ObsItemNotaPropriaContribuinte contrib : i.getObsItemNotaPropriaContribuinte()) {
            if (ToolMethods.isStrWithData(contrib.getObsFaturamento().getChave())) {

            } else {
                continue;
            }
            TNFe.InfNFe.Det.ObsItem.ObsCont ob = new TNFe.InfNFe.Det.ObsItem.ObsCont();
            ob.setXCampo(contrib.getObsFaturamento().getChave());
            String conteudo = refinaXML(contrib.getConteudo());
            if (conteudo.trim().length() > 60) {
                conteudo = conteudo.substring(0, 60);
            }
            ob.setXTexto(conteudo);
            obs.setObsCont(ob);
            break;
        }

        for (ObsItemNotaPropriaFisco fisco : i.getObsItemNotaPropriaFisco()) {
            if ((ToolMethods.isStrWithData(fisco.getObsFaturamento().getChave()) == false)) {
                continue;
            }

            TNFe.InfNFe.Det.ObsItem.ObsFisco ob = new TNFe.InfNFe.Det.ObsItem.ObsFisco();
            ob.setXCampo(fisco.getObsFaturamento().getChave());
            String conteudo = refinaXML(fisco.getConteudo());
            if (conteudo.trim().length() > 60) {
                conteudo = conteudo.substring(0, 60);
            }
            ob.setXTexto(conteudo);
            obs.setObsFisco(ob);
            break;

        }
        if (obs.getObsCont() == null && obs.getObsFisco() == null) {
            return null;
        }
        return obs;
    }

    /**
     * Lots with more than one note are asynchronous. Otherwise the first configuration for the
     * emission type decides, with 2, 4 and 5 mapped to 1 as in getURL, and sincrono 1 means
     * synchronous. With no matching configuration the single-note lot is sent synchronously.
     */
    private Boolean getEnvioSincrono(LoteFaturamentoNFe l, List<ConfConexaoNFeUF> confConexaoNFeUf, int uf) {
        if (l.getNotasFiscais().size() > 1) {
            return false;
        }
        short codEmissaoNFe = l.getPeriodoEmissaoNfe().getTipoEmissaoNfe().getCodigo();

        if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
            codEmissaoNFe = 1;
        }

        for (ConfConexaoNFeUF c : confConexaoNFeUf) {
            if (c.getTipoEmissaoNFe().getCodigo() == codEmissaoNFe) {
                return ToolMethods.isEquals(c.getSincrono(), (short) 1);
            }
        }
        return true;
    }

    /**
     * One detExport per export record of the item. Each record reports the item's whole quantity
     * with 4 decimals as the exported quantity.
     */
    private Collection<? extends TNFe.InfNFe.Det.Prod.DetExport> getDetExport(ItemNotaFiscalPropria i) {
        List<TNFe.InfNFe.Det.Prod.DetExport> lista = new ArrayList<>();
        for (ItemNotaExportacao itemExp : i.getItensExportacao()) {
            TNFe.InfNFe.Det.Prod.DetExport p = new TNFe.InfNFe.Det.Prod.DetExport();
            p.setNDraw(itemExp.getNrAtoConcessorioDrawback());
            TNFe.InfNFe.Det.Prod.DetExport.ExportInd ex = new TNFe.InfNFe.Det.Prod.DetExport.ExportInd();
            ex.setChNFe(itemExp.getChaveNFeRecExportacao());
            ex.setNRE(itemExp.getNrRegistroExportacao());

            ex.setQExport(formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setExportInd(ex);
            lista.add(p);
        }
        return lista;
    }

    /**
     * Agricultural group with one defensive entry per prescription that has a positive number and
     * a technician CPF. Null when none qualifies.
     */
    private TNFe.InfNFe.Agropecuario getAgropecuario(NotaFiscalPropria nf) {
        if (ToolMethods.isWithData(nf.getReceitasAgronomicas())) {
            TNFe.InfNFe.Agropecuario agrop = new TNFe.InfNFe.Agropecuario();

            for (DadosRecAgrNfPropria r : nf.getReceitasAgronomicas()) {
                if ((r.getNrReceitaAgro() > 0) && ToolMethods.isStrWithData(r.getCpfTecnicoReceita())) {
                    TNFe.InfNFe.Agropecuario.Defensivo d = new TNFe.InfNFe.Agropecuario.Defensivo();
                    d.setCPFRespTec(r.getCpfTecnicoReceita());
                    d.setNReceituario(r.getNrReceitaAgro().toString());
                    agrop.getDefensivo().add(d);
                }
            }

            if (ToolMethods.isWithData(agrop.getDefensivo())) {
                return agrop;
            }
        }
        return null;
    }

    /**
     * SHA-1 over the CSRT followed by the access key, as UTF-8 bytes, returned as the raw 20-byte
     * digest. An unavailable algorithm becomes ExceptionService.
     */
    public static byte[] gerarHashCSRT(String csrt, String chaveAcesso) throws ExceptionService {
        try {
            String dados = csrt + chaveAcesso;
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hashBytes = md.digest(dados.getBytes(StandardCharsets.UTF_8));
            return hashBytes;
        } catch (NoSuchAlgorithmException ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * Benefit code from the product when the fiscal model's type is null or CONFORME_PRODUTO,
     * otherwise from the fiscal model. The value is trimmed, and a blank value gives null.
     */
    private String getCodigoBeneficioFiscal(ItemNotaFiscalPropria i) {
        if (i.getModeloFiscal().getModeloFiscalIcms().getTipoCodBeneficioFiscal() == null
                || ToolMethods.isEquals(i.getModeloFiscal().getModeloFiscalIcms().getTipoCodBeneficioFiscal(), EnumConstTipoCodBeneficioFiscal.CONFORME_PRODUTO.getValue())) {
            if (ToolMethods.isStrWithData(i.getProduto().getCodBeneficioFiscal())) {
                return i.getProduto().getCodBeneficioFiscal().trim();
            }
        } else {
            if (ToolMethods.isStrWithData(i.getModeloFiscal().getModeloFiscalIcms().getCodBeneficioFiscal())) {
                return i.getModeloFiscal().getModeloFiscalIcms().getCodBeneficioFiscal().trim();
            }
        }
        return null;
    }

    /**
     * Referenced document for an item, sent only when the referenced item number is positive and a
     * key is present. Otherwise null.
     */
    TNFe.InfNFe.Det.DFeReferenciado getDFeReferenciado(ItemNotaFiscalPropria i) {
        if (ToolMethods.isNotNull(i.getNumeroItemRef()) && i.getNumeroItemRef() > 0 && ToolMethods.isStrWithData(i.getChaveNFeRef())) {
            TNFe.InfNFe.Det.DFeReferenciado r = new TNFe.InfNFe.Det.DFeReferenciado();
            r.setNItem(i.getNumeroItemRef().toString());
            r.setChaveAcesso(i.getChaveNFeRef());
            return r;
        }
        return null;
    }

}
