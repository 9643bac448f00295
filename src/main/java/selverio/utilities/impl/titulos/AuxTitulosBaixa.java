/*
 * Turns the card portion of a settlement group into new titles, each wrapped in a
 * TituloBaixaCartao linked back to that group. getTituloBaixaCartao sends payment form 9 to the
 * debit builder, which makes a single title, and every other form to the credit builder, which
 * makes one title per configured installment. Both builders sum the settled amounts, compute the
 * card fee, move the due date past excluded weekend days and holidays, fill interest, fine and
 * discount rates from the financial options, and attach one management accounting entry to each
 * title.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.formaspagcupomfiscal.EnumFormasPagCupomFiscalDeducaoTaxa;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.FormasPagCupomFiscal;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloBaixaCartao;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

/**
 * Has no fields, so calls on one instance share no state.
 */
public class AuxTitulosBaixa {

    /**
     * Only the value 9 reaches the single-title debit builder; every other value, including any
     * unrecognised one, goes to the installment-based credit builder. The EmpresaFinanceiro
     * argument is handed on unchanged.
     */
    public List<TituloBaixaCartao> getTituloBaixaCartao(GrupoDeBaixaFormas grupoBaixaFormas, OpcoesFinanceiras opcoesFinanceira, EmpresaFinanceiro emp) throws ExceptionService {
        if (grupoBaixaFormas.getFormaPagamento().equals((short) 9)) {
            return createTituloBaixaCartaoDebito(grupoBaixaFormas, opcoesFinanceira, emp);
        } else {
            return createTituloBaixaCartaoCredito(grupoBaixaFormas, opcoesFinanceira, emp);
        }

    }

    /**
     * Builds exactly one title for the whole group. The two branches differ only in the title's
     * pagRec, the prefix of the observation text and the direction of the management entry. All
     * other fields are filled the same way in both, so a change to one branch usually needs the
     * same change in the other.
     */
    private List<TituloBaixaCartao> createTituloBaixaCartaoDebito(GrupoDeBaixaFormas grupoBaixaFormas, OpcoesFinanceiras opcoesFinanceira, EmpresaFinanceiro empFinanceira) throws ExceptionService {

        // The card document type is checked before anything is built, so a missing setting fails
        // the whole call with ExceptionService and no partial list is returned.
        if (opcoesFinanceira.getTipoDocFinanceiroTituloCartao() == null) {
            throw new ExceptionService("Informe o Tipo de Documento para Titulo do Cartao em Opcoes Financeiras");
        }

        List<TituloBaixaCartao> titulos = new ArrayList<>();
        // A group pagRec of 1 yields a pagRec 1 title with "Recebimento" text and a CREDITO
        // management entry; any other value falls to the else branch.
        if (grupoBaixaFormas.getGrupoDeBaixa().getPagRec().shortValue() == 1) {
            FormasPagCupomFiscal formaPagamento = grupoBaixaFormas.getFormaPagamentoCartao();
            // The title amount is the unrounded sum of the totals of every settled item in the
            // group.
            Double valorTitulo = getValor(grupoBaixaFormas.getBaixaTitulo());
            Titulo t = new Titulo();
            t.setPagRec((short) 1);
            // Titles are created with provisao 1, and the management entry below takes the same
            // flag from the title.
            t.setProvisao((short) 1);
            t.setTipoDoc(opcoesFinanceira.getTipoDocFinanceiroTituloCartao());
            t.setObservacao("Recebimento referente ao(s) Titulo(s): " + getIdTitulo(grupoBaixaFormas.getBaixaTitulo()));
            t.setValor(valorTitulo);
            // The card fee is the title value times the form's percentage, rounded to two places.
            // For example, 200.00 with a taxaCartao of 2.5 gives 200.00 * 0.025 = 5.00.
            t.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero((t.getValor() * (formaPagamento.getTaxaCartao() / 100)), 2));
            // The debit title is always installment 1 and, unlike the credit titles, sets no
            // installment count.
            t.setNumParcTituloEstnota((short) 1);
            // The card operator on the payment form becomes the title's person, classified with
            // the client classification from the options.
            t.setPessoa(formaPagamento.getPessoa());
            t.setClassificacaoPessoa(opcoesFinanceira.getClassificacaoClientes());
            // The destination collection portfolio is copied from the operator's financial data
            // only when that data exists; otherwise it keeps whatever the new Titulo holds.
            if (formaPagamento.getPessoa().getPessoaDadosFinanceiros() != null) {
                t.setCartCobrancaDestino(formaPagamento.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
            }
            t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
            // Issue, competence, entry/exit and registration dates all take the group's
            // liquidation date.
            t.setDataEmissao(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao());
            // The due date is the liquidation date plus the form's offset days, moved past
            // excluded weekend days and holidays of the group's company. The base due date then
            // copies that result.
            t.setDataVencimento(getDataVencimentoTituloDebito(t.getDataEmissao(), formaPagamento.getDiasDeslocamento(), formaPagamento.getExcluiSabado(),
                    formaPagamento.getExcluiDomingo(), formaPagamento.getExcluiFeriado(), grupoBaixaFormas.getGrupoDeBaixa().getEmpresa()));
            t.setDataVencimentoBase(t.getDataVencimento());
            t.setDataCompetencia(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao());
            t.setDataEntradaSaida(t.getDataCompetencia());
            t.setEmpresa(grupoBaixaFormas.getGrupoDeBaixa().getEmpresa());
            t.setDataCadastro(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao());
            // The account and collection portfolio come from the payment form, not from the
            // settled titles.
            t.setPlanoConta(formaPagamento.getPlanoConta());
            t.setCarteiraCobranca(formaPagamento.getCarteiraCobranca());

            // Must run after setValor, because the daily interest amount is derived from the title
            // value.
            setarPercJurosMultaDesconto(t, opcoesFinanceira);

            // One CREDITO management entry for the full title value, using the form's management
            // account and cost center. It is dated by DateUtil.getDateLastMonthDay of the
            // liquidation date and carries the title's due date.
            LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).
                    newLancamentoCtbGerencial(null, DateUtil.getDateLastMonthDay(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao()), t.getDataVencimento(),
                            EnumLancamentoCTBGerencial.CREDITO.getValue(),
                            grupoBaixaFormas.getGrupoDeBaixa().getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue(),
                            "Titulo referente : " + formaPagamento.getPessoa().getNome(),
                            formaPagamento.getPlanoContaGerencial(),
                            t.getProvisao(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                            formaPagamento.getCentroCusto(),
                            t.getValor(),
                            null);
            List<LancamentoCtbGerencial> lanc = new ArrayList<>();
            lanc.add(lancGerencial);
            t.setLancCtbGerencial(lanc);
            // The wrapper is linked back to the group that produced it.
            TituloBaixaCartao tituloBaixa = new TituloBaixaCartao(t);
            tituloBaixa.setGrupoBaixaFormas(grupoBaixaFormas);
            titulos.add(tituloBaixa);
        } else {
            // The payment side uses the same construction with pagRec 0, "Pagamento" text and a
            // DEBITO management entry.
            FormasPagCupomFiscal formaPagamento = grupoBaixaFormas.getFormaPagamentoCartao();
            Double valorTitulo = getValor(grupoBaixaFormas.getBaixaTitulo());
            Titulo t = new Titulo();
            t.setPagRec((short) 0);
            t.setProvisao((short) 1);
            t.setTipoDoc(opcoesFinanceira.getTipoDocFinanceiroTituloCartao());
            t.setObservacao("Pagamento referente ao(s) Titulo(s): " + getIdTitulo(grupoBaixaFormas.getBaixaTitulo()));
            t.setValor(valorTitulo);
            t.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero((t.getValor() * (formaPagamento.getTaxaCartao() / 100)), 2));
            t.setNumParcTituloEstnota((short) 1);
            t.setPessoa(formaPagamento.getPessoa());
            t.setClassificacaoPessoa(opcoesFinanceira.getClassificacaoClientes());
            if (formaPagamento.getPessoa().getPessoaDadosFinanceiros() != null) {
                t.setCartCobrancaDestino(formaPagamento.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
            }
            t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
            t.setDataEmissao(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao());
            t.setDataVencimento(getDataVencimentoTituloDebito(t.getDataEmissao(), formaPagamento.getDiasDeslocamento(), formaPagamento.getExcluiSabado(),
                    formaPagamento.getExcluiDomingo(), formaPagamento.getExcluiFeriado(), grupoBaixaFormas.getGrupoDeBaixa().getEmpresa()));
            t.setDataVencimentoBase(t.getDataVencimento());
            t.setDataCompetencia(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao());
            t.setDataEntradaSaida(t.getDataCompetencia());
            t.setEmpresa(grupoBaixaFormas.getGrupoDeBaixa().getEmpresa());
            t.setDataCadastro(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao());
            t.setPlanoConta(formaPagamento.getPlanoConta());
            t.setCarteiraCobranca(formaPagamento.getCarteiraCobranca());

            // For a pagRec 0 title this sets every rate and the daily interest to 0.0.
            setarPercJurosMultaDesconto(t, opcoesFinanceira);

            LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).
                    newLancamentoCtbGerencial(null, DateUtil.getDateLastMonthDay(grupoBaixaFormas.getGrupoDeBaixa().getDataLiquidacao()), t.getDataVencimento(),
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),
                            grupoBaixaFormas.getGrupoDeBaixa().getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue(),
                            "Titulo referente : " + formaPagamento.getPessoa().getNome(),
                            formaPagamento.getPlanoContaGerencial(),
                            t.getProvisao(),
                            EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                            formaPagamento.getCentroCusto(),
                            t.getValor(),
                            null);
            List<LancamentoCtbGerencial> lanc = new ArrayList<>();
            lanc.add(lancGerencial);
            t.setLancCtbGerencial(lanc);
            TituloBaixaCartao tituloBaixa = new TituloBaixaCartao(t);
            tituloBaixa.setGrupoBaixaFormas(grupoBaixaFormas);
            titulos.add(tituloBaixa);
        }

        // The list holds exactly one element, whichever branch ran.
        return titulos;
    }

    /**
     * Adds getTotalOperacao over the settled items with no rounding; an empty list gives 0.0.
     */
    private Double getValor(List<BaixaTitulo> baixaTitulo) {
        Double valor = 0.0;
        for (BaixaTitulo _b : baixaTitulo) {
            valor = valor + _b.getTotalOperacao();
        }
        return valor;
    }

    /**
     * Starts at dataEmissao plus diasDeslocamento days. An excluded Saturday moves to Sunday, and
     * diaSemana is then set to 1, the value of Calendar.SUNDAY, so the Sunday rule runs next and
     * can move the date again. For example, a Saturday with both flags SIM ends on Monday. Only
     * the SIM value of a flag counts; null or any other value keeps the day.
     */
    private Date getDataVencimentoTituloDebito(Date dataEmissao, Integer diasDeslocamento, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa) throws ExceptionService {
        Date data = DateUtil.nextDays(dataEmissao, diasDeslocamento);
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Calendar.SATURDAY) && (excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(Calendar.SUNDAY) && (excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
        }
        // The holiday lookup runs once. A holiday moves the date one day and the weekend rules are
        // applied again, but the new date is not checked for another holiday.
        if ((excluiFeriado != null && excluiFeriado.equals(EnumConstantsMentorSimNao.SIM.getValue()) && existeFeriado(data, empresa))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY) && (excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = 1;
            }
            if (diaSemana.equals(Calendar.SUNDAY) && (excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
            }

        }
        return data;
    }

    /**
     * Computes the due date of one credit installment, numbered from 1. With dataFixa SIM, the day
     * of month is fixed. Otherwise the installment falls diaVariavel * parcela days after issue.
     * For example, 30 days for installment 3 gives issue + 90. The same weekend and holiday
     * shifting as the debit rule then applies.
     */
    private Date getDataVencimentoTituloCredito(Date dataEmissao, Short dataFixa, Integer diaFixo,
            Integer diaVariavel, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa, int parcela) throws ExceptionService {

        Date data = null;
        // dataFixa is compared by calling equals on it, so it must be non-null here or a
        // NullPointerException follows.
        if (dataFixa.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            Integer diaFixoVencimento = diaFixo;
            Integer diaEmissao = DateUtil.dayFromDate(dataEmissao);
            Integer mesEmissao = DateUtil.monthFromDate(dataEmissao);
            Integer anoEmissao = DateUtil.yearFromDate(dataEmissao);
            // When the issue day is before the fixed day, installment 1 falls in the issue month
            // and each later one a month after. For example, an issue on the 10th with fixed day 15
            // gives the 15th of the same month. From the fixed day onward, the month advances by
            // the installment number. For example, an issue on the 20th with fixed day 15 gives
            // the 15th of month + 1 for installment 1.
            if (diaEmissao < diaFixoVencimento) {
                // Month overflow is folded into the next year once. For example, an issue in month
                // 11 before the fixed day, for installment 4, gives 11 + 4 - 1 = 14, which becomes
                // month 2 of the following year.
                mesEmissao = mesEmissao + parcela - 1;
                if (mesEmissao > 12) {
                    mesEmissao = mesEmissao - 12;
                    anoEmissao = anoEmissao + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            } else {
                // For example, an issue on the 20th of month 12 with fixed day 15, for installment
                // 1, gives month 13, which becomes month 1 of the next year.
                mesEmissao = mesEmissao + parcela;
                if (mesEmissao > 12) {
                    mesEmissao = mesEmissao - 12;
                    anoEmissao = anoEmissao + 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            }
        } else {
            data = DateUtil.nextDays(dataEmissao, diaVariavel * parcela);
        }
        // Each installment is shifted on its own, so moving one installment past a weekend or
        // holiday never moves the next one.
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(Calendar.SATURDAY) && (excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(Calendar.SUNDAY) && (excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
            data = DateUtil.nextDays(data, 1);
        }

        if ((excluiFeriado != null && excluiFeriado.equals(EnumConstantsMentorSimNao.SIM.getValue()) && existeFeriado(data, empresa))) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY) && (excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = 1;
            }
            if (diaSemana.equals(Calendar.SUNDAY) && (excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * DateUtil.intToDate takes year, month, day, while callers pass the day first, so the order is
     * swapped here.
     */
    private Date getFormateDate(Integer diaFixoVencimento, Integer mesEmissao, Integer anoEmissao) {
        return DateUtil.intToDate(anoEmissao, mesEmissao, diaFixoVencimento);
    }

    /**
     * Queries the holiday service for a one-day period, with both ends set to the date, limited to
     * the company's identifier. Any non-empty result counts as a holiday; a null or empty result
     * does not.
     */
    private boolean existeFeriado(Date data, Empresa empresa) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("periodoFinal", data);
        request.setAttribute("periodoInicial", data);
        request.setAttribute("idEmpresa", empresa.getIdentificador());
        List feriadoNacional = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");
        if (feriadoNacional != null && !feriadoNacional.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Joins the identifiers of the settled titles, each followed by a space, for the observation
     * text. For example, titles 12 and 34 give "12 34 ", and an empty list gives an empty string.
     */
    private String getIdTitulo(List<BaixaTitulo> b) {
        String ret = "";
        for (BaixaTitulo _b : b) {
            BaixaTitulo baixa = _b;
            ret += baixa.getTitulo().getIdentificador() + " ";
        }

        return ret;
    }

    /**
     * Builds one title per installment in the form's nrParcelas. The total is split evenly and
     * rounded to two places, and the last installment takes the remainder so the titles add up to
     * the total. As in the debit builder, the pagRec branch changes only pagRec, the observation
     * prefix and the entry direction.
     */
    private List<TituloBaixaCartao> createTituloBaixaCartaoCredito(GrupoDeBaixaFormas grupoBaixa, OpcoesFinanceiras opcoesFinanceira, EmpresaFinanceiro emp) throws ExceptionService {
        if (opcoesFinanceira.getTipoDocFinanceiroTituloCartao() == null) {
            throw new ExceptionService("Informe o Tipo de Documento para Titulo do Cartao em Opcoes Financeiras");
        }

        List<TituloBaixaCartao> titulosCartao = new ArrayList<>();

        if (grupoBaixa.getGrupoDeBaixa().getPagRec().shortValue() == 1) {
            FormasPagCupomFiscal formaPagamento = grupoBaixa.getFormaPagamentoCartao();
            Double valorTotalBaixa = getValor(grupoBaixa.getBaixaTitulo());
            // The installment count comes from the payment form, not from the settled titles.
            Integer parcelas = new Integer(formaPagamento.getNrParcelas());
            Integer contParcelas = 1;
            Double valorTituloAcumulativo = 0d;
            Double taxaCartaoAcumulativo = 0d;
            // The fee for the whole settlement is rounded once here. In the all-installments mode,
            // the last installment gets whatever is left of it after the rounded fees of the
            // earlier ones.
            Double totalTaxaCartao = ContatoFormatUtil.arrredondarNumero(valorTotalBaixa * (formaPagamento.getTaxaCartao() / 100), 2);
            // For example, 100.00 in 3 installments gives 33.33. Installments 1 and 2 take 33.33
            // each, which leaves 100.00 - 66.66 = 33.34 for installment 3.
            Double valorPorTitulo = ContatoFormatUtil.arrredondarNumero((valorTotalBaixa / parcelas), 2);
            Short deducaoTaxa = formaPagamento.getDeducaoTaxa();
            // count moves in step with contParcelas and numbers the installments from 1.
            Short count = 1;
            // The do-while makes at least one pass; for parcelas of one or more it makes exactly
            // parcelas passes.
            do {

                Titulo t = new Titulo();
                t.setPagRec((short) 1);
                t.setProvisao((short) 1);
                t.setTipoDoc(opcoesFinanceira.getTipoDocFinanceiroTituloCartao());
                t.setObservacao("Recebimento referente ao(s) Titulo(s): " + getIdTitulo(grupoBaixa.getBaixaTitulo()));
                // the last installment takes the rounding difference
                if (contParcelas.equals(parcelas)) {
                    t.setValor(valorTotalBaixa - valorTituloAcumulativo);
                } else {
                    t.setValor(valorPorTitulo);
                    valorTituloAcumulativo += valorPorTitulo;
                }
                // With DEDUCAO_TODAS_PARCELAS each installment carries its own fee rounded to two
                // places, and the last gets the remainder. For example, 100.00 at 3 in 3
                // installments has a total fee of 3.00. 33.33 * 0.03 = 0.9999 rounds to 1.00 for
                // each of the first two, and the last gets 3.00 - 2.00 = 1.00.
                if (deducaoTaxa.equals(EnumFormasPagCupomFiscalDeducaoTaxa.DEDUCAO_TODAS_PARCELAS.getValue())) {
                    if (contParcelas.equals(parcelas)) {
                        t.setValorTaxaCartao(totalTaxaCartao - taxaCartaoAcumulativo);
                    } else {
                        t.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero((t.getValor() * (formaPagamento.getTaxaCartao() / 100)), 2));
                        taxaCartaoAcumulativo += t.getValorTaxaCartao();
                    }
                } else {
                    // In any other deduction mode only installment 1 gets a fee: the
                    // full-settlement fee, computed again without rounding. Later installments get
                    // no fee set here.
                    if (contParcelas == 1) {
                        t.setValorTaxaCartao((valorTotalBaixa * (formaPagamento.getTaxaCartao() / 100)));
                    }
                }
                // Every installment records the total count alongside its own number.
                t.setNumeroParcelas(parcelas.shortValue());
                t.setNumParcTituloEstnota(count++);
                t.setPessoa(formaPagamento.getPessoa());
                t.setClassificacaoPessoa(opcoesFinanceira.getClassificacaoClientes());
                if (formaPagamento.getPessoa().getPessoaDadosFinanceiros() != null) {
                    t.setCartCobrancaDestino(formaPagamento.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
                t.setDataEmissao(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao());
                // The installment number drives the due date. The holiday lookup uses the payment
                // form's company here, while the debit path uses the group's company.
                t.setDataVencimento(getDataVencimentoTituloCredito(t.getDataEmissao(), formaPagamento.getDataFixa(),
                        formaPagamento.getDiaFixo(), formaPagamento.getDiaVariavel(),
                        formaPagamento.getExcluiSabado(), formaPagamento.getExcluiDomingo(),
                        formaPagamento.getExcluiFeriado(), formaPagamento.getEmpresa(), contParcelas));
                t.setDataVencimentoBase(t.getDataVencimento());
                t.setDataCompetencia(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao());
                t.setDataEntradaSaida(t.getDataCompetencia());
                t.setEmpresa(grupoBaixa.getGrupoDeBaixa().getEmpresa());
                t.setDataCadastro(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao());
                t.setPlanoConta(formaPagamento.getPlanoConta());
                t.setCarteiraCobranca(formaPagamento.getCarteiraCobranca());

                setarPercJurosMultaDesconto(t, opcoesFinanceira);

                // Each installment gets its own CREDITO management entry for its own value, so the
                // entries from all passes add up to the settlement total.
                LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).
                        newLancamentoCtbGerencial(null, DateUtil.getDateLastMonthDay(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao()), t.getDataVencimento(),
                                EnumLancamentoCTBGerencial.CREDITO.getValue(), grupoBaixa.getGrupoDeBaixa().getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                                "Titulo referente : " + formaPagamento.getPessoa().getNome(),
                                formaPagamento.getPlanoContaGerencial(), t.getProvisao(),
                                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), formaPagamento.getCentroCusto(), t.getValor(), null);
                List<LancamentoCtbGerencial> lanc = new ArrayList<>();
                lanc.add(lancGerencial);
                t.setLancCtbGerencial(lanc);
                TituloBaixaCartao tituloBaixa = new TituloBaixaCartao(t);
                tituloBaixa.setGrupoBaixaFormas(grupoBaixa);
                titulosCartao.add(tituloBaixa);
                // The counter is advanced last, so the last-installment checks above match on
                // exactly one pass.
                contParcelas++;
            } while (contParcelas <= parcelas);
        } else {
            // The payment side runs the same installment loop with pagRec 0, "Pagamento" text and
            // DEBITO entries; the splitting and fee rules are the same.
            FormasPagCupomFiscal formaPagamento = grupoBaixa.getFormaPagamentoCartao();
            Double valorTotalBaixa = getValor(grupoBaixa.getBaixaTitulo());
            Integer parcelas = new Integer(formaPagamento.getNrParcelas());
            Integer contParcelas = 1;
            Double valorTituloAcumulativo = 0d;
            Double taxaCartaoAcumulativo = 0d;
            Double totalTaxaCartao = ContatoFormatUtil.arrredondarNumero(valorTotalBaixa * (formaPagamento.getTaxaCartao() / 100), 2);
            Double valorPorTitulo = ContatoFormatUtil.arrredondarNumero((valorTotalBaixa / parcelas), 2);
            Short deducaoTaxa = formaPagamento.getDeducaoTaxa();
            Short count = 1;
            do {

                Titulo t = new Titulo();
                t.setPagRec((short) 0);
                t.setProvisao((short) 1);
                t.setTipoDoc(opcoesFinanceira.getTipoDocFinanceiroTituloCartao());
                t.setObservacao("Pagamento referente ao(s) Titulo(s): " + getIdTitulo(grupoBaixa.getBaixaTitulo()));
                // the last installment takes the rounding difference
                if (contParcelas.equals(parcelas)) {
                    t.setValor(valorTotalBaixa - valorTituloAcumulativo);
                } else {
                    t.setValor(valorPorTitulo);
                    valorTituloAcumulativo += valorPorTitulo;
                }
                if (deducaoTaxa.equals(EnumFormasPagCupomFiscalDeducaoTaxa.DEDUCAO_TODAS_PARCELAS.getValue())) {
                    if (contParcelas.equals(parcelas)) {
                        t.setValorTaxaCartao(totalTaxaCartao - taxaCartaoAcumulativo);
                    } else {
                        t.setValorTaxaCartao(ContatoFormatUtil.arrredondarNumero((t.getValor() * (formaPagamento.getTaxaCartao() / 100)), 2));
                        taxaCartaoAcumulativo += t.getValorTaxaCartao();
                    }
                } else {
                    if (contParcelas == 1) {
                        t.setValorTaxaCartao((valorTotalBaixa * (formaPagamento.getTaxaCartao() / 100)));
                    }
                }
                t.setNumeroParcelas(parcelas.shortValue());
                t.setNumParcTituloEstnota(count++);
                t.setPessoa(formaPagamento.getPessoa());
                t.setClassificacaoPessoa(opcoesFinanceira.getClassificacaoClientes());
                if (formaPagamento.getPessoa().getPessoaDadosFinanceiros() != null) {
                    t.setCartCobrancaDestino(formaPagamento.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
                t.setDataEmissao(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao());
                t.setDataVencimento(getDataVencimentoTituloCredito(t.getDataEmissao(), formaPagamento.getDataFixa(),
                        formaPagamento.getDiaFixo(), formaPagamento.getDiaVariavel(),
                        formaPagamento.getExcluiSabado(), formaPagamento.getExcluiDomingo(),
                        formaPagamento.getExcluiFeriado(), formaPagamento.getEmpresa(), contParcelas));
                t.setDataVencimentoBase(t.getDataVencimento());
                t.setDataCompetencia(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao());
                t.setDataEntradaSaida(t.getDataCompetencia());
                t.setEmpresa(grupoBaixa.getGrupoDeBaixa().getEmpresa());
                t.setDataCadastro(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao());
                t.setPlanoConta(formaPagamento.getPlanoConta());
                t.setCarteiraCobranca(formaPagamento.getCarteiraCobranca());

                setarPercJurosMultaDesconto(t, opcoesFinanceira);

                LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).
                        newLancamentoCtbGerencial(null, DateUtil.getDateLastMonthDay(grupoBaixa.getGrupoDeBaixa().getDataLiquidacao()), t.getDataVencimento(),
                                EnumLancamentoCTBGerencial.DEBITO.getValue(), grupoBaixa.getGrupoDeBaixa().getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                                "Titulo referente : " + formaPagamento.getPessoa().getNome(),
                                formaPagamento.getPlanoContaGerencial(), t.getProvisao(),
                                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), formaPagamento.getCentroCusto(), t.getValor(), null);
                List<LancamentoCtbGerencial> lanc = new ArrayList<>();
                lanc.add(lancGerencial);
                t.setLancCtbGerencial(lanc);
                TituloBaixaCartao tituloBaixa = new TituloBaixaCartao(t);
                tituloBaixa.setGrupoBaixaFormas(grupoBaixa);
                titulosCartao.add(tituloBaixa);
                contParcelas++;
            } while (contParcelas <= parcelas);
        }

        // Holds the installments in order of their number, one per pass of the loop.
        return titulosCartao;
    }

    /**
     * Only pagRec 1 titles receive rates. The defaults come from the financial options, and a
     * matching rate row for the title's meio de pagamento replaces all three, even where its
     * values are null. Any rate still null becomes 0.0. For any other pagRec, all four fields are
     * set to 0.0.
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

            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                // Daily interest is the monthly rate applied to the title value over a 30-day
                // month. For example, 300.00 at 3 per month gives 9.00 / 30 = 0.30 per day.
                t.setVrJurosDia((t.getValor() * (percJuros / 100)) / 30);
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.0);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.0);
            }
        } else {
            t.setPercMulta(0.0);
            t.setPercJurosMes(0.0);
            t.setVrJurosDia(0.0);
            t.setPercDescontoMes(0.0);
        }

    }

    /**
     * Returns the first rate row whose meio de pagamento equals the given one. It returns null
     * when none matches or the argument is null, and the caller then keeps the defaults from the
     * options.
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
}
