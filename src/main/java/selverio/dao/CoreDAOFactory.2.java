package selverio.dao;

import selverio.dao.impl.DAOApuracaoReinf;
import selverio.dao.impl.DAOBeneficiarioPensaoFolha;
import selverio.dao.impl.DAOBeneficiarioPlanoSaudeFolha;
import selverio.dao.impl.DAOCadastroMultiplosVinculos;
import selverio.dao.impl.DAOClienteFinanceiroSocioAutorizado;
import selverio.dao.impl.DAOConfModeloFichaTecnicaProduto;
import selverio.dao.impl.DAOConfiguracaoPCPAtivo;
import selverio.dao.impl.DAOConvocacaoContratoIntermitente;
import selverio.dao.impl.DAODeParaFornecedor;
import selverio.dao.impl.DAOESocS1020;
import selverio.dao.impl.DAOEmissaoAvisoTrabalhado;
import selverio.dao.impl.DAOEsocAquisicaoProducaoRural;
import selverio.dao.impl.DAOEsocBasesRemun5011;
import selverio.dao.impl.DAOEsocCadastroReintegracao2298;
import selverio.dao.impl.DAOEsocCategoriaTrabalhador;
import selverio.dao.impl.DAOEsocCumprimentoAviso;
import selverio.dao.impl.DAOEsocEstabelecimentos5011;
import selverio.dao.impl.DAOEsocFechamentoEventosPeriodicos;
import selverio.dao.impl.DAOEsocFechamentoFolha;
import selverio.dao.impl.DAOEsocFornecedorProducaoRural;
import selverio.dao.impl.DAOEsocGrauExpAgentNocivos;
import selverio.dao.impl.DAOEsocIdProcessoJudicial;
import selverio.dao.impl.DAOEsocIndInssMultVinculos;
import selverio.dao.impl.DAOEsocIndicativoAqProdRural;
import selverio.dao.impl.DAOEsocIndicativoLocalIntermintente;
import selverio.dao.impl.DAOEsocIndicativoMateriaProcesso;
import selverio.dao.impl.DAOEsocIndicativoPensao;
import selverio.dao.impl.DAOEsocIndicativoSuspensao;
import selverio.dao.impl.DAOEsocItemS1010;
import selverio.dao.impl.DAOEsocItemS1020;
import selverio.dao.impl.DAOEsocItemValores5012;
import selverio.dao.impl.DAOEsocMotivoAfastamento;
import selverio.dao.impl.DAOEsocMotivoDesligamento;
import selverio.dao.impl.DAOEsocMotivoDesligamentoTSV;
import selverio.dao.impl.DAOEsocMtvCancAvPrevio;
import selverio.dao.impl.DAOEsocNaturezaAtividade;
import selverio.dao.impl.DAOEsocNivelEstagio;
import selverio.dao.impl.DAOEsocReaberturaEventos;
import selverio.dao.impl.DAOEsocS1010;
import selverio.dao.impl.DAOEsocTipoAcordoConvencao;
import selverio.dao.impl.DAOEsocTipoAviso;
import selverio.dao.impl.DAOEsocTipoInclusaoContrato;
import selverio.dao.impl.DAOEsocTipoReintegracao;
import selverio.dao.impl.DAOEsocValores5011;
import selverio.dao.impl.DAOEsocValores5012;
import selverio.dao.impl.DAOEsocValoresContSociaisDevidas;
import selverio.dao.impl.DAOEventoColaborador;
import selverio.dao.impl.DAOExclusaoEventosEsocial;
import selverio.dao.impl.DAOFichaTecnicaLibLotesFab;
import selverio.dao.impl.DAOGeracaoArquivosBI;
import selverio.dao.impl.DAOGrupoDeBaixaFormas;
import selverio.dao.impl.DAOGrupoFuncoesProdutivas;
import selverio.dao.impl.DAOGrupoFuncoesProdutivasFormulacoes;
import selverio.dao.impl.DAOGrupoUsuarioTipoPedidoComercio;
import selverio.dao.impl.DAOItemConvocacaoContIntermitente;
import selverio.dao.impl.DAOItemDupTransporteNotaTerceiros;
import selverio.dao.impl.DAOItemLeituraArquivoPonto;
import selverio.dao.impl.DAOItemReinf2010;
import selverio.dao.impl.DAOItemReinf2020;
import selverio.dao.impl.DAOItemRemessaCnabCobranca;
import selverio.dao.impl.DAOItemRemessaCnabPagamento;
import selverio.dao.impl.DAOItemRetornoCnab;
import selverio.dao.impl.DAOItemSaneamentoDados;
import selverio.dao.impl.DAOItemTerminoTrabalhadorSemVinculo;
import selverio.dao.impl.DAOLancContAdicDocFinanceiro;
import selverio.dao.impl.DAOLeituraArquivoPonto;
import selverio.dao.impl.DAOLiberacaoLotesFab;
import selverio.dao.impl.DAOLogCotacaoCompra;
import selverio.dao.impl.DAOLogDadosFinanceirosCliente;
import selverio.dao.impl.DAOLogStatusCooperado;
import selverio.dao.impl.DAOMultiplosVinculosFolha;
import selverio.dao.impl.DAOObservacaoProcessoImportacao;
import selverio.dao.impl.DAOObservacaoTransportador;
import selverio.dao.impl.DAOParamNomeclaturaProdutoXML;
import selverio.dao.impl.DAOParametrizacaoCtbComProd;
import selverio.dao.impl.DAOPeriodoFerias;
import selverio.dao.impl.DAOPontoColaborador;
import selverio.dao.impl.DAOProjetoPCP;
import selverio.dao.impl.DAOR1000;
import selverio.dao.impl.DAOR1070;
import selverio.dao.impl.DAORecisaoComplementar;
import selverio.dao.impl.DAORegistroAdmissaoPreLiminar;
import selverio.dao.impl.DAOReinfClassificacaoTributaria;
import selverio.dao.impl.DAOReinfIndicativoSuspensaoProcesso;
import selverio.dao.impl.DAOReinfServicoConstrucaoCivil;
import selverio.dao.impl.DAOReinfSituacaoPessoaJuridica;
import selverio.dao.impl.DAOReinfTipoServico;
import selverio.dao.impl.DAORelacionamentoPessoaGC;
import selverio.dao.impl.DAORubricas1200;
import selverio.dao.impl.DAORubricas1210;
import selverio.dao.impl.DAORubricas2299;
import selverio.dao.impl.DAORubricasFerias;
import selverio.dao.impl.DAOSaneamentoDadosEsocial;
import selverio.dao.impl.DAOSituacaoCotacaoCompra;
import selverio.dao.impl.DAOStatusCooperado;
import selverio.dao.impl.DAOTabelaPrecoCodigo;
import selverio.dao.impl.DAOTabelaProcessosEsoc;
import selverio.dao.impl.DAOTerminoTrabalhadorSemVinculo;
import selverio.dao.impl.DAOTipoConfNFTerceirosProduto;
import selverio.dao.impl.DAOTipoPerguntaPesquisa;
import selverio.dao.impl.DAOTipoPesquisa;
import selverio.dao.impl.DAOTipoProducaoSped;
import selverio.dao.impl.DAOTipoRecursoPCP;
import selverio.dao.impl.DAOTipoUtilizacaoCreditoFiscal;
import selverio.dao.impl.DAOTrocaHorarioColaborador;

/**
 * Each method here creates and returns a new DAO object for a given type.
 */
public class CoreDAOFactory 
{

	public DAOItemRetornoCnab getDAOItemRetornoCnab() 
	{
		DAOItemRetornoCnab dao = new DAOItemRetornoCnab();
		return dao;
	}
	
	public DAOClienteFinanceiroSocioAutorizado getDAOClienteFinanceiroSocioAutorizado() 
	{
		DAOClienteFinanceiroSocioAutorizado dao = new DAOClienteFinanceiroSocioAutorizado();
		return dao;
	}

	public DAOItemRemessaCnabCobranca getDAOItemRemessaCnabCobranca() 
	{
		DAOItemRemessaCnabCobranca dao = new DAOItemRemessaCnabCobranca();
		return dao;
	}

	public DAOItemRemessaCnabPagamento getDAOItemRemessaCnabPagamento() 
	{
		DAOItemRemessaCnabPagamento dao = new DAOItemRemessaCnabPagamento();
		return dao;
	}

	public DAOTipoConfNFTerceirosProduto getDAOTipoConfNFTerceirosProduto() 
	{
		DAOTipoConfNFTerceirosProduto dao = new DAOTipoConfNFTerceirosProduto();
		return dao;
	}

	public DAOTipoRecursoPCP getDAOTipoRecursoPCP() 
	{
		DAOTipoRecursoPCP dao = new DAOTipoRecursoPCP();
		return dao;
	}
	
	public DAOConfiguracaoPCPAtivo getDAOConfiguracaoPCPAtivo() 
	{
		DAOConfiguracaoPCPAtivo dao = new DAOConfiguracaoPCPAtivo();
		return dao;
	}

	public DAOTipoPesquisa getDAOTipoPesquisa() 
	{
		DAOTipoPesquisa dao = new DAOTipoPesquisa();
		return dao;
	}
	
	public DAORelacionamentoPessoaGC getDAORelacionamentoPessoaGC() 
	{
		DAORelacionamentoPessoaGC dao = new DAORelacionamentoPessoaGC();
		return dao;
	}

	public DAOProjetoPCP getDAOProjetoPCP() 
	{
		DAOProjetoPCP dao = new DAOProjetoPCP();
		return dao;
	}
	public DAOSituacaoCotacaoCompra getDAOSituacaoCotacaoCompra() 
	{
		DAOSituacaoCotacaoCompra dao = new  DAOSituacaoCotacaoCompra();
		return dao;
	}
	public DAOLogCotacaoCompra getDAOLogCotacaoCompra() 
	{
		DAOLogCotacaoCompra dao = new DAOLogCotacaoCompra();
		return dao;
	}

	public DAOTipoPerguntaPesquisa getDAOTipoPerguntaPesquisa(){
		DAOTipoPerguntaPesquisa dao = new DAOTipoPerguntaPesquisa();
		return dao;
	}
	
	public DAOGeracaoArquivosBI getDAOGeracaoArquivosBI(){
		DAOGeracaoArquivosBI dao = new DAOGeracaoArquivosBI();
		return dao;
	}

	public DAOTabelaProcessosEsoc getDAOTabelaProcessosEsoc(){
	 
		DAOTabelaProcessosEsoc dao = new DAOTabelaProcessosEsoc();
		return dao;
	}

	public DAOEsocIdProcessoJudicial getDAOEsocIdProcessoJudicial(){		 
		DAOEsocIdProcessoJudicial dao = new DAOEsocIdProcessoJudicial();
		return dao;
	}
	
	public DAOEsocIndicativoMateriaProcesso getDAOEsocIndicativoMateriaProcesso(){
		 
		DAOEsocIndicativoMateriaProcesso dao = new DAOEsocIndicativoMateriaProcesso();
		return dao;
	}
	
	public DAOEsocIndicativoSuspensao getDAOEsocIndicativoSuspensao(){
		 
		DAOEsocIndicativoSuspensao dao = new DAOEsocIndicativoSuspensao();
		return dao;
	}
	
	public DAOSaneamentoDadosEsocial getDAOSaneamentoDadosEsocial() 
	{
		DAOSaneamentoDadosEsocial dao = new DAOSaneamentoDadosEsocial();
		return dao;
	}
	
	public DAOEsocNaturezaAtividade getDAOEsocNaturezaAtividade() 
	{
		DAOEsocNaturezaAtividade dao = new DAOEsocNaturezaAtividade();
		return dao;
	}
	
	public DAOEsocCategoriaTrabalhador getDAOEsocCategoriaTrabalhador(){
		  		
		DAOEsocCategoriaTrabalhador dao = new DAOEsocCategoriaTrabalhador();
		return dao;
	}
	
	public DAOEsocTipoInclusaoContrato getDAOEsocTipoInclusaoContrato(){
	 
		DAOEsocTipoInclusaoContrato dao = new DAOEsocTipoInclusaoContrato();
		return dao;
	}
	
	public DAOEsocNivelEstagio getDAOEsocNivelEstagio(){
	 
		DAOEsocNivelEstagio dao = new DAOEsocNivelEstagio();
		return dao;
	}
	
	public DAOEsocMotivoAfastamento getDAOEsocMotivoAfastamento(){
		  	
		DAOEsocMotivoAfastamento dao = new DAOEsocMotivoAfastamento();
		return dao;
	}

	public DAOEsocMotivoDesligamento getDAOEsocMotivoDesligamento(){
		 
		DAOEsocMotivoDesligamento dao = new DAOEsocMotivoDesligamento();
		return dao;
	}
	
	public DAOEsocTipoAviso getDAOEsocTipoAviso(){
	 		
		DAOEsocTipoAviso dao = new DAOEsocTipoAviso();
		return dao;
	}

	public DAOEsocMtvCancAvPrevio getDAOEsocMtvCancAvPrevio()
	{
		DAOEsocMtvCancAvPrevio dao = new DAOEsocMtvCancAvPrevio();
		return dao;
	}

	public DAOObservacaoProcessoImportacao getDAOObservacaoProcessoImportacao()
	{
		DAOObservacaoProcessoImportacao dao = new DAOObservacaoProcessoImportacao();
		return dao;
	}
	
	public DAOObservacaoTransportador getDAOObservacaoTransportador() 
	{
		DAOObservacaoTransportador dao = new DAOObservacaoTransportador();
		return dao;
	}


	public DAOTabelaPrecoCodigo getDAOTabelaPrecoCodigo() {
		DAOTabelaPrecoCodigo daoTabelaPrecoCodigo = new DAOTabelaPrecoCodigo();
		return daoTabelaPrecoCodigo;
	}

	public DAOStatusCooperado getDAOStatusCooperado() {
		DAOStatusCooperado dao = new DAOStatusCooperado();
		return dao;
	}

	public DAOLiberacaoLotesFab getDAOLiberacaoLotesFab() {
		DAOLiberacaoLotesFab dao = new DAOLiberacaoLotesFab();
		return dao;
	}

	public DAOFichaTecnicaLibLotesFab getDAOFichaTecnicaLibLotesFab() {
		DAOFichaTecnicaLibLotesFab dao = new DAOFichaTecnicaLibLotesFab();
		return dao; 
	}

	public DAOEmissaoAvisoTrabalhado getDAOEmissaoAvisoTrabalhado(){
		 
		DAOEmissaoAvisoTrabalhado dao = new DAOEmissaoAvisoTrabalhado();
		return dao;
	}
	
	public DAOEsocIndicativoPensao getDAOEsocIndicativoPensao(){
	
		DAOEsocIndicativoPensao dao = new DAOEsocIndicativoPensao();
		return dao;
	}
	
	public DAOEsocCumprimentoAviso getDAOEsocCumprimentoAviso(){
	
		DAOEsocCumprimentoAviso dao = new DAOEsocCumprimentoAviso();
		return dao;
	}
	
	public DAOEsocGrauExpAgentNocivos getDAOEsocGrauExpAgentNocivos()
	{
		DAOEsocGrauExpAgentNocivos dao = new DAOEsocGrauExpAgentNocivos();
		return dao;
	}
	
	public DAORecisaoComplementar getDAORecisaoComplementar()
	{
		DAORecisaoComplementar dao = new DAORecisaoComplementar(); 
		return dao;
	}
	
	public DAOEsocTipoAcordoConvencao getDAOEsocTipoAcordoConvencao()
	{
		DAOEsocTipoAcordoConvencao dao = new DAOEsocTipoAcordoConvencao();
		return dao;
	}
	
	public DAOExclusaoEventosEsocial getDAOExclusaoEventosEsocial()
	{
		DAOExclusaoEventosEsocial dao = new DAOExclusaoEventosEsocial();
		return dao;
	}

	public DAOGrupoDeBaixaFormas getDAOGrupoDeBaixaFormas() {
		DAOGrupoDeBaixaFormas dao = new DAOGrupoDeBaixaFormas();
		return dao;
	}
	
	public DAOItemSaneamentoDados getDAOItemSaneamentoDados() {
		DAOItemSaneamentoDados dao = new DAOItemSaneamentoDados();
		return dao;
	}
	
	public DAOLogStatusCooperado getDAOLogStatusCooperado() {
		DAOLogStatusCooperado dao = new DAOLogStatusCooperado();
		return dao;
	}
	
	public DAOItemDupTransporteNotaTerceiros getDAOItemDupTransporteNotaTerceiros() {
		DAOItemDupTransporteNotaTerceiros dao = new DAOItemDupTransporteNotaTerceiros();
		return dao;
	}	
	
	public DAOTipoProducaoSped getDAOTipoProducaoSped() {
		DAOTipoProducaoSped dao = new DAOTipoProducaoSped();
		return dao;
	}	
	
	public DAOPeriodoFerias getDAOPeriodoFerias() {
		DAOPeriodoFerias dao = new DAOPeriodoFerias();
		return dao;
	}	

	public DAOPontoColaborador getDAOPontoColaborador() {
		DAOPontoColaborador dao = new DAOPontoColaborador();
		return dao;
	}
	
	public DAOItemLeituraArquivoPonto getDAOItemLeituraArquivoPonto() {
		DAOItemLeituraArquivoPonto dao = new DAOItemLeituraArquivoPonto();
		return dao;
	}	
	
	public DAOLeituraArquivoPonto getDAOLeituraArquivoPonto() {
		DAOLeituraArquivoPonto dao = new DAOLeituraArquivoPonto();
		return dao;
	}	
	
	public DAOR1000 getDAOR1000() {
		DAOR1000 dao = new DAOR1000();
		return dao;
	}
	
	public DAOReinfSituacaoPessoaJuridica getDAOReinfSituacaoPessoaJuridica() {
		DAOReinfSituacaoPessoaJuridica dao = new DAOReinfSituacaoPessoaJuridica();
		return dao;
	}
	
	public DAOReinfClassificacaoTributaria getDAOReinfClassificacaoTributaria() {
		DAOReinfClassificacaoTributaria dao = new DAOReinfClassificacaoTributaria();
		return dao;
	}
	
	public DAOReinfIndicativoSuspensaoProcesso getDAOReinfIndicativoSuspensaoProcesso() {
		DAOReinfIndicativoSuspensaoProcesso dao = new DAOReinfIndicativoSuspensaoProcesso();
		return dao;
	}
	
	public DAOR1070 getDAOR1070() {
		DAOR1070 dao = new DAOR1070();
		return dao;
	}
	
	public DAOTrocaHorarioColaborador getDAOTrocaHorarioColaborador(){
		DAOTrocaHorarioColaborador dao = new DAOTrocaHorarioColaborador();
		return dao;
	}
	
	//EFD Reinf

	public DAOItemReinf2010 getDAOItemReinf2010(){
		DAOItemReinf2010 dao = new DAOItemReinf2010();
		return dao;
	}
	
	public DAOItemReinf2020 getDAOItemReinf2020(){
		DAOItemReinf2020 dao = new DAOItemReinf2020();
		return dao;
	}

	public DAOApuracaoReinf getDAOApuracaoReinf() {
		DAOApuracaoReinf dao = new DAOApuracaoReinf();
		return dao;
	}
	
	public DAOReinfTipoServico getDAOReinfTipoServico() {
		DAOReinfTipoServico dao = new DAOReinfTipoServico();
		return dao;
	}
	
	public DAOReinfServicoConstrucaoCivil getDAOReinfServicoConstrucaoCivil() {
		DAOReinfServicoConstrucaoCivil dao = new DAOReinfServicoConstrucaoCivil();
		return dao;
	}  
	
	public DAOGrupoUsuarioTipoPedidoComercio getDAOGrupoUsuarioTipoPedidoComercio(){
		DAOGrupoUsuarioTipoPedidoComercio dao = new DAOGrupoUsuarioTipoPedidoComercio();
		return dao;	
	}

	public DAOItemTerminoTrabalhadorSemVinculo getDAOItemTerminoTrabalhadorSemVinculo(){
		DAOItemTerminoTrabalhadorSemVinculo dao = new DAOItemTerminoTrabalhadorSemVinculo();		
		return dao;
	}
	public DAOEsocMotivoDesligamentoTSV getDAOEsocMotivoDesligamentoTSV(){
		DAOEsocMotivoDesligamentoTSV dao = new DAOEsocMotivoDesligamentoTSV();	
		return dao;
	}	
	
	public DAOTerminoTrabalhadorSemVinculo getDAOTerminoTrabalhadorSemVinculo(){
		DAOTerminoTrabalhadorSemVinculo dao = new DAOTerminoTrabalhadorSemVinculo();	
		return dao;		
	}

	public DAOLancContAdicDocFinanceiro getDAOLancContAdicDocFinanceiro(){
		DAOLancContAdicDocFinanceiro dao = new DAOLancContAdicDocFinanceiro();	
		return dao;
	}	
	
	public DAOTipoUtilizacaoCreditoFiscal getDAOTipoUtilizacaoCreditoFiscal(){
		
		DAOTipoUtilizacaoCreditoFiscal dao = new DAOTipoUtilizacaoCreditoFiscal();	
		return dao;
	}
 	
	public DAOEventoColaborador getDAOEventoColaborador(){
		
		DAOEventoColaborador dao = new DAOEventoColaborador();	
		return dao;
	}
	
	public DAOEsocIndicativoLocalIntermintente getDAOEsocIndicativoLocalIntermintente(){
		
		DAOEsocIndicativoLocalIntermintente dao = new DAOEsocIndicativoLocalIntermintente();	
		return dao;
	}
	
	public DAOItemConvocacaoContIntermitente getDAOItemConvocacaoContIntermitente() {
		DAOItemConvocacaoContIntermitente dao = new DAOItemConvocacaoContIntermitente();
		return dao;
	}
	public DAOConvocacaoContratoIntermitente getDAOConvocacaoContratoIntermitente() {
		DAOConvocacaoContratoIntermitente dao = new DAOConvocacaoContratoIntermitente();
		return dao;
	}

	public DAORegistroAdmissaoPreLiminar getDAORegistroAdmissaoPreLiminar() {
		DAORegistroAdmissaoPreLiminar dao = new DAORegistroAdmissaoPreLiminar();
		return dao;
	}
	
	public DAOEsocFechamentoFolha getDAOEsocFechamentoFolha(){
		DAOEsocFechamentoFolha dao = new DAOEsocFechamentoFolha();
		return dao;
	}
	
	public DAOCadastroMultiplosVinculos getDAOCadastroMultiplosVinculos(){
		DAOCadastroMultiplosVinculos dao = new DAOCadastroMultiplosVinculos();
		return dao;
	}
	
	public DAOMultiplosVinculosFolha getDAOMultiplosVinculosFolha(){
		DAOMultiplosVinculosFolha dao = new DAOMultiplosVinculosFolha();
		return dao;
	}
	
	public DAOEsocIndInssMultVinculos getDAOEsocIndInssMultVinculos(){
		DAOEsocIndInssMultVinculos dao = new DAOEsocIndInssMultVinculos();
		return dao;
	}
	
	public DAOBeneficiarioPensaoFolha getDAOBeneficiarioPensaoFolha(){
		DAOBeneficiarioPensaoFolha dao = new DAOBeneficiarioPensaoFolha();
		return dao;
	}
	

	public DAOEsocIndicativoAqProdRural getDAOEsocIndicativoAqProdRural(){
		DAOEsocIndicativoAqProdRural dao = new DAOEsocIndicativoAqProdRural();
		return dao;
	}
	
	public DAOEsocAquisicaoProducaoRural getDAOEsocAquisicaoProducaoRural(){
		DAOEsocAquisicaoProducaoRural dao = new DAOEsocAquisicaoProducaoRural();
		return dao;
	}
	
	public DAOEsocFornecedorProducaoRural getDAOEsocFornecedorProducaoRural(){
		DAOEsocFornecedorProducaoRural dao = new DAOEsocFornecedorProducaoRural();
		return dao;
	}
	
	public DAOEsocItemS1020 getDAOEsocItemS1020(){
		DAOEsocItemS1020 dao = new DAOEsocItemS1020();
		return dao;
	}
	
	public DAOESocS1020 getDAOESocS1020(){
		DAOESocS1020 dao = new DAOESocS1020();
		return dao;
	}
	
	public DAOEsocItemS1010 getDAOEsocItemS1010(){
		DAOEsocItemS1010 dao = new DAOEsocItemS1010();
		return dao;
	}
	
	public DAOEsocS1010 getDAOEsocS1010(){
		DAOEsocS1010 dao = new DAOEsocS1010();
		return dao;
	}

	public DAOEsocFechamentoEventosPeriodicos getDAOEsocFechamentoEventosPeriodicos(){
		
		DAOEsocFechamentoEventosPeriodicos dao = new DAOEsocFechamentoEventosPeriodicos();
		return dao;
	}	

	public DAOEsocReaberturaEventos getDAOEsocReaberturaEventos(){
		DAOEsocReaberturaEventos dao = new DAOEsocReaberturaEventos();
		return dao;
	}

	public DAOParamNomeclaturaProdutoXML getDAOParamNomeclaturaProdutoXML(){
		DAOParamNomeclaturaProdutoXML dao = new DAOParamNomeclaturaProdutoXML();
		return dao;
	}

	public DAOBeneficiarioPlanoSaudeFolha getDAOBeneficiarioPlanoSaudeFolha(){
		DAOBeneficiarioPlanoSaudeFolha dao = new DAOBeneficiarioPlanoSaudeFolha();
		return dao;
	}
	
	public DAORubricas1200 getDAORubricas1200(){
		DAORubricas1200 dao = new DAORubricas1200();
		return dao;
	}

	public DAORubricas1210 getDAORubricas1210(){
		DAORubricas1210 dao = new DAORubricas1210();
		return dao;
	}

	public DAORubricas2299 getDAORubricas2299(){
		DAORubricas2299 dao = new DAORubricas2299();
		return dao;
	}

	public DAORubricasFerias getDAORubricasFerias(){
		DAORubricasFerias dao = new DAORubricasFerias();
		return dao;
	}
	
	public DAOEsocValores5011 getDAOEsocValores5011(){
		DAOEsocValores5011 dao = new DAOEsocValores5011();
		return dao;
	}
	
	public DAOEsocEstabelecimentos5011 getDAOEsocEstabelecimentos5011(){
		DAOEsocEstabelecimentos5011 dao = new DAOEsocEstabelecimentos5011();
		return dao;
	}

	public DAOEsocBasesRemun5011 getDAOEsocBasesRemun5011(){
		DAOEsocBasesRemun5011 dao = new DAOEsocBasesRemun5011();
		return dao;
	}

	public DAOEsocItemValores5012 getDAOEsocItemValores5012(){
		DAOEsocItemValores5012 dao = new DAOEsocItemValores5012();
		return dao;
	}

	public DAOEsocValoresContSociaisDevidas getDAOEsocValoresContSociaisDevidas(){
		DAOEsocValoresContSociaisDevidas dao = new DAOEsocValoresContSociaisDevidas();
		return dao;
	}

	public DAOEsocValores5012 getDAOEsocValores5012(){
		DAOEsocValores5012 dao = new DAOEsocValores5012();
		return dao;
	}
	
	public DAOLogDadosFinanceirosCliente getDAOLogDadosFinanceirosCliente(){
		DAOLogDadosFinanceirosCliente dao = new DAOLogDadosFinanceirosCliente();
		return dao;
	}

	public DAOParametrizacaoCtbComProd getDAOParametrizacaoCtbComProd(){
		DAOParametrizacaoCtbComProd dao = new DAOParametrizacaoCtbComProd();
		return dao;
	}

	public DAOGrupoFuncoesProdutivas getDAOGrupoFuncoesProdutivas(){
		DAOGrupoFuncoesProdutivas dao = new DAOGrupoFuncoesProdutivas();
		return dao;
	}

	public DAOGrupoFuncoesProdutivasFormulacoes getDAOGrupoFuncoesProdutivasFormulacoes(){
		DAOGrupoFuncoesProdutivasFormulacoes dao = new DAOGrupoFuncoesProdutivasFormulacoes();
		return dao;
	}

	public DAOConfModeloFichaTecnicaProduto getDAOConfModeloFichaTecnicaProduto(){
		DAOConfModeloFichaTecnicaProduto dao = new DAOConfModeloFichaTecnicaProduto();
		return dao;
	}

	public DAODeParaFornecedor getDAODeParaFornecedor(){
		DAODeParaFornecedor dao = new DAODeParaFornecedor();
		return dao;
	}

	public DAOEsocTipoReintegracao getDAOEsocTipoReintegracao(){
		DAOEsocTipoReintegracao dao = new DAOEsocTipoReintegracao();
		return dao;
	}

	public DAOEsocCadastroReintegracao2298 getDAOEsocCadastroReintegracao2298(){
		DAOEsocCadastroReintegracao2298 dao = new DAOEsocCadastroReintegracao2298();
		return dao;
	}
	
		
}
