/*
 * Produces a SPED ECF text file by writing each block to its own temporary file and then joining
 * those files, in a fixed order, into the target file. gerarArquivoSped drives the flow: it
 * fetches tax options for the company group and calls one createWritterBloco method per block. The
 * K030 records returned by block K are passed on to blocks L and P, and apendToSomeFile joins
 * everything at the end. Each block method decides from the SpedEcf form of taxation, bookkeeping
 * type and indicator flags whether its block carries data, takes that data from the SpedEcf itself
 * or from a per-block query class, and hands it to a per-block writer class together with the
 * shared ContadorRegistros. Block 9 is built last, so it receives the counter after every other
 * block writer has had it. The other private methods write or count single I, J and 9 records in
 * pipe-delimited, CRLF-terminated form, backed by the LinkedHashMap counter.
 */
package selverio.service.impl.spedecf.versao004;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao004.model.RegI050;
import selverio.service.impl.spedecf.versao004.model.RegI150;
import selverio.service.impl.spedecf.versao004.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedecf.versao004.model.RegI250;
import selverio.service.impl.spedecf.versao004.model.RegI350;
import selverio.service.impl.spedecf.versao004.model.RegI355;
import selverio.service.impl.spedecf.versao004.model.RegJ005;
import selverio.service.impl.spedecf.versao004.model.RegJ100;
import selverio.service.impl.spedecf.versao004.model.RegJ150;
import selverio.service.impl.spedecf.versao004.model.RegJ800;
import selverio.service.impl.spedecf.versao004.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao004.model.blocok.BlocoK;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao004.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao005.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao004.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao004.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao004.model.blocot.BlocoT;
import selverio.service.impl.spedecf.versao005.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao005.model.blocox.BlocoX;
import selverio.service.impl.spedecf.versao006.model.blocoy.BlocoY;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao006.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao004.util.bloco0.UtilWritterBloco0;
import selverio.service.impl.spedecf.versao004.util.bloco9.UtilWritterBloco9;
import selverio.service.impl.spedecf.versao004.util.blococ.UtilWritterBlocoC;
import selverio.service.impl.spedecf.versao004.util.blocoe.UtilWritterBlocoE;
import selverio.service.impl.spedecf.versao004.util.blocoj.UtilBDConsultBlocoJ;
import selverio.service.impl.spedecf.versao004.util.blocoj.UtilWritterBlocoJ;
import selverio.service.impl.spedecf.versao004.util.blocok.UtilBDConsultBlocoK;
import selverio.service.impl.spedecf.versao004.util.blocok.UtilWritterBlocoK;
import selverio.service.impl.spedecf.versao004.util.blocol.UtilBDConsultBlocoL;
import selverio.service.impl.spedecf.versao004.util.blocol.UtilWritterBlocoL;
import selverio.service.impl.spedecf.versao004.util.blocom.UtilBDConsultBlocoM;
import selverio.service.impl.spedecf.versao004.util.blocom.UtilWritterBlocoM;
import selverio.service.impl.spedecf.versao004.util.blocon.UtilBDConsultBlocoN;
import selverio.service.impl.spedecf.versao004.util.blocon.UtilWritterBlocoN;
import selverio.service.impl.spedecf.versao004.util.blocop.UtilBDConsultBlocoP;
import selverio.service.impl.spedecf.versao004.util.blocop.UtilWritterBlocoP;
import selverio.service.impl.spedecf.versao004.util.blocoq.UtilWritterBlocoQ;
import selverio.service.impl.spedecf.versao004.util.blocot.UtilBDConsultBlocoT;
import selverio.service.impl.spedecf.versao004.util.blocot.UtilWritterBlocoT;
import selverio.service.impl.spedecf.versao004.util.blocou.UtilBDConsultBlocoU;
import selverio.service.impl.spedecf.versao004.util.blocou.UtilWritterBlocoU;
import selverio.service.impl.spedecf.versao004.util.blocox.UtilBDConsultBlocoX;
import selverio.service.impl.spedecf.versao004.util.blocox.UtilWritterBlocoX;
import selverio.service.impl.spedecf.versao004.util.blocoy.UtilBDConsultBlocoY;
import selverio.service.impl.spedecf.versao004.util.blocoy.UtilWritterBlocoY;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * State builds up across calls, because nothing after the constructor resets cont or counter.
 * Fields are introduced and closed with the pipe character, and each record ends with CRLF.
 */
public class SpedEcfWritter004 {

    /**
     * File name that clearFile appends to the directory path it receives, so the file it cleans is
     * that directory plus SPED_ECF.TXT.
     */
    private static final String SPED_ECF = "SPED_ECF.TXT";
    /**
     * Raw LinkedHashMap from record code to a Long count. It keeps insertion order, so
     * createRegister9900 emits its lines in the order contarRegistros put the codes, and
     * getCounter sums the entries by code prefix.
     */
    LinkedHashMap counter;
    /**
     * Number format for the default locale, fixed at exactly two fraction digits by the
     * constructor and read only by formatValuesInSpedFormat.
     */
    NumberFormat nf;
    /*Indicador do tipo de autorização para funcionamento*/
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    private static final TLogger logger = TLogger.get(SpedEcfWritter004.class);
    // FUNCOES AUXILIARES
    private SpedEcfFormat004 form = new SpedEcfFormat004();
    // CONSTANTES DO ARQUIVO
    private final String endOfRegister = "\r\n";
    private final char separator = '|';
    /**
     * One counter shared by every block writer, so the per-block writers and the block 9 writer
     * all work on one running tally. The constructor replaces this initial instance with a fresh
     * one.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Values written into the xx001 opening record of a block: 0 when the block carries data, 1
     * when it is written empty.
     */
    private static final Integer BLOCO_DADOS_INF = 0;
    private static final Integer BLOCO_DADOS_NAO_INF = 1;

    /**
     * A fresh cont and counter mean each instance starts with no counts. nf always shows two
     * decimals, so 5 becomes 5,00 under a locale with a comma decimal separator and 5.00 under one
     * with a dot.
     */
    public SpedEcfWritter004() {
        cont = new ContadorRegistros();
        counter = new LinkedHashMap();
        nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /**
     * Builds the whole file. An ExceptionService raised by a block method passes straight through.
     * A database failure is logged and rethrown as ExceptionService with the same message. Any I/O
     * failure becomes an ExceptionService with a fixed message.
     */
    public void gerarArquivoSped(File file, SpedEcf vo) throws ExceptionService, IOException {
        PrintWriter pw = null;
        // The tax options are looked up through the application Context, using the company group
        // of vo. Only block 0 uses them, for its 0035 record.
        OpcoesImpostos opcoesImpostos =
                Context.get(InterfaceStaticObjects.class).getOpcoesImpostosGrEmpresa(vo.getGrupoEmpresa());
        try {
            /**Fase de escrita do arquivo, separado em arquivos intermediarios*/
            File bloco0 = createWritterBloco0(vo, opcoesImpostos);
            File blocoC = createWritterBlocoC(vo);
            File blocoE = createWritterBlocoE(vo);
            File blocoJ = createWritterBlocoJ(vo);
            HashMap hashK = createWritterBlocoK(vo);
            File blocoK = (File) hashK.get("file");
            // The map has no regK030 entry when block K is written empty, so in that case
            // registrosK030 is null and the L and P queries receive null.
            List<RegK030> registrosK030 = (List<RegK030>) hashK.get("regK030");
            File blocoL = createWritterBlocoL(vo, registrosK030);
            File blocoM = createWritterBlocoM(vo);
            File blocoN = createWritterBlocoN(vo);
            File blocoP = createWritterBlocoP(vo, registrosK030);
            File blocoQ = createWritterBlocoQ(vo);
            File blocoT = createWritterBlocoT(vo);
            File blocoU = createWritterBlocoU(vo);
            File blocoX = createWritterBlocoX(vo);
            File blocoY = createWritterBlocoY(vo);
            File bloco9 = createWritterBloco9(vo);
            /**Concatenação dos arquivos escritos*/
            apendToSomeFile(file, bloco0, blocoC, blocoE, blocoJ, blocoK, blocoL, blocoM, blocoN, blocoP, blocoT, blocoU, blocoX, blocoY, bloco9, blocoQ);
        } catch (ExceptionDatabase ex) {
            // Only createWritterBlocoJ declares ExceptionDatabase among the calls above, so this
            // branch covers its query. The message is kept so the caller sees the original cause.
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            // The cause is only logged. The caller always gets the same fixed text, whichever file
            // operation failed.
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
                //removendo caracteres especiais
                clearFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * *
     * Writter do Registro I001
     *
     * @param dadosInformados
     * @param wr
     */
    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        // Emits |I001|indicator| followed by CRLF. With dadosInformados 0 the line is |I001|0|,
        // and with 1 it is |I001|1|.
        wr.append("|I001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * *Escreve o registro I010
     *
     * @param wr
     */
    private void createRegisterI010(PrintWriter wr) {
        // Emits a constant line, |I010|G|3.00|, that does not depend on any input.
        wr.append("|I010");
        wr.append("|G");/*Sempre será G = Livro Diário*/
        wr.append("|3.00");
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * *Imprime o I150
     *
     * @param dataIn
     * @param dataFim
     * @param wr
     * @throws IOException
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        // Both dates are formatted with DateUtil.dateToStr's default pattern and then passed
        // through ClearUtil.refinaAll before being written. The record has exactly two data
        // fields.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * *Imprime o I155
     *
     * @param saldos
     * @param wr
     * @throws ExceptionService
     * @throws IOException
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        // A null list writes nothing. Every element must be a RegI155, or the cast throws
        // ClassCastException.
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                // A null getCodCC leaves an empty field instead of the text null that string
                // concatenation would otherwise produce.
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
                // Amounts go through formatValuesInSpedFormat, which drops any minus sign. A
                // negative balance is therefore written as its absolute value, next to its own
                // indicator field.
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
     * *Escreve o registro I200
     *
     * @param lancamentos
     * @param pw
     * @throws ExceptionService
     * @throws IOException
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        // Each entry is followed at once by its own I250 lines, so the children stay grouped under
        // their parent. A null lancamentos list, or a null getRegI250 on any entry, throws
        // NullPointerException in the for-each loop.
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            // The date is formatted with the explicit pattern ddMMyyyy, not with the default
            // pattern plus refinaAll used for I150 and J005.
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
            // The indicator is unboxed with intValue and boxed again, so
            // getIdentificacaoLancamentoSped can compare it with 1: 1 gives E, while 0 or 2 give
            // N. A null indicator throws NullPointerException here, before that method's own null
            // check is reached.
            pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append("|");
            pw.append(endOfRegister);
            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * *Escreve o registro I250
     *
     * @param regI250
     * @param pw
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
        for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            // The finished line reads |I250|code||amount|indicator|||history||. The bare pipes
            // leave empty fields in the second, fifth and sixth data positions, and the last two
            // appends add one trailing empty field plus the closing pipe.
            pw.append("|I250");
            pw.append("|" + r.getCodigoConta());
            pw.append("|");/*Campo CC tbm apagado*/
            pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append("|");/*Campo HIST removido*/
            pw.append("|");/*Campo COD_PARTICIPANTE removido*/
            // Special characters are replaced first, and then every CRLF, CR or LF becomes a
            // single space. A line break inside the history would otherwise end the record early
            // and split it across two lines.
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|");
            pw.append("|");

            pw.append(endOfRegister);
        }

    }

    /**
     * *Escreve o registro I350
     *
     * @param lancamentos
     * @param pw
     * @throws ExceptionService
     * @throws IOException
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        // Mirrors createRegisterI200: each I350 line is followed directly by its own I355 lines. A
        // null list at either level throws NullPointerException.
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
     * *Escreve o registro I355
     *
     * @param regI355
     * @param pw
     */
    private void createRegisterI355(List regI355, PrintWriter pw) {
        // Layout is |I355|code||amount|indicator|. The empty field sits between the account code
        // and the amount.
        for (Object o : regI355) {
            RegI355 r = (RegI355) o;
            pw.append("|I355");
            pw.append("|" + r.getCodConta());
            pw.append("|");/*Campo CC removido*/
            pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
            pw.append("|" + r.getIndicadorLancamento());
            pw.append("|");
            pw.append(endOfRegister);
        }
    }

    /**
     *
     * @param numLinhas
     * @param wr
     */
    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        // Writes whatever count the caller supplies. This method computes nothing itself.
        wr.append("|I990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /*
     * BLOCO J - DEMONSTRAÇÕES CONTÁBEIS
     */
    private void createRegisterJ001(int i, PrintWriter wr) {
        wr.append("|J001");
        wr.append("|" + i);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * For each period it writes the J005 header, then all of that period's J100 lines, then all of
     * its J150 lines. The two bare pipes after the type leave one empty field and close the
     * record.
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

    /**
     * Layout is code, level, group indicator, description, two-decimal amount and balance
     * indicator. A null list throws NullPointerException.
     */
    private void createRegisterJ100(List regj100, PrintWriter wr) {
        for (Object o : regj100) {
            RegJ100 r = (RegJ100) o;
            wr.append("|J100");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            wr.append("|" + r.getIndicadorGrupoBalanco());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append(endOfRegister);

        }

    }

    /**
     * Same as J100 but without the group indicator field, so J150 lines have one field fewer.
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append("|J150");
            wr.append("|" + r.getCodigoAglutinacao());
            wr.append("|" + r.getNivelAglutinacao());
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
            wr.append("|" + r.getIndicadorSaldo());
            wr.append("|");
            wr.append(endOfRegister);
        }
    }

    /**
     * @param numeroOrdem
     * @param natOperacao
     * @param dataIn
     * @param dataFim
     * @param qtdLinhas
     * @param wr
     * @param empresa
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {

        // The second field is always the text TERMO DE ENCERRAMENTO. The name comes from
        // empresa.getPessoa(), so the company and its pessoa must be set. qtdLinhas is written
        // exactly as passed.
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

    //para cada pessoa que assina docs societários
    private void createRegisterJ930(List assinantes, PrintWriter wr) {
        // Each signer is a HashMap read through the fixed string keys below, and a missing key
        // reads as null. nome and funcao are appended as they are, so a null one prints the text
        // null.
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

            // The CRC is written only when the function code is 900 and a CRC is present; any
            // other code leaves the field empty. For example, code 910 with a CRC still gets an
            // empty field. codFuncao must be non-null, because equalsIgnoreCase is called on it.
            if (codFuncao.equalsIgnoreCase("900") && crc != null) {
                wr.append("|" + ClearUtil.refinaAll(crc));
            } else {
                wr.append("|");
            }
            // A null or blank e-mail or telephone gives an empty field rather than the text null.
            if (email != null && email.trim().length() > 0) {
                wr.append("|" + email);
            } else {
                wr.append("|");
            }
            if (telefone != null && telefone.trim().length() > 0) {
                wr.append("|" + telefone);
            } else {
                wr.append("|");
            }
            if (uf != null) {
                wr.append("|" + uf.getSigla());
            } else {
                wr.append("|");
            }
            // An always-empty field sits between the UF and the validity date.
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

    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * *REGISTRO 9001 Escreve o registro 9001
     *
     * @param i
     * @param wr
     */
    private void createRegister9001(int i, PrintWriter wr) {
        wr.append("|9001");
        wr.append("|" + i);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * Escreve um registro 9900 para cada registro contado
     *
     * @param wr
     */
    private void createRegister9900(PrintWriter wr) {
        // Lines follow the insertion order of counter, and entries with a count of zero are
        // skipped. For example, a company with no board registration has I030 at 0, so it gets no
        // 9900 line for I030. A null count would throw NullPointerException at the comparison.
        Set keys = counter.keySet();
        //Iteração dos registros
        for (Object obj : keys) {
            String reg = (String) obj;
            Long value = (Long) counter.get(obj);
            if (value > 0) {
                wr.append("|9900");
                wr.append("|" + reg);
                wr.append("|" + value);
                wr.append("|");
                wr.append(endOfRegister);
            }
        }
    }

    /**
     * Escreve o registro 9990
     *
     * @param qtdLinhasBloco9
     * @param wr
     */
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        // Writes the block 9 line count that the caller supplies.
        wr.append("|9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append("|");
        wr.append(endOfRegister);
    }

    /**
     * *REGISTRO 9999 Escreve o registro 9999
     *
     * @param totalLinhasArquivo
     * @param wr
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        // Writes the whole-file line count that the caller supplies.
        wr.append("|9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append("|");
        wr.append(endOfRegister);
    }

    //método que conta os objetos para o bloco 9
    private void contarRegistros(List contas,
            List saldos,
            List lancamentos,
            List assinantes,
            List regJ005,
            List reg350355,
            boolean gerarBalancete,
            Short gerarBlocoJ800,
            List<RegJ800> regJ800,
            Empresa empresa) {
        // count9900 goes up once for each key put, whatever its value. The 9900 entry gets that
        // total plus 3, to cover the 9900, 9990 and 9999 keys put after it. Without a balancete,
        // 22 keys come before it, so 9900 is 25. With a balancete it is 28, and with J800 as well
        // it is 29.
        long count9900 = 0L;
        counter.put("0000", 1L);
        count9900++;
        counter.put("0001", 1L);
        count9900++;
        counter.put("0007", countOf0007(empresa));
        count9900++;
        counter.put("0990", 1L);
        count9900++;
        counter.put("I001", 1L);
        count9900++;
        counter.put("I010", 1L);
        count9900++;
        counter.put("I030", countOfI030(empresa));
        count9900++;
        counter.put("I050", new Long(contas.size()));
        count9900++;
        counter.put("I051", countOfI051(contas));
        count9900++;
        counter.put("I052", countOfI052(contas));
        count9900++;
        counter.put("I150", new Long(saldos.size()));
        count9900++;
        counter.put("I155", countOfI155(saldos));
        count9900++;
        counter.put("I200", new Long(lancamentos.size()));
        count9900++;
        counter.put("I250", countOfI250(lancamentos));
        count9900++;
        counter.put("I350", new Long(reg350355.size()));
        count9900++;
        counter.put("I355", countOfI350(reg350355));
        count9900++;
        counter.put("I990", 1L);
        count9900++;
        counter.put("J001", 1L);
        count9900++;
        // J005, J100 and J150 are counted only when a balancete is generated. gerarBlocoJ800 is
        // read only inside this branch, where equals is called on it, so a null value there throws
        // NullPointerException.
        if (gerarBalancete) {
            counter.put("J005", new Long(regJ005.size()));
            count9900++;
            counter.put("J100", countOfJ100(regJ005));
            count9900++;
            counter.put("J150", countOfJ150(regJ005));
            count9900++;
            if (gerarBlocoJ800.equals((short) 1)) {
                counter.put("J800", new Long(regJ800.size()));
                count9900++;
            }
        }

        counter.put("J900", 1L);
        count9900++;
        counter.put("J930", new Long(assinantes.size()));
        count9900++;
        counter.put("J990", 1L);
        count9900++;
        counter.put("9001", 1L);
        count9900++;
        counter.put("9900", count9900 + 3);
        counter.put("9990", 1L);
        counter.put("9999", 1L);

    }

    /**
     * Gives a result from 0 to 5. Each of the four authorization fields counts when it is non-null
     * and not blank after trim. The state registration counts when it is non-null and not equal to
     * isento, ignoring case, so an empty string still counts. A company with only a CVM
     * registration and a state registration of ISENTO gives 1.
     */
    private Long countOf0007(Empresa emp) {
        long qtdReg = 0L;
        if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            qtdReg++;
        }
        if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            qtdReg++;
        }
        if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            qtdReg++;
        }
        return qtdReg;
    }

    /**
     * Gives 1 when getInscJuntaComercial is non-null and not blank after trim, and 0 otherwise, so
     * at most one I030 line is counted.
     */
    private long countOfI030(Empresa empresa) {
        if (empresa.getEmpresaDados().getInscJuntaComercial() != null && empresa.getEmpresaDados().getInscJuntaComercial().trim().length() > 0) {
            return 1l;
        }
        return 0l;
    }

    /**
     * Public and static so other writers can reuse the mapping. Only 1 gives E; null, 0 or any
     * other value gives N.
     */
    public static String getIdentificacaoLancamentoSped(Integer flag) {
        if ((flag != null) && (flag.equals(1))) {
            return "E";
        }
        return "N";
    }

    /**
     * Unboxes valor directly, so null throws NullPointerException. 1 gives S and every other value
     * gives N.
     */
    private String getSimOrNao(Short valor) {
        if (valor == 1) {
            return "S";
        }
        return "N";
    }

    /**
     * Formats with two decimals in the default locale, then removes every '.', '-' and '+'
     * character. With a dot grouping separator and a comma decimal, 1234.5 becomes 1.234,50 and
     * then 1234,50, and -10 becomes 10,00. A null value is not a Number, so NumberFormat rejects
     * it with IllegalArgumentException.
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            switch (carac) {
                case '.':
                case '-':
                case '+':
                    break;
                default:
                    cadastroRefinado += carac;
            }
        }
        return cadastroRefinado;
    }

    /**
     * Sums every count whose code starts with the given prefix, and every count when the prefix is
     * null. For example, the prefix J adds J001, J005, J100 and so on, and the prefix 9 adds 9001,
     * 9900, 9990 and 9999.
     */
    private Long getCounter(String string) {
        Long sum = 0l;
        Set key = counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if (string == null || k.startsWith(string)) {
                sum += (Long) counter.get(o);
            }
        }
        return sum;
    }

    /*
     * MÉTODOS PARA O BLOCO 9
     */
    private Object countOfI051(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null) {
                count += r.getPlanosReferenciados().size();
            }
        }
        return count;
    }

    private Object countOfI052(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null) {
                count += r.getCodigosAglutinacao().size();
            }
        }
        return count;
    }

    /**
     * The saldos list holds RegI150 periods, and the I155 count is the total size of their
     * getDadosSaldos lists.
     */
    private Object countOfI155(List saldos) {
        long count = 0l;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                count += r.getDadosSaldos().size();
            }
        }
        return count;
    }

    /**
     * Adds up the I250 children of every RegI200. An entry whose list is null adds nothing.
     */
    private Object countOfI250(List lancamentos) {
        long count = 0l;

        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null) {
                count += r.getRegI250().size();
            }
        }
        return count;
    }

    /*MÉTODO QUE MONTA OS PERIODOS MENSAIS DO ANO, OU SOMENTE O DO MES INFORMADO*/

    private List getRegI150(Integer ano, Integer mes) {
        // With a month it returns one period. With a null month it returns twelve, one for each
        // month 1 to 12 of ano, in order. Either way it also prints an empty line to standard
        // output.
        LinkedList l = new LinkedList();
        System.out.println("");
        if (mes != null) {
            l.add(getVoRegI150(mes, ano));
        } else {
            for (int i = 1; i <= 12; i++) {
                l.add(getVoRegI150(i, ano));
            }
        }
        return l;

    }

    /**
     * Takes (mes, ano) but passes (ano, mes) on to getDataIn and getDataFim, so the argument order
     * differs between these helpers.
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));
        return r;
    }

    private Date getDataIn(Integer ano, Integer mes) {
        //retorna o primeiro dia do mes  dado pelo ano
        GregorianCalendar g = new GregorianCalendar();
        // Starts from the current instant, so the returned Date keeps the current time of day;
        // only year, month and day are replaced. A null month means January. Calendar months are
        // zero-based, which is why March, 3, is set as 2.
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    private Date getDataFim(Integer ano, Integer mes) {
        // A null month means December. The switch supplies the last day of the month and checks
        // February for leap years. A month outside 1 to 12 leaves day at 0.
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
                break;
        }
        String mesCorreto;
        // The month is zero-padded so the string has the form day/MM/year. For example, month 2 in
        // a leap year gives 29/02/ followed by the year, which DateUtil.strToDate then converts.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);

    }

    /**
     * Rewrites the file in place. Each non-empty line goes through
     * ToolString.substituiCaractereEspecial and is followed by CRLF, empty lines are dropped, and
     * the result is written in the platform default charset.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        String linha = "";
        final String nomeDoArquivo = diretorioArquivo + File.separator + SPED_ECF;
        File novoArquivo = new File(nomeDoArquivo);
        // All the content is buffered before the FileOutputStream is opened, because opening that
        // stream truncates the same file that is being read.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);
            while (buffer.ready()) {
                // readLine removes the line terminator, so the rewrite turns every CR, LF or CRLF
                // ending into CRLF.
                linha = buffer.readLine();
                if (!linha.isEmpty()) {
                    stringBuffer.append(ToolString.substituiCaractereEspecial(linha));
                    stringBuffer.append("\r\n");
                }
            }
            OutputStream os = new FileOutputStream(novoArquivo);
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);
            pw.append(stringBuffer);
        } catch (IOException ex) {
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
     * @param regJ800
     * @param pw
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
        // Each record embeds the content between |J800| and |J800FIM|. The content is written as
        // it is, so any line breaks in it stay inside the record.
        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;
            String conteudo = r.getConteudoArquivo();
            pw.append("|J800");
            pw.append("|" + conteudo);
            pw.append("|J800FIM|");
            pw.append(endOfRegister);
        }
    }

    private Object countOfJ100(List lancamentos) {
        long count = 0l;

        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ100() != null) {
                count += r.getRegJ100().size();
            }
        }
        return count;
    }

    private Object countOfJ150(List lancamentos) {
        long count = 0l;

        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ150() != null) {
                count += r.getRegJ150().size();
            }
        }
        return count;
    }

    private Object countOfI350(List lancamentos) {
        long count = 0l;

        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null) {
                count += r.getRegI355().size();
            }
        }
        return count;
    }

    /**
     * Always marks block 0 as carrying data. Its records are written in the fixed order 0000,
     * 0001, 0010, 0020, 0030, 0035, 0930 and 0990, each through the shared cont.
     */
    private File createWritterBloco0(SpedEcf vo, OpcoesImpostos opcoes) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        //Cria a classe de estrutura do Bloco 0
        UtilWritterBloco0 w = new UtilWritterBloco0();

        //Cadastro do Registro 0000
        w.writterRegister0000(vo, p, cont);

        //Cadastro do Registro 0001
        w.writterRegister0001(BLOCO_DADOS_INF, p, cont);

        //Cadastro do Registro 0010
        w.writterRegister0010(vo, p, cont);


        //Cadstro do Registro 0020
        w.writterRegister0020(vo, p, cont);

        //Cadastro do Registro 0030
        w.writterRegister0030(vo, p, cont);

        //Cadastro dos Registros 0035 e 0930
        w.writterRegister0035(vo, opcoes, p, cont);
        // The signers come from vo.getAssinanteArqSpedEcf() and are written right after 0035,
        // before 0990 closes the block.
        w.writterRegister0930(vo.getAssinanteArqSpedEcf(), p, cont);

        //Cadastro do Registro 0990
        w.writterRegister0990(p, cont);

        // The writer is flushed and closed before the File is returned, so apendToSomeFile copies
        // complete content. Every block method follows this pattern.
        p.flush();
        p.close();

        return f;

    }

    /**
     * Block C is always written empty, as C001 with indicator 1 followed by C990, whatever vo
     * holds.
     */
    private File createWritterBlocoC(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutra do Bloco C
        UtilWritterBlocoC w = new UtilWritterBlocoC();

        //Cadastro do Registro C001
        w.writterRegisterC001(BLOCO_DADOS_NAO_INF, p, cont);

        //Cadastro do Registro C990
        w.writterRegisterC990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    /**
     * Block E follows the same fixed empty form as block C: E001 with indicator 1, then E990.
     */
    private File createWritterBlocoE(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutra do Bloco E
        UtilWritterBlocoE w = new UtilWritterBlocoE();

        //Cadastro do Registro E001
        w.writterRegisterE001(BLOCO_DADOS_NAO_INF, p, cont);

        //Cadastro do Registro E990
        w.writterRegisterE990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoJ(SpedEcf vo) throws IOException, ExceptionService, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_j", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco J
        UtilWritterBlocoJ w = new UtilWritterBlocoJ();

        // J carries data only for the forms of taxation that validarFormasTributacao accepts. In
        // that case the plan of accounts for the file's date range is queried.
        if (validarFormasTributacao(vo) == true) {
            UtilBDConsultBlocoJ consulta = new UtilBDConsultBlocoJ();

            //Crai o BEAN Bloco J com dados do Banco
            BlocoJ blocoJ = consulta.gerarBlocoJ(vo.getDataInicial(), vo.getDataFinal());

            // A missing or empty plan of accounts stops the whole generation with ExceptionService
            // before any J record is written to this file.
            if (blocoJ.getPlanoContas() == null || blocoJ.getPlanoContas().isEmpty()) {
                throw new ExceptionService("Primeiro verifique se existe Plano de Contas cadastrados, e se a data de cadastros dos planos é inferior a data final do arquivo!");
            }

            //Cadastro do Registro J001
            w.writterRegisterJ001(BLOCO_DADOS_INF, p, cont);

            //Cadastro do Registro J050
            w.writterRegisterJ050(p, blocoJ.getPlanoContas(), cont);

        } else {

            //Cadastro do Registro J001
            w.writterRegisterJ001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro J990
        w.writterRegisterJ990(p, cont);

        p.flush();
        p.close();

        return f;

    }

    /**
     * Returns a map rather than a File so the K030 list can reach blocks L and P. The key file
     * always holds the temporary file, and the key regK030 is set only when K carries data.
     */
    private HashMap createWritterBlocoK(SpedEcf vo) throws IOException, ExceptionService {
        HashMap h = new HashMap();
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco K
        UtilWritterBlocoK w = new UtilWritterBlocoK();

        // Uses the same gate as block J. The K030 query receives the whole vo.
        if (validarFormasTributacao(vo) == true) {
            UtilBDConsultBlocoK consulta = new UtilBDConsultBlocoK();

            //Cria o Bean Bloco K com dados do Banco
            BlocoK blocoK = consulta.gerarBlocoK030(vo);

            // When block K is enabled but the query returns no K030 records, K001 is written as not
            // informed, followed by K990. Blocks L, M, N, P, Q, T and U follow the same rule.
            if (blocoK.getRegistrosK030() != null && blocoK.getRegistrosK030().isEmpty() == false) {

                //Cadastro do Registro K001
                w.writterRegisterK001(BLOCO_DADOS_INF, p, cont);

                //Cadastro do Registros K030
                w.writterRegisterK030(blocoK.getRegistrosK030(), p, cont);

                h.put("regK030", blocoK.getRegistrosK030());

            } else {
                w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro K001
            w.writterRegisterK001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro K990
        w.writterRegisterK990(p, cont);

        p.flush();
        p.close();
        h.put("file", f);
        return h;
    }

    private File createWritterBlocoL(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_l", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco L
        UtilWritterBlocoL w = new UtilWritterBlocoL();

        // Gate is forms 1 to 4. The K030 list from block K, which may be null, goes to the L030
        // query.
        if (gerarBlocoL(vo) == true) {

            UtilBDConsultBlocoL consulta = new UtilBDConsultBlocoL();

            //Cria o Bean Bloco L com dados do Banco
            BlocoL blocoL = consulta.gerarBlocoL030(vo, registrosK030);

            if (blocoL.getRegistrosL030() != null && blocoL.getRegistrosL030().isEmpty() == false) {

                //Cadastro do Registro L001
                w.writterRegisterL001(BLOCO_DADOS_INF, p, cont);

                //Cadastro dos registros L030
                w.writterRegisterL030(blocoL.getRegistrosL030(), p, cont);

            } else {
                w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro L001
            w.writterRegisterL001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro L990
        w.writterRegisterL990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoM(SpedEcf vo) throws IOException, ExceptionService {

        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco M
        UtilWritterBlocoM w = new UtilWritterBlocoM();

        if (gerarBlocoM(vo) == true) {

            UtilBDConsultBlocoM consulta = new UtilBDConsultBlocoM();

            //Cria o Bean Bloco M com dados do Banco
            BlocoM blocoM = consulta.gerarBlocoM(vo);

            // M carries data when either M030 or M010 has entries. Both writers are then called,
            // so one of them may receive a null or empty list.
            if ((blocoM.getRegistrosM030() != null && blocoM.getRegistrosM030().isEmpty() == false)
                    || (blocoM.getRegistrosM010() != null && blocoM.getRegistrosM010().isEmpty() == false)) {

                //Cadastro do Registro M001
                w.writterRegisterM001(BLOCO_DADOS_INF, p, cont);

                //Cadastro do Registro M010 e M030
                w.writterRegisterM010(blocoM.getRegistrosM010(), p, cont);
                w.writterRegisterM030(blocoM.getRegistrosM030(), p, cont);

            } else {
                w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro M001
            w.writterRegisterM001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro M990
        w.writterRegisterM990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoN(SpedEcf vo) throws IOException, ExceptionService {

        File f = File.createTempFile("sped_bloco_n", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco N
        UtilWritterBlocoN w = new UtilWritterBlocoN();

        // Gate is forms 1 to 4, and only N030 records decide whether the block carries data.
        if (gerarBlocoN(vo) == true) {

            UtilBDConsultBlocoN consulta = new UtilBDConsultBlocoN();

            //Cria o Bean Bloco N com dados do Banco
            BlocoN blocoN = consulta.gerarBlocoN(vo);

            if (blocoN.getRegistrosN030() != null && blocoN.getRegistrosN030().isEmpty() == false) {

                //Cadastro do Registro N001
                w.writterRegisterN001(BLOCO_DADOS_INF, p, cont);

                //Cadastro do Registro N030
                w.writterRegisterN030(blocoN.getRegistrosN030(), p, cont);

            } else {
                w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro N001
            w.writterRegisterN001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro N990
        w.writterRegisterN990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoP(SpedEcf vo, List<RegK030> registrosK030) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_p", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco P
        UtilWritterBlocoP w = new UtilWritterBlocoP();

        // Gate is forms 3, 4, 5 or 7 combined with period code P. The query also receives the K030
        // list.
        if (gerarBlocoP(vo) == true) {
            UtilBDConsultBlocoP consulta = new UtilBDConsultBlocoP();

            //Cria Bean Bloco P com dados do Banco
            BlocoP blocoP = consulta.gerarBlocoP(vo, registrosK030);

            if (blocoP.getRegistrosP030() != null && blocoP.getRegistrosP030().isEmpty() == false) {

                //Cadastro do Registro P001
                w.writterRegisterP001(BLOCO_DADOS_INF, p, cont);

                //Cadastro do Registro P030
                w.writterRegisterP030(blocoP.getRegistrosP030(), p, cont);

            } else {
                w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro P001
            w.writterRegisterP001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro P990
        w.writterRegisterP990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoQ(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_q", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco Q
        UtilWritterBlocoQ w = new UtilWritterBlocoQ();

        // Q needs no query. It carries data only when the bookkeeping type is L, ignoring case,
        // and vo.getLivroCaixa() has entries, which Q100 writes directly.
        if (gerarBlocoQ(vo) == true) {

            if (vo.getLivroCaixa() != null && vo.getLivroCaixa().isEmpty() == false) {

                //Cadastro do Registro Q001
                w.writterRegisterQ001(BLOCO_DADOS_INF, p, cont);

                //Cadastro do Registro Q100
                w.writterRegisterQ100(vo.getLivroCaixa(), p, cont);
            } else {
                w.writterRegisterQ001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro Q001
            w.writterRegisterQ001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro Q990
        w.writterRegisterQ990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoT(SpedEcf vo) throws IOException, ExceptionService {

        File f = File.createTempFile("sped_bloco_t", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco T
        UtilWritterBlocoT w = new UtilWritterBlocoT();

        // Gate is forms 2, 4, 6 or 7 combined with period code A.
        if (gerarBlocoT(vo) == true) {

            UtilBDConsultBlocoT consulta = new UtilBDConsultBlocoT();

            //Cria o Bean Bloco T com dados do Banco
            BlocoT blocoT = consulta.gerarBlocoT030(vo);

            if (blocoT.getRegistrosT030() != null && blocoT.getRegistrosT030().isEmpty() == false) {

                //Cadastro do Registro T001
                w.writterRegisterT001(BLOCO_DADOS_INF, p, cont);

                //Cadastro do Registro T030
                w.writterRegisterT030(blocoT.getRegistrosT030(), p, cont);

            } else {
                w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro T001
            w.writterRegisterT001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registro T990
        w.writterRegisterT990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoU(SpedEcf vo) throws IOException, ExceptionService {

        File f = File.createTempFile("sped_bloco_u", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estrutura do Bloco U
        UtilWritterBlocoU w = new UtilWritterBlocoU();

        // Gate is forms 8 or 9 only.
        if (gerarBlocoU(vo) == true) {

            UtilBDConsultBlocoU consulta = new UtilBDConsultBlocoU();

            //Cria o Bean Bloco U com dados do Banco 
            BlocoU blocoU = consulta.gerarBlocoU030(vo);

            if (blocoU.getRegistrosU030() != null && blocoU.getRegistrosU030().isEmpty() == false) {

                //Cadastro do Registro U001
                w.writterRegisterU001(BLOCO_DADOS_INF, p, cont);

                //Cadastro dos Registros U030
                w.writterRegisterU030(blocoU.getRegistrosU030(), p, cont);

            } else {
                w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);
            }

        } else {

            //Cadastro do Registro U001
            w.writterRegisterU001(BLOCO_DADOS_NAO_INF, p, cont);

        }

        //Cadastro do Registros U990
        w.writterRegisterU990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoX(SpedEcf vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estruturado do Bloco X
        UtilWritterBlocoX w = new UtilWritterBlocoX();

        UtilBDConsultBlocoX consulta = new UtilBDConsultBlocoX();

        //Cria o Bean Bloco X por referencia ou banco
        BlocoX blocoX = new BlocoX();

        // Every criarRegisterX method receives the same BlocoX and query object. Those that load
        // data store the query result in the matching list of blocoX.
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
        //Verificando se ha registros a informar
        if (blocoX.getRegistrosX280().isEmpty()
                && blocoX.getRegistrosX291().isEmpty()
                && blocoX.getRegistrosX292().isEmpty()
                && blocoX.getRegistrosX300().isEmpty()
                && blocoX.getRegistrosX320().isEmpty()
                && blocoX.getRegistrosX340().isEmpty()) {

            //Criação do registro X001
            w.writterRegisterX001(BLOCO_DADOS_NAO_INF, p, cont);
        } else {
            //Creação registro X001 e registros sublevedos
            w.writterRegisterX001(BLOCO_DADOS_INF, p, cont);
            // Only these six lists are written. X001 carries data when at least one of them is
            // non-empty. The checks above call isEmpty directly, so all six lists must be
            // non-null.
            w.writterRegisterX280(blocoX.getRegistrosX280(), p, cont);
            w.writterRegisterX291(blocoX.getRegistrosX291(), p, cont);
            w.writterRegisterX292(blocoX.getRegistrosX292(), p, cont);
            w.writterRegisterX300(blocoX.getRegistrosX300(), p, cont);
            w.writterRegisterX320(blocoX.getRegistrosX320(), p, cont);
            w.writterRegisterX340(blocoX.getRegistrosX340(), p, cont);


        }

        //Criação registro X990
        w.writterRegisterX990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    private File createWritterBlocoY(SpedEcf vo) throws IOException, ExceptionService {
        // Uses the same sped_bloco_x prefix as block X, but File.createTempFile still gives each
        // file a distinct name.
        File f = File.createTempFile("sped_bloco_x", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estruturado do Bloco Y
        UtilWritterBlocoY w = new UtilWritterBlocoY();

        UtilBDConsultBlocoY consulta = new UtilBDConsultBlocoY();

        //Cria o Bean Bloco Y por referencia ou banco
        BlocoY blocoY = new BlocoY();

        //Criação das classes subjacentes +
        criarRegisterY520(vo, blocoY, consulta);
        // Y540 is queried with no predicate; most other Y registers check their own condition
        // first.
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

        //Validações BloconY
        if ((blocoY.getRegistrosY520() == null || blocoY.getRegistrosY520().isEmpty())
                && (blocoY.getRegistrosY540() == null || blocoY.getRegistrosY540().isEmpty())
                && (blocoY.getRegistrosY550() == null || blocoY.getRegistrosY550().isEmpty())
                && (blocoY.getRegistrosY570() == null || blocoY.getRegistrosY570().isEmpty())
                && (blocoY.getRegistrosY600() == null || blocoY.getRegistrosY600().isEmpty())
                && (blocoY.getRegistrosY612() == null || blocoY.getRegistrosY612().isEmpty())
                && (blocoY.getRegistrosY671() == null || blocoY.getRegistrosY671().isEmpty())
                && (blocoY.getRegistrosY672() == null || blocoY.getRegistrosY672().isEmpty())
                && (blocoY.getRegistrosY680() == null || blocoY.getRegistrosY680().isEmpty())
                && (blocoY.getRegistrosY690() == null || blocoY.getRegistrosY690().isEmpty())) {

            //Criação registro Y001
            w.writterRegisterY001(BLOCO_DADOS_NAO_INF, p, cont);

        } else {

            //Criação registro Y001 + Registros Subjancentes
            w.writterRegisterY001(BLOCO_DADOS_INF, p, cont);
            // Y001 carries data when any of these ten lists is non-null and non-empty. The lists
            // are then written in this order, and Y680 is written together with its Y681 children.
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

        }

        //Criação registro Y990
        w.writterRegisterY990(p, cont);

        p.flush();
        p.close();

        return f;
    }

    /**
     * All four records use the same cont that every earlier block writer updated. 9900 also
     * receives the layout version from vo.
     */
    private File createWritterBloco9(SpedEcf vo) throws IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);

        //Cria a classe de estruturado do Bloco 9
        UtilWritterBloco9 w = new UtilWritterBloco9();

        //Criação registros 9001,9900,9990,9999
        w.writterReg9001(p, cont);
        w.writterReg9900(vo.getVersao(), p, cont);
        w.writterReg9990(p, cont);
        w.writterReg9999(p, cont);

        p.flush();
        p.close();

        return f;
    }

    /**
     * The copy order sets the block order in the final file: 0, C, E, J, K, L, M, N, P, Q, T, U,
     * X, Y, 9. The parameter list puts blocoQ last, but it is copied between P and T.
     */
    private void apendToSomeFile(File file,
            File bloco0,
            File blocoC, File blocoE,
            File blocoJ, File blocoK,
            File blocoL, File blocoM,
            File blocoN, File blocoP,
            File blocoT, File blocoU,
            File blocoX, File blocoY,
            File bloco9, File blocoQ) throws IOException {
        //Concatenação dos arquivos escritos no arquivo que sera retornado
        //TAmbém será criada a sequencia correta de escrita dos blocos neste mertodo facilitando a mudança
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
        //Removendo arquivos ja concatenados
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
     * Streams src into out in 1 KB chunks until read returns -1 at end of file. It closes its own
     * input stream and leaves out open for the next block.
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

    /*-----------------------------------------------------VALIDAÇÔES E REGRAS BUSINESS------------------------------------------------------------------*/
    /*
     * Metodo para validar as Formas de Tributação do arquivo, o retorno é um Boolean
     */

    private boolean validarFormasTributacao(SpedEcf vo) {

        // Forms 1 to 4 always qualify. Forms 5, 7, 8 and 9 qualify only with bookkeeping type C,
        // an exact case-sensitive match. Any other form, such as 6, does not qualify. Blocks J and
        // K share this gate.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {

            return true;

        } else if ((vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7")
                || vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9")) && vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equals("C")) {

            return true;

        } else {

            return false;
        }

    }

    private Boolean gerarBlocoL(SpedEcf vo) {

        // The same forms 1 to 4 test is repeated in gerarBlocoM, gerarBlocoN and gerarBlocoY671.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {

            return true;

        } else {

            return false;
        }

    }

    private Boolean gerarBlocoM(SpedEcf vo) {

        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {

            return true;

        } else {

            return false;
        }

    }

    private Boolean gerarBlocoN(SpedEcf vo) {

        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {

            return true;

        } else {

            return false;
        }

    }

    private Boolean gerarBlocoP(SpedEcf vo) {

        // Both conditions must hold. For example, form 4 with period code A fails here but passes
        // gerarBlocoT.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")
                || vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && vo.getFormaTributacaoPeriodo().getCodigo().equals("P")) {

            return true;

        } else {

            return false;
        }
    }

    private Boolean gerarBlocoQ(SpedEcf vo) {
        // A null bookkeeping type gives false. Otherwise only the code L, in either case, gives
        // true.
        if (vo.getTipoEscrituracao() != null) {
            if (vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("L")) {
                return true;
            }
        }
        return false;
    }

    private Boolean gerarBlocoT(SpedEcf vo) {

        // Form 7 with period code A passes. Form 7 with period code P fails here but passes
        // gerarBlocoP.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")
                || vo.getFormaTributacaoLucro().getCodigo().equals("6")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && vo.getFormaTributacaoPeriodo().getCodigo().equals("A")) {

            return true;

        } else {

            return false;
        }
    }

    private Boolean gerarBlocoU(SpedEcf vo) {

        // True only for forms 8 and 9, the same two forms that most X and Y tests exclude.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX280(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {

        if (gerarBlocoX280(vo) == true) {

        }

    }

    private boolean gerarBlocoX280(SpedEcf vo) {

        // True in two cases. The first is forms 1 to 4 with getIndicadorLucroExploracao equal to
        // 1. The second is forms 5 or 7 with both getOptanteRefis and
        // getIndicadorReducaoIsencaoImposto equal to 1. Form 4 with getIndicadorLucroExploracao 0
        // gives false.
        if (((vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4"))
                && vo.getIndicadorLucroExploracao() == 1)
                || (((vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7"))
                && vo.getOptanteRefis() == 1)
                && vo.getIndicadorReducaoIsencaoImposto() == 1)) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX291(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        // Loads X291 from the query only when the predicate holds. Otherwise blocoX keeps the list
        // it had when it was created.
        if (gerarBlocoX291(vo) == true) {

            //Busca dos na empresa
            blocoX.setRegistrosX291(consulta.getRegistrosX291(vo));

        }

    }

    private boolean gerarBlocoX291(SpedEcf vo) {

        // X291, X300 and X320 share this test: getIndicadorOperacoesExterior and
        // getIndicadorOperacaoVinculada must both be 1.
        if (vo.getIndicadorOperacoesExterior() == 1 && vo.getIndicadorOperacaoVinculada() == 1) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX292(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX292(vo) == true) {

            //Busca dos na empresa
            blocoX.setRegistrosX292(consulta.getRegistrosX292(vo));

        }

    }

    private boolean gerarBlocoX292(SpedEcf vo) {

        // Needs only getIndicadorOperacoesExterior equal to 1, so X292 can be loaded while X291,
        // X300 and X320 stay empty.
        if (vo.getIndicadorOperacoesExterior() == 1) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX300(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX300(vo) == true) {

            //Busca dos na empresa
            blocoX.setRegistrosX300(consulta.getRegistrosX300(vo));

        }

    }

    private boolean gerarBlocoX300(SpedEcf vo) {

        if (vo.getIndicadorOperacoesExterior() == 1 && vo.getIndicadorOperacaoVinculada() == 1) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX320(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX320(vo) == true) {

            //Busca dos na empresa
            blocoX.setRegistrosX320(consulta.getRegistrosX320(vo));

        }

    }

    private boolean gerarBlocoX320(SpedEcf vo) {

        if (vo.getIndicadorOperacoesExterior() == 1 && vo.getIndicadorOperacaoVinculada() == 1) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX340(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX340(vo) == true) {

            //Busca dos na empresa
            blocoX.setRegistrosX340(consulta.getRegistrosX340(vo));

        }

    }

    private boolean gerarBlocoX340(SpedEcf vo) {

        // Depends only on getIndicadorParticipacoesExterior, whatever the form of taxation.
        if (vo.getIndicadorParticipacoesExterior() == 1) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX352(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX352(vo) == true) {
        }
    }

    private boolean gerarBlocoX352(SpedEcf vo) {

        // X352 through X366 all use this test: getIndicadorParticipacoesExterior equal to 1 and a
        // form other than 5, 8 or 9.
        if (vo.getIndicadorParticipacoesExterior() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX353(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX353(vo) == true) {
        }
    }

    private boolean gerarBlocoX353(SpedEcf vo) {
        if (vo.getIndicadorParticipacoesExterior() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterX354(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX354(vo) == true) {
        }
    }

    private boolean gerarBlocoX354(SpedEcf vo) {
        if (vo.getIndicadorParticipacoesExterior() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX355(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX355(vo) == true) {
        }
    }

    private boolean gerarBlocoX355(SpedEcf vo) {
        if (vo.getIndicadorParticipacoesExterior() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX356(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX356(vo) == true) {
        }
    }

    private boolean gerarBlocoX356(SpedEcf vo) {
        if (vo.getIndicadorParticipacoesExterior() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX366(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX366(vo) == true) {
        }
    }

    private boolean gerarBlocoX366(SpedEcf vo) {
        if (vo.getIndicadorParticipacoesExterior() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("5")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX390(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX390(vo) == true) {
        }
    }

    private boolean gerarBlocoX390(SpedEcf vo) {
        // True for forms 8 or 9, with no indicator involved.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX400(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX400(vo) == true) {
        }
    }

    private boolean gerarBlocoX400(SpedEcf vo) {
        // X400 and X410 share the same single condition, getIndicadorComercioEletronico equal to
        // 1.
        if (vo.getIndicadorComercioEletronico() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX410(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX410(vo) == true) {
        }
    }

    private boolean gerarBlocoX410(SpedEcf vo) {
        if (vo.getIndicadorComercioEletronico() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX420(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX420(vo) == true) {
        }
    }

    private boolean gerarBlocoX420(SpedEcf vo) {
        // Either indicator on its own is enough: paid royalties alone, or received royalties
        // alone, gives true.
        if (vo.getIndicadorRoyaltiesPagos() == 1
                || vo.getIndicadorRoyaltiesRecebidos() == 1) {

            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX430(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX430(vo) == true) {
        }
    }

    private boolean gerarBlocoX430(SpedEcf vo) {
        if (vo.getIndicadorRendimentosServicos() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX450(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX450(vo) == true) {
        }
    }

    private boolean gerarBlocoX450(SpedEcf vo) {
        if (vo.getIndicadorPagamentosRemessas() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX460(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX460(vo) == true) {
        }
    }

    private boolean gerarBlocoX460(SpedEcf vo) {
        // This test and those for X470 through X510 each pair one indicator equal to 1 with the
        // exclusion of forms 8 and 9.
        if (vo.getIndicadorInovacaoTecnologica() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX470(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX470(vo) == true) {
        }
    }

    private boolean gerarBlocoX470(SpedEcf vo) {
        if (vo.getIndicadorCapacitacaoInformatica() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX480(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX480(vo) == true) {
        }
    }

    private boolean gerarBlocoX480(SpedEcf vo) {
        if (vo.getIndicadorPessoaJuridicaHabilitada() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX490(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX490(vo) == true) {
        }
    }

    private boolean gerarBlocoX490(SpedEcf vo) {
        if (vo.getIndicadorPoloIndustrial() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX500(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX500(vo) == true) {
        }
    }

    private boolean gerarBlocoX500(SpedEcf vo) {
        if (vo.getIndicadorZonaProcExportacao() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterX510(SpedEcf vo, BlocoX blocoX, UtilBDConsultBlocoX consulta) {
        if (gerarBlocoX510(vo) == true) {
        }
    }

    private boolean gerarBlocoX510(SpedEcf vo) {
        if (vo.getIndicadorAreaLivreComercio() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY520(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY520(vo) == true) {

            // Built only when the predicate holds and vo has Y520 source rows. Each
            // SecfPagRecExterior becomes one RegY520, and the new list replaces whatever blocoY
            // held.
            if (vo.getRegistrosY520() != null) {
                List<RegY520> registrosY520 = new ArrayList<>();
                for (SecfPagRecExterior s : vo.getRegistrosY520()) {
                    RegY520 r = new RegY520();

                    // Type 0 maps to P and any other value maps to R.
                    if (s.getTipoPagRec() == 0) {

                        r.setTipo("P");

                    } else {

                        r.setTipo("R");

                    }

                    r.setPais(s.getPais().getCodigo());
                    r.setNaturezaOperacao(s.getNaturezaOperacao().getCodigo());
                    // The form value is converted with String.valueOf, so a numeric 2 becomes the
                    // text 2.
                    r.setForma(String.valueOf(s.getFormaPagRec()));
                    r.setValor(s.getValor());

                    registrosY520.add(r);

                }

                blocoY.setRegistrosY520(registrosY520);

            }

        }
    }

    private boolean gerarBlocoY520(SpedEcf vo) {
        // True when either getIndicadorRecebimentosExterior or getIndicadorPagtoExterior is 1.
        if (vo.getIndicadorRecebimentosExterior() == 1
                || vo.getIndicadorPagtoExterior() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY540(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Stores the query result as it is; there is no predicate and no null handling at this
        // level.
        blocoY.setRegistrosY540(consulta.getRegistrosY540(vo));
    }

    private void criarRegisterY550(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY550(vo) == true) {

            // Replaces the Y550 list with the query result only when export sales are flagged for
            // a form other than 8 or 9.
            blocoY.setRegistrosY550(consulta.getRegistroY550(vo));
        }
    }

    private boolean gerarBlocoY550(SpedEcf vo) {
        if (vo.getIndicadorVendasExportacao() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY560(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY560(vo) == true) {
        }
    }

    private boolean gerarBlocoY560(SpedEcf vo) {
        if (vo.getIndicadorComercialExportadora() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY570(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {

        // For every form except 8 and 9 the Y570 list is rebuilt from vo.getRegistrosY570(), which
        // must then be non-null. An empty source gives an empty list, which does not by itself
        // make Y001 carry data.
        if (gerarBlocoY570(vo) == true) {

            List<RegY570> lista = new ArrayList<>();
            for (SecfDemonstrativoIrrfCsll s : vo.getRegistrosY570()) {

                RegY570 r = new RegY570();
                // Both the identifier and the name come from the linked pessoa; the identifier is
                // the CNPJ from its complemento.
                r.setCnpjEmpresa(s.getPessoa().getComplemento().getCnpj());
                r.setNomeEmpresa(s.getPessoa().getNome());
                r.setCodigoRetencaoFonte(s.getCodigoRetencaoFonte().getCodigo());
                r.setValorCsll(s.getValorCSLL());
                r.setValorIrff(s.getValorIRRF());
                r.setValorRendimentoBruto(s.getValorRendimentoBruto());

                // 1 maps to S and any other value maps to N. A null indicator throws
                // NullPointerException when it is unboxed.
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

        if (!vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY580(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY580(vo) == true) {
        }
    }

    private boolean gerarBlocoY580(SpedEcf vo) {
        if (vo.getIndicadorDoacoesCampanhas() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY590(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY590(vo) == true) {
        }
    }

    private boolean gerarBlocoY590(SpedEcf vo) {
        if (vo.getIndicadorAtivosExterior() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY600(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // No predicate applies. Every partner row in vo becomes a RegY600 appended to the list
        // blocoY already holds, so blocoY must provide a non-null list.
        if (vo.getRegistrosY600() != null && vo.getRegistrosY600().isEmpty() == false) {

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

                // 0 gives PF, 1 gives PJ and any other value gives FI. A null indicator throws
                // NullPointerException at equals.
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
        // For forms 8 and 9 the same partner rows also feed Y612, which keeps only identification,
        // qualification and three amounts. Those forms therefore get both Y600 and Y612 from one
        // source list.
        if (gerarBlocoY612(vo) == true && vo.getRegistrosY600() != null && vo.getRegistrosY600().isEmpty() == false) {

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
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY620(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY620(vo) == true) {
        }
    }

    private boolean gerarBlocoY620(SpedEcf vo) {
        if (vo.getIndicadorParticipacoesColigadas() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY630(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY630(vo) == true) {
        }
    }

    private boolean gerarBlocoY630(SpedEcf vo) {
        if (vo.getIndicadorAdministradoraFundos() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY640(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY640(vo) == true) {
        }
    }

    private boolean gerarBlocoY640(SpedEcf vo) {
        if (vo.getIndicadorParticipacaoConsorcios() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                && !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY660(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY660(vo) == true) {
        }
    }

    private boolean gerarBlocoY660(SpedEcf vo) {
        // Depends only on the special-situation code, which must be 2, 3, 5 or 6 compared as text,
        // whatever the form of taxation.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("2")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("3")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("5")
                || vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY665(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY665(vo) == true) {
        }
    }

    private boolean gerarBlocoY665(SpedEcf vo) {
        // getDiferencaContabilidade is checked for null before it is compared with 1, and it must
        // be combined with form 8 or 9.
        if ((vo.getDiferencaContabilidade() != null && vo.getDiferencaContabilidade() == 1)
                && (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY671(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Forms 1 to 4 produce exactly one Y671, copied field by field from
        // vo.getOutrasInformacoesLucroReal(), which must then be non-null.
        if (gerarBlocoY671(vo) == true) {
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
        if (vo.getFormaTributacaoLucro().getCodigo().equals("1")
                || vo.getFormaTributacaoLucro().getCodigo().equals("2")
                || vo.getFormaTributacaoLucro().getCodigo().equals("3")
                || vo.getFormaTributacaoLucro().getCodigo().equals("4")) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterY672(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        // Forms 5, 6 and 7 produce exactly one Y672 from vo.getOutrasInformacoesLucroPresumido(),
        // which must then be non-null. No form produces both Y671 and Y672.
        if (gerarBlocoY672(vo) == true) {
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
        if (vo.getFormaTributacaoLucro().getCodigo().equals("5")
                || vo.getFormaTributacaoLucro().getCodigo().equals("6")
                || vo.getFormaTributacaoLucro().getCodigo().equals("7")) {

            return true;

        } else {

            return false;
        }
    }

    private void criarRegisterY680(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY680(vo) == true && vo.getRegistrosY680() != null) {
            // Each source row becomes its own Y680 carrying exactly one Y681. Two rows for the
            // same month therefore give two Y680 records, not one record with two children.
            for (SecfInfOptanteRefis s : vo.getRegistrosY680()) {
                RegY680 r = new RegY680();

                Integer mes = DateUtil.monthFromDate(s.getPeriodo());
                // The month is written with Integer.toString and no padding, so a month value of 3
                // becomes 3, not 03.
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

    private boolean gerarBlocoY680(SpedEcf vo) {
        // The single & binds tighter than &&, so this reads getOptanteRefis() == 1 && (not 8 & not
        // 9). Both string checks run when the first part is true, and the result is the same as
        // the short-circuit form.
        if (vo.getOptanteRefis() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                & !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY682(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY682(vo) == true) {
        }
    }

    private boolean gerarBlocoY682(SpedEcf vo) {
        // Same test as gerarBlocoY680, including the single & between the two form checks.
        if (vo.getOptanteRefis() == 1
                && !vo.getFormaTributacaoLucro().getCodigo().equals("8")
                & !vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            return true;
        } else {
            return false;
        }
    }

    private void criarRegisterY690(SpedEcf vo, BlocoY blocoY, UtilBDConsultBlocoY consulta) {
        if (gerarBlocoY690(vo) == true && vo.getRegistrosY690() != null) {
            // Each source row becomes one Y690 holding its month, as unpadded text, and its value
            // as the gross revenue.
            for (SecfInfOptantePaes s : vo.getRegistrosY690()) {
                RegY690 r = new RegY690();
                Integer mes = DateUtil.monthFromDate(s.getPeriodo());
                r.setMes(mes.toString());
                r.setValorReceitaBruta(s.getValor());

                blocoY.getRegistrosY690().add(r);
            }
        }
    }

    private boolean gerarBlocoY690(SpedEcf vo) {
        // Depends only on getOptantePaes equal to 1, whatever the form of taxation.
        if (vo.getOptantePaes() == 1) {
            return true;
        } else {
            return false;
        }
    }
}
