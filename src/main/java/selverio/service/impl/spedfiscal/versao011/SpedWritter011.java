/*
 * Builds one SPED Fiscal file for a company and period. Each block is written to its own temporary
 * file, and the blocks are then concatenated into the target file. spedWritter writes blocks E, C,
 * D, G, H, K and 1 first. While they are written, those blocks record the participants, products,
 * units, observations, accounts, natures of operation, assets and consumption items they
 * reference, in hash/list pairs and sets held in instance fields. Block 0 is written afterwards
 * from those collections. Block 9 is written last, from the per-record counts that the record
 * writers add to cont. The block files are copied into the target in the order 0, C, D, E, G, H,
 * K, 1, 9.
 */
package selverio.service.impl.spedfiscal.versao011;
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
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model.Reg0015;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg210;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import selverio.model.vo.Bem;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao011.model2.Reg205;
import selverio.service.impl.spedfiscal.versao011.model2.Reg220;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.Reg500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD195;
import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;
import java.util.Set;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao011.model2.Reg400;
import selverio.service.impl.spedfiscal.versao011.model2.Reg460;
import selverio.service.impl.spedfiscal.versao011.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC400;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao011.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao011.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao011.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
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
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao011.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao011.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao011.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao011.util.blocok.UtilBDSpedFiscalBlocoK;
import selverio.tools.DateUtil;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK255;

/**
 * Holds all state for producing one file: the formatter, the record counter, and the collections
 * that the data blocks fill and block 0 reads. No method resets these fields. A second spedWritter
 * call on the same instance would therefore start with the counts and registrations of the first
 * run, so use one instance per file.
 */
public class SpedWritter011 {

    /**
     * Shared formatter for dates, numbers and strings. Widths, decimal places and character
     * clean-up of most fields come from its methods, so one change there affects every record that
     * uses it.
     */
    private SpedFormat011 form = new SpedFormat011();
    /**
     * Layout code written in the second field of 0000. The value here is only a starting value:
     * spedWritter replaces it with the code of the request's SPED version before any block is
     * written.
     */
    private String versao = "011";

    /**
     * Line terminator appended after the closing separator, so each record reads as
     * |REG|field|...| followed by CR LF. Changing it changes the file's bytes but not the record
     * counts.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field separator. Each field is prefixed with it and the line ends with one more, so an empty
     * field is a bare separator. Free text that could contain this character goes through
     * getClearPipe in several writers so that a value cannot add a field.
     */
    private char separator = '|';
    /**
     * Used to log the cause before an IOException or a per-document failure is rethrown as a
     * writer or service exception.
     */
    private final TLogger logger = TLogger.get(this.getClass());
    // observações Lançamentos Fiscais
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Fixed assets seen in G125, including the principal asset of each one. The set keeps one
     * entry per asset as judged by equals. writterReg0300 turns these into 0300 lines, so block G
     * has to be written before block 0.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centres added by writterReg0305 while the 0300 lines are written and listed later by
     * writterReg0600. Inside block 0, 0300 must therefore run before 0600, or the 0600 list would
     * be empty.
     */
    private HashSet centroCusto = new HashSet();
    // Contador de Registros Impressos
    //Objeto para realizar as contagens dos registros da linha

    //auxiliares

    /**
     * One counter for every record type written by this writer. The 990 records read their totals
     * from it, so every record written must add to it exactly once.
     */
    //Controle
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Profile letter compared with the char passed to the block D writers. D161 lines are written
     * only when the company's profile code starts with this letter.
     */
    private char PERFIL_A = 'A';
    //<editor-fold defaultstate="collapsed" desc="HashSet / List atores">

    /**
     * Each hash/list pair removes duplicates for one kind of Bloco 0 record. The map is keyed by
     * identifier so a key is added once, and the list keeps first-seen order. Both must be updated
     * together, because the list fixes the output order while the map holds the record.
     */
    //Controle de participantes

    private HashMap hashPessoas = new HashMap();
    /**
     * Participant ids in first-seen order. writterReg0150 walks this list and fetches each Reg150
     * from hashPessoas, so every id added here needs a matching map entry under the same key.
     */
    private List pessoas = new ArrayList();

    /**
     * Observation records for 0450, keyed by observation id. They are filled from the C100 sources
     * and by the C500, D100 and D500 writers when they meet an invoice observation.
     */
    private HashMap hashObservacoes = new HashMap();
    /**
     * Observation ids in first-seen order; writterReg0450 writes them in this order.
     */
    private List observacoes = new ArrayList();
    /**
     * Account records for 0500, keyed by account id. They come from the C100 sources and from the
     * asset accounts met in writterReg0300.
     */
    private HashMap hashPlanoContas = new HashMap();
    /**
     * Account ids in first-seen order. Because writterReg0300 can still add accounts, 0500 is
     * written after 0300.
     */
    private List planoContas = new ArrayList();
    /**
     * Product records for 0200, keyed by product id. They are filled by blocks C, D, G, H and K;
     * block K also puts its consumption items here.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * Product ids in first-seen order; writterReg0200 writes one 0200 per id in this order.
     */
    private List produtos = new ArrayList();
    /**
     * Nature-of-operation records for 0400, keyed by id. They come from both C100 sources.
     */
    private HashMap hashNatOperacao = new HashMap();
    /**
     * Nature ids in first-seen order, read by writterReg0400.
     */
    private List natOperacao = new ArrayList();
    // Tabela de Unidades de Medida
    private HashMap hashUnidMedidas = new HashMap();
    /**
     * Unit ids in first-seen order. The matching Reg190 records in hashUnidMedidas come from
     * blocks C, G, H and K.
     */
    private List unidMedidas = new ArrayList();
    /**
     * Products that block K registered as consumption inputs of production orders. No record lists
     * this map on its own. writterReg0210 uses it as a filter, so a component line appears only
     * for an item that K230 registered here.
     */
    private HashMap hashProdutosConsumo = new HashMap();
    /**
     * Consumption product ids in first-seen order, kept next to the map in the same way as the
     * other pairs.
     */
    private List produtosConsumo = new ArrayList();
    //</editor-fold>    

    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        // Reads the period, inventory type, file purpose and company from the request and checks
        // the accounting setup. It then builds each block in its own temporary file and joins
        // them. The build order carries dependencies. Blocks E, C, D, G, H, K and 1 register the
        // items that block 0 lists, and block 9 reads the counts of all the others. So block 0 is
        // built after the data blocks even though it comes first in the output, and block 9 is
        // built last.
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // The inventory type as a primitive. Values 0 and 1 require an accounting company with
            // an own-stock account, checked below; other values skip both checks.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            // Tax options of the company, fetched through a static-objects lookup. Its SPED
            // profile and its IPI indicator feed 0000, C170 and the IPI part of block E.
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);

            // The accounting company may be null here. It is checked below only for inventory
            // types 0 and 1.
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);

            // Overwrites the layout code before any record is written, so 0000 carries the version
            // chosen in the request.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Both checks apply only to inventory types 0 and 1. The first throws when no
            // accounting company exists, and the second then requires its own-stock account. For
            // other inventory types a missing accounting company is not stopped here, but
            // writterReg0100 does its own lookup and throws when it finds none, which ends the run
            // later.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // Reached only after the check above, so contabil is not null when the inventory type
            // is 0 or 1.
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            // Profile code kept as a string for the profile field of 0000. Blocks C and D receive
            // only its first character.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Block E is built first. Its loaders throw SpedStructureException when the ICMS
            // apuration, or a requested DIFAL apuration, is missing, so that problem stops the run
            // before the other blocks query the database. Its E113, E240 and E313 writers also
            // register participants.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);

            // Block C receives the first character of the profile code. Its writers add
            // observation ids to the 0460 set and register participants, products, units,
            // accounts, natures and observations.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, opcoesImpostosEmp);

            // Block D uses the profile letter to decide whether D161 lines are written. It
            // registers participants, products and observations.
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));

            // Block G fills the asset set that 0300 reads and registers the persons, products and
            // units of the asset documents.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);

            // Block H registers the products, units and owning persons of inventory items when a
            // real inventory is written.
            File blocoH = createWritterBlockH(vo);

            // Block K registers products, consumption products, units and persons. 0200 and 0210
            // depend on what it adds.
            File blocoK = createWritterBlockK(vo);

            // Block 1 can register participants through 1600, so it is also built before block 0.
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);

            // Block 0 is built only now. Its lists of participants, units, products, assets,
            // natures, observations, accounts and cost centres are drawn from what the earlier
            // blocks collected.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp);

            // Block 9 is built after every other block, because its 9900 lines list the count of
            // each record code written so far, including the 990 closing records.
            File bloco9 = createWritterBlock9();

            // Writes the blocks into f in output order 0, C, D, E, G, H, K, 1, 9, whatever order
            // they were built in.
            return apendToSomeFile(f, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            // IOException from creating, writing or copying the temporary and target files ends up
            // here. The cause is logged and replaced by a writer exception with a directory
            // message.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Opening record 0000: layout code, purpose, period, company name, tax id, state, state
     * registration, municipality code, municipal registration, SUFRAMA, profile and one indicator.
     * The municipality field joins the state and city IBGE codes without a separator; for example,
     * state code 12 and city code 34567 give 1234567.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));

        // The company's document is cleared and placed by length. Exactly 14 characters after
        // trimming goes into the first of the two document fields, leaving the second empty. Any
        // other length, for example 11 digits, leaves the first empty and fills the second.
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

        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // The last field is 0 only when the company type code is 2 and the IPI indicator is not 5,
        // and 1 otherwise. createWritterBlockE uses the same condition to decide whether to write
        // the E500 group, so the two places must change together.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2
                && opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {

            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }

        p.append(separator + endOfRegister);
        // Each record writer adds one to the counter under its own record code after writing the
        // line. The 990 records and the 9900 lines read these totals, so a line written without
        // this call makes the block totals disagree with the file.
        cont.soma1("0000");
    }

    /**
     * Opening record of block 0 with a fixed indicator of 0, the value the other opening records
     * use when their block has data.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Company complement record 0005: trade name, address fields cut to their widths, phone, fax
     * and e-mail. Phone and fax are written through formatClearStringComp0 with width 11 only when
     * they are not blank. A null or blank value writes an empty field, so the later fields keep
     * their positions.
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
        // getEmailAtivo chooses the address. An empty e-mail list gives an empty string and
        // therefore an empty field.
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first e-mail whose ativo flag is 1, or else the first e-mail of the list, or
     * else an empty string. Example: [a with ativo 0, b with ativo 1, c with ativo 1] returns b,
     * because the loop stops at the first active entry. [a with ativo null, b with ativo 0]
     * returns a. An active entry whose address is null or empty also falls back to the first
     * address.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {

            // count is 0 only on the first pass, so firstEmail records the head of the list even
            // when that entry is inactive.
            if (count == 0) {
                firstEmail = e.getEmail();
            }

            // A null ativo flag counts as inactive instead of raising an error on unboxing.
            if ((e.getAtivo() != null && e.getAtivo().shortValue() == 1)) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    /**
     * One 0015 per state substitute registration returned for the company. Entries whose
     * registration is blank after trimming are skipped, so the number of lines can be lower than
     * the size of the list. Each registration is cleared and cut to 14 characters.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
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

    /**
     * Accountant record 0100. Throws SpedWritterException when no accounting company is found or
     * it has no accountant person; that ends block 0 and with it the whole file. The accountant's
     * document is cut to 11 characters. The office CNPJ is written only when its trimmed stored
     * value has exactly 14 characters. The municipality is state plus city code, cut to 7.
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
        p.append(separator + form.formatString(contador.getNome(), 100));
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        // Phone and fax follow the same rule as in 0005: written only when they are not blank,
        // otherwise an empty field.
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

        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * One 0150 per participant id in first-seen order, each followed by its own 0175 lines. The
     * participant id is used as the participant code, the same value that other blocks write
     * through formatNumberLong, so the codes match across blocks. Tax documents and the
     * municipality are filled only when the country code is one of the two listed forms; for any
     * other country, both document fields and the municipality are empty.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));

            // The country code is compared as text in both forms, with and without a leading zero,
            // because either can be stored.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // After clearing, more than 11 characters goes into the first document field and
                // 11 or fewer into the second. For example, a 14-digit value fills the first field
                // and an 11-digit value the second.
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
            // A null or blank state registration, or the word isento in any case, leaves the field
            // empty instead of writing text in a registration field.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            // The municipality is the state code joined to the city code and cut to 7 characters;
            // it is written only for the listed country code.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }

            // SUFRAMA and the address complement are written only when they are not blank, so
            // empty values become bare separators.
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                p.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister); // linha
            cont.soma1("0150");
            // 0175 lines have to follow their own 0150, so they are written inside this loop
            // rather than in a separate pass.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Lists the changes logged for one participant between dataIn and dataFim. Entries without a
     * previous value are skipped. Each line carries the change date, the changed-field code
     * formatted to two characters, and the previous content cut to 100 characters.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;

            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister); // linha
                cont.soma1("0175");
            }
        }
    }

    /**
     * One 0190 per unit id in first-seen order. The unit code is cleared and cut to 6 characters.
     * Units reach this list from blocks C, G, H and K.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister); // linha
            cont.soma1("0190");
        }
    }

    /**
     * One 0200 per collected product, each followed by its 0205, 0210 and 0220 children in that
     * order. The product id is the item code, so it matches the item fields written in C170, H010,
     * K200 and the other records. The component list for 0210 is loaded once here, before the
     * loop.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        List<Reg210> consumos = new ArrayList<>();

        // Components are loaded only when the Bloco K flag is 1. Otherwise the empty list means
        // writterReg0210 writes nothing for any product.
        if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK().equals((short) 1)) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }

        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            p.append(separator + form.formatStringClear(idProduto.toString()));
            p.append(separator + form.formatString(pr.getDescricao()));

            // The barcode is written as stored when it is not blank; otherwise the field is empty.
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append(separator + "");
            }

            // This and the other bare separators in 0200 are fields left empty on purpose.
            // Removing one would shift every later field of the line.
            p.append(separator);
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
            p.append(separator);
            // A genre code of 0 is treated as absent and writes an empty field.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            p.append(separator);

            // The ICMS rate is written with two decimals, e.g. 18 becomes 18,00 if the formatter
            // uses a comma.
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));

            // CEST is cleared before writing; a null CEST leaves the field empty.
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister); // linha
            cont.soma1("0200");
            // The children are written here, right after their 0200, so each product's 0205, 0210
            // and 0220 lines follow it in the file.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0210(p, pr.getConsumosEspecificosPadronizados(), pr.getIdProduto(), consumos);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * Loads the block C sources into BlocoC holders. The two C100 sources are loaded only when the
     * C100 flag is 1; the C300, C500 and C400 sources are always loaded. C001 states whether any
     * source has records. When one does, observation ids are gathered for 0460, and the C100,
     * C300, C400 and C500 groups are written in that order. C990 closes the block in either case.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo,
            OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        // With the C100 flag at any value other than 1, both C100 sources stay null and the null
        // checks below treat them as absent.
        if(vo.getGerarBlocoC100().equals((short) 1)){
            notasProprias = (new UtilBDSpedFiscalBlocoC100NotaPropria()).getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
            notasTerceiros = (new UtilBDSpedFiscalBlocoC100NotaTerceiros()).getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = (new UtilBDSpedFiscalBlocoC300NotaPropria()).getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = (new UtilBDSpedFiscalBlocoC500NotaTerceiros()).getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        // The profile character is passed to the coupon loader along with the company and period.
        BlocoC cuponsFiscais = (new UtilBDSpedFiscalBlocoC400CupomFiscal()).getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // A source counts as having data only when it is not null and its main record list is not
        // empty. One such source is enough for C001 to report data.
        boolean comDados = ((notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty()));
        /**
         * Bloco C - Documentos Fiscais - I
         */
        writerC001(p, comDados);
        // Observation ids are collected before writing: from C190 of own notes, from C195 of
        // third-party notes, from C490 of coupons and from C590 of C500 notes. writterC195 adds
        // more while writing. 0460 reads the set, so block 0 must run after this block.
        if (comDados) {
            if (notasProprias != null && notasProprias.getRegistrosC100() != null) {
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null) {
                observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTercC500 != null && notasTercC500.getRegistrosC500() != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // The order of the groups sets their order in the file: C100 documents, then C300,
            // C400 and C500.
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, gerarApuracaoIcmsDifal, vo, opcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);

            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written even when C001 reported no data; its count then covers only C001 and
        // C990.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the non-null observation ids from the C195 children of each C100. Duplicates are
     * removed later, because the caller adds them to a set.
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
     * Collects the observation ids from the D195 children of each D190 under each D100 of the
     * source.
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
     * Returns the observation id of one C195; writterC195 adds it to the 0460 set.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Registro C300
     *
     * C300 RESUMO DIARIO DAS NOTAS FISCAIS DE VENDA A CONSUMIDOR (CODIGO 02)
     *
     * @param p
     * @param r
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        // Daily summary C300 followed by its children: C310 lines only when that list is not
        // empty, then C320 lines. The sub-series and the last field are written empty. Document
        // numbers are formatted as integers and money with two decimals.
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        p.append(separator + ""); //SUB
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        p.append(separator + "");
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        //Registro filhos
        if ((r.getRegistrosC310() != null) && (!r.getRegistrosC310().isEmpty())) {
            writterRegC310(p, r.getRegistrosC310());
        }
        writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * Registro C310
     *
     * @param p
     * @param registrosC310
     */
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        // One C310 per cancelled document number under the current C300.
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    /**
     * Registro C320
     *
     * @param p
     * @param registrosC320
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        // One C320 per analytical line, each followed directly by its own C321 items. A null ICMS
        // rate is written as 0 with two decimals. The last field is empty.
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            // The null rate becomes 0, so the field is never empty; e.g. null gives 0 formatted
            // with two decimals.
            p.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator + "");
            p.append(separator + endOfRegister);
            cont.soma1("C320");
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    /**
     * Registro C321
     *
     * @param p
     * @param registrosC321
     */
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        // Item lines of one C320: product code as a string, quantity with three decimals, unit as
        // stored, and money fields with two decimals.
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
     *
     * @param p
     * @param r
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        // C500 for a received document. The first two fields are fixed at 0 and 1, followed by
        // participant code, model, situation, series, an empty sub-series, consumption class when
        // present, number, dates and amounts. The document value is written twice, and two fields
        // are fixed at zero. A linked invoice observation supplies the observation code, and C590
        // children follow.
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id is converted to Long and written as a number, matching the code 0150
        // writes for the same person.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator + ""); // SUB SERIE
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator + "");
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(0d, 2)); // valor total nao tributado
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            //OBSERVACOES
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator + "");
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));

        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator + "");
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator + "");
        }

        p.append(separator + endOfRegister);

        cont.soma1("C500");

        // The C590 lines are written right after their C500, before the next document.
        writterRegC590(p, r.getRegC590());

    }

    /**
     *
     * @param p
     * @param livrosFiscais
     */
    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        // One C590 per analytical line. Two amounts are fixed at zero. The observation code is
        // written only when present.
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); //ICMS NAO RETIDO
            p.append(separator + form.formatNumber(Integer.valueOf(0), 2)); // DESPESAS ACESSORIAS
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator + "");
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * Registro C001 - Abertura do Bloco C
     *
     * @param p
     * @param dadosInformados
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // The indicator is the inverse of the flag: 0 when the block has data and 1 when it has
        // none. The other block openings in this class follow the same rule.
        int dadosInf = (dadosInformados) ? 0 : 1;
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Registro C111 - Procesos Referenciados
     *
     * @param p
     * @param regC111
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        // One C111 per referenced process: process number cut to 15 characters and its origin
        // code. A null or empty list writes nothing. It is called only for third-party documents
        // that have C110 data.
        if ((regC111 != null) && (!regC111.isEmpty())) {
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
     * Registro C112 - Informacoes Detalhadas
     *
     * @param p
     * @param regC112
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        // One C112 per collection document: process code, state, document number, authentication
        // code, value and the two dates. A null or empty list writes nothing.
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
     * Registro C114
     *
     * @param p
     * @param regC114
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        // One C114 per referenced coupon. Cash-register and document numbers are formatted with no
        // decimal places.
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
     * Registro C113 - Documento Fiscal Referenciado
     *
     * @param p
     * @param regC113
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        // One C113 per referenced document. The first two fields are fixed at 0 and 1 and the
        // sub-series is empty. The series is cut to 4 characters.
        if ((regC113 != null) && (!regC113.isEmpty())) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                p.append(separator + "C113");
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator + ""); // SUB SERIE
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));

                // The access key is written only when it has exactly 44 characters after trimming.
                // Null or any other length leaves the field empty.
                if ((ob.getChaveNFe() != null) && (ob.getChaveNFe().trim().length() == 44)) {
                    p.append(separator + ob.getChaveNFe());
                } else {
                    p.append(separator + "");
                }
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    /**
     * Registro C140 - Fatura
     *
     * @param p
     * @param regC140
     * @param vo
     */
    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // Written only when a C140 exists and the C140 flag of the request is 1. Its C141
        // instalments follow only when the line itself is written.
        if ((regC140 != null) && (vo.getGerarBlocoC140().equals((short) 1))) {
            Double valorTotalTit = regC140.getValorTitulos();
            // A total of titles of zero or less drops the whole group, both C140 and its C141
            // lines; e.g. 0.00 writes nothing.
            if (valorTotalTit > 0) {
                p.append(separator + "C140");
                p.append(separator + "1");
                p.append(separator + "00"); //NATUREZA DO TITULO
                p.append(separator + ""); //DESCRICAO DO TITULO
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
     * Registro C141 - Vencimentos do Título/Obrigação
     *
     * @param p
     * @param regC141
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        // One C141 per instalment: number, due date and value.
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
     * Registro C170
     *
     * @param p
     * @param regC170
     * @param emp
     * @param vo
     * @param opcoesImpostosEmp
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // Item lines of a C100. They are written only when the list is not empty and the C170 flag
        // is 1. Quantity has five decimals and money two. PIS and COFINS quantity fields are left
        // empty. The last field is an account code chosen by the item's operation nature, as
        // described below.
        if ((regC170 != null) && (!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                // A null item number leaves the field empty instead of writing a number.
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator + "");
                }
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                p.append(separator + form.formatNumber(in.getQuantidade(), 5)); //QTDE
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6)); // UNIDADE
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                p.append("" + separator + in.getMovimentacaoFisica());
                p.append(separator + in.getCstIcms());
                p.append(separator + form.formatStringClear(in.getCfop()));
                // The nature-of-operation id is the code written here. gerarBlocoC100 registers
                // the same ids so that 0400 lists them.
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
                // The IPI indicator is written only when it is 0 or 1. Null or any other value
                // leaves the field empty; e.g. 5 gives an empty field.
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                } else {
                    p.append(separator + "");
                }

                p.append(separator + in.getCstIpi());
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                p.append(separator + "");
                p.append(separator + "");
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));

                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                p.append(separator + "");
                p.append(separator + "");

                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));

                //Plano de contas de credito ou de debito conforme a natureza de operacao
                if (in.getEntSaiNatOperacao().shortValue() == 1) {
                    // Operation-nature type 1 uses the credit account and any other type the debit
                    // account. Either one is written only when its id is above zero, otherwise the
                    // field is empty.
                    if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator + "");
                    }
                } else {
                    if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator + "");
                    }
                }
                p.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Registro 0205
     *
     * @param p
     * @param idProduto
     * @param dataIn
     * @param dataFim
     * @throws ExceptionDatabase
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        // Previous descriptions of one product changed within the period. A change with no end
        // date is closed at dataFim before writing, so that line carries the period end as its
        // final date. The setter changes the loaded Reg205 object itself. The last field is empty.
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // For example, a description changed on day 10 of a period whose final date is the
            // 31st and still open is written with the 31st as its end.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator + "");
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * Registro 0220
     *
     * @param p
     * @param unidadeMedida
     * @param idProduto
     * @param dataIn
     * @param dataFim
     * @param emp
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        // Conversion factors between the product's unit and other units used in the period, with
        // six decimals. The unit and product are passed so that the loader can compare against the
        // product's own unit.
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;
            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    /**
     * Registro 0300
     *
     * @param p
     */
    private void writterReg0300(PrintWriter p) {
        // One 0300 per fixed asset gathered by G125. The second field is 2 when the asset has a
        // principal asset and 1 otherwise; the principal's id then fills the fourth field. The
        // asset's account is registered for 0500 here, which is why 0300 is written before 0500.
        // Each 0300 is followed by its 0305.
        for (Object o : getBens()) {
            Bem u = (Bem) o;

            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));

            //2 quando o bem possui bem principal, senao 1
            if (u.getBemPrincipal() != null) {
                p.append(separator + String.valueOf(2));
            } else {
                p.append(separator + String.valueOf(1));
            }
            p.append(separator + form.formatString(u.getDescricao()));
            //Codigo do bem principal
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
            } else {
                p.append(separator + "");
            }
            //COD CLASSE
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
            // The asset's class account is registered only the first time it is seen, through
            // createReg500, keeping hashPlanoContas and planoContas in step.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }

            //NUMERO DE PARCELAS DO ICMS
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));

            p.append(separator + endOfRegister);
            // The 0305 for the asset is written right after its 0300. 0305 also feeds the
            // cost-centre set that 0600 reads.
            writterReg0305(p, u);

            // The 0300 is counted after its 0305 is written. Only the totals per code are used, so
            // this order does not change the counts.
            cont.soma1("0300");
        }
    }

/**
 * Writer of the SPED Fiscal file, layout 011. Builds temporary files for the
 * blocks and writes their register lines.
 */

    private File createWritterBlock0(
            Date dataIn,
            Date dataFin,
            Empresa empresa,
            String perfil,
            Integer finalidade,
            SpedFiscal vo,
            OpcoesImpostosEmp OpcoesImpostosEmpresa) throws IOException, ExceptionDatabase, SpedWritterException {
        //cria arquivo temporario
        File f = File.createTempFile("sped_bloco_0", ".txt");
        // Writes block 0 in record order. The order also carries dependencies. 0300 fills the
        // cost-centre set used by 0600 and registers accounts used by 0500. 0200 reads the
        // consumption products that block K registered. 0460 reads the observation ids gathered by
        // blocks C and D. 0990 comes last, so its count includes every block 0 line.
        PrintWriter p = new PrintWriter(f);
        //registro de abertura e dados do contabilista
        this.writterReg0000(p, dataIn, dataFin, finalidade, empresa, perfil, OpcoesImpostosEmpresa);
        this.writterReg0001(p, 1);
        this.writterReg0005(p, empresa);
        this.writterReg0015(p, empresa);
        this.writterReg0100(p, empresa);
        //registro de pessoas Fisicas ou juridicas
        this.writterReg0150(p, dataIn, dataFin);//gera dados de pessoas para o sped
        //registro de unidades de medida
        this.writterReg0190(p);
        //registro mercdorias e produtos
        this.writterReg0200(p, dataIn, dataFin, empresa, vo);//gera dados de produtos para o sped
        this.writterReg0300(p);
        // registro natureza da operacao
        this.writterReg0400(p);
        //registro de observacoes
        this.writterReg0450(p);
        //registro de observacoes dos lancamentos fiscais
        this.writterReg0460(p);
        //plano de contas
        this.writterReg0500(p);
        //dados de centros de custos
        this.writterReg0600(p);
        //encerra o registro zero
        writterReg0990(p);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes the cost-centre record for one asset: centre code cut to 60 characters, the asset's
     * function and its useful life in months. It adds the asset's cost centre to the set that 0600
     * lists. The set keeps one entry per CentroCusto as judged by equals, so assets that share a
     * centre normally produce one 0600.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        this.getCentroCusto().add(cc);
        p.append(separator + "0305");//tipo do registro
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));//cod do centro de custo
        p.append(separator + form.formatString(u.getDescricaoFuncional()));//funcao do bem
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));//vida util
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * Natures of operation in first-seen order. The id, cleared and cut to 60 characters, is the
     * code that C170 refers to.
     */
    private void writterReg0400(PrintWriter p) {
        for (Object next : this.natOperacao) {
            Long idNatureza = (Long) next;
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);

            p.append(separator + "0400");//tipo do registro
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));//cod natureza
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));//descricao da natureza
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * Observations in first-seen order. The id is the code that C500, D100 and D500 write in their
     * observation field.
     */
    private void writterReg0450(PrintWriter p) {
        for (Object next : this.observacoes) {
            Long idObservacao = (Long) next;
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);

            p.append(separator + "0450");//tipo do registro
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));//codigo observacao
            p.append(separator + form.formatString(r.getDescricao()));//descricao da observacao
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Looks up each id of the observation set in the database and skips ids with no match, so the
     * number of lines can be lower than the set size. HashSet iteration order is not defined, so
     * the order of 0460 lines may differ between runs.
     */
    private void writterReg0460(PrintWriter p) {
        for (Object next : observacoesLancFiscal) {
            Long idObservacao = (Long) next;
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);

            if (r != null) {
                p.append(separator + "0460");//tipo do registro
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));//codigo observacao
                p.append(separator + form.formatString(r.getDescricao()));//descricao da observacao
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * Accounts in first-seen order: inclusion date, nature code, type, level, code and name cut to
     * 60 characters. The type is S when the account's marca equals the synthetic constant and A
     * otherwise. The level comes from the account code through the plan-account utility.
     */
    private void writterReg0500(PrintWriter p) {
        for (Object next : planoContas) {
            Long idPlanoConta = (Long) next;
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            p.append(this.separator + "0500");//tipo do registro
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));//data de inclusao
            p.append(this.separator + pc.getCodNatPC());//codigo da natureza
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//verifica se conta eh sintetica ou analitica
                p.append(this.separator + "S");//marca como sintetica
            } else {
                p.append(this.separator + "A");//marca como analitica
            }
            // The level is computed from the code's structure by the utility rather than stored on
            // the account.
            p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());//nivel conta
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));//codigo conta do plano
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));//nome da conta
            p.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * One 0600 per cost centre gathered by 0305. The set order is not defined, so the order of
     * lines may vary.
     */
    private void writterReg0600(PrintWriter p) {
        for (Object next : this.getCentroCusto()) {
            CentroCusto pc = (CentroCusto) next;
            p.append(separator + "0600");//tipo do registro
            p.append(separator + form.formatDate(pc.getDataCadastro()));//data da inclusao
            p.append(separator + form.formatStringClear(pc.getCodigo()));//codigo do centro
            p.append(separator + form.formatString(pc.getNome()));//nome da conta
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * Closes block 0 with the count of its lines, including itself. Example: 0000, 0001, 0005,
     * 0100, three 0150 lines and this 0990 give 8.
     */
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");//adiciona 1 ao registro antes de inseri-lo pois ele conta ele mesmo
        p.append(separator + "0990");//tipo do registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));//nr linhas do bloco 0
        p.append(separator + endOfRegister);
    }

    /**
     * Block 9 holds the counts: 9001, one 9900 per record code, then 9990 and 9999. It has to be
     * built after all other blocks so that the counter is complete.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        //cria arquivo temporario
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);

        this.writterReg9001(p);
        this.writterReg9900(p);
        this.writterReg9990(p);
        this.writterReg9999(p);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Opens block 9 with indicator 0, since block 9 has 9900 lines in every file this method
     * writes.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(this.separator + "9001");//tipo do registro
        p.append(this.separator + String.valueOf(0));//indicador de movimento do bloco 9
        p.append(this.separator + this.endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 per code already counted, then adds the closing block's own counts before
     * writing their lines, since 9900, 9990 and 9999 cannot count themselves inside the loop. 9900
     * gets the number of loop lines plus three: the 9900 lines for 9900, 9990 and 9999. Example:
     * 40 codes counted so far give 40 loop lines, so 9900 is reported as 43, which matches the 43
     * lines written.
     */
    private void writterReg9900(PrintWriter p) {
        //escreve a quantidade de linhas de cada registro
        Set keys = cont.getContador().keySet();
        int contador = 0;
        // The key set is a live view of the counter map. Nothing inside the loop adds a new code,
        // which keeps the iteration valid; the additions come after the loop.
        for (Object next : keys) {
            String tk = (String) next;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        cont.somaVarios("9900", contador);//soma o contador do registro
        cont.soma1("9900");//soma o contador do registro 9900 qt de regs
        cont.soma1("9900");//soma o contador do registro 9900 qt de regs
        cont.soma1("9900");//soma o contador do registro 9900 qt de regs
        cont.soma1("9990");//soma o contador do registro 9990
        cont.soma1("9999");//soma o contador do registro 9999

        //inclui o contador dos registros do bloco de encerramento
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Total line count of the file, read from the counter. It includes the 9990 and 9999 lines
     * only because writterReg9900 counted them in advance.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");//tipo do registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));//nr linhas do arquivo
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one 9900 line for a code and its count. It does not touch the counter; the caller
     * accounts for these lines.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");//tipo do registro 9900
        p.append(separator + tk);//tipo do registro referente ao campo 01
        p.append("" + separator + form.formatNumberInt(value.intValue()));//quantidade de linhas desse tipo de registro
        p.append(separator + endOfRegister);
    }

    /**
     * Copies the block files into the target in output order and then deletes temporary files.
     * FileOutputStream truncates any existing content of the target. The output stream is closed
     * at the end.
     */
    private File apendToSomeFile(File file, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1,
            File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);

        copy(bloco0, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(blocoK, out);
        copy(bloco1, out);
        copy(bloco9, out);

        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        bloco1.delete();
        bloco9.delete();

        out.close();
        return file;
    }

    /**
     * Streams src into out through a 1024-byte buffer. read returns -1 at end of file, which ends
     * the loop. out stays open so the next block can be appended; only the input stream is closed
     * here.
     */
    void copy(File src, OutputStream out) throws IOException {
        // Transfer bytes from in to out
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /// ---- G
    private File createWritterBlockG(
            Date dataIn,
            Date dataFin,
            Empresa empresa) throws IOException {

        //cria arquivo temporario
        File f = File.createTempFile("sped_bloco_g", ".txt");
        // Block G lists the CIAP movements of the period. Each DepreciacaoCiap gives one G110
        // summary followed by its G125 asset lines and their documents. G001 reports data when the
        // list is not empty. G125 also collects the assets for 0300, so this block has to run
        // before block 0.
        PrintWriter p = new PrintWriter(f);

        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFin, empresa);
        boolean comDados = (movCiap != null && !movCiap.isEmpty());
        this.writterRegG001(p, comDados);

        // With a non-null empty list the loop writes nothing and the block holds only G001 and
        // G990.
        for (Object next : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) next;
            this.writterRegG110(p, v);
            this.writterRegG125(p, v);
        }

        this.writterRegG990(p);

        p.flush();
        p.close();
        return f;

    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Adds up the ICMS amounts that can be appropriated over every CiapBem of the period.
     * Separately, it adds up the initial balance from assets whose movement code is SI. Example:
     * one asset with vrIcms 150 and vrIcmsNaoApropriado 50 and another with vrIcms 200, other
     * amounts zero, give 400 to appropriate.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        for (Object next : v.getItemCiapDepreciacaoBaixaBem()) {
            ItemCiapDepreciacaoBaixaBem i = (ItemCiapDepreciacaoBaixaBem) next;
            for (Object next1 : i.getCiapBem()) {
                CiapBem c = (CiapBem) next1;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only SI movements add to the initial balance, using the asset's four ICMS
                // values; e.g. 100 + 20 + 5 + 0 = 125.
                if (codigo.equalsIgnoreCase("SI")) { //Saldo inicial icms
                    saldoInIcms +=
                            c.getBem().getValorIcms()
                            + c.getBem().getValorIcmsSt()
                            + c.getBem().getValorIcmsFrete()
                            + c.getBem().getValorIcmsDifAliquota();
                }
                // Each movement adds its eight amounts, appropriated and not yet appropriated,
                // whatever its code.
                valorPassivelApropriacao +=
                        c.getVrIcmsNaoApropriado()
                        + c.getVrIcms()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsStNaoApropriado()
                        + c.getVrIcmsSt();
            }
        }

        // The index divides taxed-and-export outflows by total outflows, e.g. 30000 / 120000 =
        // 0.25. A zero total gives an index of zero.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;

        p.append(separator + "G110");
        // The start date is the first day of the period's month: a period dated day 30 gives day 1
        // of the same month, and the period date itself is written as the end date.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 01);
        p.append(separator + form.formatDate(g.getTime()));//data inicial
        p.append(separator + form.formatDate(v.getPeriodo()));//data final
        p.append(separator + form.formatNumber(saldoInIcms));//Saldo inicial de ICMS
        p.append(separator + form.formatNumber(valorPassivelApropriacao));//Parcelas de ICMS passiveis de apropriacao
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));//valor das saidas tributadas e de exportacao
        p.append(separator + form.formatNumber(v.getTotalSaidas()));//valor total das saidas
        p.append(separator + form.formatNumber(indice, 8));//indice de participacao
        // Amount appropriated in the period, the passable total times the index; e.g. 400.00 ×
        // 0.25 = 100.00.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));//Parcela de ICMS a ser apropriada no periodo
        // The last value is fixed at zero.
        p.append(separator + form.formatNumber(0d));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    /**
     * One G125 per CiapBem under the period, each followed by its G130 documents. The asset and
     * its principal asset are added to the asset set so that 0300 can describe both.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (Object next : v.getItemCiapDepreciacaoBaixaBem()) {
            ItemCiapDepreciacaoBaixaBem i = (ItemCiapDepreciacaoBaixaBem) next;
            for (Object next1 : i.getCiapBem()) {
                CiapBem c = (CiapBem) next1;
                p.append(separator + "G125");
                this.getBens().add(c.getBem());
                // The principal asset is added too, because the 0300 of a sub-asset refers to its
                // principal's id.
                if (c.getBem().getBemPrincipal() != null) {
                    this.getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());// identificador do bem
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 01);
                p.append(separator + form.formatDate(g.getTime()));//data do movimento
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());//cod tipo de mov

                // For movement codes AT, PE, BA and OT the four ICMS amounts and the appropriated
                // value are written as zero and the parcel field is empty. Any other code writes
                // the asset's ICMS values, its parcel number and the sum of the eight
                // appropriation amounts.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!(isEnd)) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));//valor do icms
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));//valor do icms st
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));//valor do icms do frete
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));//valor do icms do diferencial de aliquota
                    // A null parcel number writes an empty string formatted to width 3.
                    p.append(separator + form.formatString((c.getNumeroParcela() != null) ? c.getNumeroParcela().toString() : "", 3));//nr parcela
                    p.append(separator + form.formatNumber(
                            c.getVrIcmsNaoApropriado()
                            + c.getVrIcms()
                            + c.getVrIcmsDifAliqNaoApropriado()
                            + c.getVrIcmsDifAliq()
                            + c.getVrIcmsFreteNaoApropriado()
                            + c.getVrIcmsFrete()
                            + c.getVrIcmsStNaoApropriado()
                            + c.getVrIcmsSt()
                            , 2));//valor do icms apropriado
                } else {
                    p.append(separator + form.formatNumber(0, 2));//valor do icms
                    p.append(separator + form.formatNumber(0, 2));//valor do icms st
                    p.append(separator + form.formatNumber(0, 2));//valor do icms do frete
                    p.append(separator + form.formatNumber(0, 2));//valor do icms do diferencial de aliquota
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));//valor do icms apropriado
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");

                this.writterRegG130(p, c);
            }
        }
    }

    /**
     * G130 lines are written only for movement codes MC, IM, IA and AT. For those, each fiscal
     * document of the asset becomes one G130 followed by its G140 items. A null document list
     * writes nothing.
     */
    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            DocFiscalBem vo;
            for (Object next : c.getBem().getDocFiscaisBem()) {
                vo = (DocFiscalBem) next;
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
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    // The document's person is registered for 0150 the first time it appears, so
                    // the participant code written above has a matching 0150 line.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    this.writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    /**
     * Items of one document, numbered from 1 in list order. The numbering restarts for each
     * document because numItem is local to this call. Each product and its unit are registered for
     * 0200 and 0190.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            DocFiscalBemProduto vo;
            int numItem = 1;
            for (Object next : prodDocFiscal) {
                vo = (DocFiscalBemProduto) next;
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // The product and the unit are each registered only the first time their id is
                // seen; the unit map is checked separately because different products can share a
                // unit.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }

                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(
                            vo.getProduto().getUnidadeMedida().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    // /---  H

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Block H follows the inventory type. With no inventory only H001 with indicator 1 is
        // written. A real inventory writes H005 and the H010/H020 lines only when there are items
        // and their total is above zero. Any other type writes H001 with data and an H005 with
        // total zero and no items.
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);

        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            this.writterRegH001(p, false);

        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            //Valor Total do Inventario (H005)
            Double valorTotalEstoque = this.getValorTotalEstoque(vo.getInventarioSped());

            //Se o campo 08 for 0 o campo 9 tb tem q ser 0
            boolean comDados = (vo.getInventarioSped() != null) && (!vo.getInventarioSped().isEmpty());
            // The total is summed with signs, so items of 500.00 and -500.00 total 0 and the block
            // is written as having no data.
            comDados = comDados && (valorTotalEstoque > 0);
            this.writterRegH001(p, comDados);

            //se o campo 09 for 0 nao tem h010
            if (comDados) {
                this.writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                // Each item writes its H010 and the H020 lines that belong to it.
                for (Object next : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) next;
                    this.writterRegH010(p, v);
                }
            }

        } else {
            // For the remaining inventory types, H005 carries the inventory date, a zero total and
            // the reason code. A null reason would fail here, so the request must carry one.
            this.writterRegH001(p, true);
            this.writterRegH005(p, vo.getDataInventario(), 0D, vo.getMotInventarioSped().getCodigo());
        }

        this.writterRegH990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }


    /**
     * One inventory item. Quantity, unit value and item value are written as absolute values. The
     * product, its unit and the owning person, when present, are registered for 0200, 0190 and
     * 0150. The item value is written twice, once before the owner and once as the last field.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v) {
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

        //P200
        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }

        System.out.println("PRODUTO: "+v.getProduto().getIdentificador()+" - "+v.getProduto().getNome());
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        //P190
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }

        // Math.abs turns a stored -3.00 into 3,00 or 3.00 depending on the formatter.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // Without an owning person the participant field is empty and no 0150 is registered.
        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            //P150
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());

            }
        } else {
            p.append(separator);
        }
        // Empty field between the owner code and the account code; the account code is cleared
        // before writing.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);
    }

    /**
     * Complementary ICMS data for one item, one H020 per entry in its list: the incidence code,
     * the base and the ICMS value.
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
     * Sums vlrItem with its sign as stored; e.g. 100.00 and 250.50 give 350.50. This total feeds
     * both the H005 value and the choice of whether block H has data.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0d;
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot += r.getVlrItem();
        }
        return valorTot;
    }

    /**
     * Inventory header: date, total value with two decimals and the reason code.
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
     * Closes block H with its line count including itself; e.g. H001, H005, two H010 and this line
     * give 5.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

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
     * C100 for an own document. Operation type 2 is written as 0, and the other types as stored.
     * The issuer field is fixed at 0. For cancelled or unused situations the participant and the
     * twenty value fields are empty, so the line keeps the same field count as a normal one. The
     * access key is omitted only for situation 05.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // The comparison is on the stored operation type; e.g. 2 writes 0 and 1 writes 1.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        p.append(separator + String.valueOf(0));

        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));

        // Situation 05 writes an empty key field; any other situation writes the key cleared and
        // cut to 44 characters.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }

        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));

            // A null entry/exit date leaves the field empty instead of passing null to the
            // formatter.
            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(0.0d));
            p.append(separator + form.formatNumber(r.getValorDoc()));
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
     * Writes own C100 documents first, then third-party ones. Situations 02, 03, 04 and 05 get
     * only their C100 line; other documents get their children in layout order. After each side,
     * its observations, products, accounts, units, natures and participants are merged into the
     * block 0 maps. An id is added only the first time it appears, so each block 0 list has one
     * entry per id in first-seen order.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, Short gerarApuracaoIcmsDifal, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {

            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                // Any error on one own document, including runtime ones, is logged and rethrown as
                // ExceptionService naming the document number. This stops the whole file.
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 are treated alike: they write the
                    // shortened C100 and skip every child record.
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
                    writterC100NotasProprias(p, r, docCancInut);
                    // For own documents the children are C101, C110, C170, C190 and C195, in that
                    // order; C111 to C114 and C140 are not written for this side.
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal, vo);
                        writterC110(p, r.getRegC110(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }
            }

            // The merges run after the loop. Block 0 is written later, so merging after the C100
            // lines does not change the output.
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
                }
            }

            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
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

        if (notasTerceiros != null) {

            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                // Errors on a third-party document are rethrown as ExceptionService with its
                // number, which stops the file.
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Uses the same four situation codes as the own-document side.
                    boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110(), vo);
                        // The C111 to C114 lines are written only when the C110 list is not null
                        // and is not empty.
                        if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                            writterC111(p, r.getRegC111());
                            writterC112(p, r.getRegC112());
                            writterC113(p, r.getRegC113());
                            writterC114(p, r.getRegC114());
                        }
                        // C140 has its own flag and total checks, so this call may write nothing.
                        writterC140(p, r.getRegC140(), vo);
                        writterC170(p, r.getRegC170(), emp, vo, OpcoesImpostosEmp);
                        writterC190(p, r.getRegC190(), vo);
                        writterC195(p, r.getRegC195());
                    }
                } catch (Throwable ex) {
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
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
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
     * Writes each C500 with its C590 lines, then registers the source's participants for 0150.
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
     * Writes the C300 groups and registers the products and units they use for 0200 and 0190.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
        if (notasSerieD != null) {

            for (Object o : notasSerieD.getRegistrosC300()) {
                RegC300 regC300 = (RegC300) o;
                writterRegC300(p, regC300);
            }

            for (Object o : notasSerieD.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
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
     * Each C400 printer header is followed by its reductions, C405 with their children. Products
     * and units are registered only when their lists are not null.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        //C400
        if (cuponsFiscais != null) {
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                writterRegC400(p, regC400);
                writterRegC405(p, regC400.getReducoes());
            }

            if (cuponsFiscais.getProdutos() != null) {
                for (Object o : cuponsFiscais.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdProduto())) {
                        hashProdutos.put(r.getIdProduto(), r);
                        produtos.add(r.getIdProduto());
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
     * Block D draws on three loaders: third-party transport documents, outgoing transport
     * documents and third-party communication notes. D001 reports data when any of them has
     * records. Observation ids for 0460 come from the invoice observations of D100 and D500 and
     * from the D195 of the third-party transport documents. After that the D100 and D500 groups
     * are written. D990 closes the block.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // A source counts only when it is not null and its main list is not empty. Note the
        // grouping: any one of the three non-empty lists is enough.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty())));
        writterRegD001(p, comDados);
        if (comDados) {
            // This runs once comDados is true, but only one of the three sources may hold records.
            // ctrcEnt and nfComunic are read here only when they are non-null.
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            // Third-party and outgoing transport documents are written first, then the
            // communication notes.
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }
        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * D100 for a received transport document. The first two fields are fixed at 0 and 1. The ICMS
     * base is written only when ICMS is above zero, otherwise 0.00. The non-taxed value is fixed
     * at zero. A linked invoice observation is written as the code and registered for 0450 with
     * its name. The account is written when present.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100"); // 01 REG Texto fixo contendo "D100" C 004 - N
        p.append(separator + "0");//indicador de tipo de operação = 0(entrada por aquisição de serviços
        p.append(separator + "1");//emitente do documento = 1
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // 04 CODPART Código do participante C 60 - O
        p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
        p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
        p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
        p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
        p.append(separator + form.formatNumberLong(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
        // The key is written as stored when present; null leaves the field empty.
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao())); // 11 DT_DOC Data da emissão ddmmaaaa N 08 - O
        p.append(separator + form.formatDate(r.getDataEntSaida())); // 12 DT_A_P Data da entrada/saída ddmmaaaa N 08 - OC
        if (r.getCodTipoCTe() != null) {
            p.append(separator + "" + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        p.append(separator);// 14  CHV_CTE Chave de acesso do conhecimento de transporte
        p.append(separator + form.formatNumber(r.getValorDoc(), 2)); //15  VL_DOC - Valor total do documento fiscal  - Decimal 02  Obrigatório
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // 16  VL_DESC - Valor total do desconto                 - Decimal 02  Obrigatório
        p.append("" + separator + r.getIndicadorTipoFrete()); // 17  IND_FRT - Indicador do tipo do frete                 - Numérico Tamanho  1          - Obrigatório
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // 18  VL_SERV - Valor total do serviço                     - Decimal  02  Obrigatório
        // Example: base 1000.00 with ICMS 0 writes a base of 0.00, while base 1000.00 with ICMS
        // 120.00 writes 1000.00.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // 20  VL_ICMS - Valor do ICMS                              - Decimal  02  Obrigatório
        p.append(separator + form.formatNumber(0d, 2)); // 21  VL_NT - Valor não-tributado                          - Decimal  02  Obrigatório
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador())); // 22 COD_INF Código da observação do lançamento fiscal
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
            p.append(separator + form.formatNumberLong(r.getPlanoConta())); // 23 COD_CTA Código da conta analítica
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * D100 for an outgoing document, with 1 and 0 as its first two fields. Situations 02 and 03,
     * with or without the leading zero, keep only model, situation, series, number and key. Their
     * other thirteen fields stay empty and no D130 or D160 follows. Other situations write the
     * emission date in both date fields, leave the observation code empty and add the D130 and
     * D160 children.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {

        // Both the one-digit and the two-digit forms are compared, since the situation code may be
        // stored either way.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100"); // 01 REG Texto fixo contendo "D100" C 004 - N
            p.append(separator + "1");
            p.append(separator + "0");
            p.append(separator);// codigo Participante
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator);// 11 DT_DOC
            p.append(separator);// 12 DT_A_P
            p.append(separator);// 13 TP_CT-e
            p.append(separator);// 14  CHV_CTE Chave de acesso do conhecimento de transporte
            p.append(separator);//15  VL_DOC - Valor total do documento fiscal  - Decimal 02  Obrigatório
            p.append(separator);// 16  VL_DESC - Valor total do desconto                 - Decimal 02  Obrigatório
            p.append(separator);// 17  IND_FRT - Indicador do tipo do frete                 - Numérico Tamanho  1          - Obrigatório
            p.append(separator);// 18  VL_SERV - Valor total do serviço                     - Decimal  02  Obrigatório
            p.append(separator);// 19  VL_BC_ICMS - Valor da base de cálculo do ICMS        - Decimal  02  Obrigatório
            p.append(separator);// 20  VL_ICMS - Valor do ICMS                              - Decimal  02  Obrigatório
            p.append(separator);// 21  VL_NT - Valor não-tributado                          - Decimal  02  Obrigatório
            p.append(separator);// 22 COD_INF Código da observação do lançamento fiscal
            p.append(separator);// 23 COD_CTA Código da conta analítica
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {
            p.append(separator + "D100"); // 01 REG Texto fixo contendo "D100" C 004 - N
            p.append(separator + "1");
            p.append(separator + "0");
            // The participant code is the participant id, the same value used by 0150.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // 04 CODPART Código do participante
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao())); // 11 DT_DOC
            p.append(separator + form.formatDate(r.getDataEmissao())); // 12 DT_A_P
            if (r.getCodTipoCTe() != null) {
                p.append(separator + "" + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);// 14  CHV_CTE Chave de acesso do conhecimento de transporte
            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); //15  VL_DOC
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // 16  VL_DESC
            p.append(separator + r.getIndicadorTipoFrete().toString()); // 17  IND_FRT
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // 18  VL_SERV
            // The ICMS base is written only when ICMS is above zero, as in the received-document
            // version.
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // 19  VL_BC_ICMS
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // 20  VL_ICMS
            p.append(separator + form.formatNumber(0d, 2)); // 21  VL_NT
            p.append(separator);// 22 COD_INF
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta())); // 23 COD_CTA
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");

            // D130
            writterRegD130Saida(p, r.getRegistrosD130());

            // D160
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    /**
     * Complementary data of an outgoing document: consignee and redispatch participants, freight
     * type, origin and destination municipalities, vehicle plate, freight components with two
     * decimals, and state. A null list writes nothing.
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
     * Cargo lines of an outgoing document. Sender and recipient state registrations that are null
     * or equal to ISENTO in any case are written empty. Each D160 is followed by its D161, which
     * is written for profile A only, and its D162 lines.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (RegD160 r : registrosD160) {
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // The registration is written as stored; it is not cleared or padded.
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
                //pode ter D161 apenas no perfil A
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                //pode ter D162 para qualquer perfil
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * Written only when the profile is PERFIL_A and a D161 exists. Null CNPJs and registrations
     * that are null or ISENTO leave their fields empty, so the field positions stay fixed.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A && r != null) {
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

    /**
     * Fiscal documents carried by the cargo, one D162 each. Quantity is written with no decimals,
     * and values and weights with two. The document number is written as a string.
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (RegD162 r : registrosD162) {
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                // Model codes shorter than two characters get a leading zero, so 1 becomes "01".
                // When the model code is null, the field is left empty so the field count stays
                // the same.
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
                // When the emission date is null the date field is left empty, so later fields
                // keep their positions.
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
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
     * Analytical lines of a received transport document. The ICMS base is written only when ICMS
     * is above zero. The observation field takes the id of the first D195 under the line, if there
     * is one, which links the D190 to the D195 lines written after it.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (RegD190 r : registrosD190) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //alicotaICM
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // 05 VALOR OPERAÇÃO
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // 06 BASE DE CALCULO
            } else {
                p.append(separator + form.formatNumber(0d, 2)); // 06 BASE DE CALCULO
            }

            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // 07 VALOR ICMS

            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // 08 VALOR ISENTO ICMS

            // Only the first D195 is referenced; further D195 entries under the same line still
            // get their own lines in writterD195.
            if (r.getRegD195() != null && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao())); // 09 OBSERVAÇÃO
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190, but the observation field is always empty, because outgoing
     * lines are not linked to a D195 here.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (RegD190 r : livrosFiscais) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //alicotaICM
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // 05 VALOR OPERAÇÃO
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // 06 BASE DE CALCULO
            } else {
                p.append(separator + form.formatNumber(0d, 2)); // 06 BASE DE CALCULO
            }

            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // 07 VALOR ICMS

            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // 08 VALOR ISENTO ICMS

            p.append(separator); // 09 OBSERVAÇÃO
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Analytical lines of a communication note. Base, ICMS, ST base, ST value and non-taxed
     * amounts are written with two decimals, and the observation code only when present.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (RegD590 r : livrosFiscais) {
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //alicotaICM
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // 05 VALOR OPERAÇÃO

            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // 06 BASE DE CALCULO
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // 07 VALOR ICMS

            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2)); // 08 BASE DE CALCULO ST
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2)); // 09 VALOR ICMS ST
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // 10 VALOR ISENTO ICMS
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv())); // 11 OBSERVAÇÃO
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }

    }

    /**
     * D500 for a received communication note. Situations 02 and 03 write the identification fields
     * and the emission date; the rest stays empty and no D590 follows. Other situations write
     * participant, dates and values, register a linked observation for 0450 and append the D590
     * lines.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        // situações 02 e 03: somente a linha do registro, sem participante nem valores
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500"); // 01 REG Texto fixo contendo "D500" C 004 - N
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);// codigo Participante
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            p.append(separator + form.formatDate(r.getDataEmissao())); // 10 DT_DOC Data da emissão ddmmaaaa N 08 - O
            p.append(separator);// 11 DT_A_P Data da entrada/saída
            p.append(separator);// 12 VL_DOC Valor total do documento C 012 - O
            p.append(separator);// 13 VL_DESC Valor total do desconto N 060,02 - OC
            p.append(separator);// 14 VL_MERC
            p.append(separator);// 15 VL_SERV_NT Valor total das prestações de serviço não-tributadas pelo ICMS
            p.append(separator);// 16 VL_TERC Valor total cobrado em nome de terceiros N 012,02 - O
            p.append(separator);// 17 VL_DA Valor de despesas acessórias N 012,02 - OC
            p.append(separator);// 18 VL_BC_ICMS Valor total da base de cálculo do ICMS N 012,02 - OC
            p.append(separator);// 19 VL_ICMS Valor total do ICMS N 012,02 - OC
            p.append(separator);// 20 COD_INF Código da observação do lançamento fiscal
            p.append(separator);// 21 VL_PIS Valor do PIS N 012,02 - OC
            p.append(separator);// 22 VL_COFINS Valor do COFINS N 012,02 - OC
            p.append(separator);// 23 COD_CTA
            p.append(separator);// 24 TP_ASSINANTE

            p.append(separator + endOfRegister);
        } else {
            p.append(separator + "D500"); // 01 REG Texto fixo contendo "D500" C 004 - N
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // 04 CODPART Código do participante C 60 - O
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            p.append(separator + form.formatDate(r.getDataEmissao())); // 10 DT_DOC Data da emissão ddmmaaaa N 08 - O
            p.append(separator + form.formatDate(r.getDataEntSaida())); // 11 DT_A_P Data da entrada/saída ddmmaaaa N 08 - OC

            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // 12 VL_DOC Valor total do documento C 012 - O
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // 13 VL_DESC Valor total do desconto N 060,02 - OC
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // 14  VL_MERC Valor da merc somadas da NF
            p.append(separator + form.formatNumber(0d, 2)); // 15 VL_SERV_NT Valor total das prestações de serviço não-tributadas pelo ICMS
            p.append(separator + form.formatNumber(0d, 2)); // 16 VALOR DO FRETE
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2)); // 17 VL_DA Valor de despesas acessórias N 012,02 - OC
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // 18 VL_BC_ICMS Valor total da base de cálculo do ICMS N 012,02 - OC
            p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // 19 VL_ICMS Valor total do ICMS N 012,02 - OC
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador())); // 20 COD_INF Código da observação do lançamento fiscal
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);// 20 COD_INF Código da observação do lançamento fiscal
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2)); // 21 VL_PIS Valor do PIS N 012,02 - OC
            p.append(separator + form.formatNumber(r.getValorCofins(), 2)); // 22 VL_COFINS Valor do COFINS N 012,02 - OC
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
            // The D590 lines are written before the D500 is counted. That does not affect the
            // totals, since only counts per code are kept.
            writterRegD590(p, r.getLivrosFiscais());
        }
        // Counted once in both branches, so a cancelled note still adds to the D500 total.
        cont.soma1("D500");
    }

    /**
     * Closes block C with its line count including itself; e.g. C001, one C100, two C170, one C190
     * and this line give 6.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990"); //01 REG Texto fixo contendo “C990” C 004 – N
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C'))); // 02 QTD_LIN_C
        p.append(separator + endOfRegister);
    }

/**
 * Writer for the SPED Fiscal version 011 file records. Keeps the record
 * counters and the participant register list.
 */

    private void writterD990(PrintWriter p) {
        // Closes block D with its line count including itself; e.g. D001 alone plus this line
        // gives 2.
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Loads the ICMS, ICMS-ST and DIFAL apurations for the period. Fails early when the ICMS one
     * is missing, or when DIFAL was requested and none exists. It then writes E100–E116 for each
     * ICMS apuration and E200–E250 for each ST apuration. E300 groups follow when DIFAL is
     * requested, and the IPI group E500–E530 under the same company-type and indicator condition
     * as the last field of 0000.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");

        List apuracoesIcms = (new UtilBDSpedFiscalBlocoE()).getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = (new UtilBDSpedFiscalBlocoE()).getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = (new UtilBDSpedFiscalBlocoE()).getApuracoesIcmsDifal(dataIn, dataFim, empresa);

        // An empty or null ICMS list stops the whole file, because blocks C and later have not run
        // yet.
        if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        // The DIFAL check applies only when the DIFAL option is 1; with any other value an empty
        // DIFAL list is accepted.
        if ((gerarApuracaoIcmsDifal.shortValue() == 1) &&
                ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
        }

        PrintWriter p = new PrintWriter(f);

        // E001 can report data without checking, because an empty ICMS list has already thrown
        // above.
        boolean comDados = true;

        writterE001(p, comDados);

        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // E100 uses the request's period, not a period stored on the apuration.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // Each ST apuration supplies its state, written in E200 before its values.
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

        // Same condition as the last field of 0000: company type code 2 and an IPI indicator other
        // than 5.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5)) {
            List apuracoesIpi = (new UtilBDSpedFiscalBlocoE()).getApuracoesIpi(dataIn, dataFim, empresa);
            List consolidacaoIpi = (new UtilBDSpedFiscalBlocoE()).getRegistrosE510(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                writterE500(p, dataIn, dataFim, ap);
                // The E510 lines come from a list loaded once for the whole period and are written
                // under each E500.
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

    /**
     * ICMS apuration period record with the start and end dates of the request.
     */
    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    /**
     * IPI totals per CFOP and IPI incidence code, with the codes cleared. A null list writes
     * nothing.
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
     * IPI apuration values, written as stored with the formatter's default decimals.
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
     * IPI adjustments: type, value, cleared code, origin and document number when present. The
     * description is stripped of XML-special characters and the separator, and formatted to 254
     * characters.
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
        }
    }

    /**
     * The period indicator is 0 when the apuration type is 3 and 1 otherwise; the request's period
     * follows.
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

    /**
     * ST apuration period record with the state sigla cleared, then the request's dates.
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
     * Each ST adjustment is followed by its own E230 processes and E240 documents. Wrapping the
     * adjustment in a one-element list lets the list-based writers emit just that adjustment's
     * children under it.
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
     * ST apuration values, with the movement indicator fixed at 1 and two fields fixed at zero.
     * Two fields are derived rather than stored, as described below.
     */
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0D), 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits are vrOutroDebito plus vrEstornoCredito; e.g. 30.00 + 20.00 = 50.00.
        p.append(separator + form.formatNumber(Double.valueOf(ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue()), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0D), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // The balance to pay is saldoDevedor minus vrDeducoes; e.g. 500.00 − 120.00 = 380.00.
        p.append(separator + form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    /**
     * Block E opening record; the indicator is 0 when the flag is true.
     */
    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    /**
     * One E112 per process linked to an ICMS adjustment: collection document, process number,
     * process type code, description and complementary description.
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
     * One E111 per ICMS adjustment, each followed by its process lines (E112) and document lines
     * (E113).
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

    /**
     * ST counterpart of E112: one E230 per process of each adjustment in the list.
     */
    private void writterE230(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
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
     * Declaratory values of the ICMS apuration: code, value with two decimals and description.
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
     * Obligations to pay: code, value, due date, revenue code, and the four process fields when a
     * process is linked, otherwise four empty fields. The reference period is written as MMyyyy.
     */
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            // The four empty separators in the else branch keep the period in the same position
            // when no process is linked.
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
            // The explicit MMyyyy pattern gives month and year only; e.g. the third month of a
            // year is written as 03 followed by the four-digit year.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    /**
     * ST counterpart of E116, reading the same obligation list of the ST apuration and writing the
     * same field layout.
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
     * Documents of an ICMS adjustment. Document data comes from the own-note lookup, the
     * third-party-note lookup, or otherwise from the item's CT-e, whose tomador's person is the
     * participant. The key is written only when it has 44 characters after trimming. The
     * participant is registered for 0150 through gerarRegistro150FromPessoa.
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

            // The own-note and third-party-note lookups return maps keyed by fixed names; the
            // casts assume those keys hold values of the listed types.
            if (it.getItemNotaPropria() != null) {
                HashMap h = (new UtilBDSpedFiscalBlocoE()).findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = (new UtilBDSpedFiscalBlocoE()).findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else {
                // An item with neither note falls back to its CT-e.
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
            p.append(separator + "");
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // A null key or any length other than 44 leaves the field empty.
            if ((chaveNFe == null) || (chaveNFe.trim().length() != 44)) {
                p.append(separator);
            } else {
                p.append(separator + chaveNFe);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // Registering here is what makes this participant code appear in 0150, because block 0
            // is written after block E.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * ST counterpart of E113. The source is chosen in a different order: CT-e when neither note is
     * set, else the own note, else the third-party note. Data is read from the note objects
     * directly instead of the lookups. The key rule and the participant registration are the same.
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
                // Only when both note references are null is the CT-e used.
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {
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
                p.append(separator + "");
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                if ((chave == null) || (chave.trim().length() != 44)) {
                    p.append(separator);
                } else {
                    p.append(separator + chave);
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
     * ICMS apuration values, written as stored with two decimals; unlike E210, no field is derived
     * here.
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

    /**
     * Closes block E with its line count including itself.
     */
    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }


    /**
     * Closes block G with its line count including itself.
     */
    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    // BLOCO 1================================================================================

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        // Block 1: 1001 reports data without a check, followed by 1010, then 1600 only when its
        // flag is 1, and the 1900 group only when its loader returns a non-empty list. 1600
        // registers participants, so block 1 has to run before block 0.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // VERIFICAR SE PRECISA DO REG1600 - OPERAÇÕES COM CARTÃO DE CRÉDITO
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            // The 1600 loader is called only when the 1600 flag in the request's extra settings is
            // 1.
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }
        //Registro 1900
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        // A null result, or one with an empty 1900 list, writes no 1900 group.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(p, bloco1900);
        }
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
     * Nine S or N answers, one per optional register flag, with S when the flag is 1. The order of
     * the fields follows the order of the calls below.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        p.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }


    /**
     * Card totals per participant: participant code, credits and debits. Participants are
     * registered for 0150 only when the 1600 list is not empty.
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
     * Closes block 1 with its line count including itself; e.g. 1001, 1010 and this line give 3.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);

    }

    /**
     * Counts the block 9 lines through the counter. 9990 and 9999 were counted in advance by
     * writterReg9900, so both are included even though 9999 is written after this line.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    /**
     * Exposes the live set of observation ids. Replacing it before block 0 is written changes what
     * 0460 lists.
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Exposes the live asset set that G125 fills and 0300 reads.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * Exposes the live cost-centre set that 0305 fills and 0600 reads.
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    //BLOCO C EXTRA 400
    //400 ECF
    private void writterRegC400(PrintWriter p, RegC400 r) {
        // One printer header: document model, printer model, serial number and the printer id.
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    //405 REDUCOES ECF

    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        // One C405 per reduction, with its counters and totals, followed in order by C410, C420
        // with C425, C460 with C470, and C490.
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

    //410 PIS COFINS

    private void writterRegC410(PrintWriter p, RegC410 r) {
        // A null record writes nothing. Null PIS or COFINS values are written as 0.00 instead of
        // being left empty.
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

    // 420 TOTALIZADORES PARCIAIS

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        // Partial totalizers: code, value, and number and description only when they are present.
        // The C425 items follow when their list is not null.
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
     * Items of one totalizer: product id, quantity with three decimals, cleared unit, and value,
     * PIS and COFINS with the formatter's default decimals.
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append(separator + "C425");
            p.append(separator + form.formatNumberLong(r.getIdProduto()));
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getValorTotal())); //valor_total do item
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + endOfRegister); // separador e final do item
            cont.soma1("C425");

        }

    }

    //C460

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        // Coupon lines of one reduction. A normal coupon writes number, date, total, PIS and
        // COFINS, the buyer's document and name, then its C470 items. A cancelled one writes 02,
        // the number and six empty fields, with no items.
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());
                // 00 - NORMAL, 02 - DOCUMENTO CANCELADO
                if (c.getCancelado().shortValue() == 0) {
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
                    // VALIDAR CPF CPNJ
                    if (c.getCpfCnpj() != null &&
                            (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) &&
                            !(c.getCpfCnpj().equals("00000000000") ||
                                    c.getCpfCnpj().equals("00000000000000"))) {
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
                    // Items are written only for normal coupons, right after their C460.
                    writterReg470(p, c.getItensCupom());
                } else {
                    // The six empty separators keep the cancelled line at the same field count as
                    // a normal one.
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

    // REG 470

    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        // Coupon items: item code, quantity with three decimals, an empty field, unit, value, ICMS
        // code and cleared CFOP. A null list writes nothing.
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
                // A null or non-positive ICMS rate is written as a plain 0, not formatted.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                // PIS and COFINS are left empty when null or not positive; e.g. 0.00 PIS gives an
                // empty field.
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

    //REG 490 ============================================================================

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        // Analytical totals of a reduction. For the listed ICMS codes the rate, base and ICMS are
        // written as plain 0 and only the operation value is kept. Other codes write all four
        // values with two decimals.
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                //VERIFICAR OS CASOS EM QUE VAI UTIZAR ALIQUOTA RESUMINDO O 0 JA QUE OS CSTS SÃO 040 30 140 ETC, NÃO POSSUEM AQUOTA.
                if (r.getIncidenciaIcms().equals("030") ||
                        r.getIncidenciaIcms().equals("130") ||
                        r.getIncidenciaIcms().equals("230") ||
                        r.getIncidenciaIcms().equals("040") ||
                        r.getIncidenciaIcms().equals("140") ||
                        r.getIncidenciaIcms().equals("240") ||

                        r.getIncidenciaIcms().equals("041") ||
                        r.getIncidenciaIcms().equals("141") ||
                        r.getIncidenciaIcms().equals("241") ||
                        r.getIncidenciaIcms().equals("050") ||
                        r.getIncidenciaIcms().equals("150") ||
                        r.getIncidenciaIcms().equals("250") ||
                        r.getIncidenciaIcms().equals("060") ||
                        r.getIncidenciaIcms().equals("160") ||
                        r.getIncidenciaIcms().equals("260")) {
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

                p.append(separator); //Campo COD_OBS vazio
                p.append(separator + endOfRegister);
                cont.soma1("C490");
            }

        }
    }


    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        // C190 lines are written only when the C190 flag is 1. Each line carries the cleared ICMS
        // code and CFOP, the amounts with two decimals, and the observation code when present.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                p.append(separator + form.clearString(r.getIncidenciaIcms()));
                p.append(separator + form.clearString(r.getCfop()));

                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIpi(), 2));
                if (r.getObservacoesLv() != null) {
                    p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C190");
            }
        }
    }


    /**
     * Each C195 adds its observation id to the 0460 set, so its description is listed in block 0,
     * and is followed by its C197 adjustments. The text is stripped of XML-special characters and
     * of the separator, formatted, then trimmed.
     */
    private void writterC195(PrintWriter p, List<RegC195> regC195) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            p.append(separator
                    + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // Adding here as well as in getObsNotasC197 is harmless, since the set keeps one entry
            // per id.
            observacoesLancFiscal.add(getObsNotasC195(aux));

            writterC197(p, aux.getAjustesLvFiscal());
        }

    }

    /**
     * Adjustments under one C195: adjustment code, description, product id when present, and four
     * amounts with two decimals.
     */
    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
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

    /**
     * For each D190 that has observations, writes each D195 followed by its D197 adjustments. D190
     * entries with a null list are skipped.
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

    /**
     * Adjustments under one D195, in the same layout as C197.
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
     * C100 for a third-party document. The operation type is written as stored and the issuer
     * field is fixed at 1. Cancelled or unused situations empty the participant and the twenty
     * value fields, as the own-note version does. The goods value is the sum of the C170 item
     * values rather than a stored total.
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

        // Situation 05 always writes an empty key. Any other situation writes the key only when it
        // has 44 characters, as the comment below states.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            // The key is written only when it is exactly 44 characters; any other length,
            // including empty or null, leaves the field blank.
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
            p.append(separator + form.formatNumber(Double.valueOf(0.0)));
            // Uses getValormercadoriasRegC100, so this field follows the item list; e.g. items of
            // 100.00 and 50.50 give 150.50.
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
     * Written when the list is not empty and the C110 flag is 1. Only the first RegC110 is read,
     * and its four observation lists are written in this order: own, own fiscal, third-party,
     * third-party fiscal.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {
        if ((regC110 != null) && (!regC110.isEmpty()) && (vo.getGerarBlocoC110().equals((short) 1))) {
            RegC110 r = regC110.get(0);
            // Holds the observation ids already written for this document. An id that shows up in
            // a later list is skipped; e.g. id 7 in both own lists gives one C110 carrying the
            // own-note content.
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
     * Received transport documents: D100, D190 and, for entry dates after the fixed cut-off, D195;
     * then participants and products are registered. Outgoing documents use the Saida writers, and
     * only model 57 also gets D195 after the cut-off. Participants of outgoing documents are
     * registered as well.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);

                writterRegD190(p, regD100.getLivrosFiscais());

                //D195 somente para documentos posteriores a 30/06/2012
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
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Model 57 and other models write the same D100 and D190 lines; they differ only
                // in whether D195 may follow.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());

                    //D195 somente para documentos posteriores a 30/06/2012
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
     * Writes each D500 with its D590 lines, then registers the source's participants for 0150.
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
     * Builds a Reg500 from a PlanoConta for 0500, copying id, code, description, marca and
     * registration date. codNatPC stays unset when the account has no nature.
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
     * Collects the non-null observation ids from the C190 lines of each C100. A null C190 list is
     * skipped.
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
     * Collects the observation ids from the C490 lines under each reduction of each printer.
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
     * Collects the observation ids from the C590 lines of each C500.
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
     * Collects the invoice observation ids of the D100 documents that have one.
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
     * Collects the invoice observation ids of the D500 notes that have one.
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
     * Scans the component list loaded by writterReg0200 and writes the components of idProdutoPai
     * that block K registered as consumption products. Component quantity has six decimals and
     * loss two. With the Bloco K flag off the list is empty and nothing is written. The whole list
     * is scanned once per product, so the work grows with products times components.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            // Both conditions must hold: the parent matches, and the component is in
            // hashProdutosConsumo. A component that K230 did not register writes no line.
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
     * Finds the single EmpresaContabilidade whose empresa field matches the given company.
     * spedWritter checks the result for null.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        EmpresaContabilidade empresaContabil = (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
        return empresaContabil;
    }

    /**
     * Copies a person's id, address, tax ids and IBGE codes into a Reg150. E113, E240 and E313 use
     * it to register participants that no block loader supplied.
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
     * Removes every | from text so a value cannot split a field. Null or empty input gives an
     * empty string; e.g. A|B becomes AB.
     */
    private String getClearPipe(String texto) {
        if ((texto == null) || (texto.isEmpty())) {
            return "";
        } else {
            return texto.replace("|", "");
        }
    }

    /**
     * Block K is written with data only when the Bloco K flag is set and the K230 loader returns
     * production orders; otherwise K001 reports no data and only K990 follows. With data the order
     * is K100, K200, K220, K230 with K235, then K250 with K255. K230 also registers products,
     * consumption products and units that block 0 needs for 0200, 0210 and 0190.
     */
    private File createWritterBlockK(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);

        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK() == 0)) {
            writterRegK001(p, false);
        } else {

            //Busca os valores para montagem do bloco k 230
            BlocoK blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao());

            // A null or empty K230 list also counts as no data, even when the flag is set.
            if ((blocoK230.getRegK230() == null) || (blocoK230.getRegK230().isEmpty())) {
                writterRegK001(p, false);
            } else {
                // K100 carries the request's period; K200 uses the period end as its stock date.
                writterRegK001(p, true);
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal());

                writterRegK220(p, blocoK230.getRegK220());
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK230.getRegK250());
            }
        }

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
     * Stock lines dated at the period end. Quantity is written as an absolute value with three
     * decimals. Products, units and the owning person, when present, are registered for block 0.
     */
    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal) {
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));

                p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

                if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
                    hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
                    produtos.add(v.getProduto().getIdentificador());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }

                // Math.abs writes a stored -12.5 as 12.500 in the formatter's style.
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQuantidade().doubleValue())), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped()));

                // Sem pessoa vinculada o campo fica em branco
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));

                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K200");
            }
        }
    }

    /**
     * Closes block K with its line count including itself; e.g. K001 alone plus this line gives 2.
     */
    private void writterRegK990(PrintWriter p) {
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * Transfers between products: date, origin and destination product ids, and the absolute
     * quantity with three decimals. A null list writes nothing.
     */
    private void writterRegK220(PrintWriter p, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 v : registrosK220) {
                p.append(separator + "K220");
                p.append(separator + form.formatDate(v.getDataMovimentacao()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeMovimentacao().doubleValue())), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }


	/**
	 * Production orders. Missing dates or order id leave their fields empty, and the finished
	 * quantity is absolute with three decimals. After the lines, the block's products, consumption
	 * products and units are registered. Consumption products go into both the product maps and
	 * hashProdutosConsumo so that 0210 can find them.
	 */
	private void writterRegK230(PrintWriter p, BlocoK blocoK) {
		if (blocoK.getRegK230() != null) {
			for (RegK230 v : blocoK.getRegK230()) {
				p.append(separator + "K230");
				if ((v.getDataInicialOP() != null)) {
					p.append(separator + form.formatDate(v.getDataInicialOP()));
				} else {
					p.append(separator);
				}
				if ((v.getDataFinalOP() != null)) {
					p.append(separator + form.formatDate(v.getDataFinalOP()));
				} else {
					p.append(separator);
				}
				if ((v.getCodIdentificacaoOP() != null)) {
					p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
				} else {
					p.append(separator);
				}
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada().doubleValue()), 3));
				p.append(separator + endOfRegister);
				cont.soma1("K230");
				// Escrever os filhos
				writterRegK235(p, v.getRegK235());
			}
			// Registrar produtos, produtos de consumo e unidades de medida do bloco
			for (Object o : blocoK.getProdutos()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			// A consumption product is registered in two places: as a product for 0200, and as a
			// consumption item for the 0210 filter.
			for (Object o : blocoK.getProdutosConsumo()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
				if (!hashProdutosConsumo.containsKey(r.getIdProduto())) {
					hashProdutosConsumo.put(r.getIdProduto(), r);
					produtosConsumo.add(r.getIdProduto());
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
	 * Items consumed by one order: date, product id, absolute quantity with three decimals, and
	 * the substitute product when present.
	 */
	private void writterRegK235(PrintWriter p, List<RegK235> registrosK235) {
		if (registrosK235 != null) {
			for (RegK235 v : registrosK235) {
				p.append(separator + "K235");
				p.append(separator + form.formatDate(v.getDataSaida()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida().doubleValue()), 3));
				if ((v.getIdProdutoSubstituto() != null)) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K235");
			}
		}
	}

	/**
	 * Production lines: date, product id and absolute quantity, each followed by its K255
	 * consumption lines.
	 */
	private void writterRegK250(PrintWriter p, List<RegK250> registrosK250) {
		if (registrosK250 != null) {
			for (RegK250 v : registrosK250) {
				p.append(separator + "K250");
				p.append(separator + form.formatDate(v.getDataProducao()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida().doubleValue()), 3));
				p.append(separator + endOfRegister);
				cont.soma1("K250");
				// escrever os filhos
				writterRegK255(p, v.getRegK255());
			}
		}
	}

	/**
	 * Items consumed by one production line, in the same layout as K235.
	 */
	private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
		if (registrosK255 != null) {
			for (RegK255 v : registrosK255) {
				p.append(separator + "K255");
				p.append(separator + form.formatDate(v.getDataConsumo()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo().doubleValue()), 3));
				if ((v.getIdProdutoSubstituto() != null)) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K255");
			}
		}
	}

	private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
		// Written only when a C101 exists, the DIFAL option is 1 and the C101 flag is 1. Its
		// fields are the poverty-fund value, the destination-state ICMS and the sender-state ICMS,
		// with two decimals.
		if ((r != null) && gerarApuracaoIcmsDifal == 1) {
			if (vo.getGerarBlocoC101().equals((short) 1)) {
				p.append(separator + "C101");
				p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
				p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
				p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
				p.append(separator + endOfRegister);
				cont.soma1("C101");
			}
		}
	}

	/**
	 * One E300 per state in a DIFAL apuration, using the apuration's own period rather than the
	 * request's, each followed by its E310 and children.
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
	 * DIFAL values of one state. Two fields are derived: the balance due, and the credit carried
	 * forward, which is explained in the comment below. Several FCP fields are fixed at zero. The
	 * adjustments (E311) and obligations (E316) follow.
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
		// The balance due is saldo devedor minus deductions; e.g. 300.00 − 50.00 = 250.00.
		p.append(separator
				+ form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));

		// VALOR SALDO CREDOR A TRANSPORTAR(CALCULADO)
		Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal()
				+ apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal()
				- (apUF.getValorTotalDebitosDifal() + apUF.getValorOutrosDebitosDifal());
		// Only a positive credit balance is carried forward; zero or negative is written as 0.00.
		// Example: 100 + 50 + 10 - (80 + 20) = 60.00. If the debits were 200 instead, the result
		// would be -60 and "0,00" would be written.
		if (valorSaldoCredorTranspDifal > 0) {
			p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
		} else {
			p.append(separator + form.formatNumber(0.00, 2));
		}

		p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
		// This and the other fixed 0.00 values fill FCP fields that are not taken from the
		// apuration.
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + endOfRegister);
		cont.soma1("E310");
		writterE311(p, apUF.getAjustesApuracao());
		writterE316(p, apUF.getObrigacoesRecolher());
	}

	/**
	 * DIFAL obligations, in the same layout as E116: four empty fields when no process is linked,
	 * and the period as MMyyyy.
	 */
	private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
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
	 * One E311 per DIFAL adjustment. The description is empty when null. Each adjustment is
	 * followed by its E312 processes and E313 documents.
	 */
	private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
		for (AjusteApuracaoIcmsDifal a : ajustes) {
			p.append(separator + "E311");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			if ((a.getDescricaoCompl() != null)) {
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
	 * Processes of one DIFAL adjustment, in the same layout as E112.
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
	 * Documents of a DIFAL adjustment, taken from the own-note or third-party-note lookups. Unlike
	 * E113, the key is written whenever it is not blank, and it comes before the date. The
	 * participant is registered for 0150.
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
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(
						it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");
			} else if (it.getItemNotaTerceiros() != null) {
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(
						it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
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
			// Any non-blank key is written as stored, whatever its length.
			if ((chaveNFe != null) && (chaveNFe.trim().length() > 0)) {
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

			// Registrar o participante para o registro 0150
			if (!hashPessoas.containsKey(pes.getIdentificador())) {
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);
				pessoas.add(r.getIdPessoa());
			}

		}
	}

	/**
	 * Sums valorItem over the C170 items; e.g. 100.00 + 50.50 = 150.50. An empty item list gives
	 * 0.00.
	 */
	private Number getValormercadoriasRegC100(RegC100 r) {
		Double valor = 0.00;
		for (RegC170 item : r.getRegC170()) {
			valor += item.getValorItem();
		}
		return valor;
	}

	/**
	 * Each 1900 sub-apuration indicator is followed by its 1910 periods. Each 1910 carries its
	 * 1920 values, and each 1920 carries its 1921 adjustments and 1926 obligations, so the nesting
	 * in the file follows the nesting of the objects.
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
	 * Periods of one sub-apuration, each followed by its 1920 lines.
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
	 * Twelve apuration values of one period with two decimals, then the 1921 and 1926 lines.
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
	 * Adjustments of one sub-apuration period: code, description as stored and value.
	 */
	private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
		for (Reg1921 r : registros1921) {
			p.append(separator + "1921");
			p.append(separator + r.getCodAjuste());
			p.append(separator + r.getDescricao());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1921");
		}
	}

	/**
	 * Obligations of a sub-apuration. The process number, indicator and description are written
	 * only when a process number exists; otherwise three empty fields keep the positions. The
	 * period is written as MMyyyy.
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
				p.append(separator);// num Processo
				p.append(separator);// indicador processo
				p.append(separator);// descricao processo
			}
			p.append(separator + form.formatString(r.getDescricaoComplementar()));
			p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("1926");
		}
	}

}
