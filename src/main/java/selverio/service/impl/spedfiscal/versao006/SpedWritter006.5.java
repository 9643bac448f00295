package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementorlogger.TLogger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg190;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.Reg400;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.Reg500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD160;

public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private SpedBDConsult006 cons = new SpedBDConsult006();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Writes the C100 documents and their child records for both the company's own notes and
     * third-party notes. It then merges each block's participants, products, operation natures,
     * accounts and units into the shared lookup maps. Each map keeps the first record seen for an
     * id, and its paired list keeps first-seen order, so an id shared by several blocks is emitted
     * once.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Documents with situation codes 02, 03, 04 or 05 get only the C100 line and
                    // none of the child registers. A null situation code throws here, and the
                    // catch below turns it into the per-note error.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                            || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC170(p, r.getRegC170(), emp, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }
            }
            // The merge runs only after every C100 of the block has been written without error. An
            // exception thrown above leaves the shared maps without this block's entries.
            for (Object o : notasProprias.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasProprias.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasProprias.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasProprias.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }

        // Third-party notes write C110 through C140 before C170, C190 and C195, so the
        // parent-child order in the file matches the register hierarchy.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                            || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110());
                        // As written, C111 through C114 are written only when the C110 list is
                        // non-null and empty.
                        if (r.getRegC110() != null && r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        writterC140(p, r.getRegC140());
                        writterC170(p, r.getRegC170(), emp, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
                }
            }
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            // Only third-party notes contribute observations here. D100 records add theirs later
            // through writterRegD100.
            for (Object o : notasTerceiros.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasTerceiros.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasTerceiros.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasTerceiros.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasTerceiros.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }

        }
    }

    /**
     * Writes C500 records and merges participants only. Products and units of this block are not
     * collected.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC500()) {
                RegC500 regC500 = (RegC500) o;
                writterRegC500(p, regC500);
            }
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * The null check covers only the C300 loop. The product and unit loops below dereference
     * notasSerieD unconditionally, so a null block throws NullPointerException.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
        if (notasSerieD != null) {
            for (Object o : notasSerieD.getRegistrosC300()) {
                RegC300 regC300 = (RegC300) o;
                writterRegC300(p, regC300);
            }
        }
        for (Object o : notasSerieD.getProdutos()) {
            Reg200 r = (Reg200) o;
            if (!hashProdutos.containsKey(r.getIdProduto())) {
                hashProdutos.put(r.getIdProduto(), r);
                produtos.add(r.getIdProduto());
            }
        }
        for (Object o : notasSerieD.getUnidMedidas()) {
            Reg190 r = (Reg190) o;
            if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                hashUnidMedidas.put(r.getIdUnidMedida(), r);
                unidMedidas.add(r.getIdUnidMedida());
            }
        }
    }

    /**
     * Products and units are null-checked here, unlike in the other C blocks, so a coupon block
     * may carry null lists.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                // Each C400 is followed directly by its reductions, keeping the C405 children
                // under their parent.
                writterRegC405(p, regC400.getReducoes());
            }
            if (cuponsFiscais.getProdutos() != null) {
                for (Object o : cuponsFiscais.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdProduto())) {
                        hashProdutos.put(r.getIdProduto(), r);
                        produtos.add(r.getIdProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Object o : cuponsFiscais.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
    }

    /**
     * Builds block D in its own temporary file so the caller can count and append it separately.
     * The opening indicator depends on whether any of the three queries returned records.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = cons.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = cons.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = cons.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // comDados is true if at least one of the D100 entry, D100 exit or D500 lists is
        // non-empty. The calls below still dereference ctrcEnt and nfComunic, so those must be
        // non-null whenever any list has data.
        boolean comDados = ((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && !ctrcEnt.getRegistrosD100().isEmpty())
                || ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && !nfComunic.getRegistrosD500().isEmpty())
                || ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && !ctrcSai.getRegistrosD100().isEmpty());
        writterRegD001(p, comDados);
        if (comDados) {
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }
        // D990 is written even when the block has no data, so the block always opens and closes.
        writterD990(p);

        // The writer is closed before returning so the file content is complete when the caller
        // reads it.
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        // An indicator of 0 means the block has data and 1 means it has none. For example,
        // comDados true writes "|D001|0|".
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * Writes a D100 entry record with fixed indicators 0 and 1 and the participant id as the
     * participant code. getIdParticipante is passed through Long.valueOf, so a null or non-numeric
     * id throws.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        if (r.getCodTipoCTe() != null) {
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is written only when the ICMS value is positive. Otherwise it is forced to
        // 0.00, so a base without tax never appears.
        if ((r).getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        // The observation is registered in the shared observation map here, as it is written. It
        // then reaches the observation list even though it did not come from a block's observation
        // list.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        if (r.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * Exit records use the indicators 1 and 0. Situations 02 and 03, in both two-digit and
     * one-digit forms, emit a skeleton record with only the model, situation, series, number and
     * key, and no D130 or D160 children. Situations 04 and 05 go through the full branch.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1");
            p.append(separator + "0");
            p.append(separator);//COD_PART
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);//SUB_SERIE
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator);//DT_DOC
            p.append(separator);//DT_A_P
            // These empty fields keep the cancelled record at the same field count as a full D100.
            // Removing or adding one shifts every later field position.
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
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {

            p.append(separator + "D100");
            p.append(separator + "1");
            p.append(separator + "0");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // The emission date fills both date fields of exit records.
            p.append(separator + form.formatDate(r.getDataEmissao()));
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            // A null freight indicator throws here, unlike the entry writer, which concatenates it
            // as text.
            p.append(separator + r.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            if ((r).getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0d, 2));
            // Exit records always leave the observation field empty.
            p.append(separator);
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            // Children are written right after their D100 line so they stay nested under it.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Object o : registrosD130) {
                RegD130 r = (RegD130) o;
                // A null complement in any D130 throws a NullPointerException.
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                p.append(separator + c.getCodPartcipanteConsignatario());
                p.append(separator + c.getCodPartcipanteRedespacho());
                p.append(separator + c.getTipoFrete().toString());
                p.append(separator + c.getCodMunOrigem());
                p.append(separator + c.getCodMunDestino());
                p.append(separator + c.getPlacaVeiculo());
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2));
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2));
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2));
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2));
                p.append(separator + form.formatNumber(c.getVrOutros(), 2));
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2));
                p.append(separator + c.getUf());
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // A state registration that is null or "ISENTO", in any case, is written as an
                // empty field.
                if ((c.getInscEstRemetente() != null) && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem());
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }
                if ((c.getInscEstDestinatario() != null) && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                // D161 and D162 follow each D160 so they stay nested under their own cargo record.
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

}
