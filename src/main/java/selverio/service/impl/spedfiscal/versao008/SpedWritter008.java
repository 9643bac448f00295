/*
 * Builds a SPED Fiscal text file for one company and period from a SpedFiscal request. Each block
 * (0, C, D, E, G, H, 1, 9) is written to its own temporary file through a PrintWriter, and the
 * files are then joined into the target file in layout order. Every line is pipe-delimited, ends
 * with CRLF, and is counted through cont.soma1 with its register code, so the 990 closers and
 * block 9 can report counts. Blocks E, C, D, G, H and 1 are built before block 0 because they fill
 * the shared registries of participants, products, units, observations, accounts, natures, assets
 * and cost centers that block 0 lists. Block 9 is built last because it reads the finished
 * counters.
 */
package selverio.service.impl.spedfiscal.versao008;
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
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model.Reg0015;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao008.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import selverio.model.vo.Bem;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao008.model2.Reg205;
import selverio.service.impl.spedfiscal.versao008.model2.Reg220;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD195;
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
import java.util.Iterator;
import java.util.Set;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao008.model2.Reg400;
import selverio.service.impl.spedfiscal.versao008.model2.Reg460;
import selverio.service.impl.spedfiscal.versao008.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC400;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao008.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao008.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao008.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao008.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao008.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Produto;
import selverio.service.impl.spedfiscal.versao008.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao008.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao008.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao008.model2.Reg210;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD197;
import selverio.tools.DateUtil;

/**
 * All generation state lives in instance fields. The counters and the registries are only ever
 * added to by the code here. One instance therefore collects the data of one spedWritter run, and
 * a later run on the same instance would start from what the earlier one left.
 */
public class SpedWritter008 {

    /**
     * Shared formatter for every field written by this class. All date, number and string
     * formatting passes through it, so a change to its output changes every register at once.
     */
    private SpedFormat008 form = new SpedFormat008();
    /**
     * Default version code for field 02 of 0000. spedWritter replaces it with the code of the
     * request's SPED version before any block is written.
     */
    private String versao = "008";

    /**
     * Terminator appended after the closing separator of each register, so every line ends with a
     * pipe followed by CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field delimiter. Each field is appended as separator plus value, so every line starts with a
     * pipe. Together with the trailing separator written before endOfRegister, every line also
     * ends with one.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());

    /**
     * Pessoa objects referenced by E113 and E240 lines. HashSet equality decides duplicates here,
     * while the 0150 output itself comes from hashPessoas and pessoas.
     */
    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    /**
     * Observation ids gathered from blocks C and D. writterReg0460 later resolves them into 0460
     * lines. As a set it drops repeated ids, and its iteration order is the HashSet's, not the
     * order of collection.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets collected by G125 while block G is written. writterReg0300 reads them back when block
     * 0 is written, so block G must be built first.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centers added by writterReg0305 and listed afterwards by writterReg0600 within the same
     * block-0 pass.
     */
    private HashSet centroCusto = new HashSet();


    /**
     * Per-register line counter shared by all blocks. Each writer calls soma1 exactly once per
     * line written. The 990 registers, 9900, 9990 and 9999 report from it, so a line written
     * without its soma1 call, or counted twice, makes those totals disagree with the file.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * The only profile for which writterRegD161Saida writes D161 lines. It is compared with the
     * first character of the profile code passed into block D.
     */
    private char PERFIL_A = 'A';

	// mapa e lista de Participantes (Reg150)
    private HashMap hashPessoas = new HashMap();
    /**
     * Each map and list pair in this group works the same way. The map, keyed by database id,
     * answers whether a record is already registered. The list keeps the ids in first-seen order,
     * which is the order block 0 writes them. Both must be updated together, or a record is either
     * skipped by the block-0 writer or written twice.
     */
    private List pessoas = new ArrayList();
	// mapa e lista de Observacoes de Sped (Reg450)
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
	// mapa e lista de Plano de contas (Reg500)
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
	// mapa e lista de produtos (Reg200)
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
	// mapa e lista de Natureza Operações (Reg400)
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
	// mapa e lista de Unidades de Medidas (Reg190)
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Runs the whole generation and returns f filled with the finished file. Block builders are
     * called in dependency order, not file order: the data blocks register what they reference, so
     * block 0 must come after them, and block 9 must follow every block it counts. Only
     * IOException is translated here, into a SpedWritterException; database, service and structure
     * exceptions from the builders pass through unchanged.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {

        try {

            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();

            // Inventory mode from the request. The value 1 triggers the accounting-company checks
            // below, and createWritterBlockH compares the same getter with the SpedFiscalConstants
            // inventory constants.
            int listarInventario = vo.getTipoInventario();
            Integer finalidade = vo.getTipoArquivo().intValue();

            Empresa emp = vo.getEmpresa();
            // Company tax options. The SPED profile and the IPI apuracao indicator read from it
            // steer 0000 field 15, the C170 IPI indicator, coupon loading in C400, D161 output and
            // whether block E writes E500 groups.
            OpcoesImpostosEmp OpcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = this.getEmpresaContabilidade(emp);

            // Overwrites the field default, so 0000 always carries the version code of the request
            // being processed.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // These checks run before any temporary file is created, so failing here leaves
            // nothing behind. The else-if may call contabil.getPlanoContaEstProprio safely: when
            // listarInventario is 1 and contabil is null, the first branch has already thrown.
            if (listarInventario == 1 && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            } else if (listarInventario == 1 && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");

            }

            //Prepara o arquivo para fazer a gravação
            String perfil = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            // Block E is built first. It throws SpedStructureException when the period has no ICMS
            // apuracao, which stops the run before any other block is generated.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, OpcoesImpostosEmp);
            // Only the first character of the profile code is passed to blocks C and D, while
            // block 0 receives the whole code for field 14 of 0000.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), OpcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            // Block G fills the bens set and registers document participants, products and units,
            // all of which block 0 needs later.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = createWritterBlockH(vo);
            // Block 1 can register 1600 participants for 0150, which is one more reason block 0 is
            // built after it.
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 runs after every data block, so 0150, 0190, 0200, 0300, 0400, 0450, 0460,
            // 0500 and 0600 can list everything the others registered.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, OpcoesImpostosEmp);
            // Built after block 0 has counted its own lines, so the 9900 lines and 9999 cover
            // every register in the file.
            File bloco9 = createWritterBlock9();

            // Files are joined in layout order 0, C, D, E, G, H, 1, 9, which differs from the
            // order in which they were built.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);

        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            // Any IOException, whether from creating a temporary file, opening a writer or copying
            // into the target, reaches the caller with this single message.
            throw new SpedWritterException("Diretório não encontrado");
        }

    }

    /**
     * Writes the opening 0000 line. The company document goes to field 07 when it has 14
     * characters after clearString, and to field 08 otherwise, with the other field left empty.
     * Field 11 joins the state IBGE code and the city IBGE code. Field 15 is 0 only when the
     * company type code is 2 and the IPI indicator is not 5; createWritterBlockE uses the same
     * pair of tests to decide on E500 groups.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {
        //Nivel 1

        p.append(separator + "0000");//01
        p.append(separator + versao);//02
        // The leading empty string forces string concatenation. A char plus an Integer would
        // otherwise be added numerically and write a number in place of the pipe and finalidade.
        p.append("" + separator + finalidade);//03//0- abertura, 1 Substitui
        p.append(separator + form.formatDate(dataIn));//04
        p.append(separator + form.formatDate(dataFim));//05
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));//06
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // Example: a document that cleans to 14 characters writes "|doc|" followed by an empty
        // field 08. An 11-character one writes an empty field 07 and then "|doc".
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);//07
            p.append(separator);//08
        } else {
            p.append(separator);//07
            p.append(separator + cnpjCpf);//08            
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());//09
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));//10
        // State and city IBGE codes are concatenated as text, not added, because the expression
        // starts from a string.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());//11
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));//12
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));//13
        p.append("" + separator + perfil);//14 //A ou B
        // Both tests must hold for 0. Example: type code 2 with indicator 5 writes 1, and type
        // code 1 with any indicator also writes 1.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            p.append(separator + "0"); //15            
        } else {
            p.append(separator + "1"); //15
        }
        // Every register ends with one more separator before CRLF, which closes the last field.
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * Writes 0001. The indicator is always written as 0, whatever value is passed in
     * blocoDadosInformados.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");//0
        p.append(separator + String.valueOf(0));//1
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Writes the company's 0005 data from its Pessoa and address. Phone and fax are written only
     * when non-null and non-blank, through formatClearStringComp0 with width 11; otherwise the
     * field is empty. The e-mail comes from getEmailAtivo, so it is the first active address or,
     * failing that, the first address listed.
     */
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();

        p.append(separator + "0005");//01
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60)); //02
        p.append(separator + form.formatStringClear(end.getCep(), 8));//03
        p.append(separator + form.formatString(end.getLogradouro(), 60)); //04
        p.append(separator + form.formatString(end.getNumero(), 10)); //05
        p.append(separator + form.formatString(end.getComplemento(), 60)); //06
        p.append(separator + form.formatString(end.getBairro(), 60)); //07
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11)); //08
        } else {
            p.append(separator); //08
        }

        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11)); //09
        } else {
            p.append(separator); //09
        }
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails()))); //10
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Chooses the e-mail to report: the first entry whose ativo is 1, otherwise the first entry of
     * the list, otherwise an empty string. Example: [a with ativo 0, b with ativo 1, c with ativo
     * 1] gives b; [a with ativo null, b with ativo 0] gives a. The list is iterated directly, so
     * callers must pass a non-null list.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        //Pega primeiro, senão tiver ativo.
        int count = 0;
        for (EmailPessoa e : emails) {
            // Remembers only the very first entry, even when it is inactive, so it can serve as
            // the fallback.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if ((e.getAtivo() != null) && (e.getAtivo() == 1)) {
                activeEmail = e.getEmail();
                break;
            }
        }
        // An active entry whose address is null or empty also falls back to the first address of
        // the list.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }

    }

    /**
     * Writes one 0015 per row returned by getAliquotasSTIncrito, each with the state abbreviation
     * and the company's registration there, formatted to 14. An empty result writes no line.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            p.append(separator + "0015");//0
            p.append(separator + r.getSiglaUf());//1
            p.append(separator + form.formatString(r.getInscricaoUf(), 14));//2
            p.append(separator + endOfRegister);
            cont.soma1("0015");
        }
    }

    /**
     * Writes the accountant's 0100 line. The accountant is the Pessoa of the EmpresaContabilidade
     * found by UtilBDSpedFiscalBloco0. A missing accounting company or person throws before
     * anything is written for this register. Field 05 is always empty, the CPF field uses the
     * person's getCnpj formatted to 11, and field 14 joins state and city IBGE codes, formatted to
     * 7.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        // The accounting company may be null, so the person is resolved through the ternary, and
        // both null cases reach the same exception below.
        Pessoa contador = contabilidade != null ? contabilidade.getPessoa() : null;

        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");//01
        p.append(separator + form.formatString(contador.getNome(), 100)); //02
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));//03
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15)); //04
        p.append(separator);//05
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));//06                
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60)); //07                                
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10)); //08                                
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60)); //09                        
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60)); //10
        // A blank or null phone gives an empty field instead of a formatted value, and the fax
        // uses the same rule below.
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11)); //11                   
        } else {
            p.append(separator); //11
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11)); //12           
        } else {
            p.append(separator); //12
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails()))); //13 
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7)); //14      
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Writes one 0150 per id in pessoas, in registration order, taking each record from
     * hashPessoas. Only country codes "1058" and "01058" are treated as domestic. Domestic
     * participants get a document and a municipality code; for any other country both document
     * fields and field 5 stay empty. getCodPais must be non-null because equals is called on it.
     * Each 0150 is followed by that participant's 0175 lines.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");//0
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));//1-4 código gerado
            p.append(separator + form.formatString(r.getNomePessoa(), 100));//2

            p.append(separator + form.formatStringClear(r.getCodPais(), 5));//3-1 
            // Example: code "1058" with a document cleaning to 14 characters writes it in the CNPJ
            // field and leaves the CPF field empty. An 11-character document does the reverse,
            // because only lengths above 11 go to the CNPJ field.
            if (((r.getCodPais().equals("1058") || r.getCodPais().equals("01058")))) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                if (cnpjCpf.trim().length() > 11) {
                    p.append(separator + cnpjCpf);//3-2
                    p.append(separator); //3-3
                } else {
                    p.append(separator); //3-2
                    p.append(separator + cnpjCpf);//3-3
                }
            } else {
                p.append(separator); //3-2
                p.append(separator);//3-3
            }
            if ((r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0)) {
                // A registration of "isento", in any letter case, is written as an empty field,
                // the same as a blank or null one.
                if (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                    p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));//4 
                } else {
                    p.append(separator);//4
                }
            } else {
                p.append(separator); //4
            }
            if (((r.getCodPais().equals("1058") || r.getCodPais().equals("01058")))) {
                // State code and municipality code are concatenated before being formatted to 7
                // characters.
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));//5
            } else {
                p.append(separator);//5                
            }
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));//6
            } else {
                p.append(separator); //6
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));//7
            p.append(separator + form.formatString(r.getNumero(), 10));//8
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                p.append(separator + form.formatString(r.getComplemento(), 60));//9
            } else {
                p.append(separator); //9
            }
            p.append(separator + form.formatString(r.getBairro(), 60));//10
            p.append(separator + endOfRegister);
            cont.soma1("0150");
            //Grava log de Pessoas.
            this.writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes the participant's recorded changes between dataIn and dataFim. Log entries whose
     * previous content is null or blank are skipped, so a field that was first filled in during
     * the period produces no 0175. The change code is formatted to width 2 and the previous
     * content to 100.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");//0
                p.append(separator + form.formatDate(l.getDataAlteracao()));//1
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));//2
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));//3
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    /**
     * Writes one 0190 per registered unit, in first-seen order; the unit code is formatted to 6
     * characters.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");//0
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));//1
            p.append(separator + form.formatString(r.getDescUnidMedida()));//2
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * Writes one 0200 per registered product, in first-seen order, using the product id as the
     * item code; G140, H010 and C425 also write product ids. Fields 05, 09 and 11 are always
     * empty. Barcode, item type and NCM are written only when present, and a genero code of "0"
     * counts as absent. Each 0200 is followed at once by its 0205, 0210 and 0220 lines.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");//01
            p.append(separator + form.formatStringClear(idProduto.toString()));//02
            p.append(separator + form.formatString(pr.getDescricao()));//03
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                p.append(separator + pr.getCodBarras());//04   
            } else {
                p.append("" + separator);//04
            }

            p.append("" + separator);//05
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));//06
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());//07
            } else {
                p.append(separator);//07                
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());//08   
            } else {
                p.append(separator);//08
            }
            p.append(separator);//09
            // Example: genero "0" and a null genero both give an empty field 10, while "22" is
            // written as-is.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());//10
            } else {
                p.append(separator);//10
            }
            p.append(separator);//11
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));//12
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // These children must follow their own 0200 line. They query the period's changes and
            // conversion factors for this product only.
            this.writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            this.writterReg0210(p, pr.getConsumosEspecificosPadronizados());
            this.writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);

        }
    }

    /**
     * Builds block C into a temporary file. Five sources are read: own and third-party notes for
     * C100, own series-D notes for C300, third-party notes for C500 and fiscal coupons for C400.
     * C001 says whether any source has lines. Only then are observation ids gathered and the
     * groups written, in the order C100, C300, C400, C500.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);
        // True when at least one source is non-null with a non-null, non-empty register list.
        // Example: no notes at all but one ECF with C400 entries gives true; every source null
        // gives false.
        boolean comDados = ((notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty()));
        this.writerC001(p, comDados);//C001
        
        if (comDados) {

            // Ids are gathered before writing, so block 0 can later resolve them into 0460 lines.
            // The target is a set, so an id used by several notes is listed once.
            if (notasProprias != null) {
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                // For third-party notes the ids come from the C195 entries under each C190,
                // through getObsNotasC197; own notes use the C190 observation ids instead.
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (cuponsFiscais != null) {
                observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            // Each generator also merges whatever registries its source carries into the shared
            // maps. This order only affects the order of lines within block C.
            this.gerarBlocoC100(p, notasProprias, notasTerceiros, emp, OpcoesImpostosEmp);
            this.gerarBlocoC300(p, notasSerieD, emp);
            this.gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            this.gerarBlocoC500(p, notasTercC500);
        }

        // Written even when comDados is false, so the block always has C001 and C990.
        this.writterC990(p);

        // The writer must be closed before apendToSomeFile copies the file. PrintWriter buffers
        // its output, so unflushed text would be missing from the copy.
        p.flush();
        p.close();
        return f;

    }

    /**
     * Collects the non-null observation ids of every C195 under every C190 of the given notes.
     * Duplicates are kept, and the caller's set removes them. Both nested lists are iterated
     * without null checks, so each C100 must have a C190 list and each C190 a C195 list.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            for (RegC190 regC190 : reg.getRegC190()) {
                for (RegC195 regC195 : regC190.getRegC195()) {
                    if (regC195.getIdObservacao() != null) {
                        dados.add(regC195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }


	/**
	 * Same walk for block D. For each D100, every D190 from getLivrosFiscais and every D195 under
	 * it contributes its observation id when non-null.
	 */
	private List getObsConhecimentosD197(List<RegD100> regD100) {
		List dados = new ArrayList();
		for (Object o : regD100) {
			RegD100 reg = (RegD100) o;
			for (RegD190 regD190 : reg.getLivrosFiscais()) {
				for (RegD195 regD195 : regD190.getRegD195()) {
					if (regD195.getIdObservacao() != null){						
						dados.add(regD195.getIdObservacao());					
					}
				}
			}
		}
		return dados;
	}

	/**
	 * Returns the observation id of a single C195; writterC195 adds it to the 0460 set as it
	 * writes the line.
	 */
	private Object getObsNotasC195(RegC195 regC195) {
		return regC195.getIdObservacao();
	}

	/**
	 * Writes one C300 line for a range of own series-D notes: model, series, first and last
	 * document numbers, date and totals, with two fields left empty. C310 lines follow only when
	 * their list is non-null and non-empty. C320 and C321 lines always follow, so those lists must
	 * be non-null.
	 */
	private void writterRegC300(PrintWriter writer, RegC300 r) {

		writer.append(separator + "C300");
		writer.append(separator + r.getCodModeloDocFiscal());
		writer.append(separator + form.formatStringClear(r.getSerie()));
		writer.append(separator);
		writer.append(separator + form.formatNumberInt(r.getNumDocInicial()));
		writer.append(separator + form.formatNumberInt(r.getNumDocFinal()));
		writer.append(separator + form.formatDate(r.getDataEmissao()));
		writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
		writer.append(separator + form.formatNumber(r.getValorPis(), 2));
		writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
		writer.append(separator);
		writer.append(separator + endOfRegister);
		cont.soma1("C300");

		if ((r.getRegistrosC310()!=null) && (!r.getRegistrosC310().isEmpty()))
				writterRegC310(writer, r.getRegistrosC310());
		writterRegC320(writer, r.getRegistrosC320());
		writterRegC321(writer, r.getRegistrosC321());
	}

	/**
	 * One line per entry, holding its getNumDocCanc number formatted as an int.
	 */
	private void writterRegC310(PrintWriter writer, List<RegC310> registrosC310) {

		for (Object o : registrosC310) {
			RegC310 r = (RegC310) o;

			writer.append(separator + "C310");
			writer.append(separator + form.formatNumberInt(r.getNumDocCanc()));
			writer.append(separator + endOfRegister);
			cont.soma1("C310");
		}
	}

	/**
	 * One line per entry with incidence, CFOP, rate and the values formatted with 2. The last
	 * field before the terminator is always empty.
	 */
	private void writterRegC320(PrintWriter writer,
			List<RegC320> registrosC320) {

		for (Object o : registrosC320) {
			RegC320 r = (RegC320) o;
			writer.append(separator + "C320");
			writer.append(separator + r.getCodIncidenciaIcms());
			writer.append(separator + form.formatStringClear(r.getCfop()));
			writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
			writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
			writer.append(separator
					+ form.formatNumber(r.getValorNaoTributado(), 2));
			writer.append(separator);
			writer.append(separator + endOfRegister);
			cont.soma1("C320");
		}
	}

	/**
	 * One line per item. getCodProduto is written through toString, so it must be non-null. The
	 * quantity is formatted with 3 and the amounts with 2.
	 */
	private void writterRegC321(PrintWriter writer,
			List<RegC321> registrosC321) {

		for (Object o : registrosC321) {
			RegC321 r = (RegC321) o;
			writer.append(separator + "C321");
			writer.append(separator + r.getCodProduto().toString());
			writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
			writer.append(separator + r.getUnidMedida());
			writer.append(separator + form.formatNumber(r.getValorItem(), 2));
			writer.append(separator
					+ form.formatNumber(r.getValorDesconto(), 2));
			writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorPis(), 2));
			writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
			writer.append(separator + endOfRegister);
			cont.soma1("C321");
		}

	}

	/**
	 * Writes a third-party C500. Operation and emitter indicators are fixed at 0 and 1, and the
	 * subseries is empty. The document value is written twice, before and after the discount, and
	 * two fields are fixed at 0.00. A billing observation, when present, fills its field and is
	 * registered once for 0450, with its name passed through clearSpecialCharacXML. C590 lines
	 * follow.
	 */
	private void writterRegC500(PrintWriter writer, RegC500 r) {
		writer.append(separator + "C500");
		writer.append(separator + "0");
		writer.append(separator + "1");
		writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		writer.append(separator + r.getCodModDocFiscal());
		writer.append(separator + r.getCodSituacaoDoc());
		writer.append(separator + r.getSerie());
		writer.append(separator);
		
		// Consumption code, connection type and voltage group are each written only when non-null;
		// otherwise the field is empty.
		if (r.getCodConsumoEnergia()!=null)
			writer.append(separator + r.getCodConsumoEnergia());
		else
			writer.append(separator);
		
		writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
		writer.append(separator + form.formatDate(r.getDataEmissao()));
		writer.append(separator + form.formatDate(r.getDataEntSaida()));
		writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
		writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
		writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
		writer.append(separator + form.formatNumber(0.0, 2));
		writer.append(separator + form.formatNumber(0.0, 2));
		writer.append(separator
				+ form.formatNumber(r.getValorDespAcessorias(), 2));
		writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
		writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
		writer.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
		writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
		if (r.getObsFaturamento() != null){
			writer.append(separator
					+ form.formatNumberLong(r.getObsFaturamento()
							.getIdentificador()));
			// The map check keeps one Reg450 per observation id, even when many notes share it,
			// and the list keeps the first-seen order for 0450.
			if (!hashObservacoes.containsKey(r.getObsFaturamento()
					.getIdentificador())){
				Reg450 reg450 = new Reg450();
				reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
				reg450.setDescricao(ToolString.clearSpecialCharacXML(r
						.getObsFaturamento().getNome()));
				hashObservacoes.put(reg450.getIdObservacao(), reg450);
				observacoes.add(reg450.getIdObservacao());				
			}
		}else
			writer.append(separator);
		writer.append(separator + form.formatNumber(r.getValorPis(), 2));
		writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
		
		if (r.getTipoLigacao()!=null)
			writer.append(separator + r.getTipoLigacao());
		else
			writer.append(separator);

		if (r.getGrupoTensao()!=null)
			writer.append(separator + r.getGrupoTensao());
		else
			writer.append(separator);

		writer.append(separator + endOfRegister);
		cont.soma1("C500");

		// C590 lines must come right after their own C500. The list is iterated, so it must be
		// non-null.
		writterRegC590(writer, r.getRegC590());
	}

	/**
	 * One line per C590 summary: incidence, cleaned CFOP, rate, operation value, base and ICMS.
	 * The two ST fields are fixed at 0.00. The observation id is written when set; otherwise the
	 * field is empty.
	 */
	private void writterRegC590(PrintWriter writer, List<RegC590> livrosFiscais) {
		for (Object o : livrosFiscais) {

			RegC590 r = (RegC590) o;
			writer.append(separator + "C590");
			writer.append(separator + r.getIncidenciaIcms());
			writer.append(separator + form.formatStringClear(r.getCfop()));
			writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
			writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
			writer.append(separator + form.formatNumber(0, 2));
			writer.append(separator + form.formatNumber(0, 2));
			writer.append(separator
					+ form.formatNumber(r.getValorNaoTribIcms(), 2));
			if (r.getObservacoesLv() != null)
				writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
			else
				writer.append(separator);			
			writer.append(separator + endOfRegister);
			cont.soma1("C590");
		}
	}

	/**
	 * Turns the flag into the block indicator: true writes 0 and false writes 1. Example: a period
	 * with only C500 notes writes C001|0.
	 */
	private void writerC001(PrintWriter writer, boolean dadosInformados) {

		int dadosInf = dadosInformados ? 0 : 1;
		writer.append(separator + "C001");
		writer.append(separator + String.valueOf(dadosInf));
		writer.append(separator + endOfRegister);
		cont.soma1("C001");
	}

	/**
	 * Writes the process references of a third-party note; a null or empty list writes nothing.
	 * gerarBlocoC100 calls it only when the note's C110 list is non-empty.
	 */
	private void writterC111(PrintWriter writer, List<RegC111> regC111) {

		if (regC111 == null)
			return;
		if (regC111.isEmpty())
			return;

		for (Object o : regC111) {

			RegC111 r = (RegC111) o;
			writer.append(separator + "C111");
			writer.append(separator + form.formatString(r.getNumeroProcesso(), 15));
			// The empty string keeps the char and the origin code from being combined numerically
			// if the code is a number.
			writer.append("" + separator + r.getCodOrigem());
			writer.append(separator + endOfRegister);
			cont.soma1("C111");
		}
	}

	/**
	 * One line per collection document: process code, state, document number, authentication code,
	 * value, and the due and payment dates. A null or empty list is skipped.
	 */
	private void writterC112(PrintWriter writer, List<RegC112> regC112) {
		if (regC112 == null)
			return;
		if (regC112.isEmpty())
			return;

		for (Object o : regC112) {
			RegC112 ob = (RegC112) o;

			writer.append(separator + "C112");
			writer.append("" + separator + ob.getCodigoProc());
			writer.append(separator + ob.getUf());
			writer.append(separator + form.formatString(ob.getNrDocArrecadacao()));
			writer.append(separator + form.formatString(ob.getCodAutenticacao()));
			writer.append(separator + form.formatNumber(ob.getValorDoc(), 2));
			writer.append(separator + form.formatDate(ob.getDataVencimento()));
			writer.append(separator + form.formatDate(ob.getDataPagamento()));
			writer.append(separator + endOfRegister);
			cont.soma1("C112");
		}
	}

	/**
	 * One line per referenced ECF document: model, serial, cash register, document number and
	 * date. The two numbers are formatted with 0 as the second argument.
	 */
	private void writterC114(PrintWriter writer, List<RegC114> regC114) {
		if (regC114 == null)
			return;
		if (regC114.isEmpty())
			return;

		for (Object o : regC114) {
			RegC114 ob = (RegC114) o;

			writer.append(separator + "C114");
			writer.append(separator + ob.getCodModeloDocFiscal());
			writer.append(separator + ob.getNrSerieFabECF());
			writer.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
			writer.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
			writer.append(separator + form.formatDate(ob.getDataEmissao()));
			writer.append(separator + endOfRegister);
			cont.soma1("C114");
		}
	}

	/**
	 * One line per referenced document: two fixed indicators 0 and 1, the series formatted to 4,
	 * an empty field, the number and the date. A null or empty list is skipped.
	 */
	private void writterC113(PrintWriter writer, List<RegC113> regC113) {
		if (regC113 == null)
			return;
		if (regC113.isEmpty())
			return;

		for (Object o : regC113) {
			 RegC113 ob = (RegC113) o;

			writer.append(separator + "C113");
			writer.append(separator + "0");
			writer.append(separator + "1");
			writer.append(separator + form.formatString(ob.getSerie(), 4));
			writer.append(separator);
			writer.append(separator + form.formatNumber(ob.getNumDocumento()));
			writer.append(separator + form.formatDate(ob.getDataEmissao()));
			writer.append(separator + endOfRegister);
			cont.soma1("C113");
		}
	}

	/**
	 * Writes the billing line only when the note has a C140 whose total title value is above zero.
	 * A zero or negative total writes neither C140 nor its C141 installments. The emitter
	 * indicator 1 and type 00 are fixed and the description field is empty; the title number must
	 * be non-null because toString is called on it.
	 */
	private void writterC140(PrintWriter writer, RegC140 regC140) {
		if (regC140 == null)
			return;

		Double valorTotalTit = regC140.getValorTitulos();
		if (valorTotalTit > 0) {
			writer.append(separator + "C140");
			writer.append(separator + "1");
			writer.append(separator + "00");
			writer.append(separator);

			writer.append(separator
					+ form.formatString(regC140.getNumeroTitulo().toString()));
			// The empty string keeps the char from being added numerically to the installment
			// count.
			writer.append("" + separator + regC140.getNumeroParcelas());
			writer.append(separator + form.formatNumber(valorTotalTit, 2));
			writer.append(separator + endOfRegister);
			cont.soma1("C140");
			writterC141(writer, regC140.getRegC141());
		}
	}

	/**
	 * One line per installment: number narrowed to int, due date and value. It is called only
	 * after a C140 is written, and the list must then be non-null.
	 */
	private void writterC141(PrintWriter writer, List<RegC141> regC141) {

		for (Object o : regC141) {
			RegC141 t = (RegC141) o;
			writer.append(separator + "C141");
			writer.append(separator
					+ form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
			writer.append(separator + form.formatDate(t.getDataVencimento()));
			writer.append(separator + form.formatNumber(t.getValorTitulo(), 2));
			writer.append(separator + endOfRegister);
			cont.soma1("C141");
		}
	}

	/**
	 * Writes the item lines of a third-party note. The item number is empty when null, the code is
	 * formatted to 60 and the quantity with 5. After the IPI CST one field is empty, and after
	 * each PIS and COFINS rate two fields are empty. The final field is the account: the credit
	 * plan when getEntSaiNatOperacao is 1, the debit plan otherwise, each only when positive.
	 */
	private void writterC170(PrintWriter writer, List<RegC170> regC170,
			Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {

		if (regC170 == null)
			return;
		if (regC170.isEmpty())
			return;

		for (Object o : regC170) {
			RegC170 in = (RegC170) o;
			writer.append(separator + "C170");
			
			if (in.getNumeroItem()!=null)
				writer.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
			else
				writer.append(separator);
				
			writer.append(separator
					+ form.formatString(in.getCodigoItem().toString(), 60));
			writer.append(separator + form.formatString(in.getDescricaoComp()));
			writer.append(separator + form.formatNumber(in.getQuantidade(), 5));
			writer.append(separator + form.formatString(in.getUnidadeMedida(), 6));
			writer.append(separator + form.formatNumber(in.getValorItem(), 2));
			writer.append(separator + form.formatNumber(in.getValorDesconto(), 2));
			writer.append("" + separator + in.getMovimentacaoFisica());
			writer.append(separator + in.getCstIcms());
			writer.append(separator + form.formatStringClear(in.getCfop()));
			writer.append(separator
					+ form.formatStringClear(in.getCodNatOperacao().toString()));
			writer.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
			writer.append(separator + form.formatNumber(in.getAliqIcms(), 2));
			writer.append(separator + form.formatNumber(in.getVlrIcms(), 2));
			writer.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
			writer.append(separator + form.formatNumber(in.getAliquotaST(), 2));
			writer.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
			
			// Only indicator values 0 and 1 are written. Null or any other value, for example 5,
			// leaves the field empty.
			if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null)
					&& (opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0)
					&& (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) 
				writer.append(separator
						+ String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
			else
				writer.append(separator);

			writer.append(separator + in.getCstIpi());
			writer.append(separator);
			writer.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
			writer.append(separator + form.formatNumber(in.getAliqIpi(), 2));
			writer.append(separator + form.formatNumber(in.getVlrIpi(), 2));
			writer.append(separator + in.getCstPis());
			writer.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
			writer.append(separator + form.formatNumber(in.getAliqPis(), 2));
			writer.append(separator);
			writer.append(separator);
			writer.append(separator + form.formatNumber(in.getVlrPis(), 2));
			writer.append(separator + in.getCstCofins());
			writer.append(separator + form.formatNumber(in.getBcCofins(), 2));
			writer.append(separator + form.formatNumber(in.getAliqCofins(), 2));
			writer.append(separator);
			writer.append(separator);
			writer.append(separator + form.formatNumber(in.getVlrCofins(), 2));
			
			// Example: entSai 1 with planoCred 1234 writes 1234; entSai 0 with planoDeb null or 0
			// writes an empty field.
			if (in.getEntSaiNatOperacao() == 1) {
				if ((in.getPlanoCred()!=null) && (in.getPlanoCred() > 0)) {
					writer.append(separator	+ form.formatStringClear(in.getPlanoCred().toString()));					
				} else {
					writer.append(separator);
				}
			} else {
				if ((in.getPlanoDeb()!=null) && (in.getPlanoDeb() > 0)) {
					writer.append(separator	+ form.formatStringClear(in.getPlanoDeb().toString()));
				} else {
					writer.append(separator);
				}
			}
			writer.append(separator + endOfRegister);
			cont.soma1("C170");
		}
	}

	/**
	 * Writes the product's previous descriptions changed within the period. An entry without an
	 * end date is given dataFim before writing, which also changes that Reg205 object. The last
	 * field is always empty.
	 */
	private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn,
			Date dataFim) throws ExceptionDatabase {
		List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn,
				dataFim);

		for (Object o : log) {
			Reg205 l = (Reg205) o;
			if (l.getDataFinal() == null)
				l.setDataFinal(dataFim);
			writer.append(separator + "0205");
			writer.append(separator	+ form.formatString(l.getDescricaoAnterior()));
			writer.append(separator	+ form.formatDate(l.getDataInicial()));
			writer.append(separator + form.formatDate(l.getDataFinal()));
			writer.append(separator);
			writer.append(separator + endOfRegister);
			cont.soma1("0205");
		}
	}

	/**
	 * Writes one 0220 per conversion factor returned for the product's unit over the period, with
	 * the factor formatted with 6. An empty result writes nothing.
	 */
	private void writterReg0220(PrintWriter writer, String unidadeMedida,
			Long idProduto, Date dataIn, Date dataFim, Empresa emp) {

		List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(
				unidadeMedida, idProduto, dataIn, dataFim, emp);
		for (Object o : fatores) {
			Reg220 r = (Reg220) o;

			writer.append(separator + "0220");
			writer.append(separator
					+ form.formatString(r.getUnidadeMedida()));
			writer.append(separator
					+ form.formatNumber(r.getFatorConversao(), 6));
			writer.append(separator + endOfRegister);
			cont.soma1("0220");
		}
	}

	/**
	 * Writes one 0300 per asset in the bens set, which G125 filled, so block G must be built
	 * before block 0. An asset with a principal gets type 2 and the principal's id; otherwise type
	 * 1 and an empty field. The asset type's account code is written and, if new, registered for
	 * 0500. Each 0300 is followed by its 0305.
	 */
	private void writterReg0300(PrintWriter writer) {

		for (Object o : this.getBens()) {
			Bem u = (Bem) o;
			writer.append(separator + "0300");
			writer.append(separator
					+ form.formatStringClear(u.getIdentificador().toString()));
			if (u.getBemPrincipal() != null) {
				writer.append(separator + String.valueOf(2));
			} else {
				writer.append(separator + String.valueOf(1));
			}
			writer.append(separator + form.formatString(u.getDescricao()));

			if (u.getBemPrincipal() != null) {
				writer.append(separator
						+ form.formatStringClear(u.getBemPrincipal()
								.getIdentificador().toString()));
			} else {
				writer.append(separator);
			}

			writer.append(separator + form.formatStringClear(u.getTipoBem()
					.getPlanoContaBem().getCodigo()));
			// This registration happens while block 0 is being written, which is why
			// createWritterBlock0 calls writterReg0300 before writterReg0500.
			if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem()
					.getIdentificador())) {
				Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
				hashPlanoContas.put(r.getIdPlanoContas(), r);
				planoContas.add(r.getIdPlanoContas());
			}
			// The ICMS installment count must be non-null because toString is called on it.
			writer.append(separator	+ form.formatString(u.getNrParcelasIcms().toString()));
			writer.append(separator + endOfRegister);

			writterReg0305(writer, u);
			// Counted after 0305 has been written. Only the totals are read, so the counting order
			// does not change any 990 or 9900 figure.
			cont.soma1("0300");
		}
	}

    /**
     * Writes block 0 in register order. The order also carries data within the block: 0300
     * registers accounts that 0500 lists, and 0305 registers cost centers that 0600 lists, so
     * those writers must stay ahead of them. 0990 comes last so its count covers every line above
     * it.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        // Throws when no accountant is registered. The exception leaves the block-0 temporary file
        // partly written and stops the run.
        writterReg0100(p, emp);
        // Also writes each participant's 0175 lines, which need one database query per
        // participant.
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp);
        writterReg0300(p);
        writterReg0400(p);
        writterReg0450(p);
        writterReg0460(p);
        writterReg0500(p);
        writterReg0600(p);
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Adds the asset's cost center to the set that 0600 lists, then writes its code formatted to
     * 60, the functional description and the useful life in months. The asset must have a cost
     * center and a non-null life value.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(separator + "0305");//REG
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));//COD_CCUS
        p.append(separator + form.formatString(u.getDescricaoFuncional()));//FUNC
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));//VIDA_UTIL
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * Writes the natures registered by block C, in first-seen order, with the nature id formatted
     * to 60 as its code.
     */
    private void writterReg0400(PrintWriter p) {
        for (Iterator it = this.natOperacao.iterator(); it.hasNext();) {
            Long idNatureza = (Long) it.next();
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");//REG
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60)); //COD_NAT
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));//DESCR_NAT
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * Writes the observations registered by C100 note sources and by C500, D100 and D500 lines, in
     * first-seen order.
     */
    private void writterReg0450(PrintWriter p) {
        for (Iterator it = this.observacoes.iterator(); it.hasNext();) {
            Long idObservacao = (Long) it.next();
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
            p.append(separator + "0450");//REG
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60)); //COD_INF
            p.append(separator + form.formatString(r.getDescricao()));//TXT
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Resolves each collected observation id with getObsLancFiscal and writes it. Ids the lookup
     * does not find are skipped without a line or a count. Lines come out in the set's iteration
     * order.
     */
    private void writterReg0460(PrintWriter p) {
        for (Iterator it = this.observacoesLancFiscal.iterator(); it.hasNext();) {
            Long idObservacao = (Long) it.next();
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (r != null) {
                p.append(separator + "0460");//REG               
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));
                p.append(separator + form.formatString(r.getDescricao()));//TXT
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    /**
     * Writes the registered accounts: registration date, nature code, S or A, the level returned
     * by getNivelPlanoConta for the account code, the code and the name formatted to 60.
     */
    private void writterReg0500(PrintWriter p) {
        for (Iterator it = this.planoContas.iterator(); it.hasNext();) {
            Long idPlanoConta = (Long) it.next();
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            p.append(separator + "0500");//REG
            p.append(separator + form.formatDate(pc.getDataInclusao()));//DT_ALT
            p.append(separator + pc.getCodNatPC());//COD_NAT_CC
            // Any marca other than the SINTETICO value, including unexpected ones, is reported as
            // A.
            if (pc.getMarca() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//IND_CTA
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            p.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());//NIVEL
            p.append(separator + form.formatStringClear(pc.getCodigo()));//COD_CTA
            p.append(separator + form.formatString(pc.getDescricao(), 60));//NOME_CTA
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * Writes each cost center gathered by 0305 with its registration date, code and name.
     * Duplicates are removed by CentroCusto equality, and the order is the set's.
     */
    private void writterReg0600(PrintWriter p) {
        for (Iterator it = this.getCentroCusto().iterator(); it.hasNext();) {
            CentroCusto pc = (CentroCusto) it.next();
            p.append(separator + "0600");//REG 
            p.append(separator + form.formatDate(pc.getDataCadastro()));//DT_ALT
            p.append(separator + form.formatStringClear(pc.getCodigo()));//COD_CCUS
            p.append(separator + form.formatString(pc.getNome()));//CCUS
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * Counts itself before reading the total, so the figure written includes this closing line.
     * Example: 40 lines written above plus this one gives 41.
     */
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(separator + "0990");//REG 
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));//QTD_LIN_0
        p.append(separator + endOfRegister);
    }

    /**
     * Built last, after every other block has counted its lines. 9001 opens block 9, 9900 lines
     * give a count per register code, 9990 gives the block-9 count and 9999 gives the file total.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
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
     * The indicator is always 0, since block 9 always contains the 9900 lines.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001"); //REG
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 per code recorded in cont, with its count. It then accounts for block 9
     * itself: the loop's lines plus three more 9900 lines go to the 9900 count, and 9990 and 9999
     * are counted once each. Only then are the 9900 lines for those three codes written with their
     * final figures. Example: 30 codes give 30 lines, 9900 totals 33, and 9990 and 9999 total 1
     * each.
     */
    private void writterReg9900(PrintWriter p) {
        int contador = 0;
        Set keys = this.cont.getContador().keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String tk = (String) it.next();
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");

        // These three lines are written after the extra counts, so each reports a count that
        // already includes the lines still to come.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Writes the overall line count. It relies on writterReg9900 having already counted 9990 and
     * 9999, because neither writer counts itself.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));//QTD_LIN
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one 9900 line. The count is narrowed to int for formatting.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Replaces the contents of file with the blocks in layout order; FileOutputStream is opened
     * without append, so earlier content is lost. The temporary files of blocks 0, C and 9 are
     * deleted after copying. The output stream is closed last and the same File is returned.
     */
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(bloco1, out);
        copy(bloco9, out);
        bloco0.delete();
        blocoC.delete();
        bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Streams src into out through a 1024-byte buffer until read returns -1. out stays open for
     * the next block, while the input stream is closed.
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
     * Writes block G from the CIAP movements of the period: G001, then for each DepreciacaoCiap
     * one G110 followed by its G125 lines, each with its G130 and G140 lines, then G990. Along the
     * way G125 fills bens and G130/G140 register participants, products and units for block 0.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // A null or empty result makes G001 report 1; the loop then walks movCiap directly.
        boolean comDados = movCiap != null && !movCiap.isEmpty();
        writterRegG001(p, comDados);
        for (Iterator it = movCiap.iterator(); it.hasNext();) {
            DepreciacaoCiap v = (DepreciacaoCiap) it.next();
            writterRegG110(p, v);
            writterRegG125(p, v);
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * 0 when there are movements, 1 otherwise.
     */
    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Sums two values over every CiapBem of every item. SALDO_IN_ICMS adds the asset's ICMS,
     * ICMS-ST, freight ICMS and rate-difference ICMS only for movements coded SI. SOM_PARC adds
     * all eight appropriated and non-appropriated amounts of every CiapBem. Example: one SI
     * movement on an asset with ICMS 100 and ICMS-ST 20 adds 120 to SALDO_IN_ICMS.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Iterator it = i.getCiapBem().iterator(); it.hasNext();) {
                CiapBem c = (CiapBem) it.next();
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms()
                            + c.getBem().getValorIcmsSt()
                            + c.getBem().getValorIcmsFrete()
                            + c.getBem().getValorIcmsDifAliquota();
                }

                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms()
                        + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete()
                        + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // The appropriation index is exports over total outputs. With VL_TRIB_EXP 300 and VL_TOTAL
        // 1000 it is 0.3, and a SOM_PARC of 500 gives an ICMS_APROP of 150. A zero VL_TOTAL gives 0.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;
        p.append(separator + "G110");
        // DT_INI is the first day of the month of the period, and DT_FIN is the period date
        // itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DATE, 1);
        p.append(separator + form.formatDate(g.getTime()));//DT_INI
        p.append(separator + form.formatDate(v.getPeriodo()));//DT_FIN
        p.append(separator + form.formatNumber(saldoInIcms));//SALDO_IN_ICMS
        p.append(separator + form.formatNumber(valorPassivelApropriacao));//SOM_PARC
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));//VL_TRIB_EXP
        p.append(separator + form.formatNumber(v.getTotalSaidas()));//VL_TOTAL
        // The index is formatted with 8 as the second argument, while the amounts use the
        // formatter's single-argument form.
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));//ICMS_APROP
        // SOM_ICMS_OC is always written as zero.
        p.append(separator + form.formatNumber(0.0));//SOM_ICMS_OC
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    /**
     * Writes one G125 per CiapBem, in the same order G110 summed them, and adds each asset to bens
     * for 0300. DT_MOV is the first day of the month of the period reached through the CiapBem's
     * own item. Codes AT, PE, BA and OT write 0.00 amounts and an empty installment number. Any
     * other code writes the asset's four ICMS amounts and the sum of the eight CiapBem amounts.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Iterator it = i.getCiapBem().iterator(); it.hasNext();) {
                CiapBem c = (CiapBem) it.next();
                p.append(separator + "G125");
                getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                //DT_MOV                
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DATE, 1);
                p.append(separator + form.formatDate(g.getTime()));
                //TIPO_MOV                                
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    // A null installment number becomes an empty string, then formatted to 3.
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));//NUM_PARC
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcms()
                            + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq()
                            + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete()
                            + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt(), 2));//VL_PARC_PASS


                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));//VL_PARC_PASS
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                // G130 lines follow each G125, but only for some movement codes.
                writterRegG130(p, c);
            }
        }
    }

    /**
     * For each fiscal document of the asset, writes a G130 when the movement code is MC, IM, IA or
     * AT, registers the document's person for 0150 if new, then writes the document's G140 items.
     * Other codes, or a null document list, write nothing. The code belongs to the CiapBem, so all
     * of an asset's documents are written or none are.
     */
    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Iterator it = c.getBem().getDocFiscaisBem().iterator(); it.hasNext();) {
                DocFiscalBem vo = (DocFiscalBem) it.next();
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (   codigo.equalsIgnoreCase("MC") 
                    || codigo.equalsIgnoreCase("IM")
                    || codigo.equalsIgnoreCase("IA")
                    || codigo.equalsIgnoreCase("AT")) {
                    
                    p.append(separator + "G130");
                    p.append(separator + (vo.getIndicadorEmitente().toString()));
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));

                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }

                    writterRegG140(p, vo.getProdutos());
                }                       
            }
        }
    }

    /**
     * Numbers items from 1 within each document. Each product id becomes the item code, and the
     * product and its unit are registered for 0200 and 0190 the first time they are seen. A null
     * list writes nothing.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));//NUM_ITEM
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));//COD_ITEM                
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }

                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }

    }

    /**
     * Branches on tipoInventario. The no-generation constant writes H001 with 1 and nothing else.
     * The real-inventory constant writes data only when the list is non-empty and its total is
     * positive. Any other value writes H001 with 0 and an H005 with a zero total and no H010
     * lines. H990 always closes the block.
     */
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // Example: items of 150.00 and -150.00 total 0, so comDados turns false and only
            // H001|1 is written, even though the list is not empty.
            comDados = (!comDados ? comDados : (valorTotalEstoque > 0d));
            writterRegH001(p, comDados);
            if (comDados) {
                // The reason code comes from getMotInventarioSped, which must be set whenever H005
                // is written.
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Iterator it = vo.getInventarioSped().iterator(); it.hasNext();) {
                    InventarioSped v = (InventarioSped) it.next();
                    writterRegH010(p, v);
                }
            }
        } else {
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0d, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * 0 when inventory lines follow, 1 otherwise.
     */
    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }


	/**
	 * Writes one stock line per inventory entry and registers its product, unit and, when present,
	 * owner person for block 0. Quantity, unit value and item value are written as absolute
	 * values, so a negative balance appears as positive. The field after the owner is always
	 * empty, and the last field is the code of the entry's plan account, which must be set. H020
	 * lines follow.
	 */
	private void writterRegH010(PrintWriter p, InventarioSped v) {
		p.append(separator + "H010");
		p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
		{
			if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
				hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
				produtos.add(v.getProduto().getIdentificador());
			}
		}
		p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
		{
			if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
				hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
				unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
			}
		}
		// Example: a quantity of -3 is written as 3, formatted with 2.
		p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
		p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
		p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
		p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
		if (v.getPessoa() != null) {
			p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
			{
				if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
					hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
					pessoas.add(v.getPessoa().getIdentificador());
				}
			}
		} else {
			p.append(separator);
		}
		p.append(separator + "");
		p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
		p.append(separator + endOfRegister);
		cont.soma1("H010");
		writterRegH020(p, v);
	}

	/**
	 * One line per complementary ICMS entry of the inventory item: incidence code, base and ICMS.
	 * getInfComplInventario must return a list.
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
	 * Adds vlrItem of every entry without taking absolute values, unlike H010. Example: 200.00 and
	 * -50.00 give 150.00 for H005.
	 */
	private Double getValorTotalEstoque(List saldoEstoque) {
		Double valorTot = 0.0;
		for (Object o : saldoEstoque) {
			InventarioSped r = (InventarioSped) o;
			valorTot = valorTot + r.getVlrItem();
		}
		return valorTot;
	}

	private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
		p.append(separator + "H005");
		p.append(separator + form.formatDate(dataInventario));
		p.append(separator + form.formatNumber(valorTotalEstoque, 2));
		p.append(separator + motivoInventario);
		p.append(separator + endOfRegister);
		cont.soma1("H005");
	}

	/**
	 * Counts itself first, so the block-H figure includes the closing line.
	 */
	private void writterRegH990(PrintWriter p) {
		cont.soma1("H990");
		p.append(separator + "H990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Writes lot lines for a note item whose product has a medicine type, one per grade: lot
	 * number, quantity, manufacture and expiry dates, ICMS-ST modality, medicine type code and the
	 * product's valorMaximoConsumo. An item whose product has no medicine type writes nothing.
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
					// The ICMS-ST modality field is left empty when it is absent.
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
	 * Writes the C100 of an own note with emitter indicator 0. For a canceled or unused note
	 * (docCancInut) the participant is empty and the twenty fields from the emission date onward
	 * are empty, the same count the other branch writes, so the line keeps its column count. The
	 * access key is empty for situation 05; for any other situation it is written as given,
	 * formatted to 44.
	 */
	private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
		p.append(separator + "C100");
		// Example: getEntSaiNatOP 2 writes |0, while 0 and 1 pass through unchanged.
		if (r.getEntSaiNatOP() == 2) {
			p.append(separator + String.valueOf(0));
		} else {
			p.append(separator + String.valueOf(r.getEntSaiNatOP()));
		}
		p.append(separator + String.valueOf(0));
		if (!docCancInut) {
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		} else {
			p.append(separator + "");
		}
		p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(separator + form.formatStringClear(r.getSerie(), 3));
		p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
			p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
		} else {
			p.append(separator + "");
		}
		// verifica cancelamento para imprimir valores
		if (!docCancInut) {
			p.append(separator + form.formatDate(r.getDataEmissao()));
			// A null entry or exit date writes an empty field instead of calling the formatter.
			if (r.getDataEntSaida() != null) {
				p.append(separator + form.formatDate(r.getDataEntSaida()));
			} else {
				p.append(separator + "");
			}
			// The document value is written here and again four fields later, with a fixed 0.00
			// just before the repeat.
			p.append(separator + form.formatNumber(r.getValorDoc()));
			p.append(separator + String.valueOf(r.getIndTipoPagamento()));
			p.append(separator + form.formatNumber(r.getValorDesconto()));
			p.append(separator + form.formatNumber(0.0));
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
	 * Writes own notes first, then third-party notes, each followed by merging the source's
	 * registries into the shared maps. Situations 02, 03, 04 and 05 write only the C100. Own notes
	 * add C110, C190 and C195; third-party notes also add C111 to C114 when C110 is non-empty,
	 * plus C140 and C170. Any Throwable while writing a note is rethrown as ExceptionService
	 * naming the note number.
	 */
	private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
		// Gerar notas proprias
		if (notasProprias != null) {
			for (Object o : notasProprias.getRegistrosC100()) {
				RegC100 r = (RegC100) o;
				try {
					String sitDoc = r.getCodSituacaoDoc();
					// Example: sitDoc "05" gives true, so only a C100 with empty participant, key
					// and values is written for that note.
					boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
					writterC100NotasProprias(p, r, docCancInut);
					// Se for cancelado ou inutilizado escreve apenas o
					// registro C100
					if (!docCancInut) {
						writterC110(p, r.getRegC110());
						writterC190(p, r.getRegC190());
						writterC195(p, r.getRegC190());
					}
				} catch (Throwable ex) {
					// Only the own-note path logs the original cause before wrapping it.
					logger.error(ex.getClass(), ex);
					throw new ExceptionService("Existem problemas com a nota pr\u00f3pria nr:" + r.getNumeroDoc());
				}

			}
			// Merging runs after the notes are written. This does not affect the file, because
			// block 0 is generated later. The first record seen for an id is kept, and later ones
			// with the same id are ignored.
			for (Object o : notasProprias.getObservacoes()) {
				Reg450 r = (Reg450) o;
				// desprezara as repetidas
				if (!hashObservacoes.containsKey(r.getIdObservacao())) {
					hashObservacoes.put(r.getIdObservacao(), r);
					observacoes.add(r.getIdObservacao());
				}
			}
			for (Object o : notasProprias.getParticipantes()) {
				Reg150 r = (Reg150) o;
				// desprezara as repetidas
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}
			for (Object o : notasProprias.getProdutos()) {
				Reg200 r = (Reg200) o;
				// desprezara as repetidas
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			for (Object o : notasProprias.getNaturezaOperacao()) {
				Reg400 r = (Reg400) o;
				// desprezara as repetidas
				if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
					hashNatOperacao.put(r.getIdNatOperacao(), r);
					natOperacao.add(r.getIdNatOperacao());
				}
			}
			for (Object o : notasProprias.getPlanoContas()) {
				Reg500 r = (Reg500) o;
				// desprezara as repetidas
				if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
					hashPlanoContas.put(r.getIdPlanoContas(), r);
					planoContas.add(r.getIdPlanoContas());
				}
			}
			for (Object o : notasProprias.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				// desprezara as repetidas
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}

		// Gerar notas terceiros
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosC100()) {
				RegC100 r = (RegC100) o;
				try {
					String sitDoc = r.getCodSituacaoDoc();
					boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
					writterC100NotasTerceiros(p, r, docCancInut);
					// Se for cancelado ou inutilizado escreve apenas o
					// registro C100
					if (!docCancInut) {
						writterC110(p, r.getRegC110());
						// C111 to C114 are written only when the note has C110 lines, so none of
						// them ever appears without a C110 above it.
						if ((r.getRegC110() != null) && !r.getRegC110().isEmpty()) {
							writterC111(p, r.getRegC111());
							writterC112(p, r.getRegC112());
							writterC113(p, r.getRegC113());
							writterC114(p, r.getRegC114());
						}
						writterC140(p, r.getRegC140());
						writterC170(p, r.getRegC170(), emp, OpcoesImpostosEmp);
						writterC190(p, r.getRegC190());
						writterC195(p, r.getRegC190());
					}
				} catch (Throwable ex) {
					// Unlike the own-note branch, the cause is not logged; only the note number
					// reaches the caller.
					throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
				}
			}
			for (Object o : notasTerceiros.getParticipantes()) {
				Reg150 r = (Reg150) o;
				// desprezara as repetidas
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}
			for (Object o : notasTerceiros.getObservacoes()) {
				Reg450 r = (Reg450) o;
				// desprezara as repetidas
				if (!hashObservacoes.containsKey(r.getIdObservacao())) {
					hashObservacoes.put(r.getIdObservacao(), r);
					observacoes.add(r.getIdObservacao());
				}
			}
			for (Object o : notasTerceiros.getProdutos()) {
				Reg200 r = (Reg200) o;
				// desprezara as repetidas
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			for (Object o : notasTerceiros.getNaturezaOperacao()) {
				Reg400 r = (Reg400) o;
				// desprezara as repetidas
				if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
					hashNatOperacao.put(r.getIdNatOperacao(), r);
					natOperacao.add(r.getIdNatOperacao());
				}
			}
			for (Object o : notasTerceiros.getPlanoContas()) {
				Reg500 r = (Reg500) o;
				// desprezara as repetidas
				if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
					hashPlanoContas.put(r.getIdPlanoContas(), r);
					planoContas.add(r.getIdPlanoContas());
				}
			}
			for (Object o : notasTerceiros.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				// desprezara as repetidas
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
	}

	/**
	 * Writes each C500 with its C590 lines, then registers the source's participants for 0150.
	 * Only participants are merged from this source.
	 */
	private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosC500()) {
				RegC500 regC500 = (RegC500) o;
				writterRegC500(p, regC500);
			}

			// registra tambem as entidades reportadas
			for (Object o : notasTerceiros.getParticipantes()) {
				Reg150 r = (Reg150) o;
				// desprezara as repetidas
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}

		}

	}

	/**
	 * Writes each C300 group, then merges this source's products and units; no participants are
	 * taken from it.
	 */
	private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
		if (notasSerieD != null) {
			for (Object o : notasSerieD.getRegistrosC300()) {
				RegC300 regC300 = (RegC300) o;
				writterRegC300(p, regC300);
			}

			// registra tambem as entidades reportadas
			for (Object o : notasSerieD.getProdutos()) {
				Reg200 r = (Reg200) o;
				// desprezara as repetidas
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			for (Object o : notasSerieD.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				// desprezara as repetidas
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
	}

	/**
	 * Writes each ECF with its reductions and their children, then merges the product and unit
	 * lists, each only when non-null.
	 */
	private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
		if (cuponsFiscais != null) {
			for (Object o : cuponsFiscais.getRegistrosC400()) {
				// escreve o registro C400
				RegC400 regC400 = (RegC400) o;
				writterRegC400(p, regC400);
				writterRegC405(p, regC400.getReducoes());
			}
			if (cuponsFiscais.getProdutos() != null) {
				// registra tambem as entidades reportadas
				for (Object o : cuponsFiscais.getProdutos()) {
					Reg200 r = (Reg200) o;
					// desprezara as repetidas
					if (!hashProdutos.containsKey(r.getIdProduto())) {
						hashProdutos.put(r.getIdProduto(), r);
						produtos.add(r.getIdProduto());
					}
				}
			}
			if (cuponsFiscais.getUnidMedidas() != null) {
				for (Object o : cuponsFiscais.getUnidMedidas()) {
					Reg190 r = (Reg190) o;
					// desprezara as repetidas
					if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
						hashUnidMedidas.put(r.getIdUnidMedida(), r);
						unidMedidas.add(r.getIdUnidMedida());
					}
				}
			}
		}
	}

    /**
     * Reads three sources: third-party transport documents for entry D100, the company's own
     * documents from the CTe utility for exit D100, and third-party notes for D500. D001 reports
     * whether any source has lines. Observation ids for 0460 come from the D100 and D500 billing
     * observations and from the D195 entries of entry D100s. D100 groups come before D500, and
     * D990 always closes the block.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // True when at least one source is non-null with a non-null, non-empty list. Example: only
        // D500 notes gives true and D001|0.
        boolean comDados =
                (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()) ||
                (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()) ||
                (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());
        writterRegD001(p, comDados);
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
     * Writes a D100 for a received transport document: indicators 0 and 1, participant, model,
     * situation, series, an empty subseries, the number, and the key when present. The
     * service-type field is always empty. The ICMS base is written only when ICMS is positive,
     * otherwise 0.00. The account field is empty when no account is set.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0"); //INDICADOR DO TIPO DE OPERACAO
        p.append(separator + "1"); //INDICADOR DO EMITENTE
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //COD PARTICIPANTE
        p.append(separator + r.getCodModDocFiscal()); //COD MODELO DOC FISCAL
        p.append(separator + r.getCodSituacaoDoc()); //CODIGO DE SITUAÇÂO DO DOC FISCAL
        p.append(separator + r.getSerie()); //SERIE
        p.append(separator);//SUBSERIE
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUMERO DO DOC FISCAL
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());//CHAVE CTE
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));//DATA EMISSAO
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DATA ENTRADA/SAIDA
        if (r.getCodTipoCTe() != null) {
            p.append("" + separator + r.getCodTipoCTe());//TIPO DO CTE
        } else {
            p.append(separator);//TIPO DO CTE
        }
        p.append(separator);//TIPO DO SERVIÇO
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VALOR TOTAL DO DOCUMENTO
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VALOR DE DESCONTO
        p.append(separator + "" + r.getIndicadorTipoFrete());//INDICADOR DO TIPO DE FRETE
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VALOR TOTAL DAS MERCADORIAS
        // Example: base 1000.00 with ICMS 0 writes base 0.00 and ICMS 0.00, so no base appears
        // without a tax amount.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//BASE DE CALCULO DO ICMS
        } else {
            p.append(separator + form.formatNumber(0.00, 2));//BASE DE CALCULO DO ICMS
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VALOR DO ICMS
        // Fixed 0.00 between the ICMS value and the observation field.
        p.append(separator + form.formatNumber(0.00, 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//OBSERVAÇÃO DE FATURAMENTO
            // guarda a observacao uma unica vez para o registro 0450
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);//OBSERVAÇÃO DE FATURAMENTO
        }
        if (r.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));//CONTA CONTABIL
        } else {
            p.append(separator);//CONTA CONTABIL
        }
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * Writes a D100 for an issued document. Situations 02, 2, 03 and 3 write only identification
     * fields, with no participant, dates or values, and no D130 or D160 lines. Any other situation
     * writes the full line, with the emission date in both date fields and an empty observation,
     * followed by its D130 and D160 lines.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        if (r.getCodSituacaoDoc().equals("02") ||
                r.getCodSituacaoDoc().equals("2") ||
                r.getCodSituacaoDoc().equals("03") ||
                r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1"); //INDICADOR DO TIPO DE OPERACAO
            p.append(separator + "0"); //INDICADOR DO EMITENTE
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal()); //COD MODELO DOC FISCAL
            p.append(separator + r.getCodSituacaoDoc()); //CODIGO DE SITUAÇÂO DO DOC FISCAL
            p.append(separator + r.getSerie()); //SERIE
            p.append(separator); //SUBSERIE
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUMERO DO DOC FISCAL
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());//CHAVE CTE
            } else {
                p.append(separator);
            }
            p.append(separator);//DATA EMISSAO
            p.append(separator);//DATA EMISSAO/SAIDA
            p.append(separator);//TIPO DO CTE
            p.append(separator);//TIPO DO SERVIÇO
            p.append(separator);//VALOR TOTAL DO DOCUMENTO
            p.append(separator);//VALOR DE DESCONTO
            p.append(separator);//INDICADOR TIPO DE FRETE
            p.append(separator);//VALOR TOTAL DAS MERCADORIAS
            p.append(separator);//BASE CALCULO ICMS
            p.append(separator);//VALOR DO ICMS
            p.append(separator);
            p.append(separator);//OBSERVAÇÃO DE FATURAMENTO
            p.append(separator);//CONTA CONTABIL PADRAO
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {
            p.append(separator + "D100");
            p.append(separator + "1"); //INDICADOR DO TIPO DE OPERACAO
            p.append(separator + "0"); //INDICADOR DO EMITENTE
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //COD PARTICIPANTE
            p.append(separator + r.getCodModDocFiscal()); //COD MODELO DOC FISCAL
            p.append(separator + r.getCodSituacaoDoc()); //CODIGO DE SITUAÇÂO DO DOC FISCAL
            p.append(separator + r.getSerie()); //SERIE
            p.append(separator);//SUBSERIE
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUMERO DO DOC FISCAL
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());//CHAVE CTE
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));//DATA EMISSAO
            p.append(separator + form.formatDate(r.getDataEmissao()));//DATA EMISSAO/SAIDA
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());//TIPO DO CTE
            } else {
                p.append(separator);
            }
            p.append(separator);//TIPO DO SERVIÇO
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VALOR TOTAL DO DOCUMENTO
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VALOR DE DESCONTO
            // getIndicadorTipoFrete must be non-null here, because toString is called on it.
            p.append(separator + r.getIndicadorTipoFrete().toString());//INDICADOR DO TIPO DE FRETE
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VALOR TOTAL DAS MERCADORIAS
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//BASE DE CALCULO DO ICMS
            } else {
                p.append(separator + form.formatNumber(0.00, 2));//BASE DE CALCULO DO ICMS
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VALOR DO ICMS
            p.append(separator + form.formatNumber(0.00, 2));
            p.append(separator);//OBSERVAÇÃO DE FATURAMENTO
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));//CONTA CONTABIL PADRAO
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }

    }

    /**
     * One line per freight complement, with participants, freight type, municipalities, plate, the
     * six amounts formatted with 2, and state. A null list writes nothing.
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
     * One line per carried load. A registration equal to ISENTO in any case, or null, is written
     * empty, and a null destination CNPJ is empty. Each D160 is followed by its D161, for profile
     * A only, and its D162 lines.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho()); //Número do Despacho
                p.append(separator + c.getCnpjRemetente()); //CNPJ Remetente
                if (c.getInscEstRemetente() != null &&
                        !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente()); //IE Remetente
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem()); //Código Município Origem
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario()); //CNPJ Destinatário
                } else {
                    p.append(separator);
                }
                if (c.getInscEstDestinatario() != null &&
                        !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario()); //IE Destinatário
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario()); //Código Município Destino
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * Written only for profile A and a non-null record. For any other profile the collection and
     * delivery data is left out.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A && r != null) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());//Tipo de Transporte
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta()); //CNPJ Coleta
            } else {
                p.append(separator);
            }
            if (c.getInscEstColeta() != null &&
                    !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstColeta()); //IE Coleta
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta()); //Código Município Coleta
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega()); //CNPJ Entrega
            } else {
                p.append(separator);
            }
            if (c.getInscEstEntrega() != null &&
                    !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstEntrega()); //IE Entrega
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega()); //Código Município Entrega
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }
    }

    /**
     * One line per referenced fiscal document. A model code whose text is not two characters long
     * gets a leading 0, so "1" becomes "01". Series and emission date are empty when null, and the
     * quantity is formatted with 0.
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
                        p.append(separator + c.getCodModeloDocFiscal().toString()); //Cod Mod Documento Fiscal
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString()); //Cod Mod Documento Fiscal
                    }
                } else {
                    p.append(separator);
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie()); //Série Documento Fiscal
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString()); //Número Fiscal
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao())); //Data Emissão
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2)); //Valor Total
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2)); //Valor Mercadorias
                p.append(separator + form.formatNumber(c.getQuantidade(), 0)); //Quantidade
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2)); //Peso Bruto
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2)); //Peso Líquido
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * One line per ICMS summary of an entry D100. The base is written only when ICMS is positive.
     * The observation field takes the id of the first D195 when any exist; ids of later D195
     * entries are not written here.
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
                p.append(separator + form.formatNumber(0.00, 2));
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
     * Same layout as writterRegD190, except the observation field is always empty.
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
            p.append(separator);//OBSERVACAO
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * One line per D590 summary, including the ICMS-ST base and value. The observation id is
     * written when set.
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
     * Loads the ICMS and ICMS-ST apuracoes for the period. With no ICMS apuracao it throws before
     * opening the writer. Otherwise E001 is always 0 and the block holds: per ICMS apuracao an
     * E100 with E110, E111, E112, E113, E115 and E116; per ST apuracao an E200 group; then E500
     * groups when the company qualifies; and E990.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);

        if (apuracoesIcms == null || apuracoesIcms.isEmpty()) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        PrintWriter p = new PrintWriter(f);
        boolean comDados = true;
        writterE001(p, comDados);
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // E100 uses the run's dates, not dates from the apuracao, so every apuracao gets the
            // same E100 period.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE112(p, ap);
            writterE113(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        // One E200 group per ST apuracao, keyed by the apuracao's state abbreviation, with
        // children in the order E210, E220 (each followed by its E230 and E240), E250.
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE250(p, ap);
        }
        // Same test as field 15 of 0000: company type code 2 and an IPI indicator other than 5.
        // Both values are unboxed with shortValue, so neither may be null here.
        if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    // The full consolidation list for the period is written under every E500; it
                    // is not split per apuracao.
                    writterE510(p, consolidacaoIpi);
                    writterE520(p, ap);
                    writterE530(p, ap);
                }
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
     * One line per consolidation, with CFOP and IPI incidence passed through clearString and the
     * amounts in the formatter's single-argument form. A null list writes nothing.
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
     * Writes the IPI balance line straight from the apuracao's previous credit, debits, credits,
     * other debits and credits, and the final creditor and debtor balances.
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
     * One line per IPI adjustment. The origin indicator and the document number are empty when
     * null, and the description is cleaned with clearSpecialCharacXML and formatted to 254.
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
            p.append(separator + form.formatString(ToolString.clearSpecialCharacXML(ap.getDescricao()), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
        }
    }

    /**
     * A tipoApuracao of 3 gives indicator 0, and any other value gives 1. The period is the run's
     * dates.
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
     * One E200 per ST apuracao, carrying its state abbreviation and the run's dates.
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
     * Writes one line per adjustment of the ST apuracao and, right after it, that adjustment's own
     * E230 and E240 lines. The singleton lists let those writers handle one adjustment at a time,
     * keeping each child grouped under its parent.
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
     * Writes the ST balance line. The first field is fixed at 1 and two fields are fixed at 0.00.
     * The field after the debits is other debits plus credit reversals. The balance to pay is
     * saldo devedor minus deducoes. Example: saldo devedor 500 and deducoes 120 write 500.00,
     * 120.00 and then 380.00.
     */
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);

        cont.soma1("E210");
    }

    /**
     * 0 when data follows, 1 otherwise. Block E always passes true.
     */
    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);

        cont.soma1("E001");

    }

    /**
     * For every adjustment of the apuracao, writes one line per linked process item: collection
     * document, process number, process type code and two descriptions, written as they are.
     */
    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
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
    }

    /**
     * One line per adjustment with code, complementary description and value. The same adjustment
     * list also drives E112 and E113 for this apuracao.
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
        }
    }

    /**
     * Same fields as E112, written under E220 for the process items of one ST adjustment.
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
     * One line per declaratory value: code, amount formatted with 2, and description.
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
     * One line per ICMS obligation: code, value, due date and revenue code. Four process fields
     * follow, or four empty fields when there is no process. The reference period comes last,
     * formatted MMyyyy.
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
     * Same layout as E116, written for the obligations of an ST apuracao.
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
     * Counts itself first, so the block-C figure includes the closing line.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    /**
     * Counts itself first, so the block-D figure includes the closing line.
     */
    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Canceled documents (02, 03) write identification and emission date, then fourteen empty
     * fields, with no D590 lines. Other documents write the same fourteen positions with data,
     * register a billing observation once for 0450, and are followed by their D590 lines.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        // Documentos cancelados (02) ou cancelados extemporaneos (03) saem apenas com a identificacao
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02")
                || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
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
        }
        // Counted after the D590 lines. Only the totals are read, so this order does not change
        // any 990 or 9900 figure.
        cont.soma1("D500");
    }

    /**
     * Writes one line per document item of each adjustment. For own or third-party notes, person,
     * model, series, number and date come from a database lookup read back under PESSOA, SERIE,
     * MOD_DOC_FISCAL, NUMERO_NOTA and DATA_EMISSAO. When neither note item is set, the CTe
     * supplies them, with the person of its tomador. The person is registered for 0150 the first
     * time it is seen. prod stays null, so the item field is empty.
     */
    private void writterE113(PrintWriter p, ApuracaoICMS ap){
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()){
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E113");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if (it.getItemNotaPropria() != null){
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                }else
                if (it.getItemNotaTerceiros() != null){
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");
                }else{
                    // Reached when neither note item is set, so getCte must then be non-null.
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }
                // Every participant referenced here is collected and registered for its 0150
                // record.
                participantes.add(pes);
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r150 = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(pes);
                    hashPessoas.put(r150.getIdPessoa(), r150);
                    pessoas.add(r150.getIdPessoa());
                }
                p.append( separator + form.formatStringClear( pes.getIdentificador().toString() ) );
                p.append( separator + mod.getCodigo());
                p.append( separator + serie);
                p.append( separator );
                p.append( separator + form.formatNumberInt( numeroDoc ) );
                p.append( separator + form.formatDate( dataDocumento ) );
                if (prod != null){
                    p.append( separator + form.formatString( prod.getIdentificador().toString() ) );
                }else{
                    p.append( separator );
                }
                p.append( separator + form.formatNumber( it.getValorAjuste(), 2 ) );
                p.append( separator + endOfRegister );
                cont.soma1("E113");
            }
        }
    }

    /**
     * Same line layout as E113, but note data is read straight from the linked notes: the
     * customer's person through the billing unit of an own note, the supplier's person from a
     * third-party note. When neither is set, the CTe supplies the data. The item field is empty
     * because prod stays null.
     */
    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes){
        for (Object o : ajustes){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()){
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                if ( (it.getItemNotaTerceiros() != null) || (it.getItemNotaPropria() != null) ) {
                    if (it.getItemNotaPropria() != null) {
                        NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                        pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissaoNota();
                    }
                    else if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                    }
                }
                else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }
                // Participants are added to the shared set and registered for their 0150 record,
                // so the same person seen in E113 and E240 is kept only once.
                participantes.add(pes);
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r150 = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(pes);
                    hashPessoas.put(r150.getIdPessoa(), r150);
                    pessoas.add(r150.getIdPessoa());
                }
                p.append( separator + form.formatStringClear( pes.getIdentificador().toString() ) );
                p.append( separator + mod.getCodigo() );
                p.append( separator + serie );
                p.append( separator );
                p.append( separator + form.formatNumberInt( numeroDoc ) );
                p.append( separator + form.formatDate( dataDocumento ) );
                if (prod != null){
                    p.append( separator + form.formatString( prod.getIdentificador().toString() ) );
                }else{
                    p.append( separator );
                }
                p.append( separator + form.formatNumber( it.getValorAjuste(), 2 ) );
                p.append( separator + endOfRegister );
                cont.soma1("E240");
            }
        }
    }

    /**
     * Writes the ICMS totals of the apuracao. The balance-to-pay field is computed here as saldo
     * devedor minus deducoes. Example: 800.00 and 50.00 give 750.00.
     */
    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E110");
        p.append( separator + form.formatNumber( ap.getVrDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getValorAjusteDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrOutroDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrEstornoCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getValorAjusteCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrOutroCredito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrEstornoDebito(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoCredorAnterior(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoDevedor(), 2 ) );
        p.append( separator + form.formatNumber( ap.getVrDeducoes(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoDevedor() - ap.getVrDeducoes(), 2 ) );
        p.append( separator + form.formatNumber( ap.getSaldoCredor(), 2 ) );
        p.append( separator + form.formatNumber( ap.getDebEspecial(), 2 ) );
        p.append( separator + endOfRegister );
        cont.soma1("E110");
    }

    /**
     * Counts itself first, so the block-E figure includes the closing line.
     */
    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append( separator + "E990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('E') ) );
        p.append( separator + endOfRegister );
    }

    /**
     * Counts itself first, so the block-G figure includes the closing line.
     */
    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append( separator + "G990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('G') ) );
        p.append( separator + endOfRegister );
    }

    /*
     * funcoes referentes ao bloco 1
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        // Block 1 is always reported as having data: 1001 is fixed at 0 and 1010 is always
        // written. 1600 lines are generated only when the request's reg1600 flag is 1, and 1990
        // closes the block.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // getOutrasInfSped must be set, and its reg1600 flag is compared with a Short of value 1.
        if (vo.getOutrasInfSped().getReg1600().equals((short)1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }
        writter1990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append( separator + "1001" );
        p.append( separator + (comDados ? "0" : "1") );
        p.append( separator + endOfRegister );
        cont.soma1("1001");
    }

    /**
     * Each of the nine flags becomes S when its short value is 1 and N for any other value. All
     * nine must be non-null.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append( separator + "1010");
        p.append( separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        p.append( separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        p.append( separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Writes one line per participant with its credit and debit totals, then registers the block's
     * participants for 0150. A null or empty list writes nothing and merges nothing.
     */
    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                p.append( separator + "1600" );
                p.append( separator + form.formatNumberLong( r.getIdParticipante() ));
                p.append( separator + form.formatNumber( r.getTotalCredito(), 2 ));
                p.append( separator + form.formatNumber( r.getTotalDebito(), 2 ));
                p.append( separator + endOfRegister);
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
     * Counts itself first, so the block-1 figure includes the closing line.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append( separator + "1990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('1') ));
        p.append( separator + endOfRegister);
    }

    /**
     * registro 9990
     */
    private void writterReg9990(PrintWriter p) {
        // Reports the block-9 count. Its own line and the 9999 line were counted in advance by
        // writterReg9900, so this must be called after it.
        p.append( separator + "9990" );
        p.append( separator + form.formatNumberLong( cont.getNrLinhas('9')) );
        p.append( separator + endOfRegister);
    }



    public HashSet getParticipantes() {
        return participantes;
    }

    public void setParticipantes(HashSet participantes) {
        this.participantes = participantes;
    }

    public HashSet getItensServicos() {
        return itensServicos;
    }

    public void setItensServicos(HashSet itensServicos) {
        this.itensServicos = itensServicos;
    }

    public HashSet getNaturezas() {
        return naturezas;
    }

    public void setNaturezas(HashSet naturezas) {
        this.naturezas = naturezas;
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Returns the live set: G125 adds assets through it and writterReg0300 lists them, so
     * replacing it with setBens between those steps drops the collected assets.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * Returns the live set that 0305 fills and 0600 lists.
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * registro C400: ECF
     */
    private void writterRegC400(PrintWriter p, RegC400 r) {
        // Writes the ECF identification line; getIdImpressora must be non-null because toString is
        // called on it. The reductions follow through writterRegC405, called by gerarBlocoC400.
        p.append( separator + "C400");
        p.append( separator + r.getModeloDocFiscal() );
        p.append( separator + r.getModeloECF() );
        p.append( separator + r.getSerieECF() );
        p.append( separator + r.getIdImpressora().toString() );//idImp
        p.append( separator + endOfRegister);
        cont.soma1("C400");
    }

    /**
     * registro C405: Reducao Z
     */
    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        // For each reduction, writes its line and then C410, C420 with C425, C460 with C470, and
        // C490, keeping the children directly under their reduction. reducoes must be non-null.
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            p.append( separator + "C405");
            p.append( separator + form.formatDate( r.getDataMovimento() ) );
            p.append( separator + form.formatNumberLong( r.getContadorReinicio() ) );
            p.append( separator + form.formatNumberLong( r.getContadorCRZ() ) );
            p.append( separator + form.formatNumberLong( r.getUltimoCOO() ) );
            p.append( separator + form.formatNumber( r.getValorTotalGeral(), 2 ) );
            p.append( separator + form.formatNumber( r.getValorVendaBruta(), 2 ) );
            p.append( separator + endOfRegister);
            cont.soma1("C405");

            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * registro C410: PIS e COFINS totalizados no dia
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
        // Written only when the record exists. A null PIS or COFINS becomes 0.00.
        if (r != null) {
            p.append( separator + "C410");
            if (r.getVrPis() != null)
                p.append( separator + form.formatNumber( r.getVrPis(), 2 ) );
            else
                p.append( separator + form.formatNumber( 0D, 2 ) );
            if (r.getVrCofins() != null)
                p.append( separator + form.formatNumber( r.getVrCofins(), 2 ) );
            else
                p.append( separator + form.formatNumber( 0D, 2 ) );
            p.append( separator + endOfRegister );
            cont.soma1("C410");
        }
    }

    /**
     * registro C420: Registro dos totalizadores parciais da Reducao Z.
     */
    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        // One line per partial totalizer. Number and description are empty when null, and its C425
        // items follow when that list is non-null.
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append( separator + "C420");
                p.append( separator + r.getCodigoTotalizador() );
                p.append( separator + form.formatNumber( r.getValor(), 2 ) );
                if (r.getNrTotalizador() != null)
                    p.append( separator + r.getNrTotalizador().toString() );
                else
                    p.append( separator );
                if (r.getDescricao() != null)
                    p.append( separator + r.getDescricao() );
                else
                    p.append( separator );
                p.append( separator + endOfRegister);
                cont.soma1("C420");
                //sub itens
                if (r.getItens() != null)
                    writterRegC425(p, r.getItens());
            }
        }
    }

    /**
     * registro C425: Resumo de itens do ECF
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        // One line per item summary: product id, quantity formatted with 3, cleaned unit, and
        // total, PIS and COFINS in the formatter's single-argument form.
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append( separator + "C425");
            p.append( separator + form.formatNumberLong( r.getIdProduto() ) );
            p.append( separator + form.formatNumber( r.getQuantidade(), 3 ) );
            p.append( separator + form.formatStringClear( r.getUnidadeMedida() ) );
            p.append( separator + form.formatNumber( r.getValorTotal() ) );
            p.append( separator + form.formatNumber( r.getValorPis() ) );
            p.append( separator + form.formatNumber( r.getValorCofins() ) );
            p.append( separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    /**
     * registro C460: documento emitido por ECF
     */
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        // A coupon with cancelado 0 writes situation 00 with full data and its C470 items. Any
        // other value writes situation 02 with only the number, six empty fields and no items.
        // Both branches write the same number of fields.
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append( separator + "C460");
                p.append( separator + c.getCodModDocFiscal() );
                if (c.getCancelado() == 0) {
                    p.append( separator + "00" );//!cancelado
                    p.append( separator + c.getNumeroDoc().toString() );
                    p.append( separator + form.formatDate( c.getDataEmissao() ) );
                    p.append( separator + form.formatNumber( c.getValorTotal(), 2 ) );
                    if (c.getValorPis() != null)
                        p.append( separator + form.formatNumber( c.getValorPis(), 2 ) );
                    else
                        p.append( separator + form.formatNumber( 0D, 2 ) );
                    if (c.getValorCofins() != null)
                        p.append( separator + form.formatNumber( c.getValorCofins(), 2 ) );
                    else
                        p.append( separator + form.formatNumber( 0D, 2 ) );
                    // The customer document is written only when it has 11 or 14 characters after
                    // trimming and differs from both zero-filled strings tested. Example: a
                    // 10-character value leaves the field empty.
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))
                        p.append( separator + c.getCpfCnpj() );
                    else
                        p.append( separator );
                    if (c.getNomeCliente() != null)
                        p.append( separator + form.formatString( c.getNomeCliente(), 60 ) );
                    else
                        p.append( separator );

                    p.append( separator + endOfRegister);

                    //itens do cupom
                    writterReg470(p, c.getItensCupom());

                } else {
                    p.append( separator + "02" );//cancelado
                    p.append( separator + c.getNumeroDoc().toString() );
                    p.append( separator ); //dtEmissao
                    p.append( separator ); //vlTotal
                    p.append( separator ); //pis
                    p.append( separator ); //cofins
                    p.append( separator ); //cpfCnpj
                    p.append( separator ); //nomeCliente
                    p.append( separator + endOfRegister);
                }
                cont.soma1("C460");
            }
        }
    }

    /**
     * registro C470: itens do documento emitido por ECF
     */
    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        // One line per coupon item. The field after the quantity is always empty. The rate is
        // written as 0 when null or not positive, while PIS and COFINS are left empty in that
        // case.
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append( separator + "C470" );
                p.append( separator + r.getCodItem().toString() );
                p.append( separator + form.formatNumber( r.getQuantidade(), 3 ) );
                p.append( separator  );
                p.append( separator + r.getUnidMedida() );
                p.append( separator + form.formatNumber( r.getValorItem(), 2 ) );
                p.append( separator + r.getIncidenciaIcms() );//cstItem
                p.append( separator + form.formatStringClear( r.getCfop() ) );//cfop
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0)
                    p.append( separator + form.formatNumber( r.getAliquotaIcms(), 2 ) );
                else
                    p.append( separator + "0" );
                if (r.getValorPis() != null && r.getValorPis() > 0)
                    p.append( separator + form.formatNumber( r.getValorPis(), 2 ) );
                else
                    p.append( separator );
                if (r.getValorCofins() != null && r.getValorCofins() > 0)
                    p.append( separator + form.formatNumber( r.getValorCofins(), 2 ) );
                else
                    p.append( separator );
                p.append( separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    /**
     * One line per ICMS summary of a reduction. getIncidenciaIcms must be non-null because equals
     * is called on it.
     */
    private void writterRegC490(PrintWriter writer, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                writer.append(separator + "C490");
                writer.append(separator + r.getIncidenciaIcms());
                writer.append(separator + form.formatStringClear(r.getCfop()));
                // CSTs without ICMS taxation: rate, base and ICMS value are written as zero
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

                    writer.append(separator + "0");
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    writer.append(separator + "0");
                    writer.append(separator + "0");

                } else {

                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    writer.append(separator + form.formatNumber(r.getValorIcms(), 2));

                }
                // The observation field is always empty here, although getObsCuponsC400 still
                // collects C490 observation ids for 0460.
                writer.append(separator);
                writer.append(separator + endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    /**
     * One line per ICMS summary. Incidence and CFOP pass through clearString, and the observation
     * id is written when present. The list must be non-null.
     */
    private void writterC190(PrintWriter writer, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            writer.append(separator + "C190");
            writer.append(separator + form.clearString(r.getIncidenciaIcms()));
            writer.append(separator + form.clearString(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIpi(), 2));
            if (r.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C190");
        }
    }

    /**
     * For each C190, writes its C195 observations with the id narrowed to int, adds each id to the
     * 0460 set, and follows each C195 with its C197 adjustments.
     */
    private void writterC195(PrintWriter writer, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            for (RegC195 aux : r.getRegC195()) {
                writer.append(separator + "C195");
                writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                writer.append(separator + aux.getTextoObs());
                writer.append(separator + endOfRegister);
                cont.soma1("C195");
                observacoesLancFiscal.add(getObsNotasC195(aux));
                writterC197(writer, aux.getAjustesLvFiscal());
            }
        }
    }

    /**
     * One line per adjustment: code, description, product id cleaned or empty when null, and four
     * amounts formatted with 2.
     */
    private void writterC197(PrintWriter writer, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            writer.append(separator + "C197");
            writer.append(separator + r.getCodTipoAjusteApIcms());
            writer.append(separator + r.getDescricaoComp());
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
            cont.soma1("C197");
        }
    }

    /**
     * Like writterC195 for block D, but D190 entries whose D195 list is null are skipped, and ids
     * are not added to the 0460 set here.
     */
    private void writterD195(PrintWriter writer, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    writer.append(separator + "D195");
                    writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    writer.append(separator + aux.getTextoObs());
                    writer.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(writer, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * Same layout as C197, written under each D195.
     */
    private void writterD197(PrintWriter writer, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            writer.append(separator + "D197");
            writer.append(separator + r.getCodTipoAjusteApIcms());
            writer.append(separator + r.getDescricaoComp());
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
     * Writes the C100 of a third-party note: the operation indicator passes through unchanged, and
     * the emitter indicator is 1. A canceled or unused note gets an empty participant and twenty
     * empty trailing fields, matching the twenty written otherwise.
     */
    private void writterC100NotasTerceiros(PrintWriter writer, RegC100 r, boolean docCancInut) {
        writer.append(separator + "C100");
        writer.append(separator + String.valueOf(r.getEntSaiNatOP()));
        writer.append(separator + String.valueOf(1));
        if (!docCancInut) {
            writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        writer.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        writer.append(separator + form.formatStringClear(r.getSerie(), 3));
        writer.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // For situation "05" the NF-e key field is always left empty. For any other situation the
        // key is written only when it has exactly 44 characters, so a shorter or longer key also
        // yields an empty field, as does a null key.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                writer.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                writer.append(separator);
            }
        } else {
            writer.append(separator);
        }
        if (!docCancInut) {
            writer.append(separator + form.formatDate(r.getDataEmissao()));
            writer.append(separator + form.formatDate(r.getDataEntSaida()));
            writer.append(separator + form.formatNumber(r.getValorDoc()));
            writer.append(separator + String.valueOf(r.getIndTipoPagamento()));
            writer.append(separator + form.formatNumber(r.getValorDesconto()));
            writer.append(separator + form.formatNumber(0d));
            writer.append(separator + form.formatNumber(r.getValorDoc()));
            writer.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            writer.append(separator + form.formatNumber(r.getValorFrete()));
            writer.append(separator + form.formatNumber(r.getValorSeguro()));
            writer.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            writer.append(separator + form.formatNumber(r.getValorBCIcms()));
            writer.append(separator + form.formatNumber(r.getValorICMS()));
            writer.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            writer.append(separator + form.formatNumber(r.getValorIcmsST()));
            writer.append(separator + form.formatNumber(r.getValorIpi()));
            writer.append(separator + form.formatNumber(r.getValorPis()));
            writer.append(separator + form.formatNumber(r.getValorCofins()));
            writer.append(separator + form.formatNumber(r.getValorPisSt()));
            writer.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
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
     * Uses only the first RegC110 of the list. Its lists getObsNotaPropria,
     * getObsIntFiscoNFPropria, getObsNotaTerceiros and getObsIntFiscoNFTerceiros are written in
     * that order, and an observation id already written from an earlier list is skipped. Only the
     * first list's text is formatted to 254; the others are cleaned but written at full length.
     */
    private void writterC110(PrintWriter writer, List<RegC110> regC110) {
        if ((regC110 != null) && (!regC110.isEmpty())) {
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsNotaPropria()) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
                // Example: id 7 present in the first two lists writes one C110 carrying the first
                // list's text.
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + form.formatString(ToolString.clearSpecialCharacXML(obs.getConteudo()), 254));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFPropria()) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + ToolString.clearSpecialCharacXML(obs.getConteudo()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsNotaTerceiros()) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + ToolString.clearSpecialCharacXML(obs.getConteudo()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFiscoNFTerceiros()) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    writer.append(separator + "C110");
                    writer.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    writer.append(separator + ToolString.clearSpecialCharacXML(obs.getConteudo()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    /**
     * Entry documents write D100 and D190, plus D195 when the entry date is after a fixed cutoff,
     * and then their participants and products are merged. Exit documents write the exit D100 and
     * exit D190; D195 is added only for model 57 after the same cutoff, so other models never get
     * D195. Exit participants are merged as well. getDataEntSaida must be non-null where it is
     * compared.
     */
    private void gerarBlocoD100(PrintWriter writer, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(writer, regD100);
                writterRegD190(writer, regD100.getLivrosFiscais());
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(writer, regD100.getLivrosFiscais());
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
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(writer, r, perfil);
                    writterRegD190Saida(writer, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(writer, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(writer, r, perfil);
                    writterRegD190Saida(writer, r.getLivrosFiscais());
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
    private void gerarBlocoD500(PrintWriter writer, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(writer, r);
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
     * Copies id, code, description, marca and registration date from the account. The nature code
     * stays unset when the account has no nature.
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
     * Collects observation ids from the C190 entries of each note, skipping null C190 lists and
     * null ids. Duplicates are left for the caller's set to remove.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if ((r.getObservacoesLv() != null)) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Walks every reduction of every ECF and collects the non-null observation ids of their C490
     * entries, skipping null C490 lists. getReducoes must return a list.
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
     * Collects the non-null observation ids of every C590 under each C500, skipping null C590
     * lists.
     */
    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null) {
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if ((r.getObservacoesLv() != null)) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Collects the billing observation id of each D100 that has one.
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
     * Collects the billing observation id of each D500 that has one.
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
     * One line per standardized consumption entry: component product id, component quantity
     * formatted with 6, and loss formatted with 2. The list must be non-null.
     */
    private void writterReg0210(PrintWriter writer, List<Reg210> consumosEspecificosPadronizados) {
        for (Reg210 r : consumosEspecificosPadronizados) {
            writer.append(separator + "0210");
            writer.append(separator + form.formatStringClear(r.getIdProduto().toString()));
            writer.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
            writer.append(separator + form.formatNumber(r.getQtdePerda(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("0210");
        }
    }

    /**
     * Finds the accounting company whose empresa property equals the given company, expecting a
     * unique result. spedWritter uses it to check the inventory prerequisites, while 0100 performs
     * its own lookup through UtilBDSpedFiscalBloco0.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

}
