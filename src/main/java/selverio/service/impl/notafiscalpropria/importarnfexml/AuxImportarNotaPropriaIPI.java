/*
 * Reads the IPI group of one NF-e item from JDOM XML, taking IPITrib or IPINT through getIpi. It
 * resolves the incidence by CST, copies the rate and value, and resolves the framing class from
 * cEnq. When no IPI element is passed, it instead copies whatever ICMS base the book entry holds
 * at call time into the IPI taxed amount.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsNotaFiscalTerceiros;
import selverio.model.vo.ClasseEnquadramentoIPI;
import selverio.model.vo.IncidenciaIpi;
import selverio.model.vo.ItemNotaFiscalPropria;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaIPI {

    private Namespace namespace = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * IPITrib is checked before IPINT, so IPITrib wins if both are present; null when neither
     * exists.
     */
    private Element getIpi(Element ipi) {
        String[] compIPI = new String[]{"Trib", "NT"};
        for (String cp : compIPI) {
            Element ipiInt = ipi.getChild("IPI" + cp, namespace);
            if (ipiInt != null) {
                return ipiInt;
            }
        }
        return null;
    }

    public void valoresImpostosIPI(final Element ipi, final ItemNotaFiscalPropria vo) throws ExceptionService {
        if (ipi != null) {
            Element ipiInt = getIpi(ipi);
            // An IPI element with neither inner group sets nothing, not even the cEnq class read
            // further down.
            if (ipiInt == null) {
                return;
            }
            // Unlike ICMS, the incidence code is the CST alone, with no origin prefix; an
            // unmatched code leaves the current incidence in place.
            if (ipiInt.getChildText("CST", namespace) != null) {
                String cst = ipiInt.getChildText("CST", namespace);
                if (cst.trim().length() > 0) {
                    IncidenciaIpi incidenciaIPI = (IncidenciaIpi) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOIncidenciaIpi(), "codigo", cst, 0);
                    if (incidenciaIPI != null) {
                        vo.setIncidenciaIpi(incidenciaIPI);
                    }
                }
            }
            // Rate and value are parsed with new Double, which throws NumberFormatException on
            // non-numeric text; absent tags leave the book fields unchanged.
            if (ipiInt.getChildText("pIPI", namespace) != null) {
                vo.getItemNotaLivroFiscal().setAliquotaIpi(new Double(ipiInt.getChildText("pIPI", namespace)));
            }
            if (ipiInt.getChildText("vIPI", namespace) != null) {
                vo.getItemNotaLivroFiscal().setVrIpiIndustria(new Double(ipiInt.getChildText("vIPI", namespace)));
            }

            //TODO ver tag cEnq e se ja tem o cEnq da classe de enquadramento no item
            if (ipi.getChildText("cEnq", namespace) != null) {
                // cEnq is read from the outer IPI element, not from the IPITrib or IPINT child,
                // and is looked up like the other codes.
                String cst = ipi.getChildText("cEnq", namespace);
                if (cst.trim().length() > 0) {
                    ClasseEnquadramentoIPI classeEnqIPI = (ClasseEnquadramentoIPI) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOClasseEnquadramentoIPI(), "codigo", cst, 0);
                    if (classeEnqIPI != null) {
                        vo.setClasseEnquadramentoIpi(classeEnqIPI);
                    }
                }
            }
        } else {
            // Without an IPI group, the taxed IPI amount takes the ICMS calculation base currently
            // on the book entry.
            vo.getItemNotaLivroFiscal().setVrIpiTributado(vo.getItemNotaLivroFiscal().getVrBcCalculoIcms());
        }
    }
}
