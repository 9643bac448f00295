/*
 * Turns the settlement of the titles in a GrupoDeBaixaFormas into bank movements
 * (MovimentoBancario) with their counter-entries, and adds helpers for CNAB protest rules,
 * occurrence lookup and managerial accounting entries. gerarMovimentosBancarios is the entry
 * point. It picks the grouped path or the per-title path, and both call gerarMovimentoConta, which
 * dates the movement, writes its history and builds its counter-entries through the payable or the
 * receivable generator. For form 4, either path may also add a change (troco) movement from
 * criarMovimentoEstorno. Results are written back into the form's movement list, replacing what it
 * held, and movements and counter-entries point back to their owners.
 */
package selverio.service.impl.financeiro.utility;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Cheque;
import selverio.model.vo.ChequeTerceiros;
import selverio.model.vo.ContaValores;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LayoutCobranca;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.OcorrenciaRetornoCnab;
import selverio.model.vo.PlanoContaGerencial;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;

import contatocore.util.ContatoDateUtil;
import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Has no fields and only static methods. Each result is either returned or written into the
 * objects passed in.
 */
public class UtilityFinanceiro {

    /**
     * Builds one movement, either for a whole form (baixa null, amounts already summed by the
     * caller) or for a single title (baixa set). The movement value is totalOperacao; valor and
     * the component amounts only feed the counter-entries. grupoFormas must have a GrupoDeBaixa.
     * The amounts reach the generators as Doubles that are compared with > 0, so a null amount
     * fails on unboxing.
     */
    public static MovimentoBancario gerarMovimentoConta(GrupoDeBaixaFormas grupoFormas, Double totalOperacao, Double valor,
            Cheque cheque, BaixaTitulo baixa, Double valorJuros, Double valorDesconto,
            Double valorAtMonetariaRecebida, Double valorAtMonetariaPaga, Double valorDespBancariaPaga, Double valorDespBancariaRec, Double valorMulta,
            Double valorPis, Double valorConfins, Double valorContribSocial, String historicoContraPartidas, Double valorAbatimento, Double valorIofPago,
            Double valorIofRecebido, Empresa empresaLogada, Double valorDespesaCartorioPaga, Double valorDespesaCartorioRec,
            Double valorIr, Double valorTolerancia, Double valorTaxaCartao) throws ExceptionService {
        MovimentoBancario movimento = new MovimentoBancario();
        movimento.setNaoContabilizarMov(EnumConstantsMentorSimNao.NAO.getValue());
        movimento.setDataLancamento(ContatoDateUtil.toTimestamp(grupoFormas.getGrupoDeBaixa().getDataLiquidacao(), new Date()));
        movimento.setContaValor(grupoFormas.getContaValor());
        // Only forms other than 0 and 4 get a compensation date. For forms 0 and 4, whose
        // histories below name own and third-party cheques, dataCompensacao is left as the new
        // object had it.
        if ((grupoFormas.getFormaPagamento() != 0)
                && (grupoFormas.getFormaPagamento() != 4)) {
            Date data = grupoFormas.getGrupoDeBaixa().getDataLiquidacao();
            // For pagRec 1 the liquidation date is advanced by the carteira's diasCompensacao
            // through nextDays. If the carteira's conta valor asks for it, the date is then
            // shifted past non-business days.
            if (grupoFormas.getGrupoDeBaixa().getPagRec() == 1) {
                CarteiraCobranca cart = null;
                // The carteira comes from the given baixa. In grouped calls (baixa null) it comes
                // from the form's first baixa, so that title, its carteira, the carteira's conta
                // valor and its empresa must all be non-null.
                if (baixa != null) {
                    cart = baixa.getTitulo().getCarteiraCobranca();
                } else {
                    cart = grupoFormas.getBaixaTitulo().get(0).getTitulo().getCarteiraCobranca();
                }
                data = DateUtil.nextDays(data, cart.getDiasCompensacao());
                // A null flag means no shift. The holiday lookup uses the carteira's empresa, not
                // the logged-in one.
                if (cart.getContaValor().getExcluirDiasNaoUteis() != null && cart.getContaValor().getExcluirDiasNaoUteis() == EnumConstantsMentorSimNao.SIM.getValue()) {
                    data = getDataVencimentoDiasNaoUteis(data, cart.getEmpresa());
                }
            } else {
                // Any pagRec other than 1 adds no compensation days. It uses the form's own conta
                // valor flag and the grupo de baixa's empresa, and shifts straight from the
                // liquidation date.
                if (grupoFormas.getContaValor().getExcluirDiasNaoUteis() != null && grupoFormas.getContaValor().getExcluirDiasNaoUteis() == EnumConstantsMentorSimNao.SIM.getValue()) {
                    data = getDataVencimentoDiasNaoUteis(grupoFormas.getGrupoDeBaixa().getDataLiquidacao(), grupoFormas.getGrupoDeBaixa().getEmpresa());
                }
            }
            movimento.setDataCompensacao(data);
        }
        // pagRec 0 gives a debit movement (debCred 0, "Debito" history) and any other value gives
        // a credit one. Grouped forms get counter-entries per title; non-grouped calls get one set
        // built from the amounts passed in.
        if (grupoFormas.getGrupoDeBaixa().getPagRec() == 0) {
            movimento.setDebCred((short) 0);
            if (baixa != null) {
                // The person's name is appended only when a single title is known. A grouped
                // movement has no single baixa, so its history carries only the joined title ids.
                movimento.setHistorico("Baixa Titulos(Debito): " + historicoContraPartidas + " " + baixa.getTitulo().getPessoa().getNome());
            } else {
                movimento.setHistorico("Baixa Titulos(Debito): " + historicoContraPartidas);
            }
            if (grupoFormas.getAgrupamento() == EnumConstantsMentorSimNao.SIM.getValue()) {

                // In the grouped path the summed amounts passed to this method are not used for
                // counter-entries. gerarContraPartidas rebuilds them title by title from each
                // baixa's own values.
                List contraPartidas = gerarContraPartidas(grupoFormas, (short) 0, empresaLogada);
                movimento.setContraPartMovimentoBancario(contraPartidas);
            } else {
                // The payable generator takes no card fee parameter, so valorTaxaCartao only
                // affects receivable movements.
                movimento.setContraPartMovimentoBancario(gerarContraPartidaInstituicaoPagNaoAgrup(grupoFormas.getGrupoDeBaixa(), valor, valorJuros,
                        valorDesconto, valorAtMonetariaRecebida, valorAtMonetariaPaga, valorDespBancariaPaga, valorDespBancariaRec, valorMulta,
                        valorPis, valorConfins, valorContribSocial, grupoFormas.getContaValor(), historicoContraPartidas, baixa, valorAbatimento,
                        valorIofPago, valorIofRecebido, valorDespesaCartorioPaga, valorDespesaCartorioRec, valorIr));
            }
        } else {
            movimento.setDebCred((short) 1);
            if (baixa != null) {
                movimento.setHistorico("Baixa Titulos(Credito): " + historicoContraPartidas + " " + baixa.getTitulo().getPessoa().getNome());
            } else {
                movimento.setHistorico("Baixa Titulos(Credito): " + historicoContraPartidas);
            }
            if (grupoFormas.getAgrupamento() == EnumConstantsMentorSimNao.SIM.getValue()) {
                List contraPartidas = gerarContraPartidas(grupoFormas, (short) 1, empresaLogada);
                movimento.setContraPartMovimentoBancario(contraPartidas);
            } else {
                movimento.setContraPartMovimentoBancario(gerarContraPartidaInstituicaoRecNaoAgrup(grupoFormas.getGrupoDeBaixa(), valor, valorJuros,
                        valorDesconto, valorAtMonetariaRecebida, valorAtMonetariaPaga, valorDespBancariaPaga, valorDespBancariaRec, valorMulta,
                        valorPis, valorConfins, valorContribSocial, grupoFormas.getContaValor(), historicoContraPartidas, baixa, valorAbatimento,
                        valorIofPago, valorIofRecebido, valorDespesaCartorioPaga, valorDespesaCartorioRec, valorIr, valorTaxaCartao));
            }
        }


        movimento.setDataCadastro(new Date());
        movimento.setEmpresa(empresaLogada);
        // The movement carries the operation total, not valor. The grouped caller overwrites it
        // with the cheque sum for form 4 after this method returns.
        movimento.setValor(totalOperacao);
        // Links each counter-entry back to this movement. Both generators always return a list,
        // possibly empty, so this loop never sees null.
        movimento.getContraPartMovimentoBancario().forEach((i) -> {
            i.setMovimentoBancario(movimento);
        });
        movimento.setCheque(cheque);

        // For form 0 the history names the own cheque when one was passed. In grouped calls that
        // is the first title's cheque.
        if (grupoFormas.getFormaPagamento() == (short) 0) {
            if (cheque != null) {
                movimento.setHistorico(movimento.getHistorico() + " Ch. próprio nr:" + cheque.getNumero() + " para " + cheque.getFavorecido());
            }
        }

        // For form 4 the history lists each third-party cheque as number, agency and bank, each
        // cheque ending with ";". The list is the paid one when pagRec is 0 and the received one
        // otherwise. A null list leaves only the label.
        if (grupoFormas.getFormaPagamento() == 4) {
            String hist = "";
            List cheques = grupoFormas.getGrupoDeBaixa().getPagRec() == (short) 0 ? grupoFormas.getChequeTerceirosPag() : grupoFormas.getChequeTerceirosRec();

            if (cheques != null) {
                for (Object o : cheques) {
                    ChequeTerceiros ch = (ChequeTerceiros) o;
                    hist = hist + ch.getNumero() + ", " + ch.getAgencia() + ", " + ch.getBanco() + ";";
                }
            }
            movimento.setHistorico(movimento.getHistorico() + " Cheque terceiros:" + hist);
        }

        // Keeps at most the first 500 characters of the history, checked after all appends,
        // because cheque lists and joined ids have no length limit. Shorter text is kept
        // unchanged.
        if (movimento.getHistorico().length() >= 500) {
            movimento.setHistorico(movimento.getHistorico().substring(0, 500));
        }

        return movimento;
    }

    /**
     * Entry point for one form. When the form has no conta valor and its forma is 1 or 0, nothing
     * is built and existing movements stay as they are; with no conta valor and any other forma it
     * carries on. Otherwise the agrupamento flag chooses between one movement for all titles and
     * one movement per title.
     */
    public static void gerarMovimentosBancarios(GrupoDeBaixaFormas grupo, Empresa empresaLogada, Double valorTolerancia) throws ExceptionService {
        boolean retValue = false;
        if (grupo.getContaValor() == null) {
            retValue = grupo.getFormaPagamento() == 1 || grupo.getFormaPagamento() == 0;
            if (retValue) {
                return;
            }
        }

        if (grupo.getAgrupamento() == EnumConstantsMentorSimNao.SIM.getValue()) {
            gerarMovimentoAgrupado(grupo, empresaLogada, valorTolerancia);
        } else {
            gerarMovimentoNaoAgrupado(grupo, empresaLogada, valorTolerancia);
        }
    }

    /**
     * Sums the amounts of the form's titles into one set of totals and builds a single movement
     * from them, plus an optional change movement for form 4. Null list entries are skipped.
     * Titles whose carteira is in a DESCONTADA situation are left out of the sums and the id list.
     */
    public static void gerarMovimentoAgrupado(GrupoDeBaixaFormas grupoFormas, Empresa empresaLogada, Double valorTolerancia) throws ExceptionService {
        // Primitive accumulators start at zero, and each += unboxes the title's Double getter, so
        // a null amount on any counted title throws.
        double valor = 0.0d;
        double valorJuros = 0.0d;
        double valorMulta = 0.0d;
        double valorDesconto = 0.0d;
        double valorAtMonetariaPaga = 0.0d;
        double valorAtMonetariaRecebida = 0.0d;
        double valorDespBancariaPaga = 0.0d;
        double valorDespBancariaRec = 0.0d;
        double valorIofPago = 0.0d;
        double valorIofRecebido = 0.0d;
        double valorAbatimento = 0.0d;
        double valorPis = 0.0;
        double valorConfins = 0.0;
        double valorContribSocial = 0.0;
        double valorTotalOperacao = 0.0d;
        double valorCartorioPag = 0.0d;
        double valorCartorioRec = 0.0d;
        double valorIr = 0.0d;
        double valorTaxaCartao = 0.0d;
        String numTitulos = "";
        // b is never assigned, so gerarMovimentoConta always gets a null baixa here. It then takes
        // the carteira from the first title and writes a history without a person's name.
        BaixaTitulo b = null;
        // Used only for form 4, to compare the expected total against the cheques.
        Double valorTotal = 0.0d;
        for (Object o : grupoFormas.getBaixaTitulo()) {
            BaixaTitulo baixa = (BaixaTitulo) o;
            if (baixa != null) {
                // A title with no carteira counts. A title with a carteira must have a situacao
                // cobranca, whose tipo is compared with DESCONTADA.
                if ((baixa.getTitulo().getCarteiraCobranca() == null)
                        || (baixa.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca() != EnumConstSituacaoCobranca.DESCONTADA.getEnumId())) {

                    valor += baixa.getValor();
                    valorAtMonetariaRecebida += baixa.getVrAtualizacaoMonetariaRecebida();
                    valorAtMonetariaPaga += baixa.getVrAtualizacaoMonetariaPaga();
                    valorJuros += baixa.getVrJuros();
                    valorMulta += baixa.getVrMulta();
                    valorDesconto += baixa.getVrDesconto();
                    valorDespBancariaPaga += baixa.getVrDespBancariaPaga();
                    valorDespBancariaRec += baixa.getVrDespBancariaRecebida();
                    valorAbatimento += baixa.getVrAbatimento();
                    valorIofPago += baixa.getVrIofPago();
                    valorIofRecebido += baixa.getVrIofRecebido();
                    valorPis += baixa.getVrPis();
                    valorConfins += baixa.getVrConfins();
                    valorContribSocial += baixa.getVrContribSocial();
                    valorTotalOperacao += baixa.getTotalOperacao();
                    valorCartorioPag += baixa.getVrDespesaCartorioPaga();
                    valorCartorioRec += baixa.getVrDespesaCartorioRecebida();
                    valorIr += baixa.getVrIR();
                    valorTaxaCartao += baixa.getVrTaxaCartao();

                    // Ids are joined with ", " for the history. For example, ids 12 and 15 give
                    // "12, 15, " before the trailing separator is trimmed below.
                    numTitulos = numTitulos + baixa.getTitulo().getIdentificador() + ", ";
                }
            }
        }
        // Nothing is built when the summed principal is zero or less, for example when every title
        // is DESCONTADA. In that case the form's movement list is left untouched.
        if (valor > 0.0d) {
            // Drops the trailing ", ", so "12, 15, " becomes "12, 15".
            if ((numTitulos.length() > 3)) {
                numTitulos = numTitulos.substring(0, numTitulos.length() - 2);
            }
            Cheque ch = null;
            // For form 0 the cheque of the first title is used for the whole grouped movement. A
            // null or empty title list leaves the cheque null.
            if ((grupoFormas.getFormaPagamento() == 0)
                    && (grupoFormas.getBaixaTitulo() != null)
                    && (!grupoFormas.getBaixaTitulo().isEmpty())) {
                ch = grupoFormas.getBaixaTitulo().get(0).getCheque();
            }

            MovimentoBancario estorno = null;
            // valorTotalOperacao becomes the movement value and valor the principal counter-entry
            // amount. numTitulos is the history text.
            MovimentoBancario movimentoBancario = gerarMovimentoConta(grupoFormas, valorTotalOperacao, valor, ch, b,
                    valorJuros, valorDesconto, valorAtMonetariaRecebida, valorAtMonetariaPaga,
                    valorDespBancariaPaga, valorDespBancariaRec, valorMulta, valorPis, valorConfins,
                    valorContribSocial, numTitulos, valorAbatimento, valorIofPago, valorIofRecebido,
                    empresaLogada, valorCartorioPag, valorCartorioRec, valorIr, valorTolerancia, valorTaxaCartao);

            if (grupoFormas.getFormaPagamento() == 4) {
                // Both cheque lists are summed whatever the direction, each rounded to 2 places
                // before adding.
                Double valorCheques = ContatoFormatUtil.arrredondarNumero(getValorCheques(grupoFormas.getChequeTerceirosPag()), 2);
                valorCheques = valorCheques + ContatoFormatUtil.arrredondarNumero(getValorCheques(grupoFormas.getChequeTerceirosRec()), 2);
                // For pagRec 0, cartorio paid, juros, monetary update paid, bank expense paid, IOF
                // paid and multa add. Cartorio received, desconto, abatimento, the received
                // counterparts and the three taxes subtract. For other pagRec the paid/received
                // signs swap. Example with pagRec 0: valor 100, juros 5, desconto 2, the rest
                // zero, gives 103, and cheques worth 120 give a change of 17.
                if (grupoFormas.getGrupoDeBaixa().getPagRec() == 0) {
                    valorTotal = (valor + valorCartorioPag - valorCartorioRec + valorJuros - valorDesconto - valorAbatimento + valorAtMonetariaPaga - valorAtMonetariaRecebida + valorDespBancariaPaga + valorIofPago - valorDespBancariaRec - valorIofRecebido + valorMulta - valorPis - valorConfins - valorContribSocial);
                } else {
                    valorTotal = (valor - valorCartorioPag + valorCartorioRec + valorJuros - valorDesconto - valorAbatimento - valorAtMonetariaPaga + valorAtMonetariaRecebida - valorDespBancariaPaga - valorIofPago + valorDespBancariaRec + valorIofRecebido + valorMulta - valorPis - valorConfins - valorContribSocial);
                }
                valorTotal = ContatoFormatUtil.arrredondarNumero(valorTotal, 2);
                // Change is created only when the cheques exceed the total. The direction of the
                // change is set only by pagRec.
                Double valorEst = valorCheques - valorTotal;
                estorno = criarMovimentoEstorno(grupoFormas, valorEst, empresaLogada);
                // After the change is computed, the movement's value becomes the cheque sum (120
                // in the example above) instead of the operation total set by gerarMovimentoConta.
                movimentoBancario.setValor(valorCheques);
            }

            // Clears and refills the form's list rather than replacing it, so earlier movements of
            // this form are dropped but the list object the form holds stays in use. A new list is
            // made only when there is none.
            List mov = grupoFormas.getMovimentoBancario();
            if (mov == null) {
                mov = new ArrayList();
            } else {
                mov.clear();
            }
            // The main movement and any change movement point back to the form before they are
            // stored in its list.
            movimentoBancario.setGrupoDeBaixaFormas(grupoFormas);
            mov.add(movimentoBancario);
            if (estorno != null) {
                estorno.setGrupoDeBaixaFormas(grupoFormas);
                mov.add(estorno);
            }
            grupoFormas.setMovimentoBancario(mov);
        }
    }

    /**
     * Builds one movement per title, each with its own counter-entries, then an optional change
     * movement for form 4. The form's list is cleared first, so unlike the grouped path it ends up
     * emptied even when no movement is built.
     */
    public static void gerarMovimentoNaoAgrupado(GrupoDeBaixaFormas grupoFormas, Empresa empresaLogada, Double valorTolerancia) throws ExceptionService {
        List ret = grupoFormas.getMovimentoBancario();
        if (ret == null) {
            ret = new ArrayList();
        } else {
            ret.clear();
        }

        Double valorTotal = 0.0d;
        Double valorCheques = 0.0d;
        for (Object o : grupoFormas.getBaixaTitulo()) {
            BaixaTitulo baixa = (BaixaTitulo) o;

            // The total is added before the DESCONTADA check, so it also counts titles that get no
            // movement.
            valorTotal = valorTotal + baixa.getTotalOperacao();
            if ((baixa.getTitulo().getCarteiraCobranca() != null)
                    && (baixa.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca() == EnumConstSituacaoCobranca.DESCONTADA.getEnumId())) {
                continue;
            }
            // The title id becomes the history text; a null id gives an empty string. Each
            // movement's value stays that title's operation total, even for form 4.
            MovimentoBancario mov = gerarMovimentoConta(grupoFormas, baixa.getTotalOperacao(), baixa.getValor(), baixa.getCheque(), baixa,
                    baixa.getVrJuros(), baixa.getVrDesconto(),
                    baixa.getVrAtualizacaoMonetariaRecebida(), baixa.getVrAtualizacaoMonetariaPaga(),
                    baixa.getVrDespBancariaPaga(), baixa.getVrDespBancariaRecebida(),
                    baixa.getVrMulta(), baixa.getVrPis(), baixa.getVrConfins(), baixa.getVrContribSocial(), baixa.getTitulo().getIdentificador() != null ? baixa.getTitulo().getIdentificador().toString() : "", baixa.getVrAbatimento(), baixa.getVrIofPago(), baixa.getVrIofRecebido(), empresaLogada, baixa.getVrDespesaCartorioPaga(), baixa.getVrDespesaCartorioRecebida(), baixa.getVrIR(), valorTolerancia, baixa.getVrTaxaCartao());
            mov.setGrupoDeBaixaFormas(grupoFormas);
            ret.add(mov);
        }
        MovimentoBancario estorno = null;
        // Each cheque list sum is rounded to 2 places before adding, as in the grouped path.
        valorCheques = valorCheques + ContatoFormatUtil.arrredondarNumero(getValorCheques(grupoFormas.getChequeTerceirosRec()), 2);
        valorCheques = valorCheques + ContatoFormatUtil.arrredondarNumero(getValorCheques(grupoFormas.getChequeTerceirosPag()), 2);
        valorTotal = ContatoFormatUtil.arrredondarNumero(valorTotal, 2);
        // Cheques from both the received and the paid lists are added, and the change is computed
        // for every form. Only form 4 uses it, and only when the cheques exceed the total.
        Double valorEst = valorCheques - valorTotal;

        // Only form 4 creates the change movement. A null result from criarMovimentoEstorno adds
        // nothing to the list.
        if (grupoFormas.getFormaPagamento() == 4) {
            estorno = criarMovimentoEstorno(grupoFormas, valorEst, empresaLogada);
            if (estorno != null) {
                estorno.setGrupoDeBaixaFormas(grupoFormas);
                ret.add(estorno);
            }
        }

        // Setting the list back is what matters when a new list was created. For an existing list
        // it is the same object.
        grupoFormas.setMovimentoBancario(ret);
    }

    /**
     * Sums the valor of each ChequeTerceiros. A null list and an empty list both give 0.0. Each
     * entry must be a ChequeTerceiros with a non-null valor, or the cast or the unboxing fails.
     */
    public static Double getValorCheques(List cheques) {
        Double valor = 0.0d;
        if (cheques == null) {
            return valor;
        }
        for (Object o : cheques) {
            ChequeTerceiros ch = (ChequeTerceiros) o;
            valor = valor + ch.getValor();
        }
        return valor;
    }

    /**
     * Builds the change (troco) movement on the side opposite to the settlement: pagRec 0 gives a
     * credit (debCred 1), any other value a debit. It goes to the form's change conta valor, is
     * compensated at the current date and is linked to the form. Returns null for valor <= 0, and
     * valor must be non-null.
     */
    public static MovimentoBancario criarMovimentoEstorno(GrupoDeBaixaFormas grupo, Double valor, Empresa empresaLogada) {
        if (valor <= 0.0d) {
            return null;
        }

        MovimentoBancario movimento = new MovimentoBancario();
        movimento.setDataLancamento(ContatoDateUtil.toTimestamp(grupo.getGrupoDeBaixa().getDataLiquidacao(), new Date()));
        movimento.setContaValor(grupo.getContaValorTroco());
        movimento.setDataCompensacao(new Date());

        if (grupo.getGrupoDeBaixa().getPagRec() == (short) 0) {
            movimento.setDebCred((short) 1);
            movimento.setHistorico("Vr. estornado(troco) nesta data via baixa titulos.");
        } else {
            movimento.setDebCred((short) 0);
            movimento.setHistorico("Vr. estornado(troco) nesta data via baixa titulos.");
        }
        movimento.setDataCadastro(new Date());
        movimento.setEmpresa(empresaLogada);
        // Copies the update date from the grupo de baixa; gerarMovimentoConta does not set this
        // field on its movements.
        movimento.setDataAtualizacao(grupo.getGrupoDeBaixa().getDataAtualizacao());
        movimento.setValor(valor);
        movimento.setGrupoDeBaixaFormas(grupo);
        return movimento;
    }

    /**
     * Builds the counter-entries for a payment. The principal comes first, on the conta valor's
     * plan account with debCred 0. Then comes one entry for each other amount above zero, in the
     * fixed order below, each on the matching account of baixa.getContasBaixa(). Desconto,
     * abatimento, bank expense received and IOF received use debCred 1; all the others use 0.
     * conta must be non-null, and baixa and its contas must be non-null whenever any extra amount
     * is above zero.
     */
    public static List<ContraPartMovimentoBancario> gerarContraPartidaInstituicaoPagNaoAgrup(
            GrupoDeBaixa grupo, Double valor, Double valorJuros, Double valorDesconto,
            Double valorAtMonetariaRecebida, Double valorAtMonetariaPaga,
            Double valorDespBancariaPaga, Double valorDespBancariaRec,
            Double valorMulta, Double valorPis, Double ValorConfins, Double ValorContribSocial,
            ContaValores conta,
            String numTitulos, BaixaTitulo baixa,
            Double valorAbatimento, Double valorIofPago, Double valorIofRecebido, Double valorDespesaCartorioPag, Double valorDespesaCartorioRec, Double valorIr) {

        List<ContraPartMovimentoBancario> listaContraPartida = new ArrayList<>();

        ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();

        contraPartida.setPlanoConta(conta.getPlanoConta());
        contraPartida.setDebCred((short) 0);
        contraPartida.setBuscaTitulos((short) 0);
        contraPartida.setValor(valor);
        // Every history in this set is cut to 500 characters after the title ids are appended.
        contraPartida.setHistorico("Valor. Pago Titulo " + numTitulos);
        if (contraPartida.getHistorico().length() > 500) {
            contraPartida.setHistorico(contraPartida.getHistorico().substring(0, 500));
        }
        listaContraPartida.add(contraPartida);

        // Zero and negative amounts add no entry, and a null amount fails on unboxing.
        if (valorJuros > 0) {
            ContraPartMovimentoBancario contraPartidaJuros = new ContraPartMovimentoBancario();
            contraPartidaJuros.setPlanoConta(baixa.getContasBaixa().getPlanoContaJuros());
            contraPartidaJuros.setDebCred((short) 0);
            contraPartidaJuros.setBuscaTitulos((short) 0);
            contraPartidaJuros.setValor(valorJuros);
            contraPartidaJuros.setHistorico("Juros sobre Titulos " + numTitulos);
            if (contraPartidaJuros.getHistorico().length() > 500) {
                contraPartidaJuros.setHistorico(contraPartidaJuros.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaJuros);
        }

        if (valorDesconto > 0) {
            ContraPartMovimentoBancario contraPartidaDesconto = new ContraPartMovimentoBancario();
            contraPartidaDesconto.setPlanoConta(baixa.getContasBaixa().getPlanoContaDesc());
            contraPartidaDesconto.setDebCred((short) 1);
            contraPartidaDesconto.setBuscaTitulos((short) 0);
            contraPartidaDesconto.setValor(valorDesconto);
            contraPartidaDesconto.setHistorico("Desconto sobre Titulos " + numTitulos);
            if (contraPartidaDesconto.getHistorico().length() > 500) {
                contraPartidaDesconto.setHistorico(contraPartidaDesconto.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDesconto);
        }

        if (valorAbatimento > 0) {
            ContraPartMovimentoBancario contraPartidaAbatimento = new ContraPartMovimentoBancario();
            contraPartidaAbatimento.setPlanoConta(baixa.getContasBaixa().getPlanoContaAbatimento());
            contraPartidaAbatimento.setDebCred((short) 1);
            contraPartidaAbatimento.setBuscaTitulos((short) 0);
            contraPartidaAbatimento.setValor(valorAbatimento);
            contraPartidaAbatimento.setHistorico("Abatimento sobre Titulos " + numTitulos);
            if (contraPartidaAbatimento.getHistorico().length() > 500) {
                contraPartidaAbatimento.setHistorico(contraPartidaAbatimento.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAbatimento);
        }

        if (valorAtMonetariaRecebida > 0) {
            ContraPartMovimentoBancario contraPartidaAtualizacao = new ContraPartMovimentoBancario();
            contraPartidaAtualizacao.setPlanoConta(baixa.getContasBaixa().getPlanoContaAtualMonRecebida());
            contraPartidaAtualizacao.setDebCred((short) 0);
            contraPartidaAtualizacao.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAtualizacao.setValor(valorAtMonetariaRecebida);
            contraPartidaAtualizacao.setHistorico("At. Monetaria Rec. sobre Titulos " + numTitulos);
            if (contraPartidaAtualizacao.getHistorico().length() > 500) {
                contraPartidaAtualizacao.setHistorico(contraPartidaAtualizacao.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAtualizacao);
        }

        if (valorAtMonetariaPaga > 0) {
            ContraPartMovimentoBancario contraPartidaAtualizacao = new ContraPartMovimentoBancario();
            contraPartidaAtualizacao.setPlanoConta(baixa.getContasBaixa().getPlanoContaAtualMonPaga());
            contraPartidaAtualizacao.setDebCred((short) 0);
            contraPartidaAtualizacao.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAtualizacao.setValor(valorAtMonetariaPaga);
            contraPartidaAtualizacao.setHistorico("At. Monetaria Pag. sobre Titulos " + numTitulos);
            if (contraPartidaAtualizacao.getHistorico().length() > 500) {
                contraPartidaAtualizacao.setHistorico(contraPartidaAtualizacao.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAtualizacao);
        }

        // Uses the CNAB bank expense account when the baixa's grupo de baixa has a retornoCnab,
        // and the plain account otherwise. The grupo is read through the baixa, not from the grupo
        // parameter.
        if (valorDespBancariaPaga > 0) {
            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancCnabPag());
            } else {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancPag());
            }
            contraPartidaDespesa.setDebCred((short) 0);
            contraPartidaDespesa.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaDespesa.setValor(valorDespBancariaPaga);
            contraPartidaDespesa.setHistorico("Desp. Bancaria sobre Titulos " + numTitulos);
            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDespesa);
        }

        // Same CNAB choice for the received bank expense, booked on the other side (debCred 1).
        if (valorDespBancariaRec > 0) {
            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancCnabRec());
            } else {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancRec());
            }
            contraPartidaDespesa.setDebCred((short) 1);
            contraPartidaDespesa.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaDespesa.setValor(valorDespBancariaRec);
            contraPartidaDespesa.setHistorico("Desp. Bancaria sobre Titulos " + numTitulos);
            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDespesa);
        }

        if (valorIofPago > 0) {
            ContraPartMovimentoBancario contraPartidaIof = new ContraPartMovimentoBancario();
            contraPartidaIof.setPlanoConta(baixa.getContasBaixa().getPlanoContaIofPag());
            contraPartidaIof.setDebCred((short) 0);
            contraPartidaIof.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaIof.setValor(valorIofPago);
            contraPartidaIof.setHistorico("IOF sobre Titulos " + numTitulos);
            if (contraPartidaIof.getHistorico().length() > 500) {
                contraPartidaIof.setHistorico(contraPartidaIof.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIof);
        }

        if (valorIofRecebido > 0) {
            ContraPartMovimentoBancario contraPartidaIof = new ContraPartMovimentoBancario();
            contraPartidaIof.setPlanoConta(baixa.getContasBaixa().getPlanoContaIofRec());
            contraPartidaIof.setDebCred((short) 1);
            contraPartidaIof.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaIof.setValor(valorIofRecebido);
            contraPartidaIof.setHistorico("IOF sobre Titulos " + numTitulos);
            if (contraPartidaIof.getHistorico().length() > 500) {
                contraPartidaIof.setHistorico(contraPartidaIof.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIof);
        }

        if (valorMulta > 0) {
            ContraPartMovimentoBancario contraPartidaMulta = new ContraPartMovimentoBancario();
            contraPartidaMulta.setPlanoConta(baixa.getContasBaixa().getPlanoContaMulta());
            contraPartidaMulta.setDebCred((short) 0);
            contraPartidaMulta.setBuscaTitulos((short) 0);
            contraPartidaMulta.setValor(valorMulta);
            contraPartidaMulta.setHistorico("Multa sobre Titulos " + numTitulos);
            if (contraPartidaMulta.getHistorico().length() > 500) {
                contraPartidaMulta.setHistorico(contraPartidaMulta.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaMulta);
        }

        if (valorPis > 0) {
            ContraPartMovimentoBancario contraPartidaPis = new ContraPartMovimentoBancario();
            contraPartidaPis.setPlanoConta(baixa.getContasBaixa().getPlanoContaPis());
            contraPartidaPis.setDebCred((short) 0);
            contraPartidaPis.setBuscaTitulos((short) 0);
            contraPartidaPis.setValor(valorPis);
            contraPartidaPis.setHistorico("Pis sobre Titulos " + numTitulos);
            if (contraPartidaPis.getHistorico().length() > 500) {
                contraPartidaPis.setHistorico(contraPartidaPis.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaPis);
        }

        if (ValorConfins > 0) {
            ContraPartMovimentoBancario contraPartidaConfins = new ContraPartMovimentoBancario();
            contraPartidaConfins.setPlanoConta(baixa.getContasBaixa().getPlanoContaCofins());
            contraPartidaConfins.setDebCred((short) 0);
            contraPartidaConfins.setBuscaTitulos((short) 0);
            contraPartidaConfins.setValor(ValorConfins);
            contraPartidaConfins.setHistorico("Cofins sobre Titulos " + numTitulos);
            if (contraPartidaConfins.getHistorico().length() > 500) {
                contraPartidaConfins.setHistorico(contraPartidaConfins.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaConfins);
        }
        if (ValorContribSocial > 0) {
            ContraPartMovimentoBancario contraPartidaContribSocial = new ContraPartMovimentoBancario();
            contraPartidaContribSocial.setPlanoConta(baixa.getContasBaixa().getPlanoContaContrSoc());
            contraPartidaContribSocial.setDebCred((short) 0);
            contraPartidaContribSocial.setBuscaTitulos((short) 0);
            contraPartidaContribSocial.setValor(ValorContribSocial);
            contraPartidaContribSocial.setHistorico("Cont. Social sobre Titulos " + numTitulos);
            if (contraPartidaContribSocial.getHistorico().length() > 500) {
                contraPartidaContribSocial.setHistorico(contraPartidaContribSocial.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaContribSocial);
        }

        // In this payable set both notary amounts are booked with debCred 0, on separate accounts.
        if (valorDespesaCartorioPag > 0) {
            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();
            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaCartorioPag());
            contraPartidaCartorio.setDebCred((short) 0);
            contraPartidaCartorio.setBuscaTitulos((short) 0);
            contraPartidaCartorio.setValor(valorDespesaCartorioPag);
            contraPartidaCartorio.setHistorico("Despesa Cartorio Pag. sobre Titulos " + numTitulos);
            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        if (valorDespesaCartorioRec > 0) {
            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();
            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaCartorioRec());
            contraPartidaCartorio.setDebCred((short) 0);
            contraPartidaCartorio.setBuscaTitulos((short) 0);
            contraPartidaCartorio.setValor(valorDespesaCartorioRec);
            contraPartidaCartorio.setHistorico("Despesa Cartorio Rec. sobre Titulos " + numTitulos);
            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        // IR is the last entry of the set, with debCred 0.
        if (valorIr > 0) {
            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();
            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaIR());
            contraPartidaCartorio.setDebCred((short) 0);
            contraPartidaCartorio.setBuscaTitulos((short) 0);
            contraPartidaCartorio.setValor(valorIr);
            contraPartidaCartorio.setHistorico("Valor IR sobre Titulos " + numTitulos);
            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }
        return listaContraPartida;
    }

    /**
     * Receivable counterpart of the payable generator. A null conta returns an empty list before
     * anything is built, and a card fee entry is added. The principal is a credit (debCred 1).
     * Desconto, abatimento, bank expense paid, card fee and bank expense received use 0; all other
     * components use 1. The card fee sits between the two bank expenses, and histories are capped
     * at 500 characters.
     */
    public static List<ContraPartMovimentoBancario> gerarContraPartidaInstituicaoRecNaoAgrup(
            GrupoDeBaixa grupo, Double valor, Double valorJuros, Double valorDesconto,
            Double valorAtMonetariaRecebida, Double valorAtMonetariaPaga,
            Double valorDespBancariaPaga, Double valorDespBancariaRec, Double valorMulta,
            Double valorPis, Double valorCofins, Double valorContribSocial,
            ContaValores conta,
            String historico, BaixaTitulo baixa,
            Double valorAbatimento, Double valorIofPago, Double valorIofRecebido, Double valorDespesaCartorioPaga, Double valorDespesaCartorioRec, Double valorIr, Double valorTaxaCartao) {

        List<ContraPartMovimentoBancario> listaContraPartida = new ArrayList<>();

        // With no conta the whole set is empty, even if other amounts are above zero, and the
        // movement gets no counter-entries.
        if (conta == null) {
            return listaContraPartida;
        }

        ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();
        contraPartida.setPlanoConta(conta.getPlanoConta());
        contraPartida.setDebCred((short) 1);
        contraPartida.setBuscaTitulos((short) 0);
        contraPartida.setValor(valor);
        contraPartida.setHistorico("Valor recebido sobre Titulo " + historico);
        if (contraPartida.getHistorico().length() > 500) {
            contraPartida.setHistorico(contraPartida.getHistorico().substring(0, 500));
        }
        listaContraPartida.add(contraPartida);

        // From here every component needs a non-null baixa with contas whenever its amount is
        // above zero.
        if (valorJuros > 0) {
            ContraPartMovimentoBancario contraPartidaJuros = new ContraPartMovimentoBancario();
            contraPartidaJuros.setPlanoConta(baixa.getContasBaixa().getPlanoContaJuros());
            contraPartidaJuros.setDebCred((short) 1);
            contraPartidaJuros.setBuscaTitulos((short) 0);
            contraPartidaJuros.setValor(valorJuros);
            contraPartidaJuros.setHistorico("Juros sobre Titulos " + historico);
            if (contraPartidaJuros.getHistorico().length() > 500) {
                contraPartidaJuros.setHistorico(contraPartidaJuros.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaJuros);
        }

        if (valorDesconto > 0) {
            ContraPartMovimentoBancario contraPartidaDesconto = new ContraPartMovimentoBancario();
            contraPartidaDesconto.setPlanoConta(baixa.getContasBaixa().getPlanoContaDesc());
            contraPartidaDesconto.setDebCred((short) 0);
            contraPartidaDesconto.setBuscaTitulos((short) 0);
            contraPartidaDesconto.setValor(valorDesconto);
            contraPartidaDesconto.setHistorico("Desconto sobre Titulos " + historico);
            if (contraPartidaDesconto.getHistorico().length() > 500) {
                contraPartidaDesconto.setHistorico(contraPartidaDesconto.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDesconto);
        }

        if (valorAbatimento > 0) {
            ContraPartMovimentoBancario contraPartidaAbatimento = new ContraPartMovimentoBancario();
            contraPartidaAbatimento.setPlanoConta(baixa.getContasBaixa().getPlanoContaAbatimento());
            contraPartidaAbatimento.setDebCred((short) 0);
            contraPartidaAbatimento.setBuscaTitulos((short) 0);
            contraPartidaAbatimento.setValor(valorAbatimento);
            contraPartidaAbatimento.setHistorico("Abatimento sobre Titulos " + historico);
            if (contraPartidaAbatimento.getHistorico().length() > 500) {
                contraPartidaAbatimento.setHistorico(contraPartidaAbatimento.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAbatimento);
        }

        if (valorAtMonetariaRecebida > 0) {
            ContraPartMovimentoBancario contraPartidaAtualizacao = new ContraPartMovimentoBancario();
            contraPartidaAtualizacao.setPlanoConta(baixa.getContasBaixa().getPlanoContaAtualMonRecebida());
            contraPartidaAtualizacao.setDebCred((short) 1);
            contraPartidaAtualizacao.setBuscaTitulos((short) 0);
            contraPartidaAtualizacao.setValor(valorAtMonetariaRecebida);
            contraPartidaAtualizacao.setHistorico("At. Monetaria Rec. sobre Titulos " + historico);
            if (contraPartidaAtualizacao.getHistorico().length() > 500) {
                contraPartidaAtualizacao.setHistorico(contraPartidaAtualizacao.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAtualizacao);
        }

        if (valorAtMonetariaPaga > 0) {
            ContraPartMovimentoBancario contraPartidaAtualizacao = new ContraPartMovimentoBancario();
            contraPartidaAtualizacao.setPlanoConta(baixa.getContasBaixa().getPlanoContaAtualMonPaga());
            contraPartidaAtualizacao.setDebCred((short) 1);
            contraPartidaAtualizacao.setBuscaTitulos((short) 0);
            contraPartidaAtualizacao.setValor(valorAtMonetariaPaga);
            contraPartidaAtualizacao.setHistorico("At. Monetaria Pag. sobre Titulos " + historico);
            if (contraPartidaAtualizacao.getHistorico().length() > 500) {
                contraPartidaAtualizacao.setHistorico(contraPartidaAtualizacao.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAtualizacao);
        }

        if (valorDespBancariaPaga > 0) {
            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancCnabPag());
            } else {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancPag());
            }
            contraPartidaDespesa.setDebCred((short) 0);
            contraPartidaDespesa.setBuscaTitulos((short) 0);
            contraPartidaDespesa.setValor(valorDespBancariaPaga);
            contraPartidaDespesa.setHistorico("Desp. Bancaria sobre Titulos " + historico);
            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDespesa);
        }

        // The card fee goes to the contas' card fee account whichever way the CNAB test goes,
        // booked with debCred 0.
        if (valorTaxaCartao > 0) {
            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaTaxaCartao());
            } else {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaTaxaCartao());
            }
            contraPartidaDespesa.setDebCred((short) 0);
            contraPartidaDespesa.setBuscaTitulos((short) 0);
            contraPartidaDespesa.setValor(valorTaxaCartao);
            contraPartidaDespesa.setHistorico("Taxa Cartao " + historico);
            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDespesa);
        }

        // Unlike the payable set, the received bank expense is booked here with debCred 0, the
        // same side as the paid one.
        if (valorDespBancariaRec > 0) {
            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancCnabRec());
            } else {
                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancRec());
            }
            contraPartidaDespesa.setDebCred((short) 0);
            contraPartidaDespesa.setBuscaTitulos((short) 0);
            contraPartidaDespesa.setValor(valorDespBancariaRec);
            contraPartidaDespesa.setHistorico("Desp. Bancaria sobre Titulos " + historico);
            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDespesa);
        }

        // Both IOF amounts are booked with debCred 1 in this receivable set.
        if (valorIofPago > 0) {
            ContraPartMovimentoBancario contraPartidaIof = new ContraPartMovimentoBancario();
            contraPartidaIof.setPlanoConta(baixa.getContasBaixa().getPlanoContaIofPag());
            contraPartidaIof.setDebCred((short) 1);
            contraPartidaIof.setBuscaTitulos((short) 0);
            contraPartidaIof.setValor(valorIofPago);
            contraPartidaIof.setHistorico("IOF sobre Titulos " + historico);
            if (contraPartidaIof.getHistorico().length() > 500) {
                contraPartidaIof.setHistorico(contraPartidaIof.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIof);
        }

        if (valorIofRecebido > 0) {
            ContraPartMovimentoBancario contraPartidaIof = new ContraPartMovimentoBancario();
            contraPartidaIof.setPlanoConta(baixa.getContasBaixa().getPlanoContaIofRec());
            contraPartidaIof.setDebCred((short) 1);
            contraPartidaIof.setBuscaTitulos((short) 0);
            contraPartidaIof.setValor(valorIofRecebido);
            contraPartidaIof.setHistorico("IOF sobre Titulos " + historico);
            if (contraPartidaIof.getHistorico().length() > 500) {
                contraPartidaIof.setHistorico(contraPartidaIof.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIof);
        }

        if (valorMulta > 0) {
            ContraPartMovimentoBancario contraPartidaMulta = new ContraPartMovimentoBancario();
            contraPartidaMulta.setPlanoConta(baixa.getContasBaixa().getPlanoContaMulta());
            contraPartidaMulta.setDebCred((short) 1);
            contraPartidaMulta.setBuscaTitulos((short) 0);
            contraPartidaMulta.setValor(valorMulta);
            contraPartidaMulta.setHistorico("Multa sobre Titulos " + historico);
            if (contraPartidaMulta.getHistorico().length() > 500) {
                contraPartidaMulta.setHistorico(contraPartidaMulta.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaMulta);
        }

        if (valorPis > 0) {
            ContraPartMovimentoBancario contraPartidaPis = new ContraPartMovimentoBancario();
            contraPartidaPis.setPlanoConta(baixa.getContasBaixa().getPlanoContaPis());
            contraPartidaPis.setDebCred((short) 1);
            contraPartidaPis.setBuscaTitulos((short) 0);
            contraPartidaPis.setValor(valorPis);
            contraPartidaPis.setHistorico("Pis sobre Titulo " + historico);
            if (contraPartidaPis.getHistorico().length() > 500) {
                contraPartidaPis.setHistorico(contraPartidaPis.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaPis);
        }

        if (valorCofins > 0) {
            ContraPartMovimentoBancario contraPartidaCofins = new ContraPartMovimentoBancario();
            contraPartidaCofins.setPlanoConta(baixa.getContasBaixa().getPlanoContaCofins());
            contraPartidaCofins.setDebCred((short) 1);
            contraPartidaCofins.setBuscaTitulos((short) 0);
            contraPartidaCofins.setValor(valorCofins);
            contraPartidaCofins.setHistorico("Cofins sobre Titulos " + historico);
            if (contraPartidaCofins.getHistorico().length() > 500) {
                contraPartidaCofins.setHistorico(contraPartidaCofins.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCofins);
        }

        if (valorContribSocial > 0) {
            ContraPartMovimentoBancario contraPartidaPis = new ContraPartMovimentoBancario();
            contraPartidaPis.setPlanoConta(baixa.getContasBaixa().getPlanoContaContrSoc());
            contraPartidaPis.setDebCred((short) 1);
            contraPartidaPis.setBuscaTitulos((short) 0);
            contraPartidaPis.setValor(valorContribSocial);
            contraPartidaPis.setHistorico("Cont. Social sobre Titulos " + historico);
            if (contraPartidaPis.getHistorico().length() > 500) {
                contraPartidaPis.setHistorico(contraPartidaPis.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaPis);
        }

        // Both notary amounts are booked with debCred 1 here, mirroring the payable set's 0.
        if (valorDespesaCartorioPaga > 0) {
            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();
            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaCartorioPag());
            contraPartidaCartorio.setDebCred((short) 1);
            contraPartidaCartorio.setBuscaTitulos((short) 0);
            contraPartidaCartorio.setValor(valorDespesaCartorioPaga);
            contraPartidaCartorio.setHistorico("Despesa Cartorio Pag. sobre Titulos " + historico);
            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        if (valorDespesaCartorioRec > 0) {
            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();
            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaCartorioRec());
            contraPartidaCartorio.setDebCred((short) 1);
            contraPartidaCartorio.setBuscaTitulos((short) 0);
            contraPartidaCartorio.setValor(valorDespesaCartorioRec);
            contraPartidaCartorio.setHistorico("Despesa Cartorio Rec. sobre Titulos " + historico);
            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        if (valorIr > 0) {
            ContraPartMovimentoBancario contraPartidaIR = new ContraPartMovimentoBancario();
            contraPartidaIR.setPlanoConta(baixa.getContasBaixa().getPlanoContaIR());
            contraPartidaIR.setDebCred((short) 1);
            contraPartidaIR.setBuscaTitulos((short) 0);
            contraPartidaIR.setValor(valorIr);
            contraPartidaIR.setHistorico("Valor IR sobre Titulos " + historico);
            if (contraPartidaIR.getHistorico().length() > 500) {
                contraPartidaIR.setHistorico(contraPartidaIR.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIR);
        }
        return listaContraPartida;
    }

    /**
     * Concatenates the counter-entries of every title of the form, in title order. Each set is
     * built from that title's own amounts and the form's conta valor. pagRec 0 selects the payable
     * generator and any other value the receivable one. No DESCONTADA filter is applied here. Each
     * title's identificador must be non-null, since toString is called on it, and pagRec must be
     * non-null because it is unboxed.
     */
    public static List gerarContraPartidas(GrupoDeBaixaFormas grupoFormas, Short pagRec, Empresa empresaLogada) {
        List contraPartidas = new ArrayList();
        if (pagRec == 0) {
            for (Object o : grupoFormas.getBaixaTitulo()) {
                BaixaTitulo b = (BaixaTitulo) o;
                List contras = gerarContraPartidaInstituicaoPagNaoAgrup(grupoFormas.getGrupoDeBaixa(), b.getValor(), b.getVrJuros(), b.getVrDesconto(),
                        b.getVrAtualizacaoMonetariaRecebida(), b.getVrAtualizacaoMonetariaPaga(),
                        b.getVrDespBancariaPaga(), b.getVrDespBancariaRecebida(), b.getVrMulta(), b.getVrPis(),
                        b.getVrConfins() , b.getVrContribSocial(), grupoFormas.getContaValor(), b.getTitulo().getIdentificador().toString(), b, b.getVrAbatimento(), b.getVrIofPago(), b.getVrIofRecebido(), b.getVrDespesaCartorioPaga(), b.getVrDespesaCartorioRecebida(), b.getVrIR());
                // Empty sets, such as those from a receivable form without a conta valor, add
                // nothing.
                if ((contras != null)
                        && (!contras.isEmpty())) {
                    for (Object ob : contras) {
                        ContraPartMovimentoBancario c = (ContraPartMovimentoBancario) ob;
                        contraPartidas.add(c);
                    }
                }
            }
        } else {
            for (Object o : grupoFormas.getBaixaTitulo()) {
                BaixaTitulo b = (BaixaTitulo) o;
                List contras = gerarContraPartidaInstituicaoRecNaoAgrup(grupoFormas.getGrupoDeBaixa(), b.getValor(), b.getVrJuros(), b.getVrDesconto(),
                        b.getVrAtualizacaoMonetariaRecebida(), b.getVrAtualizacaoMonetariaPaga(),
                        b.getVrDespBancariaPaga(), b.getVrDespBancariaRecebida(), b.getVrMulta(), b.getVrPis(),
                        b.getVrConfins() , b.getVrContribSocial(), grupoFormas.getContaValor(), b.getTitulo().getIdentificador().toString(), b, b.getVrAbatimento(), b.getVrIofPago(), b.getVrIofRecebido(), b.getVrDespesaCartorioPaga(), b.getVrDespesaCartorioRecebida(), b.getVrIR(), b.getVrTaxaCartao());
                if ((contras != null)
                        && (!contras.isEmpty())) {
                    for (Object ob : contras) {
                        ContraPartMovimentoBancario c = (ContraPartMovimentoBancario) ob;
                        contraPartidas.add(c);
                    }
                }
            }
        }
        return contraPartidas;
    }

    /**
     * Creates a managerial accounting entry through the HelperLancamentoCtbGerencial bean from the
     * application context. Both date arguments are the grupo de baixa's liquidation date, and the
     * entry is marked REALIZADO with type COMPETENCIA_LIQUIDACAO. The history is cut to 200
     * characters and passed through as is when null. grupodeBaixa must be non-null.
     */
    public static LancamentoCtbGerencial getLancamentoCtbGerencial(
            PlanoContaGerencial planoContaGerencial,
            short debCred,
            Empresa empresa,
            String historico,
            Double valor,
            CentroCusto centroCusto,
            GrupoDeBaixa grupodeBaixa) {
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null,
                grupodeBaixa.getDataLiquidacao(),
                grupodeBaixa.getDataLiquidacao(),
                debCred,
                empresa,
                EnumConstantsMentorSimNao.NAO.getValue(),
                historico != null && historico.length() > 200 ? historico.substring(0, 200) : historico,
                planoContaGerencial,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                centroCusto,
                valor,
                null);

        return l;
    }

    /**
     * Indica se o numero de dias de protesto se aplica a ocorrencia de cobranca, conforme o banco da instituicao.
     *
     * @param codigoDaOcorrenciaCobranca
     * @param instituicaoValor
     * @return
     */
    public static Boolean habilitaNumeroDiasProtestoBancos(int codigoDaOcorrenciaCobranca, InstituicaoValores instituicaoValor) {
        // Dispatches on the exact bank number string. "001", "237" and "341" defer to per-code
        // helpers, "104" enables the protest days for every code, and the other listed numbers and
        // any unknown one disable them. nrBanco must be non-null, since equals is called on it.
        if (instituicaoValor.getNrBanco().equals("001")) {
            return habilitaNumeroDiasProtestoBB(codigoDaOcorrenciaCobranca);
        } else if (instituicaoValor.getNrBanco().equals("237")) {
            return habilitaNumeroDiasProtestoBradesco(codigoDaOcorrenciaCobranca);
        } else if (instituicaoValor.getNrBanco().equals("341")) {
            return habilitaNumeroDiasProtesteItau(codigoDaOcorrenciaCobranca);
        } else if (instituicaoValor.getNrBanco().equals("756")) {
            return false;
        } else if (instituicaoValor.getNrBanco().equals("389")) {
            return false;
        } else if (instituicaoValor.getNrBanco().equals("999")) {
            return false;
        } else if (instituicaoValor.getNrBanco().equals("033")) {
            return false;
        } else if (instituicaoValor.getNrBanco().equals("104")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for codes 9, 34, 35, 81, 82, 91 and 92; any other code falls out of the switch and
     * returns false. A null Integer would fail when the switch unboxes it, though the dispatcher
     * passes a boxed int.
     */
    public static boolean habilitaNumeroDiasProtesteItau(Integer codigo) {
        switch (codigo) {
            case 9:
                return true;
            case 34:
                return true;
            case 35:
                return true;
            case 81:
                return true;
            case 82:
                return true;
            case 91:
                return true;
            case 92:
                return true;
        }
        return false;
    }

    /**
     * Looks up the CNAB return occurrence whose codigo and layoutCobranca both match, using a
     * Hibernate Criteria on the session from CoreBdUtil. uniqueResult gives null when nothing
     * matches and throws when more than one row does, so the pair must be unique. The code is
     * compared as a string, so "06" and "6" are different keys.
     */
    public static OcorrenciaRetornoCnab findOcorrenciaCobranca(LayoutCobranca layoutCobranca, String codigo) {
        Session s = CoreBdUtil.getInstance().getSession();

        Criteria c = s.createCriteria(OcorrenciaRetornoCnab.class);

        c.add(Restrictions.eq("codigo", codigo));
        c.add(Restrictions.eq("layoutCobranca", layoutCobranca));

        return (OcorrenciaRetornoCnab) c.uniqueResult();
    }

    private static Boolean habilitaNumeroDiasProtestoBB(Integer codigoDaOcorrenciaCobranca) {
        // Comparing the decimal string matches only the value 6: 6 gives true, and 16 or 60 give
        // false.
        if (codigoDaOcorrenciaCobranca.toString().equals("6")) {
            return true;
        } else {
            return false;
        }
    }

    private static Boolean habilitaNumeroDiasProtestoBradesco(Integer codigoDaOcorrenciaCobranca) {
        // True for codes 5, 6 and 18 only, by the same string comparison.
        if (codigoDaOcorrenciaCobranca.toString().equals("6")
                || codigoDaOcorrenciaCobranca.toString().equals("5")
                || codigoDaOcorrenciaCobranca.toString().equals("18")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves a date off the weekend and past one holiday. ToolDate.diaDaSemana day 7 moves one day
     * and is treated as 1, which the existing note calls Sunday. Day 1 moves one more day, so a
     * day-7 date ends two days later and a day-1 date one day later.
     */
    private static Date getDataVencimentoDiasNaoUteis(Date dataConpensacao, Empresa empresa) {
        Date data = dataConpensacao;
        Integer diaSemana = ToolDate.diaDaSemana(dataConpensacao);
        if (diaSemana.equals(7)) {
            data = ToolDate.nextDays(data, 1);
            diaSemana = 1;
        }
        // Se for domingo
        if (diaSemana.equals(1)) {
            data = ToolDate.nextDays(data, 1);
        }
        // The holiday test runs on the date reached after the weekend shift. A holiday moves the
        // date one day and repeats the weekend step, and the new date is not checked for holidays
        // again. For example, a day-7 date whose second following day is a holiday ends three days
        // later.
        if (existeFeriado(data, empresa)) {
            data = ToolDate.nextDays(data, 1);
            diaSemana = ToolDate.diaDaSemana(data);
            if (diaSemana.equals(7)) {
                data = ToolDate.nextDays(data, 1);
                diaSemana = 1;
            }
            // Se for domingo
            if (diaSemana.equals(1)) {
                data = ToolDate.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Fetches the holiday service from the Spring context on each call and asks whether the date
     * is a holiday for the given empresa.
     */
    private static Boolean existeFeriado(Date data, Empresa empresa) {
        ServiceFeriadoImpl serviceFeriado = ConfApplicationContext.getBean(ServiceFeriadoImpl.class);
        return serviceFeriado.isFeriado(data, empresa);
    }

}
