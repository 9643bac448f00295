/*
 * Keeps one shared instance per service class in a static concurrent map and hands it out through
 * one static getter per service. Each getter passes its class as the key and a constructor
 * reference as the creator to the private get, which looks the class up and builds and stores an
 * instance only when none is there. Entries are never removed, so an instance lives as long as the
 * factory class stays loaded, and every caller in every thread shares it. Nothing needs
 * initializing first: the first call to a getter creates its service.
 */
package selverio.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import selverio.service.impl.ServiceItemCupomFiscal;
import selverio.service.impl.ServiceTabelaPrecoCupomFiscalProduto;
import selverio.service.impl.agenciavalores.ServiceAgenciaValores;
import selverio.service.impl.chequeterceiros.ServiceChequeTerceiros;
import selverio.service.impl.integrandomovimentofolha.ServiceIntegrandoMovimentoFolha;
import selverio.service.impl.lancamento.ServiceLancamento;
import selverio.service.impl.aliquotast.ServiceAliquotaSt;
import selverio.service.impl.apuracaocomissaorep.ServiceApuracaoComissaoRep;
import selverio.service.impl.apuracaoipi.ServiceApuracaoIpi;
import selverio.service.impl.apuracaoleituraprodutosativos.ServiceApuracaoLeituraProdutosAtivos;
import selverio.service.impl.boletotitulo.ServiceBoletoTitulo;
import selverio.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligence;
import selverio.service.impl.checkinoutvisita.ServiceCheckinoutVisita;
import selverio.service.impl.checklist.ServiceCheckList;
import selverio.service.impl.mentormobilesinc.ServiceMentorMobileSinc;
import selverio.service.impl.ticketfiscal.ServiceTicketFiscal;
import selverio.service.impl.controlecaixafiscal.ServiceControleCaixaFiscal;
import selverio.service.impl.cliente.ServiceCliente;
import selverio.service.impl.confconexaonfeuf.ServiceConfConexaoNFeUF;
import selverio.service.impl.nfesefaz.ServiceSefazNFe;
import selverio.service.impl.consultanfedest.ServiceConsultaNFeDest;
import selverio.service.impl.contratolocacao.ServiceContratoLocacao;
import selverio.service.impl.cupomfiscal.ServiceCupomFiscal;
import selverio.service.impl.dadosfiscaisuf.ServiceDadosFiscaisUF;
import selverio.service.impl.esocial.ServiceESocialAux;
import selverio.service.impl.esocial.ServiceSaneamentoColaboradorEsocial;
import selverio.service.impl.evento.ServiceEvento;
import selverio.service.impl.feriado.ServiceFeriado;
import selverio.service.impl.rh.geracaoarquivos.caged.ServiceGeracaoCaged;
import selverio.service.impl.fichaconteudoimportacaofci.ServiceFichaConteudoImportacao;
import selverio.service.impl.gradecorservice.ServiceGradeCor;
import selverio.service.impl.gradeformulaproduto.ServiceGradeFormulaProduto;
import selverio.service.impl.lancamentocentrocusto.CoreServiceLancamentoCentroCusto;
import selverio.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencial;
import selverio.service.impl.modelofiscal.ServiceModeloFiscal;
import selverio.service.impl.modelofiscalicmsst.ServiceModeloFiscalICMSST;
import selverio.service.impl.leadtimefornecedor.ServiceLeadTimeFornecedor;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacao;
import selverio.service.impl.necessidadecompra.ServiceNecessidadeCompra;
import selverio.service.impl.opcoesmanutencaoequipamento.ServiceOpcoesManutencaoEquipamento;
import selverio.service.impl.opcoesrelatorio.ServiceOpcoesRelatorio;
import selverio.service.impl.ordemservico.ServiceOrdemServico;
import selverio.service.impl.parametrizacaoctbgerencial.ServiceParametrizacaoCtbRequisicao;
import selverio.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscal;
import selverio.service.impl.parametrizacaofinanceirafolha.ServiceParametrizacaoFinanceiraFolha;
import selverio.service.impl.periodoemissaomanifestocte.ServicePeriodoEmissaoManifestoCTe;
import selverio.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFe;
import selverio.service.impl.planoconta.ServicePlanoConta;
import selverio.service.impl.planomanutencaoativo.ServicePlanoManutencaoAtivo;
import selverio.service.impl.prevendacupomfiscal.ServicePreVendaCupomFiscal;
import selverio.service.impl.previsaoimpostosncmnbm.ServicePrevisaoImpostosNCMNBM;
import selverio.service.impl.pedido.ServicePedido;
import selverio.service.impl.produto.ServiceProduto;
import selverio.service.impl.titulo.ServiceTitulo;
import selverio.service.impl.report.CoreReportService;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprio;
import selverio.service.impl.saldotitulo.ServiceSaldoTitulo;
import selverio.service.impl.situacaodocumento.ServiceSituacaoDocumento;
import selverio.service.impl.spedfiscal.ServiceSped;
import selverio.service.impl.suiteversao.ServiceSuiteVersao;
import selverio.service.impl.tabelacalculofrete.ServiceTabelaCalculoFrete;
import selverio.service.impl.tabeladescontofinanceiro.ServiceTabelaDescontoFinanc;
import selverio.service.impl.unidadefederativa.ServiceUF;
import selverio.service.impl.relpessoacontato.ServiceRelPessoaContato;

/**
 * Hands out the services (CoreService subclasses) that callers run through execute. Services
 * hold no state between calls (CoreService only caches resolved methods, under a lock), so one
 * instance of each is created on first use and reused.
 */
public class CoreServiceFactory {

    /**
     * Keyed by the concrete service class; each value is an instance of its key's class, as the
     * getters below pair X.class with X::new. ConcurrentHashMap gives lock-free reads and an
     * atomic putIfAbsent, and it rejects null keys and values.
     */
    private static final Map<Class<?>, CoreService> SERVICES = new ConcurrentHashMap<>();

    /**
     * Returns the shared instance of the given service class, creating it on first use. A
     * constructor may itself ask the factory for another service, so the map is not locked while
     * one is created; if two threads race, the first instance stored wins.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CoreService> T get(Class<T> serviceClass, Supplier<T> creator) {
        // Fast path: after the first creation every call ends here with a lock-free read and no
        // constructor run.
        CoreService service = SERVICES.get(serviceClass);
        if (service == null) {
            // Runs the constructor outside any map lock. ConcurrentHashMap.computeIfAbsent would
            // hold a bin lock while it ran, and a nested factory call from the constructor could
            // then throw IllegalStateException for a recursive update or block. If the constructor
            // throws, nothing is stored and the next call tries again.
            service = creator.get();
            // Atomic: stores this instance only if no other thread stored one since the check
            // above, and returns that earlier one otherwise. The creator must not return null,
            // since the map would throw NullPointerException.
            CoreService previous = SERVICES.putIfAbsent(serviceClass, service);
            if (previous != null) {
                // The freshly built instance is dropped unused, so a constructor may run more than
                // once per class; any side effect of that extra construction is not undone.
                service = previous;
            }
        }
        // Unchecked, but it holds because a class key only ever maps to what its own creator
        // built; a getter that paired a class with another type's constructor would, through
        // erasure, surface as ClassCastException in the caller rather than here.
        return (T) service;
    }

    public static ServiceRelPessoaContato getServiceRelPessoaContato() {
        // The first call constructs ServiceRelPessoaContato through its no-argument constructor;
        // every later call, from any thread, returns that same object.
        return get(ServiceRelPessoaContato.class, ServiceRelPessoaContato::new);
    }

    public static CoreReportService getCoreReportService() {
        // CoreReportService shares the same map; its own class is its key, so it never clashes
        // with the Service classes.
        return get(CoreReportService.class, CoreReportService::new);
    }

    public static CoreServiceLancamentoCentroCusto getCoreServiceLancamentoCentroCusto() {
        // CoreServiceLancamentoCentroCusto and ServiceLancamento are distinct classes and
        // therefore distinct entries, each created once.
        return get(CoreServiceLancamentoCentroCusto.class, CoreServiceLancamentoCentroCusto::new);
    }

    public static ServiceAliquotaSt getServiceAliquotaSt() {
        return get(ServiceAliquotaSt.class, ServiceAliquotaSt::new);
    }

    public static ServiceApuracaoIpi getServiceApuracaoIpi() {
        return get(ServiceApuracaoIpi.class, ServiceApuracaoIpi::new);
    }

    public static ServiceApuracaoLeituraProdutosAtivos getServiceApuracaoLeituraProdutosAtivos() {
        return get(ServiceApuracaoLeituraProdutosAtivos.class, ServiceApuracaoLeituraProdutosAtivos::new);
    }

    /**
     * The service that builds BI results and converts them to the print formats
     * (ServiceBuildBusinessIntelligence).
     */
    public static ServiceApuracaoComissaoRep getServiceApuracaoComissaoRep() {
        return get(ServiceApuracaoComissaoRep.class, ServiceApuracaoComissaoRep::new);
    }

    public static ServicePedido getServicePedido() {
        return get(ServicePedido.class, ServicePedido::new);
    }

    public static ServiceTitulo getServiceTitulo() {
        return get(ServiceTitulo.class, ServiceTitulo::new);
    }

    public static ServiceSefazNFe getServiceSefazNFe() {
        // ServiceSefazNFe, ServiceConsultaNFeDest and ServiceConfConexaoNFeUF are separate keys,
        // so each holds its own single instance.
        return get(ServiceSefazNFe.class, ServiceSefazNFe::new);
    }

    public static ServiceBoletoTitulo getServiceBoletoTitulo() {
        return get(ServiceBoletoTitulo.class, ServiceBoletoTitulo::new);
    }

    public static ServiceBuildBusinessIntelligence getServiceBusinessIntelligence2() {
        // Hands out ServiceBuildBusinessIntelligence; the lookup uses the class, not the getter
        // name, so any other getter keyed on this class would return the very same object.
        return get(ServiceBuildBusinessIntelligence.class, ServiceBuildBusinessIntelligence::new);
    }

    public static ServiceCheckinoutVisita getServiceCheckinoutVisita() {
        return get(ServiceCheckinoutVisita.class, ServiceCheckinoutVisita::new);
    }

    public static ServiceCheckList getServiceCheckList() {
        return get(ServiceCheckList.class, ServiceCheckList::new);
    }

    public static ServiceCliente getServiceCliente() {
        return get(ServiceCliente.class, ServiceCliente::new);
    }

    public static ServiceConfConexaoNFeUF getServiceConfConexaoNFeUF() {
        return get(ServiceConfConexaoNFeUF.class, ServiceConfConexaoNFeUF::new);
    }

    public static ServiceConsultaNFeDest getServiceConsultaNFeDest() {
        return get(ServiceConsultaNFeDest.class, ServiceConsultaNFeDest::new);
    }

    public static ServiceContratoLocacao getServiceContratoLocacao() {
        return get(ServiceContratoLocacao.class, ServiceContratoLocacao::new);
    }

    public static ServiceCupomFiscal getServiceCupomFiscal() {
        // ServiceItemCupomFiscal, imported from selverio.service.impl itself, is a separate entry
        // from this one.
        return get(ServiceCupomFiscal.class, ServiceCupomFiscal::new);
    }

    public static ServiceDadosFiscaisUF getServiceDadosFiscaisUF() {
        return get(ServiceDadosFiscaisUF.class, ServiceDadosFiscaisUF::new);
    }

    public static ServiceESocialAux getServiceESocialAux() {
        // ServiceESocialAux and ServiceSaneamentoColaboradorEsocial come from the same package but
        // are keyed and created separately.
        return get(ServiceESocialAux.class, ServiceESocialAux::new);
    }

    public static ServiceEvento getServiceEvento() {
        return get(ServiceEvento.class, ServiceEvento::new);
    }

    public static ServiceFeriado getServiceFeriado() {
        // Threads that call this before the first store may each build a ServiceFeriado, but all
        // of them receive the one instance that get keeps.
        return get(ServiceFeriado.class, ServiceFeriado::new);
    }

    public static ServiceFichaConteudoImportacao getServiceFichaConteudoImportacao() {
        return get(ServiceFichaConteudoImportacao.class, ServiceFichaConteudoImportacao::new);
    }

    public static ServiceGeracaoCaged getServiceGeracaoCaged() {
        return get(ServiceGeracaoCaged.class, ServiceGeracaoCaged::new);
    }

    public static ServiceGradeCor getServiceGradeCor() {
        return get(ServiceGradeCor.class, ServiceGradeCor::new);
    }

    public static ServiceGradeFormulaProduto getServiceGradeFormulaProduto() {
        return get(ServiceGradeFormulaProduto.class, ServiceGradeFormulaProduto::new);
    }

    public static ServiceItemCupomFiscal getServiceItemCupomFiscal() {
        return get(ServiceItemCupomFiscal.class, ServiceItemCupomFiscal::new);
    }

    public static ServiceLancamentoCtbGerencial getServiceLancamentoCtbGerencial() {
        return get(ServiceLancamentoCtbGerencial.class, ServiceLancamentoCtbGerencial::new);
    }

    public static ServiceLeadTimeFornecedor getServiceLeadTimeFornecedor() {
        return get(ServiceLeadTimeFornecedor.class, ServiceLeadTimeFornecedor::new);
    }

    public static ServiceLoteFabricacao getServiceLoteFabricacao() {
        return get(ServiceLoteFabricacao.class, ServiceLoteFabricacao::new);
    }

    public static ServiceModeloFiscal getServiceModeloFiscal() {
        return get(ServiceModeloFiscal.class, ServiceModeloFiscal::new);
    }

    public static ServiceMentorMobileSinc getServiceMentorMobileSinc() {
        // Cheap to call repeatedly; only the first call pays for construction.
        return get(ServiceMentorMobileSinc.class, ServiceMentorMobileSinc::new);
    }

    public static ServiceTicketFiscal getServiceTicketFiscal() {
        return get(ServiceTicketFiscal.class, ServiceTicketFiscal::new);
    }

    public static ServiceControleCaixaFiscal getServiceControleCaixaFiscal() {
        return get(ServiceControleCaixaFiscal.class, ServiceControleCaixaFiscal::new);
    }

    public static ServiceModeloFiscalICMSST getServiceModeloFiscalICMSST() {
        return get(ServiceModeloFiscalICMSST.class, ServiceModeloFiscalICMSST::new);
    }

    public static ServiceNecessidadeCompra getServiceNecessidadeCompra() {
        return get(ServiceNecessidadeCompra.class, ServiceNecessidadeCompra::new);
    }

    public static ServiceOpcoesManutencaoEquipamento getServiceOpcoesManutencaoEquipamento() {
        return get(ServiceOpcoesManutencaoEquipamento.class, ServiceOpcoesManutencaoEquipamento::new);
    }

    public static ServiceOpcoesRelatorio getServiceOpcoesRelatorio() {
        return get(ServiceOpcoesRelatorio.class, ServiceOpcoesRelatorio::new);
    }

    public static ServiceOrdemServico getServiceOrdemServico() {
        return get(ServiceOrdemServico.class, ServiceOrdemServico::new);
    }

    public static ServiceParametrizacaoCtbModFiscal getServiceParametrizacaoCtbModFiscal() {
        return get(ServiceParametrizacaoCtbModFiscal.class, ServiceParametrizacaoCtbModFiscal::new);
    }

    public static ServiceParametrizacaoCtbRequisicao getServiceParametrizacaoCtbRequisicao() {
        return get(ServiceParametrizacaoCtbRequisicao.class, ServiceParametrizacaoCtbRequisicao::new);
    }

    public static ServiceParametrizacaoFinanceiraFolha getServiceParametrizacaoFinanceiraFolha() {
        return get(ServiceParametrizacaoFinanceiraFolha.class, ServiceParametrizacaoFinanceiraFolha::new);
    }

    public static ServicePeriodoEmissaoManifestoCTe getServicePeriodoEmissaoManifestoCTe() {
        return get(ServicePeriodoEmissaoManifestoCTe.class, ServicePeriodoEmissaoManifestoCTe::new);
    }

    public static ServicePeriodoEmissaoNFe getServicePeriodoEmissaoNFe() {
        return get(ServicePeriodoEmissaoNFe.class, ServicePeriodoEmissaoNFe::new);
    }

    public static ServicePlanoConta getServicePlanoConta() {
        return get(ServicePlanoConta.class, ServicePlanoConta::new);
    }

    public static ServicePreVendaCupomFiscal getServicePreVendaCupomFiscal() {
        return get(ServicePreVendaCupomFiscal.class, ServicePreVendaCupomFiscal::new);
    }

    public static ServicePlanoManutencaoAtivo getServicePlanoManutencaoAtivo() {
        return get(ServicePlanoManutencaoAtivo.class, ServicePlanoManutencaoAtivo::new);
    }

    public static ServicePrevisaoImpostosNCMNBM getServicePrevisaoImpostosNCMNBM() {
        return get(ServicePrevisaoImpostosNCMNBM.class, ServicePrevisaoImpostosNCMNBM::new);
    }

    public static ServiceProduto getServiceProduto() {
        return get(ServiceProduto.class, ServiceProduto::new);
    }

    public static ServiceSaneamentoColaboradorEsocial getServiceSaneamentoColaboradorEsocial() {
        return get(ServiceSaneamentoColaboradorEsocial.class, ServiceSaneamentoColaboradorEsocial::new);
    }

    public static ServiceSaldoEstProprio getServiceSaldoEstProprio() {
        return get(ServiceSaldoEstProprio.class, ServiceSaldoEstProprio::new);
    }

    public static ServiceSaldoTitulo getServiceSaldoTitulo() {
        // ServiceSaldoTitulo and ServiceTitulo are distinct keys, each with its own instance.
        return get(ServiceSaldoTitulo.class, ServiceSaldoTitulo::new);
    }

    public static ServiceSituacaoDocumento getServiceSituacaoDocumento() {
        return get(ServiceSituacaoDocumento.class, ServiceSituacaoDocumento::new);
    }

    public static ServiceAgenciaValores getServiceAgenciaValores() {
        // Construction happens on the caller's thread inside this call, so its cost lands on
        // whichever caller comes first.
        return get(ServiceAgenciaValores.class, ServiceAgenciaValores::new);
    }

    public static ServiceChequeTerceiros getServiceChequeTerceiros() {
        return get(ServiceChequeTerceiros.class, ServiceChequeTerceiros::new);
    }

    public static ServiceIntegrandoMovimentoFolha getServiceIntegrandoMovimentoFolha() {
        return get(ServiceIntegrandoMovimentoFolha.class, ServiceIntegrandoMovimentoFolha::new);
    }

    public static ServiceLancamento getServiceLancamento() {
        return get(ServiceLancamento.class, ServiceLancamento::new);
    }

    public static ServiceSped getServiceSped() {
        // ServiceSped is created on its first request, not when the factory class loads.
        return get(ServiceSped.class, ServiceSped::new);
    }

    public static ServiceSuiteVersao getServiceSuiteVersao() {
        return get(ServiceSuiteVersao.class, ServiceSuiteVersao::new);
    }

    public static ServiceTabelaCalculoFrete getServiceTabelaCalculoFrete() {
        // Returned objects are shared, so any state a service keeps in its own fields is seen by
        // all callers.
        return get(ServiceTabelaCalculoFrete.class, ServiceTabelaCalculoFrete::new);
    }

    public static ServiceTabelaDescontoFinanc getServiceTabelaDescontoFinanc() {
        return get(ServiceTabelaDescontoFinanc.class, ServiceTabelaDescontoFinanc::new);
    }

    public static ServiceTabelaPrecoCupomFiscalProduto getServiceTabelaPrecoCupomFiscalProduto() {
        return get(ServiceTabelaPrecoCupomFiscalProduto.class, ServiceTabelaPrecoCupomFiscalProduto::new);
    }

    public static ServiceUF getServiceUF() {
        // A new service needs one more getter of this shape: its class must extend CoreService, as
        // the bound on get demands, and offer a constructor the method reference can call with no
        // arguments; the class literal and the constructor reference must name the same type.
        return get(ServiceUF.class, ServiceUF::new);
    }
}
