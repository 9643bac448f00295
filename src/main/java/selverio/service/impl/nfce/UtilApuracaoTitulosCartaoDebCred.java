/*
 * Builds Titulo objects from one day's card and voucher payments of a company. getPagamentosCartao
 * sums NFC-e payments and NF-e payments by the same grouping key and folds NF-e totals into
 * matching NFC-e rows. gerarTitulosCartaoDebitoCredito sends each row to a debit-style or
 * credit-style generator. That generator uses either a TipoBandeiraTEF found for the row's card
 * brand or the payment means' accrediting party. Debit-style rows give one title, credit rows one
 * per installment, with due dates moved past weekends and holidays as flags direct. Every title is
 * added to one list returned to the caller; nothing here persists them.
 */
package selverio.service.impl.nfce;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeTipoPagNFe;
import selverio.model.vo.BandeiraTEF;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NFCeOpcoes;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.TipoBandeiraTEF;
import selverio.model.vo.TipoBandeiraTEFEmpresa;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.TMethods;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state besides the logger, so one instance can serve many calls; every result flows
 * through parameters and the shared titulos list that the generator methods append to.
 */
class UtilApuracaoTitulosCartaoDebCred {

    /**
     * Its only use here is in existeFeriado, to log a failed holiday lookup that is otherwise
     * swallowed.
     */
    TLogger logger = TLogger.get(this.getClass());

    /**
     * Returns the titles for dataApuracao; the five filtrar flags choose which payment types the
     * queries read (1 includes a type). Rows are grouped payment totals, so one row can stand for
     * many sales and becomes one or several titles. The branch is chosen from the row's
     * MeioPagamento type and PERMITIR_TEF, not from its TIPO column. A row whose PERMITIR_TEF is
     * neither 0 nor 1, or whose means is neither debit-style nor credit, yields no title.
     */
    public List<Titulo> gerarTitulosCartaoDebitoCredito(NFCeOpcoes opcoesNFCe, Date dataApuracao, Empresa empresa, OpcoesContabeis opcoesContabeis,
            OpcoesGerenciais opcoesGerenciais, EmpresaContabilidade empresaContabilidade, OpcoesFinanceiras opcoesFinanceiras, Short filtrarDebito, Short filtrarCredito,
            Short filtrarAlimentacao, Short filtrarRefeicao, Short filtrarCombustivel) throws ExceptionService, ExceptionDatabase {
        // Each element is a HashMap keyed by the query aliases, already enriched with
        // CONDICOES_PAGAMENTO, MEIO_PAGAMENTO, EMPRESA and, for rows with a brand, BANDEIRA_TEF
        // entities.
        List pagamentos = getPagamentosCartao(dataApuracao, empresa, filtrarDebito, filtrarCredito, filtrarAlimentacao, filtrarRefeicao, filtrarCombustivel);
        List<Titulo> titulos = new ArrayList<Titulo>();
        for (Object o : pagamentos) {
            HashMap h = (HashMap) o;
            CondicoesPagamento condicoesPagamento = (CondicoesPagamento) h.get("CONDICOES_PAGAMENTO");
            Short numeroParcelas = (Short) h.get("NUMERO_PARCELAS");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            Double valor = (Double) h.get("VALOR");
            String tipo = (String) h.get("TIPO");
            Short permitirTEF = (Short) h.get("PERMITIR_TEF");
            MeioPagamento meioPagamento = (MeioPagamento) h.get("MEIO_PAGAMENTO");
            // Null when the grouped payments had no brand, because BANDEIRA_TEF is only put into
            // the map when ID_BANDEIRA_TEF is present.
            BandeiraTEF bandeiraTEF = (BandeiraTEF) h.get("BANDEIRA_TEF");

            // When this option is not 1 every row is skipped and an empty list comes back,
            // although both queries have still run.
            if (opcoesNFCe.getGerarTitulosDebitoCredito() != null && opcoesNFCe.getGerarTitulosDebitoCredito() == 1) {
                // Debit card and the three voucher types share the single-title debit path.
                // Without TEF, the condition's exibirBandeiraCartao decides whether the brand's
                // TipoBandeiraTEF or the means' accrediting party supplies the person, fee and due
                // date.
                if (getPagamentoDebitoAlimentacaoRefeicaoCombustivel(meioPagamento) && permitirTEF.equals((short) 0)) {
                    if (ToolMethods.isEquals(condicoesPagamento.getExibirBandeiraCartao(), (short) 1)) {
                        TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, empresa);
                        gerarTitulosCartaoDebitoTEF(condicoesPagamento, dataEmissao, empresa, valor, titulos, tipoBandeira, meioPagamento, opcoesFinanceiras);
                    } else {
                        gerarTitulosCartaoDebito(condicoesPagamento, dataEmissao, empresa, valor, titulos, meioPagamento, opcoesFinanceiras);
                    }
                } else if (getPagamentoDebitoAlimentacaoRefeicaoCombustivel(meioPagamento) && permitirTEF.equals((short) 1)) {
                    TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, empresa);
                    gerarTitulosCartaoDebitoTEF(condicoesPagamento, dataEmissao, empresa, valor, titulos, tipoBandeira, meioPagamento, opcoesFinanceiras);
                } else if (getPagamentoCredito(meioPagamento) && permitirTEF.equals((short) 0)) {
                    if (ToolMethods.isEquals(condicoesPagamento.getExibirBandeiraCartao(), (short) 1)) {
                        TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, empresa);
                        gerarTitulosCartaoCreditoTEF(condicoesPagamento, numeroParcelas, dataEmissao, empresa, valor, titulos, tipoBandeira, meioPagamento, opcoesFinanceiras);
                    } else {
                        gerarTitulosCartaoCredito(condicoesPagamento, numeroParcelas, dataEmissao, empresa, valor, titulos, meioPagamento, opcoesFinanceiras);
                    }
                } else if (getPagamentoCredito(meioPagamento) && permitirTEF.equals((short) 1)) {
                    TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(bandeiraTEF, numeroParcelas, empresa);
                    gerarTitulosCartaoCreditoTEF(condicoesPagamento, numeroParcelas, dataEmissao, empresa, valor, titulos, tipoBandeira, meioPagamento, opcoesFinanceiras);
                }
            }

        }
        return titulos;
    }

    /**
     * NFC-e rows come first and the NF-e query then merges into that same list, so the order of
     * these two calls matters: swapping them would make NF-e rows the merge targets.
     */
    private List getPagamentosCartao(Date dataApuracao, Empresa empresa, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao, Short filtrarRefeicao,
            Short filtrarCombustivel) throws ExceptionDatabase {
        List<HashMap> pagamentos = getPagamentosNFCeCartao(dataApuracao, empresa, filtrarDebito, filtrarCredito, filtrarAlimentacao, filtrarRefeicao, filtrarCombustivel);
        pagamentos = getPagamentosNFeCartao(dataApuracao, empresa, pagamentos, filtrarDebito, filtrarCredito, filtrarAlimentacao, filtrarRefeicao, filtrarCombustivel);
        return pagamentos;
    }

    /**
     * Sums the liquid value of active NFC-e payments for the company and day, grouped by
     * installments, payment condition, emission date, payment type code, payment means, TEF flag
     * and brand. Only NFC-e whose cash control is realized and whose status is not cancelled,
     * cancelled late or voided take part. Ids are then replaced by loaded entities in each row
     * map.
     */
    private List getPagamentosNFCeCartao(Date dataApuracao, Empresa empresa, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao, Short filtrarRefeicao,
            Short filtrarCombustivel) throws ExceptionDatabase {
        // Tells whether an OR term was already written, so only the first chosen type is written
        // without a leading "or".
        Boolean achou = false;
        // The left join on the brand keeps payments without one; their ID_BANDEIRA_TEF is null and
        // they group together.
        String hql = "select                                         "
                + "        sum(p.valorLiquido)        AS VALOR,              "
                + "        p.condicoesPagamento.identificador  AS ID_CONDICOES_PAGAMENTO,"
                + "        p.numeroParcelas                    AS NUMERO_PARCELAS,    "
                + "        nfce.dataEmissao                    AS DATA_EMISSAO,       "
                + "        p.tipoPagamentoNFe.codigo           AS TIPO,               "
                + " p.meioPagamento.identificador       AS ID_MEIO_PAGAMENTO,  "
                + " p.permitirTEF                       AS PERMITIR_TEF,       "
                + " b.identificador                     AS ID_BANDEIRA_TEF     "
                + " from NFCePagamento p                                       "
                + " inner join p.nfce nfce                                     "
                + " inner join nfce.nfCeControleCaixa cf                       "
                + " left  join p.bandeiraTEF b                                 "
                + " where nfce.empresa = :empresa                              "
                + " and nfce.dataEmissao = :dataEmissao                        "
                + " and nfce.status  <> :cancelada                             "
                + " and nfce.status  <> :canceladaForaPrazo                    "
                + " and nfce.status  <> :inutilizada                           "
                + " and p.status = :ativo                                      "
                + " and cf.realizado = :sim                                    "
                + " and (";
        // Each enabled filter adds one equality on the payment type code inside the parenthesis
        // opened above. With debit and credit both on, the clause reads
        // "(p.tipoPagamentoNFe.codigo = :debito or p.tipoPagamentoNFe.codigo = :credito)".
        if (TMethods.isEquals(filtrarDebito, (short) 1)) {
            hql += "p.tipoPagamentoNFe.codigo = :debito";
            achou = true;
        }
        if (TMethods.isEquals(filtrarCredito, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :credito";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :credito";
                achou = true;
            }
        }
        if (TMethods.isEquals(filtrarAlimentacao, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :alimentacao";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :alimentacao";
                achou = true;
            }
        }
        if (TMethods.isEquals(filtrarRefeicao, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :refeicao";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :refeicao";
                achou = true;
            }
        }
        if (TMethods.isEquals(filtrarCombustivel, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :combustivel";
            } else {
                // Combustivel is the last term, so no later branch reads achou after it.
                hql += " p.tipoPagamentoNFe.codigo = :combustivel";
            }
        }
        // Closes the type parenthesis before the group by, which must list every non-aggregated
        // selected column.
        hql += ")";
        hql += " group by "
                + " p.numeroParcelas, "
                + " p.condicoesPagamento.identificador, "
                + " nfce.dataEmissao, "
                + " p.tipoPagamentoNFe.codigo, "
                + " p.meioPagamento.identificador , "
                + " p.permitirTEF, b.identificador ";

        // The parameters bound below must match the names present in the HQL, so each filter
        // binding is guarded by the same condition that wrote its term.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setEntity("empresa", empresa);
        q.setDate("dataEmissao", dataApuracao);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        // Binds both p.status and cf.realizado to 1.
        q.setShort("ativo", (short) 1);
        q.setShort("sim", (short) 1);
        if (TMethods.isEquals(filtrarDebito, (short) 1)) {
            q.setString("debito", EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo());
        }
        if (TMethods.isEquals(filtrarCredito, (short) 1)) {
            q.setString("credito", EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
        }
        if (TMethods.isEquals(filtrarAlimentacao, (short) 1)) {
            q.setString("alimentacao", EnumConstNFeTipoPagNFe.VALE_ALIMENTACAO.getCodigo());
        }
        if (TMethods.isEquals(filtrarRefeicao, (short) 1)) {
            q.setString("refeicao", EnumConstNFeTipoPagNFe.VALE_REFEICAO.getCodigo());
        }
        if (TMethods.isEquals(filtrarCombustivel, (short) 1)) {
            q.setString("combustivel", EnumConstNFeTipoPagNFe.VALE_COMBUSTIVEL.getCodigo());
        }
        // Turns each result row into a map keyed by the AS aliases, which is why the rest of the
        // class reads values by these upper-case strings.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        for (HashMap h : lista) {
            // Looks up each row's condition and means by id, so the lookups grow with the number
            // of grouped rows, not with the number of payments.
            CondicoesPagamento cp = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().findByPrimaryKey((Long) h.get("ID_CONDICOES_PAGAMENTO"));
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
     * Reads NF-e payments for the same day and merges them into pagamentos, which is changed in
     * place and returned. It sums p.valor rather than a liquid value, uses dataEmissaoNota as the
     * date and has no payment-status filter. It keeps only notes whose nature of operation has
     * contabilizarPorIntegracao null or 0. The type filter is built in the same way as the NFC-e
     * query.
     */
    private List getPagamentosNFeCartao(Date dataApuracao, Empresa empresa, List<HashMap> pagamentos, Short filtrarDebito, Short filtrarCredito, Short filtrarAlimentacao,
            Short filtrarRefeicao, Short filtrarCombustivel) throws ExceptionDatabase {
        Boolean achou = false;
        String hql = "select                                                 "
                + "        sum(p.valor)               AS VALOR,                      "
                + "        p.numeroParcelas                    AS NUMERO_PARCELAS,    "
                + "        p.condicoesPagamento.identificador  AS ID_CONDICOES_PAGAMENTO,"
                + "        nfce.dataEmissaoNota                AS DATA_EMISSAO,       "
                + "        p.tipoPagamentoNFe.codigo           AS TIPO,               "
                + " p.meioPagamento.identificador       AS ID_MEIO_PAGAMENTO,  "
                + " p.permitirTEF                       AS PERMITIR_TEF,       "
                + " b.identificador                     AS ID_BANDEIRA_TEF     "
                + " from InfPagamentoNfPropria p                               "
                + " inner join p.notaFiscalPropria nfce                        "
                + " inner join nfce.naturezaOperacao nat                       "
                + " inner join nfce.nfceControleCaixa cf                       "
                + " left  join p.bandeiraTEF b                                 "
                + " where nfce.empresa = :empresa                              "
                + " and nfce.dataEmissaoNota = :dataEmissao                    "
                + " and nfce.status  <> :cancelada                             "
                + " and nfce.status  <> :canceladaForaPrazo                    "
                + " and nfce.status  <> :inutilizada                           "
                + " and (nat.contabilizarPorIntegracao is null or nat.contabilizarPorIntegracao  = :nao ) "
                + " and cf.realizado = :sim                                    "
                + " and (";
        if (TMethods.isEquals(filtrarDebito, (short) 1)) {
            hql += "p.tipoPagamentoNFe.codigo = :debito";
            achou = true;
        }
        if (TMethods.isEquals(filtrarCredito, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :credito";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :credito";
                achou = true;
            }
        }
        if (TMethods.isEquals(filtrarAlimentacao, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :alimentacao";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :alimentacao";
                achou = true;
            }
        }
        if (TMethods.isEquals(filtrarRefeicao, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :refeicao";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :refeicao";
                achou = true;
            }
        }
        if (TMethods.isEquals(filtrarCombustivel, (short) 1)) {
            if (achou) {
                hql += " or p.tipoPagamentoNFe.codigo = :combustivel";
            } else {
                hql += " p.tipoPagamentoNFe.codigo = :combustivel";
            }
        }

        // Closing the type parenthesis and starting the group by in one string gives the same
        // structure as the NFC-e query, so rows of both queries share a key shape.
        hql += ") group by "
                + " p.numeroParcelas, "
                + " p.condicoesPagamento.identificador, "
                + " nfce.dataEmissaoNota, "
                + " p.tipoPagamentoNFe.codigo, "
                + " p.meioPagamento.identificador , "
                + " p.permitirTEF, b.identificador ";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        // Bound for the contabilizarPorIntegracao test, where a null value also passes.
        q.setShort("nao", (short) 0);
        q.setEntity("empresa", empresa);
        q.setDate("dataEmissao", dataApuracao);
        q.setInteger("cancelada", EnumConstNFeStatus.CANCELADA.getValue());
        q.setInteger("canceladaForaPrazo", EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue());
        q.setInteger("inutilizada", EnumConstNFeStatus.INUTILIZADA.getValue());
        q.setShort("sim", (short) 1);
        if (TMethods.isEquals(filtrarDebito, (short) 1)) {
            q.setString("debito", EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo());
        }
        if (TMethods.isEquals(filtrarCredito, (short) 1)) {
            q.setString("credito", EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
        }
        if (TMethods.isEquals(filtrarAlimentacao, (short) 1)) {
            q.setString("alimentacao", EnumConstNFeTipoPagNFe.VALE_ALIMENTACAO.getCodigo());
        }
        if (TMethods.isEquals(filtrarRefeicao, (short) 1)) {
            q.setString("refeicao", EnumConstNFeTipoPagNFe.VALE_REFEICAO.getCodigo());
        }
        if (TMethods.isEquals(filtrarCombustivel, (short) 1)) {
            q.setString("combustivel", EnumConstNFeTipoPagNFe.VALE_COMBUSTIVEL.getCodigo());
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        // Each NF-e row is merged into the first NFC-e row with the same grouping key, or else
        // enriched and appended as a new row.
        for (HashMap h : lista) {
            Short numeroParcelas = (Short) h.get("NUMERO_PARCELAS");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            String codigo = (String) h.get("TIPO");
            Long idMeioPagamento = (Long) h.get("ID_MEIO_PAGAMENTO");
            Short permitirTEF = (Short) h.get("PERMITIR_TEF");
            Double valor = (Double) h.get("VALOR");
            Long idCondicoesPagamento = (Long) h.get("ID_CONDICOES_PAGAMENTO");
            Long idBandeiraTEF = (Long) h.get("ID_BANDEIRA_TEF");
            // Reused here as the per-row match flag, reset before scanning the list.
            achou = false;
            for (HashMap pag : pagamentos) {
                Short numeroParcelasPag = (Short) pag.get("NUMERO_PARCELAS");
                Date dataEmissaoPag = (Date) pag.get("DATA_EMISSAO");
                String codigoPag = (String) pag.get("TIPO");
                Long idMeioPagamentoPag = (Long) pag.get("ID_MEIO_PAGAMENTO");
                Short permitirTEFPag = (Short) pag.get("PERMITIR_TEF");
                Double valorPag = (Double) pag.get("VALOR");
                Long idCondicoesPagamentoPag = (Long) pag.get("ID_CONDICOES_PAGAMENTO");
                Long idBandeiraTEFPag = (Long) pag.get("ID_BANDEIRA_TEF");
                // Key match on all grouping columns; the NFC-e date has its time stripped before
                // comparing, and the brand matches when both are null or both hold equal ids. A
                // row with brand 7 never merges with a row without a brand.
                if (numeroParcelas.equals(numeroParcelasPag)
                        && dataEmissao.equals(ToolDate.dataSemHora(dataEmissaoPag))
                        && codigo.equals(codigoPag)
                        && idMeioPagamento.equals(idMeioPagamentoPag)
                        && idCondicoesPagamento.equals(idCondicoesPagamentoPag)
                        && permitirTEF.equals(permitirTEFPag)
                        && ((idBandeiraTEF == null && idBandeiraTEFPag == null)
                        || (idBandeiraTEF != null && idBandeiraTEFPag != null && idBandeiraTEF.equals(idBandeiraTEFPag)))) {
                    // The NF-e total is added to the NFC-e row's VALOR, so a 120.00 NFC-e row and
                    // an 80.00 NF-e row become one 200.00 row and one title set.
                    pag.put("VALOR", valor + valorPag);
                    achou = true;
                    // Stops at the first match so a value is never added to two rows.
                    break;
                }
            }
            // Unmatched rows get the same entity enrichment as NFC-e rows, since the generators
            // read CONDICOES_PAGAMENTO, MEIO_PAGAMENTO and BANDEIRA_TEF, not the ids. They are
            // appended after the inner scan has ended.
            if (!achou) {
                CondicoesPagamento cp = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().findByPrimaryKey((Long) h.get("ID_CONDICOES_PAGAMENTO"));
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
     * Finds the TipoBandeiraTEF of a brand that is linked to the given company, throwing
     * ExceptionService when none fits. With one candidate, it must list the company. With several,
     * a candidate whose creditoParcelado fits the installment count is preferred. Otherwise any
     * candidate listing the company is returned, in query order.
     */
    private TipoBandeiraTEF getPessoaFromBandeiraTEF(BandeiraTEF bandeiraTEF, Short numeroParcelas, Empresa empresa) throws ExceptionService {
        String query = "from TipoBandeiraTEF t  where t.bandeiraTEF = :bandeiraTEF";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setEntity("bandeiraTEF", bandeiraTEF);
        List<TipoBandeiraTEF> tipoBandeira = (List<TipoBandeiraTEF>) q.list();
        // A single candidate is returned only if one of its TipoBandeiraTEFEmpresa entries holds
        // this company; otherwise it throws.
        if (tipoBandeira != null && tipoBandeira.size() == 1) {
            TipoBandeiraTEF t = tipoBandeira.get(0);
            for (TipoBandeiraTEFEmpresa emp : t.getEmpresas()) {
                if (emp.getEmpresa().equals(empresa)) {
                    return t;
                }
            }
            throw new ExceptionService("Nenhuma empresa encontrada para transaçoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao()
                    + ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
        } else if (tipoBandeira != null && tipoBandeira.size() > 1) {
            // First pass: creditoParcelado 1 fits sales with more than one installment and 0 fits
            // single-installment sales. With 3 installments, a type with creditoParcelado 0 is
            // skipped here even if it lists the company.
            for (TipoBandeiraTEF t : tipoBandeira) {
                Short creditoParcelado = t.getCreditoParcelado();
                if (creditoParcelado.equals((short) 1) && numeroParcelas > 1) {
                    for (TipoBandeiraTEFEmpresa emp : t.getEmpresas()) {
                        if (emp.getEmpresa().equals(empresa)) {
                            return t;
                        }
                    }
                } else if (creditoParcelado.equals((short) 0) && numeroParcelas == 1) {
                    for (TipoBandeiraTEFEmpresa emp : t.getEmpresas()) {
                        if (emp.getEmpresa().equals(empresa)) {
                            return t;
                        }
                    }
                }

            }
            // Second pass ignores creditoParcelado, so a brand with types only for installment
            // sales still resolves for single-installment sales when one lists the company.
            for (TipoBandeiraTEF tipoBandeiraTEF : tipoBandeira) {
                for (TipoBandeiraTEFEmpresa emp : tipoBandeiraTEF.getEmpresas()) {
                    if (emp.getEmpresa().equals(empresa)) {
                        return tipoBandeiraTEF;
                    }
                }
            }
            // Inside this branch the list holds more than one type, so the company-not-found
            // message is the one thrown.
            if (tipoBandeira.size() > 1) {
                throw new ExceptionService("Nenhuma empresa encontrada para transaçoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao()
                        + ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
            } else {
                throw new ExceptionService("Nenhuma pessoa encontrada para transaçoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao()
                        + ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
            }
        } else {
            // An empty query result ends here with the person-not-found message.
            throw new ExceptionService("Nenhuma pessoa encontrada para transaçoes TEF para a bandeira TEF" + bandeiraTEF.getCodigo() + " - " + bandeiraTEF.getDescricao()
                    + ".  Verifique seu cadastro de Tipos de Pagamento NFE ");
        }
    }

    /**
     * Builds the single title for a debit-style TEF row. The person, account plan, fee rate and
     * due-date rules come from tipoBandeira.
     */
    private void gerarTitulosCartaoDebitoTEF(CondicoesPagamento cp, Date dataEmissao, Empresa empresa, Double valor, List<Titulo> titulos, TipoBandeiraTEF tipoBandeira,
            MeioPagamento meioPagamento, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        Titulo titulo = new Titulo();

        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(new Date());
        titulo.setProvisao((short) 1);
        titulo.setNaoCompoeFluxo((short) 0);
        titulo.setPagRec((short) 1);
        titulo.setPessoa(tipoBandeira.getPessoa());
        titulo.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
        // The destination collection portfolio is copied from the person's financial data only
        // when that data exists; otherwise it stays unset.
        if (tipoBandeira.getPessoa().getPessoaDadosFinanceiros() != null) {
            titulo.setCartCobrancaDestino(tipoBandeira.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
        }
        // Must follow setPagRec, since the portfolio is resolved for the pagRec value read back
        // from the title.
        titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec(), opcoesFinanceiras));
        titulo.setDataEmissao(dataEmissao);
        titulo.setDataCompetencia(dataEmissao);
        titulo.setDataEntradaSaida(dataEmissao);
        titulo.setPlanoConta(tipoBandeira.getPlanoConta());
        titulo.setObservacao("TEF/Cartao Debito: " + cp.getNome() + ". Pessoa: " + tipoBandeira.getPessoa().getNome() + ". Data Emissão: "
                + ToolDate.dateToStr(dataEmissao));

        titulo.setValor(valor);
        // Fee is the value times the brand rate as a percentage, rounded to 2 places: 150.00 at
        // 2.5 gives 3.75.
        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero((titulo.getValor() * (tipoBandeira.getTaxaCartao() / 100)), 2));
        titulo.setDataVencimento(getDataVencimentoTituloDebitoTEF(dataEmissao, tipoBandeira.getDiasDeslocamento(), tipoBandeira.getExcluiSabado(), tipoBandeira.getExcluiDomingo(), tipoBandeira.getExcluiFeriado(), empresa));
        titulo.setDataVencimentoBase(titulo.getDataVencimento());
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setNumeroParcelas((short) 1);

        titulo.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
        titulo.setMeioPagamento(meioPagamento);

        // Called last because it reads the title's pagRec, valor and meioPagamento, which must
        // already be set.
        setarPercJurosMultaDesconto(titulo, opcoesFinanceiras);

        titulos.add(titulo);
    }

    /**
     * Adds diasDeslocamento days to the emission date, then moves past Saturday, Sunday and one
     * holiday as the three flags allow. Example: a Thursday with 2 days lands on Saturday; with
     * excluiSabado 1 it moves to Sunday, and with excluiDomingo 1 to Monday. With only
     * excluiDomingo set, the Saturday stays.
     */
    private Date getDataVencimentoTituloDebitoTEF(Date dataEmissao, Integer diasDeslocamento, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa) {
        Date data = DateUtil.nextDays(dataEmissao, diasDeslocamento);
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Calendar.SATURDAY) && excluiSabado != null && excluiSabado.equals((short) 1)) {
            data = DateUtil.nextDays(data, 1);
            // Setting the day to Sunday here makes a Saturday due date also trigger the Sunday
            // step when excluiDomingo is on, for 2 extra days in total.
            diaSemana = Calendar.SUNDAY;
        }
        if (diaSemana.equals(Calendar.SUNDAY) && excluiDomingo != null && excluiDomingo.equals((short) 1)) {
            data = DateUtil.nextDays(data, 1);
        }
        // A single holiday check is made; the date reached after this shift and any weekend skip
        // is not looked up again for a holiday.
        if (excluiFeriado != null && excluiFeriado.equals((short) 1) && existeFeriado(data, empresa)) {
            data = DateUtil.nextDays(data, 1);
            // After a holiday shift, the weekday is recomputed from the new due date.
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY) && excluiSabado != null && excluiSabado.equals((short) 1)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Calendar.SUNDAY;
            }
            if (diaSemana.equals(Calendar.SUNDAY) && excluiDomingo != null && excluiDomingo.equals((short) 1)) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Same shape as the TEF version, but without flags: Saturdays, Sundays and a holiday are
     * always skipped. A Saturday due date becomes Monday, and a Monday holiday becomes Tuesday.
     */
    private Date getDataVencimentoTituloDebito(Date dataEmissao, Integer diasDeslocamento, Empresa empresa) {
        Date data = DateUtil.nextDays(dataEmissao, diasDeslocamento);
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Calendar.SATURDAY)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = Calendar.SUNDAY;
        }
        if (diaSemana.equals(Calendar.SUNDAY)) {
            data = DateUtil.nextDays(data, 1);
        }
        if (existeFeriado(data, empresa)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Calendar.SUNDAY;
            }
            if (diaSemana.equals(Calendar.SUNDAY)) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Asks the holiday service for holidays of the company in the one-day range [data, data]. Any
     * returned entry means true. An ExceptionService is logged and yields false, so a failed
     * lookup leaves the due date unshifted.
     */
    private Boolean existeFeriado(Date data, Empresa empresa) {
        try {
            CoreRequestContext request = new CoreRequestContext();
            request.setAttribute("periodoFinal", data);
            request.setAttribute("periodoInicial", data);
            request.setAttribute("idEmpresa", empresa.getIdentificador());
            List feriados = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");
            if (feriados != null && !feriados.isEmpty()) {
                return true;
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
        }
        return false;
    }

    /**
     * Builds one title per installment for a TEF credit row; a count of zero or less yields none.
     * The title values add up to valor because the last installment takes the remainder. The fee
     * either sits whole on the first installment or is split across all of them, as the brand's
     * deducaoTaxa directs.
     */
    private void gerarTitulosCartaoCreditoTEF(CondicoesPagamento cp, Short numeroParcelas, Date dataEmissao, Empresa empresa, Double valor, List<Titulo> titulos,
            TipoBandeiraTEF tipoBandeira, MeioPagamento meioPagamento, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        if (numeroParcelas > 0) {
            Double vlrTotalAcu = 0.0;
            Double vrDesp = 0.0;
            // With deducaoTaxa 0 the whole fee is kept for installment 1; otherwise each
            // installment carries an equal share. For 300.00 at 3 percent over 3 installments,
            // that is 9.00 on the first or 3.00 on each.
            if (tipoBandeira.getDeducaoTaxa() == 0) {
                vrDesp = valor * (tipoBandeira.getTaxaCartao() / 100);
            } else {
                vrDesp = (valor * (tipoBandeira.getTaxaCartao() / 100)) / numeroParcelas;
            }
            Double valorTitulo = (valor / numeroParcelas);
            for (int i = 1; i <= numeroParcelas; i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(empresa);
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(tipoBandeira.getPessoa());
                titulo.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
                if (tipoBandeira.getPessoa().getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(tipoBandeira.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec(), opcoesFinanceiras));
                titulo.setDataEmissao(dataEmissao);
                titulo.setDataCompetencia(dataEmissao);
                titulo.setDataEntradaSaida(dataEmissao);
                titulo.setPlanoConta(tipoBandeira.getPlanoConta());
                titulo.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
                // The installment index i drives the due date, so each installment gets its own
                // month or day offset.
                titulo.setDataVencimento(getDataVencimentoTituloCreditoTEF(dataEmissao, tipoBandeira.getDataFixa(), tipoBandeira.getDiaFixo(), tipoBandeira.getDiaVariavel(),
                        tipoBandeira.getExcluiSabado(), tipoBandeira.getExcluiDomingo(), tipoBandeira.getExcluiFeriado(), empresa, i));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                // With deducaoTaxa 0, installments after the first never receive valorTaxaCartao
                // here.
                if (tipoBandeira.getDeducaoTaxa() == 0) {
                    if (i == 1) {
                        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {
                    titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                }
                // The last installment takes valor minus the rounded values already issued, so
                // rounding differences end up on it. For 100.00 over 3, if the first two round to
                // 33.33, the last is 33.34.
                if (i == numeroParcelas) {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valor - vlrTotalAcu, 2, 5));
                } else {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                }
                // Accumulates the rounded values actually set, which keeps the remainder
                // computation above exact to the cent.
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                titulo.setNumeroParcelas(numeroParcelas);
                titulo.setObservacao("TEF/Cartao Credito: " + cp.getNome() + ". Parcela:" + titulo.getNumParcTituloEstnota() + "/" + numeroParcelas.toString()
                        + ". Pessoa: " + tipoBandeira.getPessoa().getNome() + ". Data Emissao: " + ToolDate.dateToStr(dataEmissao));
                titulo.setMeioPagamento(meioPagamento);
                setarPercJurosMultaDesconto(titulo, opcoesFinanceiras);
                titulos.add(titulo);

            }
        }
    }

    /**
     * Due date of a non-TEF credit installment. A fixed day of the month is used when dataFixa is
     * 1, otherwise diaVariavel days per installment. The single excluirDiasNaoUteis flag then
     * governs the Saturday, Sunday and holiday shifts together.
     */
    private Date getDataVencimentoTituloCredito(Date dataEmissao, Short dataFixa, Integer diaFixo, Integer diaVariavel, Short excluirDiasNaoUteis, Empresa empresa, int parcela) {
        Date data = null;
        if (dataFixa.equals((short) 1)) {
            Integer diaFixoVencimento = diaFixo;
            Integer diaEmissao = DateUtil.dayFromDate(dataEmissao);
            Integer mesEmissao = DateUtil.monthFromDate(dataEmissao);
            Integer anoEmissao = DateUtil.yearFromDate(dataEmissao);
            // If the fixed day is still ahead in the emission month, the first installment falls
            // due in that month and each later installment one month after the previous one.
            if (diaEmissao < diaFixoVencimento) {
                // Example: emission on the 5th of November, fixed day 10: installment 1 is 10
                // November and installment 2 is 10 December.
                mesEmissao = mesEmissao + parcela - 1;
                if (mesEmissao > 12) {
                    mesEmissao = mesEmissao - 12;
                    anoEmissao = anoEmissao + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            } else {
                // Example: emission on the 20th of November, fixed day 10: installment 1 is 10
                // December; installment 2 gives month 13, which rolls to January of the next year.
                mesEmissao = mesEmissao + parcela;
                if (mesEmissao > 12) {
                    mesEmissao = mesEmissao - 12;
                    anoEmissao = anoEmissao + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            }
        } else {
            // Variable mode counts whole days from emission: diaVariavel 30 gives 30 days for
            // installment 1 and 60 for installment 2.
            data = DateUtil.nextDays(dataEmissao, (diaVariavel * parcela));
        }

        // The weekend check here uses the computed due date, as the debit due-date methods do.
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Calendar.SATURDAY) && excluirDiasNaoUteis != null && excluirDiasNaoUteis.equals((short) 1)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = Calendar.SUNDAY;
        }
        if (diaSemana.equals(Calendar.SUNDAY) && excluirDiasNaoUteis != null && excluirDiasNaoUteis.equals((short) 1)) {
            data = DateUtil.nextDays(data, 1);
        }
        if (excluirDiasNaoUteis != null && excluirDiasNaoUteis.equals((short) 1) && existeFeriado(data, empresa)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY) && excluirDiasNaoUteis.equals((short) 1)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Calendar.SUNDAY;
            }
            if (diaSemana.equals(Calendar.SUNDAY) && excluirDiasNaoUteis.equals((short) 1)) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Same month arithmetic as getDataVencimentoTituloCredito, but the brand gives separate flags
     * for Saturday, Sunday and holidays instead of one shared flag. A Saturday date moves only
     * when excluiSabado is 1, and a holiday is looked up only when excluiFeriado is 1.
     */
    private Date getDataVencimentoTituloCreditoTEF(Date dataEmissao, Short dataFixa, Integer diaFixo, Integer diaVariavel, Short excluiSabado, Short excluiDomingo, Short excluiFeriado,
            Empresa empresa, int parcela) {
        Date data = null;
        if (dataFixa.equals((short) 1)) {
            Integer diaFixoVencimento = diaFixo;
            Integer diaEmissao = DateUtil.dayFromDate(dataEmissao);
            Integer mesEmissao = DateUtil.monthFromDate(dataEmissao);
            Integer anoEmissao = DateUtil.yearFromDate(dataEmissao);
            if (diaEmissao < diaFixoVencimento) {
                mesEmissao = mesEmissao + parcela - 1;
                if (mesEmissao > 12) {
                    mesEmissao = mesEmissao - 12;
                    anoEmissao = anoEmissao + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            } else {
                mesEmissao = mesEmissao + parcela;
                if (mesEmissao > 12) {
                    mesEmissao = mesEmissao - 12;
                    anoEmissao = anoEmissao + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            }
        } else {
            data = DateUtil.nextDays(dataEmissao, (diaVariavel * parcela));
        }

        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Calendar.SATURDAY) && excluiSabado != null && excluiSabado.equals((short) 1)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = Calendar.SUNDAY;
        }
        if (diaSemana.equals(Calendar.SUNDAY) && excluiDomingo != null && excluiDomingo.equals((short) 1)) {
            data = DateUtil.nextDays(data, 1);
        }
        if (excluiFeriado != null && excluiFeriado.equals((short) 1) && existeFeriado(data, empresa)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY) && excluiSabado != null && excluiSabado.equals((short) 1)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = Calendar.SUNDAY;
            }
            if (diaSemana.equals(Calendar.SUNDAY) && excluiDomingo != null && excluiDomingo.equals((short) 1)) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Reorders the day-month-year arguments to the year, month, day order DateUtil.intToDate
     * takes.
     */
    private Date getFormateDate(Integer diaFixoVencimento, Integer mesEmissao, Integer anoEmissao) {
        return DateUtil.intToDate(anoEmissao, mesEmissao, diaFixoVencimento);
    }

    /**
     * Resolves the collection portfolio through HelperOpcoesFinanceiras built from the given
     * financial options, for the title's pagRec value.
     */
    private CarteiraCobranca getCarteiraCobranca(Empresa empresa, Short pagRec, OpcoesFinanceiras op) throws ExceptionService {
        return Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(pagRec);
    }

    /**
     * For pagRec 1, copies interest, discount and fine rates from the financial options, replacing
     * all three with the OpcoesFinanceirasTaxas entry matching the title's means when one exists.
     * A null field in that entry yields 0, even when the general options hold a value. Any other
     * pagRec zeroes all four fields.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            // Daily interest is the monthly rate spread over 30 days: 300.00 at 2 percent gives
            // 6.00 a month and 0.20 a day. The title's valor must be set before this call.
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                t.setVrJurosDia((t.getValor() * (percJuros / 100)) / 30);
            } else {
                t.setPercJurosMes(0.00);
                t.setVrJurosDia(0.00);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.00);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.00);
            }
        } else {
            t.setPercMulta(0.00);
            t.setPercJurosMes(0.00);
            t.setVrJurosDia(0.00);
            t.setPercDescontoMes(0.00);
        }
    }

    /**
     * Returns the first rate entry whose means equals the given one, or null when the means is
     * null or no entry matches.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }

    /**
     * Debit-style title without TEF. The person and account plan come from the payment means'
     * accrediting party; the fee rate and offset days come from the payment condition. If the
     * means has no accrediting party, the person is left null and the note uses a fixed fallback
     * text.
     */
    private void gerarTitulosCartaoDebito(CondicoesPagamento cp, Date dataEmissao, Empresa empresa, Double valor, List<Titulo> titulos, MeioPagamento meioPagamento,
            OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        Titulo titulo = new Titulo();

        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(new Date());
        titulo.setProvisao((short) 1);
        titulo.setNaoCompoeFluxo((short) 0);
        titulo.setPagRec((short) 1);
        titulo.setPessoa(meioPagamento.getCredenciadoraCreditoDebito());
        titulo.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
        if (meioPagamento.getCredenciadoraCreditoDebito() != null && meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros() != null) {
            titulo.setCartCobrancaDestino(meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros().getCarteiraCobranca());
        }
        titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec(), opcoesFinanceiras));
        titulo.setDataEmissao(dataEmissao);
        titulo.setDataCompetencia(dataEmissao);
        titulo.setDataEntradaSaida(dataEmissao);
        titulo.setPlanoConta(meioPagamento.getPlanoContaCredenciadoraCreditoDebito());
        titulo.setObservacao("TEF/Cartao Debito: " + cp.getNome() + ". Pessoa: " + (meioPagamento.getCredenciadoraCreditoDebito() != null
                ? meioPagamento.getCredenciadoraCreditoDebito().getNome() : "Não informada no meio de pagamento.") + ". Data Emissao: " + ToolDate.dateToStr(dataEmissao));

        titulo.setValor(valor);
        // Same fee formula as the TEF debit path, but using the condition's rate: 200.00 at 1.5
        // gives 3.00.
        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero((titulo.getValor() * (cp.getTaxaCartao() / 100)), 2));
        // Uses the flag-free due-date method, so weekends and holidays are always skipped for
        // these titles.
        titulo.setDataVencimento(getDataVencimentoTituloDebito(dataEmissao, cp.getDiasDeslocamento(), empresa));
        titulo.setDataVencimentoBase(titulo.getDataVencimento());
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setNumeroParcelas((short) 1);
        titulo.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
        titulo.setMeioPagamento(meioPagamento);

        setarPercJurosMultaDesconto(titulo, opcoesFinanceiras);
        titulos.add(titulo);
    }

    /**
     * Credit installments without TEF, with the same split and fee rules as
     * gerarTitulosCartaoCreditoTEF. The fee rate, deducaoTaxa and due-date settings come from the
     * payment condition, and the person from the means' accrediting party. The note embeds the
     * means through its string form.
     */
    private void gerarTitulosCartaoCredito(CondicoesPagamento cp, Short numeroParcelas, Date dataEmissao, Empresa empresa, Double valor, List<Titulo> titulos, MeioPagamento meioPagamento,
            OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        if (numeroParcelas > 0) {
            Double vlrTotalAcu = 0.0;
            Double vrDesp = 0.0;
            if (cp.getDeducaoTaxa() == 0) {
                vrDesp = valor * (cp.getTaxaCartao() / 100);
            } else {
                vrDesp = (valor * (cp.getTaxaCartao() / 100)) / numeroParcelas;
            }
            Double valorTitulo = (valor / numeroParcelas);
            for (int i = 1; i <= numeroParcelas; i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(empresa);
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPagRec((short) 1);
                titulo.setPessoa(meioPagamento.getCredenciadoraCreditoDebito());
                titulo.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
                if (meioPagamento.getCredenciadoraCreditoDebito() != null && meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(meioPagamento.getCredenciadoraCreditoDebito().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPlanoConta(meioPagamento.getPlanoContaCredenciadoraCreditoDebito());
                titulo.setCarteiraCobranca(getCarteiraCobranca(empresa, titulo.getPagRec(), opcoesFinanceiras));
                titulo.setDataEmissao(dataEmissao);
                titulo.setDataCompetencia(dataEmissao);
                titulo.setDataEntradaSaida(dataEmissao);
                titulo.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiro());
                titulo.setDataVencimento(getDataVencimentoTituloCredito(dataEmissao, cp.getDataFixa(), cp.getDiaFixo(), cp.getDiaVariavel(),
                        cp.getExcluirDiasNaoUteis(), empresa, i));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                if (cp.getDeducaoTaxa() == 0) {
                    if (i == 1) {
                        titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {
                    titulo.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                }
                // As in the TEF variant, the last installment absorbs the rounding remainder so
                // the installments add up to valor.
                if (i == numeroParcelas) {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valor - vlrTotalAcu, 2, 5));
                } else {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                }
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                titulo.setNumeroParcelas(numeroParcelas);
                titulo.setObservacao("TEF/Cartao Credito: " + cp.getNome() + ". Parcela:" + titulo.getNumParcTituloEstnota() + "/" + numeroParcelas.toString()
                        + ". Meio de Pagamento: " + meioPagamento
                        + " Data Emissao: " + ToolDate.dateToStr(dataEmissao));
                titulo.setMeioPagamento(meioPagamento);
                setarPercJurosMultaDesconto(titulo, opcoesFinanceiras);
                titulos.add(titulo);

            }
        }
    }

    /**
     * Classifies by the type code of the means' own NF-e payment type; debit card and the food,
     * meal and fuel vouchers all take the debit-style single-title path.
     */
    private boolean getPagamentoDebitoAlimentacaoRefeicaoCombustivel(MeioPagamento meioPagamento) {
        return meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CARTAO_DEBITO.getCodigo())
                || meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.VALE_ALIMENTACAO.getCodigo())
                || meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.VALE_REFEICAO.getCodigo())
                || meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.VALE_COMBUSTIVEL.getCodigo());
    }

    /**
     * True only for the credit card code; rows matching neither this nor the debit-style check
     * produce no title.
     */
    private boolean getPagamentoCredito(MeioPagamento meioPagamento) {
        return meioPagamento.getTipoPagamentoNFe().getCodigo().equals(EnumConstNFeTipoPagNFe.CARTAO_CREDITO.getCodigo());
    }
}
