/*
 * Caches one instance per utility class in a static concurrent map shared by every thread, and
 * hands it out through one typed getter per utility. Each getter passes its class as the key and
 * that class's no-argument constructor as the creator to the private get. get looks the key up,
 * builds an instance on a miss and stores it with putIfAbsent. No call order is needed: any getter
 * may run first, and the map has no removal, so an instance stays for as long as this class is
 * loaded.
 */
package selverio.utilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import selverio.service.impl.condicoespagamento.UtilityCondicoesPagamento;
import selverio.utilities.impl.avaliacaoexpressoes.UtilityAvaliacaoExpressoes;
import selverio.utilities.impl.configuracaocertificado.UtilityConfiguracaoCertificado;
import selverio.utilities.impl.pedido.UtilityPedido;
import selverio.utilities.impl.liberacaopedido.UtilityLiberacaoPedido;
import selverio.utilities.impl.businessintelligence.UtilityBusinessIntelligence;
import selverio.utilities.impl.cfop.UtilityCFOP;
import selverio.utilities.impl.notafiscalpropria.UtilityNotaFiscalPropria;
import selverio.utilities.impl.ordemcompra.UtilityOrdemCompra;
import selverio.utilities.impl.notafiscalterceiros.UtilityNotaFiscalTerceiros;
import selverio.utilities.impl.geracaonfterceiros.UtilityGeracaoNFTerceiros;
import selverio.utilities.impl.geracaonfpropria.UtilityGeracaoNFPropria;
import selverio.utilities.impl.cotacaocompras.UtilityCalculosImpostosFiscaisCotacao;
import selverio.utilities.impl.email.UtilityEmail;
import selverio.utilities.impl.file.UtilityFile;
import selverio.utilities.impl.formatter.UtilityFormatter;
import selverio.utilities.impl.hibernatecfg.UtilityHiberanteCFG;
import selverio.utilities.impl.importexportbi.UtilityImportExportBI;
import selverio.utilities.impl.importexportentityxml.UtilityExportImportEntityXML;
import selverio.utilities.impl.jasperreports.UtilityJasperReports;
import selverio.utilities.impl.lancamentogerencial.UtilityLancamentosGerenciais;
import selverio.utilities.impl.locacao.UtilityLocacao;
import selverio.utilities.impl.titulos.UtilityTitulos;
import selverio.utilities.impl.boleto.UtilityBoleto;
import selverio.utilities.impl.modelofiscal.UtilityModeloFiscal;
import selverio.utilities.impl.nfe.UtilityNFe;
import selverio.utilities.impl.nfse.UtilityRpsNFSe;
import selverio.utilities.impl.pessoa.UtilityPessoa;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;
import selverio.utilities.impl.reflection.UtilityReflection;
import selverio.utilities.impl.requisicao.UtilityRequisicao;
import selverio.utilities.impl.webservice.UtilityProcessMessageWebService;
import selverio.utilities.impl.google.GoogleLocation;
import selverio.utilities.impl.abrirticketchamadotouch.UtilityTicketChamadoTouch;

/**
 * Hands out the utility classes, which hold reusable business routines shared by several
 * services. Utilities hold no state between calls, so one instance of each is created on first
 * use and reused.
 */
public class CoreUtilityFactory {

    /**
     * Keyed by the Class object each getter passes and valued by Object, so get puts no bound on
     * the utility type. ConcurrentHashMap rejects null values, so a creator must never return
     * null, or putIfAbsent throws NullPointerException.
     */
    private static final Map<Class<?>, Object> UTILITIES = new ConcurrentHashMap<>();

    /**
     * Returns the shared instance of the given utility class, creating it on first use. The map
     * is not locked while one is created (a constructor may ask for another utility); if two
     * threads race, the first instance stored wins.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Class<T> utilityClass, Supplier<T> creator) {
        // A plain lookup comes first, so once an instance is stored a call costs one read, with no
        // creation and no write.
        Object utility = UTILITIES.get(utilityClass);
        if (utility == null) {
            // Runs outside any map operation. With computeIfAbsent, a constructor that calls
            // another getter would make a nested update, which ConcurrentHashMap does not allow
            // inside its mapping function. The cost is that in a race the creator may run more
            // than once, so a constructor must tolerate building an instance that is then dropped.
            utility = creator.get();
            // Example: threads A and B both miss on UtilityNFe and each build one. A's putIfAbsent
            // stores its instance and returns null, while B's returns A's instance. Both callers
            // end up with A's object, and B's is discarded.
            Object previous = UTILITIES.putIfAbsent(utilityClass, utility);
            if (previous != null) {
                utility = previous;
            }
        }
        // The unchecked cast holds because each getter stores its key only with an instance built
        // by that same class's constructor. A getter that paired a key with another type's
        // constructor would show up as a ClassCastException in its caller.
        return (T) utility;
    }

    /**
     * Cached under the class, not under the getter's name, so this instance is shared with any
     * other call to get that passes UtilityTicketChamadoTouch.class.
     */
    public static UtilityTicketChamadoTouch getUtilityAbrirTicketChamadoTouch() {
        return get(UtilityTicketChamadoTouch.class, UtilityTicketChamadoTouch::new);
    }

    /**
     * A new utility needs one more getter of this shape, with its class as the key and its own
     * constructor reference as the creator, kept in step so the cast in get holds.
     */
    public static UtilityAvaliacaoExpressoes getUtilityAvaliacaoExpressoes() {
        return get(UtilityAvaliacaoExpressoes.class, UtilityAvaliacaoExpressoes::new);
    }

    public static UtilityBusinessIntelligence getUtilityBusinessIntelligence() {
        return get(UtilityBusinessIntelligence.class, UtilityBusinessIntelligence::new);
    }

    public static UtilityCalculosImpostosFiscaisCotacao getUtilityCalculosImpostosFiscaisCotacao() {
        return get(UtilityCalculosImpostosFiscaisCotacao.class, UtilityCalculosImpostosFiscaisCotacao::new);
    }

    public static UtilityCFOP getUtilityCFOP() {
        return get(UtilityCFOP.class, UtilityCFOP::new);
    }

    public static UtilityNotaFiscalPropria getUtilityNotaFiscalPropria() {
        return get(UtilityNotaFiscalPropria.class, UtilityNotaFiscalPropria::new);
    }

    public static UtilityNotaFiscalTerceiros getUtilityNotaFiscalTerceiros() {
        return get(UtilityNotaFiscalTerceiros.class, UtilityNotaFiscalTerceiros::new);
    }

    public static UtilityGeracaoNFTerceiros getUtilityGeracaoNFTerceiros() {
        return get(UtilityGeracaoNFTerceiros.class, UtilityGeracaoNFTerceiros::new);
    }

    public static UtilityGeracaoNFPropria getUtilityGeracaoNFPropria() {
        return get(UtilityGeracaoNFPropria.class, UtilityGeracaoNFPropria::new);
    }

    public static UtilityOrdemCompra getUtilityOrdemCompra() {
        return get(UtilityOrdemCompra.class, UtilityOrdemCompra::new);
    }

    /**
     * UtilityCondicoesPagamento comes from the service package rather than
     * selverio.utilities.impl. The cache does not care, since it keys on any class with a
     * no-argument constructor.
     */
    public static UtilityCondicoesPagamento getUtilityCondicoesPagamento() {
        return get(UtilityCondicoesPagamento.class, UtilityCondicoesPagamento::new);
    }

    public static UtilityConfiguracaoCertificado getUtilityConfiguracaoCertificado() {
        return get(UtilityConfiguracaoCertificado.class, UtilityConfiguracaoCertificado::new);
    }

    public static UtilityPedido getUtilityPedido() {
        return get(UtilityPedido.class, UtilityPedido::new);
    }

    public static UtilityLiberacaoPedido getUtilityLiberacaoPedido() {
        return get(UtilityLiberacaoPedido.class, UtilityLiberacaoPedido::new);
    }

    public static UtilityEmail getUtilityEmail() {
        return get(UtilityEmail.class, UtilityEmail::new);
    }

    public static UtilityExportImportEntityXML getUtilityExportImportEntityXML() {
        return get(UtilityExportImportEntityXML.class, UtilityExportImportEntityXML::new);
    }

    public static UtilityFile getUtilityFile() {
        return get(UtilityFile.class, UtilityFile::new);
    }

    public static UtilityFormatter getUtilityFormatter() {
        return get(UtilityFormatter.class, UtilityFormatter::new);
    }

    public static UtilityHiberanteCFG getUtilityHiberanteCFG() {
        return get(UtilityHiberanteCFG.class, UtilityHiberanteCFG::new);
    }

    public static UtilityImportExportBI getUtilityImportExportBI() {
        return get(UtilityImportExportBI.class, UtilityImportExportBI::new);
    }

    public static UtilityJasperReports getUtilityJasperReports() {
        return get(UtilityJasperReports.class, UtilityJasperReports::new);
    }

    public static UtilityBoleto getUtilityBoleto() {
        return get(UtilityBoleto.class, UtilityBoleto::new);
    }

    public static UtilityTitulos getUtilityTitulos() {
        return get(UtilityTitulos.class, UtilityTitulos::new);
    }

    public static UtilityLancamentosGerenciais getUtilityLancamentosGerenciais() {
        return get(UtilityLancamentosGerenciais.class, UtilityLancamentosGerenciais::new);
    }

    public static UtilityLocacao getUtilityLocacao() {
        return get(UtilityLocacao.class, UtilityLocacao::new);
    }

    public static UtilityModeloFiscal getUtilityModeloFiscal() {
        return get(UtilityModeloFiscal.class, UtilityModeloFiscal::new);
    }

    public static UtilityNFe getUtilityNFe() {
        return get(UtilityNFe.class, UtilityNFe::new);
    }

    public static UtilityPessoa getUtilityPessoa() {
        return get(UtilityPessoa.class, UtilityPessoa::new);
    }

    public static UtilityPlanoConta getUtilityPlanoConta() {
        return get(UtilityPlanoConta.class, UtilityPlanoConta::new);
    }

    public static UtilityProcessMessageWebService getUtilityProcessMessageWebService() {
        return get(UtilityProcessMessageWebService.class, UtilityProcessMessageWebService::new);
    }

    public static UtilityReflection getUtilityReflection() {
        return get(UtilityReflection.class, UtilityReflection::new);
    }

    public static UtilityRequisicao getUtilityRequisicao() {
        return get(UtilityRequisicao.class, UtilityRequisicao::new);
    }

    public static UtilityRpsNFSe getUtilityRpsNFSe() {
        return get(UtilityRpsNFSe.class, UtilityRpsNFSe::new);
    }

    /**
     * GoogleLocation is cached like the utilities: every caller gets the same instance, so
     * anything it keeps in fields is shared across threads.
     */
    public static GoogleLocation getUtilGoogleLocation() {
        return get(GoogleLocation.class, GoogleLocation::new);
    }
}
