/*
 * Builds the outgoing-operations fiscal book report. Up to four HQL queries each read fiscal book
 * entries: own invoices, Z reductions, CTe and NFCe. Each query is switched on by a flag equal to
 * 1 and returns rows as maps keyed by its select aliases, and all rows are merged into one list.
 * That list is sorted by emission day, then one row per inutilized NFe or CTe number in the period
 * is appended. Optional per-CFOP and per-UF totals are built from the list into the shared params
 * map, and header values and report options are added to the same map. The core report service
 * then fills the compiled LIVRO_FISCAL_SAIDA template with those params and rows.
 */
package selverio.service.impl.listagensfiscais;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.InutilizacaoNumeracaoCTe;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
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
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private helper with no fields. Each method either queries through the session from
 * CoreBdUtil or reshapes the list and maps passed to it, so a report run builds all of its state
 * from scratch.
 */
class UtilGerarLivroFiscalSaida {

    /**
     * Entry point. Every Short flag is compared by unboxing, so each flag, including
     * imprimirResumoCfop and imprimirResumoUF, must be non-null; 1 turns an option on and any
     * other value leaves it off. An id or serie argument only matters when its flag is 1. params
     * is both input and output: it gains DADOS_CFOP, DADOS_UF and the header values, and the same
     * map reaches the template.
     */
    protected JasperPrint gerarLivroFiscalSaida(final Date dataInicial, final Date dataFinal, final Short filtrarSerie, final String serie, final Long idEmpresa, final Short filtrarUF,
            final Long idUF, final Short filtrarModDocFiscal, final Long idModeloDocFiscal, final Short filtrarIncidenciaIcms, final Long idIncidenciaIcms, final Short filtrarIncidenciaIpi,
            final Long idIncidenciaIpi, final Short filtrarCfop, final Long idCfop, final Short filtrarPessoa, final Long idPessoa, final Short filtrarPlanoConta, final Long idPlanoConta,
            final Short filtrarNotasProprias, final Short filtrarCuponsFiscais, final Short filtrarCtes, final Short filtrarNFCe, final Integer folha, final Short imprimirNomeCLiente,
            final Short imprimirResumoCfop, final Short imprimirResumoUF, final Nodo nodo, final String fecho, final HashMap params)
            throws ExceptionService {
        // Single mutable list that every later step appends to or reads. With all four source
        // flags off it still receives the inutilization rows, so the report can show only those.
        List<HashMap> dados = new ArrayList<>();
        // Own invoices take the full filter set, including serie, document model and person.
        if (filtrarNotasProprias == (short) 1) {
            dados.addAll(putDadosSaidaNotasProprias(dataInicial, dataFinal, filtrarSerie, serie, idEmpresa, filtrarUF, idUF, filtrarModDocFiscal, idModeloDocFiscal, filtrarIncidenciaIcms, idIncidenciaIcms, filtrarIncidenciaIpi, idIncidenciaIpi, filtrarCfop, idCfop, filtrarPessoa, idPessoa, filtrarPlanoConta, idPlanoConta));
        }

        // Z-reduction rows have no serie, client or document number, so the serie and person
        // filters are not passed to this source.
        if (filtrarCuponsFiscais == (short) 1) {
            dados.addAll(putDadosSaidaCuponsFiscais(dataInicial, dataFinal, idEmpresa, filtrarUF, idUF, filtrarModDocFiscal, idModeloDocFiscal, filtrarIncidenciaIcms, idIncidenciaIcms, filtrarIncidenciaIpi, idIncidenciaIpi, filtrarCfop, idCfop, filtrarPlanoConta, idPlanoConta));
        }

        // For CTe, the person filter applies to the tomador's person.
        if (filtrarCtes == (short) 1) {
            dados.addAll(putDadosSaidaCTEs(dataInicial, dataFinal, idEmpresa, filtrarUF, idUF, filtrarModDocFiscal, idModeloDocFiscal, filtrarIncidenciaIcms, idIncidenciaIcms, filtrarIncidenciaIpi, idIncidenciaIpi, filtrarCfop, idCfop, filtrarPlanoConta, idPlanoConta, filtrarPessoa, idPessoa));
        }

        // NFCe uses the same serie, model, person and plan-of-account filters as own invoices, but
        // its query accepts only one operation code.
        if (filtrarNFCe == (short) 1) {
            dados.addAll(putDadosSaidaNFCe(dataInicial, dataFinal, filtrarSerie, serie, idEmpresa, filtrarUF, idUF, filtrarModDocFiscal, idModeloDocFiscal, filtrarIncidenciaIcms, idIncidenciaIcms, filtrarIncidenciaIpi, idIncidenciaIpi, filtrarCfop, idCfop, filtrarPessoa, idPessoa, filtrarPlanoConta, idPlanoConta));
        }

        // Sorting must happen before findInutilizacoes. The inutilization rows it appends have no
        // DATA_EMISSAO, so they are never passed to the date comparator and stay at the end of the
        // list in their query order.
        processarDados(dados);
        // The appended rows have no CANCELADO value, so both summaries below skip them while the
        // detail list still shows them.
        findInutilizacoes(dataInicial, dataFinal, idEmpresa, dados);

        // Summaries read the merged list as it stands now and write their result lists into
        // params, leaving dados unchanged.
        if (imprimirResumoCfop.equals((short) 1)) {
            gerarDadosResumoCFOP(dados, params);
        }
        if (imprimirResumoUF.equals((short) 1)) {
            gerarDadosResumoUF(dados, params);
        }
        // Header keys differ from DADOS_CFOP and DADOS_UF, so filling them after the summaries
        // overwrites nothing.
        setarParametros(dataInicial, dataFinal, idEmpresa, folha, imprimirNomeCLiente, imprimirResumoCfop, imprimirResumoUF, fecho, params);
        // The report-options service gets the same params map and the nodo through a request
        // context under the operation name setarParametrosRelatorio. Values it puts into that map
        // therefore reach the template along with the ones set above.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

        // The template sits at a fixed place under the reports root given by the Jasper utility,
        // in controladoria/gestaotributos/livrosfiscais/livrofiscalsaida. File.separator keeps the
        // path valid on any operating system.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "controladoria" + File.separator + "gestaotributos" + File.separator + "livrosfiscais" + File.separator + "livrofiscalsaida" + File.separator + "LIVRO_FISCAL_SAIDA.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", dados);
        // The report service takes path, parametros and dados by attribute name, and its result is
        // cast to JasperPrint. Any other return type would fail here with ClassCastException.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * Orders CFOP summary entries by their numeric ID_CFOP, not by the code text. For example,
     * entries with ids 12 and 7 end up as 7, then 12. Every entry needs a non-null Long ID_CFOP or
     * compareTo throws NullPointerException.
     */
    private void ordenarPorCfop(List<HashMap> dados) {
        Collections.sort(dados,
                new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        HashMap h1 = (HashMap) o1;
                        HashMap h2 = (HashMap) o2;
                        Long cfop1 = (Long) h1.get("ID_CFOP");
                        Long cfop2 = (Long) h2.get("ID_CFOP");
                        return cfop1.compareTo(cfop2);
                    }
                });
    }

    /**
     * Sorts the merged rows in place by emission day. DateUtil.dataSemHora drops the time of day,
     * so documents issued at 08:00 and at 17:30 on the same date count as equal. The casts expect
     * DATA_EMISSAO as Date, NUMERO_CTE and NUMERO_NFCE as Long, and NUMERO_NOTA as Integer,
     * matching the query rows.
     */
    private void processarDados(List<HashMap> dados) {
        Collections.sort(dados,
                new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        HashMap h1 = (HashMap) o1;
                        HashMap h2 = (HashMap) o2;
                        Date data1 = (Date) h1.get("DATA_EMISSAO");
                        Date data2 = (Date) h2.get("DATA_EMISSAO");
                        //para nao ordenar por horas;
                        data1 = DateUtil.dataSemHora(data1);
                        data2 = DateUtil.dataSemHora(data2);

                        // On a same-day tie the key NUMERO_CTE is tried first, then NUMERO_NOTA,
                        // then NUMERO_NFCE. The first key whose two values read here are both
                        // non-null decides the result; Z-reduction rows have none of these keys
                        // and fall through.
                        if (data1.equals(data2)) {
                            Long nrCte1 = (Long) h1.get("NUMERO_CTE");
                            Long nrCte2 = (Long) h1.get("NUMERO_CTE");
                            //se data igual
                            if (nrCte1 != null && nrCte2 != null) {
                                //o nrcte 1 so sera diferente de nulo se for cte mesmo
                                return nrCte1.compareTo(nrCte2);
                            } else {
                                //o teste acima nao passou, ou seja, um des dois eh qualquer outro documento que nao CTE
                                Integer nrNota1 = (Integer) h1.get("NUMERO_NOTA");
                                Integer nrNota2 = (Integer) h1.get("NUMERO_NOTA");
                                //Teste se os dois sao doc. fiscais de exclusivos de prod;
                                if (nrNota1 != null && nrNota2 != null) {
                                    //se for, entao os dois estao com nro dif de null, e o teste de baixo nao eh necessario;
                                    return nrNota1.compareTo(nrNota2);
                                } else {
                                    //caso tenha passado para cá eh pq um dos documentos eh cupons, ou seja, não comparaveis;
                                    Long nrNFCE1 = (Long) h1.get("NUMERO_NFCE");
                                    Long nrNFCE2 = (Long) h1.get("NUMERO_NFCE");
                                    if (nrNFCE1 != null && nrNFCE2 != null) {
                                        return nrNFCE1.compareTo(nrNFCE2);
                                    }
                                }
                            }
                        }
                        // Reached when the days differ or no number key decided. For equal days
                        // this returns 0, and since Collections.sort is stable, such rows keep the
                        // order in which the sources were appended.
                        return data1.compareTo(data2);
                    }
                });

    }

    /**
     * Reads own invoices joined to their fiscal book entries in the period and company, keeping
     * only operation codes 2 or 1. There is one row per book entry, so an invoice with three
     * entries, for example under three CFOPs, yields three rows.
     */
    private Collection<? extends HashMap> putDadosSaidaNotasProprias(final Date dataInicial, final Date dataFinal, final Short filtrarSerie, final String serie, final Long idEmpresa,
            final Short filtrarUF, final Long idUF, final Short filtrarModDocFiscal, final Long idModeloDocFiscal, final Short filtrarIncidenciaIcms, final Long idIncidenciaIcms,
            final Short filtrarIncidenciaIpi, final Long idIncidenciaIpi, final Short filtrarCfop, final Long idCfop, final Short filtrarPessoa, final Long idPessoa,
            final Short filtrarPlanoConta, final Long idPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Client, UF, CFOP, situation and model fields use path expressions, which Hibernate turns
        // into inner joins, so an invoice lacking any of them is left out. Only the plan of
        // accounts is an explicit left join, so REDUZIDA may be null. VALOR_IPI_COMERCIO is the
        // sum of the industry and commerce IPI values, for example 10.0 plus 5.0 gives 15.0.
        String hql = " select "
                + " l.dataLivro as DATA_LIVRO, "
                + " n.numeroNota as NUMERO_NOTA, "
                + " l.identificador as ID_LIVRO_FISCAL, "
                + " n.serie as SERIE, "
                + " n.dataEmissaoNota as DATA_EMISSAO, "
                + " n.unidadeFatCliente.cliente.identificador as ID_CLIENTE, "
                + " n.unidadeFatCliente.cliente.pessoa.nome as NOME_CLIENTE, "
                + " n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + " l.uf.sigla as SIGLA, "
                + " l.valorTotal as VALOR_TOTAL, "
                + " pc.reduzida as REDUZIDA, "
                + " l.cfop.identificador as ID_CFOP, "
                + " l.cfop.codigo as CODIGO_CFOP, "
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO, "
                + " l.valorIcmsIsento    as VALOR_ICMS_ISENTO, "
                + " (l.valorIcmsOutros) as VALOR_ICMS_OUTROS, "
                + " l.aliquotaIcms as ALIQUOTA_ICMS, "
                + " l.valorIcms as VALOR_ICMS, "
                + " l.valorIpiTributado as VALOR_IPI_TRIBUTADO, "
                + " l.valorIpiIsento as VALOR_IPI_ISENTO, "
                + " l.valorIpiOutros as VALOR_IPI_OUTROS, "
                + " (l.valorIpiIndustria  + l.valorIpiComercio) as VALOR_IPI_COMERCIO, "
                + " l.valorIpiObservacao as VALOR_IPI_OBSERVACAO, "
                + " l.valorBCIcmsSt as VALOR_BC_ICMS_ST, "
                + " l.valorIcmsSt as VALOR_ICMS_ST, "
                + " l.valorIpiIndustria as VALOR_IPI_INDUSTRIA, "
                + " n.situacaoDocumento.codigo as COD_SIT_DOC, "
                + " n.modeloDocFiscal.codigo as CODIGO_MOD_DOC, "
                + " l.cancelado as CANCELADO, "
                + " l.entradaSaidaNaturezaOp as ENTRADA_SAIDA_NATUREZA_OP, "
                + " n.status as STATUS"
                + " from NotaFiscalPropria n inner join n.livrosFiscais l" 
                + " left  join l.planoConta pc " 
                + " where "
                + "    l.dataLivro between :dataInicial and :dataFinal"
                + " and l.empresa.identificador = :idEmpresa"
                + " and (l.entradaSaidaNaturezaOp = :op1 OR l.entradaSaidaNaturezaOp = :op2)";
        // Each optional condition appended here has a matching setter below guarded by the same
        // flag test. Adding or removing one without the other makes Hibernate reject the query for
        // an unset or unknown named parameter.
        if (filtrarSerie == (short) 1) {
            hql += " and n.serie = :serie";
        }
        if (filtrarUF == (short) 1) {
            hql += " and l.uf.identificador = :idUf";
        }
        if (filtrarModDocFiscal == (short) 1) {
            hql += " and n.modeloDocFiscal.identificador = :idModeloDocFiscal";
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            hql += " and l.incidenciaIcms.identificador = :idIncidenciaIcms";
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            hql += " and l.incidenciaIpi.identificador = :idIncidenciaIpi";
        }
        if (filtrarCfop == (short) 1) {
            hql += " and l.cfop.identificador = :idCfop";
        }
        if (filtrarPlanoConta == (short) 1) {
            hql += " and l.planoConta.identificador = :idPlanoConta";
        }
        if (filtrarPessoa == (short) 1) {
            hql += " and  n.unidadeFatCliente.cliente.pessoa.identificador = :idPessoa";
        }
        // This database order only affects the sequence in which rows are appended; processarDados
        // re-sorts the merged list by day.
        hql += " ORDER BY n.numeroNota, l.dataLivro";

        Query q = s.createQuery(hql);
        // setDate binds only the date part, so the between condition covers whole days from
        // dataInicial through dataFinal, both included.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        // Rows with operation code 2 or 1 both appear in the detail. The summaries later count
        // only rows whose code is 1.
        q.setShort("op1", (short) (2));
        q.setShort("op2", (short) (1));

        if (filtrarSerie == (short) 1) {
            q.setString("serie", serie);
        }
        if (filtrarUF == (short) 1) {
            q.setLong("idUf", idUF);
        }
        if (filtrarModDocFiscal == (short) 1) {
            q.setLong("idModeloDocFiscal", idModeloDocFiscal);
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            q.setLong("idIncidenciaIcms", idIncidenciaIcms);
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            q.setLong("idIncidenciaIpi", idIncidenciaIpi);
        }
        if (filtrarCfop == (short) 1) {
            q.setLong("idCfop", idCfop);
        }
        if (filtrarPlanoConta == (short) 1) {
            q.setLong("idPlanoConta", idPlanoConta);
        }
        if (filtrarPessoa == (short) 1) {
            q.setLong("idPessoa", idPessoa);
        }
        // Each result row becomes a map keyed by the select aliases, such as DATA_LIVRO and
        // NUMERO_NOTA. These are the keys that processarDados, the summaries and the template
        // read.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Reads Z reductions with their book entries, using the same period, company and 2-or-1
     * operation codes as own invoices. Rows carry CONTADOR_CRZ and VALOR_VENDA_BRUTA instead of
     * client, series and number fields, and have no situation or model code.
     */
    private Collection<? extends HashMap> putDadosSaidaCuponsFiscais(final Date dataInicial, final Date dataFinal, final Long idEmpresa,
            final Short filtrarUF, final Long idUF, final Short filtrarModDocFiscal, final Long idModeloDocFiscal, final Short filtrarIncidenciaIcms, final Long idIncidenciaIcms,
            final Short filtrarIncidenciaIpi, final Long idIncidenciaIpi, final Short filtrarCfop, final Long idCfop, final Short filtrarPlanoConta, final Long idPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select "
                + " l.dataLivro as DATA_LIVRO, "
                + " n.contadorCRZ as CONTADOR_CRZ, "
                + " n.valorVendaBruta as VALOR_VENDA_BRUTA, "
                + " l.identificador as ID_LIVRO_FISCAL, "
                + " n.dataEmissao as DATA_EMISSAO, "
                + " l.uf.sigla as SIGLA, "
                + " l.valorTotal as VALOR_TOTAL, "
                + " pc.reduzida as REDUZIDA, "
                + " l.cfop.identificador as ID_CFOP, "
                + " l.cfop.codigo as CODIGO_CFOP, "
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO, "
                + " l.valorIcmsIsento    as VALOR_ICMS_ISENTO, "
                + " (l.valorIcmsOutros) as VALOR_ICMS_OUTROS, "
                + " l.aliquotaIcms as ALIQUOTA_ICMS, "
                + " l.valorIcms as VALOR_ICMS, "
                + " l.valorIpiTributado as VALOR_IPI_TRIBUTADO, "
                + " l.valorIpiIsento as VALOR_IPI_ISENTO, "
                + " l.valorIpiOutros as VALOR_IPI_OUTROS, "
                + " (l.valorIpiIndustria  + l.valorIpiComercio) as VALOR_IPI_COMERCIO, "
                + " l.valorIpiObservacao as VALOR_IPI_OBSERVACAO, "
                + " l.valorBCIcmsSt as VALOR_BC_ICMS_ST, "
                + " l.valorIcmsSt as VALOR_ICMS_ST, "
                + " l.valorIpiIndustria as VALOR_IPI_INDUSTRIA, "
                + " l.cancelado as CANCELADO, "
                + " l.entradaSaidaNaturezaOp as ENTRADA_SAIDA_NATUREZA_OP "
                + " from ReducaoZ n inner join n.livrosFiscais l" 
                + " left  join l.planoConta pc " 
                + " where "
                + "    l.dataLivro between :dataInicial and :dataFinal"
                + " and l.empresa.identificador = :idEmpresa"
                + " and (l.entradaSaidaNaturezaOp = :op1 OR l.entradaSaidaNaturezaOp = :op2)";
        // Only UF, incidence, CFOP and plan-of-account conditions apply to this source, and each
        // one pairs with the setter guarded by the same flag below.
        if (filtrarUF == (short) 1) {
            hql += " and l.uf.identificador = :idUf";
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            hql += " and l.incidenciaIcms.identificador = :idIncidenciaIcms";
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            hql += " and l.incidenciaIpi.identificador = :idIncidenciaIpi";
        }
        if (filtrarCfop == (short) 1) {
            hql += " and l.cfop.identificador = :idCfop";
        }
        if (filtrarPlanoConta == (short) 1) {
            hql += " and l.planoConta.identificador = :idPlanoConta";
        }
        // Orders by reduction counter and book date before the merge; the merged list is re-sorted
        // later.
        hql += " ORDER BY n.contadorCRZ, l.dataLivro";

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        q.setShort("op1", (short) (2));
        q.setShort("op2", (short) (1));

        if (filtrarUF == (short) 1) {
            q.setLong("idUf", idUF);
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            q.setLong("idIncidenciaIcms", idIncidenciaIcms);
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            q.setLong("idIncidenciaIpi", idIncidenciaIpi);
        }
        if (filtrarCfop == (short) 1) {
            q.setLong("idCfop", idCfop);
        }
        if (filtrarPlanoConta == (short) 1) {
            q.setLong("idPlanoConta", idPlanoConta);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Reads CTe book entries with no operation-code condition, unlike the other three sources, so
     * rows with any ENTRADA_SAIDA_NATUREZA_OP value appear in the detail. The summaries still add
     * only rows whose code is 1.
     */
    private Collection<? extends HashMap> putDadosSaidaCTEs(final Date dataInicial, final Date dataFinal, final Long idEmpresa,
            final Short filtrarUF, final Long idUF, final Short filtrarModDocFiscal, final Long idModeloDocFiscal, final Short filtrarIncidenciaIcms, final Long idIncidenciaIcms,
            final Short filtrarIncidenciaIpi, final Long idIncidenciaIpi, final Short filtrarCfop, final Long idCfop, final Short filtrarPlanoConta, final Long idPlanoConta,
            final Short filtrarPessoa, final Long idPessoa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Explicit inner joins through tomador, cliente and pessoa drop any CTe without that
        // chain. CFOP and plan of accounts are left joins, so ID_CFOP, CODIGO_CFOP and REDUZIDA
        // can be null. STATUS comes from the CTe's info record.
        String hql = " select "
                + " l.dataLivro as DATA_LIVRO, "
                + " n.numero as NUMERO_CTE, "
                + " n.serie as SERIE, "
                + " l.identificador as ID_LIVRO_FISCAL, "
                + " n.dataEmissao as DATA_EMISSAO, "
                + " l.uf.sigla as SIGLA, "
                //cliente
                + " n.clienteTomador.cliente.identificador as ID_CLIENTE, "
                + " n.clienteTomador.cliente.pessoa.nome as NOME_CLIENTE, "
                + " n.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + " l.valorTotal as VALOR_TOTAL, "
                + " pc.reduzida as REDUZIDA, "
                + " c.identificador as ID_CFOP, "
                + " c.codigo as CODIGO_CFOP, "
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO, "
                + " l.valorIcmsIsento    as VALOR_ICMS_ISENTO, "
                + " (l.valorIcmsOutros) as VALOR_ICMS_OUTROS, "
                + " l.aliquotaIcms as ALIQUOTA_ICMS, "
                + " l.valorIcms as VALOR_ICMS, "
                + " l.valorIpiTributado as VALOR_IPI_TRIBUTADO, "
                + " l.valorIpiIsento as VALOR_IPI_ISENTO, "
                + " l.valorIpiOutros as VALOR_IPI_OUTROS, "
                + " (l.valorIpiIndustria  + l.valorIpiComercio) as VALOR_IPI_COMERCIO, "
                + " l.valorIpiObservacao as VALOR_IPI_OBSERVACAO, "
                + " l.valorBCIcmsSt as VALOR_BC_ICMS_ST, "
                + " l.valorIcmsSt as VALOR_ICMS_ST, "
                + " l.valorIpiIndustria as VALOR_IPI_INDUSTRIA, "
                + " l.cancelado as CANCELADO, "
                + " l.entradaSaidaNaturezaOp as ENTRADA_SAIDA_NATUREZA_OP, "
                + " n.cteInfo.status as STATUS "
                + " from Cte n" 
                + " inner join n.livrosFiscais l inner join n.clienteTomador t inner join t.cliente cli inner join cli.pessoa p" 
                + " left  join l.planoConta pc " 
                + " left  join l.cfop c " 
                + " where "
                + "    l.dataLivro between :dataInicial and :dataFinal"
                + " and l.empresa.identificador = :idEmpresa";
        // The person condition uses the alias p from the explicit join, not a path from n, and it
        // needs idPessoa bound below under the same flag.
        if (filtrarUF == (short) 1) {
            hql += " and l.uf.identificador = :idUf";
        }
        if (filtrarPessoa == (short) 1) {
            hql += " and p.identificador = :idPessoa";
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            hql += " and l.incidenciaIcms.identificador = :idIncidenciaIcms";
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            hql += " and l.incidenciaIpi.identificador = :idIncidenciaIpi";
        }
        if (filtrarCfop == (short) 1) {
            hql += " and l.cfop.identificador = :idCfop";
        }
        if (filtrarPlanoConta == (short) 1) {
            hql += " and l.planoConta.identificador = :idPlanoConta";
        }
        // Orders by book date then number; processarDados later re-sorts the merged list by day.
        hql += " ORDER BY l.dataLivro, n.numero";

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);

        if (filtrarUF == (short) 1) {
            q.setLong("idUf", idUF);
        }
        if (filtrarPessoa == (short) 1) {
            q.setLong("idPessoa", idPessoa);
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            q.setLong("idIncidenciaIcms", idIncidenciaIcms);
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            q.setLong("idIncidenciaIpi", idIncidenciaIpi);
        }
        if (filtrarCfop == (short) 1) {
            q.setLong("idCfop", idCfop);
        }
        if (filtrarPlanoConta == (short) 1) {
            q.setLong("idPlanoConta", idPlanoConta);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Copies the period, company, page number, print options and closing text into params under
     * the keys the template reads. Each value is stored as given, including nulls, which HashMap
     * accepts.
     */
    private void setarParametros(final Date dataInicial, final Date dataFinal, final Long idEmpresa, final Integer folha, final Short imprimirNomeCliente, final Short imprimirResumoCfop, final Short imprimirResumoUf, final String fecho, final HashMap params) {
        params.put("DATA_INICIAL", dataInicial);
        params.put("DATA_FINAL", dataFinal);
        params.put("FOLHA", folha);
        params.put("DATA_INICIAL", dataInicial);
        params.put("DATA_FINAL", dataFinal);
        params.put("ID_EMPRESA", idEmpresa);
        params.put("IMPRIMIR_NOME_CLIENTE", imprimirNomeCliente);
        params.put("IMPRIMIR_RESUMO_CFOP", imprimirResumoCfop);
        params.put("IMPRIMIR_RESUMO_UF", imprimirResumoUf);
        params.put("FECHO", fecho);

    }

    /**
     * Reads NFCe book entries for the period and company, accepting only operation code 1.
     */
    private Collection<? extends HashMap> putDadosSaidaNFCe(final Date dataInicial, final Date dataFinal, final Short filtrarSerie, final String serie, final Long idEmpresa,
            final Short filtrarUF, final Long idUF, final Short filtrarModDocFiscal, final Long idModeloDocFiscal, final Short filtrarIncidenciaIcms, final Long idIncidenciaIcms,
            final Short filtrarIncidenciaIpi, final Long idIncidenciaIpi, final Short filtrarCfop, final Long idCfop, final Short filtrarPessoa, final Long idPessoa,
            final Short filtrarPlanoConta, final Long idPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The client chain, its complement and the UF are explicit left joins, so a sale with no
        // identified client still appears, with null ID_CLIENTE, NOME_CLIENTE and CNPJ_CLIENTE.
        // STATUS is cast to short in the query, so its map value is a Short. The CFOP, situation
        // and model fields are path expressions and therefore inner joins.
        String hql = " select "
                + " l.dataLivro as DATA_LIVRO, "
                + " n.numero as NUMERO_NFCE, "
                + " l.identificador as ID_LIVRO_FISCAL, "
                + " n.serie as SERIE, "
                + " n.dataEmissao as DATA_EMISSAO, "
                + " cl.identificador as ID_CLIENTE, "
                + " ps.nome as NOME_CLIENTE, "
                + " com.cnpj as CNPJ_CLIENTE, "
                + " l.valorTotal as VALOR_TOTAL, "
                + " pc.reduzida as REDUZIDA, "
                + " l.valorIcmsTributado as VALOR_ICMS_TRIBUTADO, "
                + " l.valorIcmsIsento    as VALOR_ICMS_ISENTO, "
                + " (l.valorIcmsOutros) as VALOR_ICMS_OUTROS, "
                + " l.aliquotaIcms as ALIQUOTA_ICMS, "
                + " l.valorIcms as VALOR_ICMS, "
                + " l.valorIpiTributado as VALOR_IPI_TRIBUTADO, "
                + " l.valorIpiIsento as VALOR_IPI_ISENTO, "
                + " l.valorIpiOutros as VALOR_IPI_OUTROS, "
                + " (l.valorIpiIndustria  + l.valorIpiComercio) as VALOR_IPI_COMERCIO, "
                + " l.valorIpiObservacao as VALOR_IPI_OBSERVACAO, "
                + " l.valorBCIcmsSt as VALOR_BC_ICMS_ST, "
                + " l.valorIcmsSt as VALOR_ICMS_ST, "
                + " l.valorIpiIndustria as VALOR_IPI_INDUSTRIA, "
                + " n.situacaoDocumento.codigo as COD_SIT_DOC, "
                + " n.modeloDocFiscal.codigo as CODIGO_MOD_DOC, "
                + " l.cancelado as CANCELADO, " 
                + " l.entradaSaidaNaturezaOp as ENTRADA_SAIDA_NATUREZA_OP, "
                + " cast(n.status as short) as STATUS, "
                + " l.cfop.identificador as ID_CFOP, "
                + " l.cfop.codigo as CODIGO_CFOP, "
                + " uf.sigla as SIGLA"
                + " from NFCe n " 
                + " LEFT JOIN n.unidadeFatCliente ufc" 
                + " LEFT JOIN ufc.cliente cl" 
                + " LEFT JOIN cl.pessoa ps" 
                + " LEFT JOIN ps.complemento com" 
                + " inner join n.livrosFiscais l " 
                + " left  join l.planoConta pc " 
                + " LEFT JOIN l.uf uf" 
                + " where "
                + "    l.dataLivro between :dataInicial and :dataFinal"
                + " and l.empresa.identificador = :idEmpresa"
                + " and (l.entradaSaidaNaturezaOp = :op1 )";
        if (filtrarSerie == (short) 1) {
            hql += " and n.serie = :serie";
        }
        if (filtrarUF == (short) 1) {
            hql += " and l.uf.identificador = :idUf";
        }
        if (filtrarModDocFiscal == (short) 1) {
            hql += " and n.modeloDocFiscal.identificador = :idModeloDocFiscal";
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            hql += " and l.incidenciaIcms.identificador = :idIncidenciaIcms";
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            hql += " and l.incidenciaIpi.identificador = :idIncidenciaIpi";
        }
        if (filtrarCfop == (short) 1) {
            hql += " and l.cfop.identificador = :idCfop";
        }
        if (filtrarPlanoConta == (short) 1) {
            hql += " and l.planoConta.identificador = :idPlanoConta";
        }
        // This condition reaches the person through a path from n, which joins the client chain
        // inner. With the filter on, NFCe rows without a client drop out, since they could not
        // match a person anyway.
        if (filtrarPessoa == (short) 1) {
            hql += " and  n.unidadeFatCliente.cliente.pessoa.identificador = :idPessoa";
        }
        hql += " ORDER BY n.numero, l.dataLivro";

        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        // Only code 1 is bound, matching the single op1 condition in this query.
        q.setShort("op1", (short) (1));

        if (filtrarSerie == (short) 1) {
            q.setString("serie", serie);
        }
        if (filtrarUF == (short) 1) {
            q.setLong("idUf", idUF);
        }
        if (filtrarModDocFiscal == (short) 1) {
            q.setLong("idModeloDocFiscal", idModeloDocFiscal);
        }
        if (filtrarIncidenciaIcms == (short) 1) {
            q.setLong("idIncidenciaIcms", idIncidenciaIcms);
        }
        if (filtrarIncidenciaIpi == (short) 1) {
            q.setLong("idIncidenciaIpi", idIncidenciaIpi);
        }
        if (filtrarCfop == (short) 1) {
            q.setLong("idCfop", idCfop);
        }
        if (filtrarPlanoConta == (short) 1) {
            q.setLong("idPlanoConta", idPlanoConta);
        }
        if (filtrarPessoa == (short) 1) {
            q.setLong("idPessoa", idPessoa);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Expands each inutilized numbering range for NFe and CTe into one row per number and appends
     * them to dados. For example, an NFe range from 10 to 12 adds three rows with NUMERO_NOTA 10,
     * 11 and 12, each with that range's SERIE and model code and CODIGO_SIT_DOC set to "05". These
     * rows have no date, CANCELADO, CFOP, UF or amounts. They carry the key CODIGO_SIT_DOC, while
     * query rows use COD_SIT_DOC.
     */
    public void findInutilizacoes(Date dataInicial, Date dataFinal, Long idEmpresa, List dados) {
        List inutilizacoes = findInutilizacoesNFe(dataInicial, dataFinal, idEmpresa);
        // CTe results are added into the list returned by the NFe query, so that list must accept
        // additions.
        inutilizacoes.addAll(findInutilizacoesCTe(dataInicial, dataFinal, idEmpresa));
        for (Object o : inutilizacoes) {
            // Anything that is not an NFe inutilization is cast to the CTe type. That holds
            // because only these two queries fill the list.
            if (o instanceof InutilizacaoNumeracaoNFe) {
                InutilizacaoNumeracaoNFe in = (InutilizacaoNumeracaoNFe) o;
                // Both bounds are inclusive, and a range whose final number is below its initial
                // number adds no rows. An int counter means NUMERO_NOTA is stored as an Integer,
                // like the query rows.
                for (int i = in.getNumeroInicial(); i <= in.getNumeroFinal(); i++) {
                    HashMap h = new HashMap();
                    h.put("NUMERO_NOTA", i);
                    h.put("SERIE", in.getSerie());
                    h.put("CODIGO_MOD_DOC", in.getModeloDocFiscal().getCodigo());
                    h.put("CODIGO_SIT_DOC", "05");
                    // TIPO_NF is 1 when the inutilization is linked to an NFCe and 0 otherwise.
                    // CTe rows get no TIPO_NF key.
                    h.put("TIPO_NF", in.getNfce() != null ? 1 : 0);
                    dados.add(h);
                }
            }else {
                InutilizacaoNumeracaoCTe in = (InutilizacaoNumeracaoCTe) o;
                // A long counter, so NUMERO_CTE is stored as a Long, like the CTe query rows. The
                // series is turned into a String with toString, so a range with a null series
                // throws NullPointerException.
                for (long i = in.getNumeroInicial(); i <= in.getNumeroFinal(); i++) {
                    HashMap h = new HashMap();
                    h.put("NUMERO_CTE", i);
                    h.put("SERIE", in.getSerie().toString());
                    h.put("CODIGO_MOD_DOC", in.getModeloDocFiscal().getCodigo());
                    h.put("CODIGO_SIT_DOC", "05");
                    dados.add(h);
                }
            }
        }
    }

    /**
     * Loads NFe inutilizations whose period falls in the report dates for the company and whose
     * status matches EnumConstNFeStatus.getStatusInutilizadaString(). They are ordered by series
     * and first number, so the appended rows come grouped by series.
     */
    private List findInutilizacoesNFe(Date dataInicial, Date dataFinal, Long idEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "from InutilizacaoNumeracaoNFe i where i.periodo between :dataIn and :dataFim and i.empresa.identificador = :idEmpresa and i.status IN(:status) order by i.serie, i.numeroInicial";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        q.setParameter("status", EnumConstNFeStatus.getStatusInutilizadaString());
        return q.list();
    }

    /**
     * Same company, period and status conditions for CTe inutilizations, but without ORDER BY.
     * Their rows follow database order, after all the NFe ones.
     */
    private Collection findInutilizacoesCTe(Date dataInicial, Date dataFinal, Long idEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "from InutilizacaoNumeracaoCTe i where i.periodo between :dataIn and :dataFim and i.empresa.identificador = :idEmpresa and i.status IN(:status)";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setLong("idEmpresa", idEmpresa);
        q.setParameter("status", EnumConstNFeStatus.getStatusInutilizadaString());
        return q.list();

    }

    /**
     * Totals rows per CODIGO_CFOP. The first included row for a code seeds an entry with its
     * ID_CFOP, code and thirteen amounts, and each later row adds into those amounts. For example,
     * two included rows with code X and VALOR_TOTAL 100.0 and 50.0 give one entry with VALOR_TOTAL
     * 150.0. ALIQUOTA_ICMS and the client fields are not carried into entries.
     */
    private void gerarDadosResumoCFOP(List<HashMap> dados, HashMap params) {
        HashMap hashCfop = new HashMap();
        for (HashMap h : dados) {
            //antes de montar o resumo, eh preciso filtrar os que foram cancelados
            Short cancelado = (Short) h.get("CANCELADO");
            String cfop = (String) h.get("CODIGO_CFOP");
            Short entradaSaida = (Short) h.get("ENTRADA_SAIDA_NATUREZA_OP");
            // A row with null CANCELADO, such as an inutilization row, is skipped before any
            // amount is read.
            if (cancelado != null) {
                // Only rows with CANCELADO 0 and operation code 1 count, so cancelled entries and
                // code-2 entries appear in the detail but not in the totals.
                if (cancelado.equals((short) 0) && entradaSaida != null && entradaSaida.equals((short) 1)) {
                    if (hashCfop.containsKey(cfop)) {
                        HashMap hh = (HashMap) hashCfop.get(cfop);
                        // Amounts are unboxed Doubles, so every amount in an included row must be
                        // non-null. Each sum is boxed back into the same entry map.
                        hh.put("VALOR_TOTAL", (Double) h.get("VALOR_TOTAL") + (Double) hh.get("VALOR_TOTAL"));
                        hh.put("VALOR_ICMS_TRIBUTADO", (Double) h.get("VALOR_ICMS_TRIBUTADO") + (Double) hh.get("VALOR_ICMS_TRIBUTADO"));
                        hh.put("VALOR_ICMS_ISENTO", (Double) h.get("VALOR_ICMS_ISENTO") + (Double) hh.get("VALOR_ICMS_ISENTO"));
                        hh.put("VALOR_ICMS_OUTROS", (Double) h.get("VALOR_ICMS_OUTROS") + (Double) hh.get("VALOR_ICMS_OUTROS"));
                        hh.put("VALOR_ICMS", (Double) h.get("VALOR_ICMS") + (Double) hh.get("VALOR_ICMS"));
                        hh.put("VALOR_IPI_TRIBUTADO", (Double) h.get("VALOR_IPI_TRIBUTADO") + (Double) hh.get("VALOR_IPI_TRIBUTADO"));
                        hh.put("VALOR_IPI_ISENTO", (Double) h.get("VALOR_IPI_ISENTO") + (Double) hh.get("VALOR_IPI_ISENTO"));
                        hh.put("VALOR_IPI_OUTROS", (Double) h.get("VALOR_IPI_OUTROS") + (Double) hh.get("VALOR_IPI_OUTROS"));
                        hh.put("VALOR_IPI_COMERCIO", (Double) h.get("VALOR_IPI_COMERCIO") + (Double) hh.get("VALOR_IPI_COMERCIO"));
                        hh.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO") + (Double) hh.get("VALOR_IPI_OBSERVACAO"));
                        hh.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA") + (Double) hh.get("VALOR_IPI_INDUSTRIA"));
                        hh.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST") + (Double) hh.get("VALOR_BC_ICMS_ST"));
                        hh.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST") + (Double) hh.get("VALOR_ICMS_ST"));
                    } else {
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
                        newHash.put("VALOR_IPI_COMERCIO", (Double) h.get("VALOR_IPI_COMERCIO"));
                        newHash.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO"));
                        newHash.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA"));
                        newHash.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST"));
                        newHash.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST"));
                        hashCfop.put(cfop, newHash);
                    }
                }
            }
        }
        // HashMap key order is arbitrary, so the entries are collected into a list and sorted by
        // ID_CFOP before going to the template as DADOS_CFOP.
        List dadosCFOP = new ArrayList();
        Set chaves = hashCfop.keySet();
        for (Object ob : chaves) {
            String chave = (String) ob;
            HashMap h = (HashMap) hashCfop.get(chave);
            dadosCFOP.add(h);
        }
        ordenarPorCfop(dadosCFOP);
        params.put("DADOS_CFOP", dadosCFOP);
    }

    /**
     * Builds the same thirteen totals as the CFOP summary, with the same cancellation and
     * operation-code rules, but grouped by the SIGLA of each included row. Entries hold SIGLA and
     * the amounts, with no CFOP fields.
     */
    private void gerarDadosResumoUF(List<HashMap> dados, HashMap params) {
        HashMap hashUF = new HashMap();
        for (HashMap h : dados) {
            //antes de montar o resumo, eh preciso filtrar os que foram cancelados
            Short cancelado = (Short) h.get("CANCELADO");
            // A row with a null SIGLA, such as an NFCe whose UF left join found nothing, is
            // grouped under a null key, which HashMap allows.
            String uf = (String) h.get("SIGLA");
            Short entradaSaida = (Short) h.get("ENTRADA_SAIDA_NATUREZA_OP");
            if (cancelado != null) {
                if (cancelado.equals((short) 0) && entradaSaida != null && entradaSaida.equals((short) 1)) {
                    if (hashUF.containsKey(uf)) {
                        HashMap hh = (HashMap) hashUF.get(uf);
                        hh.put("VALOR_TOTAL", (Double) h.get("VALOR_TOTAL") + (Double) hh.get("VALOR_TOTAL"));
                        hh.put("VALOR_ICMS_TRIBUTADO", (Double) h.get("VALOR_ICMS_TRIBUTADO") + (Double) hh.get("VALOR_ICMS_TRIBUTADO"));
                        hh.put("VALOR_ICMS_ISENTO", (Double) h.get("VALOR_ICMS_ISENTO") + (Double) hh.get("VALOR_ICMS_ISENTO"));
                        hh.put("VALOR_ICMS_OUTROS", (Double) h.get("VALOR_ICMS_OUTROS") + (Double) hh.get("VALOR_ICMS_OUTROS"));
                        hh.put("VALOR_ICMS", (Double) h.get("VALOR_ICMS") + (Double) hh.get("VALOR_ICMS"));
                        hh.put("VALOR_IPI_TRIBUTADO", (Double) h.get("VALOR_IPI_TRIBUTADO") + (Double) hh.get("VALOR_IPI_TRIBUTADO"));
                        hh.put("VALOR_IPI_ISENTO", (Double) h.get("VALOR_IPI_ISENTO") + (Double) hh.get("VALOR_IPI_ISENTO"));
                        hh.put("VALOR_IPI_OUTROS", (Double) h.get("VALOR_IPI_OUTROS") + (Double) hh.get("VALOR_IPI_OUTROS"));
                        hh.put("VALOR_IPI_COMERCIO", (Double) h.get("VALOR_IPI_COMERCIO") + (Double) hh.get("VALOR_IPI_COMERCIO"));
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
                        newHash.put("VALOR_IPI_COMERCIO", (Double) h.get("VALOR_IPI_COMERCIO"));
                        newHash.put("VALOR_IPI_OBSERVACAO", (Double) h.get("VALOR_IPI_OBSERVACAO"));
                        newHash.put("VALOR_IPI_INDUSTRIA", (Double) h.get("VALOR_IPI_INDUSTRIA"));
                        newHash.put("VALOR_BC_ICMS_ST", (Double) h.get("VALOR_BC_ICMS_ST"));
                        newHash.put("VALOR_ICMS_ST", (Double) h.get("VALOR_ICMS_ST"));
                        hashUF.put(uf, newHash);
                    }
                }
            }
        }
        // Unlike DADOS_CFOP, this list is not sorted, so DADOS_UF follows HashMap key order.
        List dadosUF = new ArrayList();
        Set chaves = hashUF.keySet();
        for (Object ob : chaves) {
            String chave = (String) ob;
            HashMap h = (HashMap) hashUF.get(chave);
            dadosUF.add(h);
        }
        params.put("DADOS_UF", dadosUF);
    }

}
