/*
 * Inspection service-order operations, each reading its inputs as request attributes and passing
 * them to the service-order DAO, or to UtilListagemOrdemServicoInspecao for reports. Most methods
 * are single lookups. Two write paths do more. Release handling updates every linked order's
 * status before it saves or deletes the release. Order saving deletes the boletos of titles marked
 * for exclusion, assigns a number when none is set, saves the order and then links an optional
 * recall to the saved order. Attribute keys differ in case between methods and must match exactly.
 */
package selverio.service.impl.ordemservicoinspecao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;
import selverio.model.vo.LiberacaoOsServicoInspecao;
import selverio.model.vo.Nodo;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.model.vo.ProgramaRecall;
import selverio.model.vo.Proprietario;
import selverio.model.vo.TipoInspecao;
import selverio.model.vo.Titulo;
import selverio.model.vo.TomadorPrestadorRps;
import selverio.model.vo.Veiculo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceOrdemServicoInspecao extends CoreService {

	/**
	 * Each constant holds the name of a method of this class, the form used when an operation is
	 * run by name through a service's execute call.
	 */
	public static final String FIND_ORDEM_SERVICO_POR_NUMERO_OS ="findOrdemServicoPorNumeroOS";
	public static final String FIND_ORDEM_SERVICO_POR_VEICULO_AND_EMPRESA ="findOrdemServicoPorVeiculoAndEmpresa";
	public static final String FIND_ORDEM_SERVICO_POR_TOMADOR_AND_EMPRESA ="findOrdemServicoPorTomadorAndEmpresa";
	public static final String FIND_ORDEM_SERVICO_POR_PROPRIETARIO_AND_EMPRESA = "findOrdemServicoPorProprietarioAndEmpresa";
	public static final String GERAR_LISTAGEM_ORDEM_SERVICO_INSPECAO ="gerarListagemOrdemServicoInspecao";
	public static final String FIND_ORDEM_SERVICO_BLOQUEADAS = "findOrdemServicoBloqueadas";
	public static final String SALVAR_LIBERACAO_ORDEM_SERVICO = "salvarLiberacaoOrdemServico";
	public static final String DELETAR_LIBERACAO_ORDEM_SERVICO = "deletarLiberacaoOrdemServico";
	public static final String VERIFICAR_PROGRAMA_RECALL = "verificarProgramaRecall";
	public static final String SALVAR_ORDEM_INSPECAO = "salvarOrdemInspecao";
	public static final String BUSCA_ITEN_TABELA_ESCOPO_EMPRESA = "buscaItensTabelaEscopo";
	public static final String FIND_INSPECAO_POR_REPRESENTANTE = "findInspecaoPorRepresentante";
	public static final String BUSCA_ESCOPO_POR_TIPO_INSPECAO = "buscaEscopoPorTipoInspecao";
	public static final String BUSCA_TIPO_INSPECAO = "buscaTipoInspecao";
	public static final String VERIFICA_TITULOS_BAIXADOS = "verificaTitulosBaixados";
	
	/**
	 * Looks up an order by its OS number within the given company; the result is typed Object, so
	 * callers cast it.
	 */
	public Object findOrdemServicoPorNumeroOS(CoreRequestContext r) {
		
		Long numeroOS = (Long) r.getAttribute("numeroOS");
		Empresa empresa = (Empresa) r.getAttribute("empresa");
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().findOrdemServicoPorNumeroOS(numeroOS, empresa);
	}
	
	/**
	 * Lists a vehicle's orders within a company; the tomador and proprietario variants below have
	 * the same shape, each with its own lowercase key.
	 */
	public List findOrdemServicoPorVeiculoAndEmpresa(CoreRequestContext r){
		
		Veiculo veiculo = (Veiculo) r.getAttribute("veiculo");
		Empresa empresa = (Empresa) r.getAttribute("empresa");
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().findOrdemServicoPorVeiculoAndEmpresa(veiculo,empresa);	
	}
	
	public List findOrdemServicoPorTomadorAndEmpresa(CoreRequestContext r){
		
		TomadorPrestadorRps tomador = (TomadorPrestadorRps) r.getAttribute("tomador");
		Empresa empresa = (Empresa) r.getAttribute("empresa");
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().findOrdemServicoPorTomadorAndEmpresa(tomador,empresa);	
	}
	
	public List findOrdemServicoPorProprietarioAndEmpresa(CoreRequestContext r){
		
		Proprietario proprietario = (Proprietario) r.getAttribute("proprietario");
		Empresa empresa = (Empresa) r.getAttribute("empresa");
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().findOrdemServicoPorProprietarioAndEmpresa(proprietario,empresa);	
	}
	
	public JasperPrint gerarListagemOrdemServicoInspecao(CoreRequestContext r) throws ExceptionService{
		
		// Report filters are read from upper-case keys: each FILTRAR_* flag comes with an initial
		// and final range, plus status, ordering, closing text, node and extra report parameters.
		Short filtrarDataEmissao = (Short) r.getAttribute("FILTRAR_DATA_EMISSAO");
		Date dataEmissaoInicial = (Date) r.getAttribute("DATA_EMISSAO_INICIAL");
		Date dataEmissaoFinal = (Date) r.getAttribute("DATA_EMISSAO_FINAL");
		Short filtrarCliente = (Short) r.getAttribute("FILTRAR_CLIENTE");
		Long clienteInicial = (Long) r.getAttribute("CLIENTE_INICIAL");
		Long clienteFinal = (Long) r.getAttribute("CLIENTE_FINAL");
		Short filtrarEmpresa = (Short) r.getAttribute("FILTRAR_EMPRESA");
		Long empresaInicial = (Long) r.getAttribute("EMPRESA_INICIAL");
		Long empresaFinal = (Long) r.getAttribute("EMPRESA_FINAL");
		Short status = (Short) r.getAttribute("STATUS");
		Short ordenar = (Short) r.getAttribute("ORDENAR");
		String fecho = (String) r.getAttribute("FECHO");
		Nodo nodo = (Nodo) r.getAttribute("NODO");
		HashMap parametros = (HashMap) r.getAttribute("PARAMETROS");
		Short fitrarTipoInspecao = (Short) r.getAttribute("FILTRAR_TIPO_INSPECAO");
		Long idTipoInspecao = (Long) r.getAttribute("TIPO_INSPECAO");
		
		// A new helper instance is used here, while the representative report calls a static
		// method of the same class; the tipo-inspecao id is passed before its filter flag.
		return new UtilListagemOrdemServicoInspecao().gerarListagemOrdemServicoInspecao(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, 
																						filtrarCliente,clienteInicial,clienteFinal,
																						filtrarEmpresa,empresaInicial, empresaFinal,
																						status,ordenar,fecho,nodo,parametros,idTipoInspecao,fitrarTipoInspecao);
	}
	
	public List findOrdemServicoBloqueadas(CoreRequestContext request){
		
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().findOrdensBloqueadas(empresa);
		
	}
	
	public Object salvarLiberacaoOrdemServico(CoreRequestContext request)throws ExceptionDatabase{
		
		LiberacaoOsServicoInspecao liberacao = (LiberacaoOsServicoInspecao) request.getAttribute("LIBERACAO");
		
		// Every order in the release gets status 1 and is saved before the release itself is
		// saved; a release with no orders is simply saved.
		for (OrdemServicoInspecao ordem : liberacao.getOrdemServidoInpecao()) {
			ordem.setStatus((short)1);
			CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().saveOrUpdate(ordem);
		}
		
		return CoreDAOFactory.getInstance().getDAOLiberacaoOsServicoInspecao().saveOrUpdate(liberacao);
		
	}
	
	public void deletarLiberacaoOrdemServico(CoreRequestContext request) throws ExceptionDatabase{
		
		// The key is read as "liberacao" in lowercase, whereas the save method reads "LIBERACAO".
		LiberacaoOsServicoInspecao liberacao = (LiberacaoOsServicoInspecao) request.getAttribute("liberacao");
		
		for (OrdemServicoInspecao ordem : liberacao.getOrdemServidoInpecao()) {
			// Each order is set to status 2, detached from the release and saved before the
			// release is deleted, so none of the listed orders still references it.
			ordem.setStatus((short)2);
			ordem.setLiberacaoOS(null);
			CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().saveOrUpdate(ordem);
		}
		
		CoreDAOFactory.getInstance().getDAOLiberacaoOsServicoInspecao().delete(liberacao);
		
	}
	
	public List verificarProgramaRecall(CoreRequestContext request){
		
		Veiculo veiculo = (Veiculo) request.getAttribute("veiculo");
		Escopo escopo = (Escopo) request.getAttribute("escopo");
	
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().verificarProgramaRecall(veiculo,escopo);
		
	}
	
	public Object salvarOrdemInspecao(CoreRequestContext request) throws ExceptionService{
		
		OrdemServicoInspecao ordemServico = (OrdemServicoInspecao) request.getAttribute("ordemServico");
		ProgramaRecall recall = (ProgramaRecall) request.getAttribute("recall");
		// The exclusion list must be present, and an empty list goes straight to numbering. Each
		// title's boletos are deleted one by one through the boleto DAO before the order is saved.
		List<Titulo> listTitulosExcluir = (List) request.getAttribute("listTitulosExcluir");
		
		for (Titulo t : listTitulosExcluir) {
			for (BoletoTitulo b :t.getBoletoTitulo()) {
				CoreDAOFactory.getInstance().getDAOBoletoTitulo().deletarTituloBoleto(b);
			}
		}
		
		// A null or zero number counts as unnumbered, and the next number is looked up by
		// inspection type and company. A new order with numeroOS 0 gets the value the DAO finds,
		// while an order already numbered 57 keeps 57.
		if ((ordemServico.getNumeroOS() == null) || (ordemServico.getNumeroOS() == 0l)) {
			Long nrOs = CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().findNrOsPorTipoInspecao(ordemServico.getTipoInspecao(), ordemServico.getEmpresa());
			ordemServico.setNumeroOS(nrOs);
		}
		
		// The saved object replaces the local reference, so the recall below is linked to the
		// instance returned by the save, and that same instance is returned.
		ordemServico =  (OrdemServicoInspecao) simpleSave(CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao(), ordemServico);
		
		// The recall is optional; when present it is saved after the order because it references
		// the saved order.
		if (recall != null) {
			recall.setOrdemInspecao(ordemServico);
			simpleSave(CoreDAOFactory.getInstance().getDAOProgramaRecall(), recall);
		}
		
		return ordemServico;
	}
	
	public Object buscaItensTabelaEscopo(CoreRequestContext request) throws ExceptionDatabase{
		
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		Escopo escopo = (Escopo) request.getAttribute("escopo");
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().buscaItensTabelaEscopo(empresa, escopo);
		
	}
	
	/**
	 * Follows the listing report's pattern but filters by representative, and reads extra
	 * parameters from the key PARAMS rather than PARAMETROS.
	 */
	public JasperPrint findInspecaoPorRepresentante(CoreRequestContext request) throws ExceptionService{
		
		Short filtrarDataEmissao = (Short) request.getAttribute("FILTRAR_DATA_EMISSAO");
		Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
		Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");
		Short filtrarRepresentante = (Short) request.getAttribute("FILTRAR_REPRESENTANTE");
		Long representanteInicial = (Long) request.getAttribute("REPRESENTANTE_INICIAL");
		Long representanteFinal = (Long) request.getAttribute("REPRESENTANTE_FINAL");		
		Short tipoRelatorio = (Short) request.getAttribute("TIPO_RELATORIO");
		String fecho = (String) request.getAttribute("FECHO");
		Nodo nodo = (Nodo) request.getAttribute("NODO");
		HashMap params = (HashMap) request.getAttribute("PARAMS");
		
		
		return UtilListagemOrdemServicoInspecao.findInspecaoPorRepresentante(filtrarDataEmissao, dataEmissaoInicial,dataEmissaoFinal,
				filtrarRepresentante, representanteInicial, representanteFinal, tipoRelatorio, fecho, nodo, params);
		
	}
	
	public Object buscaEscopoPorTipoInspecao(CoreRequestContext request) throws ExceptionDatabase{
		
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		TipoInspecao tipoInspecao = (TipoInspecao) request.getAttribute("tipoInspecao");
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().buscaEscopoPorTipoInspecao(empresa, tipoInspecao);
		
		
	}
	
	public Object buscaTipoInspecao(CoreRequestContext request) throws ExceptionDatabase{
		
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().buscaTipoInspecao(empresa);
		
		
	}
	
	/**
	 * The title is given by its id under the key "titulo", not as a Titulo object, and is checked
	 * together with the company.
	 */
	public Object verificaTitulosBaixados(CoreRequestContext request) throws ExceptionDatabase{
		
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		Long idTitulo = (Long) request.getAttribute("titulo");
		
		return CoreDAOFactory.getInstance().getDAOOrdemServicoInspecao().verificaTituloBaixado(idTitulo, empresa);
		
		
	}

}
