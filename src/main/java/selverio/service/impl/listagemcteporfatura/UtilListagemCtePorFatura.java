/*
 * Builds a listing of CTe rows grouped by fatura and fills a Jasper report from them. An HQL query
 * over Cte, inner-joined to the titulos of its fatura, returns one map per row keyed by the select
 * aliases. Each map then gets a "notas" list from a cascade of up to three queries, so the query,
 * the notes pass and the fill must run in that order. Finally the filter values are copied into
 * the caller's parametros map, report options are applied to that map, and the core report service
 * fills LISTAGEM_CTE_FATURA.jasper with the maps as data.
 */
package selverio.service.impl.listagemcteporfatura;

import selverio.model.vo.Nodo;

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
 * Package-private and without fields, so a new instance is made for each report call.
 */
class UtilListagemCtePorFatura {

    @SuppressWarnings("rawtypes")
    JasperPrint gerarListagemCtePorFatura(
            Short filtrarDataEmissao,
            Date dataEmissaoInicial,
            Date dataEmissaoFinal,
            Short filtrarDataVencimento,
            Date dataVencimentoInicial,
            Date dataVencimentoFinal,
            Short filtrarFaturaCte,
            Long faturaCteInicial,
            Long faturaCteFinal,
            Short filtrarTitulo,
            Long tituloInicial,
            Long tituloFinal,
            Short filtrarTomadorServico,
            Long tomadorServicoInicial,
            Long tomadorServicoFinal,
            Short filtrarCidadeTomadorServico,
            Long cidadeTomadorServicoInicial,
            Long cidadeTomadorServicoFinal,
            Short filtrarEmpresa,
            Long empresaInicial,
            Long empresaFinal,
            Short quebrarEmpresa,
            String fecho,
            Nodo nodo,
            HashMap parametros) throws ExceptionService {

        // Each returned map holds the query aliases (cte, titulo, faturaCte, numero, nomeTomador
        // and others) as keys.
        List<HashMap> dados = this.pesquisarCtePorFatura(
                filtrarDataEmissao,
                dataEmissaoInicial,
                dataEmissaoFinal,
                filtrarDataVencimento,
                dataVencimentoInicial,
                dataVencimentoFinal,
                filtrarFaturaCte,
                faturaCteInicial,
                faturaCteFinal,
                filtrarTitulo,
                tituloInicial,
                tituloFinal,
                filtrarTomadorServico,
                tomadorServicoInicial,
                tomadorServicoFinal,
                filtrarCidadeTomadorServico,
                cidadeTomadorServicoInicial,
                cidadeTomadorServicoFinal,
                filtrarEmpresa,
                empresaInicial,
                empresaFinal,
                quebrarEmpresa);

        // Mutates the maps in dados in place, adding "notas", so it must run before the fill below
        // or the report would see no notes.
        this.pesquisarNotasCte(dados);

        return this.gerarJasperPrintCtePorFatura(
                filtrarDataEmissao,
                dataEmissaoInicial,
                dataEmissaoFinal,
                filtrarDataVencimento,
                dataVencimentoInicial,
                dataVencimentoFinal,
                filtrarFaturaCte,
                faturaCteInicial,
                faturaCteFinal,
                filtrarTitulo,
                tituloInicial,
                tituloFinal,
                filtrarTomadorServico,
                tomadorServicoInicial,
                tomadorServicoFinal,
                filtrarCidadeTomadorServico,
                cidadeTomadorServicoInicial,
                cidadeTomadorServicoFinal,
                filtrarEmpresa,
                empresaInicial,
                empresaFinal,
                quebrarEmpresa,
                fecho,
                nodo,
                parametros,
                dados);

    }

    /**
     * Every filter has the form "flag <> 1 or field between low and high". Any flag other than 1
     * makes the clause true and ignores the range, and a flag of 1 keeps only values in the
     * inclusive range. For example, filtrarFaturaCte = 1 with bounds 10 and 20 keeps faturas 10
     * through 20, while 0 keeps all of them.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<HashMap> pesquisarCtePorFatura(
            Short filtrarDataEmissao,
            Date dataEmissaoInicial,
            Date dataEmissaoFinal,
            Short filtrarDataVencimento,
            Date dataVencimentoInicial,
            Date dataVencimentoFinal,
            Short filtrarFaturaCte,
            Long faturaCteInicial,
            Long faturaCteFinal,
            Short filtrarTitulo,
            Long tituloInicial,
            Long tituloFinal,
            Short filtrarTomadorServico,
            Long tomadorServicoInicial,
            Long tomadorServicoFinal,
            Short filtrarCidadeTomadorServico,
            Long cidadeTomadorServicoInicial,
            Long cidadeTomadorServicoFinal,
            Short filtrarEmpresa,
            Long empresaInicial,
            Long empresaFinal,
            Short quebrarEmpresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The inner join to faturaCte.titulos yields one row per titulo, so a CTe whose fatura has
        // two titulos appears twice and one with none is left out. In Hibernate, dotted paths such
        // as c.clienteTomador.cliente also become inner joins, so rows with a null association on
        // any selected path drop out.
        String hql = "select "
                + "c.identificador as cte, "
                + "t.identificador as titulo, "
                + "c.faturaCte.identificador as faturaCte, "
                + "c.faturaCte.dataVencimento as dataVencimento, "
                + "c.numero as numero, "
                + "c.serie as serie, "
                + "c.clienteTomador.cliente.identificador as idTomador, "
                + "c.clienteTomador.cliente.pessoa.nome as nomeTomador, "
                + "c.remetenteDestinatario.pessoaRemetente.pessoaTransporte.identificador as idRemetente, "
                + "c.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.nome as remetente, "
                + "c.remetenteDestinatario.pessoaDestinatario.pessoaTransporte.identificador as idDestinatario, "
                + "c.remetenteDestinatario.pessoaDestinatario.pessoaTransporte.pessoa.nome as destinatario, "
                + "c.cteVlrImpostos.vrPrestacao as valorPrestacao, "
                + "c.empresa.identificador as idEmpresa, "
                + "c.empresa.pessoa.nome as nomeEmpresa "
                + "from Cte c inner join c.faturaCte.titulos t "
                + "where (:filtrarDataEmissao <> 1 or c.faturaCte.tipoOperacaoGeracaoFatur.geracaoFaturamento.dataEmissao between :dataEmissaoInicial and :dataEmissaoFinal) "
                + "AND (:filtrarDataVencimento <> 1 or c.faturaCte.dataVencimento between :dataVencimentoInicial and :dataVencimentoFinal) "
                + "AND (:filtrarFaturaCte <> 1 or c.faturaCte.identificador between :faturaCteInicial and :faturaCteFinal) "
                + "AND (:filtrarTitulo <> 1 or t.identificador between :tituloInicial and :tituloFinal) "
                + "AND (:filtrarTomadorServico <> 1 or c.clienteTomador.cliente.identificador between :tomadorServicoInicial and :tomadorServicoFinal) "
                + "AND (:filtrarCidadeTomadorServico <> 1 or c.clienteTomador.endereco.cidade.identificador between :cidadeTomadorServicoInicial and :cidadeTomadorServicoFinal) "
                + "AND (:filtrarEmpresa <> 1 or c.empresa.identificador between :empresaInicial and :empresaFinal) "
                + "ORDER BY ";

        // Prepends the company id to the sort so all rows of one company are contiguous.
        // quebrarEmpresa is unboxed here, so it must not be null.
        if (quebrarEmpresa == (short) 1) {
            hql = hql.concat("c.empresa.identificador, ");
        }

        // Rows are then ordered by fatura, then tomador, then CTe number; with quebrarEmpresa = 1
        // the full order is company, fatura, tomador, number.
        hql = hql.concat("c.faturaCte.identificador, c.clienteTomador.cliente.identificador, c.numero");

        Query q = s.createQuery(hql);

        // Every named parameter in the HQL must be bound even when its filter is off. setShort and
        // setLong take primitives, so each flag and each Long bound must be non-null or unboxing
        // throws NullPointerException.
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        // setDate binds with Hibernate's date type, so only the calendar day of each bound is
        // passed to the between comparison.
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);

        q.setShort("filtrarDataVencimento", filtrarDataVencimento);
        q.setDate("dataVencimentoInicial", dataVencimentoInicial);
        q.setDate("dataVencimentoFinal", dataVencimentoFinal);

        q.setShort("filtrarFaturaCte", filtrarFaturaCte);
        q.setLong("faturaCteInicial", faturaCteInicial);
        q.setLong("faturaCteFinal", faturaCteFinal);

        q.setShort("filtrarTitulo", filtrarTitulo);
        q.setLong("tituloInicial", tituloInicial);
        q.setLong("tituloFinal", tituloFinal);

        q.setShort("filtrarTomadorServico", filtrarTomadorServico);
        q.setLong("tomadorServicoInicial", tomadorServicoInicial);
        q.setLong("tomadorServicoFinal", tomadorServicoFinal);

        q.setShort("filtrarCidadeTomadorServico", filtrarCidadeTomadorServico);
        q.setLong("cidadeTomadorServicoInicial", cidadeTomadorServicoInicial);
        q.setLong("cidadeTomadorServicoFinal", cidadeTomadorServicoFinal);

        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("empresaInicial", empresaInicial);
        q.setLong("empresaFinal", empresaFinal);

        // Turns each result row into a map from select alias to value instead of an Object array,
        // which is what the report data and the notes pass read.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void pesquisarNotasCte(List<HashMap> dados) {
        // Runs the note lookup once per row, so a CTe repeated for several titulos is looked up
        // again for each of its rows.
        for (Object cte : dados) {
            HashMap h = (HashMap) cte;
            // The "cte" alias is the Cte identifier and must hold a Long for this cast.
            List<HashMap> notas = this.pesquisarNotas((Long) h.get("cte"));
            h.put("notas", notas);
        }
    }

    // Tries NF-e first, then NF, then other documents, returning the first non-empty result
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<HashMap> pesquisarNotas(Long cte) {

        // This starting empty list is replaced by the first query's result and never returned as
        // is.
        List<HashMap> list = new ArrayList();

        Session s = CoreBdUtil.getInstance().getSession();
        // Each row maps notaNfe to the note number and descricao to the constant 'Nfe'.
        Query q = s.createQuery("SELECT c.nrNota as notaNfe, 'Nfe' as descricao FROM CTeNFe c WHERE c.cte.identificador = :cte");
        q.setLong("cte", cte);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        list = q.list();

        // Returns on the first non-empty result, so a CTe with both NF-e and NF entries lists only
        // its NF-e notes.
        if (list != null && !list.isEmpty()) {
            return list;
        } else {
            // Rows from this query use the key notaNf in place of notaNfe, with descricao 'Nf'.
            Query qu = s.createQuery("SELECT c.numero as notaNf, 'Nf' as descricao FROM CteNf c WHERE c.cte.identificador = :cte");
            qu.setLong("cte", cte);
            qu.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            list = qu.list();

            if (list != null && !list.isEmpty()) {
                return list;

            }
        }

        // Reached when neither earlier query found rows. Its list is returned even if empty, so
        // "notas" may be an empty list. Rows here use the key notaOutros, so the report must pick
        // the number key that matches descricao.
        Query que = s.createQuery("SELECT c.numeroDocumento as notaOutros, 'Outros' as descricao FROM CTeOutros c WHERE c.cte.identificador = :cte");
        que.setLong("cte", cte);
        que.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return que.list();
    }

    /**
     * Merges the filters into parametros, applies the report options, and fills the compiled
     * report with dados as its data.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private JasperPrint gerarJasperPrintCtePorFatura(
            Short filtrarDataEmissao,
            Date dataEmissaoInicial,
            Date dataEmissaoFinal,
            Short filtrarDataVencimento,
            Date dataVencimentoInicial,
            Date dataVencimentoFinal,
            Short filtrarFaturaCte,
            Long faturaCteInicial,
            Long faturaCteFinal,
            Short filtrarTitulo,
            Long tituloInicial,
            Long tituloFinal,
            Short filtrarTomadorServico,
            Long tomadorServicoInicial,
            Long tomadorServicoFinal,
            Short filtrarCidadeTomadorServico,
            Long cidadeTomadorServicoInicial,
            Long cidadeTomadorServicoFinal,
            Short filtrarEmpresa,
            Long empresaInicial,
            Long empresaFinal,
            Short quebrarEmpresa,
            String fecho,
            Nodo nodo,
            HashMap parametros,
            List<HashMap> dados) throws ExceptionService {

        // These puts overwrite any same-named keys already in the caller's map, so the report
        // receives exactly the values used by the query.
        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        parametros.put("FILTRAR_DATA_VENCIMENTO", filtrarDataVencimento);
        parametros.put("DATA_VENCIMENTO_INICIAL", dataVencimentoInicial);
        parametros.put("DATA_VENCIMENTO_FINAL", dataVencimentoFinal);
        parametros.put("FILTRAR_FATURA_CTE", filtrarFaturaCte);
        parametros.put("FATURA_CTE_INICIAL", faturaCteInicial);
        parametros.put("FATURA_CTE_FINAL", faturaCteFinal);
        parametros.put("FILTRAR_TITULO", filtrarTitulo);
        parametros.put("TITULO_INICIAL", tituloInicial);
        parametros.put("TITULO_FINAL", tituloFinal);
        parametros.put("FILTRAR_TOMADOR_SERVICO", filtrarTomadorServico);
        parametros.put("TOMADOR_SERVICO_INICIAL", tomadorServicoInicial);
        parametros.put("TOMADOR_SERVICO_FINAL", tomadorServicoFinal);
        parametros.put("FILTRAR_CIDADE_TOMADOR_SERVICO", filtrarCidadeTomadorServico);
        parametros.put("CIDADE_TOMADOR_SERVICO_INICIAL", cidadeTomadorServicoInicial);
        parametros.put("CIDADE_TOMADOR_SERVICO_FINAL", cidadeTomadorServicoFinal);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("QUEBRAR_EMPRESA", quebrarEmpresa);
        parametros.put("FECHO", fecho);

        // Passes the same map instance with isPaisagem set to true, so any entries that service
        // adds to it are seen by the fill below.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
                .setAttribute("params", parametros).setAttribute("isPaisagem", true)
                .setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // Builds the path with File.separator under the utility's report root, so the .jasper file
        // must sit in transportes/listagens/cteporfatura there.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
                + File.separator + "transportes" + File.separator + "listagens"
                + File.separator + "cteporfatura" + File.separator + "LISTAGEM_CTE_FATURA.jasper";

        // Uses a fresh context for the report service; its keys are path, parametros and dados.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);

        // The report service returns Object, so its result is cast to JasperPrint.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }

}
