/*
 * Builds the IBS, CBS and Imposto Seletivo parts of an NF-e 4.00 JAXB model from a
 * NotaFiscalPropria and its items. Each of the three package-level methods first checks the note's
 * reform-data flag and returns without touching the model when it is not affirmative. Note totals
 * come from summing every item's CBS, IBS and IS amounts. Per-item data is built by setInfoItem,
 * which nests helper-built CBS, municipal IBS, state IBS, regular-taxation, transfer and reversal
 * groups under one TTribNFe. Number-to-string formatting, with 2 places for amounts and 4 for most
 * rates, is delegated to the shared UtilSefazNFeLoteFatNFe_V400 held in a field.
 */
package selverio.service.impl.nfesefaz.versao400;

import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaPropriaCbs;
import selverio.model.vo.ItemNotaPropriaIbs;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isAffirmative;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isWithData;

import javax.xml.bind.JAXBElement;

import nfe.versao400.model.ObjectFactory;
import nfe.versao400.model.TAjusteCompet;
import nfe.versao400.model.TCIBS;
import nfe.versao400.model.TCredPres;
import nfe.versao400.model.TCredPresIBSZFM;
import nfe.versao400.model.TDevTrib;
import nfe.versao400.model.TDif;
import nfe.versao400.model.TEstornoCred;
import nfe.versao400.model.TIBSCBSMonoTot;
import nfe.versao400.model.TISTot;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TRed;
import nfe.versao400.model.TTransfCred;
import nfe.versao400.model.TTribNFe;
import nfe.versao400.model.TTribRegular;

/**
 * Keeps no state between calls beyond the two references given at construction; each method writes
 * only into the JAXB object it is handed.
 */
public class UtilSefazNFeLoteFatNFe_V400CbsIbs {

    /**
     * Supplies formatarNumeros and formatarNumerosNullCaso0, which turn the doubles below into the
     * decimal strings the XML fields take.
     */
    UtilSefazNFeLoteFatNFe_V400 instance;
    OpcoesFaturamento opcoesFaturamento;

    public UtilSefazNFeLoteFatNFe_V400CbsIbs(UtilSefazNFeLoteFatNFe_V400 instance, OpcoesFaturamento opcoesFaturamento) {
        this.instance = instance;
        this.opcoesFaturamento = opcoesFaturamento;
    }

    void setInfoTotalCbsIbs(NotaFiscalPropria nfPropria, TNFe.InfNFe.Total t, Double valorTotal, Double valorTotalServico) {
        if (!isAffirmative(nfPropria.getInformarDadosReformaTributaria())) {
            return;
        }

        // Running sums over all items. An item without a CBS, IBS or IS record adds nothing to
        // that tax's sums, so an empty item list leaves every total at zero, and the IBS/CBS group
        // below is still written with those zeros.
        double valorTotalCbs = 0.0, valorTotalIbsMun = 0.0, valorTotalIbsUF = 0.0, valorTotalIs = 0.0, valorTotalBC = 0.0;
        double valorTotalDifCbs = 0.0, valorTotalDifIbsUF = 0.0, valorTotalDifIbsMun = 0.0;
        double valorTotalDevCbs = 0.0, valorTotalDevIbsUF = 0.0, valorTotalDevIbsMun = 0.0;
        double valorTotalCredPresCBS = 0.0;

        // For example, one item with municipal IBS 1.00 and state IBS 9.00 and another with 0.50
        // and 4.50 give vIBSMun 1.50, vIBSUF 13.50 and, below, vIBS 15.00.
        for (ItemNotaFiscalPropria vo : nfPropria.getItensNotaPropria()) {

            if (vo.getImpostoCBS() != null) {
                valorTotalCbs += vo.getImpostoCBS().getValorCBS();
                valorTotalCredPresCBS += vo.getImpostoCBS().getValorCredPresCBS();
                valorTotalDifCbs += vo.getImpostoCBS().getValorDiferimentoCBS();
                valorTotalDevCbs += vo.getImpostoCBS().getValorDevCBS();
            }
            if (vo.getImpostoIBS() != null) {
                valorTotalIbsMun += vo.getImpostoIBS().getValorIBSMun();
                valorTotalIbsUF += vo.getImpostoIBS().getValorIBSUF();
                valorTotalBC += vo.getImpostoIBS().getValorBaseCalcIBS();
                valorTotalDifIbsUF += vo.getImpostoIBS().getValorDiferimentoIBSUF();
                valorTotalDifIbsMun += vo.getImpostoIBS().getValorDiferimentoIBSMun();
                valorTotalDevIbsUF += vo.getImpostoIBS().getValorDevolucaoIBSUF();
                valorTotalDevIbsMun += vo.getImpostoIBS().getValorDevolucaoIBSMun();
            }
            if (vo.getImpostoSeletivo() != null) {
                valorTotalIs += vo.getImpostoSeletivo().getValorIS();
            }
        }

        // The IS total group is attached only when the summed IS is positive; a zero sum leaves
        // ISTot unset, unlike the IBS/CBS group, which is always written once the flag passes.
        if (valorTotalIs > 0) {
            TISTot tt = new TISTot();
            tt.setVIS(instance.formatarNumeros(valorTotalIs, 2)); //<!-- Valor Total do Imposto Seletivo -->
            t.setISTot(tt);
        }

        TIBSCBSMonoTot tt = new TIBSCBSMonoTot();
        tt.setVBCIBSCBS(instance.formatarNumeros(valorTotalBC, 2)); //<!-- Base de Cálculo -->

        TIBSCBSMonoTot.GIBS gibs = new TIBSCBSMonoTot.GIBS();
        gibs.setVIBS(instance.formatarNumeros(valorTotalIbsMun + valorTotalIbsUF, 2)); //<!-- Valor do Imposto sobre Bens e Serviços -->
        // The IBS presumed-credit totals are written as fixed zeros rather than summed from items,
        // whereas the CBS presumed credit below comes from the item sum.
        gibs.setVCredPres(instance.formatarNumeros(0.0, 2)); //<!-- Valor do Crédito Presumido -->
        gibs.setVCredPresCondSus(instance.formatarNumeros(0.0, 2)); //<!-- Valor do Crédito Presumido Condição Suspensiva -->

        TIBSCBSMonoTot.GIBS.GIBSUF gibsUF = new TIBSCBSMonoTot.GIBS.GIBSUF();
        gibsUF.setVIBSUF(instance.formatarNumeros(valorTotalIbsUF, 2)); //<!-- Valor do Imposto de Estados -->
        gibsUF.setVDif(instance.formatarNumeros(valorTotalDifIbsUF, 2)); //<!-- Valor do Diferimento do Imposto de Estados -->
        gibsUF.setVDevTrib(instance.formatarNumeros(valorTotalDevIbsUF, 2)); //<!-- Valor da Devolução de Tributos do Imposto de Estados -->
        gibs.setGIBSUF(gibsUF);

        TIBSCBSMonoTot.GIBS.GIBSMun gibsMun = new TIBSCBSMonoTot.GIBS.GIBSMun();
        gibsMun.setVIBSMun(instance.formatarNumeros(valorTotalIbsMun, 2)); //<!-- Valor do Imposto de Municípios -->
        gibsMun.setVDif(instance.formatarNumeros(valorTotalDifIbsMun, 2)); //<!-- Valor do Diferimento do Imposto de Municípios -->
        gibsMun.setVDevTrib(instance.formatarNumeros(valorTotalDevIbsMun, 2)); //<!-- Valor da Devolução de Tributos do Imposto de Municípios -->
        gibs.setGIBSMun(gibsMun);
        tt.setGIBS(gibs);

        TIBSCBSMonoTot.GCBS cbs = new TIBSCBSMonoTot.GCBS();
        cbs.setVCBS(instance.formatarNumeros(valorTotalCbs, 2)); //<!-- Valor da Contribuição sobre Bens e Serviços -->
        cbs.setVCredPres(instance.formatarNumeros(valorTotalCredPresCBS, 2)); //<!-- Valor do Crédito Presumido -->
        cbs.setVCredPresCondSus(instance.formatarNumeros(0.0, 2)); //<!-- Valor do Crédito Presumido em Condição Suspensiva-->
        cbs.setVDif(instance.formatarNumeros(valorTotalDifCbs, 2)); //<!-- Valor do Diferimento da CBS -->
        cbs.setVDevTrib(instance.formatarNumeros(valorTotalDevCbs, 2)); //<!-- Valor da Devolução de Tributos da CBS -->
        tt.setGCBS(cbs);

        t.setIBSCBSTot(tt);

        // The document total is read from the note's own values rather than recomputed from the
        // item sums above.
        t.setVNFTot(instance.formatarNumerosNullCaso0(nfPropria.getValoresNfPropria().getValorTotalDoc(), 2));
    }

    /**
     * Sets the item's vItem from the fiscal-book item's total, and only when the item carries both
     * a CBS and an IBS record; otherwise vItem keeps whatever value it already had.
     */
    void setTotalItem(TNFe.InfNFe.Det d, ItemNotaFiscalPropria i) {
        if (!isAffirmative(i.getNotaFiscalPropria().getInformarDadosReformaTributaria())) {
            return;
        }

        if (i.getImpostoCBS() != null
                && i.getImpostoIBS() != null) {
            d.setVItem(instance.formatarNumeros(i.getItemNotaLivroFiscal().getValorTotalItemDoc(), 2));
        }

    }

    /**
     * Adds the IBS/CBS element for one item to the tax content list. Nothing is added unless the
     * flag is affirmative and both records exist with an incidence on each. CST and cClassTrib
     * both come from the CBS record, so the IBS record's incidence is only checked for presence.
     */
    void setInfoItem(TNFe.InfNFe.Det.Imposto imp, ItemNotaFiscalPropria i) {
        if (!isAffirmative(i.getNotaFiscalPropria().getInformarDadosReformaTributaria())) {
            return;
        }
        if (i.getImpostoCBS() != null
                && i.getImpostoIBS() != null
                && i.getImpostoCBS().getIncidenciaTributaria() != null
                && i.getImpostoIBS().getIncidenciaTributaria() != null) {
            TTribNFe t = new TTribNFe();

            t.setCST(i.getImpostoCBS().getIncidenciaTributaria().getCodigo());
            t.setCClassTrib(i.getImpostoCBS().getIncidenciaTributariaClass().getCodigo());

            //Jogo Objeto para outro Objeto somente pois só existe assim.
            JAXBElement j = new ObjectFactory().createTNFeInfNFeDetImpostoIBSCBS(t);

            //Grupo de Informações do IBS e da CBS
            if (isAffirmative(i.getImpostoCBS().getIncidenciaTributariaClass().getCalcularCbsIbs())) {
                t.setGIBSCBS(getGIBSCBS(i.getImpostoIBS(), i.getImpostoCBS()));
            }

            // Each optional group is attached only when the matching indicator on the CBS record's
            // classification is affirmative; the IBS record's classification is not consulted for
            // these choices.
            if (isAffirmative(i.getImpostoCBS().getIncidenciaTributariaClass().getIndGrupoTransfCredito())) {
                t.setGTransfCred(getGIBSCBSTransfCredito(i.getImpostoIBS(), i.getImpostoCBS()));
            }

            if (isAffirmative(i.getImpostoCBS().getIncidenciaTributariaClass().getIndGrupoTribEstCredito())) {
                t.setGEstornoCred(getGEstornoCredCBSIBS(i.getImpostoIBS(), i.getImpostoCBS()));
            }

            t.setGAjusteCompet(getAjusteCompetencia(i));
            t.setGCredPresIBSZFM(getGCredPresIBSZFM(i));

            // The wrapped element is added to the content list last, after all groups have been
            // set on t.
            imp.getContent().add(j);
        }

    }

    //Grupos de Informações
    private TCIBS getGIBSCBS(ItemNotaPropriaIbs impostoIBS, ItemNotaPropriaCbs impostoCBS) {
        // Builds the item's gIBSCBS from the base on the IBS record, the CBS sub-group and both
        // IBS sub-groups. vIBS is municipal plus state, so 1.00 and 9.00 give "10.00".
        TCIBS t = new TCIBS();
        t.setVBC(instance.formatarNumeros(impostoIBS.getValorBaseCalcIBS(), 2)); //<!-- Valor da base de cálculo do IBS-->

        //Grupo de Informações da CBS
        t.setGCBS(getGCBS(impostoCBS));

        //Grupo de Informações do IBS
        t.setGIBSMun(getGIBSMun(impostoIBS));
        t.setGIBSUF(getGIBSUF(impostoIBS));

        t.setVIBS(instance.formatarNumeros(impostoIBS.getValorIBSMun() + impostoIBS.getValorIBSUF(), 2)); //<!-- Valor do IBS-->

        // The regular-taxation group is attached only when the CBS classification's
        // regular-taxation flag is affirmative; it reads regular codes from the CBS record and
        // regular rates from both records.
        if (isAffirmative(impostoCBS.getIncidenciaTributariaClass().getIndGrupoTribReg())) {
            t.setGTribRegular(getGTribRegular(impostoCBS, impostoIBS));
        }

        return t;
    }

    /**
     * CBS sub-group with the value at 2 places and the rate at 4. Its optional children are gRed
     * only for a reduction percent above zero, gDif when the CBS classification flags deferral,
     * and gDevTrib when isWithData accepts the returned amount.
     */
    private TCIBS.GCBS getGCBS(ItemNotaPropriaCbs impostoCBS) {
        TCIBS.GCBS g = new TCIBS.GCBS();

        g.setVCBS(instance.formatarNumeros(impostoCBS.getValorCBS(), 2)); //<!-- Valor do CBS-->
        g.setPCBS(instance.formatarNumeros(impostoCBS.getAliquotaCBS(), 4)); //<!-- Alíquota da CBS-->

        if (impostoCBS.getPercRedAliquotaCBS() > 0) {
            g.setGRed(getGRed(impostoCBS.getPercRedAliquotaCBS(), impostoCBS.getAliquotaEfetivaCBS()));
        }

        if (isAffirmative(impostoCBS.getIncidenciaTributariaClass().getIndGrupoTribDiferimento())) {
            g.setGDif(getGDif(impostoCBS.getAliquotaDiferimentoCBS(), impostoCBS.getValorDiferimentoCBS()));
        }

        if (isWithData(impostoCBS.getValorDevCBS())) {
            g.setGDevTrib(getGDevTrib(impostoCBS.getValorDevCBS()));
        }

        return g;
    }

    /**
     * Follows the same pattern as getGCBS, using the IBS record's municipal fields and the
     * deferral flag from the IBS record's own classification.
     */
    private TCIBS.GIBSMun getGIBSMun(ItemNotaPropriaIbs impostoIBS) {
        TCIBS.GIBSMun g = new TCIBS.GIBSMun();

        g.setVIBSMun(instance.formatarNumeros(impostoIBS.getValorIBSMun(), 2)); //<!-- Valor do IBS Municipal -->
        g.setPIBSMun(instance.formatarNumeros(impostoIBS.getAliquotaIBSMun(), 4)); //<!-- Aliquota IBS -->

        if (impostoIBS.getPercRedAliquotaIBSMun() > 0) {
            g.setGRed(getGRed(impostoIBS.getPercRedAliquotaIBSMun(), impostoIBS.getAliquotaEfetivaIBSMun()));
        }

        if (isAffirmative(impostoIBS.getIncidenciaTributariaClass().getIndGrupoTribDiferimento())) {
            g.setGDif(getGDif(impostoIBS.getAliquotaDiferimentoIBSMun(), impostoIBS.getValorDiferimentoIBSMun()));
        }
        if (isWithData(impostoIBS.getValorDevolucaoIBSMun())) {
            g.setGDevTrib(getGDevTrib(impostoIBS.getValorDevolucaoIBSMun()));
        }

        return g;
    }

    /**
     * Mirrors getGIBSMun with the state fields, so a reduction, deferral or returned amount at the
     * state level is judged independently of the municipal one.
     */
    private TCIBS.GIBSUF getGIBSUF(ItemNotaPropriaIbs impostoIBS) {
        TCIBS.GIBSUF g = new TCIBS.GIBSUF();

        g.setVIBSUF(instance.formatarNumeros(impostoIBS.getValorIBSUF(), 2)); //<!-- Valor do IBS UF -->
        g.setPIBSUF(instance.formatarNumeros(impostoIBS.getAliquotaIBSUF(), 4)); //<!-- Aliquota do IBS UF -->

        if (impostoIBS.getPercRedAliquotaIBSUF() > 0) {
            g.setGRed(getGRed(impostoIBS.getPercRedAliquotaIBSUF(), impostoIBS.getAliquotaEfetivaIBSUF()));
        }

        if (isAffirmative(impostoIBS.getIncidenciaTributariaClass().getIndGrupoTribDiferimento())) {
            g.setGDif(getGDif(impostoIBS.getAliquotaDiferimentoIBSUF(), impostoIBS.getValorDiferimentoIBSUF()));
        }

        if (isWithData(impostoIBS.getValorDevolucaoIBSUF())) {
            g.setGDevTrib(getGDevTrib(impostoIBS.getValorDevolucaoIBSUF()));
        }

        return g;
    }

    /**
     * The regular CST and classification come from the CBS record only and are dereferenced
     * directly, so both must be set whenever the regular-taxation flag is on. The effective rates
     * go out at 4 places and the amounts at 2.
     */
    private TTribRegular getGTribRegular(ItemNotaPropriaCbs impostoCBS, ItemNotaPropriaIbs impostoIBS) {
        TTribRegular t = new TTribRegular();
        t.setCClassTribReg(impostoCBS.getIncidenciaTributariaClassReg().getCodigo()); //<!-- Código de Classificação Tributária do IBS e da CBS -->
        t.setCSTReg(impostoCBS.getIncidenciaTributariaReg().getCodigo()); //<!-- Código de Situação Tributária do IBS e da CBS -->
        t.setPAliqEfetRegCBS(instance.formatarNumeros(impostoCBS.getAliquotaEfetivaCBSReg(), 4)); //<!-- Alíquota efetiva cbs de regime -->
        t.setVTribRegCBS(instance.formatarNumeros(impostoCBS.getValorCBSReg(), 2)); //<!-- Valor do tributo da CBS -->
        t.setPAliqEfetRegIBSMun(instance.formatarNumeros(impostoIBS.getAliquotaEfetivaIBSMunReg(), 4)); //<!-- Alíquota efetiva IBS -->
        t.setVTribRegIBSMun(instance.formatarNumeros(impostoIBS.getValorIBSMunReg(), 2)); //<!-- Valor do tributo IBS -->
        t.setPAliqEfetRegIBSUF(instance.formatarNumeros(impostoIBS.getAliquotaEfetivaIBSUFReg(), 4)); //<!-- Alíquota efetiva IBS -->
        t.setVTribRegIBSUF(instance.formatarNumeros(impostoIBS.getValorIBSUFReg(), 2)); //<!-- Valor do tributo IBS -->

        return t;
    }

    //Grupos Especificos    
    private TRed getGRed(Double percRedAliquota, Double aliquotaEfetiva) {
        TRed t = new TRed();
        t.setPRedAliq(instance.formatarNumeros(percRedAliquota, 4)); //<Percentual de redução da alíquota
        t.setPAliqEfet(instance.formatarNumeros(aliquotaEfetiva, 4)); // <Alíquota efetiva após a redução
        return t;
    }

    /**
     * Returns null when the CBS classification's presumed-credit flag is not affirmative, so a
     * setter given the result leaves the group absent. Otherwise it writes the CBS rate at 4
     * places and the value at 2.
     */
    private TCredPres getGCBSCredPresmido(ItemNotaPropriaCbs impostoCBS) {
        if (!isAffirmative(impostoCBS.getIncidenciaTributariaClass().getIndGrupoTribCredPresumido())) {
            return null;
        }
        TCredPres t = new TCredPres();

        t.setPCredPres(instance.formatarNumeros(impostoCBS.getAliquotaCredPresumidoCBS(), 4)); //<!-- Percentual do crédito presumido-->
        t.setVCredPres(instance.formatarNumeros(impostoCBS.getValorCredPresCBS(), 2)); //<!-- Valor do crédito presumido-->

        return t;
    }

    /**
     * Uses the same gate as the CBS variant but on the IBS record's classification, and writes a
     * zero percentage and zero value instead of amounts from the record.
     */
    private TCredPres getGIBSCredPresmido(ItemNotaPropriaIbs impostoIBS) {
        if (!isAffirmative(impostoIBS.getIncidenciaTributariaClass().getIndGrupoTribCredPresumido())) {
            return null;
        }
        TCredPres t = new TCredPres();

        t.setPCredPres(instance.formatarNumeros(0.0, 4)); //<!-- Percentual do crédito presumido-->
        t.setVCredPres(instance.formatarNumeros(0.0, 2)); //<!-- Valor do crédito presumido-->

        return t;
    }

    /**
     * The IBS reversal amount is the municipal plus the state reversal, so 0.30 and 2.70 give
     * "3.00"; the CBS reversal is taken as stored.
     */
    private TEstornoCred getGEstornoCredCBSIBS(ItemNotaPropriaIbs impostoIBS, ItemNotaPropriaCbs impostoCBS) {
        TEstornoCred t = new TEstornoCred();

        t.setVCBSEstCred(instance.formatarNumeros(impostoCBS.getValorEstornoCreditoCbs(), 2)); //<!-- Valor do estorno de crédito da CBS -->
        t.setVIBSEstCred(instance.formatarNumeros(impostoIBS.getValorEstornoCreditoIbsMun() + impostoIBS.getValorEstornoCreditoIbsUF(), 2)); //<!-- Valor do estorno de crédito do IBS -->

        return t;
    }

    /**
     * Used for the CBS level and both IBS levels; the percentage and the value are both written
     * with 2 decimal places.
     */
    private TDif getGDif(Double aliquotaDiferimentoCBS, Double valorDiferimentoCBS) {
        TDif t = new TDif();
        t.setPDif(instance.formatarNumeros(aliquotaDiferimentoCBS, 2)); //<!-- Percentual do Diferimento -->
        t.setVDif(instance.formatarNumeros(valorDiferimentoCBS, 2)); //<!-- Valor do Diferimento -->
        return t;
    }

    /**
     * Wraps a single returned-tax amount, formatted to 2 places, for the CBS level or either IBS
     * level.
     */
    private TDevTrib getGDevTrib(Double valor) {
        TDevTrib t = new TDevTrib();

        t.setVDevTrib(instance.formatarNumeros(valor, 2)); //<!-- Valor da devolução de tributos -->

        return t;
    }

    /**
     * Called from setInfoItem only when the CBS classification's transfer-credit flag is
     * affirmative.
     */
    private TTransfCred getGIBSCBSTransfCredito(ItemNotaPropriaIbs impostoIBS, ItemNotaPropriaCbs impostoCBS) {
        TTransfCred t = new TTransfCred();
        // The transfer amounts reuse the item's CBS value and the municipal-plus-state IBS sum,
        // the same sum used for vIBS.
        t.setVCBS(instance.formatarNumeros(impostoCBS.getValorCBS(), 2)); //<!-- Valor da transf. crédito da CBS -->
        t.setVIBS(instance.formatarNumeros(impostoIBS.getValorIBSMun() + impostoIBS.getValorIBSUF(), 2)); //<!-- Valor da transf. crédito do IBS -->
        return t;
    }

    private TAjusteCompet getAjusteCompetencia(ItemNotaFiscalPropria i) {
        return null;
    }

    private TCredPresIBSZFM getGCredPresIBSZFM(ItemNotaFiscalPropria i) {
        if (i.getImpostoIBS() != null && i.getImpostoIBS().getIncidenciaTributariaClass() != null) {
            return null;
        }
        return null;
    }

}
