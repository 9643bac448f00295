/*
 * Writes a fixed-width DAPI text file for one company and one period from its ICMS book data.
 * geracaoArquivoDAPI first checks that an ICMS apuração exists and derives the reference year,
 * month and days. It then appends three parts in order: a header record starting "00", every
 * record starting "10", and a trailer starting "99". The "10" records come from grouped HQL sums
 * over LivroFiscal, which are split by CST into row/column cells, filled out to a full grid,
 * totalled and sorted, and then followed by single-value rows 066–118. Instance fields carry
 * column totals and derived values from one section to the next, so the section methods depend on
 * their call order.
 */
package selverio.service.impl.geracaodapi.util;

import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoDapi;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Keeps per-run state in its fields, so one instance serves one file generation at a time. Apart
 * from the formatting helpers, the work is private and reached only through geracaoArquivoDAPI. No
 * accumulator is cleared when geracaoArquivoDAPI starts, and the exit sections leave
 * geral1–geral11 filled when they finish. A second call on the same instance therefore begins its
 * entry sums from those leftover exit sums, while tLinha and the campo values are reset or
 * overwritten along the way.
 */
public class UtilGeracaoArquivoDAPI {

    /**
     * Reference date parts, set by geracaoArquivoDAPI before any block is built; every record
     * builder reads them, so nothing may be written before they are set. Month and year come from
     * dataInicial only, and dataFinal contributes just its day: a period from day 1 to day 31 of
     * month 3 gives mesReferencia 3, diaInicialReferencia 1 and diaFinalReferencia 31.
     */
    Integer mesReferencia;
    Integer anoReferencia;
    Integer diaInicialReferencia;
    Integer diaFinalReferencia;
    /**
     * Column totals for the section being built: tLinhaN collects the amounts the builders put in
     * column N. The createLinha* methods add to them for each CST group. createLinhaTotalizador or
     * createTotalizadorSaida turns them into the section's total row, totalizarGeral copies them
     * into geral, and zerarTotalizador clears them before the next section starts.
     */
    Double tLinha1 = 0.0;
    Double tLinha2 = 0.0;
    Double tLinha3 = 0.0;
    Double tLinha4 = 0.0;
    Double tLinha5 = 0.0;
    Double tLinha6 = 0.0;
    Double tLinha7 = 0.0;
    Double tLinha8 = 0.0;
    Double tLinha9 = 0.0;
    Double tLinha10 = 0.0;
    Double tLinha11 = 0.0;
    /**
     * Running totals across sections, where geralN sums tLinhaN of each section closed with
     * totalizarGeral. After the three entry sections geral holds rows 025, 035 and 042 added
     * column by column; it is written as row 043 and then cleared. The exit sections refill it for
     * row 065, and geral3 at that point is copied into campo93.
     */
    Double geral1 = 0.0;
    Double geral2 = 0.0;
    Double geral3 = 0.0;
    Double geral4 = 0.0;
    Double geral5 = 0.0;
    Double geral6 = 0.0;
    Double geral7 = 0.0;
    Double geral8 = 0.0;
    Double geral9 = 0.0;
    Double geral10 = 0.0;
    Double geral11 = 0.0;
    /**
     * Set by createBloco100 from the summed vrDifAliquota, with a null result turned into 0.0. It
     * is read when createOutrosBlocos builds the argument for row 105, so createBloco100 has to
     * run before that argument is evaluated.
     */
    Double campo100 = 0.0;
    /**
     * Copied from geral3 once the exit sections are totalled, i.e. the sum of column 03 of rows
     * 051, 059 and 064; createBloco92 subtracts it from campo91.
     */
    Double campo93 = 0.0;
    Double campo87 = 0.0;
    Double campo89 = 0.0;
    Double campo90 = 0.0;
    Double campo94 = 0.0;
    Double campo95 = 0.0;
    /**
     * Set by createBloco91 to the credit sum it writes, and read by createBloco92, which
     * createOutrosBlocos calls right after it.
     */
    Double campo91 = 0.0;
    Double campo96 = 0.0;
    Double campo92 = 0.0;
    Double campo97 = 0.0;

    /**
     * Entry point for one file. The target is deleted first and recreated empty only after the
     * apuração lookup succeeds, so when no apuração matches the company and dataInicial an
     * ExceptionService is thrown and no file is left at that path. Every later block opens the
     * file in append mode, so header, data and trailer land in the order of the three create calls
     * at the end.
     */
    public void geracaoArquivoDAPI(GeracaoDapi vo, File arquivo) throws IOException, FileNotFoundException, ExceptionService {

        // Removes earlier output; every block writer appends, so old content would otherwise stay
        // in front of the new records.
        if (arquivo.exists()) {
            arquivo.delete();
        }

        // The apuração supplies the credit, debit and balance values that createOutrosBlocos
        // writes into rows 071–105.
        ApuracaoICMS apuracao = getApuracaoICMS(vo.getDataInicial(), vo.getEmpresa());

        if (apuracao == null) {
            throw new ExceptionService("Primeiro, crie uma apuração de ICMS.");
        }

        arquivo.createNewFile();

        // All four parts are set before any block runs because every header, data and trailer
        // record formats them; DateUtil extracts each one from the Date.
        mesReferencia       = DateUtil.monthFromDate( vo.getDataInicial());
        anoReferencia       = DateUtil.yearFromDate(vo.getDataInicial());
        diaInicialReferencia= DateUtil.dayFromDate(vo.getDataInicial());
        diaFinalReferencia  = DateUtil.dayFromDate(vo.getDataFinal());


        // This order fixes the file layout. Each call opens its own appending writer and closes
        // it, so every part is on disk before the next one starts writing.
        createBloco0(vo, arquivo);
        createBloco10(vo, arquivo, apuracao);
        createBloco99(vo, arquivo);

    }

    /**
     * Opens an appending writer just for the header record; closing the PrintWriter also closes
     * the underlying FileWriter.
     */
    private void createBloco0(GeracaoDapi vo, File file) throws IOException
    {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);

        writterBloco00(p, vo);

        p.flush();
        p.close();
    }

    /**
     * Same pattern as createBloco0, for the trailer. It shares its name with the three-argument
     * createBloco99 that writes data row 099; the two overloads differ only in their parameters,
     * so a change to one leaves the other untouched.
     */
    private void createBloco99(GeracaoDapi vo, File file) throws IOException
    {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);

        writterBloco99(p, vo);

        p.flush();
        p.close();
    }

    /**
     * Trailer record: "99", the 13-character state registration, then year (4), month (2), final
     * day (2) and initial day (2) formatted by getFormatedNumero with no decimals, then the fixed
     * code. No getFinalLine is appended, so the file ends right after the last character of this
     * record.
     */
    private void writterBloco99(PrintWriter p, GeracaoDapi vo)
    {
        //Código do bloco
        p.append("99");
        //Inscrição estadual
        p.append(getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13));
        //Ano referência
        p.append(getFormatedNumero(anoReferencia, 0, 4));
        //Mês referência
        p.append(getFormatedNumero(mesReferencia , 0, 2));
        //Dia final do período de apuração atual
        p.append(getFormatedNumero(diaFinalReferencia, 0, 2));
        //Dia inicial do período de apuração atual
        p.append(getFormatedNumero(diaInicialReferencia , 0, 2));
        //Código fixo "0583"
        p.append("0583");
    }

    /**
     * Header record, closed with CRLF. Widths: 13 for the registration, 4/2/2/2 for year, month,
     * final day and initial day, "D1", single S/N flags, fields filled from "0" at widths 7 and 2,
     * 2 for the regime code, 8 for the payment date, 7 for the CNAE code. Each Short flag read
     * through getSimOrNao has to be non-null, and vo needs a regimeRecolhimento and a company with
     * pessoa complement and CNAE, or a NullPointerException stops the header.
     */
    private void writterBloco00(PrintWriter p, GeracaoDapi vo)
    {
        //Código do bloco
        Empresa empresa = vo.getEmpresa();
        p.append("00");
        //Inscrição Estadual
        p.append(getFormatedStringZeros(getClearString(empresa.getPessoa().getComplemento().getInscEst()), 13));
        //Ano atual
        p.append(getFormatedNumero(anoReferencia, 0, 4));
        //Mês atual
        p.append(getFormatedNumero(mesReferencia, 0, 2));
        //Data fim assinalada
        p.append(getFormatedNumero(diaFinalReferencia,0,2));
        //Data inicio assinalada
        p.append(getFormatedNumero(diaInicialReferencia,0,2));
        //Código do software gerador do arquivo
        p.append("D1");
        //Ind de arquivo original
        p.append(getSimOrNao(vo.getTipoArquivo()));
        //Sequencial do arquivo de originalidade
        p.append(getFormatedStringZeros("0",7));
        //Ind de situações especiais da escrita
        p.append(getFormatedStringZeros("0", 2));
        //Regime de apuração ICMS
        p.append(getFormatedStringZeros(vo.getRegimeRecolhimento().getCodigo(), 2));
        //Indicador de empresa sob regime especial de fiscalização
        p.append(getSimOrNao(vo.getRegimeEspecialFiscalizacao()));
        //Data recolhimento
        if(vo.getDataPagamento() == null)
        {
            // Keeps the field eight characters wide when there is no payment date, the same width
            // ddMMyyyy gives in the other branch.
            p.append("00000000");
        }
        else
        {
            p.append(getFormatedDate(vo.getDataPagamento()));
        }
        //Indicador de empresa Fundese
        p.append(getSimOrNao(vo.getOptanteFundese()));
        //Indicador de empresa sem movimento
        p.append(getSimOrNao(vo.getDapiMovimento()));
        //Indicar empresa que exportou direta ou indiretamente
        p.append("N");
        //CNAE
        p.append(getFormatedStringZeros(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo(), 7));
        //Fator carga tributária da tabela de Arrecadação
            p.append("00");
                // CRLF ends the header so the first type-10 record starts on a line of its own.
                p.append(getFinalLine());
    }

    /* ################################ ÚTILITARIOS ##################################### */

    public String getFormatedStringZeros(String st, int numeroCasas)
    {
        // A null input is treated as empty, so the whole field becomes padding. Longer input is
        // cut to its first numeroCasas characters rather than rejected, e.g. a 15-character
        // registration keeps its first 13; shorter input is filled out to numeroCasas by
        // ToolString.completaZeros.
        if (st == null) {
            st = "";
        }
        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        }
        return ToolString.completaZeros(st, numeroCasas, true);
    }

    /**
     * Every state-registration field passes through refina first and then getFormatedStringZeros
     * with width 13, so the two helpers are always used as a pair.
     */
    private String getClearString(String st) {
       return ToolString.refina(st);
    }

    /**
     * Formats through ContatoFormatUtil with the given decimal and integer digit counts, then
     * applies refina. Header and trailer call it with 0 decimals and widths 4 or 2 for the date
     * parts.
     */
    public String getFormatedNumero(Number numero, int numCasasDecimais, int numCasasInteiras) {
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }

    /**
     * Record terminator shared by the header and every type-10 record; the trailer is the only
     * record without it.
     */
    private String getFinalLine() {
        return "\r\n";
    }

    /**
     * Only the value 1 maps to "S"; 0, 2 or any other number maps to "N". equals is called on the
     * argument itself, so a null Short throws NullPointerException and callers must pass a set
     * flag.
     */
    private String getSimOrNao(Short simNao) {
        if (simNao.equals((short) 1)) {
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * ddMMyyyy always yields eight characters, the width the header reserves for the payment date.
     */
    public String getFormatedDate(Date data) {
        return DateUtil.dateToStr(data, "ddMMyyyy");
    }


    /* ############################################################################### */


    /* BLOCOS DA DAPI */

    private void createBloco10(GeracaoDapi vo, File file, ApuracaoICMS apuracao) throws FileNotFoundException, IOException, ExceptionService
    {
        // One writer is shared by all section blocks and single-row blocks and closed at the end.
        // The order matters: the exterior entry section writes row 043 from geral and then clears
        // it, so the three entry sections must come first and in sequence. The exterior exit
        // section must follow the other two exits for row 065 and campo93, and createOutrosBlocos
        // must come after it because createBloco92 reads campo93.
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);

        //Bloco de entradas estaduais
        createBlocoEntradaEstadual(vo,p);
        //Bloco de entradas inter estaduais
        createBlocoEntradaInterEstadual(vo,p);
        //Bloco de entradas exterior
        createBlocoEntradaExterior(vo,p);
        //Bloco de saídas estaduais
        createBlocoSaidasEstaduais(vo,p);
        //Bloco de saídas inter estaduais
        createBlocoSaidasInterEstaduais(vo, p);
        //Bloco de saídas exterior
        createBlocoSaidaExterior(vo,p);

        //OUTROS BLOCOS
        createOutrosBlocos(vo, p, apuracao);

        // After this close nothing more is written to the file except the trailer, which reopens
        // it in append mode.
        p.flush();
        p.close();
    }

    /**
     * Writes rows 066 to 118 as single records with column "00", one call per row in ascending
     * order, so no sort is needed. Each value comes from the apuração a, from campo100, or is
     * zero. Every line is written as soon as its method runs, so inserting a row means placing its
     * call in the right position here.
     */
    private void createOutrosBlocos(GeracaoDapi vo, PrintWriter p, ApuracaoICMS a)
    {
        createBloco66(vo,p);
        createBloco67(vo,p);
        createBloco68(vo,p);
        createBloco69(vo,p);
        createBloco70(vo,p);
        createBloco71(vo,p,a.getVrOutroCredito());
        createBloco72(vo,p,a.getVrOutroCredito());
        createBloco73(vo,p);
        createBloco74(vo,p);
        createBloco75(vo,p);
        createBloco76(vo,p);
        createBloco77(vo,p);
        createBloco78(vo,p);
        createBloco79(vo,p);
        createBloco80(vo,p);
        createBloco81(vo,p);
        createBloco82(vo,p);
        createBloco83(vo,p);
        createBloco84(vo,p);
        createBloco85(vo,p);
        createBloco86(vo,p);
        // Rows 087, 088 and 089 carry, in order, the previous credit balance, the credit and the
        // other credit taken from the apuração.
        createBloco87(vo,p,a.getSaldoCredorAnterior());
        createBloco88(vo,p,a.getVrCredito());
        createBloco89(vo,p,a.getVrOutroCredito());
        createBloco90(vo,p);
        // Row 091 gets the sum of the three credit values written above, e.g. 100.00 + 200.00 +
        // 50.00 = 350.00, which createBloco91 also stores in campo91 for row 092.
        createBloco91(vo,p,a.getSaldoCredorAnterior() + a.getVrCredito() + a.getVrOutroCredito());
        createBloco92(vo,p);
        // Rows 093 and 096 both take vrDebito, and rows 097 and 099 both take saldoDevedor from
        // the same apuração.
        createBloco93(vo,p,a.getVrDebito());
        createBloco94(vo,p);
        createBloco95(vo,p);
        createBloco96(vo,p,a.getVrDebito());
        createBloco97(vo,p,a.getSaldoDevedor());
        createBloco98(vo,p);
        createBloco99(vo,p,a.getSaldoDevedor());
        createBloco100(vo,p);
        createBloco101(vo,p);
        createBloco102(vo,p);
        createBloco103(vo,p);
        createBloco104(vo,p);
        // The argument is evaluated when this call is reached, after createBloco100 above has set
        // campo100; placing this call earlier would pick up 0.0 or a value left by an earlier run.
        createBloco105(vo,p,a.getSaldoDevedor() + campo100);
        createBloco106(vo,p);
        createBloco107(vo,p);
        createBloco108(vo,p);
        createBloco109(vo,p);
        createBloco110(vo,p);
        createBloco111(vo,p);
        createBloco112(vo,p);
        createBloco113(vo,p);
        createBloco114(vo,p);
        createBloco115(vo,p);
        createBloco116(vo,p);
        createBloco117(vo,p);
        createBloco118(vo,p);
    }

   //Entradas do Exterior
    private void createBlocoEntradaExterior(GeracaoDapi vo, PrintWriter p) {

        // Rows 036–041, the last of the three entry sections. Besides its own total row 042 it
        // writes row 043 from geral, which by then holds rows 025 and 035 from the earlier
        // sections plus this section's 042. Afterwards it clears geral so the exit sections start
        // from zero.
        List hash = getValoresLinhaDAPIExterior(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasEntradasExterior = separarValoresEntradaExterior(hash, vo);
        linhasEntradasExterior = ordernarLista(linhasEntradasExterior);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // The grid 36–41 by columns 1–11 has 6 × 11 = 66 cells; completarLinhas returns only those
        // cells, fills gaps with zero lines and keeps the first entry it finds for each cell.
        linhasEntradasExterior = completarLinhas(linhasEntradasExterior, 36, 41, 1, 11, inscricao);

        // Appends the eleven 042 cells from tLinha1–tLinha11, which the builders and
        // separarValoresEntradaExterior filled while splitting the grouped rows.
        createLinhaTotalizador(inscricao,"042",linhasEntradasExterior);

        // totalizarGeral has to run before zerarTotalizador, or this section's totals would be
        // missing from geral and from row 043.
        totalizarGeral();
        zerarTotalizador();

        // Built after the reset, row 043 reads geral only, so each column is the sum of rows 025,
        // 035 and 042 for that column.
        createLinhaTotalizadorGeral(inscricao,"043", linhasEntradasExterior);

        // Sorts again because the 042 and 043 lines were appended after the grid; numeric ordering
        // moves them after row 041.
        linhasEntradasExterior = ordernarLista(linhasEntradasExterior);
        escreverArquivo(linhasEntradasExterior, p);
        // Clears geral so that row 065 later sums only the three exit sections.
        zerarCamposGeral();
    }

    //Entradas de outros estados
    private void createBlocoEntradaInterEstadual(GeracaoDapi vo, PrintWriter p) {

        // Rows 026–034 with total row 035. Unlike the exterior section it writes no cumulative row
        // and leaves geral holding rows 025 and 035 for row 043.
        List hash = getValoresLinhasDAPIEntradaInterEstadual(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasEntradasInterEstaduais = separarValoresEntradaInterEstadual(hash, vo);

        linhasEntradasInterEstaduais = ordernarLista(linhasEntradasInterEstaduais);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // 9 rows × 11 columns = 99 cells, row ids "026" to "034", columns "01" to "11".
        linhasEntradasInterEstaduais = completarLinhas(linhasEntradasInterEstaduais, 26, 34, 1, 11, inscricao);

        createLinhaTotalizador(inscricao,"035",linhasEntradasInterEstaduais);

        totalizarGeral();
        zerarTotalizador();

        // The re-sort puts the 035 totals after row 034; within each row the columns come out from
        // 01 to 11.
        linhasEntradasInterEstaduais = ordernarLista(linhasEntradasInterEstaduais);
        escreverArquivo(linhasEntradasInterEstaduais, p);

    }


    //Entradas do Estado de origem
    private void createBlocoEntradaEstadual(GeracaoDapi vo, PrintWriter p)
    {
        // First entry section: rows 016–024 with total row 025. Rows 023 and 024 are split by
        // their own builders and the rest by createLinhaEntradaEstadual, all adding to the tLinha
        // totals that become row 025.
        List hash = getValoresLinhasDAPIEntradaEstadual(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasEntradasEstaduais = separarValoresEntradaEstadual(hash, vo);

        linhasEntradasEstaduais = ordernarLista(linhasEntradasEstaduais);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // 9 × 11 = 99 cells for rows 16–24; completarLinhas prefixes a zero to the row number,
        // giving ids "016" to "024".
        linhasEntradasEstaduais = completarLinhas(linhasEntradasEstaduais, 16, 24, 1, 11, inscricao);

        createLinhaTotalizador(inscricao,"025",linhasEntradasEstaduais);

        // Moves this section's totals into geral and clears tLinha, so the interstate section
        // counts its own totals from zero.
        totalizarGeral();
        zerarTotalizador();

        linhasEntradasEstaduais = ordernarLista(linhasEntradasEstaduais);
        escreverArquivo(linhasEntradasEstaduais, p);
    }

    //Saídas Exterior
    private void createBlocoSaidaExterior(GeracaoDapi vo, PrintWriter p) throws ExceptionService
    {
        // Rows 060–063, the last exit section. It is split with separarValoresSaidaEstaduais,
        // whose dispatch also accepts 060–063 and sends them through
        // createLinhaSaidaInterEstadual, so all exit rows share one CST-to-column mapping.
        List hash = getValoresLinhasDAPISaidasExterior(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasSaidaExterior = separarValoresSaidaEstaduais(hash, vo);
        linhasSaidaExterior = ordernarLista(linhasSaidaExterior);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // 4 rows × 10 columns = 40 cells; exit grids stop at column 10, matching the ten columns
        // of createTotalizadorSaida.
        linhasSaidaExterior = completarLinhas(linhasSaidaExterior, 60, 63, 1, 10, inscricao);

        createTotalizadorSaida(inscricao,"064",linhasSaidaExterior);

        totalizarGeral();
        zerarTotalizador();

        // geral3 is read after totalizarGeral, so it already includes column 03 of this section's
        // row 064 together with rows 051 and 059.
        campo93 = geral3;

        // Row 065 repeats the ten geral columns, i.e. rows 051, 059 and 064 added column by
        // column.
        createLinhaTotalizadorGeralSaida(inscricao,"065", linhasSaidaExterior);

        linhasSaidaExterior = ordernarLista(linhasSaidaExterior);
        escreverArquivo(linhasSaidaExterior, p);
    }


    //Saídas Estaduais
    private void createBlocoSaidasEstaduais(GeracaoDapi vo, PrintWriter p) throws ExceptionService
    {
        // First exit section: rows 044–050 with total row 051. geral was cleared at the end of the
        // entry sections, so this section's totalizarGeral starts the exit sums.
        List hash = getValoresLinhasDAPISaidaEstaduais(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasSaidasEstaduais = separarValoresSaidaEstaduais(hash, vo);
        linhasSaidasEstaduais = ordernarLista(linhasSaidasEstaduais);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        // 7 rows × 10 columns = 70 cells for rows 044–050.
        linhasSaidasEstaduais = completarLinhas(linhasSaidasEstaduais, 44, 50, 1, 10, inscricao);

        createTotalizadorSaida(inscricao,"051",linhasSaidasEstaduais);

        totalizarGeral();
        zerarTotalizador();

        linhasSaidasEstaduais = ordernarLista(linhasSaidasEstaduais);
        escreverArquivo(linhasSaidasEstaduais, p);
    }

    //Saídas Inter Estaduais

    private void createBlocoSaidasInterEstaduais(GeracaoDapi vo, PrintWriter p) throws ExceptionService
    {
        // Middle exit section: rows 052–058 with total row 059, 7 × 10 = 70 grid cells, and its
        // totals added to geral for row 065.
        List hash = getValoresLinhasDAPISaidaInterEstaduais(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa());
        List<LinhaTipo10> linhasSaidas = separarValoresSaidaInterEstadual(hash, vo);
        linhasSaidas = ordernarLista(linhasSaidas);

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        linhasSaidas = completarLinhas(linhasSaidas, 52, 58, 1, 10, inscricao);

        createTotalizadorSaida(inscricao,"059",linhasSaidas);

        totalizarGeral();
        zerarTotalizador();

        linhasSaidas = ordernarLista(linhasSaidas);
        escreverArquivo(linhasSaidas, p);
    }

    //LINHAS SAIDAS INTER ESTADUAIS
    private List getValoresLinhasDAPISaidaInterEstaduais(Date dataInicial, Date dataFinal, Empresa empresa) {

        // Sums the book amounts per CST and DAPI row for the company's exit entries
        // (entradaSaidaNaturezaOp 1) whose cancelado is 0 or null, limited to rows 052–058 and to
        // a dataLivro inside the period, both ends included. coalesce gives 0 for an all-null sum,
        // so each aliased amount is present. Only CST, LINHA_DAPI, BASE_CALCULO, ICMS_ISENTO,
        // ICMS_OUTROS, VALOR_ICMS and VALOR_CONTABIL are read later.
        String hql =
                " select       coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL," +
                "     coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO," +
                "    coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO," +
                "     coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO," +
                "     coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS," +
                "     coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST," +
                "     coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST," +
                "     coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS ," +
                "     coalesce( SUM(l.valorPis),0) AS VALOR_PIS," +
                "     coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS," +
                "     l.incidenciaIcms.codigo as CST  ," +
                "     l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI " +
                " from LivroFiscal l " +
                "  where " +
                "  l.empresa = :empresa " +
                " and  l.entradaSaidaNaturezaOp = 1 " +
                " and  (l.cancelado = 0 OR l.cancelado is null) and " +
                " (l.cfop.tipoMovimentoDAPI.linhaDapi = '052' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '053' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '054' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '055' " +
                " or l.cfop.tipoMovimentoDAPI.linhaDapi = '056' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '057' " +
                " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '058' )" +
                "  and   l.dataLivro between :dataInicial and :dataFinal " +
                " group by   l.incidenciaIcms.codigo , " +
                " l.cfop.tipoMovimentoDAPI.linhaDapi " +
                " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";


        // AliasToEntityMapResultTransformer turns each result row into a map keyed by the select
        // aliases, which is how the builders look up "CST" and the sums. The period dates are
        // bound with setDate, as date values.
        List hashs = CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", dataInicial).setDate("dataFinal", dataFinal).setEntity("empresa", empresa).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        return hashs;
    }

    /**
     * Sends every grouped row 052–058 to createLinhaSaidaInterEstadual, which adds cells to
     * linhasDapi and amounts to tLinha. A row outside that set is skipped, and the query returns
     * none.
     */
    private List<LinhaTipo10> separarValoresSaidaInterEstadual(List hash, GeracaoDapi vo) throws ExceptionService
    {
        List<LinhaTipo10> linhasDapi = new ArrayList<>();
        getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        for(Object obj : hash)
        {
            // Each element is a map from the result transformer; the cast relies on the
            // transformer producing HashMap instances.
            HashMap h = (HashMap) obj;
            String linhaDap = (String) h.get("LINHA_DAPI");

            //Saídas Interestaduais
            if(linhaDap.equals("052"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("053"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("054"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("055"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("056"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("057"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
            else if(linhaDap.equals("058"))
            {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }

        }
        return linhasDapi;
    }
    /* ####################### Úteis ############################# */

    private String formatarValor(Double valorDeclarado)
    {
        // Encodes a value as 15 digits whose last two are cents, without separator: the value is
        // rounded to 2 places, its integer part and its cents are joined, and completaZeros fills
        // the result to width 15. E.g. 1234.5 gives 1234 and 50, i.e. "123450"; 7.05 gives cents
        // 5, written "05", so "705". existeLinhaTabela reads values back by splitting this field
        // after character 13.
        String numero = "";

        Double valor      = ContatoFormatUtil.arrredondarNumero(valorDeclarado, 2);
        Integer inteira   =  valor.intValue();
        // Cents are taken from the fractional part after rounding; rounding rather than truncating
        // keeps a product such as 28.9999… from losing a cent.
        Integer decimal   = (int) Math.round((valor - valor.intValue()) * 100);

        // A single-digit cents value needs its leading zero, otherwise 7.05 would become "75" and
        // read back as 0.75.
        if(decimal.toString().length() == 1){
            numero = inteira.toString() + "0" + decimal.toString();
        }
        else{
            numero = inteira.toString() + decimal.toString();
        }

        return ToolString.completaZeros(numero, 15, true);
    }

	/**
	 * Turns one CST group of an entry row into cells of that row. The CST tests are separate ifs
	 * rather than else-ifs, so one group can fill several blocks: "000" hits the first and the
	 * last block, "020" the first and second, "090" the second and last. Where existeLinhaTabela
	 * is consulted, a cell with a row and column already present adds into it instead of appearing
	 * twice; tLinhaN grows with the amount put in column N.
	 */
	private void createLinhaEntradaEstadual(
			HashMap h,
			GeracaoDapi vo,
			String linha,
			List linhasDapi) {
		// The keys are the select aliases; the casts expect CST and LINHA_DAPI as strings and the
		// sums as Double.
		String cst = (String) h.get("CST");
		Double baseCalculo = (Double) h.get("BASE_CALCULO");
		Double icmsIsento = (Double) h.get("ICMS_ISENTO");
		Double icmsOutros = (Double) h.get("ICMS_OUTROS");
		Double valorIcms = (Double) h.get("VALOR_ICMS");
		Double valorContabil = (Double) h.get("VALOR_CONTABIL");

		String inscricao =
			this.getFormatedStringZeros(
				this.getClearString(
					vo.getEmpresa().getPessoa().getComplemento().getInscEst()),
				13);

		// Example for row 016, CST 000, base 1000.00, ICMS 180.00, book value 1000.00, outros 0:
		// this block writes 02 = 1000.00, 03 = 180.00 and 01 = 1000.00; the last block then adds
		// 11 = 0.00 and merges 0.00 into 01, leaving tLinha1 = 1000.00, tLinha2 = 1000.00 and
		// tLinha3 = 180.00.
		if (cst.equals("000") || cst.equals("020")) {
			// Base Calculo
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"02",formatarValor(baseCalculo));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR_ICMS
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"03",formatarValor(valorIcms));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(valorContabil));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + valorContabil;
			tLinha2 = tLinha2 + baseCalculo;
			tLinha3 = tLinha3 + valorIcms;
		}
		// For CST 020 this runs after the first block, so the exempt amount is added into the 01
		// cell that block created; for 090 it creates 01 when the row has none yet.
		if (cst.equals("020") || cst.equals("090")) {
			// ICMS ISENTO
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"06",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha6 = tLinha6 + icmsIsento;
			tLinha1 = tLinha1 + icmsIsento;
		}
		// CST 040 puts the exempt amount in column 05 and also counts it in column 01 and in
		// tLinha1.
		if (cst.equals("040")) {
			// ICMS ISENTO
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"05",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha5 = tLinha5 + icmsIsento;
			tLinha1 = tLinha1 + icmsIsento;
		}
		// CST 041 fills column 11 with outros, 01 with the book value and 06 with the exempt
		// amount, each merged into any cell already present for the row.
		if (cst.equals("041")) {
			// ICMS OUTROS
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"11",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(valorContabil));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// ICMS ISENTO
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"06",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + valorContabil;
			tLinha6 = tLinha6 + icmsIsento;
			tLinha11 = tLinha11 + icmsOutros;
		}

		// CST 050 sends outros to column 09 and also adds them to column 01.
		if (cst.equals("050")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"09",formatarValor(icmsOutros));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha9 = tLinha9 + icmsOutros;
		}
		// CST 051 produces no cells and adds nothing to the totals.
		if (cst.equals("051")) {
		}
		// CST 060 sends outros to column 10 and also adds them to column 01.
		if (cst.equals("060")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"10",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}

			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha10 = tLinha10 + icmsOutros;
			tLinha1 = tLinha1 + icmsOutros;
		}
		// Reached by both 090 and 000 after their earlier blocks, so for 000 the outros amount is
		// added on top of the book value already in column 01.
		if (cst.equals("090") || cst.equals("000")) {
			// ICMS OUTROS
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"11",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha11 = tLinha11 + icmsOutros;
			tLinha1 = tLinha1 + icmsOutros;
		}
	}

	/**
	 * Exit counterpart, used for every exit row 044–063. It is an else-if chain, so each CST group
	 * takes one branch, and the mapping differs from entries: 020 → 05, 040 → 04, 041 → 06, 050 →
	 * 08, 051 → 07, 060 → 09, 090 → 10, while 000 fills 01, 02, 03 and 10. Any other CST yields
	 * nothing. The first cell of each branch, and 02 and 03 for 000, are added without
	 * existeLinhaTabela; the 01 cells and the 10 cell for 000 merge.
	 */
	private void createLinhaSaidaInterEstadual(
			HashMap h,
			GeracaoDapi vo,
			String linha,
			List linhasDapi)
			throws ExceptionService {
		String cst = (String) h.get("CST");
		Double baseCalculo = (Double) h.get("BASE_CALCULO");
		Double icmsIsento = (Double) h.get("ICMS_ISENTO");
		Double icmsOutros = (Double) h.get("ICMS_OUTROS");
		Double valorIcms = (Double) h.get("VALOR_ICMS");
		Double valorContabil = (Double) h.get("VALOR_CONTABIL");

		String inscricao =
			this.getFormatedStringZeros(
				this.getClearString(
					vo.getEmpresa().getPessoa().getComplemento().getInscEst()),
				13);

		// Example, CST 000 with book value 500.00, base 500.00, ICMS 60.00 and outros 20.00: cells
		// 02 = 500.00, 03 = 60.00, 01 = 500.00 and 10 = 20.00, then 20.00 merges into 01 for
		// 520.00; tLinha1 rises by 520.00 and tLinha10 by 20.00.
		if (cst.equals("000")) {
			// BASE CALCULO
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"02",formatarValor(baseCalculo));
			linhasDapi.add(l);

			// VALOR ICMS
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"03",formatarValor(valorIcms));
			linhasDapi.add(l);

			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(valorContabil));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"10",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}

			tLinha1 = tLinha1 + valorContabil;
			tLinha1 = tLinha1 + icmsOutros;
			tLinha10 = tLinha10 + icmsOutros;
			tLinha2 = tLinha2 + baseCalculo;
			tLinha3 = tLinha3 + valorIcms;
		}
		else if (cst.equals("020")) {
			// ISENTA
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"05",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsIsento;
			tLinha5 = tLinha5 + icmsIsento;
		}
		else if (cst.equals("040")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"04",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsIsento;
			tLinha4 = tLinha4 + icmsIsento;

		}
		else if (cst.equals("040")) {
			//ISENTA
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"05",formatarValor(icmsIsento));
			linhasDapi.add(l);
			// VALOR CONTABIL
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsIsento;
			tLinha5 = tLinha5 + icmsIsento;
		}
		else if (cst.equals("050")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"08",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha8 = tLinha8 + icmsOutros;
		}
		else if (cst.equals("051")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"07",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha7 = tLinha7 + icmsOutros;
		}
		else if (cst.equals("060")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"09",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha9 = tLinha9 + icmsOutros;
		}
		else if (cst.equals("090")) {
			//ICMS OUTROS
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"10",formatarValor(icmsOutros));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsOutros));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha1 = tLinha1 + icmsOutros;
			tLinha10 = tLinha10 + icmsOutros;
		}
		else if (cst.equals("041")) {
			LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"06",formatarValor(icmsIsento));
			linhasDapi.add(l);
			l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linha,"01",formatarValor(icmsIsento));
			if (!existeLinhaTabela(l,linhasDapi)) {
				linhasDapi.add(l);
			}
			tLinha6 = tLinha6 + icmsIsento;
			tLinha1 = tLinha1 + icmsIsento;

		}
	}

	/**
	 * Sorts the list in place and returns the same object, or null for a null input. Row ids are
	 * compared as numbers first, then column ids, e.g. ("016","11") comes after ("016","02") and
	 * ("025","01") after ("024","11"). Parsing uses new Double, so a non-numeric id would throw
	 * NumberFormatException; every id built in this class is a digit string.
	 */
	private List<LinhaTipo10> ordernarLista(List<LinhaTipo10> linhasSaidas) {
		if (linhasSaidas != null) {
			Collections.sort(linhasSaidas, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					LinhaTipo10 item1 = (LinhaTipo10) o1;
					LinhaTipo10 item2 = (LinhaTipo10) o2;

					if (!item1.getIdentificacaoLinha().equals(item2.getIdentificacaoLinha())) {
						Double vlr1 = new Double(item1.getIdentificacaoLinha());
						Double vlr2 = new Double(item2.getIdentificacaoLinha());
						return vlr1.compareTo(vlr2);
					} else {
						return new Double(item1.getIdentificacaoColuna()).compareTo(
							new Double(item2.getIdentificacaoColuna()));
					}
				}
			});
			return linhasSaidas;
		}
		return null;
	}

	/**
	 * Record layout: "10", registration, year, month, final day, initial day, row id, column id,
	 * 15-digit value, CRLF. The date parts are the plain toString() values handed to LinhaTipo10,
	 * so month 3 arrives as "3" rather than the two digits used in the header. Lines are written
	 * in list order, which is why each section sorts before calling this.
	 */
	private void escreverArquivo(List<LinhaTipo10> linhasSaidas, PrintWriter p) {
		for (LinhaTipo10 linha10 : linhasSaidas) {
			p.append("10");
			p.append(linha10.getInscricaoEstadualContribuinte());
			p.append(linha10.getAnoReferencia());
			p.append(linha10.getMesReferencia());
			p.append(linha10.getDiaFinalReferencia());
			p.append(linha10.getDiaInicialReferencia());
			p.append(linha10.getIdentificacaoLinha());
			p.append(linha10.getIdentificacaoColuna());
			p.append(linha10.getValorDeclarado());
			p.append(getFinalLine());
		}
	}

	// Walks the line/column grid and adds a zero-valued line for every combination missing from the list
	private List completarLinhas(List<LinhaTipo10> linhasSaidas,Integer linhaInicial,Integer linhaFinal,Integer colunaInicial,Integer colunaFinal,String inscricao) {
		// aux is built in grid order, row by row and column 1 to colunaFinal within each row, with
		// one line per cell, e.g. rows 16–24 × columns 1–11 = 99 lines. Input lines outside the
		// grid, and any further line with the same row and column as one already taken, are not
		// carried over. Zero fillers are also appended to the input list.
		List<LinhaTipo10> aux = new ArrayList<>();
		boolean sair = false;
		boolean achou = false;

		String colunaParametro = colunaInicial.toString().length() == 1 ? "0"+colunaInicial : colunaInicial.toString();
		// Row ids get a single leading zero, which yields three digits only for two-digit rows
		// such as 16 → "016"; every caller passes rows between 16 and 63. Columns below 10 get a
		// leading zero, so 1 → "01" while 11 stays "11".
		String linhaParametro = "0"+linhaInicial;

		// Each pass searches the whole input for the current cell. The loop ends only from inside
		// the for loop once linhaInicial passes linhaFinal, which needs a non-empty list; an empty
		// input still ends, because the first pass appends a filler to linhasSaidas.
		do {
			for (LinhaTipo10 linhaDec : linhasSaidas) {
				achou = false;
				String linhaLista = linhaDec.getIdentificacaoLinha();
				String colunaLista = linhaDec.getIdentificacaoColuna();
				colunaParametro = colunaInicial.toString().length() == 1 ? "0"+colunaInicial : colunaInicial.toString();
				linhaParametro = "0"+linhaInicial;

				// Every comparison is echoed to standard error, two lines per visited entry, plus
				// one line per filler created.
				System.err.println("LISTA = "+linhaLista+"-"+colunaLista);
				System.err.println("PARAMETRO = "+linhaParametro + " - "+colunaParametro);

				if (linhaLista.equals(linhaParametro) && colunaLista.equals(colunaParametro)) {
					achou = true;
					aux.add(linhaDec);
					if (linhaInicial > linhaFinal) {
						sair = true;
					}
					break;
				} else {
					// Once the cursor row is past linhaFinal, the first visited entry ends the
					// whole do-while.
					if (linhaInicial > linhaFinal) {
						sair = true;
						break;
					}
				}
			}
			// No entry matched the cell, so a zero line with the cell's ids is created; appending
			// it to linhasSaidas cannot disturb the iteration because the for loop over that list
			// has already finished.
			if (!achou && !sair) {
				LinhaTipo10 l = new LinhaTipo10(inscricao,anoReferencia.toString(),mesReferencia.toString(),diaFinalReferencia.toString(),diaInicialReferencia.toString(),linhaParametro,colunaParametro,formatarValor(0.0));
				System.err.println(l.getIdentificacaoLinha()+"-"+l.getIdentificacaoColuna());
				aux.add(l);
				linhasSaidas.add(l);
				// After the last column the row goes up by one and the column restarts at 1, not
				// at the original colunaInicial; every caller starts at column 1.
				if (colunaInicial.equals(colunaFinal)) {
					linhaInicial = linhaInicial + 1;
					colunaInicial = 1;
				} else {
					colunaInicial = colunaInicial + 1;
				}
			} else {
				if (colunaInicial.equals(colunaFinal)) {
					linhaInicial = linhaInicial + 1;
					colunaInicial = 1;
				} else {
					colunaInicial = colunaInicial + 1;
				}
			}
		} while(!sair);
		return aux;
	}

    /**
     * Entry query for rows 036–041: the company's entries with entradaSaidaNaturezaOp 0 or 2,
     * cancelado null or any value other than 1, dataLivro inside the period with both ends
     * included. It returns the same grouped sums and aliases as the exit queries, ordered by row
     * id.
     */
    private List getValoresLinhaDAPIExterior(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  "
                + " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.cancelado is null OR l.cancelado != 1 )  and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '036' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '037' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '038' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '039' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '040' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '041' ) and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    /**
     * Entry query for rows 026–034, with the same nature, cancellation and date filters as the
     * exterior entry query.
     */
    private List getValoresLinhasDAPIEntradaInterEstadual(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa  "
                + " and "
                + " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.cancelado is null OR l.cancelado != 1 )  and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '026' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '027' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '028' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '029' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '030' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '031' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '032' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '033' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '034') "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    /**
     * Entry query for rows 016–024; the row filter comes first in the where clause, but the
     * conditions match the other entry queries.
     */
    private List getValoresLinhasDAPIEntradaEstadual(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where  "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '016' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '017' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '018' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '019' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '020' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '021' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '022' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '023' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '024')  "
                + " and  l.empresa = :empresa "
                + " and "
                + " (l.entradaSaidaNaturezaOp = 0 or l.entradaSaidaNaturezaOp = 2 ) and "
                + " (l.cancelado is null OR l.cancelado != 1 )  "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    /**
     * Exit query for rows 060–063. Exit queries keep cancelado 0 or null, so a cancelado value
     * other than 0 and 1 is left out here while the entry queries keep it.
     */
    private List getValoresLinhasDAPISaidasExterior(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  "
                + " l.entradaSaidaNaturezaOp = 1 "
                + " and "
                + " (l.cancelado = 0 OR l.cancelado is null) and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '060' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '061' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '062' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '063')  "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    /**
     * Exit query for rows 044–050, with the same nature, cancellation and date filters as the
     * other exit queries.
     */
    private List getValoresLinhasDAPISaidaEstaduais(Date dataInicial, Date dataFinal, Empresa empresa) {

        final String hql
                = " select "
                + "      coalesce( SUM(l.valorTotal),0) AS VALOR_CONTABIL, "
                + "    coalesce( SUM(l.valorIcmsTributado),0)  AS BASE_CALCULO, "
                + "   coalesce( SUM(l.valorIcmsSemAprov),0) AS ICMS_SEM_APROVEITAMENTO, "
                + "    coalesce( SUM(l.valorIcmsIsento),0) AS ICMS_ISENTO, "
                + "    coalesce( SUM(l.valorIcmsOutros),0) AS ICMS_OUTROS, "
                + "    coalesce( SUM(l.valorBCIcmsSt),0) AS BC_ICMS_ST, "
                + "    coalesce( SUM(l.valorIcmsSt),0) AS ICMS_ST, "
                + "    coalesce( SUM(l.valorIcms),0) AS VALOR_ICMS , "
                + "    coalesce( SUM(l.valorPis),0) AS VALOR_PIS, "
                + "    coalesce( SUM(l.valorCofins),0) AS VALOR_COFINS, "
                + "    l.incidenciaIcms.codigo as CST  , "
                + "    l.cfop.tipoMovimentoDAPI.linhaDapi as LINHA_DAPI "
                + " from LivroFiscal l  "
                + "  where "
                + "  l.empresa = :empresa "
                + " and  "
                + " l.entradaSaidaNaturezaOp = 1 "
                + " and "
                + " (l.cancelado = 0 OR l.cancelado is null) and "
                + " (l.cfop.tipoMovimentoDAPI.linhaDapi = '044' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '045' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '046' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '047' "
                + " or l.cfop.tipoMovimentoDAPI.linhaDapi = '048' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '049' "
                + " or  l.cfop.tipoMovimentoDAPI.linhaDapi = '050' ) "
                + " and  "
                + "  l.dataLivro between :dataInicial and :dataFinal "
                + " group by  "
                + "  l.incidenciaIcms.codigo , "
                + " l.cfop.tipoMovimentoDAPI.linhaDapi "
                + " order by l.cfop.tipoMovimentoDAPI.linhaDapi ";

        List hashs
                = CoreBdUtil.getInstance().getSession().createQuery(hql).
                setDate("dataInicial", dataInicial).
                setDate("dataFinal", dataFinal).
                setEntity("empresa", empresa).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).
                list();
        return hashs;
    }

    /**
     * Dispatches each grouped row: 016–022 through the generic entry builder, 023 and 024 through
     * their own builders, anything else ignored. All of them append to linhasDapi and add to
     * tLinha.
     */
    private List<LinhaTipo10> separarValoresEntradaEstadual(List hash, GeracaoDapi vo) {
        List<LinhaTipo10> linhasDapi = new ArrayList<>();

        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("016")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("017")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("018")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("019")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("020")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("021")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("022")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("023")) {
                // Rows 023 and 024 use their own CST-to-column mappings, described on those
                // builders.
                createLinhaEntradaEstadual23(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("024")) {
                createLinhaEntradaEstadual24(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }

    /**
     * Dispatch for exit rows 044–050 and 060–063, all through createLinhaSaidaInterEstadual; it
     * serves both the state exit section and the exterior exit section.
     */
    private List<LinhaTipo10> separarValoresSaidaEstaduais(List hash, GeracaoDapi vo) throws ExceptionService {
        List<LinhaTipo10> linhasDapi = new ArrayList<>();

        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap = (String) h.get("LINHA_DAPI");
            if (linhaDap.equals("044")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("045")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("046")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("047")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("048")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("049")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("050")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            } else if (linhaDap.equals("060") || linhaDap.equals("061") || linhaDap.equals("062") || linhaDap.equals("063")) {
                createLinhaSaidaInterEstadual(h, vo, linhaDap, linhasDapi);
            }
        }
        return linhasDapi;
    }

    /**
     * Rows 026–033 go through createLinhaEntradaEstadual and row 034 through
     * createLinhaEntradaEstadual34. Afterwards a column 01 and a column 03 line is appended for
     * every row 026–034 from the local linhaNNColunaN values, without existeLinhaTabela, so those
     * cells can appear twice in the list; completarLinhas keeps the builder's line, which comes
     * first.
     */
    private List<LinhaTipo10> separarValoresEntradaInterEstadual(List hash, GeracaoDapi vo) {
        List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        Double linha26Coluna3 = 0.0;
        Double linha26Coluna1 = 0.0;
        Double linha27Coluna3 = 0.0;
        Double linha27Coluna1 = 0.0;
        Double linha28Coluna3 = 0.0;
        Double linha28Coluna1 = 0.0;
        Double linha29Coluna3 = 0.0;
        Double linha29Coluna1 = 0.0;
        Double linha30Coluna3 = 0.0;
        Double linha30Coluna1 = 0.0;
        Double linha31Coluna3 = 0.0;
        Double linha31Coluna1 = 0.0;
        Double linha32Coluna3 = 0.0;
        Double linha32Coluna1 = 0.0;
        Double linha33Coluna3 = 0.0;
        Double linha33Coluna1 = 0.0;
        Double linha34Coluna3 = 0.0;
        Double linha34Coluna1 = 0.0;
        LinhaTipo10 linha = null;

        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap     =   (String)h.get("LINHA_DAPI");
            String cst          =   (String)h.get("CST");
            Double valorIcms    =   (Double)h.get("VALOR_ICMS");
            Double valorContabil =  (Double)h.get("VALOR_CONTABIL");
            Double baseCalculo  =   (Double)h.get("BASE_CALCULO");



            if (linhaDap.equals("026")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha26Coluna1 = linha26Coluna1 + valorContabil;
                    linha26Coluna3 = linha26Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("027")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha27Coluna1 = linha27Coluna1 + valorContabil;
                    linha27Coluna3 = linha27Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("028")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha28Coluna1 = linha28Coluna1 + valorContabil;
                    linha28Coluna3 = linha28Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("029")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha29Coluna1 = linha29Coluna1 + valorContabil;
                    linha29Coluna3 = linha29Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("030")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha30Coluna1 = linha30Coluna1 + valorContabil;
                    linha30Coluna3 = linha30Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("031")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha31Coluna1 = linha31Coluna1 + valorContabil;
                    linha31Coluna3 = linha31Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("032")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha32Coluna1 = linha32Coluna1 + valorContabil;
                    linha32Coluna3 = linha32Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("033")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha33Coluna1 = linha33Coluna1 + valorContabil;
                    linha33Coluna3 = linha33Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("034")) {
                createLinhaEntradaEstadual34(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha34Coluna1 = linha34Coluna1 + valorContabil;
                    linha34Coluna3 = linha34Coluna3 + valorIcms;
                }
            }
        }

        // Eighteen lines, two per row 026–034, appended even for rows with no book entry in the
        // period.
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "026", "01", formatarValor(linha26Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "026", "03", formatarValor(linha26Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "027", "01", formatarValor(linha27Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "027", "03", formatarValor(linha27Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "028", "01", formatarValor(linha28Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "028", "03", formatarValor(linha28Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "029", "01", formatarValor(linha29Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "029", "03", formatarValor(linha29Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "030", "01", formatarValor(linha30Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "030", "03", formatarValor(linha30Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "031", "01", formatarValor(linha31Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "031", "03", formatarValor(linha31Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "032", "01", formatarValor(linha32Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "032", "03", formatarValor(linha32Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "033", "01", formatarValor(linha33Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "033", "03", formatarValor(linha33Coluna3));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "034", "01", formatarValor(linha34Coluna1));
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "034", "03", formatarValor(linha34Coluna3));
        linhasDapi.add(linha);

        return linhasDapi;
    }

    /**
     * Rows 036–041 go through createLinhaEntradaEstadual; afterwards a column 01 and a column 03
     * line per row is appended from the local sums, and those sums are also added to tLinha1 and
     * tLinha3, on top of what the builder added while splitting.
     */
    private List<LinhaTipo10> separarValoresEntradaExterior(List hash, GeracaoDapi vo) {
        List<LinhaTipo10> linhasDapi = new ArrayList<LinhaTipo10>();

        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        Double linha36Coluna3 = 0.0;
        Double linha36Coluna1 = 0.0;
        Double linha37Coluna3 = 0.0;
        Double linha37Coluna1 = 0.0;
        Double linha38Coluna3 = 0.0;
        Double linha38Coluna1 = 0.0;
        Double linha39Coluna3 = 0.0;
        Double linha39Coluna1 = 0.0;
        Double linha40Coluna3 = 0.0;
        Double linha40Coluna1 = 0.0;
        Double linha41Coluna3 = 0.0;
        Double linha41Coluna1 = 0.0;
        LinhaTipo10 linha = null;


        for (Object obj : hash) {
            HashMap h = (HashMap) obj;

            String linhaDap     = (String)h.get("LINHA_DAPI");
            String cst          =   (String)h.get("CST");
            Double valorIcms    = (Double)h.get("VALOR_ICMS");
            Double valorContabil =  (Double)h.get("VALOR_CONTABIL");
            Double baseCalculo  =   (Double)h.get("BASE_CALCULO");

            if (linhaDap.equals("036")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha36Coluna1 = linha36Coluna1 + valorContabil;
                    linha36Coluna3 = linha36Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("037")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha37Coluna1 = linha37Coluna1 + valorContabil;
                    linha37Coluna3 = linha37Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("038")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha38Coluna1 = linha38Coluna1 + valorContabil;
                    linha38Coluna3 = linha38Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("039")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha39Coluna1 = linha39Coluna1 + valorContabil;
                    linha39Coluna3 = linha39Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("040")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha40Coluna1 = linha40Coluna1 + valorContabil;
                    linha40Coluna3 = linha40Coluna3 + valorIcms;
                }
            } else if (linhaDap.equals("041")) {
                createLinhaEntradaEstadual(h, vo, linhaDap, linhasDapi);
                if (linha != null) {
                    linhasDapi.add(linha);
                    linha41Coluna1 = linha41Coluna1 + valorContabil;
                    linha41Coluna3 = linha41Coluna3 + valorIcms;
                }
            }

        }

        // Twelve lines, two per row 036–041, each followed by its tLinha update, so row 042
        // includes these amounts as well.
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "036", "01", formatarValor(linha36Coluna1));
        tLinha1 = tLinha1 + linha36Coluna1;

        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "036", "03", formatarValor(linha36Coluna3));
        tLinha3 = tLinha3 + linha36Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "037", "01", formatarValor(linha37Coluna1));
        tLinha1 = tLinha1 + linha37Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "037", "03", formatarValor(linha37Coluna3));
        tLinha3 = tLinha3 + linha37Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "038", "01", formatarValor(linha38Coluna1));
        tLinha1 = tLinha1 + linha38Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "038", "03", formatarValor(linha38Coluna3));
        tLinha3 = tLinha3 + linha38Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "039", "01", formatarValor(linha39Coluna1));
        tLinha1 = tLinha1 + linha39Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "039", "03", formatarValor(linha39Coluna3));
        tLinha3 = tLinha3 + linha39Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "040", "01", formatarValor(linha40Coluna1));
        tLinha1 = tLinha1 + linha40Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "040", "03", formatarValor(linha40Coluna3));
        tLinha3 = tLinha3 + linha40Coluna3;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "041", "01", formatarValor(linha41Coluna1));
        tLinha1 = tLinha1 + linha41Coluna1;
        
        linhasDapi.add(linha);
        linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "041", "03", formatarValor(linha41Coluna3));
        tLinha3 = tLinha3 + linha41Coluna3;
        
        linhasDapi.add(linha);

        return linhasDapi;
    }

    /**
     * Pattern of the single-row blocks: row id equal to the block number, column "00", value
     * through formatarValor. Rows 066–070 are written with value zero, which formatarValor turns
     * into a zero-filled 15-character field. Each block recomputes the registration itself, so
     * none depends on state from the section methods apart from the date fields.
     */
    private void createBloco66(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);


        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "066", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    /**
     * Writes one record in the escreverArquivo layout immediately, so the single-row blocks come
     * out in call order without any sorting.
     */
    private void escreverLinha(LinhaTipo10 linha10, PrintWriter p) {
        p.append("10");
        p.append(linha10.getInscricaoEstadualContribuinte());
        p.append(linha10.getAnoReferencia());
        p.append(linha10.getMesReferencia());
        p.append(linha10.getDiaFinalReferencia());
        p.append(linha10.getDiaInicialReferencia());
        p.append(linha10.getIdentificacaoLinha());
        p.append(linha10.getIdentificacaoColuna());
        p.append(linha10.getValorDeclarado());
        p.append(getFinalLine());
    }

    private void createBloco67(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "067", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void createBloco68(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "068", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void createBloco69(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);


        String hql = " ";

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "069", "00", formatarValor(0.0));

        escreverLinha(l, p);
    }

    private void createBloco70(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "070", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    /**
     * Row 071 carries the value passed by createOutrosBlocos, the apuração's vrOutroCredito,
     * rounded to cents by formatarValor.
     */
    private void createBloco71(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);


        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "071", "00", formatarValor(valor));
        escreverLinha(l, p);
    }

    /**
     * Row 072 receives the same vrOutroCredito as row 071.
     */
    private void createBloco72(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "072", "00", formatarValor(valor));
        escreverLinha(l, p);
    }

    /**
     * Rows 073–086 have no source value in this class and are written as zero.
     */
    private void createBloco73(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "073", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco74(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "074", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco75(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "075", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco76(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "076", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco77(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "077", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco78(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "078", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco79(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "079", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco80(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "080", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco81(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "081", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco82(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "082", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco83(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "083", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco84(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "084", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco85(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "085", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco86(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "086", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    /**
     * Row 087 holds the apuração's previous credit balance, one of the three terms of row 091.
     */
    private void createBloco87(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "087", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    /**
     * Row 088 holds vrCredito, the second term of row 091.
     */
    private void createBloco88(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "088", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    /**
     * Row 089 holds vrOutroCredito, the third term of row 091 and the third use of that value
     * after rows 071 and 072.
     */
    private void createBloco89(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "089", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco90(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "090", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    /**
     * Stores the value in campo91 before writing, so createBloco92, called next, can subtract from
     * it.
     */
    private void createBloco91(GeracaoDapi vo, PrintWriter writer, Double valor) {
        campo91 = valor;
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "091", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco92(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        // The result is kept in a local variable and not stored in the campo92 field. Example with
        // campo91 = 350.00, campo93 = 120.00 and campo94, campo95 still 0.0: 350.00 − 120.00 =
        // 230.00. If the subtraction goes negative, e.g. 100.00 − 120.00, the row is written as
        // zero instead.
        Double campo92 = campo91 - (campo93 + campo94 + campo95);
        if (campo92 <= 0.0) {
            campo92 = 0.0;
        }
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "092", "00", formatarValor(campo92));
        escreverLinha(linha, writer);
    }

    /**
     * Row 093 takes vrDebito from the apuração, not campo93; campo93 is read only inside
     * createBloco92.
     */
    private void createBloco93(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "093", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco94(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "094", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco95(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "095", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    /**
     * Row 096 repeats the vrDebito written in row 093.
     */
    private void createBloco96(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "096", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    /**
     * Row 097 holds saldoDevedor, which also goes into rows 099 and 105.
     */
    private void createBloco97(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "097", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco98(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "098", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    /**
     * Three-argument overload writing data row 099 with saldoDevedor; the two-argument
     * createBloco99 writes the file trailer instead.
     */
    private void createBloco99(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "099", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    /**
     * Row 100 is the only single-row block with its own query: the sum of vrDifAliquota over
     * ItemNotaLivroFiscal whose third-party note has a dataEntrada inside the period, both ends
     * included. The date range is the only filter. The sum also feeds row 105 through campo100.
     */
    private void createBloco100(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " select coalesce(sum(i.vrDifAliquota),0)  from ItemNotaLivroFiscal i  where  i.itemNotaTerceiros.notaFiscalTerceiros.dataEntrada between "
            + ":dataInicial and :dataFinal ";

        Double retorno = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
            .setDate("dataInicial", vo.getDataInicial())
            .setDate("dataFinal", vo.getDataFinal())
            .uniqueResult();
        // coalesce gives 0 when nothing matches; the null check still makes campo100 a number for
        // row 105, while this row itself is formatted from retorno.
        campo100 = retorno;
        if (campo100 == null) {
            campo100 = 0.0;
        }
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "100", "00", formatarValor(retorno));
        escreverLinha(linha, writer);
    }

    private void createBloco101(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "101", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco102(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "102", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco103(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "103", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco104(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "104", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    /**
     * Row 105 receives saldoDevedor + campo100 from createOutrosBlocos, e.g. 400.00 + 25.50 is
     * written as 425.50.
     */
    private void createBloco105(GeracaoDapi vo, PrintWriter writer, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "105", "00", formatarValor(valor));
        escreverLinha(linha, writer);
    }

    private void createBloco106(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "106", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco107(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "107", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco108(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "108", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco109(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "109", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco110(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "110", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco111(GeracaoDapi vo, PrintWriter writer) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 linha = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(),
            diaInicialReferencia.toString(), "111", "00", formatarValor(0.0));
        escreverLinha(linha, writer);
    }

    private void createBloco112(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "112", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco113(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "113", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco114(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "114", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco115(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "115", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco116(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "116", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    private void createBloco117(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "117", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    /**
     * Row 118 is the last type-10 record; the trailer follows after createBloco10 closes its
     * writer.
     */
    private void createBloco118(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), "118", "00", formatarValor(0.0));
        escreverLinha(l, p);
    }

    /**
     * Appends eleven cells for an entry total row (025, 035 or 042), column N taking tLinhaN. The
     * lines go to the end of the list, so the caller sorts again before writing, and this must run
     * before zerarTotalizador for the same section.
     */
    private void createLinhaTotalizador(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(tLinha1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(tLinha2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(tLinha3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(tLinha4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(tLinha5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(tLinha6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(tLinha7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(tLinha8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(tLinha9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(tLinha10));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(tLinha11));
        linhas.add(l);
        
    }

    /**
     * Resets all eleven column totals; each section calls it after totalizarGeral, so the next
     * section counts from zero.
     */
    private void zerarTotalizador() {
        tLinha1 = 0.0;
        tLinha2 = 0.0;
        tLinha3 = 0.0;
        tLinha4 = 0.0;
        tLinha5 = 0.0;
        tLinha6 = 0.0;
        tLinha7 = 0.0;
        tLinha8 = 0.0;
        tLinha9 = 0.0;
        tLinha10 = 0.0;
        tLinha11 = 0.0;
    }

    /**
     * Adds the section's column totals into the cross-section totals, e.g. tLinha3 of 180.00 for
     * row 025 and 60.00 for row 035 leave geral3 at 240.00 before the exterior entry section adds
     * its share.
     */
    private void totalizarGeral() {
        geral1 = geral1 + tLinha1;
        geral2 = geral2 + tLinha2;
        geral3 = geral3 + tLinha3;
        geral4 = geral4 + tLinha4;
        geral5 = geral5 + tLinha5;
        geral6 = geral6 + tLinha6;
        geral7 = geral7 + tLinha7;
        geral8 = geral8 + tLinha8;
        geral9 = geral9 + tLinha9;
        geral10 = geral10 + tLinha10;
        geral11 = geral11 + tLinha11;
    }

    /**
     * Row 043 cells taken from geral1–geral11, in the same layout as the section total rows.
     */
    private void createLinhaTotalizadorGeral(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(geral1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(geral2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(geral3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(geral4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(geral5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(geral6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(geral7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(geral8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(geral9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(geral10));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(geral11));
        linhas.add(l);
}

    /**
     * Exit total row with ten columns, matching the exit grids. tLinha11 is not written here, but
     * totalizarGeral still carries it into geral11.
     */
    private void createTotalizadorSaida(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(tLinha1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(tLinha2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(tLinha3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(tLinha4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(tLinha5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(tLinha6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(tLinha7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(tLinha8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(tLinha9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(tLinha10));
        linhas.add(l);        
    }

    /**
     * Row 065 cells from geral1–geral10, i.e. the exit section totals added column by column.
     */
    private void createLinhaTotalizadorGeralSaida(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l;
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(geral1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(geral2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(geral3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "04", formatarValor(geral4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(geral5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(geral6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "07", formatarValor(geral7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "08", formatarValor(geral8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(geral9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(geral10));
        linhas.add(l);        
    }

    /**
     * Clears the cross-section totals after row 043, so rows 044–065 sum the exit sections only.
     */
    private void zerarCamposGeral() {
        geral1 = 0.0;
        geral2 = 0.0;
        geral3 = 0.0;
        geral4 = 0.0;
        geral5 = 0.0;
        geral6 = 0.0;
        geral7 = 0.0;
        geral8 = 0.0;
        geral9 = 0.0;
        geral10 = 0.0;
        geral11 = 0.0;
    }

    // Adds the value of l to an existing line with the same line and column identification
    private boolean existeLinhaTabela(LinhaTipo10 l, List<LinhaTipo10> linhasDapi) {
        // Returns true when a line with the same row and column is already in the list, after
        // adding l's value into it; the caller then drops l. Values are read back from the
        // 15-character field as 13 integer digits and 2 cents, e.g. "000000000012345" +
        // "000000000000500" → 123.45 + 5.00 = 128.45, rewritten through formatarValor. Only the
        // first matching line is updated.
        for (LinhaTipo10 linhaTabela : linhasDapi) {
            if ((linhaTabela.getIdentificacaoColuna().equals(l.getIdentificacaoColuna()))
                    && (linhaTabela.getIdentificacaoLinha().equals(l.getIdentificacaoLinha()))) {
                Double valor = getValorString(l.getValorDeclarado().substring(0, 13), l.getValorDeclarado().substring(13, 15));
                valor += getValorString(linhaTabela.getValorDeclarado().substring(0, 13), linhaTabela.getValorDeclarado().substring(13, 15));
                linhaTabela.setValorDeclarado(formatarValor(valor));
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the number by putting a decimal point between the integer and cent parts, e.g.
     * "0000000000123" and "45" → 123.45; the Double parser accepts the leading zeros.
     */
    private Double getValorString(String valorInteiro, String valorDecimal) {
        return new Double(valorInteiro + "." + valorDecimal);
    }

    /**
     * anoMes must equal dataInicial exactly as a date value. uniqueResult returns null when
     * nothing matches, which geracaoArquivoDAPI turns into an ExceptionService, and raises
     * Hibernate's NonUniqueResultException when more than one row matches.
     */
    private ApuracaoICMS getApuracaoICMS(Date dataInicial, Empresa empresa) {
        String hql = " from ApuracaoICMS apuracao "
                + " where  apuracao.anoMes = :dataInicial "
                + " and  apuracao.empresa = :empresa ";
        return (ApuracaoICMS) CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicial", dataInicial).setEntity("empresa", empresa).uniqueResult();
    }

    // Builds the state-entry lines (tipo 10) from the tax values in the map and accumulates the line totals.
    private void createLinhaEntradaEstadual34(HashMap h, GeracaoDapi vo, String linha, List<LinhaTipo10> linhasDapi) {
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        // Row 034 version. Unlike createLinhaEntradaEstadual, CST 000 and 020 also write column 11
        // from outros here, and there is no trailing block shared with 000, so for 000 the 01 cell
        // holds the book value alone.
        if (cst.equals("000") || cst.equals("020")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(baseCalculo));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(valorIcms));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha2 += baseCalculo;
            tLinha3 += valorIcms;
            tLinha11 += icmsOutros;
        }
        // For 020 and 090 the 01 cell takes the book value, while tLinha1 grows by the exempt
        // amount.
        if (cst.equals("020") || cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha6 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("040")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha5 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha6 += icmsIsento;
            tLinha11 += icmsOutros;
        }
        if (cst.equals("050")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += icmsOutros;
            tLinha9 += icmsOutros;
        }
        if (cst.equals("051")) {

        }
        // CST 060 puts outros in column 10, added without merging, and also adds them into column
        // 01.
        if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha10 += icmsOutros;
            tLinha1 += icmsOutros;
        }
        // Example for CST 090 with book value 300.00, exempt 100.00 and outros 200.00: the earlier
        // block writes 06 = 100.00 and 01 = 300.00, and this block writes 11 = 200.00 and merges
        // another 300.00 into 01, for 600.00.
        if (cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
            tLinha1 += icmsOutros;
        }
    }

    /**
     * Row 023 version, identical to createLinhaEntradaEstadual except for CST 060, whose outros go
     * to column 11 and tLinha11 instead of column 10 and tLinha10.
     */
    private void createLinhaEntradaEstadual23(HashMap h, GeracaoDapi vo, String linha, List<LinhaTipo10> linhasDapi) {
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        if (cst.equals("000") || cst.equals("020")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(baseCalculo));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(valorIcms));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha2 += baseCalculo;
            tLinha3 += valorIcms;
        }
        if (cst.equals("020") || cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha6 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("040")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(icmsIsento));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha5 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha6 += icmsIsento;

            tLinha11 += icmsOutros;
        }
        if (cst.equals("050")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += icmsOutros;
            tLinha9 += icmsOutros;
        }
        if (cst.equals("051")) {

        }
        // Column 11 rather than 10 for this row; when the same row also has a 090 or 000 group,
        // its column 11 cell is merged into this one.
        if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
            tLinha1 += icmsOutros;
        }
        if (cst.equals("090") || cst.equals("000")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
            tLinha1 += icmsOutros;
        }

    }

    /**
     * Row 024 version. CST 020 and 090 put the exempt amount only in column 06 (merged) with no 01
     * cell, 040 merges column 05, and 000 gets column 11 from outros in the shared 090/000 block
     * but no extra 01. Only 090 adds its book value to 01 in a final block of its own.
     */
    private void createLinhaEntradaEstadual24(HashMap h, GeracaoDapi vo, String linha, List<LinhaTipo10> linhasDapi) {
        String cst = (String) h.get("CST");
        Double baseCalculo = (Double) h.get("BASE_CALCULO");
        Double icmsIsento = (Double) h.get("ICMS_ISENTO");
        Double icmsOutros = (Double) h.get("ICMS_OUTROS");
        Double valorIcms = (Double) h.get("VALOR_ICMS");
        Double valorContabil = (Double) h.get("VALOR_CONTABIL");
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        if (cst.equals("000") || cst.equals("020")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "02", formatarValor(baseCalculo));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "03", formatarValor(valorIcms));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }
            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha2 += baseCalculo;
            tLinha3 += valorIcms;
        }
        // Here the exempt amount goes to column 06 and tLinha6 only; column 01 and tLinha1 are
        // left untouched.
        if (cst.equals("020") || cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha6 += icmsIsento;
        }
        if (cst.equals("040")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "05", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha5 += icmsIsento;
            tLinha1 += icmsIsento;
        }
        if (cst.equals("041")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "06", formatarValor(icmsIsento));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
            tLinha6 += icmsIsento;
            tLinha11 += icmsOutros;
        }
        if (cst.equals("050")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "09", formatarValor(icmsOutros));
            linhasDapi.add(l);

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += icmsOutros;
            tLinha9 += icmsOutros;
        }
        if (cst.equals("051")) {

        }
        if (cst.equals("060")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "10", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha10 += icmsOutros;
            tLinha1 += icmsOutros;
        }
        // Shared by 090 and 000: outros go to column 11 and tLinha11, without touching column 01.
        if (cst.equals("090") || cst.equals("000")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "11", formatarValor(icmsOutros));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha11 += icmsOutros;
        }
        // Only 090 adds its book value to column 01 and tLinha1 here; for 000 that already
        // happened in the first block.
        if (cst.equals("090")) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, anoReferencia.toString(), mesReferencia.toString(), diaFinalReferencia.toString(), diaInicialReferencia.toString(), linha, "01", formatarValor(valorContabil));
            if (!existeLinhaTabela(l, linhasDapi)) {
                linhasDapi.add(l);
            }

            tLinha1 += valorContabil;
        }
    }

}
