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

public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private SpedBDConsult006 cons = new SpedBDConsult006();
    private String versao = "006";
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private final TLogger logger = TLogger.get(this.getClass());

    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();

    private String VALOR_TOTAL = "valorTotal";
    private String VALOR_DESCONTO = "desconto";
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

    private ContadorRegistros cont = new ContadorRegistros();

    private String VERSAO_005 = "006";
    private char PERFIL_A = 'A';

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = cons.getEmpresaContabilidade(emp);

            // The activity indicator is fixed at 1 for every file, whatever the company does.
            Integer indicadorAtividade = 1;//1 = Outros = Default

            // Both inventory checks apply only when the inventory type is 1. For any other value,
            // a missing accounting company is not rejected here.
            if ((listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }

            // This check relies on the one above having already thrown when `contabil` is null, so
            // the short-circuit `&&` never dereferences a null here.
            if ((listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }

            // Only the first character of the profile code is passed to the C and D builders,
            // while block 0 receives the whole code.
            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostosEmp);
            File blocoH = createWritterBlockH(vo);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is built after blocks C, D, E, G, H and 1, because those builders are
            // expected to fill the participant, unit, product and observation collections that the
            // 0150, 0190 and 0200 registers read. Moving this call earlier would emit block 0
            // without those entries.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, indicadorAtividade);
            // Block 9 is built last, because it closes with the per-register totals that `cont`
            // gathers while every other block is written.
            File bloco9 = createWritterBlock9();

            // The blocks are appended in file order (0, C, D, E, G, H, 1, 9), which differs from
            // the order in which they were generated above.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, Integer indicadorAtividade) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100)); //toda - Informar o nome empresarial que conste no CNPJ.
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document of exactly 14 digits is written as a CNPJ with an empty CPF field.
        // Any other length goes to the CPF field with an empty CNPJ field.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The municipality code is made by joining the state IBGE code and the city IBGE code. For
        // example, "35" followed by "50308" gives the 7-digit "3550308".
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge()); //7
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append(separator + perfil);
        p.append("" + separator + indicadorAtividade);
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        // The indicator is always written as 0, meaning data is present, and the
        // `blocoDadosInformados` argument is not read.
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));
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
     * Returns the e-mail of the first entry whose active flag is 1. If none is active, or the
     * active entry has an empty or null address, it returns the first entry's e-mail, and an empty
     * list yields "".
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if ((e.getAtivo() != null) && (e.getAtivo() == (short) 1)) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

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

    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = cons.getEmpresaContabilidade(emp);
        // This reads `getPessoa()` before any null check, so a company without an accounting
        // record fails here and not with the message below.
        Pessoa contador = contabilidade.getPessoa();
        //pegando dados gerais do contador
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));//toda - Informar o nome do contador constante no RG.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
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
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // The ids are iterated from the `pessoas` list, which keeps the output order, and each one
        // is looked up in `hashPessoas`. Every id in the list is assumed to have a matching map
        // entry.
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            String cnpjCpf = r.getCnpj();
            cnpjCpf = form.clearString(cnpjCpf);
            // Here, unlike in 0000, any cleaned document longer than 11 digits counts as a CNPJ. A
            // 12- or 13-digit value therefore also lands in the CNPJ field.
            if (cnpjCpf.trim().length() > 11) {
                p.append(separator + cnpjCpf);
                p.append(separator);
            } else {
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // An empty state registration, or the text "isento" in any letter case, is written as
            // an empty field.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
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
            // Each participant's 0175 change records follow directly after its own 0150 line, as
            // nested child records.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = cons.getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // A change-log entry with no previous content produces no 0175 line.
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

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);

            p.append(separator + "0200");
            p.append(separator + form.formatStringClear(idProduto.toString()));
            p.append(separator + form.formatString(pr.getDescricao()));
            // codigo de barras
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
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

            p.append(separator);

            // A gender code of "0" is written as an empty field, the same as a null one.
            if ((pr.getCodGenero() != null) && (!pr.getCodGenero().equalsIgnoreCase("0"))) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }

            p.append(separator); //cod. ex.- em branco

            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // 0205 and 0220 are written directly after each product's 0200 line, as its child
            // records.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    /**
     * *********************BLOCO C****************************************
     */
    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoC notasProprias = cons.getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = cons.getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = cons.getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceirosC500 = cons.getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = cons.getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // `comDados` is true when any of the four note sources is non-null, but the coupon source
        // counts only when it holds C100 records. Each source is dereferenced below, so a null one
        // combined with a non-null other one throws here.
        boolean comDados = ((notasProprias != null) || (notasTerceiros != null) || (notasSerieD != null) || (notasTerceirosC500 != null) || ((cuponsFiscais != null) && (cuponsFiscais.getRegistrosC100() != null) && (!cuponsFiscais.getRegistrosC100().isEmpty())));
        writerC001(p, comDados);
        if (comDados) {
            // The observation ids gathered here go into a HashSet, so an observation referenced by
            // several notes is kept only once.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTerceirosC500.getRegistrosC500()));

            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, opcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTerceirosC500);
        }
        // C990 is written even when no data exists, so that C001 and C990 always come as a pair.
        writterC990(p);
        // The temp file is flushed and closed before it is returned, so the later append step
        // reads its full content.
        p.flush();
        p.close();
        return f;
    }

    /**
     * Despite the C197 in its name, this walks each C100's C190 entries and collects the non-null
     * observation ids of their C195 records, in traversal order and including duplicates.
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
     * This walks each D100's D190 entries and collects the non-null observation ids of their D195
     * records, in traversal order and including duplicates.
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
     * *****************BLOCO C**********************
     */
}
