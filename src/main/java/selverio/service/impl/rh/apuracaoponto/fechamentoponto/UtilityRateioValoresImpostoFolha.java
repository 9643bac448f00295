/*
 * Splits a payroll movement's FGTS, INSS and IRRF totals and, except in rescission calculations,
 * its vacation and thirteenth-salary provision values across cost centers, in proportion to the
 * days each time-tracking period covers within the closing period. Every group uses the same
 * arithmetic: each apuração gets valor × its days ÷ the closing period's days, rounded to two
 * decimals, and any days not covered go to the company's default cost center. All resulting items
 * are appended to the caller's list. The provision values come from HQL queries run on the session
 * from CoreBdUtil, and a provision existence check is made before its sum is read.
 */
package selverio.service.impl.rh.apuracaoponto.fechamentoponto;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.ApuracaoPontoFolhaPagamento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FechamentoPontoFolha;
import selverio.model.vo.ItemFechamentoPontoFolha;
import selverio.model.vo.MovimentoFolha;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

/**
 * Holds no state, so one instance can serve any number of closings.
 */
public class UtilityRateioValoresImpostoFolha {

    /**
     * Appends to retorno and never clears or removes entries, so existing items are kept ahead of
     * the new ones. Groups are processed in a fixed order (FGTS, INSS, IRRF, vacation provision,
     * thirteenth provision), and an ExceptionService raised by a later group leaves the earlier
     * groups' items already in retorno.
     */
    public void ratearImpostoFolhaPagamento(
            List<ItemFechamentoPontoFolha> retorno,
            FechamentoPontoFolha fechamento,
            MovimentoFolha movFolha,
            EmpresaRh empresaRh,
            List<ApuracaoPontoFolhaPagamento> apuracoes)
            throws ExceptionService {

        // Inclusive day count of the closing period and the divisor of every share. The +1 counts
        // both ends, so if the helper returns 29 for day 1 to day 30, the period has 30 days.
        Integer diaFinalAbertura = DateUtil.diferenceDayBetweenDates(fechamento.getDataInicial(), fechamento.getDataFinal()).intValue() + 1;
        // Reset to zero at the start of each group, because each group sums the apuração days
        // again.
        Integer totalDias = 0;
        // The three FGTS parts are summed, and the group runs only when that sum is positive. A
        // zero or negative total adds no items and skips the event check below.
        if ((movFolha.getVrFgts13Sal() + movFolha.getVrFgtsFerias() + movFolha.getVrFgtsSalario()) > 0) {
            // The event is required only when there is a value to post, so a company without an
            // FGTS event still passes when FGTS is zero.
            if (empresaRh.getTpFgts() == null) {
                throw new ExceptionService("Primeiro, informe o Evento de FGTS na Empresa RH");
            }
            Double valor = (movFolha.getVrFgts13Sal() + movFolha.getVrFgtsFerias() + movFolha.getVrFgtsSalario());
            totalDias = 0;
            for (ApuracaoPontoFolhaPagamento apuracao : apuracoes) {
                // Same inclusive counting as the closing period, so an apuração from day 1 to day
                // 10 counts 10 days.
                Integer diasApuracao = DateUtil.diferenceDayBetweenDates(apuracao.getDataInicio(), apuracao.getDataFinal()).intValue() + 1;
                totalDias = totalDias + diasApuracao;
                ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                itemFech.setCentroCusto(apuracao.getCentroCusto());
                itemFech.setColaborador(movFolha.getColaborador());
                itemFech.setTpCalculoEvento(empresaRh.getTpFgts());
                // Every item produced here has a reference of 1.0. The quantity sits in the value,
                // not in the reference.
                itemFech.setReferencia(1.0);
                // Worked example: valor 300.00, a 30-day closing and a 10-day apuração give 300 ×
                // 10 / 30 = 100.00. Each share is rounded separately, so three equal 10-day parts
                // of 100.00 give 33.33 each and total 99.99.
                itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                retorno.add(itemFech);
            }
            // dias sem apuracao vao para o centro de custo padrao
            if (totalDias < diaFinalAbertura) {
                // Remainder days are the closing days minus the summed apuração days. With 25 of
                // 30 days covered and valor 300.00, the default center gets 300 × 5 / 30 = 50.00.
                // No item is added when the apurações cover the whole period or more.
                Integer diasApuracao = diaFinalAbertura - totalDias;
                ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                itemFech.setCentroCusto(empresaRh.getCentroCustoPadrao());
                itemFech.setColaborador(movFolha.getColaborador());
                itemFech.setTpCalculoEvento(empresaRh.getTpFgts());
                itemFech.setReferencia(1.0);
                itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                retorno.add(itemFech);
            }
        }
        // Same split as FGTS, applied to the summed INSS parts and tagged with the company's INSS
        // event.
        if ((movFolha.getVrInss13Sal() + movFolha.getVrInssFerias() + movFolha.getVrInssSalario()) > 0) {
            if (empresaRh.getTpInss() == null) {
                throw new ExceptionService("Primeiro, informe o Evento de INSS na Empresa RH");
            }
            Double valor = (movFolha.getVrInss13Sal() + movFolha.getVrInssFerias() + movFolha.getVrInssSalario());
            totalDias = 0;
            for (ApuracaoPontoFolhaPagamento apuracao : apuracoes) {
                Integer diasApuracao = DateUtil.diferenceDayBetweenDates(apuracao.getDataInicio(), apuracao.getDataFinal()).intValue() + 1;
                totalDias = totalDias + diasApuracao;
                ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                itemFech.setCentroCusto(apuracao.getCentroCusto());
                itemFech.setColaborador(movFolha.getColaborador());
                itemFech.setTpCalculoEvento(empresaRh.getTpInss());
                itemFech.setReferencia(1.0);
                itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                retorno.add(itemFech);
            }
            // Uncovered INSS days go to the default cost center, computed as in the FGTS
            // remainder.
            if (totalDias < diaFinalAbertura) {
                Integer diasApuracao = diaFinalAbertura - totalDias;
                ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                itemFech.setCentroCusto(empresaRh.getCentroCustoPadrao());
                itemFech.setColaborador(movFolha.getColaborador());
                itemFech.setTpCalculoEvento(empresaRh.getTpInss());
                itemFech.setReferencia(1.0);
                itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                retorno.add(itemFech);
            }
        }
        // Same split again for the summed IRRF parts, tagged with the IRRF event.
        if ((movFolha.getVrIrrf13Sal() + movFolha.getVrIrrfFerias() + movFolha.getVrIrrfSalario()) > 0) {
            if (empresaRh.getTpIrrf() == null) {
                throw new ExceptionService("Primeiro, informe o Evento de IRRF na Empresa RH");
            }
            Double valor = (movFolha.getVrIrrf13Sal() + movFolha.getVrIrrfFerias() + movFolha.getVrIrrfSalario());
            totalDias = 0;
            for (ApuracaoPontoFolhaPagamento apuracao : apuracoes) {
                Integer diasApuracao = DateUtil.diferenceDayBetweenDates(apuracao.getDataInicio(), apuracao.getDataFinal()).intValue() + 1;
                totalDias = totalDias + diasApuracao;
                ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                itemFech.setCentroCusto(apuracao.getCentroCusto());
                itemFech.setColaborador(movFolha.getColaborador());
                itemFech.setTpCalculoEvento(empresaRh.getTpIrrf());
                itemFech.setReferencia(1.0);
                itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                retorno.add(itemFech);
            }
            // Uncovered IRRF days go to the default cost center, computed as in the other groups.
            if (totalDias < diaFinalAbertura) {
                Integer diasApuracao = diaFinalAbertura - totalDias;
                ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                itemFech.setCentroCusto(empresaRh.getCentroCustoPadrao());
                itemFech.setColaborador(movFolha.getColaborador());
                itemFech.setTpCalculoEvento(empresaRh.getTpIrrf());
                itemFech.setReferencia(1.0);
                itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                retorno.add(itemFech);
            }
        }
        // Provisions are split only when the folha status code differs from the rescission
        // calculation value. A rescission movement stops after the three tax groups.
        if (!movFolha.getStatusFolha().getCodigo().equals(EnumConstTipoCalculoEvento.CALCULO_RESCISAO.getValue())) {
            // PROVISAO DE FERIAS
            if (existeProvisaoFerias(movFolha.getColaborador(), movFolha.getAberturaPeriodo().getDataFinal())) {

                // Reached only after the existence check returns, and that check throws instead of
                // returning false, so a missing provision fails before this event check.
                if (empresaRh.getTpProvisaoFerias() == null) {
                    throw new ExceptionService("Primeiro, informe o Evento de Provisão de Ferias na Empresa RH");
                }
                // The provision is looked up for the collaborator at the end date of the
                // movement's opening period. When it has no items the sum is 0, and the split
                // still adds items with value 0.00.
                Double valor = findValorProvisaoFerias(movFolha.getColaborador(), movFolha.getAberturaPeriodo().getDataFinal());
                totalDias = 0;
                for (ApuracaoPontoFolhaPagamento apuracao : apuracoes) {
                    Integer diasApuracao = DateUtil.diferenceDayBetweenDates(apuracao.getDataInicio(), apuracao.getDataFinal()).intValue() + 1;
                    totalDias = totalDias + diasApuracao;
                    ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                    itemFech.setCentroCusto(apuracao.getCentroCusto());
                    itemFech.setColaborador(movFolha.getColaborador());
                    itemFech.setTpCalculoEvento(empresaRh.getTpProvisaoFerias());
                    itemFech.setReferencia(1.0);
                    itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                    retorno.add(itemFech);
                }
                if (totalDias < diaFinalAbertura) {
                    Integer diasApuracao = diaFinalAbertura - totalDias;
                    ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                    itemFech.setCentroCusto(empresaRh.getCentroCustoPadrao());
                    itemFech.setColaborador(movFolha.getColaborador());
                    itemFech.setTpCalculoEvento(empresaRh.getTpProvisaoFerias());
                    itemFech.setReferencia(1.0);
                    itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                    retorno.add(itemFech);
                }
            }
            // PROVISAO DE DEC
            if (existeProvisaoDec(movFolha.getColaborador(), movFolha.getAberturaPeriodo().getDataFinal())) {

                // Checked only after the thirteenth-salary provision is confirmed for the period.
                if (empresaRh.getTpProvisaoDec() == null) {
                    throw new ExceptionService("Primeiro, informe o Evento de Provisão de Decimo Terceiro na Empresa RH");
                }
                // Read for the same collaborator and period date as the vacation provision, and
                // split across cost centers in the same way.
                Double valor = findValorProvisaoDec(movFolha.getColaborador(), movFolha.getAberturaPeriodo().getDataFinal());
                totalDias = 0;
                for (ApuracaoPontoFolhaPagamento apuracao : apuracoes) {
                    Integer diasApuracao = DateUtil.diferenceDayBetweenDates(apuracao.getDataInicio(), apuracao.getDataFinal()).intValue() + 1;
                    totalDias = totalDias + diasApuracao;
                    ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                    itemFech.setCentroCusto(apuracao.getCentroCusto());
                    itemFech.setColaborador(movFolha.getColaborador());
                    itemFech.setTpCalculoEvento(empresaRh.getTpProvisaoDec());
                    itemFech.setReferencia(1.0);
                    itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                    retorno.add(itemFech);
                }
                if (totalDias < diaFinalAbertura) {
                    Integer diasApuracao = diaFinalAbertura - totalDias;
                    ItemFechamentoPontoFolha itemFech = new ItemFechamentoPontoFolha();
                    itemFech.setCentroCusto(empresaRh.getCentroCustoPadrao());
                    itemFech.setColaborador(movFolha.getColaborador());
                    itemFech.setTpCalculoEvento(empresaRh.getTpProvisaoDec());
                    itemFech.setReferencia(1.0);
                    itemFech.setValor(ContatoFormatUtil.arrredondarNumero(Double.valueOf((valor * new Double(diasApuracao)) / new Double(diaFinalAbertura)), 2));
                    retorno.add(itemFech);
                }
            }
        }
    }

    /**
     * Counts vacation provision records for the period date alone, with no filter on the
     * collaborator. The colaborador parameter only feeds the error message. The method returns
     * true or throws, and never returns false.
     */
    private boolean existeProvisaoFerias(Colaborador colaborador, Date dataFinal) throws ExceptionService {
        String hql
                = " select coalesce(count(i.identificador),0) "
                + " from ProvisaoFerias i "
                + " where  i.periodo = :periodo ";
        // The coalesce makes the count come back as 0 rather than null when nothing matches. The
        // null test still guards the unboxing in the comparison.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodo", dataFinal)
                .uniqueResult();
        if ((ret != null) && (ret > 0)) {
            return true;
        }
        throw new ExceptionService("Primeiro, calcule a Provisão de Ferias: " + colaborador.toString());
    }

    /**
     * Sums valorMensal over this collaborator's vacation provision items whose parent provision
     * has the given period date. The coalesce yields 0 when no items match.
     */
    private Double findValorProvisaoFerias(
            Colaborador colaborador,
            Date periodo) {
        String hql
                = " select coalesce(sum(i.valorMensal),0) "
                + " from ItemProvisaoFerias i "
                + " where "
                + " i.colaborador = :colaborador "
                + " and  i.provisao.periodo = :periodo ";
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("periodo", periodo)
                .uniqueResult();
    }

    /**
     * Mirrors the vacation check for thirteenth-salary provisions: the count is filtered by period
     * only, and the method throws when the count is zero.
     */
    private boolean existeProvisaoDec(Colaborador colaborador, Date dataFinal) throws ExceptionService {
        String hql
                = " select coalesce(count(i.identificador),0) "
                + " from ProvisaoDec i "
                + " where  i.periodo = :periodo ";
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("periodo", dataFinal)
                .uniqueResult();
        if ((ret != null) && (ret > 0)) {
            return true;
        }
        throw new ExceptionService("Primeiro, calcule a Provisão de Decimo Terceiro: " + colaborador.toString());
    }

    /**
     * Sums this collaborator's thirteenth-salary provision items for the period, giving 0 when
     * none exist.
     */
    private Double findValorProvisaoDec(
            Colaborador colaborador,
            Date periodo) {
        String hql
                = " select coalesce(sum(i.valorMensal),0) "
                + " from ItemProvisaoDec i "
                + " where "
                + " i.colaborador = :colaborador "
                + " and  i.provisao.periodo = :periodo ";
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("periodo", periodo)
                .uniqueResult();
    }

}
