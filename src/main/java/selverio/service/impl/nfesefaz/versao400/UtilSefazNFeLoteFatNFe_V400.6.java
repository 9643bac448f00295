package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ItemNotaFiscalPropria;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TNFe.InfNFe.Det.Imposto.ICMS;

class UtilSefazNFeLoteFatNFe_V400 {

    // Builds the ICMS group of the item from its CST/CSOSN code (first digit is the origin).
    private ICMS getICMS(ItemNotaFiscalPropria i) throws NFeValidateException {
        ICMS ic = new ICMS();
        // The incidence code must have at least one character. The first character is the origin,
        // and the rest is the CST or CSOSN. For example, "000" gives origin "0" with CST "00", and
        // "0102" gives origin "0" with CSOSN "102". An empty code makes substring throw
        // StringIndexOutOfBoundsException.
        String procedencia = i.getIncidenciaIcms().getCodigo().substring(0, 1);
        String codigo = i.getIncidenciaIcms().getCodigo().substring(1);
        // The reason code is read once and reused by every branch that writes a relief value; it
        // stays null when the item has no reason, and those branches then skip the relief fields
        // entirely.
        String motDesoneracaoIcms = null;
        if (i.getMotivoDesoneracaoIcms() != null) {
            motDesoneracaoIcms = i.getMotivoDesoneracaoIcms().getCodigo();
        }
        if (codigo.equalsIgnoreCase("00")) {
            ICMS.ICMS00 ii = new ICMS.ICMS00();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            ii.setModBC(i.getModalidadeIcms().getCodigo());
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            // The FCP rate and value are written only when the FCP value is positive, so an item
            // with a rate but a zero value sends no FCP fields at all.
            if (i.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
                ii.setPFCP(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCP(), 4));
                ii.setVFCP(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCP(), 2));
            }
            ic.setICMS00(ii);
        } else if (codigo.equalsIgnoreCase("10")) {
            ICMS.ICMS10 ii = new ICMS.ICMS10();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            if (i.getModalidadeIcms() != null) {
                ii.setModBC(i.getModalidadeIcms().getCodigo());
            }
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));

            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

            if (i.getItemNotaLivroFiscal().getValorFCP() > 0.0) {
                ii.setVBCFCP(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCP(), 2));
                ii.setPFCP(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCP(), 4));
                ii.setVFCP(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCP(), 2));
            }
            if (i.getModalidadeIcmsSt() != null) {
                ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            }

            // A zero MVA or ST base reduction is turned into null by formatarNumerosNullCaso0, so
            // the tag is left out rather than sent as zero; the other amounts use formatarNumeros
            // and are always sent.
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            if (i.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
                ii.setVBCFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));
                ii.setPFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));
                ii.setVFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));
            }
            ic.setICMS10(ii);
        } else if (codigo.equalsIgnoreCase("20")) {
            ICMS.ICMS20 ii = new ICMS.ICMS20();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            ii.setModBC(i.getModalidadeIcms().getCodigo());
            ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            if (i.getMotivoDesoneracaoIcms() != null) {
                // Relief is written only when a reason exists and the relieved amount is positive;
                // both conditions must hold, and reason "7" additionally sets the deduct-relief
                // indicator to "1".
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS20(ii);
        } else if (codigo.equalsIgnoreCase("30")) {
            ICMS.ICMS30 ii = new ICMS.ICMS30();
            ii.setOrig(procedencia);
            ii.setCST(codigo);

            // CST 30 always needs an ST modality, and the message names the fiscal model with
            // toString(), while the other checks use getDescricao().
            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().toString());
            }

            ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());

            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS30(ii);
        } else if (codigo.equalsIgnoreCase("40")
                || codigo.equalsIgnoreCase("41")
                || codigo.equalsIgnoreCase("50")) {
            // CSTs 40, 41 and 50 share the ICMS40 group; only origin, CST and optional relief are
            // sent for them.
            ICMS.ICMS40 ii = new ICMS.ICMS40();
            ii.setOrig(procedencia);
            ii.setCST(codigo);

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS40(ii);
        } else if (codigo.equalsIgnoreCase("51")) {
            ICMS.ICMS51 ii = new ICMS.ICMS51();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            if (i.getModalidadeIcms() != null) {
                ii.setModBC(i.getModalidadeIcms().getCodigo());
            }
            ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
            // With a positive deferred amount the base adds the "outros" value to the taxed value;
            // e.g. taxed 100.00 plus outros 50.00 gives a base of 150.00, otherwise the base is
            // the taxed value alone.
            if (i.getItemNotaLivroFiscal().getValorIcmsDiferimento() > 0.0) {
                ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado() + i.getItemNotaLivroFiscal().getVrIcmsOutros(), 2));
            } else {
                ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            }
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            ii.setVICMSDif(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsDiferimento(), 2));

            // The operation ICMS is the deferred amount plus the ICMS actually charged; e.g.
            // deferred 6.00 plus ICMS 12.00 gives 18.00.
            ii.setVICMSOp(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsDiferimento()
                    + i.getItemNotaLivroFiscal().getVrIcms(), 2));

            ii.setPDif(formatarNumeros(i.getItemNotaLivroFiscal().getPercentualDiferimento(), 4));
            ic.setICMS51(ii);
        } else if (codigo.equalsIgnoreCase("60")) {
            // For CST 60 an item whose product has an ANP classification goes into the ICMSST
            // group, which also carries destination base and value; all other CST 60 items use
            // ICMS60.
            if (i.getProduto().getClassificacaoProdutoANP() != null) {
                //ST - ANP - Combustiveis
                ICMS.ICMSST ii = new ICMS.ICMSST();
                ii.setCST(codigo);
                ii.setOrig(procedencia);
                ii.setVBCSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(),2));
                ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));
                ii.setVBCSTDest(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTDest(),2));
                ii.setVICMSSTDest(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTDest(),2));
                // The ST rate here is formatted with 2 decimals, while the other branches format
                // rates with 4.
                ii.setPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(),2));

                ii.setVICMSSubstituto(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSubstituto(),2));
                // The retained ST value is set a second time with the same value; the last call
                // wins.
                ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));

                ic.setICMSST(ii);
            } else {
                ICMS.ICMS60 ii = new ICMS.ICMS60();
                ii.setOrig(procedencia);
                ii.setCST(codigo);
                ii.setVBCSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(),2));
                ii.setPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(),2));

                ii.setVICMSSubstituto(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSubstituto(),2));
                ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));
                ic.setICMS60(ii);
            }

        } else if (codigo.equalsIgnoreCase("61")) {
            ICMS.ICMS61 ii = new ICMS.ICMS61();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            // The retained monophase quantity is filled from the "outros" value and the ad rem
            // rate from the ICMS rate, and the retained ICMS is always sent as 0.00.
            ii.setQBCMonoRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsOutros(),2));
            ii.setAdRemICMSRet(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(),2));
            ii.setVICMSMonoRet(formatarNumeros(0.0, 2));
            ic.setICMS61(ii);
        } else if (codigo.equalsIgnoreCase("70")) {
            ICMS.ICMS70 ii = new ICMS.ICMS70();
            ii.setOrig(procedencia);
            ii.setCST(codigo);
            // CST 70 requires an ICMS modality and throws before any base field is set; the ST
            // modality stays optional here.
            if (i.getModalidadeIcms() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMS no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setModBC(i.getModalidadeIcms().getCodigo());
            ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
            ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
            ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
            ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            if (i.getModalidadeIcmsSt() != null) {
                ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            }
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));

            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }

            // FCP ST is sent only when its rate, base and value are all positive, which is
            // stricter than the single value check used for CST 10.
            if (i.getItemNotaLivroFiscal().getAliquotaFCPSt() > 0.0
                    && i.getItemNotaLivroFiscal().getValorBCFCPSt() > 0.0
                    && i.getItemNotaLivroFiscal().getValorFCPSt() > 0.0) {
                ii.setPFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));
                ii.setVBCFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));
                ii.setVFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));
            }

            ic.setICMS70(ii);
        } else if (codigo.equalsIgnoreCase("90")) {
            ICMS.ICMS90 ii = new ICMS.ICMS90();

            // CST 90 requires both modalities up front, even when the ICMS or ST amount is zero
            // and the corresponding fields end up unset.
            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            if (i.getModalidadeIcms() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMS no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setOrig(procedencia);
            ii.setCST(codigo);

            // The own-ICMS fields are filled only when the ICMS value is positive, and the ST
            // fields only when the ST value is positive; otherwise those tags are left empty.
            if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                ii.setModBC(i.getModalidadeIcms().getCodigo());
                ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsTributado(), 2));
                ii.setPRedBC(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
                ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
                ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));
            }
            if (i.getItemNotaLivroFiscal().getVrIcmsSt() > 0.0) {
                ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
                ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                        i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
                ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
                ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
                ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
                ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            }
            if (i.getMotivoDesoneracaoIcms() != null) {
                if (i.getItemNotaLivroFiscal().getVrIcmsDesonerado() > 0.0) {
                    ii.setVICMSDeson(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsDesonerado(), 2));
                    ii.setMotDesICMS(motDesoneracaoIcms);
                    if (ToolMethods.isEquals(motDesoneracaoIcms, "7")) {
                        ii.setIndDeduzDeson("1");
                    }
                }
            }
            ic.setICMS90(ii);
        } else if (codigo.equalsIgnoreCase("101")) {
            // Codes from 101 onward are CSOSN values for Simples Nacional and are written with
            // setCSOSN instead of setCST.
            ICMS.ICMSSN101 ii = new ICMS.ICMSSN101();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            // The credit rate and credit value come from the Simples fields of the book item.
            ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
            ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
            ic.setICMSSN101(ii);
        } else if (codigo.equalsIgnoreCase("102")
                || codigo.equalsIgnoreCase("103")
                || codigo.equalsIgnoreCase("300")
                || codigo.equalsIgnoreCase("400")) {
            // CSOSNs 102, 103, 300 and 400 share the ICMSSN102 group, which carries only origin
            // and CSOSN.
            ICMS.ICMSSN102 ii = new ICMS.ICMSSN102();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ic.setICMSSN102(ii);
        } else if (codigo.equalsIgnoreCase("201")) {
            ICMS.ICMSSN201 ii = new ICMS.ICMSSN201();

            // CSOSNs 201 and 202 both require an ST modality and throw before anything is set on
            // the group.
            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
            ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
            ic.setICMSSN201(ii);
        } else if (codigo.equalsIgnoreCase("202")) {
            ICMS.ICMSSN202 ii = new ICMS.ICMSSN202();

            if (i.getModalidadeIcmsSt() == null) {
                throw new NFeValidateException("Informe a Modalidade ICMSST no Modelo Fiscal "
                        + i.getModeloFiscal().getDescricao());
            }
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
            ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                    i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
            ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
            ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
            ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
            ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            // For CSOSN 202 the FCP ST fields depend on the rate being positive, not on the value.
            if (i.getItemNotaLivroFiscal().getAliquotaFCPSt() > 0.0) {
                ii.setVBCFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorBCFCPSt(), 2));
                ii.setVFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getValorFCPSt(), 2));
                ii.setPFCPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFCPSt(), 4));
            }

            ic.setICMSSN202(ii);
        } else if (codigo.equalsIgnoreCase("500")) {
            ICMS.ICMSSN500 ii = new ICMS.ICMSSN500();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            ii.setVBCSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCICMSSTRet(),2));
            ii.setPST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(),2));
            // The substitute's own ICMS is always sent as 0.00 for CSOSN 500, unlike CST 60, which
            // reads it from the book item.
            ii.setVICMSSubstituto(formatarNumeros(0.0, 2));
            ii.setVICMSSTRet(formatarNumeros(i.getItemNotaLivroFiscal().getVrICMSSTRet(),2));
            ic.setICMSSN500(ii);
        } else if (codigo.equalsIgnoreCase("900")) {
            ICMS.ICMSSN900 ii = new ICMS.ICMSSN900();
            ii.setOrig(procedencia);
            ii.setCSOSN(codigo);
            // For CSOSN 900 the own-ICMS fields are written only when the ICMS value is positive.
            // The modality and base reduction are optional, and a zero reduction is omitted.
            if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                if (i.getModalidadeIcms() != null) {
                    ii.setModBC(i.getModalidadeIcms().getCodigo());
                }
                if (i.getItemNotaLivroFiscal().getPercReducaoBCIcms() > 0.0) {
                    ii.setPRedBC(formatarNumeros(i.getItemNotaLivroFiscal().getPercReducaoBCIcms(), 4));
                }
                ii.setPICMS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcms(), 4));
                ii.setVICMS(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcms(), 2));

                // This repeats the outer condition, so inside this block the base is always taken
                // from getVrBcCalculoIcms, not from the taxed value used by the other CSTs.
                if (i.getItemNotaLivroFiscal().getVrIcms() > 0.0) {
                    ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcms(), 2));
                } else {
                    ii.setVBC(formatarNumeros(0.0, 2));
                }
            }

            if (i.getItemNotaLivroFiscal().getVrIcmsSt() > 0.0) {
                if (i.getModalidadeIcmsSt() != null) {
                    ii.setModBCST(i.getModalidadeIcmsSt().getCodigo());
                }
                ii.setPMVAST(formatarNumerosNullCaso0(getIndiceAlteracao(
                        i.getItemNotaLivroFiscal().getIndiceAlteracaoIcmsST()), 4));
                ii.setPRedBCST(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getDescontoPadraoIcmsST(), 4));
                ii.setVBCST(formatarNumeros(i.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt(), 2));
                ii.setPICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIcmsST(), 4));
                ii.setVICMSST(formatarNumeros(i.getItemNotaLivroFiscal().getVrIcmsSt(), 2));
            }
            // The Simples credit rate and value are always written for CSOSN 900, whether or not
            // ICMS or ST was filled.
            ii.setPCredSN(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaICMSSimples(), 4));
            ii.setVCredICMSSN(formatarNumeros(i.getItemNotaLivroFiscal().getValorICMSSimples(), 2));
            ic.setICMSSN900(ii);
        } else {
            throw new NFeValidateException("Incidencia ICMS não comtemplanda pela NFe.");
        }
        return ic;
    }

}
