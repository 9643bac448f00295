/*
 * Builds a pipe-delimited SPED fiscal text file for one company and period from a SpedFiscal
 * request. Each block (G, C, H, E, D, 1, 0, 9) is written to its own temporary file, and the files
 * are then concatenated in the order 0, C, D, E, G, H, 1, 9. Blocks are generated out of output
 * order because C, D, E, G, H and 1 register the participants, products, units, observations,
 * assets, accounts and cost centers they reference in shared maps and lists, which block 0 then
 * lists. A shared ContadorRegistros counts lines per register code for the closing records and
 * block 9.
 */
package selverio.service.impl.spedfiscal.versao006;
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
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model.Reg0015;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg190;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD195;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.TipoFrete;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC590;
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
import selverio.service.impl.spedfiscal.versao006.model2.Reg205;
import selverio.service.impl.spedfiscal.versao006.model2.Reg220;
import selverio.service.impl.spedfiscal.versao006.model2.Reg400;
import selverio.service.impl.spedfiscal.versao006.model2.Reg460;
import selverio.service.impl.spedfiscal.versao006.model2.Reg500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC170;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import java.util.Calendar;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD160;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD590;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao006.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC425;
import selverio.model.vo.ObservacaoEstNota;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.PlanoConta;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao006.model2.blocod.RegD197;
import selverio.tools.DateUtil;

/**
 * Every collection and the counter start empty when an instance is created, and no method here
 * clears them. One instance therefore serves a single spedWritter call: a second call on the same
 * object would carry over the first call's participants, products, observations and line counts
 * into its own blocks 0 and 9.
 */
public class SpedWritter006 {

    /**
     * Formatter behind nearly every field. The second argument, where one is given, is passed as
     * the number of decimals for numbers or as a length for strings. Calls without it, such as the
     * C100 amounts, use the formatter's own default.
     */
    private SpedFormat006 form = new SpedFormat006();
    /**
     * Source of every database-backed record used here: the per-block queries, the ICMS and IPI
     * apurações, the participant and product change logs, and the converters that turn entities
     * into Reg150, Reg190 and Reg200 records for block 0.
     */
    private SpedBDConsult006 cons = new SpedBDConsult006();
    /**
     * Written as the second field of 0000 and compared with VERSAO_005 in the C100 writers. Both
     * fields hold "006" and neither is reassigned anywhere in the class, so those comparisons
     * always succeed.
     */
    private String versao = "006";
    /**
     * Every line ends with a separator followed by this CRLF pair, so a written record reads
     * |CODE|field|...|field| and then the line break.
     */
    private String endOfRegister = "\r\n";
    /**
     * Declared as a char, so separator + x is string concatenation only when x is a String. Where
     * x is a number or an Integer, the code prefixes "" so that the char's code is not added
     * numerically to the value.
     */
    private char separator = '|';

    private final TLogger logger = TLogger.get(this.getClass());

    /**
     * Pessoa entities added by the entity-based C100 writers and by E113 and E240. The 0150 lines
     * are built from hashPessoas and pessoas, not from this set.
     */
    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    /**
     * Observation ids gathered from blocks C and D before their records are written. As a HashSet
     * it holds each id once, even when many notes share it. writterReg0460 later turns each id
     * into a 0460 line in block 0, skipping ids that cons cannot resolve.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets added by writterRegG125 while block G is written. Block 0 is generated afterwards and
     * emits one 0300, plus its 0305, per asset, in the set's iteration order rather than in
     * insertion order.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centers added by writterReg0305 during the 0300 loop. writterReg0600 is called after
     * writterReg0300 inside block 0, so by then the set holds every cost center an asset
     * referenced.
     */
    private HashSet centroCusto = new HashSet();

    /**
     * Keys into the totals map received by writerC100NFProprias and writerC100NFTerceiros. Each
     * value looked up is cast to Number and formatted with the formatter's default decimals, so a
     * missing key reaches the formatter as null.
     */
    private String VALOR_TOTAL = "valorTotal";
    private String VALOR_DESCONTO = "desconto";
    /**
     * Key of the non-taxed rebate total. Only writerC100NFTerceiros reads it; the own-note writer
     * prints a fixed 0.0 in that column instead.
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
    private Object VALOR_INSS = "inss";
    private Object VALOR_ISS = "iss";
    private Object VALOR_IRRF = "irrf";
    private Object VALOR_BC_GERAL = "bcGeral";
    private Object VALOR_BC_IRRF = "bcIrrf";
    private Object VALOR_BC_ISS = "bcIss";
    private Object VALOR_BC_INSS = "bcInss";
    //Bloco 0
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Despite its name, holds "006", the same text as versao. The tests of versao against it in
     * the C100 writers are therefore true, which routes documents in situations 02 and 03 through
     * the key-writing branch.
     */
    private String VERSAO_005 = "006";
    /**
     * Compared with the first character of the company's profile code. writterRegD161Saida emits
     * D161 only when the two match.
     */
    private char PERFIL_A = 'A';

    /**
     * Participants for 0150 are kept in two parts: the map gives each id its Reg150, and the list
     * keeps ids in first-seen order. Every adder checks containsKey before put and add, so an id
     * met in C, D, E, G, H and 1 is written once, at the position where it was first registered.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    
    /**
     * Observation records for 0450, in the same map-plus-ordered-list scheme. They are filled by
     * writterRegC500, writterRegD100 and writterRegD500 for billing observations and by the
     * third-party merge in gerarBlocoC100.
     */
    private HashMap hashObservacoes = new HashMap();

    private List observacoes = new ArrayList();

    /**
     * Accounts for 0500. They are filled by the C100 merges and by writterReg0300, which runs in
     * block 0 just before writterReg0500 reads them, so an asset's account is still listed.
     */
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    /**
     * Products for 0200. They are filled by the C100, C300 and C400 merges and by G140 and H010,
     * all of which run before block 0.
     */
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    /**
     * Operation natures for 0400. Only the own-note and third-party C100 merges add to them.
     */
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    /**
     * Units for 0190. They are filled by the C merges and by H010; the G140 items register
     * products but not their units.
     */
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Generates every block into temporary files and joins them into f, which is returned. The
     * inventory checks below throw SpedWritterException before any block is built; other failures
     * come from the block writers, such as block E refusing a period without an ICMS apuração or
     * block 0 refusing a company without an accountant.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // The inventory type doubles as a flag for the checks below: the value 1 makes the
            // accounting company and its own-stock account mandatory. Other values skip both
            // checks.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = cons.getEmpresaContabilidade(emp);

            // Fixed at 1 and passed through only to the last field of 0000.
            Integer indicadorAtividade = 1;//1 = Outros = Default

            // The two checks run before any block file is created. The second relies on
            // short-circuit evaluation: when listarInventario is not 1 it never dereferences
            // contabil, and when it is 1 a null contabil has already been rejected by this first
            // check.
            if ((listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }

            if ((listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }

            // The whole profile code goes to 0000. Blocks C and D receive only its first
            // character, which C400 and D161 compare against.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Generation order matters. G, C, H, E, D and 1 register the participants, assets,
            // products, units, accounts and observations that block 0 lists, so block 0 is
            // generated after them. Block 9 comes last because it reports the counts of every line
            // written before it. The order in the output file is set separately by
            // apendToSomeFile.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostosEmp);
            File blocoH = createWritterBlockH(vo);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, indicadorAtividade);
            File bloco9 = createWritterBlock9();

            // All blocks are on disk at this point. Their contents are copied into f in layout
            // order 0, C, D, E, G, H, 1, 9.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            // Only IOException is translated, and always into the same directory message whatever
            // the I/O cause. Runtime errors and the declared service, database and structure
            // exceptions pass through unchanged.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes the single opening 0000 line from the request period, the file purpose, the profile
     * code and the company's person record.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, Integer indicadorAtividade) {
        p.append(separator + "0000");
        p.append(separator + versao);
        // Without the leading "", the char separator plus the Integer finalidade would be added
        // numerically instead of joined as text.
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100)); //toda - Informar o nome empresarial que conste no CNPJ.
        // After clearString, a value of exactly 14 characters fills the first of two adjacent
        // identifier columns and leaves the second empty. Any other length does the opposite. So a
        // 14-character value prints |value|| and an 11-character one prints ||value before the
        // state field.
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
        // The state code and the city code are concatenated with no separator into one field. A
        // state code 12 and a city code 34567 would print as 1234567.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge()); //7
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append(separator + perfil);
        p.append("" + separator + indicadorAtividade);
        // The separator before the line break closes the last field. Every writer in this class
        // ends its lines the same way.
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * Emits the 0001 opening line of block 0. The indicator printed is 0 on every call.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Writes 0005 from the company's trade name, address and contact data.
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
        // Phone and fax are printed only when non-blank. Otherwise the field is left empty, so the
        // e-mail column that follows keeps its position.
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
        // The e-mail comes from getEmailAtivo, which falls back to the first address when none is
        // flagged as active.
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first address whose ativo flag equals 1. When none is flagged, or the flagged
     * entry's address is null or empty, it returns the first address in the list, and an empty
     * list yields "". For example, A (inactive) and B (ativo 1) give B, while A and B both
     * inactive give A.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            // count is only used to capture the first element's address; the loop stops early at
            // the first active entry.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if ((e.getAtivo() != null) && (e.getAtivo() == (short) 1)) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        // Reached both when no entry is active and when the active entry has no usable address;
        // both cases fall back to the first address.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    /**
     * One 0015 line per substitute-taxpayer registration returned for the company, each with its
     * state and registration. An empty list writes nothing and counts nothing.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = cons.getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            p.append(separator + "0015");
            p.append(separator + r.getSiglaUf());
            p.append(separator + form.formatString(r.getInscricaoUf(), 14));
            p.append(separator + endOfRegister);

            cont.soma1("0015");
        }
    }

    /**
     * Writes the accountant's 0100 line, stopping the whole generation with a SpedWritterException
     * when the company has no accountant person.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = cons.getEmpresaContabilidade(emp);
        // A company without an accounting record has no accountant, so it gets the message below.
        Pessoa contador = contabilidade != null ? contabilidade.getPessoa() : null;
        //pegando dados gerais do contador
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));//toda - Informar o nome do contador constante no RG.
        // The accountant's individual id is read from the same getCnpj field used for companies,
        // cleaned and passed with length 11.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // Empty column between the professional registration and the postal code.
        p.append(separator);
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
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
        // As in 0000, the state and city codes are joined before formatting, here passed with
        // length 7.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Writes one 0150 per participant id in pessoas, in first-registration order. Each is followed
     * at once by its 0175 change lines. This runs inside block 0, after every other block has
     * registered its participants, so any participant id printed elsewhere in the file through
     * these maps is listed here.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            String cnpjCpf = r.getCnpj();
            cnpjCpf = form.clearString(cnpjCpf);
            // Unlike 0000, the split here tests for a length greater than 11. A 14-character
            // cleaned id lands in the first column and an 11-character one in the second.
            if (cnpjCpf.trim().length() > 11) {
                p.append(separator + cnpjCpf);
                p.append(separator);
            } else {
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // A blank registration, or the word isento in any letter case, is written as an empty
            // field.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            // The state and municipality codes are joined and passed with length 7, the same
            // scheme as 0000 and 0100.
            p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            p.append(separator + form.formatString(r.getComplemento(), 60));
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);

            cont.soma1("0150");
            // The participant's change history is written directly under its 0150, so the two line
            // types stay grouped per participant.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes one 0175 per logged change of the participant within the period. The field code is
     * formatted to width 2 by formatClearStringComp0Esquerda, and the previous content is passed
     * with length 100.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = cons.getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Log entries whose previous value is null or blank are skipped and not counted.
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
     * One 0190 per registered unit id, in first-seen order. The unit code is passed with length 6.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);

            p.append(separator + "0190");
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);

            cont.soma1("0190");
        }
    }

    /**
     * One 0200 per registered product, each immediately followed by that product's 0205
     * description changes and 0220 conversion factors. The product id itself is printed as the
     * item code.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);

            p.append(separator + "0200");
            p.append(separator + form.formatStringClear(idProduto.toString()));
            p.append(separator + form.formatString(pr.getDescricao()));
            // codigo de barras
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                // The barcode is printed only when it is non-blank; otherwise the field is left
                // empty, followed by the always-empty former-code column.
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }

            // codigo antigo //em branco
            p.append("" + separator);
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

            // Empty column between the NCM and the genre code.
            p.append(separator);

            // A genre code of "0" is treated like a missing one and left empty.
            if ((pr.getCodGenero() != null) && (!pr.getCodGenero().equalsIgnoreCase("0"))) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }

            p.append(separator); //cod. ex.- em branco

            // Only the ICMS rate carries an explicit 2 decimals; it is the last field of the line.
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // Children of each product are written with its own dates and company, so conversion
            // factors are limited to the request period.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * *********************BLOCO C****************************************
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // Block C is built from five queries for the period. Each result may be null, and a null
        // source contributes no records and no block-0 entries.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoC notasProprias = cons.getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = cons.getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = cons.getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceirosC500 = cons.getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = cons.getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // `comDados` is true when any of the four note sources is non-null, but the coupon source
        // counts only when it holds C400 records. Each source is read below only when it is
        // non-null.
        boolean comDados = ((notasProprias != null) || (notasTerceiros != null) || (notasSerieD != null) || (notasTerceirosC500 != null) || ((cuponsFiscais != null) && (cuponsFiscais.getRegistrosC400() != null) && (!cuponsFiscais.getRegistrosC400().isEmpty())));
        // C001 is written first with indicator 0 when there is data and 1 otherwise. With no data
        // only C001 and C990 appear in the block.
        writerC001(p, comDados);
        if (comDados) {
            // Observation ids are collected before any record is written. They feed 0460 in block
            // 0, and since observacoesLancFiscal is a set, an id found in several notes is listed
            // once.
            if (notasProprias != null) {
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

            // Record order inside the block is C100 groups, then C300, C400 and C500. Each gerar
            // call also merges its referenced participants, products, units, natures and accounts
            // into the block-0 maps.
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, opcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTerceirosC500);
        }
        // C990 is written whether or not there was data, and closes the file for this block.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the observation id of each C195 under each C190 of every third-party C100. Null ids
     * are skipped and duplicates are kept; the caller adds them to a set that removes them.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        // coleta as observações dos registros C195 das notas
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
     * Collects the observation id of each D195 under each D190 of every entry transport document.
     * Null ids are skipped and duplicates are left to the caller's set.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        // coleta as observações dos registros D195 dos conhecimentos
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
     * Writes one C300 summary line, its C310 lines when any exist, then its C320 and C321 lines.
     */
    private void writterRegC300(PrintWriter writer, RegC300 r) {
        writer.append(separator + "C300");
        writer.append(separator + r.getCodModeloDocFiscal());
        writer.append(separator + form.formatStringClear(r.getSerie()));
        // Empty sub-series column between the series and the first document number.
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

        // C310 is skipped for a null or empty list. The C320 and C321 lists are passed on without
        // that check.
        if ((r.getRegistrosC310()!= null) && (!r.getRegistrosC310().isEmpty())){
            writterRegC310(writer, r.getRegistrosC310());
        }
        writterRegC320(writer, r.getRegistrosC320());
        writterRegC321(writer, r.getRegistrosC321());
    }

    /**
     * One C310 per entry, holding its document number formatted as an integer.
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
     * One C320 per ICMS incidence, CFOP and rate group, ending with an empty column before the
     * line break.
     */
    private void writterRegC320(PrintWriter writer, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            writer.append(separator + "C320");
            writer.append(separator + r.getCodIncidenciaIcms());
            writer.append(separator + form.formatStringClear(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("C320");
        }
    }

    /**
     * One C321 per item, with the quantity at 3 decimals and every amount at 2.
     */
    private void writterRegC321(PrintWriter writer, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            writer.append(separator + "C321");
            writer.append(separator + r.getCodProduto().toString());
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
            writer.append(separator + r.getUnidMedida());
            writer.append(separator + form.formatNumber(r.getValorItem(), 2));
            writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorPis(), 2));
            writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    /**
     * Writes one C500 line and then its C590 lines. The first two fields are fixed at 0 and 1.
     */
    private void writterRegC500(PrintWriter writer, RegC500 r) {

        writer.append(separator + "C500");
        writer.append(separator + "0");
        writer.append(separator + "1");
        // The participant id is boxed with Long.valueOf before formatting.
        writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        writer.append(separator + r.getCodModDocFiscal());
        writer.append(separator + r.getCodSituacaoDoc());
        writer.append(separator + r.getSerie());
        // Empty sub-series column.
        writer.append(separator);
        // The consumption class is optional and left empty when null.
        if (r.getCodConsumoEnergia() != null) {
            writer.append(separator + r.getCodConsumoEnergia());
        } else {
            writer.append(separator);
        }

        writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        writer.append(separator + form.formatDate(r.getDataEmissao()));
        writer.append(separator + form.formatDate(r.getDataEntSaida()));
        writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // Two columns are always written as 0.00.
        writer.append(separator + form.formatNumber(0.0, 2));
        writer.append(separator + form.formatNumber(0.0, 2));
        writer.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        // When a billing observation is attached, its id is printed and the observation is
        // registered once for 0450, using the same containsKey check as the participants.
        if (r.getObsFaturamento() != null) {
            writer.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));

            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatNumber(r.getValorPis(), 2));
        writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            writer.append(separator + r.getTipoLigacao());
        } else {
            writer.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            writer.append(separator + r.getGrupoTensao());
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C500");
        writterRegC590(writer, r.getRegC590());
    }

    /**
     * One C590 per ledger line. Two columns are fixed at 0.00 and the observation id is optional.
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
            writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * Maps true to 0 and false to 1, the same convention as D001, E001, G001, H001 and 1001.
     */
    private void writerC001(PrintWriter writer, boolean dadosInformados) {
        int dadosInf;
        dadosInf = dadosInformados ? 0 : 1;

        writer.append(separator + "C001");
        writer.append(separator + String.valueOf(dadosInf));
        writer.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Maps the freight responsibility of a TipoFrete to its output code. A null TipoFrete or a
     * null value gives 9, and the values 0, 1 and 2 are passed through unchanged.
     */
    private String getTipoFrete(TipoFrete tp) {
        Short tpFrete = null;
        if (tp != null) {
            tpFrete = tp.getFretePorConta();
        }
        Short tpFreteNf = null;

        if (tpFrete == null) {
            tpFreteNf = 9;
        } else if (tpFrete == 0) {
            tpFreteNf = 0;
        } else if (tpFrete == 1) {
            tpFreteNf = 1;
        } else if (tpFrete == 2) {
            tpFreteNf = 2;
        }

        return String.valueOf(tpFreteNf);
    }

    /**
     * Writes a C100 for an own note from its entity and a totals map keyed by the VALOR_* fields.
     * For a document flagged docCancInut, the participant and the twenty value columns are left
     * empty.
     */
    private void writerC100NFProprias(PrintWriter writer, NotaFiscalPropria n, HashMap tot, boolean docCancInut) {
        writer.append(separator + "C100");
        // A nature whose entradaSaida is 1 gives operation indicator 1; any other value gives 0.
        // The emitter indicator that follows is fixed at 0.
        int indOp = (n.getNaturezaOperacao().getEntradaSaida() == 1) ? 1 : 0;
        writer.append(separator + String.valueOf(indOp));
        writer.append(separator + String.valueOf(0));
        // Only non-flagged notes register their client in participantes and print its id.
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatCliente().getCliente().getPessoa();
            this.getParticipantes().add(pes);
            writer.append(separator + form.formatNumberLong(pes.getIdentificador()));
        } else {
            writer.append(separator); //Caso sejam notas canceladas ou inutilizadas deve ser informado vazio
        }

        writer.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSerie(), 3));
        writer.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));

        // A cancelled or denied note (situation "02" or "03") still gets its key; otherwise the
        // key is written for normal notes and left empty for voided ones.
        if ((versao.equalsIgnoreCase(VERSAO_005)) && ((n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("02")) || (n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("03")))) {
            writer.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        } else if(!docCancInut) {
            writer.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        }else{
            writer.append(separator); // Se Cancelado ou inutilizado deve estar vazio
        }

        if (!docCancInut) {
            writer.append(separator + form.formatDate(n.getDataEmissaoNota()));
            writer.append(separator + form.formatDate(n.getDataEntradaSaida()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));
            // Payment indicator: 9 without a payment condition, 0 when the condition is cash, 1
            // otherwise.
            if (n.getCondicaoPagamento() == null) {
                writer.append(separator + String.valueOf(9));
            } else {
                if (n.getCondicaoPagamento().isAvista()) {
                    writer.append(separator + String.valueOf(0));
                } else {
                    writer.append(separator + String.valueOf(1));
                }
            }
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));
            // The rebate column is always zero in this writer.
            writer.append(separator + form.formatNumber(0.0));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));
            writer.append(separator + getTipoFrete(n.getDadosTransNfPropria().getTipoFrete()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));
        } else {
            // Twenty empty fields keep the column count equal to the filled branch above.
            writer.append(separator); // Emissão
            writer.append(separator); // En De Saida
            writer.append(separator); // ValorTotal
            writer.append(separator); // Indicador Pagamento
            writer.append(separator); // Desconto
            writer.append(separator); // ABAT.NAO.TRIBUTADOS
            writer.append(separator); // Produtos e serviços
            writer.append(separator); // Tipo Frete
            writer.append(separator); // Frete
            writer.append(separator); // Seguro
            writer.append(separator); // Desp Acess
            writer.append(separator); // BC Icms
            writer.append(separator); // Valor Icms
            writer.append(separator); // BC ICMSST
            writer.append(separator); // ICMSST
            writer.append(separator); // IPI
            writer.append(separator); // PIS
            writer.append(separator); // COFINS
            writer.append(separator); // PIS ST
            writer.append(separator); // COFINS ST
        }

        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Same layout as the own-note writer, for a supplier's note. The operation indicator is fixed
     * at 0 and the emitter at 1, the participant is the supplier, and the rebate is read from the
     * map under valor_.
     */
    private void writerC100NFTerceiros(PrintWriter writer, NotaFiscalTerceiros n, HashMap tot, boolean docCancInut) {
        writer.append(separator + "C100");

        int indOp = 0;
        writer.append(separator + String.valueOf(indOp));
        writer.append(separator + String.valueOf(1));
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatFornecedor().getFornecedor().getPessoa();
            this.getParticipantes().add(pes);
            writer.append(separator + form.formatNumberLong(pes.getIdentificador()));

        } else {
            writer.append(separator); // Caso sejam notas de canceladas ou inutilizadas deverá ser informado vazio
        }

        writer.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSerie(), 3));
        writer.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));
        // With versao equal to VERSAO_005 this test is false, so the else branch writes the access
        // key for every document, flagged ones included.
        if ((!versao.equalsIgnoreCase(VERSAO_005)) && (docCancInut)) {
            writer.append(separator);
        } else {
            writer.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        }

        if (!docCancInut) {
            writer.append(separator + form.formatDate(n.getDataEmissao()));
            writer.append(separator + form.formatDate(n.getDataEntrada()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));
            if (n.getCondicoesPagamento() == null) {
                writer.append(separator + String.valueOf(9));
            } else {
                if (n.getCondicoesPagamento().isAvista()) {
                    writer.append(separator + String.valueOf(0));
                } else {
                    writer.append(separator + String.valueOf(1));
                }
            }
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));
            // The rebate comes from the totals map here, unlike the own-note writer's fixed zero.
            writer.append(separator + form.formatNumber((Number) tot.get(valor_)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));
            writer.append(separator + getTipoFrete(n.getTipoFrete()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));
        } else {
            writer.append(separator); // Emissão
            writer.append(separator); // En De Saida
            writer.append(separator); // ValorTotal
            writer.append(separator); // Indicador Pagamento
            writer.append(separator); // Desconto
            writer.append(separator); // ABAT.NAO.TRIBUTADOS
            writer.append(separator); // Produtos e serviços
            writer.append(separator); // Tipo Frete
            writer.append(separator); // Frete
            writer.append(separator); // Seguro
            writer.append(separator); // Desp Acess
            writer.append(separator); // BC Icms
            writer.append(separator); // Valor Icms
            writer.append(separator); // BC ICMSST
            writer.append(separator); // ICMSST
            writer.append(separator); // IPI
            writer.append(separator); // PIS
            writer.append(separator); // COFINS
            writer.append(separator); // PIS ST
            writer.append(separator); // COFINS ST


        }
        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * One C111 per process reference. A null or empty list writes nothing.
     */
    private void writterC111(PrintWriter writer, List<RegC111> regC111) {
        if((regC111!=null) && (!regC111.isEmpty())){
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                writer.append(separator + "C111");
                writer.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The leading "" keeps the origin code from being added to the char separator.
                writer.append("" + separator + r.getCodOrigem());
                writer.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * One C112 per collection document, with its amount and its due and payment dates. A null or
     * empty list writes nothing.
     */
    private void writterC112(PrintWriter writer, List<RegC112> regC112) {
        if((regC112!=null) && (!regC112.isEmpty())){
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                writer.append(separator + "C112");
                // The leading "" makes this string concatenation whatever type the process code
                // has.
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
    }

    /**
     * One C114 per referenced fiscal coupon; a null or empty list writes nothing.
     */
    private void writterC114(PrintWriter writer, List<RegC114> regC114) {
        if((regC114!=null) && (!regC114.isEmpty())){
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                writer.append(separator + "C114");
                writer.append(separator + ob.getCodModeloDocFiscal());
                writer.append(separator + ob.getNrSerieFabECF());
                // The cash register number and the document number are written as integers.
                writer.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
                writer.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
                writer.append(separator + form.formatDate(ob.getDataEmissao()));
                writer.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    /**
     * One C113 per referenced document; a null or empty list writes nothing.
     */
    private void writterC113(PrintWriter writer, List<RegC113> regC113) {
        if((regC113!=null) && (!regC113.isEmpty())){
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                writer.append(separator + "C113");
                // The two leading fields are fixed at 0 and 1, and the column after the series is
                // empty.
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
    }

    /**
     * Writes C140 and its C141 parcels only when the titles' total is greater than zero. A null
     * record or a zero total writes neither.
     */
    private void writterC140(PrintWriter writer, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0.0) {
                writer.append(separator + "C140");
                // Fixed indicator fields 1 and 00 and an empty description column precede the
                // title number.
                writer.append(separator + "1");
                writer.append(separator + "00");
                writer.append(separator);
                writer.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                writer.append("" + separator + regC140.getNumeroParcelas());
                writer.append(separator + form.formatNumber(valorTotalTit, 2));
                
                writer.append(separator + endOfRegister);
                cont.soma1("C140");
                writterC141(writer, regC140.getRegC141());
            }
        }
    }
    //Bloco C

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        // One C141 per parcel with its number, due date and value. The list is iterated without a
        // null check, so the record must supply a list.
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            p.append(separator + (form.formatNumberInt(t.getNumParcela().intValue()))); //2
            p.append(separator + (form.formatDate(t.getDataVencimento()))); //3
            p.append(separator + (form.formatNumber(t.getValorTitulo(), 2))); //4
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    /**
     * Writes one C170 per item line. A null or empty list writes nothing.
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {
        if (regC170 == null || regC170.isEmpty()) {
            return;
        }
        for (Object o : regC170) {
            RegC170 in = (RegC170) o;

            p.append(separator + "C170");
            // The item number is optional and left empty when null.
            if (in.getNumeroItem() != null) {
                p.append(separator + (form.formatNumberInt(in.getNumeroItem().intValue()))); //2
            } else {
                p.append(separator);
            }
            p.append(separator + (form.formatString(in.getCodigoItem().toString(), 60))); //3
            p.append(separator + (form.formatString(in.getDescricaoComp()))); //4
            p.append(separator + (form.formatNumber(in.getQuantidade(), 5))); //5
            p.append(separator + (form.formatString(in.getUnidadeMedida(), 6))); //6
            p.append(separator + (form.formatNumber(in.getValorItem(), 2))); //7
            p.append(separator + (form.formatNumber(in.getValorDesconto(), 2))); //8

            // The "" prefix keeps a numeric physical-movement flag from being added to the
            // separator's char code.
            p.append("" + separator + in.getMovimentacaoFisica());
            p.append(separator + in.getCstIcms());
            p.append(separator + form.formatStringClear(in.getCfop()));
            p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));

            p.append(separator + (form.formatNumber(in.getValorBCIcms(), 2)));
            p.append(separator + (form.formatNumber(in.getAliqIcms(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrIcms(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrBCIcmsST(), 2)));
            p.append(separator + (form.formatNumber(in.getAliquotaST(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrIcmsSt(), 2)));
            // The IPI period indicator comes from the company options, not the item, and is
            // written only when it is 0 or 1. Null or any other value leaves the column empty, so
            // 1 prints 1 and 2 prints nothing.
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) {
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                    p.append(separator + (String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi())));
                } else {
                    p.append(separator);
                }
            } else {
                p.append(separator);
            }
            p.append(separator + in.getCstIpi());
            // Empty column between the IPI CST and the IPI base.
            p.append(separator);

            p.append(separator + (form.formatNumber(in.getVlrBCIpi(), 2)));
            p.append(separator + (form.formatNumber(in.getAliqIpi(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrIpi(), 2)));

            p.append(separator + in.getCstPis());
            p.append(separator + (form.formatNumber(in.getVlrBCPis(), 2))); //26
            p.append(separator + (form.formatNumber(in.getAliqPis(), 2))); //27
            // Two empty columns sit between the PIS rate and the PIS amount; the COFINS columns
            // below repeat the same pattern.
            p.append(separator);
            p.append(separator);
            p.append(separator + (form.formatNumber(in.getVlrPis(), 2)));
            p.append(separator + in.getCstCofins());
            p.append(separator + (form.formatNumber(in.getBcCofins(), 2)));
            p.append(separator + (form.formatNumber(in.getAliqCofins(), 2)));
            p.append(separator);
            p.append(separator);
            p.append(separator + (form.formatNumber(in.getVlrCofins(), 2))); //36
            // The account column depends on direction. entSaiNatOperacao 1 prints the credit
            // account and anything else the debit account, each only when positive. For example,
            // an exit item with planoDeb 0 gets an empty column.
            if (in.getEntSaiNatOperacao() == 1) {
                if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                    p.append(separator + form.formatStringClear(in.getPlanoCred().toString())); //37
                } else {
                    p.append(separator);
                }
            } else {
                if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                    p.append(separator + form.formatStringClear(in.getPlanoDeb().toString())); //37
                } else {
                    p.append(separator);
                }
            }
            p.append(separator + endOfRegister);
            cont.soma1("C170");
        }
    }
//Bloco C

    //Bloco 0
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        // One 0205 per logged description change of the product within the period.
        List log = cons.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // An open-ended change, with no end date, is closed at dataFim by setting it on the
            // record itself before printing.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            // Empty column after the end date.
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * One 0220 per conversion factor for the product's base unit, with the factor at 6 decimals.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = cons.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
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
     * Writes one 0300 per asset registered by block G, each followed by its 0305 line.
     */
    private void writterReg0300(PrintWriter p) {
        for (Object o : getBens()) {
            Bem u = (Bem) o;

            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString())); //2
            // An asset with a principal asset is type 2 and names that principal in the fifth
            // column; otherwise it is type 1 with that column empty.
            if (u.getBemPrincipal() != null) {
                p.append(separator + (String.valueOf(2))); //3
            } else {
                p.append(separator + (String.valueOf(1))); //3
            }
            p.append(separator + (form.formatString(u.getDescricao()))); //4
            if (u.getBemPrincipal() != null) {
                p.append(separator + (form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()))); //5
            } else {
                p.append(separator); //5
            }
            p.append(separator + (form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()))); //6
            // The asset type's account is registered for 0500 here. Since writterReg0500 runs
            // after writterReg0300, the account is still listed.
            if (!(hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador()))) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            p.append(separator + (form.formatString(u.getNrParcelasIcms().toString()))); //7
            p.append(separator + endOfRegister);
            writterReg0305(p, u);
            // The 0300 count is added after its 0305 line is written. Only the per-code totals are
            // read later, so this order does not change any count.
            cont.soma1("0300");
        }
    }

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, Integer indicadorAtividade) throws IOException, ExceptionDatabase, SpedWritterException {
        // Block 0 is generated after the other data blocks, so every collection it reads is
        // already filled. The call order inside it also matters: 0300 registers accounts read by
        // 0500 and, through 0305, cost centers read by 0600, and 0990 must come last to count the
        // block.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, indicadorAtividade);
        writterReg0001(p, 1);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        // Throws when the company has no accountant, which aborts the whole file.
        writterReg0100(p, emp);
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

    private void writterReg0305(PrintWriter p, Bem u) {

        // Registers the asset's cost center for 0600, then writes 0305 with the cost-center code,
        // the asset's functional description and its useful life in months.
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);

        p.append(separator + "0305");
        p.append(separator + (form.formatStringClear(cc.getCodigo(), 60))); //2
        p.append(separator + (form.formatString(u.getDescricaoFuncional()))); //3
        p.append(separator + (form.formatString(u.getNrMesesVidaUtil().toString()))); //4

        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter p) {
        // One 0400 per nature id, in first-seen order.
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60)); //2
            p.append(separator + form.formatString(r.getDescricaoNatOperacao())); //3
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter p) {
        // One 0450 per observation registered by C500, D100, D500 and the third-party note merge.
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(separator + "0450");
            p.append(separator + (form.formatStringClear(r.getIdObservacao().toString(), 60))); //2
            p.append(separator + (form.formatString(r.getDescricao()))); //3
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    private void writterReg0460(PrintWriter p) {
        // One 0460 per collected ledger observation id, looked up one at a time through cons.
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = cons.getObsLancFiscal(idObservacao);
            // An id for which the lookup returns null is skipped and not counted.
            if (r != null) {
                p.append(separator + "0460");
                p.append(separator + (form.formatNumberLong(r.getIdObservacao()))); //2
                p.append(separator + (form.formatString(r.getDescricao()))); //3
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter p) {
        // One 0500 per registered account.
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            p.append(separator + "0500");
            p.append(separator + (form.formatDate(pc.getDataInclusao()))); //2
            p.append(separator + (pc.getCodNatPC())); //3
            // Marca equal to the synthetic enum value prints S; any other value prints A.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//4
                p.append(separator + "S");
            } else {
                p.append(separator + "A"); //4
            }
            // The account level is computed from the account code by the plan-of-accounts utility.
            p.append(separator + (CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString())); //5
            p.append(separator + (form.formatStringClear(pc.getCodigo()))); //6
            p.append(separator + (form.formatString(pc.getDescricao(), 60))); //7
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter p) {
        // One 0600 per cost center collected by writterReg0305, in set iteration order.
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            p.append(separator + "0600");
            p.append(separator + (form.formatDate(pc.getDataCadastro()))); //2
            p.append(separator + (form.formatStringClear(pc.getCodigo()))); //3
            p.append(separator + (form.formatString(pc.getNome()))); //4
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        // soma1 runs before getNrLinhas('0'), so the figure read includes this closing line.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + (form.formatNumberLong(cont.getNrLinhas('0'))));
        p.append(separator + endOfRegister);
    }
    //Bloco 0

    //Bloco 9
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        // Block 9 reads the counters of everything written so far, so it is generated last.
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
        // Opening line of block 9 with indicator 0; its count is in the map before 9900 walks it.
        p.append(separator + "9001");
        p.append(separator + (String.valueOf(0))); //2
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter p) {
        // Writes one 9900 per register code counted so far, then accounts for the block's own
        // trailing lines. contador holds the lines from the loop; three more 9900 lines follow for
        // 9900, 9990 and 9999, plus one line each for 9990 and 9999. With 40 codes in the map, the
        // 9900 entry reads 43.
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) (cont.getContador().get(tk));
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // somaVarios adds the loop's line count to the 9900 counter in one step.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        // These lines are written after all counts are raised, so each reports a final value that
        // includes itself.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter p) {
        // Reports the grand total of counted lines. The 9999 line itself was already counted in
        // writterReg9900.
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes a single 9900 line for one code; the count is narrowed to int for formatting.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk); //2
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // Opens the target without append, so any earlier content of the file is replaced, then
        // copies the block files in layout order.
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
     * Streams src into out in 1024-byte chunks until read signals the end. out is left open for
     * the next block.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }
    //Bloco 9

    //Bloco G
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {

        // Block G writes, for each CIAP depreciation period, a G110 summary followed by the G125
        // lines of every asset movement, each with its G130 documents and G140 items.
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);

        List movCiap = cons.getMovimentoCiap(dataIn, dataFim, emp);
        // comDados only decides the G001 indicator: 0 with movements, 1 without.
        boolean comDados = (movCiap != null && !movCiap.isEmpty());

        writterRegG001(p, comDados);
        for (Object o : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) o;
            writterRegG110(p, v);
            writterRegG125(p, v);
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1")); //2
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Totals two figures over every movement of every item. The opening balance adds the asset's
     * own, ST, freight and rate-difference ICMS, but only for movements coded SI. The appropriable
     * amount adds all eight appropriated and non-appropriated ICMS parts of every movement.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // The code comparison ignores letter case, so si counts the same as SI.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += (c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota());
                }
                valorPassivelApropriacao += (c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt());
            }
        }

        // A zero total of outputs gives an index of zero, so no amount is appropriated.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;
        p.append(separator + "G110");
        // The first date is the first day of the period's month and the second is the period date
        // itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));

        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // The index is printed with 8 decimals, and the appropriated amount is the appropriable
        // sum times the index. For example, valorTribExportacao 60000.00 over totalSaidas
        // 100000.00 gives 0.6, and 1200.00 appropriable gives 720.00.
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        // The last column is always 0.00.
        p.append(separator + form.formatNumber(0.00));

        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

/**
 * Writer of the SPED fiscal file, layout version 006.
 */

    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        // One G125 per asset movement of the period.
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                // Each asset is added to bens, so block 0, generated later, writes its 0300 and
                // 0305 lines.
                getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                // The date comes from the owning depreciation period, reached back through the
                // movement, set to the first day of its month.
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For movement codes AT, PE, BA and OT, compared without regard to case, the four
                // ICMS columns and the appropriated column are zero and the parcel column is
                // empty. Any other code prints the asset's ICMS parts, the parcel number and the
                // sum of the movement's eight ICMS parts.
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
                    p.append(separator + form.formatNumber((c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt()), 2));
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
                // G130 is called for every movement but prints only for certain movement codes.
                writterRegG130(p, c);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        // For movement codes MC, IM, IA or AT, writes one G130 per fiscal document of the asset,
        // registers the document's person for 0150, and writes that document's G140 items. Other
        // codes, or a null document list, write nothing.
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

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            // Items are numbered from 1 again for each document. A null list writes nothing.
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // Each product is registered for 0200 when its id is new; its unit is not
                // registered here.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = cons.createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }
    }

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Block H has three paths by inventory type. No generation writes H001 with indicator 1.
        // Real inventory writes H005 and the H010 lines only when the list is non-empty and its
        // total value is positive. Any other type writes H001 with indicator 0 and an H005 with a
        // 0.00 total. H990 always closes the block.
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A non-empty list whose total is 0 is treated as no data, so only H001 with indicator
            // 1 and H990 are written.
            comDados = comDados && (valorTotalEstoque > 0);
            writterRegH001(p, comDados);
            if (comDados) {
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
        // Writes one inventory item and registers its product, its unit and, when present, its
        // owner person so block 0 lists them. The item's H020 lines follow.
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), cons.createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }

        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));

        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), cons.createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }

        // Quantity and unit value are printed with 2 decimals here.
        p.append(separator + form.formatNumber(v.getQuantidade(), 2));
        p.append(separator + form.formatNumber(v.getVlrUnitario(), 2));
        p.append(separator + form.formatNumber(v.getVlrItem(), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));

        // The owner column is empty when the item has no person.
        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), cons.createReg150dromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }

        // Empty column before the account code.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));

        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);
    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
        // One H020 per complementary ICMS entry of the item.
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
        // Sums vlrItem over the list; a null or empty list gives 0.0. For example, items of 100.00
        // and 250.50 give 350.50.
        Double valorTot = 0.0;
        if (saldoEstoque != null) {
            for (Object o : saldoEstoque) {
                InventarioSped r = (InventarioSped) o;
                valorTot += r.getVlrItem();
            }
        }
        return valorTot;
    }

    /**
     * motivoInventario is written as the last field of the line.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        // Writes the inventory date, the total with 2 decimals and the reason code.
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + form.formatString(motivoInventario));
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // Counts itself before reading the H total, so the figure includes this line.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // Writes one C173 per lot grade of the item, only for products that have a medicine type.
        // The type code and the maximum consumer price come from the product.
        if (in.getProduto().getTipoMedicamento() != null) {
            for (Object o : in.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
                p.append(separator + "C173");
                p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
                p.append(separator + form.formatNumber(g.getQuantidade(), 2));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
                p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
                // The ICMS-ST modality field is written only when it is present. When it is
                // absent, the field is written empty, so the line keeps its columns.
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

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        // Writes a C100 for an own note from a prepared RegC100 record, leaving the participant,
        // key and value columns empty as the docCancInut flag and the situation code require.
        p.append(separator + "C100");
        // entSaiNatOP 2 is written as 0; any other value is written as it is, so 1 stays 1.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        p.append(separator + String.valueOf(0));
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong((long) r.getIdParticipante()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The key is written for situations 02 and 03 and for any document not flagged
        // docCancInut. A flagged document in another situation, such as 04, gets an empty column.
        if (versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            if (!docCancInut) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            // The entry/exit date is optional and left empty when null.
            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // Fixed zero in the rebate column.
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
            p.append(separator);/*data emissao*/
            p.append(separator);/*data saida entrada*/
            p.append(separator);/*vlr doc.*/
            p.append(separator);/*ind tipo pagamento*/
            p.append(separator);/*vlr desconto*/
            p.append(separator);/*vlr abatimento*/
            p.append(separator);/*vlr merc*/
            p.append(separator);/*ind tipo frete*/
            p.append(separator);/*vlr frete*/
            p.append(separator);/*vlr seguro*/
            p.append(separator);/*vlr out desp*/
            p.append(separator);/*vlr bc icms*/
            p.append(separator);/*vlr icms*/
            p.append(separator);/*vlr bc st*/
            p.append(separator);/*vlr st*/
            p.append(separator);/*vlr ipi*/
            p.append(separator);/*vlr pis*/
            p.append(separator);/*vlr cofins*/
            p.append(separator);/*vlr pis st*/
            p.append(separator);/*vlr cofins st*/
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes the own-note C100 groups and then the third-party ones. After each source's records
     * it merges that source's participants, products, natures, accounts and units into the block-0
     * maps, skipping ids already present.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situations 02, 03, 04 and 05 get only the C100 line; their items and ledger
                    // records are not written.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                            || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC170(p, r.getRegC170(), emp, OpcoesImpostosEmp);
                        // writterC195 walks the same C190 list after all of it is written, so a
                        // note's C195 and C197 lines come after all of its C190 lines.
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    // Any failure, including runtime errors, is logged and replaced by an
                    // ExceptionService naming the note number, which stops the whole generation.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }
            }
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

        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                            || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        // For third-party notes the order is C110, then C111 to C114, C140, C170,
                        // C190, and finally C195 with C197.
                        writterC110(p, r.getRegC110());
                        // C111 through C114 are written only when the C110 list is non-null and
                        // not empty.
                        if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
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
                    // Any failure becomes an ExceptionService naming the third-party note number.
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
            // Among the C100 sources, only the third-party one contributes 0450 observations.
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

    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
        // Writes each C500 group, then registers the source's participants for 0150. A null block
        // writes nothing.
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
     * A null block writes no C300 and merges no products or units.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
        // Writes every C300 group, then merges products and units for 0200 and 0190; participants
        // are not merged from this source.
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

    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
        // Writes each C400 with its C405 reductions, then merges products and units. Both lists
        // are checked for null before the merge.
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

    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException {
        // Block D reads entry transport documents, exit transport documents and telecommunication
        // notes for the period.
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = cons.getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = cons.getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = cons.getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // comDados is true if at least one of the D100 entry, D100 exit or D500 lists is
        // non-empty. The calls below read ctrcEnt and nfComunic only when they are non-null.
        boolean comDados = ((ctrcEnt != null) && (ctrcEnt.getRegistrosD100() != null) && !ctrcEnt.getRegistrosD100().isEmpty())
                || ((nfComunic != null) && (nfComunic.getRegistrosD500() != null) && !nfComunic.getRegistrosD500().isEmpty())
                || ((ctrcSai != null) && (ctrcSai.getRegistrosD100() != null) && !ctrcSai.getRegistrosD100().isEmpty());
        // D001 takes 0 when comDados is true and 1 otherwise.
        writterRegD001(p, comDados);
        if (comDados) {
            // Ids for 0460 come from the billing observations and the D195 entries of the entry
            // documents and from the billing observations of the D500 notes; the exit documents
            // add none here.
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }
            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }
            // Entry and exit D100 groups are written first, the D500 notes after them.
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

    private void writterRegD100(PrintWriter p, RegD100 r) {
        // Writes an entry D100. The two leading indicators are fixed at 0 and 1, and the
        // sub-series column is empty.
        p.append(separator + "D100");
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        p.append(separator);
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
        // The access key and the CT-e type are optional and left empty when null.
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
        // The ICMS base is printed only when ICMS is positive, otherwise 0.00. A base of 500.00
        // with 0.00 ICMS therefore prints 0.00 as the base.
        if ((r).getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        // A fixed 0.00 column follows the ICMS value.
        p.append(separator + form.formatNumber(0d, 2));
        // A billing observation is printed and registered once for 0450.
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
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // Writes an exit D100 with indicators 1 and 0. Situations 02, 2, 03 and 3 get the short
        // form: model, situation, series, number and key, with participant, dates and values empty
        // and no D130 or D160 lines.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1");
            p.append(separator + "0");
            p.append(separator);//COD_PART
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);//SUB_SERIE
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // Both date columns and eleven more are empty, so the short and full forms both have
            // thirteen columns after the key.
            p.append(separator);//DT_DOC
            p.append(separator);//DT_A_P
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
            // The emission date fills both date columns.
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
            if ((r).getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            p.append(separator + form.formatNumber(0d, 2));
            // Unlike the entry D100, the observation column is always empty for exits.
            p.append(separator);
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            // D130 and D160 follow only the full form.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    /**
     * One D130 per complement of the document. A null list writes nothing.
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
     * One D160 per carried-cargo record, each followed by its D161 and D162 lines. A null list
     * writes nothing.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // A null registration or ISENTO, in any letter case, prints an empty column.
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


	/* Registro Nr: D161 - Coleta e entrega Saida*/
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
         // Written only for profile A and a non-null record; otherwise nothing is written or
         // counted.
         if ((perfil == PERFIL_A) && r != null){
             CtrcColetaEntrega c = r.getColetaEntrega();
             p.append(separator+"D161");
             p.append(separator+(c.getTipoTransporte().toString()));
             if (c.getCnpjColeta() != null){
                 p.append(separator+(c.getCnpjColeta()));
             } else
                 p.append(separator);
             //campo 4
             if  (c.getInscEstColeta() != null 
                     && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")){
                 p.append(separator+c.getInscEstColeta());
             } else{
                 p.append(separator);
             }
             p.append(separator+c.getCodMunColeta());
             //campo 6
             if (c.getCnpjEntrega() != null){
                 p.append(separator + c.getCnpjEntrega());
             } else
                 p.append(separator);
             if  (c.getInscEstEntrega() != null
                     && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")){
                 p.append(separator + c.getInscEstEntrega());
             } else
                 p.append(separator);
             p.append(separator + c.getCodMunEntrega());
             p.append(separator + endOfRegister);
             cont.soma1("D161");
         }
    }

	/* Registro Nr: D162 - Especificação dos Documentos fiscais Saida*/
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
         // One D162 per fiscal document carried. A null list writes nothing.
         if ((registrosD162 != null)){
             for(Object o: registrosD162){
                 RegD162 r = (RegD162) o;
                 CtrcDocumentosFiscais c = r.getDocFiscais();
                 p.append(separator +"D162");
                 if (c.getCodModeloDocFiscal() != null){
									 String codModDocFiscal = c.getCodModeloDocFiscal().toString();
									 // A model code of one character gets a leading "0", so "7" is
									 // written as "07"; the length is checked after trimming, but
									 // the untrimmed value is what gets printed. A null model code
									 // writes an empty field, so the column count stays the same.
									 if (codModDocFiscal.trim().length() == 2){
										 p.append(separator + c.getCodModeloDocFiscal().toString());
									 }else{
										 p.append(separator + "0" +c.getCodModeloDocFiscal().toString());
									 }
                         
                 } else
                 		p.append(separator);
                 if (c.getSerie() != null){
                 		p.append(separator+ c.getSerie());
               	} else
                 		p.append(separator);
                 p.append(separator + c.getNumeroDoc().toString());
                 // A null issue date writes an empty field, so the following fields keep their
                 // columns.
                 if (c.getDataEmissao() != null){
                     p.append(separator + form.formatDate(c.getDataEmissao()));
                 } else
                 		p.append(separator);
                 p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                 p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                 // The quantity is printed with no decimals.
                 p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                 p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                 p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                 p.append(separator + endOfRegister);
                 cont.soma1("D162");
             }
         }
    }
    
	/* Registro Nr: D190 */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        // One D190 per ledger line of an entry document.
        for (Object o: registrosD190){
            RegD190 r = (RegD190)o;
            p.append(separator+"D190");
            p.append(separator+(r.getIncidenciaIcms()));// alterar para texto
            p.append(separator+(form.clearString(r.getCfop())));//alterar para texto
            p.append(separator+(form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator+ form.formatNumber(r.getValorOperacao(), 2));
            // The base is printed only when ICMS is positive, as in D100.
            if (r.getValorIcms() > 0)
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            else
                p.append(separator + form.formatNumber(0.0,2 ));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // The observation column takes the id of the first D195 only; with none the column is
            // empty. Later D195 entries are still written by writterD195.
            if ((r.getRegD195() != null) && (r.getRegD195().size() > 0))
                p.append(separator + form.formatNumberLong(r.getRegD195().get(0).getIdObservacao()));
            else
                p.append(separator);
            p.append(separator+endOfRegister);
            cont.soma1("D190");
        }
    }
    
    /* Registro Nr: D190 */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        // Same as writterRegD190 but for exits, with the observation column always empty.
        for (Object o: livrosFiscais){
            RegD190 r = (RegD190)o;
            p.append(separator+"D190");
            p.append(separator+(r.getIncidenciaIcms()));// alterar para texto
            p.append(separator+(form.clearString(r.getCfop())));//alterar para texto
            p.append(separator+(form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator+ form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0)
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            else
                p.append(separator + form.formatNumber(0.0,2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);
            p.append(separator+endOfRegister);
            cont.soma1("D190");
        }
    }
    
    /* Registro Nr: D590 */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        // One D590 per ledger line of a D500; every base and value column is printed as given.
        for (Object o: livrosFiscais){
            RegD590 r = (RegD590)o;
            p.append(separator+"D590");
            p.append(separator+(r.getIncidenciaIcms()));// alterar para texto
            p.append(separator+(form.clearString(r.getCfop())));//alterar para texto
            p.append(separator+(form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator+ form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null){
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            }
            else
                p.append(separator);
            p.append(separator+endOfRegister);
            cont.soma1("D590");
        }
    }    
    
    /*Registro D500*/
    private void writterRegD500(PrintWriter p, RegD500 r) {
        
        // Situations 02 and 03 get a short D500 with participant and values empty and no D590
        // lines. Other situations get the full line, register their billing observation for 0450,
        // and are followed by their D590 lines.
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") ||
                r.getCodSituacaoDoc().equalsIgnoreCase("03")){
            p.append(separator+"D500");
            p.append(separator+"0");//indOper
            p.append(separator+"1");//indEmit
            p.append(separator);//cod_part
            p.append(separator+ r.getCodModDocFiscal());
            p.append(separator+ r.getCodSituacaoDoc());
            p.append(separator+ r.getSerie());
            p.append(separator);//subserie
            p.append(separator+form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator+ form.formatDate(r.getDataEmissao()));
            // Fourteen columns follow the emission date in both forms.
            p.append(separator);//data entrada/saida
            p.append(separator);//valor
            p.append(separator);//desconto
            p.append(separator);//serviços
            p.append(separator);
            p.append(separator);
            p.append(separator);//despesas acessorias
            p.append(separator);//bc icms
            p.append(separator);//vr icms
            p.append(separator);//cod obs
            p.append(separator);//vr pis
            p.append(separator);//vr cofins
            p.append(separator);//conta 
            p.append(separator);//tipo assinante
            p.append(separator+endOfRegister);            
        } else {
            p.append(separator+"D500");
            p.append(separator+"0");//indOper
            p.append(separator+"1");//indEmit
            p.append(separator+ form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//cod_part
            p.append(separator+ r.getCodModDocFiscal());
            p.append(separator+ r.getCodSituacaoDoc());
            p.append(separator+ r.getSerie());
            p.append(separator);//subserie
            p.append(separator+form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator+ form.formatDate(r.getDataEmissao()));
            p.append(separator+ form.formatDate(r.getDataEntSaida()));//data entrada/saida
            p.append(separator+ form.formatNumber(r.getValorDoc(), 2));//valor
            p.append(separator+ form.formatNumber(r.getValorDesconto(), 2));//desconto
            p.append(separator+ form.formatNumber(r.getValorTotMercadorias(), 2));
            // Two columns fixed at 0.00.
            p.append(separator+ form.formatNumber(0.0, 2));
            p.append(separator+ form.formatNumber(0.0, 2));
            p.append(separator+ form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator+ form.formatNumber(r.getValorBCIcms(), 2));//bc icms
            p.append(separator+ form.formatNumber(r.getValorICMS(), 2));//vr icms
            if (r.getObsFaturamento() != null){
                p.append(separator +  form.formatNumberLong(
                        r.getObsFaturamento().getIdentificador())
                    );
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())){
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            }
            else                
                p.append(separator);//cod obs
            p.append(separator+ form.formatNumber(r.getValorPis(), 2));//vr pis
            p.append(separator+ form.formatNumber(r.getValorCofins(), 2));//vr cofins
            if (r.getPlanoConta() != null)
                p.append(separator+ form.formatNumberLong(r.getPlanoConta()));//conta 
            else
                p.append(separator);
            if (r.getCodTipoAssinante() != null)
                p.append(separator+ r.getCodTipoAssinante());//tipo assinante
            else
                p.append(separator);
            p.append(separator+endOfRegister);
            writterRegD590(p, r.getLivrosFiscais());
        }
            // Counted once at the end for both forms, after any D590 lines; only the per-code
            // totals depend on it.
            cont.soma1("D500");        
    }

    /* Registro Nr: C990 */
    private void writterC990(PrintWriter p){
        // Counts itself before reading the C total, so the figure includes this line.
        cont.soma1("C990");
        p.append(separator+"C990");
        p.append(separator+ form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator+endOfRegister);
    }
    
    /* Registro Nr: D990 */
    private void writterD990(PrintWriter p){
        // Counts itself before reading the D total, so the figure includes this line.
        cont.soma1("D990");
        p.append(separator+"D990");
        p.append(separator+  form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator+endOfRegister);                               
    }
    
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa) throws IOException, SpedStructureException {
        // Block E needs at least one ICMS apuração for the period. Without one, a
        // SpedStructureException refuses the block and aborts the file.
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = cons.getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = cons.getApuracoesIcmsST(dataIn, dataFim, empresa);
        if (apuracoesIcms == null || apuracoesIcms.isEmpty()){
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        } else {
            PrintWriter p = new PrintWriter(f);
            // In this path E001 always reports data.
            boolean comDados = true;
            writterE001(p, comDados);
            // Each ICMS apuração gets its own E100 carrying the request period, followed by its
            // E110 summary and its E111, E112, E113, E115 and E116 details.
            for(Object o: apuracoesIcms){
                ApuracaoICMS ap = (ApuracaoICMS)o;
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE112(p, ap);
                writterE113(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            // The ST apurações produce one E200 per state, each with its E210, E220 (with E230 and
            // E240) and E250 lines.
            for(Object o: apuracoesIcmsST){
                ApuracaoICMS ap = (ApuracaoICMS)o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE250(p, ap);
            }
            // IPI records are written only when the company type code is 2.
            if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2){
                List apuracoesIpi = cons.getApuracoesIpi(dataIn, dataFim, empresa);
                    for(Object o: apuracoesIpi){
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
        }
        return f;
    }

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator+"E100");
        p.append(separator+ form.formatDate(dataIn));
        p.append(separator+ form.formatDate(dataFim));
        p.append(separator+endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter p, ApuracaoIPI apuracaoIpi) {
        // One E510 per CFOP and IPI incidence grouping. Codes go through clearString and amounts
        // use the formatter's default decimals.
        for (Object o: apuracaoIpi.getAgrupamentoValorIpi()){
            AgrupamentoValorIpi a = (AgrupamentoValorIpi)o;
            p.append(separator+"E510");
            p.append(separator+ form.clearString(a.getCfop().getCodigo()));
            p.append(separator+ form.clearString(a.getIncidenciaIpi().getCodigo()));
            p.append(separator+ form.formatNumber(a.getValorContabil()));
            p.append(separator+ form.formatNumber(a.getBaseCalculo()));
            p.append(separator+ form.formatNumber(a.getValorIpi()));
            p.append(separator+endOfRegister);
            cont.soma1("E510");
        }
        
    }

    /**
     * Single IPI summary with the previous credit balance, debits, credits and final balances.
     */
    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        p.append(separator+"E520");
        p.append(separator+ form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append(separator+ form.formatNumber(a.getVrDebito()));
        p.append(separator+ form.formatNumber(a.getVrCredito()));
        p.append(separator+ form.formatNumber(a.getVrOutroDebito()));
        p.append(separator+ form.formatNumber(a.getVrOutroCredito()));
        p.append(separator+ form.formatNumber(a.getSaldoCredor()));
        p.append(separator+ form.formatNumber(a.getSaldoDevedor()));
        p.append(separator+endOfRegister);
        cont.soma1("E520");
    }

    /**
     * One E530 per IPI adjustment. The origin indicator is optional.
     */
    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        for(AjusteApuracaoIpi ap: a.getAjustesApuracaoIpi()){
            p.append(separator+"E530");
            p.append(separator+ ap.getTipoAjuste().toString());
            p.append(separator+ form.formatNumber(ap.getValorAjuste()));
            p.append(separator+ form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null)
                p.append(separator+ ap.getIndicadorOrigemIpi().getCodigo());
            else
                p.append(separator);
            p.append(separator+ap.getNumeroDoc());
            p.append(separator+ap.getDescricao());
            p.append(separator+endOfRegister);
            cont.soma1("E530");
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator+"E500");
        // A tipoApuracao of 3 prints 0; any other value prints 1.
        if (ap.getTipoApuracao() == 3)
            p.append(separator+"0");
        else
            p.append(separator+"1");
        p.append(separator+form.formatDate(dataIn));
        p.append(separator+form.formatDate(dataFim));
        p.append(separator+endOfRegister);
        cont.soma1("E500");
    }

    /**
     * The state code passes through formatStringClear before the period dates.
     */
    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator+"E200");
        p.append(separator+form.formatStringClear(uf));
        p.append(separator+form.formatDate(dataIn));
        p.append(separator+form.formatDate(dataFim));
        p.append(separator+endOfRegister);
        cont.soma1("E200");
    }

    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        // Each ST adjustment is followed at once by its own E230 and E240 lines.
        for (AjusteApuracaoIcms a: ap.getAjustesApuracao()){
            p.append(separator+"E220");
            p.append(separator+a.getTipoAjusteApIcms().getCodigo());
            p.append(separator+a.getDescricaoCompl());
            p.append(separator+form.formatNumber(a.getValorAjuste()));
            p.append(separator+endOfRegister);
            cont.soma1("E220");
            // Passing the adjustment alone as a singleton list keeps its children under it instead
            // of after all adjustments.
            writterE230(p, Collections.singletonList(a));
            writterE240(p, Collections.singletonList(a));
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator+"E210");
        // Fixed 1 in the first column, and fixed zeros in two later columns.
        p.append(separator+String.valueOf(1));
        p.append(separator+form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator+form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator+form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator+form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator+form.formatNumber(0.0, 2));
        p.append(separator+form.formatNumber(ap.getVrDebito(), 2));
        // Other debits is the sum of other debits and credit reversals, so 100.00 and 20.00 give
        // 120.00.
        p.append(separator+form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator+form.formatNumber(0.0, 2));        
        p.append(separator+form.formatNumber(ap.getSaldoDevedor(), 2));        
        p.append(separator+form.formatNumber(ap.getVrDeducoes(), 2));        
        // The amount to pay is the debit balance less deductions, so 1500.00 minus 300.00 gives
        // 1200.00.
        p.append(separator+form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));        
        p.append(separator+form.formatNumber(ap.getSaldoCredor(), 2));        
        p.append(separator+form.formatNumber(ap.getDebEspecial(), 2));        
        p.append(separator+endOfRegister);
        cont.soma1("E210");
        
    }  

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator+"E001");
        p.append(separator+(comDados ? "0" : "1"));        
        p.append(separator+endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        // One E112 per process item of every adjustment of the apuração.
        for (Object o : ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            for (Object ob: a.getItemApIcmsProc()){
                ItemAPIcmsProc it = (ItemAPIcmsProc)ob;
                p.append(separator+"E112");
                p.append(separator+it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator+it.getProcessoFiscal().getNrProcesso());
                p.append(separator+String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator+it.getProcessoFiscal().getDescricao());
                //campo 6
                p.append(separator+it.getProcessoFiscal().getDescricaoComp());
                p.append(separator+endOfRegister);
                cont.soma1("E112");
            }
        }
    }
    
    /**
     * One E111 per adjustment with its type code, complementary description and value.
     */
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o: ap.getAjustesApuracao()){
            AjusteApuracaoIcms a = (AjusteApuracaoIcms)o;
            p.append(separator+"E111");
            p.append(separator+a.getTipoAjusteApIcms().getCodigo());
            p.append(separator+a.getDescricaoCompl());
            p.append(separator+form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator+endOfRegister);
            cont.soma1("E111");
        }
    }


    /**
     * writterE220 passes one adjustment at a time; this writes one E230 per process item of it.
     */
    private void writterE230(
            PrintWriter p, List<AjusteApuracaoIcms> ajustes) {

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
                //Soma
                cont.soma1("E230");
            }
        }
    }

    /**
     * One E115 per declaratory value; the code and description come from the linked definition.
     */
    private void writterE115(
            PrintWriter p, ApuracaoICMS ap) {


        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("E115");
        }
    }

    /**
     * One E116 per obligation to pay for the ICMS apuração.
     */
    private void writterE116(
            PrintWriter p, ApuracaoICMS ap) {

        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            // When no fiscal process is linked, its four columns are left empty so the period
            // stays last.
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

            // The period is printed as MMyyyy, so a period in the third month renders as 03
            // followed by the four-digit year.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("E116");
        }
    }

    /**
     * Same layout as E116, for the ST apurações.
     */
    private void writterE250(
            PrintWriter p, ApuracaoICMS ap) {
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
            //Soma
            cont.soma1("E250");
        }
    }

    /**
     * One E113 per document-linked item of each adjustment. Document data come from the own note,
     * the third-party note, or, when neither is set, the CT-e.
     */
    private void writterE113(
            PrintWriter p, ApuracaoICMS ap) {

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


                // Own and third-party note data are fetched through cons as maps keyed by PESSOA,
                // SERIE, MOD_DOC_FISCAL, NUMERO_NOTA and DATA_EMISSAO.
                if (it.getItemNotaPropria() != null) {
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

                // The document's person is added to participantes and registered for 0150 if new.
                participantes.add(pes);
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = cons.createReg150dromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                //Verificar abaixo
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
                //Soma
                cont.soma1("E113");
            }
        }
    }

    /**
     * Same columns as E113, but the note data are read directly from the entities, and the CT-e
     * branch is taken first when both note links are null.
     */
    private void writterE240(
            PrintWriter p, List<AjusteApuracaoIcms> ajustes) {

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
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = cons.createReg150dromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                //Verificar abaixo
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
                //Soma
                cont.soma1("E240");
            }
        }
    }

    /**
     * Single ICMS summary with debits, credits, adjustments, balances and special debits.
     */
    private void writterE110(
            PrintWriter p, ApuracaoICMS ap) {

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
        // The amount to pay is computed from the doubleValue of the debit balance and the
        // deductions, as in E210.
        p.append(separator + form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));

        p.append(separator + endOfRegister);
        //Soma
        cont.soma1("E110");
    }

    /**
     * Counts itself before reading the E total, so the figure includes this line.
     */
    private void writterE990(PrintWriter p) {
        //Soma
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    /**
     * Counts itself before reading the G total, so the figure includes this line.
     */
    private void writterRegG990(PrintWriter p) {
        //Soma
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    /**
     * Block 1 always reports data: 1001, 1010 with nine flags, 1600 only when the request's
     * Reg1600 flag equals a short 1, and 1990.
     */
    private File createWritterBlock1(Date dataIn,
            Date dataFim,
            Empresa emp,
            SpedFiscal vo) throws IOException {

        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());

        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = cons.getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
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
        //Soma
        cont.soma1("1001");
    }

    /**
     * Each of the nine flags prints S when its value is 1 and N otherwise.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {

        p.append(separator + "1010");

        p.append(separator + ((outrasInfSped.getReg1100()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1600()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800()).shortValue() == 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        //Soma
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        // A null or empty list ends the method before any participant is merged.
        if (bloco1.getReg1600()==null || bloco1.getReg1600().isEmpty()) {
            return;
        }
        for (Object o : bloco1.getReg1600()) {
            Reg1600 r = (Reg1600) o;
            p.append(separator + "1600");
            p.append(separator + form.formatNumberLong(r.getIdParticipante()));
            p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
            p.append(separator + form.formatNumber(r.getTotalDebito(), 2));
            p.append(separator + endOfRegister);
            //Soma
            cont.soma1("1600");
        }
        //Marcar os participante que podem ser exportados
        for (Object o : bloco1.getParticipantes()) {
            // Participants referenced by the 1600 lines are registered for 0150, so block 0,
            // generated afterwards, lists them.
            Reg150 r = (Reg150) o;
            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Counts itself before reading the block 1 total.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    /**
     * 9990 is not counted here: writterReg9900 already raised its counter before this line is
     * written.
     */
    private void writterReg9990(
            PrintWriter p) {

        p.append(separator + "9990");

        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));

        p.append(separator + endOfRegister);
    }

    /**
     * Returns the live set, not a copy; the C100 writers add to it through this getter.
     */
    public HashSet getParticipantes() {
        return participantes;
    }

    /**
     * Replaces the set that the C100 writers and E113 and E240 add to.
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

    /**
     * Writes the C400 equipment header; the printer id is printed through toString.
     */
    private void writterRegC400(
            PrintWriter q, RegC400 r) {
        q.append(separator + "C400");
        q.append(separator + r.getModeloDocFiscal());
        q.append(separator + r.getModeloECF());
        q.append(separator + r.getSerieECF());
        q.append(separator + r.getIdImpressora().toString());
        q.append(separator + endOfRegister);
        //Soma
        cont.soma1("C400");
    }

    /**
     * Each reduction is followed by its C410, C420 with C425, C460 with C470, and C490 lines, in
     * that order.
     */
    private void writterRegC405(
            PrintWriter q, List<RegC405> reducoes) {

        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            q.append(separator + "C405");
            q.append(separator + form.formatDate(r.getDataMovimento()));
            q.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            q.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            q.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            q.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            q.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            q.append(separator + endOfRegister);
            //Soma
            cont.soma1("C405");

            //Pis e Cofins
            writterRegC410(q, r.getPisCofins());

            //Totalizadores parciais
            writterRegC420(q, r.getTotalizadoresParciais());

            //Cupons fiscais
            writterRegC460(q, r.getCuponsFiscais());

            //Livros fiscais
            writterRegC490(q, r.getLivrosFiscais());
        }

    }

    /**
     * Nothing is written for a null record; a null PIS or COFINS prints 0.00.
     */
    private void writterRegC410(
            PrintWriter q, RegC410 r) {
        if (r != null) {
            q.append(separator + "C410");
            if (r.getVrPis() != null) {
                q.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                q.append(separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                q.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                q.append(separator + form.formatNumber(0.0, 2));
            }
            q.append(separator + endOfRegister);
            //Soma
            cont.soma1("C410");
        }

    }

    /**
     * One C420 per partial totalizer. Its number and description are optional, and its C425 items
     * follow when present.
     */
    private void writterRegC420(
            PrintWriter q, List<RegC420> totalizadores) {

        if (totalizadores != null) {
            for(Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                q.append(separator + "C420");
                q.append(separator + r.getCodigoTotalizador());
                q.append(separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    q.append(separator + r.getNrTotalizador());
                } else {
                    q.append(separator);
                }
                if (r.getDescricao() != null) {
                    q.append(separator + r.getDescricao());
                } else {
                    q.append(separator);
                }
                q.append(separator + endOfRegister);
                //Soma
                cont.soma1("C420");

                //Itens
                if (r.getItens() != null){
                    writterRegC425(q, r.getItens());
                }
            }
        }
    }

    /**
     * One C425 per item, with the quantity at 3 decimals and amounts at the formatter's default.
     */
    private void writterRegC425(
            PrintWriter q, List<RegC425> itens) {

        for (Object o : itens){
            RegC425 r = (RegC425) o;
            q.append(separator + "C425");
            q.append(separator + form.formatNumberLong(r.getIdProduto()));
            q.append(separator + form.formatNumber(r.getQuantidade(), 3));
            q.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            q.append(separator + form.formatNumber(r.getValorTotal()));
            q.append(separator + form.formatNumber(r.getValorPis()));
            q.append(separator + form.formatNumber(r.getValorCofins()));
            q.append(separator + endOfRegister);
            //Soma
            cont.soma1("C425");
        }
    }

// Writer for the SPED fiscal version 006 output: writes the C and D record families
// (notes, cupons, ledger adjustments and communication notes) and collects the
// participants and observations they reference.
    
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        // One C460 per coupon. cancelado 0 gives situation 00 with full data and its C470 items.
        // Any other value gives situation 02 with the number and six empty columns, so both forms
        // have the same width.
        if(cupons != null){
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator+"C460");
                p.append(separator+c.getCodModDocFiscal());
                if(c.getCancelado() == 0){
                    p.append(separator+"00");
                    p.append(separator+c.getNumeroDoc().toString());
                    p.append(separator+ form.formatDate(c.getDataEmissao()));
                    p.append(separator+form.formatNumber(c.getValorTotal(),2));                
                    if(c.getValorPis() != null) p.append(separator+form.formatNumber(c.getValorPis(),2)); else p.append(separator+form.formatNumber(0.0, 2));
                    if(c.getValorCofins() != null) p.append(separator+form.formatNumber(c.getValorCofins(),2)); else p.append(separator+form.formatNumber(0.0, 2));
                    // The customer id is printed only when its trimmed length is 11 or 14 and it
                    // is not a string of that many zeros; 00000000000 therefore prints an empty
                    // column.
                    if((c.getCpfCnpj() != null) && ((c.getCpfCnpj().trim().length() == 14) || (c.getCpfCnpj().trim().length() == 11)) && ((!c.getCpfCnpj().equals("00000000000")) && (!c.getCpfCnpj().equals("00000000000000")))) p.append(separator+c.getCpfCnpj());
                    else p.append(separator);
                    if(c.getNomeCliente() != null){
                        p.append(separator+ form.formatString(c.getNomeCliente(), 60));
                    }else{
                        p.append(separator);
                    }
                    p.append(separator+endOfRegister);
                    writterReg470(p, c.getItensCupom());
                }else{
                    p.append(separator+"02");
                    p.append(separator+c.getNumeroDoc().toString());
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator+endOfRegister);
                }
                cont.soma1("C460");
            }
        }
    }

    /**
     * One C470 per coupon item; the column after the quantity is empty.
     */
    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if(itens != null){
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator+"C470");
                p.append(separator+r.getCodItem().toString());
                p.append(separator+form.formatNumber(r.getQuantidade(), 3));
                p.append(separator);
                p.append(separator+r.getUnidMedida());
                p.append(separator+form.formatNumber(r.getValorItem(), 2));
                p.append(separator+r.getIncidenciaIcms());
                p.append(separator+form.formatStringClear(r.getCfop()));
                // A null or non-positive rate prints 0; a null or non-positive PIS or COFINS
                // prints an empty column.
                if((r.getAliquotaIcms() != null) && (r.getAliquotaIcms() > 0.00)) p.append(separator+form.formatNumber(r.getAliquotaIcms(), 2)); else p.append(separator+"0");
                if((r.getValorPis() != null) && (r.getValorPis() > 0.00)) p.append(separator+form.formatNumber(r.getValorPis(),2)); else p.append(separator);
                if((r.getValorCofins() != null) && (r.getValorCofins() > 0.00)) p.append(separator+form.formatNumber(r.getValorCofins(),2)); else p.append(separator);
                p.append(separator+endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    
    /**
     * One C490 per ledger line of the reduction.
     */
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais){
        if(livrosFiscais != null){
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;                
                p.append(separator+"C490");
                p.append(separator+r.getIncidenciaIcms());
                p.append(separator+form.formatStringClear(r.getCfop()));
                // For the fifteen listed incidence codes the rate, base and ICMS print as 0 and
                // only the operation value is kept. Any other code prints all four values from the
                // record.
                if((r.getIncidenciaIcms().equals("030")) || (r.getIncidenciaIcms().equals("130")) || (r.getIncidenciaIcms().equals("230")) || (r.getIncidenciaIcms().equals("040")) 
                    || (r.getIncidenciaIcms().equals("140")) || (r.getIncidenciaIcms().equals("240")) || (r.getIncidenciaIcms().equals("041")) || (r.getIncidenciaIcms().equals("141"))
                    || (r.getIncidenciaIcms().equals("241")) || (r.getIncidenciaIcms().equals("050")) || (r.getIncidenciaIcms().equals("150")) || (r.getIncidenciaIcms().equals("250"))
                    || (r.getIncidenciaIcms().equals("060")) || (r.getIncidenciaIcms().equals("160")) || (r.getIncidenciaIcms().equals("260"))){
                    p.append(separator+"0");
                    p.append(separator+form.formatNumber(r.getValorOperacao(),2));
                    p.append(separator+"0");
                    p.append(separator+"0");
                }else{
                    p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
                    p.append(separator+form.formatNumber(r.getValorOperacao(),2));
                    p.append(separator+form.formatNumber(r.getBcCalculoIcms(),2));
                    p.append(separator+form.formatNumber(r.getValorIcms(),2));
                }
                // Empty observation column.
                p.append(separator);
                p.append(separator+endOfRegister);
                cont.soma1("C490");
            }
        }
    }    

    /**
     * One C190 per ledger line of the note. Incidence and CFOP pass through clearString, and the
     * observation id is optional.
     */
    private void writterC190(PrintWriter p, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            p.append(separator+"C190");
            p.append(separator+form.clearString(r.getIncidenciaIcms()));
            p.append(separator+form.clearString(r.getCfop()));
            p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
            p.append(separator+form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator+form.formatNumber(r.getBcCalculoIcms(),2));
            p.append(separator+form.formatNumber(r.getValorIcms(),2));
            p.append(separator+form.formatNumber(r.getBcCalculoIcmsSt(),2));
            p.append(separator+form.formatNumber(r.getValorIcmsST(),2));
            p.append(separator+form.formatNumber(r.getValorNaoTribIcms(),2));
            p.append(separator+form.formatNumber(r.getValorIpi(),2));
            if(r.getObservacoesLv() != null){
                p.append(separator+form.formatNumberLong(r.getObservacoesLv()));                
            }else{
                p.append(separator);
            }
            p.append(separator+endOfRegister);
            cont.soma1("C190");
        }
    }
    
    /**
     * For each C190, writes one C195 per observation, each followed by its C197 adjustments. The
     * id is narrowed to int before formatting.
     */
    private void writterC195( PrintWriter p, List<RegC190> regC190) {        
        
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator+"C195");
                p.append(separator+form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                p.append(separator+aux.getTextoObs());
                p.append(separator+endOfRegister);
                cont.soma1("C195");
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
        
    }
    
    /**
     * One C197 per ledger adjustment of the observation.
     */
    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            p.append(separator+"C197");
            p.append(separator+r.getCodTipoAjusteApIcms());
            p.append(separator+r.getDescricaoComp());
            // When the product id is null, the field is left empty so the following amounts keep
            // their columns.
            if (r.getIdProduto() != null) 
                p.append(separator+form.clearString(r.getIdProduto().toString()));
            else
                p.append(separator);
            p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
            p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getVlrOutros(),2));
            p.append(separator+endOfRegister);
            cont.soma1("C197");
        }
    }
    
    /**
     * Works like writterC195, but D190 entries without a D195 list are skipped by a null check.
     */
    private void writterD195( PrintWriter p, List<RegD190> regD190) {        
        
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if(r.getRegD195() != null){
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator+"D195");
                    p.append(separator+form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    p.append(separator+aux.getTextoObs());
                    p.append(separator+endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
        
    }
    
    /**
     * One D197 per ledger adjustment of the observation.
     */
    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator+"D197");
            p.append(separator+r.getCodTipoAjusteApIcms());
            p.append(separator+r.getDescricaoComp());
            // As in C197, a null product id leaves this field empty.
            if (r.getIdProduto() != null) 
                p.append(separator+form.clearString(r.getIdProduto().toString()));
            else
                p.append(separator);
            p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
            p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
            p.append(separator+form.formatNumber(r.getVlrOutros(),2));
            p.append(separator+endOfRegister);
            cont.soma1("D197");
        }
    }
    
     /**
      * Writes a C100 for a third-party note from a prepared RegC100 record.
      */
     private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator+"C100");
        // Unlike the own-note writer, entSaiNatOP is printed as it is, with no mapping of 2 to 0.
        p.append(separator+String.valueOf(r.getEntSaiNatOP()));
        p.append(separator+String.valueOf(1));//1-terceiros
        // participant code is left empty for cancelled or unused documents
        if(!docCancInut){
            p.append(separator+form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        }else {
            p.append(separator);
        }
        p.append(separator+form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator+form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator+form.formatStringClear(r.getSerie(), 3));
        p.append(separator+form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // With the versao and VERSAO_005 values as set on this class, this branch is reached for
        // a cancelled or denied note (situation "02" or "03"), whose key is still written.
        if(versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))){
            if(r.getChaveNFe() != null && r.getChaveNFe().length() == 44) p.append(separator+form.formatStringClear(r.getChaveNFe(), 44));
            else p.append(separator);
        }else if(!docCancInut){
            // An access key is written only when it is exactly 44 characters; any other length,
            // or a null key, leaves the field empty.
            if(r.getChaveNFe() != null && r.getChaveNFe().length() == 44) p.append(separator+form.formatStringClear(r.getChaveNFe(), 44));
            else p.append(separator);
        }else {
            p.append(separator);
        }
        // Values mirror the own-note writer, with a zero rebate column and twenty empty columns
        // for flagged documents.
        if(!docCancInut){
            p.append(separator+form.formatDate(r.getDataEmissao()));
            p.append(separator+form.formatDate(r.getDataEntSaida()));
            p.append(separator+form.formatNumber(r.getValorDoc()));
            p.append(separator+String.valueOf(r.getIndTipoPagamento()));
            p.append(separator+form.formatNumber(r.getValorDesconto()));
            p.append(separator+form.formatNumber(0.00));
            p.append(separator+form.formatNumber(r.getValorDoc()));
            p.append(separator+String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator+form.formatNumber(r.getValorFrete()));
            p.append(separator+form.formatNumber(r.getValorSeguro()));
            p.append(separator+form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator+form.formatNumber(r.getValorBCIcms()));
            p.append(separator+form.formatNumber(r.getValorICMS()));
            p.append(separator+form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator+form.formatNumber(r.getValorIcmsST()));
            p.append(separator+form.formatNumber(r.getValorIpi()));
            p.append(separator+form.formatNumber(r.getValorPis()));
            p.append(separator+form.formatNumber(r.getValorCofins()));
            p.append(separator+form.formatNumber(r.getValorPisSt()));
            p.append(separator+form.formatNumber(r.getValorCofinsSt()));
        }else{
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
        p.append(separator+endOfRegister);
        cont.soma1("C100");        
    }
    
    
    /**
     * Only the first C110 record is used. It writes one C110 per distinct billing observation,
     * first from the state notes and then from the fiscal-interest notes.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        
        if(regC110 != null && !regC110.isEmpty()){
            RegC110 r = regC110.get(0);
            List dados = new ArrayList();
            for (Object o : r.getObsEstNota()) {
                ObservacaoEstNota obs = (ObservacaoEstNota) o;
                // dados holds ids already written, so an id present in both lists, say 7, yields a
                // single line.
                if(!dados.contains(obs.getObsFaturamento().getIdentificador())){
                    p.append(separator+"C110");
                    p.append(separator+form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                    p.append(separator+obs.getObsFaturamento().getNome());                    
                    p.append(separator+endOfRegister);
                    cont.soma1("C110");
                    dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }
            for (Object o : r.getObsIntFisco()) {
                ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
                if(!dados.contains(obs.getObsFaturamento().getIdentificador())){
                p.append(separator+"C110");
                p.append(separator+form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator+obs.getObsFaturamento().getNome());
                    p.append(separator+endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
                }
            }        
        }
    }
    
    /**
     * Each entry document writes D100 and D190, plus D195 with D197 only when its entry/exit date
     * falls after the cutoff parsed by DateUtil.strToDate. Participants are then merged for 0150.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        
        if(ctrcEnt != null){
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                if(regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if(!hashPessoas.containsKey(r.getIdPessoa())){
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
 
        if(ctrcSai != null){
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Exit documents with model code 57 follow the same cutoff rule for D195; other
                // models never get D195.
                if(r.getCodModDocFiscal().equalsIgnoreCase("57")){
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p,r.getLivrosFiscais());
                    if(r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                }else{
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p,r.getLivrosFiscais());
                }                
            }        
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if(!hashPessoas.containsKey(r.getIdPessoa())){
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }
    
    /**
     * Copies the account into a Reg500 for 0500. The nature code is left unset when the account
     * has no nature.
     */
    private Reg500 createReg500(PlanoConta pc) {
        
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        if(pc.getNaturezaOperacaoPC() != null)
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        return r;
    }
    
    /**
     * Writes each D500 group, then merges the source's participants for 0150. A null block writes
     * nothing.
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
     * Collects non-null observation ids from each C190 of the own notes, skipping notes whose C190
     * list is null.
     */
    private List getObsNotasC100(List< RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if(reg.getRegC190() != null){
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;                
                    if(r.getObservacoesLv() != null) 
                        dados.add(r.getObservacoesLv());
                }
            }
        }
        return dados;
    }
    
    /**
     * Collects non-null observation ids from every C490 of every reduction of every equipment.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if(r.getLivrosFiscais() != null){
                    for (Object obj : r.getLivrosFiscais()) {
                        RegC490 lv = (RegC490) obj;
                        if(lv.getObservacoesLv() != null) 
                            dados.add(lv.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }
    
    /**
     * Collects non-null observation ids from each C590 of the C500 notes.
     */
    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if(reg.getRegC590() != null){
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if(r.getObservacoesLv() != null) 
                        dados.add(r.getObservacoesLv());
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
            if(reg.getObsFaturamento() != null) 
                dados.add(reg.getObsFaturamento().getIdentificador());  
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
            if(reg.getObsFaturamento() != null) 
                dados.add(reg.getObsFaturamento().getIdentificador());  
        }
        return dados;
    }
    /**
     * *****************BLOCO C**********************
     */

    //Bloco G

    //Bloco G
}
