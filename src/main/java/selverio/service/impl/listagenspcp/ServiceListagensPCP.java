/*
 * Exposes the product engineering listing as a service call. gerarListagemEngenhariaProdutos reads
 * the filters and report settings from the request context by fixed attribute names. It then hands
 * them to a new AuxListagemEngenhariaProdutos, which builds the JasperPrint.
 */
package selverio.service.impl.listagenspcp;

import java.util.Date;
import java.util.Map;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceListagensPCP extends CoreService {

    /**
     * Holds the name of the method below.
     */
    public static final String GERAR_LISTAGEM_ENGENHARIA_PRODUTOS = "gerarListagemEngenhariaProdutos";

    public JasperPrint gerarListagemEngenhariaProdutos(CoreRequestContext cq) throws ExceptionService {

        Long formInicial = (Long) cq.getAttribute("ID_GRADE_FORMULA_INICIAL");
        Long formFinal = (Long) cq.getAttribute("ID_GRADE_FORMULA_FINAL");
        Long grupoInicial = (Long) cq.getAttribute("ID_GRUPO_PRODUTOS_INICIAL");
        Long grupoFinal = (Long) cq.getAttribute("ID_GRUPO_PRODUTOS_FINAL");
        Long produtoInicial = (Long) cq.getAttribute("ID_PRODUTOS_INICIAL");
        Long produtoFinal = (Long) cq.getAttribute("ID_PRODUTOS_FINAL");
        Double qtdeReferencia = (Double) cq.getAttribute("QTDE_REFERENCIA");
        Integer nivel = (Integer) cq.getAttribute("NIVEL");
        Integer tipoRel = (Integer) cq.getAttribute("TIPO_REL");
        Empresa empresa = (Empresa) cq.getAttribute("EMPRESA");
        Nodo nodo = (Nodo) cq.getAttribute("NODO");
        String fecho = (String) cq.getAttribute("FECHO");
        Map map = (Map) cq.getAttribute("PARAMETROS");
        Date dataConsulta = (Date) cq.getAttribute("DATA_CONSULTA");

        // Every context attribute, filters included, is copied into the report parameter map.
        // PARAMETROS therefore has to be present and writable, and the caller's map is changed in
        // place.
        map.putAll(cq.toHashMap());

        // A new helper for each call keeps its cached balances and formulations from carrying over
        // between requests.
        return new AuxListagemEngenhariaProdutos().gerarRelatorio(tipoRel, formInicial, formFinal, grupoInicial, grupoFinal, produtoInicial, produtoFinal, nodo, fecho, map, empresa, nivel, qtdeReferencia, dataConsulta);
    }

}
