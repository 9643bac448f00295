/*
 * Builds one SPED fiscal text file for a SpedFiscal request. Each block (0, B, C, D, E, G, H, K, 1
 * and 9) is written to its own temporary file through an ISO-8859-1 PrintWriter, and the temporary
 * files are then joined into the target file in layout order. Every line is a series of
 * '|'-prefixed fields ended by a separator and CRLF, and the writers register their record codes
 * in the shared counter so the x990 lines and block 9 can print line counts. Blocks K, E, C, D, G,
 * H and 1 are built before block 0 because they fill the instance's hash/list tables of
 * participants, products, units, natures, observations, accounts, assets and cost centres, and
 * block 0 prints those tables. Block 9 is built last so its 9900 totals cover every record. An
 * instance therefore holds state for one run, and its builders depend on the call order used by
 * spedWritter.
 */
package selverio.service.impl.spedfiscal.versao019;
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
import java.util.Iterator;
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
import selverio.service.impl.spedfiscal.versao019.util.bloco0.UtilBDSpedFiscalBloco0;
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
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao019.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao019.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao019.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;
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
import selverio.service.impl.spedfiscal.versao019.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Produto;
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
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1700;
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
import selverio.service.impl.spedfiscal.versao019.util.blocok.UtilBDSpedFiscalBlocoK;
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
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter019 {

    /**
     * Formatter for every date, number and string field written here. Padding, truncation and
     * decimal rules live in SpedFormat019, so a width passed from this class, for example 60 or
     * 100, is handed to that formatter rather than checked locally.
     */
    private SpedFormat019 form = new SpedFormat019();
    /**
     * Layout version printed in field 2 of 0000. spedWritter replaces this initial value with the
     * code of the request's SPED version before any block is built, so the literal here never
     * reaches the file when the entry point is used.
     */
    private String versao = "016";
    /**
     * Terminator of every record. Writers append a separator before each field and one more
     * separator before this CRLF pair, so a record such as E001 with indicator 0 comes out as
     * |E001|0| followed by CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field separator placed before each value. Free text that might contain it is passed through
     * getClearPipe first, because a stray '|' inside a description would add a field and shift
     * every later value of that line.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    /**
     * Ids of fiscal-entry observations gathered while blocks C and D are written, from C190, C195,
     * C590 and D195 links. writterReg0460 looks each id up and writes a 0460 line for it. Because
     * this is a set, an id used by many documents still yields a single 0460.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets met while block G writes its G125 lines, each with its principal asset when one
     * exists. writterReg0300 emits one 0300 per entry, so block G has to be built before block 0
     * for the asset table to be complete.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centres added by writterReg0305 while each 0300 is written and printed afterwards by
     * writterReg0600. This is why 0600 must come after 0300 inside block 0: an earlier call would
     * find the set still empty.
     */
    private HashSet centroCusto = new HashSet();
    /**
     * Per-record-code counter shared by every block. Each writer calls soma1 with its code; the
     * x990 writers read the block count from it and block 9 turns its whole map into 9900 lines. A
     * line written without a matching soma1 would make those totals disagree with the file
     * content.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Profile letter that writterRegD161Saida compares with the profile passed to block D; only
     * this profile gets D161 lines under D160.
     */
    private char PERFIL_A = 'A';
    /**
     * Participants for 0150, keyed by person id. The map blocks duplicates while the paired list
     * keeps first-seen order, which is the order writterReg0150 prints. Every add site checks
     * containsKey before putting into both, so the map and the list stay in step.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    /**
     * Observation table for 0450, keyed by observation id, with the paired list holding insertion
     * order. It is filled from the note bundles and directly by C500, D100, D500 and D700 when a
     * document carries a billing observation not yet known.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    /**
     * Chart-of-accounts entries for 0500, keyed by account id, with the paired list keeping the
     * order. Besides the note bundles, writterReg0300 adds the account of each asset type while
     * block 0 is being written, which works because 0500 is written after 0300.
     */
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    /**
     * Products for 0200, keyed by the code string the item records print, which is the auxiliary
     * code or the id depending on utilizaCodAux. The paired list keeps first-seen order. The key
     * must equal what item lines print, since the 0200 line is what those codes point to.
     */
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    /**
     * Natures of operation for 0400, keyed by id, with the paired list giving print order. Only
     * the C100 bundles of own notes, NFC-e and third-party notes add to it.
     */
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    /**
     * Units for 0190, keyed by unit abbreviation. The paired list fixes the print order and is
     * also what writterReg0220 searches, so a conversion factor is written only for a unit that
     * already has its own 0190 line.
     */
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<String>();
    /**
     * Consumption products collected by writterRegK230 from the K230 bundle, keyed by product
     * code; writterReg0210 checks this map before writing a 0210 line for a component.
     */
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();
    /**
     * Document model code that writterC100NotasProprias treats differently: for this model the
     * participant field is left empty and the seven ST, IPI, PIS and COFINS value fields of C100
     * are written empty.
     */
    private String NFCE = "65";

    /**
     * Entry point. Checks the company setup, builds every block into a temporary file and joins
     * them into f, which is returned. Only IOException is converted here, into
     * SpedWritterException with a fixed message; ExceptionService, ExceptionDatabase and
     * SpedStructureException thrown by the builders, such as a missing ICMS calculation in block
     * E, reach the caller unchanged.
     */
    public File spedWritter(SpedFiscal vo, File f)
            throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory type from the request narrowed to int; values 0 and 1 trigger the
            // accounting-company checks below, while block H reads the same field to choose its
            // layout.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            // Tax options of the company, read through the shared static-objects service. They
            // provide the SPED profile and the IPI indicator that 0000, 0002, C170 and block E all
            // test.
            OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Replaces the field default so 0000 carries the version chosen in the request; this
            // must happen before block 0 is written, which is later in this method.
            this.versao = vo.getVersaoSpedFiscal().getCodigo();
            // For inventory types 0 and 1 an accounting company must exist. This test runs before
            // the next one, so the following condition never reaches
            // contabil.getPlanoContaEstProprio() with a null contabil for these types.
            if (((listarInventario == 0) || (listarInventario == 1))
                    && (contabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // Second precondition for the same inventory types: the accounting company needs its
            // own-stock account, otherwise the message asks the user to register it and
            // recalculate the inventory.
            if (((listarInventario == 0) || (listarInventario == 1))
                    && (contabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }
            // A company with type code 2 and an IPI indicator other than 5 writes 0002 with its
            // industry classification, so the classification must exist before any block is built.
            // The same test drives the last field of 0000 and the IPI groups of block E.
            if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
                    && (opcoesImpostos.getIndicadorApuracaoIpi().shortValue() != 5)
                    && (emp.getEmpresaDados().getClassificacaoIndustria() == null)) {
                throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
            }
            // The profile code; blocks C and D receive only its first character, while 0000
            // receives the whole string.
            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();
            // True only when the request's auxiliary-code option equals 1; item records then print
            // a product's non-empty auxiliary code instead of its id, and the product tables are
            // keyed the same way.
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            // True only when the request's XML-unit option equals 1; the value is passed down to
            // the query behind the 0220 conversion factors.
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);
            // Block K is built first; K200, K230 and K280 add products, units and participants
            // that block 0 prints later.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            // Block E throws SpedStructureException when the period has no ICMS calculation, so
            // the run stops before blocks C onward are built.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostos);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostos);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is built after every block that adds to the shared tables, so 0150, 0190,
            // 0200, 0300, 0400, 0450, 0460 and 0500 include references made anywhere else in the
            // file.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, opcoesImpostos);
            File blocoB = createWritterBlockB(vo);
            // Block 9 is built after all others because its 9900 lines list the counts every other
            // block registered.
            File bloco9 = createWritterBlock9();
            // The temporary files are joined in layout order 0, B, C, D, E, G, H, K, 1, 9, which
            // differs from the build order above; line counts are unaffected because they are
            // tallied per record code.
            f = apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
            return f;
        } catch (IOException ex) {
            this.logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes 0000: version, purpose, period, company name, registration number, state, state and
     * municipal registrations, municipality code, SUFRAMA, profile and a final activity indicator.
     * It registers 0000 in the counter once.
     */
    private void writterReg0000(PrintWriter writer, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostos) {
        writer.append(this.separator + "0000");
        writer.append(this.separator + this.versao);
        // finalidade is the request's file type as an Integer; string concatenation prints its
        // decimal value, for example 0.
        writer.append(this.separator + "" + finalidade);
        writer.append(this.separator + this.form.formatDate(dataIn));
        writer.append(this.separator + this.form.formatDate(dataFim));
        writer.append(this.separator + this.form.formatString(emp.getPessoa().getNome(), 100));
        // The registration number is cleaned with clearString and routed to one of two adjacent
        // fields by its length.
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = this.form.clearString(cnpjCpf);
        // A value of 14 characters after cleaning fills the first field and leaves the second
        // empty; any other length, for example 11, leaves the first empty and fills the second.
        // Both branches write exactly two separators, so the field count does not change.
        if (cnpjCpf.trim().length() == 14) {
            writer.append(this.separator + cnpjCpf);
            writer.append(this.separator);
        } else {
            writer.append(this.separator);
            writer.append(this.separator + cnpjCpf);
        }
        writer.append(this.separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        writer.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The municipality code is the state IBGE code followed directly by the city IBGE code,
        // joined as strings with nothing between them.
        writer.append(this.separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        writer.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        writer.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        writer.append(this.separator + "" + perfil);
        // Same company-type/IPI test as the 0002 precondition: when it holds the last field is 0,
        // otherwise 1.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
                && (opcoesImpostos.getIndicadorApuracaoIpi().shortValue() != 5)) {
            writer.append(this.separator + "0");
        } else {
            writer.append(this.separator + "1");
        }
        // The trailing separator before CRLF closes the record; every writer in this class ends
        // its lines this way.
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0000");
    }

    /**
     * Writes 0001. The blocoDadosInformados argument is not read; the indicator is always written
     * as 0.
     */
    private void writterReg0001(PrintWriter writer, int blocoDadosInformados) {
        writer.append(this.separator + "0001");
        writer.append(this.separator + String.valueOf(0));
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0001");
    }

    /**
     * Writes 0002 only for the company-type/IPI combination whose industry classification
     * spedWritter already required, so the classification read here was checked before any block
     * was built.
     */
    private void writterReg0002(PrintWriter writer, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        Empresa emp = vo.getEmpresa();
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
                && (opcoesImpostos.getIndicadorApuracaoIpi().shortValue() != 5)) {
            writer.append(this.separator + "0002");
            writer.append(this.separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0002");
        }
    }

    /**
     * Writes 0005 with the company's trade name, address, phone, fax and e-mail, each string
     * limited through formatString or formatStringClear to the width shown.
     */
    private void writterReg0005(PrintWriter writer, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        writer.append(this.separator + "0005");
        writer.append(this.separator + this.form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        writer.append(this.separator + this.form.formatStringClear(end.getCep(), 8));
        writer.append(this.separator + this.form.formatString(end.getLogradouro(), 60));
        writer.append(this.separator + this.form.formatString(end.getNumero(), 10));
        writer.append(this.separator + this.form.formatString(end.getComplemento(), 60));
        writer.append(this.separator + this.form.formatString(end.getBairro(), 60));
        // Phone and fax are written only when non-blank; otherwise the separator alone keeps the
        // following fields in their positions.
        if ((emp.getPessoa().getComplemento().getFone1() != null)
                && (emp.getPessoa().getComplemento().getFone1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            writer.append(this.separator);
        }
        if ((emp.getPessoa().getComplemento().getFax1() != null)
                && (emp.getPessoa().getComplemento().getFax1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            writer.append(this.separator);
        }
        // The e-mail comes from getEmailAtivo, which prefers the first active address and falls
        // back to the first one.
        writer.append(this.separator + this.form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0005");
    }

    /**
     * Chooses the e-mail for 0005 and 0100. The loop remembers the first entry and stops at the
     * first entry whose ativo equals 1. For [A inactive, B active, C active] it returns B; for [A,
     * B] with none active it returns A; for an empty list it returns the empty string. An active
     * entry with an empty address also falls back to the first.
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
            if ((e.getAtivo() != null) && (e.getAtivo().shortValue() == 1)) {
                activeEmail = e.getEmail();
                break;
            }
        }
        // without an active e-mail, the first one is used
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    /**
     * Writes one 0015 per state registration returned by the block 0 query; entries whose
     * registration is blank after trim produce no line and are not counted.
     */
    private void writterReg0015(PrintWriter writer, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Iterator it = l.iterator(); it.hasNext();) {
            Reg0015 r = (Reg0015) it.next();
            if (r.getInscricaoUf().trim().length() > 0) {
                writer.append(this.separator + "0015");
                writer.append(this.separator + r.getSiglaUf());
                writer.append(this.separator + this.form.formatStringClear(r.getInscricaoUf(), 14));
                writer.append(this.separator + this.endOfRegister);
                this.cont.soma1("0015");
            }
        }
    }

    /**
     * Writes 0100 for the accountant. Block 0 always calls this, so a run without an accounting
     * company, or without its accountant, fails with SpedWritterException when block 0 is built,
     * even where spedWritter's inventory checks did not apply.
     */
    private void writterReg0100(PrintWriter writer, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        writer.append(this.separator + "0100");
        writer.append(this.separator + this.form.formatString(contador.getNome(), 100));
        // The accountant's individual number is taken from the person's cnpj field and passed to
        // formatStringClear with width 11.
        writer.append(this.separator + this.form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        writer.append(this.separator + this.form.formatStringClear(contabilidade.getCrc(), 15));
        // The accounting firm's number is written only when it is exactly 14 characters after
        // trim; otherwise the field stays empty.
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            writer.append(this.separator + this.form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + this.form.formatStringClear(contador.getEndereco().getCep(), 8));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getLogradouro(), 60));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getNumero(), 10));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getComplemento(), 60));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getBairro(), 60));
        if ((contador.getComplemento().getFone1() != null)
                && (contador.getComplemento().getFone1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            writer.append(this.separator);
        }
        if ((contador.getComplemento().getFax1() != null)
                && (contador.getComplemento().getFax1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + this.form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // The city code is built as in 0000, state code then city code, and passed with width 7.
        writer.append(this.separator + this.form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0100");
    }

    /**
     * Writes one 0150 per participant in first-seen order, each followed at once by its 0175
     * change lines. Participants registered after this loop would not be printed, which is why
     * block 0 is built after the blocks that add them.
     */
    private void writterReg0150(PrintWriter writer, Date dataIn, Date dataFim) {
        for (Iterator it = this.pessoas.iterator(); it.hasNext();) {
            Long idPessoa = (Long) it.next();
            Reg150 r = (Reg150) this.hashPessoas.get(idPessoa);
            writer.append(this.separator + "0150");
            writer.append(this.separator + this.form.formatString(r.getIdPessoa().toString(), 60));
            writer.append(this.separator + this.form.formatString(r.getNomePessoa(), 100));
            writer.append(this.separator + this.form.formatStringClear(r.getCodPais(), 5));
            // Country code 1058 or 01058 selects the branch that writes the registration number
            // and, further on, the municipality; any other country leaves those fields empty.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = this.form.clearString(cnpjCpf);
                // After clearString, more than 11 characters goes to the first of the two fields
                // and 11 or fewer to the second; for example, 14 digits fill the first and 11
                // digits the second.
                if (cnpjCpf.trim().length() > 11) {
                    writer.append(this.separator + cnpjCpf);
                    writer.append(this.separator);
                } else {
                    writer.append(this.separator);
                    writer.append(this.separator + cnpjCpf);
                }
            } else {
                writer.append(this.separator);
                writer.append(this.separator);
            }
            // The state registration is written only when present, non-blank and not the word
            // 'isento' in any letter case.
            if ((r.getInscricaoEstadual() != null)
                    && (r.getInscricaoEstadual().trim().length() > 0)
                    && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                // For state code 31, a registration shorter than 13 characters goes through
                // formatClearStringComp0Esquerda with width 13; every other registration goes
                // through formatStringClear with width 14.
                if ((ToolMethods.isEquals(r.getCodUf(), "31")) && (r.getInscricaoEstadual().trim().length() < 13)) {
                    writer.append(this.separator + this.form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    writer.append(this.separator + this.form.formatStringClear(r.getInscricaoEstadual(), 14));
                }
            } else {
                writer.append(this.separator);
            }
            // Municipality code for the same two country codes: state code plus municipality code,
            // passed with width 7.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                writer.append(this.separator + this.form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                writer.append(this.separator);
            }
            // SUFRAMA is written only when non-blank, limited to 9 characters.
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                writer.append(this.separator + this.form.formatStringClear(r.getSuframa(), 9));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + this.form.formatString(r.getEndereco(), 60));
            writer.append(this.separator + this.form.formatString(r.getNumero(), 10));
            // The address complement is written only when non-blank; an empty one still writes its
            // separator.
            if ((r.getComplemento() != null) && (r.getComplemento().trim().length() > 0)) {
                writer.append(this.separator + this.form.formatString(r.getComplemento(), 60));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + this.form.formatString(r.getBairro(), 60));
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0150");
            // 0175 lines belong to the 0150 just written, so they come right after it and before
            // the next participant.
            writterReg0175(writer, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes 0175 for each logged change of a participant within the period. Entries whose
     * previous content is null or blank are skipped; the field code goes through
     * formatClearStringComp0Esquerda with width 2 and the previous content is limited to 100.
     */
    private void writterReg0175(PrintWriter writer, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Iterator it = mod.iterator(); it.hasNext();) {
            LogPessoa l = (LogPessoa) it.next();
            if ((l.getConteudoAnterior() == null) || (l.getConteudoAnterior().trim().length() <= 0)) {
                continue;
            }
            writer.append(this.separator + "0175");
            writer.append(this.separator + this.form.formatDate(l.getDataAlteracao()));
            writer.append(this.separator + this.form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
            writer.append(this.separator + this.form.formatString(l.getConteudoAnterior(), 100));
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0175");
        }
    }

    /**
     * Writes one 0190 per unit in unidMedidas order. The soma1 call sits in the for-update clause,
     * so it runs once after each line is written.
     */
    private void writterReg0190(PrintWriter writer) {
        Reg190 r;
        for (Iterator it = this.unidMedidas.iterator(); it.hasNext(); this.cont.soma1("0190")) {
            String siglaUnidMedida = (String) it.next();
            r = (Reg190) this.hashUnidMedidas.get(siglaUnidMedida);
            writer.append(this.separator + "0190");
            writer.append(this.separator + r.getCodUnidMedida());
            writer.append(this.separator + this.form.formatString(r.getDescUnidMedida()));
            writer.append(this.separator + this.endOfRegister);
        }
    }

    /**
     * Writes one 0200 per collected product code, followed by its 0205 description changes, a 0206
     * for companies with type code 6, its 0220 conversion factors and its 0221 correlated items.
     * The correlated-item list is loaded once before the loop and filtered per product.
     */
    private void writterReg0200(PrintWriter writer, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);
        for (Iterator it = this.produtos.iterator(); it.hasNext();) {
            String idProduto = (String) it.next();
            Reg200 pr = (Reg200) this.hashProdutos.get(idProduto);
            writer.append(this.separator + "0200");
            // The printed code is the table key itself, trimmed, so it matches the code printed by
            // the item records that referenced it.
            writer.append(this.separator + this.form.formatString(idProduto.trim()));
            writer.append(this.separator + this.form.formatString(pr.getDescricao()));
            // A null or blank barcode leaves the field empty.
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                writer.append(this.separator + pr.getCodBarras());
            } else {
                writer.append("" + this.separator);
            }
            // The field after the barcode is always written empty.
            writer.append("" + this.separator);
            writer.append(this.separator + pr.getUnidadeMedida());
            if (pr.getTipoItem() != null) {
                writer.append(this.separator + pr.getTipoItem());
            } else {
                writer.append(this.separator);
            }
            if (pr.getCodNcm() != null) {
                writer.append(this.separator + pr.getCodNcm().trim());
            } else {
                writer.append(this.separator);
            }
            // A field between the NCM and the genre code is always empty.
            writer.append(this.separator);
            // A genre code equal to "0" is treated like a missing one and leaves the field empty.
            if ((pr.getCodGenero() != null)
                    && (!pr.getCodGenero().equalsIgnoreCase("0"))) {
                writer.append(this.separator + pr.getCodGenero().trim());
            } else {
                writer.append(this.separator);
            }
            // Another always-empty position before the ICMS rate.
            writer.append(this.separator);
            writer.append(this.separator + this.form.formatNumber(pr.getAliquotaIcms(), 2));
            // The CEST code is cleaned with clearString when present; a null code leaves the field
            // empty.
            if (pr.getCodCest() != null) {
                writer.append(this.separator + this.form.clearString(pr.getCodCest()));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0200");
            // Child lines follow their 0200 in this order: 0205, optional 0206, 0220, 0221.
            writterReg0205(writer, pr.getIdentificador(), dataIn, dataFim);
            // 0206 is written only for company type code 6; the null check keeps getCodigo from
            // being reached on a missing type.
            if ((emp.getEmpresaDados().getTipoEmpresa() != null)
                    && (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6))) {
                writterReg0206(writer, pr);
            }
            writterReg0220(writer, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(writer, pr.getIdentificador(), itensCorrelatos);
        }
    }

    /**
     * Builds block C into a temp file. It loads the C100 bundles only when the request's C100 flag
     * is 1, always loads the C300 and C500 bundles, writes C001 with the data indicator, collects
     * observation ids for 0460, writes the groups and closes with C990. The last parameter carries
     * the company tax options used by C170.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;

        // With the C100 flag off, the three C100 bundles stay null and every later step skips
        // them.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }
        // C300 and C500 bundles are loaded regardless of the C100 flag.
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // Block C has data when any of the five sources has at least one main record; a null
        // bundle or a null list counts as empty.
        boolean comDados =
                (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                        || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                        || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                        || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                        || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        writerC001(p, comDados);
        if (comDados) {
            // The C100 and C500 sources are checked for null; comDados can be true from C300 or
            // NFC-e alone.
            if (notasProprias != null) {
                // Observation ids from the C190 lines of own notes.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                // Observation ids from the C195 lines of third-party notes.
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (notasTercC500 != null) {
                // Observation ids from the C590 lines of C500 documents.
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // All C100 groups are written first, then C300, then C500.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written with or without data; its count covers C001 and itself at least.
        writterC990(p);

        // flush and close push the buffered text into the temp file before the joining step reads
        // it.
        p.flush();
        p.close();

        return f;
    }

    /**
     * Returns every non-null observation id from the C195 lines of the given C100 records.
     * Duplicates are kept in the list; the caller adds them to a set, which removes them.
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
     * Same walk for transport documents: each D100, each of its D190 lines and their D195 entries,
     * keeping non-null observation ids.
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
     * Returns the observation id of one C195 line; writterC195 adds it to the 0460 set.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes one C300 summary: model, series, first and last document number, date and totals,
     * then its C310 and C320 children. C310 is skipped for a null or empty list, while C320 is
     * always called.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        // Subseries position left empty.
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // Last position before the terminator left empty.
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }
        writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * One C310 per document number in the list.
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

    /**
     * Writes each C320 followed at once by its C321 items. A null ICMS rate is printed as 0.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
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
     * One C321 line per item, quantity with 3 decimals and values with 2.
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
     * Writes one C500 for a third-party document, with operation 0 and issuer 1 fixed, and then
     * its C590 lines. A billing observation on the document is referenced here and also registered
     * for 0450 when not yet known.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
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
        // The document value is written a second time in this position.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // Two following positions are fixed at zero.
        p.append(separator + form.formatNumber(0d, 2));

        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        // The observation code is the billing observation id; no observation leaves the field
        // empty.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Before the text is stored for 0450 it is cleared of XML special characters and
                // of the separator.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // Connection type, voltage group and key are each written only when present.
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

        // The issue-purpose field is filled only for model "66" documents that carry a value.
        if (r.getFinalidadeEmissao() != null && r.getCodModDocFiscal().equals("66")) {
            p.append(separator + r.getFinalidadeEmissao().toString());
        } else {
            p.append(separator);
        }

        // Three positions left empty.
        p.append(separator);
        p.append(separator);
        p.append(separator);

        // The account code is written when present.
        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());
        } else {
            p.append(separator);
        }

        // Seven trailing positions left empty before the terminator.
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);

        p.append(separator + endOfRegister);
        cont.soma1("C500");
        // C590 lines follow their C500 directly.
        writterRegC590(p, r.getRegC590());
    }

    /**
     * Writes the C590 summaries of a C500. Two fields after the ICMS value are fixed at zero, and
     * the observation code is written only when present.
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
            p.append(separator + form.formatNumber(0, 2));
            p.append(separator + form.formatNumber(0, 2));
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

    /**
     * Opens block C and registers C001 in the counter.
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // 0 = block with data, 1 = block without data
        int dadosInf = dadosInformados ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Writes C111 process references; a null or empty list writes nothing. gerarBlocoC100 calls it
     * only for notes that have C110 lines.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 == null || regC111.isEmpty()) {
            return;
        }

        for (Object o : regC111) {
            RegC111 r = (RegC111) o;

            p.append(separator + "C111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 60));
            p.append(separator + "" + r.getCodOrigem());
            p.append(separator + endOfRegister);
            cont.soma1("C111");
        }
    }

    /**
     * Writes C112 collection documents of a note; a null or empty list writes nothing.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {

        if (regC112 == null || regC112.isEmpty()) {
            return;
        }

        for (Object o : regC112) {
            RegC112 ob = (RegC112) o;

            p.append(separator + "C112");
            p.append(separator + "" + ob.getCodigoProc());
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
     * Writes C114 coupon references of a note; a null or empty list writes nothing.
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
            // The till number and the document number are written as integers, with no decimal
            // places.
            p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
            p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            p.append(separator + endOfRegister);
            cont.soma1("C114");
        }
    }

    /**
     * Writes C113 referenced documents; a null or empty list writes nothing.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {


        if (regC113 == null || regC113.isEmpty()) {
            return;
        }

        for (Object o : regC113) {
            RegC113 ob = (RegC113) o;

            p.append(separator + "C113");
            // indicator 2 is written as 0
            Short entradaSaida = ob.getIndicadorOperacao();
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
            // The access key is written only when it is exactly 44 characters after trim.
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
     * Writes C140 only when the note has one, the request's C140 flag equals 1 and the titles
     * total is positive; it then writes the C141 instalments. The next two fields are fixed at 1
     * and 00.
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        if (regC140 != null && vo.getGerarBlocoC140().equals((short) 1)) {
            Double valorTotalTit = regC140.getValorTitulos();

            // A zero or negative total skips both C140 and its C141 lines.
            if (valorTotalTit > 0) {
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
    }

    /**
     * One C141 per instalment with number, due date and value.
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {

        for (Object o : regC141) {

            RegC141 t = (RegC141) o;

            p.append(separator + "C141");
            // The instalment number is narrowed to int before formatting.
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            p.append(separator + form.formatDate(t.getDataVencimento()));
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    /**
     * Registro C170: Itens do Documento
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {

        /*C170 - Itens do Documento (Código 01, 1B, 04 e 55) *//*
         * Lançado uma vez para cada item do documento.
         */
        if (regC170 != null) {
            // Item lines are written only for a non-empty list and when the request's C170 flag
            // equals 1; a null list writes nothing.
            if ((!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {

                for (Object o : regC170) {
                    RegC170 in = (RegC170) o;
                    p.append(this.separator + "C170");
                    if (in.getNumeroItem() != null) {
                        p.append(this.separator + form.formatNumberInt(in.getNumeroItem().intValue()));//NUM_ITEM 002 N 3 - Número
                    } else {
                        p.append(this.separator);
                    }
                    p.append(this.separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));//COD_ITEM 003 C - Código do item (campo 02 do registro 0200)
                    p.append(this.separator + form.formatString(in.getDescricaoComp()));//DESCR_COMPL 004 C - Descrição complementar do item como adotado no documento fiscal
                    p.append(this.separator + form.formatNumber(in.getQuantidade(), 5));//QTD 005 N - Quantidade do item
                    p.append(this.separator + in.getUnidadeMedida());//UNID 006 C 6 - Unidade do item (Campo 02 do registro 0190)
                    p.append(this.separator + form.formatNumber(in.getValorItem(), 2));//VL_ITEM 007 N - Valor total do item (mercadorias ou serviços)
                    p.append(this.separator + form.formatNumber(in.getValorDesconto(), 2));//VL_DESC 008 N - Valor total do desconto

                    p.append("" + this.separator + in.getMovimentacaoFisica());//IND_MOV 009 C 1 - Movimentação física do ITEM/PRODUTO:
                    //0 - SIM
                    //1 - NÃO
                    p.append(this.separator + in.getCstIcms());// CST_ICMS 010 N 3 - Código da Situação Tribut?ria, conforme a Tabela indicada no item 4.3.1
                    p.append(this.separator + form.formatStringClear(in.getCfop()));//CFOP 011 N 4 - Código Fiscal de Operação e Prestação
                    p.append(this.separator + form.formatStringClear(in.getCodNatOperacao().toString()));//COD_NAT - Código da natureza da operação (campo 02 do Registro 0400)
                    p.append(this.separator + form.formatNumber(in.getValorBCIcms(), 2));//VL_BC_ICMS 013 N - Valor da base de cálculo do ICMS
                    p.append(this.separator + form.formatNumber(in.getAliqIcms(), 2));//ALIQ_ICMS 014 N - Alíquota do ICMS
                    p.append(this.separator + form.formatNumber(in.getVlrIcms(), 2));//VL_ICMS 015 N - Valor do ICMS
                    p.append(this.separator + form.formatNumber(in.getVlrBCIcmsST(), 2));//VL_BC_ICMS_ST 015 N - Valor da base de cálculo do ICMS da substituição tribut?ria
                    p.append(this.separator + form.formatNumber(in.getAliquotaST(), 2));//ALIQ_ST 016 N - Alíquota do ICMS da substituição tribut?ria na unidade da federação de destino
                    p.append(this.separator + form.formatNumber(in.getVlrIcmsSt(), 2));//VL_ICMS_ST 013 N - Valor do ICMS referente à substituição tribut?ria

                    // The IPI period indicator is copied only when it is 0 or 1; null or any other
                    // value leaves IND_APUR empty.
                    if (opcoesImpostosEmp.getIndicadorApuracaoIpi() == null) {
                        p.append(this.separator);
                    } else if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                        p.append(this.separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));//IND_APUR 012 C - Indicador de período de apuração do IPI:
                    } else {
                        p.append(this.separator);
                    }

                    p.append(this.separator + in.getCstIpi());//CST_IPI 013 N - Código da Situação Tribut?ria do IPI, conforme a Tabela indicada no item 4.3.2.
                    p.append(this.separator);// COD_ENQ 014 C 3 (opcional)
                    p.append(this.separator + form.formatNumber(in.getVlrBCIpi(), 2));//VL_BC_IPI 015 N - Valor da base de cálculo do IPI
                    p.append(this.separator + form.formatNumber(in.getAliqIpi(), 2));//ALIQ_IPI 016 N - Alíquota do IPI
                    p.append(this.separator + form.formatNumber(in.getVlrIpi(), 2));//VL_IPI 017 N - Valor do IPI
                    p.append(this.separator + in.getCstPis());//CST_PIS 018  N 2 - Código da Situação Tribut?ria do PIS, conforme a Tabela indicada no item 4.3.3.
                    p.append(this.separator + form.formatNumber(in.getVlrBCPis(), 2));//VL_BC_PIS 019 N - Valor da base de cálculo do PIS
                    p.append(this.separator + form.formatNumber(in.getAliqPis(), 2));//ALIQ_PIS 020 N - Alíquota do PIS (em percentual)
                    p.append(this.separator); //QUANT_BC_PIS 021 N 16 (6) (opcional)
                    p.append(this.separator); //ALIQ_PIS (em reais) 022 N 8 (4) (opcional)
                    p.append(this.separator + form.formatNumber(in.getVlrPis(), 2));//VL_PIS 023 N - Valor do PIS
                    p.append(this.separator + in.getCstCofins());//CST_COFINS 024 N 2 - Código da Situação Tribut?ria do COFINS, conforme a Tabela indicada no item 4.3.4.
                    p.append(this.separator + form.formatNumber(in.getBcCofins(), 2));//VL_BC_COFINS 025 N - Valor da base de cálculo da COFINS
                    p.append(this.separator + form.formatNumber(in.getAliqCofins(), 2));//ALIQ_COFINS 026 N - Alíquota do COFINS (em percentual)
                    p.append(this.separator); //QUANT_BC_COFINS 027 N 16 (6) (opcional)
                    p.append(this.separator); //ALIQ_COFINS (em reais) 028 N 8 (4) (opcional)
                    p.append(this.separator + form.formatNumber(in.getVlrCofins(), 2));//VL_COFINS 029 N - Valor do COFINS
                    // The account field depends on the nature's direction: value 1 prints the
                    // credit account, anything else the debit account. A null or non-positive
                    // account leaves the field empty.
                    if (in.getEntSaiNatOperacao().shortValue() == 1) {
                        if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                            p.append(this.separator + form.formatStringClear(in.getPlanoCred().toString()));//COD_CTA 030 C - Código da conta analítica contábil debitada/creditada
                        } else {
                            p.append(this.separator);
                        }
                    } else {
                        if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                            p.append(this.separator + form.formatStringClear(in.getPlanoDeb().toString()));//COD_CTA 030 C - Código da conta analítica contábil debitada/creditada
                        } else {
                            p.append(this.separator);
                        }
                    }
                    p.append(this.separator + form.formatNumber(in.getValorAbatNT(), 2));//VL_ABAT_NT 031 N - Valor de abatimento não tributado da NF-e ou NFC-e
                    p.append(this.separator + this.endOfRegister);
                    cont.soma1("C170");
                }

            }
        }
    }

    /**
     * Alteração Produto
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {

        // Description changes logged for the product in the period.
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // A change with no end date is given the period end; the setter changes the returned
            // Reg205 object itself.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(this.separator + "0205");
            p.append(this.separator + form.formatString(l.getDescricaoAnterior()));//DESCR_ANT_ITEM 002 C - Descrição anterior do item
            p.append(this.separator + form.formatDate(l.getDataInicial()));//DT_INI 003 N 8 - Data inicial em que a descrição foi utilizada
            p.append(this.separator + form.formatDate(l.getDataFinal()));//DT_FIN 004 N 8 - Data final em que a descrição foi utilizada
            p.append(this.separator); //COD_PRIOR_ITEM 005 C 6 - Código da entidade respons?vel pela prioridade do item

            p.append(this.separator + this.endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Fatores de Conversão
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp, Boolean utilizaUnidadeMedidaXML) {

        // Conversion factors for the product's unit in the period; the XML-unit option is passed
        // to the query.
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList<String>();
        for (Object o : fatores) {
            // For each factor, units already written for this product are skipped; otherwise
            // unidMedidas is searched and 0220 is written only when the unit has a 0190 entry.
            // Example: factors for CX, CX and UN with only CX in unidMedidas give one 0220 for CX.
            Boolean achou = false;
            Reg220 r = (Reg220) o;
            if (!unidades.contains(r.getUnidadeMedida())) {
                for (Object ob : unidMedidas) {
                    String siglaUnidMedida = (String) ob;

                    if (ToolMethods.isEquals(siglaUnidMedida, r.getUnidadeMedida())) {
                        achou = true;
                        break;
                    }
                }

                if (achou) {
                    p.append(this.separator + "0220");
                    p.append(this.separator + r.getUnidadeMedida());//UNID_CONV 002 C 6 - Unidade comercial a ser convertida (campo 02 do registro 0190)
                    p.append(this.separator + form.formatNumber(r.getFatorConversao(), 6));//FAT_CONV 003 N - Fator de conversão
                    if (r.getCodigoBarras() != null) {
                        p.append(this.separator + form.formatString(r.getCodigoBarras()));//COD_BARRA 004 C - Código de Barra do Produto que será convertido
                    } else {
                        p.append(this.separator);
                    }

                    p.append(this.separator + this.endOfRegister);
                    cont.soma1("0220");

                    // A unit is recorded only after its line is written, so a later factor for the
                    // same unit is skipped.
                    unidades.add(r.getUnidadeMedida());
                }
            }
        }
    }

    /**
     * Registro 0300: Cadastro de Bens ou Componentes
     */
    private void writterReg0300(PrintWriter p) {

        // Writes one 0300 per asset collected by block G, in HashSet order, each followed by its
        // 0305.
        for (Object o : getBens()) {
            Bem u = (Bem) o;

            p.append(this.separator + "0300");
            p.append(this.separator + form.formatStringClear(u.getIdentificador().toString()));//COD_IND_BEM 002 C 3 - Identificação do bem ou componente
            // An asset with a principal asset is written as type 2 with the principal's id in the
            // later field; otherwise type 1 and that field empty.
            if (u.getBemPrincipal() != null) {
                p.append(this.separator + String.valueOf(2));//IDENT_BEM_COMP 003 N 1 - Identificação do tipo de bem ou componente:
            } else {
                p.append(this.separator + String.valueOf(1));
            }
            p.append(this.separator + form.formatString(u.getDescricao()));//DESCR_ITEM 004 C - Descrição do bem ou componente do ativo imobilizado
            if (u.getBemPrincipal() != null) {
                p.append(this.separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));//COD_PRNC 005 C 3 (opcional) - Em se tratando de componentes de um bem (IDENT_BEM_COMP = 2), identificação do bem principal
            } else {
                p.append(this.separator);
            }
            p.append(this.separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));//COD_CTA 006 C - Código da conta analítica contábil debitada/creditada
            // The asset type's account is added to the 0500 table while block 0 is being written;
            // writterReg0500 runs later in createWritterBlock0, so it still prints it.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            p.append(this.separator + form.formatString(u.getNrParcelasIcms().toString()));//NR_PARC 006 N 2 - Número da parcela em caso de desmembramento do valor do bem, no caso de redução de ICMS em operação de saída
            p.append(this.separator + this.endOfRegister);
            // 0305 goes directly under its 0300 and adds the cost centre that 0600 will print.
            writterReg0305(p, u);
            cont.soma1("0300");
        }
    }

    /**
     * Bloco 0
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        // Block 0 records follow the layout order; the table writers print what earlier blocks
        // collected.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        // The argument 1 is not read by writterReg0001.
        writterReg0001(p, 1);
        writterReg0002(p, vo, opcoesImpostosEmp);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp, vo, utilizaCodAux, utilizaUnidadeMedidaXML);
        // 0300 must precede 0500 and 0600, since it adds the accounts and cost centres they print.
        writterReg0300(p);
        writterReg0400(p);
        writterReg0450(p);
        writterReg0460(p);
        writterReg0500(p);
        writterReg0600(p);
        // 0990 is the last block-0 call so its count covers every line above.
        writterReg0990(p);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Registro 0305: Dados da Utilização Funcional - Informação Complementar
     * do Bem ou Componente.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        // Writes 0305 for the asset's cost centre and adds that centre to the set, so 0600 lists
        // each centre once.
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(this.separator + "0305");
        p.append(this.separator + form.formatStringClear(cc.getCodigo(), 60));//COD_CCUS 002 C - Código do centro de custos
        p.append(this.separator + form.formatString(u.getDescricaoFuncional()));//FUNC 003 C - Função do bem ou parte
        // Useful life is written only when set; otherwise the field is empty.
        if (u.getNrMesesVidaUtil() != null) {
            p.append(this.separator + form.formatString(u.getNrMesesVidaUtil().toString()));//VIDA_UTIL 004 N - Vida útil estimada do bem ou parte, em meses
        } else {
            p.append(this.separator);
        }

        p.append(this.separator + this.endOfRegister);
        cont.soma1("0305");
    }

    /**
     * REG 400 - Tabela de Natureza da Operação
     */
    private void writterReg0400(PrintWriter p) {

        // One 0400 per nature of operation in first-seen order.
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(this.separator + "0400");
            p.append(this.separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));//COD_NAT 002 C 60 - Código da natureza da operação
            p.append(this.separator + form.formatString(r.getDescricaoNatOperacao()));//DESCR_NAT 003 C - Descrição da natureza da operação
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * REG 450 - Tabela de Observações do Lançamento Fiscal
     */
    private void writterReg0450(PrintWriter p) {

        // One 0450 per observation in first-seen order.
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(this.separator + "0450");
            p.append(this.separator + form.formatStringClear(r.getIdObservacao().toString(), 60));//COD_OBSERVACAO 002 C 6 - Código da tabela de observação do lançamento fiscal, de opção do contribuinte
            p.append(this.separator + form.formatString(r.getDescricao()));//TXT 003 C - Texto relativo à tabela de observações do lançamento fiscal
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0450");
        }

    }

    /**
     * REG 460 - Observações do Lançamento Fiscal
     */
    private void writterReg0460(PrintWriter p) {

        // For each collected fiscal-entry observation id, the 0460 text is fetched from the
        // database; an id with no result is skipped and not counted. Iteration follows HashSet
        // order.
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);

            if (r != null) {
                p.append(this.separator + "0460");
                p.append(this.separator + form.formatNumberLong(r.getIdObservacao()));// COD_OBS_LANC 002 C 6 - Código da observação do lançamento fiscal
                p.append(this.separator + form.formatString(r.getDescricao()));//TXT_COMPL 003 C
                p.append(this.separator + this.endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * REG 500 - Plano de Contas
     */
    private void writterReg0500(PrintWriter p) {
        // One 0500 per account in first-seen order.
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);

            p.append(this.separator + "0500");
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));//DT_ALT 002 N 8 Data da inclusão/alteração
            p.append(this.separator + pc.getCodNatPC());//COD_NAT_CC 003 C 2 Código da natureza da conta/grupo de contas
            // Accounts marked synthetic print S; any other mark prints A.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//IND_CTA 004 C Indicador do tipo de conta:
                p.append(this.separator + "S");// S - Sintética (grupo de contas)
            } else {
                p.append(this.separator + "A"); // A - Analítica (conta)
            }
            CoreUtilityFactory.getUtilityPlanoConta();
            // The account level is computed from the account code by UtilityPlanoConta.
            p.append(this.separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));//NOME_CTA 005 C - Nome da conta
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0500");

        }
    }

    private void writterReg0600(PrintWriter p) {

        // One 0600 per cost centre collected by 0305, in HashSet order.
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;

            p.append(this.separator + "0600");
            p.append(this.separator + form.formatDate(pc.getDataCadastro()));//DT_ALT 002 N 8 - Data da inclusão/alteração
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));//COD_CCUS 003 C - Código do centro de custos
            p.append(this.separator + form.formatString(pc.getNome()));//CCUS 004 C - Nome do centro de custos
            p.append(this.separator + this.endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * soma1 runs before the count is read, so the 0990 line itself is included in the block-0
     * total it prints.
     */
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(this.separator + "0990");
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Builds block 9 last: 9001, one 9900 per counted record code, then 9990 and 9999.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        writterReg9001(p);
        writterReg9900(p);
        writterReg9990(p);
        writterReg9999(p);

        p.flush();
        p.close();
        return f;
    }

    /**
     * 9001 always declares data, since block 9 always has 9900 lines.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(this.separator + "9001");

        p.append(this.separator + String.valueOf(0));

        p.append(this.separator + this.endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes a 9900 line for every record code cont holds, then accounts for the 9900 lines
     * themselves. Example: with 25 codes the loop writes 25 lines; somaVarios adds 25 and the
     * three soma1 calls add the lines for 9900, 9990 and 9999, so 9900 reports 28 when it was not
     * among the 25.
     */
    private void writterReg9900(PrintWriter p) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        cont.somaVarios("9900", contador);// somar o 9900 n vezes
        // Registros 9900 dos próprios 9900, 9990 e 9999
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are registered here, before they are written, so the block-9 count read in
        // writterReg9990 and the total read in writterReg9999 already include them.
        cont.soma1("9990");
        cont.soma1("9999");
        // The last three 9900 lines read counts after the increments above, so they report the
        // final values.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * 9999 is the last line; its total is read after every other record was registered, and 9999
     * itself was registered earlier in writterReg9900.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(this.separator + "9999");
        // soma o reg 9999 e elementos anteriores
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Writes one 9900 line with the record code and its count narrowed to int.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(this.separator + "9900");
        p.append(this.separator + tk);
        p.append("" + this.separator + form.formatNumberInt(value.intValue()));
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Unir
     */
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // The target file is opened for writing from the start, so any previous content is
        // replaced.
        OutputStream out = new FileOutputStream(file);


        // The copy order fixes the block order of the final file.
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


        // Temporary files are deleted once copied; the target stream stays open until the close
        // below.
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
     * Copies src into out in 1024-byte chunks until read returns no more bytes; the input is
     * closed, the output is left open for the next block.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();

    }

    /**
     * Ciap
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        // Builds block G from the period's CIAP movements: G001, then for each movement a G110 and
        // its G125 lines, then G990.
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // Block G counts as having data as soon as one movement holds at least one CIAP item.
        boolean comDados = getCiapBem(movCiap);

        writterRegG001(p, comDados);
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                // G110 precedes the G125 lines of the same movement.
                writterRegG110(p, v);
                writterRegG125(p, v, utilizaCodAux);
            }
        }


        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(this.separator + "G001");
        p.append(this.separator + (comDados ? "0" : "1"));
        p.append(this.separator + this.endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Writes G110 for one movement. The opening balance sums the asset's ICMS, ST, freight and
     * rate-difference ICMS only for items coded SI, while the eligible amount sums all eight
     * appropriated and not-appropriated values of every item.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {

        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        // The proportion index is taxed/exported value divided by total outputs, rounded to 8
        // places. For example, 12203.45 / 1000000 gives 0.01220345. A zero total outputs gives a
        // zero index.
        double indice = ToolFormatter.arrredondarNumero((v.getTotalSaidas() != 0 ? v.getValorTribExportacao() / v.getTotalSaidas() : 0), 8);
        //o saldo inicial considera somente as movimentações SI
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms()
                            + c.getBem().getValorIcmsSt()
                            + c.getBem().getValorIcmsFrete()
                            + c.getBem().getValorIcmsDifAliquota();
                }
                // Every item adds to the eligible amount, whatever its movement code.
                valorPassivelApropriacao += c.getVrIcms()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsSt()
                        + c.getVrIcmsNaoApropriado()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsStNaoApropriado();
            }
        }

        // Parcel = eligible amount × index, rounded to 8 places. Example: 1000.00 × 0.01220345 =
        // 12.20345.
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 8);

        p.append(this.separator + ("G110"));// REG Texto fixo contendo =G110.
        // The start date is the first day of the period's month; the end date is the period date
        // itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(Calendar.DAY_OF_MONTH, 1);
        p.append(this.separator + form.formatDate(g.getTime()));// DT_INI Inicial do período de apuração do crédito de ICMS do ativo permanente - CIAP.
        p.append(this.separator + form.formatDate(v.getPeriodo()));// DT_FIN Final do período de apuração do crédito de ICMS do ativo permanente - CIAP.
        p.append(this.separator + form.formatNumber(saldoInIcms));// SALDO_IN_ICMS Saldo de créditos de ICMS a ser apropriado, do mês imediatamente anterior, correspondente à ENTRADA no ativo de tais bens.
        p.append(this.separator + form.formatNumber(valorPassivelApropriacao));// SOM_PARC Soma das parcelas de ICMS do ativo permanente, passíveis de apropriação no período.
        p.append(this.separator + form.formatNumber(v.getValorTribExportacao()));// VL_TRIB_EXP Valor total das operações tributadas realizadas no período de apuração.
        p.append(this.separator + form.formatNumber(v.getTotalSaidas()));// VL_TOTAL Valor total das saídas e prestações de serviços (tributadas, não tributadas e outras).
        p.append(this.separator + form.formatNumber(indice, 8));// IND_PROP Indicador de participação (Valor informado com 8 casas decimais - Ex.: 0,01220345).
        p.append(this.separator + form.formatNumber(valorParcela));// VL_PARC_PASS Valor das parcelas de ICMS do ativo permanente passíveis de apropriação.
        p.append(this.separator + form.formatNumber(0.0));// VL_TRIB_OC Valor total das operações tributadas com ICMS em outras situações
        p.append(this.separator + this.endOfRegister);
        cont.soma1("G110");
    }

	/**
	 * Writes one G125 per CIAP item of the movement, each followed by its G130/G140 lines, and
	 * registers the asset and any principal asset for 0300.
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
				GregorianCalendar g = new GregorianCalendar();
				// The G125 date is the first day of the month of the movement reached through the
				// item's back-reference.
				g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
				g.set(GregorianCalendar.DAY_OF_MONTH, 1);
				p.append(separator + form.formatDate(g.getTime()));
				p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
				// Codes AT, PE, BA and OT take the four not-appropriated values and parcel 0; any
				// other code takes the asset's ICMS values and the item's parcel number.
				boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
						|| c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
						|| c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
						|| c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
				if (!isEnd) {
					p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
					p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
					p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
					p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
					p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));
					// Sum of the item's eight values, as in G110. Example: 100 + 0 + 10 + 5 + 0 +
					// 0 + 0 + 0 = 115.
					p.append(separator + form.formatNumber(
							c.getVrIcms() + c.getVrIcmsDifAliq() + c.getVrIcmsFrete()
									+ c.getVrIcmsSt() + c.getVrIcmsNaoApropriado() + c.getVrIcmsDifAliqNaoApropriado()
									+ c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado(),
							2));
				} else {
					p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado(), 2));
					p.append(separator + form.formatNumber(c.getVrIcmsDifAliqNaoApropriado(), 2));
					p.append(separator + form.formatNumber(c.getVrIcmsFreteNaoApropriado(), 2));
					p.append(separator + form.formatNumber(c.getVrIcmsStNaoApropriado(), 2));
					p.append(separator + "0");
					// Sum of the four not-appropriated values.
					p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcmsDifAliqNaoApropriado()
							+ c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado(), 2));
				}
				p.append(separator + endOfRegister);
				cont.soma1("G125");
				writterRegG130(p, c, utilizaCodAux);
			}
		}
	}

	/**
	 * For each fiscal document of the asset, writes G130 only when the item's code is MC, IM, IA
	 * or AT, registers the document's participant for 0150 and writes the G140 items.
	 */
	private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
		if (c.getBem().getDocFiscaisBem() != null) {
			for (Object o : c.getBem().getDocFiscaisBem()) {
				DocFiscalBem vo = (DocFiscalBem) o;
				String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
				if (codigo.equalsIgnoreCase("MC") || codigo.equalsIgnoreCase("IM") || codigo.equalsIgnoreCase("IA") || codigo.equalsIgnoreCase("AT")) {
					p.append(separator + "G130");
					p.append(separator + vo.getIndicadorEmitente().toString());
					p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
					p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
					p.append(separator + form.formatStringClear(vo.getSerie()));
					p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
					p.append(separator + form.formatStringClear(vo.getChaveNFe()));
					p.append(separator + form.formatDate(vo.getDataEmissao()));
					// Last position left empty.
					p.append(separator);
					p.append(separator + endOfRegister);
					cont.soma1("G130");
					if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
						Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
						hashPessoas.put(r.getIdPessoa(), r);
						pessoas.add(r.getIdPessoa());
					}
					// G140 receives the asset-level ICMS values, so every item line of the
					// document repeats them.
					writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(),
							c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
				}
			}
		}
	}

	/**
	 * Writes G140 per product of the document, numbering items from 1 with quantity fixed at 1.
	 * The code is the product's non-empty auxiliary code when utilizaCodAux is set, else its id;
	 * new codes and units are registered for 0200 and 0190.
	 */
	private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms,
			Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
		if (prodDocFiscal != null) {
			int numItem = 1;
			for (DocFiscalBemProduto vo : prodDocFiscal) {
				String codProduto = vo.getProduto().getIdentificador().toString(); 
				if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
					codProduto = vo.getProduto().getCodigoAuxiliar();
				}
				p.append(separator + "G140");
				p.append(separator + form.formatNumberInt(numItem));
				numItem += 1;
				p.append(separator + form.formatString(codProduto));
				p.append(separator + form.formatNumber(1D));
				p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
				p.append(separator + form.formatNumber(valorIcms));
				p.append(separator + form.formatNumber(valorIcmsST));
				p.append(separator + form.formatNumber(valorIcmsFrete));
				p.append(separator + form.formatNumber(valorIcmsDifAliq));
				p.append(separator + endOfRegister);
				cont.soma1("G140");
				// The check uses the printed code and the put uses the Reg200's own code, so both
				// refer to the same entry when createReg200FromProduto applies the same code rule.
				if (!hashProdutos.containsKey(codProduto)) {
					Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
					hashProdutos.put(r.getIdCodAuxProduto(), r);
					produtos.add(r.getIdCodAuxProduto());
				}
				if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getSigla())) {
					hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getSigla(),
							new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
					unidMedidas.add(vo.getProduto().getUnidadeMedida().getSigla());
				}
			}
		}
	}

	/**
	 * Builds block H by inventory type: 'not generate' writes H001 without data; 'real' writes
	 * H005 and H010/H020 when items exist with a positive total; any other type writes H001 with
	 * data and an H005 with zero total.
	 */
	private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
		File f = File.createTempFile("sped_bloco_h", ".txt");
		PrintWriter p = getPrintWritterCodificado(f);
		if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
			writterRegH001(p, false);
		} else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
			// Total is the sum of absolute item values; values -100 and 50 give 150.
			Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
			boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
			// A positive total is also required, so items that are all zero leave block H without
			// data.
			comDados = comDados && valorTotalEstoque > 0;
			writterRegH001(p, comDados);
			if (comDados) {
				// H005 carries the same absolute total used in the check.
				writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
				for (Object o : vo.getInventarioSped()) {
					InventarioSped v = (InventarioSped) o;
					writterRegH010(p, v, utilizaCodAux);
				}
			}
		} else {
			// Any other inventory type writes H001 with data and H005 with zero total, with no
			// H010 lines.
			writterRegH001(p, true);
			writterRegH005(p, vo.getDataInventario(), 0D, vo.getMotInventarioSped().getCodigo());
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
	 * Writes one H010 with its H020 lines and registers product, unit and, for stock not owned by
	 * the company, the participant.
	 */
	private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
		p.append(separator + "H010");
		String codProduto = v.getProduto().getIdentificador().toString();
		if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
			codProduto = v.getProduto().getCodigoAuxiliar();
		}
		p.append(separator + form.formatString(codProduto));
		if (!hashProdutos.containsKey(codProduto)) {
			Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
			hashProdutos.put(r.getIdCodAuxProduto(), r);
			produtos.add(r.getIdCodAuxProduto());
		}
		System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
			p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
			if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
				hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(),
						new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
				unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
			}
			// Quantity, unit value and item value are written as absolute values, so negative
			// stock prints as positive.
			p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
			p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
		p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
		p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
		// The participant is written only when a person is set and the ownership indicator is not
		// ESTOQUE_PROPRIO_0.
		if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
			p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
			if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
				hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
				pessoas.add(v.getPessoa().getIdentificador());
			}
		} else {
			p.append(separator);
		}
		// One position left empty before the account code.
		p.append(separator);
		p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
		// The absolute item value is written again as the last field.
		p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
		p.append(separator + endOfRegister);
		cont.soma1("H010");
		writterRegH020(p, v);
	}

	/**
	 * One H020 per complementary inventory entry.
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
	 * Sums absolute item values; an empty list gives 0.
	 */
	private Double getValorTotalEstoque(List saldoEstoque) {
		Double valorTot = 0D;
		for (Object o : saldoEstoque) {
			InventarioSped r = (InventarioSped) o;
			valorTot += Math.abs(r.getVlrItem());
		}
		return valorTot;
	}

	/**
	 * Writes H005 with inventory date, total and reason code.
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
	 * Same order as 0990: register H990, then read the block-H count.
	 */
	private void writterRegH990(PrintWriter p) {
		cont.soma1("H990");
		p.append(separator + "H990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Writes C173 per grade of a medicine item; a product without medicine type writes nothing.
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

					// When there is no ICMS ST modality, this field is written empty, so every field
					// after it keeps its place.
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
	 * Writes C100 for an own note or NFC-e. Direction 2 is printed as 0, other values as they are;
	 * the issuer is 0. docCancInut empties the participant and all 20 value fields after the key.
	 */
	private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
		p.append(separator + "C100");
		if (r.getEntSaiNatOP() == 2) {
			p.append(separator + String.valueOf(0));
		} else {
			p.append(separator + String.valueOf(r.getEntSaiNatOP()));
		}
		p.append(separator + String.valueOf(0));
		// The participant is empty for docCancInut documents and for the NFCE model.
		if (docCancInut || r.getCodModDocFiscal().equals(NFCE)) {
			p.append(separator);
		} else {
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		}
		p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(separator + form.formatStringClear(r.getSerie(), 3));
		p.append(separator + form.formatStringClear(r.getNumeroDoc() + ""));
		// Situation 05 leaves the key empty; other situations print it cleaned to 44.
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
			p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
		} else {
			p.append(separator);
		}
		if (!docCancInut) {
			p.append(separator + form.formatDate(r.getDataEmissao()));
			// A missing entry/exit date leaves its field empty.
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
			// For the NFCE model the next seven positions are written empty instead of values.
			if (!r.getCodModDocFiscal().equals(NFCE)) {
				p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
				p.append(separator + form.formatNumber(r.getValorIcmsST()));
				p.append(separator + form.formatNumber(r.getValorIpi()));
				p.append(separator + form.formatNumber(r.getValorPis()));
				p.append(separator + form.formatNumber(r.getValorCofins()));
				p.append(separator + form.formatNumber(r.getValorPisSt()));
				p.append(separator + form.formatNumber(r.getValorCofinsSt()));
			} else {
				p.append(separator); // BC ICMS ST
				p.append(separator); // ICMS ST
				p.append(separator); // IPI
				p.append(separator); // PIS
				p.append(separator); // COFINS
				p.append(separator); // PIS ST
				p.append(separator); // COFINS ST
			}
		} else {
			p.append(separator); // DATA EMISSAO
			p.append(separator); // DATA ENTRADA / SAIDA
			p.append(separator); // VALOR DOCUMENTO
			p.append(separator); // INDICADOR TIPO PAGAMENTO
			p.append(separator); // DESCONTOS
			p.append(separator); // ABATIMENTO NAO TRIBUTADO
			p.append(separator); // VALOR TOTAL PRODUTOS / SERVICOS
			p.append(separator); // INDICADOR FRETE
			p.append(separator); // VALOR FRETE
			p.append(separator); // VALOR SEGURO
			p.append(separator); // VALOR OUTRAS DESPESAS
			p.append(separator); // BASE DE CALCULO ICMS
			p.append(separator); // VALOR ICMS
			p.append(separator); // BASE DE CALCULO ICMS ST
			p.append(separator); // VALOR ICMS SUBSTITUICAO
			p.append(separator); // VLR IPI
			p.append(separator); // VALOR PIS
			p.append(separator); // VALOR COFINS
			p.append(separator); // VALOR PIS RETIDO ST
			p.append(separator); // VALOR COFINS RETIDO ST
		}
		p.append(separator + endOfRegister);
		cont.soma1("C100");
	}

    /**
     * Writes the C100 groups of own notes, then NFC-e, then third-party notes, and after each
     * source merges its participants, natures, observations, products, accounts and units into the
     * shared tables, skipping known ids. Situations 05 and 04 write nothing; 02 and 03 write the
     * reduced C100 only.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal,
            SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {

                    String sitDoc = r.getCodSituacaoDoc();
                    // Situations 05 and 04 produce no line at all.
                    if (!sitDoc.equalsIgnoreCase("05")
                            && !sitDoc.equalsIgnoreCase("04")) {
                        // Codes 02 and 03 set docCancInut: C100 with empty values and no children.
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            // Children in layout order: C101, C110, optional C111–C114, C170,
                            // C190, C195.
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            if(r.getIdentificador() == 58645){
                                System.out.println("teste");
                            }
                            // C111 to C114 are written only for notes that have C110 lines.
                            if(r.getRegC110() != null && !r.getRegC110().isEmpty()){
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                            
                            writterC170(p, r.getRegC170(), emp, vo, opcoesImpostos);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Merging follows the note loop; block 0 prints the tables later, so their timing
            // within block C has no effect.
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

        // NFC-e notes take the same path as own notes but without C111–C114.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {

                    String sitDoc = r.getCodSituacaoDoc();
                    if (!sitDoc.equalsIgnoreCase("05")
                            && !sitDoc.equalsIgnoreCase("04")) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasProprias(p, r, docCancInut);
                        if (!docCancInut) {
                            writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                            writterC110(p, r.getRegC110(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, opcoesImpostos);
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

        // Third-party notes use writterC100NotasTerceiros, add C140 and omit C101.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {

                    String sitDoc = r.getCodSituacaoDoc();
                    if (!sitDoc.equalsIgnoreCase("05")
                            && !sitDoc.equalsIgnoreCase("04")) {
                        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03");
                        writterC100NotasTerceiros(p, r, docCancInut);
                        if (!docCancInut) {

                            writterC110(p, r.getRegC110(), vo);
                            
                            if(r.getRegC110() != null && !r.getRegC110().isEmpty()){
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114()); 
                            }

                            writterC140(p, r.getRegC140(), vo);
                            writterC170(p, r.getRegC170(), emp, vo, opcoesImpostos);
                            writterC190(p, r.getRegC190(), vo);
                            writterC195(p, r.getRegC195(), utilizaCodAux);
                        }
                    }
                } catch (Throwable ex) {
                    // This catch rethrows with the note number without logging first.
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }

            }

            // Third-party participants, natures, observations, products, accounts and units are
            // merged with the same containsKey guard.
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
     * Writes all C500 lines of the bundle and merges its participants; a null bundle writes
     * nothing.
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
     * Writes all C300 summaries and merges their products and units; the emp parameter is not
     * read.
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
     * Builds block D from four sources: third-party transport documents, outgoing transport
     * documents, D500 communication notes and D700 communication service notes. D001 reports
     * whether any has main records; with data the D100, D500 and D700 groups follow, then D990.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        UtilBDSpedFiscalBlocoD100NotaTerceiros utilBlocoD100NotaTerceiros = new UtilBDSpedFiscalBlocoD100NotaTerceiros();
        BlocoD ctrcEnt = utilBlocoD100NotaTerceiros.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);

        UtilBDSpedFiscalBlocoD100CTe utilBlocoD100CTe = new UtilBDSpedFiscalBlocoD100CTe();
        BlocoD ctrcSai = utilBlocoD100CTe.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);

        UtilBDSpedFiscalBlocoD500NotaTerceiros utilBlocoD500NotaTerceiros = new UtilBDSpedFiscalBlocoD500NotaTerceiros();
        BlocoD nfComunic = utilBlocoD500NotaTerceiros.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        UtilBDSpedFiscalBlocoD700NotaTerceiros utilBlocoD700NotasTerceiros = new UtilBDSpedFiscalBlocoD700NotaTerceiros();
        BlocoD nfServComunic = utilBlocoD700NotasTerceiros.getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // Any non-empty main list among the four sources marks block D as having data.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()) ||
                (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()) ||
                (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty()) ||
                (nfServComunic != null && nfServComunic.getRegistrosD700() != null && !nfServComunic.getRegistrosD700().isEmpty());
        writterRegD001(p, comDados);

        if (comDados) {
            if (ctrcEnt != null) {
                // Observation ids of D195 lines under incoming transport documents, for 0460.
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            // D100 groups of both directions come before D500 and D700.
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
        p.append(separator + String.valueOf(comDados ? 0 : 1)); //Indicador de movimento – 0 - Bloco com dados informados; / 1 - Bloco sem dados informados
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    //Registro D100 dos documentos de transporte
    private void writterRegD100(PrintWriter p, RegD100 r) {
        // Writes D100 for an incoming transport document with operation 0 and issuer 1 fixed;
        // optional key, CT-e type, replaced-document key, account and municipalities are empty
        // when missing.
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
        if ((r.getCodTipoCTe() != null)) {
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
        // The ICMS base is written only when the ICMS value is positive; otherwise 0.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        // A billing observation is referenced and registered for 0450 when not yet known.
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
     * Writes D100 for an outgoing document. Situations 02, 2, 03 and 3 give a reduced line with
     * indicators, model, situation, series, number and key only, and no children; any other
     * situation writes the full line, then D130 and D160 groups.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        if (!r.getCodSituacaoDoc().equals("02") && !r.getCodSituacaoDoc().equals("2") && !r.getCodSituacaoDoc().equals("03") && !r.getCodSituacaoDoc().equals("3")){
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // Operation is 0 when the CFOP starts with 1, 2 or 3, otherwise 1, including a null
            // CFOP; a CFOP starting with 5 gives 1.
            if ((cfop != null) && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            // Issuer is fixed at 0.
            p.append(separator + "0");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());            
            p.append(separator + r.getSerie());
            p.append(separator);//sub
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));            
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));//data documento                        
            // The issue date is also written as the entry/exit date.
            p.append(separator + form.formatDate(r.getDataEmissao()));//data entrada/saida                       
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);//chave cte
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + r.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // The ICMS base is written only when ICMS is positive.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0.00, 2));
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
        }else{
            p.append(separator + "D100");
            String cfop = r.getCfop();
            if ((cfop != null) && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            p.append(separator + "0");
            // The reduced line leaves the participant empty.
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());            
            p.append(separator + r.getSerie());
            p.append(separator);//sub
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));            
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator );//data documento                        
            p.append(separator );//data entrada/saida                       
            p.append(separator);//cod documento mod cte
            p.append(separator);//chave cte
            p.append(separator);//valor
            p.append(separator);//valor desconto
            p.append(separator);//tipo do frete
            p.append(separator);//valor table servi
            p.append(separator);//valor bc icms
            p.append(separator);//valor icms
            p.append(separator);//valor nao tributado
            p.append(separator);//cod obs
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        }
    }

    /**
     * One D130 per complement entry; a null list writes nothing. Money fields use 2 decimals.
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
     * One D160 per cargo entry, each followed by its optional D161 and its D162 list.
     * Registrations equal to ISENTO in any case are written empty.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                if ((c.getInscEstRemetente() != null) && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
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
                if ((c.getInscEstDestinatario() != null) && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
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
     * Writes D161 only for profile A and a non-null entry.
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
            if ((c.getInscEstColeta() != null) && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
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
            if ((c.getInscEstEntrega() != null) && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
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
     * One D162 per referenced document. A model code whose string is not exactly 2 characters gets
     * a leading 0; 1 becomes 01.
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
                // Quantity is formatted with 0 decimals.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes the D190 summaries of an incoming document. The observation field takes the id of the
     * line's first D195, when present.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // The ICMS base is written only when ICMS is positive.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));


            if ((r.getRegD195() != null) && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same as writterRegD190 for outgoing documents, with the observation field always empty.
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
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);//codObs
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes the D590 summaries of a D500, including ST base and value; observation code only when
     * present.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));            
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));//base
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));//base icms st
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
     * Writes D500 for a third-party communication note. Situations 02 and 03 give a reduced line
     * without D590 lines; the counter is incremented once in both cases.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") && !r.getCodSituacaoDoc().equalsIgnoreCase("03")){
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
            p.append(separator + form.formatNumber(0.00d, 2));//vr st
            p.append(separator + form.formatNumber(0.00d, 2));//vr ipi
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // A billing observation is referenced and registered for 0450 when not yet known.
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
            writterRegD590(p, r.getLivrosFiscais());
        }else{
            // The reduced line keeps model, situation, series, number and issue date, leaving the
            // rest empty.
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
            p.append(separator );//dt
            p.append(separator);//vl
            p.append(separator);//dsct
            p.append(separator);//serv
            p.append(separator);//st
            p.append(separator);//ipi
            p.append(separator );//desp
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);
        }
        cont.soma1("D500");
    }

    /**
     * C990 registers itself before reading the block-C count, so the closing line is included.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    /**
     * D990 registers itself before reading the block-D count.
     */
    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block E. It loads the ICMS, ICMS-ST and DIFAL calculations and refuses to go on
     * without ICMS ones, or without DIFAL ones when DIFAL generation is 1. It writes E001, an E100
     * group per ICMS calculation, an E200 group per ST calculation, E300 groups on request and the
     * E500 IPI groups, then E990.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // These checks run before the writer is opened on the temp file.
        if ((apuracoesIcms == null || apuracoesIcms.isEmpty())){
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        } else if (gerarApuracaoIcmsDifal==1 && (apuracoesIcmsDifal == null || apuracoesIcmsDifal.isEmpty())) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
        }
        PrintWriter p = getPrintWritterCodificado(f);
        // Block E always declares data, since at least one ICMS calculation exists here.
        boolean comDados = true;
        writterE001(p, comDados);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // Each calculation gets its own E100 with the request's period, then E110, E111, E115
            // and E116.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // E200 carries the state of the ST calculation.
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE250(p, ap);
        }
        if (gerarApuracaoIcmsDifal==1) {
            for (Object o : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                writterE300(p, ap);
            }
        }        
        // IPI groups follow the same company-type/IPI test as 0002.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            // The E510 rows are loaded once and written under every E500, so two IPI calculations
            // repeat the same E510 lines.
            List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                writterE500(p, dataIn, dataFim, ap);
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

// Writes the records of the SPED fiscal file (layout 019).

    
    private void writterE001(PrintWriter p, boolean i) {
        // Opens block E; the flag selects 0 for data or 1 for none.
        p.append(separator + "E001");// REG ->
        p.append(separator + (i ? "0" : "1"));// IND_MOV ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E001");
    }

    /**
     * E100 uses the request's dates, not the calculation's.
     */
    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");// REG ->
        p.append(separator + this.form.formatDate(dataIn));// DT_INI ->
        p.append(separator + this.form.formatDate(dataFim));// DT_FIN ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E100");
    }

    /**
     * E110 copies the calculation's totals in layout order; nothing is computed here.
     */
    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E110");// REG ->
        p.append(separator + this.form.formatNumber(ap.getVrDebito(), 2));// VL_TOT_DEBITOS ->
        p.append(separator + this.form.formatNumber(ap.getValorAjusteDebito(), 2));// VL_AJ_DEBITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrOutroDebito(), 2));// VL_TOT_AJ_DEBITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrEstornoCredito(), 2));// VL_ESTORNOS_CRED ->
        p.append(separator + this.form.formatNumber(ap.getVrCredito(), 2));// VL_TOT_CREDITOS ->
        p.append(separator + this.form.formatNumber(ap.getValorAjusteCredito(), 2));// VL_AJ_CREDITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrOutroCredito(), 2));// VL_TOT_AJ_CREDITOS ->
        p.append(separator + this.form.formatNumber(ap.getVrEstornoDebito(), 2));// VL_ESTORNOS_DEB ->
        p.append(separator + this.form.formatNumber(ap.getSaldoCredorAnterior(), 2));// VL_SLD_CREDOR_ANT ->
        p.append(separator + this.form.formatNumber(ap.getSaldoDevedor(), 2));// VL_SLD_APURADO ->
        p.append(separator + this.form.formatNumber(ap.getVrDeducoes(), 2));// VL_TOT_DED ->
        p.append(separator + this.form.formatNumber(ap.getValorIcmsRecolher(), 2));// VL_ICMS_RECOLHER ->
        p.append(separator + this.form.formatNumber(ap.getSaldoCredor(), 2));// VL_SLD_CREDOR_TRANSPORTAR ->
        p.append(separator + this.form.formatNumber(ap.getDebEspecial(), 2));// DEB_ESPECIAL ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E110");

    }

    /**
     * One E116 per ICMS obligation. COD_REC keeps only the digits of the stored code; without a
     * linked process four empty fields keep the positions; the month is formatted MMyyyy.
     */
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");// REG ->
            p.append(separator + a.getObriIcmsRecolher().getCodigo());// COD_OR ->
            p.append(separator + this.form.formatNumber(a.getValor(), 2));// VL_OR ->
            p.append(separator + this.form.formatDate(a.getDataVencimento()));// DT_VCTO ->
            p.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));// COD_REC ->
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());// NUM_PROC ->
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));// IND_PROC ->
                p.append(separator + a.getProcessoFiscal().getDescricao());// PROC ->
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());// TXT_COMPL ->
            } else {
                p.append(separator);// NUM_PROC ->
                p.append(separator);// IND_PROC ->
                p.append(separator);// PROC ->
                p.append(separator);// TXT_COMPL ->

            }
            p.append(separator + this.form.formatDate(a.getPeriodo(), "MMyyyy"));// MES_REF ->
            p.append(separator + this.endOfRegister);
            cont.soma1("E116");
        }
    }

    /**
     * One E112 per process linked to an ICMS adjustment.
     */
    private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
        for (Object ob : processosAjustados) {
            ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
            p.append(separator + "E112");// REG ->
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());// NUM_DA ->
            p.append(separator + it.getProcessoFiscal().getNrProcesso());// NUM_PROC ->
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));// IND_PROC ->
            p.append(separator + it.getProcessoFiscal().getDescricao());// DES_PROC ->
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());// TXT_COMPL ->
            p.append(separator + this.endOfRegister);
            cont.soma1("E112");
        }
    }

    /**
     * One E113 per adjustment document. Own and third-party note data come from
     * UtilBDSpedFiscalBlocoE lookups by note id; anything else is read as a CT-e. The document's
     * person is added to the 0150 table if new.
     */
    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
            p.append(separator + "E113");// REG ->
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
            } else {
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }

            p.append(separator + this.form.formatStringClear(pes.getIdentificador().toString()));// COD_PART ->
            p.append(separator + mod.getCodigo());// COD_MOD ->
            p.append(separator + serie);// SER ->
            p.append(separator);// SUB ->
            p.append(separator + this.form.formatNumberInt(numeroDoc));// NUM_DOC ->
            p.append(separator + this.form.formatDate(dataDocumento));// DT_DOC ->
            // prod is not assigned in this method, so COD_ITEM is written empty.
            if (prod != null) {
                p.append(separator + this.form.formatString(prod.getIdentificador().toString()));// COD_ITEM ->
            } else {
                p.append(separator);// COD_ITEM ->
            }
            p.append(separator + this.form.formatNumber(it.getValorAjuste(), 2));// VL_AJ_ITEM ->
            // The key is written only when exactly 44 characters after trim.
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + this.endOfRegister);
            cont.soma1("E113");
            if (!this.hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * One E115 per declaratory value with code, value and description.
     */
    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + this.form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + this.endOfRegister);
            cont.soma1("E115");
        }
    }

    /**
     * One E111 per ICMS adjustment, each followed by its E112 processes and E113 documents.
     */
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");// REG ->
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());// COD_AJ_APUR ->
            p.append(separator + a.getDescricaoCompl());// DESCR_COMPL_AJ ->
            p.append(separator + this.form.formatNumber(a.getValorAjuste(), 2));// VL_AJ_APUR ->
            p.append(separator + this.endOfRegister);
            cont.soma1("E111");
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    /**
     * Same structure as E116 for ST obligations, except the collection code is written as stored.
     */
    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E250");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + this.form.formatNumber(a.getValor(), 2));
            p.append(separator + this.form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + this.form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + this.endOfRegister);
            cont.soma1("E250");
        }
    }

    /**
     * Writes E230 for the processes of the adjustments given; writterE220 passes each adjustment
     * right after its E220 line.
     */
    private void writterE230(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");// REG ->
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());// NUM_DA ->
                p.append(separator + it.getProcessoFiscal().getNrProcesso());// NUM_PROC ->
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));// IND_PROC ->
                p.append(separator + it.getProcessoFiscal().getDescricao());// PROC ->
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());// TXT_COMPL ->
                p.append(separator + this.endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    /**
     * Writes E240 for the documents of the adjustments given. Unlike E113, invoice data is read
     * directly from the invoice entities. Items that are neither invoice type are read as CT-e.
     */
    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if (it.getItemNotaTerceiros() != null || it.getItemNotaPropria() != null) {
                    if (it.getItemNotaPropria() != null) {
                        NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                        pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissaoNota();
                        chave = nf.getChaveNFE();
                    } else if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                        chave = nf.getChaveNFE();
                    }
                } else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                }
                p.append(separator + this.form.formatStringClear(pes.getIdentificador().toString()));// COD_PART ->
                p.append(separator + mod.getCodigo());// COD_MOD ->
                p.append(separator + serie);// SER ->
                p.append(separator);// SUB ->
                p.append(separator + this.form.formatNumberInt(numeroDoc));// NUM_DOC ->
                p.append(separator + this.form.formatDate(dataDocumento));// DT_DOC ->
                if (prod != null) {
                    p.append(separator + this.form.formatString(prod.getIdentificador().toString()));// COD_ITEM ->
                } else {
                    p.append(separator);// COD_ITEM ->
                }
                p.append(separator + this.form.formatNumber(it.getValorAjuste(), 2));// VL_AJ_APUR ->
                if (chave != null && chave.trim().length() == 44) {
                    p.append(separator + chave);
                } else {
                    p.append(separator);
                }
                p.append(separator + this.endOfRegister);
                cont.soma1("E240");
                if (!this.hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * E200 opens the ST group for one state with the request's period.
     */
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");// REG ->
        p.append(separator + this.form.formatStringClear(uf));// UF ->
        p.append(separator + this.form.formatDate(dataIn));// DT_INI ->
        p.append(separator + this.form.formatDate(dataFim));// DT_FIN ->
        p.append(separator + this.endOfRegister);
        cont.soma1("E200");
    }

    /**
     * E210 ST totals. The movement indicator is 1 when devolution, reimbursement, other credits,
     * retention, or other debits plus credit reversals is positive; all zero gives 0.
     */
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");// REG ->
        if (ap.getVrIcmsStDevolucao() > 0 || ap.getVrRessarcimentoST() > 0
                || ap.getVrOutroCredito() > 0 || ap.getVrDebito() > 0
                || ap.getVrOutroDebito() + ap.getVrEstornoCredito() > 0) {
            p.append(separator + String.valueOf(1));//IND_MOV_ST
        } else {
            p.append(separator + String.valueOf(0));//IND_MOV_ST
        }
        p.append(separator + this.form.formatNumber(ap.getSaldoCredorAnterior(), 2));//VL_SLD_CRED_ANT_ST
        p.append(separator + this.form.formatNumber(ap.getVrIcmsStDevolucao(), 2));//VL_DEVOL_ST
        p.append(separator + this.form.formatNumber(ap.getVrRessarcimentoST(), 2));//VL_RESSARC_ST
        p.append(separator + this.form.formatNumber(ap.getVrOutroCredito(), 2));//VL_OUT_CRED_ST
        p.append(separator + this.form.formatNumber(0.0, 2));//VL_AJ_CREDITOS_ST
        p.append(separator + this.form.formatNumber(ap.getVrDebito(), 2));//VL_RETENCAO_ST
        // Other debits plus credit reversals; 30 + 20 = 50.
        p.append(separator + this.form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));//VL_OUT_DEB_ST
        p.append(separator + this.form.formatNumber(0.0, 2));//VL_AJ_DEBITOS_ST
        p.append(separator + this.form.formatNumber(ap.getSaldoDevedor(), 2));//VL_SLD_DEV_ANT_ST
        p.append(separator + this.form.formatNumber(ap.getVrDeducoes(), 2));//VL_DEDUCOES_ST
        // Amount to pay = debit balance minus deductions; 500 - 120 = 380. No floor at zero is
        // applied.
        p.append(separator + this.form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));//VL_ICMS_RECOL_ST
        p.append(separator + this.form.formatNumber(ap.getSaldoCredor(), 2));//VL_SLD_CRED_ST_TRANSPORTAR
        p.append(separator + this.form.formatNumber(ap.getDebEspecial(), 2));//DEB_ESP_ST
        p.append(separator + this.endOfRegister);
        this.cont.soma1("E210");
    }

    /**
     * One E220 per ST adjustment, followed by that adjustment's E230 and E240 lines through
     * single-element lists, so each group stays under its own E220.
     */
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");//REG E220
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());//COD_AJ_APUR
            p.append(separator + a.getDescricaoCompl());//DESCR_COMPL_AJ
            p.append(separator + this.form.formatNumber(a.getValorAjuste()));//VL_AJ_APUR
            p.append(separator + this.endOfRegister);
            cont.soma1("E220");
            writterE230(p, Collections.singletonList(a));
            writterE240(p, Collections.singletonList(a));
        }
    }

    /**
     * Calculation type 3 prints indicator 0; any other type prints 1.
     */
    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");//REG
        if (ap.getTipoApuracao().shortValue() == 3) {
            p.append(separator + "0");//IND_APUR
        } else {
            p.append(separator + "1");//IND_APUR
        }
        p.append(separator + this.form.formatDate(dataIn));//DT_INI
        p.append(separator + this.form.formatDate(dataFim));//DT_FIN
        p.append(separator + this.endOfRegister);
        this.cont.soma1("E500");
    }

    /**
     * One E510 per consolidation row; a null list writes nothing.
     */
    private void writterE510(PrintWriter p, List consolidacoes) {
        if (consolidacoes != null) {
            for (Object o : consolidacoes) {
                RegE510 r = (RegE510) o;
                p.append(separator + "E510");//REG
                p.append(separator + this.form.clearString(r.getCodCfop()));//CFOP
                p.append(separator + this.form.clearString(r.getCodIncidenciaIpi()));
                p.append(separator + this.form.formatNumber(r.getValorContabil()));//VL_CONT_IPI
                p.append(separator + this.form.formatNumber(r.getValorBCIpi()));//VL_BC_IPI
                p.append(separator + this.form.formatNumber(r.getValorIpi()));//VL_IPI
                p.append(separator + this.endOfRegister);
                this.cont.soma1("E510");
            }
        }
    }

    /**
     * E520 copies the IPI calculation balances.
     */
    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        p.append(separator + "E520");//REG
        p.append(separator + this.form.formatNumber(a.getSaldoCreditoAnterior()));//VL_SD_ANT_IPI
        p.append(separator + this.form.formatNumber(a.getVrDebito()));//VL_DEB_IPI
        p.append(separator + this.form.formatNumber(a.getVrCredito()));//VL_CRED_IPI
        p.append(separator + this.form.formatNumber(a.getVrOutroDebito()));//VL_OD_IPI
        p.append(separator + this.form.formatNumber(a.getVrOutroCredito()));//VL_OC_IPI
        p.append(separator + this.form.formatNumber(a.getSaldoCredor()));//VL_SC_IPI
        p.append(separator + this.form.formatNumber(a.getSaldoDevedor()));//VL_SD_IPI
        p.append(separator + this.endOfRegister);
        this.cont.soma1("E520");
    }

    /**
     * One E530 per IPI adjustment, followed by its E531 documents. The description is cleared of
     * XML special characters and separators and limited to 254.
     */
    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
            p.append(separator + "E530");//REG
            p.append(separator + ap.getTipoAjuste().toString());//IND_AJ
            p.append(separator + this.form.formatNumber(ap.getValorAjuste()));//VL_AJ
            p.append(separator + this.form.clearString(ap.getCodigoAjusteIpi().getCodigo()));//COD_AJ
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());//IND_DOC
            } else {
                p.append(separator);//IND_DOC
            }
            if (ap.getNumeroDoc() != null) {
                p.append(separator + ap.getNumeroDoc());//NUM_DOC
            } else {
                p.append(separator);//NUM_DOC
            }
            p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));//DESCR_AJ
            p.append(separator + this.endOfRegister);
            this.cont.soma1("E530");
            writterE531(p, ap);
        }
    }

    /**
     * E990 registers itself before reading the block-E count.
     */
    private void writterE990(PrintWriter p) {
        this.cont.soma1("E990");
        p.append(separator + "E990");//REG
        p.append(separator + this.form.formatNumberLong(this.cont.getNrLinhas('E')));//QTD_LIN_E
        p.append(separator + this.endOfRegister);
    }

    /**
     * G990 uses the same register-then-read order.
     */
    private void writterRegG990(PrintWriter p) {
        this.cont.soma1("G990");
        p.append(separator + "G990");//REG
        p.append(separator + this.form.formatNumberLong(this.cont.getNrLinhas('G')));//QTD_LIN_G
        p.append(separator + this.endOfRegister);
    }

    /**
     * Builds block 1: 1001, 1010 with the S/N flags, then 1100, 1200, the 1300 and 1350 groups,
     * 1400, 1601 and 1700 as their flags allow, 1900 when calculations exist, and 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        // Block 1 always declares data, since 1010 is always written.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());

        // Each optional group is written when its flag equals 1, the same flags 1010 prints as S
        // or N.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());

            // Fuel-register products and units are merged after writing, for 0200 and 0190.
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
            writter1400(p, vo);
        }

        if (vo.getOutrasInfSped().getReg1601().equals((short) 1)) {
            // 1601 data comes from the request's electronic payment operations.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1601().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(p, bloco1);
        }

        if (vo.getOutrasInfSped().getReg1700().equals((short) 1)) {
            // 1700 data is loaded for the period with the request's authorisation number.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700().getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(p, bloco1);
        }

        // 1900 is written only when the bundle exists and has entries.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null) {
            if (!bloco1900.getReg1900().isEmpty()) {
                writter1900(p, bloco1900);
            }
        }
        writter1990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(this.separator + "1001");
        p.append(this.separator + (comDados ? "0" : "1")); // Indicador de movimentação.
        p.append(this.separator + this.endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Each flag equal to 1 prints S, anything else N, in the layout's thirteen positions.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(this.separator + "1010");
        p.append(this.separator + (outrasInfSped.getReg1100() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1200() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1300() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1390() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1400() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1500() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1601() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1700() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1800() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1960() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1970() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1980() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1250() == (short) 1 ? "S" : "N"));
        p.append(this.separator + this.endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Writes 1600 per participant with credit and debit totals and merges the participants; a null
     * or empty list writes nothing.
     */
    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                p.append(this.separator + "1600");
                p.append(this.separator + form.formatNumberLong(r.getIdParticipante()));
                p.append(this.separator + form.formatNumber(r.getTotalCredito(), 2));
                p.append(this.separator + form.formatNumber(r.getTotalDebito(), 2));
                p.append(this.separator + this.endOfRegister);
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
     * Writes 1601 per payment institution and intermediary with sales, ISS and other totals;
     * missing ids leave fields empty. Participants are merged for 0150.
     */
    private void writter1601(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;
                p.append(this.separator + "1601");
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    p.append(this.separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    p.append(this.separator);
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    p.append(this.separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                p.append(this.separator + form.formatNumber(r.getValorTotalIss(), 2));
                p.append(this.separator + form.formatNumber(r.getValorTotalOutros(), 2));
                p.append(this.separator + this.endOfRegister);
                cont.soma1("1601");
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
     * 1990 registers itself first, then prints the block-1 count.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(this.separator + "1990");
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('1')));
        // Pega o total de linhas do bloco 1.
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * 9990 does not call soma1; writterReg9900 registered it already, so the count printed
     * includes this line and 9999.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(this.separator + "9990");
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('9')));
        // Pega o total de linhas do bloco 9.
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Exposes the 0460 id set; replacing it through the setter changes what 0460 prints.
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Exposes the asset set that 0300 prints.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * Exposes the cost-centre set that 0600 prints.
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Writes C400 for a fiscal printer with model, printer model, serial and printer id.
     */
    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append(this.separator + "C400");
        p.append(this.separator + r.getModeloDocFiscal()); //Código do modelo adotado no documento fiscal
        p.append(this.separator + r.getModeloECF()); //Modelo de ECF
        p.append(this.separator + r.getSerieECF()); //Número de série de fabricação do ECF
        p.append(this.separator + r.getIdImpressora().toString());
        p.append(this.separator + this.endOfRegister);
        cont.soma1("C400");
    }

    /**
     * Writes each C405 reduction followed by its C410, C420 (with C425), C460 (with C470) and C490
     * lines.
     */
    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            p.append(this.separator + "C405");
            p.append(this.separator + form.formatDate(r.getDataMovimento()));
            p.append(this.separator + form.formatNumberLong(r.getContadorReinicio()));
            p.append(this.separator + form.formatNumberLong(r.getContadorCRZ()));
            p.append(this.separator + form.formatNumberLong(r.getUltimoCOO()));
            p.append(this.separator + form.formatNumber(r.getValorTotalGeral(), 2));
            p.append(this.separator + form.formatNumber(r.getValorVendaBruta(), 2));
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C405");

            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * C410 with PIS and COFINS; null values are written as 0.
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(this.separator + "C410");
            if (r.getVrPis() != null) {
                p.append(this.separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(this.separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(this.separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(this.separator + form.formatNumber(0.0, 2));
            }
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C410");
        }
    }

    /**
     * One C420 per partial totaliser, followed by its C425 items when present.
     */
    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(this.separator + "C420");
                p.append(this.separator + r.getCodigoTotalizador());
                p.append(this.separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    p.append(this.separator + r.getNrTotalizador());
                } else {
                    p.append(this.separator);
                }
                if (r.getDescricao() != null) {
                    p.append(this.separator + r.getDescricao());
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C420");

                if (r.getItens() != null) {
                    writterRegC425(p, r.getItens());
                }
            }
        }
    }

    /**
     * One C425 per totaliser item; quantity with 3 decimals.
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append(this.separator + "C425");
            p.append(this.separator + form.formatNumberLong(r.getIdProduto()));
            p.append(this.separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(this.separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(this.separator + form.formatNumber(r.getValorTotal()));
            p.append(this.separator + form.formatNumber(r.getValorPis()));
            p.append(this.separator + form.formatNumber(r.getValorCofins()));
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C425");
        }
    }

    /**
     * One C460 per coupon. Cancelado 0 writes situation 00 with values and C470 items; any other
     * value writes 02 with the number and six empty fields.
     */
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(this.separator + "C460");
                p.append(this.separator + c.getCodModDocFiscal());
                if (c.getCancelado() == (short) 0) {
                    p.append(this.separator + "00");
                    p.append(this.separator + c.getNumeroDoc().toString());
                    p.append(this.separator + form.formatDate(c.getDataEmissao()));
                    p.append(this.separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        p.append(this.separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(this.separator + form.formatNumber(0.0, 2));
                    }
                    if (c.getValorCofins() != null) {
                        p.append(this.separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(this.separator + form.formatNumber(0.0, 2));
                    }
                    // The buyer number is written only when it has 11 or 14 characters after trim
                    // and is not all zeros.
                    if (c.getCpfCnpj() != null
                            && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
                        p.append(this.separator + c.getCpfCnpj());
                    } else {
                        p.append(this.separator);
                    }
                    if (c.getNomeCliente() != null) {
                        p.append(this.separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(this.separator);
                    }
                    p.append(this.separator + this.endOfRegister);
                    writterReg470(p, c.getItensCupom());

                } else {
                    p.append(this.separator + "02");
                    p.append(this.separator + c.getNumeroDoc().toString());
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator + this.endOfRegister);
                }
                // Counted in both branches.
                cont.soma1("C460");
            }
        }
    }

    /**
     * One C470 per coupon item. A missing or zero ICMS rate is written as 0, while zero PIS and
     * COFINS are written empty.
     */
    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(this.separator + "C470");
                p.append(this.separator + r.getCodItem().toString());
                p.append(this.separator + form.formatNumber(r.getQuantidade(), 3));
                p.append(this.separator);
                p.append(this.separator + r.getUnidMedida());
                p.append(this.separator + form.formatNumber(r.getValorItem(), 2));
                p.append(this.separator + r.getIncidenciaIcms());
                p.append(this.separator + form.formatStringClear(r.getCfop()));
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0.0) {
                    p.append(this.separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(this.separator + "0");
                }
                if (r.getValorPis() != null && r.getValorPis() > 0.0) {
                    p.append(this.separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(this.separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0.0) {
                    p.append(this.separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    /**
     * Writes C490 summaries. A 4-character situation keeps its last 3 characters, so 1060 becomes
     * 060. Listed situations get rate 0 and base and ICMS 0.
     */
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(this.separator + "C490");
                String cst = r.getIncidenciaIcms();
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(this.separator + form.clearString(cst));
                
                p.append(this.separator + form.formatStringClear(r.getCfop()));

                // The list is compared with the original situation value, not the shortened one.
                if (r.getIncidenciaIcms().equals("030") 
                        || r.getIncidenciaIcms().equals("130")
                        || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040")
                        || r.getIncidenciaIcms().equals("140")
                        || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041")
                        || r.getIncidenciaIcms().equals("141")
                        || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050") 
                        || r.getIncidenciaIcms().equals("150")
                        || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060")
                        || r.getIncidenciaIcms().equals("160")
                        || r.getIncidenciaIcms().equals("260")) {
                    p.append(this.separator + "0");
                    p.append(this.separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(this.separator + "0"); //BC ICMS
                    p.append(this.separator + "0"); //ICMS
                } else {
                    p.append(this.separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(this.separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(this.separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(this.separator + form.formatNumber(r.getValorIcms(), 2));
                }
                p.append(this.separator);
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    /**
     * Writes C190 summaries when the request's C190 flag equals 1, each followed by an optional
     * C191. A 4-character situation keeps its last 3 characters.
     */
    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        if (vo.getGerarBlocoC190().equals(((short) 1))) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(this.separator + "C190");
                String cst = r.getIncidenciaIcms();
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(this.separator + form.clearString(cst));
                p.append(this.separator + form.clearString(r.getCfop()));
                p.append(this.separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(this.separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(this.separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(this.separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(this.separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(this.separator + form.formatNumber(r.getValorIcmsST(), 2));
                // A non-positive untaxed value is written as 0.
                if (r.getValorNaoTribIcms() > 0.00) {
                    p.append(this.separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(this.separator + form.formatNumber(0.00, 2));
                }
                p.append(this.separator + form.formatNumber(r.getValorIpi(), 2));
                if (r.getObservacoesLv() != null) {
                    p.append(this.separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(this.separator);
                }

                p.append(this.separator + this.endOfRegister);
                cont.soma1("C190");
                writterC191(p, r.getRegC191());
            }
        }
    }
    
    /**
     * C191 is written only when FCP, FCP-ST or retained FCP-ST is positive.
     */
    private void writterC191(PrintWriter p, RegC191 r){
        if(r != null && (r.getValorFCP() > 0.00 || r.getValorFCPST() > 0.00 || r.getValorFCPSTRet() > 0.00)){
            p.append(this.separator + "C191");
            p.append(this.separator + form.formatNumber(r.getValorFCP(), 2));
            p.append(this.separator + form.formatNumber(r.getValorFCPST(), 2));
            p.append(this.separator + form.formatNumber(r.getValorFCPSTRet(), 2));
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C191");            
        }        
    }

    //<editor-fold defaultstate="collapsed" desc="Lancamento Fiscal - Geração de Blocos">
    private void writterC195(
            PrintWriter p,
            List<RegC195> regC195,
            Boolean utilizaCodAux) {
        // Writes one C195 per observation and its C197 adjustments, and adds the id to the 0460
        // set. Text is cleared of XML special characters and separators, then trimmed.
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    /**
     * Writes C197 only for adjustments whose ICMS/ICMS-ST value is positive.
     */
    private void writterC197(
            PrintWriter p,
            List<RegC197> outras,
            Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary product code replaces the id when it has data and utilizaCodAux is
                // true.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Lancamentos Fiscais - Métodos Auxiliares">
    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        // Writes D195 per observation of each D190 line with its D197 adjustments; lines with a
        // null list are skipped.
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * Writes every D197 adjustment, with no value filter.
     */
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // When there is no product id, the field is written empty, so that D197 line keeps
            // the same field count as the others.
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
     * Writes C100 for a third-party note. The issuer is 1; docCancInut empties the participant and
     * the 20 value fields. The goods value is the sum of the note's C170 items.
     */
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(1));
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator + "");
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // A document with situation code "05" never gets an access key. Any other code gets the
        // key only when it is exactly 44 characters long, so a shorter or padded key leaves the
        // field empty instead of writing a malformed one. A null key also leaves it empty.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator + "");
            }
        } else {
            p.append(separator + "");
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(r.getValorAbatNT()));
            // Goods total from the C170 items; 10.50 and 4.50 give 15.00.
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
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
            p.append(separator + "");
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes C110 from the note's first RegC110 only, walking four observation lists in order and
     * skipping ids already written for this note. Text is cleaned and limited to 254.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // dados holds the ids written in this call, so an observation present in two lists
                // is written once.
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
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Serviços de Comunicação - Geração de Blocos">
    private void gerarBlocoD100(
            PrintWriter p,
            BlocoD ctrcEnt,
            BlocoD ctrcSai,
            char perfil) {
        // Incoming transport documents: D100, D190 and, for entry dates after the fixed cutoff,
        // D195; participants, products and units are merged afterwards.
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // A date on or before the cutoff gets no D195.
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
                    hashUnidMedidas.put(r.getCodUnidMedida(),
                            r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }

        // Outgoing documents: model 57 gets D100, D190 and the date-dependent D195; other models
        // get D100 and D190. Participants are merged afterwards.
        if (ctrcSai != null) {
            char perfilG0 = perfil;
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfilG0);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfilG0);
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
     * Writes each D500 and merges its participants; a null bundle writes nothing.
     */
    private void gerarBlocoD500(
            PrintWriter p,
            BlocoD nfComunic) {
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Auxiliares Serviço Comunicação">
    private Reg500 createReg500(PlanoConta pc) {
        // Builds a 0500 entry from an account; the nature code stays unset when the account has no
        // nature.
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

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos de Geração Observações ">
    private List getObsNotasC100(List<RegC100> regC100) {
        // Collects non-null observation ids from the C190 lines of each C100, skipping records
        // whose C190 list is null.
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
     * Collects observation ids from the C490 lines of every reduction of each C400.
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
     * Collects observation ids from the C590 lines of each C500.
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
     * Collects billing observation ids from D100 records.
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
     * Collects billing observation ids from D500 records.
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
     * Collects billing observation ids from D700 records.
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Auxiliares Registro 0210">
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        // Writes 0210 for each consumption row whose parent equals idProdutoPai and whose
        // component is in hashProdutosConsumo; the first list parameter is not read.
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
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Auxiliares Uteis">

    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        // Finds the company's single accounting company through CoreService; callers treat a null
        // result as not registered.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Builds a 0150 entry directly from a Pessoa for people first met in the E-block document
     * writers.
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

    // Removes the field separator from free text so it cannot break the record layout
    private String getClearPipe(String texto) {
        // Null or empty text gives ""; A|B becomes AB.
        if ((texto == null) || (texto.isEmpty())) {
            return "";
        }
        return texto.replace("|", "");
    }

    /**
     * Builds block K. With the K flag null or 0 only K001 without data is written. Otherwise the
     * requested bundles are loaded; if they and the stock and correction lists are empty K001 says
     * no data, else K010 through K300 follow. K990 closes in every case.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK() != 0)) {
            // blocoK220 is not loaded here, so it counts as empty in the test below.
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

            // Both request lists are read with isEmpty, so they must be non-null here.
            if (vo.getEstoqueEscrituradoSped().isEmpty()
                    && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {

                writterRegK001(p, false);

            } else {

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
            writterRegK001(p, false);
        }
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Opens block K with 0 for data, 1 for none.
     */
    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    /**
     * K100 carries the request's period.
     */
    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal) {
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    /**
     * Writes one K200 per stock position dated at the period end, with absolute quantity,
     * indicator and optional participant, registering product, unit and participant for block 0.
     * Unknown units are fetched by abbreviation through ServiceUnidadeMedidaImpl.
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
                    // count feeds only the console message.
                    count = count + 1;
                    System.out.println("Contador produtos: " + count);
                }
                if (!hashUnidMedidas.containsKey(v.getSiglaUnidadeMedida())) {

                    ServiceUnidadeMedidaImpl service = ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(v.getSiglaUnidadeMedida());
                    hashUnidMedidas.put(v.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(v.getSiglaUnidadeMedida());
                }
                if (v.getPessoa() != null) {
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }

    }

    /**
     * Writes K280 corrections dated at the previous SPED's end date; nothing is written when the
     * list or the previous SPED is null.
     */
    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if ((estoques != null) && (spedFiscalAnterior != null)) {
            for (CorrecaoEstoqueSped v : estoques) {
                p.append(separator + "K280");
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && (v.getProduto().getCodigoAuxiliar() != null)
                        && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // A positive difference fills the first quantity field; zero or negative fills the
                // second with the absolute value. Example: 2.5 goes first, -2.5 gives 2.5 second.
                if (v.getQtdDiferenca() > 0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1d), 3));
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
                if (v.getParceiro() != null) {
                    if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())) {
                        hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                        pessoas.add(v.getParceiro().getIdentificador());
                    }
                }
                cont.soma1("K280");
            }

        }

    }

    /**
     * K990 registers itself before reading the block-K count.
     */
    private void writterRegK990(PrintWriter p) {
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes K220 transfers; a null list writes nothing.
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
     * Writes each K230 order with its K235 consumption, then merges products, consumption products
     * and units of the bundle.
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

            // Consumption products go into both the main product table and hashProdutosConsumo.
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
     * One K235 per consumed item; the substitute code only when present.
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
     * Writes each K250 with its K255 lines.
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
     * One K255 per consumed item; substitute code only when present.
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
     * C101 is written only when the record exists, DIFAL generation equals 1 and the request's
     * C101 flag equals 1.
     */
    private void writterC101(PrintWriter p,
            RegC101 r,
            Short gerarApuracaoIcmsDifal,
            SpedFiscal vo) {
        if ((r != null)
                && (gerarApuracaoIcmsDifal == 1)
                && (vo.getGerarBlocoC101().equals((short) 1))) {
            p.append(separator + "C101");
            p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    /**
     * One E300 per destination state, each followed by its E310 group.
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
     * Writes E310 with DIFAL and FCP values. Several FCP positions are fixed at 0, and the
     * position after FCP deductions repeats the previous FCP debit balance.
     */
    private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        p.append(separator + "E310");
        p.append(separator + apUF.getIndicadorMovimento().toString());
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // DIFAL to pay = previous debit balance minus deductions; 300 - 100 = 200.
        p.append(separator + form.formatNumber(
                apUF.getValorSaldoDevedorAnteriorDifal()
                - apUF.getValorDeducoes(), 2));
        // Credit to carry forward is (previous credit + credits + other credits) - (debits + other
        // debits). For example, 10 + 5 + 0 - (8 + 2) = 5.
        Double valorSaldoCredorTranspDifal = (apUF.getValorSaldoCredorAnteriorDifal()
                + apUF.getValorTotalCreditosDifal()
                + apUF.getValorOutrosCreditosDifal())
                - (apUF.getValorTotalDebitosDifal()
                + apUF.getValorOutrosDebitosDifal());
        // A zero or negative carry-over is written as 0; 10 + 5 + 0 - (20 + 0) = -5 gives 0.
        if (valorSaldoCredorTranspDifal > 0) {
            p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
        //FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        p.append(separator + form.formatNumber(0d, 2));//Deb Esp.
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        p.append(separator + form.formatNumber(0d, 2));//Fcp Aplicado (Outros creditos);
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));//Fcp saldo devedor
        p.append(separator + form.formatNumber(0d, 2));//Fcp aplicado em Deducoes
        p.append(separator + form.formatNumber(
                apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        p.append(separator + form.formatNumber(0d, 2));//Fcp recolher
        p.append(separator + endOfRegister);
        cont.soma1("E310");
        writterE311(p, apUF.getAjustesApuracao());
        writterE316(p, apUF.getObrigacoesRecolher());
    }

    /**
     * One E316 per DIFAL obligation; four empty process fields when none is linked; month
     * formatted MMyyyy.
     */
    private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {

        for (ItemObrigIcmsDifalRecolher item : obrigacoesRecolher) {
            p.append(separator + "E316");
            p.append(separator + item.getObriIcmsDifalRecolher().getCodigo());
            p.append(separator + form.formatNumber(item.getValor(), 2));
            p.append(separator + form.formatDate(item.getDataVencimento()));
            p.append(separator + item.getCodigoRecolhimento());
            if (item.getProcessoFiscal() != null) {
                p.append(separator + item.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(item.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + item.getProcessoFiscal().getDescricao());
                p.append(separator + item.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatDate(item.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E316");
        }
    }

    /**
     * One E311 per DIFAL adjustment with its E312 processes and E313 documents; a null description
     * writes an empty field.
     */
    private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
        for (AjusteApuracaoIcmsDifal ajuste : ajustes) {
            p.append(separator + "E311");
            p.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());

            if (ajuste.getDescricaoCompl() != null) {
                p.append(separator + ajuste.getDescricaoCompl());
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));

            p.append(separator + endOfRegister);
            cont.soma1("E311");
            writterE312(p, ajuste.getItemApIcmsProc());
            writterE313(p, ajuste.getItemApIcmsDoc());

        }

    }

    /**
     * One E312 per linked process.
     */
    private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        for (ItemProcAjusteApuracaoIcmsDifal it : processos) {
            p.append(separator + "E312");
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            p.append(separator + it.getProcessoFiscal().getNrProcesso());
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));

            p.append(separator + it.getProcessoFiscal().getDescricao());
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());

            p.append(separator + endOfRegister);
            cont.soma1("E312");

        }

    }

    /**
     * One E313 per adjustment document using the own or third-party note lookup. The key is
     * written when non-blank, before the date, and the person is added to the 0150 table if new.
     */
    private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
            p.append(separator + "E313");

            //Variaveis comuns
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

            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }

    //Outros Métodos
    private Number getValormercadoriasRegC100(RegC100 r) {

        // Starts at 0.0 and adds each C170 item value; an empty list gives 0.0.
        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()) {
            valor = valor + item.getValorItem();
        }

        return valor;


    }

    /**
     * 1900 per sub-calculation, each followed by its 1910 periods.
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

    /**
     * 1910 periods, each followed by their 1920 totals.
     */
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

    /**
     * 1920 totals, each followed by 1921 adjustments and 1926 obligations.
     */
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
     * 1921 adjustments, each followed by 1922 processes and 1923 documents.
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
     * 1922 processes; missing descriptions leave empty fields.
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
     * 1923 documents; subseries empty, key only when present.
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
     * 1926 obligations; process number, indicator and description only when a process number
     * exists.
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

    //BLOCO 1000
    private void writter1200(PrintWriter p, SpedFiscal vo) {
        // One 1200 per credit-control entry, followed by its 1210 uses.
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
     * One 1100 per export record; missing bill-of-lading and endorsement data leave empty fields.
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

            // A 3- or 4-character country code is left-padded with zeros to 5, then characters 2
            // to 4 are kept: 123 becomes 00123 and then 012; 1234 becomes 01234 and then 123.
            String codPais = r.getPaisDestino().getCodIbge();
            if (codPais.trim().length() == 3)
                codPais = "00" + codPais;
            else if (codPais.trim().length() == 4)
                codPais = "0" + codPais;

            p.append(separator + form.formatString(codPais.substring(1, 4)));
            p.append(separator + endOfRegister);
            cont.soma1("1100");

        }
    }

    /**
     * 1210 credit uses; document number and key only when present.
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
     * One 1400 per value-added entry with index item, full city code and value.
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

    //===========BLOCO K - INICIO
    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {
        // One K270 per correction with absolute positive and negative quantities and origin,
        // followed by its K275 items.
        if (blocoK270 != null && blocoK270.getRegK270() != null) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator +  form.formatDate(v.getDataInicial()));
                p.append(separator +  form.formatDate(v.getDataFinal()));
                p.append(separator +  form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator +  form.formatString(v.getIdProduto()));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
                p.append(separator +  v.getOrigem());
                p.append(separator +  endOfRegister);
                cont.soma1("K270");
                writterRegK275(p, v.getRegK275());
            }
        }
    }

    /**
     * K275 corrected items; substitute code only when present.
     */
    private void writterRegK275(PrintWriter p, List<RegK275> registrosK275) {
        if (registrosK275 != null) {
            for (RegK275 v : registrosK275) {
                p.append(separator + "K275");
                p.append(separator +  form.formatString(v.getIdProduto()));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdeCorrecaoPositiva()), 6));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdeCorrecaoNegativa()), 6));
                if (v.getIdProdutoSubstituto() != null){
                    p.append(separator +  form.formatString(v.getIdProdutoSubstituto()));
                }else{
                    p.append(separator);
                }
                p.append(separator +  endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    /**
     * K290 orders, each followed by K291 products.
     */
    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {
        if (blocoK290 != null && blocoK290.getRegK290() != null) {
            for (RegK290 v : blocoK290.getRegK290()) {
                p.append(separator + "K290");
                p.append(separator +  form.formatDate(v.getDataInicialOP()));
                p.append(separator +  form.formatDate(v.getDataFinalOP()));
                p.append(separator +  form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator +  endOfRegister);
                cont.soma1("K290");
                writterRegK291(p, v.getRegK291());
            }
        }
    }

    /**
     * K291 products, each followed by K292 items.
     */
    private void writterRegK291(PrintWriter p, List<RegK291> registrosK291) {
        if (registrosK291 != null) {
            for (RegK291 v : registrosK291) {
                p.append(separator + "K291");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K291");
                writterRegK292(p, v.getRegK292());
            }
        }
    }

    /**
     * K292 items with absolute quantity.
     */
    private void writterRegK292(PrintWriter p, List<RegK292> registrosK292) {
        if (registrosK292 != null) {
            for (RegK292 v : registrosK292) {
                p.append(separator + "K292");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    /**
     * K300 dates, each followed by K301.
     */
    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {
        if (blocoK300 != null && blocoK300.getRegK300() != null) {
            for (RegK300 v : blocoK300.getRegK300()) {
                p.append(separator + "K300");
                p.append(separator +  form.formatDate(v.getDataProducao()));
                p.append(separator +  endOfRegister);
                cont.soma1("K300");
                writterRegK301(p, v.getRegK301());
            }
        }
    }

    /**
     * K301 products, each followed by K302.
     */
    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {
        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator +  form.formatString(v.getIdProduto()));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator +  endOfRegister);
                cont.soma1("K301");
                writterRegK302(p, v.getRegK302());
            }
        }
    }

    /**
     * A null list returns at once.
     */
    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {
        if (registrosK302 == null) {
            return;
        }

        for (RegK302 v : registrosK302) {
            p.append(separator + "K302");
            p.append(separator + form.formatString(v.getIdProduto()));
            p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
            p.append(separator + endOfRegister);
            cont.soma1("K302");
        }
    }

    // -----------------------------
    // BLOCO B - Imposto sobre Serviços de competencia Estadual e Municipal
    // -----------------------------
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Block B is always written without data: B001 with 1, then B990.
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
     * B990 registers itself first, so the count it reads includes B001 and this line.
     */
    private void writterRegB990(PrintWriter p) {
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns true at the first CIAP item found in any movement and false when none has items.
     */
    private boolean getCiapBem(List movCiap) {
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
     * 1300 per fuel product with volumes at 3 decimals, followed by its 1310 tanks.
     */
    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto())); //Utilizar Cód aux
            p.append(separator + form.formatDate(r.getDataFechamento()));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));
            p.append(separator + endOfRegister);
            cont.soma1("1300");
            writter1310(p, r.getReg1310());
        }
    }

    /**
     * 1310 tanks, each followed by their 1320 nozzles.
     */
    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        for (Reg1310 r : lista) {
            p.append(separator + "1310");
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));
            p.append(separator + endOfRegister);
            cont.soma1("1310");
            writter1320(p, r.getReg1320());
        }
    }

    /**
     * 1320 nozzle readings; intervention fields are empty when null, texts limited to the widths
     * given.
     */
    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            p.append(separator + r.getNumeroBico());
            if (r.getNumeroIntervencao() != null) {
                p.append(separator + r.getNumeroIntervencao());
            } else {
                p.append(separator);
            }
            if (r.getMotivoIntervencao() != null) {
                p.append(separator + form.formatString(r.getMotivoIntervencao(), 50));
            } else {
                p.append(separator);
            }
            if (r.getNomeInterventor() != null) {
                p.append(separator + form.formatString(r.getNomeInterventor(), 30));
            } else {
                p.append(separator);
            }
            if (r.getCnpjInterventora() != null) {
                p.append(separator + form.formatString(r.getCnpjInterventora(), 14));
            } else {
                p.append(separator);
            }
            if (r.getCpfTecnicoIntervencao() != null) {
                p.append(separator + form.formatString(r.getCpfTecnicoIntervencao(), 11));
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(r.getValorFechamento(), 3));
            p.append(separator + form.formatNumber(r.getValorAbertura(), 3));
            p.append(separator + form.formatNumber(r.getValorAfericao(), 3));
            p.append(separator + form.formatNumber(r.getVolumeVendas(), 3));
            p.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }

    /**
     * 1350 pumps, each followed by 1360 seals and 1370 nozzles.
     */
    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));
            p.append(separator + form.formatString(r.getFabricanteBomba(), 60));
            p.append(separator + form.formatString(r.getModeloBomba()));
            p.append(separator + form.formatString(r.getTipoMedicao()));
            p.append(separator + endOfRegister);

            cont.soma1("1350");
            writter1360(p, r.getReg1360());
            writter1370(p, r.getReg1370());
        }
    }

    /**
     * 1360 seals with number and application date.
     */
    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(), 20));
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));
            p.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }

    /**
     * 1370 nozzles; the auxiliary product code when non-empty, else the product id.
     */
    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(), 3));
            if ((r.getCodAuxProduto() != null) && (!r.getCodAuxProduto().isEmpty())) {
                p.append(separator + form.formatString(r.getCodAuxProduto(), 60));
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));
            }
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));
            p.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }

    // -----------------------------
    // Registro 0206 - Código de produto conforme tabela publicada pela ANP
    // -----------------------------
    private void writterReg0206(PrintWriter p, Reg200 pr) {
        // Loads the product by id; no line when it is not found or has no ANP classification.
        UtilBDSpedFiscalBloco0 u = new UtilBDSpedFiscalBloco0();
        Produto produto = u.getProdutoPorIdentificador(pr.getIdentificador());

        if (produto != null) {
            if (produto.getClassificacaoProdutoANP() != null) {
                p.append(separator + "0206");
                p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
                p.append(separator + endOfRegister);
                cont.soma1("0206");
            }
        }
    }

    /**
     * Finds the company's billing options through CoreService.
     */
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa)
            throws ExceptionService {
        return ((OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(),
                "empresa",
                empresa, 0));
    }

    /**
     * True only when the request's auxiliary-code option is 1; a null request or option gives
     * false.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        if ((vo != null) && (vo.getUtilizarCodAuxProduto() != null)) {
            if (vo.getUtilizarCodAuxProduto() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the 1300 bundle with the same auxiliary-code rule as the rest of the run.
     */
    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return (new UtilBDSpedFiscalBloco1300()).getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), this.getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    /**
     * One E531 per IPI adjustment document from own or third-party notes; key only when 44
     * characters; the person joins the 0150 table if new.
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
                } else if (it.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
            }

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            if ((chave != null) && (chave.trim().length() == 44)) {
                p.append(separator + chave);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Loads the 1350 bundle for the company as of the period end.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        return (new UtilBDSpedFiscalBloco1350()).getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

    /**
     * K010 carries the block K layout type from the request.
     */
    private void writterRegK010(PrintWriter p, Short tipoLeiauteBlocoK) {
        p.append(separator + "K010");
        p.append(separator + form.formatNumberInt(tipoLeiauteBlocoK.intValue()));
        p.append(separator + endOfRegister);
        cont.soma1("K010");
    }

    /**
     * Writes 0221 for each correlated item whose principal id equals the product id.
     */
    private void writterReg0221(PrintWriter p, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 r : itensCorrelatos) {
            if (TMethods.isEquals(r.getIdentificadorPrincipal(), idProduto)) {
                p.append(separator + "0221");
                p.append(separator + form.formatString(r.getIdCodAuxProduto()));
                p.append(separator + form.formatNumber(r.getQuantidade(), 6));
                p.append(separator + endOfRegister);
                cont.soma1("0221");
            }
        }
    }

    /**
     * Writes each D700 and merges its participants.
     */
    private void gerarBlocoD700(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {

            for (Object o : nfComunic.getRegistrosD700()) {
                RegD700 r = (RegD700) o;
                writterRegD700(p, r);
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
     * Writes D700 for a third-party communication service note, followed by its D730/D731 lines.
     * The key is written only when 44 characters; a billing observation is registered for 0450.
     */
    private void writterRegD700(PrintWriter p, RegD700 r) {
        p.append(separator + "D700");
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(0.0, 2));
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

        if (r.getChaveNFe().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }

        // NORMAL maps to 0, SUBSTITUICAO to 3, NORMAL_COM_AJUSTE to 4, anything else to 0.
        if (ToolMethods.isEquals(r.getFinalidadeEmissao(), EnumConstFinalidadeEmissao.NORMAL.getValue())) {
            p.append(separator + "0");
        } else if (ToolMethods.isEquals(r.getFinalidadeEmissao(),
                EnumConstFinalidadeEmissao.SUBSTITUICAO.getValue())) {
            p.append(separator + "3");
        } else if (ToolMethods.isEquals(r.getFinalidadeEmissao(),
                EnumConstFinalidadeEmissao.NORMAL_COM_AJUSTE.getValue())) {
            p.append(separator + "4");
        } else {
            p.append(separator + "0");
        }

        // A fixed 0 followed by eight empty positions.
        p.append(separator + "0");
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator);
        p.append(separator + endOfRegister);
        // D730 lines are written before D700 is counted; the order of counting does not change the
        // totals read by D990.
        writterRegD730(p, r.getLivrosFiscais());
        cont.soma1("D700");
    }

    /**
     * One D730 per summary, each followed at once by its D731.
     */
    private void writterRegD730(PrintWriter p, List<RegD730> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD730 r = (RegD730) o;
            p.append(separator + "D730");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            writterRegD731(p, r);
            cont.soma1("D730");
        }
    }

    /**
     * D731 carries the D730's poverty-fund value and is written under every D730.
     */
    private void writterRegD731(PrintWriter p, RegD730 r) {
        p.append(separator + "D731");
        p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("D731");
    }

    /**
     * One 1700 per authorised document range; nothing for a null or empty list.
     */
    private void writter1700(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1700() != null) {
            if (!bloco1.getReg1700().isEmpty()) {
                for (Object o : bloco1.getReg1700()) {
                    Reg1700 r = (Reg1700) o;

                    p.append(separator + "1700");
                    p.append(separator + form.clearString(r.getCodigoDispositivo()));
                    p.append(separator + form.clearString(r.getCodigoModeloDocFiscal()));
                    p.append(separator + form.clearString(r.getSerie()));
                    p.append(separator);
                    p.append(separator + form.formatNumberInt(r.getNumeroInicial()));
                    p.append(separator + form.formatNumberInt(r.getNumeroFinal()));
                    p.append(separator + form.formatString(r.getNrAutorizacaoDocFiscal()));

                    p.append(separator + endOfRegister);
                    cont.soma1("1700");
                }
            }
        }
    }

    /**
     * Opens a PrintWriter that encodes in ISO-8859-1 instead of the platform default; the
     * constructor creates or truncates the file.
     */
    private PrintWriter getPrintWritterCodificado(File f) throws FileNotFoundException, UnsupportedEncodingException {
        return new PrintWriter(f, StandardCharsets.ISO_8859_1.name());
    }


    //</editor-fold>

    //</editor-fold>
}
