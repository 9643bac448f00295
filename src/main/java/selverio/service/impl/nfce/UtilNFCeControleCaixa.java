/*
 * Reads the fiscal documents, payments, cash movements and pre-abastecimentos linked to an
 * NFCeControleCaixa, and builds the financial records that closing it produces. The find methods
 * run HQL or SQL on the session from CoreBdUtil and return rows as maps keyed by the select
 * aliases. Cancelled and inutilizada rows are padded with zero values so that every list carries
 * the same keys. gerarTitulosCartaoDebitoCreditoAndMovimentoFinanceiroDinheiro is the main entry:
 * it merges NFCe and NF-e payments into grouped rows, then turns each row into card titulos, cash,
 * cheque or PIX bank movements, a cheque bordero and gerencial launches. All results come back in
 * one HashMap keyed by name, and some builders also write the created movements back onto the
 * control object.
 */
package selverio.service.impl.nfce;

import com.touchcomp.basementor.constants.ConstantsTipoPreAbastecimento;
import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import com.touchcomp.basementor.constants.enums.transferenciacontavalor.EnumConstTransferenciaContaValoresSangriaSuprimentos;
import selverio.model.vo.BandeiraTEF;
import selverio.model.vo.BorderoChequeTerceirosMovBancario;
import selverio.model.vo.BorderoChequesTerceiros;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ChequeTerceiros;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.Empresa;
import selverio.model.vo.Feriado;
import selverio.model.vo.ItemModeloLancBancario;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.NFCeCaixa;
import selverio.model.vo.NFCeContCaixaTransfContaValor;
import selverio.model.vo.NFCeControleCaixa;
import selverio.model.vo.NFCeOpcoes;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.TipoBandeiraTEF;
import selverio.model.vo.TipoBandeiraTEFEmpresa;
import selverio.model.vo.Titulo;
import selverio.model.vo.TransferenciaContaValor;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementormessages.MessagesBaseMentor;
import com.touchcomp.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.borderochequesterceiros.ServiceBorderoChequesTerceirosImpl;
import com.touchcomp.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.touchcomp.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import contatocore.util.ContatoDateUtil;
import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.movimentofinanceiro.UtilityMovimentoFinanceiro;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private helper whose only field is the logger. Every query uses whatever session
 * CoreBdUtil.getInstance().getSession() returns at call time, so the results reflect that
 * session's state, including entities that are loaded but not yet flushed.
 */
class UtilNFCeControleCaixa {

    /**
     * The only logging call is in existeFeriado, where a failed holiday lookup is logged and then
     * treated as no holiday.
     */
    TLogger logger = TLogger.get(this.getClass());

    /**
     * Returns one row per active payment (payment status SIM) of each NFCe in the control whose
     * status is AUTORIZADA or AUTORIZADA_FORA_PRAZO, ordered by note number. An NFCe paid in three
     * ways gives three rows that share ID_NFCE, NR_COO and VALOR_TOTAL_BRUTO. VALOR is that
     * payment's valorLiquido, so summing VALOR gives net payments, while summing VALOR_TOTAL_BRUTO
     * counts the note total once per payment. CANCELADO and STATUS both carry nfce.status.
     */
    public List findNFCeAutorizadasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfce.identificador                         as ID_NFCE, "
                + "nfcePag.valorLiquido                                as VALOR, "
                + " nfcePag.valorTroco                                  as VALOR_TROCO, "
                + " nfcePag.meioPagamento.descricao                     as FORMA_PAGAMENTO, "
                + "nfce.numero                                         as NR_COO, "
                + "nfce.totalizadores.valorTotalNFe                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissao                                    as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + " nfcePag.tipoPagamentoNFe.codigo                     as TIPO_PAGAMENTO , "
                + "nfce.status                                         as STATUS, "
                + " nfcePag.permitirTEF                                 as PERMITIR_TEF, "
                + " band.descricao                                      as BANDEIRA_CARTAO "
                + " from NFCe nfce "
                + " inner join "
                + " nfce.pagamentos nfcePag"
                + " inner join nfcePag.nfce nfce "
                + " left join nfcePag.bandeiraTEF band "
                + " where nfce.nfCeControleCaixa = :nfceControleCaixa "
                + " and (nfce.status = :autorizada "
                + " or nfce.status = :autorizadaForaPrazo )"
                + " and nfcePag.status = :ativo order by nfce.numero";

        // The bandeira join is a left join, so cash, PIX and cheque payments still appear, with
        // BANDEIRA_CARTAO null.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        // setEntity binds the control as an entity, so the comparison is made on its identifier
        // and the control must already be persistent.
        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.getValue());

        // AliasToEntityMapResultTransformer turns each row into a Map keyed by the select aliases
        // (VALOR, NR_COO, STATUS...). Callers and the padding loops in the other finders depend on
        // these exact key names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * NF-e counterpart of the authorized NFCe query, built over NotaFiscalPropria and its
     * infPagamentoNfPropria. It differs in three ways: VALOR comes from the payment's valor
     * instead of valorLiquido, there is no ID_NFCE key, and the payments are not filtered by an
     * active status. Rows are ordered by numeroNota.
     */
    public List findNFeAutorizadasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfePag.valor                               as VALOR, "
                + " nfePag.valorTroco                                   as VALOR_TROCO, "
                + " nfePag.meioPagamento.descricao                      as FORMA_PAGAMENTO, "
                + "nfe.numeroNota                                      as NR_COO, "
                + "nfe.valoresNfPropria.valorTotal                     as VALOR_TOTAL_BRUTO, "
                + " nfe.dataEmissaoNota                                 as DATA_EMISSAO, "
                + " nfe.status                                          as CANCELADO, "
                + " nfePag.tipoPagamentoNFe.codigo                      as TIPO_PAGAMENTO , "
                + "nfe.status                                          as STATUS, "
                + "nfePag.permitirTEF                                  as PERMITIR_TEF, "
                + " band.descricao                                      as BANDEIRA_CARTAO "
                + " from NotaFiscalPropria nfe "
                + " inner join "
                + " nfe.infPagamentoNfPropria nfePag "
                + " left join nfePag.bandeiraTEF band "
                + " where nfe.nfceControleCaixa = :nfceControleCaixa "
                + " and (nfe.status = :autorizada "
                + " or nfe.status = :autorizadaForaPrazo ) order by nfe.numeroNota";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        return lista;

    }

    /**
     * Lists NFCe of the control that are cancelled, cancelled out of time, denegada or denegada by
     * SEFAZ. There is no payment join, so each note gives exactly one row regardless of how many
     * payments it had.
     */
    public List findNFCeCanceladasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfce.identificador                         as ID_NFCE, "
                + "nfce.numero                                         as NR_COO, "
                + "nfce.totalizadores.valorTotalNFe                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissao                                    as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + "nfce.status                                         as STATUS "
                + " from NFCe nfce "
                + " where nfce.nfCeControleCaixa = :nfceControleCaixa "
                + " and (nfce.status = :cancelada "
                + " or nfce.status = :canceladaForaPrazo "
                + " or nfce.status = :denegada "
                + "or nfce.status = :denegadaSefaz) order by nfce.numero";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
        q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        // Pads each row to the same shape as the authorized rows: VALOR and VALOR_TROCO become 0.0
        // and FORMA_PAGAMENTO becomes "Cancelado". VALOR_TOTAL_BRUTO keeps the note total.
        // TIPO_PAGAMENTO, PERMITIR_TEF and BANDEIRA_CARTAO stay absent, so a reader of those keys
        // gets null for these rows.
        for (HashMap h : lista) {
            h.put("VALOR", 0.0);
            h.put("VALOR_TROCO", 0.0);
            h.put("FORMA_PAGAMENTO", "Cancelado");
        }
        return lista;

    }

    /**
     * NF-e counterpart of the cancelled/denied query. It uses the same four statuses and the same
     * padding, has no ID_NFCE key and is ordered by numeroNota.
     */
    public List findNFeCanceladasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfce.numeroNota                            as NR_COO, "
                + "nfce.valoresNfPropria.valorTotal                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissaoNota                                as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + " nfce.status                                         as STATUS "
                + " from NotaFiscalPropria nfce "
                + " where nfce.nfceControleCaixa = :nfceControleCaixa "
                + " and (nfce.status = :cancelada "
                + " or nfce.status = :canceladaForaPrazo "
                + " or nfce.status = :denegada "
                + "or nfce.status = :denegadaSefaz) order by nfce.numeroNota";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
        q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        for (HashMap h : lista) {
            h.put("VALOR", 0.0);
            h.put("VALOR_TROCO", 0.0);
            h.put("FORMA_PAGAMENTO", "Cancelado");
        }
        return lista;

    }

    /**
     * Defines "rejeitadas" by exclusion: any NFCe of the control whose status is none of the seven
     * listed values. Pending, rejected and any other intermediate status therefore all land here.
     * Like the authorized query it yields one row per payment, but VALOR is the payment's valor
     * rather than valorLiquido and there is no payment-status filter. A note without payments is
     * dropped by the inner join.
     */
    public List findNFCeRejeitadasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfce.identificador                         as ID_NFCE, "
                + "nfcePag.valor                                       as VALOR, "
                + " nfcePag.valorTroco                                  as VALOR_TROCO, "
                + " nfcePag.meioPagamento.descricao                     as FORMA_PAGAMENTO, "
                + "nfce.numero                                         as NR_COO, "
                + "nfce.totalizadores.valorTotalNFe                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissao                                    as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + " nfcePag.tipoPagamentoNFe.codigo                     as TIPO_PAGAMENTO , "
                + "nfce.status                                         as STATUS, "
                + " nfcePag.permitirTEF                                 as PERMITIR_TEF, "
                + " band.descricao                                      as BANDEIRA_CARTAO "
                + " from NFCe nfce "
                + " inner join "
                + " nfce.pagamentos nfcePag"
                + " inner join nfcePag.nfce nfce "
                + " left join nfcePag.bandeiraTEF band "
                + " where nfce.nfCeControleCaixa = :nfceControleCaixa "
                + " and nfce.status <> :autorizada "
                + " and nfce.status <> :autorizadaForaPrazo "
                + " and nfce.status <> :cancelada "
                + " and nfce.status <> :canceladaForaPrazo "
                + " and nfce.status <> :denegada "
                + " and nfce.status <> :denegadaSefaz "
                + " and nfce.status <> :inutilizada "
                + " order by nfce.numero";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
        q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * NF-e counterpart of the rejected query. Only six statuses are excluded here, so INUTILIZADA
     * is not among them, unlike the NFCe variant. Rows come from infPagamentoNfPropria and are
     * ordered by numeroNota.
     */
    public List findNFeRejeitadasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfcePag.valor                              as VALOR, "
                + " nfcePag.valorTroco                                  as VALOR_TROCO, "
                + " nfcePag.meioPagamento.descricao                     as FORMA_PAGAMENTO, "
                + "nfce.numeroNota                                     as NR_COO, "
                + "nfce.valoresNfPropria.valorTotal                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissaoNota                               as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + " nfcePag.tipoPagamentoNFe.codigo                     as TIPO_PAGAMENTO , "
                + "nfce.status                                         as STATUS, "
                + "nfcePag.permitirTEF                                 as PERMITIR_TEF, "
                + " band.descricao                                      as BANDEIRA_CARTAO "
                + " from NotaFiscalPropria nfce "
                + " inner join "
                + " nfce.infPagamentoNfPropria nfcePag"
                + " left join nfcePag.bandeiraTEF band "
                + " where nfce.nfceControleCaixa = :nfceControleCaixa "
                + " and nfce.status <> :autorizada "
                + " and nfce.status <> :autorizadaForaPrazo "
                + " and nfce.status <> :cancelada "
                + " and nfce.status <> :canceladaForaPrazo "
                + " and nfce.status <> :denegada "
                + " and nfce.status <> :denegadaSefaz "
                + " order by nfce.numeroNota";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
        q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        return lista;

    }

    /**
     * Concatenates two lists for the control: NFCe whose linked inutilizacao is INUTILIZADA, then
     * model-65 inutilizacao records that have no note. Each part is sorted by its own number but
     * the combined list is not re-sorted. For example, notes 10 and 30 followed by a bare
     * inutilizacao of number 20 come back in the order 10, 30, 20.
     */
    public List findNFCeInutilizadasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        List<HashMap> lista
                = new ArrayList<HashMap>();

        lista.addAll(findInutilizacoesNFCeComNFCEByControleCaixa(nfceControleCaixa));
        lista.addAll(findInutilizacoesNFCeSemNFCEByControleCaixa(nfceControleCaixa));

        return lista;

    }

    /**
     * Selects notes through nfce.inutilizacaoNFe.status, so the note's own status does not matter.
     * The implicit path in the where clause acts as an inner join, which means notes without an
     * inutilizacao never match.
     */
    public List findInutilizacoesNFCeComNFCEByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfce.identificador                         as ID_NFCE, "
                + "nfce.numero                                         as NR_COO, "
                + "nfce.totalizadores.valorTotalNFe                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissao                                    as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + " nfce.status                                         as STATUS "
                + " from NFCe nfce "
                + " where nfce.nfCeControleCaixa = :nfceControleCaixa "
                + " and (nfce.inutilizacaoNFe.status = :inutilizada) order by nfce.numero";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        // Pads each row with zero VALOR and VALOR_TROCO and the label "Inutilizada", keeping the
        // note's real total and status.
        for (HashMap h : lista) {
            h.put("VALOR", 0.0);
            h.put("VALOR_TROCO", 0.0);
            h.put("FORMA_PAGAMENTO", "Inutilizada");
        }
        return lista;

    }

    /**
     * Covers inutilizacao records of model 65 that are attached to no note (i.nfce is null).
     * NR_COO is numeroInicial cast to long and DATA_EMISSAO is the record's periodo. Only the
     * first number of the range is read, so a range of several numbers yields a single row.
     */
    public List findInutilizacoesNFCeSemNFCEByControleCaixa(NFCeControleCaixa nfceControleCaixa) {

        String hql
                = "select i.identificador                         as ID_NFCE, "
                + "cast(i.numeroInicial as long)                    as NR_COO, "
                + "i.periodo                                        as DATA_EMISSAO"
                + "               "
                + " from InutilizacaoNumeracaoNFe i "
                + " where i.nfceControleCaixa = :nfceControleCaixa "
                + " and i.nfce is null and i.modeloDocFiscal.codigo = :modelo65 "
                + "and (i.status = :inutilizada) order by i.numeroInicial";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("modelo65", EnumConstantsModeloDocFiscal.NFCE_65.getCodigo());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        // A bare inutilizacao has no note total or status, so every key a note row would carry is
        // filled in. VALOR_TOTAL_BRUTO becomes 0.0, and STATUS and CANCELADO become the
        // INUTILIZADA code, so consumers that test STATUS treat it like the note-backed
        // inutilizadas.
        for (HashMap h : lista) {
            h.put("VALOR", 0.0);
            h.put("VALOR_TROCO", 0.0);
            h.put("VALOR_TOTAL_BRUTO", 0.0);
            h.put("FORMA_PAGAMENTO", "Inutilizada");
            h.put("STATUS", EnumConstNFeStatus.INUTILIZADA.getValue());
            h.put("CANCELADO", EnumConstNFeStatus.INUTILIZADA.getValue());
        }
        return lista;

    }

    /**
     * NF-e counterpart of the inutilizadas combination: notes with an INUTILIZADA inutilizacao
     * first, then bare model-55 records. As in the NFCe version, the two parts are simply
     * appended.
     */
    public List findNFeInutilizadasByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        List<HashMap> lista
                = new ArrayList<HashMap>();

        lista.addAll(findInutilizacoesNFCeComNFEByControleCaixa(nfceControleCaixa));
        lista.addAll(findInutilizacoesNFeSemNFCEByControleCaixa(nfceControleCaixa));

        return lista;

    }

    /**
     * NotaFiscalPropria rows whose linked inutilizacao has status INUTILIZADA, padded like the
     * NFCe ones, with no ID_NFCE key.
     */
    public List findInutilizacoesNFCeComNFEByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        String hql
                = "select nfce.numeroNota                            as NR_COO, "
                + "nfce.valoresNfPropria.valorTotal                    as VALOR_TOTAL_BRUTO, "
                + " nfce.dataEmissaoNota                                as DATA_EMISSAO, "
                + " nfce.status                                         as CANCELADO, "
                + " nfce.status                                         as STATUS "
                + " from NotaFiscalPropria nfce "
                + " where nfce.nfceControleCaixa = :nfceControleCaixa "
                + " and (nfce.inutilizacaoNFe.status = :inutilizada) order by nfce.numeroNota";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        for (HashMap h : lista) {
            h.put("VALOR", 0.0);
            h.put("VALOR_TROCO", 0.0);
            h.put("FORMA_PAGAMENTO", "Inutilizada");
        }
        return lista;

    }

    /**
     * Same query text as the model-65 version. The parameter is still named modelo65 but is bound
     * to the NFE_55 code, so this returns model-55 inutilizacoes without a note.
     */
    public List findInutilizacoesNFeSemNFCEByControleCaixa(NFCeControleCaixa nfceControleCaixa) {

        String hql
                = "select i.identificador                         as ID_NFCE, "
                + "cast(i.numeroInicial as long)                    as NR_COO, "
                + "i.periodo                                        as DATA_EMISSAO"
                + "               "
                + " from InutilizacaoNumeracaoNFe i "
                + " where i.nfceControleCaixa = :nfceControleCaixa "
                + " and i.nfce is null and i.modeloDocFiscal.codigo = :modelo65 "
                + "and (i.status = :inutilizada) order by i.numeroInicial";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("modelo65", EnumConstantsModeloDocFiscal.NFE_55.getCodigo());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        for (HashMap h : lista) {
            h.put("VALOR", 0.0);
            h.put("VALOR_TROCO", 0.0);
            h.put("VALOR_TOTAL_BRUTO", 0.0);
            h.put("FORMA_PAGAMENTO", "Inutilizada");
            h.put("STATUS", EnumConstNFeStatus.INUTILIZADA.getValue());
            h.put("CANCELADO", EnumConstNFeStatus.INUTILIZADA.getValue());
        }
        return lista;

    }

    /**
     * Native SQL, unlike the other finders, so the names are table and column names rather than
     * entity properties. The rows are the sangria and suprimento movements of the control, keyed
     * by the select aliases. "distinct" collapses fully identical rows, and there is no order by,
     * so the order is whatever the database returns. The control's identificador is passed to
     * setLong, which takes a primitive long, so a control without an identificador fails on
     * unboxing.
     */
    public List findSangriasSuprimentosByControleCaixa(NFCeControleCaixa nfceControleCaixa) {

        String sql = "select distinct nMov.data_Movimento AS DATA_MOVIMENTO, " +
                " nMov.tipo_Movimento          AS TIPO_MOVIMENTO, " +
                " nMov.valor                   AS VALOR, " +
                " nMov.id_nfce_movimento_caixa AS ID_MOVIMENTO_CAIXA," +
                " nMov.observacao              AS OBSERVACAO " +
                " from NFCe_Movimento_Caixa nMov " +
                " inner join nfce_controle_caixa cc on cc.id_nfce_controle_caixa = nMov.id_controle_caixa " +
                " where cc.id_nfce_controle_caixa = :idControleCaixa ";

        Query q = CoreBdUtil.getInstance().getSession().createSQLQuery(sql);

        q.setLong("idControleCaixa", nfceControleCaixa.getIdentificador());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();

    }

    /**
     * Picks pre-abastecimentos by tipo, a ConstantsTipoPreAbastecimento value. Dates filter only
     * when both are non-null. An unknown tipo returns an empty list, and a null tipo throws a
     * NullPointerException at the first equals. Only the AFERICAO branch uses the control
     * argument; every other branch searches all NFCePreAbastecimento rows. The other tipos decide
     * by the status of the NFCe items that reference the pre-abastecimento.
     */
    public List findPreAbastecimentoByControleCaixa(NFCeControleCaixa nfceControleCaixa, Date dataInicial, Date dataFinal, Short tipo) {
        String hql = "";
        boolean filtrarData = false;
        if (dataInicial != null && dataFinal != null) {
            filtrarData = true;
        }
        if (tipo.equals(ConstantsTipoPreAbastecimento.TODOS)) {
            hql = " from NFCePreAbastecimento p ";

            if (filtrarData) {
                // The cast drops the time of dataAbastecimento and setDate binds date-only values,
                // so both bounds are whole days. For example, a range from 01/03 to 01/03 matches
                // an abastecimento at 01/03 23:59.
                hql += " where cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }

            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.SEM_NOTAS)) {
            // SEM_NOTAS: pre-abastecimentos that no NFCeItem points to, whatever the item's note
            // status.
            hql = " from NFCePreAbastecimento p where not exists (select i.identificador from NFCeItem i where i.preAbastecimento.identificador = p.identificador)";
            if (filtrarData) {
                hql += " and cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }
            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_NAO_ENVIADAS)) {
            // NOTAS_NAO_ENVIADAS: at least one item whose NFCe has none of the six final statuses.
            // INUTILIZADA is not excluded here, so an inutilizada note also counts as not sent.
            hql = " from NFCePreAbastecimento p where exists (select i.identificador "
                    + "                     from NFCeItem i "
                    + "                     where i.preAbastecimento.identificador = p.identificador "
                    + "                    and i.nfce.status <> :autorizada "
                    + "                    and i.nfce.status <> :autorizadaForaPrazo "
                    + "                    and i.nfce.status <> :cancelada "
                    + "                    and i.nfce.status <> :canceladaForaPrazo "
                    + "                    and i.nfce.status <> :denegada "
                    + "                    and i.nfce.status <> :denegadaSefaz)";
            // The date clause is appended after the exists subquery has closed, so it filters p
            // rather than the items.
            if (filtrarData) {
                hql += " and cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }
            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            // Named parameters can be bound in any order. Every name in the text must be bound
            // before list() runs, and the date names exist only when filtrarData is true.
            q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
            q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
            q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
            q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
            q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
            q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_INUTILIZADAS)) {
            // NOTAS_INUTILIZADAS: decided by the status of the note's inutilizacao, not by the
            // note's own status.
            hql = " from NFCePreAbastecimento p where exists (select i.identificador "
                    + "                     from NFCeItem i "
                    + "                     where i.preAbastecimento.identificador = p.identificador "
                    + "                    and i.nfce.inutilizacaoNFe.status = :inutilizada)";
            if (filtrarData) {
                hql += " and cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }
            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_CANCELADAS)) {
            // NOTAS_CANCELADAS also includes denegada and denegada-by-SEFAZ notes.
            hql = " from NFCePreAbastecimento p where exists (select i.identificador "
                    + "                     from NFCeItem i "
                    + "                     where i.preAbastecimento.identificador = p.identificador"
                    + " and (i.nfce.status = :cancelada "
                    + " or i.nfce.status = :canceladaForaPrazo "
                    + " or i.nfce.status = :denegada "
                    + "or i.nfce.status = :denegadaSefaz))";
            if (filtrarData) {
                hql += " and cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }
            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
            q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
            q.setInteger("denegada", EnumConstNFeStatus.DENEGADA.getValue());
            q.setInteger("denegadaSefaz", EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValue());
            return q.list();
        } else if (tipo.equals(ConstantsTipoPreAbastecimento.NOTAS_ENVIADAS)) {
            // NOTAS_ENVIADAS: at least one item in an authorized note. Because every branch uses
            // exists, a pre-abastecimento with one authorized item and one rejected item appears
            // both here and under NOTAS_NAO_ENVIADAS.
            hql = " from NFCePreAbastecimento p where exists (select i.identificador "
                    + "                     from NFCeItem i "
                    + "                     where i.preAbastecimento.identificador = p.identificador "
                    + "                    and (i.nfce.status = :autorizada  "
                    + "                    or i.nfce.status = :autorizadaForaPrazo))";
            if (filtrarData) {
                hql += " and cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }
            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
            q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
            return q.list();

        } else if (tipo.equals(ConstantsTipoPreAbastecimento.AFERICAO)) {
            // AFERICAO: pre-abastecimentos with an aferição record on this control, matched by the
            // control's identificador.
            hql = " from NFCePreAbastecimento p where exists (select i.identificador "
                    + "                     from NFCeAfericaoPreAbastecimento i "
                    + "                     where i.preAbastecimento.identificador = p.identificador "
                    + "                    and i.nfCeControleCaixa.identificador = :idControleCaixa )";
            if (filtrarData) {
                hql += " and cast(p.dataAbastecimento as date) between :dataInicial and :dataFinal";
            }
            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
            if (filtrarData) {
                q.setDate("dataInicial", dataInicial);
                q.setDate("dataFinal", dataFinal);
            }
            q.setLong("idControleCaixa", nfceControleCaixa.getIdentificador());
            return q.list();

        } else {
            return new ArrayList();
        }

    }

    /**
     * Main closing routine. It loads the grouped payment rows of the control and runs up to five
     * steps for each row: card titulos, cheque movement and bordero, cash movement, PIX movement,
     * and gerencial launches for cash, PIX and cheque. After the loop it adds the non-grouped PIX
     * movements, the cash-difference movement and the transfers. Everything is returned in one
     * map. The difference movement is computed from valorDiferencaDinheiro together with
     * valorTolerancia. Exceptions from TEF type resolution, bordero validation, the difference
     * movement or the tolerance check abort the whole call, and in that case no map is returned.
     */
    public HashMap gerarTitulosCartaoDebitoCreditoAndMovimentoFinanceiroDinheiro(NFCeControleCaixa nfceControleCaixa, NFCeOpcoes opcoesNFCe, Double valorDiferencaCaixa, Double valorRemanescenteCaixa, Double valorSuprimento, Double valorSangria, Double valorDiferencaDinheiro, Double valorDinheiroInformado, OpcoesContabeis opcoesContabeis, OpcoesGerenciais opcoesGerenciais, Double valorTolerancia, Boolean somenteRecalculaDinheiro, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao, Short filtrarRefeicao, Short filtrarCombustivel) throws ExceptionService, ExceptionDatabase {
        // Possible keys: TITULOS, MOVIMENTO_BANCARIO (cash), MOVIMENTO_BANCARIO_CHEQUE,
        // BORDERO_CHEQUE_TERCEIROS, WARNING, MOVIMENTO_BANCARIO_PIX,
        // MOVIMENTO_BANCARIO_DIFERENCA_CAIXA, TRANSFERENCIA_CONTA_VALOR and LANC_GERENCIAIS. Keys
        // for steps that did not run are absent, so callers must expect null.
        HashMap movimentos = new HashMap();
        List pagamentos = getPagamentos(nfceControleCaixa, filtrarDebito, filtrarCredito, filtrarAlimentacao, filtrarRefeicao, filtrarCombustivel);
        List<Titulo> titulos = new ArrayList<Titulo>();
        // Records that PIX generation is on and at least one PIX row was seen. The non-grouped PIX
        // movements are then built once after the loop from their own query, not once per row.
        Boolean existePIX = false;
        for (Object o : pagamentos) {
            HashMap h = (HashMap) o;
            CondicoesPagamento condicoesPagamento = (CondicoesPagamento) h.get("CONDICOES_PAGAMENTO");
            Short numeroParcelas = (Short) h.get("NUMERO_PARCELAS");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            Empresa empresa = (Empresa) h.get("EMPRESA");
            Double valor = (Double) h.get("VALOR");
            String tipo = (String) h.get("TIPO");
            Short permitirTEF = (Short) h.get("PERMITIR_TEF");
            MeioPagamento meioPagamento = (MeioPagamento) h.get("MEIO_PAGAMENTO");
            BandeiraTEF bandeiraTEF = (BandeiraTEF) h.get("BANDEIRA_TEF");
            // A null flag counts as false. When the flag is true, only the card-titulo and cheque
            // steps are skipped; the cash movement, PIX and gerencial steps below still run for
            // every row.
            if (somenteRecalculaDinheiro == null || somenteRecalculaDinheiro == false) {
                // Card titulos are produced only when gerarTitulosDebitoCredito is SIM and
                // gerarTituloDebCreditoApuracao is null or NAO. Either condition failing creates
                // no titulo for any card row.
                if (opcoesNFCe.getGerarTitulosDebitoCredito() != null && opcoesNFCe.getGerarTitulosDebitoCredito().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
                    if (opcoesNFCe.getGerarTituloDebCreditoApuracao() == null || opcoesNFCe.getGerarTituloDebCreditoApuracao().shortValue() == EnumConstantsMentorSimNao.NAO.getValue()) {
                        // Debit and vale rows without TEF. permitirTEF is dereferenced only after
                        // the type test succeeds, so non-card rows may carry a null PERMITIR_TEF.
                        // When the condicao has exibirBandeiraCartao SIM, the creditor and rates
                        // come from the TipoBandeiraTEF resolved for the row's bandeira, and a row
                        // without a bandeira throws. Otherwise the meio's credenciadora and the
                        // condicao's rates are used.
                        if (getPagamentoDebitoAlimentacaoRefeicaoCombustivel(meioPagamento) && permitirTEF.equals(EnumConstantsMentorSimNao.NAO.getValue())) {
                            if (ToolMethods.isEquals(condicoesPagamento.getExibirBandeiraCartao(), EnumConstantsMentorSimNao.SIM.getValue())) {
                                TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, nfceControleCaixa.getNfceCaixa().getEmpresa());
                                gerarTitulosCartaoDebitoTEF(condicoesPagamento, dataEmissao, empresa, valor, nfceControleCaixa, titulos, tipoBandeira, meioPagamento, opcoesGerenciais);
                            } else {
                                gerarTitulosCartaoDebito(condicoesPagamento, dataEmissao, empresa, valor, nfceControleCaixa, titulos, meioPagamento, opcoesGerenciais);
                            }
                        } else if (getPagamentoDebitoAlimentacaoRefeicaoCombustivel(meioPagamento) && permitirTEF.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                            TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, nfceControleCaixa.getNfceCaixa().getEmpresa());
                            gerarTitulosCartaoDebitoTEF(condicoesPagamento, dataEmissao, empresa, valor, nfceControleCaixa, titulos, tipoBandeira, meioPagamento, opcoesGerenciais);
                        } else if (getPagamentoCredito(meioPagamento) && permitirTEF.equals(EnumConstantsMentorSimNao.NAO.getValue())) {
                            if (ToolMethods.isEquals(condicoesPagamento.getExibirBandeiraCartao(), EnumConstantsMentorSimNao.SIM.getValue())) {
                                TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, nfceControleCaixa.getNfceCaixa().getEmpresa());
                                gerarTitulosCartaoCreditoTEF(condicoesPagamento, numeroParcelas, dataEmissao, empresa, valor, nfceControleCaixa, titulos, tipoBandeira, meioPagamento, opcoesGerenciais);
                            } else {
                                gerarTitulosCartaoCredito(condicoesPagamento, numeroParcelas, dataEmissao, empresa, valor, nfceControleCaixa, titulos, meioPagamento, opcoesGerenciais);
                            }
                        } else if (getPagamentoCredito(meioPagamento) && permitirTEF.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                            TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, nfceControleCaixa.getNfceCaixa().getEmpresa());
                            gerarTitulosCartaoCreditoTEF(condicoesPagamento, numeroParcelas, dataEmissao, empresa, valor, nfceControleCaixa, titulos, tipoBandeira, meioPagamento, opcoesGerenciais);
                        }
                    }
                }
                // gerarMovBancarioCheque is unboxed directly with shortValue, so it must be set
                // whenever a row reaches this point with somenteRecalculaDinheiro false. The
                // cheque step runs only for payment type CHEQUE.
                if (opcoesNFCe.getGerarMovBancarioCheque().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()
                        && (meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo()))) {
                    // A missing origin or destination carteira stores a WARNING and skips both the
                    // cheque movement and the bordero. Later cheque rows add to the same movement.
                    StringBuilder warning = isValidAddChequeByCriacaoBordero(nfceControleCaixa);
                    if (ToolMethods.isStringBuilderWithData(warning)) {
                        movimentos.put("WARNING", warning.toString());
                    } else if (movimentos.get("MOVIMENTO_BANCARIO_CHEQUE") != null) {
                        MovimentoBancario mCheque = (MovimentoBancario) movimentos.get("MOVIMENTO_BANCARIO_CHEQUE");
                        // Later cheque rows only add to the movement already created. For example,
                        // rows of 100 and 50 on different days give one movement of 150, dated by
                        // the first row's dataEmissao.
                        mCheque.setValor(mCheque.getValor() + valor);
                    } else {
                        // The cheque movement builder also stores itself on the control through
                        // setMovimentoBancario, as the cash builder does, so the control keeps
                        // whichever of the two was created last.
                        movimentos.put("MOVIMENTO_BANCARIO_CHEQUE", gerarMovimentoBancanrioCheques(dataEmissao, empresa, valor, nfceControleCaixa));
                        // The bordero is built once, from every cheque of the controle, not only
                        // the cheques of this payment row.
                        movimentos.put("BORDERO_CHEQUE_TERCEIROS", gerarBorderoChequesTerceiros(gerarMovimentoBancanrioCheques(nfceControleCaixa), empresa, nfceControleCaixa,
                                opcoesContabeis));
                    }

                }
            }
            // Runs even when somenteRecalculaDinheiro is true, which is how a cash-only
            // recalculation rebuilds MOVIMENTO_BANCARIO. valorRemanescenteCaixa is subtracted only
            // when the movement is first created.
            if (ToolMethods.isEquals(opcoesNFCe.getGerarMovBancarioDinheiro(), EnumConstantsMentorSimNao.SIM.getValue())
                    && (meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo()))) {
                gerarMovimentoBancanrioDinheiro(dataEmissao, empresa, valor, nfceControleCaixa, movimentos, valorRemanescenteCaixa, valorDiferencaDinheiro, condicoesPagamento);

            }
            // Both PIX and PIX_ESTATICO payment types count as PIX. existePIX is set even in
            // grouped mode, but the after-loop check also requires agruparMovimentoPix to be NAO.
            if (ToolMethods.isEquals(opcoesNFCe.getGerarMovimentoBancarioPix(), EnumConstantsMentorSimNao.SIM.getValue())
                    && (ToolMethods.isEquals(meioPagamento.getTipoPagamentoNFe().getCodigo(), EnumConstNFeTipoPagNFe.PIX.getCodigo())
                    || ToolMethods.isEquals(meioPagamento.getTipoPagamentoNFe().getCodigo(), EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo()))
            ) {
                existePIX = true;
                // In grouped mode, each grouped payment row gives its own movement. Two PIX rows
                // of the same day with different meios therefore still produce two movements.
                if (ToolMethods.isEquals(opcoesNFCe.getAgruparMovimentoPix(), EnumConstantsMentorSimNao.SIM.getValue())) {
                    gerarMovimentoBancarioPixAgrupado(dataEmissao, empresa, valor, condicoesPagamento, nfceControleCaixa, movimentos);
                }
            }

            // Gerencial launches for cash, PIX and cheque do not depend on the NFCe movement
            // options; only opcoesGerenciais decides inside the called method. The split uses this
            // row's VALOR.
            if (meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo())
            || meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.PIX.getCodigo())
            || meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo())
            || meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CHEQUE.getCodigo())
            ){
                gerarLancGerenciaisDinheiroPixCheque(valor, opcoesGerenciais, condicoesPagamento, meioPagamento, nfceControleCaixa);
            }


        }
        // Non-grouped mode re-queries each PIX payment one by one. When agruparMovimentoPix is
        // null, neither the grouped nor the non-grouped branch runs, and no PIX movement is
        // produced.
        if (existePIX
                &&
                (ToolMethods.isEquals(opcoesNFCe.getGerarMovimentoBancarioPix(), EnumConstantsMentorSimNao.SIM.getValue())
                        && ToolMethods.isEquals(opcoesNFCe.getAgruparMovimentoPix(), EnumConstantsMentorSimNao.NAO.getValue())))
        {
            getPagamentosAndMovimentosPixNaoAgrupados(nfceControleCaixa, movimentos);
        }


        // TITULOS is always present, and is an empty list when no card titulo was made.
        movimentos.put("TITULOS", titulos);
        // Holds null unless gerarMovBancarioDiferencaCaixa is SIM and the difference is not zero.
        // A present movement has already passed the tolerance check.
        movimentos.put("MOVIMENTO_BANCARIO_DIFERENCA_CAIXA", getMovimentoBancarioDiferencaCaixa(nfceControleCaixa, opcoesNFCe, valorDiferencaDinheiro, valorTolerancia));
        movimentos.put("TRANSFERENCIA_CONTA_VALOR", gerarTransferenciaContaValor(nfceControleCaixa, opcoesNFCe, valorDinheiroInformado, valorSangria, valorSuprimento));
        // Puts the control's own lancamentosGerenciais collection as it stands after all the
        // gerencial steps above have run.
        movimentos.put("LANC_GERENCIAIS", nfceControleCaixa.getLancamentosGerenciais());
        return movimentos;
    }

    /**
     * The NFCe rows come first and the NF-e rows are merged into that same list, so a matching
     * NF-e row adds to an NFCe row instead of creating a new one.
     */
    private List getPagamentos(NFCeControleCaixa nfceControleCaixa, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao, Short filtrarRefeicao, Short filtrarCombustivel) throws ExceptionDatabase {
        List<HashMap> pagamentos = getPagamentosNFCe(nfceControleCaixa, filtrarDebito, filtrarCredito, filtrarAlimentacao, filtrarRefeicao, filtrarCombustivel);
        pagamentos = getPagamentosNFe(nfceControleCaixa, pagamentos, filtrarDebito, filtrarCredito, filtrarAlimentacao, filtrarRefeicao, filtrarCombustivel);
        return pagamentos;
    }

    /**
     * Sums valorLiquido of the active payments per distinct combination of the group-by columns.
     * For example, two debit payments of 30 and 20 on the same emission date, with the same meio,
     * condicao, parcelas, TEF flag and bandeira, give one row with VALOR 50. Only cancelled,
     * cancelled-out-of-time and inutilizada notes are excluded, so payments of notes with any
     * other status are included.
     */
    private List getPagamentosNFCe(NFCeControleCaixa nfceControleCaixa, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao, Short filtrarRefeicao, Short filtrarCombustivel) throws ExceptionDatabase {
        String hql
                = "select sum(p.valorLiquido)        AS VALOR, "
                + "p.condicoesPagamento.identificador  AS ID_CONDICOES_PAGAMENTO, "
                + "p.numeroParcelas                    AS NUMERO_PARCELAS, "
                + "nfce.dataEmissao                    AS DATA_EMISSAO, "
                + "nfce.empresa.identificador          AS ID_EMPRESA, "
                + " p.tipoPagamentoNFe.codigo           AS TIPO, "
                + " p.meioPagamento.identificador       AS ID_MEIO_PAGAMENTO, "
                + " p.permitirTEF                       AS PERMITIR_TEF, "
                + " b.identificador                     AS ID_BANDEIRA_TEF "
                + " from NFCePagamento p "
                + " inner join p.nfce nfce "
                + " inner join nfce.nfCeControleCaixa cf"
                + " left "
                + " join p.bandeiraTEF b"
                + " where cf = :nfceControleCaixa "
                + " and nfce.status  <> :cancelada "
                + " and nfce.status  <> :canceladaForaPrazo "
                + " and nfce.status  <> :inutilizada "
                + " and ( "
                + "  p.tipoPagamentoNFe.codigo = :debito "
                + "       or p.tipoPagamentoNFe.codigo = :credito "
                + "      or p.tipoPagamentoNFe.codigo = :alimentacao "
                + "      or p.tipoPagamentoNFe.codigo = :refeicao "
                + "      or p.tipoPagamentoNFe.codigo = :combustivel "
                + "      or p.tipoPagamentoNFe.codigo = :dinheiro "
                + "     or p.tipoPagamentoNFe.codigo = :pix "
                + "     or p.tipoPagamentoNFe.codigo = :pixEstatico "
                + "     or p.tipoPagamentoNFe.codigo = :cheque) and p.status = :ativo "
                + " group by "
                + " p.numeroParcelas, "
                + " p.condicoesPagamento.identificador,"
                + "nfce.dataEmissao, "
                + " nfce.empresa.identificador, "
                + " p.tipoPagamentoNFe.codigo, "
                + " p.meioPagamento.identificador ,"
                + " p.permitirTEF, b.identificador ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("debito", EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo());
        q.setString("credito", EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
        q.setString("alimentacao", EnumConstNFeTipoPagNFe.VALE_ALIMENTACAO.getCodigo());
        q.setString("refeicao", EnumConstNFeTipoPagNFe.VALE_REFEICAO.getCodigo());
        q.setString("combustivel", EnumConstNFeTipoPagNFe.VALE_COMBUSTIVEL.getCodigo());
        q.setString("dinheiro", EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo());
        q.setString("cheque", EnumConstNFeTipoPagNFe.CHEQUE.getCodigo());
        q.setString("pix", EnumConstNFeTipoPagNFe.PIX.getCodigo());
        q.setString("pixEstatico", EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo());
        // The active payment flag is bound as the literal 1 here, rather than through
        // EnumConstantsMentorSimNao.
        q.setShort("ativo", (short) 1);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        // Replaces the selected ids with loaded entities under EMPRESA, MEIO_PAGAMENTO and
        // CONDICOES_PAGAMENTO, which the main loop casts directly. BANDEIRA_TEF is put only when
        // the id is present, so h.get returns null otherwise, and getPessoaFromBandeiraTEF rejects
        // that null.
        for (HashMap h : lista) {
            CondicoesPagamento cp = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().
                    findByPrimaryKey((Long) h.get("ID_CONDICOES_PAGAMENTO"));
            Empresa empresa = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().
                    findByPrimaryKey((Long) h.get("ID_EMPRESA"));
            MeioPagamento meioPagamento = (MeioPagamento) CoreDAOFactory.getInstance().getDAOMeioPagamento().findByPrimaryKey((Long) h.get("ID_MEIO_PAGAMENTO"));
            if (h.get("ID_BANDEIRA_TEF") != null) {
                h.put("BANDEIRA_TEF", CoreDAOFactory.getInstance().getDAOBandeiraTEF().findByPrimaryKey((Long) h.get("ID_BANDEIRA_TEF")));
            }
            h.put("EMPRESA", empresa);
            h.put("MEIO_PAGAMENTO", meioPagamento);
            h.put("CONDICOES_PAGAMENTO", cp);
        }
        return lista;
    }

    /**
     * NF-e payments grouped the same way, but summing p.valor with no payment-status filter. Each
     * NF-e row is then merged into the existing list or appended to it.
     */
    private List getPagamentosNFe(NFCeControleCaixa nfceControleCaixa, List<HashMap> pagamentos, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao, Short filtrarRefeicao, Short filtrarCombustivel) throws ExceptionDatabase {
        String hql
                = "select sum(p.valor)               AS VALOR, "
                + "p.numeroParcelas                    AS NUMERO_PARCELAS, "
                + "p.condicoesPagamento.identificador  AS ID_CONDICOES_PAGAMENTO, "
                + "nfce.dataEmissaoNota                AS DATA_EMISSAO, "
                + "nfce.empresa.identificador          AS ID_EMPRESA, "
                + " p.tipoPagamentoNFe.codigo           AS TIPO, "
                + " p.meioPagamento.identificador       AS ID_MEIO_PAGAMENTO, "
                + " p.permitirTEF                       AS PERMITIR_TEF, "
                + " b.identificador                     AS ID_BANDEIRA_TEF "
                + " from InfPagamentoNfPropria p "
                + " inner join p.notaFiscalPropria nfce "
                + " inner join nfce.naturezaOperacao nat "
                + " inner join nfce.nfceControleCaixa cf"
                + " left "
                + " join p.bandeiraTEF b"
                + " where cf = :nfceControleCaixa "
                + " and nfce.status  <> :cancelada "
                + " and nfce.status  <> :canceladaForaPrazo "
                + " and nfce.status  <> :inutilizada "
                + " and ( "
                + "  p.tipoPagamentoNFe.codigo = :debito "
                + "       or p.tipoPagamentoNFe.codigo = :credito "
                + "      or p.tipoPagamentoNFe.codigo = :alimentacao "
                + "      or p.tipoPagamentoNFe.codigo = :refeicao "
                + "      or p.tipoPagamentoNFe.codigo = :combustivel "
                + "      or p.tipoPagamentoNFe.codigo = :dinheiro "
                + "     or p.tipoPagamentoNFe.codigo = :pix "
                + "     or p.tipoPagamentoNFe.codigo = :pixEstatico "
                + "     or p.tipoPagamentoNFe.codigo = :cheque) "
                + " group by "
                + " p.numeroParcelas, p.condicoesPagamento.identificador, "
                + " nfce.dataEmissaoNota, "
                + " nfce.empresa.identificador, "
                + " p.tipoPagamentoNFe.codigo, "
                + " p.meioPagamento.identificador ,"
                + " p.permitirTEF, b.identificador ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("debito", EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo());
        q.setString("credito", EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
        q.setString("alimentacao", EnumConstNFeTipoPagNFe.VALE_ALIMENTACAO.getCodigo());
        q.setString("refeicao", EnumConstNFeTipoPagNFe.VALE_REFEICAO.getCodigo());
        q.setString("combustivel", EnumConstNFeTipoPagNFe.VALE_COMBUSTIVEL.getCodigo());
        q.setString("dinheiro", EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo());
        q.setString("cheque", EnumConstNFeTipoPagNFe.CHEQUE.getCodigo());
        q.setString("pix", EnumConstNFeTipoPagNFe.PIX.getCodigo());
        q.setString("pixEstatico", EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        for (HashMap h : lista) {
            Short numeroParcelas = (Short) h.get("NUMERO_PARCELAS");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");
            String codigo = (String) h.get("TIPO");
            Long idMeioPagamento = (Long) h.get("ID_MEIO_PAGAMENTO");
            Short permitirTEF = (Short) h.get("PERMITIR_TEF");
            Double valor = (Double) h.get("VALOR");
            Long idCondicoesPagamento = (Long) h.get("ID_CONDICOES_PAGAMENTO");
            Long idBandeiraTEF = (Long) h.get("ID_BANDEIRA_TEF");
            Boolean achou = false;
            for (HashMap pag : pagamentos) {
                Short numeroParcelasPag = (Short) pag.get("NUMERO_PARCELAS");
                Date dataEmissaoPag = (Date) pag.get("DATA_EMISSAO");
                Long idEmpresaPag = (Long) pag.get("ID_EMPRESA");
                String codigoPag = (String) pag.get("TIPO");
                Long idMeioPagamentoPag = (Long) pag.get("ID_MEIO_PAGAMENTO");
                Short permitirTEFPag = (Short) pag.get("PERMITIR_TEF");
                Double valorPag = (Double) pag.get("VALOR");
                Long idCondicoesPagamentoPag = (Long) pag.get("ID_CONDICOES_PAGAMENTO");
                Long idBandeiraTEFPag = (Long) pag.get("ID_BANDEIRA_TEF");

                // A match needs equal parcelas, empresa, payment type, meio, condicao and TEF
                // flag, and a bandeira id that is either null on both rows or equal on both. The
                // NF-e emission date must equal ToolDate.dataSemHora of the existing row's date.
                // For example, an NF-e of 50 matching an NFCe row of 120 turns that row into 170.
                if (numeroParcelas.equals(numeroParcelasPag)
                        && dataEmissao.equals(ToolDate.dataSemHora(dataEmissaoPag))
                        && idEmpresa.equals(idEmpresaPag)
                        && codigo.equals(codigoPag)
                        && idMeioPagamento.equals(idMeioPagamentoPag)
                        && idCondicoesPagamento.equals(idCondicoesPagamentoPag)
                        && permitirTEF.equals(permitirTEFPag)
                        && ((idBandeiraTEF == null && idBandeiraTEFPag == null)
                                ||
                                (idBandeiraTEF != null && idBandeiraTEFPag!= null  && idBandeiraTEF.equals(idBandeiraTEFPag)))

                ) {
                    // Only the first matching row is increased, because the loop breaks right
                    // after it.
                    pag.put("VALOR", valor + valorPag);
                    achou = true;
                    break;
                }
            }
            // Unmatched rows get the same entity keys as NFCe rows and are appended, so later NF-e
            // rows in this loop can match them.
            if (!achou) {
                CondicoesPagamento cp = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().
                        findByPrimaryKey((Long) h.get("ID_CONDICOES_PAGAMENTO"));
                Empresa empresa = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().
                        findByPrimaryKey((Long) h.get("ID_EMPRESA"));
                MeioPagamento meioPagamento = (MeioPagamento) CoreDAOFactory.getInstance().getDAOMeioPagamento().findByPrimaryKey((Long) h.get("ID_MEIO_PAGAMENTO"));
                if (h.get("ID_BANDEIRA_TEF") != null) {
                    h.put("BANDEIRA_TEF", CoreDAOFactory.getInstance().getDAOBandeiraTEF().findByPrimaryKey((Long) h.get("ID_BANDEIRA_TEF")));
                }
                h.put("EMPRESA", empresa);
                h.put("MEIO_PAGAMENTO", meioPagamento);
                h.put("CONDICOES_PAGAMENTO", cp);

                pagamentos.add(h);
            }
        }
        return pagamentos;
    }

    /**
     * Loads the company's OpcoesFinanceiras and asks HelperOpcoesFinanceiras for the carteira
     * configured for the given pagRec. Each call queries the options again.
     */
    private CarteiraCobranca getCarteiraCobranca(Empresa empresa, Short pagRec) throws ExceptionService {
        return Context.get(HelperOpcoesFinanceiras.class).
                build(getOpcoesFinanceiras(empresa)).getCarteiraCobranca(pagRec);
    }

    /**
     * Builds one receivable titulo (pagRec 1, provisao 1) for a non-TEF debit or vale row, owed by
     * the meio's credenciadora. The fee is valor × taxaCartao / 100 rounded to 2 places; for
     * example, 200 at 2.5% gives 5.00. The due date is dataEmissao plus the condicao's
     * diasDeslocamento, moved past weekend days and a holiday. getOpcoesFinanceiras runs a query
     * on each call, and this method calls it three times.
     */
    private void gerarTitulosCartaoDebito(CondicoesPagamento cp, Date dataEmissao, Empresa empresa, Double valor, NFCeControleCaixa nfceControleCaixa, List<Titulo> titulos, MeioPagamento meioPagamento, OpcoesGerenciais op) throws ExceptionService, ExceptionDatabase {
        Titulo titulo = new Titulo();
        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(new Date());
        titulo.setProvisao((short) 1);
        titulo.setNaoCompoeFluxo((short) 0);
        titulo.setPagRec((short) 1);
        titulo.setPessoa(meioPagamento.getCredenciadoraCreditoDebito());
        titulo.setClassificacaoPessoa(getOpcoesFinanceiras(empresa).getClassificacaoClientes());
        // The destination carteira is set only when the credenciadora and its financial data both
        // exist. The pessoa itself may be null, and in that case the observation ends with a fixed
        // text instead of a name.
        if ((meioPagamento.getCredenciadoraCreditoDebito() != null) && (meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros() != null)) {
            titulo.setCartCobrancaDestino(meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros().getCarteiraCobranca());

        }
        titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec()));
        titulo.setDataEmissao(dataEmissao);
        titulo.setDataCompetencia(dataEmissao);
        titulo.setDataEntradaSaida(dataEmissao);
        titulo.setPlanoConta(meioPagamento.getPlanoContaCredenciadoraCreditoDebito());
        titulo.setObservacao("Controle Caixa " + nfceControleCaixa.getIdentificador() + ". " + " Debito: " + cp.getNome() + ". Pessoa: " + (meioPagamento.getCredenciadoraCreditoDebito() != null ? meioPagamento.getCredenciadoraCreditoDebito().getNome() : "N\u00ef\u00bf\u00bdo informada no meio de pagamento."));
        titulo.setValor(valor);
        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(titulo.getValor().doubleValue() * (cp.getTaxaCartao() / 100.0), 2));
        titulo.setDataVencimento(getDataVencimentoTituloDebito(dataEmissao, cp.getDiasDeslocamento(), empresa));
        titulo.setDataVencimentoBase(titulo.getDataVencimento());
        titulo.setNfCeControleCaixa(nfceControleCaixa);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());

        titulo.setMeioPagamento(meioPagamento);

        // Must run after setValor, because the daily interest is derived from the titulo's value.
        setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
        // Also needs the final value, since the gerencial launches split titulo.getValor() across
        // the plans.
        gerarLancGerenciaisDebitoCredito(titulo, op, cp, meioPagamento, nfceControleCaixa);
        titulos.add(titulo);

    }

    private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionService {
        return (OpcoesFinanceiras) loadUniqueEntity(CoreDAOFactory.getInstance().getOpcoesFinanceirasDAO(), empresa);
    }

    /**
     * Fetches the single row of the given DAO whose "empresa" property equals the company; the
     * caller casts the result to the entity it expects.
     */
    private Object loadUniqueEntity(CoreBaseDAO entityDAO, Empresa empresa) throws ExceptionService {
        return CoreService.simpleFindByCriteriaUniqueResult(entityDAO, "empresa", empresa, 0);
    }

    /**
     * Splits a non-TEF credit row into numeroParcelas receivable titulos, numbered 1 to n. Nothing
     * is created when numeroParcelas is zero or negative, and a null count throws on unboxing. For
     * example, with 100 in 3 parcelas, if the rounded share is 33.33, parcelas 1 and 2 get 33.33
     * and parcela 3 gets 100 − 66.66 = 34.34? No: 33.34, so the titulos always add back up to the
     * original value.
     */
    private void gerarTitulosCartaoCredito(CondicoesPagamento cp, Short numeroParcelas, Date dataEmissao, Empresa empresa, Double valor, NFCeControleCaixa nfceControleCaixa, List<Titulo> titulos, MeioPagamento meioPagamento, OpcoesGerenciais op) throws ExceptionService, ExceptionDatabase {
        if (numeroParcelas.shortValue() > 0) {
            Double vlrTotalAcu = 0.0D;
            Double vrDesp = 0.0D;
            // deducaoTaxa 0 charges the whole fee on parcela 1; any other value spreads it evenly.
            // For example, 100 at 3% gives 3.00 on parcela 1 in the first case, and 1.00 on each
            // of three parcelas in the second.
            if (cp.getDeducaoTaxa().shortValue() == 0) {
                vrDesp = Double.valueOf(valor.doubleValue() * (cp.getTaxaCartao().doubleValue() / 100.0D));
            } else {
                vrDesp = Double.valueOf(valor.doubleValue() * (cp.getTaxaCartao().doubleValue() / 100.0D) / numeroParcelas.shortValue());
            }
            Double valorTitulo = Double.valueOf(valor.doubleValue() / numeroParcelas.shortValue());
            for (int i = 1; i <= numeroParcelas.intValue(); i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(empresa);
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(meioPagamento.getCredenciadoraCreditoDebito());
                titulo.setClassificacaoPessoa(getOpcoesFinanceiras(empresa).getClassificacaoClientes());
                if ((meioPagamento.getCredenciadoraCreditoDebito() != null) && (meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros() != null)) {
                    titulo.setCartCobrancaDestino(meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                titulo.setPlanoConta(meioPagamento.getPlanoContaCredenciadoraCreditoDebito());
                titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec()));
                titulo.setDataEmissao(dataEmissao);
                titulo.setDataCompetencia(dataEmissao);
                titulo.setDataEntradaSaida(dataEmissao);
                titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
                // The parcela index i drives the due date, either as months after a fixed day or
                // as multiples of diaVariavel days.
                titulo.setDataVencimento(getDataVencimentoTituloCredito(dataEmissao, cp.getDataFixa(), cp.getDiaFixo(), cp.getDiaVariavel(), cp.getExcluirDiasNaoUteis(), empresa, i));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                titulo.setNfCeControleCaixa(nfceControleCaixa);
                if (cp.getDeducaoTaxa().shortValue() == 0) {
                    if (i == 1) {
                        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {
                    titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                }

                // The last parcela absorbs the rounding remainder: the original value minus what
                // the earlier parcelas already took.
                if (i == numeroParcelas.shortValue()) {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf(valor.doubleValue() - vlrTotalAcu.doubleValue()), 2, 5));
                } else {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                }
                // Accumulates the rounded values actually assigned, which is what the last parcela
                // subtracts.
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                titulo.setObservacao("Controle Caixa: " + nfceControleCaixa.getIdentificador() + ". Credito: " + cp.getNome() + ". Parcela:" + titulo.getNumParcTituloEstnota() + "/" + numeroParcelas.toString() + ". Meio de Pagamento: " + meioPagamento);

                titulo.setMeioPagamento(meioPagamento);

                setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
                gerarLancGerenciaisDebitoCredito(titulo, op, cp, meioPagamento, nfceControleCaixa);
                titulos.add(titulo);
            }
        }
    }

    /**
     * The first cash row creates the movement as valor − valorRemanescenteCaixa; each later row
     * adds its full value. For example, rows of 500 and 300 with 100 remaining give 400 and then
     * 700. The movement is a credit (debCred 1) on the caixa's conta valor, flagged not to be
     * posted to accounting, and its compensation date is moved past non-working days when the
     * condicao asks for it.
     */
    private void gerarMovimentoBancanrioDinheiro(Date dataEmissao, Empresa empresa, Double valor, NFCeControleCaixa nfceControleCaixa, HashMap movimentos, Double valorRemanescenteCaixa, Double valorDiferencaDinheiro, CondicoesPagamento condPagamento) {
        MovimentoBancario m = null;
        if (movimentos.get("MOVIMENTO_BANCARIO") != null) {
            m = (MovimentoBancario) movimentos.get("MOVIMENTO_BANCARIO");
            m.setValor(m.getValor() + valor);
        } else {
            m = new MovimentoBancario();
            m.setDataCadastro(new Date());
            m.setDataLancamento(ContatoDateUtil.toTimestamp(dataEmissao));
            // Only the first row's condicao and date decide the compensation date of the shared
            // movement.
            m.setDataCompensacao(getDataMovimentoEmFimDeSemanaOrFeriado(condPagamento, ContatoDateUtil.toTimestamp(dataEmissao), empresa));
            m.setEmpresa(empresa);
            m.setDebCred((short) 1);
            m.setContaValor(nfceControleCaixa.getNfceCaixa().getContaValorCaixa());
            m.setHistorico("Movimento Financeiro gerado pelo Controle de Caixa Fiscal: " + nfceControleCaixa.getIdentificador() + " com venda em dinheiro do dia " + DateUtil.dateToStr(dataEmissao));
            m.setValor(valor - valorRemanescenteCaixa);
            m.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            // Stored on the control as well as in the map, replacing any earlier movement held
            // there.
            nfceControleCaixa.setMovimentoBancario(m);
            movimentos.put("MOVIMENTO_BANCARIO", m);
        }
    }

    /**
     * Despite its name, this overload only returns the cheques of the control's authorized notes,
     * for the bordero.
     */
    private List<ChequeTerceiros> gerarMovimentoBancanrioCheques(NFCeControleCaixa nfceControleCaixa) {

        return getChequesByControleCaixa(nfceControleCaixa);
    }


    /**
     * Resolves the TipoBandeiraTEF for a bandeira and company. A null bandeira throws the
     * E.ERP.1790.001 message. With one type, it is returned only if one of its empresas equals the
     * company. With several types, a type matching the parcel count (creditoParcelado SIM for more
     * than 1 parcela, NAO for exactly 1) and linked to the company wins; otherwise the first type
     * linked to the company is used. Anything else throws ExceptionService. For example, with 3
     * parcelas and types A (NAO) and B (SIM) both linked, B is chosen.
     */
    private TipoBandeiraTEF getPessoaFromBandeiraTEF(BandeiraTEF bandeiraTEF, Short numeroParcelas, Empresa empresa) throws ExceptionService {
        if (bandeiraTEF == null) {
            throw new ExceptionService(MessagesBaseMentor.getErrorMsg("E.ERP.1790.001"));
        }
        String query = " from TipoBandeiraTEF t  " +
                " where t.bandeiraTEF = :bandeiraTEF";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setEntity("bandeiraTEF", bandeiraTEF);

        List<TipoBandeiraTEF> tipoBandeira = q.list();

        if (tipoBandeira != null && tipoBandeira.size() == 1) {
            TipoBandeiraTEF t = tipoBandeira.get(0);
            for (TipoBandeiraTEFEmpresa emp : t.getEmpresas()) {
                if (emp.getEmpresa().equals(empresa)) {
                    return t;
                }
            }
            throw new ExceptionService("Nenhuma empresa encontrada para transacoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao() +
                    ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
        } else if (tipoBandeira != null && tipoBandeira.size() > 1) {

            for (TipoBandeiraTEF t : tipoBandeira) {
                Short creditoParcelado = t.getCreditoParcelado();
                // creditoParcelado is compared by calling equals on it, so each type needs a
                // non-null value. A count of 0 matches neither rule and falls through to the
                // company-only search below.
                if (creditoParcelado.equals(EnumConstantsMentorSimNao.SIM.getValue()) && numeroParcelas.shortValue() > 1) {
                    for (TipoBandeiraTEFEmpresa emp : t.getEmpresas()) {
                        if (emp.getEmpresa().equals(empresa)) {
                            return t;
                        }
                    }
                } else if (creditoParcelado.equals(EnumConstantsMentorSimNao.NAO.getValue()) && numeroParcelas.shortValue() == 1) {
                    for (TipoBandeiraTEFEmpresa emp : t.getEmpresas()) {
                        if (emp.getEmpresa().equals(empresa)) {
                            return t;
                        }
                    }

                }

            }
            // Fallback in query order: the first type linked to the company, ignoring the parcel
            // rule.
            for (TipoBandeiraTEF tipoBandeiraTEF : tipoBandeira) {
                for (TipoBandeiraTEFEmpresa emp : tipoBandeiraTEF.getEmpresas()) {
                    if (emp.getEmpresa().equals(empresa)) {
                        return tipoBandeiraTEF;
                    }
                }
            }

            if (tipoBandeira.size() > 1) {
                throw new ExceptionService("Nenhuma empresa encontrada para transacoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao() +
                        ".  Verifique seu cadastro de Tipos de Pagamento NFE ");

            } else {
                throw new ExceptionService("Nenhuma pessoa encontrada para transacoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao() +
                        ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
            }

        } else {
            throw new ExceptionService("Nenhuma pessoa encontrada para transacoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao() +
                    ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
        }
    }


    /**
     * The cheque movement is a credit on the caixa's conta valor. Its compensation date is the
     * emission date, with no business-day shift, and it is flagged not to be posted to accounting.
     * Like the cash builder, it replaces the movement stored on the control.
     */
    private MovimentoBancario gerarMovimentoBancanrioCheques(Date dataEmissao, Empresa empresa, Double valor, NFCeControleCaixa nfceControleCaixa) {
        MovimentoBancario m;
        m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(ContatoDateUtil.toTimestamp(dataEmissao));
        m.setDataCompensacao(dataEmissao);
        m.setEmpresa(empresa);
        m.setDebCred((short) 1);
        m.setContaValor(nfceControleCaixa.getNfceCaixa().getContaValorCaixa());
        m.setHistorico("Movimento Financeiro gerado pelo Controle de Caixa Fiscal:" + nfceControleCaixa.getIdentificador() + " com venda com cheques do dia " + DateUtil.dateToStr(dataEmissao));
        m.setValor(valor);
        m.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
        nfceControleCaixa.setMovimentoBancario(m);

        return m;
    }

    /**
     * Builds up to three transfers, each from the caixa's conta valor to its retaguarda conta: the
     * informed cash (when gerarMovBancarioVendasAVista is SIM and the value has data), the sangria
     * and the suprimento. Sangria and suprimento are unboxed in the comparisons with 0, so they
     * must be non-null whenever gerarMovBancarioSangriaSuprimento is set. With that option null,
     * neither of them is checked.
     */
    private List<NFCeContCaixaTransfContaValor> gerarTransferenciaContaValor(NFCeControleCaixa nfceControleCaixa, NFCeOpcoes opcoesNFCe, Double valorDinheiroInformado, Double valorSangria, Double valorSuprimento) {
        List<NFCeContCaixaTransfContaValor> listNFCeContCaixaTransfContaValor = new ArrayList<NFCeContCaixaTransfContaValor>();
        if (ToolMethods.isNotNull(opcoesNFCe.getGerarMovBancarioVendasAVista()) &&
                ToolMethods.isEquals(opcoesNFCe.getGerarMovBancarioVendasAVista(), EnumConstantsMentorSimNao.SIM.getValue()) && ToolMethods.isWithData(valorDinheiroInformado)) {
            String historicoTransferencia = "Transferencia realizada pelo Controle do Caixa Fiscal NFCe (Valor Dinheiro Informado): " + nfceControleCaixa.getNfceCaixa().getDescricao() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataAbertura());
            String historicoMovimento = "Movimento Financeiro gerado pela transferencia referente ao Controle do Caixa Fiscal NFCe (Valor Dinheiro Informado): " + nfceControleCaixa.getNfceCaixa().getDescricao() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataFechamento());
            listNFCeContCaixaTransfContaValor.add(criarNFCeContCaixaTransfContaValor(nfceControleCaixa, valorDinheiroInformado, historicoTransferencia, historicoMovimento));
        }

        if (ToolMethods.isNotNull(opcoesNFCe.getGerarMovBancarioSangriaSuprimento())) {

            // Sangria goes with APENAS_SANGRIA or SANGRIA_E_SUPRIMENTOS. For example,
            // SANGRIA_E_SUPRIMENTOS with sangria 150 and suprimento 0 produces only the sangria
            // transfer.
            if ((ToolMethods.isEquals(opcoesNFCe.getGerarMovBancarioSangriaSuprimento(), EnumConstTransferenciaContaValoresSangriaSuprimentos.GERAR_TRANSFERENCIA_APENAS_SANGRIA.getEnumId())
                    || ToolMethods.isEquals(opcoesNFCe.getGerarMovBancarioSangriaSuprimento(), EnumConstTransferenciaContaValoresSangriaSuprimentos.GERAR_TRANSFERENCIA_SANGRIA_E_SUPRIMENTOS.getEnumId()))
                    && (valorSangria > 0)) {
                String historicoTransferencia = "Transferencia realizada pelo Controle do Caixa Fiscal NFCe da Sangria: " + nfceControleCaixa.getNfceCaixa().getDescricao() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataAbertura());
                String historicoMovimento = "Movimento Financeiro gerado pela transferencia referente ao Controle do Caixa Fiscal NFCe referente a Sangria: " + nfceControleCaixa.getNfceCaixa().getDescricao() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataAbertura());
                listNFCeContCaixaTransfContaValor.add(criarNFCeContCaixaTransfContaValor(nfceControleCaixa, valorSangria, historicoTransferencia, historicoMovimento));
            }
            if ((ToolMethods.isEquals(opcoesNFCe.getGerarMovBancarioSangriaSuprimento(), EnumConstTransferenciaContaValoresSangriaSuprimentos.GERAR_TRANSFERENCIA_APENAS_SUPRIMENTO.getEnumId())
                    || ToolMethods.isEquals(opcoesNFCe.getGerarMovBancarioSangriaSuprimento(), EnumConstTransferenciaContaValoresSangriaSuprimentos.GERAR_TRANSFERENCIA_SANGRIA_E_SUPRIMENTOS.getEnumId()))
                    && (valorSuprimento > 0)) {
                String historicoTransferencia = "Transferencia realizada pelo Controle do Caixa Fiscal NFCe do Suprimento: " + nfceControleCaixa.getNfceCaixa().getDescricao() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataAbertura());
                String historicoMovimento = "Movimento Financeiro gerado pela transferencia referente ao Controle do Caixa Fiscal NFCe referente ao Suprimento: " + nfceControleCaixa.getNfceCaixa().getDescricao() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataAbertura());
                listNFCeContCaixaTransfContaValor.add(criarNFCeContCaixaTransfContaValor(nfceControleCaixa, valorSuprimento, historicoTransferencia, historicoMovimento));
            }
        }
        return listNFCeContCaixaTransfContaValor;
    }

    /**
     * Wraps the transfer in the link entity that ties it to the control.
     */
    private NFCeContCaixaTransfContaValor criarNFCeContCaixaTransfContaValor(NFCeControleCaixa nfceControleCaixa, Double valor, String historicoTransferencia, String historicoMovimento) {
        NFCeContCaixaTransfContaValor nfceContCaixaTransfContaValor = new NFCeContCaixaTransfContaValor();
        nfceContCaixaTransfContaValor.setNfceControleCaixa(nfceControleCaixa);
        nfceContCaixaTransfContaValor.setTransferenciaContaValor(criarTransferenciaContaValor(nfceControleCaixa, valor, historicoTransferencia, historicoMovimento));
        return nfceContCaixaTransfContaValor;
    }

    /**
     * The transfer is dated at the control's dataAbertura, will be posted to accounting
     * (naoContabilizar NAO) and carries the two bank movements that realize it.
     */
    private TransferenciaContaValor criarTransferenciaContaValor(NFCeControleCaixa nfceControleCaixa, Double valor, String historicoTransferencia, String historicoMovimento) {
        TransferenciaContaValor vo = new TransferenciaContaValor();
        vo.setDataCadastro(new Date());
        vo.setContaOrigem(nfceControleCaixa.getNfceCaixa().getContaValorCaixa());
        vo.setContaDestino(nfceControleCaixa.getNfceCaixa().getContaValorRetaguarda());
        vo.setDataTransferencia(nfceControleCaixa.getDataAbertura());
        vo.setEmpresa(nfceControleCaixa.getNfceCaixa().getEmpresa());
        vo.setHistorico(historicoTransferencia);
        vo.setValor(valor);
        vo.setNaoContabilizarTransf(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setMovBanc(getMovimentosBancariosTransferencia(nfceControleCaixa, nfceControleCaixa.getNfceCaixa(), vo, valor, historicoMovimento));
        return vo;
    }

    /**
     * Always the pair credit on retaguarda, then debit on caixa, with the same value and date,
     * both pointing back at the transfer.
     */
    private List<MovimentoBancario> getMovimentosBancariosTransferencia(NFCeControleCaixa nfceControleCaixa, NFCeCaixa c, TransferenciaContaValor t, Double valor, String historicoMovimento) {
        List<MovimentoBancario> movimentos = new ArrayList<MovimentoBancario>();
        movimentos.add(getMovimentoBancarioCredito(nfceControleCaixa, c, t, valor, historicoMovimento));
        movimentos.add(getMovimentoBancarioDebito(nfceControleCaixa, c, t, valor, historicoMovimento));
        return movimentos;
    }

    /**
     * Credit side: retaguarda conta, dated at the control's opening.
     */
    private MovimentoBancario getMovimentoBancarioCredito(NFCeControleCaixa nfceControleCaixa, NFCeCaixa c, TransferenciaContaValor t, Double valor, String historicoMovimento) {
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(nfceControleCaixa.getDataAbertura());
        m.setDataCompensacao(nfceControleCaixa.getDataAbertura());
        m.setEmpresa(c.getEmpresa());
        m.setDebCred((short) 1);
        m.setContaValor(c.getContaValorRetaguarda());
        m.setHistorico(historicoMovimento);
        m.setValor(valor);
        m.setNaoContabilizarMov(EnumConstantsMentorSimNao.NAO.getValue());
        m.setTransferenciaValor(t);
        return m;
    }

    /**
     * Debit side: caixa conta, with the same value, date and history as the credit.
     */
    private MovimentoBancario getMovimentoBancarioDebito(NFCeControleCaixa nfceControleCaixa, NFCeCaixa c, TransferenciaContaValor t, Double valor, String historicoMovimento) {
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(nfceControleCaixa.getDataAbertura());
        m.setDataCompensacao(nfceControleCaixa.getDataAbertura());
        m.setEmpresa(c.getEmpresa());
        m.setDebCred((short) 0);
        m.setContaValor(c.getContaValorCaixa());
        m.setHistorico(historicoMovimento);
        m.setValor(valor);
        m.setNaoContabilizarMov(EnumConstantsMentorSimNao.NAO.getValue());
        m.setTransferenciaValor(t);
        return m;
    }

    /**
     * Produces a movement only when the option is SIM and the difference is not zero; otherwise it
     * returns null. A negative difference becomes a debit (0) using the caixa's modelo devedor,
     * and a positive one a credit (1) using the modelo credor, always at the absolute value. For
     * example, −12.50 gives a debit of 12.50. A missing modelo throws. The difference is unboxed,
     * so it must be non-null when the option is on.
     */
    private Object getMovimentoBancarioDiferencaCaixa(NFCeControleCaixa nfceControleCaixa, NFCeOpcoes opcoesNFCe, Double valorDiferencaCaixa, Double valorTolerancia) throws ExceptionService {
        if ((opcoesNFCe.getGerarMovBancarioDiferencaCaixa() != null && opcoesNFCe.getGerarMovBancarioDiferencaCaixa().shortValue() == EnumConstantsMentorSimNao.SIM.getValue())
                && (valorDiferencaCaixa.doubleValue() != 0.0)) {
            MovimentoBancario m = new MovimentoBancario();
            m.setDataCadastro(new Date());
            m.setDataLancamento(ContatoDateUtil.toTimestamp(nfceControleCaixa.getDataAbertura()));
            m.setDataCompensacao(nfceControleCaixa.getDataAbertura());
            m.setEmpresa(nfceControleCaixa.getNfceCaixa().getEmpresa());
            if (valorDiferencaCaixa < 0.0) {
                m.setDebCred((short) 0);
                m.setValor(Math.abs(valorDiferencaCaixa.doubleValue()));
                if (nfceControleCaixa.getNfceCaixa().getModeloLancBancarioDevedor() != null) {
                    m.setModeloLancamentoBancario(nfceControleCaixa.getNfceCaixa().getModeloLancBancarioDevedor());
                } else {
                    throw new ExceptionService("Primeiro cadastre o Modelo de Lancamento Bancario Devedor para o Caixa Fiscal NFCe!");
                }
            } else {
                m.setDebCred((short) 1);
                m.setValor(Math.abs(valorDiferencaCaixa.doubleValue()));
                if (nfceControleCaixa.getNfceCaixa().getModeloLancBancarioCredor() != null) {
                    m.setModeloLancamentoBancario(nfceControleCaixa.getNfceCaixa().getModeloLancBancarioCredor());
                } else {
                    throw new ExceptionService("Primeiro cadastre o Modelo de Lancamento Bancario Credor para o Caixa Fiscal NFCe!");
                }
            }
            m.setContaValor(nfceControleCaixa.getNfceCaixa().getContaValorCaixa());
            m.setHistorico("Movimento Financeiro gerado pela diferenca de caixa do controle de caixa fiscal NFCe nr " + nfceControleCaixa.getIdentificador() + " do dia " + DateUtil.dateToStr(nfceControleCaixa.getDataAbertura()));
            m.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());

            // Each item of the chosen modelo becomes a counterpart carrying the full movement
            // value. A modelo with two items therefore gives two counterparts of 12.50 each in the
            // example above.
            List<ContraPartMovimentoBancario> contraPartidas = new ArrayList<ContraPartMovimentoBancario>();
            for (Object o : m.getModeloLancamentoBancario().getItemModeloLancBancario()) {
                ItemModeloLancBancario item = (ItemModeloLancBancario) o;
                ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();
                contraPartida.setDebCred(item.getDebCred());
                contraPartida.setBuscaTitulos(item.getBuscarTitulo());
                contraPartida.setHistorico(item.getHistoricoPadrao().getDescricao());
                contraPartida.setHistoricoPadrao(item.getHistoricoPadrao());
                contraPartida.setPlanoConta(item.getPlanoConta());
                contraPartida.setPlanoContaGerencial(item.getPlanoContaGerencial());
                contraPartida.setContraPartidaGeradaModeloLancamentoBancario(item.getContraPartida());
                contraPartida.setValor(m.getValor());
                // New counterparts have no identificador, so no existing gerencial launch is
                // looked up and a fresh one is built.
                contraPartida.setLancamentoCtbGerencial(getLancamentoCtbGerencial(contraPartida.getDebCred(), contraPartida.getValor(), item.getPlanoContaGerencial(), contraPartida,
                        m.getDataLancamento(), m.getEmpresa()));
                contraPartidas.add(contraPartida);
            }
            m.setContraPartMovimentoBancario(contraPartidas);
            // Sets the back-reference from each counterpart to its movement, which the list
            // assignment above does not do.
            for (Object o : m.getContraPartMovimentoBancario()) {
                ContraPartMovimentoBancario c = (ContraPartMovimentoBancario) o;
                c.setMovimentoBancario(m);
            }
            // The movement is attached to the control before the tolerance check, so it stays
            // there even when the check throws.
            nfceControleCaixa.setMovimentoBancarioDiferenca(m);
            try {
                // Any failure in the tolerance check is rethrown as ExceptionService carrying only
                // its message.
                new UtilityMovimentoFinanceiro().validarToleranciaMovimentoFinanceiro(m, valorTolerancia);
                return m;
            } catch (Exception e) {
                throw new ExceptionService(e.getMessage());
            }

        }
        return null;
    }

    /**
     * Builds a realized, competência-liquidação gerencial launch through
     * HelperLancamentoCtbGerencial. The existing launch is looked up only when the counterpart
     * already has an identificador; otherwise null is passed.
     */
    private LancamentoCtbGerencial getLancamentoCtbGerencial(short debCred, Double valor, PlanoContaGerencial pc, ContraPartMovimentoBancario c, Date data, Empresa empresa) {
        LancamentoCtbGerencial lancCtbGerencial =
                Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(c.getIdentificador() != null ? findLancamentoCtbGerencialFromContraPartida(c.getIdentificador()) : null,
                        new Date(), data, debCred, empresa, EnumConstantsMentorSimNao.NAO.getValue(), "Lanc. por Movimento Financeiro.",
                        pc, EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(), null, valor, null);
        return lancCtbGerencial;
    }

    /**
     * Takes the launch of the given counterpart, limited to one result.
     */
    private LancamentoCtbGerencial findLancamentoCtbGerencialFromContraPartida(Long idContraPartida) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.lancamentoCtbGerencial from ContraPartMovimentoBancario c where c.identificador = :identificador");
        q.setLong("identificador", idContraPartida);
        q.setMaxResults(1);
        return (LancamentoCtbGerencial) q.uniqueResult();
    }

    /**
     * TEF version of the debit titulo. The pessoa, plano de conta, fee rate, days offset and
     * weekend/holiday flags come from the resolved TipoBandeiraTEF instead of the meio and
     * condicao. tipoBandeira.getPessoa() is dereferenced, so the type must have a pessoa.
     */
    private void gerarTitulosCartaoDebitoTEF(CondicoesPagamento cp, Date dataEmissao, Empresa empresa, Double valorTitulo, NFCeControleCaixa nfceControleCaixa, List<Titulo> titulos, TipoBandeiraTEF tipoBandeira, MeioPagamento meioPagamento, OpcoesGerenciais op) throws ExceptionService, ExceptionDatabase {
        Titulo titulo = new Titulo();
        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(new Date());
        titulo.setProvisao((short) 1);
        titulo.setNaoCompoeFluxo((short) 0);
        titulo.setPagRec((short) 1);
        titulo.setPessoa(tipoBandeira.getPessoa());
        titulo.setClassificacaoPessoa(getOpcoesFinanceiras(empresa).getClassificacaoClientes());
        if (tipoBandeira.getPessoa().getPessoaDadosFinanceiros() != null) {
            titulo.setCartCobrancaDestino(tipoBandeira.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
        }
        titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec()));
        titulo.setDataEmissao(dataEmissao);
        titulo.setDataCompetencia(dataEmissao);
        titulo.setDataEntradaSaida(dataEmissao);
        titulo.setPlanoConta(tipoBandeira.getPlanoConta());
        titulo.setObservacao("Controle Caixa" + nfceControleCaixa.getIdentificador() + ". TEF " + "Debito: " + cp.getNome() + ". Pessoa: " + tipoBandeira.getPessoa().getNome());
        titulo.setValor(valorTitulo);
        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(titulo.getValor().doubleValue() * (tipoBandeira.getTaxaCartao() / 100.0), 2));
        titulo.setDataVencimento(getDataVencimentoTituloDebitoTEF(dataEmissao, tipoBandeira.getDiasDeslocamento(), tipoBandeira.getExcluiSabado(), tipoBandeira.getExcluiDomingo(), tipoBandeira.getExcluiFeriado(), empresa));
        titulo.setDataVencimentoBase(titulo.getDataVencimento());
        titulo.setNfCeControleCaixa(nfceControleCaixa);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
        titulo.setMeioPagamento(meioPagamento);
        setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
        gerarLancGerenciaisDebitoCredito(titulo, op, cp, meioPagamento, nfceControleCaixa);
        titulos.add(titulo);
    }

    /**
     * Adds diasDeslocamento days, then shifts. A date on day 7, the value the code ties to
     * excluiSabado, moves one day and is treated as day 1 when that flag is SIM. Day 1 moves one
     * more day when excluiDomingo is SIM. A holiday, checked only when excluiFeriado is SIM, moves
     * one day and repeats the weekend checks once. Only one holiday step is taken, so a second
     * holiday in a row stays as the due date.
     */
    private Date getDataVencimentoTituloDebitoTEF(Date dataEmissao, Integer diasDeslocamento, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa) {
        Date data = DateUtil.nextDays(dataEmissao, diasDeslocamento.intValue());
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Integer.valueOf(7)) &&
                (excluiSabado != null) && (excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
            // Sets the weekday to 1 directly instead of recomputing it, so the excluiDomingo check
            // below applies to the moved date.
            diaSemana = Integer.valueOf(1);
        }
        if (diaSemana.equals(Integer.valueOf(1)) &&
                (excluiDomingo != null) && (excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
        }
        if ((excluiFeriado != null) && (excluiFeriado.equals(EnumConstantsMentorSimNao.SIM.getValue())) &&
                (existeFeriado(data, empresa).booleanValue())) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Integer.valueOf(7)) &&
                    (excluiSabado != null) && (excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Integer.valueOf(1);
            }
            if (diaSemana.equals(Integer.valueOf(1)) &&
                    (excluiDomingo != null) && (excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }


    /**
     * Non-TEF debit due date. The same shifts as the TEF version are always applied, with no
     * flags. diasDeslocamento is unboxed, so the condicao must have it set.
     */
    private Date getDataVencimentoTituloDebito(Date dataEmissao, Integer diasDeslocamento, Empresa empresa) {

        Date data = DateUtil.nextDays(dataEmissao, diasDeslocamento.intValue());
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Integer.valueOf(7))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(Integer.valueOf(1))) {
            data = DateUtil.nextDays(data, 1);
        }
        if (existeFeriado(data, empresa).booleanValue()) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Integer.valueOf(7))) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = 1;
            }
            if (diaSemana.equals(Integer.valueOf(1))) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Asks the feriado service for holidays of the company between the date and itself, and
     * returns true when any are found. A service failure is logged and reported as no holiday, so
     * due dates are then left unshifted.
     */
    private Boolean existeFeriado(Date data, Empresa empresa) {
        try {
            CoreRequestContext request = new CoreRequestContext();
            request.setAttribute("periodoFinal", data);
            request.setAttribute("periodoInicial", data);
            request.setAttribute("idEmpresa", empresa.getIdentificador());
            List feriados = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");
            if ((feriados == null) || (feriados.isEmpty())) {
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(true);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
        }
        return Boolean.valueOf(false);
    }

    /**
     * TEF version of the credit split: the same parcel and last-parcela remainder arithmetic, but
     * the fee rate, deducaoTaxa, due-date rules and pessoa come from the TipoBandeiraTEF.
     */
    private void gerarTitulosCartaoCreditoTEF(CondicoesPagamento cp, Short numeroParcelas, Date dataEmissao, Empresa empresa, Double valor, NFCeControleCaixa nfceControleCaixa, List<Titulo> titulos, TipoBandeiraTEF tipoBandeira, MeioPagamento meioPagamento, OpcoesGerenciais op) throws ExceptionService, ExceptionDatabase {
        if (numeroParcelas.shortValue() > 0) {
            Double vlrTotalAcu = 0.0D;
            Double vrDesp = 0.0D;
            if (tipoBandeira.getDeducaoTaxa().shortValue() == 0) {
                vrDesp = Double.valueOf(valor.doubleValue() * (tipoBandeira.getTaxaCartao().doubleValue() / 100.0D));
            } else {
                vrDesp = Double.valueOf(valor.doubleValue() * (tipoBandeira.getTaxaCartao().doubleValue() / 100.0D) / numeroParcelas.shortValue());
            }
            Double valorTitulo = Double.valueOf(valor.doubleValue() / numeroParcelas.shortValue());
            for (int i = 1; i <= numeroParcelas.intValue(); i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(empresa);
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(tipoBandeira.getPessoa());
                titulo.setClassificacaoPessoa(getOpcoesFinanceiras(empresa).getClassificacaoClientes());
                if (tipoBandeira.getPessoa().getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(tipoBandeira.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec()));
                titulo.setDataEmissao(dataEmissao);
                titulo.setDataCompetencia(dataEmissao);
                titulo.setDataEntradaSaida(dataEmissao);
                titulo.setPlanoConta(tipoBandeira.getPlanoConta());
                titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
                titulo.setDataVencimento(getDataVencimentoTituloCreditoTEF(dataEmissao, tipoBandeira.getDataFixa(), tipoBandeira.getDiaFixo(), tipoBandeira.getDiaVariavel(), tipoBandeira.getExcluiSabado(), tipoBandeira.getExcluiDomingo(), tipoBandeira.getExcluiFeriado(), empresa, i));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                titulo.setNfCeControleCaixa(nfceControleCaixa);
                if (tipoBandeira.getDeducaoTaxa().shortValue() == 0) {
                    if (i == 1) {
                        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {
                    titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                }

                if (i == numeroParcelas.shortValue()) {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf(valor.doubleValue() - vlrTotalAcu.doubleValue()), 2, 5));
                } else {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                }
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                titulo.setObservacao("Controle Caixa: " + nfceControleCaixa.getIdentificador() + ". TEF Credito: " + cp.getNome() + ". Parcela:ge" + titulo.getNumParcTituloEstnota() + "/" + numeroParcelas.toString() + ". Pessoa: " + tipoBandeira.getPessoa().getNome());
                titulo.setMeioPagamento(meioPagamento);
                setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
                gerarLancGerenciaisDebitoCredito(titulo, op, cp, meioPagamento, nfceControleCaixa);
                titulos.add(titulo);
            }
        }
    }

    /**
     * Computes the due date of parcela number parcela. dataFixa is compared with equals, so it
     * must be non-null. Weekend and holiday shifts are applied only when excluirDiasNaoUteis is
     * SIM, using the same day-7/day-1 steps as the debit dates.
     */
    private Date getDataVencimentoTituloCredito(Date dataEmissao, Short dataFixa, Integer diaFixo, Integer diaVariavel, Short excluirDiasNaoUteis, Empresa empresa, int parcela) {
        Date data = null;
        if (dataFixa.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            Integer diaFixoVencimento = diaFixo;
            Integer diaEmissao = DateUtil.dayFromDate(dataEmissao);
            Integer mesEmissao = DateUtil.monthFromDate(dataEmissao);
            Integer anoEmissao = DateUtil.yearFromDate(dataEmissao);
            // When the emission day falls before the fixed day, parcela 1 falls due in the emission
            // month and each later parcela one month after. Otherwise the month moves forward by
            // the parcela number. For example, emission on 20/11 with fixed day 10 and parcela 2
            // gives month 13, which wraps to 10/01 of the next year.
            if (diaEmissao.intValue() < diaFixoVencimento.intValue()) {
                mesEmissao = mesEmissao.intValue() + parcela - 1;
                if (mesEmissao.intValue() > 12) {
                    mesEmissao = mesEmissao.intValue() - 12;
                    anoEmissao = anoEmissao.intValue() + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            } else {
                mesEmissao = mesEmissao.intValue() + parcela;
                if (mesEmissao.intValue() > 12) {
                    mesEmissao = mesEmissao.intValue() - 12;
                    anoEmissao = anoEmissao.intValue() + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            }
        } else {
            // Variable mode: each parcela adds diaVariavel days per parcela index. For example,
            // diaVariavel 30 with parcela 3 gives the emission date plus 90 days.
            data = DateUtil.nextDays(dataEmissao, diaVariavel.intValue() * parcela);
        }
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Integer.valueOf(7)) &&
                (excluirDiasNaoUteis != null) && (excluirDiasNaoUteis.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = Integer.valueOf(1);
        }
        if (diaSemana.equals(Integer.valueOf(1)) &&
                (excluirDiasNaoUteis != null) && (excluirDiasNaoUteis.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
        }
        // A holiday moves the date one day, after which the weekend checks run once more.
        if ((excluirDiasNaoUteis != null) && (excluirDiasNaoUteis.equals(EnumConstantsMentorSimNao.SIM.getValue())) &&
                (existeFeriado(data, empresa).booleanValue())) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Integer.valueOf(7))
                    &&
                    (excluirDiasNaoUteis
                            .equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Integer.valueOf(1);
            }
            if (diaSemana.equals(Integer.valueOf(1))
                    &&
                    (excluirDiasNaoUteis
                            .equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * TEF version of the parcela due date: the same month arithmetic and variable-day rule, with
     * separate Saturday, Sunday and holiday flags taken from the TipoBandeiraTEF.
     */
    private Date getDataVencimentoTituloCreditoTEF(Date dataEmissao, Short dataFixa, Integer diaFixo, Integer diaVariavel, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa, int parcela) {
        Date data = null;
        if (dataFixa.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            Integer diaFixoVencimento = diaFixo;
            Integer diaEmissao = DateUtil.dayFromDate(dataEmissao);
            Integer mesEmissao = DateUtil.monthFromDate(dataEmissao);
            Integer anoEmissao = DateUtil.yearFromDate(dataEmissao);
            if (diaEmissao.intValue() < diaFixoVencimento.intValue()) {
                mesEmissao = mesEmissao.intValue() + parcela - 1;
                if (mesEmissao.intValue() > 12) {
                    mesEmissao = mesEmissao.intValue() - 12;
                    anoEmissao = anoEmissao.intValue() + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            } else {
                mesEmissao = mesEmissao.intValue() + parcela;
                if (mesEmissao.intValue() > 12) {
                    mesEmissao = mesEmissao.intValue() - 12;
                    anoEmissao = anoEmissao.intValue() + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            }
        } else {
            data = DateUtil.nextDays(dataEmissao, diaVariavel.intValue() * parcela);
        }
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Integer.valueOf(7)) &&
                (excluiSabado != null) && (excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = Integer.valueOf(1);
        }
        if (diaSemana.equals(Integer.valueOf(1)) &&
                (excluiDomingo != null) && (excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
        }
        if ((excluiFeriado != null) && (excluiFeriado.equals(EnumConstantsMentorSimNao.SIM.getValue()))
                &&
                (existeFeriado(data, empresa).booleanValue())) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Integer.valueOf(7)) &&
                    (excluiSabado != null) && (excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Integer.valueOf(1);
            }
            if (diaSemana.equals(Integer.valueOf(1))
                    &&
                    (excluiDomingo != null) && (excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Passes the parts to DateUtil.intToDate in year, month, day order.
     */
    private Date getFormateDate(Integer diaFixoVencimento, Integer mesEmissao, Integer anoEmissao) {
        return DateUtil.intToDate(anoEmissao, mesEmissao, diaFixoVencimento);
    }

    /**
     * Collects the cheques linked to payments of the control's authorized NFCe and then of its
     * authorized NF-e. A null first result is replaced by an empty list, so the NF-e cheques can
     * be appended to it.
     */
    private List<ChequeTerceiros> getChequesByControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        List<ChequeTerceiros> cheques = new ArrayList<ChequeTerceiros>();
        String hql
                = "select cheques.chequeTerceiros "
                + " from NFCe nfce"
                + " inner join "
                + " nfce.pagamentos nfcePag"
                + " inner join "
                + " nfcePag.chequeTerceiros cheques "
                + " where nfce.nfCeControleCaixa = :nfceControleCaixa "
                + " and (nfce.status = :autorizada "
                + " or nfce.status = :autorizadaForaPrazo )";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());
        cheques = q.list();
        if (cheques == null) {
            cheques = new ArrayList<ChequeTerceiros>();
        }

        hql
                = "select cheques.chequeTerceiros "
                + " from NotaFiscalPropria nfe"
                + " inner join "
                + " nfe.infPagamentoNfPropria nfePag"
                + " inner join "
                + " nfePag.chequeTerceiros cheques "
                + " where nfe.nfceControleCaixa = :nfceControleCaixa "
                + " and (nfe.status = :autorizada "
                + " or nfe.status = :autorizadaForaPrazo )";
        Query q1 = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q1.setEntity("nfceControleCaixa", nfceControleCaixa);
        q1.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q1.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());

        List<ChequeTerceiros> lista = q1.list();
        if (lista != null && !lista.isEmpty()) {
            cheques.addAll(lista);
        }
        return cheques;
    }

    /**
     * Only receivables (pagRec 1) get interest, discount and fine; anything else is zeroed. A
     * per-meio OpcoesFinanceirasTaxas entry replaces all three percentages together, and a null
     * among them becomes 0. The daily interest is value × percJuros / 100 / 30; for example, 300
     * at 2% a month gives 0.20 a day.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec().shortValue() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                t.setVrJurosDia(t.getValor() * (percJuros / 100.0D) / 30.0);
            } else {
                t.setPercJurosMes(0.0D);
                t.setVrJurosDia(0.0D);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.0D);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.0D);
            }
        } else {
            t.setPercMulta(0.0D);
            t.setPercJurosMes(0.0D);
            t.setVrJurosDia(0.0D);
            t.setPercDescontoMes(0.0D);
        }
    }

    /**
     * Returns the first taxa whose meio equals the titulo's meio, or null when the meio is null or
     * no taxa matches.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas())
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
        }
        return null;
    }

    /**
     * Credit leg of a cheque's bordero entry, on the conta of the caixa's destination carteira. It
     * returns null when that carteira is missing. The compensation date is set to the current time
     * only when the carteira's bank number is "999"; otherwise it is left unset. The counterpart
     * is a debit on the cheque-terceiros gerencial plan, and the movement is added to the cheque's
     * own movement list.
     */
    private MovimentoBancario getMovimentoCredito(NFCeControleCaixa nfceControleCaixa, BorderoChequeTerceirosMovBancario b, OpcoesContabeis opcoesContabeis) {
        CarteiraCobranca carteiraCobrancaDestino = nfceControleCaixa.getNfceCaixa().getCarteiraCobrancaDestino();
        if (carteiraCobrancaDestino != null) {
            MovimentoBancario movCred = new MovimentoBancario();
            movCred.setDataCadastro(new Date());
            movCred.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            movCred.setDataLancamento(nfceControleCaixa.getDataAbertura());
            movCred.setDebCred((short) 1);
            movCred.setEmpresa(nfceControleCaixa.getNfceCaixa().getEmpresa());
            if (carteiraCobrancaDestino.getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco().equals("999")) {
                movCred.setDataCompensacao(new Date());
            }

            movCred.setHistorico("Border\u00ef\u00bf\u00bd Cheques credor sobre a carteira " + carteiraCobrancaDestino.getNome() + " em " + DateUtil.dateToStr(movCred.getDataLancamento()) + " sobre o cheque nr: " + b.getChequeTerceiros().getNumero());
            movCred.setContaValor(carteiraCobrancaDestino.getContaValor());
            movCred.setValor(b.getChequeTerceiros().getValor());
            b.setMovimentoBancarioCredito(movCred);

            ContraPartMovimentoBancario contCred = new ContraPartMovimentoBancario();
            contCred.setDebCred((short) 0);
            contCred.setHistorico(movCred.getHistorico());
            contCred.setPlanoConta(movCred.getContaValor().getPlanoConta());
            contCred.setPlanoContaGerencial(opcoesContabeis.getPlanoChequeTerceirosGerencial());
            contCred.setValor(b.getChequeTerceiros().getValor());
            LancamentoCtbGerencial l = CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialMovimentoBancario(
                    movCred, EnumLancamentoCTBGerencial.CREDITO.getValue(),
                    contCred.getPlanoContaGerencial(), b.getChequeTerceiros().getValor()
            );

            contCred.setLancamentoCtbGerencial(l);
            movCred.getContraPartMovimentoBancario().add(contCred);
            movCred.setChequeTerceiros(b.getChequeTerceiros());
            b.getChequeTerceiros().getMovimentosBancarios().add(movCred);
            return movCred;
        }
        return null;
    }

    /**
     * Debit leg on the conta of the origin carteira, dated and compensated at the control's
     * opening, with a credit counterpart on the same gerencial plan. It returns null when there is
     * no origin carteira.
     */
    private MovimentoBancario getMovimentoDebito(NFCeControleCaixa nfceControleCaixa, BorderoChequeTerceirosMovBancario b, OpcoesContabeis opcoesContabeis) {
        CarteiraCobranca carteiraCobrancaOrigem = nfceControleCaixa.getNfceCaixa().getCarteiraCobrancaOrigem();
        if (carteiraCobrancaOrigem != null) {
            MovimentoBancario movDeb = new MovimentoBancario();
            movDeb.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            movDeb.setDataCadastro(new Date());
            movDeb.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            movDeb.setDataLancamento(nfceControleCaixa.getDataAbertura());
            movDeb.setDataCompensacao(nfceControleCaixa.getDataAbertura());
            movDeb.setDebCred((short) 0);
            movDeb.setEmpresa(nfceControleCaixa.getNfceCaixa().getEmpresa());
            movDeb.setHistorico("Bordero Cheques devedor sobre a carteira " + carteiraCobrancaOrigem.getNome() + " em " + DateUtil.dateToStr(movDeb.getDataLancamento()) + " sobre o cheque nr: " + b.getChequeTerceiros().getNumero());
            movDeb.setContaValor(carteiraCobrancaOrigem.getContaValor());
            movDeb.setValor(b.getChequeTerceiros().getValor());
            b.setMovimentoBancarioDebito(movDeb);

            ContraPartMovimentoBancario contDeb = new ContraPartMovimentoBancario();
            contDeb.setDebCred((short) 1);
            contDeb.setPlanoConta(movDeb.getContaValor().getPlanoConta());
            contDeb.setHistorico(movDeb.getHistorico());
            contDeb.setPlanoContaGerencial(opcoesContabeis.getPlanoChequeTerceirosGerencial());
            contDeb.setValor(b.getChequeTerceiros().getValor());
            LancamentoCtbGerencial l = CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialMovimentoBancario(
                    movDeb, EnumLancamentoCTBGerencial.DEBITO.getValue(),
                    contDeb.getPlanoContaGerencial(), b.getChequeTerceiros().getValor()
            );

            contDeb.setLancamentoCtbGerencial(l);
            movDeb.getContraPartMovimentoBancario().add(contDeb);
            movDeb.setChequeTerceiros(b.getChequeTerceiros());
            b.getChequeTerceiros().getMovimentosBancarios().add(movDeb);
            return movDeb;
        }
        return null;
    }

    /**
     * Returns null for an empty cheque list. It first checks every cheque and collects all
     * problems: the cheque is used in a baixa, it is compensated, or its carteira is neither the
     * caixa's origin nor its destination. If any problem is found, one exception with all of them
     * is thrown. Once that check passes, every cheque satisfies the filter below. Each cheque then
     * gets a debit and a credit leg and becomes one entry of a bordero from origin to destination,
     * dated at the control's closing.
     */
    private BorderoChequesTerceiros gerarBorderoChequesTerceiros(List<ChequeTerceiros> cheques, Empresa empresa, NFCeControleCaixa nFCeControleCaixa, OpcoesContabeis opcoesContabeis) throws ExceptionService {
        if (!ToolMethods.isWithData(cheques)) {
            return null;
        }

        StringBuilder erros = new StringBuilder();
        List aux = new ArrayList();
        for (ChequeTerceiros ch : cheques) {
            if (ch.getGrupoDeBaixaFormasPag() != null) {
                erros.append("Cheque foi utilizado em uma baixa. Remova o cheque da baixa para realizar o fechamento do caixa: " + ch + ", valor: " + ToolFormatter.formataNumero(ch.getValor(), 2));
            }
            if (ch.getCompensacaoCheque() != null) {
                erros.append("Cheque foi compensado. Desfaca a compensacao para realizar o fechamento do caixa: " + ch + ", valor: " + ToolFormatter.formataNumero(ch.getValor(), 2));

            }
            if (ch.getCarteiraCobranca() != null && !ToolMethods.isEquals(ch.getCarteiraCobranca(), nFCeControleCaixa.getNfceCaixa().getCarteiraCobrancaOrigem())) {
                if (!ToolMethods.isEquals(ch.getCarteiraCobranca(), nFCeControleCaixa.getNfceCaixa().getCarteiraCobrancaDestino())) {
                    erros.append("Carteira do Cheque est\u00ef\u00bf\u00bd diferente da carteira do caixa. Provavelmente foi realizado um bordero antes de realizar o fechamento do caixa.\n Exclua o bordero para realizar o fechamento do caixa: " + ch + ", valor: " + ToolFormatter.formataNumero(ch.getValor(), 2) + "\n");
                }
            }
        }
        if (erros.length() > 0) {
            throw new ExceptionService(erros.toString());
        } else {

            for (ChequeTerceiros ch : cheques) {
                if (ch.getGrupoDeBaixaFormasPag() == null
                        && (ch.getCompensacaoCheque() == null
                        || ch.getCompensacaoCheque().getDataCompensacao() == null)
                ) {
                    BorderoChequeTerceirosMovBancario bb = new BorderoChequeTerceirosMovBancario();
                    bb.setChequeTerceiros(ch);
                    bb.setMovimentoBancarioDebito(getMovimentoDebito(nFCeControleCaixa, bb, opcoesContabeis));
                    bb.setMovimentoBancarioCredito(getMovimentoCredito(nFCeControleCaixa, bb, opcoesContabeis));
                    aux.add(bb);
                }
            }
            if (!aux.isEmpty()) {
                BorderoChequesTerceiros vo = new BorderoChequesTerceiros();
                vo.setEmpresa(empresa);

                vo.setDataBordero(nFCeControleCaixa.getDataFechamento());
                vo.setCarteiraCobranca(nFCeControleCaixa.getNfceCaixa().getCarteiraCobrancaDestino());
                vo.setDataCadastro(new Date());
                vo.setChequesTerceirosMovBancarios(aux);
                vo.setCarteiraOrigem(nFCeControleCaixa.getNfceCaixa().getCarteiraCobrancaOrigem());
                for (Object o : vo.getChequesTerceirosMovBancarios()) {
                    BorderoChequeTerceirosMovBancario b = (BorderoChequeTerceirosMovBancario) o;
                    b.setBorderoChequeTerceiros(vo);
                }
                // Moves each cheque to the destination carteira before beforeSaveBordero runs.
                // This method does not save the bordero itself.
                atualizarCarteiraCobrancaCh(vo);
                ServiceBorderoChequesTerceirosImpl
                        serviceBorderoChequesTerceirosImpl = 
                        Context.get(ServiceBorderoChequesTerceirosImpl.class);
                serviceBorderoChequesTerceirosImpl.beforeSaveBordero(vo);
                return vo;
            }
        }

        return null;
    }

    /**
     * Sets every cheque of the bordero to the bordero's carteira, which is the caixa's destination
     * carteira.
     */
    private void atualizarCarteiraCobrancaCh(BorderoChequesTerceiros vo) {
        for (Object o : vo.getChequesTerceirosMovBancarios()) {
            BorderoChequeTerceirosMovBancario b = (BorderoChequeTerceirosMovBancario) o;
            ChequeTerceiros ch = b.getChequeTerceiros();
            ch.setCarteiraCobranca(vo.getCarteiraCobranca());
        }
    }

    /**
     * Returns null when the caixa has both the origin and the destination carteira. Otherwise it
     * returns a heading followed by one line per missing carteira; with both missing, that is the
     * heading and two lines.
     */
    private StringBuilder isValidAddChequeByCriacaoBordero(NFCeControleCaixa controleCaixa) {
        StringBuilder warning = new StringBuilder();
        boolean possuiErro = false;
        if (controleCaixa.getNfceCaixa().getCarteiraCobrancaOrigem() == null) {
            warning.append("Primeiro, informe a carteira de cobranca de origem no cadastro do Caixa Fiscal NFCe! \n");
            possuiErro = true;
        }
        if (controleCaixa.getNfceCaixa().getCarteiraCobrancaDestino() == null) {
            warning.append("Primeiro, informe a carteira de cobranca de destino no cadastro do Caixa Fiscal NFCe! \n");
            possuiErro = true;
        }
        if (possuiErro) {
            return new StringBuilder().append("Para geracao do Bordero de Cheque de Terceiros: \n\n").append(warning);
        }
        return null;
    }

    /**
     * Creates a new credit movement on the condicao's contaValorPix for each call. One movement is
     * therefore made per grouped payment row, and the movements are collected in the
     * MOVIMENTO_BANCARIO_PIX list, which is created on first use.
     */
    private void gerarMovimentoBancarioPixAgrupado(Date dataEmissao, Empresa empresa, Double valor, CondicoesPagamento condPag, NFCeControleCaixa nfceControleCaixa, HashMap movimentos) {
        MovimentoBancario m;
        m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(ContatoDateUtil.toTimestamp(dataEmissao));
        m.setDataCompensacao(getDataMovimentoEmFimDeSemanaOrFeriado(condPag, ContatoDateUtil.toTimestamp(dataEmissao), empresa));
        m.setEmpresa(empresa);
        m.setDebCred((short) 1);
        m.setContaValor(condPag.getContaValorPix());
        m.setHistorico("Movimento Financeiro (PIX) gerado pelo Controle de Caixa Fiscal: " + nfceControleCaixa.getIdentificador() + " com venda em PIX do dia " + DateUtil.dateToStr(dataEmissao));
        m.setValor(valor);
        m.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
        if (movimentos.get("MOVIMENTO_BANCARIO_PIX") != null) {
            List<MovimentoBancario> lista = (List<MovimentoBancario>) movimentos.get("MOVIMENTO_BANCARIO_PIX");
            lista.add(m);
            movimentos.put("MOVIMENTO_BANCARIO_PIX", lista);
        } else {
            List<MovimentoBancario> lista = new ArrayList<MovimentoBancario>();
            lista.add(m);
            movimentos.put("MOVIMENTO_BANCARIO_PIX", lista);
        }

    }

    /**
     * Non-grouped PIX path: loads each PIX payment individually and makes one movement per
     * payment.
     */
    private void getPagamentosAndMovimentosPixNaoAgrupados(NFCeControleCaixa nfceControleCaixa, HashMap movimentos) throws ExceptionDatabase {
        List<HashMap> pagamentos = getPagamentosPixNaoAgrupados(nfceControleCaixa);
        gerarMovimentoBancarioPixNaoAgrupado(pagamentos, movimentos, nfceControleCaixa);
    }

    /**
     * NFCe payments first, then NF-e payments, with no merging between them.
     */
    private List<HashMap> getPagamentosPixNaoAgrupados(NFCeControleCaixa nfceControleCaixa) throws ExceptionDatabase {
        List<HashMap> pagamentos = new ArrayList<>();
        pagamentos.addAll(getPagamentosNFCePixNaoAgrupados(nfceControleCaixa));
        pagamentos.addAll(getPagamentosNFePixNaoAgrupados(nfceControleCaixa));
        return pagamentos;
    }

    /**
     * One row per PIX or PIX_ESTATICO payment, with no sum or grouping. VALOR is valorLiquido and
     * only active payments count. Entities are loaded into the row as in the grouped query.
     */
    private List getPagamentosNFCePixNaoAgrupados(NFCeControleCaixa nfceControleCaixa) throws ExceptionDatabase {
        String hql
                = "select p.valorLiquido             AS VALOR, "
                + "p.condicoesPagamento.identificador  AS ID_CONDICOES_PAGAMENTO, "
                + "p.numeroParcelas                    AS NUMERO_PARCELAS, "
                + "nfce.dataEmissao                    AS DATA_EMISSAO, "
                + "nfce.empresa.identificador          AS ID_EMPRESA, "
                + " p.tipoPagamentoNFe.codigo           AS TIPO, "
                + " p.meioPagamento.identificador       AS ID_MEIO_PAGAMENTO, "
                + " p.permitirTEF                       AS PERMITIR_TEF, "
                + " b.identificador                     AS ID_BANDEIRA_TEF "
                + " from NFCePagamento p "
                + " inner join p.nfce nfce "
                + " inner join nfce.nfCeControleCaixa cf"
                + " left "
                + " join p.bandeiraTEF b"
                + " where cf = :nfceControleCaixa "
                + " and nfce.status  <> :cancelada "
                + " and nfce.status  <> :canceladaForaPrazo "
                + " and nfce.status  <> :inutilizada "
                + " and (p.tipoPagamentoNFe.codigo = :pix or p.tipoPagamentoNFe.codigo = :pixEstatico) and p.status = :ativo "
                ;
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("pix", EnumConstNFeTipoPagNFe.PIX.getCodigo());
        q.setString("pixEstatico", EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo());
        q.setShort("ativo", (short) 1);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        for (HashMap h : lista) {
            CondicoesPagamento cp = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().
                    findByPrimaryKey((Long) h.get("ID_CONDICOES_PAGAMENTO"));
            Empresa empresa = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().
                    findByPrimaryKey((Long) h.get("ID_EMPRESA"));
            MeioPagamento meioPagamento = (MeioPagamento) CoreDAOFactory.getInstance().getDAOMeioPagamento().findByPrimaryKey((Long) h.get("ID_MEIO_PAGAMENTO"));
            if (h.get("ID_BANDEIRA_TEF") != null) {
                h.put("BANDEIRA_TEF", CoreDAOFactory.getInstance().getDAOBandeiraTEF().findByPrimaryKey((Long) h.get("ID_BANDEIRA_TEF")));
            }
            h.put("EMPRESA", empresa);
            h.put("MEIO_PAGAMENTO", meioPagamento);
            h.put("CONDICOES_PAGAMENTO", cp);
        }
        return lista;
    }


    /**
     * NF-e PIX payments one by one, using p.valor and no payment-status filter.
     */
    private List getPagamentosNFePixNaoAgrupados(NFCeControleCaixa nfceControleCaixa) throws ExceptionDatabase {
        String hql
                = "select p.valor                    AS VALOR, "
                + "p.numeroParcelas                    AS NUMERO_PARCELAS, "
                + "p.condicoesPagamento.identificador  AS ID_CONDICOES_PAGAMENTO, "
                + "nfce.dataEmissaoNota                AS DATA_EMISSAO, "
                + "nfce.empresa.identificador          AS ID_EMPRESA, "
                + " p.tipoPagamentoNFe.codigo           AS TIPO, "
                + " p.meioPagamento.identificador       AS ID_MEIO_PAGAMENTO, "
                + " p.permitirTEF                       AS PERMITIR_TEF, "
                + " b.identificador                     AS ID_BANDEIRA_TEF "
                + " from InfPagamentoNfPropria p "
                + " inner join p.notaFiscalPropria nfce "
                + " inner join nfce.naturezaOperacao nat "
                + " inner join nfce.nfceControleCaixa cf"
                + " left "
                + " join p.bandeiraTEF b"
                + " where cf = :nfceControleCaixa "
                + " and nfce.status  <> :cancelada "
                + " and nfce.status  <> :canceladaForaPrazo "
                + " and nfce.status  <> :inutilizada "
                + " and (p.tipoPagamentoNFe.codigo = :pix or p.tipoPagamentoNFe.codigo = :pixEstatico)";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("pix", EnumConstNFeTipoPagNFe.PIX.getCodigo());
        q.setString("pixEstatico", EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        for (HashMap h : lista) {
            CondicoesPagamento cp = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().
                    findByPrimaryKey((Long) h.get("ID_CONDICOES_PAGAMENTO"));
            Empresa empresa = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().
                    findByPrimaryKey((Long) h.get("ID_EMPRESA"));
            MeioPagamento meioPagamento = (MeioPagamento) CoreDAOFactory.getInstance().getDAOMeioPagamento().findByPrimaryKey((Long) h.get("ID_MEIO_PAGAMENTO"));
            if (h.get("ID_BANDEIRA_TEF") != null) {
                h.put("BANDEIRA_TEF", CoreDAOFactory.getInstance().getDAOBandeiraTEF().findByPrimaryKey((Long) h.get("ID_BANDEIRA_TEF")));
            }
            h.put("EMPRESA", empresa);
            h.put("MEIO_PAGAMENTO", meioPagamento);
            h.put("CONDICOES_PAGAMENTO", cp);
        }
        return lista;
    }

    /**
     * Each payment becomes a credit movement on its condicao's contaValorPix, with the
     * compensation date shifted when the condicao excludes non-working days. The same list is put
     * into the map on every iteration. With no payments, MOVIMENTO_BANCARIO_PIX is not put at all.
     */
    private void gerarMovimentoBancarioPixNaoAgrupado(List<HashMap> pagamentos, HashMap movimentos, NFCeControleCaixa nfceControleCaixa) {
        List<MovimentoBancario> lista = new ArrayList<MovimentoBancario>();
        for (HashMap h : pagamentos) {
            CondicoesPagamento condicoesPagamento = (CondicoesPagamento) h.get("CONDICOES_PAGAMENTO");
            Short numeroParcelas = (Short) h.get("NUMERO_PARCELAS");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            Empresa empresa = (Empresa) h.get("EMPRESA");
            Double valor = (Double) h.get("VALOR");
            String tipo = (String) h.get("TIPO");
            Short permitirTEF = (Short) h.get("PERMITIR_TEF");
            MeioPagamento meioPagamento = (MeioPagamento) h.get("MEIO_PAGAMENTO");
            BandeiraTEF bandeiraTEF = (BandeiraTEF) h.get("BANDEIRA_TEF");
            MovimentoBancario m = new MovimentoBancario();
            m.setDataCadastro(new Date());
            m.setDataLancamento(ContatoDateUtil.toTimestamp(dataEmissao));
            m.setDataCompensacao(getDataMovimentoEmFimDeSemanaOrFeriado(condicoesPagamento, ContatoDateUtil.toTimestamp(dataEmissao), empresa));
            m.setEmpresa(empresa);
            m.setDebCred((short) 1);
            m.setContaValor(condicoesPagamento.getContaValorPix());
            m.setHistorico("Movimento Financeiro (PIX) gerado pelo Controle de Caixa Fiscal: " + nfceControleCaixa.getIdentificador() + " com venda em PIX do dia " + DateUtil.dateToStr(dataEmissao));
            m.setValor(valor);
            m.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            lista.add(m);
            movimentos.put("MOVIMENTO_BANCARIO_PIX", lista);
        }

    }


    /**
     * Gives the item value of the notes paid by debit or credit with this condicao and meio,
     * broken down by the product's gerencial plan, with NFCe and NF-e totals merged per plan.
     */
    private List getDadosGerenciaisDebitoCredito(NFCeControleCaixa nfceControleCaixa, CondicoesPagamento condPag, MeioPagamento meioPag) throws ExceptionDatabase {
        List<HashMap> dadosGerenciais = getDadosGerenciaisNFCeDebitoCredito(nfceControleCaixa, condPag, meioPag);
        dadosGerenciais = getDadosGerenciaisNFeDebitoCredito(nfceControleCaixa, dadosGerenciais, condPag, meioPag);
        return dadosGerenciais;
    }

    /**
     * Sums item valorTotal per product gerencial plan, counting only active payments and active
     * items, then loads each plan into PC_GERENCIAL.
     */
    private List getDadosGerenciaisNFCeDebitoCredito(NFCeControleCaixa nfceControleCaixa, CondicoesPagamento condicoesPagamento, MeioPagamento meioPagamento) throws ExceptionDatabase {
        String hql
                = "select sum(i.valorTotal)        AS VALOR, i.produto.planoContaGerencial.identificador as ID_PC_GERENCIAL "
                + " from NFCePagamento p "
                + " inner join p.nfce nfce "
                + " inner join nfce.itens i "
                + " inner join nfce.nfCeControleCaixa cf"
                + " left "
                + " join p.bandeiraTEF b"
                + " where cf = :nfceControleCaixa "
                + " and nfce.status  <> :cancelada "
                + " and nfce.status  <> :canceladaForaPrazo "
                + " and nfce.status  <> :inutilizada "
                + " and ( "
                + "  p.tipoPagamentoNFe.codigo = :debito "
                + "       or p.tipoPagamentoNFe.codigo = :credito ) "
                + " and p.condicoesPagamento = :condPagamento and p.meioPagamento = :meioPagamento and p.status = :ativo  and i.status = :ativo "
                + " group by  i.produto.planoContaGerencial.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("debito", EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo());
        q.setString("credito", EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
        q.setShort("ativo", (short) 1);
        q.setEntity("meioPagamento", meioPagamento);
        q.setEntity("condPagamento", condicoesPagamento);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        ServicePlanoContaGerencialImpl service = ConfApplicationContext.getBean(ServicePlanoContaGerencialImpl.class);

        for (HashMap h : lista) {
            Long idPcGerencial = (Long) h.get("ID_PC_GERENCIAL");
            PlanoContaGerencial pc = service.get(idPcGerencial);
            h.put("PC_GERENCIAL", pc);
        }
        return lista;
    }

    /**
     * Sums NF-e item values per plan and adds them to the NFCe row with the same plan id, or
     * appends a new row with its plan loaded.
     */
    private List getDadosGerenciaisNFeDebitoCredito(NFCeControleCaixa nfceControleCaixa, List<HashMap> pagamentos, CondicoesPagamento condPag, MeioPagamento meioPag) throws ExceptionDatabase {
        String hql
                = "select sum(i.itemNotaLivroFiscal.valorTotal)               AS VALOR, " +
                " i.produto.planoContaGerencial.identificador as ID_PC_GERENCIAL" +
                " from InfPagamentoNfPropria p" +
                " inner join p.notaFiscalPropria nfce " +
                " inner join nfce.naturezaOperacao nat " +
                " inner join nfce.nfceControleCaixa cf" +
                " inner join nfce.itensNotaPropria i " +
                " left " +
                " join p.bandeiraTEF b" +
                " where cf = :nfceControleCaixa " +
                " and nfce.status  <> :cancelada " +
                " and nfce.status  <> :canceladaForaPrazo " +
                " and nfce.status  <> :inutilizada " +
                " and ( " +
                "  p.tipoPagamentoNFe.codigo = :debito " +
                "       or p.tipoPagamentoNFe.codigo = :credito)" +
                " and p.condicoesPagamento = :condPagamento and p.meioPagamento = :meioPagamento " +
                " group by  i.produto.planoContaGerencial.identificador ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("debito", EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo());
        q.setString("credito", EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
        q.setEntity("condPagamento", condPag);
        q.setEntity("meioPagamento", meioPag);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        for (HashMap h : lista) {
            Double valor = (Double) h.get("VALOR");
            Long idPcGerencial = (Long) h.get("ID_PC_GERENCIAL");

            Boolean achou = false;
            for (HashMap pag : pagamentos) {
                Double valorPag = (Double) pag.get("VALOR");
                Long idPcGerencialPag = (Long) pag.get("ID_PC_GERENCIAL");

                if (idPcGerencial.equals(idPcGerencialPag)) {
                    pag.put("VALOR", valor + valorPag);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                ServicePlanoContaGerencialImpl service = ConfApplicationContext.getBean(ServicePlanoContaGerencialImpl.class);
                PlanoContaGerencial pc = service.get(idPcGerencial);
                h.put("PC_GERENCIAL", pc);
                pagamentos.add(h);
            }
        }
        return pagamentos;
    }

    /**
     * When opcoesGerenciais enables it, the titulo's value is split across gerencial plans in
     * proportion to the item totals. For example, plans A = 600 and B = 400 give 60% and 40%, so a
     * titulo of 50 yields launches of 30.00 and 20.00. Each share is rounded separately, so the
     * launches can differ from the titulo by a cent. No rows means no launches.
     */
    private void gerarLancGerenciaisDebitoCredito(Titulo titulo, OpcoesGerenciais op, CondicoesPagamento cp, MeioPagamento meioPagamento, NFCeControleCaixa nfceControleCaixa) throws ExceptionDatabase {
        if (ToolMethods.isEquals(op.getGerarLancGerencialTituloNFCeControleCaixa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            List<HashMap> dadosGerenciais = getDadosGerenciaisDebitoCredito(nfceControleCaixa, cp, meioPagamento);
            Double valorGerencialTotal = 0d;
            for (HashMap h : dadosGerenciais) {
                valorGerencialTotal += (Double) h.get("VALOR");
            }
            for (HashMap h : dadosGerenciais) {
                PlanoContaGerencial pcGerencial = (PlanoContaGerencial) h.get("PC_GERENCIAL");
                Double valorGerencial = ((Double) h.get("VALOR")).doubleValue();
                Double percentual = ToolFormatter.arrredondarNumero(Double.valueOf((valorGerencial * 100.) / valorGerencialTotal), 6);
                Double valorLancamento = ToolFormatter.arrredondarNumero(Double.valueOf(titulo.getValor() * (percentual / 100.D)), 2);
                CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencialNFCeControleCaixa(pcGerencial, valorLancamento, op, titulo);
            }
        }
    }

    /**
     * Returns the date as a timestamp, unchanged unless the condicao has excluirDiasNaoUteis SIM.
     * Otherwise it steps one day at a time, querying national holidays again for each day visited.
     * For example, a Saturday with no holidays around it ends on the following Monday.
     */
    private Date getDataMovimentoEmFimDeSemanaOrFeriado(CondicoesPagamento condPag, Date dataEmissao, Empresa emp) {
        Date data = ContatoDateUtil.toTimestamp(dataEmissao);
        if (!ToolMethods.isEquals(condPag.getExcluirDiasNaoUteis(), EnumConstantsMentorSimNao.SIM.getValue())) {
            return data;
        }

        // avanca ate o proximo dia que nao seja fim de semana nem feriado nacional
        List<Feriado> feriado = Context.get(ServiceFeriadoImpl.class).findFeriadosNacionalPorPeriodo(data, data, emp.getIdentificador());
        while (ToolDate.isWeekend(data) || !feriado.isEmpty()) {
            data = ToolDate.nextDays(data, 1);
            feriado = Context.get(ServiceFeriadoImpl.class).findFeriadosNacionalPorPeriodo(data, data, emp.getIdentificador());
        }
        return data;
    }

    /**
     * Same proportional split as for cards, applied to the payment row's value instead of a
     * titulo's value. The launches are attached to the control with the condicao and meio, through
     * the other-payments variant.
     */
    private void gerarLancGerenciaisDinheiroPixCheque(Double valor, OpcoesGerenciais op, CondicoesPagamento cp, MeioPagamento meioPagamento, NFCeControleCaixa nfceControleCaixa) throws ExceptionDatabase {
        if (ToolMethods.isEquals(op.getGerarLancGerencialTituloNFCeControleCaixa(), EnumConstantsMentorSimNao.SIM.getValue())) {
            List<HashMap> dadosGerenciais = getDadosGerenciaisDinheiroPixCheque(nfceControleCaixa, cp, meioPagamento);
            Double valorGerencialTotal = 0d;
            for (HashMap h : dadosGerenciais) {
                valorGerencialTotal += (Double) h.get("VALOR");
            }
            for (HashMap h : dadosGerenciais) {
                PlanoContaGerencial pcGerencial = (PlanoContaGerencial) h.get("PC_GERENCIAL");
                Double valorGerencial = ((Double) h.get("VALOR")).doubleValue();
                Double percentual = ToolFormatter.arrredondarNumero(Double.valueOf((valorGerencial * 100.) / valorGerencialTotal), 6);
                Double valorLancamento = ToolFormatter.arrredondarNumero(Double.valueOf(valor * (percentual / 100.D)), 2);
                CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencialNFCeControleCaixaOutrosPagamentos(pcGerencial, valorLancamento, op, nfceControleCaixa, cp, meioPagamento);
            }
        }
    }

    /**
     * Item value per gerencial plan for cash, PIX and cheque payments of this condicao and meio,
     * with NFCe and NF-e merged per plan.
     */
    private List getDadosGerenciaisDinheiroPixCheque(NFCeControleCaixa nfceControleCaixa, CondicoesPagamento condPag, MeioPagamento meioPag) throws ExceptionDatabase {
        List<HashMap> dadosGerenciais = getDadosGerenciaisNFCeDinheiroPixCheque(nfceControleCaixa, condPag, meioPag);
        dadosGerenciais = getDadosGerenciaisNFeDinheiroPixCheque(nfceControleCaixa, dadosGerenciais, condPag, meioPag);
        return dadosGerenciais;
    }

    /**
     * NFCe side: sums active items of notes with an active cash, PIX or cheque payment matching
     * the condicao and meio.
     */
    private List getDadosGerenciaisNFCeDinheiroPixCheque(NFCeControleCaixa nfceControleCaixa, CondicoesPagamento condicoesPagamento, MeioPagamento meioPagamento) throws ExceptionDatabase {
        String hql
                = "select sum(i.valorTotal)        AS VALOR, i.produto.planoContaGerencial.identificador as ID_PC_GERENCIAL "
                + " from NFCePagamento p "
                + " inner join p.nfce nfce "
                + " inner join nfce.itens i "
                + " inner join nfce.nfCeControleCaixa cf"
                + " left "
                + " join p.bandeiraTEF b"
                + " where cf = :nfceControleCaixa "
                + " and nfce.status  <> :cancelada "
                + " and nfce.status  <> :canceladaForaPrazo "
                + " and nfce.status  <> :inutilizada "
                + " and ( "
                + "  p.tipoPagamentoNFe.codigo = :dinheiro "
                + "       or p.tipoPagamentoNFe.codigo = :pix "
                + "      or p.tipoPagamentoNFe.codigo = :pixEstatico "
                + "      or p.tipoPagamentoNFe.codigo = :cheque )"
                + " and p.condicoesPagamento = :condPagamento and p.meioPagamento = :meioPagamento and p.status = :ativo  and i.status = :ativo "
                + " group by  i.produto.planoContaGerencial.identificador";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("dinheiro", EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo());
        q.setString("pix", EnumConstNFeTipoPagNFe.PIX.getCodigo());
        q.setString("pixEstatico", EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo());
        q.setString("cheque", EnumConstNFeTipoPagNFe.CHEQUE.getCodigo());
        q.setShort("ativo", (short) 1);
        q.setEntity("meioPagamento", meioPagamento);
        q.setEntity("condPagamento", condicoesPagamento);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        ServicePlanoContaGerencialImpl service = ConfApplicationContext.getBean(ServicePlanoContaGerencialImpl.class);

        for (HashMap h : lista) {
            Long idPcGerencial = (Long) h.get("ID_PC_GERENCIAL");
            PlanoContaGerencial pc = service.get(idPcGerencial);
            h.put("PC_GERENCIAL", pc);
        }
        return lista;
    }

    /**
     * NF-e side: merges item totals per plan into the NFCe rows, or appends new rows with their
     * plan loaded.
     */
    private List getDadosGerenciaisNFeDinheiroPixCheque(NFCeControleCaixa nfceControleCaixa, List<HashMap> pagamentos, CondicoesPagamento condPag, MeioPagamento meioPag) throws ExceptionDatabase {
        String hql
                = "select sum(i.itemNotaLivroFiscal.valorTotal)               AS VALOR, " +
                " i.produto.planoContaGerencial.identificador as ID_PC_GERENCIAL" +
                " from InfPagamentoNfPropria p" +
                " inner join p.notaFiscalPropria nfce " +
                " inner join nfce.naturezaOperacao nat " +
                " inner join nfce.nfceControleCaixa cf" +
                " inner join nfce.itensNotaPropria i " +
                " left " +
                " join p.bandeiraTEF b" +
                " where cf = :nfceControleCaixa " +
                " and nfce.status  <> :cancelada " +
                " and nfce.status  <> :canceladaForaPrazo " +
                " and nfce.status  <> :inutilizada " +
                " and ( " +
                "  p.tipoPagamentoNFe.codigo  = :dinheiro " +
                "       or p.tipoPagamentoNFe.codigo  = :pix " +
                "       or p.tipoPagamentoNFe.codigo  = :pixEstatico " +
                "       or p.tipoPagamentoNFe.codigo  = :cheque) " +
                " and p.condicoesPagamento = :condPagamento and p.meioPagamento = :meioPagamento " +
                " group by  i.produto.planoContaGerencial.identificador ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setString("dinheiro", EnumConstNFeTipoPagNFe.DINHEIRO.getCodigo());
        q.setString("pix", EnumConstNFeTipoPagNFe.PIX.getCodigo());
        q.setString("pixEstatico", EnumConstNFeTipoPagNFe.PIX_ESTATICO.getCodigo());
        q.setString("cheque", EnumConstNFeTipoPagNFe.CHEQUE.getCodigo());
        q.setEntity("condPagamento", condPag);
        q.setEntity("meioPagamento", meioPag);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        for (HashMap h : lista) {
            Double valor = (Double) h.get("VALOR");
            Long idPcGerencial = (Long) h.get("ID_PC_GERENCIAL");

            Boolean achou = false;
            for (HashMap pag : pagamentos) {
                Double valorPag = (Double) pag.get("VALOR");
                Long idPcGerencialPag = (Long) pag.get("ID_PC_GERENCIAL");

                if (idPcGerencial.equals(idPcGerencialPag)) {
                    pag.put("VALOR", valor + valorPag);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                ServicePlanoContaGerencialImpl service = ConfApplicationContext.getBean(ServicePlanoContaGerencialImpl.class);
                PlanoContaGerencial pc = service.get(idPcGerencial);
                h.put("PC_GERENCIAL", pc);
                pagamentos.add(h);
            }
        }
        return pagamentos;
    }

    /**
     * True for debit card and the three vale types, which all go through the single-titulo debit
     * builders.
     */
    private boolean getPagamentoDebitoAlimentacaoRefeicaoCombustivel(MeioPagamento meioPagamento) {
        return meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo()) ||
                meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.VALE_ALIMENTACAO.getCodigo()) ||
                meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.VALE_REFEICAO.getCodigo()) ||
                meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.VALE_COMBUSTIVEL.getCodigo());
    }

    /**
     * Only the credit card type goes through the parcelled builders.
     */
    private boolean getPagamentoCredito(MeioPagamento meioPagamento) {
        return meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
    }

    /**
     * Returns an empty list unless the options define a consigned-sale situation. Otherwise it
     * gives one row per realized titulo (provisao 1) of each payment of the control's orders in
     * that situation. NR_COO carries the order identificador, and VALOR is the titulo value. Each
     * row is padded as an authorized document with zero troco, so it is counted alongside the
     * authorized notes.
     */
    public List findPedidosByControleCaixa(NFCeControleCaixa nfceControleCaixa, NFCeOpcoes nfceOpcoes) {
        if ((nfceOpcoes != null) && (nfceOpcoes.getSituacaoPedidosVendaConsignada() != null)) {
            String hql
                    = "select t.valor                                    as VALOR, "
                    + " nfePag.meioPagamento.descricao                      as FORMA_PAGAMENTO, "
                    + "nfe.identificador                                   as NR_COO, "
                    + "nfe.valorTotal                                      as VALOR_TOTAL_BRUTO, "
                    + " nfe.dataEmissao                                     as DATA_EMISSAO, "
                    + " nfePag.tipoPagamentoNFe.codigo                      as TIPO_PAGAMENTO "
                    + "from Pedido nfe "
                    + " inner join "
                    + " nfe.infPagamentoPedido nfePag "
                    + " inner join nfePag.titulos t  "
                    + " where nfe.nfceControleCaixa = :nfceControleCaixa "
                    + " and (nfe.situacaoPedido = :situacaoConsignado) and t.provisao = :realizado order by nfe.identificador";

            Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

            q.setEntity("nfceControleCaixa", nfceControleCaixa);
            q.setEntity("situacaoConsignado", nfceOpcoes.getSituacaoPedidosVendaConsignada());
            q.setShort("realizado", (short) 1);

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> lista = q.list();
            for (HashMap h : lista) {
                h.put("VALOR_TROCO", 0.0);
                h.put("CANCELADO", EnumConstNFeStatus.AUTORIZADA.getValue());
                h.put("STATUS", EnumConstNFeStatus.AUTORIZADA.getValue());
            }
            return lista;
        }
        return new ArrayList();
    }


}
