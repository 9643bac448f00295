/*
 * Turns parsed bank collection return records into title settlements, report lists and occurrence
 * logs. updateRetornoRecebimentoCnab runs first: it gives each record a status and its title's
 * current balance, and it can append extra records that settle a balance. getRetornoCobranca then
 * walks the records by status, builds settlements through createBaixaTitulo, puts every settlement
 * into one settlement group and returns the results in a HashMap under fixed string keys.
 * setLogsIntoTituloCobranca separately adds occurrence logs to each record's title. The records
 * and titles are shared mutable state: later steps read the status and saldoAtualTitulo that the
 * classification step writes, so it has to run before getRetornoCobranca.
 */
package selverio.service.impl.financeiro.utility;

import com.touchcomp.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemRetornoCnab;
import selverio.model.vo.LogTituloCnab;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.RetornoCnabCobrancaObservacao;
import selverio.model.vo.RetornoCnabCobrancaTitulosAntNaoGerado;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.touchcomp.basementorservice.helpers.impl.grupodebaixa.HelperGrupoDeBaixa;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import contatocore.util.ContatoDateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.titulos.UtilityTitulos;

/**
 * Holds only static methods and no fields of its own; data moves between the methods through their
 * parameters and through the record and title objects they change.
 */
public class UtilityRecebimentoCnab {

    /**
     * Builds one settlement for a title from a return record. A title with an identifier gets its
     * discount, interest and fine worked out against the amounts already embedded in the title,
     * and the result is checked against the current balance. A title with no identifier is settled
     * for its full value with every extra set to zero. Both paths end by letting
     * HelperBaixaTitulos create and attach the settlement's accounts with the CNAB origin type.
     */
    public static BaixaTitulo createBaixaTitulo(RetornoRecebimentoCnab retornoRecebimentoCnab240, Titulo titulo, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {

        // Comes from the Spring context and is used once at the end of each branch.
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        Double valorTarifaCobranca = retornoRecebimentoCnab240.getValorTarifaCobranca();
        Double valorMulta = retornoRecebimentoCnab240.getValorMulta();
        Double valorAbatimento = retornoRecebimentoCnab240.getValorAbatimento();
        Double valorIof = retornoRecebimentoCnab240.getValorIof();
        Double valorDesconto = retornoRecebimentoCnab240.getValorDesconto();
        Double valorDespesasBancarias = retornoRecebimentoCnab240.getValorDespesasBancarias();
        Double valorJuros = retornoRecebimentoCnab240.getValorJuros();
        Double valorOutrosCreditos = retornoRecebimentoCnab240.getValorOutrosCreditos();
        // Stays 0.0 in the branch for titles with no identifier; only the identified branch
        // computes it.
        Double diferencaJurosMulta = 0.0;

        BaixaTitulo baixa = new BaixaTitulo();
        if (titulo.getIdentificador() != null) {

            // A positive discount on the return wins. The title's own financial discount is used
            // only when the return's discount is not positive. Example: return discount 0, title
            // discount 5 → 5.
            if (retornoRecebimentoCnab240.getValorDesconto() > 0.0) {
                valorDesconto = retornoRecebimentoCnab240.getValorDesconto();
            } else if (titulo.getDescontoFinanceiro() > 0.0) {
                valorDesconto = titulo.getDescontoFinanceiro();
            }

            baixa.setTitulo(titulo);
            baixa.setValor(getValorBaixa(retornoRecebimentoCnab240, titulo));
            // The settlement balance is the title's full value, not its current open balance.
            baixa.setSaldoBaixa(titulo.getValor());
            baixa.setVrAbatimento(valorAbatimento);
            baixa.setVrDesconto(0.0);
            // The expenses paid add the collection fee and the bank expenses. Example: 2.50 + 1.00
            // = 3.50.
            baixa.setVrDespBancariaPaga(valorTarifaCobranca + valorDespesasBancarias);
            baixa.setVrIofPago(valorIof);
            // Other credits on the return are stored as bank expenses received.
            baixa.setVrDespBancariaRecebida(valorOutrosCreditos);
            // Interest plus fine beyond what the title already embeds, rounded to 2 places.
            // Example: fine 2.00, interest 1.50, embedded fine 2.00 and embedded interest 0 →
            // 1.50.
            diferencaJurosMulta = ContatoFormatUtil.arrredondarNumero(valorMulta + valorJuros - (titulo.getValorMultaEmbutida() + titulo.getValorJurosEmbutido()), 2);

            // These three look-ups add up the returns, unpaid amounts and advance settlements
            // already recorded for this title.
            Double valorBaixaDevolucao = UtilityArquivoCnab.findValorBaixaDevolucao(titulo);
            Double valorBaixaFaltaPagamento = UtilityArquivoCnab.findValorBaixaFaltaPagamento(titulo);
            Double valorBaixaAntecipada = UtilityArquivoCnab.findValorBaixaTituloAntecipado(titulo);
            Double vrTotalDiferenca = valorBaixaDevolucao + valorBaixaFaltaPagamento + valorBaixaAntecipada;

            // When the return's discount matches that sum exactly, the discount is taken as
            // already covered by those settlements and stays zero.
            if (vrTotalDiferenca.equals(ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab240.getValorDesconto(), 2))) {
                baixa.setVrDesconto(0.0);
            } else {
                // Only the discount above the embedded discounts is recorded. Example: discount
                // 10, embedded 4 → 6.00. If the discount is not greater, it stays zero.
                if (valorDesconto > titulo.getValorDescontosEmbutido()) {
                    baixa.setVrDesconto(ContatoFormatUtil.arrredondarNumero(valorDesconto - titulo.getValorDescontosEmbutido(), 2));
                }
            }

            // When the title already embeds interest or a fine, the whole positive difference is
            // booked as interest. When it embeds neither, the return's fine and interest are
            // booked separately. When the difference is not positive, neither field is set here.
            if (diferencaJurosMulta > 0.0 && (titulo.getValorMultaEmbutida() > 0.0 || titulo.getValorJurosEmbutido() > 0.0)) {
                baixa.setVrJuros(diferencaJurosMulta);
            } else if (diferencaJurosMulta > 0.0 && titulo.getValorMultaEmbutida() <= 0.0 && titulo.getValorJurosEmbutido() <= 0.0) {
                baixa.setVrMulta(valorMulta);
                baixa.setVrJuros(valorJuros);
            }

            baixa.setVrMultaEmbutido(titulo.getValorMultaEmbutida());
            baixa.setVrJurosEmbutido(titulo.getValorJurosEmbutido());

            // Works back to the part of the title this payment covers: paid + discount + abatement
            // + other credits + collection fee − bank expenses. Example: 100 + 0 + 0 + 0 + 2.50 −
            // 1.00 = 101.50.
            Double valorOperacao = retornoRecebimentoCnab240.getValorBaixa() + baixa.getVrDesconto() + retornoRecebimentoCnab240.getValorAbatimento()
                    + retornoRecebimentoCnab240.getValorOutrosCreditos() + retornoRecebimentoCnab240.getValorTarifaCobranca() - retornoRecebimentoCnab240.getValorDespesasBancarias();

            if (diferencaJurosMulta > 0.0 && titulo.getValorMultaEmbutida() <= 0.0 && titulo.getValorJurosEmbutido() <= 0.0) {
                valorOperacao = valorOperacao - valorJuros - valorMulta;
            }
            // Rounding to 2 places comes before the exact Double.equals check on the next line.
            valorOperacao = ContatoFormatUtil.arrredondarNumero(valorOperacao, 2);

            // Compares with saldoAtualTitulo, which updateRetornoRecebimentoCnab writes or
            // createLiquidacaoTituloAtual copies. If they match, the rebuilt value becomes the
            // settlement value. If not, ajustaBaixaConformeRetorno splits the gap into interest
            // and fine.
            if (!valorOperacao.equals(retornoRecebimentoCnab240.getSaldoAtualTitulo())) {
                ajustaBaixaConformeRetorno(baixa, retornoRecebimentoCnab240);
            } else {
                baixa.setValor(valorOperacao);
            }

            helper
                    .build(baixa)
                    .createAndSetContasBaixa(titulo, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB, empresa, opGer);
        } else {

            // The path for a title with no identifier settles the full title value and sets every
            // adjustment to zero.
            baixa.setTitulo(titulo);
            baixa.setValor(titulo.getValor());
            baixa.setSaldoBaixa(titulo.getValor());
            baixa.setVrAbatimento(0.0);
            baixa.setVrDesconto(0.0);
            baixa.setVrDespBancariaPaga(0.0);
            baixa.setVrIofPago(0.0);
            baixa.setVrDespBancariaRecebida(0.0);
            baixa.setVrDesconto(0.0);
            baixa.setVrJuros(0.0);
            baixa.setVrMulta(0.0);
            baixa.setVrMultaEmbutido(0.0);
            baixa.setVrJurosEmbutido(0.0);

            helper
                    .build(baixa)
                    .createAndSetContasBaixa(titulo, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB, empresa, opGer);

        }
        return baixa;
    }

    // Status: 0 nao baixar, 1 baixar, 2 titulo nao encontrado, 3 gerar titulo antecipado, 5 antecipado nao gerado
    public static void updateRetornoRecebimentoCnab(List<RetornoRecebimentoCnab> listRetorno, InstituicaoValores instValor, Short gerarTituloAntecipado) throws ExceptionService {
        // Liquidation copies are gathered here and added to listRetorno only after the loop,
        // because adding to a list while a for-each loop runs over it throws
        // ConcurrentModificationException. The copies already carry status 1 and are not
        // classified again.
        List<RetornoRecebimentoCnab> listTitulos = new ArrayList<RetornoRecebimentoCnab>();
        for (RetornoRecebimentoCnab retornoRecebimentoCnab : listRetorno) {

            boolean existeBoletosDuplicados = false;
            Titulo titulo = retornoRecebimentoCnab.getTitulo();

            // The duplicate check runs only when the record has a nosso número. A record without
            // one is never treated as a duplicate.
            if (retornoRecebimentoCnab.getNrNossoNumero() != null) {
                existeBoletosDuplicados = UtilityArquivoCnab.existeBoletoDuplicado(retornoRecebimentoCnab.getNrNossoNumero(), instValor, titulo);
            }

            // A record with no title, or whose boleto is duplicated, gets status 2 and its balance
            // is never looked up.
            if ((titulo != null) && (!existeBoletosDuplicados)) {

                Double saldoTitulo = UtilityArquivoCnab.findSaldoTitulo(titulo);
                retornoRecebimentoCnab.setSaldoAtualTitulo(saldoTitulo);

                // Paid up to the balance, with the movement marked for settlement, gives status 1.
                // Example: balance 100, paid 100 → 1.
                if ((retornoRecebimentoCnab.getValorBaixa() <= saldoTitulo) && (retornoRecebimentoCnab.getBaixarPeloMovRetorno())) {
                    retornoRecebimentoCnab.setStatus(1);
                } else {
                    // Overpaid, but the extra amount is explained by interest and fine less the
                    // fee, so the record is still settled as status 1. The extra amount is split
                    // later by createBaixaTitulo and ajustaBaixaConformeRetorno.
                    if ((retornoRecebimentoCnab.getValorBaixa() > saldoTitulo) && (retornoRecebimentoCnab.getBaixarPeloMovRetorno()) && !isValidValorPagoSemJurosMulta(retornoRecebimentoCnab)) {
                        retornoRecebimentoCnab.setStatus(1);
                    } else if ((retornoRecebimentoCnab.getValorBaixa() > saldoTitulo) && (retornoRecebimentoCnab.getBaixarPeloMovRetorno()) && isValidValorPagoSemJurosMulta(retornoRecebimentoCnab)) {
                        if (saldoTitulo > 0.0) {
                            listTitulos.add(createLiquidacaoTituloAtual(retornoRecebimentoCnab, titulo));
                        }
                        if (gerarTituloAntecipado.equals((short) 1)) {
                            retornoRecebimentoCnab.setStatus(3);
                        } else {
                            retornoRecebimentoCnab.setStatus(5);
                        }
                    } else {
                        // Reached only when getBaixarPeloMovRetorno is false, because both
                        // overpaid branches and the status-1 branch above need it to be true.
                        retornoRecebimentoCnab.setStatus(0);
                    }
                }
            } else {
                retornoRecebimentoCnab.setStatus(2);
            }
        }
        if (!listTitulos.isEmpty()) {
            listRetorno.addAll(listTitulos);
        }
    }

    /**
     * Walks the classified records, so updateRetornoRecebimentoCnab must already have run. It
     * fills one list per outcome, then builds a single settlement group from every settlement.
     * Results come back in a raw HashMap under the string keys set at the end.
     */
    public static HashMap getRetornoCobranca(List<RetornoRecebimentoCnab> listRetorno, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, Short agruparBaixas, Date dataBaixa, InstituicaoValores instValor, EmpresaContabilidade empresaContabilidade, OpcoesGerenciais opGer, OpcoesContabeis opCont) throws ExceptionService, Exception {
        HashMap retornoCobranca = new HashMap();
        List<Titulo> naoBaixar = new ArrayList();
        List<String> naoMentor = new ArrayList();
        List<BaixaTitulo> baixas = new ArrayList();
        List<RetornoCnabCobrancaObservacao> observacoes = new ArrayList();
        List<RetornoCnabCobrancaTitulosAntNaoGerado> tituloAntecipadosNaoGerados = new ArrayList();
        GrupoDeBaixa grupoBaixa = null;
        List<ItemRetornoCnab> itensRetorno = new ArrayList();
        List<ContaValores> contas = new ArrayList();
        Date dataReferenciaRetorno = null;

        for (RetornoRecebimentoCnab retornoRecebimentoCnab : listRetorno) {
            Titulo titulo = retornoRecebimentoCnab.getTitulo();
            // Takes the reference date from the first record that has one that is not null; later
            // records do not change it.
            if (ToolMethods.isNull(dataReferenciaRetorno)) {
                dataReferenciaRetorno = retornoRecebimentoCnab.getDataReferenciaRetorno();
            }

            // Any status other than 0, 1, 2, 3 or 5, including 4, throws an exception and stops
            // the whole return before any group is built.
            switch (retornoRecebimentoCnab.getStatus()) {
                case 0:
                    naoBaixar.add(titulo);
                    itensRetorno.add(createInfComplementaresItensRetorno(retornoRecebimentoCnab));
                    break;
                // Each settled record adds its title's collection account once; duplicates are
                // filtered with List.contains, which relies on ContaValores equality.
                case 1:
                    baixas.add(createBaixaTitulo(retornoRecebimentoCnab, titulo, empresaFinanceiro, empresa, opGer));
                    itensRetorno.add(createInfComplementaresItensRetorno(retornoRecebimentoCnab));
                    if (!contas.contains(titulo.getCarteiraCobranca().getContaValor())) {
                        contas.add(titulo.getCarteiraCobranca().getContaValor());
                    }
                    break;
                // Builds a text line for a record whose title was not found. The due date is added
                // only when the string is exactly six characters after trimming, printed as three
                // two-character groups joined by hyphens, e.g. "abcdef" → "ab-cd-ef".
                case 2:
                    StringBuilder sb = new StringBuilder();
                    sb.append("O titulo nr: ");
                    sb.append(retornoRecebimentoCnab.getNrTitulo());
                    sb.append("  nosso nr (boleto): ");
                    sb.append(retornoRecebimentoCnab.getNrNossoNumero());
                    sb.append("  Vr Titulo: ");
                    sb.append(ContatoFormatUtil.formataNumero(retornoRecebimentoCnab.getValorTitulo(), 2));
                    sb.append("  Vr Baixa: ");
                    sb.append(ContatoFormatUtil.formataNumero(retornoRecebimentoCnab.getValorBaixa(), 2));
                    if ((retornoRecebimentoCnab.getDataVencimentoString() != null) && (retornoRecebimentoCnab.getDataVencimentoString().trim().length() == 6)) {
                        sb.append("  Data Venc: ");
                        sb.append(retornoRecebimentoCnab.getDataVencimentoString().substring(0, 2));
                        sb.append("-");
                        sb.append(retornoRecebimentoCnab.getDataVencimentoString().substring(2, 4));
                        sb.append("-");
                        sb.append(retornoRecebimentoCnab.getDataVencimentoString().substring(4, 6));
                    }
                    sb.append(" não foram encontrados no Mentor.");
                    naoMentor.add(sb.toString());
                    observacoes.add(getObservacoesRetornoCnab(retornoRecebimentoCnab));
                    break;
                // Creates a new advance title and settles it. Unlike statuses 0 and 1, this case
                // adds no item to itensRetorno.
                case 3:
                    baixas.add(createTituloAntecipado(retornoRecebimentoCnab, titulo, empresaContabilidade, empresaFinanceiro, empresa, opGer, opCont));
                    if (!contas.contains(titulo.getCarteiraCobranca().getContaValor())) {
                        contas.add(titulo.getCarteiraCobranca().getContaValor());
                    }
                    break;
                // Status 5 is only reported; nothing is settled.
                case 5:
                    tituloAntecipadosNaoGerados.add(getTitulosAntecipadosNaoGerados(retornoRecebimentoCnab, titulo));
                    break;
                default:
                    throw new ExceptionService("Titulo sem status. Favor entrar em contato com o suporte técnico.");
            }
        }

        // A group is built only when there is at least one settlement. PIS/COFINS entries are then
        // set on the group, and managerial accounting entries are created for each payment form;
        // createGrupoDeBaixa creates exactly one form.
        if ((baixas != null) && (!baixas.isEmpty())) {
            grupoBaixa = createGrupoDeBaixa(baixas, empresa, agruparBaixas, dataBaixa);
            if (grupoBaixa != null) {
                new HelperGrupoDeBaixa(grupoBaixa).setLancamentoPisCofins();
                for (GrupoDeBaixaFormas gbf : grupoBaixa.getGrupoDeBaixaFormas()) {
                    CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialLiquidacao(gbf);
                }
            }
        }

        // GRUPO_BAIXA holds null when nothing was settled. LIST_RETORNOS also contains the
        // liquidation copies added during classification.
        retornoCobranca.put("GRUPO_BAIXA", grupoBaixa);
        retornoCobranca.put("INF_COMPLEMENTARES", itensRetorno);
        retornoCobranca.put("NAO_MENTOR", naoMentor);
        retornoCobranca.put("NAO_BAIXAR", naoBaixar);
        retornoCobranca.put("OBSERVACOES", observacoes);
        retornoCobranca.put("ANTECIPADO_NAO_BAIXADO", tituloAntecipadosNaoGerados);
        retornoCobranca.put("LIST_RETORNOS", listRetorno);
        retornoCobranca.put("CONTAS_VALORES", contas);
        retornoCobranca.put("DATA_REFERENCIA_RETORNO", dataReferenciaRetorno);

        return retornoCobranca;
    }

    /**
     * Turns each record that has a title into log entries. Occurrence 1 is logged only when a
     * movement code is present; occurrences 2 to 5 are logged when the code is not null, not empty
     * and not "00". Every log from one record shares the same rejection flag, movement code, date
     * and fee (collection fee plus bank expenses, rounded to 2 places).
     */
    public static void setLogsIntoTituloCobranca(List<RetornoRecebimentoCnab> listRetorno) {
        for (RetornoRecebimentoCnab retornoRecebimentoCnab : listRetorno) {
            List<LogTituloCnab> logs = new ArrayList();
            Titulo titulo = retornoRecebimentoCnab.getTitulo();

            // A record with no occurrence date uses the current time.
            Date dataOcorrencia = retornoRecebimentoCnab.getDataOcorrencia() != null ? retornoRecebimentoCnab.getDataOcorrencia() : new Date();

            if (titulo != null) {
                LogTituloCnab logTitulo;
                // This first entry is keyed on the movement code alone, so occurrence code 1 is
                // not checked for "00".
                if ((retornoRecebimentoCnab.getCodMovRetorno() != null) && (!retornoRecebimentoCnab.getCodMovRetorno().isEmpty())) {
                    logTitulo = new LogTituloCnab();
                    logTitulo.setRejeitado(retornoRecebimentoCnab.getRejeitado());
                    logTitulo.setCodMovimentoRetorno(retornoRecebimentoCnab.getCodMovRetorno());
                    logTitulo.setDescMovimentoRetorno(retornoRecebimentoCnab.getDescMovRet());
                    logTitulo.setCodOcorrencia(retornoRecebimentoCnab.getCodOcorrencia1());
                    logTitulo.setMotivoOcorrencia(retornoRecebimentoCnab.getMsgOcorrencia1());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logTitulo.setValorTarifa(ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab.getValorTarifaCobranca() + retornoRecebimentoCnab.getValorDespesasBancarias(), 2));
                    logs.add(logTitulo);
                }

                if ((retornoRecebimentoCnab.getCodOcorrencia2() != null) && (!retornoRecebimentoCnab.getCodOcorrencia2().isEmpty()) && (!retornoRecebimentoCnab.getCodOcorrencia2().equalsIgnoreCase("00"))) {
                    logTitulo = new LogTituloCnab();
                    logTitulo.setRejeitado(retornoRecebimentoCnab.getRejeitado());
                    logTitulo.setCodMovimentoRetorno(retornoRecebimentoCnab.getCodMovRetorno());
                    logTitulo.setDescMovimentoRetorno(retornoRecebimentoCnab.getDescMovRet());
                    logTitulo.setCodOcorrencia(retornoRecebimentoCnab.getCodOcorrencia2());
                    logTitulo.setMotivoOcorrencia(retornoRecebimentoCnab.getMsgOcorrencia2());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logTitulo.setValorTarifa(ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab.getValorTarifaCobranca() + retornoRecebimentoCnab.getValorDespesasBancarias(), 2));
                    logs.add(logTitulo);
                }

                if ((retornoRecebimentoCnab.getCodOcorrencia3() != null) && (!retornoRecebimentoCnab.getCodOcorrencia3().isEmpty()) && (!retornoRecebimentoCnab.getCodOcorrencia3().equalsIgnoreCase("00"))) {
                    logTitulo = new LogTituloCnab();
                    logTitulo.setRejeitado(retornoRecebimentoCnab.getRejeitado());
                    logTitulo.setCodMovimentoRetorno(retornoRecebimentoCnab.getCodMovRetorno());
                    logTitulo.setDescMovimentoRetorno(retornoRecebimentoCnab.getDescMovRet());
                    logTitulo.setCodOcorrencia(retornoRecebimentoCnab.getCodOcorrencia3());
                    logTitulo.setMotivoOcorrencia(retornoRecebimentoCnab.getMsgOcorrencia3());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logTitulo.setValorTarifa(ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab.getValorTarifaCobranca() + retornoRecebimentoCnab.getValorDespesasBancarias(), 2));
                    logs.add(logTitulo);
                }

                if ((retornoRecebimentoCnab.getCodOcorrencia4() != null) && (!retornoRecebimentoCnab.getCodOcorrencia4().isEmpty()) && (!retornoRecebimentoCnab.getCodOcorrencia4().equalsIgnoreCase("00"))) {
                    logTitulo = new LogTituloCnab();
                    logTitulo.setRejeitado(retornoRecebimentoCnab.getRejeitado());
                    logTitulo.setCodMovimentoRetorno(retornoRecebimentoCnab.getCodMovRetorno());
                    logTitulo.setDescMovimentoRetorno(retornoRecebimentoCnab.getDescMovRet());
                    logTitulo.setCodOcorrencia(retornoRecebimentoCnab.getCodOcorrencia4());
                    logTitulo.setMotivoOcorrencia(retornoRecebimentoCnab.getMsgOcorrencia4());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logTitulo.setValorTarifa(ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab.getValorTarifaCobranca() + retornoRecebimentoCnab.getValorDespesasBancarias(), 2));
                    logs.add(logTitulo);
                }

                if ((retornoRecebimentoCnab.getCodOcorrencia5() != null) && (!retornoRecebimentoCnab.getCodOcorrencia5().isEmpty()) && (!retornoRecebimentoCnab.getCodOcorrencia5().equalsIgnoreCase("00"))) {
                    logTitulo = new LogTituloCnab();
                    logTitulo.setRejeitado(retornoRecebimentoCnab.getRejeitado());
                    logTitulo.setCodMovimentoRetorno(retornoRecebimentoCnab.getCodMovRetorno());
                    logTitulo.setDescMovimentoRetorno(retornoRecebimentoCnab.getDescMovRet());
                    logTitulo.setCodOcorrencia(retornoRecebimentoCnab.getCodOcorrencia5());
                    logTitulo.setMotivoOcorrencia(retornoRecebimentoCnab.getMsgOcorrencia5());
                    logTitulo.setDataCadastro(dataOcorrencia);
                    logTitulo.setTitulo(titulo);
                    logTitulo.setValorTarifa(ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab.getValorTarifaCobranca() + retornoRecebimentoCnab.getValorDespesasBancarias(), 2));
                    logs.add(logTitulo);
                }

                // A title with no logs, or an empty list, gets the new list as it is. Otherwise a
                // new log is dropped if any existing log has the same movement code (ignoring
                // case) or the same registration date. All logs from one record share both values,
                // so they are added all together or not at all. Example: an existing log with code
                // "06" blocks every new log from a record with code "06".
                if (titulo != null) {
                    if ((titulo.getLogTituloCnab() == null) || (titulo.getLogTituloCnab().isEmpty())) {
                        titulo.setLogTituloCnab(logs);
                    } else {
                        List<LogTituloCnab> novosLogs = new ArrayList();
                        for (LogTituloCnab l2 : logs) {
                            boolean existe = false;
                            for (LogTituloCnab l1 : titulo.getLogTituloCnab()) {
                                if ((l1.getCodMovimentoRetorno() != null && l1.getCodMovimentoRetorno().equalsIgnoreCase(l2.getCodMovimentoRetorno())) || (l1.getDataCadastro().equals(l2.getDataCadastro()))) {
                                    existe = true;
                                }
                            }
                            if (!existe) {
                                novosLogs.add(l2);
                            }
                        }
                        titulo.getLogTituloCnab().addAll(novosLogs);
                    }
                }
            }
        }
    }

    /**
     * Builds one receivable group (pagRec 1) with a single payment form: form 1, no account value,
     * and the given grouping flag. That form holds every settlement. setGrupoIntoBaixas sets the
     * back reference on each settlement so both sides point to each other.
     */
    private static GrupoDeBaixa createGrupoDeBaixa(List<BaixaTitulo> baixas, Empresa empresa, Short agruparBaixas, Date dataBaixa) {
        GrupoDeBaixa grupo = new GrupoDeBaixa();
        grupo.setPagRec((short) 1);
        grupo.setDataCadastro(new Date());
        grupo.setEmpresa(empresa);
        grupo.setDataLiquidacao(dataBaixa);
        grupo.setDataAtualizacao(DateUtil.toTimestamp(new Date()));

        GrupoDeBaixaFormas grupoFormas = new GrupoDeBaixaFormas();
        grupoFormas.setBaixaTitulo(baixas);
        grupoFormas.setFormaPagamento((short) 1);
        grupoFormas.setContaValor(null);
        grupoFormas.setAgrupamento(agruparBaixas);
        grupoFormas.setGrupoDeBaixa(grupo);

        setGrupoIntoBaixas(baixas, grupoFormas);

        // Arrays.asList gives a fixed-size list, so adding another form to it later would throw
        // UnsupportedOperationException.
        grupo.setGrupoDeBaixaFormas(Arrays.asList(grupoFormas));
        return grupo;
    }

    private static void setGrupoIntoBaixas(List<BaixaTitulo> baixas, GrupoDeBaixaFormas grupo) {
        for (BaixaTitulo baixaTitulo : baixas) {
            baixaTitulo.setGrupoDeBaixaFormas(grupo);
        }
    }

    /**
     * Creates a new title from the record and the original title through UtilityTitulos, then
     * settles that new title with the same record. Any balance left on the original title is
     * settled by the separate liquidation copy.
     */
    private static BaixaTitulo createTituloAntecipado(RetornoRecebimentoCnab retornoRecebimentoCnab, Titulo titulo, EmpresaContabilidade empresaContabilidade, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer, OpcoesContabeis opCont) throws ExceptionService, Exception {
        Titulo t = (new UtilityTitulos()).criarTitulos(retornoRecebimentoCnab, empresaFinanceiro, titulo, empresaContabilidade, opCont);
        return createBaixaTitulo(retornoRecebimentoCnab, t, empresaFinanceiro, empresa, opGer);
    }

    /**
     * Used only when the rebuilt value differs from the balance. When the payment exceeds the
     * balance, the difference goes to interest and fine, then those are removed from the value and
     * the expenses paid are added back. When it falls short, IOF and fees are added back only if
     * that brings the value exactly to the balance.
     */
    private static void ajustaBaixaConformeRetorno(BaixaTitulo baixa, RetornoRecebimentoCnab retornoRecebimentoCnab240) {
        Double diferenca = ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab240.getValorBaixa() - retornoRecebimentoCnab240.getSaldoAtualTitulo(), 2);
        // Example with boleto interest 1 and fine 2 and balance 100: a difference of 3 matches, so
        // interest 1 and fine 2. A difference of 2 is less than 3, so interest 2. A difference of
        // 5 gives fine 2 and interest 3.
        if (retornoRecebimentoCnab240.getValorBaixa() > retornoRecebimentoCnab240.getSaldoAtualTitulo()) {
            if (retornoRecebimentoCnab240.getBoletoTitulo() != null) {
                Double valorJuros = ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab240.getBoletoTitulo().getValorJuros(), 2);
                Double valorMulta = ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab240.getBoletoTitulo().getValorMulta(), 2);
                if (diferenca.equals(ContatoFormatUtil.arrredondarNumero(valorJuros + valorMulta, 2))) {
                    baixa.setVrJuros(valorJuros);
                    baixa.setVrMulta(valorMulta);
                } else if (diferenca < valorJuros + valorMulta) {
                    baixa.setVrJuros(diferenca);
                } else {
                    baixa.setVrMulta(valorMulta);
                    baixa.setVrJuros(diferenca - baixa.getVrMulta());
                }
            } else {
                // With no boleto, interest absorbs the whole difference plus the collection fee
                // and bank expenses. Example: 103 − 100 + 2.50 + 1.00 = 6.50.
                Double valorJuros = ContatoFormatUtil.arrredondarNumero(retornoRecebimentoCnab240.getValorBaixa() - retornoRecebimentoCnab240.getSaldoAtualTitulo() + retornoRecebimentoCnab240.getValorTarifaCobranca() + retornoRecebimentoCnab240.getValorDespesasBancarias(), 2);
                baixa.setVrJuros(valorJuros);
            }
            // Example: value 103, expenses paid 0, interest 1, fine 2 → 100.
            baixa.setValor(baixa.getValor() + baixa.getVrDespBancariaPaga() - baixa.getVrJuros() - baixa.getVrMulta());
        } else if ((retornoRecebimentoCnab240.getValorBaixa() < retornoRecebimentoCnab240.getSaldoAtualTitulo()) && (ContatoFormatUtil.arrredondarNumero(baixa.getValor() + baixa.getVrIofPago() + baixa.getVrDespBancariaPaga(), 2).equals(ContatoFormatUtil
                .arrredondarNumero(retornoRecebimentoCnab240.getSaldoAtualTitulo(), 2)))) {
            baixa.setValor(baixa.getValor() + baixa.getVrIofPago() + baixa.getVrDespBancariaPaga());
        }
    }

    /**
     * Copies the identifying amounts into a report entry. A due date is parsed only when the
     * string is six characters after trimming and not "000000", rebuilt as first two + "/" + next
     * two + "/20" + last two before ContatoDateUtil.strToDate.
     */
    private static RetornoCnabCobrancaObservacao getObservacoesRetornoCnab(RetornoRecebimentoCnab retornoRecebimentoCnab) {
        RetornoCnabCobrancaObservacao r = new RetornoCnabCobrancaObservacao();
        r.setNrTitulo(retornoRecebimentoCnab.getNrTitulo());
        r.setNossoNumero(retornoRecebimentoCnab.getNrNossoNumero());
        r.setValorTitulo(retornoRecebimentoCnab.getValorTitulo());
        r.setValorBaixa(retornoRecebimentoCnab.getValorBaixa());
        if ((retornoRecebimentoCnab.getDataVencimentoString() != null) && (retornoRecebimentoCnab.getDataVencimentoString().trim().length() == 6) && (!retornoRecebimentoCnab.getDataVencimentoString().equals("000000"))) {
            StringBuilder sb = new StringBuilder();
            sb.append(retornoRecebimentoCnab.getDataVencimentoString().substring(0, 2));
            sb.append("/");
            sb.append(retornoRecebimentoCnab.getDataVencimentoString().substring(2, 4));
            sb.append("/");
            sb.append("20");
            sb.append(retornoRecebimentoCnab.getDataVencimentoString().substring(4, 6));
            Date dataVencimento = ContatoDateUtil.strToDate(sb.toString());
            r.setDataVencimento(dataVencimento);
        }
        return r;
    }

    /**
     * Copies a record so that it settles exactly the remaining balance: valorBaixa is set to the
     * old record's saldoAtualTitulo and the status is 1. The interest, fine and fee fields are
     * copied unchanged. rejeitado, dvNossoNumero, dataReferenciaRetorno and baixarPeloMovRetorno
     * are not set on the copy.
     */
    private static RetornoRecebimentoCnab createLiquidacaoTituloAtual(RetornoRecebimentoCnab oldRetorno, Titulo titulo) {
        RetornoRecebimentoCnab newRetorno = new RetornoRecebimentoCnab();
        newRetorno.setBoletoTitulo(oldRetorno.getBoletoTitulo());
        newRetorno.setCodMovRetorno(oldRetorno.getCodMovRetorno());
        newRetorno.setCodOcorrencia1(oldRetorno.getCodOcorrencia1());
        newRetorno.setCodOcorrencia2(oldRetorno.getCodOcorrencia2());
        newRetorno.setCodOcorrencia3(oldRetorno.getCodOcorrencia3());
        newRetorno.setCodOcorrencia4(oldRetorno.getCodOcorrencia4());
        newRetorno.setCodOcorrencia5(oldRetorno.getCodOcorrencia5());
        newRetorno.setDataVencimentoString(oldRetorno.getDataVencimentoString());
        newRetorno.setDescMovRet(oldRetorno.getDescMovRet());
        newRetorno.setMsgOcorrencia1(oldRetorno.getMsgOcorrencia1());
        newRetorno.setMsgOcorrencia2(oldRetorno.getMsgOcorrencia2());
        newRetorno.setMsgOcorrencia3(oldRetorno.getMsgOcorrencia3());
        newRetorno.setMsgOcorrencia4(oldRetorno.getMsgOcorrencia4());
        newRetorno.setMsgOcorrencia5(oldRetorno.getMsgOcorrencia5());
        newRetorno.setNrNossoNumero(oldRetorno.getNrNossoNumero());
        newRetorno.setNrTitulo(oldRetorno.getNrTitulo());
        newRetorno.setSaldoAtualTitulo(oldRetorno.getSaldoAtualTitulo());
        newRetorno.setStatus(1);
        newRetorno.setValorAbatimento(oldRetorno.getValorAbatimento());
        newRetorno.setValorBaixa(oldRetorno.getSaldoAtualTitulo());
        newRetorno.setValorDesconto(oldRetorno.getValorDesconto());
        newRetorno.setValorDespesasBancarias(oldRetorno.getValorDespesasBancarias());
        newRetorno.setValorIof(oldRetorno.getValorIof());
        newRetorno.setValorJuros(oldRetorno.getValorJuros());
        newRetorno.setValorMulta(oldRetorno.getValorMulta());
        newRetorno.setValorOutrosCreditos(oldRetorno.getValorOutrosCreditos());
        newRetorno.setValorTarifaCobranca(oldRetorno.getValorTarifaCobranca());
        newRetorno.setValorTitulo(oldRetorno.getValorTitulo());
        newRetorno.setNrSequencialRegistro(oldRetorno.getNrSequencialRegistro());
        newRetorno.setDataCredito(oldRetorno.getDataCredito());
        newRetorno.setDataDebitoTarifa(oldRetorno.getDataDebitoTarifa());
        newRetorno.setDataOcorrencia(oldRetorno.getDataOcorrencia());
        newRetorno.setNumeroCartorio(oldRetorno.getNumeroCartorio());
        newRetorno.setNumeroProtocolo(oldRetorno.getNumeroProtocolo());
        newRetorno.setTitulo(titulo);
        return newRetorno;
    }

    /**
     * Returns true only when the payment exceeds the balance and the difference matches none of
     * the candidate sums of interest + fine − collection fee. With a boleto, the boleto's interest
     * and fine are tried first, then the return's; without one, only the return's. Example: paid
     * 102.50, balance 100, interest 1, fine 2, fee 0.50 → difference 2.50 matches, so false.
     */
    private static Boolean isValidValorPagoSemJurosMulta(RetornoRecebimentoCnab retorno) {
        Double diferenca = ContatoFormatUtil.arrredondarNumero(retorno.getValorBaixa() - retorno.getSaldoAtualTitulo(), 2);
        Double valorJuros = Double.valueOf(0.0D);
        Double valorMulta = Double.valueOf(0.0D);
        Double valorTarifa = Double.valueOf(0.0D);
        if (retorno.getValorBaixa() > retorno.getSaldoAtualTitulo()) {
            if (retorno.getBoletoTitulo() != null) {
                valorJuros = ContatoFormatUtil.arrredondarNumero(retorno.getBoletoTitulo().getValorJuros(), 2);
                valorMulta = ContatoFormatUtil.arrredondarNumero(retorno.getBoletoTitulo().getValorMulta(), 2);
                valorTarifa = ContatoFormatUtil.arrredondarNumero(retorno.getValorTarifaCobranca(), 2);
                if (diferenca.equals(ContatoFormatUtil.arrredondarNumero(valorJuros + valorMulta - valorTarifa, 2))) {
                    return Boolean.valueOf(false);
                }
                valorJuros = ContatoFormatUtil.arrredondarNumero(retorno.getValorJuros(), 2);
                valorMulta = ContatoFormatUtil.arrredondarNumero(retorno.getValorMulta(), 2);
                valorTarifa = ContatoFormatUtil.arrredondarNumero(retorno.getValorTarifaCobranca(), 2);
                if (diferenca.equals(ContatoFormatUtil.arrredondarNumero(valorJuros + valorMulta - valorTarifa, 2))) {
                    return Boolean.valueOf(false);
                }
            } else {
                valorJuros = ContatoFormatUtil.arrredondarNumero(retorno.getValorJuros(), 2);
                valorMulta = ContatoFormatUtil.arrredondarNumero(retorno.getValorMulta(), 2);
                valorTarifa = ContatoFormatUtil.arrredondarNumero(retorno.getValorTarifaCobranca(), 2);
                if (diferenca.equals(ContatoFormatUtil.arrredondarNumero(valorJuros + valorMulta - valorTarifa, 2))) {
                    return Boolean.valueOf(false);
                }
            }
            return Boolean.valueOf(true);
        }
        // Not overpaid, so the answer is false.
        return Boolean.valueOf(false);
    }

    /**
     * Report entry for a status 5 record: amount paid, current balance and a fixed note.
     */
    private static RetornoCnabCobrancaTitulosAntNaoGerado getTitulosAntecipadosNaoGerados(RetornoRecebimentoCnab retornoRecebimentoCnab, Titulo titulo) {
        RetornoCnabCobrancaTitulosAntNaoGerado ret = new RetornoCnabCobrancaTitulosAntNaoGerado();
        ret.setTitulo(titulo);
        ret.setValorPago(retornoRecebimentoCnab.getValorBaixa());
        ret.setSaldoTitulo(retornoRecebimentoCnab.getSaldoAtualTitulo());
        ret.setObservacao("Título antecipado não gerado.");
        return ret;
    }

    /**
     * Copies the dates, registry numbers, abatement and IOF into a return item. The title is left
     * null when its antecipado flag is 1. The check digit is added to the end of the nosso número
     * when present, e.g. "123" + "4" → "1234".
     */
    private static ItemRetornoCnab createInfComplementaresItensRetorno(RetornoRecebimentoCnab r) {
        ItemRetornoCnab item = new ItemRetornoCnab();
        item.setDataCredito(r.getDataCredito());
        item.setDataOcorrencia(r.getDataOcorrencia());
        item.setNrSequencialRegistro(r.getNrSequencialRegistro());
        item.setNumeroCartorio(r.getNumeroCartorio());
        item.setNumeroProtocolo(r.getNumeroProtocolo());
        if ((r.getTitulo() != null) && (r.getTitulo().getAntecipado().shortValue() == 1)) {
            item.setTitulo(null);
        } else {
            item.setTitulo(r.getTitulo());
        }
        item.setValorAbatimento(r.getValorAbatimento());
        item.setValorIOF(r.getValorIof());
        String nossoNumero = r.getNrNossoNumero();
        if ((r.getDvNossoNumero() != null) && (!r.getDvNossoNumero().isEmpty())) {
            nossoNumero = nossoNumero + r.getDvNossoNumero();
        }
        item.setNossoNumero(nossoNumero);
        item.setDataDebitoTarifa(r.getDataDebitoTarifa());
        return item;
    }

    /**
     * Expects the title's log list to be non-null, since it is iterated directly. The first log
     * with movement code "47" makes the full title value the settlement value. Otherwise the
     * amount paid on the return is used.
     */
    private static Double getValorBaixa(RetornoRecebimentoCnab retornoRecebimentoCnab240, Titulo titulo) {

        final String COD_DESCONTO = "47";
        for (LogTituloCnab logTituloCnab : titulo.getLogTituloCnab()) {
            if (logTituloCnab.getCodMovimentoRetorno() != null) {
                if (logTituloCnab.getCodMovimentoRetorno().equals(COD_DESCONTO)) {
                    return titulo.getValor();
                }
            }
        }

        return retornoRecebimentoCnab240.getValorBaixa();

    }

}
