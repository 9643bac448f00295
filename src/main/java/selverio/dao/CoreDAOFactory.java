package selverio.dao;
import selverio.dao.impl.DAOApuracaoQuantidadeBancoHoras;
import selverio.dao.impl.DAOApuracaoValoresCooperados;
import selverio.dao.impl.DAOAtualizacaoFormulacoesLinProd;
import selverio.dao.impl.DAOAvaliadorExpFormulas;
import selverio.dao.impl.DAOAvaliadorExpTabExp;
import selverio.dao.impl.DAOAvaliadorExpressoes;
import selverio.dao.impl.DAOBaixaChequeteTerceiros;
import selverio.dao.impl.DAOCadastroRateioPensaoAlimenticia;
import selverio.dao.impl.DAOCategoriaSEFIP;
import selverio.dao.impl.DAOCentroCusto;
import selverio.dao.impl.DAOClasseEnquadramentoIPI;
import selverio.dao.impl.DAOClassificacaoColaborador;
import selverio.dao.impl.DAOClassificacaoPergResp;
import selverio.dao.impl.DAOColaboradorCentroCusto;
import selverio.dao.impl.DAOConfConexaoNFeUF;
import selverio.dao.impl.DAOConfNFTerceirosNF;
import selverio.dao.impl.DAOConfigValPedidos;
import selverio.dao.impl.DAOConfiguracaoPainelBI;
import selverio.dao.impl.DAOConsultaNFeDest;
import selverio.dao.impl.DAOConsultaNFeDestNFeAut;
import selverio.dao.impl.DAOConsultaNFeDestNFeCCe;
import selverio.dao.impl.DAOConsultaNFeDestNFeCanc;
import selverio.dao.impl.DAOConsultaNFeDestTransportes;
import selverio.dao.impl.DAOContratoLocacaoFuncao;
import selverio.dao.impl.DAOControleEntregaNotaPropria;
import selverio.dao.impl.DAOCooperado;
import selverio.dao.impl.DAOCotacaoVendas;
import selverio.dao.impl.DAOCronogramaOrdemServico;
import selverio.dao.impl.DAOCronogramaPlanoManutencaoAtivo;
import selverio.dao.impl.DAODadosContainer;
import selverio.dao.impl.DAODeParaItensNotaPropria;
import selverio.dao.impl.DAODeParaTipoEventoDirf;
import selverio.dao.impl.DAODiagnosticoOrdemServico;
import selverio.dao.impl.DAOEmpresaTipoRescisao;
import selverio.dao.impl.DAOEventoNFe;
import selverio.dao.impl.DAOEventoOSProdLinMult;
import selverio.dao.impl.DAOEvtNFeCancelamento;
import selverio.dao.impl.DAOFechamentoPontoFolha;
import selverio.dao.impl.DAOFichaTecnicaLoteFabricacao;
import selverio.dao.impl.DAOGrauInstrucao;
import selverio.dao.impl.DAOGrupo;
import selverio.dao.impl.DAOGrupoCidades;
import selverio.dao.impl.DAOGrupoDeBaixaTitulo;
import selverio.dao.impl.DAOGrupoEmpresa;
import selverio.dao.impl.DAOGrupoLogTitulos;
import selverio.dao.impl.DAOIncidenciaIcms;
import selverio.dao.impl.DAOIncidenciaIpi;
import selverio.dao.impl.DAOIncidenciaPisCofins;
import selverio.dao.impl.DAOIndiceEconomico;
import selverio.dao.impl.DAOIntegracaoComunicadoProducao;
import selverio.dao.impl.DAOIntegracaoCustoProdVendidoLancCtbGerencial;
import selverio.dao.impl.DAOIntegrandoMovFolhas;
import selverio.dao.impl.DAOInutilizacaoNumeracaoNFe;
import selverio.dao.impl.DAOItemApuracaoValoresCooperados;
import selverio.dao.impl.DAOItemCadastroRateioPensaoAlimenticia;
import selverio.dao.impl.DAOItemCiapDepreciacaoBaixaBem;
import selverio.dao.impl.DAOItemContratoLocacao;
import selverio.dao.impl.DAOItemControleEntregaNotaPropria;
import selverio.dao.impl.DAOItemLiberacaoMTC;
import selverio.dao.impl.DAOItemPrevisaoFinanceiraFerias;
import selverio.dao.impl.DAOItemRateioBeneficiarioPensao;
import selverio.dao.impl.DAOItemRecepcaoMercadorias;
import selverio.dao.impl.DAOItemTipoAdvertencia;
import selverio.dao.impl.DAOLancamentoCtbGerencial;
import selverio.dao.impl.DAOLancamentoVerbasRescisorias;
import selverio.dao.impl.DAOLiberacaoMTC;
import selverio.dao.impl.DAOLiberacaoPedidoPed;
import selverio.dao.impl.DAOLicencaRemuneradaColaborador;
import selverio.dao.impl.DAOLivroFiscal;
import selverio.dao.impl.DAOLoteContabil;
import selverio.dao.impl.DAOLoteEventosNFe;
import selverio.dao.impl.DAOLoteFaturamentoNFe;
import selverio.dao.impl.DAOMeioPagamento;
import selverio.dao.impl.DAOModalidadeIcms;
import selverio.dao.impl.DAOModeloPneu;
import selverio.dao.impl.DAONcm;
import selverio.dao.impl.DAOOpcoesPesquisa;
import selverio.dao.impl.DAOParametrizacaoMTC;
import selverio.dao.impl.DAOParametrizacaoMTCFrete;
import selverio.dao.impl.DAOParametrizacaoMTCSubEspecie;
import selverio.dao.impl.DAOPessoaArquivoSerasa;
import selverio.dao.impl.DAOPlanejamentoVendasProdItens;
import selverio.dao.impl.DAOPrevisaoFinanceiraFerias;
import selverio.dao.impl.DAOPrioridadeMarketing;
import selverio.dao.impl.DAOProdutoModeloFaturamento;
import selverio.dao.impl.DAORacaCor;
import selverio.dao.impl.DAORateioValoresPlanoSaude;
import selverio.dao.impl.DAORegiaoTabPrecoDinamica;
import selverio.dao.impl.DAORelacaoDependenciaPensao;
import selverio.dao.impl.DAORenegociacaoTitulos;
import selverio.dao.impl.DAOSearchClassUserPref;
import selverio.dao.impl.DAOSituacaoManifestoNFe;
import selverio.dao.impl.DAOSpedContabilTipoDoc;
import selverio.dao.impl.DAOTabelaPrecosFinamica;
import selverio.dao.impl.DAOTabelaPrecosFinamicaCond;
import selverio.dao.impl.DAOTipoAdvertencia;
import selverio.dao.impl.DAOTipoAjusteICMSDocFiscal;
import selverio.dao.impl.DAOTipoAposentadoriaEspecial;
import selverio.dao.impl.DAOTipoCalculo;
import selverio.dao.impl.DAOTipoColaborador;
import selverio.dao.impl.DAOTipoCompensacaoChTerceiros;
import selverio.dao.impl.DAOTipoCooperado;
import selverio.dao.impl.DAOTipoEventoAdmissao;
import selverio.dao.impl.DAOTipoItemContratoLocacao;
import selverio.dao.impl.DAOTipoViaVeiculo;
import selverio.dao.impl.DAOValoresFichaLoteFab;
import selverio.dao.impl.DAOVerbasRescisorias;

/**
 * Factory whose methods each create and return a new DAO instance for a
 * given entity.
 */
public class CoreDAOFactory {
	
	public DAOControleEntregaNotaPropria getDAOControleEntregaNotaPropria(){
		return (new DAOControleEntregaNotaPropria());
	}
	
	public DAOItemControleEntregaNotaPropria getDAOItemControleEntregaNotaPropria(){
		return (new DAOItemControleEntregaNotaPropria());
	}

	
	public DAOPessoaArquivoSerasa getDAOPessoaArquivoSerasa(){
		return (new DAOPessoaArquivoSerasa());
	}
	
	public DAOLoteContabil getDAOLoteContabil() {
		return (new DAOLoteContabil());
	}
	
	public DAOLancamentoCtbGerencial getDAOLancamentoCtbGerencial(){
		return (new DAOLancamentoCtbGerencial());
	}

	public DAOIntegracaoComunicadoProducao getDAOIntegracaoComunicadoProducao() {
		return (new DAOIntegracaoComunicadoProducao());
	}
	
	public DAODeParaItensNotaPropria getDAODeParaItensNotaPropria() {
		return (new DAODeParaItensNotaPropria());
	}
	
	public DAOTipoAdvertencia getDAOTipoAdvertencia(){
		return (new DAOTipoAdvertencia());
	}
	
	public DAOItemTipoAdvertencia getDAOItemTipoAdvertencia(){
		return (new DAOItemTipoAdvertencia());
	}

	public DAOEvtNFeCancelamento getDAOEvtNFeCancelamento() {
		return (new DAOEvtNFeCancelamento());
	}
	
	public DAOFechamentoPontoFolha getDAOFechamentoPontoFolha() {
		return (new DAOFechamentoPontoFolha());
	}

	public DAOTipoAjusteICMSDocFiscal getDAOTipoAjusteICMSDocFiscal() {
		return (new DAOTipoAjusteICMSDocFiscal());
	}
	
	public DAOClassificacaoPergResp getDAOClassificacaoPergResp() {
		return (new DAOClassificacaoPergResp());
	}

	public DAOApuracaoValoresCooperados getDAOApuracaoValoresCooperados() {
		return (new DAOApuracaoValoresCooperados());
	}

	public DAOItemApuracaoValoresCooperados getDAOItemApuracaoValoresCooperados() {
		return (new DAOItemApuracaoValoresCooperados());
	}
	
	public DAOModeloPneu getDAOModeloPneu() {
		return (new DAOModeloPneu());
	}
	
	public DAOConfNFTerceirosNF getDAOConfNFTerceirosNF(){
		return (new DAOConfNFTerceirosNF());
	}
	
	public DAOCronogramaOrdemServico getDAOCronogramaOrdemServico() {
		return (new DAOCronogramaOrdemServico());
	}
	
	public DAORelacaoDependenciaPensao getDAORelacaoDependenciaPensao() {
		return (new DAORelacaoDependenciaPensao());
	}
	
	public DAOCooperado getDAOCooperado(){
		return (new DAOCooperado());
	}

	public DAOTipoCooperado getDAOTipoCooperado() {
		return (new DAOTipoCooperado());
	}

	public DAOGrupoDeBaixaTitulo getDAOGrupoDeBaixaTitulo(){
		return (new DAOGrupoDeBaixaTitulo());
	}
	public DAOIncidenciaIcms getDAOIncidenciaIcms(){
		return (new DAOIncidenciaIcms());
	}
		
	public DAOIncidenciaIpi getDAOIncidenciaIpi(){
		return (new DAOIncidenciaIpi());
	}
	
	public DAOIncidenciaPisCofins getDAOIncidenciaPisCofins(){
		return (new DAOIncidenciaPisCofins());
	}

	public DAOModalidadeIcms getDAOModalidadeIcms(){
		return (new DAOModalidadeIcms());
	}
	
	public DAOClasseEnquadramentoIPI getDAOClasseEnquadramentoIPI() {
		return (new DAOClasseEnquadramentoIPI());
	}
	
	public DAOLicencaRemuneradaColaborador getDAOLicencaRemuneradaColaborador(){
		return (new DAOLicencaRemuneradaColaborador());
	}
	
	public DAOTipoViaVeiculo getDAOTipoViaVeiculo() {
		return (new DAOTipoViaVeiculo());
	}
	
	public DAOCadastroRateioPensaoAlimenticia getDAOCadastroRateioPensaoAlimenticia() {
		return (new DAOCadastroRateioPensaoAlimenticia());
	}
	public DAOItemCadastroRateioPensaoAlimenticia getDAOItemCadastroRateioPensaoAlimenticia(){
		return (new DAOItemCadastroRateioPensaoAlimenticia());
	}
	
	public DAOItemRateioBeneficiarioPensao getDAOItemRateioBeneficiarioPensao(){
		return (new DAOItemRateioBeneficiarioPensao());
	}

	public DAOTipoCalculo getDAOTipoCalculo() {
		return (new DAOTipoCalculo());
	}

	public DAOProdutoModeloFaturamento getDAOProdutoModeloFaturamento() {
		return (new DAOProdutoModeloFaturamento());
	}

	public DAOIntegracaoCustoProdVendidoLancCtbGerencial getDAOIntegracaoCustoProdVendidoLancCtbGerencial() {
		return (new DAOIntegracaoCustoProdVendidoLancCtbGerencial());
	}
	
	public DAODeParaTipoEventoDirf getDAODeParaTipoEventoDirf() {
		return (new DAODeParaTipoEventoDirf());
	}

	public DAOIndiceEconomico getDAOIndiceEconomico() {
		return (new DAOIndiceEconomico());
	}

	public DAOGrupoEmpresa getDAOGrupoEmpresa() {
		return (new DAOGrupoEmpresa());
	}
	public DAONcm getDAONcm(){
		return (new DAONcm());
	}

	public DAOSearchClassUserPref getDAOSearchClassUserPref() {
		return (new DAOSearchClassUserPref());
	}

	public DAOGrupo getDAOGrupo() {
		return (new DAOGrupo());
	}
	
	public DAOLivroFiscal getDAOLivroFiscal(){
		return (new DAOLivroFiscal());
	} 
	
	public DAOItemRecepcaoMercadorias getDAOItemRecepcaoMercadorias(){
		return (new DAOItemRecepcaoMercadorias());
	}

	public DAORateioValoresPlanoSaude getDAORateioValoresPlanoSaude() {
		return (new DAORateioValoresPlanoSaude());
	}
	
	public DAORenegociacaoTitulos getDAORenegociacaoTitulos(){
		return (new DAORenegociacaoTitulos());
	}

	public DAOColaboradorCentroCusto getDAOColaboradorCentroCusto() {
		return (new DAOColaboradorCentroCusto());
	}
	
	public DAOPrevisaoFinanceiraFerias getDAOPrevisaoFinanceiraFerias() {
		return (new DAOPrevisaoFinanceiraFerias());
	}
	
	public DAOItemPrevisaoFinanceiraFerias getDAOItemPrevisaoFinanceiraFerias() {
		return (new DAOItemPrevisaoFinanceiraFerias());
	}

	public DAOValoresFichaLoteFab getDAOValoresFichaLoteFab() {
		return (new DAOValoresFichaLoteFab());
	}

	public DAOFichaTecnicaLoteFabricacao getDAOFichaTecnicaLoteFabricacao() {
		return (new DAOFichaTecnicaLoteFabricacao());
	}

	public DAOSpedContabilTipoDoc getDAOSpedContabilTipoDoc() {
		return (new DAOSpedContabilTipoDoc());
	}
	
	public DAOParametrizacaoMTC getDAOParametrizacaoMTC() {
		return (new DAOParametrizacaoMTC());		
	}
	
	public DAOParametrizacaoMTCFrete getDAOParametrizacaoMTCFrete() {
		return (new DAOParametrizacaoMTCFrete());
	}
	
	public DAOParametrizacaoMTCSubEspecie getDAOParametrizacaoMTCSubEspecie() {
		return (new DAOParametrizacaoMTCSubEspecie());
	}
	
	public DAOLiberacaoMTC getDAOLiberacaoMTC() {
		return (new DAOLiberacaoMTC());
	}
	
	public DAOItemLiberacaoMTC getDAOItemLiberacaoMTC() {
		return (new DAOItemLiberacaoMTC());
	}
	
	public DAOItemCiapDepreciacaoBaixaBem getDAOItemCiapDepreciacaoBaixaBem() {
		return (new DAOItemCiapDepreciacaoBaixaBem());
	}

	public DAOIntegrandoMovFolhas getDAOIntegrandoMovFolhas() {
		return (new DAOIntegrandoMovFolhas());
	}

	public DAOClassificacaoColaborador getDAOClassificacaoColaborador() {
		return (new DAOClassificacaoColaborador());

	}

	public DAOTipoAposentadoriaEspecial getDAOTipoAposentadoriaEspecial() {
		return (new DAOTipoAposentadoriaEspecial());
	}

	public DAOCategoriaSEFIP getDAOCategoriaSEFIP() {
		return (new DAOCategoriaSEFIP());
	}

	public DAOTipoEventoAdmissao getDAOTipoEventoAdmissao() {
		return (new DAOTipoEventoAdmissao());
	}

	public DAOTipoCompensacaoChTerceiros getDAOTipoCompensacaoChTerceiros() {
		return (new DAOTipoCompensacaoChTerceiros());
	}
	
	public DAOBaixaChequeteTerceiros getDAOBaixaChequeteTerceiros(){
		return (new DAOBaixaChequeteTerceiros());
	}

	public DAOAvaliadorExpFormulas getDAOAvaliadorExpFormulas() {
		return (new DAOAvaliadorExpFormulas());
	}

	public DAOAvaliadorExpressoes getDAOAvaliadorExpressoes() {
		return (new DAOAvaliadorExpressoes());
	}

	public DAORegiaoTabPrecoDinamica getDAORegiaoTabPrecoDinamica() {
		return (new DAORegiaoTabPrecoDinamica());
	}

	public DAOGrupoCidades getDAOGrupoCidades() {
		return (new DAOGrupoCidades());
	}

	public DAOTabelaPrecosFinamicaCond getDAOTabelaPrecosFinamicaCond() {
		return (new DAOTabelaPrecosFinamicaCond());
	}

	public DAOTabelaPrecosFinamica getDAOTabelaPrecosFinamica() {
		return (new DAOTabelaPrecosFinamica());
	}

	public DAOAvaliadorExpTabExp getDAOAvaliadorExpTabExp() {
		return (new DAOAvaliadorExpTabExp());
	}

	public DAOAtualizacaoFormulacoesLinProd getDAOAtualizacaoFormulacoesLinProd() {
		return (new DAOAtualizacaoFormulacoesLinProd());
	}

	public DAODiagnosticoOrdemServico getDAODiagnosticoOrdemServico() {
		return (new DAODiagnosticoOrdemServico());
	}

	public DAOConfConexaoNFeUF getDAOConfConexaoNFeUF() {
		return (new DAOConfConexaoNFeUF());
	}

	public DAOLoteFaturamentoNFe getDAOLoteFaturamentoNFe() {
		return (new DAOLoteFaturamentoNFe());
	}

	public DAOInutilizacaoNumeracaoNFe getDAOInutilizacaoNumeracaoNFe() {
		return (new DAOInutilizacaoNumeracaoNFe());
	}

	public DAOLoteEventosNFe getDAOLoteEventosNFe() {
		return (new DAOLoteEventosNFe());
	}

	public DAOConsultaNFeDest getDAOConsultaNFeDest() {
		return (new DAOConsultaNFeDest());
	}

	public DAOConsultaNFeDestNFeAut getDAOConsultaNFeDestNFeAut() {
		return (new DAOConsultaNFeDestNFeAut());
	}

	public DAOConsultaNFeDestNFeCCe getDAOConsultaNFeDestNFeCCe() {
		return (new DAOConsultaNFeDestNFeCCe());
	}

	public DAOConsultaNFeDestNFeCanc getDAOConsultaNFeDestNFeCanc() {
		return (new DAOConsultaNFeDestNFeCanc());
	}

	public DAOEventoNFe getDAOEventoNFe() {
		return (new DAOEventoNFe());
	}

	public DAOSituacaoManifestoNFe getDAOSituacaoManifestoNFe() {
		return (new DAOSituacaoManifestoNFe());
	}

	public DAODadosContainer getDAODadosContainer() {
		return (new DAODadosContainer());
	}

	public DAOCronogramaPlanoManutencaoAtivo getDAOCronogramaPlanoManutencaoAtivo() {
		return (new DAOCronogramaPlanoManutencaoAtivo());
	}
	public DAOOpcoesPesquisa getDAOOpcoesPesquisa(){
		return (new DAOOpcoesPesquisa());
	}
	
	public DAOConsultaNFeDestTransportes getDAOConsultaNFeDestTransportes(){
		return (new DAOConsultaNFeDestTransportes());
	}
	
	public DAOPlanejamentoVendasProdItens getDAOPlanejamentoVendasProdItens(){
		return (new DAOPlanejamentoVendasProdItens());
	}

	public DAOEmpresaTipoRescisao getDAOEmpresaTipoRescisao() {
		return (new DAOEmpresaTipoRescisao());
	}

	public DAOVerbasRescisorias getDAOVerbasRescisorias() {
		return (new DAOVerbasRescisorias());
	}

	public DAOLancamentoVerbasRescisorias getDAOLancamentoVerbasRescisorias() {
		return (new DAOLancamentoVerbasRescisorias());
	}

	public DAOItemContratoLocacao getDAOItemContratoLocacao() {
		return (new DAOItemContratoLocacao());
	}

	public DAOTipoItemContratoLocacao getDAOTipoItemContratoLocacao() {
		return (new DAOTipoItemContratoLocacao());
	}

	public DAOContratoLocacaoFuncao getDAOContratoLocacaoFuncao() {
		return (new DAOContratoLocacaoFuncao());
	}

	public DAOPrioridadeMarketing getDAOPrioridadeMarketing() {
		return (new DAOPrioridadeMarketing());
	}

	public DAOApuracaoQuantidadeBancoHoras getDAOApuracaoQuantidadeBancoHoras() {
		return new DAOApuracaoQuantidadeBancoHoras();
	}
	public DAOCentroCusto getDAOCentroCusto(){
		return (new DAOCentroCusto());
	}

	public DAOTipoColaborador getDAOTipoColaborador() {
		return (new DAOTipoColaborador());
	}
	
	public DAORacaCor getDAORacaCor() {
		return (new DAORacaCor());
	}

	public DAOGrauInstrucao getDAOGrauInstrucao() {
		return (new DAOGrauInstrucao());
	}
	
	public DAOEventoOSProdLinMult getDAOEventoOSProdLinMult() {
		return (new DAOEventoOSProdLinMult());
	}

	public DAOConfiguracaoPainelBI getDAOConfiguracaoPainelBI() {
		return (new DAOConfiguracaoPainelBI());
	}
	
	public DAOMeioPagamento getDAOMeioPagamento() {
		return (new DAOMeioPagamento());
	}
	public DAOConfigValPedidos getDAOConfigValPedidos() {
		return (new DAOConfigValPedidos());
	}
	public DAOLiberacaoPedidoPed getDAOLiberacaoPedidoPed() {
		return (new DAOLiberacaoPedidoPed());
	}

	public DAOCotacaoVendas getDAOCotacaoVendas() {
		return (new DAOCotacaoVendas());
	}

	public DAOGrupoLogTitulos getDAOGrupoLogTitulos() {
		return (new DAOGrupoLogTitulos());
	}
	
}
