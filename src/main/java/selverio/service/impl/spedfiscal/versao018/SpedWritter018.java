/*
 * Builds one pipe-delimited SPED Fiscal file for a SpedFiscal period. spedWritter writes blocks 0,
 * B, C, D, E, G, H, K, 1 and 9 to separate temporary ISO-8859-1 files and then joins them in that
 * order. The blocks are generated in a different order. K, E, C, D, G, H and 1 run first and
 * record every participant, product, unit, nature of operation, observation, account, asset and
 * cost center they cite in shared maps, lists and sets, and block 0 then writes those. Every
 * writer adds to the shared counter cont, which each x990 line and block 9 read, so block 9 is
 * built last. Nothing here resets this state, so one instance serves one file.
 */
package selverio.service.impl.spedfiscal.versao018;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.Endereco;
import selverio.model.vo.LogPessoa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model.Reg0015;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg221;
import selverio.service.impl.spedfiscal.versao018.util.bloco0.UtilBDSpedFiscalBloco0;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao018.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;
import java.util.Set;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao018.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import java.util.Calendar;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao018.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import java.util.Iterator;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao020.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao018.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1700;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao018.util.blocok.UtilBDSpedFiscalBlocoK;
import selverio.tools.DateUtil;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.UnidadeMedida;
import com.touchcomp.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK255;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.OpcoesFaturamento;
import com.touchcomp.basementortools.tools.methods.TMethods;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD730;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter018 {

    /**
     * Used to log the cause before a failure is rethrown as SpedWritterException or
     * ExceptionService.
     */
    private final TLogger logger = TLogger.get(getClass());
    /**
     * writterRegD161Saida compares this with the first character of the profile code, so only
     * profile A produces D161 lines.
     */
    private char PERFIL_A = 'A';

    /**
     * Checks the company setup, builds each block into its own temporary file, and joins them into
     * f, which is truncated and returned. The checks run before any temporary file is created.
     * Inventory types 0 and 1 need an EmpresaContabilidade with an own-stock account. Company type
     * code 2 with an IPI indicator other than 5 needs the industry classification that
     * writterReg0002 prints. An IOException from any block, including temp-file creation, reaches
     * the caller as a SpedWritterException with a directory message; the real cause is only
     * logged.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Only the values 0 and 1 are tested here. createWritterBlockH reads the same field
            // again and compares it with the SpedFiscalConstants values.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Replaces the default held in the versao field. writterReg0000 prints versao, so this
            // assignment must happen before createWritterBlock0 runs.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // This throws whenever contabil is null under the same inventory condition. The next
            // check can therefore only reach getPlanoContaEstProprio on a non-null contabil.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            // The same test (type code 2, IPI indicator not 5) decides in writterReg0000,
            // writterReg0002 and createWritterBlockE whether the industry code and the IPI lines
            // are written. Validating here stops writterReg0002 from meeting a null classification
            // halfway through block 0.
            if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == (short) 2 && opcoesImpostos.getIndicadorApuracaoIpi() != (short) 5
                    && emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
            }

            // Blocks C and D get only the first character of this profile code. Block 0 prints the
            // whole code in 0000.
            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            // True only when the flag equals 1. A null flag or any other value gives false, and
            // writterReg0220 then uses only the product's own conversion data.
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);

            // Call order matters. K, E, C, D, G, H and 1 fill the shared participant, product,
            // unit, account, observation, asset and cost-center collections. Block 0 prints those
            // collections, so it must come after them.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostos);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostos);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is generated near the end, yet apendToSomeFile still copies it first into
            // the final file.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, opcoesImpostos);
            File blocoB = createWritterBlockB(vo);
            // Generated last so that its 9900 lines can report counts for every register already
            // written by the other blocks.
            File bloco9 = createWritterBlock9();

            // Rewrites f from the start with the blocks in file order 0, B, C, D, E, G, H, K, 1,
            // 9.
            f = apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
            return f;
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            // The IOException itself is only logged. Callers receive this fixed message whatever
            // actually failed, including temp-file creation or writing the target file.
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Shared formatter for every date, number and text field. Its padding and decimal conventions
     * live in SpedFormat018.
     */
    private SpedFormat018 form = new SpedFormat018();
    /**
     * Layout code printed in the second field of 0000. spedWritter overwrites it from the
     * SpedFiscal before any block is generated.
     */
    private String versao = "016";

    /**
     * Every register ends with a trailing separator followed by this CRLF pair, whatever the
     * platform's own line separator is.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field separator. Each register starts with it, and an empty field is written as the
     * separator alone, so field positions never shift.
     */
    private char separator = '|';

    /**
     * Writes the opening register from the period, purpose and company data. The document number
     * goes into the CNPJ field when it has 14 characters after clearing and into the CPF field
     * otherwise; the other field is left empty. The municipality field joins the state IBGE code
     * and the city IBGE code as text. The final indicator is 0 for company type code 2 whose IPI
     * indicator is not 5, and 1 in every other case.
     */
    private void writterReg0000(PrintWriter pw, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostos) {
        pw.append(separator + "0000");
        pw.append(separator + versao);
        pw.append(separator + "" + finalidade);
        pw.append(separator + form.formatDate(dataIn));
        pw.append(separator + form.formatDate(dataFim));
        pw.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // Measured after clearString, so the length test applies to the cleared value. Example: a
        // 14-character value fills the first field and leaves the second empty; an 11-character
        // value leaves the first empty and fills the second.
        if (cnpjCpf.trim().length() == 14) {
            pw.append(separator + cnpjCpf);
            pw.append(separator);
        } else {
            pw.append(separator);
            pw.append(separator + cnpjCpf);
        }
        pw.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        pw.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The two IBGE codes are concatenated without a length limit here, unlike the accountant's
        // municipality in writterReg0100, which is cut to 7 characters.
        pw.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        pw.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        pw.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        pw.append(separator + "" + perfil);
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == (short) 2 && opcoesImpostos.getIndicadorApuracaoIpi() != (short) 5) {
            pw.append(separator + "0");
        } else {
            pw.append(separator + "1");
        }
        pw.append(separator + endOfRegister);

        // The counter is updated after the line is appended. Every writer follows this pattern, so
        // the x990 totals and block 9 match the lines actually produced.
        cont.soma1("0000");
    }

    /**
     * Emits 0002 only under the same test (type code 2, IPI indicator not 5) used in
     * writterReg0000. spedWritter has already rejected a missing industry classification for that
     * case, so getClassificacaoIndustria is non-null whenever this line runs.
     */
    private void writterReg0002(PrintWriter pw, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        Empresa emp = vo.getEmpresa();

        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == (short) 2 && opcoesImpostos.getIndicadorApuracaoIpi() != (short) 5) {
            pw.append(separator + "0002");
            pw.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            pw.append(separator + endOfRegister);

            cont.soma1("0002");
        }
    }

    /**
     * Block 0 opening register. The indicator written is always 0; block 0 in any case always
     * contains 0000, 0005 and 0100.
     */
    private void writterReg0001(PrintWriter pw, int blocoDadosInformados) {
        pw.append(separator + "0001");
        pw.append(separator + String.valueOf(0));
        pw.append(separator + endOfRegister);

        cont.soma1("0001");
    }

    /**
     * Writes the company complement register: fantasy name, address parts cut to their widths,
     * phone, fax and e-mail. Phone and fax are written through formatClearStringComp0 at 11
     * positions only when they are non-null and non-blank; otherwise the field is empty. The
     * e-mail comes from getEmailAtivo.
     */
    private void writterReg0005(PrintWriter pw, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        pw.append(separator + "0005");
        pw.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        pw.append(separator + form.formatStringClear(end.getCep(), 8));
        pw.append(separator + form.formatString(end.getLogradouro(), 60));
        pw.append(separator + form.formatString(end.getNumero(), 10));
        pw.append(separator + form.formatString(end.getComplemento(), 60));
        pw.append(separator + form.formatString(end.getBairro(), 60));

        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            pw.append(separator);
        }
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            pw.append(separator);
        }
        // getEmailAtivo returns an empty string for an empty list, so the e-mail field is empty in
        // that case.
        pw.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));

        pw.append(separator + endOfRegister);

        cont.soma1("0005");
    }

    // Returns the first active e-mail, falling back to the first e-mail of the list
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        // Scans in list order. The first element is kept as a fallback, and the loop stops at the
        // first e-mail whose ativo flag is 1. Example: [x (ativo 0), y (ativo 1), z (ativo 1)]
        // returns y; [x (ativo null)] returns x; an empty list returns the empty string.
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo().shortValue() == 1) {
                activeEmail = e.getEmail();
                break;
            }
        }
        // activeEmail stays empty when no entry is active. An active entry whose address is null
        // or empty also falls back to the first e-mail.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }
    }

    /**
     * Writes one 0015 per substitute-taxpayer state registration returned by the bloco0 helper,
     * giving the state abbreviation and the registration cleared and cut to 14 characters.
     */
    private void writterReg0015(PrintWriter pw, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries with a blank registration are skipped. The trim here requires getInscricaoUf
            // to be non-null.
            if (r.getInscricaoUf().trim().length() > 0) {
                pw.append(separator + "0015");
                pw.append(separator + r.getSiglaUf());
                pw.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                pw.append(separator + endOfRegister);

                cont.soma1("0015");
            }
        }
    }

    /**
     * Writes the accountant register from the company's EmpresaContabilidade. It throws
     * SpedWritterException when that record or its contador person is missing. These checks apply
     * to every inventory type, unlike the ones in spedWritter.
     */
    private void writterReg0100(PrintWriter pw, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        pw.append(separator + "0100");
        pw.append(separator + form.formatString(contador.getNome(), 100));
        // The contador's document number is cleared and limited to 11 characters.
        pw.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        pw.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));

        // The firm's CNPJ is length-tested before it is cleared. Only a value stored as exactly 14
        // characters is printed; a value stored with punctuation, and therefore longer, leaves the
        // field empty.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            pw.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            pw.append(separator);
        }
        pw.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        pw.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        pw.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        pw.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        pw.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));

        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            pw.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            pw.append(separator);
        }
        pw.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // The state and city IBGE codes are concatenated and then limited to 7 characters.
        pw.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        pw.append(separator + endOfRegister);

        cont.soma1("0100");
    }



    /**
     * Participant registry for 0150. The map holds each Reg150 by person id. The list keeps the
     * ids in first-seen order, which is the order writterReg0150 prints. Every add site checks the
     * map first, so each id appears once in the list.
     */
    private HashMap hashPessoas = new HashMap<Long, Reg150>();
    /**
     * Entries are Long ids. writterReg0150 casts them back and fetches the record from
     * hashPessoas.
     */
    private List pessoas = new ArrayList<Long>();

    /**
     * Prints one 0150 per collected participant, each followed at once by its 0175 change lines.
     * The list is filled while blocks C, D, E, G, H, K and 1 are written, so this must run after
     * them. spedWritter guarantees that by generating block 0 near the end.
     */
    private void writterReg0150(PrintWriter pw, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            pw.append(separator + "0150");
            pw.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            pw.append(separator + form.formatString(r.getNomePessoa(), 100));
            pw.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // The document numbers and, further on, the municipality are filled only for country
            // code 1058 or 01058. Any other country leaves the CNPJ, CPF and municipality fields
            // empty.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // After clearing, more than 11 characters goes to the CNPJ field and 11 or fewer
                // goes to the CPF field. Example: 14 digits fill the first field; 11 digits fill
                // the second.
                if (cnpjCpf.trim().length() > 11) {
                    pw.append(separator + cnpjCpf);
                    pw.append(separator);
                } else {
                    pw.append(separator);
                    pw.append(separator + cnpjCpf);
                }

            } else {
                pw.append(separator);
                pw.append(separator);
            }
            // The state registration is left empty when it is null, blank or the word isento in
            // any letter case.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                // For UF code 31, a registration shorter than 13 characters is formatted to 13
                // with formatClearStringComp0Esquerda. Every other registration is cleared and cut
                // to 14.
                if (ToolMethods.isEquals(r.getCodUf(), "31") && r.getInscricaoEstadual().trim().length() < 13) {
                    pw.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    pw.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
                }
            } else {
                pw.append(separator);
            }
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                pw.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                pw.append(separator);
            }
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                pw.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                pw.append(separator);
            }
            pw.append(separator + form.formatString(r.getEndereco(), 60));
            pw.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                pw.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                pw.append(separator);
            }
            pw.append(separator + form.formatString(r.getBairro(), 60));
            pw.append(separator + endOfRegister);

            cont.soma1("0150");

            // Called per participant, so each participant's change lines sit directly under its
            // own 0150.
            writterReg0175(pw, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes the participant's change log for the period from the bloco0 helper. The field code is
     * formatted to two positions with formatClearStringComp0Esquerda, and the previous content is
     * cut to 100 characters.
     */
    private void writterReg0175(PrintWriter pw, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Log entries with null or blank previous content produce no line.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                pw.append(separator + "0175");
                pw.append(separator + form.formatDate(l.getDataAlteracao()));
                pw.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                pw.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                pw.append(separator + endOfRegister);

                cont.soma1("0175");
            }
        }
    }

    /**
     * Observation registry for 0450. Ids are added in first-seen order by the C500, D100, D500 and
     * D700 writers and by the C100 merges. writterReg0450 casts the list entries to Long.
     */
    private HashMap hashObservacoes = new HashMap<String, Reg190>();
    private List observacoes = new ArrayList<String>();

    /**
     * Account registry for 0500, filled by writterReg0300 and by the block C merges.
     * writterReg0500 reads the list entries back as Long ids.
     */
    private HashMap hashPlanoContas = new HashMap<String, Reg190>();
    private List planoContas = new ArrayList<String>();

    /**
     * Product registry for 0200, keyed by the product code as printed. That code is the auxiliary
     * code when the option is on and the product has one. The list order is the 0200 print order.
     */
    private HashMap hashProdutos = new HashMap<String, Reg200>();
    private List produtos = new ArrayList<String>();

    /**
     * Nature-of-operation registry for 0400. writterReg0400 casts the list entries to Long.
     */
    private HashMap hashNatOperacao = new HashMap<String, Reg200>();
    private List natOperacao = new ArrayList<String>();

    /**
     * Unit registry for 0190, keyed by unit symbol. writterReg0220 also searches this list, so a
     * conversion factor is printed only for a unit that also gets a 0190 line.
     */
    private HashMap hashUnidMedidas = new HashMap<String, Reg190>();
    private List<String> unidMedidas = new ArrayList<String>();

    /**
     * Products seen as consumption items in K230 data. writterReg0210 checks this map to decide
     * which components to print.
     */
    private HashMap hashProdutosConsumo = new HashMap<String, Reg200>();
    private List produtosConsumo = new ArrayList<String>();

    /**
     * Prints one 0190 per collected unit symbol, in first-seen order, using the Reg190 stored
     * under that symbol.
     */
    private void writterReg0190(PrintWriter pw) {
        for (Object o : unidMedidas) {
            String siglaUnidMedida = (String) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(siglaUnidMedida);
            pw.append(separator + "0190");
            pw.append(separator + r.getCodUnidMedida());
            pw.append(separator + form.formatString(r.getDescUnidMedida()));
            pw.append(separator + endOfRegister);

            cont.soma1("0190");
        }
    }

    /**
     * Prints one 0200 per collected product code, each followed directly by its dependent lines in
     * the order 0205, 0206 (company type code 6 only), 0220 and 0221. Fields this code does not
     * fill are written as empty separators so later fields keep their columns.
     */
    private void writterReg0200(PrintWriter pw, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {
        // The related-item list is loaded once for the whole loop. writterReg0221 then filters it
        // per product.
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);
        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 reg200 = (Reg200) hashProdutos.get(idProduto);
            pw.append(separator + "0200");
            pw.append(separator + form.formatString(idProduto.trim()));
            pw.append(separator + form.formatString(reg200.getDescricao()));
            // A null or blank barcode leaves the field empty.
            if (reg200.getCodBarras() == null || reg200.getCodBarras().trim().length() <= 0) {
                pw.append("" + separator);
            } else {
                pw.append(separator + reg200.getCodBarras());
            }
            // Always-empty field that follows the barcode.
            pw.append("" + separator);
            pw.append(separator + reg200.getUnidadeMedida());
            if (reg200.getTipoItem() != null) {
                pw.append(separator + reg200.getTipoItem());
            } else {
                pw.append(separator);
            }

            if (reg200.getCodNcm() != null) {
                pw.append(separator + reg200.getCodNcm().trim());
            } else {
                pw.append(separator);
            }
            pw.append(separator);
            // A genre code that is null or equal to "0" is written as an empty field. Any other
            // value is trimmed.
            if (reg200.getCodGenero() == null || reg200.getCodGenero().equalsIgnoreCase("0")) {
                pw.append(separator);
            } else {
                pw.append(separator + reg200.getCodGenero().trim());
            }
            pw.append(separator);
            // The ICMS rate is always printed, with two decimals, even when it is zero.
            pw.append(separator + form.formatNumber(reg200.getAliquotaIcms(), 2));
            if (reg200.getCodCest() != null) {
                pw.append(separator + form.clearString(reg200.getCodCest()));
            } else {
                pw.append(separator);
            }
            pw.append(separator + endOfRegister);

            cont.soma1("0200");

            // The child registers are looked up by the product's database identifier, not by the
            // printed code. The auxiliary-code option therefore does not change which history,
            // factors or related items are found.
            writterReg0205(pw, reg200.getIdentificador(), dataIn, dataFim);

            // Type code 6 is compared with Short.equals against a boxed short, so the comparison
            // is by value.
            if (emp.getEmpresaDados().getTipoEmpresa() != null && emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                writterReg0206(pw, reg200);
            }
            writterReg0220(pw, reg200.getUnidadeMedida(), reg200.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(pw, reg200.getIdentificador(), itensCorrelatos);
        }
    }

    /**
     * Ids of fiscal-entry observations for 0460. They come from the block C and D paths and from
     * writterC195. Being a HashSet, it drops duplicates, and 0460 prints them in hash iteration
     * order, not in order of first use.
     */
    private HashSet observacoesLancFiscal = new HashSet();

    /**
     * Assets for 0300. writterRegG125 adds each CIAP asset and its principal asset, so block G
     * must run before block 0.
     */
    private HashSet bens = new HashSet();

    /**
     * Cost centers for 0600. writterReg0305 adds them while the 0300 lines are written, so 0300
     * must come before 0600.
     */
    private HashSet centroCusto = new HashSet();

    /**
     * Per-register line counter shared by all blocks. Each x990 line reads its block's total, and
     * block 9 lists every key.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Model code compared in writterC100NotasProprias. A document with this model gets an empty
     * participant field and empty ST, IPI, PIS and COFINS fields.
     */
    private String NFCE = "65";

    /**
     * Builds block C. The three C100 sources (own notes, third-party notes, NFCe) are queried only
     * when gerarBlocoC100 is 1, so any of them can be null. C300 and C500 data are always queried.
     * C001 reports data when any of the five sources has records, and only then are observation
     * ids collected and the C100, C300 and C500 groups written, in that order. C990 is written in
     * every case.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {

        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }

        // Queried regardless of the C100 option, so series-D documents are reported even when C100
        // generation is off.
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);

        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);


        // A source counts only if it is non-null and its relevant list is non-empty. Example: C500
        // data alone, with C100 disabled, still makes C001 report data.
        boolean comDados = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());



        writerC001(p, comDados);

        if (comDados) {
            // C100 blocks are only loaded when enabled; C300/C500 data alone must not fail here
            if (notasProprias != null) {
                // Own notes contribute the observation ids of their C190 lines, third-party notes
                // those of their C195 lines, and C500 those of its C590 lines. NFCe ids are added
                // later, one at a time, by writterC195.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            // Like the C100 sources, notasTercC500 is checked for null here.
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // The C100 group comes first, so its merges set the first-seen order of products,
            // units, natures and participants before the C300 and C500 sources add theirs.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);

        }


        // C990 counts itself before reading the block total, so the printed count includes this
        // line.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the non-null observation ids of every C195 under the given C100 records, duplicates
     * included. The caller adds them to a set, which removes the repeats.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            for (RegC195 regC195 : reg.getRegC195()) {
                if (regC195.getIdObservacao() != null) {
                    dados.add(regC195.getIdObservacao());
                }
            }
        }
        return dados;
    }

    /**
     * Collects every non-null D195 observation id under every D190 of every D100, for the 0460
     * set.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais()) {
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Returns the C195 observation id. writterC195 adds it to observacoesLancFiscal.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes a C300 summary line for a range of documents, with series, first and last numbers,
     * date and totals. The subseries and the last field are empty.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");
        // C310 lines are written only when the list is present and non-empty. C320 is called every
        // time.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }
        writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * Writes one C310 per document number in the list.
     */
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            // A null ICMS rate prints as zero. Each C320 is followed by its own C321 lines.
            p.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("C320");
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    /**
     * Writes the item lines of one C320: quantity with three decimals, monetary values with two.
     */
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            p.append(separator + "C321");
            p.append(separator + r.getCodProduto().toString());
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + r.getUnidMedida());
            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    /**
     * Writes a C500 line with the fixed indicators 0 and 1 in the first two fields, followed by
     * the participant id, model, situation and series. The subseries is empty. A cited invoice
     * observation is registered in the observation registry on first use, so 0450 will describe
     * it. The fields after the account are written empty.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is converted with Long.valueOf before formatting.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // The document value is printed a second time here, after the discount, followed by two
        // fixed zero fields.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // The registered description is passed through clearSpecialCharacXML and then stripped
            // of pipes. The D100, D500 and D700 writers register the raw name instead.
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator);
        }
        if (r.getChave() != null) {
            p.append(separator + r.getChave());
        } else {
            p.append(separator);
        }
        // The purpose field is printed only when the value is non-null and the model code is 66.
        // Otherwise it is empty.
        if (r.getFinalidadeEmissao() != null && r.getCodModDocFiscal().equals("66")) {
            p.append(separator + r.getFinalidadeEmissao().toString());
        } else {
            p.append(separator);
        }
        // The empty fields around the account keep the remaining positions of the line.
        p.append(separator);
        p.append(separator);
        p.append(separator);
        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C500");
        writterRegC590(p, r.getRegC590());
    }

    /**
     * Writes the analytical lines of a C500. The two fields between the ICMS value and the
     * non-taxed value are fixed at zero. The observation id is printed only when present.
     */
    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // 0 = block has data, 1 = block without data
        int dadosInf = (dadosInformados) ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Writes one C111 per referenced process. Null or empty input writes nothing, so callers need
     * not check.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 == null || regC111.isEmpty()) {
            return;
        }
        for (Object o : regC111) {
            RegC111 r = (RegC111) o;
            p.append(separator + "C111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 60));
            p.append("" + separator + r.getCodOrigem());
            p.append(separator + endOfRegister);
            cont.soma1("C111");
        }
    }

    /**
     * Writes one C112 per collection document, with UF, document and authentication numbers, value
     * and dates. Null or empty input writes nothing.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 == null || regC112.isEmpty()) {
            return;
        }
        for (Object o : regC112) {
            RegC112 ob = (RegC112) o;
            p.append(separator + "C112");
            p.append("" + separator + ob.getCodigoProc());
            p.append(separator + ob.getUf());
            p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
            p.append(separator + form.formatString(ob.getCodAutenticacao()));
            p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
            p.append(separator + form.formatDate(ob.getDataVencimento()));
            p.append(separator + form.formatDate(ob.getDataPagamento()));
            p.append(separator + endOfRegister);
            cont.soma1("C112");
        }
    }

    /**
     * Writes one C114 per referenced fiscal-coupon document. Null or empty input writes nothing.
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 == null || regC114.isEmpty()) {
            return;
        }
        for (Object o : regC114) {
            RegC114 ob = (RegC114) o;
            p.append(separator + "C114");
            p.append(separator + ob.getCodModeloDocFiscal());
            p.append(separator + ob.getNrSerieFabECF());
            p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
            // The cash register number and the document number are written as plain integers, with
            // no decimal places.
            p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            p.append(separator + endOfRegister);
            cont.soma1("C114");
        }
    }

    /**
     * Writes one C113 per referenced document. Null or empty input writes nothing.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 == null || regC113.isEmpty()) {
            return;
        }
        for (Object o : regC113) {
            RegC113 ob = (RegC113) o;
            p.append(separator + "C113");
            Short entradaSaida = ob.getIndicadorOperacao();
            // operation indicator 2 is written as 0
            if (ToolMethods.isEquals(entradaSaida, (short) 2)) {
                entradaSaida = 0;
            }
            p.append(separator + entradaSaida.toString());
            p.append(separator + ob.getIndicadorEmitente().toString());
            p.append(separator + form.formatNumberLong(ob.getCodParticipante()));
            p.append(separator + ob.getCodModFiscal());
            p.append(separator + form.formatString(ob.getSerie(), 4));
            p.append(separator);
            p.append(separator + form.formatNumberInt(ob.getNumDocumento()));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            // The access key is printed only when it is exactly 44 characters after trimming. A
            // null or shorter key leaves the field empty.
            if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                p.append(separator + ob.getChaveNFe());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C113");
        }
    }

    /**
     * Writes C140 only when the record exists and the gerarBlocoC140 option is 1.
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        if (regC140 == null || !vo.getGerarBlocoC140().equals((short) 1)) {
            return;
        }
        Double valorTotalTit = regC140.getValorTitulos();
        // The title total must be positive. When it is zero, neither C140 nor its C141
        // installments are written. The next fields are fixed at 1, 00 and empty.
        if (valorTotalTit > 0.0) {
            p.append(separator + "C140");
            p.append(separator + "1");
            p.append(separator + "00");
            p.append(separator);
            p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
            p.append("" + separator + regC140.getNumeroParcelas());
            p.append(separator + form.formatNumber(valorTotalTit, 2));
            p.append(separator + endOfRegister);
            cont.soma1("C140");
            writterC141(p, regC140.getRegC141());
        }
    }

    /**
     * Writes one line per installment. The installment number passes through intValue before being
     * formatted as an integer.
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");

        }
    }

    /**
     * Writes item lines only when the list has entries and gerarBlocoC170 is 1. A null item number
     * leaves the first field empty. The product code is the record's id-or-auxiliary code, limited
     * to 60 characters.
     */
    private void writterC170(PrintWriter writer, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        if (regC170 == null || regC170.isEmpty() || (vo.getGerarBlocoC170().equals((short) 1)) == false) {
            return;
        }
        for (Object obj : regC170) {
            RegC170 item = (RegC170) obj;
            writer.append(separator + "C170");
            if (item.getNumeroItem() != null) {
                writer.append(separator + form.formatNumberInt(Integer.valueOf(item.getNumeroItem().intValue())));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatString(item.getIdCodAuxProduto().toString(), 60));
            writer.append(separator + form.formatString(item.getDescricaoComp()));
            writer.append(separator + form.formatNumber(item.getQuantidade(), 5));
            writer.append(separator + item.getUnidadeMedida());
            writer.append(separator + form.formatNumber(item.getValorItem(), 2));
            writer.append(separator + form.formatNumber(item.getValorDesconto(), 2));
            writer.append("" + separator + item.getMovimentacaoFisica());
            writer.append(separator + item.getCstIcms());
            writer.append(separator + form.formatStringClear(item.getCfop()));
            writer.append(separator + form.formatStringClear(item.getCodNatOperacao().toString()));
            writer.append(separator + form.formatNumber(item.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(item.getAliqIcms(), 2));
            writer.append(separator + form.formatNumber(item.getVlrIcms(), 2));
            writer.append(separator + form.formatNumber(item.getVlrBCIcmsST(), 2));
            writer.append(separator + form.formatNumber(item.getAliquotaST(), 2));
            writer.append(separator + form.formatNumber(item.getVlrIcmsSt(), 2));
            // The IPI period indicator comes from the company tax options and is printed only when
            // it is 0 or 1. Example: indicator 1 prints 1; indicator 5 or null prints an empty
            // field.
            if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null)
                    && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0)
                    && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                writer.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + item.getCstIpi());
            writer.append(separator);
            writer.append(separator + form.formatNumber(item.getVlrBCIpi(), 2));
            writer.append(separator + form.formatNumber(item.getAliqIpi(), 2));
            writer.append(separator + form.formatNumber(item.getVlrIpi(), 2));
            writer.append(separator + item.getCstPis());
            writer.append(separator + form.formatNumber(item.getVlrBCPis(), 2));
            writer.append(separator + form.formatNumber(item.getAliqPis(), 2));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(item.getVlrPis(), 2));
            writer.append(separator + item.getCstCofins());
            writer.append(separator + form.formatNumber(item.getBcCofins(), 2));
            writer.append(separator + form.formatNumber(item.getAliqCofins(), 2));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(item.getVlrCofins(), 2));
            // Entry/exit code 1 takes the credit plan; any other code takes the debit plan. A null
            // or non-positive plan id leaves the account field empty instead of printing 0.
            if (item.getEntSaiNatOperacao().shortValue() == 1) {
                if (item.getPlanoCred() == null || item.getPlanoCred() <= 0L) {
                    writer.append(separator);
                } else {
                    writer.append(separator + form.formatStringClear(item.getPlanoCred().toString()));
                }
            } else {
                if (item.getPlanoDeb() == null || item.getPlanoDeb() <= 0L) {
                    writer.append(separator);
                } else {
                    writer.append(separator + form.formatStringClear(item.getPlanoDeb().toString()));
                }
            }
            // The abatement value is always printed as the last field.
            writer.append(separator + form.formatNumber(item.getValorAbatNT(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C170");
        }
    }

    /**
     * Writes the product's description changes in the period as 0205 lines. The field after the
     * dates is left empty.
     */
    private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        UtilBDSpedFiscalBloco0 utilBDSpedFiscalBloco0 = new UtilBDSpedFiscalBloco0();
        List log = utilBDSpedFiscalBloco0.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object obj : log) {
            Reg205 reg205 = (Reg205) obj;
            //TRATANDO DATA FINAL
            if (reg205.getDataFinal() == null) {
                // A change with no final date gets the period end written into the Reg205 object
                // itself before it is printed.
                reg205.setDataFinal(dataFim);
            }
            writer.append(separator + "0205");
            writer.append(separator + form.formatString(reg205.getDescricaoAnterior()));
            writer.append(separator + form.formatDate(reg205.getDataInicial()));
            writer.append(separator + form.formatDate(reg205.getDataFinal()));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Writes conversion factors for one product: at most one line per unit, and only for units
     * present in unidMedidas, which will therefore get a 0190 line. Example: factors for CX, CX
     * and PC, with only CX collected, print one CX line. The second CX is skipped by the local
     * unidades list and PC fails the search.
     */
    private void writterReg0220(PrintWriter writer, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp,
                                Boolean utilizaUnidadeMedidaXML) {
        UtilBDSpedFiscalBloco0 utilBDSpedFiscalBloco0 = new UtilBDSpedFiscalBloco0();
        List fatores = utilBDSpedFiscalBloco0.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList<>();
        for (Object obj : fatores) {
            Reg220 reg220 = (Reg220) obj;
            // The unidades list is local to this call, so the same unit can appear again under
            // another product.
            if (!unidades.contains(reg220.getUnidadeMedida())) {
                Boolean achou = false;
                // Linear search over the collected unit symbols, compared with
                // ToolMethods.isEquals.
                for(Object ob: unidMedidas){
                    String siglaUnidMedida = (String) ob;
                    if(ToolMethods.isEquals(siglaUnidMedida, reg220.getUnidadeMedida())){
                        achou = true;
                        break;
                    }
                }
                // Only units that pass the search are added to unidades, so a rejected unit is
                // searched again each time it repeats.
                if(achou){
                    writer.append(separator + "0220");
                    writer.append(separator + reg220.getUnidadeMedida());
                    writer.append(separator + form.formatNumber(reg220.getFatorConversao(), 6));
                    if (reg220.getCodigoBarras() != null) {
                        writer.append(separator + form.formatString(reg220.getCodigoBarras()));
                    } else {
                        writer.append(separator);
                    }
                    writer.append(separator + endOfRegister);
                    cont.soma1("0220");
                    unidades.add(reg220.getUnidadeMedida());

                }
            }
        }
    }

    /**
     * Writes one 0300 per asset in getBens, which writterRegG125 fills, so block G must run first.
     * An asset with a principal asset is typed 2 and cites the principal's id; otherwise it is
     * typed 1 and that field is empty. Each 0300 is followed directly by its 0305 line.
     */
    private void writterReg0300(PrintWriter writer) {
        for (Object obj : getBens()) {
            Bem bem = (Bem) obj;
            writer.append(separator + "0300");
            writer.append(separator + form.formatStringClear(bem.getIdentificador().toString()));
            if(bem.getBemPrincipal() != null) {
                writer.append(separator + String.valueOf(2));
            } else {
                writer.append(separator + String.valueOf(1));
            }
            writer.append(separator + form.formatString(bem.getDescricao()));
            if(bem.getBemPrincipal() != null) {
                writer.append(separator + form.formatStringClear(bem.getBemPrincipal().getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatStringClear(bem.getTipoBem().getPlanoContaBem().getCodigo()));
            // The asset type's account is added to the 0500 registry on first use, keyed by the
            // account's identificador, so writterReg0500 describes it.
            if (!hashPlanoContas.containsKey(bem.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 reg500 = createReg500(bem.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(reg500.getIdPlanoContas(), reg500);
                planoContas.add(reg500.getIdPlanoContas());
            }
            writer.append(separator + form.formatString(bem.getNrParcelasIcms().toString()));
            writer.append(separator + endOfRegister);
            // writterReg0305 also adds the asset's cost center to the set that writterReg0600
            // later reads.
            writterReg0305(writer, bem);
            cont.soma1("0300");
        }
    }

    /**
     * Writes block 0 in register order. The participant, unit, product, asset, nature,
     * observation, fiscal-observation and account registers print what the other blocks collected,
     * so this must run after them. Within the block, 0300 precedes 0500 and 0600 because it adds
     * accounts and cost centers, and 0990 comes last so it can count the whole block.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo,
            Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostosEmp)
            throws IOException, ExceptionDatabase, SpedWritterException {
        File file = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);
        writterReg0000(writer, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(writer, 1);// aqui vem chamadas dos metodos para preencher os dados.
        writterReg0002(writer, vo, opcoesImpostosEmp);
        writterReg0005(writer, emp);
        writterReg0015(writer, emp);
        writterReg0100(writer, emp);
        writterReg0150(writer, dataIn, dataFim);
        writterReg0190(writer);
        writterReg0200(writer, dataIn, dataFim, emp, vo, utilizaCodAux, utilizaUnidadeMedidaXML);
        writterReg0300(writer);
        writterReg0400(writer);
        writterReg0450(writer);
        writterReg0460(writer);
        writterReg0500(writer);
        writterReg0600(writer);
        writterReg0990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    /**
     * Writes the asset's usage register. The cost center is added to the 0600 set before the line
     * is written. The cost-center code is cleared and cut to 60 characters.
     */
    private void writterReg0305(PrintWriter writer, Bem bem) {
        CentroCusto cc = bem.getCentroCusto();
        getCentroCusto().add(cc);
        writer.append(separator + "0305");
        writer.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        writer.append(separator + form.formatString(bem.getDescricaoFuncional()));
        // A null useful life leaves the field empty.
        if (bem.getNrMesesVidaUtil() != null) {
            writer.append(separator + form.formatString(bem.getNrMesesVidaUtil().toString()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * Prints the collected natures of operation in first-seen order. Each id is cleared and
     * limited to 60 characters.
     */
    private void writterReg0400(PrintWriter writer) {
        for (Object obj : natOperacao) {
            Long idNatureza = (Long) obj;
            Reg400 reg400 = (Reg400) hashNatOperacao.get(idNatureza);
            writer.append(separator + "0400");
            writer.append(separator + form.formatStringClear(reg400.getIdNatOperacao().toString(), 60));
            writer.append(separator + form.formatString(reg400.getDescricaoNatOperacao()));
            writer.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * Prints the collected observations in first-seen order, with the description stored when each
     * one was registered.
     */
    private void writterReg0450(PrintWriter writer) {
        for (Object obj : observacoes) {
            Long idObservacao = (Long) obj;
            Reg450 reg450 = (Reg450) hashObservacoes.get(idObservacao);
            writer.append(separator + "0450");
            writer.append(separator + form.formatStringClear(reg450.getIdObservacao().toString(), 60));
            writer.append(separator + form.formatString(reg450.getDescricao()));
            writer.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Looks up each collected fiscal-entry observation id through the bloco0 helper. An id with no
     * record produces no line. The order follows HashSet iteration.
     */
    private void writterReg0460(PrintWriter writer) {
        for (Object obj : observacoesLancFiscal) {
            Long idObservacao = (Long) obj;
            Reg460 reg460 = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (reg460 != null) {
                writer.append(separator + "0460");
                writer.append(separator + form.formatNumberLong(reg460.getIdObservacao()));
                writer.append(separator + form.formatString(reg460.getDescricao()));
                writer.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * Writes each collected account: inclusion date, nature code, type, level, code and
     * description cut to 60 characters.
     */
    private void writterReg0500(PrintWriter writer) {
        for (Object obj : planoContas) {
            Long idPlanoConta = (Long) obj;
            Reg500 planoConta = (Reg500) hashPlanoContas.get(idPlanoConta);
            writer.append(separator + "0500");
            writer.append(separator + form.formatDate(planoConta.getDataInclusao()));
            writer.append(separator + planoConta.getCodNatPC());
            // The type is S when marca equals the SINTETICO enum value, and A otherwise.
            if (planoConta.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                writer.append(separator + "S");
            } else {
                writer.append(separator + "A");
            }
            // The level is derived from the account code by the plan-account utility.
            writer.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(planoConta.getCodigo()).toString());
            writer.append(separator + form.formatStringClear(planoConta.getCodigo()));
            writer.append(separator + form.formatString(planoConta.getDescricao(), 60));
            writer.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter writer) {
        for (Object obj : getCentroCusto()) {
            CentroCusto centroCusto = (CentroCusto) obj;
            writer.append(separator + "0600");
            writer.append(separator + form.formatDate(centroCusto.getDataCadastro()));
            writer.append(separator + form.formatStringClear(centroCusto.getCodigo()));
            writer.append(separator + form.formatString(centroCusto.getNome()));
            writer.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * Counts itself before reading the block total, so the printed count includes this line.
     */
    private void writterReg0990(PrintWriter writer) {
        cont.soma1("0990");
        writer.append(separator + "0990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Writes the closing block. It must be generated after every other block because its 9900
     * lines list the counter for every register written so far.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File file = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);
        writterReg9001(writer);
        writterReg9900(writer);
        writterReg9990(writer);
        writterReg9999(writer);
        writer.flush();
        writer.close();
        return file;
    }

    /**
     * The block 9 opening indicator is always 0; this block always holds at least the 9900 lines
     * and the 9990 and 9999 lines.
     */
    private void writterReg9001(PrintWriter writer) {
        writer.append(separator + "9001");
        writer.append(separator + String.valueOf(0));
        writer.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 per counted register code. It then counts the 9900, 9990 and 9999 lines
     * themselves, which do not exist yet when the keys are read.
     */
    private void writterReg9900(PrintWriter writer) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object obj : keys) {
            String chave = (String) obj;
            Long value = (Long) cont.getContador().get(chave);
            writterReg9900Aux(writer, chave, value);
            contador++;
        }
        // Example: with 40 keys already counted, 9900 ends at 40 + 3 = 43, and 9990 and 9999 get 1
        // each. Those two counts are why writterReg9990 and writterReg9999 do not call soma1.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(writer, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(writer, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(writer, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Prints the grand total. It already includes this line through the count added in
     * writterReg9900.
     */
    private void writterReg9999(PrintWriter writer) {
        writer.append(separator + "9999");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        writer.append(separator + endOfRegister);
    }

    /**
     * The count is narrowed to int for formatting.
     */
    private void writterReg9900Aux(PrintWriter writer, String chave, Long value) {
        writer.append(separator + "9900");
        writer.append(separator + chave);
        writer.append("" + separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
        writer.append(separator + endOfRegister);
    }

    /**
     * Joins the block files into file. Opening without append mode replaces any earlier content.
     * The copy order is the file layout order, which differs from the generation order in
     * spedWritter.
     */
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH,
            File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoB, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(blocoK, out);
        copy(bloco1, out);
        copy(bloco9, out);
        // Deletes the block files named here once all copies are done. out is closed afterwards.
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Streams src into out with a 1 KB buffer and closes only the input. out stays open for the
     * next block.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /**
     * Builds block G from the period's CIAP depreciation records. G001 reports data only when at
     * least one record has a CIAP asset item. Each record then gets a G110 followed by its G125
     * lines. Besides writing output, this fills getBens and the participant, product and unit
     * registries that block 0 prints.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File file = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);
        UtilBDSpedFiscalBlocoG utilBDSpedFiscalBlocoG = new UtilBDSpedFiscalBlocoG();
        List movCiap = utilBDSpedFiscalBlocoG.getMovimentoCiap(dataIn, dataFim, emp);
        // A record list with depreciation items but no assets gives false, so the block is written
        // empty.
        boolean comDados = getCiapBem(movCiap);
        writterRegG001(writer, comDados);
        if (comDados) {
            for (Object obj : movCiap) {
                DepreciacaoCiap depreciacao = (DepreciacaoCiap) obj;
                writterRegG110(writer, depreciacao);
                writterRegG125(writer, depreciacao, utilizaCodAux);
            }
        }
        writterRegG990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    private void writterRegG001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "G001");
        writer.append(separator + ((comDados) ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Computes the CIAP summary for one depreciation record. The two dates are the first day of
     * the period's month and the period date.
     */
    private void writterRegG110(PrintWriter writer, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        // The index is the exported-taxed value divided by total exits, rounded to 8 places, or 0
        // when exits are 0. Example: exports 300 and exits 1200 give 0.25.
        double indice = ToolFormatter.arrredondarNumero((v.getTotalSaidas() != 0 ? v.getValorTribExportacao() / v.getTotalSaidas() : 0), 8);
        for(ItemCiapDepreciacaoBaixaBem itemCiap : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object obj : itemCiap.getCiapBem()) {
                CiapBem ciapBem = (CiapBem) obj;
                String codigo = ciapBem.getTpMovimentacaoDeprBem().getCodigo();
                // Only movements coded SI add the asset's four ICMS values to the initial balance.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += ciapBem.getBem().getValorIcms() + ciapBem.getBem().getValorIcmsSt() + ciapBem.getBem().getValorIcmsFrete() + ciapBem.getBem().getValorIcmsDifAliquota();
                }
                // Every movement adds all eight ICMS components, appropriated and not
                // appropriated, to the appropriable amount.
                valorPassivelApropriacao += ciapBem.getVrIcms() + ciapBem.getVrIcmsDifAliq() + ciapBem.getVrIcmsFrete() + ciapBem.getVrIcmsSt() +
                        ciapBem.getVrIcmsNaoApropriado() + ciapBem.getVrIcmsDifAliqNaoApropriado() + ciapBem.getVrIcmsFreteNaoApropriado() + ciapBem.getVrIcmsStNaoApropriado();

            }
        }
        // Installment = appropriable amount × index, rounded to 8 places. Example: 400 × 0.25 =
        // 100.
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 8);
        writer.append(separator + "G110");

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(v.getPeriodo());
        calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
        writer.append(separator + form.formatDate(calendar.getTime()));
        writer.append(separator + form.formatDate(v.getPeriodo()));
        writer.append(separator + form.formatNumber(saldoInIcms));
        writer.append(separator + form.formatNumber(valorPassivelApropriacao));
        writer.append(separator + form.formatNumber(v.getValorTribExportacao()));
        writer.append(separator + form.formatNumber(v.getTotalSaidas()));
        writer.append(separator + form.formatNumber(indice, 8));
        writer.append(separator + form.formatNumber(valorParcela));
        // The last field is fixed at zero.
        writer.append(separator + form.formatNumber(0.0));
        writer.append(separator + endOfRegister);
        cont.soma1("G110");
    }


    /**
     * Writes one G125 per CIAP asset movement of the depreciation record, each followed by its
     * G130 lines.
     */
    private void writterRegG125(PrintWriter writer, DepreciacaoCiap depreciacao, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem baixa : depreciacao.getItemCiapDepreciacaoBaixaBem()) {
            for (Object obj : baixa.getCiapBem()) {
                CiapBem ciapBem = (CiapBem) obj;
                writer.append(separator + "G125");
                // Adds the asset, and its principal asset if any, to the set that 0300 prints.
                getBens().add(ciapBem.getBem());
                if (ciapBem.getBem().getBemPrincipal() != null) {
                    getBens().add(ciapBem.getBem().getBemPrincipal());
                }
                writer.append(separator + ciapBem.getBem().getIdentificador().toString());
                GregorianCalendar dataCal = new GregorianCalendar();
                // The date is the first day of the month of the parent depreciation period,
                // reached through the movement's back references.
                dataCal.setTime(ciapBem.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                dataCal.set(Calendar.DAY_OF_MONTH, 1);
                writer.append(separator + form.formatDate(dataCal.getTime()));
                writer.append(separator + ciapBem.getTpMovimentacaoDeprBem().getCodigo());

                // Movement codes AT, PE, BA and OT print zero values and an empty installment
                // field. All other codes print the asset's four ICMS values, the installment
                // number and the sum of the eight ICMS components.
                boolean isEnd = ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcms(), 2));
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcmsSt(), 2));
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcmsFrete(), 2));
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcmsDifAliquota(), 2));
                    writer.append(separator + form.formatString((ciapBem.getNumeroParcela() != null ? ciapBem.getNumeroParcela().toString() : ""), 3));
                    writer.append(separator + form.formatNumber(Double.valueOf(
                            ciapBem.getVrIcms().doubleValue()
                            + ciapBem.getVrIcmsDifAliq().doubleValue()
                            + ciapBem.getVrIcmsFrete().doubleValue()
                            + ciapBem.getVrIcmsSt().doubleValue()
                            + ciapBem.getVrIcmsNaoApropriado().doubleValue()
                            + ciapBem.getVrIcmsDifAliqNaoApropriado().doubleValue()
                            + ciapBem.getVrIcmsFreteNaoApropriado().doubleValue()
                            + ciapBem.getVrIcmsStNaoApropriado().doubleValue()), 2));

                } else {
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                }

                writer.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(writer, ciapBem, utilizaCodAux);
            }

        }

    }

    /**
     * Writes the asset's fiscal documents as G130 lines, each followed by its G140 items. A null
     * document list writes nothing.
     */
    private void writterRegG130(PrintWriter writer, CiapBem ciapBem, Boolean utilizaCodAux) {
        if (ciapBem.getBem().getDocFiscaisBem() != null) {
            for (Object obj : ciapBem.getBem().getDocFiscaisBem()) {
                DocFiscalBem docFiscal = (DocFiscalBem) obj;
                String codigo = ciapBem.getTpMovimentacaoDeprBem().getCodigo();
                // Only movements coded MC, IM, IA or AT produce G130 lines. The same documents are
                // therefore repeated for each qualifying movement of the asset.
                if (codigo.equalsIgnoreCase("MC")
                        || codigo.equalsIgnoreCase("IM")
                        || codigo.equalsIgnoreCase("IA")
                        || codigo.equalsIgnoreCase("AT")) {
                    writer.append(separator + "G130");

                    writer.append(separator + docFiscal.getIndicadorEmitente().toString());
                    writer.append(separator + form.formatNumberLong(docFiscal.getPessoa().getIdentificador()));

                    writer.append(separator + form.formatStringClear(docFiscal.getModeloDocFiscal().getCodigo()));
                    writer.append(separator + form.formatStringClear(docFiscal.getSerie()));
                    writer.append(separator + form.formatNumberInt(docFiscal.getNumeroNota()));

                    writer.append(separator + form.formatStringClear(docFiscal.getChaveNFe()));
                    writer.append(separator + form.formatDate(docFiscal.getDataEmissao()));

                    writer.append(separator);

                    writer.append(separator + endOfRegister);
                    cont.soma1("G130");

                    // The document's person is added to the 0150 registry on first use.
                    if (!hashPessoas.containsKey(docFiscal.getPessoa().getIdentificador())) {
                        Reg150 reg150 = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(docFiscal.getPessoa());
                        hashPessoas.put(reg150.getIdPessoa(), reg150);
                        pessoas.add(reg150.getIdPessoa());
                    }

                    // The four ICMS values passed to G140 are the asset's totals, not per-item
                    // amounts.
                    writterRegG140(writer, docFiscal.getProdutos(), ciapBem.getBem().getValorIcms(), ciapBem.getBem().getValorIcmsSt(), ciapBem.getBem().getValorIcmsFrete(), ciapBem.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
                }
            }
        }
    }

    /**
     * Numbers items from 1 within each document and writes a fixed quantity of 1. The four ICMS
     * values are the asset totals, repeated on every item line of the document.
     */
    private void writterRegG140(PrintWriter writer, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto prodBem : prodDocFiscal) {
                String codProduto = prodBem.getProduto().getIdentificador().toString();
                // The auxiliary code replaces the id only when the option is on and the product
                // has a non-empty auxiliary code.
                if (utilizaCodAux && prodBem.getProduto().getCodigoAuxiliar() != null && !prodBem.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = prodBem.getProduto().getCodigoAuxiliar();
                }

                writer.append(separator + "G140");
                writer.append(separator + form.formatNumberInt(Integer.valueOf(numItem)));
                numItem++;

                writer.append(separator + form.formatString(codProduto));
                writer.append(separator + form.formatNumber(Double.valueOf(1.0)));
                writer.append(separator + prodBem.getProduto().getUnidadeMedida().getSigla());

                writer.append(separator + form.formatNumber(valorIcms));
                writer.append(separator + form.formatNumber(valorIcmsST));
                writer.append(separator + form.formatNumber(valorIcmsFrete));
                writer.append(separator + form.formatNumber(valorIcmsDifAliq));

                writer.append(separator + endOfRegister);
                cont.soma1("G140");

                // The product and its unit are registered for 0200 and 0190 on first use.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(prodBem.getProduto(), utilizaCodAux);
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                }

                if (!hashUnidMedidas.containsKey(prodBem.getProduto().getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(prodBem.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(prodBem.getProduto().getUnidadeMedida()));
                    unidMedidas.add(prodBem.getProduto().getUnidadeMedida().getSigla());
                }
            }
        }
    }

    /**
     * Builds block H according to the inventory type. INVENTARIO_NAO_GERAR writes an empty block.
     * INVENTARIO_REAL writes H005 and one H010 per item when the data test passes. Any other type
     * writes H005 with a zero total and no items.
     */
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File file = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);

        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(writer, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The total is the sum of absolute item values.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // Example: items worth 150 and -50 total 200, so the block has data. Items that are
            // all worth zero give an empty block.
            comDados = comDados && (valorTotalEstoque > 0.0);
            writterRegH001(writer, comDados);
            if (comDados) {
                writterRegH005(writer, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object obj : vo.getInventarioSped()) {
                    InventarioSped inventario = (InventarioSped) obj;
                    writterRegH010(writer, inventario, utilizaCodAux);
                }
            }
        } else {
            // For other inventory types, H001 reports data even though only H005 follows.
            writterRegH001(writer, true);
            writterRegH005(writer, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        writterRegH990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    private void writterRegH001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "H001");
        writer.append(separator + (comDados ? "0" : "1"));

        writer.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    /**
     * Writes one inventory item. The product code is the auxiliary code when that option is on and
     * the product has one, otherwise the id; the product is registered for 0200 on first use. H020
     * lines follow.
     */
    private void writterRegH010(PrintWriter writer, InventarioSped inventario, Boolean utilizaCodAux) {
        writer.append(separator + "H010");
        String codProduto = inventario.getProduto().getIdentificador().toString();
        if (utilizaCodAux && inventario.getProduto().getCodigoAuxiliar() != null && !inventario.getProduto().getCodigoAuxiliar().isEmpty()) {
            codProduto = inventario.getProduto().getCodigoAuxiliar();
        }

        writer.append(separator + form.formatString(codProduto));

        if (!hashProdutos.containsKey(codProduto)) {
            Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(inventario.getProduto(), utilizaCodAux);
            hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
            produtos.add(reg200.getIdCodAuxProduto());

        }

        System.out.println("PRODUTO: " + inventario.getProduto().getIdentificador() + " - " + inventario.getProduto().getNome());

        writer.append(separator + form.formatString(inventario.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(inventario.getProduto().getUnidadeMedida().getSigla())) {
            hashUnidMedidas.put(inventario.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(inventario.getProduto().getUnidadeMedida()));
            unidMedidas.add(inventario.getProduto().getUnidadeMedida().getSigla());
        }

        // Quantity, unit value and item value are printed as absolute values, so negative balances
        // print as positive.
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getQuantidade().doubleValue())), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getVlrUnitario().doubleValue())), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getVlrItem().doubleValue())), 2));
        writer.append(separator + String.valueOf(inventario.getIndicadorPropriedade()));
        // The owner participant is printed only when a person is present and the ownership
        // indicator differs from the ESTOQUE_PROPRIO_0 value. It is registered for 0150 on first
        // use.
        if ((inventario.getPessoa() != null) && (!inventario.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue()))) {
            writer.append(separator + form.formatNumberLong(inventario.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(inventario.getPessoa().getIdentificador())) {
                hashPessoas.put(inventario.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(inventario.getPessoa()));
                pessoas.add(inventario.getPessoa().getIdentificador());
            }
        } else {
            writer.append(separator);
        }
        writer.append(separator);
        // The account code comes from the item's plan account. The absolute item value is printed
        // again as the last field.
        writer.append(separator + form.formatStringClear(inventario.getPlanoConta().getCodigo()));
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getVlrItem().doubleValue())), 2));

        writer.append(separator + endOfRegister);
        cont.soma1("H010");

        writterRegH020(writer, inventario);

    }

    /**
     * Writes one H020 per complementary-info entry, with the ICMS incidence code, base and value.
     */
    private void writterRegH020(PrintWriter writer, InventarioSped inventario) {

        for (InfCompInventarioSped inf : inventario.getInfComplInventario()) {
            writer.append(separator + "H020");
            writer.append(separator + inf.getIncidenciaIcms().getCodigo());
            writer.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
            writer.append(separator + form.formatNumber(inf.getVlrIcms(), 2));

            writer.append(separator + endOfRegister);
            cont.soma1("H020");
        }
    }

    /**
     * Sums absolute item values, so negative values do not reduce the total. An empty list gives
     * 0.0.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        for (Object obj : saldoEstoque) {
            InventarioSped r = (InventarioSped) obj;
            valorTot += Math.abs(r.getVlrItem().doubleValue());
        }
        return valorTot;
    }

    /**
     * The motive code is printed as stored, after the inventory date and the total value.
     */
    private void writterRegH005(PrintWriter writer, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        writer.append(separator + "H005");
        writer.append(separator + form.formatDate(dataInventario));
        writer.append(separator + form.formatNumber(valorTotalEstoque, 2));
        writer.append(separator + motivoInventario);

        writer.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    /**
     * Counts itself before reading block H's total.
     */
    private void writterRegH990(PrintWriter writer) {
        cont.soma1("H990");
        writer.append(separator + "H990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));

        writer.append(separator + endOfRegister);

    }

    /**
     * Writes medicine lot lines only for products with a medicine type, one per grade of the item.
     * Each line carries the lot number and dates, the ST modality when present, the medicine type
     * code and the product's maximum consumer value.
     */
    private void writterC173(PrintWriter writer, ItemNotaFiscalPropria item, Empresa empresa) {
        if (item.getProduto().getTipoMedicamento() != null) {
            for (Object obj : item.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria grade = (GradeItemNotaFiscalPropria) obj;

                writer.append(separator + "C173");
                writer.append(separator + grade.getLoteFabricacao().getLoteFabricacao());
                writer.append(separator + form.formatNumber(grade.getQuantidade(), 2));
                writer.append(separator + form.formatDate(grade.getLoteFabricacao().getDataFabricacao()));
                writer.append(separator + form.formatDate(grade.getLoteFabricacao().getDataValidade()));
                if (item.getModalidadeIcmsSt() != null) {
                    writer.append(separator + String.valueOf(item.getModalidadeIcmsSt().getCodigo()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + String.valueOf(item.getProduto().getTipoMedicamento().getCodigo()));
                writer.append(separator + form.formatNumber(item.getProduto().getValorMaximoConsumo(), 2));

                writer.append(separator + endOfRegister);
                cont.soma1("C173");
            }

        }
    }

    /**
     * Writes a C100 for an own-issue document. The issuer indicator is fixed at 0.
     */
    private void writterC100NotasProprias(PrintWriter writer, RegC100 reg, boolean docCancInut) {
        writer.append(separator + "C100");
        // Example: entry/exit code 2 prints 0; code 1 prints 1.
        if (reg.getEntSaiNatOP() == 2) {
            writer.append(separator + String.valueOf(0));
        } else {
            writer.append(separator + String.valueOf(reg.getEntSaiNatOP()));
        }

        writer.append(separator + String.valueOf(0));

        // The participant is omitted for documents flagged docCancInut and for the NFCE model.
        if (!(docCancInut) && !(reg.getCodModDocFiscal().equals(NFCE))) {
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        } else {
            writer.append(separator);
        }

        writer.append(separator + form.formatStringClear(reg.getCodModDocFiscal(), 2));
        writer.append(separator + form.formatStringClear(reg.getCodSituacaoDoc(), 2));
        writer.append(separator + form.formatStringClear(reg.getSerie(), 3));
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumeroDoc())));

        // The access key is printed for every situation except 05.
        if (!(reg.getCodSituacaoDoc().equalsIgnoreCase("05"))) {
            writer.append(separator + form.formatStringClear(reg.getChaveNFe(), 44));
        } else {
            writer.append(separator);
        }

        if (!docCancInut) {
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            if (reg.getDataEntSaida() != null) {
                writer.append(separator + form.formatDate(reg.getDataEntSaida()));
            } else {
                writer.append(separator);
            }

            writer.append(separator + form.formatNumber(reg.getValorDoc()));
            writer.append(separator + String.valueOf(reg.getIndTipoPagamento()));
            writer.append(separator + form.formatNumber(reg.getValorDesconto()));
            writer.append(separator + form.formatNumber(reg.getValorAbatNT()));
            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias()));
            writer.append(separator + String.valueOf(reg.getIndicadorTipoFrete()));
            writer.append(separator + form.formatNumber(reg.getValorFrete()));
            writer.append(separator + form.formatNumber(reg.getValorSeguro()));
            writer.append(separator + form.formatNumber(reg.getValorDespAcessorias()));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms()));
            writer.append(separator + form.formatNumber(reg.getValorICMS()));
            // For the NFCE model, the seven ST, IPI, PIS and COFINS fields are left empty.
            if (!(reg.getCodModDocFiscal().equals(NFCE))) {
                writer.append(separator + form.formatNumber(reg.getValorBCIcmsST()));
                writer.append(separator + form.formatNumber(reg.getValorIcmsST()));
                writer.append(separator + form.formatNumber(reg.getValorIpi()));
                writer.append(separator + form.formatNumber(reg.getValorPis()));
                writer.append(separator + form.formatNumber(reg.getValorCofins()));
                writer.append(separator + form.formatNumber(reg.getValorPisSt()));
                writer.append(separator + form.formatNumber(reg.getValorCofinsSt()));
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
        } else {
            // When docCancInut is true, the 20 fields after the key are written empty.
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
        }

        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes the C100 trees for own notes, then NFCe, then third-party notes. After each source,
     * it merges that source's observations, products, accounts, units, natures and participants
     * into the block 0 registries, keeping first-seen order. A failure while writing a document
     * becomes an ExceptionService naming the document number. spedWritter does not return the file
     * in that case.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp,
            Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situations 05 and 04 are skipped entirely, with no C100 line.
                    if (sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04")) {
                        continue;
                    }

                    // Situations 02 and 03 set docCancInut. Such a document gets only the reduced
                    // C100 line and no child lines.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {

                        // Child lines are written in the order C101, C110, C111 to C114, C170,
                        // C190 and C195.
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        if (r.getIdentificador() == 58645L) {
                            System.out.println("teste");
                        }
                        // C111 to C114 are written only when the note has C110 data. writterC110
                        // may still print nothing when the C110 option is off.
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
                    // Catches Throwable, so runtime errors while writing a note are also reported
                    // with its number. The cause is logged first.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Merging runs after all notes of this source are written. The order of these merges
            // sets the first-seen order that block 0 follows.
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
                    writterC100NotasProprias(p, r, docCancInut);
                    // NFCe documents use the own-note C100 writer and the same children, except
                    // C111 to C114.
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
        // Third-party notes use writterC100NotasTerceiros and add C140 lines, but no C101.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    if (sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04")) {
                        continue;
                    }

                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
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
                    // This handler does not log the cause before wrapping it.
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }

            // Third-party merges begin with participants, so their first-seen order differs from
            // the own-note and NFCe merges above.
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
     * Writes every C500 tree and then adds the source's participants to the 0150 registry. A null
     * source writes nothing.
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
     * Writes the C300 trees, then registers their products and units for 0200 and 0190. A null
     * source writes nothing.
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
     * Builds block D from four helper results: the D100 third-party, D100 CT-e, D500 and D700
     * sources. D001 reports data when any source has records. Only then are the D100, D500 and
     * D700 groups written. D990 closes the block in every case.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        BlocoD nfServComunic = new UtilBDSpedFiscalBlocoD700NotaTerceiros().getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        boolean comDados = (((ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()))
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty()))
                || (nfServComunic != null && nfServComunic.getRegistrosD700() != null && !nfServComunic.getRegistrosD700().isEmpty());
        writterRegD001(p, comDados);
        if (comDados) {
            if (ctrcEnt != null) {
                // Only the third-party D100 source contributes D195 observation ids to the 0460
                // set.
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            this.gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            this.gerarBlocoD500(p, nfComunic);
            this.gerarBlocoD700(p, nfServComunic);
        }

        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {

        p.append(separator + "D001");
        p.append(separator + String.valueOf((comDados ? 0 : 1)));

        p.append(separator + endOfRegister);

        cont.soma1("D001");
    }

    /**
     * Writes a third-party transport document with fixed indicators 0 and 1 and the participant
     * id. The account and the origin and destination municipalities are optional and left empty
     * when null.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        // When there is no access key, an empty field is appended, so every later field in this
        // D100 line keeps its column.
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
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
        // This field is fixed at zero.
        p.append(separator + form.formatNumber(0.0, 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // A cited invoice observation is registered for 0450 on first use, with its raw name.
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


    /**
     * Writes an outgoing transport document. Situation codes 02, 2, 03 and 3 get identification
     * fields only: no participant, 15 empty fields after the key, and no child lines. Other
     * situations get the full line followed by D130 and D160 lines. The issuer indicator is fixed
     * at 0.
     */
    private void writterRegD100Saida(PrintWriter writer, RegD100 reg, char perfil) {

        // situações 02 e 03: apenas os campos de identificação do documento
        if (reg.getCodSituacaoDoc().equals("02") || reg.getCodSituacaoDoc().equals("2") || reg.getCodSituacaoDoc().equals("03") || reg.getCodSituacaoDoc().equals("3")) {

            writer.append(separator + "D100");
            String cfop = reg.getCfop();
            // The operation indicator is 0 when the CFOP starts with 1, 2 or 3, and 1 otherwise,
            // including a null CFOP. Example: 2353 gives 0; 5353 gives 1.
            if ((cfop != null) && ((cfop.startsWith("1") || (cfop.startsWith("2") || (cfop.startsWith("3")))))) {
                writer.append(separator + "0");
            } else {
                writer.append(separator + "1");
            }
            writer.append(separator + "0");
            writer.append(separator);
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));

            if (reg.getChaveNfe() != null) {
                writer.append(separator + reg.getChaveNfe());
            } else {
                writer.append(separator);
            }

            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + endOfRegister);

            cont.soma1("D100");

        } else {

            writer.append(separator + "D100");
            String cfop = reg.getCfop();
            if ((cfop != null) && ((cfop.startsWith("1") || (cfop.startsWith("2") || (cfop.startsWith("3")))))) {
                writer.append(separator + "0");
            } else {
                writer.append(separator + "1");
            }
            writer.append(separator + "0");
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));

            if (reg.getChaveNfe() != null) {
                writer.append(separator + reg.getChaveNfe());
            } else {
                writer.append(separator);
            }

            // The issue date is written in both date fields.
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            writer.append(separator + form.formatDate(reg.getDataEmissao()));

            if (reg.getCodTipoCTe() != null) {
                writer.append(separator + reg.getCodTipoCTe());
            } else {
                writer.append(separator);
            }

            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorDoc(), 2));
            writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
            writer.append(separator + reg.getIndicadorTipoFrete().toString());
            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));

            // The ICMS base is printed only when the ICMS value is positive; otherwise zero is
            // printed.
            if (reg.getValorICMS() > 0) {
                writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
            } else {
                writer.append(separator + form.formatNumber(0.0, 2));
            }
            writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
            writer.append(separator + form.formatNumber(0.0, 2));
            writer.append(separator);

            if (reg.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
            } else {
                writer.append(separator);
            }

            if (reg.getCodMunicipioOrigem() != null) {
                writer.append(separator + reg.getCodMunicipioOrigem());
            } else {
                writer.append(separator);
            }

            if (reg.getCodMunicipioDestino() != null) {
                writer.append(separator + reg.getCodMunicipioDestino());
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);

            cont.soma1("D100");

            this.writterRegD130Saida(writer, reg.getRegistrosD130());
            this.writterRegD160Saida(writer, reg.getRegistrosD160(), perfil);

        }
    }

    /**
     * Writes one D130 per freight complement. A null list writes nothing.
     */
    private void writterRegD130Saida(PrintWriter writer, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Iterator it = registrosD130.iterator(); it.hasNext();) {
                RegD130 reg = (RegD130) it.next();

                CtrcComplConhecimento compl = reg.getComplConhecimento();

                writer.append(separator + "D130");
                writer.append(separator + compl.getCodPartcipanteConsignatario());
                writer.append(separator + compl.getCodPartcipanteRedespacho());
                writer.append(separator + compl.getTipoFrete().toString());
                writer.append(separator + compl.getCodMunOrigem());
                writer.append(separator + compl.getCodMunDestino());
                writer.append(separator + compl.getPlacaVeiculo());
                writer.append(separator + form.formatNumber(compl.getVrLiqFrete(), 2));
                writer.append(separator + form.formatNumber(compl.getVrSecSat(), 2));
                writer.append(separator + form.formatNumber(compl.getVrDespacho(), 2));
                writer.append(separator + form.formatNumber(compl.getVrPedagio(), 2));
                writer.append(separator + form.formatNumber(compl.getVrOutros(), 2));
                writer.append(separator + form.formatNumber(compl.getVrTotalFrete(), 2));
                writer.append(separator + compl.getUf());

                writer.append(separator + endOfRegister);

                cont.soma1("D130");
            }
        }
    }

    /**
     * Writes one D160 per cargo record. A null list writes nothing.
     */
    private void writterRegD160Saida(PrintWriter writer, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Iterator it = registrosD160.iterator(); it.hasNext();) {
                RegD160 reg = (RegD160) it.next();

                CtrcCargaTransportada carga = reg.getCargaTransportada();

                writer.append(separator + "D160");
                writer.append(separator + carga.getDespacho());
                writer.append(separator + carga.getCnpjRemetente());
                // State registrations that are null or equal to ISENTO in any letter case are
                // written empty. A null destination CNPJ is also written empty.
                if ((carga.getInscEstRemetente() != null) && (!carga.getInscEstRemetente().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + carga.getInscEstRemetente());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + carga.getCodMunOrigem());
                if (carga.getCnpjDestinatario() != null) {
                    writer.append(separator + carga.getCnpjDestinatario());

                } else {
                    writer.append(separator);
                }
                if ((carga.getInscEstDestinatario() != null) && (!carga.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + carga.getInscEstDestinatario());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + carga.getCodMunDestinatario());

                writer.append(separator + endOfRegister);

                cont.soma1("D160");

                // D161 lines (profile A only) and D162 lines follow each D160.
                this.writterRegD161Saida(writer, reg.getRegistroD161(), perfil);
                this.writterRegD162Saida(writer, reg.getRegistrosD162());
            }
        }
    }

    /**
     * Writes the collection/delivery line only for profile A and a non-null record. ISENTO
     * registrations are written empty.
     */
    private void writterRegD161Saida(PrintWriter writer, RegD161 reg, char perfil) {
        if (perfil == PERFIL_A) {
            if (reg != null) {
                CtrcColetaEntrega coleta = reg.getColetaEntrega();

                writer.append(separator + "D161");
                writer.append(separator + coleta.getTipoTransporte().toString());
                if (coleta.getCnpjColeta() != null) {
                    writer.append(separator + coleta.getCnpjColeta());

                } else {
                    writer.append(separator);
                }
                if ((coleta.getInscEstColeta() != null) && (!coleta.getInscEstColeta().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + coleta.getInscEstColeta());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + coleta.getCodMunColeta());

                if (coleta.getCnpjEntrega() != null) {
                    writer.append(separator + coleta.getCnpjEntrega());

                } else {
                    writer.append(separator);
                }
                if ((coleta.getInscEstEntrega() != null) && (!coleta.getInscEstEntrega().equalsIgnoreCase("ISENTO"))) {
                    writer.append(separator + coleta.getInscEstEntrega());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + coleta.getCodMunEntrega());

                writer.append(separator + endOfRegister);

                cont.soma1("D161");
            }
        }
    }

    /**
     * Writes the documents carried under a D160. A null list writes nothing.
     */
    private void writterRegD162Saida(PrintWriter writer, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Iterator it = registrosD162.iterator(); it.hasNext();) {
                RegD162 reg = (RegD162) it.next();

                CtrcDocumentosFiscais docFiscal = reg.getDocFiscais();

                writer.append(separator + "D162");

                if (docFiscal.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = docFiscal.getCodModeloDocFiscal().toString();
                    // A model code that is not two characters long gets a leading 0. Example: 1
                    // becomes 01; 55 stays 55.
                    if (codModDocFiscal.trim().length() == 2) {
                        writer.append(separator + docFiscal.getCodModeloDocFiscal().toString());
                    } else {
                        writer.append(separator + "0" + docFiscal.getCodModeloDocFiscal().toString());
                    }

                } else {
                    writer.append(separator);
                }
                if (docFiscal.getSerie() != null) {
                    writer.append(separator + docFiscal.getSerie());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + docFiscal.getNumeroDoc().toString());

                if (docFiscal.getDataEmissao() != null) {
                    writer.append(separator + form.formatDate(docFiscal.getDataEmissao()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(docFiscal.getVrTotal(), 2));
                writer.append(separator + form.formatNumber(docFiscal.getVrMercadorias(), 2));
                // The quantity is printed with no decimals.
                writer.append(separator + form.formatNumber(docFiscal.getQuantidade(), 0));
                writer.append(separator + form.formatNumber(docFiscal.getPesoBruto(), 2));
                writer.append(separator + form.formatNumber(docFiscal.getPesoLiquido(), 2));

                writer.append(separator + endOfRegister);

                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes the analytical lines of an incoming transport document.
     */
    private void writterRegD190(PrintWriter writer, List<RegD190> registrosD190) {

        for (Iterator it = registrosD190.iterator(); it.hasNext();) {
            RegD190 reg = (RegD190) it.next();

            writer.append(separator + "D190");
            writer.append(separator + reg.getIncidenciaIcms());
            writer.append(separator + form.clearString(reg.getCfop()));
            writer.append(separator + form.formatNumber(reg.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorOperacao(), 2));
            // The ICMS base is printed only when the ICMS value is positive.
            if (reg.getValorIcms() > 0) {
                writer.append(separator + form.formatNumber(reg.getBcCalculoIcms(), 2));
            } else {
                writer.append(separator + form.formatNumber(0.0, 2));
            }
            writer.append(separator + form.formatNumber(reg.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorNaoTribIcms(), 2));
            // Only the first D195 observation id of the entry is printed. An entry with none
            // leaves the field empty.
            if (reg.getRegD195() != null && reg.getRegD195().size() > 0) {
                writer.append(separator + form.formatNumberLong(reg.getRegD195().get(0).getIdObservacao()));
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190, but the observation field is always left empty.
     */
    private void writterRegD190Saida(PrintWriter writer, List<RegD190> livrosFiscais) {

        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            RegD190 reg = (RegD190) it.next();

            writer.append(separator + "D190");
            writer.append(separator + reg.getIncidenciaIcms());
            writer.append(separator + form.clearString(reg.getCfop()));
            writer.append(separator + form.formatNumber(reg.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorOperacao(), 2));
            if (reg.getValorIcms() > 0) {
                writer.append(separator + form.formatNumber(reg.getBcCalculoIcms(), 2));
            } else {
                writer.append(separator + form.formatNumber(0.0, 2));
            }
            writer.append(separator + form.formatNumber(reg.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorNaoTribIcms(), 2));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes the analytical lines of a D500. The observation id is printed only when present.
     */
    private void writterRegD590(PrintWriter writer, List<RegD590> livrosFiscais) {

        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            RegD590 reg = (RegD590) it.next();

            writer.append(separator + "D590");
            writer.append(separator + reg.getIncidenciaIcms());
            writer.append(separator + form.clearString(reg.getCfop()));
            writer.append(separator + form.formatNumber(reg.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(reg.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getBcCalculoIcmsSt(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsST(), 2));
            writer.append(separator + form.formatNumber(reg.getValorNaoTribIcms(), 2));
            if (reg.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(reg.getObservacoesLv()));
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    /**
     * Writes a D500. Situations 02 and 03 get identification and issue date only, with no
     * participant and no D590 lines. Other situations get the full line followed by D590.
     */
    private void writterRegD500(PrintWriter writer, RegD500 reg) {

        // situações 02 e 03: apenas os campos de identificação do documento
        if (reg.getCodSituacaoDoc().equalsIgnoreCase("02") || reg.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            writer.append(separator + "D500");
            writer.append(separator + "0");
            writer.append(separator + "1");
            writer.append(separator);
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(reg.getNumeroDoc()));
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + endOfRegister);
        } else {
            writer.append(separator + "D500");
            writer.append(separator + "0");
            writer.append(separator + "1");
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
            writer.append(separator + reg.getCodModDocFiscal());
            writer.append(separator + reg.getCodSituacaoDoc());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(reg.getNumeroDoc()));
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            writer.append(separator + form.formatDate(reg.getDataEntSaida()));
            writer.append(separator + form.formatNumber(reg.getValorDoc(), 2));
            writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));
            writer.append(separator + form.formatNumber(0.0, 2));
            writer.append(separator + form.formatNumber(0.0, 2));
            writer.append(separator + form.formatNumber(reg.getValorDespAcessorias(), 2));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
            // A cited observation is registered for 0450 on first use, with its raw name.
            if (reg.getObsFaturamento() != null) {
                writer.append(separator + form.formatNumberLong(reg.getObsFaturamento().getIdentificador()));
                if (!hashObservacoes.containsKey(reg.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(reg.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(reg.getObsFaturamento().getNome());
                    hashObservacoes.put(reg.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(reg.getObsFaturamento().getIdentificador());
                }
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(reg.getValorPis(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCofins(), 2));
            if (reg.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
            } else {
                writer.append(separator);
            }
            if (reg.getCodTipoAssinante() != null) {
                writer.append(separator + reg.getCodTipoAssinante());
            } else {
                writer.append(separator);
            }

            writer.append(separator + endOfRegister);

            writterRegD590(writer, reg.getLivrosFiscais());
        }

        // Counted after either branch, so reduced lines are counted too.
        cont.soma1("D500");
    }

    /**
     * Counts itself before reading block C's total.
     */
    private void writterC990(PrintWriter writer) {
        cont.soma1("C990");
        writer.append(separator + "C990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Counts itself before reading block D's total.
     */
    private void writterD990(PrintWriter writer) {
        cont.soma1("D990");
        writer.append(separator + "D990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        writer.append(separator + endOfRegister);
    }


    /**
     * Builds block E. It fails before writing anything when the period has no ICMS apuração, or
     * when the DIFAL option is 1 and there is no DIFAL apuração. E001 always reports data. The IPI
     * part, E500 to E530, is written only for company type code 2 with an IPI indicator other than
     * 5.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpos) throws IOException, SpedStructureException {

        File f = File.createTempFile("sped_bloco_e", ".txt");

        List apuracoesIcms= new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST= new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal= new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);

        if(apuracoesIcms==null || apuracoesIcms.isEmpty()){
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        // Precondition: the Short flag is unboxed here, so it must be non-null.
        if(gerarApuracaoIcmsDifal==1){
            if( apuracoesIcmsDifal==null || apuracoesIcmsDifal.isEmpty() ){
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }
        }

        PrintWriter writer = this.getPrintWritterCodificado(f);
        writterE001(writer, true);
        for (Object obj : apuracoesIcms) {
            ApuracaoICMS ap= (ApuracaoICMS) obj;
            // Each ICMS apuração gets an E100 with the report period's dates, not the apuração's
            // own dates, followed by E110, E111, E115 and E116.
            writterE100(writer, dataIn, dataFim);
            writterE110(writer, ap);
            writterE111(writer, ap);
            writterE115(writer, ap);
            writterE116(writer, ap);
        }
        // Each ST apuração gets E200 with its state abbreviation, followed by E210, E220 and E250.
        for (Object obj : apuracoesIcmsST) {
            ApuracaoICMS ap= (ApuracaoICMS) obj;
            writterE200(writer, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(writer, ap);
            writterE220(writer, ap);
            writterE250(writer, ap);
        }
        if(gerarApuracaoIcmsDifal==1){
            for (Object obj : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap=(ApuracaoIcmsDifalOrigemDestino) obj;
                writterE300(writer, ap);
            }
        }

        if((empresa.getEmpresaDados().getTipoEmpresa().getCodigo()==2) && (opcoesImpos.getIndicadorApuracaoIpi()!=5)){

            List apuracoesIpi= new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            List consolidacaoIpi= new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);

            for (Object obj : apuracoesIpi) {
                ApuracaoIPI ap= (ApuracaoIPI) obj;
                writterE500(writer, dataIn, dataFim, ap);
                // Every IPI apuração repeats the full E510 consolidation list for the period.
                writterE510(writer, consolidacaoIpi);
                writterE520(writer, ap);
                writterE530(writer, ap);
            }

        }

        // Counts block E, including lines written by nested writers.
        writterE990(writer);

        writer.flush();
        writer.close();
        return f;
    }
    private void writterE100(PrintWriter writer, Date dataIn, Date dataFim) {
        writer.append(separator + ("E100"));
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    /**
     * A null list writes nothing. The CFOP and IPI incidence are cleared before printing.
     */
    private void writterE510(PrintWriter writer, List consolidacoes) {
        if(consolidacoes!=null){
            for (Object obj : consolidacoes) {
                RegE510 r = (RegE510) obj;
                writer.append(separator + ("E510"));
                writer.append(separator + form.clearString(r.getCodCfop()));
                writer.append(separator + form.clearString(r.getCodIncidenciaIpi()));
                writer.append(separator + form.formatNumber(r.getValorContabil()));
                writer.append(separator + form.formatNumber(r.getValorBCIpi()));
                writer.append(separator + form.formatNumber(r.getValorIpi()));
                writer.append(separator + endOfRegister);
                cont.soma1("E510");
            }
        }
    }

    /**
     * Prints the IPI apuração balances in layout order.
     */
    private void writterE520(PrintWriter writer, ApuracaoIPI apuracao) {
        writer.append(separator + ("E520"));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCreditoAnterior()));
        writer.append(separator + form.formatNumber(apuracao.getVrDebito()));
        writer.append(separator + form.formatNumber(apuracao.getVrCredito()));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroDebito()));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroCredito()));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCredor()));
        writer.append(separator + form.formatNumber(apuracao.getSaldoDevedor()));
        writer.append(separator + endOfRegister);
        cont.soma1("E520");
    }
    /**
     * Writes the IPI adjustments, each followed by its E531 document lines.
     */
    private void writterE530(PrintWriter writer, ApuracaoIPI apuracao) {
        for (AjusteApuracaoIpi ap: apuracao.getAjustesApuracaoIpi()) {
            writer.append(separator + ("E530"));
            writer.append(separator + ap.getTipoAjuste().toString());
            writer.append(separator + form.formatNumber(ap.getValorAjuste()));
            writer.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if(ap.getIndicadorOrigemIpi()!=null){
                writer.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            }else{
                writer.append(separator);
            }
            if(ap.getNumeroDoc()!=null){
                writer.append(separator + ap.getNumeroDoc());
            }else{
                writer.append(separator);
            }
            // The description is passed through clearSpecialCharacXML, stripped of pipes and cut
            // at 254.
            writer.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            writer.append(separator + endOfRegister);
            cont.soma1("E530");
            writterE531(writer, ap);
        }
    }

    /**
     * Prints 0 when the apuração type is 3 and 1 otherwise, followed by the report period dates.
     */
    private void writterE500(PrintWriter writer, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        writer.append(separator + ("E500"));
        if(ap.getTipoApuracao()==(short)3){
            writer.append(separator + ("0"));
        }else{
            writer.append(separator + ("1"));
        }
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    /**
     * The state abbreviation is cleared before printing.
     */
    private void writterE200(PrintWriter writer, Date dataIn, Date dataFim, String uf) {
        writer.append(separator + ("E200"));
        writer.append(separator + form.formatStringClear(uf));
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    /**
     * Each ST adjustment's E230 and E240 lines are written right after its E220 by wrapping the
     * adjustment in a one-element list.
     */
    private void writterE220(PrintWriter writer, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            writer.append(separator + ("E220"));
            writer.append(separator + (a.getTipoAjusteApIcms().getCodigo()));
            writer.append(separator + (a.getDescricaoCompl()));
            writer.append(separator + form.formatNumber(a.getValorAjuste()));
            writer.append(separator + endOfRegister);
            cont.soma1("E220");
            writterE230(writer, Collections.singletonList(a));
            writterE240(writer, Collections.singletonList(a));
        }
    }

    /**
     * Writes the ST apuração totals. Two fields are fixed at zero.
     */
    private void writterE210(PrintWriter writer, ApuracaoICMS ap) {
        writer.append(separator + ("E210"));
        // The movement indicator is 1 when devolution, reimbursement, other credits, debits, or
        // other debits plus credit reversals are positive, and 0 otherwise.
        if(ap.getVrIcmsStDevolucao()>0 || ap.getVrRessarcimentoST()>0 || ap.getVrOutroCredito()>0 || ap.getVrDebito()>0 || (ap.getVrOutroDebito()+ap.getVrEstornoCredito())>0){
            writer.append(separator + (String.valueOf(1)));
        }else{
            writer.append(separator + (String.valueOf(0)));
        }
        writer.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        writer.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        writer.append(separator + form.formatNumber(0D, 2));
        writer.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals share this one field.
        writer.append(separator + form.formatNumber(ap.getVrOutroDebito()+ap.getVrEstornoCredito(), 2));
        writer.append(separator + form.formatNumber(0D, 2));
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        writer.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // The payable field is the debit balance minus deductions. Example: 500 and 120 give 380.
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor()-ap.getVrDeducoes(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        writer.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    /**
     * Block E always reports data, since createWritterBlockE has already required at least one
     * ICMS apuração.
     */
    private void writterE001(PrintWriter writer, boolean comDados) {
        writer.append(separator + ("E001"));
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    /**
     * Writes one E112 per process of an ICMS adjustment.
     */
    private void writterE112(PrintWriter writer, List<ItemAPIcmsProc> processosAjustados) {
        for (Object obj : processosAjustados) {
            ItemAPIcmsProc it = (ItemAPIcmsProc) obj;
            writer.append(separator + ("E112"));
            writer.append(separator + (it.getProcessoFiscal().getNrDocArrecadacao()));
            writer.append(separator + (it.getProcessoFiscal().getNrProcesso()));
            writer.append(separator + (String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo())));
            writer.append(separator + (it.getProcessoFiscal().getDescricao()));
            writer.append(separator + (it.getProcessoFiscal().getDescricaoComp()));
            writer.append(separator + endOfRegister);
            cont.soma1("E112");
        }
    }

    /**
     * Each ICMS adjustment is followed by its E112 process lines and its E113 document lines.
     */
    private void writterE111(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) obj;
            writer.append(separator + ("E111"));
            writer.append(separator + (a.getTipoAjusteApIcms().getCodigo()));
            writer.append(separator + (a.getDescricaoCompl()));
            writer.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E111");
            writterE112(writer, a.getItemApIcmsProc());
            writterE113(writer, a.getItemApIcmsDoc());
        }
    }

    /**
     * E230 takes processes from the adjustments given; writterE220 passes each adjustment right
     * after its E220 line, so the E230 lines sit under their parent.
     */
    private void writterE230(PrintWriter writer, List<AjusteApuracaoIcms> ajustes) {
        for (Object obj : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) obj;
            for (Object item : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) item;
                writer.append(separator + ("E230"));
                writer.append(separator + (it.getProcessoFiscal().getNrDocArrecadacao()));
                writer.append(separator + (it.getProcessoFiscal().getNrProcesso()));
                writer.append(separator + (String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo())));
                writer.append(separator + (it.getProcessoFiscal().getDescricao()));
                writer.append(separator + (it.getProcessoFiscal().getDescricaoComp()));
                writer.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    /**
     * Writes one E115 per declaratory value, with code, amount and description.
     */
    private void writterE115(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) obj;
            writer.append(separator + ("E115"));
            writer.append(separator + a.getValoresDeclaratorios().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + a.getValoresDeclaratorios().getDescricao());
            writer.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    /**
     * Writes one E116 per ICMS obligation. When a process exists, its number, type, description
     * and complement are printed; otherwise four empty fields. The reference period uses the
     * MMyyyy pattern.
     */
    private void writterE116(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) obj;
            writer.append(separator + ("E116"));
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            // The receipt code keeps only its digits here. E250 prints the stored value unchanged.
            writer.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
            if(a.getProcessoFiscal()!=null){
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    /**
     * Same layout as E116, for the ST apuração.
     */
    private void writterE250(PrintWriter writer, ApuracaoICMS ap) {
        for (Object obj : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) obj;
            writer.append(separator + ("E250"));
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            writer.append(separator + a.getCodigoRecolhimento());
            if(a.getProcessoFiscal()!=null){
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E250");
        }
    }

    /**
     * Resolves each adjustment document's participant, model, series, number, date and key. An own
     * note is read through findDadosNotaPropria, a third-party note through
     * findDadosNotaTerceiros, and otherwise the CT-e is used, whose participant is the tomador
     * client's person.
     */
    private void writterE113(PrintWriter writer, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object obj : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) obj;
            writer.append(separator + ("E113"));
            Pessoa pes=null;
            ModeloDocFiscal mod =null;
            String serie=null;
            Integer numeroDoc=null;
            Date dataDocumento=null;
            Produto prod=null;
            String chaveNFe=null;

            //Tipo de doc
            if(it.getItemNotaPropria()!=null){
                //Obter dados do documento e da Pessoa
                HashMap h=new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes=(Pessoa) h.get("PESSOA");
                serie=(String) h.get("SERIE");
                mod=(ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc=(Integer) h.get("NUMERO_NOTA");
                dataDocumento=(Date) h.get("DATA_EMISSAO");
                chaveNFe=(String) h.get("CHAVE_NFE");
            }else if(it.getItemNotaTerceiros()!=null){
                //Obter dados do documento e da Pessoa
                HashMap h=new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes=(Pessoa) h.get("PESSOA");
                serie=(String) h.get("SERIE");
                mod=(ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc=(Integer) h.get("NUMERO_NOTA");
                dataDocumento=(Date) h.get("DATA_EMISSAO");
                chaveNFe=(String) h.get("CHAVE_NFE");
            }else{             
                Cte ct = it.getCte();
                pes= it.getCte().getClienteTomador().getCliente().getPessoa();
                serie=ct.getSerie();
                mod=ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc=ct.getNumero().intValue();
                dataDocumento=ct.getDataEmissao();
                chaveNFe=ct.getChaveCte();
            }

            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            writer.append(separator + form.formatDate(dataDocumento));
            if(prod!=null){
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is printed only when it is exactly 44 characters after trimming.
            if(chaveNFe!=null && chaveNFe.trim().length()==44){
                writer.append(separator + chaveNFe);
            }else{
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("E113");

            // The participant is added to the 0150 registry on first use, built by
            // gerarRegistro150FromPessoa.
            if(!hashPessoas.containsKey(pes.getIdentificador())){
                Reg150 r= gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }


    /**
     * Resolves documents the same way as E113 for ST adjustments, but own and third-party notes
     * are read from the entities directly. The CT-e is used when neither item is set.
     */
    private void writterE240(PrintWriter writer, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms ajuste = (AjusteApuracaoIcms) o;
            for (Object ob : ajuste.getItemApIcmsDoc()) {
                ItemAPIcmsDoc itemDoc = (ItemAPIcmsDoc) ob;
                writer.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if (itemDoc.getItemNotaTerceiros() == null && itemDoc.getItemNotaPropria() == null) {
                    // Sem item de nota propria ou de terceiros: o documento e um CT-e
                    Cte cte = itemDoc.getCte();
                    pes = itemDoc.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = cte.getSerie();
                    mod = cte.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = cte.getNumero().intValue();
                    dataDocumento = cte.getDataEmissao();
                    chave = cte.getChaveCte();
                } else if (itemDoc.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = itemDoc.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (itemDoc.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = itemDoc.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
                // The participant id is cleared before printing. The key that follows is printed
                // only at exactly 44 characters.
                writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                writer.append(separator + mod.getCodigo());
                writer.append(separator + serie);
                writer.append(separator);
                writer.append(separator + form.formatNumberInt(numeroDoc));
                writer.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    writer.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(itemDoc.getValorAjuste(), 2));
                if (chave != null && chave.trim().length() == 44) {
                    writer.append(separator + chave);
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("E240");
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Prints the ICMS apuração totals in layout order, all with two decimals.
     */
    private void writterE110(PrintWriter writer, ApuracaoICMS ap) {
        writer.append(separator + "E110");
        writer.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        writer.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        writer.append(separator + form.formatNumber(ap.getValorIcmsRecolher(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        writer.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    /**
     * Counts itself before reading block E's total.
     */
    private void writterE990(PrintWriter writer) {
        cont.soma1("E990");
        writer.append(separator + "E990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Counts itself before reading block G's total.
     */
    private void writterRegG990(PrintWriter writer) {
        cont.soma1("G990");
        writer.append(separator + "G990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Builds block 1. 1001 always reports data, and 1010 always follows it. Each optional group is
     * written only when its flag in OutrasInfSped is 1. 1900 is written whenever the helper
     * returns entries, regardless of flags.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException,
            ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter writer = getPrintWritterCodificado(f);
        boolean comDados = true;
        writter1001(writer, comDados);
        writter1010(writer, vo.getOutrasInfSped());
        // Short.equals against a boxed short compares by value. The flags must be non-null.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            // The 1300 path also writes 1350. Only 1300's products and units are registered for
            // block 0.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(writer, bloco1300.getReg1300());
            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(writer, bloco1350.getReg1350());
            if (bloco1300.getProdutos() != null) {
                for (Object o : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (bloco1300.getUnidMedidas() != null) {
                for (Object o : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                        hashUnidMedidas.put(r.getCodUnidMedida(), r);
                        unidMedidas.add(r.getCodUnidMedida());
                    }
                }
            }
        }
        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1601().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1601().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(writer, bloco1);
        }
        if (vo.getOutrasInfSped().getReg1700().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700()
                    .getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(writer, bloco1);
        }
        // Written when the helper returns a non-null Bloco1 with at least one 1900 entry.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(writer, bloco1900);
        }
        // Counts itself before reading block 1's total.
        writter1990(writer);
        writer.flush();
        writer.close();
        return f;
    }

    /**
     * The indicator follows comDados, which createWritterBlock1 always sets to true.
     */
    private void writter1001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "1001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Writes S or N for each flag, in the field order the layout expects.
     */
    private void writter1010(PrintWriter writer, OutrasInfSpedFiscal outrasInfSped) {
        writer.append(separator + "1010");
        writer.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1601().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N"));
        // The 1250 flag is the last field, after 1980.
        writer.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Writes participant payment totals, then registers the Bloco1 participants for 0150. Nothing
     * happens when there are no 1600 entries.
     */
    private void writter1600(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                writer.append(separator + "1600");
                writer.append(separator + form.formatNumberLong(r.getIdParticipante()));
                writer.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                writer.append(separator + form.formatNumber(r.getTotalDebito(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("1600");
            }
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes the electronic-payment totals. The institution and intermediary ids are optional.
     */
    private void writter1601(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;
                writer.append(separator + "1601");
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    writer.append(separator);
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                writer.append(separator + form.formatNumber(r.getValorTotalIss(), 2));
                writer.append(separator + form.formatNumber(r.getValorTotalOutros(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("1601");
            }
            // Participants are registered for 0150 only when at least one 1601 line exists.
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Counts itself before reading block 1's total.
     */
    private void writter1990(PrintWriter writer) {
        cont.soma1("1990");
        writer.append(separator + "1990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        writer.append(separator + endOfRegister);
    }

    /**
     * No soma1 here, because writterReg9900 already counted 9990.
     */
    private void writterReg9990(PrintWriter writer) {
        writer.append(separator + "9990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        writer.append(separator + endOfRegister);
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Returns the live set. Anything added to it, or a set swapped in through the setter, changes
     * what 0300 prints.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Writes C190 lines only when gerarBlocoC190 is 1. Each C190 is followed by its C191 line when
     * needed.
     */
    private void writterC190(PrintWriter writer, List<RegC190> regC190, SpedFiscal vo) {
        if (vo.getGerarBlocoC190().equals(Short.valueOf("1"))) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                writer.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                // A four-character CST loses its first character. Example: 0060 becomes 060.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                writer.append(separator + form.clearString(cst));
                writer.append(separator + form.clearString(r.getCfop()));
                writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
                writer.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                // A non-taxed value of zero or less is printed as zero.
                if (r.getValorNaoTribIcms() > 0.00) {
                    writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    writer.append(separator + form.formatNumber(0.00, 2));
                }

                writer.append(separator + form.formatNumber(r.getValorIpi(), 2));
                if (r.getObservacoesLv() != null) {
                    writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    writer.append(separator + "");
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C190");
                // writterC191 writes nothing for a null record.
                writterC191(writer, r.getRegC191());
            }
        }
    }

    /**
     * Written only when any of the three FCP values is positive.
     */
    private void writterC191(PrintWriter writer, RegC191 r) {
        if (r != null) {
            if ((r.getValorFCP() > 0.00) || (r.getValorFCPST() > 0.00) || (r.getValorFCPSTRet() > 0.00)) {
                writer.append(separator + "C191");
                writer.append(separator + form.formatNumber(r.getValorFCP(), 2));
                writer.append(separator + form.formatNumber(r.getValorFCPST(), 2));
                writer.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("C191");
            }
        }
    }

    /**
     * Writes each observation of a C100, each followed by its C197 adjustments.
     */
    private void writterC195(PrintWriter writer, List<RegC195> regC195, Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            writer.append(separator + "C195");
            // The id is narrowed to int for printing. The text is passed through
            // clearSpecialCharacXML, stripped of pipes and trimmed.
            writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            writer.append(separator
                    + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            writer.append(separator + endOfRegister);
            cont.soma1("C195");
            // Adds the id to the 0460 set. This is how NFCe observations reach 0460.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(writer, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    /**
     * Writes the ICMS adjustments of one observation.
     */
    private void writterC197(PrintWriter writer, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Only adjustments whose ICMS/ICMS-ST value is positive are written.
            if (r.getVlrIcmsIcmsST() > 0.0) {
                writer.append(separator + "C197");
                writer.append(separator + r.getCodTipoAjusteApIcms());
                writer.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary code is used only when the option is on and the code has data.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
                writer.append(separator + form.clearString(codProduto));
                writer.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                writer.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                writer.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                writer.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)) {}
                cont.soma1("C197");
            }
        }
    }

    /**
     * Walks every D190 entry and writes its D195 observations, each followed by its D197 lines. An
     * entry with a null list is skipped.
     */
    private void writterD195(PrintWriter writer, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    writer.append(separator + "D195");
                    writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // The observation text is printed as stored, without the cleaning applied in
                    // C195.
                    writer.append(separator + aux.getTextoObs());
                    writer.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(writer, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * Writes every adjustment, with no value filter, unlike C197.
     */
    private void writterD197(PrintWriter writer, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            writer.append(separator + "D197");
            writer.append(separator + r.getCodTipoAjusteApIcms());
            writer.append(separator + r.getDescricaoComp());
            // A null product id leaves the field empty.
            if (r.getIdProduto() != null) {
                writer.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));

            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("D197");

        }
    }

    /**
     * Writes a C100 for a third-party document. The issuer indicator is fixed at 1, and the
     * participant is omitted for documents flagged docCancInut.
     */
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // The entry/exit code is printed as stored, without the 2-to-0 mapping used for own notes.
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(1));
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The key is printed only when the situation is not 05 and the key is exactly 44
        // characters.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(r.getValorAbatNT()));
            // The merchandise total is recomputed from the C170 item values. Example: items of
            // 10.5 and 4.5 give 15.0.
            p.append(separator + form.formatNumber(getValormercadoriasRegC100(r)));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIpi()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            // cancelled or voided documents leave the remaining fields empty
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes observation lines from the first C110 record only, and only when the list is
     * non-empty and gerarBlocoC110 is 1.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            RegC110 r = regC110.get(0);
            // each observation identifier is written only once
            List dados = new ArrayList();
            // Observations come from own notes, own internal-fiscal notes, third-party notes and
            // third-party internal-fiscal notes, in that order. Any id already printed for this
            // document is skipped. Each text is passed through clearSpecialCharacXML, stripped of
            // pipes, cut at 254 and trimmed.
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator
                            + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254)
                            .trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFPropria()) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator
                            + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254)
                            .trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsNotaTerceiros()) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator
                            + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254)
                            .trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFTerceiros()) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator
                            + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254)
                            .trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    /**
     * Writes the D100 groups for incoming, then outgoing, transport documents.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // Incoming documents get D195 only when their entry date is after the fixed cutoff
                // date in the code. Their participants, products and units are registered
                // afterwards.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : ctrcEnt.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model 57 gets D195, under the same date cutoff. Other models get D100 and
                // D190 only.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                    continue;
                }
                writterRegD100Saida(p, r, perfil);
                writterRegD190Saida(p, r.getLivrosFiscais());
            }
            // Outgoing documents register only their participants.
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes every D500 tree, then registers the participants. A null source writes nothing.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Copies account data into a Reg500. The nature code stays unset when the account has no
     * nature.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Collects the non-null C190 observation ids of each C100. A null C190 list is skipped.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Collects the non-null C490 observation ids under every C405 of every C400. A null C490 list
     * is skipped.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if (r.getLivrosFiscais() != null) {
                    for (Object obj : r.getLivrosFiscais()) {
                        RegC490 lv = (RegC490) obj;
                        if (lv.getObservacoesLv() != null) {
                            dados.add(lv.getObservacoesLv());
                        }
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Collects the non-null C590 observation ids of each C500.
     */
    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null) {
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Collects the invoice-observation ids of D100 records that have one.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    /**
     * Collects the invoice-observation ids of D500 records that have one.
     */
    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    /**
     * Collects the invoice-observation ids of D700 records that have one.
     */
    private List getObsNotasD700(List<RegD700> regD700) {
        List dados = new ArrayList();
        for (Object o : regD700) {
            RegD700 reg = (RegD700) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    /**
     * Prints the consumption components whose parent is idProdutoPai and that are registered in
     * hashProdutosConsumo.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai,
            List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            if (r.getIdProdutoPai().equals(idProdutoPai) && hashProdutosConsumo.containsKey(r.getIdProduto())) {
                p.append(separator + "0210");
                p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("0210");
            }
        }
    }

    /**
     * Finds the single EmpresaContabilidade linked to the company through the core DAO.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance()
                .getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Builds a Reg150 directly from the person's address, complement and IBGE codes, including the
     * country code that writterReg0150 tests.
     */
    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa) {
        Reg150 r = new Reg150();
        r.setIdPessoa(pessoa.getIdentificador());
        r.setBairro(pessoa.getEndereco().getBairro());
        r.setCnpj(pessoa.getComplemento().getCnpj());
        r.setCodPais(pessoa.getEndereco().getCidade().getUf().getPais().getCodIbge());
        r.setCodUf(pessoa.getEndereco().getCidade().getUf().getCodIbge());
        r.setCodigoMunicipio(pessoa.getEndereco().getCidade().getCodIbge());
        r.setComplemento(pessoa.getEndereco().getComplemento());
        r.setEndereco(pessoa.getEndereco().getLogradouro());
        r.setInscricaoEstadual(pessoa.getComplemento().getInscEst());
        r.setNomePessoa(pessoa.getNome());
        r.setNumero(pessoa.getEndereco().getNumero());
        r.setSuframa(pessoa.getComplemento().getSuframa());
        return r;
    }

    /**
     * Removes every pipe so the text cannot add fields. Null or empty input gives an empty string.
     */
    private String getClearPipe(String texto) {
        if (texto != null && !texto.isEmpty()) {
            return texto.replace("|", "");
        }
        return "";
    }

    /**
     * Builds block K. When gerarBlocoK is null or 0, it writes K001 without data and K990.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService,
            SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK().shortValue() != 0) {
            // K220 stays null because nothing fills it here. It still appears in the emptiness test,
            // where null counts as empty.
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;
            // Each K subgroup is queried only when its own flag is 1. Otherwise it stays null.
            if (vo.getGerarBlocoK230().equals((short) 1)) {
                blocoK230 = new UtilBDSpedFiscalBlocoK()
                        .getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(),
                        vo.getAgruparComunProduacao(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK250().equals((short) 1)) {
                blocoK250 = new UtilBDSpedFiscalBlocoK()
                        .getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK270().equals((short) 1)) {
                blocoK270 = new UtilBDSpedFiscalBlocoK()
                        .getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK290().equals((short) 1)) {
                blocoK290 = new UtilBDSpedFiscalBlocoK()
                        .getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK300().equals((short) 1)) {
                blocoK300 = new UtilBDSpedFiscalBlocoK()
                        .getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // without any K data only the opening and closing registers are written
            if (vo.getEstoqueEscrituradoSped().isEmpty() && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && (blocoK220 == null || blocoK220.getRegK220().isEmpty())
                    && (blocoK230 == null || blocoK230.getRegK230().isEmpty())
                    && (blocoK250 == null || blocoK250.getRegK250().isEmpty())
                    && (blocoK270 == null || blocoK270.getRegK270().isEmpty())
                    && (blocoK290 == null || blocoK290.getRegK290().isEmpty())
                    && (blocoK300 == null || blocoK300.getRegK300().isEmpty())) {
                writterRegK001(p, false);
            } else {
                // Registers follow in the order K001, K010, K100, K200, K230, K250, K270, K280,
                // K290, K300.
                writterRegK001(p, true);
                writterRegK010(p, vo.getTipoLeiauteBlocoK());
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }
        } else {
            // Block K generation is off, so only the opening and closing lines are written.
            writterRegK001(p, false);
        }
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Indicator 0 means data, 1 means none.
     */
    private void writterRegK001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "K001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    /**
     * Writes the report period's dates.
     */
    private void writterRegK100(PrintWriter writer, Date dataInicial, Date dataFinal) {
        writer.append(separator + "K100");
        writer.append(separator + form.formatDate(dataInicial));
        writer.append(separator + form.formatDate(dataFinal));
        writer.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    /**
     * Writes escriturated stock at the period end date.
     */
    private void writterRegK200(PrintWriter writer, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        long count = 0;
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                writer.append(separator + "K200");
                writer.append(separator + form.formatDate(dataFinal));
                String codProduto = v.getIdProduto().toString();
                // The auxiliary code replaces the id only when the option is on and the code has
                // data.
                if (utilizaCodAux && ToolMethods.isStrWithData(v.getCodAuxiliar())) {
                    codProduto = v.getCodAuxiliar();
                }
                writer.append(separator + form.formatString(codProduto));
                // The quantity is printed as an absolute value with three decimals.
                writer.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                writer.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                if (v.getPessoa() != null) {
                    writer.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    writer.append(separator);
                }

                writer.append(separator + endOfRegister);

                // A product not yet registered is built from the row's own data.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromDadosProduto(v.getIdProduto(), v.getCodAuxiliar(), v.getNomeProduto(), v.getCodCest(), v.getCodGenero(), v.getCodNcm(), v.getCodTipoItemSped(), v.getSiglaUnidadeMedida(), v.getAliquotaIcms(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                    count++;
                    System.out.println("Contador produtos: " + count);
                }
                // A unit not yet registered is fetched by symbol from ServiceUnidadeMedidaImpl
                // through the Spring context.
                if (!hashUnidMedidas.containsKey(v.getSiglaUnidadeMedida())) {
                    ServiceUnidadeMedidaImpl service = ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(v.getSiglaUnidadeMedida());
                    hashUnidMedidas.put(v.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(v.getSiglaUnidadeMedida());
                }
                // The owner is registered for 0150 when present.
                if (v.getPessoa() != null) {
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(),
                                new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    /**
     * Writes stock corrections dated at the previous SpedFiscal's end date.
     */
    private void writterRegK280(PrintWriter writer, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {


        // Nothing is written when there is no previous file.
        if (estoques != null && spedFiscalAnterior != null) {
            for (CorrecaoEstoqueSped v : estoques) {
                writer.append(separator + "K280");
                writer.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                writer.append(separator + form.formatString(codProduto));
                // A positive difference goes to the first quantity field; zero or negative goes to
                // the second, as an absolute value. Example: +5 fills the first, -3 prints 3 in
                // the second, and 0 prints 0 in the second.
                if (v.getQtdDiferenca() > 0) {
                    writer.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    writer.append(separator);
                } else {
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1), 3));
                }
                writer.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                if (v.getParceiro() != null) {
                    writer.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    writer.append(separator);
                }

                writer.append(separator + endOfRegister);

                // The product, its unit and the partner are registered for block 0 on first use.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {

                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
                }
                if (v.getParceiro() != null) {
                    if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())) {
                        hashPessoas.put(v.getParceiro().getIdentificador(),
                                new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                        pessoas.add(v.getParceiro().getIdentificador());
                    }
                }

                cont.soma1("K280");
            }
        }
    }

    /**
     * Counts itself before reading block K's total.
     */
    private void writterRegK990(PrintWriter writer) {
        cont.soma1("K990");
        writer.append(separator + "K990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Método que imprime o resgistro K220 do arquivo do sped fiscal
     *
     * @param writer
     * @param registrosK220
     */
    private void writterRegK220(PrintWriter writer, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 v : registrosK220) {
                writer.append(separator + "K220");
                writer.append(separator + form.formatDate(v.getDataMovimentacao()));
                writer.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
                writer.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
                // Quantities are printed as absolute values with three decimals.
                writer.append(separator + form.formatNumber(Math.abs(v.getQtdeMovimentacao()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    /**
     * Método que imprime o registro K230 do arquivo do sped fiscal
     *
     * @param writer
     * @param blocoK
     */
    private void writterRegK230(PrintWriter writer, BlocoK blocoK) {
        // Writes the production orders. Each K230 is followed by its K235 consumption lines.
        if (blocoK != null && blocoK.getRegK230() != null) {
            for (RegK230 v : blocoK.getRegK230()) {
                writer.append(separator + "K230");
                // Missing order dates or an identification leave their fields empty.
                if (v.getDataInicialOP() != null) {
                    writer.append(separator + form.formatDate(v.getDataInicialOP()));
                } else {
                    writer.append(separator);
                }
                if (v.getDataFinalOP() != null) {
                    writer.append(separator + form.formatDate(v.getDataFinalOP()));
                } else {
                    writer.append(separator);
                }
                if (v.getCodIdentificacaoOP() != null) {
                    writer.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K230");
                writterRegK235(writer, v.getRegK235());
            }
            // After the lines, the source's products are registered for 0200.
            for (Object o : blocoK.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {

                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            // Consumption products are registered both as products and in hashProdutosConsumo for
            // 0210.
            for (Object o : blocoK.getProdutosConsumo()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashProdutosConsumo.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutosConsumo.put(r.getIdCodAuxProduto(), r);
                    produtosConsumo.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : blocoK.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }
    }

    /**
     * Método que imprime o registro K235 do arquivo do sped fiscal
     *
     * @param writer
     * @param registrosK235
     */
    private void writterRegK235(PrintWriter writer, List<RegK235> registrosK235) {
        // Writes the consumed items of one order. A null list writes nothing.
        if (registrosK235 != null) {
            for (RegK235 v : registrosK235) {
                writer.append(separator + "K235");
                writer.append(separator + form.formatDate(v.getDataSaida()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    /**
     * Método que imprime o registro K250 do arquivo do sped fiscal
     *
     * @param writer
     * @param blocoK250
     */
    private void writterRegK250(PrintWriter writer, BlocoK blocoK250) {

        // Writes third-party production, each followed by its K255 lines.
        if (blocoK250 != null && blocoK250.getRegK250() != null) {
            for (RegK250 v : blocoK250.getRegK250()) {
                writer.append(separator + "K250");
                writer.append(separator + form.formatDate(v.getDataProducao()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K250");
                writterRegK255(writer, v.getRegK255());
            }
        }
    }

    /**
     * Método que imprime o registro K255 do arquivo do sped fiscal
     *
     * @param writer
     * @param registrosK255
     */
    private void writterRegK255(PrintWriter writer, List<RegK255> registrosK255) {
        // Writes third-party consumption. A missing substitute product leaves the field empty.
        if (registrosK255 != null) {
            for (RegK255 v : registrosK255) {
                writer.append(separator + "K255");
                writer.append(separator + form.formatDate(v.getDataConsumo()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }

    /**
     * Método que imprime o registro C101 quando há apuração do ICMS DIFAL e o
     * sped fiscal está configurado para gerar o registro C101.
     */
    private void writterC101(PrintWriter writer, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // Requires a non-null record, a DIFAL flag of 1 and gerarBlocoC101 equal to 1. The flag is
        // unboxed, so it must be non-null.
        if (r != null && gerarApuracaoIcmsDifal == (short) 1 && vo.getGerarBlocoC101().equals((short) 1)) {
            writer.append(separator + "C101");
            writer.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C101");
        }

    }

    /**
     * Método que imprime o resgistro E300
     *
     * @param writer
     * @param vo
     */
    private void writterE300(PrintWriter writer, ApuracaoIcmsDifalOrigemDestino vo) {
        // Writes one E300 per UF apuração, with the parent's dates, each followed by E310.
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            writer.append(separator + "E300");
            writer.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            writer.append(separator + form.formatDate(vo.getDataInicial()));
            writer.append(separator + form.formatDate(vo.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("E300");
            writterE310(writer, apUF);
        }
    }

    /**
     * Método que imprime o registro E310 do arquivo do Sped fiscal
     *
     * @param writer
     * @param apUF
     */
    private void writterE310(PrintWriter writer, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        // Writes the DIFAL and FCP totals for one UF.
        writer.append(separator + "E310");
        writer.append(separator + apUF.getIndicadorMovimento().toString());
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // Payable field = previous debit balance minus deductions. Example: 300 - 50 = 250.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));
        // Credit carried forward is prior credit plus total and other credits, minus (total debits
        // plus other debits). Other debits are added inside the parentheses, so they lower the
        // result. Example: credits 100+50+10, debits 200 and 30 gives 160-(200+30) = -70,
        // which prints 0.
        Double valorSaldoCredorTranspDifal = (double) apUF.getValorSaldoCredorAnteriorDifal() + (double) apUF.getValorTotalCreditosDifal() + (double) apUF.getValorOutrosCreditosDifal() - ((double) apUF.getValorTotalDebitosDifal() + (double) apUF.getValorOutrosDebitosDifal());
        if (valorSaldoCredorTranspDifal > 0) {
            writer.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            writer.append(separator + form.formatNumber(new Double(0), 2));
        }
        writer.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // Several FCP fields are fixed at zero.
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(new Double(0), 2));
        // The previous FCP debit balance is printed a second time here.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E310");
        // E311 adjustments come before the E316 obligations.
        writterE311(writer, apUF.getAjustesApuracao());
        writterE316(writer, apUF.getObrigacoesRecolher());
    }

    /**
     * Método que imprime o registro E316 do arquivo do Sped Fiscal
     *
     * @param writer
     * @param obrigacoesRecolher
     */
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
        // Writes DIFAL obligations in the same layout as E116. The period uses the MMyyyy pattern.
        for (ItemObrigIcmsDifalRecolher item : obrigacoesRecolher) {
            writer.append(separator + "E316");
            writer.append(separator + item.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(item.getValor(), 2));
            writer.append(separator + form.formatDate(item.getDataVencimento()));
            writer.append(separator + item.getCodigoRecolhimento());
            if (item.getProcessoFiscal() != null) {
                writer.append(separator + item.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(item.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + item.getProcessoFiscal().getDescricao());
                writer.append(separator + item.getProcessoFiscal().getDescricaoComp());
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(item.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E316");
        }
    }

    /**
     * Método que imprime o registro E311 do arquivo do Sped Fiscal
     *
     * @param writer
     * @param ajustes
     */
    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes) {
        // A null complementary description leaves the field empty. E312 and E313 follow each
        // adjustment.
        for (AjusteApuracaoIcmsDifal ajuste : ajustes) {
            writer.append(separator + "E311");
            writer.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());
            if (ajuste.getDescricaoCompl() != null) {
                writer.append(separator + ajuste.getDescricaoCompl());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E311");
            writterE312(writer, ajuste.getItemApIcmsProc());
            writterE313(writer, ajuste.getItemApIcmsDoc());
        }
    }

    /**
     * Método que imprime o registro E312 do arquivo do Sped Fiscal
     *
     * @param writer
     * @param processos
     */
    private void writterE312(PrintWriter writer, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        // Writes one E312 per process of a DIFAL adjustment.
        for (ItemProcAjusteApuracaoIcmsDifal it : processos) {
            writer.append(separator + "E312");
            writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            writer.append(separator + it.getProcessoFiscal().getNrProcesso());
            writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            writer.append(separator + it.getProcessoFiscal().getDescricao());
            writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
            writer.append(separator + endOfRegister);
            cont.soma1("E312");
        }
    }

    /**
     * Writes DIFAL adjustment documents. Unlike E113, there is no CT-e branch, the key is printed
     * whenever it is non-blank, and the key comes before the date.
     */
    private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
            p.append(separator + "E313");

            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;

            Produto prod = null;

            String chaveNFe = null;

            if (it.getItemNotaPropria() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            }

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            if (chaveNFe != null && chaveNFe.trim().length() > 0) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E313");

            // The participant is registered for 0150 on first use.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }

    }

    /**
     * Sums item values. An empty item list gives 0.0.
     */
    private Number getValormercadoriasRegC100(RegC100 r) {
        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()) {
            valor = valor + item.getValorItem();
        }
        return valor;
    }

    /**
     * Writes the 1900 tree. Each 1900 is followed by its 1910 periods, each 1910 by its 1920
     * apurações, and each 1920 by its 1921 adjustments and then its 1926 obligations.
     */
    private void writter1900(PrintWriter p, Bloco1 bloco1) {
        for (Reg1900 r : bloco1.getReg1900()) {
            p.append(separator + "1900");
            p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            p.append(separator + endOfRegister);
            cont.soma1("1900");

            writter1910(p, r.getRegistros1910());

        }
    }

    private void writter1910(PrintWriter p, List<Reg1910> registros1910) {
        for (Reg1910 rr : registros1910) {
            p.append(separator + "1910");
            p.append(separator + form.formatDate(rr.getDataInicial()));
            p.append(separator + form.formatDate(rr.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("1910");
            writter1920(p, rr.getRegistros1920());
        }
    }

    private void writter1920(PrintWriter p, List<Reg1920> registros1920) {
        for (Reg1920 r : registros1920) {
            p.append(separator + "1920");
            p.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
            p.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
            p.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1920");

            writter1921(p, r.getRegistros1921());
            writter1926(p, r.getRegistros1926());
        }
    }

    /**
     * Each 1921 adjustment is followed by its 1922 processes and then its 1923 documents.
     */
    private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
        for (Reg1921 r : registros1921) {
            p.append(separator + "1921");
            p.append(separator + r.getCodAjuste());
            p.append(separator + r.getDescricao());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1921");

            writter1922(p, r.getRegistros1922());
            writter1923(p, r.getRegistros1923());
        }
    }

    /**
     * A null description or complement leaves its field empty.
     */
    private void writter1922(PrintWriter p, List<Reg1922> registros1922) {
        for (Reg1922 r : registros1922) {
            p.append(separator + "1922");
            p.append(separator + r.getNrDoc());
            p.append(separator + r.getNrProcesso());
            p.append(separator + r.getIndicadorProcesso());
            if (r.getDescricao() != null) {
                p.append(separator + r.getDescricao());
            } else {
                p.append(separator);
            }
            if (r.getDescricaoCompl() != null) {
                p.append(separator + r.getDescricaoCompl());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1922");
        }
    }

    /**
     * The key is optional; the subseries is empty.
     */
    private void writter1923(PrintWriter p, List<Reg1923> registros1923) {
        for (Reg1923 r : registros1923) {
            p.append(separator + "1923");
            p.append(separator + r.getIdParticipante().toString());
            p.append(separator + r.getModeloDocFiscal());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + r.getNumeroNota().toString());
            p.append(separator + form.formatDate(r.getDataDoc()));
            p.append(separator + r.getIdProduto().toString());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            if (r.getChave() != null) {
                p.append(separator + r.getChave());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1923");
        }
    }

    /**
     * Writes obligations. Without a process number, the three process fields are empty.
     */
    private void writter1926(PrintWriter p, List<Reg1926> registros1926) {
        for (Reg1926 r : registros1926) {
            p.append(separator + "1926");
            p.append(separator + r.getCodObrigacaoRecolher());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + form.formatDate(r.getDataVencimento()));
            p.append(separator + r.getCodigoReceita());
            if (r.getNumeroProcesso() != null) {
                p.append(separator + r.getNumeroProcesso());
                p.append("" + separator + r.getIndicadorProcesso());
                p.append(separator + form.formatString(r.getDescricaoProcesso()));
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("1926");
        }
    }

    /**
     * Writes credit-control lines, each followed by its 1210 uses.
     */
    private void writter1200(PrintWriter p, SpedFiscal vo){
        for (SpedFiscalControleCreditoFiscal r : vo.getSpedFiscalControleCreditoFiscal()) {
            p.append(separator + "1200");
            p.append(separator + r.getTipoAjusteApuracaoIcms().getCodigo());
            p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAnterior(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoApropriado(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoRecebidoTransferencia(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoUtilizado(), 2));
            p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAcumulado(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1200");

            writter1210(p, r.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }

    /**
     * Writes the export declarations entered in the SpedFiscal. The optional shipping document
     * number and dates are left empty when null.
     */
    private void writter1100(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalExportacao r : vo.getSpedFiscalExportacao()) {
            p.append(separator + "1100");
            p.append(separator + r.getTipoDocumento().toString());
            p.append(separator + form.formatString(r.getNrDeclaracao()));
            p.append(separator + form.formatDate(r.getDataDeclaracao()));
            p.append(separator + r.getNaturezaExportacao().toString());
            p.append(separator + form.formatString(r.getNrRegistroExportacao()));
            p.append(separator + form.formatDate(r.getDataRegistroExportacao()));
            if (r.getNrConhecimentoEmbarque() != null) {
                p.append(separator + form.formatString(r.getNrConhecimentoEmbarque()));
            } else {
                p.append(separator);
            }
            if (r.getDataConhecimentoEmbarque() != null) {
                p.append(separator + form.formatDate(r.getDataConhecimentoEmbarque()));
            } else {
                p.append(separator);
            }
            if (r.getDataAverbacaoDeclaracao() != null) {
                p.append(separator + form.formatDate(r.getDataAverbacaoDeclaracao()));
            } else {
                p.append(separator);
            }
            p.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());
            // Pads the country code to five digits before taking characters 1 to 3
            String codPais = r.getPaisDestino().getCodIbge();
            // Example: 249 becomes 00249 and prints 024. A five-character code is used as is.
            if (codPais.trim().length() == 3) {
                codPais = ("00" + codPais);
            } else if (codPais.trim().length() == 4) {
                codPais = ("0" + codPais);
            }
            p.append(separator + form.formatString(codPais.substring(1, 4)));
            p.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }

    /**
     * Writes credit uses. The document number and key are optional.
     */
    private void writter1210(PrintWriter p, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
        for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210) {
            p.append(separator + "1210");
            p.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (r.getNumeroDoc() != null) {
                p.append(separator + r.getNumeroDoc());

            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorCredito(), 2));
            if (r.getChaveDoc() != null) {
                p.append(separator + r.getChaveDoc());

            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1210");
        }
    }

    /**
     * Writes the added-value lines, with the full municipal IBGE code.
     */
    private void writter1400(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
            p.append(separator + "1400");
            p.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            p.append(separator + r.getCidade().getCodIbgeCompleto());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1400");
        }
    }

    /**
     * Quantities are printed as absolute values with six decimals. K275 lines follow each K270.
     */
    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {

        if (blocoK270 != null && blocoK270.getRegK270() != null) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator + form.formatDate(v.getDataInicial()));
                p.append(separator + form.formatDate(v.getDataFinal()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdePositiva().doubleValue())), 6));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeNegativa().doubleValue())), 6));
                p.append(separator + v.getOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("K270");

                writterRegK275(p, v.getRegK275());
            }
        }
    }

    /**
     * Writes corrections. A missing substitute product leaves the field empty.
     */
    private void writterRegK275(PrintWriter p, List<RegK275> registrosK275) {

        if (registrosK275 != null) {
            for (RegK275 v : registrosK275) {
                p.append(separator + "K275");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoPositiva().doubleValue())), 6));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoNegativa().doubleValue())), 6));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    /**
     * Each order is followed by its K291 products, and each K291 by its K292 items.
     */
    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {

        if (blocoK290 != null && blocoK290.getRegK290() != null) {
            for (RegK290 v : blocoK290.getRegK290()) {
                p.append(separator + "K290");
                p.append(separator + form.formatDate(v.getDataInicialOP()));
                p.append(separator + form.formatDate(v.getDataFinalOP()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + endOfRegister);

                cont.soma1("K290");

                writterRegK291(p, v.getRegK291());
            }
        }
    }

    private void writterRegK291(PrintWriter p, List<RegK291> registrosK291) {

        if (registrosK291 != null) {
            for (RegK291 v : registrosK291) {
                p.append(separator + "K291");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K291");

                writterRegK292(p, v.getRegK292());
            }
        }
    }

    private void writterRegK292(PrintWriter p, List<RegK292> registrosK292) {

        if (registrosK292 != null) {
            for (RegK292 v : registrosK292) {
                p.append(separator + "K292");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    /**
     * Each date is followed by its K301 products, and each K301 by its K302 items.
     */
    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {

        if (blocoK300 != null && blocoK300.getRegK300() != null) {
            for (RegK300 v : blocoK300.getRegK300()) {
                p.append(separator + "K300");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + endOfRegister);

                cont.soma1("K300");

                writterRegK301(p, v.getRegK301());
            }
        }
    }

    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {

        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K301");

                writterRegK302(p, v.getRegK302());
            }
        }
    }

    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {

        if (registrosK302 != null) {
            for (RegK302 v : registrosK302) {
                p.append(separator + "K302");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    /**
     * Block B is always written empty: B001 with indicator 1, then B990.
     */
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        writterRegB001(p, false);
        writterRegB990(p);

        p.flush();
        p.close();

        return f;
    }

    private void writterRegB001(PrintWriter p, boolean comDados) {
        p.append(separator + "B001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    /**
     * Counts itself before reading block B's total.
     */
    private void writterRegB990(PrintWriter p) {
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    // True when any depreciation item holds at least one asset
    private boolean getCiapBem(List movCiap) {
        // Returns true at the first CIAP asset found in any depreciation item; otherwise false.
        for (Object o : movCiap) {
            DepreciacaoCiap d = (DepreciacaoCiap) o;
            for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
                for (CiapBem ciapBem : i.getCiapBem()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes one line per fuel product, followed by its 1310 tank lines, each in turn followed by
     * its 1320 closings.
     */
    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto())); //COD_PROD
            p.append(separator + form.formatDate(r.getDataFechamento()));//DATA_FECHA
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));//ESTQ_ABERTURA
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));//VOL_ENTRADA
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));//VOL_DISPONIVEL
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));//VOL_SAIDA
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));//ESTQ_ESCRIT
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));//VAL_AJ_PERDA
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));//VAL_AJ_GANHO
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));//FECH_FISICO
            p.append(separator + endOfRegister);
            cont.soma1("1300");
            //1310 -- Tanque - Diário
            writter1310(p, r.getReg1310());
        }
    }

    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        for (Reg1310 r : lista) {
            p.append(separator + "1310");
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));//NUM_TANQUE
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));//ESTQ_ABERTURA
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));//VOL_ENTRADA
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));//VOL_DISPONIVEL
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));//VOL_SAIDA
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));//ESTQ_ESCRIT --- Calculado
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));//VAL_AJ_PERDA
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));//VAL_AJ_GANHO
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));//FECH_FISICO
            p.append(separator + endOfRegister);
            cont.soma1("1310");

            //1320 -- Medição de encerramento do dia
            writter1320(p, r.getReg1320());
        }
    }

    /**
     * The intervention fields are optional and cut to 50, 30, 14 and 11 characters.
     */
    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            p.append(separator + r.getNumeroBico());//NUM_BICO
            if ((r.getNumeroIntervencao() != null)) {
                p.append(separator + r.getNumeroIntervencao());//NUM_INTERV
            } else {
                p.append(separator );//NUM_INTERV
            }
            if ((r.getMotivoIntervencao() != null)) {
                p.append(separator + form.formatString(r.getMotivoIntervencao(), 50));//MOT_INTERV
            } else {
                p.append(separator );//MOT_INTERV
            }
            if ((r.getNomeInterventor() != null)) {
                p.append(separator + form.formatString(r.getNomeInterventor(),30));//NOM_INTERV
            } else {
                p.append(separator );//NOM_INTERV
            }
            //CNPJ_INTERV
            if ((r.getCnpjInterventora() != null)) {
                p.append(separator + form.formatString(r.getCnpjInterventora(),14));//CNPJ_INTERV
            } else {
                p.append(separator );//CNPJ_INTERV
            }
            //CPF_TERC
            if ((r.getCpfTecnicoIntervencao() != null)) {
                p.append(separator + form.formatString(r.getCpfTecnicoIntervencao(),11));//CPF_TERC
            } else {
                p.append(separator );//CPF_TERC
            }
            p.append(separator + form.formatNumber(r.getValorFechamento(), 3));//VAL_FECHA
            p.append(separator + form.formatNumber(r.getValorAbertura(), 3));//VAL_ABERT
            p.append(separator + form.formatNumber(r.getValorAfericao(), 3));//VOL_AFERI
            p.append(separator + form.formatNumber(r.getVolumeVendas(), 3));//VOL_VENDAS
            p.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }

    /**
     * Writes pumps, each followed by its 1360 seals and 1370 nozzles.
     */
    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));//SERIE
            p.append(separator + form.formatString(r.getFabricanteBomba(), 60));//FABRICANTE
            p.append(separator + form.formatString(r.getModeloBomba()));//MODELO
            p.append(separator + form.formatString(r.getTipoMedicao()));//TIPO_MEDICAO
            p.append(separator + endOfRegister);
            cont.soma1("1350");

            //bloco pai 1350
            //1360
            writter1360(p, r.getReg1360());

            //bloco pai 1350
            //1370
            writter1370(p, r.getReg1370());
        }
    }

    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(), 20));//NUM_LACRE
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));//DT_APLIC
            p.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }

    /**
     * The product code is the auxiliary code when present and non-empty, otherwise the numeric id.
     */
    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(), 3));//NUM_BICO
            if ((r.getCodAuxProduto() != null) && (!r.getCodAuxProduto().isEmpty())) {
                p.append(separator + form.formatString(r.getCodAuxProduto(), 60));//COD_PROD
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));//COD_PROD
            }
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));//NUM TANQUE
            p.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }

    /**
     * Reloads the product by id to read its ANP classification. No line is written when the
     * product or the classification is missing.
     */
    private void writterReg0206(PrintWriter p, Reg200 pr){
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if (produto != null) {
            if (produto.getClassificacaoProdutoANP() != null) {
                p.append(separator + "0206");
                p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));//COD_COMB
                p.append(separator + endOfRegister);
                cont.soma1("0206");
            }
        }
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    /**
     * True only for flag 1. A null vo or a null flag gives false.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo){
        if ((vo != null) && (vo.getUtilizarCodAuxProduto() != null) && (vo.getUtilizarCodAuxProduto() == 1)) {
            return true;
        } else {
            return false;
        }
    }

    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
            Bloco1 block1300 = new UtilBDSpedFiscalBloco1300().getReg1300(
                    vo.getDataInicial(),
                    vo.getDataFinal(),
                    vo.getEmpresa(),
                    getEmpresaUtilizaCodigoAuxiliar(vo)
            );
        return block1300;
    }

    /**
     * Resolves the participant and document from the own or third-party note of each IPI
     * adjustment document. The key is printed only at exactly 44 characters. The participant is
     * registered on first use.
     */
    private void writterE531(PrintWriter p, AjusteApuracaoIpi a) {
        for (Object ob : a.getItemApIpiDoc()) {
            ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
            p.append(separator + "E531");

            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            if ((it.getItemNotaTerceiros() != null) || (it.getItemNotaPropria() != null)) {
                if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else {
                    if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                        chave = nf.getChaveNFE();
                    }
                }
            }

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));//COD_PART
            p.append(separator + mod.getCodigo());//COD_MOD
            p.append(separator + serie);//SER
            p.append(separator );//SUB
            p.append(separator + form.formatNumberInt(numeroDoc));//NUM_DOC
            p.append(separator + form.formatDate(dataDocumento));//DT_DOC
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));//COD_ITEM
            } else {
                p.append(separator );//COD_ITEM
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));//VL_AJ_ITEM
            if ((chave != null) && (chave.trim().length() == 44)) {
                p.append(separator + chave);//CHV_DOCe
            } else {
                p.append(separator );//CHV_DOCe
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");
            if (hashPessoas.containsKey(pes.getIdentificador()) == false) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                //A lista armazena apenas o id da pessoa.
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Loads the pump data as of the period end date.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        Bloco1 block1350 = new UtilBDSpedFiscalBloco1350().getReg1350(
                vo.getEmpresa(),
                vo.getDataFinal()
        );
        return block1350;
    }

    /**
     * Prints the layout type from the SpedFiscal. The value is unboxed, so it must be non-null.
     */
    private void writterRegK010(PrintWriter p, Short tipoLeiauteBlocoK) {
        p.append(separator + "K010");
        p.append(separator + form.formatNumberInt(Integer.valueOf(tipoLeiauteBlocoK.intValue())));
        p.append(separator + endOfRegister);
        cont.soma1("K010");
    }

    /**
     * Prints the related items whose principal id equals the product id.
     */
    private void writterReg0221(PrintWriter p, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 r : itensCorrelatos) {
            if (TMethods.isEquals(r.getIdentificadorPrincipal(), idProduto)) {
                p.append(separator + "0221");
                p.append(separator + form.formatString(r.getIdCodAuxProduto()));//COD_ITEM_ATOMICO
                p.append(separator + form.formatNumber(r.getQuantidade(), 6));//QTD_CONTIDA
                p.append(separator + endOfRegister);
                cont.soma1("0221");
            }
        }
    }

    /**
     * Writes every D700 tree, then registers the participants. A null source writes nothing.
     */
    private void gerarBlocoD700(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD700()) {
                RegD700 r = (RegD700) o;
                writterRegD700(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (hashPessoas.containsKey(r.getIdPessoa()) == false) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writterRegD700(PrintWriter p, RegD700 r) {
        p.append(separator + "D700");
        p.append(separator + "0");//IND_OPER
        p.append(separator + "1");//IND_EMIT
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//COD_PART
        p.append(separator + r.getCodModDocFiscal());//COD_MOD
        p.append(separator + r.getCodSituacaoDoc());//COD_SIT
        p.append(separator + r.getSerie());//SER
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));//NUM_DOC
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DT_E_S
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_DOC
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VL_SERV
        p.append(separator + form.formatNumber(0d, 2));//VL_SERV_NT
        p.append(separator + form.formatNumber(0d, 2));//VL_TERC
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));//VL_DA
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VL_ICMS
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//COD_INF
            if (hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador()) == false) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                observacoes.add(r.getObsFaturamento().getIdentificador());
            }
        } else {
            p.append(separator );//COD_INF
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS
        // The key is printed only at exactly 44 characters. The null check on getChaveNFe is left
        // to the caller.
        if (r.getChaveNFe().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));//chave da nota
        } else {
            p.append(separator );
        }
        // campos seguintes enviados vazios
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator + endOfRegister);
        // D730 lines are written before this line is counted. Counting order does not change the
        // totals.
        writterRegD730(p, r.getLivrosFiscais());
        cont.soma1("D700");
    }

    /**
     * Each D730 is followed by exactly one D731 with its FCP value.
     */
    private void writterRegD730(PrintWriter p, List<RegD730> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD730 r = (RegD730) o;
            p.append(separator + "D730");
            p.append(separator + r.getIncidenciaIcms());//CST_ICMS
            p.append(separator + form.clearString(r.getCfop()));//CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));//VL_OPR_LC
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));//VL_NTML_C
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));//COD_OBS
            } else {
                p.append(separator );//COD_OBS
            }
            p.append(separator + endOfRegister);
            writterRegD731(p, r);
            cont.soma1("D730");
        }
    }

    private void writterRegD731(PrintWriter p, RegD730 r) {
        p.append(separator + "D731");
        p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));//VL_FECP
        p.append(separator + endOfRegister);
        cont.soma1("D731");
    }

    /**
     * Writes the fiscal-document authorization ranges. A null or empty list writes nothing.
     */
    private void writter1700(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1700() != null) {
            if (!bloco1.getReg1700().isEmpty()) {
                for (Object o : bloco1.getReg1700()) {
                    Reg1700 r = (Reg1700) o;
                    p.append(separator + "1700");
                    p.append(separator + form.clearString(r.getCodigoDispositivo()));//COD_DISP
                    p.append(separator + form.clearString(r.getCodigoModeloDocFiscal()));//COD_MOD
                    p.append(separator + form.clearString(r.getSerie()));//SERIE
                    p.append(separator );//SUB_SERIE
                    p.append(separator + form.formatNumberInt(r.getNumeroInicial()));//NUM_DOC_INI
                    p.append(separator + form.formatNumberInt(r.getNumeroFinal()));//NUM_DOC_FIN
                    p.append(separator + form.formatString(r.getNrAutorizacaoDocFiscal()));//NUM_AUT
                    p.append(separator + endOfRegister);
                    cont.soma1("1700");
                }
            }
        }
    }

    /**
     * Files are written in ISO-8859-1. PrintWriter reports write failures only through checkError,
     * never as exceptions.
     */
    private PrintWriter getPrintWritterCodificado(File f) throws FileNotFoundException, UnsupportedEncodingException {
        return new PrintWriter(f, StandardCharsets.ISO_8859_1.name());
    }

}
