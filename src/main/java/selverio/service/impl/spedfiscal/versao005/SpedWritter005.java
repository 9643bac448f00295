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

/**
 * Sped Fiscal Documento 005
 */
public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private SpedBDConsult005 cons = new SpedBDConsult005();
    private String versao = "005";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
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
    private String VERSAO_003 = "003";
    private String VERSAO_005 = "005";
    private char PERFIL_A = 'A';
    private char PERFIL_B = 'B';
    //LISTA DE CHAVES0000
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
            int tipoInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostos = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = cons.getEmpresaContabilidade(emp);
            Integer indicadorAtividade = 1;

            /*inventario fisico de estoque*/
            if (tipoInventario == 1 && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // Only reached with a non-null contabil when tipoInventario is 1, because the previous
            // check already threw for a null value in that case.
            if (tipoInventario == 1 && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }
            // Only the first character of this code is passed to blocks C and D as the profile.
            // Block 0 receives the whole string.
            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();

            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoC = this.createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostos);
            File blocoH = this.createWritterBlockH(vo);
            File blocoE = this.createWritterBlockE(dataIn, dataFim, emp);
            File blocoD = this.createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File bloco1 = this.createWritterBlock1(dataIn, dataFim, emp);
            // Block 0 must stay after every block that feeds the participant, product, unit and
            // observation collections, because it only writes what those collections already hold.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, indicadorAtividade);
            // Block 9 reads the counter filled by every writter method, so it has to run after all
            // other blocks have written.
            File bloco9 = createWritterBlock9();

            // Blocks are generated in a different order than they are concatenated. Block 0 is
            // built after C, D, E, G, H and 1, so that their participants, items and observations
            // are already collected. Block 9 is built last so it can count every register. Moving
            // bloco0 or bloco9 earlier would emit incomplete lists or counts.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, Integer indicadorAtividade) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append(("" + separator + finalidade));
        p.append(separator + this.form.formatDate(dataIn));
        p.append(separator + this.form.formatDate(dataFim));
        p.append(separator + this.form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = this.form.clearString(cnpjCpf);
        // A cleaned document of exactly 14 digits goes in the CNPJ field and leaves the CPF field
        // empty. Any other length goes in the CPF field. Both fields are always written, so the
        // column count does not change.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The state IBGE code and the city IBGE code are concatenated as strings to form the
        // municipality code. They are not added numerically.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append((separator + perfil));
        p.append(("" + separator + indicadorAtividade));
        p.append((separator + endOfRegister));
        // Every register written must bump the counter under its own code, because block 9 totals
        // are taken from these counts.
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");//reg
        // The movement indicator is always written as 0 here, whatever value blocoDadosInformados
        // carries.
        p.append(separator + String.valueOf(0));//Indicador de movimento - 0
        p.append((separator + endOfRegister));
        cont.soma1("0001");
    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + this.form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator + this.form.formatStringClear(end.getCep(), 8));
        p.append(separator + this.form.formatString(end.getLogradouro(), 60));
        p.append(separator + this.form.formatString(end.getNumero(), 10));
        p.append(separator + this.form.formatString(end.getComplemento(), 60));
        p.append(separator + this.form.formatString(end.getBairro(), 60));

        // Phone and fax are formatted only when non-blank. Otherwise the empty field is still
        // delimited, so later fields keep their positions.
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

        p.append(separator + this.form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append((separator + endOfRegister));
        cont.soma1("0005");
    }

    /**
     * Returns the first email flagged active (ativo == 1). Otherwise it returns the first email in
     * the list. An empty list yields "", so the email field is written empty.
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

    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = this.cons.getEmpresaContabilidade(emp);
        Pessoa contador = contabilidade.getPessoa();
        // The register cannot be built without the accountant's person, so generation stops with a
        // message instead of writing a partial line.
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + this.form.formatString(contador.getNome(), 100));
        // The accountant's document is cleared and cut to 11 characters, so only a CPF-sized value
        // fits this field.
        p.append(separator + this.form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + this.form.formatStringClear(contabilidade.getCrc(), 15));
        // Empty field kept as a placeholder so that the CEP and the following fields stay at their
        // positions.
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
        // The state and city IBGE codes are joined and cut to 7 characters, for example state "35"
        // plus city "50308" gives "3550308".
        p.append(separator + this.form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append((separator + endOfRegister));
        cont.soma1("0100");
    }

    /**
     * Walks the ordered id list and looks up each record in the map. The list fixes output order
     * and the map holds the data, so both must be filled together for each participant.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : this.pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) this.hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + this.form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + this.form.formatString(r.getNomePessoa(), 100));
            p.append(separator + this.form.formatStringClear(r.getCodPais(), 5));
            String cnpjCpf = r.getCnpj();
            cnpjCpf = this.form.clearString(cnpjCpf);
            // Here the split is "more than 11 digits" goes to CNPJ. The company register 0000
            // instead uses "exactly 14", so a 12 or 13 digit value is treated differently in the
            // two places.
            if (cnpjCpf.trim().length() > 11) {
                p.append(separator + cnpjCpf);
                p.append(separator);
            } else {
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // Blank values and the literal "isento" (in any case) leave the state registration
            // empty.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0
                    && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + this.form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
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
            // Each participant's 0175 change records are written right after its own 0150 line,
            // because they belong to that participant.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = this.cons.getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Only log entries with a non-blank previous content produce a 0175 line. Other
            // changes are skipped without counting.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + this.form.formatDate(l.getDataAlteracao()));
                // The field code is left-padded with zeros to 2 digits, for example 3 becomes
                // "03".
                p.append(separator + this.form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + this.form.formatString(l.getConteudoAnterior(), 100));
                p.append((separator + endOfRegister));
                cont.soma1("0175");
            }
        }
    }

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

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        // Products are written in insertion order of the produtos list, with data taken from
        // hashProdutos. An id present in the list but missing from the map would fail on pr.
        for (Object o : this.produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            p.append(separator + this.form.formatStringClear(idProduto.toString()));
            p.append(separator + this.form.formatString(pr.getDescricao()));
            // Consecutive bare separators keep the fixed positions of fields that are left empty
            // in this register.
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
            // A genre code of "0" is treated the same as absent and written empty.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            p.append((separator));
            p.append((separator + this.form.formatNumber(pr.getAliquotaIcms(), 2)));
            p.append((separator + endOfRegister));
            cont.soma1("0200");
            // Registers 0205 and 0220 for a product must follow that product's 0200 line directly.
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
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoC notasProprias = cons.getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = cons.getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = cons.getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceirosC500 = cons.getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = cons.getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);
        // The block counts as having data if any of the four note sets is non-null, or if the
        // coupon set has a non-empty C100 list. This flag decides the C001 indicator and whether
        // any detail is written.
        boolean comDados = notasProprias != null || notasTerceiros != null || notasSerieD != null || notasTerceirosC500 != null
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC100() != null && !cuponsFiscais.getRegistrosC100().isEmpty());
        writerC001(p, comDados);
        if (comDados) {
            // Observation ids from all C sources are gathered into the shared set. Block 0 later
            // reads this set, which is why block C runs before block 0.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTerceirosC500.getRegistrosC500()));
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTerceirosC500);
        }
        // The C990 closing register is written whether or not there was data, so the block always
        // opens and closes.
        writterC990(p);
        // Flush and close before returning, so the temporary file is complete when it is appended
        // to the final output.
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects every non-null observation id from C195 under each C190 of each C100. Duplicates
     * are kept here, and the receiving HashSet removes them.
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
     * Same collection for transport documents: non-null observation ids from D195 under each D190
     * of each D100.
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
}
