package selverio.service.impl.boletotitulo;

import com.touchcomp.basementor.constants.enums.ConstEnumFormImprBI;
import com.touchcomp.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.touchcomp.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.touchcomp.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Prints the boletos of titles through the business intelligence (BI) linked to their billing
 * portfolio (CarteiraCobranca.biVincCarteiraCobranca).
 */
public class ServiceBoletoTitulo extends CoreService {

    public static final String GERAR_BOLETO_TITULO = "gerarBoletoTitulo";

    /**
     * Reads "boletos" (List of BoletoTitulo), "usuario", "grupoUsuarios", "empresa" and
     * "tipoNumero" (the CNAB setting of which number the boleto shows as its document) and
     * returns one filled print per BI: the boletos of the portfolios that share a BI go to it
     * together, as the parameter BOLETOS, with TIPO_NUMERO and the default parameters of the
     * company and user. A portfolio without a BI stops the print.
     */
    public List<DataOutputBI> gerarBoletoTitulo(CoreRequestContext request) throws ExceptionService {
        List<BoletoTitulo> boletos = (List<BoletoTitulo>) request.getAttribute("boletos");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short tipoNumero = (Short) request.getAttribute("tipoNumero");

        // LinkedHashMap keeps the BIs in the order of their first boleto, so the outputs follow
        // the input order. Grouping relies on the equality of BusinessIntelligence.
        Map<BusinessIntelligence, List<BoletoTitulo>> porBI = new LinkedHashMap<>();
        // An empty boletos list gives an empty result.
        for (BoletoTitulo b : boletos) {
            BusinessIntelligence bi = b.getCarteiraCobranca() != null ? b.getCarteiraCobranca().getBiVincCarteiraCobranca() : null;
            // Every boleto is checked before any print is built. One portfolio without a BI, or a
            // boleto with no portfolio (shown as null in the message), stops the whole request
            // with no output.
            if (bi == null) {
                throw new ExceptionService("A Carteira de Cobranca " + b.getCarteiraCobranca() + " nao possui BI de boleto vinculado.");
            }
            porBI.computeIfAbsent(bi, k -> new ArrayList<>()).add(b);
        }
        List<DataOutputBI> ret = new ArrayList<>();
        for (Map.Entry<BusinessIntelligence, List<BoletoTitulo>> e : porBI.entrySet()) {
            // Each BI gets its parameters from its own call, then BOLETOS and TIPO_NUMERO of that
            // group are put in.
            HashMap params = CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupoUsuarios);
            params.put("BOLETOS", e.getValue());
            params.put("TIPO_NUMERO", tipoNumero);
            try {
                // The format is always VISUALIZAR for DESKTOP.
                ret.add(ConfApplicationContext.getBean(ServiceBuildBusinessIntelligenceImpl.class).gerarConverterFormatoImpBI(e.getKey(),
                        ConstEnumFormImprBI.VISUALIZAR, EnumConstTipoSistema.DESKTOP, params));
            } catch (ExceptionBuildBI | ExceptionIO ex) {
                // Build and IO failures come back as ExceptionService with the cause kept. Prints
                // already built for earlier groups are dropped.
                throw new ExceptionService(ex.getMessage(), ex);
            }
        }
        return ret;
    }
}
