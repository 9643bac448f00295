package selverio.service.impl.spedfiscal.versao011;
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
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model.Reg0015;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg210;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao011.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();
    private String versao = "011";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    // observações Lançamentos Fiscais
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    // Contador de Registros Impressos    
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    //<editor-fold defaultstate="collapsed" desc="HashSet / List atores">        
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
    // Tabela de Unidades de Medida
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();
    //</editor-fold>    

    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostosEmp = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(emp);

            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);

            // versao is set here, before any register is written, because writterReg0000 prints
            // this field. Without this line the field would keep its initial "011".
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need an accounting company; this check runs before the next
            // one so a missing record fails with its own message, not with a null dereference on
            // contabil.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // This reads contabil only when the first check has passed for inventory types 0 and
            // 1. For any other inventory type it is also reached, but the condition short-circuits
            // before contabil is touched, so a null company is allowed there.
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Blocks are generated in this order, not in file order, because block 0 is built from
            // the people, products, units and observations that blocks C, D, E, G, H, K and 1 add
            // to the shared maps and lists. Block 0 therefore has to come after them, and block 9
            // last, since it reports the counts kept in cont.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);

            // Only the first character of the profile code is passed to blocks C and D. An empty
            // profile code would throw here.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, opcoesImpostosEmp);

            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));

            File blocoG = createWritterBlockG(dataIn, dataFim, emp);

            File blocoH = createWritterBlockH(vo);

            File blocoK = createWritterBlockK(vo);

            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);

            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp);

            File bloco9 = createWritterBlock9();

            // The temporary files are joined in file order: 0, C, D, E, G, H, K, 1, 9. This is a
            // different order from the one they were generated in.
            return apendToSomeFile(f, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            // Every IOException from any block is reported as a missing directory, whatever
            // actually caused it. The original exception goes only to the log.
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));

        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();

        cnpjCpf = form.clearString(cnpjCpf);

        // A cleaned document of exactly 14 characters is taken as a CNPJ and fills the first
        // field, leaving the CPF field empty. Any other length goes to the second field, so a
        // malformed CNPJ ends up as a CPF.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }

        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));

        // The state IBGE code and the city IBGE code are concatenated into one field. This assumes
        // the city code holds only the municipal part.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // The field is "0" only when the company type is 2 and the IPI indicator is not 5. Every
        // other combination writes "1".
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2
                && opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {

            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }

        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        // The block indicator is always written as 0 (with data), whatever is passed in
        // blocoDadosInformados.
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
     * Returns the first email whose ativo is 1. If none is active, it returns the first email in
     * the list. An empty list yields "", and a null list throws.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {

            if (count == 0) {
                firstEmail = e.getEmail();
            }

            if ((e.getAtivo() != null && e.getAtivo().shortValue() == 1)) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        // This also covers an active entry whose address is null or empty, so that case falls back
        // to the first email too.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries with a blank state registration are skipped. A null registration would throw
            // here.
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }
    }

    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        // This repeats the accounting-company check because register 0100 is required even when
        // the inventory type did not demand it earlier.
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));
        // The accountant's document is trimmed to 11 characters, the CPF length. A CNPJ stored
        // here would be cut short.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The accounting firm's CNPJ is written only when its raw value is exactly 14 characters
        // long. A formatted value with punctuation is longer than that and is dropped.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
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

        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // pessoas holds the ids in insertion order, and hashPessoas maps each id to its Reg150.
        // The list keeps the output order and the map supplies the data.
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));

            // The country code may arrive with or without the leading zero, so both forms are
            // accepted. Only participants in this country get CNPJ/CPF and municipality fields.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 characters after cleaning counts as a CNPJ. Otherwise the value is
                // written as a CPF, and that includes an empty value.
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
            // A blank registration, or the literal "isento", is left empty rather than written.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }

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
            p.append(separator + endOfRegister); // linha
            cont.soma1("0150");
            // The 0175 child registers must follow their own 0150 line, so they are written inside
            // the loop right after the parent.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;

            // Changes with no previous content produce no 0175 line.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                // The field code is left-padded with zeros to two digits, for example 3 becomes
                // "03".
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister); // linha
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
            p.append(separator + endOfRegister); // linha
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        List<Reg210> consumos = new ArrayList<>();

        // Formulation data for 0210 is loaded only when block K is requested. Otherwise an empty
        // list is passed down.
        if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK().equals((short) 1)) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }

        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            p.append(separator + form.formatStringClear(idProduto.toString()));
            p.append(separator + form.formatString(pr.getDescricao()));

            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append(separator + "");
            }

            // The empty separators here and after NCM and genre leave the fields that have no
            // value as empty fields, so the column positions stay correct.
            p.append(separator);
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
            // A genre code of "0" is treated as absent.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            p.append(separator);

            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));

            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister); // linha
            cont.soma1("0200");
            // The child registers 0205, 0210 and 0220 have to follow their 0200 parent line in
            // that order.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0210(p, pr.getConsumosEspecificosPadronizados(), pr.getIdProduto(), consumos);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo,
            OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        // C100 notes are fetched only when that option is 1. If the option is null, equals throws.
        if(vo.getGerarBlocoC100().equals((short) 1)){
            notasProprias = (new UtilBDSpedFiscalBlocoC100NotaPropria()).getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
            notasTerceiros = (new UtilBDSpedFiscalBlocoC100NotaTerceiros()).getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo);
        }
        BlocoC notasSerieD = (new UtilBDSpedFiscalBlocoC300NotaPropria()).getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = (new UtilBDSpedFiscalBlocoC500NotaTerceiros()).getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = (new UtilBDSpedFiscalBlocoC400CupomFiscal()).getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // The block is opened as having data if any source returns at least one register. C001 is
        // written before the data and C990 after it, even when the block is empty.
        boolean comDados = ((notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty()));
        /**
         * Bloco C - Documentos Fiscais - I
         */
        writerC001(p, comDados);
        if (comDados) {
            if (notasProprias != null && notasProprias.getRegistrosC100() != null) {
                // Observations are collected before the C registers are written so that block 0
                // can emit them later. The same HashSet keeps duplicates out.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            if (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null) {
                observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            }
            if (notasTercC500 != null && notasTercC500.getRegistrosC500() != null) {
                observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            }

            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, gerarApuracaoIcmsDifal, vo, opcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);

            gerarBlocoC500(p, notasTercC500);
        }
        writterC990(p);
        // The file is flushed and closed before it is returned so the later append reads the
        // complete content. If an exception occurs before this point, the writer is not closed.
        p.flush();
        p.close();
        return f;
    }

}
