/*
 * Builds a SPED ECF text file for one SpedEcf. gerarArquivoSped has each block (0, C, E, J, K, L,
 * M, N, P, Q, T, U, X, Y and 9) written by its own writer utility into a separate temporary file.
 * apendToSomeFile then joins those files into the target in a fixed order and deletes them. Block
 * K is built before L and P because the K030 list it returns is passed to both. One
 * ContadorRegistros instance is handed to every block writer, and bloco 9 is built after all the
 * others. The createRegister* helpers, contarRegistros and the counter map write and tally I, J
 * and 9 registers directly on a PrintWriter.
 */
package selverio.service.impl.spedecf.versao008;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SecfDemonstrativoIrrfCsll;
import selverio.model.vo.SecfInfOptantePaes;
import selverio.model.vo.SecfInfOptanteRefis;
import selverio.model.vo.SecfInfPeriodoAnterior;
import selverio.model.vo.SecfOutrasInformacoesLucroPresumido;
import selverio.model.vo.SecfOutrasInformacoesLucroReal;
import selverio.model.vo.SecfPagRecExterior;
import selverio.model.vo.SecfParticipacaoPatrimonial;
import selverio.model.vo.SecfSociosTitularEmpresa;
import selverio.model.vo.SpedEcf;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao008.model.RegI050;
import selverio.service.impl.spedecf.versao008.model.RegI150;
import selverio.service.impl.spedecf.versao008.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao008.model.RegI250;
import selverio.service.impl.spedecf.versao008.model.RegI350;
import selverio.service.impl.spedecf.versao008.model.RegI355;
import selverio.service.impl.spedecf.versao008.model.RegJ005;
import selverio.service.impl.spedecf.versao008.model.RegJ100;
import selverio.service.impl.spedecf.versao008.model.RegJ150;
import selverio.service.impl.spedecf.versao008.model.RegJ800;
import selverio.service.impl.spedecf.versao008.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao008.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao008.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao012.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao008.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao008.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao008.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao008.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao012.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;
import selverio.service.impl.spedecf.versao008.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao008.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao008.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao008.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao008.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao008.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao008.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao008.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao008.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao008.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao008.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao008.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao008.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao008.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao008.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao008.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao008.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao008.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao008.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao012.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao008.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao008.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao008.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao008.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfWritter008 {

    /**
     * File name that clearFile appends, after File.separator, to the path it is given; the result
     * is the file it reads and rewrites.
     */
    final private static String SPED_ECF = "SPED_ECF.TXT";
    /**
     * Maps each register code to its count, as String keys and Long values; being a LinkedHashMap,
     * it returns keys in the order contarRegistros put them, which is the order createRegister9900
     * writes its lines and getCounter walks them.
     */
    LinkedHashMap counter;
    NumberFormat nf;

    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";

    private static final TLogger logger = TLogger.get(SpedEcfWritter008.class);

    private SpedEcfFormat008 form = new SpedEcfFormat008();
    /**
     * Every register line ends with CR LF, and clearFile ends each line it keeps with the same
     * sequence.
     */
    private final String endOfRegister = "\r\n";
    /**
     * A char, so "separator + text" only concatenates when the other operand is a String; with a
     * number Java adds the code points ('|' is 124, so '|' + 0 gives 124), which is why numeric
     * fields below are prefixed with the "|" literal instead.
     */
    private final char separator = '|';

    /**
     * Register tally handed to every UtilWritter* call; the constructor assigns it again, so each
     * instance starts with a fresh one that all of its blocks share.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Indicator passed to each *001 opening register when the block carries data;
     * BLOCO_DADOS_NAO_INF is passed when it does not, and every block writer below picks one of
     * the two.
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * Pins both the minimum and maximum fraction digits at 2, so every formatted value has exactly
     * two decimals: 5 gains two zero decimals and longer fractions are rounded.
     */
    public SpedEcfWritter008() {
        cont = new ContadorRegistros();
        counter = new LinkedHashMap();
        // The formatter follows the default locale of the JVM, so its grouping and decimal
        // characters depend on that locale before formatValuesInSpedFormat strips some of them.
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * Writes the complete file to the given File, replacing any earlier content. Every block goes
     * to a temporary file first and the target is only opened once all blocks have succeeded, so a
     * failure in any block leaves the target unchanged.
     */
    public void gerarArquivoSped(File file, SpedEcf vo)
            throws ExceptionService, IOException {

        PrintWriter pw = null;
        try {
            // Tax options for the company group of vo, obtained through Context; only bloco 0 uses
            // them, in register 0035.
            OpcoesImpostos opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());

            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);

            // Block K returns a map rather than a File because its K030 list is needed again; the
            // "file" entry is always present and is cast back to File here.
            HashMap hashK = createWritterBlocoK(vo);
            File blocoK = (File) hashK.get("file");
            List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");

            // L and P both consume the same K030 list, which is why K must be generated before
            // either of them.
            File blocoL = createWritterBlocoL(vo, registrosK030);
            File blocoM = createWritterBlocoM(vo);
            File blocoN = createWritterBlocoN(vo);
            File blocoP = createWritterBlocoP(vo, registrosK030);
            File blocoQ = createWritterBlocoQ(vo);
            File blocoT = createWritterBlocoT(vo);
            File blocoU = createWritterBlocoU(vo);
            File blocoX = createWritterBlocoX(vo);
            File blocoY = createWritterBlocoY(vo);
            // Bloco 9 is generated last, after every other block has passed through cont.
            File bloco9 = createWritterBloco9(vo);

            // The parameter list takes blocoQ last, but apendToSomeFile copies it between P and T,
            // which is where Q sits in the output.
            apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9, blocoQ);
        } catch (ExceptionDatabase ex) {
            // Database failures from the block queries reach the caller as ExceptionService with
            // the same message; ExceptionService thrown by a block is not caught here and passes
            // through unchanged.
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            // I/O failures are logged with their own message but rethrown with a fixed text, so
            // the caller does not receive the original cause.
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
                //Limpamos o arquivo Txt removendo os caracteres que precisam ser removidos;
                clearFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * Writes a line such as "|I001|0|" when dadosInformados is 0; the value is appended as text
     * after the "|" literal.
     */
    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append(this.separator + "I001");
        wr.append("|" + dadosInformados);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * Writes the fixed line "|I010|G|3.00|"; no input changes it.
     */
    private void createRegisterI010(PrintWriter wr) {
        wr.append(this.separator + "I010");
        wr.append(this.separator + "G");
        wr.append(this.separator + "3.00");
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * Writes one period line; both dates go through DateUtil.dateToStr and then
     * ClearUtil.refinaAll before they are placed between separators.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append(this.separator + "I150");
        wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * A null list writes nothing. Each RegI155 gives one line: a null cost-centre code becomes an
     * empty field, the four amounts go through formatValuesInSpedFormat, and both indicators are
     * written as the object returns them.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null) {
            Iterator i = saldos.iterator();
            while (i.hasNext()) {
                RegI155 saldo = (RegI155) i.next();
                wr.append(this.separator + "I155");
                wr.append("|" + saldo.getCodConta());
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
                wr.append(this.separator + formatValuesInSpedFormat(saldo.getSaldoInicial()));
                wr.append("|" + saldo.getIndSaldoInicial());
                wr.append(this.separator + formatValuesInSpedFormat(saldo.getValorDebito()));
                wr.append(this.separator + formatValuesInSpedFormat(saldo.getValorCredito()));
                wr.append(this.separator + formatValuesInSpedFormat(saldo.getSaldoFinal()));
                wr.append("|" + saldo.getIndSaldoFinal());
                wr.append(this.separator);
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Each I200 line is followed at once by the I250 lines of that entry, so every child sits
     * directly under its parent. The list must not be null, and the indicator is dereferenced
     * through intValue, so a null indicator throws before getIdentificacaoLancamentoSped can map
     * it.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append(this.separator + "I200");
            pw.append("|" + r.getNumero());
            // Dates here use the explicit ddMMyyyy pattern, with no separators, instead of
            // dateToStr followed by refinaAll.
            pw.append(this.separator + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append(this.separator + formatValuesInSpedFormat(r.getValorLancamento()));
            // Going through intValue lets a numeric wrapper of any width reach the Integer
            // parameter; 1 becomes "E" and every other value "N".
            pw.append(this.separator + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append(this.separator);
            pw.append(endOfRegister);
            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * Writes one line per partida. The cost-centre, file-number and standard-history fields are
     * left empty, and the line ends with one more empty field before the closing separator.
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
        for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            pw.append(this.separator + "I250");
            pw.append("|" + r.getCodigoConta());
            pw.append(this.separator);//COD_CCUS
            pw.append(this.separator + formatValuesInSpedFormat(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append(this.separator);//NUM_ARQ
            pw.append(this.separator);//COD_HIST_PAD
            // Special characters are replaced first, then every CRLF, lone CR or lone LF becomes
            // one space, so a history of "a\r\nb" is written as "a b" and cannot split the
            // register across lines.
            pw.append(this.separator + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append(this.separator);
            pw.append(this.separator);
            pw.append(endOfRegister);
        }
    }

    /**
     * As with I200 and I250, each I350 date line is followed immediately by its own I355 lines;
     * lancamentos must not be null.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append(this.separator + "I350");
            pw.append(this.separator + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append(this.separator);
            pw.append(endOfRegister);
            createRegisterI355(r.getRegI355(), pw);
        }
    }

    /**
     * One line per account value before closing; the cost-centre field is always empty and the
     * indicator is written as returned.
     */
    private void createRegisterI355(List regI355, PrintWriter pw) {
        for (Object o : regI355) {
            RegI355 r = (RegI355) o;
            pw.append(this.separator + "I355");
            pw.append("|" + r.getCodConta());
            pw.append(this.separator);//COD_CCUS
            pw.append(this.separator + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
            pw.append("|" + r.getIndicadorLancamento());
            pw.append(this.separator);
            pw.append(endOfRegister);
        }
    }

    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        wr.append(this.separator + "I990");
        wr.append("|" + numLinhas);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    private void createRegisterJ001(int i, PrintWriter wr) {
        wr.append(this.separator + "J001");
        wr.append("|" + i);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * For each demonstração, writes the J005 period line, then its J100 lines, then its J150
     * lines, so J100 always comes before J150 within one J005. The publication-type field is left
     * empty.
     */
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        for (Object o : demonstracoesContabeis) {
            RegJ005 r = (RegJ005) o;
            wr.append(this.separator + "J005");
            wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
            wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
            wr.append("|" + r.getTipoDemBalancete());
            wr.append(this.separator); //Tipo de Publicaçao
            wr.append(this.separator);
            wr.append(endOfRegister);
            createRegisterJ100(r.getRegJ100(), wr);
            createRegisterJ150(r.getRegJ150(), wr);
        }
    }

    /**
     * Iterates regj100 directly, so the list must not be null; each line carries code, level,
     * group indicator, description, formatted total and balance indicator in that order.
     */
    private void createRegisterJ100(List regj100, PrintWriter wr) {
        Iterator i = regj100.iterator();
        while (i.hasNext()) {
            RegJ100 r = (RegJ100) i.next();
            wr.append(this.separator + "J100");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            wr.append("|" + r.getIndicadorGrupoBalanco());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append(this.separator + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append(this.separator);
            wr.append(endOfRegister);
        }
    }

    /**
     * Same layout as J100 but without the group-indicator field.
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        Iterator i = regj150.iterator();
        while (i.hasNext()) {
            RegJ150 r = (RegJ150) i.next();
            wr.append(this.separator + "J150");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append(this.separator + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append(this.separator);
            wr.append(endOfRegister);
        }
    }

    /**
     * dataIn and dataFim are written.
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        // The literal "TERMO DE ENCERRAMENTO" comes before the order number, and the company name
        // is read from empresa's Pessoa, so both must be non-null.
        wr.append(this.separator + "J900");
        wr.append(this.separator + "TERMO DE ENCERRAMENTO");
        wr.append("|" + numeroOrdem);
        wr.append(this.separator + natOperacao);
        wr.append(this.separator + empresa.getPessoa().getNome());
        wr.append("|" + qtdLinhas);
        wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * Each element is a HashMap read by fixed keys, and a missing key yields null;
     * COD_FUNCAO_ASSINANTE must be present because equalsIgnoreCase is called on it.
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

            wr.append(this.separator + "J930");
            wr.append(this.separator + nome);
            wr.append(this.separator + ClearUtil.refinaAll(cpf));
            wr.append(this.separator + funcao);
            wr.append(this.separator + codFuncao);
            // The CRC field is filled only for function code "900", in any case, with a non-null
            // CRC; every other signer gets an empty field, so the number of fields stays the same
            // either way.
            if (codFuncao.equalsIgnoreCase("900") && crc != null) {
                wr.append(this.separator + ClearUtil.refinaAll(crc));
            } else {
                wr.append(this.separator);
            }

            // Null, empty or whitespace-only e-mail and phone values produce an empty field; a
            // value with text is written as it is, untrimmed.
            if (email != null && email.trim().length() > 0) {
                wr.append(this.separator + email);
            } else {
                wr.append(this.separator);
            }
            if (telefone != null && telefone.trim().length() > 0) {
                wr.append(this.separator + telefone);
            } else {
                wr.append(this.separator);
            }
            if (uf != null) {
                wr.append("|" + uf.getSigla());
            } else {
                wr.append(this.separator);
            }

            // This separator leaves the field between the UF and the validity date always empty.
            wr.append(this.separator);
            if (dataValidade != null) {
                wr.append(this.separator + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
                wr.append(this.separator);
            }
            wr.append(this.separator);
            wr.append(endOfRegister);
        }
    }

    /**
     * Closes block J with the given count.
     */
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        wr.append(this.separator + "J990");
        wr.append("|" + qtdLinhas);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    private void createRegister9001(int i, PrintWriter wr) {
        wr.append(this.separator + "9001");
        wr.append("|" + i);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * Writes one 9900 line per counter entry, in insertion order, and skips entries whose count is
     * 0; for example I030 set to 0 produces no line. Each value must be a non-null Long because it
     * is unboxed in the comparison.
     */
    private void createRegister9900(PrintWriter wr) {
        Set keys = this.counter.keySet();
        Iterator iter = keys.iterator();
        Object obj;
        while (iter.hasNext()) {
            obj = iter.next();
            String reg = (String) obj;
            Long value = (Long) this.counter.get(obj);
            if (value > 0) {
                wr.append(this.separator + "9900");
                wr.append(this.separator + reg);
                wr.append("|" + value);
                wr.append(this.separator);
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Writes the 9990 line with the block-9 line count supplied by the caller.
     */
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        wr.append(this.separator + "9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    /**
     * Writes the 9999 line with the whole-file line count supplied by the caller.
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        wr.append(this.separator + "9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append(this.separator);
        wr.append(endOfRegister);
    }

    //Contabiliza a quantidade de registros de cada tipo para o registro 9900
    private void contarRegistros(List contas, List saldos, List lancamentos, List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
        long count9900 = 0;
        this.counter.put("0000", (long) 1);
        count9900++;
        this.counter.put("0001", (long) 1);
        count9900++;
        this.counter.put("0007", countOf0007(empresa));
        count9900++;
        this.counter.put("0990", (long) 1);
        count9900++;
        this.counter.put("I001", (long) 1);
        count9900++;
        this.counter.put("I010", (long) 1);
        count9900++;
        this.counter.put("I030", countOfI030(empresa));
        count9900++;
        this.counter.put("I050", new Long(contas.size()));
        count9900++;
        this.counter.put("I051", countOfI051(contas));
        count9900++;
        this.counter.put("I052", countOfI052(contas));
        count9900++;
        this.counter.put("I150", new Long(saldos.size()));
        count9900++;
        this.counter.put("I155", countOfI155(saldos));
        count9900++;
        this.counter.put("I200", new Long(lancamentos.size()));
        count9900++;
        this.counter.put("I250", countOfI250(lancamentos));
        count9900++;
        this.counter.put("I350", new Long(reg350355.size()));
        count9900++;
        this.counter.put("I355", countOfI350(reg350355));
        count9900++;
        this.counter.put("I990", (long) 1);
        count9900++;
        counter.put("J001", (long) 1);
        count9900++;
        if (gerarBalancete) {
            this.counter.put("J005", new Long(regJ005.size()));
            count9900++;
            this.counter.put("J100", countOfJ100(regJ005));
            count9900++;
            this.counter.put("J150", countOfJ150(regJ005));
            count9900++;
            if (gerarBlocoJ800.equals((short) 1)) {
                counter.put("J800", new Long(regJ800.size()));
                count9900++;
            }
        }
        this.counter.put("J900", (long) 1);
        count9900++;
        this.counter.put("J930", new Long(assinantes.size()));
        count9900++;
        this.counter.put("J990", (long) 1);
        count9900++;
        this.counter.put("9001", (long) 1);
        count9900++;
        // Worked count: with gerarBalancete false, 22 entries are added before this line (0000
        // through 9001), so 9900 gets 25; with gerarBalancete true and J800 enabled there are 26,
        // giving 29.
        this.counter.put("9900", (count9900 + 3)); //Soma 3 de forma manual para incluir os registros 9900, 9990 e 9999
        // 9990 and 9999 are added after 9900 without incrementing count9900, because the +3
        // already includes them.
        this.counter.put("9990", (long) 1);
        this.counter.put("9999", (long) 1);

    }

    //Método calcula a qunatidade de registro de informações complementares
    private Long countOf0007(Empresa emp) {
        // The result ranges from 0 to 5: one for each of the four non-blank inscriptions below,
        // plus one for InscEst. InscEst is tested only for null and for the text "isento" in any
        // case, without trimming.
        long qtdReg = 0;
        if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            qtdReg += 1;
        }
        if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            qtdReg += 1;
        }
        return qtdReg;
    }

    //Metodo calcula a qtd de registros I-030
    private long countOfI030(Empresa empresa) {
        // Returns 1 when the junta comercial inscription has non-whitespace text, otherwise 0.
        if (empresa.getEmpresaDados().getInscJuntaComercial() != null && empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0) {
            return 1;
        } else {
            return 0;
        }

    }

    //Formata o valor com duas casas decimais, removendo os caracteres '.', '-' e '+'
    private String formatValuesInSpedFormat(Double value) {

        // Worked example under a locale that groups with '.' and uses ',' for decimals: -1234.5
        // formats as "-1.234,50" and is returned as "1234,50". The sign is removed, so a value and
        // its negative give the same text.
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

    //Metodo auxilar para calcular total de um set de chaves
    private Long getCounter(String string) {
        // Sums the counts of every key that starts with the given prefix, or of all keys when the
        // prefix is null; for example "J9" adds J900, J930 and J990. Each value is unboxed, so it
        // must be a non-null Long.
        Long sum = (long) 0;
        Set key = counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if (string == null || k.startsWith(string)) {
                sum += (Long) counter.get(o);
            }
        }
        return sum;
    }

    //Conta o I051
    private Object countOfI051(List contas) {
        // Sums the sizes of each account's referenced-plan list and counts a null list as 0; the
        // declared type is Object, but the value is a boxed Long, which the Long casts in
        // createRegister9900 and getCounter depend on.
        long count = 0;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null) {
                count += r.getPlanosReferenciados().size();
            }
        }
        return count;
    }

    // Conta I052
    private Object countOfI052(List contas) {
        // Same summing pattern over the aglutination codes of each RegI050.
        long count = 0;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null) {
                count += r.getCodigosAglutinacao().size();
            }
        }
        return count;
    }

    //Conta I155
    private Object countOfI155(List saldos) {
        // Total of the dadosSaldos entries across all RegI150 periods, with a null list counting
        // as 0.
        long count = 0;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                count += r.getDadosSaldos().size();
            }
        }
        return count;
    }

    // Conta I250
    private Object countOfI250(List lancamentos) {
        // Total of the RegI250 children across all RegI200 entries.
        long count = 0;
        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null) {
                count += r.getRegI250().size();
            }
        }
        return count;
    }

    // Conta I355
    private Object countOfI350(List lancamentos) {
        // Total of the RegI355 children across all RegI350 entries.
        long count = 0;
        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null) {
                count += r.getRegI355().size();
            }
        }
        return count;
    }

    // Conta J100
    private Object countOfJ100(List lancamentos) {
        // Total of the J100 children across all RegJ005 entries.
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ100() != null) {
                count += r.getRegJ100().size();
            }
        }
        return count;
    }

    // Conta J150
    private Object countOfJ150(List lancamentos) {
        // Total of the J150 children across all RegJ005 entries.
        long count = 0;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ150() != null) {
                count += r.getRegJ150().size();
            }
        }
        return count;
    }

    //Monta os períodos do registro I150: o mês informado ou os doze meses do ano
    private List getRegI150(Integer ano, Integer mes) {

        LinkedList l = new LinkedList();
        System.out.println("");

        // A given month yields a one-element list, and a null month yields twelve periods from
        // month 1 to 12 in order. getVoRegI150 takes the month first, while this method, getDataIn
        // and getDataFim take the year first.
        if (mes != null) {
            l.add(this.getVoRegI150(mes, ano));
        } else {
            for (int i = 1; i <= 12; i++) {
                l.add(this.getVoRegI150(i, ano));
            }
        }
        return l;
    }

    //Resgitro I150
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        // Builds one period that runs from the first to the last day of the given month.
        RegI150 r = new RegI150();
        r.setDataIn(this.getDataIn(ano, mes));
        r.setDataFim(this.getDataFim(ano, mes));
        return r;
    }

    //Definir qual e a data de inicio
    private Date getDataIn(Integer ano, Integer mes) {
        // Starts from the current date and time, so only year, month and day are replaced and the
        // time of day of the call stays in the result.
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            // A null month means month 1.
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1); //Subtraido 1 do mes devido a começar a contar do mes 0(Janeiro...)
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    //Definir qual é a data final
    private Date getDataFim(Integer ano, Integer mes) {
        // Builds the last day of the month as text, such as day 30 then "/04/" then the year for
        // month 4, and parses it with DateUtil.strToDate. A null month means 12. February has 29
        // days when GregorianCalendar.isLeapYear accepts the year, otherwise 28. A month outside 1
        // to 12 matches no case and leaves day at 0.
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                if (new GregorianCalendar().isLeapYear(ano)) {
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
        // Months below 10 are zero-padded to two digits; the day needs no padding because every
        // matched case is 28 or more.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    //Limpar Arquivo
    private void clearFile(String diretorioArquivo) throws IOException {
        // Rewrites SPED_ECF inside the given directory path. Every non-empty line goes through
        // ToolString.substituiCaractereEspecial and gets CR LF appended, empty lines are dropped,
        // and the result is written in the default charset.
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SPED_ECF);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);

            // The whole file is read into memory before the output stream is opened, because
            // FileOutputStream truncates the file when it is created and would erase what is still
            // unread.
            while (buffer.ready()) {
                String line = buffer.readLine();
                // readLine strips the line terminators, so a line that held only CR LF arrives
                // empty and is not kept.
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
            // Any read or write failure is reported as a new IOException with a fixed message,
            // after the original stack trace is printed.
            ex.printStackTrace();
            throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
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
     * Each record's stored file content is written as a single field between the "J800" code and
     * the "J800FIM" marker; the content is not altered here.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;
            String conteudo = r.getConteudoArquivo();

            pw.append(this.separator + "J800");
            pw.append(this.separator + conteudo);
            pw.append(this.separator + "J800FIM");
            pw.append(this.separator);
            pw.append(endOfRegister);
        }
    }

    //Define se o Lançamento é "N" - Normal ou "E" - Encerramento
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        // Only a non-null value equal to 1 gives "E"; null and every other value give "N".
        if (flag != null && flag.equals(1)) {
            return "E";
        } else {
            return "N";
        }
    }

    //Metodo auxiliar para determinar sim (S) ou não (N)
    private String getSimOrNao(Short valor) {
        // The comparison unboxes valor, so a null argument throws; getSimNao at the end of the
        // class is the variant that tolerates null and returns "N" for it.
        if (valor == 1) {
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * Block 0 always opens as informed and writes 0000, 0001, 0010, 0020, 0030, 0035, 0930 and
     * 0990 in that order. The writer is flushed and closed before the File is returned, so the
     * content is complete when apendToSomeFile copies it.
     */
    private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoes) throws IOException, ExceptionService {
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

    /**
     * Blocks C and E carry no data here: each writes only its 001 register as not informed,
     * followed by its 990 closing register, and vo is not read.
     */
    private File createWritterBlocoC(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoC w = new UtilWritterBlocoC();
        w.writterRegisterC001(BLOCO_DADOS_NAO_INF, p, cont);
        w.writterRegisterC990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Same shape as block C, with E001 and E990.
     */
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

    /**
     * Block J has data only when validarFormasTributacao accepts vo; the chart of accounts for the
     * vo period is then loaded and written as J050 after J001. In any other case J001 is written
     * as not informed, and J990 is always written.
     */
    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_j", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();

        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());
            if (blocoJ.getPlanoContas() == null || blocoJ.getPlanoContas().isEmpty()) {
                // A null or empty chart of accounts stops the whole generation with
                // ExceptionService, since gerarArquivoSped lets that exception through.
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

    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        // The "file" entry is set after the writer is closed, so callers always get a file, even
        // when it holds only K001 and K990.
        HashMap h = new HashMap();
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoK w = new UtilWritterBlocoK();

        // Same qualifying rule as block J; the K030 rows come from UtilBDConsultBlocoK for the
        // whole vo.
        if (validarFormasTributacao(vo)) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();
            BlocoK blocoK = consulta.gerarBlocoK030(vo);

            // When the form of taxation qualifies but no K030 records exist, K001 is written as
            // not informed.
            if (blocoK.getRegistrosK030() != null && !blocoK.getRegistrosK030().isEmpty()) {

                w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);
                // Only this branch stores the list, so a caller reads regK030 as null whenever
                // K001 is not informed, and L and P then receive null.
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

    /**
     * L001 is informed only when gerarBlocoL accepts the code and UtilBDConsultBlocoL returns L030
     * rows built from vo and the K030 list, which may be null.
     */
    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_l", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoL w = new UtilWritterBlocoL();
        if (gerarBlocoL(vo)) {
            UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();
            BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);
            // As in block K, a qualifying form with no L030 rows writes L001 as not informed.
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

    /**
     * M001 is informed when gerarBlocoM accepts the code and either M010 or M030 has rows; both
     * writers are then called, M010 first, even if one of the two lists is empty or null.
     */
    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {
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

    /**
     * Same pattern with N030 rows, gated by gerarBlocoN.
     */
    private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {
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

    /**
     * P030 rows are built from vo and the K030 list; gerarBlocoP also requires the period code
     * "P".
     */
    private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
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
        }else {
            w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterP990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    private File createWritterBlocoQ(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_q", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Unlike the other data blocks, Q takes its rows directly from vo.getLivroCaixa() and not
        // from a UtilBDConsult query.
        UtilWritterBlocoQ w = new UtilWritterBlocoQ();
        if(gerarBlocoQ(vo)){
            // Q001 is written as informed only when the escrituração type is "L" and the livro
            // caixa has entries. With type "L" and an empty livro, Q001 is written as not informed.
            if(vo.getLivroCaixa() != null && !vo.getLivroCaixa().isEmpty()){
                w.writterRegisterQ001(BLOCO_DADOS_INF, p, cont);
                w.writterRegisterQ100(vo.getLivroCaixa(), p, cont);
            } else {
                w.writterRegisterQ001(BLOCO_DADOS_NAO_INF, p, cont);
            }
        }
        else {
            w.writterRegisterQ001(BLOCO_DADOS_NAO_INF, p, cont);
        }
        w.writterRegisterQ990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Gated by gerarBlocoT, which also requires the period code "A"; the T030 rows come from
     * UtilBDConsultBlocoT.
     */
    private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {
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

    /**
     * Gated by gerarBlocoU, codes "8" and "9" only; the U030 rows come from UtilBDConsultBlocoU.
     */
    private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {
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

    /**
     * Each criarRegisterX* call checks its own gerarBlocoX* rule and may store a list in blocoX.
     * The calls do not depend on each other, so their order only sets the sequence of queries.
     */
    private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoX w = new UtilWritterBlocoX();

        UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();
        BlocoX blocoX = new BlocoX();

        this.criarRegisterX280(vo, blocoX, consulta);
        this.criarRegisterX291(vo, blocoX, consulta);
        this.criarRegisterX292(vo, blocoX, consulta);
        this.criarRegisterX300(vo, blocoX, consulta);
        this.criarRegisterX320(vo, blocoX, consulta);
        this.criarRegisterX340(vo, blocoX, consulta);
        this.criarRegisterX352(vo, blocoX, consulta);
        this.criarRegisterX353(vo, blocoX, consulta);
        this.criarRegisterX354(vo, blocoX, consulta);
        this.criarRegisterX355(vo, blocoX, consulta);
        this.criarRegisterX356(vo, blocoX, consulta);
        this.criarRegisterX366(vo, blocoX, consulta);
        this.criarRegisterX390(vo, blocoX, consulta);
        this.criarRegisterX400(vo, blocoX, consulta);
        this.criarRegisterX410(vo, blocoX, consulta);
        this.criarRegisterX420(vo, blocoX, consulta);
        this.criarRegisterX430(vo, blocoX, consulta);
        this.criarRegisterX450(vo, blocoX, consulta);
        this.criarRegisterX460(vo, blocoX, consulta);
        this.criarRegisterX470(vo, blocoX, consulta);
        this.criarRegisterX480(vo, blocoX, consulta);
        this.criarRegisterX490(vo, blocoX, consulta);
        this.criarRegisterX500(vo, blocoX, consulta);
        this.criarRegisterX510(vo, blocoX, consulta);

        // X001 is informed when any of the six lists X280, X291, X292, X300, X320 or X340 has an
        // element, and only these six are written. The test calls isEmpty directly, so BlocoX must
        // return non-null lists for them.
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
    }

    /**
     * Collects Y records from vo fields into blocoY. The Y600, Y612, Y620, Y672, Y680 and Y720
     * steps append to lists obtained from blocoY, so BlocoY must supply mutable, non-null lists
     * for them.
     */
    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_y", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoY w = new UtilWritterBlocoY();

        UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();
        BlocoY blocoY = new BlocoY();

        this.criarRegisterY520(vo, blocoY, consulta);
        this.criarRegisterY560(vo, blocoY, consulta);
        this.criarRegisterY570(vo, blocoY, consulta);
        this.criarRegisterY580(vo, blocoY, consulta);
        this.criarRegisterY590(vo, blocoY, consulta);
        this.criarRegisterY600(vo, blocoY, consulta);
        this.criarRegisterY612(vo, blocoY, consulta);
        this.criarRegisterY620(vo, blocoY, consulta);
        this.criarRegisterY630(vo, blocoY, consulta);
        this.criarRegisterY640(vo, blocoY, consulta);
        this.criarRegisterY660(vo, blocoY, consulta);
        this.criarRegisterY665(vo, blocoY, consulta);
        this.criarRegisterY672(vo, blocoY, consulta);
        this.criarRegisterY680(vo, blocoY, consulta);
        this.criarRegisterY682(vo, blocoY, consulta);
        this.criarRegisterY720(vo, blocoY, consulta);

        // Y001 is informed when any of the eight written lists has an element; unlike block X,
        // each test here treats a null list as empty.
        if ((blocoY.getRegistrosY520() == null || blocoY.getRegistrosY520().isEmpty()) && (blocoY.getRegistrosY570() == null || blocoY.getRegistrosY570().isEmpty()) && (blocoY.getRegistrosY600() == null || blocoY.getRegistrosY600().isEmpty()) && (blocoY.getRegistrosY612() == null || blocoY.getRegistrosY612().isEmpty()) && (blocoY.getRegistrosY620() == null || blocoY.getRegistrosY620().isEmpty()) && (blocoY.getRegistrosY672() == null || blocoY.getRegistrosY672().isEmpty()) && (blocoY.getRegistrosY680() == null || blocoY.getRegistrosY680().isEmpty()) && (blocoY.getRegistrosY720() == null || blocoY.getRegistrosY720().isEmpty())) {
            w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);
        } else {
            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
            w.writterRegisterY520(blocoY.getRegistrosY520(), p, cont);
            w.writterRegisterY570(blocoY.getRegistrosY570(), p, cont);
            w.writterRegisterY600(blocoY.getRegistrosY600(), p, cont);
            w.writterRegisterY612(blocoY.getRegistrosY612(), p, cont);
            w.writterRegisterY620(blocoY.getRegistrosY620(), p, cont);
            w.writterRegisterY672(blocoY.getRegistrosY672(), p, cont);
            // Y680 lines are written together with their nested Y681 children in one call.
            w.writterRegisterY680And681(blocoY.getRegistrosY680(), p, cont);
            w.writterRegisterY720(blocoY.getRegistrosY720(), p, cont);
        }
        w.writterRegisterY990(p, cont);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes 9001, then 9900 (which also receives vo's version), then 9990 and 9999, all through
     * the same cont that the other blocks used.
     */
    private File createWritterBloco9(SpedEcf vo) throws IOException {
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

    /**
     * Opens the target with FileOutputStream, which truncates any existing content, and copies the
     * blocks in the order 0, C, E, J, K, L, M, N, P, Q, T, U, X, Y, 9. The temporary files are
     * deleted only after every copy has finished, and the stream is closed last.
     */
    private void apendToSomeFile(File file, File bloco0, File blocoC, File blocoE, File blocoJ, File blocoK, File blocoL, File blocoM, File blocoN, File blocoP, File blocoT, File blocoU, File blocoX, File blocoY, File bloco9, File blocoQ) throws IOException {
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
        copy(blocoQ, out);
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
        blocoQ.delete();
        blocoT.delete();
        blocoU.delete();
        blocoX.delete();
        blocoY.delete();
        bloco9.delete();
        out.close();
    }

    /**
     * Streams src into out in 1024-byte chunks until read returns -1 at end of file; out stays
     * open for the next block.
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

    private boolean validarFormasTributacao(SpedEcf vo) {
        // Codes "1" to "4" qualify at once. Codes "5", "7", "8" and "9" qualify only when
        // TipoEscrituracao is present with code "C", and any other code, such as "6", does not
        // qualify. Example: code "7" with type "L" returns false.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1") || vo.getFormaTributacaoLucro().getCodigo().equals("2") || vo.getFormaTributacaoLucro().getCodigo().equals("3") || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {
            return true;
        }
        if (vo.getFormaTributacaoLucro().getCodigo().equals("5") || vo.getFormaTributacaoLucro().getCodigo().equals("7") || vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("C")) {
                return true;
            }
        }
        return false;
    }

    private Boolean gerarBlocoL(SpedEcf vo) {
        // True for FormaTributacaoLucro codes "1" to "4", the group that validarFormasTributacao
        // accepts without the TipoEscrituracao check.
        return vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }
    
    private Boolean gerarBlocoM(SpedEcf vo) {
        // Same code set as gerarBlocoL.
        return vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }
    
    private Boolean gerarBlocoN(SpedEcf vo) {
        // Same code set as gerarBlocoL.
        return vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }

    private Boolean gerarBlocoP(SpedEcf vo) {
        // Requires one of codes "3", "4", "5" or "7" together with the FormaTributacaoPeriodo code
        // "P"; for example code "4" with period "A" returns false.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")
                || vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && vo.getFormaTributacaoPeriodo().getCodigo().equals("P");
    }
    
    private Boolean gerarBlocoQ(SpedEcf vo){
        // True only for a non-null TipoEscrituracao whose code is "L" in either case.
        return (vo.getTipoEscrituracao() != null) && (vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L"));
    }

    private Boolean gerarBlocoT(SpedEcf vo) {
        // Requires one of "2", "4", "6" or "7" with period code "A"; since P needs "P", codes "4"
        // and "7" can reach P or T depending on the period code, never both.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")
                || vo.getFormaTributacaoLucro().getCodigo().equals("6")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && vo.getFormaTributacaoPeriodo().getCodigo().equals("A");
    }

    private Boolean gerarBlocoU(SpedEcf vo) {
        // Only codes "8" and "9" qualify.
        return vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX280(vo)) {

        }
    }

    private boolean gerarBlocoX280(SpedEcf vo) {
        // True in two cases: a code from "1" to "4" with IndicadorLucroExploracao equal to 1, or
        // code "5" or "7" with both OptanteRefis and IndicadorReducaoIsencaoImposto equal to 1.
        return (((vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4"))
                && vo.getIndicadorLucroExploracao() == 1)
                || ((vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && (vo.getOptanteRefis() == 1)
                && (vo.getIndicadorReducaoIsencaoImposto() == 1)));
    }

    private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        // Stores the X291 query result only when gerarBlocoX291 holds; otherwise blocoX keeps the
        // list it started with.
        if (gerarBlocoX291(vo)) {
            blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));
        }
    }

    private boolean gerarBlocoX291(SpedEcf vo) {
        // Requires both the foreign-operations indicator and the linked-operation indicator to be
        // 1; gerarBlocoX300 and gerarBlocoX320 apply the same test.
        return (vo.getIndicadorOperacoesExterior() == 1)
                && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX292(vo)) {
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));
        }
    }

    private boolean gerarBlocoX292(SpedEcf vo) {
        // Needs only the foreign-operations indicator, so X292 can be written without X291.
        return vo.getIndicadorOperacoesExterior() == 1;
    }

    private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX300(vo)) {
            blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));
        }
    }

    private boolean gerarBlocoX300(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1)
                && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX320(vo)) {
            blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));
        }
    }

    private boolean gerarBlocoX320(SpedEcf vo) {
        return (vo.getIndicadorOperacoesExterior() == 1)
                && (vo.getIndicadorOperacaoVinculada() == 1);
    }

    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX340(vo)) {
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));
        }
    }

    private boolean gerarBlocoX340(SpedEcf vo) {
        // Depends only on the foreign-participations indicator; the X352 to X366 rules add the
        // exclusion of codes "5", "8" and "9".
        return vo.getIndicadorParticipacoesExterior() == 1;
    }

    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX352(vo)) {

        }
    }

    private boolean gerarBlocoX352(SpedEcf vo) {
        // Rule shared by X352, X353, X354, X355, X356 and X366: participations indicator 1 and a
        // code other than "5", "8" or "9".
        return ((vo.getIndicadorParticipacoesExterior() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX353(vo)) {

        }
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX354(vo)) {

        }
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX355(vo)) {

        }
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX356(vo)) {

        }
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX366(vo)) {

        }
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
        return ((vo.getIndicadorParticipacoesExterior() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX390(vo)) {

        }
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
        // Only codes "8" and "9" qualify.
        return (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX400(vo)) {

        }
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
        // X400 and X410 share the electronic-commerce indicator.
        return vo.getIndicadorComercioEletronico() == 1;
    }

    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX410(vo)) {

        }
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
        return vo.getIndicadorComercioEletronico() == 1;
    }

    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX420(vo)) {

        }
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
        // Either royalties indicator equal to 1 is enough.
        return (vo.getIndicadorRoyaltiesPagos() == 1)
                || (vo.getIndicadorRoyaltiesRecebidos() == 1);
    }

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX430(vo)) {

        }
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
        return vo.getIndicadorRendimentosServicos() == 1;
    }

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX450(vo)) {

        }
    }

    private boolean gerarBlocoX450(SpedEcf vo) {
        return vo.getIndicadorPagamentosRemessas() == 1;
    }

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX460(vo)) {

        }
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
        // X460 to X510 each check their own indicator and exclude codes "8" and "9".
        return (vo.getIndicadorInovacaoTecnologica() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX470(vo)) {

        }
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
        return (vo.getIndicadorCapacitacaoInformatica() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX480(vo)) {

        }
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
        return (vo.getIndicadorPessoaJuridicaHabilitada() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX490(vo)) {

        }
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
        return (vo.getIndicadorPoloIndustrial() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX500(vo)) {

        }
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
        return (vo.getIndicadorZonaProcExportacao() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX510(vo)) {

        }
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
        return (vo.getIndicadorAreaLivreComercio() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Builds one RegY520 per SecfPagRecExterior when gerarBlocoY520 holds and the source list
        // is non-null; the new list replaces blocoY's Y520 list.
        if (gerarBlocoY520(vo)) {
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<RegY520>();
                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();
                    // TipoPagRec 0 maps to "P", and every other value maps to "R".
                    if (s.getTipoPagRec() == 0) {
                        r.setTipo("P");
                    } else {
                        r.setTipo("R");
                    }
                    r.setPais(s.getPais().getCodigo());
                    r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
                    // The numeric form is written as its decimal text, so 2 becomes "2".
                    r.setForma(String.valueOf(s.getFormaPagRec()));
                    r.setValor(s.getValor());

                    registrosY520.add(r);
                }
                blocoY.setRegistrosY520(registrosY520);
            }
        }
    }

    private boolean gerarBlocoY520(SpedEcf vo) {
        // Either the receipts indicator or the payments indicator equal to 1 enables Y520.
        return ((vo.getIndicadorRecebimentosExterior() == 1)
                || vo.getIndicadorPagtoExterior() == 1);
    }

    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Runs the query without any gating rule and replaces blocoY's Y540 list with the result.
        blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
    }

    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY550(vo)) {
            blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
        }
    }

    private boolean gerarBlocoY550(SpedEcf vo) {
        // Export-sales indicator 1 and a code other than "8" or "9".
        return (vo.getIndicadorVendasExportacao() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY560(vo)) {

        }
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
        return (vo.getIndicadorComercialExportadora() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // For every code except "8" and "9", turns each SecfDemonstrativoIrrfCsll into a RegY570.
        // The source list is iterated without a null check, so vo must supply one, and
        // IndicadorOrgaoPublico 1 becomes "S" while anything else becomes "N".
        if (gerarBlocoY570(vo)) {
            List<RegY570> lista = new ArrayList<RegY570>();
            for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {
                RegY570 r = new RegY570();
                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
                r.setNomeEmpresa(s.getPessoa().getNome());
                r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
                r.setValorCsll(s.getValorCSLL());
                r.setValorIrff(s.getValorIRRF());
                r.setValorRendimentoBruto(s.getValorRendimentoBruto());
                if (s.getIndicadorOrgaoPublico() == 1) {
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
        return (!vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY580(vo)) {

        }
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
        return (vo.getIndicadorDoacoesCampanhas() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY590(vo)) {

        }
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
        return (vo.getIndicadorAtivosExterior()) == 1;
    }

    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Appends one RegY600 per partner to blocoY's list, only for codes other than "8" and "9"
        // and a non-empty source list; setCpfCnpj always receives the getCnpj value of the
        // partner's Pessoa complemento.
        if (!vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")
                && vo.getRegistrosY600() != null
                && !vo.getRegistrosY600().isEmpty()) {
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

                // Qualification 0 gives "PF", 1 gives "PJ" and any other value "FI"; a null
                // qualification throws because equals is called on it.
                if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("0"))) {
                    r.setIndicadorQualificacaoSoc("PF");
                } else if (s.getIndicadorQualificacaoSocio().equals(Short.valueOf("1"))) {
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
        // Reads the same partner list as Y600, but only for codes "8" and "9", which Y600
        // excludes, so a file gets Y600 or Y612 lines from that list and never both.
        if (gerarBlocoY612(vo)) {
            if (vo.getRegistrosY600() != null && !vo.getRegistrosY600().isEmpty()) {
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
    }

    private boolean gerarBlocoY612(SpedEcf vo) {
        return (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // gerarBlocoY620 always returns true, so this runs for every file and iterates
        // vo.getRegistrosY620() without a null check.
        if (gerarBlocoY620(vo)) {
            for (SecfParticipacaoPatrimonial s : vo.getRegistrosY620()) {
                RegY620 r = new RegY620();
                r.setTipoRelacionamento(s.getTipoRelacionamento());
                r.setDataEvento(s.getDataEvento());
                r.setDataAquisicao(s.getDataAquisicao());
                r.setNomeEmpresa(s.getPessoa().getNome());

                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());

                r.setCodPais(s.getPais().getCodigo());
                r.setValorTotalReal(s.getValorTotal());
                r.setValorTotalMoedaExt(s.getValorTotalMoedaExterior());
                r.setResultadoEquivalencia(s.getValorEquivalenciaPatrimonial());
                r.setPercCapitalTotal(s.getPercentualCapitalTotal());
                r.setPercCapitalVotante(s.getPercentualCapitalVotante());

                // Each process indicator becomes "S" only when ToolMethods.isEquals reports it
                // equal to 1, otherwise "N".
                r.setIndicadorProcessoCartorio(ToolMethods.isEquals(s.getIndicadorProcessoCartorio(), (short) 1) ? "S" : "N");
                r.setNumeroProcessoCartorio(s.getNumeroProcessoCartorio());
                r.setNomeCartorio(s.getNomeCartorio());
                r.setIndicadorProcessoRFB(ToolMethods.isEquals(s.getIndicadorProcessoRFB(), (short) 1) ? "S" : "N");
                r.setNumeroProcessRFB(s.getNumeroProcessoRFB());

                blocoY.getRegistrosY620().add(r);
            }
        }
    }

    private boolean gerarBlocoY620(SpedEcf vo) {
        return true;
    }

    private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY630(vo)) {

        }
    }

    private boolean gerarBlocoY630(SpedEcf vo) {
        // Fund-administrator indicator 1 with codes "8" and "9" excluded; gerarBlocoY640 follows
        // the same pattern with the consortium indicator.
        return (vo.getIndicadorAdministradoraFundos() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY640(vo)) {

        }
    }

    private boolean gerarBlocoY640(SpedEcf vo) {
        return (vo.getIndicadorParticipacaoConsorcios() == 1)
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9");
    }

    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY660(vo)) {

        }
    }

    private boolean gerarBlocoY660(SpedEcf vo) {
        // True for IndicadorSituacaoEspecial codes "2", "3", "5" or "6"; the indicator object must
        // be non-null.
        return (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("3")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("6"));
    }

    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY665(vo)) {

        }
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
        // The null check on DiferencaContabilidade makes a missing value count as false, and the
        // code must also be "8" or "9".
        return (vo.getDiferencaContabilidade() != null
                && vo.getDiferencaContabilidade() == 1)
                && (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9"));
    }

    private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Copies vo's single SecfOutrasInformacoesLucroReal into one RegY671 for codes "1" to "4";
        // that object must be non-null whenever the rule holds.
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
        return vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4");
    }

    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Copies vo's single SecfOutrasInformacoesLucroPresumido field by field into one RegY672
        // added to blocoY's Y672 list; that object must be non-null whenever gerarBlocoY672 holds.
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

    /**
     * Form 6 always qualifies. Forms 5 and 7 qualify only with escrituração type "L"; a null
     * escrituração type does not qualify.
     */
    private boolean gerarBlocoY672(SpedEcf vo) {
        return vo.getFormaTributacaoLucro().getCodigo().equals("6")
                || (
                (vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("L"));
    }

    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Each SecfInfOptanteRefis becomes one RegY680 holding exactly one RegY681 with the
        // TabelaDinamica code, description and value, so several entries for the same month give
        // several Y680 lines.
        if (gerarBlocoY680(vo)) {
            if (vo.getRegistrosY680() != null) {
                for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
                    RegY680 r = new RegY680();
                    // The month is the Integer that DateUtil.monthFromDate returns, written with
                    // toString and no zero padding.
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
        // The single & evaluates both code comparisons, but the result is the same as a
        // short-circuit test: OptanteRefis 1 and a code other than "8" and "9"; gerarBlocoY682
        // applies the same rule.
        return vo.getOptanteRefis() == 1
                && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY682(vo)) {

        }
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
        return vo.getOptanteRefis() == 1
                && ((!vo.getFormaTributacaoLucro().getCodigo().equals("8")) & (!vo.getFormaTributacaoLucro().getCodigo().equals("9")));
    }

    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // One RegY690 per SecfInfOptantePaes entry, with the month taken as in Y680 and the entry
        // value used as gross revenue.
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
        if (vo.getOptantePaes() == 1) {
            return true;
        }
        return false;
    }

    private void criarRegisterY720(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Runs for every file, since gerarBlocoY720 returns true, and skips only a null source
        // list; the two intimation flags go through getSimNao.
        if (gerarBlocoY720(vo)) {
            if (vo.getRegistrosY720() != null) {
                for (SecfInfPeriodoAnterior s : vo.getRegistrosY720()) {
                    RegY720 r = new RegY720();
                    r.setDataLucroLiquido(s.getDataLucroLiquido());
                    r.setValorLucroLiquido(s.getValorLucroLiquido());
                    r.setValorReceitaAnterior(s.getValorReceitaBrutaAnterior());
                    r.setIntimacao(getSimNao(s.getTermoIntimacaoRfbEntregaECF()));
                    r.setIntimacaoAtraso(getSimNao(s.getTransmEcfPrazoPrevIntimacao()));

                    blocoY.getRegistrosY720().add(r);
                }
            }
        }
    }

    private boolean gerarBlocoY720(SpedEcf vo) {
        return true;
    }

    private String getSimNao(Short simNao) {
        // Tolerates null: only a non-null 1 gives "S", so null and every other value give "N".
        if (simNao != null && simNao == 1) {
            return "S";
        }
        return "N";
    }
}
