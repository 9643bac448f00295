/*
 * Builds the filled Jasper report for an electronic correction letter (carta de correção) by
 * taking the event, the Nodo and a parameter map out of the request context and handing them to
 * UtilCartaCorrecaoEletronica.
 */
package selverio.service.impl.cartacorrecaoeletronica;

import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.Nodo;

import java.util.HashMap;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceCartaCorrecaoEletronica extends CoreService {

    public static final String GET_JASPER_PRINT_CARTA_CORRECAO = "getJasperPrintCartaCorrecao";

    /**
     * Reads the "evento", "nodo" and "map" attributes; a missing or differently typed attribute
     * fails at the cast or inside the utility, and the utility adds address entries to the
     * caller's map.
     */
    public JasperPrint getJasperPrintCartaCorrecao(CoreRequestContext cq) throws ExceptionService {
        EvtNFeCartaCorrecao evt = (EvtNFeCartaCorrecao) cq.getAttribute("evento");
        Nodo nodo = (Nodo) cq.getAttribute("nodo");
        HashMap map = (HashMap) cq.getAttribute("map");

        UtilCartaCorrecaoEletronica util = new UtilCartaCorrecaoEletronica();
        return util.getJasperPrint(evt, nodo, map);
    }
}
