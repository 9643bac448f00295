/*
 * Builds a SPED PIS/COFINS text file for a company group and period by writing each block to its
 * own temporary file and then joining them in a fixed order. spedPisCofinsWritter filters the
 * group's companies by CNPJ and builds a flag map that switches blocks A, C and D off for
 * cumulative-regime codes. It then writes A, C, D, F and M before block 0, so that the
 * participants, products, units, natures, observations, account plans and cost centers collected
 * along the way reach block 0's 0140, 0500 and 0600 records. One ContadorRegistros field is passed
 * to every record writer, and block 9 is written last so its totals cover every other block.
 */
package selverio.service.impl.spedpiscofins.versao006;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.AjusteContribuicaoPrevidenciaPisCofins;
import selverio.model.vo.ApuracaoPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.IndicadorIncidenciaTributaria;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedPisCofins;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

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
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsStructureException;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsWritterException;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.bloco0.Reg0145;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Bloco1;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1100;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1500;
import selverio.service.impl.spedpiscofins.versao006.model.bloco1.Reg1900;
import selverio.service.impl.spedpiscofins.versao006.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.BlocoD;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF525;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF550;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.BlocoP;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP200;
import selverio.service.impl.spedpiscofins.versao006.model.blocop.RegP210;
import selverio.service.impl.spedpiscofins.versao006.util.bloco0.UtilBDBloco0;
import selverio.service.impl.spedpiscofins.versao006.util.bloco0.writter.UtilWritterBloco0;
import selverio.service.impl.spedpiscofins.versao006.util.bloco1.UtilBDBloco1100;
import selverio.service.impl.spedpiscofins.versao006.util.bloco1.UtilBDBloco1500;
import selverio.service.impl.spedpiscofins.versao006.util.bloco1.UtilBDBloco1900;
import selverio.service.impl.spedpiscofins.versao006.util.bloco1.writter.UtilWritterBloco1;
import selverio.service.impl.spedpiscofins.versao006.util.bloco9.writter.UtilWritterBloco9;
import selverio.service.impl.spedpiscofins.versao006.util.blocoa.UtilBDBlocoA100NotaPropria;
import selverio.service.impl.spedpiscofins.versao006.util.blocoa.UtilBDBlocoA100NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao006.util.blocoa.UtilBDBlocoA100RpsEntrada;
import selverio.service.impl.spedpiscofins.versao006.util.blocoa.UtilBDBlocoA100RpsSaida;
import selverio.service.impl.spedpiscofins.versao006.util.blocoa.writter.UtilWritterBlocoA;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC100NFCe;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC100NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC100NotasPropria;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC100NotasPropriaV2;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC380NotaPropria;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC395NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.UtilBDBlocoC500NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao006.util.blococ.writter.UtilWritterBlocoC;
import selverio.service.impl.spedpiscofins.versao006.util.blocod.UtilBDBlocoD100NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao006.util.blocod.UtilBDBlocoD200CTe;
import selverio.service.impl.spedpiscofins.versao006.util.blocod.UtilBDBlocoD500NotaTerceiros;
import selverio.service.impl.spedpiscofins.versao006.util.blocod.writter.UtilWritterBlocoD;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF100;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF120;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF130;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF150;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF500;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF550;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF600;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF700;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.writter.UtilBDBlocoF525;
import selverio.service.impl.spedpiscofins.versao006.util.blocof.writter.UtilWritterBlocoF;
import selverio.service.impl.spedpiscofins.versao006.util.blocom.UtilBDBlocoM;
import selverio.service.impl.spedpiscofins.versao006.util.blocom.writter.UtilWritterBlocoM;
import selverio.service.impl.spedpiscofins.versao006.util.blocop.UtilBDBlocoP;
import selverio.service.impl.spedpiscofins.versao006.util.blocop.writter.UtilWritterBlocoP;
import selverio.tools.DateUtil;

public class SpedPisCofinsWritter006 {

    /**
     * Formatter used only by writterA010 to clean the CNPJ before it is written.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * CRLF terminator appended to records this class writes itself (A010); the block writers
     * produce their own lines.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field delimiter; a record starts with it and its last field is followed by it before the
     * terminator, e.g. "|A010|...|".
     */
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
    /**
     * Register counter shared by every writer in the run; each written record increments its
     * register's count, and block 9 reads these counts for 9900, 9990 and 9999, so it must see
     * every block first.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Per-CNPJ HashSets of products collected while writing blocks A, C and F and handed to the
     * 0140 writer; a key exists only for CNPJs registered in spedPisCofinsWritter, and the put*
     * methods look the set up by that key.
     */
    private HashMap hashEmpresasProdutos = new HashMap();
    /**
     * Per-CNPJ natures of operation, filled only from C100 own notes, third-party notes and NFC-e;
     * keyed like hashEmpresasProdutos.
     */
    private HashMap hashEmpresasNaturezas = new HashMap();
    /**
     * Per-CNPJ units of measure collected from blocks A, C and F; keyed like hashEmpresasProdutos.
     */
    private HashMap hashEmpresasUnidades = new HashMap();
    /**
     * Per-CNPJ participants collected from blocks A, C, D and F; keyed like hashEmpresasProdutos.
     */
    private HashMap hashEmpresasParicipantes = new HashMap();
    /**
     * Per-CNPJ Reg450 observation entries built from A110, C110 and billing observations; keyed
     * like hashEmpresasProdutos.
     */
    private HashMap hashEmpresasObservacoes = new HashMap();
    /**
     * Group-wide set of account-plan records, not split by CNPJ, written by 0500; it also receives
     * the default plan from criarReg0500Padrao and is passed to the D100 writer.
     */
    private HashSet hashEmpresasPlanos = new HashSet();
    /**
     * Group-wide cost centers written by 0600; only F100, F120 and F130 add to it.
     */
    private HashSet hashEmpresasCentroCustos = new HashSet();
    /**
     * Default account plan from the request; passed to most record writers and turned into a 0500
     * entry just before 0500 is written.
     */
    private PlanoConta planoConta;
    /**
     * Incidence indicator from the request; code "2" skips every third-party (entry) read in
     * blocks A, C and D.
     */
    private IndicadorIncidenciaTributaria indicadorIncidenciaTrib;
    /**
     * Total gross revenue taken from 0145 while block 0 is written and passed to the P100 writer,
     * so block 0 has to be produced before block P.
     */
    private Double vrReceitaBrutaTotal = 0.0;
    /**
     * When true, block C reads own notes through UtilBDBlocoC100NotasPropriaV2 instead of
     * UtilBDBlocoC100NotasPropria.
     */
    private Boolean novaVersaoArquivo = false;

    /**
     * Entry point: reads dates, indicators and plan from vo, validates the company setup, creates
     * every block file and concatenates them into file; on a validation failure an exception is
     * thrown before any block file exists.
     */
    public void spedPisCofinsWritter(SpedPisCofins vo, File file, Boolean novaVersaoArquivo) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
        Date dataIn = vo.getDataInicial();
        Date dataFim = vo.getDataFinal();
        indicadorIncidenciaTrib = vo.getIndicadorIncidenciaTributaria();
        planoConta = vo.getPlanoConta();

        // A null argument leaves the field at its current value, false for a new instance.
        if (novaVersaoArquivo != null) {
            this.novaVersaoArquivo = novaVersaoArquivo;
        }

        try {
            Empresa emp = vo.getEmpresa();
            // Tax options of the requesting company; 0000 is written with them and the activity
            // indicator must be set before anything else runs.
            OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);

            if (opcoesImpostos.getIndicadorAtividade() == null) {
                throw new SpedPisCofinsWritterException("Primeiro, informe o Indicador de Atividade no cadastro de Empresa.");
            }
            List codigosAtivEc = new ArrayList();
            // Block P needs economic activity codes for the period; they are also what 0145 and
            // P100 are queried with.
            if (vo.getGerarBlocoP() == 1) {
                codigosAtivEc = new UtilBDBloco0().getCodigoAtividadeEcPisCofins(dataIn, dataFim);
                if (codigosAtivEc == null || codigosAtivEc.isEmpty()) {
                    throw new SpedPisCofinsWritterException("Primeiro informe os Códigos de Atividade Econômica.\nNecessário para geração do Bloco P");
                }
            }

            // Of the group's companies, only non-null ones whose CNPJ passes both ToolMethods
            // checks (present, length 14) are kept, and each gets fresh empty sets in the five
            // per-CNPJ maps; a repeated CNPJ replaces its sets with new empty ones and is added to
            // the list again, which the block writers later deduplicate.
            List<Empresa> empresasGrupo = Context.get(ServiceGrupoEmpresaImpl.class).getEmpresasGrupo(vo.getGrupoEmpresa());
            List<Empresa> empresas = new ArrayList<Empresa>();
            for (Empresa e : empresasGrupo) {
                if (e != null && (ToolMethods.isStrWithData(e.getPessoa().getComplemento().getCnpj()) && ToolMethods.isStrWithDataLength(e.getPessoa().getComplemento().getCnpj(), 14))) {
                    hashEmpresasProdutos.put(e.getPessoa().getComplemento().getCnpj(), new HashSet());
                    hashEmpresasNaturezas.put(e.getPessoa().getComplemento().getCnpj(), new HashSet());
                    hashEmpresasUnidades.put(e.getPessoa().getComplemento().getCnpj(), new HashSet());
                    hashEmpresasParicipantes.put(e.getPessoa().getComplemento().getCnpj(), new HashSet());
                    hashEmpresasObservacoes.put(e.getPessoa().getComplemento().getCnpj(), new HashSet());
                    empresas.add(e);
                }
            }

            // Flag map from getRegistrosGerados; the block writers below read only BlocoA, BlocoC,
            // BlocoD and Registro1900 from it.
            HashMap h = getRegistrosGerados(vo);

            // True only for cumulative-regime codes "1" and "2"; its plans are added now so 0500
            // can list them.
            Boolean gerarBloco = (Boolean) h.get("Registro1900");
            Bloco1 bloco1900 = null;
            if (gerarBloco) {
                // Queries with the requesting company's group, while the company list above comes
                // from vo's group.
                bloco1900 = new UtilBDBloco1900().getBloco1Reg1900(dataIn, dataFim, emp.getGrupoEmpresa());
                if (bloco1900 != null && bloco1900.getPlanoContas() != null) {
                    putPlanoContas(bloco1900.getPlanoContas());
                }
            }

            // 1100 and 1500 are read for every regime and only decide whether block 1 has data.
            Bloco1 bloco1100 = new UtilBDBloco1100().getBloco1Reg1100(vo);

            Bloco1 bloco1500 = new UtilBDBloco1500().getBloco1Reg1500(vo);

            // Blocks A, C, D, F and M must run before block 0 because writing their records fills
            // the per-CNPJ sets, plan set and cost-center set that 0140, 0500 and 0600 print.
            File blocoA = createWritterBlockA(dataIn, dataFim, empresas, h, vo);
            File blocoC = createWritterBlockC(dataIn, dataFim, empresas, h, vo);
            File blocoD = createWritterBlockD(dataIn, dataFim, empresas, h);
            File blocoF = createWritterBlockF(dataIn, dataFim, empresas, vo);
            File blocoM = createWritterBlockM(dataIn, dataFim, vo.getGrupoEmpresa(), vo);
            // Account plans referenced by P100 are added before block 0, so 0500 will include them.
            if (vo.getGerarBlocoP() == 1) {
                // Same query that createWritterBlockP runs again later with the same arguments;
                // here only its plans are kept.
                BlocoP planosBlocoP = new UtilBDBlocoP().getBlocoP100(dataIn, dataFim, codigosAtivEc);
                if (planosBlocoP != null) {
                    putPlanoContas(planosBlocoP.getPlanoContas());
                }
            }
            // Block 0 is written once all collected sets are complete; it also sets
            // vrReceitaBrutaTotal from 0145.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, vo, empresas, codigosAtivEc, opcoesImpostos);

            // Block P comes after block 0 because P100 uses the revenue total computed there.
            File blocoP = createWritterBlockP(dataIn, dataFim, empresas, h, vo, codigosAtivEc);
            // Block 1 is written from the three register lists read earlier.
            File bloco1 = writterBlock1(bloco1900, bloco1100, bloco1500);
            // Block 9 must be last so the shared counter already holds every record of the other
            // blocks.
            File bloco9 = createWritterBlock9();
            // The argument order differs from the output order; apendToSomeFile writes block P
            // before block 1.
            apendToSomeFile(file, bloco0, blocoA, blocoC, blocoD, blocoF, blocoM, bloco1, bloco9, blocoP);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedPisCofinsWritterException("Diretório não encontrado");
        }
    }

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, List empresas, List codigoAtivEc, OpcoesImpostosEmp opcoesImpostos) throws IOException, ExceptionDatabase, SpedPisCofinsWritterException {
        // Each block goes to its own temporary file so blocks can be produced out of output order
        // and joined later.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBloco0 w = new UtilWritterBloco0();

        // Reset so a run without block P passes zero; with block P it is replaced by the 0145
        // total.
        vrReceitaBrutaTotal = 0.00;

        Reg0145 reg0145 = null;
        // 0145 is only built when block P is requested, so 0140 receives null otherwise.
        if (vo.getGerarBlocoP() == 1) {
            reg0145 = getRegistr0145(p, dataIn, dataFim, vo, w, codigoAtivEc);
            vrReceitaBrutaTotal = reg0145.getValorReceitaTotal();
        }

        // Register order inside block 0: 0000, 0001, 0035, 0100, 0110, 0111, 0120, 0140, 0500,
        // 0600 and 0990 closing the block.
        gerarBloco0000(p, dataIn, dataFim, emp, vo, w, opcoesImpostos);
        gerarBloco0001(p, w);
        gerarBloco0035(p, emp, vo, w);
        gerarBloco0100(p, emp, w);
        gerarBloco0110(p, vo, w);
        gerarBloco0111(p, vo, w);
        gerarBloco0120(p, vo, w);
        // 0140 receives every per-CNPJ map, so it can print each company's participants, units,
        // products, natures and observations collected from the other blocks.
        gerarBloco0140(p, empresas, dataIn, dataFim, reg0145, w);
        // gerarBloco0500 adds the default plan first, then prints the whole plan set.
        gerarBloco0500(p, w);
        gerarBloco0600(p, w);
        gerarBloco0990(p, w);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes block A. When the flag map disables it, A001 says the block has no data.
     */
    private File createWritterBlockA(Date dataIn, Date dataFim, List<Empresa> empresas, HashMap h, SpedPisCofins vo) throws IOException {
        // Temporary file for block A; it always ends with A990, whether or not any company had
        // data.
        File f = File.createTempFile("sped_bloco_a", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoA w = new UtilWritterBlocoA();

        // False for cumulative-regime codes "1" and "2".
        Boolean gerarBloco = (Boolean) h.get("BlocoA");

        if (gerarBloco) {

            // flag becomes the value returned by writerA001 and stops further A001 calls once
            // true; contador is the 1-based position of the current CNPJ and nrEmpresas the count
            // of distinct CNPJs, both passed to that writer.
            boolean flag = false;
            int contador = 1;

            // Keeps distinct CNPJs in first-seen order, so a CNPJ shared by several companies gets
            // one A010 section.
            List<String> cnpjEmpresas = new ArrayList<String>();
            for (Empresa empresa : empresas) {
                if (!cnpjEmpresas.contains(empresa.getPessoa().getComplemento().getCnpj())) {
                    cnpjEmpresas.add(empresa.getPessoa().getComplemento().getCnpj());
                }
            }

            int nrEmpresas = cnpjEmpresas.size();
            for (String cnpjEmpresa : cnpjEmpresas) {
                // Depends only on vo, so every CNPJ gets the same value.
                Boolean utilizaCodAux = getEmpresaUtilizaCodigoAuxiliar(vo);

                BlocoA notasServicoTercA100 = null;
                BlocoA notasServicoPropA100 = null;

                // With incidence code "2" no entry-side service notes are read and
                // notasServicoTercA100 stays null.
                if (!indicadorIncidenciaTrib.getCodigo().equals("2")) {
                    // Search type 1 reads entry RPS records; null or any other value reads
                    // third-party service notes with the auxiliary-code option.
                    if (vo.getTipoPesqNotaServicoEnt() != null && vo.getTipoPesqNotaServicoEnt() == 1) {
                        notasServicoTercA100 = new UtilBDBlocoA100RpsEntrada().getBlocoA100NotasServico(dataIn, dataFim, cnpjEmpresa);
                    } else {
                        notasServicoTercA100 = new UtilBDBlocoA100NotaTerceiros().getBlocoA100NotasTerceiros(dataIn, dataFim, cnpjEmpresa, utilizaCodAux);
                    }
                }

                // Same choice for outgoing notes: type 1 reads outgoing RPS, anything else reads
                // own service notes.
                if (vo.getTipoPesqNotaServicoSai() != null && vo.getTipoPesqNotaServicoSai() == 1) {
                    notasServicoPropA100 = new UtilBDBlocoA100RpsSaida().getBlocoA100NotasServico(dataIn, dataFim, cnpjEmpresa);
                } else {
                    notasServicoPropA100 = new UtilBDBlocoA100NotaPropria().getBlocoA100NotasServico(dataIn, dataFim, cnpjEmpresa, utilizaCodAux);
                }

                // True when either list has at least one A100.
                boolean comDados = existeRegistrosBlocoA(notasServicoTercA100, notasServicoPropA100);
                if (!flag) {
                    flag = gerarBlocoA001(p, comDados, flag, contador, nrEmpresas, w);
                }

                // A CNPJ without A100 records gets no A010; when it has data, own notes are
                // written before third-party notes under the same A010.
                if (comDados) {
                    gerarBlocoA010(p, cnpjEmpresa);
                    gerarBlocoA100NotaPropria(p, notasServicoPropA100, cnpjEmpresa, w);
                    gerarBlocoA100NotaTerceiros(p, notasServicoTercA100, cnpjEmpresa, w);
                }

                contador++;
            }
        } else {
            // A block the regime leaves out still opens, as a block without data.
            gerarBlocoA001(p, false, false, 1, 1, w);
        }
        // A990 closes the block in both branches.
        gerarBlocoA990(p, w);

        p.flush();
        p.close();
        return f;
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, List<Empresa> empresas, HashMap h, SpedPisCofins vo) throws IOException {
        // Temporary file for block C; always closed by C990.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoC w = new UtilWritterBlocoC();

        // False for cumulative-regime codes "1" and "2".
        Boolean gerarBloco = (Boolean) h.get("BlocoC");

        if (gerarBloco) {
            int contador = 1;
            boolean flag = false;

            // Distinct CNPJs in first-seen order, one C010 section each.
            List<String> cnpjEmpresas = new ArrayList<String>();
            for (Empresa empresa : empresas) {
                if (!cnpjEmpresas.contains(empresa.getPessoa().getComplemento().getCnpj())) {
                    cnpjEmpresas.add(empresa.getPessoa().getComplemento().getCnpj());
                }
            }
            int nrEmpresas = cnpjEmpresas.size();

            for (String cnpjEmpresa : cnpjEmpresas) {

                // Taken from the first company with this CNPJ; null when none matches. It is
                // passed to every C170 writer call for this CNPJ.
                Short indicadorApuracaoIpi = getIndicadorApuracaoIpiPorCnpj(cnpjEmpresa, empresas);

                Boolean utilizaCodAux = getEmpresaUtilizaCodigoAuxiliar(vo);
                BlocoC notasTerceirosC100 = null;
                BlocoC notasTerceirosC395 = null;
                BlocoC notasTerceirosC500 = null;
                BlocoC notasPropriasC100 = null;
                // The file-version flag picks which own-note reader runs; both receive the same
                // arguments.
                if (novaVersaoArquivo) {
                    notasPropriasC100 = new UtilBDBlocoC100NotasPropriaV2().getBlocoC100NotasProprias(dataIn, dataFim, cnpjEmpresa, vo.getIncidenciaPisCofinsExcluidas(), utilizaCodAux, vo.getIncidenciasMonofasico());
                } else {
                    notasPropriasC100 = new UtilBDBlocoC100NotasPropria().getBlocoC100NotasProprias(dataIn, dataFim, cnpjEmpresa, vo.getIncidenciaPisCofinsExcluidas(), utilizaCodAux, vo.getIncidenciasMonofasico());
                }
                // C380 own notes and NFC-e are read for every incidence code, unlike the
                // third-party reads below.
                BlocoC notasPropriasC380 = new UtilBDBlocoC380NotaPropria().getBlocoC380NotasProprias(dataIn, dataFim, cnpjEmpresa, utilizaCodAux);
                BlocoC nfceC100 = new UtilBDBlocoC100NFCe().getBlocoC100NFCe(dataIn, dataFim, cnpjEmpresa, vo.getIncidenciaPisCofinsExcluidas(), vo.getIncidenciasMonofasico());

                // Incidence code "2" leaves the C395, C100 third-party and C500 results null.
                if (!indicadorIncidenciaTrib.getCodigo().equals("2")) {
                    notasTerceirosC395 = new UtilBDBlocoC395NotaTerceiros().getBlocoC395NotasTerceiros(
                            dataIn,
                            dataFim,
                            cnpjEmpresa,
                            utilizaCodAux,
                            getIncluirNotasEntradasZeradasBlocoC100(vo.getIncluirNotaEntradaPisCofinsZeroBlocoC100())
                    );
                    notasTerceirosC100 = new UtilBDBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn,
                            dataFim,
                            cnpjEmpresa,
                            vo.getIncidenciaPisCofinsExcluidas(),
                            utilizaCodAux,
                            getIncluirNotasEntradasZeradasBlocoC100(vo.getIncluirNotaEntradaPisCofinsZeroBlocoC100())
                    );
                    notasTerceirosC500 = new UtilBDBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(
                            dataIn,
                            dataFim,
                            cnpjEmpresa,
                            getIncluirNotasEntradasZeradasBlocoC100(vo.getIncluirNotaEntradaPisCofinsZeroBlocoC100())
                    );
                }
                // True when any of the six results holds records; third-party C100 is tested
                // through its C010 groups.
                boolean comDados = existeRegistrosBlocoC(notasPropriasC100, notasTerceirosC100, notasPropriasC380, notasTerceirosC395, notasTerceirosC500, nfceC100);
                if (!flag) {
                    flag = gerarBlocoC001(p, comDados, flag, contador, nrEmpresas, w);
                }
                // Output order per CNPJ: C010, own C100, NFC-e C100, third-party C100, C380, C395,
                // C500.
                if (comDados) {
                    gerarBlocoC010(p, cnpjEmpresa, w);
                    gerarBlocoC100NotaPropria(p, notasPropriasC100, cnpjEmpresa, w, indicadorApuracaoIpi);
                    gerarBlocoC100NFCe(p, nfceC100, cnpjEmpresa, w, indicadorApuracaoIpi);
                    gerarBlocoC100NotaTerceiros(p, notasTerceirosC100, cnpjEmpresa, w, indicadorApuracaoIpi);
                    gerarBlocoC380(p, notasPropriasC380, cnpjEmpresa, w);
                    gerarBlocoC395(p, notasTerceirosC395, cnpjEmpresa, w);
                    gerarBlocoC500(p, notasTerceirosC500, cnpjEmpresa, w);
                }
                contador++;
            }
        } else {
            // A block the regime leaves out still opens, as a block without data.
            gerarBlocoC001(p, false, false, 1, 1, w);
        }

        gerarBlocoC990(p, w);
        p.flush();
        p.close();
        return f;
    }

    private File createWritterBlockP(Date dataIn, Date dataFim, List empresas, HashMap h, SpedPisCofins vo, List codigosAtivEc) throws IOException {
        // The file is always created; when block P is not requested it stays empty and contributes
        // nothing to the joined output.
        File f = File.createTempFile("sped_bloco_p", ".txt");
        ServiceGrupoEmpresaImpl serviceGrupoEmpresaImpl = Context.get(ServiceGrupoEmpresaImpl.class);
        if (vo.getGerarBlocoP() == 1) {
            PrintWriter p = new PrintWriter(f);
            UtilWritterBlocoP w = new UtilWritterBlocoP();

            int contador = 1;
            // Uses the raw company list size, not a distinct-CNPJ count as the other blocks do.
            int nrEmpresas = empresas.size();
            boolean flag = false;
            // Block P is written once for the group, under the CNPJ of the group's main company.
            Empresa matriz = vo.getGrupoEmpresa().getEmpresaMatriz();

            // One group-wide query with the activity codes; there is no per-CNPJ loop here.
            BlocoP blocoP100 = new UtilBDBlocoP().getBlocoP100(dataIn, dataFim, codigosAtivEc);
            boolean comDados = blocoP100 != null && !blocoP100.getRegistrosP100().isEmpty();
            // flag is still false here, so P001 is always written when block P is requested.
            if (!flag) {
                flag = gerarBlocoP001(p, comDados, flag, contador, nrEmpresas, w);
            }
            if (comDados) {
                gerarBlocoP010(p, matriz.getPessoa().getComplemento().getCnpj(), w);
                // P100 is written with the revenue total from 0145 and returns the total
                // contribution that P200 starts from.
                Double valorTotalApurado = gerarBlocoP100(p, blocoP100, w);
                gerarBlocoP200(p, vo, valorTotalApurado, w);
            }
            contador++;
            gerarBlocoP990(p, w);
            p.flush();
            p.close();
        }
        return f;
    }

    /**
     * Writes own-note C100 records and, for documents not cancelled or voided, their C110, C111
     * and C170 children, then merges the block's lookup lists into this CNPJ's sets.
     */
    private void gerarBlocoC100NotaPropria(PrintWriter p, BlocoC notasProprias, String cnpjEmpresa, UtilWritterBlocoC w, Short indicadorApuracaoIpi) {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                // Status codes 02 to 05 mark a document that gets only its C100 line.
                boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                w.writterC100NotasProprias(p, r, docCancInut, cont);
                if (!docCancInut) {
                    w.writterC110(p, r.getObservacoes(), cont);
                    // Observations are collected only for documents that were written with
                    // children, so 0140 lists the ones actually referenced.
                    setObservacoesC110(r.getObservacoes(), cnpjEmpresa);
                    w.writterC111(p, r.getProcessosReferenciados(), cont);
                    w.writterC170(p, r.getItensDocumento(), cont, cnpjEmpresa, planoConta, indicadorApuracaoIpi);
                }
            }

            // These merges need cnpjEmpresa to be a key registered in spedPisCofinsWritter.
            putParticpantes(notasProprias.getParticipantes(), cnpjEmpresa);
            putProdutos(notasProprias.getProdutos(), cnpjEmpresa);
            putNatOperacao(notasProprias.getNatOperacao(), cnpjEmpresa);
            putUnidMedida(notasProprias.getUnidadeMedidas(), cnpjEmpresa);
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Third-party results are grouped in C010 entries that each hold their own C100 list; only the
     * inner C100 records are written here, since gerarBlocoC010 already wrote the C010 line.
     */
    private void gerarBlocoC100NotaTerceiros(PrintWriter p, BlocoC notasTerceiros, String cnpjEmpresa, UtilWritterBlocoC w, Short indicadorApuracaoIpi) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC010()) {
                RegC010 rc = (RegC010) o;
                for (Object ob : rc.getRegistrosC100()) {
                    RegC100 r = (RegC100) ob;
                    // Same rule as own notes: a cancelled or voided document gets no C110, C111 or
                    // C170.
                    boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                    w.writterC100NotasTerceiros(p, r, docCancInut, cont);
                    if (!docCancInut) {
                        w.writterC110(p, r.getObservacoes(), cont);
                        setObservacoesC110(r.getObservacoes(), cnpjEmpresa);
                        w.writterC111(p, r.getProcessosReferenciados(), cont);
                        w.writterC170(p, r.getItensDocumento(), cont, cnpjEmpresa, planoConta, indicadorApuracaoIpi);
                    }
                }
            }
            putParticpantes(notasTerceiros.getParticipantes(), cnpjEmpresa);
            putProdutos(notasTerceiros.getProdutos(), cnpjEmpresa);
            putNatOperacao(notasTerceiros.getNatOperacao(), cnpjEmpresa);
            putUnidMedida(notasTerceiros.getUnidadeMedidas(), cnpjEmpresa);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Writes C380 summaries and adds products, units and plans; no participants are added for
     * C380.
     */
    private void gerarBlocoC380(PrintWriter p, BlocoC notasProprias, String cnpjEmpresa, UtilWritterBlocoC w) {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC380()) {
                RegC380 r = (RegC380) o;
                w.writterC380NotasPropriasTerceiros(p, r, cont, planoConta);
            }
            putProdutos(notasProprias.getProdutos(), cnpjEmpresa);
            putUnidMedida(notasProprias.getUnidadeMedidas(), cnpjEmpresa);
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Merges into the CNPJ's product set; only lists that pass ToolMethods.isWithData are merged,
     * and duplicates collapse only as far as the record classes' equals and hashCode allow.
     */
    private void putProdutos(List reg, String cnpjEmpresa) {
        HashSet produtos = (HashSet) hashEmpresasProdutos.get(cnpjEmpresa);
        if (ToolMethods.isWithData(reg)) {
            produtos.addAll(reg);
        }
    }

    /**
     * Same merge into the CNPJ's participant set.
     */
    private void putParticpantes(List reg, String cnpjEmpresa) {
        HashSet participantes = (HashSet) hashEmpresasParicipantes.get(cnpjEmpresa);
        if (ToolMethods.isWithData(reg)) {
            participantes.addAll(reg);
        }
    }

    /**
     * Same merge into the CNPJ's nature-of-operation set.
     */
    private void putNatOperacao(List reg, String cnpjEmpresa) {
        HashSet naturOperacao = (HashSet) hashEmpresasNaturezas.get(cnpjEmpresa);
        if (ToolMethods.isWithData(reg)) {
            naturOperacao.addAll(reg);
        }
    }

    /**
     * Same merge into the CNPJ's unit set.
     */
    private void putUnidMedida(List reg, String cnpjEmpresa) {
        HashSet unid = (HashSet) hashEmpresasUnidades.get(cnpjEmpresa);
        if (ToolMethods.isWithData(reg)) {
            unid.addAll(reg);
        }
    }

    /**
     * Same merge into the CNPJ's observation set, fed by the setObservacoes* converters.
     */
    private void putObservacoes(List reg, String cnpjEmpresa) {
        HashSet obs = (HashSet) hashEmpresasObservacoes.get(cnpjEmpresa);
        if (ToolMethods.isWithData(reg)) {
            obs.addAll(reg);
        }
    }

    /**
     * Plans are kept group-wide, so no CNPJ is needed.
     */
    private void putPlanoContas(List reg) {
        if (ToolMethods.isWithData(reg)) {
            hashEmpresasPlanos.addAll(reg);
        }
    }

    /**
     * Single-record variant used for the default plan and for F150 plans; null is ignored.
     */
    private void putPlanoContas(Reg500 reg500) {
        if (reg500 != null) {
            hashEmpresasPlanos.add(reg500);
        }
    }

    /**
     * Group-wide cost centers for 0600.
     */
    private void putCentroCustos(List reg) {
        if (ToolMethods.isWithData(reg)) {
            hashEmpresasCentroCustos.addAll(reg);
        }
    }

    /**
     * Writes C395 records and adds participants, products, units and plans.
     */
    private void gerarBlocoC395(PrintWriter p, BlocoC notasTerceiros, String cnpjEmpresa, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC395()) {
                RegC395 r = (RegC395) o;
                w.writterC395NotasPropriasTerceiros(p, r, cont, planoConta);
            }
            putParticpantes(notasTerceiros.getParticipantes(), cnpjEmpresa);
            putProdutos(notasTerceiros.getProdutos(), cnpjEmpresa);
            putUnidMedida(notasTerceiros.getUnidadeMedidas(), cnpjEmpresa);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Writes C500 records; each record's single billing observation becomes one Reg450 entry for
     * this CNPJ.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros, String cnpjEmpresa, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {

            for (Object o : notasTerceiros.getRegistrosC500()) {
                RegC500 regC500 = (RegC500) o;

                w.writterRegC500NotasTerceiros(p, regC500, cont, planoConta);

                setObservacoesC500(regC500.getObsFaturamento(), cnpjEmpresa);
            }

            // C500 contributes participants and plans but no products or units.
            putParticpantes(notasTerceiros.getParticipantes(), cnpjEmpresa);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    private File createWritterBlockD(Date dataIn, Date dataFim, List<Empresa> empresas, HashMap h) throws IOException {
        // Temporary file for block D; always closed by D990.
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoD w = new UtilWritterBlocoD();

        // False for cumulative-regime codes "1" and "2".
        Boolean gerarBloco = (Boolean) h.get("BlocoD");

        if (gerarBloco) {
            int contador = 1;
            boolean flag = false;
            // Distinct CNPJs in first-seen order, one D010 section each.
            List<String> cnpjEmpresas = new ArrayList<String>();
            for (Empresa empresa : empresas) {
                if (!cnpjEmpresas.contains(empresa.getPessoa().getComplemento().getCnpj())) {
                    cnpjEmpresas.add(empresa.getPessoa().getComplemento().getCnpj());
                }
            }

            int nrEmpresas = cnpjEmpresas.size();

            for (String cnpjEmpresa : cnpjEmpresas) {

                BlocoD notasTerceirosD100 = null;
                BlocoD notasTerceirosD500 = null;
                // Outgoing CT-e for D200 is read for every incidence code; only the D100 and D500
                // third-party reads depend on it.
                BlocoD conhecimentosD200 = new UtilBDBlocoD200CTe().getBlocoD200CTeSaida(cnpjEmpresa, dataIn, dataFim);
                if (!indicadorIncidenciaTrib.getCodigo().equals("2")) {
                    notasTerceirosD100 = new UtilBDBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(cnpjEmpresa, dataIn, dataFim);
                    notasTerceirosD500 = new UtilBDBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(cnpjEmpresa, dataIn, dataFim);
                }
                // True when any of the three results holds records.
                boolean comDados = existeRegistrosBlocoD(notasTerceirosD100, conhecimentosD200, notasTerceirosD500);
                if (!flag) {
                    flag = gerarBlocoD001(p, comDados, flag, contador, nrEmpresas, w);
                }
                // Output order per CNPJ: D010, D100, D200, D500.
                if (comDados) {
                    gerarBlocoD010(p, cnpjEmpresa, w);
                    gerarBlocoD100(p, notasTerceirosD100, cnpjEmpresa, w);
                    gerarBlocoD200(p, conhecimentosD200, w);
                    gerarBlocoD500(p, notasTerceirosD500, cnpjEmpresa, w);
                }
                contador++;
            }
        } else {
            // A block the regime leaves out still opens, as a block without data.
            gerarBlocoD001(p, false, false, 1, 1, w);
        }
        gerarBlocoD990(p, w);

        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes D100 transport notes; the writer also receives the current plan set, and each note's
     * billing observation is added as a Reg450 entry.
     */
    private void gerarBlocoD100(PrintWriter p, BlocoD notasTerceiros, String cnpjEmpresa, UtilWritterBlocoD w) {
        if (notasTerceiros != null) {

            for (Object o : notasTerceiros.getRegistrosD100()) {
                RegD100 r = (RegD100) o;

                w.writterRegD100NotasTerceiros(p, r, cont, hashEmpresasPlanos, planoConta);

                setObservacoesC500(r.getObsFaturamento(), cnpjEmpresa);
            }

            putParticpantes(notasTerceiros.getParticipantes(), cnpjEmpresa);
            putPlanoContas(notasTerceiros.getPlanosContas());
        }
    }

    /**
     * D200 contributes only plans; no CNPJ is needed because nothing per-company is merged.
     */
    private void gerarBlocoD200(PrintWriter p, BlocoD conhecimentos, UtilWritterBlocoD w) {
        if (conhecimentos != null) {
            for (Object o : conhecimentos.getRegistrosD200()) {
                RegD200 r = (RegD200) o;
                w.writterRegD200Conhecimentos(p, r, cont, planoConta);
            }
            putPlanoContas(conhecimentos.getPlanosContas());
        }
    }

    /**
     * D500 contributes participants and observations but no plans.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD notasTerceiros, String cnpjEmpresa, UtilWritterBlocoD w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                w.writterRegD500NotasTerceiros(p, r, cont, planoConta);
                setObservacoesC500(r.getObsFaturamento(), cnpjEmpresa);
            }
            putParticpantes(notasTerceiros.getParticipantes(), cnpjEmpresa);
        }
    }

    private File createWritterBlock9() throws IOException {
        // Block 9 is built purely from the shared counter: 9001, 9900 with per-register counts,
        // 9990 and 9999.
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

    private File writterBlock1(Bloco1 bloco1900, Bloco1 bloco1100, Bloco1 bloco1500) throws IOException {
        // Temporary file for block 1; always opened by 1001 and closed by 1990.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        UtilWritterBloco1 w = new UtilWritterBloco1();

        // Block 1 has data when any of the three register lists is non-empty; a null holder or
        // list counts as empty.
        boolean comDados = (bloco1900 != null && bloco1900.getRegistros1900() != null && !bloco1900.getRegistros1900().isEmpty())
                || (bloco1100 != null && bloco1100.getRegistros1100() != null && !bloco1100.getRegistros1100().isEmpty())
                || (bloco1500 != null && bloco1500.getRegistros1500() != null && !bloco1500.getRegistros1500().isEmpty());

        gerarBloco1001(p, comDados, w);

        // Output order is 1100, 1500, 1900, regardless of the order in which they were read.
        if (comDados) {
            gerarBloco1100(p, bloco1100, w);
            gerarBloco1500(p, bloco1500, w);
            gerarBloco1900(p, bloco1900, w);
        }

        gerarBloco1990(p, w);

        p.flush();
        p.close();
        return f;
    }

    private File createWritterBlockF(Date dataIn, Date dataFim, List<Empresa> empresas, SpedPisCofins vo) throws IOException {
        // Block F is not switched off by the flag map; every distinct CNPJ is processed for every
        // regime.
        File f = File.createTempFile("sped_bloco_f", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoF w = new UtilWritterBlocoF();

        boolean comDados = false;
        boolean flag = false;
        int contador = 1;

        // With no valid companies this list is empty, the loop never runs, and only F990 is
        // written.
        List<String> cnpjEmpresas = new ArrayList<String>();
        for (Empresa empresa : empresas) {
            if (!cnpjEmpresas.contains(empresa.getPessoa().getComplemento().getCnpj())) {
                cnpjEmpresas.add(empresa.getPessoa().getComplemento().getCnpj());
            }
        }

        int nrEmpresas = cnpjEmpresas.size();

        for (String cnpjEmpresa : cnpjEmpresas) {
            // Depends only on vo, so it is the same for every CNPJ.
            Boolean utilizaCodAux = getEmpresaUtilizaCodigoAuxiliar(vo);
            BlocoF blocoF100 = null;

            // F120 and F130 are read for every regime.
            BlocoF blocoF120 = new UtilBDBlocoF120().getRegistrosBlocoF120(cnpjEmpresa, dataIn, dataFim);
            BlocoF blocoF130 = new UtilBDBlocoF130().getRegistrosBlocoF130(cnpjEmpresa, dataIn, dataFim);
            BlocoF blocoF150 = null;
            BlocoF blocoF550 = null;
            BlocoF blocoF500 = null;
            BlocoF blocoF525 = null;

            // Cumulative code "1" reads F500 and F525 from vo alone, code "2" reads F550 per CNPJ,
            // and a null or other code reads F100 and F150; the other variables stay null.
            if (vo.getIndicadorRegimeCumulativo() != null
                    && vo.getIndicadorRegimeCumulativo().getCodigo().equals("1")) {
                // These readers receive vo but no CNPJ, so every CNPJ iteration gets results from
                // the same call arguments.
                blocoF500 = new UtilBDBlocoF500().getRegistrosBlocoF500(vo);
                blocoF525 = new UtilBDBlocoF525().getRegistrosBlocoF525(vo);
            } else if (vo.getIndicadorRegimeCumulativo() != null
                    && vo.getIndicadorRegimeCumulativo().getCodigo().equals("2")) {
                blocoF550 = new UtilBDBlocoF550().getRegistrosBlocoF550(cnpjEmpresa, dataIn, dataFim);
            } else {
                blocoF100 = new UtilBDBlocoF100().getLancamentosBlocoF100(cnpjEmpresa, dataIn, dataFim, utilizaCodAux);
                blocoF150 = new UtilBDBlocoF150().getRegistrosBlocoF150(vo, cnpjEmpresa);
            }

            // F600 is read from vo only, F700 from vo and the CNPJ.
            BlocoF blocoF600 = new UtilBDBlocoF600().getRegistrosBlocoF600(vo);
            BlocoF blocoF700 = new UtilBDBlocoF700().getRegistrosBlocoF700(vo, cnpjEmpresa);

            // True when any of the nine results has records; nulls count as empty.
            comDados = existeRegistrosBlocoF(blocoF100, blocoF120, blocoF130, blocoF150, blocoF550, blocoF500, blocoF525, blocoF600, blocoF700);

            if (!flag) {
                flag = gerarBlocoF001(p, comDados, flag, contador, nrEmpresas, w);
            }

            // Output order per CNPJ: F010, F100, F120, F130, F150, F500, F525, F550, F600, F700;
            // null sources write nothing.
            if (comDados) {
                gerarBlocoF010(p, cnpjEmpresa, w);
                gerarBlocoF100(p, blocoF100, cnpjEmpresa, w);
                gerarBlocoF120(p, blocoF120, w);
                gerarBlocoF130(p, blocoF130, w);
                gerarBlocoF150(p, blocoF150, w);
                gerarBlocoF500(p, blocoF500, w);
                gerarBlocoF525(p, blocoF525, w);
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

    private File createWritterBlockM(Date dataIn, Date dataFim, GrupoEmpresa grupoEmpresa, SpedPisCofins vo) throws IOException {
        // Temporary file for block M; M001 and M990 are written in every branch.
        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoM w = new UtilWritterBlocoM();

        boolean comDados = false;
        // The apportionment is found by the period's start date and the group; null means block M
        // is written without data.
        ApuracaoPisCofins apuracaoPisCofins = new UtilBDBlocoM().getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(dataIn, grupoEmpresa);
        List<Reg500> planosContas = new UtilBDBlocoM().findPlanoContas(dataIn, grupoEmpresa);

        // Block M carries data only when requested and an apportionment exists.
        if (vo.getGerarBlocoM() == 1 && apuracaoPisCofins != null) {
            comDados = true;

            // Option 1 writes only M400 and M800; otherwise the full M100, M200, M350, M400, M500,
            // M600 and M800 sequence is written.
            if (vo.getGerarBlocoM400M800() == 1) {
                gerarBlocoM001(p, comDados, w);
                gerarBlocoM400(p, w, apuracaoPisCofins);
                gerarBlocoM800(p, w, apuracaoPisCofins);
                gerarBlocoM990(p, w);
            } else {

                gerarBlocoM001(p, comDados, w);
                gerarBlocoM100(p, w, apuracaoPisCofins);
                gerarBlocoM200(p, w, apuracaoPisCofins);
                gerarBlocoM350(p, w, apuracaoPisCofins);
                gerarBlocoM400(p, w, apuracaoPisCofins);
                gerarBlocoM500(p, w, apuracaoPisCofins);
                gerarBlocoM600(p, w, apuracaoPisCofins);
                gerarBlocoM800(p, w, apuracaoPisCofins);
                gerarBlocoM990(p, w);
            }
            // Plans found for the period reach 0500 only when block M has data.
            putPlanoContas(planosContas);

        } else {
            // Empty block: M001 with no data, then M990.
            gerarBlocoM001(p, comDados, w);
            gerarBlocoM990(p, w);
        }
        p.flush();
        p.close();
        return f;
    }

    /**
     * Truncates or creates the target file and copies the blocks in output order 0, A, C, D, F, M,
     * P, 1, 9, then deletes the temporary files.
     */
    private void apendToSomeFile(File file, File bloco0, File blocoA, File blocoC, File blocoD, File blocoF, File blocoM, File bloco1, File bloco9, File blocoP) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);

        copy(bloco0, out);
        copy(blocoA, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoF, out);
        copy(blocoM, out);
        // Block P goes between M and 1; when P was not requested its file is empty and adds
        // nothing.
        copy(blocoP, out);
        copy(bloco1, out);
        copy(bloco9, out);

        // Deletion happens only after every copy succeeded.
        bloco0.delete();
        blocoA.delete();
        blocoC.delete();
        blocoD.delete();
        blocoF.delete();
        blocoM.delete();
        blocoP.delete();
        bloco1.delete();
        bloco9.delete();

        out.close();
    }

    /**
     * Streams src into out in 1024-byte chunks; read returns -1 at end of file, which ends the
     * loop, and out is left open for the next block.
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
     * Third-party service notes use the same A100 writer as own notes; each note's A110
     * observations become Reg450 entries for this CNPJ.
     */
    private void gerarBlocoA100NotaTerceiros(PrintWriter p, BlocoA notasTerceiros, String cnpjEmpresa, UtilWritterBlocoA w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosA100()) {
                RegA100 r = (RegA100) o;
                w.writterRegA100NotasPropriasTerceiros(p, r, cont, planoConta);

                setObservacoesNotaA110(r.getObservacoes(), cnpjEmpresa);
            }
            putProdutos(notasTerceiros.getProdutos(), cnpjEmpresa);
            putParticpantes(notasTerceiros.getParticipantes(), cnpjEmpresa);
            putUnidMedida(notasTerceiros.getUnidMedidas(), cnpjEmpresa);
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Own service notes: A100 records are written, then products, participants, units and plans
     * are merged.
     */
    private void gerarBlocoA100NotaPropria(PrintWriter p, BlocoA notasProprias, String cnpjEmpresa, UtilWritterBlocoA w) {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosA100()) {
                RegA100 r = (RegA100) o;
                w.writterRegA100NotasPropriasTerceiros(p, r, cont, planoConta);

                setObservacoesNotaA110(r.getObservacoes(), cnpjEmpresa);
            }

            putProdutos(notasProprias.getProdutos(), cnpjEmpresa);
            putParticpantes(notasProprias.getParticipantes(), cnpjEmpresa);
            putUnidMedida(notasProprias.getUnidMedidas(), cnpjEmpresa);
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Writes the A010 line as "|A010|" + cleaned CNPJ + "|" + CRLF and counts it under "A010";
     * char plus String concatenation yields text, not a numeric sum.
     */
    private void writterA010(PrintWriter p, String cnpj) {
        p.append(separator + "A010");
        p.append(separator + form.clearString(cnpj));
        p.append(separator + endOfRegister);
        cont.soma1("A010");
    }

    /**
     * F100 feeds participants, products, units, cost centers and plans for block 0.
     */
    private void gerarBlocoF100(PrintWriter p, BlocoF blocoF, String cnpjEmpresa, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF100()) {
                RegF100 r = (RegF100) o;
                w.writterRegF100(p, r, cont, planoConta);
            }
            putParticpantes(blocoF.getParticipantes(), cnpjEmpresa);
            putProdutos(blocoF.getProdutos(), cnpjEmpresa);
            putUnidMedida(blocoF.getUnidadeMedidas(), cnpjEmpresa);
            putCentroCustos(blocoF.getCentroCustos());
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * F120 feeds cost centers and plans.
     */
    private void gerarBlocoF120(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF120()) {
                RegF120 r = (RegF120) o;
                w.writterRegF120(p, r, cont, planoConta);
            }
            putCentroCustos(blocoF.getCentroCustos());
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * F130 feeds cost centers and plans.
     */
    private void gerarBlocoF130(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF130()) {
                RegF130 r = (RegF130) o;
                w.writterRegF130(p, r, cont, planoConta);
            }
            putCentroCustos(blocoF.getCentroCustos());
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * F150 carries its plan per record, so each non-null one is added individually.
     */
    private void gerarBlocoF150(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF150()) {
                RegF150 r = (RegF150) o;
                w.writterRegF150(p, r, cont, planoConta);
                if (r.getPlanoConta() != null) {
                    putPlanoContas(r.getPlanoConta());
                }
            }
        }
    }

    /**
     * F500 records are written without adding anything to block 0's sets.
     */
    private void gerarBlocoF500(PrintWriter p, BlocoF blocoF500, UtilWritterBlocoF w) {
        if (blocoF500 != null) {
            for (Object o : blocoF500.getRegistrosF500()) {
                RegF500 r = (RegF500) o;

                w.writterRegF500(p, r, cont);

            }
        }
    }

    /**
     * F525 records are written without adding anything to block 0's sets.
     */
    private void gerarBlocoF525(PrintWriter p, BlocoF blocoF525, UtilWritterBlocoF w) {
        if (blocoF525 != null) {
            for (Object o : blocoF525.getRegistrosF525()) {
                RegF525 r = (RegF525) o;

                w.writterRegF525(p, r, cont);
            }
        }
    }

    /**
     * F550 records are written and the block's plans are added.
     */
    private void gerarBlocoF550(PrintWriter p, BlocoF blocoF550, UtilWritterBlocoF w) {
        if (blocoF550 != null) {

            for (Object o : blocoF550.getRegistrosF550()) {
                RegF550 r = (RegF550) o;
                w.writterRegF550(p, r, cont);
            }
            putPlanoContas(blocoF550.getPlanoContas());
        }
    }

    /**
     * F600 records are written without adding anything to block 0's sets.
     */
    private void gerarBlocoF600(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF600()) {
                RegF600 r = (RegF600) o;
                w.writterRegF600(p, r, cont);
            }
        }
    }

    /**
     * F700 records are written without adding anything to block 0's sets.
     */
    private void gerarBlocoF700(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF700()) {
                RegF700 r = (RegF700) o;
                w.writterRegF700(p, r, cont);
            }
        }
    }

    /**
     * Every block starts enabled and Registro1900 disabled; cumulative-regime codes "1" and "2"
     * both disable A, C and D and enable 1900, while a null indicator or another code keeps the
     * defaults.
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
                h.put("BlocoA", false);
                h.put("BlocoC", false);
                h.put("BlocoD", false);
                h.put("BlocoF", true);
                h.put("BlocoM", true);
                h.put("Registro1900", true);
            } else if (vo.getIndicadorRegimeCumulativo().getCodigo().equals("2")) {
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
     * Writes each 1900 record; a null holder is skipped.
     */
    private void gerarBloco1900(PrintWriter p, Bloco1 bloco1900, UtilWritterBloco1 w) {
        if (bloco1900 != null && !bloco1900.getRegistros1900().isEmpty()) {
            for (Object o : bloco1900.getRegistros1900()) {
                Reg1900 r = (Reg1900) o;
                w.writerReg1900(p, r, cont);
            }
        }
    }

    /**
     * Third-party C100 is tested through its C010 list because those results group C100 under C010
     * entries.
     */
    private boolean existeRegistrosBlocoC(BlocoC notasPropriasC100, BlocoC notasTerceirosC100, BlocoC notasPropriasC380, BlocoC notasTerceirosC395, BlocoC notasTerceirosC500, BlocoC nfceC100) {
        return (notasPropriasC100 != null && notasPropriasC100.getRegistrosC100() != null && !notasPropriasC100.getRegistrosC100().isEmpty())
                || (nfceC100 != null && nfceC100.getRegistrosC100() != null && !nfceC100.getRegistrosC100().isEmpty())
                || (notasTerceirosC100 != null && notasTerceirosC100.getRegistrosC010() != null && !notasTerceirosC100.getRegistrosC010().isEmpty())
                || (notasPropriasC380 != null && notasPropriasC380.getRegistrosC380() != null && !notasPropriasC380.getRegistrosC380().isEmpty())
                || (notasTerceirosC395 != null && notasTerceirosC395.getRegistrosC395() != null && !notasTerceirosC395.getRegistrosC395().isEmpty())
                || (notasTerceirosC500 != null && notasTerceirosC500.getRegistrosC500() != null && !notasTerceirosC500.getRegistrosC500().isEmpty());

    }

    private void gerarBlocoC010(PrintWriter p, String cnpj, UtilWritterBlocoC w) {
        w.writterC010(p, cnpj, cont);
    }

    /**
     * True when either A100 list exists and is not empty.
     */
    private boolean existeRegistrosBlocoA(BlocoA notasServicoTercA100, BlocoA notasServicoPropA100) {
        return (notasServicoTercA100 != null && notasServicoTercA100.getRegistrosA100() != null && !notasServicoTercA100.getRegistrosA100().isEmpty())
                || (notasServicoPropA100 != null && notasServicoPropA100.getRegistrosA100() != null && !notasServicoPropA100.getRegistrosA100().isEmpty());
    }

    private void gerarBlocoA010(PrintWriter p, String cnpj) {
        writterA010(p, cnpj);
    }

    /**
     * True when any of D100, D500 or D200 has records.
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
     * True when any of the nine F sources has records.
     */
    private boolean existeRegistrosBlocoF(BlocoF blocoF100, BlocoF blocoF120, BlocoF blocoF130, BlocoF blocoF150, BlocoF blocoF550, BlocoF blocoF500, BlocoF blocoF525, BlocoF blocoF600, BlocoF blocoF700) {
        return ((blocoF100 != null && blocoF100.getRegistrosF100() != null && !blocoF100.getRegistrosF100().isEmpty())
                || (blocoF120 != null && blocoF120.getRegistrosF120() != null && !blocoF120.getRegistrosF120().isEmpty())
                || (blocoF130 != null && blocoF130.getRegistrosF130() != null && !blocoF130.getRegistrosF130().isEmpty())
                || (blocoF150 != null && blocoF150.getRegistrosF150() != null && !blocoF150.getRegistrosF150().isEmpty())
                || (blocoF600 != null && blocoF600.getRegistrosF600() != null && !blocoF600.getRegistrosF600().isEmpty())
                || (blocoF700 != null && blocoF700.getRegistrosF700() != null && !blocoF700.getRegistrosF700().isEmpty())
                || (blocoF550 != null && blocoF550.getRegistrosF550() != null && !blocoF550.getRegistrosF550().isEmpty())
                || (blocoF500 != null && blocoF500.getRegistrosF500() != null && !blocoF500.getRegistrosF500().isEmpty())
                || (blocoF525 != null && blocoF525.getRegistrosF525() != null && !blocoF525.getRegistrosF525().isEmpty()));
    }

    private void gerarBlocoF010(PrintWriter p, String cnpj, UtilWritterBlocoF w) {
        w.writterF010(p, cnpj, cont);
    }

    /**
     * 0100 needs the company's accountant record; a missing person stops the whole run with an
     * exception.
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

    private void gerarBloco0120(PrintWriter p, SpedPisCofins vo, UtilWritterBloco0 w) {
        w.writterReg0120(p, vo, cont);
    }

    /**
     * Passes every per-CNPJ map, which must already be filled by blocks A, C, D and F.
     */
    private void gerarBloco0140(PrintWriter p, List empresas, Date dataIn, Date dataFim, Reg0145 reg0145, UtilWritterBloco0 w) throws ExceptionDatabase {
        w.writterReg0140(p, empresas, dataIn, dataFim, reg0145, cont, hashEmpresasParicipantes, hashEmpresasUnidades, hashEmpresasProdutos, hashEmpresasNaturezas, hashEmpresasObservacoes);
    }

    /**
     * The default plan is added just before printing so it appears in 0500 whenever planoConta is
     * set.
     */
    private void gerarBloco0500(PrintWriter p, UtilWritterBloco0 w) {
        criarReg0500Padrao();
        w.writterReg0500(p, cont, hashEmpresasPlanos);
    }

    /**
     * Prints the cost centers collected from F100, F120 and F130.
     */
    private void gerarBloco0600(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0600(p, cont, hashEmpresasCentroCustos);
    }

    private void gerarBloco0990(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0990(p, cont);
    }

    /**
     * 0000 opens the file with the period, company, request and tax options.
     */
    private void gerarBloco0000(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, UtilWritterBloco0 w, OpcoesImpostosEmp opcoesImpostos) {
        w.writterReg0000(p, dataIn, dataFim, emp, vo, cont, opcoesImpostos);

    }

    private void gerarBloco0001(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0001(p, cont);
    }

    /**
     * 0035 is written from vo; the company argument is not passed on.
     */
    private void gerarBloco0035(PrintWriter p, Empresa emp, SpedPisCofins vo, UtilWritterBloco0 w) {
        w.writterReg0035(p, vo, cont);
    }

    /**
     * Converts each A110 into a Reg450 with the same description and id and merges them into the
     * CNPJ's observation set; a null list adds nothing.
     */
    private void setObservacoesNotaA110(List<RegA110> observacoes, String cnpjEmpresa) {
        if (observacoes != null) {
            List dados = new ArrayList();
            for (Object o : observacoes) {
                RegA110 reg = (RegA110) o;
                Reg450 r = new Reg450();
                r.setDescricao(reg.getDescricao());
                r.setIdObservacao(reg.getIdObservacao());
                dados.add(r);

            }
            putObservacoes(dados, cnpjEmpresa);
        }
    }

    /**
     * True for situation codes 02, 03, 04 and 05 (case-insensitive); for example "00" gives false,
     * so the document is written with its children.
     */
    private boolean getDocCanceladoOuInutilizado(String sitDoc) {
        return sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
    }

    /**
     * Same conversion as for A110, from C110 observations.
     */
    private void setObservacoesC110(List<RegC110> observacoes, String cnpjEmpresa) {
        if (observacoes != null) {
            List dados = new ArrayList();
            for (Object o : observacoes) {
                RegC110 reg = (RegC110) o;
                Reg450 r = new Reg450();
                r.setDescricao(reg.getDescricao());
                r.setIdObservacao(reg.getIdObservacao());
                dados.add(r);

            }
            putObservacoes(dados, cnpjEmpresa);
        }
    }

    /**
     * A billing observation becomes one Reg450 with its identifier as id and its name as
     * description.
     */
    private void setObservacoesC500(ObsFaturamento obsFaturamento, String cnpjEmpresa) {
        if (obsFaturamento != null) {
            List dados = new ArrayList();
            Reg450 reg450 = new Reg450();
            reg450.setIdObservacao(obsFaturamento.getIdentificador());
            reg450.setDescricao(obsFaturamento.getNome());
            dados.add(reg450);

            putObservacoes(dados, cnpjEmpresa);
        }
    }

    /**
     * Returns the writer's flag, which the caller stores to stop further F001 calls.
     */
    private boolean gerarBlocoF001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoF w) {
        return w.writterF001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBloco1001(PrintWriter p, boolean comDados, UtilWritterBloco1 w) {
        w.writter1001(p, comDados, cont);
    }

    private void gerarBloco1990(PrintWriter p, UtilWritterBloco1 w) {
        w.writter1990(p, cont);
    }

    private void gerarBlocoF990(PrintWriter p, UtilWritterBlocoF w) {
        w.writterF990(p, cont);
    }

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

    /**
     * Returns the writer's flag, which the caller stores to stop further A001 calls.
     */
    private boolean gerarBlocoA001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoA w) {
        return w.writerA001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoA990(PrintWriter p, UtilWritterBlocoA w) {
        w.writterA990(p, cont);
    }

    /**
     * Returns the writer's flag, which the caller stores to stop further C001 calls.
     */
    private boolean gerarBlocoC001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoC w) {
        return w.writerC001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoC990(PrintWriter p, UtilWritterBlocoC w) {
        w.writterC990(p, cont);
    }

    /**
     * Returns the writer's flag, which the caller stores to stop further D001 calls.
     */
    private boolean gerarBlocoD001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoD w) {
        return w.writterRegD001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoD990(PrintWriter p, UtilWritterBlocoD w) {
        w.writterD990(p, cont);
    }

    /**
     * Reads 0145 for the activity codes, period and the request's contribution-incidence setting;
     * only the returned record is used by the caller.
     */
    private Reg0145 getRegistr0145(PrintWriter p, Date dataIn, Date dataFim, SpedPisCofins vo, UtilWritterBloco0 w, List codigosAtivEc) throws SpedPisCofinsWritterException, ExceptionDatabase {
        Reg0145 r = new UtilBDBloco0().getBloco0145(codigosAtivEc, dataIn, dataFim, vo.getIncidenciaTribContrPrev());
        return r;
    }

    /**
     * Returns the writer's flag; createWritterBlockP calls it once.
     */
    private boolean gerarBlocoP001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoP w) {
        return w.writerP001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    private void gerarBlocoP010(PrintWriter p, String cnpj, UtilWritterBlocoP w) {
        w.writterP010(p, cnpj, cont);
    }

    /**
     * Writes P100 records using the revenue total set in block 0, returns the total contribution
     * for P200 and adds P100 plans to the plan set.
     */
    private Double gerarBlocoP100(PrintWriter p, BlocoP blocoP100, UtilWritterBlocoP w) {
        Double valorTotalApurado = w.writterP100(p, blocoP100.getRegistrosP100(), cont, vrReceitaBrutaTotal);
        putPlanoContas(blocoP100.getPlanoContas());
        return valorTotalApurado;
    }

    private void gerarBlocoP990(PrintWriter p, UtilWritterBlocoP w) {
        w.writterP990(p, cont);
    }

    /**
     * Builds P200 from the ajustes in vo: each becomes a P210 and is summed as a reduction
     * (indicator 0) or an addition (any other indicator).
     */
    private void gerarBlocoP200(PrintWriter p, SpedPisCofins vo, Double valorTotalApurado, UtilWritterBlocoP w) {
        Double valorAjusteReducao = 0.00;
        Double valorAjusteAcrescimo = 0.00;

        List registrosP210 = new ArrayList();
        for (Object o : vo.getRegistrosP210()) {
            AjusteContribuicaoPrevidenciaPisCofins ajuste = (AjusteContribuicaoPrevidenciaPisCofins) o;

            RegP210 regP210 = new RegP210();

            regP210.setIndicadorAjuste(ajuste.getIndicadorAjuste());
            regP210.setDataReferencia(ajuste.getDataAjuste());
            regP210.setCodigoAjuste(ajuste.getCodigoAjuste().getCodigo());
            regP210.setDescricaoAjuste(ajuste.getDescricaoAjuste());
            regP210.setNumDoc(ajuste.getNrProcesso());
            regP210.setValorAjuste(ajuste.getValorAjuste());
            registrosP210.add(regP210);

            // Indicator 0 counts as reduction; every other value, including unexpected ones,
            // counts as addition.
            if (ajuste.getIndicadorAjuste().equals((short) 0)) { //Redução
                valorAjusteReducao = valorAjusteReducao + ajuste.getValorAjuste();
            } else { //Acréscimo
                valorAjusteAcrescimo = valorAjusteAcrescimo + ajuste.getValorAjuste();
            }
        }

        RegP200 r = new RegP200();

        // Reference period is the start date's month and four-digit year, "MMyyyy".
        r.setPeriodoReferencia(DateUtil.dateToStr(vo.getDataInicial(), "MMyyyy"));
        r.setValorTotalContApurado(valorTotalApurado);
        r.setValorTotalAjustesReducao(valorAjusteReducao);
        r.setValorTotalAjustesAcrescimo(valorAjusteAcrescimo);
        // Contribution due is apurado minus reductions plus additions; for example 1000.00
        // apurado, 100.00 reductions and 50.00 additions give 950.00.
        r.setValorTotalContDev((r.getValorTotalContApurado() - r.getValorTotalAjustesReducao()) + r.getValorTotalAjustesAcrescimo());
        // The revenue code is the configured code with "01" appended, so a code C is written as
        // C01.
        r.setCodigoReceita(vo.getCodigoReceitaContribuicaoPrevidenciaria().getCodigo() + "01");
        r.setRegistrosP210(registrosP210);
        w.writterP200(p, r, cont);
    }

    private void gerarBlocoM100(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM100(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM200(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM200(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM350(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM350(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM400(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM400(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM500(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM500(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM600(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM600(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM800(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM800(p, cont, apuracaoPisCofins);
    }

    /**
     * Same flow as own-note C100, plus C175 for the NFC-e items of each document that is not
     * cancelled or voided.
     */
    private void gerarBlocoC100NFCe(PrintWriter p, BlocoC nfces, String cnpjEmpresa, UtilWritterBlocoC w, Short indicadorApuracaoIpi) {
        if (nfces != null) {
            for (Object o : nfces.getRegistrosC100()) {
                RegC100 r = (RegC100) o;
                boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                w.writterC100NotasProprias(p, r, docCancInut, cont);
                if (!docCancInut) {
                    w.writterC110(p, r.getObservacoes(), cont);
                    setObservacoesC110(r.getObservacoes(), cnpjEmpresa);
                    w.writterC111(p, r.getProcessosReferenciados(), cont);
                    w.writterC170(p, r.getItensDocumento(), cont, cnpjEmpresa, planoConta, indicadorApuracaoIpi);
                    w.writterC175(p, r.getItensNFCe(), cont);
                }
            }
            putParticpantes(nfces.getParticipantes(), cnpjEmpresa);
            putProdutos(nfces.getProdutos(), cnpjEmpresa);
            putNatOperacao(nfces.getNatOperacao(), cnpjEmpresa);
            putUnidMedida(nfces.getUnidadeMedidas(), cnpjEmpresa);
            putPlanoContas(nfces.getPlanoContas());
        }
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    /**
     * True only when vo is non-null and its auxiliary-code option equals 1; null or any other
     * value gives false.
     */
    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedPisCofins vo) {
        if (vo != null && ToolMethods.isEquals(vo.getUtilizarCodAuxProduto(), (short) 1)) {
            return true;
        }
        return false;
    }

    /**
     * Copies code, id, creation date, description, brand and, when present, the SPED nature code
     * of the default plan into a Reg500 and adds it to the plan set; nothing is added when no plan
     * was chosen.
     */
    private void criarReg0500Padrao() {
        if (planoConta != null) {
            Reg500 r = new Reg500();
            r.setCodigo(planoConta.getCodigo());
            r.setIdPlanoContas(planoConta.getIdentificador());
            r.setDataInclusao(planoConta.getDataCadastro());
            r.setDescricao(planoConta.getDescricao());
            r.setMarca(planoConta.getMarca());
            if (planoConta.getNaturezaOperacaoPC() != null) {
                r.setCodNaturezaContaSped(planoConta.getNaturezaOperacaoPC().getCodigo());
            }
            putPlanoContas(r);
        }
    }

    /**
     * Returns the IPI indicator from the tax options of the first company whose CNPJ equals the
     * given one, or null when none matches.
     */
    private Short getIndicadorApuracaoIpiPorCnpj(String cnpjEmpresa, List<Empresa> empresas) {
        for (Empresa empresa : empresas) {
            if (ToolMethods.isEquals(cnpjEmpresa, empresa.getPessoa().getComplemento().getCnpj())) {
                OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(empresa);
                return opcoesImpostos.getIndicadorApuracaoIpi();
            }
        }
        return null;
    }

    /**
     * Writes each 1100 record; a null holder is skipped.
     */
    private void gerarBloco1100(PrintWriter p, Bloco1 bloco1100, UtilWritterBloco1 w) {
        if (bloco1100 != null && !bloco1100.getRegistros1100().isEmpty()) {
            for (Object o : bloco1100.getRegistros1100()) {
                Reg1100 r = (Reg1100) o;
                w.writerReg1100(p, r, cont);
            }
        }
    }

    /**
     * Writes each 1500 record; a null holder is skipped.
     */
    private void gerarBloco1500(PrintWriter p, Bloco1 bloco1500, UtilWritterBloco1 w) {
        if (bloco1500 != null && !bloco1500.getRegistros1500().isEmpty()) {
            for (Object o : bloco1500.getRegistros1500()) {
                Reg1500 r = (Reg1500) o;
                w.writerReg1500(p, r, cont);
            }
        }
    }

    /**
     * Maps the request's short option to a Boolean, true only when ToolMethods.isAffirmative
     * accepts it.
     */
    private Boolean getIncluirNotasEntradasZeradasBlocoC100(Short incluirNotaEntradaPisCofinsZeroBlocoC100) {
        if (ToolMethods.isAffirmative(incluirNotaEntradaPisCofinsZeroBlocoC100)) {
            return true;
        }
        return false;
    }

}
