/*
 * Hands out data-access objects from selverio.dao.impl through one creation method per class, and
 * each method builds a new object on every call with no cache or pool. The single factory object
 * is reached through the synchronized getInstance, which creates it on first use and keeps it in a
 * static field. No creation method reads or writes that field or any other state, so the order of
 * calls never matters. A caller never gets the same DAO object twice from here, and any state a
 * DAO holds lasts only as long as the caller keeps the reference. Most methods are named getDAO
 * plus the class name, while a few use a get…DAO form, and DAOProduto can be obtained under two
 * names.
 */
package selverio.dao;
import selverio.dao.impl.DAOAdicionaisContratoLocacao;
import selverio.dao.impl.DAOSaldoTitulo;
import selverio.dao.impl.DAOArquivoRetornoCnab;
import selverio.dao.impl.DAOChequeTerceiros;
import selverio.dao.impl.DAOAfastamentoColaborador;
import selverio.dao.impl.DAOApuracaoAnaliseLeite;
import selverio.dao.impl.DAOApuracaoComissaoRep;
import selverio.dao.impl.DAOApuracaoLeituraProdutosAtivos;
import selverio.dao.impl.DAOApuracaoQuantidadeBancoHoras;
import selverio.dao.impl.DAOApuracaoReinf;
import selverio.dao.impl.DAOApuracaoValoresCooperados;
import selverio.dao.impl.DAOArquivaSaldoEstoque;
import selverio.dao.impl.DAOArquivoSerasa;
import selverio.dao.impl.DAOAtivoCentroEstoque;
import selverio.dao.impl.DAOAtualizacaoFormulacoesLinProd;
import selverio.dao.impl.DAOAvaliadorExpFormulas;
import selverio.dao.impl.DAOAvaliadorExpTabExp;
import selverio.dao.impl.DAOAvaliadorExpressoes;
import selverio.dao.impl.DAOAverbacaoCte;
import selverio.dao.impl.DAOBaixaBem;
import selverio.dao.impl.DAOBaixaChequeteTerceiros;
import selverio.dao.impl.DAOBaixaMateriaisPedidoComercio;
import selverio.dao.impl.DAOBaixaTituloSpedCofins;
import selverio.dao.impl.DAOBaixaTituloSpedPis;
import selverio.dao.impl.DAOBandeiraTEF;
import selverio.dao.impl.DAOBem;
import selverio.dao.impl.DAOBeneficiarioPensaoFolha;
import selverio.dao.impl.DAOBeneficiarioPlanoSaudeFolha;
import selverio.dao.impl.DAOBoletoTitulo;
import selverio.dao.impl.DAOBorderoChequeTerceirosMovBancario;
import selverio.dao.impl.DAOBorderoChequesTerceiros;
import selverio.dao.impl.DAOBorderoPagamento;
import selverio.dao.impl.DAOBorderoTitulos;
import selverio.dao.impl.DAOBusinessIntPrefUser;
import selverio.dao.impl.DAOBusinessIntelligence;
import selverio.dao.impl.DAOCNAE;
import selverio.dao.impl.DAOCadastroConvencaoColetiva;
import selverio.dao.impl.DAOCadastroEventoConsignado;
import selverio.dao.impl.DAOCadastroExameColaborador;
import selverio.dao.impl.DAOCadastroMultiplosVinculos;
import selverio.dao.impl.DAOCadastroRateioPensaoAlimenticia;
import selverio.dao.impl.DAOCaixaFiscal;
import selverio.dao.impl.DAOCalculoComplementoSalario;
import selverio.dao.impl.DAOCampanhaPontVendas;
import selverio.dao.impl.DAORotaClienteItem;
import selverio.dao.impl.DAOSaldoPontosCampVendasSQL;
import selverio.dao.impl.DAOCategoriaEmpregado;
import selverio.dao.impl.DAOCategoriaPessoa;
import selverio.dao.impl.DAOCategoriaSEFIP;
import selverio.dao.impl.DAOCelulaProdutiva;
import selverio.dao.impl.DAOCentroCusto;
import selverio.dao.impl.DAOCentroEstoque;
import selverio.dao.impl.DAOCfop;
import selverio.dao.impl.DAOCheckInOutVisita;
import selverio.dao.impl.DAOCheckList;
import selverio.dao.impl.DAOCidade;
import selverio.dao.impl.DAOClasseEnquadramentoIPI;
import selverio.dao.impl.DAOClassificacaoColaborador;
import selverio.dao.impl.DAOClassificacaoMarketing;
import selverio.dao.impl.DAOClassificacaoPergResp;
import selverio.dao.impl.DAOClassificacaoRepresentantes;
import selverio.dao.impl.DAOCliente;
import selverio.dao.impl.DAOClienteFinancContSistemas;
import selverio.dao.impl.DAOClienteFinanceiroSocioAutorizado;
import selverio.dao.impl.DAOCodigoAjustePisCofins;
import selverio.dao.impl.DAOCodigoContribuicaoSocialPisCofins;
import selverio.dao.impl.DAOCodigoReceitaObrigacaoFiscal;
import selverio.dao.impl.DAOColaborador;
import selverio.dao.impl.DAOColaboradorCentroCusto;
import selverio.dao.impl.DAOColaboradorDadosFerias;
import selverio.dao.impl.DAOColaboradorSalario;
import selverio.dao.impl.DAOColeta;
import selverio.dao.impl.DAOComplemento;
import selverio.dao.impl.DAOCondicoesPagamento;
import selverio.dao.impl.DAOConfConexaoManifestoCteUF;
import selverio.dao.impl.DAOConfConexaoNFeUF;
import selverio.dao.impl.DAOConfModeloFichaTecnicaProduto;
import selverio.dao.impl.DAOConfNFTerceirosNF;
import selverio.dao.impl.DAOConferenciaNFTerceiros;
import selverio.dao.impl.DAOConfigValPedidos;
import selverio.dao.impl.DAOConfiguracaoLiberacaoOrdemCompra;
import selverio.dao.impl.DAOConfiguracaoPCPAtivo;
import selverio.dao.impl.DAOConfiguracaoPainelBI;
import selverio.dao.impl.DAOConjuntoTransportador;
import selverio.dao.impl.DAOConsultaNFeDest;
import selverio.dao.impl.DAOConsultaNFeDestNFe;
import selverio.dao.impl.DAOConsultaNFeDestNFeAut;
import selverio.dao.impl.DAOConsultaNFeDestNFeCCe;
import selverio.dao.impl.DAOConsultaNFeDestNFeCanc;
import selverio.dao.impl.DAOConsultaNFeDestTransportes;
import selverio.dao.impl.DAOConsumoAtivo;
import selverio.dao.impl.DAOContaValores;
import selverio.dao.impl.DAOContratoLocMaqExpressas;
import selverio.dao.impl.DAOContratoLocacaoBem;
import selverio.dao.impl.DAOContratoLocacaoFuncao;
import selverio.dao.impl.DAOControleCaixaFiscal;
import selverio.dao.impl.DAOControleEntregaEquipamento;
import selverio.dao.impl.DAOControleEntregaNotaPropria;
import selverio.dao.impl.DAOControleQualLinProd;
import selverio.dao.impl.DAOConvocacaoContratoIntermitente;
import selverio.dao.impl.DAOCooperado;
import selverio.dao.impl.DAOCotacaoCompra;
import selverio.dao.impl.DAOCotacaoMoeda;
import selverio.dao.impl.DAOCotacaoVendas;
import selverio.dao.impl.DAOCronogramaOrdemServico;
import selverio.dao.impl.DAOCronogramaPlanoManutencaoAtivo;
import selverio.dao.impl.DAOCupomFiscal;
import selverio.dao.impl.DAOCupomNaoFiscal;
import selverio.dao.impl.DAODadosContainer;
import selverio.dao.impl.DAODadosFiscaisUF;
import selverio.dao.impl.DAODeParaFornecedor;
import selverio.dao.impl.DAODeParaItensNotaPropria;
import selverio.dao.impl.DAODeParaTipoEventoDirf;
import selverio.dao.impl.DAODependenteColaborador;
import selverio.dao.impl.DAODepreciacaoCiap;
import selverio.dao.impl.DAODevolucaoPedComercio;
import selverio.dao.impl.DAODevolucaoVendas;
import selverio.dao.impl.DAODiaRevisao;
import selverio.dao.impl.DAODiagnosticoOS;
import selverio.dao.impl.DAODiagnosticoOrdemServico;
import selverio.dao.impl.DAODistribuicaoSobraCooperado;
import selverio.dao.impl.DAOESocS1020;
import selverio.dao.impl.DAOEmissaoAvisoTrabalhado;
import selverio.dao.impl.DAOEmpresa;
import selverio.dao.impl.DAOEmpresaContabilidade;
import selverio.dao.impl.DAOEmpresaTipoRescisao;
import selverio.dao.impl.DAOEndereco;
import selverio.dao.impl.DAOEnvioEmailBusinessItelligence;
import selverio.dao.impl.DAOEquipamento;
import selverio.dao.impl.DAOErroAverbacaoCte;
import selverio.dao.impl.DAOEscopo;
import selverio.dao.impl.DAOEsocAquisicaoProducaoRural;
import selverio.dao.impl.DAOEsocBasesRemun5011;
import selverio.dao.impl.DAOEsocCadastroEstabelecimento;
import selverio.dao.impl.DAOEsocCadastroReintegracao2298;
import selverio.dao.impl.DAOEsocCadastroTipoLotacao;
import selverio.dao.impl.DAOEsocCategoriaTrabalhador;
import selverio.dao.impl.DAOEsocCodigoRecolhimento;
import selverio.dao.impl.DAOEsocCumprimentoAviso;
import selverio.dao.impl.DAOEsocEstabelecimentos5011;
import selverio.dao.impl.DAOEsocEvento;
import selverio.dao.impl.DAOEsocFechamentoEventosPeriodicos;
import selverio.dao.impl.DAOEsocFechamentoFolha;
import selverio.dao.impl.DAOEsocFornecedorProducaoRural;
import selverio.dao.impl.DAOEsocGrauExpAgentNocivos;
import selverio.dao.impl.DAOEsocIdProcessoJudicial;
import selverio.dao.impl.DAOEsocIndInssMultVinculos;
import selverio.dao.impl.DAOEsocIndicativoAdmissao;
import selverio.dao.impl.DAOEsocIndicativoAqProdRural;
import selverio.dao.impl.DAOEsocIndicativoLocalIntermintente;
import selverio.dao.impl.DAOEsocIndicativoMateriaProcesso;
import selverio.dao.impl.DAOEsocIndicativoPensao;
import selverio.dao.impl.DAOEsocIndicativoSuspensao;
import selverio.dao.impl.DAOEsocItemS1010;
import selverio.dao.impl.DAOEsocItemS1020;
import selverio.dao.impl.DAOEsocItemValores5012;
import selverio.dao.impl.DAOEsocLotacaoTributaria5011;
import selverio.dao.impl.DAOEsocLoteEventos;
import selverio.dao.impl.DAOEsocMotivoAfastamento;
import selverio.dao.impl.DAOEsocMotivoDesligamento;
import selverio.dao.impl.DAOEsocMotivoDesligamentoTSV;
import selverio.dao.impl.DAOEsocMtvCancAvPrevio;
import selverio.dao.impl.DAOEsocNaturezaAtividade;
import selverio.dao.impl.DAOEsocNivelEstagio;
import selverio.dao.impl.DAOEsocPreEvento;
import selverio.dao.impl.DAOEsocReaberturaEventos;
import selverio.dao.impl.DAOEsocRegimeJornadaTrab;
import selverio.dao.impl.DAOEsocS1010;
import selverio.dao.impl.DAOEsocTipoAcordoConvencao;
import selverio.dao.impl.DAOEsocTipoAdmissao;
import selverio.dao.impl.DAOEsocTipoAviso;
import selverio.dao.impl.DAOEsocTipoInclusaoContrato;
import selverio.dao.impl.DAOEsocTipoReintegracao;
import selverio.dao.impl.DAOEsocValores5011;
import selverio.dao.impl.DAOEsocValores5012;
import selverio.dao.impl.DAOEsocValoresContSociaisDevidas;
import selverio.dao.impl.DAOEsocValoresOutrasEntidades;
import selverio.dao.impl.DAOEstadoCivil;
import selverio.dao.impl.DAOEstoqueTerceiros;
import selverio.dao.impl.DAOEvento;
import selverio.dao.impl.DAOEventoCancelamentoManifestoCte;
import selverio.dao.impl.DAOEventoColaborador;
import selverio.dao.impl.DAOEventoEncerramentoManifestoCte;
import selverio.dao.impl.DAOEventoNFe;
import selverio.dao.impl.DAOEventoOSProdLinMult;
import selverio.dao.impl.DAOEvidenciaObjetiva;
import selverio.dao.impl.DAOEvtNFeCancelamento;
import selverio.dao.impl.DAOExclusaoEventosEsocial;
import selverio.dao.impl.DAOFabricante;
import selverio.dao.impl.DAOFechamentoColaboradorVT;
import selverio.dao.impl.DAOFechamentoOrdemServicoCore;
import selverio.dao.impl.DAOFechamentoPedidoComercio;
import selverio.dao.impl.DAOFechamentoPontoFolha;
import selverio.dao.impl.DAOFeriado;
import selverio.dao.impl.DAOFeriasColaborador;
import selverio.dao.impl.DAOFichaTecnicaLibLotesFab;
import selverio.dao.impl.DAOFichaTecnicaLoteFabricacao;
import selverio.dao.impl.DAOFilhoSalFamiliaColab;
import selverio.dao.impl.DAOFolhaComplementarPeriodo;
import selverio.dao.impl.DAOFormaPagamento;
import selverio.dao.impl.DAOFormasPagCupomFiscal;
import selverio.dao.impl.DAOFormatoGeracaoBI;
import selverio.dao.impl.DAOFornecedor;
import selverio.dao.impl.DAOFuncao;
import selverio.dao.impl.DAOGeracaoArquivosBI;
import selverio.dao.impl.DAOGeracaoBoletoEnvioMassa;
import selverio.dao.impl.DAOGeracaoDapi;
import selverio.dao.impl.DAOGeracaoOrdemServicoPlanoManutencao;
import selverio.dao.impl.DAOGeracaoOutrosTitulosFolha;
import selverio.dao.impl.DAOGeracaoTitulos;
import selverio.dao.impl.DAOGradeCor;
import selverio.dao.impl.DAOGradeFormulaProduto;
import selverio.dao.impl.DAOGradeItemTicketFiscal;
import selverio.dao.impl.DAOGrauInstrucao;
import selverio.dao.impl.DAOGrupo;
import selverio.dao.impl.DAOGrupoAnaliseEstoqueGC;
import selverio.dao.impl.DAOGrupoAtendPedidoAlmox;
import selverio.dao.impl.DAOGrupoCaractFormulacao;
import selverio.dao.impl.DAOGrupoCidades;
import selverio.dao.impl.DAOGrupoCompensacaoTerceiros;
import selverio.dao.impl.DAOGrupoDeBaixaFormas;
import selverio.dao.impl.DAOGrupoDeBaixaTitulo;
import selverio.dao.impl.DAOGrupoEmpresa;
import selverio.dao.impl.DAOGrupoFuncoesProdutivas;
import selverio.dao.impl.DAOGrupoFuncoesProdutivasFormulacoes;
import selverio.dao.impl.DAOGrupoLogTitulos;
import selverio.dao.impl.DAOGrupoUsuarioTipoPedidoComercio;
import selverio.dao.impl.DAOHistoricoLotacaoTributaria;
import selverio.dao.impl.DAOHorarioTrabalho;
import selverio.dao.impl.DAOImportacaoBi;
import selverio.dao.impl.DAOIncidenciaIcms;
import selverio.dao.impl.DAOIncidenciaIpi;
import selverio.dao.impl.DAOIncidenciaPisCofins;
import selverio.dao.impl.DAOIndicadorVinculoTrabalhador;
import selverio.dao.impl.DAOIndiceEconomico;
import selverio.dao.impl.DAOInfAdicionalItemConfNFTerc;
import selverio.dao.impl.DAOInfoHorarioTrabalho;
import selverio.dao.impl.DAOIntegracaoComunicadoProducao;
import selverio.dao.impl.DAOIntegracaoCustoProdVendidoLancCtbGerencial;
import selverio.dao.impl.DAOIntegracaoPontoEletronico;
import selverio.dao.impl.DAOIntegracaoPontoFolha;
import selverio.dao.impl.DAOIntegrandoMovFolhas;
import selverio.dao.impl.DAOInutilizacaoNumeracaoNFe;
import selverio.dao.impl.DAOItemApuracaoValoresCooperados;
import selverio.dao.impl.DAOItemCadastroRateioPensaoAlimenticia;
import selverio.dao.impl.DAOItemCiapDepreciacaoBaixaBem;
import selverio.dao.impl.DAOItemContratoLocacao;
import selverio.dao.impl.DAOItemControleEntregaNotaPropria;
import selverio.dao.impl.DAOItemConvocacaoContIntermitente;
import selverio.dao.impl.DAOItemCupomFiscal;
import selverio.dao.impl.DAOItemDupTransporteNotaTerceiros;
import selverio.dao.impl.DAOItemDuplicataTransporte;
import selverio.dao.impl.DAOItemLeituraArquivoPonto;
import selverio.dao.impl.DAOItemLiberacaoMTC;
import selverio.dao.impl.DAOItemLiberacaoTitulo;
import selverio.dao.impl.DAOItemManutencaoRotinasPeriodicas;
import selverio.dao.impl.DAOItemOrdemServico;
import selverio.dao.impl.DAOItemPedidoComercio;
import selverio.dao.impl.DAOItemPrevisaoFinanceiraFerias;
import selverio.dao.impl.DAOItemRateioBeneficiarioPensao;
import selverio.dao.impl.DAOItemRecepcaoMercadorias;
import selverio.dao.impl.DAOItemReinf2010;
import selverio.dao.impl.DAOItemReinf2020;
import selverio.dao.impl.DAOItemRemessaCnabCobranca;
import selverio.dao.impl.DAOItemRemessaCnabPagamento;
import selverio.dao.impl.DAOItemRemessaFolhaCnab;
import selverio.dao.impl.DAOItemRetornoCnab;
import selverio.dao.impl.DAOItemSaneamentoDados;
import selverio.dao.impl.DAOItemTerminoTrabalhadorSemVinculo;
import selverio.dao.impl.DAOItemTipoAdvertencia;
import selverio.dao.impl.DAOLancContAdicDocFinanceiro;
import selverio.dao.impl.DAOLancamentoCentroCusto;
import selverio.dao.impl.DAOLancamentoCtbGerencial;
import selverio.dao.impl.DAOLancamentoEventoCooperado;
import selverio.dao.impl.DAOLancamentoVerbasRescisorias;
import selverio.dao.impl.DAOLeadTimeFornProduto;
import selverio.dao.impl.DAOLeadTimeFornecedor;
import selverio.dao.impl.DAOLeituraArquivoPonto;
import selverio.dao.impl.DAOLeituraProdAtivos;
import selverio.dao.impl.DAOLeituraProdutosAtivos;
import selverio.dao.impl.DAOLeituraX;
import selverio.dao.impl.DAOLiberacaoLotesFab;
import selverio.dao.impl.DAOLiberacaoMTC;
import selverio.dao.impl.DAOLiberacaoNFTerceirosFinanceiro;
import selverio.dao.impl.DAOLiberacaoNFTerceirosFiscal;
import selverio.dao.impl.DAOLiberacaoNFTerceirosQualidade;
import selverio.dao.impl.DAOLiberacaoOsServicoInspecao;
import selverio.dao.impl.DAOLiberacaoPedidoPed;
import selverio.dao.impl.DAOLiberacaoTitulos;
import selverio.dao.impl.DAOLicencaRemuneradaColaborador;
import selverio.dao.impl.DAOLivroFiscal;
import selverio.dao.impl.DAOLocalCheckinout;
import selverio.dao.impl.DAOLocalTicketAtendTouch;
import selverio.dao.impl.DAOLogAlteracaoTabPrecoCupom;
import selverio.dao.impl.DAOLogCotacaoCompra;
import selverio.dao.impl.DAOLogDadosFinanceirosCliente;
import selverio.dao.impl.DAOLogEmail;
import selverio.dao.impl.DAOLogEmailObject;
import selverio.dao.impl.DAOLogExclusaoLoteContabil;
import selverio.dao.impl.DAOLogProduto;
import selverio.dao.impl.DAOLogRecLancCtbGerencial;
import selverio.dao.impl.DAOLogStatusCooperado;
import selverio.dao.impl.DAOLogTitulos;
import selverio.dao.impl.DAOLoteContabil;
import selverio.dao.impl.DAOLoteEventosNFe;
import selverio.dao.impl.DAOLoteFabricacao;
import selverio.dao.impl.DAOLoteFaturamentoNFe;
import selverio.dao.impl.DAOLoteLancamentoEventoCooperado;
import selverio.dao.impl.DAOManifestoCteEletronicoCore;
import selverio.dao.impl.DAOManutencaoMovFolhaFinalizado;
import selverio.dao.impl.DAOManutencaoValoresPercAddSalario;
import selverio.dao.impl.DAOMeioPagamento;
import selverio.dao.impl.DAOMentorTask;
import selverio.dao.impl.DAOModalidadeIcms;
import selverio.dao.impl.DAOModeloCheckList;
import selverio.dao.impl.DAOModeloCheckListItem;
import selverio.dao.impl.DAOModeloCheckListItemOpcao;
import selverio.dao.impl.DAOModeloDocFiscal;
import selverio.dao.impl.DAOModeloEmail;
import selverio.dao.impl.DAOModeloFiscal;
import selverio.dao.impl.DAOModeloFiscalICMSST;
import selverio.dao.impl.DAOModeloPneu;
import selverio.dao.impl.DAOMoeda;
import selverio.dao.impl.DAOMotInventarioSped;
import selverio.dao.impl.DAOMotivoDesoneracaoIcms;
import selverio.dao.impl.DAOMotorista;
import selverio.dao.impl.DAOMovimentoColaboradorCentroCusto;
import selverio.dao.impl.DAOMovimentoFolha;
import selverio.dao.impl.DAOMovimentoPneu;
import selverio.dao.impl.DAOMultiplosVinculosFolha;
import selverio.dao.impl.DAONFCe;
import selverio.dao.impl.DAONacionalidade;
import selverio.dao.impl.DAONaoConformidade;
import selverio.dao.impl.DAONaturezaOperacaoTicketFiscal;
import selverio.dao.impl.DAONcm;
import selverio.dao.impl.DAONecessidadeCompra;
import selverio.dao.impl.DAONodo;
import selverio.dao.impl.DAONotaFiscalPropria;
import selverio.dao.impl.DAONotaFiscalTerceiros;
import selverio.dao.impl.DAOOSOtimiza;
import selverio.dao.impl.DAOObjectObsDinamica;
import selverio.dao.impl.DAOObservacaoFaturamento;
import selverio.dao.impl.DAOObservacaoProcessoImportacao;
import selverio.dao.impl.DAOObservacaoTransportador;
import selverio.dao.impl.DAOOpcoesContabeis;
import selverio.dao.impl.DAOOpcoesContabeisFiscal;
import selverio.dao.impl.DAOOpcoesCtf;
import selverio.dao.impl.DAOOpcoesCupomFiscal;
import selverio.dao.impl.DAOOpcoesFaturamento;
import selverio.dao.impl.DAOOpcoesFaturamentoCliente;
import selverio.dao.impl.DAOOpcoesFinanceiras;
import selverio.dao.impl.DAOOpcoesInspecaoVeicular;
import selverio.dao.impl.DAOOpcoesManutencEquip;
import selverio.dao.impl.DAOOpcoesMobile;
import selverio.dao.impl.DAOOpcoesPesquisa;
import selverio.dao.impl.DAOOpcoesRelacionamento;
import selverio.dao.impl.DAOOpcoesRelatorio;
import selverio.dao.impl.DAOOrdemColeta;
import selverio.dao.impl.DAOOrdemCompra;
import selverio.dao.impl.DAOOrdemServicoAlteracaoDataProgramacao;
import selverio.dao.impl.DAOOrdemServicoCore;
import selverio.dao.impl.DAOOrdemServicoInspecao;
import selverio.dao.impl.DAOOrigemCheckList;
import selverio.dao.impl.DAOPais;
import selverio.dao.impl.DAOParamCodAuxProduto;
import selverio.dao.impl.DAOParamNomeclaturaProdutoXML;
import selverio.dao.impl.DAOParametrizacaoCnab;
import selverio.dao.impl.DAOParametrizacaoCtbComProd;
import selverio.dao.impl.DAOParametrizacaoCtbModFiscal;
import selverio.dao.impl.DAOParametrizacaoCtbProduto;
import selverio.dao.impl.DAOParametrizacaoCtbRequisicao;
import selverio.dao.impl.DAOParametrizacaoCtbSubEspecie;
import selverio.dao.impl.DAOParametrizacaoCtfPessoa;
import selverio.dao.impl.DAOParametrizacaoFinanceiraFolha;
import selverio.dao.impl.DAOParametrizacaoMTC;
import selverio.dao.impl.DAOParametrizacaoMTCFrete;
import selverio.dao.impl.DAOParametrizacaoMTCSubEspecie;
import selverio.dao.impl.DAOPedido;
import selverio.dao.impl.DAOPedidoAlmoxarifado;
import selverio.dao.impl.DAOPedidoComercio;
import selverio.dao.impl.DAOPeriodoEmissaoCTe;
import selverio.dao.impl.DAOPeriodoEmissaoManifestoCte;
import selverio.dao.impl.DAOPeriodoEmissaoNFe;
import selverio.dao.impl.DAOPeriodoFerias;
import selverio.dao.impl.DAOPeriodoProducao;
import selverio.dao.impl.DAOPessoa;
import selverio.dao.impl.DAOPessoaArquivoSerasa;
import selverio.dao.impl.DAOPlanejamentoVendasProdItens;
import selverio.dao.impl.DAOPlanoConta;
import selverio.dao.impl.DAOPontoColaborador;
import selverio.dao.impl.DAOPreCotacaoVendas;
import selverio.dao.impl.DAOPreLeituraProdutosAtivos;
import selverio.dao.impl.DAOPreTabelaPrecoBase;
import selverio.dao.impl.DAOPreVendaCupomFiscal;
import selverio.dao.impl.DAOPrevisaoFinanceiraFerias;
import selverio.dao.impl.DAOPrioridadeMarketing;
import selverio.dao.impl.DAOProcedenciaSolicitacao;
import selverio.dao.impl.DAOProcessoImportacao;
import selverio.dao.impl.DAOProduto;
import selverio.dao.impl.DAOProdutoModeloFaturamento;
import selverio.dao.impl.DAOProdutosSimilares;
import selverio.dao.impl.DAOProgramaRecall;
import selverio.dao.impl.DAOProjetoPCP;
import selverio.dao.impl.DAOProvisaoDecimoTerceiro;
import selverio.dao.impl.DAOProvisaoFerias;
import selverio.dao.impl.DAOR1000;
import selverio.dao.impl.DAOR1070;
import selverio.dao.impl.DAORacaCor;
import selverio.dao.impl.DAORateioValoresPlanoSaude;
import selverio.dao.impl.DAORecisaoComplementar;
import selverio.dao.impl.DAOReducaoZ;
import selverio.dao.impl.DAORegiaoTabPrecoDinamica;
import selverio.dao.impl.DAORegistroAdmissaoPreLiminar;
import selverio.dao.impl.DAOReinfClassificacaoTributaria;
import selverio.dao.impl.DAOReinfIndicativoSuspensaoProcesso;
import selverio.dao.impl.DAOReinfServicoConstrucaoCivil;
import selverio.dao.impl.DAOReinfSituacaoPessoaJuridica;
import selverio.dao.impl.DAOReinfTipoServico;
import selverio.dao.impl.DAORelPessoaContato;
import selverio.dao.impl.DAORelacaoDependenciaPensao;
import selverio.dao.impl.DAORelacionamentoPessoa;
import selverio.dao.impl.DAORelacionamentoPessoaGC;
import selverio.dao.impl.DAORemessaCnabCobranca;
import selverio.dao.impl.DAORemessaCnabPagamento;
import selverio.dao.impl.DAORenegociacaoTitulos;
import selverio.dao.impl.DAORepositorioBi;
import selverio.dao.impl.DAORepresentante;
import selverio.dao.impl.DAORepresentanteComissaoContrato;
import selverio.dao.impl.DAORequisicao;
import selverio.dao.impl.DAORetornoCnabCobrancaTitulosNaoBaixados;
import selverio.dao.impl.DAORotaClientePedido;
import selverio.dao.impl.DAORotaEntregaProdutos;
import selverio.dao.impl.DAORubricas1200;
import selverio.dao.impl.DAORubricas1210;
import selverio.dao.impl.DAORubricas2299;
import selverio.dao.impl.DAORubricasFerias;
import selverio.dao.impl.DAOSaldoConta;
import selverio.dao.impl.DAOSaldoContaGerencial;
import selverio.dao.impl.DAOSaldoEstProprio;
import selverio.dao.impl.DAOSaldoEstProprioDia;
import selverio.dao.impl.DAOSaldoEstoqueTerceiros;
import selverio.dao.impl.DAOSaneamentoDadosEsocial;
import selverio.dao.impl.DAOSearchClass;
import selverio.dao.impl.DAOSearchClassUserPref;
import selverio.dao.impl.DAOSeguroCTeCliente;
import selverio.dao.impl.DAOServidorEmail;
import selverio.dao.impl.DAOSindicato;
import selverio.dao.impl.DAOSituacaoColaborador;
import selverio.dao.impl.DAOSituacaoCotacaoCompra;
import selverio.dao.impl.DAOSituacaoDocumento;
import selverio.dao.impl.DAOSituacaoItemPedido;
import selverio.dao.impl.DAOSituacaoManifestoNFe;
import selverio.dao.impl.DAOSpedContabilTipoDoc;
import selverio.dao.impl.DAOSpedFiscal;
import selverio.dao.impl.DAOSpedPisCofins;
import selverio.dao.impl.DAOStatusCooperado;
import selverio.dao.impl.DAOStatusFolhaPagamento;
import selverio.dao.impl.DAOTabelaCalculoFrete;
import selverio.dao.impl.DAOTabelaDescFinanceiro;
import selverio.dao.impl.DAOTabelaINSS;
import selverio.dao.impl.DAOTabelaIRRF;
import selverio.dao.impl.DAOTabelaPrecoBase;
import selverio.dao.impl.DAOTabelaPrecoCodigo;
import selverio.dao.impl.DAOTabelaPrecoCupomFiscalProduto;
import selverio.dao.impl.DAOTabelaPrecosFinamica;
import selverio.dao.impl.DAOTabelaPrecosFinamicaCond;
import selverio.dao.impl.DAOTabelaProcessosEsoc;
import selverio.dao.impl.DAOTabelaValoresPlanoSaude;
import selverio.dao.impl.DAOTerminoTrabalhadorSemVinculo;
import selverio.dao.impl.DAOTicketAtendimentoTouch;
import selverio.dao.impl.DAOTicketFiscal;
import selverio.dao.impl.DAOTicketFiscalTerceiros;
import selverio.dao.impl.DAOTipoAdmissaoCaged;
import selverio.dao.impl.DAOTipoAdmissaoRais;
import selverio.dao.impl.DAOTipoAdvertencia;
import selverio.dao.impl.DAOTipoAjusteICMSDocFiscal;
import selverio.dao.impl.DAOTipoAlteracaoSalarial;
import selverio.dao.impl.DAOTipoAlteracaoTitulo;
import selverio.dao.impl.DAOTipoAposentadoriaEspecial;
import selverio.dao.impl.DAOTipoCalculo;
import selverio.dao.impl.DAOTipoCalculoEvento;
import selverio.dao.impl.DAOTipoCarroceriaVeiculo;
import selverio.dao.impl.DAOTipoCheckInOutVisita;
import selverio.dao.impl.DAOTipoColaborador;
import selverio.dao.impl.DAOTipoCompensacaoChTerceiros;
import selverio.dao.impl.DAOTipoConfNFTerceirosProduto;
import selverio.dao.impl.DAOTipoCooperado;
import selverio.dao.impl.DAOTipoEquipamento;
import selverio.dao.impl.DAOTipoEventoAdmissao;
import selverio.dao.impl.DAOTipoEventoDirf;
import selverio.dao.impl.DAOTipoEventoEsocial;
import selverio.dao.impl.DAOTipoFrete;
import selverio.dao.impl.DAOTipoItemContratoLocacao;
import selverio.dao.impl.DAOTipoLogradouroEndereco;
import selverio.dao.impl.DAOTipoOcorrenciaPonto;
import selverio.dao.impl.DAOTipoPerguntaPesquisa;
import selverio.dao.impl.DAOTipoPesquisa;
import selverio.dao.impl.DAOTipoProducaoSped;
import selverio.dao.impl.DAOTipoRecursoPCP;
import selverio.dao.impl.DAOTipoReembolsoContSistemas;
import selverio.dao.impl.DAOTipoRegimePrevidenciario;
import selverio.dao.impl.DAOTipoRegimeTrabalhista;
import selverio.dao.impl.DAOTipoRodadoVeiculo;
import selverio.dao.impl.DAOTipoSalario;
import selverio.dao.impl.DAOTipoUtilizacaoCreditoFiscal;
import selverio.dao.impl.DAOTipoVeiculo;
import selverio.dao.impl.DAOTipoViaVeiculo;
import selverio.dao.impl.DAOTitulo;
import selverio.dao.impl.DAOTomadorPrestadorRps;
import selverio.dao.impl.DAOTransfProdAtivos;
import selverio.dao.impl.DAOTransferenciaCentroEstoque;
import selverio.dao.impl.DAOTransportador;
import selverio.dao.impl.DAOTransportadorAgregado;
import selverio.dao.impl.DAOTrocaHorarioColaborador;
import selverio.dao.impl.DAOParamContabilizacaoFolha;
import selverio.dao.impl.DAOUnidadeFatCliente;
import selverio.dao.impl.DAOUnidadeFaturamentoFornecedor;
import selverio.dao.impl.DAOUnidadeFederativa;
import selverio.dao.impl.DAOUsuario;
import selverio.dao.impl.DAOValoresFichaLoteFab;
import selverio.dao.impl.DAOVeiculo;
import selverio.dao.impl.DAOVerbaVendaRepItem;
import selverio.dao.impl.DAOVerbasRescisorias;
import selverio.dao.impl.DAOVersaoSpedFiscal;
import selverio.dao.impl.DAOVinculoEmpregaticio;
import selverio.dao.impl.DaoSincronizacaoCupom;

/**
 * Factory whose methods each create and return a new DAO instance for a
 * given entity.
 */
public class CoreDAOFactory {

	/**
	 * Holds the one factory returned by getInstance. It is null until the first call and nothing
	 * in this class resets or replaces it afterwards, so the same object is returned for the rest
	 * of the class's lifetime.
	 */
	private static CoreDAOFactory instance;

	/**
	 * The factory holds no state, so one instance serves every caller.
	 */
	public static synchronized CoreDAOFactory getInstance() {
		// The whole method runs under the class lock, so this null check and the assignment below
		// act as one step. Without the lock, two threads could both see null and each build a
		// factory, and the first caller would keep an object that later calls never return again.
		if (instance == null) {
			// Runs only on the first call. Every later call goes straight to the return, so
			// construction happens once.
			instance = new CoreDAOFactory();
		}
		// Cannot be null at this point: the field was either already set or was assigned just
		// above.
		return instance;
	}
	
	/**
	 * Like every creation method here, this passes no arguments and caches nothing. Two calls
	 * within one operation give two separate DAOControleEntregaNotaPropria objects, so a caller
	 * that needs one object across several steps must keep the reference it got.
	 */
	public DAOControleEntregaNotaPropria getDAOControleEntregaNotaPropria(){
		return (new DAOControleEntregaNotaPropria());
	}
	
	/**
	 * DAOItemControleEntregaNotaPropria has its own method. Calling it neither builds nor attaches
	 * a DAOControleEntregaNotaPropria, so code that works with both classes must request each one.
	 */
	public DAOItemControleEntregaNotaPropria getDAOItemControleEntregaNotaPropria(){
		return (new DAOItemControleEntregaNotaPropria());
	}

	
	/**
	 * The factory passes no arguments to the DAOPessoaArquivoSerasa constructor, so the new object
	 * starts with only what that no-argument constructor sets up. The same holds for every other
	 * method in this class.
	 */
	public DAOPessoaArquivoSerasa getDAOPessoaArquivoSerasa(){
		return (new DAOPessoaArquivoSerasa());
	}
	
	/**
	 * Any exception thrown while constructing DAOLoteContabil passes straight out of this method
	 * unchanged, because nothing here catches it. The same is true of every creation method in the
	 * class.
	 */
	public DAOLoteContabil getDAOLoteContabil() {
		return (new DAOLoteContabil());
	}
	
	/**
	 * The return type is the concrete DAOLancamentoCtbGerencial class, not an interface, so
	 * callers compile against that class directly. Substituting another implementation means
	 * changing this signature as well as the callers.
	 */
	public DAOLancamentoCtbGerencial getDAOLancamentoCtbGerencial(){
		return (new DAOLancamentoCtbGerencial());
	}

	/**
	 * No creation method touches any field of the factory. A CoreDAOFactory built with new, which
	 * the implicit constructor allows, therefore returns the same kinds of objects as the one from
	 * getInstance.
	 */
	public DAOIntegracaoComunicadoProducao getDAOIntegracaoComunicadoProducao() {
		return (new DAOIntegracaoComunicadoProducao());
	}
	
	/**
	 * DAODeParaItensNotaPropria is a different class from DAODeParaFornecedor and
	 * DAODeParaTipoEventoDirf, and each has its own method further down. Pick the method by the
	 * exact class name.
	 */
	public DAODeParaItensNotaPropria getDAODeParaItensNotaPropria() {
		return (new DAODeParaItensNotaPropria());
	}
	
	/**
	 * DAOTipoAdvertencia and DAOItemTipoAdvertencia, in the next method, are unrelated at this
	 * level. The factory does not connect one to the other.
	 */
	public DAOTipoAdvertencia getDAOTipoAdvertencia(){
		return (new DAOTipoAdvertencia());
	}
	
	/**
	 * Returns a new DAOItemTipoAdvertencia with no link to any DAOTipoAdvertencia created earlier.
	 * Any link between the two objects is made by the caller.
	 */
	public DAOItemTipoAdvertencia getDAOItemTipoAdvertencia(){
		return (new DAOItemTipoAdvertencia());
	}

	/**
	 * This is not the same class as DAOConsultaNFeDestNFeCanc, which has its own method below.
	 * Each call builds a new object of exactly the named class.
	 */
	public DAOEvtNFeCancelamento getDAOEvtNFeCancelamento() {
		return (new DAOEvtNFeCancelamento());
	}
	
	/**
	 * DAOFechamentoPontoFolha is one of several Fechamento classes: ColaboradorVT,
	 * OrdemServicoCore and PedidoComercio each come from a separate method further down.
	 */
	public DAOFechamentoPontoFolha getDAOFechamentoPontoFolha() {
		return (new DAOFechamentoPontoFolha());
	}

	/**
	 * Nothing is registered automatically. Each class is reachable only because it is imported
	 * above and has a method like this one, so adding a DAO to the factory needs both an import
	 * and a new method.
	 */
	public DAOTipoAjusteICMSDocFiscal getDAOTipoAjusteICMSDocFiscal() {
		return (new DAOTipoAjusteICMSDocFiscal());
	}
	
	/**
	 * A new DAOClassificacaoPergResp per call. DAOClassificacaoColaborador,
	 * DAOClassificacaoMarketing and DAOClassificacaoRepresentantes are separate classes with their
	 * own methods.
	 */
	public DAOClassificacaoPergResp getDAOClassificacaoPergResp() {
		return (new DAOClassificacaoPergResp());
	}

	/**
	 * DAOApuracaoValoresCooperados and DAOItemApuracaoValoresCooperados, in the next method, are
	 * built independently. Code handling both must call both methods.
	 */
	public DAOApuracaoValoresCooperados getDAOApuracaoValoresCooperados() {
		return (new DAOApuracaoValoresCooperados());
	}

	/**
	 * The factory does not pass the object from the previous method into this one. The two are
	 * independent instances.
	 */
	public DAOItemApuracaoValoresCooperados getDAOItemApuracaoValoresCooperados() {
		return (new DAOItemApuracaoValoresCooperados());
	}
	
	/**
	 * DAOModeloPneu and DAOMovimentoPneu, further down, are separate classes with separate
	 * creation methods.
	 */
	public DAOModeloPneu getDAOModeloPneu() {
		return (new DAOModeloPneu());
	}
	
	/**
	 * Not the same as DAOConferenciaNFTerceiros or DAOTipoConfNFTerceirosProduto. All three have
	 * their own methods and share nothing.
	 */
	public DAOConfNFTerceirosNF getDAOConfNFTerceirosNF(){
		return (new DAOConfNFTerceirosNF());
	}
	
	/**
	 * DAOCronogramaOrdemServico is distinct from DAOCronogramaPlanoManutencaoAtivo, which is built
	 * by its own method below.
	 */
	public DAOCronogramaOrdemServico getDAOCronogramaOrdemServico() {
		return (new DAOCronogramaOrdemServico());
	}
	
	/**
	 * A new DAORelacaoDependenciaPensao per call. The factory never hands it to more than one
	 * caller.
	 */
	public DAORelacaoDependenciaPensao getDAORelacaoDependenciaPensao() {
		return (new DAORelacaoDependenciaPensao());
	}
	
	/**
	 * DAOCooperado, DAOTipoCooperado, DAOStatusCooperado and DAOLogStatusCooperado are four
	 * separate classes, each with its own method in this file.
	 */
	public DAOCooperado getDAOCooperado(){
		return (new DAOCooperado());
	}

	/**
	 * Each call builds a new DAOTipoCooperado, independent of any DAOCooperado obtained from the
	 * previous method.
	 */
	public DAOTipoCooperado getDAOTipoCooperado() {
		return (new DAOTipoCooperado());
	}

	/**
	 * Not to be confused with DAOGrupoDeBaixaFormas, which has its own method further down.
	 */
	public DAOGrupoDeBaixaTitulo getDAOGrupoDeBaixaTitulo(){
		return (new DAOGrupoDeBaixaTitulo());
	}
	/**
	 * DAOIncidenciaIcms, DAOIncidenciaIpi and DAOIncidenciaPisCofins are three separate classes.
	 * Each method here builds only the one it names.
	 */
	public DAOIncidenciaIcms getDAOIncidenciaIcms(){
		return (new DAOIncidenciaIcms());
	}
		
	public DAOIncidenciaIpi getDAOIncidenciaIpi(){
		return (new DAOIncidenciaIpi());
	}
	
	public DAOIncidenciaPisCofins getDAOIncidenciaPisCofins(){
		return (new DAOIncidenciaPisCofins());
	}

	/**
	 * DAOModalidadeIcms is separate from the Incidencia classes above and from
	 * DAOMotivoDesoneracaoIcms below.
	 */
	public DAOModalidadeIcms getDAOModalidadeIcms(){
		return (new DAOModalidadeIcms());
	}
	
	/**
	 * Returns a new DAOClasseEnquadramentoIPI and keeps no reference to it, so the caller owns the
	 * object from here on.
	 */
	public DAOClasseEnquadramentoIPI getDAOClasseEnquadramentoIPI() {
		return (new DAOClasseEnquadramentoIPI());
	}
	
	/**
	 * DAOLicencaRemuneradaColaborador is one of several Colaborador classes in this file. Each is
	 * created by its own method and shares no instance with the others.
	 */
	public DAOLicencaRemuneradaColaborador getDAOLicencaRemuneradaColaborador(){
		return (new DAOLicencaRemuneradaColaborador());
	}
	
	/**
	 * DAOTipoViaVeiculo, DAOTipoVeiculo, DAOTipoRodadoVeiculo and DAOTipoCarroceriaVeiculo are
	 * separate classes, and each has its own method.
	 */
	public DAOTipoViaVeiculo getDAOTipoViaVeiculo() {
		return (new DAOTipoViaVeiculo());
	}
	
	/**
	 * This method and the next two build related-named but separate classes:
	 * DAOCadastroRateioPensaoAlimenticia, DAOItemCadastroRateioPensaoAlimenticia and
	 * DAOItemRateioBeneficiarioPensao. The factory connects none of them.
	 */
	public DAOCadastroRateioPensaoAlimenticia getDAOCadastroRateioPensaoAlimenticia() {
		return (new DAOCadastroRateioPensaoAlimenticia());
	}
	/**
	 * Builds only the Item class. It neither requires nor creates a
	 * DAOCadastroRateioPensaoAlimenticia.
	 */
	public DAOItemCadastroRateioPensaoAlimenticia getDAOItemCadastroRateioPensaoAlimenticia(){
		return (new DAOItemCadastroRateioPensaoAlimenticia());
	}
	
	/**
	 * Separate from the class in the previous method, despite the similar name. It is constructed
	 * on its own.
	 */
	public DAOItemRateioBeneficiarioPensao getDAOItemRateioBeneficiarioPensao(){
		return (new DAOItemRateioBeneficiarioPensao());
	}

	/**
	 * DAOTipoCalculo differs from DAOTipoCalculoEvento, which is created by its own method further
	 * down.
	 */
	public DAOTipoCalculo getDAOTipoCalculo() {
		return (new DAOTipoCalculo());
	}

	/**
	 * A new DAOProdutoModeloFaturamento on every call. It does not share state with the object
	 * from getDAOProduto.
	 */
	public DAOProdutoModeloFaturamento getDAOProdutoModeloFaturamento() {
		return (new DAOProdutoModeloFaturamento());
	}

	/**
	 * Follows the same getDAO plus class name pattern as most methods, so the method name can be
	 * found from the class name alone.
	 */
	public DAOIntegracaoCustoProdVendidoLancCtbGerencial getDAOIntegracaoCustoProdVendidoLancCtbGerencial() {
		return (new DAOIntegracaoCustoProdVendidoLancCtbGerencial());
	}
	
	/**
	 * DAODeParaTipoEventoDirf and DAOTipoEventoDirf, further down, are separate classes with
	 * separate methods.
	 */
	public DAODeParaTipoEventoDirf getDAODeParaTipoEventoDirf() {
		return (new DAODeParaTipoEventoDirf());
	}

	/**
	 * Each call returns a distinct DAOIndiceEconomico. Comparing two results with == is always
	 * false.
	 */
	public DAOIndiceEconomico getDAOIndiceEconomico() {
		return (new DAOIndiceEconomico());
	}

	/**
	 * DAOGrupoEmpresa is one of many Grupo-prefixed classes. DAOGrupo itself is a separate class
	 * with its own method.
	 */
	public DAOGrupoEmpresa getDAOGrupoEmpresa() {
		return (new DAOGrupoEmpresa());
	}
	/**
	 * The method name spells the class with the same case as the class itself, DAONcm.
	 */
	public DAONcm getDAONcm(){
		return (new DAONcm());
	}

	/**
	 * DAOSearchClassUserPref and DAOSearchClass are created by different methods, and neither
	 * constructs the other.
	 */
	public DAOSearchClassUserPref getDAOSearchClassUserPref() {
		return (new DAOSearchClassUserPref());
	}

	/**
	 * Returns only a DAOGrupo. None of the Grupo-prefixed classes is created along with it.
	 */
	public DAOGrupo getDAOGrupo() {
		return (new DAOGrupo());
	}
	
	/**
	 * A new DAOLivroFiscal for each caller. The factory keeps no reference, so the object lives as
	 * long as the caller holds it.
	 */
	public DAOLivroFiscal getDAOLivroFiscal(){
		return (new DAOLivroFiscal());
	} 
	
	/**
	 * DAOItemRecepcaoMercadorias has no parent class created here. The factory builds only the
	 * item class.
	 */
	public DAOItemRecepcaoMercadorias getDAOItemRecepcaoMercadorias(){
		return (new DAOItemRecepcaoMercadorias());
	}

	/**
	 * DAORateioValoresPlanoSaude and DAOTabelaValoresPlanoSaude, further down, are separate
	 * classes.
	 */
	public DAORateioValoresPlanoSaude getDAORateioValoresPlanoSaude() {
		return (new DAORateioValoresPlanoSaude());
	}
	
	/**
	 * A new DAORenegociacaoTitulos per call, unrelated to any DAOTitulo obtained elsewhere.
	 */
	public DAORenegociacaoTitulos getDAORenegociacaoTitulos(){
		return (new DAORenegociacaoTitulos());
	}

	/**
	 * DAOColaboradorCentroCusto differs from DAOMovimentoColaboradorCentroCusto and
	 * DAOLancamentoCentroCusto, each built by its own method.
	 */
	public DAOColaboradorCentroCusto getDAOColaboradorCentroCusto() {
		return (new DAOColaboradorCentroCusto());
	}
	
	/**
	 * DAOPrevisaoFinanceiraFerias and DAOItemPrevisaoFinanceiraFerias, in the next method, are
	 * constructed independently.
	 */
	public DAOPrevisaoFinanceiraFerias getDAOPrevisaoFinanceiraFerias() {
		return (new DAOPrevisaoFinanceiraFerias());
	}
	
	public DAOItemPrevisaoFinanceiraFerias getDAOItemPrevisaoFinanceiraFerias() {
		return (new DAOItemPrevisaoFinanceiraFerias());
	}

	/**
	 * DAOValoresFichaLoteFab, DAOFichaTecnicaLoteFabricacao and DAOFichaTecnicaLibLotesFab are
	 * three separate classes with three separate methods.
	 */
	public DAOValoresFichaLoteFab getDAOValoresFichaLoteFab() {
		return (new DAOValoresFichaLoteFab());
	}

	public DAOFichaTecnicaLoteFabricacao getDAOFichaTecnicaLoteFabricacao() {
		return (new DAOFichaTecnicaLoteFabricacao());
	}

	/**
	 * Returns a fresh DAOSpedContabilTipoDoc. DAOSpedFiscal and DAOSpedPisCofins come from their
	 * own methods.
	 */
	public DAOSpedContabilTipoDoc getDAOSpedContabilTipoDoc() {
		return (new DAOSpedContabilTipoDoc());
	}
	
	/**
	 * Start of three ParametrizacaoMTC classes: plain, Frete and SubEspecie. Each method builds
	 * only its own class.
	 */
	public DAOParametrizacaoMTC getDAOParametrizacaoMTC() {
		return (new DAOParametrizacaoMTC());		
	}
	
	public DAOParametrizacaoMTCFrete getDAOParametrizacaoMTCFrete() {
		return (new DAOParametrizacaoMTCFrete());
	}
	
	public DAOParametrizacaoMTCSubEspecie getDAOParametrizacaoMTCSubEspecie() {
		return (new DAOParametrizacaoMTCSubEspecie());
	}
	
	/**
	 * DAOLiberacaoMTC and DAOItemLiberacaoMTC, in the next method, are separate classes obtained
	 * by separate calls.
	 */
	public DAOLiberacaoMTC getDAOLiberacaoMTC() {
		return (new DAOLiberacaoMTC());
	}
	
	public DAOItemLiberacaoMTC getDAOItemLiberacaoMTC() {
		return (new DAOItemLiberacaoMTC());
	}
	
	/**
	 * A new DAOItemCiapDepreciacaoBaixaBem per call. DAODepreciacaoCiap and DAOBaixaBem are
	 * different classes built elsewhere in this file.
	 */
	public DAOItemCiapDepreciacaoBaixaBem getDAOItemCiapDepreciacaoBaixaBem() {
		return (new DAOItemCiapDepreciacaoBaixaBem());
	}

	/**
	 * Returns a new DAOIntegrandoMovFolhas, separate from DAOMovimentoFolha and
	 * DAOManutencaoMovFolhaFinalizado.
	 */
	public DAOIntegrandoMovFolhas getDAOIntegrandoMovFolhas() {
		return (new DAOIntegrandoMovFolhas());
	}

	/**
	 * The blank line before the closing brace has no effect. The method still just returns the new
	 * object.
	 */
	public DAOClassificacaoColaborador getDAOClassificacaoColaborador() {
		return (new DAOClassificacaoColaborador());

	}

	/**
	 * Each call builds a new DAOTipoAposentadoriaEspecial, and the factory holds no copy of it.
	 */
	public DAOTipoAposentadoriaEspecial getDAOTipoAposentadoriaEspecial() {
		return (new DAOTipoAposentadoriaEspecial());
	}

	/**
	 * DAOCategoriaSEFIP is separate from DAOCategoriaEmpregado, DAOCategoriaPessoa and
	 * DAOEsocCategoriaTrabalhador.
	 */
	public DAOCategoriaSEFIP getDAOCategoriaSEFIP() {
		return (new DAOCategoriaSEFIP());
	}

	public DAOTipoEventoAdmissao getDAOTipoEventoAdmissao() {
		return (new DAOTipoEventoAdmissao());
	}

	/**
	 * DAOTipoCompensacaoChTerceiros differs from DAOGrupoCompensacaoTerceiros. Both have their own
	 * methods.
	 */
	public DAOTipoCompensacaoChTerceiros getDAOTipoCompensacaoChTerceiros() {
		return (new DAOTipoCompensacaoChTerceiros());
	}
	
	/**
	 * The method name copies the class name DAOBaixaChequeteTerceiros letter for letter, so
	 * searches must use that exact spelling.
	 */
	public DAOBaixaChequeteTerceiros getDAOBaixaChequeteTerceiros(){
		return (new DAOBaixaChequeteTerceiros());
	}

	/**
	 * Start of three Avaliador classes: ExpFormulas, Expressoes and ExpTabExp, the last one a few
	 * methods below. Each is built on its own.
	 */
	public DAOAvaliadorExpFormulas getDAOAvaliadorExpFormulas() {
		return (new DAOAvaliadorExpFormulas());
	}

	public DAOAvaliadorExpressoes getDAOAvaliadorExpressoes() {
		return (new DAOAvaliadorExpressoes());
	}

	/**
	 * DAORegiaoTabPrecoDinamica is separate from the two TabelaPrecosFinamica classes built in the
	 * methods that follow.
	 */
	public DAORegiaoTabPrecoDinamica getDAORegiaoTabPrecoDinamica() {
		return (new DAORegiaoTabPrecoDinamica());
	}

	public DAOGrupoCidades getDAOGrupoCidades() {
		return (new DAOGrupoCidades());
	}

	/**
	 * DAOTabelaPrecosFinamicaCond and DAOTabelaPrecosFinamica, in the next method, are separate
	 * classes. The method names copy the class names exactly.
	 */
	public DAOTabelaPrecosFinamicaCond getDAOTabelaPrecosFinamicaCond() {
		return (new DAOTabelaPrecosFinamicaCond());
	}

	public DAOTabelaPrecosFinamica getDAOTabelaPrecosFinamica() {
		return (new DAOTabelaPrecosFinamica());
	}

	public DAOAvaliadorExpTabExp getDAOAvaliadorExpTabExp() {
		return (new DAOAvaliadorExpTabExp());
	}

	/**
	 * A new DAOAtualizacaoFormulacoesLinProd per call, not shared with any Grupo…Formulacoes
	 * object.
	 */
	public DAOAtualizacaoFormulacoesLinProd getDAOAtualizacaoFormulacoesLinProd() {
		return (new DAOAtualizacaoFormulacoesLinProd());
	}

	/**
	 * Not the same class as DAODiagnosticoOS, which has its own method further down.
	 */
	public DAODiagnosticoOrdemServico getDAODiagnosticoOrdemServico() {
		return (new DAODiagnosticoOrdemServico());
	}

	/**
	 * DAOConfConexaoNFeUF and DAOConfConexaoManifestoCteUF are separate classes built by separate
	 * methods.
	 */
	public DAOConfConexaoNFeUF getDAOConfConexaoNFeUF() {
		return (new DAOConfConexaoNFeUF());
	}

	/**
	 * From here several NFe-named classes follow, each built by its own method. No method creates
	 * more than the single class it names.
	 */
	public DAOLoteFaturamentoNFe getDAOLoteFaturamentoNFe() {
		return (new DAOLoteFaturamentoNFe());
	}

	public DAOInutilizacaoNumeracaoNFe getDAOInutilizacaoNumeracaoNFe() {
		return (new DAOInutilizacaoNumeracaoNFe());
	}

	public DAOLoteEventosNFe getDAOLoteEventosNFe() {
		return (new DAOLoteEventosNFe());
	}

	/**
	 * DAOConsultaNFeDest has five related-named classes: NFeAut, NFeCCe and NFeCanc just below,
	 * Transportes a little further on, and plain NFe much lower down. All six are independent.
	 */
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

	/**
	 * DAOEventoNFe is separate from DAOLoteEventosNFe and DAOEvtNFeCancelamento.
	 */
	public DAOEventoNFe getDAOEventoNFe() {
		return (new DAOEventoNFe());
	}

	public DAOSituacaoManifestoNFe getDAOSituacaoManifestoNFe() {
		return (new DAOSituacaoManifestoNFe());
	}

	/**
	 * A new DAODadosContainer on each call. The caller owns it.
	 */
	public DAODadosContainer getDAODadosContainer() {
		return (new DAODadosContainer());
	}

	/**
	 * Separate from DAOCronogramaOrdemServico and DAOGeracaoOrdemServicoPlanoManutencao, each
	 * built by its own method.
	 */
	public DAOCronogramaPlanoManutencaoAtivo getDAOCronogramaPlanoManutencaoAtivo() {
		return (new DAOCronogramaPlanoManutencaoAtivo());
	}
	/**
	 * DAOOpcoesPesquisa is one of many Opcoes classes in this file. Each has its own method and
	 * shares nothing with the others.
	 */
	public DAOOpcoesPesquisa getDAOOpcoesPesquisa(){
		return (new DAOOpcoesPesquisa());
	}
	
	/**
	 * The ConsultaNFeDest variant built here is independent of the ones created above.
	 */
	public DAOConsultaNFeDestTransportes getDAOConsultaNFeDestTransportes(){
		return (new DAOConsultaNFeDestTransportes());
	}
	
	public DAOPlanejamentoVendasProdItens getDAOPlanejamentoVendasProdItens(){
		return (new DAOPlanejamentoVendasProdItens());
	}

	/**
	 * DAOEmpresaTipoRescisao, DAOVerbasRescisorias and DAOLancamentoVerbasRescisorias, in this
	 * method and the next two, are independent of each other.
	 */
	public DAOEmpresaTipoRescisao getDAOEmpresaTipoRescisao() {
		return (new DAOEmpresaTipoRescisao());
	}

	public DAOVerbasRescisorias getDAOVerbasRescisorias() {
		return (new DAOVerbasRescisorias());
	}

	public DAOLancamentoVerbasRescisorias getDAOLancamentoVerbasRescisorias() {
		return (new DAOLancamentoVerbasRescisorias());
	}

	/**
	 * DAOItemContratoLocacao, DAOTipoItemContratoLocacao and DAOContratoLocacaoFuncao, in this
	 * method and the next two, are separate classes. DAOContratoLocacaoBem and
	 * DAOAdicionaisContratoLocacao are built elsewhere.
	 */
	public DAOItemContratoLocacao getDAOItemContratoLocacao() {
		return (new DAOItemContratoLocacao());
	}

	public DAOTipoItemContratoLocacao getDAOTipoItemContratoLocacao() {
		return (new DAOTipoItemContratoLocacao());
	}

	public DAOContratoLocacaoFuncao getDAOContratoLocacaoFuncao() {
		return (new DAOContratoLocacaoFuncao());
	}

	/**
	 * A new DAOPrioridadeMarketing per call, separate from DAOClassificacaoMarketing.
	 */
	public DAOPrioridadeMarketing getDAOPrioridadeMarketing() {
		return (new DAOPrioridadeMarketing());
	}

	/**
	 * Written without the outer parentheses used elsewhere. Those parentheses change nothing, so
	 * this behaves the same as its neighbours.
	 */
	public DAOApuracaoQuantidadeBancoHoras getDAOApuracaoQuantidadeBancoHoras() {
		return new DAOApuracaoQuantidadeBancoHoras();
	}
	/**
	 * DAOCentroCusto is separate from the other CentroCusto classes in this file.
	 */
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
	
	/**
	 * Each call returns its own DAOEventoOSProdLinMult, independent of DAOEvento and
	 * DAOEventoColaborador.
	 */
	public DAOEventoOSProdLinMult getDAOEventoOSProdLinMult() {
		return (new DAOEventoOSProdLinMult());
	}

	/**
	 * DAOConfiguracaoPainelBI is one of several BI-related classes with separate methods, such as
	 * DAOBusinessIntelligence and DAOGeracaoArquivosBI.
	 */
	public DAOConfiguracaoPainelBI getDAOConfiguracaoPainelBI() {
		return (new DAOConfiguracaoPainelBI());
	}
	
	/**
	 * DAOMeioPagamento and DAOFormaPagamento, further down, are separate classes.
	 */
	public DAOMeioPagamento getDAOMeioPagamento() {
		return (new DAOMeioPagamento());
	}
	/**
	 * DAOConfigValPedidos and DAOLiberacaoPedidoPed, in the next method, are each constructed on
	 * their own.
	 */
	public DAOConfigValPedidos getDAOConfigValPedidos() {
		return (new DAOConfigValPedidos());
	}
	public DAOLiberacaoPedidoPed getDAOLiberacaoPedidoPed() {
		return (new DAOLiberacaoPedidoPed());
	}

	/**
	 * DAOCotacaoVendas, DAOPreCotacaoVendas and DAOCotacaoCompra come from three different
	 * methods.
	 */
	public DAOCotacaoVendas getDAOCotacaoVendas() {
		return (new DAOCotacaoVendas());
	}

	/**
	 * DAOGrupoLogTitulos differs from DAOLogTitulos, which has its own method below.
	 */
	public DAOGrupoLogTitulos getDAOGrupoLogTitulos() {
		return (new DAOGrupoLogTitulos());
	}


	/**
	 * From here a run of methods stores the new object in a local named dao before returning it.
	 * The local adds no step, so the result is the same as the one-line form used elsewhere.
	 */
	public DAOItemRetornoCnab getDAOItemRetornoCnab() 
	{
		DAOItemRetornoCnab dao = new DAOItemRetornoCnab();
		return dao;
	}
	
	/**
	 * A new DAOClienteFinanceiroSocioAutorizado per call, independent of any DAOCliente.
	 */
	public DAOClienteFinanceiroSocioAutorizado getDAOClienteFinanceiroSocioAutorizado() 
	{
		DAOClienteFinanceiroSocioAutorizado dao = new DAOClienteFinanceiroSocioAutorizado();
		return dao;
	}

	/**
	 * DAOItemRemessaCnabCobranca and DAOItemRemessaCnabPagamento, in the next method, have
	 * matching non-item classes, DAORemessaCnab…, built by separate methods further down.
	 */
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

	/**
	 * DAOTipoConfNFTerceirosProduto is built alone. It does not bring in DAOConfNFTerceirosNF.
	 */
	public DAOTipoConfNFTerceirosProduto getDAOTipoConfNFTerceirosProduto() 
	{
		DAOTipoConfNFTerceirosProduto dao = new DAOTipoConfNFTerceirosProduto();
		return dao;
	}

	/**
	 * DAOTipoRecursoPCP, DAOConfiguracaoPCPAtivo and DAOProjetoPCP come from three separate
	 * methods.
	 */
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

	/**
	 * DAOTipoPesquisa and DAOTipoPerguntaPesquisa are distinct classes, each with its own method.
	 */
	public DAOTipoPesquisa getDAOTipoPesquisa() 
	{
		DAOTipoPesquisa dao = new DAOTipoPesquisa();
		return dao;
	}
	
	/**
	 * DAORelacionamentoPessoaGC differs from DAORelacionamentoPessoa, which is reached through
	 * getRelacionamentoPessoaDAO further down.
	 */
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
	/**
	 * DAOSituacaoCotacaoCompra and DAOLogCotacaoCompra, in the next method, are each built
	 * independently of DAOCotacaoCompra.
	 */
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
	
	/**
	 * A new DAOGeracaoArquivosBI per call. The local dao exists only inside this method.
	 */
	public DAOGeracaoArquivosBI getDAOGeracaoArquivosBI(){
		DAOGeracaoArquivosBI dao = new DAOGeracaoArquivosBI();
		return dao;
	}

	/**
	 * DAOTabelaProcessosEsoc starts a block of Esoc-named classes. Each method in the block
	 * returns only the one class it names.
	 */
	public DAOTabelaProcessosEsoc getDAOTabelaProcessosEsoc(){
	 
		DAOTabelaProcessosEsoc dao = new DAOTabelaProcessosEsoc();
		return dao;
	}

	/**
	 * The trailing whitespace and blank lines in these methods do not affect behaviour. Each still
	 * builds one object and returns it.
	 */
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
	
	/**
	 * DAOSaneamentoDadosEsocial and DAOItemSaneamentoDados, further down, are separate and built
	 * by separate calls.
	 */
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

	/**
	 * DAOEsocMotivoDesligamento is not the same as DAOEsocMotivoDesligamentoTSV, which has its own
	 * method further down.
	 */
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

	/**
	 * DAOObservacaoProcessoImportacao differs from DAOProcessoImportacao and
	 * DAOObservacaoFaturamento, each with its own method.
	 */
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
		// Uses a local named after the class instead of dao. Only the name differs, not the
		// behaviour.
		DAOTabelaPrecoCodigo daoTabelaPrecoCodigo = new DAOTabelaPrecoCodigo();
		return daoTabelaPrecoCodigo;
	}

	/**
	 * A new DAOStatusCooperado per call, unrelated to the DAOLogStatusCooperado returned a few
	 * methods below.
	 */
	public DAOStatusCooperado getDAOStatusCooperado() {
		DAOStatusCooperado dao = new DAOStatusCooperado();
		return dao;
	}

	/**
	 * DAOLiberacaoLotesFab and DAOFichaTecnicaLibLotesFab, in the next method, are constructed
	 * separately.
	 */
	public DAOLiberacaoLotesFab getDAOLiberacaoLotesFab() {
		DAOLiberacaoLotesFab dao = new DAOLiberacaoLotesFab();
		return dao;
	}

	public DAOFichaTecnicaLibLotesFab getDAOFichaTecnicaLibLotesFab() {
		DAOFichaTecnicaLibLotesFab dao = new DAOFichaTecnicaLibLotesFab();
		return dao; 
	}

	/**
	 * A new DAOEmissaoAvisoTrabalhado on every call. The Esoc aviso classes nearby are separate
	 * classes.
	 */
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
	
	/**
	 * The method name copies the class spelling DAORecisaoComplementar, so code must use that
	 * exact form.
	 */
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
	
	/**
	 * DAOExclusaoEventosEsocial is separate from DAOTipoEventoEsocial and the Esoc event classes.
	 */
	public DAOExclusaoEventosEsocial getDAOExclusaoEventosEsocial()
	{
		DAOExclusaoEventosEsocial dao = new DAOExclusaoEventosEsocial();
		return dao;
	}

	/**
	 * DAOGrupoDeBaixaFormas is the counterpart name of DAOGrupoDeBaixaTitulo above. The two
	 * classes are built by different methods.
	 */
	public DAOGrupoDeBaixaFormas getDAOGrupoDeBaixaFormas() {
		DAOGrupoDeBaixaFormas dao = new DAOGrupoDeBaixaFormas();
		return dao;
	}
	
	public DAOItemSaneamentoDados getDAOItemSaneamentoDados() {
		DAOItemSaneamentoDados dao = new DAOItemSaneamentoDados();
		return dao;
	}
	
	/**
	 * A new DAOLogStatusCooperado per call. No DAOStatusCooperado is created with it.
	 */
	public DAOLogStatusCooperado getDAOLogStatusCooperado() {
		DAOLogStatusCooperado dao = new DAOLogStatusCooperado();
		return dao;
	}
	
	/**
	 * DAOItemDupTransporteNotaTerceiros and DAOItemDuplicataTransporte, further down, are
	 * different classes.
	 */
	public DAOItemDupTransporteNotaTerceiros getDAOItemDupTransporteNotaTerceiros() {
		DAOItemDupTransporteNotaTerceiros dao = new DAOItemDupTransporteNotaTerceiros();
		return dao;
	}	
	
	public DAOTipoProducaoSped getDAOTipoProducaoSped() {
		DAOTipoProducaoSped dao = new DAOTipoProducaoSped();
		return dao;
	}	
	
	/**
	 * DAOPeriodoFerias is separate from DAOFeriasColaborador, DAOProvisaoFerias and
	 * DAORubricasFerias.
	 */
	public DAOPeriodoFerias getDAOPeriodoFerias() {
		DAOPeriodoFerias dao = new DAOPeriodoFerias();
		return dao;
	}	

	/**
	 * DAOPontoColaborador and the two LeituraArquivoPonto classes that follow are each built on
	 * their own.
	 */
	public DAOPontoColaborador getDAOPontoColaborador() {
		DAOPontoColaborador dao = new DAOPontoColaborador();
		return dao;
	}
	
	/**
	 * The Item class is returned alone. DAOLeituraArquivoPonto comes from the next method.
	 */
	public DAOItemLeituraArquivoPonto getDAOItemLeituraArquivoPonto() {
		DAOItemLeituraArquivoPonto dao = new DAOItemLeituraArquivoPonto();
		return dao;
	}	
	
	public DAOLeituraArquivoPonto getDAOLeituraArquivoPonto() {
		DAOLeituraArquivoPonto dao = new DAOLeituraArquivoPonto();
		return dao;
	}	
	
	/**
	 * DAOR1000 and DAOR1070 each have their own method. Their names differ only in the digits.
	 */
	public DAOR1000 getDAOR1000() {
		DAOR1000 dao = new DAOR1000();
		return dao;
	}
	
	/**
	 * Start of several Reinf-named classes, each built without any tie to the others.
	 */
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
	
	/**
	 * A new DAOTrocaHorarioColaborador per call, separate from DAOHorarioTrabalho and
	 * DAOInfoHorarioTrabalho.
	 */
	public DAOTrocaHorarioColaborador getDAOTrocaHorarioColaborador(){
		DAOTrocaHorarioColaborador dao = new DAOTrocaHorarioColaborador();
		return dao;
	}

	/**
	 * DAOParamContabilizacaoFolha differs from DAOParametrizacaoFinanceiraFolha, which has its own
	 * method below.
	 */
	public DAOParamContabilizacaoFolha getDAOParamContabilizacaoFolha(){
		DAOParamContabilizacaoFolha dao = new DAOParamContabilizacaoFolha();
		return dao;
	}
	
	//EFD Reinf

	public DAOItemReinf2010 getDAOItemReinf2010(){
		// DAOItemReinf2010 and DAOItemReinf2020 differ only in the number in their names. They are
		// separate classes built by separate methods.
		DAOItemReinf2010 dao = new DAOItemReinf2010();
		return dao;
	}
	
	public DAOItemReinf2020 getDAOItemReinf2020(){
		DAOItemReinf2020 dao = new DAOItemReinf2020();
		return dao;
	}

	/**
	 * DAOApuracaoReinf is independent of the two Item classes above. Each method creates only its
	 * own class.
	 */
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
	
	/**
	 * A new DAOGrupoUsuarioTipoPedidoComercio per call. DAOUsuario is a different class with its
	 * own method.
	 */
	public DAOGrupoUsuarioTipoPedidoComercio getDAOGrupoUsuarioTipoPedidoComercio(){
		DAOGrupoUsuarioTipoPedidoComercio dao = new DAOGrupoUsuarioTipoPedidoComercio();
		return dao;	
	}

	/**
	 * DAOItemTerminoTrabalhadorSemVinculo and DAOTerminoTrabalhadorSemVinculo, two methods down,
	 * are separate classes obtained by separate calls.
	 */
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

	/**
	 * A new DAOLancContAdicDocFinanceiro each time. The local is discarded once the method
	 * returns.
	 */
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
	
	/**
	 * The method name copies the class spelling DAOEsocIndicativoLocalIntermintente exactly.
	 */
	public DAOEsocIndicativoLocalIntermintente getDAOEsocIndicativoLocalIntermintente(){
		
		DAOEsocIndicativoLocalIntermintente dao = new DAOEsocIndicativoLocalIntermintente();	
		return dao;
	}
	
	/**
	 * DAOItemConvocacaoContIntermitente and DAOConvocacaoContratoIntermitente, in the next method,
	 * are built independently.
	 */
	public DAOItemConvocacaoContIntermitente getDAOItemConvocacaoContIntermitente() {
		DAOItemConvocacaoContIntermitente dao = new DAOItemConvocacaoContIntermitente();
		return dao;
	}
	public DAOConvocacaoContratoIntermitente getDAOConvocacaoContratoIntermitente() {
		DAOConvocacaoContratoIntermitente dao = new DAOConvocacaoContratoIntermitente();
		return dao;
	}

	/**
	 * The method name keeps the class's capital L in PreLiminar, so the two always match letter
	 * for letter.
	 */
	public DAORegistroAdmissaoPreLiminar getDAORegistroAdmissaoPreLiminar() {
		DAORegistroAdmissaoPreLiminar dao = new DAORegistroAdmissaoPreLiminar();
		return dao;
	}
	
	public DAOEsocFechamentoFolha getDAOEsocFechamentoFolha(){
		DAOEsocFechamentoFolha dao = new DAOEsocFechamentoFolha();
		return dao;
	}
	
	/**
	 * DAOCadastroMultiplosVinculos, DAOMultiplosVinculosFolha and DAOEsocIndInssMultVinculos come
	 * from three separate methods.
	 */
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
	

	/**
	 * DAOEsocIndicativoAqProdRural, DAOEsocAquisicaoProducaoRural and
	 * DAOEsocFornecedorProducaoRural are independent classes.
	 */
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
	
	/**
	 * DAOEsocItemS1020 and the class in the next method are separate. Note that the next class is
	 * spelled DAOESocS1020 with a capital S, and its method copies that case.
	 */
	public DAOEsocItemS1020 getDAOEsocItemS1020(){
		DAOEsocItemS1020 dao = new DAOEsocItemS1020();
		return dao;
	}
	
	/**
	 * Because the class is spelled DAOESocS1020, a search for getDAOEsocS1020 finds nothing. The
	 * method name must match this exact case.
	 */
	public DAOESocS1020 getDAOESocS1020(){
		DAOESocS1020 dao = new DAOESocS1020();
		return dao;
	}
	
	/**
	 * DAOEsocItemS1010 and DAOEsocS1010, in the next method, are separate. Both use the Esoc
	 * spelling, unlike the S1020 pair above.
	 */
	public DAOEsocItemS1010 getDAOEsocItemS1010(){
		DAOEsocItemS1010 dao = new DAOEsocItemS1010();
		return dao;
	}
	
	public DAOEsocS1010 getDAOEsocS1010(){
		DAOEsocS1010 dao = new DAOEsocS1010();
		return dao;
	}

	/**
	 * DAOEsocFechamentoEventosPeriodicos differs from DAOEsocFechamentoFolha and
	 * DAOEsocReaberturaEventos, each built by its own method.
	 */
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

	/**
	 * DAOBeneficiarioPlanoSaudeFolha and DAOBeneficiarioPensaoFolha, above, are separate classes.
	 */
	public DAOBeneficiarioPlanoSaudeFolha getDAOBeneficiarioPlanoSaudeFolha(){
		DAOBeneficiarioPlanoSaudeFolha dao = new DAOBeneficiarioPlanoSaudeFolha();
		return dao;
	}
	
	/**
	 * Start of four Rubricas classes, three with numeric suffixes and one for Ferias. Each method
	 * builds only its own class.
	 */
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
	
	/**
	 * Start of the classes numbered 5011 and 5012. Each, including DAOEsocLotacaoTributaria5011
	 * much further down, has its own method and shares no instance.
	 */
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
	
	/**
	 * A new DAOLogDadosFinanceirosCliente per call, unrelated to any DAOCliente.
	 */
	public DAOLogDadosFinanceirosCliente getDAOLogDadosFinanceirosCliente(){
		DAOLogDadosFinanceirosCliente dao = new DAOLogDadosFinanceirosCliente();
		return dao;
	}

	/**
	 * DAOParametrizacaoCtbComProd is one of several ParametrizacaoCtb classes. The others are
	 * built by their own methods further down.
	 */
	public DAOParametrizacaoCtbComProd getDAOParametrizacaoCtbComProd(){
		DAOParametrizacaoCtbComProd dao = new DAOParametrizacaoCtbComProd();
		return dao;
	}

	/**
	 * DAOGrupoFuncoesProdutivas and DAOGrupoFuncoesProdutivasFormulacoes, in the next method, are
	 * constructed separately.
	 */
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

	/**
	 * DAOEsocTipoReintegracao and DAOEsocCadastroReintegracao2298 are built by two independent
	 * methods.
	 */
	public DAOEsocTipoReintegracao getDAOEsocTipoReintegracao(){
		DAOEsocTipoReintegracao dao = new DAOEsocTipoReintegracao();
		return dao;
	}

	public DAOEsocCadastroReintegracao2298 getDAOEsocCadastroReintegracao2298(){
		DAOEsocCadastroReintegracao2298 dao = new DAOEsocCadastroReintegracao2298();
		return dao;
	}

	/**
	 * From here the methods go back to returning the new object directly, with no local. The
	 * behaviour is the same as the local-variable form above.
	 */
	public DAOAfastamentoColaborador getDAOAfastamentoColaborador() {
		return (new DAOAfastamentoColaborador());
	}

	public DAOFeriasColaborador getDAOFeriasColaborador() {
		return (new DAOFeriasColaborador());
	}

	/**
	 * DAOLeituraProdAtivos and DAOLeituraProdutosAtivos, in the next method, are two different
	 * classes. DAOPreLeituraProdutosAtivos and DAOApuracaoLeituraProdutosAtivos are further ones.
	 */
	public DAOLeituraProdAtivos getDAOLeituraProdAtivos() {
		return (new DAOLeituraProdAtivos());
	}

	/**
	 * Make sure this is the class you want. Its name differs from the previous method's class only
	 * in Prod versus Produtos.
	 */
	public DAOLeituraProdutosAtivos getDAOLeituraProdutosAtivos() {
		return (new DAOLeituraProdutosAtivos());
	}

	public DAOLiberacaoOsServicoInspecao getDAOLiberacaoOsServicoInspecao() {
		return (new DAOLiberacaoOsServicoInspecao());
	}

	public DAONaoConformidade getDAONaoConformidade() {
		return (new DAONaoConformidade());
	}

	public DAONecessidadeCompra getDAONecessidadeCompra() {
		return (new DAONecessidadeCompra());
	}

	/**
	 * Returns a new DAONodo and keeps no reference to it.
	 */
	public DAONodo getDAONodo() {
		return (new DAONodo());
	}

	/**
	 * A fresh DAOOSOtimiza per call. DAOOrdemServicoCore is a separate class with its own method.
	 */
	public DAOOSOtimiza getDAOOSOtimiza() {
		return (new DAOOSOtimiza());
	}

	public DAOOpcoesInspecaoVeicular getDAOOpcoesInspecaoVeicular() {
		return (new DAOOpcoesInspecaoVeicular());
	}

	public DAOOrdemColeta getDAOOrdemColeta() {
		return (new DAOOrdemColeta());
	}

	/**
	 * DAOOrdemServicoInspecao differs from DAOLiberacaoOsServicoInspecao and
	 * DAOOpcoesInspecaoVeicular.
	 */
	public DAOOrdemServicoInspecao getDAOOrdemServicoInspecao() {
		return (new DAOOrdemServicoInspecao());
	}

	public DAOPlanoConta getDAOPlanoConta() {
		return (new DAOPlanoConta());
	}

	public DAOPreCotacaoVendas getDAOPreCotacaoVendas() {
		return (new DAOPreCotacaoVendas());
	}

	/**
	 * DAOPreLeituraProdutosAtivos is separate from the two Leitura classes above.
	 */
	public DAOPreLeituraProdutosAtivos getDAOPreLeituraProdutosAtivos() {
		return (new DAOPreLeituraProdutosAtivos());
	}

	/**
	 * DAOPreTabelaPrecoBase and DAOTabelaPrecoBase, further down, are different classes built by
	 * different methods.
	 */
	public DAOPreTabelaPrecoBase getDAOPreTabelaPrecoBase() {
		return (new DAOPreTabelaPrecoBase());
	}

	public DAOProcedenciaSolicitacao getDAOProcedenciaSolicitacao() {
		return (new DAOProcedenciaSolicitacao());
	}

	public DAOProcessoImportacao getDAOProcessoImportacao() {
		return (new DAOProcessoImportacao());
	}

	/**
	 * The same class is also returned by getProdutoDAO further down. Both methods build their own
	 * new object, so results from the two never share state.
	 */
	public DAOProduto getDAOProduto() {
		return (new DAOProduto());
	}

	public DAOProdutosSimilares getDAOProdutosSimilares() {
		return (new DAOProdutosSimilares());
	}

	public DAOProgramaRecall getDAOProgramaRecall() {
		return (new DAOProgramaRecall());
	}

	public DAOProvisaoDecimoTerceiro getDAOProvisaoDecimoTerceiro() {
		return (new DAOProvisaoDecimoTerceiro());
	}

	public DAORotaEntregaProdutos getDAORotaEntregaProdutos() {
		return (new DAORotaEntregaProdutos());
	}

	/**
	 * DAOSaldoConta, DAOSaldoContaGerencial and the SaldoEst classes that follow are each built by
	 * their own method.
	 */
	public DAOSaldoConta getDAOSaldoConta() {
		return (new DAOSaldoConta());
	}

	public DAOSaldoContaGerencial getDAOSaldoContaGerencial() {
		return (new DAOSaldoContaGerencial());
	}

	public DAOSaldoEstProprio getDAOSaldoEstProprio() {
		return (new DAOSaldoEstProprio());
	}

	public DAOSaldoEstProprioDia getDAOSaldoEstProprioDia() {
		return (new DAOSaldoEstProprioDia());
	}

	public DAOSaldoEstoqueTerceiros getDAOSaldoEstoqueTerceiros() {
		return (new DAOSaldoEstoqueTerceiros());
	}

	public DAOVersaoSpedFiscal getDAOVersaoSpedFiscal() {
		return (new DAOVersaoSpedFiscal());
	}

	public DAOVinculoEmpregaticio getDAOVinculoEmpregaticio() {
		return (new DAOVinculoEmpregaticio());
	}

	/**
	 * The class and method names use the mixed-case Dao prefix, so a search for the DAO prefix in
	 * capitals misses this one.
	 */
	public DaoSincronizacaoCupom getDaoSincronizacaoCupom() {
		return (new DaoSincronizacaoCupom());
	}

	/**
	 * Uses the get…DAO naming form instead of getDAO…. Callers looking for a DAOMentorTask must
	 * use this name.
	 */
	public DAOMentorTask getMentorTaskDAO() {
		return (new DAOMentorTask());
	}

	/**
	 * Builds the same class as getDAOProduto under the other naming form. Each call still returns
	 * a separate new DAOProduto.
	 */
	public DAOProduto getProdutoDAO() {
		return (new DAOProduto());
	}

	/**
	 * Uses the suffix naming form. There is no getDAORelacionamentoPessoa here, and
	 * DAORelacionamentoPessoaGC has its own method.
	 */
	public DAORelacionamentoPessoa getRelacionamentoPessoaDAO() {
		return (new DAORelacionamentoPessoa());
	}

	/**
	 * DAOAdicionaisContratoLocacao is separate from the other ContratoLocacao classes above.
	 */
	public DAOAdicionaisContratoLocacao getDAOAdicionaisContratoLocacao() {
		return (new DAOAdicionaisContratoLocacao());
	}

	public DAOApuracaoComissaoRep getDAOApuracaoComissaoRep() {
		return (new DAOApuracaoComissaoRep());
	}

	public DAOApuracaoLeituraProdutosAtivos getDAOApuracaoLeituraProdutosAtivos() {
		return (new DAOApuracaoLeituraProdutosAtivos());
	}

	/**
	 * DAOArquivaSaldoEstoque differs from DAOSaldoEstProprio and DAOSaldoEstoqueTerceiros.
	 */
	public DAOArquivaSaldoEstoque getDAOArquivaSaldoEstoque() {
		return (new DAOArquivaSaldoEstoque());
	}

	public DAOArquivoSerasa getDAOArquivoSerasa() {
		return (new DAOArquivoSerasa());
	}

	public DAOAtivoCentroEstoque getDAOAtivoCentroEstoque() {
		return (new DAOAtivoCentroEstoque());
	}

	/**
	 * DAOAverbacaoCte and DAOErroAverbacaoCte, further down, are built independently.
	 */
	public DAOAverbacaoCte getDAOAverbacaoCte() {
		return (new DAOAverbacaoCte());
	}

	public DAOBaixaBem getDAOBaixaBem() {
		return (new DAOBaixaBem());
	}

	public DAOBaixaMateriaisPedidoComercio getDAOBaixaMateriaisPedidoComercio() {
		return (new DAOBaixaMateriaisPedidoComercio());
	}

	/**
	 * DAOBaixaTituloSpedCofins and DAOBaixaTituloSpedPis, in the next method, are two classes with
	 * two methods.
	 */
	public DAOBaixaTituloSpedCofins getDAOBaixaTituloSpedCofins() {
		return (new DAOBaixaTituloSpedCofins());
	}

	public DAOBaixaTituloSpedPis getDAOBaixaTituloSpedPis() {
		return (new DAOBaixaTituloSpedPis());
	}

	public DAOBandeiraTEF getDAOBandeiraTEF() {
		return (new DAOBandeiraTEF());
	}

	public DAOBem getDAOBem() {
		return (new DAOBem());
	}

	public DAOBoletoTitulo getDAOBoletoTitulo() {
		return (new DAOBoletoTitulo());
	}

	/**
	 * Start of four Bordero classes. Each method creates only its own class.
	 */
	public DAOBorderoChequeTerceirosMovBancario getDAOBorderoChequeTerceirosMovBancario() {
		return (new DAOBorderoChequeTerceirosMovBancario());
	}

	public DAOBorderoChequesTerceiros getDAOBorderoChequesTerceiros() {
		return (new DAOBorderoChequesTerceiros());
	}

	public DAOBorderoPagamento getDAOBorderoPagamento() {
		return (new DAOBorderoPagamento());
	}

	public DAOBorderoTitulos getDAOBorderoTitulos() {
		return (new DAOBorderoTitulos());
	}

	/**
	 * DAOBusinessIntPrefUser and DAOBusinessIntelligence, in the next method, are separate
	 * classes.
	 */
	public DAOBusinessIntPrefUser getDAOBusinessIntPrefUser() {
		return (new DAOBusinessIntPrefUser());
	}

	public DAOBusinessIntelligence getDAOBusinessIntelligence() {
		return (new DAOBusinessIntelligence());
	}

	public DAOCNAE getDAOCNAE() {
		return (new DAOCNAE());
	}

	public DAOCadastroConvencaoColetiva getDAOCadastroConvencaoColetiva() {
		return (new DAOCadastroConvencaoColetiva());
	}

	public DAOCadastroEventoConsignado getDAOCadastroEventoConsignado() {
		return (new DAOCadastroEventoConsignado());
	}

	public DAOCadastroExameColaborador getDAOCadastroExameColaborador() {
		return (new DAOCadastroExameColaborador());
	}

	public DAOCaixaFiscal getDAOCaixaFiscal() {
		return (new DAOCaixaFiscal());
	}

	public DAOCalculoComplementoSalario getDAOCalculoComplementoSalario() {
		return (new DAOCalculoComplementoSalario());
	}

	/**
	 * DAOCampanhaPontVendas and DAOSaldoPontosCampVendasSQL, in the next method, are built
	 * independently.
	 */
	public DAOCampanhaPontVendas getDAOCampanhaPontVendas() {
		return (new DAOCampanhaPontVendas());
	}

	public DAOSaldoPontosCampVendasSQL getDAOSaldoPontosCampVendasSQL() {
		return (new DAOSaldoPontosCampVendasSQL());
	}

	public DAOCategoriaEmpregado getDAOCategoriaEmpregado() {
		return (new DAOCategoriaEmpregado());
	}

	public DAOCategoriaPessoa getDAOCategoriaPessoa() {
		return (new DAOCategoriaPessoa());
	}

	public DAOCelulaProdutiva getDAOCelulaProdutiva() {
		return (new DAOCelulaProdutiva());
	}

	public DAOCentroEstoque getDAOCentroEstoque() {
		return (new DAOCentroEstoque());
	}

	public DAOCfop getDAOCfop() {
		return (new DAOCfop());
	}

	/**
	 * DAOCheckInOutVisita, DAOTipoCheckInOutVisita and DAOLocalCheckinout are separate. The last
	 * one spells checkinout in lower case.
	 */
	public DAOCheckInOutVisita getDAOCheckInOutVisita() {
		return (new DAOCheckInOutVisita());
	}

	/**
	 * DAOCheckList differs from the three ModeloCheckList classes and DAOOrigemCheckList further
	 * down.
	 */
	public DAOCheckList getDAOCheckList() {
		return (new DAOCheckList());
	}

	public DAOCidade getDAOCidade() {
		return (new DAOCidade());
	}

	public DAOClassificacaoMarketing getDAOClassificacaoMarketing() {
		return (new DAOClassificacaoMarketing());
	}

	public DAOClassificacaoRepresentantes getDAOClassificacaoRepresentantes() {
		return (new DAOClassificacaoRepresentantes());
	}

	/**
	 * A new DAOCliente per call, not shared with the Cliente-suffixed classes built elsewhere.
	 */
	public DAOCliente getDAOCliente() {
		return (new DAOCliente());
	}

	public DAOClienteFinancContSistemas getDAOClienteFinancContSistemas() {
		return (new DAOClienteFinancContSistemas());
	}

	public DAOCodigoAjustePisCofins getDAOCodigoAjustePisCofins() {
		return (new DAOCodigoAjustePisCofins());
	}

	public DAOCodigoContribuicaoSocialPisCofins getDAOCodigoContribuicaoSocialPisCofins() {
		return (new DAOCodigoContribuicaoSocialPisCofins());
	}

	public DAOCodigoReceitaObrigacaoFiscal getDAOCodigoReceitaObrigacaoFiscal() {
		return (new DAOCodigoReceitaObrigacaoFiscal());
	}

	/**
	 * DAOColaborador itself. The Colaborador-suffixed classes each come from their own methods.
	 */
	public DAOColaborador getDAOColaborador() {
		return (new DAOColaborador());
	}

	public DAOColaboradorDadosFerias getDAOColaboradorDadosFerias() {
		return (new DAOColaboradorDadosFerias());
	}

	public DAOColaboradorSalario getDAOColaboradorSalario() {
		return (new DAOColaboradorSalario());
	}

	public DAOColeta getDAOColeta() {
		return (new DAOColeta());
	}

	public DAOComplemento getDAOComplemento() {
		return (new DAOComplemento());
	}

	public DAOCondicoesPagamento getDAOCondicoesPagamento() {
		return (new DAOCondicoesPagamento());
	}

	public DAOConfConexaoManifestoCteUF getDAOConfConexaoManifestoCteUF() {
		return (new DAOConfConexaoManifestoCteUF());
	}

	public DAOConferenciaNFTerceiros getDAOConferenciaNFTerceiros() {
		return (new DAOConferenciaNFTerceiros());
	}

	public DAOConfiguracaoLiberacaoOrdemCompra getDAOConfiguracaoLiberacaoOrdemCompra() {
		return (new DAOConfiguracaoLiberacaoOrdemCompra());
	}

	public DAOConjuntoTransportador getDAOConjuntoTransportador() {
		return (new DAOConjuntoTransportador());
	}

	/**
	 * The last of the ConsultaNFeDest family, built separately from the five created further up.
	 */
	public DAOConsultaNFeDestNFe getDAOConsultaNFeDestNFe() {
		return (new DAOConsultaNFeDestNFe());
	}

	public DAOConsumoAtivo getDAOConsumoAtivo() {
		return (new DAOConsumoAtivo());
	}

	public DAOContaValores getDAOContaValores() {
		return (new DAOContaValores());
	}

	public DAOContratoLocMaqExpressas getDAOContratoLocMaqExpressas() {
		return (new DAOContratoLocMaqExpressas());
	}

	public DAOContratoLocacaoBem getDAOContratoLocacaoBem() {
		return (new DAOContratoLocacaoBem());
	}

	public DAOControleCaixaFiscal getDAOControleCaixaFiscal() {
		return (new DAOControleCaixaFiscal());
	}

	public DAOControleEntregaEquipamento getDAOControleEntregaEquipamento() {
		return (new DAOControleEntregaEquipamento());
	}

	public DAOControleQualLinProd getDAOControleQualLinProd() {
		return (new DAOControleQualLinProd());
	}

	public DAOCotacaoCompra getDAOCotacaoCompra() {
		return (new DAOCotacaoCompra());
	}

	public DAOCotacaoMoeda getDAOCotacaoMoeda() {
		return (new DAOCotacaoMoeda());
	}

	/**
	 * DAOCupomFiscal, DAOCupomNaoFiscal, DAOItemCupomFiscal and DAOFormasPagCupomFiscal are all
	 * separate classes.
	 */
	public DAOCupomFiscal getDAOCupomFiscal() {
		return (new DAOCupomFiscal());
	}

	public DAOCupomNaoFiscal getDAOCupomNaoFiscal() {
		return (new DAOCupomNaoFiscal());
	}

	public DAODadosFiscaisUF getDAODadosFiscaisUF() {
		return (new DAODadosFiscaisUF());
	}

	public DAODependenteColaborador getDAODependenteColaborador() {
		return (new DAODependenteColaborador());
	}

	public DAODepreciacaoCiap getDAODepreciacaoCiap() {
		return (new DAODepreciacaoCiap());
	}

	public DAODevolucaoVendas getDAODevolucaoVendas() {
		return (new DAODevolucaoVendas());
	}

	public DAODiaRevisao getDAODiaRevisao() {
		return (new DAODiaRevisao());
	}

	/**
	 * Not DAODiagnosticoOrdemServico, which is created by its own method above.
	 */
	public DAODiagnosticoOS getDAODiagnosticoOS() {
		return (new DAODiagnosticoOS());
	}

	public DAOEmpresa getDAOEmpresa() {
		return (new DAOEmpresa());
	}

	public DAOEndereco getDAOEndereco() {
		return (new DAOEndereco());
	}

	public DAOEquipamento getDAOEquipamento() {
		return (new DAOEquipamento());
	}

	public DAOErroAverbacaoCte getDAOErroAverbacaoCte() {
		return (new DAOErroAverbacaoCte());
	}

	public DAOEscopo getDAOEscopo() {
		return (new DAOEscopo());
	}

	public DAOEsocIndicativoAdmissao getDAOEsocIndicativoAdmissao() {
		return (new DAOEsocIndicativoAdmissao());
	}

	public DAOEsocRegimeJornadaTrab getDAOEsocRegimeJornadaTrab() {
		return (new DAOEsocRegimeJornadaTrab());
	}

	public DAOEsocTipoAdmissao getDAOEsocTipoAdmissao() {
		return (new DAOEsocTipoAdmissao());
	}

	public DAOEstadoCivil getDAOEstadoCivil() {
		return (new DAOEstadoCivil());
	}

	public DAOEstoqueTerceiros getDAOEstoqueTerceiros() {
		return (new DAOEstoqueTerceiros());
	}

	/**
	 * DAOEvento is separate from the many Evento-named classes in this file.
	 */
	public DAOEvento getDAOEvento() {
		return (new DAOEvento());
	}

	public DAOEventoCancelamentoManifestoCte getDAOEventoCancelamentoManifestoCte() {
		return (new DAOEventoCancelamentoManifestoCte());
	}

	public DAOEventoEncerramentoManifestoCte getDAOEventoEncerramentoManifestoCte() {
		return (new DAOEventoEncerramentoManifestoCte());
	}

	public DAOEvidenciaObjetiva getDAOEvidenciaObjetiva() {
		return (new DAOEvidenciaObjetiva());
	}

	public DAOFabricante getDAOFabricante() {
		return (new DAOFabricante());
	}

	public DAOFechamentoColaboradorVT getDAOFechamentoColaboradorVT() {
		return (new DAOFechamentoColaboradorVT());
	}

	public DAOFechamentoOrdemServicoCore getDAOFechamentoOrdemServicoCore() {
		return (new DAOFechamentoOrdemServicoCore());
	}

	public DAOFechamentoPedidoComercio getDAOFechamentoPedidoComercio() {
		return (new DAOFechamentoPedidoComercio());
	}

	public DAOFeriado getDAOFeriado() {
		return (new DAOFeriado());
	}

	public DAOFilhoSalFamiliaColab getDAOFilhoSalFamiliaColab() {
		return (new DAOFilhoSalFamiliaColab());
	}

	public DAOFormaPagamento getDAOFormaPagamento() {
		return (new DAOFormaPagamento());
	}

	public DAOFormasPagCupomFiscal getDAOFormasPagCupomFiscal() {
		return (new DAOFormasPagCupomFiscal());
	}

	public DAOFormatoGeracaoBI getDAOFormatoGeracaoBI() {
		return (new DAOFormatoGeracaoBI());
	}

	/**
	 * DAOFornecedor is independent of DAOLeadTimeFornecedor and DAOUnidadeFaturamentoFornecedor.
	 */
	public DAOFornecedor getDAOFornecedor() {
		return (new DAOFornecedor());
	}

	public DAOFuncao getDAOFuncao() {
		return (new DAOFuncao());
	}

	public DAOGeracaoBoletoEnvioMassa getDAOGeracaoBoletoEnvioMassa() {
		return (new DAOGeracaoBoletoEnvioMassa());
	}

	public DAOGeracaoDapi getDAOGeracaoDapi() {
		return (new DAOGeracaoDapi());
	}

	public DAOGeracaoOutrosTitulosFolha getDAOGeracaoOutrosTitulosFolha() {
		return (new DAOGeracaoOutrosTitulosFolha());
	}

	/**
	 * DAOGeracaoTitulos differs from DAOGeracaoOutrosTitulosFolha and DAOGeracaoBoletoEnvioMassa.
	 */
	public DAOGeracaoTitulos getDAOGeracaoTitulos() {
		return (new DAOGeracaoTitulos());
	}

	public DAOGradeCor getDAOGradeCor() {
		return (new DAOGradeCor());
	}

	public DAOGradeFormulaProduto getDAOGradeFormulaProduto() {
		return (new DAOGradeFormulaProduto());
	}

	public DAOGradeItemTicketFiscal getDAOGradeItemTicketFiscal() {
		return (new DAOGradeItemTicketFiscal());
	}

	public DAOGrupoAnaliseEstoqueGC getDAOGrupoAnaliseEstoqueGC() {
		return (new DAOGrupoAnaliseEstoqueGC());
	}

	public DAOGrupoAtendPedidoAlmox getDAOGrupoAtendPedidoAlmox() {
		return (new DAOGrupoAtendPedidoAlmox());
	}

	public DAOGrupoCaractFormulacao getDAOGrupoCaractFormulacao() {
		return (new DAOGrupoCaractFormulacao());
	}

	public DAOGrupoCompensacaoTerceiros getDAOGrupoCompensacaoTerceiros() {
		return (new DAOGrupoCompensacaoTerceiros());
	}

	public DAOHorarioTrabalho getDAOHorarioTrabalho() {
		return (new DAOHorarioTrabalho());
	}

	public DAOImportacaoBi getDAOImportacaoBi() {
		return (new DAOImportacaoBi());
	}

	public DAOIndicadorVinculoTrabalhador getDAOIndicadorVinculoTrabalhador() {
		return (new DAOIndicadorVinculoTrabalhador());
	}

	public DAOInfAdicionalItemConfNFTerc getDAOInfAdicionalItemConfNFTerc() {
		return (new DAOInfAdicionalItemConfNFTerc());
	}

	public DAOInfoHorarioTrabalho getDAOInfoHorarioTrabalho() {
		return (new DAOInfoHorarioTrabalho());
	}

	public DAOIntegracaoPontoEletronico getDAOIntegracaoPontoEletronico() {
		return (new DAOIntegracaoPontoEletronico());
	}

	public DAOIntegracaoPontoFolha getDAOIntegracaoPontoFolha() {
		return (new DAOIntegracaoPontoFolha());
	}

	/**
	 * Builds only the item class. No DAOCupomFiscal is created with it.
	 */
	public DAOItemCupomFiscal getDAOItemCupomFiscal() {
		return (new DAOItemCupomFiscal());
	}

	public DAOItemDuplicataTransporte getDAOItemDuplicataTransporte() {
		return (new DAOItemDuplicataTransporte());
	}

	public DAOItemLiberacaoTitulo getDAOItemLiberacaoTitulo() {
		return (new DAOItemLiberacaoTitulo());
	}

	public DAOItemOrdemServico getDAOItemOrdemServico() {
		return (new DAOItemOrdemServico());
	}

	public DAOItemPedidoComercio getDAOItemPedidoComercio() {
		return (new DAOItemPedidoComercio());
	}

	public DAOItemRemessaFolhaCnab getDAOItemRemessaFolhaCnab() {
		return (new DAOItemRemessaFolhaCnab());
	}

	public DAOLancamentoCentroCusto getDAOLancamentoCentroCusto() {
		return (new DAOLancamentoCentroCusto());
	}

	public DAOLancamentoEventoCooperado getDAOLancamentoEventoCooperado() {
		return (new DAOLancamentoEventoCooperado());
	}

	public DAOLeadTimeFornProduto getDAOLeadTimeFornProduto() {
		return (new DAOLeadTimeFornProduto());
	}

	public DAOLeadTimeFornecedor getDAOLeadTimeFornecedor() {
		return (new DAOLeadTimeFornecedor());
	}

	/**
	 * Returns a new DAOLeituraX on every call, just like the other methods.
	 */
	public DAOLeituraX getDAOLeituraX() {
		return (new DAOLeituraX());
	}

	public DAOLiberacaoTitulos getDAOLiberacaoTitulos() {
		return (new DAOLiberacaoTitulos());
	}

	public DAOLocalCheckinout getDAOLocalCheckinout() {
		return (new DAOLocalCheckinout());
	}

	public DAOLocalTicketAtendTouch getDAOLocalTicketAtendTouch() {
		return (new DAOLocalTicketAtendTouch());
	}

	public DAOLogAlteracaoTabPrecoCupom getDAOLogAlteracaoTabPrecoCupom() {
		return (new DAOLogAlteracaoTabPrecoCupom());
	}

	/**
	 * DAOLogEmail and DAOLogEmailObject, in the next method, are separate classes.
	 */
	public DAOLogEmail getDAOLogEmail() {
		return (new DAOLogEmail());
	}

	public DAOLogEmailObject getDAOLogEmailObject() {
		return (new DAOLogEmailObject());
	}

	public DAOLogProduto getDAOLogProduto() {
		return (new DAOLogProduto());
	}

	public DAOLogRecLancCtbGerencial getDAOLogRecLancCtbGerencial() {
		return (new DAOLogRecLancCtbGerencial());
	}

	public DAOLogTitulos getDAOLogTitulos() {
		return (new DAOLogTitulos());
	}

	public DAOLoteFabricacao getDAOLoteFabricacao() {
		return (new DAOLoteFabricacao());
	}

	/**
	 * DAOManifestoCteEletronicoCore is separate from the Evento…ManifestoCte classes and
	 * DAOPeriodoEmissaoManifestoCte.
	 */
	public DAOManifestoCteEletronicoCore getDAOManifestoCteEletronicoCore() {
		return (new DAOManifestoCteEletronicoCore());
	}

	public DAOManutencaoMovFolhaFinalizado getDAOManutencaoMovFolhaFinalizado() {
		return (new DAOManutencaoMovFolhaFinalizado());
	}

	public DAOManutencaoValoresPercAddSalario getDAOManutencaoValoresPercAddSalario() {
		return (new DAOManutencaoValoresPercAddSalario());
	}

	/**
	 * Start of three ModeloCheckList classes: plain, Item and ItemOpcao. Each is built without the
	 * others.
	 */
	public DAOModeloCheckList getDAOModeloCheckList() {
		return (new DAOModeloCheckList());
	}

	public DAOModeloCheckListItem getDAOModeloCheckListItem() {
		return (new DAOModeloCheckListItem());
	}

	public DAOModeloCheckListItemOpcao getDAOModeloCheckListItemOpcao() {
		return (new DAOModeloCheckListItemOpcao());
	}

	public DAOModeloDocFiscal getDAOModeloDocFiscal() {
		return (new DAOModeloDocFiscal());
	}

	public DAOModeloEmail getDAOModeloEmail() {
		return (new DAOModeloEmail());
	}

	public DAOModeloFiscal getDAOModeloFiscal() {
		return (new DAOModeloFiscal());
	}

	public DAOModeloFiscalICMSST getDAOModeloFiscalICMSST() {
		return (new DAOModeloFiscalICMSST());
	}

	public DAOMoeda getDAOMoeda() {
		return (new DAOMoeda());
	}

	public DAOMotInventarioSped getDAOMotInventarioSped() {
		return (new DAOMotInventarioSped());
	}

	public DAOMotivoDesoneracaoIcms getDAOMotivoDesoneracaoIcms() {
		return (new DAOMotivoDesoneracaoIcms());
	}

	public DAOMotorista getDAOMotorista() {
		return (new DAOMotorista());
	}

	public DAOMovimentoColaboradorCentroCusto getDAOMovimentoColaboradorCentroCusto() {
		return (new DAOMovimentoColaboradorCentroCusto());
	}

	public DAOMovimentoFolha getDAOMovimentoFolha() {
		return (new DAOMovimentoFolha());
	}

	public DAOMovimentoPneu getDAOMovimentoPneu() {
		return (new DAOMovimentoPneu());
	}

	/**
	 * A new DAONFCe per call, independent of DAONotaFiscalPropria.
	 */
	public DAONFCe getDAONFCe() {
		return (new DAONFCe());
	}

	public DAONacionalidade getDAONacionalidade() {
		return (new DAONacionalidade());
	}

	public DAONaturezaOperacaoTicketFiscal getDAONaturezaOperacaoTicketFiscal() {
		return (new DAONaturezaOperacaoTicketFiscal());
	}

	/**
	 * DAONotaFiscalPropria and DAONotaFiscalTerceiros, in the next method, come from separate
	 * methods.
	 */
	public DAONotaFiscalPropria getDAONotaFiscalPropria() {
		return (new DAONotaFiscalPropria());
	}

	public DAONotaFiscalTerceiros getDAONotaFiscalTerceiros() {
		return (new DAONotaFiscalTerceiros());
	}

	public DAOObjectObsDinamica getDAOObjectObsDinamica() {
		return (new DAOObjectObsDinamica());
	}

	public DAOObservacaoFaturamento getDAOObservacaoFaturamento() {
		return (new DAOObservacaoFaturamento());
	}

	public DAOOpcoesContabeisFiscal getDAOOpcoesContabeisFiscal() {
		return (new DAOOpcoesContabeisFiscal());
	}

	public DAOOpcoesCtf getDAOOpcoesCtf() {
		return (new DAOOpcoesCtf());
	}

	public DAOOpcoesCupomFiscal getDAOOpcoesCupomFiscal() {
		return (new DAOOpcoesCupomFiscal());
	}

	public DAOOpcoesFaturamentoCliente getDAOOpcoesFaturamentoCliente() {
		return (new DAOOpcoesFaturamentoCliente());
	}

	public DAOOpcoesManutencEquip getDAOOpcoesManutencEquip() {
		return (new DAOOpcoesManutencEquip());
	}

	public DAOOpcoesMobile getDAOOpcoesMobile() {
		return (new DAOOpcoesMobile());
	}

	public DAOOrdemCompra getDAOOrdemCompra() {
		return (new DAOOrdemCompra());
	}

	/**
	 * DAOOrdemServicoCore differs from DAOFechamentoOrdemServicoCore and
	 * DAOOrdemServicoAlteracaoDataProgramacao.
	 */
	public DAOOrdemServicoCore getDAOOrdemServicoCore() {
		return (new DAOOrdemServicoCore());
	}

	public DAOOrigemCheckList getDAOOrigemCheckList() {
		return (new DAOOrigemCheckList());
	}

	public DAOPais getDAOPais() {
		return (new DAOPais());
	}

	public DAOParamCodAuxProduto getDAOParamCodAuxProduto() {
		return (new DAOParamCodAuxProduto());
	}

	public DAOParametrizacaoCnab getDAOParametrizacaoCnab() {
		return (new DAOParametrizacaoCnab());
	}

	public DAOParametrizacaoCtbModFiscal getDAOParametrizacaoCtbModFiscal() {
		return (new DAOParametrizacaoCtbModFiscal());
	}

	public DAOParametrizacaoCtbProduto getDAOParametrizacaoCtbProduto() {
		return (new DAOParametrizacaoCtbProduto());
	}

	public DAOParametrizacaoCtbRequisicao getDAOParametrizacaoCtbRequisicao() {
		return (new DAOParametrizacaoCtbRequisicao());
	}

	public DAOParametrizacaoCtbSubEspecie getDAOParametrizacaoCtbSubEspecie() {
		return (new DAOParametrizacaoCtbSubEspecie());
	}

	public DAOParametrizacaoCtfPessoa getDAOParametrizacaoCtfPessoa() {
		return (new DAOParametrizacaoCtfPessoa());
	}

	public DAOParametrizacaoFinanceiraFolha getDAOParametrizacaoFinanceiraFolha() {
		return (new DAOParametrizacaoFinanceiraFolha());
	}

	/**
	 * DAOPedido, DAOPedidoAlmoxarifado and DAOPedidoComercio, in this method and the next two, are
	 * three separate classes.
	 */
	public DAOPedido getDAOPedido() {
		return (new DAOPedido());
	}

	public DAOPedidoAlmoxarifado getDAOPedidoAlmoxarifado() {
		return (new DAOPedidoAlmoxarifado());
	}

	public DAOPedidoComercio getDAOPedidoComercio() {
		return (new DAOPedidoComercio());
	}

	public DAOPeriodoEmissaoManifestoCte getDAOPeriodoEmissaoManifestoCte() {
		return (new DAOPeriodoEmissaoManifestoCte());
	}

	public DAOPeriodoProducao getDAOPeriodoProducao() {
		return (new DAOPeriodoProducao());
	}

	public DAOPessoa getDAOPessoa() {
		return (new DAOPessoa());
	}

	public DAOPreVendaCupomFiscal getDAOPreVendaCupomFiscal() {
		return (new DAOPreVendaCupomFiscal());
	}

	public DAOProvisaoFerias getDAOProvisaoFerias() {
		return (new DAOProvisaoFerias());
	}

	public DAOReducaoZ getDAOReducaoZ() {
		return (new DAOReducaoZ());
	}

	public DAORelPessoaContato getDAORelPessoaContato() {
		return (new DAORelPessoaContato());
	}

	/**
	 * DAORemessaCnabCobranca and DAORemessaCnabPagamento, in the next method, are the non-item
	 * counterparts of the Item classes above, and each is built separately.
	 */
	public DAORemessaCnabCobranca getDAORemessaCnabCobranca() {
		return (new DAORemessaCnabCobranca());
	}

	public DAORemessaCnabPagamento getDAORemessaCnabPagamento() {
		return (new DAORemessaCnabPagamento());
	}

	public DAORepositorioBi getDAORepositorioBi() {
		return (new DAORepositorioBi());
	}

	public DAORepresentante getDAORepresentante() {
		return (new DAORepresentante());
	}

	public DAORequisicao getDAORequisicao() {
		return (new DAORequisicao());
	}

	/**
	 * DAORetornoCnabCobrancaTitulosNaoBaixados is separate from DAOArquivoRetornoCnab and
	 * DAOItemRetornoCnab.
	 */
	public DAORetornoCnabCobrancaTitulosNaoBaixados getDAORetornoCnabCobrancaTitulosNaoBaixados() {
		return (new DAORetornoCnabCobrancaTitulosNaoBaixados());
	}

	/**
	 * DAORotaClientePedido and DAORotaClienteItem, in the next method, are separate classes.
	 */
	public DAORotaClientePedido getDAORotaClientePedido() {
		return (new DAORotaClientePedido());
	}

	public DAORotaClienteItem getDAORotaClienteItem() {
		return (new DAORotaClienteItem());
	}

	public DAOSearchClass getDAOSearchClass() {
		return (new DAOSearchClass());
	}

	public DAOSeguroCTeCliente getDAOSeguroCTeCliente() {
		return (new DAOSeguroCTeCliente());
	}

	public DAOServidorEmail getDAOServidorEmail() {
		return (new DAOServidorEmail());
	}

	public DAOSindicato getDAOSindicato() {
		return (new DAOSindicato());
	}

	public DAOSituacaoColaborador getDAOSituacaoColaborador() {
		return (new DAOSituacaoColaborador());
	}

	public DAOSituacaoDocumento getDAOSituacaoDocumento() {
		return (new DAOSituacaoDocumento());
	}

	public DAOSituacaoItemPedido getDAOSituacaoItemPedido() {
		return (new DAOSituacaoItemPedido());
	}

	public DAOSpedFiscal getDAOSpedFiscal() {
		return (new DAOSpedFiscal());
	}

	public DAOSpedPisCofins getDAOSpedPisCofins() {
		return (new DAOSpedPisCofins());
	}

	public DAOStatusFolhaPagamento getDAOStatusFolhaPagamento() {
		return (new DAOStatusFolhaPagamento());
	}

	public DAOTabelaCalculoFrete getDAOTabelaCalculoFrete() {
		return (new DAOTabelaCalculoFrete());
	}

	public DAOTabelaDescFinanceiro getDAOTabelaDescFinanceiro() {
		return (new DAOTabelaDescFinanceiro());
	}

	/**
	 * DAOTabelaINSS and DAOTabelaIRRF, in the next method, are two different classes with two
	 * methods.
	 */
	public DAOTabelaINSS getDAOTabelaINSS() {
		return (new DAOTabelaINSS());
	}

	public DAOTabelaIRRF getDAOTabelaIRRF() {
		return (new DAOTabelaIRRF());
	}

	public DAOTabelaPrecoBase getDAOTabelaPrecoBase() {
		return (new DAOTabelaPrecoBase());
	}

	public DAOTabelaPrecoCupomFiscalProduto getDAOTabelaPrecoCupomFiscalProduto() {
		return (new DAOTabelaPrecoCupomFiscalProduto());
	}

	public DAOTabelaValoresPlanoSaude getDAOTabelaValoresPlanoSaude() {
		return (new DAOTabelaValoresPlanoSaude());
	}

	public DAOTicketAtendimentoTouch getDAOTicketAtendimentoTouch() {
		return (new DAOTicketAtendimentoTouch());
	}

	public DAOTicketFiscal getDAOTicketFiscal() {
		return (new DAOTicketFiscal());
	}

	public DAOTicketFiscalTerceiros getDAOTicketFiscalTerceiros() {
		return (new DAOTicketFiscalTerceiros());
	}

	public DAOTipoAdmissaoCaged getDAOTipoAdmissaoCaged() {
		return (new DAOTipoAdmissaoCaged());
	}

	public DAOTipoAdmissaoRais getDAOTipoAdmissaoRais() {
		return (new DAOTipoAdmissaoRais());
	}

	public DAOTipoAlteracaoSalarial getDAOTipoAlteracaoSalarial() {
		return (new DAOTipoAlteracaoSalarial());
	}

	public DAOTipoAlteracaoTitulo getDAOTipoAlteracaoTitulo() {
		return (new DAOTipoAlteracaoTitulo());
	}

	public DAOTipoCalculoEvento getDAOTipoCalculoEvento() {
		return (new DAOTipoCalculoEvento());
	}

	public DAOTipoCarroceriaVeiculo getDAOTipoCarroceriaVeiculo() {
		return (new DAOTipoCarroceriaVeiculo());
	}

	public DAOTipoCheckInOutVisita getDAOTipoCheckInOutVisita() {
		return (new DAOTipoCheckInOutVisita());
	}

	public DAOTipoEquipamento getDAOTipoEquipamento() {
		return (new DAOTipoEquipamento());
	}

	public DAOTipoEventoDirf getDAOTipoEventoDirf() {
		return (new DAOTipoEventoDirf());
	}

	public DAOTipoEventoEsocial getDAOTipoEventoEsocial() {
		return (new DAOTipoEventoEsocial());
	}

	public DAOTipoFrete getDAOTipoFrete() {
		return (new DAOTipoFrete());
	}

	public DAOTipoLogradouroEndereco getDAOTipoLogradouroEndereco() {
		return (new DAOTipoLogradouroEndereco());
	}

	public DAOTipoOcorrenciaPonto getDAOTipoOcorrenciaPonto() {
		return (new DAOTipoOcorrenciaPonto());
	}

	public DAOTipoReembolsoContSistemas getDAOTipoReembolsoContSistemas() {
		return (new DAOTipoReembolsoContSistemas());
	}

	public DAOTipoRegimePrevidenciario getDAOTipoRegimePrevidenciario() {
		return (new DAOTipoRegimePrevidenciario());
	}

	public DAOTipoRegimeTrabalhista getDAOTipoRegimeTrabalhista() {
		return (new DAOTipoRegimeTrabalhista());
	}

	public DAOTipoRodadoVeiculo getDAOTipoRodadoVeiculo() {
		return (new DAOTipoRodadoVeiculo());
	}

	public DAOTipoSalario getDAOTipoSalario() {
		return (new DAOTipoSalario());
	}

	public DAOTipoVeiculo getDAOTipoVeiculo() {
		return (new DAOTipoVeiculo());
	}

	/**
	 * DAOTitulo and DAOSaldoTitulo, in the next method, are separate. A title DAO from here shares
	 * nothing with a balance DAO from there.
	 */
	public DAOTitulo getDAOTitulo() {
		return (new DAOTitulo());
	}

	public DAOSaldoTitulo getDAOSaldoTitulo() {
		return (new DAOSaldoTitulo());
	}

	/**
	 * DAOArquivoRetornoCnab is built alone and does not create DAOItemRetornoCnab.
	 */
	public DAOArquivoRetornoCnab getDAOArquivoRetornoCnab() {
		return (new DAOArquivoRetornoCnab());
	}

	public DAOChequeTerceiros getDAOChequeTerceiros() {
		return (new DAOChequeTerceiros());
	}

	public DAOTomadorPrestadorRps getDAOTomadorPrestadorRps() {
		return (new DAOTomadorPrestadorRps());
	}

	public DAOTransfProdAtivos getDAOTransfProdAtivos() {
		return (new DAOTransfProdAtivos());
	}

	public DAOTransferenciaCentroEstoque getDAOTransferenciaCentroEstoque() {
		return (new DAOTransferenciaCentroEstoque());
	}

	public DAOTransportador getDAOTransportador() {
		return (new DAOTransportador());
	}

	public DAOTransportadorAgregado getDAOTransportadorAgregado() {
		return (new DAOTransportadorAgregado());
	}

	public DAOUnidadeFatCliente getDAOUnidadeFatCliente() {
		return (new DAOUnidadeFatCliente());
	}

	public DAOUnidadeFaturamentoFornecedor getDAOUnidadeFaturamentoFornecedor() {
		return (new DAOUnidadeFaturamentoFornecedor());
	}

	public DAOUnidadeFederativa getDAOUnidadeFederativa() {
		return (new DAOUnidadeFederativa());
	}

	public DAOUsuario getDAOUsuario() {
		return (new DAOUsuario());
	}

	public DAOVeiculo getDAOVeiculo() {
		return (new DAOVeiculo());
	}

	public DAOVerbaVendaRepItem getDAOVerbaVendaRepItem() {
		return (new DAOVerbaVendaRepItem());
	}

	/**
	 * From here several methods use the get…DAO naming form. getEmpresaContabilidadeDAO returns a
	 * DAOEmpresaContabilidade, separate from DAOEmpresa.
	 */
	public DAOEmpresaContabilidade getEmpresaContabilidadeDAO() {
		return (new DAOEmpresaContabilidade());
	}

	/**
	 * The OpcoesFaturamento, OpcoesFinanceiras and OpcoesRelacionamento classes are reached only
	 * through these suffix-named methods, so there is no getDAOOpcoesFaturamento.
	 */
	public DAOOpcoesFaturamento getOpcoesFaturamentoDAO() {
		return (new DAOOpcoesFaturamento());
	}

	public DAOOpcoesFinanceiras getOpcoesFinanceirasDAO() {
		return (new DAOOpcoesFinanceiras());
	}

	public DAOOpcoesRelacionamento getOpcoesRelacionamentoDAO() {
		return (new DAOOpcoesRelacionamento());
	}

	/**
	 * getPeriodoEmissaoCTeDAO and getPeriodoEmissaoNFeDAO use the suffix form, while
	 * getDAOPeriodoEmissaoManifestoCte above uses the prefix form.
	 */
	public DAOPeriodoEmissaoCTe getPeriodoEmissaoCTeDAO() {
		return (new DAOPeriodoEmissaoCTe());
	}

	public DAOPeriodoEmissaoNFe getPeriodoEmissaoNFeDAO() {
		return (new DAOPeriodoEmissaoNFe());
	}

	/**
	 * The remaining methods go back to the getDAO prefix naming form.
	 */
	public DAOApuracaoAnaliseLeite getDAOApuracaoAnaliseLeite() {
		return (new DAOApuracaoAnaliseLeite());
	}

	public DAODevolucaoPedComercio getDAODevolucaoPedComercio() {
		return (new DAODevolucaoPedComercio());
	}

	public DAODistribuicaoSobraCooperado getDAODistribuicaoSobraCooperado() {
		return (new DAODistribuicaoSobraCooperado());
	}

	public DAOEsocCodigoRecolhimento getDAOEsocCodigoRecolhimento() {
		return (new DAOEsocCodigoRecolhimento());
	}

	/**
	 * DAOEsocEvento, DAOEsocLoteEventos and DAOEsocPreEvento are each constructed by their own
	 * method.
	 */
	public DAOEsocEvento getDAOEsocEvento() {
		return (new DAOEsocEvento());
	}

	public DAOEsocLotacaoTributaria5011 getDAOEsocLotacaoTributaria5011() {
		return (new DAOEsocLotacaoTributaria5011());
	}

	public DAOEsocLoteEventos getDAOEsocLoteEventos() {
		return (new DAOEsocLoteEventos());
	}

	public DAOEsocPreEvento getDAOEsocPreEvento() {
		return (new DAOEsocPreEvento());
	}

	public DAOEsocValoresOutrasEntidades getDAOEsocValoresOutrasEntidades() {
		return (new DAOEsocValoresOutrasEntidades());
	}

	public DAOFolhaComplementarPeriodo getDAOFolhaComplementarPeriodo() {
		return (new DAOFolhaComplementarPeriodo());
	}

	public DAOHistoricoLotacaoTributaria getDAOHistoricoLotacaoTributaria() {
		return (new DAOHistoricoLotacaoTributaria());
	}

	/**
	 * The three LiberacaoNFTerceiros classes, Financeiro, Fiscal and Qualidade, are independent of
	 * each other.
	 */
	public DAOLiberacaoNFTerceirosFinanceiro getDAOLiberacaoNFTerceirosFinanceiro() {
		return (new DAOLiberacaoNFTerceirosFinanceiro());
	}

	public DAOLiberacaoNFTerceirosFiscal getDAOLiberacaoNFTerceirosFiscal() {
		return (new DAOLiberacaoNFTerceirosFiscal());
	}

	public DAOLiberacaoNFTerceirosQualidade getDAOLiberacaoNFTerceirosQualidade() {
		return (new DAOLiberacaoNFTerceirosQualidade());
	}

	public DAOLogExclusaoLoteContabil getDAOLogExclusaoLoteContabil() {
		return (new DAOLogExclusaoLoteContabil());
	}

	public DAOLoteLancamentoEventoCooperado getDAOLoteLancamentoEventoCooperado() {
		return (new DAOLoteLancamentoEventoCooperado());
	}

	/**
	 * The method name copies the class spelling DAOEnvioEmailBusinessItelligence exactly.
	 */
	public DAOEnvioEmailBusinessItelligence getDAOEnvioEmailBusinessItelligence() {
		return (new DAOEnvioEmailBusinessItelligence());
	}

	public DAOEsocCadastroEstabelecimento getDAOEsocCadastroEstabelecimento() {
		return (new DAOEsocCadastroEstabelecimento());
	}

	public DAOEsocCadastroTipoLotacao getDAOEsocCadastroTipoLotacao() {
		return (new DAOEsocCadastroTipoLotacao());
	}

	public DAOItemManutencaoRotinasPeriodicas getDAOItemManutencaoRotinasPeriodicas() {
		return (new DAOItemManutencaoRotinasPeriodicas());
	}

	public DAOOpcoesRelatorio getDAOOpcoesRelatorio() {
		return (new DAOOpcoesRelatorio());
	}

	public DAORepresentanteComissaoContrato getDAORepresentanteComissaoContrato() {
		return (new DAORepresentanteComissaoContrato());
	}

	public DAOGeracaoOrdemServicoPlanoManutencao getDAOGeracaoOrdemServicoPlanoManutencao() {
		return (new DAOGeracaoOrdemServicoPlanoManutencao());
	}

	/**
	 * DAOOpcoesContabeis differs from DAOOpcoesContabeisFiscal, which is built by its own method
	 * above.
	 */
	public DAOOpcoesContabeis getDAOOpcoesContabeis() {
		return (new DAOOpcoesContabeis());
	}

	/**
	 * The last creation method. Like all the others, it returns a new object without keeping a
	 * reference.
	 */
	public DAOOrdemServicoAlteracaoDataProgramacao getDAOOrdemServicoAlteracaoDataProgramacao() {
		return (new DAOOrdemServicoAlteracaoDataProgramacao());
	}
}
