/*
 * Lists people's periodic routine entries for a date range and hands them to the
 * LISTAGEM_ROTINAS_PERIODICAS Jasper report. The query filters on either realization or due date,
 * can narrow to one routine and one person, and excludes two classification types. Rows come back
 * as maps keyed by the upper-case aliases the report reads.
 */
package selverio.service.impl.listagensrh;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilListagemRotinasPeriodicas {

    /**
     * filtroData 1 filters on realization date and any other value on due date; filtarRotina and
     * filtrarColaborador must be 1 for idRotina and idPessoaColaborador to apply. Those ids are
     * bound either way through primitive setters, so none of these arguments may be null.
     */
    public Object imprimirRotinasPeriodicas(Date dataInicio,
                                            Date dataFinal,
                                            Integer filtroData,
                                            HashMap parametros,
                                            String ordenacao,
                                            Short quebrarRotina,
                                            Short filtarRotina,
                                            Long idRotina,
                                            Short filtrarColaborador,
                                            Long idPessoaColaborador) throws ExceptionService {
        String hql = null;

        // Both between checks include dataInicio and dataFinal; routines whose classification tipo
        // equals the value bound as exameAdmissao (3) or exameDemissao (4) are left out.
        hql = " select  item.pessoa.nome as NOME , "
                + " item.rotina.identificador as  ID_ROTINA,"
                + " item.rotina.descricao as ROTINA, "
                + " item.dataRelizacao as REALIZACAO,"
                + " item.dataVencimento as VENCIMENTO, "
                + " item.observacao as OBSERVACAO"
                + " from ItemManutencaoRotinasPessoas item "
                + " where (:filtroData = 1 AND (item.dataRelizacao between :dataInicio and :dataFinal) "
                + "OR (:filtroData <> 1 AND item.dataVencimento between :dataInicio and :dataFinal) ) "
                + "and (:filtarRotina <> 1 OR item.rotina.identificador = :idRotina)"
                + "\nand (item.rotina.classificacao.tipo <> :exameAdmissao)"
                + "\nand (item.rotina.classificacao.tipo <> :exameDemissao)"
                + "\nand (:filtrarColaborador <> 1 or item.pessoa.identificador = :idPessoaColaborador)"
                + "\n order by ";

        // ordenacao is appended verbatim after order by, so it must be a valid HQL ordering over
        // the item alias, such as item.pessoa.nome.
        hql += ordenacao;

        // setDate binds only the date part of each bound, so the times on dataInicio and dataFinal
        // do not affect the range.
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setInteger("filtroData", filtroData)
                .setDate("dataInicio", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setShort("filtarRotina", filtarRotina)
                .setLong("idRotina", idRotina)
                .setShort("filtrarColaborador", filtrarColaborador)
                .setLong("idPessoaColaborador", idPessoaColaborador)
                .setShort("exameAdmissao", (short) 3)
                .setShort("exameDemissao", (short) 4).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        // The path is resolved against the process working directory, so the compiled report must
        // exist under reports/rh/relatorios/listagemrotinasperiodicas there.
        String path = System.getProperty("user.dir");
        path += File.separator + "reports" + File.separator + "rh" + File.separator + "relatorios"
                + File.separator + "listagemrotinasperiodicas" + File.separator + "LISTAGEM_ROTINAS_PERIODICAS.jasper";
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("path", path);
        request.setAttribute("parametros", parametros);
        request.setAttribute("dados", ret);
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(request, "getJasperPrintDataSource");
        return jasperPrint;
    }
}
