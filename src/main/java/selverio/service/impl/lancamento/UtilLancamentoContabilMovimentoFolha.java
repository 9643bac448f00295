/*
 * Turns one employee payroll movement into accounting entries inside a lote contábil, splitting
 * each amount across the centros de custo the employee was allocated to in the period.
 * gerarLancamentosFinanceiros creates or reuses the lote. For each allocation it builds one entry
 * per payroll event with a positive value that is not skipped, plus one per positive FGTS, INSS,
 * PIS and IRRF amount, and then hands the list to the lote.
 * gerarLancamentosContabeisInssEmpresaSemDesoneracao then appends employer-side INSS, desoneração,
 * RAT, terceiros and aposentadoria especial entries to a lote whose entry list is already set.
 * Both paths share getItensAlocacaoFolha and the same proportional split, where the last
 * allocation receives the total minus what earlier allocations got, so the parts add back to the
 * whole. Parametrizações are read through DAOs and HQL on the current Hibernate session, and a
 * missing, duplicate or synthetic-account setup raises ExceptionPlanoContaEventoNotFound.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.ItemMovCentroCustoColaborador;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LancamentoCTBCentroCustos;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MovimentoCentroCustoColaborador;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.ParametrizacaoContabilizacaoFolha;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoColaborador;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionPlanoContaEventoNotFound;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

/**
 * Instances hold only the two service helpers below; every value used during a calculation lives
 * in local variables of the method being run.
 */
public class UtilLancamentoContabilMovimentoFolha {

    /**
     * Lote helper taken from the Spring context when the instance is built; used only to create or
     * recreate the lote at the start of contabilizarMovimentoFolha.
     */
    private final SCompCriacaoLoteContabilImpl helperLote
            = Context.get(SCompCriacaoLoteContabilImpl.class);
    /**
     * Entry factory from the same context; every Lancamento in this class is created through its
     * newLancamento with a lote and a company.
     */
    private final SCompCriacaoLancamentoImpl helperLancamento
            = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Static entry point: builds a new instance per call, which looks the helpers up again, and
     * returns the lote filled by contabilizarMovimentoFolha. An integrarLancamentoCtb equal to 1
     * adds a centro-de-custo split to each entry.
     */
    public static LoteContabil gerarLancamentosFinanceiros(MovimentoFolha vo, EmpresaRh empresaRH, EmpresaContabilidade empresaContabil, Short integrarLancamentoCtb) throws ExceptionService, ExceptionPlanoContaEventoNotFound {
        LoteContabil lote = new UtilLancamentoContabilMovimentoFolha().contabilizarMovimentoFolha(vo, empresaRH, empresaContabil, integrarLancamentoCtb);
        return lote;
    }

    /**
     * Works in three stages. First it gets the lote. Next it builds the list of day allocations,
     * completing it with the employee's own centro de custo when they do not cover the period.
     * Then, for each allocation, it emits event entries followed by tax entries. Amounts are split
     * by allocated days over diasFolha, and the last allocation takes the remainder. Any
     * configuration gap throws before setLancamentos is reached.
     */
    private LoteContabil contabilizarMovimentoFolha(MovimentoFolha movFolha, EmpresaRh empresaRH, EmpresaContabilidade empresaContabil, Short integrarLancamentoCtb) throws ExceptionService, ExceptionPlanoContaEventoNotFound {

        if (movFolha.getColaborador().getNumeroRegistro().equals("6925")) {
            System.out.println("");
        }
        //Pegando ou Criando o Lote (Passo 1)
        LoteContabil lote = helperLote.criaRecriaLoteContabil(movFolha.getLote(), movFolha.getAberturaPeriodo().getDataFinal(), movFolha.getEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_FOLHA);
        // Flag on the RH company: 1 means histories are built from the employee name and period
        // month; any other value uses the description of the configured HistoricoPadrao.
        Short historicoPadrao = empresaRH.getGerarHistoricoPadrao();
        String historicoLancamento = "";
        // Collects every entry of this run; it is handed to the lote only after all allocations
        // have been processed.
        List<Lancamento> lancs = new ArrayList<>();
        Lancamento l = null;

        Double valorLancamento;
        List ret = new ArrayList();

        //Informações que servirão para a busca da parametrização.
        TipoCalculo tipoFolha = movFolha.getAberturaPeriodo().getTipoCalculo();
        TipoColaborador tipoColaborador = movFolha.getColaborador().getTipoColaborador();
        CentroCusto centroCusto = movFolha.getColaborador().getCentroCusto();
        // Total days of the period, used as the divisor when prorating events and taxes; for
        // example 20 worked + 8 folgas + 2 feriados = 30.
        Double diasFolha = movFolha.getDiasTrabalhados() + movFolha.getDiasFeriados() + movFolha.getDiasFolgas();

        // Allocations recorded for the employee in this period; empty for calculation types other
        // than regular payroll, and extended below with a filler item when needed.
        List itens = getItensAlocacaoFolha(movFolha);

        Double diasMes = 0.0;
        Double diasAlocadoAcumulado = 0.0;

        Double totalValorIrrf = 0.0;
        Double totalValorInss = 0.0;
        Double totalValorFgts = 0.0;
        Double totalPis = 0.0;
        if (movFolha.getColaborador().getNumeroRegistro().equals("63")) {
            System.out.println("");
        }
        // Per-event running totals keyed by the event's chave, so the last allocation can receive
        // the event total minus the earlier shares.
        HashMap hashTotalPagamento = new HashMap();

        // Same sum as diasFolha; this copy may be replaced by 30 below while diasFolha keeps the
        // original value.
        diasMes = (movFolha.getDiasTrabalhados() + movFolha.getDiasFolgas() + movFolha.getDiasFeriados());
  
        // Validation pass: the allocated days must not exceed the period's days. With allocations
        // of 10 and 25 against 30 days, the running total reaches 35 on the second item and this
        // throws ExceptionService.
        for (Object object : itens) {
            ItemMovCentroCustoColaborador itemCentroCusto = (ItemMovCentroCustoColaborador) object;
            diasAlocadoAcumulado = diasAlocadoAcumulado + itemCentroCusto.getNrDiasAlocado();
            if (diasAlocadoAcumulado > diasMes) {
                throw new ExceptionService("Dias de alocação está maior para o Colaborador: " + movFolha.getColaborador().toString() + "\nDias Alocado: " + diasAlocadoAcumulado.toString() + " Dias Mes: " + diasMes.toString());
            }
        }

        // The fallback to 30 happens after the check, so with zero period days any positive
        // allocation has already thrown above.
        if (diasMes <= 0) {
            diasMes = 30.0;
        }

        // Fills the gap with an item for the employee's own centro de custo: allocations of 10 and
        // 15 out of 30 add a 5-day item. With no allocations at all, a single item carries the
        // whole period, so every amount goes to the employee's centro.
        if (diasAlocadoAcumulado < diasMes) {
            MovimentoCentroCustoColaborador movCentroCusto = new MovimentoCentroCustoColaborador(centroCusto, movFolha.getAberturaPeriodo().getDataInicio());
            ItemMovCentroCustoColaborador item = new ItemMovCentroCustoColaborador(((diasMes - diasAlocadoAcumulado) ), movCentroCusto, movFolha.getColaborador());
            itens.add(item);
        }

        // Size and position counter identify the last allocation, which receives totals minus what
        // was accumulated for the earlier ones.
        Integer tamTotalLista = itens.size();
        Integer contLista = 0;

        for (Object object : itens) {

            ItemMovCentroCustoColaborador itemCentroCusto = (ItemMovCentroCustoColaborador) object;

            Double diasAlocado = itemCentroCusto.getNrDiasAlocado();
            // centroCusto is reassigned per allocation, so the parametrização lookups, error
            // messages and centro-de-custo split all use the allocated centro.
            centroCusto = itemCentroCusto.getMovimentoCentroCusto().getCentroCusto();

            contLista = contLista + 1;

            //Inicializando variaveis...
            PlanoConta planoContaDeb;
            PlanoConta planoContaCred;
            planoContaDeb = null;
            planoContaCred = null;

            //Fazendo o Loop 1
            for (ItemMovimentoFolha itemFolha : movFolha.getItensMovimentoFolha()) {

                // Events whose eSocial rubrica type code is 3 or 4 produce no entries at all.
                if (itemFolha.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("3") || itemFolha.getEventoColaborador().getTipoCalculoEvento().getEsocTipoRubrica().getCodigo().equals("4")) {
                    continue;
                }

                // Se a empresa estiver configurada para descartar os dados dos itens que compõe a liquido do calculo de rescisao ocorrerá essa validação
                if (!empresaContabil.getDescartarLiquidoRescisao().equals(Short.valueOf("0"))
                        && movFolha.getStatusFolha().getCodigo().equals(Short.valueOf("3"))
                        && !itemFolha.getItemMovRescisao().getDescartarContabilizacao().equals(Short.valueOf("0"))) {
                    // Skipped only when all three hold: the accounting company's discard flag is
                    // non-zero, the payroll status code is 3, and the item's rescisão record has
                    // its discard flag non-zero.
                    continue;
                }

                // Accounts are reset for each event, so a value from the previous event cannot
                // carry over into this one.
                planoContaDeb = null;
                planoContaCred = null;
                // The event's TipoCalculoEvento is the fourth key of the parametrização lookup,
                // next to centro, employee type and payroll type.
                TipoCalculoEvento tipoCalculo = itemFolha.getEventoColaborador().getTipoCalculoEvento();
                //Buscando a parametrização do Debito e Credito
                ret = CoreDAOFactory.getInstance().getDAOParamContabilizacaoFolha().findParamFolha(
                        centroCusto, tipoColaborador, tipoFolha, tipoCalculo);

                // Exactly one parametrização must match. More than one throws with every
                // identifier listed, and none throws with the four search keys.
                if (ret.size() > 1) {
                    String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                            + "Centro de custo: " + centroCusto.getNome() + "\n"
                            + "Evento : " + tipoCalculo.getEvento().getDescricao() + "\n"
                            + "Tipo de colaborador: " + tipoColaborador.getDescricao() + "\n"
                            + "Tipo de Folha: " + tipoFolha.getDescricao() + "\n"
                            + "Identificadores: ";
                    for (Object obj : ret) {
                        ParametrizacaoContabilizacaoFolha p = (ParametrizacaoContabilizacaoFolha) obj;
                        retorno += " " + p.getIdentificador().toString() + ";";
                    }
                    throw new ExceptionPlanoContaEventoNotFound(retorno);
                }
                if (ret.isEmpty() || ret.size() == 0) {
                    throw new ExceptionPlanoContaEventoNotFound("NÃO EXISTE PARAMETRIZAÇÃO PARA: \n"
                            + "Centro de custo: " + centroCusto.getNome() + "\n"
                            + "Evento : " + tipoCalculo.getEvento().getDescricao() + "\n"
                            + "Tipo de colaborador: " + tipoColaborador.getDescricao() + "\n"
                            + "Tipo de Folha: " + tipoFolha.getDescricao());
                }

                // The size is now exactly one, so the first element is the match.
                ParametrizacaoContabilizacaoFolha p = (ParametrizacaoContabilizacaoFolha) ret.get(0);

                // Zero or negative event values produce no entry, although the parametrização
                // checks above have already run for them.
                if (itemFolha.getValor() > 0) {

                    //Gerando Debito
                    if (p.getBuscarContaDebitoColaborador().equals(Short.valueOf("1"))) {
                        // Flag 1 on the parametrização takes the debit account from the employee,
                        // who must have one or this throws; otherwise the parametrização's own
                        // account is used and is rejected when its marca equals the synthetic
                        // value.
                        if (movFolha.getColaborador().getPlanoContaDebito() != null) {
                            planoContaDeb = movFolha.getColaborador().getPlanoContaDebito();
                        } else {
                            throw new ExceptionPlanoContaEventoNotFound("Conta de Debito não informada no colaborador: " + movFolha.getColaborador().toString());
                        }
                    } else {
                        planoContaDeb = p.getPlanoContaDebito();
                        if (ToolMethods.isEquals(planoContaDeb.getMarca(), EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {
                            throw new ExceptionPlanoContaEventoNotFound("Plano Conta Débito na Parametrização " + p.getIdentificador().toString() + " informado conta sintético");
                        }
                    }

                    //Gerando Credito
                    if (p.getBuscarContaCreditoColaborador().equals(Short.valueOf("1"))) {
                        // Credit follows the same rule as debit, using the employee's credit
                        // account when the parametrização's credit flag is 1.
                        if (movFolha.getColaborador().getPlanoContaCredito() != null) {
                            planoContaCred = movFolha.getColaborador().getPlanoContaCredito();
                        } else {
                            throw new ExceptionPlanoContaEventoNotFound("Conta de credito não informada no colaborador: " + movFolha.getColaborador().toString());
                        }
                    } else {
                        planoContaCred = p.getPlanoContaCredito();
                        if (ToolMethods.isEquals(planoContaCred.getMarca(), EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {
                            throw new ExceptionPlanoContaEventoNotFound("Plano Conta Crédito na Parametrização " + p.getIdentificador().toString() + " informado conta sintético");
                        }
                    }
                    // History text: with the company flag at 1 it is the employee name plus the
                    // period end as MM/yyyy, otherwise the parametrização history description.
                    if (historicoPadrao.equals(Short.valueOf("1"))) {
                        historicoLancamento = movFolha.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(movFolha.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                    } else {
                        historicoLancamento = p.getHistorico().getDescricao();
                    }

                    // Prorated share rounded to 2 decimals: an event of 100.00 over 30 days with
                    // 10 allocated days gives 33.33.
                    valorLancamento = ContatoFormatUtil.arrredondarNumero(((itemFolha.getValor() / diasFolha) * diasAlocado), 2);

                    // With three 10-day allocations, the first two give 33.33 each and are
                    // accumulated under the event key. The last gives 100.00 - 66.66 = 33.34, so
                    // the shares sum exactly to the event value.
                    if (tamTotalLista == contLista) {
                        valorLancamento = itemFolha.getValor() - getValorAcumulado(hashTotalPagamento, itemFolha.getEventoColaborador().getTipoCalculoEvento().getEvento().getChave());
                    } else {
                        getAcumulaValorLancamento(itemFolha.getEventoColaborador().getTipoCalculoEvento().getEvento().getChave(), hashTotalPagamento, valorLancamento);
                    }
                    // Event entries are created for the RH company's Empresa, while the tax
                    // entries below use the accounting company's Empresa.
                    l = helperLancamento.newLancamento(lote, empresaRH.getEmpresa());
                    l.setPlanoContaCred(planoContaCred);
                    l.setPlanoContaDeb(planoContaDeb);
                    l.setValor(valorLancamento);
                    l.setHistorico(historicoLancamento);
                    // The centro-de-custo split is attached only when integrarLancamentoCtb is 1,
                    // and it carries the whole entry value for the allocation's centro.
                    if (ToolMethods.isEquals(integrarLancamentoCtb, (short) 1)) {
                        l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, valorLancamento, l));
                    }
                    // Every entry in this method is dated with the lote date.
                    l.setDataLancamento(lote.getDataLote());
                    lancs.add(l);

                }
            }
            //FGTS
            Double valorFgts = ContatoFormatUtil.arrredondarNumero(movFolha.getVrFgts13Sal() + movFolha.getVrFgtsFerias() + movFolha.getVrFgtsSalario(), 2);
            //INSS
            Double valorInss = ContatoFormatUtil.arrredondarNumero(movFolha.getVrInss13Sal() + movFolha.getVrInssFerias() + movFolha.getVrInssSalario(), 2);
            //IRRF
            Double valorIrrf = ContatoFormatUtil.arrredondarNumero(movFolha.getVrIrrf13Sal() + movFolha.getVrIrrfFerias() + movFolha.getVrIrrfSalario(), 2);

            // FGTS, INSS and IRRF above are each the sum of their 13th, férias and salário parts,
            // rounded to 2 decimals; PIS is taken as stored. These totals are the same for every
            // allocation and are prorated below.
            Double valorPis = movFolha.getValorPis();

            planoContaCred = null;
            planoContaDeb = null;
            // The tax lookup uses the period's calculation type, the same object read into
            // tipoFolha above.
            TipoCalculo tipoCalculo = movFolha.getAberturaPeriodo().getTipoCalculo();
            // The tax parametrização is looked up only when at least one tax is positive; from
            // then on a missing setup throws, even if only one tax needs it.
            if (valorFgts > 0 || valorInss > 0 || valorIrrf > 0 || valorPis > 0) {

                // One PlanoContaImpostoFolha must match the allocation's centro and the period's
                // calculation type; it supplies the accounts and histories for FGTS, INSS, PIS and
                // IRRF.
                List aux = getPlanoContaImpostoIrrf(centroCusto, tipoCalculo);

                //Buscando a parametrização de impostos (FGTS/INSS/PIS/IRRF)
                if (!aux.isEmpty() && aux.size() != 0) {
                    // Duplicate matches throw with every identifier listed; an empty result
                    // reaches the else branch at the end of this block and throws as well.
                    if (aux.size() > 1) {
                        String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO DE IMPOSTO PARA O "
                                + "Centro de custo: " + centroCusto.getNome()
                                + " Tipo de Folha: " + tipoCalculo.getDescricao() + "\n "
                                + " IDENTIFICADORES ";
                        for (Object obj : aux) {
                            PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                            retorno += " " + p.getIdentificador().toString() + ";";
                        }
                        throw new ExceptionPlanoContaEventoNotFound(retorno);
                    }

                    PlanoContaImpostoFolha planoImposto = (PlanoContaImpostoFolha) aux.get(0);

                    //FGTS
                    if (valorFgts > 0) {
                        //verificando informacoes da parametrizacao
                        if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoFgtsFolha(), planoImposto.getPlanoCCCreditoFgtsFolha(), planoImposto.getHistoricoFgtsFolha(), movFolha.getCentroCusto(), "FGTS", planoImposto.getIdentificador())) {
                            // FGTS uses the parametrização accounts directly, once
                            // validarPlanoContaImposto has confirmed that both accounts and the
                            // history exist and are not synthetic. That validator throws rather
                            // than returning false, and the centro passed to it only feeds its
                            // message.
                            if (historicoPadrao.equals(Short.valueOf("1"))) {
                                historicoLancamento = " FGTS " + movFolha.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(movFolha.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                            } else {
                                historicoLancamento = planoImposto.getHistoricoFgtsFolha().getDescricao();
                            }

                            // Tax shares use plain running totals per tax instead of the hash:
                            // earlier allocations add their share, and the last one takes the tax
                            // total minus that sum.
                            Double valorFgtsLancamento = ContatoFormatUtil.arrredondarNumero(((valorFgts / diasFolha) * diasAlocado), 2);
                            if (tamTotalLista == contLista) {
                                valorFgtsLancamento = valorFgts - totalValorFgts;
                            } else {
                                totalValorFgts = totalValorFgts + valorFgtsLancamento;
                            }

                            l = helperLancamento.newLancamento(lote, empresaContabil.getEmpresa());
                            l.setPlanoContaCred(planoImposto.getPlanoCCCreditoFgtsFolha());
                            l.setPlanoContaDeb(planoImposto.getPlanoCCDebitoFgtsFolha());
                            l.setValor(valorFgtsLancamento);
                            l.setHistorico(historicoLancamento);
                            if (ToolMethods.isEquals(integrarLancamentoCtb, (short) 1)) {
                                l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, valorFgtsLancamento, l));
                            }
                            l.setDataLancamento(lote.getDataLote());
                            lancs.add(l);
                        }
                    }

                    //INSS
                    if (valorInss > 0) {
                        //verificar informacoes inss
                        if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoInssFolha(), planoImposto.getPlanoCCCreditoInssFolha(), planoImposto.getHistoricoInssFolha(), movFolha.getCentroCusto(), "INSS", planoImposto.getIdentificador())) {
                            // INSS credit and debit can each come from the employee, governed by
                            // the two buscarConta flags, and an employee without the needed
                            // account throws. The validator above still requires the
                            // parametrização's own INSS accounts even when the employee's are
                            // used.
                            if (planoImposto.getBuscarContaCreditoInss().equals(Short.valueOf("1"))) {
                                if (movFolha.getColaborador().getPlanoContaCredito() != null) {
                                    planoContaCred = movFolha.getColaborador().getPlanoContaCredito();
                                } else {
                                    throw new ExceptionPlanoContaEventoNotFound(" Plano Conta Credito no Colaborador " + movFolha.getColaborador().toString() + " não informada para INSS");
                                }
                            } else {
                                //Caso contrario, pega do plano imposto
                                planoContaCred = planoImposto.getPlanoCCCreditoInssFolha();
                            }
                            if (planoImposto.getBuscarContaDebitoInss().equals(Short.valueOf("1"))) {
                                if (movFolha.getColaborador().getPlanoContaDebito() != null) {
                                    planoContaDeb = movFolha.getColaborador().getPlanoContaDebito();
                                } else {
                                    throw new ExceptionPlanoContaEventoNotFound(" Plano Conta de Debito no colaborador " + movFolha.getColaborador().toString() + " não informada para INSS");
                                }
                            } else {
                                //Caso contrario, pega do plano imposto
                                planoContaDeb = planoImposto.getPlanoCCDebitoInssFolha();
                            }
                            if (historicoPadrao.equals(Short.valueOf("1"))) {
                                historicoLancamento = " INSS " + movFolha.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(movFolha.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                            } else {
                                historicoLancamento = planoImposto.getHistoricoInssFolha().getDescricao();
                            }

                            Double valorInssLancamento = ContatoFormatUtil.arrredondarNumero(((valorInss / diasFolha) * diasAlocado), 2);
                            if (tamTotalLista == contLista) {
                                valorInssLancamento = valorInss - totalValorInss;
                            } else {
                                totalValorInss = totalValorInss + valorInssLancamento;
                            }

                            l = helperLancamento.newLancamento(lote, empresaContabil.getEmpresa());
                            l.setPlanoContaCred(planoContaCred);
                            l.setPlanoContaDeb(planoContaDeb);
                            l.setValor(valorInssLancamento);
                            l.setHistorico(historicoLancamento);
                            if (ToolMethods.isEquals(integrarLancamentoCtb, (short) 1)) {
                                l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, valorInssLancamento, l));
                            }
                            l.setDataLancamento(lote.getDataLote());
                            lancs.add(l);
                        }
                    }
                    // PIS always takes its accounts from the parametrização and uses a fixed
                    // history text, regardless of the company history flag.
                    if (valorPis > 0) {
                        if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoPisFolha(), planoImposto.getPlanoCCCreditoPisFolha(), planoImposto.getHistoricoPisFolha(), movFolha.getCentroCusto(), "PIS", planoImposto.getIdentificador())) {
                            planoContaCred = planoImposto.getPlanoCCCreditoPisFolha();
                            planoContaDeb = planoImposto.getPlanoCCDebitoPisFolha();
                            historicoLancamento = "PIS SOBRE A FOLHA DE PAGAMENTO";
                            Double valorPisLancado = ContatoFormatUtil.arrredondarNumero(((valorPis / diasFolha) * diasAlocado), 2);
                            if (tamTotalLista == contLista) {
                                valorPisLancado = valorPis - totalPis;
                            } else {
                                totalPis = totalPis + valorPisLancado;
                            }
                            if (valorPis > 0) {

                                l = helperLancamento.newLancamento(lote, empresaContabil.getEmpresa());
                                l.setPlanoContaCred(planoContaCred);
                                l.setPlanoContaDeb(planoContaDeb);
                                l.setValor(valorPisLancado);
                                l.setHistorico(historicoLancamento);
                                if (ToolMethods.isEquals(integrarLancamentoCtb, (short) 1)) {
                                    l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, valorPisLancado, l));
                                }
                                l.setDataLancamento(lote.getDataLote());
                                lancs.add(l);
                            }
                        }
                    }
                    //IRRF
                    if (valorIrrf > 0) {
                        //verificar informacoes irrf
                        if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoIrrfFolha(), planoImposto.getPlanoCCCreditoIrrfFolha(), planoImposto.getHistoricoIrrfFolha(), movFolha.getCentroCusto(), "IRRF", planoImposto.getIdentificador())) {
                            // IRRF credit follows the same employee-or-parametrização choice as
                            // INSS.
                            if (planoImposto.getBuscarContaCreditoIrrf().equals(Short.valueOf("1"))) {
                                if (movFolha.getColaborador().getPlanoContaCredito() != null) {
                                    planoContaCred = movFolha.getColaborador().getPlanoContaCredito();
                                } else {
                                    throw new ExceptionPlanoContaEventoNotFound(" Plano de Conta de credito para o colaborador " + movFolha.getColaborador().toString() + " não informada para IRRF.");
                                }
                            } else {
                                //Caso contrario, pega do plano imposto
                                planoContaCred = planoImposto.getPlanoCCCreditoIrrfFolha();
                            }
                            // With the debit flag at 1, the employee must still have a debit
                            // account or this throws; the debit set on the entry below is taken
                            // from the parametrização's IRRF debit account.
                            if (planoImposto.getBuscarContaDebitoIrrf().equals(Short.valueOf("1"))) {
                                if (movFolha.getColaborador().getPlanoContaDebito() == null) {
                                    throw new ExceptionPlanoContaEventoNotFound(" Plano de Conta de debito para o colaborador " + movFolha.getColaborador().toString() + " não informada para IRRF. ");
                                }
                            }

                            if (historicoPadrao.equals(Short.valueOf("1"))) {
                                historicoLancamento = " IRRF " + movFolha.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(movFolha.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                            } else {
                                historicoLancamento = planoImposto.getHistoricoIrrfFolha().getDescricao();
                            }
                            Double valorIrrfLancamento = ContatoFormatUtil.arrredondarNumero(((valorIrrf / diasFolha) * diasAlocado), 2);

                            if (tamTotalLista == contLista) {
                                valorIrrfLancamento = valorIrrf - totalValorIrrf;
                            } else {
                                totalValorIrrf = totalValorIrrf + valorIrrfLancamento;
                            }
                            l = helperLancamento.newLancamento(lote, empresaContabil.getEmpresa());
                            l.setPlanoContaCred(planoContaCred);
                            l.setPlanoContaDeb(planoImposto.getPlanoCCDebitoIrrfFolha());
                            l.setValor(valorIrrfLancamento);
                            l.setHistorico(historicoLancamento);
                            if (ToolMethods.isEquals(integrarLancamentoCtb, (short) 1)) {
                                l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, valorIrrfLancamento, l));
                            }
                            l.setDataLancamento(lote.getDataLote());
                            lancs.add(l);
                        }
                    }

                } else {
                    // Reached when some tax is positive but no tax parametrização matches the
                    // allocation's centro and calculation type.
                    throw new ExceptionPlanoContaEventoNotFound("Não existe Parametrização de FGTS/IRRF/INSS para o Centro de custo: " + centroCusto.getNome() + " Tipo de Folha: " + tipoCalculo.getDescricao());
                }
            }
        }
        //Fim Loop 1
        lote.setLancamentos(lancs);
        // Returns the lote now carrying this run's entries;
        // gerarLancamentosContabeisInssEmpresaSemDesoneracao can later append to the same list.
        return lote;
    }

    /**
     * Strict validator: throws when either account or the history is null, or when either
     * account's marca equals the synthetic value, and otherwise returns true; it never returns
     * false. centroCusto and idParametrizacao serve only the error messages, and idParametrizacao
     * has toString called on it in them.
     */
    private static boolean validarPlanoContaImposto(PlanoConta planoDebito, PlanoConta planoCredito, HistoricoPadrao h, CentroCusto centroCusto, String imposto, Long idParametrizacao) throws ExceptionPlanoContaEventoNotFound {
        if (planoDebito == null || planoCredito == null || h == null) {
            throw new ExceptionPlanoContaEventoNotFound("Primeiro, informe as contas de debito,credito e historico do " + imposto + " para o centro: " + centroCusto.getNome() + ": Identificador da parametrização: " + idParametrizacao.toString());
        }
        if (ToolMethods.isEquals(planoDebito.getMarca(), EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {
            throw new ExceptionPlanoContaEventoNotFound("Plano Conta Débito na Parametrização " + idParametrizacao.toString() + " informado conta sintético " + imposto);
        }
        if (ToolMethods.isEquals(planoCredito.getMarca(), EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {
            throw new ExceptionPlanoContaEventoNotFound("Plano Conta Crédito na Parametrização " + idParametrizacao.toString() + " informado conta sintético " + imposto);
        }

        return true;
    }

    /**
     * Builds an entry only for a non-null, positive value and returns null otherwise. Unlike the
     * inline entries in contabilizarMovimentoFolha, it also sets the HistoricoPadrao, but sets
     * neither the entry date nor a centro-de-custo split.
     */
    private Lancamento getLancamento(LoteContabil lote, PlanoConta planoDeb, PlanoConta planoCred, Double valor, HistoricoPadrao historicoPadrao, String descricaoHistorico, Empresa empresa) {

        if (valor != null && valor > 0) {
            Lancamento l = helperLancamento.newLancamento(lote, empresa);
            l.setPlanoContaCred(planoCred);
            l.setPlanoContaDeb(planoDeb);
            l.setValor(valor);
            l.setHistoricoPadrao(historicoPadrao);
            l.setHistorico(descricaoHistorico);
            return l;
        }

        return null;
    }

    //*************** Geração de Lançamentos Contabeis INSS Empresa, RAT, Terceiros *******************
    public void gerarLancamentosContabeisInssEmpresaSemDesoneracao(MovimentoFolha mov, LoteContabil l, EmpresaRh empresaRH, EmpresaContabilidade empresaContabil) throws ExceptionService, ExceptionPlanoContaEventoNotFound {
        // Appends employer-side contributions for one movement to an existing lote: INSS empresa
        // (with or without desoneração), RAT, terceiros and, for SEFIP category 04, aposentadoria
        // especial. It reuses the allocation list, the allocation check and the 30-day fallback of
        // contabilizarMovimentoFolha, but prorates the contribution base by diasMes.
        // l.getLancamentos() must already be a non-null list, as after
        // gerarLancamentosFinanceiros, because the entries are added to it at the end.
        Lancamento lancamento;
        List lancs = new ArrayList();
        List aux = new ArrayList();
        CentroCusto centroCusto = mov.getColaborador().getCentroCusto();
        // Same history flag as in contabilizarMovimentoFolha: 1 builds the text from the employee
        // name and period month.
        Short historicoPadrao = empresaRH.getGerarHistoricoPadrao();
        String historicoLancamento = "";
        Double valorBase = 0.0;
        Double valor = 0.0;
        Double valorTotal = 0.0;
        TipoCalculo tipoCaculo = mov.getAberturaPeriodo().getTipoCalculo();

        if (mov.getColaborador().getNumeroRegistro().equals("63")) {
            System.out.println("");
        }

        List itens = getItensAlocacaoFolha(mov);

        Double diasMes = 0.0;
        Double diasAlocadoAcumulado = 0.0;

        // Running totals under the keys RAT, TERCEIROS and APOSENTADORIA, so the last allocation
        // gets the remainder of each contribution.
        HashMap hashTotalPagamento = new HashMap();

        diasMes = (mov.getDiasTrabalhados() + mov.getDiasFolgas() + mov.getDiasFeriados());
        // Same allocation check as in contabilizarMovimentoFolha: exceeding the period days throws
        // before anything is generated.
        for (Object object : itens) {
            ItemMovCentroCustoColaborador itemCentroCusto = (ItemMovCentroCustoColaborador) object;
            diasAlocadoAcumulado = diasAlocadoAcumulado + itemCentroCusto.getNrDiasAlocado();
            if (diasAlocadoAcumulado > diasMes) {
                throw new ExceptionService("Dias de alocação está maior para o Colaborador: " + mov.getColaborador().toString() + "\nDias Alocado: " + diasAlocadoAcumulado.toString() + " Dias Mes: " + diasMes.toString());
            }
        }
        // Prorating here divides by diasMes, so this fallback to 30 does apply to the division
        // below.
        if (diasMes <= 0) {
            diasMes = 30.0;
        }
        //Inserindo item que falta para completar os dias do mes
        if (diasAlocadoAcumulado < diasMes) {
            MovimentoCentroCustoColaborador movCentroCusto = new MovimentoCentroCustoColaborador(centroCusto, mov.getAberturaPeriodo().getDataInicio());
            ItemMovCentroCustoColaborador item = new ItemMovCentroCustoColaborador(((diasMes - diasAlocadoAcumulado) ), movCentroCusto, mov.getColaborador());
            itens.add(item);
        }

        Integer tamLista = itens.size();
        Integer contLista = 0;
        for (Object obj : itens) {

            ItemMovCentroCustoColaborador item = (ItemMovCentroCustoColaborador) obj;
            Double diasAlocado = item.getNrDiasAlocado();
            contLista = contLista + 1;
            lancamento = null;
            centroCusto = item.getMovimentoCentroCusto().getCentroCusto();

            // The contribution base is the sum of the INSS bases for salário, férias and 13th.
            // When the employee type's compoe2200 flag is 1, the movement's baseEmpresaColaborador
            // replaces it.
            valorBase = mov.getBcInssSalario() + mov.getBcInssFerias() + mov.getBcInss13Sal();
            if (mov.getColaborador().getTipoColaborador().getCompoe2200().equals(Short.valueOf("1"))) {
                valorBase = mov.getBaseEmpresaColaborador();
            }
            // The full base is kept for the last allocation's remainder calculation before
            // valorBase is prorated.
            Double valorBaseTotal = valorBase;
            // Example: a base of 3000.00 over 30 days with 10 allocated days gives 1000.00.
            valorBase = ContatoFormatUtil.arrredondarNumero(((valorBase / diasMes) * diasAlocado), 2);

            // Nothing is generated for an allocation whose prorated base is zero or negative, and
            // its parametrização checks are skipped as well.
            if (valorBase > 0) {
                // One employer-INSS parametrização must match the allocation's centro and
                // calculation type; duplicates throw with their identifiers, and an empty result
                // throws at the end of this block.
                aux = CoreDAOFactory.getInstance().getDAOIntegrandoMovFolhas().getPlanoContaContabilInssEmpresa(centroCusto, tipoCaculo);

                if (aux.size() > 1) {
                    String retorno = "Existe mais de uma parametrização de imposto para o "
                            + "Centro de custo: " + centroCusto.getNome() + " e Tipo de Folha: " + tipoCaculo.getDescricao();

                    for (Object objj : aux) {
                        PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) objj;
                        retorno += " " + p.getIdentificador().toString() + ";";
                    }
                    throw new ExceptionPlanoContaEventoNotFound(retorno);
                }

                if (!aux.isEmpty() && aux.size() != 0) {
                    PlanoContaImpostoFolha planoImposto = (PlanoContaImpostoFolha) aux.get(0);
                    //Buscando Configuração da company
                    valor = 0.0;
                    // The non-desonerated path runs only when possuiDesoneracao is non-null and 0;
                    // a null flag or any other value goes to the desoneração branch.
                    if (!(empresaRH.getPossuiDesoneracao() == null) && empresaRH.getPossuiDesoneracao().equals(Short.valueOf("0"))) {

                        // Outside the 13th-salary calculation type, INSS empresa is the prorated
                        // base times percEmpresa, so 1000.00 at 20 gives 200.00. For the 13th
                        // type, calcularInssEmpresaComAvosDesonerado works on the movement's full
                        // 13th base rather than the prorated one.
                        if (!mov.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())) {
                            valor = ContatoFormatUtil.arrredondarNumero(valorBase * (empresaRH.getPercEmpresa() / 100), 2);
                        } else {
                            valor = calcularInssEmpresaComAvosDesonerado(mov, empresaRH);
                        }
                        // Unlike RAT and terceiros, INSS empresa gets no last-allocation
                        // remainder; each allocation's value stands on its own.
                        if (valor > 0) {
                            //Validando INSS Empresa
                            if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoInssEmpresa(), planoImposto.getPlanoCCCreditoInssEmpresa(), planoImposto.getHistoricoInssEmpresa(), centroCusto, "INSS EMPRESA", planoImposto.getIdentificador())) {
                                //Gerando INSS Empresa
                                if (historicoPadrao.equals(Short.valueOf("1"))) {
                                    historicoLancamento = "INSS EMPRESA-" + mov.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(mov.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                                } else {
                                    historicoLancamento = planoImposto.getHistoricoInssEmpresa().getDescricao();
                                }
                                lancamento = getLancamento(l, planoImposto.getPlanoCCDebitoInssEmpresa(), planoImposto.getPlanoCCCreditoInssEmpresa(), valor, planoImposto.getHistoricoInssEmpresa(), historicoLancamento, empresaContabil.getEmpresa());
                                lancs.add(lancamento);
                            } else {
                                throw new ExceptionPlanoContaEventoNotFound(centroCusto.getNome().toUpperCase() + ": Parametrização de INSS Empresa incorreto. ");
                            }
                        }
                    } else {
                        //Calculando Desoneração
                        Double percDesoneracao = 0.0;
                        valorTotal = 0.0;
                        Double valorInss = 0.0;
                        //Validando INSS Empresa
                        if (!validarPlanoContaImposto(planoImposto.getPlanoCCDebitoInssEmpresa(), planoImposto.getPlanoCCCreditoInssEmpresa(), planoImposto.getHistoricoInssEmpresa(), centroCusto, "INSS EMPRESA", planoImposto.getIdentificador())) {
                            throw new ExceptionPlanoContaEventoNotFound(centroCusto.getNome().toUpperCase() + ": Parametrização de INSS Empresa incorreto. ");
                        }
                        // The desoneração percentage comes from the CalculoInssEmpresa linked to
                        // the period, and is 0 when absent.
                        percDesoneracao = getPercDesoneracao(mov.getAberturaPeriodo());
                        valorTotal = ContatoFormatUtil.arrredondarNumero(valorBase * (empresaRH.getPercEmpresa() / 100), 2);
                        // Example: a base of 3000.00 at percEmpresa 20 gives valorTotal 600.00;
                        // with 25 percent desoneração the reduction is 150.00 and valorInss is
                        // 450.00.
                        valorInss = ContatoFormatUtil.arrredondarNumero(valorTotal - ContatoFormatUtil.arrredondarNumero((valorTotal / 100) * percDesoneracao, 2), 2);
                        //Gerando INSS Empresa
                        if (historicoPadrao.equals(Short.valueOf("1"))) {
                            historicoLancamento = "INSS EMPRESA-" + mov.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(mov.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                        } else {
                            historicoLancamento = planoImposto.getHistoricoInssEmpresa().getDescricao();
                        }

                        // getLancamento returns null when valorInss is not positive, as at 100
                        // percent desoneração, hence the null check before adding.
                        lancamento = getLancamento(l, planoImposto.getPlanoCCDebitoInssEmpresa(), planoImposto.getPlanoCCCreditoInssEmpresa(), valorInss, planoImposto.getHistoricoInssEmpresa(), historicoLancamento, empresaContabil.getEmpresa());
                        if (!(lancamento == null)) {
                            lancs.add(lancamento);
                        }
                        //Se for realizar lancamentos de Desoneração, cria um lancamento adicional com o valor da reducao
                        if ((!(empresaRH.getGerarLancamentosDesoneracao() == null) && empresaRH.getGerarLancamentosDesoneracao().equals(Short.valueOf("1")))) {
                            //Validando Lancamento de Desoneração
                            Double valorDesoneracao = valorTotal - valorInss;
                            // The extra entry records the reduction itself (150.00 in the
                            // example), but only when the company's gerarLancamentosDesoneracao
                            // flag is 1 and the difference is positive. The validator receives the
                            // desoneração accounts with the INSS empresa history, while the entry
                            // text, when the history flag is not 1, comes from
                            // historicoDesoneracao.
                            if (valorDesoneracao > 0) {
                                if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoDesoneracao(), planoImposto.getPlanoCCCreditoDesoneracao(), planoImposto.getHistoricoInssEmpresa(), centroCusto, "DESONERAÇÃO FOLHA DE PAGAMENTO", planoImposto.getIdentificador())) {
                                    //GERANDO  DESONERACAO
                                    if (historicoPadrao.equals(Short.valueOf("1"))) {
                                        historicoLancamento = "DESONERACAO FOLHA -" + mov.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(mov.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                                    } else {
                                        historicoLancamento = planoImposto.getHistoricoDesoneracao().getDescricao();
                                    }
                                    lancamento = getLancamento(l, planoImposto.getPlanoCCDebitoDesoneracao(), planoImposto.getPlanoCCCreditoDesoneracao(), valorDesoneracao, planoImposto.getHistoricoInssEmpresa(), historicoLancamento, empresaContabil.getEmpresa());
                                    if (!(lancamento == null)) {
                                        lancs.add(lancamento);
                                    }
                                }
                            }
                        }
                    }
                    //Fim INSS Empresa

                    if (mov.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.EMPREGADO.getValue())
                            || mov.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {

                        //Calculo do FAP
                        valor = ContatoFormatUtil.arrredondarNumero(valorBase * empresaRH.getIndiceFAP() * (empresaRH.getPercRat() / 100), 2);
                        // RAT and terceiros apply only to the employee types EMPREGADO and
                        // MENOR_APRENDIZ. RAT is the prorated base times FAP times percRat:
                        // 1000.00 × 1.5 × 2/100 = 30.00.
                        if (valor > 0) {
                            //Validando INSS Empresa RAT
                            if (!validarPlanoContaImposto(planoImposto.getPlanoCCDebitoInssRat(), planoImposto.getPlanoCCCreditoInssRat(), planoImposto.getHistoricoInssRat(), centroCusto, "RAT", planoImposto.getIdentificador())) {
                                throw new ExceptionPlanoContaEventoNotFound(centroCusto.getNome().toUpperCase() + ": Parametrização de RAT incorreto. ");
                            }
                            valor = ContatoFormatUtil.arrredondarNumero(valorBase * empresaRH.getIndiceFAP() * (empresaRH.getPercRat() / 100), 2);
                            // On the last item, RAT is the full-base value minus the earlier
                            // accumulated RAT shares, computed under the "RAT" key of the hash.
                            if (contLista == tamLista) {
                                // Continuing with a 3000.00 total, FAP 1.5 and percRat 2, the full
                                // RAT is 90.00; with 30.00 and 30.00 accumulated by earlier
                                // allocations, the last one gets 30.00.
                                valor = ContatoFormatUtil.arrredondarNumero(valorBaseTotal * empresaRH.getIndiceFAP() * (empresaRH.getPercRat() / 100), 2);
                                valor = valor - getValorAcumulado(hashTotalPagamento, "RAT");
                            } else {
                                getAcumulaValorLancamento("RAT", hashTotalPagamento, valor);
                            }
                            if (historicoPadrao.equals(Short.valueOf("1"))) {
                                historicoLancamento = "RAT-" + mov.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(mov.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                            } else {
                                historicoLancamento = planoImposto.getHistoricoInssRat().getDescricao();
                            }

                            // The remainder can be zero or negative, so the value is checked again
                            // before an entry is created.
                            if (valor > 0) {
                                lancamento = getLancamento(l, planoImposto.getPlanoCCDebitoInssRat(), planoImposto.getPlanoCCCreditoInssRat(), valor, planoImposto.getHistoricoInssRat(), historicoLancamento, empresaContabil.getEmpresa());
                                lancs.add(lancamento);
                            }
                        }
                    }

                    //Calculo Inss Terceiros
                    if (mov.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.EMPREGADO.getValue())
                            || mov.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {
                        // Terceiros applies percTerceiros to the prorated base, with the same
                        // remainder scheme under the TERCEIROS key; 1000.00 at 5.8 gives 58.00.
                        valor = ContatoFormatUtil.arrredondarNumero(valorBase * (empresaRH.getPercTerceiros() / 100), 2);
                        if (valor > 0) {
                            //Validando INSS Terceiros
                            if (!validarPlanoContaImposto(planoImposto.getPlanoCCDebitoInssTerceiros(), planoImposto.getPlanoCCCreditoInssTerceiros(), planoImposto.getHistoricoInssTerceiros(), centroCusto, "INSS DE TERCEIROS", planoImposto.getIdentificador())) {
                                throw new ExceptionPlanoContaEventoNotFound(centroCusto.getNome().toUpperCase() + ": Parametrização de TERCEIROS incorreto. ");
                            }
                            valor = ContatoFormatUtil.arrredondarNumero(valorBase * (empresaRH.getPercTerceiros() / 100), 2);
                            if (contLista == tamLista) {
                                valor = ContatoFormatUtil.arrredondarNumero(valorBaseTotal * (empresaRH.getPercTerceiros() / 100), 2);
                                valor = valor - getValorAcumulado(hashTotalPagamento, "TERCEIROS");
                            } else {
                                getAcumulaValorLancamento("TERCEIROS", hashTotalPagamento, valor);
                            }
                            if (historicoPadrao.equals(Short.valueOf("1"))) {
                                historicoLancamento = "OUTROS TERCEIROS-" + mov.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(mov.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                            } else {
                                historicoLancamento = planoImposto.getHistoricoInssTerceiros().getDescricao();
                            }

                            lancamento = getLancamento(l, planoImposto.getPlanoCCDebitoInssTerceiros(), planoImposto.getPlanoCCCreditoInssTerceiros(), valor, planoImposto.getHistoricoInssTerceiros(), historicoLancamento, empresaContabil.getEmpresa());

                            if (!(lancamento == null)) {
                                lancs.add(lancamento);
                            }
                        }
                    }
                    //Calculo Inss Aposentadoria Especial
                    //Pegando Configuracao - Plano de conta e Historico Empresa (Aposentadoria Especial)
                    if (mov.getColaborador().getCategoriaSefip().getCodigo().equals("04")) {
                        //Pegando Centro de Custo
                        centroCusto = item.getMovimentoCentroCusto().getCentroCusto();
                        // Aposentadoria especial applies only to SEFIP category code 04. It uses a
                        // separate parametrização lookup by centro and calculation type, and it
                        // overwrites planoImposto for the rest of this allocation.
                        aux = CoreDAOFactory.getInstance().getDAOIntegrandoMovFolhas().getPlanoContaImpostoPorCentroCusto(centroCusto, tipoCaculo);
                        if (aux.size() > 1) {
                            String retorno = "Existe mais de uma parametrização de imposto para o "
                                    + "Centro de custo: " + centroCusto.getNome();
                            for (Object objj : aux) {
                                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) objj;
                                retorno += " " + p.getIdentificador().toString() + ";";
                            }
                            throw new ExceptionPlanoContaEventoNotFound(retorno);
                        }

                        if (!aux.isEmpty() && aux.size() != 0) {
                            planoImposto = (PlanoContaImpostoFolha) aux.get(0);

                            // This three-argument check returns false instead of throwing when an
                            // account or the history is missing, and the false branch throws its
                            // own message; it does not check for synthetic accounts.
                            if (validarPlanoContaImposto(planoImposto.getPlanoCCDebitoAposentEspecial(), planoImposto.getPlanoCCCreditoAposentEspecial(), planoImposto.getHistoricoAposentEspecial())) {
                                valor = 0.0;
                                // The rate is percAposentadoriaEspecial25Anos on the prorated
                                // base, with the remainder taken under the APOSENTADORIA key on
                                // the last allocation.
                                valor = ContatoFormatUtil.arrredondarNumero(valorBase * (empresaRH.getPercAposentadoriaEspecial25Anos() / 100), 2);
                                if (contLista == tamLista) {
                                    valor = ContatoFormatUtil.arrredondarNumero(valorBaseTotal * (empresaRH.getPercAposentadoriaEspecial25Anos() / 100), 2);
                                    valor = valor - getValorAcumulado(hashTotalPagamento, "APOSENTADORIA");
                                } else {
                                    getAcumulaValorLancamento("APOSENTADORIA", hashTotalPagamento, valor);
                                }
                                if (historicoPadrao.equals(Short.valueOf("1"))) {
                                    historicoLancamento = "APOSENTADORIA ESPECIAL-" + mov.getColaborador().getPessoa().getNome() + " " + DateUtil.dateToStr(mov.getAberturaPeriodo().getDataFinal(), "MM/yyyy");
                                } else {
                                    historicoLancamento = planoImposto.getHistoricoAposentEspecial().getDescricao();
                                }

                                lancamento = getLancamento(l, planoImposto.getPlanoCCDebitoAposentEspecial(), planoImposto.getPlanoCCCreditoAposentEspecial(), valor, planoImposto.getHistoricoAposentEspecial(), historicoLancamento, empresaContabil.getEmpresa());
                                if (!(lancamento == null)) {
                                    lancs.add(lancamento);
                                }
                            } else {
                                throw new ExceptionPlanoContaEventoNotFound("Aposentadoria Especial  sem plano de conta ou historico padrão para o centro de custo " + centroCusto.getNome());
                            }
                        } else {
                            throw new ExceptionPlanoContaEventoNotFound("Não existe parametrização de imposto para o Centro de custo: " + centroCusto.getNome());
                        }
                    }
                } else {
                    throw new ExceptionPlanoContaEventoNotFound("Não existe parametrização de imposto para o Centro de custo: " + centroCusto.getNome() + " e Tipo de Folha: " + tipoCaculo.getDescricao());
                }
            }

        }
        // Entries are added to the lote's existing list only after every allocation has succeeded;
        // an exception on any allocation leaves that list as it was.
        l.getLancamentos().addAll(lancs);
    }

    /**
     * Null check only: returns false when either account or the history is null, and true
     * otherwise.
     */
    private static boolean validarPlanoContaImposto(PlanoConta planoCCDebito, PlanoConta planoCCCredito, HistoricoPadrao historico) {
        if (planoCCDebito == null) {
            return false;
        }
        if (planoCCCredito == null) {
            return false;
        }
        if (historico == null) {
            return false;
        }
        return true;
    }

    /**
     * Allocations come from the database only when the period's calculation type is regular
     * payroll; every other type yields an empty ArrayList, which callers then complete with a
     * single filler item.
     */
    private static List getItensAlocacaoFolha(MovimentoFolha mov) {
        List itens = new ArrayList();
        if (ToolMethods.isEquals(mov.getAberturaPeriodo().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
            String hql = " from ItemMovCentroCustoColaborador item "
                    + " where "
                    + " item.colaborador = :colaborador "
                    + " and "
                    + " item.movimentoCentroCusto.periodoAlocacao = :periodoApuracao";
            // Matches this employee's items whose allocation period equals the period's start
            // date, using the current Hibernate session.
            itens = CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setEntity("colaborador", mov.getColaborador())
                    .setDate("periodoApuracao", mov.getAberturaPeriodo().getDataInicio())
                    .list();
        }
        return itens;
    }

    /**
     * Adds valorLancamento to the running total stored under chave, starting the total at that
     * value on first use.
     */
    private static void getAcumulaValorLancamento(String chave, HashMap hash, Double valorLancamento) {
        if (hash.containsKey(chave)) {
            Double valor = (Double) hash.get(chave);
            valor = valor + valorLancamento;
            hash.put(chave, valor);
        } else {
            hash.put(chave, valorLancamento);
        }
    }

    /**
     * Returns the running total for chave, or 0.0 when nothing was accumulated, so a single
     * allocation, being also the last, receives the full amount.
     */
    private static Double getValorAcumulado(HashMap hashTotalPagamento, String chave) {
        if (hashTotalPagamento.containsKey(chave)) {
            return (Double) hashTotalPagamento.get(chave);
        }
        return 0.0;
    }

    /**
     * Reads percDesoneracao from the CalculoInssEmpresa linked to the period; Hibernate's
     * uniqueResult throws if more than one row matches. A null or non-positive value gives 0.0,
     * meaning no reduction.
     */
    private Double getPercDesoneracao(AberturaPeriodo aberturaPeriodo) {
        String hql = " select coalesce(c.percDesoneracao,0) "
                + " from CalculoInssEmpresa c "
                + " inner join c.aberturasPeriodo abr "
                + " where "
                + " abr.aberturaPeriodo = :aberturaPeriodo ";
        Double percDesoneracao = (Double) CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("aberturaPeriodo", aberturaPeriodo)
                .uniqueResult();
        if ((percDesoneracao == null) || percDesoneracao <= 0) {
            return 0.0;
        }
        return percDesoneracao;
    }

    /**
     * When avos are present, the employer percentage is applied to the 13th base less the avos
     * share. Example: a base of 1200.00 with 3 avos gives a base of 1200 - 100 * 3 = 900.00.
     * Without avos it is the base times the employer percentage.
     */
    private Double calcularInssEmpresaComAvosDesonerado(MovimentoFolha mov, EmpresaRh empresaRH) {
        // The avos value comes from the period's CalculoInssEmpresa, and is 0.0 when there is
        // none. Continuing the example above at percEmpresa 20, the 900.00 base gives 180.00.
        Double avosDec = getBuscarAvosDec(mov.getAberturaPeriodo());
        if (avosDec > 0) {
            Double aux = mov.getBcInss13Sal() - ((mov.getBcInss13Sal() / 12) * avosDec);
            return ContatoFormatUtil.arrredondarNumero(aux * (empresaRH.getPercEmpresa() / 100), 2);
        } else {
            return ContatoFormatUtil.arrredondarNumero(mov.getBcInss13Sal() * (empresaRH.getPercEmpresa() / 100), 2);
        }

    }

    /**
     * Same CalculoInssEmpresa join as getPercDesoneracao, returning avosDesonerado, or 0.0 when
     * there is no row or the value is null.
     */
    private Double getBuscarAvosDec(AberturaPeriodo aberturaPeriodo) {
        String hql = " select c.avosDesonerado "
                + " from CalculoInssEmpresa c "
                + " inner join c.aberturasPeriodo abr "
                + " where "
                + " abr.aberturaPeriodo = :abertura ";
        Double avos = (Double) CoreBdUtil.getInstance()
                .getSession()
                .createQuery(hql)
                .setEntity("abertura", aberturaPeriodo)
                .uniqueResult();
        if (avos == null) {
            return 0.0;
        }
        return avos;
    }

    /**
     * Guard for callers before integrating a period: throws ExceptionService when any
     * IntegracaoMovimentoFolha already references the abertura, and returns normally otherwise.
     */
    public void verificarExistenciaIntegracaoAbertura(AberturaPeriodo abertura) throws ExceptionService {
        String hql = " from IntegracaoMovimentoFolha integracao "
                + " where "
                + " integracao.abertura = :abertura ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("abertura", abertura)
                .list();

        if (ret != null && !ret.isEmpty()) {
            throw new ExceptionService("Já existe uma integração para esta Abertura de Periodo. ");
        }

    }

    /**
     * Tax parametrização lookup used for FGTS, INSS, PIS and IRRF. A PlanoContaImpostoFolha
     * matches when one of its centro items is the given centro and one of its payroll-type items
     * is the given calculation type. Callers treat more than one result as an error.
     */
    private static List getPlanoContaImpostoIrrf(CentroCusto centroCusto, TipoCalculo tipoCalculo) {
        String hql = " select planoImposto "
                + " from PlanoContaImpostoFolha planoImposto "
                + " inner join planoImposto.itensCentroCusto item "
                + " inner join planoImposto.itensTipoFolha itemFolha "
                + " where "
                + " item.centroCusto = :centroCusto "
                + " and "
                + " itemFolha.tipoFolha = :tipoCalculo ";
        List aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("centroCusto", centroCusto)
                .setEntity("tipoCalculo", tipoCalculo)
                .list();
        return aux;
    }

}
