/*
 * Builds two fixed-layout text declarations of one company's monthly ICMS figures:
 * geracaoArquivoDAPI writes the DAPI file and geracaoArquivoDMA the DMA file. Both first load the
 * company's apuração whose tipoApuracao is 0 for the start date, and stop with ExceptionService
 * when there is none. Each record group is written by a createBloco method that reopens the file
 * in append mode, so the order of calls in the two entry methods is the order of records in the
 * file. Per-run state lives in instance fields: the reference date parts, the valores map passed
 * to and returned by helper classes, running totals and the line counter.
 */
package selverio.service.impl.geracaodapi.utility;

import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GeracaoDapi;
import selverio.model.vo.SubApuracaoICMS;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.geracaodapi.model.TempAjusteApuracaoIcms;
import selverio.service.impl.geracaodapi.model.TempApuracaoIcms;
import selverio.service.impl.geracaodapi.model.TempSubApuracaoICMS;
import selverio.service.impl.geracaodapi.util.LinhaTipo10;
import selverio.tools.DateUtil;

import selverio.tools.StringUtil;

/**
 * Holds the state of a single file generation. Nothing resets contadorLinhas, campo100 or the
 * geral totals when geracaoArquivoDAPI starts, so each file needs its own instance, and concurrent
 * calls on one instance would share these fields.
 */
public class UtilityGeracaoArquivoDapi {

    /**
     * Shared map of date parts and figures. geracaoArquivoDAPI seeds it with the year, month and
     * day parts as Integers. Each helper in createBloco10 receives it, and the map it returns
     * replaces it, so the line lists, tLinha1 to tLinha11 and linha111 are all read back from
     * whatever map came back last.
     */
    HashMap valores = null;
    /**
     * Integer copies of the same date parts. Every LinhaTipo10 built here reads them through
     * toString, so geracaoArquivoDAPI must set them before any type 10 cell is created.
     */
    Integer mesReferencia = null;
    Integer anoReferencia = null;
    Integer diaFinalReferencia = null;
    Integer diaInicialReferencia = null;
    /**
     * Running sums of the per-group column totals, with geralN collecting tLinhaN. totalizarGeral
     * adds to them, the two general-total builders read them, and zerarCamposGeral clears them
     * between the entry and output groups.
     */
    Double geral1 = 0d;
    Double geral2 = 0d;
    Double geral3 = 0d;
    Double geral4 = 0d;
    Double geral5 = 0d;
    Double geral6 = 0d;
    Double geral7 = 0d;
    Double geral8 = 0d;
    Double geral9 = 0d;
    Double geral10 = 0d;
    Double geral11 = 0d;
    Double campo100 = 0d;
    Double campo111 = 0d;
    /**
     * Starts at 1 and is raised by getFinalLine for each line terminator. When the DAPI trailer is
     * written it therefore equals the total number of lines including the trailer: a header plus
     * 40 terminated record lines leaves it at 42.
     */
    Long contadorLinhas = 1l;

    /**
     * Entry point for the DAPI file. An existing file is deleted first because every block writer
     * opens it in append mode and would otherwise add to old content. The apuração is copied into
     * a TempApuracaoIcms so that later changes, such as moving discarded credits, touch only the
     * copy. Blocks are written as header 00, the type 10 lines, the optional 22, 23, 27 and 29
     * records, and trailer 99.
     */
    public void geracaoArquivoDAPI(GeracaoDapi vo, File arquivo) throws ExceptionService, IOException {
        if (arquivo.exists()) {
            arquivo.delete();
        }
        // Only the start date and the company select the apuração; getDataFinal is used only for
        // the final-day fields.
        ApuracaoICMS apuracao = getApuracaoICMS(vo.getDataInicial(), vo.getEmpresa());
        if (apuracao == null) {
            throw new ExceptionService("Primeiro, crie uma apuração de ICMS.");
        }
        TempApuracaoIcms tempApuracao = convertApuracaoIcms(apuracao);

        // A new map is created for each run. The four date parts are stored as Integers because
        // getFormatedNumero casts them to Number when writing the header, the trailer and records
        // 22, 23 and 29.
        valores = new HashMap();
        valores.put("mesReferencia", DateUtil.monthFromDate(vo.getDataInicial()));
        valores.put("anoReferencia", DateUtil.yearFromDate(vo.getDataInicial()));
        valores.put("diaInicial", DateUtil.dayFromDate(vo.getDataInicial()));
        valores.put("diaFinal", DateUtil.dayFromDate(vo.getDataFinal()));

        // These are the same parts kept as fields. Month and year come only from getDataInicial
        // while the final day comes from getDataFinal, so a range that crosses a month boundary is
        // labelled with the start month.
        mesReferencia = DateUtil.monthFromDate(vo.getDataInicial());
        anoReferencia = DateUtil.yearFromDate(vo.getDataInicial());
        diaFinalReferencia = DateUtil.dayFromDate(vo.getDataFinal());
        diaInicialReferencia = DateUtil.dayFromDate(vo.getDataInicial());

        // Each call appends to the same file in turn. createBloco10 must run before the trailer
        // because its record lines drive contadorLinhas, and createBloco99 must stay last because
        // it reports that count.
        createBloco0(vo, arquivo);
        createBloco10(vo, arquivo, tempApuracao);
        createBloco22(vo, arquivo, tempApuracao);
        createBloco23(vo, arquivo, tempApuracao);
        createBloco27(vo, arquivo);
        createBloco29(vo, arquivo, tempApuracao);
        createBloco99(vo, arquivo);

    }

    /**
     * Looks up the company's apuração whose anoMes equals dataInicial and whose tipoApuracao is 0.
     * Because anoMes is matched by equality, the start date given must be the exact date stored in
     * anoMes. uniqueResult returns null when nothing matches, which both entry methods turn into
     * ExceptionService, and Hibernate throws when more than one row matches.
     */
    private ApuracaoICMS getApuracaoICMS(Date dataInicial, Empresa empresa) {
        String hql = " from ApuracaoICMS apuracao "
                + " where "
                + " apuracao.anoMes = :dataInicial "
                + " and "
                + " apuracao.empresa = :empresa "
                + " and "
                + " apuracao.tipoApuracao = :icmsNormal";
        // setDate binds only the date part of dataInicial, and the type is bound as a Short to
        // match tipoApuracao.
        return (ApuracaoICMS) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setShort("icmsNormal", (short) 0)
                .setEntity("empresa", empresa)
                .uniqueResult();
    }

    /**
     * Every createBloco and writterBloco pair for the file follows this pattern. The create method
     * opens a FileWriter in append mode, the writer appends one record, and flush and close push
     * it out before the next block reopens the file.
     */
    private void createBloco0(GeracaoDapi vo, File file) throws IOException {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco00(p, vo);
        p.flush();
        p.close();
    }

    /**
     * Trailer for the DAPI file. It is written after every other block so that contadorLinhas has
     * counted each earlier line.
     */
    private void createBloco99(GeracaoDapi vo, File file) throws IOException {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99(p, vo);
        p.flush();
        p.close();
    }

    /**
     * Repeats the header's identification fields, then writes the line count fitted to four
     * characters. No line terminator follows, so the trailer does not raise the count and the file
     * ends right after these digits. Because getFormatedStringZeros cuts longer strings, a count
     * with more than four digits keeps only its first four, so 12345 becomes 1234.
     */
    private void writterBloco99(PrintWriter p, GeracaoDapi vo) {
        p.append("99");
        // The state registration goes through getClearString and is then fitted to 13 characters,
        // filled with zeros or cut to its first 13 when longer. Every DAPI record uses this same
        // 13-character form.
        p.append(getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13));
        // Date parts come from valores and are cast to Number inside getFormatedNumero. The year
        // takes 4 places and the month and days take 2 each, in the order year, month, final day,
        // initial day, and every DAPI record repeats that order.
        p.append(getFormatedNumero(valores.get("anoReferencia"), 0, 4));
        p.append(getFormatedNumero(valores.get("mesReferencia"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaFinal"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaInicial"), 0, 2));
        p.append(getFormatedStringZeros(this.contadorLinhas.toString(), 4));
    }

    /**
     * Header record. After the shared identification and date fields it writes the literal D1, the
     * request's yes/no flags through getSimOrNao, zero-filled fields of 7 and 2 characters, the
     * recolhimento regime code, the payment date or eight zeros, and the company's CNAE code and
     * desmembramento. It ends with a counted line terminator, so it is counted as the first line.
     */
    private void writterBloco00(PrintWriter p, GeracaoDapi vo) {
        Empresa empresa = vo.getEmpresa();
        p.append("00");
        p.append(getFormatedStringZeros(getClearString(empresa.getPessoa().getComplemento().getInscEst()), 13));
        p.append(getFormatedNumero(valores.get("anoReferencia"), 0, 4));
        p.append(getFormatedNumero(valores.get("mesReferencia"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaFinal"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaInicial"), 0, 2));
        p.append("D1");

        p.append(getSimOrNao(vo.getTipoArquivo()));
        p.append(getFormatedStringZeros("0", 7));
        p.append(getFormatedStringZeros(("0"), 2));
        // The regime code is fitted to 2 characters. A null code is treated as an empty string and
        // filled with zeros, and a longer code keeps its first two characters.
        p.append(getFormatedStringZeros(vo.getRegimeRecolhimento().getCodigo(), 2));
        p.append(getSimOrNao(vo.getRegimeEspecialFiscalizacao()));
        // A missing payment date is written as eight zeros so that the field keeps the width of a
        // ddMMyyyy date.
        if (vo.getDataPagamento() == null) {
            p.append("00000000");
        } else {
            p.append(getFormatedDate(vo.getDataPagamento()));
        }
        p.append(getSimOrNao((vo.getOptanteFundese())));
        p.append(getSimOrNao(vo.getDapiMovimento()));
        p.append("N");
        // The CNAE code is fitted to 7 characters as stored, without getClearString, so any
        // separators in the stored code remain and count toward the width.
        p.append(getFormatedStringZeros(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo(), 7));
        // A null or empty desmembramento is written as 00; any other value is fitted to two
        // characters.
        if (vo.getEmpresa().getEmpresaDados().getCnae().getDesmembramento() != null
                && vo.getEmpresa().getEmpresaDados().getCnae().getDesmembramento().length() > 0) {
            p.append(getFormatedStringZeros(vo.getEmpresa().getEmpresaDados().getCnae().getDesmembramento(), 2));
        } else {
            p.append("00");
        }
        p.append(getSimOrNao(vo.getTermoAceite()));
        p.append(getFinalLine());
    }

    /**
     * Fits a string to exactly numeroCasas characters. Null counts as empty, a longer string keeps
     * its first numeroCasas characters, and a shorter one is completed with zeros by
     * ToolString.completaZeros. For width 4, a 7-character value is cut to its first four, and an
     * empty string is filled with zeros to four characters.
     */
    public String getFormatedStringZeros(String st, int numeroCasas) {
        if (st == null) {
            st = "";
        }
        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        }
        return ToolString.completaZeros(st, numeroCasas, true);
    }

    /**
     * Uses the same fitting rule as getFormatedStringZeros but fills with spaces through
     * ToolString.completaEspacos. It is used for text fields such as names and addresses, and a
     * null or empty value becomes numeroCasas spaces.
     */
    public String getFormatedStringVazia(String st, int numeroCasas) {
        if (st == null) {
            st = "";
        }
        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        }
        return ToolString.completaEspacos(st, numeroCasas, false);
    }

    private String getClearString(String st) {
        return ToolString.refina(st);
    }

    /**
     * Casts the value to Number, so a map value that is not numeric throws ClassCastException
     * here. ContatoFormatUtil formats the number with the given decimal and integer places, and
     * the result is then passed through ToolString.refina.
     */
    public String getFormatedNumero(Object obj, int numCasasDecimais, int numCasasInteiras) {
        Number numero = (Number) obj;
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }

    /**
     * Returns the CRLF terminator and counts the line. Call it only where its result is appended:
     * every call raises contadorLinhas, and the DAPI trailer reports that count.
     */
    private String getFinalLine() {
        this.contadorLinhas++;
        return "\r\n";
    }

    /**
     * Maps a Short flag to the file's S/N form. Only a value equal to 1 gives S; null, 0 and every
     * other value give N.
     */
    private String getSimOrNao(Short simNao) {
        if (simNao != null && simNao.equals((short) 1)) {
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * Formats a date as day, month and four-digit year with no separators, eight characters in
     * all, through DateUtil.dateToStr.
     */
    public String getFormatedDate(Date data) {
        return DateUtil.dateToStr(data, "ddMMyyyy");
    }

    private void createBloco10(GeracaoDapi vo, File arquivo, TempApuracaoIcms apuracao) throws IOException, ExceptionService {
        FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        // The helper receives both the map and the writer. The map it returns replaces valores, so
        // everything read below comes from that returned map.
        valores = new UtilityEntradaEstadualDapi().createBlocoEntradaEstadual(vo, p, valores);

        //Agora que recebe o codigo 10 basta passar esta lista para o metodo para completar as linhas
        List<LinhaTipo10> linhasEntradasEstaduais = (List<LinhaTipo10>) valores.get("linhasEntradasEstaduais");
        // The 13-character registration is computed once here and shared by every filler cell and
        // total cell this method builds.
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        linhasEntradasEstaduais = completarLinhas(linhasEntradasEstaduais, 16, 24, 1, 11, inscricao);
        //chama o metodo para criar a linha totalizadora

        createLinhaTotalizador(inscricao, "025", linhasEntradasEstaduais);
        //agora que o totalizador foi criado ele passa para o totalizador geral.
        totalizarGeral();

        // ordernarLista runs after the filler and total cells have been appended to the end of the
        // list. The list is then written in the order ordernarLista returns.
        linhasEntradasEstaduais = new UtilityMetodosPadroes().ordernarLista(linhasEntradasEstaduais);

        // escreverArquivo writes one terminated line per cell, so each cell raises contadorLinhas
        // by one.
        escreverArquivo(linhasEntradasEstaduais, p);

        // The next helper receives the map returned by the previous one, and its tLinha values
        // replace the state group's. That is why totalizarGeral for the state group had to run
        // before this call.
        valores = new UtilityEntradaInterEstadual().createBlocoEntradaInterEstadual(vo, p, valores);
        List<LinhaTipo10> linhasEntradasInterEstaduais = (List<LinhaTipo10>) valores.get("linhasEntradasInterEstaduais");

        //Agora que recebe o codigo 10 basta passar esta lista para o metodo para completar as linhas
        linhasEntradasInterEstaduais = completarLinhas(linhasEntradasInterEstaduais, 26, 34, 1, 11, inscricao);
        //aqui cria a linha totalizadora
        createLinhaTotalizador(inscricao, "035", linhasEntradasInterEstaduais);
        //soma na linha totalizadora
        totalizarGeral();

        linhasEntradasInterEstaduais = new UtilityMetodosPadroes().ordernarLista(linhasEntradasInterEstaduais);

        //aqui escreve no arquivo
        escreverArquivo(linhasEntradasInterEstaduais, p);

        valores = new UtilityEntradaExterior().createBlocoEntradaExterior(vo, p, valores);
        List<LinhaTipo10> linhasEntradasExterior = (List<LinhaTipo10>) valores.get("linhasEntradasExterior");

        linhasEntradasExterior = completarLinhas(linhasEntradasExterior, 36, 41, 1, 11, inscricao);
        //aqui cria a linha totalizadora
        createLinhaTotalizador(inscricao, "042", linhasEntradasExterior);
        //soma na linha totalizadora
        totalizarGeral();
        //aqui imprime a linha totalizadora geral.
        createLinhaTotalizadorGeral(inscricao, "043", linhasEntradasExterior);
        linhasEntradasExterior = new UtilityMetodosPadroes().ordernarLista(linhasEntradasExterior);
        escreverArquivo(linhasEntradasExterior, p);
        zerarCamposGeral();
        valores = new UtilitySaidaEstadual().createBlocoSaidaEstadual(vo, p, valores);
        List<LinhaTipo10> linhasSaidasEstaduais = (List<LinhaTipo10>) valores.get("linhasSaidasEstaduais");

        linhasSaidasEstaduais = completarLinhas(linhasSaidasEstaduais, 44, 50, 1, 10, inscricao);
        //aqui cria a linha totalizadora

        createTotalizadorSaida(inscricao, "051", linhasSaidasEstaduais);
        //soma na linha totalizadora
        totalizarGeral();
        linhasSaidasEstaduais = new UtilityMetodosPadroes().ordernarLista(linhasSaidasEstaduais);
        escreverArquivo(linhasSaidasEstaduais, p);

        valores = new UtilitySaidaInterEstadual().createBlocoSaidaInterEstadual(vo, p, valores);
        List<LinhaTipo10> linhasSaidas = (List<LinhaTipo10>) valores.get("linhasSaidas");
        linhasSaidas = completarLinhas(linhasSaidas, 52, 58, 1, 10, inscricao);

        createTotalizadorSaida(inscricao, "059", linhasSaidas);
        // totalizarGeral still reads tLinha11 for output groups. The output helpers must therefore
        // also leave tLinha11 in the map as a Double, or unboxing null throws.
        totalizarGeral();
        linhasSaidas = new UtilityMetodosPadroes().ordernarLista(linhasSaidas);
        escreverArquivo(linhasSaidas, p);

        valores = new UtilitySaidaExterior().createBlocoSaidaExterior(vo, p, valores);
        List<LinhaTipo10> linhasSaidaExterior = (List<LinhaTipo10>) valores.get("linhasSaidaExterior");
        linhasSaidaExterior = completarLinhas(linhasSaidaExterior, 60, 63, 1, 10, inscricao);
        createTotalizadorSaida(inscricao, "064", linhasSaidaExterior);
        totalizarGeral();
        createLinhaTotalizadorGeralSaida(inscricao, "065", linhasSaidaExterior);
        linhasSaidaExterior = new UtilityMetodosPadroes().ordernarLista(linhasSaidaExterior);
        escreverArquivo(linhasSaidaExterior, p);

        recalcularValoresCreditosDescartadosApuracao(apuracao, vo);
        //linha 066 em diante
        outrosBlocos(vo, p, apuracao);

        p.flush();
        p.close();
    }

    /**
     * Appends the 11 total cells of an entry group, columns 01 to 11 of the given line code. Each
     * cell is formatted from valores tLinha1 to tLinha11 as left by the last helper call. The
     * cells are added to the list rather than written, so they are ordered together with the
     * group.
     */
    private void createLinhaTotalizador(String inscricao, String linha, List<LinhaTipo10> linhas) {

        // Each total cell uses the reference date fields through toString, so this must run after
        // geracaoArquivoDAPI has set them.
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha1")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha2")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha3")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha4")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha5")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha6")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha7")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha8")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha9")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha10")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "11", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha11")));
        linhas.add(l);
    }

    private void totalizarGeral() {
        this.geral1 = this.geral1 + (Double) valores.get("tLinha1");
        this.geral2 = this.geral2 + (Double) valores.get("tLinha2");
        this.geral3 = this.geral3 + (Double) valores.get("tLinha3");
        this.geral4 = this.geral4 + (Double) valores.get("tLinha4");
        this.geral5 = this.geral5 + (Double) valores.get("tLinha5");
        this.geral6 = this.geral6 + (Double) valores.get("tLinha6");
        this.geral7 = this.geral7 + (Double) valores.get("tLinha7");
        this.geral8 = this.geral8 + (Double) valores.get("tLinha8");
        this.geral9 = this.geral9 + (Double) valores.get("tLinha9");
        this.geral10 = this.geral10 + (Double) valores.get("tLinha10");
        this.geral11 = this.geral11 + (Double) valores.get("tLinha11");
    }

    /**
     * Returns a list with exactly one cell for every position from linhaInicial to linhaFinal and
     * from colunaInicial to colunaFinal, walked column by column and then line by line. Positions
     * are matched as strings: the line as 0 followed by the number, such as 016, and the column as
     * two digits, such as 01. The first matching cell of the input is kept, and each empty
     * position gets a new zero-valued cell. Cells outside the range and duplicates are left out of
     * the result.
     */
    public List completarLinhas(List<LinhaTipo10> linhasSaidas, Integer linhaInicial, Integer linhaFinal, Integer colunaInicial, Integer colunaFinal, String inscricao) {
        List<LinhaTipo10> aux = new ArrayList<LinhaTipo10>();
        boolean sair = false;
        boolean achou = false;
        String colunaLista;
        String linhaLista;
        // colunaInicial serves as the moving column cursor and linhaInicial as the moving line
        // cursor. After the last column of a line the column resets to 1, not to the starting
        // column, so a start column other than 1 applies only to the first line.
        String colunaParametro = colunaInicial.toString().length() == 1 ? "0" + colunaInicial : colunaInicial.toString();
        String linhaParametro = "0" + linhaInicial;

        // Each pass of the do loop handles one position: the inner loop scans the list for that
        // position, and the cursors then advance by one column.
        do {
            for (LinhaTipo10 linhaDec : linhasSaidas) {
                achou = false;
                linhaLista = linhaDec.getIdentificacaoLinha();
                colunaLista = linhaDec.getIdentificacaoColuna();
                colunaParametro = colunaInicial.toString().length() == 1 ? "0" + colunaInicial : colunaInicial.toString();
                linhaParametro = "0" + linhaInicial;
                System.err.println("LISTA = " + linhaLista + "-" + colunaLista);
                System.err.println("PARAMETRO = " + linhaParametro + " - " + colunaParametro);
                // On a match the cell is kept and the scan stops. If the cursor has already passed
                // linhaFinal this is the last pass, so a cell at the first position beyond the
                // range, column 01 of linhaFinal plus one, is kept as well.
                if (linhaLista.equals(linhaParametro) && colunaLista.equals(colunaParametro)) {
                    achou = true;
                    aux.add(linhaDec);
                    if (linhaInicial > linhaFinal) {
                        sair = true;
                    }
                    break;
                }
                // Once the cursor has passed linhaFinal, a non-matching cell ends the walk.
                // Because this check sits inside the scan, the walk can end only while the list
                // has elements. An empty input gets its first zero cell from the branch below, and
                // after that the list is never empty.
                if (linhaInicial > linhaFinal) {
                    sair = true;
                    break;
                }
            }
            // This branch runs for a position still inside the range that has no cell. achou is
            // false here either because no element matched or because the list was empty.
            if (!achou && !sair) {
                LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linhaParametro, colunaParametro, new UtilityMetodosPadroes().formatarValor(0d));
                System.err.println(l.getIdentificacaoLinha() + "-" + l.getIdentificacaoColuna());
                aux.add(l);
                // The zero cell is also appended to the input list, so later scans see it and the
                // caller's list grows. createBloco10 then replaces its list with the returned one.
                linhasSaidas.add(l);

                // At colunaFinal the cursor moves to column 1 of the next line; otherwise it moves
                // to the next column. The else branch below advances in the same way after a
                // match.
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
        } while (!sair);
        return aux;
    }

    /**
     * Writes each cell as a type 10 record: the literal 10, the cell's registration, year, month,
     * final day and initial day, line and column identifiers and formatted value, then a counted
     * line end. The date parts in each LinhaTipo10 came from Integer.toString, so month 3 is
     * passed as 3 and any fixed width comes from LinhaTipo10. The header, by contrast, pads its
     * date parts through getFormatedNumero.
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

    /**
     * Appends the general entry total line of 11 cells from geral1 to geral11. At this point those
     * fields hold the sums of the three entry groups' totals.
     */
    private void createLinhaTotalizadorGeral(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(this.geral1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor(this.geral2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(this.geral3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(this.geral4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(this.geral5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor(this.geral6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(this.geral7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(this.geral8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(this.geral9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(this.geral10));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "11", new UtilityMetodosPadroes().formatarValor(this.geral11));
        linhas.add(l);
    }

    /**
     * Resets the eleven geral sums to zero. It is called once, between the last entry group and
     * the first output group.
     */
    private void zerarCamposGeral() {
        this.geral1 = 0d;
        this.geral2 = 0d;
        this.geral3 = 0d;
        this.geral4 = 0d;
        this.geral5 = 0d;
        this.geral6 = 0d;
        this.geral7 = 0d;
        this.geral8 = 0d;
        this.geral9 = 0d;
        this.geral10 = 0d;
        this.geral11 = 0d;
    }

    /**
     * Output version of createLinhaTotalizador. Only tLinha1 to tLinha10 are written, matching the
     * 10 columns of the output groups.
     */
    private void createTotalizadorSaida(String inscricao, String linha, List<LinhaTipo10> linhas) {

        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha1")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha2")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha3")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha4")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha5")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha6")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha7")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha8")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha9")));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor((Double) valores.get("tLinha10")));
        linhas.add(l);
    }

    private void createLinhaTotalizadorGeralSaida(String inscricao, String linha, List<LinhaTipo10> linhas) {
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "01", new UtilityMetodosPadroes().formatarValor(this.geral1));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "02", new UtilityMetodosPadroes().formatarValor(this.geral2));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "03", new UtilityMetodosPadroes().formatarValor(this.geral3));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "04", new UtilityMetodosPadroes().formatarValor(this.geral4));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "05", new UtilityMetodosPadroes().formatarValor(this.geral5));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "06", new UtilityMetodosPadroes().formatarValor(this.geral6));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "07", new UtilityMetodosPadroes().formatarValor(this.geral7));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "08", new UtilityMetodosPadroes().formatarValor(this.geral8));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "09", new UtilityMetodosPadroes().formatarValor(this.geral9));
        linhas.add(l);
        l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), linha, "10", new UtilityMetodosPadroes().formatarValor(this.geral10));
        linhas.add(l);
    }

    private void outrosBlocos(GeracaoDapi vo, PrintWriter p, TempApuracaoIcms apuracao) {
        createBloco66(vo, p);
        createBloco67(vo, p, apuracao);
        createBloco68(vo, p);
        createBloco69(vo, p);
        createBloco70(vo, p);
        Double valorOutrosCreditos = apuracao.getVrOutroCredito();
        if (vo.getLinhaOutrosCreditos().equals((short) 1)) {
            valorOutrosCreditos = 0d;
        }
        if (vo.getLinhaAjusteCredito().equals((short) 0)) {
            createBloco71(vo, p, valorOutrosCreditos, apuracao.getValorAjusteCredito());
            createBloco72(vo, p, apuracao.getVrOutroCredito() + apuracao.getValorAjusteCredito());
        } else {
            createBloco71(vo, p, valorOutrosCreditos, 0.0);
            createBloco72(vo, p, apuracao.getVrOutroCredito());
        }
        createBloco73(vo, p, 0.0);
        if (vo.getLinhaAjusteDebito().equals((short) 0)) {
            createBloco74(vo, p, apuracao.getVrOutroDebito(), apuracao.getValorAjusteDebito());
            createBloco75(vo, p, apuracao.getVrOutroDebito() + apuracao.getValorAjusteDebito());
        } else {
            createBloco74(vo, p, apuracao.getVrOutroDebito(), 0.0);
            createBloco75(vo, p, apuracao.getVrOutroDebito());
        }
        createBloco76(vo, p);
        createBloco77(vo, p);
        createBloco78(vo, p);
        createBloco79(vo, p);
        createBloco80(vo, p);
        createBloco81(vo, p);
        createBloco82(vo, p);
        createBloco83(vo, p);
        createBloco84(vo, p);
        createBloco85(vo, p);
        createBloco86(vo, p);
        createBloco87(vo, p, apuracao.getSaldoCredorAnterior());
        createBloco88(vo, p, apuracao.getVrCredito());
        if (vo.getLinhaAjusteCredito().equals((short) 0)) {
            createBloco89(vo, p, apuracao.getVrOutroCredito() + apuracao.getValorAjusteCredito());
            createBloco90(vo, p, apuracao.getVrEstornoDebito());
        } else {
            createBloco89(vo, p, apuracao.getVrOutroCredito());
            createBloco90(vo, p, apuracao.getValorAjusteCredito() + apuracao.getVrEstornoDebito());
        }
        createBloco91(vo, p, (apuracao.getSaldoCredorAnterior() + apuracao.getVrCredito() + apuracao.getVrOutroCredito() + apuracao.getValorAjusteCredito() + apuracao.getVrEstornoDebito()));

        createBloco92(vo, p, apuracao);

        createBloco93(vo, p, apuracao.getVrDebito());
        if (vo.getLinhaAjusteDebito().equals((short) 0)) {
            createBloco94(vo, p, apuracao.getVrOutroDebito() + apuracao.getValorAjusteDebito());
            createBloco95(vo, p, apuracao.getVrEstornoCredito());
        } else {
            createBloco94(vo, p, apuracao.getVrOutroDebito());
            createBloco95(vo, p, apuracao.getValorAjusteDebito() + apuracao.getVrEstornoCredito());
        }
        createBloco96(vo, p, apuracao.getVrDebito() + apuracao.getValorAjusteDebito() + apuracao.getVrOutroDebito() + apuracao.getVrEstornoCredito());
        createBloco97(vo, p, apuracao.getSaldoDevedor());
        createBloco98(vo, p);
        createBloco99(vo, p, apuracao.getSaldoDevedor());
        this.createBloco100(vo, p, apuracao);
        this.createBloco101(vo, p);
        this.createBloco102(vo, p);
        this.createBloco103(vo, p);
        this.createBloco105(vo, p, apuracao.getSaldoDevedor() + campo100 + getValorSubObrigacoes(vo, apuracao));
        this.createBloco106(vo, p);
        this.createBloco107(vo, p);
        this.createBloco108(vo, p);
        this.createBloco109(vo, p);
        this.createBloco110(vo, p);
        this.createBloco111(vo, p, (Double) valores.get("linha111"));
        this.createBloco112(vo, p);
        this.createBloco113(vo, p);
        this.createBloco114(vo, p);
        this.createBloco115(vo, p);
        this.createBloco116(vo, p);
        this.createBloco117(vo, p);
        this.createBloco118(vo, p);
        this.createBloco123(vo, p, getValorSubObrigacoes(vo, apuracao));
        this.createBloco124(vo, p, apuracao.getVrOutroCredito());
        this.createBloco125(vo, p, apuracao.getVrOutroDebito());
        this.createBloco131(vo, p, apuracao.getSaldoDevedor());
        this.createBloco133(vo, p, this.getValorSubObrigacoes(vo, apuracao));
    }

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

    private void createBloco66(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "066", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    /**
     * Writes vrOutroCredito only when linhaOutrosCreditos is 1, and zero otherwise. By this point
     * the copy's vrOutroCredito already includes the discarded ICMS moved earlier.
     */
    private void createBloco67(GeracaoDapi vo, PrintWriter p, TempApuracaoIcms ap) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";

        Double valor = 0d;
        if (vo.getLinhaOutrosCreditos().equals((short) 1)) {
            valor = ap.getVrOutroCredito();
        }
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "067", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco68(GeracaoDapi vo, PrintWriter p) {
        // nao tem como importar. passar zerado
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "068", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);

    }

    private void createBloco69(GeracaoDapi vo, PrintWriter p) {
        // nao tem como importar. passar zerado
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "069", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);

    }

    private void createBloco70(GeracaoDapi vo, PrintWriter p) {
        Double valorRessarcimentoST = getValorRessarcimentoST(vo);
        //o ressarcimento de ICMS ST e sempre informado zerado nesta linha.
        valorRessarcimentoST = 0d;
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "070", "00", new UtilityMetodosPadroes().formatarValor(valorRessarcimentoST));
        escreverLinha(l, p);
    }

    private void createBloco71(GeracaoDapi vo, PrintWriter p, Double valorOutrosCreditos, Double valorAjuste) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        Double valor = valorOutrosCreditos + valorAjuste;
        if ((vo.getOutrosCreditosLinha71() != null) && (vo.getOutrosCreditosLinha71().equals((short) 1))) {
            valor = valor - valorOutrosCreditos;
        }
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "071", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    /**
     * The value is chosen by outrosBlocos: other credits, plus the credit adjustment when
     * linhaAjusteCredito is 0.
     */
    private void createBloco72(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "072", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco73(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "073", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco74(GeracaoDapi vo, PrintWriter p, Double valorOutrosDebitos, Double valorAjuste) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        Double valor = valorOutrosDebitos + valorAjuste;
        if ((vo.getOutrosDebitosLinha74() != null) && (vo.getOutrosDebitosLinha74().equals((short) 1))) {
            valor = valor - valorOutrosDebitos;
        }
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "074", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    /**
     * The value is chosen by outrosBlocos: other debits, plus the debit adjustment when
     * linhaAjusteDebito is 0.
     */
    private void createBloco75(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "075", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco76(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "076", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco77(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "077", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco78(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "078", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco79(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "079", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco80(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "080", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco81(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "081", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco82(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "082", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco83(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "083", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco84(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "084", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco85(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "085", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco86(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "086", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco87(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "087", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco88(GeracaoDapi vo, PrintWriter p, Double valor) {
        //o valor creditado ja chega aqui sem o ICMS descartado na DAPI (ver recalcularValoresCreditosDescartadosApuracao).
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "088", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco89(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "089", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco90(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "090", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco91(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "091", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco92(GeracaoDapi vo, PrintWriter p, TempApuracaoIcms a) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " ";

        Double campo92 = a.getSaldoCredorAnterior() + a.getVrCredito() + a.getVrOutroCredito()
                + a.getValorAjusteCredito() + a.getVrEstornoDebito()
                - (a.getVrDebito() + a.getValorAjusteDebito() + a.getVrOutroDebito() + a.getVrEstornoCredito());

        if (campo92 <= 0) {
            campo92 = 0d;
        }
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "092", "00", new UtilityMetodosPadroes().formatarValor(campo92));
        escreverLinha(l, p);
    }

    private void createBloco93(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "093", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco94(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "094", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco95(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "095", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco96(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "096", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco97(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "097", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco98(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "098", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco99(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "099", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco100(GeracaoDapi vo, PrintWriter p, TempApuracaoIcms a) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        String hql = " select coalesce(sum(i.vrDifAliquota),0) "
                + " from ItemNotaLivroFiscal i "
                + " where "
                + " i.itemNotaTerceiros.notaFiscalTerceiros.empresa = :empresa "
                + " and "
                + " i.itemNotaTerceiros.notaFiscalTerceiros.dataEntrada between :dataInicial and :dataFinal ";
        Double retorno = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", vo.getEmpresa())
                .setDate("dataInicial", vo.getDataInicial())
                .setDate("dataFinal", vo.getDataFinal())
                .uniqueResult();

        // Adjustments come from the copy made by convertApuracaoIcms. Every adjustment with that
        // code is added, so two such adjustments of 10 and 15 add 25.
        for (TempAjusteApuracaoIcms ajusteApuracaoIcms : a.getAjustesApuracao()) {
            if (ajusteApuracaoIcms.getCodigoTipoAjusteApIcms().equals("MG050099")) {
                retorno = retorno + ajusteApuracaoIcms.getValorAjuste();
            }
        }

        this.campo100 = retorno;
        if (this.campo100 == null) {
            this.campo100 = 0d;
        }

        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(),
                this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "100", "00",
                new UtilityMetodosPadroes().formatarValor(retorno));
        escreverLinha(l, p);
    }

    private void createBloco101(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "101", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco102(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "102", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco103(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "103", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco104(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "104", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco105(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "105", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco106(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "106", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco107(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "107", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco108(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "108", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco109(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "109", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco110(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "110", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco111(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "111", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco112(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "112", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco113(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "113", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco114(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "114", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco115(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "115", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco116(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "116", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco117(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "117", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    private void createBloco118(GeracaoDapi vo, PrintWriter p) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "118", "00", new UtilityMetodosPadroes().formatarValor(0d));
        escreverLinha(l, p);
    }

    /**
     * Record 22 is written only when the estorno de débito, plus the credit adjustment when
     * linhaAjusteCredito is 1, is above zero. Example: an estorno of 0 and an adjustment of 80
     * give 80 and a record with the flag at 1, but 0 and no record with the flag at 0. When the
     * record is not needed, no writer is opened at all.
     */
    private void createBloco22(GeracaoDapi vo, File file, TempApuracaoIcms ap) throws IOException {
        //verificando se vai gerar o bloco 22.
        Double valor = ap.getVrEstornoDebito();
        if (vo.getLinhaAjusteCredito().equals((short) 1)) {
            valor += ap.getValorAjusteCredito();
        }
        if (valor > 0) {
            FileWriter fileWriter = new FileWriter(file, true);
            PrintWriter p = new PrintWriter(fileWriter);
            writterBloco22(p, vo, valor);
            p.flush();
            p.close();
        }
    }

    /**
     * After the shared identification fields it writes zero-filled fields of 9, 3 and 8
     * characters, the value through formatarValor, 60 zeros and the literal 6, then a counted line
     * end.
     */
    private void writterBloco22(PrintWriter p, GeracaoDapi vo, Double valor) {
        p.append("22");
        p.append(getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13));
        p.append(getFormatedNumero(valores.get("anoReferencia"), 0, 4));
        p.append(getFormatedNumero(valores.get("mesReferencia"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaFinal"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaInicial"), 0, 2));
        p.append(getFormatedStringZeros("0", 9));
        p.append(getFormatedStringZeros("0", 3));
        p.append(getFormatedStringZeros("0", 8));
        p.append(new UtilityMetodosPadroes().formatarValor(valor));
        p.append(getFormatedStringZeros("0", 60));
        p.append("6");
        p.append(this.getFinalLine());
    }

    /**
     * Debit counterpart of record 22: the estorno de crédito, plus the debit adjustment when
     * linhaAjusteDebito is 1. The record appears only when that sum is above zero.
     */
    private void createBloco29(GeracaoDapi vo, File file, TempApuracaoIcms ap) throws IOException {
        //verificando se vai gerar o bloco 29.
        Double valor = ap.getVrEstornoCredito();
        if (vo.getLinhaAjusteDebito().equals((short) 1)) {
            valor += ap.getValorAjusteDebito();
        }
        if (valor > 0) {
            FileWriter fileWriter = new FileWriter(file, true);
            PrintWriter p = new PrintWriter(fileWriter);
            writterBloco29(p, vo, valor);
            p.flush();
            p.close();
        }
    }

    /**
     * Writes the literal 04, a blank field of 13 spaces, the value, and blank fields of 9, 3 and 8
     * spaces. The blanks come from getFormatedStringVazia with an empty string.
     */
    private void writterBloco29(PrintWriter p, GeracaoDapi vo, Double valor) {
        p.append("29");
        p.append(getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13));
        p.append(getFormatedNumero(valores.get("anoReferencia"), 0, 4));
        p.append(getFormatedNumero(valores.get("mesReferencia"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaFinal"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaInicial"), 0, 2));
        p.append("04");
        p.append(getFormatedStringVazia("", 13));
        p.append(new UtilityMetodosPadroes().formatarValor(valor));
        p.append(getFormatedStringVazia("", 9));
        p.append(getFormatedStringVazia("", 3));
        p.append(getFormatedStringVazia("", 8));
        p.append(this.getFinalLine());

    }

    private void createBloco123(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "123", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);

    }

    private void createBloco124(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        if ((vo.getOutrosCreditosLinha71() != null) && (vo.getOutrosCreditosLinha71().equals((short) 1))) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "124", "00", new UtilityMetodosPadroes().formatarValor(valor));
            escreverLinha(l, p);
        }
    }

    private void createBloco125(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);

        if ((vo.getOutrosDebitosLinha74() != null) && (vo.getOutrosDebitosLinha74().equals((short) 1))) {
            LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "125", "00", new UtilityMetodosPadroes().formatarValor(valor));
            escreverLinha(l, p);
        }

    }

    private void createBloco131(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "131", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    private void createBloco133(GeracaoDapi vo, PrintWriter p, Double valor) {
        String inscricao = getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13);
        LinhaTipo10 l = new LinhaTipo10(inscricao, this.anoReferencia.toString(), this.mesReferencia.toString(), this.diaFinalReferencia.toString(), this.diaInicialReferencia.toString(), "133", "00", new UtilityMetodosPadroes().formatarValor(valor));
        escreverLinha(l, p);
    }

    /**
     * Record 23 appears only when either incentive balance on the request is above zero. Both
     * getters are unboxed for the comparison, so neither may be null.
     */
    private void createBloco23(GeracaoDapi vo, File arquivo, TempApuracaoIcms apuracao) throws IOException {
        //verificando se deverá gerar o bloco 23
        if ((vo.getSaldoIncentivoCultura() > 0) || (vo.getSaldoIncentivoEsporte() > 0)) {
            FileWriter fileWriter = new FileWriter(arquivo, true);
            PrintWriter p = new PrintWriter(fileWriter);
            writterBloco23(p, vo);
            p.flush();
            p.close();
        }
    }

    /**
     * Writes 18 value fields after the identification. These are the culture balance three times,
     * each followed by a zero field, then five zero fields, then the sport balance three times,
     * each followed by a zero, and a final zero. Example: a culture balance of 100 and a sport
     * balance of 0 give 100, 0, 100, 0, 100, 0, five zeros, six zero fields and a last zero.
     */
    private void writterBloco23(PrintWriter p, GeracaoDapi vo) {
        Double saldoCultura = vo.getSaldoIncentivoCultura();
        Double saldoEsporte = vo.getSaldoIncentivoEsporte();

        p.append("23");
        p.append(getFormatedStringZeros(getClearString(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 13));
        p.append(getFormatedNumero(valores.get("anoReferencia"), 0, 4));
        p.append(getFormatedNumero(valores.get("mesReferencia"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaFinal"), 0, 2));
        p.append(getFormatedNumero(valores.get("diaInicial"), 0, 2));

        p.append(new UtilityMetodosPadroes().formatarValor(saldoCultura));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(saldoCultura));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(saldoCultura));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(0d));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(saldoEsporte));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(saldoEsporte));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(saldoEsporte));
        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(new UtilityMetodosPadroes().formatarValor(0d));

        p.append(getFinalLine());
    }

    /**
     * Sums valorIcmsRecolher over the copy's sub-apurações when somarIcmsRecolherSubApuracao is 1,
     * and returns 0 otherwise; an empty list also gives 0. The flag is compared with equals, so it
     * must not be null, and a null valorIcmsRecolher fails on unboxing.
     */
    private Double getValorSubObrigacoes(GeracaoDapi vo, TempApuracaoIcms a) {
        Double valor = 0d;
        if (vo.getSomarIcmsRecolherSubApuracao().equals((short) 1)) {
            for (TempSubApuracaoICMS s : a.getSubApuracao()) {
                valor = valor + s.getValorIcmsRecolher();
            }
        }
        return valor;
    }

    /**
     * Sums vrRessarcimentoST over the company's apurações whose anoMes equals the start date and
     * whose tipoApuracao is 0. coalesce makes the result 0 rather than null when nothing matches.
     */
    private Double getValorRessarcimentoST(GeracaoDapi vo) {

        String hql = " select coalesce(sum(vrRessarcimentoST),0) from ApuracaoICMS apuracao "
                + " where "
                + " apuracao.anoMes = :dataInicial "
                + " and "
                + " apuracao.empresa = :empresa "
                + " and "
                + " apuracao.tipoApuracao = :icmsST";
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", vo.getDataInicial())
                .setShort("icmsST", (short) 0)
                .setEntity("empresa", vo.getEmpresa())
                .uniqueResult();
    }

    /**
     * Opens the file only when the request carries a non-empty ressarcimentoST list.
     */
    private void createBloco27(GeracaoDapi vo, File arquivo) throws IOException {
        if (vo.getRessarcimentoST() != null && !vo.getRessarcimentoST().isEmpty()) {
            FileWriter fileWriter = new FileWriter(arquivo, true);
            PrintWriter p = new PrintWriter(fileWriter);
            writterBloco27(p, vo);
            p.flush();
            p.close();
        }
    }

    private void writterBloco27(PrintWriter p, GeracaoDapi vo) {
    }

    private String getMotivoRessarcimentoST(Short motivoRessarcimento) {
        if (motivoRessarcimento.equals(new Short("1"))) {
            return "01";
        } else if (motivoRessarcimento.equals(new Short("2"))) {
            return "02";
        } else if (motivoRessarcimento.equals(new Short("3"))) {
            return "03";
        } else {
            return "04";
        }

    }

    /**
     * Moves the discarded ICMS from vrCredito to vrOutroCredito in the copy, leaving their sum
     * unchanged. Example: vrCredito 1000, vrOutroCredito 20 and 150 discarded become 850 and 170.
     * It is called once, before outrosBlocos; a second call would move the amount again.
     */
    private void recalcularValoresCreditosDescartadosApuracao(TempApuracaoIcms apuracao, GeracaoDapi vo) {
        Double valorIcmsDescartado = this.getValorIcmsDescartaDapi(vo);

        apuracao.setVrCredito(apuracao.getVrCredito() - valorIcmsDescartado);
        apuracao.setVrOutroCredito(apuracao.getVrOutroCredito() + valorIcmsDescartado);
    }

    /**
     * Sums valorIcms over the company's fiscal book entries dated between the request dates that
     * have cancelado 0, descartarDapi 1 and entradaSaidaNaturezaOp 0 or 2. coalesce returns 0 when
     * none match, so the caller gets a number rather than null.
     */
    private Double getValorIcmsDescartaDapi(GeracaoDapi vo) {
        String hql = " select coalesce(sum(lv.valorIcms),0) from LivroFiscal lv "
                + " where "
                + " lv.dataLivro between :dataInicial and :dataFinal "
                + " and "
                + " lv.empresa = :empresa "
                + " and "
                + " lv.cancelado = :nao and "
                + " lv.descartarDapi = :sim and "
                + " (lv.entradaSaidaNaturezaOp = :entrada or lv.entradaSaidaNaturezaOp = :faturamentoEntrada)";
        return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", vo.getDataInicial())
                .setDate("dataFinal", vo.getDataFinal())
                .setEntity("empresa", vo.getEmpresa())
                .setShort("sim", (short) 1)
                .setShort("nao", (short) 0)
                .setShort("entrada", (short) 0)
                .setShort("faturamentoEntrada", (short) 2)
                .uniqueResult();
    }

    /**
     * Copies the apuração's balances, credits, debits, adjustments and estornos into a new
     * TempApuracaoIcms, along with each adjustment's type code and value and each sub-apuração's
     * valorIcmsRecolher. Later steps change only this copy, so the ApuracaoICMS read from the
     * session keeps its values. Each adjustment's tipoAjusteApIcms is dereferenced, so an
     * adjustment without a type fails here.
     */
    private TempApuracaoIcms convertApuracaoIcms(ApuracaoICMS ap) {
        TempApuracaoIcms t = new TempApuracaoIcms();
        t.setSaldoCredor(ap.getSaldoCredor());
        t.setSaldoCredorAnterior(ap.getSaldoCredorAnterior());
        t.setSaldoDevedor(ap.getSaldoDevedor());
        t.setValorAjusteCredito(ap.getValorAjusteCredito());
        t.setValorAjusteDebito(ap.getValorAjusteDebito());
        t.setVrCredito(ap.getVrCredito());
        t.setVrDebito(ap.getVrDebito());
        t.setVrEstornoCredito(ap.getVrEstornoCredito());
        t.setVrEstornoDebito(ap.getVrEstornoDebito());
        t.setVrOutroCredito(ap.getVrOutroCredito());
        t.setVrOutroDebito(ap.getVrOutroDebito());
        for (AjusteApuracaoIcms aj : ap.getAjustesApuracao()) {
            TempAjusteApuracaoIcms taj = new TempAjusteApuracaoIcms();
            taj.setCodigoTipoAjusteApIcms(aj.getTipoAjusteApIcms().getCodigo());
            taj.setValorAjuste(aj.getValorAjuste());
            t.getAjustesApuracao().add(taj);
        }
        for (SubApuracaoICMS sub : ap.getSubApuracao()) {
            TempSubApuracaoICMS tsub = new TempSubApuracaoICMS();
            tsub.setValorIcmsRecolher(sub.getValorIcmsRecolher());
            t.getSubApuracao().add(tsub);
        }
        return t;
    }

    /**
     * Writes the DMA file. Like the DAPI method, it deletes an existing file first, because every
     * record is appended.
     */
    public void geracaoArquivoDMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws ExceptionService, IOException {
        if (f.exists()) {
            f.delete();
        }

        // Uses the same lookup and error as the DAPI path. Records 14 and 15 later query the
        // apuração again from the session and use its stored values.
        ApuracaoICMS apuracao = getApuracaoICMS(vo.getDataInicial(), vo.getEmpresa());
        if (apuracao == null) {
            throw new ExceptionService("Primeiro, crie uma apuração de ICMS.");
        }
        convertApuracaoIcms(apuracao);

        // Records go in this order: header 00, identification 01, UF tables 08 and 09, code tables
        // 10 and 11, records 13 to 22, then trailer 99. Each call reopens the file in append mode.
        createBloco00DMA(vo, f, empCont);
        createBloco01DMA(vo, f, empCont);

        createBloco08DMA(vo, f, empCont);
        createBloco09DMA(vo, f, empCont);

        createBloco10DMA(vo, f, empCont);
        createBloco11DMA(vo, f, empCont);

        createBloco13DMA(vo, f, empCont);
        createBloco14DMA(vo, f, empCont);
        createBloco15DMA(vo, f, empCont);
        createBloco16DMA(vo, f, empCont);
        createBloco17DMA(vo, f, empCont);
        createBloco18DMA(vo, f, empCont);
        createBloco19DMA(vo, f, empCont);
        createBloco20DMA(vo, f, empCont);
        createBloco21DMA(vo, f, empCont);
        createBloco22DMA(vo, f, empCont);

        createBloco99DMA(vo, f, empCont);
    }

    private void createBloco00DMA(GeracaoDapi vo, File file, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(file, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco00DMA(p, vo, empCont);
        p.flush();
        p.close();
    }

    /**
     * DMA header built from the accounting firm. It writes the literal DMA padded to five
     * characters, O, the firm's CNPJ fitted to 11 characters, the firm's name uppercased in 35
     * space-filled characters, and a fixed four-digit field. getFormatedStringZeros keeps only the
     * first 11 characters of a longer CNPJ. toUpperCase is called on the name, so the name must
     * not be null.
     */
    private void writterBloco00DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empresaContabilidade) {
        vo.getEmpresa();
        p.append("00");
        p.append("DMA  ");
        p.append("O");
        p.append(getFormatedStringZeros(empresaContabilidade.getPessoa().getComplemento().getCnpj(), 11));
        p.append(getFormatedStringVazia(empresaContabilidade.getPessoa().getNome().toUpperCase(), 35));
        p.append("2010");
        p.append(this.getFinalLine());



    }

    /**
     * Identification record: the start date's year and month, and the company's registration
     * through ToolString.refina fitted to 9 characters instead of the 13 used in DAPI records.
     * Then come S/N flags for retificação and baixa, two fixed N fields, the balance closing date
     * as ddMMyyyy, the company name uppercased in 50 characters, a fixed five-digit field, the
     * CNAE code in 7 characters, 00 and N.
     */
    private void writterBloco01DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {

        p.append("01");
        // Year and month here come from ToolDate rather than from the valores map, so the DMA path
        // does not depend on geracaoArquivoDAPI having run.
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(getSimOrNao(vo.getArquivoRetificacao()));
        p.append(getSimOrNao(vo.getDeclaracaoBaixaEmpresa()));
        p.append("N"); //INDICADOR DE DECLARAÇÃO VAZIA.
        p.append("N"); //INDICADOR POSSUI OUTRAS UNIDADES DA FEDERAÇÃO
        p.append(getFormatedDate(vo.getDataFechamentoBalanco()));
        p.append(getFormatedStringVazia(vo.getEmpresa().getPessoa().getNome().toUpperCase(), 50));
        p.append(getFormatedStringZeros("29307", 5));
        p.append(getFormatedStringZeros(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo(), 7));
        p.append("00");
        p.append("N");
        p.append(this.getFinalLine());
    }

    private void createBloco01DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco01DMA(p, vo, empCont);
        p.flush();
        p.close();

    }

    private void createBloco08DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco08DMA(p, vo, empCont);
        p.flush();
        p.close();
    }

    /**
     * Writes one entry row per UF from valoresEntradaPorUfDMA, skipping rows with no SIGLA or with
     * BA, then a ZZ row with the totals. Each row holds valor contábil, base de cálculo, isentas
     * plus outras in a single field, and two zero fields. Every included map must hold each
     * numeric key read below as a Double. Example: UFs with valor contábil of 100 and 50 give ZZ
     * 150.
     */
    private void writterBloco08DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        List<HashMap> hashs = new UtilityEntradaEstadualDapi().valoresEntradaPorUfDMA(vo);
        Double totalContabil = 0d;
        Double totalBcCalculo = 0d;
        Double totalOutras = 0d;
        Double totalIsentos = 0d;
        Double totalIcmsSt = 0d;
        for (HashMap hash : hashs) {
            if (hash.get("SIGLA") != null && !hash.get("SIGLA").equals("BA")) {
                Double vlrContabil = (Double) hash.get("VALOR_CONTABIL");
                Double bcCalculo = (Double) hash.get("BASE_CALCULO");
                Double vlrOutras = (Double) hash.get("ICMS_OUTROS");
                // Isentas combine ICMS_ISENTO and VR_NAO_TRIB_ICMS; the row later adds ICMS_OUTROS
                // to them in one field.
                Double vlrIsentas = (Double) hash.get("ICMS_ISENTO") + (Double) hash.get("VR_NAO_TRIB_ICMS");
                Double icmsSt = (Double) hash.get("ICMS_ST");
                //acumulando valores para a linha totalizadora ZZ.
                totalContabil = totalContabil + vlrContabil;
                totalBcCalculo = totalBcCalculo + bcCalculo;
                totalOutras = totalOutras + vlrOutras;
                totalIsentos = totalIsentos + vlrIsentas;
                totalIcmsSt = totalIcmsSt + icmsSt;
                p.append("08");
                p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
                p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
                p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
                p.append((String) hash.get("SIGLA"));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrContabil));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(bcCalculo));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrIsentas + vlrOutras));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
                p.append(this.getFinalLine());
            }
        }
        // The ZZ total row is written even when no UF row was, in which case it carries zeros.
        p.append("08");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append("ZZ");
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalContabil));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalBcCalculo));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalIsentos + totalOutras));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void createBloco09DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco09DMA(p, vo, empCont);
        p.flush();
        p.close();
    }

    /**
     * Writes one output row per UF after merging two helper lists, then a ZZ totals row. Rows from
     * the contribuinte list are folded into the non-contribuinte list by SIGLA. Each UF row then
     * carries the contribuinte figures under the NAO_ keys and the non-contribuinte figures under
     * VALOR_CONTABIL and BASE_CALCULO. Rows for BA or EX, and rows without SIGLA, are left out of
     * both the output and the totals.
     */
    private void writterBloco09DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        List<HashMap> hashsNaoContribuintes = new UtilityEntradaEstadualDapi().valoresSaidaPorUfDMANaoContribuinte(vo);
        List<HashMap> hashsContribuinte = new UtilityEntradaEstadualDapi().valoresSaidaPorUfDMAContribuinte(vo);
        //os valores de contribuinte sao unidos a lista de nao contribuintes, por UF.

        for (HashMap c : hashsContribuinte) {
            if (c.get("SIGLA") != null && !c.get("SIGLA").equals("BA")) {
                boolean achou = false;
                // Every non-contribuinte row with the same SIGLA receives the contribuinte's valor
                // contábil and base under the NAO_ keys and adds the contribuinte's isento, não
                // tributado and outros amounts. The loop does not stop at the first match. Each
                // row's SIGLA is read with equals, so it must not be null.
                for (HashMap nc : hashsNaoContribuintes) {

                    if (nc.get("SIGLA").equals(c.get("SIGLA"))) {

                        achou = true;
                        nc.put("NAO_VALOR_CONTRIBUINTE", c.get("VALOR_CONTABIL"));
                        nc.put("NAO_BASE_CALCULO", c.get("BASE_CALCULO"));
                        nc.put("ICMS_ISENTO", (Double) c.get("ICMS_ISENTO") + (Double) nc.get("ICMS_ISENTO"));
                        nc.put("VR_NAO_TRIB_ICMS", (Double) c.get("VR_NAO_TRIB_ICMS") + (Double) nc.get("VR_NAO_TRIB_ICMS"));
                        nc.put("ICMS_OUTROS", (Double) c.get("ICMS_OUTROS") + (Double) nc.get("ICMS_OUTROS"));
                    }

                }
                // A UF found only among contribuintes is added to the other list with its own
                // values moved to the NAO_ keys and VALOR_CONTABIL and BASE_CALCULO set to zero.
                // Example: RJ with valor contábil 200 only among contribuintes is written as 200
                // and then 0. Both helper lists are changed in place.
                if (!achou) {
                    c.put("NAO_VALOR_CONTRIBUINTE", c.get("VALOR_CONTABIL"));
                    c.put("NAO_BASE_CALCULO", c.get("BASE_CALCULO"));
                    c.put("VALOR_CONTABIL", 0d);
                    c.put("BASE_CALCULO", 0d);
                    hashsNaoContribuintes.add(c);
                }
            }
        }


        Double totalContabil = 0d;
        Double totalBcCalculo = 0d;
        Double totalOutras = 0d;
        Double totalContabilNC = 0d;
        Double totalBaseNC = 0d;
        Double totalIsentas = 0d;
        for (HashMap hash : hashsNaoContribuintes) {
            if (hash.get("SIGLA") != null && !hash.get("SIGLA").equals("BA") && !hash.get("SIGLA").equals("EX")) {
                Double vlrContabil = (Double) hash.get("VALOR_CONTABIL");
                Double bcCalculo = (Double) hash.get("BASE_CALCULO");
                Double vlrOutras = (Double) hash.get("ICMS_OUTROS");
                // Rows without a contribuinte match lack the NAO_ keys, so these values fall back
                // to 0.
                Double bcCalculoNc = hash.get("NAO_BASE_CALCULO") != null ? (Double) hash.get("NAO_BASE_CALCULO") : 0;
                Double vlrContabilNC = hash.get("NAO_VALOR_CONTRIBUINTE") != null ? (Double) hash.get("NAO_VALOR_CONTRIBUINTE") : 0;
                Double vlrIsentas = (Double) hash.get("ICMS_ISENTO") + (Double) hash.get("VR_NAO_TRIB_ICMS");
                //acumulando valores para a linha totalizadora ZZ.
                totalContabil = totalContabil + vlrContabil;
                totalBcCalculo = totalBcCalculo + bcCalculo;
                totalContabilNC = totalContabilNC + vlrContabilNC;
                totalBaseNC = totalBaseNC + bcCalculoNc;
                totalOutras = totalOutras + vlrOutras;
                totalIsentas = totalIsentas + vlrIsentas;

                p.append("09");
                p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
                p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
                p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
                p.append((String) hash.get("SIGLA"));

                // Field order: contribuinte valor contábil, non-contribuinte valor contábil,
                // contribuinte base, non-contribuinte base, isentas, outras and a zero field. The
                // ZZ row uses the same order for its totals.
                p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrContabilNC));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrContabil));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(bcCalculoNc));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(bcCalculo));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrIsentas));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrOutras));
                p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
                p.append(this.getFinalLine());
            }
        }
        p.append("09");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append("ZZ");
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalContabilNC));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalContabil));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalBaseNC));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalBcCalculo));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalIsentas));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalOutras));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void createBloco10DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco10DMA(p, vo, empCont);
        p.flush();
        p.close();
    }

    /**
     * Writes one entry row per DMA code from valoresEntradaPorCodigoDMA, then a total row coded E,
     * 9 and 99. Each row holds valor contábil, base, isentas as ICMS_ISENTO plus VR_NAO_TRIB_ICMS,
     * and outras. Unlike records 08 and 09, no row is skipped.
     */
    private void writterBloco10DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        List<HashMap> hashs = new UtilityEntradaEstadualDapi().valoresEntradaPorCodigoDMA(vo);

        Double totalContabil = 0d;
        Double totalBcCalculo = 0d;
        Double totalOutras = 0d;
        Double totalIsentas = 0d;
        for (HashMap hash : hashs) {

            Double vlrContabil = (Double) hash.get("VALOR_CONTABIL");
            Double bcCalculo = (Double) hash.get("BASE_CALCULO");
            Double vlrOutras = (Double) hash.get("ICMS_OUTROS");
            Double vlrIcmsSt = (Double) hash.get("ICMS_ST");
            Double isentas = (Double) hash.get("ICMS_ISENTO") + (Double) hash.get("VR_NAO_TRIB_ICMS");

            //acumulando valores para a linha totalizadora 999.
            totalContabil = totalContabil + vlrContabil;
            totalBcCalculo = totalBcCalculo + bcCalculo;
            totalOutras = totalOutras + vlrOutras;
            totalIsentas = totalIsentas + isentas;

            p.append("10");
            p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
            p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
            p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
            p.append("E");
            // The code written is the first character of CODIGO_DMA followed by 0 and its second
            // character, so a CODIGO_DMA of 21 writes 2 and then 01. The value needs at least two
            // characters or substring throws, and any characters after the second are dropped.
            p.append(hash.get("CODIGO_DMA").toString().substring(0, 1));
            p.append("0" + hash.get("CODIGO_DMA").toString().substring(1, 2));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrContabil));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(bcCalculo));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(isentas));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrOutras));
            p.append(this.getFinalLine());
        }
        // The total row is written even when the helper returned no rows, in which case all its
        // values are zero.
        p.append("10");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append("E");
        p.append("9");
        p.append("99");
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalContabil));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalBcCalculo));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalIsentas));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalOutras));
        p.append(this.getFinalLine());
    }

    private void createBloco11DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco11DMA(p, vo, empCont);
        p.flush();
        p.close();
    }

    /**
     * Output counterpart of record 10: S instead of E, rows from valoresSaidaPorCodigoDMA, the
     * same two-character code rule, and a total row coded S, 9 and 99.
     */
    private void writterBloco11DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        List<HashMap> hashs = new UtilityEntradaEstadualDapi().valoresSaidaPorCodigoDMA(vo);

        Double totalContabil = 0d;
        Double totalBcCalculo = 0d;
        Double totalOutras = 0d;
        Double totalIsentas = 0d;
        for (HashMap hash : hashs) {

            Double vlrContabil = (Double) hash.get("VALOR_CONTABIL");
            Double bcCalculo = (Double) hash.get("BASE_CALCULO");
            Double vlrOutras = (Double) hash.get("ICMS_OUTROS");
            Double vlrIcmsSt = (Double) hash.get("ICMS_ST");
            Double isentas = (Double) hash.get("ICMS_ISENTO") + (Double) hash.get("VR_NAO_TRIB_ICMS");
            //acumulando valores para a linha totalizadora 999.
            totalContabil = totalContabil + vlrContabil;
            totalBcCalculo = totalBcCalculo + bcCalculo;
            totalOutras = totalOutras + vlrOutras;
            totalIsentas = totalIsentas + isentas;

            p.append("11");
            p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
            p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
            p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
            p.append("S");
            p.append(hash.get("CODIGO_DMA").toString().substring(0, 1));
            p.append("0" + hash.get("CODIGO_DMA").toString().substring(1, 2));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrContabil));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(bcCalculo));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(isentas));
            p.append(new UtilityMetodosPadroes().formatarValorDMA(vlrOutras));
            p.append(this.getFinalLine());
        }
        p.append("11");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append("S");
        p.append("9");
        p.append("99");
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalContabil));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalBcCalculo));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalIsentas));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(totalOutras));
        p.append(this.getFinalLine());
    }

    private void createBloco13DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco13DMA(p, vo, empCont);
        p.flush();
        p.close();
    }

    /**
     * Writes two lines. The E line holds six entry amounts from linha13EntradaDMA and their sum.
     * The S line holds four zero fields, then the industrialização and other output amounts from
     * linha13SaidaDMA and their sum. All eight keys read must hold Doubles. Example: entry amounts
     * of 10, 20, 0, 0, 5 and 15 give a total of 50.
     */
    private void writterBloco13DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        HashMap entrada = new UtilityEntradaEstadualDapi().linha13EntradaDMA(vo);
        HashMap saida = new UtilityEntradaEstadualDapi().linha13SaidaDMA(vo);

        p.append("13");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        Double comprasAtivo = (Double) entrada.get("COMPRA_ATIVO");
        Double comprasUso = (Double) entrada.get("USU_CONSUMO");
        Double transferenciaAtivo = (Double) entrada.get("TRANS_ATIVO");
        Double transferenciaUso = (Double) entrada.get("TRANS_USO");
        Double retorno = (Double) entrada.get("RETORNO");
        Double outros = (Double) entrada.get("OUTRAS_ENTRADA");
        p.append("E");
        p.append(new UtilityMetodosPadroes().formatarValorDMA(comprasAtivo));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(comprasUso));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(transferenciaAtivo));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(transferenciaUso));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(retorno));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(outros));
        // The last field is the sum of the six amounts written before it on this line.
        p.append(new UtilityMetodosPadroes().formatarValorDMA(comprasAtivo + comprasUso + transferenciaAtivo + transferenciaUso + retorno + outros));
        p.append(this.getFinalLine());
        //segunda linha
        p.append("13");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        Double industrializacao = (Double) saida.get("INDUSTRIALIZACAO");
        Double outras = (Double) saida.get("OUTRAS_SAIDAS");
        p.append("S");
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(industrializacao));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(outras));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(industrializacao + outras));
        p.append(this.getFinalLine());
    }

    /**
     * Reads the apuração again from the session instead of using a copy, so record 14 shows the
     * stored credit and debit values.
     */
    private void createBloco14DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        ApuracaoICMS apuracao = getApuracaoICMS(vo.getDataInicial(), vo.getEmpresa());

        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco14DMA(p, vo, empCont, apuracao);

        p.flush();
        p.close();
    }

    /**
     * Writes débito, outros débitos, estorno de crédito, crédito, outros créditos, estorno de
     * débito and saldo credor anterior, in that order.
     */
    private void writterBloco14DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont, ApuracaoICMS apuracao) {
        p.append("14");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrDebito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrOutroDebito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrEstornoCredito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrCredito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrOutroCredito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrEstornoDebito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getSaldoCredorAnterior()));
        p.append(this.getFinalLine());
    }

    private void createBloco15DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        ApuracaoICMS apuracao = getApuracaoICMS(vo.getDataInicial(), vo.getEmpresa());
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco15DMA(p, vo, empCont, apuracao);

        p.flush();
        p.close();
    }

    /**
     * Writes two zero fields, then total debits and total credits. Total debits are débito plus
     * outros débitos plus estorno de crédito; total credits are outros créditos plus estorno de
     * débito plus crédito. Saldo credor, saldo devedor and a zero field follow. Adjustments and
     * the previous credit balance are not part of either total. Example: débito 900, outros 50 and
     * estorno 50 give 1000.
     */
    private void writterBloco15DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont, ApuracaoICMS apuracao) {
        p.append("15");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrDebito() + apuracao.getVrOutroDebito() + apuracao.getVrEstornoCredito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getVrOutroCredito() + apuracao.getVrEstornoDebito() + apuracao.getVrCredito()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getSaldoCredor()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(apuracao.getSaldoDevedor()));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void createBloco16DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco16DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    /**
     * Records 16 to 20 share this layout: the identification fields followed by seven zero values.
     */
    private void writterBloco16DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("16");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());

    }

    private void createBloco17DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco17DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    private void writterBloco17DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("17");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void createBloco18DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco18DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    private void createBloco19DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco19DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    private void createBloco20DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco20DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    private void writterBloco18DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("18");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void writterBloco19DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("19");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void writterBloco20DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("20");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(new UtilityMetodosPadroes().formatarValorDMA(0d));
        p.append(this.getFinalLine());
    }

    private void createBloco21DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco21DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    /**
     * Accounting firm contact record: the CRC in 7 space-filled characters, the literal BA, the
     * firm's name in 35 characters, the literal AV and a space, the street in 30 characters, and
     * BA again. Text longer than its width is cut.
     */
    private void writterBloco21DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("21");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(getFormatedStringVazia(empCont.getCrc(), 7));
        p.append("BA");
        p.append(getFormatedStringVazia(empCont.getPessoa().getNome(), 35));
        p.append("AV ");
        p.append(getFormatedStringVazia(empCont.getPessoa().getEndereco().getLogradouro(), 30));
        p.append("BA");
        p.append(this.getFinalLine());

    }

    private void createBloco22DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco22DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    private void createBloco99DMA(GeracaoDapi vo, File f, EmpresaContabilidade empCont) throws IOException {
        FileWriter fileWriter = new FileWriter(f, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99DMA(p, vo, empCont);

        p.flush();
        p.close();
    }

    /**
     * Continues the firm's address: neighborhood in 16 characters, number in 9, a fixed
     * 16-character field, the CEP through StringUtil.refina in 8, a fixed five-digit field, and
     * the city description in 30.
     */
    private void writterBloco22DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("22");
        p.append(getFormatedNumero(ToolDate.yearFromDate(vo.getDataInicial()), 0, 4));
        p.append(getFormatedNumero(ToolDate.monthFromDate(vo.getDataInicial()), 0, 2));
        p.append(getFormatedStringZeros(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()), 9));
        p.append(getFormatedStringVazia(empCont.getPessoa().getEndereco().getBairro(), 16));
        p.append(getFormatedStringVazia(empCont.getPessoa().getEndereco().getNumero(), 9));
        p.append("7100000000      ");
        p.append(getFormatedStringVazia(StringUtil.refina(empCont.getPessoa().getEndereco().getCep()), 8));
        p.append("27400");
        p.append(getFormatedStringVazia(empCont.getPessoa().getEndereco().getCidade().getDescricao(), 30));
        p.append(this.getFinalLine());

    }

    /**
     * The DMA trailer is fixed text followed by a counted line end; unlike the DAPI trailer, it
     * does not write contadorLinhas.
     */
    private void writterBloco99DMA(PrintWriter p, GeracaoDapi vo, EmpresaContabilidade empCont) {
        p.append("9900001 ");
        p.append(this.getFinalLine());

    }

}
