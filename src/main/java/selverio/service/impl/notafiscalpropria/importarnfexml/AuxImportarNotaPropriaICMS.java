/*
 * Reads the ICMS group of one NF-e item from JDOM XML and writes its codes and amounts onto the
 * item and its fiscal book entry. valoresImpostosICMS is the entry point. It takes the first
 * ICMSxx child found by getIcms and resolves the incidence, modality and exemption-reason records
 * by code through CoreService. It then parses the numeric tags and spreads the base across the
 * taxed, exempt and other buckets by group, and copies the ST tags through setIcmsST. Last, it
 * adjusts the other bucket using the fiscal model's inclusion flags and the item total, so
 * getItemNotaLivroFiscal and getModeloFiscal().getModeloFiscalIcms() must be set beforehand.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsNotaFiscalTerceiros;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ModalidadeIcms;
import selverio.model.vo.MotivoDesoneracaoIcms;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class AuxImportarNotaPropriaICMS {

    /**
     * Namespace for every child lookup in this class; a tag written under any other namespace is
     * seen as absent, so its value stays at the default.
     */
    private Namespace namespace = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    /**
     * Tries each name in array order and returns the first match, so if both ICMS00 and ICMS20
     * were present, ICMS00 would be used. Returns null when none of the listed names exists, and
     * the caller then leaves the item untouched.
     */
    private Element getIcms(Element icms) {
        String[] compICMS = new String[]{"00", "10", "20", "30", "40", "51", "60", "70", "90"};
        for (String cp : compICMS) {
            Element icmsInt = icms.getChild("ICMS" + cp, namespace);
            if (icmsInt != null) {
                return icmsInt;
            }
        }
        return null;
    }

    public void valoresImpostosICMS(final Element icms, final ItemNotaFiscalPropria vo) throws ExceptionService {
        if (icms == null) {
            return;
        }
        Element icmsInt = getIcms(icms);
        if (icmsInt == null) {
            return;
        }

        // Defaults of zero make a missing tag count as zero in every branch below, for example
        // ICMS00 without pICMS gives a rate of 0.
        Double bcIcms = 0.0, aliqIcms = 0.0, percRedBC = 0.0, vrIcms = 0.0, vrIcmsDeson = 0.0;

        if (icmsInt.getChildText("orig", namespace) != null && icmsInt.getChildText("CST", namespace) != null) {
            String origem = icmsInt.getChildText("orig", namespace);
            String cst = icmsInt.getChildText("CST", namespace);
            if (origem.trim().length() > 0 && cst.trim().length() > 0) {
                // The incidence code is origin followed by CST, e.g. orig "0" and CST "00" give
                // "000". When no record matches, the item keeps whatever incidence it already had.
                String inc = origem + cst;
                IncidenciaIcms incidenciaIcms = (IncidenciaIcms) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOIncidenciaIcms(), "codigo", inc, 0);
                if (incidenciaIcms != null) {
                    vo.setIncidenciaIcms(incidenciaIcms);
                }
            }
        }

        if (icmsInt.getChildText("modBC", namespace) != null) {
            String modBC = icmsInt.getChildText("modBC", namespace);
            if (modBC.trim().length() > 0) {
                ModalidadeIcms modalidadeIcms = (ModalidadeIcms) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOModalidadeIcms(), "codigo", modBC, 0);
                if (modalidadeIcms != null) {
                    vo.setModalidadeIcms(modalidadeIcms);
                }
            }
        }
        if (icmsInt.getChildText("motDesICMS", namespace) != null) {
            String motivoDeson = icmsInt.getChildText("motDesICMS", namespace);
            if (motivoDeson.trim().length() > 0) {
                MotivoDesoneracaoIcms motivoDesoneracao = (MotivoDesoneracaoIcms) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOMotivoDesoneracaoIcms(), "codigo", motivoDeson, 0);
                if (motivoDesoneracao != null) {
                    vo.setMotivoDesoneracaoIcms(motivoDesoneracao);
                }
            }
        }

        // JDOM returns child text, and new Double parses it with a dot as decimal separator, e.g.
        // "1500.00"; text that is not a number throws NumberFormatException, not ExceptionService.
        if (icmsInt.getChildText("vBC", namespace) != null) {
            bcIcms = new Double(icmsInt.getChildText("vBC", namespace));
        }
        if (icmsInt.getChildText("pICMS", namespace) != null) {
            aliqIcms = new Double(icmsInt.getChildText("pICMS", namespace));
        }
        if (icmsInt.getChildText("pRedBC", namespace) != null) {
            percRedBC = new Double(icmsInt.getChildText("pRedBC", namespace));
        }
        if (icmsInt.getChildText("vICMS", namespace) != null) {
            vrIcms = new Double(icmsInt.getChildText("vICMS", namespace));
        }
        if (icmsInt.getChildText("vICMSDeson", namespace) != null) {
            vrIcmsDeson = new Double(icmsInt.getChildText("vICMSDeson", namespace));
        }

        // Clears the book fields first, so values from an earlier call do not survive and a group
        // matching no branch below ends with all of them at zero before the later adjustments.
        vo.getItemNotaLivroFiscal().setVrIcms(0.0);
        vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
        vo.getItemNotaLivroFiscal().setVrIcmsTributado(0.0);
        vo.getItemNotaLivroFiscal().setVrIcmsIsento(0.0);
        vo.getItemNotaLivroFiscal().setVrIcmsOutros(0.0);
        vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(0.0);

        // Fully taxed groups: vBC becomes both the taxed amount and the calculation base, and
        // vICMS and pICMS are copied as given.
        if (icmsInt.getName().equals("ICMS00") || (icmsInt.getName().equals("ICMS10"))) {
            vo.getItemNotaLivroFiscal().setVrIcms(vrIcms);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsTributado(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
        } else if ((icmsInt.getName().equals("ICMS30") || (icmsInt.getName().equals("ICMS40") || icmsInt.getName().equals("ICMS41")))) {
            // With a positive vBC that base goes to the other bucket. Otherwise the product value
            // is used, e.g. vBC absent and vrProduto 250 give other and base of 250. The ICMS
            // value is forced to zero in both cases.
            if (bcIcms > 0) {
                vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
                vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
                vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
                vo.getItemNotaLivroFiscal().setVrIcms(0.0);
                vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
            } else {
                vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
                vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getVrProduto());
                vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(vo.getVrProduto());
                vo.getItemNotaLivroFiscal().setVrIcms(0.0);
                vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
            }
        } else if (icmsInt.getName().equals("ICMS50") || icmsInt.getName().equals("ICMS51") || icmsInt.getName().equals("ICMS60")) {
            // Same split as the branch above: a positive vBC goes to the other bucket and base,
            // else the product value.
            if (bcIcms > 0) {
                vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
                vo.getItemNotaLivroFiscal().setVrIcmsOutros(bcIcms);
                vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(bcIcms);
                vo.getItemNotaLivroFiscal().setVrIcms(0.0);
                vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
            } else {
                vo.getItemNotaLivroFiscal().setAliquotaIcms(0.0);
                vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getVrProduto());
                vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(vo.getVrProduto());
                vo.getItemNotaLivroFiscal().setVrIcms(0.0);
                vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
            }
        } else if (icmsInt.getName().equals("ICMS20") || icmsInt.getName().equals("ICMS70") || icmsInt.getName().equals("ICMS90")) {
            // The base here is product plus service. Example: product 1000, service 0, pRedBC 30
            // and vBC 700 give vrReduz = round(1000 × 0.30, 2) = 300, so exempt and non-taxed are
            // 300, taxed is 700 and other is 0. The reduction is computed only when both vBC and
            // pRedBC are positive.
            double vrProduto = vo.getVrProduto() + vo.getVrServico();
            double vrReduz = 0, vrIcmsIsento = 0;

            if (bcIcms > 0 && percRedBC > 0) {
                vrReduz = ToolFormatter.arrredondarNumero(vrProduto * (percRedBC / 100d), 2);
                vrIcmsIsento = vrReduz;
            }
            vo.getItemNotaLivroFiscal().setVrIcmsTributado(bcIcms);
            vo.getItemNotaLivroFiscal().setVrBcCalculoIcms(vrProduto);
            vo.getItemNotaLivroFiscal().setAliquotaIcms(aliqIcms);
            vo.getItemNotaLivroFiscal().setVrIcms(vrIcms);
            vo.getItemNotaLivroFiscal().setVrIcmsIsento(vrIcmsIsento);
            vo.getItemNotaLivroFiscal().setVrNaoTribICMS(vrReduz);
            vo.getItemNotaLivroFiscal().setPercReducaoBCIcms(percRedBC);
            vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(vrIcmsDeson);
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(0.0);
        }

        // ST values are read after the group branch for every matched group. The reset above does
        // not touch them, so absent ST tags keep earlier values.
        setIcmsST(icmsInt, vo);

        // Each charge whose inclusion flag in the ICMS fiscal model is not 1 is added to the other
        // bucket, here the accessory expenses.
        if (!ToolMethods.isEquals(vo.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcess(), (short) 1)) {
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getItemNotaLivroFiscal().getVrIcmsOutros() + vo.getValorDespAcessoria());
        }

        // The discount is subtracted only when the other bucket is already positive.
        if (!ToolMethods.isEquals(vo.getModeloFiscal().getModeloFiscalIcms().getIncluiDesconto(), (short) 1)) {
            if (vo.getItemNotaLivroFiscal().getVrIcmsOutros() > 0) {
                vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getItemNotaLivroFiscal().getVrIcmsOutros() - vo.getValorDesconto());
            }
        }

        if (!ToolMethods.isEquals(vo.getModeloFiscal().getModeloFiscalIcms().getIncluiFrete(), (short) 1)) {
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getItemNotaLivroFiscal().getVrIcmsOutros() + vo.getValorFrete());
        }

        if (!ToolMethods.isEquals(vo.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguro(), (short) 1)) {
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getItemNotaLivroFiscal().getVrIcmsOutros() + vo.getVrSeguro());
        }

        // Any part of the item total not covered by other + taxed + exempt is added to the other
        // bucket. Example: total 1050, taxed 700, exempt 300 and other 0 give dif 50, so other
        // becomes 50. A negative difference is left as is.
        double totIcms = vo.getItemNotaLivroFiscal().getVrIcmsOutros() + vo.getItemNotaLivroFiscal().getVrIcmsTributado() + vo.getItemNotaLivroFiscal().getVrIcmsIsento();
        double dif = vo.getItemNotaLivroFiscal().getValorTotal() - totIcms;
        if (dif > 0) {
            vo.getItemNotaLivroFiscal().setVrIcmsOutros(vo.getItemNotaLivroFiscal().getVrIcmsOutros() + dif);
        }

    }

    /**
     * Copies each ST tag that is present. vICMSSTRet is set after vICMSST and vBCSTRet after
     * vBCST, so when both of a pair exist the retained value is the one kept.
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
