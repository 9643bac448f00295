/*
 * Produces the average listing for one Ano13oSalario. It queries every Media13oSalarioColaborador
 * of that year, with event, amount, reference and the collaborator's salary, avos and net value,
 * as alias-keyed maps ordered by name and event code. It then runs the
 * LISTAGEM_MEDIA_PAGAMENTO_DEC_SALARIO Jasper report over them.
 */
package selverio.service.impl.listagensrh;

import selverio.model.vo.Ano13oSalario;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilListagemMediaDecimoTerceiro {

    /**
     * Adds the year's calculation percentage to parametros as percCalculo, which changes the
     * caller's map, and returns the single report print.
     */
    Object gerarListagemMediaPagamentoDec(Ano13oSalario vo, HashMap parametros) throws ExceptionService {
        parametros.put("percCalculo", vo.getPercentualCalculo());

        String hql = " select  media.salario13Colaborador.colaborador.numeroRegistro as numeroRegistro, "
                + " media.salario13Colaborador.colaborador.pessoa.nome as nome,"
                + " media.salario13Colaborador.colaborador.centroCusto.codigo as codigoCentroCusto,"
                + " media.salario13Colaborador.colaborador.centroCusto.nome as nomeCentroCusto, "
                + " media.tpCalculo.evento.codigo as codigoEvento,"
                + " media.tpCalculo.evento.descricao as nomeEvento,"
                + " media.valor as valor, media.referencia as referencia, media.salario13Colaborador.colaborador.dataAdmissao as dataAdmissao,"
                + " media.salario13Colaborador.nrAvos as avos, media.salario13Colaborador.salarioNominal as salarioNominal, "
                + "media.salario13Colaborador.vrLiquido as liquido "
                + " from Media13oSalarioColaborador media "
                + " where media.salario13Colaborador.ano13Salario = :anoDec "
                + " order by media.salario13Colaborador.colaborador.pessoa.nome , media.tpCalculo.evento.codigo ";

        // vo is bound as an entity, so it must be a persisted Ano13oSalario with an identifier; an
        // empty result still reaches the report as an empty list.
        List lista = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("anoDec", vo)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        // The report file is looked up under the process working directory, not on the classpath.
        String path = System.getProperty("user.dir");
        path += File.separator + "reports" + File.separator + "rh" + File.separator + "folhapagamento"
                + File.separator + "pagamentodecsalario" + File.separator
                + "LISTAGEM_MEDIA_PAGAMENTO_DEC_SALARIO.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", lista);
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;

    }

}
