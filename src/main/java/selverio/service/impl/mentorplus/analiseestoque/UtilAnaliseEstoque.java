/*
 * Prepares an ABC stock analysis report. Filter values are read from the request context, range
 * bounds are cleared when their flag is off, and the DAO returns stock balance rows as maps.
 * Depending on TIPO_REL the rows are summed per especie, fabricante or sub-especie, or kept one
 * per product; each resulting row then gets its percentage of the total stock value, the list is
 * sorted by that percentage from high to low, and rows are labelled A, B or C by cumulative
 * percentage. Per-level totals go into the parameter map, which passes through the report-options
 * service and then to the report service with the rows.
 */
package selverio.service.impl.mentorplus.analiseestoque;

import selverio.model.impl.SaldoEstoqueGeral;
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

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

public class UtilAnaliseEstoque {

    /**
     * Attributes are cast directly, so a value of another type under any of these keys throws
     * ClassCastException; EMPRESA_LOGADA must be non-null because its person data is read below.
     */
    public JasperPrint gerarListagemAnaliseEstoque(CoreRequestContext r) throws ExceptionService {
        Date dataInicial = (Date) r.getAttribute("DATA_INICIAL");
        Double nivelA = (Double) r.getAttribute("NIVEL_A");
        Double nivelB = (Double) r.getAttribute("NIVEL_B");
        Empresa empresa = (Empresa) r.getAttribute("EMPRESA_LOGADA");
        Short tipoEstoque = (Short) r.getAttribute("TIPO_ESTOQUE");
        Short filtraEspecie = (Short) r.getAttribute("FILTRAR_ESPECIE");
        Long especieInicial = (Long) r.getAttribute("ID_ESPECIE_INICIAL");
        Long especieFinal = (Long) r.getAttribute("ID_ESPECIE_FINAL");
        // A null or zero flag clears both bounds, so the DAO receives null for that range;
        // sub-especie, fabricante and centro de estoque follow the same pattern.
        if (filtraEspecie == null || filtraEspecie == 0) {
            especieFinal = null;
            especieInicial = null;
        }
        Short filtraSubEspecie = (Short) r.getAttribute("FILTRAR_SUBESPECIE");
        Long subEspecieInicial = (Long) r.getAttribute("ID_SUB_ESPECIE_INICIAL");
        Long subEspecieFinal = (Long) r.getAttribute("ID_SUB_ESPECIE_FINAL");
        if (filtraSubEspecie == null || filtraSubEspecie == 0) {
            subEspecieFinal = null;
            subEspecieInicial = null;
        }

        Short filtraFabricante = (Short) r.getAttribute("FILTRAR_FABRICANTE");
        Long fabricanteInicial = (Long) r.getAttribute("ID_FABRICANTE_INICIAL");
        Long fabricanteFinal = (Long) r.getAttribute("ID_FABRICANTE_FINAL");
        if (filtraFabricante == null || filtraFabricante == 0) {
            fabricanteFinal = null;
            fabricanteInicial = null;
        }
        
        Short filtrarCentroEstoque = (Short) r.getAttribute("P_FILTRAR_CENTRO_ESTOQUE");
        Long centroEstoqueInicial = (Long) r.getAttribute("F_CENTRO_ESTOQUE_INICIAL");
        Long centroEstoqueFinal = (Long) r.getAttribute("F_CENTRO_ESTOQUE_FINAL");
        if (filtrarCentroEstoque == null || filtrarCentroEstoque.equals((short)0)) {
        	centroEstoqueFinal = null;
        	centroEstoqueInicial = null;
        }
        
        
        Short tipoRel = (Short) r.getAttribute("TIPO_REL");
        Short tipoCentroEstPropTerc = (Short) r.getAttribute("tipoCentroEstoque");

        Nodo nodo = (Nodo) r.getAttribute("NODO");
        // Copies the request's map, so the keys added here and the level totals added later land
        // in the copy, not in the request.
        HashMap parametros = new HashMap(r.toHashMap());
        parametros.put("NOME_EMPRESA", empresa.getPessoa().getNome());
        parametros.put("CNPJ_NOME", empresa.getPessoa().getComplemento().getCnpj());
        parametros.put("INSCRICAO_ESTADUAL_NOME", empresa.getPessoa().getComplemento().getInscEst());

        List dados = getDadosEstoqueRelatorio(dataInicial, empresa, tipoEstoque, especieInicial, especieFinal, subEspecieInicial, subEspecieFinal,
                fabricanteInicial, fabricanteFinal, tipoCentroEstPropTerc, centroEstoqueInicial, centroEstoqueFinal);

        // Runs before parametros is handed to the services, so the PERC_, VALOR_ and CONTADOR_
        // entries it writes reach the report.
        dados = classificarOrdenar(dados, nivelA, nivelB, parametros, tipoRel);
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports();
        path = path + File.separator + "mentorplus" + File.separator + "listagens" + File.separator + "analiseestoque" + File.separator + "BEANS_LISTAGEM_ANALISE_ESTOQUE.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);
        Object jasperPrint = CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return (JasperPrint) jasperPrint;
    }

    private List getDadosEstoqueRelatorio(
            Date dataInicial,
            Empresa empresa,
            Short tipoEstoque,
            Long especieInicial,
            Long especieFinal,
            Long subEspecieInicial,
            Long subEspecieFinal,
            Long fabricanteInicial,
            Long fabricanteFinal,
            Short tipoCentroEstPropTerc,
            Long centroEstoqueInicial, 
            Long centroEstoqueFinal) {
        
        // Later steps cast each returned row to HashMap and read keys such as SALDO_VALOR,
        // SALDO_QTD and the ID_ fields.
        List aux = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoValorMaior0ListagemAnaliseEstoque(
                null, null, dataInicial, empresa.getIdentificador(), tipoEstoque, null, null,
                especieInicial, especieFinal,
                subEspecieInicial, subEspecieFinal, 
                fabricanteInicial, fabricanteFinal, tipoCentroEstPropTerc,
                centroEstoqueInicial, centroEstoqueFinal);
        return aux;
    }

    /**
     * The total is taken from the raw SALDO_VALOR before grouping; grouping only sums those
     * values, so it matches the grouped rows. aux is a LinkedList of the same maps: the levels
     * consume aux, while the NIVEL they set shows in dados, which keeps every row. Each level
     * restarts its accumulation. Example: percentages 50, 30, 10, 6, 4 with nivelA 70 and nivelB
     * 20: A takes 50 and 30 (80), B takes 10, 6 and 4 (20), and C finds the list empty and writes
     * no parameters.
     */
    private List classificarOrdenar(List<SaldoEstoqueGeral> dados, Double nivelA, Double nivelB, HashMap params, Short tipoRel) {
        double valorTotal = getValorTotal(dados);
        dados = processarDeAcordoTipoRel(dados, tipoRel);
        dados = transformarCalcPercentual(dados, valorTotal);
        ordenarValor(dados);
        List aux = new LinkedList(dados);
        classicarNivel(aux, nivelA, "A", params);
        classicarNivel(aux, nivelB, "B", params);
        classicarNivel(aux, 100.0, "C", params);
        return dados;
    }

    /**
     * Comparing h2 to h1 puts the largest PERCENTUAL first; Collections.sort is stable, so equal
     * percentages keep their earlier order.
     */
    private void ordenarValor(List aux) {
        Collections.sort(aux, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;
                return ((Double) h2.get("PERCENTUAL")).compareTo((Double) h1.get("PERCENTUAL"));
            }
        });
    }

    /**
     * SALDO_VALOR is read as any Number; an empty list gives 0.0.
     */
    private double getValorTotal(List dados) {
        double valorTotal = 0.0;
        for (Object o : dados) {
            HashMap h = (HashMap) o;
            valorTotal += ((Number) h.get("SALDO_VALOR")).doubleValue();
        }
        return valorTotal;
    }

    /**
     * Adds PERCENTUAL to each map in place and returns a new list of the same maps. Example: VALOR
     * 25 with a total of 200 gives 12.5. A total of 0.0 makes the double division yield NaN or
     * infinity rather than throwing.
     */
    private List transformarCalcPercentual(List dados, double valorTotal) {
        List aux = new ArrayList();
        for (Object ob : dados) {
            HashMap h = (HashMap) ob;
            h.put("PERCENTUAL", ((Double) h.get("VALOR")) / valorTotal * 100.0);
            aux.add(h);
        }
        return aux;
    }

    /**
     * Takes rows from the head of the already sorted list, marking each with nivel until the
     * accumulated percentage reaches indice or the list runs out. The do-while always takes at
     * least one row, even if that row alone exceeds indice. An empty list returns at once and
     * leaves that level's parameters unset.
     */
    private void classicarNivel(List arrayList, Double indice, String nivel, HashMap param) {
        if (arrayList.isEmpty()) {
            return;
        }
        double percAcumulado = 0.0;
        double valorAcumulado = 0.0;
        int cont = 0;
        do {
            HashMap h = (HashMap) arrayList.get(0);
            Double perc = (Double) h.get("PERCENTUAL");
            Double valor = (Double) h.get("VALOR");
            // The loop test ends the level once percAcumulado reaches indice; a NaN value never
            // satisfies it, so the loop then runs until the list is empty.
            percAcumulado += perc;
            valorAcumulado += valor;
            // The caller passes a LinkedList, where removing the head does not shift the remaining
            // elements.
            arrayList.remove(0);
            h.put("NIVEL", nivel);
            cont++;
        } while (!(percAcumulado >= indice) && !arrayList.isEmpty());
        // Keys are built from the level letter, for example PERC_A, VALOR_A and CONTADOR_A for
        // level A.
        param.put("PERC_" + nivel, percAcumulado);
        param.put("VALOR_" + nivel, valorAcumulado);
        param.put("CONTADOR_" + nivel, cont);
    }

    /**
     * tipoRel is unboxed for the comparisons, so null throws NullPointerException. Values 0, 2 and
     * 3 sum rows into one entry per especie, fabricante or sub-especie; any other value copies
     * each product row. Groups are found by a linear search of toRet and kept in first-seen order.
     * Example: especie 5 with 10, especie 7 with 4, especie 5 with 6 give [5: 16, 7: 4].
     */
    private List<SaldoEstoqueGeral> processarDeAcordoTipoRel(List<SaldoEstoqueGeral> dados, Short tipoRel) {
        List toRet = new ArrayList();

        if (tipoRel == 0) {
            for (Object ob : dados) {
                HashMap h1 = (HashMap) ob;
                Integer idEsp1 = ((Number) h1.get("ID_ESPECIE")).intValue();
                boolean achou = false;
                for (Object o : toRet) {
                    HashMap h2 = (HashMap) o;
                    Integer idEsp2 = ((Number) h2.get("IDENTIFICADOR")).intValue();

                    // The identifier stored in the group was copied from the same ID field, so it
                    // is read back as a number of the same kind.
                    if (idEsp1.intValue() == idEsp2.longValue()) {
                        // VALOR and QUANTIDADE were stored as Double when the group was created,
                        // so these casts hold.
                        h2.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue() + (Double) h2.get("VALOR"));
                        h2.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue() + (Double) h2.get("QUANTIDADE"));
                        achou = true;
                        break;
                    }
                }
                // No group with this id yet, so the row starts one; IDENTIFICADOR keeps the
                // original id object, which the search above reads back as a Number.
                if (!achou) {
                    HashMap hNew = new HashMap();
                    hNew.put("IDENTIFICADOR", h1.get("ID_ESPECIE"));
                    hNew.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue());
                    hNew.put("NOME", h1.get("ESPECIE"));
                    hNew.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue());
                    toRet.add(hNew);
                }
            }
        } else if (tipoRel == 2) {
            for (Object ob : dados) {
                HashMap h1 = (HashMap) ob;
                Integer idEsp1 = ((Number) h1.get("ID_FABRICANTE")).intValue();
                boolean achou = false;
                for (Object o : toRet) {
                    HashMap h2 = (HashMap) o;
                    Integer idEsp2 = ((Number) h2.get("IDENTIFICADOR")).intValue();

                    if (idEsp1.intValue() == idEsp2.longValue()) {
                        h2.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue() + (Double) h2.get("VALOR"));
                        h2.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue() + (Double) h2.get("QUANTIDADE"));
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    HashMap hNew = new HashMap();
                    hNew.put("IDENTIFICADOR", h1.get("ID_FABRICANTE"));
                    hNew.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue());
                    hNew.put("NOME", h1.get("FABRICANTE"));
                    hNew.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue());
                    toRet.add(hNew);
                }
            }
        } else if (tipoRel == 3) {
            for (Object ob : dados) {
                HashMap h1 = (HashMap) ob;
                Integer idEsp1 = ((Number) h1.get("ID_SUB_ESPECIE")).intValue();
                boolean achou = false;
                for (Object o : toRet) {
                    HashMap h2 = (HashMap) o;
                    Integer idEsp2 = ((Number) h2.get("IDENTIFICADOR")).intValue();

                    if (idEsp1.intValue() == idEsp2.longValue()) {
                        h2.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue() + (Double) h2.get("VALOR"));
                        h2.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue() + (Double) h2.get("QUANTIDADE"));
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    HashMap hNew = new HashMap();
                    hNew.put("IDENTIFICADOR", h1.get("ID_SUB_ESPECIE"));
                    hNew.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue());
                    hNew.put("NOME", h1.get("NOME_ESPECIE"));
                    hNew.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue());
                    toRet.add(hNew);
                }
            }
        } else {
            // Product rows are not merged, and only this branch carries CODIGO_AUXILIAR.
            for (Object ob : dados) {
                HashMap h1 = (HashMap) ob;
                HashMap h = new HashMap();
                h.put("IDENTIFICADOR", h1.get("ID_PRODUTO"));
                h.put("CODIGO_AUXILIAR", h1.get("CODIGO_AUXILIAR"));
                h.put("QUANTIDADE", ((Number) h1.get("SALDO_QTD")).doubleValue());
                h.put("NOME", h1.get("NOME_PRODUTO"));
                h.put("VALOR", ((Number) h1.get("SALDO_VALOR")).doubleValue());
                toRet.add(h);
            }
        }
        return toRet;
    }
}
