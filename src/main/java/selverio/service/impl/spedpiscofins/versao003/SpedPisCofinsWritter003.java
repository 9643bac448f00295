/*
 * Builds one pipe-delimited text file of records for a period and a company group. Each block (0,
 * A, C, D, F, M, P, 1 and 9) is written to its own temporary file, and the pieces are then joined
 * into one file named after the period. The A, C, D and F builders fill per-company sets of
 * participants, products, units, natures and observations, plus shared sets of account plans and
 * cost centres; block 0 is written from these sets, so it is built after them. One
 * ContadorRegistros instance goes to every record writer, and block 9 is built last so it receives
 * the counter after every other record.
 */
package selverio.service.impl.spedpiscofins.versao003;

import selverio.model.vo.AjusteContribuicaoPrevidenciaPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.SpedPisCofins;
import com.touchcomp.basementorlogger.TLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsStructureException;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsWritterException;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.bloco0.Reg0145;
import selverio.service.impl.spedpiscofins.versao003.model.bloco1.Bloco1;
import selverio.service.impl.spedpiscofins.versao003.model.bloco1.Reg1900;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao003.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF550;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.BlocoP;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP200;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP210;
import selverio.service.impl.spedpiscofins.versao006.util.bloco0.UtilBDBloco0;
import selverio.service.impl.spedpiscofins.versao003.util.bloco0.writter.UtilWritterBloco0;
import selverio.service.impl.spedpiscofins.versao003.util.bloco1.UtilBDBloco1900;
import selverio.service.impl.spedpiscofins.versao003.util.bloco1.writter.UtilWritterBloco1;
import selverio.service.impl.spedpiscofins.versao003.util.bloco9.writter.UtilWritterBloco9;
import selverio.service.impl.spedpiscofins.versao003.util.blocoa.UtilBDBlocoA100NotaPropria;
import selverio.service.impl.spedpiscofins.versao003.util.blocoa.UtilBDBlocoA100NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao003.util.blocoa.writter.UtilWritterBlocoA;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC100NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC100NotasPropria;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC380NotaPropria;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC395NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC400CupomFiscal;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC500NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.writter.UtilWritterBlocoC;
import selverio.service.impl.spedpiscofins.versao003.util.blocod.UtilBDBlocoD100NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao003.util.blocod.UtilBDBlocoD200CTe;
import selverio.service.impl.spedpiscofins.versao003.util.blocod.UtilBDBlocoD500NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao003.util.blocod.writter.UtilWritterBlocoD;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF100;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF120;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF130;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF150;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF550;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF600;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF700;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.writter.UtilWritterBlocoF;
import selverio.service.impl.spedpiscofins.versao003.util.blocom.writter.UtilWritterBlocoM;
import selverio.service.impl.spedpiscofins.versao003.util.blocop.UtilBDBlocoP;
import selverio.service.impl.spedpiscofins.versao003.util.blocop.writter.UtilWritterBlocoP;
import selverio.tools.DateUtil;

public class SpedPisCofinsWritter003
{

    /**
     * Formatter used here only by writterA010, which runs the CNPJ through clearString; the other
     * blocks format their fields inside their own writer classes.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * Record terminator and field separator, used only by writterA010: every field is preceded by
     * the separator, and the record ends with the separator plus this terminator, giving
     * |A010|<cnpj>|\r\n.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
    /**
     * Record counter shared by every block; each writer gets this same instance. It is created
     * once per writer object and is never reset, so a second call on the same object continues the
     * counts left by the first.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Per-company maps from Empresa to a HashSet. spedPisCofinsWritter puts an empty set in each
     * map for every company of the group before any block runs, and the put* helpers rely on that
     * entry being present. The 0140 writer receives all five maps.
     */
    private HashMap hashEmpresasProdutos = new HashMap();
    private HashMap hashEmpresasNaturezas = new HashMap();
    private HashMap hashEmpresasUnidades = new HashMap();
    private HashMap hashEmpresasParicipantes = new HashMap();
    private HashMap hashEmpresasObservacoes = new HashMap();
    /**
     * Account plans and cost centres are collected for all companies together, one set each, not
     * per company; they feed records 0500 and 0600.
     */
    private HashSet hashEmpresasPlanos = new HashSet();
    private HashSet hashEmpresasCentroCustos = new HashSet();

    /**
     * Generates the whole file for vo into directory. It first checks that the main company has an
     * activity indicator. When block P is requested (flag 1), it also checks that economic
     * activity codes exist for the period; a missing indicator or missing codes throws
     * SpedPisCofinsWritterException with a user message. An IOException from any block or from the
     * final copy is logged and rethrown as SpedPisCofinsWritterException with a
     * directory-not-found message. Other exceptions pass through unchanged.
     */
    public void spedPisCofinsWritter(SpedPisCofins vo, File directory) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
        Date dataIn = vo.getDataInicial();
        Date dataFim = vo.getDataFinal();
        // A null directory leaves the path empty, so getFilePath builds a name that starts with
        // the file separator alone.
        String path = "";
        if (directory != null) {
            path = directory.getAbsolutePath();
        }
        try {
            Empresa emp = vo.getEmpresa();
            // The profile code is read before the indicator check, and only its first character is
            // passed on, to the block D builder.
            String perfil = emp.getEmpresaDados().getPerfilSpedFiscal().getCodigo();
            if (emp.getEmpresaDados().getIndicadorAtividade() == null) {
                throw new SpedPisCofinsWritterException("Primeiro, informe o Indicador de Atividade no cadastro de Empresa.");
            }

            // Stays an empty list when block P is off. It is still handed to the P and 0 builders,
            // which use it only when the flag is 1.
            List codigosAtivEc = new ArrayList();
            if (vo.getGerarBlocoP().shortValue() == 1) {
                codigosAtivEc = new UtilBDBloco0().getCodigoAtividadeEcPisCofins(dataIn, dataFim);
                if (codigosAtivEc == null || codigosAtivEc.isEmpty()) {
                    throw new SpedPisCofinsWritterException("Primeiro informe os Códigos de Atividade Econômica.\nNecessário para geração do Bloco P");
                }

            }
            // Every company of the group gets fresh empty sets here. The block builders iterate
            // this same list, so each emp they later pass to a put* helper has an entry.
            List empresas = vo.getGrupoEmpresa().getEmpresas();
            for (Iterator it = empresas.iterator(); it.hasNext();) {
                Empresa e = (Empresa) it.next();
                hashEmpresasProdutos.put(e, new HashSet());
                hashEmpresasNaturezas.put(e, new HashSet());
                hashEmpresasUnidades.put(e, new HashSet());
                hashEmpresasParicipantes.put(e, new HashSet());
                hashEmpresasObservacoes.put(e, new HashSet());
            }
            // Also throws for regime code 1, so an unsupported regime aborts before any temporary
            // file is created.
            HashMap h = getRegistrosGerados(vo);
            // The call order matters. A, C, D and F fill the sets and the counter that block 0
            // writes from, so block 0 comes after them. Block 9 comes last, so the counter it
            // receives already holds every other record. Blocks 0, M and 1 use only the main
            // company from vo.getEmpresa(); the other builders loop over the group.
            File blocoP = createWritterBlockP(dataIn, dataFim, empresas, h, vo, codigosAtivEc);
            File blocoA = createWritterBlockA(dataIn, dataFim, empresas, h);
            File blocoC = createWritterBlockC(dataIn, dataFim, empresas, h);
            File blocoD = createWritterBlockD(dataIn, dataFim, empresas, perfil.charAt(0), h);
            File blocoF = createWritterBlockF(dataIn, dataFim, empresas, vo);
            File blocoM = createWritterBlockM(dataIn, dataFim, emp);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, vo, empresas, codigosAtivEc);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, h);
            File bloco9 = createWritterBlock9();
            // The files are joined in the order 0, A, C, D, F, M, P, 1, 9, which differs from the
            // generation order above.
            apendToSomeFile(path, dataIn, dataFim, bloco0, blocoA, blocoC, blocoD, blocoF, blocoM, bloco1, bloco9, blocoP);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedPisCofinsWritterException("Diretório não encontrado");
        }
    }

    /**
     * Builds <directory><separator>sped_piscofins<start>_<end>.txt, with both dates formatted as
     * dd_MM_yyyy. There is no separator between the prefix and the start date. The same directory
     * and period always give the same name, and apendToSomeFile overwrites an existing file with
     * that name.
     */
    private File getFilePath(String directory, Date dateIn, Date dateFim) {
        String fileName = "sped_piscofins";
        String dtIn = DateUtil.dateToStr(dateIn, "dd_MM_yyyy");
        String dtFim = DateUtil.dateToStr(dateFim, "dd_MM_yyyy");
        File f = new File(directory + File.separatorChar + fileName + dtIn + "_" + dtFim + ".txt");
        return f;
    }

    /**
     * Writes block 0 into a temporary file in the order 0000, 0001, 0100, 0110, 0111, 0140, 0500,
     * 0600, 0990. Record 0145 is queried only when block P is requested; otherwise null goes to
     * the 0140 writer. Records 0140, 0500 and 0600 come from the sets filled by the A, C, D and F
     * builders, so running this earlier would write them from empty sets.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, List empresas, List codigoAtivEc) throws IOException, ExceptionDatabase, SpedPisCofinsWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco0 w = new UtilWritterBloco0();
        Reg0145 reg0145 = null;
        if (vo.getGerarBlocoP().shortValue() == 1) {
            reg0145 = getRegistr0145(p, empresas, dataIn, dataFim, vo, w, codigoAtivEc);
        }
        // If gerarBloco0100 throws because no accountant is set, records 0000 and 0001 are already
        // in the temporary file, but the whole generation stops.
        gerarBloco0000(p, dataIn, dataFim, emp, vo, w);
        gerarBloco0001(p, w);
        gerarBloco0100(p, emp, w);
        gerarBloco0110(p, vo, w);
        gerarBloco0111(p, vo, w);
        gerarBloco0140(p, empresas, dataIn, dataFim, reg0145, w);
        gerarBloco0500(p, w);
        gerarBloco0600(p, w);
        gerarBloco0990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes block A. When the BlocoA flag is false, only the closing A990 record is written.
     * Otherwise, for each company, own and third-party service notes are queried, and A010 plus
     * the A100 groups are written only for companies with at least one A100. The Boolean taken
     * from h is unboxed, so the key must be present in the map.
     */
    private File createWritterBlockA(Date dataIn, Date dataFim, List empresas, HashMap h) throws IOException {
        File f = File.createTempFile("sped_bloco_a", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoA w = new UtilWritterBlocoA();

        Boolean gerarBloco = (Boolean) h.get("BlocoA");
        if (gerarBloco) {
            boolean flag = false;
            // 1-based position of the current company, passed with the company count to the A001
            // writer. It advances for every company, whether or not that company has data.
            int contador = 1;
            int nrEmpresas = empresas.size();
            for (Iterator it = empresas.iterator(); it.hasNext();) {
                Empresa emp = (Empresa) it.next();
                BlocoA notasServicoTercA100 = new UtilBDBlocoA100NotaTerceiros().getBlocoA100NotasTerceiros(dataIn, dataFim, emp);
                BlocoA notasServicoPropA100 = new UtilBDBlocoA100NotaPropria().getBlocoA100NotasServico(dataIn, dataFim, emp);
                boolean comDados = existeRegistrosBlocoA(notasServicoTercA100, notasServicoPropA100);
                // Once the A001 writer has returned true, it is not called again for later
                // companies. Before that, it is called once per company with that company's data
                // flag and position.
                if (!flag) {
                    flag = gerarBlocoA001(p, comDados, flag, contador, nrEmpresas, w);
                }
                if (comDados) {
                    gerarBlocoA010(p, emp.getPessoa().getComplemento().getCnpj());
                    // Own notes are written before third-party notes, both under the same A010
                    // record.
                    gerarBlocoA100NotaPropria(p, notasServicoPropA100, emp, w);
                    gerarBlocoA100NotaTerceiros(p, notasServicoTercA100, emp, w);
                }
                contador++;
            }
        }
        gerarBlocoA990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes block C with the same pattern as block A. When BlocoC is false, only C990 is written.
     * Otherwise each company gets six queries (own and third-party C100, C380, C395, C400, C500),
     * C001 is attempted until its writer returns true, and C010 plus the groups are written only
     * for companies with data. Both C100 queries receive null as their fourth argument.
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, List empresas, HashMap h) throws IOException {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoC w = new UtilWritterBlocoC();
        Boolean gerarBloco = (Boolean) h.get("BlocoC");
        if (gerarBloco) {

            int contador = 1;
            int nrEmpresas = empresas.size();
            boolean flag = false;
            for (Iterator it = empresas.iterator(); it.hasNext();) {
                Empresa emp = (Empresa) it.next();
                BlocoC notasPropriasC100 = new UtilBDBlocoC100NotasPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, null);
                BlocoC notasTerceirosC100 = new UtilBDBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, null);
                BlocoC notasPropriasC380 = new UtilBDBlocoC380NotaPropria().getBlocoC380NotasProprias(dataIn, dataFim, emp);
                BlocoC notasTerceirosC395 = new UtilBDBlocoC395NotaTerceiros().getBlocoC395NotasTerceiros(dataIn, dataFim, emp);
                BlocoC cuponsFiscaisC400 = new UtilBDBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(dataIn, dataFim, emp);
                BlocoC notasTerceirosC500 = new UtilBDBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

                // A company has data when any of the six results holds a non-empty list. For
                // third-party C100 it is the C010 grouping list that is checked, not the C100
                // records inside it.
                boolean comDados = existeRegistrosBlocoC(notasPropriasC100, notasTerceirosC100, notasPropriasC380, notasTerceirosC395, cuponsFiscaisC400, notasTerceirosC500);
                if (!flag) {
                    flag = gerarBlocoC001(p, comDados, flag, contador, nrEmpresas, w);
                }
                if (comDados) {
                    gerarBlocoC010(p, emp.getPessoa().getComplemento().getCnpj(), w);
                    // Under one C010 the groups are written in this fixed order: own C100,
                    // third-party C100, C380, C395, C400, C500.
                    gerarBlocoC100NotaPropria(p, notasPropriasC100, emp, w);
                    gerarBlocoC100NotaTerceiros(p, notasTerceirosC100, emp, w);
                    gerarBlocoC380(p, notasPropriasC380, emp, w);
                    gerarBlocoC395(p, notasTerceirosC395, emp, w);
                    gerarBlocoC400(p, cuponsFiscaisC400, emp, w);
                    gerarBlocoC500(p, notasTerceirosC500, emp, w);
                }
                contador++;
            }
        }
        gerarBlocoC990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * The temporary file is always created, but it is written to only when block P is requested
     * (flag 1). Otherwise it stays empty, so copying it adds nothing to the output. Only companies
     * whose matriz flag is 1 are queried, and contador advances only for those, while nrEmpresas
     * is the size of the whole group.
     */
    private File createWritterBlockP(Date dataIn, Date dataFim, List empresas, HashMap h, SpedPisCofins vo, List codigosAtivEc) throws IOException {
        File f = File.createTempFile("sped_bloco_p", ".txt");
        if (vo.getGerarBlocoP().shortValue() == 1) {
            PrintWriter p = new PrintWriter(f);
            UtilWritterBlocoP w = new UtilWritterBlocoP();


            int contador = 1;
            int nrEmpresas = empresas.size();
            boolean flag = false;
            for (Iterator it = empresas.iterator(); it.hasNext();) {
                Empresa emp = (Empresa) it.next();
                if (emp.getEmpresaDados().getMatriz().shortValue() == 1) {
                    BlocoP blocoP100 = new UtilBDBlocoP().getBlocoP100(dataIn, dataFim, emp, codigosAtivEc);

                    // No P100 rows means no P010, P100 or P200 for this company, although P001 is
                    // still attempted with comDados false.
                    boolean comDados = blocoP100 != null && !blocoP100.getRegistrosP100().isEmpty();
                    if (!flag) {
                        flag = gerarBlocoP001(p, comDados, flag, contador, nrEmpresas, w);
                    }
                    if (comDados) {
                        gerarBlocoP010(p, emp.getPessoa().getComplemento().getCnpj(), w);
                        // P100 returns the calculated total, which P200 then carries as its
                        // calculated contribution.
                        Double valorTotalApurado = gerarBlocoP100(p, blocoP100, w);
                        gerarBlocoP200(p, vo, valorTotalApurado, w);

                    }
                    contador++;
                }
            }
            gerarBlocoP990(p, w);
            p.flush();
            p.close();
        }
        return f;
    }

    /**
     * Writes each own C100. If the document's situation code matches getDocCanceladoOuInutilizado,
     * only the C100 line is written and its C110 observations are not collected. Otherwise C110,
     * C111 and C170 follow it. Afterwards the participants, products, natures, units and plans of
     * the whole result are added to the sets, including those belonging to such documents. A null
     * result writes nothing.
     */
    private void gerarBlocoC100NotaPropria(PrintWriter p, BlocoC notasProprias, Empresa emp, UtilWritterBlocoC w) {
        if (notasProprias != null) {
            for (Iterator it = notasProprias.getRegistrosC100().iterator(); it.hasNext();) {
                RegC100 r = (RegC100) it.next();
                boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                w.writterC100NotasProprias(p, r, docCancInut, cont);
                if (!docCancInut) {
                    w.writterC110(p, r.getObservacoes(), emp, cont);
                    setObservacoesC110(r.getObservacoes(), emp);
                    w.writterC111(p, r.getProcessosReferenciados(), cont);
                    w.writterC170(p, r.getItensDocumento(), cont, emp);
                }
            }
            putParticpantes(notasProprias.getParticipantes(), emp);
            putProdutos(notasProprias.getProdutos(), emp);
            putNatOperacao(notasProprias.getNatOperacao(), emp);
            putUnidMedida(notasProprias.getUnidadeMedidas(), emp);
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Third-party notes arrive grouped in RegC010 entries, and only their C100 children are
     * written here; the company's single C010 line comes from gerarBlocoC010. Each document is
     * handled as in the own-note version, and the same five kinds of data are collected.
     */
    private void gerarBlocoC100NotaTerceiros(PrintWriter p, BlocoC notasTerceiros, Empresa emp, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC010().iterator(); it.hasNext();) {
                RegC010 rc = (RegC010) it.next();
                for (Iterator it1 = rc.getRegistrosC100().iterator(); it1.hasNext();) {
                    RegC100 r = (RegC100) it1.next();
                    boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                    w.writterC100NotasTerceiros(p, r, docCancInut, cont);
                    if (!docCancInut) {
                        w.writterC110(p, r.getObservacoes(), emp, cont);
                        setObservacoesC110(r.getObservacoes(), emp);
                        w.writterC111(p, r.getProcessosReferenciados(), cont);
                        w.writterC170(p, r.getItensDocumento(), cont, emp);
                    }
                }
            }
            putParticpantes(notasTerceiros.getParticipantes(), emp);
            putProdutos(notasTerceiros.getProdutos(), emp);
            putNatOperacao(notasTerceiros.getNatOperacao(), emp);
            putUnidMedida(notasTerceiros.getUnidadeMedidas(), emp);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Writes each C380 and collects products, units and plans. Unlike the C100 path, it collects
     * no participants or natures.
     */
    private void gerarBlocoC380(PrintWriter p, BlocoC notasProprias, Empresa emp, UtilWritterBlocoC w) {
        if (notasProprias != null) {
            for (Iterator it = notasProprias.getRegistrosC380().iterator(); it.hasNext();) {
                RegC380 r = (RegC380) it.next();
                w.writterC380NotasPropriasTerceiros(p, r, cont);
            }
            putProdutos(notasProprias.getProdutos(), emp);
            putUnidMedida(notasProprias.getUnidadeMedidas(), emp);
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Adds to the company's product set. The set is fetched without a null check, so emp must be
     * one of the group companies registered in spedPisCofinsWritter. Whether two entries merge
     * depends on the elements' equals.
     */
    private void putProdutos(List reg, Empresa emp) {
        HashSet produtos = (HashSet) hashEmpresasProdutos.get(emp);
        produtos.addAll(reg);
    }

    /**
     * Same rule as putProdutos, applied to the participant set.
     */
    private void putParticpantes(List reg, Empresa emp) {
        HashSet participantes = (HashSet) hashEmpresasParicipantes.get(emp);
        participantes.addAll(reg);
    }

    private void putNatOperacao(List reg, Empresa emp) {
        HashSet naturOperacao = (HashSet) hashEmpresasNaturezas.get(emp);
        naturOperacao.addAll(reg);
    }

    private void putUnidMedida(List reg, Empresa emp) {
        HashSet unid = (HashSet) hashEmpresasUnidades.get(emp);
        unid.addAll(reg);
    }

    /**
     * Collects the Reg450 entries built by the setObservacoes* helpers. The 0140 writer later
     * receives this map.
     */
    private void putObservacoes(List reg, Empresa emp) {
        HashSet obs = (HashSet) hashEmpresasObservacoes.get(emp);
        obs.addAll(reg);
    }

    /**
     * Plans go into one set shared by all companies, which is why no company is passed.
     */
    private void putPlanoContas(List reg) {
        hashEmpresasPlanos.addAll(reg);
    }

    /**
     * Single-plan overload, used by F150 for each record that has a plan.
     */
    private void putPlanoContas(Reg500 reg500) {
        hashEmpresasPlanos.add(reg500);
    }

    /**
     * Cost centres go into one set for all companies, like plans; only the F100, F120 and F130
     * paths add to it.
     */
    private void putCentroCustos(List reg) {
        hashEmpresasCentroCustos.addAll(reg);
    }

    /**
     * Writes each C395 and collects participants, products, units and plans; natures are not
     * collected.
     */
    private void gerarBlocoC395(PrintWriter p, BlocoC notasTerceiros, Empresa emp, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC395().iterator(); it.hasNext();) {
                RegC395 r = (RegC395) it.next();
                w.writterC395NotasPropriasTerceiros(p, r, cont);
            }
            putParticpantes(notasTerceiros.getParticipantes(), emp);
            putProdutos(notasTerceiros.getProdutos(), emp);
            putUnidMedida(notasTerceiros.getUnidadeMedidas(), emp);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Hands the whole C400 list to the writer in one call, not record by record, then collects
     * products, units and plans.
     */
    private void gerarBlocoC400(PrintWriter p, BlocoC cuponsFiscais, Empresa emp, UtilWritterBlocoC w) {
        if (cuponsFiscais != null) {
            w.writterRegC400CuponsFiscais(p, cuponsFiscais.getRegistrosC400(), cont);
            putProdutos(cuponsFiscais.getProdutos(), emp);
            putUnidMedida(cuponsFiscais.getUnidadeMedidas(), emp);
            putPlanoContas(cuponsFiscais.getPlanoContas());
        }
    }

    /**
     * Writes each C500 and turns its billing observation into a Reg450 in the company's
     * observation set. From the result as a whole, only participants are collected.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros, Empresa emp, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosC500().iterator(); it.hasNext();) {
                RegC500 regC500 = (RegC500) it.next();
                w.writterRegC500NotasTerceiros(p, regC500, emp, cont);
                setObservacoesC500(regC500.getObsFaturamento(), emp);
            }
            putParticpantes(notasTerceiros.getParticipantes(), emp);
        }
    }

    /**
     * Writes block D with the same pattern as blocks A and C. When BlocoD is false, only D990 is
     * written. Otherwise each company gets three queries (D100, D200, D500), D001 is attempted
     * until its writer returns true, and D010 plus the groups are written for companies where any
     * of the three lists is non-empty.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, List empresas, char perfil, HashMap h) throws IOException {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoD w = new UtilWritterBlocoD();

        Boolean gerarBloco = (Boolean) h.get("BlocoD");
        if (gerarBloco) {


            int contador = 1;
            int nrEmpresas = empresas.size();
            boolean flag = false;
            for (Iterator it = empresas.iterator(); it.hasNext();) {
                Empresa emp = (Empresa) it.next();
                BlocoD notasTerceirosD100 = new UtilBDBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
                BlocoD conhecimentosD200 = new UtilBDBlocoD200CTe().getBlocoD200CTeSaida(emp, dataIn, dataFim);
                BlocoD notasTerceirosD500 = new UtilBDBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(emp, dataIn, dataFim);
                boolean comDados = existeRegistrosBlocoD(notasTerceirosD100, conhecimentosD200, notasTerceirosD500);
                if (!flag) {
                    flag = gerarBlocoD001(p, comDados, flag, contador, nrEmpresas, w);
                }
                if (comDados) {
                    gerarBlocoD010(p, emp.getPessoa().getComplemento().getCnpj(), w);
                    gerarBlocoD100(p, notasTerceirosD100, emp, w);
                    gerarBlocoD200(p, conhecimentosD200, emp, w);
                    gerarBlocoD500(p, notasTerceirosD500, emp, w);
                }
                contador++;
            }
        }
        gerarBlocoD990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * The writer receives the shared plan set itself, so plans for D100 are handled inside it
     * rather than through putPlanoContas. Billing observations go through setObservacoesC500, the
     * same as for C500.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD notasTerceiros, Empresa emp, UtilWritterBlocoD w) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosD100().iterator(); it.hasNext();) {
                RegD100 r = (RegD100) it.next();
                w.writterRegD100NotasTerceiros(p, r, emp, cont, hashEmpresasPlanos);
                setObservacoesC500(r.getObsFaturamento(), emp);
            }
            putParticpantes(notasTerceiros.getParticipantes(), emp);
        }
    }

    /**
     * Only writes D200 records; nothing is added to any shared set.
     */
    private void gerarBlocoD200(PrintWriter p, BlocoD conhecimentos, Empresa emp, UtilWritterBlocoD w) {
        if (conhecimentos != null) {
            for (Iterator it = conhecimentos.getRegistrosD200().iterator(); it.hasNext();) {
                RegD200 r = (RegD200) it.next();
                w.writterRegD200Conhecimentos(p, r, cont);
            }
        }
    }

    /**
     * Same as D100 (observations through setObservacoesC500, participants collected), except that
     * the plan set is not passed to the writer.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD notasTerceiros, Empresa emp, UtilWritterBlocoD w) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosD500().iterator(); it.hasNext();) {
                RegD500 r = (RegD500) it.next();
                w.writterRegD500NotasTerceiros(p, r, emp, cont);
                setObservacoesC500(r.getObsFaturamento(), emp);
            }
            putParticpantes(notasTerceiros.getParticipantes(), emp);
        }
    }

    /**
     * Built last, so its writers receive cont after every other block has added to it. Writes
     * 9001, 9900, 9990 and 9999 in that order.
     */
    private File createWritterBlock9() throws IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco9 w = new UtilWritterBloco9();
        gerarBloco9001(p, w);
        gerarBloco9900(p, w);
        gerarBloco9990(p, w);
        gerarBloco9999(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Uses only the main company. Record 1900 is queried only when the Registro1900 flag is true,
     * which getRegistrosGerados sets for regime code 2. 1001 is always written with whether 1900
     * data exists, then the 1900 records if there are any, then 1990.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, HashMap h) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco1 w = new UtilWritterBloco1();
        Bloco1 bloco1900 = null;
        Boolean gerarBloco = (Boolean) h.get("Registro1900");
        if (gerarBloco) {
            bloco1900 = new UtilBDBloco1900().getBloco1Reg1900(dataIn, dataFim, emp);
        }
        boolean comDados = bloco1900 != null && bloco1900.getRegistros1900() != null && !bloco1900.getRegistros1900().isEmpty();
        gerarBloco1001(p, comDados, w);
        if (comDados) {
            gerarBloco1900(p, bloco1900, w);
        }
        gerarBloco1990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Unlike blocks A, C and D, there is no flag check, and F120 and F130 are queried for every
     * company. Under regime code 2, F550 is queried; under any other code or a null regime, F100
     * is. comDados is recomputed for each company, and F010 with its groups is written only for
     * companies where it is true.
     */
    private File createWritterBlockF(Date dataIn, Date dataFim, List empresas, SpedPisCofins vo) throws IOException {
        File f = File.createTempFile("sped_bloco_f", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoF w = new UtilWritterBlocoF();


        boolean comDados = false;
        boolean flag = false;
        int contador = 1;
        int nrEmpresas = empresas.size();
        for (Iterator it = empresas.iterator(); it.hasNext();) {
            Empresa emp = (Empresa) it.next();

            BlocoF blocoF100 = null;
            BlocoF blocoF120 = new UtilBDBlocoF120().getRegistrosBlocoF120(emp, dataIn, dataFim);
            BlocoF blocoF130 = new UtilBDBlocoF130().getRegistrosBlocoF130(emp, dataIn, dataFim);
            BlocoF blocoF150 = null;
            BlocoF blocoF550 = null;
            BlocoF blocoF500 = null;
            // A null regime goes to the else branch, the same as any code other than 2.
            if (vo.getIndicadorRegimeCumulativo() != null && vo.getIndicadorRegimeCumulativo().getCodigo().equals("2")) {
                blocoF550 = new UtilBDBlocoF550().getRegistrosBlocoF550(emp, dataIn, dataFim);
            } else {
                blocoF100 = new UtilBDBlocoF100().getLancamentosBlocoF100(emp, dataIn, dataFim);
                // F150 and F600/F700 are queried from vo alone, not per company. They are fetched
                // only for the first company, so they are written once under its F010.
                if (contador == 1) {
                    blocoF150 = new UtilBDBlocoF150().getRegistrosBlocoF150(vo);
                }
            }
            // A non-empty F600 or F700 is enough by itself to make comDados true for the first
            // company, so its F010 is written even when it has no F100, F120 or F130 rows.
            BlocoF blocoF600 = contador == 1 ? new UtilBDBlocoF600().getRegistrosBlocoF600(vo) : null;
            BlocoF blocoF700 = contador == 1 ? new UtilBDBlocoF700().getRegistrosBlocoF700(vo) : null;


            comDados = existeRegistrosBlocoF(blocoF100, blocoF120, blocoF130, blocoF150, blocoF550, blocoF500, blocoF600, blocoF700);

            if (!flag) {
                flag = gerarBlocoF001(p, comDados, flag, contador, nrEmpresas, w);
            }
            if (comDados) {
                gerarBlocoF010(p, emp.getPessoa().getComplemento().getCnpj(), w);
                // Under F010 the order is F100, F120, F130, F150, F500, F550, F600, F700; a null
                // group writes nothing.
                gerarBlocoF100(p, blocoF100, emp, w);
                gerarBlocoF120(p, blocoF120, w);
                gerarBlocoF130(p, blocoF130, emp, w);
                gerarBlocoF150(p, blocoF150, w);
                gerarBlocoF500(p, blocoF500, w);
                gerarBlocoF550(p, blocoF550, w);
                gerarBlocoF600(p, blocoF600, w);
                gerarBlocoF700(p, blocoF700, w);
            }
            contador++;
        }
        gerarBlocoF990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * comDados is fixed to false, so block M always consists of just M001 and M990.
     */
    private File createWritterBlockM(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoM w = new UtilWritterBlocoM();
        boolean comDados = false;
        gerarBlocoM001(p, comDados, w);
        gerarBlocoM990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * FileOutputStream creates or truncates the output file. The temporary files are then copied
     * into it as raw bytes in the order 0, A, C, D, F, M, P, 1, 9. After copying, the temporary
     * files of blocks 0, C and 9 are deleted, and the output stream is closed last.
     */
    private void apendToSomeFile(String path, Date dataIn, Date dataFim, File bloco0, File blocoA, File blocoC, File blocoD, File blocoF, File blocoM, File bloco1, File bloco9, File blocoP) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(getFilePath(path, dataIn, dataFim));
        copy(bloco0, out);
        copy(blocoA, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoF, out);
        copy(blocoM, out);
        copy(blocoP, out);
        copy(bloco1, out);
        copy(bloco9, out);
        bloco0.delete();
        blocoC.delete();
        bloco9.delete();
        out.close();
    }

    /**
     * Streams src into out in 1024-byte chunks until read returns -1 at end of file. Only the
     * input stream is closed; out stays open for the next block.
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
     * Writes each A100 through the same writer method used for own notes and records its A110
     * observations as Reg450 entries. It then collects products, participants, units and plans for
     * the company.
     */
    private void gerarBlocoA100NotaTerceiros(PrintWriter p, BlocoA notasTerceiros, Empresa emp, UtilWritterBlocoA w) {
        if (notasTerceiros != null) {
            for (Iterator it = notasTerceiros.getRegistrosA100().iterator(); it.hasNext();) {
                RegA100 r = (RegA100) it.next();
                w.writterRegA100NotasPropriasTerceiros(p, r, emp, cont);
                setObservacoesNotaA110(r.getObservacoes(), emp);
            }
            putProdutos(notasTerceiros.getProdutos(), emp);
            putParticpantes(notasTerceiros.getParticipantes(), emp);
            putUnidMedida(notasTerceiros.getUnidMedidas(), emp);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Same handling as gerarBlocoA100NotaTerceiros, applied to the company's own notes.
     */
    private void gerarBlocoA100NotaPropria(PrintWriter p, BlocoA notasProprias, Empresa emp, UtilWritterBlocoA w) {
        if (notasProprias != null) {
            for (Iterator it = notasProprias.getRegistrosA100().iterator(); it.hasNext();) {
                RegA100 r = (RegA100) it.next();
                w.writterRegA100NotasPropriasTerceiros(p, r, emp, cont);
                setObservacoesNotaA110(r.getObservacoes(), emp);
            }
            putProdutos(notasProprias.getProdutos(), emp);
            putParticpantes(notasProprias.getParticipantes(), emp);
            putUnidMedida(notasProprias.getUnidMedidas(), emp);
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Writes A010 directly instead of through UtilWritterBlocoA. Adding a char to a String turns
     * the separator into text. Afterwards it increments the A010 count in cont.
     */
    private void writterA010(PrintWriter p, String cnpj) {
        p.append(separator + "A010");
        p.append(separator + form.clearString(cnpj));
        p.append(separator + endOfRegister);
        cont.soma1("A010");
    }

    /**
     * Writes each F100 and collects participants, products, units, cost centres and plans. It is
     * the only F group that adds participants, products or units.
     */
    private void gerarBlocoF100(PrintWriter p, BlocoF blocoF, Empresa emp, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Iterator it = blocoF.getRegistrosF100().iterator(); it.hasNext();) {
                RegF100 r = (RegF100) it.next();
                w.writterRegF100(p, r, cont);
            }
            putParticpantes(blocoF.getParticipantes(), emp);
            putProdutos(blocoF.getProdutos(), emp);
            putUnidMedida(blocoF.getUnidadeMedidas(), emp);
            putCentroCustos(blocoF.getCentroCustos());
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * Writes each F120 and adds only cost centres and plans.
     */
    private void gerarBlocoF120(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Iterator it = blocoF.getRegistrosF120().iterator(); it.hasNext();) {
                RegF120 r = (RegF120) it.next();
                w.writterRegF120(p, r, cont);
            }
            putCentroCustos(blocoF.getCentroCustos());
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * Same as F120: writes each F130 and adds only cost centres and plans.
     */
    private void gerarBlocoF130(PrintWriter p, BlocoF blocoF, Empresa emp, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Iterator it = blocoF.getRegistrosF130().iterator(); it.hasNext();) {
                RegF130 r = (RegF130) it.next();
                w.writterRegF130(p, r, cont);
            }
            putCentroCustos(blocoF.getCentroCustos());
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * Adds plans one record at a time, and only for F150 records that have one, through the
     * single-plan overload.
     */
    private void gerarBlocoF150(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Iterator it = blocoF.getRegistrosF150().iterator(); it.hasNext();) {
                RegF150 r = (RegF150) it.next();
                w.writterRegF150(p, r, cont);
                if (r.getPlanoConta() != null) {
                    putPlanoContas(r.getPlanoConta());
                }
            }
        }
    }

    private void gerarBlocoF500(PrintWriter p, BlocoF blocoF500, UtilWritterBlocoF w) {
        if (blocoF500 != null) {
            for (Iterator it = blocoF500.getRegistrosF500().iterator(); it.hasNext();) {
                RegF500 r = (RegF500) it.next();
                w.writterRegF500(p, r, cont);
            }
        }
    }

    /**
     * F500, F550, F600 and F700 are write-only here; none of them add anything to the shared sets.
     */
    private void gerarBlocoF550(PrintWriter p, BlocoF blocoF550, UtilWritterBlocoF w) {
        if (blocoF550 != null) {
            for (Iterator it = blocoF550.getRegistrosF550().iterator(); it.hasNext();) {
                RegF550 r = (RegF550) it.next();
                w.writterRegF550(p, r, cont);
            }
        }
    }

    private void gerarBlocoF600(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Iterator it = blocoF.getRegistrosF600().iterator(); it.hasNext();) {
                RegF600 r = (RegF600) it.next();
                w.writterRegF600(p, r, cont);
            }
        }
    }

    private void gerarBlocoF700(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Iterator it = blocoF.getRegistrosF700().iterator(); it.hasNext();) {
                RegF700 r = (RegF700) it.next();
                w.writterRegF700(p, r, cont);
            }
        }
    }

    /**
     * Builds the block switch map, with every block on and Registro1900 off by default. Regime
     * code 1 throws an exception. Code 2 turns A, C and D off and Registro1900 on, so block F
     * (with F550 instead of F100) and block 1 carry the data. Any other code, or a null regime,
     * keeps the defaults. The builders read BlocoA, BlocoC, BlocoD and Registro1900 from this map.
     */
    private HashMap getRegistrosGerados(SpedPisCofins vo) throws SpedPisCofinsWritterException {
        HashMap h = new HashMap();
        h.put("Bloco0", true);
        h.put("Bloco1", true);
        h.put("Bloco9", true);
        h.put("BlocoA", true);
        h.put("BlocoC", true);
        h.put("BlocoD", true);
        h.put("BlocoF", true);
        h.put("BlocoM", true);
        h.put("Registro1900", false);
        if (vo.getIndicadorRegimeCumulativo() != null) {
            if (vo.getIndicadorRegimeCumulativo().getCodigo().equals("1")) {
                throw new SpedPisCofinsWritterException("O sistema não contempla o regime cumulativo: Lucro Presumido - Regime de Caixa.");
            }
            if (vo.getIndicadorRegimeCumulativo().getCodigo().equals("2")) {
                h.put("BlocoA", false);
                h.put("BlocoC", false);
                h.put("BlocoD", false);
                h.put("BlocoF", true);
                h.put("BlocoM", true);
                h.put("Registro1900", true);
            }
        }
        return h;
    }

    /**
     * Writes each 1900 record; the caller has already checked that the list is non-null and
     * non-empty.
     */
    private void gerarBloco1900(PrintWriter p, Bloco1 bloco1900, UtilWritterBloco1 w) {
        if (!bloco1900.getRegistros1900().isEmpty()) {
            for (Iterator it = bloco1900.getRegistros1900().iterator(); it.hasNext();) {
                Reg1900 r = (Reg1900) it.next();
                w.writerReg1900(p, r, cont);
            }
        }
    }

    /**
     * True if any of the six results is non-null with a non-null, non-empty list. For example, all
     * null except a C400 result with one coupon gives true. Third-party C100 is judged by its C010
     * list, so a C010 with no C100 children still counts as data.
     */
    private boolean existeRegistrosBlocoC(BlocoC notasPropriasC100, BlocoC notasTerceirosC100, BlocoC notasPropriasC380, BlocoC notasTerceirosC395, BlocoC cuponsFiscaisC400, BlocoC notasTerceirosC500) {
        return (notasPropriasC100 != null && notasPropriasC100.getRegistrosC100() != null && !notasPropriasC100.getRegistrosC100().isEmpty())
                || (notasTerceirosC100 != null && notasTerceirosC100.getRegistrosC010() != null && !notasTerceirosC100.getRegistrosC010().isEmpty())
                || (notasPropriasC380 != null && notasPropriasC380.getRegistrosC380() != null && !notasPropriasC380.getRegistrosC380().isEmpty())
                || (notasTerceirosC395 != null && notasTerceirosC395.getRegistrosC395() != null && !notasTerceirosC395.getRegistrosC395().isEmpty())
                || (cuponsFiscaisC400 != null && cuponsFiscaisC400.getRegistrosC400() != null && !cuponsFiscaisC400.getRegistrosC400().isEmpty())
                || (notasTerceirosC500 != null && notasTerceirosC500.getRegistrosC500() != null && !notasTerceirosC500.getRegistrosC500().isEmpty());
    }

    private void gerarBlocoC010(PrintWriter p, String cnpj, UtilWritterBlocoC w) {
        w.writterC010(p, cnpj, cont);
    }

    /**
     * True when either A100 result has at least one record; a null result or null list counts as
     * no data.
     */
    private boolean existeRegistrosBlocoA(BlocoA notasServicoTercA100, BlocoA notasServicoPropA100) {
        return (notasServicoTercA100 != null && notasServicoTercA100.getRegistrosA100() != null && !notasServicoTercA100.getRegistrosA100().isEmpty())
                || (notasServicoPropA100 != null && notasServicoPropA100.getRegistrosA100() != null && !notasServicoPropA100.getRegistrosA100().isEmpty());
    }

    private void gerarBlocoA010(PrintWriter p, String cnpj) {
        writterA010(p, cnpj);
    }

    /**
     * Same rule for the D100, D200 and D500 results; any one non-empty list is enough.
     */
    private boolean existeRegistrosBlocoD(BlocoD notasTerceirosD100, BlocoD conhecimentosD200, BlocoD notasTerceirosD500) {
        return (notasTerceirosD100 != null && notasTerceirosD100.getRegistrosD100() != null && !notasTerceirosD100.getRegistrosD100().isEmpty())
                || (notasTerceirosD500 != null && notasTerceirosD500.getRegistrosD500() != null && !notasTerceirosD500.getRegistrosD500().isEmpty())
                || (conhecimentosD200 != null && conhecimentosD200.getRegistrosD200() != null && !conhecimentosD200.getRegistrosD200().isEmpty());
    }

    private void gerarBlocoD010(PrintWriter p, String cnpj, UtilWritterBlocoD w) {
        w.writterD010(p, cnpj, cont);
    }

    /**
     * Checks all eight groups the same way. F150, F600 and F700 are non-null only for the first
     * company, so later companies depend on F100 or F550, F120 and F130.
     */
    private boolean existeRegistrosBlocoF(BlocoF blocoF100, BlocoF blocoF120, BlocoF blocoF130, BlocoF blocoF150, BlocoF blocoF550, BlocoF blocoF500, BlocoF blocoF600, BlocoF blocoF700) {
        return (blocoF100 != null && blocoF100.getRegistrosF100() != null && !blocoF100.getRegistrosF100().isEmpty())
                || (blocoF120 != null && blocoF120.getRegistrosF120() != null && !blocoF120.getRegistrosF120().isEmpty())
                || (blocoF130 != null && blocoF130.getRegistrosF130() != null && !blocoF130.getRegistrosF130().isEmpty())
                || (blocoF150 != null && blocoF150.getRegistrosF150() != null && !blocoF150.getRegistrosF150().isEmpty())
                || (blocoF600 != null && blocoF600.getRegistrosF600() != null && !blocoF600.getRegistrosF600().isEmpty())
                || (blocoF700 != null && blocoF700.getRegistrosF700() != null && !blocoF700.getRegistrosF700().isEmpty())
                || (blocoF550 != null && blocoF550.getRegistrosF550() != null && !blocoF550.getRegistrosF550().isEmpty())
                || (blocoF500 != null && blocoF500.getRegistrosF500() != null && !blocoF500.getRegistrosF500().isEmpty());

    }

    private void gerarBlocoF010(PrintWriter p, String cnpj, UtilWritterBlocoF w) {
        w.writterF010(p, cnpj, cont);
    }

    /**
     * Reads the accountant data for the company. A missing accountant person aborts the whole
     * generation with a user message.
     */
    private void gerarBloco0100(PrintWriter p, Empresa emp, UtilWritterBloco0 writter) throws SpedPisCofinsWritterException {
        EmpresaContabilidade contabilidade = new UtilBDBloco0().getEmpresaContabilidade(emp);
        if (contabilidade.getPessoa() == null) {
            throw new SpedPisCofinsWritterException("Informe o Contador responsável pela empresa.");
        }
        writter.writterReg0100(p, emp, contabilidade, cont);
    }

    private void gerarBloco0110(PrintWriter p, SpedPisCofins vo, UtilWritterBloco0 writter) {
        writter.writterReg0110(p, vo, cont);
    }

    private void gerarBloco0111(PrintWriter p, SpedPisCofins vo, UtilWritterBloco0 w) {
        w.writterReg0111(p, vo, cont);
    }

    /**
     * Gives the writer the company list, the optional 0145 and all five per-company maps, so 0140
     * reflects whatever the A, C, D and F builders collected.
     */
    private void gerarBloco0140(PrintWriter p, List empresas, Date dataIn, Date dataFim, Reg0145 reg0145, UtilWritterBloco0 w) throws ExceptionDatabase {
        w.writterReg0140(p, empresas, dataIn, dataFim, reg0145, cont, hashEmpresasParicipantes, hashEmpresasUnidades, hashEmpresasProdutos, hashEmpresasNaturezas, hashEmpresasObservacoes);
    }

    /**
     * Writes 0500 from the plan set shared by all companies.
     */
    private void gerarBloco0500(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0500(p, cont, hashEmpresasPlanos);
    }

    /**
     * Writes 0600 from the shared cost-centre set, which only the F100, F120 and F130 paths fill.
     */
    private void gerarBloco0600(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0600(p, cont, hashEmpresasCentroCustos);
    }

    private void gerarBloco0990(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0990(p, cont);
    }

    private void gerarBloco0000(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, UtilWritterBloco0 w) {
        w.writterReg0000(p, dataIn, dataFim, emp, vo, cont);
    }

    private void gerarBloco0001(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0001(p, cont);
    }

    /**
     * Copies the description and id of each A110 into a new Reg450. This puts observations from
     * A110, C110, C500, D100 and D500 into one type in the company set. A null list adds nothing.
     */
    private void setObservacoesNotaA110(List<RegA110> observacoes, Empresa emp) {
        if (observacoes != null) {
            List dados = new ArrayList();
            for (Iterator it = observacoes.iterator(); it.hasNext();) {
                RegA110 reg = (RegA110) it.next();
                Reg450 r = new Reg450();
                r.setDescricao(reg.getDescricao());
                r.setIdObservacao(reg.getIdObservacao());
                dados.add(r);
            }
            putObservacoes(dados, emp);
        }
    }

    /**
     * Returns true for situation codes 02, 03, 04 and 05, compared ignoring case. Any other code,
     * for example 00, gives false, and the document is written with its children. The code must
     * not be null, since equalsIgnoreCase is called on it.
     */
    private boolean getDocCanceladoOuInutilizado(String sitDoc) {
        return sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");
    }

    /**
     * Same conversion as for A110, applied to C110 observations.
     */
    private void setObservacoesC110(List<RegC110> observacoes, Empresa emp) {
        if (observacoes != null) {
            List dados = new ArrayList();
            for (Iterator it = observacoes.iterator(); it.hasNext();) {
                RegC110 reg = (RegC110) it.next();
                Reg450 r = new Reg450();
                r.setDescricao(reg.getDescricao());
                r.setIdObservacao(reg.getIdObservacao());
                dados.add(r);
            }
            putObservacoes(dados, emp);
        }
    }

    /**
     * Wraps a single billing observation as a Reg450, with its identifier as the id and its name
     * as the description; null adds nothing.
     */
    private void setObservacoesC500(ObsFaturamento obsFaturamento, Empresa emp) {
        if (obsFaturamento != null) {
            List dados = new ArrayList();
            Reg450 reg450 = new Reg450();
            reg450.setIdObservacao(obsFaturamento.getIdentificador());
            reg450.setDescricao(obsFaturamento.getNome());
            dados.add(reg450);
            putObservacoes(dados, emp);
        }
    }

    /**
     * Returns the writer's result. The caller keeps it as flag and stops calling F001 once it is
     * true.
     */
    private boolean gerarBlocoF001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoF w) {
        return w.writterF001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    /**
     * 1001 takes only the data flag, without the company position and count that the A, C, D, F
     * and P opening records receive.
     */
    private void gerarBloco1001(PrintWriter p, boolean comDados, UtilWritterBloco1 w) {
        w.writter1001(p, comDados, cont);
    }

    private void gerarBloco1990(PrintWriter p, UtilWritterBloco1 w) {
        w.writter1990(p, cont);
    }

    private void gerarBlocoF990(PrintWriter p, UtilWritterBlocoF w) {
        w.writterF990(p, cont);
    }

    /**
     * M001 is written with whatever data flag the caller passes, which createWritterBlockM fixes
     * to false.
     */
    private void gerarBlocoM001(PrintWriter p, boolean comDados, UtilWritterBlocoM w) {
        w.writterM001(p, comDados, cont);
    }

    private void gerarBlocoM990(PrintWriter p, UtilWritterBlocoM w) {
        w.writterM990(p, cont);
    }

    private void gerarBloco9001(PrintWriter p, UtilWritterBloco9 w) {
        w.writterReg9001(p, cont);
    }

    private void gerarBloco9900(PrintWriter p, UtilWritterBloco9 w) {
        w.writterReg9900(p, cont);
    }

    private void gerarBloco9990(PrintWriter p, UtilWritterBloco9 w) {
        w.writterReg9990(p, cont);
    }

    private void gerarBloco9999(PrintWriter p, UtilWritterBloco9 w) {
        w.writterReg9999(p, cont);
    }

    private boolean gerarBlocoA001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoA w) {
        return w.writerA001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoA990(PrintWriter p, UtilWritterBlocoA w) {
        w.writterA990(p, cont);
    }

    private boolean gerarBlocoC001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoC w) {
        return w.writerC001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoC990(PrintWriter p, UtilWritterBlocoC w) {
        w.writterC990(p, cont);
    }

    private boolean gerarBlocoD001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoD w) {
        return w.writterRegD001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoD990(PrintWriter p, UtilWritterBlocoD w) {
        w.writterD990(p, cont);
    }

    /**
     * Queries 0145 from the activity codes, the period and vo's contribution incidence setting.
     */
    private Reg0145 getRegistr0145(PrintWriter p, List empresas, Date dataIn, Date dataFim, SpedPisCofins vo, UtilWritterBloco0 w, List codigosAtivEc) throws SpedPisCofinsWritterException, ExceptionDatabase {
        Reg0145 r = new UtilBDBloco0().getBloco0145(codigosAtivEc, dataIn, dataFim, vo.getIncidenciaTribContrPrev());
        return r;
    }

    private boolean gerarBlocoP001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoP w) {
        return w.writerP001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoP010(PrintWriter p, String cnpj, UtilWritterBlocoP w) {
        w.writterP010(p, cnpj, cont);
    }

    /**
     * Passes 0d as the starting total; the Double the writer returns becomes P200's calculated
     * total.
     */
    private Double gerarBlocoP100(PrintWriter p, BlocoP blocoP100, UtilWritterBlocoP w) {
        Double valorTotalApurado = w.writterP100(p, blocoP100.getRegistrosP100(), cont, 0d);
        return valorTotalApurado;
    }

    private void gerarBlocoP990(PrintWriter p, UtilWritterBlocoP w) {
        w.writterP990(p, cont);
    }

    /**
     * Builds one P210 per adjustment in vo and splits their values: indicator 0 adds to the
     * reduction total, and any other indicator adds to the increase total. Due amount = calculated
     * - reductions + increases. For example, calculated 1000.0 with a 0-indicator adjustment of
     * 100.0 and a 1-indicator adjustment of 50.0 gives 950.0. With no adjustments, the due amount
     * equals the calculated total.
     */
    private void gerarBlocoP200(PrintWriter p, SpedPisCofins vo, Double valorTotalApurado, UtilWritterBlocoP w) {
        Double valorAjusteReducao = 0d;
        Double valorAjusteAcrescimo = 0d;
        List registrosP210 = new ArrayList();
        for (Iterator it = vo.getRegistrosP210().iterator(); it.hasNext();) {
            AjusteContribuicaoPrevidenciaPisCofins ajuste = (AjusteContribuicaoPrevidenciaPisCofins) it.next();
            RegP210 regP210 = new RegP210();
            regP210.setIndicadorAjuste(ajuste.getIndicadorAjuste());
            regP210.setDataReferencia(ajuste.getDataAjuste());
            regP210.setCodigoAjuste(ajuste.getCodigoAjuste().getCodigo());
            regP210.setDescricaoAjuste(ajuste.getDescricaoAjuste());
            regP210.setNumDoc(ajuste.getNrProcesso());
            regP210.setValorAjuste(ajuste.getValorAjuste());
            registrosP210.add(regP210);

            if (ajuste.getIndicadorAjuste().equals((short) 0)) {
                valorAjusteReducao += ajuste.getValorAjuste();
            } else {
                valorAjusteAcrescimo += ajuste.getValorAjuste();
            }
        }
        RegP200 r = new RegP200();
        // The period is the start date's month and year, formatted as MMyyyy.
        r.setPeriodoReferencia(DateUtil.dateToStr(vo.getDataInicial(), "MMyyyy"));
        r.setValorTotalContApurado(valorTotalApurado);
        r.setValorTotalAjustesReducao(valorAjusteReducao);
        r.setValorTotalAjustesAcrescimo(valorAjusteAcrescimo);
        r.setValorTotalContDev((r.getValorTotalContApurado() - r.getValorTotalAjustesReducao()) + r.getValorTotalAjustesAcrescimo());
        // The revenue code is the configured code with the text 01 appended; for example, code
        // 1234 becomes 123401.
        r.setCodigoReceita(vo.getCodigoReceitaContribuicaoPrevidenciaria().getCodigo() + "01");
        r.setRegistrosP210(registrosP210);
        w.writterP200(p, r, cont);
    }
}
