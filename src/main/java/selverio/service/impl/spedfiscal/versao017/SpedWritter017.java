/*
 * Builds a pipe-delimited fiscal file for one company and period from a SpedFiscal request.
 * spedWritter checks the company setup, writes each block (0, B, C, D, E, G, H, K, 1 and 9) to its
 * own temporary file, then concatenates them into the caller's file and deletes the temporary
 * files. Every record line starts with the separator, has each field led by '|', and ends with a
 * trailing '|' plus CRLF; after each line the writer bumps a per-register counter that closing
 * lines and block 9 read back. Blocks K, E, C, D, G, H and 1 run before block 0 because they
 * gather the participants, products, units, observations, accounts and assets that block 0 lists.
 * Block 9 runs last because it reports the counts of all the other blocks.
 */
package selverio.service.impl.spedfiscal.versao017;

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
import selverio.service.impl.spedfiscal.versao017.util.bloco0.UtilBDSpedFiscalBloco0;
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
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao017.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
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
import java.util.Iterator;
import java.util.Set;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao017.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.service.impl.spedfiscal.versao017.util.blocod.UtilBDSpedFiscalBlocoD700NotaTerceiros;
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
import selverio.service.impl.spedfiscal.versao017.util.blocoe.UtilBDSpedFiscalBlocoE;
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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1700;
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
import selverio.service.impl.spedfiscal.versao017.util.blocok.UtilBDSpedFiscalBlocoK;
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
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.OpcoesFaturamento;
import com.touchcomp.basementortools.tools.methods.TMethods;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1700;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD730;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1350;

/**
 * All state lives in instance fields that nothing here clears: the counter, the first-seen lists
 * and their lookup maps, and the asset, cost-centre and observation sets. A second spedWritter
 * call on the same instance would therefore start from the entries and counts of the first call.
 */
public class SpedWritter017 {

    /**
     * Formatter that turns every date, number and text value into field text; each writer passes
     * the width or decimal count the field needs.
     */
    private SpedFormat017 form = new SpedFormat017();
    /**
     * Default version code. spedWritter replaces it with the request's version code before any
     * block is built, and writterReg0000 prints it in the header line.
     */
    private String versao = "016";
    /**
     * Appended after the final separator of every record, so a line reads like |C001|0| followed
     * by CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * Written before every field and once more before the line end. getClearPipe removes this
     * character from free text so that text cannot add fields to a line.
     */
    private char separator = '|';
    /**
     * Used by spedWritter and gerarBlocoC100 to log failures before they are rethrown as service
     * exceptions.
     */
    private final TLogger logger = TLogger.get(this.getClass());

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Bloco C
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets added by writterRegG125 (each moved asset and its main asset, when it has one).
     * writterReg0300 writes one 0300 line per entry, so block G must be built before block 0.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centres added by writterReg0305 while block 0 is written; writterReg0600 lists them
     * later in the same block, so the 0300 lines must come before the 0600 lines.
     */
    private HashSet centroCusto = new HashSet();
    /**
     * Per-register line counter. Each writer calls soma1 with its register code after it writes a
     * line, each closing record reads its block's total through getNrLinhas, and writterReg9900
     * walks every key it holds.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Compared with the profile letter in writterRegD161Saida; D161 lines are written only when
     * the profile letter equals this one.
     */
    private char PERFIL_A = 'A';

    // REG 0150



    //Variaveis uteis para gerar o registro 150 e 450 ---
    private HashMap hashPessoas = new HashMap();
    /**
     * Participant ids in first-seen order, paired with hashPessoas (id to Reg150) declared above
     * it. Blocks C, D, E, G, H, K and 1 add to both under a containsKey check, and writterReg0150
     * walks this list, so each participant gets one 0150 line, in the order it was first met.
     */
    private List pessoas = new ArrayList();
    /**
     * Observation id to Reg450. The C500, D100, D500 and D700 writers add entries built from the
     * attached billing observation, and the C100 sources add their prepared Reg450 records.
     */
    private HashMap hashObservacoes = new HashMap();
    /**
     * Observation ids in first-seen order, matching the keys of hashObservacoes; writterReg0450
     * walks this list to write the 0450 lines.
     */
    private List observacoes = new ArrayList();

    /**
     * Account id to Reg500, filled from the block C sources and from writterReg0300 through
     * createReg500; writterReg0500 reads it.
     */
    private HashMap hashPlanoContas = new HashMap();
    /**
     * Account ids in first-seen order; writterReg0500 writes one 0500 line per id, looking up each
     * in hashPlanoContas.
     */
    private List planoContas = new ArrayList();

    // REG 0200
    private HashMap hashProdutos = new HashMap();
    /**
     * Product codes (the product id or the auxiliary code, as a String) in first-seen order.
     * hashProdutos, declared just above, maps each code to its Reg200, and writterReg0200 writes
     * one 0200 group per code.
     */
    private List produtos = new ArrayList();

    /**
     * Nature-of-operation id to Reg400, filled from the block C sources; writterReg0400 reads it.
     */
    private HashMap hashNatOperacao = new HashMap();
    /**
     * Nature-of-operation ids in first-seen order for the 0400 lines.
     */
    private List natOperacao = new ArrayList();

    // REG 0190

    //Lista de unidades de medidas.
    private HashMap hashUnidMedidas = new HashMap();
    /**
     * Unit abbreviations in first-seen order. hashUnidMedidas, declared above, maps each one to
     * its Reg190, and writterReg0190 writes one line per abbreviation.
     */
    private List<String> unidMedidas = new ArrayList<>();
    /**
     * Consumption products taken from the K230 sub-block by writterRegK230. writterReg0210 writes
     * a component line only when the component's id is a key here.
     */
    private HashMap hashProdutosConsumo = new HashMap();
    /**
     * Codes of consumption products in first-seen order, filled together with hashProdutosConsumo.
     */
    private List produtosConsumo = new ArrayList();

    /**
     * Document model code compared in writterC100NotasProprias. For this model the participant
     * field and the last seven value fields of C100 are left empty.
     */
    private String NFCE = "65";

    /**
     * Entry point. It reads the period, inventory type, file purpose and company from vo, loads
     * the tax options and the accounting company, checks the setup, builds every block file, and
     * appends them to f. An IOException from any temporary file is logged and rethrown as
     * SpedWritterException; the other declared exceptions pass through unchanged.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory type as a number. Values 0 and 1 make the accounting-company checks below
            // mandatory.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            // The tax options supply the profile code, the IPI indicator and other settings used
            // in blocks 0, C and E. They come from the static-objects context, not from vo.
            OpcoesImpostosEmp OpcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Must be set before block 0 is built, because writterReg0000 prints versao in the
            // header.
            this.versao = vo.getVersaoSpedFiscal().getCodigo();

            // With inventory type 0 or 1, the file needs an accounting company that has an
            // own-stock account. If either is missing the run stops here, before any temporary
            // file exists.
            if ((listarInventario == 0) || (listarInventario == 1)) {
                if (contabil == null) {
                    throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
                }

                if (contabil.getPlanoContaEstProprio() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
                }

            }
            // The same test (company type code 2 and an IPI indicator other than 5) later makes
            // writterReg0002 read the industry classification's code. Checking it here turns a
            // missing classification into a readable message instead of a failure inside block 0.
            if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
                if (emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                    throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
                }
            }

            // Blocks C and D receive only the first character of the profile code, while block 0
            // writes the whole code.
            String perfil = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            // Both flags are worked out once and passed down. With utilizaCodigoAuxiliar true,
            // records show a product's auxiliary code instead of its id whenever that code is
            // filled.
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);
            // Builders run in the order K, E, C, D, G, H, 1, 0, B, 9. That differs from the file
            // order because each early block adds the entries block 0 must list.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            // Block E throws SpedStructureException when no ICMS apuration exists for the period,
            // so that check happens before blocks C, D, G, H and 1 query anything.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), OpcoesImpostosEmp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, OpcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is built only after every block that fills the shared maps, so its 0150,
            // 0190, 0200, 0300, 0400, 0450, 0460, 0500 and 0600 lines cover every entry referenced
            // elsewhere.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, OpcoesImpostosEmp);
            File blocoB = createWritterBlockB(vo);
            // Block 9 comes last because writterReg9900 lists every counter key and must see every
            // other block's lines.
            File bloco9 = createWritterBlock9();

            // The final file puts block B right after block 0, although B was built second to
            // last; apendToSomeFile deletes each temporary file after copying.
            return apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    //REG_0000
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {

        // Writes the single header line: version, purpose, period, company name, CNPJ or CPF, UF,
        // state registration, IBGE city code, municipal registration, SUFRAMA, profile and a final
        // 0/1 flag. createWritterBlock0 calls it first, so it opens the block.
        p.append(separator + "0000");
        p.append(separator + versao);
        // finalidade is an Integer, and the char separator plus an Integer would be numeric
        // addition: '|' is 124, so separator + 1 would print 125. The leading empty string makes
        // it string concatenation.
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // After clearString, a 14-character value fills the first of the two document fields and
        // leaves the second empty. Any other length leaves the first empty and fills the second;
        // for example, an 11-character value lands in the second field.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The UF code and the city code are joined as strings, not added. For example, 12 and
        // 34567 give 1234567.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // Same company-type and IPI-indicator test as spedWritter and writterReg0002. When it
        // holds, this field is 0; otherwise it is 1.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    //REG_0001
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        // Opening line of block 0. The flag field is the constant 0.
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    //REG_0002
    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) {
        // Written only under the company-type code 2 and IPI-indicator-not-5 test. spedWritter has
        // already required the industry classification in that case, so getClassificacaoIndustria
        // is non-null here.
        Empresa emp = vo.getEmpresa();
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            p.append(separator + "0002");
            p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            p.append(separator + endOfRegister);
            cont.soma1("0002");
        }
    }

    //REG_0005
    private void writterReg0005(PrintWriter p, Empresa emp) {
        // Company complement line: trade name, address fields cut to their widths, phone, fax and
        // the e-mail chosen by getEmailAtivo.
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));
        // Phone and fax are formatted to width 11 only when they are non-blank; a null or blank
        // value leaves the field empty.
        if ((emp.getPessoa().getComplemento().getFone1() != null) && (emp.getPessoa().getComplemento().getFone1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        if ((emp.getPessoa().getComplemento().getFax1() != null) && (emp.getPessoa().getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        // getEmailAtivo iterates the list, so the company's complement must return a non-null
        // e-mail list.
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    // captura o email ativo, caso nenhum email esteja marcado como ativo, retorna o primeiro
    private String getEmailAtivo(List<EmailPessoa> emails) {
        // Keeps the first address as a fallback and stops at the first one flagged active. For
        // example, [a inactive, b active, c active] returns b, [a, b] with none active returns a,
        // and an empty list returns an empty string.
        String firstEmail = "";
        String activeEmail = null;
        int count = 0;

        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            // The null check comes first, so a missing flag is not unboxed in the == comparison.
            if (e.getAtivo() != null && e.getAtivo() == (short) 1) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        if (activeEmail == null) {
            return firstEmail;
        }
        return activeEmail;
    }

    //REG_0015
    private void writterReg0015(PrintWriter p, Empresa emp) {
        // One 0015 line per UF returned for the company whose inscription is non-blank after trim;
        // blank inscriptions are skipped. getInscricaoUf must not return null, since it is
        // trimmed.
        for (Object o : (new UtilBDSpedFiscalBloco0()).getAliquotasSTIncrito(emp)) {
            Reg0015 r = (Reg0015) o;
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }
    }

    //REG_0100
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        // Loads the accounting company again through UtilBDSpedFiscalBloco0. A missing company or
        // a missing contact person stops the file with a SpedWritterException naming what to
        // register.
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));
        // The contact's CNPJ getter is cleared and cut to 11 characters for this field.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The firm's CNPJ is written (after clearString) only when the raw value is exactly 14
        // characters after trim. A value stored with dots and a slash is longer than 14, so it
        // leaves the field empty.
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        if ((contador.getComplemento().getFone1() != null) && (contador.getComplemento().getFone1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        if ((contador.getComplemento().getFax1() != null) && (contador.getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // Joins the UF and city codes as strings and cuts the result to 7 characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    //REG_0150
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // Walks pessoas in first-seen order and takes each Reg150 from hashPessoas; both are
        // filled together, so every id has an entry. Each 0150 line is followed by that
        // participant's 0175 change lines.
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // The CNPJ/CPF fields are filled only for country code 1058 or 01058; any other
            // country leaves both empty. A cleared document longer than 11 characters goes in the
            // first field, and one of 11 or fewer goes in the second.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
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
            // State registration is written unless it is null, blank, or the word isento in any
            // letter case.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                // For UF code 31, a registration shorter than 13 characters goes through
                // formatClearStringComp0Esquerda with width 13. Every other registration uses
                // formatStringClear cut to 14.
                if (ToolMethods.isEquals(r.getCodUf(), "31") && (r.getInscricaoEstadual().trim().length() < 13)) {
                    p.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
                }
            } else {
                p.append(separator);
            }
            // City code (UF code joined with the municipality code, cut to 7) only for country
            // code 1058 or 01058; other countries leave the field empty.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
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
            // 0175 lines must follow the 0150 line of the same participant, so they are written
            // inside this loop.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes one 0175 line per logged change of the participant within the period. Entries whose
     * previous content is null or blank are skipped, and the changed field's code is passed with
     * width 2.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    //REG_0190
    private void writterReg0190(PrintWriter p) {
        // One 0190 line per unit abbreviation, in first-seen order; the description comes from the
        // Reg190 stored by whichever block first met the unit.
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

    //REG_0200
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {
        // All correlated items are loaded once, outside the product loop, and writterReg0221
        // filters them by product id for each product.
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);
        // Each product code, in first-seen order, gets its 0200 line followed by its 0205,
        // optional 0206, 0220 and 0221 lines, so child lines sit directly under their product.
        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            // The code written is the map key (the product id or the auxiliary code), trimmed.
            p.append(separator + form.formatString(idProduto.trim()));
            p.append(separator + form.formatString(pr.getDescricao()));
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            // A fixed empty field between the bar code and the unit.
            p.append("" + separator);
            p.append(separator + pr.getUnidadeMedida());
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }

            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm().trim());
            } else {
                p.append(separator);
            }
            p.append(separator);
            // The gender code is left out when it is null or equals 0.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero().trim());
            } else {
                p.append(separator);
            }
            p.append(separator);

            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            //REG0206
            if (emp.getEmpresaDados().getTipoEmpresa() != null && emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                writterReg0206(p, pr);
            }
            // Conversion factors are read for this product and period; utilizaUnidadeMedidaXML is
            // passed on to the query.
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(p, pr.getIdentificador(), itensCorrelatos);
        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil,
            Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // Builds block C in its own temporary file. It queries the sources, writes C001, writes
        // the records only when any source has data, and always ends with C990.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // With gerarBlocoC100 other than 1, the own, third-party and NFCe sources stay null;
        // gerarBlocoC100 skips each null source.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // The C001 flag depends on whether any source returned at least one main record; a null
        // source, a null list or an empty list counts as no data.
        boolean comDados
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 goes first so it opens the block whatever follows; with no data, the block is just
        // C001 and C990.
        writerC001(p, comDados);
        // comDados is true when any one source has rows, so the three getObs calls below read
        // notasProprias, notasTerceiros and notasTercC500 only when they are non-null.
        if (comDados) {
            // Observation ids of the own notes' C190 lines go into observacoesLancFiscal, which
            // writterReg0460 later turns into 0460 lines in block 0.
            if (notasProprias != null) {
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));                    //Observações
            }
            // Observation ids of the third-party notes' C195 lines join the same set.
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));                    //Observações
            }
            // Observation ids of the C590 lines under each C500 join the set as well.
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));                    //Observações
            }

            // Lines are written in the order C100 groups (own, NFCe, third party), then C300
            // groups, then C500 groups.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }

        // C990 is written whether or not data exists. writterC990 counts its own line before
        // reading the block total.
        writterC990(p);

        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects the observation id of every C195 under every note, skipping null ids. Duplicates
     * stay in the list but merge once they are added to the observacoesLancFiscal set.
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
     * Same walk for D100 records: every D195 under every D190 of every record, keeping non-null
     * observation ids.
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
     * Returns the observation id of one C195; writterC195 adds it to observacoesLancFiscal.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    //REGISTRO C300 (C300,C310,C320,C321)*******************************
    private void writterRegC300(PrintWriter p, RegC300 r) {

        // Consolidated document line: model, series, an empty sub-series, first and last numbers,
        // date and totals. It is followed by its cancelled numbers (C310) and its summaries (C320,
        // each with C321 items).
        p.append(separator + "C300");                                        //REG
        p.append(separator + r.getCodModeloDocFiscal());                        // CÓD. MOD.
        p.append(separator + form.formatStringClear(r.getSerie()));                // SERIE
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));        // INICIO
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));            // FINAL
        p.append(separator + form.formatDate(r.getDataEmissao()));                   //DATA
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));             // TOTAL
        p.append(separator + form.formatNumber(r.getValorPis(), 2));             //PIS
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));             //COFINS
        p.append(separator);
        p.append(separator + endOfRegister);

        cont.soma1("C300");

        // C310 is skipped when null or empty, while the C320 list goes straight to a for-each and
        // so must be non-null.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }
        writterRegC320(p, r.getRegistrosC320());
    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        // One line per cancelled document number.
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;

            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);

            cont.soma1("C310");

        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        // One summary line per CST and CFOP combination held by the record, each followed by its
        // item lines.
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;


            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());                //IMCIDENCIA
            p.append(separator + form.formatStringClear(r.getCfop()));          //CFOP
            // A null ICMS rate is written as 0 with two decimals; the other values are passed to
            // the formatter as they are.
            p.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));                     //ALIQUOTA ICMS
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));                     //VALOR TOTAL ITM
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));                     //BASE ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));                     //VALOR ICMS
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));                     //VALOR NAO TRIBUTADO
            p.append(separator);
            p.append(separator + endOfRegister);

            cont.soma1("C320");

            // Each C320 line is followed by its own C321 items, before the next C320.
            writterRegC321(p, r.getRegistrosC321());
        }

    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        // One line per item of the summary.
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;

            p.append(separator + "C321");
            // The product code is written with toString, not through the formatter, so it must be
            // non-null.
            p.append(separator + r.getCodProduto().toString());                 //CodProduto
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));               //quantidade
            p.append(separator + r.getUnidMedida());                            //unidade de medida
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

    private void writterRegC500(PrintWriter p, RegC500 c) {
        // Third-party C500 line. Operation indicator 0 and emitter indicator 1 are constants; then
        // participant, model, situation, series, an empty sub-series, consumption class, number,
        // dates, values, observation and optional codes, closed by its C590 lines.
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is converted to Long before formatting.
        p.append(separator + form.formatNumberLong(Long.valueOf(c.getIdParticipante())));  //id participante
        p.append(separator + c.getCodModDocFiscal()); //cod mod doc
        p.append(separator + c.getCodSituacaoDoc()); //cod situacao
        p.append(separator + c.getSerie());

        p.append(separator);
        if (c.getCodConsumoEnergia() != null) {
            p.append(separator + c.getCodConsumoEnergia());

        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumberInt(c.getNumeroDoc()));     //numero
        p.append(separator + form.formatDate(c.getDataEmissao()));          //data emissao
        p.append(separator + form.formatDate(c.getDataEntSaida()));          //data entrada

        p.append(separator + form.formatNumber(c.getValorDoc(), 2));             //total
        p.append(separator + form.formatNumber(c.getValorDesconto(), 2));             //desconto

        // The document value is written a second time here, after value and discount. The two
        // value fields that follow are fixed at zero.
        p.append(separator + form.formatNumber(c.getValorDoc(), 2));             //total
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(c.getValorDespAcessorias(), 2));           //despesas acessorias
        p.append(separator + form.formatNumber(c.getValorBCIcms(), 2));           //base icms
        p.append(separator + form.formatNumber(c.getValorICMS(), 2));             //valor icms
        p.append(separator + form.formatNumber(c.getValorBCIcmsST(), 2));             //base icms st
        p.append(separator + form.formatNumber(c.getValorIcmsST(), 2));             //valor icms st

        // With an observation attached, its id is written, and a new id is stored as a Reg450 in
        // hashObservacoes and observacoes, so block 0 writes a matching 0450 line. The stored
        // description has XML special characters and pipes removed.
        if (c.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(c.getObsFaturamento().getIdentificador()));   //observacao

            if (!hashObservacoes.containsKey(c.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(c.getObsFaturamento().getIdentificador());
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(c.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }

        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(c.getValorPis(), 2));             //pis
        p.append(separator + form.formatNumber(c.getValorCofins(), 2));             //cofins

        if (c.getTipoLigacao() != null) {
            p.append(separator + c.getTipoLigacao());

        } else {
            p.append(separator);
        }

        if (c.getGrupoTensao() != null) {
            p.append(separator + c.getGrupoTensao());

        } else {
            p.append(separator);
        }

        if (c.getChave() != null) {
            p.append(separator + c.getChave());

        } else {
            p.append(separator);
        }

        // The purpose-of-issue field is filled only for model 66 with a non-null purpose; other
        // models leave it empty.
        if (c.getFinalidadeEmissao() != null && c.getCodModDocFiscal().equals("66")) {
            p.append(separator + c.getFinalidadeEmissao().toString());
        } else {
            p.append(separator);
        }

        // Three fixed empty fields come before the account, and seven more follow it, so the line
        // keeps its field count.
        p.append(separator);
        p.append(separator);
        p.append(separator);

        if (c.getContaContabil() != null) {
            p.append(separator + c.getContaContabil());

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

        // C590 tax-book lines follow their C500 line.
        writterRegC590(p, c.getRegC590());

    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        // One line per tax-book entry: CST, CFOP, rate, operation value, base and ICMS, then the
        // ICMS-ST base and value fixed at zero, the non-taxed value and the optional observation
        // id.
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;

            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); // Aliquota
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // tot
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // bcCalcIcms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // vl Icms
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); // bcIcmfSt
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); // vlIcmsSt
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // Isenta/NoTribuat
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator); // observacoes
            }
            p.append(separator + endOfRegister);

            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // The flag is inverted, 0 when data exists and 1 when not. For example, dadosInformados
        // true writes |C001|0|.
        int dadosInf = dadosInformados ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));//DADOS INFORMADOS
        p.append(separator + endOfRegister);

        cont.soma1("C001");
    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {

        // Null and empty lists write nothing. Otherwise each process writes its number cut to 60
        // and its origin code.
        if (regC111 == null || regC111.isEmpty()) {
            return;
        }

        for (Object o : regC111) {
            RegC111 r = (RegC111) o;

            p.append(separator + "C111");
            p.append(separator + form.formatString(r.getNumeroProcesso(), 60));
            // The leading empty string keeps the expression a String concatenation whatever type
            // getCodOrigem returns.
            p.append("" + separator + r.getCodOrigem());
            p.append(separator + endOfRegister);

            cont.soma1("C111");
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {

        // Null and empty lists write nothing. Otherwise each entry writes process code, UF,
        // collection document, authentication code, value and due and payment dates.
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

    private void writterC114(PrintWriter p, List<RegC114> regC114) {

        // Null and empty lists write nothing. Otherwise each entry writes the referenced
        // document's model, device serial, numbers and issue date.
        if (regC114 == null || regC114.isEmpty()) {
            return;
        }

        for (Object o : regC114) {
            RegC114 ob = (RegC114) o;

            p.append(separator + "C114");
            p.append(separator + ob.getCodModeloDocFiscal());
            p.append(separator + ob.getNrSerieFabECF());
            // The cashier number and the document number are written as integers.
            p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
            p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
            p.append(separator + form.formatDate(ob.getDataEmissao()));
            p.append(separator + endOfRegister);

            cont.soma1("C114");
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {

        // Null and empty lists write nothing. Otherwise each referenced document writes operation
        // and emitter indicators, participant, model, series cut to 4, an empty sub-series, number
        // and date.
        if (regC113 == null || regC113.isEmpty()) {
            return;
        }

        for (Object o : regC113) {
            RegC113 ob = (RegC113) o;

            p.append(separator + "C113");
            p.append(separator + ob.getIndicadorOperacao().toString());
            p.append(separator + ob.getIndicadorEmitente().toString());
            p.append(separator + form.formatNumberLong(ob.getCodParticipante()));
            p.append(separator + ob.getCodModFiscal());
            p.append(separator + form.formatString(ob.getSerie(), 4));
            p.append(separator);
            p.append(separator + form.formatNumberInt(ob.getNumDocumento()));
            p.append(separator + form.formatDate(ob.getDataEmissao()));

            // The key is written only when it has exactly 44 characters after trim; a missing or
            // shorter key leaves the field empty.
            if (ob.getChaveNFe() == null || ob.getChaveNFe().trim().length() != 44) {
                p.append(separator);
            } else {
                p.append(separator + ob.getChaveNFe());
            }
            p.append(separator + endOfRegister);

            cont.soma1("C113");
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // Nothing is written when the note has no C140 record or gerarBlocoC140 is not 1.
        if (regC140 == null || !vo.getGerarBlocoC140().equals((short) 1)) {
            return;
        }

        Double valorTotalTit = regC140.getValorTitulos();
        // A title total of zero or below writes neither the C140 line nor its C141 parcels.
        // getValorTitulos must be non-null for this comparison.
        if (valorTotalTit > 0) {
            p.append(separator + "C140");
            // Constant fields 1, 00 and an empty field come before the title number.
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

    private void writterC141(PrintWriter p, List<RegC141> regC141) {

        // One line per installment: number, due date and value. The list must be non-null.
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

    private void writterC170(PrintWriter writter, List<RegC170> regC170, Empresa empresa, SpedFiscal spedFiscal, OpcoesImpostosEmp opcoesImpostosEmp) {
        // Null and empty item lists write nothing.
        if ((regC170 != null) && (!regC170.isEmpty())) {
            // Item lines are written only when gerarBlocoC170 is 1; the caller goes on to C190 and
            // C195 either way.
            if (spedFiscal.getGerarBlocoC170().equals(Short.valueOf((short) 1))) {
                for (Object obj : regC170) {
                    RegC170 vo = (RegC170) obj;
                    writter.append(this.separator + "C170");
                    if (vo.getNumeroItem() != null) {
                        writter.append(this.separator + this.form.formatNumberInt(Integer.valueOf(vo.getNumeroItem().intValue())));
                    } else {
                        writter.append(this.separator);
                    }
                    // The product field is the item's id or auxiliary code as prepared by the
                    // query, cut to 60.
                    writter.append(this.separator + this.form.formatString(vo.getIdCodAuxProduto().toString(), 60));
                    writter.append(this.separator + this.form.formatString(vo.getDescricaoComp()));
                    writter.append(this.separator + this.form.formatNumber(vo.getQuantidade(), 5));
                    writter.append(this.separator + vo.getUnidadeMedida());
                    writter.append(this.separator + this.form.formatNumber(vo.getValorItem(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getValorDesconto(), 2));
                    writter.append("" + this.separator + vo.getMovimentacaoFisica());
                    writter.append(this.separator + vo.getCstIcms());
                    writter.append(this.separator + this.form.formatStringClear(vo.getCfop()));
                    writter.append(this.separator + this.form.formatStringClear(vo.getCodNatOperacao().toString()));
                    writter.append(this.separator + this.form.formatNumber(vo.getValorBCIcms(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqIcms(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrIcms(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrBCIcmsST(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliquotaST(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrIcmsSt(), 2));
                    // The IPI indicator is copied only when it is 0 or 1; any other value,
                    // including null, leaves the field empty.
                    if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                        writter.append(this.separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                    } else {
                        writter.append(this.separator);
                    }
                    writter.append(this.separator + vo.getCstIpi());
                    writter.append(this.separator);
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrBCIpi(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqIpi(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrIpi(), 2));
                    writter.append(this.separator + vo.getCstPis());
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrBCPis(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqPis(), 2));
                    writter.append(this.separator);
                    writter.append(this.separator);
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrPis(), 2));
                    writter.append(this.separator + vo.getCstCofins());
                    writter.append(this.separator + this.form.formatNumber(vo.getBcCofins(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqCofins(), 2));
                    writter.append(this.separator);
                    writter.append(this.separator);
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrCofins(), 2));
                    // Account field: with nature direction 1 the credit account, otherwise the
                    // debit account, each only when it is positive. A null or zero account leaves
                    // the field empty.
                    if (vo.getEntSaiNatOperacao().shortValue() == 1) {
                        if ((vo.getPlanoCred() != null) && (vo.getPlanoCred().longValue() > 0L)) {
                            writter.append(this.separator + this.form.formatStringClear(vo.getPlanoCred().toString()));
                        } else {
                            writter.append(this.separator);
                        }
                    } else if ((vo.getPlanoDeb() != null) && (vo.getPlanoDeb().longValue() > 0L)) {
                        writter.append(this.separator + this.form.formatStringClear(vo.getPlanoDeb().toString()));
                    } else {
                        writter.append(this.separator);
                    }
                    writter.append(this.separator + this.form.formatNumber(vo.getValorAbatNT(), 2));
                    writter.append(this.separator + this.endOfRegister);
                    this.cont.soma1("C170");
                }
            }
        }
    }

    private void writterReg0205(PrintWriter writter, Long idProduto, Date dataInicial, Date dataFinal) throws ExceptionDatabase {
        // Writes one line per description change of the product in the period, with the old
        // description and the change's start and end dates.
        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List log = util.getAlteracoesProduto(idProduto, dataInicial, dataFinal);
        for (Object obj : log) {
            Reg205 vo = (Reg205) obj;
            // A change with no end date is closed at the file's final date; the Reg205 object is
            // updated in place before the line is written.
            if (vo.getDataFinal() == null) {
                vo.setDataFinal(dataFinal);
            }
            writter.append(this.separator + "0205");
            writter.append(this.separator + this.form.formatString(vo.getDescricaoAnterior()));
            writter.append(this.separator + this.form.formatDate(vo.getDataInicial()));
            writter.append(this.separator + this.form.formatDate(vo.getDataFinal()));
            writter.append(this.separator);
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0205");
        }
    }

    private void writterReg0220(PrintWriter writter, String unidadePrincipal, Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Boolean utilizaUnidadeMedidaXML) {
        // Writes one conversion line per distinct unit of the product, with the factor to 6
        // decimals and the optional bar code.
        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List fatores = util.getFatoresConversao(unidadePrincipal, idProduto, dataInicial, dataFinal, empresa, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList();
        for (Object obj : fatores) {
            Reg220 vo = (Reg220) obj;
            // The local list keeps only the first factor for each unit. For example, factors for
            // CX, CX and UN write two lines: CX with its first factor, then UN.
            if (!unidades.contains(vo.getUnidadeMedida())) {
                writter.append(this.separator + "0220");
                writter.append(this.separator + vo.getUnidadeMedida());
                writter.append(this.separator + this.form.formatNumber(vo.getFatorConversao(), 6));
                if (vo.getCodigoBarras() != null) {
                    writter.append(this.separator + this.form.formatString(vo.getCodigoBarras()));
                } else {
                    writter.append(this.separator);
                }
                writter.append(this.separator + this.endOfRegister);
                this.cont.soma1("0220");
                unidades.add(vo.getUnidadeMedida());
            }
        }
    }

    private void writterReg0300(PrintWriter writter) {
        // One line per asset in bens. An asset with a main asset writes indicator 2 and the main
        // asset's id; otherwise it writes 1 and an empty field.
        for (Object obj : getBens()) {
            Bem vo = (Bem) obj;
            writter.append(this.separator + "0300");
            writter.append(this.separator + this.form.formatStringClear(vo.getIdentificador().toString()));
            if (vo.getBemPrincipal() != null) {
                writter.append(this.separator + String.valueOf(2));
            } else {
                writter.append(this.separator + String.valueOf(1));
            }
            writter.append(this.separator + this.form.formatString(vo.getDescricao()));
            if (vo.getBemPrincipal() != null) {
                writter.append(this.separator + this.form.formatStringClear(vo.getBemPrincipal().getIdentificador().toString()));
            } else {
                writter.append(this.separator);
            }
            writter.append(this.separator + this.form.formatStringClear(vo.getTipoBem().getPlanoContaBem().getCodigo()));
            // The asset type's account is added through createReg500 when new, so the 0500 lines
            // written later in this block include it. That is why writterReg0300 must run before
            // writterReg0500.
            if (!this.hashPlanoContas.containsKey(vo.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 rVo = createReg500(vo.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(rVo.getIdPlanoContas(), rVo);
                this.planoContas.add(rVo.getIdPlanoContas());
            }
            writter.append(this.separator + this.form.formatString(vo.getNrParcelasIcms().toString()));
            writter.append(this.separator + this.endOfRegister);
            // The 0305 line follows directly under its 0300 line; soma1 for 0300 runs after it,
            // and the order of soma1 calls does not change the counts.
            writterReg0305(writter, vo);
            this.cont.soma1("0300");
        }
    }

    private File createWritterBlock0(Date dataInicial, Date dataFinal, Empresa empresa, String nomePerfil, Integer finalidade, SpedFiscal spedFiscal, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        // Builds block 0 from the header, company data and the shared lists that the other blocks
        // filled.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writter = new PrintWriter(f);

        // Order matters beyond layout: writterReg0300 adds accounts and cost centres that
        // writterReg0500 and writterReg0600 then list, and 0990 closes the block after everything
        // is counted.
        writterReg0000(writter, dataInicial, dataFinal, finalidade, empresa, nomePerfil, opcoesImpostosEmp);
        writterReg0001(writter, 1);
        writterReg0002(writter, spedFiscal, opcoesImpostosEmp);
        writterReg0005(writter, empresa);
        writterReg0015(writter, empresa);
        writterReg0100(writter, empresa);
        writterReg0150(writter, dataInicial, dataFinal);
        writterReg0190(writter);
        writterReg0200(writter, dataInicial, dataFinal, empresa, spedFiscal, utilizaCodAux, utilizaUnidadeMedidaXML);
        writterReg0300(writter);
        writterReg0400(writter);
        writterReg0450(writter);
        writterReg0460(writter);
        writterReg0500(writter);
        writterReg0600(writter);
        writterReg0990(writter);

        writter.flush();
        writter.close();

        return f;
    }

    private void writterReg0305(PrintWriter writter, Bem bem) {
        // Adds the asset's cost centre to centroCusto so that 0600 lists it; the asset must have a
        // cost centre, since its code is read next.
        CentroCusto cc = bem.getCentroCusto();
        getCentroCusto().add(cc);

        writter.append(this.separator + "0305");
        writter.append(this.separator + this.form.formatStringClear(cc.getCodigo(), 60));
        writter.append(this.separator + this.form.formatString(bem.getDescricaoFuncional()));
        // Useful life in months only when present; otherwise the field is empty.
        if (bem.getNrMesesVidaUtil() != null) {
            writter.append(this.separator + this.form.formatString(bem.getNrMesesVidaUtil().toString()));
        } else {
            writter.append(this.separator);
        }
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter writter) {
        // One line per nature-of-operation id in first-seen order: id cut to 60, then description.
        for (Object obj : this.natOperacao) {
            Long id = (Long) obj;
            Reg400 vo = (Reg400) this.hashNatOperacao.get(id);

            writter.append(this.separator + "0400");
            writter.append(this.separator + this.form.formatStringClear(vo.getIdNatOperacao().toString(), 60));
            writter.append(this.separator + this.form.formatString(vo.getDescricaoNatOperacao()));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter writter) {
        // One line per observation id in first-seen order, covering those stored by the block C
        // and D writers and sources.
        for (Object obj : this.observacoes) {
            Long id = (Long) obj;
            Reg450 vo = (Reg450) this.hashObservacoes.get(id);

            writter.append(this.separator + "0450");
            writter.append(this.separator + this.form.formatStringClear(vo.getIdObservacao().toString(), 60));
            writter.append(this.separator + this.form.formatString(vo.getDescricao()));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0450");
        }
    }

    private void writterReg0460(PrintWriter writter) {
        // Walks observacoesLancFiscal, a HashSet of ids taken from C190, C195 and C590 lines, so
        // duplicates are already gone and order follows the set's iteration.
        for (Object obj : this.observacoesLancFiscal) {
            Long idObs = (Long) obj;
            Reg460 vo = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObs);
            // Each id is looked up again through getObsLancFiscal, and an id with no stored
            // observation writes nothing.
            if (vo != null) {
                writter.append(this.separator + "0460");
                writter.append(this.separator + this.form.formatNumberLong(vo.getIdObservacao()));
                writter.append(this.separator + this.form.formatString(vo.getDescricao()));
                writter.append(this.separator + this.endOfRegister);
                this.cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter writter) {
        // One line per account in first-seen order: inclusion date, nature code, account type
        // letter, level, code and description cut to 60.
        for (Object obj : this.planoContas) {
            Long idPlano = (Long) obj;
            Reg500 vo = (Reg500) this.hashPlanoContas.get(idPlano);
            writter.append(this.separator + "0500");
            writter.append(this.separator + this.form.formatDate(vo.getDataInclusao()));
            writter.append(this.separator + vo.getCodNatPC());
            // A synthetic mark writes S; any other mark writes A.
            if (vo.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                writter.append(this.separator + "S");
            } else {
                writter.append(this.separator + "A");
            }

            // The level is computed from the account code by the plan-of-accounts utility rather
            // than read from the account.
            writter.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(vo.getCodigo()).toString());
            writter.append(this.separator + this.form.formatStringClear(vo.getCodigo()));
            writter.append(this.separator + this.form.formatString(vo.getDescricao(), 60));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter writter) {
        // One line per cost centre collected by writterReg0305: registration date, code and name.
        for (Object obj : getCentroCusto()) {
            CentroCusto c = (CentroCusto) obj;
            writter.append(this.separator + "0600");
            writter.append(this.separator + this.form.formatDate(c.getDataCadastro()));
            writter.append(this.separator + this.form.formatStringClear(c.getCodigo()));
            writter.append(this.separator + this.form.formatString(c.getNome()));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter writter) {
        // soma1 runs before the total is read, so the closing line includes itself in the block-0
        // count.
        this.cont.soma1("0990");
        writter.append(this.separator + "0990");
        writter.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('0')));
        writter.append(this.separator + this.endOfRegister);
    }

    private File createWritterBlock9() throws FileNotFoundException, IOException {
        // Writes 9001, the 9900 line per register, 9990 and 9999. It must run after every other
        // block so that the counter is complete.
        File f = File.createTempFile("sped_bloco_9", ".txt");

        PrintWriter writter = new PrintWriter(f);

        writterReg9001(writter);
        writterReg9900(writter);
        writterReg9990(writter);
        writterReg9999(writter);

        writter.flush();
        writter.close();

        return f;
    }

    private void writterReg9001(PrintWriter writter) {
        // Opening line of block 9, with its flag fixed at 0.
        writter.append(this.separator + "9001");
        writter.append(this.separator + String.valueOf(0));
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter writter) {
        // Writes one 9900 line per register key counted so far, each with that register's line
        // count.
        Set keys = this.cont.getContador().keySet();
        Iterator it = keys.iterator();
        int contador = 0;
        while (it.hasNext()) {
            String chave = (String) it.next();
            Long value = (Long) this.cont.getContador().get(chave);
            writterReg9900Aux(writter, chave, value);
            contador++;
        }

        // Adds one 9900 count per line just written. For example, 40 keys give 40 lines, so the
        // 9900 count is 40 here and 43 after the three soma1 calls below.
        this.cont.somaVarios("9900", contador);

        // inclui as linhas 9900 dos registros 9900, 9990 e 9999, alem dos proprios 9990 e 9999
        this.cont.soma1("9900");
        // The three extra 9900 counts stand for the 9900 lines about 9900, 9990 and 9999 written
        // at the end of this method.
        this.cont.soma1("9900");
        this.cont.soma1("9900");
        // 9990 and 9999 are counted now, before their lines exist, so that 9900 can report them
        // and the closing totals include them. For that reason writterReg9990 and writterReg9999
        // do not call soma1.
        this.cont.soma1("9990");
        this.cont.soma1("9999");

        // These three lines are written after the loop, so they are not among the keys it walked.
        writterReg9900Aux(writter, "9900", this.cont.getNrLinhas("9900"));
        writterReg9900Aux(writter, "9990", this.cont.getNrLinhas("9990"));
        writterReg9900Aux(writter, "9999", this.cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter writter) {
        // Grand total from getNrLinhasTotal, which already includes this line and the 9990 line
        // because writterReg9900 counted both.
        writter.append(this.separator + "9999");
        writter.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhasTotal()));
        writter.append(this.separator + this.endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter writter, String chave, Long value) {
        // Writes one 9900 line for a register code and its count.
        writter.append(this.separator + "9900");
        writter.append(this.separator + chave);
        // The count is narrowed to int for formatNumberInt; the leading empty string keeps the
        // expression a String concatenation.
        writter.append("" + this.separator + this.form.formatNumberInt(Integer.valueOf(value.intValue())));
        writter.append(this.separator + this.endOfRegister);
    }

    private File apendToSomeFile(File orig, File b0, File bB, File bC, File bD, File bE, File bG, File bH, File bK, File b1, File b9) throws FileNotFoundException, IOException {
        // Opens orig for writing, replacing its contents, and copies the ten block files in the
        // fixed order 0, B, C, D, E, G, H, K, 1, 9.
        OutputStream out = new FileOutputStream(orig);

        copy(b0, out);
        copy(bB, out);
        copy(bC, out);
        copy(bD, out);
        copy(bE, out);
        copy(bG, out);
        copy(bH, out);
        copy(bK, out);
        copy(b1, out);
        copy(b9, out);

        // The temporary files are deleted only after every copy has finished; the output stream is
        // closed after the deletions.
        b0.delete();
        bC.delete();
        bD.delete();
        bE.delete();
        bG.delete();
        bH.delete();
        bK.delete();
        bB.delete();
        b1.delete();
        b9.delete();

        out.close();

        return orig;
    }

    void copy(File src, OutputStream out) throws IOException {
        // Streams src into out in 1024-byte chunks. read returns -1 at the end, which ends the
        // loop; out stays open for the next block.
        InputStream input = new FileInputStream(src);

        byte[] buf = new byte[1024];
        int len;
        while ((len = input.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        input.close();
    }

    private File createWritterBlockG(Date dataInicial, Date dataFinal, Empresa empresa, Boolean utilizaCodAux) throws IOException {
        // Builds block G from the CIAP movements of the period.
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter writter = new PrintWriter(f);
        UtilBDSpedFiscalBlocoG util = new UtilBDSpedFiscalBlocoG();
        List movCiap = util.getMovimentoCiap(dataInicial, dataFinal, empresa);
        // getCiapBem sets the G001 flag by looking for at least one asset movement under any
        // depreciation item.
        boolean comDados = getCiapBem(movCiap);
        writterRegG001(writter, comDados);
        if (comDados) {
            // Each depreciation period writes its G110 summary, then one G125 line per movement,
            // each followed by its G130 and G140 lines.
            for (Object obj : movCiap) {
                DepreciacaoCiap depreciacaoCiap = (DepreciacaoCiap) obj;
                writterRegG110(writter, depreciacaoCiap);
                writterRegG125(writter, depreciacaoCiap, utilizaCodAux);
            }
        }

        writterRegG990(writter);

        writter.flush();
        writter.close();
        return f;
    }

    private void writterRegG001(PrintWriter writter, boolean comDados) {
        // Flag 0 when data exists, 1 when not.
        writter.append(this.separator + "G001");
        writter.append(this.separator + (comDados ? "0" : "1"));
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter writter, DepreciacaoCiap depreciacaoCiap) {
        // Two totals over every movement of the period. saldoInIcms adds the asset's four ICMS
        // values for SI movements only, while valorPassivelApropriacao adds the eight appropriated
        // and non-appropriated ICMS amounts of every movement.
        double saldoInIcms = 0.0D;
        double valorPassivelApropriacao = 0.0D;
        // Ratio of taxed-plus-export outputs to total outputs, rounded to 8 places; for example
        // 30000 / 120000 gives 0.25. A zero total gives 0.
        double indice = ToolFormatter.arrredondarNumero(Double.valueOf(depreciacaoCiap.getTotalSaidas().doubleValue() != 0 ? depreciacaoCiap.getValorTribExportacao().doubleValue() / depreciacaoCiap.getTotalSaidas().doubleValue() : 0), 8).doubleValue();
        // Every movement of every item of the period is visited, whatever its code.
        for (ItemCiapDepreciacaoBaixaBem itemCiap : depreciacaoCiap.getItemCiapDepreciacaoBaixaBem()) {
            for (Object obj : itemCiap.getCiapBem()) {
                CiapBem ciapBem = (CiapBem) obj;
                String codigo = ciapBem.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += ciapBem.getBem().getValorIcms() + ciapBem.getBem().getValorIcmsSt() + ciapBem.getBem().getValorIcmsFrete() + ciapBem.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += ciapBem.getVrIcms() + ciapBem.getVrIcmsDifAliq() + ciapBem.getVrIcmsFrete() + ciapBem.getVrIcmsSt() + ciapBem.getVrIcmsNaoApropriado() + ciapBem.getVrIcmsDifAliqNaoApropriado() + ciapBem.getVrIcmsFreteNaoApropriado() + ciapBem.getVrIcmsStNaoApropriado();
            }
        }
        // The installment is the amount subject to appropriation times the index, rounded to 8
        // places. For example, 1200 × 0.25 gives 300.
        Double valorParcela = ToolFormatter.arrredondarNumero(Double.valueOf(valorPassivelApropriacao * indice), 8);
        writter.append(this.separator + "G110");
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(depreciacaoCiap.getPeriodo());
        // Field 5 of Calendar is DATE, the day of month, so this moves the period to its first day
        // for the start-date field; the period itself is the end date.
        g.set(5, 1);
        writter.append(this.separator + this.form.formatDate(g.getTime()));
        writter.append(this.separator + this.form.formatDate(depreciacaoCiap.getPeriodo()));
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(saldoInIcms)));
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(valorPassivelApropriacao)));
        writter.append(this.separator + this.form.formatNumber(depreciacaoCiap.getValorTribExportacao()));
        writter.append(this.separator + this.form.formatNumber(depreciacaoCiap.getTotalSaidas()));
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(indice), 8));
        writter.append(this.separator + this.form.formatNumber(valorParcela));
        // The last value is fixed at zero.
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D)));
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("G110");
    }


    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        // One G125 per asset movement. Each moved asset, and its main asset when present, is added
        // to bens so that block 0 writes their 0300 lines.
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                // Start of the month of the depreciation period this movement belongs to, with the
                // day of month set to 1.
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For movement codes AT, PE, BA and OT the four ICMS values and the amount are
                // written as zero and the installment number is empty. Any other code writes the
                // asset's ICMS values, the installment number cut to 3 and the sum of the eight
                // ICMS amounts.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    // A null installment number becomes an empty string before formatting.
                    p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));
                    p.append(separator + form.formatNumber(c.getVrIcms().doubleValue()
                            + c.getVrIcmsDifAliq().doubleValue()
                            + c.getVrIcmsFrete().doubleValue()
                            + c.getVrIcmsSt().doubleValue()
                            + c.getVrIcmsNaoApropriado().doubleValue()
                            + c.getVrIcmsDifAliqNaoApropriado().doubleValue()
                            + c.getVrIcmsFreteNaoApropriado().doubleValue()
                            + c.getVrIcmsStNaoApropriado().doubleValue(), 2));

                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }

                p.append(separator + endOfRegister);
                cont.soma1("G125");
                // Document lines follow each movement, for the movement codes writterRegG130
                // accepts.
                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        // An asset with no document list writes no G130 lines.
        if (c.getBem().getDocFiscaisBem() == null) {
            return;
        }
        for (Object o : c.getBem().getDocFiscaisBem()) {
            DocFiscalBem vo = (DocFiscalBem) o;
            String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
            // Only movement codes MC, IM, IA and AT write document lines. The code is the same for
            // every document of the movement, so any other code skips all of them.
            if (!codigo.equalsIgnoreCase("MC")
                    && !codigo.equalsIgnoreCase("IM")
                    && !codigo.equalsIgnoreCase("IA")
                    && !codigo.equalsIgnoreCase("AT")) {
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
            // The document's person is added as a participant for block 0, built by
            // createReg150FromPessoa when new.
            if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());

            }
            // The item lines repeat the asset's four ICMS values for every product on the
            // document.
            writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);

        }
    }

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal,
            Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq,
            Boolean utilizaCodAux) {
        // A document with no product list writes no G140 lines.
        if (prodDocFiscal == null) {
            return;
        }
        // Item numbers restart at 1 for each document.
        int numItem = 1;
        for (DocFiscalBemProduto vo : prodDocFiscal) {
            String codProduto = vo.getProduto().getIdentificador().toString();
            // The auxiliary code replaces the id when the flag is on and the code is non-empty.
            // That same string is the hashProdutos key checked below.
            if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null
                    && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                codProduto = vo.getProduto().getCodigoAuxiliar();
            }

            p.append(separator + "G140");
            p.append(separator + form.formatNumberInt(numItem));
            numItem++;
            p.append(separator + form.formatString(codProduto));
            // The quantity field is always 1.
            p.append(separator + form.formatNumber(1.0));
            p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
            p.append(separator + form.formatNumber(valorIcms));
            p.append(separator + form.formatNumber(valorIcmsST));
            p.append(separator + form.formatNumber(valorIcmsFrete));
            p.append(separator + form.formatNumber(valorIcmsDifAliq));

            p.append(separator + endOfRegister);
            cont.soma1("G140");
            // A new product is added to hashProdutos and produtos for 0200, and a new unit to
            // hashUnidMedidas and unidMedidas for 0190.
            if (!hashProdutos.containsKey(codProduto)) {
                Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
                hashProdutos.put(r.getIdCodAuxProduto(), r);
                produtos.add(r.getIdCodAuxProduto());
            }
            //Adiciona em um hashMap o registro 0190 para registrar a unidade.
            if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getSigla())) {
                hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                unidMedidas.add(vo.getProduto().getUnidadeMedida().getSigla());
            }
        }
    }

    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        // Builds block H from the inventory rows attached to the request.
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);


        // Three cases by inventory type. The not-generated type writes H001 marked empty; the real
        // type writes H005 and items only when the list is non-empty and its total is positive;
        // any other type writes H001 with data and an H005 with total 0 and no items.
        if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {

            // The total is the sum of the absolute item values, and it must be positive for the
            // items to be written.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            comDados = comDados && valorTotalEstoque > 0;
            writterRegH001(p, comDados);

            if (comDados) {
                // H005 carries the inventory date, the total and the reason code; each H010 item
                // then follows with its H020 lines.
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }
        } else {
            // Any other inventory type reports data and writes H005 with total 0.0 and no item
            // lines.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        writterRegH990(p);

        p.flush();
        p.close();
        return f;

    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        // Flag 0 when data exists, 1 when not.
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        // Writes one inventory item and registers its product (0200), its unit (0190) and, for
        // stock that is not own stock, its holder (0150) for block 0.
        p.append(separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null
                && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
            codProduto = v.getProduto().getCodigoAuxiliar();
        }
        p.append(separator + form.formatString(codProduto));
        // The product is added when its code is new, built through createReg200FromProduto with
        // the same auxiliary-code flag.
        if (!hashProdutos.containsKey(codProduto)) {
            Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
            hashProdutos.put(r.getIdCodAuxProduto(), r);
            produtos.add(r.getIdCodAuxProduto());
        }
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        //Adiciona em um hashMap o registro 0190 para registrar a unidade.
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
        }
        // Quantity, unit value and item value are written as absolute values, so a balance of -5
        // appears as 5 with two decimals.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        // The ownership indicator is written as it is, through String.valueOf.
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // The holder's id is written only when a person is set and the indicator differs from
        // ESTOQUE_PROPRIO_0; own stock always leaves this field empty.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // An empty text field, then the account code, then the absolute item value again.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));

        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);

    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
        // One line per complementary ICMS entry of the item: incidence code, base and ICMS value.
        for (InfCompInventarioSped inf : v.getInfComplInventario()) {
            p.append(separator + "H020");
            p.append(separator + inf.getIncidenciaIcms().getCodigo());
            p.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
            p.append(separator + form.formatNumber(inf.getVlrIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("H020");
        }
    }

    private Double getValorTotalEstoque(List saldoEstoque) {
        // Adds the absolute item values. For example, items of -10 and 30 give 40.
        Double valorTot = 0.0;
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot += Math.abs(r.getVlrItem());
        }
        return valorTot;
    }

    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        // Inventory summary: date, total value with two decimals and reason code.
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + motivoInventario);

        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // The H990 line is counted before the block total is read, so the total includes it.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // Only products with a medicine type write lines; otherwise the method returns at once.
        if (in.getProduto().getTipoMedicamento() == null) {
            return;
        }

        // One line per grade: lot, quantity, manufacture and expiry dates, ST modality, medicine
        // type and maximum consumer value.
        for (Object o : in.getGradesNotaFiscalPropria()) {
            GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
            p.append(separator + "C173");
            p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
            p.append(separator + form.formatNumber(g.getQuantidade(), 2));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
            // The ST modality field is appended empty when the modality is null, so the record
            // keeps its field count.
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

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        // Writes one C100 line for an own or NFCe note. docCancInut selects the reduced form used
        // for situations 02 and 03.
        p.append(separator + "C100");
        // Direction code 2 is written as 0; any other value is written as it is.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }

        p.append(separator + String.valueOf(0)); //NAO ESTA IMPLEMENTADO, SEMPRE 0
        // The participant is left empty for docCancInut documents and for the NFCE model; every
        // other note writes its participant id.
        if (docCancInut || r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator);
        } else {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The key is left empty only for situation 05, which gerarBlocoC100 already filters out.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        // Normal documents get 20 value fields; docCancInut documents get the same 20 as empty
        // fields, so every C100 line has the same field count.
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
            // For the NFCE model, the seven ST, IPI, PIS and COFINS fields are left empty.
            if (!r.getCodModDocFiscal().equals(NFCE)) {
                p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
                p.append(separator + form.formatNumber(r.getValorPis()));
                p.append(separator + form.formatNumber(r.getValorCofins()));
                p.append(separator + form.formatNumber(r.getValorPisSt()));
                p.append(separator + form.formatNumber(r.getValorCofinsSt()));
            } else {//nfce
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
        } else {
            // Twenty empty fields, one for each value field of the normal branch.
            for (int i = 0; i < 20; i++) {
                p.append(separator);
            }

        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }


    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        // Writes every C100 group for own notes, then NFCe notes, then third-party notes. After
        // each source's loop it merges that source's observations, products, accounts, units,
        // natures and participants into the shared maps, keeping the first entry per id.
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                // Any failure while writing one note is logged and rethrown as ExceptionService
                // naming the note's number; lines already written for that note stay in the
                // writer.
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // situações 04 e 05 não geram registro
                    if ((sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"))) {
                        continue;
                    }
                    // Situations 02 and 03 write only the reduced C100 line, with no child lines.
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"));
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        // Child order for own notes: C101, C110, C111 to C114, C170, C190, then
                        // C195 with its C197 lines.
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        if (r.getIdentificador() == 58645) {
                            System.out.println("teste");
                        }
                        // C111 to C114 need a non-empty C110 list and gerarBlocoC110 equal to 1,
                        // the same switch writterC110 checks.
                        if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                            if (vo.getGerarBlocoC110().equals((short) 1)) {
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                        }
                        writterC170(p, r.getRegC170(), emp, vo, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Merging runs after the loop. Each merge checks containsKey, so an id already known
            // from another block keeps its first record.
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

        // NFCe notes follow the steps of own notes but write no C111 to C114 lines.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // situações 04 e 05 não geram registro
                    if ((sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"))) {
                        continue;
                    }
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"));
                    writterC100NotasProprias(p, r, docCancInut);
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

        // Third-party notes use writterC100NotasTerceiros. C111 to C114 depend only on a non-empty
        // C110 list, and C140 comes before C170.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // situações 04 e 05 não geram registro
                    if ((sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04"))) {
                        continue;
                    }
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"));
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
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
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

    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
        // Writes each C500 line with its C590 lines, then merges participants. The C590
        // observation ids were already collected by createWritterBlockC.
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

    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
        // Writes each C300 group, then merges products and units.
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

    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        // Writes each C400 with its C405 reductions, then merges products and units, checking each
        // list for null.
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                writterRegC405(p, regC400.getReducoes());
            }
            if (cuponsFiscais.getProdutos() != null) {
                for (Object o : cuponsFiscais.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Object o : cuponsFiscais.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                        hashUnidMedidas.put(r.getCodUnidMedida(), r);
                        unidMedidas.add(r.getCodUnidMedida());
                    }
                }
            }
        }
    }

    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        // Builds block D from four sources: third-party transport documents, outgoing transport
        // documents, communication notes (D500) and communication service notes (D700).
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        BlocoD nfServComunic = new UtilBDSpedFiscalBlocoD700NotaTerceiros().getBlocoD700NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The D001 flag reports data when any source has at least one main record; null sources
        // count as empty.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty())
                || (nfServComunic != null && nfServComunic.getRegistrosD700() != null && !nfServComunic.getRegistrosD700().isEmpty());

        writterRegD001(p, comDados);
        if (comDados) {
            // D100 groups come first, then D500, then D700; D990 is written in every case.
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
        // Flag 0 when data exists, 1 when not.
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    private void writterRegD100(PrintWriter p, RegD100 r) {
        // Incoming D100 line: operation indicator 0 and emitter indicator 1 are constants,
        // followed by participant, model, situation, series, an empty sub-series, number, key,
        // dates, type, values and codes.
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1"); //Tipo de emissao
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //Participante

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
            // The leading empty string keeps the expression a String concatenation whatever type
            // getCodTipoCTe returns.
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is written only when the ICMS value is positive; otherwise it is 0. For
        // example, a base of 1000 with ICMS 0 writes 0.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        // A new observation is stored as a Reg450 for 0450, with its description copied as getNome
        // returns it.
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

        // Account, origin city and destination city fields are left empty when null.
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


    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Outgoing D100 line. Situations 02, 2, 03 and 3 write a reduced line: indicators, no
        // participant, model, situation, series, number, key and 15 empty fields, with no child
        // lines.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // Operation indicator: 0 when the CFOP starts with 1, 2 or 3; 1 when it starts with
            // anything else or is null. For example, a CFOP starting with 5 writes 1.
            if (cfop == null || !(cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "1"); //IND_OPER
            } else {
                p.append(separator + "0");
            }

            p.append(separator + "0"); //IND_EMIT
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
        } else {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            if (cfop == null || !(cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "1"); //IND_OPER
            } else {
                p.append(separator + "0");
            }
            p.append(separator + "0"); //IND_EMIT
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
            // The issue date fills both the issue field and the entry or exit field on outgoing
            // documents.
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + r.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            if (r.getValorICMS() > 0D) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0D, 2));
            // The observation field is always empty on outgoing documents.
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

            // D130 and D160 lines follow only the full line.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        // One D130 per freight complement: consignee, redispatch, freight type, cities, plate,
        // freight values and UF. A null list writes nothing.
        if (registrosD130 != null) {
            for (RegD130 r : registrosD130) {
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

    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        // One D160 per cargo entry, followed by its D161 and D162 lines. A null list writes
        // nothing.
        if (registrosD160 != null) {
            for (RegD160 r : registrosD160) {
                CtrcCargaTransportada c = r.getCargaTransportada();

                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // A sender or recipient state registration is left out when it is null or ISENTO
                // in any case.
                if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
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
                if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");

                // D161 applies only to profile A; the D162 lines follow it.
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        // Nothing is written unless the profile letter is A and a D161 record exists.
        if (perfil == PERFIL_A) {
            if (r != null) {
                CtrcColetaEntrega c = r.getColetaEntrega();

                p.append(separator + "D161");
                p.append(separator + c.getTipoTransporte().toString());
                if (c.getCnpjColeta() != null) {
                    p.append(separator + c.getCnpjColeta());
                } else {
                    p.append(separator);
                }
                if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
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
                if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstEntrega());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunEntrega());
                p.append(separator + endOfRegister);
                cont.soma1("D161");
            }
        }
    }

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        // One D162 per transported document. A null list writes nothing.
        if (registrosD162 != null) {
            for (RegD162 r : registrosD162) {
                CtrcDocumentosFiscais c = r.getDocFiscais();

                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A 2-character model code is kept; any other length gets a leading 0, so 8
                    // becomes 08. A null code leaves the field empty.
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
                // Quantity with no decimals, weights with two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        // One D190 line per tax-book entry of an incoming document.
        for (RegD190 r : registrosD190) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // The ICMS base is written only when ICMS is positive; otherwise it is 0.
            if (r.getValorIcms() > 0D) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));

            // The observation field takes the id of the first D195 only; a missing or empty list
            // leaves it empty.
            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0)) {
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        // Same layout as writterRegD190, but the observation field is always empty.
        for (RegD190 r : livrosFiscais) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0D) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        // One D590 line per tax-book entry of a communication note, including the ICMS-ST base and
        // value and the optional observation id.
        for (RegD590 r : livrosFiscais) {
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

    private void writterRegD500(PrintWriter p, RegD500 r) {
        // Situations 02 and 03 write a reduced line with 14 empty fields and no D590 lines; every
        // other situation writes the full line and its D590 lines.
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0"); //IND OPER
            p.append(separator + "1"); //IND EMIT
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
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
            p.append(separator + "0"); //IND OPER
            p.append(separator + "1"); //IND EMIT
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
            // Two value fields fixed at zero between the goods value and the accessory costs.
            p.append(separator + form.formatNumber(0D, 2));
            p.append(separator + form.formatNumber(0D, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // A new observation is stored as a Reg450 for 0450, with its description copied as
            // getNome returns it.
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
                p.append(separator); //COD INF
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2)); //VL_PIS
            p.append(separator + form.formatNumber(r.getValorCofins(), 2)); //VL_COFINS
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
            // D590 lines are written before soma1 for D500 runs; the order of counting does not
            // change the totals.
            writterRegD590(p, r.getLivrosFiscais());
        }
        // The D500 count is bumped for both the reduced and the full line.
        cont.soma1("D500");
    }

    private void writterC990(PrintWriter p) {
        // The C990 line is counted before the block total is read, so the total includes it.
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter p) {
        // The D990 line is counted before the block total is read, so the total includes it.
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        // Loads the ICMS, ICMS-ST and DIFAL apurations of the period before the output file is
        // opened for writing.
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // With no ICMS apuration, the method skips the writing and throws at its end with a
        // message asking for the ICMS apuration first.
        if (apuracoesIcms != null && !apuracoesIcms.isEmpty()) {
            // When DIFAL is requested (1) and none exists, the method throws before writing
            // anything.
            if (gerarApuracaoIcmsDifal == 1 && (apuracoesIcmsDifal == null || apuracoesIcmsDifal.isEmpty())) {
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }

            PrintWriter p = new PrintWriter(f);

            // E001 always reports data in this branch.
            boolean comDados = true;
            writterE001(p, comDados);

            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // E100 uses the file's period, not the apuration's own dates; it is followed by
                // E110, E111 (with E112 and E113), E115 and E116.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }

            // One E200 group per ST apuration with its UF: E210, then E220 (each with E230 and
            // E240), then E250.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE250(p, ap);
            }

            // DIFAL groups are written only when requested; the emptiness check above already ran.
            if (gerarApuracaoIcmsDifal == 1) {
                for (Object o : apuracoesIcmsDifal) {
                    ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                    writterE300(p, ap);
                }
            }

            // IPI groups use the same company-type code 2 and indicator-not-5 test as block 0. The
            // whole E510 consolidation list is written under each IPI apuration.
            if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2)
                    && (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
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
        throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
    }


    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        // Opens an ICMS apuration group with the file's start and end dates.
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter p, List consolidacoes) {
        // One line per CFOP and IPI incidence: accounting value, IPI base and IPI value. A null
        // list writes nothing.
        if (consolidacoes != null) {
            for (Object o : consolidacoes) {
                RegE510 r = (RegE510) o;
                p.append(separator + "E510");
                p.append(separator + form.clearString(r.getCodCfop()));
                p.append(separator + form.clearString(r.getCodIncidenciaIpi()));
                p.append(separator + form.formatNumber(r.getValorContabil()));
                p.append(separator + form.formatNumber(r.getValorBCIpi()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
                p.append(separator + endOfRegister);
                cont.soma1("E510");
            }
        }
    }

    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        // IPI apuration totals in fixed order: previous credit, debits, credits, other debits,
        // other credits, creditor and debtor balances.
        p.append(separator + "E520");
        p.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append(separator + form.formatNumber(a.getVrDebito()));
        p.append(separator + form.formatNumber(a.getVrCredito()));
        p.append(separator + form.formatNumber(a.getVrOutroDebito()));
        p.append(separator + form.formatNumber(a.getVrOutroCredito()));
        p.append(separator + form.formatNumber(a.getSaldoCredor()));
        p.append(separator + form.formatNumber(a.getSaldoDevedor()));
        p.append(separator + endOfRegister);
        cont.soma1("E520");
    }

    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        // One line per IPI adjustment: type, value, cleared code, origin and document number when
        // present, and the description.
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
            p.append(separator + "E530");
            p.append(separator + ap.getTipoAjuste().toString());
            p.append(separator + form.formatNumber(ap.getValorAjuste()));
            p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                p.append(separator);
            }
            if (ap.getNumeroDoc() != null) {
                p.append(separator + ap.getNumeroDoc());
            } else {
                p.append(separator);
            }
            // The description has XML special characters and pipes removed and is cut to 254.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
            // The adjustment's document lines (E531) follow each E530 line.
            writterE531(p, ap);
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        // Opens an IPI apuration group; apuration type 3 writes 0 and any other writes 1.
        p.append(separator + "E500");
        if (ap.getTipoApuracao() == 3) {
            p.append(separator + "0");    //mensal               
        } else {
            p.append(separator + "1");    //decendial               
        }
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        // Opens an ST apuration group with the cleared UF abbreviation and the file's dates.
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        // For ST, each adjustment is wrapped in a single-element list, so writterE230 and
        // writterE240, which take lists, emit only that adjustment's processes and documents right
        // after its line.
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);
            cont.soma1("E220");
            // Processes (E230) come first, then documents (E240), for the same adjustment.
            writterE230(p, Collections.singletonList(a));
            writterE240(p, Collections.singletonList(a));
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        // ST apuration values: movement indicator, credits, debits, balances, deductions and
        // special debit.
        p.append(separator + "E210");
        // Movement indicator: 1 when any of ST return, refund, other credits, debits, or other
        // debits plus credit reversal is positive, else 0. For example, debits of 50 with all else
        // zero give 1.
        if ((ap.getVrIcmsStDevolucao() > 0.0)
                || (ap.getVrRessarcimentoST() > 0.0)
                || (ap.getVrOutroCredito() > 0.0)
                || (ap.getVrDebito() > 0.0)
                || ((ap.getVrOutroDebito() + ap.getVrEstornoCredito()) > 0)) {
            p.append(separator + (String.valueOf(1)));
        } else {
            p.append(separator + String.valueOf(0));
        }
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are written as one summed value.
        p.append(separator + form.formatNumber((ap.getVrOutroDebito() + ap.getVrEstornoCredito()), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Debtor balance minus deductions. For example, 500 - 120 writes 380 with two decimals.
        p.append(separator + form.formatNumber((ap.getSaldoDevedor() - ap.getVrDeducoes()), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        // Flag 0 when data exists, 1 when not.
        p.append(separator + "E001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
        // One line per process linked to an ICMS adjustment: collection document, process number,
        // type code, description and complement.
        for (Object ob : processosAjustados) {
            ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
            p.append(separator + "E112");
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            p.append(separator + it.getProcessoFiscal().getNrProcesso());
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            p.append(separator + it.getProcessoFiscal().getDescricao());
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());
            p.append(separator + endOfRegister);
            cont.soma1("E112");
        }
    }

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        // One line per ICMS adjustment, followed by its process lines (E112) and document lines
        // (E113).
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    private void writterE230(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        // For each adjustment in the list, one line per linked process.
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        // One line per declaratory value: code, value with two decimals and description.
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        // One line per ICMS obligation: code, value, due date, revenue code, optional process and
        // reference period.
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            // Only the digits of the revenue code are kept.
            p.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
            // With no fiscal process, the four process fields are left empty.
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
            // The reference period is written as month and year through the MMyyyy pattern.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        // Same layout as E116 for ST obligations.
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E250");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            // Here the revenue code is written as stored, without keeping only digits.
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
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E250");
        }
    }

    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        // One line per document linked to an ICMS adjustment, followed by registering the
        // document's person as a participant.
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;

            p.append(separator + "E113");//01 - REG
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;

            // Document data comes from a query by note id for own and third-party items. The map
            // keys read here must match those that findDadosNotaPropria and findDadosNotaTerceiros
            // fill.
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
                // With neither note item set, the data comes from the CT-e and its service taker's
                // person.
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));//02 - COD_PART
            p.append(separator + mod.getCodigo());//03 - COD_MOD
            p.append(separator + serie);//04 - SERIE
            p.append(separator);//05 - SUB
            p.append(separator + form.formatNumberInt(numeroDoc));//06 - NUM_DOC
            p.append(separator + form.formatDate(dataDocumento));//07 - DT_DOCUMENTO
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));//08 - COD_ITEM
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));//09 - VALOR_AJUSTE
            // The key is written only at exactly 44 characters.
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);//10
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // The person is added for 0150 through gerarRegistro150FromPessoa when new.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        // For each adjustment in the list, one line per linked document, followed by registering
        // its person.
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
                // CT-e when neither note item exists; otherwise the note entity is read directly,
                // without the query writterE113 uses.
                if (((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null))) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else {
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
                if (chave != null && chave.trim().length() == 44) {
                    p.append(separator + chave);
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("E240");
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        // Fourteen ICMS apuration values in fixed order, each with two decimals.
        p.append(separator + "E110");
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getValorIcmsRecolher(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        // The E990 line is counted before the block total is read, so the total includes it.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        // The G990 line is counted before the block total is read, so the total includes it.
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        // Builds block 1 from the request's switches and queries.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Block 1 always declares data, so 1001 and 1010 appear in every file.
        boolean comDados = true;

        //Abertura do Bloco 1
        writter1001(p, comDados);

        //registro 1010
        writter1010(p, vo.getOutrasInfSped());

        // 1100, 1200, 1300 with 1350, 1400, 1601 and 1700 follow their own switches; 1010 reports
        // those switches as S or N.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }

        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }

        // 1300 and 1350 share the 1300 switch.
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {

            // Products and units from the 1300 query are merged for block 0 below; the 1350 query
            // adds none.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());

            // Null product or unit lists from the 1300 query are skipped.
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
            // 1601 data is built from the request's electronic-payment operations.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1601().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(p, bloco1);
        }

        if (vo.getOutrasInfSped().getReg1700().equals((short) 1)) {
            // 1700 data uses the request's authorization number for security forms.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700().getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(p, bloco1);
        }

        // 1900 lines are written whenever the query returns a non-empty list, without a switch.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(p, bloco1900);
        }

        //1990- totalizador
        writter1990(p);

        // 1990 has already been written above, so the block is complete here.
        p.flush();
        p.close();

        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        // Flag 0 when data exists, 1 when not.
        p.append(separator + "1001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        // Thirteen S or N answers in fixed order: 1100, 1200, 1300, 1390, 1400, 1500, 1601, 1700,
        // 1800, 1960, 1970, 1980, then 1250 last. Each switch must be non-null.
        p.append(separator + "1010");
        p.append(separator + ((outrasInfSped.getReg1100().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1601().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1960().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1970().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1980().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1250().shortValue() == 1) ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // One line per participant with credit and debit totals, then the block's participants are
        // merged for 0150. A null or empty list writes nothing and merges nothing.
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {

            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;

                p.append(separator + "1600");
                p.append(separator + form.formatNumberLong(r.getIdParticipante()));
                p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                p.append(separator + form.formatNumber(r.getTotalDebito(), 2));

                p.append(separator + endOfRegister);
                cont.soma1("1600");

            }
            // Participants are merged only when lines were written.
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }

            }
        }
    }

    private void writter1601(PrintWriter p, Bloco1 bloco1) {
        // One line per payment entry: institution and intermediary ids when present, then sale,
        // ISS and other totals. A null or empty list writes nothing.
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {

            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;

                p.append(separator + "1601");
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    p.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    p.append(separator);
                }

                if (r.getIdParticipanteIntermediador() != null) {
                    p.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                p.append(separator + form.formatNumber(r.getValorTotalIss(), 2));
                p.append(separator + form.formatNumber(r.getValorTotalOutros(), 2));

                p.append(separator + endOfRegister);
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

    private void writter1990(PrintWriter p) {
        // The 1990 line is counted before the block total is read, so the total includes it.
        cont.soma1("1990");
        p.append(separator + "1990");
        //pega acumulo até o último 199x,9999
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter p) {
        // No soma1 here: writterReg9900 counted this line in advance, so the 9-prefix total
        // already includes it.
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns the live set that writterReg0460 walks.
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Returns the live set filled by writterRegG125 and read by writterReg0300.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * Returns the live set filled by writterReg0305 and read by writterReg0600.
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    private void writterRegC400(PrintWriter p, RegC400 r) {
        // Fiscal printer line: model, printer model, serial and printer id.
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        // Each reduction line is followed by its PIS/COFINS line (C410), partial totals (C420 with
        // C425), coupons (C460 with C470) and tax-book lines (C490).
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;

            p.append(separator + "C405");
            p.append(separator + form.formatDate(r.getDataMovimento()));
            p.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            p.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            p.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            p.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            p.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C405");
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());

        }
    }

    private void writterRegC410(PrintWriter p, RegC410 r) {
        // A null record writes nothing; a null PIS or COFINS is written as 0.
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0, 2));
            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {

        // One line per partial total, followed by its C425 items when present. A null list writes
        // nothing.
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(separator + "C420");
                p.append(separator + r.getCodigoTotalizador());
                p.append(separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    p.append(separator + r.getNrTotalizador());
                } else {
                    p.append(separator);
                }

                if (r.getDescricao() != null) {
                    p.append(separator + r.getDescricao());
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C420");

                // The items list is checked for null here, so writterRegC425 can iterate it
                // directly.
                if (r.getItens() != null) {
                    writterRegC425(p, r.getItens());
                }

            }
        }

    }

    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        // One line per item: id, quantity with 3 decimals, unit, total, PIS and COFINS.
        for (Object o : itens) {
            RegC425 r = (RegC425) o;

            p.append(separator + "C425");
            p.append(separator + form.formatNumberLong(r.getIdProduto()));
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getValorTotal()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {

        // A null list writes nothing; each coupon is counted once, whatever its branch.
        if (cupons != null) {
            for (Object o : cupons) {

                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());

                // A cancelled flag of 0 writes situation 00 with values, buyer document and name,
                // followed by the items. Any other flag writes situation 02, the number and six
                // empty fields, with no items.
                if (c.getCancelado().shortValue() == (short) 0) {

                    p.append(separator + "00");
                    p.append(separator + c.getNumeroDoc().toString());
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                    p.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        p.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0.0, 2));
                    }
                    if (c.getValorCofins() != null) {
                        p.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0.0, 2));
                    }
                    // The buyer document is written only when it has 11 or 14 characters after
                    // trim and is not all zeros of either length.
                    if (c.getCpfCnpj() != null && ((c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))) {
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        p.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(separator);
                    }

                    p.append(separator + endOfRegister);

                    writterReg470(p, c.getItensCupom());

                } else {
                    // Cancelled coupons keep the number and leave the six value and buyer fields
                    // empty.
                    p.append(separator + "02");
                    p.append(separator + c.getNumeroDoc().toString());
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + endOfRegister);
                }
                // The C460 count is bumped for both branches.
                cont.soma1("C460");

            }
        }

    }

    private void writterReg470(PrintWriter p, List<RegC470> itens) {

        // One line per coupon item. A null list writes nothing.
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator + "C470");

                p.append(separator + r.getCodItem().toString());
                p.append(separator + form.formatNumber(r.getQuantidade(), 3));
                p.append(separator);
                p.append(separator + r.getUnidMedida());
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // A null or zero rate writes a bare 0.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                // A null or zero PIS or COFINS leaves the field empty.
                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    p.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
                    p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C470");

            }
        }

    }

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {

        // One line per tax-book entry of the reduction. A null list writes nothing.
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A 4-character CST drops its first character, so 1234 becomes 234.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.formatStringClear(r.getCfop()));

                // For the fifteen CST values listed, rate, base and ICMS are written as 0 and only
                // the operation value is kept; the comparison uses the CST as stored, before
                // trimming.
                if (!r.getIncidenciaIcms().equals("030") && !r.getIncidenciaIcms().equals("130")
                        && !r.getIncidenciaIcms().equals("230") && !r.getIncidenciaIcms().equals("040")
                        && !r.getIncidenciaIcms().equals("140") && !r.getIncidenciaIcms().equals("240")
                        && !r.getIncidenciaIcms().equals("041") && !r.getIncidenciaIcms().equals("141")
                        && !r.getIncidenciaIcms().equals("241") && !r.getIncidenciaIcms().equals("050")
                        && !r.getIncidenciaIcms().equals("150") && !r.getIncidenciaIcms().equals("250")
                        && !r.getIncidenciaIcms().equals("060") && !r.getIncidenciaIcms().equals("160")
                        && !r.getIncidenciaIcms().equals("260")) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                } else {
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");

                }
                p.append(separator);
                p.append(separator + endOfRegister);
                cont.soma1("C490");

            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {

        // Written only when gerarBlocoC190 is 1; the list must then be non-null.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                // A 4-character CST drops its first character, as in C490.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.clearString(r.getCfop()));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                // A non-taxed value of zero or below is written as 0 with two decimals.
                if (r.getValorNaoTribIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(separator + form.formatNumber(0.0, 2));
                }
                p.append(separator + form.formatNumber(r.getValorIpi(), 2));

                // The observation field is filled only when the entry has an observation id.
                if (r.getObservacoesLv() != null) {
                    p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C190");
                // A C191 line may follow each C190.
                writterC191(p, r.getRegC191());
            }
        }

    }

    private void writterC191(PrintWriter p, RegC191 r) {
        // Written only when at least one of the three FCP values is positive.
        if (r != null && (r.getValorFCP() > 0 || r.getValorFCPST() > 0 || r.getValorFCPSTRet() > 0)) {

            p.append(separator + "C191");

            p.append(separator + form.formatNumber(r.getValorFCP(), 2));
            p.append(separator + form.formatNumber(r.getValorFCPST(), 2));
            p.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));

            p.append(separator + endOfRegister);
            cont.soma1("C191");

        }
    }

    private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
        // One line per C195 observation, followed by its C197 adjustments.
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            // The observation id is narrowed to int for formatNumberInt.
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // Adds the id to observacoesLancFiscal, so block 0 writes a 0460 line for it.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
        // One line per adjustment with a positive ICMS or ICMS-ST value.
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                // The auxiliary code replaces the id when the flag is on and the code has data.
                String codProduto = String.valueOf(r.getIdProduto());
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
                p.append(separator + form.clearString(codProduto));
                p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)){
                }
                cont.soma1("C197");
            }
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        // For each D190, one line per D195 observation with its text written raw, each followed by
        // its D197 lines.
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

    private void writterD197(PrintWriter p, List<RegD197> outras) {
        // One line per adjustment: type, description, product id when present and the four values.
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            // When there is no product id, the product field of the D197 line is left empty.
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

    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        // Writes one C100 line for a third-party note; docCancInut selects the reduced form for
        // situations 02 and 03.
        p.append(separator + "C100");
        // The direction is written as stored, without mapping 2 to 0; the emitter indicator is
        // fixed at 1.
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(1));
        // The participant is written unless the document is cancelled or has an unused number.
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The key is written only when the situation is not 05 and the key has exactly 44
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
            // The goods value comes from the sum of the note's C170 item values, not from a stored
            // total.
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
            // Twenty empty fields for docCancInut, matching the 20 value fields above.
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

    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        // Uses only the first RegC110, and only when gerarBlocoC110 is 1. Its four observation
        // lists are written in order own, own-fiscal, third-party, third-party-fiscal, and an id
        // already written by any list is skipped; for example, id 7 in both the own and
        // third-party lists writes one line.
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            RegC110 r = regC110.get(0);
            // Ids written so far for this note, shared by all four loops.
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            // Text in every loop has XML special characters and pipes removed, is cut to 254 and
            // is trimmed.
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

    /*=======================================================================*
     * BLOCO D                                                               *
     * =====================================================================*
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        // Incoming documents: D100, D190 and, when the entry or exit date is after the cutoff
        // parsed by DateUtil, D195 lines.
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // The cutoff is compared with after, so a document dated exactly on it writes no
                // D195 lines.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))){
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }

            // Participants, products and units of the incoming source are merged after its records
            // are written.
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

        // Outgoing documents always write D100 and D190; only participants are merged.
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Model 57 also writes D195 lines after the same cutoff; other models do not.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))){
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

    /*=======================================================================*
     * BLOCO D500                                                               *
     * =====================================================================*
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {

        // Writes each D500 with its D590 lines, then merges participants.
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
     * Preenche o objeto Reg500 a partir do Plano conta
     *
     * @param pc
     * @return reg500
     */
    private Reg500 createReg500(PlanoConta pc) {
        // Copies id, code, description, mark and inclusion date from the account.
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        // The nature code stays unset when the account has no nature of operation.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Método responsavel por retornar a lista de lançamentos fiscais das notas
     * fiscais do C100
     *
     * @param regC100
     * @return
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            // Null C190 lists and null observation ids are skipped.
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
     * Método responsavel por retornar a lista de lançamento de observacoes do
     * lacamento fisca do Cupom fiscal
     *
     * @param regC400
     * @return
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        // Walks every reduction of every printer, skipping null tax-book lists and null
        // observation ids.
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
     * Método responsavel por retornar a lista de lançamento de observacoes do
     * lacamento fisca das notas do C500
     *
     * @param regC500
     * @return
     */
    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            // Null C590 lists and null observation ids are skipped.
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

    private List getObsNotasD100(List<RegD100> regD100) {
        // Collects the id of the observation attached directly to each record, skipping records
        // without one.
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private List getObsNotasD500(List<RegD500> regD500) {
        // Collects the id of the observation attached directly to each record, skipping records
        // without one.
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private List getObsNotasD700(List<RegD700> regD700) {
        // Collects the id of the observation attached directly to each record, skipping records
        // without one.
        List dados = new ArrayList();
        for (Object o : regD700) {
            RegD700 reg = (RegD700) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        // Writes the components of the given parent product from consumos, with the component
        // quantity to 6 decimals and the loss to 2.
        for (Reg210 r : consumos) {
            if (r.getIdProdutoPai().equals(idProdutoPai)) {
                // A component is written only when its id is a key of hashProdutosConsumo.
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


    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService{
        // Looks up the single accounting company linked to the company; spedWritter treats null as
        // missing setup.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa) {
        // Copies the person's id, name, document, registrations and address into a Reg150; the
        // country code comes from the country of the city's UF. Every object on those paths must
        // be non-null.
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

    private String getClearPipe(String texto) {
        // Removes every pipe, since the pipe separates fields; null and empty give an empty
        // string. For example, a|b becomes ab.
        return (texto != null && !texto.isEmpty()) ? texto.replace("|", "") : "";
    }


    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        // Builds block K from the request's switches, stock lists and production queries.
        File file = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter writer = new PrintWriter(file);
        // Block K has data only when gerarBlocoK is non-null and non-zero; otherwise K001 marks it
        // empty and K990 closes it.
        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK() == 0)) {
            writterRegK001(writer, false);
        } else {
            // Sub-blocks whose switch is off stay null and count as empty.
            BlocoK blocoK210 = null,
                    blocoK220 = null,
                    blocoK230 = null,
                    blocoK250 = null,
                    blocoK270 = null,
                    blocoK290 = null,
                    blocoK300 = null;

            //Gerar K230 K235
            if (vo.getGerarBlocoK230().equals((short) 1)) {
                // Each sub-query runs only when its switch is 1.
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }
            // Gerar K250 K255
            if (vo.getGerarBlocoK250().equals((short) 1)) {
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Gerar K270
            if (vo.getGerarBlocoK270().equals((short) 1)) {
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Gerar K290
            if (vo.getGerarBlocoK290().equals((short) 1)) {
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Gerar K300
            if (vo.getGerarBlocoK300().equals((short) 1)) {
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Data exists when the stock list, the corrections list or any fetched sub-block has
            // records; both lists from vo must be non-null.
            if (vo.getEstoqueEscrituradoSped().isEmpty()
                    && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(writer, false);
            } else {
                writterRegK001(writer, true);

                // Order: K010, K100, K200, K230, K250, K270, K280, K290, K300. Each writer skips a
                // null sub-block.
                writterRegK010(writer, vo.getTipoLeiauteBlocoK());
                writterRegK100(writer, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(writer, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(writer, blocoK230);
                writterRegK250(writer, blocoK250);
                writterRegK270(writer, blocoK270);
                writterRegK280(writer, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(writer, blocoK290);
                writterRegK300(writer, blocoK300);

            }
        }
        writterRegK990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    private void writterRegK001(PrintWriter writer, boolean comDados) {
        // Flag 0 when data exists, 1 when not.
        writer.append(separator + "K001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    private void writterRegK100(PrintWriter writer, Date dataInicial, Date dataFinal) {
        // Period line with the file's start and end dates.
        writer.append(separator + "K100");
        writer.append(separator + form.formatDate(dataInicial));
        writer.append(separator + form.formatDate(dataFinal));
        writer.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    private void writterRegK200(PrintWriter writer, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {

        long count = 0;
        if (estoques != null) {

            // One line per stock row. A null list writes nothing.
            for (EstoqueEscrituradoSped estoque : estoques) {
                writer.append(separator + "K200");
                // Every K200 line takes the file's final date.
                writer.append(separator + form.formatDate(dataFinal));
                String codProduto = estoque.getIdProduto().toString();

                // The auxiliary code replaces the id when the flag is on and the code has data;
                // that string is also the hashProdutos key.
                if (utilizaCodAux && ToolMethods.isStrWithData(estoque.getCodAuxiliar())) {
                    codProduto = estoque.getCodAuxiliar();
                }
                writer.append(separator + form.formatString(codProduto));
                // The absolute quantity is written with 3 decimals, so -4 appears as 4.
                writer.append(separator + form.formatNumber(Math.abs(estoque.getQuantidade()), 3));
                writer.append(separator + String.valueOf(estoque.getIndicadorEstoqueSped().getTipo()));

                // The holder's id is written when a person is set; otherwise the field is empty.
                if (estoque.getPessoa() != null) {
                    writer.append(separator + form.formatNumberLong(estoque.getPessoa().getIdentificador()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);

                // A new product is built from the stock row's own fields rather than from a
                // Produto entity.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromDadosProduto(
                            estoque.getIdProduto(),
                            estoque.getCodAuxiliar(),
                            estoque.getNomeProduto(),
                            estoque.getCodCest(),
                            estoque.getCodGenero(),
                            estoque.getCodNcm(),
                            estoque.getCodTipoItemSped(),
                            estoque.getSiglaUnidadeMedida(),
                            estoque.getAliquotaIcms(),
                            utilizaCodAux);
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                    count++;
                    System.out.println("Contador produtos: " + count);
                }

                if (!hashUnidMedidas.containsKey(estoque.getSiglaUnidadeMedida())) {
                    // A new unit is fetched by abbreviation through the ServiceUnidadeMedidaImpl
                    // bean from the application context.
                    ServiceUnidadeMedidaImpl service = ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(estoque.getSiglaUnidadeMedida());
                    hashUnidMedidas.put(estoque.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(estoque.getSiglaUnidadeMedida());
                }

                // The holder is added for 0150 when new.
                if ((estoque.getPessoa() != null)) {
                    if (!hashPessoas.containsKey(estoque.getPessoa().getIdentificador())) {
                        hashPessoas.put(estoque.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(estoque.getPessoa()));
                        pessoas.add(estoque.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    private void writterRegK280(PrintWriter writer, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {

        // A null list writes nothing.
        if (estoques != null) {
            // Nothing is written without a previous SPED, whose final date heads each line.
            if (spedFiscalAnterior != null) {
                for (CorrecaoEstoqueSped correcao : estoques) {
                    writer.append(separator + "K280");
                    writer.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                    String codProduto = correcao.getProduto().getIdentificador().toString();

                    // The auxiliary code replaces the id when the flag is on and the code is
                    // non-empty.
                    if (utilizaCodAux) {
                        if (correcao.getProduto().getCodigoAuxiliar() != null && !correcao.getProduto().getCodigoAuxiliar().isEmpty()) {
                            codProduto = correcao.getProduto().getCodigoAuxiliar();
                        }
                    }
                    writer.append(separator + form.formatString(codProduto));
                    // A positive difference goes in the first quantity field; zero or negative
                    // goes in the second as an absolute value. For example, 2.5 writes 2.500 then
                    // an empty field, and -2.5 writes an empty field then 2.500.
                    if (correcao.getQtdDiferenca() > 0) {
                        writer.append(separator + form.formatNumber(Math.abs(correcao.getQtdDiferenca()), 3));
                        writer.append(separator);
                    } else {
                        writer.append(separator);
                        writer.append(separator + form.formatNumber(Math.abs(correcao.getQtdDiferenca() * -1), 3));
                    }
                    writer.append(separator + String.valueOf(correcao.getIndicadorEstoqueSped().getTipo()));

                    if (correcao.getParceiro() != null) {
                        writer.append(separator + form.formatNumberLong(correcao.getParceiro().getIdentificador()));
                    } else {
                        writer.append(separator);
                    }
                    writer.append(separator + endOfRegister);

                    // The product, its unit and the partner are added for block 0 when new.
                    if (!hashProdutos.containsKey(codProduto)) {
                        Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(correcao.getProduto(), utilizaCodAux);
                        hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                        produtos.add(reg200.getIdCodAuxProduto());
                    }

                    if (!hashUnidMedidas.containsKey(correcao.getProduto().getUnidadeMedida().getSigla())) {
                        hashUnidMedidas.put(correcao.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(correcao.getProduto().getUnidadeMedida()));
                        unidMedidas.add(correcao.getProduto().getUnidadeMedida().getSigla());
                    }

                    if ((correcao.getParceiro() != null) && (!hashPessoas.containsKey(correcao.getParceiro().getIdentificador()))) {
                        hashPessoas.put(correcao.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(correcao.getParceiro()));
                        pessoas.add(correcao.getParceiro().getIdentificador());
                    }
                    cont.soma1("K280");
                }
            }

        }

    }

    private void writterRegK990(PrintWriter writer) {
        // The K990 line is counted before the block total is read, so the total includes it.
        cont.soma1("K990");
        writer.append(separator + "K990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        writer.append(separator + endOfRegister);
    }

    private void writterRegK220(PrintWriter writer, List<RegK220> registrosK220) {
        // One line per movement: date, source and destination product ids and the absolute
        // quantity. A null list writes nothing.
        if (registrosK220 != null) {
            for (RegK220 regK220 : registrosK220) {
                writer.append(separator + "K220");
                writer.append(separator + form.formatDate(regK220.getDataMovimentacao()));
                writer.append(separator + form.formatNumberLong(regK220.getIdProdutoOrigem()));
                writer.append(separator + form.formatNumberLong(regK220.getIdProdutoDestino()));
                writer.append(separator + form.formatNumber(Math.abs(regK220.getQtdeMovimentacao()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    private void writterRegK230(PrintWriter writer, BlocoK blocoK) {
        // A null sub-block or list writes nothing and merges nothing.
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
            for (RegK230 regK230 : blocoK.getRegK230()) {
                writer.append(separator + "K230");
                // Production start date, end date and order code are each left empty when null.
                if (regK230.getDataInicialOP() != null) {
                    writer.append(separator + form.formatDate(regK230.getDataInicialOP()));
                } else {
                    writer.append(separator);
                }
                if (regK230.getDataFinalOP() != null) {
                    writer.append(separator + form.formatDate(regK230.getDataFinalOP()));
                } else {
                    writer.append(separator);
                }
                if (regK230.getCodIdentificacaoOP() != null) {
                    writer.append(separator + form.formatString(regK230.getCodIdentificacaoOP().toString()));
                } else {
                    writer.append(separator);
                }

                // Each K230 line is followed by its consumed-item lines (K235).
                writer.append(separator + form.formatString(regK230.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK230.getQtdeProducaoAcabada()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K230");

                writterRegK235(writer, regK230.getRegK235());

            }

            // After the lines, the sub-block's products are merged into hashProdutos.
            for (Object obj : blocoK.getProdutos()) {
                Reg200 reg200 = (Reg200) obj;
                if (!hashProdutos.containsKey(reg200.getIdCodAuxProduto())) {
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                }
            }
            // Consumption products go into both hashProdutos and hashProdutosConsumo;
            // writterReg0210 filters on the latter.
            for (Object obj : blocoK.getProdutosConsumo()) {
                Reg200 reg200 = (Reg200) obj;
                if (!hashProdutos.containsKey(reg200.getIdCodAuxProduto())) {
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                }

                if (!hashProdutosConsumo.containsKey(reg200.getIdCodAuxProduto())) {
                    hashProdutosConsumo.put(reg200.getIdCodAuxProduto(), reg200);
                    produtosConsumo.add(reg200.getIdCodAuxProduto());
                }
            }

            for (Object obj : blocoK.getUnidMedidas()) {
                Reg190 reg190 = (Reg190) obj;
                if (!hashUnidMedidas.containsKey(reg190.getCodUnidMedida())) {
                    hashUnidMedidas.put(reg190.getCodUnidMedida(), reg190);
                    unidMedidas.add(reg190.getCodUnidMedida());
                }
            }
        }
    }

    private void writterRegK235(PrintWriter writer, List<RegK235> registrosK235) {
        // One line per consumed item: date, product, absolute quantity and substitute product when
        // present.
        if ((registrosK235 != null)) {

            for (RegK235 regK235 : registrosK235) {
                writer.append(separator + "K235");
                writer.append(separator + form.formatDate(regK235.getDataSaida()));
                writer.append(separator + form.formatString(regK235.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK235.getQtdeConsumida()), 3));
                if (regK235.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(regK235.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    private void writterRegK250(PrintWriter writer, BlocoK blocoK250) {
        // One line per production by third parties, each followed by its K255 consumption lines.
        if ((blocoK250 != null) && (blocoK250.getRegK250() != null)) {
            for (RegK250 regK250 : blocoK250.getRegK250()) {

                writer.append(separator + "K250");
                writer.append(separator + form.formatDate(regK250.getDataProducao()));
                writer.append(separator + form.formatString(regK250.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK250.getQtdeProduzida()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K250");

                //K255 Consumo Item
                writterRegK255(writer, regK250.getRegK255());

            }
        }
    }

    private void writterRegK255(PrintWriter writer, List<RegK255> registrosK255) {
        // One line per consumption: date, product, absolute quantity and substitute product when
        // present.
        if ((registrosK255 != null)) {

            for (RegK255 regK255 : registrosK255) {
                writer.append(separator + "K255");
                writer.append(separator + form.formatDate(regK255.getDataConsumo()));
                writer.append(separator + form.formatString(regK255.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK255.getQtdeConsumo()), 3));
                if (regK255.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(regK255.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }

    //Difal
    private void writterC101(PrintWriter writer, RegC101 regC101, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // Written only with a C101 record, DIFAL requested (1) and gerarBlocoC101 equal to 1.
        if ((regC101 != null) && (gerarApuracaoIcmsDifal == 1) && vo.getGerarBlocoC101().equals((short) 1)) {
            writer.append(separator + "C101");
            writer.append(separator + form.formatNumber(regC101.getValorFundoPobreza(), 2));
            writer.append(separator + form.formatNumber(regC101.getValorIcmsUFDestino(), 2));
            writer.append(separator + form.formatNumber(regC101.getValorIcmsUFRemetente(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    private void writterE300(PrintWriter writer, ApuracaoIcmsDifalOrigemDestino vo) {
        // One E300 per UF apuration with the DIFAL apuration's period, each followed by its E310.
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            writer.append(separator + "E300");
            writer.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            writer.append(separator + form.formatDate(vo.getDataInicial()));
            writer.append(separator + form.formatDate(vo.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("E300");

            //E310
            writterE310(writer, apUF);
        }
    }

    private void writterE310(PrintWriter writer, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        // DIFAL and FCP values of one UF apuration, followed by its adjustments and obligations.
        writer.append(separator + "E310");
        writer.append(separator + apUF.getIndicadorMovimento().toString());
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // Debtor balance minus deductions; for example, 300 - 50 writes 250 with two decimals.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));

        //Saldo credor a transportar: saldo anterior + creditos - (debitos + outros debitos), nunca negativo
        Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal()
                + apUF.getValorOutrosCreditosDifal() - (apUF.getValorTotalDebitosDifal() + apUF.getValorOutrosDebitosDifal());
        // A result of zero or below is written as 0,00. For example, 10 + 5 + 0 - (20 + 0) = -5,
        // which writes 0,00.
        if (valorSaldoCredorTranspDifal > 0) {
            writer.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            writer.append(separator + form.formatNumber(0.0, 2));
        }

        // Special debit value, written after the credit balance to carry forward.
        writer.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));

        //Info FCP
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao
        // The FCP debtor balance is written a second time, after the zero deduction field.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao

        writer.append(separator + endOfRegister);
        cont.soma1("E310");

        // Adjustments (E311) then obligations (E316) follow the E310 line.
        writterE311(writer, apUF.getAjustesApuracao());
        writterE316(writer, apUF.getObrigacoesRecolher());
    }
    
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher){
        // One line per DIFAL obligation; without a fiscal process the four process fields are
        // empty, and the period is written as MMyyyy.
        for (ItemObrigIcmsDifalRecolher obrigacao : obrigacoesRecolher){
            writer.append(separator + "E316");
            writer.append(separator + obrigacao.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(obrigacao.getValor(), 2));
            writer.append(separator + form.formatDate(obrigacao.getDataVencimento()));
            writer.append(separator + obrigacao.getCodigoRecolhimento());
            if (obrigacao.getProcessoFiscal() != null){
                writer.append(separator + obrigacao.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(obrigacao.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricao());
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricaoComp());
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator+ form.formatDate(obrigacao.getPeriodo(), "MMyyyy"));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E316");
        }        
    }
    
    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes){
        // One line per DIFAL adjustment, followed by its process (E312) and document (E313) lines.
        for (AjusteApuracaoIcmsDifal ajuste : ajustes){
            writer.append(separator + "E311");
            writer.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());
            // A null description leaves the field empty.
            if (ajuste.getDescricaoCompl() != null){
                writer.append(separator + ajuste.getDescricaoCompl());
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E311");
            writterE312(writer, ajuste.getItemApIcmsProc());
            writterE313(writer, ajuste.getItemApIcmsDoc());
        }
    }
    
    private void writterE312(PrintWriter writer, List<ItemProcAjusteApuracaoIcmsDifal> processos){
        // One line per process linked to the adjustment.
        for (ItemProcAjusteApuracaoIcmsDifal it: processos){
            writer.append(separator + "E312");
            writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            writer.append(separator + it.getProcessoFiscal().getNrProcesso());
            writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            writer.append(separator + it.getProcessoFiscal().getDescricao());
            writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E312");
        }
    }
    
    private void writterE313(PrintWriter writer, List<ItemDocAjusteApuracaoIcmsDifal> documentos){
        // One line per document linked to a DIFAL adjustment, read through the same queries as
        // writterE113.
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos){
            writer.append(separator + "E313");
            
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            // Own-note items are read first, then third-party items.
            if (it.getItemNotaPropria() != null){
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            }else if (it.getItemNotaTerceiros()!= null){
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            }
            
            // Either note item must be set, since the person and model are read here.
            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            // The key is written when non-blank, without a length check.
            if (chaveNFe != null && chaveNFe.trim().length() > 0){
                writer.append(separator + chaveNFe);
            }else{
                writer.append(separator);
            }
            // The date comes after the key here, the reverse of the order in E113 and E240.
            writer.append(separator + form.formatDate(dataDocumento));
            if (prod != null){
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("E313");
            if (!hashPessoas.containsKey(pes.getIdentificador())){
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        } 
    }
    
    private Number getValormercadoriasRegC100(RegC100 r){
        // Sums getValorItem over every C170; a note with an empty list gives 0.0, and the list
        // must be non-null. For example, items of 100 and 50.5 give 150.5.
        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()){
            valor += item.getValorItem();
        }
        return valor;
    }
    
    private void writter1900(PrintWriter writer, Bloco1 bloco1){
        // One line per sub-apuration indicator with its description, followed by its period lines
        // (1910).
        for (Reg1900 r : bloco1.getReg1900()){
            writer.append(separator + "1900");
            writer.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
            writer.append(separator + form.formatString(r.getDescricaoComplementar()));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1900");
            writter1910(writer, r.getRegistros1910());            
        }
    }
    
    private void writter1910(PrintWriter writer, List<Reg1910> registros1910){
        // One period line per entry, followed by its apuration values (1920).
        for (Reg1910 rr : registros1910){
            writer.append(separator + "1910");
            writer.append(separator + form.formatDate(rr.getDataInicial()));
            writer.append(separator + form.formatDate(rr.getDataFinal()));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1910");
            writter1920(writer, rr.getRegistros1920());  
        }
    }
    
    private void writter1920(PrintWriter writer, List<Reg1920> registros1920){
        // Twelve apuration values in fixed order, followed by adjustments (1921) and obligations
        // (1926).
        for (Reg1920 r : registros1920){
            writer.append(separator + "1920");
            writer.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
            writer.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
            writer.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
            writer.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
            writer.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
            writer.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
            writer.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1920");
            writter1921(writer, r.getRegistros1921());
            writter1926(writer, r.getRegistros1926());
        }
    }
    
    private void writter1921(PrintWriter writer, List<Reg1921> registros1921){
        // One line per adjustment, followed by its process (1922) and document (1923) lines.
        for (Reg1921 r : registros1921){
            writer.append(separator + "1921");
            writer.append(separator + r.getCodAjuste());
            writer.append(separator + r.getDescricao());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1921");
            writter1922(writer, r.getRegistros1922());
            writter1923(writer, r.getRegistros1923());
        }
    }
    
    private void writter1922(PrintWriter writer, List<Reg1922> registros1922){
        // One line per process; the description and complement are left empty when null.
        for (Reg1922 r : registros1922){
            writer.append(separator + "1922");
            writer.append(separator + r.getNrDoc());
            writer.append(separator + r.getNrProcesso());
            writer.append(separator + r.getIndicadorProcesso());
            if (r.getDescricao() != null){
                writer.append(separator + r.getDescricao());
            }else{
                writer.append(separator);
            }
            if (r.getDescricaoCompl() != null){
                writer.append(separator + r.getDescricaoCompl());
            }else{
                writer.append(separator);
            }
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1922");
        }
    }
    
    private void writter1923(PrintWriter writer, List<Reg1923> registros1923){
        // One line per document, with an empty sub-series and the key when present.
        for (Reg1923 r : registros1923){
            writer.append(separator + "1923");
            writer.append(separator + r.getIdParticipante().toString());
            writer.append(separator + r.getModeloDocFiscal());
            writer.append(separator + r.getSerie());
            writer.append(separator);
            writer.append(separator + r.getNumeroNota().toString());
            writer.append(separator + form.formatDate(r.getDataDoc()));
            writer.append(separator + r.getIdProduto().toString());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            if (r.getChave() != null){
                writer.append(separator + r.getChave());
            }else{
                writer.append(separator);
            }
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1923");
        }
    }
    
    private void writter1926(PrintWriter writer, List<Reg1926> registros1926){
        // One line per obligation with revenue code, optional process fields, complement and
        // MMyyyy period.
        for (Reg1926 r : registros1926){
            writer.append(separator + "1926");
            writer.append(separator + r.getCodObrigacaoRecolher());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            writer.append(separator + form.formatDate(r.getDataVencimento()));
            writer.append(separator + r.getCodigoReceita());
            // The process number decides whether all three process fields are filled or all three
            // left empty.
            if (r.getNumeroProcesso() != null){
                writer.append(separator + r.getNumeroProcesso());
                writer.append("" + separator + r.getIndicadorProcesso());
                writer.append(separator + form.formatString(r.getDescricaoProcesso()));
            }else{
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatString(r.getDescricaoComplementar()));
            writer.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1926");
        }
    }
    
    private void writter1200(PrintWriter writer, SpedFiscal vo){        
        // One line per credit control entry, followed by its usage lines (1210).
        for (SpedFiscalControleCreditoFiscal r : vo.getSpedFiscalControleCreditoFiscal()){
            writer.append(separator + "1200");
            writer.append(separator + r.getTipoAjusteApuracaoIcms().getCodigo());
            writer.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAnterior(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditoApropriado(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditoRecebidoTransferencia(), 2));
            writer.append(separator + form.formatNumber(r.getValorCreditoUtilizado(), 2));
            writer.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAcumulado(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1200");
            writter1210(writer, r.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }
    
    private void writter1100(PrintWriter writer, SpedFiscal vo){        
        // One line per export entry; the bill-of-lading number and dates are left empty when null.
        for (SpedFiscalExportacao r : vo.getSpedFiscalExportacao()){
            writer.append(separator + "1100");
            writer.append(separator + r.getTipoDocumento().toString());
            writer.append(separator + form.formatString(r.getNrDeclaracao()));
            writer.append(separator + form.formatDate(r.getDataDeclaracao()));
            writer.append(separator + r.getNaturezaExportacao().toString());
            writer.append(separator + form.formatString(r.getNrRegistroExportacao()));
            writer.append(separator + form.formatDate(r.getDataRegistroExportacao()));
            if (r.getNrConhecimentoEmbarque() != null){
                writer.append(separator + form.formatString(r.getNrConhecimentoEmbarque()));
            }else{
                writer.append(separator);
            }
            if (r.getDataConhecimentoEmbarque() != null){
                writer.append(separator + form.formatDate(r.getDataConhecimentoEmbarque()));
            }else{
                writer.append(separator);
            }
            if (r.getDataAverbacaoDeclaracao() != null){
                writer.append(separator + form.formatDate(r.getDataAverbacaoDeclaracao()));
            }else{
                writer.append(separator);
            }
            // The bill-of-lading type code must be set.
            writer.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());
            
            // The country code is left-padded to 5 characters and characters 2 to 4 are kept. For
            // example, 123 becomes 00123 then 012, 1234 becomes 01234 then 123, and 12345 gives
            // 234.
            String codPais = r.getPaisDestino().getCodIbge();
            if (codPais.trim().length() == 3){
                codPais = "00" + codPais;
            }else if (codPais.trim().length() == 4){
                codPais = "0" + codPais;
            }
            
            writer.append(separator + form.formatString(codPais.substring(1, 4)));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1100");
        }
    }
    
    private void writter1210(PrintWriter writer, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210){        
        // One line per credit usage, with the document number and key when present.
        for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210){
            writer.append(separator + "1210");
            writer.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (r.getNumeroDoc() != null){
                writer.append(separator + r.getNumeroDoc());
            }else{
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getValorCredito(), 2));
            if (r.getChaveDoc() != null){
                writer.append(separator + r.getChaveDoc());
            }else{
                writer.append(separator);
            }            
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1210");
        }
    }
    
    private void writter1400(PrintWriter writer, SpedFiscal vo){        
        // One line per added-value entry: index code, full city code and value.
        for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()){
            writer.append(separator + "1400");
            writer.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            writer.append(separator + r.getCidade().getCodIbgeCompleto());
            writer.append(separator + form.formatNumber(r.getValor(), 2));
            writer.append(separator
                    + endOfRegister);
            cont.soma1("1400");
        }
    }
    
    private void writterRegK270(PrintWriter writer, BlocoK blocoK270){
        // One line per correction, each followed by its K275 lines. A null sub-block or list
        // writes nothing.
        if (blocoK270 != null && blocoK270.getRegK270() != null){
            for (RegK270 v : blocoK270.getRegK270()){
                writer.append(separator + "K270");
                writer.append(separator + form.formatDate(v.getDataInicial()));
                writer.append(separator + form.formatDate(v.getDataFinal()));
                writer.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                // Positive and negative quantities are both written as absolute values with 6
                // decimals.
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdePositiva().doubleValue())), 6));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeNegativa().doubleValue())), 6));
                writer.append(separator + v.getOrigem());
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K270");
                writterRegK275(writer, v.getRegK275());
            }
        }
    }
    
    private void writterRegK275(PrintWriter writer, List<RegK275> registrosK275){
        // One line per corrected item, with absolute quantities and the substitute product when
        // present.
        if (registrosK275 != null){
            for (RegK275 v : registrosK275){
                writer.append(separator + "K275");
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoPositiva().doubleValue())), 6));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoNegativa().doubleValue())), 6));
                if (v.getIdProdutoSubstituto() != null){
                    writer.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                }else{
                    writer.append(separator);
                }
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K275");
            }
        }
    }
    
    private void writterRegK290(PrintWriter writer, BlocoK blocoK290){
        // One line per production order, each followed by its K291 lines.
        if (blocoK290 != null && blocoK290.getRegK290() != null){
            for (RegK290 v : blocoK290.getRegK290()){
                writer.append(separator + "K290");
                writer.append(separator + form.formatDate(v.getDataInicialOP()));
                writer.append(separator + form.formatDate(v.getDataFinalOP()));
                writer.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K290");
                writterRegK291(writer, v.getRegK291());
            }
        }
    }
    
    private void writterRegK291(PrintWriter writer, List<RegK291> registrosK291){
        // One line per produced item, each followed by its K292 lines.
        if (registrosK291 != null){
            for (RegK291 v : registrosK291){
                writer.append(separator + "K291");
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K291");
                writterRegK292(writer, v.getRegK292());
            }
        }
    }
    
    private void writterRegK292(PrintWriter writer, List<RegK292> registrosK292){
        // One line per consumed item, with the absolute quantity to 6 decimals.
        if (registrosK292 != null){
            for (RegK292 v : registrosK292){
                writer.append(separator + "K292");
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K292");
            }
        }
    }
    
    private void writterRegK300(PrintWriter writer, BlocoK blocoK300){
        // One line per production date, each followed by its K301 lines.
        if (blocoK300 != null && blocoK300.getRegK300() != null){
            for (RegK300 v : blocoK300.getRegK300()){
                writer.append(separator + "K300");
                writer.append(separator + form.formatDate(v.getDataProducao()));
                writer.append(separator
                        + endOfRegister);
                cont.soma1("K300");
                
                writterRegK301(writer, v.getRegK301());
            }
        }
    }

    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {
        // One line per produced item, each followed by its K302 lines.
        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K301");
                //Bloco k302
                writterRegK302(p, v.getRegK302());
            }
        }
    }

    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {
        // One line per consumed item, with the absolute quantity to 6 decimals.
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

    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Block B always declares no data: B001 with flag 1 and then B990.
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = new PrintWriter(f);

        writterRegB001(p, false);
        writterRegB990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterRegB001(PrintWriter p, boolean comDados) {
        // Flag 0 when data exists, 1 when not.
        p.append(separator + "B001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter p) {
        // The B990 line is counted before the block total is read, so the total includes it.
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    private boolean getCiapBem(List movCiap) {
        // Returns true at the first movement found under any depreciation item, and false when the
        // list has none.
        for (Object o : movCiap) {
            DepreciacaoCiap d = (DepreciacaoCiap) o;
            for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
                Iterator iterator = i.getCiapBem().iterator();
                if (iterator.hasNext()) {
                    CiapBem ciapBem = (CiapBem) iterator.next();
                    return true;
                }
            }
        }
        return false;
    }

    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        // One line per product with volumes to 3 decimals, followed by its tank lines (1310).
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto()));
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

    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        // One line per tank, followed by its nozzle lines (1320).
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

    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        // One line per nozzle; intervention fields are cut to their widths and left empty when
        // null.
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

    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        // One line per pump, followed by its seal lines (1360) and nozzle lines (1370).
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

    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        // One line per seal: number cut to 20 and application date.
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(), 20));
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));
            p.append(separator + endOfRegister);

            cont.soma1("1360");
        }
    }

    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        // One line per nozzle: number, product and tank.
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(), 3));
            // The auxiliary code is used when non-empty; otherwise the numeric product id.
            if (r.getCodAuxProduto() != null && !r.getCodAuxProduto().isEmpty()) {
                p.append(separator + form.formatString(r.getCodAuxProduto(), 60));
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));
            }
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));
            p.append(separator + endOfRegister);

            cont.soma1("1370");
        }
    }

    private void writterReg0206(PrintWriter p, Reg200 pr) {
        // Loads the product by id and writes a line only when it has a classification; otherwise
        // it writes nothing.
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if (produto != null && produto.getClassificacaoProdutoANP() != null) {
            p.append(separator + "0206");
            p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            p.append(separator + endOfRegister);

            cont.soma1("0206");
        }
    }
    
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        // Looks up the single billing-options record linked to the company.
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }
    
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {        
        // True only when the request's auxiliary-code flag is 1; a null request or a null flag
        // gives false.
        if (vo != null && vo.getUtilizarCodAuxProduto() != null && vo.getUtilizarCodAuxProduto().shortValue() == (short) 1) {
            return true;
        }
        return false;
    }

    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        // Queries 1300 data for the request's period and company with the request's auxiliary-code
        // flag.
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    private void writterE531(PrintWriter p, AjusteApuracaoIpi ajuste) {
        // One line per document linked to an IPI adjustment, followed by registering its person
        // for 0150.
        for (Object ob : ajuste.getItemApIpiDoc()) {
            ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
            p.append(separator + "E531");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            // Data is read from the own note when present, otherwise from the third-party note;
            // one of them must be set.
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
            p.append(separator); //Sub serie
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2)); // valor do ajuste
            if (chave != null && chave.trim().length() == 44) {
                p.append(separator + chave);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");

            //150
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                // A new person is turned into a Reg150 and added for block 0.
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private Bloco1 createBlock1350(SpedFiscal vo) {
        // Queries 1350 data for the company as of the file's final date.
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

    private void writterRegK010(PrintWriter p, Short tipoLeiauteBlocoK) {
        // Layout type of block K as an integer.
        p.append(separator + "K010");
        p.append(separator + form.formatNumberInt(Integer.valueOf(tipoLeiauteBlocoK.intValue())));
        p.append(separator + endOfRegister);

        cont.soma1("K010");
    }

    private void writterReg0221(PrintWriter p, Long idProduto, List<Reg221> itensCorrelatos) {
        // Writes the correlated items whose principal id matches this product, each with its
        // quantity to 6 decimals.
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

    private void gerarBlocoD700(PrintWriter p, BlocoD nfComunic) {
        // Writes each D700 with its D730 lines, then merges participants.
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

    private void writterRegD700(PrintWriter p, RegD700 r) {
        // D700 line: operation indicator 0 and emitter indicator 1 are constants, followed by
        // participant, model, situation, series, number, dates and values.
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
        // A new observation is stored as a Reg450 for 0450, with its description copied as getNome
        // returns it.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));

            //Caso a observação ainda não tenha sido colocada, coloca no registro 450,
            //Para gerar os demais registros posteriormente. 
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
        // The key is written only at 44 characters; getChaveNFe must be non-null.
        if (r.getChaveNFe().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        // Nine empty fields close the line.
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


        // D730 lines, each with its D731, follow the D700 line.
        writterRegD730(p, r.getLivrosFiscais());

        cont.soma1("D700");
    }

    private void writterRegD730(PrintWriter p, List<RegD730> livrosFiscais) {
        // One line per tax-book entry, followed at once by its D731 line.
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

            // D731 is written before soma1 for D730 runs; the order of counting does not change
            // the totals.
            writterRegD731(p, r);
            cont.soma1("D730");
        }
    }

    private void writterRegD731(PrintWriter p, RegD730 r) {
        // Poverty-fund value of the D730 entry, with two decimals.
        p.append(separator + "D731");
        p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("D731");
    }

    private void writter1700(PrintWriter p, Bloco1 bloco1) {
        // One line per series of security forms: device, cleared model and series, an empty
        // sub-series, first and last numbers and authorization. A null or empty list writes
        // nothing.
        if (bloco1.getReg1700() != null && !bloco1.getReg1700().isEmpty()) {
            for (Object o : bloco1.getReg1700()) {
                Reg1700 r = (Reg1700) o;
                p.append(separator + "1700");
                p.append(separator + form.clearString(r.getCodigoDispositivo()));
                p.append(separator + form.clearString(r.getCodigoModeloDocFiscal()));
                p.append(separator + form.clearString(r.getSerie()));
                p.append(separator); //SubSerie
                p.append(separator + form.formatNumberInt(r.getNumeroInicial()));
                p.append(separator + form.formatNumberInt(r.getNumeroFinal()));
                p.append(separator + form.formatString(r.getNrAutorizacaoDocFiscal()));
                p.append(separator + endOfRegister);

                cont.soma1("1700");
            }
        }
    }

}
