/*
 * Sends a lot of NF-e events (correction letter, cancellation, recipient manifest and EPEC) and
 * records the outcome. eventosNFe is the entry point: getTLoteEventos turns the LoteEventosNFe
 * into a TEnvEvento, and getURL picks the endpoint. The code then checks that the affected
 * invoices are authorized, prepares the EPEC invoice XML when a billing lot is given, and stores
 * the XML sent for each event. Only then does it transmit the lot, match each returned result back
 * to its event and save the lot. Event matching depends on the Id string that the setDados*
 * methods build, so both must keep the same layout.
 */
package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.cte.EnumConstTipoAmbienteCTe;
import com.touchcomp.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.EventoNFe;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.EvtNFeEpec;
import selverio.model.vo.EvtNFeManifestoDest;
import selverio.model.vo.FusoHorario;
import selverio.model.vo.Grupo;
import selverio.model.vo.LoteEventosNFe;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.Usuario;
import selverio.model.vo.VersaoNFe;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.string.ToolString;
import com.touchcomp.basementorxml.model.XMLEventoNFe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import contatocore.util.ContatoDateUtil;

import java.io.IOException;
import java.io.StringReader;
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
import selverio.properties.LocalProperties;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TEnvEvento;
import nfe.versao400.model.TEnviNFe;
import nfe.versao400.model.TEvento;
import nfe.versao400.model.TRetEvento;
import nfe.versao400.model.TUf;
import nfe.versao400.services.NFeRecepcao;
import nfe.versao400.services.NFeRecepcaoEventos;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Holds no state apart from the shared logger. Each call creates fresh NFeRecepcaoEventos and
 * AuxProcessaDados_V400 helpers, so a single instance can be reused across lots.
 */
class UtilSefazNFeEventosNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeEventosNFe_V400.class);

    /**
     * Returns the prepared message, which carries the parsed response, the saved lot in its
     * auxiliary slot and a readable summary. The steps run in a fixed order: prepare, validate,
     * EPEC invoices, store sent XML, send, update. Because prepareMessage runs first, a missing
     * URL or a bad lot fails before any validation or persistence.
     */
    public NFeRecepcaoEventos.EncapsuledMessageRec eventosNFe(
            List<ConfConexaoNFeUF> confConexaoCTeUf,
            NFeConstTipoAmbiente tmAmb,
            int uf,
            String versao,
            LoteEventosNFe vo,
            LoteFaturamentoNFe loteFaturamento,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento,
            Usuario usuario,
            Grupo grupoUsuarios,
            OpcoesFinanceiras opcoesFinanceiras) throws NFeException {

        try {
            // Building the envelope and resolving the URL here also produces the serialized
            // request XML that atualizarAntesDadosEnvio parses further down.
            NFeRecepcaoEventos.EncapsuledMessageRec e = new NFeRecepcaoEventos().prepareMessage(
                    getTLoteEventos(vo, versao, tmAmb.shortValue()),
                    getURL(confConexaoCTeUf, tmAmb, vo.getTipoEmissaoNFe(), vo.getTipoLote(), vo.getTipoUrl()),
                    uf);
            //-- Valida se a Nota foi ou n\u00e3o autorizada.
            validarNotasEventoNFe(vo);
            // Does nothing when loteFaturamento is null; otherwise it generates and saves the
            // invoice lot XML before any event is sent.
            gerarXmlNotasEpec(loteFaturamento, tmAmb, uf, versao, confConexaoCTeUf, vo.getTipoUrl(), opcoesFaturamento, opcoesRelacionamento, usuario, grupoUsuarios, opcoesFinanceiras);
            // Stores each event's outgoing XML before the send call, so it is recorded even before
            // any response arrives.
            atualizarAntesDadosEnvio(vo, e);
            new NFeRecepcaoEventos().recepcaoLoteEventos(e);
            // Replaces vo with the instance returned by saveOrUpdate, so the identifier used in
            // the summary below belongs to the persisted lot.
            vo = atualizarDadoEventos(e, vo, opcoesFaturamento, opcoesRelacionamento, usuario);
            e.setAuxiliar(vo);
            // Builds a lot-level header from the response, followed by one block per returned
            // event with its key, status, event name and reason.
            String msg = "Resultado do Processamento:\n";
            msg += "\nStatus: " + e.getToReceive().getCStat();
            msg += "\nChave: " + e.getToReceive().getIdLote();
            msg += "\nTipo de Ambiente(1-Producao, 2-Homologacao): " + e.getToReceive().getTpAmb();
            msg += "\nMotivo: " + e.getToReceive().getXMotivo();
            msg += "\nLote de Eventos: " + (vo.getIdentificador().toString());

            for (TRetEvento t : e.getToReceive().getRetEvento()) {
                msg += "\n\n";
                msg += "\nChave: " + t.getInfEvento().getChNFe();
                msg += "\nStatus: " + t.getInfEvento().getCStat();
                msg += "\nEvento: " + t.getInfEvento().getXEvento();
                msg += "\nMotivo: " + t.getInfEvento().getXMotivo();
            }
            e.setMsgProcesada(msg);
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            // Any failure is logged and passed to trataExcecoesNFe. If that call returns without
            // throwing, the method falls through and returns null.
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
        }
        return null;
    }

    /**
     * The tpEvento parameter receives the lot type from callers, not an event code. The method
     * picks the first configuration whose emission-type code matches, then takes its homologation
     * or production event URL according to the environment. A blank or missing result raises
     * NFeException instead of returning an empty URL.
     */
    private String getURL(List<ConfConexaoNFeUF> confConexaoNfeUf, NFeConstTipoAmbiente tmAmb, TipoEmissaoNFe tipoEmissao, Short tpEvento, Short tipoUrl) throws NFeException {
        String url = null;
        short codEmissaoNFe = tipoEmissao.getCodigo();
        // For lot types 0 or 1, emission codes 2 through 7 are remapped to code 1 when tipoUrl is
        // 1. Example: lot type 1, emission code 5 and tipoUrl 1 look up the configuration whose
        // code is 1.
        if ((tpEvento != null) && (tpEvento.equals((short) 0) || tpEvento.equals((short) 1)) && (codEmissaoNFe == (short) 2 || codEmissaoNFe == (short) 5 || codEmissaoNFe == (short) 4 || codEmissaoNFe == (short) 3 || codEmissaoNFe == (short) 7 || codEmissaoNFe == (short) 6) && (tipoUrl != null) && (tipoUrl.equals((short) 1))) {
            codEmissaoNFe = (short) 1;
        }

        for (ConfConexaoNFeUF c : confConexaoNfeUf) {
            if (c.getTipoEmissaoNFe().getCodigo().shortValue() != codEmissaoNFe) {
                continue;
            }
            if (tmAmb.shortValue().shortValue() == EnumConstTipoAmbienteCTe.IDENT_AMBIENTE_HOMOLOGACAO.getValue()) {
                url = c.getUrlNFeRepEvtHom();
            } else {
                url = c.getUrlNFeRepEvtProd();
            }
            break;
        }
        // Lot types 2 and 3 ignore the configuration list and use fixed endpoints. This holds even
        // when no configuration matched, so the null check below never fires for them.
        if ((tpEvento != null) && ((tpEvento == 2) || (tpEvento == 3))) {
            if (tmAmb.shortValue().shortValue() == EnumConstTipoAmbienteCTe.IDENT_AMBIENTE_HOMOLOGACAO.getValue()) {
                url = "https://hom.nfe.fazenda.gov.br/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
            } else {
                url = "https://www.nfe.fazenda.gov.br/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
            }
        }
        if ((url == null) || (url.trim().length() <= 0)) {
            throw new NFeException("Nenhuma URL encontrada para envio das informa\u00e7\u00f5es. Consulte suporte t\u00e9cnico.");
        }
        return url;
    }

    /**
     * Creates one TEvento per EventoNFe, in list order, and fills it through the setDados* method
     * that matches the event's subclass. An event of any other subclass still gets an InfEvento,
     * but with only the CNPJ or CPF set. The versao argument is not read here.
     */
    private TEnvEvento getTLoteEventos(LoteEventosNFe vo, String versao, Short tpAmb) throws NFeException {
        TEnvEvento t = new TEnvEvento();
        t.setVersao("1.00");
        // The lot identifier is passed through refina before it becomes idLote.
        t.setIdLote(refina(vo.getIdentificador().toString()));
        // The receiving organ code defaults to the IBGE code of the company's state. It is passed
        // to the setDados* methods, and EPEC uses it only as the author organ.
        String codOrgaoRec = vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge();
        if (vo.getTipoLote() == 2) {
            //--Lote do tipo 2 utiliza o cOrgao 91
            codOrgaoRec = "91";
        }

        for (EventoNFe e : vo.getEventosNFe()) {
            TEvento te = new TEvento();
            t.getEvento().add(te);

            TEvento.InfEvento i = new TEvento.InfEvento();
            te.setInfEvento(i);

            te.setVersao("1.00");
            // The company's CNPJ field may hold either document type, so the cleaned length
            // decides the tag: more than 11 characters gives CNPJ, for example 14 digits, and
            // anything else gives CPF.
            String doc = refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
            if (doc.length() > 11) {
                i.setCNPJ(doc);
            } else {
                i.setCPF(doc);
            }

            if (e instanceof EvtNFeCartaCorrecao) {
                setDadosCartaCorrecao(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
            } else if (e instanceof EvtNFeCancelamento) {
                setDadosCancelamento(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
            } else if ((Object) e instanceof EvtNFeManifestoDest) {
                setDadosManifestoDest(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec);
            } else if (e instanceof EvtNFeEpec) {
                setDadosEpec(i, e, vo.getEmpresa(), tpAmb, codOrgaoRec, vo.getVersaoNFe());
            }
        }
        return t;
    }

    /**
     * Delegates to ClearUtil.refina. All document numbers, sequence numbers and the lot id go
     * through it before being placed in the envelope.
     */
    private String refina(String to) {
        return ClearUtil.refina(to);
    }

    /**
     * Used for free-text fields (justification, correction) so special characters are handled by
     * ToolString.clearSpecialCharacXML before going into XML.
     */
    private String refinaXML(String to) {
        return ToolString.clearSpecialCharacXML(to);
    }

    /**
     * Builds the event timestamp as date, a literal T, time and an offset, all taken from the
     * single dataEvento value. It is used for correction, cancellation and manifest events. When a
     * FusoHorario is set, its codigo is appended as is, with no check on its format.
     */
    public String formatarDataEventoCartaCorrecao(Date dataEvento, FusoHorario fusoHorario) {
        String data = DateUtil.dateToStr(dataEvento, "yyyy-MM-dd");
        String hora = DateUtil.dateToStr(dataEvento, "HH:mm:ss");

        String formatado = data + "T" + hora;
        if (fusoHorario == null) {
            // With no time zone configured, the offset is inferred from the JVM default zone.
            // Western zones get -04:00, Noronha gets -02:00, and all others get -03:00. Each
            // of these moves one hour forward when ContatoDateUtil reports daylight saving time.
            // The date and time themselves are not converted; only the suffix changes.
            if (!TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus") &&!TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco") &&
                !TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe") &&
                    !TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista") &&
                    !TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho") &&
                    !TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem") &&
                    !TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba") &&
                    !TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande")) {
                if (!(TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha"))) {
                    if (ContatoDateUtil.isHorarioVerao()) {
                        formatado += "-02:00";
                    } else {
                        formatado += "-03:00";
                    }
                } else {
                    if (ContatoDateUtil.isHorarioVerao()) {
                        formatado += "-01:00";
                    } else {
                        formatado += "-02:00";
                    }
                }
            } else {
                if (ContatoDateUtil.isHorarioVerao()) {
                    formatado += "-03:00";
                } else {
                    formatado += "-04:00";
                }
            }
        } else {
            formatado += fusoHorario.getCodigo();
        }
        return formatado;
    }

    /**
     * Copies the lot-level reason and status from the response onto the lot. Then each returned
     * TRetEvento is handed to AuxProcessaDados_V400 together with the matching entity, and the lot
     * is saved. Short.valueOf throws if the returned cStat is not numeric. An event that cannot be
     * matched aborts the whole update with NFeException.
     */
    private LoteEventosNFe atualizarDadoEventos(NFeRecepcaoEventos.EncapsuledMessageRec e, LoteEventosNFe vo, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, Usuario usuario) throws NFeException, JAXBException, ExceptionDatabase, ExceptionService, Exception {
        vo.setMotivoRetorno(e.getToReceive().getXMotivo());
        vo.setStatus(Short.valueOf(e.getToReceive().getCStat()));
        for (TRetEvento t : e.getToReceive().getRetEvento()) {
            EventoNFe found = findEventoNFe(t.getInfEvento().getTpEvento(), t.getInfEvento().getChNFe(), t.getInfEvento().getNSeqEvento(), vo);
            new AuxProcessaDados_V400().atualizarDadosEventoNFe(t, found, opcoesFaturamento, op, usuario);
        }
        vo = (LoteEventosNFe) CoreDAOFactory.getInstance().getDAOLoteEventosNFe().saveOrUpdate(vo);
        return vo;
    }

    /**
     * Matches a returned result to an entity by concatenating event type, key and sequence padded
     * to two digits. Example: type 110111, key K and sequence 1 compare as 110111 + K + 01 on both
     * sides. The type codes below must match the ones set in the setDados* methods.
     */
    private EventoNFe findEventoNFe(String tpEvento, String chave, String nrSeqInf, LoteEventosNFe vo) throws NFeException {
        for (EventoNFe e : vo.getEventosNFe()) {
            Long nrSeqAux = 0L;
            String tpEvntAux = null;
            String chaveAux = null;
            if (e instanceof EvtNFeCancelamento) {
                EvtNFeCancelamento evtCancelamento = (EvtNFeCancelamento) e;
                nrSeqAux = evtCancelamento.getNumSeqEvento();
                tpEvntAux = String.valueOf(110111);
                chaveAux = evtCancelamento.getChave();
            } else if (e instanceof EvtNFeCartaCorrecao) {
                EvtNFeCartaCorrecao evtCartaCorrecao = (EvtNFeCartaCorrecao) e;
                nrSeqAux = evtCartaCorrecao.getNumSeqEvento();
                tpEvntAux = String.valueOf(110110);
                chaveAux = evtCartaCorrecao.getChave();
            } else if (e instanceof EvtNFeEpec) {
                EvtNFeEpec evtEpec = (EvtNFeEpec) e;
                nrSeqAux = evtEpec.getNumSeqEvento();
                tpEvntAux = String.valueOf(110140);
                chaveAux = evtEpec.getChave();
            } else if ((Object) e instanceof EvtNFeManifestoDest) {
                EvtNFeManifestoDest evtManifesto = (EvtNFeManifestoDest) (Object) e;
                nrSeqAux = evtManifesto.getNumSeqEvento();
                // Manifest events take their type code from the entity's own TipoEvento instead of
                // a fixed value, since several manifest types share this class.
                tpEvntAux = evtManifesto.getTipoEvento().getCodEvento();
                chaveAux = evtManifesto.getChave();
            }
            if ((tpEvento + chave + ToolString.completaZeros(String.valueOf(nrSeqInf), 2, true)).equals(tpEvntAux + chaveAux + ToolString.completaZeros(String.valueOf(nrSeqAux), 2, true))) {
                return e;
            }
        }
        throw new NFeException("Erro ao atualizar os dados do Evento da NFe.");
    }

    /**
     * Finds the event whose infEvento Id matches the given one. substring(2) drops the
     * two-character ID prefix that the setDados* methods add, and the rest is compared with type,
     * key and a two-digit sequence. A string shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    private EventoNFe findEventoNFe(String id, LoteEventosNFe vo) throws NFeException {
        for (EventoNFe e : vo.getEventosNFe()) {
            Long nrSeq = 0L;
            String tpEvnt = null;
            String chave = null;
            if (e instanceof EvtNFeCancelamento) {
                EvtNFeCancelamento evtCancelamento = (EvtNFeCancelamento) e;
                nrSeq = evtCancelamento.getNumSeqEvento();
                tpEvnt = String.valueOf(110111);
                chave = evtCancelamento.getChave();
            } else if (e instanceof EvtNFeCartaCorrecao) {
                EvtNFeCartaCorrecao evtCartaCorrecao = (EvtNFeCartaCorrecao) e;
                nrSeq = evtCartaCorrecao.getNumSeqEvento();
                tpEvnt = String.valueOf(110110);
                chave = evtCartaCorrecao.getChave();
            } else if ((Object) e instanceof EvtNFeManifestoDest) {
                EvtNFeManifestoDest evtManifesto = (EvtNFeManifestoDest) (Object) e;
                nrSeq = evtManifesto.getNumSeqEvento();
                tpEvnt = evtManifesto.getTipoEvento().getCodEvento();
                chave = evtManifesto.getChave();
            } else if (e instanceof EvtNFeEpec) {
                EvtNFeEpec evtEpec = (EvtNFeEpec) e;
                nrSeq = evtEpec.getNumSeqEvento();
                tpEvnt = String.valueOf(110140);
                chave = evtEpec.getChave();
            }
            if (id.substring(2).equals(tpEvnt + chave + ToolString.completaZeros(String.valueOf(nrSeq), 2, true))) {
                return e;
            }
        }
        throw new NFeException("Erro ao atualizar os dados do Evento da NFe.");
    }

    /**
     * Parses the request XML already prepared in tRet. For each evento element in the NF-e
     * namespace, it finds the entity by its infEvento Id and saves that element, serialized alone,
     * as the sent content of the entity's XMLEventoNFe. Parse failures and save failures are
     * rethrown as NFeException with different messages.
     */
    private void atualizarAntesDadosEnvio(LoteEventosNFe lote, NFeRecepcaoEventos.EncapsuledMessageRec tRet) throws NFeException {
        Document doc = null;
        SAXBuilder builder = new SAXBuilder();
        ServiceXMLEventoNFe service = ConfApplicationContext.getBean(ServiceXMLEventoNFe.class);
        try {
            Namespace n = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
            doc = builder.build(new StringReader(tRet.getXmlSend()));
            Element e = doc.detachRootElement();
            List<Element> l = e.getChildren("evento", n);
            // getChildren returns a live list and detach removes from it, so the loop walks a
            // copy; detaching while iterating the live list would break the iteration.
            List<Element> aux = new ArrayList<Element>(l);
            for (Element el : aux) {
                String chave = el.getChild("infEvento", n).getAttributeValue("Id");
                EventoNFe found = findEventoNFe(chave, lote);
                // Detaching gives the element no parent, so XMLOutputter writes only this event
                // rather than the whole envelope.
                el = el.detach();
                StringWriter s = new StringWriter();
                XMLOutputter xout = new XMLOutputter();
                xout.output(el, s);
                // getOrCreateXMLEventoNFe is keyed by the event entity's identifier, so re-sending
                // the same event overwrites its stored sent content.
                XMLEventoNFe xml = service.getOrCreateXMLEventoNFe(found.getIdentificador());
                xml.setConteudoEnviado(s.toString());
                service.saveOrUpdate(xml);
            }
        } catch (JDOMException ex) {
            throw new NFeException("Erro ao processar o xml de retorno.", ex);
        } catch (IOException ex) {
            throw new NFeException("Erro ao processar o xml de retorno.", ex);
        } catch (Exception ex) {
            throw new NFeException("Erro ao salvar o xml do Nfe.", ex);
        }
    }

    /**
     * Only cancellation and correction-letter events require the linked own invoice to have an
     * authorized status; manifest and EPEC events pass without a check. The first failing invoice
     * stops validation, and its number is included in the message.
     */
    private void validarNotasEventoNFe(LoteEventosNFe vo) throws NFeValidateException {
        for (EventoNFe e : vo.getEventosNFe()) {
            NotaFiscalPropria nf = null;
            if (e instanceof EvtNFeCancelamento) {
                nf = ((EvtNFeCancelamento) e).getNotaFiscalPropria();
                if ((nf.getStatus() == null) || !EnumConstNFeStatus.isStatusAutorizada(nf.getStatus().intValue())) {
                    throw new NFeValidateException("Para efetivar um evento de uma NFe, a mesma deve ter sido autorizada. Verifique a nota: " + nf.getNumeroNota());
                }
                continue;
            }
            if ((e instanceof EvtNFeCartaCorrecao)) {
                nf = ((EvtNFeCartaCorrecao) e).getNotaFiscalPropria();
                if ((nf.getStatus() == null) || !EnumConstNFeStatus.isStatusAutorizada(nf.getStatus().intValue())) {
                    throw new NFeValidateException("Para efetivar um evento de uma NFe, a mesma deve ter sido autorizada. Verifique a nota: " + nf.getNumeroNota());
                }
            }
        }
    }

    /**
     * Reloads the lot by primary key so the XML reflects the stored data rather than the object
     * passed in. It then serializes the envelope through gerarXMLSemValidade, without sending
     * anything. Errors go through the same handling as eventosNFe, returning null if that handling
     * does not throw.
     */
    String writeXMLNFESemValidade(List<ConfConexaoNFeUF> confConexaoCTeUf, NFeConstTipoAmbiente tmAmb, int codUF, String versao, LoteEventosNFe c) throws NFeException {
        try {
            c = (LoteEventosNFe) CoreDAOFactory.getInstance().getDAOLoteEventosNFe().findByPrimaryKey(c.getIdentificador());
            String e = new NFeRecepcaoEventos().gerarXMLSemValidade(getTLoteEventos(c, versao, tmAmb.shortValue()));
            return e;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            new AuxProcessaDados_V400().trataExcecoesNFe(ex);
        }
        return null;
    }

    /**
     * Fills a correction-letter event with the invoice's NF-e key and type code 110110. The Id is
     * built from the fields already set, so tpEvento, chNFe and nSeqEvento must be assigned before
     * setId.
     */
    private void setDadosCartaCorrecao(TEvento.InfEvento i, EventoNFe e, Empresa emp, short tpAmb, String codOrgaoRec) throws NFeException {
        EvtNFeCartaCorrecao ev = (EvtNFeCartaCorrecao) e;
        i.setChNFe(ev.getNotaFiscalPropria().getChaveNFE());
        i.setCOrgao(codOrgaoRec);
        i.setNSeqEvento(refina(ev.getNumSeqEvento().toString()));
        i.setTpAmb(String.valueOf(tpAmb));
        i.setTpEvento(String.valueOf(110110));
        i.setVerEvento("1.00");
        i.setDhEvento(formatarDataEventoCartaCorrecao(ev.getDataEvento(), emp.getEmpresaDados().getFusoHorario()));
        // Id layout: ID, then tpEvento, then chNFe, then nSeqEvento padded with zeros to two
        // digits. Both findEventoNFe overloads rely on this layout.
        i.setId("ID" + i.getTpEvento() + i.getChNFe() + ToolString.completaZeros(i.getNSeqEvento(), 2, true));
        i.setDetEvento(getDetEventoCartaCorrecao(ev));

    }

    /**
     * Besides the description, the detail carries the condition-of-use text from the event's
     * CondicaoUso and the correction text cleaned through refinaXML.
     */
    private TEvento.InfEvento.DetEvento getDetEventoCartaCorrecao(EvtNFeCartaCorrecao ev) throws NFeException {
        TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
        detEvento.setVersaoEvento("1.00");
        detEvento.setDescEvento("Carta de Correcao");
        detEvento.setxCondUso(ev.getCondicaoUso().getConteudo());
        detEvento.setxCorrecao(refinaXML(ev.getJustificativaEvento()));
        if ((ev.getJustificativaEvento() != null) && (ev.getJustificativaEvento().length() > 1000)) {
            detEvento.setxCorrecao(refinaXML(ev.getJustificativaEvento().substring(0, 999)));
        }
        return detEvento;
    }

    /**
     * Same layout as the correction letter but with type 110111. The key comes from the linked own
     * invoice.
     */
    private void setDadosCancelamento(TEvento.InfEvento i, EventoNFe e, Empresa empresa, Short tpAmb, String codOrgao) throws NFeException {
        EvtNFeCancelamento ev = (EvtNFeCancelamento) e;
        i.setChNFe(ev.getNotaFiscalPropria().getChaveNFE());
        i.setCOrgao(codOrgao);
        i.setNSeqEvento(refina(ev.getNumSeqEvento().toString()));
        i.setTpAmb(String.valueOf(tpAmb));
        i.setTpEvento(String.valueOf(110111));
        i.setVerEvento("1.00");
        i.setDhEvento(formatarDataEventoCartaCorrecao(ev.getDataEvento(), empresa.getEmpresaDados().getFusoHorario()));
        i.setId("ID" + i.getTpEvento() + i.getChNFe() + ToolString.completaZeros(i.getNSeqEvento(), 2, true));
        i.setDetEvento(getDetEventoCancelamento(ev));

    }

    /**
     * The cancellation detail carries the invoice's authorization protocol number, and the
     * justification is cleaned through refinaXML.
     */
    private TEvento.InfEvento.DetEvento getDetEventoCancelamento(EvtNFeCancelamento ev) throws NFeException {
        TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
        detEvento.setVersaoEvento("1.00");
        detEvento.setDescEvento("Cancelamento");
        detEvento.setNProt(ev.getNotaFiscalPropria().getNrProtocolo());
        detEvento.setXJust(refinaXML(ev.getJustificativaEvento()));
        if ((ev.getJustificativaEvento() != null) && (ev.getJustificativaEvento().length() > 255)) {
            detEvento.setXJust(refinaXML(ev.getJustificativaEvento().substring(0, 254)));
        }
        return detEvento;
    }

    /**
     * Unlike the other events, the key comes from the event's own chave field rather than from a
     * NotaFiscalPropria. The type code comes from the event's TipoEvento.
     */
    private void setDadosManifestoDest(TEvento.InfEvento i, EventoNFe e, Empresa empresa, Short tpAmb, String codOrgao) throws NFeException {
        EvtNFeManifestoDest ev = (EvtNFeManifestoDest) (Object) e;
        i.setChNFe(ev.getChave());
        i.setCOrgao(codOrgao);
        i.setNSeqEvento(refina(ev.getNumSeqEvento().toString()));
        i.setTpAmb(String.valueOf(tpAmb));
        i.setTpEvento(ev.getTipoEvento().getCodEvento());
        i.setVerEvento("1.00");
        i.setDhEvento(formatarDataEventoCartaCorrecao(ev.getDataEvento(), empresa.getEmpresaDados().getFusoHorario()));
        i.setChNFe(e.getChave());
        i.setId("ID" + i.getTpEvento() + i.getChNFe() + ToolString.completaZeros(i.getNSeqEvento(), 2, true));
        i.setDetEvento(getDetEventoManisfesto(ev));
    }

    /**
     * The description comes from the manifest type. A justification is added only when the type
     * code equals the OPERACAO_NAO_REALIZADA code (case-insensitive); for other types xJust stays
     * unset.
     */
    private TEvento.InfEvento.DetEvento getDetEventoManisfesto(EvtNFeManifestoDest ev) throws NFeException {
        TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
        detEvento.setVersaoEvento("1.00");
        detEvento.setDescEvento(ev.getTipoEvento().getDescricao());
        if (ev.getTipoEvento().getCodEvento().equalsIgnoreCase(NFeConstTipoManifestoDestNFe.OPERACAO_NAO_REALIZADA.getCodigo())) {
            detEvento.setXJust(refinaXML(ev.getJustificativaEvento()));
        }
        return detEvento;
    }

    /**
     * The organ is fixed at 91 here, whatever codOrgaoRec holds; codOrgaoRec only reaches the
     * detail as the author organ. Both dhEvento and the detail's dhEmi use the invoice's emission
     * date and time, not the event date.
     */
    private void setDadosEpec(TEvento.InfEvento i, EventoNFe e, Empresa empresa, Short tpAmb, String codOrgaoRec, VersaoNFe versaoNFe) {
        EvtNFeEpec ev = (EvtNFeEpec) e;
        i.setChNFe(ev.getNotaFiscalPropria().getChaveNFE());
        i.setCOrgao("91");
        i.setNSeqEvento(refina(ev.getNumSeqEvento().toString()));
        i.setTpAmb(String.valueOf(tpAmb));
        i.setTpEvento(String.valueOf(110140));
        i.setVerEvento("1.00");
        i.setDhEvento(formatarData(ev.getNotaFiscalPropria().getDataEmissaoNota(), ev.getNotaFiscalPropria().getHoraEmissao(), empresa.getEmpresaDados().getFusoHorario()));
        i.setId("ID" + i.getTpEvento() + i.getChNFe() + ToolString.completaZeros(i.getNSeqEvento(), 2, true));
        i.setDetEvento(getDetEventoEpec(ev, codOrgaoRec, empresa, versaoNFe));

    }

    /**
     * Builds the EPEC detail from the invoice and its billing unit. The UF and state registration
     * come from the billing unit's person, while CPF/CNPJ and passport come from the client's
     * person. TUf.valueOf throws IllegalArgumentException if the state abbreviation is not a TUf
     * constant.
     */
    private TEvento.InfEvento.DetEvento getDetEventoEpec(EvtNFeEpec ev, String codOrgao, Empresa empresa, VersaoNFe versaoNFe) {
        TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
        detEvento.setVersaoEvento("1.00");
        detEvento.setDescEvento("EPEC");
        detEvento.setcOrgaoAutor(codOrgao);
        detEvento.setTpAutor("1");
        detEvento.setVerAplic(LocalProperties.getInstance().getCodigoVersaoFormatado());
        detEvento.setDhEmi(formatarData(ev.getNotaFiscalPropria().getDataEmissaoNota(), ev.getNotaFiscalPropria().getHoraEmissao(), empresa.getEmpresaDados().getFusoHorario()));
        detEvento.setTpNF("1");
        detEvento.setIE(refina(ev.getNotaFiscalPropria().getEmpresa().getPessoa().getComplemento().getInscEst()));
        UnidadeFatCliente unidFatCliente = ev.getNotaFiscalPropria().getUnidadeFatCliente();
        Endereco end = unidFatCliente.getPessoa().getEndereco();
        TEvento.InfEvento.DetEvento.Dest dest = new TEvento.InfEvento.DetEvento.Dest();
        dest.setUF(TUf.valueOf(unidFatCliente.getPessoa().getEndereco().getCidade().getUf().getSigla()));
        String cpfCnpj = refina(unidFatCliente.getCliente().getPessoa().getComplemento().getCnpj());
        // A cleaned document longer than 11 characters is sent as CNPJ and one of exactly 11 as
        // CPF; a shorter one sets neither.
        if (cpfCnpj.trim().length() > 11) {
            dest.setCNPJ(cpfCnpj);
        } else if (cpfCnpj.trim().length() == 11) {
            dest.setCPF(cpfCnpj);
        }
        // For an address whose state abbreviation is EX, the foreign id is the cleaned passport
        // when present, and an empty string otherwise.
        if (end.getCidade().getUf().getSigla().equals("EX")) {
            if ((unidFatCliente.getCliente().getPessoa().getComplemento().getPassaporte() != null) && (unidFatCliente.getCliente().getPessoa().getComplemento().getPassaporte().trim().length() > 0)) {
                dest.setIdestrangeiro(refina(unidFatCliente.getCliente().getPessoa().getComplemento().getPassaporte()));
            } else {
                dest.setIdestrangeiro("");
            }
        }
        // The recipient state registration is sent only when it is non-blank and is not ISENTO
        // (case-insensitive).
        if ((unidFatCliente.getPessoa().getComplemento().getInscEst() != null) && (unidFatCliente.getPessoa().getComplemento().getInscEst().trim().length() > 0) && (!unidFatCliente.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("ISENTO"))) {
            dest.setIe(refina(unidFatCliente.getPessoa().getComplemento().getInscEst()));
        }
        // Amounts are written with two decimals; a null value becomes 0.00.
        dest.setVICMS(formatarNumeros(ev.getNotaFiscalPropria().getValoresNfPropria().getValorIcms(), 2));
        dest.setVNF(formatarNumeros(ev.getNotaFiscalPropria().getValoresNfPropria().getValorTotal(), 2));
        dest.setVST(formatarNumeros(ev.getNotaFiscalPropria().getValoresNfPropria().getValorIcmsSt(), 2));

        detEvento.setDest(dest);
        return detEvento;
    }

    /**
     * Formats with a dot as decimal separator (English locale) and no grouping, because the
     * pattern has no comma. The fraction digits are fixed at decimalSize. Example: 1234.5 with
     * decimalSize 2 gives 1234.50, and null gives 0.00.
     */
    private String formatarNumeros(Double num, int decimalSize) {
        if (num == null) {
            num = 0.0;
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
     * Returns null when the date is missing. Otherwise it uses the same offset rules as
     * formatarDataEventoCartaCorrecao. The date comes from dataNota and the time from horaNota, so
     * the two values may come from separate fields.
     */
    private String formatarData(Date dataNota, Date horaNota, FusoHorario fusoHorario) {
        if (dataNota == null) {
            return null;
        }
        String data = DateUtil.dateToStr(dataNota, "yyyy-MM-dd");
        String hora = DateUtil.dateToStr(horaNota, "HH:mm:ss");

        String formatado = data + "T" + hora;
        if (fusoHorario == null) {
            if (!(TimeZone.getDefault().getID().equalsIgnoreCase("America/Manaus")) && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Rio_Branco"))
                    && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Eirunepe"))
                    && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Boa_Vista"))
                    && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Porto_Velho"))
                    && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Santarem"))
                    && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Cuiaba"))
                    && !(TimeZone.getDefault().getID().equalsIgnoreCase("America/Campo_Grande"))) {
                if (!(TimeZone.getDefault().getID().equalsIgnoreCase("America/Noronha"))) {
                    if (ContatoDateUtil.isHorarioVerao()) {
                        formatado += "-02:00";
                    } else {
                        formatado += "-03:00";
                    }
                } else {
                    if (ContatoDateUtil.isHorarioVerao()) {
                        formatado += "-01:00";
                    } else {
                        formatado += "-02:00";
                    }
                }
            } else {
                if (ContatoDateUtil.isHorarioVerao()) {
                    formatado += "-03:00";
                } else {
                    formatado += "-04:00";
                }
            }
        } else {
            formatado += fusoHorario.getCodigo();
        }
        return formatado;
    }

    /**
     * Prepares and saves the invoice lot XML through UtilSefazNFeLoteFatNFe_V400; nothing is
     * transmitted here. The URL is resolved with lot type 3, which takes the fixed-endpoint branch
     * of getURL. Caught exceptions are rewrapped as NFeException carrying only the original
     * message.
     */
    private void gerarXmlNotasEpec(LoteFaturamentoNFe loteFaturamento, NFeConstTipoAmbiente tpAmb, int uf, String versao, List<ConfConexaoNFeUF> confConexaoCTeUf, Short tipoUrl, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento, Usuario usuario, Grupo grupoUsuarios, OpcoesFinanceiras opcoesFinanceiras) throws NFeException {
        if (loteFaturamento != null) {
            try {
                // The lot is built as synchronous only when it holds exactly one invoice; with two
                // or more it is asynchronous.
                Boolean sincrono = loteFaturamento.getNotasFiscais().size() == 1 ? true : false;
                UtilSefazNFeLoteFatNFe_V400 u = new UtilSefazNFeLoteFatNFe_V400(tpAmb, versao, opcoesFaturamento, opcoesRelacionamento, usuario, grupoUsuarios, null, opcoesFinanceiras);
                TEnviNFe t = u.getRecepcaoLote(loteFaturamento, versao, tpAmb.shortValue(), sincrono);
                NFeRecepcao.EncapsuledMessageRec en = new NFeRecepcao().prepareMessage(
                        t, getURL(confConexaoCTeUf, tpAmb, loteFaturamento.getPeriodoEmissaoNfe().getTipoEmissaoNfe(), (short) 3, tipoUrl), uf);
                // Saves the generated lot XML together with the prepared message before any event
                // send, so the invoice XML exists when the EPEC events are transmitted.
                u.salvaGeraXMLLoteNFeAntesEnvio(loteFaturamento, en);
            } catch (NFeException | MalformedURLException | JAXBException | ExceptionService | NFeValidateException ex) {
                throw new NFeException(ex.getMessage());
            }
        }
    }
}
