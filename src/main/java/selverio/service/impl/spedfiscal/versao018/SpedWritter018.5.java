package selverio.service.impl.spedfiscal.versao018;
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
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.Reg190;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.Reg400;
import selverio.service.impl.spedfiscal.versao018.model2.Reg450;
import selverio.service.impl.spedfiscal.versao018.model2.Reg500;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;

public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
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
     * Writes C100 and its child registers for own notes, then NFC-e notes, then third-party notes,
     * in that order. Along the way it merges each note set's participants, products, units,
     * operation natures, accounts and observations into the shared maps and lists. The first note
     * that throws aborts the whole block with an ExceptionService naming that note's number.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp,
            Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    // A null status code would raise a NullPointerException here; the catch below
                    // turns it into an ExceptionService for this note.
                    String sitDoc = r.getCodSituacaoDoc();
                    // Documents with status 04 or 05 are skipped entirely and write no line at
                    // all. Documents with status 02 or 03 still write their C100 line, but none of
                    // their child registers.
                    if (sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04")) {
                        continue;
                    }

                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {

                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        if (r.getIdentificador() == 58645L) {
                            System.out.println("teste");
                        }
                        // C111 to C114 are written only when the note has a non-empty C110 list,
                        // which keeps them below a C110 parent.
                        if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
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
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                // The map gives a quick duplicate check while the list keeps first-seen order, so
                // each id is recorded once, in the order it first appeared across all blocks.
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
        //NFce
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    if (sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04")) {
                        continue;
                    }

                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                    // NFC-e documents reuse the own-note C100 writer, but they never write C111 to
                    // C114.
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
                    if (sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04")) {
                        continue;
                    }

                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                    // Third-party notes write C140 and never write C101.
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

            // Third-party participants are merged here and again in gerarBlocoC500 when the same
            // BlocoC is passed to it; the containsKey check keeps a participant from being listed
            // twice.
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
     * Writes every C500 register from the third-party set and merges its participants into the
     * shared participant list.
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
     * Adds only the products and units of measure from the series D notes; participants and
     * observations from these notes are not merged.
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
     * Writes the whole D block to its own temporary file and returns it, leaving the caller to
     * place it in the final output and to remove it afterwards.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        BlocoD nfServComunic = new UtilBDSpedFiscalBlocoD700NotaTerceiros().getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The D block counts as having data if any of the four sources returned at least one
        // register; only then are the D100, D500 and D700 sections generated, otherwise just the
        // opening and closing lines are written.
        boolean comDados = (((ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()))
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty()))
                || (nfServComunic != null && nfServComunic.getRegistrosD700() != null && !nfServComunic.getRegistrosD700().isEmpty());
        writterRegD001(p, comDados);
        if (comDados) {
            // Observations are collected only from incoming freight documents, and they are added
            // to a set, so an observation repeated across documents is kept once.
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            this.gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            this.gerarBlocoD500(p, nfComunic);
            this.gerarBlocoD700(p, nfServComunic);
        }

        // The closing D990 line is written whether or not the block had data, so the temporary
        // file always holds at least the opening and closing lines.
        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Marks this register in the shared counter so the totals line can report it; every writer
     * here counts its own register.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {

        p.append(separator + "D001");
        // The D001 indicator is the inverse of comDados: 0 when the block has data and 1 when it
        // is empty.
        p.append(separator + String.valueOf((comDados ? 0 : 1)));

        p.append(separator + endOfRegister);

        cont.soma1("D001");
    }

    /**
     * Each field is written with its leading separator, so the final append adds the separator
     * that closes the line before the line break. Empty fields are written as a bare separator to
     * keep the column positions fixed.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is written as the participant code, so it has to match the id used
        // for the same participant in the 0150 registers.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        // When there is no access key, nothing is appended for that field, so every later field in
        // this D100 line shifts one column left; any change here must keep the column count in
        // mind.
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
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
        // Base de calculo do ICMS so e informada quando ha valor de ICMS
        if (r.getValorICMS() > 0.0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0.0, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        // An observation referenced here is also registered for the 0450 list if it is not there
        // yet, so the code written in this field always has a matching entry.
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
