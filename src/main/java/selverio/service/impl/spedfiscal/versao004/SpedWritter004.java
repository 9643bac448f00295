/*
 * Writes a SPED fiscal text file for one company and one period. Each block (0, C, D, E, G, H, 1
 * and 9) is first written to its own temporary file, and the files are then joined into the
 * caller's file. The block writers read their source records through SpedBDConsult004, format
 * every field through SpedFormat004 and write pipe-separated registers, each ending in a pipe and
 * CRLF. Blocks C, D, E, G and H record the participants, products, units, observations, accounts,
 * assets and cost centres they refer to in shared hash/list pairs and sets, and block 0 lists
 * those, so block 0 has to be built after them. Every register bumps a per-code count in
 * ContadorRegistros; the X990 closers and block 9 read these counts, so block 9 is built last, and
 * nothing in the instance resets this state between calls.
 */
package selverio.service.impl.spedfiscal.versao004;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.Cte;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.Endereco;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.LogPessoa;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.TokenObsLivroFiscal;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao004.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao004.model.Reg0015;
import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg190;
import selverio.service.impl.spedfiscal.versao004.model2.Reg200;
import selverio.service.impl.spedfiscal.versao004.model2.Reg205;
import selverio.service.impl.spedfiscal.versao004.model2.Reg220;
import selverio.service.impl.spedfiscal.versao004.model2.Reg400;
import selverio.service.impl.spedfiscal.versao004.model2.Reg450;
import selverio.service.impl.spedfiscal.versao004.model2.Reg460;
import selverio.service.impl.spedfiscal.versao004.model2.Reg500;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.RegD590;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class SpedWritter004 {

    /**
     * Formatting helper for every date, number and length-limited or cleaned text field written
     * below; the writers never build those formats themselves.
     */
    private SpedFormat004 form = new SpedFormat004();
    /**
     * Data source for all the blocks. Besides the block queries, it builds Reg150, Reg190 and
     * Reg200 records from entities when a register refers to a person, unit or product not yet
     * collected.
     */
    private SpedBDConsult004 cons = new SpedBDConsult004();
    /**
     * Written as field 02 of 0000 and compared with VERSAO_004 in the C100 writers to choose when
     * the access key is written for cancelled documents.
     */
    private String versao = "004";
    /**
     * Every register ends with the separator followed by this CRLF, so each line in the file
     * closes as a trailing pipe and then a line break.
     */
    private String endOfRegister = "\r\n";
    /**
     * Each field is appended as separator plus value, so a register reads as pipe, code, pipe-led
     * fields, and a final pipe before CRLF; an empty field is just a lone separator.
     */
    private char separator = '|';
    /**
     * Logs the IOException caught in spedWritter and any error raised while one third-party C100
     * group is written.
     */
    private final TLogger logger = TLogger.get(this.getClass());
    //Lista de participantes
    private HashSet participantes = new HashSet();
    //Lista de informacoes dos itens
    private HashSet itensServicos = new HashSet();
    //Lista de naturezas de operacao
    private HashSet naturezas = new HashSet();
    //Lista de observacoes da lancamento fiscal
    private HashSet observacoesLancFiscal = new HashSet();
    //Lista de bens
    private HashSet bens = new HashSet();
    //Lista de centro de custo
    private HashSet centroCusto = new HashSet();

    //indices do hash para NF Propria
    private String VALOR_TOTAL = "valorTotal";
    /**
     * Keys of the totals maps that writerC100NFProprias and writerC100NFTerceiros read and that
     * getTotalizadoresCTe fills; each key maps to a Number that is formatted into one C100 value
     * field.
     */
    private String VALOR_DESCONTO = "desconto";
    private String VALOR_ABAT_TRIB = "vlrAbatTrib";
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
    private Object VALOR_INSS = "inss";
    private Object VALOR_ISS = "iss";
    private Object VALOR_IRRF = "irrf";
    private Object VALOR_BC_GERAL = "bcGeral";
    private Object VALOR_BC_IRRF = "bcIrrf";
    private Object VALOR_BC_ISS = "bcIss";
    private Object VALOR_BC_INSS = "bcInss";
    //Contadores
    private ContadorRegistros cont = new ContadorRegistros();
    private String VERSAO_003 = "003";
    /**
     * VERSAO_004 has the same text as versao, so the equalsIgnoreCase checks in the C100 writers
     * take their 004 branch.
     */
    private String VERSAO_004 = "004";
    /**
     * Profile letters compared with the first character of the company's SPED profile code;
     * PERFIL_A is the one that lets D161 be written.
     */
    private char PERFIL_A = 'A';
    private char PERFIL_B = 'B';
    //Apoio aos registros, utilizando hash para nao repertir identificadores
    //Apoio a pessoas
    private HashMap hashPessoas = new HashMap();
    /**
     * Each hash/list pair in this group keeps one record per id. The HashMap holds the record so a
     * containsKey test skips an id already seen, and the ArrayList keeps ids in the order they
     * were first seen, which is the order block 0 writes them. Adders must update both or the 0xxx
     * writers will miss or fail on an id.
     */
    private List pessoas = new ArrayList();
    //Apoio a observações
    private HashMap hashObservacoes = new HashMap();
    /**
     * Observation ids for 0450. They come from third-party C100 groups and are added one at a time
     * by the C500, D100 and D500 writers the first time an observation id appears.
     */
    private List observacoes = new ArrayList();
    //Apoio ao Plano de conta
    private HashMap hashPlanoContas = new HashMap();
    /**
     * Account ids for 0500. The C100 groups and 0300 (for each asset type's account) add to them,
     * so 0300 has to be written before 0500 inside block 0.
     */
    private List planoContas = new ArrayList();
    //Apoio aos produtos
    private HashMap hashProdutos = new HashMap();
    /**
     * Product ids for 0200, added by the C100, C300 and C400 groups, by G140 and by H010.
     */
    private List produtos = new ArrayList();
    //Apoio a natureza de operação
    private HashMap hashNatOperacao = new HashMap();
    /**
     * Nature-of-operation ids for 0400; only the C100 groups of own and third-party notes add to
     * them.
     */
    private List natOperacao = new ArrayList();
    //Apoio as unidades de medidas
    private HashMap hashUnidMedidas = new HashMap();
    /**
     * Unit ids for 0190, added by the C100, C300 and C400 groups and by H010.
     */
    private List unidMedidas = new ArrayList();

    /**
     * Builds every block into a temporary file and joins them into f, which it returns. The order
     * of the calls matters: G, C, H, E and D fill the shared participant, product, unit,
     * observation, account, asset and cost-centre collections and the register counters; block 0
     * lists what they collected and block 9 totals the counters, so neither may move ahead of
     * them. Missing accounting data ends in SpedWritterException, and an IOException from any
     * temporary file or from the final copy is turned into SpedWritterException as well.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            EmpresaContabilidade empContabil = cons.getEmpresaContabilidade(vo.getEmpresa());
            // Inventory type as a short; a value of 1 is what requires an accounting company with
            // an own-stock account in the two checks below.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            // Company tax options supply the SPED profile code used here and the IPI indicator
            // that C170 writes in its field 19.
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            // Field 15 of 0000 is always written with this fixed value of 1.
            Integer indicadorAtividade = 1;
            // With inventory type 1 a missing EmpresaContabilidade throws here, before the next
            // test could call a method on the null reference.
            if ((listarInventario == 1) && (empContabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // Reached with a non-null empContabil whenever listarInventario is 1, because of the
            // test above; the own-stock account has to be set as well.
            if ((listarInventario == 1) && (empContabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }
            // Block 0 gets the whole profile code for field 14 of 0000, while blocks C and D get
            // only its first character.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            // G is built first: G125 adds each asset to bens for 0300, and G130/G140 register
            // persons and products for 0150 and 0200.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            // C adds observation ids to observacoesLancFiscal and merges participants, products,
            // units, natures and accounts into the shared maps.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostosEmp);
            // H010 registers each inventoried product, its unit and the owning person, when there
            // is one, for block 0.
            File blocoH = createWritterBlockH(vo);
            // E throws SpedStructureException when the period has no ICMS assessment; its E113 and
            // E240 lines add document persons to hashPessoas.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp);
            // D merges participants, adds observations used by its D100 and D500 lines, and
            // gathers D190/D590 observation ids for 0460.
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            // Block 1 writes only its opening and closing registers, but they still enter the
            // counters that block 9 reports.
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp);
            // Block 0 is built after every block that feeds its lists, so 0150, 0190, 0200, 0300,
            // 0400, 0450, 0460, 0500 and 0600 see all the references made elsewhere.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, indicadorAtividade);
            // Block 9 comes last because its 9900 lines report the count of every register code
            // written, including those of block 0.
            File bloco9 = createWritterBlock9();
            // juntar todos os arquivos em um unico
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            // The cause is logged with its class and stack trace before being replaced by a fixed
            // directory message.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes the opening register 0000 from the company's person, address and complement. Each
     * field is appended as separator plus value, in layout order, and the register is counted
     * under its code at the end.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, Integer indicadorAtividade) {
        p.append(separator + "0000");
        // campo 02
        p.append(separator + this.versao);
        // campo 03
        p.append("" + separator + finalidade);
        // campo 04
        p.append(separator + form.formatDate(dataIn));
        // campo 05
        p.append(separator + form.formatDate(dataFim));
        // campo 06
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        // campo 07
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        // clearString runs before the length test, so only the characters left after cleaning
        // count toward the 14 that mark a CNPJ.
        cnpjCpf = form.clearString(cnpjCpf);
        if (cnpjCpf.trim().length() == 14) {//se for cnpj entao deixa o CPF em branco.
            p.append(separator + cnpjCpf);
            // campo 08
            p.append(separator);
        } else {//senao for cnpj entao deixa o cnpj em branco.
            // campo 08
            p.append(separator);
            // With any length other than 14 the value is treated as a CPF: the empty field 07 goes
            // first and the number lands in field 08.
            p.append(separator + cnpjCpf);
        }
        // campo 09
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // campo 10
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // campo 11
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        // campo 12
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        // campo 13
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        // campo 14
        p.append("" + separator + perfil);
        // campo 15
        p.append("" + separator + indicadorAtividade);
        // Closes the register with a pipe and CRLF; every writer in this class ends its registers
        // the same way.
        p.append(separator + endOfRegister);
        // soma1 counts one line under the register code; these counts feed 0990 and the other
        // closers and become the 9900 lines of block 9.
        this.cont.soma1("0000");
    }

    /**
     * Block 0 opener; field 02 is written as 0, the value the other block openers write when their
     * block has data.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        // campo 01
        p.append(separator + "0001");
        // campo 02
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        this.cont.soma1("0001");
    }

    /**
     * Writes the company's complementary address and contact register 0005 from its person and
     * address.
     */
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        //campo 01
        p.append(separator + "0005");
        //campo 02
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        //campo 03
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        //campo 04
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        //campo 05
        p.append(separator + form.formatString(end.getNumero(), 10));
        //campo 06
        p.append(separator + form.formatString(end.getComplemento(), 60));
        //campo 07
        p.append(separator + form.formatString(end.getBairro(), 60));
        //campo 08
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            // A non-blank phone goes through formatClearStringComp0 with a width of 10; a null or
            // blank phone leaves field 08 empty. The fax below follows the same rule for field 09.
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 10));
        } else {
            p.append(separator);
        }
        //campo 09
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 10));
        } else {
            p.append(separator);
        }
        //campo 10
        p.append(separator + form.formatString(this.getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        this.cont.soma1("0005");
    }

    /**
     * Picks the address to write: the first entry whose ativo is 1, otherwise the first entry of
     * the list. Example: a (ativo 0), b (ativo 1), c (ativo 1) returns b; a (ativo null), b (ativo
     * 0) returns a; an empty list returns the empty string. The list itself must not be null,
     * since it is iterated directly.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            // count is zero only on the first pass, so firstEmail keeps the first entry's address
            // even when that entry is inactive.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if (e.getAtivo() != null && e.getAtivo().shortValue() == 1) {
                activeEmail = e.getEmail();
                // Stops at the first active entry, so later active entries are ignored.
                break;
            }
            count++;
        }
        // An active entry whose address is null or empty also falls back to the first entry's
        // address.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }
    }

    /**
     * Writes one 0015 per row that getAliquotasSTIncrito returns for the company; an empty result
     * writes nothing and adds nothing to the counter.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = cons.getAliquotasSTIncrito(emp);
        for (Object o : l) {
            // The query returns an untyped list, so each row is cast to Reg0015 here.
            Reg0015 r = (Reg0015) o;
            // campo 01
            p.append(separator + "0015");
            // campo 02
            p.append(separator + r.getSiglaUf());
            // campo 03
            p.append(separator + form.formatString(r.getInscricaoUf(), 14));
            p.append(separator + endOfRegister);
            this.cont.soma1("0015");
        }
    }

    /**
     * Throws when there is no accounting company or it has no accountant.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException, ExceptionService {
        EmpresaContabilidade contabilidade = cons.getEmpresaContabilidade(emp);
        Pessoa contador = contabilidade != null ? contabilidade.getPessoa() : null;
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        // campo 01
        p.append(separator + "0100");
        // campo 02
        p.append(separator + form.formatString(contador.getNome(), 100));
        // campo 03
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        // campo 04
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // campo 05
        p.append(separator);
        // campo 06
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        // campo 07
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        // campo 08
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        // campo 09
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        // campo 10
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        // campo 11
        p.append(separator + form.formatStringClear(contador.getComplemento().getFone1(), 10));
        // campo 12
        p.append(separator + form.formatStringClear(contador.getComplemento().getFax1(), 10));
        // campo 13
        p.append(separator + form.formatString(this.getEmailAtivo(contador.getComplemento().getEmails())));
        // campo 14
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        this.cont.soma1("0100");
    }

    /**
     * Writes one 0150 per id in pessoas, in first-seen order, taking the record from hashPessoas;
     * every adder fills both, so the lookup finds a record. Each 0150 is followed at once by that
     * participant's 0175 change lines.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : this.pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            // campo 01
            p.append(separator + "0150");
            // campo 02
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            // campo 03
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            // campo 04
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // campo 05
            String cnpjCpf = r.getCnpj();
            // clearString runs first. More than 11 characters are treated as a CNPJ (field 05
            // filled, field 06 empty); 11 or fewer as a CPF (field 05 empty, field 06 filled).
            cnpjCpf = form.clearString(cnpjCpf);
            if (cnpjCpf.trim().length() > 11) {//se for cnpj entao deixa o CPF em branco.
                p.append(separator + cnpjCpf);
                // campo 06
                p.append(separator);
            } else {//senao for cnpj entao deixa o cnpj em branco.
                // campo 06
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // campo 07
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                // Reached only for a non-blank state registration other than the word isento in
                // any case; null, blank or isento leave field 07 empty.
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            // campo 08
            p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            // campo 09
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                // Suframa is written only when non-blank, cleaned and limited to 9; otherwise
                // field 09 is empty.
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            // campo 10
            p.append(separator + form.formatString(r.getEndereco(), 60));
            // campo 11
            p.append(separator + form.formatString(r.getNumero(), 10));
            // campo 12
            p.append(separator + form.formatString(r.getComplemento(), 60));
            // campo 13
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            this.cont.soma1("0150");
            // The participant's change lines follow its 0150 right away, so they stay grouped
            // under their parent register.
            this.writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes 0175 for each logged change of the participant inside the period. Field 03 is the
     * changed field's code left-padded to two places, and field 04 holds the previous content.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = this.cons.getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // A log entry with null or blank previous content is skipped and not counted.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                // campo 01
                p.append(separator + "0175");
                // campo 02
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                // campo 03
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                // campo 04
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                this.cont.soma1("0175");
            }
        }
    }

    /**
     * Writes one 0190 per collected unit id in first-seen order, taking the record from
     * hashUnidMedidas.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : this.unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            // campo 01
            p.append(separator + "0190");
            // campo 02
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            // campo 03
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            this.cont.soma1("0190");
        }
    }

    /**
     * Writes one 0200 per collected product id in first-seen order. Each product line is followed
     * by its 0205 description changes and 0220 conversion factors, so the children stay under
     * their parent. Fields 04, 05, 09 and 11 are written empty, and the ICMS rate goes to field 12
     * with two decimals.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : this.produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            // campo 01
            p.append(separator + "0200");
            // campo 02
            p.append(separator + form.formatStringClear(idProduto.toString()));
            // campo 03
            p.append(separator + form.formatString(pr.getDescricao()));
            // campo 04
            p.append("" + separator);
            // campo 05
            p.append("" + separator);
            // campo 06
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            // campo 07
            if (pr.getTipoItem() != null) {
                // A null item type leaves field 07 empty; the NCM code below follows the same rule
                // for field 08.
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            // campo 08
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());
            } else {
                p.append(separator);
            }
            // campo 9
            p.append(separator);
            // campo 10
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                // A genre code that is null or the text 0 leaves field 10 empty.
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            // campo 11
            p.append(separator);
            // campo 12
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));

            p.append(separator + endOfRegister);
            this.cont.soma1("0200");
            // The description-change lookup can throw ExceptionDatabase, which ends the whole
            // block 0 write.
            this.writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            // Conversion factors are looked up by the product's unit, the product id, the period
            // and the company.
            this.writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * Writes block C to a temporary file. It queries own notes, third-party notes, series-D notes,
     * C500 third-party notes and C400 coupons, writes C001, and, when there is data, collects
     * observation ids for 0460 and writes the C100, C300, C400 and C500 groups in that order. C990
     * closes the block in every case.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // For C001, a source counts as data just by being non-null, except the C400 coupons, which
        // also need a non-null, non-empty C400 list.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        // bloco de notas proprias
        BlocoC notasProprias = cons.getBlocoC100NotasProprias(dataIn, dataFim, emp);
        // bloco de notas de terceiros
        BlocoC notasTerceiros = cons.getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        // bloco de notas da serie D
        BlocoC notasSerieD = cons.getBlocoC300NotasProprias(dataIn, dataFim, emp);
        // bloco de notas C500 - energia eletrica
        BlocoC notasTerceirosC500 = cons.getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        // bloco de cupons fiscais C400
        BlocoC cuponsFiscais = cons.getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);
        //Verificando a existencia de dados.
        boolean comDados = (((notasProprias != null)
                || (notasTerceiros != null)
                || (notasSerieD != null)
                || (notasTerceirosC500 != null))
                || (((cuponsFiscais != null) && (cuponsFiscais.getRegistrosC400() != null)) && (!cuponsFiscais.getRegistrosC400().isEmpty())));
        //Campo - Indicador movimento do bloco C
        writerC001(p, comDados);
        // Each source is checked for null in this branch. comDados only shows that at least one
        // source is present.
        if (comDados) {
            //Bloco C100 - Notas Proprias
            if (notasProprias != null) {
                // Observation ids on each C190 go into observacoesLancFiscal; the HashSet drops
                // repeated ids, and 0460 resolves them later.
                observacoesLancFiscal.addAll(this.getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            //Bloco C100 - Notas Terceiros
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(this.getObsNotasC100(notasTerceiros.getRegistrosC100()));
            }
            //Bloco C400
            if (cuponsFiscais != null) {
                // Coupon observation ids come from the C490 entries under each reduction of each
                // C400.
                observacoesLancFiscal.addAll(this.getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            //Bloco C500
            if (notasTerceirosC500 != null) {
                // C500 observation ids come from the C590 entries of each note.
                observacoesLancFiscal.addAll(this.getObsNotasC500(notasTerceirosC500.getRegistrosC500()));
            }
            //Geracao do bloco C100
            this.gerarBlocoC100(p, notasProprias, notasTerceiros, emp, opcoesImpostosEmp);
            //Geracao do bloco C300
            this.gerarBlocoC300(p, notasSerieD, emp);
            //Geracao do bloco C400
            this.gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            //Geracao do bloco C500
            this.gerarBlocoC500(p, notasTerceirosC500);
        }
        // C990 is written whether or not the block had data; it counts itself before reading the C
        // total, so the total includes the closing line.
        this.writterC990(p);
        p.flush();
        // Closing the writer finishes the temporary file before apendToSomeFile reads it back.
        p.close();
        return f;
    }

    /**
     * Writes one C300 and then its children: C310 only for a non-null, non-empty list, followed by
     * the C320 and C321 lists. Fields 04 and 11 are empty, and the value, PIS and COFINS fields
     * use two decimals.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        //Campo 01
        p.append(separator + "C300");
        //Campo 02
        p.append(separator + r.getCodModeloDocFiscal());
        //Campo 03
        p.append(separator + form.formatStringClear(r.getSerie()));
        //Campo 04
        p.append(separator);
        //Campo 05
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        //Campo 06
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        //Campo 07
        p.append(separator + form.formatDate(r.getDataEmissao()));
        //Campo 08
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        //Campo 09
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        //Campo 10
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        //Campo 11
        p.append(separator);
        p.append(separator + endOfRegister);
        this.cont.soma1("C300");
        // registro C310
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            // C310 lines directly follow their C300, before its C320 and C321 lines.
            writterRegC310(p, r.getRegistrosC310());
        }
        // registro C320
        writterRegC320(p, r.getRegistrosC320());
        // registro C321
        writterRegC321(p, r.getRegistrosC321());
    }

    /**
     * Writes one C310 per entry, holding only the number of a cancelled document.
     */
    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            //Campo 01
            p.append(separator + "C310");
            //Campo 02
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            this.cont.soma1("C310");
        }
    }

    /**
     * Writes one C320 per entry: incidence code, cleaned CFOP, rate, totals, ICMS base, ICMS and
     * the untaxed value, with an empty field 09.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            //Campo 01
            p.append(separator + "C320");
            //Campo 02
            p.append(separator + r.getCodIncidenciaIcms());
            //Campo 03
            p.append(separator + form.formatStringClear(r.getCfop()));
            //Campo 04
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            //Campo 05
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            //Campo 06
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            //Campo 07
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            //Campo 08
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            //Campo 09
            p.append(separator);
            p.append(separator + endOfRegister);
            this.cont.soma1("C320");
        }
    }

    /**
     * Writes one C321 per item: product code, quantity with three decimals, unit and the value,
     * discount, base, ICMS, PIS and COFINS amounts with two decimals.
     */
    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            //Campo 01
            p.append(separator + "C321");
            //Campo 02
            p.append(separator + r.getCodProduto().toString());
            //Campo 03
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            //Campo 04
            p.append(separator + r.getUnidMedida());
            //Campo 05
            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            //Campo 06
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            //Campo 07
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            //Campo 08
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            //Campo 09
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            //Campo 10
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            p.append(separator + endOfRegister);
            this.cont.soma1("C321");
        }
    }

    /**
     * Writes a third-party C500 and then its C590 lines. Fields 02 and 03 are fixed to 0 and 1,
     * field 15 repeats the document value of field 13, and fields 16 and 17 are written as zero.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        //campo 01
        p.append(separator + "C500");
        //campo 02
        p.append(separator + "0"); // 00º - nota propria / nota terceiros
        //campo 03
        p.append(separator + "1"); // nota de terceiros
        //campo 04
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        //campo 05
        p.append(separator + r.getCodModDocFiscal());
        //campo 06
        p.append(separator + r.getCodSituacaoDoc());
        //campo 07
        p.append(separator + r.getSerie());
        //campo 08
        p.append(separator);
        //campo 09
        if (r.getCodConsumoEnergia() != null) {
            // A null consumption code leaves field 09 empty.
            p.append(separator + r.getCodConsumoEnergia());
        } else {
            p.append(separator);
        }
        //campo 10
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        //campo 11
        p.append(separator + form.formatDate(r.getDataEmissao()));
        //campo 12
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        //campo 13  - valor
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        //campo 14  - desconto
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));

        //campo 15  - total
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        //campo 16  - seguros
        p.append(separator + form.formatNumber(0.0, 2));
        //campo 17  - aguas
        p.append(separator + form.formatNumber(0.0, 2));
        //campo 18  - despesas
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        //campo 19  - valor bc do icms
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        //campo 20  - icms
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));

        //campo 21 - bc icms st
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        //campo 22  - valor icms st
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        //campo 23 - observacao do lancamento
        if (r.getObsFaturamento() != null) {
            // Field 23 holds the observation id. The first time an id appears a Reg450 is built
            // from its name and registered in both the map and the list, so 0450 lists it once.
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

        //campo 24  - valor pis
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        //campo 25  - valor cofins
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        //campo 26 - tipo de ligacao
        if (r.getTipoLigacao() != null) {
            // A null connection type leaves field 26 empty; the voltage group below follows the
            // same rule for field 27.
            p.append(separator + r.getTipoLigacao());
        } else {
            p.append(separator);
        }
        //campo 27 - grupo tensao
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        this.cont.soma1("C500");
        // registro C590
        this.writterRegC590(p, r.getRegC590());
    }

    /**
     * Writes one C590 per entry. Fields 08 and 09 are fixed at zero, and field 11 holds the
     * observation id that getObsNotasC500 already added to the 0460 set.
     */
    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            //campo 01
            p.append(separator + "C590");
            //campo 02
            p.append(separator + r.getIncidenciaIcms());
            //campo 03
            p.append(separator + form.formatStringClear(r.getCfop()));
            //campo 04
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            //campo 05
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            //campo 06
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            //campo 07
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            //campo 08
            p.append(separator + form.formatNumber(0, 2));
            //campo 09
            p.append(separator + form.formatNumber(0, 2));
            //campo 10
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            //campo 11
            if (r.getObservacoesLv() != null) {
                // Observation ids are written as numbers through formatNumberLong; a null id
                // leaves field 11 empty.
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            this.cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // True writes 0 and false writes 1 in field 02; the G001, H001, D001, E001 and 1001
        // writers use the same mapping.
        int dadosInf = dadosInformados ? 0 : 1;
        //campo 01
        p.append(separator + "C001");
        //campo 02
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        this.cont.soma1("C001");
    }

    /**
     * Maps the freight type's fretePorConta to the C100 freight indicator. A null TipoFrete or a
     * null value gives 9, while 0, 1 and 2 are written unchanged. Example: a type with
     * fretePorConta 1 yields the text 1.
     */
    private String getTipoFrete(TipoFrete tp) {
        Short tpFrete = null;
        if (tp != null) {
            tpFrete = tp.getFretePorConta();
        }
        Short tpFreteNf = null;
        if (tpFrete == null) {
            tpFreteNf = (short) 9;
        } else if (tpFrete.shortValue() == 0) {
            tpFreteNf = (short) 0;
        } else if (tpFrete.shortValue() == 1) {
            tpFreteNf = (short) 1;
        } else if (tpFrete.shortValue() == 2) {
            tpFreteNf = (short) 2;
        }
        return String.valueOf(tpFreteNf);
    }

    /**
     * Writes C100 straight from a NotaFiscalPropria and a totals map keyed by the VALOR_*
     * constants. When docCancInut is true the participant, dates and value fields 10 to 29 are
     * written empty, so the register keeps the same number of fields. Field 15 is written as zero
     * and does not come from the map.
     */
    private void writerC100NFProprias(PrintWriter p, NotaFiscalPropria n, HashMap tot, boolean docCancInut) {
        //Campo 01
        p.append(separator + "C100");
        //Campo 02
        int indOp = 0;
        // Field 02 is 1 when the nature of operation's entradaSaida is 1, and 0 otherwise.
        if (n.getNaturezaOperacao().getEntradaSaida().shortValue() == 1) {
            indOp = 1;
        }
        p.append(separator + String.valueOf(indOp));
        //Campo 03
        p.append(separator + String.valueOf(0)); // 00º - nota propria / nota terceiros 
        //Campo 04
        if (!docCancInut) {
            // The client's person is added to participantes; this writer does not add it to
            // hashPessoas.
            Pessoa pes = n.getUnidadeFatCliente().getCliente().getPessoa();
            this.getParticipantes().add(pes);
            p.append(separator + form.formatNumberLong(pes.getIdentificador()));
        } else {
            p.append(separator);
        }
        //Campo 05
        p.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));
        //Campo 06
        p.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));
        //Campo 07
        p.append(separator + form.formatStringClear(n.getSerie(), 3));
        //Campo 08
        p.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));
        //Campo 09
        if (this.versao.equalsIgnoreCase(this.VERSAO_004) && (n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("02") || n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("03"))) {
            // With versao 004, situation codes 02 and 03 write the key even for a cancelled
            // document; otherwise the key is written only when docCancInut is false.
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        } else if (!docCancInut) {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            //Campo 10
            p.append(separator + form.formatDate(n.getDataEmissaoNota()));
            //Campo 11
            p.append(separator + form.formatDate(n.getDataEntradaSaida()));
            //Campo 12
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));
            //campo 13
            if (n.getCondicaoPagamento() == null) {
                // No payment condition writes 9, a cash condition writes 0 and any other condition
                // writes 1; the third-party writer uses the same rule.
                p.append(separator + String.valueOf(9));
            } else {
                if (n.getCondicaoPagamento().isAvista()) {
                    p.append(separator + String.valueOf(0));
                } else {
                    p.append(separator + String.valueOf(1));
                }
            }
            //Campo 14
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));
            //Campo 15
            p.append(separator + form.formatNumber(0.0));
            //Campo 16
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));
            //Campo 17
            p.append(separator + this.getTipoFrete(n.getDadosTransNfPropria().getTipoFrete()));
            //Campo 18
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));
            //Campo 19
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));
            //Campo 20
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));
            //Campo 21
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));
            //Campo 22
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));
            //Campo 23
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));
            //Campo 24
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));
            //Campo 25
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));
            //Campo 26
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));
            //Campo 27
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));
            //Campo 28
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));
            //Campo 29
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));
        } else {
            //Campo 10
            p.append(separator);
            //Campo 11
            p.append(separator);
            //Campo 12
            p.append(separator);
            //campo 13
            p.append(separator);
            //campo 14
            p.append(separator);
            //campo 15
            p.append(separator);
            //campo 16
            p.append(separator);
            //Campo 17
            p.append(separator);
            //Campo 18
            p.append(separator);
            //Campo 19
            p.append(separator);
            //Campo 20
            p.append(separator);
            //Campo 21
            p.append(separator);
            //Campo 22
            p.append(separator);
            //Campo 23
            p.append(separator);
            //Campo 24
            p.append(separator);
            //Campo 25
            p.append(separator);
            //Campo 26
            p.append(separator);
            //Campo 27
            p.append(separator);
            //Campo 28
            p.append(separator);
            //Campo 29
            p.append(separator);
        }
        //campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("C100");
    }

    /**
     * Third-party counterpart of the writer above: field 02 is always 0, field 03 is 1, the
     * participant is the supplier's person, and field 15 comes from VALOR_ABAT_TRIB instead of a
     * fixed zero.
     */
    private void writerC100NFTerceiros(PrintWriter p, NotaFiscalTerceiros n, HashMap tot, boolean docCancInut) {
        //Campo 01
        p.append(separator + "C100");
        //Campo 02
        int indOp = 0;
        // indOp is never changed here, so third-party notes written by this method always carry 0
        // in field 02.
        p.append(separator + String.valueOf(indOp));
        //Campo 03
        p.append(separator + String.valueOf(1)); // 00º - nota propria / nota terceiros 
        //Campo 04
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatFornecedor().getFornecedor().getPessoa();
            this.getParticipantes().add(pes);
            p.append(separator + form.formatNumberLong(pes.getIdentificador()));
        } else {
            p.append(separator);
        }
        //Campo 05
        p.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));
        //Campo 06
        p.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));
        //Campo 07
        p.append(separator + form.formatStringClear(n.getSerie(), 3));
        //Campo 08
        p.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));
        //Campo 09
        if (!this.versao.equalsIgnoreCase(this.VERSAO_004) && docCancInut) {
            // The key is left empty only when versao is not 004 and the document is cancelled or
            // unused; with 004 it is written in every case.
            p.append(separator);
        } else {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        }
        if (!docCancInut) {
            //Campo 10
            p.append(separator + form.formatDate(n.getDataEmissao()));
            //Campo 11
            p.append(separator + form.formatDate(n.getDataEntrada()));
            //Campo 12
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));
            //campo 13
            if (n.getCondicoesPagamento() == null) {
                p.append(separator + String.valueOf(9));
            } else {
                if (n.getCondicoesPagamento().isAvista()) {
                    p.append(separator + String.valueOf(0));
                } else {
                    p.append(separator + String.valueOf(1));
                }
            }
            //Campo 14
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));
            //Campo 15
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ABAT_TRIB)));
            //Campo 16
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));
            //Campo 17
            p.append(separator + this.getTipoFrete(n.getTipoFrete()));
            //Campo 18
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));
            //Campo 19
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));
            //Campo 20
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));
            //Campo 21
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));
            //Campo 22
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));
            //Campo 23
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));
            //Campo 24
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));
            //Campo 25
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));
            //Campo 26
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));
            //Campo 27
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));
            //Campo 28
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));
            //Campo 29
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));
        } else {
            //Campo 10
            p.append(separator);
            //Campo 11
            p.append(separator);
            //Campo 12
            p.append(separator);
            //campo 13
            p.append(separator);
            //campo 14
            p.append(separator);
            //campo 15
            p.append(separator);
            //campo 16
            p.append(separator);
            //Campo 17
            p.append(separator);
            //Campo 18
            p.append(separator);
            //Campo 19
            p.append(separator);
            //Campo 20
            p.append(separator);
            //Campo 21
            p.append(separator);
            //Campo 22
            p.append(separator);
            //Campo 23
            p.append(separator);
            //Campo 24
            p.append(separator);
            //Campo 25
            p.append(separator);
            //Campo 26
            p.append(separator);
            //Campo 27
            p.append(separator);
            //Campo 28
            p.append(separator);
            //Campo 29
            p.append(separator);
        }
        //campo 30
        p.append(separator + endOfRegister);
        this.cont.soma1("C100");
    }

    /**
     * Writes one C111 per process reference: process number limited to 15 and its origin code. A
     * null or empty list writes nothing.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                this.cont.soma1("C111");
            }
        }
    }

    /**
     * Writes one C112 per collection document: process code, state, document number,
     * authentication, value and due and payment dates. A null or empty list writes nothing.
     */
    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                //Campo 01
                p.append(separator + "C112");
                //Campo 02
                p.append("" + separator + ob.getCodigoProc());
                //Campo 03
                p.append(separator + ob.getUf());
                //Campo 04
                p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
                //Campo 05
                p.append(separator + form.formatString(ob.getCodAutenticacao()));
                //Campo 06
                p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
                //Campo 07
                p.append(separator + form.formatDate(ob.getDataVencimento()));
                //Campo 08
                p.append(separator + form.formatDate(ob.getDataPagamento()));
                p.append(separator + endOfRegister);
                this.cont.soma1("C112");
            }
        }
    }

    /**
     * Writes one C114 per referenced coupon. The register number and document number are formatted
     * as numbers with zero decimals.
     */
    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                //Campo 01
                p.append(separator + "C114");
                //Campo 02
                p.append(separator + ob.getCodModeloDocFiscal());
                //Campo 03
                p.append(separator + ob.getNrSerieFabECF());
                //Campo 04
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
                //Campo 05
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
                //Campo 06
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                this.cont.soma1("C114");
            }
        }
    }

    /**
     * Writes one C113 per referenced document, with fields 02 and 03 fixed to 0 and 1, the series
     * limited to 4, an empty subseries and the number formatted as a plain number.
     */
    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                //Campo 01
                p.append(separator + "C113");
                //Campo 02
                p.append(separator + "0");
                //Campo 03
                p.append(separator + "1");
                //Campo 04
                p.append(separator + form.formatString(ob.getSerie(), 4));
                //Campo 05
                p.append(separator);
                //Campo 06
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                //Campo 07
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                this.cont.soma1("C113");
            }
        }
    }

    /**
     * Writes C140 and its C141 parcels only when the record exists and its titles total is above
     * zero, so a zero or negative total writes neither. The total is unboxed for the test, so a
     * null value would throw here.
     */
    private void writterC140(PrintWriter p, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            // Fields 02 and 03 are fixed to 1 and 00, and the description of field 04 is empty.
            if (valorTotalTit > 0.0) {
                // registro C140
                p.append(separator + "C140");
                // identificador emissao
                p.append(separator + "1");
                // indice mecanismo
                p.append(separator + "00");
                // descricao mecanismo
                p.append(separator);
                // numero titulo
                p.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                // numero parcelas
                p.append("" + separator + regC140.getNumeroParcelas());
                // valor titulos
                p.append(separator + form.formatNumber(valorTotalTit, 2));
                p.append(separator + endOfRegister);
                this.cont.soma1("C140");
                // registro C141
                this.writterC141(p, regC140.getRegC141());
            }
        }
    }

    /**
     * Writes one C141 per parcel: its number (converted to an Integer), due date and value with
     * two decimals.
     */
    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            //Campo 01
            p.append(separator + "C141");
            //Campo 02
            p.append(separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
            //Campo 03
            p.append(separator + form.formatDate(t.getDataVencimento()));
            //Campo 04
            p.append(separator + form.formatNumber(t.getValorTitulo(), 2));
            //Campo 05
            p.append(separator + endOfRegister);
            this.cont.soma1("C141");
        }
    }

    /**
     * Writes one C170 per item of the note; a null or empty list writes nothing. Quantity uses
     * five decimals and the values use two. Fields 21, 28, 29, 34 and 35 are empty, and field 37
     * holds an account chosen by the item's nature direction.
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp) {
        if (regC170 != null && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                //Campo 01
                p.append(separator + "C170");
                //Campo 02
                if (in.getNumeroItem() != null) {
                    // A null item number leaves field 02 empty instead of failing.
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator);
                }
                //Campo 03
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                //Campo 04
                p.append(separator + form.formatString(in.getDescricaoComp()));
                //Campo 05
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                //Campo 06
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                //Campo 07 
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                //Campo 08
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                //Campo 09
                p.append("" + separator + in.getMovimentacaoFisica());
                //Campo 10
                p.append(separator + in.getCstIcms());
                //Campo 11
                p.append(separator + form.formatStringClear(in.getCfop()));
                //Campo 12
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                //Campo 13
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                //Campo 14
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                //Campo 15
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                //Campo 16 - bc icms st
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                //Campo 17 - aliquota icms st
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                //Campo 18 - valor icms st
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));

                //Campo 19 - indicador origem do valor do IPI
                if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != null && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0 && opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                    // The IPI indicator comes from the company options and is written only when it
                    // is 0 or 1; null or any other value leaves field 19 empty.
                    p.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                } else {
                    p.append(separator);
                }

                //Campo 20
                p.append(separator + in.getCstIpi());
                //Campo 21
                p.append(separator);
                //Campo 22
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                //Campo 23
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                //Campo 24
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                //Campo 25
                p.append(separator + in.getCstPis());
                //Campo 26
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                //Campo 27
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                //Campo 28 quantidade vendida
                p.append(separator);
                //Campo 29 aliquota
                p.append(separator);
                //Campo 30
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                //Campo 31
                p.append(separator + in.getCstCofins());
                //Campo 32
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                //Campo 33
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                //Campo 34 - Quantidade vendida
                p.append(separator);
                //Campo 35 - Aliquota em reais
                p.append(separator);
                //Campo 36
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                //Campo 37 - conta contabil
                if (in.getEntSaiNatOperacao() == 1) {
                    // A nature direction of 1 takes the credit account and any other value takes
                    // the debit account. A null, zero or negative account value leaves field 37
                    // empty.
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
                p.append(separator + endOfRegister);
                this.cont.soma1("C170");
            }
        }

    }

    /**
     * Writes one 0205 per description change of the product inside the period: previous
     * description, start and end dates and an empty code field.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = cons.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // A change with no end date gets the end of the period; this changes the Reg205 object
            // returned by the query.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator);
            p.append(separator + endOfRegister);
            this.cont.soma1("0205");
        }
    }

    /**
     * Writes one 0220 per conversion factor found for the product's unit, with the factor
     * formatted with six decimals.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = this.cons.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;
            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            this.cont.soma1("0220");
        }
    }

    /**
     * Writes one 0300 per asset in bens, which G125 fills, and follows each with its 0305. The
     * set's iteration order decides the order of these registers.
     */
    private void writterReg0300(PrintWriter p) {
        for (Object o : this.getBens()) {
            Bem u = (Bem) o;
            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
            // An asset with a principal gets type 2 and the principal's id in field 05; one
            // without gets type 1 and an empty field 05.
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
            // campo 06
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
            // disparando a leitura do plano de conta
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = this.createReg500(u.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                this.planoContas.add(r.getIdPlanoContas());
            }
            // campo 07
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            // 0305 is written before the 0300 count is added; the order of counting does not
            // change any total.
            this.writterReg0305(p, u);
            this.cont.soma1("0300");
        }
    }

    /**
     * Writes block 0 in register order. 0150, 0190, 0200 and 0400 to 0600 only list what other
     * blocks collected. 0300 must come before 0500 and 0600 because it adds the asset accounts and
     * cost centres they list.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, Integer indicadorAtividade) throws IOException, ExceptionDatabase, SpedWritterException, ExceptionService {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        // 0000 goes first with the full profile code and the finalidade from the request.
        this.writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, indicadorAtividade);
        this.writterReg0001(p, 1);
        this.writterReg0005(p, emp);
        this.writterReg0015(p, emp);
        // Throws SpedWritterException when no accountant is set; nothing after it runs, and the
        // writer is left open.
        this.writterReg0100(p, emp);
        this.writterReg0150(p, dataIn, dataFim);
        this.writterReg0190(p);
        this.writterReg0200(p, dataIn, dataFim, emp);
        // 0300 and 0305 add to hashPlanoContas and centroCusto, which the 0500 and 0600 calls
        // below read.
        this.writterReg0300(p);
        this.writterReg0400(p);
        this.writterReg0450(p);
        this.writterReg0460(p);
        this.writterReg0500(p);
        this.writterReg0600(p);
        // 0990 closes the block after every 0-register has been counted.
        this.writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Adds the asset's cost centre to centroCusto, which 0600 lists, and writes 0305 with its
     * code, functional description and useful life in months. The cost centre must be non-null
     * because its code is read next.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        // Adding the same CentroCusto again has no effect beyond what its equality rules allow in
        // the HashSet.
        this.getCentroCusto().add(cc);
        // campo 01
        p.append(separator + "0305");
        // campo 02
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        // campo 03
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        // campo 04
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        // campo 05
        p.append(separator + endOfRegister);
        this.cont.soma1("0305");
    }

    /**
     * Writes one 0400 per collected nature-of-operation id in first-seen order: id cleaned and
     * limited to 60, then the description.
     */
    private void writterReg0400(PrintWriter p) {
        for (Object o : this.natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
            // campo 01
            p.append(separator + "0400");
            // campo 02
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            // campo 03
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            // campo 04
            p.append(separator + endOfRegister);
            this.cont.soma1("0400");
        }
    }

    /**
     * Writes one 0450 per collected observation id in first-seen order, from the Reg450 stored in
     * hashObservacoes.
     */
    private void writterReg0450(PrintWriter p) {
        for (Object o : this.observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
            // campo 01
            p.append(separator + "0450");
            // campo 02
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            // campo 03
            p.append(separator + form.formatString(r.getDescricao()));
            // campo 04
            p.append(separator + endOfRegister);
            this.cont.soma1("0450");
        }
    }

    /**
     * Resolves each observation id gathered by the block C and D collectors through
     * getObsLancFiscal and writes a 0460 for each one found. The ids are iterated in HashSet
     * order.
     */
    private void writterReg0460(PrintWriter p) {
        for (Object o : this.observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = this.cons.getObsLancFiscal(idObservacao);
            // Ids with no matching record are skipped quietly and not counted.
            if (r != null) {
                // campo 01
                p.append(separator + "0460");
                // campo 02
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));
                // campo 03
                p.append(separator + form.formatString(r.getDescricao()));
                // campo 04
                p.append(separator + endOfRegister);
                this.cont.soma1("0460");
            }
        }
    }

    /**
     * Writes one 0500 per collected account id in first-seen order: inclusion date, nature code,
     * type, level, cleaned code and description limited to 60.
     */
    private void writterReg0500(PrintWriter p) {
        for (Object o : this.planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            // campo 01
            p.append(this.separator + "0500");
            // campo 02
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));
            // campo 03
            p.append(this.separator + pc.getCodNatBc());
            // campo 04
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                // A marca equal to the synthetic constant writes S; any other value writes A.
                p.append(this.separator + "S");
            } else {
                p.append(this.separator + "A");
            }
            // campo 05
            CoreUtilityFactory.getUtilityPlanoConta();
            // The level is derived from the account code by UtilityPlanoConta.getNivelPlanoConta.
            p.append(this.separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            // campo 06
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            // campo 07
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));
            // campo eof
            p.append(this.separator + endOfRegister);
            this.cont.soma1("0500");
        }
    }

    /**
     * Writes one 0600 per cost centre gathered by 0305, in set order: registration date, cleaned
     * code and name.
     */
    private void writterReg0600(PrintWriter p) {
        for (Object o : this.getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            // campo 01
            p.append(separator + "0600");
            // campo 02
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            // campo 03
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            // campo 04
            p.append(separator + form.formatString(pc.getNome()));
            // campo 05
            p.append(separator + endOfRegister);
            this.cont.soma1("0600");
        }
    }

    /**
     * Writes 0990 with the line count of block 0.
     */
    private void writterReg0990(PrintWriter p) {
        // Counting before reading the total makes the 0990 line include itself; the other X990
        // closers follow the same order.
        this.cont.soma1("0990");
        // campo 01
        p.append(separator + "0990");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('0')));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Writes block 9 in this order: 9001, then the 9900 lines, which also pre-count the 9990 and
     * 9999 lines, then 9990 and 9999, which read the final totals.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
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
     * Block 9 opener; field 02 is written as 0.
     */
    private void writterReg9001(PrintWriter p) {
        // campo 01
        p.append(separator + "9001");
        // campo 02
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        this.cont.soma1("9001");
    }

    /**
     * Writes one 9900 per register code counted so far, with its count, and then three more 9900
     * lines for codes 9900, 9990 and 9999. Those last lines are counted before they are written,
     * so their own lines are in the totals. Example: with 30 codes counted, the loop writes 30
     * lines and 9900 becomes 30 + 3 = 33, while 9990 and 9999 each become 1.
     */
    private void writterReg9900(PrintWriter p) {
        Set keys = this.cont.getContador().keySet();
        // contador counts the 9900 lines the loop writes, because writterReg9900Aux does not count
        // itself.
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) this.cont.getContador().get(tk);
            this.writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Adds the loop's lines to 9900 after the iteration, so the key set is not changed while
        // it is walked.
        this.cont.somaVarios("9900", contador);
        // Three extra 9900 lines follow: one each for the codes 9900, 9990 and 9999.
        this.cont.soma1("9900");
        this.cont.soma1("9900");
        this.cont.soma1("9900");
        // contando a linha do registro 9990
        this.cont.soma1("9990");
        // contando a linha do registro 9999
        this.cont.soma1("9999");
        // These three lines report the counts just set up, including the lines still to be
        // written.
        this.writterReg9900Aux(p, "9900", this.cont.getNrLinhas("9900"));
        this.writterReg9900Aux(p, "9990", this.cont.getNrLinhas("9990"));
        this.writterReg9900Aux(p, "9999", this.cont.getNrLinhas("9999"));
    }

    /**
     * Writes 9999 with the overall line total. 9999 itself was already counted in writterReg9900,
     * so it is included.
     */
    private void writterReg9999(PrintWriter p) {
        // campo 01
        p.append(separator + "9999");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhasTotal()));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one 9900 line: register code and its count as an integer. It does not call soma1;
     * writterReg9900 adds these lines to the counter itself.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        // campo 01
        p.append(separator + "9900");
        // campo 02
        p.append(separator + tk);
        // campo 03
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        // campo 04
        p.append(separator + endOfRegister);
    }

    /**
     * Joins the block files into file in layout order 0, C, D, E, G, H, 1, 9, which differs from
     * the order in which they were built. The block 0, C and 9 temporary files are deleted after
     * copying.
     */
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9)
            throws FileNotFoundException, IOException {
        // FileOutputStream truncates any content already in file, so the result holds only the
        // blocks copied here.
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(bloco1, out);
        copy(bloco9, out);
        // Deletion comes after all copies, so each temporary file is read fully before it is
        // removed.
        bloco0.delete();
        blocoC.delete();
        bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Streams src into out in 1024-byte chunks until read returns no more bytes, then closes only
     * the input. out stays open so several files can be appended in turn.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        // Only the len bytes actually read are written, so a short last chunk does not write stale
        // buffer contents.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /**
     * Writes block G: G001, then for each CIAP depreciation movement a G110 summary and the G125,
     * G130 and G140 detail lines, then G990.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        // movimento de depreciacao ciap
        List movCiap = cons.getMovimentoCiap(dataIn, dataFim, emp);
        //Verificando existencia de dados.
        boolean comDados = ((movCiap != null) && (!movCiap.isEmpty()));
        // G001 reports data only for a non-null, non-empty movement list.
        this.writterRegG001(p, comDados);
        for (Object o : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) o;
            this.writterRegG110(p, v);
            this.writterRegG125(p, v);
        }
        this.writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block G opener; true writes 0 and false writes 1.
     */
    private void writterRegG001(PrintWriter p, boolean comDados) {
        // campo 01
        p.append(separator + "G001");
        // campo 02
        p.append(separator + (comDados ? "0" : "1"));
        // campo 03
        p.append(separator + endOfRegister);
        this.cont.soma1("G001");
    }

    /**
     * Sums over every CiapBem of every item. saldoInIcms adds the asset's four ICMS amounts only
     * for movements with code SI, while valorPassivelApropriacao adds the eight appropriated and
     * not-yet-appropriated amounts for every movement. indice is the export-taxed value over total
     * exits, or 0 when total exits is 0. Example: 800 / 1000 gives 0.8, so with 1200 appropriable,
     * field 09 is 1200 × 0.8 = 960.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        // saldo inicial
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // The SI code is compared ignoring case; only these movements feed the opening
                // balance.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += (c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota());
                }
                // Added for every movement code, including the ones G125 treats as ending the
                // asset.
                valorPassivelApropriacao += (((((((((c.getVrIcmsNaoApropriado() + c.getVrIcms()) + c.getVrIcmsDifAliqNaoApropriado()) + c.getVrIcmsDifAliq())
                        + c.getVrIcmsFreteNaoApropriado()) + c.getVrIcmsFrete()) + c.getVrIcmsStNaoApropriado()) + c.getVrIcmsSt())));
            }
        }
        // calcular indice de participacao na empresa
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;
        // registro G110
        p.append(separator + "G110");
        // campo 02
        GregorianCalendar g = new GregorianCalendar();
        // Field 02 is the period date moved to day 1 of its month, and field 03 is the period date
        // itself; a period on the 31st gives the 1st of that month.
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        // campo 03
        p.append(separator + form.formatDate(v.getPeriodo()));
        // campo 04
        p.append(separator + form.formatNumber(saldoInIcms));
        // campo 05
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        // campo 06
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        // campo 07
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // campo 08 - indice
        p.append(separator + form.formatNumber(indice, 8));
        // campo 09 - valor apropriado
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        // campo 10 - icms nao trib pelo indice
        p.append(separator + form.formatNumber(0.0));
        // registro G110
        p.append(separator + endOfRegister);
        this.cont.soma1("G110");
    }

    /**
     * Writes one G125 per CiapBem and then its G130 documents. Every asset is added to bens so
     * 0300 lists it, including assets whose movement ends them.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                // registro G125
                p.append(separator + "G125");
                // campo 02
                this.getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                // campo 03
                GregorianCalendar g = new GregorianCalendar();
                // Field 03 uses the first day of the month of the period reached through the
                // CiapBem's own item and depreciation.
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));

                // campo 04 - tipo de mov do icms
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Movement codes AT, PE, BA and OT, compared ignoring case, write zero balances
                // and zero parcel value instead of the asset's amounts.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                // verificando se é saída definitiva
                if (!isEnd) {
                    //Verificando saldo para Icms Aliquota Normal.
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    //Verificando saldo para Icms ST.
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    //Verificando saldo para Icms por Aliquota de Frete.
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    //Verificando saldo para Icms por Diferença de Aliquota.
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    //Numero da parcela
                    p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));
                    //parcela atual
                    p.append(separator + form.formatNumber((((((((c.getVrIcmsNaoApropriado()
                            + c.getVrIcms()) + c.getVrIcmsDifAliqNaoApropriado())
                            + c.getVrIcmsDifAliq()) + c.getVrIcmsFreteNaoApropriado())
                            + c.getVrIcmsFrete()) + c.getVrIcmsStNaoApropriado())
                            + c.getVrIcmsSt()), 2));
                } else {
                    // se for saida definitiva entao os valores nao serao mais considerados
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    // For these movements the parcel number is empty rather than zero.
                    p.append(separator); // n parcela
                    p.append(separator + form.formatNumber(0, 2)); // parcela atual
                }

                p.append(separator + endOfRegister);
                this.cont.soma1("G125");
                // registro G130 - Dados dos Documentos Fiscais
                this.writterRegG130(p, c);
            }
        }
    }

    /**
     * Writes a G130 for each fiscal document of the asset, but only when the movement code is MC,
     * IM, IA or AT. Each document's person is registered for 0150, and its products follow as G140
     * lines.
     */
    private void writterRegG130(PrintWriter p, CiapBem c) {
        // registro G130
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                // The code belongs to the CiapBem and does not change per document; the test is
                // repeated for each one.
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // só gera o registro se o movimento do item for de ( MC / IM / IA / AT ).
                if (codigo.equalsIgnoreCase("MC") || codigo.equalsIgnoreCase("IM") || codigo.equalsIgnoreCase("IA") || codigo.equalsIgnoreCase("AT")) {
                    // campo 02
                    p.append(separator + "G130");
                    // campo03
                    p.append(separator + vo.getIndicadorEmitente().toString());
                    // campo 04
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    // campo 05
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    // campo 06
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    // campo 07
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                    // campo 08
                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    // campo 09
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    // campo 10
                    p.append(separator + endOfRegister);
                    this.cont.soma1("G130");
                    // The first time a person's id is seen, its Reg150 is built through
                    // createReg150dromPessoa and stored in both the map and the list.
                    if (!this.hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = this.cons.createReg150dromPessoa(vo.getPessoa());
                        this.hashPessoas.put(r.getIdPessoa(), r);
                        this.pessoas.add(r.getIdPessoa());
                    }
                    // registro G140 dos produtos
                    this.writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    /**
     * Writes one G140 per product of the document, numbered from 1 within that document. A null
     * list writes nothing.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            // numItem restarts at 1 for each document, since it is local to this call.
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                // registro G140
                // campo 02
                p.append(separator + "G140");
                // campo 03
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                // campo 04
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                // campo 05
                p.append(separator + endOfRegister);
                this.cont.soma1("G140");
                // The first time a product id is seen, its Reg200 is built and registered for
                // 0200.
                if (!this.hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = this.cons.createReg200FromProduto(vo.getProduto());
                    this.hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    this.produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }
    }

    /**
     * Takes one of three paths by inventory type. INVENTARIO_NAO_GERAR writes H001 with indicator
     * 1. INVENTARIO_REAL writes H005 and the H010 lines only when the list is non-empty and its
     * total is above zero. Any other type writes H001 with data and an H005 with value 0 and no
     * H010 lines.
     */
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        // The type is read through shortValue, so a null type throws here.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            this.writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The total is computed before the emptiness test and is summed from vlrItem of every
            // entry.
            Double valorTotalEstoque = this.getValorTotalEstoque(vo.getInventarioSped());
            //Variavel de controle.
            boolean comDados = ((vo.getInventarioSped() != null) && (!vo.getInventarioSped().isEmpty()));
            // An inventory whose items total zero or less is reported as having no data, and no
            // H005 or H010 is written.
            comDados = comDados && (valorTotalEstoque > 0.00);
            // registro H001
            this.writterRegH001(p, comDados);
            if (comDados) {
                // registro H005
                this.writterRegH005(p, vo.getDataInventario(), valorTotalEstoque);
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    // registro H010
                    this.writterRegH010(p, v);
                }
            }
        } else {
            // This path reports data but writes a zero total and no item lines.
            this.writterRegH001(p, true);
            this.writterRegH005(p, vo.getDataInventario(), 0.0);
        }
        this.writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block H opener; true writes 0 and false writes 1.
     */
    private void writterRegH001(PrintWriter p, boolean comDados) {
        // registro H001
        p.append(separator + "H001");
        // campo 02
        p.append(separator + (comDados ? "0" : "1"));
        // campo etof
        p.append(separator + endOfRegister);
        this.cont.soma1("H001");
    }

    /**
     * Writes one H010 inventory line and registers its product for 0200, its unit for 0190 and its
     * owning person, if any, for 0150. Field 09 is empty, and field 10 holds the item's account
     * code.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v) {
        // registro H010
        p.append(separator + "H010");
        // campo 02 - cod do item
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
        // The product is registered even though it may not appear in any C block.
        if (!this.hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            this.hashProdutos.put(v.getProduto().getIdentificador(), this.cons.createReg200FromProduto(v.getProduto()));
            this.produtos.add(v.getProduto().getIdentificador());
        }
        // campo 03 - unidade
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        // The unit is keyed by the unit's own id, taken from the product.
        if (!this.hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            this.hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), this.cons.createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            this.unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // campo 04 - quantidade
        p.append(separator + form.formatNumber(v.getQuantidade(), 2));
        // campo 05 - valor unitario
        p.append(separator + form.formatNumber(v.getVlrUnitario(), 2));
        // campo 06 - valor do item
        p.append(separator + form.formatNumber(v.getVlrItem(), 2));
        // campo 07 - indicador de propriedade
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // campo 08 - cod da pessoa se for o caso
        if (v.getPessoa() != null) {
            // A null person leaves field 08 empty and registers nobody.
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!this.hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                this.hashPessoas.put(v.getPessoa().getIdentificador(), this.cons.createReg150dromPessoa(v.getPessoa()));
                this.pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // campo 09
        p.append(separator);
        // campo 10
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // campo etof
        p.append(separator + endOfRegister);
        this.cont.soma1("H010");
    }

    /**
     * Sums vlrItem over every entry; an empty list gives 0.0. Example: items worth 10.50 and 4.50
     * give 15.0.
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
     * Writes H005 with the inventory date and the total value with two decimals.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque) {
        // registro H005
        p.append(separator + "H005");
        // campo 02
        p.append(separator + form.formatDate(dataInventario));
        // campo 03
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        // campo 04
        p.append(separator + endOfRegister);
        this.cont.soma1("H005");
    }

    /**
     * Writes H990 with the line count of block H.
     */
    private void writterRegH990(PrintWriter p) {
        // Counted first so the closing line is part of the block total it reports.
        this.cont.soma1("H990");
        // campo 01
        p.append(separator + "H990");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('H')));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Writes medicine lot lines only for products with a medicine type, one C173 per grade of the
     * item. Each holds the lot, quantity, manufacture and expiry dates, the ST modality code when
     * present, the medicine type code and the maximum consumer value.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // medicamento
        if (in.getProduto().getTipoMedicamento() != null) {
            // Each grade must have a lot, since its number and dates are read without a null
            // check.
            for (Object o : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
                // campo 02
                p.append(separator + "C173");
                // campo 03
                p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
                // campo 04
                p.append(separator + form.formatNumber(g.getQuantidade(), 2));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
                // A null ST modality leaves that field empty.
                if (in.getModalidadeIcmsSt() != null) {
                    p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
                } else {
                    p.append(separator);
                }
                // campo 07
                p.append(separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo()));
                // campo 08
                p.append(separator + form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2));
                // campo 09
                p.append(separator + endOfRegister);
                this.cont.soma1("C173");
            }
        }
    }

    /**
     * Writes C100 for an own note from a prepared RegC100. When docCancInut is true the
     * participant and fields 10 to 29 are empty, keeping the field count. Field 15 is written as
     * zero and field 16 repeats the document value of field 12.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        //Campo 01
        p.append(separator + "C100");
        //Campo 02
        if (r.getEntSaiNatOP() == 2) {//PREENCHER 0 QUANDO FOR NOTA COMPLEMENTAR.
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        //Campo 03
        p.append(separator + String.valueOf(0)); // 00º - nota propria / nota terceiros 
        //Campo 04
        if (!docCancInut) {
            // The participant id is converted with Long.valueOf and written as a number.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        //Campo 05
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        //Campo 06
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        //Campo 07
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        //Campo 08
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        //Campo 09
        if (this.versao.equalsIgnoreCase(this.VERSAO_004) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            // With versao 004, situation codes 02 and 03 write the key even for a cancelled
            // document; other situations write it only when docCancInut is false.
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else if (!docCancInut) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            //Campo 10
            p.append(separator + form.formatDate(r.getDataEmissao()));
            //Campo 11
            if (r.getDataEntSaida() != null) {
                // A null entry/exit date leaves field 11 empty.
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }
            //Campo 12
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //campo 13
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            //Campo 14
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            //Campo 15
            p.append(separator + form.formatNumber(0.0));
            //Campo 16
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //Campo 17
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            //Campo 18
            p.append(separator + form.formatNumber(r.getValorFrete()));
            //Campo 19
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            //Campo 20
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            //Campo 21
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            //Campo 22
            p.append(separator + form.formatNumber(r.getValorICMS()));
            //Campo 23
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            //Campo 24
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            //Campo 25
            p.append(separator + form.formatNumber(r.getValorIpi()));
            //Campo 26
            p.append(separator + form.formatNumber(r.getValorPis()));
            //Campo 27
            p.append(separator + form.formatNumber(r.getValorCofins()));
            //Campo 28
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            //Campo 29
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            //Campo 10
            p.append(separator);
            //Campo 11
            p.append(separator);
            //Campo 12
            p.append(separator);
            //campo 13
            p.append(separator);
            //campo 14
            p.append(separator);
            //campo 15
            p.append(separator);
            //campo 16
            p.append(separator);
            //Campo 17
            p.append(separator);
            //Campo 18
            p.append(separator);
            //Campo 19
            p.append(separator);
            //Campo 20
            p.append(separator);
            //Campo 21
            p.append(separator);
            //Campo 22
            p.append(separator);
            //Campo 23
            p.append(separator);
            //Campo 24
            p.append(separator);
            //Campo 25
            p.append(separator);
            //Campo 26
            p.append(separator);
            //Campo 27
            p.append(separator);
            //Campo 28
            p.append(separator);
            //Campo 29
            p.append(separator);
        }
        //campo 30
        p.append(separator + endOfRegister);
        this.cont.soma1("C100");
    }

    /**
     * For own notes and then third-party notes, writes each C100 and, unless the note is cancelled
     * or unused, its child registers. Afterwards it merges the block's participants, products,
     * natures, accounts and units into the shared maps, skipping ids already present and keeping
     * first-seen order. An error on any one note ends the block with an ExceptionService naming
     * that note's number.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situation codes 02, 03, 04 and 05 set docCancInut; such notes get a reduced
                    // C100 and no C170, C190 or C195 lines.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    this.writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        this.writterC170(p, r.getRegC170(), emp, opcoesImpostosEmp);
                        this.writterC190(p, r.getRegC190());
                        // C195 walks the same C190 list and writes a line only for entries that
                        // carry an observation id.
                        this.writterC195(p, r.getRegC190());
                    }

                } catch (Throwable ex) {
                    // Any Throwable, unchecked ones included, becomes an ExceptionService that
                    // carries the note number.
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }

            }
            // Participants are merged after all C100 lines are written; only the order of the
            // lists depends on this loop's order.
            for (Object o : notasProprias.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : notasProprias.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    this.hashProdutos.put(r.getIdProduto(), r);
                    this.produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasProprias.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    this.hashNatOperacao.put(r.getIdNatOperacao(), r);
                    this.natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasProprias.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                    this.planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasProprias.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    this.hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    this.unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
        // Third-party notes add C110 to C114 and C140 to the own-note sequence, and they also add
        // observations for 0450.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    this.writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        // C110 writes nothing for a null or empty list, and the nested test below
                        // skips C111 to C114 in the same case.
                        this.writterC110(p, r.getRegC110());
                        // C111 to C114 are written only when the C110 list exists and is not empty.
                        if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                            this.writterC111(p, r.getRegC111());
                            this.writterC112(p, r.getRegC112());
                            this.writterC113(p, r.getRegC113());
                            this.writterC114(p, r.getRegC114());
                        }
                        this.writterC140(p, r.getRegC140());
                        this.writterC170(p, r.getRegC170(), emp, opcoesImpostosEmp);
                        this.writterC190(p, r.getRegC190());
                        this.writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    // The error is logged with its stack trace before being replaced by the
                    // message with the note number.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
                }
            }
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
            // Only third-party notes supply observations for 0450 in block C; C500 lines register
            // theirs one by one.
            for (Object o : notasTerceiros.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    this.hashObservacoes.put(r.getIdObservacao(), r);
                    this.observacoes.add(r.getIdObservacao());
                }
            }
            for (Object o : notasTerceiros.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    this.hashProdutos.put(r.getIdProduto(), r);
                    this.produtos.add(r.getIdProduto());
                }
            }
            for (Object o : notasTerceiros.getNaturezaOperacao()) {
                Reg400 r = (Reg400) o;
                if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                    this.hashNatOperacao.put(r.getIdNatOperacao(), r);
                    this.natOperacao.add(r.getIdNatOperacao());
                }
            }
            for (Object o : notasTerceiros.getPlanoContas()) {
                Reg500 r = (Reg500) o;
                if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                    this.hashPlanoContas.put(r.getIdPlanoContas(), r);
                    this.planoContas.add(r.getIdPlanoContas());
                }
            }
            for (Object o : notasTerceiros.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    this.hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    this.unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Like the own-note writer, but field 02 takes the nature direction unchanged and field 03 is
     * 1. The key is written only when it has exactly 44 characters, whether in the version 004
     * branch for situations 02 and 03 or for active documents.
     */
    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        //Campo 01
        p.append(separator + "C100");
        //Campo 02
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        //Campo 03
        p.append(separator + String.valueOf(1)); // 00º - nota propria / nota terceiros 
        //Campo 04
        if (!docCancInut) {
            // The participant id is written only for active documents; cancelled ones leave field
            // 04 empty.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        //Campo 05
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        //Campo 06
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        //Campo 07
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        //Campo 08
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        //Campo 09
        if (this.versao.equalsIgnoreCase(this.VERSAO_004) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            // A null key, or one that is not exactly 44 characters long, writes an empty
            // field.
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else if (!docCancInut) {
            if (r.getChaveNFe() != null && r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }

        if (!docCancInut) {
            //Campo 10
            p.append(separator + form.formatDate(r.getDataEmissao()));
            //Campo 11
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            //Campo 12
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //campo 13
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            //Campo 14
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            //Campo 15
            p.append(separator + form.formatNumber(0.0));
            //Campo 16
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //Campo 17
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            //Campo 18
            p.append(separator + form.formatNumber(r.getValorFrete()));
            //Campo 19
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            //Campo 20
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            //Campo 21
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            //Campo 22
            p.append(separator + form.formatNumber(r.getValorICMS()));
            //Campo 23
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            //Campo 24
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            //Campo 25
            p.append(separator + form.formatNumber(r.getValorIpi()));
            //Campo 26
            p.append(separator + form.formatNumber(r.getValorPis()));
            //Campo 27
            p.append(separator + form.formatNumber(r.getValorCofins()));
            //Campo 28
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            //Campo 29
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            //Campo 10
            p.append(separator);
            //Campo 11
            p.append(separator);
            //Campo 12
            p.append(separator);
            //campo 13
            p.append(separator);
            //campo 14
            p.append(separator);
            //campo 15
            p.append(separator);
            //campo 16
            p.append(separator);
            //Campo 17
            p.append(separator);
            //Campo 18
            p.append(separator);
            //Campo 19
            p.append(separator);
            //Campo 20
            p.append(separator);
            //Campo 21
            p.append(separator);
            //Campo 22
            p.append(separator);
            //Campo 23
            p.append(separator);
            //Campo 24
            p.append(separator);
            //Campo 25
            p.append(separator);
            //Campo 26
            p.append(separator);
            //Campo 27
            p.append(separator);
            //Campo 28
            p.append(separator);
            //Campo 29
            p.append(separator);
        }
        //campo 30
        p.append(separator + endOfRegister);
        this.cont.soma1("C100");
    }

    /**
     * Reads only the first RegC110. It writes its note observations and then its fiscal-interest
     * observations as C110 lines, each observation id once across both lists. Example: ids 5 and 7
     * in the first list and 7 and 9 in the second give lines for 5, 7 and 9. Field 03 holds the
     * observation name without formatting.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        if (regC110 != null && !regC110.isEmpty()) {
            RegC110 r = regC110.get(0);
            // dados holds the ids already written, across both loops.
            List dados = new ArrayList();
            for (Object o : r.getObsNotaTerceiros()) {
                ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
                // The id is compared with contains on a list, so the check is linear in the number
                // of lines written so far.
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    // campo 01
                    p.append(separator + "C110");
                    // campo 02
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    // campo 03
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    this.cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            // The second list only adds ids the first did not already write.
            for (Object o : r.getObsIntFiscoNFTerceiros()) {
                ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
                if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                    // campo 01
                    p.append(separator + "C110");
                    // campo 02
                    p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    // campo 03
                    p.append(separator + obs.getObsFaturamento().getNome());
                    p.append(separator + endOfRegister);
                    this.cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
        }
    }

    /**
     * The product and unit loops are inside the null check, so a null notasSerieD writes nothing.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
        if (notasSerieD != null) {
            for (Object o : notasSerieD.getRegistrosC300()) {
                RegC300 regC300 = (RegC300) o;
                this.writterRegC300(p, regC300);
            }
            for (Object o : notasSerieD.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    this.hashProdutos.put(r.getIdProduto(), r);
                    this.produtos.add(r.getIdProduto());
                }
            }

            for (Object o : notasSerieD.getUnidMedidas()) {
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                    this.hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    this.unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    /**
     * Writes each C400 and, right after it, its C405 reductions with their children; then merges
     * products and units. Both merge lists are checked for null, unlike the register list.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        if (cuponsFiscais != null) {
            //Criando registros.
            for (Object o : cuponsFiscais.getRegistrosC400()) {
                RegC400 regC400 = (RegC400) o;
                this.writterRegC400(p, regC400);
                //Registro C405
                this.writterRegC405(p, regC400.getReducoes());
            }
            // A null product list is skipped; units below follow the same rule.
            if (cuponsFiscais.getProdutos() != null) {
                for (Object o : cuponsFiscais.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdProduto())) {
                        this.hashProdutos.put(r.getIdProduto(), r);
                        this.produtos.add(r.getIdProduto());
                    }
                }
            }
            if (cuponsFiscais.getUnidMedidas() != null) {
                for (Object o : cuponsFiscais.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        this.hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        this.unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
    }

    /**
     * Writes the C500 lines and then merges participants. The observation ids used in their field
     * 23 are registered inside writterRegC500 itself.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
        if (notasTerceiros != null) {
            // notas de terceiros
            for (Object o : notasTerceiros.getRegistrosC500()) {
                RegC500 regC500 = (RegC500) o;
                this.writterRegC500(p, regC500);
            }
            // Participants from C500 notes join the same hashPessoas and pessoas pair that 0150
            // reads.
            for (Object o : notasTerceiros.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes block D. It queries incoming transport documents, outgoing ones and telecom notes.
     * D001 reports data when any of the three has a non-null, non-empty register list, and D990
     * closes the block in every case.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        // conhecimentos de entrada
        BlocoD ctrcEnt = cons.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        // conhecimentos de saida
        BlocoD ctrcSai = cons.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        // notas fiscais de telecomunicacoes
        BlocoD nfComunic = cons.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        //Verificando a existencia de dados.
        boolean comDados = ((((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && (!ctrcEnt.getRegistrosD100().isEmpty())))
                || ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && (!nfComunic.getRegistrosD500().isEmpty()))
                || ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && (!ctrcSai.getRegistrosD100().isEmpty())));
        //Campo - Indicador movimento 
        this.writterRegD001(p, comDados);
        // Inside this branch ctrcEnt and nfComunic are checked for null, since only ctrcSai may
        // have data.
        if (comDados) {
            //Bloco D100 - CT-es entrada
            if (ctrcEnt != null) {
                // D190 observation ids of incoming documents go to the 0460 set; outgoing
                // documents add none here.
                observacoesLancFiscal.addAll(this.getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            //Bloco D500 - N-Fs telecomunicacoes
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(this.getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            //Geracoes dos registros
            this.gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            this.gerarBlocoD500(p, nfComunic);
        }
        // Counted before reading, as with the other closers, so D990 includes itself.
        this.writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block D opener; true writes 0 and false writes 1.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        // registro D001
        p.append(separator + "D001");
        // campo 02
        p.append(separator + String.valueOf(((comDados) ? 0 : 1)));
        // campo etof
        p.append(separator + endOfRegister);
        this.cont.soma1("D001");
    }

    /**
     * Writes an incoming transport D100. Fields 02 and 03 are fixed to 0 and 1, the subseries and
     * referenced key are empty, and field 21 is zero. The observation in field 22 is registered
     * for 0450 the first time its id appears, and the account value goes to field 23 when present.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        // registro D100
        p.append(separator + "D100");
        // campo 02 - ind_oper
        p.append(separator + "0");
        // campo 03 - ind_emit
        p.append(separator + "1"); // 1 cto de terceiros
        // campo 04 - cod_part
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        // campo 05 - cod_mod
        p.append(separator + r.getCodModDocFiscal());
        // campo 06 - cod_sit
        p.append(separator + r.getCodSituacaoDoc());
        // campo 07 - serie
        p.append(separator + r.getSerie());
        // campo 08 - sub serie
        p.append(separator);
        // campo 09 - num doc
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        // campo 10 - chv_cte ( chave da nota fiscal )
        if (r.getChaveNfe() != null) {
            // The key is written raw, with no length check or cleaning; null leaves field 10
            // empty.
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        // campo 11 - data emissao do CTe
        p.append(separator + form.formatDate(r.getDataEmissao()));
        // campo 12 - data de entrada/saida
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        // campo 13 - tp cte
        if (r.getCodTipoCTe() != null) {
            p.append("" + separator + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        // campo 14 - chv cte referenciado
        p.append(separator);
        // campo 15 - valor total do doc. fiscal
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // campo 16 - desconto do documento
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        // campo 17 - tp pagamento frete        	
        p.append("" + separator + r.getIndicadorTipoFrete());
        // campo 18 - valor total dos serviços
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
        // campo 19 - valor base de cálculo icms
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        // campo 20 - valor do icms
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // campo 21 - valor de operacoes que não fazem parte do cálculo do icms
        p.append(separator + form.formatNumber(0.0, 2));
        // campo 22 - observacao do lancamento
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            // Same first-seen registration of the observation as in C500 and D500.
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
        // campo 23 - cod da conta contabil
        if (r.getPlanoConta() != null) {
            // A null account leaves field 23 empty.
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));
        } else {
            p.append(separator);
        }
        // campo 24 - campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("D100");
    }

    /**
     * Writes an outgoing D100. Situation 02 or 03, matched with or without the leading zero,
     * writes only the identification fields and no children. Any other situation writes the
     * values, field 22 empty and the account in field 23, then the D130, D160 (with D161 and D162)
     * and D190 lines. Fields 11 and 12 both hold the emission date.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // caso seja conhecimento cancelado ou inutilizado
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2") || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            // registro D100
            p.append(separator + "D100");
            // campo 02 - ind_oper
            p.append(separator + "1");
            // campo 03 - ind_emit

            p.append(separator + "0");
            // campo 04 - cod_part
            p.append(separator);
            // campo 05 - cod_mod
            p.append(separator + r.getCodModDocFiscal());
            // campo 06 - cod_sit
            p.append(separator + r.getCodSituacaoDoc());
            // campo 07 - serie
            p.append(separator + r.getSerie());
            // campo 08 - sub serie
            p.append(separator);
            // campo 09 - num doc
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            // campo 10 - chv_cte cte
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // campo 11 - dt_doc - data doc fiscal
            p.append(separator);
            // campo 12 - dt_a_p - data emissao ou saida
            p.append(separator);
            // campo 13 - tp cte
            p.append(separator);
            // campo 14 - chv cte ref.
            p.append(separator);
            // campo 15 - valor total do doc. fiscal
            p.append(separator);
            // campo 16 - desconto do documento
            p.append(separator);
            // campo 17 - tp pagamento frete        	
            p.append(separator);
            // campo 18 - valor total dos serviços
            p.append(separator);
            // campo 19 - valor base de cálculo icms
            p.append(separator);
            // campo 20 - valor do icms
            p.append(separator);
            // campo 21 - valor de operacoes que não fazem parte do cálculo do icms
            p.append(separator);
            // campo 22 - observacao do lancamento
            p.append(separator);
            // campo 23 - cod da conta contabil
            p.append(separator);
            // campo 24 - campo eof
            p.append(separator + endOfRegister);
            // Cancelled documents are counted like active ones, but no child registers follow
            // them.
            this.cont.soma1("D100");
        } else {// não é cancelado nem inutilizado.
            // registro D100
            p.append(separator + "D100");
            // campo 02 - ind_oper
            p.append(separator + "1");
            // campo 03 - ind_emit
            p.append(separator + "0");
            // campo 04 - cod_part
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            // campo 05 - cod_mod
            p.append(separator + r.getCodModDocFiscal());
            // campo 06 - cod_sit
            p.append(separator + r.getCodSituacaoDoc());
            // campo 07 - serie
            p.append(separator + r.getSerie());
            // campo 08 - sub serie
            p.append(separator);
            // campo 09 - num doc
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            // campo 10 - chv_cte cte
            if (r.getChaveNfe() != null) {
                // Active documents write the key raw when present, as the cancelled branch does.
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // campo 11 - dt_doc - data doc fiscal
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // campo 12 - dt_a_p - data emissao ou saida
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // campo 13 - tp cte
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            // campo 14 - chv cte ref.
            p.append(separator);
            // campo 15 - valor total do doc. fiscal
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            // campo 16 - desconto do documento
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            // campo 17 - tp pagamento frete        	
            p.append(separator + r.getIndicadorTipoFrete().toString());
            // campo 18 - valor total dos serviços
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // campo 19 - valor base de cálculo icms
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            // campo 20 - valor do icms
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // campo 21 - valor de operacoes que não fazem parte do cálculo do icms
            p.append(separator + form.formatNumber(0.0, 2));
            // campo 22 - observacao do lancamento
            p.append(separator);
            // campo 23 - cod da conta contabil
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            // campo 24 - campo eof
            p.append(separator + endOfRegister);
            // The children follow their D100 in the order D130, D160 and D190.
            this.cont.soma1("D100");
            // ler os dados do D130
            this.writterRegD130Saida(p, r.getRegistrosD130());
            // ler os dados do D160
            this.writterRegD160Saida(p, r.getRegistrosD160(), perfil);
            // ler os dados do D190
            this.writterRegD190Saida(p, r.getLivrosFiscais());
        }
    }

    /**
     * Writes one D130 per complement of the document: participant codes, freight type, origin and
     * destination municipalities, plate and freight amounts with two decimals. A null list writes
     * nothing.
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Object o : registrosD130) {
                RegD130 r = (RegD130) o;
                // Each entry must carry a complement, since its fields are read without a null
                // check.
                CtrcComplConhecimento c = r.getComplConhecimento();
                // registro D130
                p.append(separator + "D130");
                // campo 02
                p.append(separator + c.getCodPartcipanteConsignatario());
                // campo 03
                p.append(separator + c.getCodPartcipanteRedespacho());
                // campo 04
                p.append(separator + c.getTipoFrete().toString());
                // campo 05
                p.append(separator + c.getCodMunOrigem());
                // campo 06
                p.append(separator + c.getCodMunDestino());
                // campo 07
                p.append(separator + c.getPlacaVeiculo());
                // campo 08 - valor liquido do frete
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2));
                // campo 09 - valor sec cat
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2));
                // campo 10 - despacho / itr
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2));
                // campo 11 - pedagio
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2));
                // campo 12 - outros
                p.append(separator + form.formatNumber(c.getVrOutros(), 2));
                // campo 13 - valor total do frete
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2));
                // campo 14 - uf que considera o icms
                p.append(separator + c.getUf());
                // campo etof
                p.append(separator + endOfRegister);
                this.cont.soma1("D130");
            }
        }
    }

    /**
     * Writes one D160 per transported cargo, followed by its D161 (profile A only) and its D162
     * lines. A null list writes nothing.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                // registro D160
                p.append(separator + "D160");
                // campo 02 - cod escaninho despacho
                p.append(separator + c.getDespacho());
                // campo 03 - cnpj remetente
                p.append(separator + c.getCnpjRemetente());
                // campo 04 - inc est remetente
                if ((c.getInscEstRemetente() != null) && (!c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))) {
                    // A null registration or the word ISENTO in any case leaves the field empty;
                    // the destination and pickup/delivery fields follow the same rule.
                    p.append(separator + c.getInscEstRemetente());
                } else {
                    p.append(separator);
                }
                // campo 05 - cod ibge
                p.append(separator + c.getCodMunOrigem());
                // campo 06 - cnpj destinatario
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }
                // campo 07 - inc est destinatario
                if ((c.getInscEstDestinatario() != null) && (!c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                // campo 08 - cod ibge destinatario
                p.append(separator + c.getCodMunDestinatario());
                // campo etof
                p.append(separator + endOfRegister);
                // The D161 and D162 lines stay directly under their own D160.
                this.cont.soma1("D160");
                // ler os dados do D161
                this.writterRegD161Saida(p, r.getRegistroD161(), perfil);
                // ler o registro D162
                this.writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * Writes D161 only when the profile is A and the record exists; otherwise nothing is written
     * or counted.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if ((perfil == this.PERFIL_A) && (r != null)) {
            // The pickup and delivery data must be present, since its transport type is read
            // without a null check.
            CtrcColetaEntrega c = r.getColetaEntrega();
            // registro D161
            p.append(separator + "D161");
            // campo 02 - tp transporte
            p.append(separator + c.getTipoTransporte().toString());
            // campo 03 - cnpj coleta
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta());
            } else {
                p.append(separator);
            }
            // campo 04 - inc_est coleta
            if ((c.getInscEstColeta() != null) && (!c.getInscEstColeta().equalsIgnoreCase("ISENTO"))) {
                p.append(separator + c.getInscEstColeta());
            } else {
                p.append(separator);
            }
            // campo 05 - cod ibge da coleta
            p.append(separator + c.getCodMunColeta());
            // campo 06 - cnpj entrega
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega());
            } else {
                p.append(separator);
            }
            // campo 07 - inc_est entrega
            if ((c.getInscEstEntrega() != null) && (!c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))) {
                p.append(separator + c.getInscEstEntrega());
            } else {
                p.append(separator);
            }
            // campo 08 - cod ibge da entrega
            p.append(separator + c.getCodMunEntrega());
            // campo etof
            p.append(separator + endOfRegister);
            this.cont.soma1("D161");
        }
    }

    /**
     * Writes one D162 per referenced fiscal document: model, series, number, date, totals, volumes
     * and weights. A null list writes nothing.
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                // registro D162
                p.append(separator + "D162");
                // campo 02 - cod modelo documento
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // A model code that is not two characters long after trimming gets a leading
                    // zero, so 1 becomes 01; a two-character code is written as it is.
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
                    }
                } else {
                    p.append(separator);
                }
                // campo 03 - serie do docto
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());
                } else {
                    p.append(separator);
                }
                // campo 04 - numero do documento
                p.append(separator + c.getNumeroDoc().toString());
                // campo 05 - data de emissao do documento
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                } else {
                    p.append(separator);
                }
                // campo 06 - valor total da nota
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                // campo 07 - valor das mercadorias
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // campo 08 - qtd volumes
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                // campo 09 - qtd peso bruto
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                // campo 10 - qtd peso liq
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("D162");
            }
        }
    }

    /**
     * Writes one D190 per book entry of an incoming document. Field 09 holds the observation id
     * that getObsNotasD100 already added to the 0460 set, or stays empty.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            // registro D190
            p.append(separator + "D190");
            // campo 02 - inc_icms
            p.append(separator + r.getIncidenciaIcms());
            // campo 03 - cfop operacao
            p.append(separator + form.clearString(r.getCfop()));
            // campo 04 - aliq icms
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            // campo 05 - valor operacao ou valor da prestacao de servicos
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // campo 06 - base de calculo icms
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            // campo 07 - valor icms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // campo 08 - valor nao tributado pelo icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // campo 09 - cod obs do lancto
            if (r.getObservacoesLv() != null) {
                // Observation ids are written as numbers.
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190 for outgoing documents, except that field 09 is always empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            // registro D190
            p.append(separator + "D190");
            // campo 02 - inc_icms
            p.append(separator + r.getIncidenciaIcms());
            // campo 03 - cfop operacao
            p.append(separator + form.clearString(r.getCfop()));
            // campo 04 - aliq icms
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            // campo 05 - valor operacao ou valor da prestacao de servicos
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // campo 06 - base de calculo icms
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            // campo 07 - valor icms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // campo 08 - valor nao tributado pelo icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // campo 09 - cod obs do lancto
            p.append(separator);
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("D190");
        }
    }

    /**
     * Writes one D590 per book entry of a telecom note, including the ST base and value, and the
     * observation id when present.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
            // registro D590
            p.append(separator + "D590");
            // campo 02 - inc_icms
            p.append(separator + r.getIncidenciaIcms());
            // campo 03 - cfop operacao
            p.append(separator + form.clearString(r.getCfop()));
            // campo 04 - aliq icms
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            // campo 05 - valor operacao ou valor da prestacao de servicos
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // campo 06 - base de calculo icms
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            // campo 07 - valor icms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // campo 08 - valor Base de calculo st
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            // campo 09 - valor icms st
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            // campo 10 - valor nao tributado pelo icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // campo 11 - cod obs do lancto
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("D590");
        }
    }

    /**
     * Writes a D500. Situations 02 and 03 write only identification and emission date, with no
     * D590. Other situations write values, register the observation for 0450 on first sight and
     * add their D590 lines. The D500 count is added once on either path.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        // The code is compared only in its two-digit form here, unlike the outgoing D100 test.
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            // registro D500
            p.append(separator + "D500");
            // campo 02 - entrada/saida
            p.append(separator + "0");
            // campo 03 - emissao propria / emissao terceiros
            p.append(separator + "1");
            // campo 04 - id do participante
            p.append(separator);
            // campo 05 - modelo
            p.append(separator + r.getCodModDocFiscal());
            // campo 06 - cod_sit
            p.append(separator + r.getCodSituacaoDoc());
            // campo 07 - serie do documento
            p.append(separator + r.getSerie());
            // campo 08 - sub ser
            p.append(separator);
            // campo 09 - num_doc
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            // campo 10 - data emissao
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // campo 11 - dt ent saida
            p.append(separator);
            // campo 12 - vl. total
            p.append(separator);
            // campo 13- vl. desc
            p.append(separator);
            // campo 14 vl. serv nao trib
            p.append(separator);
            //campo 15 - vl. terceiro
            p.append(separator);
            // campo 16 - vl. despesa acess
            p.append(separator);
            // campo 17 - bc_icms
            p.append(separator);
            // campo 18 - vl. icms
            p.append(separator);
            // campo 19 - cod obs do lancamento
            p.append(separator);
            // campo 20 - vl pis
            p.append(separator);
            // campo 21 - vl. cofins
            p.append(separator);
            // campo 22 - cod_cta
            p.append(separator);
            // campo 23 - cod classe
            p.append(separator);
            // campo 24 - eof
            p.append(separator + endOfRegister);
        } else {
            // registro D500
            p.append(separator + "D500");
            // campo 02 - entrada/saida
            p.append(separator + "0");
            // campo 03 - emissao propria / emissao terceiros
            p.append(separator + "1");
            // campo 04 - id do participante
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            // campo 05 - modelo
            p.append(separator + r.getCodModDocFiscal());
            // campo 06 - cod_sit
            p.append(separator + r.getCodSituacaoDoc());
            // campo 07 - serie do documento
            p.append(separator + r.getSerie());
            // campo 08 - sub ser
            p.append(separator);
            // campo 09 - num_doc
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            // campo 10 - data emissao
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // campo 11 - dt ent saida
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            // campo 12 - vl. total
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            // campo 13- vl. desc
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            // campo 14 vl. serv nao trib
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // campo 15 - vl. terceiro
            p.append(separator + form.formatNumber(0.0, 2));
            p.append(separator + form.formatNumber(0.0, 2));
            // campo 16 - vl. despesa acess
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            // campo 17 - bc_icms
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            // campo 18 - vl. icms
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // campo 19 - cod obs do lancamento
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                // The Reg450 is keyed by the same id that field 19 prints, so 0450 and the
                // reference match.
                if (!this.hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    this.hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    this.observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }
            // campo 20 - vl pis
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            // campo 21 - vl. cofins
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            // campo 22 - cod_cta
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            // campo 23 - cod classe
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante());
            } else {
                p.append(separator);
            }
            // campo 24 - eof
            p.append(separator + endOfRegister);
            // ler os dados do D590
            this.writterRegD590(p, r.getLivrosFiscais());
        }
        // Counted after the register and after any D590 lines; only the totals depend on counting,
        // not the order.
        this.cont.soma1("D500");
    }

    /**
     * Writes C990 with the line count of block C.
     */
    private void writterC990(PrintWriter p) {
        // Counted before reading the total so the closing line is part of it.
        this.cont.soma1("C990");
        // campo 01
        p.append(separator + "C990");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('C')));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Writes D990 with the line count of block D, counting the closing line itself first.
     */
    private void writterD990(PrintWriter p) {
        this.cont.soma1("D990");
        // campo 01
        p.append(separator + "D990");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('D')));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Fails with SpedStructureException when there is no ICMS assessment; otherwise E001 reports
     * data. Each ICMS assessment writes E100 with the report period, then E110, E111, E112, E113,
     * E115 and E116. Each ST assessment writes E200 with its state, then E210, E220 (with E230 and
     * E240) and E250. The IPI registers E500 to E530 follow only for company type code 2.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        // ST assessments are fetched before the check, and their list is iterated without a null
        // test.
        List apuracoesIcms = this.cons.getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = this.cons.getApuracoesIcmsST(dataIn, dataFim, empresa);
        // se não houver apuracao não cria o bloco.
        if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
            // Thrown after the temporary file is created but before a writer is opened on it.
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }
        PrintWriter p = new PrintWriter(f);
        // Block E always reports data once the check above has passed.
        boolean comDados = true;
        writterE001(p, comDados);
        //Criando registros de icms
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // E100 uses the report period, not dates taken from the assessment.
            this.writterE100(p, dataIn, dataFim);
            this.writterE110(p, ap);
            this.writterE111(p, ap);
            this.writterE112(p, ap);
            this.writterE113(p, ap);
            this.writterE115(p, ap);
            this.writterE116(p, ap);
        }
        //Criando registros de icms st
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // Each ST assessment's E200 carries the state of that assessment.
            this.writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            this.writterE210(p, ap);
            this.writterE220(p, ap);
            this.writterE250(p, ap);
        }
        // bloco E - apuracao de IPI se for industria ( tipo empresa = 2 )
        if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) {
            List apuracoesIpi = this.cons.getApuracoesIpi(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                this.writterE500(p, dataIn, dataFim, ap);
                this.writterE510(p, ap);
                this.writterE520(p, ap);
                this.writterE530(p, ap);
            }
        }

        this.writterE990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes E100 with the report start and end dates.
     */
    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        // registro E100
        p.append(separator + "E100");
        // campo 02
        p.append(separator + form.formatDate(dataIn));
        // campo 03
        p.append(separator + form.formatDate(dataFim));
        // campo etof
        p.append(separator + endOfRegister);
        this.cont.soma1("E100");
    }

    /**
     * Writes one E510 per CFOP and IPI incidence grouping, with the cleaned codes and the
     * accounting, base and IPI values.
     */
    private void writterE510(PrintWriter p, ApuracaoIPI apuracaoIpi) {
        // registro E510
        for (Object o : apuracaoIpi.getAgrupamentoValorIpi()) {
            AgrupamentoValorIpi a = (AgrupamentoValorIpi) o;
            // campo 01
            p.append(separator + "E510");
            // campo 02 - CFOP
            p.append(separator + form.clearString(a.getCfop().getCodigo()));
            // campo 03 - Incidencia do IPI
            p.append(separator + form.clearString(a.getIncidenciaIpi().getCodigo()));
            // campo 04 - Valor contabil
            p.append(separator + form.formatNumber(a.getValorContabil()));
            // campo 05 - Valor Base de Cálculo
            p.append(separator + form.formatNumber(a.getBaseCalculo()));
            // campo 06 - Valor do IPI Total
            p.append(separator + form.formatNumber(a.getValorIpi()));
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E510");
        }
    }

    /**
     * Writes E520 with the previous credit balance, debits, credits, other debits and credits and
     * the period's credit and debit balances, all taken from the assessment.
     */
    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        // registro E520
        p.append(separator + "E520");
        // campo 02 - Saldo Credor de periodo anterior
        p.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        // campo 03 - Débitos do IPI
        p.append(separator + form.formatNumber(a.getVrDebito()));
        // campo 04 - Créditos do IPI
        p.append(separator + form.formatNumber(a.getVrCredito()));
        // campo 05 - Outros débitos do IPI
        p.append(separator + form.formatNumber(a.getVrOutroDebito()));
        // campo 06 - Outros créditos do IPI
        p.append(separator + form.formatNumber(a.getVrOutroCredito()));
        // campo 07 - Saldo Credor do período
        p.append(separator + form.formatNumber(a.getSaldoCredor()));
        // campo 08 - Saldo Devedor do período
        p.append(separator + form.formatNumber(a.getSaldoDevedor()));
        // campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("E520");
    }

    /**
     * Writes one E530 per IPI adjustment: type, value, cleaned code, origin indicator (empty when
     * null), document or process number and description.
     */
    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        List ajustes = a.getAjustesApuracaoIpi();
        for (Object o : ajustes) {
            AjusteApuracaoIpi ap = (AjusteApuracaoIpi) o;
            // registro E530
            p.append(separator + "E530");
            // campo 02 - Indicador do Tipo de Ajuste
            p.append(separator + ap.getTipoAjuste().toString());
            // campo 03 - Valor do ajuste
            p.append(separator + form.formatNumber(ap.getValorAjuste()));
            // campo 04 - Cod. do ajuste
            p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            // campo 05 - Indicador de origem
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                p.append(separator);
            }
            // campo 06 - Número do Documento / Processo
            p.append(separator + ap.getNumeroDoc());
            // campo 07 - Descrição
            p.append(separator + ap.getDescricao());
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E530");
        }
    }

    /**
     * Writes E500 with the report period; the assessment's type only decides field 02.
     */
    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        // Registro E500
        p.append(separator + "E500");
        // campo 02 - indicador de apuracao
        if (ap.getTipoApuracao().shortValue() == 3) {
            // An assessment type of 3 writes 0 and any other writes 1.
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        // campo 03 - Data inicial
        p.append(separator + form.formatDate(dataIn));
        // campo 04 - Data Final
        p.append(separator + form.formatDate(dataFim));
        // campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("E500");
    }

    /**
     * Writes E200 with the cleaned state abbreviation and the report period.
     */
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        // campo 01
        p.append(separator + "E200");
        // campo 02 - Sigla da UF
        p.append(separator + form.formatStringClear(uf));
        // campo 03 - Data inicial
        p.append(separator + form.formatDate(dataIn));
        // campo 04 - Data Final
        p.append(separator + form.formatDate(dataFim));
        // campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("E200");
    }

    /**
     * Writes one E220 per adjustment of the ST assessment, and each is followed at once by its own
     * E230 and E240 lines.
     */
    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        List ajustes = ap.getAjustesApuracao();
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            // Campo 01
            p.append(separator + "E220");
            // Campo 02 - CÓDIGO DE AJUSTE DA APURAÇÃO
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            // Campo 03 - DESCRIÇÃO COMPLEMENTAR DO AJUSTE
            p.append(separator + a.getDescricaoCompl());
            // Campo 04 - Valor do ajuste
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            //eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E220");
            // A one-element list keeps the E230 and E240 lines under their own adjustment instead
            // of after all adjustments.
            this.writterE230(p, Collections.singletonList(a));
            this.writterE240(p, Collections.singletonList(a));
        }
    }

    /**
     * Writes E210. Fields 07 and 10 are zero, field 09 is other debits plus credit reversals, and
     * field 13 is the debit balance minus deductions. Example: outroDebito 50 and estornoCredito
     * 20 give 70; saldoDevedor 500 minus deducoes 120 gives 380.
     */
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        // campo 01
        p.append(separator + "E210");
        // campo 02 - Indicador de plano de composicao icms st
        p.append(separator + String.valueOf(1));
        // campo 03 - Saldo Credor anterior
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        // campo 04 - Devolucao de Mercadorias
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        // campo 05 -  Ressarciamento de ICMS 
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        // campo 06 - Outros créditos
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // campo 07 - ajuste a credito
        p.append(separator + form.formatNumber(0.0, 2));
        // campo 08
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // campo 09
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        // campo 10 - ajuste a debito
        p.append(separator + form.formatNumber(0.0, 2));
        // campo 11 - saldo devedor
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        // campo 12 - Deducoes
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // campo 13 - saldo devedor final
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        // campo 14 - saldo a transportar credito
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        // campo 15 - debitos especiais
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        // campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("E210");
    }

    /**
     * Block E opener; true writes 0 and false writes 1.
     */
    private void writterE001(PrintWriter p, boolean comDados) {
        // registro E001
        p.append(separator + "E001");
        // campo 02
        p.append(separator + (comDados ? "0" : "1"));
        // campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("E001");
    }

    /**
     * Writes one E112 per process item of every adjustment. Because this is a separate pass, the
     * E112 lines of all adjustments follow all the E111 lines of the assessment.
     */
    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        List ajustes = ap.getAjustesApuracao();
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            List itensAp = a.getItemApIcmsProc();
            for (Object ob : itensAp) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E112");
                // Campo 02 
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                // Campo 03
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                // Campo 04 
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                // Campo 05
                p.append(separator + it.getProcessoFiscal().getDescricao());
                // Campo06
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("E112");
            }
        }
    }

    /**
     * Writes one E111 per adjustment: its type code, complementary description and value with two
     * decimals.
     */
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        List ajustes = ap.getAjustesApuracao();
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            // Campo 01
            p.append(separator + "E111");
            // Campo 02 - CÓDIGO DE AJUSTE DA APURAÇÃO
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            // Campo 03 - DESCRIÇÃO COMPLEMENTAR DO AJUSTE
            p.append(separator + a.getDescricaoCompl());
            // Campo 04 - Valor do ajuste
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            //eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E111");
        }
    }

    /**
     * Writes one E230 per process item of each adjustment given; E220 passes one adjustment at a
     * time.
     */
    private void writterE230(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            List itensAp = a.getItemApIcmsProc();
            for (Object ob : itensAp) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                // Campo 02
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                // Campo 03
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                // Campo 04 
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                // Campo 05
                p.append(separator + it.getProcessoFiscal().getDescricao());
                // Campo06
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("E230");
            }
        }
    }

    /**
     * Writes one E115 per declared value: its code, the value with two decimals and the code's
     * description.
     */
    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        List valDecs = ap.getValoresDeclaratorios();
        for (Object o : valDecs) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            // Campo 01
            p.append(separator + "E115");
            // Campo 02 - VALOR DECLARATÓRIO
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            // Campo03 - VALOR INFORMADO
            p.append(separator + form.formatNumber(a.getValor(), 2));
            // Campo04 - DESCRIÇÃO COMPL. DO VALOR INFORMADO
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            //eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E115");
        }
    }

    /**
     * Writes one E116 per ICMS obligation. With a fiscal process, fields 06 to 09 come from it;
     * without one, four empty fields keep the field count. Field 10 is the obligation's period
     * formatted as MMyyyy.
     */
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        List obriRecolhimento = ap.getItensObrigIcms();
        for (Object o : obriRecolhimento) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            // Campo 01
            p.append(separator + "E116");
            // Campo 2 - CÓDIGO DA OBRIGAÇÃO A RECOLHER
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            // Campo 3 - VALOR DA OBRIGAÇÃO A RECOLHER
            p.append(separator + form.formatNumber(a.getValor(), 2));
            // Campo 4 - DATA DE VENCIMENTO
            p.append(separator + form.formatDate(a.getDataVencimento()));
            // Campo 5 - CÓDIGO DE RECOLHIMENTO
            p.append(separator + a.getCodigoRecolhimento());
            // Campo 6 - NÚMERO DO PROCESSO
            if (a.getProcessoFiscal() != null) {
                // The process type code is written through String.valueOf.
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                // Campo 07 - INDICADOR DA ORIGEM DO PROCESSO
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                // Campo 08 - DESCRIÇÃO RESUMIDA DO PROCESSO
                p.append(separator + a.getProcessoFiscal().getDescricao());
                // Campo 09 - DESCRIÇÃO COMPLEMENTAR DO PROCESSO
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                // Four separators stand in for fields 06 to 09.
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // Campo 10 - Mês Ano da OB de Recolhimento
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            //eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E116");
        }
    }

    /**
     * Writes one E250 per ST obligation with the same layout and null-process handling as E116.
     */
    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        List obriRecolhimento = ap.getItensObrigIcms();
        for (Object o : obriRecolhimento) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            // Campo 01
            p.append(separator + "E250");
            // Campo 02 - CÓDIGO DA OBRIGAÇÃO A RECOLHER
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            // Campo 03 - VALOR DA OBRIGAÇÃO A RECOLHER
            p.append(separator + form.formatNumber(a.getValor(), 2));
            // Campo 04 - DATA DE VENCIMENTO
            p.append(separator + form.formatDate(a.getDataVencimento()));
            // Campo 05 - CÓDIGO DE RECOLHIMENTO
            p.append(separator + a.getCodigoRecolhimento());
            // Campo 06 - NÚMERO DO PROCESSO
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                // Campo 07 - INDICADOR DA ORIGEM DO PROCESSO
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                // Campo 08 - DESCRIÇÃO RESUMIDA DO PROCESSO
                p.append(separator + a.getProcessoFiscal().getDescricao());
                // Campo 09 - DESCRIÇÃO COMPLEMENTAR DO PROCESSO
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // Campo 10 - Mês Ano da OB de Recolhimento
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            //eof
            p.append(separator + endOfRegister);
            this.cont.soma1("E250");
        }
    }

    /**
     * For each document item of each adjustment, takes the person, model, series, number and date
     * from the own note, the third-party note or, when neither is set, the CTe. It registers the
     * person for 0150 and writes the adjusted value with two decimals. Field 05 is empty.
     */
    private void writterE113(PrintWriter p, ApuracaoICMS ap) {
        List ajustes = ap.getAjustesApuracao();
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            List itensAp = a.getItemApIcmsDoc();
            for (Object ob : itensAp) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E113");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // The own note is checked first, so an item linked to both notes uses the own
                // note.
                if (it.getItemNotaPropria() != null) {
                    // The lookup returns a map keyed by PESSOA, SERIE, MOD_DOC_FISCAL, NUMERO_NOTA
                    // and DATA_EMISSAO; the values are cast to their types.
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
                    // With neither note set the CTe is used, and it must be present; the person is
                    // its taker's client.
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getModeloFiscalCte().getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                }
                // The person goes into the participant set and into hashPessoas, so 0150 receives
                // it from here.
                this.participantes.add(pes);
                // Registration happens before the fields are written, and the person must be
                // non-null.
                if (!this.hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = this.cons.createReg150dromPessoa(pes);
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
                //Campo 02
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                //Campo 03
                p.append(separator + mod.getCodigo());
                //Campo 04
                p.append(separator + serie);
                //Campo 05
                p.append(separator);
                //campo 06
                p.append(separator + form.formatNumberInt(numeroDoc));
                //Campo 07
                p.append(separator + form.formatDate(dataDocumento));
                // Campo 08 - produto
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                // valor ajustado
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("E113");
            }
        }
    }

    /**
     * Same fields as E113, but the document data comes straight from the note or CTe entities
     * rather than from a lookup map. Here the CTe is the first case, used when both notes are
     * null.
     */
    private void writterE240(PrintWriter p, List<AjusteApuracaoIcms> ajustes) {
        for (Object o : ajustes) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            List itensAp = a.getItemApIcmsDoc();
            for (Object ob : itensAp) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // Both notes null selects the CTe; then the own note takes precedence over the
                // third-party one.
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getModeloFiscalCte().getNaturezaOperacao().getModeloDocFiscal();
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
                this.participantes.add(pes);
                if (!this.hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = this.cons.createReg150dromPessoa(pes);
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
                //Campo 02
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                //Campo 03
                p.append(separator + mod.getCodigo());
                //Campo 04
                p.append(separator + serie);
                //Campo 05
                p.append(separator);
                //campo 06
                p.append(separator + form.formatNumberInt(numeroDoc));
                //Campo 07
                p.append(separator + form.formatDate(dataDocumento));
                // Campo 08 - produto
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                // valor ajustado
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("E240");
            }
        }
    }

    /**
     * Writes E110. Field 13 is the debit balance minus deductions; example: saldoDevedor 1000 and
     * vrDeducoes 250 give 750. All values use two decimals.
     */
    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        // Campo 01
        p.append(separator + "E110");
        // Campo 02 - VALOR TOTAL DOS DÉBITOS POR SAÍDAS E PRESTAÇÕES COM DÉBITO DO IMPOSTO
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Campo 03 - Valor total dos ajustes de debito
        p.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        // Campo 04 - VALOR TOTAL DE "AJUSTES OUTROS DEBITOS"
        p.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        // Campo 05 - VALOR TOTAL DOS ESTORNOS DE CRÉDITOS
        p.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        // Campo 06 - VALOR TOTAL DOS CRÉDITOS POR ENTRADAS E AQUISIÇÕES COM CRÉDITO DO IMPOSTO
        p.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        // Campo 07 - VALOR TOTAL DE AJUSTE DE CREDITO
        p.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        // Campo 08 - VALOR TOTAL DE "AJUSTES OUTROS CREDITOS"
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // Campo 09 - VALOR TOTAL DOS ESTORNOS DE DÉBITOS
        p.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        // Campo 10 - SALDO CREDOR DO PERÍODO ANTERIOR
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        // Campo 11 - SALDO DEVEDOR ANTES DAS DEDUÇÕES
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        // Campo 12 - TOTAL DAS DEDUÇÕES
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Campo 13 - ICMS A RECOLHER
        p.append(separator + form.formatNumber((ap.getSaldoDevedor() - ap.getVrDeducoes()), 2));
        // Campo 14 - SALDO CREDOR A TRANSPORTAR PARA O PERÍODO SEGUINTE
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        // Campo 15 - Debitos especiais
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        //eof
        p.append(separator + endOfRegister);
        this.cont.soma1("E110");
    }

    /**
     * Writes E990 with the block E line count, counting the closing line first.
     */
    private void writterE990(PrintWriter p) {
        this.cont.soma1("E990");
        // campo 01
        p.append(separator + "E990");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('E')));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Writes G990 with the block G line count, counting the closing line first.
     */
    private void writterRegG990(PrintWriter p) {
        this.cont.soma1("G990");
        // campo 01
        p.append(separator + "G990");
        // campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('G')));
        // campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Writes block 1 with only 1001 (indicator 1, no data) and 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        // The indicator is fixed, so block 1 always reports no data.
        boolean comDados = false;
        this.writter1001(p, comDados);
        this.writter1990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Block 1 opener; true writes 0 and false writes 1.
     */
    private void writter1001(PrintWriter p, boolean comDados) {
        // Campo 01
        p.append(separator + "1001");
        // Campo 02
        p.append(separator + (comDados ? "0" : "1"));
        // Campo 03
        p.append(separator + endOfRegister);
        this.cont.soma1("1001");
    }

    /**
     * Writes 1990 with the block 1 line count, counting the closing line first.
     */
    private void writter1990(PrintWriter p) {
        this.cont.soma1("1990");
        // Campo 01
        p.append(separator + "1990");
        // Campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('1')));
        // Campo 03
        p.append(separator + endOfRegister);
    }

    /**
     * Does not call soma1; writterReg9900 already counted the 9990 line, and the block 9 total
     * includes 9001, every 9900 line, 9990 and 9999.
     */
    private void writterReg9990(PrintWriter p) {
        // Campo 01
        p.append(separator + "9990");
        // Campo 02
        p.append(separator + form.formatNumberLong(this.cont.getNrLinhas('9')));
        // Campo 03
        p.append(separator + endOfRegister);
    }

    ////////// hashsetes ///////////////
    public HashSet getParticipantes() {
        return participantes;
    }

    /**
     * Replaces the whole set; anything added to the previous set is no longer seen through this
     * instance.
     */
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
        // bens is filled by G125 and read by 0300; the setter below replaces it whole.
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    public HashSet getCentroCusto() {
        // centroCusto is filled by 0305 and read by 0600, in set order.
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Builds a totals map from the CTe's book entries: each entry's total goes to both VALOR_TOTAL
     * and VALOR_PROD_SERV, and its ICMS is added to VALOR_ICMS. The discount and ICMS base are put
     * as 0.0. Example: entries of 100 and 50 give 150 for both totals.
     */
    private HashMap getTotalizadoresCTe(Cte cte) {
        Double valorDocumento = 0.0;
        Double valorDesconto = 0.0;
        Double valorServico = 0.0;
        Double valorBcIcms = 0.0;
        Double valorIcms = 0.0;
        Double valorNaoTributado = 0.0;
        for (Object o : cte.getLivrosFiscais()) {
            LivroFiscal vo = (LivroFiscal) o;
            // The same entry total feeds the document total and the service total.
            valorDocumento += vo.getValorTotal();
            valorServico += vo.getValorTotal();
            valorIcms += vo.getValorIcms();
            valorNaoTributado += vo.getValorIcmsTributado();
        }
        HashMap h = new HashMap();
        h.put(this.VALOR_TOTAL, valorDocumento);
        h.put(this.VALOR_DESCONTO, valorDesconto);
        h.put(this.VALOR_PROD_SERV, valorServico);
        h.put(this.VALOR_BC_ICMS, valorBcIcms);
        h.put(this.VALOR_ICMS, valorIcms);
        return h;
    }

    /**
     * Writes C400 with the model, the ECF model, its serial and the printer id.
     */
    private void writterRegC400(PrintWriter p, RegC400 r) {
        // Registro C400
        // Campo 01
        p.append(separator + "C400");
        // Campo 02 - mod ecf
        p.append(separator + r.getModeloDocFiscal());
        // Campo 03
        p.append(separator + r.getModeloECF());
        // Campo 04 - nr serie
        p.append(separator + r.getSerieECF());
        // Campo 05 - nr ecf
        p.append(separator + r.getIdImpressora().toString());
        // Campo eof
        p.append(separator + endOfRegister);
        this.cont.soma1("C400");
    }

    /**
     * Writes one C405 per reduction, followed by its C410, C420 (with C425), C460 (with C470) and
     * C490 lines in that order.
     */
    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            // Registro C405
            // Campo 01
            p.append(separator + "C405");
            // Campo 02 - data emissao
            p.append(separator + form.formatDate(r.getDataMovimento()));
            // Campo 03 - nº reinicio
            p.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            // Campo 04 - crz
            p.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            // Campo 05 - Ultimo coo
            p.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            // Campo 06 - valor total geral
            p.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            // Campo 07 - Valor de vendas brutas
            p.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("C405");
            // registro C410
            this.writterRegC410(p, r.getPisCofins());
            // registro C420
            this.writterRegC420(p, r.getTotalizadoresParciais());
            // registro C460
            this.writterRegC460(p, r.getCuponsFiscais());
            // registro C490
            this.writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * Writes C410 when a record exists; a null PIS or COFINS is written as a formatted zero.
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            // Campo 01
            p.append(separator + "C410");
            // Campo 02 - vl pis
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            // Campo 03 - vl cofins
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(0D, 2));
            }
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("C410");
        }
    }

    /**
     * Writes one C420 per partial totalizer, with an empty field for a null number or description,
     * followed by its C425 items when present. A null list writes nothing.
     */
    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                // Campo 01
                p.append(separator + "C420");
                // Campo 02 - codigo totalizador
                p.append(separator + r.getCodigoTotalizador());
                // Campo 03 - valor do totalizador
                p.append(separator + form.formatNumber(r.getValor(), 2));
                // Campo 04 - nr do totalizador parcial
                if (r.getNrTotalizador() != null) {
                    p.append(separator + r.getNrTotalizador());
                } else {
                    p.append(separator);
                }
                // Campo 05 - Descricao do totalizador
                if (r.getDescricao() != null) {
                    p.append(separator + r.getDescricao());
                } else {
                    p.append(separator);
                }
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("C420");
                // registro C425 - detalhes do produto 
                if (r.getItens() != null) {
                    // Item lines follow their own totalizer line.
                    this.writterRegC425(p, r.getItens());
                }
            }
        }
    }

    /**
     * Writes one C425 per item: product id, quantity with three decimals, cleaned unit and the
     * value, PIS and COFINS totals.
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append(separator + "C425");
            // Campo 02 - cod produto
            p.append(separator + form.formatNumberLong(r.getIdProduto()));
            // Campo 03 - quantidade vendida
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            // Campo 04 - unid medida
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            // Campo 05 - valor total itens
            p.append(separator + form.formatNumber(r.getValorTotal()));
            // Campo 06 - valor total pis sobre itens
            p.append(separator + form.formatNumber(r.getValorPis()));
            // Campo 07 - valor total cofins sobre itens
            p.append(separator + form.formatNumber(r.getValorCofins()));
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("C425");
        }
    }

    /**
     * Writes one C460 per coupon. getCancelado 0 writes situation 00 with the values and the C470
     * items; any other value writes situation 02 with only the number and no items. Both forms
     * have the same number of fields.
     */
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                // Campo 01
                p.append(separator + "C460");
                // Campo 02 - mod documento
                p.append(separator + c.getCodModDocFiscal());
                // getCancelado is compared as a number, so it must not be null.
                if (c.getCancelado() == 0) {
                    // Campo 03 - situacao doc
                    p.append(separator + "00");
                    // Campo 04 - numero documento
                    p.append(separator + c.getNumeroDoc().toString());
                    // Campo 05 - dt doc
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                    // Campo 06 - valor total doc
                    p.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    // Campo 07 - valor do pis
                    if (c.getValorPis() != null) {
                        p.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0D, 2));
                    }
                    // Campo 08 - valor do cofins
                    if (c.getValorCofins() != null) {
                        p.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0D, 2));
                    }
                    // Campo 09 - Cpf cnpj do consumidor
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
                        // Written only when it has 11 or 14 characters after trimming and is not
                        // all zeros; otherwise field 09 is empty.
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    // Campo 10 - nome cliente
                    if (c.getNomeCliente() != null) {
                        p.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(separator);
                    }
                    // campo eof
                    p.append(separator + endOfRegister);
                    // registro C470 - itens do cupom
                    this.writterReg470(p, c.getItensCupom());
                } else {// cancelado
                    // This separator begins field 03; the field comments in this branch count one
                    // lower than those above.
                    p.append(separator + "02");
                    // Campo 03 - numero documento
                    p.append(separator + c.getNumeroDoc().toString());
                    // Campo 04 - dt doc
                    p.append(separator);
                    // Campo 05 - valor total doc
                    p.append(separator);
                    // Campo 06 - valor do pis
                    p.append(separator);
                    // Campo 07 - valor do cofins
                    p.append(separator);
                    // Campo 08 - Cpf cnpj do consumidor
                    p.append(separator);
                    // Campo 09 - nome cliente
                    p.append(separator);
                    p.append(separator + endOfRegister);
                }
                this.cont.soma1("C460");
            }
        }
    }

    /**
     * Writes one C470 per coupon item: code, quantity with three decimals, empty cancelled
     * quantity, unit, value, incidence code, cleaned CFOP, rate, PIS and COFINS. A null list
     * writes nothing.
     */
    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator + "C470");
                // Campo 02 - cod item
                p.append(separator + r.getCodItem().toString());
                // Campo 03 - quantidade vendida
                p.append(separator + form.formatNumber(r.getQuantidade(), 3));
                // Campo 04 - quantidade cancelada
                p.append(separator);
                // Campo 05 - unidade medida
                p.append(separator + r.getUnidMedida());
                // Campo 06 - valor total item
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                // Campo 07 - indicador de incidencia do icms
                p.append(separator + r.getIncidenciaIcms());
                // Campo 08 - cfop
                p.append(separator + form.formatStringClear(r.getCfop()));
                // Campo 09 - Aliquota icms
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0.0) {
                    // A null or non-positive rate writes 0; a null or non-positive PIS or COFINS
                    // below leaves its field empty.
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                // Campo 10 - valor pis
                if (r.getValorPis() != null && r.getValorPis() > 0.0) {
                    p.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(separator);
                }
                // Campo 11 - Valor cofins
                if (r.getValorCofins() != null && r.getValorCofins() > 0.0) {
                    p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(separator);
                }
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("C470");
            }
        }
    }

    /**
     * Writes one C490 per book entry. For the incidence codes listed below, the rate, ICMS base
     * and ICMS are written as 0 and only the operation value is kept; other codes write all four.
     * Field 08 is empty.
     */
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                // Campo 01
                p.append(separator + "C490");
                // Campo 02 - Indicador da Incidencia tribut. ICMS
                p.append(separator + r.getIncidenciaIcms());
                // Campo 03 - cfop
                p.append(separator + form.formatStringClear(r.getCfop()));
                // Exact string matches; a code not in this list, or with other padding, takes the
                // full-value branch.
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
                    // Campo 04 - aliquota icms
                    p.append(separator + "0");
                    // Campo 05 - Valor da operacao
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    // Campo 06 - valor do BC Icms
                    p.append(separator + "0");
                    // Campo 07 - valor do icms
                    p.append(separator + "0");
                } else {
                    // Campo 04 - aliquota icms
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    // Campo 05 - Valor da operacao
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    // Campo 06 - valor do BC Icms
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    // Campo 07 - valor do icms
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                }
                // Campo 08 - Colocando em branco
                p.append(separator);
                // campo eof
                p.append(separator + endOfRegister);
                this.cont.soma1("C490");
            }
        }
    }

    /**
     * Returns the incidence code, dropping the first character when the code is longer than three
     * characters, so 1060 becomes 060. Codes of three or fewer characters are returned unchanged.
     */
    private String getCodigoIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
        String codigo = incidenciaIcms.getCodigo();
        // The code must be non-null, since its length is read directly.
        if (codigo.length() > 3) {
            codigo = codigo.substring(1);
        }
        return codigo;
    }

    /**
     * Writes one C190 per grouping: the cleaned incidence code and CFOP, the rate, the operation,
     * base, ICMS, ST base, ST ICMS, untaxed and IPI values, and the observation id when present.
     */
    private void writterC190(PrintWriter p, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            // Campo 01
            p.append(separator + "C190");
            // Campo 02 - Indicador da Incidencia tribut. ICMS com relação ao produto
            p.append(separator + form.clearString(r.getIncidenciaIcms()));
            // Campo 03 - cfop
            p.append(separator + form.clearString(r.getCfop()));
            // Campo 04 - aliquota icms
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            // Campo 05 - Valor da operacao
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            // Campo 06 - valor do BC Icms
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            // Campo 07 - valor do icms
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // Campo 08 - Base de calculo icms st
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            // Campo 09 - Valor do icms st
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            // Campo 10 - nao tributado icms
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // Campo 11 - Valor do ipi
            p.append(separator + form.formatNumber(r.getValorIpi(), 2));
            // Campo 12 - Cod. da observação lançto
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("C190");
        }
    }

    /**
     * For each C190 with a positive C195 observation id, loads the book observation and, when
     * found, writes C195 and then the C197 lines for the same id. Ids that are null, zero or not
     * found write nothing.
     */
    private void writterC195(PrintWriter p, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            Long idObsLancFiscal = r.getIdObsRegC195();
            // A null or non-positive id skips both C195 and C197.
            if (idObsLancFiscal != null && idObsLancFiscal > 0) {
                ObservacaoLivroFiscal os = this.cons.getObservacaoLivroFiscal(idObsLancFiscal);
                String comp = "";
                if (os != null) {
                    if (os.getTokens() != null) {
                        for (Object ob : os.getTokens()) {
                            TokenObsLivroFiscal t = (TokenObsLivroFiscal) ob;
                            // Each token adds key, colon, value and a period with no space after
                            // it; two tokens A=1 and B=2 give A: 1.B: 2.
                            comp += t.getChave() + ": " + t.getValor() + ".";
                        }
                    }
                    // Campo 01
                    p.append(separator + "C195");
                    // Campo 02 - cod obs
                    p.append(separator + form.formatStringClear(os.getObsFaturamento().getIdentificador().toString()));
                    // Campo 03 - compl observacao
                    p.append(separator + comp);
                    p.append(separator + endOfRegister);
                    this.cont.soma1("C195");
                    // Registro C197
                    this.writterC197(p, idObsLancFiscal);
                }
            }
        }
    }

    /**
     * Writes one C197 per other obligation linked to the book observation: adjustment code,
     * description, product id (cleaned, or empty when null), base, rate, ICMS and other values
     * with two decimals.
     */
    private void writterC197(PrintWriter p, Long idObsLancFiscal) {
        // obter os tipos de ajuste da apuracao da lista.
        List c197 = this.cons.getOutrasObrigLvFiscal(idObsLancFiscal);
        for (Object o : c197) {
            // registro C197
            RegC197 r = (RegC197) o;
            p.append(separator + "C197");
            // campo 02
            p.append(separator + r.getCodTipoAjusteApIcms());
            // campo 03 
            p.append(separator + r.getDescricaoComp());
            // campo 04
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            // campo 05 - base de calculo
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            // campo 06 - aliquota
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            // campo 07 - icms do outras obrigacoes
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            // campo 08 - valor ajustados
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            // campo eof
            p.append(separator + endOfRegister);
            this.cont.soma1("C197");
        }
    }

    /**
     * Copies an account's id, code, description, marca and registration date into a new Reg500 for
     * 0500.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        return r;
    }

    /**
     * Writes the incoming D100 lines, each with its D190 lines, and merges their participants;
     * then writes the outgoing ones through writterRegD100Saida and merges theirs. Each block is
     * checked for null.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                this.writterRegD100(p, regD100);
                this.writterRegD190(p, regD100.getLivrosFiscais());
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
        // gerando o registro D100 de saida
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Model 57 outgoing documents get D190 from the book entries. writterRegD100Saida
                // writes it for active documents only.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    this.writterRegD100Saida(p, r, perfil);
                } else {
                    this.writterRegD100Saida(p, r, perfil);
                }
            }
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Writes every D500, with its D590 lines, and then merges the telecom participants into
     * hashPessoas and pessoas.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                this.writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    this.hashPessoas.put(r.getIdPessoa(), r);
                    this.pessoas.add(r.getIdPessoa());
                }
            }
        }

    }

    /**
     * Collects the observation ids of every C190 of every note, skipping notes with no C190 list
     * and entries with a null id. Duplicates are kept; the caller's HashSet removes them.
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
     * Collects observation ids from the C490 entries of each reduction of each C400, skipping
     * reductions with no book list and entries with a null id.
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
     * Collects observation ids from the C590 entries of each C500, skipping notes with no C590
     * list and null ids.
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
     * Collects observation ids from the D190 book entries of each incoming D100, skipping
     * documents with no book list and null ids.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if (reg.getLivrosFiscais() != null) {
                for (Object ob : reg.getLivrosFiscais()) {
                    RegD190 r = (RegD190) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }

            }
        }
        return dados;
    }

    /**
     * Collects observation ids from the D590 book entries of each D500, skipping notes with no
     * book list and null ids.
     */
    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getLivrosFiscais() != null) {
                for (Object ob : reg.getLivrosFiscais()) {
                    RegD590 r = (RegD590) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }

            }
        }
        return dados;
    }

}
