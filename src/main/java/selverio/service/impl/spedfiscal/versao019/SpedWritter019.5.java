package selverio.service.impl.spedfiscal.versao019;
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
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.Reg190;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.Reg400;
import selverio.service.impl.spedfiscal.versao019.model2.Reg450;
import selverio.service.impl.spedfiscal.versao019.model2.Reg500;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao019.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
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
    private List<String> unidMedidas = new ArrayList<String>();

    /**
     * Writes the C100 groups for own notes, NFC-e notes and third-party notes, in that order, and
     * merges each block's support records into the shared maps and lists. Any failure inside one
     * note stops the whole generation with that note's number.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal,
            SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {

                    String sitDoc = r.getCodSituacaoDoc();
                    // A document with situation "05" or "04" writes nothing at all. A null
                    // situation throws here, and the catch below turns that into the
                    // ExceptionService for this note.
                    if (!sitDoc.equalsIgnoreCase("05")
                            && !sitDoc.equalsIgnoreCase("04")) {
                        // For "02" or "03" only the C100 line itself is written. All child records
                        // are skipped.
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            // Child records are written right after their C100, so this order
                            // matches the file order: C101, C110, then C111–C114, then C170, C190
                            // and C195.
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            if(r.getIdentificador() == 58645){
                                System.out.println("teste");
                            }
                            // C111 to C114 are written only when the note has at least one C110
                            // entry. An empty or null C110 list suppresses them even if they hold
                            // data.
                            if(r.getRegC110() != null && !r.getRegC110().isEmpty()){
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                            
                            writterC170(p, r.getRegC170(), emp, vo, opcoesImpostos);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Each map keeps the first record seen for an id. The matching list keeps ids in
            // first-seen order, so a later duplicate from another block neither replaces the
            // stored record nor adds a second entry.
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

        // NFC-e notes use the own-notes C100 writer but never write C111–C114. They merge the same
        // six kinds of support records.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {

                    String sitDoc = r.getCodSituacaoDoc();
                    if (!sitDoc.equalsIgnoreCase("05")
                            && !sitDoc.equalsIgnoreCase("04")) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, opcoesImpostos);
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

        // Third-party notes do not write C101, and they add C140 before C170. Unlike the own-notes
        // loops, this catch does not log the cause.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {

                    String sitDoc = r.getCodSituacaoDoc();
                    if (!sitDoc.equalsIgnoreCase("05")
                            && !sitDoc.equalsIgnoreCase("04")) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasTerceiros(p, r, docCancInut);
                        if (!docCancInut) {

                            writterC110(p, r.getRegC110(), vo);
                            
                            if(r.getRegC110() != null && !r.getRegC110().isEmpty()){
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114()); 
                            }

                            writterC140(p, r.getRegC140(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, opcoesImpostos);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }

            }

            // Third-party blocks merge participants first. Because every block dedups against the
            // same maps, this order matters only for ids that first appear here.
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
     * Writes every C500 of the third-party block and merges only its participants. Other support
     * records of this block are left to gerarBlocoC100.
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
     * Writes the C300 records and merges only products and units of measure from this block.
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
     * Builds block D in its own temporary file and returns it still on disk. The caller is
     * responsible for joining and removing it.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        UtilBDSpedFiscalBlocoD100NotaTerceiros utilBlocoD100NotaTerceiros = new UtilBDSpedFiscalBlocoD100NotaTerceiros();
        // Four independent sources feed block D: incoming transport, outgoing CT-e, D500 telecom
        // notes and D700 notes. Any of them may come back null.
        BlocoD ctrcEnt = utilBlocoD100NotaTerceiros.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);

        UtilBDSpedFiscalBlocoD100CTe utilBlocoD100CTe = new UtilBDSpedFiscalBlocoD100CTe();
        BlocoD ctrcSai = utilBlocoD100CTe.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);

        UtilBDSpedFiscalBlocoD500NotaTerceiros utilBlocoD500NotaTerceiros = new UtilBDSpedFiscalBlocoD500NotaTerceiros();
        BlocoD nfComunic = utilBlocoD500NotaTerceiros.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        UtilBDSpedFiscalBlocoD700NotaTerceiros utilBlocoD700NotasTerceiros = new UtilBDSpedFiscalBlocoD700NotaTerceiros();
        BlocoD nfServComunic = utilBlocoD700NotasTerceiros.getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The block counts as having data when at least one source has a non-empty list of its
        // main record. Null blocks and null lists both count as empty.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()) ||
                (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()) ||
                (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty()) ||
                (nfServComunic != null && nfServComunic.getRegistrosD700() != null && !nfServComunic.getRegistrosD700().isEmpty());
        // D001 opens the block and must come first, even when the block is empty. In that case
        // only D001 and D990 are written.
        writterRegD001(p, comDados);

        if (comDados) {
            // Observations for D197 are collected only from incoming transport, before the D100
            // records are written.
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
            gerarBlocoD700(p, nfServComunic);
        }

        // D990 closes the block after all records are written, so it sees the final per-register
        // counts kept in cont.
        writterD990(p);

        // The writer is flushed and closed before the file is returned, so the caller reads the
        // complete content.
        p.flush();
        p.close();
        return f;
    }

    /**
     * The movement indicator is 0 when comDados is true and 1 otherwise.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1)); //Indicador de movimento – 0 - Bloco com dados informados; / 1 - Bloco sem dados informados
        p.append(separator + endOfRegister);
        // Each write adds one to the counter for its register code. These counts feed the block
        // closing record.
        cont.soma1("D001");
    }

    //Registro D100 dos documentos de transporte
    private void writterRegD100(PrintWriter p, RegD100 r) {
        // The two fixed fields written after the register code are always "0" and "1" for every
        // D100 here.
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is boxed into a Long before formatting. A null id fails here.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        // This writes an empty field between the series and the document number.
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        // When there is no CT-e type or no replaced-document key, an empty field keeps the column
        // positions in place.
        if ((r.getCodTipoCTe() != null)) {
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
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is reported only when the ICMS value is positive. Otherwise 0.00 is
        // written, even if a base is set.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // The field after ICMS is always written as zero.
        p.append(separator + form.formatNumber(0d, 2));
        if (r.getObsFaturamento() != null) {
            // A D100 that points to an observation also registers it as a Reg450 if the id is not
            // known yet. This keeps the observation list complete even for observations that came
            // only from transport documents. An id that is already present keeps its first
            // description.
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

        // Account, origin municipality and destination municipality are optional. Each one writes
        // an empty field when null, so the line always ends with the same number of fields.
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
        // The register ends with a trailing separator before CR LF, as every register in this
        // writer does.
        p.append(separator + endOfRegister);
        cont.soma1("D100");

    }

}
