/*
 * Splits a document total into installment titles for a payment condition. The total can be split
 * from a text list of day offsets (the Mutante methods) or from a fixed installment count and day
 * interval (the NaoMutante methods). Both paths round each share to cents, give the rounding
 * remainder to the last installment, and may move due dates past weekends and holidays or forward
 * to a required weekday. They build each title through newTitulo, then setarPercJuros fills
 * interest, discount and fine rates from the financial options or from per-payment-method rates.
 * Static helpers attach representative commission records to finished titles, and holiday checks
 * go through the holiday service field.
 */
package selverio.utilities.impl.titulos;

import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.RepresentanteContratoComissao;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import selverio.tools.DateUtil;

public class AuxTitulos {

    private final TLogger logger = TLogger.get(this.getClass());
    private final ServiceFeriadoImpl serviceFeriadoImpl = Context.get(ServiceFeriadoImpl.class);

    /**
     * The titles of a changing payment condition for callers without a payment method or
     * customer classification.
     */
    public List getTitulosMutanteInternal(CondicoesPagamento cd, Pessoa p, Double valorTotalNota, PlanoConta pc, Double percComissao, String parcelas, Short tipoPessoa, Short pagRec, Short provReal, Date dataBase, String observacao, Date dataEmissao, Date dataEntradaSaida, Date dataCadastro, Date dataCompetencia, Empresa empresa, OpcoesFinanceiras opcoes) throws ExceptionGeracaoTitulos {
        return getTitulosMutanteInternal(cd, p, valorTotalNota, pc, percComissao, parcelas, tipoPessoa, pagRec, provReal, dataBase, observacao, dataEmissao, dataEntradaSaida, dataCadastro, dataCompetencia, empresa, opcoes, null, null);
    }

    /**
     * The titles of a fixed payment condition for callers without a payment method or customer
     * classification.
     */
    public List getTitulosNaoMutanteInternal(CondicoesPagamento cd, Pessoa p, Double valorTotalNota, PlanoConta pc, Double percComissao, Short tipoPessoa, Short pagRec, Short provReal, Date dataTitulo, String observacao, Date dataEmissao, Date dataEntradaSaida, Date dataCadastro, Date dataCompetencia, Empresa empresa, OpcoesFinanceiras opcoes) throws ExceptionGeracaoTitulos {
        return getTitulosNaoMutanteInternal(cd, p, valorTotalNota, pc, percComissao, tipoPessoa, pagRec, provReal, dataTitulo, observacao, dataEmissao, dataEntradaSaida, dataCadastro, dataCompetencia, empresa, opcoes, null, null);
    }

    /**
     * Example: total 100.00 with parcelas "30,60,90" gives three titles due 30, 60 and 90 days
     * after dataBase. They are worth 33.33, 33.33 and 100.00 − 66.66 = 33.34.
     */
    public List getTitulosMutanteInternal(CondicoesPagamento cd, Pessoa p, Double valorTotalNota, PlanoConta pc, Double percComissao, String parcelas, Short tipoPessoa, Short pagRec, Short provReal, Date dataBase, String observacao, Date dataEmissao, Date dataEntradaSaida, Date dataCadastro, Date dataCompetencia, Empresa empresa, OpcoesFinanceiras opcoes, MeioPagamento meioPagamento, ClassificacaoClientes classificacaoPessoa) throws ExceptionGeracaoTitulos {

        // Parsing comes first, so an empty offset list throws even when the total is zero. The
        // message includes the condition.
        List<Integer> parc = getParcelas(parcelas);
        if (parc.isEmpty()) {
            throw new ExceptionGeracaoTitulos("Não foi possível gerar os títulos com as condições informadas: " + cd);
        }
        if (pc == null) {
            throw new ExceptionGeracaoTitulos("Plano de contas contábil não foi informado no Titulo. Verifique cadastro anterior, como Cliente, Fornecedores, etc.");
        }
        // A zero or negative total returns an empty list before any title is built and before
        // rates are applied.
        if (valorTotalNota <= 0) {
            return new ArrayList();
        }

        List ret = new ArrayList();
        Double valorTitulo = valorTotalNota / parc.size();
        Double valorAux = 0.00;
        // Both values are rounded to cents before the loop so the last installment's remainder is
        // computed from the same rounded figures.
        valorTitulo = ContatoFormatUtil.arrredondarNumero(valorTitulo, 2);
        valorTotalNota = ContatoFormatUtil.arrredondarNumero(valorTotalNota, 2);
        for (short i = 1; i <= parc.size(); i++) {

            // Each offset counts from dataBase rather than from the previous installment, so the
            // offsets are absolute days.
            Date dataTitulo = DateUtil.nextDays(dataBase, parc.get(i - 1));

            // valorAux accumulates the rounded share of every earlier installment, and both inner
            // branches add the same amount. The last installment takes whatever is left of the
            // total.
            if (i == parc.size()) {
                valorTitulo = valorTotalNota - valorAux;
            } else {
                if (i == 1) {
                    valorAux += valorTitulo;
                } else {
                    valorAux += valorTitulo;
                }
            }

            // A null flag or any value other than 1 leaves the date on non-working days.
            if (cd.getExcluirDiasNaoUteis() != null && cd.getExcluirDiasNaoUteis() == 1) {
                dataTitulo = this.getDataVencimentoDiasNaoUteis(dataTitulo, empresa);
            }

            // getForcarData is compared with equals, so it must not be null. The date first moves
            // by the delay days, then forward to weekday diaSemana1. Example: date on day 5 with
            // target 2 moves 7 − 5 + 2 = 4 days. Date on day 3 with target 5 moves 2 days, and an
            // equal day does not move.
            if (cd.getForcarData().equals((short) 1)) {
                dataTitulo = DateUtil.nextDays(dataTitulo, cd.getDelayDias());
                Integer diaSemana1 = cd.getDiaSemana().getDia().intValue();
                Integer diaSemana2 = DateUtil.diaDaSemana(dataTitulo);
                if (diaSemana2 <= diaSemana1) {
                    int dif = diaSemana1 - diaSemana2;
                    dataTitulo = DateUtil.nextDays(dataTitulo, dif);
                } else {
                    int dif = 7 - diaSemana2;
                    dataTitulo = DateUtil.nextDays(dataTitulo, dif + diaSemana1);
                }
            }

            // Fine, interest, additional value and discount start at zero here; setarPercJuros
            // overwrites the rates after the loop.
            Titulo t = newTitulo(p, pc, tipoPessoa, pagRec, provReal, dataTitulo, observacao, dataEmissao, dataTitulo, dataCadastro, dataCompetencia, empresa, opcoes, i, parc.size(), valorTitulo, 0d, 0d, 0d, 0d, 0d, 0d, meioPagamento, 0d, cd,classificacaoPessoa);

            ret.add(t);
        }
        setarPercJuros(ret, opcoes);
        return ret;
    }

    /**
     * Here the count and interval come from the condition, and dates advance cumulatively from
     * dataTitulo. Example: 3 installments every 30 days with an entry fall on D, D+30 and D+60;
     * without an entry they fall on D+30, D+60 and D+90. Only a total of exactly zero is skipped,
     * and a null condition yields an empty list.
     */
    public List getTitulosNaoMutanteInternal(CondicoesPagamento cd, Pessoa p, Double valorTotalNota, PlanoConta pc, Double percComissao, Short tipoPessoa, Short pagRec, Short provReal, Date dataTitulo, String observacao, Date dataEmissao, Date dataEntradaSaida, Date dataCadastro, Date dataCompetencia, Empresa empresa, OpcoesFinanceiras opcoes, MeioPagamento meioPagamento, ClassificacaoClientes classificacaoPessoa) throws ExceptionGeracaoTitulos {

        List ret = new ArrayList();
        if (pc == null) {
            throw new ExceptionGeracaoTitulos("Plano de contas contábil não foi informado no Titulo. Verifique cadastro anterior, como Cliente, Fornecedores, etc.");
        }
        if (valorTotalNota != 0) {
            if (cd == null) {
                return new ArrayList();
            }
            int numParc = cd.getNumeroParcelas();
            Double valorTitulo = valorTotalNota / numParc;
            Double valorAux = 0.00;
            valorTitulo = ContatoFormatUtil.arrredondarNumero(valorTitulo, 2);
            valorTotalNota = ContatoFormatUtil.arrredondarNumero(valorTotalNota, 2);

            for (short i = 1; i <= numParc; i++) {

                // With an entry, the first installment keeps the given date and later ones start
                // counting from it.
                if (!((cd.getEntrada() == 1) && (i == 1))) {
                    dataTitulo = DateUtil.nextDays(dataTitulo, cd.getNumeroDiasVencimento());
                }

                if (i == numParc) {
                    valorTitulo = valorTotalNota - valorAux;
                } else {
                    if (i == 1) {
                        valorAux += valorTitulo;
                    } else {
                        valorAux += valorTitulo;
                    }
                }

                if (cd.getExcluirDiasNaoUteis() != null && cd.getExcluirDiasNaoUteis() == 1) {
                    // The shifted date is written back into dataTitulo, so a business-day or
                    // weekday shift carries into every later installment's base date.
                    dataTitulo = this.getDataVencimentoDiasNaoUteis(dataTitulo, empresa);
                }

                if (cd.getForcarData().equals((short) 1)) {
                    dataTitulo = DateUtil.nextDays(dataTitulo, cd.getDelayDias());
                    Integer diaSemana1 = cd.getDiaSemana().getDia().intValue();
                    Integer diaSemana2 = DateUtil.diaDaSemana(dataTitulo);
                    if (diaSemana2 <= diaSemana1) {
                        int dif = diaSemana1 - diaSemana2;
                        dataTitulo = DateUtil.nextDays(dataTitulo, dif);
                    } else {
                        int dif = 7 - diaSemana2;
                        dataTitulo = DateUtil.nextDays(dataTitulo, dif + diaSemana1);
                    }
                }

                Titulo t = newTitulo(p, pc, tipoPessoa, pagRec, provReal, dataTitulo, observacao, dataEmissao, dataTitulo, dataCadastro, dataCompetencia, empresa, opcoes, i, numParc, valorTitulo, 0d, 0d, 0d, 0d, 0d, 0d, meioPagamento, 0d, cd,classificacaoPessoa);

                ret.add(t);
            }
        }
        // Also runs when the total is zero, in which case the list is empty and nothing changes.
        setarPercJuros(ret, opcoes);
        return ret;
    }

    /**
     * Arrays.asList returns a fixed-size view, so callers cannot add or remove offsets in the
     * returned list.
     */
    public List<Integer> getParcelas(String text) {
        return Arrays.asList(ToolString.splitStringAsInteger(text));
    }

    private void setarPercJuros(List titulos, OpcoesFinanceiras op) {
        for (Object titulo : titulos) {
            Titulo t = (Titulo) titulo;
            setarPercJurosMultaDesconto(t, op);
        }
    }

    /**
     * A null list sums to 0; each element is cast to Titulo and its value unboxed.
     */
    Double getValorTotalTitulos(List titulos) {
        if (titulos == null) {
            return 0d;
        }

        Double valorTotal = 0d;
        for (Object o : titulos) {
            valorTotal += ((Titulo) o).getValor();
        }

        return valorTotal;
    }

    String getNrTituloBaixadoFromBDError(String msg) {
        int init = msg.indexOf("@");
        if (init > -1) {
            String aux = msg.substring(init + 1);
            int end = aux.indexOf("@");
            if (end > -1) {
                return aux.substring(0, end);
            }
        }
        return "";
    }

    /**
     * A title without payment method, embedded discount, payment condition or customer
     * classification.
     */
    Titulo newTitulo(Pessoa p, PlanoConta pc, Short tipoPessoa, Short pagRec, Short provisionadoRealizado, Date dataTitulo, String observacao, Date dataEmissao, Date dataEntradaSaida, Date dataCadastro, Date dataCompetencia, Empresa empresa, OpcoesFinanceiras opcoes, short parcela, int numParc, double valorTitulo, double multa, double multaEmbutida, double juros, double jurosEmbutido, double valorAdicional, double desconto) {
        return newTitulo(p, pc, tipoPessoa, pagRec, provisionadoRealizado, dataTitulo, observacao, dataEmissao, dataEntradaSaida, dataCadastro, dataCompetencia, empresa, opcoes, parcela, numParc, valorTitulo, multa, multaEmbutida, juros, jurosEmbutido, valorAdicional, desconto, null, 0, null, null);
    }

    /**
     * opcoes must be non-null: it supplies the portfolio for pagRec, the document type and the
     * fallback payment method. The destination portfolio depends on the person and the payment
     * condition. The observation gets an installment suffix such as "Venda(2/3)", or becomes
     * "Título 2/3" when blank. A condition with a card fee of 2.5 on a 200.00 title sets a card
     * fee value of 5.00; a null condition sets no fee.
     */
    Titulo newTitulo(Pessoa p, PlanoConta pc, Short tipoPessoa, Short pagRec, Short provisionadoRealizado, Date dataTitulo, String observacao, Date dataEmissao, Date dataEntradaSaida, Date dataCadastro, Date dataCompetencia, Empresa empresa, OpcoesFinanceiras opcoes, short parcela, int numParc, double valorTitulo, double multa, double multaEmbutida, double juros, double jurosEmbutido, double valorAdicional, double desconto, MeioPagamento meioPagamento, double valorDescontoEmbutido, CondicoesPagamento cp, ClassificacaoClientes classificacaoPessoa) {
        Titulo t = new Titulo();
        t.setPagRec(pagRec);
        t.setProvisao(provisionadoRealizado);
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobranca(t.getPagRec()));
        t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobrancaDestino(p, cp));
        t.setTipoDoc(opcoes.getTipoDocFinanceiro());
        if (observacao != null && !observacao.trim().isEmpty()) {
            t.setObservacao(observacao + "(" + (parcela) + "/" + numParc + ")");
        }else {
            t.setObservacao("Título " + (parcela) + "/" + numParc);
        }
        t.setNumeroParcelas((short)numParc);
        t.setValor(valorTitulo);
        t.setValorMultaEmbutida(multaEmbutida);
        t.setValorJurosEmbutido(jurosEmbutido);
        t.setPercMulta(multa);
        t.setPercJurosMes(juros);
        t.setDescontoFinanceiro(desconto);
        t.setValorAdicional(valorAdicional);
        t.setNumParcTituloEstnota(parcela);
        t.setPessoa(p);
        t.setClassificacaoPessoa(classificacaoPessoa);
        t.setTipoPessoa(tipoPessoa);
        t.setDataEmissao(dataEmissao);
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setDataCompetencia(dataCompetencia);
        // Entry/exit is always set to the competence date, whatever is passed as dataEntradaSaida.
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(empresa);
        t.setDataCadastro(dataCadastro);
        t.setPlanoConta(pc);
        t.setMeioPagamento(meioPagamento);
        t.setValorDescontosEmbutido(valorDescontoEmbutido);
        if (t.getMeioPagamento() == null) {
            t.setMeioPagamento(opcoes.getMeioPagamento());
        }
        if (cp != null && cp.getTaxaCartao() > 0) {
            t.setValorTaxaCartao(t.getValor() * cp.getTaxaCartao() / 100);
        }

        return t;
    }

    /**
     * Every representative gets its own record with its own commission percentage but the same
     * base. Example: base 1000.00 at 50 percent gives 500.00 for each representative.
     */
    public static List<TituloRepresentante> gerarTitulosRepresentante(List<RepresentanteContratoComissao> representantesComissao, Titulo t, Double valorBaseCalculo, Double percBCComissaoRep) {
        List<TituloRepresentante> titulosRepresentantes = new ArrayList<>();
        for (RepresentanteContratoComissao reprComissao : representantesComissao) {
            TituloRepresentante tituloRepr = new TituloRepresentante();
            tituloRepr.setRepresentante(reprComissao.getRepresentante());
            tituloRepr.setPercComissao(reprComissao.getPercentualComissao());
            tituloRepr.setTitulo(t);
            tituloRepr.setVrBCComissao((valorBaseCalculo * percBCComissaoRep) / 100);
            titulosRepresentantes.add(tituloRepr);
        }
        return titulosRepresentantes;
    }

    /**
     * Changes the given titles in place by appending to each title's existing representative list,
     * which must be non-null, and returns the same list.
     */
    public static List<Titulo> buildTitulos(List<RepresentanteContratoComissao> representanteContratoComissaos, List<Titulo> titulos, Double percBCComissaoRep) {
        for (Titulo titulo : titulos) {
            titulo.getRepresentantes().addAll(gerarTitulosRepresentante(representanteContratoComissaos, titulo, titulo.getValor(), percBCComissaoRep));
        }
        return titulos;
    }

    /**
     * Days 7 and 1 are treated as the weekend: a 7 moves two days and a 1 moves one. The resulting
     * date is checked once for a holiday. If it is one, the date moves one more day and the
     * weekend skip is applied again.
     */
    private Date getDataVencimentoDiasNaoUteis(Date dataEmissao, Empresa empresa) {
        Date data = dataEmissao;
        Integer diaSemana = DateUtil.diaDaSemana(dataEmissao);
        if (diaSemana.equals(7)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(1)) {
            data = DateUtil.nextDays(data, 1);
        }
        if (existeFeriado(data, empresa)) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = DateUtil.diaDaSemana(data);
            if (diaSemana.equals(7)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = 1;
            }
            if (diaSemana.equals(1)) {
                data = DateUtil.nextDays(data, 1);
            }
        }
        return data;
    }

    private Boolean existeFeriado(Date data, Empresa empresa) {

        // The holiday lookup is made per company, from the date's day, month and year.
        int dia = ToolDate.dayFromDate(data);
        int mes = ToolDate.monthFromDate(data);
        int ano = ToolDate.yearFromDate(data);
        boolean existeFeriado = serviceFeriadoImpl.findFeriadoPorData(dia, mes, ano, empresa);

        return existeFeriado;
    }

    /**
     * Only titles with pagRec 1 receive rates, and all other titles get zeros. When the payment
     * method has its own rate entry, all three rates come from it, and a null rate becomes 0.
     * Daily interest is value × monthly rate / 100 / 30: 300.00 at 3 percent gives 9.00 / 30 =
     * 0.30.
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
                t.setVrJurosDia((t.getValor() * (percJuros / 100)) / 30);
            } else {
                t.setPercJurosMes(0d);
                t.setVrJurosDia(0d);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0d);
            }

            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0d);
            }
        } else {
            t.setPercMulta(0d);
            t.setPercJurosMes(0d);
            t.setVrJurosDia(0d);
            t.setPercDescontoMes(0d);
        }
    }

    /**
     * Returns the first rate entry whose payment method equals the title's. A null payment method
     * yields null without reading the list, and op.getTaxas() must be non-null otherwise.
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
