/*
 * Builds the sales-by-product-and-client listing from a request context and returns the filled
 * JasperReports print. The service method only reads typed attributes from the context and passes
 * them all to the package's utility class, which runs the query and fills the report. Eleven
 * filters share one shape: a Short flag plus an initial and a final bound, either dates or Long
 * ids. Along with them come the sort choice, the sale-CFOP flag, the "FECHO" text, the Nodo and
 * the caller's parameter map.
 */
package selverio.service.impl.listagensfaturamento;

import selverio.model.vo.Nodo;

import java.util.Date;
import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Keeps no fields of its own, so each call depends only on the context it is given.
 */
public class ServiceListagensFaturamento extends CoreService {

    /**
     * Holds this method's own name as a string, the same form of operation name the utility passes
     * to other services' execute calls.
     */
    public static final String GERAR_LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE = "gerarListagemVendasProdutoCliente";

    /**
     * Each attribute is cast directly to the type the utility expects, so a value stored with
     * another type (an Integer in place of a Short, say) fails here with a ClassCastException
     * rather than later.
     */
    public JasperPrint gerarListagemVendasProdutoCliente(CoreRequestContext coreRequestContext) throws ExceptionService {

	// Each FILTRAR_* flag turns on its range only when it equals 1; with any other value the query
	// ignores the two bounds beside it.
	Short filtrarData = (Short) coreRequestContext.getAttribute("FILTRAR_DATA");
	Date dataInicial = (Date) coreRequestContext.getAttribute("DATA_INICIAL");
	Date dataFinal = (Date) coreRequestContext.getAttribute("DATA_FINAL");

	Short filtrarFabricante = (Short) coreRequestContext.getAttribute("FILTRAR_FABRICANTE");
	Long idFabricanteInicial = (Long) coreRequestContext.getAttribute("ID_FABRICANTE_INICIAL");
	Long idFabricanteFinal = (Long) coreRequestContext.getAttribute("ID_FABRICANTE_FINAL");

	Short filtrarSupervisor = (Short) coreRequestContext.getAttribute("FILTRAR_SUPERVISOR");
	Long idSupervisorInicial = (Long) coreRequestContext.getAttribute("ID_SUPERVISOR_INICIAL");
	Long idSupervisorFinal = (Long) coreRequestContext.getAttribute("ID_SUPERVISOR_FINAL");

	Short filtrarEmpresa = (Short) coreRequestContext.getAttribute("FILTRAR_EMPRESA");
	Long idEmpresaInicial = (Long) coreRequestContext.getAttribute("ID_EMPRESA_INICIAL");
	Long idEmpresaFinal = (Long) coreRequestContext.getAttribute("ID_EMPRESA_FINAL");

	Short filtrarCliente = (Short) coreRequestContext.getAttribute("FILTRAR_CLIENTE");
	Long idClienteInicial = (Long) coreRequestContext.getAttribute("ID_CLIENTE_INICIAL");
	Long idClienteFinal = (Long) coreRequestContext.getAttribute("ID_CLIENTE_FINAL");

	Short filtrarRamoAtividade = (Short) coreRequestContext.getAttribute("FILTRAR_RAMO_ATIVIDADE");
	Long idRamoAtividadeInicial = (Long) coreRequestContext.getAttribute("ID_RAMO_ATIVIDADE_INICIAL");
	Long idRamoAtividadeFinal = (Long) coreRequestContext.getAttribute("ID_RAMO_ATIVIDADE_FINAL");

	Short filtrarProduto = (Short) coreRequestContext.getAttribute("FILTRAR_PRODUTO");
	Long idProdutoInicial = (Long) coreRequestContext.getAttribute("ID_PRODUTO_INICIAL");
	Long idProdutoFinal = (Long) coreRequestContext.getAttribute("ID_PRODUTO_FINAL");

	Short filtrarEspecie = (Short) coreRequestContext.getAttribute("FILTRAR_ESPECIE");
	Long idEspecieInicial = (Long) coreRequestContext.getAttribute("ID_ESPECIE_INICIAL");
	Long idEspecieFinal = (Long) coreRequestContext.getAttribute("ID_ESPECIE_FINAL");

	Short filtrarSubEspecie = (Short) coreRequestContext.getAttribute("FILTRAR_SUB_ESPECIE");
	Long idSubEspecieInicial = (Long) coreRequestContext.getAttribute("ID_SUB_ESPECIE_INICIAL");
	Long idSubEspecieFinal = (Long) coreRequestContext.getAttribute("ID_SUB_ESPECIE_FINAL");

	Short filtrarClassProduto = (Short) coreRequestContext.getAttribute("FILTRAR_CLASS_PRODUTO");
	Long idClassProdutoInicial = (Long) coreRequestContext.getAttribute("ID_CLASS_PRODUTO_INICIAL");
	Long idClassProdutoFinal = (Long) coreRequestContext.getAttribute("ID_CLASS_PRODUTO_FINAL");

	Short filtrarRepresentante = (Short) coreRequestContext.getAttribute("FILTRAR_REPRESENTANTE");
	Long idRepresentanteInicial = (Long) coreRequestContext.getAttribute("ID_REPRESENTANTE_INICIAL");
	Long idRepresentanteFinal = (Long) coreRequestContext.getAttribute("ID_REPRESENTANTE_FINAL");
	// Falls back to the alternate key "ID_REPRESENTANTE_FILNAL" only when "ID_REPRESENTANTE_FINAL"
	// is absent or null, so a context using either key fills the upper representative bound.
	if (idRepresentanteFinal == null) {
	    idRepresentanteFinal = (Long) coreRequestContext.getAttribute("ID_REPRESENTANTE_FILNAL");
	}

	// BUSCAR_NOTAS_CFOP_VENDA and TIPO_ORDENACAO have no range; the first limits the query to sale
	// CFOPs when it is 1, and the second picks ascending order when it is 0.
	Short buscarNotasCfopVenda = (Short) coreRequestContext.getAttribute("BUSCAR_NOTAS_CFOP_VENDA");
	Short tipoOrdenacao = (Short) coreRequestContext.getAttribute("TIPO_ORDENACAO");

	String fecho = (String) coreRequestContext.getAttribute("FECHO");
	Nodo nodo = (Nodo) coreRequestContext.getAttribute("NODO");
	// The PARAMETROS map is handed on as is and filled in place by the utility, so the caller sees
	// the filter entries added to its own map.
	HashMap params = (HashMap) coreRequestContext.getAttribute("PARAMETROS");

	// A fresh utility per call is enough because the utility keeps no state between calls.
	UtilGerarListagemVendasProdutoCliente utilGerarListagemVendasProdutoCliente = new UtilGerarListagemVendasProdutoCliente();

	// Arguments are positional and their order differs from the order read above (empresa and
	// cliente come before fabricante, and representante comes after the sort type), so any new
	// filter must be inserted at the matching place in the utility's signature.
	JasperPrint jasperPrint = utilGerarListagemVendasProdutoCliente.gerarListagemVendasProdutoCliente(filtrarData, dataInicial, dataFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarCliente, idClienteInicial, idClienteFinal, filtrarFabricante, idFabricanteInicial, idFabricanteFinal, filtrarRamoAtividade, idRamoAtividadeInicial, idRamoAtividadeFinal, filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal, filtrarClassProduto, idClassProdutoInicial, idClassProdutoFinal, buscarNotasCfopVenda, filtrarSupervisor, idSupervisorInicial, idSupervisorFinal, tipoOrdenacao, filtrarRepresentante, idRepresentanteInicial, idRepresentanteFinal, nodo, fecho, params);

	return jasperPrint;
    }

}
