/*
 * Builds a PIS/COFINS SPED text file for a company group by writing each block into its own
 * temporary file and then joining them into the target file. spedPisCofinsWritter drives the run:
 * it checks the required settings, registers each group company in per-company sets, and writes
 * blocks A, C, D, F and M, then block 0, then blocks P, 1 and 9. While the data blocks are
 * written, their helpers add participants, products, operation natures, units, observations,
 * account plans and cost centers to field sets, which block 0 later lists in 0140, 0500 and 0600.
 * One ContadorRegistros counts the records as they are written, and block 9 is built last so that
 * it receives the finished counts. Because the counter and the sets live in fields, they carry
 * state from one call to the next within a run.
 */
package selverio.service.impl.spedpiscofins.versao003;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.AjusteContribuicaoPrevidenciaPisCofins;
import selverio.model.vo.ApuracaoPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.IndicadorIncidenciaTributaria;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedPisCofins;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF525;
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
import selverio.service.impl.spedpiscofins.versao003.util.blocoa.UtilBDBlocoA100RpsEntrada;
import selverio.service.impl.spedpiscofins.versao003.util.blocoa.UtilBDBlocoA100RpsSaida;
import selverio.service.impl.spedpiscofins.versao003.util.blocoa.writter.UtilWritterBlocoA;
import selverio.service.impl.spedpiscofins.versao003.util.blococ.UtilBDBlocoC100NFCe;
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
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF500;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF550;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF600;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF700;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.writter.UtilBDBlocoF525;
import selverio.service.impl.spedpiscofins.versao003.util.blocof.writter.UtilWritterBlocoF;
import selverio.service.impl.spedpiscofins.versao003.util.blocom.UtilBDBlocoM;
import selverio.service.impl.spedpiscofins.versao003.util.blocom.writter.UtilWritterBlocoM;
import selverio.service.impl.spedpiscofins.versao003.util.blocop.UtilBDBlocoP;
import selverio.service.impl.spedpiscofins.versao003.util.blocop.writter.UtilWritterBlocoP;
import selverio.tools.DateUtil;

public class SpedPisCofinsWritter003_1 {

    /**
     * Formatting helper; in this class only writterA010 uses it, to pass the CNPJ through
     * clearString before the CNPJ is printed.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * CR LF that ends the record this class prints by itself (A010), placed after the closing
     * separator.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    /**
     * Record counter handed to every block writer and helper; writterA010 adds to it with soma1
     * and the record code. The block 9 writer receives it only after all other blocks are written,
     * so whatever it reads covers the whole file.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Objetos deste mapa guardam, por empresa, os objetos correspondentes aos registros do Sped.
     */
    private HashMap hashEmpresasProdutos = new HashMap();
    /**
     * Like the products map, these four maps take a group company as key and hold a HashSet as
     * value: operation natures, units, participants and observations (the observations as Reg450
     * entries). The put helpers fill all five, and the 0140 writer reads them together.
     */
    private HashMap hashEmpresasNaturezas = new HashMap();
    private HashMap hashEmpresasUnidades = new HashMap();
    private HashMap hashEmpresasParicipantes = new HashMap();
    private HashMap hashEmpresasObservacoes = new HashMap();
    /**
     * Account plans and cost centers are kept in one set each for the whole group rather than per
     * company; 0500 and 0600 read these sets, and entries that are equal collapse into one.
     */
    private HashSet hashEmpresasPlanos = new HashSet();
    private HashSet hashEmpresasCentroCustos = new HashSet();
    /**
     * Read by blocks A, C and D, which compare its code with "2" to skip the third-party entry
     * queries, so it must be set whenever those blocks are enabled.
     */
    private IndicadorIncidenciaTributaria indicadorIncidenciaTrib;
    /**
     * Gross revenue total from register 0145. It is stored while block 0 is built and read by
     * P100, and block 0 is created before block P, so the value is ready in time; it stays 0 when
     * block P is off.
     */
    private Double vrReceitaBrutaTotal = (double) 0;

    //--> Preenchimento do arquivo Txt. Gerenciados pelos outros metodos.
    public void spedPisCofinsWritter(SpedPisCofins vo, File file) throws SpedPisCofinsWritterException, ExceptionDatabase, ExceptionService, SpedPisCofinsStructureException {
        //prepara as datas da escrita
        Date dataIn = vo.getDataInicial();
        Date dataFim = vo.getDataFinal();
        
        // Kept in a field because the block A, C and D methods read it directly instead of taking
        // it as a parameter.
        this.indicadorIncidenciaTrib = vo.getIndicadorIncidenciaTributaria();

        try {

            Empresa emp = vo.getEmpresa();

            // Tax options of the requesting company. The SPED profile code and the activity
            // indicator are read here, so a missing indicator stops the run before any temporary
            // file exists.
            OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();
            if (opcoesImpostos.getIndicadorAtividade() == null) {
                throw new SpedPisCofinsWritterException("Primeiro, informe o Indicador de Atividade no cadastro de Empresa.");
            }
            //listas que guardam o resultados das query do Bloco 0
            List codigosAtivEc = new ArrayList();
            // Activity codes feed 0145 and P100 only. With block P off the list stays empty but is
            // still passed on to blocks 0 and P.
            if (vo.getGerarBlocoP() == 1) {
                codigosAtivEc = new UtilBDBloco0().getCodigoAtividadeEcPisCofins(dataIn, dataFim);
                if ((codigosAtivEc == null) || (codigosAtivEc.isEmpty())) {
                    throw new SpedPisCofinsWritterException("Primeiro informe os Códigos de Atividade Econômica.\nNecessário para geração do Bloco P");
                }
            }
            // The per-company sets are created here, so every put helper later finds a
            // set for any company in this list.
            List<Empresa> empresasDados = Context.get(ServiceGrupoEmpresaImpl.class).getEmpresasGrupo(vo.getGrupoEmpresa());

            List<Empresa> empresas = new ArrayList<Empresa>();
            for (Object o : empresasDados) {
                // The group service hands back the companies themselves; an EmpresaDados entry is
                // resolved to its company.
                Empresa e = o instanceof Empresa ? (Empresa) o : new UtilBDBloco0().findEmpresaPorEmpresaDados((EmpresaDados) o);
                //monta o grupo com todas as empresas existentes
                //inicializa o map que contera dados de cada empresa por tabela
                hashEmpresasProdutos.put(e, new HashSet());
                hashEmpresasNaturezas.put(e, new HashSet());
                hashEmpresasUnidades.put(e, new HashSet());
                hashEmpresasParicipantes.put(e, new HashSet());
                hashEmpresasObservacoes.put(e, new HashSet());
                empresas.add(e);
            }

            // The regime indicator decides which blocks carry data (see getRegistrosGerados). The
            // 1900 data is read here, before any data block, so its account plans already sit in
            // the shared set when block 0 writes 0500.
            HashMap h = getRegistrosGerados(vo);
            Boolean gerarBloco = (Boolean) h.get("Registro1900");
            Bloco1 bloco1900 = null;
            if (gerarBloco) {
                bloco1900 = new UtilBDBloco1900().getBloco1Reg1900(dataIn, dataFim, emp);
                if (bloco1900 != null) {
                    if (bloco1900.getPlanoContas() != null) {
                        putPlanoContas(bloco1900.getPlanoContas());
                    }
                }
            }

            // The data blocks are built first because they fill the shared sets, so the order of
            // these calls, not the output order, decides what block 0 can list. Block D receives
            // only the first character of the profile code.
            File blocoA = createWritterBlockA(dataIn, dataFim, empresas, h, vo);
            File blocoC = createWritterBlockC(dataIn, dataFim, empresas, h, vo, opcoesImpostos);
            File blocoD = createWritterBlockD(dataIn, dataFim, empresas, perfil.charAt(0), h);
            File blocoF = createWritterBlockF(dataIn, dataFim, empresas, vo);
            File blocoM = createWritterBlockM(dataIn, dataFim, vo.getGrupoEmpresa(), vo);
            // Account plans referenced by P100 are added before block 0, so 0500 will include them.
            if (vo.getGerarBlocoP() == 1) {
                BlocoP planosBlocoP = new UtilBDBlocoP().getBlocoP100(dataIn, dataFim, vo.getGrupoEmpresa().getEmpresaMatriz(), codigosAtivEc);
                if (planosBlocoP != null) {
                    putPlanoContas(planosBlocoP.getPlanoContas());
                }
            }
            // Block 0 is built after the data blocks and block M but is copied first into the
            // output. It reads the per-company sets and the group sets, and it stores
            // vrReceitaBrutaTotal for block P.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, vo, empresas, codigosAtivEc, opcoesImpostos);
            // Block P must follow block 0 because P100 needs the revenue total taken from 0145.
            File blocoP = createWritterBlockP(dataIn, dataFim, empresas, h, vo, codigosAtivEc);
            //cria os componentes do Writter
            File bloco1 = writterBlock1(bloco1900);
            // Created last so the counter passed to 9001 through 9999 already includes the records
            // of blocks 0, A, C, D, F, M, P and 1.
            File bloco9 = createWritterBlock9();
            // The arguments list P last, but apendToSomeFile copies in the order 0, A, C, D, F, M,
            // P, 1, 9.
            this.apendToSomeFile(file, bloco0, blocoA, blocoC, blocoD, blocoF, blocoM, bloco1, bloco9, blocoP);

        } catch (IOException ex) {
            // Only I/O failures on the temporary or target files are caught here. They are logged
            // and rethrown as a writer exception with a fixed directory message, while validation
            // and database exceptions pass through unchanged.
            logger.error(ex.getClass(), ex);
            throw new SpedPisCofinsWritterException("Diretório não encontrado");
        }

    }

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, List empresas, List codigoAtivEc, OpcoesImpostosEmp opcoesImpostos) throws IOException, ExceptionDatabase, SpedPisCofinsWritterException {
        // Each block gets its own file from File.createTempFile, so the blocks can be built in any
        // order and joined at the end.
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        //instanciando as sub classes de escrita
        UtilWritterBloco0 w = new UtilWritterBloco0();

        //registros do bloco 0
        this.vrReceitaBrutaTotal = 0D;
        Reg0145 reg0145 = null;

        // 0145 is only queried here, not printed. The revenue total is first reset to zero and
        // then taken from 0145 when block P is on, and the Reg0145, or null, is handed on to 0140.
        if (vo.getGerarBlocoP() == 1) {
            reg0145 = getRegistr0145(p, empresas, dataIn, dataFim, vo, w, codigoAtivEc);
            this.vrReceitaBrutaTotal = reg0145.getValorReceitaTotal();
        }
        // Records follow the call order 0000, 0001, 0100, 0110, 0111, 0140, 0500, 0600, 0990. 0100
        // throws when the company has no accountant person, which ends the whole run.
        gerarBloco0000(p, dataIn, dataFim, emp, vo, w, opcoesImpostos);
        gerarBloco0001(p, w);
        gerarBloco0100(p, emp, w);
        gerarBloco0110(p, vo, w);
        gerarBloco0111(p, vo, w);
        // 0140 receives the full company list with the sets filled by blocks A to F, so a company
        // without documents is still present, with empty sets.
        gerarBloco0140(p, empresas, dataIn, dataFim, reg0145, w);
        // 0500 and 0600 list the group-wide plans and cost centers gathered so far, including
        // those from 1900, M and the early P100 query.
        gerarBloco0500(p, w);
        gerarBloco0600(p, w);
        gerarBloco0990(p, w);
        p.flush();
        p.close();
        return f;

    }

    private File createWritterBlockA(Date dataIn, Date dataFim, List empresas, HashMap h, SpedPisCofins vo) throws IOException {
        File f = File.createTempFile("sped_bloco_a", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoA w = new UtilWritterBlocoA();

        //registros do Bloco A      
        Boolean gerarBloco = (Boolean) h.get("BlocoA");
        if (gerarBloco) {
            // flag tells whether A001 has been written. The opener is called with the company's
            // 1-based position and the company total until it returns true, and after that it is
            // not called again.
            boolean flag = false;
            int contador = 1;
            int nrEmpresas = empresas.size();
            for (Object o : empresas) {
                Empresa emp = (Empresa) o;
                BlocoA notasServicoTercA100 = null;
                BlocoA notasServicoPropA100 = null;
                //Se a natureza for 2 nao existe bloco A Entrada 
                if (!indicadorIncidenciaTrib.getCodigo().equals("2")) {
                    //instanciando classes que recebem as consultas realizadas em cada subClasse de Escrita    
                    if (vo.getTipoPesqNotaServicoEnt() != null && vo.getTipoPesqNotaServicoEnt() == 1) {
                        // Service entries: a search type of 1 reads RPS entries, and any other
                        // value, or null, reads third-party notes. With incidence code "2" neither
                        // runs, and notasServicoTercA100 stays null.
                        notasServicoTercA100 = new UtilBDBlocoA100RpsEntrada().getBlocoA100NotasServico(dataIn, dataFim, emp);
                    } else {
                        notasServicoTercA100 = new UtilBDBlocoA100NotaTerceiros().getBlocoA100NotasTerceiros(dataIn, dataFim, emp);
                    }
                }

                // Service exits are read for any incidence code; search type 1 selects RPS, and
                // anything else selects own notes.
                if (vo.getTipoPesqNotaServicoSai() != null && vo.getTipoPesqNotaServicoSai() == 1) {
                    notasServicoPropA100 = new UtilBDBlocoA100RpsSaida().getBlocoA100NotasServico(dataIn, dataFim, emp);
                } else {
                    notasServicoPropA100 = new UtilBDBlocoA100NotaPropria().getBlocoA100NotasServico(dataIn, dataFim, emp);
                }

                // A company has data when either source holds at least one A100; a null block or a
                // null list counts as empty.
                boolean comDados = existeRegistrosBlocoA(notasServicoTercA100, notasServicoPropA100);

                // The opener is tried before this company's A010, so the first company's data
                // cannot come ahead of the A001 attempt.
                if (!flag) {
                    flag = gerarBlocoA001(p, comDados, flag, contador, nrEmpresas, w);
                }
                if (comDados) {
                    // A010 is printed by this class through writterA010 rather than by the block A
                    // writer. Own notes are then written before third-party notes.
                    gerarBlocoA010(p, emp.getPessoa().getComplemento().getCnpj());

                    gerarBlocoA100NotaPropria(p, notasServicoPropA100, emp, w);
                    gerarBlocoA100NotaTerceiros(p, notasServicoTercA100, emp, w);
                }
                // contador grows for each company, with or without data, so it keeps giving the
                // position passed to the opener.
                contador++;
            }
        } else {
            // A block the regime leaves out still opens, as a block without data.
            gerarBlocoA001(p, false, false, 1, 1, w);
        }
        // A990 closes the block in both branches, enabled or not.
        gerarBlocoA990(p, w);
        p.flush();
        p.close();
        return f;

    }

    private File createWritterBlockC(Date dataIn, Date dataFim, List empresas, HashMap h, SpedPisCofins vo, OpcoesImpostosEmp opcoesImpostos) throws IOException {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        UtilWritterBlocoC w = new UtilWritterBlocoC();

        Boolean gerarBloco = (Boolean) h.get("BlocoC");
        if (gerarBloco) {
            int contador = 1;
            int nrEmpresas = empresas.size();
            boolean flag = false;
            for (Object o : empresas) {
                Empresa emp = (Empresa) o;

                //instanciando classes que recebem as consultas realizadas em cada subClasse de Escrita
                BlocoC notasTerceirosC100 = null;
                BlocoC notasTerceirosC395 = null;
                BlocoC notasTerceirosC500 = null;

                // Own C100, C380, C400 coupons and NFC-e are read for each company. The C100
                // queries also receive the PIS/COFINS incidences to leave out, and the NFC-e query
                // receives the whole company list.
                BlocoC notasPropriasC100 = new UtilBDBlocoC100NotasPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo.getIncidenciaPisCofinsExcluidas());
                BlocoC notasPropriasC380 = new UtilBDBlocoC380NotaPropria().getBlocoC380NotasProprias(dataIn, dataFim, emp);
                BlocoC cuponsFiscaisC400 = new UtilBDBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(dataIn, dataFim, emp);
                BlocoC nfceC100 = new UtilBDBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, empresas);

                // Incidence code "2" skips the third-party C100, C395 and C500 queries, which then
                // stay null and count as empty.
                if (!indicadorIncidenciaTrib.getCodigo().equals("2")) {

                    notasTerceirosC395 = new UtilBDBlocoC395NotaTerceiros().getBlocoC395NotasTerceiros(dataIn, dataFim, emp);
                    notasTerceirosC100 = new UtilBDBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo.getIncidenciaPisCofinsExcluidas());
                    notasTerceirosC500 = new UtilBDBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
                }
                // Third-party C100 data counts through its C010 list, because those notes are
                // nested under C010 entries.
                boolean comDados = existeRegistrosBlocoC(notasPropriasC100, notasTerceirosC100, notasPropriasC380, notasTerceirosC395,
                        cuponsFiscaisC400, notasTerceirosC500, nfceC100);

                if (!flag) {
                    flag = gerarBlocoC001(p, comDados, flag, contador, nrEmpresas, w);
                }

                if (comDados) {
                    // Inside a company the records follow the calls below: C010, own C100, NFC-e
                    // C100, third-party C100, C380, C395, C400 and C500.
                    gerarBlocoC010(p, emp.getPessoa().getComplemento().getCnpj(), w);

                    //--> Bloco C100 - Notas de Produtos Emitidas
                    gerarBlocoC100NotaPropria(p, notasPropriasC100, emp, w, opcoesImpostos);
                    gerarBlocoC100NFCe(p, nfceC100, emp, w, opcoesImpostos);
                    //-- Bloco C100 - Entrada de Produtos - Notas de Produtos Emitidas p/ Terceiros
                    gerarBlocoC100NotaTerceiros(p, notasTerceirosC100, emp, w, opcoesImpostos);
                    //--> Bloco C380 - Resumos Notas Fiscais de Consumidor e de Faturas Emitidas
                    gerarBlocoC380(p, notasPropriasC380, emp, w);
                    //--> Bloco C395 - Resumos Notas Fiscais Emitidas para Terceiros
                    gerarBlocoC395(p, notasTerceirosC395, emp, w);
                    //--> Bloco C400 - Notas Fiscais Cupons Fiscais
                    gerarBlocoC400(p, cuponsFiscaisC400, emp, w);
                    //--> Bloco C500 - Energia Elétrica
                    gerarBlocoC500(p, notasTerceirosC500, emp, w);
                }

                //-- Contabilizar Empresa.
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

    /**
     * Gera o bloco P. A tabulacao de dados do bloco P100 fica centralizada na
     * empresa matriz do grupo.
     */
    private File createWritterBlockP(Date dataIn, Date dataFim, List empresas, HashMap h, SpedPisCofins vo, List codigosAtivEc) throws IOException {
        // The file is created even with block P off. It then stays empty, so copying it adds
        // nothing to the output.
        File f = File.createTempFile("sped_bloco_p", ".txt");
        ServiceGrupoEmpresaImpl serviceGrupoEmpresaImpl = Context.get(ServiceGrupoEmpresaImpl.class);

        if (vo.getGerarBlocoP() == 1) {
            PrintWriter p = new PrintWriter(f);
            //Classe que ira gravar os resultados e montar o Texto do Arquivo
            UtilWritterBlocoP w = new UtilWritterBlocoP();

            int contador = 1;
            int nrEmpresas = empresas.size();
            boolean flag = false;
            Empresa matriz = vo.getGrupoEmpresa().getEmpresaMatriz();
            // P100 is read for the group's head company alone, so there is a single P010 carrying
            // that company's CNPJ. The caller ran the same query earlier so that its plans reach
            // 0500.
            BlocoP blocoP100 = new UtilBDBlocoP().getBlocoP100(dataIn, dataFim, matriz, codigosAtivEc);
            //Se o blocoP100 existe dados, então comunicar de acordo com o layout do Bloco P.
            boolean comDados = ((blocoP100 != null) && (!blocoP100.getRegistrosP100().isEmpty()));
            // flag is still false here, so P001 is attempted once, with position 1 and the full
            // company count.
            if (!flag) {
                flag = gerarBlocoP001(p, comDados, flag, contador, nrEmpresas, w);
            }

            if (comDados) {
                gerarBlocoP010(p, matriz.getPessoa().getComplemento().getCnpj(), w);

                // The total returned by the P100 writer becomes the assessed total of P200.
                // gerarBlocoP100 also adds plans to the group set, but block 0 has already been
                // written by this point.
                Double valorTotalApurado = gerarBlocoP100(p, blocoP100, w);
                /* --> Bloco P200 sempre é preenchido com somatória dos registros totais apurados. Caso
                                mude essa configuração, ajustar a montagem do objeto RegP200 */
                gerarBlocoP200(p, vo, valorTotalApurado, w);
            }
            contador++;
            //-- Apuração P
            gerarBlocoP990(p, w);
            //Fecha Recursos do Arquivo por padrão 990 (q fecha por ultimo Bloco)
            p.flush();
            p.close();
        }
        return f;
    }

    /**
     * Writes the company's own C100 notes. A document that is not cancelled is followed by its
     * C110 observations, C111 processes and C170 items, and its observations are kept for 0140.
     */
    private void gerarBlocoC100NotaPropria(PrintWriter p, BlocoC notasProprias, Empresa emp, UtilWritterBlocoC w, OpcoesImpostosEmp opcoesImpostos) {
        if (notasProprias != null) {

            for (Object o : notasProprias.getRegistrosC100()) {
                //inicializa o tipo da variavel como a do objeto
                RegC100 r = (RegC100) o;
                // Situation codes 02, 03, 04 and 05 count as cancelled or voided. Such a document
                // gets only its C100 line: no C110, C111 or C170, and no observations are kept.
                boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                w.writterC100NotasProprias(p, r, docCancInut, cont);

                if (!docCancInut) {
                    w.writterC110(p, r.getObservacoes(), emp, cont);
                    //guarda no hash
                    setObservacoesC110(r.getObservacoes(), emp);

                    w.writterC111(p, r.getProcessosReferenciados(), cont);
                    w.writterC170(p, r.getItensDocumento(), cont, emp, opcoesImpostos);
                }
            }

            //guarda os participante no map default
            putParticpantes(notasProprias.getParticipantes(), emp);
            // The block's products, natures, units and plans are kept even when every document in
            // it was cancelled, since the lists come from the block and not from the documents
            // written.
            putProdutos(notasProprias.getProdutos(), emp);
            putNatOperacao(notasProprias.getNatOperacao(), emp);
            putUnidMedida(notasProprias.getUnidadeMedidas(), emp);

            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    private void gerarBlocoC100NotaTerceiros(PrintWriter p, BlocoC notasTerceiros, Empresa emp, UtilWritterBlocoC w, OpcoesImpostosEmp opcoesImpostos) {
        if (notasTerceiros != null) {
            // Third-party notes arrive grouped under C010 entries. Each C100 inside gets the same
            // cancelled-document rule as own notes; the C010 line itself comes from
            // gerarBlocoC010.
            for (Object o : notasTerceiros.getRegistrosC010()) {
                RegC010 rc = (RegC010) o;
                for (Object ob : rc.getRegistrosC100()) {
                    //inicializa o tipo da variavel como a do objeto
                    RegC100 r = (RegC100) ob;
                    boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                    w.writterC100NotasTerceiros(p, r, docCancInut, cont);

                    if (!docCancInut) {
                        w.writterC110(p, r.getObservacoes(), emp, cont);
                        //guarda no hash
                        setObservacoesC110(r.getObservacoes(), emp);

                        w.writterC111(p, r.getProcessosReferenciados(), cont);
                        w.writterC170(p, r.getItensDocumento(), cont, emp, opcoesImpostos);
                    }

                }

            }
            //guarda os participante no map default
            putParticpantes(notasTerceiros.getParticipantes(), emp);
            putProdutos(notasTerceiros.getProdutos(), emp);
            putNatOperacao(notasTerceiros.getNatOperacao(), emp);
            putUnidMedida(notasTerceiros.getUnidadeMedidas(), emp);

            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * C380 summaries add products, units and plans to the sets, but no participants.
     */
    private void gerarBlocoC380(PrintWriter p, BlocoC notasProprias, Empresa emp, UtilWritterBlocoC w) {
        if (notasProprias != null) {
            for (Object o : notasProprias.getRegistrosC380()) {
                //inicializa o tipo da variavel como a do objeto
                RegC380 r = (RegC380) o;
                w.writterC380NotasPropriasTerceiros(p, r, cont);
            }
            //guarda os produtos e unidades no map default
            putProdutos(notasProprias.getProdutos(), emp);
            putUnidMedida(notasProprias.getUnidadeMedidas(), emp);

            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Adds the block's products to this company's set. The company must be a key placed by
     * spedPisCofinsWritter, and the list must not be null, since HashSet.addAll throws
     * NullPointerException on a null collection.
     */
    private void putProdutos(List reg, Empresa emp) {
        //get o set de cadsatros da empresa especifica
        HashSet produtos = (HashSet) this.hashEmpresasProdutos.get(emp);
        produtos.addAll(reg);
    }

    /**
     * Participants, natures, units and observations follow the same pattern as putProdutos,
     * differing only in the map they use.
     */
    private void putParticpantes(List reg, Empresa emp) {
        HashSet participantes = (HashSet) this.hashEmpresasParicipantes.get(emp);
        participantes.addAll(reg);
    }

    private void putNatOperacao(List reg, Empresa emp) {
        HashSet naturOperacao = (HashSet) this.hashEmpresasNaturezas.get(emp);
        naturOperacao.addAll(reg);
    }

    private void putUnidMedida(List reg, Empresa emp) {
        HashSet unid = (HashSet) this.hashEmpresasUnidades.get(emp);
        unid.addAll(reg);
    }

    private void putObservacoes(List reg, Empresa emp) {
        HashSet obs = (HashSet) this.hashEmpresasObservacoes.get(emp);
        obs.addAll(reg);
    }

    /**
     * The plan set is shared by the group, so no company key is needed.
     */
    private void putPlanoContas(List reg) {
        this.hashEmpresasPlanos.addAll(reg);
    }

    /**
     * Single-plan overload, used by F150 records that carry their own plan.
     */
    private void putPlanoContas(Reg500 reg500) {
        this.hashEmpresasPlanos.add(reg500);
    }

    /**
     * Cost centers come from F100, F120 and F130, and 0600 lists them.
     */
    private void putCentroCustos(List reg) {
        this.hashEmpresasCentroCustos.addAll(reg);
    }

    /**
     * C395 adds participants, products, units and plans.
     */
    private void gerarBlocoC395(PrintWriter p, BlocoC notasTerceiros, Empresa emp, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC395()) {
                RegC395 r = (RegC395) o;
                w.writterC395NotasPropriasTerceiros(p, r, cont);
            }
            //guarda os participante no map default
            putParticpantes(notasTerceiros.getParticipantes(), emp);
            putProdutos(notasTerceiros.getProdutos(), emp);
            putUnidMedida(notasTerceiros.getUnidadeMedidas(), emp);

            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * The coupon list goes to the writer in a single call, while the other C helpers loop record
     * by record.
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
     * Each C500 billing observation becomes a Reg450 for this company. Participants and plans are
     * kept, but no products or units.
     */
    private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros, Empresa emp, UtilWritterBlocoC w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosC500()) {
                RegC500 regC500 = (RegC500) o;

                w.writterRegC500NotasTerceiros(p, regC500, emp, cont);
                setObservacoesC500(regC500.getObsFaturamento(), emp);
            }

            //guarda os participantes
            putParticpantes(notasTerceiros.getParticipantes(), emp);

            //inseri no map principal deste plano de contas encontrados
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    private File createWritterBlockD(Date dataIn, Date dataFim, List empresas, char perfil, HashMap h) throws IOException {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        //instanciando as sub classes de escrita
        UtilWritterBlocoD w = new UtilWritterBlocoD();

        //registros do bloco D
        Boolean gerarBloco = (Boolean) h.get("BlocoD");
        if (gerarBloco) {
            int contador = 1;
            int nrEmpresas = empresas.size();
            boolean flag = false;
            for (Object o : empresas) {
                Empresa emp = (Empresa) o;
                //instanciando classes que recebem as consultas realizadas em cada subClasse de Escrita
                BlocoD notasTerceirosD100 = null;
                BlocoD notasTerceirosD500 = null;

                // CT-e D200 exits are read for each company. D100 transport and D500 telecom
                // entries are skipped for incidence "2".
                BlocoD conhecimentosD200 = new UtilBDBlocoD200CTe().getBlocoD200CTeSaida(emp, dataIn, dataFim);

                //Se a natureza for 2 nao existe bloco D100 entrada 
                if (!indicadorIncidenciaTrib.getCodigo().equals("2")) {
                    notasTerceirosD100 = new UtilBDBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
                    notasTerceirosD500 = new UtilBDBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(emp, dataIn, dataFim);
                }
                boolean comDados = existeRegistrosBlocoD(notasTerceirosD100,
                        conhecimentosD200,
                        notasTerceirosD500);

                if (!flag) {
                    flag = gerarBlocoD001(p, comDados, flag, contador, nrEmpresas, w);
                }
                if (comDados) {
                    gerarBlocoD010(p, emp.getPessoa().getComplemento().getCnpj(), w);
                    // D010, then D100, D200 and D500 in that order for each company with data.
                    gerarBlocoD100(p, notasTerceirosD100, emp, w);
                    gerarBlocoD200(p, conhecimentosD200, emp, w);
                    gerarBlocoD500(p, notasTerceirosD500, emp, w);
                }
                contador++;
            }
        } else {
            // A block the regime leaves out still opens, as a block without data.
            gerarBlocoD001(p, false, false, 1, 1, w);
        }
        gerarBlocoD990(p, w);
        //Fecha Recursos do Arquivo por padrão 990 (q fecha por ultimo Bloco)
        p.flush();
        p.close();
        return f;
    }

    private void gerarBlocoD100(PrintWriter p, BlocoD notasTerceiros, Empresa emp, UtilWritterBlocoD w) {
        //-- Bloco D - Transportes
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // The D100 writer receives the group plan set itself, so it sees the plans
                // collected up to this point.
                w.writterRegD100NotasTerceiros(p, r, emp, cont, this.hashEmpresasPlanos);
                // D100 billing observations use the same Reg450 conversion as C500.
                setObservacoesC500(r.getObsFaturamento(), emp);
            }
            //guarda os participantes
            putParticpantes(notasTerceiros.getParticipantes(), emp);

            //inseri no map principal deste plano de contas encontrados
            putPlanoContas(notasTerceiros.getPlanosContas());
        }
    }

    /**
     * CT-e records add only account plans to the sets.
     */
    private void gerarBlocoD200(PrintWriter p, BlocoD conhecimentos, Empresa emp, UtilWritterBlocoD w) {
        if (conhecimentos != null) {
            for (Object o : conhecimentos.getRegistrosD200()) {
                RegD200 r = (RegD200) o;
                w.writterRegD200Conhecimentos(p, r, cont);
            }
            //inseri no map principal deste plano de contas encontrados
            putPlanoContas(conhecimentos.getPlanosContas());
        }
    }

    /**
     * D500 adds observations and participants but no plans.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD notasTerceiros, Empresa emp, UtilWritterBlocoD w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                w.writterRegD500NotasTerceiros(p, r, emp, cont);
                setObservacoesC500(r.getObsFaturamento(), emp);
            }
            //guarda os participantes
            putParticpantes(notasTerceiros.getParticipantes(), emp);
        }
    }

    private File createWritterBlock9() throws IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        // 9001, 9900, 9990 and 9999 all read the shared counter, which is why this method is
        // called after every other block builder.
        UtilWritterBloco9 w = new UtilWritterBloco9();
        //write

        gerarBloco9001(p, w);
        gerarBloco9900(p, w);
        gerarBloco9990(p, w);
        gerarBloco9999(p, w);

        p.flush();
        p.close();
        return f;
    }

    private File writterBlock1(Bloco1 bloco1900) throws IOException {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        UtilWritterBloco1 w = new UtilWritterBloco1();
        //write
        boolean comDados = bloco1900 != null
                && bloco1900.getRegistros1900() != null
                && !bloco1900.getRegistros1900().isEmpty();
        // There is data only when the 1900 query ran and returned records; null covers both a
        // regime without 1900 and a query with no result. 1001 is written in either case, then the
        // 1900 records when present, then 1990.
        gerarBloco1001(p, comDados, w);
        if (comDados) {
            gerarBloco1900(p, bloco1900, w);
        }
        gerarBloco1990(p, w);

        p.flush();
        p.close();
        return f;
    }

    private File createWritterBlockF(Date dataIn, Date dataFim, List empresas, SpedPisCofins vo) throws IOException {
        File f = File.createTempFile("sped_bloco_f", ".txt");
        PrintWriter p = new PrintWriter(f);

        UtilWritterBlocoF w = new UtilWritterBlocoF();

        // Unlike A, C and D, block F takes no switch from getRegistrosGerados, so it is built
        // under any regime.
        boolean comDados = false;
        boolean flag = false;
        int contador = 1;
        int nrEmpresas = empresas.size();

        for (Object o : empresas) {
            Empresa emp = (Empresa) o;
            //--> Bloco F
            BlocoF blocoF100 = null;
            // F120 and F130 are read for each company under any regime.
            BlocoF blocoF120 = new UtilBDBlocoF120().getRegistrosBlocoF120(emp, dataIn, dataFim);
            BlocoF blocoF130 = new UtilBDBlocoF130().getRegistrosBlocoF130(emp, dataIn, dataFim);
            BlocoF blocoF150 = null;
            BlocoF blocoF550 = null;
            BlocoF blocoF500 = null;
            BlocoF blocoF525 = null;

            // Regime "1" reads F500 and F525, and regime "2" reads F550. Any other value,
            // including null, reads F100 and F150. F600 and F700 are read in all cases. F500, F525,
            // F150, F600 and F700 are queried from vo alone, so only for the first company, and
            // are written once under its F010.
            if (vo.getIndicadorRegimeCumulativo() != null && vo.getIndicadorRegimeCumulativo().getCodigo().equals("1")) {
                if (contador == 1) {
                    //--> Bloco F500
                    blocoF500 = new UtilBDBlocoF500().getRegistrosBlocoF500(vo);
                    //--> Bloco 525
                    blocoF525 = new UtilBDBlocoF525().getRegistrosBlocoF525(vo);
                }
            } else if (vo.getIndicadorRegimeCumulativo() != null && vo.getIndicadorRegimeCumulativo().getCodigo().equals("2")) {
                //--> Bloco F550
                //--> Valores compartilhados Separados por Empresas
                blocoF550 = new UtilBDBlocoF550().getRegistrosBlocoF550(emp, dataIn, dataFim);
            } else {
                //--> Bloco F100
                //--> Valores compartilhados Separados por Empresas
                blocoF100 = new UtilBDBlocoF100().getLancamentosBlocoF100(emp, dataIn, dataFim);
                //--> Bloco F150
                //--> Valores compartilhados Totalizados
                if (contador == 1) {
                    blocoF150 = new UtilBDBlocoF150().getRegistrosBlocoF150(vo);
                }
            }
            //--> Bloco F600
            //--> Valores compartilhados Totalizados
            BlocoF blocoF600 = contador == 1 ? new UtilBDBlocoF600().getRegistrosBlocoF600(vo) : null;
            //--> Bloco F700
            //--> Valores compartilhados Totalizados
            BlocoF blocoF700 = contador == 1 ? new UtilBDBlocoF700().getRegistrosBlocoF700(vo) : null;

            // Computed again for each company. From the second company on, F150, F500, F525, F600
            // and F700 are null, so such a company gets an F010 only with F100, F120, F130 or F550
            // data.
            comDados = existeRegistrosBlocoF(blocoF100, blocoF120, blocoF130, blocoF150, blocoF550, blocoF500, blocoF525, blocoF600, blocoF700);

            if (!flag) {
                flag = gerarBlocoF001(p, comDados, flag, contador, nrEmpresas, w);
            }

            if (comDados) {
                // Each helper below skips a null block, so only the lists read under the current
                // regime are written.
                gerarBlocoF010(p, emp.getPessoa().getComplemento().getCnpj(), w);
                gerarBlocoF100(p, blocoF100, emp, w);
                gerarBlocoF120(p, blocoF120, w);
                gerarBlocoF130(p, blocoF130, emp, w);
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
        File f = File.createTempFile("sped_bloco_m", ".txt");
        PrintWriter p = new PrintWriter(f);

        UtilWritterBlocoM w = new UtilWritterBlocoM();

        boolean comDados = false;
        // The assessment and its plans are queried even with block M off, but the plans are added
        // to the group set only when M is written with data.
        ApuracaoPisCofins apuracaoPisCofins = new UtilBDBlocoM().getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(dataIn, grupoEmpresa);
        List<Reg500> planosContas = new UtilBDBlocoM().findPlanoContas(dataIn, grupoEmpresa);
        // With M on and an assessment found, M001 opens with data, followed by M200, M350, M400,
        // M600 and M800; any other case writes M001 without data and then M990.
        if (vo.getGerarBlocoM() == 1) {
            if (apuracaoPisCofins != null) {
                comDados = true;
                gerarBlocoM001(p, comDados, w);
                gerarBlocoM200(p, w, apuracaoPisCofins);
                gerarBlocoM350(p, w, apuracaoPisCofins);
                gerarBlocoM400(p, w, apuracaoPisCofins);
                gerarBlocoM600(p, w, apuracaoPisCofins);
                gerarBlocoM800(p, w, apuracaoPisCofins);
                gerarBlocoM990(p, w);
                // This runs before block 0 is built, so these plans reach 0500.
                putPlanoContas(planosContas);
            } else {
                gerarBlocoM001(p, comDados, w);
                gerarBlocoM990(p, w);
            }
        } else {
            gerarBlocoM001(p, comDados, w);
            gerarBlocoM990(p, w);
        }
        p.flush();
        p.close();
        return f;
    }

    private void apendToSomeFile(File file, File bloco0, File blocoA, File blocoC, File blocoD, File blocoF, File blocoM, File bloco1, File bloco9, File blocoP) throws FileNotFoundException, IOException {
        // FileOutputStream replaces any previous content of the target. The blocks are then
        // appended in the order 0, A, C, D, F, M, P, 1, 9.
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoA, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoF, out);
        copy(blocoM, out);
        copy(blocoP, out);
        copy(bloco1, out);
        copy(bloco9, out);

        //deleta os arquivos temporarios
        bloco0.delete();
        blocoC.delete();
        bloco9.delete();

        out.close();
    }

    /**
     * Copies the file in 1024-byte chunks; read returns -1 at end of file, which ends the loop. An
     * empty file, such as block P when it is off, adds nothing, and out stays open for the next
     * block.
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
     * Third-party and own A100 records go through the same writer method. Each record's A110
     * observations become Reg450 entries for 0140, and products, participants, units and plans are
     * kept.
     */
    private void gerarBlocoA100NotaTerceiros(PrintWriter p, BlocoA notasTerceiros, Empresa emp, UtilWritterBlocoA w) {
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros.getRegistrosA100()) {
                RegA100 r = (RegA100) o;
                w.writterRegA100NotasPropriasTerceiros(p, r, emp, cont);
                setObservacoesNotaA110(r.getObservacoes(), emp);
            }

            //guara os Produto no hash map
            putProdutos(notasTerceiros.getProdutos(), emp);

            //guarda os participantes 
            putParticpantes(notasTerceiros.getParticipantes(), emp);

            //guarda as unidades de medida no hash map
            putUnidMedida(notasTerceiros.getUnidMedidas(), emp);
            //inseri no map principal deste plano de contas encontrados
            putPlanoContas(notasTerceiros.getPlanoContas());
        }
    }

    /**
     * Same flow as the third-party helper. Block A has no situation-code check, so the writer
     * receives every A100 in the list.
     */
    private void gerarBlocoA100NotaPropria(PrintWriter p, BlocoA notasProprias, Empresa emp, UtilWritterBlocoA w) {
        if (notasProprias != null) {
            //-- Bloco A100 - Notas de Serviços Emitidas
            for (Object o : notasProprias.getRegistrosA100()) {
                //inicializa o tipo da variavel como a do objeto
                RegA100 r = (RegA100) o;
                w.writterRegA100NotasPropriasTerceiros(p, r, emp, cont);
                setObservacoesNotaA110(r.getObservacoes(), emp);
            }

            putProdutos(notasProprias.getProdutos(), emp);

            //guarda os participantes no map default
            putParticpantes(notasProprias.getParticipantes(), emp);

            //guarda as unidades de medida no hash map
            putUnidMedida(notasProprias.getUnidMedidas(), emp);

            //inseri no map principal deste plano de contas encontrados
            putPlanoContas(notasProprias.getPlanoContas());
        }
    }

    /**
     * Prints "|A010|", the cleared CNPJ, then "|" and CR LF, giving |A010|<cnpj>|\r\n. Adding the
     * char separator to a String concatenates text instead of producing a number. One A010 is
     * counted.
     */
    private void writterA010(PrintWriter p, String cnpj) {
        p.append(separator + "A010");
        p.append(separator + form.clearString(cnpj));
        p.append(separator + endOfRegister);

        cont.soma1("A010");
    }

    /**
     * F100 is the only F helper that keeps participants, products and units. It also keeps cost
     * centers and plans.
     */
    private void gerarBlocoF100(PrintWriter p, BlocoF blocoF, Empresa emp, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF100()) {
                RegF100 r = (RegF100) o;
                w.writterRegF100(p, r, cont);
            }

            //guarda os participante 
            putParticpantes(blocoF.getParticipantes(), emp);

            //guarda os Produto no hash map
            putProdutos(blocoF.getProdutos(), emp);

            //guarda o Unidade de medidas no hash map
            putUnidMedida(blocoF.getUnidadeMedidas(), emp);

            //guarda o Centro de Cutos  no hash map
            putCentroCustos(blocoF.getCentroCustos());

            //guarda o Plano de Contas no hash map
            putPlanoContas(blocoF.getPlanoContas());

        }
    }

    /**
     * Keeps cost centers and plans, which are group-wide, so no company is needed.
     */
    private void gerarBlocoF120(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF120()) {
                RegF120 r = (RegF120) o;
                w.writterRegF120(p, r, cont);
            }

            //guarda o Centro de Cutos  no hash map
            putCentroCustos(blocoF.getCentroCustos());

            //guarda o Plano de Contas no hash map
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    private void gerarBlocoF130(PrintWriter p, BlocoF blocoF, Empresa emp, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF130()) {
                RegF130 r = (RegF130) o;
                w.writterRegF130(p, r, cont);
            }

            //guarda o Centro de Cutos  no hash map
            putCentroCustos(blocoF.getCentroCustos());

            //guarda o Plano de Contas no hash map
            putPlanoContas(blocoF.getPlanoContas());
        }
    }

    /**
     * Plans are taken from each record rather than from the block, and only when the record has
     * one.
     */
    private void gerarBlocoF150(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF150()) {
                RegF150 r = (RegF150) o;
                w.writterRegF150(p, r, cont);
                if(r.getPlanoConta()!=null){
                    //guarda o Plano de Contas no hash map
                    putPlanoContas(r.getPlanoConta());
                }
            }
        }
    }

    /**
     * F500, F525, F600 and F700 only write records; they add nothing to the sets that block 0
     * reads.
     */
    private void gerarBlocoF500(PrintWriter p, BlocoF blocoF500, UtilWritterBlocoF w) {
        if (blocoF500 != null) {
            for (Object o : blocoF500.getRegistrosF500()) {
                RegF500 r = (RegF500) o;
                w.writterRegF500(p, r, cont);
            }
        }
    }

    private void gerarBlocoF525(PrintWriter p, BlocoF blocoF525, UtilWritterBlocoF w) {
        if (blocoF525 != null) {
            for (Object o : blocoF525.getRegistrosF525()) {
                RegF525 r = (RegF525) o;
                w.writterRegF525(p, r, cont);
            }
        }
    }

    /**
     * F550 keeps the block's plans for 0500.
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

    private void gerarBlocoF600(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF600()) {
                RegF600 r = (RegF600) o;
                w.writterRegF600(p, r, cont);
            }
        }
    }

    private void gerarBlocoF700(PrintWriter p, BlocoF blocoF, UtilWritterBlocoF w) {
        if (blocoF != null) {
            for (Object o : blocoF.getRegistrosF700()) {
                RegF700 r = (RegF700) o;
                w.writterRegF700(p, r, cont);
            }
        }
    }

    /**
     * Define, em um hash map com a chave referenciando cada bloco, quais
     * blocos serao preenchidos de acordo com o tipo de apuracao.
     *
     * @param vo
     * @return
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

        // Codes "1" and "2" give the same result: A, C and D off and register 1900 on. Null or any
        // other code keeps the defaults, with A, C and D on and 1900 off.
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
     * Writes each 1900 through the block 1 writer, which counts it. The caller only calls this
     * after checking that the list has records.
     */
    private void gerarBloco1900(PrintWriter p, Bloco1 bloco1900, UtilWritterBloco1 w) {
        if (!bloco1900.getRegistros1900().isEmpty()) {
            for (Object o : bloco1900.getRegistros1900()) {
                Reg1900 r = (Reg1900) o;
                w.writerReg1900(p, r, cont);
            }
        }
    }

    /**
     * True when any of the seven sources has at least one record, with a null block or null list
     * counting as empty. For example, a company with only coupons gets true through the C400 term.
     */
    private boolean existeRegistrosBlocoC(BlocoC notasPropriasC100, BlocoC notasTerceirosC100, BlocoC notasPropriasC380,
            BlocoC notasTerceirosC395, BlocoC cuponsFiscaisC400, BlocoC notasTerceirosC500, BlocoC nfceC100) {
        return ((notasPropriasC100 != null)
                && (notasPropriasC100.getRegistrosC100() != null)
                && (!notasPropriasC100.getRegistrosC100().isEmpty()))
                || ((nfceC100 != null)
                && (nfceC100.getRegistrosC100() != null)
                && (!nfceC100.getRegistrosC100().isEmpty()))
                || ((notasTerceirosC100 != null)
                && (notasTerceirosC100.getRegistrosC010() != null)
                && (!notasTerceirosC100.getRegistrosC010().isEmpty()))
                || ((notasPropriasC380 != null)
                && (notasPropriasC380.getRegistrosC380() != null)
                && (!notasPropriasC380.getRegistrosC380().isEmpty()))
                || ((notasTerceirosC395 != null)
                && (notasTerceirosC395.getRegistrosC395() != null)
                && (!notasTerceirosC395.getRegistrosC395().isEmpty()))
                || ((cuponsFiscaisC400 != null)
                && (cuponsFiscaisC400.getRegistrosC400() != null)
                && (!cuponsFiscaisC400.getRegistrosC400().isEmpty()))
                || ((notasTerceirosC500 != null)
                && (notasTerceirosC500.getRegistrosC500() != null)
                && (!notasTerceirosC500.getRegistrosC500().isEmpty()));
    }

    private void gerarBlocoC010(PrintWriter p, String cnpj, UtilWritterBlocoC w) {
        w.writterC010(p, cnpj, cont);
    }

    /**
     * && binds tighter than ||, so this reads as (third-party list non-empty) or (own list
     * non-empty).
     */
    private boolean existeRegistrosBlocoA(BlocoA notasServicoTercA100, BlocoA blocoA) {
        return (notasServicoTercA100 != null)
                && (notasServicoTercA100.getRegistrosA100() != null)
                && (!notasServicoTercA100.getRegistrosA100().isEmpty())
                || ((blocoA != null)
                && (blocoA.getRegistrosA100() != null
                && !blocoA.getRegistrosA100().isEmpty()));
    }

    private void gerarBlocoA010(PrintWriter p, String cnpj) {
        writterA010(p, cnpj);
    }

    /**
     * True when D100, D500 or D200 has records; null counts as empty.
     */
    private boolean existeRegistrosBlocoD(BlocoD notasTerceirosD100,
            BlocoD conhecimentosD200,
            BlocoD notasTerceirosD500) {
        return ((notasTerceirosD100 != null)
                && (notasTerceirosD100.getRegistrosD100() != null)
                && (!notasTerceirosD100.getRegistrosD100().isEmpty()))
                || ((notasTerceirosD500 != null)
                && (notasTerceirosD500.getRegistrosD500() != null)
                && (!notasTerceirosD500.getRegistrosD500().isEmpty()))
                || ((conhecimentosD200 != null)
                && (conhecimentosD200.getRegistrosD200() != null)
                && (!conhecimentosD200.getRegistrosD200().isEmpty()));
    }

    private void gerarBlocoD010(PrintWriter p, String cnpj, UtilWritterBlocoD w) {
        w.writterD010(p, cnpj, cont);
    }

    /**
     * Nine sources, each empty when the block or its list is null; one non-empty list is enough
     * for the company to get an F010.
     */
    private boolean existeRegistrosBlocoF(BlocoF blocoF100, BlocoF blocoF120, BlocoF blocoF130, BlocoF blocoF150, BlocoF blocoF550, BlocoF blocoF500, BlocoF blocoF525, BlocoF blocoF600, BlocoF blocoF700) {
        return ((blocoF100 != null)
                && (blocoF100.getRegistrosF100() != null)
                && (!blocoF100.getRegistrosF100().isEmpty()))
                || ((blocoF120 != null)
                && (blocoF120.getRegistrosF120() != null)
                && (!blocoF120.getRegistrosF120().isEmpty()))
                || ((blocoF130 != null)
                && (blocoF130.getRegistrosF130() != null)
                && (!blocoF130.getRegistrosF130().isEmpty()))
                || ((blocoF150 != null)
                && (blocoF150.getRegistrosF150() != null)
                && (!blocoF150.getRegistrosF150().isEmpty()))
                || ((blocoF600 != null)
                && (blocoF600.getRegistrosF600() != null)
                && (!blocoF600.getRegistrosF600().isEmpty()))
                || ((blocoF700 != null)
                && (blocoF700.getRegistrosF700() != null)
                && (!blocoF700.getRegistrosF700().isEmpty()))
                || ((blocoF550 != null)
                && (blocoF550.getRegistrosF550() != null)
                && (!blocoF550.getRegistrosF550().isEmpty()))
                || ((blocoF500 != null)
                && (blocoF500.getRegistrosF500() != null)
                && (!blocoF500.getRegistrosF500().isEmpty()))
                || ((blocoF525 != null)
                && (blocoF525.getRegistrosF525() != null)
                && (!blocoF525.getRegistrosF525().isEmpty()));
    }

    private void gerarBlocoF010(PrintWriter p, String cnpj, UtilWritterBlocoF w) {
        w.writterF010(p, cnpj, cont);
    }

    /**
     * Reads the accounting link of the requesting company. Without an accountant person the run
     * stops with a message before 0100 is written, although 0000 and 0001 are already in the
     * temporary file.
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
     * Passes the company list, the 0145 record (null when block P is off) and all five per-company
     * maps, so that 0140 can list each company's participants, units, products, natures and
     * observations.
     */
    private void gerarBloco0140(PrintWriter p, List empresas, Date dataIn, Date dataFim, Reg0145 reg0145, UtilWritterBloco0 w) throws ExceptionDatabase {
        w.writterReg0140(p, empresas, dataIn, dataFim, reg0145, cont, this.hashEmpresasParicipantes,
                this.hashEmpresasUnidades, this.hashEmpresasProdutos,
                this.hashEmpresasNaturezas, this.hashEmpresasObservacoes);
    }

    private void gerarBloco0500(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0500(p, cont, this.hashEmpresasPlanos);
    }

    private void gerarBloco0600(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0600(p, cont, this.hashEmpresasCentroCustos);
    }

    private void gerarBloco0990(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0990(p, cont);
    }

    private void gerarBloco0000(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, UtilWritterBloco0 w, OpcoesImpostosEmp opcoesImpostos) {
        w.writterReg0000(p, dataIn, dataFim, emp, vo, cont, opcoesImpostos);
    }

    private void gerarBloco0001(PrintWriter p, UtilWritterBloco0 w) {
        w.writterReg0001(p, cont);
    }

    /**
     * Copies only the description and id of each A110 into a new Reg450; a null list adds nothing.
     */
    private void setObservacoesNotaA110(List<RegA110> observacoes, Empresa emp) {
        if (observacoes != null) {
            List dados = new ArrayList();
            for (Object o : observacoes) {
                RegA110 reg = (RegA110) o;
                Reg450 r = new Reg450();
                r.setDescricao(reg.getDescricao());
                r.setIdObservacao(reg.getIdObservacao());
                dados.add(r);
            }
            putObservacoes(dados, emp);
        }
    }

    /**
     * Compares ignoring case, so "00" gives false and the full document is written, while "02"
     * gives true. sitDoc must not be null, because the method is called on it.
     */
    private boolean getDocCanceladoOuInutilizado(String sitDoc) {
        //cancelado ou inutilizado
        return (sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04"));
    }

    /**
     * Same conversion as for A110, applied to the C110 observations of C100 documents.
     */
    private void setObservacoesC110(List<RegC110> observacoes, Empresa emp) {
        if (observacoes != null) {
            List dados = new ArrayList();
            for (Object o : observacoes) {
                RegC110 reg = (RegC110) o;
                Reg450 r = new Reg450();
                r.setDescricao(reg.getDescricao());
                r.setIdObservacao(reg.getIdObservacao());
                dados.add(r);
            }
            putObservacoes(dados, emp);
        }
    }


    /**
     * Puts the identifier into the observation id and the name into the description; C500, D100
     * and D500 all go through this method.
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
     * The returned value becomes the caller's flag, which stops further F001 attempts once it is
     * true.
     */
    private boolean gerarBlocoF001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoF w) {
        return w.writterF001(p, comDados, flag, contador, nrEmpresas, cont);
    }

    /**
     * 1001 receives the data indicator worked out in writterBlock1.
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
     * The comDados value tells M001 whether M200 to M800 follow.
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

    /**
     * 9900 is built from the counter as it stands after all other blocks.
     */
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
        boolean blocoA = w.writerA001(p, comDados, flag, contador, nrEmpresas, cont);
        return blocoA;
    }

    private void gerarBlocoA990(PrintWriter p, UtilWritterBlocoA w) {
        w.writterA990(p, cont);
    }

    private boolean gerarBlocoC001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoC w) {
        boolean blocoC = w.writerC001(p, comDados, flag, contador, nrEmpresas, cont);
        return blocoC;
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
     * Queries 0145 with the activity codes and the request's contribution incidence. Nothing is
     * printed here; block 0 keeps the object and its revenue total.
     */
    private Reg0145 getRegistr0145(PrintWriter p, List empresas, Date dataIn, Date dataFim, SpedPisCofins vo, UtilWritterBloco0 w, List codigosAtivEc) throws SpedPisCofinsWritterException, ExceptionDatabase {
        Reg0145 r;
        r = new UtilBDBloco0().getBloco0145(codigosAtivEc, dataIn, dataFim, vo.getIncidenciaTribContrPrev());
        return r;
    }

    private boolean gerarBlocoP001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, UtilWritterBlocoP w) {
        boolean blocoC = w.writerP001(p, comDados, flag, contador, nrEmpresas, cont);
        return blocoC;
    }

    private void gerarBlocoP010(PrintWriter p, String cnpj, UtilWritterBlocoP w) {
        w.writterP010(p, cnpj, cont);
    }

    /**
     * The P100 writer receives the gross revenue total from 0145 and returns the assessed total,
     * which becomes P200's assessed value.
     */
    private Double gerarBlocoP100(PrintWriter p, BlocoP blocoP100, UtilWritterBlocoP w) {
        Double valorTotalApurado = w.writterP100(p, blocoP100.getRegistrosP100(), cont, this.vrReceitaBrutaTotal);
        putPlanoContas(blocoP100.getPlanoContas());
        return valorTotalApurado;
    }

    private void gerarBlocoP990(PrintWriter p, UtilWritterBlocoP w) {
        w.writterP990(p, cont);
    }

    private void gerarBlocoP200(PrintWriter p, SpedPisCofins vo, Double valorTotalApurado, UtilWritterBlocoP w) {
        //- Registros do Tipo P210
        Double valorAjusteReducao = (double) 0;
        Double valorAjusteAcrescimo = (double) 0;
        List registrosP210 = new ArrayList();
        // Each adjustment becomes a P210 and is summed: indicator 0 adds to reductions, and any
        // other indicator adds to increases. Example: 100 with indicator 0 and 50 with indicator 1
        // give a reduction of 100 and an increase of 50.
        for (Object o : vo.getRegistrosP210()) {
            AjusteContribuicaoPrevidenciaPisCofins ajuste
                    = (AjusteContribuicaoPrevidenciaPisCofins) o;
            //Instancia o P210 com os dados do VO de AjusteContribuicaoPrevidenciaPisCofins
            RegP210 regP210 = new RegP210();
            regP210.setIndicadorAjuste(ajuste.getIndicadorAjuste());
            regP210.setDataReferencia(ajuste.getDataAjuste());
            // Each adjustment must carry an adjustment code, since its code is read directly.
            regP210.setCodigoAjuste(ajuste.getCodigoAjuste().getCodigo());
            regP210.setDescricaoAjuste(ajuste.getDescricaoAjuste());
            regP210.setNumDoc(ajuste.getNrProcesso());
            regP210.setValorAjuste(ajuste.getValorAjuste());
            //adiciona na lista que depois sera usada no registro P200
            registrosP210.add(regP210);
            //Consolida Valor de Ajuste de Reducao - Ind.Ajuste = 0
            if (ajuste.getIndicadorAjuste().equals((short) 0)) {
                valorAjusteReducao += ajuste.getValorAjuste();
            } else {
                valorAjusteAcrescimo += ajuste.getValorAjuste();
            }
        }

        //-- Bloco P200 sempre é preenchido com somatória dos registros totais apurados. Caso mude essa configuração, ajustar a montagem do objeto RegP200
        RegP200 r = new RegP200();
        // The period is the start date formatted as a two-digit month followed by a four-digit
        // year.
        r.setPeriodoReferencia(DateUtil.dateToStr(vo.getDataInicial(), "MMyyyy"));
        //-- Valor total das contribuições apuradas no período de apuração.
        r.setValorTotalContApurado(valorTotalApurado);

        //-- Valor de ajuste de redução relativo ao período de apuração = Registro Ajustes.
        r.setValorTotalAjustesReducao(valorAjusteReducao);

        //-- Valor de ajuste de acréscimo relativo ao período de apuração = Registro Ajustes.
        r.setValorTotalAjustesAcrescimo(valorAjusteAcrescimo);

        //-- Valor total das contribuições devidas = (apurado - reducao + acrescimo)
        r.setValorTotalContDev(((r.getValorTotalContApurado() - r.getValorTotalAjustesReducao()) + r.getValorTotalAjustesAcrescimo()));
        // Example of the due value: assessed 1000, reduction 100 and increase 50 give 1000 - 100 +
        // 50 = 950. The revenue code is the request's code with "01" appended, so code "X" becomes
        // "X01".
        r.setCodigoReceita((vo.getCodigoReceitaContribuicaoPrevidenciaria().getCodigo()) + "01");

        //-- Set lista do teipo P210
        r.setRegistrosP210(registrosP210);

        // The P210 records travel inside the P200 object; they are not written separately here.
        w.writterP200(p, r, cont);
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

    private void gerarBlocoM600(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM600(p, cont, apuracaoPisCofins);
    }

    private void gerarBlocoM800(PrintWriter p, UtilWritterBlocoM w, ApuracaoPisCofins apuracaoPisCofins) {
        w.writterM800(p, cont, apuracaoPisCofins);
    }

    /**
     * Same as own C100 notes, except that a document that is not cancelled also gets its C175
     * NFC-e items after C170.
     */
    private void gerarBlocoC100NFCe(PrintWriter p, BlocoC nfces, Empresa emp, UtilWritterBlocoC w, OpcoesImpostosEmp opcoesImpostos) {
        if (nfces != null) {

            for (Object o : nfces.getRegistrosC100()) {
                //inicializa o tipo da variavel como a do objeto
                RegC100 r = (RegC100) o;
                boolean docCancInut = getDocCanceladoOuInutilizado(r.getCodSituacaoDoc());
                w.writterC100NotasProprias(p, r, docCancInut, cont);

                if (!docCancInut) {
                    w.writterC110(p, r.getObservacoes(), emp, cont);
                    //guarda no hash
                    setObservacoesC110(r.getObservacoes(), emp);

                    w.writterC111(p, r.getProcessosReferenciados(), cont);
                    w.writterC170(p, r.getItensDocumento(), cont, emp, opcoesImpostos);
                    w.writterC175(p, r.getItensNFCe(), cont, emp);
                }
            }

            //guarda os participante no map default
            putParticpantes(nfces.getParticipantes(), emp);
            putProdutos(nfces.getProdutos(), emp);
            putNatOperacao(nfces.getNatOperacao(), emp);
            putUnidMedida(nfces.getUnidadeMedidas(), emp);

            putPlanoContas(nfces.getPlanoContas());
        }
    }
}
