package selverio.service.impl.spedfiscal.versao014;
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
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.Reg400;
import selverio.service.impl.spedfiscal.versao014.model2.Reg450;
import selverio.service.impl.spedfiscal.versao014.model2.Reg500;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao014.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao014.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao014.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;

public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
    /**
     * Collects observations referenced by D100 and D500 records across block D.
     */
    private HashSet observacoesLancFiscal = new HashSet();

    /**
     * Writes own notes, then NFC-e notes, then third-party notes, and merges each block's
     * auxiliary records (0150, 0190, 0200, 0400, 0450, 0500) into the shared maps so each id is
     * emitted once across all blocks. Any failure on a note is rethrown as ExceptionService naming
     * the note number.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 mark a cancelled or voided document; for
                    // these only the C100 line is written and every child record is skipped.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);

                    // Child records follow their C100 in this fixed order; moving a call changes
                    // the file layout.
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    // The original exception is logged before being replaced, since the service
                    // exception carries only the note number.
                    throw new ExceptionService("Existem problemas com a nota propria nr:" + r.getNumeroDoc());
                }
            }
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                // The map guards against duplicates while the list keeps first-seen order; both
                // must be updated together so later writers can emit the records in insertion
                // order.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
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
        // NFC-e notes share the own-notes writers and the same cancellation rule.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);

                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota propria nr:" + r.getNumeroDoc());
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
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
                    // getCodSituacaoDoc must not be null; a null value throws inside the try and
                    // surfaces as a note failure.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // C111 to C114 are written only when the C110 list exists but is empty.
                        if ((r.getRegC110() != null) && r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    // Unlike the other branches, third-party failures are not logged before being
                    // rethrown.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Writes C500 records and merges only their participants; other auxiliary lists of this block
     * are not read here.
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
     * Series D notes contribute only products and units to the shared auxiliary lists.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {

        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                // Each C400 line is followed immediately by its C405 reductions.
                writterRegC405(p, regC400.getReducoes());
            }

            // Cupom lists are checked for null before iterating, unlike the note blocks above.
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
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
    }

    /**
     * Shared state for the whole file: counts per register type and, for each auxiliary register,
     * a map keyed by id plus a list of ids in the order they were first seen. This writer is
     * therefore meant for one file generation.
     */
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

    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        // Block D is written to its own temporary file, which the caller receives and is
        // responsible for; the writer is closed before returning so the content is fully flushed.
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // A source counts as having data only when it is non-null, its record list is non-null and
        // the list is non-empty; any one such source is enough to open block D with data.
        boolean comDados =
                (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());
        // D001 indicator is inverted relative to comDados: 0 means the block has data, 1 means it
        // is empty.
        writterRegD001(p, comDados);

        if (comDados) {
            // Only reached when at least one of the three sources has records, but the other two
            // sources may still be null here; these calls do not check that.
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));

            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }

        // D990 is written whether or not the block had data, so the block is always closed with
        // its count record.
        writterD990(p);
        p.flush();
        p.close();

        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        // For example, with data this writes "|D001|0", without data "|D001|1".
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        // Every register ends with a trailing separator before CRLF, and each writer bumps its
        // counter so the closing count records stay accurate.
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        // Operation and issuer indicators are fixed at 0 and 1 for every D100 written here.
        p.append(separator + "0");//IND_OPER	C	1	-	Conteúdo numérico, conforme a Tabela 3.3.1
        p.append(separator + "1");//IND_EMIT	C	1	-	Conteúdo numérico, conforme a Tabela 3.3.2
        // getIdParticipante must hold a value convertible by Long.valueOf; a null or non-numeric
        // value throws.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//COD_PART	C	Até 60	-	Código do participante (campo 02 do Registro 0150)
        p.append(separator + r.getCodModDocFiscal());//COD_MOD	C	2	-	Código do modelo do documento fiscal, conforme a Tabela 4.1.1
        p.append(separator + r.getCodSituacaoDoc());//COD_SIT	N	2	-	Código da situação do documento fiscal, conforme a Tabela 4.1.2.
        p.append(separator + r.getSerie());//SER	C	3	-	Série do documento fiscal (para identificação da Nota Conjugada)
        // Empty fields are written as a bare separator so field positions stay aligned.
        p.append(separator);//SUB	C	3	-	Subsérie do documento fiscal (para identificação da Nota Conjugada)
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUM_DOC	N	até 9	-	Número do documento fiscal
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());//CHV_CTE	N	44	-	Chave do Conhecimento de Transporte Eletrônico
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC	N	8	-	Data da emissão do documento fiscal
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DT_A_P	N	8	-	Data de aquisição ou prestação do serviço. Formato ddmmaaaa.
        if (r.getCodTipoCTe() != null) {
            // The empty string prefix makes this string concatenation rather than adding the char
            // code to the value.
            p.append("" + separator + r.getCodTipoCTe());//TP_CTe	N	1	-	Tipo do Conhecimento de Transporte Eletrônico 0-CTE Normal--1-CTe de Complemento  2-CTe de Anulação  3-Substituto 
        } else {
            p.append(separator);
        }

        p.append(separator);//CHV_CTE_REF	N	44	-	Chave de acesso do Conhecimento de transporte eletrônico referenciado
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_DOC	N	-	02	Valor total do documento fiscal
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC	N	-	02	Valor total da desconto
        // Prefix forces string concatenation of the separator and the freight indicator.
        p.append("" + separator + r.getIndicadorTipoFrete());//IND_FRT	N	1	-	Conteúdo 0-por conta de terceiros;1-por conta própria
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VL_SERV	N	-	02	Valor dos serviços
        // The ICMS base is written only when ICMS is positive; otherwise it is forced to 0.00 so a
        // base never appears without tax.
        if (r.getValorICMS() > 0.0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS	N	-	02	Valor da base de cálculo do ICMS
        } else {
            p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VL_ICMS	N	-	02	Valor do ICMS
        // Non-taxed value is always written as 0.00.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));//VL_NT	N	-	02	Valor não tributado
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//COD_INF	C	6	-	Código da observação do lançamento fiscal (campo 02 do Registro 0460)
            // An observation first seen on a D100 is registered here so a matching 0450 entry is
            // produced, using the same map and list as block C.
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
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));//COD_CTA	C	até 255	-	Código da conta analítica contábil debitada/creditada
        } else {
            p.append(separator);
        }

        if (r.getCodMunicipioOrigem() != null) {
            p.append(separator + r.getCodMunicipioOrigem());//COD_MUN_ORIG	N	7	-	Código do Município de origem do serviço, conforme a tabela IBGE
        } else {
            p.append(separator);
        }
        if (r.getCodMunicipioDestino() != null) {
            p.append(separator + r.getCodMunicipioDestino());//COD_MUN_DEST	N	7	-	Código do Município de destino do serviço, conforme a tabela IBGE.
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

}
