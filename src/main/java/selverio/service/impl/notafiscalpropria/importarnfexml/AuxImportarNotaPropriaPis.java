/*
 * Copies the PIS data of one NF-e item element onto an ItemNotaFiscalPropria. It picks the first
 * recognised PIS group, resolves its CST to an IncidenciaPisCofins record, and writes the PIS
 * value and rate to the item's fiscal-book line, using 0.0 when a value is absent.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsNotaFiscalTerceiros;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.ItemNotaFiscalPropria;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaPis {

    /**
     * Every child lookup below uses this namespace, so an element in another namespace is treated
     * as absent.
     */
    private Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    private Element getPis(Element pis) {
        // Groups are tried in this order and the first one present wins, so a parent holding both
        // PISAliq and PISNT yields PISAliq; the method returns null when none match.
        String[] compPIS = { "Aliq", "Qtde", "NT", "Outr" };
        for (String cp : compPIS) {
            Element pisInt = pis.getChild("PIS" + cp, n);
            if (pisInt != null) {
                return pisInt;
            }
        }
        return null;
    }

    /**
     * A null element, or one with no recognised group, leaves vo untouched; otherwise
     * vo.getItemNotaLivroFiscal() must be non-null.
     */
    public void valoresImpostosPIS(Element pis, ItemNotaFiscalPropria vo) throws ExceptionService {
        if (pis != null) {
            Element pisInt = getPis(pis);
            if (pisInt != null) {
                // A missing or blank CST leaves the item's current incidência unchanged, and so
                // does a code with no matching record.
                if (pisInt.getChildText("CST", this.n) != null) {
                    String cst = pisInt.getChildText("CST", this.n);
                    if (cst.trim().length() > 0) {
                        IncidenciaPisCofins incidenciaPisCofins = (IncidenciaPisCofins) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOIncidenciaPisCofins(), "codigo", cst, 0);
                        if (incidenciaPisCofins != null) {
                            vo.setIncidenciaPisCofins(incidenciaPisCofins);
                        }
                    }
                }
                // The text is parsed with new Double, so a non-numeric vPIS throws
                // NumberFormatException.
                if (pisInt.getChildText("vPIS", this.n) != null) {
                    String vlrPis = pisInt.getChildText("vPIS", this.n);
                    if (vlrPis != null) {
                        vo.getItemNotaLivroFiscal().setVrPis(new Double(vlrPis));
                    }
                } else {
                    vo.getItemNotaLivroFiscal().setVrPis(0.0);
                }

                // pPIS is preferred and vAliqProd is read only when pPIS is absent; for example, a
                // group with vAliqProd 0.75 and no pPIS stores 0.75 as the rate.
                String aliqPis = pisInt.getChildText("pPIS", this.n);
                if (aliqPis == null) {
                    aliqPis = pisInt.getChildText("vAliqProd", this.n);
                }
                if (aliqPis != null) {
                    vo.getItemNotaLivroFiscal().setAliquotaPis(new Double(aliqPis));
                } else {
                    vo.getItemNotaLivroFiscal().setAliquotaPis(0.0);
                }
            }
        }
    }

}
