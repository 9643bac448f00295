/*
 * Writes a pipe-delimited SPED accounting text file for one month or a whole year, in the fixed
 * block order 0, I, J and 9. gerarArquivoSped first loads every list through
 * SpedContabilBDConsult2016. contarRegistros then fills the shared counter map with the number of
 * lines each register type will produce. This lets opening and closing registers print totals
 * before the detail lines are written. getCounter sums that map by prefix, and createRegister9900
 * lists it, so each count must match what the matching createRegister method writes. After the
 * writer is closed, clearFile rewrites the file without blank lines.
 */
package selverio.service.impl.spedcontabil.ano2016;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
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
import java.util.Locale;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedcontabil.ano2016.model.RegI050;
import selverio.service.impl.spedcontabil.ano2016.model.RegI051;
import selverio.service.impl.spedcontabil.ano2016.model.RegI052;
import selverio.service.impl.spedcontabil.ano2016.model.RegI150;
import selverio.service.impl.spedcontabil.ano2016.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.ano2016.model.RegI250;
import selverio.service.impl.spedcontabil.ano2016.model.RegI350;
import selverio.service.impl.spedcontabil.ano2016.model.RegI355;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ005;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ150;
import selverio.service.impl.spedcontabil.ano2016.model.RegJ800;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

public class SpedContabilWritter2016 {

    /**
     * Fixed output name. gerarArquivoSped and clearFile both build the path from it, so the
     * rewrite in clearFile reads back the file just written.
     */
    private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";
    /**
     * Register type code mapped to the number of lines that type will have, stored as Long.
     * getCounter and createRegister9900 cast every value to Long, so any other boxed type would
     * throw ClassCastException there. LinkedHashMap keeps the put order of contarRegistros, which
     * becomes the order of the 9900 lines.
     */
    LinkedHashMap counter;
    /**
     * pt-BR number format fixed by the constructor at exactly two decimals; only
     * formatValuesInSpedFormat uses it.
     */
    NumberFormat nf;
    /**
     * Source of every data list; its methods are called only from gerarArquivoSped.
     */
    SpedContabilBDConsult2016 cons = new SpedContabilBDConsult2016();
    /**
     * Entity codes written as the second field of the 0007 lines; the state registration line
     * writes the UF sigla in that field instead.
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";
    /**
     * Used only to log the IOException message before it is rethrown as ExceptionService.
     */
    private static final TLogger logger = TLogger.get(SpedContabilWritter2016.class);

    public SpedContabilWritter2016() {
        this.counter = new LinkedHashMap();
        // pt-BR formats with ',' for decimals and '.' for grouping, which formatValuesInSpedFormat
        // relies on when it drops every '.'.
        nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);

        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        cons = new SpedContabilBDConsult2016();
    }

    /**
     * Builds the whole file in one pass after all lists are loaded. A null mes means the whole
     * year of ano with twelve monthly I150 periods; a given month yields one period. numOrdem and
     * natOperacao go into both I030 and J900, assinantes into J930, and arquivosAnexos (file
     * paths) into J800. The remaining indicator arguments are printed as given in 0000.
     * gerarBalancete is unboxed and gerarBlocoJ800 is dereferenced without null checks, so a null
     * in either throws NullPointerException.
     */
    public void gerarArquivoSped(Integer ano, Integer mes, Integer numOrdem, String natOperacao, String diretorioArquivo,
            Date dataArquivamento, Integer situacao, List assinantes, Boolean gerarBalancete, Integer tipoDemBalancete,
            GrupoEmpresa grupoEmpresa, Short gerarBlocoJ800, List arquivosAnexos, Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNIRE, Integer finalidadeEscrituracao, String substituicaoNIRE, Integer entidade, Integer tipoECD, String codigoSCP, Date dataEncerramentoExercicio, Short contasZeradasDRE, Short saldosComMovimentacoes) throws ExceptionService, IOException, ExceptionDatabase {
        PrintWriter pw = null;

        try {
            // FileOutputStream truncates any existing file of this name. If the directory is
            // missing, FileNotFoundException (an IOException) is raised here, pw stays null, and
            // the catch below turns it into ExceptionService.
            File f = new File(diretorioArquivo + java.io.File.separator + SPED_CONTABIL_FILE_NAME);

            OutputStream os = new FileOutputStream(f);

            // Written in the platform default charset; clearFile reads and rewrites with the
            // default charset too, so both passes agree.
            java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(os, java.nio.charset.Charset.defaultCharset());
            pw = new PrintWriter(osw);
            //
            // Array de dados para Registro I150 - Periodo da escrita
            //
            
            Date dataIn = getDataIn(ano, mes);
            // Outer range of the file: with mes null, the first and last day of ano's year;
            // otherwise the first and last day of that month. These bound the queries and fill
            // 0000 and J900.
            Date dataFim = getDataFim(ano, mes);
            // One RegI150 per month of the range: 12 when mes is null, otherwise 1.
            List rI150 = getRegI150(ano, mes);
            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa);
            //
            //Pega os dados do Eco-financeiro
            //

            int cont = 0;
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                // Balances are queried per month and stored on the RegI150, so createRegisterI155
                // and countOfI155 later read the same list without another query.
                List regi155 = cons.getSaldoContasSped(r1.getDataIn(), r1.getDataFim(), grupoEmpresa, saldosComMovimentacoes);

                r1.setDadosSaldos(regi155);
                cont++;
                // Prints the number of months processed so far to standard output; nothing else
                // reads cont.
                System.out.println("\nMes: " + cont);

            }
            // Entries carrying their I250 parts; contarRegistros reads them for the I200/I250
            // counts and createRegisterI200 reads them for the lines.
            List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);
            // Result balances before closing, each carrying its I355 children.
            List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);
            //montar array de dados para Registro J005 a J150
            List demonstracoesContabeis = new ArrayList();

            // When false, the list stays empty and neither the J005 queries nor the J005/J100/J150
            // counts happen. Each J005 period gets its J100 balancete and J150 result statement
            // attached here, so writing needs no further queries.
            if (gerarBalancete) {
                demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa);
                for (Object ob : demonstracoesContabeis) {
                    RegJ005 r = (RegJ005) ob;
                    r.setRegJ100(cons.getBalancete(r.getDataInicial(), r.getDataFinal(), grupoEmpresa));
                    // * Registro J150 * /
                    r.setRegJ150(cons.getDemonstracaoResultadoExercicio(r.getDataFinal(), grupoEmpresa, contasZeradasDRE));
                }
            }
            List<RegJ800> regJ800 = new ArrayList<RegJ800>();
            // The (short) cast makes the argument a Short. Short.equals returns false for an
            // Integer, so comparing with an int literal would never match.
            if (gerarBlocoJ800.equals((short)1)) {
                // Each entry is cast to String as a file path and becomes one RegJ800 holding that
                // file's content; any other element type throws ClassCastException.
                for (Object o : arquivosAnexos) {
                    String caminhoArquivo = (String) o;
                    RegJ800 r = new RegJ800();
                    r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(
                            caminhoArquivo));
                    regJ800.add(r);
                }
            }
            //
            // Contar Registros
            //
            contarRegistros(regI050, rI150, regi200250, assinantes, demonstracoesContabeis, reg350355, gerarBalancete, gerarBlocoJ800, regJ800, empresa);

            // Counts must be complete before writing, because 0990, I030, I990, J900 and 9999
            // print totals of lines written elsewhere. qtdLinhas0 sums the keys 0000, 0001, 0007
            // and 0990: with two 0007 lines that is 1+1+2+1 = 5.
            long qtdLinhas0 = getCounter("0");
            // A null prefix sums every key, giving the grand total printed in I030, J900 and 9999.
            long totalLinhas = getCounter(null);
            //
            // * REGISTRO 0000: ABERTURA, IDENTIFICACAO DA EMPRESA E DO PERIODO.*
            //
            createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo,
                    existenciaNIRE, substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP);

            //
            // * REGISTRO 0001: ABERTURA DO BLOCO 0. *
            //
            createRegister0001(0, pw);
            //
            // * REGISTRO 0007: OUTRAS INSSCRICOES CADASTRAIS *
            //

            createRegister0007(pw, empresa);
            //            
            // * REGISTRO 0990: ENCERRAMENTO DO BLOCO 0. *
            //
            createRegister0990(qtdLinhas0, pw);
            //
            // BLOCO I
            //
            // * REGISTRO I001: ABERTURA DO BLOCO I. *
            //
            long qtdLinhasI = getCounter("I");
            // Block indicator is 0 when the block holds more than its opening line. I001, I010,
            // I030 and I990 are each counted as 1, so qtdLinhasI is at least 4, and 4-1 > 0 yields
            // 0.
            createRegisterI001(qtdLinhasI - 1 > 0 ? 0 : 1, pw);

            // * REGISTRO I010: IDENTIFICACAO DA ESCRITURACAO. *
            //
            createRegisterI010(pw);
            //
            // * REGISTRO I030: TERMO DE ABERTURA *
            // 
            createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio);
            //
            // * REGISTRO I050: PLANO DE CONTAS (PLANO DE CONTAS DO PERIODO ESCRITURADO)
            //
            createRegisterI050(pw, regI050);

            //
            // * REGISTRO I150: RELACAO DE SALDOS PERIODICOS * 
            //
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                // Each period line is followed directly by its own I155 balances, the lists
                // attached in the loading loop above.
                createRegisterI150(r1.getDataIn(), r1.getDataFim(), pw);
                //
                // * REGISTRO I155: SALDO contas eco-financeiras * mensal analitico
                //
                createRegisterI155(r1.getDadosSaldos(), pw);
            }
            //
            //Registro I200: Lancamento contabil do periodo.
            //
            createRegisterI200(regi200250, pw);
            //
            //Registro I350: Saldo das contas de resultado
            //
            createRegisterI350(reg350355, pw);
            //
            // * REGISTRO I990: Encerramento do bloco I *
            //
            createRegisterI990(qtdLinhasI, pw);

            //
            // BLOCO J
            //
            // * REGISTRO J001: Abertura do bloco J *
            //
            long qtdLinhasJ = getCounter("J");
            // J001, J900 and J990 are counted as 1 each, so qtdLinhasJ is at least 3 and the
            // indicator is 0.
            createRegisterJ001(qtdLinhasJ - 1 > 0 ? 0 : 1, pw);
            // J005 (with its J100/J150 children) and J800 are written only here. contarRegistros
            // counts them under the same gerarBalancete condition. It counts J800 only when
            // gerarBlocoJ800 is also 1, the only case in which regJ800 was filled.
            if (gerarBalancete) {
                //
                //Registro J005: Identificacao da demonstracao contabil (balancete)
                //
                createRegisterJ005(demonstracoesContabeis, pw);

                //* REGISTRO J800: DEMAIS INFORMACOES */
                //
                createRegisterJ800(regJ800, pw);
            }

            //* REGISTRO J900: TERMO DE ENCERRAMENTO *
            createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);

            //* REGISTRO J930: ASSINATURAS DIGITAIS (CONTADOR, SOCIO ADMINISTRADOR, ETC)*
            //
            createRegisterJ930(assinantes, pw);
            //* REGISTRO J990: ENCERRAMENTO DO BLOCO J*
            //
            createRegisterJ990(qtdLinhasJ, pw);

            //
            // BLOCO 9
            //
            // * REGISTRO 9001: ABERTURA DO BLOCO 9. *
            long qtdLinhas9 = getCounter("9");
            // Keys 9001, 9900, 9990 and 9999 are all positive, so qtdLinhas9 exceeds 1 and the
            // indicator is 0.
            createRegister9001(qtdLinhas9 - 1 > 0 ? 0 : 1, pw);

            // * REGISTRO 9900: Registros do arquivo. *
            createRegister9900(pw);

            // * REGISTRO 9990: Encerramento do bloco 9 * * 1(abertura 9001) + # registros 9900 + 1 (this reg) ===  totLinha9 * 
            createRegister9990(qtdLinhas9, pw);
            //# REGISTRO 9999: ENCERRAMENTO DO ARQUIVO DIGITAL *#
            // total de linhas do arquivo. * 
            createRegister9999(totalLinhas, pw);
        } catch (java.io.IOException ex) {
            // Only IOExceptions raised inside the try arrive here; the message is logged and
            // replaced by a fixed ExceptionService message.
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            // pw is null only when opening the file failed, and then there is nothing to rewrite.
            // Otherwise clearFile runs even after a failure part way through, on whatever was
            // written. An IOException from clearFile is thrown from finally, outside the catch
            // above, so it leaves this method unwrapped.
            if (pw != null) {
                // Flushing and closing must come before clearFile, which reads the file back;
                // unflushed lines would be missing from the rewrite.
                pw.flush();
                pw.close();

                this.clearFile(diretorioArquivo);
            }
        }
    }

    //
    //- #REGISTRO 0000 ###################################*/
    private void createRegister0000(Date dataIn, Date dataFim, Integer situacao, PrintWriter wr,
            Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNire, String nireSubstituta, Integer finalidadeEscrituracao, Integer indicadorEntidade, Integer tipoECD, String codigoSCP) {
        // Opening line of block 0. Each field is preceded by '|', and the line ends with a closing
        // '|' and CRLF; every register below follows this layout.
        wr.append("|0000");

        wr.append("|LECD");

        // Period dates go through DateUtil.dateToStr and then ClearUtil.refinaAll. This pair
        // formats every date in this class except I200 and I350, which use dateToStr with ddMMyyyy
        // directly.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));

        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));

        wr.append("|" + empresa.getPessoa().getNome());

        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));

        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla());

        // A state registration equal to isento, compared ignoring case after ClearUtil.refinaAll,
        // gives an empty field; any other value is printed after the same call.
        if (ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento")) {
            wr.append("|");
        } else {
            wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()));
        }

        // UF IBGE code and city IBGE code are concatenated with no separator into one field.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + empresa.getPessoa().getEndereco().getCidade().getCodIbge());

        // The municipal registration field is left empty when the value is null or reads isento
        // ignoring case.
        if (empresa.getPessoa().getComplemento().getInscricaoMunicipal() != null && !ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento")) {
            wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal())));
        } else {
            wr.append("|");
        }

        // Only 0 to 4 are printed; null or any other value gives an empty field.
        if (situacao != null && (situacao >= 0 && situacao <= 4)) {
            wr.append("|" + situacao);
        } else {
            wr.append("|");
        }

        // These arguments are concatenated unchecked, so a null argument is written as the four
        // letters null.
        wr.append("|" + situacaoInicioPeriodo);
        wr.append("|" + existenciaNire);
        wr.append("|" + finalidadeEscrituracao);
        wr.append("|"); // Campo Obsoleto  

        wr.append("|" + nireSubstituta);
        wr.append("|" + indicadorEntidade);
        wr.append("|" + tipoECD);
        wr.append("|" + codigoSCP);
        wr.append("|" + "N"); //Indicador de fim de período
        wr.append("|"); // Preenchimento reservado ao Programa Gerador do Arquivo (PGA)

        // CRLF terminator; clearFile also ends every line it keeps with CRLF.
        wr.append("\r\n");

    }

    //
    //- #REGISTRO 0001 ###################################*/
    private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {
        // Block 0 opening; gerarArquivoSped always passes 0 here.
        wr.append("|0001");

        wr.append("|" + blocosDadosInf);

        wr.append("|");

        wr.append("\r\n");
    }

    //
    //- #REGISTRO 0007 ###################################*/
    private void createRegister0007(PrintWriter wr, Empresa emp) throws java.io.IOException, ExceptionService {

        // Writes one 0007 line per registration present, in the order ANTT, Banco Central, CVM,
        // SUSEP, state registration. When none applies, it writes a placeholder with code 00 and
        // an empty value. countOf0007 must test exactly the same conditions so that the 0007 count
        // in 9900 and the block 0 total match these lines.
        int qtdReg = 0;
        // Verifica o codigoANTT
        if (emp.getEmpresaDados().getInscANTT() != null
                && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            wr.append("|0007");

            wr.append("|" + ANTT);

            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));

            wr.append("|");

            wr.append("\r\n");

            qtdReg++;
        }

        /* Verifica se bancoCentral 01 */
        if (emp.getEmpresaDados().getInscBancoCentral() != null
                && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + BANCO_CENTRAL);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }

        /* Verifica CVM - 03 */
        if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            wr.append("|0007");

            wr.append("|" + CVM);

            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));

            wr.append("|");

            wr.append("\r\n");

            qtdReg++;
        }

        /* Verifica Susep - 02 */
        if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            wr.append("|0007");

            wr.append("|" + SUSEP);

            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));

            wr.append("|");

            wr.append("\r\n");

            qtdReg++;
        }

        /* Verifica inscricao estadual - codigo e a sigla da UF */
        if (emp.getPessoa().getComplemento().getInscEst() != null
                && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            // Unlike the four checks above, there is no blank test: any non-null value other than
            // isento, ignoring case, yields a line with the UF sigla as entity code.
            wr.append("|0007");

            wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());

            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));

            wr.append("|");

            wr.append("\r\n");

            qtdReg++;
        }

        // DEFINIÇÃO PARA EMPRESAS NÃO OBRIGADAS A DECLARAR
        if (qtdReg == 0) {
            // Reached only when none of the five checks wrote a line, so the block always holds at
            // least one 0007 line; countOf0007 returns 1 in the same case.
            wr.append("|0007");
            wr.append("|00");
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        }
    }

    //
    //- #REGISTRO 0990 ###################################*/
    private void createRegister0990(Long numberOfLines, PrintWriter wr) {
        // Receives getCounter("0"), which includes this line itself because 0990 is counted as 1.
        wr.append("|0990");

        wr.append("|" + numberOfLines);

        wr.append("|");

        wr.append("\r\n");
    }

    //
    //- #REGISTRO I001 ###################################*/
    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append("|I001");

        wr.append("|" + dadosInformados);

        wr.append("|");

        wr.append("\r\n");
    }

    //
    //- #REGISTRO I010 ###################################*/
    private void createRegisterI010(PrintWriter wr) {
        // Fixed values: G and 4.00 are written for every file.
        wr.append("|I010");

        wr.append("|G");

        wr.append("|4.00");

        wr.append("|");

        wr.append("\r\n");
    }

    //
    //- #REGISTRO I050 ###################################*/
    private void createRegisterI050(PrintWriter wr, List regI050) {

        // Each account line is followed by its own I051 lines and then its I052 lines, so children
        // stay under their parent. countOfI051 and countOfI052 count the same lists.
        for (Object o : regI050) {
            RegI050 r = (RegI050) o;

            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
            // A null nature code leaves the field empty; otherwise its text goes through
            // ToolString.completaZeros with length 2.
            if (r.getCodNatureza() != null) {
                wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
            } else {
                wr.append("|");
            }
            wr.append("|" + r.getIndicadorConta());
            wr.append("|" + r.getNivelConta());
            wr.append("|" + r.getCodigoConta());
            wr.append("|" + r.getCodigoContaSuperior());
            // trim is called on the name, so a null account name throws NullPointerException.
            wr.append("|" + r.getNomeDaConta().trim());
            wr.append("|");

            wr.append("\r\n");
            createRegisterI051(r.getPlanosReferenciados(), wr);
            createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    //
    // - #REGISTRO I051 ************************************************************** * */
    private void createRegisterI051(List r, PrintWriter wr) {
        // A null list writes nothing, matching countOfI051, which adds 0 for it. The field between
        // the entity code and the account code is always empty.
        if (r != null) {
            for (Object ob : r) {
                RegI051 reg = (RegI051) ob;
                wr.append("|I051");
                wr.append("|" + reg.getCodEntResp());
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    // * REGISTRO I052 ************************************************************** * /
    private void createRegisterI052(List r, PrintWriter wr) {
        // The first field is always empty and the second holds the account code. A null list
        // writes nothing, as countOfI052 assumes.
        if (r != null) {
            for (Object ob : r) {
                RegI052 reg = (RegI052) ob;
                wr.append("|I052");
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    //
    // * REGISTRO I030 ###################################*/
    private void createRegisterI030(Integer numeroOrdem, String natOperacao, Date dataArquivamento,
            Long qtdLinhasArquivo, PrintWriter wr, Empresa empresa, Date dataEncerramentoExercicio) {

        // qtdLinhasArquivo is the grand total from getCounter(null), computed before any line was
        // written.
        wr.append("|I030");
        wr.append("|TERMO DE ABERTURA");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + qtdLinhasArquivo);
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + ClearUtil.refinaAll(empresa.getEmpresaDados().getInscJuntaComercial()));
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataArquivamento)));
        // Always-empty field between the archiving date and the city.
        wr.append("|");
        // String.valueOf prints the city object through its toString, or the text null when it is
        // null.
        wr.append("|" + String.valueOf(empresa.getPessoa().getEndereco().getCidade()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
        wr.append("|");

        wr.append("\r\n");
    }

    //
    // * REGISTRO I150 ###################################*/
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws java.io.IOException {

        // Period line for one RegI150, written just before that period's I155 lines.
        wr.append("|I150");

        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));

        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));

        wr.append("|");
        wr.append("\r\n");
    }

    //
    // * REGISTRO I155 ###################################*/
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, java.io.IOException {
        // Balances attached in gerarArquivoSped; null writes nothing, as countOfI155 assumes.
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                // A missing cost center gives an empty field rather than the text null.
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));

                // Each balance is followed by its own indicator field; the debit and credit totals
                // are printed without one.
                wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
                
                wr.append("|" + saldo.getIndSaldoInicial());

                wr.append("|" + formatValuesInSpedFormat(saldo.getValorDebito()));

                wr.append("|" + formatValuesInSpedFormat(saldo.getValorCredito()));

                wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoFinal()));
                
                wr.append("|" + saldo.getIndSaldoFinal());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    
    /**
     * Writes each entry, with its I250 parts directly after it. The date uses DateUtil.dateToStr
     * with ddMMyyyy rather than the refinaAll pair used elsewhere. getIndicadorLancamento is
     * unboxed with intValue, so a null indicator throws NullPointerException.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, java.io.IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
            pw.append("|" + getIdentificacaoLancamentoSped(r.getIndicadorLancamento().intValue()));
            pw.append("|");
            pw.append("\r\n");
            // The loop in createRegisterI250 has no null check, so every entry needs a list,
            // possibly empty.
            createRegisterI250(r.getRegI250(), pw);           
        }
    }

    /**
     * One line per part of an entry: account code, empty field, value, debit/credit indicator, two
     * empty fields, history, and two more empty fields.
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
            // Line breaks inside the history become spaces. The alternation tries \r\n first, so a
            // CRLF pair turns into one space, not two. A break left in would split the record, and
            // clearFile, reading line by line, would keep the pieces as separate lines.
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|");
            pw.append("|");
            pw.append("\r\n");
        }
    }

    /**
     * One line per result date, formatted with ddMMyyyy, each followed directly by its I355
     * balances.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, java.io.IOException {
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append("|I350");
            pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append("|");
            pw.append("\r\n");
            // getRegI355 must be non-null, since createRegisterI355 loops over it directly.
            createRegisterI355(r.getRegI355(), pw);
        }
    }

    /**
     * Account code, empty field, value before closing, and its indicator.
     */
    private void createRegisterI355(List regI355, PrintWriter pw) {
        for (Object o : regI355) {
            RegI355 r = ((RegI355) o);
            pw.append("|I355");
            pw.append("|" + r.getCodConta());
            pw.append("|");
            pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
            pw.append("|" + r.getIndicadorLancamento());
            pw.append("|");
            pw.append("\r\n");
        }
    }

    //
    // * REGISTRO I990 ###################################*/
    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        // numLinhas is getCounter("I"): every I-prefixed count, including I001 and this line.
        wr.append("|I990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append("\r\n");
    }

    //
    // * BLOCO J
    // * REGISTRO J001 ###################################*/
    private void createRegisterJ001(int dadosInformados, PrintWriter wr) {
        wr.append("|J001");

        wr.append("|" + dadosInformados);

        wr.append("|");

        wr.append("\r\n");
    }

    //
    // * REGISTRO J005 ###################################*/
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        // Each statement line is followed by all its J100 lines and then all its J150 lines. The
        // two fields after the statement type are always empty.
        RegJ005 r;
        for (Object o : demonstracoesContabeis) {
            r = (RegJ005) o;
            wr.append("|J005");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));
            wr.append("|" + r.getTipoDemBalancete());
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
            createRegisterJ100(r.getRegJ100(), wr);
            createRegisterJ150(r.getRegJ150(), wr);
        }

    }

    
    /**
     * Balance sheet lines of one J005: aggregation code, level, group indicator, description,
     * final total with its indicator, then initial total with its indicator.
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
            wr.append("|" + formatValuesInSpedFormat(r.getValorTotalInicial()));
            wr.append("|" + r.getIndicadorSaldoInicial());            
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * Result statement lines of one J005: aggregation code, level, description, and total with its
     * indicator, followed by three empty fields.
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
            wr.append("|");
            wr.append("|");
            wr.append("\r\n");
        }
    }

    //
    // * REGISTRO J900 ###################################*/
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim,
            Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        // Closing term. qtdLinhas is the same grand total given to I030, and dataIn/dataFim are
        // the overall range of the file, not a single period.
        wr.append("|J900");

        wr.append("|TERMO DE ENCERRAMENTO");

        wr.append("|" + numeroOrdem);

        wr.append("|" + natOperacao);

        wr.append("|" + empresa.getPessoa().getNome());

        wr.append("|" + qtdLinhas);

        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));

        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));

        wr.append("|");

        wr.append("\r\n");

    }

    //
    // * REGISTRO J930 ###################################*/
    private void createRegisterJ930(List assinantes, PrintWriter wr) {
        // Each signer is a HashMap read by fixed String keys. Values are cast to String,
        // UnidadeFederativa or Date, so a value of another type throws ClassCastException. Absent
        // keys give null, and nome, funcao and codFuncao are printed as given.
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
            // The CRC is printed only for function code 900 with a non-null CRC. codFuncao is
            // dereferenced here, so a signer without COD_FUNCAO_ASSINANTE throws
            // NullPointerException.
            if (codFuncao.equalsIgnoreCase("900") && crc != null) {
                wr.append("|" + ClearUtil.refinaAll(crc));
            } else {
                wr.append("|");
            }

            // A missing or blank email or phone gives an empty field.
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
            // Always-empty field between the UF and the CRC validity date.
            wr.append("|");
            if (dataValidade != null) {
                wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
                wr.append("|");
            }
            wr.append("|");
            wr.append("\r\n");
        }
    }

    //
    // * REGISTRO J990 ###################################*/
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append("\r\n");
    }

    //
    // * BLOCO 9
    // * REGISTRO 9001 ###################################*/
    private void createRegister9001(int dadosInformados, PrintWriter wr) {
        wr.append("|9001");

        wr.append("|" + dadosInformados);

        wr.append("|");

        wr.append("\r\n");
    }

    //
    // * REGISTRO 9900 ###################################*/
    private void createRegister9900(PrintWriter wr) {
        // Writes one line per register type with a positive count, in the put order of
        // contarRegistros. Example: if 25 keys are positive when contarRegistros filters, 9900 is
        // set to 28. This loop then writes 28 lines, the last three for 9900, 9990 and 9999, the
        // keys put last.
        Set keys = counter.keySet();
        String reg;
        Long value;

        for (Object obj : keys) {
            reg = (String) obj;
            value = (Long) counter.get(obj);
            // Types with zero lines, such as I155 when no balances were loaded, get no 9900 line.
            if (value > 0) {
                wr.append("|9900");

                wr.append("|" + reg);

                wr.append("|" + value);

                wr.append("|");

                wr.append("\r\n");
            }
        }
    }

    //
    // REGISTRO 9990 ###################################*/
    private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        // qtdLinhasBloco9 is getCounter("9"): 9001, every 9900 line, 9990 and 9999.
        wr.append("|9990");

        wr.append("|" + qtdLinhasBloco9);

        wr.append("|");

        wr.append("\r\n");
    }

    //
    // REGISTRO 9999 ###################################*/
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        // Same grand total as I030 and J900, fixed before writing started.
        wr.append("|9999");

        wr.append("|" + totalLinhasArquivo);

        wr.append("|");

        wr.append("\r\n");
    }

    /**
     * Puts one Long per register type, in the block order used for writing, so the 9900 lines come
     * out in file order. Single lines get 1L and lists give their size. Children are summed by the
     * countOf helpers over the same nested lists the writers walk. The J005, J100 and J150 keys
     * exist only with gerarBalancete, and J800 only when gerarBlocoJ800 is also 1.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos,
            List assinantes, List regJ005, List reg350355,
            boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {
        long count9900 = 0;
        //
        // BLOCO 0
        //
        counter.put("0000", 1L);
        count9900++;
        counter.put("0001", 1L);
        count9900++;
        // countOf0007 repeats the five tests of createRegister0007 and returns between 1 and 5.
        counter.put("0007", countOf0007(empresa));
        count9900++;
        counter.put("0990", 1L);
        count9900++;
        //
        // BLOCO I
        //
        counter.put("I001", 1L);
        count9900++;
        counter.put("I010", 1L);
        count9900++;
        counter.put("I030", 1L);
        count9900++;
        // The (long) cast boxes the size as a Long, the type getCounter and createRegister9900
        // cast to.
        counter.put("I050", (long) contas.size());
        count9900++;
        counter.put("I051", countOfI051(contas));
        count9900++;
        counter.put("I052", countOfI052(contas));
        count9900++;
        counter.put("I150", (long) saldos.size());
        count9900++;
        counter.put("I155", countOfI155(saldos));
        count9900++;
        counter.put("I200", (long) lancamentos.size());
        count9900++;
        counter.put("I250", countOfI250(lancamentos));
        count9900++;
        counter.put("I350", (long) reg350355.size());
        count9900++;
        // countOfI350 sums the getRegI355 lists of each I350 record, so its result belongs under
        // I355.
        counter.put("I355", countOfI350(reg350355));
        count9900++;

        counter.put("I990", 1L);
        count9900++;
        //
        // BLOCO J
        //
        counter.put("J001", 1L);
        count9900++;
        // Primitive parameter: the Boolean from gerarArquivoSped is already unboxed at the call.
        if (gerarBalancete) {
            counter.put("J005", (long) regJ005.size());
            count9900++;
            counter.put("J100", countOfJ100(regJ005));
            count9900++;
            counter.put("J150", countOfJ150(regJ005));
            count9900++;
            if (gerarBlocoJ800.equals((short)1)) {
                counter.put("J800", (long) regJ800.size());
                count9900++;
            }

        }
        counter.put("J900", 1L);
        count9900++;
        counter.put("J930", (long) assinantes.size());
        count9900++;
        counter.put("J990", 1L);
        count9900++;
        //
        // BLOCO 9
        //
        counter.put("9001", 1L);
        count9900++;
        // The 3 extra cover the 9900, 9990 and 9999 keys, which are put without an increment. All of
        // these keys get a 9900 line only when their count is above zero.
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        counter.put("9900", count9900 + 3L);
        counter.put("9990", 1L);
        counter.put("9999", 1L);
    }

    /**
     * Must mirror createRegister0007 check by check. Changing one without the other makes the 0007
     * count in 9900, and the block 0 total, disagree with the lines written.
     */
    private Long countOf0007(Empresa emp) {

        long qtdReg = 0;

        // Verifica CodANTT
        if (emp.getEmpresaDados().getInscANTT() != null
                && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
            qtdReg++;
        }

        // Verifica BancoCentral
        if (emp.getEmpresaDados().getInscBancoCentral() != null
                && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
            qtdReg++;
        }

        // Verifica CVM
        if (emp.getEmpresaDados().getInscCVM() != null
                && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
            qtdReg++;
        }

        // Verifica Susep
        if (emp.getEmpresaDados().getInscSusep() != null
                && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            qtdReg++;
        }

        // Verifica inscricao estadual
        if (emp.getPessoa().getComplemento().getInscEst() != null
                && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            qtdReg++;
        }
        /*O registro pode ser dispensado quando a entidade não estiver obrigada a declarar.*/
        if (qtdReg == 0) {
            // Counts the placeholder 0007 line written when no registration applies.
            qtdReg++;
        }

        return qtdReg;
    }

    /**
     * The value is formatted with a pt-BR NumberFormat, always with two decimals. Then
     * '.', '-' and '+' are removed. In a locale that uses '.' for thousands and ',' for decimals,
     * -1234.5 becomes "1.234,50" and then "1234,50". The sign is always dropped, so the direction
     * has to be carried by the separate D/C indicator fields. A null value throws in nf.format.
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if (carac != '.' && carac != '-' && carac != '+') {
                cadastroRefinado += String.valueOf(carac);
            }
        }
        return cadastroRefinado;
    }

    /**
     * Sums the counts of keys starting with prefixo, or of all keys when prefixo is null, and
     * returns 0 when none match. gerarArquivoSped passes one-character prefixes, so "9" takes
     * 9001, 9900, 9990 and 9999. Each value is cast to Long, so contarRegistros must store only
     * Long.
     */
    private Long getCounter(String prefixo) {
        Long sum = 0l;
        Set key = this.counter.keySet();

        for (Object o : key) {
            String k = (String) o;
            if (prefixo == null || k.startsWith(prefixo)) {
                sum += (Long) this.counter.get(o);
            }
        }
        return sum;
    }

    /**
     * Returned as Object so it can go straight into the raw counter map; the value is a boxed
     * Long, as getCounter requires. Null child lists add 0.
     */
    private Object countOfI051(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null) {
                count += (long) r.getPlanosReferenciados().size();
            }
        }
        return count;
    }

    /**
     * Same pattern over the aggregation code lists of each account, for I052.
     */
    private Object countOfI052(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null) {
                count += (long) r.getCodigosAglutinacao().size();
            }
        }
        return count;
    }

    /**
     * Sums the balances attached to each monthly RegI150, so it must run after the loading loop in
     * gerarArquivoSped sets them.
     */
    private Object countOfI155(List saldos) {
        long count = 0l;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null) {
                count += (long) r.getDadosSaldos().size();
            }
        }
        return count;
    }

    /**
     * Sums the I250 parts of every entry; a null parts list adds 0.
     */
    private Object countOfI250(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null) {
                count += (long) r.getRegI250().size();
            }
        }
        return count;
    }

    /**
     * Sums the I355 children of each I350 record; its result is stored under I355.
     */
    private Object countOfI350(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null) {
                count += (long) r.getRegI355().size();
            }
        }
        return count;
    }

    /**
     * Sums the J100 lists attached to every J005.
     */
    private Object countOfJ100(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if (r.getRegJ100() != null) {
                count += (long) r.getRegJ100().size();
            }
        }
        return count;
    }

    /**
     * Sums the J150 lists attached to every J005.
     */
    private Object countOfJ150(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;

            if (r.getRegJ150() != null) {
                count += (long) r.getRegJ150().size();
            }
        }
        return count;
    }

    /**
     * With mes set, one period for that month; otherwise the twelve months of ano, January to
     * December in order.
     */
    private List getRegI150(Integer ano, Integer mes) {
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
     * Parameter order is (mes, ano), the reverse of getDataIn and getDataFim, which it calls with
     * (ano, mes).
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {
        RegI150 r = new RegI150();
        r.setDataIn(getDataIn(ano, mes));
        r.setDataFim(getDataFim(ano, mes));
        return r;
    }

    /**
     * Starts from the current date and time and overrides year, month and day, so the time of day
     * is whatever the clock shows. mes is 1-based and is converted to Calendar's 0-based month, so
     * mes 3 sets MONTH to 2. A null mes means January.
     */
    private java.util.Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * A null mes means December. Days come from a fixed table, with February decided by
     * GregorianCalendar.isLeapYear. The day, two-digit month and year are joined as dd/MM/yyyy
     * text and parsed by DateUtil.strToDate. Example: mes 4 builds "30/04/" followed by ano.
     */
    private java.util.Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }

        int day = 0;

        // A mes outside 1 to 12 matches no case and leaves day at 0.
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                GregorianCalendar dGFB = new GregorianCalendar();
                if (dGFB.isLeapYear(ano)) {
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

        // Pads single-digit months with a zero. The day never needs padding, since every case sets
        // 28 or more.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Reads the whole file back into memory and drops empty lines. Each other line is passed
     * through ToolString.substituiCaractereEspecial and ended with CRLF, then the result
     * overwrites the same file. Both passes use the platform default charset.
     */
    private void clearFile(String diretorioArquivo) throws java.io.IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + java.io.File.separator + SPED_CONTABIL_FILE_NAME);
        StringBuffer stringBuffer = new StringBuffer();

        try {
            arquivo = new FileReader(novoArquivo);

            BufferedReader buffer = new BufferedReader(arquivo);

            // All reading finishes in this loop before the FileOutputStream below is created; that
            // order matters because creating it truncates the file being read.
            while (buffer.ready()) {

                String line = buffer.readLine();

                // readLine strips the line terminator, so only lines with no characters are
                // dropped; a line of spaces is kept.
                if (!line.isEmpty()) {
                    stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                    stringBuffer.append("\r\n");
                }
            }

            // Opening the stream empties the file, which is then refilled from stringBuffer.
            OutputStream os = new FileOutputStream(novoArquivo);

            java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(os, java.nio.charset.Charset.defaultCharset());
            pw = new PrintWriter(osw);
            pw.append(stringBuffer);
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
            throw new java.io.IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
        } finally {
            try {
                pw.flush();
                pw.close();
                arquivo.close();
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
                throw new java.io.IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
            }
        }
    }

    /**
     * Writes each attachment's content between |J800| and the |J800FIM| marker, one record per
     * RegJ800. The content comes from UtilityFile in gerarArquivoSped.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;
            String conteudo = r.getConteudoArquivo();
            pw.append("|J800");
            pw.append("|" + conteudo);
            pw.append("|J800FIM|");
            pw.append("\r\n");
        }

    }
    
    /**
     * Returns E for 1 and N for anything else, including null; createRegisterI200 calls it for
     * every entry.
     */
    public static String getIdentificacaoLancamentoSped(Integer flag){
        if (flag != null && flag.equals(1)) {
            return "E";
        } else  return "N";
    }
}
