/*
 * Builds two tax-base listing reports as filled JasperPrint objects: one totalling item references
 * and values per payroll event, one showing each employee's INSS, IRRF or FGTS bases, values and
 * rates. Each entry point first runs an HQL query on the Hibernate session from CoreBdUtil, with
 * every row turned into a map keyed by its column aliases. It then writes the report parameters
 * into the caller's map, which the caller therefore sees changed. Next it passes that map to the
 * report-options service, and finally it hands template path, parameters and rows to the core
 * report service, which returns the JasperPrint.
 */
package selverio.service.impl.listagembasecalculo;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.Nodo;
import selverio.model.vo.TipoCalculo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so every call depends only on its arguments and the session that CoreBdUtil
 * returns at that moment; the two package-private methods are the only entry points.
 */
public class UtilListagemBaseCalculo {

     /**
      * Runs the per-event query before the report step, because the report service receives the
      * query rows as its data source; any ExceptionService from either step reaches the caller.
      */
     JasperPrint gerarListagemBasePorEvento(Integer filtrarCC, Integer filtrarData, Date dataInicial, Date dataFinal, 
          Long tipoCalculo, Integer empresaInicial, Integer empresaFinal, Short fgts, Short inss, String titulo, 
          String nomeCentroCusto, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {

        List<HashMap> dados = pesquisarBCPorEvento(filtrarCC, filtrarData, dataInicial, dataFinal, tipoCalculo, empresaInicial, empresaFinal, fgts, inss,
                titulo, nomeCentroCusto);
        return gerarJasperPrintListagemBaseCalculoPorEvento(filtrarCC, filtrarData, dataInicial, dataFinal, tipoCalculo, empresaInicial, empresaFinal, fgts, inss,
                titulo, nomeCentroCusto, fecho, nodo, parametros, dados);
    }

    /**
     * Sums item reference and value per event over payroll movements. Each flag filter applies
     * only when its flag equals 1; any other value, such as 0, turns it off. With fgts = 1 the
     * condition becomes incidenciaFgts = 1. filtrarData, fgts, inss, empresaInicial and
     * empresaFinal are unboxed when bound, so none may be null.
     */
    private List<HashMap> pesquisarBCPorEvento(Integer filtrarCC, Integer filtrarData, Date dataInicial, Date dataFinal, Long tipoCalculo,
                                               Integer empresaInicial, Integer empresaFinal, Short fgts, Short inss,
                                               String titulo, String nomeCentroCusto) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql =
                " SELECT  e.codigo          AS CODIGO, e.descricao       AS DESCRICAO," +
                        " SUM(i.referencia) AS REFERENCIA, SUM(i.valor)      AS VALOR, e.tipoEvento      AS TIPO_EVENTO " +
                        " FROM MovimentoFolha mov" +
                        " INNER JOIN    mov.colaborador co" +
                        " INNER JOIN    co.centroCusto c" +
                        " INNER JOIN    co.pessoa p" +
                        " INNER JOIN    co.funcao f" +
                        " INNER JOIN    f.cbo cb" +
                        " INNER JOIN    mov.itensMovimentoFolha i" +
                        " INNER JOIN    i.eventoColaborador item" +
                        " INNER JOIN    item.tipoCalculoEvento tipo " +
                        " INNER JOIN    tipo.evento e" +
                        " INNER JOIN    mov.aberturaPeriodo a" +
                        " WHERE mov.empresa BETWEEN :empresaInicial AND :empresaFinal AND " +
                        " 	(:filtrarData <> 1 OR (a.dataInicio >= :dataInicial AND a.dataFinal <= :dataFinal)) AND " +
                        " 	(:fgts <> 1 OR (tipo.incidenciaFgts = :fgts)) AND " +
                        " 	(:inss <> 1 OR (tipo.incidenciaInss = :inss))";

        // Null or 0 means every calculation type. For example, 0L adds no clause and 5L adds
        // a.tipoCalculo = 5. This test must stay identical to the one guarding the binding below,
        // so that every named parameter in the text is bound and no name absent from it is bound.
        if ((tipoCalculo != null) && (tipoCalculo.longValue() != 0L)) {
            hql = hql + " AND " + " 	(a.tipoCalculo = :tipoCalculo)";
        }
        // The clause is appended last so it follows any optional filter. This gives one row per
        // event, sorted by event type and then by code.
        hql = hql + " GROUP BY " + " 	e.codigo, e.descricao, e.tipoEvento ORDER BY e.tipoEvento,e.codigo";
        Query q = s.createQuery(hql);
        q.setInteger("filtrarData", filtrarData);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);

        if ((tipoCalculo != null) && (tipoCalculo.longValue() != 0L)) {
            q.setLong("tipoCalculo", tipoCalculo);
        }
        q.setShort("fgts", fgts);
        q.setShort("inss", inss);

        // The Integer company bounds are unboxed and widened to long for setLong.
        q.setLong("empresaInicial", empresaInicial.intValue());
        q.setLong("empresaFinal", empresaFinal.intValue());
        // Each row becomes a map from the AS aliases (CODIGO, DESCRICAO, REFERENCIA, VALOR,
        // TIPO_EVENTO) to values; these keys are what the report template receives.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Fills the caller's parameter map with the filter values and the titles. It also stores the
     * session currently returned by CoreBdUtil under HIBERNATE_SESSION, so the report receives it
     * alongside the rows.
     */
    private JasperPrint gerarJasperPrintListagemBaseCalculoPorEvento(Integer filtrarCC, Integer filtrarData, Date dataInicial, Date dataFinal,
                                                                     Long tipoCalculo, Integer empresaInicial, Integer empresaFinal, Short fgts, Short inss, 
                                                                     String titulo, String nomeCentroCusto, String fecho, Nodo nodo, HashMap parametros, 
                                                                     List<HashMap> dados) throws ExceptionService {

        parametros.put("FILTRAR_DATA", filtrarData);
        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("TIPO_FOLHA", tipoCalculo);
        parametros.put("FILTRAR_CENTRO_CUSTO", filtrarCC);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("FGTS", fgts);
        parametros.put("INSS", inss);
        parametros.put("FECHO", fecho);
        parametros.put("TITULO", titulo);
        parametros.put("NOME_CENTRO_CUSTO", nomeCentroCusto);
        parametros.put("HIBERNATE_SESSION", CoreBdUtil.getInstance().getSession());

        // Runs after the entries above are written and before the report is filled from the same
        // map. It passes portrait orientation (isPaisagem false) and the caller's nodo.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", false).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // The template path is the reports root followed by rh, relatorios and
        // listagembasecalculo, joined with the platform separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "rh" + File.separator + "relatorios" + File.separator + "listagembasecalculo" + File.separator + "LISTAGEM_BASE_IMPOSTO_POR_EVENTO_TESTE.jasper";
        CoreRequestContext r = new CoreRequestContext();

        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        // The service result is cast to JasperPrint, so that service action must return one.
        JasperPrint jasper = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");

        return jasper;    
    }
    
    /**
     * Only exibirCC, dates, category, tax, calculation type, cost-centre range, company range,
     * group and union settings reach the query. periodo, titulo, tipoFolha and descriCategoria are
     * used only as report parameters.
     */
    JasperPrint gerarListagemBasePorColaborador(Integer exibirCC, Date periodo, Date dataInicial, Date dataFinal, String titulo,
                                                String tipoFolha, Integer filtrarCategoria, Integer imposto, Integer categoria,
                                                String descriCategoria, TipoCalculo tipoCalculo, String ccInicio, 
                                                String ccFinal, Integer empresaInicial, Integer empresaFinal, 
                                                String fecho, Nodo nodo, HashMap parametros, Short filtrarGrupo, GrupoEmpresa grupo,Long idSindicato) throws ExceptionService {

        List<HashMap> dados = pesquisarBCPorColaborador(exibirCC, dataInicial, dataFinal, filtrarCategoria, imposto,
                categoria, tipoCalculo, ccInicio, ccFinal, empresaInicial, empresaFinal, filtrarGrupo, grupo,idSindicato);
        return gerarJasperPrintListagemBaseCalculoPorColaborador(exibirCC, periodo, dataInicial, dataFinal, titulo, tipoFolha,
                filtrarCategoria, imposto, categoria, descriCategoria, tipoCalculo, ccInicio, 
                ccFinal, empresaInicial, empresaFinal, fecho, nodo, parametros, dados);
    }

    /**
     * Every named parameter is bound on each call, even when its filter is switched off. grupo
     * must therefore be non-null when filtrarGrupo is 0, and the boxed numbers must be non-null
     * because they are unboxed. idSindicato 0 means any union.
     */
    private List<HashMap> pesquisarBCPorColaborador(Integer exibirCC, Date dataInicial, Date dataFinal,
                                                    Integer filtrarCategoria, Integer imposto, Integer categoria,
                                                    TipoCalculo tipoCalculo, String ccInicio, String ccFinal,
                                                    Integer empresaInicial, Integer empresaFinal, Short filtrarGrupo, GrupoEmpresa grupo,Long idSindicato) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        // A null category defaults to 1. It still matters only when filtrarCategoria is 1.
        if (categoria == null) {
            categoria = 1;
        }
        Query query = s.createQuery(getQuery(imposto, tipoCalculo, exibirCC,filtrarGrupo));
        query.setInteger("filtrarCentroCusto", exibirCC);
        query.setInteger("filtrarCentroCusto", exibirCC);
        query.setLong("idSindicato", idSindicato);
        query.setDate("dataInicio", dataInicial);
        query.setDate("dataFinal", dataFinal);
        query.setShort("filtrarGrupo", filtrarGrupo);
        query.setLong("idGrupo", grupo.getIdentificador());
        // tipoCalculo is bound only when it is non-null, which matches getQuery adding the
        // :tipoCalculo clause under the same test.
        if (tipoCalculo != null) {
            query.setEntity("tipoCalculo", tipoCalculo);
        }
        query.setString("ccInicio", ccInicio);
        query.setString("ccFinal", ccFinal);
        query.setInteger("idEmpresaInicial", empresaInicial);
        query.setInteger("idEmpresaFinal", empresaFinal);
        query.setInteger("filtrarCategoria", filtrarCategoria);
        query.setInteger("categoria", categoria == null ? 1 : categoria);

        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List l = query.list();

        // FGTS: adds the date and code of the employee's termination, when there is one
        if (imposto.intValue() == 2) {
            HashMap m = new HashMap();
            List aux = new ArrayList();
            aux.addAll(l);
            l.clear();
            for (Object o : aux) {
                m = (HashMap) o;
                Long idColaborador = (Long) m.get("idColaborador");

                // Runs once per row, and uniqueResult below executes the query again on each call.
                // If more than one termination matches, uniqueResult throws.
                Query q = CoreBdUtil.getInstance().getSession().createQuery(getQueryRecisao());
                q.setLong("colaborador", idColaborador);
                q.setDate("data", dataFinal);
                // 0 restricts the match to non-complementary terminations. The date bound keeps
                // only departures on or before the end of the range.
                q.setShort("nao", (short) 0);
                q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                if (q.uniqueResult() != null) {
                    m.put("DATA", ((HashMap) q.uniqueResult()).get("DATA"));
                    // The termination code is stored under CODIGO2 because CODIGO already holds
                    // the cost-centre code from the main query.
                    m.put("CODIGO2", ((HashMap) q.uniqueResult()).get("CODIGO"));
                }
                l.add(m);
            }
        }
        return l;
    }

    /**
     * Chooses the column set by imposto. 0 selects INSS fields, 1 selects IRRF fields, and
     * anything else selects FGTS fields plus idColaborador. Because all three use the same
     * aliases, a single template can read any of them. imposto and filtarCC must be non-null.
     */
    private String getQuery(Integer imposto, TipoCalculo tipoCalculo, Integer filtarCC,Short filtrarGrupo) {
        if (imposto.intValue() == 0) {
            // filtrarGrupo 0 filters by company id range, and 1 by a group id equal to idGrupo,
            // since both BETWEEN bounds are the same. Any other value matches no row. A period is
            // included only when it lies wholly inside the dates: for a range of 1 March to 30
            // April, March qualifies but 15 February to 14 March does not. Here the cost-centre
            // filter uses the movement's own centre.
            String query = " SELECT  mov.colaborador.centroCusto.codigo AS CODIGO,mov.colaborador.centroCusto.nome AS CENTRO_C, "
                    + "mov.colaborador.nomeSocialTravesti as NOME_SOCIAL_TRAVESTI, "
                    + "cast(mov.colaborador.numeroRegistro as integer )AS NUMERO_REGISTRO, "
                    + "mov.colaborador.pessoa.nome AS NOME, "
                    + "mov.bcInssSalario AS BC_SALARIO, mov.vrInssSalario AS VR_SALARIO, "
                    + "mov.bcInssFerias AS BC_FERIAS, mov.vrInssFerias AS VR_FERIAS, "
                    + "mov.bcInss13Sal AS BC_13, mov.vrInss13Sal AS VR_13,"
                    + "mov.aliqInssSalario AS ALIQ_SALARIO,"
                    + "mov.aliqInssFerias AS ALIQ_FERIAS,"
                    + "mov.aliqInss13Sal AS ALIQ_13 "
                    + "FROM MovimentoFolha mov "
                    + "WHERE  ((:filtrarGrupo = 0 and mov.empresa.identificador BETWEEN :idEmpresaInicial AND :idEmpresaFinal )  or (:filtrarGrupo = 1 and mov.empresa.empresaDados.grupoEmpresa.identificador BETWEEN :idGrupo AND :idGrupo ) )"
                    + "AND (:filtrarCentroCusto <> 1 OR mov.centroCusto.codigo  between  :ccInicio AND :ccFinal) "
                    + "AND (mov.aberturaPeriodo.dataInicio >= :dataInicio AND mov.aberturaPeriodo.dataFinal <= :dataFinal ) "
                    + "AND ( :filtrarCategoria <> 1 OR  mov.colaborador.categoriaTrabalhador.identificador = :categoria) "
                    + "AND (:idSindicato = 0 or mov.colaborador.sindicato.identificador = :idSindicato )";

            // Filters must be appended before ORDER BY, which is always added last.
            if (tipoCalculo != null) {
                query = query + "AND mov.aberturaPeriodo.tipoCalculo.identificador = :tipoCalculo ";
            }
            // 0 sorts by employee name only; any other value sorts by cost-centre code and then by
            // name.
            if (filtarCC.intValue() == 0) {
                query = query + "ORDER BY mov.colaborador.pessoa.nome ";
            } else {
                query = query + "ORDER BY mov.colaborador.centroCusto.codigo,mov.colaborador.pessoa.nome ";
            }
            return query;
        }
        if (imposto.intValue() == 1) {
            // IRRF variant. Unlike the INSS text, its cost-centre filter compares the employee's
            // cost centre.
            String query = " SELECT  mov.colaborador.centroCusto.codigo AS CODIGO,mov.colaborador.centroCusto.nome AS CENTRO_C, "
                    + "mov.colaborador.nomeSocialTravesti as NOME_SOCIAL_TRAVESTI, "
                    + "CAST(mov.colaborador.numeroRegistro AS integer)AS NUMERO_REGISTRO, "
                    + "mov.colaborador.pessoa.nome AS NOME, "
                    + "mov.bcIrrfSalario AS BC_SALARIO, mov.vrIrrfSalario AS VR_SALARIO, "
                    + "mov.bcIrrfFerias AS BC_FERIAS, mov.vrIrrfFerias AS VR_FERIAS, "
                    + "mov.bcIrrf13Sal AS BC_13, mov.vrIrrf13Sal AS VR_13,"
                    + "mov.aliqIrrfSalario AS ALIQ_SALARIO,"
                    + "mov.aliqIrrfFerias AS ALIQ_FERIAS,"
                    + "mov.aliqIrrf13Sal AS ALIQ_13 "
                    + "FROM MovimentoFolha mov "
                    + "WHERE  ((:filtrarGrupo = 0 and mov.empresa.identificador BETWEEN :idEmpresaInicial AND :idEmpresaFinal )  or (:filtrarGrupo = 1 and mov.empresa.empresaDados.grupoEmpresa.identificador BETWEEN :idGrupo AND :idGrupo ) )"
                    + "AND (:filtrarCentroCusto <> 1 OR mov.colaborador.centroCusto.codigo  BETWEEN  :ccInicio AND :ccFinal) "
                    + "AND (mov.aberturaPeriodo.dataInicio >= :dataInicio AND mov.aberturaPeriodo.dataFinal <= :dataFinal )"
                    + "AND (:filtrarCategoria <> 1 OR  mov.colaborador.categoriaTrabalhador.identificador = :categoria) "
                    + "AND (:idSindicato = 0 or mov.colaborador.sindicato.identificador = :idSindicato )";

            if (tipoCalculo != null) {
                query = query + " AND (mov.aberturaPeriodo.tipoCalculo.identificador = :tipoCalculo) ";
            }
            if (filtarCC.intValue() == 0) {
                query = query + "ORDER BY mov.colaborador.pessoa.nome ";
            } else {
                query = query + "ORDER BY mov.colaborador.centroCusto.codigo,mov.colaborador.pessoa.nome ";
            }
            return query;
          }
           // Reached for any imposto other than 0 or 1. It is the only variant that selects
           // idColaborador, which the termination lookup needs.
           String query = " SELECT  mov.colaborador.centroCusto.codigo AS CODIGO,mov.colaborador.centroCusto.nome AS CENTRO_C, "
                   + "mov.colaborador.nomeSocialTravesti as NOME_SOCIAL_TRAVESTI, "
                   + "cast(mov.colaborador.numeroRegistro as integer )AS NUMERO_REGISTRO, "
                   + "mov.colaborador.pessoa.nome AS NOME, "
                   + "mov.bcFgtsSalario AS BC_SALARIO, mov.vrFgtsSalario AS VR_SALARIO, "
                   + "mov.bcFgtsFerias AS BC_FERIAS, mov.vrFgtsFerias AS VR_FERIAS, "
                   + "mov.bcFgts13Sal AS BC_13, mov.vrFgts13Sal AS VR_13,"
                   + "mov.aliqFgtsSalario AS ALIQ_SALARIO,"
                   + "mov.aliqFgtsFerias AS ALIQ_FERIAS,"
                   + "mov.aliqFgts13Sal AS ALIQ_13,mov.colaborador.identificador AS idColaborador "
                   + "FROM MovimentoFolha mov "
                   + "WHERE  ((:filtrarGrupo = 0 and mov.empresa.identificador BETWEEN :idEmpresaInicial AND :idEmpresaFinal )  or (:filtrarGrupo = 1 and mov.empresa.empresaDados.grupoEmpresa.identificador BETWEEN :idGrupo AND :idGrupo ) )"
                   + "AND (:filtrarCentroCusto <> 1 OR mov.colaborador.centroCusto.codigo  BETWEEN  :ccInicio AND :ccFinal) "
                   + "AND (mov.aberturaPeriodo.dataInicio >= :dataInicio AND mov.aberturaPeriodo.dataFinal <= :dataFinal ) "
                   + "AND ( :filtrarCategoria <> 1 OR  mov.colaborador.categoriaTrabalhador.identificador = :categoria) "
                   + "AND (:idSindicato = 0 or mov.colaborador.sindicato.identificador = :idSindicato )";
           if (tipoCalculo != null) {
               query = query + "AND (mov.aberturaPeriodo.tipoCalculo.identificador = :tipoCalculo) ";
           }
           if (filtarCC.intValue() == 0) {
               query = query + "ORDER BY mov.colaborador.pessoa.nome ";
           } else {
               query = query + "ORDER BY mov.colaborador.centroCusto.codigo,mov.colaborador.pessoa.nome ";
           }
           return query;
      }

    /**
     * Finds an employee's non-complementary termination with a departure date no later than :data,
     * returning its date and termination code under DATA and CODIGO.
     */
    private String getQueryRecisao() {
        String query = "SELECT r.dataAfastamento AS DATA, r.cadastroRecisao.recisao.codigo AS CODIGO FROM Recisao r WHERE r.colaborador.identificador = :colaborador AND r.recisaoComplementar = :nao AND r.dataAfastamento <= :data";
        return query;
    }

    /**
     * TIPO_FOLHA ends up holding the tipoFolha string, because the later put replaces the
     * TipoCalculo stored first. IMPOSTO goes to the report along with the other filter values.
     */
    private JasperPrint gerarJasperPrintListagemBaseCalculoPorColaborador(Integer exibirCC,
            Date periodo, Date dataInicial, Date dataFinal, String titulo, String tipoFolha,
            Integer filtrarCategoria, Integer imposto, Integer categoria, String descriCategoria,
            TipoCalculo tipoCalculo, String ccInicio, String ccFinal, Integer empresaInicial, Integer empresaFinal, 
            String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {

        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("TIPO_FOLHA", tipoCalculo);
        parametros.put("PERIODO", periodo);
        parametros.put("EXIBIR_CC", exibirCC);
        parametros.put("CENTRO_CUSTO_INICIAL", ccInicio);
        parametros.put("CENTRO_CUSTO_FINAL", ccFinal);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        
        parametros.put("TITULO", titulo);
        parametros.put("TIPO_FOLHA", tipoFolha);
        parametros.put("FILTRAR_CATEGORIA", filtrarCategoria);
        parametros.put("CATEGORIA", categoria);
        parametros.put("DESCRICAO_CATEGORIA", descriCategoria);
        parametros.put("IMPOSTO", imposto);
        parametros.put("FECHO", fecho);

        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
            .setAttribute("params", parametros)
            .setAttribute("isPaisagem", false)
            .setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // A single template serves all three tax kinds, since the rows share the same aliases.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "rh" + File.separator + "relatorios" + File.separator + "listagembasecalculo" + File.separator + "LISTAGEM_BC_IMPOSTOS.jasper";
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }
}
