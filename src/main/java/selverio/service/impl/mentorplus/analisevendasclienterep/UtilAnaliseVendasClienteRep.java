/*
 * Builds a sales-analysis Jasper report. It runs one HQL query, over ItemPedido rows or
 * ItemNotaFiscalPropria rows depending on TIPO_REL, with optional range filters, and totals value
 * and quantity per identifier. Each identifier's share of the grand total then ranks it into
 * levels A, B and C. gerarListagemAnaliseVendas drives the path getDadosVendas, then
 * classificarOrdenar, then the report service. The row maps are changed in place as they move
 * through these steps. Band totals are written into the same parametros map that is later handed
 * to the report, so the classification must finish before the report is filled.
 */
package selverio.service.impl.mentorplus.analisevendasclienterep;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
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

public class UtilAnaliseVendasClienteRep {

    /**
     * Reads every filter from the request context and builds the parameter map, including company
     * data and A/B/C band totals. The result is a filled JasperPrint whose data source is the
     * classified row maps.
     */
    public JasperPrint gerarListagemAnaliseVendas(CoreRequestContext contexto) throws ExceptionService {
        Short filtrarData = (Short) contexto.getAttribute("FILTRAR_DATA");
        Date dataInicial = (Date) contexto.getAttribute("DATA_INICIAL");
        Date datafinal = (Date) contexto.getAttribute("DATA_FINAL");
        // NIVEL_A and NIVEL_B are compared against percentages scaled to 0..100, so a value of 80
        // means 80 percent of the grand total.
        Double nivelA = (Double) contexto.getAttribute("NIVEL_A");
        Double nivelB = (Double) contexto.getAttribute("NIVEL_B");

        Short filtrarEmpresa = (Short) contexto.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) contexto.getAttribute("ID_EMPRESA_INICIAL");
        Long empresaFinal = (Long) contexto.getAttribute("ID_EMPRESA_FINAL");

        Short filtrarCliente = (Short) contexto.getAttribute("FILTRAR_CLIENTE");
        Long clienteInicial = (Long) contexto.getAttribute("ID_CLIENTE_INICIAL");
        Long clienteFinal = (Long) contexto.getAttribute("ID_CLIENTE_FINAL");

        Short filtrarRamoAtividade = (Short) contexto.getAttribute("FILTRAR_RAMO_ATIVIDADE");
        Long ramoAtividadeInicial = (Long) contexto.getAttribute("ID_RAMO_ATIVIDADE_INICIAL");
        Long ramoAtividadeFinal = (Long) contexto.getAttribute("ID_RAMO_ATIVIDADE_FINAL");

        Short filtrarRegiao = (Short) contexto.getAttribute("FILTRAR_REGIAO");
        Long regiaoInicial = (Long) contexto.getAttribute("ID_REGIAO_INICIAL");
        Long regiaoFinal = (Long) contexto.getAttribute("ID_REGIAO_FINAL");

        Short filtrarRepresentante = (Short) contexto.getAttribute("FILTRAR_REPRESENTANTE");
        Long representanteInicial = (Long) contexto.getAttribute("ID_REPRESENTANTE_INICIAL");
        Long representanteFinal = (Long) contexto.getAttribute("ID_REPRESENTANTE_FINAL");

        // TIPO_REL picks the query: 0 selects order items keyed by representative, and any other
        // value selects invoice items keyed by client.
        Short tipoRel = (Short) contexto.getAttribute("TIPO_REL");

        Short filtrarClassificacao = (Short) contexto.getAttribute("FILTRAR_CLASSIFICACAO");
        Long classificacaoInicial = (Long) contexto.getAttribute("ID_CLASSIFICACAO_INICIAL");
        Long classificacaoFinal = (Long) contexto.getAttribute("ID_CLASSIFICACAO_FINAL");

        // EMPRESA_LOGADA must be present with a pessoa and complemento, or the dereferences below
        // throw a NullPointerException.
        Empresa empresa = (Empresa) contexto.getAttribute("EMPRESA_LOGADA");
        Nodo nodo = (Nodo) contexto.getAttribute("NODO");

        // Copies the context map, so the entries added below go into a new map and the report
        // still receives every request attribute.
        HashMap parametros = new HashMap(contexto.toHashMap());

        parametros.put("NOME_EMPRESA", empresa.getPessoa().getNome());
        parametros.put("CNPJ_NOME", empresa.getPessoa().getComplemento().getCnpj());
        parametros.put("INSCRICAO_ESTADUAL_NOME", empresa.getPessoa().getComplemento().getInscEst());

        List dados = getDadosVendas(filtrarData, dataInicial, datafinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarCliente, clienteInicial, clienteFinal,
                filtrarRamoAtividade, ramoAtividadeInicial, ramoAtividadeFinal,
                filtrarRegiao, regiaoInicial, regiaoFinal,
                filtrarClassificacao, classificacaoInicial, classificacaoFinal,
                filtrarRepresentante, representanteInicial, representanteFinal,
                tipoRel);

        // Besides sorting and tagging rows, this call puts PERC_, VALOR_ and CONTADOR_ entries for
        // A, B and C into parametros, so it has to run before parametros is passed on.
        dados = classificarOrdenar(dados, nivelA, nivelB, parametros);

        // The options service receives the same parametros map instance before the report is
        // filled, so any entries it adds there reach the report.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params",
                parametros).setAttribute("nodo", nodo),
                "setarParametrosRelatorio");

        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports();
        path += "mentorplus" + File.separator + "listagens" + File.separator + "analisevendasclienterep" + File.separator + "BEANS_LISTAGEM_ANALISE_VENDAS_CLIENTE_REP.jasper";

        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);
        // The report is filled from the list of maps, and each map's keys (IDENTIFICADOR, NOME,
        // CNPJ, VALOR_TOTAL, QUANTIDADE_TOTAL, PERCENTUAL, NIVEL) serve as the field names.
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;
    }

    /**
     * The order of steps matters: percentages need the grand total, and the level bands need rows
     * sorted by descending percentage.
     */
    private List classificarOrdenar(List<HashMap> dados, Double nivelA, Double nivelB, HashMap params) {
        double valorTotal = getValorTotal(dados);

        // If the grand total is zero, double division gives NaN or Infinity instead of throwing.
        dados = transformarCalcPercentual(dados, valorTotal);

        ordenarValor(dados);
        // The LinkedList copy shares the same maps as dados. The three level passes consume it
        // from the front, and NIVEL still lands on the maps in the sorted dados list that is
        // returned.
        List aux = new LinkedList(dados);
        // Each pass restarts its running sum at zero, so nivelB is B's own share and not a
        // cumulative one. Example: with shares 50, 30, 15, 5, nivelA 80 and nivelB 15, A takes 50
        // and 30, B takes 15, and C takes 5.
        classicarNivel(aux, nivelA, "A", params);
        classicarNivel(aux, nivelB, "B", params);
        // A threshold of 100 lets C take whatever A and B left, because once A has taken a row
        // with a positive share the remainder is below 100.
        classicarNivel(aux, 100d, "C", params);
        return dados;
    }

    /**
     * Sorts in place in descending PERCENTUAL order, because the comparator compares h2 to h1.
     */
    private void ordenarValor(List aux) {
        Collections.sort(aux, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;
                return ((Double) h2.get("PERCENTUAL")).compareTo(((Double) h1.get("PERCENTUAL")));
            }
        });
    }

    /**
     * Sums VALOR_TOTAL over all rows. The loop is empty for an empty list, giving 0.
     */
    private double getValorTotal(List<HashMap> dados) {
        double valorTotal = 0;
        for (Object o : dados) {
            HashMap h = (HashMap) o;
            valorTotal += (Double) h.get("VALOR_TOTAL");
        }
        return valorTotal;
    }

    /**
     * Writes PERCENTUAL into each existing map and collects the same map objects into a new
     * ArrayList.
     */
    private List transformarCalcPercentual(List<HashMap> dados, double valorTotal) {
        List aux = new ArrayList();
        for (Object s : dados) {
            HashMap h = (HashMap) s;

            // Example: VALOR_TOTAL 25 out of a total of 200 gives PERCENTUAL 12.5.
            h.put("PERCENTUAL", (((Double) h.get("VALOR_TOTAL") / valorTotal) * 100));
            aux.add(h);
        }
        return aux;
    }

    /**
     * Removes rows from the front of the list and tags each one with the level until the running
     * percentage reaches indice or the list runs out. It then records the band's percentage, value
     * and row count in param under the level suffix.
     */
    private void classicarNivel(List arrayList, Double indice, String nivel, HashMap param) {

        // On an empty list the method returns before writing any PERC_, VALOR_ or CONTADOR_ entry,
        // so those parameters are absent from the report.
        if (arrayList.isEmpty()) {
            return;
        }

        double percAcumulado = 0;
        double valorAcumulado = 0;
        int cont = 0;
        // A do-while puts at least one row into every level that finds rows left, even when that
        // row alone exceeds the threshold.
        do {
            HashMap h = (HashMap) arrayList.get(0);
            Double perc = (Double) h.get("PERCENTUAL");
            Double valor = (Double) h.get("VALOR_TOTAL");

            percAcumulado += perc;
            valorAcumulado += valor;
            // Calling remove(0) is what advances to the next row and lets the following level
            // start where this one stopped.
            arrayList.remove(0);
            h.put("NIVEL", nivel);
            cont++;
        } while (!(percAcumulado >= indice) && !arrayList.isEmpty());

        param.put("PERC_" + nivel, percAcumulado);
        param.put("VALOR_" + nivel, valorAcumulado);
        param.put("CONTADOR_" + nivel, cont);
    }

    /**
     * Runs the query from getQueryNotas and returns one map per row, keyed by the select aliases.
     */
    private List getNotas(Short filtrarData, Date dataInicial, Date datafinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short filtrarCliente, Long clienteInicial, Long clienteFinal,
            Short filtrarRamoAtividade, Long ramoAtividadeInicial, Long ramoAtividadeFinal,
            Short filtrarRegiao, Long regiaoInicial, Long regiaoFinal,
            Short filtrarClassificacao, Long classificacaoInicial, Long classificacaoFinal,
            Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
            Short tipoRel
    ) {
        String query = getQueryNotas(tipoRel);

        Session sessao = CoreBdUtil.getInstance().getSession();
        Query consulta = sessao.createQuery(query);
        // Only the TIPO_REL 1 case binds :autorizado, the status filter of the invoice query. The
        // order query has no such parameter.
        if (tipoRel == 1) {
            consulta.setParameter("autorizado", EnumConstNFeStatus.getStatusAutorizadaShort());
        }
        // The :sim value 1 excludes orders whose situation has cancelarTitulos equal to 1 in the
        // order query, and it requires cfopReceitaVenda equal to 1 in the invoice query.
        consulta.setShort("sim", (short) 1);

        // setShort takes a primitive short, so a null filter flag throws a NullPointerException on
        // unboxing. Every flag must therefore be set, even when its filter is unused.
        consulta.setShort("filtrarEmpresa", filtrarEmpresa);
        consulta.setParameter("empresaInicial", empresaInicial);
        consulta.setParameter("empresaFinal", empresaFinal);

        consulta.setShort("filtrarData", filtrarData);
        consulta.setParameter("dataInicial", dataInicial);
        consulta.setParameter("dataFinal", datafinal);

        consulta.setShort("filtrarCliente", filtrarCliente);
        consulta.setParameter("clienteInicial", clienteInicial);
        consulta.setParameter("clienteFinal", clienteFinal);

        consulta.setShort("filtrarRamoAtividade", filtrarRamoAtividade);
        consulta.setParameter("ramoAtividadeInicial", ramoAtividadeInicial);
        consulta.setParameter("ramoAtividadeFinal", ramoAtividadeFinal);

        consulta.setShort("filtrarRegiao", filtrarRegiao);
        consulta.setParameter("regiaoInicial", regiaoInicial);
        consulta.setParameter("regiaoFinal", regiaoFinal);

        consulta.setShort("filtrarRepresentante", filtrarRepresentante);
        consulta.setParameter("representanteInicial", representanteInicial);
        consulta.setParameter("representanteFinal", representanteFinal);

        consulta.setShort("filtrarClassificacao", filtrarClassificacao);
        consulta.setParameter("classificacaoInicial", classificacaoInicial);
        consulta.setParameter("classificacaoFinal", classificacaoFinal);

        // Makes list() return maps keyed by the AS aliases, which the later steps read by name.
        consulta.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return consulta.list();

    }

    /**
     * Fetches raw item rows, collapses them into one map per identifier with summed value and
     * quantity, and copies the result into a fresh list.
     */
    private List getDadosVendas(Short filtrarData, Date dataInicial, Date datafinal,
            Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
            Short filtrarCliente, Long clienteInicial, Long clienteFinal,
            Short filtrarRamoAtividade, Long ramoAtividadeInicial, Long ramoAtividadeFinal,
            Short filtrarRegiao, Long regiaoInicial, Long regiaoFinal,
            Short filtrarClassificacao, Long classificacaoInicial, Long classificacaoFinal,
            Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
            Short tipoRel) {

        List notasTemp = getNotas(filtrarData, dataInicial, datafinal,
                filtrarEmpresa, empresaInicial, empresaFinal,
                filtrarCliente, clienteInicial, clienteFinal,
                filtrarRamoAtividade, ramoAtividadeInicial, ramoAtividadeFinal,
                filtrarRegiao, regiaoInicial, regiaoFinal,
                filtrarClassificacao, classificacaoInicial, classificacaoFinal,
                filtrarRepresentante, representanteInicial, representanteFinal,
                tipoRel);

        List notas = agruparNotas(notasTemp);

        List to = new ArrayList();
        mergeList(notas, to);
        return to;
    }

    /**
     * Copies the grouped rows into to, checking each row's IDENTIFICADOR against the rows already
     * copied.
     */
    private void mergeList(List notas, List to) {
        for (int i = 0; i < notas.size(); i++) {
            HashMap h1 = (HashMap) notas.get(i);
            Long id1 = (Long) h1.get("IDENTIFICADOR");
            boolean achou = false;
            for (int j = 0; j < to.size(); j++) {
                HashMap h2 = (HashMap) to.get(j);
                Long id2 = (Long) h2.get("IDENTIFICADOR");
                // Comparing the longValue() results compares numbers, whereas == on two Long
                // objects would compare references.
                if (id1.longValue() == id2.longValue()) {
                    Double valor1 = (Double) h1.get("VALOR_TOTAL");
                    Double valor2 = (Double) h2.get("VALOR_TOTAL");
                    // On a match, the earlier entry's VALOR_TOTAL is added into h1's, and the
                    // earlier entry is removed from to.
                    h1.put("VALOR_TOTAL", valor1 + valor2);
                    to.remove(j);
                    achou = true;
                }
            }
            if (!achou) {
                to.add(h1);
            }
        }
    }

    /**
     * Both queries produce the same aliases, so the later steps do not depend on which query ran.
     */
    private String getQueryNotas(Short tipoRel) {
        if (tipoRel == 0) {
            // In the order query, IDENTIFICADOR is the representative's id and NOME and CNPJ come
            // from the representative's pessoa. Each filter clause is inactive unless its flag is
            // 1, and a BETWEEN on a null left-joined id drops the row when that filter is active.
            return "SELECT rep.identificador                                                 AS IDENTIFICADOR, "
                    + "pes.nome                                                              AS NOME, "
                    + "cl.cnpj                                                               AS CNPJ, "
                    + "i.quantidadeTotal                                                     AS QUANT_TOTAL, "
                    + "i.valorUnitario                                                       AS VALOR_UNIT, "
                    + "i.valorDesconto                                                       AS VALOR_DESC "
                    + "FROM ItemPedido i "
                    + " inner join i.pedido n "
                    + "inner join n.empresa emp "
                    + "inner join n.unidadeFatCliente u "
                    + "inner join u.cliente c "
                    + "inner join c.faturamento f "
                    + "inner join n.representante rep "
                    + "inner join rep.pessoa pes "
                    + "inner join pes.complemento cl "
                    + " left join f.ramoAtividade r "
                    + "left join c.classificacaoClientes cla "
                    + "left join c.regiao re "
                    + "WHERE "
                    + " n.situacaoPedido.cancelarTitulos <>:sim "
                    + "and (:filtrarEmpresa                      <> 1 OR emp.identificador  BETWEEN :empresaInicial       AND :empresaFinal) "
                    + "AND (:filtrarData                            <> 1 OR n.dataEmissao      BETWEEN :dataInicial          AND :dataFinal) "
                    + "AND (:filtrarCliente                         <> 1 OR c.identificador    BETWEEN :clienteInicial       AND :clienteFinal) "
                    + "AND (:filtrarRamoAtividade                   <> 1 OR r.identificador   BETWEEN :ramoAtividadeInicial AND :ramoAtividadeFinal) "
                    + "AND (:filtrarRegiao                          <> 1 OR re.identificador    BETWEEN :regiaoInicial        AND :regiaoFinal) "
                    + "AND (:filtrarRepresentante                   <> 1 OR rep.identificador  BETWEEN :representanteInicial AND :representanteFinal) "
                    + "AND (:filtrarClassificacao                   <> 1 OR cla.identificador  BETWEEN :classificacaoInicial AND :classificacaoFinal) ";

        } else {
            // In the invoice query, IDENTIFICADOR is the client's id and the representative comes
            // from the client's faturamento. Only items whose note status is in :autorizado and
            // whose CFOP has cfopReceitaVenda equal to :sim are kept.
            return "SELECT c.identificador                                                   AS IDENTIFICADOR, "
                    + "pes.nome                                                              AS NOME, "
                    + "cl.cnpj                                                               AS CNPJ, "
                    + "i.quantidadeTotal                                                     AS QUANT_TOTAL, "
                    + "i.valorUnitario                                                       AS VALOR_UNIT, "
                    + "i.valorDesconto                                                       AS VALOR_DESC "
                    + "FROM ItemNotaFiscalPropria i "
                    + " inner join i.itemNotaLivroFiscal il "
                    + "inner join il.cfop cf "
                    + "inner join i.notaFiscalPropria n "
                    + "inner join n.empresa emp "
                    + "inner join n.unidadeFatCliente u "
                    + "inner join u.cliente c "
                    + "inner join c.faturamento f "
                    + "inner join f.representante rep "
                    + "inner join c.pessoa pes "
                    + "inner join pes.complemento cl "
                    + " left join f.ramoAtividade r "
                    + "left join c.classificacaoClientes cla "
                    + "left join c.regiao re "
                    + "WHERE "
                    + "( n.status              IN(:autorizado)) AND "
                    + " cf.cfopReceitaVenda           = :sim "
                    + "AND (:filtrarEmpresa                         <> 1 OR emp.identificador  BETWEEN :empresaInicial       AND :empresaFinal) "
                    + "AND (:filtrarData                            <> 1 OR n.dataEmissaoNota  BETWEEN :dataInicial          AND :dataFinal) "
                    + "AND (:filtrarCliente                         <> 1 OR c.identificador    BETWEEN :clienteInicial       AND :clienteFinal) "
                    + "AND (:filtrarRamoAtividade                   <> 1 OR r.identificador   BETWEEN :ramoAtividadeInicial AND :ramoAtividadeFinal) "
                    + "AND (:filtrarRegiao                          <> 1 OR re.identificador    BETWEEN :regiaoInicial        AND :regiaoFinal) "
                    + "AND (:filtrarRepresentante                   <> 1 OR rep.identificador  BETWEEN :representanteInicial AND :representanteFinal) "
                    + "AND (:filtrarClassificacao                   <> 1 OR cla.identificador  BETWEEN :classificacaoInicial AND :classificacaoFinal) ";

        }
    }

    /**
     * For each row, scans every row with the same IDENTIFICADOR to total value and quantity. Every
     * row of one identifier therefore builds an equal map, and the contains check keeps only the
     * first of them.
     */
    private List agruparNotas(List notasTemp) {
        List notas = new ArrayList();

        for (Object o : notasTemp) {
            HashMap h = (HashMap) o;
            HashMap n = new HashMap();
            n.put("IDENTIFICADOR", (Long) h.get("IDENTIFICADOR"));
            n.put("NOME", (String) h.get("NOME"));
            n.put("CNPJ", (String) h.get("CNPJ"));
            Double valorTotal = 0d;
            Double quantTotal = 0d;
            for (Object outro : notasTemp) {
                HashMap h2 = (HashMap) outro;
                Double quantidade = (Double) h2.get("QUANT_TOTAL");
                Double valorUnit = (Double) h2.get("VALOR_UNIT");
                Double desconto = (Double) h2.get("VALOR_DESC");
                if (((Long) h.get("IDENTIFICADOR")).equals((Long) h2.get("IDENTIFICADOR"))) {
                    // Example: rows for one id with (quantity 2, unit 10.0, discount 1.0) and
                    // (quantity 3, unit 5.0, discount 0.0) give a value of 19 + 15 = 34 and a
                    // quantity of 5. A null quantity, price or discount in a matching row throws
                    // on unboxing.
                    valorTotal += ((quantidade * valorUnit) - desconto);
                    quantTotal += quantidade;
                }
            }
            n.put("VALOR_TOTAL", valorTotal);
            n.put("QUANTIDADE_TOTAL", quantTotal);
            // HashMap.equals compares all entries, so a map counts as a duplicate only when its
            // IDENTIFICADOR, NOME, CNPJ and both totals all match an entry already in the list.
            if (!notas.contains(n)) {
                notas.add(n);
            }
        }
        return notas;
    }
}
