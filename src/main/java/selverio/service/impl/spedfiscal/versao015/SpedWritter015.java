/*
 * Builds a SPED Fiscal text file for one SpedFiscal request. spedWritter writes each block to its
 * own temporary file through a PrintWriter, then joins them into the target file in the order 0,
 * B, C, D, E, G, H, K, 1, 9. Records are pipe-separated and end with a separator and CR LF; most
 * writer methods call cont.soma1 with their record code, and the 990 closers and block 9 read
 * those tallies back. Blocks K, E, C, D, G, H and 1 are written before block 0 because they fill
 * shared id-keyed maps and ordered id lists (participants, items, units, natures, observations,
 * accounts, assets, cost centres) that block 0 prints. Block 9 runs last so its totals see every
 * other record, and nothing in the class clears this state, so one instance serves one file.
 */
package selverio.service.impl.spedfiscal.versao015;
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
import selverio.service.impl.spedfiscal.versao020.model2.Reg210;
import selverio.service.impl.spedfiscal.versao015.util.bloco0.UtilBDSpedFiscalBloco0;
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
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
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
import selverio.service.impl.spedfiscal.versao015.util.blocog.UtilBDSpedFiscalBlocoG;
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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao015.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao015.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao015.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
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
import selverio.service.impl.spedfiscal.versao015.util.blocoe.UtilBDSpedFiscalBlocoE;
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
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1600;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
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
import selverio.service.impl.spedfiscal.versao015.util.blocok.UtilBDSpedFiscalBlocoK;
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
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao015.util.bloco1.UtilBDSpedFiscalBloco1350;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SpedWritter015 {

    // Formatter used for every field. The call sites choose the width or decimal count, for
    // example formatNumber(x, 2) for money, 3 or 5 for most quantities, 6 for conversion factors
    // and block K corrections, and 8 for the CIAP index.
    private SpedFormat015 form = new SpedFormat015();
    //REGISTROS CONTEUDO
    private String versao = "015";
    // Appended after a final separator on every record, so each line ends in a pipe followed by CR
    // LF whatever platform the file is generated on.
    private String endOfRegister = "\r\n";
    // Field separator. Because it is a char, concatenation with it produces text only when the
    // other operand is a String; that is why non-String values elsewhere are preceded by an empty
    // string or wrapped in String.valueOf.
    private char separator = '|';

    // Used to record the original exception before it is replaced by a SpedWritterException or
    // ExceptionService that carries only a short message.
    private final TLogger logger = TLogger.get(this.getClass());

    // Observation ids for record 0460, gathered from C190, C195, C490, C590, D100, D195 and D500
    // data while blocks C and D are written. writterReg0460 looks each id up again, so these must
    // be collected before block 0 runs; being a set, a repeated id yields one 0460 line.
    private HashSet observacoesLancFiscal = new HashSet();

    // BENS
    private HashSet bens = new HashSet<>();

    // CENTRO DE CUSTO
    private HashSet centroCusto = new HashSet();

    // VARIAVEIS GLOBAIS

    private ContadorRegistros cont = new ContadorRegistros();

    // Compared with the first character of the profile code in writterRegD161Saida; D161 lines are
    // written only when the profile starts with this letter.
    private char PERFIL_A = 'A';
    // FINAL VARIAVEIS GLOBAIS

    // PESSOAS OBSERVACOES

    //CONTROLE
    private HashMap hashPessoas = new HashMap();
    // Participant ids for 0150 in first-seen order, paired with the hashPessoas map. Every adder
    // checks containsKey before putting into the map and appending here, so each id appears once
    // and the map keeps the first Reg150 seen; writterReg0150 walks this list and reads the map.
    private List pessoas = new ArrayList();
    // Complementary-information entries for 0450, keyed by observation id, filled from the C
    // sources and from the billing observations of C500, D100 and D500.
    private HashMap hashObservacoes = new HashMap();
    // Observation ids for 0450 in first-seen order; kept in step with hashObservacoes so every id
    // here has an entry there.
    private List observacoes = new ArrayList();

    // REGISTROS
    private HashMap hashPlanoContas = new HashMap();
    // Account ids for 0500 in first-seen order, paired with the account map. Entries come from the
    // C sources and from writterReg0300, which adds each asset type's account while block 0 is
    // being written, before 0500.
    private List planoContas = new ArrayList();

    // Items for 0200 keyed by a String code, which is either the product id or its auxiliary code
    // depending on the auxiliary-code option; writterReg0200 prints the trimmed key as the item
    // code.
    private HashMap hashProdutos = new HashMap();
    // Item keys for 0200 in first-seen order; 0200 lines follow this order.
    private List produtos = new ArrayList();

    // Natures of operation for 0400, keyed by id and filled only from the C100 sources of own,
    // NF-C e and third-party notes.
    private HashMap hashNatOperacao = new HashMap();
    // Nature ids in first-seen order; 0400 lines follow this order.
    private List natOperacao = new ArrayList();

    // Units for 0190 keyed by unit id, filled from the block sources and from G140, H010, K200 and
    // K280 item lines.
    private HashMap hashUnidMedidas = new HashMap();
    // Unit ids in first-seen order; 0190 lines follow this order.
    private List unidMedidas = new ArrayList();

    // Consumed products registered by writterRegK230. writterReg0210 writes a component line only
    // when the component id is a key here, so block K has to be written before block 0 for any
    // 0210 to appear.
    private HashMap hashProdutosConsumo = new HashMap();
    // Keys of consumed products in first-seen order, kept alongside hashProdutosConsumo.
    private List produtosConsumo = new ArrayList();
    // Document model code compared with C100 model codes; for this model C100 leaves the
    // participant and the seven ST, IPI, PIS and COFINS fields empty.
    private String NFCE = "65";

    // Checks the registrations the later writers rely on, writes every block to a temporary file
    // and joins them into file, which it returns. Only IOException is caught here and turned into
    // a SpedWritterException; database, service and structure exceptions raised by the block
    // writers reach the caller unchanged.
    public File spedWritter(SpedFiscal vo, File file) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {

        try {

            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory type as a plain int; values 0 and 1 require an accounting company with an
            // own-stock account, which the two checks below enforce.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = (vo.getTipoArquivo()).intValue();
            Empresa emp = vo.getEmpresa();
            // Tax options of the company, read through the static-objects context. They supply the
            // SPED profile, the IPI indicator used by 0000, 0002 and block E, and the IPI apuração
            // indicator printed in C170.
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Replaces the default version code so the opening record prints the version chosen on
            // the request.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Both inventory checks run before any block is written. Keeping them as two separate
            // tests means the first throws on a null accounting company before the second calls
            // getPlanoContaEstProprio on it.
            if (listarInventario == 0 || listarInventario == 1) {
                if (contabil == null) {
                    throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
                }
            }

            // Reached with a non-null contabil for these inventory types, because the previous
            // block throws otherwise.
            if (listarInventario == 0 || listarInventario == 1) {
                if (contabil.getPlanoContaEstProprio() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
                }
            }

            // Same condition that writterReg0002 uses to decide whether to print the industry
            // classification (company type code 2 and an IPI indicator other than 5). Checking it
            // here makes the run fail with a clear message instead of failing later inside block
            // 0.
            if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) {
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) && emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                    throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
                }
            }

            // Profile code; the full string goes to block 0 and its first character to blocks C
            // and D.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Decided once per run and passed to the writers that print item codes, so the choice
            // between product id and auxiliary code is the same across blocks.
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            
            // Creation order matters: K, E, C, D, G, H and 1 run before block 0 because they
            // register participants, items, units, observations, assets and accounts that block 0
            // prints, and block K also fills the consumption map that 0210 consults.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);  
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);            
            
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is created after the data blocks so its lists are complete, and before block
            // 9 so its own records are included in the 9900 totals.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp);
            // Block B is written without data, but its B001 and B990 lines are still counted, so
            // it has to be created before block 9.
            File blocoB = createWritterBlockB(vo);
            // Created last because 9900, 9990 and 9999 read the counts of every record written by
            // the other blocks.
            File bloco9 = createWritterBlock9();

            // The output order differs from the creation order; only the order of the arguments
            // here decides where each block appears in the final file.
            return apendToSomeFile(file, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);

        } catch (IOException ex) {
            // Any IOException from creating a temporary file, writing it or copying it is logged
            // with its class and reported to the caller as a directory problem.
            this.logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    // Writes the single opening record. Field values come straight from the request and from the
    // company's person, address and complement; the only choices made here are where the CNPJ/CPF
    // value goes and which industrial-activity code is written.
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        // The leading empty string turns the expression into text; without it the char separator
        // and the Integer finalidade would be combined as numbers instead of being joined.
        p.append("" + separator + finalidade); //finalidade do arquivo
        p.append(separator + form.formatDate(dataIn)); // Data Inicial
        p.append(separator + form.formatDate(dataFim)); // Data Final
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100)); // Nome Empresarial
        // The value is cleared by form.clearString before its length is tested, so the placement
        // depends on the cleaned characters, not on the stored formatting.
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf); // Cnpj Empresa
        // Exactly 14 characters after trimming fills the CNPJ field and leaves the CPF field
        // empty; any other length goes to the CPF field with an empty CNPJ field. A cleaned value
        // of 12345678000190 therefore lands in the first field.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf); // Cnpj Empresa
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla()); // Sigla UF
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14)); // Inscricao Estadual
        // The UF code and the city code are appended one after the other in the same field,
        // forming the municipality code.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge()); // Cod. MUnicipio
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal())); // Inscricao Municipal
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil); // Codigo Perfil
        // CODIGO DE ATIVIDADE INDUSTRIAL

        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) {
            // For company type code 2, an IPI indicator other than 5 writes 0 and an indicator of
            // 5 writes 1; any other company type writes 1 through the outer else.
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                p.append(separator + "0"); // Atividade Industiral
            } else {
                p.append(separator + "1");
            }
        } else {
            p.append(separator + "1");
        }

        // Like every record, the line closes with a separator before CR LF, and soma1 is called
        // once after the line so the tally matches what was written.
        p.append(separator + endOfRegister); // Fim de Registro
        cont.soma1("0000");
    }

    // Writes the opening record of block 0 with movement indicator 0; String.valueOf keeps the
    // value as text so it joins the char separator instead of being added to it.
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        //1    REG             Texto fixo contendo "0001"
        //2    IND_MOV         Indicador de movimento:
        //0- Bloco com dados informados;
        //1- Bloco sem dados informados.

        //1
        p.append(separator + "0001");
        //2
        p.append(separator + String.valueOf(0));
        //3
        p.append(separator + endOfRegister);
        cont.soma1("0001"); // incrementa contador
    }

    // Writes 0002 only for company type code 2 with an IPI indicator other than 5. spedWritter has
    // already thrown when the classification is missing in that case, so getClassificacaoIndustria
    // is non-null here.
    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // DESCRICAO
        //1    REG                     Texto fixo contendo "0002"
        //2    CLAS_ESTAB_IND  Código da classificação do estabelecimento industrial

        Empresa emp = vo.getEmpresa();
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                p.append(separator + "0002"); // COD REGISTRO
                p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo()); // CLASSITICACAO DA INDUSTRIA
                p.append(separator + endOfRegister);
                cont.soma1("0002"); // incrementa contador
            }
        }

    }

    // Writes the company's complementary data. Name, street, number, complement and district are
    // cut to their widths; phone and fax are empty when null or blank and otherwise go through
    // formatClearStringComp0 with width 11; the e-mail comes from getEmailAtivo.
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005"); // COD REGISTRO
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60)); // NOME FANTASIA
        p.append(separator + form.formatStringClear(end.getCep(), 8)); // CEP
        p.append(separator + form.formatString(end.getLogradouro(), 60)); // ENDEREÇO
        p.append(separator + form.formatString(end.getNumero(), 10)); // NUMERO
        p.append(separator + form.formatString(end.getComplemento(), 60)); // COMPLEMENTO
        p.append(separator + form.formatString(end.getBairro(), 60)); // BAIRRO

        // The null test comes first so trim() is never called on a null phone; a value of spaces
        // only is also treated as missing.
        if (emp.getPessoa().getComplemento().getFone1() == null || emp.getPessoa().getComplemento().getFone1().trim().length() <= 0) {
            p.append(separator); // FONE
        } else {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11)); // FONE
        }

        if (emp.getPessoa().getComplemento().getFax1() == null || emp.getPessoa().getComplemento().getFax1().trim().length() <= 0) {
            p.append(separator); // FAX
        } else {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11)); // FAX
        }

        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails()))); // E-MAIL
        p.append(separator + endOfRegister);
        cont.soma1("0005"); // incrementa contador
    }

    // Returns the address of the first entry whose ativo flag is 1. When no entry is active, or
    // the active entry's address is null or empty, it returns the first entry's address, and an
    // empty list gives an empty string. For entries A inactive and B active the result is B; for A
    // and B both inactive it is A. The list must not be null, since the for-each loop dereferences
    // it.
    private String getEmailAtivo(List<EmailPessoa> emails) {

        String firstEmail = "";
        String activeEmail = "";

        int count = 0;

        // primeiro e-mail ativo; sem e-mail ativo, usa o primeiro da lista
        for (EmailPessoa e : emails) {
            // count only marks the first pass, so firstEmail is taken from the first entry even
            // when that entry is inactive.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            // A null ativo flag counts as inactive.
            if (e.getAtivo() != null && e.getAtivo().shortValue() == (short) 1) {
                activeEmail = e.getEmail();
                // The loop stops at the first active entry, so later active entries are never
                // considered.
                break;
            }
        }

        // activeEmail starts as an empty string, so this branch covers both "no active entry" and
        // "active entry with a null or empty address".
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }

    }

    // Writes one 0015 per substitute-taxpayer registration returned by the block-0 helper for the
    // company.
    private void writterReg0015(PrintWriter p, Empresa emp) {

        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List l = util.getAliquotasSTIncrito(emp);

        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries whose UF registration is blank after trimming are skipped and not counted; a
            // null registration would fail on trim().
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }

    }

    // Writes the accountant record from the company's EmpresaContabilidade. A missing registration
    // or a missing person throws SpedWritterException, which ends the whole run because block 0 is
    // created inside spedWritter's try block.
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        EmpresaContabilidade contabilidade = util.getEmpresaContabilidade(emp);

        // Checked again here even though spedWritter checks it for some inventory types, because
        // for other types the earlier check is skipped.
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }

        Pessoa contador = contabilidade.getPessoa();

        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100)); // CONTADOR
        // The accountant's CPF is read from the person's CNPJ field, cleared and cut to 11
        // characters.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11)); // CPF CONTADOR
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The firm's CNPJ is written only when the stored value, before clearing, is exactly 14
        // characters after trimming; any other length, or null, leaves the field empty.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8)); // CEP
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60)); //ENDERECO
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10)); //NUMERO
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60)); //COMPLEMENTO
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60)); //BAIRRO
        if (contador.getComplemento().getFone1() == null || contador.getComplemento().getFone1().trim().length() <= 0) {
            p.append(separator); // FONE
        } else {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11)); // FONE
        }
        if (contador.getComplemento().getFax1() == null || contador.getComplemento().getFax1().trim().length() <= 0) {
            p.append(separator); // FAX
        } else {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11)); // FAX
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));  // EMAIL
        // UF code followed by the city code, cleared and limited to 7 characters, as in the
        // opening record.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7)); // CODIGO DO MUNICIPIO
        p.append(separator + endOfRegister); // fim
        cont.soma1("0100"); // incrementa contador
    }

    // Writes one 0150 per participant id in pessoas, in first-seen order, each followed at once by
    // its 0175 change lines. By the time block 0 runs, blocks C, D, E, G, H, K and 1 have added
    // every participant they referenced.
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {

        Iterator it = pessoas.iterator();
        while (it.hasNext()) {
            Long idPessoa = (Long) it.next();
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);

            p.append(separator + "0150"); // REGISTRO
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            // The country code decides the next fields: only 1058, also accepted as 01058, gets
            // CNPJ/CPF and municipality values; any other country leaves those three fields empty.
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));

            /* CNPJ E CPF */
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // After clearing, more than 11 characters goes to the CNPJ field and 11 or fewer
                // to the CPF field; a 14-character value is written as CNPJ and an 11-character
                // value as CPF.
                if (cnpjCpf.trim().length() > 11) {
                    p.append(separator + cnpjCpf); //CNPJ
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + cnpjCpf); //CPF
                }
            } else {
                p.append(separator);
                p.append(separator);
            }

            /* INC ESTADUAL */
            if (r.getInscricaoEstadual() == null || r.getInscricaoEstadual().trim().length() <= 0 || r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                // Empty for a null or blank registration and for the word isento in any letter
                // case.
                p.append(separator);
            } else {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            }

            /* COD MUNICIPIO IBGE */
            if (!r.getCodPais().equals("1058") && !r.getCodPais().equals("01058")) {
                p.append(separator);
            } else {
                // UF code followed by municipality code, limited to 7 characters; reached only for
                // the country codes accepted above.
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            }

            // SUFRAMA is empty when null or blank and otherwise cleared to 9 characters.
            if (r.getSuframa() == null || r.getSuframa().trim().length() <= 0) {
                p.append(separator);
            } else {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            }

            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() == null || r.getComplemento().trim().length() <= 0) {
                p.append(separator);
            } else {
                p.append(separator + form.formatString(r.getComplemento(), 60));
            }
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0150"); // incrementa contador

            // Written straight after its 0150 so the change lines sit under the participant they
            // belong to.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);

        }
    }

    // Queries the participant's logged changes between dataIn and dataFim and writes one 0175 per
    // entry.
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {

        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List mod = util.getAlteracoesParticipante(idPessoa, dataIn, dataFim);

        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;

            // Entries without previous content are skipped and not counted, so a change that only
            // filled an empty field produces no line.
            if ((l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0)) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }

        }
    }

    // Writes the units in unidMedidas order; every id in the list has a map entry because the two
    // are always updated together.
    private void writterReg0190(PrintWriter p) {

        Iterator it = unidMedidas.iterator();

        while (it.hasNext()) {
            Long idUnidMedida = (Long) it.next();
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            p.append(separator + form.formatString(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    // Writes one 0200 per item key in produtos, each followed by its own 0205, optional 0206, 0210
    // and 0220 lines.
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {

        List<Reg210> consumos = new ArrayList<>();
        
        // The formulation list for 0210 is loaded once, and only when block K generation is 1;
        // otherwise it stays empty and no 0210 is written for any product.
        if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK().equals((short)1)) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }

        // Iterates the ordered key list, not the map, so items appear in the order blocks first
        // referenced them.
        Iterator it = produtos.iterator();
        while (it.hasNext()) {
            String idProduto = (String) it.next();
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);

            p.append(separator + "0200"); // REG
            // The map key itself, trimmed, is printed as the item code, so the code used when a
            // product was registered is what 0200 shows.
            p.append(separator + form.formatString(idProduto.trim())); // COD ITEM
            p.append(separator + form.formatString(pr.getDescricao())); // DESCRICAO

            if (pr.getCodBarras() == null || pr.getCodBarras().trim().length() <= 0) {
                p.append(separator + ""); // COD BARRAS
            } else {
                p.append(separator + pr.getCodBarras()); // COD BARRAS
            }

            p.append(separator + ""); // COD ANTERIOR
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6)); // UNID MEDIDA
            if (pr.getTipoItem() == null) {
                p.append(separator); // TIPO ITEM
            } else {
                p.append(separator + pr.getTipoItem()); // TIPO ITEM
            }

            if (pr.getCodNcm() == null) {
                p.append(separator); // COD NCM
            } else {
                p.append(separator + pr.getCodNcm()); // COD NCM
            }

            p.append(separator); // EX IPI
            // A genre code of "0" is treated like a missing one and leaves the field empty.
            if (pr.getCodGenero() == null || pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator); // GENERO
            } else {
                p.append(separator + pr.getCodGenero()); // GENERO
            }
            p.append(separator); // COD SERVICO
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2)); // ALIQUOTA ICMS
            
            if (pr.getCodCest() == null) {
                p.append(separator); // COD CEST
            } else {
                p.append(separator + form.clearString(pr.getCodCest())); // COD CEST
            }
            
            p.append(separator + endOfRegister); // FIM
            cont.soma1("0200"); // incrementa contador

            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);

            // 0206 is considered only for company type code 6, and writterReg0206 writes it only
            // when the product has an ANP classification.
            if (emp.getEmpresaDados().getTipoEmpresa() != null) {
                if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                    writterReg0206(p, pr);
                }
            }

            // The same consumos list is passed for every product; writterReg0210 filters it by
            // parent product id, so a product with no matching components writes no 0210.
            writterReg0210(p, pr.getConsumosEspecificosPadronizados(), pr.getIdentificador(), consumos);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp);

        }
    }


    // Loads the C sources, writes C001, the document records and C990 into a temporary file, and
    // merges each source's participants, items, units, natures, accounts and observations into the
    // shared maps for block 0.
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        //BLOCO C100

        BlocoC notasProprias = null;
        // The three C100 sources stay null unless C100 generation is on, and every later use
        // checks them for null.
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;

        // C100 data for own notes, third-party notes and NF-C e is queried only when this flag is
        // 1; the C300, C500 and C400 sources below are always queried.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }

        //BLOCO C300

        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);

        //BLOCO C500

        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        //BLOCO C400

        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil, utilizaCodAux);


        // The block counts as having data when any source has at least one main record; null
        // sources and null or empty lists do not count.
        boolean comDados = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        // C001 is written first in every case, with 0 when comDados is true and 1 otherwise.
        writerC001(p, comDados);


        // With no data only C001 and C990 are written, and nothing is merged into the shared maps,
        // so no participant or item from these sources reaches block 0.
        if (comDados) {

            // C100 blocks are only loaded when enabled in the SPED settings
            if (notasProprias != null) {
                // Observation ids for 0460 come from different child records per source: C190
                // summaries for own notes, C195 for third-party notes, C490 for coupons and C590
                // for C500 notes.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            // cuponsFiscais and notasTercC500 are checked for null as well, like the C100 sources.
            if (cuponsFiscais != null) {
                observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }


            // Order of the document groups in the file: the C100 family (own notes, NF-C e,
            // third-party notes), then C300, C400 and C500.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);

            gerarBlocoC300(p, notasSerieD, emp);

            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);

            gerarBlocoC500(p, notasTercC500);

        }

        // C990 is written whether or not there was data, so the block always has its opening and
        // closing records.
        writterC990(p);

        p.flush();
        p.close();
        return f;
    }

    // Collects the observation ids of every C195 under the given C100 records, skipping null ids;
    // duplicates are kept here and disappear in the caller's set.
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList<>();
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

    // Collects the observation ids of every D195 under every D190 of each D100, skipping null ids.
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList<>();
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

    // Returns the C195's observation id as an Object so writterC195 can add it to the 0460 set.
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    // Writes one C300 summary, then its C310 lines when the list is non-empty, then its C320
    // lines.
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + ("C300"));
        p.append(separator + (r.getCodModeloDocFiscal()));
        p.append(separator + (form.formatStringClear(r.getSerie())));

        // Sub-series field left empty.
        p.append(separator);

        p.append(separator + (form.formatNumberInt(r.getNumDocInicial())));
        p.append(separator + (form.formatNumberInt(r.getNumDocFinal())));
        p.append(separator + (form.formatDate(r.getDataEmissao())));
        p.append(separator + (form.formatNumber(r.getValorTotal(), 2)));
        p.append(separator + (form.formatNumber(r.getValorPis(), 2)));
        p.append(separator + (form.formatNumber(r.getValorCofins(), 2)));
        p.append(separator); // CodCtaContabil

        p.append(separator + (endOfRegister));

        cont.soma1("C300");

        //Mestre X Detalhe
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        // C320 is called without a null check, so the C300 source has to supply a list here, even
        // an empty one.
        writterRegC320(p, r.getRegistrosC320());

    }

    // One C310 per entry, carrying getNumDocCanc formatted as an integer.
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {

        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;

            p.append(separator + ("C310"));
            p.append(separator + (form.formatNumberInt(r.getNumDocCanc())));
            p.append(separator + (endOfRegister));

            cont.soma1("C310");

        }

    }

    // Writes each C320 and, straight after it, its C321 item lines, so items stay under their
    // summary.
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;

            p.append(separator + ("C320"));

            p.append(separator + (r.getCodIncidenciaIcms()));
            p.append(separator + (form.formatStringClear(r.getCfop())));
            // A null aliquot is written as 0 with two decimals instead of failing.
            p.append(separator + (form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorTotal(), 2)));
            p.append(separator + (form.formatNumber(r.getValorBCIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorNaoTributado(), 2)));
            p.append(separator);
            p.append(separator + (endOfRegister));

            cont.soma1("C320");

            writterRegC321(p, r.getRegistrosC321());

        }

    }

    // Quantity uses three decimals and amounts two; the product code is written with toString,
    // without formatting.
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;

            p.append(separator + ("C321"));

            p.append(separator + (r.getCodProduto().toString()));
            p.append(separator + (form.formatNumber(r.getQuantidade(), 3)));
            p.append(separator + (r.getUnidMedida()));
            p.append(separator + (form.formatNumber(r.getValorItem(), 2)));
            p.append(separator + (form.formatNumber(r.getValorDesconto(), 2)));
            p.append(separator + (form.formatNumber(r.getValorBCIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorPis(), 2)));
            p.append(separator + (form.formatNumber(r.getValorCofins(), 2)));
            p.append(separator + (endOfRegister));

            cont.soma1("C321");

        }

    }

    // Writes one C500 with fixed values 0 and 1 in the first two indicator fields, then its C590
    // lines. When the record carries a billing observation, its id is written and, if new, a
    // Reg450 is added to hashObservacoes and observacoes so 0450 prints it later in block 0.
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + ("C500"));
        p.append(separator + ("0")); //Tipo Operacao
        p.append(separator + ("1")); //Emitente
        // getIdParticipante goes through Long.valueOf before formatting as a long.
        p.append(separator + (form.formatNumberLong(Long.valueOf(r.getIdParticipante())))); // Cod Cliente - que no caso seria o fornecedor
        p.append(separator + (r.getCodModDocFiscal())); //Modelo Documento Fiscal
        p.append(separator + (r.getCodSituacaoDoc())); // Cod Situacao do Documento
        p.append(separator + (r.getSerie())); //Serie Documento
        p.append(separator); // Subserie Documento Fiscal
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + (r.getCodConsumoEnergia())); // Codigo do Consumo de Energia Eletrica
        } else {
            p.append(separator);
        }
        p.append(separator + (form.formatNumberInt(r.getNumeroDoc()))); // Numero do Documento Fiscal
        p.append(separator + (form.formatDate(r.getDataEmissao()))); // Data da Emissao NF
        p.append(separator + (form.formatDate(r.getDataEntSaida()))); // Data da Entrada ou Saida
        p.append(separator + (form.formatNumber(r.getValorDoc(), 2))); //Valor Total da Nota Fiscal
        p.append(separator + (form.formatNumber(r.getValorDesconto(), 2))); // Valor Desconto
        // getValorDoc is written again in this field, and the two fields after it are fixed at
        // zero.
        p.append(separator + (form.formatNumber(r.getValorDoc(), 2)));
        p.append(separator + (form.formatNumber(0D, 2)));
        p.append(separator + (form.formatNumber(0D, 2)));
        p.append(separator + (form.formatNumber(r.getValorDespAcessorias(), 2)));
        p.append(separator + (form.formatNumber(r.getValorBCIcms(), 2)));
        p.append(separator + (form.formatNumber(r.getValorICMS(), 2)));
        p.append(separator + (form.formatNumber(r.getValorBCIcmsST(), 2))); // Bc Calculo do Icms ST
        p.append(separator + (form.formatNumber(r.getValorIcmsST(), 2))); //Icms Retido por Substituicao
        if (r.getObsFaturamento() != null) {
            p.append(separator + (form.formatNumberLong(r.getObsFaturamento().getIdentificador()))); ///Observacoes do Lançamento Fiscal  --- DADO PARA O REG450 ---
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are stripped from the text because '|' is the field separator and would
                // shift the 0450 fields; XML special characters are cleared first.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + (form.formatNumber(r.getValorPis(), 2)));
        p.append(separator + (form.formatNumber(r.getValorCofins(), 2))); // Valor da Cofins
        if (r.getTipoLigacao() != null) {
            p.append(separator + (r.getTipoLigacao())); //Tipo de Ligacao - A, M, T ou Nulo
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + (r.getGrupoTensao())); ///Codigo do grupo de tensao devido a Modalidade Tarifaria
        } else {
            p.append(separator);
        }
        if (r.getChave() != null) {
            p.append(separator + (r.getChave())); // Numero da Chave da Conta de Energia
        } else {
            p.append(separator);
        }
        if (r.getFinalidadeEmissao() != null) {
            p.append(separator + String.valueOf(r.getFinalidadeEmissao())); // Finalidade Emissão
        } else {
            p.append(separator);
        }
        // Empty field between the purpose and the recipient indicator.
        p.append(separator);
        if (r.getIndicadorDestinatario() != null) {
            p.append(separator + (r.getIndicadorDestinatario().toString())); // Código de identificador de destinatário - Típico enquadramento perante o contribuinte
        } else {
            p.append(separator);
        }
        if (r.getCodigoMunicipioDestinatario() != null) {
            p.append(separator + (r.getCodigoMunicipioDestinatario())); // Código Municipio Ibge do Destinatario
        } else {
            p.append(separator);
        }
        if (r.getContaContabil() != null) {
            p.append(separator + (r.getContaContabil())); // Conta Contabil do Fornecedor
        } else {
            p.append(separator);
        }
        p.append(separator + (endOfRegister));

        cont.soma1("C500");

        //Mestre X Detalhe
        writterRegC590(p, r.getRegC590());
    }

    // One line per C590 summary; observation field empty when getObservacoesLv is null.
    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o: livrosFiscais){
            RegC590 r = (RegC590) o;

            p.append(separator + ("C590"));
            p.append(separator + (r.getIncidenciaIcms()));
            p.append(separator + (form.formatStringClear(r.getCfop())));
            p.append(separator + (form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorOperacao(), 2))); // Valor Operacao
            p.append(separator + (form.formatNumber(r.getBcCalculoIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorIcms(), 2)));
            // ST base and ST value fields, both fixed at zero.
            p.append(separator + (form.formatNumber(0, 2))); // Bc Icms Subst
            p.append(separator + (form.formatNumber(0, 2)));
            p.append(separator + (form.formatNumber(r.getValorNaoTribIcms(), 2)));
            if (r.getObservacoesLv() != null){
                p.append(separator + (form.formatNumberLong(r.getObservacoesLv())));
            }else {
                p.append(separator);
            }
            p.append(separator + (endOfRegister));

            cont.soma1("C590");
        }
    }

    // Maps true to 0 and false to 1.
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = (dadosInformados ? 0 : 1);
        p.append(separator + ("C001"));
        p.append(separator + (String.valueOf(dadosInf)));
        p.append(separator + (endOfRegister));

        cont.soma1("C001");

    }

    // Writes nothing for a null or empty list.
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()){
            for(Object o: regC111){
                RegC111 r = (RegC111) o;
                p.append(separator + ("C111"));
                p.append(separator + (form.formatString(r.getNumeroProcesso(), 15)));
                // The empty string after the separator makes the join textual before getCodOrigem
                // is appended, whatever type it returns.
                p.append(separator + ("") + (r.getCodOrigem()));
                p.append(separator + (endOfRegister));

                cont.soma1("C111");
            }
        }
    }

    // Writes nothing for a null or empty list; otherwise one C112 per entry with document value
    // and due and payment dates.
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()){
            for (Object o: regC112){
                RegC112 ob = (RegC112) o;
                p.append(separator + ("C112"));
                p.append(separator + ("") + (ob.getCodigoProc()));
                p.append(separator + (ob.getUf()));
                p.append(separator + (form.formatString(ob.getNrDocArrecadacao())));
                p.append(separator + (form.formatString(ob.getCodAutenticacao())));
                p.append(separator + (form.formatNumber(ob.getValorDoc(), 2)));
                p.append(separator + (form.formatDate(ob.getDataVencimento())));
                p.append(separator + (form.formatDate(ob.getDataPagamento())));
                p.append(separator + (endOfRegister));

                cont.soma1("C112");
            }
        }
    }

    // Writes nothing for a null or empty list.
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()){
            for (Object o: regC114){
                RegC114 ob = (RegC114) o;
                p.append(separator + ("C114"));
                p.append(separator + (ob.getCodModeloDocFiscal()));
                p.append(separator + (ob.getNrSerieFabECF()));
                // The cash register number and the document number are written as integers.
                p.append(separator + (form.formatNumber(ob.getNrCaixa(), 0)));
                p.append(separator + (form.formatNumber(ob.getNrDocumento(), 0)));
                p.append(separator + (form.formatDate(ob.getDataEmissao())));
                p.append(separator + (endOfRegister));

                cont.soma1("C114");
            }
        }
    }

    // Writes nothing for a null or empty list; otherwise fixed 0 and 1 in the two indicator
    // fields, the series cut to 4 characters and an empty sub-series.
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()){
            for (Object o: regC113){
                RegC113 ob = (RegC113) o;
                p.append(separator + ("C113"));
                p.append(separator + ("0")); //Tipo Operacao
                p.append(separator + ("1")); //Emitente
                p.append(separator + (form.formatString(ob.getSerie(), 4)));
                p.append(separator); // Sub Serie
                p.append(separator + (form.formatNumber(ob.getNumDocumento())));
                p.append(separator + (form.formatDate(ob.getDataEmissao())));
                // The access key is written only when it has exactly 44 characters after trimming;
                // a 43-character key leaves the field empty.
                if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                    p.append(separator + (ob.getChaveNFe())); // Chave da NFE
                }else {
                    p.append(separator);
                }
                p.append(separator + (endOfRegister));

                cont.soma1("C113");
            }
        }
    }

    // Written only when the record exists, C140 generation is 1 and the total of the titles is
    // above zero; its C141 instalments follow immediately.
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        if (regC140 != null && vo.getGerarBlocoC140().equals((short)1)){
            Double valorTotalTit = regC140.getValorTitulos();
            // A total of zero or less, such as 0.00 for a note without instalments, writes neither
            // C140 nor C141.
            if (valorTotalTit > 0D) {
                p.append(separator + ("C140"));
                p.append(separator + ("1")); // indicador do emitente do titulo 0 -emissao propria -- 1 - terceiros
                p.append(separator + ("00")); // Titulo de Credito
                p.append(separator);
                p.append(separator + (form.formatString(regC140.getNumeroTitulo().toString())));
                p.append(separator + ("") + (regC140.getNumeroParcelas()));
                p.append(separator + (form.formatNumber(valorTotalTit, 2)));
                p.append(separator + (endOfRegister));

                cont.soma1("C140");

                //Detalhe
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    // One line per instalment; the instalment number is converted to int before formatting.
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o: regC141){
            RegC141 t = (RegC141) o;
            p.append(separator + ("C141"));
            // Instalment number taken as an int value before formatting.
            p.append(separator + (form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue()))));
            p.append(separator + (form.formatDate(t.getDataVencimento())));
            p.append(separator + (form.formatNumber(t.getValorTitulo(), 2)));
            p.append(separator + (endOfRegister));

            cont.soma1("C141");
        }
    }

    // Writes one C170 per item when the list is non-empty and C170 generation is 1; otherwise
    // nothing.
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        if (regC170 != null && !regC170.isEmpty()) {
            if (vo.getGerarBlocoC170().equals((short) 1)){
                for (Object o : regC170) {
                    RegC170 in = (RegC170) o;
                    //C170 - Registro Itens Notas Fiscais
                    p.append(separator + "C170");
                    if(in.getNumeroItem() != null){
                        p.append(separator + form.formatNumberInt(in.getNumeroItem().intValue()));
                    } else {
                        p.append(separator);
                    }
                    // Item code from the record's getIdCodAuxProduto, cut to 60 characters; the
                    // 0200 entries of this source are keyed by Reg200.getIdCodAuxProduto when
                    // merged in gerarBlocoC100.
                    p.append(separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));
                    p.append(separator + form.formatString(in.getDescricaoComp()));
                    // Quantity with five decimals.
                    p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                    p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                    p.append(separator + form.formatNumber(in.getValorItem(), 2));
                    p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                    p.append("" +  separator + in.getMovimentacaoFisica());
                    p.append(separator + in.getCstIcms());
                    p.append(separator + form.formatStringClear(in.getCfop()));
                    p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                    p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                    p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                    p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                    p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                    p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                    p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
                    // The company's IPI apuração indicator is written only for values 0 and 1;
                    // null or any other value leaves the field empty.
                    if(opcoesImpostos.getIndicadorApuracaoIpi() != null && opcoesImpostos.getIndicadorApuracaoIpi() >= 0 && opcoesImpostos.getIndicadorApuracaoIpi() <= 1){
                        p.append(separator + String.valueOf(opcoesImpostos.getIndicadorApuracaoIpi()));
                    } else {
                        p.append(separator);
                    }
                    p.append(separator + in.getCstIpi());
                    p.append(separator);
                    p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                    p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                    p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                    p.append(separator + in.getCstPis());
                    p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                    p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                    p.append(separator + in.getCstCofins());
                    p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                    p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                    // Entry/exit flag 1 takes the credit account and any other value the debit
                    // account; in both cases a null or non-positive account id leaves the field
                    // empty.
                    if(in.getEntSaiNatOperacao().shortValue() == 1){
                        //Crédito
                        if (in.getPlanoCred() != null && in.getPlanoCred() > 0l) {
                            p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                        } else {
                            p.append(separator);
                        }
                    } else {
                        //Débito
                        if (in.getPlanoDeb() != null && in.getPlanoDeb() > 0l) {
                            p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                        } else {
                            p.append(separator);
                        }
                    }
                    p.append(separator + form.formatNumber(in.getValorAbatNT(), 2));
                    p.append(separator + endOfRegister);
                    cont.soma1("C170");
                }
            }
        }
    }

    //0205 - Alteração do Item
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        // Writes one 0205 per logged description change of the product in the period.
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        Reg205 l;
        for (Object o : log) {
            l = (Reg205) o;
            // A change with no end date is given dataFim, and the value is set on the Reg205
            // object itself, not only on the printed line.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            //0205 - Alteração do Item
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            // Empty field after the end date.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    //0220 - Lista Unidades de Medidas Diferentes
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        // Writes one 0220 per distinct unit among the product's conversion factors, keeping only
        // the first factor seen for each unit.
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        List<String> unidades = new ArrayList<String>();
        Reg220 r;
        for (Object o : fatores) {
            r = (Reg220) o;
            // Duplicates are detected by unit text: for factors CX 12, CX 10 and PC 1 the lines
            // written are CX 12 and PC 1.
            if (!unidades.contains(r.getUnidadeMedida())) {
                //0220 - Fatores de Conversão
                p.append(separator + "0220");
                p.append(separator + form.formatString(r.getUnidadeMedida()));
                p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
                p.append(separator + endOfRegister);
                cont.soma1("0220");
                unidades.add(r.getUnidadeMedida());
            }
        }
    }

    //0300 - Cadastro de Bens ou Componentes do Ativo Immobilizado
    private void writterReg0300(PrintWriter p) {
        // Writes one 0300 and its 0305 per asset in the bens set, in the set's iteration order;
        // the set was filled by writterRegG125.
        for (Object o : getBens()) {
            Bem u = (Bem) o;
            //0300 - Cadastro de Bens ou Componentes do Ativo Immobilizado
            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
            // An asset with a principal asset is type 2 and carries the principal's id in the
            // later field; any other asset is type 1 with that field empty.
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
            // The asset type's account is added to the 0500 maps when new; this works because
            // writterReg0500 runs later in the same block.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            // 0305 is written before the 0300 count is added; only totals are read, so the order
            // of the two soma1 calls does not change any count.
            writterReg0305(p, u);
            cont.soma1("0300");
        }
    }

    // Writes block 0 in record order, reading the maps filled by the other blocks. 0300 comes
    // before 0500 and 0600 because it adds accounts and cost centres they print, and 0990 is last
    // so its count covers the whole block. A SpedWritterException from 0100 aborts the run.
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        //0000 - Abertura do Arquivo
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostos);
        //0001 - Indicador de Movimentção
        writterReg0001(p, 1);
        //0002
        writterReg0002(p, vo, opcoesImpostos);
        //0005
        writterReg0005(p, emp);
        //0015
        writterReg0015(p, emp);
        //0100
        writterReg0100(p, emp);
        //0150
        writterReg0150(p, dataIn, dataFim);
        //0190
        writterReg0190(p);
        //0200
        writterReg0200(p, dataIn, dataFim, emp, vo);
        //0300
        writterReg0300(p);
        //0400 - Tabela de Natureza de Operações
        writterReg0400(p);
        //0450 - Tabela de Informação Complementar
        writterReg0450(p);
        //0460 - Tabela de Observação do Lançamento Fiscal
        writterReg0460(p);
        //0500 - Plano de Contas Contábeis
        writterReg0500(p);
        //0600
        writterReg0600(p);
        //0990
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    // Adds the asset's cost centre to the set that 0600 prints, then writes the 0305; the asset
    // needs a cost centre, since getCodigo is called on it. Useful life is empty when null.
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        //0305 - Centro de Custos
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        if (u.getNrMesesVidaUtil() != null) {
            p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    // Writes each collected nature of operation in first-seen order, with its id cleared to 60
    // characters as the code.
    private void writterReg0400(PrintWriter p) {
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            //0400 - Tabela de Natureza de Operações
            p.append(separator + "0400");
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    // Writes each collected complementary text in first-seen order, with the observation id as the
    // code.
    private void writterReg0450(PrintWriter p) {
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            //0450 - Tabela de Informação Complementar
            p.append(separator + "0450");
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricao()));
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    // Looks up each collected observation id again and writes a 0460 only when the lookup returns
    // a record; ids without a record are skipped and not counted. Lines follow the set's iteration
    // order.
    private void writterReg0460(PrintWriter p) {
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

    // Writes each collected account in first-seen order.
    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            //0500 - Plano de Contas Contábeis
            p.append(separator + "0500");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + pc.getCodNatPC());
            // S when the account's marca equals the synthetic constant, A for any other value.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            CoreUtilityFactory.getUtilityPlanoConta();
            // Account level computed from the account code by
            // UtilityPlanoConta.getNivelPlanoConta.
            p.append(separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    // Writes one 0600 per cost centre gathered by writterReg0305, in the set's iteration order.
    private void writterReg0600(PrintWriter p) {
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            //0600 - Centro de Custos
            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getNome()));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    // The count is added before it is read, so the number on the 0990 line includes the 0990 line
    // itself.
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        //0990
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    // Writes 9001, then 9900, then 9990 and 9999. 9900 must come first because it adds the counts
    // of the 9900, 9990 and 9999 lines to the tally that the last two records read.
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        //criando o arquivo temporario
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        //9001
        writterReg9001(p);
        //9900
        writterReg9900(p);
        //9990 - Encerramento do Bloco 9
        writterReg9990(p);
        //9999
        writterReg9999(p);
        p.flush();
        p.close();
        return f;
    }

    //9001
    private void writterReg9001(PrintWriter p) {
        // Block 9 always declares data.
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    // Writes one 9900 per record code in the tally with its count, then three more for 9900, 9990
    // and 9999. If the tally holds 40 codes, 40 lines come from the loop; 9900 is then raised by
    // 40 and by 3 more for its own extra lines, so the 9900 line for 9900 reports 43. No 9900
    // count has been added when the loop runs.
    private void writterReg9900(PrintWriter p) {
        //coletando dados da classe de controle
        Set keys = cont.getContador().keySet();
        int contador = 0; //contador de linhas
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        //somando os contadores de linhas abaixo
        cont.somaVarios("9900", contador);
        // Three extra 9900 lines are written below, one each for 9900, 9990 and 9999, so three are
        // added here.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // The only places where 9990 and 9999 are counted; their writers do not call soma1.
        cont.soma1("9990");
        cont.soma1("9999");
        // These three lines are written after the counts are final, so each reports a value that
        // already includes the lines written below it.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    //9999
    private void writterReg9999(PrintWriter p) {
        // Prints the total line count of the file, read after 9900 has already added the 9990 and
        // 9999 lines.
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    //9900
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        // The count is narrowed to int before formatting.
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    // Overwrites file with the ten block files in the given order, deletes the temporary files
    // only after every copy has finished, closes the stream and returns file.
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
        // The temporary files are no longer needed once copied.
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoK.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        out.close();
        return file;
    }

    // Streams src into out in 1024-byte chunks until read reports the end; out stays open for the
    // next block and only the input stream is closed here.
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at the end of the file, which ends the loop.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    // Queries the period's CIAP movements; the block counts as having data when any movement holds
    // at least one CiapBem. With data, each movement writes one G110 followed by its G125, G130
    // and G140 lines.
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // An empty movement list, or movements whose items have no CiapBem, gives false and only
        // G001 and G990 are written.
        boolean comDados = getCiapBem(movCiap);
        //G001
        writterRegG001(p, comDados);
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                //G110
                writterRegG110(p, v);
                //G125 - Movimentação de Bem ou Componente do Ativo Immobilizado de Caráter Permanente
                writterRegG125(p, v, utilizaCodAux);
            }
        }
        //G990
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    // Maps true to 0 and false to 1.
    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    // Builds the G110 totals for one movement: the initial balance sums the asset ICMS amounts of
    // SI movements, the eligible amount sums all eight CIAP amounts of every movement, and the
    // instalment is that amount times the index, rounded to 2 decimals. For 1200.00 eligible and
    // an index of 0.25000000 the instalment is 300.00.
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        // Ratio of export-taxed value to total outputs, rounded to 8 decimals; for example 25000 /
        // 100000 gives 0.25000000. A zero total outputs gives an index of zero.
        double indice = ToolFormatter.arrredondarNumero((v.getTotalSaidas() != 0 ? v.getValorTribExportacao() / v.getTotalSaidas() : 0), 8);
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only SI movements add the asset's four ICMS amounts to the initial balance.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() +
                            c.getBem().getValorIcmsSt() +
                            c.getBem().getValorIcmsFrete() +
                            c.getBem().getValorIcmsDifAliquota();
                }
                // Unlike the initial balance, this sum covers every movement type, not only SI.
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() +
                        c.getVrIcms() +
                        c.getVrIcmsDifAliqNaoApropriado() +
                        c.getVrIcmsDifAliq() +
                        c.getVrIcmsFreteNaoApropriado() +
                        c.getVrIcmsFrete() +
                        c.getVrIcmsStNaoApropriado() +
                        c.getVrIcmsSt();
            }
        }

        // Product of eligible amount and index, rounded to two decimals before being written.
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 2);
        p.append(separator + "G110");
        /*
         * Campo 02: Data inicial - informe a data de início do período de apropriacao
         * Campo 03: Data final - informe a data de fim do período
         */
        GregorianCalendar g = new GregorianCalendar();
        // The start date is the first day of the period's month and the end date is the period
        // date itself, so a period on the last day of a month covers that whole month.
        g.setTime(v.getPeriodo());
        g.set(Calendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorParcela));
        // Last amount field fixed at zero.
        p.append(separator + form.formatNumber(0d));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }


    // Writes one G125 per CiapBem of the movement, followed by the asset's G130 documents.
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        for (Object obj : v.getItemCiapDepreciacaoBaixaBem()) {
            ItemCiapDepreciacaoBaixaBem i = (ItemCiapDepreciacaoBaixaBem) obj;
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                // Each asset, and its principal asset when there is one, is added to bens so 0300
                // lists it in block 0.
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                // Movement date is the first day of the month of the movement's depreciation
                // period.
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Movements coded AT, PE, BA or OT get zero amounts and an empty instalment
                // number; all other codes carry the asset's four ICMS amounts, the instalment
                // number and the sum of the eight CIAP values.
                boolean isEnd = (c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")) || (c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")) || (c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")) || (c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT"));
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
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
                // Document lines follow their G125 so they sit under the movement that references
                // them.
                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    // Writes one G130 per fiscal document of the asset, registers the document's participant for
    // 0150 and writes the document's items as G140. The movement code does not change inside the
    // loop, so for a given movement either every document is written or none.
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object obj : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) obj;
                /*
                 * G130 só é escrito quando o movimento for MC, IM, IA ou AT
                 */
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
                    p.append(separator);
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");
                    // New participants are registered here so 0150 lists the issuer or recipient
                    // of each document.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    // The asset's four ICMS amounts are passed down and repeated on every item
                    // line of the document.
                    writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
                }
            }
        }
    }

    // Writes the items of one document as G140 lines and registers each item and its unit for 0200
    // and 0190.
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            // Item numbers restart at 1 for each document.
            int numItem = 1;
            for (Object obj : prodDocFiscal) {
                DocFiscalBemProduto vo = (DocFiscalBemProduto) obj;
                String codProduto = vo.getProduto().getIdentificador().toString();
                // The auxiliary code replaces the product id only when the option is on and the
                // product has a non-empty auxiliary code.
                if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatString(codProduto));
                // Quantity is fixed at 1, and the four ICMS fields carry the asset-level amounts,
                // so a document with two items repeats the same amounts on both lines.
                p.append(separator + form.formatNumber((double) 1));
                p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                cont.soma1("G140");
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

    // Chooses among three cases by inventory type: the "do not generate" type writes H001 without
    // data, the "real" type writes H005 and one H010 per item when there is data, and any other
    // type writes H001 with data and an H005 with total zero and no items. H990 closes every case.
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The total is the plain sum of the item values; it goes into H005 and also decides
            // whether there is data.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // A list whose items sum to zero or less counts as no data: items valued 10 and -10
            // total 0, so only H001 and H990 are written.
            comDados = comDados && (valorTotalEstoque > 0);
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object obj : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) obj;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }
        } else {
            // In this case H005 is written with a zero total and the request's inventory date and
            // reason, and no H010 lines follow.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), (double) 0, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    // Maps true to 0 and false to 1.
    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    // Writes one inventory item with absolute quantity, unit value and item value, registers the
    // item, its unit and, when present, its owner participant for block 0, and then writes its
    // H020 lines.
    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        // The auxiliary code is used only when the option is on and the product has a non-empty
        // auxiliary code.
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
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // Absolute values, so a negative stored quantity or value is printed as positive.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // The participant field is filled only when a person is present and the ownership
        // indicator is not own stock; own stock always leaves it empty.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // The absolute item value is written again in the last field.
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);
    }

    // One H020 per complementary entry of the item, with its ICMS incidence code, base and value.
    private void writterRegH020(PrintWriter p, InventarioSped v) {
        for (Object o : v.getInfComplInventario()) {
            InfCompInventarioSped inf = (InfCompInventarioSped) o;
            p.append(separator + "H020");
            p.append(separator + inf.getIncidenciaIcms().getCodigo());
            p.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
            p.append(separator + form.formatNumber(inf.getVlrIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("H020");
        }
    }

    // Sums getVlrItem over the list as stored, without absolute values, so negative items lower
    // the total; an empty list gives 0.
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = (double) 0;
        for (Object obj : saldoEstoque) {
            InventarioSped r = (InventarioSped) obj;
            valorTot += r.getVlrItem();
        }
        return valorTot;
    }

    // Writes the inventory header with the date, the total with two decimals and the reason code.
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + motivoInventario);
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    // The count is added before it is read so H990 includes itself.
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    // For products with a medicine type, writes one C173 per grade line of the item with its
    // batch, quantity and batch dates; the ST modality field is empty when the item has none.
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

    // Writes C100 for an own-issued document with issuer indicator 0. Documents flagged
    // docCancInut get only the identifying fields, with the 20 value fields left empty.
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // An entry/exit flag of 2 is written as 0; other values are written as stored.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        p.append(separator + String.valueOf(0));
        // No participant for docCancInut documents or for the NFCE model.
        if (!docCancInut && !r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Situation 05 leaves the key empty; every other situation writes it cleared and limited
        // to 44 characters.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        // Full value fields only for documents that are not docCancInut; the entry/exit date is
        // empty when null.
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
            // For the NFCE model the seven ST, IPI, PIS and COFINS fields are left empty while
            // keeping the line width.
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
            // Twenty empty fields, matching the twenty value fields of the other branch so the
            // record keeps the same number of fields.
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

    //BLOCO C
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, BlocoC notasNFce, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        // Writes the C100 families of own notes, then NF-C e, then third-party notes, and after
        // each source's documents merges its registries into the shared maps, keeping the first
        // entry for each id. A failure on any document, of any Throwable type, stops the run with
        // an ExceptionService naming the document number.
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situations 02, 03, 04 and 05 set docCancInut, which writes only the C100
                    // line and skips every child record.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        // Children of a valid own document, in this order: C101, C110, C170, C190
                        // with its C191, and C195 with its C197.
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    // The original cause is logged here; the exception passed up carries only the
                    // document number and a hint about fiscal-book adjustments.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Merged after the documents are written; the maps are read only when block 0 runs, so
            // the order of these loops does not change the output.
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
        // NF-C e documents go through the same writer and children as own notes;
        // writterC100NotasProprias blanks the participant and tax fields for the NFCE model.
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
                    // Third-party documents use their own C100 writer, which writes issuer
                    // indicator 1 and computes the goods value from the C170 items.
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // C111 to C114 are written only when a C110 list exists and is not empty.
                        if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        // C140 comes after the C110 to C114 group and before the items, and is
                        // written only when its own conditions hold.
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195(), utilizaCodAux);
                    }
                } catch (Throwable ex) {
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc() + ". Verifique principalmente os ajustes dos livros fiscais deste nota.");
                }
            }
            // Unlike own notes, third-party merges start with participants and natures; the order
            // of these merges does not affect block 0.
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

    // Writes every C500 with its C590 lines and then merges the source's participants; no items or
    // units are taken from this source.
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

    // Writes every C300 group and merges items and units; no participants are taken from this
    // source.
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

    // Writes each C400 followed by all its C405 reductions and their children, then merges items
    // and units when the source provides them.
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                // Reductions follow their printer line so C405 and its children stay under the
                // right C400.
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

    //BLOCO D
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil, Boolean utilizaCodAux) throws IOException, ExceptionDatabase {
        // Block D gets its own temporary file; the three sources below are always queried,
        // whatever the request flags.
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Incoming third-party transport documents, outgoing CT-e documents and incoming
        // communication documents, in that order.
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim, utilizaCodAux);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // The block has data when any of the three sources has at least one main record; null
        // sources and empty lists do not count.
        boolean comDados = ((ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty()));

        writterRegD001(p, comDados);
        if (comDados) {
            // These calls read ctrcEnt and nfComunic only when they are non-null, since only one
            // source may have produced records.
            if (ctrcEnt != null) {
                // Observation ids for 0460 come from the billing observations of D100 and D500 and
                // from D195 under incoming D100 records; outgoing documents add none here.
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            //Gera o Bloco D100
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            //Gera o Bloco D500
            gerarBlocoD500(p, nfComunic);
        }
        // D990 is written whether or not there was data.
        writterD990(p);

        p.flush();
        p.close();
        return f;
    }
    // Maps true to 0 and false to 1.
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    // Writes an incoming transport document with fixed operation 0 and issuer 1. A billing
    // observation is printed by id and registered for 0450 when new.
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        // getIdParticipante goes through Long.valueOf before formatting.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        // When there is no access key, an empty field is written, so every later field keeps
        // its position. The key is not optional in the layout's field count.
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        //Se for CTe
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
        // The ICMS base is written only when the ICMS value is positive; an ICMS of 0 with a base
        // of 500.00 writes 0.00 in the base field.
        if (r.getValorICMS() > 0.0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // Non-taxed amount fixed at zero.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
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

    // Writes an outgoing transport document. Situations 02, 2, 03 and 3 produce a short D100 with
    // only the identifying fields and no D130 or D160 children; every other situation gets the
    // full record followed by its D130 and D160 lines.
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        if (!r.getCodSituacaoDoc().equals("02") && !r.getCodSituacaoDoc().equals("2") && !r.getCodSituacaoDoc().equals("03") && !r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            // A CFOP starting with 1, 2 or 3 gives operation type 0; any other CFOP, or none,
            // gives 1, so a CFOP beginning with 5 writes 1.
            if (r.getCfop() != null && (r.getCfop().startsWith("1") || r.getCfop().startsWith("2") || r.getCfop().startsWith("3"))) {
                p.append(separator + "0"); // Indicador do tipo de operação
            } else {
                p.append(separator + "1"); // Indicador do tipo de operação
            }
            p.append(separator + "0"); // Indicador do emitentente
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); //Numero doc
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe()); // Chave Nfe
            } else {
                p.append(separator);
            }
            // The emission date fills both the emission and the entry/exit date fields.
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe()); //tipo de cte
            } else {
                p.append(separator);
            }
            p.append(separator); //Cod chv de cte
            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // Valor total Doc               
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // vlr desconto 
            p.append(separator + r.getIndicadorTipoFrete().toString()); //tipo de frete
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // ICMS base written only when the ICMS value is positive, as in the incoming D100.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator); //Valor da nao trib icms de transporte
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta())); // plano de conta 
            } else {
                p.append(separator);
            }
            if (r.getCodMunicipioOrigem() != null) {
                p.append(separator + r.getCodMunicipioOrigem()); // Municipio inicio 
            } else {
                p.append(separator);
            }

            if (r.getCodMunicipioDestino() != null) {
                p.append(separator + r.getCodMunicipioDestino()); // Municipio final 
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            // Children follow only in the full branch; the short branch below writes neither D130
            // nor D160.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        } else {
            // Short form: participant, dates, values, account and municipalities are left empty,
            // but the same number of separators is kept so the field positions match.
            p.append(separator + "D100");
            if (r.getCfop() != null && (r.getCfop().startsWith("1") || r.getCfop().startsWith("2") || r.getCfop().startsWith("3"))) {
                p.append(separator + "0"); // Indicador do tipo de operação
            } else {
                p.append(separator + "1"); // Indicador do tipo de operação
            }
            p.append(separator + "0"); // Indicador do emitentente
            p.append(separator); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); //Numero doc
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe()); // Chave Nfe
            } else {
                p.append(separator);
            }
            p.append(separator); // Dt emissao
            p.append(separator); // Dt emissao
            p.append(separator); //tipo de cte
            p.append(separator); //Cod chv de cte
            p.append(separator); // Valor total Doc               
            p.append(separator); // vlr desconto 
            p.append(separator); //tipo de frete
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator); //Valor da nao trib icms de transporte
            p.append(separator); // plano de conta 
            p.append(separator); // Municipio inicio 
            p.append(separator); // Municipio final
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        }
    }

    // A null list writes nothing; each line's data comes from the CT-e complement object of the
    // entry.
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (RegD130 r : registrosD130) {
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                p.append(separator + c.getCodPartcipanteConsignatario()); //codPart consignatario
                p.append(separator + c.getCodPartcipanteRedespacho());// cod part do redespacho
                p.append(separator + c.getTipoFrete().toString()); //tipo de frete
                p.append(separator + c.getCodMunOrigem()); //cod municipio de origem
                p.append(separator + c.getCodMunDestino()); // cod municipio de destino
                p.append(separator + c.getPlacaVeiculo()); // placa do veiculo
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2)); //Valor liquido do frete
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2)); // serviço adicional de frete
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2)); // valor de despacho
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2)); //vr pedagio
                p.append(separator + form.formatNumber(c.getVrOutros(), 2)); //outros vr  
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2)); //vr total do frete  
                p.append(separator + c.getUf()); //uf
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    // A null list writes nothing. Each D160 is followed by its D161, which depends on the profile,
    // and then its D162 lines.
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (RegD160 r : registrosD160) {
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho()); //num despacho
                p.append(separator + c.getCnpjRemetente());//cnpj remetente
                // A null registration or ISENTO in any letter case leaves the field empty.
                if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente()); //insc est remetente
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem());// cod municipio origem
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());// cnpj destinatario
                } else {
                    p.append(separator);
                }
                if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());//Inc est destinatario
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario()); //Cod municipio destinatario
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    // Written only when the profile's first character matches PERFIL_A and the record is non-null.
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A && r != null) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString()); //tipo de transporte
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta()); //ident part coleta
            } else {
                p.append(separator);
            }
            // A null registration or ISENTO in any letter case leaves the field empty, as for the
            // delivery location below.
            if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstColeta());//insc est no local da coleta
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());// cod municipio do local da coleta
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega()); //ident part da entrega
            } else {
                p.append(separator);
            }
            if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstEntrega());//insc est no local da entrega
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());// cod municipio do local da entrega
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }

    }

    // A null list writes nothing; each entry describes one document carried by the transport.
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (RegD162 r : registrosD162) {
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A two-character model code is written as is; any other length gets a leading
                    // 0, so 1 becomes 01 and a three-character code becomes four characters.
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString()); //cod mod doc fiscal
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString()); //cod mod doc fiscal
                    }
                } else {
                    p.append(separator);
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());//serie
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString()); //num doc fiscal	
                if (c.getDataEmissao() != null) {	//Dt emissao doc
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2)); //vr total do doc
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2)); //vr total das mercadorias               
                // Quantity formatted with no decimals; weights with two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0)); //quantidade doc 
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2)); //peso bruto
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2)); //peso liquido
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    // Writes the tax summaries of an incoming D100, one line per summary.
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (RegD190 r : registrosD190) {            
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms()); //incidencia sobre o icms
            p.append(separator + form.clearString(r.getCfop()));// cfop
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //Aliquota do ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //valor operação
            // ICMS base written only when the ICMS value is positive, otherwise 0.00.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //bc do calculo do icms frete
            } else {
                p.append(separator + form.formatNumber(0d, 2)); //bc do calculo do icms frete
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); //valor icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); //valor nao tributado
            // The observation field takes the id of the first D195 of the summary when there is
            // one; any further D195 ids do not appear here.
            if (r.getRegD195() != null && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao())); // cod obs 
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    // Same layout as writterRegD190, except that the adjustment observation field is always empty.
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (RegD190 r : livrosFiscais) {            
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms()); //incidencia sobre o icms
            p.append(separator + form.clearString(r.getCfop()));// cfop
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //Aliquota do ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //valor operação
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //bc do calculo do icms frete
            } else {
                p.append(separator + form.formatNumber(0d, 2)); //bc do calculo do icms frete
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); //valor icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); //valor nao tributado
            p.append(separator); // cod aju doc fiscal            
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }    

    // One D590 per summary of a communication document; observation field empty when
    // getObservacoesLv is null.
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (RegD590 r : livrosFiscais) {
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms()); //incidencia sobre o icms
            p.append(separator + form.clearString(r.getCfop()));// cfop
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //Aliquota do ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //valor operação doc
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //BC calculo icms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); //Valor devido   
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2)); // BC do ICMstt
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2)); //Valor devido de ST da UF origem
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // vlr nao trib de transporte
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv())); // obs do lv
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    // Situations 02 and 03, in any letter case, give a short D500 with only the identifiers and
    // the emission date and no D590 lines; all others give the full record followed by its D590
    // summaries.
    private void writterRegD500(PrintWriter p, RegD500 r) {
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") && !r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0"); // Indicador do tipo de operação
            p.append(separator + "1"); // Indicador do emitentente
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); //Numero doc
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            p.append(separator + form.formatDate(r.getDataEntSaida())); // Dt entrada/saida     
            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // Valor total Doc               
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // vlr desconto 
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // valor tot das mercadorias
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // A billing observation is registered for 0450 when new, as in C500 and D100.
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
                p.append(separator + form.formatNumberLong(r.getPlanoConta())); // plano de conta 
            } else {
                p.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante()); // tipo de assinante 
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            // Summaries follow in the full branch only.
            writterRegD590(p, r.getLivrosFiscais());
        } else {
            p.append(separator + "D500");
            p.append(separator + "0"); // Indicador do tipo de operação
            p.append(separator + "1"); // Indicador do emitentente
            p.append(separator); //Cod Participante
            p.append(separator + r.getCodModDocFiscal()); //Cod Modelo do Doc Fiscal
            p.append(separator + r.getCodSituacaoDoc()); //Cod Situação
            p.append(separator + r.getSerie()); //Numero serie
            p.append(separator); //Sub Serie
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); //Numero doc
            p.append(separator + form.formatDate(r.getDataEmissao())); // Dt emissao
            p.append(separator); // Dt entrada/saida     
            p.append(separator); // Valor total Doc               
            p.append(separator); // vlr desconto 
            p.append(separator); // valor tot das mercadorias
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator); // plano de conta 
            p.append(separator);
            p.append(separator + endOfRegister);
        }
        // The D500 count is added in both branches.
        cont.soma1("D500");
    }

    // Count added before it is read so C990 includes itself.
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990"); //registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C'))); //Nr linhas do bloco
        p.append(separator + endOfRegister); //end of line
    }

    // Count added before it is read so D990 includes itself.
    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990"); //registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D'))); //Nr linhas do bloco
        p.append(separator + endOfRegister); //end of line
    }


    // Loads ICMS, ICMS-ST and DIFAL apurações for the period and writes block E. With data, each
    // ICMS apuração writes E100 to E116, each ST apuração E200 to E250, each DIFAL apuração its
    // E300 groups, and IPI apurações E500 to E530 only for company type 2 with an IPI indicator
    // other than 5.
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal,
            OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        // Without an ICMS apuração the run stops with SpedStructureException; when DIFAL is
        // requested, a missing DIFAL apuração stops it the same way.
        if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        } else if (gerarApuracaoIcmsDifal == 1) {
            if ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty())) {
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }
        }
        // Opened only after the checks, so nothing is written to the temporary file when they
        // fail.
        PrintWriter p = new PrintWriter(f);

        // Block E always declares data; the checks above guarantee at least one ICMS apuração.
        boolean comDados = true;
        writterE001(p, comDados);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // E100 takes the request period dates, not dates from the apuração.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // Each ST apuração is written under an E200 for its own UF.
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE250(p, ap);
        }

        // DIFAL groups are written only when the request flag is 1, the same flag that enables
        // C101.
        if (gerarApuracaoIcmsDifal == 1) {
            for (Object o : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                writterE300(p, ap);
            }
        }

        // Same condition as 0002 and the activity field of 0000.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2)
                && (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                writterE500(p, dataIn, dataFim, ap);
                // The consolidation list is loaded once for the period and written in full under
                // each IPI apuração.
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

    // A null list writes nothing; each line carries CFOP, IPI incidence and three amounts.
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

    // One E530 per IPI adjustment, each followed by its E531 document lines.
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
            // Description with XML special characters cleared and pipes removed, cut to 254
            // characters, so it cannot add fields.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
            writterE531(p, ap);
        }
    }

    // Writes the IPI period header with the request dates.
    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // An apuração type of 3 writes 0; any other type writes 1.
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

    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    // Writes one E220 per adjustment of the ST apuração.
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);
            cont.soma1("E220");
            // E230 and E240 receive a one-element list holding only this adjustment, so the
            // processes and documents of one adjustment stay under their own E220.
            writterE230(p, Collections.singletonList(a));
            writterE240(p, Collections.singletonList(a));
        }
    }

    // Writes the ST balances of one apuração, computing the movement indicator and two combined
    // fields.
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        // The movement indicator is 1 when any of devolution, reimbursement, other credits,
        // debits, or other debits plus credit reversals is above zero, otherwise 0.
        if ((ap.getVrIcmsStDevolucao() > 0)
                || (ap.getVrRessarcimentoST() > 0)
                || (ap.getVrOutroCredito() > 0)
                || (ap.getVrDebito() > 0)
                || (ap.getVrOutroDebito() + ap.getVrEstornoCredito() > 0)) {
            p.append(separator + String.valueOf(1));
        } else {
            p.append(separator + String.valueOf(0));
        }
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals share one field: 30 and 20 are written as 50.00.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2)); //DEDUCOES
        // Amount to pay is saldo devedor minus deductions, for example 500 minus 120 gives 380.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));  //DEBITO ESPECIAL
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    // Maps true to 0 and false to 1.
    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    // One E112 per process of the adjustment, every field taken from its ProcessoFiscal; the
    // process type code is converted with String.valueOf before joining.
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

    // Each ICMS adjustment is followed immediately by its E112 processes and E113 documents.
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");
            // Processes first, then documents.
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    // Writes the processes of each given adjustment; writterE220 passes a single adjustment at a
    // time.
    private void writterE230(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            // Processes are read from the adjustments given; writterE220 passes its own
            // adjustment, so the E230 lines follow their E220 parent.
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

    // One E115 per declaratory value with its code, amount and description.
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

    // Writes each obligation to pay; the process fields are empty when there is no process, and
    // the reference period uses the MMyyyy pattern.
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            // Only the digits of the collection code are kept, via ToolString.onlyNumbers.
            String codigoRec = ToolString.onlyNumbers(a.getCodigoRecolhimento());
            p.append(separator + codigoRec);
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

    // Same layout as E116, but the collection code is written as stored, without keeping only
    // digits.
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

    // Resolves the document of each adjustment item from an own note or a third-party note, both
    // read through a map from the block-E helper, or otherwise from a CT-e; writes the participant
    // id, model, series, number, date and value, and registers the participant for 0150.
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
            // The map is keyed by fixed names such as PESSOA, SERIE and CHAVE_NFE, and each value
            // is cast to its expected type.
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
                // Items with neither an own nor a third-party note are read as CT-e.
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
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The key is written only when it has exactly 44 characters after trimming.
            if ((chaveNFe != null) && (chaveNFe.trim().length() == 44)) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // New participants are registered so 0150 lists every document issuer or recipient
            // named in E113.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /*                                 BLOCO E                                                        */
    /* REGISTROS */
    private void writterE240(PrintWriter writer, List<AjusteApuracaoIcms> ajustes) {
        // Same output as E113 for the documents of ST adjustments, but the notes are read directly
        // from the item's entities rather than through the helper's map.
        Iterator i = ajustes.iterator();
        while (i.hasNext()) {
            AjusteApuracaoIcms ajuste = (AjusteApuracaoIcms) i.next();
            for (Object itemObj : ajuste.getItemApIcmsDoc()) {
                ItemAPIcmsDoc item = (ItemAPIcmsDoc) itemObj;
                writer.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                
                // Items with neither an own nor a third-party note are taken as CT-e, as in E113.
                if (item.getItemNotaTerceiros() == null && item.getItemNotaPropria() == null){
                    Cte ct = item.getCte();
                    pes = item.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else if (item.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = item.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (item.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = item.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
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
                writer.append(separator + form.formatNumber(item.getValorAjuste(), 2));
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

    // Fields are written in layout order straight from the apuração; nothing is computed here.
    private void writterE110(PrintWriter writer, ApuracaoICMS apuracao) {
        writer.append(separator + "E110");

        writer.append(separator + form.formatNumber(apuracao.getVrDebito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getValorAjusteDebito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroDebito(), 2));

        writer.append(separator + form.formatNumber(apuracao.getVrEstornoCredito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getVrCredito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getValorAjusteCredito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getVrOutroCredito(), 2));

        writer.append(separator + form.formatNumber(apuracao.getVrEstornoDebito(), 2));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(apuracao.getSaldoDevedor(), 2));

        writer.append(separator + form.formatNumber(apuracao.getVrDeducoes(), 2));
        writer.append(separator + form.formatNumber(apuracao.getValorIcmsRecolher(), 2));
        writer.append(separator + form.formatNumber(apuracao.getSaldoCredor(), 2));

        writer.append(separator + form.formatNumber(apuracao.getDebEspecial(), 2));

        writer.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    // Count added before it is read so E990 includes itself.
    private void writterE990(PrintWriter writer) {
        cont.soma1("E990");
        writer.append(separator + "E990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        writer.append(separator + endOfRegister);
    }

    // Count added before it is read so G990 includes itself.
    private void writterRegG990(PrintWriter writer) {
        cont.soma1("G990");
        writer.append(separator + "G990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        writer.append(separator + endOfRegister);
    }

    /* BLOCO 1 */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {

        // Block 1 declares data, writes 1010 with the S/N flags, then the groups whose flags in
        // OutrasInfSped are 1, in the order 1100, 1200, 1300 with 1350, 1400 and 1600; 1900
        // follows whenever the period query returns records, and 1990 closes the block.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter writer = new PrintWriter(f);

        // Block 1 always declares data.
        boolean comDados = true;
        writter1001(writer, comDados);
        writter1010(writer, vo.getOutrasInfSped());
        // Each optional group is checked with equals on its own flag; a group is skipped when the
        // flag is anything other than 1.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(writer, vo);
        }

        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            // 1350 depends on the 1300 flag; there is no separate check for it.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(writer, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(writer, bloco1350.getReg1350());

            // Items and units referenced by 1300 go into the block-0 maps; 1350 contributes none.
            if (bloco1300.getProdutos() != null) {
                for (Object obj : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) obj;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }

            if (bloco1300.getUnidMedidas() != null) {
                for (Object obj : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) obj;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }

        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(writer, vo);
        }

        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            UtilBDSpedFiscalBloco1600 util = new UtilBDSpedFiscalBloco1600();
            // 1600 lines come from the card operations stored on the request.
            Bloco1 bloco1 = util.getReg1600(vo.getOperacoesCartaoDebitoCredito());
            writter1600(writer, bloco1);
        }

        UtilBDSpedFiscalBloco1 bd1 = new UtilBDSpedFiscalBloco1();
        Bloco1 bloco1900 = bd1.getReg1900(dataIn, dataFim, emp);

        // 1900 is written only when the query returns a non-empty list, independent of the request
        // flags.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(writer, bloco1900);
        }

        writter1990(writer);

        writer.flush();
        writer.close();
        return f;

    }

    /* 1001 */
    private void writter1001(PrintWriter writer, boolean comDados) {
        // Maps true to 0 and false to 1.
        writer.append(separator + "1001");

        writer.append(separator + (comDados ? "0" : "1"));

        writer.append(separator + endOfRegister);
        cont.soma1("1001");

    }

    /* 1010 */
    private void writter1010(PrintWriter writer, OutrasInfSpedFiscal outrasInfSped) {
        // Each flag is S when the matching short equals 1 and N otherwise; the fields follow the
        // layout order with 1250 last, so the order of these lines is part of the format. A null
        // flag would fail on shortValue.
        writer.append(separator + "1010");

        writer.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N"));

        writer.append(separator + endOfRegister);
        cont.soma1("1010");

    }

    /* 1600 */
    private void writter1600(PrintWriter writer, Bloco1 bloco1) {
        // Participants are merged only when at least one 1600 line is written.
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object obj : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) obj;
                writer.append(separator + "1600");
                writer.append(separator + form.formatNumberLong(r.getIdParticipante()));
                writer.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                writer.append(separator + form.formatNumber(r.getTotalDebito(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("1600");
            }

            for (Object obj : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) obj;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /* 1990 */
    private void writter1990(PrintWriter writer) {
        // Count added before it is read so 1990 includes itself.
        cont.soma1("1990");
        writer.append(separator + "1990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        writer.append(separator + endOfRegister);
    }

    /* Registro 9990 */
    private void writterReg9990(PrintWriter writer) {
        // No soma1 here: the 9990 count was already added in writterReg9900, which runs first.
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

    /*                                 BLOCO C                                                        */
    private void writterRegC400(PrintWriter writer, RegC400 r) {
        // The printer id is written with toString, without formatting.
        writer.append(separator + "C400");
        writer.append(separator + r.getModeloDocFiscal());
        writer.append(separator + r.getModeloECF());
        writer.append(separator + r.getSerieECF());
        writer.append(separator + r.getIdImpressora().toString());
        writer.append(separator + endOfRegister);

        cont.soma1("C400");
    }

    // Each reduction is followed by its C410, C420 with C425, C460 with C470, and C490 lines, in
    // that order.
    private void writterRegC405(PrintWriter writer, List<RegC405> reducoes) {
        for (Object obj : reducoes) {
            RegC405 r = (RegC405) obj;
            writer.append(separator + "C405");
            writer.append(separator + form.formatDate(r.getDataMovimento()));
            writer.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            writer.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            writer.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            writer.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            writer.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C405");

            writterRegC410(writer, r.getPisCofins());
            writterRegC420(writer, r.getTotalizadoresParciais());
            writterRegC460(writer, r.getCuponsFiscais());
            writterRegC490(writer, r.getLivrosFiscais());
        }
    }

    // A null record writes nothing; null PIS or COFINS is written as 0.00.
    private void writterRegC410(PrintWriter writer, RegC410 r) {
        if (r != null) {
            writer.append(separator + "C410");
            if (r.getVrPis() != null) {
                writer.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                writer.append(separator + form.formatNumber(0d, 2));
            }
            if (r.getVrCofins() != null) {
                writer.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                writer.append(separator + form.formatNumber(0d, 2));
            }

            writer.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    // A null list writes nothing; number and description are empty when null.
    private void writterRegC420(PrintWriter writer, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object obj : totalizadores) {
                RegC420 r = (RegC420) obj;
                writer.append(separator + "C420");
                writer.append(separator + r.getCodigoTotalizador());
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

                // Item lines follow their totaliser only when the list is non-null.
                if (r.getItens() != null) {
                    writterRegC425(writer, r.getItens());
                }
            }
        }
    }

    // Quantity with three decimals; the unit is cleared before writing.
    private void writterRegC425(PrintWriter writer, List<RegC425> itens) {
        for (Object obj : itens) {
            RegC425 r = (RegC425) obj;
            writer.append(separator + "C425");
            writer.append(separator + form.formatNumberLong(r.getIdProduto()));
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
            writer.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            writer.append(separator + form.formatNumber(r.getValorTotal()));
            writer.append(separator + form.formatNumber(r.getValorPis()));
            writer.append(separator + form.formatNumber(r.getValorCofins()));

            writer.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    // A null list writes nothing. A coupon with getCancelado 0 writes situation 00 with its values
    // and its C470 items; any other value writes situation 02 with only the number and no items.
    // The C460 count is added in both cases.
    private void writterRegC460(PrintWriter writer, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object obj : cupons) {
                RegC460 c = (RegC460) obj;
                writer.append(separator + "C460");
                writer.append(separator + c.getCodModDocFiscal());
                if (c.getCancelado().shortValue() == (short) 0) {

                    writer.append(separator + "00");
                    writer.append(separator + c.getNumeroDoc().toString());
                    writer.append(separator + form.formatDate(c.getDataEmissao()));
                    writer.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        writer.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2));
                    }
                    if (c.getValorCofins() != null) {
                        writer.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2));
                    }
                    // The CPF/CNPJ is written only when it has 11 or 14 characters after trimming
                    // and is not all zeros; 00000000000 or a 12-character value leaves the field
                    // empty.
                    if (c.getCpfCnpj() != null && ((c.getCpfCnpj().trim().length() == 14) || (c.getCpfCnpj().trim().length() == 11)) && ((!c.getCpfCnpj().equals("00000000000")) && (!c.getCpfCnpj().equals("00000000000000")))) {
                        writer.append(separator + c.getCpfCnpj());
                    } else {
                        writer.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        writer.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        writer.append(separator);
                    }

                    writer.append(separator + endOfRegister);

                    writterReg470(writer, c.getItensCupom());

                } else {
                    writer.append(separator + "02");
                    writer.append(separator + c.getNumeroDoc().toString());
                    writer.append(separator); // data de emissão;
                    writer.append(separator); // valor total;
                    writer.append(separator); // valor pis;
                    writer.append(separator); // valor cofins;
                    writer.append(separator); // cpf/cnpj;
                    writer.append(separator); // nome cliente;
                    writer.append(separator + endOfRegister);

                }
                // Counted once per coupon, after either branch.
                cont.soma1("C460");
            }
        }
    }

    // A null list writes nothing; each line is one coupon item.
    private void writterReg470(PrintWriter writer, List<RegC470> itens) {
        if (itens != null) {
            for (Object obj : itens) {
                RegC470 r = (RegC470) obj;
                writer.append(separator + "C470");

                writer.append(separator + r.getCodItem().toString()); // id do produto;
                writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
                // Empty field between quantity and unit.
                writer.append(separator);

                writer.append(separator + r.getUnidMedida());
                writer.append(separator + form.formatNumber(r.getValorItem(), 2));
                writer.append(separator + r.getIncidenciaIcms());
                writer.append(separator + form.formatStringClear(r.getCfop()));
                // A null or non-positive aliquot is written as a bare 0 without decimals.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    writer.append(separator + "0");
                }

                // Null or non-positive PIS or COFINS leaves the field empty instead of writing
                // 0.00.
                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    writer.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    // A null list writes nothing; each line is one tax summary of a reduction.
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A four-character CST is cut to its last three characters before printing, so
                // 0102 becomes 102.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                // The code list below is compared with the uncut getIncidenciaIcms value.
                p.append(separator + form.formatStringClear(r.getCfop()));
                // CSTs sem tributacao de ICMS: aliquota, base e imposto saem zerados
                if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
                    p.append(separator + "0");
                    p.append(separator + this.form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");
                } else {
                    p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + this.form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + this.form.formatNumber(r.getValorIcms(), 2));
                }
                // Empty observation field.
                p.append(separator);
                p.append(separator + endOfRegister);
                this.cont.soma1("C490");
            }
        }
    }

    // Written only when C190 generation is 1; each summary is followed by its C191 when that
    // record has a positive FCP amount.
    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                // A four-character CST is cut to its last three characters before printing.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.clearString(r.getCfop()));
                p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + this.form.formatNumber(r.getValorIcmsST(), 2));
                // A non-taxed value of zero or less is written as 0.00.
                if (r.getValorNaoTribIcms() > 0) {
                    p.append(separator + this.form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(separator + this.form.formatNumber(0d, 2));
                }
                p.append(separator + this.form.formatNumber(r.getValorIpi(), 2));

                if (r.getObservacoesLv() != null) {
                    p.append(separator + this.form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                this.cont.soma1("C190");
                writterC191(p, r.getRegC191());
            }
        }
    }

    // Written only when the record exists and at least one of the three FCP amounts is above zero.
    private void writterC191(PrintWriter p, RegC191 r) {
        if ((r != null) && ((r.getValorFCP() > 0) || (r.getValorFCPST() > 0) || (r.getValorFCPSTRet() > 0))) {
            p.append(separator + "C191");
            p.append(separator + this.form.formatNumber(r.getValorFCP(), 2));
            p.append(separator + this.form.formatNumber(r.getValorFCPST(), 2));
            p.append(separator + this.form.formatNumber(r.getValorFCPSTRet(), 2));
            p.append(separator + endOfRegister);
            this.cont.soma1("C191");
        }
    }

    // Writes each C195 and its C197 adjustments, and adds its observation id to the 0460 set; this
    // covers own notes and NF-C e, whose C195 ids are not gathered in createWritterBlockC.
    private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + this.form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            // Text with XML special characters cleared, pipes removed and trimmed, so it cannot
            // add fields.
            p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            this.cont.soma1("C195");
            observacoesLancFiscal.add(this.getObsNotasC195(aux));
            writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    // Only adjustments with an ICMS or ICMS-ST value above zero are written and counted.
    private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            if (r.getVlrIcmsIcmsST() > 0) {
                p.append(separator + "C197");
                p.append(separator + r.getCodTipoAjusteApIcms());
                p.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary code replaces the product id only when it has data and the option
                // is on.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
                p.append(separator + this.form.clearString(codProduto));
                p.append(separator + this.form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + this.form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                p.append(separator + this.form.formatNumber(r.getVlrOutros(), 2));
                p.append(separator + endOfRegister);
                // A code not yet known is loaded through ServiceProdutoImpl and registered for
                // 0200 under the code just printed.
                if (!this.hashProdutos.containsKey(codProduto)) {
                    ServiceProdutoImpl service = Context.get(ServiceProdutoImpl.class);
                    Produto vo = (Produto) (Object) service.get(r.getIdProduto());
                    UtilBDSpedFiscalBloco0 produtoConv = new UtilBDSpedFiscalBloco0();
                    Reg200 r2 = produtoConv.createReg200FromProduto(vo, utilizaCodAux);
                    hashProdutos.put(codProduto, r2);
                    this.produtos.add(codProduto);
                }
                this.cont.soma1("C197");
            }
        }
    }

    // For each D190 that has observations, writes each D195 and its D197 lines; the text is
    // written as stored.
    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + this.form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    this.cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    // One D197 per adjustment; the product field is empty when there is no product id, and no
    // product is registered for 0200 here.
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                p.append(separator + this.form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + this.form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + this.form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + this.form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            this.cont.soma1("D197");
        }
    }

    // Writes C100 for a third-party document with issuer indicator 1. Documents flagged
    // docCancInut keep only the identifiers, as in the own-note writer.
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // Entry/exit flag written as stored, without the 2-to-0 mapping of own notes.
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(1));
        if (!docCancInut) {
            p.append(separator + this.form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + this.form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + this.form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + this.form.formatStringClear(r.getSerie(), 3));
        p.append(separator + this.form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The access key is written only when the situation is not "05" and the key has exactly 44
        // characters; otherwise the field is empty, also for a null key.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + this.form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            p.append(separator + this.form.formatDate(r.getDataEmissao()));
            p.append(separator + this.form.formatDate(r.getDataEntSaida()));
            p.append(separator + this.form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + this.form.formatNumber(r.getValorDesconto()));
            p.append(separator + this.form.formatNumber(r.getValorAbatNT()));
            // The goods value is the sum of the C170 item values: items 100.00 and 50.50 give
            // 150.50.
            p.append(separator + this.form.formatNumber(this.getValormercadoriasRegC100(r)));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + this.form.formatNumber(r.getValorFrete()));
            p.append(separator + this.form.formatNumber(r.getValorSeguro()));
            p.append(separator + this.form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + this.form.formatNumber(r.getValorBCIcms()));
            p.append(separator + this.form.formatNumber(r.getValorICMS()));
            p.append(separator + this.form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + this.form.formatNumber(r.getValorIcmsST()));
            p.append(separator + this.form.formatNumber(r.getValorIpi()));
            p.append(separator + this.form.formatNumber(r.getValorPis()));
            p.append(separator + this.form.formatNumber(r.getValorCofins()));
            p.append(separator + this.form.formatNumber(r.getValorPisSt()));
            p.append(separator + this.form.formatNumber(r.getValorCofinsSt()));
        } else {
            // Twenty empty fields to keep the record width for docCancInut documents.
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
        this.cont.soma1("C100");
    }

    // Uses only the first C110 of the list and writes one line per distinct observation id across
    // its four observation lists.
    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if (regC110 != null && !regC110.isEmpty()) {
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                RegC110 r = regC110.get(0);
                List dados = new ArrayList();
                for (Object o : r.getObsNotaPropria()) {
                    ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                    // An id already written from an earlier list is skipped: id 7 in both the
                    // own-note and third-party lists yields one C110, with the first text seen.
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
                for (Object o : r.getObsIntFiscoNFPropria()) {
                    ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
                for (Object o : r.getObsNotaTerceiros()) {
                    ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
                for (Object o : r.getObsIntFiscoNFTerceiros()) {
                    ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                    if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                        p.append(separator + "C110");
                        p.append(separator + this.form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                        p.append(separator + this.form.formatString(this.getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
                        p.append(separator + endOfRegister);
                        this.cont.soma1("C110");
                        dados.add(obs.getObsFaturamento().getIdentificador());
                    }
                }
            }
        }
    }

    // Incoming documents write D100, D190 and, after the cutoff date in the code, D195. Outgoing
    // model 57 writes the same three, other outgoing models only D100 and D190. Participants are
    // merged from both sources, items and units only from incoming.
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 lines are written only for documents whose entry date is after the cutoff
                // date in the code.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!this.hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    this.hashProdutos.put(r.getIdCodAuxProduto(), r);
                    this.produtos.add(r.getIdCodAuxProduto());
                }
            }
            for (Object o : ctrcEnt.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!this.hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    this.hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    this.unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Model 57 is compared ignoring case; only this model gets D195 lines on the
                // outgoing side.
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
                if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    // Writes every D500 group and merges the source's participants.
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    // Copies the account fields into a new Reg500 for 0500.
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        // The nature code stays unset when the account has no nature.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    // Collects the non-null observation ids of the C190 summaries of each note, skipping notes
    // without a C190 list.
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

    // Walks coupons, reductions and C490 summaries; reductions without C490 lists are skipped.
    private List getObsCuponsC400(List<RegC400> regC400){
        List dados = new ArrayList();
        for (Object o: regC400){
            RegC400 reg = (RegC400) o;
            for (Object ob: reg.getReducoes()){
                RegC405 r = (RegC405) ob;
                if(r.getLivrosFiscais() != null)
                    for (Object obj: r.getLivrosFiscais()){
                        RegC490 lv = (RegC490) obj;
                        if (lv.getObservacoesLv() != null)
                            dados.add(lv.getObservacoesLv());
                    }
            }
        }
        return dados;
    }

    // Collects the non-null observation ids of each C500's C590 summaries.
    private List getObsNotasC500(List<RegC500> regC500){
        List dados = new ArrayList();
        for (Object o: regC500){
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null)
                for (Object ob: reg.getRegC590()){
                    RegC590 r = (RegC590) ob;
                    if (r.getObservacoesLv() != null)
                        dados.add(r.getObservacoesLv());
                }
        }
        return dados;
    }

    // Collects the billing observation ids of the D100 records that have one.
    private List getObsNotasD100(List<RegD100> regD100){
        List dados = new ArrayList();
        for (Object o: regD100){
            RegD100 reg = (RegD100) o;
            if(reg.getObsFaturamento() != null)
                dados.add(reg.getObsFaturamento().getIdentificador());
        }
        return dados;
    }

    // Collects the billing observation ids of the D500 records that have one.
    private List getObsNotasD500(List<RegD500> regD500){
        List dados = new ArrayList();
        for (Object o: regD500){
            RegD500 reg = (RegD500) o;
            if(reg.getObsFaturamento() != null)
                dados.add(reg.getObsFaturamento().getIdentificador());
        }
        return dados;
    }

    // Writes the components of idProdutoPai from the formulation list.
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos){
        for (Reg210 r: consumos){
            // A component is written only when its id is a key in hashProdutosConsumo, which
            // writterRegK230 fills; with block K off the list is empty and nothing is written.
            if (r.getIdProdutoPai().equals(idProdutoPai) && hashProdutosConsumo.containsKey(r.getIdProduto())){
                p.append(separator + "0210");
                p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("0210");
            }
        }
    }

    // Finds the company's EmpresaContabilidade by the empresa field; spedWritter treats a null
    // result as a missing registration.
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService{
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    // Builds a 0150 entry from the person's name, address, complement and IBGE codes.
    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa){
        Reg150 r = new Reg150();
        r.setIdPessoa(pessoa.getIdentificador());
        r.setBairro(pessoa.getEndereco().getBairro());
        r.setCnpj(pessoa.getComplemento().getCnpj());
        // This country code is what writterReg0150 compares with 1058 to decide on the CNPJ/CPF
        // and municipality fields.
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

    // Removes every '|' so text cannot add fields to a record; null or empty text becomes an empty
    // string, and A|B becomes AB.
    private String getClearPipe(String texto){
        if ((texto != null) && (!texto.isEmpty()))
            return texto.replaceAll("\\|", "");
        else
            return "";
    }


    // Writes block K; K990 closes every case.
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException{
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Generation off, or a null flag, writes K001 without data and no other record.
        if (vo.getGerarBlocoK() == null || vo.getGerarBlocoK() == 0) {
            writterRegK001(p, false);
        } else {
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;

            // Each K source is loaded only when its own flag is 1.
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

            // The stored inventory and the previous-period corrections come from the request and
            // count as data on their own.
            if (vo.getEstoqueEscrituradoSped().isEmpty()
                    && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                // Nothing to report: K001 without data.
                writterRegK001(p, false);
            } else {
                // With data the records follow in this order: K100, K200, K230, K250, K270, K280,
                // K290 and K300.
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
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    // Maps true to 0 and false to 1.
    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    // Writes the period with the request dates.
    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal) {
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    // A null list writes nothing. Each entry is dated with the period end, uses the absolute
    // quantity with three decimals and the participant id when present, and registers item, unit
    // and participant for block 0.
    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));
                String codProduto = v.getProduto().getIdentificador().toString();
                // The auxiliary code is used only when the option is on and the product has a
                // non-empty auxiliary code.
                if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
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
                // New items and units are registered so 0200 and 0190 list everything K200
                // references.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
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

    // Written only when the list and a previous SPED exist; every line takes that SPED's final
    // date.
    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if (estoques != null && spedFiscalAnterior != null) {
            for (CorrecaoEstoqueSped v : estoques) {
                p.append(separator + "K280");
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // A positive difference goes in the first quantity field; zero or negative goes in
                // the second as an absolute value. So +4 writes 4.000 then empty, -4 writes empty
                // then 4.000, and 0 writes empty then 0.000.
                if (v.getQtdDiferenca() > 0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()* -1), 3));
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
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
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

    // Count added before it is read so K990 includes itself.
    private void writterRegK990(PrintWriter p) {
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    // A null list writes nothing; origin and destination products are written as ids, quantity as
    // an absolute value with three decimals.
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

    // Writes each production order with its K235 consumptions, then merges the source's items,
    // consumed items and units.
    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if (blocoK != null) {
            if (blocoK.getRegK230() != null) {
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
                    // Dates and order code are empty when null.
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
                // Consumed items go both into the 0200 maps and into hashProdutosConsumo, which
                // 0210 checks.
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
    }

    // A null list writes nothing; substitute product empty when null.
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

    // Each production line is followed by its K255 consumptions.
    private void writterRegK250(PrintWriter p, BlocoK blocoK250) {
        if (blocoK250 != null) {
            if (blocoK250.getRegK250() != null) {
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
    }


    // A null list writes nothing; quantity as an absolute value with three decimals and substitute
    // product empty when null.
    private void writterRegK255(PrintWriter writer,
            List<RegK255> registrosK255) {
        if (registrosK255 != null) {
            for (RegK255 reg : registrosK255) {
                writer.append(separator + "K255");
                writer.append(separator + form.formatDate(reg.getDataConsumo()));
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeConsumo()), 3));
                if (reg.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(reg.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + this.endOfRegister);
                this.cont.soma1("K255");
            }
        }
    }

    // Written only when the record exists, DIFAL apuração is requested and C101 generation is 1.
    private void writterC101(PrintWriter writer, RegC101 reg, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        if (reg != null && gerarApuracaoIcmsDifal == 1 && vo.getGerarBlocoC101().equals((short) 1)) {
            writer.append(separator + "C101");
            writer.append(separator + form.formatNumber(reg.getValorFundoPobreza(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsUFDestino(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsUFRemetente(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    // One E300 per UF of the DIFAL apuração, each followed by its E310 group; the dates come from
    // the apuração, not from the request.
    private void writterE300(PrintWriter writer, ApuracaoIcmsDifalOrigemDestino vo) {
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

    // Writes the DIFAL and FCP balances for one UF, then its E311 adjustments and E316
    // obligations.
    private void writterE310(PrintWriter writer, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        writer.append(separator + "E310");
        writer.append(separator + apUF.getIndicadorMovimento().toString());
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // Previous debit balance minus deductions: 300 minus 100 gives 200.00.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));
        // Credit balance to carry over: prior credit plus credits plus other credits, minus
        // (debits plus other debits). For example, 10 + 50 + 5 - (40 + 3) = 22. Other debits are
        // added to debits here, so they lower the result.
        Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal() - (apUF.getValorTotalDebitosDifal() + apUF.getValorOutrosDebitosDifal());
        // A negative result is written as 0.00: 10 + 5 + 0 - (40 + 0) = -25 gives 0.00.
        if (valorSaldoCredorTranspDifal > 0) {
            writer.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            writer.append(separator + form.formatNumber(0d, 2));
        }
        writer.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // Several FCP fields are fixed at zero.
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(0d, 2));
        // The previous FCP debit balance is written again in this field.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E310");
        // Adjustments first, then obligations.
        writterE311(writer, apUF.getAjustesApuracao());
        writterE316(writer, apUF.getObrigacoesRecolher());
    }

    // Same layout as E116 for DIFAL obligations; the collection code is written as stored and the
    // period uses MMyyyy.
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> listObrigacoesRecolher) {
        for (ItemObrigIcmsDifalRecolher obrigacao : listObrigacoesRecolher) {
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

    // Description empty when null; each adjustment is followed by its E312 processes and E313
    // documents.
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

    // One E312 per process of the DIFAL adjustment, with every field from its ProcessoFiscal.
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

    // Document data comes only from own or third-party notes through the block-E helper's maps.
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
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            // Here the key comes before the date and is written whenever it is non-blank, without
            // the 44-character test used by E113.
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
            // New participants are registered for 0150.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 reg150 = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(reg150.getIdPessoa(), reg150);
                pessoas.add(reg150.getIdPessoa());
            }
        }
    }

    // Sums valorItem over the note's C170 items; an empty list gives 0.0.
    private Number getValormercadoriasRegC100(RegC100 reg) {
        Double valor = 0d;
        for (RegC170 item : reg.getRegC170()) {
            valor += item.getValorItem();
        }
        return valor;
    }

    // Each 1900 is followed by its 1910 periods, each 1910 by its 1920 apuração, and each 1920 by
    // its 1921 adjustments, with 1922 and 1923, and then its 1926 obligations.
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

    // Writes each sub-period with its dates, followed by its 1920 lines.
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

    // Amounts written in layout order with two decimals, nothing computed.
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
            // Adjustments first, then obligations.
            writter1921(writer, reg.getRegistros1921());
            writter1926(writer, reg.getRegistros1926());
        }
    }

    // Each adjustment is followed by its 1922 processes and 1923 documents.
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

    // Descriptions empty when null.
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

    // The series field is followed by an empty sub-series; the key is empty when null.
    private void writter1923(PrintWriter writer, List<Reg1923> registros1923) {
        for (Reg1923 reg : registros1923) {
            writer.append(separator + "1923");
            writer.append(separator + reg.getIdParticipante().toString());
            writer.append(separator + reg.getModeloDocFiscal());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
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

    // Reference period uses the MMyyyy pattern.
    private void writter1926(PrintWriter writer, List<Reg1926> registros1926) {
        for (Reg1926 reg : registros1926) {
            writer.append(separator + "1926");
            writer.append(separator + reg.getCodObrigacaoRecolher());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + form.formatDate(reg.getDataVencimento()));
            writer.append(separator + reg.getCodigoReceita());
            // Process fields are filled only when a process number exists; otherwise three empty
            // fields keep the width.
            if (reg.getNumeroProcesso() != null) {
                writer.append(separator + reg.getNumeroProcesso());
                writer.append("" + separator + reg.getIndicadorProcesso());
                writer.append(separator + form.formatString(reg.getDescricaoProcesso()));
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + form.formatDate(reg.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("1926");
        }
    }

    // Each credit-control entry is followed by its 1210 uses.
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

    // One 1100 per export record; optional documents and dates are empty when null.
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
            // pads the IBGE country code to five digits and writes its middle three
            String codPais = reg.getPaisDestino().getCodIbge();
            // Example: 249 becomes 00249 and 024 is written; a five-character code stays as it is,
            // so 12345 writes 234.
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


    // Document number and key empty when null.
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

    // One 1400 per value-added entry with the full IBGE city code.
    private void writter1400(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
            p.append(separator + "1400");
            p.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            // getCodIbgeCompleto is written as returned.
            p.append(separator + r.getCidade().getCodIbgeCompleto());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1400");
        }
    }

    // Positive and negative corrections are written as absolute values with six decimals; each
    // K270 is followed by its K275 lines.
    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {
        if (blocoK270 != null && blocoK270.getRegK270() != null) {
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

    // Corrections as absolute values with six decimals; substitute product empty when null.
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

    // Each K290 is followed by its K291 products, each of which is followed by its K292 lines.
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

    // Quantities as absolute values with six decimals.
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

    // Quantities as absolute values with six decimals.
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

    // Each K300 date line is followed by its K301 products, each with its K302 lines.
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

    // Quantities as absolute values with six decimals.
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

    // Quantities as absolute values with six decimals.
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

    // Block B is written without data: B001 with indicator 1 and then B990.
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterRegB001(p, false);
        writterRegB990(p);
        p.flush();
        p.close();
        return f;
    }

    // Maps true to 0 and false to 1.
    private void writterRegB001(PrintWriter p, boolean comDados) {
        p.append(separator + "B001");
        p.append(separator + ((comDados) ? ("0") : ("1")));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    // Count added before it is read so B990 includes itself.
    private void writterRegB990(PrintWriter p) {
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    // Returns true as soon as any movement has any item with at least one CiapBem; an empty list,
    // or items with empty lists, gives false.
    private boolean getCiapBem(List movCiap) {
        for (Object o : movCiap) {
            DepreciacaoCiap d = (DepreciacaoCiap) o;
            for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
                // The first element found is enough; its value is not read.
                for (CiapBem ciapBem : i.getCiapBem()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Volumes written with three decimals; each 1300 is followed by its 1310 tanks, and each tank
    // by its 1320 nozzles.
    private void writter1300(PrintWriter p, List<Reg1300> lista) {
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

    // Tank number cut to 3 characters; each tank is followed by its nozzles.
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

    // Optional intervention data is empty when null and otherwise cut to 50, 30, 14 and 11
    // characters.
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

    // Each pump is followed by its 1360 seals and its 1370 nozzles.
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

    // Seal number cut to 20 characters.
    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(), 20));
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));
            p.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }

    // One line per nozzle with its tank.
    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(), 3));
            // The auxiliary product code is used when present and non-empty; otherwise the product
            // id.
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

    // Looks the product up again by its identifier and writes 0206 only when it exists and has an
    // ANP classification.
    private void writterReg0206(PrintWriter p, Reg200 pr) {
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if (produto != null && produto.getClassificacaoProdutoANP() != null) {
            p.append(separator + "0206");
            p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
            p.append(separator + endOfRegister);
            cont.soma1("0206");
        }
    }

    // Finds the company's billing options by the empresa field.
    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    // True only for a non-null request whose flag equals 1; a null flag or request gives false.
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {
        return (vo != null && vo.getUtilizarCodAuxProduto() != null && vo.getUtilizarCodAuxProduto() == 1);
    }

    // Recomputes the auxiliary-code choice from vo instead of receiving it from spedWritter.
    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
        return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(), getEmpresaUtilizaCodigoAuxiliar(vo));
    }

    // Resolves the document of each IPI adjustment item from its own or third-party note, writes
    // the same fields as E113 and registers the participant for 0150.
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
            // Only note items are read here.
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
            if (chave != null && chave.trim().length() == 44) {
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

    // Loads pump data for the company as of the period's final date.
    private Bloco1 createBlock1350(SpedFiscal vo) {
        return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa(), vo.getDataFinal());
    }

    
}
