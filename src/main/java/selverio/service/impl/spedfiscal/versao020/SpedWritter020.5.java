package selverio.service.impl.spedfiscal.versao020;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementorlogger.TLogger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;

/**
 * Collects block 0 references (participants, products, units, operation natures, observations,
 * chart accounts) while blocks C and D are written. Each map is keyed by id so duplicates are
 * dropped, and the paired list keeps first-seen order for later output.
 */
public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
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
    private List<String> unidMedidas = new ArrayList<>();

    /**
     * Writes C100 and its child records for own, NFCe and third-party notes, in that order, and
     * merges each block's reference records into the shared maps. Any of the three blocks may be
     * null and is then skipped.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo,
            Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Documents with codes "05" or "04" produce no line at all. A null situation
                    // code throws here, and the catch turns that into an ExceptionService naming
                    // the note.
                    if ((!sitDoc.equalsIgnoreCase("05") && (!sitDoc.equalsIgnoreCase("04")))) {
                        // Codes "02" and "03" still emit C100, but none of its child records.
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            // r.getIdentificador() is compared with ==. If it returns a Long, this
                            // unboxes, so a null identifier would throw.
                            if (r.getIdentificador() == 58645L) {
                                System.out.println("teste");
                            }
                            // C111 to C114 are written only when C110 has entries. A note with
                            // only C111 to C114 data loses them.
                            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                            writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Reference records are merged after all of this block's C100 lines are written. Merge
            // order decides list order, and the first record seen for an id wins.
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : notasProprias.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            // Units are keyed by their code, not by a numeric id.
            for (Object o : notasProprias.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
            for (Object o : notasProprias.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasProprias.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }

        // NFCe notes go through the own-note C100 writer. Unlike own notes, they never write C111
        // to C114.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    if ((!sitDoc.equalsIgnoreCase("05") && (!sitDoc.equalsIgnoreCase("04")))) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            for (Object o : notasNFce.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasNFce.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : notasNFce.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                    planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasNFce.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
            for (Object o : notasNFce.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasNFce.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }


        // Third-party notes use their own C100 writer, skip C101, and add C140 before C170.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    if ((!sitDoc.equalsIgnoreCase("05") && (!sitDoc.equalsIgnoreCase("04")))) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasTerceiros(p, r, docCancInut);
                        if (!docCancInut) {
                            writterC110(p, r.getRegC110(), vo);
                            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                            writterC140(p, r.getRegC140(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Here participants are merged first, which changes list order relative to the
            // own-note branches.
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : notasTerceiros.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasTerceiros.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasTerceiros.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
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
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }

    }

    /**
     * From C500 only participants are collected. Products, units and observations are not merged
     * here.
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
     * From C300 only products and units are collected. Participants are not merged here.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {

        if (notasSerieD != null) {
            for (Object o : notasSerieD.getRegistrosC300()) {
                RegC300 regC300 = (RegC300) o;
                writterRegC300(p, regC300);
            }
            for (Object o : notasSerieD.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : notasSerieD.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }
    }

    /**
     * Writes block D to a temporary file and returns it open-closed. Removing the file is left to
     * the caller. Block D is built from four independent queries, and any of them may return null.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        BlocoD nfServComunic = new UtilBDSpedFiscalBlocoD700NotaTerceiros().getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The block counts as having data if any of the four sources has at least one record.
        // Otherwise only D001 and D990 are written.
        boolean comDados = ((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && (!ctrcEnt.getRegistrosD100().isEmpty()))
                || ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && (!nfComunic.getRegistrosD500().isEmpty()))
                || ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && (!ctrcSai.getRegistrosD100().isEmpty()))
                || ((nfServComunic != null) && (nfServComunic.getRegistrosD700() != null) && (!nfServComunic.getRegistrosD700().isEmpty()));

        // D001 is written before any detail record, so the flag must be known up front.
        writterRegD001(p, comDados);
        if (comDados) {
            if (ctrcEnt != null) {
                // Observations of incoming transport documents are gathered before D100 is
                // written. This keeps them available to the shared observation set used for D197.
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
            gerarBlocoD700(p, nfServComunic);
        }

        // D990 is written even for an empty block, so the closing count also covers D001 and D990.
        writterD990(p);
        // Flush and close happen only on the normal path. An exception above leaves the writer
        // open and the temporary file partial.
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        // indicator: 0 when the block has data, 1 when it is empty
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        // Every record ends with a trailing separator followed by CRLF, as in "|D001|0|\r\n".
        p.append(separator + endOfRegister);
        // Each record written is counted by type, and those counts feed the block's closing
        // totals.
        cont.soma1("D001");
    }

    /**
     * Fields are positional. Every optional value still appends a bare separator, so later fields
     * keep their column.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        // The first two fields are fixed at "0" and "1" for every D100 written here.
        p.append(separator + "0");
        p.append(separator + "1");
        // Long.valueOf on the participant id throws if the id is not parseable, or null if it is a
        // String.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        // The field after the series is always left empty.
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
            // The leading "" forces string concatenation. Otherwise a char plus a numeric value
            // would add numerically and print a number instead of the code.
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        if (r.getChaveDocSubstituido() != null) {
            p.append(separator + r.getChaveDocSubstituido());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // The same "" prefix applies to the freight indicator.
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is written only when the ICMS value is positive; otherwise the base is
        // forced to zero. For example, a base of 100.00 with ICMS 0.0 is output as a zero base.
        // This keeps the base and the tax consistent.
        if (r.getValorICMS() > 0.0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // The field after ICMS is always written as zero.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // A billing observation seen only in D100 is registered as a new Reg450 on the fly, so
            // block 0 can list it. An id already present keeps its existing description.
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
        if (r.getCodMunicipioOrigem() != null) {
            p.append(separator + r.getCodMunicipioOrigem());
        } else {
            p.append(separator);
        }
        if (r.getCodMunicipioDestino() != null) {
            p.append(separator + r.getCodMunicipioDestino());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }
}
