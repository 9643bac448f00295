/*
 * Turns a collaborator's vacation records into items on a termination (Recisao) and answers two
 * yes/no checks used around vacation and payroll. The two public buscar methods read vacation data
 * through Hibernate queries on the CoreBdUtil session. Each amount goes into an
 * ItemIntegracaoFeriasFolha, and createItemRescisao then builds the ItemMovimentoRescisao that is
 * appended to the termination's item list. Items are added without checking what is already there,
 * so calling a buscar method twice adds the same amounts twice. The verificar methods run a sum or
 * count query and report the outcome as 1 or 0.
 */
package selverio.service.impl.rh.calculofolha;

import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.ItemIntegracaoFeriasFolha;
import selverio.model.vo.ItemMovimentoFerias;
import selverio.model.vo.ItemMovimentoRescisao;
import selverio.model.vo.Recisao;
import selverio.model.vo.TipoCalculoEvento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.tools.DateUtil;

public class UtilCalculoEventosFeriasRescisao {

    /**
     * Adds a single termination item holding the sum of provisioned one-third amounts from
     * vacations flagged to discard the third. Only the first matching item is attached as the
     * source, so that item decides the event and code of the new line. empresaRh is not read.
     */
    public void buscarAdicionalFeriasNaoPagas(Recisao vo, EmpresaRh empresaRh) {
        Colaborador colaborador = vo.getColaborador();
        HashMap mapa = getAdicionalUmTercoNaoPago(colaborador);
        // No matching items means nothing is added to the termination.
        if (mapa == null) {
            return;
        }
        ItemMovimentoFerias item = (ItemMovimentoFerias) mapa.get("ITEM");
        Double valorTotal = (Double) mapa.get("VALOR_TOTAL");
        ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
        // IRRF base, rate and value are zeroed, so this line carries no tax withheld from the
        // vacation.
        itemInteg.setBcIrrfFerias(0d);
        itemInteg.setAliquotaIrrfFerias(0.0d);
        itemInteg.setVlrIrrf(0.0d);
        itemInteg.setItemFerias(item);
        itemInteg.setValorEvento(valorTotal);
        // createItemRescisao reads the integration item's value and vacation item, so both must be
        // set before this call.
        itemInteg.setItemRecisao(createItemRescisao(itemInteg, vo));
        vo.getItemRescisao().add(itemInteg.getItemRecisao());
    }

    /**
     * Processes each vacation whose gozo end falls in the month and year of the afastamento. If
     * the gozo starts and ends in the same month number, every positive item not yet posted is
     * copied at full value together with the vacation's IRRF data. If it spans months and began
     * before the first day of the afastamento month, only the part not yet paid in earlier
     * payrolls is added, through calculoDescontandoMesAnterior. empresaRh is not read.
     */
    public void buscarEventoFeriasRescisao(Recisao vo, EmpresaRh empresaRh) {
        Colaborador colaborador = vo.getColaborador();
        Date dataAfastamento = vo.getDataAfastamento();
        Date primeiroDiaMes = findPrimeiroDiaMes(dataAfastamento);
        List<FeriasColaborador> feriasAbertas = findFeriasAberto(colaborador, dataAfastamento);
        for (FeriasColaborador ferias : feriasAbertas) {
            // A null entry ends the whole method, so any later vacations are not processed.
            if (ferias == null) {
                return;
            }
            // Adding one counts both ends, e.g. a gozo from the 1st to the 30th gives 29 + 1 = 30
            // days.
            Integer diasGozoFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
            Integer diaFinalGozo = DateUtil.dayFromDate(ferias.getDataGozoFinal());
            // Only month numbers are compared; the year is not.
            if (DateUtil.monthFromDate(ferias.getDataGozoInicial()).equals(DateUtil.monthFromDate(ferias.getDataGozoFinal()))) {
                for (ItemMovimentoFerias item : ferias.getItemMovimentoFerias()) {
                    // Only items with a positive value whose lancado flag is null or 0 are carried
                    // over.
                    if (item.getValor() > 0 && (item.getLancado() == null || item.getLancado().equals((short) 0))) {
                        ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
                        itemInteg.setBcIrrfFerias(ferias.getBcIrrfFerias());
                        itemInteg.setAliquotaIrrfFerias(ferias.getAliqIrrfFerias());
                        itemInteg.setVlrIrrf(ferias.getVrIrrfFerias());
                        itemInteg.setItemFerias(item);
                        itemInteg.setValorEvento(item.getValor());
                        itemInteg.setItemRecisao(createItemRescisao(itemInteg, vo));
                        vo.getItemRescisao().add(itemInteg.getItemRecisao());
                    }
                }
            } else {
                // Example: afastamento on 2024-03-15 gives 2024-03-01, so a gozo from 2024-02-20
                // to 2024-03-10 takes this path.
                if (ferias.getDataGozoInicial().before(primeiroDiaMes)) {
                    for (ItemMovimentoFerias itemFerias : ferias.getItemMovimentoFerias()) {
                        if (itemFerias.getValor() > 0 && (itemFerias.getLancado() == null || itemFerias.getLancado().equals((short) 0))) {
                            calculoDescontandoMesAnterior(vo, itemFerias);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches vacations by the month and year of dataGozoFinal. It never returns null: when there
     * are no rows it returns an empty list, so callers can loop without checking.
     */
    private List<FeriasColaborador> findFeriasAberto(Colaborador colaborador, Date dataAfastamento) {
        String hql = " from FeriasColaborador ferias "
                + " where ferias.periodoAqFeriasColab.colaborador = :colaborador "
                + "  and  extract(month from ferias.dataGozoFinal) = :mesAfastamento "
                + " and extract(year from ferias.dataGozoFinal) = :anoAfastamento ";

        List resultado = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setInteger("anoAfastamento", DateUtil.yearFromDate(dataAfastamento))
                .setInteger("mesAfastamento", DateUtil.monthFromDate(dataAfastamento))
                .setEntity("colaborador", colaborador).list();
        if (resultado != null && !resultado.isEmpty()) {
            return resultado;
        }
        return new ArrayList<FeriasColaborador>();
    }

    /**
     * Example: 2024-03-15 becomes 2024-03-01, the bound used to decide whether a gozo began in an
     * earlier month.
     */
    private Date findPrimeiroDiaMes(Date dataAfastamento) {
        Integer ano = DateUtil.yearFromDate(dataAfastamento);
        Integer mes = DateUtil.monthFromDate(dataAfastamento);
        return DateUtil.intToDate(ano, mes, 1);
    }

    /**
     * Builds a rescission line that takes a typed-in value rather than a computed one
     * (informarValor 1). It is kept out of the rescission averages and has a reference of 0. The
     * line points back to the integration item, and callers set the reverse link. The chain from
     * the vacation item to the event code must be fully non-null, or the campo line fails.
     */
    private ItemMovimentoRescisao createItemRescisao(ItemIntegracaoFeriasFolha itemInteg, Recisao vo) {
        ItemMovimentoRescisao itemRescisao = new ItemMovimentoRescisao();
        itemRescisao.setCompoeMediaRescisao((short) 0);
        itemRescisao.setInformarValor((short) 1);
        itemRescisao.setRecisao(vo);
        itemRescisao.setValor(itemInteg.getValorEvento());
        itemRescisao.setEventoColaborador(itemInteg.getItemFerias().getEventoColaborador());
        itemRescisao.setReferencia(0d);
        itemRescisao.setItemFeriasRescisao(itemInteg);
        itemRescisao.setCampo(itemInteg.getItemFerias().getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().toString());
        return itemRescisao;
    }

    /**
     * Adds only the part of a vacation item not already posted to payroll. It sums the value and
     * IRRF of the item's earlier integration rows and subtracts them from the item and vacation
     * totals. Example: item 3000, earlier rows 1000 with IRRF 50, vacation IRRF 120 gives a new
     * line of 2000 with IRRF 70. The IRRF base and rate are copied in full, not reduced. A null
     * vlrIrrf on an earlier row fails on unboxing.
     */
    private void calculoDescontandoMesAnterior(Recisao vo, ItemMovimentoFerias itemFerias) {
        Double irrfMesAnterior = 0d;
        Double valorEventoMesAnterior = 0d;
        for (ItemIntegracaoFeriasFolha itemInteg : itemFerias.getItensFolhaFerias()) {
            irrfMesAnterior = itemInteg.getVlrIrrf() + irrfMesAnterior;
            valorEventoMesAnterior = itemInteg.getValorEvento() + valorEventoMesAnterior;
        }
        ItemIntegracaoFeriasFolha itemInteg = new ItemIntegracaoFeriasFolha();
        itemInteg.setItemFerias(itemFerias);
        itemInteg.setValorEvento(itemFerias.getValor() - valorEventoMesAnterior);
        itemInteg.setVlrIrrf(itemFerias.getFerias().getVrIrrfFerias() - irrfMesAnterior);
        itemInteg.setBcIrrfFerias(itemFerias.getFerias().getBcIrrfFerias());
        itemInteg.setAliquotaIrrfFerias(itemFerias.getFerias().getAliqIrrfFerias());
        itemInteg.setItemRecisao(createItemRescisao(itemInteg, vo));
        vo.getItemRescisao().add(itemInteg.getItemRecisao());
    }

    /**
     * Prorates each vacation item by diasFeriasMes / diasGozoFerias. It skips the company's two
     * 13th-salary types and event 1017, subtracts discounts, adds the other items, then takes off
     * the prorated INSS and, when descontar_irrf is 1, the full IRRF. Example: 30 gozo days, 10 in
     * the month, income of 3000 gives 1000; INSS 300 gives 100; IRRF 50 gives a net of 850.
     */
    private void calcularNovoValorLiquido(FeriasColaborador ferias, Recisao vo, EmpresaRh empresaRh, Integer diasFeriasMes, Integer diasGozoFerias, Short descontar_irrf) {
        TipoCalculoEvento tpAdd13 = empresaRh.getTpAddDec();
        TipoCalculoEvento tpLiquido13 = empresaRh.getTpliquidoAddDec();
        Double valorNovoLiquido = 0.0;
        for (ItemMovimentoFerias item : ferias.getItemMovimentoFerias()) {
            if (!item.getEventoColaborador().getTipoCalculoEvento().equals(tpAdd13) && !item.getEventoColaborador().getTipoCalculoEvento().equals(tpLiquido13)) {
                if (!item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017L)) {
                    if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue())) {
                        Double valor = 0.0;
                        if (item.getRatearValores().equals((short) 1)) {
                            valor = ContatoFormatUtil.arrredondarNumero(item.getValor() / diasGozoFerias * diasFeriasMes, 2);
                        } else {
                            valor
                                    = ContatoFormatUtil.arrredondarNumero(item.getValor() / diasGozoFerias * diasFeriasMes, 2);
                        }
                        valorNovoLiquido = valorNovoLiquido - valor;
                    } else {
                        Double valor = 0.0;
                        if (item.getRatearValores().equals((short) 1)) {
                            valor = ContatoFormatUtil.arrredondarNumero(item.getValor() / diasGozoFerias * diasFeriasMes, 2);
                        } else {
                            valor
                                    = ContatoFormatUtil.arrredondarNumero(item.getValor() / diasGozoFerias * diasFeriasMes, 2);
                        }
                        valorNovoLiquido = valorNovoLiquido + valor;
                    }
                }
            }
        }
        Double vlrInss = ContatoFormatUtil.arrredondarNumero(ferias.getVrInssFerias() / diasGozoFerias * diasFeriasMes, 2);
        Double vlrIrrf = 0.0;
        if (descontar_irrf.equals((short) 1)) {
            vlrIrrf = ferias.getVrIrrfFerias();
        }
        valorNovoLiquido = valorNovoLiquido - (vlrInss + vlrIrrf);
        // A net of exactly zero leaves the termination items unchanged.
        if (valorNovoLiquido != 0.0) {
            for (ItemMovimentoRescisao item : vo.getItemRescisao()) {
                if (!item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1017L)) {
                    continue;
                }
                // Only the first event-1017 line tied to this vacation is updated. Its integration
                // value is computed from the old line value before that value is overwritten, so
                // this order matters. Example: old value 2500 and net 850 give 1650 on the
                // integration item and 850 on the line.
                if (item.getItemFeriasRescisao().getItemFerias().getFerias().equals(ferias)) {
                    item.getItemFeriasRescisao().setValorEvento(ContatoFormatUtil.arrredondarNumero(item.getValor() - valorNovoLiquido, 2));
                    item.setValor(ContatoFormatUtil.arrredondarNumero(valorNovoLiquido, 2));
                    break;
                }
            }
        }
    }

    /**
     * @param colaborador
     * @param periodo
     * @return 1 == Decimo pago | 0-nulo == Decimo não pago
     */
    public Integer verificarPagamentoDecimoTerceiroFerias(Colaborador colaborador, Date periodo) {
        // Sums event-1009 payroll items whose period starts in the year of periodo. Because of
        // coalesce the query yields 0 rather than null when nothing matches. Only a positive sum
        // returns 1; a zero or negative sum returns 0.
        String hql = " select coalesce(sum(i.valor),0) "
                + " from ItemMovimentoFolha i "
                + " where i.movimentoFolha.colaborador = :colaborador "
                + " and i.eventoColaborador.tipoCalculoEvento.evento.codigo = 1009 "
                + " and extract(year from i.movimentoFolha.aberturaPeriodo.dataInicio) = :ano ";
        Double valorDesconto = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setInteger("ano", DateUtil.yearFromDate(periodo)).uniqueResult();
        if (valorDesconto != null && valorDesconto > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * @param ferias
     * @return 1 = Existe , 0-nulo = Não existe
     */
    public Integer verificarExistenciaFeriasPeriodo(FeriasColaborador ferias) {
        Colaborador colaborador = ferias.getPeriodoAqFeriasColab().getColaborador();
        Date dataInicial = ferias.getDataGozoInicial();
        Date dataFinal = ferias.getDataGozoFinal();
        // An unsaved vacation has no id. Using 0 keeps the != test from comparing with null, which
        // in SQL would match no rows, while a saved vacation is kept from matching itself.
        Long idFerias = ferias.getIdentificador() != null ? ferias.getIdentificador() : 0L;
        // Overlap is found when the new start or end lies inside an existing vacation, or when an
        // existing vacation starts inside the new range.
        String hql = " select coalesce(count(f.identificador),0) "
                + " from FeriasColaborador f "
                + " where f.periodoAqFeriasColab.colaborador = :colaborador "
                + " and (:dataInicial between f.dataGozoInicial and f.dataGozoFinal "
                + " or :dataFinal between f.dataGozoInicial and f.dataGozoFinal "
                + " or f.dataGozoInicial between :dataInicial and :dataFinal) "
                + " and f.identificador != :newId ";
        Long retorno = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", colaborador)
                .setDate("dataInicial", dataInicial).setDate("dataFinal", dataFinal).setLong("newId", idFerias).uniqueResult();
        if (retorno == null) {
            return 0;
        }
        if (retorno != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns null when there are no one-third items on vacations flagged to discard the third.
     * Otherwise it returns a map holding the sum of their provisioned values under VALOR_TOTAL and
     * the first row under ITEM. The query has no ordering, so which row comes first is not fixed.
     * A null provisioned value fails on unboxing.
     */
    private HashMap getAdicionalUmTercoNaoPago(Colaborador colaborador) {
        String hql = " from ItemMovimentoFerias item "
                + " where item.eventoColaborador.tipoCalculoEvento.evento.codigo = :adicionalUmTerco "
                + " and item.ferias.descartarUmTercoFerias = :sim "
                + " and item.ferias.periodoAqFeriasColab.colaborador = :colaborador";

        List resultado = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setEntity("colaborador", colaborador)
                .setLong("adicionalUmTerco", 1015L).list();

        if (resultado != null && !resultado.isEmpty()) {
            Double valorTotal = 0.0;
            for (Object object : resultado) {
                ItemMovimentoFerias item = (ItemMovimentoFerias) object;
                valorTotal = valorTotal + item.getValorProvisionado();
            }
            HashMap mapa = new HashMap();
            mapa.put("VALOR_TOTAL", valorTotal);
            mapa.put("ITEM", resultado.get(0));
            return mapa;
        } else {
            return null;
        }
    }
}
