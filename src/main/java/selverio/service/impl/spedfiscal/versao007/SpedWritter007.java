/*
 * Builds a SPED Fiscal text file from a SpedFiscal request. Each register block (0, C, D, E, G, H,
 * 1 and 9) is written to its own temporary file, and the files are then concatenated into the
 * target file in the order 0, C, D, E, G, H, 1, 9. Blocks E, C, D, G, H and 1 are generated before
 * block 0 because, while they write, they fill shared registries of participants, products, units,
 * natures of operation, accounts, observations, goods and cost centers. Block 0 then lists those
 * registries. Written lines are tallied by register code in one ContadorRegistros, which each
 * block's closing register and finally block 9 read back as line counts.
 */
package selverio.service.impl.spedfiscal.versao007;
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
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg0015;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao007.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import selverio.model.vo.Bem;
import selverio.service.impl.spedfiscal.versao007.model2.Reg205;
import selverio.service.impl.spedfiscal.versao007.model2.Reg220;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.Reg500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD195;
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
import selverio.service.impl.spedfiscal.versao007.model2.Reg400;
import selverio.service.impl.spedfiscal.versao007.model2.Reg460;
import selverio.service.impl.spedfiscal.versao007.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC400;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao007.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao007.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao007.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao007.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Produto;
import selverio.service.impl.spedfiscal.versao007.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao007.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao007.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import java.util.Iterator;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD197;
import selverio.tools.DateUtil;

/**
 * Writer of the SPED Fiscal file, layout version 007.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SpedWritter007 {

    // Single formatter behind every date, number and string field, so changing a format here
    // changes it in every register that uses the same method.
    private SpedFormat007 form = new SpedFormat007();
    // Layout version written as field 2 of register 0000 and compared with VERSAO_005 when a
    // third-party C100 decides how to write the access key.
    private String versao = "007";
    // Appended after a trailing separator, so every register line ends with a pipe followed by
    // CRLF.
    private String endOfRegister = "\r\n";
    // Each field is appended as this char followed by its text, and one more precedes
    // endOfRegister, so a register with n fields produces n+1 pipes on its line.
    private char separator = '|';

    private final TLogger logger = TLogger.get(this.getClass());
    // Pessoa entities touched by E113 and E240, kept apart from hashPessoas, which is what
    // actually drives register 0150; the public accessors expose this set.
    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    // Observation ids gathered from blocks C and D for register 0460. Because it is a HashSet, an
    // id referenced by many documents produces a single 0460 line.
    private HashSet observacoesLancFiscal = new HashSet();
    // Goods added by G125 while block G is written and read by register 0300 afterwards, which is
    // why block G must be built before block 0.
    private HashSet bens = new HashSet();
    // Cost centers added by 0305 while 0300 runs and listed later by 0600, so inside block 0 the
    // 0300 writer has to run before the 0600 writer.
    private HashSet centroCusto = new HashSet();
    // Per-register line counter shared by every writer. Nothing in this class resets it or the
    // registries, so one instance serves one generated file.
    private ContadorRegistros cont = new ContadorRegistros();
    private String VERSAO_005 = "006";
    // Profile character that enables register D161; any other first letter of the profile code
    // suppresses D161 lines.
    private char PERFIL_A = 'A';

    //Participantes
    private HashMap hashPessoas = new HashMap();

    // Participant ids in first-seen order. An id is appended only when hashPessoas lacks it, so
    // this list and the map together act as an ordered set, and 0150 walks the list to fetch each
    // Reg150 from the map.
    private List pessoas = new ArrayList();

    //Observacoes
    private HashMap hashObservacoes = new HashMap();
    // Observation ids in first-seen order for register 0450, paired with hashObservacoes in the
    // same add-if-absent way as pessoas.
    private List observacoes = new ArrayList();

    //Plano de Contas
    private HashMap hashPlanoContas = new HashMap();
    // Accounting-plan ids in first-seen order for register 0500. Block C sources and 0300 add to
    // it, always checking hashPlanoContas first so an account is listed once.
    private List planoContas = new ArrayList();
    // Reg200 entries keyed by product id, filled from block C sources, G140 and H010 before block
    // 0 writes 0200 from them.
    private HashMap hashProdutos = new HashMap();
    // Product ids in insertion order; 0200 iterates this list, so products appear in the order the
    // blocks first met them.
    private List produtos = new ArrayList();
    // Reg400 entries keyed by nature-of-operation id, filled from the C100 sources and listed by
    // 0400 in the order of natOperacao.
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    // Reg190 entries keyed by unit id, filled by block C sources and H010; 0190 iterates
    // unidMedidas and looks each id up here.
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    // Entry point: reads the period, inventory type, file purpose and company from the request,
    // validates accounting data, builds every block file and concatenates them into the given
    // file. The block calls below must stay in this order, since earlier blocks feed the
    // registries and counters that later ones write.
    public File spedWritter(SpedFiscal vo, File file) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory type as a plain int; the value 1 is the case that needs an accounting
            // company with its own-stock account.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            InterfaceStaticObjects obj = Context.get(InterfaceStaticObjects.class);
            OpcoesImpostosEmp OpcoesImpostosEmp = obj.getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = this.getEmpresaContabilidade(emp);
            // The null check comes first, so the next condition can dereference contabil: with
            // inventory type 1 a missing EmpresaContabilidade stops here before its account is
            // read.
            if ((listarInventario == 1) && (contabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if ((listarInventario == 1) && (contabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }
            // Full profile code goes to register 0000; blocks C and D receive only its first
            // character, which D161 compares with PERFIL_A.
            String perfil = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            // Block E goes first; it throws SpedStructureException when no ICMS apuração exists
            // for the period, so nothing else is built in that case.
            File blocoE = this.createWritterBlockE(dataIn, dataFim, emp, OpcoesImpostosEmp);
            File blocoC = this.createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), OpcoesImpostosEmp);
            File blocoD = this.createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File blocoG = this.createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = this.createWritterBlockH(vo);
            File bloco1 = this.createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is generated after C, D, E, G, H and 1 because those writers fill the
            // participant, product, unit, nature, account, observation, goods and cost-center
            // registries that 0150 through 0600 list.
            File bloco0 = this.createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, OpcoesImpostosEmp);
            // Block 9 comes last, after block 0 has added its own counts, because 9900 enumerates
            // every register code in cont and 9999 reads the grand total.
            File bloco9 = this.createWritterBlock9();
            // Joins the block files in layout order 0, C, D, E, G, H, 1, 9, which differs from the
            // order in which they were generated above.
            return this.apendToSomeFile(file, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    // Writes the file-opening register 0000 from the company record: name, document, UF, state and
    // municipal registrations, SUFRAMA, profile and an activity flag. It is always the first line
    // of block 0 and of the file.
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        // The leading empty string forces string concatenation; char + Integer alone would add the
        // char code to the number and print the sum.
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));//04
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));//06
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // After the document is cleared, a value with exactly 14 characters goes to the CNPJ field
        // and leaves the next one empty; any other length, such as an 11-character CPF, leaves
        // CNPJ empty and fills the following field.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));//10
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // Writes 0 only for company type code 2 whose IPI apuração indicator is not 5, otherwise
        // 1; block E uses the same test to decide whether E500 to E530 are written.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    // Opens block 0 with indicator 0, the same value the C, D, E, G and H openers use when they
    // carry data.
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    // Writes 0005 from the company's fantasy name, address, phone, fax and e-mail. Phone and fax
    // are formatted only when non-blank; otherwise an empty field keeps the following columns
    // aligned.
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");//01
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));//02
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));//07
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));//08
        } else {
            p.append(separator);
        }
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));//09
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));//10
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    // Returns the e-mail of the first entry whose ativo flag equals 1. When none is active, or the
    // active one has a null or empty address, the first entry's address is returned. An empty list
    // yields the empty string. Example: [x (ativo 0), y (ativo 1)] returns y; [x (0), z (0)]
    // returns x.
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        // The list is iterated directly, so the caller must pass a non-null list; the loop breaks
        // at the first active entry.
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if (e.getAtivo() != null && e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        // activeEmail can be null when the active entry itself has a null address, so both null
        // and empty fall back to the first address.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    // Writes one 0015 line per Reg0015 returned for the company, pairing a UF acronym with the
    // registration held in it; an empty result writes nothing.
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            p.append(separator + "0015");
            p.append(separator + r.getSiglaUf());
            p.append(separator + form.formatString(r.getInscricaoUf(), 14));
            p.append(separator + endOfRegister);
            cont.soma1("0015");
        }
    }

    // Writes 0100, the accountant's identification, from the company's EmpresaContabilidade. It
    // throws SpedWritterException when no accountant can be found, which aborts generation of
    // block 0.
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        Pessoa contador = contabilidade != null ? contabilidade.getPessoa() : null;
        // A missing EmpresaContabilidade is treated as a missing contador.
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));//02
        // The accountant document is read through getCnpj, cleared and passed with size 11.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));//03
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));//04
        p.append(separator);//05 not filled
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));//06
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));//07
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));//08
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));//09
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));//10
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));//11
        } else {
            p.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));//12
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));//13
        // UF and city codes are joined into one string before clearing, with a size of 7 for the
        // municipality code field.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));//14
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    // Writes one 0150 line per participant id in pessoas, in the order blocks C, D, E, G, H and 1
    // registered them. Each line is followed at once by that participant's 0175 change lines, so
    // children stay under their parent.
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));//02
            p.append(separator + form.formatString(r.getNomePessoa(), 100));//03
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));//04
            String cnpjCpf = r.getCnpj();
            cnpjCpf = form.clearString(cnpjCpf);
            // Any cleared document longer than 11 characters is treated as CNPJ, a looser test
            // than the exact 14 used in 0000; an empty or 11-character value goes to the CPF
            // column.
            if (cnpjCpf.trim().length() > 11) {
                p.append(separator + cnpjCpf);
                p.append(separator);
            } else {
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // A blank registration, or one equal to "isento" in any case, writes an empty field
            // instead of the word.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));//07
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));//08
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));//09
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));//10
            p.append(separator + form.formatString(r.getNumero(), 10));//11
            p.append(separator + form.formatString(r.getComplemento(), 60));//12
            p.append(separator + form.formatString(r.getBairro(), 60));//13
            p.append(separator + endOfRegister);
            cont.soma1("0150");
            // Called after the 0150 line is complete, so the change history follows its
            // participant directly.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    // Writes 0175 lines for the participant's logged changes inside the period. Entries whose
    // previous content is null or blank are skipped, since the register reports the value being
    // replaced.
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));//02
                // The changed field code is left-padded to two characters before writing.
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));//03
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));//04
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    // Writes one 0190 line per unit id in unidMedidas; units reach this list from block C sources
    // and from H010.
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));//02
            p.append(separator + form.formatString(r.getDescUnidMedida()));//03
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    // Writes one 0200 line per registered product, followed by its 0205 description changes and
    // 0220 conversion factors. The item code is the product id, which G140, H010 and C425 also
    // write, so those lines point back here.
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            p.append(separator + form.formatStringClear(idProduto.toString()));//02
            p.append(separator + form.formatString(pr.getDescricao()));//03
            // A missing or blank barcode writes an empty field.
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                p.append(separator + pr.getCodBarras());//04
            } else {
                p.append("" + separator);
            }
            p.append("" + separator);//05 codigo anterior, not filled
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());//07
            } else {
                p.append(separator);
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());//08
            } else {
                p.append(separator);
            }
            p.append(separator);//09 not filled
            // A genre code equal to "0" is treated like a missing one and written empty.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());//10
            } else {
                p.append(separator);
            }
            p.append(separator);//11 not filled
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(),2));//12 aliquota ICMS
            p.append(separator + endOfRegister);
            cont.soma1("0200");
            // Children are written right after their 0200 line; 0220 gets the product's own unit
            // so factors can be looked up relative to it.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0220(p, pr.getUnidadeMedida(),pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    // Builds block C: loads own and third-party notes (C100), series D notes (C300), fiscal
    // coupons (C400) and third-party C500 notes. It writes C001, the detailed registers when any
    // source has data, and C990. Writing also merges each source's participants, products, units,
    // natures and accounts into the shared registries.
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // True when at least one of the five sources has a non-null, non-empty main list; with no
        // data the block holds only C001 and C990.
        boolean comDados
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());
        // The opener is written before any detail line, and its indicator is the inverse of
        // comDados: 0 with data, 1 without.
        writerC001(p, comDados);
        if (comDados) {
            // comDados only shows that one source has records, so each source is checked for
            // null before it is read.
            if (notasProprias != null) {
                // Observation ids are gathered before the detail registers are written, so
                // register 0460 in block 0 can later list every one of them.
                observacoesLancFiscal.addAll(this.getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(this.getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (cuponsFiscais != null) {
                observacoesLancFiscal.addAll(this.getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTercC500 != null) {
                observacoesLancFiscal.addAll(this.getObsNotasC500(notasTercC500.getRegistrosC500()));
            }
            // Sub-blocks are written in the order C100, C300, C400, C500, which fixes their order
            // in the file.
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written even when the block is empty, and because it reads cont, it must follow
        // every other C register.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    // Walks each third-party C100's C190 entries and their C195 children, collecting non-null
    // observation ids; duplicates are kept here and collapse once added to observacoesLancFiscal.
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
 * Classe responsável pelo processo de escrita no sped.
 */

    private List getObsConhecimentosD197(List<RegD100> regD100) {
        // Walks each D100's D190 entries and their D195 children, collecting every non-null
        // observation id for the 0460 table.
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

    // Writes one C300 summary of series D notes, with initial and final document numbers, date and
    // totals, then its C310 cancelled numbers, C320 analytic lines and C321 items.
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

        // C310 is written only when the list is present and non-empty, while the C320 and C321
        // lists are iterated directly, so the source must supply them, empty if there is nothing.
        if ((r.getRegistrosC310() != null) && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        writterRegC320(p, r.getRegistrosC320());
        writterRegC321(p, r.getRegistrosC321());

    }

    // One C310 per cancelled document number inside the C300 range.
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    // One C320 per analytic grouping of ICMS incidence, CFOP and aliquot, with total, ICMS base,
    // ICMS and non-taxed amounts, plus a trailing empty field.
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));

            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);

            p.append(separator + endOfRegister);
            cont.soma1("C320");
        }
    }

    // One C321 per item of the C300 group: product code, quantity passed with precision 3, unit
    // and the monetary totals.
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

    // Writes one C500 third-party document with fixed operation and issuer indicators (0 and 1,
    // the same pair used for incoming D100), its values, an optional observation reference and
    // optional connection type and voltage group, then its C590 lines.
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
        // The participant id goes through Long.valueOf before formatting, so it must parse as a
        // number.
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
        // These two amount fields are written as fixed zeros; the document value was already
        // written twice just above.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));

        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        // A referenced billing observation is written by id and registered for 0450 only once;
        // since block C runs before block 0, the entry is in place when 0450 is written.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!this.hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                this.hashObservacoes.put(reg450.getIdObservacao(), reg450);
                this.observacoes.add(reg450.getIdObservacao());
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
        p.append(separator + endOfRegister);
        cont.soma1("C500");
        // C590 lines follow their C500 immediately and come from a list that must not be null.
        writterRegC590(p, r.getRegC590());
    }

    // One C590 per analytic grouping of the C500: incidence, CFOP, aliquot, operation value, ICMS
    // base and value, two fixed zero ST fields, the non-taxed amount and an optional observation
    // id.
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

    // Writes C001 with 0 when data was found and 1 otherwise; the first assignment is always
    // overwritten by one of the branches.
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = 0;
        if (dadosInformados) {
            dadosInf = 0;
        } else {
            dadosInf = 1;
        }
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    // One C111 per referenced process: number passed with size 15 and origin code; a null or empty
    // list writes nothing.
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if ((regC111 != null) && !regC111.isEmpty()) {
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

    // One C112 per collection document: process code, UF, document and authentication numbers,
    // value, due date and payment date.
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if ((regC112 != null) && !regC112.isEmpty()) {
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

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if ((regC114 != null) && !regC114.isEmpty()) {
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                p.append(separator + "C114");
                p.append(separator + ob.getCodModeloDocFiscal());
                p.append(separator + ob.getNrSerieFabECF());
                // The cash-register number and the document number are written as integers.
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    // One C113 per referenced document, with the fixed 0 and 1 indicator pair, series passed with
    // size 4, an empty subseries field, number and emission date.
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if ((regC113 != null) && !regC113.isEmpty()) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                p.append(separator + "C113");
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator);
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    // Writes C140 only for a non-null register whose title total is above zero, followed by its
    // C141 installments; a zero total writes neither.
    private void writterC140(PrintWriter p, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            // valorTitulos is unboxed for the comparison, so the register must carry a value; a
            // total of 0.0 skips the whole C140 and C141 group.
            if (valorTotalTit > 0.0) {
                p.append(separator + "C140");
                // Fixed issuer indicator 1, title type 00 and an empty description field come
                // before the title number.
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

    // One C141 per installment: number, due date and value; reached only from a written C140.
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

    // Writes one C170 item line per entry of a third-party note with quantity, values, CST, CFOP,
    // nature id, ICMS, ST, IPI, PIS and COFINS amounts and an account code. A null or empty list
    // writes nothing.
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {
        if ((regC170 != null) && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator);
                }
                // codigoItem is converted with toString, so every item must carry a code.
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                // Quantity is passed with precision 5, finer than the monetary fields, which use
                // 2.
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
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

                // The company's IPI apuração indicator is copied only when it is 0 or 1; null or
                // any other value leaves the field empty.
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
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
                // Entries (nature indicator 1) take the credit account and other operations the
                // debit account; a null or non-positive account id writes an empty field.
                if (in.getEntSaiNatOperacao() == 1) {
                    if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                    } else {
                        p.append(separator);
                    }
                } else {
                    if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                    } else {
                        p.append(separator);
                    }
                }
                p.append(separator + endOfRegister);
                cont.soma1("C170");

            }
        }
    }

    // Writes one 0205 line per earlier description of the product within the period; an entry with
    // no end date is closed at the period end.
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase{
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // The Reg205 object is changed in place, so its end date stays set to dataFim after
            // the call.
            if(l.getDataFinal() == null){
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    // Writes one 0220 line per conversion factor between another unit and the product's own unit,
    // with the factor passed with precision 6.
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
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

    // Writes one 0300 line per good collected by G125, followed by its 0305. A good with a
    // principal good is written as type 2 with the principal's id; otherwise it is type 1 with an
    // empty reference.
    private void writterReg0300(PrintWriter p) {
        for (Object o : getBens()) {
            Bem u = (Bem) o;
            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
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

            // The good's account is added to the 0500 registry here, before 0500 is written later
            // in block 0; moving 0300 after 0500 would leave those accounts out of the table.
            if (!this.hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                this.planoContas.add(r.getIdPlanoContas());
            }
            // The ICMS installment count is written as text and must not be null.
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            // 0305 follows its 0300 line directly; the 0300 count is incremented after it, which
            // does not change the totals.
            writterReg0305(p, u);

            cont.soma1("0300");
        }
    }

    // Writes block 0 in layout order. 0300 and 0305 must precede 0500 and 0600 because they add
    // accounts and cost centers that those registers list, and 0990 comes last so its count
    // includes everything above it.
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        //0000 - ABERTURA DO ARQUIVO
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        //0001 - ABERTURA DO BLOCO 0
        writterReg0001(p, 1);
        //0005 - DADOS COMPLEMENTARES DA ENTIDADE
        writterReg0005(p, emp);
        //0015 - DADOS DO CONTRIBUINTE SUBSTITUTO OU RESPONSAVEL
        writterReg0015(p, emp);
        //0100 - IDENTIFICAÇÃO DO CONTABILISTA
        writterReg0100(p, emp);
        //0150 - TABELA DE CADASTRO DO PARTICIPANTE
        writterReg0150(p, dataIn, dataFim);
        //0190 - IDENTIFICACAO DAS UNIDADES DE MEDIDA
        writterReg0190(p);
        //0200 - TABELA DE IDENTIFICAÇÃO DO ITEM / PRODUTO / SERVIÇO
        writterReg0200(p, dataIn, dataFim, emp);
        //0300 - CADASTRO DO BEM OU COMPONENTE DO ATIVO IMOBILIZADO
        writterReg0300(p);
        //0400 - TABELA DE NATUREZA DE OPERAÇÃO
        writterReg0400(p);
        //0450 - TABELA DE INFORMACAO COMPLEMENTAR
        writterReg0450(p);
        //0460 - TABELA DE OBSERVACAO DO LANCAMENTO FISCAL
        writterReg0460(p);
        //0500 - PLANO DE CONTAS CONTABEIS
        writterReg0500(p);
        //0600 - CENTRO DE CUSTOS
        writterReg0600(p);
        //0990 - ENCERRAMENTO DO BLOCO 0
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Gera o registro 0305 (utilizacao do bem: centro de custo, funcao e vida util)
     * e guarda o centro de custo para o registro 0600.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        // The cost center is added to the shared set before it is written, so 0600 later lists
        // each distinct center once.
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    // One 0400 per nature of operation gathered from the C100 sources, keyed by the nature id also
    // written in C170.
    private void writterReg0400(PrintWriter p) {
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    // One 0450 per observation id registered by third-party C100 sources or by C500, D100 and D500
    // billing observations.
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

    // For each collected observation id, reads its text from the database and writes 0460; an id
    // with no record found is skipped without counting.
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

    // One 0500 per registered account: inclusion date, nature code, S or A marker, level, code and
    // description passed with size 60.
    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            p.append(separator + "0500");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + pc.getCodNatPC());
            // S is written when the account's marca equals the synthetic constant; any other
            // value, including other constants, becomes A.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            // The level is derived from the account code by the plan-of-accounts utility rather
            // than read from the account.
            p.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    // One 0600 per cost center collected by 0305, with registration date, code and name.
    private void writterReg0600(PrintWriter p) {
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

    // The closing line is counted before block 0's total is read from cont, so that count can
    // include 0990 itself.
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    // Builds block 9 from the counter after every other block has been generated; the four writers
    // must run in this order because 9900 pre-counts the 9990 and 9999 lines.
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        //9001 - ABERTURA DO BLOCO 9
        writterReg9001(p);
        //9900 - REGISTROS DO ARQUIVO
        writterReg9900(p);
        //9990 - ENCERRAMENTO DO BLOCO 9
        writterReg9990(p);
        //9999 - ENCERRAMENTO DO ARQUIVO DIGITAL
        writterReg9999(p);
        p.flush();
        p.close();

        return f;
    }

    // Opens block 9 with indicator 0, since 9900 lines are always present.
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    // Writes one 9900 line per register code in cont with its count, then three more for 9900,
    // 9990 and 9999 themselves. Example: 20 codes counted so far give 20 lines, so 9900 receives
    // 20 from somaVarios plus 3, a total of 23, and 9990 and 9999 get 1 each.
    private void writterReg9900(PrintWriter p) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Adds the 9900 lines written in the loop; the three soma1 calls that follow cover the
        // trailing 9900 lines for 9900, 9990 and 9999.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, in advance, because their own writers never call soma1,
        // and their 9900 lines must already show 1.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    // Closes the file with the grand total from cont, which already includes the pre-counted 9990
    // and 9999 lines.
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    // Writes one 9900 line; the count is narrowed with intValue before formatting.
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    // Streams each block file into the target in layout order, replacing any previous content of
    // file, then closes the stream and returns the same File.
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out;
        out = new FileOutputStream(file);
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

    // Copies src into out in 1024-byte chunks until read returns a non-positive count, then closes
    // only the input; out stays open for the next block.
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /************************************
     * BLOCO G                          *
     ************************************/
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        // Builds block G from the CIAP depreciation movements of the period: G001, then per
        // movement a G110 summary followed by its G125 goods lines, then G990. G125 feeds the
        // goods registry used by 0300 and, through G130 and G140, the participant and product
        // registries.
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        //G110
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // A null or empty movement list gives indicator 1, but the loop below still iterates the
        // list, so the utility must return a list, empty when there is nothing.
        boolean comDados = movCiap != null && !movCiap.isEmpty();
        writterRegG001(p, comDados);
        // Each movement's G110 comes before its G125 lines, keeping the per-period summary above
        // its details.
        for (Object o : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) o;
            writterRegG110(p, v);
            // G125
            writterRegG125(p, v);
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    // Writes G001 with 0 when there are movements and 1 otherwise.
    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    // Writes the period summary G110. It adds the initial ICMS balance from "SI" movements and the
    // amount open to appropriation from every movement, then writes the export ratio and the
    // appropriated amount.
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        //Monta
        //SALDO IN ICMS
        //VALOR PASSIVEL DE APROPRIACAO
        //FATOR
        //VALOR DO ICMS APROPRIADO PELA EXPORTACAO

        double saldoInIcms = 0.0;
        // For "SI" movements the initial balance adds the good's own, ST, freight and
        // rate-difference ICMS; example 100 + 20 + 5 + 10 gives 135. Every movement also adds its
        // eight appropriated and not-appropriated ICMS parts to the passive amount.
        double valorPassivelApropriacao = 0.0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // Export ratio used as the appropriation factor. Example: 30 000 exported over 120 000 in
        // total sales gives 0.25. A zero total gives an index of zero.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;

        p.append(separator + "G110");
        // The period date is moved to day 1 of its month for the start field, while the period
        // date itself is written as the end.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DATE, 1);

        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // The ratio is passed with precision 8 so small export shares are kept.
        p.append(separator + form.formatNumber(indice, 8));
        // Appropriated ICMS is the passive amount times the ratio; example: 4 000 × 0.25 gives 1
        // 000. The last field is a fixed zero.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        p.append(separator + form.formatNumber(0.0));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    // Writes one G125 per CIAP good of the movement, adds the good to the goods registry for 0300,
    // and follows each line with its G130 documents.
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DATE, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Movements coded AT, PE, BA or OT (in any case) are closing movements: their ICMS
                // fields are written as zeros and the installment field empty.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    // The installment number is passed with size 3, and a null number writes an
                    // empty field.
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
                //G130
                writterRegG130(p, c);
            }
        }
    }

    // Writes G130 fiscal documents of the good, one per DocFiscalBem, but only for movements coded
    // MC, IM, IA or AT; each document's issuer is registered for 0150 and its products go to G140.
    private void writterRegG130(PrintWriter p, CiapBem c) {
        //BEM
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                //MC/IM/IA/AT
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

                    //ADD PESSOA
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }

                    //G140
                    writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    // Writes one G140 per product of a document, numbering items from 1 again for every document,
    // and registers unseen products for 0200. A null list writes nothing.
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");
                //ADD PRODUTO
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }
    }

    /************************************
     * BLOCO H                          *
     ************************************/
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Builds block H in one of three modes taken from the inventory type: no inventory (H001
        // without data), real inventory (H005 with its total plus H010 lines when the total is
        // positive), or any other type (H005 with a zero value and no items).
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The stock total is computed before the list is checked, so the request must carry a
            // list for the real-inventory case.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A list whose values add up to zero or less is reported as having no data, so neither
            // H005 nor H010 is written.
            comDados = comDados && valorTotalEstoque > 0;
            writterRegH001(p, comDados);

            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v);
                }
            }
        } else {
            // Every other inventory type is reported with data and a zero-valued H005, and no H010
            // items.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    // Writes H001 with 0 when the block has data and 1 otherwise.
    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }


    // Writes one H010 inventory item and registers the product, its unit and, when present, the
    // owner for block 0, then writes the item's H020 lines.
    private void writterRegH010(PrintWriter p, InventarioSped v) {
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // Quantity, unit value and item value are all passed with precision 2.
        p.append(separator + form.formatNumber((v.getQuantidade()), 2));
        p.append(separator + form.formatNumber((v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber((v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // Without an owner the participant field is empty; the field after it is always empty, and
        // the account code closes the line.
        if (v.getPessoa() != null) {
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
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);
    }

    // One H020 per complementary inventory entry: incidence code, ICMS base and ICMS value; the
    // list is iterated directly.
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

    // Adds the item values of the inventory list. Example: items worth 200.0 and 350.5 give 550.5;
    // an empty list gives 0.0.
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot += r.getVlrItem();
        }
        return valorTot;
    }

    // Writes H005 with inventory date, total value passed with precision 2 and motive code.
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + motivoInventario);
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    // Counted before block H's total is read, so the count can include this closing line.
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }
//------------------------------------------------------------------------------Bloco C

    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // Writes one C173 per grade of an item whose product has a medicine type, with lot,
        // quantity, fabrication and validity dates, the ST modality, the medicine type and the
        // maximum consumer value. Products without a medicine type write nothing.
        if (in.getProduto().getTipoMedicamento() != null) {
            for (Object o : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
                p.append(separator + "C173");
                p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
                p.append(separator + form.formatNumber(g.getQuantidade(), 2));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
                // When there is no ICMS ST modality, the field is written empty so the columns
                // after it stay aligned.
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

    // Writes the C100 line of an own note. For cancelled or voided notes only the identification
    // fields are filled, and the participant plus 20 value fields are left empty so the column
    // count stays the same.
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        if (r.getEntSaiNatOP() == 2) {// tipo 2 e informado como 0
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        // Own notes carry issuer indicator 0; the third-party writer uses 1 in this position.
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
        // The access key is omitted only for situation 05; other situations, including cancelled
        // ones, keep it.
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

            // The document value is written here and again four fields later, with a fixed zero in
            // between.
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(0d));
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

    // Writes the C100 groups of own and third-party notes, then merges each source's participants,
    // products, natures, accounts and units (and, for third-party notes, observations) into the
    // registries read by block 0.
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 mark a note whose detail registers are
                    // skipped and whose C100 carries only identification fields.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    // Own notes write C190 and C195 after the header; C110 to C170 come only from
                    // the third-party branch.
                    if (!docCancInut) {
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }
            }
            // Merges run after all notes of the source are written and add only ids not yet in the
            // maps, keeping the first Reg entry met for each id.
            for (Object o : notasProprias.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasProprias.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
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
        }
        // Third-party notes follow the same skip rule but write the full chain C110, C111 to C114,
        // C140, C170, C190 and C195.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {//Somente preenche os registros abaixo, se a nota não for cancelada ou inutilizada
                        writterC110(p, r.getRegC110());
                        // C111 through C114 are written only when the C110 list is present and
                        // not empty.
                        if (r.getRegC110() != null) {
                            if (!r.getRegC110().isEmpty()) {
                                writterC111(p, r.getRegC111());
                                writterC112(p, r.getRegC112());
                                writterC113(p, r.getRegC113());
                                writterC114(p, r.getRegC114());
                            }
                        }
                        writterC140(p, r.getRegC140());
                        writterC170(p, r.getRegC170(), emp, opcoesImpostosEmp);
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    // Failures on third-party notes are rethrown as ExceptionService with the note
                    // number, without the logging done for own notes.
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
            // Only the third-party source contributes 0450 observations here; C500, D100 and D500
            // add theirs while being written.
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
            for (Object o : notasTerceiros.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                    natOperacao.add(r.getIdNatOperacao());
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

    // Writes every C500 note and then merges that source's participants for 0150.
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

    // Writes each C300 group and merges its products and units; series D notes add no
    // participants.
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

    // Writes each C400 equipment with its C405 reductions, then merges products and units; unlike
    // the other sources, null product and unit lists are tolerated here.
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

    // Builds block D from incoming transport documents, outgoing CT-e and telecom notes: D001, the
    // D100 and D500 groups when any source has data, then D990. Observation ids go to the 0460 set
    // and participants to the 0150 registry.
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // True when any of the three sources holds a non-empty main list; without data only D001
        // and D990 are written.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());

        writterRegD001(p, comDados);
        if (comDados) {
            /* As observações ficam no HashSet para serem escritas uma única vez. */
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            // Each source is checked for null here, because comDados only proves that one of them
            // is non-null; for example, only outgoing CT-e may exist.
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

    // Writes D001 with 0 when there is data and 1 otherwise.
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);

        cont.soma1("D001");
    }

    // Writes an incoming transport D100 with fixed operation 0 and issuer 1, the participant,
    // model, situation, series, number, optional key, dates, optional CT-e type, values, an
    // optional observation and an optional account.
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
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        p.append("" + separator + r.getIndicadorTipoFrete());
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // The ICMS base is written only when there is ICMS; example: base 1 000 with ICMS 0 writes
        // 0.00 as the base.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        if (r.getObsFaturamento() != null) {
            /* Inserir referência da observação */
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // The observation is registered for 0450 only once, since the map is checked first.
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

        p.append(separator + endOfRegister);

        cont.soma1("D100");
    }

    // Writes an outgoing D100 with operation 1 and issuer 0. Cancelled documents write
    // identification fields only; the rest write full values followed by their D130 and D160
    // children.
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Situation codes are matched both with and without the leading zero, so "2" and "02" take
        // the same short form.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1");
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
            p.append(separator + "1");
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
            // The emission date fills both date fields of an outgoing document.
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
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0d, 2));
            // The observation field of an outgoing D100 is always empty.
            p.append(separator);
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);

            cont.soma1("D100");
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    // One D130 per complement of the conhecimento: consignee and redispatch participants, freight
    // type, origin and destination municipalities, plate, the freight amounts and UF. A null list
    // writes nothing.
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

    // One D160 per transported cargo: dispatch, sender and recipient documents, registrations and
    // municipalities, each followed by its D161 and D162 lines.
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // A null registration or one equal to "ISENTO" in any case writes an empty field.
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
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    // Writes D161 collection and delivery data only for profile A and a non-null register; other
    // profiles skip it.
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

    // One D162 per fiscal document carried in the cargo, with model, series, number, date, totals,
    // quantity and weights.
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                // A single-digit model code is left-padded with 0, for example 8 becomes 08; when
                // the code is null an empty field is written, so the rest of the line keeps its
                // columns.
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
                // A null emission date likewise writes an empty field.
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // Quantity is passed with precision 0, while weights and amounts use 2.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);

                cont.soma1("D162");
            }
        }
    }

    // One D190 per analytic grouping of an incoming D100, with incidence, CFOP, aliquot, operation
    // value, base, ICMS, non-taxed amount and an observation.
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // The base is written only when ICMS is positive, as in D100.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            /* Observação */
            if (r.getRegD195() != null && (r.getRegD195()).size() > 0) {
                // Only the first D195's observation id is written, even when the entry lists
                // several.
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);

            cont.soma1("D190");
        }
    }

    // Outgoing D190 follows the same base rule but always leaves the observation field empty.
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
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);

            cont.soma1("D190");
        }
    }

    // One D590 per analytic grouping of a D500, with ICMS and ST bases and values, the non-taxed
    // amount and an optional observation.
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

    private void writterRegD500(PrintWriter writer, RegD500 r) {
        // situações 02 e 03: apenas os campos de identificação do documento
        if ((r.getCodSituacaoDoc().equalsIgnoreCase("02")) || (r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            writer.append(separator + "D500");
            writer.append(separator + "0");
            writer.append(separator + "1");
            writer.append(separator);
            // The cancelled form still writes model, situation, series, number and emission date,
            // then empty fields up to the end of the line.
            writer.append(separator + r.getCodModDocFiscal());
            writer.append(separator + r.getCodSituacaoDoc());
            writer.append(separator + r.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            writer.append(separator + form.formatDate(r.getDataEmissao()));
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
            writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            writer.append(separator + r.getCodModDocFiscal());
            writer.append(separator + r.getCodSituacaoDoc());
            writer.append(separator + r.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            writer.append(separator + form.formatDate(r.getDataEmissao()));
            writer.append(separator + form.formatDate(r.getDataEntSaida()));
            writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
            writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            writer.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                writer.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getValorPis(), 2));
            writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
            if (r.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                writer.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                writer.append(separator + r.getCodTipoAssinante());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            // D590 lines are written only for full documents, directly after their D500.
            writterRegD590(writer, r.getLivrosFiscais());

        }
        // The D500 count is incremented once for either form.
        cont.soma1("D500");
    }

    // Counted before block C's total is read, so the count can include the closing line.
    private void writterC990(PrintWriter writer) {
        cont.soma1("C990");
        writer.append(separator + "C990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        writer.append(separator + endOfRegister);
    }

    // Counted before block D's total is read, so the count can include the closing line.
    private void writterD990(PrintWriter writer) {
        cont.soma1("D990");
        writer.append(separator + "D990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        writer.append(separator + endOfRegister);
    }

    // Builds block E: for each ICMS apuração E100 to E116, for each ST apuração E200 to E250, and
    // for eligible companies the IPI registers E500 to E530, then E990. No ICMS apuração means an
    // exception instead of a file, which aborts the whole run.
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        // The writer is opened only when ICMS apurações exist; the ST list is iterated directly,
        // so it must not be null here.
        if (apuracoesIcms != null && !apuracoesIcms.isEmpty()) {
            PrintWriter writer = new PrintWriter(f);
            boolean comDados = true;
            writterE001(writer, comDados);

            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Every ICMS apuração gets its own E100 with the run's start and end dates,
                // followed by its children in order E110, E111, E112, E113, E115, E116.
                writterE100(writer, dataIn, dataFim);
                writterE110(writer, ap);
                writterE111(writer, ap);
                writterE112(writer, ap);
                writterE113(writer, ap);
                writterE115(writer, ap);
                writterE116(writer, ap);
            }

            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Each ST apuração opens an E200 for its UF acronym, followed by E210, the E220
                // adjustments and E250.
                writterE200(writer, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(writer, ap);
                writterE220(writer, ap);
                writterE250(writer, ap);
            }

            // IPI registers use the same company-type-2 and indicator-not-5 test as the last field
            // of 0000.
            if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5)) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(writer, dataIn, dataFim, ap);
                    writterE510(writer, ap);
                    writterE520(writer, ap);
                    writterE530(writer, ap);
                }
            }
            writterE990(writer);
            writer.flush();
            writer.close();
        } else {
            // The message asks for the ICMS apuração to be done first; spedWritter lets this
            // exception propagate.
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        return f;
    }

    // Writes E100 with the period dates.
    private void writterE100(PrintWriter writer, Date dataIn, Date dataFim) {
        writer.append(separator + "E100");
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    // One E510 per IPI grouping, with cleared CFOP and incidence codes, accounting value, base and
    // IPI.
    private void writterE510(PrintWriter writer, ApuracaoIPI apuracaoIpi) {
        for (Object o : apuracaoIpi.getAgrupamentoValorIpi()) {
            AgrupamentoValorIpi a = (AgrupamentoValorIpi) o;
            writer.append(separator + "E510");
            writer.append(separator + form.clearString(a.getCfop().getCodigo()));
            writer.append(separator + form.clearString(a.getIncidenciaIpi().getCodigo()));
            writer.append(separator + form.formatNumber(a.getValorContabil()));
            writer.append(separator + form.formatNumber(a.getBaseCalculo()));
            writer.append(separator + form.formatNumber(a.getValorIpi()));
            writer.append(separator + endOfRegister);
            cont.soma1("E510");
        }
    }

    // Writes E520 with the IPI balances: previous credit, debits, credits, other debits and
    // credits, creditor and debtor balances.
    private void writterE520(PrintWriter writer, ApuracaoIPI a) {
        writer.append(separator + "E520");
        writer.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        writer.append(separator + form.formatNumber(a.getVrDebito()));
        writer.append(separator + form.formatNumber(a.getVrCredito()));
        writer.append(separator + form.formatNumber(a.getVrOutroDebito()));
        writer.append(separator + form.formatNumber(a.getVrOutroCredito()));
        writer.append(separator + form.formatNumber(a.getSaldoCredor()));
        writer.append(separator + form.formatNumber(a.getSaldoDevedor()));
        writer.append(separator + endOfRegister);
        cont.soma1("E520");
    }

    // One E530 per IPI adjustment; a null origin indicator writes an empty field.
    private void writterE530(PrintWriter writer, ApuracaoIPI a) {
        for (Object o : a.getAjustesApuracaoIpi()) {
            AjusteApuracaoIpi ap = (AjusteApuracaoIpi) o;
            writer.append(separator + "E530");
            writer.append(separator + ap.getTipoAjuste().toString());
            writer.append(separator + form.formatNumber(ap.getValorAjuste()));
            writer.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null) {
                writer.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                writer.append(separator);
            }
            writer.append(separator + ap.getNumeroDoc());
            writer.append(separator + ap.getDescricao());
            writer.append(separator + endOfRegister);
            cont.soma1("E530");
        }
    }

    // Apuração type 3 writes period indicator 0; any other type writes 1.
    private void writterE500(PrintWriter writer, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        writer.append(separator + "E500");
        if (ap.getTipoApuracao().shortValue() == 3) {
            writer.append(separator + "0");
        } else {
            writer.append(separator + "1");
        }
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    // Writes E200 with the cleared UF acronym and the period dates.
    private void writterE200(PrintWriter writer, Date dataIn, Date dataFim, String uf) {
        writer.append(separator + "E200");
        writer.append(separator + form.formatStringClear(uf));
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    // Each ST adjustment's E220 is followed at once by its own E230 and E240 lines; wrapping the
    // adjustment in a singleton list reuses the list-based writers while keeping the children
    // under their parent.
    private void writterE220(PrintWriter writer, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            writer.append(separator + "E220");
            writer.append(separator + a.getTipoAjusteApIcms().getCodigo());
            writer.append(separator + a.getDescricaoCompl());
            writer.append(separator + form.formatNumber(a.getValorAjuste()));
            writer.append(separator + endOfRegister);
            cont.soma1("E220");
            writterE230(writer, Collections.singletonList(a));
            writterE240(writer, Collections.singletonList(a));
        }
    }

    // Writes E210, the ST apuração values, with a fixed movement indicator of 1 and several fixed
    // zero fields.
    private void writterE210(PrintWriter writer, ApuracaoICMS ap) {
        writer.append(separator + "E210");
        writer.append(separator + String.valueOf(1));
        writer.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        writer.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals go to one field; example: 100.00 + 25.00 gives 125.00.
        writer.append(separator + form.formatNumber(Double.valueOf(ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue()), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        writer.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // ICMS ST to pay is the debtor balance minus deductions; example: 500.00 − 120.00 gives
        // 380.00.
        writer.append(separator + form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));

        writer.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        writer.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    // Writes E001; the caller always passes true.
    private void writterE001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "E001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    // Writes E112 process lines for every adjustment of the apuração in one pass, after all E111
    // lines, rather than interleaved with each adjustment.
    private void writterE112(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                writer.append(separator + "E112");
                writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                writer.append(separator + it.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + it.getProcessoFiscal().getDescricao());
                writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
                writer.append(separator + endOfRegister);
                cont.soma1("E112");
            }
        }
    }

    // Writes one E111 per ICMS adjustment with its type code, complementary description and value.
    private void writterE111(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            writer.append(separator + "E111");
            writer.append(separator + a.getTipoAjusteApIcms().getCodigo());
            writer.append(separator + a.getDescricaoCompl());
            writer.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E111");
        }
    }

    // One E230 per process of each given adjustment, with the same fields as E112.
    private void writterE230(PrintWriter writer, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                writer.append(separator + "E230");
                writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                writer.append(separator + it.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + it.getProcessoFiscal().getDescricao());
                writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
                writer.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    // One E115 per declaratory value, with its code, value and description.
    private void writterE115(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            writer.append(separator + "E115");
            writer.append(separator + a.getValoresDeclaratorios().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + a.getValoresDeclaratorios().getDescricao());
            writer.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    // One E116 per ICMS obligation to pay. Without a fiscal process four empty fields replace
    // number, type and descriptions, and the reference period is formatted as MMyyyy.
    private void writterE116(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            writer.append(separator + "E116");
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            writer.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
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

    // Writes E250 from the same obligation list and with the same fields and format as E116.
    private void writterE250(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            writer.append(separator + "E250");
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            writer.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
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

    // Writes one E113 per document tied to each ICMS adjustment, taking participant, model,
    // series, number and date from an own note, a third-party note, or otherwise the CT-e. The
    // participant is registered for 0150.
    private void writterE113(PrintWriter p, ApuracaoICMS ap) {

        for (Object o : ap.getAjustesApuracao()) {

            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;

            for (Object ob : a.getItemApIcmsDoc()) {

                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;

                p.append(separator + "E113");

                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;

                // Notes are resolved by id through database lookups returning a map with fixed
                // keys, while the CT-e branch reads its entity directly; the CT-e branch is taken
                // whenever both note links are null.
                if (it.getItemNotaPropria() != null) {

                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");

                } else if (it.getItemNotaTerceiros() != null) {
                    HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");

                } else {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();

                }

                // Unknown participants are registered here, inside block E, so 0150 can list them
                // when block 0 is built later.
                participantes.add(pes);
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r150 = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(pes);
                    hashPessoas.put(r150.getIdPessoa(), r150);
                    pessoas.add(r150.getIdPessoa());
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
                p.append(separator + endOfRegister);
                cont.soma1("E113");
            }
        }

    }

    // Writes E240 document lines for the given ST adjustments, reading the note entities directly
    // instead of through the E113 lookups.
    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {

        for (Object o : ajustes) {

            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;

            for (Object ob : a.getItemApIcmsDoc()) {

                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;

                p.append(separator + "E240");

                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;

                // With both note links null the CT-e is used; otherwise an own note takes priority
                // over a third-party note.
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {

                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();

                } else if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();

                } else if (it.getItemNotaTerceiros() != null) {

                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();

                }

                participantes.add(pes);
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r150 = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(pes);
                    hashPessoas.put(r150.getIdPessoa(), r150);
                    pessoas.add(r150.getIdPessoa());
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
                p.append(separator + endOfRegister);

                cont.soma1("E240");
            }
        }
    }

    // Writes E110, the ICMS apuração totals: debits, adjustments, credits, reversals, previous
    // balance, debtor balance, deductions, amount to pay, creditor balance and special debits.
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
        // Amount to pay is the debtor balance minus deductions; example: 800.00 − 50.00 gives
        // 750.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    // Counted before block E's total is read, so the count can include the closing line.
    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    // Counted before block G's total is read, so the count can include the closing line.
    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    // Builds block 1: 1001 always with data, 1010 with the S or N flags from OutrasInfSpedFiscal,
    // the 1600 lines when their flag is set, and 1990.
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // The cast boxes the literal as Short so equals compares like types; an int literal would
        // box to Integer and never match.
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }

        writter1990(p);

        p.flush();
        p.close();

        return f;

    }

    // Writes 1001 with 0 when comDados is true and 1 otherwise.
    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    // Each flag becomes S when its stored short value is 1 and N otherwise; every getter is
    // unboxed, so none may be null.
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        p.append(separator + ((outrasInfSped.getReg1100().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1600().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800().shortValue() == 1) ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    // Writes one 1600 per participant total of credits and debits, then registers those
    // participants for 0150; a null or empty list writes neither.
    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        if ((bloco1.getReg1600() != null) && (!bloco1.getReg1600().isEmpty())) {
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

    // Counted before block 1's total is read, so the count can include the closing line.
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    // Does not call soma1 itself; its 9900 entry was counted in advance by writterReg9900.
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    /**
     * @return the participantes
     */
    public HashSet getParticipantes() {
        return participantes;
    }

    /**
     * @param participantes the participantes to set
     */
    public void setParticipantes(HashSet participantes) {
        this.participantes = participantes;
    }

    /**
     * @return the itensServicos
     */
    public HashSet getItensServicos() {
        return itensServicos;
    }

    /**
     * @param itensServicos the itensServicos to set
     */
    public void setItensServicos(HashSet itensServicos) {
        this.itensServicos = itensServicos;
    }

    /**
     * @return the naturezas
     */
    public HashSet getNaturezas() {
        return naturezas;
    }

    /**
     * @param naturezas the naturezas to set
     */
    public void setNaturezas(HashSet naturezas) {
        this.naturezas = naturezas;
    }

    /**
     * @return the observacoesLancFiscal
     */
    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    /**
     * @param observacoesLancFiscal the observacoesLancFiscal to set
     */
    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * @return the bens
     */
    public HashSet getBens() {
        // Also read internally: G125 adds goods and 0300 writes them, so a set replaced between
        // those steps changes which goods block 0 lists.
        return bens;
    }

    /**
     * @param bens the bens to set
     */
    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * @return the centroCusto
     */
    public HashSet getCentroCusto() {
        // Also read internally: 0305 adds centers and 0600 writes them from the same set.
        return centroCusto;
    }

    /**
     * @param centroCusto the centroCusto to set
     */
    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    // Writes C400 for one fiscal equipment: model, equipment model, serial and equipment id.
    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    // One C405 per Z reduction, each followed by its C410, C420 and C425, C460 and C470, and C490
    // lines; the reductions list is iterated directly.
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

    // Writes C410 for a non-null register, replacing a null PIS or COFINS with 0.00.
    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(separator + "C410");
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

    // One C420 per partial totalizer, with empty fields for a null number or description, followed
    // by its C425 items when present.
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

    // One C425 per item of the totalizer: product id, quantity passed with precision 3, cleared
    // unit, total, PIS and COFINS.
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

    // One C460 per coupon. An active coupon (cancelado 0) writes situation 00 with its values and
    // C470 items; any other value writes situation 02 with only the number and six empty fields.
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());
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
                    // The document is written only when it has 11 or 14 trimmed characters and is
                    // not all zeros; example: an 11-zero string writes an empty field.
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

    // One C470 per coupon item; the field after quantity is always empty.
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
                // A null or non-positive aliquot writes a bare 0, while null or non-positive PIS
                // and COFINS write empty fields.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0.0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                if (r.getValorPis() != null && r.getValorPis() > 0.0) {
                    p.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0.0) {
                    p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    // One C490 per analytic grouping of a reduction: incidence, CFOP, then aliquot, operation
    // value, base and ICMS, and a trailing empty field.
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {

        if (livrosFiscais != null) {
            for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
                RegC490 r = (RegC490) it.next();
                p.append(separator + "C490");
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));

                // For the listed incidence codes only the operation value is kept and aliquot,
                // base and ICMS are written as 0; example: incidence 040 with 300.00 writes 0,
                // 300.00, 0, 0.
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

    // One C190 per analytic grouping, with incidence and CFOP cleared, the values passed with
    // precision 2 and an optional observation id; the list is iterated without a null check.
    private void writterC190(PrintWriter p, List<RegC190> regC190) {

        for (Iterator it = regC190.iterator(); it.hasNext();) {
            RegC190 r = (RegC190) it.next();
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

    // Writes each C195 observation of every C190 entry, each followed directly by its C197
    // adjustments.
    private void writterC195(PrintWriter p, List<RegC190> regC190) {

        for (Iterator it = regC190.iterator(); it.hasNext();) {
            RegC190 r = (RegC190) it.next();
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator + "C195");
                p.append(separator + form.formatNumberInt(aux.getIdObservacao().intValue()));
                p.append(separator + aux.getTextoObs());
                p.append(separator + endOfRegister);
                cont.soma1("C195");
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    // One C197 per adjustment: type code, description, optional product id, base, aliquot, ICMS
    // and other amounts.
    private void writterC197(PrintWriter p, List<RegC197> outras) {

        for (Iterator it = outras.iterator(); it.hasNext();) {
            RegC197 r = (RegC197) it.next();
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

    // Writes each D195 observation under a D190 entry, each followed by its D197 adjustments;
    // entries without a D195 list are skipped.
    private void writterD195(PrintWriter p, List<RegD190> regD190) {

        for (Iterator it = regD190.iterator(); it.hasNext();) {
            RegD190 r = (RegD190) it.next();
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

    // One D197 per adjustment, laid out like C197.
    private void writterD197(PrintWriter p, List<RegD197> outras) {

        for (Iterator it = outras.iterator(); it.hasNext();) {
            RegD197 r = (RegD197) it.next();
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

    // Writes the C100 line of a third-party note, with the same layout as own notes but issuer
    // indicator 1 and the operation code copied as it is.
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
        if (versao.equalsIgnoreCase(VERSAO_005) && r.getCodSituacaoDoc().equalsIgnoreCase("02")
                && r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            // Outside situation 05, the key is written only when it is exactly 44 characters long;
            // any other length writes an empty field.
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        // Cancelled or voided third-party notes leave the dates and all value fields empty, 22
        // separators in total.
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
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

    // Writes C110 complementary information from the first RegC110 only, reading four observation
    // lists in turn; an observation id already written is skipped, so an id found in two lists
    // produces one line.
    private void writterC110(PrintWriter p, List<RegC110> regC110) {

        if ((regC110 != null) && !regC110.isEmpty()) {
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Iterator it = r.getObsNotaPropria().iterator(); it.hasNext();) {
                ObservacaoNotaPropria obs = (ObservacaoNotaPropria) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Iterator it = r.getObsIntFiscoNFPropria().iterator(); it.hasNext();) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Iterator it = r.getObsNotaTerceiros().iterator(); it.hasNext();) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Iterator it = r.getObsIntFiscoNFTerceiros().iterator(); it.hasNext();) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) it.next();
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    p.append(separator + "C110");
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    // Writes incoming D100 groups (D100, D190 and, after the cutoff date, D195), then outgoing
    // ones, where only model 57 gets D195, merging both sources' participants for 0150.
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {

        if (ctrcEnt != null) {
            for (Iterator it = ctrcEnt.getRegistrosD100().iterator(); it.hasNext();) {
                RegD100 regD100 = (RegD100) it.next();
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                //Ajustes e observações LivroFiscal
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    // Reached only for documents whose entry or exit date is after the cutoff
                    // parsed by DateUtil; earlier documents get no D195 lines.
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Iterator it = ctrcEnt.getParticipantes().iterator(); it.hasNext();) {
                Reg150 r = (Reg150) it.next();
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
        if (ctrcSai != null) {
            for (Iterator it = ctrcSai.getRegistrosD100().iterator(); it.hasNext();) {
                RegD100 r = (RegD100) it.next();
                // Model 57 documents may get D195 under the same cutoff, while other outgoing
                // models stop at D190.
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
            for (Iterator it = ctrcSai.getParticipantes().iterator(); it.hasNext();) {
                Reg150 r = (Reg150) it.next();
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    // Writes each telecom D500 with its D590 lines, then merges that source's participants.
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Iterator it = nfComunic.getRegistrosD500().iterator(); it.hasNext();) {
                RegD500 r = (RegD500) it.next();
                writterRegD500(p, r);
            }
            for (Iterator it = nfComunic.getParticipantes().iterator(); it.hasNext();) {
                Reg150 r = (Reg150) it.next();
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    // Copies id, code, description, marca and registration date of an account into a Reg500; the
    // nature code stays unset when the account has no nature.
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

    // Collects the non-null C190 observation ids of own notes, skipping notes without C190.
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Iterator it = regC100.iterator(); it.hasNext();) {
            RegC100 reg = (RegC100) it.next();
            if (reg.getRegC190() != null) {
                for (Iterator ita = reg.getRegC190().iterator(); ita.hasNext();) {
                    RegC190 r = (RegC190) ita.next();
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    // Collects observation ids of C490 lines across every reduction of every equipment; the
    // reductions list is read directly, while null C490 lists are skipped.
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Iterator it = regC400.iterator(); it.hasNext();) {
            RegC400 reg = (RegC400) it.next();
            for (Iterator ita = reg.getReducoes().iterator(); ita.hasNext();) {
                RegC405 r = (RegC405) ita.next();
                if (r.getLivrosFiscais() != null) {
                    for (Iterator itb = r.getLivrosFiscais().iterator(); itb.hasNext();) {
                        RegC490 lv = (RegC490) itb.next();
                        if (lv.getObservacoesLv() != null) {
                            dados.add(lv.getObservacoesLv());
                        }
                    }
                }
            }
        }
        return dados;
    }

    // Collects non-null C590 observation ids from each C500, skipping notes without C590.
    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Iterator it = regC500.iterator(); it.hasNext();) {
            RegC500 reg = (RegC500) it.next();
            if (reg.getRegC590() != null) {
                for (Iterator ita = reg.getRegC590().iterator(); ita.hasNext();) {
                    RegC590 r = (RegC590) ita.next();
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    // Collects billing-observation ids of incoming D100 documents.
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Iterator it = regD100.iterator(); it.hasNext();) {
            RegD100 reg = (RegD100) it.next();
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    // Collects billing-observation ids of D500 telecom documents.
    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Iterator it = regD500.iterator(); it.hasNext();) {
            RegD500 reg = (RegD500) it.next();
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    // Looks up the single EmpresaContabilidade whose empresa property equals the given company;
    // spedWritter uses it for the inventory checks, while 0100 reads the accountant through a
    // separate lookup.
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }
}
