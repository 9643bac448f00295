/*
 * Builds a SPED Fiscal text file for one SpedFiscal request. spedWritter checks the company setup,
 * writes each block (0, B, C, D, E, G, H, K, 1 and 9) to its own temporary file, and then joins
 * those files in layout order into the target file. The writers run in a fixed order because the
 * C, D, E, G, H, K and 1 writers fill shared maps, lists and sets: participants, products, units,
 * natures of operation, observations, accounts, assets and cost centres. Block 0 is written later
 * and prints those collections as its 0150, 0190, 0200, 0300, 0400, 0450, 0460, 0500 and 0600
 * registers. Written lines are counted in the shared ContadorRegistros, which each block's closing
 * x990 register and the block 9 totals read, so block 9 must be generated last.
 */
package selverio.service.impl.spedfiscal.versao016;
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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import selverio.model.vo.Bem;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao020.model2.Reg205;
import selverio.service.impl.spedfiscal.versao020.model2.Reg220;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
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
import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;
import java.util.Set;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg460;
import selverio.service.impl.spedfiscal.versao016.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao016.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao016.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao016.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao020.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao016.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Produto;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1600;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import com.touchcomp.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;
import selverio.tools.DateUtil;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao016.util.blocok.UtilBDSpedFiscalBlocoK;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK255;
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.OpcoesFaturamento;
import java.util.Iterator;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao016.util.bloco1.UtilBDSpedFiscalBloco1350;

/**
 * Holds the state of one run: the format helper, the layout version, the line counter and the
 * map/list pairs that the detail blocks fill for block 0. The only public way to produce a file is
 * spedWritter. The other public members only expose three of the collections. Each line is a
 * series of fields, each opened by the separator, and an empty field is written as a bare
 * separator so later fields keep their positions.
 */
public class SpedWritter016 {

    /**
     * SpedFormat016 helper used for every date, number and cleaned-string field. Many calls pass a
     * second argument alongside the value, either a size for strings or a number of decimal places
     * for numbers, as in formatNumber(x, 2) or formatString(s, 60).
     */
    private SpedFormat016 form = new SpedFormat016();
    /**
     * Layout version printed in field 02 of 0000. spedWritter replaces this default with the code
     * of the request's SPED version before any block is written, so the default text is only seen
     * if that assignment is removed.
     */
    private String versao = "016";
    /**
     * CRLF terminator. Every register ends with separator + endOfRegister, so each line closes
     * with a trailing pipe right before the line break.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field separator. Because it is a char, adding it directly to a numeric value performs
     * arithmetic instead of concatenation, which is why several appends start with an empty
     * string.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    //Lists.....

    private HashSet observacoesLancFiscal = new HashSet<>();
    /**
     * Assets collected while G125 lines are written, including each asset's principal asset.
     * writterReg0300 prints one 0300 per element, so block G must run before block 0. The
     * observacoesLancFiscal set declared just above works the same way: blocks C and D add
     * observation ids to it, and 0460 prints them.
     */
    private HashSet bens = new HashSet<>();
    /**
     * Cost centres that writterReg0305 adds while the 0300 lines are written. writterReg0600 reads
     * them back later in block 0, so 0300 must come before 0600.
     */
    private HashSet centroCusto = new HashSet<>();
    /**
     * Line counter shared by every block. Each register writer calls soma1 with its register code.
     * Block closers read the count for their block letter, and block 9 reads every code plus the
     * grand total.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Profile letter that writterRegD161Saida compares with the first character of the company's
     * profile code to decide whether D161 lines are written.
     */
    private char PERFIL_A = 'A';


    /**
     * Participants keyed by person id. Every writer checks containsKey before adding, so a person
     * is listed once. The companion list keeps the first-seen order that the 0150 lines follow.
     */
    private HashMap hashPessoas = new HashMap<>();//Participantes
    /**
     * Person ids in insertion order. writterReg0150 walks this list and looks each id up in
     * hashPessoas, so every id added here must also have a map entry.
     */
    private List pessoas = new ArrayList<>();

    //********** REG 0450 **********//
    private HashMap hashObservacoes = new HashMap<>();//Observações
    /**
     * Observation ids in first-seen order for the 0450 lines. The map declared above holds the
     * Reg450 for each id and is checked before every add, so an id is listed once.
     */
    private List observacoes = new ArrayList<>();

    //********** REG 0500 **********//
    private HashMap hashPlanoContas = new HashMap<>();//Plano de contas
    /**
     * Account ids in first-seen order for the 0500 lines, paired with hashPlanoContas. The C, D
     * and 1 merges and writterReg0300 add to both.
     */
    private List planoContas = new ArrayList<>();

    /**
     * Products keyed by the product code string written in C170, G140, H010, K200 and similar
     * lines. That string is the numeric id or the auxiliary code, depending on the request's
     * auxiliary-code flag.
     */
    private HashMap hashProdutos = new HashMap<>();//Produtos, serviços
    /**
     * Product code strings in first-seen order. writterReg0200 prints one 0200 per entry and uses
     * the string itself as field 02, so the key must match the code written in the detail lines.
     */
    private List produtos = new ArrayList<>();

    /**
     * Natures of operation keyed by id, filled from the three C100 sources and printed as 0400 in
     * first-seen order.
     */
    private HashMap hashNatOperacao = new HashMap<>();//Natureza de operação
    private List natOperacao = new ArrayList<>();

    /**
     * Units of measure keyed by unit id, filled by many blocks and printed as 0190 in first-seen
     * order.
     */
    private HashMap hashUnidMedidas = new HashMap<>();//Unidades de medida
    private List unidMedidas = new ArrayList<>();

    /**
     * Consumption components that writterRegK230 fills from BlocoK.getProdutosConsumo.
     * writterReg0210 consults the map to decide which component lines to print.
     */
    private HashMap hashProdutosConsumo = new HashMap<>();//Produtos de consumo
    private List produtosConsumo = new ArrayList<>();
    /**
     * Model code compared with the C100 model to apply the NFC-e rules in
     * writterC100NotasProprias: no participant, and empty ST, IPI, PIS and COFINS fields.
     */
    private String NFCE="65";

    /**
     * Public entry point. It checks the setup, generates every block into a temporary file and
     * joins them into f, which it returns. Only an IOException is translated here, into
     * SpedWritterException. Setup, structure and database exceptions raised by the block writers
     * propagate to the caller unchanged.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn, dataFim;
            int listarInventario;
            Integer finalidade;
            Empresa emp;
            OpcoesImpostosEmp OpcoesImpostosEmp;

            dataIn = vo.getDataInicial();
            dataFim = vo.getDataFinal();
            // Inventory type narrowed to a short. Types 0 and 1 trigger the accounting-company
            // checks below, while block H reads the same value again to choose its layout.
            listarInventario = vo.getTipoInventario().shortValue();
            finalidade = vo.getTipoArquivo().intValue();
            emp = vo.getEmpresa();
            // Tax options of the company, obtained through the Spring context. They supply the
            // profile code and the IPI indicator used by 0000, 0002, C170 and the E500 group.
            OpcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Replaces the field default so that 0000 prints the version chosen in the request.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // This check must stay before the next one. The next condition reads
            // contabil.getPlanoContaEstProprio() for the same inventory types, so moving it first
            // would raise a NullPointerException instead of this message whenever no accounting
            // company exists.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // Inventory types 0 and 1 also need an own-stock account on the accounting company.
            // Without it the run stops here with a message asking the user to register the account
            // and recalculate the inventory.
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }
            // Company type code 2 with an IPI indicator other than 5 is the same condition that
            // makes 0000 end in 0, writes 0002 and generates the E500 group. 0002 prints the
            // industry classification, so a missing classification is rejected before any file is
            // produced.
            if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo()) == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5 && emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
            }
            // Profile code of the company. Its first character is passed to blocks C and D, and
            // the whole string is printed in 0000.
            String perfil2 = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            // True only when the request's auxiliary-code flag is 1. It switches product codes
            // from the numeric id to the auxiliary code in G140, H010, K200, K280, C197 and the
            // product lists returned by the sources.
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);

            // Generation order matters. K, E, C, D, G, H and 1 run before block 0 because they add
            // participants, products, units, observations, assets and accounts to the shared
            // collections that block 0 prints. Block 9 runs last because it reads the counters of
            // every other block.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            // Block E is generated early and throws SpedStructureException when no ICMS apuration
            // exists, which stops the run before blocks C and D query their sources.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), OpcoesImpostosEmp);
            // Block C receives only the first letter of the profile code, together with the DIFAL
            // flag that gates C101.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil2.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, OpcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil2.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is generated after every data block except B and 9, so its participant,
            // product, unit, observation, account, asset and cost-centre registers include every
            // entry collected above.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil2, finalidade, vo, OpcoesImpostosEmp);
            // Block B never has data in this writer.
            File blocoB = createWritterBlockB(vo);
            // Block 9 is generated after all other blocks so that the 9900 lines cover every
            // counted register code.
            File bloco9 = createWritterBlock9();
            // The joined order differs from the generation order. The file must read 0, B, C, D,
            // E, G, H, K, 1, 9.
            return apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            // Any IO failure, including the creation of a temporary file, is logged and reported
            // with a directory-not-found message.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }

    }

    /**
     * Writes the opening 0000 register from the request period, purpose and company data. The
     * municipality field is the state's IBGE code followed by the city's IBGE code; for example,
     * 35 and 12345 give 3512345.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {

        p.append(separator + "0000");
        //versão do leiaute
        p.append(separator + versao);
        //finalidade do arquivo
        p.append("" + separator + finalidade);
        //data inicial
        p.append(separator + form.formatDate(dataIn));
        //data final
        p.append(separator + form.formatDate(dataFim));
        //nome
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        //cnpj
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        // Punctuation is stripped before the length test, so a formatted document number is judged
        // by its remaining characters.
        cnpjCpf = form.clearString(cnpjCpf);
        // A 14-character value is treated as a CNPJ: it goes in the first document field and the
        // second is left empty. Any other length goes in the second field. For example, an
        // 11-character value prints as two separators followed by the value.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        //uf
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        //inscrição estadual
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        //Cód. Municipio IBGE
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        //Inscrição Municipal
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        //Suframa
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        //Perfil de Apresentação de Arquivo
        p.append("" + separator + perfil);
        // The last field is 0 for company type 2 with an IPI indicator other than 5, and 1
        // otherwise. The same condition decides whether 0002 and the E500 group are written.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo()) == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        
        // Each register ends with a separator before CRLF, which gives every line its trailing
        // pipe.
        p.append(separator + endOfRegister);
        // Counting right after writing keeps the 0990 total and the 9900 entry for 0000 equal to
        // the lines actually written.
        cont.soma1("0000");
    }

    /**
     * Writes 0001 with indicator 0, meaning the block has data. Block 0 always carries at least
     * 0000, 0005 and 0100, because 0100 either writes its line or throws.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");

    }

    /**
     * Writes 0002 with the industry classification only for company type 2 with an IPI indicator
     * other than 5. spedWritter has already rejected that case when the classification is missing.
     */
    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) {
        Empresa emp = vo.getEmpresa();
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo()) == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            p.append(separator + "0002");
            p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            p.append(separator + endOfRegister);
            cont.soma1("0002");
        }
    }

    /**
     * Writes 0005 from the company's trade name, address, phone, fax and active email. The numbers
     * passed along with the values are field sizes given to the format helper.
     */
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        //Nome fantasia
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        //Cep
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        //Endereço
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        //Número
        p.append(separator + form.formatString(end.getNumero(), 10));
        //Complemento
        p.append(separator + form.formatString(end.getComplemento(), 60));
        //Bairro
        p.append(separator + form.formatString(end.getBairro(), 60));
        //Fone1
        if ((emp.getPessoa().getComplemento().getFone1() != null) && (emp.getPessoa().getComplemento().getFone1().trim().length() > 0)) {
            // The phone is written only when non-blank; otherwise an empty field keeps the
            // positions. The value 11 is the size passed to formatClearStringComp0.
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        //Fax
        if ((emp.getPessoa().getComplemento().getFax1() != null) && (emp.getPessoa().getComplemento().getFax1().trim().length() > 0)) {
            // The fax follows the same rule as the phone: empty field when null or blank.
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        //Email
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Picks the email for 0005 and 0100. It returns the first email flagged ativo == 1, otherwise
     * the first email in the list, or an empty string for an empty list. Example: emails a (ativo
     * 0), b (ativo 1), c (ativo 1) give b. Emails a (ativo null) and b (ativo 0) give a.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            // The first email is remembered as the fallback before any active one is seen.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                // Stops at the first active email, so later active ones are ignored.
                break;
            }
        }

        // Also covers an active entry whose address is null or empty, which falls back to the
        // first email.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    /**
     * Writes one 0015 per state where the company holds a substitute-taxpayer registration, as
     * returned by UtilBDSpedFiscalBloco0.getAliquotasSTIncrito.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries whose registration is blank produce no line and are not counted.
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }
    }

    /**
     * Writes 0100 for the accountant. It throws SpedWritterException when the accounting company
     * or its contact person is missing, and that exception propagates out of spedWritter.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        // Looked up through UtilBDSpedFiscalBloco0, separately from getEmpresaContabilidade used
        // in spedWritter, which only validated it for inventory types 0 and 1.
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");
        //Nome
        p.append(separator + form.formatString(contador.getNome(), 100));
        //CPF
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        //CRC
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        //CNPJ
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            // The firm's CNPJ is written only when the stored value, before clearString, trims to
            // exactly 14 characters. Any other length leaves the field empty.
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        //CEP
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        //Endereço
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        //Número
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        //Complemento
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        //Bairro
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        //Fone
        if ((contador.getComplemento().getFone1() != null) && (contador.getComplemento().getFone1().trim().length() > 0)) {
            // The accountant's phone and fax follow the same non-blank rule as in 0005.
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        //Fax
        if ((contador.getComplemento().getFax1() != null) && (contador.getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        //email
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        //codigo municipio
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Writes one 0150 per participant in first-seen order, each directly followed by that
     * participant's 0175 change lines. It must run after every block that adds to hashPessoas,
     * which is why block 0 is generated late.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) this.hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            //código pessoa
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            //nome
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            //código do país
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // Only country code 1058 or 01058 receives a document number. Any other country leaves
            // both document fields empty.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                //cpf/cnpj
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 cleaned characters goes to the CNPJ field, otherwise to the CPF
                // field. For example, 14 characters print as |value| and 11 characters as ||value.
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
            //Inscrição Estadual
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                // The state registration is omitted when null, blank or equal to isento in any
                // letter case.
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            //Cod municipio
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                // Municipality code is the state code concatenated with the city code, given a
                // size of 7. It is written only for country 1058 or 01058; other countries get an
                // empty field.
                p.append(separator + form.formatStringClear(r.getCodUf()+r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }
            //Suframa
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                // SUFRAMA is written only when non-blank.
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            //endereço
            p.append(separator + form.formatString(r.getEndereco(), 60));
            //número endereço
            p.append(separator + form.formatString(r.getNumero(), 10));
            //complemento
            if ((r.getComplemento() != null) && (r.getComplemento().trim().length() > 0)) {
                // Complement is written only when non-blank.
                p.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                p.append(separator);
            }
            //bairro
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            // The 0175 lines for this participant must follow its 0150 directly, so they are
            // written inside the loop right after counting the 0150.
            cont.soma1("0150");
            //preenche o registro 0175
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes one 0175 per logged change of the participant within the period. Logs whose previous
     * content is null or blank are skipped and not counted.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                // The changed field's code is formatted with a size of 2 by the left-filling
                // helper.
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                // The previous content is given a size of 100.
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    /**
     * Writes one 0190 per unit id collected by the other blocks, looking each id up in
     * hashUnidMedidas.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) this.hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            //codigo
            p.append(separator + form.formatString(r.getCodUnidMedida(), 6));
            //desc
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * Writes one 0200 per product code collected by the other blocks. Each 0200 is followed by its
     * 0205 description changes, by 0206 for company type 6, and by its 0220 conversion factors.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 pr = (Reg200) this.hashProdutos.get(idProduto);
            p.append(separator + "0200");
            //codigo do prod
            p.append(separator + form.formatString(idProduto.trim()));
            //Nome
            p.append(separator + form.formatString(pr.getDescricao()));
            //cod barras
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                // Barcode is written only when non-blank.
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            //cod anterior
            p.append("" + separator);
            //unid medida
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            //tipo item
            if (pr.getTipoItem() != null) {
                // Item type and NCM are printed as stored when present.
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            //Cod NCM
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());
            } else {
                p.append(separator);
            }
            //Exceção IPI
            p.append(separator);
            //genero
            if ((pr.getCodGenero() != null) && (!(pr.getCodGenero().equalsIgnoreCase("0")))) {
                // A genre code of 0 is treated like a missing one and leaves the field empty.
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }            
            // An empty field follows the genre, before the ICMS rate.
            p.append(separator);
            //aliquota icms
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            //cod cest
            if (pr.getCodCest() != null) {
                // CEST is stripped of punctuation before printing.
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("0200");
            // 0205 is looked up by the numeric product id, not by the code string printed in field
            // 02.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            // 0206 is attempted only when the company type exists and its code is 6.
            if (emp.getEmpresaDados().getTipoEmpresa() != null && (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6))) {
                writterReg0206(p, pr);
            }
            // Conversion factors are fetched for the product's own unit and written after any
            // 0206.
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp);
        }
    }

    /**
     * Builds block C in a temporary file. It loads the three C100 sources (own notes, third-party
     * notes, NFC-e), C300 and C500. It then writes C001 with the has-data flag, the detail groups
     * when there is data, and C990.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodigoAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // The three C100 sources are queried only when the request enables C100. Otherwise they
        // stay null, and every later use checks for null.
        if (vo.getGerarBlocoC100() == 1) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodigoAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodigoAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo );
        }
        // The C300 and C500 sources are always queried.
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodigoAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // Block C has data when any source returned at least one register of its main type. NFC-e
        // counts through its C100 list, C300 sources through C300 and C500 sources through C500.
        boolean comDados = (notasProprias != null && ( notasProprias.getRegistrosC100()!= null && !notasProprias.getRegistrosC100().isEmpty() ) )
                         || (notasTerceiros != null && ( notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty() ))
                         || (notasSerieD != null && ( notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty() ))
                         || (notasTercC500 != null && ( notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty() ))
                         || (nfce != null && ( nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty() ));

        writerC001(p, comDados);
        if (comDados) {
            // notas C100 só existem quando a geração do C100 está ativa
            if (notasProprias != null) {
                // Observation ids are gathered here because block 0 is generated afterwards and
                // prints them as 0460. Own notes contribute their C190 observation ids and
                // third-party notes their C195 ids. NFC-e ids and further C195 ids are added by
                // writterC195 as the lines are written.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            // The C500 result is checked for null, like the C100 sources.
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // Order inside the block: every C100 group, then C300, then C500.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodigoAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written whether or not there was data, so the block always closes with its line
        // count.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the non-null C195 observation ids of every note, keeping duplicates. The HashSet
     * they are added to drops the repeats.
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
     * Collects the non-null D195 observation ids found under every D190 of every D100.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
	List dados = new ArrayList();
	for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais())
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
	}
	return dados;
    }

    /**
     * Returns the observation id of one C195 so writterC195 can add it to observacoesLancFiscal.
     */
    private Object getObsNotasC195(RegC195 regC195) {
	return regC195.getIdObservacao();
    }

    /**
     * Writes a C300 summary for a range of documents, then its C310 cancelled numbers when there
     * are any, then its C320 totals.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
	p.append(separator + "C300");
	p.append(separator + r.getCodModeloDocFiscal());
	p.append(separator + form.formatStringClear(r.getSerie()));
	// Empty subseries field.
	p.append(separator);
	p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
	p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
	p.append(separator + form.formatDate(r.getDataEmissao()));
	p.append(separator + form.formatNumber(r.getValorTotal(), 2));
	p.append(separator + form.formatNumber(r.getValorPis(), 2));
	p.append(separator + form.formatNumber(r.getValorCofins(), 2));
	// Empty field between COFINS and the line end.
	p.append(separator);
	p.append(separator + endOfRegister);
	cont.soma1("C300");

	// C310 is skipped when the list is null or empty.
	if ((r.getRegistrosC310() != null) && (!r.getRegistrosC310().isEmpty())) {
		writterRegC310(p, r.getRegistrosC310());
	    }

	// C320 totals are written after any C310 lines.
	writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * One C310 per cancelled document number.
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
     * Writes one C320 per CST/CFOP/rate group, each followed by its C321 item lines.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
	for (Object o : registrosC320) {
	    RegC320 r = (RegC320) o;
	    p.append(separator + "C320");
	    p.append(separator + r.getCodIncidenciaIcms());
	    p.append(separator + form.formatStringClear(r.getCfop()));
	    // A null rate prints as 0 with two decimals.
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
     * One C321 per item, with quantity to three decimals and values to two.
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
     * Writes a C500 for a third-party utility bill, then its C590 lines. An observation found here
     * is also registered for 0450 the first time it appears.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
	p.append(separator + "C500");
	// Fields 02 and 03 are fixed at 0 and 1 for every line written here.
	p.append(separator + "0");
	p.append(separator + "1");
	p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
	p.append(separator + r.getCodModDocFiscal());
	p.append(separator + r.getCodSituacaoDoc());
	p.append(separator + r.getSerie());
	p.append(separator);
	// Consumption class is written only when present.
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
	// getValorDoc is written here a second time, right after the discount.
	p.append(separator + form.formatNumber(r.getValorDoc(), 2));
	p.append(separator + form.formatNumber(0d, 2));
	p.append(separator + form.formatNumber(0d, 2));
	p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
	p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
	p.append(separator + form.formatNumber(r.getValorICMS(), 2));
	p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
	p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
	// When an observation exists, its id is written and the observation is added to
	// hashObservacoes and observacoes once, so block 0 prints it as 0450.
	if (r.getObsFaturamento() != null) {
	    p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
	    if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
		Reg450 reg450 = new Reg450();
		reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
		// Pipes are removed from the description so it cannot split the field when 0450 is
		// written.
		reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
		hashObservacoes.put(reg450.getIdObservacao(), reg450);
		observacoes.add(reg450.getIdObservacao());
	    }
	} else {
	    p.append(separator);
	}
	p.append(separator + form.formatNumber(r.getValorPis(), 2));
	p.append(separator + form.formatNumber(r.getValorCofins(), 2));
	// Connection type, voltage group, key and purpose of issue are each written only when present.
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
	if (r.getFinalidadeEmissao() != null) {
	    p.append(separator + String.valueOf(r.getFinalidadeEmissao()));
	} else {
	    p.append(separator);
	}
	// Three empty fields follow the purpose of issue, then the account when present, then seven
	// more empty fields before the line end.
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

	// C590 children follow their C500.
	writterRegC590(p, r.getRegC590());
    }

    /**
     * One C590 per CST/CFOP/rate group. Two fixed zero-valued fields sit between ICMS and the
     * non-taxed value.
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
	    // Observation id is written only when present.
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
	// 0 = bloco com dados informados, 1 = bloco sem dados
	int dadosInf = dadosInformados ? 0 : 1;
	p.append(separator + "C001");
	p.append(separator + String.valueOf(dadosInf));
	p.append(separator + endOfRegister);
	// Counted like any other line, so C990 and the 9900 totals include it.
	cont.soma1("C001");
    }

    /**
     * Writes C111 process references for a third-party note. A null or empty list writes nothing.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
	if ((regC111 != null) && (!regC111.isEmpty())) {
	    for (Object o : regC111) {
		RegC111 r = (RegC111) o;
		p.append(separator + "C111");
		p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
		// The empty string keeps the concatenation textual in case the origin code is numeric.
		p.append("" + separator + r.getCodOrigem());
		p.append(separator + endOfRegister);
		cont.soma1("C111");
	    }
	}
    }

    /**
     * Writes C112 collection documents, with the value to two decimals and the due and payment
     * dates formatted by form.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
	if ((regC112 != null) && (!regC112.isEmpty())) {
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
    }

    /**
     * Writes C114 coupon references; cash-register and document numbers use zero decimals.
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
	if ((regC114 != null) && (!regC114.isEmpty())) {
	    for (Object o : regC114) {
		RegC114 ob = (RegC114) o;
		p.append(separator + "C114");
		p.append(separator + ob.getCodModeloDocFiscal());
		p.append(separator + ob.getNrSerieFabECF());
		p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
		p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
		p.append(separator + form.formatDate(ob.getDataEmissao()));
		p.append(separator + endOfRegister);
		cont.soma1("C114");
	    }
	}
    }

    /**
     * Writes C113 referenced documents, with fixed values 0 and 1 in fields 02 and 03 and the
     * series given a size of 4.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
	if ((regC113 != null) && (!regC113.isEmpty())) {
	    for (Object o : regC113) {
		RegC113 ob = (RegC113) o;
		p.append(separator + "C113");
		p.append(separator + "0");
		p.append(separator + "1");
		p.append(separator + form.formatString(ob.getSerie(), 4));
		// Empty subseries field.
		p.append(separator);
		p.append(separator + form.formatNumber(ob.getNumDocumento()));
		p.append(separator + form.formatDate(ob.getDataEmissao()));
		// only a full 44-digit access key is written
		if ((ob.getChaveNFe() != null) && (ob.getChaveNFe().trim().length() == 44)) {
		    p.append(separator + ob.getChaveNFe());
		} else {
		    p.append(separator);
		}
		p.append(separator + endOfRegister);
		cont.soma1("C113");
	    }
	}
    }

    /**
     * Writes C140 only when the register exists, C140 generation is enabled and the title total is
     * above zero. C141 instalments are written only together with it.
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
	if ((regC140 != null) && (vo.getGerarBlocoC140().equals((short) 1))) {
	    Double valorTotalTit = regC140.getValorTitulos();
	    // A zero total suppresses both C140 and its C141 children. For example, 0.0 writes nothing
	    // and 0.01 writes the group.
	    if (valorTotalTit > 0.0d) {
		p.append(this.separator + "C140");
		// Fixed issuer indicator 1 and document type 00, followed by an empty description field.
		p.append(this.separator + "1");
		p.append(this.separator + "00");
		p.append(this.separator);
		p.append(this.separator + this.form.formatString(regC140.getNumeroTitulo().toString()));
		// The empty string keeps the parcel count concatenated as text.
		p.append("" + this.separator + regC140.getNumeroParcelas());
		p.append(this.separator + this.form.formatNumber(valorTotalTit, 2));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C140");
		writterC141(p, regC140.getRegC141());
	    }
	}
    }

    /**
     * One C141 per instalment: number as an integer, due date, and value to two decimals.
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
	for (Object o : regC141) {
	    RegC141 t = (RegC141) o;
	    p.append(this.separator + "C141");
	    p.append(this.separator + this.form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
	    p.append(this.separator + this.form.formatDate(t.getDataVencimento()));
	    p.append(this.separator + this.form.formatNumber(t.getValorTitulo(), 2));
	    p.append(this.separator + this.endOfRegister);
	    this.cont.soma1("C141");
	}
    }

    /**
     * Writes one C170 per item, only when the list is non-empty and C170 generation is enabled.
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp1) {
	if ((regC170 != null) && (!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {
	    for (Object o : regC170) {
		RegC170 in = (RegC170) o;
		p.append(separator + "C170");
		// An item without a number leaves field 02 empty.
		if (in.getNumeroItem() != null) {
		    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
		} else {
		    p.append(separator);
		}
		// Field 03 is the item's product id or auxiliary code string, given a size of 60.
		p.append(separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));
		p.append(separator + form.formatString(in.getDescricaoComp()));
		// Quantity printed with five decimals.
		p.append(separator + form.formatNumber(in.getQuantidade(), 5));
		p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
		p.append(separator + form.formatNumber(in.getValorItem(), 2));
		p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
		// The empty string keeps the physical-movement value concatenated as text.
		p.append("" + separator + in.getMovimentacaoFisica());
		p.append(separator + in.getCstIcms());
		p.append(separator + form.formatStringClear(in.getCfop()));
		p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
		p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
		p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
		p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
		p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
		p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
		p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
		// The IPI period indicator from the company options is written only when it is 0 or 1. Any
		// other value, such as 5, leaves the field empty.
		if ((OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != null) && (OpcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() >= 0) && (OpcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() <= 1)) {
		    p.append(separator + String.valueOf(OpcoesImpostosEmp1.getIndicadorApuracaoIpi()));
		} else {
		    p.append(separator);
		}
		p.append(separator + in.getCstIpi());
		// Empty field after the IPI CST.
		p.append(separator);
		p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
		p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
		p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
		p.append(separator + in.getCstPis());
		p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
		p.append(separator + form.formatNumber(in.getAliqPis(), 2));
		// Two empty fields sit between the PIS rate and the PIS value; COFINS below has the same
		// gap.
		p.append(separator);
		p.append(separator);
		p.append(separator + form.formatNumber(in.getVlrPis(), 2));
		p.append(separator + in.getCstCofins());
		p.append(separator + form.formatNumber(in.getBcCofins(), 2));
		p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
		p.append(separator);
		p.append(separator);
		p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
		// Account choice: items whose nature direction is 1 use the credit account, all others use
		// the debit account, each only when its id is positive. For example, direction 1 with
		// planoCred 0 prints an empty field.
		if (in.getEntSaiNatOperacao().shortValue() == 1) {
		    if ((in.getPlanoCred() != null) && (in.getPlanoCred().longValue() > 0L)) {
			p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
		    } else {
			p.append(separator);
		    }
		} else if ((in.getPlanoDeb() != null) && (in.getPlanoDeb().longValue() > 0L)) {
		    p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
		} else {
		    p.append(separator);
		}
		p.append(separator + form.formatNumber(in.getValorAbatNT(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("C170");
	    }
	}
    }

    /**
     * Writes one 0205 per logged description change of the product within the period, giving the
     * old description and its validity range.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
	List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
	for (Object o : log) {
	    Reg205 l = (Reg205) o;
	    // An open-ended change gets the period end as its final date. The value is set on the
	    // Reg205 object itself.
	    if (l.getDataFinal() == null) {
		l.setDataFinal(dataFim);
	    }
	    p.append(separator + "0205");
	    p.append(separator + form.formatString(l.getDescricaoAnterior()));
	    p.append(separator + form.formatDate(l.getDataInicial()));
	    p.append(separator + form.formatDate(l.getDataFinal()));
	    // Empty field after the final date.
	    p.append(separator);
	    p.append(separator + endOfRegister);
	    cont.soma1("0205");
	}
    }

    /**
     * Writes 0220 conversion factors for the product, at most one line per unit.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
	List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
	List unidades = new ArrayList();
	for (Object o : fatores) {
	    Reg220 r = (Reg220) o;
	    // The local list skips repeated units. For example, factors for CX, CX and PC give two
	    // lines, with the first CX factor kept.
	    if (!unidades.contains(r.getUnidadeMedida())) {
		p.append(separator + "0220");
		p.append(separator + form.formatString(r.getUnidadeMedida()));
		// Factor printed with six decimals.
		p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
		// Barcode is written only when present.
		if (r.getCodigoBarras() != null) {
		    p.append(separator + form.formatString(r.getCodigoBarras()));
		} else {
		    p.append(separator);
		}
		p.append(separator + endOfRegister);
		cont.soma1("0220");
		unidades.add(r.getUnidadeMedida());
	    }
	}
    }

    /**
     * Writes one 0300 per asset gathered by G125, each followed by its 0305. It also registers the
     * asset type's account so 0500 describes it.
     */
    private void writterReg0300(PrintWriter p) {
	for (Object o : getBens()) {
	    Bem u = (Bem) o;
	    p.append(separator + "0300");
	    p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
	    // Asset type is 2 when a principal asset is linked and 1 otherwise. The principal's id
	    // fills the later field, and that field is empty for type 1.
	    if (u.getBemPrincipal() != null) {
		p.append(separator + String.valueOf(2));
	    } else {
		p.append(separator + String.valueOf(1));
	    }
	    p.append(separator + form.formatString(u.getDescricao()));
	    if (u.getBemPrincipal() != null) {
		p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
	    } else {
		p.append(separator);
	    }
	    p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
	    // The account is added only once. writterReg0500 runs after this method in block 0, so it
	    // sees the addition.
	    if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
		Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
		hashPlanoContas.put(r.getIdPlanoContas(), r);
		planoContas.add(r.getIdPlanoContas());
	    }
	    // Number of ICMS instalments, printed from its string form.
	    p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
	    p.append(separator + endOfRegister);
	    // 0305 is written before the 0300 is counted. Only the final counts matter, so this order
	    // of soma1 calls does not change any total.
	    writterReg0305(p, u);
	    cont.soma1("0300");
	}
    }

    /**
     * Writes block 0 in layout order. The order also carries data dependencies: 0300 adds accounts
     * read by 0500 and cost centres read by 0600, so both must follow it.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {

        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);

        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1);
        writterReg0002(p, vo, opcoesImpostosEmp);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        // 0100 may throw SpedWritterException, which propagates out of spedWritter.
        writterReg0100(p, emp);
        // 0150 and 0200 list everything the earlier blocks collected.
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp, vo);
        // 0300 runs before 0500 and 0600 because it adds to their collections.
        writterReg0300(p);
        writterReg0400(p);
        writterReg0450(p);
        // 0460 reads observacoesLancFiscal, which blocks C and D filled.
        writterReg0460(p);
        writterReg0500(p);
        writterReg0600(p);

        // 0990 comes last so its count covers every line of block 0.
        writterReg0990(p);

        p.flush();
        p.close();

        return f;
    }

    ////********** REG 0305 **********////
    private void writterReg0305(PrintWriter p, Bem u) {
        // The asset's cost centre is added to the shared set so 0600 prints it; the set keeps one
        // copy of each.
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        // Cost-centre code is cleaned and given a size of 60.
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        // Useful life in months is written only when known.
        if (u.getNrMesesVidaUtil() != null) {
            p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    //********** REG 0400 **********//
    private void writterReg0400(PrintWriter p) {
        // One 0400 per nature of operation, in first-seen order.
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");
            // The nature id is cleaned and given a size of 60.
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }
    
    /**
     * One 0450 per observation id in first-seen order. The entries come from the C100 merges and
     * from the C500, D100 and D500 writers.
     */
    private void writterReg0450(PrintWriter p) {
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(separator + "0450");
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricao()));
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    //********** REG 0460 **********//
    private void writterReg0460(PrintWriter p) {

        // Iterates a HashSet, so the output follows the set's order, not insertion order. Each id
        // is looked up in the database and skipped when nothing is found.
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (r != null) {
                p.append(separator + "0460");
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));
                p.append(separator + form.formatString(r.getDescricao()));
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * One 0500 per account in first-seen order.
     */
    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            p.append(this.separator + "0500");
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));
            p.append(this.separator + pc.getCodNatPC());
            // S for synthetic accounts, A for every other value.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(this.separator + "S");
            } else {
                p.append(this.separator + "A");
            }
            // The level is derived from the account code by the plan-of-accounts utility.
            p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));
            p.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    //********** REG 0600 **********//
    private void writterReg0600(PrintWriter p) {

        // One 0600 per cost centre in the shared set.
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getNome()));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    //********** REG 0990 **********//
    private void writterReg0990(PrintWriter p) {
        // Counting 0990 before reading the total makes the closing line include itself. For
        // example, 20 earlier lines in block 0 give 21.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }


    //* Bloco 9 *//
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        // Writes block 9 after every other block, so the counter already holds every register code
        // used in the file.
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);

        writterReg9001(p);
        writterReg9900(p);
        writterReg9990(p);
        writterReg9999(p);

        p.flush();
        p.close();

        return f;
    }

    /**
     * 9001 is counted before 9900 reads the counter, so it gets its own 9900 line.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 per register code counted so far, then three more for 9900, 9990 and 9999
     * themselves.
     */
    private void writterReg9900(PrintWriter p) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        // At this point none of 9900, 9990 or 9999 has been counted, so the loop covers only the
        // other codes.
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        //Soma registros REG 9900//
        cont.somaVarios("9900", contador);

        //Soma as linhas dos regitros especiais (9900,9990,9999)//    
        cont.soma1("9900"); //Registro 9900 Generico
        // Three more 9900 lines follow the loop, one each for 9900, 9990 and 9999. With 40 codes
        // in the loop, the 9900 count becomes 40 + 3 = 43, and that is what its own 9900 line
        // reports.
        cont.soma1("9900"); //Registro 9900 Bloco 9
        cont.soma1("9900"); //Registro 9900 Totais Gerais

        // 9990 and 9999 are counted now because their 9900 lines are written before the lines
        // themselves exist.
        cont.soma1("9990");
        cont.soma1("9999");

        // Joga os Registros Especiais no arquivo //
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Writes 9999 with the grand total. Every line, this one included, was counted beforehand in
     * writterReg9900.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong((cont.getNrLinhasTotal())));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one 9900 line for a register code; the count is cast to int for formatNumberInt.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append("" + separator + form.formatNumberInt((int) value.longValue()));
        p.append(separator + endOfRegister);
    }

    ////********** JUNTA TODOS OS ARQUIVOS **********//
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // Opens the target file for writing, replacing any previous content, and appends each
        // block file in layout order.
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

        // The temporary block files are deleted once all copies have been made.
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        
        // The output stream is closed only after every block has been copied.
        out.close();
        return file;
    }

    /**
     * Copies src to out in 1024-byte chunks. read returns -1 at end of file, which ends the loop.
     * out is left open for the next block.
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

    ////********** BLOCO G *********///
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {

        // Writes block G (CIAP): G001, then G110 and its G125 lines for each depreciation period,
        // then G990.
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);

        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);

        // Block G has data only when at least one depreciation item holds a CIAP asset.
        boolean comDados = getCiapBem(movCiap);

        writterRegG001(p, comDados);
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                writterRegG110(p, v);
                // G125 also adds assets to the bens set that 0300 prints later.
                writterRegG125(p, v, utilizaCodAux);
            }
        }

        writterRegG990(p);

        p.flush();
        p.close();

        return f;
    }

    /**
     * The G001 indicator is 0 with data and 1 without.
     */
    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    //********** REG G110 REG PAI DA CIAP **********//
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        // The initial ICMS balance adds the asset's ICMS, ST, freight and rate-difference amounts,
        // for SI movements only.
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0d;
        // Participation index = taxed/export outflows divided by total outflows, rounded to 8
        // places, or 0 when total outflows is 0. For example, 600 / 1000 = 0.6.
        double indice = ToolFormatter.arrredondarNumero((v.getTotalSaidas() != 0 ? v.getValorTribExportacao() / v.getTotalSaidas() : 0), 8);

        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }
                // The amount eligible for appropriation adds the eight appropriated and
                // non-appropriated amounts of every movement, whatever its code.
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // Instalment = eligible amount times the index, rounded to 2 places. For example, 500 ×
        // 0.6 = 300.00.
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 2);

        p.append(separator + "G110");
        // The start date is the first day of the period's month; the end date is the period date
        // itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DATE, 01);
        p.append(separator + form.formatDate(g.getTime())); //Data Inicio
        p.append(separator + form.formatDate(v.getPeriodo())); //Data Fim     
        p.append(separator + form.formatNumber(saldoInIcms)); //Saldo inicial de ICMS
        p.append(separator + form.formatNumber(valorPassivelApropriacao)); //Soma das parcelas passiveis de apropriacao
        p.append(separator + form.formatNumber(v.getValorTribExportacao())); //Valor tributado
        p.append(separator + form.formatNumber(v.getTotalSaidas())); //valor tributado + não tributado
        p.append(separator + form.formatNumber(indice, 8)); //Indice de participacao
        p.append(separator + form.formatNumber(valorParcela)); //Valor da parcela
        // The last field is written as zero.
        p.append(separator + form.formatNumber(0D));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    //********** REG G125 REG FILHO DA CIAP **********//
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        // Writes one G125 per CIAP asset movement, each followed by its G130 documents.
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                // The asset and, when present, its principal asset are added to the bens set so
                // 0300 describes them.
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                // The movement date is the first day of the month of the depreciation period.
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DATE, 01);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());

                boolean isEnd =
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                // For AT, PE, BA and OT movements the four ICMS amounts and the total print as
                // zeros and the instalment number is empty. Every other code prints the asset's
                // amounts, the instalment number and the sum of the eight appropriation amounts.
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    // Instalment number given a size of 3, or empty when null.
                    p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt(), 2));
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
                // G130 documents follow their G125.
                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    //********** REG G130 DOC FISCAL **********//
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        // Writes one G130 per fiscal document of the asset, but only for movement codes MC, IM, IA
        // and AT. Other codes write nothing here.
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if ((codigo.equalsIgnoreCase("MC")) || (codigo.equalsIgnoreCase("IM")) || (codigo.equalsIgnoreCase("IA")) || (codigo.equalsIgnoreCase("AT"))) {
                    p.append(separator + "G130");
                    p.append(separator + vo.getIndicadorEmitente().toString());
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    // Empty last field before the line end.
                    p.append(separator);
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    //Monta Pessoa Reg.0150
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        // The document's person is registered for 0150 the first time it appears.
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }

                    // The G140 lines repeat the asset's four ICMS amounts for every product of the
                    // document.
                    writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);

                }
            }
        }
    }

    //********** REG G140 PRODUTOS DOC FISCAL **********//
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        // Writes one G140 per product of the document, numbering the items from 1 within each
        // document.
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                String codProduto = vo.getProduto().getIdentificador().toString();
                // The auxiliary code replaces the id only when the flag is on and the code is
                // non-blank.
                if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getProduto().getCodigoAuxiliar();
                }

                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatString(codProduto));
                p.append(separator + form.formatNumber(1D)); // 1 p/ Produtos.
                p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                //Monta Produto Reg.0200
                if (!hashProdutos.containsKey(codProduto)) {
                    // Registers the product for 0200 and its unit for 0190 when not yet known.
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }

                // Monta Unidade Medida Reg.0190
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    ////********* BLOCO H ********////
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        // Writes block H according to the inventory type: not generated, real inventory, or any
        // other type, which gets a zero-valued H005 without items.
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);

        // INVENTARIO_NAO_GERAR writes H001 without data and nothing else before H990.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The H005 total is computed first. The block has data only when items exist and that
            // total is above zero.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            comDados = (comDados) && (valorTotalEstoque>0d);

            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }

        } else {
            // Any other inventory type writes H001 with data and an H005 with total 0, and no H010
            // lines.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0D, vo.getMotInventarioSped().getCodigo()); //ZERADO
        }

        // H990 closes the block in every branch.
        writterRegH990(p);

        p.flush();
        p.close();

        return f;

    }

/**
 * SPED Fiscal 016 writer: writes the register lines for inventory (H), invoice (C100) and related blocks.
 */

    private void writterRegH001(PrintWriter p, boolean comDados) {
        // The H001 indicator is 0 with data and 1 without.
        p.append(this.separator + "H001");
        p.append(this.separator + (comDados ? "0" : "1"));
        p.append(this.separator + this.endOfRegister);
        cont.soma1("H001");
    }

    /**
     * Writes H010 for one inventory item, then its H020 lines. It registers the product, its unit
     * and, for stock that is not the company's own, the owner.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(this.separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        if (utilizaCodAux) {
            if ((v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                codProduto = v.getProduto().getCodigoAuxiliar();
            }
        }
        p.append(this.separator + this.form.formatString(codProduto)); // campo 02 
        // Registers the product for 0200 under the same code string written in field 02.
        if (!this.hashProdutos.containsKey(codProduto)) {
            Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
            this.hashProdutos.put(r.getIdCodAuxProduto(), r);
            this.produtos.add(r.getIdCodAuxProduto());
        }
        // Prints the product id and name to standard output for each item.
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
        p.append(this.separator + this.form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6)); // campo 03
        // Registers the unit for 0190 when not yet known.
        if (!this.hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            this.hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            this.unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // Quantity, unit value and item value are written as absolute values with two decimals, so
        // a negative quantity prints as positive.
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getQuantidade()), 2)); // campo 04
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getVlrUnitario()), 2)); // campo 05
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getVlrItem()), 2)); // campo 06
        p.append(this.separator + String.valueOf(v.getIndicadorPropriedade())); // campo 07
        // The owner's id is written only when a person is set and the ownership indicator is not
        // own stock. The person is then registered for 0150.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(this.separator + this.form.formatNumberLong(v.getPessoa().getIdentificador())); // campo 08
            if (!this.hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                this.hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                this.pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(this.separator); // campo 08
        }
        // Field 09 is always empty.
        p.append(this.separator); // campo 09
        // Field 10 is the item's account code; field 11 repeats the absolute item value.
        p.append(this.separator + this.form.formatStringClear(v.getPlanoConta().getCodigo())); // campo 10
        p.append(this.separator + this.form.formatNumber(Math.abs(v.getVlrItem()), 2)); // campo 11
        p.append(this.separator + this.endOfRegister);
        cont.soma1("H010");
        // H020 tax lines follow their H010.
        writterRegH020(p, v);
    }

    /**
     * One H020 per complementary tax entry, with ICMS base and value to two decimals.
     */
    private void writterRegH020(PrintWriter p, InventarioSped v) {
        for (InfCompInventarioSped inf : v.getInfComplInventario()) {
            p.append(this.separator + "H020");
            p.append(this.separator + inf.getIncidenciaIcms().getCodigo()); // campo 02
            p.append(this.separator + this.form.formatNumber(inf.getVlrBCIcms(), 2)); // campo 03
            p.append(this.separator + this.form.formatNumber(inf.getVlrIcms(), 2)); // campo 04
            p.append(this.separator + this.endOfRegister);
            cont.soma1("H020");
        }
    }

    /**
     * Sums getVlrItem over the items as stored, signs included. For example, 100 and 50 give 150.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot += r.getVlrItem();
        }
        return valorTot;
    }

    /**
     * Writes H005 with the inventory date, the total to two decimals and the reason code.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(this.separator + "H005");
        p.append(this.separator + this.form.formatDate(dataInventario)); // campo 02
        p.append(this.separator + this.form.formatNumber(valorTotalEstoque, 2)); // campo 03
        p.append(this.separator + motivoInventario); // campo 04
        p.append(this.separator + this.endOfRegister);
        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // Counted before the total is read, so H990 includes itself.
        cont.soma1("H990");
        p.append(this.separator + "H990");
        p.append(this.separator + this.form.formatNumberLong(cont.getNrLinhas('H'))); // campo 02
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Writes C173 batch lines for an item whose product has a medication type, one line per grade
     * of the item.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        if (in.getProduto().getTipoMedicamento() != null) {
            for (Object o2 : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o2;
                p.append(this.separator + "C173");
                p.append(this.separator + g.getLoteFabricacao().getLoteFabricacao()); // campo 02
                p.append(this.separator + this.form.formatNumber(g.getQuantidade(), 2)); // campo 03                
                p.append(this.separator + this.form.formatDate(g.getLoteFabricacao().getDataFabricacao())); // campo 04                
                p.append(this.separator + this.form.formatDate(g.getLoteFabricacao().getDataValidade())); // campo 05
                // When there is no ICMS ST modality, field 06 is written as an empty field, so
                // fields 07 and 08 keep their positions.
                if (in.getModalidadeIcmsSt() != null) {
                    p.append(this.separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo())); // campo 06
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo())); // campo 07                
                p.append(this.separator + this.form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2)); // campo 08
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C173");
            }
        }
    }

    /**
     * Writes a C100 for an own-issued note or NFC-e. Cancelled or unused notes keep only their
     * identifying fields. Model 65 omits the participant and the ST, IPI, PIS and COFINS fields.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(this.separator + "C100");
        // Direction 2 is written as 0; other values are written as they are.
        if (r.getEntSaiNatOP() == 2) {
            p.append(this.separator + String.valueOf(0)); // campo 02
        } else {
            p.append(this.separator + String.valueOf(r.getEntSaiNatOP())); // campo 02
        }
        // The issuer indicator is fixed at 0 here; third-party notes use 1.
        p.append(this.separator + String.valueOf(0)); // campo 03
        // No participant for cancelled or unused notes or for model 65.
        if (docCancInut || r.getCodModDocFiscal().equals(NFCE)) {
            p.append(this.separator); // campo 04
        } else {
            p.append(this.separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // campo 04
        }
        p.append(this.separator + this.form.formatStringClear(r.getCodModDocFiscal(), 2)); // campo 05
        p.append(this.separator + this.form.formatStringClear(r.getCodSituacaoDoc(), 2)); // campo 06
        p.append(this.separator + this.form.formatStringClear(r.getSerie(), 3)); // campo 07
        p.append(this.separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc()))); // campo 08
        // Situation 05 leaves the key empty. Every other situation writes the key given a size of
        // 44.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(this.separator + this.form.formatStringClear(r.getChaveNFe(), 44)); // campo 09
        } else {
            p.append(this.separator);
        }
        // For cancelled or unused notes, fields 10 to 29 are written as 20 empty fields so the
        // line keeps all its positions.
        if (docCancInut) {
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
            p.append(this.separator);
        } else {
            p.append(this.separator + this.form.formatDate(r.getDataEmissao())); // campo 10
            // The entry/exit date is written only when present.
            if (r.getDataEntSaida() != null) {
                p.append(this.separator + this.form.formatDate(r.getDataEntSaida())); // campo 11
            } else {
                p.append(this.separator);
            }
            p.append(this.separator + this.form.formatNumber(r.getValorDoc())); // campo 12
            p.append(this.separator + String.valueOf(r.getIndTipoPagamento())); // campo 13
            p.append(this.separator + this.form.formatNumber(r.getValorDesconto())); // campo 14
            p.append(this.separator + this.form.formatNumber(r.getValorAbatNT())); // campo 15
            p.append(this.separator + this.form.formatNumber(r.getValorTotMercadorias())); // campo 16
            p.append(this.separator + String.valueOf(r.getIndicadorTipoFrete())); // campo 17
            p.append(this.separator + this.form.formatNumber(r.getValorFrete())); // campo 18
            p.append(this.separator + this.form.formatNumber(r.getValorSeguro())); // campo 19
            p.append(this.separator + this.form.formatNumber(r.getValorDespAcessorias())); // campo 20
            p.append(this.separator + this.form.formatNumber(r.getValorBCIcms())); // campo 21
            p.append(this.separator + this.form.formatNumber(r.getValorICMS())); // campo 22
            // Model 65 writes fields 23 to 29 as empty fields; other models write the ST, IPI, PIS
            // and COFINS values.
            if (!r.getCodModDocFiscal().equals(NFCE)) {
                p.append(this.separator + this.form.formatNumber(r.getValorBCIcmsST())); // campo 23
                p.append(this.separator + this.form.formatNumber(r.getValorIcmsST())); // campo 24
                p.append(this.separator + this.form.formatNumber(r.getValorIpi())); // campo 25
                p.append(this.separator + this.form.formatNumber(r.getValorPis())); // campo 26
                p.append(this.separator + this.form.formatNumber(r.getValorCofins())); // campo 27
                p.append(this.separator + this.form.formatNumber(r.getValorPisSt())); // campo 28
                p.append(this.separator + this.form.formatNumber(r.getValorCofinsSt())); // campo 29
            } else {
                p.append(this.separator); // campo 23
                p.append(this.separator); // campo 24
                p.append(this.separator); // campo 25
                p.append(this.separator); // campo 26
                p.append(this.separator); // campo 27
                p.append(this.separator); // campo 28
                p.append(this.separator); // campo 29
            }
        }
        p.append(this.separator + this.endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes the C100 groups in the order own notes, NFC-e, then third-party notes. After each
     * source, it merges that source's auxiliary registers into the shared maps for block 0.
     */
    private void gerarBlocoC100(
            PrintWriter p, 
            BlocoC notasProprias, 
            BlocoC notasTerceiros, 
            BlocoC notasNFce, 
            Empresa emp, 
            Short gerarApuracaoIcmsDifal,
            SpedFiscal vo, 
            Boolean utilizaCodAux,
            OpcoesImpostosEmp OpcoesImpostosEmp             
            ) throws ExceptionService {
        
        // A null source, as when C100 generation is off, is skipped.
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situations 02, 03, 04 and 05 mark a note as cancelled or unused. Only its
                    // C100 line is written, without children.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        // Child order for own notes: C101, C110, C170, C190, then C195 with its
                        // C197 lines.
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    // Any failure while writing the note is logged and rethrown as
                    // ExceptionService naming the note number.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // After the notes, the source's observations, products, accounts, units, natures and
            // participants are merged. containsKey keeps the first entry seen for each key, and
            // the lists keep first-seen order for block 0.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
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
        
        // NFC-e notes use the same writer and children as own notes.
        if (notasNFce != null) {
            for (Object o : notasNFce.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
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
        
        // Third-party notes use writterC100NotasTerceiros and add C111 to C114 and C140 to the
        // children.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // C111 to C114 are written only when the C110 list is non-null and not empty.
                        if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        // Child order for third-party notes: C110 (then C111 to C114), C140, C170,
                        // C190, C195.
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    // This source's failure is rethrown with the note number, without a log call.
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Third-party merges cover participants, natures, observations, products, accounts and
            // units.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
        
    }

    /**
     * Writes every C500 of the source and registers its participants for 0150.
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
     * Writes every C300 and registers its products and units; C300 lines carry no participant.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Writes a C400 with its C405 reductions for each fiscal printer. Products and units are
     * registered only when those lists are present.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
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
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
    }

    /**
     * Writes block D. It loads incoming transport documents, outgoing transport documents and
     * telecom bills, writes D001, the detail groups when there is data, and D990.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // Block D has data when any of the three sources has registers of its main type.
        boolean comDados = ((ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty()));
        writterRegD001(p, comDados);
        if (comDados) {
            if (ctrcEnt != null) {
                // Observation ids of D100 billing notes, D500 bills and D195 entries are gathered
                // for 0460 before block 0 is generated.
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            // D100 groups are written first, then D500.
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }
        // D990 closes the block whether or not there was data.
        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * The D001 indicator is 0 with data and 1 without.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + (String.valueOf((comDados ? 0 : 1))));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * Writes a D100 for an incoming transport document, with fixed indicators 0 and 1. An
     * observation is registered for 0450 the first time it is seen.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        // Empty subseries field.
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        // Key is written only when present.
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        // The CT-e type is prefixed with an empty string so the concatenation stays textual.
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
        // The ICMS base is written only when ICMS is positive; otherwise it prints 0.00, so a base
        // with no tax is not reported.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0D, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // Fixed zero-valued field after ICMS.
        p.append(separator + form.formatNumber(0D, 2));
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
        // Account id, origin municipality and destination municipality are each written only when
        // present.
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
     * Writes a D100 for an outgoing transport document. Cancelled documents keep only their
     * identification; all others get full values and their D130 and D160 children.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Cancelled documents (situation 02/03) are written with only the identifying fields
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2") || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            String cfop = r.getCfop();
            // The operation indicator is 0 when the CFOP starts with 1, 2 or 3, and 1 otherwise,
            // including a null CFOP. For example, a CFOP starting with 5 gives 1.
            if (cfop != null && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
            // Issuer indicator 0 for these documents; the participant field is left empty for
            // cancelled ones.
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
            // Fifteen empty fields fill the remaining positions of a cancelled document.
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
            String cfop = r.getCfop();
            p.append(separator + "D100");
            if (cfop != null && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3"))) {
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
            // The emission date fills both the emission and the entry/exit date fields.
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
            // As for incoming documents, the base prints only when ICMS is positive.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0D, 2));
            // The observation field is left empty for outgoing documents.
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
            // D130 and D160 groups follow their D100; the caller writes the D190 lines afterwards.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    /**
     * One D130 per complement; a null list writes nothing.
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
     * One D160 per transported load, each followed by its D161 (profile A only) and its D162
     * lines.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // State registrations equal to ISENTO, in any letter case, are written as empty
                // fields.
                if (c.getInscEstRemetente() != null && (!c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))) {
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
                if (c.getInscEstDestinatario() != null && (!c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))) {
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
     * Writes D161 only for profile A and when the register exists.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A
                && (r != null)) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta());
            } else {
                p.append(separator);
            }
            if (c.getInscEstColeta() != null && (!c.getInscEstColeta().equalsIgnoreCase("ISENTO"))) {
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
            if (c.getInscEstEntrega() != null && (!c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))) {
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
     * One D162 per referenced document.
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code that is not exactly 2 characters is prefixed with 0. For
                    // example, 1 becomes 01.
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
                // Quantity printed with zero decimals, weights with two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes D190 for incoming documents. The observation field carries the first D195 id when any
     * exists.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // As in D100, the ICMS base prints only when ICMS is positive.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getRegD195() != null && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Outgoing variant of D190: same fields, but the observation field is always empty.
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
                p.append(separator + form.formatNumber(0D, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * One D590 per group of a telecom bill; observation id only when present.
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
	 * Writes a D500 for a telecom bill. Situations other than 02 and 03 get full values and their
	 * D590 children. Those two situations get only identification fields followed by 14 empty
	 * fields.
	 */
	private void writterRegD500(PrintWriter p, RegD500 r) {
		if ((!r.getCodSituacaoDoc().equalsIgnoreCase("02")) && (!r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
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
			// The observation is written and registered for 0450 as in C500, with the description
			// stored as given.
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
			// D590 children follow only non-cancelled D500 lines.
			writterRegD590(p, r.getLivrosFiscais());
		} else {
			// Reduced layout with an empty participant and no entry/exit date.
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

		}

		// Counted once in either branch.
		cont.soma1("D500");
	}

	private void writterC990(PrintWriter p) {
		// Counted before the total is read, so C990 includes itself.
		cont.soma1("C990");
		p.append(separator + "C990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
		p.append(separator + endOfRegister);
	}

	private void writterD990(PrintWriter p) {
		// Counted before the total is read, so D990 includes itself.
		cont.soma1("D990");
		p.append(separator + "D990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Writes block E: ICMS, ICMS ST, optional DIFAL and, for company type 2 with an IPI indicator
	 * other than 5, IPI apurations. It refuses to run without an ICMS apuration, or without a
	 * DIFAL apuration when DIFAL is requested.
	 */
	private java.io.File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal,
			OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
		File f = File.createTempFile("sped_bloco_e", ".txt");
		List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
		List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
		List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE()
				.getApuracoesIcmsDifal(dataIn, dataFim, empresa);
		// Both checks run before the writer is opened.
		if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
			throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
		}
		if ((gerarApuracaoIcmsDifal.shortValue() == 1) && ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
			throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
		}
		PrintWriter p = new PrintWriter(f);
		// E001 is always marked as having data, since past the check at least one ICMS apuration
		// exists.
		boolean comDados = true;
		writterE001(p, comDados);
		// Each ICMS apuration writes E100 with the request period, E110 totals, E111 adjustments
		// (with E112 and E113), E115 and E116.
		for (Object o : apuracoesIcms) {
			ApuracaoICMS ap = (ApuracaoICMS) o;
			writterE100(p, dataIn, dataFim);
			writterE110(p, ap);
			writterE111(p, ap);
			writterE115(p, ap);
			writterE116(p, ap);
		}
		// Each ST apuration writes E200 for its state, E210, E220 (each with its E230 and E240
		// lines) and E250.
		for (Object o : apuracoesIcmsST) {
			ApuracaoICMS ap = (ApuracaoICMS) o;
			writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
			writterE210(p, ap);
			writterE220(p, ap);
			writterE250(p, ap);
		}
		// E300 groups are written only when DIFAL generation is requested.
		if (gerarApuracaoIcmsDifal.shortValue() == 1) {
			for (Object o : apuracoesIcmsDifal) {
				ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
				writterE300(p, ap);
			}
		}
		// Same company-type-2 / IPI-not-5 condition as 0000 and 0002.
		if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
				&& (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5)) {
			List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
			List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
			for (Object o : apuracoesIpi) {
				ApuracaoIPI ap = (ApuracaoIPI) o;
				writterE500(p, dataIn, dataFim, ap);
				// The full E510 consolidation list is written under each E500.
				writterE510(p, consolidacaoIpi);
				writterE520(p, ap);
				writterE530(p, ap);
			}
		}
		// E990 closes the block after every group.
		writterE990(p);
		p.flush();
		p.close();
		return f;
	}

	/**
	 * E100 uses the request dates, not dates taken from the apuration.
	 */
	private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
		p.append(separator + "E100");
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E100");
	}

	/**
	 * One E510 per CFOP/IPI-incidence consolidation; a null list writes nothing.
	 */
	private void writterE510(PrintWriter p, List consolidacoes) {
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

	/**
	 * E520 IPI totals for the apuration: prior credit, debits, credits, other debits and credits,
	 * and the resulting balances.
	 */
	private void writterE520(PrintWriter p, ApuracaoIPI a) {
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

	/**
	 * One E530 per IPI adjustment, each followed by its E531 documents.
	 */
	private void writterE530(PrintWriter p, ApuracaoIPI a) {
		for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
			p.append(separator + "E530");
			p.append(separator + ap.getTipoAjuste().toString());
			p.append(separator + form.formatNumber(ap.getValorAjuste()));
			p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
			// Origin indicator and document number are written only when present.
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
			// The description goes through ToolString's XML special-character cleaning, has its
			// pipes removed and is given a size of 254.
			p.append(separator
					+ form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
			p.append(separator + endOfRegister);
			cont.soma1("E530");
			writterE531(p, ap);
		}
	}

	/**
	 * Apuration type 3 prints 0; every other type prints 1.
	 */
	private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
		p.append(separator + "E500");
		if (ap.getTipoApuracao().shortValue() == 3) {
			p.append(separator + "0");
		} else {
			p.append(separator + "1");
		}
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E500");
	}

	private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
		p.append(separator + "E200");
		// State abbreviation cleaned of punctuation.
		p.append(separator + form.formatStringClear(uf));
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E200");
	}

	/**
	 * Each E220 is followed by the E230 and E240 lines of that same adjustment, passed as
	 * single-element lists.
	 */
	private void writterE220(PrintWriter p, ApuracaoICMS ap) {
		for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
			p.append(separator + "E220");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			p.append(separator + a.getDescricaoCompl());
			p.append(separator + form.formatNumber(a.getValorAjuste()));
			p.append(separator + endOfRegister);
			cont.soma1("E220");
			writterE230(p, Collections.singletonList(a));
			writterE240(p, Collections.singletonList(a));
		}
	}

	/**
	 * Writes E210. The movement indicator is 1 when any of ST returns, refunds, other credits,
	 * debits, or other debits plus credit reversals is positive, and 0 otherwise.
	 */
	private void writterE210(PrintWriter p, ApuracaoICMS ap) {
		p.append(separator + "E210");
		if ((ap.getVrIcmsStDevolucao() > 0.0D) || (ap.getVrRessarcimentoST() > 0.0D) || (ap.getVrOutroCredito() > 0.0D) || (ap.getVrDebito() > 0.0D)
				|| (ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue() > 0.0D)) {
			p.append(separator + String.valueOf(1));
		} else {
			p.append(separator + String.valueOf(0));
		}
		p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
		p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
		p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
		p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
		// Fixed zero-valued fields sit after other credits and after the combined debits.
		p.append(separator + form.formatNumber(0.0D, 2));
		p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
		// Other debits and credit reversals are combined into one field. For example, 20 and 5
		// give 25.00.
		p.append(separator + form.formatNumber(ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue(), 2));
		p.append(separator + form.formatNumber(0.0D, 2));
		p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
		p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
		// Balance to pay = debit balance minus deductions. For example, 300 and 50 give 250.00.
		p.append(separator + form.formatNumber(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue(), 2));
		p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
		p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("E210");
	}

	private void writterE001(PrintWriter p, boolean comDados) {
		p.append(separator + "E001");
		// The E001 indicator is 0 with data and 1 without.
		p.append(separator + (comDados ? "0" : "1"));
		p.append(separator + endOfRegister);
		cont.soma1("E001");
	}

	/**
	 * One E112 per process linked to an ICMS adjustment.
	 */
	private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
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

	/**
	 * One E111 per ICMS adjustment, each followed by its E112 processes and E113 documents.
	 */
	private void writterE111(PrintWriter p, ApuracaoICMS ap) {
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
		for (Object o : ajustes) {
			AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
			// E230 writes the process items of the adjustments given; writterE220 passes its own
			// adjustment, so they follow their E220 parent.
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

	/**
	 * One E115 per declaratory value, with its code, value and description.
	 */
	private void writterE115(PrintWriter p, ApuracaoICMS ap) {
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

	/**
	 * One E116 per ICMS obligation. The four process fields are empty when no process is linked.
	 */
	private void writterE116(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getItensObrigIcms()) {
			ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
			p.append(separator + "E116");
			p.append(separator + a.getObriIcmsRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			// Only the digits of the collection code are kept.
			p.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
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
			// The reference period is written as MMyyyy; a period in March prints 03 followed by
			// the four-digit year.
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("E116");
		}
	}

	/**
	 * Same layout as E116, for ST obligations, but the collection code is written as stored.
	 */
	private void writterE250(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getItensObrigIcms()) {
			ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
			p.append(separator + "E250");
			p.append(separator + a.getObriIcmsRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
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

    /**
     * Writes one E113 per document behind an ICMS adjustment and registers the document's person
     * for 0150.
     */
    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
            p.append(separator + "E113");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            // Own and third-party notes are read through a lookup map keyed by PESSOA, SERIE,
            // MOD_DOC_FISCAL, NUMERO_NOTA, DATA_EMISSAO and CHAVE_NFE. Items with neither note are
            // read from the CT-e.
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

            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // Empty subseries field.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is written only when it has 44 characters after trimming.
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // The person is added to the 0150 maps once, built locally by
            // gerarRegistro150FromPessoa.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }

    /**
     * Writes E240 documents for ST adjustments, reading note and CT-e data directly from the
     * entities, and registers each person for 0150.
     */
    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null, chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // An item with neither an own nor a third-party note is read as a CT-e.
                if (it.getItemNotaTerceiros() == null && it.getItemNotaPropria() == null) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else if (it.getItemNotaPropria() != null) {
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
                // The key is written only when it has 44 characters after trimming.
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

    /**
     * Writes E110 ICMS totals for the apuration, in layout order, each to two decimals.
     */
    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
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
        // Counted before the total is read, so E990 includes itself.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));

        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        // Counted before the total is read, so G990 includes itself.
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));

        p.append(separator + endOfRegister);
    }

    /**
     * Writes block 1: 1001, the 1010 flags, then 1100, 1200, 1300/1350, 1400 and 1601 according to
     * those flags, 1900 when present, and 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Block 1 is always marked as having data, because 1010 is always written.
        boolean comDados = true;

        //Vai informar se existe movimento ou não................
        writter1001(p, comDados);
        //Outras informações.........
        writter1010(p, vo.getOutrasInfSped());
        //Registro 1100.........
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }
        //Registro 1200.........
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }
        //Registro 1300.........
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            // The 1300 and 1350 groups are generated together under the 1300 flag. The products
            // and units returned with 1300 are merged for block 0.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());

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
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
        //Registro 1400.........
        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(p, vo);
        }

        //Registro 1601.........
        if (vo.getOutrasInfSped().getReg1601().equals((short) 1)) {
            // 1601 data is built from the request's electronic payment operations.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1600().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(p, bloco1);
        }

        /*Bloco 1 - Registro 1900*/
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        // 1900 is written only when the source returns a non-empty list.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(p, bloco1900);
        }

        // 1990 closes the block after every optional group.
        writter1990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Writes 1010: each flag equal to 1 prints S and any other value prints N, in the layout's
     * field order.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        p.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1601().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Writes 1600 lines and registers their participants for 0150. Nothing is written when the
     * list is null or empty.
     */
    private void writter1600(PrintWriter p, Bloco1 bloco1) {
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

            for (Object o : bloco1.getParticipantes()) { //Verificar se a pessoa não se repete.....
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes 1601 lines, with optional payment-institution and intermediary ids, and registers the
     * participants for 0150.
     */
    private void writter1601(PrintWriter p, Bloco1 bloco1) {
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

            for (Object o : bloco1.getParticipantes()) { //Verificar se a pessoa não se repete.....
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1990(PrintWriter p) {
        // Counted before the total is read, so 1990 includes itself.
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));

        p.append(separator + endOfRegister);
    }

    /**
     * Reports block 9's line count. With 43 lines of 9900 it is 1 (9001) + 43 + 1 (9990) + 1
     * (9999) = 46, since both closing lines were counted in advance.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    /**
     * Observation ids gathered for 0460. A set supplied through the setter replaces the one the
     * writers fill.
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Assets gathered for 0300.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * Cost centres gathered for 0600.
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Writes C400 with the model, printer model, series and printer id.
     */
    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());

        p.append(separator + endOfRegister);

        cont.soma1("C400");
    }

    /**
     * One C405 per reduction, followed by C410, C420 (with C425), C460 (with C470) and C490.
     */
    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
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

    /**
     * C410 is written only when present; a null PIS or COFINS prints 0.00.
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    /**
     * One C420 per partial totaliser. Number and description are optional, and the items follow as
     * C425.
     */
    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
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
                if (r.getItens() != null) {
                    writterRegC425(p, r.getItens());
                }
            }
        }
    }

    /**
     * One C425 per item, with quantity to three decimals.
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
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


	/**
	 * One C460 per coupon. A coupon that is not cancelled gets situation 00 with its values, buyer
	 * data and C470 items. A cancelled one gets situation 02 with its number and six empty fields.
	 */
	private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
		if (cupons != null) {
			for (Object o : cupons) {
				RegC460 c = (RegC460) o;
				p.append(separator + "C460");
				p.append(separator + c.getCodModDocFiscal());
				if (c.getCancelado() == 0) {
					p.append(separator + "00");
					p.append(separator + c.getNumeroDoc().toString());
					p.append(separator + form.formatDate(c.getDataEmissao()));
					p.append(separator + form.formatNumber(c.getValorTotal(), 2));
					if (c.getValorPis() != null) {
						p.append(separator + form.formatNumber(c.getValorPis(), 2));
					} else {
						p.append(separator + form.formatNumber(0d, 2));
					}
					if (c.getValorCofins() != null) {
						p.append(separator + form.formatNumber(c.getValorCofins(), 2));
					} else {
						p.append(separator + form.formatNumber(0d, 2));
					}
					// The buyer document is written only when it has 11 or 14 characters after
					// trimming and is not all zeros.
					if ((c.getCpfCnpj() != null) && ((c.getCpfCnpj().trim().length() == 14) || (c.getCpfCnpj().trim().length() == 11))
							&& (!((c.getCpfCnpj().equals("00000000000")) || (c.getCpfCnpj().equals("00000000000000"))))) {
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

					// C470 items follow only non-cancelled coupons.
					writterReg470(p, c.getItensCupom());
				} else {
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
				cont.soma1("C460");
			}
		}
	}

	/**
	 * One C470 per item. The rate prints 0 when null or not positive; PIS and COFINS print empty
	 * in that case.
	 */
	private void writterReg470(PrintWriter p, List<RegC470> itens) {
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
				if ((r.getAliquotaIcms() != null) && (r.getAliquotaIcms() > 0d)) {
					p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
				} else {
					p.append(separator + "0");
				}
				if ((r.getValorPis() != null) && (r.getValorPis() > 0d)) {
					p.append(separator + form.formatNumber(r.getValorPis(), 2));
				} else {
					p.append(separator);
				}
				if ((r.getValorCofins() != null) && (r.getValorCofins() > 0d)) {
					p.append(separator + form.formatNumber(r.getValorCofins(), 2));
				} else {
					p.append(separator);
				}

				p.append(separator + endOfRegister);

				cont.soma1("C470");
			}
		}
	}

	/**
	 * One C490 per CST/CFOP/rate group.
	 */
	private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
		if (livrosFiscais != null) {
			for (Object o : livrosFiscais) {
				RegC490 r = (RegC490) o;
				p.append(separator + "C490");
				String cst = r.getIncidenciaIcms();
				// A four-character CST keeps characters 2 to 4. For example, 1060 becomes 060.
				if (cst.trim().length() == 4) {
					cst = cst.substring(1, 4);
				}
				p.append(separator + form.clearString(cst));
				p.append(separator + form.formatStringClear(r.getCfop()));
				// For the listed three-character CSTs, the rate, base and ICMS print as 0 and only
				// the operation value is kept. The test uses the value before trimming.
				if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
						|| r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
						|| r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
						|| r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
						|| r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
					p.append(separator + "0");
					p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
					p.append(separator + "0");
					p.append(separator + "0");
				} else {
					p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
					p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
					p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
					p.append(separator + form.formatNumber(r.getValorIcms(), 2));
				}
				p.append(separator);

				p.append(separator + endOfRegister);
				cont.soma1("C490");
			}
		}
	}

	/**
	 * Writes the C190 groups when C190 generation is enabled, each followed by its C191.
	 */
	private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {

		if (vo.getGerarBlocoC190().equals((short) 1)) {
			for (Object o : regC190) {
				RegC190 r = (RegC190) o;

				p.append(separator + "C190");
				String cst = r.getIncidenciaIcms();
				// A four-character CST keeps characters 2 to 4, as in C490.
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
				// A non-positive non-taxed value prints as 0.00.
				if (r.getValorNaoTribIcms() > 0) {
					p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
				} else {
					p.append(separator + form.formatNumber(0d, 2));
				}
				p.append(separator + form.formatNumber(r.getValorIpi(), 2));
				if (r.getObservacoesLv() != null) {
					p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
				} else {
					p.append(separator);
				}

				p.append(separator + endOfRegister);
				cont.soma1("C190");

				writterC191(p, r.getRegC191());
			}
		}

	}

	/**
	 * C191 is written only when at least one of the three FCP amounts is positive.
	 */
	private void writterC191(PrintWriter p, RegC191 r) {
		if (r != null) {
			if ((r.getValorFCP() > 0) || (r.getValorFCPST() > 0) || (r.getValorFCPSTRet() > 0)) {
				p.append(separator + "C191");
				p.append(separator + form.formatNumber(r.getValorFCP(), 2));
				p.append(separator + form.formatNumber(r.getValorFCPST(), 2));
				p.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));
				p.append(separator + endOfRegister);
				cont.soma1("C191");
			}
		}
	}

	/**
	 * One C195 per observation. Its id is added to observacoesLancFiscal so 0460 describes it, and
	 * its C197 adjustments follow.
	 */
	private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
		for (RegC195 aux : regC195) {
			p.append(separator + "C195");
			p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
			// The text is cleaned of XML special characters and pipes, then trimmed.
			p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());

			p.append(separator + endOfRegister);
			cont.soma1("C195");

			observacoesLancFiscal.add(getObsNotasC195(aux));

			writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
		}
	}

	/**
	 * Writes C197 only for adjustments whose ICMS/ST value is positive, and registers the product
	 * for 0200 when needed.
	 */
	private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
		for (Object o : outras) {
			RegC197 r = (RegC197) o;
			if (r.getVlrIcmsIcmsST() > 0d) {
				p.append(separator + "C197");
				p.append(separator + r.getCodTipoAjusteApIcms());
				p.append(separator + r.getDescricaoComp());
				String codProduto = String.valueOf(r.getIdProduto());
				// The auxiliary code is used only when non-blank and the flag is on.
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
					// An unknown product is loaded through ServiceProdutoImpl and stored under the
					// same code string written on the line.
					ServiceProdutoImpl service = Context.get(ServiceProdutoImpl.class);
					Reg200 r2 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(service.get(r.getIdProduto()),
							utilizaCodAux);
					hashProdutos.put(codProduto, r2);
					produtos.add(codProduto);
				}

				cont.soma1("C197");
			}
		}
	}

	/**
	 * For each D190, writes one D195 per observation, followed by its D197 adjustments.
	 */
	private void writterD195(PrintWriter p, List<RegD190> regD190) {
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
		for (Object o : outras) {
			RegD197 r = (RegD197) o;
			p.append(separator + "D197");
			p.append(separator + r.getCodTipoAjusteApIcms());
			p.append(separator + r.getDescricaoComp());
			// When the product id is null the field is written empty, so the line keeps its
			// field count.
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
	 * Writes a C100 for a third-party note with issuer indicator 1. Cancelled or unused notes omit
	 * the participant and fields 10 to 29.
	 */
	private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
		p.append(separator + "C100");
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
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
			// The key is written only when its length is exactly 44 and the situation is not 05.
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
			// The merchandise value is recomputed from the C170 item values instead of being read
			// from the note.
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
	 * Writes C110 lines from the first RegC110 only, when the list is non-empty and C110
	 * generation is enabled.
	 */
	private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {

		if ((regC110 != null) && (!regC110.isEmpty()) && (vo.getGerarBlocoC110().equals((short) 1))) {

			RegC110 r = regC110.get(0);

			// Holds the observation ids already written for this note, so an id present in more
			// than one of the four lists gets one line.
			List dados = new ArrayList();

			for (Object o : r.getObsNotaPropria()) {
				ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
				if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
					p.append(separator + "C110");
					p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
					// The text is cleaned of XML special characters and pipes, given a size of 254
					// and trimmed.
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

	/**
	 * Writes incoming D100 groups (D100, D190, and D195 after a cutoff date) and outgoing ones,
	 * then registers participants, products and units.
	 */
	private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
		if (ctrcEnt != null) {
			for (Object o : ctrcEnt.getRegistrosD100()) {
				RegD100 regD100 = (RegD100) o;
				writterRegD100(p, regD100);
				writterRegD190(p, regD100.getLivrosFiscais());
				// D195 lines are written only for documents whose entry/exit date falls after the
				// fixed cutoff in the code.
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
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
		if (ctrcSai != null) {
			for (Object o : ctrcSai.getRegistrosD100()) {
				RegD100 r = (RegD100) o;
				// Outgoing model 57 documents also get D195 under the same cutoff; other models
				// get D100 and D190 only.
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
     * Writes every D500 and registers the bill participants for 0150.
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
     * Builds the Reg500 for an account. The nature code is set only when the account has one.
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
     * Collects the non-null C190 observation ids of every note; notes without C190 are skipped.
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
     * Collects C490 observation ids from every reduction of every printer.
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
     * Collects the non-null C590 observation ids of every bill.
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
     * Collects the billing-observation ids of D100 documents.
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
     * Collects the billing-observation ids of D500 bills.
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
     * Writes 0210 for the components of idProdutoPai that are present in hashProdutosConsumo;
     * other components are skipped.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            if ((r.getIdProdutoPai().equals(idProdutoPai)) && (hashProdutosConsumo.containsKey(r.getIdProduto()))) {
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
     * Finds the single EmpresaContabilidade of the company; spedWritter treats a null result as
     * missing setup.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Builds a Reg150 from a person's address, registrations and IBGE codes. It is used for E113,
     * E240, E313 and E531 people not yet in the participant map.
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
     * Removes every pipe, the field separator, from a text; null or empty input gives an empty
     * string. For example, a|b becomes ab.
     */
    private String getClearPipe(String texto) {
        if ((texto != null) && (!texto.isEmpty())) {
            return texto.replace("|", "");
        }
        return "";
    }

    /**
     * Writes block K. Without generation enabled it writes only K001 without data. Otherwise it
     * loads the requested K230 to K300 sources and, when anything exists, writes K100 and the
     * detail groups.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);

        // A null or 0 flag means no block K data.
        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK().shortValue() == 0)) {
            writterRegK001(p, false);
        } else {
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;

            // Each source is queried only when its own flag is 1.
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

            // The block has no data when there is no recorded stock, no prior corrections, and
            // every loaded source is absent or empty.
            if ((vo.getEstoqueEscrituradoSped().isEmpty()) && (vo.getCorrecoesEstoqueAnt().isEmpty())
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(p, false);
            } else {
                // Detail order: K100, K200, K230, K250, K270, K280, K290, K300.
                writterRegK001(p, true);
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }
        }
        // K990 closes the block in both branches.
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        p.append(separator + (comDados ? "0" : "1"));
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
     * Writes one K200 per stock balance at the final date, and registers the product, unit and
     * owner for block 0.
     */
    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));

                String codProduto = v.getProduto().getIdentificador().toString();
                if ((utilizaCodAux) && (v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }

                p.append(separator + form.formatString(codProduto));
                // Quantity written as an absolute value with three decimals.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                // Owner id is written only when a person is set.
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);

                //reg200
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                //reg190
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                //reg150
                if ((v.getPessoa() != null) && (!hashPessoas.containsKey(v.getPessoa().getIdentificador()))) {
                    hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                    pessoas.add(v.getPessoa().getIdentificador());
                }
                cont.soma1("K200");
            }
        }
    }

    /**
     * Writes K280 corrections to a previous period only when both the list and the previous SPED
     * are present. The date is that previous SPED's final date.
     */
    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if ((estoques != null) && (spedFiscalAnterior != null)) {
            for (CorrecaoEstoqueSped v : estoques) {
                p.append(separator + "K280");
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));

                String codProduto = v.getProduto().getIdentificador().toString();
                if ((utilizaCodAux) && (v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }

                p.append(separator + form.formatString(codProduto));

                // Positive differences go in the positive field; all others go in the negative
                // field as a magnitude. 4 prints 4.000 then an empty field, -3 prints an empty
                // field then 3.000, and 0 prints an empty field then 0.000.
                if (v.getQtdDiferenca() > 0.0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1.0), 3));
                }

                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                if (v.getParceiro() != null) {
                    p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);

                //reg200
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                //reg190
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                //reg150
                if ((v.getParceiro() != null) && (!hashPessoas.containsKey(v.getParceiro().getIdentificador()))) {
                    hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                    pessoas.add(v.getParceiro().getIdentificador());
                }
                cont.soma1("K280");
            }
        }
    }

    private void writterRegK990(PrintWriter p) {
        // Counted before the total is read, so K990 includes itself.
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * One K220 per movement between products, with the quantity as a magnitude.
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
     * Writes K230 orders with their K235 consumption lines, then merges products, consumption
     * products and units.
     */
    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
            for (RegK230 v : blocoK.getRegK230()) {
                p.append(separator + "K230");

                // Order dates and order code are optional fields.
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

            // Consumption products go both into the general product maps and into
            // hashProdutosConsumo.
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * One K235 per consumption; the substitute product is optional.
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
     * One K250 per third-party production, with its K255 consumptions.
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
	 * One K255 per consumption; quantity as a magnitude, substitute optional.
	 */
	private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
		if (registrosK255 != null) {
			for (RegK255 v : registrosK255) {
				p.append(separator + "K255");
				p.append(separator + form.formatDate(v.getDataConsumo()));
				p.append(separator + form.formatString(v.getIdProduto()));
				p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeConsumo().doubleValue())), 3));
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
	 * C101 is written only when the register exists, DIFAL is requested and C101 generation is
	 * enabled.
	 */
	private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
		if (r != null && gerarApuracaoIcmsDifal == 1 && vo.getGerarBlocoC101().equals(new Short("1"))) {
			p.append(separator + "C101");
			p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("C101");
		}
	}
	
	/**
	 * One E300 per state in the DIFAL apuration, each followed by its E310.
	 */
	private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {		
		
		for (ApuracaoIcmsDifalOrigemDestinoUF apUF: vo.getApuracoes()) {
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
	 * Writes E310 DIFAL and FCP figures for one state, then its E311 adjustments and E316
	 * obligations.
	 */
	private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
		p.append(separator + "E310");
		p.append(separator + apUF.getIndicadorMovimento().toString() );
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
		// Balance after deductions = prior debit balance minus deductions. For example, 120 and 20
		// give 100.00.
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2)); 
		// The carried-forward credit is credits plus prior credit, minus (debits + other debits).
		// So other debits reduce the carried-forward credit. Example: prior credit
		// 10, credits 50, other credits 0, debits 40, other debits 5 gives 10+50+0-(40+5) = 15.
		Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal() - (apUF.getValorTotalDebitosDifal() + apUF.getValorOutrosDebitosDifal());
		// Only a positive carried credit is written; zero or a negative result prints 0.00. For
		// example, 10 + 20 - (40 + 5) = -15 prints 0.00.
		if (valorSaldoCredorTranspDifal > 0) {
			p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
		} else {
			p.append(separator + form.formatNumber(new Double(0), 2));
		}
		p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));	
		// Several FCP positions are fixed zeros, and the prior FCP debit balance fills two
		// positions.
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));	
		p.append(separator + form.formatNumber(new Double(0), 2));		
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));		
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + endOfRegister);
		cont.soma1("E310");		
		writterE311(p, apUF.getAjustesApuracao());	
		writterE316(p, apUF.getObrigacoesRecolher());			
	}
	
	/**
	 * One E316 per DIFAL obligation. Process fields are empty when no process is linked, and the
	 * period is written as MMyyyy.
	 */
	private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
		for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher) {
			p.append(separator + "E316");
			p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			if (a.getProcessoFiscal() != null){
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()) );
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());				
			}else{
				p.append(separator);
				p.append(separator);
				p.append(separator);
				p.append(separator);	
			}	
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("E316");			
		}		
		
	}
	
	/**
	 * One E311 per DIFAL adjustment, with its E312 processes and E313 documents; the description
	 * is optional.
	 */
	private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
		for (AjusteApuracaoIcmsDifal a : ajustes) {
			p.append(separator + "E311");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			if (a.getDescricaoCompl() != null) {
				p.append(separator + a.getDescricaoCompl());
			} else {
				p.append(separator);
			}	
			p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
			p.append(separator + endOfRegister);			
			cont.soma1("E311");
			writterE312(p, a.getItemApIcmsProc());
			writterE313(p, a.getItemApIcmsDoc());
		}		
	}
	
	/**
	 * One E312 per process of the adjustment.
	 */
	private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
		for (ItemProcAjusteApuracaoIcmsDifal it : processos) {	
				p.append(separator + "E312");	
				p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());	
				p.append(separator + it.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()) );
				p.append(separator + it.getProcessoFiscal().getDescricao());
				p.append(separator + it.getProcessoFiscal().getDescricaoComp());				
				p.append(separator + endOfRegister);
				cont.soma1("E312");
		}
	}
	
	/**
	 * One E313 per document. Note data comes from the lookup maps, and the person is registered
	 * for 0150. Here the key is written whenever non-blank and comes before the date.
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
			if (!hashPessoas.containsKey(pes.getIdentificador())) {
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);
				pessoas.add(r.getIdPessoa());
			}		
		}			
	}
	
	/**
	 * Sums the C170 item values. For example, 10.00 and 15.50 give 25.50; no items give 0.
	 */
	private Number getValormercadoriasRegC100(RegC100 r) {
		Double valor = 0d;
		for (RegC170 item : r.getRegC170()) {
			valor = valor + item.getValorItem();
		}
		return valor;
	}


	/**
	 * One 1900 per sub-apuration indicator, with its 1910 periods.
	 */
	private void writter1900(PrintWriter p, Bloco1 bloco1) {
		for (Reg1900 r : bloco1.getReg1900()) {
			p.append(separator + "1900");
			p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
			p.append(separator + form.formatString(r.getDescricaoComplementar()));
			p.append(separator + endOfRegister);
			cont.soma1("1900");
			/* Registro 1910 Filho */
			writter1910(p, r.getRegistros1910());
		}
		
	}

	/**
	 * One 1910 per period, followed by its 1920 totals.
	 */
	private void writter1910(PrintWriter p, List<Reg1910> registros1910) {
		for (Reg1910 rr : registros1910) {
			p.append(separator + "1910");
			p.append(separator + form.formatDate(rr.getDataInicial()));
			p.append(separator + form.formatDate(rr.getDataFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("1910");
			/* Registro 1920 Filho */
			writter1920(p, rr.getRegistros1920());
		}
		
	}

	/**
	 * One 1920 per totals set, followed by its 1921 adjustments and 1926 obligations.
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
			/* Registro 1921 Filho */
			writter1921(p, r.getRegistros1921());
			/* Registro 1926 Filho */
			writter1926(p, r.getRegistros1926());
		}
		
	}

	/**
	 * One 1921 per adjustment, followed by its 1922 processes and 1923 documents.
	 */
	private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
		for (Reg1921 r : registros1921) {
			p.append(separator + "1921");
			p.append(separator + r.getCodAjuste());
			p.append(separator + r.getDescricao());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1921");
			/* Registro 1922 Filho */
			writter1922(p, r.getRegistros1922());
			/* Registro 1923 Filho */
			writter1923(p, r.getRegistros1923());
		}
		
	}

	/**
	 * One 1922 per process; both descriptions are optional.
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
	 * One 1923 per document; the key is optional.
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
	 * One 1926 per obligation. The process fields are filled only when a process number exists.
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
				p.append(""+separator + r.getIndicadorProcesso());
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
	 * One 1200 per credit-control entry, with its 1210 uses.
	 */
	private void writter1200(PrintWriter p, SpedFiscal vo) {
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
	 * One 1100 per export declaration; the shipment number and the optional dates are written only
	 * when present.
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
			// The country code is left-filled with zeros to 5 characters, then characters 2 to 4
			// are kept. For example, 2491 becomes 02491 and prints 249.
			String codPais = r.getPaisDestino().getCodIbge();
			if (codPais.trim().length() == 3) {
				codPais = "00"+codPais;
			} else if (codPais.trim().length() == 4) {
				codPais = "0"+codPais;
			}
			p.append(separator + form.formatString(codPais.substring(1, 4)));
			p.append(separator + endOfRegister);
			cont.soma1("1100");			
		}
		
	}

	/**
	 * One 1210 per credit use; the document number and key are optional.
	 */
	private void writter1210(PrintWriter p, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
		for (SpedFiscalUtilizacaoCreditoFiscal r :registros1210) {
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
	 * One 1400 per municipal value-added entry, using the city's full IBGE code.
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
     * One K270 per correction, with quantities as magnitudes to six decimals, followed by its K275
     * lines.
     */
    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {
        if ((blocoK270 != null) && (blocoK270.getRegK270() != null)) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator + form.formatDate(v.getDataInicial()));
                p.append(separator + form.formatDate(v.getDataFinal()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
                p.append(separator + v.getOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("K270");
                writterRegK275(p, v.getRegK275());
            }
        }
    }

    /**
     * One K275 per item correction; the substitute product is optional.
     */
    private void writterRegK275(PrintWriter p, List<RegK275> registrosK275) {
        if (registrosK275 != null) {
            for (RegK275 v : registrosK275) {
                p.append(separator + "K275");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoPositiva()), 6));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoNegativa()), 6));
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
     * One K290 per joint production order, with its K291 products and K292 consumptions.
     */
    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {
        if ((blocoK290 != null) && (blocoK290.getRegK290() != null)) {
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
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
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
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    /**
     * One K300 per production date, with its K301 products and K302 consumptions.
     */
    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {
        if ((blocoK300 != null) && (blocoK300.getRegK300() != null)) {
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
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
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
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    /**
     * Block B is written without data: B001 with indicator 1, then B990.
     */
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = new PrintWriter(f);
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

    private void writterRegB990(PrintWriter p) {
        // Counted before the total is read, so B990 includes itself.
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns true as soon as any item of any depreciation holds a CIAP asset; an empty list gives
     * false.
     */
    private boolean getCiapBem(List movCiap) {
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

    /**
     * One 1300 per product, with its 1310 tank lines.
     */
    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto()));
            p.append(separator + form.formatDate(r.getDataFechamento()));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(),3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(),3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(),3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(),3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(),3));
            p.append(separator + form.formatNumber(r.getValorPerda(),3));
            p.append(separator + form.formatNumber(r.getValorGanho(),3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1300");
            writter1310(p, r.getReg1310());
        }
    }

    /**
     * One 1310 per tank, with its 1320 nozzle lines.
     */
    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        for (Reg1310 r : lista) {
            p.append(separator + "1310");
            p.append(separator + form.formatString(r.getNumeroTanque(),3));
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(),3));
            p.append(separator + form.formatNumber(r.getVolumeEntrada(),3));
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(),3));
            p.append(separator + form.formatNumber(r.getVolumeSaida(),3));
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(),3));
            p.append(separator + form.formatNumber(r.getValorPerda(),3));
            p.append(separator + form.formatNumber(r.getValorGanho(),3));
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1310");
            writter1320(p, r.getReg1320());
        }
    }

    /**
     * One 1320 per nozzle; intervention details are optional.
     */
    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            p.append(separator + r.getNumeroBico());
            if(r.getNumeroIntervencao() != null)
                p.append(separator + r.getNumeroIntervencao());
            else
                p.append(separator);
            if(r.getMotivoIntervencao() != null)
                p.append(separator + form.formatString(r.getMotivoIntervencao(),50));
            else
                p.append(separator);
            if(r.getNomeInterventor() != null)
                p.append(separator + form.formatString(r.getNomeInterventor(),30));
            else
                p.append(separator);
            if(r.getCnpjInterventora() != null)
                p.append(separator + form.formatString(r.getCnpjInterventora(),14));
            else
                p.append(separator);
            if(r.getCpfTecnicoIntervencao() != null)
                p.append(separator + form.formatString(r.getCpfTecnicoIntervencao(),11));
            else
                p.append(separator);
            p.append(separator + form.formatNumber(r.getValorFechamento(),3));
            p.append(separator + form.formatNumber(r.getValorAbertura(),3));
            p.append(separator + form.formatNumber(r.getValorAfericao(),3));
            p.append(separator + form.formatNumber(r.getVolumeVendas(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }

    /**
     * One 1350 per pump, with its 1360 seals and 1370 nozzles.
     */
    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));
            p.append(separator + form.formatString(r.getFabricanteBomba(),60));
            p.append(separator + form.formatString(r.getModeloBomba()));
            p.append(separator + form.formatString(r.getTipoMedicao()));
            p.append(separator + endOfRegister);
            cont.soma1("1350");
            writter1360(p, r.getReg1360());
            writter1370(p, r.getReg1370());
        }
    }

    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(),20));
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));
            p.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }

    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(),3));
            // 1370 uses the auxiliary code when non-blank, otherwise the product id.
            if ((r.getCodAuxProduto() != null) && (!r.getCodAuxProduto().isEmpty())) {
                p.append(separator + form.formatString(r.getCodAuxProduto(),60));
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));
            }
            p.append(separator + form.formatString(r.getNumeroTanque(),3));
            p.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }

    /**
     * Writes 0206 only when the product exists and has an ANP classification.
     */
    private void writterReg0206(PrintWriter p, Reg200 pr) {
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if ((produto != null) && (produto.getClassificacaoProdutoANP() != null)) {
            p.append(separator + "0206");
            p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            p.append(separator + endOfRegister);
            cont.soma1("0206");
        }
    }

    /**
     * Finds the billing options of the company by its empresa attribute.
     */
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    /**
     * True only for a non-null request whose flag is exactly 1.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        if ((vo != null) && (vo.getUtilizarCodAuxProduto() != null) && (vo.getUtilizarCodAuxProduto().shortValue() == (short) 1)) {
            return true;
        }
        return false;
    }

    /**
     * Loads the 1300 data with the same auxiliary-code choice as the other blocks.
     */
    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    /**
     * One E531 per document behind an IPI adjustment, taken from the own or third-party note; the
     * person is registered for 0150.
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
            // The key is written only when it has 44 characters after trimming.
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
     * Loads the 1350 pump data for the company at the request's final date.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

}
