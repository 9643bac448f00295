/*
 * Computes three period totals for one Empresa under the settings of an OpcoesPatrimonio: a saidas
 * total, a tributado total and an exportacao total, all returned together in a HashMap. Each of
 * the first two is built by running HQL aggregate queries over the livrosFiscais of
 * NotaFiscalPropria, Cte and NFCe documents, and, when devolutions are deducted, NotaFiscalPropria
 * and NotaFiscalTerceiros devolution rows. All of these queries add their sums into one shared map
 * under VALOR_TOTAL, VALOR_ICMS_ST, VALOR_IPI and VALOR_DEVOLUCOES, and the owning method then
 * subtracts the amounts its option flags select. The saidas and tributado paths run the same shape
 * of query but read different flags and different incidence lists, the Total ones versus the Trib
 * ones. Every query runs on the session returned by CoreBdUtil.getInstance().
 */
package selverio.service.impl.depreciacaociap;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesPatrimonio;
import selverio.model.vo.OpcoesPatrimonioIncidenciaIcmsTotal;
import selverio.model.vo.OpcoesPatrimonioIncidenciaIcmsTrib;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private helper with no fields, so each call starts from fresh local maps and nothing
 * carries over between calls; all input comes from the Hibernate session and the arguments passed
 * in.
 */
class UtilCalculoValoresDepreciacao {

    /**
     * Entry point that runs the three computations for the same date range, company and options.
     * The three calls share no map, so their order does not change the results. Between six and
     * eleven queries run per call: three collectors for each of the two totals, up to two
     * devolution queries for each, and one export query when exports are included.
     */
    public HashMap calcularValoresDepreciacao(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op) {
        Double valorTotalSaidas = getValorTotalSaidas(dataInicial, dataFinal, empresa, op);
        Double valorTributado = getValorTotalTributado(dataInicial, dataFinal, empresa, op);
        Double valorExportacao = getValorTotalExportacao(dataInicial, dataFinal, empresa, op);
        // The result holds exactly these three Double entries under literal keys, so a consumer
        // must look them up by these names; valorExportacao is 0.0 rather than absent when exports
        // are not included.
        HashMap h = new HashMap<>();
        h.put("valorTotalSaidas", valorTotalSaidas);
        h.put("valorTributado", valorTributado);
        h.put("valorExportacao", valorExportacao);
        return h;
    }

    /**
     * Builds the saidas total: each collector adds into one shared map, then the Total options
     * decide which deductions apply, and the result is VALOR_TOTAL minus the selected ICMS ST, IPI
     * and devolution amounts.
     */
    private Double getValorTotalSaidas(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op) {
        HashMap hash = new HashMap<>();
        // The collectors only add to existing entries or create them, so their order does not
        // change the sums. When enabled, the devolution step also adds its own ICMS ST and IPI
        // into VALOR_ICMS_ST and VALOR_IPI, so those deductions also cover devolution rows.
        getValorTotalSaidasNotasProprias(dataInicial, dataFinal, empresa, op, hash);
        getValorTotalSaidasCTe(dataInicial, dataFinal, empresa, op, hash);
        getValorTotalSaidasNFCe(dataInicial, dataFinal, empresa, op, hash);
        getValorDevolucoesTotalSaidas(dataInicial, dataFinal, empresa, op, hash);
        // The Cte collector's aggregate has no GROUP BY and so returns one row of coalesced sums,
        // which sets VALOR_TOTAL, VALOR_ICMS_ST and VALOR_IPI even when no document matches; only
        // VALOR_DEVOLUCOES can be absent.
        Double valorTotal = (Double) hash.get("VALOR_TOTAL");
        Double valorIcmsST = (Double) hash.get("VALOR_ICMS_ST");
        Double valorIpi = (Double) hash.get("VALOR_IPI");
        Double valorDevolucoes = (Double) hash.get("VALOR_DEVOLUCOES");
        // A flag value of 1 turns each deduction on, and any other value leaves the total as it
        // is. Example: VALOR_TOTAL 1000.0, VALOR_ICMS_ST 50.0, VALOR_IPI 30.0 and VALOR_DEVOLUCOES
        // 100.0 with all three flags at 1 give 1000 - 50 - 30 - 100 = 820.0.
        if (op.getAbaterIcmsStTotal().equals((short) 1)) {
            valorTotal = valorTotal - valorIcmsST;
        }
        if (op.getAbaterIpiTotal().equals((short) 1)) {
            valorTotal = valorTotal - valorIpi;
        }
        // no devolution rows in the period leave VALOR_DEVOLUCOES unset
        if (op.getAbaterDevolucaoVendasTotal().equals((short) 1) && valorDevolucoes != null) {
            valorTotal = valorTotal - valorDevolucoes;
        }

        return valorTotal;
    }

    /**
     * Same pipeline as the saidas total but driven by the Trib options: the Trib
     * industrialization, transfer and incidence settings choose the rows, and AbaterIcmsStTrib,
     * AbaterIpiTrib and AbaterDevolucaoVendasTrib choose the deductions.
     */
    private Double getValorTotalTributado(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op) {
        HashMap hash = new HashMap<>();
        // These collectors fill a map of their own, separate from the saidas one, so the two
        // totals never mix.
        getValorTotalTributadoNotasProprias(dataInicial, dataFinal, empresa, op, hash);
        getValorTotalTributadoCTe(dataInicial, dataFinal, empresa, op, hash);
        getValorTotalTributadoNFCe(dataInicial, dataFinal, empresa, op, hash);
        getValorDevolucoesTotalSaidasTributadas(dataInicial, dataFinal, empresa, op, hash);
        Double valorTotal = (Double) hash.get("VALOR_TOTAL");
        Double valorIcmsST = (Double) hash.get("VALOR_ICMS_ST");
        Double valorIpi = (Double) hash.get("VALOR_IPI");
        Double valorDevolucoes = (Double) hash.get("VALOR_DEVOLUCOES");
        // Example: with AbaterIpiTrib at 1 and the other two flags at 0, VALOR_TOTAL 500.0 and
        // VALOR_IPI 20.0 return 480.0; the collected ICMS ST and devolution amounts are ignored.
        if (op.getAbaterIcmsStTrib().equals((short) 1)) {
            valorTotal = valorTotal - valorIcmsST;
        }
        if (op.getAbaterIpiTrib().equals((short) 1)) {
            valorTotal = valorTotal - valorIpi;
        }
        // no devolution rows in the period leave VALOR_DEVOLUCOES unset
        if (op.getAbaterDevolucaoVendasTrib().equals((short) 1) && valorDevolucoes != null) {
            valorTotal = valorTotal - valorDevolucoes;
        }

        return valorTotal;
    }

    /**
     * Sums export livrosFiscais rows of NotaFiscalPropria, but only when IncluirExportacoesTrib is
     * 1; otherwise no query runs and 0.0 is returned. Unlike the other totals it uses no shared
     * map, deducts no ICMS ST or IPI, and reads the Trib incidence list and Trib exclusion flags.
     */
    private Double getValorTotalExportacao(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op) {
        Double valorTotal = 0.0;
        if (op.getIncluirExportacoesTrib().equals((short) 1)) {
            Session s = CoreBdUtil.getInstance().getSession();
            // A row must fall in the date range, be uncancelled, belong to the company, and carry
            // a CFOP marked cfopComercialExportadora and not cfopDevolucaoVenda. Its document's
            // situacaoDocumento code must be one of five fixed values. Sums are grouped by ICMS
            // incidence code so that each group can be valued by its own option.
            String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL, coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, l.incidenciaIcms.codigo as COD_ICMS"
                + " from NotaFiscalPropria n"
                + " inner join n.livrosFiscais l "
                + " where l.dataLivro between :dataIn and :dataFim "
                + " and l.cancelado = :nao"
                + " and l.empresa = :empresa"
                + " and l.cfop.cfopComercialExportadora = :sim"
                + " and l.cfop.cfopDevolucaoVenda = :nao"
                + " and ("
                + "   n.situacaoDocumento.codigo = :codSitDoc1"
                + "       or n.situacaoDocumento.codigo = :codSitDoc2"
                + "       or n.situacaoDocumento.codigo = :codSitDoc3"
                + "       or n.situacaoDocumento.codigo = :codSitDoc4"
                + "       or n.situacaoDocumento.codigo = :codSitDoc5"
                + ")";
            // Optional exclusions are appended as extra AND clauses that reuse :nao, which is
            // bound unconditionally below because the base query already contains it.
            if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1)) {
                hql += " and l.cfop.cfopIndustrializacao = :nao";
            }
            if (op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
                hql += " and l.cfop.cfopTransferencia = :nao";
            }
            // Restricts rows to the configured incidence codes with a parenthesised OR chain; the
            // counter detects the last element so that it closes the parenthesis instead of adding
            // another or. Example with codes X and Y: and ( l.incidenciaIcms.codigo = 'X' or
            // l.incidenciaIcms.codigo = 'Y'). With one element the first iteration is already the
            // last. Without data, no filter is added and every code is grouped.
            if (ToolMethods.isWithData(op.getIncidenciaIcmsTrib())) {
                hql += " and (";
                Integer cont = 1;
                for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                    if (cont != op.getIncidenciaIcmsTrib().size()) {
                        hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                    } else {
                        hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                    }
                    cont++;
                }
            }
            // Grouping gives one row per incidence code, which the loop below maps back to the
            // option that selected it.
            hql += " group by l.incidenciaIcms.codigo";
            Query q = s.createQuery(hql);
            // The short flags 1 and 0 are bound by name to every :sim and :nao occurrence,
            // including those added by the optional filters.
            q.setShort("sim", (short) 1);
            q.setShort("nao", (short) 0);
            // BETWEEN includes both dataIn and dataFim.
            q.setDate("dataIn", dataInicial);
            q.setDate("dataFim", dataFinal);
            q.setEntity("empresa", empresa);
            // These five fixed codes fill the five placeholders of the situacaoDocumento OR list;
            // every query in this class uses the same set except the Cte ones.
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");
            // The transformer turns each result row into a map keyed by the select aliases, which
            // is why the loop reads VALOR_TOTAL, VALOR_BC and COD_ICMS by name.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> lista = (List<HashMap>) q.list();
            for (HashMap result : lista) {
                String codIncIcms = (String) result.get("COD_ICMS");
                for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                    // Linear search of the configured incidences for the row's code. A row whose
                    // code matches none adds nothing, so an empty incidence list leaves the result
                    // at 0.0.
                    if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                        // A TipoValorCalculoCiap whose identifier is 2 selects the VALOR_BC sum of
                        // valorIcmsTributado; a null type or any other identifier selects
                        // VALOR_TOTAL. Example: a group with VALOR_TOTAL 800.0 and VALOR_BC 600.0
                        // adds 600.0 under identifier 2 and 800.0 otherwise.
                        if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                            valorTotal = valorTotal + (Double) result.get("VALOR_BC");
                        } else {
                            valorTotal = valorTotal + (Double) result.get("VALOR_TOTAL");
                        }
                        // Stops at the first matching option, so if the same code were configured
                        // twice, only the first entry's valuation would apply.
                        break;
                    }
                }
            }
            return valorTotal;
        } else {
            return valorTotal;
        }
    }

    /**
     * Dispatches devolution collection for the saidas path. When AbaterDevolucaoVendasTotal is 1,
     * both own and third-party notes add into VALOR_DEVOLUCOES; otherwise the key is set to 0.0
     * and no query runs.
     */
    private void getValorDevolucoesTotalSaidas(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        if (op.getAbaterDevolucaoVendasTotal().equals((short) 1)) {
            getValorDevolucoesTotalSaidaNotaPropria(dataInicial, dataFinal, empresa, op, hash);
            getValorDevolucoesTotalSaidaNotaTerceiros(dataInicial, dataFinal, empresa, op, hash);
        } else {
            // Storing 0.0 keeps the map complete; the caller skips the subtraction anyway, because
            // it tests the same flag.
            hash.put("VALOR_DEVOLUCOES", 0.0);
        }
    }

    /**
     * Collects devolutions on NotaFiscalPropria for the saidas path. It applies the Total
     * exclusion flags and the Total incidence list, so devolution rows are filtered and valued in
     * the same way as the sales they offset.
     */
    private void getValorDevolucoesTotalSaidaNotaPropria(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The document filters match the sales query, except that the CFOP test is inverted to
        // cfopDevolucaoVenda = :sim so only devolution rows are summed, grouped by incidence code
        // under the COD_ICMS alias.
        String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL, coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST, coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI, l.incidenciaIcms.codigo as COD_ICMS"
            + " from NotaFiscalPropria n"
            + " inner join n.livrosFiscais l "
            + " where l.dataLivro between :dataIn and :dataFim "
            + " and l.cancelado = :nao"
            + " and l.empresa = :empresa"
            + " and l.cfop.cfopDevolucaoVenda = :sim"
            + " and ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       or n.situacaoDocumento.codigo = :codSitDoc2"
            + "       or n.situacaoDocumento.codigo = :codSitDoc3"
            + "       or n.situacaoDocumento.codigo = :codSitDoc4"
            + "       or n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // The exclusion flags come from the Total options, matching
        // getValorTotalSaidasNotasProprias.
        if (op.getNaoIncluirIndustrializacaoTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        // Builds the OR chain over the Total incidence codes; with no configured incidences, no
        // restriction is added.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTotais())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (cont != op.getIncidenciaIcmsTotais().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " group by l.incidenciaIcms.codigo";
        Query q = s.createQuery(hql);
        // Both :sim and :nao appear in the base query, so both must be bound before it runs.
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = (List<HashMap>) q.list();
        // Each group contributes its IPI and ICMS ST unconditionally, but its value only when its
        // code matches a configured incidence; unmatched groups add their taxes with a value of
        // 0.0.
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_ICMS");
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    // Identifier 2 values the group by VALOR_BC and anything else by VALOR_TOTAL,
                    // as in the sales collectors.
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }

            // Accumulates into keys that the sales collectors already filled, so these IPI amounts
            // end up in the VALOR_IPI that the caller deducts.
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Creates VALOR_DEVOLUCOES on the first group and adds each later group to it; when
            // there are no groups the key stays unset.
            if (hash.get("VALOR_DEVOLUCOES") != null) {
                hash.put("VALOR_DEVOLUCOES", (Double) hash.get("VALOR_DEVOLUCOES") + valorTotal);
            } else {
                hash.put("VALOR_DEVOLUCOES", valorTotal.doubleValue());
            }
        }

    }

    /**
     * Third-party counterpart of the own-note devolution collector, with the same filters,
     * valuation and accumulation; its rows come from NotaFiscalTerceiros, so its amounts add onto
     * whatever the own-note query stored.
     */
    private void getValorDevolucoesTotalSaidaNotaTerceiros(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Joins NotaFiscalTerceiros to its livrosFiscais; the conditions appear in a different
        // order from the own-note query, but the filter set is the same.
        String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL, coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST, coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI, l.incidenciaIcms.codigo as COD_ICMS"
            + " from NotaFiscalTerceiros n"
            + " inner join n.livrosFiscais l "
            + " where l.dataLivro between :dataIn and :dataFim "
            + " and l.empresa = :empresa"
            + " and l.cancelado = :nao"
            + " and l.cfop.cfopDevolucaoVenda = :sim"
            + " and ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       or n.situacaoDocumento.codigo = :codSitDoc2"
            + "       or n.situacaoDocumento.codigo = :codSitDoc3"
            + "       or n.situacaoDocumento.codigo = :codSitDoc4"
            + "       or n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // The Total exclusion flags again, so both devolution sources honour the same settings.
        if (op.getNaoIncluirIndustrializacaoTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTotais())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (cont != op.getIncidenciaIcmsTotais().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " group by l.incidenciaIcms.codigo";
        Query q = s.createQuery(hql);
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = (List<HashMap>) q.list();
        // Each step either adds to an existing key or creates it, so the own-note and third-party
        // collectors give the same sums in either order.
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_ICMS");
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Adds this source's devolutions onto the own-note total. Example: own notes at 120.0
            // and third-party notes at 80.0 give VALOR_DEVOLUCOES 200.0.
            if (hash.get("VALOR_DEVOLUCOES") != null) {
                hash.put("VALOR_DEVOLUCOES", (Double) hash.get("VALOR_DEVOLUCOES") + valorTotal);
            } else {
                hash.put("VALOR_DEVOLUCOES", valorTotal.doubleValue());
            }
        }
    }

    /**
     * Trib counterpart of the devolution dispatcher, gated by AbaterDevolucaoVendasTrib and
     * writing into the map of getValorTotalTributado.
     */
    private void getValorDevolucoesTotalSaidasTributadas(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        if (op.getAbaterDevolucaoVendasTrib().equals((short) 1)) {
            getValorDevolucoesTotalSaidaTributadaNotaPropria(dataInicial, dataFinal, empresa, op, hash);
            getValorDevolucoesTotalSaidaTributadaNotaTerceiros(dataInicial, dataFinal, empresa, op, hash);
        } else {
            hash.put("VALOR_DEVOLUCOES", 0.0);
        }
    }

    /**
     * Own-note devolutions for the Trib path. The filters mirror the Total version but read
     * NaoIncluirIndustrializacaoTrib, NaoIncluirTransferenciaTrib and the Trib incidence list.
     */
    private void getValorDevolucoesTotalSaidaTributadaNotaPropria(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL, coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST, coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI, l.incidenciaIcms.codigo as COD_ICMS"
            + " from NotaFiscalPropria n"
            + " inner join n.livrosFiscais l "
            + " where l.dataLivro between :dataIn and :dataFim "
            + " and l.cancelado = :nao"
            + " and l.empresa = :empresa"
            + " and l.cfop.cfopDevolucaoVenda = :sim"
            + " and ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       or n.situacaoDocumento.codigo = :codSitDoc2"
            + "       or n.situacaoDocumento.codigo = :codSitDoc3"
            + "       or n.situacaoDocumento.codigo = :codSitDoc4"
            + "       or n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // Trib exclusion flags, the same ones that the tributado sales collectors read.
        if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        // OR chain over the Trib incidence codes, built as in the other collectors.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTrib())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (cont != op.getIncidenciaIcmsTrib().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " group by l.incidenciaIcms.codigo";
        Query q = s.createQuery(hql);
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = (List<HashMap>) q.list();
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_ICMS");
            // Valuation uses the Trib incidence options, so for the same code the identifier-2
            // choice can differ from the Total path.
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Devolution values build up across groups and across both note sources within the
            // tributado map.
            if (hash.get("VALOR_DEVOLUCOES") != null) {
                hash.put("VALOR_DEVOLUCOES", (Double) hash.get("VALOR_DEVOLUCOES") + valorTotal);
            } else {
                hash.put("VALOR_DEVOLUCOES", valorTotal.doubleValue());
            }
        }
    }

    /**
     * Third-party devolutions for the Trib path, adding onto whatever the own-note Trib collector
     * stored.
     */
    private void getValorDevolucoesTotalSaidaTributadaNotaTerceiros(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The filters match the own-note Trib devolution query, with NotaFiscalTerceiros as the
        // source.
        String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL,  coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST, coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI, l.incidenciaIcms.codigo as COD_ICMS"
            + " from NotaFiscalTerceiros n"
            + " inner join n.livrosFiscais l "
            + " where l.dataLivro between :dataIn and :dataFim "
            + " and l.cancelado = :nao"
            + " and l.empresa = :empresa"
            + " and l.cfop.cfopDevolucaoVenda = :sim"
            + " and ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       or n.situacaoDocumento.codigo = :codSitDoc2"
            + "       or n.situacaoDocumento.codigo = :codSitDoc3"
            + "       or n.situacaoDocumento.codigo = :codSitDoc4"
            + "       or n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // Trib exclusions, consistent with the rest of the tributado path.
        if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        // Trib incidence filter, in the same OR-chain form.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTrib())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (cont != op.getIncidenciaIcmsTrib().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " group by l.incidenciaIcms.codigo";
        Query q = s.createQuery(hql);
        q.setShort("sim", (short) 1);
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = (List<HashMap>) q.list();
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_ICMS");
            // Matches on incidence code; the first configured option wins.
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            if (hash.get("VALOR_DEVOLUCOES") != null) {
                hash.put("VALOR_DEVOLUCOES", (Double) hash.get("VALOR_DEVOLUCOES") + valorTotal);
            } else {
                hash.put("VALOR_DEVOLUCOES", valorTotal.doubleValue());
            }
        }
    }

    /**
     * Collects sales on NotaFiscalPropria for the saidas path, excluding devolution CFOPs and
     * cancelled rows. It adds each group's value into VALOR_TOTAL, alongside the IPI and ICMS ST
     * sums.
     */
    private void getValorTotalSaidasNotasProprias(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The code alias here is COD_INC_ICMS, not COD_ICMS as in the devolution and export
        // queries, so the read below must use this name.
        String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL, coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST, coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI, l.incidenciaIcms.codigo as COD_INC_ICMS"
            + " from NotaFiscalPropria n "
            + " inner join n.livrosFiscais l"
            + " where l.dataLivro between :dataIn and :dataFim "
            + " and l.empresa = :empresa"
            + " and l.cfop.cfopDevolucaoVenda = :nao"
            + " and l.cancelado = :nao"
            + " and ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       or n.situacaoDocumento.codigo = :codSitDoc2"
            + "       or n.situacaoDocumento.codigo = :codSitDoc3"
            + "       or n.situacaoDocumento.codigo = :codSitDoc4"
            + "       or n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // The Total exclusion flags remove industrialization and transfer CFOPs when set to 1.
        if (op.getNaoIncluirIndustrializacaoTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        // Total incidence filter; without it every incidence code is grouped, but only matched
        // codes add value.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTotais())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (cont != op.getIncidenciaIcmsTotais().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " group by l.incidenciaIcms.codigo";
        Query q = s.createQuery(hql);
        // Only :nao is bound, because this query has no :sim placeholder.
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // One row per incidence code; when no rows match nothing is written, and the Cte collector
        // creates the keys.
        List<HashMap> lista = (List<HashMap>) q.list();
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_INC_ICMS");
            // Value for the group: VALOR_BC under identifier 2, otherwise VALOR_TOTAL, and 0.0
            // when the code matches no option.
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }

            // Taxes are added for every group whether or not it matched, so they can include
            // groups whose value counted as 0.0.
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Example: groups valued 300.0 and 200.0 take VALOR_TOTAL from absent to 300.0 and
            // then to 500.0.
            if (hash.get("VALOR_TOTAL") != null) {
                hash.put("VALOR_TOTAL", (Double) hash.get("VALOR_TOTAL") + valorTotal);
            } else {
                hash.put("VALOR_TOTAL", valorTotal);
            }
        }
    }

    /**
     * Tributado version of the own-note sales collector: the same query shape, with the Trib flags
     * and the Trib incidence list.
     */
    private void getValorTotalTributadoNotasProprias(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select coalesce(sum(l.valorTotal),0) as VALOR_TOTAL, coalesce(sum(l.valorIcmsTributado),0) as VALOR_BC, coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST, coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI, l.incidenciaIcms.codigo as COD_INC_ICMS"
            + " from NotaFiscalPropria n "
            + " inner join n.livrosFiscais l"
            + " where l.dataLivro between :dataIn and :dataFim "
            + " and l.empresa = :empresa"
            + " and l.cfop.cfopDevolucaoVenda = :nao"
            + " and l.cancelado = :nao"
            + " and ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       or n.situacaoDocumento.codigo = :codSitDoc2"
            + "       or n.situacaoDocumento.codigo = :codSitDoc3"
            + "       or n.situacaoDocumento.codigo = :codSitDoc4"
            + "       or n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // Trib exclusions, the same flags that the Trib devolution and export queries read.
        if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        // Trib incidence filter, in the same OR-chain form.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTrib())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (cont != op.getIncidenciaIcmsTrib().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " group by l.incidenciaIcms.codigo";
        Query q = s.createQuery(hql);
        // Only :nao appears in this query, so it is the only flag bound.
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = (List<HashMap>) q.list();
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_INC_ICMS");
            // Each group is valued by the matching Trib incidence option.
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Adds into VALOR_TOTAL of the tributado map, which the Cte and NFCe Trib collectors
            // then extend.
            if (hash.get("VALOR_TOTAL") != null) {
                hash.put("VALOR_TOTAL", (Double) hash.get("VALOR_TOTAL") + valorTotal);
            } else {
                hash.put("VALOR_TOTAL", valorTotal);
            }
        }
    }

    /**
     * Adds Cte livrosFiscais sums for the saidas path. Unlike the note collectors, it filters on
     * cteInfo.status instead of situacaoDocumento, cancellation or devolution CFOPs. It does not
     * group and takes VALOR_TOTAL directly, with no per-incidence valuation.
     */
    private void getValorTotalSaidasCTe(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        // There is no GROUP BY and no VALOR_BC: the aggregate returns a single row, whose
        // coalesced sums are 0 when nothing matches.
        String hql = " select  coalesce(sum(l.valorTotal),0) as VALOR_TOTAL,  coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST,  coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI "
            + " from Cte n inner join n.livrosFiscais l"
            + " where "
            + "    l.dataLivro between :dataInicial and :dataFinal"
            + " and l.empresa = :empresa"
            + " and n.cteInfo.status = :autorizado";
        // Appending these clauses introduces :nao, which the binding below sets only under the
        // same condition.
        if (op.getNaoIncluirIndustrializacaoTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTotal().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        // Incidence filter over the Total list; afterwards, the values are not matched against it.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTotais())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (cont != op.getIncidenciaIcmsTotais().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        // Rows are kept only when cteInfo.status equals the short 100 bound here.
        q.setShort("autorizado", (short) 100);
        // Bound only when a filter added :nao, because the base query has no such placeholder and
        // Hibernate rejects binding a name the query lacks.
        if (op.getNaoIncluirIndustrializacaoTotal().equals((short) 1) || op.getNaoIncluirTransferenciaTotal().equals((short) 1)) {
            q.setShort("nao", (short) 0);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // uniqueResult fits the single row of an ungrouped aggregate, so the returned map is
        // present even for an empty period.
        HashMap result = (HashMap) q.uniqueResult();
        Double valorIpi = (Double) result.get("VALOR_IPI");
        Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
        // The whole VALOR_TOTAL is used; the valuation type of the Total incidence options does
        // not apply to Cte rows.
        Double valorTotal = (Double) result.get("VALOR_TOTAL");
        if (hash.get("VALOR_IPI") != null) {
            hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
        } else {
            hash.put("VALOR_IPI", valorIpi);
        }
        if (hash.get("VALOR_ICMS_ST") != null) {
            hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
        } else {
            hash.put("VALOR_ICMS_ST", valorIcmsST);
        }
        // After this step all three keys exist in the map, whatever the note collectors found.
        if (hash.get("VALOR_TOTAL") != null) {
            hash.put("VALOR_TOTAL", (Double) hash.get("VALOR_TOTAL") + valorTotal);
        } else {
            hash.put("VALOR_TOTAL", valorTotal);
        }
    }

    /**
     * Tributado version of the Cte collector, using the Trib exclusion flags and the Trib
     * incidence filter.
     */
    private void getValorTotalTributadoCTe(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select  coalesce(sum(l.valorTotal),0) as VALOR_TOTAL,  coalesce(sum(l.valorIcmsSt),0) as VALOR_ICMS_ST,  coalesce(sum(l.valorIpiIndustria + l.valorIpiComercio),0) as VALOR_IPI "
            + " from Cte n inner join n.livrosFiscais l"
            + " where "
            + "    l.dataLivro between :dataInicial and :dataFinal"
            + " and l.empresa = :empresa"
            + " and n.cteInfo.status = :autorizado";
        if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
            hql += " and l.cfop.cfopTransferencia = :nao";
        }
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTrib())) {
            hql += " and (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (cont != op.getIncidenciaIcmsTrib().size()) {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' or";
                } else {
                    hql += " l.incidenciaIcms.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        Query q = s.createQuery(hql);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("autorizado", (short) 100);
        // Same conditional binding as in the saidas Cte query, keyed on the Trib flags that
        // appended :nao.
        if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1) || op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
            q.setShort("nao", (short) 0);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // One aggregate row, with zeros when nothing matches, so the tributado map also ends with
        // all three keys set.
        HashMap result = (HashMap) q.uniqueResult();
        Double valorIpi = (Double) result.get("VALOR_IPI");
        Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
        Double valorTotal = (Double) result.get("VALOR_TOTAL");
        if (hash.get("VALOR_IPI") != null) {
            hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
        } else {
            hash.put("VALOR_IPI", valorIpi);
        }
        if (hash.get("VALOR_ICMS_ST") != null) {
            hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
        } else {
            hash.put("VALOR_ICMS_ST", valorIcmsST);
        }
        if (hash.get("VALOR_TOTAL") != null) {
            hash.put("VALOR_TOTAL", (Double) hash.get("VALOR_TOTAL") + valorTotal);
        } else {
            hash.put("VALOR_TOTAL", valorTotal);
        }
    }

    /**
     * NFCe sales for the saidas path, following the own-note collector: devolution CFOPs and
     * cancelled rows are excluded, the five situacaoDocumento codes are required, and values are
     * grouped per incidence code and set per Total option.
     */
    private void getValorTotalSaidasNFCe(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The explicit inner joins drop livrosFiscais rows that have no incidence or no CFOP, and
        // the later filters refer to the aliases i and c instead of path expressions.
        String hql = "SELECT COALESCE(SUM(l.valorTotal), 0)                             AS VALOR_TOTAL, "
            + "COALESCE(SUM(l.valorIcmsTributado), 0)                     AS VALOR_BC, "
            + "COALESCE(SUM(l.valorIcmsSt), 0)                            AS VALOR_ICMS_ST, "
            + "COALESCE(SUM(l.valorIpiIndustria + l.valorIpiComercio), 0) AS VALOR_IPI, "
            + "i.codigo                                                   AS COD_INC_ICMS "
            + "FROM       NFCe             n "
            + "INNER JOIN n.livrosFiscais  l "
            + "INNER JOIN l.incidenciaIcms i "
            + "INNER JOIN l.cfop           c "
            + "WHERE l.dataLivro  BETWEEN :dataIn AND :dataFim "
            + "AND l.empresa            = :empresa "
            + "AND c.cfopDevolucaoVenda = :nao "
            + "AND l.cancelado          = :nao "
            + "AND ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc2"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc3"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc4"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // The exclusion clauses use the CFOP alias c.
        if (op.getNaoIncluirIndustrializacaoTotal().equals((short) 1)) {
            hql += " AND c.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTotal().equals((short) 1)) {
            hql += " AND c.cfopTransferencia = :nao";
        }
        // OR chain over the Total incidence codes against alias i; the upper-case keywords make no
        // difference, since HQL keywords are case-insensitive.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTotais())) {
            hql += " AND (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (cont != op.getIncidenciaIcmsTotais().size()) {
                    hql += " i.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' OR";
                } else {
                    hql += " i.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        // Groups by the incidence code of alias i, exposed as COD_INC_ICMS.
        hql += " GROUP BY i.codigo";
        Query q = s.createQuery(hql);
        // Only :nao is used in this query, so there is no :sim binding.
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Each grouped row is read by alias through the result transformer.
        List<HashMap> lista = (List<HashMap>) q.list();
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            // Same alias as in the own-note sales query.
            String codIncIcms = (String) result.get("COD_INC_ICMS");
            for (OpcoesPatrimonioIncidenciaIcmsTotal inc : op.getIncidenciaIcmsTotais()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }

            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Adds the matched value onto the VALOR_TOTAL gathered from own notes and Cte.
            if (hash.get("VALOR_TOTAL") != null) {
                hash.put("VALOR_TOTAL", (Double) hash.get("VALOR_TOTAL") + valorTotal);
            } else {
                hash.put("VALOR_TOTAL", valorTotal);
            }
        }
    }

    /**
     * Tributado version of the NFCe collector, using the Trib flags and the Trib incidence list.
     */
    private void getValorTotalTributadoNFCe(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesPatrimonio op, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "SELECT COALESCE(SUM(l.valorTotal), 0)                             AS VALOR_TOTAL, "
            + "COALESCE(SUM(l.valorIcmsTributado), 0)                     AS VALOR_BC, "
            + "COALESCE(SUM(l.valorIcmsSt), 0)                            AS VALOR_ICMS_ST, "
            + "COALESCE(SUM(l.valorIpiIndustria + l.valorIpiComercio), 0) AS VALOR_IPI, "
            + "i.codigo                                                   AS COD_INC_ICMS "
            + "FROM       NFCe             n "
            + "INNER JOIN n.livrosFiscais  l "
            + "INNER JOIN l.incidenciaIcms i "
            + "INNER JOIN l.cfop           c "
            + "WHERE l.dataLivro  BETWEEN :dataIn AND :dataFim "
            + "AND l.empresa            = :empresa "
            + "AND c.cfopDevolucaoVenda = :nao "
            + "AND l.cancelado          = :nao "
            + "AND ("
            + "   n.situacaoDocumento.codigo = :codSitDoc1"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc2"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc3"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc4"
            + "       OR n.situacaoDocumento.codigo = :codSitDoc5"
            + ")";
        // Trib exclusion flags, tested against the CFOP alias.
        if (op.getNaoIncluirIndustrializacaoTrib().equals((short) 1)) {
            hql += " AND c.cfopIndustrializacao = :nao";
        }
        if (op.getNaoIncluirTransferenciaTrib().equals((short) 1)) {
            hql += " AND c.cfopTransferencia = :nao";
        }
        // Trib incidence OR chain against alias i.
        if (ToolMethods.isWithData(op.getIncidenciaIcmsTrib())) {
            hql += " AND (";
            Integer cont = 1;
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (cont != op.getIncidenciaIcmsTrib().size()) {
                    hql += " i.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "' OR";
                } else {
                    hql += " i.codigo = '" + inc.getIncidenciaIcms().getCodigo() + "')";
                }
                cont++;
            }
        }
        hql += " GROUP BY i.codigo";
        Query q = s.createQuery(hql);
        q.setShort("nao", (short) 0);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The grouped rows come back as maps, one per incidence code.
        List<HashMap> lista = (List<HashMap>) q.list();
        for (HashMap result : lista) {
            Double valorIpi = (Double) result.get("VALOR_IPI");
            Double valorIcmsST = (Double) result.get("VALOR_ICMS_ST");
            Double valorTotal = 0.0;
            String codIncIcms = (String) result.get("COD_INC_ICMS");
            // Valued by the matching Trib option; unmatched groups add 0.0 of value but still add
            // their taxes.
            for (OpcoesPatrimonioIncidenciaIcmsTrib inc : op.getIncidenciaIcmsTrib()) {
                if (inc.getIncidenciaIcms().getCodigo().equals(codIncIcms)) {
                    if (inc.getTipoValorCalculoCiap() != null && inc.getTipoValorCalculoCiap().getIdentificador().equals(2L)) {
                        valorTotal = (Double) result.get("VALOR_BC");
                    } else {
                        valorTotal = (Double) result.get("VALOR_TOTAL");
                    }
                    break;
                }
            }
            if (hash.get("VALOR_IPI") != null) {
                hash.put("VALOR_IPI", (Double) hash.get("VALOR_IPI") + valorIpi);
            } else {
                hash.put("VALOR_IPI", valorIpi);
            }
            if (hash.get("VALOR_ICMS_ST") != null) {
                hash.put("VALOR_ICMS_ST", (Double) hash.get("VALOR_ICMS_ST") + valorIcmsST);
            } else {
                hash.put("VALOR_ICMS_ST", valorIcmsST);
            }
            // Last contribution to the tributado VALOR_TOTAL before the devolution step and the
            // deductions in getValorTotalTributado.
            if (hash.get("VALOR_TOTAL") != null) {
                hash.put("VALOR_TOTAL", (Double) hash.get("VALOR_TOTAL") + valorTotal);
            } else {
                hash.put("VALOR_TOTAL", valorTotal);
            }
        }
    }

}
