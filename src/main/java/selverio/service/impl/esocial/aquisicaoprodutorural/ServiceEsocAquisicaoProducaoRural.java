/*
 * Exposes four operations for rural production acquisition. Each one reads its inputs from named
 * attributes of the CoreRequestContext and passes them to a helper class. Three of them return
 * notes for a period and a company, already grouped by the helper. The fourth builds the S-1250
 * pre-events for a stored acquisition record. Each public string constant holds the name of the
 * method with the same name.
 */
package selverio.service.impl.esocial.aquisicaoprodutorural;

import selverio.model.vo.Empresa;
import selverio.model.vo.EsocAquisicaoProducaoRural;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.reinf.UtilityReinfComercializacaoProdRural;

public class ServiceEsocAquisicaoProducaoRural extends CoreService {

    public static final String BUSCAR_NOTAS_PRODUTOR_RURAL = "buscarNotasProdutorRural";
    public static final String GERAR_EVENTO_AQUISICAO_PROD_RURAL = "gerarEventoAquisicaoProdRural";
    public static final String BUSCAR_NOTAS_PRODUTOR_RURAL_PROPRIA = "buscarNotasProdutorRuralPropria";
    public static final String BUSCAR_NOTAS_PRODUTOR_RURAL_PROPRIA_REINF = "buscarNotasProdutorRuralPropriaReinf";

    /**
     * Reads periodoInicial, periodoFinal and empresa from the context and returns third-party
     * notes grouped per supplier. If no note matches, the list is empty rather than null.
     */
    public List buscarNotasProdutorRural(CoreRequestContext requestContext) {
        Date periodoInicial = (Date) requestContext.getAttribute("periodoInicial");
        Date periodoFinal = (Date) requestContext.getAttribute("periodoFinal");
        Empresa empresa = (Empresa) requestContext.getAttribute("empresa");
        return new UtilityEsocAquisicaoProducaoRural().findNotasProdRural(periodoInicial, periodoFinal, empresa);
    }

    /**
     * Expects the attributes vo, usuario and empresa. A missing vo fails as soon as the helper
     * reads its reference period.
     */
    public void gerarEventoAquisicaoProdRural(CoreRequestContext requestContext) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocAquisicaoProducaoRural vo = (EsocAquisicaoProducaoRural) requestContext.getAttribute("vo");
        Usuario usuario = (Usuario) requestContext.getAttribute("usuario");
        Empresa empresa = (Empresa) requestContext.getAttribute("empresa");
        new UtilityGeracao1250().geracaoEventoS1250(vo, usuario, empresa);
    }

    /**
     * Takes the same three attributes as buscarNotasProdutorRural but returns issued own notes,
     * grouped per customer.
     */
    public List buscarNotasProdutorRuralPropria(CoreRequestContext requestContext) {
        Date periodoInicial = (Date) requestContext.getAttribute("periodoInicial");
        Date periodoFinal = (Date) requestContext.getAttribute("periodoFinal");
        Empresa empresa = (Empresa) requestContext.getAttribute("empresa");
        return new UtilityEsocAquisicaoProducaoRural().findNotasPropriasAquisicaoRural(periodoInicial, periodoFinal, empresa);
    }

    /**
     * Takes the same inputs as buscarNotasProdutorRuralPropria, but the lookup goes to the Reinf
     * helper instead of the eSocial one, so the results follow that helper's selection rules.
     */
    public List buscarNotasProdutorRuralPropriaReinf(CoreRequestContext requestContext) {
        Date periodoInicial = (Date) requestContext.getAttribute("periodoInicial");
        Date periodoFinal = (Date) requestContext.getAttribute("periodoFinal");
        Empresa empresa = (Empresa) requestContext.getAttribute("empresa");
        return new UtilityReinfComercializacaoProdRural().findNotasPropriasAquisicaoRural(periodoInicial, periodoFinal, empresa);
    }
}
