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

class UtilSefazNFeLoteFatNFe_V400 {
  private static final TLogger logger = TLogger.get(UtilSefazNFeLoteFatNFe_V400.class);
  private NFeConstTipoAmbiente tpAmb;
  private final String versao;
  private final OpcoesFaturamento opcoesFaturamento;
  private final OpcoesRelacionamento opcoesRelacionamento;
  private final OpcoesFaturamentoCliente opcoesFaturamentoCliente;
  private final OpcoesFinanceiras opcoesFinanceiras;
  private final Usuario usuario;
  private final Grupo grupoUsuarios;
  private static final Short CODIGO_BARRAS_EAN = 0;
  private static final Short CODIGO_BARRAS_EAN_TRIB = 1;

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

  public NFeRecepcao.EncapsuledMessageRec envioContigenciaFSDA(final List<ConfConexaoNFeUF> confConexaoNFeUf, final int uf, LoteFaturamentoNFe l) throws NFeException {
    try {
      // Reloads the lote so the notes and fields used are the persisted ones, not the caller's
      // copy.
      l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());
      Boolean sincrono = false;
      // Contingency lotes are always built as asynchronous.
      TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue(), sincrono);
      // A null URL is passed because nothing is sent to the web service here; the message is only
      // prepared so each NFe's XML can be stored.
      NFeRecepcao.EncapsuledMessageRec e = new NFeRecepcao().prepareMessage(t, null, uf);
      salvaGeraXMLLoteNFeAntesEnvio(l, e);
      e.setAuxiliar(l);
      String st = "Lote processado para impressão em formulario de contigencia.";
      l.setMotivo(st);
      for (NotaFiscalPropria nf : l.getNotasFiscais()) {
        // Frees each note for DANFE printing on the contingency form without a receipt from the
        // authority.
        nf.setLiberarImpDanfe((short) 1);
      }
      // Keeps the saved instance returned by saveOrUpdate, so callers see the persisted lote.
      e.setAuxiliar(CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().saveOrUpdate(l));
      e.setMsgProcesada(st);
      return e;
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      // trataExcecoesNFe handles the logged exception; when it does not throw, the caller receives
      // null.
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  String writeXMLNFeSemValidade(LoteFaturamentoNFe c, final String versao) throws NFeException {
    try {
      if (c.getIdentificador() != null) {
        c = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(c.getIdentificador());
      } else {
        c.setIdentificador(0L);
      }
      // For a preview, a lote with exactly one note is marked synchronous; a lote without an
      // identifier gets 0 so setIdLote has a value.
      Boolean sincrono = c.getNotasFiscais().size() == 1;
      String e = new NFeRecepcao().gerarXMLSemValidade(getRecepcaoLote(c, versao, tpAmb.shortValue(), sincrono));
      return e;
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  String writeXMLNFeSemValidade(NotaFiscalPropria c, final String versao) throws NFeException {
    try {
      // Defaults to homologation when no ambient was given, so previewing a single note never
      // needs a configured ambient.
      tpAmb = tpAmb == null ? NFeConstTipoAmbiente.AMBIENTE_HOMOLOGACAO : tpAmb;
      String e = new NFeRecepcao().gerarXMLSemValidade(getTNFe(c, tpAmb.shortValue()));
      return e;
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  private NFeRecepcao.EncapsuledMessageRec envioNormalLoteFat(final List<ConfConexaoNFeUF> confConexaoNFeUf, final int uf, LoteFaturamentoNFe l) throws ExceptionDatabase, NFeValidateException, MalformedURLException, JAXBException, NFeException, ExceptionService {
    l = (LoteFaturamentoNFe) CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().findByPrimaryKey(l.getIdentificador());
    Boolean sincrono = getEnvioSincrono(l, confConexaoNFeUf, uf);
    TEnviNFe t = getRecepcaoLote(l, versao, tpAmb.shortValue(), sincrono);
    NFeRecepcao.EncapsuledMessageRec e = new NFeRecepcao().prepareMessage(t, getURL(confConexaoNFeUf, tpAmb, l.getPeriodoEmissaoNfe().getTipoEmissaoNfe()), uf);
    // The per-note XML is stored before recepcaoLote runs, so it stays saved even if the send
    // fails.
    salvaGeraXMLLoteNFeAntesEnvio(l, e);
    new NFeRecepcao().recepcaoLote(e);
    e.setAuxiliar(l);
    e.setSincrono(sincrono);
    String st = "Resultado do Envio do Lote " + l.getIdentificador() + ": ";
    st += "\nStatus: " + e.getToReceive().getCStat();
    st += "\nUF: " + e.getToReceive().getCUF();
    st += "\nTipo Ambiente(1- Producao, 2- Homologacao): " + e.getToReceive().getTpAmb();
    st += "\nMotivo: " + e.getToReceive().getXMotivo();
    if (e.getToReceive().getProtNFe() != null) {
      st += "\n";
      st += "\n\tChave: " + e.getToReceive().getProtNFe().getInfProt().getChNFe();
      st += "\n\tStatus: " + e.getToReceive().getProtNFe().getInfProt().getCStat();
      st += "\n\tNr. Recibo: " + e.getToReceive().getProtNFe().getInfProt().getNProt();
      st += "\n\tMotivo: " + e.getToReceive().getProtNFe().getInfProt().getXMotivo();
    } else if (!ToolMethods.isEquals(e.getToReceive().getCStat(), "225")) {
    }
    e.setMsgProcesada(st);
    // Updates the lote before the notes; atualizarNotasEnviadas still takes the reloaded l, not
    // the instance returned by update.
    atualizaDadosLote(e);
    atualizarNotasEnviadas(l, e.getToReceive().getProtNFe(), usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, opcoesFinanceiras);
    return e;
  }

  NFeRecepcao.EncapsuledMessageRec enviaLoteFaturamento(final List<ConfConexaoNFeUF> confConexaoNFeUf, final int uf, final LoteFaturamentoNFe l) throws NFeException {
    try {
      return envioNormalLoteFat(confConexaoNFeUf, uf, l);
    } catch (Exception ex) {
      logger.error(ex.getClass(), ex);
      new AuxProcessaDados_V400().trataExcecoesNFe(ex);
      return null;
    }
  }

  public void salvaGeraXMLLoteNFeAntesEnvio(final LoteFaturamentoNFe lote, final NFeRecepcao.EncapsuledMessageRec tRet) throws NFeException {
    org.jdom2.Document doc = null;
    SAXBuilder builder = new SAXBuilder();
    try {
      // no DOCTYPE, so no external entities are resolved
      builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      org.jdom2.Namespace n = org.jdom2.Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
      doc = builder.build(new ByteArrayInputStream(tRet.getXmlSend().getBytes()));
      org.jdom2.Element e = doc.detachRootElement();
      List<org.jdom2.Element> l = e.getChildren("NFe", n);
      // Iterates over a copy because detach() removes elements from the live children list, which
      // would otherwise change under the loop.
      List<Element> aux = new ArrayList<Element>(l);
      for (org.jdom2.Element el : aux) {
        // Id is "NFe" plus the access key (see getTNFe), so substring(3) strips that prefix so the
        // result can be matched against each note's getChaveNFE().
        String chave = el.getChild("infNFe", n).getAttributeValue("Id").substring(3);
        for (Object o : lote.getNotasFiscais()) {
          NotaFiscalPropria nf = (NotaFiscalPropria) o;
          if (chave.equalsIgnoreCase(nf.getChaveNFE())) {
            // Detaching makes the NFe element its own root before it is serialized and stored
            // alone; the break stops after the first matching note, so each NFe element is stored
            // at most once per lote.
            el = el.detach();
            StringWriter s = new StringWriter();
            XMLOutputter xout = new XMLOutputter();
            xout.output(el, s);
            XMLNfePropria x = UtilXMLStore.findCreateXMLNfePropria(nf);
            x.setIdNotaPropria(nf.getIdentificador());
            StringBuilder sb = new StringBuilder();
            // The stored content gets its own ISO-8859-1 declaration prepended, since the
            // XMLOutputter output of a single element carries none.
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            sb.append(s.toString());
            x.setConteudoXML(sb.toString());
            UtilXMLStore.saveOrUpdateXMLNotaPropria(x);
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

  private void atualizaDadosLote(final NFeRecepcao.EncapsuledMessageRec e) throws ExceptionDatabase {
    LoteFaturamentoNFe l = (LoteFaturamentoNFe) e.getAuxiliar();
    l.setDataEnvio(new Date());
    l.setEnviadoReceita((short) 1);
    l.setMotivo("Lote enviado.");
    // A receipt number is present only when the authority accepted the lote for processing; only
    // then do the pedidos of the notes move to the configured sent situation.
    if (e.getToReceive().getInfRec() != null) {
      l.setNumeroReciboLote(e.getToReceive().getInfRec().getNRec());
      for(NotaFiscalPropria n : l.getNotasFiscais()){
        new AuxProcessaDados_V400().atualizarSituacaoPedido(n, opcoesFaturamento.getSituacaoPedidosEnv());
      }
    }
    // The authority's reason is appended after "Lote enviado." on a new line.
    l.setMotivo(l.getMotivo() + "\n" + e.getToReceive().getXMotivo());
    e.setAuxiliar(CoreDAOFactory.getInstance().getDAOLoteFaturamentoNFe().update(l));
  }

  private String getURL(final List<ConfConexaoNFeUF> confConexaoCTeUf, final NFeConstTipoAmbiente tmAmb, final TipoEmissaoNFe tipoEmissao) throws NFeException {
    String url = null;
    short codEmissaoNFe = tipoEmissao.getCodigo();
    // Emission codes 2, 4 and 5 all reuse the connection settings configured for code 1, so only
    // one entry per set is needed in confConexaoNFeUf.
    if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
      codEmissaoNFe = 1;
    }
    for (ConfConexaoNFeUF c : confConexaoCTeUf) {
      if (c.getTipoEmissaoNFe().getCodigo() != codEmissaoNFe) {
        continue;
      }
      // Ambient 2 picks the homologation URL; any other value picks production.
      if (tmAmb.shortValue() == 2) {
        url = c.getUrlNFeRecepcaoHom();
      } else {
        url = c.getUrlNFeRecepcaoProd();
      }
      break;
    }
    // Fails when no configuration matched the emission code or the matched URL is blank, so
    // prepareMessage never receives an empty address.
    if ((url == null) || (url.trim().length() <= 0)) {
      throw new NFeException("Nenhuma URL encontrada para envio das informações. Consulte suporte técnico.");
    }
    return url;
  }

  private String refina(final String to) {
    return ClearUtil.refina(to);
  }

  private String refinaNull(final String to) {
    String str = ClearUtil.refina(to);
    // A blank result becomes null so an empty tag is not written.
    str = (str != null && str.trim().length() > 0) ? str : null;
    return str;
  }

  private String refina(final Object to) {
    if (to == null) {
      return null;
    }
    return ClearUtil.refina(to.toString());
  }

  private String refinaXML(final String to) {
    return ToolString.clearSpecialCharacXML(to);
  }

  private String refinaXMLNull(final String to) {
    String str = ToolString.clearSpecialCharacXML(to);
    str = (str != null && str.trim().length() > 0) ? str : null;
    return str;
  }

  /**
   * Always returns decimalSize fraction digits with a dot separator and no grouping, using
   * Locale.ENGLISH regardless of the JVM locale; null counts as zero. Example: 1234.5 with
   * decimalSize 2 gives "1234.50".
   */
  String formatarNumeros(Double num, final int decimalSize) {
    if (num == null) {
      num = 0D;
    }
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
   * Null and zero both give null, so an optional field is left out instead of written as zero.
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

  String formatarNumeros(Integer num) {
    if (num == null) {
      num = 0;
    }
    return refina(num.toString());
  }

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
    // "hh" is the 12-hour clock with no AM/PM marker, so 14:05:00 formats as "02:05:00".
    return DateUtil.dateToStr(data, "hh:mm:ss");
  }

  private String formatarData(Date dataNota, Date horaNota, FusoHorario fusoHorario) {
    if (dataNota == null) {
      return null;
    }
    // Example: 2020-05-10 at 14:30:00 in a listed -04:00 zone outside daylight saving time gives
    // "2020-05-10T14:30:00-04:00"; here the hour is in 24-hour form, unlike formatarHora.
    String data = DateUtil.dateToStr(dataNota, "yyyy-MM-dd");
    String hora = DateUtil.dateToStr(horaNota, "HH:mm:ss");
    String formatado = data + "T" + hora;
    if (fusoHorario == null) {
      // With no FusoHorario on the note the UTC offset comes from the JVM default zone: these
      // zones get -04:00, or -03:00 when ContatoDateUtil reports daylight saving time.
      if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande")) {
        if (ContatoDateUtil.isHorarioVerao()) {
          formatado += "-03:00";
        } else {
          formatado += "-04:00";
        }
      } else if (TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Belem") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Fortaleza") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Recife") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Araguaina") || TimeZone.getDefault().getID().equalsIgnoreCase("America/Maceio")) {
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
        // A configured FusoHorario wins over the JVM default; its codigo is appended as is, so it
        // must already be an offset string.
        String codigo = fusoHorario.getCodigo();
        formatado += codigo;
    }
    return formatado;
  }

  public TEnviNFe getRecepcaoLote(final LoteFaturamentoNFe l, final String versao, final short tpAmb, final Boolean sincrono) throws NFeValidateException, ExceptionService {
    TEnviNFe t = new TEnviNFe();
    t.setIdLote(refina(l.getIdentificador().toString()));
    // indSinc is "1" for synchronous and "0" for asynchronous; a null sincrono would throw on
    // unboxing.
    if (sincrono) {
      t.setIndSinc("1");
    } else {
      t.setIndSinc("0");
    }
    t.setVersao(versao);
    // One TNFe is built per note, in the order getNotasFiscais returns them.
    for (NotaFiscalPropria nf : l.getNotasFiscais()) {
      t.getNFe().add(getTNFe(nf, tpAmb));
    }
    return t;
  }

  private TNFe getTNFe(NotaFiscalPropria nf, short tpAmb) throws NFeValidateException, ExceptionService {
    OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(nf.getEmpresa());
    TNFe t = new TNFe();
    TNFe.InfNFe i = new TNFe.InfNFe();
    t.setInfNFe(i);
    i.setVersao(versao);
    i.setId("NFe" + nf.getChaveNFE());
    // The finalidade is resolved once and passed to both ide and det so the two stay consistent.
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
    // Responsible-technician and agricultural-prescription groups are filled only when the
    // matching billing option equals 1; a null option would throw here.
    if(opcoesFaturamento.getInformarDadosRespTecnico().equals((short)1)){
        i.setInfRespTec(getInfRespTec(nf));
    }
    if(opcoesFaturamento.getInformarDadosReceituario().equals((short)1)){
      i.setAgropecuario(getAgropecuario(nf));
    }
    return t;
  }

}
