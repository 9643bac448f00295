/*
 * Turns a collaborator's vacation (ferias) calculation into payroll items on a MovimentoFolha. The
 * public entry points walk the vacation's ItemMovimentoFerias and skip any item already linked to
 * a payroll item, with a value of zero or less, or already flagged as lancado. For each remaining
 * item they append a new ItemMovimentoFolha, linked to it through an ItemIntegracaoFeriasFolha.
 * When the enjoyment spans two months, each item is either prorated by the days falling in the
 * payroll period or reduced by what earlier payrolls already integrated. calcularNovoValorLiquido
 * then rewrites the net vacation event (code 1017) or posts a shortfall event. All methods change
 * the item list of the given movement in place.
 */
package selverio.service.impl.rh.calculofolha;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.ItemIntegracaoFeriasFolha;
import selverio.model.vo.ItemMovimentoFerias;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TabelaINSS;
import selverio.model.vo.TipoCalculoEvento;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

public class UtilCalculoEventosFeriasFolha {

    // se o gozo comeca e termina no mesmo mes, integra os valores integrais das ferias;
    // caso contrario, calcula a parte proporcional aos dias de gozo do mes
    public void buscarEventosFeriasPorColaborador(MovimentoFolha mov, FeriasColaborador ferias, Date dataInicio, Date dataFinal, EmpresaRh empresaRh) throws ExceptionService {
        // Entry point for one vacation record within the payroll period dataInicio..dataFinal.
        // achou marks whether the current vacation item already has a payroll item in mov. It is
        // reset after each item so that one match does not suppress the items that follow.
        // Whichever branch runs, verificarEConsignado is called at the end, even when no vacation
        // item was added.
        boolean achou = false;
        // Total enjoyment days, the divisor for every proportional value in the helpers. With
        // zero, the double divisions yield infinite or NaN amounts rather than an exception.
        Integer diasGozoFerias = ferias.getDiasGozoFerias().intValue();
        // Only the month numbers of the start and end of the enjoyment are compared. When they are
        // equal, every eligible item goes in at its full value, with the full day count as
        // referencia.
        if (DateUtil.monthFromDate(ferias.getDataGozoInicial()).equals(DateUtil.monthFromDate(ferias.getDataGozoFinal()))) {
            for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                for (ItemMovimentoFolha itemFolha : mov.getItensMovimentoFolha()) {
                    System.err.println(itemFolha.getValor());
                    // An item counts as already integrated if a payroll item points to it either
                    // through a vacation integration or through a rescission's vacation item,
                    // which keeps reruns from adding it twice.
                    if ((itemFolha.getItemFeriasFolha() != null && itemFolha.getItemFeriasFolha().getItemFerias().equals(itemFerias))
                            || (itemFolha.getItemMovRescisao() != null && itemFolha.getItemMovRescisao().getItemFeriasRescisao() != null
                            && itemFolha.getItemMovRescisao().getItemFeriasRescisao().getItemFerias().equals(itemFerias))) {
                        achou = true;
                        break;
                    }
                }
                // Only positive items whose lancado flag is null or 0 are added.
                if ((!achou) && (itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {

                    ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
                    itemInteg.setItemFerias(itemFerias);
                    itemInteg.setValorEvento(itemFerias.getValor());
                    // Every integration record carries the vacation's total IRRF, rate and base,
                    // not a per-item share.
                    itemInteg.setVlrIrrf(ferias.getVrIrrfFerias());
                    itemInteg.setAliquotaIrrfFerias(ferias.getAliqIrrfFerias());
                    itemInteg.setBcIrrfFerias(ferias.getBcIrrfFerias());
                    itemInteg.setItemFolha(createItemMovimentoFolha(itemInteg, mov, diasGozoFerias));
                    mov.getItensMovimentoFolha().add(itemInteg.getItemFolha());

                }
                achou = false;

            }

        } else {
            // Enjoyment continues past the end of this period, so the days counted here run from
            // the start of enjoyment to dataFinal. For example, a start on the 20th and a period
            // ending on the 31st give 31 - 20 + 1 = 12 days. Only day-of-month numbers are
            // subtracted.
            if (ferias.getDataGozoFinal().after(dataFinal)) {
                boolean calcular_novo_liquido = false;
                // descontar_irrf starts at 1, so the whole vacation IRRF is subtracted from the
                // new net. It drops to 0 once any item already has integrations from earlier
                // payrolls.
                Short descontar_irrf = (short) 1;

                Integer diasFeriasMes = (DateUtil.dayFromDate(dataFinal).intValue() - DateUtil.dayFromDate(ferias.getDataGozoInicial()).intValue()) + 1;

                for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                    if ((itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {
                        // No earlier integrations means this is the first month of the split, so
                        // the item is prorated. Otherwise only the remainder left by earlier
                        // payrolls is posted.
                        if (itemFerias.getItensFolhaFerias().isEmpty()) {
                            calculoDiasParciais(mov, diasGozoFerias, diasFeriasMes, itemFerias, empresaRh);
                            calcular_novo_liquido = true;
                        } else {
                            calculoDescontandoMesAnterior(mov, itemFerias, diasFeriasMes);
                            descontar_irrf = (short) 0;
                        }


                    }
                }
                // The net is recomputed only if at least one item was prorated in this call. A run
                // that only posted remainders leaves the net item as calculoDescontandoMesAnterior
                // built it.
                if (calcular_novo_liquido == true) {
                    calcularNovoValorLiquido(ferias, mov, empresaRh, diasFeriasMes, diasGozoFerias, descontar_irrf, dataInicio, dataFinal);
                    calcular_novo_liquido = false;
                }

            } else {
                // Enjoyment started before this period and ends inside it, so days run from
                // dataInicio to the end of enjoyment. For example, a period starting on the 1st
                // and enjoyment ending on the 10th give 10 - 1 + 1 = 10 days. If neither this nor
                // the previous condition holds, no vacation item is added.
                if (ferias.getDataGozoInicial().before(dataInicio)) {
                    boolean calcular_novo_liquido = false;
                    // In this branch descontar_irrf stays 0 whatever path is taken. The net is
                    // recomputed whenever any item was posted, whether prorated or as a remainder.
                    Short descontar_irrf = (short) 0;
                    Integer diasFeriasMes = (DateUtil.dayFromDate(ferias.getDataGozoFinal()).intValue() - DateUtil.dayFromDate(dataInicio).intValue()) + 1;
                    for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                        if ((itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {

                            if (itemFerias.getItensFolhaFerias().isEmpty()) {
                                calculoDiasParciais(mov, diasGozoFerias, diasFeriasMes, itemFerias, empresaRh);
                                calcular_novo_liquido = true;
                                descontar_irrf = (short) 0;
                            } else {
                                calculoDescontandoMesAnterior(mov, itemFerias, diasFeriasMes);
                                calcular_novo_liquido = true;
                                descontar_irrf = (short) 0;
                            }
                        }

                    }
                    if (calcular_novo_liquido == true) {
                        calcularNovoValorLiquido(ferias, mov, empresaRh, diasFeriasMes, diasGozoFerias, descontar_irrf, dataInicio, dataFinal);
                        calcular_novo_liquido = false;
                    }
                }
            }
        }
        verificarEConsignado(mov, empresaRh, dataInicio, dataFinal);
    }

    /**
     * Builds the payroll item for a vacation integration: the value comes from the integration,
     * referencia is the given day count, informarValor is 1 and the item is marked CALCULO_FERIAS.
     * The back link to itemInteg is what the duplicate checks follow to find the vacation item.
     */
    private ItemMovimentoFolha createItemMovimentoFolha(ItemIntegracaoFeriasFolha itemInteg, MovimentoFolha mov, Integer diasFeriasMes) {
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setValor(itemInteg.getValorEvento());
        item.setReferencia(Double.valueOf(diasFeriasMes));
        item.setInformarValor((short) 1);
        item.setGeraFeriDecRec(EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue());
        item.setEventoColaborador(itemInteg.getItemFerias().getEventoColaborador());
        item.setItemFeriasFolha(itemInteg);
        item.setMovimentoFolha(mov);
        return item;
    }

    /**
     * Posts the share of one vacation item for the days of this period, unless mov already links
     * to it through a vacation integration; rescission links are not checked here. Items of the
     * company's 13th-advance or 13th-advance-net type keep their full value. The others are
     * prorated: for example, 3000.00 over 30 days with 12 days in the month gives 3000 / 30 * 12 =
     * 1200.00.
     */
    private void calculoDiasParciais(MovimentoFolha mov, Integer diasGozoFerias, Integer diasFeriasMes, ItemMovimentoFerias itemFerias, EmpresaRh empresaRh) {
        boolean achou = false;
        Double valorEvento = 0.0;
        for (ItemMovimentoFolha itemFolha : mov.getItensMovimentoFolha()) {
            if (itemFolha.getItemFeriasFolha() != null && itemFolha.getItemFeriasFolha().getItemFerias().equals(itemFerias)) {
                achou = true;
                break;
            }
        }
        if (!achou) {

            System.err.println(itemFerias.getEventoColaborador().getTipoCalculoEvento().getEvento().getDescricao());
            if (itemFerias.getEventoColaborador().getTipoCalculoEvento().equals(empresaRh.getTpAddDec()) || itemFerias.getEventoColaborador().getTipoCalculoEvento().equals(empresaRh.getTpliquidoAddDec())) {
                valorEvento = itemFerias.getValor();
            } else {
                valorEvento = ContatoFormatUtil.arrredondarNumero((itemFerias.getValor() / diasGozoFerias) * diasFeriasMes, 2);

            }

            // so abatdao irrf se o evento for 1017
            Double vlrIrrf = itemFerias.getFerias().getVrIrrfFerias();
            // For the net event 1017 with positive IRRF, the prorated net is reduced by the IRRF
            // outside this month's share. For example, IRRF 300.00 over 30 days gives 120.00 for
            // 12 days, so 300 - 120 = 180.00 is taken off.
            if (itemFerias.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017l) && vlrIrrf > 0) {
                Double vlrIrrfLiquido = ContatoFormatUtil.arrredondarNumero((vlrIrrf / diasGozoFerias) * diasFeriasMes, 2);
                valorEvento -= (vlrIrrf - vlrIrrfLiquido);
            } else if (itemFerias.getRatearValores().equals((short) 0) && !itemFerias.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017l)) {
                valorEvento = itemFerias.getValor();
                diasFeriasMes = 0;
            }

            ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
            itemInteg.setItemFerias(itemFerias);
            itemInteg.setValorEvento(valorEvento);
            // The integration stores the vacation's whole IRRF, which
            // calculoDescontandoMesAnterior later sums to work out the remainder.
            itemInteg.setVlrIrrf(vlrIrrf);

            itemInteg.setAliquotaIrrfFerias(itemFerias.getFerias().getAliqIrrfFerias());
            itemInteg.setBcIrrfFerias(itemFerias.getFerias().getBcIrrfFerias());

            itemInteg.setItemFolha(createItemMovimentoFolha(itemInteg, mov, diasFeriasMes));
            mov.getItensMovimentoFolha().add(itemInteg.getItemFolha());

        }
        achou = false;
    }

    /**
     * Posts what is left of a vacation item after earlier payrolls by subtracting the sum of its
     * existing integrations from the item's total, and likewise for IRRF. For example, a total of
     * 3000.00 with 1200.00 integrated posts 1800.00, and IRRF of 300.00 with 120.00 recorded posts
     * 180.00. The third argument only becomes the referencia; callers pass this month's days.
     */
    private void calculoDescontandoMesAnterior(MovimentoFolha mov, ItemMovimentoFerias itemFerias, Integer diasGozoFerias) {
        boolean achou = false;
        for (ItemMovimentoFolha itemFolha : mov.getItensMovimentoFolha()) {
            if (itemFolha.getItemFeriasFolha() != null && itemFolha.getItemFeriasFolha().getItemFerias().equals(itemFerias)) {
                achou = true;
                break;
            }
        }
        if (!achou) {

            Double vlrIrrfDescontado = 0.0;
            Double vlrEventoDescontado = 0.0;

            for (ItemIntegracaoFeriasFolha itemInteg : itemFerias.getItensFolhaFerias()) {
                vlrIrrfDescontado += itemInteg.getVlrIrrf();
                vlrEventoDescontado += itemInteg.getValorEvento();
            }
            // Both sums are rounded to two decimals before subtracting, so drift from the double
            // additions does not reach the posted remainder.
            vlrIrrfDescontado = ContatoFormatUtil.arrredondarNumero(vlrIrrfDescontado, 2);
            vlrEventoDescontado = ContatoFormatUtil.arrredondarNumero(vlrEventoDescontado, 2);

            ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
            itemInteg.setItemFerias(itemFerias);
            itemInteg.setValorEvento(itemFerias.getValor() - vlrEventoDescontado);
            itemInteg.setVlrIrrf(itemFerias.getFerias().getVrIrrfFerias() - vlrIrrfDescontado);
            itemInteg.setAliquotaIrrfFerias(itemFerias.getFerias().getAliqIrrfFerias());
            itemInteg.setBcIrrfFerias(itemFerias.getFerias().getBcIrrfFerias());
            itemInteg.setItemFolha(createItemMovimentoFolha(itemInteg, mov, diasGozoFerias));
            mov.getItensMovimentoFolha().add(itemInteg.getItemFolha());
        }
        achou = false;
    }

    /**
     * Cuts to two decimals toward zero instead of rounding, so 96.456 becomes 96.45 and -1.239
     * becomes -1.23. BigDecimal.valueOf works from the double's decimal string form, not its
     * binary expansion.
     */
    private static Double getTruncarInss(Double valor) {
        BigDecimal bd = BigDecimal.valueOf(valor);
        bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
        return bd.doubleValue();
    }

    /**
     * Recomputes the net vacation amount for this period's days and writes it onto the payroll
     * item of event 1017, or posts a shortfall when deductions exceed earnings. diasFeriasMes over
     * diasGozoFerias gives the proration ratio, and descontar_irrf 1 subtracts the vacation's
     * whole IRRF. The 1017 payroll item must already be in mov for the update to find it.
     */
    private void calcularNovoValorLiquido(FeriasColaborador ferias, MovimentoFolha mov, EmpresaRh empresaRh, Integer diasFeriasMes, Integer diasGozoFerias,
            Short descontar_irrf, Date dataInicio, Date dataFinal) throws ExceptionService {

        ItemMovimentoFerias itemLiquidoFerias = null;
        TipoCalculoEvento tpAdd13 = empresaRh.getTpAddDec();
        TipoCalculoEvento tpLiquido13 = empresaRh.getTpliquidoAddDec();
        Double valorNovoLiquido = 0.0;

        // Sums every item except the 13th-advance types, the shortfall type and event 1017 itself.
        // The 1017 item is kept in itemLiquidoFerias, the last one if there are several. Items
        // with ratearValores 1 are prorated and the others count in full.
        for (ItemMovimentoFerias item : ferias.getItemMovimentoFerias()) {
            System.out.println(item.getEventoColaborador().getTipoCalculoEvento().getEvento().getDescricao());
            if ((!item.getEventoColaborador().getTipoCalculoEvento().equals(tpAdd13)) && (!item.getEventoColaborador().getTipoCalculoEvento().equals(tpLiquido13))
                    && ((empresaRh.getTpEventoSaldoFerias() == null) || (!item.getEventoColaborador().getTipoCalculoEvento().equals(empresaRh.getTpEventoSaldoFerias())))
                    && (!item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017l))) {

                // The sign comes from the event type: EVENTO_DESCONTO items subtract and all other
                // types add. For example, 1200.00 of earnings and a 50.00 discount give 1150.00.
                if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue())) {
                    Double valor = 0.0;
                    if (item.getRatearValores().equals((short) 1)) {
                        valor = ContatoFormatUtil.arrredondarNumero((item.getValor() / diasGozoFerias) * diasFeriasMes, 2);
                    } else {
                        valor = ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    }
                    valorNovoLiquido -= valor;
                } else {
                    Double valor = 0.0;
                    if (item.getRatearValores().equals((short) 1)) {
                        valor = ContatoFormatUtil.arrredondarNumero((item.getValor() / diasGozoFerias) * diasFeriasMes, 2);
                    } else {
                        valor = ContatoFormatUtil.arrredondarNumero(item.getValor(), 2);
                    }
                    valorNovoLiquido += valor;

                }
            } else if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017l)) {
                itemLiquidoFerias = item;
            }

        }
        // The INSS base is prorated and capped at the ceiling of the matching INSS table. The INSS
        // value itself is prorated and truncated: for example, 240.00 over 30 days for 12 days
        // gives 96.00.
        Double bcInssFerias = ContatoFormatUtil.arrredondarNumero((ferias.getBcInssFerias() / diasGozoFerias) * diasFeriasMes, 2);
        bcInssFerias = verificarLimiteBaseInss(bcInssFerias, dataInicio, dataFinal);
        Double vlrInss = getTruncarInss((ferias.getVrInssFerias() / diasGozoFerias) * diasFeriasMes);
        Double vlrIrrf = 0d;
        // With descontar_irrf 1 the whole vacation IRRF is taken, not a prorated share.
        if (descontar_irrf.equals((short) 1)) {
            vlrIrrf = ferias.getVrIrrfFerias();
        }
        // Continuing the example, 1150.00 - 96.00 - 0 leaves a new net of 1096.00. A result of
        // exactly zero changes nothing.
        valorNovoLiquido -= (vlrInss + vlrIrrf);
        if ((valorNovoLiquido != 0) && (valorNovoLiquido > 0)) {
            // Looks for the payroll item of event 1017 linked to itemLiquidoFerias; only the first
            // match is updated.
            for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
                if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017l) && item.getItemFeriasFolha().getItemFerias().equals(itemLiquidoFerias)) {
                    // In the first month of the split, the payroll item and its integration both
                    // take the new net.
                    if (itemLiquidoFerias.getItensFolhaFerias().isEmpty()) {
                        item.getItemFeriasFolha().setValorEvento(ContatoFormatUtil.arrredondarNumero(valorNovoLiquido, 2));
                        item.setValor(ContatoFormatUtil.arrredondarNumero(valorNovoLiquido, 2));
                        break;
                    } else {
                        // In a later month, valorDescontado sums the net already integrated by
                        // other payrolls, excluding this item's own integration, and the item gets
                        // the rest. For example, a total net of 2500.00 with 1500.00 integrated
                        // gives 1000.00. If earlier payrolls already reached the total, the
                        // payroll item takes the new net and its integration records the total
                        // minus the new net.
                        Double valorDescontado = 0.0;
                        for (ItemIntegracaoFeriasFolha itemInteg : itemLiquidoFerias.getItensFolhaFerias()) {
                            if (!item.getItemFeriasFolha().equals(itemInteg)) {
                                valorDescontado += itemInteg.getValorEvento();
                            }

                        }
                        valorDescontado = ContatoFormatUtil.arrredondarNumero(valorDescontado, 2);

                        if (valorDescontado < itemLiquidoFerias.getValor()) {
                            item.getItemFeriasFolha().setValorEvento(ContatoFormatUtil.arrredondarNumero((itemLiquidoFerias.getValor() - valorDescontado), 2));
                            item.setValor(ContatoFormatUtil.arrredondarNumero((itemLiquidoFerias.getValor() - valorDescontado), 2));
                        } else {
                            item.getItemFeriasFolha().setValorEvento(ContatoFormatUtil.arrredondarNumero((itemLiquidoFerias.getValor() - valorNovoLiquido), 2));
                            item.setValor(ContatoFormatUtil.arrredondarNumero(valorNovoLiquido, 2));
                        }
                        break;
                    }
                }
            }
        } else if (valorNovoLiquido < 0) {
            // Deductions exceed earnings, so the shortfall is posted as a positive amount on the
            // company's balance-shortage event. That event must be configured, or the calculation
            // stops with ExceptionService.
            if (empresaRh.getTpEventoSaldoFerias() == null) {
                throw new ExceptionService("Informe na Empresa Rh, o evento para saldo insuficiente de Ferias");
            }

            boolean achou = false;
            valorNovoLiquido = Math.abs(valorNovoLiquido);
            // An existing item of that type is overwritten only when the net item has no earlier
            // integrations. Otherwise, or if no such item exists, a new event and payroll item are
            // created for the period. For example, a net of -80.00 posts 80.00.
            for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
                if ((item.getEventoColaborador().getTipoCalculoEvento().equals(empresaRh.getTpEventoSaldoFerias())) && (itemLiquidoFerias.getItensFolhaFerias().isEmpty())) {
                    item.setValor(ContatoFormatUtil.arrredondarNumero(valorNovoLiquido, 2));
                    achou = true;
                    break;
                }
            }
            if (achou == false) {
                EventoColaborador evento = createEventoColaborador(mov, empresaRh.getTpEventoSaldoFerias(), dataInicio, dataFinal);
                ItemMovimentoFolha item = createItemMovimentoFolha(mov, valorNovoLiquido, evento);
                mov.getItensMovimentoFolha().add(item);
            }


        }

    }

    /**
     * Does the same as buscarEventosFeriasPorColaborador, except that no consignment items are
     * mirrored.
     */
    public void buscarEventosSegundaFeriasPorColaborador(MovimentoFolha mov, FeriasColaborador ferias, Date dataInicio, Date dataFinal, EmpresaRh empresaRh) throws ExceptionService {
        // In the branch for enjoyment that began before dataInicio, this method differs from
        // buscarEventosFeriasPorColaborador: a prorated item sets descontar_irrf to 1 rather than
        // 0. The remaining steps match that method line for line.
        boolean achou = false;
        Integer diasGozoFerias = ferias.getDiasGozoFerias().intValue();
        if (DateUtil.monthFromDate(ferias.getDataGozoInicial()).equals(DateUtil.monthFromDate(ferias.getDataGozoFinal()))) {
            for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                for (ItemMovimentoFolha itemFolha : mov.getItensMovimentoFolha()) {
                    System.err.println(itemFolha.getValor());
                    if ((itemFolha.getItemFeriasFolha() != null && itemFolha.getItemFeriasFolha().getItemFerias().equals(itemFerias))
                            || (itemFolha.getItemMovRescisao() != null && itemFolha.getItemMovRescisao().getItemFeriasRescisao() != null
                            && itemFolha.getItemMovRescisao().getItemFeriasRescisao().getItemFerias().equals(itemFerias))) {
                        achou = true;
                        break;
                    }
                }
                if ((!achou) && (itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {

                    ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
                    itemInteg.setItemFerias(itemFerias);
                    itemInteg.setValorEvento(itemFerias.getValor());
                    itemInteg.setVlrIrrf(ferias.getVrIrrfFerias());
                    itemInteg.setAliquotaIrrfFerias(ferias.getAliqIrrfFerias());
                    itemInteg.setBcIrrfFerias(ferias.getBcIrrfFerias());
                    itemInteg.setItemFolha(createItemMovimentoFolha(itemInteg, mov, diasGozoFerias));
                    mov.getItensMovimentoFolha().add(itemInteg.getItemFolha());

                }
                achou = false;

            }

        } else {
            if (ferias.getDataGozoFinal().after(dataFinal)) {
                boolean calcular_novo_liquido = false;
                Short descontar_irrf = (short) 1;

                // As in the first method, only day-of-month numbers are subtracted, from the start
                // of enjoyment to dataFinal.
                Integer diasFeriasMes = (DateUtil.dayFromDate(dataFinal).intValue() - DateUtil.dayFromDate(ferias.getDataGozoInicial()).intValue()) + 1;

                for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                    if ((itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {
                        if (itemFerias.getItensFolhaFerias().isEmpty()) {
                            calculoDiasParciais(mov, diasGozoFerias, diasFeriasMes, itemFerias, empresaRh);
                            calcular_novo_liquido = true;
                        } else {
                            calculoDescontandoMesAnterior(mov, itemFerias, diasFeriasMes);
                            descontar_irrf = (short) 0;
                        }


                    }
                }
                if (calcular_novo_liquido) {
                    calcularNovoValorLiquido(ferias, mov, empresaRh, diasFeriasMes, diasGozoFerias, descontar_irrf, dataInicio, dataFinal);
                    calcular_novo_liquido = false;
                }

            } else {
                if (ferias.getDataGozoInicial().before(dataInicio)) {
                    boolean calcular_novo_liquido = false;
                    Short descontar_irrf = (short) 0;
                    Integer diasFeriasMes = (DateUtil.dayFromDate(ferias.getDataGozoFinal()).intValue() - DateUtil.dayFromDate(dataInicio).intValue()) + 1;
                    for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                        if ((itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {

                            if (itemFerias.getItensFolhaFerias().isEmpty()) {
                                calculoDiasParciais(mov, diasGozoFerias, diasFeriasMes, itemFerias, empresaRh);
                                calcular_novo_liquido = true;
                                // A prorated item sets the flag to 1 and a remainder item sets it
                                // to 0, so whichever qualifying item is processed last decides
                                // what calcularNovoValorLiquido receives.
                                descontar_irrf = (short) 1;
                            } else {
                                calculoDescontandoMesAnterior(mov, itemFerias, diasFeriasMes);
                                calcular_novo_liquido = true;
                                descontar_irrf = (short) 0;
                            }
                        }

                    }
                    if (calcular_novo_liquido) {
                        calcularNovoValorLiquido(ferias, mov, empresaRh, diasFeriasMes, diasGozoFerias, descontar_irrf, dataInicio, dataFinal);
                        calcular_novo_liquido = false;
                    }
                }
            }
        }
    }

    /**
     * Finds the INSS table whose validity covers the whole period, with dataInicial on or before
     * dataInicio and dataFinal on or after dataFinal. It caps the given value at that table's
     * maximum; the caller passes the prorated INSS base. A value equal to the ceiling is returned
     * unchanged.
     */
    private Double verificarLimiteBaseInss(Double vlrInss, Date dataInicio, Date dataFinal) throws ExceptionService {

        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOTabelaINSS().getVOClass());
        bc.and().lessEqual("dataInicial", dataInicio);
        bc.and().greaterEqual("dataFinal", dataFinal);
        TabelaINSS t = (TabelaINSS) CoreService.executeSearchUniqueResult(bc);
//FIXME Rever esta logica de deteminacao de teto de inss
        if (vlrInss > t.getVrLimiteMaximoInss()) {
            return t.getVrLimiteMaximoInss();
        } else {
            return vlrInss;
        }
    }

    /**
     * For each FeriasColaborador in ret, adds every positive, not yet lancado item not already
     * linked from mov, at full value with that vacation's enjoyment days as referencia and no
     * month split. Every element of ret must be a FeriasColaborador or the cast throws
     * ClassCastException.
     */
    public void integrarQuitacaoUmTerco(MovimentoFolha mov, List ret) {
        boolean achou = false;

        for (Object object : ret) {
            FeriasColaborador ferias = (FeriasColaborador) object;

            for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                for (ItemMovimentoFolha itemFolha : mov.getItensMovimentoFolha()) {
                    System.err.println(itemFolha.getValor());
                    if ((itemFolha.getItemFeriasFolha() != null && itemFolha.getItemFeriasFolha().getItemFerias().equals(itemFerias))
                            || (itemFolha.getItemMovRescisao() != null && itemFolha.getItemMovRescisao().getItemFeriasRescisao() != null
                            && itemFolha.getItemMovRescisao().getItemFeriasRescisao().getItemFerias().equals(itemFerias))) {
                        achou = true;
                        break;
                    }
                }
                if ((!achou) && (itemFerias.getValor() > 0) && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {

                    ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
                    itemInteg.setItemFerias(itemFerias);
                    itemInteg.setValorEvento(itemFerias.getValor());
                    itemInteg.setVlrIrrf(ferias.getVrIrrfFerias());
                    itemInteg.setAliquotaIrrfFerias(ferias.getAliqIrrfFerias());
                    itemInteg.setBcIrrfFerias(ferias.getBcIrrfFerias());
                    itemInteg.setItemFolha(createItemMovimentoFolha(itemInteg, mov, Integer.valueOf(itemFerias.getFerias().getDiasGozoFerias().intValue())));
                    mov.getItensMovimentoFolha().add(itemInteg.getItemFolha());
                }
                achou = false;
            }

        }

    }

    /**
     * Builds a new collaborator event of the given calculation type for mov's collaborator, valid
     * only from dataInicio to dataFinal. Its value is 0 because the amount is carried by the
     * payroll item created with it.
     */
    private EventoColaborador createEventoColaborador(MovimentoFolha vo, TipoCalculoEvento tp, Date dataInicio, Date dataFinal) {
        EventoColaborador eventoC = new EventoColaborador();
        eventoC.setColaborador(vo.getColaborador());
        eventoC.setDataInicial(dataInicio);
        eventoC.setDataFinal(dataFinal);
        eventoC.setTipoCalculoEvento(tp);
        eventoC.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
        eventoC.setValor(0.0);
        return eventoC;
    }

    /**
     * Payroll item for the shortfall event: the value is rounded to two decimals and referencia is
     * 0. It has no vacation integration link or CALCULO_FERIAS mark, so on a rerun it is found
     * only through its type at the shortfall lookup.
     */
    private ItemMovimentoFolha createItemMovimentoFolha(MovimentoFolha vo, Double valorNovoLiquido, EventoColaborador e) {
        ItemMovimentoFolha i = new ItemMovimentoFolha();
        i.setMovimentoFolha(vo);
        valorNovoLiquido = ContatoFormatUtil.arrredondarNumero(valorNovoLiquido, 2);
        i.setValor(valorNovoLiquido);
        i.setReferencia(0.0);
        i.setInformarValor((short) 1);
        i.setEventoColaborador(e);
        return i;
    }

    /**
     * Mirrors e-consignado provision items as e-consignado items marked CALCULO_FERIAS. Nothing is
     * mirrored unless both the e-consignado type and its provision type are set on the company.
     * existentes first gathers the mirrors already present, so a rerun does not mirror the same
     * provision twice.
     */
    private void verificarEConsignado(MovimentoFolha mov, EmpresaRh empresaRh, Date dataInicio, Date dataFinal) {
        List aux = new ArrayList();
        List existentes = new ArrayList();
        for (ItemMovimentoFolha itemMov : mov.getItensMovimentoFolha()) {
            if ((empresaRh.getTpEconsginado() != null) && itemMov.getEventoColaborador().getTipoCalculoEvento().equals(empresaRh.getTpEconsginado())
                    && Objects.equals(itemMov.getGeraFeriDecRec(), EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue())) {
                existentes.add(itemMov);
            }
        }
        // Each provision item without a matching existing mirror gets a new item with the same
        // value and referencia, plus a new collaborator event for the period.
        for (ItemMovimentoFolha itemMov : mov.getItensMovimentoFolha()) {
            if ((empresaRh.getTpEconsginado() != null) && (empresaRh.getTpEconsginadoProvisao() != null)
                    && (itemMov.getEventoColaborador().getTipoCalculoEvento().equals(empresaRh.getTpEconsginadoProvisao()))
                    && !removerCopiaExistente(existentes, itemMov)) {

                ItemMovimentoFolha item = new ItemMovimentoFolha();
                item.setValor(itemMov.getValor());
                item.setReferencia(itemMov.getReferencia());
                item.setInformarValor((short) 1);
                item.setGeraFeriDecRec(EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue());
                EventoColaborador evte = createEventoColaborador(mov, empresaRh.getTpEconsginado(), dataInicio, dataFinal);
                item.setEventoColaborador(evte);
                item.setMovimentoFolha(mov);
                aux.add(item);
            }

        }
        // New items are collected in aux and appended only after the loop, so the loop never walks
        // a list it is growing.
        mov.getItensMovimentoFolha().addAll(aux);

    }

    /**
     * Matches on equal valor and referencia only. A match is removed from existentes, so each
     * existing mirror accounts for at most one provision item. For example, two provisions of
     * 150.00 with one existing mirror yield one new mirror.
     */
    private boolean removerCopiaExistente(List existentes, ItemMovimentoFolha itemMov) {
        for (Iterator it = existentes.iterator(); it.hasNext();) {
            ItemMovimentoFolha copia = (ItemMovimentoFolha) it.next();
            if (Objects.equals(copia.getValor(), itemMov.getValor()) && Objects.equals(copia.getReferencia(), itemMov.getReferencia())) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
