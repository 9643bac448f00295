/*
 * Builds a SPED Fiscal text file for one SpedFiscal request. Each block (0, B, C, D, E, G, H, K,
 * 1, 9) is written to its own ISO-8859-1 temp file as pipe-delimited registers, and the files are
 * then concatenated into the caller's file in layout order. Blocks K, E, C, D, G, H and 1 are
 * generated before block 0 because, as they write, they register every participant, product, unit,
 * nature of operation, observation, account, asset and cost center they reference in the
 * instance's map/list pairs and sets. Block 0 then lists those in 0150, 0190, 0200, 0300, 0400,
 * 0450, 0460, 0500 and 0600. Every register written bumps a per-code counter in cont; each x990
 * closer reads its block total, and block 9 is built last so its census covers every code.
 */
package selverio.service.impl.spedfiscal.versao020;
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
import selverio.service.impl.spedfiscal.versao020.util.bloco0.UtilBDSpedFiscalBloco0;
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
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao020.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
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
import selverio.service.impl.spedfiscal.versao020.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.Produto;
import java.util.Calendar;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao020.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao020.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao020.model2.blocoe.RegE510;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1700;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD700;
import selverio.tools.DateUtil;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.UnidadeMedida;
import com.touchcomp.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao020.util.blocok.UtilBDSpedFiscalBlocoK;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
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
import com.touchcomp.basementor.constants.enums.notasfiscais.EnumConstFinalidadeEmissao;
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
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1350;

/**
 * All generation state lives in instance fields: the formatter, the register counter and the
 * collections the content blocks fill and block 0 reads. Raw collections are used throughout,
 * which is why rawtypes warnings are suppressed; entries are cast back to their record types
 * (Reg150, Reg200, Reg190 and so on) at the point where they are read.
 */
@SuppressWarnings("rawtypes")
public class SpedWritter020 {

    /**
     * Shared formatter used by every register writer for dates, numbers with a given count of
     * decimals, and strings; the same instance serves all blocks of the run.
     */
    private SpedFormat020 form = new SpedFormat020();
    /**
     * Layout version written as the second field of 0000. spedWritter replaces this initial value
     * with the request's version code before any register is written, so 0000 always carries the
     * request's version.
     */
    private String versao = "016";
    /**
     * Every register line ends with the separator followed by this CRLF, so a finished line reads
     * like |C001|0|\r\n and both opens and closes with a pipe.
     */
    private String endOfRegister = "\r\n";
    /**
     * Kept as a char, so separator + x concatenates only when x is a String; with a numeric x Java
     * adds the char code 124 to the number instead. Lines that append a numeric value directly
     * start with "" to force string concatenation.
     */
    private char separator = '|';
    /**
     * Used to log the underlying exception before it is rethrown as a SpedWritterException or
     * ExceptionService with a user-facing message.
     */
    private final TLogger logger = TLogger.get(getClass());
    /**
     * Observation ids for the 0460 registers, gathered from C190, C195, C590 and D195 data while
     * blocks C and D are written. Being a set, an id collected several times yields a single 0460,
     * and writterReg0460 walks it in set order rather than the order ids were added.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets referenced by G125 entries, together with their principal asset when one exists.
     * writterReg0300 walks this set to write 0300 and 0305, so block G must be generated before
     * block 0 or no asset would be listed.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centers added by writterReg0305 while 0300 is written and later listed by
     * writterReg0600; createWritterBlock0 calls 0300 before 0600, so the set is complete when 0600
     * reads it.
     */
    private HashSet centroCusto = new HashSet();
    /**
     * Counts written registers per register code. soma1 adds one, somaVarios adds several, each
     * x990 closer reads the count for its block letter, and 9999 reads the total; blocks write to
     * separate files, so per-block totals do not depend on generation order.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Profile letter compared with the first character of the company's SPED profile;
     * writterRegD161Saida writes D161 only when the two are equal.
     */
    private char PERFIL_A = 'A';

    
    /**
     * Participants for 0150. The map holds a Reg150 per person id and the list keeps ids in
     * first-seen order. Every writer checks the map before adding, so the list never repeats an id
     * and 0150 lists participants in the order the earlier blocks met them.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    /**
     * Observations for 0450, keyed by observation id. Filled from the observation lists of the
     * C100 sources and from the obsFaturamento of C500, D100, D500 and D700 registers, with the
     * list fixing output order.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    /**
     * Accounts for 0500, keyed by plan-account id. Filled from the C100 sources' lists and by
     * writterReg0300 for asset accounts; 0300 runs before 0500 inside block 0, so those additions
     * are in time.
     */
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    /**
     * Products for 0200, keyed by the item code string the other registers write (product id or
     * auxiliary code). writterReg0200 writes the key itself as the item code, which keeps 0200 and
     * the referencing lines consistent.
     */
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    /**
     * Natures of operation for 0400, keyed by id; only the C100 sources add to it.
     */
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    /**
     * Units for 0190, keyed and listed by unit code. writterReg0220 also searches this list, so a
     * conversion unit is written only if it already appears in 0190.
     */
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<>();
    /**
     * Consumption products merged from K230 data, keyed by item code; writterReg0210 writes a
     * component only when its product id is a key here.
     */
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    /**
     * Model code compared with each own-note C100. For this model writterC100NotasProprias leaves
     * the participant field and the seven ST, IPI, PIS and COFINS value fields empty.
     */
    private String NFCE = "65";

    /**
     * Entry point. Validates the company setup, generates each block into a temp file,
     * concatenates them into f and returns f. An IOException from file handling is logged and
     * replaced by a SpedWritterException; database, service and structure exceptions from the
     * block builders reach the caller unchanged.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory types 0 and 1 require an accounting company with an own-stock account; for
            // any other type both checks below are skipped.
            int listarInventario = vo.getTipoInventario();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Company tax options, read once here and passed to the builders that need the IPI
            // indicator and the SPED profile.
            OpcoesImpostosEmp OpcoesImpostosEmp1 = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);

            // Replaces the default layout version before any register is written, so 0000 carries
            // the version chosen on the request.
            versao = (vo.getVersaoSpedFiscal().getCodigo());

            // The null check must come before the account check below, which dereferences contabil
            // under the same inventory condition.
            if ((listarInventario == 0) || (listarInventario == 1)) {
                if (contabil == null) {
                    throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
                }
            }

            if ((listarInventario == 0) || (listarInventario == 1)) {
                if (contabil.getPlanoContaEstProprio() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
                }
            }

            // Company type 2 with an IPI indicator other than 5 needs an industry classification,
            // because writterReg0002 writes that classification's code for exactly this
            // combination and would otherwise dereference null.
            if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) { // Industria
                if (OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
                    if (emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                        throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
                    }
                }
            }

            // The full profile code is written in 0000, while blocks C and D receive only its
            // first character, which D compares with PERFIL_A.
            String perfil = OpcoesImpostosEmp1.getPerfilSpedFiscal().getCodigo();

            File bloco0 = null;
            File blocoB = null;
            File blocoC = null;
            File blocoD = null;
            File blocoE = null;
            File blocoG = null;
            File blocoH = null;
            File blocoK = null;
            File bloco1 = null;
            File bloco9 = null;

            // True only when the request's auxiliary-code flag is 1; it decides, in every block,
            // whether items are written by product id or by auxiliary code.
            Boolean utilizaCodigoAuxiliar = this.getEmpresaUtilizaCodigoAuxiliar(vo);
            // Compares the request flag with the short value 1; the result reaches writterReg0220,
            // where it selects how conversion factors are looked up.
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);

            // Content blocks come first: writing them fills the participant, product, unit,
            // observation, account and asset collections that block 0 lists. Generating block 0
            // earlier would leave 0150, 0200 and the other list registers short of entries
            // referenced later in the file.
            blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), OpcoesImpostosEmp1);
            blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, OpcoesImpostosEmp1);
            blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, OpcoesImpostosEmp1);
            // Block B is written after block 0 and block 9 last, because 9900, 9990 and 9999 read
            // counts produced by every other block.
            blocoB = createWritterBlockB(vo);
            bloco9 = createWritterBlock9();
            // Concatenation order, not generation order, fixes the file layout: 0, B, C, D, E, G,
            // H, K, 1, 9.
            f = this.apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
            return f;

        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            // The cause is only logged; the caller receives this single message for any
            // IOException raised while creating, writing or copying the temp files.
            throw new SpedWritterException("Diretório não encontrado");
        }

    }

    /**
     * Writes the opening register: layout version, finality, period, company name, CNPJ or CPF,
     * UF, state and municipal registrations, municipality code, SUFRAMA, profile and an activity
     * indicator.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp1) {
        p.append(separator + "0000");
        p.append(separator + versao);
        // The leading "" makes the whole expression string concatenation; without it separator +
        // finalidade would add the Integer to the char code and print a number.
        p.append("" + separator + finalidade);// tipo da escrituraçao contabil SPED Fiscal
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(),100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // After clearString, a value of exactly 14 characters goes in the first of the two
        // document fields; anything else, including an empty string, goes in the second. Both
        // fields are always present, so the column count does not change.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // Joins the UF's IBGE code and the city's IBGE code as strings into one municipality code;
        // a 2-character UF code and a 5-character city code give 7 characters.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // The last field is "0" only for company type 2 with IPI indicator other than 5, the same
        // condition that makes spedWritter demand an industry classification and writterReg0002
        // emit 0002; every other case writes "1".
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) {
            if (OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
        } else {
            p.append(separator + "1");
        }
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * Block 0 opening register. Its indicator is always written as 0 because block 0 always
     * carries the registers that follow.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0)); // indicador de movimento fixo em 0
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Emits 0002 only for company type 2 with IPI indicator other than 5; spedWritter has already
     * rejected that combination when no classification is set, so the classification is present
     * here.
     */
    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp1) {
        Empresa emp = vo.getEmpresa();
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) {
            if (OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
                p.append(separator + "0002");
                p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
                p.append(separator + endOfRegister);
                cont.soma1("0002");
            }
        }
    }

    /**
     * Company complement register built from the company's person and address, with each text
     * field cut to the width passed to formatString.
     */
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator +form.formatStringClear(end.getCep(),8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));

        // Phone and fax are written only when non-blank, cleared and sized to 11 by
        // formatClearStringComp0; a null or blank value leaves the field empty so the line keeps
        // its column count.
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }

        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }

        // The e-mail comes from getEmailAtivo; an empty result still writes the field, empty.
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Picks the first e-mail whose ativo flag is 1; if none is flagged, the first e-mail of the
     * list; with an empty list, "". Example: [a with ativo null, b with 0, c with 1] gives c,
     * while [a with null, b with 0] gives a.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;

            // A null flag counts as not active and the loop moves on to the next entry.
            if (e.getAtivo() == null) {
                //Dont do nothing...
            } else if (e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                break;
            }
        }
        // activeEmail becomes null only when a flagged entry has a null address; null or empty
        // both fall back to the first e-mail.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }

    }

    /**
     * One 0015 per ST registration returned for the company; entries whose registration is blank
     * after trimming are skipped, and the registration is cleared and cut to 14.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(),14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }
    }

    /**
     * Accountant register. Throws SpedWritterException before writing anything when no accounting
     * company or no accountant person is registered, so the file never holds a partial 0100.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(),100));
        // The accountant's CPF field takes the person's cnpj attribute, cleared and cut to 11.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(),11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(),15));
        // The accounting firm's CNPJ is written only when the stored string has exactly 14
        // characters after trimming; any other length leaves the field empty.
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(),8));
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));

        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }

        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // UF IBGE code and city IBGE code joined, then cleared and cut to 7 characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(),7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Walks participants in first-seen order and writes 0150 for each, directly followed by that
     * participant's 0175 change lines, so every 0175 sits under its own 0150.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(),100));
            p.append(separator + form.formatStringClear(r.getCodPais(),5));

            // Only for country code "1058" or "01058" are the document fields and, below, the
            // municipality filled; any other country writes those fields empty.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // A cleared document longer than 11 characters goes in the CNPJ field, otherwise
                // in the CPF field; 14 characters fill the first, 11 the second.
                if (cnpjCpf.trim().length() > 11) {
                    p.append(separator + cnpjCpf);
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + cnpjCpf);
                }
            } else {
                p.append(separator);
                p.append(separator);
            }
            // State registration is written only when present, non-blank and not "isento" in any
            // letter case; otherwise the field is empty.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                // For UF code "31", a registration shorter than 13 characters is written through
                // formatClearStringComp0Esquerda with width 13; every other registration is
                // cleared and cut to 14.
                if (ToolMethods.isEquals(r.getCodUf(), "31") && r.getInscricaoEstadual().trim().length() < 13) {  // SO PARA MG
                    p.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    p.append(separator + form.formatStringClear(r.getInscricaoEstadual(),14));
                }
            } else {
                p.append(separator);
            }
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(),7));
            } else {
                p.append(separator);
            }
            // SUFRAMA is optional: null or blank leaves the field empty.
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(),9));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            if ((r.getComplemento() != null) && (r.getComplemento().trim().length() > 0)) {
                p.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0150");

            // Queries this participant's changes within the period on every call, one query per
            // participant.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);

        }
    }

    /**
     * Writes the change history of one participant for the period, one 0175 per log entry with
     * previous content: change date, field code formatted to width 2, and previous content cut to
     * 100.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) { // so imprime se tiver conteudo anterior
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    /**
     * Writes one 0190 per unit code in insertion order, reading the Reg190 stored in the map for
     * that code.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            String siglaUnidMedida = (String) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(siglaUnidMedida);
            p.append(separator + "0190");
            p.append(separator + r.getCodUnidMedida());
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * Writes 0200 for each product in first-seen order, each followed by its 0205 description
     * changes, 0206 for company type 6, 0220 conversion factors and 0221 correlated items.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {

        // Correlated items are loaded once for all products and filtered per product in
        // writterReg0221, so the query does not repeat inside the loop.
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);

        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            // The map key, trimmed, is written as the item code, so it matches exactly the code
            // the C170, H010, K200 and other lines used when they registered the product.
            p.append(separator + form.formatString(idProduto.trim()));
            p.append(separator + form.formatString(pr.getDescricao()));
            // Barcode is written only when non-blank; the field that follows it is always written
            // empty.
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            p.append("" + separator);
            p.append(separator + pr.getUnidadeMedida());
            if ((pr.getTipoItem() != null)) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            if ((pr.getCodNcm() != null)) {
                p.append(separator + pr.getCodNcm().trim());
            } else {
                p.append(separator);
            }
            p.append(separator);
            // A genre code of "0" is treated as absent and leaves the field empty, as does null.
            if ((pr.getCodGenero() != null) && (!pr.getCodGenero().equalsIgnoreCase("0"))) {
                p.append(separator + pr.getCodGenero().trim());
            } else {
                p.append(separator);
            }
            p.append(separator);
            // ICMS rate with two decimals, written after a field that is always empty.
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            // CEST is cleared when present; a null CEST leaves the last field empty.
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // Child registers follow their 0200 line in this order: 0205, 0206, 0220, 0221.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            
            // 0206 is only considered for company type code 6; a null company type skips it.
            if (emp.getEmpresaDados().getTipoEmpresa() != null) {
                if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                    this.writterReg0206(p, pr);
                }
            }
            // Conversion factors are looked up by the product's inventory unit and id within the
            // period, honouring the XML-unit option.
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(p, pr.getIdentificador(), itensCorrelatos);
        }
    }

    /**
     * Builds block C into a temp file: loads own notes, third-party notes and NFC-e (only when
     * C100 generation is on), plus the C300 and C500 sources, then writes C001, the C100, C300 and
     * C500 groups, and C990.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char codAtividadeEmpresarial, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // With the C100 flag off all three C100 sources stay null and no C100 group is written,
        // while the C300 and C500 sources are still loaded.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // True when at least one source has registers; a null source or one with a null or empty
        // list does not count.
        boolean dadosInf
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 carries 0 when dadosInf is true and 1 otherwise; without data only C001 and C990
        // end up in the block.
        writerC001(p, dadosInf);
        if (dadosInf) {
            //getObservacoes Nota Propria
            if (notasProprias != null && notasProprias.getRegistrosC100() != null) {
                // Observation ids go into the shared set now because 0460 is written later in
                // block 0: C190 ids for own notes, C195 ids for third-party notes and C590 ids for
                // the C500 source.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }

            if (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (notasTercC500 != null && notasTercC500.getRegistrosC500() != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // Write order inside block C: the C100 groups (own notes, NFC-e, third-party), then
            // C300, then C500.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written whether or not there was data and counts every C register, including
        // C001 and itself.
        writterC990(p);

        // flush before close makes sure the buffered text is in the temp file before
        // apendToSomeFile copies it.
        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects the non-null C195 observation ids of every C100 given; duplicates are kept here and
     * removed by the set they are added to.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (RegC100 reg : regC100) {
            for (RegC195 regC195 : reg.getRegC195()) {
                if (regC195.getIdObservacao() != null) {
                    dados.add(regC195.getIdObservacao());
                }
            }
        }
        return dados;
    }

    /**
     * Collects the non-null D195 observation ids of every D190 of every D100; duplicates are left
     * for the receiving set to remove.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (RegD100 reg : regD100) {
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
     * Returns the observation id of one C195 entry, which may be null; writterC195 adds it to the
     * 0460 set.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes one C300 summary followed by its C310 lines, only when that list is non-empty, and
     * then its C320 lines.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        //Registro C300 ============================================= 
        p.append(separator + "C300");//REG
        p.append(separator + r.getCodModeloDocFiscal());//COD_MOD
        p.append(separator + form.formatStringClear(r.getSerie()));//SER
        p.append(separator);//SUB_SER
        // First and last document numbers are formatted as integers; the sub-series field above
        // and the account field below are always empty.
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));//NUM_DOC_INI
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));//NUM_DOC_FIN
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));//VL_DOC
        p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS
        p.append(separator);//COD_CTA
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        //Registro C310 ===========================================
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            // C310 lines are written only for a non-empty list, directly under their C300.
            writterRegC310(p, r.getRegistrosC310());
        }

        //Registro C320 ============================================
        writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * One C310 per listed document number of the C300 range.
     */
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (RegC310 r : registrosC310) {
            p.append(separator + "C310");//REG
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));//NUM_DOC_CANC

            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    /**
     * One C320 per CFOP summary, each followed directly by its C321 product lines.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (RegC320 r : registrosC320) {//CFOPs
            //Registro C320 =========================================
            p.append(separator + "C320");//REG
            p.append(separator + r.getCodIncidenciaIcms());//COD_INCIDENCIA_ICMS
            p.append(separator + form.formatStringClear(r.getCfop()));//CFOP
            // A null rate is written as 0.00, so the rate field is never empty.
            p.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));//VL_OPR
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));//VL_NAO_TRIBUTADO
            p.append(separator);//COD_OBS
            p.append(separator + endOfRegister);
            cont.soma1("C320");

            //Registro c321 ========================================    
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    /**
     * Writes the product lines of one C320; the product code is written with toString as stored in
     * the record.
     */
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (RegC321 r : registrosC321) { //produtos
            //Registro C321
            p.append(separator + "C321");//REG
            p.append(separator + r.getCodProduto().toString());//COD_ITEM
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));//QTD
            p.append(separator + r.getUnidMedida());//UNID
            p.append(separator + form.formatNumber(r.getValorItem(), 2));//VL_ITEM
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS 
            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    /**
     * Writes a C500 for one third-party document. Operation and emitter indicators are always "0"
     * and "1", and the seven fields before the line end are always empty; the C590 lines follow.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        //Registro C500 ============================================== 
        p.append(separator + "C500");//REG
        p.append(separator + "0");//IND_OPER
        p.append(separator + "1");//IND_EMIT
        // The participant id is converted to a Long before formatting.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//COD_PART
        p.append(separator + r.getCodModDocFiscal());//COD_MOD
        p.append(separator + r.getCodSituacaoDoc());//COD_SIT
        p.append(separator + r.getSerie());//SERIE
        p.append(separator);//SUB_SERIE
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());//COD_CONS
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));//NUM_DOC
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DT_E_S
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_DOC
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC
        // The supply-value field repeats the document value, and the two fields after it are
        // always 0.00.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_FORN
        p.append(separator + form.formatNumber(0d, 2));//VL_SERV_NT
        p.append(separator + form.formatNumber(0d, 2));//VL_TERC             
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));//VL_DA
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VL_ICMS
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));//VL_BC_ICMS_ST
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));//VL_ICMS_ST
        // When the document has an observation its id fills the field and, if not yet known, a
        // Reg450 with the observation's name is registered so block 0 writes the matching 0450.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//COD_INF
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are removed from the description because a pipe inside a field would split
                // it into two fields.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS 
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS 
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());//TP_LIGACAO
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());//COD_GRUPO_TENSAO
        } else {
            p.append(separator);
        }

        if (r.getChave() != null) {
            p.append(separator + r.getChave());//CHV_DOCe
        } else {
            p.append(separator);
        }

        // The finality field is written only for model "66" with a non-null finality; otherwise it
        // is empty.
        if (r.getFinalidadeEmissao() != null && r.getCodModDocFiscal().equals("66")) {
            p.append(separator + r.getFinalidadeEmissao().toString());//FIN_DOCe
        } else {
            p.append(separator);
        }

        // These three fields are always empty.
        p.append(separator);//CHV_DOCe ref
        p.append(separator);//COD_MUN_DEST
        p.append(separator);//CONRATO

        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());//COD_CTA
        } else {
            p.append(separator);
        }

        p.append(separator);//Valor icms desoneração
        p.append(separator);//FCP_ST  
        p.append(separator);//FCP_RET
        p.append(separator);//ICMS_DIFAL
        p.append(separator);//ICMS_FCP
        p.append(separator);//ICMS_REGRA
        p.append(separator);//ICMS_APLIC

        p.append(separator + endOfRegister);
        cont.soma1("C500");

        //Registro C590 ============================================= 
        writterRegC590(p, r.getRegC590());
    }

    /**
     * One C590 per CFOP summary of a C500. The two fields after the ICMS value are always 0.00,
     * and the observation id is optional.
     */
    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (RegC590 r : livrosFiscais) {  //Resumo por CFOPs
            //Registro C590 ==========================================
            p.append(separator + "C590");//REG
            p.append(separator + r.getIncidenciaIcms());//CST_ICMS
            p.append(separator + form.formatStringClear(r.getCfop()));//CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));//VL_OPR
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));//VL_NAO_TRIBUTADO
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));//COD_OBS
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * Indicator is 0 when dadosInformados is true and 1 when false.
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = ((dadosInformados) ? 0 : 1);
        //Registro C001 ====================================================== 
        p.append(separator + "C001");//REG
        p.append(separator + String.valueOf(dadosInf));//IND_DAD
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Writes the process references of a note; a null or empty list writes nothing.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        //Registro C111 =====================================================
        if (regC111 != null && !regC111.isEmpty()) {
            for (RegC111 r : regC111) {
                p.append(separator + "C111");//REG
                p.append(separator + form.formatString(r.getNumeroProcesso(), 60));//NUM_PROC
                // The "" keeps the origin code as text instead of adding it to the char code.
                p.append("" + separator + r.getCodOrigem());//IND_PROC
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * Writes the collection-document references of a note; a null or empty list writes nothing.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        //Registro C112 =====================================================
        if (regC112 != null && !regC112.isEmpty()) {
            for (RegC112 ob : regC112) {
                p.append(separator + "C112");//REG
                // The "" makes the code append as text rather than be added to the separator's
                // char code.
                p.append("" + separator + ob.getCodigoProc());//COD_DA
                p.append(separator + ob.getUf());//UF
                p.append(separator + form.formatString(ob.getNrDocArrecadacao()));//NUM_DA
                p.append(separator + form.formatString(ob.getCodAutenticacao()));//COD_AUT
                p.append(separator + form.formatNumber(ob.getValorDoc(), 2));//VL_DA
                p.append(separator + form.formatDate(ob.getDataVencimento()));//DT_VCTO
                p.append(separator + form.formatDate(ob.getDataPagamento()));//DT_PGTO
                p.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    /**
     * Writes referenced coupon documents; cash register and document numbers are formatted with
     * zero decimals.
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        //Registro C114 ======================================
        if (regC114 != null && !regC114.isEmpty()) {
            for (RegC114 ob : regC114) {
                p.append(separator + "C114");//REG
                p.append(separator + ob.getCodModeloDocFiscal());//COD_MOD
                p.append(separator + ob.getNrSerieFabECF());//ECF_FAB
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));//ECF_CX
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));//NUM_DOC
                p.append(separator + form.formatDate(ob.getDataEmissao()));//DT_DOC
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    /**
     * Writes the documents referenced by a note; a null or empty list writes nothing.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        //Registro C113 =====================================================
        if (regC113 != null && !regC113.isEmpty()) {
            for (RegC113 ob : regC113) {
                p.append(separator + "C113");//REG
                // An operation indicator of 2 is written as 0; other values are written as they
                // are.
                Short entradaSaida = ob.getIndicadorOperacao();
                if (ToolMethods.isEquals(entradaSaida, (short) 2)) {
                    entradaSaida = (short) 0;
                }
                p.append(separator + entradaSaida.toString());//IND_OPER
                p.append(separator + ob.getIndicadorEmitente().toString());//IND_EMIT
                p.append(separator + form.formatNumberLong(ob.getCodParticipante()));//COD_PART
                p.append(separator + ob.getCodModFiscal());//COD_MOD
                p.append(separator + form.formatString(ob.getSerie(), 4));//SER
                p.append(separator);//SUB
                p.append(separator + form.formatNumberInt(ob.getNumDocumento()));//NUM_DOC
                p.append(separator + form.formatDate(ob.getDataEmissao()));//DT_DOC
                // The access key is written only when it has 44 characters after trimming;
                // otherwise the field is empty.
                if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                    p.append(separator + ob.getChaveNFe());//CHV_NFE
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    /**
     * Writes C140 only when the C140 flag is 1, a record exists and its title total is above zero;
     * a zero total writes neither C140 nor its installments.
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        if (regC140 != null && (vo.getGerarBlocoC140().equals((short) 1))) {
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0) {
                //Registro C140 =====================================================
                p.append(separator + "C140");//REG
                // Emitter indicator and title type are constants, and the description field is
                // always empty.
                p.append(separator + "1");//IND_EMIT
                p.append(separator + "00");//IND_TIT
                p.append(separator);//DESC_TIT
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));//NUM_TIT
                // The "" makes the installment count append as text.
                p.append("" + separator + regC140.getNumeroParcelas());//QTD_PARC
                p.append(separator + form.formatNumber(valorTotalTit, 2));//VL_TIT
                p.append(separator + endOfRegister);
                cont.soma1("C140");

                //Registro C141 =====================================================
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    /**
     * One C141 per installment, written under the C140 just emitted.
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        //Registro c141 ===================================================== 
        for (RegC141 t : regC141) {
            p.append(separator + "C141");//REG
            // The installment number is converted to Integer for integer formatting.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));//NUM_PARC
            p.append(separator + form.formatDate(t.getDataVencimento()));//DT_VCTO
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));//VL_PARC
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    // Writter Block C

    private void writterC170(PrintWriter writer, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        // Item lines are written only for a non-empty list with the C170 flag at 1; with the flag
        // off every note keeps its C100 and C190 lines but has no item lines.
        if ((regC170 != null) && (!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {
            for (Object o : regC170) {
                RegC170 reg = (RegC170) o;
                writer.append(separator + "C170");

                /*
                 * NUM_ITEM, C Número sequencial do próprio ITEM (campo 03) Preenchimento: não é permitido repetição.
                 * Validação: validar se o valor informado é maior que zero, não sendo permitido repetição de ITEM de nota
                 * fiscal
                 */
                if (reg.getNumeroItem() != null) {
                    // A null item number leaves the field empty.
                    writer.append(separator
                            + form.formatNumberInt(Integer.valueOf(reg.getNumeroItem().intValue())));
                } else {
                    writer.append(separator);
                }

                /*
                 * COD_ITEM, C Código do item (campo 02 do Registro 0200) Validação: o valor informado neste campo deve
                 * existir no campo COD_ITEM do registro 0200.
                 */
                writer.append(separator + form.formatString(reg.getIdCodAuxProduto().toString(), 60));

                /*
                 * DESCR_COMPL, C Descrição complementar do item como adotado no documento fiscal Preenchimento: campo
                 * deve ser preenchido com a descrição complementar (resumida) do item, quando houver, como adotado no
                 * documento fiscal. Evitar o uso de descrições incompletas, não padronizadas ou que não identifiquem o
                 * item. Validação: campo não obrigatório
                 */
                writer.append(separator + form.formatString(reg.getDescricaoComp()));

                /*
                 * QTD, N Quantidade do item Preenchimento: campo deve ser preenchido com a quantidade do item
                 * mercadoria conforme o documento fiscal. Nota: Os itens de mercadoria devem ser declarados com a mesma
                 * quantidade constante dos registros de apuração do imposto. Validação: O valor informado deve ser
                 * maior que zero
                 */
                writer.append(separator + form.formatNumber(reg.getQuantidade(), 5));

                /*
                 * UNID, C Unidade do item (Espécie, Volumes, Peso Bruto, etc.) Preenchimento: campo deve ser preenchido
                 * com a unidade de medida correspondente ao campo quantidade. Validação: campo obrigatório.
                 */
                writer.append(separator + reg.getUnidadeMedida());

                /*
                 * VL_ITEM, N Valor total do item (mercadorias ou serviços) Preenchimento: campo deve ser preenchido com
                 * o valor originário da multiplicação entre a quantidade, o valor unitário e do item, relativo à compra,
                 * venda, prestação realizada ou à locação de bens móveis. Nota: O valor do campo VL_ITEM - Valor total
                 * do item (mercadorias ou serviços) - (VL_ITEM) será somado ao valor do campo VL_MERC Valor das
                 * mercadorias constante do registro C100. Validação: O valor informado deve ser maior que zero.
                 */
                writer.append(separator + form.formatNumber(reg.getValorItem(), 2));

                /*
                 * VL_DESC, N Valor do desconto/despesa Preenchimento: campo deve preenchido com o valor do desconto
                 * correspondente à mercadoria, bem como o valor das despesas acessórias debitadas em duplicata. Nota: O
                 * valor do campo (VL_DESC) - Valor do desconto/despesa –será agregado ao valor do campo VL_DESC - Valor
                 * total do desconto - constante do registro C100. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));

                /*
                 * IND_MOV, N Movimentação física do ITEM/PRODUTO 0- SIM; 1- NÃO Preenchimento: Preencher com o campo com
                 * o indicador de movimento 0- Sim, 1- Não. Validação: campo não obrigatório. Domínio: 0 - Sim, 1 – Não.
                 */
                writer.append("" + separator + reg.getMovimentacaoFisica());

                /*
                 * CST_ICMS, N Código da Situação Tributária, conforme a Tabela indicada no item 4.3.1 Validação: Dominio
                 * de acordo com Tabela Domínio: Código da Situação Tributária
                 */
                writer.append(separator + reg.getCstIcms());

                /*
                 * CFOP, N Código Fiscal da Operação e da Prestação Preenchimento: campo deve ser preenchido com o
                 * código fiscal correspondente à operação ou prestação, conforme Tabela indicada no item 4.2.2. Validação:
                 * campo obrigatório.
                 */
                writer.append(separator + form.formatStringClear(reg.getCfop()));

                /*
                 * COD_NAT, C Código da natureza da operação (campo 02 do Registro 0400) Validação: O valor informado neste
                 * campo deve existir no campo COD_NAT do registro 0400.
                 */
                writer.append(separator + form.formatStringClear(reg.getCodNatOperacao().toString()));

                /*
                 * VL_BC_ICMS, N Valor da base de cálculo do ICMS Preenchimento: Campo deve ser preenchido com o valor da
                 * base de cálculo do ICMS. Se não houver incidência do ICMS, preencher o campo com o valor zero. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));

                /*
                 * ALIQ_ICMS, N Alíquota do ICMS Preenchimento: Campo deve ser preenchido com a alíquota do ICMS. Se não
                 * houver incidência desse imposto, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqIcms(), 2));

                /*
                 * VL_ICMS, N Valor do ICMS creditado/debitado Preenchimento: Campo deve ser preenchido com o valor do
                 * débito do ICMS. Se não houve destaque desse imposto, preencher o campo com zero.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrIcms(), 2));

                /*
                 * VL_BC_ICMS_ST, N Valor da base de cálculo referente à substituição tributária Preenchimento: Campo
                 * deve ser preenchido com o valor da base de cálculo da retenção do ICMS. Se não houver incidência do
                 * ICMS, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrBCIcmsST(), 2));

                /*
                 * ALIQ_ST, N Alíquota do ICMS da substituição tributária na unidade da federação de destino Preenchimento:
                 * Campo deve ser preenchido com a alíquota do ICMS da substituição. Se não houver incidência desse
                 * imposto, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliquotaST(), 2));

                /*
                 * VL_ICMS_ST, N Valor do ICMS creditado/debitado referente à substituição tributária Preenchimento: Campo
                 * deve ser preenchido com o valor creditado ou debitado. Se não há retenção desse imposto, preencher o
                 * campo com o valor zero.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrIcmsSt(), 2));
                /*
                 * IND_APUR, C Indicador de período de apuração do IPI Domínio: 0 - Mensal 1 - Decendial
                 */
                if (opcoesImpostos.getIndicadorApuracaoIpi() != null
                        && (opcoesImpostos.getIndicadorApuracaoIpi() >= 0 && opcoesImpostos.getIndicadorApuracaoIpi() <= 1)) {
                    // Only indicators 0 and 1 are written; null or any other value, such as 5,
                    // leaves the field empty.
                    writer.append(separator + String.valueOf(opcoesImpostos.getIndicadorApuracaoIpi()));
                } else {
                    writer.append(separator);
                }
                /*
                 * CST_IPI,N Código da Situação Tributária referente ao IPI Preenchimento: Campo deve ser preenchido
                 * conforme Tabela disposta no item 4.3.2. Validação: domínio de acordo com: CST de IPI
                 */
                writer.append(separator + reg.getCstIpi());

                // Campo não informado
                writer.append(separator);

                /*
                 * VL_BC_IPI,N Valor da base de cálculo do IPI Preenchimento: Campo deve ser preenchido com o valor da
                 * base de cálculo do IPI. Se não houver incidência do IPI, preencher o campo com o valor zero. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrBCIpi(), 2));

                /*
                 * ALIQ_IPI,N Alíquota do IPI Preenchimento: Campo deve ser preenchido com a alíquota do IPI. Se não houver
                 * incidência desse imposto, preencher o campo com o valor zero. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqIpi(), 2));

                /*
                 * VL_IPI,N Valor do IPI creditado/debitado Preenchimento: Campo deve ser preenchido com o valor creditado
                 * ou debitado do IPI. Se a operação não gerar direito a crédito, preencher o campo com o valor zero.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrIpi(), 2));

                /*
                 * CST_PIS,N Código da Situação Tributária referente ao PIS Preenchimento: Campo deve ser preenchido
                 * conforme Tabela disposta no item 4.3.3. Validação: domínio de acordo com: CST de PIS
                 */
                writer.append(separator + reg.getCstPis());

                /*
                 * VL_BC_PIS, N Valor da base de cálculo do PIS Preenchimento: Campo deve ser preenchido com o valor da
                 * base de cálculo do PIS. Se não houver incidência do PIS, preencher o campo com o valor zero. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrBCPis(), 2));

                /*
                 * ALIQ_PIS,N Alíquota do PIS (em percentual) Preenchimento: Campo deve ser preenchido com a alíquota do
                 * PIS. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o correspondente ao
                 * campo CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqPis(), 2));

                /*
                 * QUANT_BC_PIS, N Quantidade – Base de cálculo do PIS Preenchimento: Campo deve ser preenchido com a
                 * quantidade vendida correspondente à incidência do PIS. Se não houver incidência desse imposto, preencher
                 * o campo com o valor zero ou o correspondente ao campo CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * ALIQ_PIS,N Alíquota do PIS (em reais) Preenchimento: Campo deve ser preenchido com a alíquota do PIS.
                 * Se não houver incidência desse imposto, preencher o campo com o valor zero ou o correspondente ao campo
                 * CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * VL_PIS,N Valor do PIS creditado/debitado Preenchimento: Campo deve ser preenchido com o valor
                 * PIS creditado/debitado. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o
                 * correspondente ao campo CST_PIS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrPis(), 2));

                /*
                 * CST_COFINS,N Código da Situação Tributária referente ao COFINS Preenchimento: Campo deve ser preenchido
                 * conforme Tabela disposta no item 4.3.3. Validação: domínio de acordo com: CST de COFINS
                 */
                writer.append(separator + reg.getCstCofins());

                /*
                 * VL_BC_COFINS,N Valor da base de cálculo da COFINS Preenchimento: Campo deve ser preenchido com o valor
                 * da base de cálculo da COFINS. Se não houver incidência do COFINS, preencher o campo com o valor zero.
                 * Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getBcCofins(), 2));

                /*
                 * ALIQ_COFINS,N Alíquota do COFINS (em percentual) Preenchimento: Campo deve ser preenchido com a
                 * alíquota do COFINS. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o
                 * correspondente ao campo CST_COFINS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getAliqCofins(), 2));

                /*
                 * Campo 35 - QUANT_BC_COFINS - Quantidade – Base de cálculo da COFINS Preenchimento: Campo deve ser
                 * preenchido com a quantidade vendida correspondente à incidência do COFINS. Se não houver incidência
                 * desse imposto, preencher o campo com o valor zero ou o correspondente ao campo CST_COFINS. Validação:
                 * campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * Campo 36 - ALIQ_COFINS - Alíquota do COFINS (em reais) Preenchimento: Campo deve ser preenchido com a
                 * alíquota do COFINS. Se não houver incidência desse imposto, preencher o campo com o valor zero ou o
                 * correspondente ao campo CST_COFINS. Validação: campo não obrigatório.
                 */
                writer.append(separator);

                /*
                 * Campo 37 - VL_COFINS - Valor do COFINS creditado/debitado Preenchimento: Campo deve ser preenchido com
                 * o valor COFINS creditado/debitado. Se não houver incidência desse imposto, preencher o campo com o valor
                 * zero ou o correspondente ao campo CST_COFINS. Validação: campo não obrigatório.
                 */
                writer.append(separator + form.formatNumber(reg.getVlrCofins(), 2));

                /*
                 * Campo 38 - COD_CTA - Código da conta analítica contábil debitada/creditada Preenchimento: preencher com
                 * o código correspondente à conta analítica, debitada ou creditada, relativa à operação, observada a
                 * natureza da mesma.
                 */
                if (reg.getEntSaiNatOperacao().shortValue() == 1) {
                    // An entry/exit value of 1 takes the credit account and anything else the
                    // debit account; a null or non-positive account id leaves the field empty.
                    if ((reg.getPlanoCred() != null) && (reg.getPlanoCred() > 0 )) {
                        writer.append(separator + form.formatStringClear(reg.getPlanoCred().toString()));
                    } else {
                        writer.append(separator);
                    }
                } else {
                    if ((reg.getPlanoDeb() != null) && (reg.getPlanoDeb() > 0 )) {
                        writer.append(separator + form.formatStringClear(reg.getPlanoDeb().toString()));
                    } else {
                        writer.append(separator);
                    }
                }
                // Last field carries the item's non-taxed reduction value with two decimals.
                writer.append(separator + form.formatNumber(reg.getValorAbatNT(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    // Writer Block 0

    private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        // Writes the description changes of one product within the period. An entry with no end
        // date gets the period end, set on the Reg205 object itself, so a description still in
        // force shows dataFim; one field before the line end is always empty.
        UtilBDSpedFiscalBloco0 utilBloco0 = new UtilBDSpedFiscalBloco0();
        List log = utilBloco0.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 reg = (Reg205) o;
            if (reg.getDataFinal() == null) {
                reg.setDataFinal(dataFim);
            }
            writer.append(this.separator + "0205");
            writer.append(this.separator + form.formatString(reg.getDescricaoAnterior()));
            writer.append(this.separator + form.formatDate(reg.getDataInicial()));
            writer.append(this.separator + form.formatDate(reg.getDataFinal()));
            // Campo não informado
            writer.append(this.separator);
            writer.append(this.separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Writes the unit conversion factors of one product. Each unit is written at most once per
     * product and only if it is already listed for 0190, so every unit named in 0220 has its 0190
     * line.
     */
    private void writterReg0220(PrintWriter writer, String unidadeMedida, Long idProduto,
            Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {
        UtilBDSpedFiscalBloco0 utilBloco0 = new UtilBDSpedFiscalBloco0();
        List fatores = utilBloco0.getFatoresConversao(unidadeMedida, idProduto,
                dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList<String>();
        for (Object o : fatores) {
            Reg220 reg = (Reg220) o;
            // unidades holds the units already written for this product, so repeated factors for
            // the same unit are skipped.
            if (!unidades.contains(reg.getUnidadeMedida())) {

                // Verifica se a unidade de medida está na lista de unidades
                // de medidas informadas
                Boolean achou = false;
                // Linear search of the shared unit list, comparing codes with
                // ToolMethods.isEquals.
                for (Object ob : unidMedidas) {
                    String siglaUnidMedida = (String) ob;
                    if (ToolMethods.isEquals(siglaUnidMedida, reg.getUnidadeMedida()) ) {
                        achou = true;
                        break;
                    }
                }
                if (achou) {
                    writer.append(this.separator + "0220");
                    writer.append(this.separator + reg.getUnidadeMedida());
                    // Conversion factor with six decimals; the barcode field is optional and empty
                    // when null.
                    writer.append(this.separator + form.formatNumber(reg.getFatorConversao(), 6));
                    if (reg.getCodigoBarras() != null) {
                        writer.append(this.separator + form.formatString(reg.getCodigoBarras()));
                    } else {
                        writer.append(this.separator);
                    }
                    writer.append(this.separator + endOfRegister);
                    cont.soma1("0220");
                    // A unit is recorded as written only after its line is emitted.
                    unidades.add(reg.getUnidadeMedida());
                }
            }
        }
    }

    // Bens

    private void writterReg0300(PrintWriter writer) {
        // Writes 0300 for every asset in the bens set filled by block G, each followed by its
        // 0305; the order is the set's iteration order.
        for (Object o : this.getBens()) {
            Bem bem = (Bem) o;
            writer.append(this.separator + "0300");
            // Bem Formatado
            writer.append(this.separator + form.formatStringClear(bem.getIdentificador().toString()));
            // 1 quando não há bem principal, 2 quando há
            if (bem.getBemPrincipal() != null) {
                // Identification is 2 when the asset has a principal asset and 1 otherwise; the
                // principal's id fills the field after the description.
                writer.append(this.separator + String.valueOf(2));
            } else {
                writer.append(this.separator + String.valueOf(1));
            }
            writer.append(this.separator + form.formatString(bem.getDescricao()));
            if (bem.getBemPrincipal() != null) {
                writer.append(this.separator + form.formatStringClear(bem.getBemPrincipal().getIdentificador().toString()));
            } else {
                writer.append(this.separator);
            }
            // The asset type's account code fills the account field, and the account is registered
            // for 0500 when new. This only works because createWritterBlock0 writes 0300 before
            // 0500.
            writer.append(this.separator + form.formatStringClear(bem.getTipoBem().getPlanoContaBem().getCodigo()));
            if (!this.hashPlanoContas.containsKey(bem.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = this.createReg500(bem.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                this.planoContas.add(r.getIdPlanoContas());
            }
            // The number of ICMS installments is written through toString.
            writer.append(this.separator + form.formatString(bem.getNrParcelasIcms().toString()));
            writer.append(this.separator + endOfRegister);
            // 0305 is written before 0300 is counted; counting order does not affect any total.
            this.writterReg0305(writer, bem);
            cont.soma1("0300");
        }
    }

    /**
     * Writes block 0 in layout order, reading the collections filled by the blocks generated
     * before it.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade,
            SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostos)
            throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writer = this.getPrintWritterCodificado(f);

        // 0000 to 0015 are built from the request and company data, not from the shared
        // collections.
        this.writterReg0000(writer, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostos);
        // 0001 is always written with indicator 0.
        this.writterReg0001(writer, 1);
        this.writterReg0002(writer, vo, opcoesImpostos);

        this.writterReg0005(writer, emp);
        this.writterReg0015(writer, emp);

        // Throws before writing anything of 0100 when the accounting data is incomplete, which
        // aborts the whole generation.
        this.writterReg0100(writer, emp);
        this.writterReg0150(writer, dataIn, dataFim);
        this.writterReg0190(writer);
        // 0200 runs after 0190 so writterReg0220 can check conversion units against the full unit
        // list.
        this.writterReg0200(writer, dataIn, dataFim, emp, vo, utilizaCodAux, utilizaUnidadeMedidaXML);
        // 0300 must precede 0500 and 0600 because it adds the asset accounts and cost centers
        // those registers list.
        this.writterReg0300(writer);
        this.writterReg0400(writer);
        // 0450 lists observations registered by blocks C and D; 0460 lists the ids in the
        // lançamento set.
        this.writterReg0450(writer);
        this.writterReg0460(writer);
        this.writterReg0500(writer);
        this.writterReg0600(writer);
        // 0990 closes the block and includes its own line in the count.
        this.writterReg0990(writer);
        writer.flush();
        writer.close();
        return f;
    }

    /**
     * Writes the cost-center usage of one asset and adds the cost center to the set read by 0600;
     * code cut to 60, useful life in months optional.
     */
    private void writterReg0305(PrintWriter writer, Bem bem) {
        CentroCusto cc = bem.getCentroCusto();
        this.getCentroCusto().add(cc);
        writer.append(this.separator + "0305");
        writer.append(this.separator + form.formatStringClear(cc.getCodigo(), 60));
        writer.append(this.separator + form.formatString(bem.getDescricaoFuncional()));
        if (bem.getNrMesesVidaUtil() != null) {
            writer.append(this.separator + form.formatString(bem.getNrMesesVidaUtil().toString()));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * Writes one 0400 per nature of operation in insertion order; the id is cleared and cut to 60.
     */
    private void writterReg0400(PrintWriter writer) {
        for (Object o : this.natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
            writer.append(this.separator + "0400");
            writer.append(this.separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            writer.append(this.separator + form.formatString(r.getDescricaoNatOperacao()));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * Writes one 0450 per observation in insertion order, reading the Reg450 from the map.
     */
    private void writterReg0450(PrintWriter writer) {
        for (Object o : this.observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
            writer.append(this.separator + "0450");
            writer.append(this.separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            writer.append(this.separator + form.formatString(r.getDescricao()));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Resolves each collected id with its own query and writes 0460 only for ids that return a
     * record; unresolved ids produce no line.
     */
    private void writterReg0460(PrintWriter writer) {
        for (Object o : this.observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            UtilBDSpedFiscalBloco0 utilBloco0 = new UtilBDSpedFiscalBloco0();
            Reg460 r = utilBloco0.getObsLancFiscal(idObservacao);
            if (r != null) {
                writer.append(this.separator + "0460");
                writer.append(this.separator + form.formatNumberLong(r.getIdObservacao()));
                writer.append(this.separator + form.formatString(r.getDescricao()));
                writer.append(this.separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * Writes 0500 per account in insertion order: inclusion date, nature code, "S" for synthetic
     * or "A" otherwise, level, code and description cut to 60.
     */
    private void writterReg0500(PrintWriter writer) {
        for (Object o : this.planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            writer.append(this.separator + "0500");
            writer.append(this.separator + form.formatDate(pc.getDataInclusao()));
            writer.append(this.separator + pc.getCodNatPC());
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                writer.append(this.separator + "S");
            } else {
                writer.append(this.separator + "A");
            }
            // The level comes from the plan-account utility applied to the account code string.
            writer.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            writer.append(this.separator + form.formatStringClear(pc.getCodigo()));
            writer.append(this.separator + form.formatString(pc.getDescricao(), 60));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * Writes 0600 per cost center in set order with registration date, code and name.
     */
    private void writterReg0600(PrintWriter writer) {
        for (Object o : this.getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            writer.append(this.separator + "0600");
            writer.append(this.separator + form.formatDate(pc.getDataCadastro()));
            writer.append(this.separator + form.formatStringClear(pc.getCodigo()));
            writer.append(this.separator + form.formatString(pc.getNome()));
            writer.append(this.separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * The count is bumped before writing, so the total includes the 0990 line itself; 57 earlier
     * block-0 lines give 58.
     */
    private void writterReg0990(PrintWriter writer) {
        cont.soma1("0990");
        writer.append(this.separator + "0990");
        writer.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0')));
        writer.append(this.separator + endOfRegister);
    }

    // Writter Block 9

    private File createWritterBlock9() throws FileNotFoundException, IOException {
        // Block 9 is built last: 9001, one 9900 per register code, 9990 and 9999.
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter writer = this.getPrintWritterCodificado(f);
        this.writterReg9001(writer);
        this.writterReg9900(writer);
        this.writterReg9990(writer);
        this.writterReg9999(writer);
        writer.flush();
        writer.close();
        return f;
    }

    /**
     * Block 9 always has data, so its indicator is always 0.
     */
    private void writterReg9001(PrintWriter writer) {
        writer.append(this.separator + "9001");
        writer.append(this.separator + String.valueOf(0));
        writer.append(this.separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 per code counted so far, then pre-counts the lines still to come: three more
     * 9900 lines (for 9900, 9990 and 9999), one 9990 and one 9999. With 40 codes in the counter,
     * 40 lines are written, 9900 reaches 40 + 3 = 43, and the last three lines report 43, 1 and 1.
     */
    private void writterReg9900(PrintWriter writer) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        // At this point the counter holds every code from the other blocks plus 9001; lines follow
        // the map's key order.
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            this.writterReg9900Aux(writer, tk, value);
            contador++;
        }
        // These counts must be added before the last three 9900 lines read them, or those lines
        // would report 0 or stale values.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        this.writterReg9900Aux(writer, "9900", cont.getNrLinhas("9900"));
        this.writterReg9900Aux(writer, "9990", cont.getNrLinhas("9990"));
        this.writterReg9900Aux(writer, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Writes the file's total line count. 9999 was already counted in writterReg9900, so it is not
     * counted again here.
     */
    private void writterReg9999(PrintWriter writer) {
        writer.append(this.separator + "9999");
        writer.append(this.separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        writer.append(this.separator + endOfRegister);
    }

    /**
     * One census line: register code and its count, narrowed to int for formatting.
     */
    private void writterReg9900Aux(PrintWriter writer, String tk, Long value) {
        writer.append(this.separator + "9900");
        writer.append(this.separator + tk);
        writer.append("" + this.separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
        writer.append(this.separator + endOfRegister);
    }

    /**
     * Copies the block files into file in layout order; FileOutputStream opens without append, so
     * any earlier content of file is replaced.
     */
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE,
            File blocoG, File blocoH, File blocoK, File bloco1, File bloco9)
            throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        this.copy(bloco0, out);
        this.copy(blocoB, out); // Bloco B
        this.copy(blocoC, out);
        this.copy(blocoD, out); // Bloco D
        this.copy(blocoE, out); // Bloco E
        this.copy(blocoG, out); // Bloco G
        this.copy(blocoH, out); // Bloco H
        this.copy(blocoK, out); // Bloco K
        this.copy(bloco1, out); // Bloco 1
        this.copy(bloco9, out);

        // Temp files are deleted only after every block has been copied into the output.
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        // The output is closed last; copy closes each input file itself.
        out.close();
        return file;
    }

    /**
     * Streams one file into out through a 1024-byte buffer; read returns -1 at end of file, which
     * ends the loop, and out stays open for the next block.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream input = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = input.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        input.close();
    }

    /**
     * Builds block G from the CIAP movement of the period; each DepreciacaoCiap yields a G110
     * followed by its G125 lines and their documents.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter writer = this.getPrintWritterCodificado(f);
        UtilBDSpedFiscalBlocoG utilG = new UtilBDSpedFiscalBlocoG();
        List movCiap = utilG.getMovimentoCiap(dataIn, dataFim, emp);

        // Data exists only when at least one movement holds a CiapBem entry; otherwise G001
        // carries 1 and only G990 follows.
        boolean comDados = this.getCiapBem(movCiap);

        writterRegG001(writer, comDados);

        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                writterRegG110(writer, v);
                writterRegG125(writer, v, utilizaCodAux);
            }
        }

        this.writterRegG990(writer);

        writer.flush();
        writer.close();

        return f;
    }

    private void writterRegG001(PrintWriter writer, boolean comDados) {
        writer.append(this.separator + "G001");
        writer.append(this.separator + (comDados ? "0" : "1"));
        writer.append(this.separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Writes the CIAP summary of one period: initial ICMS balance from SI entries, the sum of
     * every entry's ICMS parts, the output totals, the index and the resulting portion.
     */
    private void writterRegG110(PrintWriter writer, DepreciacaoCiap v) {
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;

        // Index = valorTribExportacao / totalSaidas rounded to 8 decimals, or 0 when total outputs
        // are zero, which avoids a division by zero. Example: 30000 / 120000 = 0.25.
        double indice = ToolFormatter.arrredondarNumero((v.getTotalSaidas() != 0 ? v.getValorTribExportacao() / v.getTotalSaidas() : 0), 8);

        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;

                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only entries with movement code SI add the asset's four ICMS values to the
                // initial balance.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }

                // Every entry, whatever its code, adds its four appropriated and four
                // non-appropriated ICMS values to the amount open to appropriation.
                valorPassivelApropriacao +=
                        c.getVrIcms()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsSt()
                        + c.getVrIcmsNaoApropriado()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsStNaoApropriado();
            }
        }

        // Portion = amount × index, rounded to 8 decimals; 4000 × 0.25 gives 1000.
        Double valorParcela = ToolFormatter.arrredondarNumero((valorPassivelApropriacao * indice), 8);
        writer.append(this.separator + "G110");

        // The first date is the first day of the period's month; the second is the period date
        // itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);

        writer.append(this.separator + form.formatDate(g.getTime()));
        writer.append(this.separator + form.formatDate(v.getPeriodo()));
        writer.append(this.separator + form.formatNumber(saldoInIcms));
        writer.append(this.separator + form.formatNumber(valorPassivelApropriacao));
        writer.append(this.separator + form.formatNumber(v.getValorTribExportacao()));
        writer.append(this.separator + form.formatNumber(v.getTotalSaidas()));
        writer.append(this.separator + form.formatNumber(indice, 8));
        writer.append(this.separator + form.formatNumber(valorParcela));
        // The last value is always 0.0.
        writer.append(this.separator + form.formatNumber(0.0));
        writer.append(this.separator + endOfRegister);
        cont.soma1("G110");
    }

    /**
     * Writes one G125 per CiapBem, registers the asset and its principal in bens for 0300, then
     * writes that entry's G130 documents.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                // The movement date is the first day of the month of the depreciation period the
                // entry belongs to.
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Codes AT, PE, BA and OT write only the non-appropriated values, parcel "0" and
                // their sum; every other code writes the asset's ICMS values, the parcel number
                // (empty when null) and the sum of all eight values.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                    || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                    || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                    || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));
                    p.append(separator + form.formatNumber(c.getVrIcms() + c.getVrIcmsDifAliq() + c.getVrIcmsFrete() + c.getVrIcmsSt() + c.getVrIcmsNaoApropriado()
                        + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado(), 2));
                } else {
                    // Example: non-appropriated values 10, 2, 1 and 0 give a last value of 13.00.
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado(), 2));
                    p.append(separator + form.formatNumber(c.getVrIcmsDifAliqNaoApropriado(), 2));
                    p.append(separator + form.formatNumber(c.getVrIcmsFreteNaoApropriado(), 2));
                    p.append(separator + form.formatNumber(c.getVrIcmsStNaoApropriado(), 2));
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber((c.getVrIcmsNaoApropriado() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado()), 2));
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");

                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    /**
     * Writes the asset's documents only for movement codes MC, IM, IA and AT; each G130 registers
     * the document's person as participant and is followed by its G140 items.
     */
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();

                // documents are only reported for the movement types MC, IM, IA and AT
                if (    !codigo.equalsIgnoreCase("MC")
                     && !codigo.equalsIgnoreCase("IM")
                     && !codigo.equalsIgnoreCase("IA")
                     && !codigo.equalsIgnoreCase("AT")){
                    continue;
                }
                
                p.append(separator + "G130");
                p.append(separator + vo.getIndicadorEmitente().toString());
                p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                p.append(separator + form.formatStringClear(vo.getSerie()));
                p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                p.append(separator + form.formatStringClear(vo.getChaveNFe()));

                p.append(separator + form.formatDate(vo.getDataEmissao()));
                p.append(separator);
                p.append(separator + endOfRegister);

                cont.soma1("G130");

                // Registering the participant here is what makes it appear in 0150, since block 0
                // is written after block G.
                if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                    Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
                // Every item line of the document receives the asset's own ICMS values, not
                // per-item values.
                writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
            }
        }
    }

    /**
     * Writes the items of one document numbered from 1, each with quantity 1 and the asset's ICMS
     * values, registering products for 0200 and units for 0190.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (Object o : prodDocFiscal) {
                DocFiscalBemProduto docProd = (DocFiscalBemProduto) o;
                Produto vo = docProd.getProduto();

                String codProduto = vo.getIdentificador().toString();
                // The auxiliary code replaces the id only when the option is on and the product
                // has a non-empty auxiliary code.
                if (utilizaCodAux
                    && vo.getCodigoAuxiliar() != null
                    && !vo.getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getCodigoAuxiliar();
                }

                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem = numItem + 1;
                p.append(separator + form.formatString(codProduto));
                p.append(separator + form.formatNumber(1.0));
                p.append(separator + vo.getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                
                cont.soma1("G140");

                // Products are keyed by the same code written in the item field, so 0200 lists it
                // under that code.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo,utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(vo.getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(vo.getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getUnidadeMedida()));
                    unidMedidas.add(vo.getUnidadeMedida().getSigla());
                }
            }
        }
    }

    /**
     * Builds block H by inventory type: no inventory writes H001 with 1; real inventory writes
     * H005 and H010/H020 only when the list is non-empty and its absolute total is positive; any
     * other type writes H001 with 0 and an H005 with a zero total.
     */
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = this.getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A list whose items all have zero value is treated as having no data, so H001 carries
            // 1.
            comDados = comDados && valorTotalEstoque > 0;
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }
        } else {
            // Data is declared although no item lines follow; H005 shows 0.00.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    /**
     * Writes one inventory item and registers its product, unit and, when not own stock, its owner
     * as participant, then writes its H020 lines.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        if (utilizaCodAux
            && v.getProduto().getCodigoAuxiliar() != null
            && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
            codProduto = v.getProduto().getCodigoAuxiliar();
        }
        p.append(separator + form.formatString(codProduto));

        if (!hashProdutos.containsKey(codProduto)) {
            Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
            hashProdutos.put(r.getIdCodAuxProduto(), r);
            produtos.add(r.getIdCodAuxProduto());
        }
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome() );
        // Unit code cut to 6 characters.
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
        }
        // Quantity, unit value and item value are written as absolute values with 2 decimals, so
        // negative balances appear positive.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // The participant field is filled only when a person is set and the ownership indicator is
        // not own stock.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // One field is always empty; then come the inventory account code and the absolute item
        // value again.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");

        writterRegH020(p, v);

    }

    /**
     * One H020 per complementary ICMS record of the item.
     */
    private void writterRegH020(PrintWriter p, InventarioSped v) {
        for (InfCompInventarioSped inf : v.getInfComplInventario()) {
            p.append(separator + "H020");
            p.append(separator + inf.getIncidenciaIcms().getCodigo());
            p.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
            p.append(separator + form.formatNumber(inf.getVlrIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("H020");
        }
    }

    /**
     * Sums absolute item values; items of 100 and -40 total 140, which is the value H005 shows.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot += Math.abs(r.getVlrItem());
        }
        return valorTot;
    }

    /**
     * Inventory header: date, total with 2 decimals and motive code.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + motivoInventario);
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    /**
     * Counted before writing, so the total includes H990.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes lot data for each grade of a note item, only when the product has a medication type;
     * the ST modality field is optional.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        if (in.getProduto().getTipoMedicamento() != null) {
            for (Object o : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
                p.append(separator + "C173");
                p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
                p.append(separator + form.formatNumber(g.getQuantidade(), 2));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
                if (in.getModalidadeIcmsSt() != null) {
                    p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
                } else {
                    p.append(separator);
                }
                p.append(separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo()));
                p.append(separator + form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("C173");
            }
        }
    }

    /**
     * Writes C100 for an own note or NFC-e. Entry/exit value 2 becomes 0 and the emitter is always
     * 0; both branches below write 20 fields after the key, so every C100 has the same column
     * count.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        p.append(separator + String.valueOf(0));
        // The participant is omitted for docCancInut and for the NFCE model.
        if (!docCancInut && !r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Status "05" leaves the key empty; any other status clears it and cuts it to 44.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }

        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(r.getValorAbatNT()));
            p.append(separator + form.formatNumber(r.getValorTotMercadorias()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));

            // For NFCE the seven ST, IPI, PIS and COFINS fields are empty; 13 + 7 = 20 fields
            // either way.
            if (!r.getCodModDocFiscal().equals(NFCE)) {
                p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
                p.append(separator + form.formatNumber(r.getValorPis()));
                p.append(separator + form.formatNumber(r.getValorCofins()));
                p.append(separator + form.formatNumber(r.getValorPisSt()));
                p.append(separator + form.formatNumber(r.getValorCofinsSt()));
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
        } else {
            // docCancInut writes all 20 value fields empty.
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
     * Writes the C100 groups of own notes, NFC-e and third-party notes, then merges each source's
     * observations, products, accounts, units, natures and participants into the shared
     * collections for block 0.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo,
            Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Statuses "05" and "04" write nothing; "02" and "03" set docCancInut and get
                    // only the C100 line, with no children.
                    if ((!sitDoc.equalsIgnoreCase("05") && (!sitDoc.equalsIgnoreCase("04")))) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            // Child order under an own note: C101, C110, C111 to C114, C170, C190,
                            // C195.
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            if (r.getIdentificador() == 58645L) {
                                System.out.println("teste");
                            }
                            // C111 to C114 are written only when the note has C110 data,
                            // independent of the C110 flag.
                            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                            writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    // Any failure while writing a note is logged and rethrown with the note
                    // number; lines already written for that note stay in the temp file, but
                    // generation stops.
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Each merge keeps the first record seen for a key and appends new keys to the order
            // list, so the same participant or product from another source is not listed twice.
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

        // NFC-e notes share the own-note writer but never write C111 to C114.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    if ((!sitDoc.equalsIgnoreCase("05") && (!sitDoc.equalsIgnoreCase("04")))) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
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


        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    if ((!sitDoc.equalsIgnoreCase("05") && (!sitDoc.equalsIgnoreCase("04")))) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        // Third-party notes use their own C100 writer; their children are C110,
                        // C111 to C114, C140, C170, C190 and C195.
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
                            writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Third-party merges cover participants, natures, observations, products, accounts and
            // units; the different merge order only changes the order of the block-0 lists.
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
     * Writes each C500 with its C590 lines, then registers the source's participants.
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
     * Writes each C300 group, then registers the source's products and units; this source
     * contributes no participants.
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
     * Builds block D from four sources: incoming transport documents, outgoing conhecimentos, and
     * the D500 and D700 third-party notes.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        BlocoD nfServComunic = new UtilBDSpedFiscalBlocoD700NotaTerceiros().getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // D001 gets 0 when any source has registers; null sources and empty lists do not count.
        boolean comDados = ((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && (!ctrcEnt.getRegistrosD100().isEmpty()))
                || ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && (!nfComunic.getRegistrosD500().isEmpty()))
                || ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && (!ctrcSai.getRegistrosD100().isEmpty()))
                || ((nfServComunic != null) && (nfServComunic.getRegistrosD700() != null) && (!nfServComunic.getRegistrosD700().isEmpty()));

        writterRegD001(p, comDados);
        if (comDados) {
            if (ctrcEnt != null) {
                // D195 observation ids of incoming documents go to the shared set for 0460.
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            // Order inside block D: the D100 groups, then D500, then D700.
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
            gerarBlocoD700(p, nfServComunic);
        }

        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        // indicator: 0 when the block has data, 1 when it is empty
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * Writes D100 for an incoming transport document: operation 0 and emitter 1 are constants,
     * followed by optional key, CT-e type and substituted key, values, observation, account and
     * municipalities.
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
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        if (r.getCodTipoCTe() != null) {
            // The "" keeps the CT-e type as text.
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
        // The ICMS base is written only when the ICMS value is positive; otherwise 0.00, so a base
        // without tax is never reported.
        if (r.getValorICMS() > 0.0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // This field is always 0.00.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        // An observation fills the field and is registered for 0450 when new.
        if (r.getObsFaturamento() != null) {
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
     * Writes D100 for an outgoing document. Statuses other than 02, 2, 03 and 3 get the full line
     * and D130/D160 children; those four get a reduced line with participant and trailing fields
     * empty and no children.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        if ((!r.getCodSituacaoDoc().equals("02")) && (!r.getCodSituacaoDoc().equals("2")) && (!r.getCodSituacaoDoc().equals("03")) && (!r.getCodSituacaoDoc().equals("3"))) {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // Operation indicator is 0 when the CFOP starts with 1, 2 or 3, otherwise 1; a null
            // CFOP gives 1.
            if ((cfop != null) && ((cfop.startsWith("1")) || (cfop.startsWith("2")) || (cfop.startsWith("3")))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // The emission date fills both date fields.
            p.append(separator + form.formatDate(r.getDataEmissao()));
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            // The substituted-key field is always empty for outgoing documents.
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + r.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0.0D, 2));
            p.append(separator);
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
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        } else {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            if ((cfop != null) && ((cfop.startsWith("1")) || (cfop.startsWith("2")) || (cfop.startsWith("3")))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // Fifteen empty fields keep the column count equal to the full branch.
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
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        }
    }

    /**
     * Writes complementary transport data for each D130 entry; a null list writes nothing.
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Object o : registrosD130) {
                RegD130 r = (RegD130) o;
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                p.append(separator + c.getCodPartcipanteConsignatario());
                p.append(separator + c.getCodPartcipanteRedespacho());
                p.append(separator + c.getTipoFrete().toString());
                p.append(separator + c.getCodMunOrigem());
                p.append(separator + c.getCodMunDestino());
                p.append(separator + c.getPlacaVeiculo());
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2));
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2));
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2));
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2));
                p.append(separator + form.formatNumber(c.getVrOutros(), 2));
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2));
                p.append(separator + c.getUf());
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    /**
     * Writes cargo data per D160, each followed by its D161 and D162 lines; registrations equal to
     * ISENTO in any case are written empty.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                if ((c.getInscEstRemetente() != null) && (!c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))) {
                    p.append(separator + c.getInscEstRemetente());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem());
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }
                if ((c.getInscEstDestinatario() != null) && (!c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * Written only for profile A with a non-null record; null CNPJs and ISENTO registrations
     * become empty fields.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if ((perfil == PERFIL_A) && (r != null)) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta());
            } else {
                p.append(separator);
            }
            if ((c.getInscEstColeta() != null) && (!c.getInscEstColeta().equalsIgnoreCase("ISENTO"))) {
                p.append(separator + c.getInscEstColeta());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega());
            } else {
                p.append(separator);
            }
            if ((c.getInscEstEntrega() != null) && (!c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))) {
                p.append(separator + c.getInscEstEntrega());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }
    }

    /**
     * Writes the documents carried by a D160; a model code whose text is not 2 characters long
     * gets a leading "0", so 1 becomes "01".
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
                    }
                } else {
                    p.append(separator);
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString());
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // Quantity with zero decimals, weights with two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes D190 summaries of incoming documents; the base appears only when ICMS is positive,
     * and the observation field takes the id of the summary's first D195.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0)) {
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190 for outgoing documents, but the observation field is always
     * empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes D590 summaries of a D500 with ST base and value and an optional observation id.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    /**
     * Statuses 02 and 03 write a reduced D500 with participant and value fields empty and no D590;
     * any other status writes the full line followed by its D590 lines. D500 is counted once
     * either way.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        if ((r.getCodSituacaoDoc().equalsIgnoreCase("02")) || (r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // Fourteen empty fields keep the reduced line's column count.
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
            p.append(separator + endOfRegister);
        } else {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            p.append(separator + form.formatNumber(0.0D, 2));
            p.append(separator + form.formatNumber(0.0D, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            // D590 lines follow their D500; the D500 count is added after them, which does not
            // change totals.
            writterRegD590(p, r.getLivrosFiscais());
        }
        cont.soma1("D500");
    }

    /**
     * Counted before writing, so the total includes C990.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    /**
     * Counted before writing, so the total includes D990.
     */
    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block E. Needs ICMS apurações in the period and, when DIFAL generation is 1, DIFAL
     * apurações too; otherwise throws SpedStructureException. Writes E100 groups, E200 groups per
     * ST apuração, E300 when requested and E500 groups for industrial companies.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp OpcoesImpostosEmp1) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        if ((apuracoesIcms != null) && (!apuracoesIcms.isEmpty())) {
            // Checked before the writer is opened, so a failure leaves the temp file empty.
            if ((gerarApuracaoIcmsDifal.shortValue() == 1) && ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }
            PrintWriter p = getPrintWritterCodificado(f);
            boolean comDados = true;
            // E001 is always 0 here, since this branch is only reached with at least one ICMS
            // apuração.
            writterE001(p, comDados);

            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // E100 uses the request's period dates, not dates stored in the apuração.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            // One E200 group per ST apuração, headed by its UF.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE250(p, ap);
            }
            if (gerarApuracaoIcmsDifal.shortValue() == 1) {
                for (Object o : apuracoesIcmsDifal) {
                    ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                    writterE300(p, ap);
                }
            }
            // IPI registers only for company type 2 with IPI indicator other than 5, the same
            // condition that governs 0002.
            if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) && (OpcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != 5)) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    // The same E510 consolidation list is written under every IPI apuração.
                    writterE510(p, consolidacaoIpi);
                    writterE520(p, ap);
                    writterE530(p, ap);
                }
            }
            writterE990(p);
            p.flush();
            p.close();
            return f;
        }
        // Reached only when there is no ICMS apuração in the period.
        throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
    }

    
    /**
     * Period header of the ICMS apuração.
     */
    private void writterE100( PrintWriter p, Date dataIn, Date dataFim){
        p.append( separator + "E100" );
        p.append( separator + form.formatDate(dataIn) );
        p.append( separator + form.formatDate(dataFim) );
        p.append(separator + endOfRegister);        
        cont.soma1("E100");        
    }
    
    /**
     * Writes IPI consolidation by CFOP and IPI CST; a null list writes nothing.
     */
    private void writterE510( PrintWriter p, List consolidacoes ){
        if (consolidacoes != null){
            for (Object o : consolidacoes){
                RegE510 r = (RegE510) o;
                p.append( separator + "E510" );                                
                p.append( separator + form.clearString( r.getCodCfop() ) );
                p.append( separator + form.clearString( r.getCodIncidenciaIpi() ) );
                p.append( separator + form.formatNumber(r.getValorContabil()) );
                p.append( separator + form.formatNumber(r.getValorBCIpi() ) );
                p.append( separator + form.formatNumber(r.getValorIpi() ) );
                p.append(separator + endOfRegister);        
                cont.soma1("E510"); 
            }
        }
    }
    
    /**
     * IPI apuração balances with the formatter's default decimals.
     */
    private void writterE520( PrintWriter p, ApuracaoIPI a ){
        p.append( separator + "E520" );        
        p.append( separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append( separator + form.formatNumber(a.getVrDebito() ) ); 
        p.append( separator + form.formatNumber(a.getVrCredito() ) );
        p.append( separator + form.formatNumber(a.getVrOutroDebito() ) );
        p.append( separator + form.formatNumber(a.getVrOutroCredito() ) );
        p.append( separator + form.formatNumber(a.getSaldoCredor() ) );
        p.append( separator + form.formatNumber(a.getSaldoDevedor() ) );
        p.append(separator + endOfRegister);        
        cont.soma1("E520");
    }
    
    
    /**
     * Writes IPI adjustments, each followed by its E531 documents; origin indicator and document
     * number are optional.
     */
    private void writterE530( PrintWriter p, ApuracaoIPI a ){
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()){
            p.append( separator + "E530" );
            p.append( separator + ap.getTipoAjuste().toString() );
            p.append( separator + form.formatNumber(ap.getValorAjuste()) );
            p.append( separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()) );
            if (ap.getIndicadorOrigemIpi() != null){
            p.append( separator + ap.getIndicadorOrigemIpi().getCodigo() );
            }else{
                p.append( separator );
            }
            
            if (ap.getNumeroDoc() != null){
                p.append( separator + ap.getNumeroDoc() );
                }else{
                    p.append( separator );
                }
            // Description with XML special characters cleared and pipes removed, cut to 254.
            p.append( separator + form.formatString( getClearPipe( ToolString.clearSpecialCharacXML( ap.getDescricao() ) ), 254 ) );
            p.append(separator + endOfRegister);        
            cont.soma1("E530");
            writterE531(p, ap);
        }
    }
       
    /**
     * Period indicator is 0 when the apuração type is 3, otherwise 1.
     */
    private void writterE500( PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap){
        p.append( separator + "E500" );
        if (ap.getTipoApuracao() == 3){
            p.append( separator + "0" );        
        }else{
            p.append( separator + "1" );        
        }
        p.append( separator + form.formatDate(dataIn) );
        p.append( separator + form.formatDate(dataFim) );
        p.append(separator + endOfRegister);        
        cont.soma1("E500");        
    }
    
    
    /**
     * ST period header for one UF.
     */
    private void writterE200( PrintWriter p, Date dataIn, Date dataFim, String uf){
        p.append( separator + "E200" );
        p.append( separator + form.formatStringClear( uf ) );
        p.append( separator + form.formatDate(dataIn) );
        p.append( separator + form.formatDate(dataFim) );
        p.append(separator + endOfRegister);        
        cont.soma1("E200");        
    }
    
    /**
     * Writes ST adjustments, each followed by its own E230 and E240; wrapping the single
     * adjustment in a list reuses the list-taking writers.
     */
    private void writterE220( PrintWriter p, ApuracaoICMS ap){
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()){
            p.append( separator + "E220" );
            p.append( separator + a.getTipoAjusteApIcms().getCodigo() );
            p.append( separator + a.getDescricaoCompl() );
            p.append( separator + form.formatNumber( a.getValorAjuste() ) );
            p.append(separator + endOfRegister);        
            cont.soma1("E220");
            writterE230(p, Collections.singletonList(a));
            writterE240(p, Collections.singletonList(a));

        }
    }
    
    /**
     * Writes the ST apuração. Its indicator is 1 when any of devolution, ressarcimento, other
     * credits, debits, or other debits plus credit reversal is positive; otherwise 0.
     */
    private void writterE210( PrintWriter p, ApuracaoICMS ap ){
        p.append( separator + "E210" );
        if (ap.getVrIcmsStDevolucao() > 0 ||
           ap.getVrRessarcimentoST() > 0 || 
           ap.getVrOutroCredito() > 0 ||
           ap.getVrDebito() > 0 ||
           (ap.getVrOutroDebito() + ap.getVrEstornoCredito()) > 0){
                
            p.append( separator + String.valueOf( 1 ) );
        }else{
             p.append( separator + String.valueOf( 0 ) );        
        }
        p.append( separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2) );
        p.append( separator + form.formatNumber( ap.getVrIcmsStDevolucao(), 2 ));
        p.append( separator + form.formatNumber( ap.getVrRessarcimentoST(), 2 ));
        p.append( separator + form.formatNumber( ap.getVrOutroCredito(), 2 ));
        // These two positions are always 0.00.
        p.append( separator + form.formatNumber( 0d, 2 ));
        p.append( separator + form.formatNumber( ap.getVrDebito(), 2 ));
        // Other debits and credit reversal are written combined; 30 + 20 gives 50.00.
        p.append( separator + form.formatNumber( ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2 ));        
        p.append( separator + form.formatNumber( 0d, 2 ));        
        p.append( separator + form.formatNumber(ap.getSaldoDevedor(), 2) );
        p.append( separator + form.formatNumber(ap.getVrDeducoes(), 2) );
        // Amount due = debit balance − deductions; 500 − 120 gives 380.00.
        p.append( separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoCredor(), 2) );
        p.append( separator + form.formatNumber(ap.getDebEspecial(), 2) );
        p.append(separator + endOfRegister);        
        cont.soma1("E210");
    }
    
    /**
     * Block E opening register: 0 with data, 1 without.
     */
    private void writterE001( PrintWriter p, boolean comDados ){
        p.append( separator + "E001" );
        p.append( separator + ( comDados ? "0":"1" ) );
        p.append(separator + endOfRegister);        
        cont.soma1("E001");        
    }
          
    /**
     * Writes process references of one ICMS adjustment.
     */
    private void writterE112(PrintWriter p , List<ItemAPIcmsProc> processosAjustados ){
        for (Object ob : processosAjustados){
            ItemAPIcmsProc it = (ItemAPIcmsProc)ob;
            p.append( separator + "E112" );
            p.append( separator + it.getProcessoFiscal().getNrDocArrecadacao()  );
            p.append( separator + it.getProcessoFiscal().getNrProcesso()  );
            p.append( separator + String.valueOf( it.getProcessoFiscal().getTipoProcesso().getCodigo() ) );
            p.append( separator + it.getProcessoFiscal().getDescricao()  );
            p.append( separator + it.getProcessoFiscal().getDescricaoComp()  );
            p.append(separator + endOfRegister);        
            cont.soma1("E112");
        }
    }
    
    /**
     * Writes each ICMS adjustment followed by its E112 processes and E113 documents.
     */
    private void writterE111(PrintWriter p,ApuracaoICMS ap ){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            p.append( separator + "E111" );
            p.append( separator + a.getTipoAjusteApIcms().getCodigo() );
            p.append( separator + a.getDescricaoCompl() );
            p.append( separator + form.formatNumber(  a.getValorAjuste(), 2 ) );
            p.append(separator + endOfRegister);        
            cont.soma1("E111");        
            writterE112( p, a.getItemApIcmsProc());
            writterE113( p, a.getItemApIcmsDoc());
        }
    }
    
    /**
     * Writes process references of ST adjustments.
     */
    private void writterE230(PrintWriter p,List<AjusteApuracaoIcms> ajustes){
        for (Object o : ajustes){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            for (Object ob : a.getItemApIcmsProc()){
                ItemAPIcmsProc it = (ItemAPIcmsProc)ob;
                p.append( separator + "E230" );
                p.append( separator + it.getProcessoFiscal().getNrDocArrecadacao()  );
                p.append( separator + it.getProcessoFiscal().getNrProcesso()  );
                p.append( separator + String.valueOf( it.getProcessoFiscal().getTipoProcesso().getCodigo() ) );
                p.append( separator + it.getProcessoFiscal().getDescricao()  );
                p.append( separator + it.getProcessoFiscal().getDescricaoComp() );
                p.append(separator + endOfRegister);        
                cont.soma1("E230");                
            }                    
         }
    }
    /*
     * Registro E115
     */
    private void writterE115( PrintWriter p, ApuracaoICMS ap  ){
        // Writes the declaratory values of the apuração.
        for (Object o : ap.getValoresDeclaratorios()){
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append( separator + "E115" );
            p.append( separator + a.getValoresDeclaratorios().getCodigo() );
            p.append( separator + form.formatNumber(a.getValor(), 2) );
            p.append( separator +  a.getValoresDeclaratorios().getDescricao() );
            p.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }
    

    
    /**
     * Writes ICMS obligations with optional process fields and the reference period as MMyyyy.
     */
    private void writterE116( PrintWriter p, ApuracaoICMS ap  ){
        for (Object o : ap.getItensObrigIcms()){
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append( separator + "E116" );
            p.append( separator + a.getObriIcmsRecolher().getCodigo() );
            p.append( separator + form.formatNumber(a.getValor(), 2) );
            p.append( separator + form.formatDate(a.getDataVencimento()) );
            // Only the digits of the collection code are kept.
            p.append( separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
            if (a.getProcessoFiscal() != null){
                p.append( separator + a.getProcessoFiscal().getNrProcesso() );
                p.append( separator + String.valueOf( a.getProcessoFiscal().getTipoProcesso().getCodigo() ) );                
                p.append( separator + a.getProcessoFiscal().getDescricao());                
                p.append( separator + a.getProcessoFiscal().getDescricaoComp() );                
            }else{
                p.append( separator );
                p.append( separator );
                p.append( separator );              
                p.append( separator );
            }
            p.append( separator + form.formatDate(a.getPeriodo(), "MMyyyy"));            
            p.append(separator + endOfRegister);
           cont.soma1("E116");            
        }        
    }
    
    /**
     * Same layout as E116 for ST, but the collection code is written as stored.
     */
    private void writterE250( PrintWriter p, ApuracaoICMS ap  ){
        for (Object o : ap.getItensObrigIcms()){
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append( separator + "E250" );
            p.append( separator + a.getObriIcmsRecolher().getCodigo() );
            p.append( separator + form.formatNumber(a.getValor(), 2) );
            p.append( separator + form.formatDate(a.getDataVencimento()) );
            p.append( separator + a.getCodigoRecolhimento() );
            if (a.getProcessoFiscal() != null){
                p.append( separator + a.getProcessoFiscal().getNrProcesso() );
                p.append( separator + String.valueOf( a.getProcessoFiscal().getTipoProcesso().getCodigo() ) );                
                p.append( separator + a.getProcessoFiscal().getDescricao());                
                p.append( separator + a.getProcessoFiscal().getDescricaoComp() );                
            }else{
                p.append( separator );
                p.append( separator );
                p.append( separator );              
                p.append( separator );
            }
            p.append( separator + form.formatDate(a.getPeriodo(), "MMyyyy"));            
            p.append(separator + endOfRegister);
           cont.soma1("E250");            
        }
    } 
    
    /**
     * Writes documents of one ICMS adjustment. Own and third-party note data come from lookup maps
     * by note id; otherwise the item is read as a CT-e. Each person is registered for 0150.
     */
    private void writterE113( PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste ){
        for (Object ob : documentosAjuste){
            ItemAPIcmsDoc it = (ItemAPIcmsDoc)ob;
            p.append( separator + "E113" );
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
                        
            if (it.getItemNotaPropria() != null){    
                // The map is read through the keys PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA,
                // DATA_EMISSAO and CHAVE_NFE.
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria( it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador() );                
                pes = (Pessoa)h.get("PESSOA");
                serie = (String)h.get("SERIE");
                mod = (ModeloDocFiscal)h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer)h.get("NUMERO_NOTA");
                dataDocumento = (Date)h.get("DATA_EMISSAO");
                chaveNFe = (String)h.get("CHAVE_NFE");
            }else if (it.getItemNotaTerceiros() != null){
              HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros( it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador() );
              pes = (Pessoa)h.get("PESSOA");
              serie = (String)h.get("SERIE");
              mod = (ModeloDocFiscal)h.get("MOD_DOC_FISCAL");
              numeroDoc = (Integer)h.get("NUMERO_NOTA");
              dataDocumento = (Date)h.get("DATA_EMISSAO");
              chaveNFe = (String)h.get("CHAVE_NFE");              
            }else{
                // With neither note set, the item is expected to hold a CT-e.
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();                
            }
            p.append( separator + form.formatStringClear(pes.getIdentificador().toString() ) );
            p.append( separator + mod.getCodigo() );
            p.append( separator + serie );
            p.append( separator );
            p.append( separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null){
                p.append( separator + form.formatString(prod.getIdentificador().toString()));
            }else{
                p.append( separator );
            }
            p.append( separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is written only when it has 44 characters after trimming.
            if (chaveNFe != null && chaveNFe.trim().length() == 44){
                p.append( separator + chaveNFe );
            }else{
                p.append( separator );
            }            
            p.append(separator + endOfRegister);        
            cont.soma1("E113");
            //Reg150 
            if (!hashPessoas.containsKey( pes.getIdentificador() )){
                // The person is registered for 0150 when new, because block 0 is written after
                // block E.
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put( r.getIdPessoa(), r );
                pessoas.add(r.getIdPessoa());
            }            
        }
    }
    

    /**
     * Writes documents of ST adjustments, reading own and third-party notes straight from the note
     * entities instead of lookup maps.
     */
    private void writterE240( PrintWriter p, List<AjusteApuracaoIcms> ajustes ){
        for (Object o : ajustes){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            for (Object ob  : a.getItemApIcmsDoc()){
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append( separator + "E240" );
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if (it.getItemNotaTerceiros() != null || it.getItemNotaPropria() != null){
                   if (it.getItemNotaPropria() != null){    
                       NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();           
                       pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                       serie = nf.getSerie();
                       mod = nf.getModeloDocFiscal();
                       numeroDoc = nf.getNumeroNota();
                       dataDocumento = nf.getDataEmissaoNota();
                       chave = nf.getChaveNFE();
                    }else{
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros(); 
                       pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                       serie = nf.getSerie();
                       mod = nf.getModeloDocFiscal();
                       numeroDoc = nf.getNumeroNota();
                       dataDocumento = nf.getDataEmissao();
                       chave = nf.getChaveNFE();
                   }
                }else{
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                }
                p.append( separator + form.formatStringClear(pes.getIdentificador().toString() ) );
                p.append( separator + mod.getCodigo() );
                p.append( separator + serie );
                p.append( separator );
                p.append( separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null){
                    p.append( separator + form.formatString(prod.getIdentificador().toString()));
                }else{
                    p.append( separator );
                }
                p.append( separator + form.formatNumber(it.getValorAjuste(), 2));
                if (chave != null && chave.trim().length() == 44){
                    p.append( separator + chave );
                }else{
                    p.append( separator );
                }
                p.append(separator + endOfRegister);        
                cont.soma1("E240");
                //Reg150 
                if (!hashPessoas.containsKey( pes.getIdentificador() )){
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put( r.getIdPessoa(), r );
                    pessoas.add(r.getIdPessoa());
                }                
            }
        }
    }
        
    /**
     * Writes the ICMS apuração totals in field order, each with 2 decimals.
     */
    private void writterE110(PrintWriter p , ApuracaoICMS ap ){
        p.append( separator + "E110" );
        p.append( separator + form.formatNumber(ap.getVrDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getValorAjusteDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrOutroDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrEstornoCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getValorAjusteCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrOutroCredito(), 2) );
        p.append( separator + form.formatNumber(ap.getVrEstornoDebito(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoDevedor(), 2) );
        p.append( separator + form.formatNumber(ap.getVrDeducoes(), 2) );
        p.append( separator + form.formatNumber(ap.getValorIcmsRecolher(), 2) );
        p.append( separator + form.formatNumber(ap.getSaldoCredor(), 2) );
        p.append( separator + form.formatNumber(ap.getDebEspecial(), 2) );
        p.append(separator + endOfRegister);        
        cont.soma1("E110");
    }
    
    /**
     * Counted before writing, so the total includes E990.
     */
    private void writterE990( PrintWriter p ){
        cont.soma1("E990");
        p.append( separator + "E990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('E') ) );
        p.append(separator + endOfRegister);        
    }
    
    /**
     * Counted before writing, so the total includes G990.
     */
    private void writterRegG990( PrintWriter p ){
        cont.soma1("G990");
        p.append( separator + "G990" );
        p.append( separator + form.formatNumberLong(cont.getNrLinhas('G') ) );
        p.append(separator + endOfRegister);        
    }

    /**
     * Builds block 1: 1001, the 1010 flags, optional groups each gated by its flag in
     * OutrasInfSped, 1900 when data exists, and 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter writer = getPrintWritterCodificado(f);

        // Block 1 always declares data, since 1010 is always written.
        boolean comDados = true;
        writter1001(writer, comDados);
        writter1010(writer, vo.getOutrasInfSped());
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(writer, vo);
        }
        // 1300 and 1350 are both gated by the 1300 flag; products and units referenced by 1300 are
        // merged for 0200 and 0190.
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(writer, bloco1300.getReg1300());
            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(writer, bloco1350.getReg1350());
            if (bloco1300.getProdutos() != null) {
                for (Object item : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) item;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (bloco1300.getUnidMedidas() != null) {
                for (Object item : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) item;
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
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700().getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(writer, bloco1);
        }
        // 1900 data is loaded on every run and written only when its list is non-empty.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(writer, bloco1900);
        }

        writter1990(writer);

        writer.flush();
        writer.close();

        return f;
    }

    private void writter1001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "1001"); //REG
        writer.append(separator + (comDados ? "0" : "1")); //IND_MOV
        writer.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Each flag equal to 1 gives "S", anything else "N"; the flags are written in the field order
     * of 1010.
     */
    private void writter1010(PrintWriter writer, OutrasInfSpedFiscal outrasInfSped) {
        writer.append(separator + "1010"); //REG
        writer.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N")); //IND_EXP
        writer.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N")); //IND_CCRF
        writer.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N")); //IND_COMB
        writer.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N")); //IND_USINA
        writer.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N")); //IND_VA
        writer.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N")); //IND_EE
        writer.append(separator + (outrasInfSped.getReg1601().shortValue() == 1 ? "S" : "N")); //IND_CART
        writer.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N")); //IND_FORM
        writer.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N")); //IND_AER
        writer.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N")); //IND_GIAF1
        writer.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N")); //IND_GIAF3
        writer.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N")); //IND_GIAF4
        writer.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N")); //IND_ESP
        writer.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Writes card operation totals per participant and merges the participants; a null or empty
     * list writes nothing.
     */
    private void writter1600(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object item : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) item;
                writer.append(separator + "1600"); //REG
                writer.append(separator + form.formatNumberLong(r.getIdParticipante())); //COD_PART
                writer.append(separator + form.formatNumber(r.getTotalCredito(), 2)); //VL_TOT_CREDITO
                writer.append(separator + form.formatNumber(r.getTotalDebito(), 2)); //VL_TOT_DEBITO
                writer.append(separator + endOfRegister);
                cont.soma1("1600");
            }
            for (Object item : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) item;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes payment operation totals with optional institution and intermediary participants,
     * then merges the participants for 0150.
     */
    private void writter1601(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object item : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) item;
                writer.append(separator + "1601"); //REG
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento())); //COD_PART_DEST
                } else {
                    writer.append(separator); //COD_PART_DEST
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador())); //COD_PART_AGENTE
                } else {
                    writer.append(separator);  //COD_PART_AGENTE
                }
                writer.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2)); //VL_BRT_VENDAS
                writer.append(separator + form.formatNumber(r.getValorTotalIss(), 2)); //VL_TOT_DED_ISS
                writer.append(separator + form.formatNumber(r.getValorTotalOutros(), 2)); //VL_TOT_DED_OUTRAS
                writer.append(separator + endOfRegister);
                cont.soma1("1601");
            }
            for (Object item : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) item;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Counted before writing, so the total includes 1990.
     */
    private void writter1990(PrintWriter writer) {
        cont.soma1("1990");
        writer.append(separator + "1990"); //REG
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('1'))); //QTD_LIN_1
        writer.append(separator + endOfRegister);
    }

    /**
     * Block 9 count; 9990 and 9999 were pre-counted in writterReg9900, so with 43 9900 lines the
     * total is 1 + 43 + 1 + 1 = 46.
     */
    private void writterReg9990(PrintWriter writer) {
        writer.append(separator + "9990"); //REG
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('9'))); //QTD_LIN_9
        writer.append(separator + endOfRegister);
    }

    /**
     * Accessors for the shared sets; replacing a set changes what 0460, 0300 or 0600 will list.
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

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
     * Writes a fiscal printer header: model, printer model, serial and the printer id.
     */
    private void writterRegC400(PrintWriter writer, RegC400 r) {
        writer.append(separator + "C400"); //REG
        writer.append(separator + r.getModeloDocFiscal()); //COD_MOD
        writer.append(separator + r.getModeloECF()); //ECF_MOD
        writer.append(separator + r.getSerieECF()); //ECF_FAB
        writer.append(separator + r.getIdImpressora().toString()); //ECF_CX
        writer.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    /**
     * Writes each daily reduction followed by its C410, C420, C460 and C490 children in that
     * order.
     */
    private void writterRegC405(PrintWriter writer, List<RegC405> reducoes) {
        for (Object item : reducoes) {
            RegC405 r = (RegC405) item;
            writer.append(separator + "C405"); //REG
            writer.append(separator + form.formatDate(r.getDataMovimento())); //DT_DOC
            writer.append(separator + form.formatNumberLong(r.getContadorReinicio())); //CRO
            writer.append(separator + form.formatNumberLong(r.getContadorCRZ())); //CRZ
            writer.append(separator + form.formatNumberLong(r.getUltimoCOO())); //NUM_COO_FIN
            writer.append(separator + form.formatNumber(r.getValorTotalGeral(), 2)); //GT_FIN
            writer.append(separator + form.formatNumber(r.getValorVendaBruta(), 2)); //VL_BRT
            writer.append(separator + endOfRegister);
            cont.soma1("C405");
            writterRegC410(writer, r.getPisCofins());
            writterRegC420(writer, r.getTotalizadoresParciais());
            writterRegC460(writer, r.getCuponsFiscais());
            writterRegC490(writer, r.getLivrosFiscais());
        }
    }

    /**
     * PIS and COFINS totals, with null values written as 0.00; a null record writes nothing.
     */
    private void writterRegC410(PrintWriter writer, RegC410 r) {
        if (r != null) {
            writer.append(separator + "C410"); //REG
            if (r.getVrPis() != null) {
                writer.append(separator + form.formatNumber(r.getVrPis(), 2)); //VL_PIS
            } else {
                writer.append(separator + form.formatNumber(0d, 2)); //VL_PIS
            }
            if (r.getVrCofins() != null) {
                writer.append(separator + form.formatNumber(r.getVrCofins(), 2)); //VL_COFINS
            } else {
                writer.append(separator + form.formatNumber(0d, 2)); //VL_COFINS
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    /**
     * Writes partial totalizers with optional number and description, each followed by its item
     * lines.
     */
    private void writterRegC420(PrintWriter writer, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object item : totalizadores) {
                RegC420 r = (RegC420) item;
                writer.append(separator + "C420");
                writer.append(separator + r.getCodigoTotalizador()); //COD_TOT_PAR
                writer.append(separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    writer.append(separator + r.getNrTotalizador());
                } else {
                    writer.append(separator);
                }
                if (r.getDescricao() != null) {
                    writer.append(separator + r.getDescricao());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C420");
                if (r.getItens() != null) {
                    writterRegC425(writer, r.getItens());
                }
            }
        }
    }

    /**
     * Item lines of a totalizer: quantity with 3 decimals and values with default decimals.
     */
    private void writterRegC425(PrintWriter writer, List<RegC425> itens) {
        for (Object item : itens) {
            RegC425 r = (RegC425) item;
            writer.append(separator + "C425"); //REG
            writer.append(separator + form.formatNumberLong(r.getIdProduto())); //COD_ITEM
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3)); //QTD
            writer.append(separator + form.formatStringClear(r.getUnidadeMedida())); //UNID
            writer.append(separator + form.formatNumber(r.getValorTotal())); //VL_ITEM
            writer.append(separator + form.formatNumber(r.getValorPis())); //VL_PIS
            writer.append(separator + form.formatNumber(r.getValorCofins())); //VL_COFINS
            writer.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    /**
     * Writes coupons: cancelado 0 gives status "00" with values and C470 items, any other value
     * status "02" with only the number.
     */
    private void writterRegC460(PrintWriter writer, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object item : cupons) {
                RegC460 c = (RegC460) item;
                writer.append(separator + "C460"); //REG
                writer.append(separator + c.getCodModDocFiscal()); //COD_MOD

                if (c.getCancelado().shortValue() == (short) 0) {
                    writer.append(separator + "00"); //COD_SIT
                    writer.append(separator + c.getNumeroDoc().toString()); //NUM_DOC
                    writer.append(separator + form.formatDate(c.getDataEmissao())); //DT_DOC
                    writer.append(separator + form.formatNumber(c.getValorTotal(), 2)); //VL_DOC
                    if (c.getValorPis() != null) {
                        writer.append(separator + form.formatNumber(c.getValorPis(), 2)); //VL_PIS
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2)); //VL_PIS
                    }
                    if (c.getValorCofins() != null) {
                        writer.append(separator + form.formatNumber(c.getValorCofins(), 2)); //VL_COFINS
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2)); //VL_COFINS
                    }
                    // CPF or CNPJ only when 11 or 14 characters long and not all zeros; otherwise
                    // empty.
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)) {
                        if (c.getCpfCnpj().equals("00000000000") || c.getCpfCnpj().equals("00000000000000")) {
                            writer.append(separator); //CPF_CNPJ
                        } else {
                            writer.append(separator + c.getCpfCnpj()); //CPF_CNPJ
                        }
                    } else {
                        writer.append(separator); //CPF_CNPJ
                    }
                    if (c.getNomeCliente() != null) {
                        writer.append(separator + form.formatString(c.getNomeCliente(), 60)); //NOM_ADQ
                    } else {
                        writer.append(separator); //NOM_ADQ
                    }
                    writer.append(separator + endOfRegister);
                    writterReg470(writer, c.getItensCupom());
                } else {
                    // The other branch keeps the same column count, with empty fields and no item
                    // lines.
                    writer.append(separator + "02"); //COD_SIT
                    writer.append(separator + c.getNumeroDoc().toString()); //NUM_DOC
                    writer.append(separator); //DT_DOC
                    writer.append(separator); //VL_DOC
                    writer.append(separator); //VL_PIS
                    writer.append(separator); //VL_COFINS
                    writer.append(separator); //CPF_CNPJ
                    writer.append(separator); //NOM_ADQ
                    writer.append(separator + endOfRegister);
                }
                cont.soma1("C460");
            }
        }
    }

    /**
     * Coupon item lines; a missing or non-positive rate is written as "0", and non-positive PIS or
     * COFINS leave the field empty.
     */
    private void writterReg470(PrintWriter writer, List<RegC470> itens) {
        if (itens != null) {
            for (Object item : itens) {
                RegC470 r = (RegC470) item;
                writer.append(separator + "C470"); //REG
                writer.append(separator + r.getCodItem().toString()); //COD_ITEM
                writer.append(separator + form.formatNumber(r.getQuantidade(), 3)); //QTDE
                writer.append(separator);
                writer.append(separator + r.getUnidMedida()); //UNID
                writer.append(separator + form.formatNumber(r.getValorItem(), 2)); //VL_ITEM
                writer.append(separator + r.getIncidenciaIcms()); //CST_ICMS
                writer.append(separator + form.formatStringClear(r.getCfop())); //CFOP
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //ALIQ_ICMS
                } else {
                    writer.append(separator + "0"); //ALIQ_ICMS
                }
                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorPis(), 2)); //VL_PIS
                } else {
                    writer.append(separator); //VL_PIS
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorCofins(), 2)); //VL_COFINS
                } else {
                    writer.append(separator); //VL_COFINS
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    /**
     * Writes C490 summaries; for the listed incidence codes rate, base and ICMS are written as "0"
     * while the operation value is kept.
     */
    private void writterRegC490(PrintWriter writer, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object item : livrosFiscais) {
                RegC490 r = (RegC490) item;
                writer.append(separator + "C490"); //REG
                String cst = r.getIncidenciaIcms();
                // A 4-character CST loses its first character: "0102" becomes "102".
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                writer.append(separator + form.clearString(cst)); //CST_ICMS
                writer.append(separator + form.formatStringClear(r.getCfop())); //CFOP
                // The list is matched against the incidence string as stored, not the shortened
                // cst.
                if (!r.getIncidenciaIcms().equals("030") && !r.getIncidenciaIcms().equals("130") && !r.getIncidenciaIcms().equals("230")
                        && !r.getIncidenciaIcms().equals("040") && !r.getIncidenciaIcms().equals("140") && !r.getIncidenciaIcms().equals("240")
                        && !r.getIncidenciaIcms().equals("041") && !r.getIncidenciaIcms().equals("141") && !r.getIncidenciaIcms().equals("241")
                        && !r.getIncidenciaIcms().equals("050") && !r.getIncidenciaIcms().equals("150") && !r.getIncidenciaIcms().equals("250")
                        && !r.getIncidenciaIcms().equals("060") && !r.getIncidenciaIcms().equals("160") && !r.getIncidenciaIcms().equals("260")) {
                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //ALIQ_ICMS
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //VL_OPR
                    writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //VL_BC_ICMS
                    writer.append(separator + form.formatNumber(r.getValorIcms(), 2)); //VL_ICMS
                } else {
                    writer.append(separator + "0"); //ALIQ_ICMS
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //VL_OPR
                    writer.append(separator + "0"); //VL_BC_ICMS
                    writer.append(separator + "0"); //VL_ICMS
                }
                writer.append(separator); //COD_OBS
                writer.append(separator + endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    /**
     * Writes C190 summaries only when the C190 flag is 1, each followed by its C191.
     */
    private void writterC190(PrintWriter writer, List<RegC190> regC190, SpedFiscal vo) {
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object item : regC190) {
                RegC190 r = (RegC190) item;
                writer.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                // A 4-character CST loses its first character, as in C490.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                writer.append(separator + form.clearString(cst)); //CST_ICMS
                writer.append(separator + form.clearString(r.getCfop())); //CFOP
                writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //ALIQ_ICMS
                writer.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //VL_OPR
                writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //VL_BC_ICMS
                writer.append(separator + form.formatNumber(r.getValorIcms(), 2)); //VL_ICMS
                writer.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2)); //VL_BC_ICMS_ST
                writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2)); //VL_ICMS_ST
                // A non-positive value is written as 0.00.
                if (r.getValorNaoTribIcms() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); //VL_RED_BC
                } else {
                    writer.append(separator + form.formatNumber(0d, 2)); //VL_RED_BC
                }
                writer.append(separator + form.formatNumber(r.getValorIpi(), 2)); //VL_IPI
                if (r.getObservacoesLv() != null) {
                    writer.append(separator + form.formatNumberLong(r.getObservacoesLv())); //COD OBS
                } else {
                    writer.append(separator); //COD OBS
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C190");
                writterC191(writer, r.getRegC191());
            }
        }
    }

    /**
     * Written only when at least one FCP value is positive.
     */
    private void writterC191(PrintWriter writer, RegC191 r) {
        if (r != null) {
            if (r.getValorFCP() > 0
                    || r.getValorFCPST() > 0
                    || r.getValorFCPSTRet() > 0) {
                writer.append(separator + "C191");
                writer.append(separator + form.formatNumber(r.getValorFCP(), 2)); //VL_FCP_OP
                writer.append(separator + form.formatNumber(r.getValorFCPST(), 2)); //VL_FCP_ST
                writer.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2)); //VL_FCP_RET
                writer.append(separator + endOfRegister);
                cont.soma1("C191");
            }
        }
    }

/**
 * Writer of the SPED Fiscal version 020 records.
 */

    /**
     * C195
     */
    private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            // Observation id narrowed to int for formatting.
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            // Text cleared of XML special characters and pipes, then trimmed.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // Adds the id to the set that 0460 reads.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    /**
     * C197
     */
    private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Adjustment lines with zero or negative ICMS are not written.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary code is used only when it has content and the option is on.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux)
                    codProduto = String.valueOf(r.getCodAuxProduto());
                p.append(separator + form.clearString(codProduto));
                p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)) {
                }
                cont.soma1("C197");
            }
        }
    }

    /**
     * D195
     */
    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        // Walks each D190 and writes its D195 lines, each followed by its D197 adjustments.
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // Observation text is written as stored.
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * D197
     */
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // With no product id, the item field is written empty, so the column count of this
            // line stays the same.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("D197");
        }
    }

    /**
     * C100 das notas de terceiros; documentos cancelados ou inutilizados saem com os campos de valores vazios.
     */
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // Entry/exit indicator written as stored; the emitter is always 1.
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
        // Status "05" never carries an access key; any other status writes the key only when it is
        // exactly 44 characters long, otherwise the field stays empty, also for a null key.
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
            // The merchandise value is recomputed from the C170 items; items of 100 and 250.5 give
            // 350.50.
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
            // Twenty empty fields, the same count as the full branch.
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
     * Writes C110 from the first RegC110 only, across four observation lists, writing each
     * observation id once; nothing is written when the list is null or empty or the C110 flag is
     * not 1.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if (regC110 == null || regC110.isEmpty() || !vo.getGerarBlocoC110().equals((short) 1)) {
            return;
        }
        RegC110 r = regC110.get(0);
        List dados = new ArrayList();
        for (Object o : r.getObsNotaPropria()) {
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
            // dados holds ids already written and is shared by the four loops; an id present in
            // two lists is written once, with the text from the first list.
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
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
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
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
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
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
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
    }

    /**
     * Writes incoming D100 groups with D190 and, for entry dates after a cutoff date, D195; then
     * outgoing groups, where only model 57 gets D195 under the same date test. Merges
     * participants, products and units.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // The cutoff date string is parsed for every document.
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
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                }
            }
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
     * Writes each D500 with its D590 lines, then merges the source's participants.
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
     * Monta o registro 0500 a partir do plano de contas.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        // The nature code is set only when the account has one; otherwise it stays unset on the
        // record.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Collects the observation ids of the C190 summaries of every C100.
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
     * Collects the observation ids of the C490 summaries of every reduction.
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
     * Collects the observation ids of the C590 summaries of every C500.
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
     * Collects obsFaturamento ids of D100 records.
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
     * Collects obsFaturamento ids of D500 records.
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
     * Collects obsFaturamento ids of D700 records.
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
     * Writes the components of one parent product, only those whose product id is a
     * consumption-product key; quantity with 6 decimals, loss with 2.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            if (r.getIdProdutoPai().equals(idProdutoPai)) {
                if (hashProdutosConsumo.containsKey(r.getIdProduto())) {
                    p.append(separator + "0210");
                    p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                    p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                    p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                    p.append(separator + endOfRegister);
                    cont.soma1("0210");
                }
            }
        }
    }

    /**
     * Finds the company's single accounting company record through the core service.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(),
                "empresa", empresa, 0);
    }

    /**
     * Builds a Reg150 from a person: address parts, document, country, UF and city IBGE codes,
     * registrations and SUFRAMA.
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
     * Removes every pipe; null or empty input gives "".
     */
    private String getClearPipe(String texto) {
        if (texto == null || texto.isEmpty()) {
            return "";
        }
        return texto.replace("|", "");
    }    

    
    
    /**
     * Builds block K when the K flag is set and non-zero: loads each optional sub-block per flag,
     * writes K001 with 1 when nothing has data, otherwise K010, K100, K200 and the sub-blocks.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK() != 0)) {
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;

            if (vo.getGerarBlocoK230().equals((short) 1)) {
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK250().equals((short) 1)) {
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK270().equals((short) 1)) {
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK290().equals((short) 1)) {
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK300().equals((short) 1)) {
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            // Both request lists are read directly; null sub-blocks count as empty.
            if ((vo.getEstoqueEscrituradoSped().isEmpty())
                    && (vo.getCorrecoesEstoqueAnt().isEmpty())
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(p, false);
            } else {
                writterRegK001(p, true);
                
                // Order after K001: K010, K100, K200, K230, K250, K270, K280, K290, K300.
                writterRegK010(p, vo.getTipoLeiauteBlocoK());
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                // K280 needs the previous SPED record; without it no K280 line is written.
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }
        } else {
            writterRegK001(p, false);
        }

        writterRegK990(p);

        p.flush();
        p.close();

        return f;
    }    
    
    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal) {
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    /**
     * Writes stock positions at the period end, registering product, unit (looked up by code
     * through the service) and owner for block 0.
     */
    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        long count = 0;
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {

                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));
                String codProduto = v.getIdProduto().toString();
                if (utilizaCodAux && ToolMethods.isStrWithData(v.getCodAuxiliar())) {
                    codProduto = v.getCodAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // Absolute quantity with 3 decimals.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);

                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromDadosProduto(
                            v.getIdProduto(),
                            v.getCodAuxiliar(),
                            v.getNomeProduto(),
                            v.getCodCest(),
                            v.getCodGenero(),
                            v.getCodNcm(),
                            v.getCodTipoItemSped(),
                            v.getSiglaUnidadeMedida(),
                            v.getAliquotaIcms(),
                            utilizaCodAux);

                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                    count = count + 1;
                    System.out.println("Contador produtos: " + count);
                }
                // The unit is looked up only when its code is not yet known.
                if (!hashUnidMedidas.containsKey(v.getSiglaUnidadeMedida())) {
                    ServiceUnidadeMedidaImpl service = ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(v.getSiglaUnidadeMedida());

                    hashUnidMedidas.put(v.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(v.getSiglaUnidadeMedida());
                }

                if ((v.getPessoa() != null)
                        && (!hashPessoas.containsKey(v.getPessoa().getIdentificador()))) {
                    hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                    pessoas.add(v.getPessoa().getIdentificador());
                }

                cont.soma1("K200");
            }
        }
    }

    /**
     * Writes stock corrections dated at the previous SPED's end. A positive difference goes in the
     * first quantity field; anything else goes in the second as an absolute value, so -4.5 gives
     * an empty field and then 4.500.
     */
    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if ((estoques != null) && (spedFiscalAnterior != null)) {
            for (CorrecaoEstoqueSped v : estoques) {

                p.append(separator + "K280");
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && (v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));

                // A zero difference takes the else branch and writes 0.000 in the second field.
                if (v.getQtdDiferenca() > 0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1), 3));
                }

                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                if (v.getParceiro() != null) {
                    p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);

                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);

                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }

                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
                }

                if ((v.getParceiro() != null)
                        && (!hashPessoas.containsKey(v.getParceiro().getIdentificador()))) {
                    hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                    pessoas.add(v.getParceiro().getIdentificador());
                }

                cont.soma1("K280");
            }
        }
    }

    /**
     * Counted before writing, so the total includes K990.
     */
    private void writterRegK990(PrintWriter p) {
        cont.soma1("K990");

        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * K220 lines with absolute quantity.
     */
    private void writterRegK220(PrintWriter p, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 v : registrosK220) {
                p.append(separator + "K220");
                p.append(separator + form.formatDate(v.getDataMovimentacao()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeMovimentacao()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    /**
     * Writes K230 orders with their K235 consumption, then merges products, consumption products
     * (into both product maps) and units.
     */
    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
            for (RegK230 v : blocoK.getRegK230()) {
                p.append(separator + "K230");
                if (v.getDataInicialOP() != null) {
                    p.append(separator + form.formatDate(v.getDataInicialOP()));
                } else {
                    p.append(separator);
                }
                if (v.getDataFinalOP() != null) {
                    p.append(separator + form.formatDate(v.getDataFinalOP()));
                } else {
                    p.append(separator);
                }
                if (v.getCodIdentificacaoOP() != null) {
                    p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K230");
                writterRegK235(p, v.getRegK235());
            }

            for (Object o : blocoK.getProdutos()) {
                Reg200 r = (Reg200) o;

                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }

            for (Object o : blocoK.getProdutosConsumo()) {
                Reg200 r = (Reg200) o;

                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }

                // This consumption map is what writterReg0210 checks.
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
     * Consumption lines with absolute quantity and optional substitute product.
     */
    private void writterRegK235(PrintWriter p, List<RegK235> registrosK235) {
        if (registrosK235 != null) {
            for (RegK235 v : registrosK235) {
                p.append(separator + "K235");
                p.append(separator + form.formatDate(v.getDataSaida()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    /**
     * Writes K250 lines, each followed by its K255 consumption.
     */
    private void writterRegK250(PrintWriter p, BlocoK blocoK250) {
        if ((blocoK250 != null) && (blocoK250.getRegK250() != null)) {
            for (RegK250 v : blocoK250.getRegK250()) {
                p.append(separator + "K250");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K250");
                writterRegK255(p, v.getRegK255());
            }
        }
    }

    /**
     * Consumption lines with absolute quantity and optional substitute product.
     */
    private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
        if (registrosK255 != null) {
            for (RegK255 v : registrosK255) {
                p.append(separator + "K255");
                p.append(separator + form.formatDate(v.getDataConsumo()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }

    /**
     * Written only when the record exists, DIFAL generation is 1 and the C101 flag is 1.
     */
    private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        if ((r != null) && (gerarApuracaoIcmsDifal == (short) 1) && (vo.getGerarBlocoC101().equals((short) 1))) {
            p.append(separator + "C101");
            p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    /**
     * One E300 per UF of the DIFAL apuração, each followed by its E310.
     */
    private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {

            p.append(separator + "E300");
            p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            p.append(separator + form.formatDate(vo.getDataInicial()));
            p.append(separator + form.formatDate(vo.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("E300");

            writterE310(p, apUF);
        }
    }

    /**
     * Writes DIFAL and FCP balances of one UF, then its E311 adjustments and E316 obligations.
     */
    private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        p.append(separator + "E310");
        p.append(separator + apUF.getIndicadorMovimento().toString());
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2)); // -- Saldo credor do periodo anterior - Diferencial de aliquotas
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2)); // -- Total dos debitos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2)); // - Outros debitos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2)); // -- Total dos creditos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2)); // -- Outros creditos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2)); // -- Saldo devedor do periodo anterior - DIFAL
        p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2)); // - Total de deducoes de DIFAL
        // Amount due = previous debit balance − deductions; 200 − 50 gives 150.00.
        p.append(separator + form.formatNumber((apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes()), 2)); // -- Valor devido 
        // The credit to carry forward is the previous credit plus the total credits plus the other
        // credits, minus (total debits + other debits). For example, 100 + 50 + 0 - (30 + 0) =
        // 120.00.
        Double valorSaldoCredorTranspDifal = 
                apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal()+ apUF.getValorOutrosCreditosDifal()-
                (apUF.getValorTotalDebitosDifal() + apUF.getValorOutrosDebitosDifal());
        // A non-positive result is written as 0.00; 30 − 70 = −40 gives 0.00.
        if(valorSaldoCredorTranspDifal > 0){
            p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2)); // -- Saldo credor a transportar para o periodo seguinte - DIFAL
        }else{
            p.append(separator + form.formatNumber(0d, 2)); // -- Saldo credor a transportar para o periodo seguinte - DIFAL
        }
        p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2)); // -- Debitos especiais - DIFAL

        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2)); // Saldo credor do periodo anterior - FCP
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2)); // - Total dos debitos - FCP
        // FCP other debits, other credits and deductions are always 0.00.
        p.append(separator + form.formatNumber(0d, 2)); // - Outros debitos - FCP
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2)); // - Total dos creditos - FCP
        p.append(separator + form.formatNumber(0d, 2)); // - Outros creditos - FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2)); // - Saldo devedor do periodo anterior - FCP
        p.append(separator + form.formatNumber(0d, 2)); // - Total de deducoes - FCP
        // The FCP amount due repeats the previous debit balance, since FCP deductions are 0.
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2)); // - Valor devido - FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2)); // - Saldo credor a transportar para o periodo seguinte - FCP
        // Last field always 0.00.
        p.append(separator + form.formatNumber(0d, 2));

        p.append(separator + endOfRegister);
        cont.soma1("E310");

        // Adjustments come before obligations under each E310.
        writterE311(p, apUF.getAjustesApuracao());
        writterE316(p, apUF.getObrigacoesRecolher());
    }


    /**
     * Writes DIFAL obligations with optional process fields and the period as MMyyyy.
     */
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
        for (ItemObrigIcmsDifalRecolher obrigacao : obrigacoesRecolher) {
            writer.append(separator + "E316");
            writer.append(separator + obrigacao.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(obrigacao.getValor(), 2));
            writer.append(separator + form.formatDate(obrigacao.getDataVencimento()));
            writer.append(separator + obrigacao.getCodigoRecolhimento());
            if (obrigacao.getProcessoFiscal() != null) {
                writer.append(separator + obrigacao.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(obrigacao.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricao());
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricaoComp());
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(obrigacao.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E316");
        }
    }

    /**
     * Writes DIFAL adjustments with optional description, each followed by its E312 and E313.
     */
    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes) {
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
     * Process references of one DIFAL adjustment.
     */
    private void writterE312(PrintWriter writer, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        for (ItemProcAjusteApuracaoIcmsDifal item : processos) {
            writer.append(separator + "E312");
            writer.append(separator + item.getProcessoFiscal().getNrDocArrecadacao());
            writer.append(separator + item.getProcessoFiscal().getNrProcesso());
            writer.append(separator + String.valueOf(item.getProcessoFiscal().getTipoProcesso().getCodigo()));
            writer.append(separator + item.getProcessoFiscal().getDescricao());
            writer.append(separator + item.getProcessoFiscal().getDescricaoComp());
            writer.append(separator + endOfRegister);
            cont.soma1("E312");
        }
    }

    /**
     * Writes documents of DIFAL adjustments from own or third-party note lookups; here the key
     * comes before the date.
     */
    private void writterE313(PrintWriter writer, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal item : documentos) {

            writer.append(separator + "E313");

            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            if (item.getItemNotaPropria() != null) {
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(item.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            } else if (item.getItemNotaTerceiros() != null) {
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(item.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            }

            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            writer.append(separator);//SUB-SERIE
            writer.append(separator + form.formatNumberInt(numeroDoc));
            // The key is written when non-blank, without the 44-character test used in E113.
            if (chaveNFe != null && chaveNFe.trim().length() > 0) {
                writer.append(separator + chaveNFe);
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(item.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E313");

            //GERA 150 PARA PESSOA
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 reg150 = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(reg150.getIdPessoa(), reg150);
                pessoas.add(reg150.getIdPessoa());
            }
        }
    }

    /**
     * Sums the item values of the note's C170 list.
     */
    private Number getValormercadoriasRegC100(RegC100 reg) {
        Double valor = 0.0;
        for (RegC170 item : reg.getRegC170()) {
            valor += item.getValorItem();
        }
        return valor;
    }

    /**
     * Writes 1900 per sub-apuração, followed by the nested 1910, 1920, 1921, 1922, 1923 and 1926.
     */
    private void writter1900(PrintWriter writer, Bloco1 bloco1) {
        for (Reg1900 reg : bloco1.getReg1900()) {
            writer.append(separator + "1900");
            writer.append(separator + form.formatString(reg.getIndicadorApuracao().toString()));
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + endOfRegister);
            cont.soma1("1900");
            writter1910(writer, reg.getRegistros1910());
        }
    }

    private void writter1910(PrintWriter writer, List<Reg1910> registros1910) {
        for (Reg1910 reg : registros1910) {
            writer.append(separator + "1910");
            writer.append(separator + form.formatDate(reg.getDataInicial()));
            writer.append(separator + form.formatDate(reg.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("1910");
            writter1920(writer, reg.getRegistros1920());
        }
    }

    private void writter1920(PrintWriter writer, List<Reg1920> registros1920) {
        for (Reg1920 reg : registros1920) {
            writer.append(separator + "1920");
            writer.append(separator + form.formatNumber(reg.getValorDebitosSaida(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesDebitos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesEstornosCreditos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditosEntrada(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesCreditos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesEstornosDebitos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorSaldoCredorPeriodoAnterior(), 2));
            writer.append(separator + form.formatNumber(reg.getValorSaldoDevedor(), 2));
            writer.append(separator + form.formatNumber(reg.getValorDeducoes(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsRecolher(), 2));
            writer.append(separator + form.formatNumber(reg.getValorSaldoCredorTransportar(), 2));
            writer.append(separator + form.formatNumber(reg.getValorRecolherExtraApuracao(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1920");
            writter1921(writer, reg.getRegistros1921());
            writter1926(writer, reg.getRegistros1926());
        }
    }

    private void writter1921(PrintWriter writer, List<Reg1921> registros1921) {
        for (Reg1921 reg : registros1921) {
            writer.append(separator + "1921");
            writer.append(separator + reg.getCodAjuste());
            writer.append(separator + reg.getDescricao());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1921");
            writter1922(writer, reg.getRegistros1922());
            writter1923(writer, reg.getRegistros1923());
        }
    }

    /**
     * Descriptions are optional.
     */
    private void writter1922(PrintWriter writer, List<Reg1922> registros1922) {
        for (Reg1922 reg : registros1922) {
            writer.append(separator + "1922");
            writer.append(separator + reg.getNrDoc());
            writer.append(separator + reg.getNrProcesso());
            writer.append(separator + reg.getIndicadorProcesso());
            if (reg.getDescricao() != null) {
                writer.append(separator + reg.getDescricao());
            } else {
                writer.append(separator);
            }
            if (reg.getDescricaoCompl() != null) {
                writer.append(separator + reg.getDescricaoCompl());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("1922");
        }
    }

    private void writter1923(PrintWriter writer, List<Reg1923> registros1923) {
        for (Reg1923 reg : registros1923) {

            writer.append(separator + "1923");
            writer.append(separator + reg.getIdParticipante().toString());
            writer.append(separator + reg.getModeloDocFiscal());
            writer.append(separator + reg.getSerie());
            writer.append(separator);//SUBSERIE
            writer.append(separator + reg.getNumeroNota().toString());
            writer.append(separator + form.formatDate(reg.getDataDoc()));
            writer.append(separator + reg.getIdProduto().toString());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            if (reg.getChave() != null) {
                writer.append(separator + reg.getChave());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("1923");
        }
    }

    /**
     * Process number, indicator and description are written together only when the process number
     * exists.
     */
    private void writter1926(PrintWriter writer, List<Reg1926> registros1926) {
        for (Reg1926 reg : registros1926) {
            writer.append(separator + "1926");
            writer.append(separator + reg.getCodObrigacaoRecolher());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + form.formatDate(reg.getDataVencimento()));
            writer.append(separator + reg.getCodigoReceita());
            if (reg.getNumeroProcesso() != null) {
                writer.append(separator + reg.getNumeroProcesso());
                writer.append("" + separator + reg.getIndicadorProcesso());
                writer.append(separator + form.formatString(reg.getDescricaoProcesso()));
            } else {
                writer.append(separator);//NUMERO PROCESSO
                writer.append(separator);//INDICADOR PROCESSO
                writer.append(separator);//DESCRICAO PROCESSO
            }
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + form.formatDate(reg.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("1926");
        }
    }

    /**
     * Writes credit control lines, each followed by its 1210 uses.
     */
    private void writter1200(PrintWriter writer, SpedFiscal vo) {
        for (SpedFiscalControleCreditoFiscal reg : vo.getSpedFiscalControleCreditoFiscal()) {
            writer.append(separator + "1200");
            writer.append(separator + reg.getTipoAjusteApuracaoIcms().getCodigo());
            writer.append(separator + form.formatNumber(reg.getSaldoCreditoFiscalAnterior(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditoApropriado(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditoRecebidoTransferencia(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditoUtilizado(), 2));
            writer.append(separator + form.formatNumber(reg.getSaldoCreditoFiscalAcumulado(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1200");
            writter1210(writer, reg.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }

    /**
     * Writes export lines; embarkation and averbação dates are optional.
     */
    private void writter1100(PrintWriter writer, SpedFiscal vo) {
        for (SpedFiscalExportacao reg : vo.getSpedFiscalExportacao()) {
            writer.append(separator + "1100");
            writer.append(separator + reg.getTipoDocumento().toString());
            writer.append(separator + form.formatString(reg.getNrDeclaracao()));
            writer.append(separator + form.formatDate(reg.getDataDeclaracao()));
            writer.append(separator + reg.getNaturezaExportacao().toString());
            writer.append(separator + form.formatString(reg.getNrRegistroExportacao()));
            writer.append(separator + form.formatDate(reg.getDataRegistroExportacao()));

            if (reg.getNrConhecimentoEmbarque() != null) {
                writer.append(separator + form.formatString(reg.getNrConhecimentoEmbarque()));
            } else {
                writer.append(separator);
            }
            if (reg.getDataConhecimentoEmbarque() != null) {
                writer.append(separator + form.formatDate(reg.getDataConhecimentoEmbarque()));
            } else {
                writer.append(separator);
            }
            if (reg.getDataAverbacaoDeclaracao() != null) {
                writer.append(separator + form.formatDate(reg.getDataAverbacaoDeclaracao()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + reg.getTipoConhecimentoEmbarque().getCodigo());
            // The country code is left-padded to 5 characters and characters 1 to 3 are taken;
            // "1234" becomes "01234", then "123".
            String codPais = reg.getPaisDestino().getCodIbge();
            if (codPais.trim().length() == 3) {
                codPais = "00" + codPais;
            } else if (codPais.trim().length() == 4) {
                codPais = "0" + codPais;
            }
            writer.append(separator + form.formatString(codPais.substring(1, 4)));
            writer.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }

    /**
     * Credit use lines with optional document number and key.
     */
    private void writter1210(PrintWriter writer, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
        for (SpedFiscalUtilizacaoCreditoFiscal reg : registros1210) {
            writer.append(separator + "1210");
            writer.append(separator + reg.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (reg.getNumeroDoc() != null) {
                writer.append(separator + reg.getNumeroDoc());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(reg.getValorCredito(), 2));
            if (reg.getChaveDoc() != null) {
                writer.append(separator + reg.getChaveDoc());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("1210");
        }
    }

    /**
     * Value added per municipality.
     */
    private void writter1400(PrintWriter writer, SpedFiscal vo) {
        for (SpedFiscalValorAgregado reg : vo.getSpedFiscalValorAgregado()) {
            writer.append(separator + "1400");
            writer.append(separator + reg.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            writer.append(separator + reg.getCidade().getCodIbgeCompleto());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1400");
        }
    }

    /**
     * Writes corrections with their K275 lines; quantities absolute with 6 decimals.
     */
    private void writterRegK270(PrintWriter writer, BlocoK blocoK270) {
        if (blocoK270 != null) {
            if (blocoK270.getRegK270() != null) {
                for (RegK270 reg : blocoK270.getRegK270()) {
                    writer.append(separator + "K270");
                    writer.append(separator + form.formatDate(reg.getDataInicial()));
                    writer.append(separator + form.formatDate(reg.getDataFinal()));
                    writer.append(separator + form.formatNumberLong(reg.getCodIdentificacaoOP()));
                    writer.append(separator + form.formatString(reg.getIdProduto()));
                    writer.append(separator + form.formatNumber(Math.abs(reg.getQtdePositiva()), 6));
                    writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeNegativa()), 6));
                    writer.append(separator + reg.getOrigem());
                    writer.append(separator + endOfRegister);
                    cont.soma1("K270");
                    writterRegK275(writer, reg.getRegK275());
                }
            }
        }
    }

    private void writterRegK275(PrintWriter writer, List<RegK275> registrosK275) {
        if (registrosK275 != null) {
            for (RegK275 reg : registrosK275) {
                writer.append(separator + "K275");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeCorrecaoPositiva()), 6));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeCorrecaoNegativa()), 6));
                if (reg.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(reg.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    /**
     * Writes K290 orders with nested K291 and K292 lines.
     */
    private void writterRegK290(PrintWriter writer, BlocoK blocoK290) {
        if (blocoK290 != null) {
            if (blocoK290.getRegK290() != null) {
                for (RegK290 reg : blocoK290.getRegK290()) {
                    writer.append(separator + "K290");
                    writer.append(separator + form.formatDate(reg.getDataInicialOP()));
                    writer.append(separator + form.formatDate(reg.getDataFinalOP()));
                    writer.append(separator + form.formatNumberLong(reg.getCodIdentificacaoOP()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("K290");
                    writterRegK291(writer, reg.getRegK291());
                }
            }
        }
    }

    private void writterRegK291(PrintWriter writer, List<RegK291> registrosK291) {
        if (registrosK291 != null) {
            for (RegK291 reg : registrosK291) {
                writer.append(separator + "K291");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K291");
                writterRegK292(writer, reg.getRegK292());
            }
        }
    }

    private void writterRegK292(PrintWriter writer, List<RegK292> registrosK292) {
        if (registrosK292 != null) {
            for (RegK292 reg : registrosK292) {
                writer.append(separator + "K292");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    /**
     * Writes K300 dates with nested K301 and K302 lines.
     */
    private void writterRegK300(PrintWriter writer, BlocoK blocoK300) {
        if (blocoK300 != null) {
            if (blocoK300.getRegK300() != null) {
                for (RegK300 reg : blocoK300.getRegK300()) {
                    writer.append(separator + "K300");
                    writer.append(separator + form.formatDate(reg.getDataProducao()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("K300");
                    writterRegK301(writer, reg.getRegK301());
                }
            }
        }
    }

    private void writterRegK301(PrintWriter writer, List<RegK301> registrosK301) {
        if (registrosK301 != null) {
            for (RegK301 reg : registrosK301) {
                writer.append(separator + "K301");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K301");
                writterRegK302(writer, reg.getRegK302());
            }
        }
    }

	
    private void writterRegK302(PrintWriter writer, List<RegK302> registrosK302) {
        if (registrosK302 != null) {
            for (RegK302 registro : registrosK302) {
                writer.append(separator + "K302");
                writer.append(separator + form.formatString(registro.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(registro.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    /**
     * Block B is always written empty: B001 with 1, then B990.
     */
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File arquivo = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter writer = getPrintWritterCodificado(arquivo);
                
        writterRegB001(writer, false);
        
        writterRegB990(writer);
        
        writer.flush();
        writer.close();
        return arquivo;
    }

    private void writterRegB001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "B001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter writer) {
        cont.soma1("B990");
        writer.append(separator + "B990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Returns true on the first CiapBem found in any item of any movement.
     */
    private boolean getCiapBem(List movCiap) {
        for (Object obj : movCiap) {
            DepreciacaoCiap depreciacao = (DepreciacaoCiap) obj;
            for (ItemCiapDepreciacaoBaixaBem item : depreciacao.getItemCiapDepreciacaoBaixaBem()) {
                for (CiapBem ciapBem : item.getCiapBem()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Writes 1300 per product, each followed by its 1310 tanks and their 1320 nozzles.
     */
    private void writter1300(PrintWriter writer, List<Reg1300> lista){
        for (Reg1300 registro : lista) {
            writer.append(separator + "1300");
            writer.append(separator + form.formatString(registro.getIdCodAuxProduto()));
            writer.append(separator + form.formatDate(registro.getDataFechamento()));
            writer.append(separator + form.formatNumber(registro.getEstoqueAbertura(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeEntrada(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeDisponivel(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeSaida(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueEscriturado(),3));
            writer.append(separator + form.formatNumber(registro.getValorPerda(),3));
            writer.append(separator + form.formatNumber(registro.getValorGanho(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueFechamento(),3));
            writer.append(separator + endOfRegister);
            cont.soma1("1300");
            writter1310(writer, registro.getReg1310());
        }
    }
    
    private void writter1310(PrintWriter writer, List<Reg1310> lista){
        for (Reg1310 registro : lista) {
            writer.append(separator + "1310");
            writer.append(separator + form.formatString(registro.getNumeroTanque(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueAbertura(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeEntrada(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeDisponivel(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeSaida(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueEscriturado(),3));
            writer.append(separator + form.formatNumber(registro.getValorPerda(),3));
            writer.append(separator + form.formatNumber(registro.getValorGanho(),3));
            writer.append(separator + form.formatNumber(registro.getEstoqueFechamento(),3));
            writer.append(separator + form.formatNumber(registro.getCapacidadeTanque(),0));
            writer.append(separator + endOfRegister);
            cont.soma1("1310");
            writter1320(writer, registro.getReg1320());
        }
    }
    
    private void writter1320(PrintWriter writer, List<Reg1320> lista){
        for (Reg1320 registro : lista) {
            writer.append(separator + "1320");
            writer.append(separator + registro.getNumeroBico());
            // Each optional field is empty when null.
            if (registro.getNumeroIntervencao() != null)
                writer.append(separator + registro.getNumeroIntervencao());
            else
                writer.append(separator);
            if (registro.getMotivoIntervencao() != null)
                writer.append(separator + form.formatString(registro.getMotivoIntervencao(), 50));
            else
                writer.append(separator);
            if (registro.getNomeInterventor() != null)
                writer.append(separator + form.formatString(registro.getNomeInterventor(), 30));
            else
                writer.append(separator);
            if (registro.getCnpjInterventora() != null)
                writer.append(separator + form.formatString(registro.getCnpjInterventora(), 14));
            else
                writer.append(separator);
            if (registro.getCpfTecnicoIntervencao() != null)
                writer.append(separator + form.formatString(registro.getCpfTecnicoIntervencao(), 11));
            else
                writer.append(separator);
            writer.append(separator + form.formatNumber(registro.getValorFechamento(),3));
            writer.append(separator + form.formatNumber(registro.getValorAbertura(),3));
            writer.append(separator + form.formatNumber(registro.getValorAfericao(),3));
            writer.append(separator + form.formatNumber(registro.getVolumeVendas(),3));
            writer.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }
    
    private void writter1350(PrintWriter writer, List<Reg1350> lista){
        for (Reg1350 registro : lista) {
            writer.append(separator + "1350");
            writer.append(separator + form.formatString(registro.getSerieBomba()));
            writer.append(separator + form.formatString(registro.getFabricanteBomba(), 60));
            writer.append(separator + form.formatString(registro.getModeloBomba()));
            writer.append(separator + form.formatString(registro.getTipoMedicao()));
            writer.append(separator + endOfRegister);
            cont.soma1("1350");
            writter1360(writer, registro.getReg1360());
            writter1370(writer, registro.getReg1370());
        }
    }
    
    private void writter1360(PrintWriter writer, List<Reg1360> lista){
        for (Reg1360 registro : lista) {
            writer.append(separator + "1360");
            writer.append(separator + form.formatString(registro.getNumeroLacre(), 20));
            writer.append(separator + form.formatDate(registro.getDataAplicacaoLacre()));
            writer.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }
    
    private void writter1370(PrintWriter writer, List<Reg1370> lista){
        for (Reg1370 registro : lista) {
            writer.append(separator + "1370");
            writer.append(separator + form.formatString(registro.getNumeroBico(),3));
            // The auxiliary code when present, otherwise the product id.
            if (registro.getCodAuxProduto() != null && !registro.getCodAuxProduto().isEmpty())
                writer.append(separator + form.formatString(registro.getCodAuxProduto(), 60));
            else
                writer.append(separator + form.formatNumberLong(registro.getIdProduto()));
            writer.append(separator + form.formatString(registro.getNumeroTanque(),3));
            writer.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }
    
    /**
     * Loads the product by id and writes its ANP classification code only when both exist.
     */
    private void writterReg0206(PrintWriter writer, Reg200 reg200) {
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(reg200.getIdentificador());
        if (produto != null && produto.getClassificacaoProdutoANP() != null) {
            writer.append(separator + "0206");
            writer.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            writer.append(separator + endOfRegister);
            cont.soma1("0206");
        }
    }

    /**
     * Finds the company's billing options through the core service.
     */
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }
    
    /**
     * True only when the flag equals 1; a null request or null flag gives false.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        if (vo != null && vo.getUtilizarCodAuxProduto() != null && (vo.getUtilizarCodAuxProduto().shortValue() == (short) 1)) {
            return true;
        }
        return false;
    }
    
    /**
     * Passes the period, company and auxiliary-code choice.
     */
    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }
	
    /**
     * Writes IPI adjustment documents from own or third-party notes and registers each person for
     * 0150.
     */
    private void writterE531(PrintWriter writer, AjusteApuracaoIpi ajuste) {
        for (Object obj : ajuste.getItemApIpiDoc()) {
            ItemAPIpiDoc itemApIpi = (ItemAPIpiDoc) obj;
            writer.append(separator + "E531");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            if (itemApIpi.getItemNotaTerceiros() != null || itemApIpi.getItemNotaPropria() != null) {
                if (itemApIpi.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = itemApIpi.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (itemApIpi.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = itemApIpi.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
            }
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
            writer.append(separator + form.formatNumber(itemApIpi.getValorAjuste(), 2));
            if (chave != null && chave.trim().length() == 44) {
                writer.append(separator + chave);
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("E531");
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 registro150 = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(registro150.getIdPessoa(), registro150);
                pessoas.add(registro150.getIdPessoa());
            }
        }
    }
    
    /**
     * Uses the period end date.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }
	
    /**
     * Layout type as an integer.
     */
    private void writterRegK010(PrintWriter writer, Short tipoLeiauteBlocoK){
        writer.append(separator + "K010");
        writer.append(separator + form.formatNumberInt(tipoLeiauteBlocoK.intValue()));
        writer.append(separator + endOfRegister);
        cont.soma1("K010");
    }
    
    /**
     * Writes the correlated items whose principal id equals the product id.
     */
    private void writterReg0221(PrintWriter writer, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 registro : itensCorrelatos ) {
            if (TMethods.isEquals(registro.getIdentificadorPrincipal(), idProduto)) {
                writer.append(separator + "0221");
                writer.append(separator + form.formatString(registro.getIdCodAuxProduto()));
                writer.append(separator + form.formatNumber(registro.getQuantidade(), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("0221");
            }
        }
    }

    /**
     * Writes each D700 with its D730 lines, then merges participants.
     */
    private void gerarBlocoD700(PrintWriter writer, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object obj : nfComunic.getRegistrosD700()) {
                RegD700 registro = (RegD700) obj;
                writterRegD700(writer, registro);
            }
            for (Object obj : nfComunic.getParticipantes()) {
                Reg150 registro = (Reg150) obj;
                if (!hashPessoas.containsKey(registro.getIdPessoa())) {
                    hashPessoas.put(registro.getIdPessoa(), registro);
                    pessoas.add(registro.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes D700 for a third-party note; operation 0 and emitter 1 are constants, and the key is
     * written only when 44 characters long.
     */
    private void writterRegD700(PrintWriter writer, RegD700 registro) {
        writer.append(separator + "D700");
        writer.append(separator + "0");
        writer.append(separator + "1");
        writer.append(separator + form.formatNumberLong(Long.valueOf(registro.getIdParticipante())));
        writer.append(separator + registro.getCodModDocFiscal());
        writer.append(separator + registro.getCodSituacaoDoc());
        writer.append(separator + registro.getSerie());
        writer.append(separator + form.formatNumberInt(registro.getNumeroDoc()));
        writer.append(separator + form.formatDate(registro.getDataEmissao()));
        writer.append(separator + form.formatDate(registro.getDataEntSaida()));
        writer.append(separator + form.formatNumber(registro.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(registro.getValorDesconto(), 2));
        writer.append(separator + form.formatNumber(registro.getValorTotMercadorias(), 2));

        writer.append(separator + form.formatNumber(0D, 2));
        writer.append(separator + form.formatNumber(0D, 2));
        
        writer.append(separator + form.formatNumber(registro.getValorDespAcessorias(), 2));
        writer.append(separator + form.formatNumber(registro.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(registro.getValorICMS(), 2));
        
        if(registro.getObsFaturamento() != null){
            writer.append(separator + form.formatNumberLong(registro.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(registro.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(registro.getObsFaturamento().getIdentificador());
                reg450.setDescricao(registro.getObsFaturamento().getNome());
                hashObservacoes.put(registro.getObsFaturamento().getIdentificador(), reg450);
                observacoes.add(registro.getObsFaturamento().getIdentificador());
            }
        }else{
            writer.append(separator);
        }		
        writer.append(separator + form.formatNumber(registro.getValorPis(), 2));
        writer.append(separator + form.formatNumber(registro.getValorCofins(), 2));
        
        if (registro.getChaveNFe() != null && registro.getChaveNFe().length() == 44) {
            writer.append(separator + form.formatStringClear(registro.getChaveNFe(), 44));
        }else{
            writer.append(separator);
        }
        
        // Finality NORMAL gives "0", SUBSTITUICAO "3", NORMAL_COM_AJUSTE "4", anything else "0".
        if(ToolMethods.isEquals(registro.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.NORMAL.getValue())){
            writer.append(separator + "0");
        }else if (ToolMethods.isEquals(registro.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.SUBSTITUICAO.getValue())){
            writer.append(separator + "3");
        }else if (ToolMethods.isEquals(registro.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.NORMAL_COM_AJUSTE.getValue())){
            writer.append(separator + "4");
        }else{
            writer.append(separator + "0");
        }
        
        // This field is always "0"; the eight fields after it are always empty.
        writer.append(separator + "0");
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        writer.append(separator);
        
        writer.append(separator + endOfRegister);
        
        // D730 lines follow their D700; D700 is counted after them.
        writterRegD730(writer, registro.getLivrosFiscais());
        
        cont.soma1("D700");
    }

    /**
     * Writes D730 summaries, each followed by its D731.
     */
    private void writterRegD730(PrintWriter writer, List<RegD730> livrosFiscais) {
        for (Object obj : livrosFiscais) {
            RegD730 registro = (RegD730) obj;
            writer.append(separator + "D730");
            writer.append(separator + registro.getIncidenciaIcms());
            writer.append(separator + form.clearString(registro.getCfop()));
            writer.append(separator + form.formatNumber(registro.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(registro.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(registro.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(registro.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(registro.getValorNaoTribIcms(), 2));
            if(registro.getObservacoesLv() != null){
                writer.append(separator + form.formatNumberLong(registro.getObservacoesLv()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            writterRegD731(writer, registro);
            cont.soma1("D730");
        }
    }
    
    /**
     * Writes the fund value of one summary with 2 decimals.
     */
    private void writterRegD731(PrintWriter writer, RegD730 registro) {
        writer.append(separator + "D731");
        writer.append(separator + form.formatNumber(registro.getValorFundoPobreza(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("D731");
    }
    
    /**
     * Writes form-control ranges; a null or empty list writes nothing.
     */
    private void writter1700(PrintWriter writer, Bloco1 bloco1){
        if(bloco1.getReg1700()!= null && !bloco1.getReg1700().isEmpty()){
            for(Object obj : bloco1.getReg1700()){
                Reg1700 registro = (Reg1700) obj;
                writer.append(separator + "1700");
                writer.append(separator + form.clearString(registro.getCodigoDispositivo()));
                writer.append(separator + form.clearString(registro.getCodigoModeloDocFiscal()));
                writer.append(separator + form.clearString(registro.getSerie()));
                writer.append(separator);
                writer.append(separator + form.formatNumberInt(registro.getNumeroInicial()));
                writer.append(separator + form.formatNumberInt(registro.getNumeroFinal()));
                writer.append(separator + form.formatString(registro.getNrAutorizacaoDocFiscal()));
                writer.append(separator + endOfRegister);
                cont.soma1("1700");
            }
        }
    }
    
	
    /**
     * Every block file is encoded in ISO-8859-1, so characters outside that charset are replaced
     * by the encoder.
     */
    private PrintWriter getPrintWritterCodificado(File arquivo) throws FileNotFoundException, UnsupportedEncodingException{
        return new PrintWriter(arquivo, StandardCharsets.ISO_8859_1.name());
    }

}
