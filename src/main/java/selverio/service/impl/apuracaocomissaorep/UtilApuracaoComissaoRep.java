/*
 * Builds commission settlements (apurações) for sales representatives over a date range. It finds
 * representatives with eligible receivable titles, settlements or NFCe sales. For each one it
 * builds an ApuracaoComissaoRepresentante with commission rows by issue date (faturamento), by due
 * date (vencimento) and by settlement (pagamento), then adds NFCe values and pending manual
 * entries. From the resulting net value it can build a payable commission title, an advance title,
 * an indemnity title and an IRRF title. All queries run as HQL on the session from CoreBdUtil, and
 * their NOT EXISTS subqueries keep titles and settlements already tied to an earlier apuração out
 * of new ones.
 */
package selverio.service.impl.apuracaocomissaorep;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.touchcomp.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ApuracaoComissaoRepresentante;
import selverio.model.vo.ApuracaoComissaoRepresentanteBaixasPag;
import selverio.model.vo.ApuracaoComissaoRepresentanteTitulosFat;
import selverio.model.vo.ApuracaoComissaoRepresentanteTitulosVenc;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoComissaoRepresentante;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.OpcoesContabeisImpostosRetidos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.opcoes.CompOpcoesContabeis;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.apuracaocomissao.ServiceApuracaoComissaoImpl;
import com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

import org.hibernate.Query;

/**
 * Package-private helper. Its two service fields are fetched from the Spring Context when an
 * instance is created and are used only by criarTitulo.
 */
class UtilApuracaoComissaoRep {

    private static final TLogger logger = TLogger.get(UtilApuracaoComissaoRep.class);
    /**
     * Used in criarTitulo to find the settlement accounting options, whose liquidation cost center
     * is the second choice for the title's management entry.
     */
    private final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl = Context.get(ServiceOpcoesContabeisBaixaTitulosImpl.class);
    /**
     * Resolves the accounting plan account for the representative and company when criarTitulo
     * builds the commission title.
     */
    private final SCompPlanoConta builderPC = Context.get(SCompPlanoConta.class);

    /**
     * Batch entry point. It merges the representatives returned by the four representative queries
     * and runs calcularValores once per representative. It passes NAO for the advance title with
     * no plan account, so the advance-title branch never runs from here. gerarTitulo is unboxed
     * into calcularValores' short parameter, so it must not be null.
     */
    List<ApuracaoComissaoRepresentante> calcularComissaoRepresentanteLote(Date dataInicial, Date dataFinal, Date dataVenc, Empresa emp, Short gerarTitulo, OpcoesFinanceiras opcoes, Short titulosPercComissaoZero, OpcoesGerenciais opcoesGerenciais, Short filtrarEmpresa, Short gerarTituloIrrf, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, Short considerarMovManualEstornoPeriodo, Date dataEmissao, Date dataCompetencia, Short gerarTituloIndenizatorio, Short ignorarFiltrosNFCe) throws Exception {
        // The set collapses a representative found by several queries into one apuração, as far as
        // Representante's equals and hashCode treat the results as equal.
        HashSet<Representante> hs = new HashSet<Representante>();

        List rep = getRepresentantesPag(dataInicial, dataFinal, titulosPercComissaoZero);
        hs.addAll(rep);
        rep = getRepresentantesVenc(dataInicial, dataFinal, titulosPercComissaoZero);
        hs.addAll(rep);
        rep = getRepresentantesFat(dataInicial, dataFinal, titulosPercComissaoZero);
        hs.addAll(rep);

        // The NFCe query is steered by ignorarFiltrosNFCe instead of titulosPercComissaoZero, and
        // it has no exclusion of earlier apurações.
        rep = getRepresentantesNFCe(dataInicial, dataFinal, ignorarFiltrosNFCe);
        hs.addAll(rep);

        List<ApuracaoComissaoRepresentante> apuracoes = new ArrayList<ApuracaoComissaoRepresentante>();

        // HashSet iteration order is unspecified, so the returned list is not in any
        // representative order.
        for (Representante representante : hs) {
            ApuracaoComissaoRepresentante ap = calcularValores(representante, dataInicial, dataFinal, dataVenc, emp, gerarTitulo, opcoes, titulosPercComissaoZero, opcoesGerenciais, filtrarEmpresa, gerarTituloIrrf, opcoesFinanceiras, opcoesContabeis, considerarMovManualEstornoPeriodo, EnumConstantsMentorSimNao.NAO.getValue(), null, dataEmissao, dataCompetencia, gerarTituloIndenizatorio, ignorarFiltrosNFCe);
            // Gives each faturamento, vencimento and pagamento row a back-reference to the
            // apuração that owns it.
            ap.getTitulosFaturamento().forEach(titulo -> titulo.setApuracaoComissaoRepresentante(ap));
            ap.getTitulosVencimento().forEach(titulo -> titulo.setApuracaoComissaoRepresentante(ap));
            ap.getBaixasPagamento().forEach(baixa -> baixa.setApuracaoComissaoRepresentante(ap));
            apuracoes.add(ap);
        }
        return apuracoes;
    }

    /**
     * Computes one representative's apuração. The order matters: it builds the three row lists,
     * then sums them and reads the NFCe values, then loads manual entries, which compute
     * valorLiquido, and only then builds titles from that net value. Exceptions come from missing
     * accounting options or from a failure in the cost-center choice inside criarTitulo.
     * gerarTituloAntecipado, gerarTituloIndenizatorio and the apuração's
     * consMovManualEstornoPeriodo are unboxed, so none may be null.
     */
    public ApuracaoComissaoRepresentante calcularValores(Representante rep, Date dataInicial, Date dataFinal, Date dataVenc,
                                                         Empresa emp, short gerarTitulo, OpcoesFinanceiras op,
                                                         Short titulosPercComissaoZero, OpcoesGerenciais opcoesGerenciais, Short filtrarEmpresa,
                                                         Short gerarTituloIrrf, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis,
                                                         Short considerarMovManualEstornoPeriodo, Short gerarTituloAntecipado, PlanoConta planoContaTituloAntecipado,
                                                         Date dataEmissao, Date dataCompetencia, Short gerarTituloIndenizatorio,
                                                         Short ignorarFiltrosNFCe) throws Exception {

        ApuracaoComissaoRepresentante vo = new ApuracaoComissaoRepresentante();
        // Each of the three blocks runs only when the representative's rate for that mode is
        // non-null and positive. Otherwise that list keeps whatever default the new
        // ApuracaoComissaoRepresentante holds.
        if ((rep.getComissaoFaturamento() != null) && (rep.getComissaoFaturamento() > 0)) {
            List titulosFat = getTitulosFaturamento(dataInicial, dataFinal, rep, titulosPercComissaoZero, filtrarEmpresa, emp);
            List<ApuracaoComissaoRepresentanteTitulosFat> titulosFaturamento = calcularComissaoFaturamento(titulosFat, rep.getComissaoFaturamento(), rep);
            vo.setTitulosFaturamento(titulosFaturamento);
        }
        if ((rep.getComissaoVencimento() != null) && (rep.getComissaoVencimento() > 0)) {
            List titulosVenc = getTitulosVencimento(dataInicial, dataFinal, rep, titulosPercComissaoZero, filtrarEmpresa, emp);
            List<ApuracaoComissaoRepresentanteTitulosVenc> titulosVencimento = calcularComissaoVencimento(titulosVenc, rep.getComissaoVencimento(), rep);
            vo.setTitulosVencimento(titulosVencimento);
        }
        if ((rep.getComissaoPagamento() != null) && (rep.getComissaoPagamento() > 0)) {
            List titulosPag = getTitulosPagamento(dataInicial, dataFinal, rep, titulosPercComissaoZero, filtrarEmpresa, emp);
            // Only the pagamento calculation needs the financial options, which decide whether
            // settlement discounts reduce the base.
            List<ApuracaoComissaoRepresentanteBaixasPag> baixasPagamentos = calcularComissaoPag(titulosPag, rep.getComissaoPagamento(), rep, op);
            vo.setBaixasPagamento(baixasPagamentos);
        }

        ServiceApuracaoComissaoImpl service = Context.get(ServiceApuracaoComissaoImpl.class);

        // These NFCe amounts enter valorLiquido directly in calcularDebitoCredito and are not
        // scaled by any commission rate here.
        Double vlrNFCe = service.getValoresRecVistaNFCe(rep, dataInicial, dataFinal, ignorarFiltrosNFCe);
        Double vlrNFCeNFe = service.getValoresRecVistaNFCeNFe(rep, dataInicial, dataFinal, ignorarFiltrosNFCe);

        vo.setVrComissaoVendaNFCe(vlrNFCe);
        vo.setVrComissaoVendaNFCeNFe(vlrNFCeNFe);

        vo.setComissaoFaturamento(rep.getComissaoFaturamento());
        vo.setComissaoPagamento(rep.getComissaoPagamento());
        vo.setComissaoVencimento(rep.getComissaoVencimento());

        vo.setDataCadastro(new Date());
        vo.setDataInicial(dataInicial);
        vo.setDataFinal(dataFinal);
        vo.setEmpresa(emp);
        vo.setRepresentante(rep);
        vo.setGerarTituloIrrf(gerarTituloIrrf);
        vo.setGerarTituloIndenizatorio(gerarTituloIndenizatorio);
        // The three totals must be set before getLancamentosComissaoRepresentante, because
        // calcularDebitoCredito adds them into valorLiquido.
        vo.setVrComissaoFaturamento(getValorComissaoFaturamento(vo.getTitulosFaturamento()));
        vo.setVrComissaoPagamento(getValorComissaoPagamento(vo.getBaixasPagamento()));
        vo.setVrComissaoVencimento(getValorComissaoVencimento(vo.getTitulosVencimento()));
        vo.setConsMovManualEstornoPeriodo(considerarMovManualEstornoPeriodo);
        vo.setGerarTituloAntecipado(gerarTituloAntecipado);

        // Loads unattached manual entries and computes debit, credit and valorLiquido. Every title
        // decision below reads that valorLiquido.
        getLancamentosComissaoRepresentante(vo);

        // criarTitulo returns null when valorLiquido is zero or negative, so tituloGerado can be
        // null even when a title was requested.
        if (gerarTitulo == EnumConstantsMentorSimNao.SIM.getValue()) {
            vo.setTituloGerado(criarTitulo(vo, op, dataVenc, opcoesGerenciais, emp, dataEmissao, dataCompetencia, vo.getValorLiquido(), opcoesContabeis));
        }
        // When both gerarTitulo and gerarTituloAntecipado are SIM, this second title replaces the
        // one from the block above. Its value is then overwritten with eleven twelfths of the net
        // value, less the representative's IRRF percentage.
        if ((gerarTituloAntecipado.shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) && (vo.getValorLiquido() > 0)) {
            vo.setTituloGerado(criarTitulo(vo, op, dataVenc, opcoesGerenciais, emp, dataEmissao, dataCompetencia, vo.getValorLiquido(), opcoesContabeis));
            // The account chosen for the advance title comes first; without it the representative's
            // person must have an account record here, or this throws; only the plan account
            // inside it may be null.
            PlanoConta pcAntecipado = planoContaTituloAntecipado != null ? planoContaTituloAntecipado : vo.getRepresentante().getPessoa().getContasPessoa().getPlanoContaAntecPassivo();
            // When neither source supplies an account, the title keeps the plan account chosen in
            // criarTitulo.
            if (pcAntecipado != null) {
                vo.getTituloGerado().setPlanoConta(pcAntecipado);
            }
            // For a net value of 1200 and percIrrf 1.5: 1200 - 100 = 1100, then 1100 - 16.5 =
            // 1083.50, each step rounded to 2 places.
            Double valorIndenizado = ToolFormatter.arrredondarNumero(vo.getValorLiquido() - (vo.getValorLiquido() / 12), 2);
            valorIndenizado = ToolFormatter.arrredondarNumero(valorIndenizado - ((valorIndenizado * vo.getRepresentante().getPercIrrf()) / 100), 2);
            vo.getTituloGerado().setValor(valorIndenizado);
            vo.getTituloGerado().setAntecipado(gerarTituloAntecipado);
        }
        // The indemnity part is one twelfth of the net value. It needs the INDENIZATORIO_COMISSAO
        // and IRRF_COMISSAO retained-tax options, each with a plan account, or it throws before
        // any title is built.
        if (gerarTituloIndenizatorio.equals(EnumConstantsMentorSimNao.SIM.getValue()) && (vo.getValorLiquido() > 0)) {
            OpcoesContabeisImpostosRetidos indenizado = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.INDENIZATORIO_COMISSAO);
            OpcoesContabeisImpostosRetidos irrf = CompOpcoesContabeis.getOpcoesImpostoRetido(opcoesContabeis, EnumConstImpostosRetidos.IRRF_COMISSAO);
            if (indenizado == null) {
                throw new Exception("Informe o Plano de contas de indenização em Opções Contabeis");
            }
            if (irrf == null) {
                throw new Exception("Informe o Plano de contas de IRRF de Comissão em Opções Contabeis");
            }
            PlanoConta pcIndenizado = indenizado.getPlanoContaImpostoRetido();
            PlanoConta pcIrrf = irrf.getPlanoContaImpostoRetido();
            if (pcIndenizado == null) {
                throw new Exception("Informe o Plano de contas de indenização em Opções Contabeis");
            }
            if (pcIrrf == null) {
                throw new Exception("Informe o Plano de contas de IRRF de Comissão em Opções Contabeis");
            }
            // For a net value of 1200 and percIrrf 1.5: one twelfth is 100, less 1.5% gives 98.50.
            // Together with the IRRF value below, this makes up the full twelfth.
            Double valorIndenizatorio = ToolFormatter.arrredondarNumero(
                    ((vo.getValorLiquido() / 12) - (((vo.getValorLiquido() / 12) * vo.getRepresentante().getPercIrrf()) / 100)),
                    2);
            vo.setTituloIndenizatorio(criarTitulo(vo, op, dataVenc, opcoesGerenciais, emp, dataEmissao, dataCompetencia, valorIndenizatorio, opcoesContabeis));
            vo.getTituloIndenizatorio().setPlanoConta(pcIndenizado);
            // Forces the apuração's IRRF flag to 1, replacing the gerarTituloIrrf value stored
            // above.
            vo.setGerarTituloIrrf((short) 1);
            // Same example: 100 * 1.5 / 100 = 1.50. A percIrrf of 0 gives 0, and then
            // gerarTituloIRRF returns null.
            Double valorIrrf = ToolFormatter.arrredondarNumero((vo.getValorLiquido() / 12) * vo.getRepresentante().getPercIrrf() / 100, 2);
            Titulo tituloIrrf = gerarTituloIRRF(vo, valorIrrf, opcoesContabeis, opcoesFinanceiras, dataEmissao);
            if (tituloIrrf != null) {
                // These replace the dates getTituloIrrf set from the IRRF due day and the emission
                // date, so this title follows the caller's due and competence dates.
                tituloIrrf.setDataEmissao(dataEmissao);
                tituloIrrf.setDataCompetencia(dataCompetencia);
                tituloIrrf.setDataVencimento(dataVenc);
                tituloIrrf.setDataVencimentoBase(dataVenc);
                // pcIrrf was checked for null above, so the IRRF_COMISSAO account replaces the one
                // taken from the generic IRRF options.
                tituloIrrf.setPlanoConta(pcIrrf != null ? pcIrrf : tituloIrrf.getPlanoConta());
                vo.setTituloIrrf(tituloIrrf);
            }
        }
        vo.setTitulosPercComissaoZerados(titulosPercComissaoZero);

        return vo;
    }

    /**
     * Builds the IRRF title from the generic IRRF retained-tax options, not the
     * commission-specific ones. It returns null for a value of 0 and throws ExceptionService when
     * the due day (null or 0), the person, the accounting plan account or the management plan
     * account is missing. valorIrrf is unboxed, so it must not be null.
     */
    public Titulo gerarTituloIRRF(ApuracaoComissaoRepresentante vo, Double valorIrrf, OpcoesContabeis oc, OpcoesFinanceiras op, Date dataEmissao) throws ExceptionService {
        if (valorIrrf == 0) {
            return null;
        }

        OpcoesContabeisImpostosRetidos irrf = CompOpcoesContabeis.getOpcoesImpostoRetido(oc, EnumConstImpostosRetidos.IRRF);
        if ((irrf.getDiaVencimentoImpostoRetido() == null) || (irrf.getDiaVencimentoImpostoRetido() == 0)) {
            throw new ExceptionService("Informe o dia de vencimento do IRRF na empresa Contabilidade");
        }
        if (irrf.getPessoaImpostoRetido() == null) {
            throw new ExceptionService("Informe a Pessoa do IRRF na empresa Contabilidade");
        }
        if (irrf.getPlanoContaImpostoRetido() == null) {
            throw new ExceptionService("Informe o Plano de conta Contabil IRRF na empresa Contabilidade");
        }
        if (irrf.getPlanoContaGerencialImpostoRetido() == null) {
            throw new ExceptionService("Informe o Plano Gerencial IRRF na empresa Contabilidade");
        }

        // The due date is the configured day of the month after the apuração's final date (see
        // getVencimento).
        Date dataVencimento = getVencimento(vo.getDataFinal(), irrf.getDiaVencimentoImpostoRetido().intValue());
        String observacao = getObservacao(vo);
        // Passes SIM as the parcel number and 0 as pagRec, the same payable code criarTitulo uses
        // for the commission title.
        return getTituloIrrf(irrf.getPessoaImpostoRetido(), irrf.getPlanoContaImpostoRetido(), irrf.getPlanoContaGerencialImpostoRetido(),
                vo, observacao, valorIrrf, dataVencimento,
                EnumConstantsMentorSimNao.SIM.getValue(),
                op, (short) 0, dataEmissao);
    }

    /**
     * Assembles a provisioned title with zeroed interest, discount, abatement and IOF fields, and
     * one management debit entry for the same value.
     */
    public Titulo getTituloIrrf(Pessoa p, PlanoConta pc, PlanoContaGerencial pcGer,
                                ApuracaoComissaoRepresentante vo, String obs,
                                Double valor, Date dataTitulo, Short num, OpcoesFinanceiras op, Short tipoTitulo, Date dataEmissao) {
        Titulo t = new Titulo();
        t.setCarteiraCobranca(op.getCarteiraCobrancaTitPag());
        t.setDataCadastro(new Date());
        t.setDataEmissao(dataEmissao);
        // Competence and entry/exit dates both take the emission date here. calcularValores
        // overwrites competence afterwards when it keeps this title.
        t.setDataCompetencia(dataEmissao);
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setNaoCompoeFluxo(EnumConstantsMentorSimNao.NAO.getValue());
        t.setNumParcTituloEstnota((short) 1);
        t.setObservacao(obs);
        t.setPagRec(tipoTitulo);
        t.setPercJurosMes(0.0);
        t.setPessoa(p);
        // num replaces the parcel number of 1 set a few lines above.
        t.setNumParcTituloEstnota(num);
        t.setPlanoConta(pc);
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(valor);
        t.setVrAbatimento(0.0);
        t.setVrDescontoCondicional(0.0);
        t.setVrIofPago(0.0);
        t.setVrJurosDia(0.0);

        // Uses the client classification from the financial options, the same field criarTitulo
        // uses.
        t.setClassificacaoPessoa(op.getClassificacaoClientes());

        // The management entry uses the due date as both of its dates, debits pcGer as a
        // competence entry, and passes null for provisioning and cost center. criarTitulo passes
        // REALIZADO and a cost center instead.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, dataTitulo, dataTitulo, EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), obs, pcGer, null, EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valor, null);
        List aux = new ArrayList();
        aux.add(l);
        t.setLancCtbGerencial(aux);
        return t;
    }

    /**
     * Moves one month ahead and then sets the day. GregorianCalendar is lenient by default, so a
     * day past the month's end rolls over: day 31 in a 30-day month lands on the 1st of the next
     * one. The time of day from the input is kept.
     */
    private Date getVencimento(Date dataVencimento, Integer diaVencimento) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dataVencimento);
        g.add(Calendar.MONTH, 1);
        g.set(Calendar.DATE, diaVencimento);
        return g.getTime();
    }

    /**
     * Builds the text "Apuração de comissão  de representantes MM/YYYY" from the final date, with
     * the month padded so that 3 becomes 03.
     */
    private String getObservacao(ApuracaoComissaoRepresentante vo) {
        StringBuilder obs = new StringBuilder("Apuração de comissão  de representantes ");
        String mes = String.valueOf(ToolDate.getMonthFromDate(vo.getDataFinal()));
        mes = ToolFormatter.completaZerosEsquerda(mes, 2);
        obs.append(mes);
        obs.append("/");
        obs.append(ToolDate.getYearFromDate(vo.getDataFinal()));
        return obs.toString();
    }

    /**
     * One row per title of this representative, with value = base * title rate/100 *
     * representative rate/100, rounded to 2 places. Example: base 1000, title rate 5, faturamento
     * rate 50 gives 1000 * 0.05 * 0.5 = 25.00. A null base or rate counts as 0 and still yields a
     * row worth 0.
     */
    private List<ApuracaoComissaoRepresentanteTitulosFat> calcularComissaoFaturamento(List<TituloRepresentante> titulos, Double percBaseRec, Representante representante) {
        Double vlrComissao = 0.0;
        List<ApuracaoComissaoRepresentanteTitulosFat> lista = new ArrayList<ApuracaoComissaoRepresentanteTitulosFat>();
        for (TituloRepresentante titRep : titulos) {
            // The query already filters by representative. This check applies the same rule to
            // whatever list is passed in.
            if (ToolMethods.isEquals(titRep.getRepresentante(), representante)) {
                Double percComissao = titRep.getPercComissao();
                Double vlrBC = titRep.getVrBCComissao();
                if (titRep.getVrBCComissao() == null) {
                    vlrBC = 0.0;
                }
                if (titRep.getPercComissao() == null) {
                    percComissao = 0.0;
                }
                vlrComissao = ContatoFormatUtil.arrredondarNumero(vlrBC * (percComissao / 100) * (percBaseRec / 100), 2); //vr faturamento % faturamento
                ApuracaoComissaoRepresentanteTitulosFat ap = new ApuracaoComissaoRepresentanteTitulosFat();
                ap.setTituloRepresentante(titRep);
                ap.setValor(vlrComissao);
                lista.add(ap);
            }
        }
        return lista;
    }

    /**
     * Same formula as calcularComissaoFaturamento, applied with the vencimento rate to titles
     * selected by due date.
     */
    private List<ApuracaoComissaoRepresentanteTitulosVenc> calcularComissaoVencimento(List<TituloRepresentante> titulos, Double percBaseRec, Representante representante) {
        Double vlrComissao = 0.0;
        List<ApuracaoComissaoRepresentanteTitulosVenc> lista = new ArrayList<ApuracaoComissaoRepresentanteTitulosVenc>();
        for (TituloRepresentante titRep : titulos) {
            if (ToolMethods.isEquals(titRep.getRepresentante(), representante)) {
                Double percComissao = titRep.getPercComissao();
                Double vlrBC = titRep.getVrBCComissao();
                if (titRep.getVrBCComissao() == null) {
                    vlrBC = 0.0;
                }
                if (titRep.getPercComissao() == null) {
                    percComissao = 0.0;
                }
                vlrComissao = ContatoFormatUtil.arrredondarNumero(vlrBC * (percComissao / 100) * (percBaseRec / 100), 2); //vr faturamento % vencimento
                ApuracaoComissaoRepresentanteTitulosVenc ap = new ApuracaoComissaoRepresentanteTitulosVenc();
                ap.setTituloRepresentante(titRep);
                ap.setValor(vlrComissao);
                lista.add(ap);
            }
        }
        return lista;
    }

    /**
     * One row per matching representative link of each settlement, with commission scaled by the
     * share of the title that the settlement covers. Example: title value 2000, base 1000, so 50%
     * is used. A settlement of 500 with no discount gives (500/1000) * 0.5 = 0.25 settled, base
     * 1000 * 0.25 = 250, and at title rate 5 and pagamento rate 100 a commission of 12.50.
     */
    private List<ApuracaoComissaoRepresentanteBaixasPag> calcularComissaoPag(List<BaixaTitulo> baixas, Double percBaseRec, Representante representante, OpcoesFinanceiras opcoesFinanceiras) {
        Double vlrComissao = 0.0;
        List<ApuracaoComissaoRepresentanteBaixasPag> baixasPagamento = new ArrayList<ApuracaoComissaoRepresentanteBaixasPag>();
        for (BaixaTitulo baixa : baixas) {
            // A title may carry several representative links. Only those equal to this
            // representative produce rows, and two such links on one title give two rows for the
            // same settlement.
            for (TituloRepresentante titRep : baixa.getTitulo().getRepresentantes()) {
                if (ToolMethods.isEquals(titRep.getRepresentante(), representante)) {
                    // This is the commission base as a percentage of the title value, rounded to 6
                    // places. There is no guard against a title value of 0 here; a null base
                    // counts as 0.
                    Double percUtilizadoComissao = ContatoFormatUtil.arrredondarNumero(((titRep.getVrBCComissao() != null ? titRep.getVrBCComissao() : 0.0) * 100) / titRep.getTitulo().getValor(), 6);
                    Double percBaixado;
                    Double valorBaixa = 0.0;
                    if (titRep.getVrBCComissao() != null && !ToolMethods.isEquals(titRep.getVrBCComissao(), 0.0)) {
                        // The discount is unboxed here, so a settlement with a null discount stops
                        // the calculation.
                        percBaixado = ((baixa.getValor() - baixa.getVrDesconto()) / titRep.getVrBCComissao()) * (percUtilizadoComissao / 100);
                        valorBaixa = baixa.getValor() - baixa.getVrDesconto();

                        // When the option is SIM, the gross settled amount is used and the
                        // discount does not reduce the commission.
                        if (ToolMethods.isEquals(opcoesFinanceiras.getNaoDescBaixaComRepres(), EnumConstantsMentorSimNao.SIM.getValue())) {
                            percBaixado = (baixa.getValor() / titRep.getVrBCComissao()) * (percUtilizadoComissao / 100);
                            valorBaixa = baixa.getValor();
                        }

                    } else {
                        // A null or zero base gives a settled share of 0. The row is still added,
                        // with commission 0.
                        percBaixado = 0.0;
                    }
                    // The title rate and base are read again and defaulted to 0 for the commission
                    // itself. The settled share above was computed from the raw base.
                    Double percComissao = titRep.getPercComissao();
                    Double vlrBC = titRep.getVrBCComissao();
                    if (titRep.getVrBCComissao() == null) {
                        vlrBC = 0.0;
                    }
                    if (titRep.getPercComissao() == null) {
                        percComissao = 0.0;
                    }
                    // Usa a porcentagem dos titulos que já foram baixados mais a parcial no valor do título vezes o
                    // percentual da comissão, depois multiplica pelo percentual de pagemento da configuração.
                    vlrBC = vlrBC * percBaixado;
                    vlrComissao = ContatoFormatUtil.arrredondarNumero((vlrBC * (percComissao / 100) * (percBaseRec / 100)), 2);
                    if (baixa.getTitulo().getIdentificador().longValue() == 301024l) {
                        System.out.println("");
                    }
                    ApuracaoComissaoRepresentanteBaixasPag b = new ApuracaoComissaoRepresentanteBaixasPag();
                    b.setBaixaTitulo(baixa);
                    b.setValor(vlrComissao);
                    // The stored rate is the title's rate after the null-to-0 default, not the
                    // representative's pagamento rate.
                    b.setPercComissao(percComissao);
                    b.setValorBaixa(vlrBC);//valor usado para calcular a comissao depos do
                    //calculo do percentual baixado com o TituloRepresentante.vrBCComissao
                    baixasPagamento.add(b);
                }
            }
        }
        return baixasPagamento;
    }

    /**
     * Receivable (pagRec 1), provisioned titles of this representative due inside the range. It
     * skips titles with a settlement in the forms bound to :renegociacao or :faltaPagamento,
     * titles already in any faturamento or vencimento apuração, and titles with a settlement in a
     * pagamento apuração of this representative. When filtrarEmpresa is not 1, the company
     * condition is ignored.
     */
    private List<TituloRepresentante> getTitulosVencimento(Date dataInicial, Date dataFinal, Representante representante, Short titulosPercComissaoZero, Short filtrarEmpresa, Empresa empresa) {
        String hql = " select distinct "
                + "     tr"
                + " from TituloRepresentante tr"
                + " inner join tr.titulo t"
                + " where t.dataVencimento between :dataInicial and :dataFinal "
                + "     and tr.representante = "
                + "      :representante "
                + "     and t.provisao  = "
                + "      :provisao "
                + "     and (:filtrarEmpresa <> 1 or t.empresa= :empresa)    "
                + "     and t.pagRec = "
                + "      :pagRec ";

        // Unless zero-rate titles were asked for with a non-null value other than NAO, links whose
        // rate is 0 are left out.
        if ((titulosPercComissaoZero == null) || (titulosPercComissaoZero.shortValue() == EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " and tr.percComissao  <>       0";
        }

        hql += " and not exists (select b.identificador from BaixaTitulo b "
                + " where ("
                + " b.grupoDeBaixaFormas.formaPagamento = :renegociacao "
                + "or b.grupoDeBaixaFormas.formaPagamento = :faltaPagamento"
                + ")"
                + " and b.titulo.identificador = t.identificador)";

        // This exclusion and the faturamento one below match on the title for any representative.
        // The pagamento exclusion is limited to this representative.
        hql += " and not exists (select apv.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosVenc apv "
                + "where apv.tituloRepresentante.titulo.identificador = t.identificador)";

        hql += " and not exists (select apb.identificador "
                + " from ApuracaoComissaoRepresentanteBaixasPag apb "
                + " where apb.apuracaoComissaoRepresentante.representante =  :representante "
                + "and apb.baixaTitulo.titulo.identificador = t.identificador)";

        hql += " and not exists (select apf.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosFat apf "
                + "where apf.tituloRepresentante.titulo.identificador = t.identificador)";


        // setDate binds only the date part, so the range covers whole days from dataInicial to
        // dataFinal inclusive.
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setEntity("representante", representante);
        query.setShort("provisao", (short) 1);
        query.setShort("filtrarEmpresa", filtrarEmpresa);
        query.setShort("pagRec", (short) 1);
        query.setShort("renegociacao", (short) 8);
        query.setShort("faltaPagamento", (short) 3);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * Same filters and exclusions as getTitulosVencimento, but the range applies to the title's
     * issue date.
     */
    private List<TituloRepresentante> getTitulosFaturamento(Date dataInicial, Date dataFinal, Representante representante, Short titulosPercComissaoZero, Short filtrarEmpresa, Empresa empresa) {
        String hql = " select distinct "
                + "     tr"
                + " from TituloRepresentante tr"
                + " inner join tr.titulo t"
                + " where t.dataEmissao between :dataInicial and :dataFinal "
                + "     and tr.representante = "
                + "      :representante "
                + "     and t.provisao  = "
                + "      :provisao "
                + "     and (:filtrarEmpresa <> 1 or t.empresa= :empresa)     "
                + "     and t.pagRec = "
                + "      :pagRec ";

        if ((titulosPercComissaoZero == null) || (titulosPercComissaoZero.shortValue() == EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " and tr.percComissao  <>       0";
        }

        hql += " and not exists (select b.identificador from BaixaTitulo b "
                + " where ("
                + "  b.grupoDeBaixaFormas.formaPagamento = :renegociacao "
                + " or b.grupoDeBaixaFormas.formaPagamento = :faltaPagamento )"
                + " and b.titulo.identificador = t.identificador)";

        hql += " and not exists (select apf.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosFat apf "
                + "where apf.tituloRepresentante.titulo.identificador = t.identificador)";

        hql += " and not exists (select apb.identificador "
                + " from ApuracaoComissaoRepresentanteBaixasPag apb "
                + " where apb.apuracaoComissaoRepresentante.representante =  :representante "
                + "and apb.baixaTitulo.titulo.identificador = t.identificador)";

        hql += " and not exists (select apv.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosVenc apv "
                + "where apv.tituloRepresentante.titulo.identificador = t.identificador)";


        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setEntity("representante", representante);
        query.setShort("provisao", (short) 1);
        query.setShort("filtrarEmpresa", filtrarEmpresa);
        query.setShort("pagRec", (short) 1);
        query.setShort("renegociacao", (short) 8);
        query.setShort("faltaPagamento", (short) 3);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * Settlements of this representative's receivable, provisioned titles whose liquidation date
     * lies in the range, excluding the renegociacao and faltaPagamento forms. A settlement already
     * in a pagamento apuração of this representative is skipped, as is any title already in a
     * faturamento or vencimento apuração. DISTINCT b returns each settlement once even when the
     * join to representative links matches more than once.
     */
    private List<BaixaTitulo> getTitulosPagamento(Date dataInicial, Date dataFinal, Representante representante, Short titulosPercComissaoZero, Short filtrarEmpresa, Empresa empresa) {

        String hql = " select distinct "
                + "     b "
                + " from BaixaTitulo b "
                + " inner join b.titulo t inner join t.representantes tr where  "
                + " b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataInicial and :dataFinal"
                + " and tr.representante   = :representante"
                + " and	t.pagRec   = :pagRec "
                + " and	t.provisao = :provisao"
                + " and (:filtrarEmpresa <> 1 or t.empresa= :empresa)"
                + " and ("
                + "			b.grupoDeBaixaFormas.formaPagamento <> :renegociacao and "
                + "			b.grupoDeBaixaFormas.formaPagamento <> :faltaPagamento)";

        if ((titulosPercComissaoZero == null) || (titulosPercComissaoZero.shortValue() == EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " and tr.percComissao  <>       0";
        }

        hql += " and not exists (select apb.identificador "
                + " from ApuracaoComissaoRepresentanteBaixasPag apb "
                + " where apb.apuracaoComissaoRepresentante.representante =  :representante "
                + "and apb.baixaTitulo.identificador = b.identificador)";

        hql += " and not exists (select apf.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosFat apf "
                + "where apf.tituloRepresentante.titulo.identificador = t.identificador)";

        hql += " and not exists (select apv.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosVenc apv "
                + "where apv.tituloRepresentante.titulo.identificador = t.identificador)";

        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setEntity("representante", representante);
        query.setShort("pagRec", (short) 1);
        query.setShort("provisao", (short) 1);
        query.setShort("filtrarEmpresa", filtrarEmpresa);
        query.setShort("renegociacao", (short) 8);
        query.setShort("faltaPagamento", (short) 3);
        query.setEntity("empresa", empresa);
        query.setEntity("representante", representante);

        return query.list();
    }

    /**
     * Builds the payable commission title (pagRec 0) to the representative's person for the given
     * value, or returns null when the value is not positive. It fails when no cost center can be
     * found and the management options require one.
     */
    private Titulo criarTitulo(ApuracaoComissaoRepresentante vo, OpcoesFinanceiras op, Date dataVenc, OpcoesGerenciais opcoesGerenciais, Empresa empresa, Date dataEmissao, Date dataCompetencia, Double valor, OpcoesContabeis opcoesContabeis) throws Exception {

        if (valor > 0) {
            Titulo titulo = new Titulo();
            titulo.setDataCadastro(new Date());
            titulo.setDataEmissao(dataEmissao);
            titulo.setDataCompetencia(dataCompetencia);
            titulo.setDataEntradaSaida(titulo.getDataCompetencia());
            titulo.setDataVencimento(dataVenc);
            titulo.setDataVencimentoBase(dataVenc);
            titulo.setEmpresa(vo.getEmpresa());
            // Text of the form "Comissão rep.<start> a <end>." using DateUtil's date format.
            titulo.setObservacao("Comissão rep." + DateUtil.dateToStr(vo.getDataInicial()) + " a " + DateUtil.dateToStr(vo.getDataFinal()) + ".");
            titulo.setPagRec((short) 0);
            titulo.setTipoDoc(op.getTipoDocFinanceiro());
            titulo.setPessoa(vo.getRepresentante().getPessoa());
            titulo.setClassificacaoPessoa(op.getClassificacaoClientes());
            titulo.setPlanoConta(builderPC.getPlanoConta(vo.getRepresentante(), vo.getEmpresa()));
            titulo.setTipoPessoa(EnumConstPessoa.REPRESENTANTE.getEnumId());
            titulo.setValor(valor);
            // The collection portfolio is chosen from the financial options according to the
            // title's pagRec, which is why pagRec must be set first.
            titulo.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(titulo.getPagRec()));
            titulo.setProvisao((short) 1);
            titulo.setMeioPagamento(op.getMeioPagamento());


            // Looked up by pagRec, document type, classification, the value 1 and the company. A
            // null result simply drops this source of cost center.
            OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(titulo.getPagRec(), titulo.getTipoDoc(), titulo.getClassificacaoPessoa(), (short) 1, empresa);

            // Cost center precedence: the management options' commission cost center, then the
            // liquidation cost center from the settlement options. With neither, the title is
            // built with no cost center unless lancarCentroCusto is SIM, in which case it throws.
            CentroCusto centroCusto = null;
            if ((opcoesGerenciais != null) && (opcoesGerenciais.getCentroCustoApurComisRepr() != null)) {
                centroCusto = opcoesGerenciais.getCentroCustoApurComisRepr();
            } else if ((opcoesContabeisBaixaTitulos != null) && (opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao() != null)) {//centro de custo da baixa
                centroCusto = opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao();
            } else if ((opcoesGerenciais != null) && (opcoesGerenciais.getLancarCentroCusto().equals(EnumConstantsMentorSimNao.SIM.getValue()))) {
                throw new Exception("Não informado o Centro de Custo para Geração de Títulos de Representante no Recurso Opções Gerenciais!");
            }

            // One realized, competence-type debit on the representative's management plan account,
            // dated today and due on the title's due date, for the full title value.
            LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), titulo.getDataVencimento(), EnumLancamentoCTBGerencial.DEBITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), "Lanc. por titulo(pagamento comissao rep.), para " + titulo.getPessoa().getNome(), vo.getRepresentante().getPlanoContaGer(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), centroCusto, valor, null);
            ArrayList lanc = new ArrayList();
            lanc.add(l);
            titulo.setLancCtbGerencial(lanc);
            return titulo;
        } else {
            return null;
        }
    }

    /**
     * Representatives with a positive pagamento rate who have a settlement in the range. It only
     * skips settlements already in some pagamento apuração and has no company filter or
     * faturamento/vencimento exclusion. A representative listed here can still get no payment rows
     * from getTitulosPagamento.
     */
    private List getRepresentantesPag(Date dataInicial, Date dataFinal, Short titulosPercComissaoZero) {
        String hql = " select distinct "
                + "     r"
                + " from BaixaTitulo b "
                + " inner join b.titulo t inner join t.representantes tr inner join tr.representante r where  "
                + " b.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataInicial and :dataFinal"
                + " and ("
                + "			b.grupoDeBaixaFormas.formaPagamento <> :renegociacao and "
                + "			b.grupoDeBaixaFormas.formaPagamento <> :faltaPagamento)"
                + " and	t.pagRec   = :pagRec "
                + " and	t.provisao = :provisao"
                + " and r.comissaoPagamento > 0 ";

        if ((titulosPercComissaoZero == null) || (titulosPercComissaoZero.shortValue() == EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " and tr.percComissao  <>       0";
        }

        hql += " and not exists (select ap.identificador "
                + " from ApuracaoComissaoRepresentanteBaixasPag ap "
                + "where ap.baixaTitulo.identificador = b.identificador)";

        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setShort("pagRec", (short) 1);
        query.setShort("provisao", (short) 1);
        query.setShort("renegociacao", (short) 8);
        query.setShort("faltaPagamento", (short) 3);
        return query.list();
    }

    /**
     * Representatives with a positive vencimento rate and a receivable, provisioned title due in
     * the range that is not yet in a vencimento apuração and has no settlement in the renegociacao
     * or faltaPagamento forms.
     */
    private List getRepresentantesVenc(Date dataInicial, Date dataFinal, Short titulosPercComissaoZero) {
        String hql = " select distinct "
                + "     r "
                + " from TituloRepresentante tr  "
                + " inner join tr.titulo t "
                + " inner join tr.representante r where t.dataVencimento between :dataInicial"
                + " and :dataFinal"
                + " and     t.provisao = :provisao"
                + " and     t.pagRec = :pagRec"
                + " and r.comissaoVencimento >0";

        if ((titulosPercComissaoZero == null) || (titulosPercComissaoZero.shortValue() == EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " and tr.percComissao  <>       0";
        }

        hql += " and not exists (select b.identificador from BaixaTitulo b "
                + " where ("
                + "  b.grupoDeBaixaFormas.formaPagamento = :renegociacao "
                + " or b.grupoDeBaixaFormas.formaPagamento = :faltaPagamento )"
                + " and b.titulo.identificador = t.identificador)";

        hql += " and not exists (select ap.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosVenc ap "
                + "where ap.tituloRepresentante.titulo.identificador = t.identificador)";

        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setShort("provisao", (short) 1);
        query.setShort("pagRec", (short) 1);
        query.setShort("renegociacao", (short) 8);
        query.setShort("faltaPagamento", (short) 3);
        return query.list();
    }

    /**
     * Like getRepresentantesVenc, but by issue date and the faturamento rate. It also requires a
     * positive commission base and excludes titles with a settlement in the form bound to
     * :devolucao.
     */
    private List getRepresentantesFat(Date dataInicial, Date dataFinal, Short titulosPercComissaoZero) {
        String hql = " select distinct "
                + "     r "
                + " from TituloRepresentante tr  "
                + " inner join tr.titulo t "
                + " inner join tr.representante r where t.dataEmissao between :dataInicial"
                + " and :dataFinal"
                + " and     t.provisao = :provisao"
                + " and     t.pagRec = :pagRec"
                + " and     tr.vrBCComissao > 0 "
                + " and r.comissaoFaturamento >0";

        if ((titulosPercComissaoZero == null) || (titulosPercComissaoZero.shortValue() == EnumConstantsMentorSimNao.NAO.getValue())) {
            hql += " and tr.percComissao  <>       0";
        }

        hql += " and not exists (select b.identificador from BaixaTitulo b "
                + " where ("
                + "  b.grupoDeBaixaFormas.formaPagamento = :renegociacao "
                + " or b.grupoDeBaixaFormas.formaPagamento = :faltaPagamento  "
                + " or b.grupoDeBaixaFormas.formaPagamento = :devolucao)"
                + " and b.titulo.identificador = t.identificador)";

        hql += " and not exists (select ap.identificador "
                + " from ApuracaoComissaoRepresentanteTitulosFat ap "
                + "where ap.tituloRepresentante.titulo.identificador = t.identificador)";

        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setShort("provisao", (short) 1);
        query.setShort("pagRec", (short) 1);
        query.setShort("devolucao", (short) 2);
        query.setShort("renegociacao", (short) 8);
        query.setShort("faltaPagamento", (short) 3);
        return query.list();
    }

    /**
     * Attaches the pending manual entries to the apuração and computes debit, credit and net value
     * from them.
     */
    private void getLancamentosComissaoRepresentante(ApuracaoComissaoRepresentante vo) {
        List<LancamentoComissaoRepresentante> lancamentos = findLancamentosComissaoRepresentantePorData(vo.getDataInicial(), vo.getDataFinal(), vo);
        if (lancamentos != null) {
            vo.setLancamentosComissaoRepresentante(lancamentos);
            calcularDebitoCredito(vo);
        }
    }

    /**
     * Manual entries of the representative not yet linked to any apuração. With
     * consMovManualEstornoPeriodo SIM, only entries dated inside the range count. Otherwise every
     * pending entry up to the final date counts, including older ones.
     */
    private List<LancamentoComissaoRepresentante> findLancamentosComissaoRepresentantePorData(Date dataInicial, Date dataFinal, ApuracaoComissaoRepresentante vo) {
        String filtroDataLancamento = (vo.getConsMovManualEstornoPeriodo().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) ? " l.dataLancamento Between :dataIn And :dataFim " : " l.dataLancamento <=  :dataFim ";

        String hql = "from LancamentoComissaoRepresentante l"
                + " where " + filtroDataLancamento
                + " and l.representante = :rep"
                + " and l.apuracaoComissaoRepresentante is null";
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        // :dataIn is bound only when the HQL contains it, because Hibernate rejects a value for a
        // named parameter the query does not declare.
        if (vo.getConsMovManualEstornoPeriodo().shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            query.setDate("dataIn", dataInicial);
        }
        query.setDate("dataFim", dataFinal);
        query.setEntity("rep", vo.getRepresentante());
        return query.list();
    }

    /**
     * Entries with debCred 1 are credits and all others are debits. Net = faturamento + pagamento
     * + vencimento + credit + NFCe + NFCe/NFe - debit. Example: 100 + 50 + 0 + 20 + 30 + 0 - 40 =
     * 160. The net can be zero or negative, and then no title is built.
     */
    private void calcularDebitoCredito(ApuracaoComissaoRepresentante h) {
        Double valorDebito = 0.00;
        Double valorCredito = 0.00;
        for (LancamentoComissaoRepresentante l : h.getLancamentosComissaoRepresentante()) {
            if (l.getDebCred().equals((short) 1)) {//Crédito
                valorCredito = valorCredito + l.getValor();
            } else {
                valorDebito = valorDebito + l.getValor();
            }
        }
        h.setValorDebito(valorDebito);
        h.setValorCredito(valorCredito);
        h.setValorLiquido((h.getVrComissaoFaturamento() + h.getVrComissaoPagamento() + h.getVrComissaoVencimento() + h.getValorCredito() + h.getVrComissaoVendaNFCe() + h.getVrComissaoVendaNFCeNFe()) - h.getValorDebito());
    }

    /**
     * Rebuilds only the main commission title from the stored valorLiquido. The advance, indemnity
     * and IRRF titles are left as they are. With NAO, the apuração comes back unchanged.
     * gerarTitulo is unboxed and must not be null.
     */
    public ApuracaoComissaoRepresentante regerarTitulo(ApuracaoComissaoRepresentante vo, Short gerarTitulo, OpcoesFinanceiras op, Date dataVenc, OpcoesGerenciais opcoesGerenciais, Empresa empresa, Date dataEmissao, Date dataCompetencia, OpcoesContabeis opcoesContabeis) throws Exception {
        if (gerarTitulo.shortValue() == EnumConstantsMentorSimNao.SIM.getValue()) {
            vo.setTituloGerado(criarTitulo(vo, op, dataVenc, opcoesGerenciais, empresa, dataEmissao, dataCompetencia, vo.getValorLiquido(), opcoesContabeis));
        }
        return vo;
    }

    /**
     * Adds up the already rounded row values without rounding the total again, so the sum can
     * carry floating-point residue. The list must not be null.
     */
    private Double getValorComissaoPagamento(List<ApuracaoComissaoRepresentanteBaixasPag> baixasPagamento) {
        Double valor = 0.00;
        for (ApuracaoComissaoRepresentanteBaixasPag b : baixasPagamento) {
            valor = valor + b.getValor();
        }
        return valor;
    }

    /**
     * Same plain sum as getValorComissaoPagamento, over faturamento rows.
     */
    private Double getValorComissaoFaturamento(List<ApuracaoComissaoRepresentanteTitulosFat> titulosFat) {
        Double valor = 0.00;
        for (ApuracaoComissaoRepresentanteTitulosFat b : titulosFat) {
            valor = valor + b.getValor();
        }
        return valor;
    }

    /**
     * Same plain sum, over vencimento rows.
     */
    private Double getValorComissaoVencimento(List<ApuracaoComissaoRepresentanteTitulosVenc> titulosVenc) {
        Double valor = 0.00;
        for (ApuracaoComissaoRepresentanteTitulosVenc b : titulosVenc) {
            valor = valor + b.getValor();
        }
        return valor;
    }

    /**
     * Returns true when no apuração has this title among its faturamento rows. Vencimento and
     * pagamento rows are not checked.
     */
    public Boolean validaApuracaoPorOS(Titulo titulo) {
        String hql = " select distinct "
                + "     a "
                + " from ApuracaoComissaoRepresentante a "
                + " inner join a.titulosFaturamento tf inner join tf.tituloRepresentante tr "
                + " inner join tr.titulo t where t = :titulo";
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setEntity("titulo", titulo);
        List aux = query.list();
        if ((aux == null) || (aux.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * True when any apuração has a pagamento row for a settlement of this link's title (matched by
     * title, for any representative), or a faturamento or vencimento row for this exact
     * representative link.
     */
    public Boolean existsApuracaoComissaoByTituloRepresentante(TituloRepresentante tituloRepresentante) {
        String hql = " select distinct "
                + "     tr.identificador "
                + " from ApuracaoComissaoRepresentante tr "
                + " where exists (select apBaixa.identificador "
                + "               from ApuracaoComissaoRepresentanteBaixasPag apBaixa "
                + "                 where apBaixa.baixaTitulo.titulo = :titulo "
                + "               and apBaixa.apuracaoComissaoRepresentante = tr) "
                + " or exists (select apFat.identificador "
                + "               from ApuracaoComissaoRepresentanteTitulosFat apFat "
                + "               where apFat.tituloRepresentante  = :tituloRepresentante "
                + "             and apFat.apuracaoComissaoRepresentante = tr) "
                + " or exists (select apVenc.identificador "
                + "             from ApuracaoComissaoRepresentanteTitulosVenc apVenc "
                + "             where apVenc.tituloRepresentante = :tituloRepresentante "
                + "             and apVenc.apuracaoComissaoRepresentante = tr)";

        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setEntity("titulo", tituloRepresentante.getTitulo());
        query.setEntity("tituloRepresentante", tituloRepresentante);
        List aux = query.list();
        return ((aux != null) && (!aux.isEmpty()));
    }

    /**
     * Representatives on authorized NFCe items issued in the range. By default it also requires an
     * active item and payment, a cash (à vista) payment method and a nature of operation that
     * generates commission. The inner joins also demand ICMS, payment type and totals records.
     * With ignorarFiltrosNFCe set to a value other than 0, only item status, authorization and
     * date apply.
     */
    private List getRepresentantesNFCe(Date dataInicial, Date dataFinal, Short ignorarFiltrosNFCe) {

        String hql = "";

        if ((ignorarFiltrosNFCe == null) || (ignorarFiltrosNFCe == 0)) {
            hql = "select distinct i.representante "
                    + " from NFCe n"
                    + " inner join n.naturezaOperacao nat"
                    + " inner join n.itens i"
                    + " inner join i.icms ic"
                    + " inner join n.pagamentos p"
                    + " inner join p.tipoPagamentoNFe tp"
                    + " inner join p.meioPagamento m"
                    + " inner join n.totalizadores t"
                    + " where  m.pagamentoAVista=:sim"
                    + " and i.status=:sim and p.status=:sim "
                    + " and (n.status=:autorizada or n.status=:autorizadaForaPrazo) "
                    + " and nat.gerarComissaoRep=:sim "
                    + " and n.dataEmissao between :dataIn and :dataFim";
        } else {
            hql = " select  distinct i.representante "
                    + " from NFCe n"
                    + " inner join n.itens i"
                    + " where  i.status=:sim "
                    + " and (n.status=:autorizada or n.status=:autorizadaForaPrazo) "
                    + " and n.dataEmissao between :dataIn and :dataFim";

        }

        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);

        // :sim is bound to 1 and serves every flag the chosen HQL compares with it. Both HQL
        // variants use it, so the binding is valid in either case.
        q.setShort("sim", (short) 1);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setInteger("autorizada", EnumConstNFeStatus.AUTORIZADA.getValue());
        q.setInteger("autorizadaForaPrazo", EnumConstNFeStatus.AUTORIZADA_FORA_PRAZO.getValue());

        return q.list();
    }
}
