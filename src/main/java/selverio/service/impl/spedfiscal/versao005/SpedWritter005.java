/*
 * Writes a SPED Fiscal text file in layout "005" for one company and period. Each block (0, C, D,
 * E, G, H, 1, 9) is first written to its own temporary file, and the files are then concatenated
 * into the target file. Every register is a '|'-separated line ending in CRLF, and each writer
 * bumps a per-register counter in cont, which the closing register of every block and all of block
 * 9 read back. The C, D, E, G and H writers also fill shared fields with participants, products,
 * units, natures, accounts, assets, cost centres and observations, which block 0 then emits. Those
 * fields are never cleared, so anything collected during one call is still there for the next.
 */
package selverio.service.impl.spedfiscal.versao005;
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
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model.Reg0015;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg190;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD195;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.TipoFrete;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC590;
import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.DepreciacaoCiap;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import selverio.service.impl.spedfiscal.versao005.model2.Reg205;
import selverio.service.impl.spedfiscal.versao005.model2.Reg220;
import selverio.service.impl.spedfiscal.versao005.model2.Reg400;
import selverio.service.impl.spedfiscal.versao005.model2.Reg460;
import selverio.service.impl.spedfiscal.versao005.model2.Reg500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC170;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import java.util.GregorianCalendar;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcComplConhecimento;
import java.util.Iterator;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD160;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD590;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC460;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao005.model2.blocod.RegD197;
import selverio.tools.DateUtil;

/**
 * Sped Fiscal Documento 005
 */
@SuppressWarnings("rawtypes")
public class SpedWritter005 {

    /**
     * Formatter used for dates, numbers with a given number of decimals, and strings with a width
     * limit or a cleaning step; most field values pass through it before being appended.
     */
    private SpedFormat005 form = new SpedFormat005();
    /**
     * Query helper that supplies the register data for each block and builds Reg150, Reg190 and
     * Reg200 entries from entities when a writer meets a participant, unit or product not yet
     * registered.
     */
    private SpedBDConsult005 cons = new SpedBDConsult005();
    /**
     * Layout version written in 0000. It is also compared with VERSAO_005 in the C100 writers;
     * since it starts at the same value and is never reassigned, those comparisons always see
     * "005".
     */
    private String versao = "005";
    /**
     * Appended explicitly after every register, so lines end in CR LF whatever the platform's line
     * separator is.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field delimiter. Each register starts with it and also ends with it before endOfRegister, so
     * a line reads |REG|f1|...|fn| followed by CRLF.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    /**
     * Observation ids gathered while blocks C and D are built; writterReg0460 looks each one up
     * for a 0460 line. Because this is a set, an id referenced by many documents produces only one
     * line.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets added by writterRegG125 and read by writterReg0300, so block G has to be built before
     * block 0.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centres added by writterReg0305 and emitted by writterReg0600 later in the same block 0
     * pass.
     */
    private HashSet centroCusto = new HashSet();
    /**
     * Keys into the totals HashMap read by the C100 entity writers and writterC130; whoever builds
     * that map has to use these same strings.
     */
    private String VALOR_TOTAL = "valorTotal";
    private String VALOR_DESCONTO = "desconto";
    /**
     * Key for the non-taxed abatement total; only the third-party entity writer reads it, for
     * VLR_ABAT_NT.
     */
    private String valor_ = "vlrAbatTrib";
    private String VALOR_PROD_SERV = "prodServ";
    private String VALOR_FRETE = "frete";
    private String VALOR_SEGURO = "seguro";
    private String VALOR_DESP_ACESS = "despAcess";
    private String VALOR_BC_ICMS = "bcIcms";
    private String VALOR_ICMS = "icms";
    private String VALOR_BC_ICMSST = "bcIcmsST";
    private String VALOR_ICMSST = "icmsST";
    private String VALOR_IPI = "ipi";
    private String VALOR_PIS = "pis";
    private String VALOR_COFINS = "cofins";
    private String VALOR_PISST = "pisSt";
    private String VALOR_COFINSST = "cofinsST";
    /**
     * Retention keys read by writterC130. Declaring them as Object is enough because HashMap.get
     * takes an Object.
     */
    private Object VALOR_INSS = "inss";
    private Object VALOR_ISS = "iss";
    private Object VALOR_IRRF = "irrf";
    private Object VALOR_BC_GERAL = "bcGeral";
    private Object VALOR_BC_IRRF = "bcIrrf";
    private Object VALOR_BC_ISS = "bcIss";
    private Object VALOR_BC_INSS = "bcInss";
    /**
     * Per-register line counter shared by every writer. Each soma1 adds one line under a register
     * code. The xx990 lines, 9900, 9990 and 9999 read the totals, so every written line has to be
     * counted exactly once.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Version constants; only VERSAO_005 is compared against versao anywhere in this class.
     */
    private String VERSAO_003 = "003";
    private String VERSAO_005 = "005";
    /**
     * Profile letters compared with the first character of the company's profile code; only
     * PERFIL_A is tested, and it decides whether D161 lines are written.
     */
    private char PERFIL_A = 'A';
    private char PERFIL_B = 'B';
    //LISTA DE CHAVES0000
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    /**
     * Observations for 0450, filled from third-party note data and from the COD_INF values of
     * C500, D100 and D500 lines.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    /**
     * Accounts for 0500, fed by the C block sources and by writterReg0300 for the asset accounts.
     */
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    /**
     * Products for 0200, fed by the C block sources, G140 and H010.
     */
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    /**
     * Operation natures for 0400, fed only by the C100 sources.
     */
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    /**
     * Units of measure for 0190, fed by the C block sources and H010.
     */
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Runs the whole generation: checks the inventory setup, builds each block into a temporary
     * file, then concatenates the files into f and returns f. Blocks are built in the order G, C,
     * H, E, D, 1, 0, 9. Block 0 lists the participants, products, units, assets and observations
     * that the other blocks register while writing, and block 9 reports the counts of every
     * register, so both must come after the rest. An IOException is rethrown as
     * SpedWritterException; the other declared exceptions pass through unchanged.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory type 1 requires an accounting company that has a stock account. The null
            // check comes first, so a missing accounting company is reported before its account is
            // read.
            int tipoInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = cons.getEmpresaContabilidade(emp);
            // The activity indicator is always 1 and becomes the last field of 0000.
            Integer indicadorAtividade = 1;

            /*inventario fisico de estoque*/
            if (tipoInventario == 1 && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if (tipoInventario == 1 && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }
            // The whole profile code goes into 0000, while blocks C and D receive only its first
            // character.
            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();

            // Each create method writes and closes its own temporary file; only cont and the
            // shared collections carry data from one block to the next.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoC = this.createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostos);
            File blocoH = this.createWritterBlockH(vo);
            File blocoE = this.createWritterBlockE(dataIn, dataFim, emp);
            File blocoD = this.createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File bloco1 = this.createWritterBlock1(dataIn, dataFim, emp);
            // Built after C, D, E, G and H so that every participant, product, unit, asset and
            // observation they registered is present when 0150 through 0600 are written.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, indicadorAtividade);
            // Built last: its 9900 lines list every register code counted so far, including those
            // of block 0.
            File bloco9 = createWritterBlock9();

            // The files are joined in register order 0, C, D, E, G, H, 1, 9, which differs from
            // the order in which they were built.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes the opening register with the layout version, purpose code, period, company name,
     * CNPJ or CPF, state, state registration, city IBGE code, municipal registration, SUFRAMA,
     * profile and activity indicator, in that field order.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, Integer indicadorAtividade) {
        p.append(separator + "0000");
        p.append(separator + versao);
        // The leading empty string makes this a string concatenation. Without it, '|' plus an
        // Integer would be numeric addition of the char code and the number, giving for example
        // 124 + 0 = 124 instead of "|0".
        p.append(("" + separator + finalidade));
        p.append(separator + this.form.formatDate(dataIn));
        p.append(separator + this.form.formatDate(dataFim));
        p.append(separator + this.form.formatString(emp.getPessoa().getNome(), 100));
        // After cleaning, a value of exactly 14 characters fills the first of the two document
        // fields and leaves the second empty. Any other length leaves the first empty and fills
        // the second, so an 11-digit value yields an empty field followed by the digits.
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = this.form.clearString(cnpjCpf);
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The state IBGE code and the city IBGE code are appended back to back with no separator
        // between them.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append((separator + perfil));
        // Same reason as for the purpose code: the "" prefix keeps '|' from being added
        // numerically to the Integer.
        p.append(("" + separator + indicadorAtividade));
        p.append((separator + endOfRegister));
        // Every writer counts its line under the register code right after writing it; 0990 and
        // the block 9 totals rely on these counts matching the lines written.
        cont.soma1("0000");
    }

    /**
     * The blocoDadosInformados argument is not read; the movement indicator is always written as
     * 0.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");//reg
        p.append(separator + String.valueOf(0));//Indicador de movimento - 0
        p.append((separator + endOfRegister));
        cont.soma1("0001");
    }

    /**
     * Writes the company complement: trade name, CEP, street, number, complement and district,
     * each passed to the formatter with its width, then phone, fax and e-mail.
     */
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + this.form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator + this.form.formatStringClear(end.getCep(), 8));
        p.append(separator + this.form.formatString(end.getLogradouro(), 60));
        p.append(separator + this.form.formatString(end.getNumero(), 10));
        p.append(separator + this.form.formatString(end.getComplemento(), 60));
        p.append(separator + this.form.formatString(end.getBairro(), 60));

        // Phone and fax are written only when non-blank; otherwise the field stays empty, so the
        // column count does not change.
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + this.form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }

        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + this.form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }

        // The e-mail is the first active address, else the first address, else an empty string.
        p.append(separator + this.form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append((separator + endOfRegister));
        cont.soma1("0005");
    }

    /**
     * Scans the list once, remembering the first address and stopping at the first entry whose
     * ativo flag equals 1. For [x (ativo 0), y (ativo 1), z (ativo 1)] it returns y. For [x (ativo
     * null), y (ativo 0)] it returns x. For an empty list it returns the empty string.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = null;
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            // A null flag counts as inactive; the null check runs first so the comparison never
            // unboxes null.
            if (e.getAtivo() != null && e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                break;
            }
        }
        if (activeEmail == null) {
            return firstEmail;
        } else {
            return activeEmail;
        }
    }

    /**
     * Writes one 0015 per state entry returned by the ST inscription query, with the state code
     * and its registration at width 14; an empty list writes nothing.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = this.cons.getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            p.append(separator + "0015");//Nome Reg
            p.append(separator + r.getSiglaUf());
            p.append(separator + this.form.formatString(r.getInscricaoUf(), 14));
            p.append((separator + endOfRegister));
            cont.soma1("0015");
        }
    }

    /**
     * Writes the accountant register. A missing accounting company, or one with no person, raises
     * SpedWritterException. Because block 0 is built after the other blocks, this failure comes
     * only after they have been written.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = this.cons.getEmpresaContabilidade(emp);
        Pessoa contador = contabilidade != null ? contabilidade.getPessoa() : null;
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + this.form.formatString(contador.getNome(), 100));
        // The accountant's document comes from the complement's CNPJ field and is cleaned with
        // width 11.
        p.append(separator + this.form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + this.form.formatStringClear(contabilidade.getCrc(), 15));
        // This field is always left empty.
        p.append(separator);
        p.append(separator + this.form.formatStringClear(contador.getEndereco().getCep(), 8));
        p.append(separator + this.form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + this.form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + this.form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + this.form.formatString(contador.getEndereco().getBairro(), 60));
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + this.form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + this.form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        p.append(separator + this.form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // Seven characters: the accountant's state IBGE code followed by the city IBGE code.
        p.append(separator + this.form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append((separator + endOfRegister));
        cont.soma1("0100");
    }

    /**
     * Emits one 0150 per registered participant in first-seen order. Each is followed by its 0175
     * change lines, so a participant's history sits directly beneath it.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : this.pessoas) {
            Long idPessoa = (Long) o;
            // Every id in pessoas was put into hashPessoas under the same key when it was added to
            // the list.
            Reg150 r = (Reg150) this.hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + this.form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + this.form.formatString(r.getNomePessoa(), 100));
            p.append(separator + this.form.formatStringClear(r.getCodPais(), 5));
            String cnpjCpf = r.getCnpj();
            cnpjCpf = this.form.clearString(cnpjCpf);
            // Here the split is by length above 11, not by exactly 14 as in 0000. A cleaned value
            // of 14 or 12 characters goes to the first field; 11 or fewer go to the second.
            if (cnpjCpf.trim().length() > 11) {
                p.append(separator + cnpjCpf);
                p.append(separator);
            } else {
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // The state registration is left empty when it is null, blank, or equal to "isento" in
            // any letter case.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0
                    && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + this.form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            // Participant's state code followed by its municipality code, cleaned with width 7.
            p.append(separator + this.form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio() , 7));
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                p.append(separator + this.form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            p.append(separator + this.form.formatString(r.getEndereco(), 60));
            p.append(separator + this.form.formatString(r.getNumero(), 10));
            p.append(separator + this.form.formatString(r.getComplemento(), 60));
            p.append(separator + this.form.formatString(r.getBairro(), 60));
            p.append((separator + endOfRegister));
            cont.soma1("0150");
            // Called after the 0150 line is complete, so the change lines follow their parent.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes the participant's logged field changes within the period, one 0175 per log entry.
     * Entries whose previous content is null or blank are skipped, so a field that was empty
     * before it changed produces no line.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = this.cons.getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + this.form.formatDate(l.getDataAlteracao()));
                p.append(separator + this.form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + this.form.formatString(l.getConteudoAnterior(), 100));
                p.append((separator + endOfRegister));
                cont.soma1("0175");
            }
        }
    }

    /**
     * Emits one 0190 per registered unit in first-seen order, with the code cleaned at width 6 and
     * the description.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : this.unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) this.hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            p.append(separator + this.form.formatStringClear(r.getCodUnidMedida(), 6));
            p.append(separator + this.form.formatString(r.getDescUnidMedida()));
            p.append((separator + endOfRegister));
            cont.soma1("0190");
        }
    }

    /**
     * Writes one 0200 per registered product in first-seen order. After each product come its 0205
     * description changes and its 0220 conversion factors, so both stay under their parent.
     * ExceptionDatabase comes from the 0205 query.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        for (Object o : this.produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            // The product code is the product id, so the codes used in C170, G140 and H010 must be
            // the same ids.
            p.append(separator + this.form.formatStringClear(idProduto.toString()));
            p.append(separator + this.form.formatString(pr.getDescricao()));
            // Two empty fields follow the description, one follows the NCM code and one follows
            // the genre code; these positions are never filled here.
            p.append((separator));
            p.append((separator));
            p.append((separator + this.form.formatString(pr.getUnidadeMedida(), 6)));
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
            p.append((separator));
            // A genre code of "0" is treated like null and leaves the field empty.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            p.append((separator));
            // The product's ICMS rate is written with two decimals as the last field.
            p.append((separator + this.form.formatNumber(pr.getAliquotaIcms(), 2)));
            p.append((separator + endOfRegister));
            cont.soma1("0200");
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * Documentos Fiscais I – Mercadorias (ICMS/IPI)
     *
     * @param dataIn data inicial
     * @param dataFim data final
     * @return arquivo temporario do bloco C
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // Like the other block writers, this creates its own temporary file and closes it before
        // returning; spedWritter joins the files later.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Five sources are loaded: own and third-party C100 notes, the notasSerieD set for C300,
        // third-party C500 notes and fiscal coupons for C400. Any of them may be null.
        BlocoC notasProprias = cons.getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = cons.getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = cons.getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceirosC500 = cons.getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = cons.getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);
        // The block counts as having data if any of the four note sets is non-null, or if the
        // coupon set has a non-empty C400 list. This flag decides the C001 indicator and whether
        // any detail is written.
        boolean comDados = notasProprias != null || notasTerceiros != null || notasSerieD != null || notasTerceirosC500 != null
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());
        writerC001(p, comDados);
        if (comDados) {
            if (notasProprias != null) {
                // Observation ids are gathered before any detail is written. Each source
                // contributes the ids its own child registers reference, and the set drops
                // repeats.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (cuponsFiscais != null) {
                observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTerceirosC500 != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTerceirosC500.getRegistrosC500()));
            }
            // Detail is written in C100, C300, C400, C500 order; each gerar method accepts a null
            // source and then writes nothing.
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTerceirosC500);
        }
        // C990 is written even when there is no data, so the block always has at least C001 and
        // C990.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the non-null observation ids of every C195 under every C190 of each note. Repeats
     * are kept; the caller adds the list to a set.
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
     * Same walk as getObsNotasC197, but over each D100's fiscal books and their D195 entries.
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
* 
* @ClassName: SpedWritter005
* @Description: Classe responsavel por escrever o sped Fiscal em arquivo, na versão 005
*
*/

    private void writterRegC300(PrintWriter p, RegC300 r) {
        // Writes one C300 summary for a range of notes, then its children: C310 cancelled numbers
        // only when that list is non-empty, then the C320 analytic lines and the C321 items.
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());// cod Modelo
        p.append(separator + form.formatStringClear(r.getSerie()));
        p.append(separator);// subSérie
        // First and last document numbers of the range, as integers.
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // This field is always empty.
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        writterRegC320(p, r.getRegistrosC320());
        writterRegC321(p, r.getRegistrosC321());
    }

    /**
     * One C310 per cancelled document number in the range.
     */
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (RegC310 r : registrosC310) {
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    /**
     * One C320 per analytic entry: CST, CFOP, rate, then total, ICMS base, ICMS and non-taxed
     * values with two decimals.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (RegC320 r : registrosC320) {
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

    /**
     * One C321 per item. Quantity has three decimals and money values two; the product code and
     * unit are written without width formatting.
     */
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (RegC321 r : registrosC321) {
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
     * Writes one C500 with IND_OPER fixed at 0 and IND_EMIT fixed at 1, then its C590 lines. When
     * the document has a billing observation, its id fills COD_INF and the observation is
     * registered for 0450 if it is not known yet.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");// "IND_OPER"
        p.append(separator + "1");// "IND_EMIT"

        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));// "COD_PART"
        p.append(separator + r.getCodModDocFiscal());// "COD_MOD"
        p.append(separator + r.getCodSituacaoDoc());// "COD_SIT"
        p.append(separator + r.getSerie());// "SER"
        p.append(separator);// "SUB"
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());// "COD_CONS"
        } else {
            p.append(separator);// "COD_CONS"
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));// "NUM_DOC"
        p.append(separator + form.formatDate(r.getDataEmissao()));// "DATA_EMISSAO"
        p.append(separator + form.formatDate(r.getDataEntSaida()));// "DATA_ENT_SAIDA"
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));// "VLR_DOC"
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));// "VLR_DESC"
        // VLR_FORN repeats the document value, and the next two fields are always zero.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));// "VLR_FORN"
        p.append(separator + form.formatNumber(0D, 2));// "VLR_SERV_NT"
        p.append(separator + form.formatNumber(0D, 2));// "VLR_TERC"
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));// "VLR_DA"
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));// "VLR_BC_ICMS"
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));// "VLR_ICMS"
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));// "VLR_BC_ICMS_ST"
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));// "VLR_ICMS_ST"
        if (r.getObsFaturamento() != null) {
            // The same id is written here and used as the 0450 key, so the reference and the 0450
            // line always match.
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));// "COD_INF"
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);//  "COD_INF"
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));// "VLR_PIS"
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));// "VLR_COFINS"
        // Connection type and voltage group are written only when present; otherwise the fields
        // stay empty, keeping the column count.
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());// "TP_LIGACAO"
        } else {
            p.append(separator);// "TP_LIGACAO"
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());// "COD_GRUPO_TENSAO"
        } else {
            p.append(separator);// "COD_GRUPO_TENSAO"
        }
        p.append(separator + endOfRegister);

        cont.soma1("C500");

        writterRegC590(p, r.getRegC590());
    }

    /**
     * One C590 per analytic entry. Both ST fields are always zero, and COD_OBS is empty when the
     * entry has no observation.
     */
    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (RegC590 r : livrosFiscais) {
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());// "CST_ICMS"
            p.append(separator + form.formatStringClear(r.getCfop()));// "CFOP"
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));// "ALIQ_ICMS"
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));// "VLR_OPR"
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));// "VLR_BC_ICMS"
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));// "VLR_ICMS"
            p.append(separator + form.formatNumber(0, 2));// "VLR_BC_ICMS_ST"
            p.append(separator + form.formatNumber(0, 2));// "VLR_ICMS_ST"
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));// "VLR_RED_BC"
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));// "COD_OBS"
            } else {
                p.append(separator);// "COD_OBS"
            }

            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * The indicator is the inverse of the flag: data present writes 0, no data writes 1.
     */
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

    /**
     * Maps the freight payer code to IND_FRT. A null TipoFrete or a null code gives "9"; codes 0,
     * 1 and 2 pass through unchanged, so 2 gives "2".
     */
    private String getTipoFrete(TipoFrete tp) {
        Short tpFrete = null;
        if (tp != null) {
            tpFrete = tp.getFretePorConta();
        }
        Short tpFreteNf = null;
        if (tpFrete == null) {
            tpFreteNf = 9;
        } else if (tpFrete == (short) 0) {
            tpFreteNf = 0;
        } else if (tpFrete == (short) 1) {
            tpFreteNf = 1;
        } else if (tpFrete == (short) 2) {
            tpFreteNf = 2;
        }
        return String.valueOf(tpFreteNf);
    }

    /**
     * Writes a C100 from a NotaFiscalPropria entity, with the totals read from tot under the
     * VALOR_* keys. When docCancInut is true the participant and every field from DATA_DOC to
     * VLR_COFINS_ST are left empty, keeping the column count, and the client is not added to
     * participantes.
     */
    private void writerC100NFProprias(PrintWriter p, NotaFiscalPropria n, HashMap tot, boolean docCancInut) {
        p.append(separator + "C100");
        // IND_OPER is 1 when the operation nature's entradaSaida flag is 1, otherwise 0.
        int indOp = n.getNaturezaOperacao().getEntradaSaida() == (short) 1 ? 1 : 0;
        p.append(separator + String.valueOf(indOp));// "IND_OPER"
        p.append(separator + String.valueOf(0));// "IND_EMIT"
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatCliente().getCliente().getPessoa();
            getParticipantes().add(pes);
            p.append(separator + form.formatNumberLong(pes.getIdentificador()));// "COD_PART"
        } else {
            p.append(separator);// "COD_PART"
        }
        p.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));// "COD_MOD"
        p.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));//"COD_SIT"
        p.append(separator + form.formatStringClear(n.getSerie(), 3));//"SER"
        // The note number is cleaned and limited to 9 characters.
        p.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));//"NUM_DOC"
        // Status "02" or "03" still writes the access key, even though the rest of the document is
        // blanked. Other cancelled or unusable documents get an empty key, and all remaining
        // documents get their key.
        if (versao.equalsIgnoreCase(VERSAO_005) && (n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("02") || n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("03"))) {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));//"CHV_NFE"
        } else if (!docCancInut) {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));//"CHV_NFE"
        } else {
            p.append(separator);//"CHV_NFE"
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(n.getDataEmissaoNota()));//"DATA_DOC"
            p.append(separator + form.formatDate(n.getDataEntradaSaida()));// "DATA_E_S"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));//"VLR_DOC"
            // IND_PGTO: no payment condition gives 9, a cash condition 0, anything else 1.
            if (n.getCondicaoPagamento() == null) {
                p.append(separator + String.valueOf(9));// "IND_PGTO"
            } else if (n.getCondicaoPagamento().isAvista()) {
                p.append(separator + String.valueOf(0));// "IND_PGTO"
            } else {
                p.append(separator + String.valueOf(1));// "IND_PGTO"
            }
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));//"VLR_DESC"
            // VLR_ABAT_NT is always zero for own notes.
            p.append(separator + form.formatNumber(0D));//"VLR_ABAT_NT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));//"VLR_MERC"
            // Freight indicator taken from the note's transport data through getTipoFrete.
            p.append(separator + getTipoFrete(n.getDadosTransNfPropria().getTipoFrete()));//"IND_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));//"VLR_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));//"VLR_SEG"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));//"VLR_OUT_DA"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));//"VLR_BC_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));//"VLR_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));//"VLR_BC_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));//"VLR_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));//"VLR_IPI"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));//"VLR_PIS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));//"VLR_COFINS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));//"VLR_PIS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));//"VLR_COFINS_ST"
        } else {
            p.append(separator);//"DATA_DOC"
            p.append(separator);// "DATA_E_S"
            p.append(separator);//"VLR_DOC"
            p.append(separator);// "IND_PGTO"
            p.append(separator);//"VLR_DESC"
            p.append(separator);//"VLR_ABAT_NT"
            p.append(separator);//"VLR_MERC"
            p.append(separator);//"IND_FRT"
            p.append(separator);//"VLR_FRT"
            p.append(separator);//"VLR_SEG"
            p.append(separator);//"VLR_OUT_DA"
            p.append(separator);//"VLR_BC_ICMS"
            p.append(separator);//"VLR_ICMS"
            p.append(separator);//"VLR_BC_ICMS_ST"
            p.append(separator);//"VLR_ICMS_ST"
            p.append(separator);//"VLR_IPI"
            p.append(separator);//"VLR_PIS"
            p.append(separator);//"VLR_COFINS"
            p.append(separator);//"VLR_PIS_ST"
            p.append(separator);//"VLR_COFINS_ST"
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Third-party version of the entity writer: IND_OPER is fixed at 0, IND_EMIT at 1, the
     * participant is the supplier's person, and VLR_ABAT_NT is read from tot under valor_.
     */
    private void writerC100NFTerceiros(PrintWriter p, NotaFiscalTerceiros n, HashMap tot, boolean docCancInut) {
        p.append(separator + "C100");
        int indOp = 0;
        p.append(separator + String.valueOf(indOp));// "IND_OPER"
        p.append(separator + String.valueOf(1));// "IND_EMIT"
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatFornecedor().getFornecedor().getPessoa();
            getParticipantes().add(pes);
            p.append(separator + form.formatNumberLong(pes.getIdentificador()));// "COD_PART"
        } else {
            p.append(separator);// "COD_PART"
        }
        p.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));// "COD_MOD"
        p.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));//"COD_SIT"
        p.append(separator + form.formatStringClear(n.getSerie(), 3));//"SER"
        p.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));//"NUM_DOC"
        // With versao fixed at "005" this condition is never true, so the key field is always
        // written.
        if (!versao.equalsIgnoreCase(VERSAO_005) && docCancInut) {
            p.append(separator);//"CHV_NFE"
        } else {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));//"CHV_NFE"
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(n.getDataEmissao()));//"DATA_DOC"
            p.append(separator + form.formatDate(n.getDataEntrada()));// "DATA_E_S"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));//"VLR_DOC"
            // Same IND_PGTO rule as for own notes: no condition 9, cash 0, otherwise 1.
            if (n.getCondicoesPagamento() == null) {
                p.append(separator + String.valueOf(9));// "IND_PGTO"
            } else if (n.getCondicoesPagamento().isAvista()) {
                p.append(separator + String.valueOf(0));// "IND_PGTO"
            } else {
                p.append(separator + String.valueOf(1));// "IND_PGTO"
            }
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));//"VLR_DESC"
            p.append(separator + form.formatNumber((Number) tot.get(valor_)));//"VLR_ABAT_NT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));//"VLR_MERC"
            p.append(separator + getTipoFrete(n.getTipoFrete()));//"IND_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));//"VLR_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));//"VLR_SEG"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));//"VLR_OUT_DA"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));//"VLR_BC_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));//"VLR_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));//"VLR_BC_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));//"VLR_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));//"VLR_IPI"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));//"VLR_PIS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));//"VLR_COFINS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));//"VLR_PIS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));//"VLR_COFINS_ST"
        } else {
            p.append(separator);//"DATA_DOC"
            p.append(separator);// "DATA_E_S"
            p.append(separator);//"VLR_DOC"
            p.append(separator);// "IND_PGTO"
            p.append(separator);//"VLR_DESC"
            p.append(separator);//"VLR_ABAT_NT"
            p.append(separator);//"VLR_MERC"
            p.append(separator);//"IND_FRT"
            p.append(separator);//"VLR_FRT"
            p.append(separator);//"VLR_SEG"
            p.append(separator);//"VLR_OUT_DA"
            p.append(separator);//"VLR_BC_ICMS"
            p.append(separator);//"VLR_ICMS"
            p.append(separator);//"VLR_BC_ICMS_ST"
            p.append(separator);//"VLR_ICMS_ST"
            p.append(separator);//"VLR_IPI"
            p.append(separator);//"VLR_PIS"
            p.append(separator);//"VLR_COFINS"
            p.append(separator);//"VLR_PIS_ST"
            p.append(separator);//"VLR_COFINS_ST"
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Skips a null or empty list. Each process line carries the process number at width 15 and its
     * origin code.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (RegC111 r : regC111) {
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // Starting from "" makes the expression a string from the first operand, so the
                // char is never summed with a numeric value.
                p.append(""
                        + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * One C112 per collection document: process code, state, document number, authentication code,
     * value with two decimals, due date and payment date.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
            for (RegC112 ob : regC112) {
                p.append(separator + "C112");
                p.append(""
                        + separator + ob.getCodigoProc());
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
     * One C114 per referenced fiscal coupon; a null or empty list writes nothing.
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
            for (RegC114 ob : regC114) {
                p.append(separator + "C114");
                p.append(separator + ob.getCodModeloDocFiscal());
                p.append(separator + ob.getNrSerieFabECF());
                // The cashier number and the document number are written as integers, with no
                // decimal places.
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    /**
     * One C113 per referenced document. The first two fields are fixed at 0 and 1, the series is
     * limited to width 4, and the sub-series is always empty.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
            for (RegC113 ob : regC113) {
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

	/**
	 * Writes a C130 retention line only when the IRRF, ISS or INSS total in tot is positive. With
	 * ISS 15.00 and the others 0.0, the line is still written. All three values are unboxed, so
	 * tot must contain the three keys.
	 */
	private void writterC130(PrintWriter p, HashMap tot){
		
		Double vlrImpostoRenda  = (Double) tot.get(VALOR_IRRF);
		Double vlrImpostoIss    = (Double) tot.get(VALOR_ISS);
		Double vlrImpostoInss   = (Double) tot.get(VALOR_INSS);
		if(  vlrImpostoRenda > 0.0 || 
			 vlrImpostoIss 	 > 0.0 || 
			 vlrImpostoInss	 > 0.0 ){
			
			Double bcIrrf   = (Double) tot.get(VALOR_BC_IRRF);

			Double bcIss    = (Double) tot.get(this.VALOR_BC_ISS);
			
			
			Double bcInss   = (Double) tot.get(VALOR_BC_INSS);
			
			p.append(this.separator + "C130");//1
			// The ISS base fills both the second and third fields, followed by ISS, IRRF base,
			// IRRF, INSS base and INSS.
			p.append(this.separator + form.formatNumber(bcIss, 2));//2
			p.append(this.separator + form.formatNumber(bcIss, 2));//3 - val base calculo
			p.append(this.separator + form.formatNumber(vlrImpostoIss, 2));//4 - valor imposto retido
			p.append(this.separator + form.formatNumber(bcIrrf, 2));//5 - val base calculo
			p.append(this.separator + form.formatNumber(vlrImpostoRenda, 2));//6 - valor imposto retido
			p.append(this.separator + form.formatNumber(bcInss, 2));//7 - base calculo do retido
			p.append(this.separator + form.formatNumber(vlrImpostoInss, 2));//8 - valor imposto retido
			p.append(this.separator + this.endOfRegister);
			cont.soma1("C130");
		}
	
	}
	
	/**
	 * Writes a C140 only when the record exists and its title total is positive, then its C141
	 * instalments. A zero or negative total writes neither.
	 */
	private void writterC140(PrintWriter p, RegC140 regC140){
		//Writter register C140
		if(regC140!=null){
			Double valorTotalTit = regC140.getValorTitulos();
			if(valorTotalTit>0){
				p.append(this.separator + "C140");
				// IND_EMIT is fixed at 1, IND_TIT at "00", and the title description stays empty.
				p.append(this.separator + "1");// - IND_EMIT
				p.append(this.separator + "00");// - IND_TIT
				p.append(this.separator);// - DESC_TIT
				p.append(this.separator + form.formatString(regC140.getNumeroTitulo().toString()));// - NUM_TIT
				p.append("" + this.separator + regC140.getNumeroParcelas());//QTD_PARC
				p.append(this.separator + form.formatNumber(valorTotalTit, 2));// - VL_TIT
				p.append(this.separator + this.endOfRegister);//END
				cont.soma1("C140");
				writterC141(p, regC140.getRegC141());
			}

		}
	
	}
	
	/**
	 * One C141 per instalment: instalment number as an int, due date, and value with two decimals.
	 */
	private void writterC141(PrintWriter p, List<RegC141> regC141){
		for (Object o : regC141) {
			RegC141 t = (RegC141) o;
			p.append(this.separator + "C141");
			p.append(this.separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
			p.append(this.separator + form.formatDate(t.getDataVencimento()));
			p.append(this.separator + form.formatNumber(t.getValorTitulo(), 2));
			p.append(this.separator + this.endOfRegister);//END
			cont.soma1("C141");
		}
	}
	
	/**
	 * Writes one C170 per item of a note, in list order; a null or empty list writes nothing. Each
	 * line carries item data, then the ICMS, ST, IPI, PIS and COFINS values, with the
	 * quantity-based PIS and COFINS fields always empty.
	 */
	private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp){
		if(regC170!=null){
			if(!regC170.isEmpty()){
				for (Object o : regC170) {
					RegC170 in = (RegC170) o;
					p.append(this.separator + "C170");
					// A null item number leaves the field empty instead of failing.
					if(in.getNumeroItem()!=null){
						p.append(this.separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
					}else{
						p.append(this.separator);
					}
					p.append(this.separator + form.formatString(in.getCodigoItem().toString(), 60));//Codigo
					p.append(this.separator + form.formatString(in.getDescricaoComp()));//Descricao 
					// Quantity has five decimals; the money values around it have two.
					p.append(this.separator + form.formatNumber(in.getQuantidade(), 5));//Quantidade
					p.append(this.separator + form.formatString(in.getUnidadeMedida(), 6));//unidade medida
					p.append(this.separator + form.formatNumber(in.getValorItem(), 2));
					p.append(this.separator + form.formatNumber(in.getValorDesconto(), 2));
					p.append("" + this.separator + in.getMovimentacaoFisica() );//IND MOV FISICA
					p.append(this.separator + in.getCstIcms());
					p.append(this.separator + form.formatStringClear(in.getCfop()));//CFOP
					// The cleaned nature-of-operation id follows the CFOP; it is the same id that
					// 0400 writes.
					p.append(this.separator + form.formatStringClear(in.getCodNatOperacao().toString()));
					p.append(this.separator + form.formatNumber(in.getValorBCIcms(), 2));//VL_BC_ICMS
					p.append(this.separator + form.formatNumber(in.getAliqIcms(), 2));	//ALIQ_ICMS
					p.append(this.separator + form.formatNumber(in.getVlrIcms(), 2));	//VL_ICMS
					p.append(this.separator + form.formatNumber(in.getVlrBCIcmsST(), 2));//VL_BC_ICMS_ST
					p.append(this.separator + form.formatNumber(in.getAliquotaST(), 2));	//ALIQ_ST
					p.append(this.separator + form.formatNumber(in.getVlrIcmsSt(), 2));	//VL_ICMS_ST
					//IND_APUR_IPI: only 0 or 1 is written, anything else leaves the field empty
					if(opcoesImpostosEmp.getIndicadorApuracaoIpi()!=null &&
							opcoesImpostosEmp.getIndicadorApuracaoIpi()>=0 &&
							opcoesImpostosEmp.getIndicadorApuracaoIpi()<=1 ){
							p.append(this.separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));	//IND_APUR_IPI
					}else{
						p.append(this.separator);
					}
					p.append(this.separator + in.getCstIpi());	//Append codigo situação tribuatiria
					// Always-empty field between the IPI CST and the IPI base.
					p.append(this.separator);
					p.append(this.separator + form.formatNumber(in.getVlrBCIpi(), 2));
					p.append(this.separator + form.formatNumber(in.getAliqIpi(), 2));
					p.append(this.separator + form.formatNumber(in.getVlrIpi(), 2));
					//PIS
					p.append(this.separator + in.getCstPis());
					p.append(this.separator + form.formatNumber(in.getVlrBCPis(), 2));
					p.append(this.separator + form.formatNumber(in.getAliqPis(), 2));
					p.append(this.separator);//BC_PIS_SOB
					p.append(this.separator);//ALIQ_PIS_SOB
					p.append(this.separator + form.formatNumber(in.getVlrPis(), 2));
					

					//COFINS
					p.append(this.separator + in.getCstCofins());
					p.append(this.separator + form.formatNumber(in.getBcCofins(), 2));
					p.append(this.separator + form.formatNumber(in.getAliqCofins(), 2));
					p.append(this.separator);//BC_COFINS_SOB
					p.append(this.separator);//ALIQ_COFINS_SOB;
					p.append(this.separator + form.formatNumber(in.getVlrCofins(), 2));

					// Account field: items whose nature flag is 1 use the credit account, all
					// others the debit account. A null or non-positive id leaves the field empty.
					// For example, flag 1 with planoCred 42 writes 42 whatever planoDeb holds.
					if(in.getEntSaiNatOperacao()==1){
						if(in.getPlanoCred()!=null&&in.getPlanoCred()>0){
							p.append(this.separator + form.formatStringClear(in.getPlanoCred().toString()));
						}else{
							p.append(this.separator );
						}
					}else{
						if(in.getPlanoDeb()!=null&&in.getPlanoDeb()>0){
							p.append(this.separator + form.formatStringClear(in.getPlanoDeb().toString()));
						}else{
							p.append(this.separator );
						}
						
						
					}
					p.append(this.separator + this.endOfRegister);
					cont.soma1("C170");
				}
			}
		}
		
	}
	
	

	//########################################## BLOCO 0 ##########################################################################
	private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase{
		// Writes each logged description change of the product. A change with no final date is
		// closed at the period end, and that value is stored back on the Reg205 object as well as
		// written.
		List log = cons.getAlteracoesProduto(idProduto, dataIn, dataFim);
		for (Object o : log) {
			Reg205 l = (Reg205) o; 
			if(l.getDataFinal() == null){
				l.setDataFinal(dataFim);
			}
			p.append(this.separator + "0205");
			p.append(this.separator + form.formatString(l.getDescricaoAnterior()));
			p.append(this.separator + form.formatDate(l.getDataInicial()));
			p.append(this.separator + form.formatDate(l.getDataFinal()));
			p.append(this.separator);//Campo vazio
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0205");
		}
	}
	
	private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp){
		// One 0220 per conversion factor returned for the product and its unit, with the factor at
		// six decimals.
		List fatores = cons.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
		for (Object o : fatores) {
			Reg220 r = (Reg220) o; 
			p.append(this.separator + "0220");
			p.append(this.separator + form.formatString(r.getUnidadeMedida()));
			p.append(this.separator + form.formatNumber(r.getFatorConversao(), 6));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0220");
		}
	}
	
	private void writterReg0300(PrintWriter p){
		// Writes one 0300 per asset collected by block G. An asset with a principal asset gets
		// type 2 and the principal's code; otherwise it gets type 1 and an empty field. The
		// asset's account is registered for 0500 on first sight, and its 0305 line follows at
		// once.
		for (Object o : getBens()) {
			Bem u =  (Bem) o;
			p.append(this.separator + "0300");
			p.append(this.separator + form.formatStringClear(u.getIdentificador().toString()));
			if (u.getBemPrincipal() != null) {
				p.append(this.separator + String.valueOf(2));
			} else {
				p.append(this.separator + String.valueOf(1));
			}
			p.append(this.separator + form.formatString(u.getDescricao()));
			if (u.getBemPrincipal() != null) {
				p.append(this.separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
			// Registering the account here works only because writterReg0500 runs later in
			// createWritterBlock0.
			if (!this.hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
				Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
				this.hashPlanoContas.put(r.getIdPlanoContas(), r);
				this.planoContas.add(r.getIdPlanoContas());
			}
			p.append(this.separator + form.formatString(u.getNrParcelasIcms().toString()));//Numero de parcelas do ICMS
			p.append(this.separator + this.endOfRegister);
			// 0305 is written before this line is counted; the counter keeps only totals, so the
			// order of the soma1 calls does not change the result.
			writterReg0305(p, u);		
			cont.soma1("0300");
		}
		
	}
		
	private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, Integer indicadorAtividade) throws IOException, ExceptionDatabase, SpedWritterException{
		// The call order matters. 0300 registers accounts and 0305 registers cost centres, which
		// 0500 and 0600 then emit, and 0990 must come last so that its count covers every block 0
		// line.
		File f = File.createTempFile("sped_bloco_0", ".txt");
		PrintWriter p = new PrintWriter(f);
		writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, indicadorAtividade);
		writterReg0001(p, 1);
		writterReg0005(p, emp);
		writterReg0015(p, emp);
		writterReg0100(p, emp);
		writterReg0150(p, dataIn, dataFim);//Participantes
		writterReg0190(p);//Unidades de medida
		writterReg0200(p, dataIn, dataFim, emp);//Produtos
		writterReg0300(p);//Ativos imobilizados
		writterReg0400(p);//Identificação nota operação
		writterReg0450(p);//ObservaçÕes
		writterReg0460(p);//Observacao lançamento fiscal
		writterReg0500(p);//Plano de contas
		writterReg0600(p);//Centros de custo
		//Deixar as ultimas linhas do registro 0 sempre as mesmas!
		writterReg0990(p);			
		p.flush();
		p.close();
		return f;
	}
	
	private void writterReg0305(PrintWriter p, Bem u) {
		// Records the asset's cost centre for 0600, then writes its code (width 60), the
		// functional description and the useful life in months.
		CentroCusto cc = u.getCentroCusto();
		getCentroCusto().add(cc);
		p.append(this.separator + "0305");
		p.append(this.separator + form.formatStringClear(cc.getCodigo(), 60));
		p.append(this.separator + form.formatString(u.getDescricaoFuncional()));
		p.append(this.separator + form.formatString(u.getNrMesesVidaUtil().toString()));
		p.append(this.separator + this.endOfRegister);
		cont.soma1("0305");
		
	}
	
	private void writterReg0400(PrintWriter p) {
		// One 0400 per registered operation nature in first-seen order: the cleaned id at width 60
		// and the description.
		for (Object o : this.natOperacao) {
			Long idNatureza =(Long) o;
			Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
			p.append(this.separator + "0400");
			p.append(this.separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
			p.append(this.separator + form.formatString(r.getDescricaoNatOperacao()));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0400");
		}
		
	}
	
	private void writterReg0450(PrintWriter p) {
		// One 0450 per registered observation in first-seen order, whether it came from
		// third-party notes or from a COD_INF reference.
		for (Object o : this.observacoes) {
			Long idObservacao =(Long) o;
			Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
			p.append(this.separator + "0450");
			p.append(this.separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
			p.append(this.separator + form.formatString(r.getDescricao()));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0450");
		}
		
	}
	
	private void writterReg0460(PrintWriter p) {
		// Looks up each collected observation id and skips ids with no result. The lines follow
		// the HashSet's iteration order, not the order in which the ids were first used.
		for (Object o : this.observacoesLancFiscal) {
			Long idObservacao =(Long) o;
			Reg460 r = cons.getObsLancFiscal(idObservacao);
			if(r!=null){
				p.append(this.separator + "0460");
				p.append(this.separator + form.formatNumberLong(r.getIdObservacao())); // IDENTIFICADOR
				p.append(this.separator + form.formatString(r.getDescricao())); // DESCRIÇÃO
				p.append(this.separator + this.endOfRegister);
				cont.soma1("0460");
			}
		}
		
	}
	private void writterReg0500(PrintWriter p) {
		// One 0500 per registered account: inclusion date, nature code, S/A marker, level, code
		// and description at width 60.
		for (Object o : this.planoContas) {
			Long idPlanoConta =(Long) o;
			Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
			p.append(this.separator + "0500");
			p.append(this.separator + form.formatDate(pc.getDataInclusao()));
			p.append(this.separator + pc.getCodNatPC());
			// A marca equal to the synthetic enum value writes S; any other value writes A.
			if(pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()){
				p.append(this.separator + "S");
			}else{
				p.append(this.separator + "A");
			}
			// The level is derived from the account code by the plan-of-accounts utility.
			p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
			p.append(this.separator + form.formatStringClear(pc.getCodigo()));
			p.append(this.separator + form.formatString(pc.getDescricao(), 60));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0500");
		}
		
	}
	private void writterReg0600(PrintWriter p) {
		// One 0600 per cost centre collected from the assets: registration date, code and name.
		for (Object o : this.getCentroCusto()) {
			CentroCusto pc = (CentroCusto) o;
			p.append(this.separator + "0600");
			p.append(this.separator + form.formatDate(pc.getDataCadastro()));
			p.append(this.separator + form.formatStringClear(pc.getCodigo()));
			p.append(this.separator + form.formatString(pc.getNome()));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0600");
		}
		
	}		
	
	private void writterReg0990(PrintWriter p){
		// Counts itself before reading the block '0' total, so the number it reports includes this
		// 0990 line.
		cont.soma1("0990");
		p.append(this.separator + "0990");
		p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0'))/*qtd_lin_0*/);
		p.append(this.separator + this.endOfRegister);
	}	
	//############################################################### FIM BLOCO 0 ################################################
	//############################################################ INICIO BLOCO 9 ###############################################

	private File createWritterBlock9() throws FileNotFoundException, IOException{
		// Block 9 has to be built after every other block, since its lines report their counts.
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
	private void writterReg9001(PrintWriter p) {
		p.append(this.separator + "9001");
		// The indicator is always 0.
		p.append(this.separator + String.valueOf(0));
		p.append(this.separator + this.endOfRegister);
		cont.soma1("9001");
	}
	
	private void writterReg9900(PrintWriter p){
		// Writes one 9900 line per register code counted so far, with its line count. It then
		// counts in advance the lines still to come: all 9900 lines (one per code plus three more
		// for 9900, 9990 and 9999), one 9990 and one 9999. With 40 codes counted, 40 lines are
		// written, 9900 reaches 43, and the last three lines report 43, 1 and 1.
		Set     keys        = cont.getContador().keySet();
		String  tk          = "";
		Long 	value       = 0l;
		int     contador    = 0;
		for (Object o : keys) {
			tk    = (String) o;
			value = (Long) cont.getContador().get(tk);
			writterReg9900Aux(p, tk, value);
			contador = contador + 1;
		}
		// Adds the 9900 lines just written; the three soma1 calls that follow count the three 9900
		// lines written at the end of this method.
		cont.somaVarios("9900", contador);
		cont.soma1("9900");
		cont.soma1("9900");
		cont.soma1("9900");
		// 9990 and 9999 are counted here, before they are written, because their own writers do
		// not call soma1 and their totals must already include them.
		cont.soma1("9990");
		cont.soma1("9999");
		writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
		writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
		writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
	}
	
	private void writterReg9999(PrintWriter p) {
		p.append(this.separator + "9999");
		// Reports the grand total. Its own line was counted in advance by writterReg9900, so this
		// must run after that method.
		p.append(this.separator + form.formatNumberLong(cont.getNrLinhasTotal()));
		p.append(this.separator + this.endOfRegister);
	}	
	
	private void writterReg9900Aux(PrintWriter p, String tk, Long value){
		p.append(this.separator + "9900");
		p.append(this.separator + tk);
		// The count is narrowed to int for formatting; a count above Integer.MAX_VALUE would wrap.
		p.append("" + this.separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
		p.append(this.separator + this.endOfRegister);
		
	}	
		
	
	private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException{
		// Opens file for overwriting, not appending, and streams the block files into it in
		// register order; the output is closed only after all copies and deletes are done.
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

	void copy(File src, OutputStream out) throws IOException {
	    // Streams src in 1024-byte chunks. read returns -1 at end of file, which ends the loop.
	    // The input is closed afterwards, and out is left open for the next copy.
	    InputStream  in  = new FileInputStream(src);
	    byte[]       buf = new byte[1024];
	    int          len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	}
	
	private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException{
		File f = File.createTempFile("sped_bloco_g", ".txt");
		PrintWriter p = new PrintWriter(f);
		// Loads the period's CIAP movements. For each one, a G110 summary is written, followed by
		// its G125, G130 and G140 detail, and G990 closes the block.
		List movCiap = cons.getMovimentoCiap(dataIn, dataFim, emp);
		// The indicator says there is data only when the list is non-null and non-empty.
		boolean comDados = ( movCiap != null && !movCiap.isEmpty());
		writterRegG001(p, comDados);
		for (Object o : movCiap) {
			DepreciacaoCiap v = (DepreciacaoCiap) o;
			writterRegG110(p,v);
			// G125 also adds each asset to bens, which is why block G is built before block 0.
			writterRegG125(p,v);
		}
		writterRegG990(p);
		p.flush();
		p.close();
		return f;		
	}

	private void writterRegG001(PrintWriter p, boolean comDados){
		p.append(this.separator + "G001");
		// Indicator 0 means data present and 1 means none, as for the other xx001 registers.
		p.append(this.separator + ((comDados)?"0":"1"));
		p.append(this.separator + this.endOfRegister);
		cont.soma1("G001");
	}


    /**
     * Builds the monthly CIAP summary from every CiapBem of every item. The opening balance sums
     * the four ICMS amounts of assets whose movement code is SI. The appropriable amount sums all
     * eight ICMS amounts of every movement, whatever its code. The apportioned value written near
     * the end is the appropriable amount times the export index.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {

        double saldoInIcms = 0.0;

        double valorPassivelApropriacao = 0.0;

        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;

                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();

                if (codigo.equalsIgnoreCase("SI")) {
                    // Only SI movements feed the opening balance; an asset that appears in several
                    // SI movements is added each time.
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }

                // For one movement with 100.00 ICMS not appropriated, 20.00 ICMS and zero in the
                // other six amounts, this adds 120.00.
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }

        // Share of export-taxed outputs in total outputs. For example, 25000.0 / 100000.0 = 0.25,
        // written with 8 decimals below. A zero total of outputs gives an index of zero.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;

        p.append(separator + "G110");

        GregorianCalendar g = new GregorianCalendar();

        g.setTime(v.getPeriodo());

        // The period start is day 1 of the period's month; the period itself is written as the end
        // date.
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);

        p.append(separator + form.formatDate(g.getTime()));

        p.append(separator + form.formatDate(v.getPeriodo()));

        p.append(separator + form.formatNumber(saldoInIcms));

        p.append(separator + form.formatNumber(valorPassivelApropriacao));

        p.append(separator + form.formatNumber(v.getValorTribExportacao()));

        p.append(separator + form.formatNumber(v.getTotalSaidas()));

        // The index keeps eight decimals, so small ratios such as 0.00012345 are not rounded away.
        p.append(separator + form.formatNumber(indice, 8));

        // Apportioned amount: for example, 1200.00 appropriable times index 0.25 gives 300.00.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));

        // The last field is always zero.
        p.append(separator + form.formatNumber(0.0));

        p.append(separator + endOfRegister);

        cont.soma1("G110");
    }

    /**
     * Writes one G125 per CiapBem, registering each asset for 0300 and following each line with
     * the G130 documents of that asset.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {

        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;

                p.append(separator + "G125");

                getBens().add(c.getBem());

                p.append(separator + c.getBem().getIdentificador().toString());

                GregorianCalendar g = new GregorianCalendar();

                // The date comes from the depreciation period reached back through the movement's
                // own item, set to day 1 of that month.
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());

                g.set(GregorianCalendar.DAY_OF_MONTH, 1);

                p.append(separator + form.formatDate(g.getTime()));

                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());

                // AT, PE, BA and OT movements carry no amounts: four zero values, an empty parcel
                // number and a zero total. Any other code writes the asset's four ICMS values, the
                // parcel number (empty when null) and the eight-part total used in G110.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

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

                    p.append(separator + "");

                    p.append(separator + form.formatNumber(0, 2));

                }

                p.append(separator + endOfRegister);

                cont.soma1("G125");

                writterRegG130(p, c);
            }
        }
    }

    /**
     * For movements with code MC, IM, IA or AT, writes one G130 per fiscal document of the asset.
     * The code belongs to the movement, not to the document, so either all of the asset's
     * documents are written or none. Each document's person is registered for 0150, and its
     * products follow as G140.
     */
    private void writterRegG130(PrintWriter p, CiapBem c) {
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

                    p.append(separator + endOfRegister);

                    cont.soma1("G130");

                    // The person is built from the entity only on first sight; an id already known
                    // keeps its earlier Reg150.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = cons.createReg150dromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }

                    writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    /**
     * Numbers the document's products from 1 in list order, so three products get 1, 2 and 3.
     * numItem is local, so numbering restarts at 1 for each document. Each product is registered
     * for 0200 on first sight.
     */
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

                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = cons.createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }

    }

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {

        // Three cases by inventory type. Type "not generated" writes H001 with indicator 1 and no
        // detail. Real inventory writes detail only when the list is non-empty and its total is
        // positive. Any other type writes the data indicator and an H005 with a zero total, but no
        // H010 lines.
        File f = File.createTempFile("sped_bloco_h", ".txt");

        PrintWriter p = new PrintWriter(f);

        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {

            // For example, items valued 100.00 and 50.50 give 150.50, which H005 writes; an empty
            // list gives 0.0, so comDados ends up false.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());

            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // Precedence makes this (comDados && total > 0.0) ? true : false.
            comDados = comDados && valorTotalEstoque > 0.0d ? (true) : (false);

            writterRegH001(p, comDados);

            if (comDados) {
                // H005 comes before the H010 lines it totals.
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;

                    writterRegH010(p, v);
                }
            }

        } else {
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

    private void writterRegH010(PrintWriter p, InventarioSped v) {

        p.append(separator + "H010");

        // Writes one inventory item and registers its product (0200), unit (0190) and, when
        // present, its person (0150), each only on first sight.
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), (cons.createReg200FromProduto(v.getProduto())));
            produtos.add(v.getProduto().getIdentificador());
        }

        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));

        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), (cons.createReg190FromUnidMedida(v.getProduto().getUnidadeMedida())));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }

        p.append(separator + form.formatNumber(v.getQuantidade(), 2));

        p.append(separator + form.formatNumber(v.getVlrUnitario(), 2));

        p.append(separator + form.formatNumber(v.getVlrItem(), 2));

        // Ownership indicator written as-is; the person field after it is filled only when the
        // item has a person.
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));

        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));

            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), cons.createReg150dromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }

        } else {
            p.append(separator);
        }

        // This field is always empty.
        p.append(separator);

        // The account code is read without a null check on the account, so every item needs one.
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));

        p.append(separator + endOfRegister);

        cont.soma1("H010");
    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
        // One H020 per complementary ICMS entry of the item: the CST code, then base and ICMS with
        // two decimals.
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
        // Sums vlrItem over the list; a null list returns 0.0. Each value is unboxed, so no
        // element may have a null vlrItem.
        Double valorTot = 0.0;
        if (saldoEstoque == null) {
            return valorTot;
        }
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot = valorTot + (r.getVlrItem());
        }
        return valorTot;
    }

    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        // Inventory date, then the total with two decimals.
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + endOfRegister);

        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // Counts itself first, so the block 'H' total includes this line.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        // Writes a C100 for an own note from a prepared RegC100, with IND_EMIT fixed at 0.
        // Cancelled or unusable documents keep every column but leave the participant, dates and
        // all values empty.
        p.append(separator + "C100");

        // IND_OPER: a nature flag of 2 becomes 0, and any other value is written as it is, so 1
        // stays 1.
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
        // The number is cleaned with no width limit, unlike the 9-character limit of the entity
        // writers.
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));

        // With versao fixed at "005", status 02 or 03 always writes the key. Other statuses write
        // it unless docCancInut is true, which in gerarBlocoC100 also covers 04 and 05.
        if (versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else if (!docCancInut) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }

        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));

            // A missing entry or exit date leaves the field empty.
            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatNumber(0.0));
            // VLR_MERC is filled with the document value, and the abatement field before it is
            // always zero.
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
            // Twenty empty fields replace DATA_DOC through VLR_COFINS_ST, so cancelled lines have
            // the same column count as full ones.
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

    private void gerarBlocoC100(PrintWriter writer, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp)
            throws ExceptionService {
        // Writes the own-note C100 groups, then the third-party groups. Each source's supporting
        // data (participants, products, natures, accounts, units and, for third-party notes,
        // observations) is merged into the block 0 maps, and the first entry seen for each id is
        // kept.
        if (notasProprias != null) {
            for (Iterator it = notasProprias.getRegistrosC100().iterator(); it.hasNext();) {
                RegC100 reg = (RegC100) it.next();
                try {
                    String sitDoc = reg.getCodSituacaoDoc();
                    // Status 02, 03, 04 or 05 marks the document as cancelled or unusable: only
                    // the blanked C100 header is written, with no children.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(writer, reg, docCancInut);
                    if (!docCancInut) {
                        // Own notes get C170, C190 and C195 lines, with each C195 followed by its
                        // C197 lines; C110 through C140 are written only for third-party notes.
                        writterC170(writer, reg.getRegC170(), emp, opcoesImpostosEmp);
                        writterC190(writer, reg.getRegC190());
                        writterC195(writer, reg.getRegC190());
                    }
                } catch (Throwable ex) {
                    // Any failure while writing a note is logged and rethrown as ExceptionService
                    // with the note number. Lines already appended for that note stay in the
                    // temporary file.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + reg.getNumeroDoc());
                }
            }
            // Merged after the notes are written; block 0 is built later, so the timing inside
            // this block does not matter.
            for (Iterator it = notasProprias.getParticipantes().iterator(); it.hasNext();) {
                Reg150 reg = (Reg150) it.next();
                if (!hashPessoas.containsKey(reg.getIdPessoa())) {
                    hashPessoas.put(reg.getIdPessoa(), reg);
                    pessoas.add(reg.getIdPessoa());
                }
            }
            for (Iterator it = notasProprias.getProdutos().iterator(); it.hasNext();) {
                Reg200 reg = (Reg200) it.next();
                if (!hashProdutos.containsKey(reg.getIdProduto())) {
                    hashProdutos.put(reg.getIdProduto(), reg);
                    produtos.add(reg.getIdProduto());
                }
            }
            for (Iterator it = notasProprias.getNaturezaOperacao().iterator(); it.hasNext();) {
                Reg400 reg = (Reg400) it.next();
                if (!hashNatOperacao.containsKey(reg.getIdNatOperacao())) {
                    hashNatOperacao.put(reg.getIdNatOperacao(), reg);
                    natOperacao.add(reg.getIdNatOperacao());
                }
            }
            for (Iterator it = notasProprias.getPlanoContas().iterator(); it.hasNext();) {
                Reg500 reg = (Reg500) it.next();
                if (!hashPlanoContas.containsKey(reg.getIdPlanoContas())) {
                    hashPlanoContas.put(reg.getIdPlanoContas(), reg);
                    planoContas.add(reg.getIdPlanoContas());
                }
            }
            for (Iterator it = notasProprias.getUnidMedidas().iterator(); it.hasNext();) {
                Reg190 reg = (Reg190) it.next();
                if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                    hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                    unidMedidas.add(reg.getIdUnidMedida());
                }
            }
        }
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC100().iterator(); it.hasNext();) {
                RegC100 reg = (RegC100) it.next();
                try {
                    String sitDoc = reg.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(writer, reg, docCancInut);
                    if (!docCancInut) {
                        // C110 writes at most one line per distinct observation of the note.
                        writterC110(writer, reg.getRegC110());
                        // The sub-records C111 to C114 are written only when getRegC110() is
                        // non-null and not empty, so they follow their C110 lines.
                        if (reg.getRegC110() != null && !reg.getRegC110().isEmpty()) {
                            writterC111(writer, reg.getRegC111());
                            writterC112(writer, reg.getRegC112());
                            writterC113(writer, reg.getRegC113());
                            writterC114(writer, reg.getRegC114());
                        }
                        writterC140(writer, reg.getRegC140());
                        writterC170(writer, reg.getRegC170(), emp, opcoesImpostosEmp);
                        writterC190(writer, reg.getRegC190());
                        writterC195(writer, reg.getRegC190());
                    }
                } catch (Throwable ex) {
                    // Unlike the own-note path, the cause is not logged before rethrowing.
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + reg.getNumeroDoc());
                }
            }
            for (Iterator it = notasTerceiros.getParticipantes().iterator(); it.hasNext();) {
                Reg150 reg = (Reg150) it.next();
                if (!hashPessoas.containsKey(reg.getIdPessoa())) {
                    hashPessoas.put(reg.getIdPessoa(), reg);
                    pessoas.add(reg.getIdPessoa());
                }
            }
            // Only third-party notes contribute 0450 observations here.
            for (Iterator it = notasTerceiros.getObservacoes().iterator(); it.hasNext();) {
                Reg450 reg = (Reg450) it.next();
                if (!hashObservacoes.containsKey(reg.getIdObservacao())) {
                    hashObservacoes.put(reg.getIdObservacao(), reg);
                    observacoes.add(reg.getIdObservacao());
                }
            }
            for (Iterator it = notasTerceiros.getProdutos().iterator(); it.hasNext();) {
                Reg200 reg = (Reg200) it.next();
                if (!hashProdutos.containsKey(reg.getIdProduto())) {
                    hashProdutos.put(reg.getIdProduto(), reg);
                    produtos.add(reg.getIdProduto());
                }
            }
            for (Iterator it = notasTerceiros.getNaturezaOperacao().iterator(); it.hasNext();) {
                Reg400 reg = (Reg400) it.next();
                if (!hashNatOperacao.containsKey(reg.getIdNatOperacao())) {
                    hashNatOperacao.put(reg.getIdNatOperacao(), reg);
                    natOperacao.add(reg.getIdNatOperacao());
                }
            }
            for (Iterator it = notasTerceiros.getPlanoContas().iterator(); it.hasNext();) {
                Reg500 reg = (Reg500) it.next();
                if (!hashPlanoContas.containsKey(reg.getIdPlanoContas())) {
                    hashPlanoContas.put(reg.getIdPlanoContas(), reg);
                    planoContas.add(reg.getIdPlanoContas());
                }
            }
            for (Iterator it = notasTerceiros.getUnidMedidas().iterator(); it.hasNext();) {
                Reg190 reg = (Reg190) it.next();
                if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                    hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                    unidMedidas.add(reg.getIdUnidMedida());
                }
            }
        }
    }

    private void gerarBlocoC500(PrintWriter writer, BlocoC notasTerceiros) {
        // Writes each C500 with its C590 lines, then merges the participants; this source's
        // products and units are not merged here.
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC500().iterator(); it.hasNext();) {
                RegC500 regC500 = (RegC500) it.next();
                writterRegC500(writer, regC500);
            }
            for (Iterator it = notasTerceiros.getParticipantes().iterator(); it.hasNext();) {
                Reg150 reg = (Reg150) it.next();
                if (!hashPessoas.containsKey(reg.getIdPessoa())) {
                    hashPessoas.put(reg.getIdPessoa(), reg);
                    pessoas.add(reg.getIdPessoa());
                }
            }
        }

    }

    private void gerarBlocoC300(PrintWriter writer, BlocoC notasSerieD, Empresa emp) {
        // Writes each C300 group, then merges products and units; this source supplies no
        // participants.
        if (notasSerieD != null) {
            for (Iterator it = notasSerieD.getRegistrosC300().iterator(); it.hasNext();) {
                RegC300 regC300 = (RegC300) it.next();
                writterRegC300(writer, regC300);
            }

            for (Iterator it = notasSerieD.getProdutos().iterator(); it.hasNext();) {
                Reg200 reg = (Reg200) it.next();
                if (!hashProdutos.containsKey(reg.getIdProduto())) {
                    hashProdutos.put(reg.getIdProduto(), reg);
                    produtos.add(reg.getIdProduto());
                }
            }
            for (Iterator it = notasSerieD.getUnidMedidas().iterator(); it.hasNext();) {
                Reg190 reg = (Reg190) it.next();
                if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                    hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                    unidMedidas.add(reg.getIdUnidMedida());
                }
            }
        }
    }

    private void gerarBlocoC400(PrintWriter writer, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        // Writes each C400 header followed by all of its reductions, then merges products and
        // units when those lists are present.
        if (cuponsFiscais != null) {
            for (Iterator it = cuponsFiscais.getRegistrosC400().iterator(); it.hasNext();) {
                RegC400 regC400 = (RegC400) it.next();
                writterRegC400(writer, regC400);
                writterRegC405(writer, regC400.getReducoes());
            }

            if (cuponsFiscais.getProdutos() != null) {
                for (Iterator it = cuponsFiscais.getProdutos().iterator(); it.hasNext();) {
                    Reg200 reg = (Reg200) it.next();
                    if (!hashProdutos.containsKey(reg.getIdProduto())) {
                        hashProdutos.put(reg.getIdProduto(), reg);
                        produtos.add(reg.getIdProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Iterator it = cuponsFiscais.getUnidMedidas().iterator(); it.hasNext();) {
                    Reg190 reg = (Reg190) it.next();
                    if (!hashUnidMedidas.containsKey(reg.getIdUnidMedida())) {
                        hashUnidMedidas.put(reg.getIdUnidMedida(), reg);
                        unidMedidas.add(reg.getIdUnidMedida());
                    }
                }
            }
        }
    }

    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        // Loads incoming transport documents, outgoing transport documents and incoming telecom
        // notes. D001 reports data when any of their lists is non-null and non-empty.
        File arquivo = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter writer = new PrintWriter(arquivo);

        BlocoD ctrcEnt = cons.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = cons.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);

        BlocoD nfComunic = cons.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        boolean comDados = ((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && (!ctrcEnt.getRegistrosD100().isEmpty())) ||
                ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && (!nfComunic.getRegistrosD500().isEmpty())) ||
                ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && (!ctrcSai.getRegistrosD100().isEmpty()));

        writterRegD001(writer, comDados);

        if (comDados) {

            // These calls read ctrcEnt and nfComunic only when they are non-null, because
            // comDados can be true from ctrcSai alone.
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }


            // The D100 entries and exits come first, then D500.
            gerarBlocoD100(writer, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(writer, nfComunic);
        }

        // D990 is written even when the block has no data.
        writterD990(writer);

        writer.flush();
        writer.close();

        return arquivo;
    }

    private void writterRegD001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "D001");
        // Indicator 0 means data present and 1 means none.
        writer.append(separator + String.valueOf((comDados) ? 0 : 1));
        writer.append(separator + endOfRegister);

        cont.soma1("D001");
    }

    private void writterRegD100(PrintWriter writer, RegD100 reg) {
        // Writes an incoming transport document with IND_OPER 0 and IND_EMIT 1, the participant
        // and the full values. The value field just before COD_INF is always zero. A billing
        // observation fills COD_INF and is registered for 0450 on first sight; the account id,
        // when present, comes last.
        writer.append(separator + "D100");
        writer.append(separator + "0");
        writer.append(separator + "1");
        writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        writer.append(separator + reg.getCodModDocFiscal());
        writer.append(separator + reg.getCodSituacaoDoc());
        writer.append(separator + reg.getSerie());
        writer.append(separator);
        // The document number is formatted as a long here, while D500 formats it as an int.
        writer.append(separator + form.formatNumberLong(reg.getNumeroDoc()));
        // When the key is null, an empty field is written, as in the saída layout.
        if (reg.getChaveNfe() != null) {
            writer.append(separator + reg.getChaveNfe());
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatDate(reg.getDataEmissao()));
        writer.append(separator + form.formatDate(reg.getDataEntSaida()));
        if (reg.getCodTipoCTe() != null) {
            writer.append("" + separator + reg.getCodTipoCTe());
        } else {
            writer.append(separator);
        }
        // Always-empty field after the CT-e type.
        writer.append(separator);
        writer.append(separator + form.formatNumber(reg.getValorDoc(), 2)); //Valor da prestação
        writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
        // Starting with "" keeps '|' from being added numerically if the freight indicator is
        // numeric.
        writer.append("" + separator + reg.getIndicadorTipoFrete());

        writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));
        writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0), 2));

        if (reg.getObsFaturamento() != null) {
            writer.append(separator + form.formatNumberLong(reg.getObsFaturamento().getIdentificador()));
            if (!(hashObservacoes.containsKey(reg.getObsFaturamento().getIdentificador()))) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(reg.getObsFaturamento().getIdentificador());
                reg450.setDescricao(reg.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            writer.append(separator);
        }
        if (reg.getPlanoConta() != null) {
            writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("D100");

    }

    private void writterRegD100Saida(PrintWriter writer, RegD100 reg, char perfil) {

        // Outgoing transport documents: both the two-digit and one-digit forms of statuses 2 and 3
        // take this branch. It writes a short D100 with an empty participant, all value fields
        // empty and no children.
        if (reg.getCodSituacaoDoc().equals("02") || reg.getCodSituacaoDoc().equals("2") || reg.getCodSituacaoDoc().equals("03") || reg.getCodSituacaoDoc().equals("3")) {
            writer.append(separator + "D100");
            writer.append(separator + "1");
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
            writer.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {
            // Full outgoing line. The emission date fills both date fields, COD_INF stays empty,
            // and the D130, D160 (with D161 and D162) and D190 lines follow.
            writer.append(separator + "D100");
            writer.append(separator + "1");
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
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            // The emission date is repeated in the second date field.
            writer.append(separator + form.formatDate(reg.getDataEmissao()));

            if (reg.getCodTipoCTe() != null) {
                writer.append(separator + reg.getCodTipoCTe());
            } else {
                writer.append(separator);
            }
            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorDoc(), 2)); //Valor da prestação
            writer.append(separator + form.formatNumber(reg.getValorDesconto(), 2));
            writer.append(separator + reg.getIndicadorTipoFrete().toString());

            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias(), 2));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
            writer.append(separator + form.formatNumber(Double.valueOf(0), 2));

            // COD_INF is always empty for outgoing documents.
            writer.append(separator);

            if (reg.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(reg.getPlanoConta()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("D100");

            writterRegD130Saida(writer, reg.getRegistrosD130());
            writterRegD160Saida(writer, reg.getRegistrosD160(), perfil);
            writterRegD190Saida(writer, reg.getLivrosFiscais());

        }

    }

    private void writterRegD130Saida(PrintWriter writer, List<RegD130> registrosD130) {
        // One D130 per freight complement, with its participants, origin and destination, plate
        // and freight values at two decimals; a null list writes nothing.
        if (registrosD130 != null) {
            for (Iterator it = registrosD130.iterator(); it.hasNext();) {
                RegD130 reg = (RegD130) it.next();

                CtrcComplConhecimento complConhecimento = reg.getComplConhecimento();

                writer.append(separator + "D130");
                writer.append(separator + complConhecimento.getCodPartcipanteConsignatario());
                writer.append(separator + complConhecimento.getCodPartcipanteRedespacho());
                writer.append(separator + complConhecimento.getTipoFrete().toString());
                writer.append(separator + complConhecimento.getCodMunOrigem());
                writer.append(separator + complConhecimento.getCodMunDestino());
                writer.append(separator + complConhecimento.getPlacaVeiculo());
                writer.append(separator + form.formatNumber(complConhecimento.getVrLiqFrete(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrSecSat(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrDespacho(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrPedagio(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrOutros(), 2));
                writer.append(separator + form.formatNumber(complConhecimento.getVrTotalFrete(), 2));
                writer.append(separator + complConhecimento.getUf());
                writer.append(separator + endOfRegister);

                cont.soma1("D130");
            }
        }
    }

    private void writterRegD160Saida(PrintWriter writer, List<RegD160> registrosD160, char perfil) {
        // One D160 per carried load, each followed by its D161 (profile A only) and its D162
        // document lines.
        if (registrosD160 != null) {
            for (Iterator it = registrosD160.iterator(); it.hasNext();) {
                RegD160 reg = (RegD160) it.next();

                CtrcCargaTransportada cargaTransportada = reg.getCargaTransportada();

                writer.append(separator + "D160");
                writer.append(separator + cargaTransportada.getDespacho());
                writer.append(separator + cargaTransportada.getCnpjRemetente());
                // A null or "ISENTO" (any case) state registration writes an empty field; the same
                // rule applies to the recipient below.
                if (cargaTransportada.getInscEstRemetente() == null || cargaTransportada.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    writer.append(separator);
                } else {
                    writer.append(separator + cargaTransportada.getInscEstRemetente());
                }
                writer.append(separator + cargaTransportada.getCodMunOrigem());
                if (cargaTransportada.getCnpjDestinatario() != null) {
                    writer.append(separator + cargaTransportada.getCnpjDestinatario());
                } else {
                    writer.append(separator);
                }
                if (cargaTransportada.getInscEstDestinatario() == null || cargaTransportada.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    writer.append(separator);
                } else {
                    writer.append(separator + cargaTransportada.getInscEstDestinatario());
                }
                writer.append(separator + cargaTransportada.getCodMunDestinatario());
                writer.append(separator + endOfRegister);

                cont.soma1("D160");

                writterRegD161Saida(writer, reg.getRegistroD161(), perfil);
                writterRegD162Saida(writer, reg.getRegistrosD162());

            }
        }
    }    

    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        // Written only for profile A and a non-null record; other profiles skip it entirely.
        if ((perfil == PERFIL_A) && (r != null)) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null){
                p.append(separator + c.getCnpjColeta());
            }else{
                p.append(separator);
            }
            // A collection or delivery state registration that is null or "ISENTO" in any case
            // leaves the field empty.
            if ((c.getInscEstColeta() != null) && !(c.getInscEstColeta().equalsIgnoreCase("ISENTO"))){
                p.append(separator + c.getInscEstColeta());
            }else{
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());
            if (c.getCnpjEntrega() != null){
                p.append(separator + c.getCnpjEntrega());
            }else{
                p.append(separator);
            }            
            if ((c.getInscEstEntrega() != null) && !(c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))){
                p.append(separator + c.getInscEstEntrega());
            }else{
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());
            p.append(separator + endOfRegister);
            cont.soma1("D161");            
        }
    }

    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        // One D162 per transported fiscal document. Null series, date or model leave their fields
        // empty; the document number has no null check.
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null){
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code whose trimmed text has length 2 is written as it is; anything
                    // else gets a leading "0", so 1 becomes "01" and 55 stays "55".
                    if (codModDocFiscal.trim().length() == 2){
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    }else{
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());    
                    }
                }else{
                    p.append(separator);
                }
                if (c.getSerie() != null){
                    p.append(separator + c.getSerie());
                }else{
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString());
                if (c.getDataEmissao() != null){
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                }else{
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // Quantity is written with no decimals, while weights keep two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");

            }
        }        
    }

    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        // Incoming D190 lines. COD_OBS comes only from the first D195 of the entry; further D195
        // ids are not referenced here.
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0)){
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            }else{
               p.append(separator); 
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) { // Notas de saida.
        // Outgoing D190 lines, identical to the incoming ones except that COD_OBS is always empty.
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // codigo de observacao de lancamento fiscal nota fiscal de saida não utilizado.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }        
    }
    
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        // One D590 per analytic entry of a telecom note, including the ST base and value, with
        // COD_OBS empty when there is no observation.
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
            if (r.getObservacoesLv() != null){
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            }else{
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");          
        }
    }    

    private void writterRegD500(PrintWriter p, RegD500 r) {
        // Telecom notes with status 02 or 03 get a short D500: empty participant, emission date
        // only, fourteen empty fields and no D590 lines. All other notes get the full line and
        // their D590 lines.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("02") &&
                !r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
                p.append(separator + "D500");
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
                p.append(separator + r.getCodModDocFiscal());
                p.append(separator + r.getCodSituacaoDoc());
                p.append(separator + r.getSerie());
                p.append(separator); // Subserie
                p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
                p.append(separator + form.formatDate(r.getDataEmissao()));
                p.append(separator + form.formatDate(r.getDataEntSaida()));
                p.append(separator + form.formatNumber(r.getValorDoc(), 2));
                p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
                p.append(separator + form.formatNumber(r.getValorTotMercadorias(),2));
                p.append(separator + form.formatNumber(0d, 2));
                p.append(separator + form.formatNumber(0d, 2));
                p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorICMS(), 2));
                // A billing observation fills COD_INF and is registered for 0450 on first sight,
                // as in C500 and D100.
                if (r.getObsFaturamento() != null){
                    p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                    if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())){
                        Reg450 reg450 = new Reg450();
                        reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                        reg450.setDescricao(r.getObsFaturamento().getNome());
                        hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                        observacoes.add(r.getObsFaturamento().getIdentificador());                        
                    }
                }else{
                   p.append(separator);     
                }
                p.append(separator + form.formatNumber(r.getValorPis(), 2));
                p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                if(r.getPlanoConta() != null){
                    p.append(separator + form.formatNumberLong(r.getPlanoConta()));
                }else{
                    p.append(separator);
                }
                if(r.getCodTipoAssinante() != null){
                    p.append(separator + r.getCodTipoAssinante());
                }else{
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                // The D590 lines are written before the D500 is counted; only totals are kept, so
                // the counts are not affected.
                writterRegD590(p, r.getLivrosFiscais());
        } else {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1"); // cod 02 = documento cancelado e 03 = documento fiscal denegado
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator); // Subserie
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // nao preenchidos pois é um doc cancelado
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
        // Counts itself first, so the block 'C' total includes C990; D990 below follows the same
        // rule.
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }
    
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa) throws IOException, SpedStructureException {
        // Requires at least one ICMS apuração, otherwise it throws SpedStructureException, which
        // leaves spedWritter after blocks G, C and H were already written. For each ICMS apuração
        // it writes E100 and E110 through E116. For each ST apuração it writes E200 for its state,
        // then E210, E220 (with E230 and E240) and E250. IPI records are written only when the
        // company type code is 2.
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = cons.getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = cons.getApuracoesIcmsST(dataIn, dataFim, empresa);
        if ((apuracoesIcms != null) && (!apuracoesIcms.isEmpty())) {
            PrintWriter p = new PrintWriter(f);
            // The indicator always says data, since this path requires a non-empty list.
            boolean comDados = true;
            writterE001(p, comDados);
            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // E100 takes the run's period dates, not dates from the apuração, so every
                // apuração gets the same E100.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE112(p, ap);
                writterE113(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE250(p, ap);
            }
            // The IPI records E500 through E530 are written only when the company type code equals
            // 2.
            if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2){
                List apuracoesIpi = cons.getApuracoesIpi(dataIn, dataFim, empresa);
                for( Object o :  apuracoesIpi){
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    writterE510(p, ap);
                    writterE520(p, ap);
                    writterE530(p, ap);                    
                }

            }               
            writterE990(p);
            p.flush();
            p.close();
            return f;
        } else {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

    }    
    
    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter p, ApuracaoIPI apuracaoIpi){
        // One E510 per CFOP and CST grouping: the cleaned codes, then the accounting value, base
        // and IPI.
        for (Object o : apuracaoIpi.getAgrupamentoValorIpi()) {
            AgrupamentoValorIpi a = (AgrupamentoValorIpi) o;
            p.append(separator + "E510");
            p.append(separator + form.clearString(a.getCfop().getCodigo()));
            p.append(separator + form.clearString(a.getIncidenciaIpi().getCodigo()));        
            p.append(separator + form.formatNumber(a.getValorContabil()));
            p.append(separator + form.formatNumber(a.getBaseCalculo()));
            p.append(separator + form.formatNumber(a.getValorIpi()));
            p.append(separator + endOfRegister);
            cont.soma1("E510");
        }

    }

    private void writterE520(PrintWriter p, ApuracaoIPI a){
        // IPI balance line: previous credit, debits, credits, other debits and credits, then the
        // credit and debit balances.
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
    
     private void writterE530(PrintWriter p, ApuracaoIPI a){
        // One E530 per IPI adjustment. The origin indicator is empty when null; the document
        // number and description are appended without formatting.
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()){
            p.append(separator + "E530");
            p.append(separator + ap.getTipoAjuste().toString());        
            p.append(separator + form.formatNumber(ap.getValorAjuste()));        
            p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null){
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            }else{
                p.append(separator);
            }
            p.append(separator + ap.getNumeroDoc());
            p.append(separator + ap.getDescricao());
            
            p.append(separator + endOfRegister);
            cont.soma1("E530");            
        }
    }
   
    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap){
        p.append(separator + "E500");
       // Apuração type 3 writes indicator 0; every other value writes 1.
       if (ap.getTipoApuracao() == 3){
           p.append(separator + "0");
       }else{
           p.append(separator + "1");
       }                  
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E500");
    }
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        // One E200 per ST apuração, with its state code and the run's period.
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E200");
    }
    
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        // Each E220 adjustment is followed at once by its own E230 and E240 lines, by passing a
        // one-element list, so the children sit under their parent.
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
    
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {

        p.append(separator + "E210");
        // Indicator always 1; two value fields are always zero.
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are reported as one sum, so 30.00 + 20.00 = 50.00.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(),
                2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Balance after deductions, e.g. 1000.00 - 150.00 = 850.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }
    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // Indicator 0 means data present, 1 means none.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }    
    
    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        // One E112 per process item of each adjustment: arrecadação number, process number,
        // process type code and both descriptions.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E112");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso()
                        .getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E112");
            }
        }

    }

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {

        // One E111 per adjustment of the apuração: type code, complementary description and value
        // with two decimals.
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

    private void writterE230(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        // Same process lines as E112, for the ST adjustments passed in by writterE220.
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso()
                        .getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }

    }


    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        // One E115 per declaratory value: code, value with two decimals and description.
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
        // One E116 per ICMS payment obligation. Without a linked process, the four process fields
        // stay empty. The reference period is written with the "MMyyyy" pattern, month then
        // four-digit year with no separator.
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

    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        // Same layout as E116, for the obligations of an ST apuração.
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

    private void writterE113(PrintWriter p, ApuracaoICMS ap) {
        // One E113 per document item of each adjustment. The document is taken from its own note
        // through findDadosNotaPropria, else from its third-party note, else from its CT-e. prod
        // stays null, so COD_ITEM is always written empty.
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
                if (it.getItemNotaPropria() != null) {
                    // The query returns a map keyed by field name; the casts expect a Pessoa, a
                    // String, a ModeloDocFiscal, an Integer and a Date.
                    HashMap h = cons.findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                    pes = (Pessoa) h.get("PESSOA");
                    serie = (String) h.get("SERIE");
                    mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                    numeroDoc = (Integer) h.get("NUMERO_NOTA");
                    dataDocumento = (Date) h.get("DATA_EMISSAO");

                } else if (it.getItemNotaTerceiros() != null) {
                    HashMap h = cons.findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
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
                // Every participant is added to the set and registered for its 0150 record. A
                // participant seen many times is kept once.
                participantes.add(pes);
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r150 = cons.createReg150dromPessoa(pes);
                    hashPessoas.put(r150.getIdPessoa(), r150);
                    pessoas.add(r150.getIdPessoa());
                }
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                // Always-empty sub-series field.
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

    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        // Same document resolution as E113, but the CT-e case is tested first and own and
        // third-party notes are read straight from the entities instead of through a query.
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
                if (it.getItemNotaTerceiros() == null && it.getItemNotaPropria() == null) {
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

                } else {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                }
                participantes.add(pes);
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r150 = cons.createReg150dromPessoa(pes);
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

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        // Own-ICMS apuração line: debits and their adjustments, credits and their adjustments,
        // previous credit balance, debit balance, deductions, balance after deductions, credit
        // balance carried forward and special debits, all with two decimals.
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
        // Balance to pay after deductions, e.g. 1000.00 - 150.00 = 850.00.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        // Counts itself first, so the block 'E' total includes E990.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    private void writterRegG990(PrintWriter p) {
        // Counts itself first, so the block 'G' total includes G990.
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        // Block 1 is always written empty: 1001 with indicator 1, followed by 1990.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        boolean comDados = false;
        writter1001(p, comDados);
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

    private void writter1990(PrintWriter p) {
        // Counts itself first, so the reported total is 2 (1001 and 1990).
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter p) {
        // Does not call soma1, because writterReg9900 already counted this line, so that method
        // must run first.
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    /**
     * Returns the live set of participants collected by the C100 entity writers and by E113 and
     * E240, not a copy.
     */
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

    private HashMap getTotalizadoresCTe(Cte cte) {
        // Sums the CT-e's fiscal books. Total and service value both get the sum of valorTotal,
        // and ICMS gets the sum of valorIcms; discount and ICMS base stay 0.0. For books of 100.00
        // and 50.00, VALOR_TOTAL and VALOR_PROD_SERV are both 150.00.
        Double valorDocumento = 0.0;
        Double valorDesconto = 0.0;
        Double valorServico = 0.0;
        Double valorBcIcms = 0.0;
        Double valorIcms = 0.0;
        Double valorNaoTributado = 0.0;
        for (Object o : cte.getLivrosFiscais()) {
            LivroFiscal vo = (LivroFiscal) o;
            valorDocumento = valorDocumento + vo.getValorTotal();
            valorServico = valorServico + vo.getValorTotal();
            valorIcms = valorIcms + vo.getValorIcms();
            valorNaoTributado = valorNaoTributado + vo.getValorIcmsTributado();
        }
        HashMap h = new HashMap();
        h.put(VALOR_TOTAL, valorDocumento);
        h.put(VALOR_DESCONTO, valorDesconto);
        h.put(VALOR_PROD_SERV, valorServico);
        h.put(VALOR_BC_ICMS, valorBcIcms);
        h.put(VALOR_ICMS, valorIcms);
        return h;
    }

    private void writterRegC400(PrintWriter p, RegC400 r) {
        // One C400 per ECF: model, ECF model, ECF series and printer id.
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        // Each reduction is followed by its C410, its C420 lines (with C425), its C460 lines (with
        // C470) and its C490 lines, in that order.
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
        // Written only when the record exists; a null PIS or COFINS value writes 0.00 instead of
        // an empty field.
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

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        // One C420 per partial totalizer. A null number or description leaves its field empty, and
        // the C425 items follow when present.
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

    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        // One C425 per product of the totalizer: id, quantity with three decimals, cleaned unit,
        // then total, PIS and COFINS.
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
        // A cancelado value of 0 writes status "00" with the full values and the item lines. Any
        // other value writes status "02" with only the number and six empty fields, and no C470.
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());
                if (c.getCancelado() == (short) 0) {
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
                    // The customer document is written only when its trimmed length is 11 or 14
                    // and it differs from the two zero-filled values compared here; otherwise the
                    // field is empty.
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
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

    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        // One C470 per coupon item. A null or non-positive rate writes "0", while a null or
        // non-positive PIS or COFINS value leaves the field empty.
        if (itens == null) {
            return;
        }
        for (Object o : itens) {
            RegC470 r = (RegC470) o;
            p.append(separator + "C470");
            p.append(separator + r.getCodItem().toString());                         //COD_ITEM
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));  //QTD
            p.append(separator);                                                    //QTD_CANC
            p.append(separator + r.getUnidMedida());                                 //UNID
            p.append(separator + form.formatNumber(r.getValorItem(), 2));   //VL_ITEM
            p.append(separator + r.getIncidenciaIcms());                             //CST_ICMS
            p.append(separator + form.formatStringClear(r.getCfop()));              //CFOP
            if ((r.getAliquotaIcms() != null) && (r.getAliquotaIcms() > 0)) {
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));    //ALIQ_ICMS
            } else {
                p.append(separator + "0");
            }
            if ((r.getValorPis() != null) && (r.getValorPis() > 0)) {
                p.append(separator + form.formatNumber(r.getValorPis(), 2));        //VL_PIS
            } else {
                p.append(separator);
            }
            if ((r.getValorCofins() != null) && (r.getValorCofins() > 0)) {
                p.append(separator + form.formatNumber(r.getValorCofins(), 2));     //VL_COFINS
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C470");
        }
    }

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        // For example, CST "060" writes 0 for rate, base and ICMS but keeps the operation value,
        // while "000" writes all four values. COD_OBS is always empty.
        if (livrosFiscais == null) {
            return;
        }
        for (Object o : livrosFiscais) {
            RegC490 r = (RegC490) o;
            p.append(separator + "C490");                                      //REG
            p.append(separator + r.getIncidenciaIcms());                      //CST_ICMS
            p.append(separator + form.formatStringClear(r.getCfop())); //CFOP 
            //Para CST_ICMS terminados em 30, 40, 41, 50 e 60 a aliquota, a base e o ICMS vao zerados
            if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
                    || r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
                    || r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
                    || r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
                    || r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
                p.append(separator + "0");                                      //ALIQ_ICMS
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));    //VL_OPR
                p.append(separator + "0");                              //VL_BC_ICMS
                p.append(separator + "0");                                      //VL_ICMS
            } else {
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));    //ALIQ_ICMS
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));    //VL_OPR
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));  //VL_BC_ICMS
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));       //VL_ICMS
            }
            p.append(separator);                                                   //COD_OBS            
            p.append(separator + endOfRegister);                        //QUEBRA LINHA
            cont.soma1("C490");
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190) {
        // One C190 per analytic entry of a note, with the cleaned CST and CFOP, values at two
        // decimals, and COD_OBS only when an observation is linked.
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            p.append(separator + "C190");                                      //REG
            p.append(separator + form.clearString(r.getIncidenciaIcms()));            //CST_ICMS
            p.append(separator + form.clearString(r.getCfop()));                      //CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));    //ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));    //VL_OPR
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));  //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));       //VL_ICMS
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));  //VL_BC_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));       //VL_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));   //VL_RED_BC
            p.append(separator + form.formatNumber(r.getValorIpi(), 2));        //VL_IPI
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv())); //COD_OBS
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);                        //QUEBRA LINHA
            cont.soma1("C190");
        }
    }

    private void writterC195(PrintWriter p, List<RegC190> regC190) {
        // Each C195 of each C190 is followed at once by its C197 adjustments. The observation id
        // is narrowed to int for formatting.
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator + "C195");                                         //REG
                p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));    //COD_OBS
                p.append(separator + aux.getTextoObs());                              //TXT_COMPL
                p.append(separator + endOfRegister);                    //QUEBRA LINHA
                cont.soma1("C195");
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    private void writterC197(PrintWriter p, List<RegC197> outras) {
        // One C197 per adjustment: code, description, optional item id, then base, rate, ICMS and
        // other values.
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            p.append(separator + "C197");                                           //REG
            p.append(separator + r.getCodTipoAjusteApIcms());                       //COD_AJ
            p.append(separator + r.getDescricaoComp());                             //DESCR_COMPL_AJ
            // When there is no product, COD_ITEM is left empty, so the field count stays the same.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));//COD_ITEM
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));  //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));     //ALIQ
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));    //VL_ICMS
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));        //VL_OUTROS
            p.append(separator + endOfRegister);                                 //QUEBRA LINHA
            cont.soma1("C197");
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        // D195 counterpart of writterC195: each observation is followed by its D197 adjustments.
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            for (RegD195 aux : r.getRegD195()) {
                p.append(separator + "D195");                                         //REG
                p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));    //COD_OBS
                p.append(separator + aux.getTextoObs());                              //TXT_COMPL
                p.append(separator + endOfRegister);                    //QUEBRA LINHA
                cont.soma1("D195");
                writterD197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    private void writterD197(PrintWriter p, List<RegD197> outras) {
        // One D197 per adjustment, with the same fields as C197.
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");                                           //REG
            p.append(separator + r.getCodTipoAjusteApIcms());                       //COD_AJ
            p.append(separator + r.getDescricaoComp());                             //DESCR_COMPL_AJ
            // As in C197, a null product writes an empty COD_ITEM field.
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));//COD_ITEM
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));  //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));     //ALIQ
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));    //VL_ICMS
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));        //VL_OUTROS
            p.append(separator + endOfRegister);                                 //QUEBRA LINHA
            cont.soma1("D197");
        }
    }

    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        // Third-party C100 from a prepared RegC100. IND_OPER is the nature flag as it is (no
        // 2-to-0 mapping), and IND_EMIT is fixed at 1.
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));                     //IND_OPER
        p.append(separator + String.valueOf(1));                                       //IND_EMIT
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));       //COD_PART
        } else {
            p.append(separator);                                                      //COD_PART
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2)); //COD_MOD
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));  //COD_SIT        
        p.append(separator + form.formatStringClear(r.getSerie(), 3));           //SERIE        
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));    //NUM_DOC        
        // The "02"/"03" status branch (cancelled or denied document in this writer's convention)
        // emits CHV_NFE only when a 44-character key is present, and tolerates a null key; the
        // other branch does the same when docCancInut is false.
        if (versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            // The key is written only when it is exactly 44 characters; a null or shorter key
            // leaves the field empty. The same check applies in the branch below.
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));   //CHV_NFE
            } else {
                p.append(separator);
            }
        } else {
            if (!docCancInut) {
                if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                    p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));   //CHV_NFE
                } else {
                    p.append(separator);
                }
            } else {
                p.append(separator);
            }
        }
        if (!docCancInut) { // Para documento cancelado ou inutilizado os campos de DT_DOC ate VL_COFINS_ST vao vazios
            p.append(separator + form.formatDate(r.getDataEmissao()));                        //DT_DOC        
            p.append(separator + form.formatDate(r.getDataEntSaida()));                               //DT_ENT_SAI        
            p.append(separator + form.formatNumber(r.getValorDoc()));                        //VL_TOT_DOC        
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));                                //IND_PGTO        
            p.append(separator + form.formatNumber(r.getValorDesconto()));                                            //VL_DESC        
            p.append(separator + form.formatNumber(0d));                           //ABAT NAO TRIB        
            // As for own notes, the merchandise field repeats the document value, and the
            // abatement before it is zero.
            p.append(separator + form.formatNumber(r.getValorDoc()));               //MERCADORIAS        
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));                              //IND_FRT
            p.append(separator + form.formatNumber(r.getValorFrete()));                         //VL_FRT
            p.append(separator + form.formatNumber(r.getValorSeguro()));                         //VL_SEG
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));                     //VL_DESP_ACESS
            p.append(separator + form.formatNumber(r.getValorBCIcms()));                         //VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorICMS()));                           //VL_ICMS
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));                       //VL_BC_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorIcmsST()));                         //VL_ICMS_ST
            p.append(separator + form.formatNumber(r.getValorIpi()));                            //VL_IPI
            p.append(separator + form.formatNumber(r.getValorPis()));                            //VL_PIS
            p.append(separator + form.formatNumber(r.getValorCofins()));                         //VL_COFINS
            p.append(separator + form.formatNumber(r.getValorPisSt()));                          //VL_PIS_ST
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));                       //VL_COFINS_ST
        } else {
            p.append(separator);//DT_DOC        
            p.append(separator);//DT_ENT_SAI        
            p.append(separator);//VL_TOT_DOC        
            p.append(separator);//IND_PGTO        
            p.append(separator);//VL_DESC        
            p.append(separator);//ABAT NAO TRIB        
            p.append(separator);//MERCADORIAS        
            p.append(separator);//IND_FRT
            p.append(separator);//VL_FRT
            p.append(separator);//VL_SEG
            p.append(separator);//VL_DESP_ACESS
            p.append(separator);//VL_BC_ICMS
            p.append(separator);//VL_ICMS
            p.append(separator);//VL_BC_ICMS_ST
            p.append(separator);//VL_ICMS_ST
            p.append(separator);//VL_IPI
            p.append(separator);//VL_PIS
            p.append(separator);//VL_COFINS
            p.append(separator);//VL_PIS_ST
            p.append(separator);//VL_COFINS_ST
        }
        p.append(separator + endOfRegister);                        //QUEBRA LINHA        
        cont.soma1("C100");
    }

    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        // Uses only the first RegC110 of the note. It writes one C110 per distinct observation id,
        // first from the note's observations and then from the fisco-interest observations,
        // skipping ids already written for this note. For ids 7, 7, 9 followed by 9, 12 it writes
        // 7, 9 and 12.
        if ((regC110 == null) || (regC110.isEmpty())) {
            return;
        }
        RegC110 r = regC110.get(0);
        // dados is local, so an id repeated on another note is written again under that note.
        List dados = new ArrayList();
        for (Object o : r.getObsNotaTerceiros()) {
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");                                         //REG
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));                       //COD_INF
                p.append(separator + obs.getObsFaturamento().getNome());         //TXT_COMPL
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsIntFiscoNFTerceiros()) {
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");                                         //REG
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));                       //COD_INF
                p.append(separator + obs.getObsFaturamento().getNome());         //TXT_COMPL
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
    }

    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {

        // Incoming documents get a D100, its D190 lines and, when the entry date falls after the
        // fixed cutoff in the code, D195 lines. Outgoing documents of model 57 also get D195 after
        // the cutoff; all others get only the D100 group.
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // The comparison is strict, so an entry date equal to the cutoff gets no D195
                // lines.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                //Evitar inclusoes de mais de um participante igual ao longo do arquivo
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model 57 documents get D195 children here; D190 lines are written inside
                // writterRegD100Saida.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    // D100Saida writes its own D190 lines, so the D195 lines here come after the
                    // whole group.
                    writterRegD100Saida(p, r, perfil);
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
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

    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {

        if (nfComunic != null) {
            // Writes each D500 (with D590 when not cancelled), then merges the participants,
            // keeping the first entry for each id.
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                //Evitar inclusoes de mais de um participante igual ao longo do arquivo
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private Reg500 createReg500(PlanoConta pc) {
        // Copies the account's id, code, description, marca and registration date. codNatPC is set
        // only when the account has a nature.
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

    private List getObsNotasC100(List<RegC100> regC100) {
        // Collects the observation ids of each note's C190 entries; a note with a null C190 list
        // contributes nothing, and repeats are kept.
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

    private List getObsCuponsC400(List<RegC400> regC400) {
        // Collects observation ids from the C490 entries of every reduction of every coupon
        // header; reductions with a null book list are skipped.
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

    private List getObsNotasC500(List<RegC500> regC500) {
        // Collects the observation ids of each C500's C590 entries, skipping null lists and null
        // ids.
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

    private List getObsNotasD100(List<RegD100> regD100) {
        // Collects the billing observation id of each D100 that has one.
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
        // Collects the billing observation id of each D500 that has one.
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }
}
