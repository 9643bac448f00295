/*
 * Turns cooperative member and client event postings into financial titles, and also builds
 * standalone debtor and creditor titles for settlement differences. For one posting, createTitulo
 * resolves the ledger account, person and classification, and builds either installments through
 * AuxTitulos or one title. It then raises the values by the event's interest, discount and
 * value-type percentages, creates management entries and an extra accounting entry, and adds
 * reverse-direction pass-through titles when the event asks for them. createTituloLote repeats the
 * per-posting part for every posting of a batch and then builds pass-through titles once for the
 * whole batch. Every title built by the single-title path gets its interest, fine and discount
 * rates from the financial options through setarPercJurosMultaDesconto.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.eventocooperado.EnumConstEventoCooperado;
import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ApuracaoValoresCooperados;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Cliente;
import selverio.model.vo.Cooperado;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoCooperado;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LancamentoEventoCooperado;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.LoteLancamentoEventoCooperado;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.TipoValoresTitulosEventoCooperado;
import selverio.model.vo.TipoValoresTitulosTitulos;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.planoconta.CompPlanoConta;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import selverio.utilities.CoreUtilityFactory;

public class AuxTitulosFolhaLeite {

    /**
     * Account lookup service, taken from the Spring context when the instance is built and used
     * whenever an event names no ledger account.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
    /**
     * Batch helper used by gerarLancContabilAdicionalDocFinanceiro to create or rebuild the
     * accounting batch of a posting.
     */
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    /**
     * Creates the single accounting entry placed in that batch.
     */
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Builds every title of one posting and returns the same posting with its title list filled.
     * The holder titles go through value adjustments, management entries and the extra accounting
     * entry before any pass-through title is made. Pass-through titles get their own adjustments
     * and management call and are appended only after that. Either a cooperado or a cliente must
     * be set: with neither, reading the client's person a few lines below throws
     * NullPointerException.
     */
    public LancamentoEventoCooperado createTitulo(
            LancamentoEventoCooperado vo,
            OpcoesFinanceiras opcoes,
            OpcoesContabeis opContabeis,
            CentroResultadoContFin centroResultadoContFin
                                                 ) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        // Clears any earlier list, so a failure further down leaves the posting with an empty list
        // rather than stale titles.
        vo.setTitulos(new ArrayList<>());
        // Credit events give direction 0 and all other events give 1; pass-through titles use the
        // opposite value.
        Short tipoTitulo = getTipoTitulo(vo);
        String obs = "";
        if (vo.getCooperado() != null) {
            obs = "Movimentacao do Cooperado: " + vo.getCooperado().getCliente().getPessoa().getNome();
        } else if (vo.getCliente() != null) {
            obs = "Movimentacao do Cliente: " + vo.getCliente().getPessoa().getNome();
        }
        // With neither cooperado nor cliente the text starts directly with ". Evento: ", because
        // obs is still empty at this point.
        obs += ". Evento: " + vo.getEventoCooperado().getDescricao();
        short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();
        List<Titulo> titulos = new ArrayList<>();
        // The event's own ledger account wins. Only when it is null is the holder's account looked
        // up: the cooperado account if there is a cooperado, otherwise the client's.
        PlanoConta pc = vo.getEventoCooperado().getPlanoContaContabil();
        if (pc == null) {
            if (vo.getCooperado() != null) {
                pc = getPCCooperado(vo.getCooperado(), vo.getEmpresa());
            } else {
                pc = scPlanoConta.getPlanoConta(vo.getCliente(), vo.getEmpresa());
            }
        }
        // Stored on the posting so the resolved account is kept with it, even when it came from
        // the fallback lookup.
        vo.setPlanoContaContabil(pc);
        Pessoa pessoa = vo.getCooperado() != null
                ? vo.getCooperado().getCliente().getPessoa()
                : vo.getCliente().getPessoa();
        // Classification follows the order event, then cooperado's client, then client; see
        // getClassificacaoCliente.
        ClassificacaoClientes classificacaoPessoa = getClassificacaoCliente(vo);
        // Installments are generated only when a payment condition exists and no explicit due date
        // was given. A due date on the posting forces a single title even if a condition is set.
        if (vo.getCondicoesPagamento() != null && vo.getDataVencimento() == null) {
            // A null condMutante is treated as not mutating, so the non-mutating generator runs.
            if ((vo.getCondicoesPagamento().getCondMutante() != null)
                    && (vo.getCondicoesPagamento().getCondMutante() == EnumConstantsMentorSimNao.SIM.getValue())) {
                // The movement date serves as emission, competence, entry and base date, and 0.0
                // is passed as the extra amount. Only the mutating path receives the posting's
                // parcel list.
                titulos.addAll(new AuxTitulos().getTitulosMutanteInternal(
                        vo.getCondicoesPagamento(),
                        pessoa,
                        vo.getValorOperacao(),
                        pc, 0.0,
                        vo.getParcelas(),
                        tipoPessoa,
                        tipoTitulo,
                        (short) 1,
                        vo.getDataMovimento(),
                        obs,
                        vo.getDataMovimento(),
                        vo.getDataMovimento(),
                        vo.getDataCadastro(),
                        vo.getDataMovimento(),
                        vo.getEmpresa(),
                        opcoes,
                        vo.getEventoCooperado().getMeioPagamento(),
                        classificacaoPessoa
                ));
            } else {
                titulos.addAll(new AuxTitulos().getTitulosNaoMutanteInternal(
                        vo.getCondicoesPagamento(),
                        pessoa,
                        vo.getValorOperacao(),
                        pc, 0.0,
                        tipoPessoa, tipoTitulo,
                        (short) 1, vo.getDataMovimento(),
                        obs, vo.getDataMovimento(),
                        vo.getDataMovimento(),
                        vo.getDataCadastro(),
                        vo.getDataMovimento(),
                        vo.getEmpresa(),
                        opcoes,
                        vo.getEventoCooperado().getMeioPagamento(),
                        classificacaoPessoa));
            }
        } else {
            // Single title for the full operation value. Its due date falls back to the movement
            // date when the posting has none.
            Titulo titulo = createTitulo(
                    tipoTitulo,
                    opcoes,
                    obs,
                    pessoa,
                    vo.getDataMovimento(),
                    vo.getEmpresa(), pc,
                    vo.getEventoCooperado().getPlanoContaGerencial(),
                    vo.getValorOperacao(),
                    vo.getEventoCooperado().getMeioPagamento(),
                    vo.getDataVencimento(),
                    classificacaoPessoa,
                    vo.getEventoCooperado());
            titulos.add(titulo);
        }
        //Adicionar juros e desconto se houver
        if (vo.getEventoCooperado().getPercJuros() > 0) {
            for (Titulo t : titulos) {
                Double valorJuros = ToolFormatter.arrredondarNumero(
                        t.getValor() * (vo.getEventoCooperado().getPercJuros() / 100), 2);
                t.setValor(t.getValor() + valorJuros);
                t.setValorJurosEmbutido(valorJuros);
            }
        }
        if (vo.getEventoCooperado().getPercDesconto() > 0) {
            for (Titulo t : titulos) {
                Double valorDesconto = ToolFormatter.arrredondarNumero(
                        t.getValor() * (vo.getEventoCooperado().getPercDesconto() / 100), 2);
                t.setValor(t.getValor() + valorDesconto);
                t.setValorDescontosEmbutido(valorDesconto);
            }
        }
        // Each value type with a positive percentage adds its share to every title and records a
        // link row for it. Each share is computed on the value as already raised by interest,
        // discount and earlier value types. For example, 1020.00 at 5% adds 51.00 and leaves
        // 1071.00 for the next type.
        if (ToolMethods.isNotNull(vo.getEventoCooperado())) {
            for (TipoValoresTitulosEventoCooperado tt : vo.getEventoCooperado().getTipoValoresTitulosEventoCooperado()) {
                if(tt.getValor() >0){
                    Double percentual = tt.getValor();
                    for (Titulo titulo : titulos) {
                        TipoValoresTitulosTitulos tv = new TipoValoresTitulosTitulos();
                        tv.setTipoValoresTitulos(tt.getTipoValoresTitulos());
                        tv.setTitulo(titulo);
                        Double valor = ToolFormatter.arrredondarNumero(
                                (titulo.getValor() * percentual) / 100, 2);
                        tv.setValor(valor);
                        titulo.setValor(titulo.getValor() + valor);
                        titulo.getTipoValoresTitulosTitulos().add(tv);
                    }   
                }
            }     
        }
        // Runs after every value adjustment above and only over the holder titles. The false flag
        // marks them as not pass-through; pass-through titles get their own call with true.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos, false);
        // Skipped inside the callee unless the event is set to be posted to accounting. A null
        // centroResultadoContFin would throw there.
        this.gerarLancContabilAdicionalDocFinanceiro(vo, opContabeis, centroResultadoContFin);
        if ((vo.getEventoCooperado().getRepasse()).equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            List<Titulo> titulosRepasse = new ArrayList<>();
            Short tipoTituloRepasse = getTipoTituloRepasse(vo.getEventoCooperado());
            // Requires pessoaTerceiros whenever the event's repasse flag is SIM.
            obs = "Titulo Repasse para: " + vo.getPessoaTerceiros().getNome();
            obs += ". Evento: " + vo.getEventoCooperado().getDescricao();
            // Without a payment condition a single pass-through title is built. An explicit
            // pass-through payment method replaces the event's default.
            if (vo.getCondicoesPagamento() == null) {
                MeioPagamento meioPagamento = vo.getEventoCooperado().getMeioPagamento();
                if (vo.getMeioPagamentoRepasse() != null) {
                    meioPagamento = vo.getMeioPagamentoRepasse();
                }
                // Uses the event's pass-through ledger account and pass-through classification,
                // and the full operation value. The due date falls back to the movement date when
                // no pass-through due date is set.
                Titulo tituloRepasse = createTitulo(
                        tipoTituloRepasse,
                        opcoes,
                        obs,
                        vo.getPessoaTerceiros(),
                        vo.getDataMovimento(),
                        vo.getEmpresa(),
                        vo.getEventoCooperado().getPlanoContaContabilRepasse(),
                        vo.getEventoCooperado().getPlanoContaGerencial(),
                        vo.getValorOperacao(),
                        meioPagamento,
                        vo.getDataVencimentoRepasse(),
                        vo.getEventoCooperado().getClassificacaoPessoaRepasse(),
                        vo.getEventoCooperado()
                                                   );
                // Also set in the loop at the end of the method, so this link is already in place
                // before the management entries are created.
                tituloRepasse.setLancamentoCooperado(vo);
                titulosRepasse.add(tituloRepasse);
            } else {
                // Unlike the holder titles, installments are used here whenever a condition
                // exists, even if the posting has its own due date.
                if ((vo.getCondicoesPagamento().getCondMutante() != null)
                        && (vo.getCondicoesPagamento().getCondMutante() == EnumConstantsMentorSimNao.SIM.getValue())) {
                    titulosRepasse.addAll(new AuxTitulos().getTitulosMutanteInternal(
                            vo.getCondicoesPagamento(),
                            vo.getPessoaTerceiros(),
                            vo.getValorOperacao(),
                            pc, 0.0,
                            vo.getParcelas(),
                            tipoPessoa,
                            tipoTituloRepasse,
                            (short) 1,
                            vo.getDataMovimento(),
                            obs,
                            vo.getDataMovimento(),
                            vo.getDataMovimento(),
                            vo.getDataCadastro(),
                            vo.getDataMovimento(),
                            vo.getEmpresa(),
                            opcoes,
                            vo.getEventoCooperado().getMeioPagamento(),
                            vo.getEventoCooperado().getClassificacaoPessoaRepasse()
                    ));
                } else {
                    titulosRepasse.addAll(new AuxTitulos().getTitulosNaoMutanteInternal(
                            vo.getCondicoesPagamento(),
                            vo.getPessoaTerceiros(),
                            vo.getValorOperacao(),
                            pc, 0.0,
                            tipoPessoa, tipoTituloRepasse,
                            (short) 1, vo.getDataMovimento(),
                            obs, vo.getDataMovimento(),
                            vo.getDataMovimento(),
                            vo.getDataCadastro(),
                            vo.getDataMovimento(),
                            vo.getEmpresa(),
                            opcoes,
                            vo.getEventoCooperado().getMeioPagamento(),
                            vo.getEventoCooperado().getClassificacaoPessoaRepasse()));
                }
            }
            // A pass-through due date overrides the date of every pass-through title, so all
            // installments end up sharing that single date.
            if (vo.getDataVencimentoRepasse() != null) {
                for (Titulo t : titulosRepasse) {
                    t.setDataVencimento(vo.getDataVencimentoRepasse());
                    t.setDataVencimentoBase(vo.getDataVencimentoRepasse());
                }
            }
            //Adicionar juros e desconto se houver
            if (vo.getEventoCooperado().getPercJurosRepasse() > 0) {
                for (Titulo t : titulosRepasse) {
                    Double valorJuros = ToolFormatter.arrredondarNumero(
                            t.getValor() * (vo.getEventoCooperado().getPercJurosRepasse() / 100), 2);
                    t.setValor(t.getValor() + valorJuros);
                    t.setValorJurosEmbutido(valorJuros);
                }
            }
            // The pass-through discount is subtracted. For example, 500.00 at 2% gives 10.00, so
            // the title becomes 490.00.
            if (vo.getEventoCooperado().getPercDescontoRepasse() > 0) {
                for (Titulo t : titulosRepasse) {
                    Double valorDesconto = ToolFormatter.arrredondarNumero(
                            t.getValor() * (vo.getEventoCooperado().getPercDescontoRepasse() / 100), 2);
                    t.setValor(t.getValor() - valorDesconto);
                }
            }
            // The true flag marks these as pass-through titles for the management entries.
            CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulosRepasse, true);
            // Merged only after both management calls, so each call saw only its own group.
            titulos.addAll(titulosRepasse);
        }
        // Links every title, holder and pass-through alike, back to the posting before the list is
        // stored.
        for (Titulo t : titulos) {
            t.setLancamentoCooperado(vo);
        }
        vo.setTitulos(titulos);
        return vo;
    }

    /**
     * Builds one unsaved provisional title with parcel number 1 and zero bank expenses. The
     * movement date is used as emission, competence and entry date. The direction value passed in
     * decides which collection portfolio is chosen and whether interest, fine and discount rates
     * are filled.
     */
    public Titulo createTitulo(
            Short tipoTitulo,
            OpcoesFinanceiras opcoesFinanceira,
            String obs,
            Pessoa pessoa,
            Date dataMovimento,
            Empresa empresa,
            PlanoConta planoConta,
            PlanoContaGerencial planoContaGerencial,
            Double valorTitulo,
            MeioPagamento meioPagamento,
            Date dataVencimento,
            ClassificacaoClientes classificacao,
            EventoCooperado eventoCooperado) {
        Titulo t = new Titulo();
        t.setPagRec(tipoTitulo);
        t.setProvisao((short) 1);
        t.setTipoDoc(opcoesFinanceira.getTipoDocFinanceiro());
        t.setObservacao(obs);
        t.setValorDespBancPaga(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(pessoa);
        t.setValor(valorTitulo);
        // The options helper is built once for each call. The portfolio depends on the direction,
        // and the destination portfolio depends on the person.
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(opcoesFinanceira).getCarteiraCobranca(t.getPagRec()));
        t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoesFinanceira).getCarteiraCobrancaDestino(pessoa, null));
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setDataEmissao(dataMovimento);
        // Without a due date, the title falls due on its movement date; due date and base due date
        // always stay equal here.
        if (dataVencimento != null) {
            t.setDataVencimento(dataVencimento);
            t.setDataVencimentoBase(dataVencimento);
        } else {
            t.setDataVencimento(dataMovimento);
            t.setDataVencimentoBase(dataMovimento);
        }
        t.setDataCompetencia(dataMovimento);
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(empresa);
        t.setDataCadastro(new Date());
        t.setPlanoConta(planoConta);
        t.setMeioPagamento(meioPagamento);
        // The classification passed in wins; otherwise the default client classification from the
        // financial options is used.
        if (classificacao != null) {
            t.setClassificacaoPessoa(classificacao);
        } else {
            t.setClassificacaoPessoa(opcoesFinanceira.getClassificacaoClientes());
        }

        // Must run after the value and payment method are set, because the rates can depend on the
        // payment method and the daily interest is derived from the value.
        this.setarPercJurosMultaDesconto(t, opcoesFinanceira);
        return t;
    }

    /**
     * Credit events return direction 0; every other debCred value, including unknown ones, returns
     * 1.
     */
    private Short getTipoTitulo(LancamentoEventoCooperado lancCooperado) {
        if (lancCooperado.getEventoCooperado().getDebCred().equals(EnumConstEventoCooperado.EVENTO_COOPERADO_CREDITO.getValue())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Mirror of getTipoTitulo: credit events return 1 and all others return 0.
     */
    private Short getTipoTituloRepasse(EventoCooperado evento) {
        if (evento.getDebCred().equals(EnumConstEventoCooperado.EVENTO_COOPERADO_CREDITO.getValue())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Builds or rebuilds the posting's accounting batch with a single entry for the full operation
     * value. The accounts chosen for the entry are written back to the posting. Nothing happens
     * unless the event's contabilizarEvento equals SIM as a Short; a null flag also skips it.
     */
    public void gerarLancContabilAdicionalDocFinanceiro(
            LancamentoEventoCooperado evt,
            OpcoesContabeis opContabeis,
            CentroResultadoContFin centroResultadoContFin) throws ExceptionInvalidData {
        if (!Objects.equals(evt.getEventoCooperado().getContabilizarEvento(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            return;
        }
        // The existing batch, if any, is passed in so it can be reused or rebuilt instead of
        // adding a second one.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(
                evt.getLoteContabil(),
                evt.getDataMovimento(),
                evt.getEmpresa(),
                ConstEnumOrigemLoteContabil.LANCAMENTO_EVENTO_COOPERADO
                                                             );

        Lancamento l = helperLancamento.newLancamento(lote, evt.getEmpresa());
        // The entry's company and company group come from the result centre, replacing the company
        // given to newLancamento.
        l.setEmpresa(centroResultadoContFin.getEmpresa());
        l.setCentroResultadoContFin(centroResultadoContFin);
        l.setGrupoEmpresa(centroResultadoContFin.getEmpresa().getGrupoEmpresa());
        PlanoConta pcCredito = evt.getEventoCooperado().getPlanoContaContabilCredito();
        PlanoConta pcDebito = evt.getEventoCooperado().getPlanoContaContabilDebito();
        // Each missing side falls back to the holder's account on its own. When both are missing,
        // debit and credit get the same account.
        if (pcCredito == null) {
            if (evt.getCooperado() != null) {
                pcCredito = this.getPCCooperado(evt.getCooperado(), evt.getEmpresa());
            } else {
                pcCredito = scPlanoConta.getPlanoConta(evt.getCliente(), evt.getEmpresa());
            }

        }
        if (pcDebito == null) {
            if (evt.getCooperado() != null) {
                pcDebito = this.getPCCooperado(evt.getCooperado(), evt.getEmpresa());
            } else {
                pcDebito = scPlanoConta.getPlanoConta(evt.getCliente(), evt.getEmpresa());
            }
        }
        l.setPlanoContaCred(pcCredito);
        l.setPlanoContaDeb(pcDebito);
        l.setHistorico(evt.getHistorico());
        l.setValor(evt.getValorOperacao());
        List lanc = new ArrayList<>();
        lanc.add(l);
        // Replaces the batch's entries with a one-element list, so rebuilding never piles up old
        // entries.
        lote.setLancamentos(lanc);
        evt.setLoteContabil(lote);
        // Written back so the posting keeps the accounts actually used, including any fallbacks.
        evt.setPlanoContaContabilCredito(l.getPlanoContaCred());
        evt.setPlanoContaContabilDebito(l.getPlanoContaDeb());

    }

    /**
     * Fetches the account component from the Spring context on each call rather than holding it in
     * a field.
     */
    private PlanoConta getPCCooperado(Cooperado cooperado, Empresa empresa) {
        CompPlanoConta service = ConfApplicationContext.getBean(CompPlanoConta.class);
        return service.getPlanoContaCooperado(cooperado, empresa);
    }

    /**
     * Builds a settlement title with direction 1 and a single credit management entry. The rates
     * come straight from the financial options, not from setarPercJurosMultaDesconto, so no
     * payment method rate table applies and no discount rate is set.
     */
    public Titulo createTituloDevedorApuracao(Double valor, Date dataVencimento, TipoDoc tipoDoc,
            MeioPagamento meioPagamento,
            CarteiraCobranca carteiraCobranca, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis,
            ApuracaoValoresCooperados vo, Cliente cliente, PlanoContaGerencial planoGerencial, String observacao, Date dataEmissaoNovoTit, PlanoConta pc) {

        Titulo t = new Titulo();
        t.setPagRec((short) 1);
        t.setProvisao((short) 1);
        t.setTipoDoc(tipoDoc);
        t.setValorDespBancPaga(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(cliente.getPessoa());
        // Client classification first, then the options' default classification.
        if (cliente.getClassificacaoClientes() != null) {
            t.setClassificacaoPessoa(cliente.getClassificacaoClientes());
        } else {
            t.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
        }
        t.setValor(valor);
        t.setCarteiraCobranca(carteiraCobranca);
        t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoesFinanceiras).getCarteiraCobrancaDestino(cliente.getPessoa(), null));
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setDataEmissao(dataEmissaoNovoTit);
        t.setDataVencimento(dataVencimento);
        t.setDataVencimentoBase(dataVencimento);
        t.setDataCompetencia(dataEmissaoNovoTit);
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(pc);
        t.setPercJurosMes(opcoesFinanceiras.getPercJurosMes());
        t.setPercMulta(opcoesFinanceiras.getPercMulta());
        t.setObservacao(observacao);
        // Direction was set to 1 above, so the daily interest is always derived here. For example,
        // 600.00 at 3% a month gives 18.00 / 30 = 0.60 a day; a null or zero rate gives 0.
        if (t.getPagRec() == 1) {
            if ((t.getPercJurosMes() != null) && (t.getPercJurosMes() > 0)) {
                t.setPercJurosMes(t.getPercJurosMes());
                t.setVrJurosDia((t.getValor() * (t.getPercJurosMes() / 100)) / 30);
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
        }
        t.setMeioPagamento(meioPagamento);
        // When the settlement has a description, the observation passed in is kept. Only an empty
        // description replaces it with the fixed debtor text.
        if (ToolMethods.isStrWithData(vo.getDescricao())) {
            StringBuilder sb = new StringBuilder();
            if (ToolMethods.isStrWithData(cliente.getCodigoCliente())) {
                sb.append("Cod Cliente: ").append(cliente.getCodigoCliente());
            }
            sb.append(" - ").append(vo.getDescricao());
        } else {
            t.setObservacao("Titulo devedor referente a diferenca na apuracao de cooperado/cliente.");
        }
        //Lancamento Gerencial
        LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                new Date(),
                t.getDataVencimento(),
                EnumLancamentoCTBGerencial.CREDITO.getValue(),
                vo.getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Lancamento referente ao titulo devedor referente a diferenca na apuracao de cooperado/cliente.",
                planoGerencial,
                t.getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                null,
                t.getValor(),
                null);
        List<LancamentoCtbGerencial> lanc = new ArrayList<>();
        lanc.add(lancGerencial);
        t.setLancCtbGerencial(lanc);
        return t;
    }

    /**
     * Fills interest, daily interest, discount and fine rates. Only titles with direction 1 get
     * rates; all other titles get zero for each. A rate entry matching the payment method replaces
     * all three option rates together, and any rate that is then null becomes 0. For example,
     * value 900.00 with a 3% monthly rate gives a daily interest of 27.00 / 30 = 0.90.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            OpcoesFinanceirasTaxas opTaxas = this.getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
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
     * Returns the first rate entry whose payment method equals the one given. It returns null when
     * the method is null or nothing matches, and the caller then keeps the options' own rates.
     */
    private OpcoesFinanceirasTaxas
            getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) //Encontra uma taxa que o pagamento seja igual.
            {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }

    /**
     * Builds a settlement title with direction 0 and a single debit management entry. Unlike the
     * debtor title, it sets no interest or fine rates.
     */
    public Titulo createTituloCredorApuracao(Double valor, Date dataVencimento, TipoDoc tipoDoc,
            MeioPagamento meioPagamento,
            CarteiraCobranca carteiraCobranca, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis,
            ApuracaoValoresCooperados vo, Cliente cliente, PlanoContaGerencial planoGerencial, Date dataEmissao, PlanoConta planoConta) {

        Titulo t = new Titulo();
        t.setPagRec((short) 0);
        t.setProvisao((short) 1);
        t.setTipoDoc(tipoDoc);
        t.setValorDespBancPaga(0.0);
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(cliente.getPessoa());
        if (cliente.getClassificacaoClientes() != null) {
            t.setClassificacaoPessoa(cliente.getClassificacaoClientes());
        } else {
            t.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
        }
        t.setValor(valor);
        t.setCarteiraCobranca(carteiraCobranca);
        t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoesFinanceiras).getCarteiraCobrancaDestino(cliente.getPessoa(), null));
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setDataEmissao(dataEmissao);
        t.setDataVencimento(dataVencimento);
        t.setDataVencimentoBase(dataVencimento);
        t.setDataCompetencia(dataEmissao);
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(planoConta);
        t.setMeioPagamento(meioPagamento);
        // The description is the starting observation. When it is empty, the next check replaces
        // it with the fixed creditor text.
        t.setObservacao(vo.getDescricao());
        if (ToolMethods.isStrWithData(vo.getDescricao())) {
            StringBuilder sb = new StringBuilder();
            if (ToolMethods.isStrWithData(cliente.getCodigoCliente())) {
                sb.append("Cod Cliente: ").append(cliente.getCodigoCliente());
            }
            sb.append(" - ").append(vo.getDescricao());
        } else {
            t.setObservacao("Titulo credor referente a diferenca na apuracao de cooperado/cliente.");
        }
        //Lancamento Gerencial
        LancamentoCtbGerencial lancGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                new Date(),
                t.getDataVencimento(),
                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                vo.getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Lancamento referente ao titulo credor referente a diferenca na apuracao de cooperado/cliente.",
                planoGerencial,
                t.getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                null,
                t.getValor(),
                null);
        List<LancamentoCtbGerencial> lanc = new ArrayList<>();
        lanc.add(lancGerencial);
        t.setLancCtbGerencial(lanc);
        return t;
    }

    /**
     * Builds the holder titles of each posting in the batch, following the same account,
     * installment and interest rules as the single-posting method. It then builds pass-through
     * titles once for the whole batch, using the batch's total value and dates. Value-type
     * percentages are not applied in this path. The classification of every holder title comes
     * from the batch rather than from each posting.
     */
    public LoteLancamentoEventoCooperado createTituloLote(
            LoteLancamentoEventoCooperado lote,
            OpcoesFinanceiras opcoes,
            OpcoesContabeis opContabeis
                                                         ) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        for (LancamentoEventoCooperado vo : lote.getLancamentosCooperado()) {
            // Each posting takes the batch's result centre, which is used later for its extra
            // accounting entry.
            vo.setCentroResultadoContFin(lote.getCentroResultadoContFin());
            vo.setTitulos(new ArrayList<>());
            Short tipoTitulo = getTipoTitulo(vo);
            // A null observation is concatenated as the text "null" by Java string rules.
            String obs = vo.getObservacao();
            obs += " . ";
            // Resolved from the batch's event, cooperado or client, so every posting in the batch
            // gets the same classification.
            ClassificacaoClientes classificacaoPessoa = this.getClassificacaoPessoaLote(lote);
            if (vo.getCooperado() != null) {
                obs += "Movimentacao do Cooperado: " + vo.getCooperado().getCliente().getPessoa().getNome();
            } else if (vo.getCliente() != null) {
                obs += "Movimentacao do Cliente: " + vo.getCliente().getPessoa().getNome();
            }
            obs += ". Evento: " + vo.getEventoCooperado().getDescricao();
            short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();
            List<Titulo> titulos = new ArrayList<>();
            PlanoConta pc = vo.getEventoCooperado().getPlanoContaContabil();
            if (pc == null) {
                if (vo.getCooperado() != null) {
                    pc = getPCCooperado(vo.getCooperado(), vo.getEmpresa());
                } else {
                    pc = scPlanoConta.getPlanoConta(vo.getCliente(), vo.getEmpresa());
                }
            }
            vo.setPlanoContaContabil(pc);
            Pessoa pessoa = vo.getCooperado() != null
                    ? vo.getCooperado().getCliente().getPessoa()
                    : vo.getCliente().getPessoa();
            // Same rule as for a single posting: installments only with a condition and no
            // explicit due date.
            if (vo.getCondicoesPagamento() != null && vo.getDataVencimento() == null) {
                if ((vo.getCondicoesPagamento().getCondMutante() != null)
                        && (vo.getCondicoesPagamento().getCondMutante() == EnumConstantsMentorSimNao.SIM.getValue())) {
                    titulos.addAll(new AuxTitulos().getTitulosMutanteInternal(
                            vo.getCondicoesPagamento(),
                            pessoa,
                            vo.getValorOperacao(),
                            pc, 0.0,
                            vo.getParcelas(),
                            tipoPessoa,
                            tipoTitulo,
                            (short) 1,
                            vo.getDataMovimento(),
                            obs,
                            vo.getDataMovimento(),
                            vo.getDataMovimento(),
                            vo.getDataCadastro(),
                            vo.getDataMovimento(),
                            vo.getEmpresa(),
                            opcoes,
                            vo.getEventoCooperado().getMeioPagamento(),
                            classificacaoPessoa
                    ));
                } else {
                    titulos.addAll(new AuxTitulos().getTitulosNaoMutanteInternal(
                            vo.getCondicoesPagamento(),
                            pessoa,
                            vo.getValorOperacao(),
                            pc, 0.0,
                            tipoPessoa, tipoTitulo,
                            (short) 1, vo.getDataMovimento(),
                            obs, vo.getDataMovimento(),
                            vo.getDataMovimento(),
                            vo.getDataCadastro(),
                            vo.getDataMovimento(),
                            vo.getEmpresa(),
                            opcoes,
                            vo.getEventoCooperado().getMeioPagamento(),
                            classificacaoPessoa));
                }
            } else {
                Titulo titulo = createTitulo(
                        tipoTitulo,
                        opcoes,
                        obs,
                        pessoa,
                        vo.getDataMovimento(),
                        vo.getEmpresa(),
                        pc,
                        vo.getEventoCooperado().getPlanoContaGerencial(),
                        vo.getValorOperacao(),
                        vo.getEventoCooperado().getMeioPagamento(),
                        vo.getDataVencimento(),
                        classificacaoPessoa,
                        vo.getEventoCooperado());
                titulos.add(titulo);
            }
            //Adicionar juros e desconto se houver
            if (vo.getEventoCooperado().getPercJuros() > 0) {
                for (Titulo t : titulos) {
                    Double valorJuros = ToolFormatter.arrredondarNumero(
                            t.getValor() * (vo.getEventoCooperado().getPercJuros() / 100), 2);
                    t.setValor(t.getValor() + valorJuros);
                    t.setValorJurosEmbutido(valorJuros);
                }
            }
            if (vo.getEventoCooperado().getPercDesconto() > 0) {
                for (Titulo t : titulos) {
                    Double valorDesconto = ToolFormatter.arrredondarNumero(
                            t.getValor() * (vo.getEventoCooperado().getPercDesconto() / 100), 2);
                    t.setValor(t.getValor() + valorDesconto);
                    t.setValorDescontosEmbutido(valorDesconto);
                }
            }

            // Here the accounting entry is made before the titles are linked and before the
            // management entries are created, which is the reverse of the single-posting order.
            this.gerarLancContabilAdicionalDocFinanceiro(vo, opContabeis, vo.getCentroResultadoContFin());
            for (Titulo t : titulos) {
                t.setLancamentoCooperado(vo);
            }
            // The titles are linked to their posting before this call, so the management entries
            // can reach the posting through them.
            CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, titulos, false);
            vo.setTitulos(titulos);
        }
        //Repasse
        if ((lote.getEventoCooperado().getRepasse()).equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            List<Titulo> titulosRepasse = new ArrayList<>();
            Short tipoTituloRepasse = getTipoTituloRepasse(lote.getEventoCooperado());
            // Requires pessoaTerceiros on the batch whenever its event's repasse flag is SIM.
            String obs = "Titulo Repasse para: " + lote.getPessoaTerceiros().getNome();
            obs += ". Evento: " + lote.getEventoCooperado().getDescricao();
            if (lote.getCondicoesPagamento() == null) {
                MeioPagamento meioPagamento = lote.getEventoCooperado().getMeioPagamento();
                if (lote.getMeioPagamentoRepasse() != null) {
                    meioPagamento = lote.getMeioPagamentoRepasse();
                }
                // Uses the batch's pass-through emission date as movement date, the batch total as
                // value, and the event's pass-through management account.
                Titulo tituloRepasse = createTitulo(tipoTituloRepasse,
                        opcoes,
                        obs,
                        lote.getPessoaTerceiros(),
                        lote.getDataEmissaoRepasse(),
                        lote.getEmpresa(),
                        lote.getEventoCooperado().getPlanoContaContabilRepasse(),
                        lote.getEventoCooperado().getPlanoContaGerencialRepasse(),
                        lote.getValorTotal(),
                        meioPagamento,
                        lote.getDataVencimentoRepasse(),
                        lote.getEventoCooperado().getClassificacaoPessoaRepasse(),
                        lote.getEventoCooperado()
                                                   );
                // Pass-through titles belong to the batch, not to any single posting in it.
                tituloRepasse.setLoteLancamentoCooperado(lote);
                titulosRepasse.add(tituloRepasse);
            } else {
                short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();
                if ((lote.getCondicoesPagamento().getCondMutante() != null)
                        && (lote.getCondicoesPagamento().getCondMutante() == EnumConstantsMentorSimNao.SIM.getValue())) {
                    // Installments use the event's general ledger account, and the batch's
                    // pass-through emission date stands for every date the generator needs.
                    titulosRepasse.addAll(new AuxTitulos().getTitulosMutanteInternal(
                            lote.getCondicoesPagamento(),
                            lote.getPessoaTerceiros(),
                            lote.getValorTotal(),
                            lote.getEventoCooperado().getPlanoContaContabil(), 0.0,
                            lote.getParcelas(),
                            tipoPessoa,
                            tipoTituloRepasse,
                            (short) 1,
                            lote.getDataEmissaoRepasse(),
                            obs,
                            lote.getDataEmissaoRepasse(),
                            lote.getDataEmissaoRepasse(),
                            lote.getDataCadastro(),
                            lote.getDataEmissaoRepasse(),
                            lote.getEmpresa(),
                            opcoes, lote.getEventoCooperado().getMeioPagamento(),
                            lote.getEventoCooperado().getClassificacaoPessoaRepasse()
                    ));
                } else {
                    titulosRepasse.addAll(new AuxTitulos().getTitulosNaoMutanteInternal(
                            lote.getCondicoesPagamento(),
                            lote.getPessoaTerceiros(),
                            lote.getValorTotal(),
                            lote.getEventoCooperado().getPlanoContaContabil(), 0.0,
                            tipoPessoa,
                            tipoTituloRepasse,
                            (short) 1,
                            lote.getDataEmissaoRepasse(),
                            obs,
                            lote.getDataEmissaoRepasse(),
                            lote.getDataEmissaoRepasse(),
                            lote.getDataCadastro(),
                            lote.getDataEmissaoRepasse(),
                            lote.getEmpresa(),
                            opcoes,
                            lote.getEventoCooperado().getMeioPagamento(),
                            lote.getEventoCooperado().getClassificacaoPessoaRepasse()
                    ));
                }
            }
            // A batch pass-through due date overrides every pass-through title, including each
            // installment.
            if (lote.getDataVencimentoRepasse() != null) {
                for (Titulo t : titulosRepasse) {
                    t.setDataVencimento(lote.getDataVencimentoRepasse());
                    t.setDataVencimentoBase(lote.getDataVencimentoRepasse());
                }
            }
            //Adicionar juros e desconto se houver
            if (lote.getEventoCooperado().getPercJurosRepasse() > 0) {
                for (Titulo t : titulosRepasse) {
                    Double valorJuros = ToolFormatter.arrredondarNumero(
                            t.getValor() * (lote.getEventoCooperado().getPercJurosRepasse() / 100), 2);
                    t.setValor(t.getValor() + valorJuros);
                    t.setValorJurosEmbutido(valorJuros);
                }
            }
            // Subtracted from the value, as in the single-posting pass-through. For example,
            // 2000.00 at 1% gives 20.00, so the title becomes 1980.00.
            if (lote.getEventoCooperado().getPercDescontoRepasse() > 0) {
                for (Titulo t : titulosRepasse) {
                    Double valorDesconto = ToolFormatter.arrredondarNumero(
                            t.getValor() * (lote.getEventoCooperado().getPercDescontoRepasse() / 100), 2);
                    t.setValor(t.getValor() - valorDesconto);
                }
            }
            for (Titulo t : titulosRepasse) {
                t.setLoteLancamentoCooperado(lote);
            }
            // The management entries for pass-through titles are created against the batch, with
            // the pass-through flag set.
            CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(lote, titulosRepasse, true);
            lote.setTitulosRepasse(titulosRepasse);
        }
        return lote;
    }

    /**
     * The event's classification wins; otherwise the cooperado's client classification is used
     * when there is a cooperado, else the client's. The result can be null, and createTitulo then
     * uses the options' default.
     */
    private ClassificacaoClientes getClassificacaoCliente(LancamentoEventoCooperado vo) {
        if (vo.getEventoCooperado().getClassificacaoPessoa() != null) {
            return vo.getEventoCooperado().getClassificacaoPessoa();
        }
        if (vo.getCooperado() != null) {
            return vo.getCooperado().getCliente().getClassificacaoClientes();
        } else {
            return vo.getCliente().getClassificacaoClientes();
        }
    }

    /**
     * Same precedence as getClassificacaoCliente, but read from the batch's event, cooperado and
     * client.
     */
    private ClassificacaoClientes getClassificacaoPessoaLote(LoteLancamentoEventoCooperado lote) {
        if (lote.getEventoCooperado().getClassificacaoPessoa() != null) {
            return lote.getEventoCooperado().getClassificacaoPessoa();
        }
        if (lote.getCooperado() != null) {
            return lote.getCooperado().getCliente().getClassificacaoClientes();
        } else {
            return lote.getCliente().getClassificacaoClientes();
        }
    }

}
