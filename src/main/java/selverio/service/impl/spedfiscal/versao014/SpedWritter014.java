/*
 * Builds a pipe-delimited SPED fiscal text file from a SpedFiscal request. spedWritter writes each
 * block (0, B, C, D, E, G, H, K, 1, 9) to its own temporary file, and apendToSomeFile then copies
 * those files, in that order, into the target file. The blocks are generated in a different order
 * because blocks K, E, C, D, G, H and 1 fill the instance's hash/list caches (participants,
 * products, units, natures, observations, accounts, assets, cost centres), and block 0 then prints
 * those caches. Every record calls cont.soma1 with its type, so each 990 closer and block 9, which
 * is generated last, can report counts. No method clears these fields, so state built by one call
 * stays in the instance.
 */
package selverio.service.impl.spedfiscal.versao014;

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
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao014.util.bloco0.UtilBDSpedFiscalBloco0;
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
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao014.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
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
import selverio.service.impl.spedfiscal.versao014.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao014.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao014.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao014.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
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
import selverio.service.impl.spedfiscal.versao014.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1600;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;
import selverio.tools.DateUtil;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao014.util.blocok.UtilBDSpedFiscalBlocoK;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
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
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;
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
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter014 {

    /**
     * Formatter shared by every record writer for dates, numbers and strings. Each call passes the
     * extra argument that its field needs, so changing a field's size or precision is done at the
     * call site.
     */
    private SpedFormat014 form = new SpedFormat014();
    /**
     * Layout version printed in record 0000. spedWritter replaces this default with the code from
     * the request's SPED version before createWritterBlock0 runs, so the literal only survives if
     * that step is removed.
     */
    private String versao = "014";
    /**
     * CRLF terminator appended after the last separator of each record, so every line ends with
     * '|' followed by \r\n.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field delimiter. Each record starts with it, and each field is prefixed by it, so a record
     * reads |REG|f1|f2|. The closing separator + endOfRegister adds the trailing delimiter.
     * Because it is a char, appending it to a numeric value without a leading "" would add code
     * point 124 instead of concatenating.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    /**
     * Observation ids gathered from blocks C and D (C195, C190, C490, C590, D100, D500 and D195
     * links). writterReg0460 later resolves each id to text. As a HashSet it drops repeated ids,
     * so each id produces at most one 0460 line, but iteration order is not the order of
     * insertion.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets collected by writterRegG125, including each asset's principal asset, and printed as
     * 0300 records in block 0. Duplicate detection follows Bem's equals/hashCode, because this is
     * a HashSet.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centres added by writterReg0305 while 0300 lines are written, then printed by
     * writterReg0600. writterReg0300 must therefore run before writterReg0600 within block 0.
     */
    private HashSet centroCusto = new HashSet();

    /**
     * Per-record-type counter shared by all blocks. Every writer calls soma1 with its record code.
     * The 990 closers ask it for a block's line count by the block character. Block 9 lists every
     * key it holds and the grand total, so any record written without soma1 would be missing from
     * those totals.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Profile letter compared in writterRegD161Saida. D161 lines are written only when the
     * profile's first character equals it.
     */
    private char PERFIL_A = 'A';
    /**
     * Participant cache for record 0150, keyed by person id with Reg150 values. Every writer that
     * adds a person checks containsKey first and then appends the id to pessoas, which keeps the
     * map and list in step and without repeats.
     */
    private HashMap hashPessoas = new HashMap();
    /**
     * Insertion-ordered participant ids. writterReg0150 iterates this list rather than the map, so
     * 0150 lines come out in the order the blocks first met each person.
     */
    private List pessoas = new ArrayList();
    /**
     * Observation cache for record 0450, keyed by observation id with Reg450 values. It is filled
     * by gerarBlocoC100 from each source's observation list and directly by writterRegC500,
     * writterRegD100 and writterRegD500.
     */
    private HashMap hashObservacoes = new HashMap();
    /**
     * First-seen order of observation ids, used by writterReg0450.
     */
    private List observacoes = new ArrayList();
    /**
     * Account cache for record 0500, keyed by account id with Reg500 values. It is filled from
     * block C sources and from writterReg0300 for asset accounts.
     */
    private HashMap hashPlanoContas = new HashMap();
    /**
     * First-seen order of account ids, used by writterReg0500.
     */
    private List planoContas = new ArrayList();
    /**
     * Product cache for record 0200, keyed by the code string that item records print (product id
     * or auxiliary code). The cached value is a Reg200.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * First-seen order of product codes. writterReg0200 prints each key as the item code, so the
     * codes in 0200 match those written by the item records.
     */
    private List produtos = new ArrayList();
    /**
     * Operation nature cache for record 0400, keyed by nature id with Reg400 values.
     */
    private HashMap hashNatOperacao = new HashMap();
    /**
     * First-seen order of nature ids, used by writterReg0400.
     */
    private List natOperacao = new ArrayList();
    /**
     * Unit cache for record 0190, keyed by unit id with Reg190 values.
     */
    private HashMap hashUnidMedidas = new HashMap();
    /**
     * First-seen order of unit ids, used by writterReg0190.
     */
    private List unidMedidas = new ArrayList();
    /**
     * Products consumed in production, registered from block K230's consumption list.
     * writterReg0210 writes a component line only when the component's id is a key here.
     */
    private HashMap hashProdutosConsumo = new HashMap();
    /**
     * First-seen order of consumed products, kept in step with hashProdutosConsumo.
     */
    private List produtosConsumo = new ArrayList();
    /**
     * Document model code compared with RegC100.getCodModDocFiscal(). When they match, C100 leaves
     * the participant empty and blanks the seven ST, IPI, PIS and COFINS value fields.
     */
    private String NFCE = "65";

    /**
     * Entry point. It checks prerequisites, builds every block into a temporary file and joins
     * them into f, which it returns. Only IOException is converted here. Database, service,
     * structure and writer exceptions, including the ones thrown by the checks below and by blocks
     * E and 0, reach the caller unchanged.
     */
    public File spedWritter(SpedFiscal vo, /*Diretório onde o arquivo será salvo*/ File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory type. Values 0 and 1 require an accounting company with an own-stock
            // account. The same value selects block H's branch.
            int listarInventario = vo.getTipoInventario().shortValue();
            // Purpose code copied into the third field of record 0000.
            Integer finalidade = vo.getTipoArquivo().intValue();

            Empresa emp = vo.getEmpresa();
            // Company tax options fetched through the Spring context. They supply the SPED profile
            // and the IPI indicator, and they are passed on to blocks 0, C and E.
            OpcoesImpostosEmp opcoesImpostosEmp1 = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            // Accounting company looked up by the 'empresa' criterion. A null result is an error
            // only for inventory types 0 and 1.
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            getOpcoesFaturamento(emp);
            // Overrides the default layout version. This is enough because record 0000 is written
            // later, inside createWritterBlock0.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            /*Verificando pré requisitos*/
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                // Thrown before any temporary file exists, so nothing has to be cleaned up.
                throw new SpedWritterException("Primeiro cadastre Empresa Contabil");
            }
            // This test reads contabil. It runs with contabil non-null because the previous test
            // has already thrown under the same inventory condition when contabil is null.
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contabil de Estoque Proprio em Empresa Contabilidade e recalcule o Inventario!");
            }
            // Company type code 2 with an IPI indicator other than 5 is the same condition that
            // makes writterReg0002 print the industry classification. Rejecting a missing
            // classification here stops the run before that record would need it.
            if (((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2)) && ((opcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != (short) 5) && (emp.getEmpresaDados().getClassificacaoIndustria() == null))) {
                throw new SpedWritterException("Primeiro informe o campo Classificacao da Industria no cadastro da empresa!");
            }

            // Profile code. The whole string goes to record 0000, and its first character goes to
            // blocks C and D.
            String perfil = opcoesImpostosEmp1.getPerfilSpedFiscal().getCodigo();

            // True only when the request flags the auxiliary product code with 1. It decides, in
            // blocks C, D, G, H and K, whether item codes are the product id or its auxiliary
            // code.
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);

            /*Gerando arquivos para cada bloco*/
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            // Block E is built early and throws SpedStructureException when there is no ICMS
            // settlement, or when DIFAL is requested without a DIFAL settlement. That aborts the
            // whole file. Its E113, E240, E313 and E531 lines also register participants.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp1);
            // Block C registers participants, products, units, natures, observations and accounts
            // in the caches, and adds observation ids to observacoesLancFiscal.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostosEmp1);
            // Block D adds its participants and observations, and, for incoming transport notes,
            // its products and units.
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            // Block G adds assets to bens, and adds the document participants, products and units
            // found under G130/G140.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            // Block H registers inventory products, units and owner persons.
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            // Block 1 merges 1300 products and units and 1600 participants.
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Generated after every block that registers items, so the 0150, 0190, 0200, 0400,
            // 0450, 0460 and 0500 lists are complete. Moving this call earlier would drop those
            // records.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp1);
            // Block B is written with the no-data indicator only.
            File blocoB = createWritterBlockB(vo);
            // Must stay last. Its 9900 lines and the 9999 total are read from cont, which by now
            // holds the counts of every other block.
            File bloco9 = createWritterBlock9();

            // The file order (0, B, C, D, E, G, H, K, 1, 9) differs from the generation order.
            // apendToSomeFile fixes the final sequence.
            return apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            // The message is fixed, so an IOException from temp-file creation, writing or copying
            // is reported to the caller with the same directory text. The logged exception keeps
            // the real cause.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretorio nso encontrado");
        }
    }

    /**
     * Opening record: version, purpose, period, company name, CNPJ or CPF, UF, state registration,
     * IBGE municipality, municipal registration, SUFRAMA, profile and an activity flag.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp1) {

        p.append(separator + "0000");
        p.append(separator + this.versao);
        // The leading "" forces string concatenation. Without it, the char separator plus the
        // Integer finalidade would be added numerically, so purpose 0 would print as 124.
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        // The document is cleared first, and its length then chooses the column. A 14-character
        // value fills the CNPJ position and leaves CPF empty; any other length leaves CNPJ empty
        // and fills CPF.
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The UF IBGE code is prefixed to the city IBGE code by plain concatenation. Unlike
        // writterReg0100, no length limit is applied here.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // Last field: 0 when the company type code is 2 and the IPI indicator isn't 5, otherwise
        // 1. The same test gates record 0002 and the classification check in spedWritter.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) && (opcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != (short) 5)) {

            p.append(separator + "0");

        } else {
            p.append(separator + "1");
        }

        // Every writer closes a record this way and then calls soma1, so the record type appears
        // in its block's 990 count and in block 9.
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * Block 0 opening record, always with indicator 0, since block 0 always carries at least 0000,
     * 0005 and 0100.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados, OpcoesImpostosEmp opcoesImpostosEmp) {

        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp1) {

        Empresa emp = vo.getEmpresa();
        // Written only under the same type code 2 / IPI indicator not 5 condition as record 0000.
        // For that case spedWritter has already rejected a null industry classification, so
        // getCodigo() has an object to read.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) && (opcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != (short) 5)) {
            p.append(separator + "0002");
            p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            p.append(separator + endOfRegister);
            cont.soma1("0002");
        }
    }

    /**
     * Company complement record: trade name, CEP, street, number, complement, district, phone, fax
     * and e-mail, each passed through the formatter with its size limit.
     */
    private void writterReg0005(PrintWriter p, Empresa emp) {

        Endereco end = emp.getPessoa().getEndereco();

        p.append(separator + "0005");
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));
        // Phone and fax are formatted only when non-null and not blank. Otherwise the field is
        // left empty rather than sent through the formatter.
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
        // E-mail comes from getEmailAtivo: the first active address, or the first address when
        // none is active.
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Scans the list in order. It remembers the first e-mail and stops at the first entry whose
     * ativo flag is 1. Example: [a inactive, b active, c active] returns b; [a, b] both inactive
     * returns a; an empty list returns the empty string.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;

        for (EmailPessoa e : emails) {
            // count only marks the first pass, so firstEmail is the list head even when a later
            // entry turns out to be active.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if ((e.getAtivo() != null) && (e.getAtivo().shortValue() == (short) 1)) {
                activeEmail = e.getEmail();
                break;
            }
        }

        // Falls back to the first address when no active entry was found, or when the active
        // entry's e-mail is null or empty.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    /**
     * One 0015 per entry returned by getAliquotasSTIncrito, each with the UF code and its
     * registration limited to 14 characters.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries whose registration is blank after trim produce no line and are not counted.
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
     * Accountant record. It throws SpedWritterException when the company has no accounting record
     * or that record has no accountant person. This aborts block 0 and the whole file even though
     * the other blocks are already built.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsavel pela empresa.");
        }

        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));
        // The accountant's document is cleared and limited to 11 characters.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The firm CNPJ is written only when its stored text is exactly 14 characters long. A
        // masked 18-character value, for instance, leaves the field empty even though it holds 14
        // digits.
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
        // UF and city IBGE codes are concatenated and then limited to 7 characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Writes participants in first-registration order, each followed by its 0175 change history
     * for the period. It reads hashPessoas as filled by the other blocks, so it must run after all
     * of them.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : this.pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = ((Reg150) this.hashPessoas.get(idPessoa));
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            //Somente exporta se o Pais for Brasil, codigo=1058
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                // Both the four- and five-character forms of the country code take this path. For
                // these participants the length of the cleared document decides the column.
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 characters goes to the CNPJ position, otherwise the CPF position.
                // For example, 14 digits fill CNPJ and 11 digits fill CPF.
                if (cnpjCpf.trim().length() > 11) { //Pessoa Juridica
                    p.append(separator + cnpjCpf);
                    p.append(separator);
                } else { //Pessoa Fisica
                    p.append(separator);
                    p.append(separator + cnpjCpf);
                }
            } else {
                // Participants from other countries get both document fields empty.
                p.append(separator);
                p.append(separator);
            }
            // State registration is left empty when it is null, blank, or the word isento in any
            // letter case.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            //Codigo Municipio somente para Brasil.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                // Municipality code only under the same country test; UF code plus city code,
                // limited to 7.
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
            // 0175 lines follow their own 0150 line, which keeps each child under its parent.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * One 0175 per logged change of this participant within the period whose previous content is
     * non-blank. Each line carries the change date, the field code and the previous value, limited
     * to 100.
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

    /**
     * One 0190 per registered unit id, in first-seen order, using the Reg190 stored in
     * hashUnidMedidas.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : this.unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = ((Reg190) this.hashUnidMedidas.get(idUnidMedida));
            p.append(separator + "0190");
            p.append(separator + form.formatString(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * Writes each registered product under the code string it was keyed by, followed by its
     * children: 0205 description changes, 0206 when the company type code is 6, 0210 components
     * and 0220 conversion factors.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        List<Reg210> consumos = new ArrayList<Reg210>();
        // Component formulations are loaded only when block K generation is flagged 1. Otherwise
        // the list stays empty and writterReg0210 writes nothing for any product.
        if ((vo.getGerarBlocoK() != null) && vo.getGerarBlocoK().equals((short) 1)) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }
        for (Object o : this.produtos) {
            String idProduto = (String) o;
            Reg200 pr = ((Reg200) this.hashProdutos.get(idProduto));
            p.append(separator + "0200");
            // The cache key itself, trimmed, is the item code, so it matches the code printed by
            // the item record that registered the product.
            p.append(separator + form.formatString(idProduto.trim()));
            p.append(separator + form.formatString(pr.getDescricao()));
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            p.append("" + separator); //CodAnt
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());
            } else {
                p.append(separator);
            }
            p.append(separator);  //ExIpi
            // A genre code of "0" is treated like null and leaves the field empty.
            if ((pr.getCodGenero() != null) && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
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

            p.append(separator + this.endOfRegister);
            cont.soma1("0200");
            // Children are written right after their own 0200 so each one sits under its product.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            if ((emp.getEmpresaDados().getTipoEmpresa() != null) && emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                writterReg0206(p, pr);
            }
            writterReg0210(p, pr.getConsumosEspecificosPadronizados(), pr.getIdentificador(), consumos);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp);
        }
    }

    /**
     * Builds block C. It loads own notes, third-party notes and NFC-e only when C100 generation is
     * flagged 1; C300, C500 and C400 sources are always loaded. It then writes C001, the detail
     * records and C990.
     */
    private File createWritterBlockC(
            Date dataIn,
            Date dataFim,
            Empresa emp,
            char perfil,
            Short gerarApuracaoIcmsDifal,
            SpedFiscal vo,
            Boolean utilizaCodAux,
            OpcoesImpostosEmp OpcoesImpostosEmp
    ) throws IOException, ExceptionDatabase, ExceptionService {

        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;

        // With the C100 flag off these three stay null, and every later step checks for null
        // before reading them.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }

        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil, utilizaCodAux);

        // True if any source has a non-empty primary list. When false, only C001 and C990 are
        // written and no cache is touched.
        boolean comDados
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 is written and counted before the details, so C990's total includes it.
        writerC001(p, comDados);

        if (comDados) {
            // The four observation groups are read only from non-null group objects. When the
            // C100 flag is off, notasProprias and notasTerceiros stay null and are skipped. NFCe
            // and C300 observations are not collected.
            if (notasProprias != null) {
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (cuponsFiscais != null) {
                observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // Writers run in C100, C300, C400, C500 order. Each also merges its source's lookup
            // lists into the block 0 caches.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTercC500);
        }

        // Written after every C record has been counted, so the C990 value covers the whole block
        // including itself.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the observation id of every C195 under each C100, skipping null ids. Repeats stay
     * in the list but collapse once added to observacoesLancFiscal.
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
     * Walks D100, then D190, then D195, and gathers non-null observation ids for record 0460.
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
     * Id recorded for 0460 each time writterC195 writes a C195 line.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * C300 summary with cancelled numbers (C310) and the C320 breakdown. The sub-series field and
     * the last field are left empty.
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

        //contagem de linhas dos registros.
        cont.soma1("C300");

        // A null or empty C310 list is skipped here, while the C320 list is passed on as is.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        writterRegC320(p, r.getRegistrosC320());

    }

    /**
     * One C310 per cancelled document number in the range.
     */
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);

            //contagem de linhas dos registros.
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            // A null ICMS rate is written as 0.00 rather than an empty field. Each C320 is
            // followed by its C321 items.
            p.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);

            //contagem de linhas dos registros.
            cont.soma1("C320");

            writterRegC321(p, r.getRegistrosC321());
        }
    }

    /**
     * Item lines under a C320: product code, quantity with 3 decimals, unit and amounts with 2.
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

            //contagem de linhas dos registros.
            cont.soma1("C321");
        }
    }

    /**
     * Third-party C500 with operation 0 and issuer 1 fixed. Document value, discount, value again,
     * then two fixed zeros before the expenses and the ICMS fields. When an invoice observation is
     * attached, its id is written and, if unseen, registered for record 0450. C590 lines follow.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is parsed with Long.valueOf, so it must hold digits only.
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
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        // The observation id doubles as the 0450 code, so registering it here keeps the C500
        // reference resolvable in block 0.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey((r.getObsFaturamento().getIdentificador()))) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // The text is cleaned of XML special characters and then of '|', because a pipe in
                // free text would split the field.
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
        if (r.getFinalidadeEmissao() != null) {
            p.append(separator + String.valueOf(r.getFinalidadeEmissao()));
        } else {
            p.append(separator);
        }
        // Empty field between the purpose code and the recipient indicator.
        p.append(separator);
        if (r.getIndicadorDestinatario() != null) {
            p.append(separator + r.getIndicadorDestinatario().toString());
        } else {
            p.append(separator);
        }
        if (r.getCodigoMunicipioDestinatario() != null) {
            p.append(separator + r.getCodigoMunicipioDestinatario());
        } else {
            p.append(separator);
        }
        if (r.getContaContabil() != null) {
            p.append(separator + r.getContaContabil());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);

        //contagem de linhas dos registros.
        cont.soma1("C500");

        // C590 lines follow their C500 so they sit under it.
        writterRegC590(p, r.getRegC590());
    }

    /**
     * One C590 per ICMS summary line. Two fixed zero fields sit between the ICMS value and the
     * non-taxed value, and the observation id is written when present.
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

            //contagem de linhas dos registros.
            cont.soma1("C590");
        }
    }

    /**
     * Maps the data flag to the indicator: true gives 0 (block has data), false gives 1.
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = dadosInformados ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * A null or empty list writes nothing. Otherwise one line per process, with the number limited
     * to 15.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * Collection document lines under a third-party C110. A null or empty list writes nothing.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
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
     * Fiscal-coupon reference lines. Cash register and document numbers are formatted with zero
     * decimals.
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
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
     * Referenced-document lines with operation 0 and issuer 1 fixed. The access key is written
     * only when it is exactly 44 characters after trim.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                p.append(separator + "C113");
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator);
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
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
     * Written only when the source exists, C140 generation is flagged 1 and the titles total is
     * positive. A zero total suppresses both C140 and its C141 installments.
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        if (regC140 != null && vo.getGerarBlocoC140().equals((short) 1)) {
            final Double valorTotalTit = regC140.getValorTitulos();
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
     * One line per installment, with the number, due date and value.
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
 * SPED fiscal writer for layout 014. Each block is written to a temporary
 * file and the blocks are then joined into the final file.
 */

    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // Item lines for a C100, written only when the list is non-empty and C170 generation is
        // flagged 1. The item code comes from getIdCodAuxProduto, the same key the product was
        // cached under for 0200.
        if (regC170 != null && !regC170.isEmpty() && vo.getGerarBlocoC170().equals((short) 1)) {
            RegC170 in;
            for (Object o : regC170) {
                in = (RegC170) o;
                p.append(separator + "C170");                                          //REG	C170	TEXTO	FIXO	"C170"
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));        //NUM_ITEM	C170	NUMÉRICO	TAMANHO ATÉ 3	Número sequencial do item dentro do documento.
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));            //COD_ITEM	C170	TEXTO	Campo 02 do registro 0200	Código do item (campo 02 do registro 0200)
                p.append(separator + form.formatString(in.getDescricaoComp()));                             //DESCR_COMPL	C170	TEXTO	-	Descrição complementar do item como adotado no documento fiscal
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));                             //QTD	C170	NÚMERO	-	Quantidade do item
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));                          //UNID	C170	TEXTO	Campo 02 do registro 0190	Unidade do item (Campo 02 do registro 0190)
                p.append(separator + form.formatNumber(in.getValorItem(), 2));                              //VL_ITEM	C170	NUMÉRICO	-	Valor total do item (mercadorias ou serviços)
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));                          //VL_DESC	C170	NUMÉRICO	-	Valor do desconto comercial
                p.append("" + separator + in.getMovimentacaoFisica()); //IND_MOV	C170	TEXTO	0-SIM
                //1-NÃO	Movimentação física do ITEM/PRODUTO:
                //0 – SIM
                //1 – NÃO
                p.append(separator + in.getCstIcms());      //CST_ICMS	C170	NUMÉRICO	Tabela “B”, integrada à Tabela “A”
                p.append(separator + form.formatStringClear(in.getCfop()));     //CFOP	C170	TEXTO	-
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString())); //COD_NAT	C170	TEXTO	Campo 02 do registro 0400	Código da natureza da operação (campo 02 do registro 0400)
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2)); //VL_BC_ICMS	C170	NUMÉRICO	-	Valor da base de cálculo do ICMS
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));     //ALIQ_ICMS	C170	NUMÉRICO	-	Alíquota do ICMS
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));       //VL_ICMS	C170	NUMÉRICO	-	Valor do ICMS creditado/debitado
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2)); //VL_BC_ICMS_ST	C170	NUMÉRICO	-	Valor da base de cálculo referente à substituição tributária
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2)); //ALIQ_ST	C170	NUMÉRICO	-	Alíquota do ICMS da substituição tributária na operação
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));//VL_ICMS_ST	C170	NUMÉRICO	-	Valor do ICMS referente à substituição tributária
                //IND_APUR	C170	TEXTO	 0-MENSAL
                //1-DECENDIAL	Indicador de período de apuração do IPI:
                //0- Mensal;
                //1- Decendial
                if (opcoesImpostosEmp.getIndicadorApuracaoIpi() == null || opcoesImpostosEmp.getIndicadorApuracaoIpi() < 0 || opcoesImpostosEmp.getIndicadorApuracaoIpi() > 1) {
                    // The IPI period indicator comes from the company options, not the item. Only
                    // 0 or 1 is written; null, negative or larger values leave the field empty, so
                    // an indicator of 5 gives an empty field.
                    p.append(separator);
                } else {
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                }

                p.append(separator + in.getCstIpi());                         //CST_IPI	C170	NUMÉRICO	Tabela “O”	Código da Situação Tributária referente ao IPI (campo 02 do registro 0500)
                // Framing code left empty.
                p.append(separator);                         // CÓD_ENQ
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2)); //VL_BC_IPI	C170	NUMÉRICO	-	Valor da base de cálculo do IPI
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));    //ALIQ_IPI	C170	NUMÉRICO	-	Alíquota do IPI
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));    //VL_IPI	C170	NUMÉRICO	-	Valor do IPI creditado/debitado
                p.append(separator + in.getCstPis());    //CST_PIS	C170	NUMÉRICO	Tabela “B1”, integrada à Tabela “A”	Código Situação Tributária referente ao PIS (campo 02 do registro 0500)
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2)); //VL_BC_PIS	C170	NUMÉRICO	-	Valor da base de cálculo do PIS
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));   //ALIQ_PIS (%)	C170	NUMÉRICO	-	Alíquota do PIS (em percentual)
                p.append(separator);                                                    //QUANT_BC_PIS	C170	NUMÉRICO	-	Quantidade – Base de cálculo PIS
                p.append(separator );                                                   //ALIQ_PIS (R$)	C170	NUMÉRICO	-	Alíquota do PIS (em reais)
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));        //VL_PIS	C170	NUMÉRICO	-	Valor do PIS
                p.append(separator + in.getCstCofins());    //CST_COFINS	C170	NUMÉRICO	Tabela “B1”, integrada à Tabela “A”	Código da Situação Tributária referente a COFINS (campo 02 do registro 0500)
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));//VL_BC_COFINS	C170	NUMÉRICO	-	Valor da base de cálculo da COFINS
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));     //ALIQ_COFINS (%)	C170	NUMÉRICO	-	Alíquota da COFINS (em percentual)
                p.append(separator);                                                    //QUANT_BC_COFINS	C170	NUMÉRICO	-	Quantidade – Base de cálculo COFINS
                p.append(separator);                                                    //ALIQ_COFINS (R$)	C170	NUMÉRICO	-	Alíquota da COFINS (em reais)
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));      //VL_COFINS	C170	NUMÉRICO	-	Valor da COFINS
                //COD_CTA	C170	TEXTO	Campo 02 do registro I050
                if (in.getEntSaiNatOperacao() == 1) {
                    // The account depends on the nature direction. When getEntSaiNatOperacao() is
                    // 1 the credit account is used, otherwise the debit account. A null or
                    // non-positive id leaves the field empty.
                    if (in.getPlanoCred() != null && in.getPlanoCred() > 0) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator);
                    }
                } else {
                    if (in.getPlanoDeb() != null && in.getPlanoDeb() > 0) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator);
                    }
                }
                // The final field is fixed at 0.00.
                p.append(separator + form.formatNumber(0.0, 2));

                p.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Description changes of a product within the period.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        Reg205 l;
        for (Object o : log) {
            l = (Reg205) o;
            // An open-ended change is closed at the period end by setting dataFim on the Reg205
            // object itself before it is written.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");  //REG	TEXTO	FIXO	
            p.append(separator + form.formatString(l.getDescricaoAnterior()));  //DESCR_ANTERIOR	TEXTO	-
            p.append(separator + form.formatDate(l.getDataInicial()));  //DT_INI	DATA N/A
            p.append(separator + form.formatDate(l.getDataFinal()));  //DT_FIM	DATA N/A
            p.append(separator);  //COD_ANT_ITEM	TEXTO	Campo 02 (COD_ITEM) do registro 0200.
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Unit conversion factors for the product, with 6 decimals.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        Reg220 r;
        for (Object o : fatores) {
            r = (Reg220) o;
            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    /**
     * Writes each collected asset. The identification is 2 when the asset has a principal asset,
     * whose id fills the principal-code field, and 1 otherwise.
     */
    private void writterReg0300(PrintWriter p) {
        Bem u;
        for (Object o : getBens()) {
            u = (Bem) o;
            p.append(separator + "0300"); 	//REG	TEXTO	FIXO	“0300”	
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));  //COD_IND_BEM	TEXTO	-	Código de identificação do bem (próprio do sistema do contribuinte)
            if (u.getBemPrincipal() != null) {
                p.append(separator + String.valueOf(2)); //IDENT_MERC	TEXTO	CAMPO OBRIGATÓRIO	“1”- Bem principal;
            } else {
                p.append(separator + String.valueOf(1));
            }

            //“2”- Acessão ao Bem Principal
            p.append(separator + form.formatString(u.getDescricao()));  //DESCR_ITEM	TEXTO	CAMPO OBRIGATÓRIO	Descrição do Bem
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));  //COD_PRNC_ PRNC	TEXTO	CAMPO OPCIONAL	CAMPO OBRIGATÓRIO, CASO IDENT = 2

            } else {
                p.append(separator);
            }
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));  //COD_CTA	TEXTO	CAMPO OBRIGATÓRIO	Código da Conta Analítica do Ativo Circulante, adotado na Escrituração Contábil Digital do contribuinte, em que foram registrados os valores totais de entradas ou saídas de bens ao longo do período.
            // The asset type's account is registered in the 0500 cache here. This is why
            // writterReg0300 must run before writterReg0500 in block 0.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                // Built in memory from the PlanoConta through createReg500, without a database
                // lookup.
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem()); //Salva em memória (sem salvar em disco)
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }

            // Number of ICMS installments, from the asset.
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));  //Número de parcelas do ICMS

            p.append(separator + endOfRegister);

            // writterReg0305 also adds the asset's cost centre to centroCusto, so 0600 depends on
            // this call.
            writterReg0305(p, u);

            cont.soma1("0300");
        }
    }
    //BLOCO 0======================================================================

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        // Writes block 0 in record order from 0000 to 0990. The order inside matters: 0300 feeds
        // the account cache before 0500 and the cost-centre set before 0600, and 0990 reads the
        // count last.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1 /*
                 * 1 COM dados 0 SEM dados
                 */, opcoesImpostosEmp);
        writterReg0002(p, vo, opcoesImpostosEmp);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        // Participants here include every person registered by blocks C, D, E, G, H, K and 1.
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp, vo);
        writterReg0300(p);
        writterReg0400(p);
        writterReg0450(p);
        writterReg0460(p);
        writterReg0500(p);
        writterReg0600(p);
        // Closing record counted after all block 0 records.
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * One 0305 per asset, carrying its cost centre code (limited to 60), functional description
     * and useful life in months.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        // Added before writing, so writterReg0600 sees every cost centre of every asset.
        getCentroCusto().add(cc);
        p.append(this.separator + "0305"); 	//REG	TEXTO	FIXO	“0305”	
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));  		//	CCUS	TEXTO	-	NOTA 01
        p.append(separator + form.formatString(u.getDescricaoFuncional())); 		//	FUNC	TEXTO	CAMPO OBRIGATÓRIO NOTA 02
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));   		//	VIDA_UTIL	TEXTO	CAMPO OBRIGATÓRIO NOTA 03
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * One 0400 per registered nature, with the id (limited to 60) as the code.
     */
    private void writterReg0400(PrintWriter p) {
        Reg400 r;
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400"); 	//REG	TEXTO	FIXO	“0400”	
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));  //Código	TEXTO	-	Código da natureza da operação
            p.append(separator + form.formatString(r.getDescricaoNatOperacao())); //DESCR_NAT	TEXTO	CAMPO OBRIGATÓRIO	Descrição da natureza da operação
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * One 0450 per registered observation, with the id limited to 60 as the code.
     */
    private void writterReg0450(PrintWriter p) {
        Reg450 r;
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(separator + "0450");
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricao()));
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * For each collected id, fetches the text through a new UtilBDSpedFiscalBloco0 lookup. Ids
     * without a result are skipped and not counted. Lines follow HashSet order, not first-seen
     * order.
     */
    private void writterReg0460(PrintWriter p) {
        Reg460 r;
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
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
     * One 0500 per registered account: creation date, nature code, S or A marker, level computed
     * from the code, code and description (limited to 60).
     */
    private void writterReg0500(PrintWriter p) {
        Reg500 pc;
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            pc = (Reg500) hashPlanoContas.get(idPlanoConta);

            p.append(this.separator + "0500");
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));
            p.append(this.separator + pc.getCodNatPC());

            // Compared with the int value of EnumConstSinteticoAnalitico.SINTETICO. Any other
            // marker prints A.
            if (pc.getMarca() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(this.separator + "S");
            } else {
                p.append(this.separator + "A");
            }
            // The level is derived from the account code by the plan-account utility, not stored
            // in Reg500.
            p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));
            p.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * One 0600 per collected cost centre, with its creation date, code and name.
     */
    private void writterReg0600(PrintWriter p) {
        CentroCusto pc;
        for (Object o : getCentroCusto()) {
            pc = (CentroCusto) o;

            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getNome()));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        // Counted before the total is read, so the block total includes the 0990 line itself.
        // (char) 48 is '0', the block's character.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas((char) 48)));
        p.append(separator + endOfRegister);
    }

    //BLOCO 9======================================================================
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        // Block 9 is built entirely from cont. Generating it before other blocks, or twice,
        // changes the numbers it prints.
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg9001(p);
        writterReg9900(p); //Informa a quantidade de registros por tipo de registros
        writterReg9990(p); //Informa a quantidade (total) de linhas do bloco 9
        writterReg9999(p); //Informa a quantidade (total) de linhas do arquivo
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block 9 opening record with indicator 0, counted so it appears among the 9900 lines.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Prints the count of each record type seen so far, then adds three 9900 lines for 9900, 9990
     * and 9999. Example: if cont held 35 types, the loop writes 35 lines, somaVarios adds 35, the
     * three soma1 calls raise 9900 to 38, and 9990 and 9999 each reach 1 before their own 9900
     * lines are written.
     */
    private void writterReg9900(PrintWriter p) {
        //Escreve os registros 9900 com a quantidade e cada tipo de registros
        //Escreve o registro 9900 com a quantidade total de registros 9900 em sí
        Set keys = cont.getContador().keySet();
        //Escreve os registros 9900
        int contador = 0;
        // Key order is the counter map's own, so the 9900 lines follow that order.
        for (Object o : keys) {
            //Pega o registro
            String tk = (String) o;
            //Pega a quantidade
            Long value = (Long) cont.getContador().get(tk);
            //Escreve no arquivo
            writterReg9900Aux(p, tk, value);
            //Não esquecer de somar ao novo registro
            contador++;
        }
        //Soma total de registros 9900
        cont.somaVarios("9900", contador);
        //Soma os registros 9900 de 9900, 9990 e 9999 e os registros 9990 e 9999
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        //Escreve o total de registro 9900 em sí
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        //Escreve a quantidade de registro 9990
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        //Escreve a quantidade de registro 9999
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * No soma1 here, because writterReg9900 already counted 9999, so the grand total includes this
     * line.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // The count is narrowed to int for formatting, and the leading "" keeps the char separator
        // from being added numerically.
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Streams the temporary files into file in final order, then deletes them. FileOutputStream
     * opens in overwrite mode, so an existing file is replaced.
     */
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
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
        //Delete tmp files
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        // The output is closed after all copies and deletions.
        out.close();
        return file;
    }

    /**
     * Copies src in 1 KB chunks until read returns no more bytes. The output stream is left open
     * so the next block can follow.
     */
    void copy(File src, OutputStream out) throws IOException {
        //Abre o arquivo src para leitura.
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    //============================================Bloco G
    /*ESCRITA DOS BLOCOS G*/
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        // Block G from CIAP depreciation movements: G001, then for each movement a G110 and its
        // G125/G130/G140 children, then G990.
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // True as soon as any item of any movement has a CiapBem. An empty list or items without
        // CiapBem produce only G001 and G990.
        boolean comDados = getCiapBem(movCiap);
        writterRegG001(p, comDados);
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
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
        p.append(separator + "G001");  //REG	CARACTERE
        p.append(separator + (comDados ? "0" : "1"));  //0 – Bloco com Dados Informados
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Sums over every CiapBem of the movement. The initial ICMS balance adds the asset's four ICMS
     * values only for movements coded SI. The appropriable amount adds the eight appropriated and
     * not-appropriated values for every movement. Example: one SI with asset values 100+0+10+0 and
     * sums 40 and 60 on two entries gives 110 and 100.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        //REALIZA OS CALCULOS RELACIONADOS DE SALDO INICIAL ICMS E ICMS A APRORPRIAR
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += (c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota());
                }
                valorPassivelApropriacao += (c.getVrIcmsNaoApropriado()
                        + c.getVrIcms()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsStNaoApropriado()
                        + c.getVrIcmsSt());
            }
        }

        // When total outflows are zero the index is zero, and so is the appropriated amount
        // written next.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;
        p.append(separator + "G110"); //REG	CARACTERE	FIXO	"G110"	Fixo
        // The start date is the first day of the period's month, and the end date is the period
        // date itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DATE, 1);
        p.append(separator + form.formatDate(g.getTime())); //DT_INI	4	NUMÉRICO	-	Data inicial do período de apuração
        p.append(separator + form.formatDate(v.getPeriodo())); ///DT_FIN	3	NUMÉRICO	-	Data final do período de apuração
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // The index is written with 8 decimals. For exports of 250 against total outflows of 1000
        // it is 0.25, and the next field is appropriable × index, so 100 × 0.25 = 25.00.
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        // The last field is fixed at zero.
        p.append(separator + form.formatNumber(0.0));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

/**
 * Writer of the SPED fiscal file, version 014.
 */

//BLOCO G 
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        // One G125 per CiapBem, followed by its G130 lines. Each asset and its principal asset are
        // added to bens here, so block 0 can print them as 0300.
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                //escrita registros G125
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                // The date field is the first day of the month of the depreciation period, reached
                // through the CiapBem's parent links.
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Movement codes AT, PE, BA and OT count as closing movements. They write zeros
                // and an empty installment field instead of the asset values.
                boolean isEnd = ((c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE"))
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA"))
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    // The installment number is limited to 3 characters, and a null number becomes
                    // an empty string.
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado()
                            + c.getVrIcms()
                            + c.getVrIcmsDifAliqNaoApropriado()
                            + c.getVrIcmsDifAliq()
                            + c.getVrIcmsFreteNaoApropriado()
                            + c.getVrIcmsFrete()
                            + c.getVrIcmsStNaoApropriado()
                            + c.getVrIcmsSt(), 2));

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
                writterRegG130(p, c, utilizaCodAux);
            }
        }

    }

    /**
     * Document lines only for movement codes MC, IM, IA and AT. Each one registers its person for
     * 0150 and writes G140 items.
     */
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("MC")
                        || codigo.equalsIgnoreCase("IM")
                        || codigo.equalsIgnoreCase("IA")
                        || codigo.equalsIgnoreCase("AT")) {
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

                    // Uses the database helper to build the Reg150, then appends the id to keep
                    // pessoas in step.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    // Each G140 item under the document receives the asset's own four ICMS values.
                    writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
                }
            }
        }
    }

    /**
     * Items are numbered from 1 within each document. Quantity is fixed at 1.0, and the four ICMS
     * values passed in are repeated on every item.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                //escrita registro G140
                String codProduto = vo.getProduto().getIdentificador().toString();
                // The auxiliary code replaces the id only when the flag is on and the code is
                // non-empty. Otherwise the numeric id text is used.
                if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatString(codProduto));
                p.append(separator + form.formatNumber(1.0d));
                p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // Looked up by codProduto but stored under getIdCodAuxProduto(). The check matches
                // only while createReg200FromProduto keys the product with the same auxiliary-code
                // rule.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    /******************************************************************************/
    /*                            BLOCO H INVENTARIO                              */
    /******************************************************************************/
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        // Three cases by inventory type. Not-generate writes H001 with no data. Real inventory
        // writes H005 and H010/H020 lines when the list is non-empty and its signed total is
        // positive. Any other type writes H005 with zero value and no items. H990 closes every
        // case.
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);

        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);

        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // Example: items of 50 and -50 total 0.0, so H001 reports no data and no items are
            // written even though the list has entries.
            comDados = comDados && (valorTotalEstoque > 0);
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }

        } else {
            // Any other inventory type still reports data, with a zero-valued H005 and no H010
            // lines.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Maps the data flag to the indicator: true gives 0, false gives 1.
     */
    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    /**
     * Inventory item line. Quantity, unit value and item value are written as absolute values, so
     * negative stock prints as positive. The product, its unit and the owner person (when present)
     * are registered for block 0.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        // Same auxiliary-code rule as the other item writers, so the code matches the 0200 key.
        if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
            codProduto = v.getProduto().getCodigoAuxiliar();
        }
        p.append(separator + form.formatString(codProduto));
        if (!hashProdutos.containsKey(codProduto)) {
            Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
            hashProdutos.put(r.getIdCodAuxProduto(), r);
            produtos.add(r.getIdCodAuxProduto());
        }
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador()+" - "+v.getProduto().getNome());
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // Empty field before the account code.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // The absolute item value is repeated as the last field.
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);

    }

    /**
     * One H020 per complementary ICMS entry of the item.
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
     * Sums the signed item values. A null list returns 0.0. Example: 100 and -30 give 70, even
     * though H010 prints both as positive.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        if (saldoEstoque == null) {
            return valorTot;
        }
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot = valorTot + r.getVlrItem();
        }
        return valorTot;
    }

    /**
     * Inventory header: date, total value with 2 decimals and reason code.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + motivoInventario);
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // Counted before the total is read, so H990 includes itself.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * Batch lines only for products with a medicine type: one per grade of the item, with batch,
     * quantity, manufacture and expiry dates, ST modality code, medicine type code and maximum
     * consumer value.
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
                // The ST modality field is left empty when the item has none.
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
     * C100 for own notes and NFC-e. The issuer is fixed at 0. For docCancInut documents, the
     * participant, dates and all 18 value fields are empty. For the NFC-e model, the participant
     * and the seven ST/IPI/PIS/COFINS fields are empty.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // Nature direction 2 is written as 0, and any other value as is. For example, 2 gives '0'
        // and 1 gives '1'.
        if(r.getEntSaiNatOP() == 2){
            p.append(separator + String.valueOf(0));
        }else{
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        
        p.append(separator + String.valueOf(0));
        if (!docCancInut && !r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The access key is omitted only for situation 05. The other docCancInut codes still carry
        // it.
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
            // Fixed zero field after the discount.
            p.append(separator + form.formatNumber(0.0));
            p.append(separator + form.formatNumber(r.getValorTotMercadorias()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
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
            // Twenty empty fields keep the column count equal to the populated branch: two dates
            // plus eighteen values.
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
     * Writes own notes, then NFC-e, then third-party notes. After each source's records are
     * written, its lookup lists are merged into the block 0 caches, with the first record seen
     * kept for each key.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 set docCancInut. Such notes get only the
                    // C100 line, without children.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);

                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    // Any Throwable from a note's writers is logged and rethrown as
                    // ExceptionService naming the note number, which stops the whole file.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota propria nr:" + r.getNumeroDoc());
                }
            }
            // Observations, products, accounts, units, natures and participants of own notes are
            // merged after all their C100 lines.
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
        // NFC-e notes use the same writers and merge steps as own notes.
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
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota propria nr:" + r.getNumeroDoc());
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
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    // Third-party notes use their own C100 writer, which adds C111–C114 and C140
                    // to the children.
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // C111 to C114 are written only when the C110 list exists and is not empty.
                        if ((r.getRegC110() != null) && !r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        // C140 and its installments have their own flags, checked inside
                        // writterC140.
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    // The wrapped message names the third-party note number; the original
                    // exception is not attached.
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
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
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Writes each C500, which also registers observations, then merges the participants.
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
     * Writes each C300 with its children, then merges products and units.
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
     * Each C400 is followed by its reductions and their children. Product and unit lists are
     * merged only when non-null.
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

    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Incoming transport notes, which register participants, products and units.
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        // Outgoing transport documents, which register participants only.
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        // Telecom notes written as D500.
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // True if any source has a non-empty primary list. When false, only D001 and D990 are
        // written.
        boolean comDados =
                (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());
        writterRegD001(p, comDados);

        // Observation ids from D100 invoices, D500 invoices and D195 links go to
        // observacoesLancFiscal before the records are written.
        if (comDados) {
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }

            // Incoming and outgoing D100 first, then D500.
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }

        // D990 counts every D record including itself.
        writterD990(p);
        p.flush();
        p.close();

        return f;
    }

    /**
     * Maps the data flag to the indicator: true gives 0, false gives 1.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * Incoming D100 with operation 0 and issuer 1 fixed. The invoice observation is written and
     * registered for 0450 when present; the plan account and the origin/destination municipalities
     * are written when non-null.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");//IND_OPER	C	1	-	Conteúdo numérico, conforme a Tabela 3.3.1
        p.append(separator + "1");//IND_EMIT	C	1	-	Conteúdo numérico, conforme a Tabela 3.3.2
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//COD_PART	C	Até 60	-	Código do participante (campo 02 do Registro 0150)
        p.append(separator + r.getCodModDocFiscal());//COD_MOD	C	2	-	Código do modelo do documento fiscal, conforme a Tabela 4.1.1
        p.append(separator + r.getCodSituacaoDoc());//COD_SIT	N	2	-	Código da situação do documento fiscal, conforme a Tabela 4.1.2.
        p.append(separator + r.getSerie());//SER	C	3	-	Série do documento fiscal (para identificação da Nota Conjugada)
        p.append(separator);//SUB	C	3	-	Subsérie do documento fiscal (para identificação da Nota Conjugada)
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUM_DOC	N	até 9	-	Número do documento fiscal
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());//CHV_CTE	N	44	-	Chave do Conhecimento de Transporte Eletrônico
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC	N	8	-	Data da emissão do documento fiscal
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DT_A_P	N	8	-	Data de aquisição ou prestação do serviço. Formato ddmmaaaa.
        if (r.getCodTipoCTe() != null) {
            p.append("" + separator + r.getCodTipoCTe());//TP_CTe	N	1	-	Tipo do Conhecimento de Transporte Eletrônico 0-CTE Normal--1-CTe de Complemento  2-CTe de Anulação  3-Substituto 
        } else {
            p.append(separator);
        }

        p.append(separator);//CHV_CTE_REF	N	44	-	Chave de acesso do Conhecimento de transporte eletrônico referenciado
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_DOC	N	-	02	Valor total do documento fiscal
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC	N	-	02	Valor total da desconto
        p.append("" + separator + r.getIndicadorTipoFrete());//IND_FRT	N	1	-	Conteúdo 0-por conta de terceiros;1-por conta própria
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VL_SERV	N	-	02	Valor dos serviços
        // The ICMS base is printed only when ICMS is positive. Example: ICMS 0.00 with a base of
        // 500 writes 0.00 as base.
        if (r.getValorICMS() > 0.0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS	N	-	02	Valor da base de cálculo do ICMS
        } else {
            p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VL_ICMS	N	-	02	Valor do ICMS
        // The non-taxed value is fixed at zero.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));//VL_NT	N	-	02	Valor não tributado
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//COD_INF	C	6	-	Código da observação do lançamento fiscal (campo 02 do Registro 0460)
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
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));//COD_CTA	C	até 255	-	Código da conta analítica contábil debitada/creditada
        } else {
            p.append(separator);
        }

        if (r.getCodMunicipioOrigem() != null) {
            p.append(separator + r.getCodMunicipioOrigem());//COD_MUN_ORIG	N	7	-	Código do Município de origem do serviço, conforme a tabela IBGE
        } else {
            p.append(separator);
        }
        if (r.getCodMunicipioDestino() != null) {
            p.append(separator + r.getCodMunicipioDestino());//COD_MUN_DEST	N	7	-	Código do Município de destino do serviço, conforme a tabela IBGE.
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

	/**
	 * Outgoing D100. The operation indicator comes from the CFOP: a first digit of 1, 2 or 3 gives
	 * 0, and anything else, null included, gives 1. The issuer is 0.
	 */
	private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
		// documentos cancelados (02) ou inutilizados (03) saem com os campos em branco
		if (!r.getCodSituacaoDoc().equals("02")
				&& !r.getCodSituacaoDoc().equals("2")
				&& !r.getCodSituacaoDoc().equals("03")
				&& !r.getCodSituacaoDoc().equals("3")) {
			// The situation is checked in both one- and two-digit forms, so '2' and '02' both take
			// the empty branch.
			p.append(separator + "D100");
			String cfop = r.getCfop();
			// Example: a CFOP starting with 5 writes '1', and one starting with 1 writes '0'.
			if (cfop != null && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3")))
				p.append(separator + "0");
			else
				p.append(separator + "1");

			p.append(separator + "0");

			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator + ""); // SUBSERIE nao utilizada
			p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
			if (r.getChaveNfe() != null) {
				p.append(separator + r.getChaveNfe());
			} else {
				p.append(separator + ""); // chave nao utilizada
			}
			p.append(separator + form.formatDate(r.getDataEmissao())); // data de emissao
			// The emission date fills both date fields.
			p.append(separator + form.formatDate(r.getDataEmissao())); // data entrada ou saida
			if (r.getCodTipoCTe() != null) {
				p.append(separator + r.getCodTipoCTe());
			} else {
				p.append(separator + ""); // tipo prestacao nao utilizada
			}

			p.append(separator);

			p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // valor documento
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // valor desconto
			p.append(separator + r.getIndicadorTipoFrete().toString()); // tipo frete
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // valor mercadorias

			// The base is printed only when ICMS is positive, otherwise 0.00.
			if (r.getValorICMS() > 0) {
				p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // Valor Bc Icms
			} else {
				p.append(separator + form.formatNumber(0d, 2));
			}
			p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // Valor Icms
			p.append(separator + form.formatNumber(0d, 2));

			p.append(separator);

			if (r.getPlanoConta() != null) {
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			} else {
				p.append(separator); // plano conta
			}

			if (r.getCodMunicipioOrigem() != null) {
				p.append(separator + r.getCodMunicipioOrigem());
			} else {
				p.append(separator); // municipio origem
			}

			if (r.getCodMunicipioDestino() != null) {
				p.append(separator + r.getCodMunicipioDestino());
			} else {
				p.append(separator); // municipio destino
			}

			p.append(separator + endOfRegister);
			cont.soma1("D100");

			// D130 complements and D160 cargo lines follow only normal documents.
			writterRegD130Saida(p, r.getRegistrosD130());
			writterRegD160Saida(p, r.getRegistrosD160(), perfil);

		} else {
			// Cancelled or unused documents keep model, situation, series, number and key, and
			// leave the participant and all dates and values empty. The column count matches the
			// normal branch.
			p.append(separator + "D100");
			String cfop = r.getCfop();
			if (cfop != null && (cfop.startsWith("1") || cfop.startsWith("2") || cfop.startsWith("3")))
				p.append(separator + "0");
			else
				p.append(separator + "1");

			p.append(separator + "0");

			p.append(separator); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator + ""); // SUBSERIE nao utilizada
			p.append(separator + form.formatNumberLong(r.getNumeroDoc()));

			if (r.getChaveNfe() != null) {
				p.append(separator + r.getChaveNfe());
			} else {
				p.append(separator + ""); // chave nao utilizada
			}

			p.append(separator); // data de emissao
			p.append(separator); // data entrada ou saida
			p.append(separator); // tipo prestacao cte
			p.append(separator);

			p.append(separator); // valor documento
			p.append(separator); // valor desconto
			p.append(separator); // tipo frete
			p.append(separator + ""); // valor mercadorias

			p.append(separator + ""); // Valor Bc Icms
			p.append(separator + ""); // Valor Icms
			p.append(separator + "");

			p.append(separator);

			p.append(separator); // plano conta
			p.append(separator); // municipio origem
			p.append(separator); // municipio destino

			p.append(separator + endOfRegister);
			cont.soma1("D100");
		}
	}

	/**
	 * One D130 per complement, with values printed as stored and money with 2 decimals. A null
	 * list writes nothing.
	 */
	private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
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


	/**
	 * One D160 per cargo entry. Null or ISENTO registrations (any case) become empty fields.
	 */
	private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
		if (registrosD160 != null) {
			for (RegD160 r : registrosD160) {
				CtrcCargaTransportada c = r.getCargaTransportada();
				p.append(separator + "D160");
				p.append(separator + c.getDespacho());
				p.append(separator + c.getCnpjRemetente());
				if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstRemetente());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunOrigem());
				if (c.getCnpjDestinatario() != null)
					p.append(separator + c.getCnpjDestinatario());
				else
					p.append(separator + "");

				if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstDestinatario());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunDestinatario());
				p.append(separator + endOfRegister);
				cont.soma1("D160");

				// D161 (written only for profile A) and D162 follow each D160.
				writterRegD161Saida(p, r.getRegistroD161(), perfil);
				writterRegD162Saida(p, r.getRegistrosD162());
			}
		}
	}

	private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
		// Nothing is written for other profiles or a null record.
		if (perfil == PERFIL_A) {
			if (r != null) {
				CtrcColetaEntrega c = r.getColetaEntrega();
				p.append(separator + "D161");
				p.append(separator + c.getTipoTransporte().toString());
				if (c.getCnpjColeta() != null)
					p.append(separator + c.getCnpjColeta());
				else
					p.append(separator + "");

				if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstColeta());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunColeta());
				if (c.getCnpjEntrega() != null)
					p.append(separator + c.getCnpjEntrega());
				else
					p.append(separator + "");

				if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstEntrega());
				else
					p.append(separator + "");

				p.append(separator + c.getCodMunEntrega());
				p.append(separator + endOfRegister);
				cont.soma1("D161");
			}
		}
	}

	/**
	 * Fiscal documents carried by the shipment, with quantity printed with 0 decimals.
	 */
	private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
		if (registrosD162 != null) {
			for (RegD162 r : registrosD162) {
				CtrcDocumentosFiscais c = r.getDocFiscais();
				p.append(separator + "D162");
				if (c.getCodModeloDocFiscal() != null) {
					String codModDocFiscal = c.getCodModeloDocFiscal().toString();
					// A model code that isn't 2 characters after trim gets one leading zero, so 1
					// becomes 01.
					if (codModDocFiscal.trim().length() == 2) {
						p.append(separator + c.getCodModeloDocFiscal().toString());
					} else {
						p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
					}
				} else {
					p.append(separator + "");
				}

				if (c.getSerie() != null) {
					p.append(separator + c.getSerie());
				} else {
					p.append(separator + "");
				}

				p.append(separator + c.getNumeroDoc().toString());

				if (c.getDataEmissao() != null)
					p.append(separator + form.formatDate(c.getDataEmissao()));
				else
					p.append(separator + "");

				p.append(separator + form.formatNumber(c.getVrTotal(), 2));
				p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
				p.append(separator + form.formatNumber(c.getQuantidade(), 0));
				p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
				p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
				p.append(separator + endOfRegister);

				cont.soma1("D162");
			}
		}
	}


	/**
	 * D190 for incoming documents. The base is printed only when ICMS is positive, and the
	 * observation field takes the first D195's id when that list is non-empty.
	 */
	private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
		for (RegD190 r : registrosD190) {
			p.append(separator + "D190");
			p.append(separator + r.getIncidenciaIcms());
			p.append(separator + form.clearString(r.getCfop()));
			p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));

			p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
			if (r.getValorIcms() > 0) {
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			} else {
				p.append(separator + form.formatNumber(0d, 2));
			}
			p.append(separator + form.formatNumber(r.getValorIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));

			if (r.getRegD195() != null && r.getRegD195().size() > 0)
				p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
			else
				p.append(separator + "");

			p.append(separator + endOfRegister);
			cont.soma1("D190");
		}
	}

	/**
	 * D190 for outgoing documents. The base follows the same positive-ICMS rule, and the
	 * observation field is always empty.
	 */
	private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
		for (RegD190 r : livrosFiscais) {
			p.append(separator + "D190");
			p.append(separator + r.getIncidenciaIcms());
			p.append(separator + form.clearString(r.getCfop()));
			p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));

			p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
			if (r.getValorIcms() > 0) {
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			} else {
				p.append(separator + form.formatNumber(0d, 2));
			}
			p.append(separator + form.formatNumber(r.getValorIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
			p.append(separator + ""); // codigo da observacao

			p.append(separator + endOfRegister);
			cont.soma1("D190");
		}
	}

	/**
	 * D590 summary lines, including the ST base and value, and the observation id when present.
	 */
	private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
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
			// observacao
			if (r.getObservacoesLv() != null)
				p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
			else
				p.append(separator + "");

			p.append(separator + endOfRegister);
			cont.soma1("D590");
		}
	}

	private void writterRegD500(PrintWriter p, RegD500 r) {
		// Situations 02 and 03 take the blank branch. Other documents get full values and D590
		// children.
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") && !r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie()); // serie
			p.append(separator + "");
			p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + form.formatDate(r.getDataEntSaida()));
			p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // valor documento
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // valor desconto
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // valor mercadorias
			p.append(separator + form.formatNumber(0d, 2));
			p.append(separator + form.formatNumber(0d, 2));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2)); // despesas acessorias
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // valor BASE CALCULO
			p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // valor ICMS

			if (r.getObsFaturamento() != null) {
				p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
				// The observation id is registered for 0450 the first time it is seen.
				if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
					Reg450 reg450 = new Reg450();
					reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
					reg450.setDescricao(r.getObsFaturamento().getNome());
					hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
					observacoes.add(r.getObsFaturamento().getIdentificador());
				}
			} else {
				p.append(separator + ""); // observacoes notas fiscais
			}

			p.append(separator + form.formatNumber(r.getValorPis(), 2)); // valor PIS
			p.append(separator + form.formatNumber(r.getValorCofins(), 2)); // valor COFINS

			if (r.getPlanoConta() != null) {
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			} else {
				p.append(separator + "");
			}

			if (r.getCodTipoAssinante() != null) {
				p.append(separator + r.getCodTipoAssinante());
			} else {
				p.append(separator + "");
			}

			p.append(separator + endOfRegister);
			writterRegD590(p, r.getLivrosFiscais());
		} else {
			// The blank branch keeps model, situation, series, number and emission date. Every
			// value is empty, and the column count matches the full branch.
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			p.append(separator + ""); // cod participante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie()); // serie
			p.append(separator + "");
			p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + ""); //data entrada ou saida
			p.append(separator + ""); // valor documento
			p.append(separator + ""); // valor desconto
			p.append(separator + ""); // valor mercadorias
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + ""); // despesas acessorias
			p.append(separator + ""); // valor BASE CALCULO
			p.append(separator + ""); // valor ICMS
			p.append(separator + ""); // observacoes notas fiscais
			p.append(separator + ""); // valor PIS
			p.append(separator + ""); // valor COFINS
			p.append(separator + ""); // plano conta
			p.append(separator + ""); // cod Tipo Assinante
			p.append(separator + endOfRegister);
		}

		// Counted once for either branch.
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
     * Builds block E. It loads ICMS, ICMS-ST and DIFAL settlements, then writes E001, the ICMS
     * groups, ST groups, DIFAL groups when requested, IPI groups for the industrial case, and
     * E990.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoes) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // Both checks throw before the writer opens, ending the whole run. A DIFAL flag other than
        // 1 skips the DIFAL check.
        if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
            throw new SpedStructureException("Primeiro, faca a apuracao de ICMS.");
        } else if (gerarApuracaoIcmsDifal == 1 && ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
            throw new SpedStructureException("Primeiro, faca a apuracao de ICMS Difal Origem/Destino.");
        }
        PrintWriter p = new PrintWriter(f);
        // E001 always reports data, since at least one ICMS settlement exists past the checks
        // above.
        boolean comDados = true;
        writterE001(p, comDados);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // Each settlement repeats E100 with the request period rather than dates of its own,
            // followed by E110, E111, E115 and E116.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        // One E200 group per ST settlement, identified by its UF, with E210, E220 and E250.
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE250(p, ap);
        }
        if (gerarApuracaoIcmsDifal == 1) {
            for (Object o : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                writterE300(p, ap);
            }
        }
        // Same type code 2 / IPI indicator not 5 test as records 0000 and 0002. The Short values
        // are unboxed for comparison with the int literals.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (opcoes.getIndicadorApuracaoIpi() != 5)) {
            List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            // Consolidation lines are fetched once for the period and passed unchanged to
            // writterE510 for each E500.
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

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    /**
     * A null list writes nothing. CFOP and incidence are cleared before writing.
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
     * IPI settlement values in order: previous credit, debit, credit, other debit, other credit,
     * credit balance, debit balance.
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
     * One E530 per IPI adjustment, followed by its E531 documents. The description is cleaned of
     * XML special characters and pipes, and limited to 254.
     */
    private void writterE530(PrintWriter p, ApuracaoIPI a) {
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
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
            writterE531(p, ap);
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // Settlement type 3 gives indicator 0, and any other type gives 1.
        if (ap.getTipoApuracao() == 3) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    /**
     * Opens an ST group for one UF over the request period.
     */
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    /**
     * One E220 per ST adjustment. Its processes (E230) and documents (E240) follow right after it.
     */
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);
            cont.soma1("E220");
            // The child writers take lists, so the single adjustment is wrapped with
            // Collections.singletonList.
            writterE230(p, Collections.singletonList(a));
            writterE240(p, Collections.singletonList(a));
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        // The movement indicator is 1 when any of devolution, reimbursement, other credit, debit,
        // or other debit plus credit reversal is positive, otherwise 0. Example: all zero except a
        // debit of 10 gives 1.
        if ((ap.getVrIcmsStDevolucao() > 0) || (ap.getVrRessarcimentoST() > 0) || (ap.getVrOutroCredito() > 0) || (ap.getVrDebito() > 0) || (ap.getVrOutroDebito() + ap.getVrEstornoCredito() > 0)) {
            p.append(separator + String.valueOf(1));
        } else {
            p.append(separator + String.valueOf(0));
        }
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // Fixed zero field before the debit.
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are added into one field, e.g. 30 + 20 = 50.00.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Debit balance minus deductions. For example, 300 and 50 give 250.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    /**
     * Process lines under an ICMS adjustment, read from each item's fiscal process.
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
     * One E111 per ICMS adjustment, followed by its processes (E112) and documents (E113).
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
        // Only E230 lines are written here, for the adjustments given; writterE220 passes each
        // adjustment right after its E220 line, so the E230 lines sit under it.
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

    /**
     * One E115 per declaratory value, with code, value and description.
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
     * Obligations to collect. The four process fields are empty when no process is attached, and
     * the period is written with the MMyyyy pattern.
     */
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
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
            cont.soma1("E116");
        }
    }

    /**
     * Same layout as E116, written for the ST settlement's obligations.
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
     * One E113 per adjustment document. Data comes from the own-note lookup map, the third-party
     * lookup map, or, when neither note item is set, the item's CT-e.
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
                // The CT-e branch takes the person from the tomador's client, and the model from
                // the CT-e's operation nature.
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }
            // The participant code is the person's id, which matches 0150 because the person is
            // registered below.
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
            // Only a full 44-digit access key is written
            if (chaveNFe != null && chaveNFe.trim().length() == 44) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("E113");
            // Registered with the local gerarRegistro150FromPessoa rather than the database
            // helper.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }


    /**
     * Like E113, but reads document data straight from the note entities. For own notes the person
     * comes from the billing unit's client, and for third-party notes from the supplier.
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
                // The CT-e branch is taken when neither note item is set.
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

                // The participant id is written and then registered for 0150 below.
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
                // Only a key of exactly 44 characters after trim is written.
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
     * ICMS settlement values, including the adjustment totals and the ICMS to collect taken from
     * the settlement.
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
     * Builds block 1. It writes 1001, then 1010, then the optional groups whose flags are 1, then
     * 1900 when the query returns entries, then 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        // 1001 always reports data, since 1010 and 1990 are always written.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            // 1300 data is fetched through createBlock1300. Its products and units are merged into
            // the block 0 caches after writing.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());
            // Pump data (1350) is produced only under the 1300 flag.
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

        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            // The request's card operations are turned into 1600 lines and participants.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1600().getReg1600(vo.getOperacoesCartaoDebitoCredito());
            writter1600(p, bloco1);
        }

        // Queried on every run. An empty list writes nothing.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if(bloco1900 != null && !bloco1900.getReg1900().isEmpty()){
            writter1900(p, bloco1900);
        }
        // Counted last, so 1990 covers every block 1 line including itself.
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
     * Thirteen S/N answers in fixed order, each S when its short flag is 1. The flag for 1250
     * comes last.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        p.append(separator + (outrasInfSped.getReg1100().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1200().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1300().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1390().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1400().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1500().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1600().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1700().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1800().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1960().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1970().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1980().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1250().shortValue() == (short) 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }


    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // Returns early when there are no 1600 entries, so the participants of an empty result are
        // not merged.
        if (bloco1.getReg1600() == null || bloco1.getReg1600().isEmpty()) {
            return;
        }
        for (Object o : bloco1.getReg1600()) {
            Reg1600 r = (Reg1600) o;
            p.append(separator + "1600");
            p.append(separator + form.formatNumberLong(r.getIdParticipante()));
            p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
            p.append(separator + form.formatNumber(r.getTotalDebito(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1600");
        }
        // Participants are merged after the 1600 lines so block 0 can print them.
        for (Object o : bloco1.getParticipantes()) {
            Reg150 r = (Reg150) o;
            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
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
     * No soma1 here, because writterReg9900 already counted 9990. The block 9 count covers 9001,
     * all 9900 lines, 9990 and 9999.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    /**
     * Replacing the set changes what writterReg0460 reads. The block writers add to whichever set
     * is current at that time.
     */
    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    public HashSet getBens() {
        return bens;
    }

    /**
     * Replacing the set changes which assets writterReg0300 prints.
     */
    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    public HashSet getCentroCusto() {
        return centroCusto;
    }

    /**
     * Replacing the set changes which cost centres writterReg0600 prints.
     */
    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * ECF header line: model, ECF model, serial and printer id.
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
     * One C405 per reduction, followed in order by C410, C420 with C425, C460 with C470, and C490.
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

    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(separator + "C410");
            // Null PIS or COFINS is written as 0.00 rather than left empty.
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    /**
     * One C420 per totalizer. C425 items are written only when the item list is non-null.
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
     * Item lines under a totalizer: product id, quantity with 3 decimals, unit and amounts.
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

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());
                // Cancelado 0 gives situation 00, with full data and C470 items. Any other value
                // gives 02, with the number and six empty fields, and no items.
                if (c.getCancelado().shortValue() == (short) 0) {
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
                    // CPF/CNPJ only when it has a valid length and is not all zeros
                    if (c.getCpfCnpj() != null
                            && ((c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))) {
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
                    // Items follow only the non-cancelled branch.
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
     * Rate greater than zero is printed with 2 decimals, otherwise the literal 0. PIS and COFINS
     * are left empty when null or not positive.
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
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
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
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A four-character CST drops its first character, so 0102 becomes 102.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.formatStringClear(r.getCfop()));
                // CSTs isentos, nao tributados ou com ST: aliquota, base e imposto zerados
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
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");
                } else {
                    // Other CSTs print rate, operation value, base and ICMS from the record.
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                }
                // The observation field is always empty.
                p.append(separator + "");
                p.append(separator + endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        // Written only when C190 generation is flagged 1. The list is not null-checked.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                // A four-character CST keeps its last three characters, as in writterRegC490.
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
                // The non-taxed value is printed only when positive, otherwise 0.00.
                if (r.getValorNaoTribIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(separator + form.formatNumber(0.0, 2));
                }
                p.append(separator + form.formatNumber(r.getValorIpi(), 2));
                if (r.getObservacoesLv() != null) {
                    p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C190");
                // C191 follows each C190, subject to its own positive-value check.
                writterC191(p, r.getRegC191());
            }
        }
    }

    private void writterC191(PrintWriter p, RegC191 r) {
        if (r != null) {
            // Written when any FCP value is positive. All three are zero-or-negative means no
            // line.
            if (r.getValorFCP() > 0 || r.getValorFCPST() > 0 || r.getValorFCPSTRet() > 0) {
                p.append(separator + "C191");
                p.append(separator + form.formatNumber(r.getValorFCP(), 2));
                p.append(separator + form.formatNumber(r.getValorFCPST(), 2));
                p.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("C191");
            }
        }
    }

    private void writterC195(PrintWriter p, List<RegC195> regC195) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
            // Text is cleaned of XML special characters and pipes, formatted, then trimmed.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // The id is added so 0460 can print the observation text.
            observacoesLancFiscal.add(getObsNotasC195(aux));
            // C197 adjustments follow their C195.
            writterC197(p, aux.getAjustesLvFiscal());
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Only adjustments with a positive ICMS/ST value are written.
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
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
                cont.soma1("C197");
            }
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            // A null D195 list under a D190 writes nothing. The text is appended without cleaning.
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * One D197 per adjustment, with no value filter, unlike C197.
     */
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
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
     * C100 for third-party notes. The operation is as recorded and the issuer fixed at 1. The
     * participant is empty for docCancInut, and the access key is written only when it is exactly
     * 44 characters and the situation isn't 05.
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
            p.append(separator + form.formatNumber(0.0D));
            // The merchandise total is recomputed from the C170 items, not taken from the header.
            // Items of 10.00 and 5.50 give 15.50.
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
            // Twenty empty fields keep the column count equal to the populated branch.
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
        //GERAR BLOCO C110
        if (regC110 != null && !regC110.isEmpty() && vo.getGerarBlocoC110().equals((short) 1)) {
            // Only the first RegC110 of the list is read.
            RegC110 r = regC110.get(0);
            // Ids already printed across all four observation lists, so each id appears at most
            // once per note.
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // An id seen in the own-note list is skipped when it recurs in any later list.
                // Text is cleaned and limited to 254, then trimmed.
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

    /**
     * Incoming D100 lines with D190. Outgoing lines use their own writers. Products and units are
     * merged only from incoming documents; participants from both.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 is written only when the entry date is after the fixed cutoff date in the
                // code.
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
                // Model 57 documents also get D195 under the same date rule. Other models get only
                // D100 and D190.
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
     * Writes each D500, which registers observations, then merges participants.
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
     * Copies id, code, description, marker and creation date. The nature code is set only when
     * present, and is left unset otherwise.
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
     * Gathers the C190 observation ids of each C100, skipping null lists and null ids.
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
     * Walks C400, then C405, then C490, and gathers non-null observation ids.
     */
    private List getObsCuponsC400(List<RegC400> regC400){
        List dados = new ArrayList();
        for (Object o : regC400){
            RegC400 reg = (RegC400)o;
            for (Object ob : reg.getReducoes()){
                RegC405 r = (RegC405)ob;
                if (r.getLivrosFiscais() != null){
                    for (Object obj : r.getLivrosFiscais()){
                        RegC490 lv = (RegC490)obj;
                        if (lv.getObservacoesLv() != null){
                            dados.add(lv.getObservacoesLv());
                        }
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Gathers C590 observation ids, skipping null lists and null ids.
     */
    private List getObsNotasC500(List<RegC500> regC500){
        List dados = new ArrayList();
        for (Object o : regC500){
            RegC500 reg = (RegC500)o;
            if (reg.getRegC590() != null){
                for (Object ob : reg.getRegC590()){
                    RegC590 r = (RegC590)ob;
                    if (r.getObservacoesLv() != null){
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Gathers the invoice observation id of each D100 that has one.
     */
    private List getObsNotasD100(List<RegD100> regD100){
        List dados = new ArrayList();
        for (Object o : regD100){
            RegD100 reg = (RegD100)o;
            if (reg.getObsFaturamento() != null){
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    /**
     * Gathers the invoice observation id of each D500 that has one.
     */
    private List getObsNotasD500(List<RegD500> regD500){
        List dados = new ArrayList();
        for (Object o : regD500){
            RegD500 reg = (RegD500)o;
            if (reg.getObsFaturamento() != null){
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos){
        for (Reg210 r : consumos){
            // Only formulations whose parent is this product are considered.
            if (r.getIdProdutoPai().equals(idProdutoPai)){
                // A component is written only if block K registered it as consumed. Without block
                // K data, no 0210 appears.
                if (hashProdutosConsumo.containsKey(r.getIdProduto())){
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
     * Unique accounting record for the company by the 'empresa' criterion, or null.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService{
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Builds 0150 data from the person's address and complement, including the country, UF and
     * city codes that writterReg0150's country test reads.
     */
    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa){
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
     * Removes every '|' so free text can't create extra fields. Null or empty gives the empty
     * string, and a|b becomes ab.
     */
    private String getClearPipe(String texto){
        if ((texto != null) && (!texto.isEmpty())){
            return texto.replace("|","");
        }else{
            return "";
        }
    }


    /**
     * Builds block K. Each source is fetched only when its own flag is 1.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        // A null or zero K flag writes only K001 with no data and K990.
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK() != 0)){
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;
            if (vo.getGerarBlocoK230().equals((short) 1)){
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK250().equals((short) 1)){
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK270().equals((short) 1)){
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK290().equals((short) 1)){
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK300().equals((short) 1)){
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            // The block reports no data only when the stock list, the corrections list and every
            // fetched source are empty. A single non-empty source flips it to data.
            if ((vo.getEstoqueEscrituradoSped().isEmpty()) && (vo.getCorrecoesEstoqueAnt().isEmpty()) && ((blocoK220 == null) || ((blocoK220.getRegK220().isEmpty())))
                    && ((blocoK230 == null) || ((blocoK230.getRegK230().isEmpty())))
                    && ((blocoK250 == null) || ((blocoK250.getRegK250().isEmpty())))
                    && ((blocoK270 == null) || ((blocoK270.getRegK270().isEmpty())))
                    && ((blocoK290 == null) || ((blocoK290.getRegK290().isEmpty())))
                    && ((blocoK300 == null) || ((blocoK300.getRegK300().isEmpty()))))
            {

                writterRegK001(p, false);
            }else{
                // With data, records follow in K100, K200, K230, K250, K270, K280, K290, K300
                // order.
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

        }else{
            writterRegK001(p, false);
        }

        // K990 counts every K line including itself.
        writterRegK990(p);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Maps the data flag to the indicator: true gives 0, false gives 1.
     */
    private void writterRegK001(PrintWriter p, boolean comDados){
        p.append(separator + "K001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal){
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    /**
     * One K200 per stock position, dated with the request's final date. The quantity is absolute
     * with 3 decimals. The product, its unit and the owner person are registered for block 0.
     */
    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux){
        if (estoques != null){
            for (EstoqueEscrituradoSped v : estoques){
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));

                String codProduto = v.getProduto().getIdentificador().toString();
                // The auxiliary code is used only when the flag is on and the code is non-empty.
                if (utilizaCodAux){
                    if ((v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())){
                        codProduto = v.getProduto().getCodigoAuxiliar();
                    }
                }

                p.append(separator + form.formatString(codProduto));
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                if (v.getPessoa() != null){
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                }else{
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)){
                    //Gera o registro 0200 do produto.
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())){
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(),  new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                if (v.getPessoa() != null){
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())){
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    /**
     * Written only when a previous SPED exists. Its final date dates every correction line.
     */
    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux){
        if (estoques != null){
            if (spedFiscalAnterior != null){
                for (CorrecaoEstoqueSped v : estoques){
                    p.append(separator + "K280");
                    p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));

                    String codProduto = v.getProduto().getIdentificador().toString();
                    if (utilizaCodAux){
                        if ((v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())){
                            codProduto = v.getProduto().getCodigoAuxiliar();
                        }
                    }

                    p.append(separator + form.formatString(codProduto));

                    //Checa se é positivo ou negativo.
                    if (v.getQtdDiferenca() > 0){
                        // A positive difference fills the first quantity field. A zero or negative
                        // one leaves it empty and puts the absolute value in the second, so -4.5
                        // prints as empty then 4.500, and 0 prints as empty then 0.000.
                        p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                        p.append(separator);
                    }else{
                        p.append(separator);
                        p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1), 3));
                    }
                    p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                    if (v.getParceiro() != null){
                        p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                    }else{
                        p.append(separator);
                    }

                    p.append(separator + endOfRegister);
                    if (!hashProdutos.containsKey(codProduto)){
                        //Gera o registro 0200 do produto.
                        Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                    if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())){
                        hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(),  new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                        unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                    }
                    if (v.getParceiro() != null){
                        if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())){
                            hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                            pessoas.add(v.getParceiro().getIdentificador());
                        }
                    }

                    cont.soma1("K280");
                }
            }
        }
    }

    private void writterRegK990(PrintWriter p){
        // Counted before the total is read, so K990 includes itself.
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * Transfer lines with date, origin and destination product ids, and absolute quantity.
     */
    private void writterRegK220(PrintWriter p, List<RegK220> registrosK220){
        if (registrosK220 !=null){
            for (RegK220 v : registrosK220){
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
     * Production order lines, each followed by its K235 components. Produced products, consumed
     * products and units are then merged.
     */
    private void writterRegK230(PrintWriter p, BlocoK blocoK){
        if ((blocoK!= null) && (blocoK.getRegK230() != null)){
            for (RegK230 v : blocoK.getRegK230()){
                p.append(separator + "K230");
                if (v.getDataInicialOP() != null){
                    p.append(separator + form.formatDate(v.getDataInicialOP()));
                }else{
                    p.append(separator);
                }
                if (v.getDataFinalOP() != null){
                    p.append(separator + form.formatDate(v.getDataFinalOP()));
                }else{
                    p.append(separator);
                }
                if (v.getCodIdentificacaoOP() != null){
                    p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                }else{
                    p.append(separator);
                }
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K230");
                writterRegK235(p, v.getRegK235());
            }

            for (Object o : blocoK.getProdutos()){
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())){
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }

            // Consumed products go to both caches. hashProdutosConsumo is what later lets
            // writterReg0210 print components.
            for (Object o : blocoK.getProdutosConsumo()){
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())){
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashProdutosConsumo.containsKey(r.getIdCodAuxProduto())){
                    hashProdutosConsumo.put(r.getIdCodAuxProduto(), r);
                    produtosConsumo.add(r.getIdCodAuxProduto());
                }
            }

            for (Object o : blocoK.getUnidMedidas()){
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())){
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Component consumption lines, with the substitute product when present.
     */
    private void writterRegK235(PrintWriter p, List<RegK235> registrosK235){
        if (registrosK235 != null){
            for (RegK235 v : registrosK235){
                p.append(separator + "K235");
                p.append(separator + form.formatDate(v.getDataSaida()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));

                if (v.getIdProdutoSubstituto() != null){
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                }else{
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    /**
     * Third-party production lines, each followed by its K255 consumption.
     */
    private void writterRegK250(PrintWriter p, BlocoK blocoK250){
        if ((blocoK250!= null) && (blocoK250.getRegK250() != null)){
            for (RegK250 v : blocoK250.getRegK250()){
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
     * Consumption under a K250, with the quantity converted to an absolute Double with 3 decimals.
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
    

    private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // Written only when the record exists, DIFAL generation is 1 and C101 generation is
        // flagged 1.
        if ((r != null) && (gerarApuracaoIcmsDifal == 1) && (vo.getGerarBlocoC101().equals((short) 1))) {
            p.append(separator + "C101");
            p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    /**
     * One E300 per UF of the DIFAL settlement, each followed by its E310.
     */
    private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            p.append(separator + "E300");
            p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            p.append(separator + form.formatDate(vo.getDataInicial()));
            p.append(separator + form.formatDate(vo.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("E300");
            this.writterE310(p, apUF);
        }
    }

    /**
     * DIFAL and FCP balances for one UF. Other debits and credits, deductions and extra amounts in
     * the FCP part are fixed at zero.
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
        // Debit balance minus deductions, so 300 and 50 give 250.00.
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));

        // Credit balance to carry over is previous credit plus total and other credits, minus
        // (total debits plus other debits), so other debits lower the result. Example: 100 + 50
        // + 10 - (80 + 20) = 60.
        Double valorSaldoCredorTranspDifal
                = (apUF.getValorSaldoCredorAnteriorDifal()
                + apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal())
                - (apUF.getValorTotalDebitosDifal() + apUF.getValorOutrosDebitosDifal());

        // A negative or zero result is written as 0.00; -20, for example, prints 0.00.
        if (valorSaldoCredorTranspDifal > 0) {
            p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            p.append(separator + form.formatNumber(0.0, 2));
        }

        p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));

        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));

        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        // The FCP previous debit balance is written again in the field after the zero deduction.
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        p.append(separator + form.formatNumber(0.0, 2));

        p.append(separator + endOfRegister);
        cont.soma1("E310");
        
        // Adjustments (E311) and obligations (E316) follow the E310 line.
        writterE311(p, apUF.getAjustesApuracao());
        
        writterE316(p, apUF.getObrigacoesRecolher());
    }

    /**
     * DIFAL obligations. The four process fields are empty when no process is attached, and the
     * period uses the MMyyyy pattern.
     */
    private void writterE316(PrintWriter p, final List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
        for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher) {
            p.append(separator + "E316");
            p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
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
            cont.soma1("E316");
        }
    }
    
    /**
     * One E311 per DIFAL adjustment, with a null description left empty. Processes (E312) and
     * documents (E313) follow.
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
            this.writterE312(p, a.getItemApIcmsProc());
            this.writterE313(p, a.getItemApIcmsDoc());
        }
    }

    /**
     * Process lines under a DIFAL adjustment.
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
     * Document lines under a DIFAL adjustment, resolved from the own-note or third-party lookup
     * maps. The key is written when non-blank, before the date.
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
            if ((chaveNFe != null) && (chaveNFe.trim().length() > 0)) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(dataDocumento));
            if(prod != null){
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E313");
            // The person is registered for 0150 when first seen.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }
   
    
    /**
     * Sums getValorItem over every C170 of the note. An empty list gives 0.0.
     */
    private Number getValormercadoriasRegC100(RegC100 r) {

        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()) {
            valor = valor + item.getValorItem();
        }
        return valor;
    }
    
    
    /**
     * One 1900 per sub-settlement indicator, followed by its 1910 periods.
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
     * One 1910 per period, followed by its 1920 settlements.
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
     * One 1920 per settlement, followed by its adjustments (1921) and obligations (1926).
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
     * One 1921 per adjustment, followed by its processes (1922) and documents (1923).
     */
    private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
        for (Reg1921 r :registros1921){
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
     * Process lines, with null descriptions left empty.
     */
    private void writter1922(PrintWriter p, List<Reg1922> registros1922) {
        for (Reg1922 r :registros1922){
            p.append(separator + "1922");
            p.append(separator + r.getNrDoc());
            p.append(separator + r.getNrProcesso());
            p.append(separator + r.getIndicadorProcesso());
            if(r.getDescricao() != null){
                p.append(separator + r.getDescricao());           
            } else {
                p.append(separator);
            }
            if(r.getDescricaoCompl() != null){
                p.append(separator + r.getDescricaoCompl());           
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1922");            
        }
    }
    
    /**
     * Document lines, with the key written when present.
     */
    private void writter1923(PrintWriter p, List<Reg1923> registros1923) {
        for (Reg1923 r :registros1923){
            p.append(separator + "1923");
            p.append(separator + r.getIdParticipante().toString());
            p.append(separator + r.getModeloDocFiscal());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + r.getNumeroNota().toString());
            p.append(separator + form.formatDate(r.getDataDoc()));
            p.append(separator + r.getIdProduto().toString());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            if(r.getChave() != null){
                p.append(separator + r.getChave());           
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);  
            cont.soma1("1923");
        }
    }
    
    private void writter1926(PrintWriter p, List<Reg1926> registros1926) {
        for (Reg1926 r :registros1926){
            p.append(separator + "1926");
            p.append(separator + r.getCodObrigacaoRecolher());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + form.formatDate(r.getDataVencimento()));
            p.append(separator + r.getCodigoReceita());
            // With no process number, all three process fields are left empty.
            if(r.getNumeroProcesso() != null){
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
     * Credit control lines, each followed by its 1210 uses.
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
     * Export lines, with optional bill-of-lading and averbation data left empty when null.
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
            // pads the IBGE country code to five digits and writes its three digits after the first
            String codPais = r.getPaisDestino().getCodIbge();
            if(codPais.trim().length() == 3){
                codPais = "00" + codPais;
            } else if(codPais.trim().length() == 4){
                codPais = "0" + codPais;
            }
            // Example: a code of 249 becomes 00249, and 024 is written.
            p.append(separator + form.formatString(codPais.substring(1, 4)));
            p.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }
	
	/**
	 * Credit use lines, with the document number and key left empty when null.
	 */
	private void writter1210(PrintWriter writer, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
		for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210){
			writer.append(this.separator + "1210");
			writer.append(this.separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
			if(r.getNumeroDoc() != null){
				writer.append(this.separator + r.getNumeroDoc());
			}else{
				writer.append(this.separator);
			}
			writer.append(this.separator + form.formatNumber(r.getValorCredito(), 2));
			if(r.getChaveDoc() != null){
				writer.append(this.separator + r.getChaveDoc());
			}else{
				writer.append(this.separator);
			}
			writer.append(this.separator + endOfRegister);
			cont.soma1("1210");
		}
	}
	
	/**
	 * Value-added lines by municipality, using the full IBGE code of the city.
	 */
	private void writter1400(PrintWriter writer, SpedFiscal vo) {
		for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
			writer.append(this.separator + "1400");
			writer.append(this.separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
			writer.append(this.separator + r.getCidade().getCodIbgeCompleto());
			writer.append(this.separator + form.formatNumber(r.getValor(), 2));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1400");
		}
	}
		
	/**
	 * Correction lines with absolute positive and negative quantities (6 decimals), each followed
	 * by its K275 details.
	 */
	private void writterRegK270(PrintWriter writer, BlocoK blocoK270) {
		if((blocoK270 != null) && 
				(blocoK270.getRegK270() != null)){
			for(RegK270 v : blocoK270.getRegK270()){
				writer.append(this.separator + "K270");
				writer.append(this.separator + form.formatDate(v.getDataInicial()));
				writer.append(this.separator + form.formatDate(v.getDataFinal()));
				writer.append(this.separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
				writer.append(this.separator + v.getOrigem());
				writer.append(this.separator + endOfRegister);
				cont.soma1("K270");
				writterRegK275(writer, v.getRegK275());
			}
			
		}
	}
	
	/**
	 * Correction details, with the substitute product when present.
	 */
	private void writterRegK275(PrintWriter writer, List<RegK275> registrosK275) {
		if(registrosK275 != null){
			for(RegK275 v : registrosK275){
				writer.append(this.separator + "K275");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoPositiva()), 6));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoNegativa()), 6));
				if(v.getIdProdutoSubstituto() != null){
					writer.append(this.separator + form.formatString(v.getIdProdutoSubstituto()));
				}else{
					writer.append(this.separator);
				}
				writer.append(this.separator + endOfRegister);
				cont.soma1("K275");
			}
		}
	}
		
	/**
	 * Production-order lines, each followed by its K291 products.
	 */
	private void writterRegK290(PrintWriter writer, BlocoK blocoK290) {
		if((blocoK290 != null) && 
				(blocoK290.getRegK290() != null)){
			for(RegK290 v : blocoK290.getRegK290()){
				writer.append(this.separator + "K290");
				writer.append(this.separator + form.formatDate(v.getDataInicialOP()));
				writer.append(this.separator + form.formatDate(v.getDataFinalOP()));
				writer.append(this.separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K290");
				writterRegK291(writer, v.getRegK291());
			}
		}
	}
	
	/**
	 * Products of a K290, each followed by its K292 consumption lines.
	 */
	private void writterRegK291(PrintWriter writer, List<RegK291> registrosK291) {
		if(registrosK291 != null){
			for(RegK291 v : registrosK291){
				writer.append(this.separator + "K291");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K291");
				writterRegK292(writer, v.getRegK292());
			}
		}
	}
	
	/**
	 * Consumption lines under a K291.
	 */
	private void writterRegK292(PrintWriter writer, List<RegK292> registrosK292) {
		if(registrosK292 != null){
			for(RegK292 v : registrosK292){
				writer.append(this.separator + "K292");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K292");
			}
		}
	}
		
	/**
	 * Third-party production-date lines, each followed by K301 products.
	 */
	private void writterRegK300(PrintWriter writer, BlocoK blocoK300) {
		if((blocoK300 != null) && 
				(blocoK300.getRegK300() != null)){
			for(RegK300 v : blocoK300.getRegK300()){
				writer.append(this.separator + "K300");
				writer.append(this.separator + form.formatDate(v.getDataProducao()));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K300");
				writterRegK301(writer, v.getRegK301());
			}
		}
	}
	
	/**
	 * Products of a K300, each followed by its K302 consumption lines.
	 */
	private void writterRegK301(PrintWriter writer, List<RegK301> registrosK301) {
		if(registrosK301 != null){
			for(RegK301 v : registrosK301){
				writer.append(this.separator + "K301");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K301");
				writterRegK302(writer, v.getRegK302());
			}
		}
	}
	
	/**
	 * Consumption lines under a K301.
	 */
	private void writterRegK302(PrintWriter writer, List<RegK302> registrosK302) {
		if(registrosK302 != null){
			for(RegK302 v : registrosK302){
				writer.append(this.separator + "K302");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K302");
			}
		}
	}
			
	/**
	 * Block B always reports no data: only B001 with indicator 1 and B990.
	 */
	private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
		File f = File.createTempFile("sped_bloco_b", ".txt");
		PrintWriter writer = new PrintWriter(f);
		
		//Registro B001
		writterRegB001(writer, false);
				
		//Registro B990
		writterRegB990(writer);			
	
		// Counts from B001 and B990 are already in cont before block 9 is built.
		writer.flush();
		writer.close();
		
		return f;		
	}	
		
	/**
	 * Maps the data flag to the indicator: true gives 0, false gives 1.
	 */
	private void writterRegB001(PrintWriter writer, boolean comDados) {
		writer.append(this.separator + "B001");
		writer.append(this.separator + (comDados ? "0" : "1"));
		writer.append(this.separator + this.endOfRegister);
		cont.soma1("B001");
	}
	
	private void writterRegB990(PrintWriter writer) {
		// Counted before the total is read, so B990 includes itself.
		cont.soma1("B990");
		writer.append(this.separator + "B990");
		writer.append(this.separator + form.formatNumberLong(cont.getNrLinhas('B')));
		writer.append(this.separator + this.endOfRegister);
	}
		
	/**
	 * Returns true at the first item that has any CiapBem. With no movements, or only empty items,
	 * it returns false.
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
	 * Fuel movement lines per product, with volumes in 3 decimals, each followed by its 1310
	 * tanks.
	 */
	private void writter1300(PrintWriter writer, List<Reg1300> lista) {
		for (Reg1300 r : lista) {
			writer.append(this.separator + "1300");
			writer.append(this.separator + form.formatString(r.getIdCodAuxProduto()));
			writer.append(this.separator + form.formatDate(r.getDataFechamento()));
			writer.append(this.separator + form.formatNumber(r.getEstoqueAbertura(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeEntrada(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeDisponivel(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeSaida(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorPerda(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorGanho(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueFechamento(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1300");
			writter1310(writer, r.getReg1310());
		}
	}
	
	/**
	 * Tank lines, each followed by its 1320 nozzles.
	 */
	private void writter1310(PrintWriter writer, List<Reg1310> lista) {
		for (Reg1310 r : lista) {
			writer.append(this.separator + "1310");
			writer.append(this.separator + form.formatString(r.getNumeroTanque(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueAbertura(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeEntrada(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeDisponivel(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeSaida(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorPerda(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorGanho(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueFechamento(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1310");
			writter1320(writer, r.getReg1320());
		}
	}
	
	/**
	 * Nozzle lines, with optional intervention fields left empty when null.
	 */
	private void writter1320(PrintWriter writer, List<Reg1320> lista) {
		for (Reg1320 r : lista) {
			writer.append(this.separator + "1320");
			writer.append(this.separator + r.getNumeroBico());
			if (r.getNumeroIntervencao() != null) {
				writer.append(this.separator + r.getNumeroIntervencao());
			} else {
				writer.append(this.separator);
			}
			if (r.getMotivoIntervencao() != null) {
				writer.append(this.separator + form.formatString(r.getMotivoIntervencao(), 50));
			} else {
				writer.append(this.separator);
			}
			if (r.getNomeInterventor() != null) {
				writer.append(this.separator + form.formatString(r.getNomeInterventor(), 30));
			} else {
				writer.append(this.separator);
			}
			if (r.getCnpjInterventora() != null) {
				writer.append(this.separator + form.formatString(r.getCnpjInterventora(), 14));
			} else {
				writer.append(this.separator);
			}
			if (r.getCpfTecnicoIntervencao() != null) {
				writer.append(this.separator + form.formatString(r.getCpfTecnicoIntervencao(), 11));
			} else {
				writer.append(this.separator);
			}
			writer.append(this.separator + form.formatNumber(r.getValorFechamento(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorAbertura(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorAfericao(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeVendas(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1320");
		}
	}
	
	/**
	 * Pump lines, each followed by its seals (1360) and nozzles (1370).
	 */
	private void writter1350(PrintWriter writer, List<Reg1350> lista) {
		for (Reg1350 r : lista) {
			writer.append(this.separator + "1350");
			writer.append(this.separator + form.formatString(r.getSerieBomba()));
			writer.append(this.separator + form.formatString(r.getFabricanteBomba(), 60));
			writer.append(this.separator + form.formatString(r.getModeloBomba()));
			writer.append(this.separator + form.formatString(r.getTipoMedicao()));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1350");
			writter1360(writer, r.getReg1360());
			writter1370(writer, r.getReg1370());
		}
	}
	
	/**
	 * Seal lines with number and application date.
	 */
	private void writter1360(PrintWriter writer, List<Reg1360> lista) {
		for (Reg1360 r : lista) {
			writer.append(this.separator + "1360");
			writer.append(this.separator + form.formatString(r.getNumeroLacre(), 20));
			writer.append(this.separator + form.formatDate(r.getDataAplicacaoLacre()));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1360");
		}
	}
	
	private void writter1370(PrintWriter writer, List<Reg1370> lista) {
		for (Reg1370 r : lista) {
			writer.append(this.separator + "1370");
			writer.append(this.separator + form.formatString(r.getNumeroBico(), 3));
			// The auxiliary code is written when non-empty, otherwise the numeric product id.
			if (r.getCodAuxProduto() != null && !r.getCodAuxProduto().isEmpty()) {
				writer.append(this.separator + form.formatString(r.getCodAuxProduto(), 60));
			} else {
				writer.append(this.separator + form.formatNumberLong(r.getIdProduto()));
			}
			writer.append(this.separator + form.formatString(r.getNumeroTanque(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1370");
		}
	}
		
	/**
	 * Written only for the company type checked in writterReg0200.
	 */
	private void writterReg0206(PrintWriter writer, Reg200 reg200) {
		// Loads the product by id so its ANP classification can be read. No line is written when
		// the product or classification is missing.
		Produto produto = (new UtilBDSpedFiscalBloco0()).getProdutoPorIdentificador(reg200.getIdentificador());
		if ((produto != null) && (produto.getClassificacaoProdutoANP() != null)) {
			writer.append(this.separator + "0206");
			writer.append(this.separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
			writer.append(this.separator + this.endOfRegister);
			cont.soma1("0206");
		}
	}
		
	/**
	 * Unique billing options for the company by the 'empresa' criterion.
	 */
	private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
		return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(),
				"empresa", empresa, 0);
	}
	
	/**
	 * A null request or null flag gives false, and only a flag value of 1 gives true.
	 */
	private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {	
		if((vo != null) 
				&& (vo.getUtilizarCodAuxProduto() != null)
				&& (vo.getUtilizarCodAuxProduto().shortValue() == 1)){
			return true;
		}
		return false;
	}
	
	/**
	 * 1300 data for the request period, using the same auxiliary-code rule as the other blocks.
	 */
	private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
		return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(),
				getEmpresaUtilizaCodigoAuxiliar(vo));
	}
	
	/**
	 * One E531 per IPI adjustment document, resolved from the own note's client or the third-party
	 * note's supplier. The person is registered for 0150.
	 */
	private void writterE531(PrintWriter writer, AjusteApuracaoIpi ajuste){
		for (Object ob : ajuste.getItemApIpiDoc()) {
			ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
			writer.append(this.separator + "E531");			
			
			Pessoa pes = null;
			ModeloDocFiscal mod = null;
			String serie = null;
			String chave = null;
			Integer numeroDoc = null;
			Date dataDocumento = null;
			Produto prod = null;
			
			if (it.getItemNotaTerceiros() != null || it.getItemNotaPropria() != null){
				if(it.getItemNotaPropria() != null){
					NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
					pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
					serie = nf.getSerie();
					mod = nf.getModeloDocFiscal();
					numeroDoc = nf.getNumeroNota();
					dataDocumento = nf.getDataEmissaoNota();
					chave = nf.getChaveNFE();
				}else if(it.getItemNotaTerceiros() != null){
					NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
					pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
					serie = nf.getSerie();
					mod = nf.getModeloDocFiscal();
					numeroDoc = nf.getNumeroNota();
					dataDocumento = nf.getDataEmissao();
					chave = nf.getChaveNFE();
				}	
			}
													
			writer.append(this.separator + form.formatStringClear(pes.getIdentificador().toString()));			
			writer.append(this.separator + mod.getCodigo());				
			writer.append(this.separator + serie);		
			writer.append(this.separator);
			writer.append(this.separator + form.formatNumberInt(numeroDoc));
			writer.append(this.separator + form.formatDate(dataDocumento));
						
			if(prod != null){
				writer.append(this.separator + form.formatString(prod.getIdentificador().toString()));			
			}else{
				writer.append(this.separator);				
			}
						
			writer.append(this.separator + form.formatNumber(it.getValorAjuste(), 2));
			
			// Only a key of exactly 44 characters after trim is written. Any other value, or null,
			// leaves the field empty.
			if ((chave == null) || ((chave != null) && (chave.trim().length() != 44))) {
				writer.append(this.separator);
			}else{
				writer.append(this.separator + chave);
			}				
			
			writer.append(this.separator + endOfRegister);		
			cont.soma1("E531");			
			
			//Registro 0150			
			if(!hashPessoas.containsKey(pes.getIdentificador())){				
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);				
				pessoas.add(r.getIdPessoa());
			}							
		}
	}
	
	/**
	 * Pump data for the company, not limited to the request period.
	 */
	private Bloco1 createBlock1350(SpedFiscal vo) {
		return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa());
	}

}
