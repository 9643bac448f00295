package selverio.utilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import selverio.service.impl.condicoespagamento.UtilityCondicoesPagamento;
import selverio.utilities.impl.avaliacaoexpressoes.UtilityAvaliacaoExpressoes;
import selverio.utilities.impl.businessintelligence.UtilityBusinessIntelligence;
import selverio.utilities.impl.email.UtilityEmail;
import selverio.utilities.impl.file.UtilityFile;
import selverio.utilities.impl.formatter.UtilityFormatter;
import selverio.utilities.impl.hibernatecfg.UtilityHiberanteCFG;
import selverio.utilities.impl.importexportbi.UtilityImportExportBI;
import selverio.utilities.impl.importexportentityxml.UtilityExportImportEntityXML;
import selverio.utilities.impl.jasperreports.UtilityJasperReports;
import selverio.utilities.impl.locacao.UtilityLocacao;
import selverio.utilities.impl.nfe.UtilityNFe;
import selverio.utilities.impl.nfse.UtilityRpsNFSe;
import selverio.utilities.impl.pessoa.UtilityPessoa;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;
import selverio.utilities.impl.reflection.UtilityReflection;
import selverio.utilities.impl.requisicao.UtilityRequisicao;
import selverio.utilities.impl.webservice.UtilityProcessMessageWebService;
import selverio.utilities.impl.google.GoogleLocation;

/**
 * Hands out the utility classes, which hold reusable business routines shared by several
 * services. Utilities hold no state between calls, so one instance of each is created on first
 * use and reused.
 */
public class CoreUtilityFactory {

    private static final Map<Class<?>, Object> UTILITIES = new ConcurrentHashMap<>();

    /**
     * Returns the shared instance of the given utility class, creating it on first use. The map
     * is not locked while one is created (a constructor may ask for another utility); if two
     * threads race, the first instance stored wins.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Class<T> utilityClass, Supplier<T> creator) {
        Object utility = UTILITIES.get(utilityClass);
        if (utility == null) {
            utility = creator.get();
            Object previous = UTILITIES.putIfAbsent(utilityClass, utility);
            if (previous != null) {
                utility = previous;
            }
        }
        return (T) utility;
    }

    public static UtilityAvaliacaoExpressoes getUtilityAvaliacaoExpressoes() {
        return get(UtilityAvaliacaoExpressoes.class, UtilityAvaliacaoExpressoes::new);
    }

    public static UtilityBusinessIntelligence getUtilityBusinessIntelligence() {
        return get(UtilityBusinessIntelligence.class, UtilityBusinessIntelligence::new);
    }

    public static UtilityCondicoesPagamento getUtilityCondicoesPagamento() {
        return get(UtilityCondicoesPagamento.class, UtilityCondicoesPagamento::new);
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

    public static UtilityLocacao getUtilityLocacao() {
        return get(UtilityLocacao.class, UtilityLocacao::new);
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

    public static GoogleLocation getUtilGoogleLocation() {
        return get(GoogleLocation.class, GoogleLocation::new);
    }
}
