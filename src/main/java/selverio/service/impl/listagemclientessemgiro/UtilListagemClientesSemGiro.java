/*
 * Builds a report of clients whose notes pass the filters but who have none in a chosen period.
 * buildData runs two HQL queries with the same filters: one lists client ids with notes emitted
 * inside that period, and the other totals notes per client and address with no date limit. Ids
 * from the first are removed from the second. pesquisarNota then attaches each remaining client's
 * latest note and drops clients with none. gerarJasperPrintClientesSemGiro copies the filters into
 * the caller's parameter map and fills the compiled report with the rows.
 */
package selverio.service.impl.listagemclientessemgiro;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Cidade;
import selverio.model.vo.Nodo;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilListagemClientesSemGiro {

    /**
     * Values for buildData's tipoPesquisa: only PESQUISA_COM_GIRO binds the two period dates,
     * because only the query from getQueryCliente names those parameters, and Hibernate rejects
     * binding a name its query does not contain.
     */
    private static final Short PESQUISA_POR_NOTA = 0;
    private static final Short PESQUISA_COM_GIRO = 1;

    /**
     * Runs the search, then the report; the filter values go to both so the report can show what
     * was applied, while exibirEndereco, fecho, nodo and parametros matter only to the report
     * stage.
     */
    JasperPrint gerarListagemClientesSemGiro(Date dataPeriodoSemGiroInicial, Date dataPeriodoSemGiroFinal, Short filtrarDataPeriodoCompras, Date dataPeriodoComprasInicial, Date dataPeriodoComprasFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarUnidadeFederativa, UnidadeFederativa unidadeFederativa, Short filtrarCidade, Cidade cidade, Short exibirEndereco, String fecho, Nodo nodo, HashMap parametros, Short apenasReceitaVenda, Short apenasClienteAtivo) throws ExceptionService {
        List<HashMap> dados = this.pesquisarClientesSemGiro(dataPeriodoSemGiroInicial, dataPeriodoSemGiroFinal, filtrarDataPeriodoCompras, dataPeriodoComprasInicial, dataPeriodoComprasFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarUnidadeFederativa, unidadeFederativa, filtrarCidade, cidade, apenasReceitaVenda, apenasClienteAtivo);
        return this.gerarJasperPrintClientesSemGiro(dataPeriodoSemGiroInicial, dataPeriodoSemGiroFinal, filtrarDataPeriodoCompras, dataPeriodoComprasInicial, dataPeriodoComprasFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarUnidadeFederativa, unidadeFederativa, filtrarCidade, cidade, exibirEndereco, fecho, nodo, parametros, dados);
    }

    /**
     * Result is the per-client summary minus every client that has a note inside the period.
     * Example: clients 5 and 7 both have matching notes overall, but only 7 has one between the
     * period dates; idsClientesComGiro is [7], so only client 5's rows go on to the latest-note
     * lookup.
     */
    private List<HashMap> pesquisarClientesSemGiro(Date dataPeriodoSemGiroInicial, Date dataPeriodoSemGiroFinal, Short filtrarDataPeriodoCompras, Date dataPeriodoComprasInicial, Date dataPeriodoComprasFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarUnidadeFederativa, UnidadeFederativa unidadeFederativa, Short filtrarCidade, Cidade cidade, Short apenasReceitaVenda, Short apenasClienteAtivo) {
        List<HashMap> clientesComGiro = this.buildData(this.getQueryCliente(filtrarUnidadeFederativa, filtrarCidade), dataPeriodoSemGiroInicial, dataPeriodoSemGiroFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarUnidadeFederativa, unidadeFederativa, filtrarCidade, cidade, PESQUISA_COM_GIRO, apenasReceitaVenda, apenasClienteAtivo);
        List<Long> idsClientesComGiro = clientesComGiro.stream().map(x -> (Long) x.get("ID_CLIENTE")).collect(Collectors.toList());
        List<HashMap> notas = this.buildData(this.getQueryNotaPropria(filtrarUnidadeFederativa, filtrarCidade), dataPeriodoSemGiroInicial, dataPeriodoSemGiroFinal, filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarUnidadeFederativa, unidadeFederativa, filtrarCidade, cidade, PESQUISA_POR_NOTA, apenasReceitaVenda, apenasClienteAtivo);
        // Ids compare through Long.equals, so a row is removed when its ID_CLIENTE has the same
        // numeric value as a listed id.
        notas.removeIf(x -> idsClientesComGiro.contains((Long) x.get("ID_CLIENTE")));
        // The purchase-period filter is applied only here, to each client's latest note, never to
        // the summary totals.
        return this.pesquisarNota(notas, filtrarDataPeriodoCompras, dataPeriodoComprasInicial, dataPeriodoComprasFinal);
    }

    /**
     * Binds every parameter the two query builders share; the flags and range bounds must be
     * non-null, since setShort and setLong take primitives and unboxing null throws
     * NullPointerException. Bounds are bound even when their flag disables the range, because
     * Hibernate requires every named parameter in the text to be set.
     */
    private List buildData(String query, Date dataPeriodoSemGiroInicial, Date dataPeriodoSemGiroFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarUnidadeFederativa, UnidadeFederativa unidadeFederativa, Short filtrarCidade, Cidade cidade, Short tipoPesquisa, Short apenasReceitaVenda, Short apenasClienteAtivo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        if (ToolMethods.isEquals(tipoPesquisa, PESQUISA_COM_GIRO)) {
            q.setDate("dataPeriodoSemGiroInicial", dataPeriodoSemGiroInicial);
            q.setDate("dataPeriodoSemGiroFinal", dataPeriodoSemGiroFinal);
        }
        q.setShort("filtrarCliente", filtrarCliente);
        q.setLong("clienteInicial", clienteInicial);
        q.setLong("clienteFinal", clienteFinal);
        q.setShort("filtrarRepresentante", filtrarRepresentante);
        q.setLong("representanteInicial", representanteInicial);
        q.setLong("representanteFinal", representanteFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("empresaInicial", empresaInicial);
        q.setLong("empresaFinal", empresaFinal);
        // Uses the same flag test as the query builders, so the entity is bound only when its
        // clause exists; the entity itself must be set whenever the flag is 1.
        if (filtrarUnidadeFederativa == 1) {
            q.setEntity("unidadeFederativa", unidadeFederativa);
        }
        if (filtrarCidade == 1) {
            q.setEntity("cidade", cidade);
        }
        q.setParameter("status", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("apenasReceitaVenda", apenasReceitaVenda);
        q.setShort("apenasClienteAtivo", apenasClienteAtivo);
        // Turns each result row into a map keyed by the HQL aliases, such as ID_CLIENTE, which the
        // later steps read by key.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Each filter follows (:flag <> 1 OR range): a flag of 0 makes the clause true for every row,
     * and a flag of 1 with bounds 10 and 20 keeps ids 10 to 20, since BETWEEN includes both ends.
     * apenasReceitaVenda and apenasClienteAtivo instead test = 0, so any non-zero value turns
     * their check on. The explicit inner joins leave out notes whose client has no faturamento or
     * representante.
     */
    private String getQueryCliente(Short filtrarUnidadeFederativa, Short filtrarCidade) {
        String query = "SELECT DISTINCT   uc.identificador as ID_CLIENTE "
                + "FROM NotaFiscalPropria p "
                + "    INNER JOIN p.itensNotaPropria i\n"
                + "        INNER JOIN i.itemNotaLivroFiscal il\n"
                + "            INNER JOIN il.cfop cfop\n "
                + " Inner Join p.empresa e "
                + "  Inner Join p.unidadeFatCliente u "
                + "    Inner Join u.cliente uc      "
                + "  Inner Join uc.faturamento f        "
                + "    Inner Join f.representante r"
                + " WHERE  p.dataEmissaoNota BETWEEN :dataPeriodoSemGiroInicial AND :dataPeriodoSemGiroFinal  "
                + " AND (:filtrarEmpresa <> 1 OR e.identificador BETWEEN :empresaInicial AND :empresaFinal) "
                + " AND (:filtrarCliente <> 1 OR uc.identificador BETWEEN :clienteInicial AND :clienteFinal) "
                + " AND (:filtrarRepresentante <> 1 OR r.identificador BETWEEN :representanteInicial AND :representanteFinal)   "
                + " AND (p.status IN(:status))\n"
                + " and (:apenasReceitaVenda = 0 or cfop.cfopReceitaVenda = 1) and (:apenasClienteAtivo = 0 or uc.pessoa.ativo = 1)";

        // Appended only when the flag is 1, and buildData binds :unidadeFederativa under the same
        // test, so both places must change together.
        if (filtrarUnidadeFederativa == 1) {
            query += (" AND u.pessoa.endereco.cidade.uf = :unidadeFederativa");
        }
        if (filtrarCidade == 1) {
            query += (" AND u.pessoa.endereco.cidade = :cidade");
        }

        return query;
    }

    private String getQueryNotaPropria(Short filtrarUnidadeFederativa, Short filtrarCidade) {
        // Groups by client, representative and the billing unit's address fields, so a client
        // billed through units at different addresses yields one row per address. Paths such as
        // n.unidadeFatCliente.cliente.faturamento act as inner joins in HQL, so notes without
        // those links are left out, as in getQueryCliente. No emission-date limit applies, so SUM
        // adds valorTotal of every joined book-item row that passes the other filters.
        String query = "SELECT DISTINCT  "
                + " n.unidadeFatCliente.cliente.identificador             AS ID_CLIENTE,  "
                + " n.unidadeFatCliente.cliente.pessoa.nome               AS CLIENTE,  "
                + " n.unidadeFatCliente.cliente.pessoa.complemento.fone1  AS FONE_CLIENTE,  "
                + " n.unidadeFatCliente.cliente.faturamento.representante.identificador AS ID_REPRESENTANTE,  "
                + " n.unidadeFatCliente.cliente.faturamento.representante.pessoa.nome   AS REPRESENTANTE,  "
                + " n.unidadeFatCliente.pessoa.endereco.logradouro        AS LOGRADOURO,  "
                + " n.unidadeFatCliente.pessoa.endereco.numero            AS NUMERO_ENDERECO,  "
                + " n.unidadeFatCliente.pessoa.endereco.bairro            AS BAIRRO,  "
                + " n.unidadeFatCliente.pessoa.endereco.cep               AS CEP,  "
                + " n.unidadeFatCliente.pessoa.endereco.cidade.descricao  AS CIDADE,  "
                + " n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla   AS UF,  "
                + " COUNT(*)                  AS CONT_NOTA,  "
                + " SUM(il.valorTotal)      AS VALOR_TOTAL_COMPRAS  "
                + " FROM  NotaFiscalPropria n "
                + "     INNER JOIN n.itensNotaPropria i\n"
                + "         INNER JOIN i.itemNotaLivroFiscal il\n"
                + "             INNER JOIN il.cfop cfop\n "
                + " WHERE   "
                + " (:filtrarCliente <> 1 OR n.unidadeFatCliente.cliente.identificador             "
                + " BETWEEN :clienteInicial            AND :clienteFinal) "
                + " and (:apenasReceitaVenda = 0 or cfop.cfopReceitaVenda = 1) and (:apenasClienteAtivo = 0 or n.unidadeFatCliente.cliente.pessoa.ativo = 1) "
                + " AND   "
                + " (:filtrarRepresentante <> 1 OR n.unidadeFatCliente.cliente.faturamento.representante.identificador "
                + "BETWEEN :representanteInicial      AND :representanteFinal)  "
                + " AND   "
                + "(:filtrarEmpresa <> 1 OR n.empresa.identificador"
                + "                 BETWEEN :empresaInicial            AND :empresaFinal)  "
                + " AND   n.status IN(:status)";

        if (filtrarUnidadeFederativa == 1) {
            query += (" AND n.unidadeFatCliente.pessoa.endereco.cidade.uf = :unidadeFederativa");
        }
        if (filtrarCidade == 1) {
            query += (" AND n.unidadeFatCliente.pessoa.endereco.cidade = :cidade");
        }

        // Every selected path that is not aggregated is listed here; adding a column to the SELECT
        // means adding it to this GROUP BY too.
        query += (" GROUP BY n.unidadeFatCliente.cliente.identificador, "
                + "     n.unidadeFatCliente.cliente.pessoa.nome, "
                + "     n.unidadeFatCliente.cliente.pessoa.complemento.fone1, "
                + "     n.unidadeFatCliente.cliente.faturamento.representante.identificador, "
                + "     n.unidadeFatCliente.cliente.faturamento.representante.pessoa.nome, "
                + "     n.unidadeFatCliente.pessoa.endereco.logradouro, "
                + "     n.unidadeFatCliente.pessoa.endereco.numero, "
                + "     n.unidadeFatCliente.pessoa.endereco.bairro, "
                + "     n.unidadeFatCliente.pessoa.endereco.cep, "
                + "     n.unidadeFatCliente.pessoa.endereco.cidade.descricao, "
                + "     n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla ");

        return query;
    }

    /**
     * Fills each map in place with its latest note, then removes those still lacking NUMERO_NOTA.
     * The removals are gathered in aux first, because removing from list inside the for-each loop
     * can throw ConcurrentModificationException. The list returned is the same object that was
     * passed in.
     */
    private List<HashMap> pesquisarNota(List<HashMap> list, Short filtrarDataPeriodoCompras, Date dataPeriodoComprasInicial, Date dataPeriodoComprasFinal) {
        List aux = new ArrayList();
        for (HashMap h : list) {
            this.pesquisarUltimaNota(h, filtrarDataPeriodoCompras, dataPeriodoComprasInicial, dataPeriodoComprasFinal);
            if (h.get("NUMERO_NOTA") == null) {
                aux.add(h);
            }
        }
        if (!aux.isEmpty()) {
            list.removeAll(aux);
        }
        return list;
    }

    /**
     * Takes the first row of a query sorted by emission date and then note number, both
     * descending, so of two notes on the same day the higher number wins. When the purchase-period
     * flag is 1, the CAST to date compares days only, so a note at any hour of the final day still
     * counts. Only client and status limit this lookup, not company, cfop or active-client flags.
     * With no row the map gets no NUMERO_NOTA, and pesquisarNota then drops it.
     */
    private void pesquisarUltimaNota(HashMap h, Short filtrarDataPeriodoCompras, Date dataPeriodoComprasInicial, Date dataPeriodoComprasFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("SELECT n.numeroNota    AS NUMERO_NOTA, n.serie         AS SERIE, n.dataEmissaoNota             AS DATA_EMISSAO, n.valoresNfPropria.valorTotal AS VALOR_TOTAL FROM     NotaFiscalPropria n WHERE    (:filtrarDataPeriodoCompras <> 1 OR CAST(n.dataEmissaoNota AS date) BETWEEN :dataPeriodoComprasInicial AND :dataPeriodoComprasFinal) AND      n.unidadeFatCliente.cliente.identificador = :cliente AND      n.status IN(:status) ORDER BY n.dataEmissaoNota DESCENDING,          n.numeroNota      DESCENDING");
        q.setShort("filtrarDataPeriodoCompras", filtrarDataPeriodoCompras);
        q.setDate("dataPeriodoComprasInicial", dataPeriodoComprasInicial);
        q.setDate("dataPeriodoComprasFinal", dataPeriodoComprasFinal);
        q.setLong("cliente", (Long) h.get("ID_CLIENTE"));
        q.setParameter("status", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap m = q.list() != null && !q.list().isEmpty() ? (HashMap) q.list().get(0) : null;
        if (m != null) {
            h.put("NUMERO_NOTA", m.get("NUMERO_NOTA"));
            h.put("SERIE", m.get("SERIE"));
            h.put("DATA_EMISSAO", m.get("DATA_EMISSAO"));
            h.put("VALOR_TOTAL", m.get("VALOR_TOTAL"));

        }
    }

    /**
     * Writes into the caller's parametros map, so the object held in the request context carries
     * these entries afterwards, and it must be non-null. The federative unit and city are stored
     * as text through getSigla and getDescricao, and only when their flag is 1; those entities
     * must be non-null then, and the keys are absent otherwise.
     */
    private JasperPrint gerarJasperPrintClientesSemGiro(Date dataPeriodoSemGiroInicial, Date dataPeriodoSemGiroFinal, Short filtrarDataPeriodoCompras, Date dataPeriodoComprasInicial, Date dataPeriodoComprasFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarUnidadeFederativa, UnidadeFederativa unidadeFederativa, Short filtrarCidade, Cidade cidade, Short exibirEndereco, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {
        parametros.put("DATA_PERIODO_SEM_GIRO_INICIAL", dataPeriodoSemGiroInicial);
        parametros.put("DATA_PERIODO_SEM_GIRO_FINAL", dataPeriodoSemGiroFinal);
        parametros.put("FILTRAR_DATA_PERIODO_COMPRAS", filtrarDataPeriodoCompras);
        parametros.put("DATA_PERIODO_COMPRAS_INICIAL", dataPeriodoComprasInicial);
        parametros.put("DATA_PERIODO_COMPRAS_FINAL", dataPeriodoComprasFinal);
        parametros.put("FILTRAR_CLIENTE", filtrarCliente);
        parametros.put("CLIENTE_INICIAL", clienteInicial);
        parametros.put("CLIENTE_FINAL", clienteFinal);
        parametros.put("FILTRAR_REPRESENTANTE", filtrarRepresentante);
        parametros.put("REPRESENTANTE_INICIAL", representanteInicial);
        parametros.put("REPRESENTANTE_FINAL", representanteFinal);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("EMPRESA_INICIAL", empresaInicial);
        parametros.put("EMPRESA_FINAL", empresaFinal);
        parametros.put("EXIBIR_ENDERECO", exibirEndereco);
        parametros.put("FILTRAR_UNIDADE_FEDERATIVA", filtrarUnidadeFederativa);
        if (filtrarUnidadeFederativa == 1) {
            parametros.put("UNIDADE_FEDERATIVA", unidadeFederativa.getSigla());
        }
        parametros.put("FILTRAR_CIDADE", filtrarCidade);
        if (filtrarCidade == 1) {
            parametros.put("CIDADE", cidade.getDescricao());
        }
        parametros.put("FECHO", fecho);
        // Runs before the report is filled, on the same map passed as params, together with
        // isPaisagem true and the nodo, so anything that service puts into the map reaches the
        // report.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", true).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        // Fixed location of the compiled report under the configured reports directory;
        // File.separator keeps the path valid on each platform.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "vendas" + File.separator + "relatorios" + File.separator + "listagemclientessemgiro" + File.separator + "LISTAGEM_CLIENTES_SEM_GIRO.jasper";
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        // The core report service gets the path, parameters and rows under the keys path,
        // parametros and dados and returns the filled JasperPrint.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }

}
