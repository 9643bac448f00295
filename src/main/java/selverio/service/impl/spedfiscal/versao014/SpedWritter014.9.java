package selverio.service.impl.spedfiscal.versao014;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.Reg500;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD500;
import selverio.tools.DateUtil;

/**
 * Emits SPED Fiscal records as pipe-separated lines ending in CRLF and counts each written record
 * by type in cont. Participants, products and units seen in block D are kept for later writing.
 */
public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * The hash maps and lists are kept in step: each map removes duplicate ids, and the list keeps
     * the order in which each id was first seen.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * A null list writes nothing. A null element or null CST throws.
     */
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A 4-character CST loses its first character and keeps the last three, so "0060"
                // is written as "060". Other lengths pass through unchanged. A null CST throws
                // here.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.formatStringClear(r.getCfop()));
                // CSTs isentos, nao tributados ou com ST: aliquota, base e imposto zerados
                if (r.getIncidenciaIcms().equals("030")
                        || r.getIncidenciaIcms().equals("130")
                        || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040")
                        || r.getIncidenciaIcms().equals("140")
                        || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041")
                        || r.getIncidenciaIcms().equals("141")
                        || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050")
                        || r.getIncidenciaIcms().equals("150")
                        || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060")
                        || r.getIncidenciaIcms().equals("160")
                        || r.getIncidenciaIcms().equals("260")) {
                    // For these codes only the operation value is kept. Rate, tax base and ICMS
                    // are forced to zero whatever the record holds.
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");
                } else {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                }
                // An empty field is written before the closing separator, so every C490 line has
                // the same field count.
                p.append(separator + "");
                p.append(separator + endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        // Writes nothing unless the flag is exactly 1. A null flag throws. When the flag is 1, a
        // null list throws.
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
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                // Zero or negative non-taxed amounts are written as 0.00, never as a negative
                // value.
                if (r.getValorNaoTribIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(separator + form.formatNumber(0.0, 2));
                }
                p.append(separator + form.formatNumber(r.getValorIpi(), 2));
                if (r.getObservacoesLv() != null) {
                    p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C190");
                // C191 is the child of the C190 just written, so it must come straight after it.
                writterC191(p, r.getRegC191());
            }
        }
    }

    /**
     * The line is skipped when all three FCP amounts are zero or negative, so empty C191 records
     * never appear.
     */
    private void writterC191(PrintWriter p, RegC191 r) {
        if (r != null) {
            if (r.getValorFCP() > 0 || r.getValorFCPST() > 0 || r.getValorFCPSTRet() > 0) {
                p.append(separator + "C191");
                p.append(separator + form.formatNumber(r.getValorFCP(), 2));
                p.append(separator + form.formatNumber(r.getValorFCPST(), 2));
                p.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("C191");
            }
        }
    }

    private void writterC195(PrintWriter p, List<RegC195> regC195) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
            // XML special characters and pipes are stripped from the text so it cannot split the
            // field. Unlike C110, no length limit is passed here.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // The observation is recorded in observacoesLancFiscal. Because it is a HashSet, a
            // repeated observation is kept only once.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            // Adjustments are written right after their parent C195, as its children.
            writterC197(p, aux.getAjustesLvFiscal());
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Adjustments whose ICMS/ICMS-ST value is zero or negative are skipped.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                if (r.getIdProduto() != null) {
                    p.append(separator + form.clearString(r.getIdProduto().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("C197");
            }
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
                    // The text is written as-is, without the pipe and special-character cleanup
                    // used for C195.
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * Unlike C197, every adjustment is written here, including those with zero value.
     */
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("D197");
        }
    }

    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        // The second field is always "1".
        p.append(separator + String.valueOf(1));
        // Cancelled or voided documents keep the participant, dates and every value field empty.
        // They only carry model, situation, series, number and key.
        if (!docCancInut) {
            // getIdParticipante must be numeric. Long.valueOf throws on non-numeric text.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Situation "05" never carries an access key. Otherwise the key is written only when it is
        // exactly 44 characters long.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // This field is always written as zero.
            p.append(separator + form.formatNumber(0.0D));
            p.append(separator + form.formatNumber(getValormercadoriasRegC100(r)));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIpi()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            // These 20 empty fields match the 20 fields written from the date of issue through
            // COFINS-ST in the branch above. Keep the two counts equal.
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
        cont.soma1("C100");
    }

    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        //GERAR BLOCO C110
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            // Only the first C110 holder in the list is read.
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // dados is shared by all four observation sources, so an observation id already
                // written from an earlier source is skipped by the later ones. Source order
                // therefore decides which content wins.
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    // Content is cleaned of XML special characters and pipes, then limited to 254
                    // characters.
                    p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFPropria()) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsNotaTerceiros()) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFTerceiros()) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 is written only for dates strictly after 30/06/2012. A document dated on
                // that day itself gets none. A null date throws.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            // Participants, products and units are merged without duplicates into the writer-wide
            // lists, so ids already added from other blocks are not added again.
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : ctrcEnt.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model 57 can get D195. Other models write just D100 and D190.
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
            // For outgoing documents only participants are merged; products and units are not.
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * The nature code is left unset when the account has no operation nature.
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
     * Collects every non-null observation reference from the C190s of all C100s. Duplicates are
     * kept, and a C100 with null C190s is skipped.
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
