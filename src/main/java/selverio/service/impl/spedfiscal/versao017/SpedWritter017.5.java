package selverio.service.impl.spedfiscal.versao017;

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
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.Reg400;
import selverio.service.impl.spedfiscal.versao017.model2.Reg450;
import selverio.service.impl.spedfiscal.versao017.model2.Reg500;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao017.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;

/**
 * Writes SPED Fiscal layout 017 text: each register is a '|'-prefixed field list ending with
 * "|\r\n", and every register written is counted in cont. The hash/list pairs collect the 0150,
 * 0190, 0200, 0400, 0450 and 0500 entries that the C and D documents refer to, so they can be
 * written later as one list with no repeats.
 */
public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Each map is keyed by the same id that goes into the list beside it. The map blocks a second
     * entry for the same id, and the list keeps the order of first use. Because these fields
     * belong to the instance, repeats are dropped across every block this writer handles, not only
     * within one call.
     */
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
    /**
     * Unit codes are the keys here, so two Reg190 with the same code count as one entry even when
     * they come from different BlocoC sources.
     */
    private List<String> unidMedidas = new ArrayList();

    /**
     * Writes the C100 tree for own notes, then NFC-e, then third-party notes, in that order, and
     * merges each source's reference lists into the shared maps. A null BlocoC is skipped. Any
     * failure inside a document is rethrown as ExceptionService naming the note number, so
     * generation stops at the first bad note.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    // getCodSituacaoDoc must not be null: the equalsIgnoreCase calls would throw,
                    // and that is turned into the per-note ExceptionService.
                    String sitDoc = r.getCodSituacaoDoc();
                    // situações 04 e 05 não geram registro
                    if ((sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"))) {
                        continue;
                    }
                    // Documents with code 02 or 03 get only the C100 line. None of the child
                    // registers C101 to C195 are written for them.
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"));
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        if (r.getIdentificador() == 58645) {
                            System.out.println("teste");
                        }
                        // C111 to C114 are written only when the note has C110 entries and
                        // vo.getGerarBlocoC110() is 1. vo.getGerarBlocoC110() must not be null, or
                        // equals throws.
                        if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                            if (vo.getGerarBlocoC110().equals((short) 1)) {
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                        }
                        writterC170(p, r.getRegC170(), emp, vo, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // The reference lists are merged after all of this source's C100 lines are written.
            // They come from the BlocoC, not from the notes, so skipped 04/05 notes do not remove
            // their entries.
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

        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // situações 04 e 05 não geram registro
                    if ((sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"))) {
                        continue;
                    }
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"));
                    // NFC-e notes use the own-note C100 writer, and unlike own notes they never
                    // write C111 to C114.
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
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

        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // situações 04 e 05 não geram registro
                    if ((sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"))) {
                        continue;
                    }
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"));
                    // Third-party notes use their own C100 writer and are the only source that
                    // writes C140. C111 to C114 depend only on C110 being present, with no check
                    // of the vo flag.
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
                        writterC170(p, r.getRegC170(), emp, vo, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // For third-party notes, participants and operation natures are merged before
            // observations, products, accounts and units. Only the order of first insertion into
            // each list changes, not which ids end up in it.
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
     * Only C500 lines and participants are taken from this BlocoC. Its other reference lists are
     * not merged here.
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
     * For series D notes, only products and units are collected.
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
     * Each C400 is followed right away by its C405 reductions, so every reduction stays under its
     * own C400. The product and unit lists are null-checked here, unlike in the other C blocks.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                writterRegC405(p, regC400.getReducoes());
            }
            if (cuponsFiscais.getProdutos() != null) {
                for (Object o : cuponsFiscais.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Object o : cuponsFiscais.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                        hashUnidMedidas.put(r.getCodUnidMedida(), r);
                        unidMedidas.add(r.getCodUnidMedida());
                    }
                }
            }
        }
    }

    /**
     * Builds block D in its own temporary file, which the caller has to join into the final file
     * and remove. All four data sources are loaded before anything is written, because D001 needs
     * to know whether any of them has data.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        BlocoD nfServComunic = new UtilBDSpedFiscalBlocoD700NotaTerceiros().getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // A source counts as having data only if it is not null, its register list is not null,
        // and the list is not empty. A source with an empty list does not make the block count as
        // having data.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty())
                || (nfServComunic != null && nfServComunic.getRegistrosD700() != null && !nfServComunic.getRegistrosD700().isEmpty());

        writterRegD001(p, comDados);
        // Without data the block holds only D001 and D990.
        if (comDados) {
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
            gerarBlocoD700(p, nfServComunic);
        }
        writterD990(p);

        // The PrintWriter is closed only on the normal path. If an exception is thrown after the
        // file is created, the writer and the temp file stay open and in place.
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        // The indicator is inverted: 0 is written when there is data, and 1 when there is none.
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * The fields must keep this exact order, because position is what identifies each field in the
     * layout. Fields with no value still write their separator, so the columns do not shift.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1"); //Tipo de emissao
        // getIdParticipante must not be null, since Long.valueOf needs a value. The id written
        // here has to match a 0150 participant entry.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //Participante

        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        // This writes an empty field between the series and the document number.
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
            // The empty string in front turns the char separator into a String concatenation.
            // Without it, char plus char would add the two numeric codes together.
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        // This writes an empty field after the CT-e type.
        p.append(separator);
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // The empty string in front is there for the same reason: it keeps the separator and a
        // non-String value from being added together as numbers.
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is written only when the ICMS value is above zero. Otherwise 0 is written
        // with two decimals, so a base with no tax is never reported.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // This field is always written as zero.
        p.append(separator + form.formatNumber(0d, 2));
        if (r.getObsFaturamento() != null) {
            // Writing a D100 that has an observation also registers that observation for 0450 if
            // its id has not been seen yet. So if the 0450 list is written before block D is
            // generated, it will miss these entries.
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
