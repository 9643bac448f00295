/*
 * Computes the employer cost of each employee for a pay period and prints saved results as a
 * Jasper report. calcularCustoMensalPorColaborador expects the row maps built by
 * findFolhaCustoMensal and a relief percentage such as the one from
 * percentualDesoneracaoInssEmpresa. For each row it adds payroll cost events, FGTS, employer and
 * third-party INSS, FGTS fine, the notice charge and, for regular payroll only, the
 * ItemProvisaoDec and ItemProvisaoFerias provisions. All queries run on the session from
 * CoreBdUtil. Printing reads the ItemCustoMensalColaborador rows already stored for a calculation
 * and passes them to the core report service.
 */
package selverio.service.impl.rh.apuracaocustomensal;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.ApuracaoCustoProvisao;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemCustoMensalColaborador;
import selverio.model.vo.ItemMovimentoFolha;
import selverio.model.vo.MovimentoFolha;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilApuracaoCustoMensal {

    /**
     * Looks up the INSS relief percentage of the regular-payroll calculation whose period has
     * exactly this start date, end date and company; setMaxResults(1) keeps only the first match
     * if several exist.
     */
    public Double percentualDesoneracaoInssEmpresa(Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService {
        String hql =
                " select  coalesce(inss.percDesoneracao,0)  from CalculoInssEmpresa inss "
                + " inner join inss.aberturasPeriodo abr "
                + " where  "
                + " abr.aberturaPeriodo.dataInicio = :dataInicio  and  "
                + " abr.aberturaPeriodo.dataFinal = :dataFinal  and  "
                + " abr.aberturaPeriodo.empresa = :empresa  and  "
                + " abr.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento ";
        Double perc = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setEntity("empresa", empresa)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setMaxResults(1)
                .uniqueResult();

        // Coalesce turns a missing percentage into 0, so null here means no matching calculation
        // row at all, and the error stops the caller instead of assuming zero relief.
        if (perc == null) {
            throw new ExceptionService("Não existe uma apuração de INSS para este periodo.");
        }
        return perc;
    }

    //Pega todas as folhas para um determinado periodo
    public List findFolhaCustoMensal(Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService {
        // Each row is one payroll movement, since its identifier is in the group by, and BC_INSS
        // adds the salary and vacation INSS bases. Periods must lie wholly inside the given range,
        // and only regular payroll, complementary termination and complementary payroll
        // calculations are included.
        String hql =
                " select  "
                + " (movimentoFolha.bcInssSalario + movimentoFolha.bcInssFerias) as BC_INSS, "
                + " movimentoFolha.vrFgtsSalario as VR_FGTS, "
                + " movimentoFolha.colaborador.identificador as COLABORADOR, "
                + " movimentoFolha.identificador as ID_FOLHA "
                + " from MovimentoFolha movimentoFolha "
                + " where "
                + " movimentoFolha.aberturaPeriodo.dataInicio >= :dataInicial and "
                + " movimentoFolha.aberturaPeriodo.dataFinal  <= :dataFinal "
                + " and  "
                + " movimentoFolha.empresa = :empresa "
                + " and "
                + " (movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " or "
                + " movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :recisaoComplementar"
                + " or "
                + " movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaComplementar)"
                + " group by  "
                + " movimentoFolha.colaborador.identificador,  "
                + " movimentoFolha.bcInssSalario , movimentoFolha.bcInssFerias  , movimentoFolha.bcInss13Sal, "
                + " movimentoFolha.vrFgtsSalario ,  movimentoFolha.vrFgtsFerias , movimentoFolha.vrFgts13Sal, "
                + " movimentoFolha.identificador ";

        // The transformer turns each row into a map keyed by the select aliases, which
        // calcularCustoMensalPorColaborador reads back.
        List<HashMap> hashs = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setEntity("empresa", empresa)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setShort("recisaoComplementar", EnumConstTipoCalculoEvento.CALCULO_RECISAO_COMPLEMENTAR.getValue())
                .setShort("folhaComplementar", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();

        // Each row gets its full MovimentoFolha under MOV_FOLHA, with one lookup per row, because
        // the cost step needs the movement's events and period type.
        for (HashMap hash : hashs) {
            Long idMov = (Long) hash.get("ID_FOLHA");
            MovimentoFolha mov = (MovimentoFolha) CoreService.simpleFindByCriteriaUniqueResult(
                    CoreDAOFactory.getInstance().getDAOMovimentoFolha(), "identificador", idMov, 0);
            hash.put("MOV_FOLHA", mov);
        }
        return hashs;
    }

    //Pega o custo individual, analisando o evento e sua parametrizacao para cada evento
    public List calcularCustoMensalPorColaborador(List movsFolha, EmpresaRh empresaRh, Double percentualDesoneracao, Date periodoFinal) throws ExceptionService {
        // One ItemCustoMensalColaborador is built per row, in row order, and none is persisted
        // here; an empty row list gives an empty result.
        List itens = new ArrayList();
        //bcInssSalario , bcInssFerias, bcInss13Sal, vrFgtsSalario, vrFgtsFerias, vrFgts13Sal
        for (Object obj : movsFolha) {
            HashMap hash = (HashMap) obj;
            MovimentoFolha mov = (MovimentoFolha) hash.get("MOV_FOLHA");
            Long identificador = (Long) hash.get("COLABORADOR");
            // The employee is loaded again by the COLABORADOR id; it supplies the provisions and
            // cost center, while third-party INSS below uses the movement's own employee.
            Colaborador colaborador = (Colaborador) CoreService.simpleFindByCriteriaUniqueResult(
                    CoreDAOFactory.getInstance().getDAOColaborador(), "identificador", identificador, 0);
            Double vlrFgts = (Double) hash.get("VR_FGTS");
            Double bcInss = (Double) hash.get("BC_INSS");
            Double vlrCusto = getValorCustoIndividual(mov);
            Double vlrInssEmpresa = vlrInssEmpresa(bcInss, percentualDesoneracao, empresaRh);
            Double vlrInssTerceiros = vlrInssTerceiros(bcInss, empresaRh, mov.getColaborador());
            Double vlrMultaRecisao = vlrMultaFgts(vlrFgts);
            Double vlrAvisoIndenizado = vlrAvisoIndenizado(bcInss, empresaRh);
            Double provisaoDec = 0.0;
            Double provisaoFerias = 0.0;
            // Provisions are only taken for regular payroll; complementary payroll and termination
            // rows keep zero for both.
            if (mov.getAberturaPeriodo().getTipoCalculo().getTipoFolha().equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                provisaoDec = ContatoFormatUtil.arrredondarNumero(vlrProvisaoDec(colaborador, periodoFinal), 2);
                provisaoFerias = ContatoFormatUtil.arrredondarNumero(vlrProvisaoFerias(colaborador, periodoFinal), 2);
            }
            // Example: cost 1850, FGTS 160, employer INSS 150, third parties 88, FGTS fine 64,
            // notice 20 and no provisions give 2332.00 after rounding.
            Double totalCustoColaborador = vlrCusto + vlrFgts + vlrInssEmpresa + vlrInssTerceiros + vlrMultaRecisao + vlrAvisoIndenizado + provisaoDec + provisaoFerias;
            totalCustoColaborador = ContatoFormatUtil.arrredondarNumero(totalCustoColaborador, 2);

            ItemCustoMensalColaborador item = new ItemCustoMensalColaborador(
                    vlrCusto, vlrFgts, vlrMultaRecisao,
                    vlrAvisoIndenizado, vlrInssTerceiros, provisaoDec,
                    provisaoFerias, vlrInssEmpresa, colaborador, totalCustoColaborador, colaborador.getCentroCusto());
            itens.add(item);
        }

        return itens;
    }

    private Double vlrProvisaoFerias(Colaborador colaborador, Date dataFinal) {
        // uniqueResult returns null when no provision item exists for the period, which is
        // treated as zero.
        String hql = " select coalesce(item.valorMensal,0)  from ItemProvisaoFerias item  where  item.colaborador = :colaborador  and  item.provisao.periodo = :periodo ";
        // Hibernate's uniqueResult fails if more than one item exists for the employee and period.
        Double vlr = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("periodo", dataFinal)
                .uniqueResult();
        return vlr != null ? vlr : 0.0;

    }

    private Double vlrProvisaoDec(Colaborador colaborador, Date dataFinal) {
        String hql = " select coalesce(item.valorMensal,0)  from ItemProvisaoDec item  where  item.colaborador = :colaborador  and  item.provisao.periodo = :periodo ";
        // This is the same lookup as for vacations, run against ItemProvisaoDec, and a missing
        // item also yields zero.
        Double vlr = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("periodo", dataFinal)
                .uniqueResult();
        return vlr != null ? vlr : 0.0;
    }

    private Double vlrInssEmpresa(Double bcInss, Double percDesoneracao, EmpresaRh empresaRh) {
        // Full relief removes employer INSS. Otherwise, with base 1000, company rate 20 and relief
        // 25, the charge is 1000 × 0.20 = 200, then 200 × 0.75 = 150. Unlike the other charges,
        // this result is not rounded.
        if (percDesoneracao == 100.0) {
            return 0.0;
        }
        Double inss = bcInss * (empresaRh.getPercEmpresa() / 100);
        inss = inss * ((100 - percDesoneracao) / 100);
        return inss;
    }

    private Double vlrInssTerceiros(Double bcInss, EmpresaRh empresaRh, Colaborador colaborador) {
        // Only employees and apprentices bear the RAT and third-party charges; any other
        // collaborator type gets 0.
        if (!colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.EMPREGADO.getValue())
                && !colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {
            return 0.0;
        }
        Double indiceFat = empresaRh.getIndiceFAP();
        Double percRat = empresaRh.getPercRat();
        // RAT is the base times the FAP index times the RAT rate, e.g. 1000 × 1.5 × 2% = 30. A
        // third-party rate of 5.8% gives 58, for a total of 88, and each part is rounded to two
        // places.
        Double rat = ContatoFormatUtil.arrredondarNumero((bcInss * indiceFat * (percRat / 100)), 2);
        Double parteTerceiro = ContatoFormatUtil.arrredondarNumero((bcInss * empresaRh.getPercTerceiros()) / 100, 2);
        return ContatoFormatUtil.arrredondarNumero(rat + parteTerceiro, 2);
    }

    private Double vlrMultaFgts(Double vlrFgts) {
        // The fine is a fixed 40% of the period's FGTS, e.g. 160 gives 64.00.
        return ContatoFormatUtil.arrredondarNumero(vlrFgts * 0.4, 2);
    }

    private Double vlrAvisoIndenizado(Double vlrCusteio, EmpresaRh empresaRh) {
        // The INSS base, passed in as vlrCusteio, is multiplied by the company's percentage, e.g.
        // 1000 at 2% gives 20.00.
        Double percAvisoIndenizado = empresaRh.getPercDescontoAvisoIndenizadoCusteio();
        return ContatoFormatUtil.arrredondarNumero(vlrCusteio * (percAvisoIndenizado / 100), 2);
    }

    private Double getValorCustoIndividual(MovimentoFolha mov) {
        // Only events with compoeCustoColaborador 1 count: earnings add, any other flagged event
        // type subtracts, and unflagged events are ignored. For example, earnings 2000 and a
        // flagged deduction of 150 give 1850.00.
        Double valorCusto = 0.0;
        //Para cada item do movimento.
        for (ItemMovimentoFolha item : mov.getItensMovimentoFolha()) {
            //Verifica quais os eventos que compoem o custo do colaborador e soma o valor.
            if (item.getEventoColaborador().getTipoCalculoEvento().getCompoeCustoColaborador().equals((short) 1) &&
                    item.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())) {
                valorCusto += item.getValor();
            } //Verifica quais os eventos que deduzem o custo do colaborador e subtrai o valor
            else if (item.getEventoColaborador().getTipoCalculoEvento().getCompoeCustoColaborador().equals((short) 1)) {
                valorCusto -= item.getValor();
            }
        }
        return ContatoFormatUtil.arrredondarNumero(valorCusto, 2);
    }

    //Listagem jasper
    public JasperPrint imprimirCustosMensais(ApuracaoCustoProvisao custo, HashMap parametros) throws ExceptionService {
        // Reads the cost items already stored for the given calculation, ordered by the employee's
        // cost center name and then by employee name; each row becomes a map keyed by its alias.
        String hql = " select  item.colaborador.pessoa.nome as NOME , item.colaborador.dataAdmissao as ADMISSAO, item.apuracaoCusto.periodo as PERIODO, "
                + " item.colaborador.numeroRegistro as NR_REGISTRO, "
                + " item.vlrCustoMensal as CUSTO_MENSAL, "
                + " item.vlrFgts as FGTS, "
                + " item.inssEmpresa as INSS_EMPRESA, "
                + " item.vlrMultaRecisao as MULTA, "
                + " item.vlrInssTerceiros as INSS_TERCEIROS, "
                + " item.provisaoFerias as PROVISAO_FERIAS, "
                + " item.provisaoDec as PROVISAO_DEC , "
                + " item.totalCustoColaborador as TOTAL, item.centroCusto.nome as CENTRO_C, item.centroCusto.codigo as CODIGO "
                + " from ItemCustoMensalColaborador item "
                + " where  item.apuracaoCusto = :custo "
                + " order by item.colaborador.centroCusto.nome, item.colaborador.pessoa.nome";
        List dados = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("custo", custo)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        // The compiled layout sits under rh/relatorios/customensal in the configured reports
        // directory, joined with the platform separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
                + File.separator
                + "rh"
                + File.separator
                + "relatorios"
                + File.separator
                + "customensal"
                + File.separator
                + "LISTAGEM_CUSTO_MENSAL.jasper";

        // The layout path, parameters and rows go under the keys path, parametros and dados to the
        // core report service's getJasperPrintDataSource operation, and its result is returned as
        // the filled report.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);

        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }

}
