/*
 * Selects active collaborators and projects the amounts each would receive on termination at a
 * given date. calcularPrevisaoRescisao fills one ItemPrevisaoRecisao step by step, and the private
 * helpers read values that earlier steps stored on that same item. The steps therefore run in a
 * fixed order: salary, vacation, 13th, indemnified notice, salary balance, FGTS, fine, net and
 * total. Every amount is rounded to two decimals through ContatoFormatUtil.
 */
package selverio.service.impl.rh.previsaorecisao;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPrevisaoRecisao;
import com.touchcomp.basementortools.tools.date.ToolDate;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;
import selverio.service.impl.rh.provisoes.UtilCalculoProvisaoDecimoTerceiro;
import selverio.service.impl.rh.provisoes.UtilCalculoProvisaoFerias;
import selverio.tools.DateUtil;

public class UtilityPrevisaoRecisao {


    public List<Colaborador> findColaboradoresAtivos(Empresa empresa, Long centroCusto) throws Exception {
        // Keeps collaborators with ativo equal to 1, no dismissal date, and type EMPREGADO or
        // MENOR_APRENDIZ; passing centroCusto 0 makes the cost-centre condition true for everyone,
        // so it turns that filter off.
        String hql = " select distinct c "
                + " from Colaborador c "
                + " where "
                + " c.ativo = :sim "
                + " and "
                + " c.empresa = :empresa "
                + " and "
                + " c.dataDemissao is null "
                + " and "
                + " (:centroCusto = 0 or c.centroCusto.identificador = :centroCusto ) "
                + " and "
                + " (c.tipoColaborador.identificador = :empregado "
                + " or "
                + " c.tipoColaborador.identificador = :menorAprendiz )";

        List<Colaborador> colaboradores = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
                .setLong("menorAprendiz", EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())
                .setShort("sim", (short) 1)
                .setLong("centroCusto", centroCusto)
                .list();
        // An empty result is reported as an exception carrying a user-facing message instead of an
        // empty list.
        if (colaboradores.isEmpty()) {
            throw new Exception("Não existem Colaboradores com Previsão de Rescisão.");
        } else {
            return colaboradores;
        }
    }


    /**
     * The nominal salary is stored first because every helper divides it. Vacation and 13th must
     * exist before getVlrFGTSMes and the net. The net must be set before getTotalGeral reads it.
     */
    public ItemPrevisaoRecisao calcularPrevisaoRescisao(Colaborador colaborador, Date dataDesligamento, Short calcularFgts, Short tipoAviso) throws ExceptionService {
        Double vlrSalarioNominal = new CalculoFolhaPagamentoUtilities().findSalarioMensal(colaborador, dataDesligamento);
        ItemPrevisaoRecisao previsao = new ItemPrevisaoRecisao();
        previsao.setColaborador(colaborador);
        previsao.setVlrSalarioNominal(vlrSalarioNominal);
        previsao.setVlrFerias(getCalculoFerias(previsao, dataDesligamento));
        previsao.setVlrDec(getCalculoDecimoTerceiro(previsao, dataDesligamento));
        // Writes the notice value, indemnified vacation and indemnified 13th straight onto the
        // item; when tipoAviso is 1 none of the three is set.
        getValorAvisoIndenizado(previsao, dataDesligamento, tipoAviso);
        previsao.setSaldoSalario(getSaldoSalario(previsao, dataDesligamento));
        previsao.setSaldoFgts(getSaldoFgts(calcularFgts, previsao, dataDesligamento));
        previsao.setVlrFgts(getVlrFGTSMes(previsao));
        previsao.setVlrTotalFgts(ContatoFormatUtil.arrredondarNumero((previsao.getSaldoFgts() + previsao.getVlrFgts()), 2));
        // The fine is 20% of total FGTS when tipoAviso is 2 and 40% otherwise; for a total of
        // 1000.00 that gives 200.00 or 400.00.
        Double perc = (tipoAviso.equals((short) 2)) ? 0.2 : 0.4;
        previsao.setVlrMultaFgts(ContatoFormatUtil.arrredondarNumero((previsao.getVlrTotalFgts() * perc), 2));

        // INSS is fixed at zero, so nothing is deducted from the net.
        previsao.setVlrInss(0d);
        previsao.setVlrLiquido(getLiquidoRescisao(previsao));
        previsao.setVlrTotalGeral(getTotalGeral(previsao));
        return previsao;
    }

    private Double getCalculoFerias(ItemPrevisaoRecisao previsao, Date dataDesligamento) throws ExceptionService {
        HashMap hash = new UtilCalculoProvisaoFerias().findAvosProvisao(previsao.getColaborador(), dataDesligamento);
        // The helper's map must hold an Integer under the key "avos".
        Double avos = new Double((Integer) hash.get("avos"));
        // Twelfths of salary plus one third. For a salary of 3000 and 5 avos: 1250.00 + 416.67 =
        // 1666.67.
        Double ferias = ContatoFormatUtil.arrredondarNumero((previsao.getVlrSalarioNominal() / 12) * avos, 2);
        ferias = ferias + ContatoFormatUtil.arrredondarNumero((ferias / 3), 2);
        return ferias;
    }

    private Double getCalculoDecimoTerceiro(ItemPrevisaoRecisao previsao, Date dataDesligamento) throws ExceptionService {
        Double avos = new UtilCalculoProvisaoDecimoTerceiro().getNrAvosDec(previsao.getColaborador(), dataDesligamento);
        // For a salary of 3000 and 5 avos this gives 3000 / 12 * 5 = 1250.00.
        return ContatoFormatUtil.arrredondarNumero((previsao.getVlrSalarioNominal() / 12) * avos, 2);
    }

    private void getValorAvisoIndenizado(ItemPrevisaoRecisao previsao, Date dataDesligamento, Short tipoAviso) {
        if (!tipoAviso.equals((short) 1)) {
            Integer diasAviso = getDiasAviso(previsao.getColaborador(), dataDesligamento);
            // Days are capped at 90, and tipoAviso 2 halves the value. For a salary of 3000 and 36
            // days: 3000 / 30 * 36 = 3600.00, or 1800.00 when halved.
            diasAviso = diasAviso > 90 ? 90 : diasAviso;
            Double divisao = tipoAviso.equals((short) 2) ? 2d : 1d;
            previsao.setVlrAvisoIndenizado(ContatoFormatUtil.arrredondarNumero((previsao.getVlrSalarioNominal() / 30 * diasAviso / divisao), 2));
            previsao.setVlrFeriasIndenizadas(getFeriasIndenizadas(previsao, diasAviso));
            previsao.setVlrDecimoTerceiroIndenizado(getDecimoTerceiroIndenizado(previsao, diasAviso));
        }
    }

    // 30 dias de aviso mais 3 dias por ano completo desde a admissao
    private Integer getDiasAviso(Colaborador colaborador, Date dataDesligamento) {
        Integer diasDatas = DateUtil.diferenceDayBetweenDates(colaborador.getDataAdmissao(), dataDesligamento);
        // Integer division by 365 counts whole years only; 1100 days gives 3 years, so 3 * 3 + 30
        // = 39 days.
        diasDatas = diasDatas / 365;
        return (diasDatas * 3) + 30;
    }

    private Double getFeriasIndenizadas(ItemPrevisaoRecisao previsao, Integer diasAviso) {
        Integer avosIndenizados = 0;
        // Bands of at most 44, 45 to 74, and 75 or more give 1, 2 or 3 avos. The base is the
        // indemnified notice value, not the salary: 3600 / 12 * 2 = 600.00.
        if (diasAviso <= 44) {
            avosIndenizados = 1;
        } else if (diasAviso >= 45 && diasAviso <= 74) {
            avosIndenizados = 2;
        } else if (diasAviso >= 75) {
            avosIndenizados = 3;
        }
        Double valor = ContatoFormatUtil.arrredondarNumero((previsao.getVlrAvisoIndenizado() / 12 * avosIndenizados), 2);
        return valor;
    }

    /**
     * Uses the same bands and the same base as getFeriasIndenizadas, so both fields hold the same
     * amount.
     */
    private Double getDecimoTerceiroIndenizado(ItemPrevisaoRecisao previsao, Integer diasAviso) {
        Integer avosIndenizados = 0;
        if (diasAviso <= 44) {
            avosIndenizados = 1;
        } else if (diasAviso >= 45 && diasAviso <= 74) {
            avosIndenizados = 2;
        } else if (diasAviso >= 75) {
            avosIndenizados = 3;
        }
        Double valor = ContatoFormatUtil.arrredondarNumero((previsao.getVlrAvisoIndenizado() / 12 * avosIndenizados), 2);
        return valor;
    }

    private Double getSaldoSalario(ItemPrevisaoRecisao previsao, Date dataDesligamento) {
        // The day of the month counts as days worked. For the 15th of a 30-day month with a salary
        // of 3000: 3000 / 30 * 15 = 1500.00.
        Integer diasTrabalhados = DateUtil.dayFromDate(dataDesligamento);
        return ContatoFormatUtil.arrredondarNumero((previsao.getVlrSalarioNominal() / ToolDate.getDaysOnMonth(dataDesligamento) * diasTrabalhados), 2);
    }

    private Double getSaldoFgts(Short calculoFgts, ItemPrevisaoRecisao previsao, Date dataDesligamento) {
        // A flag of 0 estimates the balance as 8% of the current salary for each month since
        // admission; any other value gives 0. For 3000 over 12 months: 2880.
        if (calculoFgts.equals((short) 0)) {
            Integer numeroMeses = getDiferencaNumeroMes(previsao.getColaborador().getDataAdmissao(), dataDesligamento);
            Double vlrFgtsCalculado = (previsao.getVlrSalarioNominal() * numeroMeses) * 0.08;
            return vlrFgtsCalculado;
        } else {
            return 0d;
        }
    }

    /**
     * Counts calendar months inclusively and ignores days: January to March of one year gives 3,
     * and a single month gives 1.
     */
    public Integer getDiferencaNumeroMes(Date date1, Date date2) {
        GregorianCalendar g = new GregorianCalendar();
        GregorianCalendar g1 = new GregorianCalendar();
        g.setTime(date1);
        g1.setTime(date2);
        int m1 = g.get(GregorianCalendar.YEAR) * 12 + g.get(GregorianCalendar.MONTH);
        int m2 = g1.get(GregorianCalendar.YEAR) * 12 + g1.get(GregorianCalendar.MONTH);
        return (m2 - m1) + 1;
    }

    private Double getVlrFGTSMes(ItemPrevisaoRecisao previsao) {
        // The base is the salary balance plus the 13th. For 1500.00 + 1250.00 = 2750.00, the
        // result is 220.00.
        Double baseCalculoFgts = ContatoFormatUtil.arrredondarNumero(previsao.getSaldoSalario() + previsao.getVlrDec(), 2);
        return ContatoFormatUtil.arrredondarNumero((baseCalculoFgts * 8d / 100d), 2);
    }

    private Double getLiquidoRescisao(ItemPrevisaoRecisao previsao) {
        // Adds the six earnings components; vacation and 13th each appear both proportional and
        // indemnified.
        Double valorLiquido = previsao.getSaldoSalario() + previsao.getVlrFerias() + previsao.getVlrFeriasIndenizadas() + previsao.getVlrDec() + previsao.getVlrDecimoTerceiroIndenizado() + previsao.getVlrAvisoIndenizado();
        return ContatoFormatUtil.arrredondarNumero(valorLiquido, 2);
    }

    private Double getTotalGeral(ItemPrevisaoRecisao previsao) {
        // The gross total is the net plus the FGTS fine.
        Double totalGeral = previsao.getVlrLiquido() + previsao.getVlrMultaFgts();
        return ContatoFormatUtil.arrredondarNumero(totalGeral, 2);
    }
}
