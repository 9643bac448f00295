/*
 * Builds the entry fiscal book report: it reads the book entries of third-party notes and of the
 * company's own notes into one list of row maps, sorts them by date, optionally builds per-CFOP
 * and per-UF summary lists, and fills the report parameters before handing everything to the
 * Jasper report service. Both query methods use the same filter flags, and they share the column
 * aliases that the summaries and the report read back. gerarLivroFiscalEntrada fixes the order:
 * query, sort, summarise, set parameters, render. The summaries are placed into the same params
 * map that later goes to the report.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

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
 * Package-private helper with no fields; all state travels through the row list and the params map
 * passed between methods.
 */
class UtilGerarLivroFiscalEntrada {

    /**
     * Each filtrarX flag enables its matching idX value only when it equals 1. The imprimirX flags
     * control which summaries are built and are also copied into the report parameters. The given
     * params map is mutated in place and then passed to the report.
     */
    protected JasperPrint gerarLivroFiscalEntrada(
            Date dataInicial,
            Date dataFinal,
            Long idEmpresa,
            Short filtrarUF,
            Long idUF,
            Short filtrarModDocFiscal,
            Long idModeloDocFiscal,
            Short filtrarIncidenciaIcms,
            Long idIncidenciaIcms,
            Short filtrarIncidenciaIpi,
            Long idIncidenciaIpi,
            Short filtrarCfop,
            Long idCfop,
            Short filtrarPessoa,
            Long idPessoa,
            Short filtrarPlanoConta,
            Long idPlanoConta,
            Integer folha,
            Short imprimirNomePessoa,
            Short imprimirResumoCfop,
            Short imprimirResumoUF,
            Short imprimirStCusto,
            Nodo nodo,
            String fecho,
            HashMap params) throws ExceptionService {

        // A single mutable list holds rows from both sources, so the sort and the summaries see
        // third-party and own notes together.
        List<HashMap> dados = new ArrayList<HashMap>();

        // Third-party rows are added first; because the later sort is stable, they stay ahead of
        // own-note rows that compare equal on date.
        dados.addAll(putDadosEntradaNotasTerceiros(dataInicial, dataFinal, idEmpresa, filtrarUF, idUF, filtrarModDocFiscal, idModeloDocFiscal, filtrarIncidenciaIcms, idIncidenciaIcms, filtrarIncidenciaIpi, idIncidenciaIpi, filtrarCfop, idCfop, filtrarPessoa, idPessoa, filtrarPlanoConta, idPlanoConta));

        // Own-note rows are appended after the third-party ones; they carry TIPO 2 and different
        // keys for number and series (NUMERO_PROPRIA, SERIE_PROPRIA).
        dados.addAll(putDadosEntradaNotasProprias(dataInicial, dataFinal, idEmpresa, filtrarUF, idUF, filtrarModDocFiscal, idModeloDocFiscal, filtrarIncidenciaIcms, idIncidenciaIcms, filtrarIncidenciaIpi, idIncidenciaIpi, filtrarCfop, idCfop, filtrarPessoa, idPessoa, filtrarPlanoConta, idPlanoConta));

        // Sorting happens before the summaries. In the CFOP summary, the ID_CFOP kept for a code
        // comes from the first row seen, so this order decides which one is kept.
        processarDados(dados);

        // The cast to short is needed because Short.equals returns false for an Integer argument,
        // so comparing with a plain 1 would never match.
        if (imprimirResumoCfop.equals((short)1)) {
            gerarDadosResumoCFOP(dados, params);
        }

        // The UF summary is independent of the CFOP summary; either one, both or neither may be
        // added to params.
        if (imprimirResumoUF.equals((short)1)) {
            gerarDadosResumoUF(dados, params);
        }

        // Called after the summaries, so params already holds DADOS_CFOP and DADOS_UF when the
        // report options service receives it.
        setarParametros(dataInicial, dataFinal, idEmpresa, folha, imprimirNomePessoa, imprimirResumoCfop, imprimirResumoUF, imprimirStCusto, fecho, params);
        // Passes the same params map and the nodo to the report options service under the
        // operation name "setarParametrosRelatorio"; any entries it adds reach the report because
        // the map is shared.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // The compiled template path is the configured reports root plus a fixed folder chain,
        // built with the platform file separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
                + File.separator + "controladoria"
                + File.separator + "gestaotributos"
                + File.separator + "livrosfiscais"
                + File.separator + "livrofiscalentrada"
                + File.separator + "LIVRO_FISCAL_ENTRADA.jasper";

        // The report service reads the template path, the parameters and the row list from this
        // context under the keys "path", "parametros" and "dados".
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", dados);

        // The operation "getJasperPrintDataSource" receives the sorted list as the data source,
        // and the result is cast to JasperPrint.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Sorts the summary rows by the numeric ID_CFOP, not by the CFOP code string; a missing
     * ID_CFOP would make compareTo throw NullPointerException.
     */
    private void ordenarPorCfop(List<HashMap> dados) {
        Collections.sort(dados, new Comparator() {

            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;

                Long cfop1 = (Long) h1.get("ID_CFOP");
                Long cfop2 = (Long) h2.get("ID_CFOP");

                return cfop1.compareTo(cfop2);
            }
        });
    }

    // Notas próprias (TIPO 2) são ordenadas pela data de emissão; notas de terceiros (TIPO 3) pela data de entrada
    private void processarDados(List<HashMap> dados) {
        // The four branches together compare each row by its own key date: DATA_EMISSAO when TIPO
        // is 2, DATA_ENTRADA_SAIDA otherwise. Rows of different kinds are therefore merged on one
        // timeline. Collections.sort is stable, so rows with equal dates keep the order from the
        // queries (book date, then note number).
        Collections.sort(dados, new Comparator() {

            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;

                // TIPO comes from the HQL literals 3 and 2, which the map transformer returns as
                // Integer; other numeric types would fail this cast.
                Integer tipo1 = (Integer) h1.get("TIPO");
                Integer tipo2 = (Integer) h2.get("TIPO");

                // Integer values are unboxed for the == comparison, so this compares values, not
                // references.
                if (tipo1 == 2 && tipo2 == 2) {
                    Date data1 = (Date) h1.get("DATA_EMISSAO");
                    Date data2 = (Date) h2.get("DATA_EMISSAO");

                    return data1.compareTo(data2);
                } else if (tipo1 == 3 && tipo2 == 3) {
                    Date data1 = (Date) h1.get("DATA_ENTRADA_SAIDA");
                    Date data2 = (Date) h2.get("DATA_ENTRADA_SAIDA");

                    return data1.compareTo(data2);
                } else if (tipo1 == 2 && tipo2 == 3) {
                    Date data1 = (Date) h1.get("DATA_EMISSAO");
                    Date data2 = (Date) h2.get("DATA_ENTRADA_SAIDA");

                    return data1.compareTo(data2);
                } else
                {
                    // Reached when h1 has TIPO 3 and h2 has TIPO 2, and also for any TIPO other
                    // than 2 or 3. In those cases h1 is compared by its entry date against h2's
                    // emission date.
                    Date data1 = (Date) h1.get("DATA_ENTRADA_SAIDA");
                    Date data2 = (Date) h2.get("DATA_EMISSAO");

                    return data1.compareTo(data2);
                }

            }
        });
    }

    /**
     * Returns one map per book entry of a third-party note, keyed by the HQL aliases; the WHERE
     * clause and the parameter bindings are assembled in two matching passes over the same flags.
     */
    private Collection<? extends HashMap> putDadosEntradaNotasTerceiros(
            Date dataInicial,
            Date dataFinal,
            Long idEmpresa,
            Short filtrarUF,
            Long idUF,
            Short filtrarModDocFiscal,
            Long idModeloDocFiscal,
            Short filtrarIncidenciaIcms,
            Long idIncidenciaIcms,
            Short filtrarIncidenciaIpi,
            Long idIncidenciaIpi,
            Short filtrarCfop,
            Long idCfop,
            Short filtrarPessoa,
            Long idPessoa,
            Short filtrarPlanoConta,
            Long idPlanoConta) {

        // The session comes from the shared database utility and is neither opened nor closed
        // here.
        Session s = CoreBdUtil.getInstance().getSession();

        // Inner join keeps only notes that have book entries, while the left join on the chart of
        // accounts keeps entries that have no account, leaving REDUZIDA null. VALOR_ICMS_OUTROS
        // folds in the FCP ST value, and IMPOSTO_CREDITADO adds the industry and commerce IPI
        // values. The book date, company, nature-of-operation codes 0 or 2 and the not-cancelled
        // condition are always applied.
        String hql = " select "
                + " l.dataLivro as DATA_LIVRO,"
                + " l.identificador as ID_LIVRO,"
                + " n.identificador as ID_NOTA,"
                + " n.numeroNota as NUMERO_NOTA,"
                + " 3 as TIPO,"
                + " n.serie as SERIE,"
                + " n.dataEntrada as DATA_ENTRADA_SAIDA,"
                + " n.dataEmissao as DATA_EMISSAO,"
                + " n.unidadeFatFornecedor.fornecedor.identificador as ID_FORNECEDOR,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.nome as NOME_PESSOA,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as CNPJ_FORNECEDOR,"
                + " n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst as INSCRICAO_ESTADUAL,"
                + " l.uf.sigla as SIGLA,"
                + " l.valorTotal as VALOR_TOTAL,"
                + " pc.reduzida as REDUZIDA,"
                + " l.cfop.identificador as ID_CFOP,"
                + " l.cfop.codigo as CODIGO_CFOP,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsIsento    as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros + l.valorFCPSt as VALOR_ICMS_OUTROS,"
                + " l.aliquotaIcms as ALIQUOTA_ICMS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIpiTributado as VALOR_IPI_TRIBUTADO,"
                + " l.valorIpiIsento as VALOR_IPI_ISENTO,"
                + " l.valorIpiOutros as VALOR_IPI_OUTROS,"
                + " (l.valorIpiIndustria  + l.valorIpiComercio) as IMPOSTO_CREDITADO,"
                + " l.valorIpiObservacao as VALOR_IPI_OBSERVACAO,"
                + " l.valorBCIcmsSt as VALOR_BC_ICMS_ST,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.vrBCCustoICMSST as VALOR_BC_ICMS_ST_CUSTO,"
                + " l.vrCustoICMSST as VALOR_ICMS_ST_CUSTO,"
                + " l.valorIpiIndustria as VALOR_IPI_INDUSTRIA,"
                + " n.situacaoDocumento.codigo as CODIGO_SIT_DOC,"
                + " n.modeloDocFiscal.codigo as CODIGO_MOD_DOC"
                + " from NotaFiscalTerceiros n"
                + " inner join n.livrosFiscais l "
                + " left  join l.planoConta pc "
                + " where "
                + "    l.dataLivro between :dataInicial and :dataFinal "
                + "and l.empresa.identificador = :idEmpresa "
                + "and (l.entradaSaidaNaturezaOp = :op1 OR l.entradaSaidaNaturezaOp = :op2) "
                + "and (l.cancelado is null or l.cancelado = :nao)";

        // Every optional clause here must match a set call under the same flag further down. A
        // named parameter in the HQL that is never bound, or a bound name missing from it, makes
        // Hibernate throw.
        if (filtrarUF == 1) {
            hql += " and l.uf.identificador = :idUf";
        }

        if (filtrarModDocFiscal == 1) {
            hql += " and n.modeloDocFiscal.identificador = :idModeloDocFiscal";
        }

        if (filtrarIncidenciaIcms == 1) {
            hql += " and l.incidenciaIcms.identificador = :idIncidenciaIcms";
        }

        if (filtrarIncidenciaIpi == 1) {
            hql += " and l.incidenciaIpi.identificador = :idIncidenciaIpi";
        }

        if (filtrarCfop == 1) {
            hql += " and l.cfop.identificador = :idCfop";
        }

        if (filtrarPlanoConta == 1) {
            hql += " and l.planoConta.identificador = :idPlanoConta";
        }

        if (filtrarPessoa == 1) {
            hql += " and  n.unidadeFatFornecedor.fornecedor.pessoa.identificador = :idPessoa";
        }

        // The database order is by book date and note number; the in-memory sort later re-sorts by
        // the document dates and keeps this order only for ties.
        hql += " ORDER BY l.dataLivro, n.numeroNota";

        // The session parses the query only after the optional clauses are appended, so the clause
        // set is fixed here.
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        // The third-party query accepts two nature-of-operation values, 0 and 2; the own-note
        // query below accepts only 2.
        q.setShort("op1", (short) 0);
        q.setShort("op2", (short) 2);
        // Rows whose cancelado is null also count as not cancelled, thanks to the "is null" half
        // of the condition.
        q.setShort("nao", (short) 0);

        // The filter flags are unboxed for == 1, so a null flag throws NullPointerException here
        // just as it does when the clause is built.
        if (filtrarUF == 1) {
            q.setLong("idUf", idUF);
        }

        if (filtrarModDocFiscal == 1) {
            q.setLong("idModeloDocFiscal", idModeloDocFiscal);
        }

        if (filtrarIncidenciaIcms == 1) {
            q.setLong("idIncidenciaIcms", idIncidenciaIcms);
        }

        if (filtrarIncidenciaIpi == 1) {
            q.setLong("idIncidenciaIpi", idIncidenciaIpi);
        }

        if (filtrarCfop == 1) {
            q.setLong("idCfop", idCfop);
        }

        if (filtrarPlanoConta == 1) {
            q.setLong("idPlanoConta", idPlanoConta);
        }

        if (filtrarPessoa == 1) {
            q.setLong("idPessoa", idPessoa);
        }

        // The transformer turns each result tuple into a map keyed by the select aliases, which is
        // why later code reads fields by strings such as "VALOR_TOTAL".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Same structure as the third-party query, but rows carry TIPO 2 and come from
     * NotaFiscalPropria. The client's data fills NOME_PESSOA, CNPJ_FORNECEDOR and
     * INSCRICAO_ESTADUAL, so the report reads both kinds through the same keys.
     */
    private Collection<? extends HashMap> putDadosEntradaNotasProprias(
            Date dataInicial,
            Date dataFinal,
            Long idEmpresa,
            Short filtrarUF,
            Long idUF,
            Short filtrarModDocFiscal,
            Long idModeloDocFiscal,
            Short filtrarIncidenciaIcms,
            Long idIncidenciaIcms,
            Short filtrarIncidenciaIpi,
            Long idIncidenciaIpi,
            Short filtrarCfop,
            Long idCfop,
            Short filtrarPessoa,
            Long idPessoa,
            Short filtrarPlanoConta,
            Long idPlanoConta) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Number and series use the aliases NUMERO_PROPRIA and SERIE_PROPRIA, unlike the
        // third-party query. DATA_ENTRADA_SAIDA and DATA_EMISSAO come from dataEntradaSaida and
        // dataEmissaoNota, which are the dates processarDados sorts on.
        String hql = " select "
                + " l.dataLivro as DATA_LIVRO,"
                + " l.identificador as ID_LIVRO,"
                + " n.identificador as ID_NOTA,"
                + " n.numeroNota as NUMERO_PROPRIA,"
                + " 2 as TIPO,"
                + " n.serie as SERIE_PROPRIA,"
                + " n.dataEntradaSaida as DATA_ENTRADA_SAIDA,"
                + " n.dataEmissaoNota as DATA_EMISSAO,"
                + " n.unidadeFatCliente.cliente.identificador as ID_CLIENTE,"
                + " n.unidadeFatCliente.cliente.pessoa.nome as NOME_PESSOA,"
                + " n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_FORNECEDOR,"
                + " n.unidadeFatCliente.cliente.pessoa.complemento.inscEst as INSCRICAO_ESTADUAL,"
                + " l.uf.sigla as SIGLA,"
                + " l.valorTotal as VALOR_TOTAL,"
                + " pc.reduzida as REDUZIDA,"
                + " l.cfop.identificador as ID_CFOP,"
                + " l.cfop.codigo as CODIGO_CFOP,"
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO,"
                + " l.valorIcmsIsento    as VALOR_ICMS_ISENTO,"
                + " l.valorIcmsOutros + l.valorFCPSt  as VALOR_ICMS_OUTROS,"
                + " l.aliquotaIcms as ALIQUOTA_ICMS,"
                + " l.valorIcms as VALOR_ICMS,"
                + " l.valorIpiTributado as VALOR_IPI_TRIBUTADO,"
                + " l.valorIpiIsento as VALOR_IPI_ISENTO,"
                + " l.valorIpiOutros as VALOR_IPI_OUTROS,"
                + " (l.valorIpiIndustria  + l.valorIpiComercio) as IMPOSTO_CREDITADO,"
                + " l.valorIpiObservacao as VALOR_IPI_OBSERVACAO,"
                + " l.valorBCIcmsSt as VALOR_BC_ICMS_ST,"
                + " l.valorIcmsSt as VALOR_ICMS_ST,"
                + " l.vrBCCustoICMSST as VALOR_BC_ICMS_ST_CUSTO,"
                + " l.vrCustoICMSST as VALOR_ICMS_ST_CUSTO,"
                + " l.valorIpiIndustria as VALOR_IPI_INDUSTRIA,"
                + " n.situacaoDocumento.codigo as CODIGO_SIT_DOC,"
                + " n.modeloDocFiscal.codigo as CODIGO_MOD_DOC"
                + " from NotaFiscalPropria n "
                + " inner join n.livrosFiscais l"
                + " left  join l.planoConta pc "
                + " where "
                + "    l.dataLivro between :dataInicial and :dataFinal "
                + "and l.empresa.identificador = :idEmpresa "
                + "and (l.entradaSaidaNaturezaOp = :op1) "
                + "and (l.cancelado is null or l.cancelado = :naoCancelado)";

        if (filtrarUF == 1) {
            hql += " and l.uf.identificador = :idUf";
        }

        if (filtrarModDocFiscal == 1) {
            hql += " and n.modeloDocFiscal.identificador = :idModeloDocFiscal";
        }

        if (filtrarIncidenciaIcms == 1) {
            hql += " and l.incidenciaIcms.identificador = :idIncidenciaIcms";
        }

        if (filtrarIncidenciaIpi == 1) {
            hql += " and l.incidenciaIpi.identificador = :idIncidenciaIpi";
        }

        if (filtrarCfop == 1) {
            hql += " and l.cfop.identificador = :idCfop";
        }

        if (filtrarPlanoConta == 1) {
            hql += " and l.planoConta.identificador = :idPlanoConta";
        }

        if (filtrarPessoa == 1) {
            // Here the person filter goes through the client of the billing unit, while the
            // third-party query goes through the supplier.
            hql += " and  n.unidadeFatCliente.cliente.pessoa.identificador = :idPessoa";
        }

        // The paired binding block below must be kept in step with these clauses, just as in the
        // third-party method.
        hql += " ORDER BY l.dataLivro, n.numeroNota";

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        // Only nature-of-operation 2 is accepted for own notes; the cancellation parameter is
        // named naoCancelado here instead of nao.
        q.setShort("op1", (short) 2);
        q.setShort("naoCancelado", (short) 0);

        if (filtrarUF == 1) {
            q.setLong("idUf", idUF);
        }

        if (filtrarModDocFiscal == 1) {
            q.setLong("idModeloDocFiscal", idModeloDocFiscal);
        }

        if (filtrarIncidenciaIcms == 1) {
            q.setLong("idIncidenciaIcms", idIncidenciaIcms);
        }

        if (filtrarIncidenciaIpi == 1) {
            q.setLong("idIncidenciaIpi", idIncidenciaIpi);
        }

        if (filtrarCfop == 1) {
            q.setLong("idCfop", idCfop);
        }

        if (filtrarPlanoConta == 1) {
            q.setLong("idPlanoConta", idPlanoConta);
        }

        if (filtrarPessoa == 1) {
            q.setLong("idPessoa", idPessoa);
        }

        // Produces maps with the same value keys as the third-party rows, so the summaries can add
        // values across both sources.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Copies the header options into params under the fixed names the report template reads;
     * imprimirNomeCliente is stored as IMPRIMIR_NOME_PESSOA and imprimirStCusto as
     * IMPRIMIR_ICMS_ST_CUSTO.
     */
    private void setarParametros(
            Date dataInicial,
            Date dataFinal,
            Long idEmpresa,
            Integer folha,
            Short imprimirNomeCliente,
            Short imprimirResumoCfop,
            Short imprimirResumoUf,
            Short imprimirStCusto,
            String fecho,
            HashMap params) {
        // put replaces any value the caller had already placed under these keys.
        params.put("DATA_INICIAL", dataInicial);
        params.put("DATA_FINAL", dataFinal);
        params.put("FOLHA", folha);
        params.put("ID_EMPRESA", idEmpresa);
        params.put("IMPRIMIR_NOME_PESSOA", imprimirNomeCliente);
        params.put("IMPRIMIR_RESUMO_CFOP", imprimirResumoCfop);
        params.put("IMPRIMIR_RESUMO_UF", imprimirResumoUf);
        params.put("IMPRIMIR_ICMS_ST_CUSTO", imprimirStCusto);
        params.put("FECHO", fecho);
    }

    /**
     * Groups rows by CODIGO_CFOP and adds up the same thirteen money columns. Example: two rows
     * with code X and VALOR_TOTAL 100.0 and 50.0 become one summary row with 150.0. Only ID_CFOP,
     * CODIGO_CFOP and these thirteen values are copied, so the cost ST columns and ALIQUOTA_ICMS
     * are left out.
     */
    private void gerarDadosResumoCFOP(List<HashMap> dados, HashMap params) {
        HashMap hashCfop = new HashMap();

        for (HashMap h : dados) {
            // The key is the code string, so two rows with the same code but different ID_CFOP are
            // merged, and the first row's ID_CFOP is kept.
            String cfop = (String) h.get("CODIGO_CFOP");

            // On a repeated code, each column is unboxed and added to the running total stored in
            // hh; a null value in either map throws NullPointerException.
            if (hashCfop.containsKey(cfop) == true) {
                HashMap hh = (HashMap) hashCfop.get(cfop);

                hh.put("VALOR_TOTAL", (Double) h.get("VALOR_TOTAL") + (Double) hh.get("VALOR_TOTAL"));
                hh.put("VALOR_ICMS_TRIBUTADO", (Double) h.get("VALOR_ICMS_TRIBUTADO") + (Double) hh.get("VALOR_ICMS_TRIBUTADO"));
                hh.put("VALOR_ICMS_ISENTO", (Double) h.get("VALOR_ICMS_ISENTO") + (Double) hh.get("VALOR_ICMS_ISENTO"));
                hh.put("VALOR_ICMS_OUTROS", (Double) h.get("VALOR_ICMS_OUTROS") + (Double) hh.get("VALOR_ICMS_OUTROS"));
                hh.put("VALOR_ICMS", (Double) h.get("VALOR_ICMS") + (Double) hh.get("VALOR_ICMS"));
                hh.put("VALOR_IPI_TRIBUTADO", (Double) h.get("VALOR_IPI_TRIBUTADO") + (Double) hh.get("VALOR_IPI_TRIBUTADO"));
                hh.put("VALOR_IPI_ISENTO", (Double) h.get("VALOR_IPI_ISENTO") + (Double) hh.get("VALOR_IPI_ISENTO"));
                hh.put("VALOR_IPI_OUTROS", (Double) h.get("VALOR_IPI_OUTROS") + (Double) hh.get("VALOR_IPI_OUTROS"));
                hh.put("IMPOSTO_CREDITADO", (Double) h.get("IMPOSTO_CREDITADO") + (Double) hh.get("IMPOSTO_CREDITADO"));
                hh.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO") + (Double) hh.get("VALOR_IPI_OBSERVACAO"));
                hh.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA") + (Double) hh.get("VALOR_IPI_INDUSTRIA"));
                hh.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST") + (Double) hh.get("VALOR_BC_ICMS_ST"));
                hh.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST") + (Double) hh.get("VALOR_ICMS_ST"));
            } else {
                // The first row seen for a code seeds a new map rather than reusing the row, so
                // the accumulation does not change the detail rows in dados.
                HashMap newHash = new HashMap();
                newHash.put("ID_CFOP", (Long) h.get("ID_CFOP"));
                newHash.put("CODIGO_CFOP", (String) h.get("CODIGO_CFOP"));
                newHash.put("VALOR_TOTAL", (Double) h.get("VALOR_TOTAL"));
                newHash.put("VALOR_ICMS_TRIBUTADO", (Double) h.get("VALOR_ICMS_TRIBUTADO"));
                newHash.put("VALOR_ICMS_ISENTO", (Double) h.get("VALOR_ICMS_ISENTO"));
                newHash.put("VALOR_ICMS_OUTROS", (Double) h.get("VALOR_ICMS_OUTROS"));
                newHash.put("VALOR_ICMS", (Double) h.get("VALOR_ICMS"));
                newHash.put("VALOR_IPI_TRIBUTADO", (Double) h.get("VALOR_IPI_TRIBUTADO"));
                newHash.put("VALOR_IPI_ISENTO", (Double) h.get("VALOR_IPI_ISENTO"));
                newHash.put("VALOR_IPI_OUTROS", (Double) h.get("VALOR_IPI_OUTROS"));
                newHash.put("IMPOSTO_CREDITADO", (Double) h.get("IMPOSTO_CREDITADO"));
                newHash.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO"));
                newHash.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA"));
                newHash.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST"));
                newHash.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST"));

                hashCfop.put(cfop, newHash);
            }
        }

        // HashMap key order is not defined, so the summary rows are collected unordered and then
        // sorted.
        List dadosCFOP = new ArrayList();
        Set chaves = hashCfop.keySet();

        for (Object ob : chaves) {
            String chave = (String) ob;
            HashMap h = (HashMap) hashCfop.get(chave);
            dadosCFOP.add(h);
        }

        // Sorting by ID_CFOP gives the CFOP summary a stable order; the UF summary below is not
        // sorted.
        ordenarPorCfop(dadosCFOP);

        // The report reads the summary list from this parameter, not from the main data source.
        params.put("DADOS_CFOP", dadosCFOP);
    }

    /**
     * Same accumulation as the CFOP summary, keyed by the UF sigla; each summary row holds SIGLA
     * plus the same thirteen summed columns.
     */
    private void gerarDadosResumoUF(List<HashMap> dados, HashMap params) {
        HashMap hashUF = new HashMap();

        for (HashMap h : dados) {
            // A row with a null SIGLA is grouped under the null key, which HashMap accepts.
            String uf = (String) h.get("SIGLA");

            if (hashUF.containsKey(uf) == true) {
                HashMap hh = (HashMap) hashUF.get(uf);

                hh.put("VALOR_TOTAL", (Double) h.get("VALOR_TOTAL") + (Double) hh.get("VALOR_TOTAL"));
                hh.put("VALOR_ICMS_TRIBUTADO", (Double) h.get("VALOR_ICMS_TRIBUTADO") + (Double) hh.get("VALOR_ICMS_TRIBUTADO"));
                hh.put("VALOR_ICMS_ISENTO", (Double) h.get("VALOR_ICMS_ISENTO") + (Double) hh.get("VALOR_ICMS_ISENTO"));
                hh.put("VALOR_ICMS_OUTROS", (Double) h.get("VALOR_ICMS_OUTROS") + (Double) hh.get("VALOR_ICMS_OUTROS"));
                hh.put("VALOR_ICMS", (Double) h.get("VALOR_ICMS") + (Double) hh.get("VALOR_ICMS"));
                hh.put("VALOR_IPI_TRIBUTADO", (Double) h.get("VALOR_IPI_TRIBUTADO") + (Double) hh.get("VALOR_IPI_TRIBUTADO"));
                hh.put("VALOR_IPI_ISENTO", (Double) h.get("VALOR_IPI_ISENTO") + (Double) hh.get("VALOR_IPI_ISENTO"));
                hh.put("VALOR_IPI_OUTROS", (Double) h.get("VALOR_IPI_OUTROS") + (Double) hh.get("VALOR_IPI_OUTROS"));
                hh.put("IMPOSTO_CREDITADO", (Double) h.get("IMPOSTO_CREDITADO") + (Double) hh.get("IMPOSTO_CREDITADO"));
                hh.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO") + (Double) hh.get("VALOR_IPI_OBSERVACAO"));
                hh.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA") + (Double) hh.get("VALOR_IPI_INDUSTRIA"));
                hh.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST") + (Double) hh.get("VALOR_BC_ICMS_ST"));
                hh.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST") + (Double) hh.get("VALOR_ICMS_ST"));
            } else {
                HashMap newHash = new HashMap();
                newHash.put("SIGLA", (String) h.get("SIGLA"));
                newHash.put("VALOR_TOTAL", (Double) h.get("VALOR_TOTAL"));
                newHash.put("VALOR_ICMS_TRIBUTADO", (Double) h.get("VALOR_ICMS_TRIBUTADO"));
                newHash.put("VALOR_ICMS_ISENTO", (Double) h.get("VALOR_ICMS_ISENTO"));
                newHash.put("VALOR_ICMS_OUTROS", (Double) h.get("VALOR_ICMS_OUTROS"));
                newHash.put("VALOR_ICMS", (Double) h.get("VALOR_ICMS"));
                newHash.put("VALOR_IPI_TRIBUTADO", (Double) h.get("VALOR_IPI_TRIBUTADO"));
                newHash.put("VALOR_IPI_ISENTO", (Double) h.get("VALOR_IPI_ISENTO"));
                newHash.put("VALOR_IPI_OUTROS", (Double) h.get("VALOR_IPI_OUTROS"));
                newHash.put("IMPOSTO_CREDITADO", (Double) h.get("IMPOSTO_CREDITADO"));
                newHash.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO"));
                newHash.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA"));
                newHash.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST"));
                newHash.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST"));

                hashUF.put(uf, newHash);
            }
        }

        // The list follows HashMap iteration order, so the order of the UF summary rows is
        // unspecified.
        List dadosUF = new ArrayList();
        Set chaves = hashUF.keySet();

        for (Object ob : chaves) {
            String chave = (String) ob;
            HashMap h = (HashMap) hashUF.get(chave);
            dadosUF.add(h);
        }

        // Stored under DADOS_UF for the report; no sort is applied before this point.
        params.put("DADOS_UF", dadosUF);
    }

}
