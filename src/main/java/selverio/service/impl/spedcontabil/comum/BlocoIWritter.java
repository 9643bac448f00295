/*
 * Writes the I-block records of a pipe-delimited bookkeeping file to a PrintWriter supplied by the
 * caller. Each record is one line: '|' and the record code, then each field preceded by '|', then
 * a closing '|' and CRLF. Child lines are written right after their parent, driven by nested lists
 * on each model object: I050 is followed by its I051 and I052 lines, I155 by its I157 lines, I200
 * by its I250 lines and I350 by its I355 lines. Nothing here counts lines, so the totals written
 * in I030 and I990 must come from the caller, who also decides the order in which the methods run.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI051;
import selverio.service.impl.spedcontabil.comum.model.RegI052;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI157;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.comum.model.RegI250;
import selverio.service.impl.spedcontabil.comum.model.RegI350;
import selverio.service.impl.spedcontabil.comum.model.RegI355;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class BlocoIWritter {

    /**
     * Set once by the constructor and used for every monetary field, in I155, I157, I200, I250 and
     * I355.
     */
    private final SpedContabilFormat format;

    public BlocoIWritter(SpedContabilFormat format) { this.format = format; }

    /**
     * |I001|indicador de movimento|
     */
    public void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        wr.append("|I001");
	// String concatenation writes a null indicator as the text "null".
	wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * | I010| INDENT|VERSÃO_LAYOUT|
     */
    public void createRegisterI010(PrintWriter wr, String versao) {
        wr.append("|I010");
	// Only the layout version comes from the argument; the indicator field before it is fixed.
	wr.append("|G");
        wr.append("|" + versao);
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * |I030|TERMO_ABERTURA|NUM_ORD|NAT_LIVRO|QTD_LIN|NOME|
     * | NIRE | CNPJ | DT_ARQ | DT_ARQ_CONV| DESC_MUN| DT_EXE_SOC|
     */
    public void createRegisterI030(Integer numeroOrdem, String natOperacao,
            Date dataArquivamento, Long qtdLinhasArquivo, PrintWriter wr, Empresa empresa,
            Date dataEncerramentoExercicio, Integer existenciaNire) {

        // The line count is written before the company name, and the CNPJ follows the NIRE field.
        wr.append("|I030");
        wr.append("|TERMO DE ABERTURA");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + qtdLinhasArquivo);
        wr.append("|" + empresa.getPessoa().getNome());

        // equals(1) on the argument throws NullPointerException when existenciaNire is null. Any
        // other value writes the NIRE field empty but keeps its separator, so the CNPJ and later
        // fields stay in position.
        if (existenciaNire.equals(1)) {
            wr.append("|" + ClearUtil.refinaAll(empresa.getEmpresaDados().getInscJuntaComercial()));
        } else {
            wr.append("|");
        }

        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataArquivamento)));
        // Empty field between the archive date and the city, which keeps the column count of the
        // layout in the header.
        wr.append("|");//nao tem no mentor

        // String.valueOf writes "null" when no city is set, instead of throwing.
        wr.append("|" + String.valueOf(empresa.getPessoa().getEndereco().getCidade()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
        // Empty final field after the fiscal-year closing date.
        wr.append("|");//nao tem no mentor
        wr.append("\r\n");
    }

    /**
     * |I050|DT_ALT|COD_NAT|IND_CTA|NIVEL|COD_CTA|
     * |COD_CTA_SUP|CTA|
     */
    public void createRegisterI050(PrintWriter wr, List regI050) {
        // The raw list is iterated and each element is cast to RegI050, so any other element type
        // throws ClassCastException. A null list throws NullPointerException here, while the I051
        // and I052 helpers return early on null.
        for (Object o : regI050) {
            RegI050 r = (RegI050) o;
            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));

            // ToolString.completaZeros pads the nature code with zeros to two characters. A null
            // code writes an empty field.
            if (r.getCodNatureza() != null) {
                wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
            } else {
                wr.append("|");
            }

            wr.append("|" + r.getIndicadorConta());
            wr.append("|" + r.getNivelConta());
            wr.append("|" + r.getCodigoConta());
            wr.append("|" + r.getCodigoContaSuperior());
            // The account name is trimmed and passed through substituiCaractereEspecial. Any CRLF,
            // CR or LF then becomes a space, so a multi-line name cannot split the record across
            // lines. A null name throws at trim().
            wr.append("|" + ToolString.substituiCaractereEspecial(r.getNomeDaConta().trim()).replaceAll("\\r\\n|\\r|\\n", " "));
            wr.append("|");
            wr.append("\r\n");
            // Referenced-plan (I051) and then agglutination (I052) children are written right
            // after this I050 line, so they appear under the account they belong to.
            createRegisterI051(r.getPlanosReferenciados(), wr);
            createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    /**
     * |I051| COD_ENT_REF | COD_CCUS | COD_CTA_REF |
     */
    private void createRegisterI051(List r, PrintWriter wr) {
        // A null list writes no I051 lines, and so does an empty one.
        if (r == null) {
            return;
        }
        for (Object ob : r) {
            RegI051 reg = (RegI051) ob;
            wr.append("|I051");
            // An empty field is written before the account code, giving for example |I051||123|.
            wr.append("|");
            wr.append("|" + reg.getCodConta());
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * |I052|COD_AGL|
     */
    private void createRegisterI052(List r, PrintWriter wr) {
        // A null list writes no I052 lines.
        if (r == null) {
            return;
        }
        for (Object ob : r) {
            RegI052 reg = (RegI052) ob;
            wr.append("|I052");
            // Same shape as I051: an empty field, then the code, giving for example |I052||7|.
            wr.append("|");
            wr.append("|" + reg.getCodConta());
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * | I150 | DT_INI | DT_FIN |
     */
    public void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        wr.append("|I150");
        // Both period dates go through DateUtil.dateToStr's default pattern and then
        // ClearUtil.refinaAll, as in I030.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * | I155 | COD_CTA | COD_CCUS | VL_SLD_INI | IND_DC_INI | VL_DEB | VL_CRED |
     * VL_SLD_FIN | IND_DC_FIN |
     */
    public void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {

        // A null list writes nothing. Otherwise every element must be a RegI155.
        if (saldos != null) {
            for (Object o : saldos) {
                RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                // A null cost-center code becomes an empty field rather than the text "null".
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
                // Balances and movements go through format.formatValor. The debit/credit
                // indicators are appended as stored.
                wr.append("|" + format.formatValor(saldo.getSaldoInicial()));
                wr.append("|" + saldo.getIndSaldoInicial());
                wr.append("|" + format.formatValor(saldo.getValorDebito()));
                wr.append("|" + format.formatValor(saldo.getValorCredito()));
                wr.append("|" + format.formatValor(saldo.getSaldoFinal()));
                wr.append("|" + saldo.getIndSaldoFinal());
                wr.append("|");
                wr.append("\r\n");
                // Prior-plan balances (I157) are written directly under each I155 line.
                createRegisterI157(saldo.getPlanoContasAnteriores(), wr);
            }
        }
    }

    /**
     * | I157| COD_CTA | COD_CCUS | VL_SLD_INI | IND_DC_INI |
     */
    private void createRegisterI157(List saldosAnteriores, PrintWriter wr) throws ExceptionService, IOException {
        if (saldosAnteriores != null) {
            for (Object o : saldosAnteriores) {
                RegI157 saldo = (RegI157) o;
                wr.append("|I157");
                // The prior plan's account code is written here, not the current one.
                wr.append("|" + saldo.getCodContaAnterior());
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : ""));
                wr.append("|" + format.formatValor(saldo.getSaldoInicial()));
                wr.append("|" + saldo.getIndSaldoInicial());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * | I200 | NUM_LCTO | DT_LCTO | VL_LCTO | IND_LCTO | | NUM_ARQ |
     */
    public void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        // The list must not be null. Each I200 line is followed at once by its own I250 entries.
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;

            pw.append("|I200");
            pw.append("|" + r.getNumero());
            // An explicit ddMMyyyy pattern gives an eight-digit date with no separators, instead
            // of the default pattern used in I150.
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + format.formatValor(r.getValorLancamento()));
            // The stored indicator is unboxed through intValue() and re-boxed as an Integer for
            // SpedContabilFormat.getIdentificacaoLancamentoSped, whose result is written. A null
            // indicator throws NullPointerException.
            pw.append("|" + SpedContabilFormat.getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append("|");//TODO Advinhar de onde bancar num de arquivo das notas fiscais carregadas no sped
            pw.append("|");
            pw.append("\r\n");
            createRegisterI250(r.getRegI250(), pw);
        }
    }

    /**
     * | I250 | COD_CTA | COD_CCUS | VL_DC | IND_DC | NUM_ARQ | COD_HIST_PAD |
     * HIST | COD_PART |
     */
    private void createRegisterI250(List regI250, PrintWriter pw) {
        // getRegI250() must not return null, because the loop has no null guard.
        for (Object o : regI250) {

            RegI250 r = (RegI250) o;
            // The history passes through clearSpecialCharacXMLFile first and through
            // substituiCaractereEspecial below. A null history goes to the first call as is.
            String historico = ToolString.clearSpecialCharacXMLFile(r.getHistorico());

            pw.append("|I250");
            pw.append("|" + r.getCodigoConta());
            pw.append("|"); // TODO Centro de custos 
            pw.append("|" + format.formatValor(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append("|"); // TODO Nro arquivo Carregado
            pw.append("|"); // TODO EXPORTAR CODIGO DE HISTORICO
            
            // Line breaks become spaces and every '|' becomes '/'. For example, "pay|ref" is
            // written as "pay/ref", so free text cannot add fields or lines.
            String txt = ToolString.substituiCaractereEspecial(historico).replaceAll("\\r\\n|\\r|\\n", " ");
            txt = txt.replace("|", "/");
                    
            pw.append("|" + txt);
            pw.append("|"); // TODO Fazer a exportacao da pessoa.
            pw.append("|");

            pw.append("\r\n");
        }

    }

    /**
     * | I350 | DT_RES | I355 | COD_CTA | COD_CCUS | VL_CTA_I | IND_DC_I | 
     */
    public void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        // Each I350 line carries only the result date. Its I355 balances follow at once.
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;

            pw.append("|I350");
            pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append("|");
            pw.append("\r\n");

            // getRegI355() must not return null, because the loop has no null guard.
            createRegisterI355(r.getRegI355(), pw);
        }
    }

    private void createRegisterI355(List regI355, PrintWriter pw) {
        for (Object o : regI355) {
            RegI355 r = (RegI355) o;

            pw.append("|I355");
            pw.append("|" + r.getCodConta());
            pw.append("|"); //TODO Centro de Custo (BASEMENTOR)
            // The balance before closing is formatted like every other value. The indicator after
            // it is appended as stored.
            pw.append("|" + format.formatValor(r.getValorAntesEncerramento()));
            pw.append("|" + r.getIndicadorLancamento());
            pw.append("|");
            pw.append("\r\n");
        }
    }

    /**
     * | I990| QTD_LIN_I|
     */
    public void createRegisterI990(Long numLinhas, PrintWriter wr) {
        // The count is taken from the caller as given; this class keeps no counter.
        wr.append("|I990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append("\r\n");
    }
}
