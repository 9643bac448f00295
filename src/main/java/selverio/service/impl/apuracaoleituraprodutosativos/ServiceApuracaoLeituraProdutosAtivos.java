/*
 * Exposes five request handlers, and each one pulls typed values out of a CoreRequestContext by
 * fixed attribute keys and casts them. It then hands them to the code that does the work: a DAO
 * from CoreDAOFactory for the unit value lookup, a new UtilGrupoApuracaoLeitura for the three
 * apuração methods, and a new UtilVendasProdMaqExpressas for the report. The class holds no fields
 * of its own, and a value of the wrong type fails its cast with ClassCastException.
 */
package selverio.service.impl.apuracaoleituraprodutosativos;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ApuracaoLeiProdAtvValores;
import selverio.model.vo.ApuracaoLeituraProdutosAtivos;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceApuracaoLeituraProdutosAtivos extends CoreService {

	/**
	 * Each constant holds exactly the name of the method it goes with.
	 */
	public static final String FIND_CONTRATO_VALOR_UNITARIO = "findContratoValorUnitario";

	public static final String FIND_VALORES_APURACAO_LEITURA = "findValoresApuracaoLeitura";

	public static final String GERAR_GRUPO_APURACAO_LEITURA = "gerarGrupoApuracaoLeitura";

	public static final String GERA_APURACAO_LEITURA_ATIVOS_IND = "geraApuracaoLeituraAtivosInd";

	public static final String FIND_SAIDA_PRODUTOS_POR_SUB_ESPECIE = "findSaidaProdutosPorSubEspecie";

	/**
	 * Unlike the other handlers, this one declares no ExceptionService. The Double comes straight
	 * back from the DAO for the given contract and GradeCor.
	 */
	public Double findContratoValorUnitario(CoreRequestContext request) {
		ContratoLocacao contratoLocacao = (ContratoLocacao) request.getAttribute("contratoLocacao");
		GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
		return CoreDAOFactory.getInstance().getDAOApuracaoLeituraProdutosAtivos().findContratoValorUnitario(contratoLocacao, gradeCor);
	}

	public List<ApuracaoLeiProdAtvValores> findValoresApuracaoLeitura(CoreRequestContext request) throws ExceptionService {
		ContratoLocacao contratoLocacao = (ContratoLocacao) request.getAttribute("contratoLocacao");
		return new UtilGrupoApuracaoLeitura().addValoresApuracao(contratoLocacao);
	}

	public List gerarGrupoApuracaoLeitura(CoreRequestContext request) throws ExceptionService {
		Date dataInicial = (Date) request.getAttribute("dataInicial");
		Date dataFinal = (Date) request.getAttribute("dataFinal");
		return new UtilGrupoApuracaoLeitura().geraGrupoApuracaoLeitura(dataInicial, dataFinal);

	}

	public ApuracaoLeituraProdutosAtivos geraApuracaoLeituraAtivosInd(CoreRequestContext request) throws ExceptionService {
		Date dataInicial = (Date) request.getAttribute("dataInicial");
		Date dataFinal = (Date) request.getAttribute("dataFinal");
		// The contract is read here under the key contrato, while findValoresApuracaoLeitura reads
		// it under contratoLocacao, so callers must use the key each method expects.
		ContratoLocacao contrato = (ContratoLocacao) request.getAttribute("contrato");
		return new UtilGrupoApuracaoLeitura().geraApuracaoLeitura(dataInicial, dataFinal, contrato);
	}

	/**
	 * Reads 18 attributes. For each of empresa, data período, máquina, cliente and produto it
	 * reads a Short flag with an initial and a final bound, and then it reads FECHO, NODO and
	 * PARAMS.
	 */
	public JasperPrint findSaidaProdutosPorSubEspecie(CoreRequestContext r) throws ExceptionService {
		Short filtrarEmpresa = (Short) r.getAttribute("FILTRAR_EMPRESA");
		Long empresaInicial = (Long) r.getAttribute("EMPRESA_INICIAL");
		Long empresaFinal = (Long) r.getAttribute("EMPRESA_FINAL");
		Short filtrarDataPeriodo = (Short) r.getAttribute("FILTRAR_DATA_PERIODO");
		Date dataPeriodoInicial = (Date) r.getAttribute("DATA_PERIODO_INICIAL");
		Date dataPeriodoFinal = (Date) r.getAttribute("DATA_PERIODO_FINAL");
		Short filtrarMaquina = (Short) r.getAttribute("FILTRAR_MAQUINA");
		Long maquinaInicial = (Long) r.getAttribute("MAQUINA_INICIAL");
		Long maquinaFinal = (Long) r.getAttribute("MAQUINA_FINAL");
		Short filtrarCliente = (Short) r.getAttribute("FILTRAR_CLIENTE");
		Long clienteInicial = (Long) r.getAttribute("CLIENTE_INICIAL");
		Long clienteFinal = (Long) r.getAttribute("CLIENTE_FINAL");
		Short filtrarProduto = (Short) r.getAttribute("FILTRAR_PRODUTO");
		Long produtoInicial = (Long) r.getAttribute("PRODUTO_INICIAL");
		Long produtoFinal = (Long) r.getAttribute("PRODUTO_FINAL");		
		String fecho = (String) r.getAttribute("FECHO");		
		Nodo nodo = (Nodo) r.getAttribute("NODO");		
		// Cast to HashMap, so a PARAMS value of another Map implementation fails here with
		// ClassCastException.
		HashMap parametros = (HashMap) r.getAttribute("PARAMS");
		// Arguments are passed by position, and many neighbours are both Long, so a swapped
		// initial and final value, or two swapped groups, still compiles. The order here must
		// follow the helper's parameter list.
		return new UtilVendasProdMaqExpressas().gerarListagemVendasProdMaqExpressas(filtrarEmpresa, empresaInicial, empresaFinal
				, filtrarDataPeriodo, dataPeriodoInicial, dataPeriodoFinal
				, filtrarMaquina, maquinaInicial, maquinaFinal
				, filtrarCliente, clienteInicial, clienteFinal
				, filtrarProduto, produtoInicial, produtoFinal
				,fecho ,nodo, parametros );
	}

}
