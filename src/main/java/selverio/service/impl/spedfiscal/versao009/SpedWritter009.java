/*
 * Builds a fiscal bookkeeping text file of pipe-separated registers from a SpedFiscal request.
 * Each block is written to its own temporary file, and the temp files are then joined into the
 * target file in the order 0, C, D, E, G, H, 1, 9 and deleted. The blocks are not built in output
 * order: E, C, D, G, H and 1 run first because, while writing, they register participants,
 * products, units, operation natures, observations, accounts, assets and cost centres in the
 * instance's maps, lists and sets, and block 0 then prints them. Every register line is counted in
 * a shared counter, which each block's closing register and block 9 read for their totals. This
 * state lives on the instance and nothing here clears it, so one instance should produce one file.
 */
package selverio.service.impl.spedfiscal.versao009;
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
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model.Reg0015;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao009.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao009.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao009.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao009.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao009.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao009.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import selverio.model.vo.Bem;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao009.model2.Reg205;
import selverio.service.impl.spedfiscal.versao009.model2.Reg220;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD195;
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.versao009.model2.Reg400;
import selverio.service.impl.spedfiscal.versao009.model2.Reg460;
import selverio.service.impl.spedfiscal.versao009.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC400;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao009.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao009.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao009.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Produto;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao009.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao009.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.OutrasInfSpedFiscal;
import java.util.Iterator;
import selverio.service.impl.spedfiscal.versao009.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao009.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao009.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao009.model2.Reg210;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC110;
import selverio.tools.DateUtil;

public class SpedWritter009 {

    /**
     * Shared formatter that turns dates, numbers with a given count of decimals, and strings into
     * field text for every register written here.
     */
    private SpedFormat009 form = new SpedFormat009();
    /**
     * Version written in register 0000. spedWritter replaces this default with the code of the
     * request's version before any block is built.
     */
    private String versao = "009";
    /**
     * Every register line ends with CR LF. A line is a leading separator, each field prefixed by a
     * separator, then a separator and this terminator, giving text like |C001|0|\r\n.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field delimiter. Because it is a char, adding it directly to an Integer or int would be
     * numeric addition, so lines that follow it with a non-String value start with "" + separator
     * to force string concatenation.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());

    /**
     * Ids of fiscal observations referenced by C and D registers. They are filled while those
     * blocks are written and become 0460 lines in block 0, which loads each id again. As a
     * HashSet, duplicates collapse and output order follows the set's iteration order.
     */
    private HashSet observacoesLancFiscal = new HashSet();
    /**
     * Assets met in G125 lines, plus their principal assets. writterReg0300 reads this set, so
     * block G must be built before block 0.
     */
    private HashSet bens = new HashSet();
    /**
     * Cost centres that writterReg0305 adds while the 0300 lines are written. writterReg0600
     * prints them later in the same block, so 0300 must come first.
     */
    private HashSet centroCusto = new HashSet();

    /**
     * Contador de registros
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Profile letter compared with the first character of the company's profile code. Only profile
     * A gets D161 lines.
     */
    private char PERFIL_A = 'A';

    /**
     * Hash de registros pendentes
     */
    private HashMap hashPessoas = new HashMap();

    /**
     * Lista de registros pendentes - REG0150 - COD_PART
     */
    private List pessoas = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados -
     * COD_OBS
     */

    private HashMap hashObservacoes = new HashMap();

    /**
     * Lista para ter ordenada as obs
     */
    private List observacoes = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados
     */
    private HashMap hashPlanoContas = new HashMap();

    /**
     * Lista para ter ordenada os plano de contas
     */
    private List planoContas = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados - REG
     * 200 - COD_ITEM
     */
    private HashMap hashProdutos = new HashMap();

    /**
     * Lista para ter ordenada os prod
     */
    private List produtos = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados -
     * REG0400
     */
    private HashMap hashNatOperacao = new HashMap();

    /**
     * Lista para ter ordenada os nat de operacao
     */
    private List natOperacao = new ArrayList();

    /**
     * HashTable para ter a certeza de que não existem registros duplicados -
     * REG0190
     */
    private HashMap hashUnidMedidas = new HashMap();

    /**
     * Lista para ter ordenada os unid medida
     */
    private List unidMedidas = new ArrayList();

    /**
     * Reads the period, inventory type, file purpose and company from the request and checks the
     * accounting setup. It then writes each block to a temp file, joins them into f and returns f.
     * Block E is built first, so a period with no ICMS apuration fails before any other block
     * exists. Block 0 must follow C, D, E, G, H and 1, and block 9 must follow block 0, because
     * block 0 prints what the others registered and block 9 totals every counted line.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            // Company tax options drive the profile, the IPI indicator written in 0000 and C170,
            // and whether block E writes the IPI registers.
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // The version code from the request overrides the field default and is what register
            // 0000 prints.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need an accounting company and its own-stock account; other
            // types skip both checks. With type 0 or 1 and no accounting company, this check
            // throws first, so the next condition never reads a null.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            // Blocks C and D get only the first character of the profile code, while register 0000
            // gets the whole code.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Block E throws SpedStructureException when the period has no ICMS apuration, which
            // stops the run before any other block is built. It also registers the E113 and E240
            // document participants for 0150.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, opcoesImpostosEmp);
            // Block C registers participants, products, units, natures, observations and accounts
            // that block 0 prints later.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            // Block G fills the asset set that register 0300 reads, and registers document
            // participants, products and units.
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            // Block H registers inventory products, units and third-party owners for block 0.
            File blocoH = createWritterBlockH(vo);
            File blocoK = null;
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Written after every block that registers data for it, so its 0150 to 0600 lines
            // cover everything referenced elsewhere in the file.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, opcoesImpostosEmp);
            // Block 9 comes last because its 9900 lines give the count of every register type
            // already written, block 0 included.
            File bloco9 = createWritterBlock9();
            // apendToSomeFile joins the temp files in output order 0, C, D, E, G, H, 1, 9, which
            // differs from the order in which they were built.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            // An IOException from temp-file creation, writing or copying is logged and surfaced as
            // a SpedWritterException with a directory message. Other declared exceptions pass
            // through unchanged.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes the opening register: version, purpose, period, company name, one tax id, state,
     * state registration, city code, municipal registration, SUFRAMA, profile and a final
     * indicator.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        // The cleaned tax id goes to the CNPJ field when it has 14 characters and to the CPF field
        // otherwise. The other field is left empty, so the column count stays fixed.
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
        // State and city IBGE codes are concatenated as text, so state 12 and city 34567 give
        // 1234567.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append(separator + perfil);
        // The last field is 0 only for company type code 2 whose IPI apuration indicator is not 5;
        // every other case writes 1. The same condition decides in createWritterBlockE whether
        // E500 to E530 are written.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
        } else {
            p.append(separator + "1");
        }
        p.append(separator + endOfRegister);
        // Each writer records its line in the counter right after writing it. The closing
        // registers and block 9 depend on these counts matching the lines written.
        cont.soma1("0000");
    }

    /**
     * Opens block 0. The indicator is always written as 0, the value the other block openers use
     * when a block has data.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Writes the company's complementary data: trade name, CEP cut to 8, address parts cut to
     * their widths, phone and fax only when non-blank, and the e-mail chosen by getEmailAtivo.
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
        // A null or blank phone writes an empty field instead of being passed to
        // formatClearStringComp0. Fax follows the same rule below.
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
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first e-mail whose ativo flag is 1. When none is active it returns the first
     * e-mail in the list, and an empty list gives an empty string. For [a inactive, b active, c
     * active] it returns b; for [a, c], both inactive, it returns a.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            // The first address is remembered as the fallback before its active flag is checked.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                // Stops at the first active address, so later active ones are never considered.
                break;
            }
        }
        // An active entry whose address is null or empty also falls back to the first address.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    /**
     * Writes one 0015 line per Reg0015 returned by getAliquotasSTIncrito for the company. Each
     * line gives the state abbreviation and the registration, cleaned and cut to 14.
     */
    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            p.append(separator + "0015");
            p.append(separator + r.getSiglaUf());
            p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
            p.append(separator + endOfRegister);
            cont.soma1("0015");
        }
    }

    /**
     * Writes the accountant register from the company's EmpresaContabilidade. A missing accounting
     * company or accountant aborts the run with SpedWritterException. The accountant's id comes
     * from the CNPJ attribute but is cut to 11 characters.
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
        // The office CNPJ is written only when the trimmed raw value is exactly 14 characters
        // long. The length check runs before clearString, and the written value is the cleaned
        // one.
        if (contabilidade.getCnpjContabilidade() == null || contabilidade.getCnpjContabilidade().trim().length() != 14) {
            p.append(separator);
        } else {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        }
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
        // State and city IBGE codes are joined and cut to the 7-character municipality field.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Writes one 0150 line per id in pessoas, in first-registration order, taking the data from
     * hashPessoas. Each line is followed by that participant's 0175 change lines. Participants
     * come from the C, D, E, G, H and 1 blocks, so this must run after them.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);

            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));  // Campo 2
            p.append(separator + form.formatString(r.getNomePessoa(), 100));  // campo 3
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));   // campo 4
            // Tax ids and the municipality are written only for country code 1058 or 01058; other
            // country codes get empty CNPJ, CPF and municipality fields. Inside, a cleaned id
            // longer than 11 characters goes to the CNPJ field, otherwise to the CPF field.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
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
            // A state registration that is null, blank or reads isento in any case writes an empty
            // field.
            if ((r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0) && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }
            // SUFRAMA and address complement are written only when non-blank; otherwise an empty
            // field keeps the column position.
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
            p.append(separator + endOfRegister);
            cont.soma1("0150");
            // The 0175 lines are children of 0150 and must follow their participant directly, so
            // they are written inside this loop.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Writes the participant's change log for the period. Each LogPessoa with non-blank previous
     * content gives one line: change date, field code formatted to two characters, and previous
     * value cut to 100. Entries with empty previous content are skipped and not counted.
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao())); // campo 2
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2)); // campo 3
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100)); // campo 4
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    /**
     * Writes each unit of measure once, in first-registration order, reading the Reg190 from
     * hashUnidMedidas by id.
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
     * Writes each product once, in first-registration order; the item code is the product id.
     * After each product come its 0205 description changes, its 0210 component lines and its 0220
     * conversion factors, in that order, because they are its children.
     */
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            p.append(separator + form.formatStringClear(idProduto.toString())); // Campo 2
            p.append(separator + form.formatString(pr.getDescricao())); // Campo 3
            // A null or blank barcode writes an empty field 4. Field 5 is always empty.
            if (pr.getCodBarras() == null || pr.getCodBarras().trim().length() <= 0) {
                p.append("" + separator); // Campo 4
            } else {
                p.append(separator + pr.getCodBarras()); // Campo 4
            }
            p.append("" + separator); // Campo 5
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6)); // Campo 6
            // Item type and NCM are written when present; null gives an empty field.
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem()); // Campo 7
            } else {
                p.append(separator);
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm()); // Campo 8
            } else {
                p.append(separator);
            }
            p.append(separator); // Campo 9
            // A null genre code or the value "0" writes an empty field 10. Fields 9 and 11 are
            // always empty.
            if (pr.getCodGenero() == null || pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator);
            } else {
                p.append(separator + pr.getCodGenero()); // Campo 10
            }
            p.append(separator); // Campo 11
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2)); // Campo 12
            p.append(separator + endOfRegister);
            cont.soma1("0200");
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0210(p, pr.getConsumosEspecificosPadronizados());
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * Builds block C from five sources: own invoices and third-party invoices for C100,
     * notasSerieD for C300, third-party documents for C500 and fiscal coupons for C400, the latter
     * filtered by profile. The block is marked as having data when any source has records. Then
     * observation ids are collected for 0460, the groups are written in the order C100, C300,
     * C400, C500, and C990 closes the block. C990 is written even when no source has data.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // Data in any one of the five sources marks the whole block as having data.
        boolean comDados =
                (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());

        // The opener goes first; its indicator depends only on whether any source has records.
        writerC001(p, comDados);
        if (comDados) {
            // These calls read every non-null source, not only the ones that had data; a null
            // source is skipped, since another source may have made comDados true.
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
            // Besides writing lines, the gerar methods merge each source's participants, products,
            // units, natures, observations and accounts into the shared maps that block 0 prints.
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, opcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 counts every C line, itself included.
        writterC990(p);

        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects the observation ids of every C195 under each C190 of the given C100 records,
     * skipping null ids. Duplicates are kept here and collapse later in the HashSet.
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
     * Same walk for transport documents: every D195 under each D190 returned by getLivrosFiscais
     * of each D100, with null ids skipped.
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
     * Returns the C195's observation id so writterC195 can add it to the 0460 set.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes one C300 line: model, cleaned series, an empty subseries field, first and last
     * document numbers, date, total, PIS and COFINS, then one more empty field. Its C310 and C320
     * lines follow.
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
        // C310 is written only for a non-null, non-empty list. C320 is always called, and its loop
        // needs a non-null list.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(writer, r.getRegistrosC310());
        }
        writterRegC320(writer, r.getRegistrosC320());
    }

    /**
     * One C310 line per number returned by getNumDocCanc.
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
     * One C320 per record, each followed by its C321 items. A null ICMS rate is written as 0 with
     * two decimals, so the column is never empty.
     */
    private void writterRegC320(PrintWriter writer, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            writer.append(separator + "C320");
            writer.append(separator + r.getCodIncidenciaIcms());
            writer.append(separator + form.formatStringClear(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("C320");
            writterRegC321(writer, r.getRegistrosC321());
        }
    }

    /**
     * Item lines: product code, quantity with three decimals, unit, then item, discount, ICMS
     * base, ICMS, PIS and COFINS amounts with two decimals.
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
     * Writes a C500 line with fixed values 0 and 1 in fields 2 and 3, the participant, model,
     * situation, series, an empty field, the optional consumption code and the dates, then the
     * amounts. The document value is written twice, around the discount, and two fields after it
     * are always zero. Its C590 lines follow.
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
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        if (r.getObsFaturamento() != null) {
            // When the document has a billing observation, its id is written and, the first time
            // the id is seen, a Reg450 is registered with pipes and XML special characters
            // stripped from the name. This happens while block C is written, which is one reason
            // block 0 is built afterwards.
            writer.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!this.hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                this.observacoes.add(reg450.getIdObservacao());
            }
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatNumber(r.getValorPis(), 2));
        writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // Connection type and voltage group are written when present; null gives an empty field.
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
     * One line per book entry: CST, cleaned CFOP, rate, operation value, ICMS base and amount, two
     * fields always zero, the untaxed value and the optional observation id.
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
            writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
            writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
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
     * Indicator 0 when the block has data and 1 when it is empty, the same convention as the G001,
     * H001, D001, E001, 1001 and K001 openers.
     */
    private void writerC001(PrintWriter writer, boolean dadosInformados) {
        int dadosInf = 0;
        if (dadosInformados) {
            dadosInf = 0;
        } else {
            dadosInf = 1;
        }
        writer.append(separator + "C001");
        writer.append(separator + String.valueOf(dadosInf));
        writer.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Writes nothing for a null or empty list. Each entry gives the process number cut to 15 and
     * the origin code.
     */
    private void writterC111(PrintWriter writer, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                writer.append(separator + "C111");
                writer.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                writer.append("" + separator + r.getCodOrigem());
                writer.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * Writes nothing for a null or empty list. Each entry gives process code, state, document
     * number, authentication code, value and the due and payment dates.
     */
    private void writterC112(PrintWriter writer, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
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
    }

    /**
     * Writes nothing for a null or empty list. Each entry gives the model, ECF serial,
     * cash-register number, document number and emission date.
     */
    private void writterC114(PrintWriter writer, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                writer.append(separator + "C114");
                writer.append(separator + ob.getCodModeloDocFiscal());
                writer.append(separator + ob.getNrSerieFabECF());
                // The cash-register and document numbers are written as integers, with no decimal
                // places.
                writer.append(separator + form.formatNumber(ob.getNrCaixa(), 0));
                writer.append(separator + form.formatNumber(ob.getNrDocumento(), 0));
                writer.append(separator + form.formatDate(ob.getDataEmissao()));
                writer.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    /**
     * Writes nothing for a null or empty list. Each referenced document has fixed values 0 and 1
     * in fields 2 and 3, the series cut to 4, an empty subseries field, the number and the
     * emission date.
     */
    private void writterC113(PrintWriter writer, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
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
    }

    /**
     * Written only when the record exists and its title total is above zero; only then do the C141
     * instalments follow. Fixed values 1 and 00 fill fields 2 and 3, and field 4 is empty.
     */
    private void writterC140(PrintWriter writer, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0d) {
                writer.append(separator + "C140");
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

    /**
     * One line per instalment with number, due date and value. The list must not be null.
     */
    private void writterC141(PrintWriter writer, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 parcela = (RegC141) o;
            writer.append(separator + "C141");
            writer.append(separator + form.formatNumberInt(parcela.getNumParcela().intValue()));
            writer.append(separator + form.formatDate(parcela.getDataVencimento()));
            writer.append(separator + form.formatNumber(parcela.getValorTitulo(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    /**
     * Writes the item lines of a third-party invoice: sequence number when present, item code,
     * description, quantity with five decimals, unit, amounts, movement flag, CSTs, CFOP and
     * nature id, then the ICMS, ST, IPI, PIS and COFINS values. Two empty fields follow each of
     * the PIS and COFINS rates. Nothing is written for a null or empty list.
     */
    private void writterC170(PrintWriter writer, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {
        if (regC170 != null && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 item = (RegC170) o;
                writer.append(separator + "C170");
                if (item.getNumeroItem() != null) {
                    writer.append(separator + form.formatNumberInt(item.getNumeroItem().intValue()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatString(item.getCodigoItem().toString(), 60));
                writer.append(separator + form.formatString(item.getDescricaoComp()));
                writer.append(separator + form.formatNumber(item.getQuantidade(), 5));
                writer.append(separator + form.formatString(item.getUnidadeMedida(), 6));
                writer.append(separator + form.formatNumber(item.getValorItem(), 2));
                writer.append(separator + form.formatNumber(item.getValorDesconto(), 2));
                writer.append("" + separator + item.getMovimentacaoFisica());
                writer.append(separator + item.getCstIcms());
                writer.append(separator + form.formatStringClear(item.getCfop()));
                writer.append(separator + form.formatStringClear(item.getCodNatOperacao().toString()));
                writer.append(separator + form.formatNumber(item.getValorBCIcms(), 2));
                writer.append(separator + form.formatNumber(item.getAliqIcms(), 2));
                writer.append(separator + form.formatNumber(item.getVlrIcms(), 2));
                writer.append(separator + form.formatNumber(item.getVlrBCIcmsST(), 2));
                writer.append(separator + form.formatNumber(item.getAliquotaST(), 2));
                writer.append(separator + form.formatNumber(item.getVlrIcmsSt(), 2));
                // The company's IPI apuration indicator is written only when it is 0 or 1. Any
                // other value, or null, gives an empty field.
                if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != null && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0 && opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                    writer.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + item.getCstIpi());
                // The field after the IPI CST is always empty.
                writer.append(separator);
                writer.append(separator + form.formatNumber(item.getVlrBCIpi(), 2));
                writer.append(separator + form.formatNumber(item.getAliqIpi(), 2));
                writer.append(separator + form.formatNumber(item.getVlrIpi(), 2));
                writer.append(separator + item.getCstPis());
                writer.append(separator + form.formatNumber(item.getVlrBCPis(), 2));
                writer.append(separator + form.formatNumber(item.getAliqPis(), 2));
                writer.append(separator);// QUANT_BC_PIS
                writer.append(separator); // ALIQ_PIS
                writer.append(separator + form.formatNumber(item.getVlrPis(), 2));
                writer.append(separator + item.getCstCofins());
                writer.append(separator + form.formatNumber(item.getBcCofins(), 2));
                writer.append(separator + form.formatNumber(item.getAliqCofins(), 2));
                writer.append(separator);// QUANT_BC_COFINS
                writer.append(separator); // ALIQ_COFINS
                writer.append(separator + form.formatNumber(item.getVlrCofins(), 2));
                // The account is chosen by the nature's getEntSaiNatOperacao value: 1 uses the
                // credit account, any other value the debit account. A null or non-positive id
                // writes an empty field.
                if (item.getEntSaiNatOperacao().shortValue() == 1) {
                    if (item.getPlanoCred() != null && item.getPlanoCred() > 0L) {
                        writer.append(separator + form.formatStringClear(item.getPlanoCred().toString()));
                    } else {
                        writer.append(separator);
                    }
                } else {
                    if (item.getPlanoDeb() != null && item.getPlanoDeb() > 0L) {
                        writer.append(separator + form.formatStringClear(item.getPlanoDeb().toString()));
                    } else {
                        writer.append(separator);
                    }
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Writes the product's description changes in the period. A change with no end date is closed
     * at the period end, and the value is set on the Reg205 object itself before it is printed.
     * The field after the dates is always empty.
     */
    private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 alteracao = (Reg205) o;
            if (alteracao.getDataFinal() == null) {
                alteracao.setDataFinal(dataFim);
            }
            writer.append(separator + "0205");
            writer.append(separator + form.formatString(alteracao.getDescricaoAnterior()));
            writer.append(separator + form.formatDate(alteracao.getDataInicial()));
            writer.append(separator + form.formatDate(alteracao.getDataFinal()));
            writer.append(separator); //COD_ANT_ITEM
            writer.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * One conversion-factor line per unit returned for the product and company in the period, with
     * the factor at six decimals.
     */
    private void writterReg0220(PrintWriter writer, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;
            writer.append(separator + "0220");
            writer.append(separator + form.formatString(r.getUnidadeMedida()));
            writer.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            writer.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    /**
     * Writes one line per asset in the bens set, which G125 fills, in HashSet order. The type
     * field is 2 when the asset has a principal asset and 1 otherwise, and only then is the
     * principal's id written. The asset type's account is also registered here for 0500, and 0305
     * follows each asset.
     */
    private void writterReg0300(PrintWriter writer) {
        for (Object o : getBens()) {
            Bem bem = (Bem) o;
            writer.append(separator + "0300");
            writer.append(separator + form.formatStringClear(bem.getIdentificador().toString()));
            if (bem.getBemPrincipal() != null) {
                writer.append(separator + String.valueOf(2));
            } else {
                writer.append(separator + String.valueOf(1));
            }
            writer.append(separator + form.formatString(bem.getDescricao()));
            if (bem.getBemPrincipal() != null) {
                writer.append(separator + form.formatStringClear(bem.getBemPrincipal().getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatStringClear(bem.getTipoBem().getPlanoContaBem().getCodigo()));
            // Registering the account here is why writterReg0500 must run after this method in
            // createWritterBlock0.
            if (!this.hashPlanoContas.containsKey(bem.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(bem.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            writer.append(separator + form.formatString(bem.getNrParcelasIcms().toString()));
            writer.append(separator + endOfRegister);
            // 0305 is written before 0300 is counted. The counter keeps totals per type, so the
            // order of these two calls does not change the counts.
            writterReg0305(writer, bem);
            cont.soma1("0300");
        }
    }

    /**
     * Writes block 0 in register order. The list-driven registers print what the other blocks
     * registered, so this method runs after them. Within the block, 0300 must precede 0500 and
     * 0600 because it adds accounts and cost centres.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writer = new PrintWriter(f);
        writterReg0000(writer, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(writer, 1);
        writterReg0005(writer, emp);
        writterReg0015(writer, emp);
        writterReg0100(writer, emp);
        writterReg0150(writer, dataIn, dataFim);
        writterReg0190(writer);
        writterReg0200(writer, dataIn, dataFim, emp);
        writterReg0300(writer);
        writterReg0400(writer);
        writterReg0450(writer);
        writterReg0460(writer);
        writterReg0500(writer);
        writterReg0600(writer);
        // 0990 closes the block and must be its last line.
        writterReg0990(writer);
        writer.flush();
        writer.close();
        return f;
    }

    /**
     * Adds the asset's cost centre to the centroCusto set for 0600, then writes the centre code
     * cut to 60, the functional description and the useful-life months.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * One 0400 line per operation nature in first-registration order: id cut to 60 and
     * description.
     */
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

    /**
     * Prints each observation in first-registration order. The ids come from the C100 sources and
     * from C500, D100 and D500 billing observations.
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

    /**
     * For every collected observation id, loads the observation again through
     * UtilBDSpedFiscalBloco0 and writes id and description. An id that returns null is skipped and
     * not counted. Output order follows the HashSet.
     */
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

    /**
     * One line per registered account: inclusion date, nature code, S for a synthetic account and
     * A otherwise, the level, the cleaned code and the description cut to 60.
     */
    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            p.append(separator + "0500");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + pc.getCodNatPC());
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            // The level is computed from the account code by the plan-of-accounts utility, not
            // read from a stored field.
            p.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * One line per collected cost centre: registration date, cleaned code and name, in HashSet
     * order.
     */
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

    private void writterReg0990(PrintWriter p) {
        // Counts itself before reading the block-0 total, so the number written includes this
        // closing line.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes the closing block: opener, one 9900 per register type, then 9990 and 9999. It must be
     * the last block built, because the 9900 counts and the 9999 total cover every block.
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
     * Opens block 9 with indicator 0; the block always has at least its own 9900 lines.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Writes one 9900 line per register type in the counter, then counts the lines it is about to
     * add before writing the last three. Example: with 40 types, the loop writes 40 lines;
     * somaVarios adds 40 and the three soma1 calls add 3, so the 9900 count is 43, matching 40 + 3
     * lines written.
     */
    private void writterReg9900(PrintWriter p) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Adds, in one step, the 9900 lines the loop has already written.
        cont.somaVarios("9900", contador);
        // Three more for the 9900 lines that describe 9900, 9990 and 9999 themselves.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here because writterReg9990 and writterReg9999 never call
        // soma1. Their own 9900 entries therefore read 1.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Writes the total line count of the file. The counter already includes this line, counted in
     * writterReg9900.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one 9900 line: the register type and its count printed as an integer.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Concatenates the block temp files into the target in output order, then deletes them and
     * closes the stream. Any existing content of the target is replaced.
     */
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // FileOutputStream truncates an existing target file before the first copy.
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
     * Streams the file into out in 1 KB chunks and closes only its own input. read returns -1 at
     * end of file, which ends the loop.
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

    /**
     * Writes block G from the period's CIAP movements: the opener, then for each DepreciacaoCiap a
     * G110 summary followed by its G125 lines with their G130 and G140 children, and finally G990.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        boolean comDados = movCiap != null && !movCiap.isEmpty();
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
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Builds the G110 summary for one period. The initial balance adds the asset's four ICMS
     * components only for SI movements. The amount eligible for appropriation sums the eight
     * appropriated and not-appropriated components of every movement. The appropriated value is
     * that amount times the output index.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0.0;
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
        // Ratio of taxed and export output to total output. If total outputs is zero, the index is
        // zero.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;
        p.append(separator + "G110");
        // The start date is the first day of the period's month; the end date is the period date
        // itself.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(Calendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // Example: eligible 1,000.00, taxed-plus-export output of 60,000.00 and total output of
        // 80,000.00 give an index of 0.75, written with eight decimals, and 750.00 appropriated on
        // the next line.
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        // The last field is always zero.
        p.append(separator + form.formatNumber(0.0));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    /**
     * Writes one G125 per CIAP movement and registers its asset, plus any principal asset, in bens
     * so block 0 prints them as 0300. The movement date is moved to the first day of the month of
     * the owning depreciation period.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For movement codes AT, PE, BA and OT, the four ICMS fields and the appropriable
                // total are zero and the instalment field is empty. Every other code writes the
                // asset's values and its instalment number cut to 3.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") ||
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") ||
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") ||
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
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
                // G130 lines for the asset's documents follow each movement line.
                writterRegG130(p, c);
            }
        }
    }

    /**
     * Writes the asset's fiscal documents only for movement codes MC, IM, IA and AT, each followed
     * by its G140 items. Each document line gives issuer indicator, participant id, model, series,
     * number, access key and emission date.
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
                    // The document's participant is registered for 0150 the first time its id is
                    // seen, using createReg150FromPessoa.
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
     * Numbers the items from 1 within each document. Each product and its unit are registered for
     * 0200 and 0190 the first time they appear. A null list writes nothing.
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
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
                // Units are keyed by their own identifier, so two products sharing a unit give one
                // 0190 line.
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    /**
     * Writes block H according to the inventory type. INVENTARIO_NAO_GERAR writes only an empty
     * opener. INVENTARIO_REAL writes H005 and one H010 per item when the list is non-empty and its
     * total is above zero, and an empty opener otherwise. Any other type writes an opener with
     * data and an H005 with zero total and no items.
     */
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A total of zero or less marks the block as empty even when items exist.
            comDados = comDados && valorTotalEstoque > 0.0;
            writterRegH001(p, comDados);
            if (comDados) {
                // H005 carries the inventory date, the summed total and the motive code from the
                // request.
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
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    /**
     * Writes one inventory item: product id, unit, quantity, unit value and item value as absolute
     * values, the ownership indicator, an optional participant, an empty field, the account code
     * and the item value again. Product, unit and participant are registered for block 0 the first
     * time they are seen. Each item's id and name are also printed to standard output. H020 lines
     * follow.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v)
        {

            p.append(separator + "H010");

            p.append(separator + form.formatNumberLong(
                            v.getProduto().getIdentificador()));

            // Registering here lets block 0, built later, print 0200 and 0190 for products that
            // only appear in the inventory.
            if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
                    hashProdutos.put(v.getProduto().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
                    produtos.add(v.getProduto().getIdentificador());
                }

            System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());

            p.append(separator + form.formatString(
                            v.getProduto().getUnidadeMedida().getSigla(), 6));

            if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }


            // Math.abs writes negative quantities and values as positive ones.
            p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2
                ));


            p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2
                ));


            p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));


            p.append(separator + String.valueOf(v.getIndicadorPropriedade()));

            // The participant field is written only when the item has a person; that person is
            // registered for 0150 on first sight.
            if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(
                                    v.getPessoa().getIdentificador()));

                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                            hashPessoas.put(v.getPessoa().getIdentificador(),
                                    new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                            pessoas.add(v.getPessoa().getIdentificador());
                        }
                } else {
                    p.append(separator);
                }
            p.append(separator);

            p.append(separator + form.formatStringClear(
                            v.getPlanoConta().getCodigo()));


            p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));


            p.append(separator + endOfRegister);
            cont.soma1("H010");

            writterRegH020(p, v);
        }

    /**
     * One line per complementary ICMS entry of the item: CST code, base and amount.
     */
    private void writterRegH020(PrintWriter p, InventarioSped v)
        {

            for (Object obj : v.getInfComplInventario()) {
                    InfCompInventarioSped r = (InfCompInventarioSped) obj;


                    p.append(separator + "H020");

                    p.append(
                            separator + r.getIncidenciaIcms().getCodigo());

                    p.append(separator + form.formatNumber(r.getVlrBCIcms(), 2));


                    p.append(separator + form.formatNumber(r.getVlrIcms(), 2));


                    p.append(separator + endOfRegister);
                    cont.soma1("H020");
                }

        }

    /**
     * Adds the signed item values, so negative items reduce the total, while H010 prints each
     * value as an absolute value. For items of 100.00 and -20.00 the total is 80.00.
     */
    private Double getValorTotalEstoque(List saldoEstoque)
        {
            Double valorTot = 0.0;
            for (Object obj : saldoEstoque) {
                    InventarioSped r = (InventarioSped) obj;
                    valorTot += r.getVlrItem();
                }
            return valorTot;
        }

    /**
     * Writes the inventory header: date, total with two decimals and motive code.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario)
        {
            p.append(separator + "H005");

            p.append(separator + form.formatDate(dataInventario));


            p.append(separator + form.formatNumber(valorTotalEstoque, 2));


            p.append(separator + motivoInventario);

            p.append(separator + endOfRegister);
            cont.soma1("H005");
        }

    private void writterRegH990(PrintWriter p)
        {

            // Counts itself first so the block-H total includes this closing line.
            cont.soma1("H990");

            p.append(separator + "H990");

            p.append(separator + form.formatNumberLong(cont.getNrLinhas(
                            'H')));


            p.append(separator + endOfRegister);
        }

    /**
     * Writes lot lines only for items whose product has a medicine type, one per grade. Each line
     * gives lot code, quantity, manufacture and expiry dates, optional ST modality, medicine type
     * and the product's getValorMaximoConsumo value. Products without a medicine type write
     * nothing.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp)
        {


            if (in.getProduto().getTipoMedicamento() != null) {

                    for (Object objG : in.getGradesNotaFiscalPropria()) {
                            GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) objG;
                            p.append(separator + "C173");

                            p.append(separator + g.getLoteFabricacao().getLoteFabricacao());

                            p.append(separator + form.formatNumber(g.getQuantidade(), 2));


                            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));

                            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));

                            if (in.getModalidadeIcmsSt() != null) {
                                    p.append(separator + String.valueOf(
                                                    in.getModalidadeIcmsSt().getCodigo()));
                                } else {
                                    p.append(separator);
                                }

                            p.append(separator + String.valueOf(
                                            in.getProduto().getTipoMedicamento().getCodigo()));

                            p.append(separator + form.formatNumber(in.getProduto().
                                            getValorMaximoConsumo(), 2));

                            p.append(separator + endOfRegister);
                            cont.soma1("C173");
                        }
                }




        }

    /**
     * Writes the C100 for an own invoice. Operation value 2 is written as 0, and other values pass
     * through, so 1 prints 1. The emitter field is always 0. When docCancInut is true, the
     * participant and all twenty value fields are left empty, keeping the column count.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut)
        {


            p.append(separator + "C100");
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

            // Situation 05 writes an empty access key; every other situation writes the key cut to
            // 44.
            if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
                    p.append(separator + form.formatStringClear(r.getChaveNFe(),
                                    44));
                } else {
                    p.append(separator);
                }

            if (!docCancInut) {
                    p.append(separator + form.formatDate(r.getDataEmissao()));

                    // A null entry or exit date writes an empty field.
                    if (r.getDataEntSaida() != null) {
                            p.append(separator + form.formatDate(r.getDataEntSaida()));
                        } else {
                            p.append(separator);
                        }

                    p.append(separator + form.formatNumber(r.getValorDoc()));


                    p.append(separator + String.valueOf(r.getIndTipoPagamento()));

                    p.append(separator + form.formatNumber(r.getValorDesconto()));


                    // The field between the discount and the repeated document value is always
                    // zero.
                    p.append(separator + form.formatNumber
                        ((double) 0));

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
     * Writes the own C100 groups and then the third-party ones. After each source's records, it
     * merges that source's observations, participants, products, natures, accounts and units into
     * the shared maps. A key already present keeps its first record, so each list holds ids in
     * first-registration order.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros,
                                Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionService
        {
            if (notasProprias != null) {


                    for (Object o : notasProprias.getRegistrosC100()) {
                            RegC100 r = (RegC100) o;


                            try {

                                    String sitDoc = r.getCodSituacaoDoc();
                                    // Situation codes 02, 03, 04 and 05 select the reduced C100
                                    // and skip all child registers.
                                    boolean docCancInut =
                                            sitDoc.equalsIgnoreCase("02")
                                            || sitDoc.equalsIgnoreCase("03")
                                            || sitDoc.equalsIgnoreCase("05")
                                            || sitDoc.equalsIgnoreCase("04");

                                    writterC100NotasProprias(p, r, docCancInut);

                                    // Own invoices get C110 observations, then C190 book lines and
                                    // their C195 observations.
                                    if (!docCancInut) {
                                            writterC110(p, r.getRegC110());

                                            writterC190(p, r.getRegC190());

                                            writterC195(p, r.getRegC190());
                                        }

                                } catch (Throwable ex) {
                                    // Any error for this invoice, runtime errors included, is
                                    // logged and rethrown as ExceptionService with the invoice
                                    // number, ending the whole run.
                                    logger.error(ex.getClass(), ex);

                                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                                }

                        }




                    //OBSERVACOES
                    for (Object o : notasProprias.getObservacoes()) {
                            Reg450 r = (Reg450) o;
                            if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                                    hashObservacoes.put(r.getIdObservacao(), r);
                                    observacoes.add(r.getIdObservacao());
                                }
                        }

                    //PESSOAS
                    for (Object o : notasProprias.getParticipantes()) {
                            Reg150 r = (Reg150) o;
                            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                                    hashPessoas.put(r.getIdPessoa(), r);
                                    pessoas.add(r.getIdPessoa());
                                }
                        }

                    //PRODUTOS
                    for (Object o : notasProprias.getProdutos()) {
                            Reg200 r = (Reg200) o;
                            if (!hashProdutos.containsKey(r.getIdProduto())) {
                                    hashProdutos.put(r.getIdProduto(), r);
                                    produtos.add(r.getIdProduto());
                                }
                        }

                    //NATUREZAS DE OPERACAO
                    for (Object o : notasProprias.getNaturezaOperacao()) {
                            Reg400 r = (Reg400) o;
                            if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                                    natOperacao.add(r.getIdNatOperacao());
                                }
                        }
                    //PLANO DE CONTAS
                    for (Object o : notasProprias.getPlanoContas()) {
                            Reg500 r = (Reg500) o;
                            if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                                    planoContas.add(r.getIdPlanoContas());
                                }
                        }

                    //Unidades de medidas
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
                                    boolean docCancInut =
                                            sitDoc.equalsIgnoreCase("02")
                                            || sitDoc.equalsIgnoreCase("03")
                                            || sitDoc.equalsIgnoreCase("05")
                                            || sitDoc.equalsIgnoreCase("04");

                                    // Third-party invoices get C110, C140 instalments and C170
                                    // items before C190 and C195.
                                    writterC100NotasTerceiros(p, r, docCancInut);


                                    if (!docCancInut) {
                                            writterC110(p, r.getRegC110());

                                            // The C111 to C114 children are written only when the
                                            // C110 list is non-null and not empty.
                                            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {


                                                    writterC111(p, r.getRegC111());

                                                    writterC112(p, r.getRegC112());

                                                    writterC113(p, r.getRegC113());

                                                    writterC114(p, r.getRegC114());
                                                }

                                            writterC140(p, r.getRegC140());

                                            writterC170(p, r.getRegC170(), emp, opcoesImpostosEmp);

                                            writterC190(p, r.getRegC190());

                                            writterC195(p, r.getRegC190());
                                        }

                                } catch (Throwable ex) {
                                    // Any error for a third-party invoice is rethrown as
                                    // ExceptionService with the invoice number; it is not logged
                                    // here.
                                    throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
                                }

                        }



                    //PESSOAS

                    for (Object o : notasTerceiros.getParticipantes()) {

                            Reg150 r = (Reg150) o;
                            if (!hashPessoas.containsKey(r.getIdPessoa())) {
                                    hashPessoas.put(r.getIdPessoa(), r);
                                    pessoas.add(r.getIdPessoa());
                                }
                        }

                    //OBSERVACOES
                    for (Object o : notasTerceiros.getObservacoes()) {
                            Reg450 r = (Reg450) o;
                            if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                                    hashObservacoes.put(r.getIdObservacao(), r);
                                    observacoes.add(r.getIdObservacao());
                                }
                        }

                    //PRODUTOS
                    for (Object o : notasTerceiros.getProdutos()) {
                            Reg200 r = (Reg200) o;
                            if (!hashProdutos.containsKey(r.getIdProduto())) {
                                    hashProdutos.put(r.getIdProduto(), r);
                                    produtos.add(r.getIdProduto());
                                }
                        }

                    //NATUREZAS DE OPERACAO
                    for (Object o : notasTerceiros.getNaturezaOperacao()) {
                            Reg400 r = (Reg400) o;
                            if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
                                    hashNatOperacao.put(r.getIdNatOperacao(), r);
                                    natOperacao.add(r.getIdNatOperacao());
                                }
                        }
                    //PLANO DE CONTAS
                    for (Object o : notasTerceiros.getPlanoContas()) {
                            Reg500 r = (Reg500) o;
                            if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
                                    hashPlanoContas.put(r.getIdPlanoContas(), r);
                                    planoContas.add(r.getIdPlanoContas());
                                }
                        }

                    //Unidades de medidas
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
     * Writes each C500 with its C590 lines, then merges the source's participants for 0150.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros)
        {

            if (notasTerceiros != null) {
                    for (Object o : notasTerceiros.getRegistrosC500()) {
                            RegC500 regC500 = (RegC500) o;
                            writterRegC500(p, regC500);
                        }
                    //PESSOAS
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
     * Writes each C300 with its children, then merges the products and units the source reports
     * for 0200 and 0190.
     */
    private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp)
        {

            if (notasSerieD != null) {

                    for (Object o : notasSerieD.getRegistrosC300()) {
                            RegC300 regC300 = (RegC300) o;

                            writterRegC300(p, regC300);

                        }


                    //PRODUTOS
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
     * Each C400 is followed by its reductions and their children. Products and units are merged
     * only when their lists are non-null.
     */
    private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais)
        {



            if (cuponsFiscais != null) {

                    for (Object o : cuponsFiscais.getRegistrosC400()) {
                            RegC400 regC400 = (RegC400) o;

                            writterRegC400(p, regC400);

                            writterRegC405(p, regC400.getReducoes());
                        }


                    //PRODUTOS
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
     * Gera o bloco D em um arquivo temporario.
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @param perfil
     * @throws IOException
     * @throws ExceptionDatabase
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {
        File file = File.createTempFile("sped_bloco_d", ".txt");

        PrintWriter p = new PrintWriter(file);

        // Three sources: third-party transport documents for entry D100 lines, issued transport
        // documents for exit D100 lines, and communication documents for D500.
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);

        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);

        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

        // Data in any one of the three sources marks the whole block as having data.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty())
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty())
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());

        writterRegD001(p, comDados);

        if (comDados) {
            // comDados can be true because of only one of the sources. Inside this branch, ctrcEnt
            // and nfComunic are read only when they are non-null.
            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            }

            if (nfComunic != null) {
                observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            }

            if (ctrcEnt != null) {
                observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            }

            // Entries and exits are written before D500; both calls also register participants for
            // 0150.
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }

        // D990 closes the block even when no source has data.
        writterD990(p);

        p.flush();
        p.close();

        return file;

    }

    /**
     * Registro D001: ABERTURA DO BLOCO D
     *
     * @param p
     * @param comDados
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        // Indicator 0 with data, 1 without.
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));

        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * Registro D100: NOTA FISCAL DE SERVIÇO DE TRANSPORTE (CÓDIGO 07)
     *
     * @param p
     * @param regD100
     */
    private void writterRegD100(PrintWriter p, RegD100 regD100) {
        p.append(separator + "D100");
        // Entry D100 lines carry fixed values 0 and 1 in fields 2 and 3, followed by participant,
        // model, situation, series, an empty subseries field, number and optional key.
        p.append(separator + "0");
        p.append(separator + "1");
        p.append(separator + form.formatNumberLong(Long.valueOf(regD100.getIdParticipante())));

        p.append(separator + regD100.getCodModDocFiscal());
        p.append(separator + regD100.getCodSituacaoDoc());
        p.append(separator + regD100.getSerie());

        p.append(separator);
        p.append(separator + form.formatNumberLong(regD100.getNumeroDoc()));

        if (regD100.getChaveNfe() != null) {
            p.append(separator + regD100.getChaveNfe());
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatDate(regD100.getDataEmissao()));
        p.append(separator + form.formatDate(regD100.getDataEntSaida()));

        if (regD100.getCodTipoCTe() != null) {
            p.append("" + separator + regD100.getCodTipoCTe());
        } else {
            p.append(separator);
        }

        p.append(separator);

        p.append(separator + form.formatNumber(regD100.getValorDoc(), 2));
        p.append(separator + form.formatNumber(regD100.getValorDesconto(), 2));
        p.append("" + separator + regD100.getIndicadorTipoFrete());

        p.append(separator + form.formatNumber(regD100.getValorTotMercadorias(), 2));

        //base de calculo do ICMS
        if (regD100.getValorICMS() > 0) {
            // The ICMS base is written only when ICMS is above zero; otherwise it is 0.00, so a
            // document with a base but no tax reports a zero base.
            p.append(separator + form.formatNumber(regD100.getValorBCIcms(), 2));

        } else {
            p.append(separator + form.formatNumber(0d, 2));

        }

        p.append(separator + form.formatNumber(regD100.getValorICMS(), 2));

        // This field is always written as zero.
        p.append(separator + form.formatNumber(0d, 2));

        if (regD100.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(regD100.getObsFaturamento().getIdentificador()));
            // The billing observation's id is written and, the first time the id is seen, a Reg450
            // with the observation's name is registered for 0450.
            if (!hashObservacoes.containsKey(regD100.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(regD100.getObsFaturamento().getIdentificador());
                reg450.setDescricao(regD100.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }

        if (regD100.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(regD100.getPlanoConta()));
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * Exit D100 for issued transport documents. Situations other than 02, 2, 03 and 3 write the
     * full line, with fixed values 1 and 0 in fields 2 and 3, the emission date in both date
     * fields and an empty observation field, followed by D130 and D160 children. The listed
     * situations write only identification fields and thirteen empty fields, with no participant
     * and no children.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 regD100, char perfil) {

        if (!regD100.getCodSituacaoDoc().equals("02") && !regD100.getCodSituacaoDoc().equals("2") && !regD100.getCodSituacaoDoc().equals("03") && !regD100.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1");

            p.append(separator + "0");
            p.append(separator + form.formatNumberLong(Long.valueOf(regD100.getIdParticipante())));

            p.append(separator + regD100.getCodModDocFiscal());
            p.append(separator + regD100.getCodSituacaoDoc());
            p.append(separator + regD100.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(regD100.getNumeroDoc()));

            if (regD100.getChaveNfe() != null) {
                p.append(separator + regD100.getChaveNfe());
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatDate(regD100.getDataEmissao()));
            // The emission date fills both date fields.
            p.append(separator + form.formatDate(regD100.getDataEmissao()));

            if (regD100.getCodTipoCTe() != null) {
                p.append(separator + regD100.getCodTipoCTe());
            } else {
                p.append(separator);
            }

            p.append(separator);

            p.append(separator + form.formatNumber(regD100.getValorDoc(), 2));
            p.append(separator + form.formatNumber(regD100.getValorDesconto(), 2));
            p.append(separator + regD100.getIndicadorTipoFrete().toString());
            p.append(separator + form.formatNumber(regD100.getValorTotMercadorias(), 2));

            // As in entry lines, the ICMS base is written only when ICMS is above zero.
            if (regD100.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(regD100.getValorBCIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }

            p.append(separator + form.formatNumber(regD100.getValorICMS(), 2));

            p.append(separator + form.formatNumber(0d, 2));

            p.append(separator);

            if (regD100.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(regD100.getPlanoConta()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("D100");

            writterRegD130Saida(p, regD100.getRegistrosD130());

            writterRegD160Saida(p, regD100.getRegistrosD160(), perfil);

        } else {
            //documento cancelado ou denegado: somente os campos de identificacao
            p.append(separator + "D100");
            p.append(separator + "1");

            p.append(separator + "0");
            p.append(separator);

            p.append(separator + regD100.getCodModDocFiscal());
            p.append(separator + regD100.getCodSituacaoDoc());
            p.append(separator + regD100.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberLong(regD100.getNumeroDoc()));

            if (regD100.getChaveNfe() != null) {
                p.append(separator + regD100.getChaveNfe());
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
        }

    }

    /**
     * Registro D130: COMPLEMENTO DO CONHECIMENTO DE TRANSPORTE RODOVIÁRIO DE CARGAS (CÓD.
     * 07).
     *
     * @param p
     * @param registrosD130
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {

        // A null list writes nothing. Each line copies the complement's consignee, redispatch,
        // freight type, origin and destination cities, plate, freight values and state.
        if (registrosD130 != null) {
            for (Object o : registrosD130) {
                RegD130 regD130 = (RegD130) o;

                CtrcComplConhecimento complConhecimento = regD130.getComplConhecimento();

                p.append(separator + "D130");
                p.append(separator + complConhecimento.getCodPartcipanteConsignatario());
                p.append(separator + complConhecimento.getCodPartcipanteRedespacho());
                p.append(separator + complConhecimento.getTipoFrete().toString());
                p.append(separator + complConhecimento.getCodMunOrigem());
                p.append(separator + complConhecimento.getCodMunDestino());
                p.append(separator + complConhecimento.getPlacaVeiculo());
                p.append(separator + form.formatNumber(complConhecimento.getVrLiqFrete(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrSecSat(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrDespacho(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrPedagio(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrOutros(), 2));
                p.append(separator + form.formatNumber(complConhecimento.getVrTotalFrete(), 2));
                p.append(separator + complConhecimento.getUf());
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    /**
     * Registro D160 - CARGA TRANSPORTADA
     *
     * @param p
     * @param regD160
     * @param perfil
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> regD160, char perfil) {

        // A null list writes nothing. A null or ISENTO state registration, or a null recipient
        // CNPJ, writes an empty field. Each D160 is followed by its D161 and D162 lines.
        if (regD160 != null) {
            for (Object o : regD160) {
                RegD160 registroD160 = (RegD160) o;

                CtrcCargaTransportada cargaTransportada = registroD160.getCargaTransportada();

                p.append(separator + "D160");
                p.append(separator + cargaTransportada.getDespacho());
                p.append(separator + cargaTransportada.getCnpjRemetente());

                if (cargaTransportada.getInscEstRemetente() != null && !cargaTransportada.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + cargaTransportada.getInscEstRemetente());
                } else {
                    p.append(separator);
                }

                p.append(separator + cargaTransportada.getCodMunOrigem());

                if (cargaTransportada.getCnpjDestinatario() != null) {
                    p.append(separator + cargaTransportada.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }

                if (cargaTransportada.getInscEstDestinatario() != null && !cargaTransportada.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + cargaTransportada.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }

                p.append(separator + cargaTransportada.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");

                writterRegD161Saida(p, registroD160.getRegistroD161(), perfil);
                writterRegD162Saida(p, registroD160.getRegistrosD162());
            }
        }
    }

    /**
     * Registro D161 - IDENTIFICAÇÃO DO LOCAL DE COLETA/ENTREGA
     *
     * @param p
     * @param registroD161
     * @param perfil
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 registroD161, char perfil) {

        // D161 is written only for profile A and a non-null record. Null CNPJs and null or ISENTO
        // registrations give empty fields, as in D160.
        if (perfil == PERFIL_A) {
            if (registroD161 != null) {
                CtrcColetaEntrega coletaEntrega = registroD161.getColetaEntrega();

                p.append(separator + "D161");
                p.append(separator + coletaEntrega.getTipoTransporte().toString());

                if (coletaEntrega.getCnpjColeta() != null) {
                    p.append(separator + coletaEntrega.getCnpjColeta());
                } else {
                    p.append(separator);
                }

                if (coletaEntrega.getInscEstColeta() != null && !coletaEntrega.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + coletaEntrega.getInscEstColeta());
                } else {
                    p.append(separator);
                }

                p.append(separator + coletaEntrega.getCodMunColeta());

                if (coletaEntrega.getCnpjEntrega() != null) {
                    p.append(separator + coletaEntrega.getCnpjEntrega());
                } else {
                    p.append(separator);
                }

                if (coletaEntrega.getInscEstEntrega() != null && !coletaEntrega.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + coletaEntrega.getInscEstEntrega());
                } else {
                    p.append(separator);
                }

                p.append(separator + coletaEntrega.getCodMunEntrega());
                p.append(separator + endOfRegister);
                cont.soma1("D161");
            }
        }

    }

    /**
     * Registro D162 - DOCUMENTOS FISCAIS REFERENCIADOS
     *
     * @param p
     * @param registrosD162
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {

        // A null list writes nothing.
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 registroD162 = (RegD162) o;

                CtrcDocumentosFiscais docFiscais = registroD162.getDocFiscais();

                p.append(separator + "D162");

                // Model codes with fewer than two characters get one leading zero. For example, 1
                // becomes "01" and 55 stays "55". A null model writes an empty field, so the
                // following columns keep their positions.
                if (docFiscais.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = docFiscais.getCodModeloDocFiscal().toString();
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + docFiscais.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + docFiscais.getCodModeloDocFiscal().toString());
                    }
                } else {
                    p.append(separator);
                }

                if (docFiscais.getSerie() != null) {
                    p.append(separator + docFiscais.getSerie());
                } else {
                    p.append(separator);
                }

                p.append(separator + docFiscais.getNumeroDoc().toString());

                // A null emission date writes an empty field, so the columns that follow keep
                // their positions.
                if (docFiscais.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(docFiscais.getDataEmissao()));
                } else {
                    p.append(separator);
                }

                p.append(separator + form.formatNumber(docFiscais.getVrTotal(), 2));
                p.append(separator + form.formatNumber(docFiscais.getVrMercadorias(), 2));
                p.append(separator + form.formatNumber(docFiscais.getQuantidade(), 0));
                p.append(separator + form.formatNumber(docFiscais.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(docFiscais.getPesoLiquido(), 2));

                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Book lines of an entry transport document. The ICMS base is written only when ICMS is above
     * zero. The observation field takes the id of the first D195 in the list, or is empty when
     * there is none.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 regD190 = (RegD190) o;

            p.append(separator + "D190");
            p.append(separator + regD190.getIncidenciaIcms());
            p.append(separator + form.clearString(regD190.getCfop()));//CFOP

            p.append(separator + form.formatNumber(regD190.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(regD190.getValorOperacao(), 2));//VL_OPR

            //base de calculo do ICMS
            if (regD190.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(regD190.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }

            p.append(separator + form.formatNumber(regD190.getValorIcms(), 2));
            p.append(separator + form.formatNumber(regD190.getValorNaoTribIcms(), 2));

            if (regD190.getRegD195() != null && regD190.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(regD190.getRegD195().get(0).getIdObservacao()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("D190");

        }
    }

    /**
     * Same layout as writterRegD190 for exit documents, except that the observation field is
     * always empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 regD190 = (RegD190) o;

            p.append(separator + "D190");
            p.append(separator + regD190.getIncidenciaIcms());
            p.append(separator + form.clearString(regD190.getCfop()));//CFOP

            p.append(separator + form.formatNumber(regD190.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(regD190.getValorOperacao(), 2));//VL_OPR

            //base de calculo do ICMS
            if (regD190.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(regD190.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }

            p.append(separator + form.formatNumber(regD190.getValorIcms(), 2));

            p.append(separator + form.formatNumber(regD190.getValorNaoTribIcms(), 2));
            p.append(separator);

            p.append(separator + endOfRegister);
            cont.soma1("D190");

        }
    }

    /**
     * One line per book entry of a communication document, with ICMS and ST bases and amounts, the
     * untaxed value and the optional observation id.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 regD590 = (RegD590) o;

            p.append(separator + "D590");
            p.append(separator + regD590.getIncidenciaIcms());
            p.append(separator + form.clearString(regD590.getCfop()));//CFOP

            p.append(separator + form.formatNumber(regD590.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(regD590.getValorOperacao(), 2));//VL_OPR

            p.append(separator + form.formatNumber(regD590.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(regD590.getValorIcms(), 2));

            p.append(separator + form.formatNumber(regD590.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(regD590.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(regD590.getValorNaoTribIcms(), 2));

            if (regD590.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(regD590.getObservacoesLv()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

    /**
     * Registro D500 - NOTA FISCAL DE SERVIÇO DE COMUNICAÇÃO/TELECOMUNICAÇÃO
     *
     * @param p
     * @param regD500
     */
    private void writterRegD500(PrintWriter p, RegD500 regD500) {
        // Situations 02 and 03 write identification fields only: no participant, the emission date
        // and fourteen empty fields, with no D590 children. Other situations write the full line
        // and then the D590 lines. Both paths count the D500 once at the end.
        if (regD500.getCodSituacaoDoc().equalsIgnoreCase("02") || regD500.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);

            p.append(separator + regD500.getCodModDocFiscal());
            p.append(separator + regD500.getCodSituacaoDoc());
            p.append(separator + regD500.getSerie());

            p.append(separator);
            p.append(separator + form.formatNumberInt(regD500.getNumeroDoc()));

            p.append(separator + form.formatDate(regD500.getDataEmissao()));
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
            p.append(separator + form.formatNumberLong(Long.valueOf(regD500.getIdParticipante())));

            p.append(separator + regD500.getCodModDocFiscal());
            p.append(separator + regD500.getCodSituacaoDoc());
            p.append(separator + regD500.getSerie());

            p.append(separator);
            p.append(separator + form.formatNumberInt(regD500.getNumeroDoc()));

            p.append(separator + form.formatDate(regD500.getDataEmissao()));
            p.append(separator + form.formatDate(regD500.getDataEntSaida()));
            p.append(separator + form.formatNumber(regD500.getValorDoc(), 2));
            p.append(separator + form.formatNumber(regD500.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(regD500.getValorTotMercadorias(), 2));

            // Informados sempre como zero
            p.append(separator + form.formatNumber(0d, 2));
            p.append(separator + form.formatNumber(0d, 2));

            p.append(separator + form.formatNumber(regD500.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(regD500.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(regD500.getValorICMS(), 2));
            // The billing observation is written and registered for 0450 the first time its id is
            // seen, as in D100.
            if (regD500.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(regD500.getObsFaturamento().getIdentificador()));
                if (!hashObservacoes.containsKey(regD500.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(regD500.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(regD500.getObsFaturamento().getNome());
                    hashObservacoes.put(regD500.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(regD500.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(regD500.getValorPis(), 2));
            p.append(separator + form.formatNumber(regD500.getValorCofins(), 2));

            // Account and subscriber type are written when present; null gives an empty field.
            if (regD500.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(regD500.getPlanoConta()));
            } else {
                p.append(separator);
            }

            if (regD500.getCodTipoAssinante() != null) {
                p.append(separator + regD500.getCodTipoAssinante());
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);

            writterRegD590(p, regD500.getLivrosFiscais());
        }
        cont.soma1("D500");
    }

    private void writterC990(PrintWriter p) {

        // Counts itself first so the block-C total written includes this closing line.
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);

    }

    private void writterD990(PrintWriter p) {

        // Counts itself first so the block-D total written includes this closing line.
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);

    }

    /**
     * Loads ICMS and ICMS-ST apurations for the period. Without an ICMS apuration it throws
     * SpedStructureException instead of writing. Each ICMS apuration gets E100 and its E110 to
     * E116 lines; each ST apuration gets E200 with its state, then E210, E220 and E250. IPI
     * registers follow only for company type 2 with an IPI indicator other than 5, and E990 closes
     * the block.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, OpcoesImpostosEmp aOpcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        if (apuracoesIcms != null && !apuracoesIcms.isEmpty()) {
            boolean comDados = true;
            PrintWriter p = new PrintWriter(f);
            writterE001(p, comDados);
            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // E100 always carries the requested period dates, not dates taken from the
                // apuration.
                writterE100(p, dataIn, dataFim);
                writterE110(p, ap);
                writterE111(p, ap);
                writterE112(p, ap);
                writterE113(p, ap);
                writterE115(p, ap);
                writterE116(p, ap);
            }
            // The ST loop runs only inside this branch, so ST apurations are written only when
            // ICMS apurations exist.
            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(p, ap);
                writterE220(p, ap);
                writterE250(p, ap);
            }

            //Apuracao de IPI conforme o tipo da empresa e o indicador de apuracao de IPI
            if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && aOpcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    // The same consolidation list from getRegistrosE510 is written under every IPI
                    // apuration.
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
        // Reached only when the ICMS list is null or empty; the temp file has been created but
        // nothing was written to it.
        throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
    }

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    /**
     * A null list writes nothing. CFOP and IPI CST are cleaned, and the amounts use formatNumber
     * without a decimal count.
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
     * Writes the IPI apuration totals: previous credit, debits, credits, other debits and credits,
     * and the creditor and debtor balances.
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
     * One line per IPI adjustment: type, value, cleaned code, optional origin and document number,
     * and the description with pipes and XML special characters removed, cut to 254.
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
     * Apuration type 3 writes 0 in the second field; any other type writes 1.
     */
    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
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
     * Opens an ST apuration with the cleaned state abbreviation and the requested period.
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
     * For each ST adjustment, writes E220 and then, by wrapping that single adjustment in a list,
     * its own E230 processes and E240 documents, so each child sits right under its parent.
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
     * Writes the ST apuration totals. The second field is fixed at 1, and two fields are always
     * zero. Other debits and credit reversals are summed into one field. The amount to pay is
     * debtor balance minus deductions, so 500.00 and 120.00 give 380.00.
     */
    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(0D, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(0D, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // Indicator 0 with data, 1 without.
        p.append(separator + (comDados ? "0" : "1"));

        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    /**
     * Writes a process line for every process item of every adjustment. It runs after writterE111
     * has written all adjustments, so the E112 lines follow the whole E111 group.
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
     * One E111 per adjustment of the apuration: type code, complementary description and value.
     */
    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            {
                p.append(separator + "E111");
                p.append(separator + a.getTipoAjusteApIcms().getCodigo());
                p.append(separator + a.getDescricaoCompl());
                p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("E111");
            }
        }
    }

    /**
     * Process lines for the given ST adjustments, with the same fields as E112.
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
     * One line per declaratory value: code, value and description.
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
     * One line per ICMS obligation to pay: obligation code, value, due date and revenue code, then
     * either the four process fields or four empty ones, and the reference period formatted as
     * MMyyyy.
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
     * Same layout as E116, for the obligations of an ST apuration.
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
     * Writes a document line for every document item of every adjustment. Document data comes from
     * the own or third-party invoice through the UtilBDSpedFiscalBlocoE lookup maps, and otherwise
     * from the CTe and its service taker. The product field is always empty, since prod is never
     * assigned. The document's participant is registered for 0150 through
     * gerarRegistro150FromPessoa the first time it is seen.
     */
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
                if (it.getItemNotaPropria() != null) {
                    // The lookup returns a map read through the keys PESSOA, SERIE,
                    // MOD_DOC_FISCAL, NUMERO_NOTA and DATA_EMISSAO.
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

                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);

                    pessoas.add(r.getIdPessoa());

                }
            }
        }
    }

    /**
     * Same layout as E113 for ST adjustments, but the document data is read from the entities
     * directly: the CTe when neither invoice item exists, the client of an own invoice, or the
     * supplier of a third-party invoice.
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
                } else if (it.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();

                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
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

                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);

                    pessoas.add(r.getIdPessoa());

                }
            }
        }
    }


  /**
   * Writes the ICMS apuration totals in field order. The amount to pay is the debtor balance minus
   * deductions, so 900.00 and 150.00 give 750.00.
   */
  private void writterE110(PrintWriter p, ApuracaoICMS ap) {
    p.append(this.separator + "E110");
    p.append(this.separator + this.form.formatNumber(ap.getVrDebito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getValorAjusteDebito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrOutroDebito(), 2));

    p.append(this.separator + this.form.formatNumber(ap.getVrEstornoCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getValorAjusteCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrOutroCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrEstornoDebito(), 2));

    p.append(this.separator + this.form.formatNumber(ap.getSaldoCredorAnterior(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getSaldoDevedor(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrDeducoes(), 2));
    p.append(this.separator + this.form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));

    p.append(this.separator + this.form.formatNumber(ap.getSaldoCredor(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getDebEspecial(), 2));
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("E110");
  }

  private void writterE990(PrintWriter p) {
    // Counts itself first so the block-E total includes this closing line.
    this.cont.soma1("E990");
    p.append(this.separator + "E990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('E')));
    p.append(this.separator + this.endOfRegister);
  }

  private void writterRegG990(PrintWriter p) {
    // Counts itself first so the block-G total includes this closing line.
    this.cont.soma1("G990");
    p.append(this.separator + "G990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('G')));
    p.append(this.separator + this.endOfRegister);
  }

  /**
   * Block 1 is always marked as having data. 1010 lists which sub-registers apply, and 1600 lines
   * are loaded and written only when getReg1600 equals 1. The 1600 participants reach 0150 because
   * block 1 is built before block 0.
   */
  private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo)
    throws IOException {
    File f = File.createTempFile("sped_bloco_1", ".txt");
    PrintWriter p = new PrintWriter(f);

    boolean comDados = true;
    writter1001(p, comDados);
    writter1010(p, vo.getOutrasInfSped());
    if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
      Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
      writter1600(p, bloco1);
    }
    writter1990(p);
    p.flush();
    p.close();
    return f;
  }

  private void writter1001(PrintWriter p, boolean comDados) {
    p.append(this.separator + "1001");
    p.append(this.separator + (comDados ? "0" : "1"));
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("1001");
  }

  private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
    p.append(this.separator + "1010");
    // Each of the nine flags, from 1100 to 1800, writes S when it equals 1 and N for any other
    // value.
    p.append(this.separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("1010");
  }

  /**
   * Writes one line per participant total (id, credit total, debit total), then registers the
   * returned participants for 0150. A null or empty list writes nothing and registers no one.
   */
  private void writter1600(PrintWriter p, Bloco1 bloco1) {
    if ((bloco1.getReg1600() != null) && (!bloco1.getReg1600().isEmpty())) {
      for (Iterator iterator = bloco1.getReg1600().iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        Reg1600 r = (Reg1600) o;
        p.append(this.separator + "1600");
        p.append(this.separator + this.form.formatNumberLong(r.getIdParticipante()));
        p.append(this.separator + this.form.formatNumber(r.getTotalCredito(), 2));
        p.append(this.separator + this.form.formatNumber(r.getTotalDebito(), 2));
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("1600");
      }

      for (Iterator iterator = bloco1.getParticipantes().iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        Reg150 r = (Reg150) o;
        if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
          this.hashPessoas.put(r.getIdPessoa(), r);
          this.pessoas.add(r.getIdPessoa());
        }
      }
    }
  }

  private void writter1990(PrintWriter p) {
    // Counts itself first so the block-1 total includes this closing line.
    this.cont.soma1("1990");
    p.append(this.separator + "1990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('1')));
    p.append(this.separator + this.endOfRegister);
  }

  /**
   * Does not count itself: writterReg9900 already added the 9990 line to the counter, so the
   * block-9 total read here includes it.
   */
  private void writterReg9990(PrintWriter p) {
    p.append(this.separator + "9990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('9')));
    p.append(this.separator + this.endOfRegister);
  }

  /**
   * The observation, asset and cost-centre sets are exposed; replacing one through its setter
   * changes what block 0 prints.
   */
  public HashSet getObservacoesLancFiscal() {
    return this.observacoesLancFiscal;
  }

  public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
    this.observacoesLancFiscal = observacoesLancFiscal;
  }

  public HashSet getBens() {
    return this.bens;
  }

  public void setBens(HashSet bens) {
    this.bens = bens;
  }

  public HashSet getCentroCusto() {
    return this.centroCusto;
  }

  public void setCentroCusto(HashSet centroCusto) {
    this.centroCusto = centroCusto;
  }

  /**
   * Writes one ECF equipment line: model, ECF model, serial and printer id. The reductions follow
   * through writterRegC405.
   */
  private void writterRegC400(PrintWriter p, RegC400 r) {
    p.append(this.separator + "C400");
    p.append(this.separator + r.getModeloDocFiscal());
    p.append(this.separator + r.getModeloECF());
    p.append(this.separator + r.getSerieECF());
    p.append(this.separator + r.getIdImpressora().toString());
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("C400");
  }

  /**
   * One line per reduction: movement date, counters, last COO, grand total and gross sales. Each
   * is followed by C410, C420, C460 and C490, in that order. The list must not be null.
   */
  private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
    for (Iterator iterator = reducoes.iterator(); iterator.hasNext(); ) {
      Object o = iterator.next();
      RegC405 r = (RegC405) o;
      p.append(this.separator + "C405");
      p.append(this.separator + this.form.formatDate(r.getDataMovimento()));
      p.append(this.separator + this.form.formatNumberLong(r.getContadorReinicio()));
      p.append(this.separator + this.form.formatNumberLong(r.getContadorCRZ()));
      p.append(this.separator + this.form.formatNumberLong(r.getUltimoCOO()));
      p.append(this.separator + this.form.formatNumber(r.getValorTotalGeral(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorVendaBruta(), 2));
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C405");
      writterRegC410(p, r.getPisCofins());
      writterRegC420(p, r.getTotalizadoresParciais());
      writterRegC460(p, r.getCuponsFiscais());
      writterRegC490(p, r.getLivrosFiscais());
    }
  }

  /**
   * A null record writes nothing; a null PIS or COFINS is written as 0.00.
   */
  private void writterRegC410(PrintWriter p, RegC410 r) {
    if (r != null) {
      p.append(this.separator + "C410");
      if (r.getVrPis() != null) {
        p.append(this.separator + this.form.formatNumber(r.getVrPis(), 2));
      } else {
        p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
      }
      if (r.getVrCofins() != null) {
        p.append(this.separator + this.form.formatNumber(r.getVrCofins(), 2));
      } else {
        p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
      }
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C410");
    }
  }

  /**
   * A null list writes nothing. Totalizer number and description give empty fields when null, and
   * C425 items follow when present.
   */
  private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
    if (totalizadores != null) {
      for (Iterator iterator = totalizadores.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC420 r = (RegC420) o;
        p.append(this.separator + "C420");
        p.append(this.separator + r.getCodigoTotalizador());
        p.append(this.separator + this.form.formatNumber(r.getValor(), 2));
        if (r.getNrTotalizador() != null) {
          p.append(this.separator + r.getNrTotalizador());
        } else {
          p.append(this.separator);
        }
        if (r.getDescricao() != null) {
          p.append(this.separator + r.getDescricao());
        } else {
          p.append(this.separator);
        }
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("C420");
        if (r.getItens() != null) {
          writterRegC425(p, r.getItens());
        }
      }
    }
  }

  /**
   * One line per item of a partial totalizer: product id, quantity with three decimals, cleaned
   * unit, and total, PIS and COFINS values.
   */
  private void writterRegC425(PrintWriter p, List<RegC425> itens) {
    for (Iterator iterator = itens.iterator(); iterator.hasNext(); ) {
      Object o = iterator.next();
      RegC425 r = (RegC425) o;
      p.append(this.separator + "C425");
      p.append(this.separator + this.form.formatNumberLong(r.getIdProduto()));
      p.append(this.separator + this.form.formatNumber(r.getQuantidade(), 3));
      p.append(this.separator + this.form.formatStringClear(r.getUnidadeMedida()));
      p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
      p.append(this.separator + this.form.formatNumber(r.getValorPis()));
      p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C425");
    }
  }

  /**
   * Coupons with cancelado 0 write situation 00 and full data, followed by their C470 items. Any
   * other value writes situation 02, the number and six empty fields, with no items. Either path
   * counts the C460 once.
   */
  private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
    if (cupons != null) {
      for (Iterator iterator = cupons.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC460 c = (RegC460) o;
        p.append(this.separator + "C460");
        p.append(this.separator + c.getCodModDocFiscal());
        if (c.getCancelado().shortValue() == 0) {
          p.append(this.separator + "00");
          p.append(this.separator + c.getNumeroDoc().toString());
          p.append(this.separator + this.form.formatDate(c.getDataEmissao()));
          p.append(this.separator + this.form.formatNumber(c.getValorTotal(), 2));
          if (c.getValorPis() != null) {
            p.append(this.separator + this.form.formatNumber(c.getValorPis(), 2));
          } else {
            p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
          }
          if (c.getValorCofins() != null) {
            p.append(this.separator + this.form.formatNumber(c.getValorCofins(), 2));
          } else {
            p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
          }
          // A buyer id is written only when it has 11 or 14 characters after trim and is not all
          // zeros. For example, a null id, a 12-character id and 00000000000 all give an empty
          // field.
          if ((c.getCpfCnpj() == null) || ((c.getCpfCnpj().trim().length() != 14) && (c.getCpfCnpj().trim().length() != 11))
            || ((c.getCpfCnpj().equals("00000000000")) || (c.getCpfCnpj().equals("00000000000000")))) {
            p.append(this.separator);
          } else {
            p.append(this.separator + c.getCpfCnpj());
          }

          if (c.getNomeCliente() != null) {
            p.append(this.separator + this.form.formatString(c.getNomeCliente(), 60));
          } else {
            p.append(this.separator);
          }
          p.append(this.separator + this.endOfRegister);
          writterReg470(p, c.getItensCupom());
        } else {
          p.append(this.separator + "02");
          p.append(this.separator + c.getNumeroDoc().toString());
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator + this.endOfRegister);
        }
        this.cont.soma1("C460");
      }
    }
  }

  /**
   * Item lines of a coupon. A missing or non-positive ICMS rate writes 0 without decimals. A
   * missing or non-positive PIS or COFINS writes an empty field. The field after the quantity is
   * always empty.
   */
  private void writterReg470(PrintWriter p, List<RegC470> itens) {
    if (itens != null)
      for (Iterator iterator = itens.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC470 r = (RegC470) o;
        p.append(this.separator + "C470");
        p.append(this.separator + r.getCodItem().toString());
        p.append(this.separator + this.form.formatNumber(r.getQuantidade(), 3));
        p.append(this.separator);
        p.append(this.separator + r.getUnidMedida());
        p.append(this.separator + this.form.formatNumber(r.getValorItem(), 2));
        p.append(this.separator + r.getIncidenciaIcms());
        p.append(this.separator + this.form.formatStringClear(r.getCfop()));
        if (r.getAliquotaIcms() != null) {
          if (r.getAliquotaIcms().doubleValue() > 0.0D) {
            p.append(this.separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
          } else {
            p.append(this.separator + "0");
          }
        }
        else {
          p.append(this.separator + "0");
        }
        if (r.getValorPis() != null) {
          if (r.getValorPis().doubleValue() > 0.0D)
            p.append(this.separator + this.form.formatNumber(r.getValorPis(), 2));
          else {
            p.append(this.separator);
          }
        }
        else
        {
          p.append(this.separator);
        }
        if (r.getValorCofins() != null) {
          if (r.getValorCofins().doubleValue() > 0.0D)
            p.append(this.separator + this.form.formatNumber(r.getValorCofins(), 2));
          else {
            p.append(this.separator);
          }
        }
        else
        {
          p.append(this.separator);
        }
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("C470");
      }
  }

  private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais)
  {
    if (livrosFiscais != null)
      for (Iterator iterator = livrosFiscais.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC490 r = (RegC490)o;
        p.append(this.separator + "C490");
        p.append(this.separator + r.getIncidenciaIcms());
        p.append(this.separator + this.form.formatStringClear(r.getCfop()));
        // For the fifteen CST codes listed here, the rate, base and ICMS are written as 0 and only
        // the operation value is kept. Other codes write all four values from the record.
        if ((r.getIncidenciaIcms().equals("030")) || (r.getIncidenciaIcms().equals("130")) || (r.getIncidenciaIcms().equals("230")) || (r.getIncidenciaIcms().equals("040")) || (r.getIncidenciaIcms().equals("140")) || (r.getIncidenciaIcms().equals("240")) || (r.getIncidenciaIcms().equals("041")) || (r.getIncidenciaIcms().equals("141")) || (r.getIncidenciaIcms().equals("241")) || (r.getIncidenciaIcms().equals("050")) || (r.getIncidenciaIcms().equals("150")) || (r.getIncidenciaIcms().equals("250")) || (r.getIncidenciaIcms().equals("060")) || (r.getIncidenciaIcms().equals("160")) || (r.getIncidenciaIcms().equals("260")))
        {
          p.append(this.separator + "0");
          p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
          p.append(this.separator + "0");
          p.append(this.separator + "0");
        } else {
          p.append(this.separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
          p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
          p.append(this.separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
          p.append(this.separator + this.form.formatNumber(r.getValorIcms(), 2));
        }
        // The observation field is always empty.
        p.append(this.separator);
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("C490");
      }
  }

  /**
   * One line per book entry, with CST and CFOP cleaned, amounts at two decimals and the optional
   * observation id.
   */
  private void writterC190(PrintWriter p, List<RegC190> regC190)
  {
    for (Iterator iterator = regC190.iterator(); iterator.hasNext(); ) { Object o = iterator.next();
      RegC190 r = (RegC190)o;
      p.append(this.separator + "C190");
      p.append(this.separator + this.form.clearString(r.getIncidenciaIcms()));
      p.append(this.separator + this.form.clearString(r.getCfop()));
      p.append(this.separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
      p.append(this.separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getBcCalculoIcmsSt(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorIcmsST(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorNaoTribIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorIpi(), 2));
      if (r.getObservacoesLv() != null)
        p.append(this.separator + this.form.formatNumberLong(r.getObservacoesLv()));
      else {
        p.append(this.separator);
      }
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C190");
    }
  }

  /**
   * Writes every C195 under each C190, each followed by its C197 adjustments, and adds its
   * observation id to the 0460 set.
   */
  private void writterC195(PrintWriter p, List<RegC190> regC190){
    for(Object o: regC190){
      RegC190 r = (RegC190) o;
      for(RegC195 aux: r.getRegC195()){
        p.append(separator+"C195");
        p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
        p.append(separator + aux.getTextoObs());
        p.append(separator + endOfRegister);
        cont.soma1("C195");
        observacoesLancFiscal.add(getObsNotasC195(aux));
        writterC197(p, aux.getAjustesLvFiscal());
      }
    }
  }
  
  /**
   * One line per adjustment: type code, description, optional cleaned product id, and ICMS or ST
   * base, rate, amount and other values.
   */
  private void writterC197(PrintWriter p, List<RegC197> outras){
    for(Object o: outras){
      RegC197 r = (RegC197) o;
      p.append(separator+"C197");
      p.append(separator+r.getCodTipoAjusteApIcms());
      p.append(separator+r.getDescricaoComp());
      if(r.getIdProduto()!=null)
      p.append(separator+form.clearString(r.getIdProduto().toString()));
      else{
        p.append(separator);
      }
      p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
      p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getVlrOutros(),2));      
      p.append(separator+endOfRegister);
      cont.soma1("C197");      
    }
  }

  /**
   * Skips D190 entries that have no D195 list; otherwise writes each D195 followed by its D197
   * adjustments.
   */
  private void writterD195(PrintWriter p, List<RegD190> regD190) {
    for (Object o : regD190) {
      RegD190 r = (RegD190) o;
      if (r.getRegD195() != null) {
        for (RegD195 aux : r.getRegD195()) {
          p.append(separator+"D195");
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
   * Same layout as C197, for transport-document adjustments.
   */
  private void writterD197(PrintWriter p, List<RegD197> outras){
    for(Object o: outras){
      RegD197 r = (RegD197) o;
      p.append(separator+"D197");
      p.append(separator+r.getCodTipoAjusteApIcms());
      p.append(separator+r.getDescricaoComp());
      if(r.getIdProduto()!=null)
      p.append(separator+form.clearString(r.getIdProduto().toString()));
      else{
        p.append(separator);
      }
      p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
      p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getVlrOutros(),2));      
      p.append(separator+endOfRegister);
      cont.soma1("D197");      
    }
  }


    /**
     * Third-party C100: the operation value is written as stored and the emitter field is fixed at
     * 1. The key is written only when it has exactly 44 characters and the situation is not 05.
     * When docCancInut is true, the participant and the twenty value fields are empty, as for own
     * invoices.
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
            p.append(separator + form.formatNumber(Double.valueOf(0.0)));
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
     * Writes C110 lines from the first RegC110 only, going through the own, own fiscal,
     * third-party and third-party fiscal observation lists in that order. Each observation id is
     * written once across all four lists, so if id 7 appears in the own list and again in the
     * third-party list, only the first is written. Content has pipes and XML special characters
     * removed and is cut to 254.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        if ((regC110 == null) || (regC110.isEmpty())) {
            return;
        }
        RegC110 r = regC110.get(0);
        List dados = new ArrayList();
        for (Object o : r.getObsNotaPropria()) {
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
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
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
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
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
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
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
    }

    /**
     * Entries: each D100 with its D190 lines, plus D195 when the entry date falls after a fixed
     * cutoff parsed by DateUtil.strToDate; then participants and products are merged. Exits: every
     * document gets D100 and D190 lines, only model 57 also gets D195 under the same date rule,
     * and then participants are merged.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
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
     * Writes each D500 with its children, then merges the source's participants for 0150.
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
     * Copies an account into a Reg500 for 0500. The nature code stays unset when the account has
     * no nature.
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
     * Collects the observation ids on the C190 lines of each C100, skipping null lists and null
     * ids.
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
     * Walks coupons, their reductions and their C490 lines, collecting non-null observation ids.
     * Reductions without books are skipped.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if (r.getLivrosFiscais() == null) {
                    continue;
                }
                for (Object obj : r.getLivrosFiscais()) {
                    RegC490 lv = (RegC490) obj;
                    if (lv.getObservacoesLv() != null) {
                        dados.add(lv.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Collects the observation ids on the C590 lines of each C500, skipping null lists and null
     * ids.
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
     * One line per component: component product id, quantity at six decimals and loss at two.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados) {
        for (Reg210 r : consumosEspecificosPadronizados) {
            p.append(separator + "0210");
            p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
            p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
            p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("0210");
        }
    }

    /**
     * Looks up the single EmpresaContabilidade whose empresa matches; spedWritter treats a null
     * result as missing setup.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(),
                "empresa", empresa, 0);
    }

    /**
     * Builds a Reg150 straight from the person's name, address and complement, including the
     * country, state and city IBGE codes that 0150 prints.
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
     * Returns an empty string for null or empty text and otherwise removes every pipe, since a
     * pipe inside a value would split the field: "A|B" becomes "AB".
     */
    private String getClearPipe(String texto) {
        if ((texto == null) || (texto.isEmpty())) {
            return "";
        }
        return texto.replace("|", "");
    }

    /**
     * Writes block K: an empty opener when getGerarBlocoK is null or 0; otherwise an opener with
     * data, K100 with the period, one K200 per stock entry, and K990.
     */
    private File createWritterBlockK(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK().shortValue() == 0)) {
            writterRegK001(p, false);
        } else {
            writterRegK001(p, true);
            writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
            writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal());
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
     * Stock lines at the period end: product id, absolute quantity at three decimals, stock
     * indicator and optional participant. Product, unit and participant are registered for block 0
     * the first time they are seen. A null list writes nothing.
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
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQuantidade().doubleValue())), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped()));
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

    private void writterRegK990(PrintWriter p) {
        // Counts itself first so the block-K total includes this closing line.
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

}
