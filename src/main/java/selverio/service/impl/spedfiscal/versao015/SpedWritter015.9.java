package selverio.service.impl.spedfiscal.versao015;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.Reg190;
import selverio.service.impl.spedfiscal.versao015.model2.Reg200;
import selverio.service.impl.spedfiscal.versao015.model2.Reg500;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao015.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.tools.DateUtil;

public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A four-character CST keeps only its last three characters, so "0000" becomes
                // "000"; a null CST throws here before anything is checked.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.formatStringClear(r.getCfop()));
                // CSTs sem tributacao de ICMS: aliquota, base e imposto saem zerados
                if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
                    // Aliquot, base and tax are written as literal "0" while the operation value
                    // is still reported, keeping the field count equal in both branches.
                    p.append(separator + "0");
                    p.append(separator + this.form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");
                } else {
                    p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + this.form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + this.form.formatNumber(r.getValorIcms(), 2));
                }
                // The trailing empty field plus the closing separator produce the final blank
                // column and the terminating pipe of the line.
                p.append(separator);
                p.append(separator + endOfRegister);
                this.cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        // The whole C190 group, and with it every C191 child, is skipped unless the flag is
        // exactly 1; a null flag throws.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.clearString(r.getCfop()));
                p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + this.form.formatNumber(r.getValorIcmsST(), 2));
                // Zero and negative non-taxed values are both written as 0.00, so a negative
                // amount never reaches the file.
                if (r.getValorNaoTribIcms() > 0) {
                    p.append(separator + this.form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(separator + this.form.formatNumber(0d, 2));
                }
                p.append(separator + this.form.formatNumber(r.getValorIpi(), 2));

                if (r.getObservacoesLv() != null) {
                    p.append(separator + this.form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                this.cont.soma1("C190");
                // C191 is written right after its parent C190 so the child line follows the record
                // it belongs to.
                writterC191(p, r.getRegC191());
            }
        }
    }

    private void writterC191(PrintWriter p, RegC191 r) {
        // C191 is emitted only when at least one FCP amount is positive; a null child or all-zero
        // amounts produce no line and no count.
        if ((r != null) && ((r.getValorFCP() > 0) || (r.getValorFCPST() > 0) || (r.getValorFCPSTRet() > 0))) {
            p.append(separator + "C191");
            p.append(separator + this.form.formatNumber(r.getValorFCP(), 2));
            p.append(separator + this.form.formatNumber(r.getValorFCPST(), 2));
            p.append(separator + this.form.formatNumber(r.getValorFCPSTRet(), 2));
            p.append(separator + endOfRegister);
            this.cont.soma1("C191");
        }
    }

    private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
        // Each C195 is followed immediately by its own C197 adjustments, so parent and children
        // stay adjacent in the output.
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + this.form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            this.cont.soma1("C195");
            // Collected into a set, so an observation repeated across documents is recorded once.
            observacoesLancFiscal.add(this.getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Adjustments whose ICMS/ST value is zero or negative are dropped entirely, including
            // their product registration below.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary product code replaces the numeric id only when it has data and the
                // caller asked for it; the same key is used for the product map, so 0200 and C197
                // refer to the same code.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
                p.append(separator + this.form.clearString(codProduto));
                p.append(separator + this.form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + this.form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                // The product is loaded and converted only the first time its code appears; the
                // list keeps first-seen order while the map prevents duplicates.
                if (!this.hashProdutos.containsKey(codProduto)) {
                    ServiceProdutoImpl service = (ServiceProdutoImpl) Context.get(ServiceProdutoImpl.class);
                    Produto vo = (Produto) (Object) service.get(r.getIdProduto());
                    UtilBDSpedFiscalBloco0 produtoConv = new UtilBDSpedFiscalBloco0();
                    Reg200 r2 = produtoConv.createReg200FromProduto(vo, utilizaCodAux);
                    hashProdutos.put(codProduto, r2);
                    this.produtos.add(codProduto);
                }
                this.cont.soma1("C197");
            }
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            // A D190 without D195 children writes nothing here, but a non-null D195 with a null
            // adjustment list throws in writterD197.
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + this.form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // Unlike C195, the observation text is written without pipe or
                    // special-character cleaning.
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    this.cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // A missing product id still writes an empty field so the column count stays fixed.
            if (r.getIdProduto() != null) {
                p.append(separator + this.form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + this.form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + this.form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + this.form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            this.cont.soma1("D197");
        }
    }

    /**
     * Writes one C100 line for a third-party document; the second field is always 1.
     */
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(1));
        // Cancelled or voided documents leave the participant field empty.
        if (!docCancInut) {
            p.append(separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + this.form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + this.form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + this.form.formatStringClear(r.getSerie(), 3));
        p.append(separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The access key is written only when the situation is not "05" and the key has exactly 44
        // characters; otherwise the field is empty. A null key throws.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe().length() == 44) {
                p.append(separator + this.form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        // For cancelled or voided documents, the twenty value fields from issue date to COFINS-ST
        // are written empty so every C100 line keeps the same field count.
        if (!docCancInut) {
            p.append(separator + this.form.formatDate(r.getDataEmissao()));
            p.append(separator + this.form.formatDate(r.getDataEntSaida()));
            p.append(separator + this.form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + this.form.formatNumber(r.getValorDesconto()));
            p.append(separator + this.form.formatNumber(r.getValorAbatNT()));
            p.append(separator + this.form.formatNumber(this.getValormercadoriasRegC100(r)));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + this.form.formatNumber(r.getValorFrete()));
            p.append(separator + this.form.formatNumber(r.getValorSeguro()));
            p.append(separator + this.form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + this.form.formatNumber(r.getValorBCIcms()));
            p.append(separator + this.form.formatNumber(r.getValorICMS()));
            p.append(separator + this.form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + this.form.formatNumber(r.getValorIcmsST()));
            p.append(separator + this.form.formatNumber(r.getValorIpi()));
            p.append(separator + this.form.formatNumber(r.getValorPis()));
            p.append(separator + this.form.formatNumber(r.getValorCofins()));
            p.append(separator + this.form.formatNumber(r.getValorPisSt()));
            p.append(separator + this.form.formatNumber(r.getValorCofinsSt()));
        } else {
            // Exactly twenty empty fields, one per value written in the branch above; keep both
            // branches in step when adding or removing a field.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        this.cont.soma1("C100");
    }

    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if (regC110 != null && !regC110.isEmpty()) {
            // Only the first C110 entry is used; its four observation lists are all written under
            // that one record.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                RegC110 r = regC110.get(0);
                // Identifiers already written are tracked here across all four lists, so an
                // observation appearing in more than one list yields a single C110 line, the first
                // one met.
                List dados = new ArrayList();
                for (Object o : r.getObsNotaPropria()) {
                    ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        // Text is stripped of XML special characters and pipes, then cut to 254
                        // characters, so it cannot break the field layout.
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
                for (Object o : r.getObsIntFiscoNFPropria()) {
                    ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
                for (Object o : r.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
                for (Object o : r.getObsIntFiscoNFTerceiros()) {
                    ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
            }
        }
    }

    /**
     * Writes incoming and outgoing transport documents and merges their participants, products and
     * units into the shared registries used for block 0.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 is written only for incoming documents dated strictly after 30/06/2012; a
                // document on that day gets no D195.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
            // Products are keyed by the auxiliary code id, the same key space used by C197, so a
            // product seen in both places is registered once.
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!this.hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    this.hashProdutos.put(r.getIdCodAuxProduto(), r);
                    this.produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : ctrcEnt.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!this.hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    this.hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    this.unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model 57 outgoing documents can receive D195; every other model writes only
                // D100 and D190.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                }
            }
            // Outgoing documents contribute participants only; their products and units are not
            // merged.
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes every D500 record, then adds new participants, keeping the first registration of each
     * person id.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Builds a 0500 record from an account; the nature code stays unset when the account has no
     * operation nature.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Gathers the observation ids of every C190 of every C100; duplicates are kept and a null C190
     * list is skipped.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

}
