/*
 * Splits the combined open balance of a group of existing titles, plus the renegotiation's
 * embedded interest, embedded penalty and additional amount, into the number of new installment
 * titles set on the renegotiation. criarTitulos is the entry point: for each installment it works
 * out the dates and amounts and copies the representatives' commission shares, then runs four
 * passes over the finished list. Those passes merge the commissions, set the interest, penalty and
 * discount rates, create the managerial accounting entries and attach extra accounting batches
 * where the payment method requires it. In every installment split the last installment absorbs
 * the rounding difference, so the parts add back to the totals.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.RenegociacaoTitulos;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import contatocore.util.ContatoDateUtil;
import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 *  Métodos auxilares para a renegociação de Titulos.
 */

public class AuxRenegociacaoTitulos {

    private final SCompCriacaoLoteContabilImpl helperLote; // Helper de Criação de Lote Contabel.
    private final SCompCriacaoLancamentoImpl helperLancamento; // Helper de Criação de Lançamentos.
    private static final TLogger logger = TLogger.get(AuxRenegociacaoTitulos.class);


    /**
     * Both helpers are looked up from Context once per instance, so building this class needs that
     * context to be available.
     */
    public AuxRenegociacaoTitulos() {
        this.helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
        this.helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);
    }

    /**
     * The returned list holds only titles built in memory and is not saved here. listTitulos must
     * have at least one element, because its first title supplies pagRec, provisao, empresa and
     * classificacao for every new title. The renegotiation's nrParcelas must be at least 1.
     */
    public List criarTitulos(RenegociacaoTitulos vo, OpcoesFinanceiras op, List<Titulo> listTitulos, EmpresaContabilidade empresaContabilidade, Pessoa pessoaNovoTitulo, PlanoConta planoContaNovoTitulo) throws ExceptionGeracaoTitulos {
        List<Titulo> titulos = new ArrayList<>();
        Titulo titulo = listTitulos.get(0);
        // nrParcela counts from 1 and goes up by one per pass. Comparing it with
        // nrParcelas.shortValue() is how each split below spots the last installment.
        Short nrParcela = 1;
        Double valorTitulo;
        Double valorAdicional;
        Double valorDesconto = (double) 0;
        Double valorMultaEmbutida = (double) 0;
        Double valorJurosEmbutido = (double) 0;
        // The full embedded discount read here is subtracted from every installment's value, and
        // it is also passed in whole to each new title.
        Double valorDescontoEmbutido = vo.getValorDescontosEmbutido();
        // Worked example: an open balance of 100.00, no interest, penalty or additional amount,
        // and 3 installments gives 33.33 per installment. The last installment is later set to
        // 100.00 - 2 × 33.33 = 33.34.
        Double saldoTituloRateado = ContatoFormatUtil.arrredondarNumero(((getSaldoTitulo(listTitulos) + vo.getJurosEmbutidos() + vo.getMultaEmbutida() + vo.getValorAdicional()) / vo.getNrParcelas()), 2);
        // Which managerial account is used depends on the renegotiation's pagRec. If no account is
        // set up, the method stops here before any title is built.
        PlanoContaGerencial planoContaGerencial = getPlanoContaGerencial(empresaContabilidade, vo);

        if(planoContaGerencial == null){
            throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas Gerencial para Renegociacao de Recebimento e Pagamento em Empresa Contabilidade!");
        }

        // lastDate carries the previous fixed date between passes of the loop. It starts at the
        // emission date, and only the branches with a fixed date move it forward.
        Date lastDate = vo.getDataEmissao();
        /*
         *  A ideia aqui é gerar titulos a partir dos dados do VO com base no primeiro Titulo da lista.
         */
        for (int i = 0; i < vo.getNrParcelas(); i++) {
            Date dataEmissao;
            Date dataCompetencia;
            Date dataVencimento;

            // With variarDtCompVenc equal to 0, emission and competence stay the same for all
            // installments and only the due date changes. With any other value, all three dates
            // move forward installment by installment.
            if (vo.getVariarDtCompVenc().equals((short) 0)) {
                dataEmissao = vo.getDataEmissao();
                dataCompetencia = vo.getDataCompetencia();
                if (i == 0) {
                    dataVencimento = vo.getDataVencInicial();
                    lastDate = vo.getDataVencInicial();
                } else if (vo.getGerarDataFixa().equals((short) 1)) {

                    Date dt = ContatoDateUtil.nextDateInNextMonth(lastDate, vo.getDataVencInicial());
                    dataVencimento = dt;
                    lastDate = dt;
                } else {
                    // Without fixed dates, installment i is due i × diasEntreParcelas days after
                    // the initial due date. For example, with 30 days the third installment (i =
                    // 2) is due 60 days later.
                    dataVencimento = ContatoDateUtil.nextPreviousDays(vo.getDataVencInicial(), i * vo.getDiasEntreParcelas());
                }
            } else {
                dataEmissao = ContatoDateUtil.nextDateInNextMonth(lastDate, vo.getDataEmissao());
                dataCompetencia = ContatoDateUtil.nextDateInNextMonth(lastDate, vo.getDataCompetencia());

                // The first installment always uses the renegotiation's own three dates. This
                // replaces the values just computed from lastDate.
                if (i == 0) {
                    dataVencimento = vo.getDataVencInicial();
                    dataCompetencia = vo.getDataCompetencia();
                    dataEmissao = vo.getDataEmissao();
                } else if (vo.getGerarDataFixa().equals((short) 1)) {
                    // In this branch the due date is the initial due date moved i months forward.
                    // lastDate moves forward from the emission date instead and drives the
                    // emission and competence dates of the next pass.
                    Date dt = ContatoDateUtil.nextDateInNextMonth(lastDate, vo.getDataEmissao());
                    dataVencimento = DateUtil.nextMonth(vo.getDataVencInicial(), i);
                    lastDate = dt;
                } else {
                    dataVencimento = ContatoDateUtil.nextPreviousDays(vo.getDataVencInicial(), i * vo.getDiasEntreParcelas());
                    dataCompetencia = ContatoDateUtil.nextPreviousDays(vo.getDataCompetencia(), i * vo.getDiasEntreParcelas());
                    dataEmissao = ContatoDateUtil.nextPreviousDays(vo.getDataEmissao(), i * vo.getDiasEntreParcelas());
                }
            }


            // With a single installment the rounded share is already the whole total, so only a
            // multi-installment plan needs the remainder calculation.
            if (nrParcela.equals(vo.getNrParcelas().shortValue()) && vo.getNrParcelas() > 1) {
                valorTitulo = getValorUltimaParcela(listTitulos, vo, saldoTituloRateado);
            } else {
                valorTitulo = saldoTituloRateado;
            }
            valorTitulo = valorTitulo - valorDescontoEmbutido;
            //calcula os valores de adicional, desconto, multa e juros da parcela (a ultima recebe a diferença).
            if (nrParcela.equals(vo.getNrParcelas().shortValue()) && vo.getNrParcelas() > 1) {
                valorAdicional = getValorAdicionalUltimaParcela(titulos, vo);
                valorDesconto = getValorDescontUltimaParcela(titulos, vo);
                valorMultaEmbutida = getValorMultaEmbutida(titulos, vo);
                valorJurosEmbutido = getValorJurosEmbutida(titulos, vo);
            } else {
                valorAdicional = ContatoFormatUtil.arrredondarNumero((vo.getValorAdicional() / vo.getNrParcelas()), 2);
                valorDesconto = ContatoFormatUtil.arrredondarNumero((vo.getDesconto() / vo.getNrParcelas()), 2);
                valorMultaEmbutida = ContatoFormatUtil.arrredondarNumero((vo.getMultaEmbutida() / vo.getNrParcelas()), 2);
                valorJurosEmbutido = ContatoFormatUtil.arrredondarNumero((vo.getJurosEmbutidos() / vo.getNrParcelas()), 2);
            }
            // The emission date is passed both as the emission date and as the original date. The
            // update date is the current moment.
            Titulo t = new AuxTitulos().newTitulo(
                pessoaNovoTitulo
                , planoContaNovoTitulo
                , EnumConstPessoa.PESSOA.getEnumId()
                , titulo.getPagRec()
                , titulo.getProvisao()
                , dataVencimento               //dataVencimento
                , vo.getObservacao()
                , dataEmissao               //dataEmissao
                , dataEmissao               //dataOriginal
                , new Date()               //dataAtualizacao
                , dataCompetencia               //dataCompetencia
                , titulo.getEmpresa()
                , op
                , nrParcela                 //nrParcela
                , vo.getNrParcelas()        //nrParcelaMax
                , valorTitulo
                , vo.getMulta()             //multa%
                , valorMultaEmbutida
                , vo.getJuros()             //juros%
                , valorJurosEmbutido       //juros R$
                , valorAdicional            //adicional
                , valorDesconto             //desconto
                , vo.getMeioPagamento()       //meioPagamento
                , vo.getValorDescontosEmbutido()       //descontos embutidos
                , null
                , titulo.getClassificacaoPessoa() //Classificação da Pessoa.
            );

            // Commission links are computed separately for each installment, so the same
            // representative's share is split across all the new titles.
            t.setRepresentantes(getTitulosRepresentante(listTitulos, vo, nrParcela, t));
            t.setRenegociacaoTitulos(vo);
            //dados da parcela baseados nas informações setadas no VO
            t.setTipoDoc(vo.getTipoDoc());
            t.setCarteiraCobranca(vo.getCarteiraCobranca());
            nrParcela++;
            titulos.add(t);
        }

        // The order of these calls matters. Commissions are merged and rates set before the
        // managerial entries are created from the old and new lists. The extra batches come last,
        // and use the first original title's account as the credit account.
        aglutinarComissaoReprsentante(titulos);
        setarPercJuros(titulos, op);
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criaLancamentoCtbGerencialRenegociacaoTitulos(listTitulos, titulos, vo, planoContaGerencial);
        atualizarTitulosPorMeioPagamento(titulos, vo, listTitulos.get(0).getPlanoConta());
        return titulos;
    }

    /**
     * Only titles whose payment method has alterarPessoaTitulo equal to 1 get an extra accounting
     * batch. Titles with no payment method are skipped.
     */
    private void atualizarTitulosPorMeioPagamento(List<Titulo> titulos, RenegociacaoTitulos vo, PlanoConta planoContaCred) {
        for (Titulo t : titulos) {
            if (t.getMeioPagamento() != null && ToolMethods.isEquals(t.getMeioPagamento().getAlterarPessoaTitulo(), (short) 1)) {
                t.setLoteAdLancamentos(getLoteAdicionalContabil(vo, t, planoContaCred));
            }
        }
    }

    /**
     * The history text names the source account and the payment method's person.
     * CompLancamentoTitulo builds the batch that moves the value from planoContaCred to the new
     * title's own account.
     */
    private LoteContabil getLoteAdicionalContabil(RenegociacaoTitulos vo, Titulo t, PlanoConta planoContaCred) {
        String historico = "Lancamento gerado pela transferencia de titulos pela renegociacao: " + planoContaCred.getDescricao() +
            " para a conta " + t.getMeioPagamento().getPessoa() + ".";
        return Context.get(CompLancamentoTitulo.class).gerarLancContabilAdicionalTransfTitulo(t, historico, planoContaCred, t.getPlanoConta(), ConstEnumOrigemLoteContabil.RENEGOCIACAO_TITULOS);
    }

    /*
     * Na ultima parcela, a base de calculo da comissao recebe a diferença
     * entre o valor total e o das demais parcelas.
     */
    private Double getVrBCComissao(TituloRepresentante t, Double vrBCComissao, RenegociacaoTitulos vo) {
        Double valor;
        valor = t.getVrBCComissao() - (vrBCComissao * (vo.getNrParcelas() - 1));
        return ContatoFormatUtil.arrredondarNumero(valor, 2);
    }

    private void setarPercJuros(List titulos, OpcoesFinanceiras op) {
        for (Object titulo : titulos) {
            Titulo t = (Titulo) titulo;
            setarPercJurosMultaDesconto(t, op);
        }
    }

    /**
     * Adds up valorSaldo across all titles with no rounding. An empty list gives 0.
     */
    private Double getSaldoTitulo(List<Titulo> listTitulos) {
        Double valorSaldo = (double) 0;

        for (Titulo t : listTitulos) {
            valorSaldo = valorSaldo + t.getValorSaldo();
        }

        return valorSaldo;
    }

    /**
     * Rebuilds the same total used for the per-installment share, then takes away what the earlier
     * installments received. This keeps the rounding remainder in the last installment.
     */
    private Double getValorUltimaParcela(List<Titulo> listTitulos, RenegociacaoTitulos vo, Double valorRateado) {
        Double valor = (double) 0;
        valor = getSaldoTitulo(listTitulos) + vo.getJurosEmbutidos() + vo.getMultaEmbutida() + vo.getValorAdicional();
        valor = valor - (valorRateado * (vo.getNrParcelas() - 1));
        return ContatoFormatUtil.arrredondarNumero(valor, 2);
    }

    /**
     * Called once per new installment, it reads the representative links of all original titles
     * again each time. The titulo argument is the new installment that the new links point to.
     */
    private List<TituloRepresentante> getTitulosRepresentante(List<Titulo> listTitulos, RenegociacaoTitulos vo, Short nrParcela, Titulo titulo) {
        List<TituloRepresentante> titulosRepresentante = new ArrayList<>();
        List<TituloRepresentante> newtitulosRepresentantes = new ArrayList<>();
        List<Representante> representantesOld = new ArrayList<>();
        for (Titulo tit : listTitulos) {
            if (tit.getRepresentantes() != null && !tit.getRepresentantes().isEmpty()) {
                for (TituloRepresentante r : tit.getRepresentantes()) {
                    titulosRepresentante.add(r);
                    // Each representative is listed once, compared with equals, even when it
                    // appears on several original titles.
                    if (!representantesOld.contains(r.getRepresentante())) {
                        representantesOld.add(r.getRepresentante());
                    }
                }
            }
        }

        for (Representante rep : representantesOld) {
            Double vrBCComissao = (double) 0;
            Double percComissao = (double) 0;

            for (TituloRepresentante titRep : titulosRepresentante) {
                if (rep.equals(titRep.getRepresentante())) {
                    // Links whose commission has already been computed are skipped, so they carry
                    // nothing into the new installments.
                    if (!existsApauracaoComissaoRepresentante(titRep)) {
                        Double saldo = titRep.getTitulo().getValorSaldo();
                        Double valorTitulo = titRep.getTitulo().getValor();
                        // The commission base is scaled by the share of the original title that is
                        // still open. For example, a value of 200.00 with 50.00 open gives 25%, so
                        // a base of 1000.00 becomes 250.00.
                        Double percSaldo = (saldo * (double) 100) / valorTitulo;
                        percComissao = ((titRep.getPercComissao() != null) ? titRep.getPercComissao() : (double) 0);
                        vrBCComissao = ((titRep.getVrBCComissao() != null) ? (titRep.getVrBCComissao() * percSaldo / 100) : (double) 0);

                        TituloRepresentante newTitRep = new TituloRepresentante();
                        newTitRep.setRepresentante(rep);
                        newTitRep.setTitulo(titulo);
                        newTitRep.setPercComissao(percComissao);
                        newTitRep.setVrBCComissao(vrBCComissao);
                        newtitulosRepresentantes.add(newTitRep);
                    }
                }
            }
        }

        for (TituloRepresentante t : newtitulosRepresentantes) {
            Double vrBCComissao = t.getVrBCComissao();
            Double percComissao = t.getPercComissao();

            // The scaled base is divided evenly by the installment count, with the last
            // installment taking the remainder.
            vrBCComissao = ContatoFormatUtil.arrredondarNumero((vrBCComissao / vo.getNrParcelas()), 2);
            if (nrParcela.equals(vo.getNrParcelas().shortValue()) && vo.getNrParcelas() > 1) {
                //Adiciona da ultima parcela a diferença do valor da base calculo.(ultimo - demais)
                t.setVrBCComissao(getVrBCComissao(t, vrBCComissao, vo));
            } else {
                t.setVrBCComissao(vrBCComissao);
                t.setPercComissao(percComissao);
            }

        }
        return newtitulosRepresentantes;
    }

    /**
     * Within each title, links to the same representative at the same commission percentage are
     * merged by adding their bases. Links with a different percentage stay as separate entries.
     * The first link found is kept and changed in place.
     */
    private void aglutinarComissaoReprsentante(List<Titulo> titulos) {
        for (Titulo t : titulos) {
            List<TituloRepresentante> novosTitulos = new ArrayList<>();
            for (TituloRepresentante repOld : t.getRepresentantes()) {
                Boolean achou = Boolean.FALSE;
                for (TituloRepresentante repNew : novosTitulos) {
                    if (repNew.getRepresentante().equals(repOld.getRepresentante())) {
                        if (repNew.getPercComissao().equals(repOld.getPercComissao())) {
                            repNew.setVrBCComissao(repNew.getVrBCComissao() + repOld.getVrBCComissao());
                            achou = Boolean.TRUE;
                            break;
                        }
                    }
                }
                if (!achou) {
                    novosTitulos.add(repOld);
                }
            }
            t.setRepresentantes(novosTitulos);
        }
    }


    /**
     * Sums the additional amounts already given to the earlier installments and returns what is
     * left of the renegotiation total. The three methods below do the same for discount, embedded
     * penalty and embedded interest.
     */
    private Double getValorAdicionalUltimaParcela(List<Titulo> listTitulos, RenegociacaoTitulos vo) {
        Double valorAdicional = (double) 0;

        for (Titulo t : listTitulos) {
            valorAdicional = valorAdicional + t.getValorAdicional();
        }

        return ContatoFormatUtil.arrredondarNumero(vo.getValorAdicional() - valorAdicional, 2);
    }

    private Double getValorDescontUltimaParcela(List<Titulo> listTitulos, RenegociacaoTitulos vo) {
        Double valorDesconto = (double) 0;

        for (Titulo t : listTitulos) {
            valorDesconto = valorDesconto + t.getDescontoFinanceiro();
        }

        return ContatoFormatUtil.arrredondarNumero(vo.getDesconto() - valorDesconto, 2);
    }

    private Double getValorMultaEmbutida(List<Titulo> listTitulos, RenegociacaoTitulos vo) {
        Double valorMultaEmbutida = (double) 0;

        for (Titulo t : listTitulos) {
            valorMultaEmbutida = valorMultaEmbutida + t.getValorMultaEmbutida();
        }

        return ContatoFormatUtil.arrredondarNumero(vo.getMultaEmbutida() - valorMultaEmbutida, 2);
    }

    private Double getValorJurosEmbutida(List<Titulo> listTitulos, RenegociacaoTitulos vo) {
        Double valorJurosEmbutido = (double) 0;

        for (Titulo t : listTitulos) {
            valorJurosEmbutido = valorJurosEmbutido + t.getValorJurosEmbutido();
        }

        return ContatoFormatUtil.arrredondarNumero(vo.getJurosEmbutidos() - valorJurosEmbutido, 2);
    }

    private PlanoContaGerencial getPlanoContaGerencial(EmpresaContabilidade empresaContabilidade, RenegociacaoTitulos vo) {
        /* vo.getPagRec = 0 -> é Titulo de Pagar, vo.getPagRec = 1 -> é Titulo de Receber, */
        if (vo.getPagRec().equals((short) 0)) {
            return empresaContabilidade.getPcGerRenegociacaoPag();
        } else {
            return empresaContabilidade.getPcGerRenegociacaoRec();
        }
    }

    /**
     * Rates are only filled in for titles with pagRec equal to 1, which the comment in
     * getPlanoContaGerencial describes as receivables. All other titles get zero for every rate.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();

            // A rate entry that matches the title's payment method replaces all three default
            // rates, including with null values, which then become 0.
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);

            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }

            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                // Daily interest treats a month as 30 days. For example, a value of 300.00 at 3% a
                // month gives 9.00 / 30 = 0.30 per day.
                t.setVrJurosDia((t.getValor() * (percJuros / 100)) / (double) 30);
            } else {
                t.setPercJurosMes((double) 0);
                t.setVrJurosDia((double) 0);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes((double) 0);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta((double) 0);
            }

        } else {
            t.setPercMulta((double) 0);
            t.setPercJurosMes((double) 0);
            t.setVrJurosDia((double) 0);
            t.setPercDescontoMes((double) 0);
        }
    }

    /**
     * Returns the first rate entry whose payment method is equal to the given one, or null when
     * there is no payment method or no match.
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
     * Asks the commission-calculation service by operation name whether this link has already been
     * computed. If the service fails, the error is logged and false is returned, so the link is
     * still carried into the new installments.
     */
    private boolean existsApauracaoComissaoRepresentante(TituloRepresentante titRep) {
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("tituloRepresentante", titRep);
            return (Boolean) CoreServiceFactory.getServiceApuracaoComissaoRep().execute(r, "existsApuracaoComissaoByTituloRepresentante");
        } catch (ExceptionService ex) {
            logger.error(ex, ex.getCause());
            ex.printStackTrace();
            return false;
        }
    }


}
