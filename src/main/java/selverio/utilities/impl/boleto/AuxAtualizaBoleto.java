/*
 * Recomputes a bank slip's amounts for a new due date and then applies them to the slip, its title
 * and its change logs. calcValoresBoletoAt builds a ValoresAtBoletoTitulo from the title balance
 * plus optional interest, fine and bank fee, or from a manually entered total. atualizarBoleto
 * takes that result, writes the change logs, copies the values onto the slip, and then either
 * embeds them into the title with management ledger entries or passes only discount and rebate to
 * it, before saving the slip. The calculation is meant to run first, and its result is passed to
 * the update, which rejects a null result.
 */
package selverio.utilities.impl.boleto;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.model.impl.ValoresAtBoletoTitulo;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAltBoletoHist;
import selverio.model.vo.ItemLogDadosTitulo;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.TipoAlteracaoTitulo;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import selverio.exceptions.ExceptionGeracaoBoletos;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Package-private helper whose only state is the accounting-options service, so one instance can
 * process successive slips.
 */
class AuxAtualizaBoleto {

    //Services gerais.  
    private final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl = Context.get(ServiceOpcoesContabeisBaixaTitulosImpl.class);

    /**
     * Returns a fresh value object without changing the slip. A missing new due date is rejected
     * up front, since both branches compare or count days against it. The usuario parameter plays
     * no part in the result.
     */
    ValoresAtBoletoTitulo calcValoresBoletoAt(BoletoTitulo boleto, Date novoVencimento, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario) throws ExceptionService {
        if (novoVencimento == null) {
            throw new ExceptionService("Informe a data de vencimento para atualização do boleto.");
        }
        ValoresAtBoletoTitulo v = new ValoresAtBoletoTitulo();
        // A new due date earlier than the title's current due date means nothing is late, so each
        // component the slip is flagged to charge is set to zero but keeps its percentage.
        // Components whose flag is not SIM are left untouched on the value object.
        if (novoVencimento.before(boleto.getTitulo().getDataVencimento())) {
            v.setValorBase(boleto.getTitulo().getValorSaldo());
            v.setValorBoleto(boleto.getTitulo().getValorSaldo());
            if ((boleto.getCalcularJuros() != null) && (boleto.getCalcularJuros() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorJuros(0.0);
                v.setPercJuros(boleto.getTitulo().getPercJurosMes());
            }
            if ((boleto.getCalcularMulta() != null) && (boleto.getCalcularMulta() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorMulta(0.0);
                v.setPercMulta(boleto.getTitulo().getPercMulta());
            }
            if ((boleto.getCalcularDespBanc() != null) && (boleto.getCalcularDespBanc() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorDespBanc(0.0);
            }
            v.setValorDesconto(boleto.getValorDesconto());
            v.setDataLimiteDesconto(boleto.getDataLimiteDesconto());
            v.setInformarManual(boleto.getInformarValorManual());
            v.setDataVenc(novoVencimento);
            v.setValorAbatimento(boleto.getValorAbatimento());

            // With manual entry, the slip's stored total becomes base, slip value and total, and
            // every separate component is zeroed, so the total is not rebuilt from parts. The
            // rebate copied above is kept.
            if ((boleto.getInformarValorManual() != null) && (boleto.getInformarValorManual() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorTotal(boleto.getValorTotal());
                v.setValorBase(boleto.getValorTotal());
                v.setValorBoleto(boleto.getValorTotal());
                v.setValorDesconto(0.0);
                v.setValorDespBanc(0.0);
                v.setValorJuros(0.0);
                v.setValorMulta(0.0);
            } else {
                // Example: base 1000.00, bank fee 0.00, interest 0.00, fine 0.00, discount 15.00
                // and rebate 5.00 give a total of 980.00.
                v.setValorTotal((v.getValorDespBanc() + v.getValorJuros() + v.getValorMulta() + v.getValorBase()) - v.getValorDesconto() - v.getValorAbatimento());
            }

        } else {
            // Late branch: the base is still the title balance, but interest, fine and bank fee
            // are computed for each component flagged SIM.
            v.setValorBase(boleto.getTitulo().getValorSaldo());
            v.setValorBoleto(boleto.getTitulo().getValorSaldo());
            if ((boleto.getCalcularJuros() != null) && (boleto.getCalcularJuros() == EnumConstantsMentorSimNao.SIM.getValue())) {
                // Interest and fine are computed from the base stored on the slip, not from the
                // title balance just placed in the value object.
                v.setValorJuros(calcularValorJuros(boleto, novoVencimento));
                v.setPercJuros(boleto.getTitulo().getPercJurosMes());
            }
            if ((boleto.getCalcularMulta() != null) && (boleto.getCalcularMulta() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorMulta(calcularValorMulta(boleto, novoVencimento));
                v.setPercMulta(boleto.getTitulo().getPercMulta());
            }
            if ((boleto.getCalcularDespBanc() != null) && (boleto.getCalcularDespBanc() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorDespBanc(calcularValorDespBanc(boleto, opcoesFinanceiras));
            }
            v.setValorDesconto(boleto.getValorDesconto());
            v.setInformarManual(boleto.getInformarValorManual());
            v.setDataVenc(novoVencimento);
            v.setDataLimiteDesconto(boleto.getDataLimiteDesconto());
            v.setValorAbatimento(boleto.getValorAbatimento());

            // Same manual-entry override as the early branch, so any charges computed above are
            // discarded in favour of the stored total.
            if ((boleto.getInformarValorManual() != null) && (boleto.getInformarValorManual() == EnumConstantsMentorSimNao.SIM.getValue())) {
                v.setValorTotal(boleto.getValorTotal());
                v.setValorBase(boleto.getValorTotal());
                v.setValorBoleto(boleto.getValorTotal());
                v.setValorDesconto(0.0);
                v.setValorDespBanc(0.0);
                v.setValorJuros(0.0);
                v.setValorMulta(0.0);
            } else {
                v.setValorTotal((v.getValorDespBanc() + v.getValorJuros() + v.getValorMulta() + v.getValorBase()) - v.getValorDesconto() - v.getValorAbatimento());
            }

        }
        return v;
    }

    /**
     * Applies a result from calcValoresBoletoAt. The order is logs with old values, then slip
     * fields, then title changes, then the slip history with new values, then the save.
     */
    BoletoTitulo atualizarBoleto(BoletoTitulo boleto, ValoresAtBoletoTitulo val, Usuario usuario, OpcoesFinanceiras opcoesFinanceiras, Empresa empresa) throws ExceptionGeracaoBoletos, Exception {
        try {
            if (val == null) {
                throw new ExceptionGeracaoBoletos("Boleto nao foi recalculado.");
            }
            // Update type 0 embeds the charges into the title, so the new date may not come before
            // the slip's current due date. This checks the slip's date, while the calculation
            // checks the title's date.
            if ((opcoesFinanceiras.getTipoAtualizacaoBoleto() != null) && (opcoesFinanceiras.getTipoAtualizacaoBoleto() == 0) && (val.getDataVenc().before(boleto.getDataVencimento()))) {
                throw new ExceptionService("Opcao de embutir valores no título não permite que a nova data de vencimento seja menor que a anterior.");
            } else {
                // Both logs are written before the boleto fields are overwritten, so they record
                // the old due date and the old total. The value log pairs the old total with the
                // new total.
                gerarLogTituloDataVencimento(usuario, boleto, boleto.getDataVencimento(), val.getDataVenc(), opcoesFinanceiras);
                gerarLogTituloValor(usuario, boleto, boleto.getValorTotal(), val.getValorTotal(), opcoesFinanceiras);
                boleto.setDataVencimento(val.getDataVenc());
                boleto.setDataLimiteDesconto(val.getDataLimiteDesconto());
                boleto.setValorBase(val.getValorBase());
                boleto.setValorDespBanc(val.getValorDespBanc());
                boleto.setValorJuros(val.getValorJuros());
                boleto.setValorMulta(val.getValorMulta());
                boleto.setValorTotal(val.getValorTotal());
                boleto.setPercJuros(val.getPercJuros());
                boleto.setPercMulta(val.getPercMulta());
                boleto.setValorDesconto(val.getValorDesconto());
                boleto.setValorBoleto(val.getValorBoleto());
                boleto.setValorAbatimento(val.getValorAbatimento());

                // Type 0 moves due date, charges and total onto the title and creates ledger
                // entries. Any other value, including null, leaves the title's value alone and
                // passes on only discount and rebate.
                if ((opcoesFinanceiras.getTipoAtualizacaoBoleto() != null) && (opcoesFinanceiras.getTipoAtualizacaoBoleto() == 0)) {
                    embutirValoresTitulo(boleto, empresa);
                } else {
                    embutirDesconto(boleto);// Boleto é atualizado sem alterar o valor do título.
                }

                // Runs after the fields are overwritten, so the history line shows the new
                // amounts.
                addLogBoleto(boleto);//Adiciona log boleto
                // The instance returned by the save replaces the argument and is handed back to
                // the caller.
                boleto = (BoletoTitulo) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBoletoTitulo(), boleto);
                return boleto;
            }
        } catch (ExceptionService ex) {
            // Service errors raised here or in the helpers, including the date rule above, reach
            // the caller as ExceptionGeracaoBoletos with the same message.
            throw new ExceptionGeracaoBoletos(ex.getMessage(), ex);
        }
    }

    /**
     * The fine is a flat percentage charged once, not per day. The start date is the title's fine
     * date, or its due date when that is absent.
     */
    private Double calcularValorMulta(BoletoTitulo boleto, Date novoVenc) {
        Date dataIn = boleto.getTitulo().getDataAplicacaoMulta();
        if (dataIn == null) {
            dataIn = boleto.getTitulo().getDataVencimento();
        }
        int dias = calcularDifDias(dataIn, novoVenc);
        if (dias > 0) {
            // Example: base 1000.00 at 2% gives 20.00, whether the slip is 1 day or 40 days late.
            // A count of zero or less gives 0.0.
            return ContatoFormatUtil.arrredondarNumero(((boleto.getValorBase() * (boleto.getTitulo().getPercMulta() / 100))), 2);
        } else {
            return 0.0;
        }
    }

    /**
     * Delegates to DateUtil. Both callers act only on positive counts.
     */
    private int calcularDifDias(Date dataIn, Date dataFim) {
        Integer diasDif = DateUtil.diferenceDayBetweenDates(dataIn, dataFim);
        return diasDif;
    }

    private Double calcularValorJuros(BoletoTitulo boleto, Date novoVenc) {
        Date dataIn = boleto.getTitulo().getDataInicioJuros();
        // Without an interest start date, the title's due date is used as the start, the same
        // fallback the fine uses.
        if (dataIn == null) {
            dataIn = boleto.getTitulo().getDataVencimento();
        }
        // Interest is a daily rate of one thirtieth of the monthly percentage, rounded to 2 places
        // before it is multiplied by the day count. Example: base 1000.00 at 3% a month gives 1.00
        // a day, and 10 days gives 10.00. The day count comes from DateUtil and is floored at zero,
        // so if the new due date falls before the interest start date, no interest is charged.
        return ContatoFormatUtil.arrredondarNumero(((boleto.getValorBase() * (boleto.getTitulo().getPercJurosMes() / 100) / 30)), 2) * Math.max(0, calcularDifDias(dataIn, novoVenc));
    }

    /**
     * Overwrites the title's due date, discount limit, embedded interest, fine, bank fee, discount
     * and rebate with the slip's new values. Its value becomes the slip total, so the total counts
     * from then on as the title amount. Ledger entries are created only after these fields are
     * set.
     */
    private void embutirValoresTitulo(BoletoTitulo boleto, Empresa empresa) throws ExceptionService, Exception {
        Titulo t = boleto.getTitulo();
        t.setDataVencimento(boleto.getDataVencimento());
        t.setDataLimiteDesconto(boleto.getDataLimiteDesconto());
        t.setValorDespBancPaga(boleto.getValorDespBanc());
        t.setValorDescontosEmbutido(boleto.getValorDesconto());
        t.setValorJurosEmbutido(boleto.getValorJuros());
        t.setValorMultaEmbutida(boleto.getValorMulta());
        t.setValorDespesaBancariaEmbutida(boleto.getValorDespBanc());
        t.setVrAbatimento(boleto.getValorAbatimento());
        t.setValor(boleto.getValorTotal()); // Valor total do boleto
        criarLancamentosGerenciaisJurosMultaEDespBancaria(boleto, empresa);
    }

    /**
     * Returns the fixed bank fee from the financial options, whatever the number of days.
     */
    private Double calcularValorDespBanc(BoletoTitulo boleto, OpcoesFinanceiras opcoesFinanceiras) {
        return opcoesFinanceiras.getValorDespesaBancaria();
    }

    /**
     * Appends one management ledger entry to the title for each positive embedded component:
     * credits for interest, fine and bank fee, and a debit for the discount. Each entry is dated
     * now and uses the component amount.
     */
    private void criarLancamentosGerenciaisJurosMultaEDespBancaria(BoletoTitulo b, Empresa empresa) throws ExceptionService, Exception {
        Titulo titulo = b.getTitulo();
        // Options are found by the title's payable/receivable flag, document type, person
        // classification and company.
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(titulo.getPagRec(), titulo.getTipoDoc(), titulo.getClassificacaoPessoa(), (short) 1, empresa);
        // The title's first existing ledger entry supplies the entry type copied into every new
        // entry, so the title needs at least one entry.
        LancamentoCtbGerencial ll = titulo.getLancCtbGerencial().get(0);
        // The interest account is required even when interest is zero, while the fine, fee and
        // discount accounts are checked only when their amount is positive.
        if (ToolMethods.isEquals(opcoesContabeisBaixaTitulos.getPlanoGerencialJurosEmbutidosRec(), null)) {
            throw new ExceptionService("Primeiro, informe o Plano de Contas Gerencial para Juros Embutidos Recebidos em Empresa Financeiro!");
        }
        if (b.getValorJuros() > 0) {
            LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.CREDITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), "Lancamento referente a juros embutidos do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoGerencialJurosEmbutidosRec(), titulo.getProvisao(), ll.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), b.getValorJuros(), null);
            titulo.getLancCtbGerencial().add(l);
        }
        if (b.getValorMulta() > 0) {
            if (ToolMethods.isEquals(opcoesContabeisBaixaTitulos.getPlanoGerencialMultaEmbutidaRec(), null)) {
                throw new ExceptionService("Primeiro, informe o Plano de Contas Gerencial para Multa Embutida Recebidos em Empresa Financeiro!");
            }
            LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.CREDITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), "Lancamento referente a multa embutida do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoGerencialMultaEmbutidaRec(), titulo.getProvisao(), ll.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), b.getValorMulta(), null);
            titulo.getLancCtbGerencial().add(l);
        }
        if (b.getValorDespBanc() > 0) {
            if (ToolMethods.isEquals(opcoesContabeisBaixaTitulos.getPlanoGerencialDespBanEmbutidosRec(), null)) {
                throw new ExceptionService("Primeiro, informe o Plano de Contas Gerencial para Despesa Bancaria Embutida Recebidos em Empresa Financeiro!");
            }
            LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.CREDITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), "Lancamento referente a despesa bancaria embutida do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoGerencialDespBanEmbutidosRec(), titulo.getProvisao(), ll.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), b.getValorDespBanc(), null);
            titulo.getLancCtbGerencial().add(l);
        }
        // The discount reduces the amount received, so it is posted as a debit to the discount
        // account rather than as a credit.
        if (b.getValorDesconto() > 0) {
            if (ToolMethods.isEquals(opcoesContabeisBaixaTitulos.getPlanoContaDesc2Gerencial(), null)) {
                throw new ExceptionService("Primeiro, informe o Plano de Contas Gerencial para Descontos Concebidos em Empresa Financeiro!");
            }
            LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), new Date(), EnumLancamentoCTBGerencial.DEBITO.getValue(), titulo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), "Lancamento referente a desconto embutido do titulo nr: " + titulo.getIdentificador(), opcoesContabeisBaixaTitulos.getPlanoContaDesc2Gerencial(), titulo.getProvisao(), ll.getTipoLancamento(), opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao(), b.getValorDesconto(), null);
            titulo.getLancCtbGerencial().add(l);
        }
    }

    /**
     * Builds a due-date change log and attaches it to the slip; nothing is saved here. It does
     * nothing unless the options' log flag is set to something other than NAO.
     */
    private void gerarLogTituloDataVencimento(Usuario usuario, BoletoTitulo boleto, Date dataAnterior, Date dataAtual, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        if ((opcoesFinanceiras.getGerarLogCnabAtBoleto() != null) && (opcoesFinanceiras.getGerarLogCnabAtBoleto() != EnumConstantsMentorSimNao.NAO.getValue())) {
            // A log must belong to a stored user, so a missing or non-positive identifier fails
            // the whole update.
            if ((usuario.getIdentificador() == null) || (usuario.getIdentificador() <= 0)) {
                throw new ExceptionService("Usuario nao pode registrar log de titulos.");
            }

            Titulo titulo = boleto.getTitulo();
            LogTitulos vo = new LogTitulos();
            vo.setDataCadastro(new Date());
            vo.setEmpresa(titulo.getEmpresa());
            vo.setUsuario(usuario);
            vo.setTitulo(titulo);
            vo.setBoletoTitulo(boleto);
            // The change type is found by its code field, and this log uses code "00".
            vo.setTipoAlteracaoTitulo(findTipoAlteracaoTitulo("00"));
            vo.setMotivo("Alteracao de data de vencimento atraves do recurso de atualizacao de boleto.");
            ItemLogDadosTitulo itemLogDadosTitulo = new ItemLogDadosTitulo();
            itemLogDadosTitulo.setLogTitulos(vo);
            itemLogDadosTitulo.setNumeroTitulo(titulo.getIdentificador());
            itemLogDadosTitulo.setPessoa(titulo.getPessoa());
            itemLogDadosTitulo.setPagRec(titulo.getPagRec());
            itemLogDadosTitulo.setProvisao(titulo.getProvisao());
            itemLogDadosTitulo.setDataEmissao(titulo.getDataEmissao());
            itemLogDadosTitulo.setDataVencimento(dataAnterior);
            itemLogDadosTitulo.setDataVencimentoNovo(dataAtual);
            itemLogDadosTitulo.setCarteiraCobranca(titulo.getCarteiraCobranca());
            // The title value recorded here is the current one, because this runs before any new
            // amounts are copied onto the title.
            itemLogDadosTitulo.setValor(titulo.getValor());
            vo.setItemLogDadosTitulo(itemLogDadosTitulo);
            // Called on the title before atualizarBoleto changes its fields.
            CoreUtilityFactory.getUtilityTitulos().updateLancGerencial(vo.getTitulo());
            boleto.getLogTitulos().add(vo);

        }
    }

    /**
     * Builds a value change log with the old and new slip totals. It uses the same log flag and
     * user rule as the due-date log, and change type code "01".
     */
    private void gerarLogTituloValor(Usuario usuario, BoletoTitulo boleto, Double valorAnterior, Double valorAtual, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        if ((opcoesFinanceiras.getGerarLogCnabAtBoleto() != null) && (opcoesFinanceiras.getGerarLogCnabAtBoleto() != EnumConstantsMentorSimNao.NAO.getValue())) {
            if ((usuario.getIdentificador() == null) || (usuario.getIdentificador() <= 0)) {
                throw new ExceptionService("Usuario nao pode registrar log de titulos.");
            }

            Titulo titulo = boleto.getTitulo();
            LogTitulos vo = new LogTitulos();
            vo.setDataCadastro(new Date());
            vo.setEmpresa(titulo.getEmpresa());
            vo.setUsuario(usuario);
            vo.setTitulo(titulo);
            vo.setTipoAlteracaoTitulo(findTipoAlteracaoTitulo("01"));
            vo.setMotivo("Alteracao do valor do titulo atraves do recurso de atualizacao de boleto.");
            ItemLogDadosTitulo itemLogDadosTitulo = new ItemLogDadosTitulo();
            itemLogDadosTitulo.setLogTitulos(vo);
            itemLogDadosTitulo.setNumeroTitulo(titulo.getIdentificador());
            itemLogDadosTitulo.setPessoa(titulo.getPessoa());
            itemLogDadosTitulo.setPagRec(titulo.getPagRec());
            itemLogDadosTitulo.setProvisao(titulo.getProvisao());
            itemLogDadosTitulo.setDataEmissao(titulo.getDataEmissao());
            // The due date recorded is the title's current one, which is not yet replaced at this
            // point.
            itemLogDadosTitulo.setDataVencimento(titulo.getDataVencimento());
            itemLogDadosTitulo.setCarteiraCobranca(titulo.getCarteiraCobranca());
            itemLogDadosTitulo.setValor(valorAnterior);
            itemLogDadosTitulo.setValorNovo(valorAtual);
            vo.setItemLogDadosTitulo(itemLogDadosTitulo);
            boleto.getLogTitulos().add(vo);
        }
    }

    /**
     * Expects exactly one change type with the given code.
     */
    private TipoAlteracaoTitulo findTipoAlteracaoTitulo(String codigoTipoAlteracao) throws ExceptionService {
        return (TipoAlteracaoTitulo) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoAlteracaoTitulo(), "codigo", codigoTipoAlteracao, 0);
    }

    /**
     * Adds a history line with base, interest, fees, fine, discount and total, each formatted to 2
     * decimal places and taken from the slip after the update.
     */
    private void addLogBoleto(BoletoTitulo boleto) {
        ItemAltBoletoHist it = new ItemAltBoletoHist();
        it.setDataAlteracao(new Date());
        it.setBoletoTitulo(boleto);
        StringBuilder sb = new StringBuilder();
        sb.append("Alteracao de boleto: Valor base: " + ContatoFormatUtil.formataNumero(boleto.getValorBase(), 2));
        sb.append(" Juros: " + ContatoFormatUtil.formataNumero(boleto.getValorJuros(), 2));
        sb.append(" Despesas: " + ContatoFormatUtil.formataNumero(boleto.getValorDespBanc(), 2));
        sb.append(" Multa: " + ContatoFormatUtil.formataNumero(boleto.getValorMulta(), 2));
        sb.append(" Desc: " + ContatoFormatUtil.formataNumero(boleto.getValorDesconto(), 2));
        sb.append(" Total: " + ContatoFormatUtil.formataNumero(boleto.getValorTotal(), 2));
        it.setObservacao(sb.toString());
        boleto.getItensAltBoleto().add(it);
    }

    /**
     * Used when the charges are not embedded: only the rebate and discount reach the title, and
     * its value and due date stay unchanged.
     */
    private void embutirDesconto(BoletoTitulo boleto) {
        boleto.getTitulo().setVrAbatimento(boleto.getValorAbatimento());
        boleto.getTitulo().setValorDescontosEmbutido(boleto.getValorDesconto());
    }

}
