/*
 * Builds one pipe-delimited fiscal text file from a SpedFiscal request. spedWritter writes blocks
 * E, C, D, G, H, K and 1 to temporary files first, then block 0 and block 9. apendToSomeFile then
 * joins them into the target in the order 0, C, D, E, G, H, K, 1, 9. As they are written, the
 * earlier blocks register participants, products, units, natures of operation, observations,
 * accounts, assets and cost centres in shared instance maps, lists and sets, which block 0 then
 * prints. Every record writer increments the shared counter that feeds each x990 line and block 9,
 * and none of this state is ever reset.
 */
package selverio.service.impl.spedfiscal.versao010;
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
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model.Reg0015;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg210;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;
import selverio.model.vo.Bem;
import com.touchcomp.basementortools.tools.string.ToolString;
import selverio.service.impl.spedfiscal.versao010.model2.Reg205;
import selverio.service.impl.spedfiscal.versao010.model2.Reg220;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.Reg500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD195;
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
import selverio.service.impl.spedfiscal.versao010.model2.Reg400;
import selverio.service.impl.spedfiscal.versao010.model2.Reg460;
import selverio.service.impl.spedfiscal.versao011.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC400;
import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao010.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao010.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao010.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ValoresDecAPIcms;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao010.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao010.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.model.vo.Cte;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Produto;
import selverio.service.impl.spedfiscal.versao010.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao010.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao010.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.dao.CoreDAOFactory;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD197;
import selverio.tools.DateUtil;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao010.util.blocok.UtilBDSpedFiscalBlocoK;

/**
 * Holds the state for one output file: the formatter, the separators, the record counter and the
 * collections of referenced entities that the data blocks fill and block 0 reads back. Each writer
 * method appends one register type to a PrintWriter and counts it. Child registers are written by
 * the parent's writer directly after the parent line, so the nesting in the file follows the call
 * nesting here.
 */
public class SpedWritter010 {

    /**
     * Every date, number and text value goes through this formatter. Calls that pass a width or a
     * decimal count, such as formatNumber(x, 2) or formatString(s, 60), rely on it for that size.
     * The one-argument forms use its default formatting.
     */
    private SpedFormat010 form = new SpedFormat010();
    /**
     * Starts as "010", but spedWritter replaces it with the code of the request's version before
     * block 0 writes it into the 0000 line.
     */
    private String versao = "010";
    /**
     * Each record ends with a trailing separator followed by this CRLF, so every line of the file
     * ends with a pipe and then a carriage return and a line feed.
     */
    private String endOfRegister = "\r\n";
    /**
     * Because this is a char, adding it to another char or to a number does numeric addition
     * instead of concatenation. Where the next operand is not a String, the code writes "" +
     * separator first so the result is text.
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    /**
     * Ids of the observations referenced by C and D records. Block 0 writes one 0460 line per id,
     * looked up from the database. Because this is a set, an id reported by several documents is
     * printed once.
     */
    private HashSet observacoesLancFiscal = new HashSet<>();
    /**
     * Assets reached from G125 movements, including each asset's principal asset. Block 0 prints
     * them as 0300 lines, so block G must be generated before block 0.
     */
    private HashSet bens = new HashSet<>();
    /**
     * Cost centres added by each 0305 line while 0300 is written. 0600 is written afterwards from
     * this set, so 0300 must come before 0600 in block 0.
     */
    private HashSet centroCusto = new HashSet<>();
    /**
     * Counts every record written, keyed by register code. Each block's x990 line reads its block
     * total from it. Block 9 lists every key with its count, plus the grand total. A record
     * written without a matching soma1 call would make those totals disagree with the lines
     * actually in the file.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Compared with the first character of the profile code. Only D161 output depends on it.
     */
    private char PERFIL_A = 'A';
    /**
     * Participants for 0150. Each referenced entity type uses a map and a list. The map, keyed by
     * id, holds one record and is checked before every insert, so a duplicate id is skipped. The
     * list keeps the ids in first-seen order, and block 0 prints them in that order.
     */
    private HashMap hashPessoas = new HashMap<>();
    private List pessoas = new ArrayList<>();
    /**
     * Observations for 0450. They come from the C100 sources and are added directly by the C500,
     * D100 and D500 writers.
     */
    private HashMap hashObservacoes = new HashMap<>();
    private List observacoes = new ArrayList<>();
    /**
     * Accounts for 0500. They come from the C100 sources and from 0300, which adds each asset
     * type's account.
     */
    private HashMap hashPlanoContas = new HashMap<>();
    private List planoContas = new ArrayList<>();
    /**
     * Products for 0200. They are filled from the C sources, from G140, H010 and K200 lines, and
     * from the block K query.
     */
    private HashMap hashProdutos = new HashMap<>();
    private List produtos = new ArrayList<>();
    /**
     * Natures of operation for 0400. They are filled only from the own and third-party C100
     * sources.
     */
    private HashMap hashNatOperacao = new HashMap<>();
    private List natOperacao = new ArrayList<>();
    /**
     * Units of measure for 0190. They are registered alongside products by the same blocks.
     */
    private HashMap hashUnidMedidas = new HashMap<>();
    private List unidMedidas = new ArrayList<>();
    /**
     * Products consumed in block K production. 0210 writes a component only when its id is in this
     * map, so when block K registers nothing, no 0210 line appears.
     */
    private HashMap hashProdutosConsumo = new HashMap<>();
    private List produtosConsumo = new ArrayList<>();

    /**
     * Entry point. It reads the period, inventory type, purpose and company from vo and checks the
     * accounting setup. It then builds every block in a temporary file, concatenates them into f
     * and returns f. An IOException from the file work is logged and rethrown as
     * SpedWritterException with a directory message. The other declared exceptions come straight
     * from the block builders, for example SpedStructureException from block E when no ICMS
     * calculation exists.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {

        try {

            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            // Inventory types 0 and 1 are the ones that require an accounting company with an
            // own-stock account in the two checks below.
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            // These tax options supply the profile code used by blocks 0, C and D. They also
            // supply the IPI indicator that controls the last 0000 field, the C170 IPI field and
            // the IPI registers of block E.
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Set before any block is written, so the 0000 line, produced later in block 0,
            // carries the request's version code.
            this.versao = vo.getVersaoSpedFiscal().getCodigo();

            // For types 0 and 1 a missing accounting company stops generation here. writterReg0100
            // later throws for a missing accounting company whatever the inventory type.
            if ((listarInventario == 0 || listarInventario == 1) && (contabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }

            // This dereference is reached only for types 0 and 1, where the previous check has
            // already thrown on a null contabil. For other types, short-circuit evaluation never
            // evaluates it.
            if ((listarInventario == 0 || listarInventario == 1) && (contabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            // Blocks C and D receive only the first character of this code, while block 0 writes
            // the full code into 0000.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Block E is built first. When it finds no ICMS calculation it throws before any other
            // block's temporary file exists. Its E113, E240 and E313 lines also register
            // participants for 0150.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = createWritterBlockH(vo);
            File blocoK = createWritterBlockK(vo);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // o bloco 0 vem depois dos demais porque usa os participantes, produtos e unidades coletados neles
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp);
            // Block 9 lists the counts of every register, including block 0's. Those counts are
            // complete only once all the other blocks have been written, so block 9 must be last.
            File bloco9 = createWritterBlock9();
            // The copy order differs from the build order: block 0 is copied first although it was
            // generated after the other data blocks.
            return apendToSomeFile(f, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            // Temp-file creation, writing and copying failures all end here, so callers see the
            // same directory message whichever file failed.
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes the opening 0000 line from the request period, purpose, company name, registration
     * data and profile. It is the first line of block 0 and therefore of the whole file.
     */
    private void writterReg0000(PrintWriter writer, Date dataIn, Date dataFim, Integer finalidade,
            Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        writer.append(separator + "0000");
        writer.append(separator + versao);
        // The leading "" makes this string concatenation; separator + finalidade alone would add
        // the char's code to the Integer.
        writer.append("" + separator + finalidade);
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // The cleared document goes in the first field when it has 14 digits, and the next field
        // stays empty. Otherwise the first field is empty and the value goes in the second. For
        // example, a cleared 14-digit value fills the first field and an 11-digit value fills the
        // second.
        if (cnpjCpf.trim().length() == 14) {
            writer.append(separator + cnpjCpf);
            writer.append(separator);
        } else {
            writer.append(separator);
            writer.append(separator + cnpjCpf);
        }
        writer.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        writer.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // separator + state code is already a String, so the city code is appended rather than
        // added. A state code "12" and a city code "34567" give "1234567".
        writer.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        writer.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        writer.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        writer.append("" + separator + perfil);
        // The final indicator is "0" only for company type code 2 combined with an IPI indicator
        // other than 5. createWritterBlockE applies the same test to decide whether to write E500
        // to E530.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            writer.append(separator + "0");
        } else {
            writer.append(separator + "1");
        }

        // The trailing separator before the line break closes the last field; every writer in this
        // class ends its lines the same way.
        writer.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * Block 0 always has data, so the indicator is written as the constant 0, using the same
     * convention as C001 where 0 means data present.
     */
    private void writterReg0001(PrintWriter writer, int blocoDadosInformados) {
        writer.append(separator + "0001");
        writer.append(separator + String.valueOf(0));
        writer.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Writes 0005 with the company's trade name, address and contacts. Phone and fax are written
     * only when non-blank; otherwise an empty field keeps the field count fixed.
     */
    private void writterReg0005(PrintWriter writer, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        writer.append(separator + "0005");
        writer.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        writer.append(separator + form.formatStringClear(end.getCep(), 8));
        writer.append(separator + form.formatString(end.getLogradouro(), 60));
        writer.append(separator + form.formatString(end.getNumero(), 10));
        writer.append(separator + form.formatString(end.getComplemento(), 60));
        writer.append(separator + form.formatString(end.getBairro(), 60));
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            writer.append(separator);
        }
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            writer.append(separator);
        }
        // The e-mail field takes the company's active address, or its first address when none is
        // marked active.
        writer.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        writer.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first e-mail whose ativo flag is 1 and stops there. If none is active it returns
     * the first e-mail of the list, and an empty list gives "". For example, [a inactive, b
     * active, c active] returns b, and [a, b] with both inactive returns a. A null ativo counts as
     * inactive.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = null;
        int count = 0;
        for (EmailPessoa e : emails) {
            // count only marks the first iteration, so firstEmail keeps the first address even
            // when the loop goes on to find an active one.
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo() == ((short) 1)) {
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
     * Writes one 0015 line per state registration returned by getAliquotasSTIncrito, with the
     * registration formatted to width 14. An empty list writes nothing.
     */
    private void writterReg0015(PrintWriter writer, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            writer.append(separator + "0015");
            writer.append(separator + r.getSiglaUf());
            writer.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
            writer.append(separator + endOfRegister);
            cont.soma1("0015");
        }
    }

    /**
     * Writes 0100 for the accountant named in the company's accounting record. It throws
     * SpedWritterException when there is no accounting record or no accountant person, which
     * aborts the whole file, because block 0 is built after the others.
     */
    private void writterReg0100(PrintWriter writer, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        writer.append(separator + "0100");
        writer.append(separator + form.formatString(contador.getNome(), 100));
        writer.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        writer.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The length test runs on the stored text before clearString, so the accounting firm's
        // document is written only when it is stored as exactly 14 characters. Any other stored
        // value leaves the field empty.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            writer.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        writer.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        writer.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        writer.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        writer.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            writer.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // Concatenates the state and city codes as in 0000, then formats the result to width 7.
        writer.append(separator + form.formatStringClear(
                contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        writer.append(separator + endOfRegister);

        cont.soma1("0100");
    }

    /**
     * Writes one 0150 line per registered participant, in first-seen order, each followed directly
     * by its 0175 change lines. It must run after every block that registers participants, which
     * is why block 0 is built last.
     */
    private void writterReg0150(PrintWriter writer, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            writer.append(separator + "0150");
            writer.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            writer.append(separator + form.formatString(r.getNomePessoa(), 100));
            writer.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // 1058 = Brasil: so participantes nacionais informam CNPJ/CPF e municipio
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // After clearing, more than 11 digits counts as a company document and goes in the
                // first field; 11 or fewer go in the second. For example, 14 digits fill the first
                // field and 11 digits fill the second.
                if (cnpjCpf.trim().length() > 11) {
                    writer.append(separator + cnpjCpf);
                    writer.append(separator);
                } else {
                    writer.append(separator);
                    writer.append(separator + cnpjCpf);
                }
            } else {
                writer.append(separator);
                writer.append(separator);
            }
            // A null or blank state registration, or one reading "isento" in any letter case, is
            // written as an empty field.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                writer.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                writer.append(separator);
            }
            // Foreign participants leave the municipality empty. Brazilian ones get the state code
            // followed by the municipality code, formatted to width 7.
            if (!(r.getCodPais().equals("1058") || r.getCodPais().equals("01058"))) {
                writer.append(separator);
            } else {
                writer.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            }
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                writer.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatString(r.getEndereco(), 60));
            writer.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                writer.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                writer.append(separator);
            }

            writer.append(separator + form.formatString(r.getBairro(), 60));
            writer.append(separator + endOfRegister);
            cont.soma1("0150");
            writterReg0175(writer, r.getIdPessoa(), dataIn, dataFim);
        }

    }

    /**
     * Writes 0175 lines for the participant's logged changes in the period. Entries whose previous
     * content is null or blank are skipped, so a change with no former value leaves no line.
     */
    private void writterReg0175(PrintWriter writer, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                writer.append(separator + "0175");
                writer.append(separator + form.formatDate(l.getDataAlteracao()));
                // The changed-field code is formatted to width 2 by
                // formatClearStringComp0Esquerda.
                writer.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                writer.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                writer.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    /**
     * Writes one 0190 line per unit of measure, in the order the C, G, H and K writers first
     * registered them.
     */
    private void writterReg0190(PrintWriter writer) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            writer.append(separator + "0190");
            writer.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            writer.append(separator + form.formatString(r.getDescUnidMedida()));
            writer.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * Writes one 0200 line per registered product, each followed by its 0205, 0210 and 0220
     * children. The formulation list for 0210 is loaded once, here, and only when gerarBlocoK is
     * 1. Otherwise it stays empty and no 0210 line is produced.
     */
    private void writterReg0200(PrintWriter writer, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        List<Reg210> consumos = new ArrayList<Reg210>();
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK().equals((short) 1))) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }

        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            writer.append(separator + "0200");
            // The product id itself is the item code, the same value that G140, H010 and K200
            // write for the product.
            writer.append(separator + form.formatStringClear(idProduto.toString()));
            writer.append(separator + form.formatString(pr.getDescricao()));
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                writer.append(separator + pr.getCodBarras());
            } else {
                writer.append("" + separator);
            }
            // Fixed empty field between the bar code and the unit: two separators in a row.
            writer.append("" + separator);
            writer.append(separator + form.formatString(pr.getUnidadeMedida(), 6));

            if (pr.getTipoItem() != null) {
                writer.append(separator + pr.getTipoItem());
            } else {
                writer.append(separator);
            }
            if (pr.getCodNcm() != null) {
                writer.append(separator + pr.getCodNcm());
            } else {
                writer.append(separator);
            }

            // Fixed empty field after the NCM code.
            writer.append(separator);

            // A genre code of "0" is treated like a missing one and leaves the field empty.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                writer.append(separator + pr.getCodGenero());
            } else {
                writer.append(separator);
            }
            // Another fixed empty field before the ICMS rate, which is written with two decimals.
            writer.append(separator);
            writer.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));

            writer.append(separator + endOfRegister);
            cont.soma1("0200");
            // The children must follow their product line directly, in this order: earlier
            // descriptions, then formulation components, then unit conversion factors.
            writterReg0205(writer, pr.getIdProduto(), dataIn, dataFim);
            writterReg0210(writer, pr.getConsumosEspecificosPadronizados(), pr.getIdProduto(), consumos);
            writterReg0220(writer, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * Builds block C from five sources: own notes and third-party notes for C100, own notes for
     * C300, third-party notes for C500, and fiscal coupons for C400. It writes C001 and, when any
     * source has records, collects the observation ids and writes the C100, C300, C400 and C500
     * groups in that order. C990 closes the block. The group writers also merge each source's
     * reference entities into the shared collections for block 0.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter writer = new PrintWriter(f);
        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // o bloco C tem dados se qualquer uma das fontes trouxer registros
        boolean comDados
                = (
                        (notasProprias != null)
                        && (notasProprias.getRegistrosC100()) != null
                        && (!notasProprias.getRegistrosC100().isEmpty()))
                || ((notasTerceiros != null) && (notasTerceiros.getRegistrosC100() != null) && (!notasTerceiros.getRegistrosC100().isEmpty()))
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());
        // C001 is written before any data line and depends only on comDados.
        writerC001(writer, comDados);
        if (comDados) {
            // These calls read each of the four sources only when it is non-null, since any one
            // of them having data makes comDados true.
            if (notasProprias != null) {
                // Observation ids collected here feed 0460 in block 0. writterC195 adds more while
                // writing the C195 lines.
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
            // Own and third-party C100 notes are written together by this call, which also merges
            // their participants, products, natures, accounts, units and observations.
            gerarBlocoC100(writer, notasProprias, notasTerceiros, emp, gerarApuracaoIcmsDifal, opcoesImpostosEmp);
            gerarBlocoC300(writer, notasSerieD, emp);
            gerarBlocoC400(writer, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(writer, notasTercC500);
        }
        // C990 is written even when the block is empty, so an empty block consists of just C001
        // and C990.
        writterC990(writer);

        writer.flush();
        writer.close();
        return f;
    }

    /**
     * Collects the observation id of every C195 under each C190 of the given C100 records,
     * skipping null ids. Duplicates are kept in the returned list; the HashSet they are added to
     * removes them.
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
     * Same pattern for D195 records under each D100's D190 lines; it is used for the entry
     * transport documents.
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
     * Returns the C195 observation id so writterC195 can add it to the 0460 set.
     */
    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Writes a C300 summary line, then its C310 cancelled-number lines when that list is non-null
     * and not empty, then its C320 lines.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());
        p.append(separator + form.formatStringClear(r.getSerie()));
        // Empty field between the series and the first document number.
        p.append(separator);
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // Fixed empty field after the COFINS value.
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        // registros C310
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        // resgistros C320
        writterRegC320(p, r.getRegistrosC320());
    }

    /**
     * One C310 per cancelled document number of the summary.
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
     * Writes each C320 line followed directly by its C321 items. A null ICMS rate is written as 0.
     */
    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms() == null ? 0 : r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("C320");

            // regisros 321
            writterRegC321(p, r.getRegistrosC321());
        }
    }

    /**
     * One C321 per item of the C320 line. The quantity has three decimals and the values two.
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
     * Writes a third-party C500 line with the two indicators fixed as 0 and 1, followed by its
     * C590 lines. A billing observation referenced here is written by id and, if new, registered
     * for 0450.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");
        p.append(separator + "1");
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
        // valorDoc fills this field as well as the document total written two fields earlier.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // Two fixed zero values follow the second document value.
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
        // The observation text is stripped of XML special characters and then of pipes, since a
        // pipe inside the text would add a field to the 0450 line. For example, "A|B" is stored as
        // "AB".
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(this.getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // Connection type and voltage group are optional and become empty fields when null.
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
        // regC500 reg C590
        writterRegC590(p, r.getRegC590());
    }

    /**
     * Writes one C590 line per analysis line of a C500 note: incidence, CFOP, rate, operation
     * value, base and ICMS, then two fixed zero values, the untaxed value and an optional
     * observation id.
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
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * Writes C001 with 0 when the block has data and 1 when it has none, so true becomes "0" and
     * false becomes "1".
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = (dadosInformados ? 0 : 1);
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Writes one C111 per process reference; a null or empty list writes nothing.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The leading "" keeps the origin code from being added numerically to the
                // separator char.
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * One C112 per collection document, with value, due date and payment date; a null or empty
     * list writes nothing.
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
     * One C114 per referenced coupon. The cash-register and document numbers are formatted with
     * zero decimals.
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
     * One C113 per referenced document. The two indicators are fixed as 0 and 1, and an empty
     * field follows the series, which is formatted to width 4.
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
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    /**
     * Writes C140 and its C141 instalments only when the titles' total is above zero; a zero total
     * writes neither. The indicator "1" and the title type "00" are fixed, and an empty field
     * follows them.
     */
    private void writterC140(PrintWriter p, RegC140 regC140) {
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0.0) {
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
     * One C141 per instalment. The instalment number is narrowed to an int before formatting.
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
     * Writes one C170 line per item of a third-party note. Most values come straight from the
     * item. The IPI period indicator comes from the company options, and the account comes from
     * the item's credit or debit account depending on the nature's direction.
     */
    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoes) {
        if (regC170 != null && !regC170.isEmpty()) {
            for (Object o : regC170) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                if (in.getNumeroItem() != null) {
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                // The leading "" prevents the physical-movement value from being added numerically
                // to the char.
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
                // The IPI indicator is written only when it is 0 or 1; null or any other value
                // leaves the field empty.
                if (opcoes.getIndicadorApuracaoIpi() != null && opcoes.getIndicadorApuracaoIpi() >= 0 && opcoes.getIndicadorApuracaoIpi() <= 1) {
                    p.append(separator + String.valueOf(opcoes.getIndicadorApuracaoIpi()));
                } else {
                    p.append(separator);
                }
                p.append(separator + in.getCstIpi());
                // Empty field between the IPI CST and the IPI base.
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                // Two empty fields between the PIS rate and the PIS value; COFINS below has the
                // same pair.
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                // When the nature's direction is 1, the credit account is written; otherwise the
                // debit account is written. A null or non-positive account id leaves the field
                // empty, so direction 1 with planoCred 0 writes an empty field.
                if (in.getEntSaiNatOperacao() == (short) 1) {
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
                cont.soma1("C170");
            }
        }
    }

    /**
     * Writes one 0205 line per earlier description of the product in the period, with its start
     * and end dates and a fixed empty field.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // An open change with no end date is closed at the period's end date. The Reg205
            // object itself is updated before it is written.
            if (l.getDataFinal() == null) {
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

    /**
     * Writes 0220 conversion factors for the product's unit, with each factor to six decimals; the
     * query receives the unit, product, period and company.
     */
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

    /**
     * Writes one 0300 line per asset collected by G125, each followed by its 0305 line. Because
     * bens is a HashSet, the lines follow the set's iteration order, not the G125 order. An asset
     * with a principal asset is type 2 and names that principal; otherwise it is type 1.
     */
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
            // The asset type's account code is written here, and its account is registered for
            // 0500 if new, so 0300 must run before 0500.
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            // registro 305
            writterReg0305(p, u);
            // The 0300 count is incremented after the 0305 line is written. Only the totals depend
            // on the counter, so they come out the same.
            cont.soma1("0300");
        }
    }

    /**
     * Writes block 0 in register order. 0150, 0190, 0200, 0400, 0450, 0460 and 0500 print what the
     * other blocks registered. 0300 itself registers accounts for 0500 and cost centres for 0600,
     * so those two must follow it. 0990 closes the block with the block-0 count.
     */
    private File createWritterBlock0(Date DataInicio, Date DataFim, Empresa emp, String finFinal, Integer finalidade, SpedFiscal spedFiscal, OpcoesImpostosEmp opcoesImpostos) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, DataInicio, DataFim, finalidade, emp, finFinal, opcoesImpostos);
        writterReg0001(p, 1);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, DataInicio, DataFim);
        writterReg0190(p);
        writterReg0200(p, DataInicio, DataFim, emp, spedFiscal);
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
     * Writes 0305 for an asset's cost centre, with its functional description and useful life in
     * months. It also adds the cost centre to the set printed later as 0600.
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
     * One 0400 line per nature of operation, in first-seen order, with the id as code.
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
     * One 0450 line per observation, in first-seen order. The observations come from the C100
     * sources and from the C500, D100 and D500 writers.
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
     * Looks up each collected observation id in the database and writes 0460 for each one found;
     * an id with no record is skipped. The order follows the HashSet.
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
     * Writes one 0500 per registered account, with the inclusion date and nature code. The mark
     * gives "S" when it equals the synthetic constant and "A" otherwise. The line also carries the
     * level computed from the code, the code itself and the description cut to 60.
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
            p.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * One 0600 line per cost centre collected by 0305, in HashSet order.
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

    /**
     * Counts itself before reading the block-0 total, so that total already includes this closing
     * line: with 24 earlier block-0 lines it writes 25.
     */
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes 9001, the 9900 list, 9990 and 9999. It runs after every other block, so its counts
     * cover every line written before it.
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
     * Block 9 always has data, so 9001 carries 0.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");

    }

    /**
     * Writes one 9900 line per register code counted so far. It then counts block 9's remaining
     * lines before printing them: the loop's lines, three more 9900 lines (for 9900, 9990 and
     * 9999), and one line each for 9990 and 9999. With 40 codes counted, the 9900 line reports 43
     * and 9990 and 9999 each report 1.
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
        // Adds the 9900 lines just written by the loop.
        cont.somaVarios("9900", contador);
        // These three increments cover the 9900 lines written below for 9900, 9990 and 9999
        // themselves.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so their own 9900 lines can
        // show 1. Their writers therefore do not call soma1 again.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * The grand total is read without counting this line again, because writterReg9900 already
     * counted it. For the file to balance, every line of every block must have been counted.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one 9900 line pairing a register code with its count, narrowed to an int for
     * formatting.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append(separator + "" + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Copies the block files into file in the final layout order. The stream is opened without
     * append, so any previous content of file is replaced. It then deletes temporary block files
     * and closes the output.
     */
    private File apendToSomeFile(File file, File Bloco0, File BlocoC, File BlocoD, File BlocoE, File BlocoG, File BlocoH, File BlocoK, File Bloco1, File Bloco9) throws FileNotFoundException, IOException {

        OutputStream out = new FileOutputStream(file);
        copy(Bloco0, out);
        copy(BlocoC, out);
        copy(BlocoD, out);
        copy(BlocoE, out);
        copy(BlocoG, out);
        copy(BlocoH, out);
        copy(BlocoK, out);
        copy(Bloco1, out);
        copy(Bloco9, out);
        Bloco0.delete();
        BlocoC.delete();
        BlocoD.delete();
        BlocoE.delete();
        BlocoG.delete();
        BlocoH.delete();
        Bloco1.delete();
        Bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Streams src into out through a 1 KB buffer until read reports no more bytes. It closes only
     * the input, so out stays open for the next block.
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
     * Builds block G from the period's CIAP movement. It writes G001, then for each depreciation
     * period a G110 summary followed by that period's G125 lines, each with its G130 and G140
     * children, and closes with G990.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        boolean comDados = movCiap != null && !movCiap.isEmpty();
        // An empty list gives G001 with 1, and only G990 follows.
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
        p.append("" + separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * Writes a period's G110 summary. saldoInIcms adds the asset's four ICMS components only for
     * "SI" movements. valorPassivelApropriacao adds the eight appropriated and non-appropriated
     * ICMS amounts of every movement. The appropriated amount is that sum times the export index:
     * exports of 30,000 over exits of 120,000 give 0.25, and 1,000 passive gives 250.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        GregorianCalendar g;
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // Export ratio for the period. A zero total of exits gives an index of zero, so no amount
        // is appropriated.
        double indice = (v.getTotalSaidas() != 0) ? v.getValorTribExportacao() / v.getTotalSaidas() : 0;
        p.append(separator + "G110");
        // The start date is the first day of the period's month; the period date itself is written
        // next as the end date.
        g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(Double.valueOf(saldoInIcms)));
        p.append(separator + form.formatNumber(Double.valueOf(valorPassivelApropriacao)));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // The index keeps eight decimals; the other values use the formatter's default.
        p.append(separator + form.formatNumber(Double.valueOf(indice), 8));
        p.append(separator + form.formatNumber(Double.valueOf(valorPassivelApropriacao * indice)));
        // Fixed zero as the last value of the line.
        p.append(separator + form.formatNumber(Double.valueOf(0.0)));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    /**
     * Writes one G125 per asset movement of the period and registers the asset, and its principal
     * asset if any, for 0300. Movements AT, PE, BA and OT write zero values and an empty parcel
     * field. The others write the asset's ICMS amounts, the parcel number and the sum of the
     * movement's eight amounts. Each G125 is followed by its G130 documents.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        GregorianCalendar g;
        boolean isEnd;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                g = new GregorianCalendar();
                // The date comes from the movement's own depreciation period, moved to the first
                // day of that month.
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    // A null parcel number becomes an empty string, formatted to width 3.
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));
                    p.append(separator + form.formatNumber(Double.valueOf(
                                    c.getVrIcmsNaoApropriado() + c.getVrIcms()
                                    + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq()
                                    + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete()
                                    + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt())
                            , 2));
                } else {
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator);
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(p, c);
            }
        }

    }

    /**
     * Writes G130 document lines for the asset, but only for movement codes MC, IM, IA and AT.
     * Each document's participant is registered for 0150 if new, and the document's products
     * follow as G140 lines.
     */
    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            Reg150 r;
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if ((codigo.equalsIgnoreCase("MC")) || (codigo.equalsIgnoreCase("IM"))
                    || (codigo.equalsIgnoreCase("IA")) || (codigo.equalsIgnoreCase("AT"))) {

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
                        r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    /**
     * Writes one G140 per product of the document, numbering the items from 1 again for each
     * document.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            Reg200 r;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(Integer.valueOf(numItem)));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");
                // Registers the product for 0200 and its unit for 0190 when they are not yet
                // known, so block 0 can describe every code G140 writes.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    this.produtos.add(vo.getProduto().getIdentificador());
                }
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())){
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    this.unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    /**
     * Builds block H according to the inventory type. INVENTARIO_NAO_GERAR writes only H001 with
     * 1. INVENTARIO_REAL writes H005 and the H010 lines only when the inventory list is non-empty
     * and its total is positive. Any other type writes H001 with 0 and an H005 with a zero total
     * and no items.
     */
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The total is the plain sum of the item values; it must be above zero for H005 and
            // the items to be written.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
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
        p.append("" + separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }


    /**
     * Writes one H010 for an inventory item and registers its product, its unit and, when present,
     * its owner participant for block 0. Quantity, unit value and item value are written as
     * absolute values, so a negative quantity appears positive. Each line is followed by its H020
     * lines.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v) {
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }
        // Prints the product id and name to standard output for each inventory item written.
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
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
        // Empty field before the account code; the item value is repeated after the account.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);
    }

    /**
     * One H020 per complementary ICMS record of the inventory item.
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
     * Sums vlrItem over the inventory list; an empty list gives 0.0.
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
     * Writes H005 with the inventory date, the total value to two decimals and the motive code.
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
     * Follows the same closing pattern as 0990: it counts itself, then writes the block-H total.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes C173 lot lines for an item of an own note, one per grade. An item whose product has
     * no medicine type writes nothing.
     */
    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        if (in.getProduto().getTipoMedicamento() == null) {
            return;
        }
        for (Object o : in.getGradesNotaFiscalPropria()) {
            GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
            p.append(separator + "C173");
            p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
            p.append(separator + form.formatNumber(g.getQuantidade(), 2));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
            // When the item has no ICMS ST modality this field is written empty, so the line keeps
            // the same field count as when a modality is present.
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

    /**
     * Writes a C100 line for an own note. The operation indicator is the nature's direction with 2
     * mapped to 0, so 2 writes 0 and 1 writes 1, and the emitter indicator is fixed at 0.
     * Situation 05 gets no access key; every other situation writes the key formatted to 44.
     * Cancelled or denied notes get an empty participant field.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        //IND OPERACAO
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        //IND EMITENTE
        p.append(separator + String.valueOf(0));
        //COD PARTICIPANTE
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        //COD MODELO DOCUMENTO|
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        //COD SITUACAO DOCUMENTO|
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        //SERIE DOCUMENTO
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        //NUMERO DOCUMENTO
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        //CHAVE NFE
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            p.append(separator);
        }
        // Regular notes write the dates and twenty values. The merchandise total repeats the
        // document total, whereas third-party notes sum their items instead.
        if (!docCancInut) {
            //DATA EMISSAO
            p.append(separator + form.formatDate(r.getDataEmissao()));
            //DATA ENTRADA/SAIDA
            if (r.getDataEntSaida() != null) {
                p.append(separator + form.formatDate(r.getDataEntSaida()));
            } else {
                p.append(separator);
            }
            //VLR TOTAL DOC
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //IND TIPO PAGAMENTO
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            //VLR DESCONTO MERCADORIA
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            //VLR ADIANTAMENTO
            p.append(separator + form.formatNumber(0.0));
            //VLR TOTAL MERCADORIA
            p.append(separator + form.formatNumber(r.getValorDoc()));
            //IND TIPO FRETE
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            //VLR FRETE
            p.append(separator + form.formatNumber(r.getValorFrete()));
            //VLR SEGURO
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            //VLR TOTAL DESPESAS
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            //VLR BC ICMS
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            //VLR ICMS
            p.append(separator + form.formatNumber(r.getValorICMS()));
            //BC ICMS ST
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            //ICMS ST
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            //VLR IPI
            p.append(separator + form.formatNumber(r.getValorIpi()));
            //VLR PIS
            p.append(separator + form.formatNumber(r.getValorPis()));
            //VLR COFINS
            p.append(separator + form.formatNumber(r.getValorCofins()));
            //VLR PIS ST
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            //VLR COFINS ST
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            // Twenty empty fields, one for each value written in the other branch, so a cancelled
            // or denied note keeps the same field count.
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
     * Writes the own and third-party C100 records. Own notes that are not cancelled get C101,
     * C110, C190 and C195. Third-party notes that are not cancelled get C110, C111 to C114, C140,
     * C170, C190 and C195. A failure on any note becomes an ExceptionService naming the note
     * number. Each source's observations, participants, products, natures, accounts and units are
     * merged after its notes.
     */
    private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    // Situations 02, 03, 04 and 05 count as cancelled or denied and produce only
                    // the C100 line; for example "00" gets the full tree.
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasProprias(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC101(p, r.getRegC101(), gerarApuracaoIcmsDifal);
                        writterC110(p, r.getRegC110());
                        writterC190(p, r.getRegC190());
                        writterC195(p, r.getRegC190());
                    }
                } catch (Throwable ex) {
                    // Catching Throwable means any error inside a note's data, including a null,
                    // becomes the note-number message. For own notes the cause is logged first.
                    logger.error(ex.getClass(), ex);
                    throw new ExceptionService("Existem problemas com a nota própria nr:" + r.getNumeroDoc());
                }
            }
            // Each merge skips ids already present, so an entity already seen keeps its first
            // record and its position in the output.
            for (Object o : notasProprias.getObservacoes()) {
                Reg450 r = (Reg450) o;
                if (!hashObservacoes.containsKey(r.getIdObservacao())) {
                    hashObservacoes.put(r.getIdObservacao(), r);
                    observacoes.add(r.getIdObservacao());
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

        // Third-party notes follow the same shape as own notes. Their failures are rethrown with
        // the note number without being logged here.
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                try {
                    String sitDoc = r.getCodSituacaoDoc();
                    boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
                    writterC100NotasTerceiros(p, r, docCancInut);
                    if (!docCancInut) {
                        writterC110(p, r.getRegC110());
                        // C111 to C114 are written only when the C110 list is non-null and not empty.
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
                    // The new exception carries only the document number as text.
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

    /**
     * Writes each C500 with its C590 lines, then merges the source's participants for 0150.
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
     * Writes each C300 tree, then merges its products and units; C300 does not reference
     * participants.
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
     * Writes each C400 with its C405 tree. Products and units are merged only when those lists are
     * non-null.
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
	 * Builds block D from three sources: third-party transport documents, outgoing transport
	 * documents and third-party communication notes. It writes D001 and, when any source has
	 * records, collects the observation ids and writes the D100 trees and then the D500 trees.
	 * D990 closes the block.
	 */
	private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {

		File f = File.createTempFile("sped_bloco_d", ".txt");
		PrintWriter p = new PrintWriter(f);

		BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
		BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
		BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);

		// Any one of the three sources with records makes the block non-empty.
		boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()) || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()) || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());

		writterRegD001(p, comDados);

		if (comDados) {
			if (ctrcEnt != null) {
				observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
			}
			if (nfComunic != null) {
				observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
			}
			// The entry transport documents also contribute the D195 observation ids under their
			// D190 lines.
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

	/**
	 * Writes D001 with 0 for data and 1 for none, as C001 does.
	 */
	private void writterRegD001(PrintWriter p, boolean comDados) {
		p.append(separator + "D001");
		p.append(separator + String.valueOf(comDados ? 0 : 1));
		p.append(separator + endOfRegister);
		cont.soma1("D001");
	}

	/**
	 * Writes a D100 for an entry transport document, with the indicators fixed as 0 and 1. The
	 * ICMS base is written only when the ICMS value is above zero; otherwise it is written as
	 * zero, so a base of 500 with ICMS 0 shows a base of zero. A referenced billing observation is
	 * registered for 0450 if new.
	 */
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
		if (r.getChaveNfe() != null)
			p.append(separator + r.getChaveNfe());
		else
			p.append(separator);
		p.append(separator + form.formatDate(r.getDataEmissao()));
		p.append(separator + form.formatDate(r.getDataEntSaida()));
		if (r.getCodTipoCTe() != null)
			p.append("" + separator + r.getCodTipoCTe());
		else
			p.append(separator);
		// Empty field after the transport-document type; a fixed zero follows the ICMS value
		// further on.
		p.append(separator);
		p.append(separator + form.formatNumber(r.getValorDoc(), 2));
		p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
		p.append("" + separator + r.getIndicadorTipoFrete());
		p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
		if (r.getValorICMS() > 0)
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
		else
			p.append(separator + form.formatNumber(0.0d, 2));
		p.append(separator + form.formatNumber(r.getValorICMS(), 2));
		// Fixed zero value after the ICMS amount.
		p.append(separator + form.formatNumber(0.0d, 2));

		if (r.getObsFaturamento() != null) {
			p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
			if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
				Reg450 reg450 = new Reg450();
				reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
				// This observation text is stored as read, without the character and pipe cleanup
				// used for C500 observations.
				reg450.setDescricao(r.getObsFaturamento().getNome());
				hashObservacoes.put(reg450.getIdObservacao(), reg450);
				observacoes.add(reg450.getIdObservacao());
			}
		} else {
			p.append(separator);
		}

		if (r.getPlanoConta() != null)
			p.append(separator + form.formatNumberLong(r.getPlanoConta()));
		else
			p.append(separator);

		p.append(separator + endOfRegister);
		cont.soma1("D100");

	}

	/**
	 * Writes a D100 for an outgoing transport document, with the indicators fixed as 1 and 0, the
	 * reverse of entry documents. Regular documents carry the participant, dates and values,
	 * followed by their D130 and D160 children. Cancelled documents get no children.
	 */
	private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
		// cancelled documents (situation 02/03) carry only their identification fields
		if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2") || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
			p.append(separator + "D100");
			p.append(separator + "1");
			p.append(separator + "0");
			p.append(separator); // idParticipante
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator);
			p.append(separator + form.formatNumberLong(r.getNumeroDoc()));
			if (r.getChaveNfe() != null)
				p.append(separator + r.getChaveNfe());
			else
				p.append(separator);
			// Thirteen empty fields replace the dates, type, values, observation and account of a
			// regular line.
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
			if (r.getChaveNfe() != null)
				p.append(separator + r.getChaveNfe());
			else
				p.append(separator);
			// The emission date fills both the emission and the entry/exit date fields.
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			if (r.getCodTipoCTe() != null)
				p.append(separator + r.getCodTipoCTe());
			else 
				p.append(separator);
			p.append(separator);
			p.append(separator + form.formatNumber(r.getValorDoc(), 2));
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
			p.append(separator + r.getIndicadorTipoFrete().toString());
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
			// Applies the same base rule as entry D100: the base is written only when ICMS is
			// positive.
			if (r.getValorICMS() > 0)
				p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			else
				p.append(separator + form.formatNumber(0.0d, 2));
			p.append(separator + form.formatNumber(r.getValorICMS(), 2));
			p.append(separator + form.formatNumber(0.0d, 2));
			// The observation field is always empty for outgoing documents.
			p.append(separator);
			if (r.getPlanoConta() != null)
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			else
				p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D100");

			writterRegD130Saida(p, r.getRegistrosD130());
			writterRegD160Saida(p, r.getRegistrosD160(), perfil);
		}
	}

	/**
	 * Writes one D130 per complement record, with fields copied from the transport complement; a
	 * null list writes nothing.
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
	 * Writes each D160 cargo line, followed by its D161 line and its D162 lines. A state
	 * registration that is null or reads "ISENTO" in any case is written empty.
	 */
	private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
		if (registrosD160 != null) {
			for (Object o : registrosD160) {
				RegD160 r = (RegD160) o;
				CtrcCargaTransportada c = r.getCargaTransportada();
				p.append(separator + "D160");
				p.append(separator + c.getDespacho());
				p.append(separator + c.getCnpjRemetente());
				if (c.getInscEstRemetente() != null) {
					if (!c.getInscEstRemetente().equalsIgnoreCase("ISENTO"))
						p.append(separator + c.getInscEstRemetente());
					else
						p.append(separator);
				} else {
					p.append(separator);
				}
				p.append(separator + c.getCodMunOrigem());
				if (c.getCnpjDestinatario() != null)
					p.append(separator + c.getCnpjDestinatario());
				else
					p.append(separator);
				if (c.getInscEstDestinatario() != null) {
					if (!c.getInscEstDestinatario().equalsIgnoreCase("ISENTO"))
						p.append(separator + c.getInscEstDestinatario());
					else
						p.append(separator);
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
	 * D161 is written only for profile A and a non-null record; other profiles write nothing here.
	 */
	private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {

		if (perfil == PERFIL_A && r != null) {
			CtrcColetaEntrega c = r.getColetaEntrega();
			p.append(separator + "D161");
			p.append(separator + c.getTipoTransporte().toString());
			if (c.getCnpjColeta() != null)
				p.append(separator + c.getCnpjColeta());
			else
				p.append(separator);
			if (c.getInscEstColeta() != null) {
				if (!c.getInscEstColeta().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstColeta());
				else
					p.append(separator);
			} else {
				p.append(separator);
			}
			p.append(separator + c.getCodMunColeta());
			if (c.getCnpjEntrega() != null)
				p.append(separator + c.getCnpjEntrega());
			else
				p.append(separator);
			if (c.getInscEstEntrega() != null) {
				if (!c.getInscEstEntrega().equalsIgnoreCase("ISENTO"))
					p.append(separator + c.getInscEstEntrega());
				else
					p.append(separator);
			} else {
				p.append(separator);
			}
			p.append(separator + c.getCodMunEntrega());
			p.append(separator + endOfRegister);
			cont.soma1("D161");
		}
	}

	/**
	 * Writes the D162 documents of the cargo. A model code whose text is not two characters long
	 * gets a leading "0", so 1 becomes "01" while 55 stays "55".
	 */
	private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
		if (registrosD162 != null) {
			for (Object o : registrosD162) {
				RegD162 r = (RegD162) o;
				CtrcDocumentosFiscais c = r.getDocFiscais();
				p.append(separator + "D162");
				if (c.getCodModeloDocFiscal() != null) {
					String codModDocFiscal = c.getCodModeloDocFiscal().toString();
					if (codModDocFiscal.trim().length() == 2)
						p.append(separator + c.getCodModeloDocFiscal().toString());
					else
						p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
				} else {
					p.append(separator);
				}
				if (c.getSerie() != null)
					p.append(separator + c.getSerie());
				else
					p.append(separator);
				p.append(separator + c.getNumeroDoc().toString());
				if (c.getDataEmissao() != null)
					p.append(separator + form.formatDate(c.getDataEmissao()));
				else
					p.append(separator);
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
	 * Writes a D190 per analysis line of an entry document. The base is written only when ICMS is
	 * positive. The observation field takes the id of the first D195 when there is one.
	 */
	private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
		for (Object o : registrosD190) {
			RegD190 r = (RegD190) o;
			p.append(separator + "D190");
			p.append(separator + r.getIncidenciaIcms());
			p.append(separator + form.clearString(r.getCfop()));
			p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
			if (r.getValorIcms() > 0)
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			else
				p.append(separator + form.formatNumber(0.0d, 2));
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
	 * Outgoing variant of D190: the same values, with the observation field always empty.
	 */
	private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
		for (Object o : livrosFiscais) {
			RegD190 r = (RegD190) o;
			p.append(separator + "D190");
			p.append(separator + r.getIncidenciaIcms());
			p.append(separator + form.clearString(r.getCfop()));
			p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorOperacao(), 2));

			if (r.getValorIcms() > 0)
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			else
				p.append(separator + form.formatNumber(0.0d, 2));
			p.append(separator + form.formatNumber(r.getValorIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
			p.append(separator);
			p.append(separator + endOfRegister);
			cont.soma1("D190");
		}

	}

	/**
	 * One D590 per analysis line of a D500 note, including the ST base and value and an optional
	 * observation id.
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
	 * Writes a D500 for a communication note. Situations 02 and 03 write only identification and
	 * date, fourteen empty fields and no D590 lines. Other situations write the values, register
	 * the billing observation for 0450 and are followed by their D590 lines. The D500 count is
	 * incremented once at the end in either case.
	 */
	private void writterRegD500(PrintWriter p, RegD500 r) {

		if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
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
			// Fourteen empty fields keep a cancelled line's field count.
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
			// Two fixed zero values follow the merchandise total.
			p.append(separator + form.formatNumber(new Double(0), 2));
			p.append(separator + form.formatNumber(new Double(0), 2));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorICMS(), 2));

			//REG 450
			if (r.getObsFaturamento()!=null){
				p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));

				if(!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())){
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

			if (r.getPlanoConta()!=null){
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			}
			else {
				p.append(separator);
			}

			if (r.getCodTipoAssinante()!=null){
				p.append(separator + r.getCodTipoAssinante());
			}
			else {
				p.append(separator);
			}

			p.append(separator + endOfRegister);

			writterRegD590(p,r.getLivrosFiscais());

		}

		// The D590 lines written above count themselves in writterRegD590; this call counts only
		// the D500 line.
		cont.soma1("D500");
	}

	/**
	 * Counts itself before reading the block-C total, so the total includes C990.
	 */
	private void writterC990(PrintWriter p) {
		cont.soma1("C990");
		p.append(separator + "C990");
		p.append(separator + form.formatNumberLong( cont.getNrLinhas('C')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Same pattern for block D.
	 */
	private void writterD990(PrintWriter p) {
		cont.soma1("D990");
		p.append(separator + "D990");
		p.append(separator + form.formatNumberLong( cont.getNrLinhas('D')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Builds block E. It throws SpedStructureException when no ICMS calculation exists, or when
	 * DIFAL output is requested with flag 1 and no DIFAL calculation exists. Otherwise it writes
	 * E001 with 0, E100 to E116 per ICMS calculation and E200 to E250 per ST calculation. DIFAL
	 * E300 trees follow when requested, and the IPI registers only under the condition that sets
	 * 0000's last field to 0. E990 closes the block.
	 */
	private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp OpcoesImpostosEmp1) throws IOException, SpedStructureException {
		File f = File.createTempFile("sped_bloco_e", ".txt");
		List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
		List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);

		List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);

		if (apuracoesIcms == null || apuracoesIcms.isEmpty()) {
			throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
		} else {
			if (gerarApuracaoIcmsDifal == 1 && (apuracoesIcmsDifal == null || apuracoesIcmsDifal.isEmpty()) ) {
				throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
			} else {
				// The writer is opened only after both checks pass.
				PrintWriter p = new PrintWriter(f);
				boolean comDados = true;
				writterE001(p, comDados);
				for (Object o : apuracoesIcms) {
					ApuracaoICMS ap = (ApuracaoICMS) o;
					// E100 always carries the request period, not the calculation's own dates.
					writterE100(p, dataIn, dataFim);
					writterE110(p, ap);
					writterE111(p, ap);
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

				// RG Difal Origem/Destino
				if (gerarApuracaoIcmsDifal == 1) {
					for (Object o : apuracoesIcmsDifal) {
						ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
						writterE300(p, ap);
					}
				}

				if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
					List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
					List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
					for (Object o : apuracoesIpi) {
						ApuracaoIPI ap = (ApuracaoIPI) o;
						writterE500(p, dataIn, dataFim, ap);
						// The whole consolidation list is written after every E500, so each IPI
						// calculation is followed by the same E510 lines.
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
		}
	}

	/**
	 * Writes E100 with the request's start and end dates.
	 */
	private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
		p.append(separator + "E100");
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E100");
	}

	/**
	 * One E510 per consolidation line, with the CFOP and incidence cleared and three values. A
	 * null list writes nothing.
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
	 * Writes E520 with the previous credit balance, debits, credits, other debits and credits, and
	 * the final balances.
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
	 * One E530 per IPI adjustment. The origin and the document number are empty when null. The
	 * description is cleaned of XML special characters and pipes and cut to 254.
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
	 * Calculation type 3 writes "0" and any other type writes "1", followed by the request period.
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
	 * Writes E200 for one state, with the request period.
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
	 * Writes each ST adjustment as E220, followed by that adjustment's E230 processes and E240
	 * documents. The singleton list lets those list-based writers handle just this adjustment.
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
	 * Writes E210 for an ST calculation. The movement indicator is fixed at 1, two values are
	 * fixed zeros, and "other debits" adds the credit reversal.
	 */
	private void writterE210(PrintWriter p, ApuracaoICMS ap) {
		p.append(separator + "E210");
		p.append(separator + String.valueOf(1));
		p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
		p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
		p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
		p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
		p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
		p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
		// The amount to pay is the debtor balance minus deductions: 1,000 minus 200 gives 800.
		p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
		p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
		p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("E210");
	}

	/**
	 * Writes E001 with 0 for data and 1 for none; block E always passes true.
	 */
	private void writterE001(PrintWriter p, boolean comDados) {
		p.append(separator + "E001");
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
	 * Writes each ICMS adjustment as E111, followed by its E112 processes and E113 documents.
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
	 * Writes E230 lines for the processes of the given adjustments.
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
	 * One E116 per ICMS obligation. Without a process the four process fields are empty. The
	 * reference period is written as the month followed by the four-digit year.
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
	 * E250 reads the same obligation list and uses the same layout as E116, here for the ST
	 * calculation.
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
     * Writes one E113 per document linked to an ICMS adjustment, then registers its participant
     * for 0150. For own and third-party notes, the data comes from database lookups keyed by the
     * note id. When neither item is set, the CTe supplies the participant (its payer's person),
     * series, model, number and date.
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
            if (it.getItemNotaPropria() != null) {
                // The lookup returns a map read through the keys PESSOA, SERIE, MOD_DOC_FISCAL,
                // NUMERO_NOTA and DATA_EMISSAO.
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
            } else {
                if (it.getItemNotaTerceiros() != null) {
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
                p.append(separator);   //CODIGO DO PRODUTO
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

    /**
     * Writes E240 lines for the documents of each adjustment and registers their participants.
     * Unlike E113, it reads the note entities directly: the customer of an own note, the supplier
     * of a third-party note, or the CTe payer when neither note item is set.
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
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();

                } else {
                    if (it.getItemNotaPropria() != null) {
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
                }
                // The participant id is written after clearing; an empty field for the series
                // complement follows the series.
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
     * Writes E110 with the ICMS debits, credits, adjustments and balances of one calculation.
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
        // The amount to pay is the debtor balance minus deductions, the same calculation as in
        // E210.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    /**
     * Counts itself before reading the block-E total.
     */
    private void writterE990(PrintWriter p) {
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }

    /**
     * Counts itself before reading the block-G total.
     */
    private void writterRegG990(PrintWriter p) {
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block 1: 1001 always with 0, then the 1010 flags, then 1600 lines when the 1600
     * option is set, then 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // The option is compared as a Short with value 1; any other value skips the query and the
        // 1600 lines.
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
        p.append(separator + "1001");
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Writes the nine option flags, each as "S" when the value is 1 and "N" otherwise.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        p.append(separator + ((outrasInfSped.getReg1100().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1600().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800().shortValue() == (short) 1) ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Writes one 1600 per participant total. Participants are merged for 0150 only when there are
     * 1600 records.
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
     * Counts itself before reading the block-1 total.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    /**
     * Does not count itself: writterReg9900 already added the 9990 count before this line is
     * written.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    /**
     * Returns the live set that G125 fills and 0300 reads; replacing it through setBens before
     * block 0 changes what 0300 prints.
     */
    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    /**
     * Returns the live set that 0305 fills and 0600 reads.
     */
    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Writes C400 for one fiscal printer: model, printer model, series and printer id.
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
     * Writes each reduction as C405, followed by C410, C420 with its C425 items, C460 with its
     * C470 items, and C490.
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
            this.writterRegC410(p, r.getPisCofins());
            this.writterRegC420(p, r.getTotalizadoresParciais());
            this.writterRegC460(p, r.getCuponsFiscais());
            this.writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * Writes C410 when present; a null PIS or COFINS is written as zero.
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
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

    /**
     * Writes one C420 per totalizer, with an optional number and description. Its C425 lines
     * follow when items exist.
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
                    this.writterRegC425(p, r.getItens());
                }
            }
        }
    }

    /**
     * One C425 per item. The quantity has three decimals; the values use the default.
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
     * Writes one C460 per coupon. The CPF or CNPJ is written only when it has 11 or 14 characters.
     */
    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());

                // A coupon with cancelado 0 gets situation "00", its values and its C470 items.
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
                    // CPF/CNPJ zerado nao e informado
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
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
                    // Any other cancelado value gets "02", the number and six empty fields, with
                    // no items.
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
     * Writes one C470 per coupon item, with an empty field after the quantity. A null or
     * non-positive ICMS rate is written as a literal "0", and a null or non-positive PIS or COFINS
     * leaves its field empty.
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


    /**
     * Writes one C490 per analysis line of a reduction. The last field is always empty.
     */
    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // For these incidence codes only the operation value is kept, and the rate, base
                // and ICMS are written as a literal "0"; for example "060" gives 0, the value, 0,
                // 0. Other codes write all four values.
                if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230") || r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241") || r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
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
     * One C190 per analysis line, with the incidence and CFOP cleared, eight values and an
     * optional observation id.
     */
    private void writterC190(PrintWriter p, List<RegC190> regC190) {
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

    /**
     * Writes the C195 observations under each C190, each followed by its C197 adjustments. Each id
     * is also added to the 0460 set, so it is printed in block 0 even if it was not collected
     * beforehand.
     */
    private void writterC195(PrintWriter p, List<RegC190> regC190) {
        for (Object o : regC190) {
            RegC190 r = (RegC190) o;
            for (RegC195 aux : r.getRegC195()) {
                p.append(separator + "C195");
                p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                p.append(separator + aux.getTextoObs());
                p.append(separator + endOfRegister);
                cont.soma1("C195");
                observacoesLancFiscal.add(this.getObsNotasC195(aux));
                writterC197(p, aux.getAjustesLvFiscal());
            }
        }
    }

    /**
     * One C197 per adjustment. The product field is empty when there is no product id.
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
     * Writes one D195 per observation, each followed by its D197 lines. D190 lines with a null
     * observation list are skipped.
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
     * One D197 per adjustment, with the same layout as C197.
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
     * Writes C100 for a third-party note. The operation indicator is written as stored, and the
     * emitter indicator is fixed at 1. Cancelled or denied notes get an empty participant and
     * twenty empty value fields.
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
        // No access key is written for situation code 05, and none for any key whose length is not
        // exactly 44, nor for a null key.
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
            // The merchandise total is the sum of the C170 item values.
            p.append(separator + form.formatNumber(this.getValormercadoriasRegC100(r)));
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
     * Writes C110 lines from the first RegC110 only, drawing on four observation lists. An
     * observation id already written from an earlier list is skipped, so an id present in both the
     * note and the fiscal-interest lists yields one line. Texts are cleaned of XML special
     * characters and pipes and cut to 254.
     */
    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        if ((regC110 != null) && (!regC110.isEmpty())) {
            RegC110 r = regC110.get(0);
            // Ids already written for this note, shared by all four loops.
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
    }

    /**
     * Writes the D100 trees. Entry documents get D100, D190 and D195 and then merge their
     * participants and products. Outgoing documents of model 57 get D100, D190 and D195; other
     * models get no D195. Outgoing participants are merged afterwards.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 is written only for documents after 30/06/2012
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
                // The model is compared ignoring case; only "57" can lead to D195 lines for
                // outgoing documents.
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
     * Writes each D500 and then merges the source's participants.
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
     * Builds a Reg500 for an account reached through an asset. The nature code stays unset when
     * the account has no nature.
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
     * Collects the observation ids of each C190 of the given notes, skipping null ids and C100
     * records without a C190 list.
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
     * Collects the observation ids of each C490 under the coupons' reductions.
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
     * Collects the observation ids of each C590 under the C500 notes.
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
     * Writes the 0210 components of one product by scanning the whole formulation list. It keeps
     * entries whose parent is this product and whose component was consumed in block K. With 100
     * products and 500 formulation rows, that is 50,000 checks in total.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            if (r.getIdProdutoPai().equals(idProdutoPai) && hashProdutosConsumo.containsKey(r.getIdProduto())) {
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
     * Fetches the company's accounting record as a unique result on the "empresa" field;
     * spedWritter uses it for its two setup checks.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }
	
	/**
	 * Builds a Reg150 from a Pessoa's address and complement. The country code is taken from the
	 * state's country, and 0150 compares it with 1058 or 01058 to decide the document and
	 * municipality fields.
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
	 * Removes every pipe so the text cannot add fields to a line; null or empty input gives "".
	 * For example, "A|B|C" becomes "ABC".
	 */
	private String getClearPipe(final String texto) {
		if ((texto != null) && (!texto.isEmpty())) {
			return texto.replace("|", "");
		}
		return "";
	}
	
	/*
	 * *******************************************************************
	 * ********************* ESCRITA BLOCO K ********************************** *
	 * ******************************************************************
	 */
	
	private File createWritterBlockK(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {		
		// Block K has data only when gerarBlocoK is non-null and non-zero and the K230 query
		// returns production orders. It then writes K001 with 0, K100, K200, K220, K230 with K235,
		// and K250 with K255. Otherwise it writes only K001 with 1 and K990.
		File f = File.createTempFile("sped_bloco_k", ".txt");
		PrintWriter p = new PrintWriter(f);
		
		if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK() != 0){
			BlocoK blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao());
			if (blocoK230.getRegK230() != null && !blocoK230.getRegK230().isEmpty()) {
				writterRegK001(p, true);
				writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
				// The K200 lines come from the request's stock list, not from the query.
				writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal());
				writterRegK220(p, blocoK230.getRegK220());
				writterRegK230(p, blocoK230);
				writterRegK250(p, blocoK230.getRegK250());
			} else {
				writterRegK001(p, false);
			}
		} else {
			writterRegK001(p, false);
		}
		writterRegK990(p);
		
		p.flush();
		p.close();
		return f;
	}
		
	/**
	 * Writes K001 with 0 for data and 1 for none.
	 */
	private void writterRegK001(PrintWriter p, boolean comDados){
		p.append(separator + "K001");
		p.append(separator + (comDados ? "0" : "1"));		
		p.append(separator + endOfRegister);
		
		cont.soma1("K001");
	}
	
	/**
	 * Writes K100 with the request period.
	 */
	private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal){
		p.append(separator + "K100");
		p.append(separator + form.formatDate(dataInicial));		
		p.append(separator + form.formatDate(dataFinal));
		p.append(separator + endOfRegister);
		
		cont.soma1("K100");
	}
	
	/**
	 * Writes one K200 per stock item at the period's end date, with the quantity as an absolute
	 * value to three decimals. It registers the product, the unit and, when present, the owner
	 * participant for block 0.
	 */
	private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal){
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
				
				p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));				
				p.append(separator + String.valueOf(v.getIndicadorEstoqueSped()));
				if (v.getPessoa()!=null) {					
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
	 * Counts itself before reading the block-K total.
	 */
	private void writterRegK990(PrintWriter p){
		
		cont.soma1("K990");
		p.append(separator + "K990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
		p.append(separator + endOfRegister);
	}
	
	/**
	 * Writes one K220 per movement between two products, with the quantity as an absolute value to
	 * three decimals.
	 */
	private void writterRegK220(PrintWriter p, List<RegK220> registrosK220){
		if (registrosK220 != null) {
			for (RegK220 v : registrosK220) {
				p.append(separator + "K220");
				p.append(separator + form.formatDate(v.getDataMovimentacao()));
				p.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
				p.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeMovimentacao()),3));				
				p.append(separator + endOfRegister);
				cont.soma1("K220");
			}
		}
	}
	
	/**
	 * Writes each K230 production order with its K235 consumption; missing dates or a missing
	 * order code become empty fields. Afterwards it merges the block's products, its consumed
	 * products (also into hashProdutosConsumo, which controls 0210) and its units.
	 */
	private void writterRegK230(PrintWriter p, BlocoK blocoK){		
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
				if (v.getCodIdentificacaoOP() != null) {
					p.append(separator + form.formatString(String.valueOf(v.getCodIdentificacaoOP())));
				} else {
					p.append(separator); 
				}
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()),3));				
				p.append(separator + endOfRegister);
				cont.soma1("K230");
				writterRegK235(p, v.getRegK235());
			}
			
			for (Object o : blocoK.getProdutos()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			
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
	 * One K235 per consumed item, with an optional substitute product.
	 */
	private void writterRegK235(PrintWriter p, List<RegK235> registrosK235){
		if (registrosK235 != null) {
			for (RegK235 v : registrosK235) {
				p.append(separator + "K235");
				p.append(separator + form.formatDate(v.getDataSaida()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()),3));
				if (v.getIdProdutoSubstituto() != null) {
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
	 * One K250 per production, followed by its K255 consumption lines.
	 */
	private void writterRegK250(PrintWriter p, List<RegK250> registrosK250){
		if (registrosK250 != null) {
			for (RegK250 v : registrosK250) {
				p.append(separator + "K250");
				p.append(separator + form.formatDate(v.getDataProducao()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()),3));				
				p.append(separator + endOfRegister);
				cont.soma1("K250");
				writterRegK255(p, v.getRegK255());
			}
		}
	}
	
	/**
	 * One K255 per consumed item, with an optional substitute product.
	 */
	private void writterRegK255(PrintWriter p, List<RegK255> registrosK255){
		if (registrosK255 != null) {
			for (RegK255 v : registrosK255) {
				p.append(separator + "K255");				
				p.append(separator + form.formatDate(v.getDataConsumo()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo()),3));
				if (v.getIdProdutoSubstituto() != null) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K255");
			}
		}
	}
	
	/**
	 * Writes C101 only when the note has one and DIFAL output is requested with flag 1.
	 */
	private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal){
		if ((r != null) && (gerarApuracaoIcmsDifal == 1)){
			p.append(separator + "C101");
			p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));				
			p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));				
			p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
			p.append(separator + endOfRegister);
			
			cont.soma1("C101");
		}
	}
	
	/*
	 * *******************************************************************
	 * ********************* ESCRITA BLOCO E ********************************** *
	 * ******************************************************************
	 */
	
	private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo){
		// Writes one E300 per state of a DIFAL calculation, using the calculation's own dates.
		// Each E300 is followed by its E310 tree.
		for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()){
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
	 * Writes E310 for one state, with the indicator fixed at 1, followed by its E311 adjustments
	 * and E316 obligations.
	 */
	private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF){
		p.append(separator + "E310");
		p.append(separator + "1"); // SEMPRE 1.
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
		
		p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
		// The amount to pay is the previous debtor balance minus deductions: 500 minus 120 gives
		// 380. A fixed zero follows.
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));
		p.append(separator + form.formatNumber(0d, 2));
		p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
		p.append(separator + endOfRegister);
		
		cont.soma1("E310");
		
		writterE311(p, apUF.getAjustesApuracao());
		writterE316(p, apUF.getObrigacoesRecolher());
	}
	
	/**
	 * One E316 per DIFAL obligation, with the same layout as E116.
	 */
	private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher){
		for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher){
			p.append(separator + "E316");
			p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			if (a.getProcessoFiscal() != null){
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());
			} else {
				p.append(separator); // NR_PROCESSO.
				p.append(separator); // COD_ORIGEM.
				p.append(separator); // DESCRICAO.
				p.append(separator); // DESCRICAO_COMPL.
			}
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			
			cont.soma1("E316");
		}
	}

	/**
	 * Writes one E311 per DIFAL adjustment, each followed by its E312 processes and E313
	 * documents.
	 */
	private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes){
		for (AjusteApuracaoIcmsDifal a : ajustes){
			p.append(separator + "E311");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo()); // COD_AJ_APUR.
			if (a.getDescricaoCompl() != null){
				p.append(separator + a.getDescricaoCompl()); // DESCR_COMPL_AJ.
			}else{
				p.append(separator); // DESCR_COMPL_AJ.
			}
			p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
			p.append(separator + endOfRegister);
			
			cont.soma1("E311");
			
			writterE312(p, a.getItemApIcmsProc());
			writterE313(p, a.getItemApIcmsDoc());
		}
	}
	
	/**
	 * One E312 per process linked to a DIFAL adjustment.
	 */
	private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos){
		for (ItemProcAjusteApuracaoIcmsDifal it : processos){
			p.append(separator + "E312");
			p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao()); // NUM_DA.
			p.append(separator + it.getProcessoFiscal().getNrProcesso()); // NUM_PROC.
			p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo())); // IND_PROC.
			p.append(separator + it.getProcessoFiscal().getDescricao()); // PROC.
			p.append(separator + it.getProcessoFiscal().getDescricaoComp());
			p.append(separator + endOfRegister);

			cont.soma1("E312");
		}
	}
	
	/**
	 * Writes one E313 per document of a DIFAL adjustment. Data comes from the own-note or
	 * third-party-note lookup. The access key is written only when it is non-blank, and the
	 * participant is registered for 0150.
	 */
	private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos){
		for (ItemDocAjusteApuracaoIcmsDifal it : documentos){
			p.append(separator + "E313"); 
			Pessoa pes = null;
			ModeloDocFiscal mod = null; 
			String serie = null;
			Integer numeroDoc = null;
			Date dataDocumento = null;
			Produto prod = null;
			String chaveNFe = null;
			
			if (it.getItemNotaPropria() != null){				
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");																				
			} else if (it.getItemNotaTerceiros() != null){				
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");																				
			}
			
			p.append(separator + form.formatStringClear(pes.getIdentificador().toString())); // COD_PART
			p.append(separator + mod.getCodigo()); // COD_MOD.
			p.append(separator + serie); // SERIE.
			p.append(separator); // SUB.
			p.append(separator + form.formatNumberInt(numeroDoc)); // NUM_DOC.			
			if (chaveNFe != null && chaveNFe.trim().length() > 0){
				p.append(separator + chaveNFe); // CHV_NFE.
			} else {
				p.append(separator);
			}			
			p.append(separator + form.formatDate(dataDocumento)); // DT_DOC
						
			if (prod != null){
				p.append(separator + form.formatString(prod.getIdentificador().toString())); // COD_ITEM
			} else {
				p.append(separator);				
			}
				
			p.append(separator + form.formatNumber(it.getValorAjuste(), 2)); // VL_AJUS_ITEM
						
			p.append(separator + endOfRegister);
			
			cont.soma1("E313");
			
			// Reg0150
			if (!hashPessoas.containsKey(pes.getIdentificador())) {
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);
				pessoas.add(r.getIdPessoa());
			}
		}
	}
	
	
	/**
	 * Sums the C170 item values of the note; an empty list gives 0. For example, items of 10.5 and
	 * 4.5 give 15.0.
	 */
	private Number getValormercadoriasRegC100(RegC100 r) {
		Double valor = 0d;
		for (RegC170 item : r.getRegC170()) {
			valor = valor + item.getValorItem();
		}
		return valor;
	}
}
