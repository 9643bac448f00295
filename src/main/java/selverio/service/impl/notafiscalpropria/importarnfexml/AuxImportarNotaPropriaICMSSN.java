/*
 * Reads the Simples Nacional ICMS group (ICMSSNxxx) of one NF-e item from JDOM XML and writes its
 * codes and amounts onto the item's fiscal book entry. valoresImpostosICMSSN picks the first
 * listed group through getIcms and resolves the incidence from origin plus CSOSN. It parses the
 * amounts, falling back to the credit tags, and assigns them by group, copying ST tags through
 * setIcmsST only for the 20x groups. Unlike the regular ICMS import it clears nothing first and
 * does no inclusion-flag or total adjustment, so any book field the matched branch does not set
 * keeps its earlier value.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsNotaFiscalTerceiros;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ItemNotaFiscalPropria;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaICMSSN {

    /**
     * Namespace for every child lookup; tags under another namespace read as absent.
     */
    private Namespace namespace = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * Returns the first group found in array order, or null when none of these names exists, in
     * which case the item is left unchanged.
     */
    private Element getIcms(Element icms) {
        String[] compICMS = new String[]{"101", "102", "201", "202", "203", "400", "500", "900"};
        for (String cp : compICMS) {
            Element icmsInt = icms.getChild("ICMSSN" + cp, namespace);
            if (icmsInt != null) {
                return icmsInt;
            }
        }
        return null;
    }

    public void valoresImpostosICMSSN(final Element icms, final ItemNotaFiscalPropria vo) throws ExceptionService {
        if (icms == null) {
            return;
        }
        Element icmsInt = getIcms(icms);
        if (icmsInt == null) {
            return;
        }

        if (icmsInt.getChildText("orig", namespace) != null && icmsInt.getChildText("CSOSN", namespace) != null) {
            String origem = icmsInt.getChildText("orig", namespace);
            String cst = icmsInt.getChildText("CSOSN", namespace);
            if (origem.trim().length() > 0 && cst.trim().length() > 0) {
                // Code is origin followed by CSOSN, e.g. "0" and "101" give "0101". When no record
                // matches, the existing incidence stays.
                String inc = origem + cst;
                IncidenciaIcms incidenciaIcms = (IncidenciaIcms) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOIncidenciaIcms(), "codigo", inc, 0);
                if (incidenciaIcms != null) {
                    vo.setIncidenciaIcms(incidenciaIcms);
                }
            }
        }

        // Zero defaults stand in for missing tags, and new Double throws NumberFormatException on
        // non-numeric text.
        Double bcIcms = 0.0, aliqIcms = 0.0, percRedBC = 0.0, vrIcms = 0.0;

        if (icmsInt.getChildText("vBC", namespace) != null) {
            bcIcms = new Double(icmsInt.getChildText("vBC", namespace));
        }
        // pICMS is preferred and pCredSN is read only when pICMS is absent. vICMS and vCredICMSSN
        // below work the same way, so for a group carrying only the credit tags, e.g. pCredSN 2.5
        // and vCredICMSSN 25, those become rate and value.
        if (icmsInt.getChildText("pICMS", namespace) != null) {
            aliqIcms = new Double(icmsInt.getChildText("pICMS", namespace));
        } else if (icmsInt.getChildText("pCredSN", namespace) != null) {
            aliqIcms = new Double(icmsInt.getChildText("pCredSN", namespace));
        }
        if (icmsInt.getChildText("pRedBC", namespace) != null) {
            percRedBC = new Double(icmsInt.getChildText("pRedBC", namespace));
        }
        if (icmsInt.getChildText("vICMS", namespace) != null) {
            vrIcms = new Double(icmsInt.getChildText("vICMS", namespace));
        } else if (icmsInt.getChildText("vCredICMSSN", namespace) != null) {
            vrIcms = new Double(icmsInt.getChildText("vCredICMSSN", namespace));
        }


        // The credit rate and value go to the Simples fields, the regular ICMS rate is zero, and
        // vBC fills both the other bucket and the base, which is 0 when vBC is absent.
        if (icmsInt.getName().equals("ICMSSN101") || icmsInt.getName().equals("ICMSSN900")) {
            vo.getItemNotaLivroFiscal().setValorICMSSimples(vrIcms);
            vo.getItemNotaLivroFiscal().setAliquotaICMSSimples(aliqIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
        } else if (icmsInt.getName().equals("ICMSSN102") || icmsInt.getName().equals("ICMSSN103") || icmsInt.getName().equals("ICMSSN500")) {
            vo.getItemNotaLivroFiscal().setValorICMSSimples(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaICMSSimples(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
        } else if ((icmsInt.getName().equals("ICMSSN201") || (icmsInt.getName().equals("ICMSSN202") || icmsInt.getName().equals("ICMSSN203")))) {
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            setIcmsST(icmsInt, vo);
        } else if (icmsInt.getName().equals("ICMSSN300") || icmsInt.getName().equals("ICMSSN400")) {
            vo.getItemNotaLivroFiscal().setVrIcmsIsento(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
        }
    }

    /**
     * Copies each ST tag that is present. The retained-tax tags are set after the plain ones, so
     * when both are present the retained value is the one kept.
     */
    private void setIcmsST(Element icmsInt, ItemNotaFiscalPropria vo) {
        if (icmsInt.getChildText("vBCST", namespace) != null) {
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(new Double(icmsInt.getChildText("vBCST", namespace)));
        }
        if (icmsInt.getChildText("pICMSST", namespace) != null) {
            vo.getItemNotaLivroFiscal().setAliquotaIcmsST(new Double(icmsInt.getChildText("pICMSST", namespace)));
        }
        if (icmsInt.getChildText("vICMSST", namespace) != null) {
            vo.getItemNotaLivroFiscal().setVrIcmsSt(new Double(icmsInt.getChildText("vICMSST", namespace)));
        }
        if (icmsInt.getChildText("vICMSSTRet", namespace) != null) {
            vo.getItemNotaLivroFiscal().setVrIcmsSt(new Double(icmsInt.getChildText("vICMSSTRet", namespace)));
        }
        if (icmsInt.getChildText("pMVAST", namespace) != null) {
            vo.getItemNotaLivroFiscal().setDescontoPadraoIcmsST(new Double(icmsInt.getChildText("pMVAST", namespace)));
        }
        if (icmsInt.getChildText("vBCSTRet", namespace) != null) {
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(new Double(icmsInt.getChildText("vBCSTRet", namespace)));
        }
    }
}
