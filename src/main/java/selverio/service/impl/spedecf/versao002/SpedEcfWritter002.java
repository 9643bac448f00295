/*
 * Builds a SPED ECF text file. Each block (0, C, E, J, K, L, M, N, P, T, U, X, Y, 9) is first
 * written to its own temporary file, and the temporary files are then joined in that order into
 * the target file. Whether a block carries data depends on codes in the SpedEcf value object:
 * mainly the FormaTributacaoLucro code, the period code and many 0/1 indicators. Block K's K030
 * records are handed on to blocks L and P. One ContadorRegistros instance is passed to every block
 * writer so that block 9, written last, can report totals. The class also holds helpers that write
 * I, J and 9 records straight to a PrintWriter and tally them in a LinkedHashMap.
 */
package selverio.service.impl.spedecf.versao002;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SecfDemonstrativoIrrfCsll;
import selverio.model.vo.SecfInfOptantePaes;
import selverio.model.vo.SecfInfOptanteRefis;
import selverio.model.vo.SecfOutrasInformacoesLucroPresumido;
import selverio.model.vo.SecfOutrasInformacoesLucroReal;
import selverio.model.vo.SecfPagRecExterior;
import selverio.model.vo.SecfSociosTitularEmpresa;
import selverio.model.vo.SpedEcf;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.RegI050;
import selverio.service.impl.spedecf.versao002.model.RegI150;
import selverio.service.impl.spedecf.versao002.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao002.model.RegI250;
import selverio.service.impl.spedecf.versao002.model.RegI350;
import selverio.service.impl.spedecf.versao002.model.RegI355;
import selverio.service.impl.spedecf.versao002.model.RegJ005;
import selverio.service.impl.spedecf.versao002.model.RegJ100;
import selverio.service.impl.spedecf.versao002.model.RegJ150;
import selverio.service.impl.spedecf.versao002.model.RegJ800;
import selverio.service.impl.spedecf.versao002.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao002.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao002.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao002.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao003.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao002.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao002.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao002.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao002.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao002.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao003.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao003.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao004.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao002.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao002.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao002.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao002.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao002.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao002.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao002.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao002.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao002.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao002.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao002.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao002.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao002.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao002.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao002.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao002.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao002.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao002.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao002.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao002.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao002.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao002.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao002.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao002.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfWritter002 {

    /**
     * File name that clearFile opens. It is appended with File.separator to the path clearFile
     * receives, so that path is treated as a directory.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";

    /**
     * Maps each register code to its record count for the I/J/9 helpers. Because it is a
     * LinkedHashMap, createRegister9900 emits its lines in the order contarRegistros inserted the
     * keys.
     */
    LinkedHashMap counter;
    /**
     * Set by the constructor to exactly two fraction digits. formatValuesInSpedFormat depends on
     * it, so grouping and decimal symbols follow the JVM default locale.
     */
    NumberFormat nf;
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedEcfWritter002.class);

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    /**
     * Written after every record, giving CRLF line endings; clearFile reuses it when it rewrites
     * each kept line.
     */
    private final String endOfRegister = "\r\n";
    private final char separator = '|';
    /**
     * Shared by every block build of this instance. Each UtilWritter call receives it, and block 9
     * is written last so it sees what the earlier blocks recorded.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Flag passed to each block's opening register (0001, C001, J001 and so on) when the block
     * holds data. BLOCO_DADOS_NAO_INF is passed when it holds none.
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * Starts with an empty tally and a number format fixed at two decimals, so 3.5 is rendered
     * with two fraction digits, such as 3,50 or 3.50 depending on locale.
     */
    public SpedEcfWritter002() {
        cont = new ContadorRegistros();
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * Loads the company group's tax options through the Spring context, builds every block in a
     * fixed order, then joins them into file. K must run before L and P because its K030 list
     * feeds both; block 9 runs last so the shared cont already holds every other block's records.
     * ExceptionService raised inside a block passes through unchanged. ExceptionDatabase is
     * rethrown with its own message. IOException is replaced by a fixed message, so its original
     * text survives only in the log.
     */
    public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
        PrintWriter pw = null;
        OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
        try {
            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);
            // The map returned by block K has "file" whenever it returns, but "regK030" only when
            // K030 records were written. Otherwise registrosK030 is null and L and P receive null.
            HashMap hashK = createWritterBlocoK(vo);
            File blocoK = (File) hashK.get("file");
            List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");
            File blocoL = createWritterBlocoL(vo, registrosK030);
            File blocoM = createWritterBlocoM(vo);
            File blocoN = createWritterBlocoN(vo);
            File blocoP = createWritterBlocoP(vo, registrosK030);
            File blocoT = createWritterBlocoT(vo);
            File blocoU = createWritterBlocoU(vo);
            File blocoX = createWritterBlocoX(vo);
            File blocoY = createWritterBlocoY(vo);
            File bloco9 = createWritterBloco9(vo);
            // The argument order here is the block order of the final file; the temporary files
            // are deleted after copying.
            apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9);
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
                clearFile(file.getAbsolutePath());
            }
        }
    }

    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append("|I001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Writes fixed values "G" and "3.00" as the two fields of I010.
     */
    private void createRegisterI010(PrintWriter wr) {
        wr.append("|I010");
        wr.append("|G");
        wr.append("|" + "3.00");
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Writes the period start and end as text from DateUtil.dateToStr, passed through
     * ClearUtil.refinaAll before output.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * A null list writes nothing. Each element must be a RegI155, and each writes account, cost
     * centre (an empty field when null), four amounts and two indicators. The amounts go through
     * formatValuesInSpedFormat, which drops the sign, so the side of each balance travels only in
     * the IndSaldoInicial and IndSaldoFinal fields.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
                wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
                wr.append("|" + saldo.getIndSaldoInicial());
                wr.append("|" + formatValuesInSpedFormat(saldo.getValorDebito()));
                wr.append("|" + formatValuesInSpedFormat(saldo.getValorCredito()));
                wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoFinal()));
                wr.append("|" + saldo.getIndSaldoFinal());
                wr.append("|");
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Writes each entry header with its date as ddMMyyyy and its indicator mapped by
     * getIdentificacaoLancamentoSped. Its I250 lines follow immediately, so children always sit
     * right under their parent. getIndicadorLancamento must not be null because intValue is called
     * on it, and the list itself must not be null.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
            pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append("|");
            pw.append(endOfRegister);
            createRegisterI250(r.getRegI250(), pw);
        }

    }

    /**
     * Writes one I250 per entry line. Bare pipes leave several fields empty while keeping the
     * field positions: the one after the account code, the two after the debit/credit indicator,
     * and the two before the line end.
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
        for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            pw.append("|I250");
            pw.append("|" + r.getCodigoConta());
            pw.append("|");
            pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append("|");
            pw.append("|");
            // Special characters are replaced first, then every CR, LF or CRLF becomes a space. A
            // raw line break in the history would split the record across two lines of the file.
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|");
            pw.append("|");
            pw.append(endOfRegister);
        }
    }

    /**
     * Writes each result date as ddMMyyyy with its I355 lines directly after it, mirroring the
     * I200/I250 nesting.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append("|I350");
            pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append("|");
            pw.append(endOfRegister);
            createRegisterI355(r.getRegI355(), pw);
        }

    }

    /**
     * Writes one I355 per account: code, an empty field, the pre-closing value without sign, and
     * the indicator that carries the side.
     */
    private void createRegisterI355(List regI355, PrintWriter pw) {
        for (Object o : regI355) {
            RegI355 r = (RegI355) o;
            pw.append("|I355");
            pw.append("|" + r.getCodConta());
            pw.append("|");
            pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
            pw.append("|" + r.getIndicadorLancamento());
            pw.append("|");
            pw.append(endOfRegister);
        }
    }

    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        wr.append("|I990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append(endOfRegister);
    }

    private void createRegisterJ001(int i, PrintWriter wr) {
        wr.append("|J001");
        wr.append("|" + i);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Writes one J005 per statement with its start and end dates, the statement type and two empty
     * fields. Its J100 lines and then its J150 lines follow, so each statement's children come
     * before the next J005.
     */
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        for (Object o : demonstracoesContabeis) {
            RegJ005 r = (RegJ005) o;
            wr.append("|J005");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
            wr.append("|" + r.getTipoDemBalancete());
            wr.append("|");
            wr.append("|");
            wr.append(endOfRegister);
            createRegisterJ100(r.getRegJ100(), wr);
            createRegisterJ150(r.getRegJ150(), wr);
        }
    }

    private void createRegisterJ100(List regj100, PrintWriter wr) {
        for (Object o : regj100) {
            RegJ100 r = (RegJ100) o;
            wr.append("|J100");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            wr.append("|" + r.getIndicadorGrupoBalanco());
            wr.append("|" + r.getDescCodigoAglutinacao());
            // The total is boxed into a Double for formatValuesInSpedFormat, which strips the
            // sign; whether the balance is debit or credit comes only from IndicadorSaldo.
            wr.append("|" + formatValuesInSpedFormat(Double.valueOf(r.getValorTotal())));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append(endOfRegister);
        }
    }

    private void createRegisterJ150(List regj150, PrintWriter wr) {
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append("|J150");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + formatValuesInSpedFormat(Double.valueOf(r.getValorTotal())));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append(endOfRegister);
        }

    }

    /**
     * Writes the closing term: fixed text, order number, nature of operation, the company name
     * taken through empresa.getPessoa(), the line count and the period dates. empresa and its
     * person must be non-null.
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        wr.append("|J900");
        wr.append("|TERMO DE ENCERRAMENTO");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + qtdLinhas);
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Each element is a HashMap read by fixed string keys; a missing key yields null. codFuncao
     * must be non-null because equalsIgnoreCase is called on it. CRC is written only when
     * codFuncao equals "900" ignoring case and crc is present. A blank email or phone, or a null
     * UF, becomes an empty field, and an empty field is written between UF and the validity date
     * in every case.
     */
    private void createRegisterJ930(List assinantes, PrintWriter wr) {
        for (Object obj : assinantes) {
            HashMap h = (HashMap) obj;
            String crc = (String) h.get("CRC_ASSINANTE");
            String nome = (String) h.get("NOME_ASSINANTE");
            String cpf = (String) h.get("CPF_ASSINANTE");
            String funcao = (String) h.get("FUNCAO_ASSINANTE");
            String codFuncao = (String) h.get("COD_FUNCAO_ASSINANTE");
            String telefone = (String) h.get("TELEFONE_ASSINANTE");
            String email = (String) h.get("EMAIL_ASSINANTE");
            UnidadeFederativa uf = (UnidadeFederativa) h.get("UF_CRC_ASSINANTE");
            Date dataValidade = (Date) h.get("DATA_VAL_CRC_ASSINANTE");
            wr.append("|J930");
            wr.append("|" + nome);
            wr.append("|" + ClearUtil.refinaAll(cpf));
            wr.append("|" + funcao);
            wr.append("|" + codFuncao);
            if (codFuncao.equalsIgnoreCase("900") && crc != null) {
                wr.append("|" + ClearUtil.refinaAll(crc));
            } else {
                wr.append("|");
            }
            if ((email != null) && (email.trim().length() > 0)) {
                wr.append("|" + email);
            } else {
                wr.append("|");
            }
            if ((telefone != null) && (telefone.trim().length() > 0)) {
                wr.append("|" + telefone);
            } else {
                wr.append("|");
            }
            if (uf != null) {
                wr.append("|" + uf.getSigla());
            } else {
                wr.append("|");
            }
            wr.append("|");
            if (dataValidade != null) {
                wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
                wr.append("|");
            }
            wr.append("|");
            wr.append(endOfRegister);
        }
    }

    /**
     * Closes block J with the caller's line count.
     */
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Opens block 9 with the given indicator.
     */
    private void createRegister9001(int i, PrintWriter wr) {
        wr.append("|9001");
        wr.append("|" + i);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Emits one 9900 line per counter key in insertion order, skipping keys whose count is 0. For
     * example, I030 is left out when the company has no commercial registry number.
     */
    private void createRegister9900(PrintWriter wr) {
        Set keys = counter.keySet();
        for (Object obj : keys) {
            String reg = (String) obj;
            Long value = (Long) counter.get(obj);
            if (value > 0L) {
                wr.append("|9900");
                wr.append("|" + reg);
                wr.append("|" + value);
                wr.append("|");
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Closes block 9 with the number of its own lines as given by the caller.
     */
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        wr.append("|9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Writes the final total of lines in the whole file as given by the caller.
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        wr.append("|9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Fills counter with the record count per code and tracks in count9900 how many keys were put
     * before 9900. Keys add to count9900 even when their value is 0. The 9900 value is that number
     * plus 3, for 9900, 9990 and 9999 themselves. Without the balance sheet, 22 keys precede 9900,
     * giving 25. With it, J005, J100 and J150 add 3 for 28, and J800 adds one more when
     * gerarBlocoJ800 is 1. All list arguments must be non-null.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
        long count9900 = 0L;

        counter.put("0000", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("0001", Long.valueOf(1L));
        count9900 += 1L;
        // The 0007 count can range from 0 to 5 depending on which company registrations exist.
        counter.put("0007", countOf0007(empresa));
        count9900 += 1L;
        counter.put("0990", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("I001", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("I010", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("I030", countOfI030(empresa));
        count9900 += 1L;
        // Plain list sizes give the parent record counts, and the countOf helpers sum the child
        // lists inside each parent.
        counter.put("I050", new Long(contas.size()));
        count9900 += 1L;
        counter.put("I051", countOfI051(contas));
        count9900 += 1L;
        counter.put("I052", countOfI052(contas));
        count9900 += 1L;
        counter.put("I150", new Long(saldos.size()));
        count9900 += 1L;
        counter.put("I155", countOfI155(saldos));
        count9900 += 1L;
        counter.put("I200", new Long(lancamentos.size()));
        count9900 += 1L;
        counter.put("I250", countOfI250(lancamentos));
        count9900 += 1L;
        counter.put("I350", new Long(reg350355.size()));
        count9900 += 1L;
        counter.put("I355", countOfI350(reg350355));
        count9900 += 1L;
        counter.put("I990", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("J001", Long.valueOf(1L));
        count9900 += 1L;
        // J005, J100, J150 and J800 get keys only when the balance sheet is generated.
        // gerarBlocoJ800 is then compared with equals, so it must be non-null in that case.
        if (gerarBalancete) {
            counter.put("J005", new Long(regJ005.size()));
            count9900 += 1L;
            counter.put("J100", countOfJ100(regJ005));
            count9900 += 1L;
            counter.put("J150", countOfJ150(regJ005));
            count9900 += 1L;
            if (gerarBlocoJ800.equals((short) 1)) {
                counter.put("J800", new Long(regJ800.size()));
                count9900 += 1L;
            }
        }
        counter.put("J900", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("J930", new Long(assinantes.size()));
        count9900 += 1L;
        counter.put("J990", Long.valueOf(1L));
        count9900 += 1L;
        counter.put("9001", Long.valueOf(1L));
        count9900 += 1L;
        // The +3 covers the 9900, 9990 and 9999 keys put from here on, none of which increments
        // count9900.
        counter.put("9900", Long.valueOf(count9900 + 3L));
        counter.put("9990", Long.valueOf(1L));
        counter.put("9999", Long.valueOf(1L));
    }

    /**
     * Counts registrations that are present: ANTT, Central Bank, CVM and SUSEP each add 1 when
     * non-blank after trimming. The state registration adds 1 when it is non-null and not "isento"
     * in any case. A company with only a CVM number and a numeric state registration gives 2.
     * getEmpresaDados, getPessoa and getComplemento must all be non-null.
     */
    private Long countOf0007(Empresa emp) {
        long qtdReg = 0L;
        if ((emp.getEmpresaDados().getInscANTT() != null)
                && (emp.getEmpresaDados().getInscANTT().trim().length() > 0)) {
            qtdReg += 1L;
        }
        if ((emp.getEmpresaDados().getInscBancoCentral() != null)
                && (emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0)) {
            qtdReg += 1L;
        }
        if ((emp.getEmpresaDados().getInscCVM() != null)
                && (emp.getEmpresaDados().getInscCVM().trim().length() > 0)) {
            qtdReg += 1L;
        }
        if ((emp.getEmpresaDados().getInscSusep() != null)
                && (emp.getEmpresaDados().getInscSusep().trim().length() > 0)) {
            qtdReg += 1L;
        }
        if ((emp.getPessoa().getComplemento().getInscEst() != null)
                && (!emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento"))) {
            qtdReg += 1L;
        }
        return Long.valueOf(qtdReg);
    }

    /**
     * Returns 1 only when the commercial registry number is non-null and non-blank after trimming,
     * otherwise 0.
     */
    private long countOfI030(Empresa empresa) {
        if (empresa.getEmpresaDados().getInscJuntaComercial() != null) {
            if (empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0) {
                return 1L;
            }
        }
        return 0L;
    }

    /**
     * Formats with nf, then copies every character except '.', '-' and '+'. In a locale using '.'
     * for grouping and ',' for decimals, -1234.5 becomes "-1.234,50" and then "1234,50", so the
     * sign is lost. In a locale using ',' for grouping, the grouping comma would remain in the
     * output.
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = this.nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if ((carac != '.') && (carac != '-') && (carac != '+')) {
                cadastroRefinado = cadastroRefinado + String.valueOf(carac);
            }
        }
        return cadastroRefinado;
    }

    /**
     * Sums the counts of all keys starting with the prefix, and of every key when the prefix is
     * null. With J001=1, J900=1, J930=2 and J990=1, prefix "J" gives 5. Prefix "9" also matches
     * 9001, 9900, 9990 and 9999.
     */
    private Long getCounter(String string) {
        Long sum = Long.valueOf(0L);
        Set key = counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if ((string != null) && (!k.startsWith(string))) {
                continue;
            }
            sum = Long.valueOf(sum.longValue() + ((Long) counter.get(o)).longValue());
        }
        return sum;
    }

    /**
     * Adds up the referenced-plan list size of each RegI050; accounts whose list is null add 0.
     */
    private Object countOfI051(List contas) {
        long count = 0L;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null) {
                count += r.getPlanosReferenciados().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * Adds up the aggregation-code list size of each RegI050, skipping null lists.
     */
    private Object countOfI052(List contas) {
        long count = 0L;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null) {
                count += r.getCodigosAglutinacao().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * Counts I155 children by summing each RegI150's balance list; the size of the outer list
     * gives the I150 count.
     */
    private Object countOfI155(List saldos) {
        long count = 0L;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                count += r.getDadosSaldos().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * Counts I250 children across all RegI200 entries, treating a null child list as empty.
     */
    private Object countOfI250(List lancamentos) {
        long count = 0L;
        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null) {
                count += r.getRegI250().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * Counts I355 children across the RegI350 list, skipping null child lists.
     */
    private Object countOfI350(List lancamentos) {
        long count = 0L;
        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null) {
                count += r.getRegI355().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * Counts J100 children across every RegJ005 statement.
     */
    private Object countOfJ100(List lancamentos) {
        long count = 0L;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ100() != null) {
                count += r.getRegJ100().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * Counts J150 children across every RegJ005 statement.
     */
    private Object countOfJ150(List lancamentos) {
        long count = 0L;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ150() != null) {
                count += r.getRegJ150().size();
            }
        }
        return Long.valueOf(count);
    }

    /**
     * With a month, returns one period. With a null month, returns twelve periods, January to
     * December of the year, each built by getVoRegI150.
     */
    private List getRegI150(Integer ano, Integer mes) {
        LinkedList l = new LinkedList();
        System.out.println("");
        if (mes != null) {
            l.add(getVoRegI150(mes, ano));
        } else {
            for (int i = 1; i <= 12; i++) {
                l.add(getVoRegI150(Integer.valueOf(i), ano));
            }
        }
        return l;
    }

    /**
     * Pairs the first-day date from getDataIn with the last-day date from getDataFim for the same
     * month and year.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));
        return r;
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence mes
     * - 1. A null month means January. Only these fields are set, so the time of day comes from
     * the current clock.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(1, ano.intValue());
        if (mes == null) {
            mes = Integer.valueOf(1);
        }
        g.set(2, mes.intValue() - 1);
        g.set(5, 1);
        return g.getTime();
    }

    /**
     * Picks the month's last day from the table, using 29 for February in leap years via
     * GregorianCalendar.isLeapYear. It then pads the month to two digits and parses "day/MM/year"
     * through DateUtil.strToDate, so month 4 yields "30/04/" followed by the year. A null month
     * means December, and a month outside 1 to 12 leaves day at 0.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = Integer.valueOf(12);
        }
        int day = 0;
        switch (mes.intValue()) {
            case 1:
                day = 31;
                break;
            case 2:
                if (new GregorianCalendar().isLeapYear(ano.intValue())) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
        }
        String mesCorreto;
        if (mes.intValue() < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Reads the whole file, drops empty lines, replaces special characters via ToolString and
     * appends CRLF to each kept line, then rewrites the file in the default charset. All content
     * is buffered before the FileOutputStream is opened, because opening it truncates the file
     * being read. Any IOException is replaced by one with a fixed message.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
        StringBuffer stringBuffer = new StringBuffer();

        try {
            try {
                arquivo = new FileReader(novoArquivo);

                BufferedReader buffer = new BufferedReader(arquivo);
                // ready() ends the loop once no more input is immediately available from the
                // reader.
                while (buffer.ready()) {
                    String line = buffer.readLine();
                    if (!line.isEmpty()) {
                        stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                        stringBuffer.append(endOfRegister);
                    }
                }
                OutputStream os = new FileOutputStream(novoArquivo);
                OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
                pw = new PrintWriter(osw);
                pw.append(stringBuffer);
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
            }
        } finally {
            try {
                pw.flush();
                pw.close();
                arquivo.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
            }
        }
    }

    /**
     * Wraps each entry's content between "|J800" and "|J800FIM|" without escaping, so the content
     * is written exactly as stored.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;
            String conteudo = r.getConteudoArquivo();
            pw.append("|J800");
            pw.append("|" + conteudo);
            pw.append("|J800FIM|");
            pw.append(endOfRegister);
        }
    }

    /**
     * Maps 1 to "E"; any other value, including null, gives "N".
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(Integer.valueOf(1)))) {
            return "E";
        }
        return "N";
    }

    /**
     * Maps 1 to "S" and anything else to "N"; valor must be non-null because shortValue is called
     * on it.
     */
    private String getSimOrNao(Short valor) {
        if (valor.shortValue() == 1) {
            return "S";
        }
        return "N";
    }

    //BLOCO 0
    private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoes) throws IOException, ExceptionService {
        // Block 0 is always flagged as holding data. It writes the opening and identification
        // registers through 0035, which also receives the tax options, then the signers in 0930,
        // then the closing 0990. The writer is closed before returning so copy later reads the
        // complete content.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco0 w = new UtilWritterBloco0();
        w.writterRegister0000(vo, p, cont);
        w.writterRegister0001(BLOCO_DADOS_INF, p, cont);
        w.writterRegister0010(vo, p, cont);
        w.writterRegister0020(vo, p, cont);
        w.writterRegister0030(vo, p, cont);
        w.writterRegister0035(vo, opcoes, p, cont);
        w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);
        w.writterRegister0990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO C

    private File createWritterBlocoC(SpedEcf vo) throws IOException, ExceptionService {
        // Blocks C and E contain only their opening record, flagged as without data, and their
        // closing record.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoC w = new UtilWritterBlocoC();
        w.writterRegisterC001(BLOCO_DADOS_NAO_INF, p, cont);
        w.writterRegisterC990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO E

    private File createWritterBlocoE(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoE w = new UtilWritterBlocoE();
        w.writterRegisterE001(BLOCO_DADOS_NAO_INF, p, cont);
        w.writterRegisterE990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO J

    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
        // When validarFormasTributacao is true, this loads the plan of accounts for the file's
        // period and writes J001 with data plus J050. An empty or null plan aborts the whole
        // generation with ExceptionService, which gerarArquivoSped lets through unchanged.
        // Otherwise only J001 without data is written, and J990 closes the block in both cases.
        File f = File.createTempFile("sped_bloco_j", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();
        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
            if (blocoJ.getPlanoContas() == null || blocoJ.getPlanoContas().isEmpty()) {
                throw new ExceptionService("Primeiro verifique se existe Plano de Contas cadastrados, e se a data de cadastros dos planos é inferior a data final do arquivo!");
            }
            w.writterRegisterJ001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterJ050(p, blocoJ.getPlanoContas(), cont);
        } else {
            w.writterRegisterJ001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterJ990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO K

    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        // Returns a map instead of a File so the K030 records can travel back to gerarArquivoSped
        // for blocks L and P.
        HashMap h = new HashMap();
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoK w = new UtilWritterBlocoK();
        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
            BlocoK blocoK = consulta.gerarBlocoK030(vo);
            // When the tax form qualifies but the query yields no K030, K001 is written as empty
            // and the map gets no "regK030" entry.
            if (blocoK.getRegistrosK030() != null && !blocoK.getRegistrosK030().isEmpty()) {
                w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);
                h.put("regK030", blocoK.getRegistrosK030());
            } else {
                w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterK990(p, cont);
        p.flush();
        p.close();
        h.put("file", f);
        return h;
    }
    //BLOCO L    

    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        // Runs the L030 query only when gerarBlocoL accepts the tax form, passing the K030 list
        // from block K, which may be null.
        File f = File.createTempFile("sped_bloco_l", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoL w = new UtilWritterBlocoL();
        if (gerarBlocoL(vo)) {
            UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
            BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);
            // As in block K, an empty query result here writes L001 as empty and no L030.
            if (blocoL.getRegistrosL030() != null && !blocoL.getRegistrosL030().isEmpty()) {
                w.writterRegisterL001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterL030(blocoL.getRegistrosL030(), p, cont);
            } else {
                w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterL990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO M

    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
        // M001 is flagged with data when either M010 or M030 is non-empty. Both writers are then
        // called, so one of them may receive an empty or null list.
        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoM w = new UtilWritterBlocoM();
        if (gerarBlocoM(vo)) {
            UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();

            BlocoM blocoM = consulta.gerarBlocoM(vo);
            if ((blocoM.getRegistrosM030() != null && !blocoM.getRegistrosM030().isEmpty()) || (blocoM.getRegistrosM010() != null && !blocoM.getRegistrosM010().isEmpty())) {
                w.writterRegisterM001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterM010(blocoM.getRegistrosM010(), p, cont);
                w.writterRegisterM030(blocoM.getRegistrosM030(), p, cont);
            } else {
                w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterM990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO N

    private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
        // Block N follows the same pattern as L: query only when gerarBlocoN is true, and flag
        // with data only if N030 comes back non-empty.
        File f = File.createTempFile("sped_bloco_n", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoN w = new UtilWritterBlocoN();
        if (gerarBlocoN(vo)) {
            UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();
            BlocoN blocoN = consulta.gerarBlocoN(vo);
            if (blocoN.getRegistrosN030() != null && !blocoN.getRegistrosN030().isEmpty()) {
                w.writterRegisterN001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterN030(blocoN.getRegistrosN030(), p, cont);
            } else {
                w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterN990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    //BLOCO P
    private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        // Block P also receives the K030 list, and its query runs only when gerarBlocoP accepts
        // both the tax form and the period code.
        File f = File.createTempFile("sped_bloco_p", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoP w = new UtilWritterBlocoP();
        if (gerarBlocoP(vo)) {
            UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();
            BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);
            if (blocoP.getRegistrosP030() != null && !blocoP.getRegistrosP030().isEmpty()) {
                w.writterRegisterP001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterP030(blocoP.getRegistrosP030(), p, cont);
            } else {
                w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterP990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO T

    private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
        // Block T queries T030 only when gerarBlocoT accepts the tax form and period; an empty
        // result leaves T001 without data.
        File f = File.createTempFile("sped_bloco_t", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoT w = new UtilWritterBlocoT();
        if (gerarBlocoT(vo)) {
            UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();
            BlocoT blocoT = consulta.gerarBlocoT030(vo);
            if (blocoT.getRegistrosT030() != null && !blocoT.getRegistrosT030().isEmpty()) {
                w.writterRegisterT001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterT030(blocoT.getRegistrosT030(), p, cont);
            } else {
                w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterT990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO U

    private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
        // Block U queries U030 only for the tax forms accepted by gerarBlocoU.
        File f = File.createTempFile("sped_bloco_u", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoU w = new UtilWritterBlocoU();
        if (gerarBlocoU(vo)) {
            UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();
            BlocoU blocoU = consulta.gerarBlocoU030(vo);
            if (blocoU.getRegistrosU030() != null && !blocoU.getRegistrosU030().isEmpty()) {
                w.writterRegisterU001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterU030(blocoU.getRegistrosU030(), p, cont);
            } else {
                w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        } else {
            w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterU990(p, cont);
        p.flush();
        p.close();
        return f;
    }
    //BLOCO X

    private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
        // Each criarRegister call fills part of blocoX when its matching condition holds. The X001
        // flag depends only on X280, X291, X292, X300, X320 and X340, and only those six lists are
        // written. isEmpty is called without null checks, so these six lists must come back
        // non-null from BlocoX.
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoX w = new UtilWritterBlocoX();
        UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
        BlocoX blocoX = new BlocoX();
        criarRegisterX280(vo, blocoX, consulta);
        criarRegisterX291(vo, blocoX, consulta);
        criarRegisterX292(vo, blocoX, consulta);
        criarRegisterX300(vo, blocoX, consulta);
        criarRegisterX320(vo, blocoX, consulta);
        criarRegisterX340(vo, blocoX, consulta);
        criarRegisterX352(vo, blocoX, consulta);
        criarRegisterX353(vo, blocoX, consulta);
        criarRegisterX354(vo, blocoX, consulta);
        criarRegisterX355(vo, blocoX, consulta);
        criarRegisterX356(vo, blocoX, consulta);
        criarRegisterX366(vo, blocoX, consulta);
        criarRegisterX390(vo, blocoX, consulta);
        criarRegisterX400(vo, blocoX, consulta);
        criarRegisterX410(vo, blocoX, consulta);
        criarRegisterX420(vo, blocoX, consulta);
        criarRegisterX430(vo, blocoX, consulta);
        criarRegisterX450(vo, blocoX, consulta);
        criarRegisterX460(vo, blocoX, consulta);
        criarRegisterX470(vo, blocoX, consulta);
        criarRegisterX480(vo, blocoX, consulta);
        criarRegisterX490(vo, blocoX, consulta);
        criarRegisterX500(vo, blocoX, consulta);
        criarRegisterX510(vo, blocoX, consulta);
        if (blocoX.getRegistrosX280().isEmpty() && blocoX.getRegistrosX291().isEmpty() && blocoX.getRegistrosX292().isEmpty() && blocoX.getRegistrosX300().isEmpty() && blocoX.getRegistrosX320().isEmpty() && blocoX.getRegistrosX340().isEmpty()) {
            w.writterRegisterX001(BLOCO_DADOS_NAO_INF, p, cont);
        } else {
            w.writterRegisterX001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterX280(blocoX.getRegistrosX280(), p, cont);
            w.writterRegisterX291(blocoX.getRegistrosX291(), p, cont);
            w.writterRegisterX292(blocoX.getRegistrosX292(), p, cont);
            w.writterRegisterX300(blocoX.getRegistrosX300(), p, cont);
            w.writterRegisterX320(blocoX.getRegistrosX320(), p, cont);
            w.writterRegisterX340(blocoX.getRegistrosX340(), p, cont);
        }
        w.writterRegisterX990(p, cont);
        p.flush();
        p.close();
        return f;
    } // Y

    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
        // Each criarRegister call adds to blocoY. The block is flagged with data when any of the
        // ten listed record groups is non-null and non-empty, with null-safe checks. The single
        // writterRegisterY680And681 call writes each Y680 together with its Y681 children.
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoY w = new UtilWritterBlocoY();
        UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
        BlocoY blocoY = new BlocoY();
        criarRegisterY520(vo, blocoY, consulta);
        criarRegisterY540(vo, blocoY, consulta);
        criarRegisterY550(vo, blocoY, consulta);
        criarRegisterY560(vo, blocoY, consulta);
        criarRegisterY570(vo, blocoY, consulta);
        criarRegisterY580(vo, blocoY, consulta);
        criarRegisterY590(vo, blocoY, consulta);
        criarRegisterY600(vo, blocoY, consulta);
        criarRegisterY612(vo, blocoY, consulta);
        criarRegisterY620(vo, blocoY, consulta);
        criarRegisterY630(vo, blocoY, consulta);
        criarRegisterY640(vo, blocoY, consulta);
        criarRegisterY660(vo, blocoY, consulta);
        criarRegisterY665(vo, blocoY, consulta);
        criarRegisterY671(vo, blocoY, consulta);
        criarRegisterY672(vo, blocoY, consulta);
        criarRegisterY680(vo, blocoY, consulta);
        criarRegisterY682(vo, blocoY, consulta);
        criarRegisterY690(vo, blocoY, consulta);
        if ((blocoY.getRegistrosY520() != null && !blocoY.getRegistrosY520().isEmpty())
                || (blocoY.getRegistrosY540() != null && !blocoY.getRegistrosY540().isEmpty())
                || (blocoY.getRegistrosY550() != null && !blocoY.getRegistrosY550().isEmpty())
                || (blocoY.getRegistrosY570() != null && !blocoY.getRegistrosY570().isEmpty())
                || (blocoY.getRegistrosY600() != null && !blocoY.getRegistrosY600().isEmpty())
                || (blocoY.getRegistrosY612() != null && !blocoY.getRegistrosY612().isEmpty())
                || (blocoY.getRegistrosY671() != null && !blocoY.getRegistrosY671().isEmpty())
                || (blocoY.getRegistrosY672() != null && !blocoY.getRegistrosY672().isEmpty())
                || (blocoY.getRegistrosY680() != null && !blocoY.getRegistrosY680().isEmpty())
                || (blocoY.getRegistrosY690() != null && !blocoY.getRegistrosY690().isEmpty())) {
            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
            w.writterRegisterY540(blocoY.getRegistrosY540(), p, cont);
            w.writterRegisterY550(blocoY.getRegistrosY550(), p, cont);
            w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
            w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
            w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
            w.writterRegisterY671(blocoY.getRegistrosY671(), p, cont);
            w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
            w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
            w.writterRegisterY690(blocoY.getRegistrosY690(), p, cont);
        } else {
            w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterY990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    private File createWritterBloco9(SpedEcf vo) throws IOException {
        // Block 9 goes last because its 9900, 9990 and 9999 records depend on what every earlier
        // writer added to cont; 9900 also takes the version from vo.
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco9 w = new UtilWritterBloco9();
        w.writterReg9001(p, cont);
        w.writterReg9900(vo.getVersao(), p, cont);
        w.writterReg9990(p, cont);
        w.writterReg9999(p, cont);
        p.flush();
        p.close();
        return f;
    }

    private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX, File blocoY, File bloco9) throws IOException {
        // Opening the FileOutputStream truncates file, then each temporary file's bytes are
        // appended in argument order. The temporary files are deleted only after all copies
        // finish, and out is closed at the very end.
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoC, out);
        copy(blocoE, out);
        copy(blocoJ, out);
        copy(blocoK, out);
        copy(blocoL, out);
        copy(blocoM, out);
        copy(blocoN, out);
        copy(blocoP, out);
        copy(blocoT, out);
        copy(blocoU, out);
        copy(blocoX, out);
        copy(blocoY, out);
        copy(bloco9, out);
        bloco0.delete();
        blocoC.delete();
        blocoE.delete();
        blocoJ.delete();
        blocoK.delete();
        blocoL.delete();
        blocoM.delete();
        blocoN.delete();
        blocoP.delete();
        blocoT.delete();
        blocoU.delete();
        blocoX.delete();
        blocoY.delete();
        bloco9.delete();
        out.close();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, which stops the loop.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /**
     * && binds tighter than ||, so codes "1" to "4" return true on their own. Codes "5", "7", "8"
     * and "9" also need a non-null tipoEscrituracao whose code is "C". For example, "5" with "C"
     * gives true, "5" with a null tipoEscrituracao gives false, and "6" gives false.
     */
    private boolean validarFormasTributacao(SpedEcf vo) {
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4") || (vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7") || vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) && vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("C")) {
            return true;
        }
        return false;
    }

    private Boolean gerarBlocoL(SpedEcf vo) {
        // Blocks L, M and N share this same rule: tax form code "1", "2", "3" or "4".
        return vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }

    private Boolean gerarBlocoM(SpedEcf vo) {
        return vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }

    private Boolean gerarBlocoN(SpedEcf vo) {
        return vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }

    private Boolean gerarBlocoP(SpedEcf vo) {
        // True only for codes "3", "4", "5" or "7" combined with period code "P"; code "4" with
        // period "A" gives false.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4") || vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7")) && vo.getFormaTributacaoPeriodo().getCodigo().equals("P");
    }

    private Boolean gerarBlocoT(SpedEcf vo) {
        // True for codes "2", "4", "6" or "7" combined with period code "A". Code "4" is accepted
        // by both P and T, and the period code decides which one applies.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("4") || vo.getFormaTributacaoLucro().getCodigo().equals("6") || vo.getFormaTributacaoLucro().getCodigo().equals("7")) && vo.getFormaTributacaoPeriodo().getCodigo().equals("A");
    }

    private Boolean gerarBlocoU(SpedEcf vo) {
        // Block U applies only to tax form codes "8" and "9", which several X and Y conditions
        // exclude.
        return vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX280(vo)) {
        }
    }

    private boolean gerarBlocoX280(SpedEcf vo) {
        // Accepts either codes "1" to "4" with the exploitation-profit indicator at 1, or codes
        // "5"/"7" with REFIS at 1 and the reduction/exemption indicator at 1. Because && binds
        // tighter than ||, the two branches are tested independently.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) && vo.getIndicadorLucroExploracao().shortValue() == 1 || (vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7")) && vo.getOptanteRefis().shortValue() == 1 && vo.getIndicadorReducaoIsencaoImposto().shortValue() == 1;
    }

    private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        // Replaces the X291 list with the query result only when the condition holds; otherwise
        // the list keeps whatever BlocoX started with.
        if (gerarBlocoX291(vo)) {
            blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
        }
    }

    private boolean gerarBlocoX291(SpedEcf vo) {
        // Requires both the foreign-operations and the related-party indicators to be 1. X300 and
        // X320 use this same pair.
        return vo.getIndicadorOperacoesExterior().shortValue() == 1 && vo.getIndicadorOperacaoVinculada().shortValue() == 1;
    }

    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX292(vo)) {
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
        }
    }

    private boolean gerarBlocoX292(SpedEcf vo) {
        // Unlike X291, X292 needs only the foreign-operations indicator.
        return vo.getIndicadorOperacoesExterior().shortValue() == 1;
    }

    private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX300(vo)) {
            blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
        }
    }

    private boolean gerarBlocoX300(SpedEcf vo) {
        return vo.getIndicadorOperacoesExterior().shortValue() == 1 && vo.getIndicadorOperacaoVinculada().shortValue() == 1;
    }

    private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX320(vo)) {
            blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
        }
    }

    private boolean gerarBlocoX320(SpedEcf vo) {
        return vo.getIndicadorOperacoesExterior().shortValue() == 1 && vo.getIndicadorOperacaoVinculada().shortValue() == 1;
    }

    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX340(vo)) {
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
        }
    }

    private boolean gerarBlocoX340(SpedEcf vo) {
        // X340 depends only on the foreign-participations indicator, with no tax form restriction.
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1;
    }

    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX352(vo)) {
        }
    }

    private boolean gerarBlocoX352(SpedEcf vo) {
        // X352 through X366 all require foreign participations at 1 and a tax form code other than
        // "5", "8" or "9".
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX353(vo)) {
        }
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX354(vo)) {
        }
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX355(vo)) {
        }
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX356(vo)) {
        }
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX366(vo)) {
        }
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
        return vo.getIndicadorParticipacoesExterior().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("5")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX390(vo)) {
        }
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
        // Accepts only codes "8" or "9".
        return vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX400(vo)) {
        }
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
        // X400 and X410 both follow the e-commerce indicator alone.
        return vo.getIndicadorComercioEletronico().shortValue() == 1;
    }

    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX410(vo)) {
        }
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
        return vo.getIndicadorComercioEletronico().shortValue() == 1;
    }

    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX420(vo)) {
        }
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
        // Accepts a royalties indicator of 1 on either the paid or the received side.
        return vo.getIndicadorRoyaltiesPagos().shortValue() == 1 || vo.getIndicadorRoyaltiesRecebidos().shortValue() == 1;
    }

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX430(vo)) {
        }
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
        // Follows the services-income indicator alone.
        return vo.getIndicadorRendimentosServicos().shortValue() == 1;
    }

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX450(vo)) {
        }
    }

    private boolean gerarBlocoX450(SpedEcf vo) {
        // Follows the payments/remittances indicator alone.
        return vo.getIndicadorPagamentosRemessas().shortValue() == 1;
    }

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX460(vo)) {
        }
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
        // X460 through X510 each require their own indicator at 1 and a tax form code other than
        // "8" or "9".
        return vo.getIndicadorInovacaoTecnologica().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX470(vo)) {
        }
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
        return vo.getIndicadorCapacitacaoInformatica().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX480(vo)) {
        }
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
        return vo.getIndicadorPessoaJuridicaHabilitada().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX490(vo)) {
        }
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
        return vo.getIndicadorPoloIndustrial().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX500(vo)) {
        }
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
        return vo.getIndicadorZonaProcExportacao().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX510(vo)) {
        }
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
        return vo.getIndicadorAreaLivreComercio().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // A null source list leaves blocoY unchanged. Type 0 becomes "P" and any other value "R".
        // Country and nature codes are read through linked objects, so those must be non-null.
        if (gerarBlocoY520(vo)) {
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<>();
                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();
                    if (s.getTipoPagRec().shortValue() == 0) {
                        r.setTipo("P");
                    } else {
                        r.setTipo("R");
                    }
                    r.setPais(s.getPais().getCodigo());
                    r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
                    r.setForma(String.valueOf(s.getFormaPagRec()));
                    r.setValor(s.getValor());
                    registrosY520.add(r);
                }
                blocoY.setRegistrosY520(registrosY520);
            }
        }
    }

    private boolean gerarBlocoY520(SpedEcf vo) {
        // Applies when receipts from abroad or payments abroad are flagged at 1.
        return vo.getIndicadorRecebimentosExterior().shortValue() == 1 || vo.getIndicadorPagtoExterior().shortValue() == 1;
    }

    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Y540 is queried for every file, whatever the tax form or indicators.
        blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
    }

    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Queries Y550 only when the export-sales indicator is 1 and the tax form is not "8" or
        // "9".
        if (gerarBlocoY550(vo)) {
            blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
        }
    }

    private boolean gerarBlocoY550(SpedEcf vo) {
        return vo.getIndicadorVendasExportacao().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY560(vo)) {
        }
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
        return vo.getIndicadorComercialExportadora().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // For codes other than "8"/"9", this iterates vo.getRegistrosY570() without a null check,
        // so the list must exist. The built list replaces the block's Y570 list, and public-body
        // flag 1 maps to "S", otherwise "N".
        if (gerarBlocoY570(vo)) {
            List<RegY570> lista = new ArrayList<>();
            for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
                RegY570 r = new RegY570();
                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
                r.setNomeEmpresa(s.getPessoa().getNome());
                r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
                r.setValorCsll(s.getValorCSLL());
                r.setValorIrff(s.getValorIRRF());
                r.setValorRendimentoBruto(s.getValorRendimentoBruto());
                if (s.getIndicadorOrgaoPublico().shortValue() == 1) {
                    r.setIndicadorOrgaoPublico("S");
                } else {
                    r.setIndicadorOrgaoPublico("N");
                }
                lista.add(r);
            }
            blocoY.setRegistrosY570(lista);
        }
    }

    private boolean gerarBlocoY570(SpedEcf vo) {
        return (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY580(vo)) {
        }
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
        return vo.getIndicadorDoacoesCampanhas().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY590(vo)) {
        }
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
        return vo.getIndicadorAtivosExterior().shortValue() == 1;
    }

    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Has no tax form condition: any non-empty source list produces Y600 records, appended to
        // the list already in blocoY. Qualification 0 maps to "PF", 1 to "PJ" and any other value
        // to "FI"; getIndicadorQualificacaoSocio must be non-null.
        if (vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
            for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {
                RegY600 r = new RegY600();
                r.setDataAlteracaoSoc(s.getDataAlteracaoQuadroSocietario());
                r.setDataSaidaSoc(s.getDataSaidaQuadroSocietario());
                r.setPais(s.getPais().getCodigo());
                r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
                r.setNome(s.getPessoa().getNome());
                r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
                r.setPercCapitalTotal(s.getPercentualCapitalTotal());
                r.setPercCapitalVotante(s.getPercentualCapitalVotante());
                if (s.getIndicadorQualificacaoSocio().equals((short) 0)) {
                    r.setIndicadorQualificacaoSoc("PF");
                } else if (s.getIndicadorQualificacaoSocio().equals((short) 1)) {
                    r.setIndicadorQualificacaoSoc("PJ");
                } else {
                    r.setIndicadorQualificacaoSoc("FI");
                }
                r.setValorDemaisRendimentos(s.getValorDemaisRendimentos());
                r.setValorJurosCapital(s.getValorJurosCapital());
                r.setValorRemuneracaoTrabalho(s.getValorRemuneracaoTrabalho());
                r.setValorIRRF(s.getValorIRRF());
                r.setValorLucrosDividendos(s.getValorLucroDividendos());
                blocoY.getRegistrosY600().add(r);
            }
        }
    }

    private void criarRegisterY612(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Built from the same partner list as Y600, but only for codes "8" or "9", and carries
        // just the subset of fields set here.
        if (gerarBlocoY612(vo) && vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
            for (SecfSociosTitularEmpresa s : vo.getRegistrosY600()) {
                RegY612 r = new RegY612();
                r.setCpfCnpj(s.getPessoa().getComplemento().getCnpj());
                r.setNome(s.getPessoa().getNome());
                r.setCodQualificacao(s.getQualificacaoSocioTitular().getCodigo());
                r.setValorDemaisRendimentos(s.getValorDemaisRendimentos());
                r.setValorRemuneracaoTrabalho(s.getValorRemuneracaoTrabalho());
                r.setValorIRRF(s.getValorIRRF());
                blocoY.getRegistrosY612().add(r);
            }
        }
    }

    private boolean gerarBlocoY612(SpedEcf vo) {
        return vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY620(vo)) {
        }
    }

    private boolean gerarBlocoY620(SpedEcf vo) {
        return vo.getIndicadorParticipacoesColigadas().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY630(vo)) {
        }
    }

    private boolean gerarBlocoY630(SpedEcf vo) {
        return vo.getIndicadorAdministradoraFundos().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY640(vo)) {
        }
    }

    private boolean gerarBlocoY640(SpedEcf vo) {
        return vo.getIndicadorParticipacaoConsorcios().shortValue() == 1 && (!vo.getFormaTributacaoLucro().getCodigo().equals("8")) && (!vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY660(vo)) {
        }
    }

    private boolean gerarBlocoY660(SpedEcf vo) {
        // Accepts special-situation codes "2", "3", "5" or "6"; getIndicadorSituacaoEspecial must
        // be non-null.
        return vo.getIndicadorSituacaoEspecial().getCodigo().equals("2") || vo.getIndicadorSituacaoEspecial().getCodigo().equals("3") || vo.getIndicadorSituacaoEspecial().getCodigo().equals("5") || vo.getIndicadorSituacaoEspecial().getCodigo().equals("6");
    }

    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY665(vo)) {
        }
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
        // Checks for null before comparing diferencaContabilidade with 1, and also requires code
        // "8" or "9".
        return vo.getDiferencaContabilidade() != null && vo.getDiferencaContabilidade() == 1 && (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Adds one Y671 built from the real-profit extra information;
        // getOutrasInformacoesLucroReal must be non-null when the condition holds.
        if (gerarBlocoY671(vo)) {
            SecfOutrasInformacoesLucroReal inf = vo.getOutrasInformacoesLucroReal();
            RegY671 r = new RegY671();
            r.setValorAliquotaReduzida(inf.getValorAliquotaReduzida());
            r.setValorAquisicaoImobilizado(inf.getValorAquisicaoImobilizado());
            r.setValorAquisicaoMaquina(inf.getValorAquisicaoMaquina());
            r.setValorBaixaImobilizado(inf.getValorBaixaImobilizado());
            r.setValorCambioIsencaoIof(inf.getValorCambioIsencaoIof());
            r.setValorCsllDepreciacaoInicio(inf.getValorCsllDepreciacaoInicio());
            r.setValorDoacaoCrianca(inf.getValorDoacaoCrianca());
            r.setValorDoacaoIdoso(inf.getValorDoacaoIdoso());
            r.setValorFolhaAliquotaReduzida(inf.getValorFolhaAliquotaReduzida());
            r.setValorIncentivoFimPeriodo(inf.getValorIncentivoFimPeriodo());
            r.setValorIncentivoInicioPeriodo(inf.getValorIncentivoInicioPeriodo());
            r.setIndicadorAlteracaoCapital(inf.getIndicadorAlteracaoCapital());
            r.setIndicadorBCNegativaCsll(inf.getIndicadorBCNegativaCsll());
            blocoY.getRegistrosY671().add(r);
        }
    }

    private boolean gerarBlocoY671(SpedEcf vo) {
        // Y671 covers codes "1" to "4" and Y672 covers "5" to "7", so at most one of them is
        // produced per file and neither for "8" or "9".
        return vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }

    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Adds one Y672 built from the presumed-profit extra information, which must be non-null
        // for codes "5" to "7".
        if (gerarBlocoY672(vo)) {
            SecfOutrasInformacoesLucroPresumido inf = vo.getOutrasInformacoesLucroPresumido();
            RegY672 r = new RegY672();
            r.setValorAliquotaReduzida(inf.getValorAliquotaReduzida());
            r.setValorAplicFinanceira(inf.getValorAplicFinanceira());
            r.setValorAplicFinanceiraAnterior(inf.getValorAplicFinanceiraAnterior());
            r.setValorCaixa(inf.getValorCaixa());
            r.setValorCaixaAnterior(inf.getValorCaixaAnterior());
            r.setValorCapital(inf.getValorCapital());
            r.setValorCapitalAnterior(inf.getValorCapitalAnterior());
            r.setValorCompraAtivo(inf.getValorCompraAtivo());
            r.setValorCompraMercadoria(inf.getValorCompraMercadoria());
            r.setValorContasPagar(inf.getValorContasPagar());
            r.setValorContasPagarAnterior(inf.getValorContasPagarAnterior());
            r.setValorContasReceber(inf.getValorContasReceber());
            r.setValorContasReceberAnterior(inf.getValorContasReceberAnterior());
            r.setValorEstoque(inf.getValorEstoque());
            r.setValorEstoqueAnterior(inf.getValorEstoqueAnterior());
            r.setValorFolhaAliquotaReduzida(inf.getValorFolhaAliquotaReduzida());
            r.setValorReceitas(inf.getValorReceitas());
            r.setValorTotalAtivo(inf.getValorTotalAtivo());
            r.setIndicadorAvaliacaoEstoque(inf.getIndicadorAvaliacaoEstoque());
            r.setIndicadorRegimeApuracao(inf.getIndicadorRegimeApuracao());
            blocoY.getRegistrosY672().add(r);
        }
    }

    private boolean gerarBlocoY672(SpedEcf vo) {
        return vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("6") || vo.getFormaTributacaoLucro().getCodigo().equals("7");
    }

    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Each source item becomes its own Y680 holding exactly one Y681. The month is the Integer
        // from DateUtil.monthFromDate written with toString, so no zero padding is added.
        if (gerarBlocoY680(vo)) {
            if (vo.getRegistrosY680() != null) {
                for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
                    RegY680 r = new RegY680();
                    Integer mes = DateUtil.monthFromDate(s.getPeriodo());
                    r.setMes(mes.toString());
                    RegY681 rr = new RegY681();
                    rr.setCodigo(s.getTabelaDinamica().getCodigo());
                    rr.setDescricao(s.getTabelaDinamica().getDescricao());
                    rr.setValor(s.getValor());
                    r.getRegistrosY681().add(rr);
                    blocoY.getRegistrosY680().add(r);
                }
            }
        }
    }

    private boolean gerarBlocoY680(SpedEcf vo) {
        // Requires REFIS at 1 and a code other than "8" or "9". The single & evaluates both
        // comparisons, but the result matches &&. Y682 uses this same rule.
        return vo.getOptanteRefis().shortValue() == 1 && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY682(vo)) {
        }
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
        return vo.getOptanteRefis().shortValue() == 1 && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8"))
                & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY690(vo)) {
            if (vo.getRegistrosY690() != null) {
                for (SecfInfOptantePaes s : vo.getRegistrosY690()) {
                    RegY690 r = new RegY690();
                    Integer mes = DateUtil.monthFromDate(s.getPeriodo());
                    r.setMes(mes.toString());
                    r.setValorReceitaBruta(s.getValor());
                    blocoY.getRegistrosY690().add(r);
                }
            }
        }
    }

    private boolean gerarBlocoY690(SpedEcf vo) {
        // True exactly when the PAES option is 1; getOptantePaes must be non-null.
        if (vo.getOptantePaes().shortValue() == 1) {
            return true;
        } else {
            return false;
        }
    }
}
