/*
 * Exposes a service whose operations are named by string constants, each holding the name of one
 * of its public methods. Most operations come in pairs that read attributes from a
 * CoreRequestContext and pass them to a new UtilMentorMobileSinc: a rowCount method takes lastSinc
 * and returns a count, and a find method takes lastSinc with registroInicial and registroFinal and
 * returns a list of Local value objects. The sincroniza methods work in the other direction: each
 * reads one list the app sent under a fixed key and hands it to a per-topic sync helper. The
 * remaining methods fetch a stock balance, product details, business-intelligence data, or send
 * e-mails. No instance state is kept, so this class imposes no order between calls.
 */
package selverio.service.impl.mentormobilesinc;

import java.io.File;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionExportRelatorio;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.ServidorEmail;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.mentormobilesinc.auxiliar.AuxSendEmailBIMobile;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilLoadBusinessIntelligence;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilMentorMobileSinc;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilSincronizaCheckList;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilSincronizaClientes;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilSincronizaEstoque;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilSincronizaLeiturasMaqExpressas;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilSincronizaOrdemCompra;
import selverio.service.impl.mentormobilesinc.auxiliar.UtilSincronizaPedidos;
import selverio.service.impl.mentormobilesinc.vo.AtivosCentroEstoqueLocal;
import selverio.service.impl.mentormobilesinc.vo.AtivosLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpConstVarLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpFormulasLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpTabExpLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpTabExpValorLocal;
import selverio.service.impl.mentormobilesinc.vo.AvaliadorExpressoesLocal;
import selverio.service.impl.mentormobilesinc.vo.BusinessIntelligenceLocal;
import selverio.service.impl.mentormobilesinc.vo.CentroEstoqueLocal;
import selverio.service.impl.mentormobilesinc.vo.CheckListOpcaoLocal;
import selverio.service.impl.mentormobilesinc.vo.CidadeLocal;
import selverio.service.impl.mentormobilesinc.vo.ClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.CondicoesPagLocal;
import selverio.service.impl.mentormobilesinc.vo.ContratoLocacaoBemLocal;
import selverio.service.impl.mentormobilesinc.vo.ContratoLocacaoLocal;
import selverio.service.impl.mentormobilesinc.vo.EmpresaLocal;
import selverio.service.impl.mentormobilesinc.vo.EspecieLocal;
import selverio.service.impl.mentormobilesinc.vo.EstatisticasClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.FornecedorLocal;
import selverio.service.impl.mentormobilesinc.vo.GradeProdutoLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoCidadesCidadeLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoCidadesLocal;
import selverio.service.impl.mentormobilesinc.vo.GrupoUsuariosMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.ItemOrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.vo.LocalCheckinoutLocal;
import selverio.service.impl.mentormobilesinc.vo.MeioPagamentoLocal;
import selverio.service.impl.mentormobilesinc.vo.MensagemMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.MensagemMobileUsuLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListItemLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListItemOpcaoLocal;
import selverio.service.impl.mentormobilesinc.vo.ModeloCheckListLocal;
import selverio.service.impl.mentormobilesinc.vo.NaturezaOperacaoLocal;
import selverio.service.impl.mentormobilesinc.vo.NodoGrupoMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.OpcoesMobileLocal;
import selverio.service.impl.mentormobilesinc.vo.OrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.vo.OrigemCheckListChListLocal;
import selverio.service.impl.mentormobilesinc.vo.OrigemCheckListLocal;
import selverio.service.impl.mentormobilesinc.vo.PaisLocal;
import selverio.service.impl.mentormobilesinc.vo.ProdutoLocal;
import selverio.service.impl.mentormobilesinc.vo.RegiaoTabPrecoDinamicaLocal;
import selverio.service.impl.mentormobilesinc.vo.RotaClienteItemLocal;
import selverio.service.impl.mentormobilesinc.vo.RotaClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.SituacaoPedidosLocal;
import selverio.service.impl.mentormobilesinc.vo.SubespecieLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseProdLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseUFLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoPessoaLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoPessoaProdLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaCondLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaEmpLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecosDinamicaLocal;
import selverio.service.impl.mentormobilesinc.vo.TipoCheckInOutVisitaLocal;
import selverio.service.impl.mentormobilesinc.vo.TipoFreteLocal;
import selverio.service.impl.mentormobilesinc.vo.TransportadorLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFatClienteLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFatFornecedorLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFederativaLocal;
import selverio.service.impl.mentormobilesinc.vo.UsuarioLocal;
import selverio.service.impl.mentormobilesinc.voreceive.CheckListItemFotoLocal;
import selverio.service.impl.mentormobilesinc.voreceive.CheckListLocal;
import selverio.service.impl.mentormobilesinc.voreceive.ClienteReceiveLocal;
import selverio.service.impl.mentormobilesinc.voreceive.LeituraMaqExpressasLocal;
import selverio.service.impl.mentormobilesinc.voreceive.LiberacaoOrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.voreceive.PedidoLocal;

/**
 * Declares no fields besides the constants, and the helpers it uses are created inside each
 * method. Every input arrives as a CoreRequestContext attribute and is cast to the expected type,
 * so a value stored with another type, such as an Integer under lastSinc, throws
 * ClassCastException before any helper runs. A null attribute passes through the cast unchanged
 * and reaches the helper as null.
 */
public class ServiceMentorMobileSinc extends CoreService {

	/**
	 * The value, not the constant's identifier, must equal a public method name in this class.
	 * Renaming a method therefore needs the same change in its constant and in any caller that
	 * passes the string. FIND_DATA_CIDADE and ROW_COUNT_CIDADE show the find-and-count pairing
	 * that most constants below follow.
	 */
	public static final String FIND_DATA_CIDADE = "findDataCidade";
	public static final String ROW_COUNT_CIDADE = "rowCountCidade";

	public static final String FIND_DATA_NATUREZA_OPERACAO = "findDataNaturezaOperacao";
	public static final String ROW_COUNT_NATUREZA_OPERACAO = "rowCountNaturezaOperacao";

	public static final String FIND_DATA_CONDICOES_PAGAMENTO = "findDataCondicoesPagamento";
	public static final String ROW_COUNT_CONDICOES_PAGAMENTO = "rowCountCondicoesPagamento";

	public static final String FIND_DATA_TIPO_FRETE = "findDataTipoFrete";
	public static final String ROW_COUNT_TIPO_FRETE = "rowCountTipoFrete";

	public static final String FIND_DATA_TRANSPORTADOR = "findDataTransportador";
	public static final String ROW_COUNT_TRANSPORTADOR = "rowCountTransportador";

	public static final String FIND_DATA_CLIENTE = "findDataCliente";
	public static final String ROW_COUNT_CLIENTE = "rowCountCliente";

	public static final String FIND_DATA_UNIDADE_FAT_CLIENTE = "findDataUnidadeFatCliente";
	public static final String ROW_COUNT_UNIDADE_FAT_CLIENTE = "rowCountUnidadeFatCliente";

	public static final String FIND_DATA_USUARIO = "findDataUsuario";
	public static final String ROW_COUNT_USUARIO = "rowCountUsuario";

	public static final String FIND_DATA_PRODUTOS = "findDataProdutos";
	public static final String ROW_COUNT_PRODUTOS = "rowCountProdutos";

	public static final String FIND_DATA_GRADE_PRODUTOS = "findDataGradeProdutos";
	public static final String ROW_COUNT_GRADE_PRODUTOS = "rowCountGradeProdutos";

	public static final String FIND_UNIDADES_FEDERATIVAS = "findUnidadesFederativas";
	public static final String ROW_COUNT_UNIDADES_FEDERATIVAS = "rowCountUnidadesFederativas";

	public static final String FIND_PAIS = "findPais";
	public static final String ROW_COUNT_PAIS = "rowCountPais";

	public static final String FIND_TABELA_PRECO_BASE = "findTabelaPrecoBase";
	public static final String ROW_COUNT_TABELA_PRECO_BASE = "rowCountTabelaPrecoBase";

	public static final String FIND_TABELA_PRECO_BASE_UF = "findTabelaPrecoBaseUF";
	public static final String ROW_COUNT_TABELA_PRECO_BASE_UF = "rowCountTabelaPrecoBaseUF";

	public static final String FIND_TABELA_PRECO_BASE_PRODUTO = "findTabelaPrecoBaseProduto";
	public static final String ROW_COUNT_TABELA_PRECO_BASE_PRODUTO = "rowCountTabelaPrecoBaseProduto";

	public static final String FIND_EMPRESAS = "findEmpresas";
	public static final String ROW_COUNT_EMPRESAS = "rowCountEmpresas";

	public static final String FIND_TABELA_PRECO_PESSOA = "findTabelaPrecoPessoa";
	public static final String ROW_COUNT_TABELA_PRECO_PESSOA = "rowCountTabelaPrecoPessoa";

	public static final String FIND_TABELA_PRECO_PESSOA_PROD = "findTabelaPrecoPessoaProd";
	public static final String ROW_COUNT_TABELA_PRECO_PESSOA_PROD = "rowCountTabelaPrecoPessoaProd";

	/**
	 * The count partner of this operation, ROW_COUNT_SITUACOES_PEDIDO, is declared after the
	 * mobile-options pair rather than next to it. It still names rowCountSituacoesPedido in the
	 * same way.
	 */
	public static final String FIND_SITUACOES_PEDIDO = "findSituacoesPedido";
	
	/**
	 * In this pair the count constant comes before the find constant. The service method
	 * rowCountOpcoesMobile forwards to the helper method rowCountOpcoesMentorMobile, so the helper
	 * name differs from the operation name.
	 */
	public static final String ROW_COUNT_OPCOES_MOBILE = "rowCountOpcoesMobile";
	public static final String FIND_OPCOES_MOBILE = "findOpcoesMobile";

	public static final String ROW_COUNT_SITUACOES_PEDIDO = "rowCountSituacoesPedido";

	/**
	 * Each sincroniza operation carries data from the app to the server and has no count partner.
	 * Each one reads a single list attribute: pedidos, liberacoes, clientes, leituras, checkList
	 * or itensCheckListFoto.
	 */
	public static final String SINCRONIZA_PEDIDOS = "sincronizaPedidos";

	public static final String SINCRONIZA_LIBERACOES_OC = "sincronizaLiberacoesOC";

	public static final String SINCRONIZA_CLIENTES_NOVOS_ALT = "sincronizaClientesNovosAlt";

	public static final String SINCRONIZA_LEITURAS_MAQ_EXPRESSAS = "sincronizaLeiturasMaqExpressas";

	public static final String SINCRONIZA_CHECK_LIST = "sincronizaCheckList";

	/**
	 * The value ends in lowercase foto, exactly like the method sincronizaCheckListItemfoto. Keep
	 * the casing of the value and the method in step.
	 */
	public static final String SINCRONIZA_CHECK_LIST_ITEM_FOTO = "sincronizaCheckListItemfoto";

	/**
	 * These three operations are not paged. They read idProduto, and for the balance also
	 * idEmpresa and idCentroEstoque, instead of lastSinc and the two position attributes.
	 */
	public static final String FIND_SALDO_ESTOQUE = "findSaldoEstoque";

	public static final String FIND_FICHA_TECNICA_PRODUTO = "findFichaTecnicaProduto";
	
	public static final String FIND_IMAGENS_PRODUTO = "findImagensProduto";
	
	/**
	 * The identifier is singular, but the value is the plural rowCountFornecedores, which is the
	 * name of the method below.
	 */
	public static final String ROW_COUNT_FORNECEDOR = "rowCountFornecedores";
	public static final String FIND_FORNECEDORES = "findFornecedores";
	
	public static final String ROW_COUNT_UNIDADE_FAT_FORNECEDOR = "rowCountUnidadeFatFornecedores";
	public static final String FIND_UNIDADE_FAT_FORNECEDORES = "findUnidadeFatFornecedores";
	
	public static final String ROW_COUNT_ORDEM_COMPRA = "rowCountOrdemCompra";
	public static final String FIND_ORDENS_COMPRA = "findOrdensCompra";
	
	public static final String ROW_COUNT_GRUPO_MOBILE = "rowCountGrupoMobile";
	public static final String FIND_GRUPO_MOBILE = "findGrupoMobile";
	
	public static final String ROW_COUNT_NODO_GRUPO_MOBILE = "rowCountNodoGrupoMobile";
	public static final String FIND_NODO_GRUPO_MOBILE = "findNodoGrupoMobile";

	public static final String ROW_COUNT_MENSAGENS_MOBILE = "rowCountMensagensMobile";
	public static final String FIND_MENSAGENS_MOBILE = "findMensagensMobile";
	
	/**
	 * This operation has no count partner and reads its own filter attributes instead of the
	 * lastSinc paging trio.
	 */
	public static final String FIND_DATA_ESTOQUE = "findDataEstoque";
	
	public static final String ROW_COUNT_ESTATISTICAS_CLIENTE = "rowCountEstatisticasCliente";
	public static final String FIND_ESTATISTICAS_CLIENTE = "findEstatisticasCliente";
	
	public static final String FIND_DATA_ROTA_CLIENTES = "findDataRotaClientes";
	public static final String ROW_COUNT_ROTA_CLIENTES = "rowCountRotaClientes";

	public static final String FIND_DATA_ROTA_CLIENTES_ITEM = "findDataRotaClientesItem";
	public static final String ROW_COUNT_ROTA_CLIENTES_ITEM = "rowCountRotaClientesItem";

	public static final String FIND_DATA_TIPO_CHECKIN_OUT_VISITA = "findDataTipoCheckinoutVisita";
	/**
	 * The identifier mentions rota, but the value is rowCountTipoCheckinUnidFatCliente. That value
	 * is the method name, and the method counts TipoCheckInOutVisita rows through the helper.
	 */
	public static final String ROW_COUNT_ROTA_TIPO_CHECKIN_OUT_VISITA = "rowCountTipoCheckinUnidFatCliente";	

	public static final String FIND_DATA_MENSAGEM_MOBILE_USU = "findDataMensagemMobileUsu";
	public static final String ROW_COUNT_MENSAGEM_MOBILE_USU = "rowCountMensagemMobileUsu";
	
	/**
	 * Both e-mail operations return nothing. sendEmailBiPedido receives ids, and
	 * sendEmailBiPedidoLoaded receives objects that are already built.
	 */
	public static final String SEND_EMAIL_BI_PEDIDO = "sendEmailBiPedido";
	
	public static final String SEND_EMAIL_BI_PEDIDO_LOADED = "sendEmailBiPedidoLoaded";
	
	public static final String FIND_DATA_CENTRO_ESTOQUE = "findDataCentroEstoque";
	public static final String ROW_COUNT_CENTRO_ESTOQUE = "rowCountCentroEstoque";

	public static final String FIND_DATA_CONTRATO_LOCACAO = "findDataContratoLocacao";
	/**
	 * The contract count values use the plural Contratos, while the find values use the singular
	 * ContratoLocacao. Each value still equals its method name.
	 */
	public static final String ROW_COUNT_CONTRATO_LOCACAO = "rowCountContratosLocacao";

	public static final String FIND_DATA_CONTRATO_LOCACAO_BEM = "findDataContratoLocacaoBem";
	public static final String ROW_COUNT_CONTRATO_LOCACAO_BEM = "rowCountContratosLocacaoBem";

	public static final String FIND_DATA_ATIVO_CENTRO_ESTOQUE = "findDataAtivoCentroEstoque";
	public static final String ROW_COUNT_ATIVO_CENTRO_ESTOQUE = "rowCountAtivoCentroEstoque";

	public static final String FIND_DATA_ATIVOS = "findDataAtivos";
	public static final String ROW_COUNT_ATIVOS = "rowCountAtivos";

	/**
	 * Both business-intelligence operations are keyed by a user id or by a descriptor object
	 * instead of paging attributes.
	 */
	public static final String GET_BUSINESS_INTELLIGENCE_MOBILE_USUARIO = "getBusinessIntelligenceMobileUsuario";
	public static final String GENERATE_BUSINESS_INTELLIGENCE_MOBILE = "generateBusinessIntelligenceMobile";
	
	public static final String ROW_COUNT_TABELA_PRECOS_DINAMICA_EMP = "rowCountTabelaPrecosDinamicaEmp";
	public static final String FIND_DATA_TABELA_PRECOS_DINAMICA_EMP = "findDataTabelaPrecosDinamicaEmp";
	
	public static final String ROW_COUNT_TABELA_PRECOS_DINAMICA_COND = "rowCountTabelaPrecosDinamicaCond";
	public static final String FIND_DATA_TABELA_PRECOS_DINAMICA_COND = "findDataTabelaPrecosDinamicaCond";
	
	public static final String ROW_COUNT_TABELA_PRECOS_DINAMICA = "rowCountTabelaPrecosDinamica";
	public static final String FIND_DATA_TABELA_PRECOS_DINAMICA = "findDataTabelaPrecosDinamica";
	
	/**
	 * The value rowCountAvaliadorExpressoe lacks the final s that its find partner has. It matches
	 * the method rowCountAvaliadorExpressoe exactly as written.
	 */
	public static final String ROW_COUNT_AVALIADOR_EXPRESSOES = "rowCountAvaliadorExpressoe";
	public static final String FIND_DATA_AVALIADOR_EXPRESSOES = "findDataAvaliadorExpressoes";
	
	public static final String ROW_COUNT_AVALIADOR_EXPRESSOES_FORMULAS = "rowCountAvaliadorExpressoesFormulas";
	public static final String FIND_DATA_AVALIADOR_EXPRESSOES_FORMULAS = "findDataAvaliadorExpressoesFormulas";
	
	public static final String ROW_COUNT_AVALIADOR_EXP_CONST_VAR = "rowCountAvaliadorExpConstVar";
	public static final String FIND_DATA_AVALIADOR_EXP_CONST_VAR = "findDataAvaliadorExpConstVar";

	public static final String ROW_COUNT_AVALIADOR_EXP_TAB_EXP = "rowCountAvaliadorExpTabExp";
	public static final String FIND_DATA_AVALIADOR_EXP_TAB_EXP = "findDataAvaliadorExpTabExp";

	public static final String ROW_COUNT_AVALIADOR_EXP_TAB_EXP_VALOR = "rowCountAvaliadorExpTabExpValor";
	public static final String FIND_DATA_AVALIADOR_EXP_TAB_EXP_VALOR = "findDataAvaliadorExpTabExpValor";
	
	public static final String ROW_COUNT_GRUPO_CIDADES = "rowCountGrupoCidades";
	public static final String FIND_DATA_GRUPO_CIDADES = "findDataGrupoCidades";
	
	public static final String ROW_COUNT_GRUPO_CIDADES_CIDADE = "rowCountGrupoCidadesCidade";
	public static final String FIND_DATA_GRUPO_CIDADES_CIDADE = "findDataGrupoCidadesCidade";
	
	public static final String ROW_COUNT_REGIAO_TAB_PRECO_DINAMICA = "rowCountRegiaoTabPrecoDinamica";
	public static final String FIND_DATA_REGIAO_TAB_PRECO_DINAMICA = "findDataRegiaoTabPrecoDinamica";

	public static final String ROW_COUNT_ESPECIE = "rowCountEspecie";
	public static final String FIND_DATA_ESPECIE = "findDataEspecie";

	public static final String ROW_COUNT_SUB_ESPECIE = "rowCountSubEspecie";
	public static final String FIND_DATA_SUB_ESPECIE = "findDataSubEspecie";

	public static final String ROW_COUNT_ITEM_ORDEM_COMPRA = "rowCountItemOrdemCompra";
	public static final String FIND_DATA_ITEM_ORDEM_COMPRA = "findDataItemOrdemCompra";

	public static final String ROW_COUNT_MEIO_PAGAMENTO = "rowCountMeioPagamento";
	public static final String FIND_DATA_MEIO_PAGAMENTO = "findDataMeioPagamento";

	public static final String ROW_COUNT_MODELO_CHECK_LIST = "rowCountModeloCheckList";
	public static final String FIND_DATA_MODELO_CHECK_LIST = "findDataModeloCheckList";

	public static final String ROW_COUNT_MODELO_CHECK_LIST_ITEM = "rowCountModeloCheckListItem";
	public static final String FIND_DATA_MODELO_CHECK_LIST_ITEM = "findDataModeloCheckListItem";

	public static final String ROW_COUNT_CHECK_LIST_OPCAO = "rowCountCheckListOpcao";
	public static final String FIND_DATA_CHECK_LIST_OPCAO = "findDataCheckListOpcao";

	public static final String ROW_COUNT_ORIGEM_CHECK_LIST = "rowCountOrigemCheckList";
	public static final String FIND_DATA_ORIGEM_CHECK_LIST = "findDataOrigemCheckList";

	public static final String ROW_COUNT_LOCAL_CHECK_INOUT = "rowCountLocalCheckInOut";
	public static final String FIND_DATA_LOCAL_CHECK_INOUT = "findDataLocalCheckInOut";
	
	public static final String ROW_COUNT_ORIGEM_CHECK_LIST_CH_LIST = "rowCountOrigemCheckListChList";
	public static final String FIND_DATA_ORIGEM_CHECK_LIST_CH_LIST = "findDataOrigemCheckListChList";
	
	/**
	 * The count value spells Opcao in full, while the find value ends in Op. Both equal their
	 * method names.
	 */
	public static final String ROW_COUNT_MODELO_CHECK_LIST_ITEM_OP = "rowCountModeloCheckListItemOpcao";
	public static final String FIND_DATA_MODELO_CHECK_LIST_ITEM_OP = "findDataModeloCheckListItemOp";
	
	/**
	 * Reads the three paging attributes and returns the CidadeLocal rows from
	 * UtilMentorMobileSinc.findDataCidade. The values pass through unchanged, so the helper alone
	 * decides how registroInicial and registroFinal bound the slice.
	 */
	public List<CidadeLocal>findDataCidade(CoreRequestContext cq){
		Long   lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");
 
		return new UtilMentorMobileSinc().findDataCidade(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts CidadeLocal rows for lastSinc only. It gives the total against which findDataCidade
	 * positions can be chosen when both receive the same lastSinc.
	 */
	public Integer rowCountCidade(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountCidade(lastSinc);
	}
	
	/**
	 * Works the same way as findDataCidade, but returns NaturezaOperacaoLocal rows through the
	 * helper's method of the same name.
	 */
	public List<NaturezaOperacaoLocal> findDataNaturezaOperacao(CoreRequestContext cq){
		Long   lastSinc         = (Long) cq.getAttribute("lastSinc");
		Integer  registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");
		return new UtilMentorMobileSinc().findDataNaturezaOperacao(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Count partner of findDataNaturezaOperacao. It reads lastSinc only, so the count matches the
	 * pages only when both calls carry the same value.
	 */
	public Integer rowCountNaturezaOperacao(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountNaturezaOperacao(lastSinc);
	}
	
	/**
	 * Returns a slice of CondicoesPagLocal rows. A missing position attribute becomes null after
	 * the cast and is handed to the helper as null.
	 */
	public List<CondicoesPagLocal> findDataCondicoesPagamento(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataCondicoesPagamento(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Count partner of findDataCondicoesPagamento, keyed on lastSinc alone.
	 */
	public Integer rowCountCondicoesPagamento(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountCondicoesPagamento(lastSinc);
	}
	
	/**
	 * Paged read of TipoFreteLocal rows, with the same three attributes as the other find methods.
	 */
	public List<TipoFreteLocal> findDataTipoFrete(CoreRequestContext cq){
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataTipoFrete(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TipoFreteLocal rows for the given lastSinc.
	 */
	public Integer rowCountTipoFrete(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTipoFrete(lastSinc);
	}
	
	/**
	 * Paged read of TransportadorLocal rows from UtilMentorMobileSinc.findDataTransportador.
	 */
	public List<TransportadorLocal> findDataTransportador(CoreRequestContext cq){
		Long   lastSinc    			= (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 	=   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataTransportador(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TransportadorLocal rows for the given lastSinc.
	 */
	public Integer rowCountTransportador(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTransportador(lastSinc);
	}
	
	/**
	 * Sends ClienteLocal rows to the app. Client edits made in the app come back the other way
	 * through sincronizaClientesNovosAlt, which uses a different value type.
	 */
	public List<ClienteLocal> findDataCliente(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataCliente(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Count partner of findDataCliente, reading lastSinc only.
	 */
	public Integer rowCountCliente(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountCliente(lastSinc);
	}
	
	/**
	 * Paged read of UnidadeFatClienteLocal rows, forwarded to the helper method with the same
	 * name.
	 */
	public List<UnidadeFatClienteLocal> findDataUnidadeFatCliente(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataUnidadeFatCliente(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts UnidadeFatClienteLocal rows for lastSinc.
	 */
	public Integer rowCountUnidadeFatCliente(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountUnidadeFatCliente(lastSinc);
	}
	
	
	/**
	 * Forwards to the helper's plural findDataUsuarios, while the operation name stays the
	 * singular findDataUsuario.
	 */
	public List<UsuarioLocal> findDataUsuario(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataUsuarios(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through the plural helper method rowCountUsuarios.
	 */
	public Integer rowCountUsuario(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountUsuarios(lastSinc);
	}
	
	/**
	 * The operation name is plural, but the helper method is the singular findDataProduto.
	 */
	public List<ProdutoLocal> findDataProdutos(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataProduto(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through the singular rowCountProduto, the partner of findDataProduto.
	 */
	public Integer rowCountProdutos(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountProduto(lastSinc);
	}	

	/**
	 * Forwards to findDataGradesProduto, whose word order differs from the operation name.
	 */
	public List<GradeProdutoLocal> findDataGradeProdutos(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataGradesProduto(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountGradesProduto for the same lastSinc.
	 */
	public Integer rowCountGradeProdutos(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountGradesProduto(lastSinc);
	}	


	/**
	 * Paged read of UnidadeFederativaLocal rows. The operation name has no Data part, unlike most
	 * find operations.
	 */
	public List<UnidadeFederativaLocal> findUnidadesFederativas(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findUnidadesFederativas(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts UnidadeFederativaLocal rows for lastSinc.
	 */
	public Integer rowCountUnidadesFederativas(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountUnidadesFederativas(lastSinc);
	}
	
	/**
	 * Paged read of PaisLocal rows through findPais.
	 */
	public List<PaisLocal> findPais(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findPais(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts PaisLocal rows for lastSinc.
	 */
	public Integer rowCountPais(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountPais(lastSinc);
	}
	
	/**
	 * Paged read of TabelaPrecoBaseLocal rows. The UF and product rows tied to these tables come
	 * from the two pairs that follow.
	 */
	public List<TabelaPrecoBaseLocal> findTabelaPrecoBase(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findTabelaPrecoBase(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TabelaPrecoBaseLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecoBase(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecoBase(lastSinc);
	}


	/**
	 * Paged read of TabelaPrecoBaseUFLocal rows.
	 */
	public List<TabelaPrecoBaseUFLocal> findTabelaPrecoBaseUF(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findTabelaPrecoBaseUF(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TabelaPrecoBaseUFLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecoBaseUF(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecoBaseUF(lastSinc);
	}

	/**
	 * Paged read of TabelaPrecoBaseProdLocal rows. The operation spells Produto in full, while the
	 * value type ends in Prod.
	 */
	public List<TabelaPrecoBaseProdLocal> findTabelaPrecoBaseProduto(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findTabelaPrecoBaseProduto(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TabelaPrecoBaseProdLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecoBaseProduto(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecoBaseProduto(lastSinc);
	}
	
	/**
	 * Plural operation forwarded to the singular helper method findEmpresa.
	 */
	public List<EmpresaLocal> findEmpresas(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findEmpresa(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through the singular rowCountEmpresa.
	 */
	public Integer rowCountEmpresas(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountEmpresa(lastSinc);
	}
	
	/**
	 * Forwards to findDataTabelaPrecoPessoa. The service name omits the Data part that the helper
	 * method has.
	 */
	public List<TabelaPrecoPessoaLocal> findTabelaPrecoPessoa(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataTabelaPrecoPessoa(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TabelaPrecoPessoaLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecoPessoa(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecoPessoa(lastSinc);
	}
	
	/**
	 * Paged read of TabelaPrecoPessoaProdLocal rows through findDataTabelaPrecoPessoaProd.
	 */
	public List<TabelaPrecoPessoaProdLocal> findTabelaPrecoPessoaProd(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataTabelaPrecoPessoaProd(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TabelaPrecoPessoaProdLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecoPessoaProd(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecoPessoaProd(lastSinc);
	}
	
	/**
	 * Paged read of SituacaoPedidosLocal rows. Its count method, rowCountSituacoesPedido, sits
	 * below findOpcoesMobile rather than next to this method.
	 */
	public List<SituacaoPedidosLocal> findSituacoesPedido(CoreRequestContext cq){
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findSituacoesPedido(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountOpcoesMentorMobile, whose name differs from this operation name.
	 */
	public Integer rowCountOpcoesMobile(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountOpcoesMentorMobile(lastSinc);
	}
	
	/**
	 * Paged read of OpcoesMobileLocal rows through the helper method findDataOpcoesMobile.
	 */
	public List<OpcoesMobileLocal> findOpcoesMobile(CoreRequestContext cq) {
		Long   lastSinc           		=  (Long) cq.getAttribute("lastSinc");
		Integer registroInicial 		=  (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 			=  (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataOpcoesMobile(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Count partner of findSituacoesPedido, keyed on lastSinc alone.
	 */
	public Integer rowCountSituacoesPedido(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountSituacoesPedido(lastSinc);
	}

	/**
	 * Metodo que sicroniza os pedidos vindos do aplicativo mobile.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List  sincronizaPedidos(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// The cast to List<PedidoLocal> is unchecked, so an element of another type only fails
		// where UtilSincronizaPedidos reads it. The helper's result is returned as a raw List, so
		// its element type is whatever that helper builds.
		List<PedidoLocal> pack = null;		
		pack = (List<PedidoLocal>) cq.getAttribute("pedidos");
		return new UtilSincronizaPedidos().sincronizaPedidos(pack);

	}
	
	/**
	 * Metodo que sicroniza as liberacoes de ordens de compra salvas no aplicativo mobile.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List  sincronizaLiberacoesOC(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// Reads the liberacoes list and passes it to
		// UtilSincronizaOrdemCompra.sincronizaLiberacaoOC. Note that the helper method name is
		// singular.
		List<LiberacaoOrdemCompraLocal> pack = null;		
		pack = (List<LiberacaoOrdemCompraLocal>) cq.getAttribute("liberacoes");
		return new UtilSincronizaOrdemCompra().sincronizaLiberacaoOC(pack);

	}
	
	/**
	 * Metodo que sicroniza os clientes novos e alterados salvos no aplicativo mobile
	 * no SelveRio.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List  sincronizaClientesNovosAlt(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// Reads the clientes list as ClienteReceiveLocal elements, a receive-side type distinct
		// from the ClienteLocal rows that findDataCliente returns.
		List<ClienteReceiveLocal> pack = null;		
		pack = (List<ClienteReceiveLocal>) cq.getAttribute("clientes");
		return new UtilSincronizaClientes().sincronizaClientes(pack);

	}
	
	/**
	 * Metodo que sicroniza as leituras das maquinas expressas realizadas no aplicativo mobile
	 * no SelveRio.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List  sincronizaLeiturasMaqExpressas(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// Reads the leituras list and returns whatever
		// UtilSincronizaLeiturasMaqExpressas.sincronizaLeituras produces.
		List<LeituraMaqExpressasLocal> pack = null;		
		pack = (List<LeituraMaqExpressasLocal>) cq.getAttribute("leituras");
		return new UtilSincronizaLeiturasMaqExpressas().sincronizaLeituras(pack);

	}
	
	/**
	 * Metodo que sicroniza os CheckList's feitos no aplicativo mobile
	 * no SelveRio.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List  sincronizaCheckList(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// Reads the checkList list. The photos for its items arrive through a separate operation,
		// sincronizaCheckListItemfoto.
		List<CheckListLocal> pack = null;		
		pack = (List<CheckListLocal>) cq.getAttribute("checkList");
		return new UtilSincronizaCheckList().sincronizaCheckList(pack);

	}
	
	/**
	 * Check-list item photos come under their own key, itensCheckListFoto, and go to the same
	 * UtilSincronizaCheckList helper through another method. This class imposes no order between
	 * this call and sincronizaCheckList.
	 */
	public List  sincronizaCheckListItemfoto(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		List<CheckListItemFotoLocal> pack = null;		
		pack = (List<CheckListItemFotoLocal>) cq.getAttribute("itensCheckListFoto");
		return new UtilSincronizaCheckList().sincronizaCheckListItemfoto(pack);

	}
	
	/**
	 * Metodo que cria o CoreRequestContext para ser passado ao ServiceSaldoEstProprio,
	 * que devolve o saldo de um produto em um Centro de estoque,
	 * em uma Empresa especifica.
	 * 
	 * @param  cq
	 * @return SaldoEstoqueGeralBasico
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public SaldoEstoqueGeralBasico findSaldoEstoque(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// Builds a fresh context instead of forwarding cq, because the balance service reads
		// different keys. idProduto becomes prod, idEmpresa becomes empresa, and idCentroEstoque
		// becomes centroEstoque, each copied as the same object the app stored.
		CoreRequestContext cqSaldo = new CoreRequestContext();
		
		cqSaldo.setAttribute("prod",              cq.getAttribute("idProduto"));
		// The balance is requested for the server's current time, taken when the context is built.
		// No date from the request is used.
		cqSaldo.setAttribute("data",      		  new Date());
		cqSaldo.setAttribute("empresa",           cq.getAttribute("idEmpresa"));
		cqSaldo.setAttribute("centroEstoque",     cq.getAttribute("idCentroEstoque"));
		// tipoSaldo, tipoQtde and tipoCarregamento are fixed at 3, 1 and 2 for every call of this
		// operation and autobox to Integer. Changing any of them changes the query for all
		// callers.
		cqSaldo.setAttribute("tipoSaldo",         3);
		cqSaldo.setAttribute("tipoQtde",          1);
		cqSaldo.setAttribute("tipoCarregamento",  2);
		// Runs the operation by name through the service from CoreServiceFactory and casts its
		// Object result. A result of another type throws ClassCastException here, and a null
		// result is returned as null.
		SaldoEstoqueGeralBasico saldo = (SaldoEstoqueGeralBasico) CoreServiceFactory.getServiceSaldoEstProprio().execute
			(cqSaldo, "findSaldoIdProdutoIdCentroEstoque");
		return saldo;
	}

	/**
	 * Metodo que busaca as fichas tecnicas do produto.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List findFichaTecnicaProduto(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService {
		// Reads only idProduto, with no lastSinc or positions, so the helper returns everything
		// for one product in a single call. A missing id reaches the helper as null.
		Long idProd = (Long)cq.getAttribute("idProduto");
		return new UtilMentorMobileSinc().findFichaTecnicaProduto(idProd);
	}

	/**
	 * Metodo que busaca as imagens do produto.
	 * 
	 * @param  cq
	 * @return List
	 * @throws ExceptionDatabase
	 * @throws ExceptionService
	 */
	public List  findImagensProduto(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService{
		// Like findFichaTecnicaProduto, this is keyed on idProduto alone and returns the helper's
		// raw List of images without paging.
		Long idProd = (Long)cq.getAttribute("idProduto");
		return new UtilMentorMobileSinc().findImagensProduto(idProd);
	}
	
	/**
	 * Counts through the singular rowCountFornecedor, the partner of findFornecedores.
	 */
	public Integer rowCountFornecedores(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountFornecedor(lastSinc);
	}	

	/**
	 * Paged read of FornecedorLocal rows through the helper method findDataFornecedor.
	 */
	public List<FornecedorLocal>findFornecedores(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findDataFornecedor(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountUnidadeFatFornecedor for lastSinc.
	 */
	public Integer rowCountUnidadeFatFornecedores(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountUnidadeFatFornecedor(lastSinc);
	}	

	/**
	 * Paged read of UnidadeFatFornecedorLocal rows through findDataUnidadeFatFornecedor.
	 */
	public List<UnidadeFatFornecedorLocal>findUnidadeFatFornecedores(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findDataUnidadeFatFornecedor(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts OrdemCompraLocal rows. Item rows have their own pair, rowCountItemOrdemCompra and
	 * findDataItemOrdemCompra.
	 */
	public Integer rowCountOrdemCompra(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountOrdemCompra(lastSinc);
	}	

	/**
	 * Plural operation forwarded to the singular helper method findDataOrdemCompra.
	 */
	public List<OrdemCompraLocal>findOrdensCompra(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findDataOrdemCompra(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountGrupoUsuarios, whose name differs from both this method and its find
	 * partner.
	 */
	public Integer rowCountGrupoMobile(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountGrupoUsuarios(lastSinc);
	}	

	/**
	 * Paged read of GrupoUsuariosMobileLocal rows through findGrupoMobile.
	 */
	public List<GrupoUsuariosMobileLocal>findGrupoMobile(CoreRequestContext cq){
		Long   lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findGrupoMobile(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts NodoGrupoMobileLocal rows for lastSinc.
	 */
	public Integer rowCountNodoGrupoMobile(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountNodoGrupoMobile(lastSinc);
	}	

	/**
	 * Paged read of NodoGrupoMobileLocal rows through the helper method of the same name.
	 */
	public List<NodoGrupoMobileLocal>findNodoGrupoMobile(CoreRequestContext cq){
		Long   lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findNodoGrupoMobile(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts MensagemMobileLocal rows. The per-user message rows have a separate pair further
	 * down.
	 */
	public Integer rowCountMensagensMobile(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountMensagensMobile(lastSinc);
	}	

	/**
	 * Paged read of MensagemMobileLocal rows through findMensagensMobile.
	 */
	public List<MensagemMobileLocal>findMensagensMobile(CoreRequestContext cq){
		Long   lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findMensagensMobile(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Unlike the paged reads, this reads tipoConsultaEstoque as a Short, so a value stored as an
	 * Integer fails the cast. The two ids go to UtilSincronizaEstoque, which returns a raw List
	 * without paging.
	 */
	public List findDataEstoque(CoreRequestContext cq){
		Short			 tipoConsultaEstoque = (Short)cq.getAttribute("tipoConsultaEstoque");
		Long			 idCentroEstoque = (Long)cq.getAttribute("idCentroEstoque");
		Long			 idEmpresa       = (Long)cq.getAttribute("idEmpresa");
		
		return new UtilSincronizaEstoque().findDataEstoque(tipoConsultaEstoque, idCentroEstoque, idEmpresa);		
	}
	
	/**
	 * Counts through rowCountEstatisticasClienteLocal for lastSinc.
	 */
	public Integer rowCountEstatisticasCliente(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountEstatisticasClienteLocal(lastSinc);
	}	

	/**
	 * Paged read of EstatisticasClienteLocal rows through findEstatisticasClienteLocal.
	 */
	public List<EstatisticasClienteLocal>findEstatisticasCliente(CoreRequestContext cq){
		Long   lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findEstatisticasClienteLocal(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Paged read of RotaClienteLocal rows through the singular findRotaCliente. The route items
	 * come from the pair below.
	 */
	public List<RotaClienteLocal>findDataRotaClientes(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findRotaCliente(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountRotaCliente for lastSinc.
	 */
	public Integer rowCountRotaClientes(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountRotaCliente(lastSinc);
	}	
	
	/**
	 * Paged read of RotaClienteItemLocal rows through findRotaClienteItem.
	 */
	public List<RotaClienteItemLocal>findDataRotaClientesItem(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findRotaClienteItem(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountRotaClienteItem for lastSinc.
	 */
	public Integer rowCountRotaClientesItem(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountRotaClienteItem(lastSinc);
	}
	
	/**
	 * Paged read of TipoCheckInOutVisitaLocal rows through findTipoCheckInOutVisita.
	 */
	public List<TipoCheckInOutVisitaLocal> findDataTipoCheckinoutVisita(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findTipoCheckInOutVisita(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Named after the ROW_COUNT_ROTA_TIPO_CHECKIN_OUT_VISITA value, but counts through
	 * rowCountTipoCheckInOutVisita, the partner of findDataTipoCheckinoutVisita above.
	 */
	public Integer rowCountTipoCheckinUnidFatCliente(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTipoCheckInOutVisita(lastSinc);
	}
	
	/**
	 * Paged read of MensagemMobileUsuLocal rows through the helper method of the same name.
	 */
	public List<MensagemMobileUsuLocal>findDataMensagemMobileUsu(CoreRequestContext cq){
		Long   lastSinc 		 = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial  =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal 	 =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataMensagemMobileUsu(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts MensagemMobileUsuLocal rows for lastSinc.
	 */
	public Integer rowCountMensagemMobileUsu(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountMensagemMobileUsu(lastSinc);
	}
	
	/**
	 * Metodo para enviar email com o BI do objeto informado.
	 * @param cq
	 * @throws ExceptionService 
	 * @throws ExceptionEmail 
	 */
	public void sendEmailBiPedido(CoreRequestContext cq) throws ExceptionService, ExceptionEmail {
		// Reads ids only. AuxSendEmailBIMobile receives the arguments in the order object, BI,
		// e-mail address, server, model, which differs from the order they are read here, so keep
		// the argument positions when editing.
		Long		 idObject       = (Long)cq.getAttribute("idObject");
		Long		 idBI     		 = (Long)cq.getAttribute("idBI");
		Long		 idModEmail 	 = (Long)cq.getAttribute("idModEmail");
		Long		 idServEmail 	 = (Long)cq.getAttribute("idServEmail");
		String 		 email 			 = (String)cq.getAttribute("email");
		AuxSendEmailBIMobile bi      = new AuxSendEmailBIMobile();
		bi.sendEmailBi(idObject, idBI, email, idServEmail, idModEmail);
	}
	
	/**
	 * Metodo para enviar email com o BI do objeto informado.
	 * @param cq
	 * @throws ExceptionService 
	 * @throws ExceptionEmail 
	 */
	public void sendEmailBiPedidoLoaded(CoreRequestContext cq) throws ExceptionService, ExceptionEmail {
		// The try also covers the attribute reads, but only ExceptionExportRelatorio is caught and
		// rewrapped as ExceptionService. A ClassCastException from a wrongly typed attribute still
		// escapes unwrapped.
		try {
		Long		 idObject       = (Long)cq.getAttribute("idObject");
		BusinessIntelligence		 bi     		 = (BusinessIntelligence)cq.getAttribute("bi");
		ModeloEmail		 modEmail 	 = (ModeloEmail)cq.getAttribute("modEmail");
		ServidorEmail		 servEmail 	 = (ServidorEmail)cq.getAttribute("servEmail");
		String 		 email 			 = (String)cq.getAttribute("email");
		AuxSendEmailBIMobile buscaBI      = new AuxSendEmailBIMobile();
		// Uses the same argument order as the id-based call. Because loaded BusinessIntelligence,
		// ServidorEmail and ModeloEmail objects are passed, the static types select the
		// object-taking overload of sendEmailBi.
		buscaBI.sendEmailBi(idObject, bi, email, servEmail, modEmail);
		} catch (ExceptionExportRelatorio ex) {
			throw new ExceptionService(ex);
		}
	}
	
	/**
	 * Paged read of CentroEstoqueLocal rows through findDataCentroEstoque.
	 */
	public List<CentroEstoqueLocal>findDataCentroEstoque(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataCentroEstoque(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts CentroEstoqueLocal rows for lastSinc.
	 */
	public Integer rowCountCentroEstoque(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountCentroEstoque(lastSinc);
	}
	
	/**
	 * Forwards to the helper's findDataContratos, whose name drops Locacao.
	 */
	public List<ContratoLocacaoLocal>findDataContratoLocacao(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataContratos(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountContratos for lastSinc.
	 */
	public Integer rowCountContratosLocacao(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountContratos(lastSinc);
	}
	
	/**
	 * Paged read of ContratoLocacaoBemLocal rows through findDataContratosBem.
	 */
	public List<ContratoLocacaoBemLocal>findDataContratoLocacaoBem(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataContratosBem(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountContratosBem for lastSinc.
	 */
	public Integer rowCountContratosLocacaoBem(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountContratosBem(lastSinc);
	}
	
	/**
	 * Paged read of AtivosCentroEstoqueLocal rows through findDataAtivoCentroEstoque.
	 */
	public List<AtivosCentroEstoqueLocal>findDataAtivoCentroEstoque(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataAtivoCentroEstoque(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts AtivosCentroEstoqueLocal rows for lastSinc.
	 */
	public Integer rowCountAtivoCentroEstoque(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAtivoCentroEstoque(lastSinc);
	}
	
	/**
	 * Paged read of AtivosLocal rows through findDataAtivos.
	 */
	public List<AtivosLocal>findDataAtivos(CoreRequestContext cq){
		Long   lastSinc           = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial =   (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal =   (Integer) cq.getAttribute("registroFinal");		
		return new UtilMentorMobileSinc().findDataAtivos(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts AtivosLocal rows for lastSinc.
	 */
	public Integer rowCountAtivos(CoreRequestContext cq) {
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAtivos(lastSinc);
	}
	
	/**
	 * Looks up by idUsuario through the Long overload of getBusinessIntelligenceMobileUsuario,
	 * which returns BusinessIntelligenceLocal entries. generateBusinessIntelligenceMobile reaches
	 * the other overload.
	 */
	public List<BusinessIntelligenceLocal> getBusinessIntelligenceMobileUsuario(CoreRequestContext cq) throws ExceptionService {
		Long idUsuario = (Long) cq.getAttribute("idUsuario");
		return new UtilLoadBusinessIntelligence().getBusinessIntelligenceMobileUsuario(idUsuario);
	}	
	
	public File generateBusinessIntelligenceMobile(CoreRequestContext cq) throws ExceptionDatabase, ExceptionService {
		// The static type from this cast selects the BusinessIntelligenceLocal overload of
		// getBusinessIntelligenceMobileUsuario, the one that returns a File, even though both
		// overloads share a name.
		BusinessIntelligenceLocal businessIntelligenceLocal = (BusinessIntelligenceLocal) cq.getAttribute("businessIntelligence");		
		return new UtilLoadBusinessIntelligence().getBusinessIntelligenceMobileUsuario(businessIntelligenceLocal);
	}	
	
	/**
	 * Counts TabelaPrecosDinamicaEmpLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecosDinamicaEmp(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecosDinamicaEmp(lastSinc);
	}	

	/**
	 * Paged read of TabelaPrecosDinamicaEmpLocal rows through findTabelaPrecosDinamicaEmp.
	 */
	public List<TabelaPrecosDinamicaEmpLocal>findDataTabelaPrecosDinamicaEmp(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findTabelaPrecosDinamicaEmp(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts TabelaPrecosDinamicaCondLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecosDinamicaCond(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecosDinamicaCond(lastSinc);
	}	

	/**
	 * Paged read of TabelaPrecosDinamicaCondLocal rows through findTabelaPrecosDinamicaCond.
	 */
	public List<TabelaPrecosDinamicaCondLocal>findDataTabelaPrecosDinamicaCond(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findTabelaPrecosDinamicaCond(lastSinc, registroInicial, registroFinal);
	}	
	
	/**
	 * Counts TabelaPrecosDinamicaLocal rows for lastSinc.
	 */
	public Integer rowCountTabelaPrecosDinamica(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountTabelaPrecosDinamica(lastSinc);
	}	

	/**
	 * Paged read of TabelaPrecosDinamicaLocal rows through findTabelaPrecosDinamica.
	 */
	public List<TabelaPrecosDinamicaLocal>findDataTabelaPrecosDinamica(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findTabelaPrecosDinamica(lastSinc, registroInicial, registroFinal);
	}	
	
	/**
	 * The method name lacks the final s, but it forwards to the helper's
	 * rowCountAvaliadorExpressoes, which has it.
	 */
	public Integer rowCountAvaliadorExpressoe(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAvaliadorExpressoes(lastSinc);
	}	

	/**
	 * Paged read of AvaliadorExpressoesLocal rows through findAvaliadorExpressoes.
	 */
	public List<AvaliadorExpressoesLocal>findDataAvaliadorExpressoes(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findAvaliadorExpressoes(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts AvaliadorExpFormulasLocal rows through rowCountAvaliadorExpressoesFormulas.
	 */
	public Integer rowCountAvaliadorExpressoesFormulas(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAvaliadorExpressoesFormulas(lastSinc);
	}	

	/**
	 * Paged read of AvaliadorExpFormulasLocal rows. The value type is shortened to Exp while the
	 * method names spell Expressoes in full.
	 */
	public List<AvaliadorExpFormulasLocal>findDataAvaliadorExpressoesFormulas(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findAvaliadorExpressoesFormulas(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts AvaliadorExpConstVarLocal rows for lastSinc.
	 */
	public Integer rowCountAvaliadorExpConstVar(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAvaliadorExpConstVar(lastSinc);
	}	

	/**
	 * Paged read of AvaliadorExpConstVarLocal rows through findAvaliadorExpConstVar.
	 */
	public List<AvaliadorExpConstVarLocal>findDataAvaliadorExpConstVar(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findAvaliadorExpConstVar(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts AvaliadorExpTabExpLocal rows for lastSinc.
	 */
	public Integer rowCountAvaliadorExpTabExp(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAvaliadorExpTabExp(lastSinc);
	}	

	/**
	 * Paged read of AvaliadorExpTabExpLocal rows. The values attached to them come from the pair
	 * below.
	 */
	public List<AvaliadorExpTabExpLocal>findDataAvaliadorExpTabExp(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findAvaliadorExpTabExp(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts AvaliadorExpTabExpValorLocal rows for lastSinc.
	 */
	public Integer rowCountAvaliadorExpTabExpValor(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountAvaliadorExpTabExpValor(lastSinc);
	}	

	/**
	 * Paged read of AvaliadorExpTabExpValorLocal rows through findAvaliadorExpTabExpValor.
	 */
	public List<AvaliadorExpTabExpValorLocal>findDataAvaliadorExpTabExpValor(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findAvaliadorExpTabExpValor(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Plural operation counted through the singular helper method rowCountGrupoCidade.
	 */
	public Integer rowCountGrupoCidades(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountGrupoCidade(lastSinc);
	}	

	/**
	 * Paged read of GrupoCidadesLocal rows through findGrupoCidades.
	 */
	public List<GrupoCidadesLocal>findDataGrupoCidades(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findGrupoCidades(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountGrupoCidadeCidade, whose name is singular unlike this method's.
	 */
	public Integer rowCountGrupoCidadesCidade(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountGrupoCidadeCidade(lastSinc);
	}	

	/**
	 * Paged read of GrupoCidadesCidadeLocal rows through findGrupoCidadeCidade.
	 */
	public List<GrupoCidadesCidadeLocal>findDataGrupoCidadesCidade(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findGrupoCidadeCidade(lastSinc, registroInicial, registroFinal);
	}	
	
	/**
	 * Counts RegiaoTabPrecoDinamicaLocal rows for lastSinc.
	 */
	public Integer rowCountRegiaoTabPrecoDinamica(CoreRequestContext cq){ 
		Long   lastSinc    = (Long) cq.getAttribute("lastSinc");
		return new UtilMentorMobileSinc().rowCountRegiaoTabPrecoDinamica(lastSinc);
	}	

	/**
	 * Paged read of RegiaoTabPrecoDinamicaLocal rows through findRegiaoTabPrecoDinamica.
	 */
	public List<RegiaoTabPrecoDinamicaLocal>findDataRegiaoTabPrecoDinamica(CoreRequestContext cq){
		Long    lastSinc        = (Long) cq.getAttribute("lastSinc");
		Integer registroInicial = (Integer) cq.getAttribute("registroInicial");
		Integer registroFinal   = (Integer) cq.getAttribute("registroFinal"); 
		return new UtilMentorMobileSinc().findRegiaoTabPrecoDinamica(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountTabelaEspecie, a helper name that adds Tabela.
	 */
	public Integer rowCountEspecie(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountTabelaEspecie(lastSinc);
    }
	
	/**
	 * Paged read of EspecieLocal rows through findEspecie.
	 */
	public List<EspecieLocal> findDataEspecie(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findEspecie(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountTabelaSubEspecie for lastSinc.
	 */
	public Integer rowCountSubEspecie(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountTabelaSubEspecie(lastSinc);
    }
	
	/**
	 * Paged read of SubespecieLocal rows. Note the lowercase e in the value type, against
	 * SubEspecie in the method names.
	 */
	public List<SubespecieLocal> findDataSubEspecie(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findSubEspecie(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts ItemOrdemCompraLocal rows, separately from the order headers counted by
	 * rowCountOrdemCompra.
	 */
	public Integer rowCountItemOrdemCompra(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountItemOrdemCompra(lastSinc);
    }
	
	/**
	 * Paged read of ItemOrdemCompraLocal rows through findItemOrdemCompra.
	 */
	public List<ItemOrdemCompraLocal> findDataItemOrdemCompra(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findItemOrdemCompra(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts MeioPagamentoLocal rows for lastSinc.
	 */
	public Integer rowCountMeioPagamento(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountMeioPagamento(lastSinc);
    }
	
	/**
	 * Paged read of MeioPagamentoLocal rows through findMeioPagamento.
	 */
	public List<MeioPagamentoLocal> findDataMeioPagamento(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findMeioPagamento(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts ModeloCheckListLocal rows for lastSinc.
	 */
	public Integer rowCountModeloCheckList(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountModeloCheckList(lastSinc);
    }
	
	/**
	 * Paged read of ModeloCheckListLocal rows. The items and item options of these models come
	 * from the pairs that follow.
	 */
	public List<ModeloCheckListLocal> findDataModeloCheckList(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findModeloCheckList(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts ModeloCheckListItemLocal rows for lastSinc.
	 */
	public Integer rowCountModeloCheckListItem(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountModeloCheckListItem(lastSinc);
    }
	
	/**
	 * Paged read of ModeloCheckListItemLocal rows through findModeloCheckListItem.
	 */
	public List<ModeloCheckListItemLocal> findDataModeloCheckListItem(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findModeloCheckListItem(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts CheckListOpcaoLocal rows for lastSinc.
	 */
	public Integer rowCountCheckListOpcao(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountCheckListOpcao(lastSinc);
    }
	
	/**
	 * Paged read of CheckListOpcaoLocal rows through findCheckListOpcao.
	 */
	public List<CheckListOpcaoLocal> findDataCheckListOpcao(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findCheckListOpcao(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts OrigemCheckListLocal rows for lastSinc.
	 */
	public Integer rowCountOrigemCheckList(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountOrigemCheckList(lastSinc);
    }
	
	/**
	 * Paged read of OrigemCheckListLocal rows through findOrigemCheckList.
	 */
	public List<OrigemCheckListLocal> findDataOrigemCheckList(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findOrigemCheckList(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts through rowCountLocalCheckinout, whose casing differs from this method's CheckInOut.
	 */
	public Integer rowCountLocalCheckInOut(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountLocalCheckinout(lastSinc);
    }
	
	/**
	 * Paged read of LocalCheckinoutLocal rows through findLocalCheckinout.
	 */
	public List<LocalCheckinoutLocal> findDataLocalCheckInOut(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findLocalCheckinout(lastSinc, registroInicial, registroFinal);
	}
		
	/**
	 * Counts OrigemCheckListChListLocal rows for lastSinc.
	 */
	public Integer rowCountOrigemCheckListChList(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountOrigemCheckListChList(lastSinc);
    }
	
	/**
	 * Paged read of OrigemCheckListChListLocal rows through findOrigemCheckListChList.
	 */
	public List<OrigemCheckListChListLocal> findDataOrigemCheckListChList(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findOrigemCheckListChList(lastSinc, registroInicial, registroFinal);
	}
	
	/**
	 * Counts ModeloCheckListItemOpcaoLocal rows for lastSinc.
	 */
	public Integer rowCountModeloCheckListItemOpcao(CoreRequestContext cq){
		Long lastSinc = (Long) cq.getAttribute("lastSinc");
        return new UtilMentorMobileSinc().rowCountModeloCheckListItemOpcao(lastSinc);
    }
	
	/**
	 * The method name ends in Op, but it forwards to the helper's findModeloCheckListItemOpcao.
	 * Like every paged read here, it passes the three attributes through unchanged.
	 */
	public List<ModeloCheckListItemOpcaoLocal> findDataModeloCheckListItemOp(CoreRequestContext cq){
		Long    lastSinc        = (Long)cq.getAttribute("lastSinc");
        Integer registroInicial = (Integer)cq.getAttribute("registroInicial");
        Integer registroFinal   = (Integer)cq.getAttribute("registroFinal");
        return new UtilMentorMobileSinc().findModeloCheckListItemOpcao(lastSinc, registroInicial, registroFinal);
	}
}
