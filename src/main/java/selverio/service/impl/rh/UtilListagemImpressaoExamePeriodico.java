/*
 * Builds the periodic medical exam listing. It queries active collaborators whose job function is
 * linked to the given exam routine and keeps those whose admission month falls on the exam cycle
 * for the requested period. It then hands the rows, with a title and the ordering, to the core
 * report service and returns what that service produces. getOrdenacao supplies the ORDER BY clause
 * and mesExame the cycle test.
 */
package selverio.service.impl.rh;

import selverio.model.vo.ExamePeriodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilListagemImpressaoExamePeriodico {

    /**
     * Adds TITULO and ORDENACAO to the caller's parametros map. Rows are maps keyed by the HQL
     * aliases, so the Admissao lookup below and the data handed to the report depend on those
     * alias names.
     */
    public Object impressaoControleExamePeriodico(HashMap parametros, ExamePeriodo ex, Date periodo, Integer ordenacao) throws ExceptionService {
        String hql = " SELECT  c.identificador    AS identificador, "
                + "        c.numeroRegistro   AS Registro, "
                + "        c.pessoa.nome      AS Colaborador, "
                + "        c.dataAdmissao     AS Admissao, "
                + "        c.funcao.descricao AS Cargo, "
                + "        c.centroCusto.nome AS CentroCusto "
                + "   FROM Colaborador c "
                + "  WHERE c.dataDemissao is null "
                + "  AND c.funcao IN ( "
                + "     SELECT item.funcao "
                + "     FROM ItemControleExamesFuncao item "
                + "     WHERE item.rotinaPeriodica = :exame) " + getOrdenacao(ordenacao);

        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("exame", ex)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        boolean retorna = false;
        List aux = new ArrayList();
        for (Object object : ret) {
            HashMap hash = (HashMap) object;
            Date dataAdmissao = (Date) hash.get("Admissao");
            // qtdadeDias is passed in as the cycle length in months.
            retorna = mesExame(dataAdmissao, periodo, ex.getQtdadeDias());
            if (retorna) {
                aux.add(hash);
            }
        }

        String path = System.getProperty("user.dir") + File.separator + "reports" + File.separator + "rh" + File.separator + "controleexameperiodico" + File.separator + "LISTAGEM_EXAME_PERIODICO.jasper";
        parametros.put("TITULO", "LISTAGEM EXAME " + ex.getDescricao().toUpperCase());
        parametros.put("ORDENACAO", ordenacao);

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", aux);
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * Counts whole calendar months between admission and period, ignoring days, and accepts when
     * that count is a multiple of meses. Example: admission in March 2020 and period in September
     * 2021 give 12 + 6 = 18, included for meses 6 and excluded for meses 12. With meses 0 only a
     * zero month difference qualifies, and the modulo is skipped. A null meses throws on unboxing.
     */
    private boolean mesExame(Date dataAdmissao, Date periodo, Integer meses) {
        GregorianCalendar cFIm = new GregorianCalendar();
        GregorianCalendar cIni = new GregorianCalendar();

        cFIm.setTime(periodo);
        cIni.setTime(dataAdmissao);

        int difMes = cFIm.get(GregorianCalendar.MONTH) - cIni.get(GregorianCalendar.MONTH);
        int difAno = (cFIm.get(GregorianCalendar.YEAR) - cIni.get(GregorianCalendar.YEAR)) * 12;

        int total = difAno + difMes;
        int resto;
        if (meses == 0) {
            resto = total;
        } else {
            resto = total % meses;
        }

        if (resto == 0) {
            return true;
        }
        return false;
    }

    /**
     * Codes 1 to 4 sort by registration, name, function or cost centre. Any other value sorts by
     * admission date, and a null code throws.
     */
    private String getOrdenacao(Integer ordenacao) {
        if (ordenacao.equals(1)) {
            return " order by c.numeroRegistro ";
        } else if (ordenacao.equals(2)) {
            return " order by c.pessoa.nome ";
        } else if (ordenacao.equals(3)) {
            return " order by c.funcao.descricao ";
        } else if (ordenacao.equals(4)) {
            return " order by c.centroCusto.nome ";
        }
        return " order by c.dataAdmissao ";
    }
}
