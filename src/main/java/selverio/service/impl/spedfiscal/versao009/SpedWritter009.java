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

public class SpedWritter009 {

    private SpedFormat009 form = new SpedFormat009();
    private String versao = "009";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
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
            OpcoesImpostosEmp opcoesImpostosEmp = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            versao = vo.getVersaoSpedFiscal().getCodigo();

            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // Only the inventory types 0 and 1 require a contabil record and its own-stock
            // account. The check above has already thrown for a null contabil under the same
            // condition, so this dereference is reached only when contabil exists.
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            // Blocks are built before block 0 on purpose. Blocks C, D, G, H and 1 fill the shared
            // participant, product, unit and observation collections that block 0 writes later as
            // its 0150, 0190 and 0200 registers. Block 9 is built last because it totals the
            // per-register counts that every earlier block added to cont.
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, opcoesImpostosEmp);
            // Only the first character of the profile code is passed to the C and D blocks. An
            // empty profile code here throws StringIndexOutOfBoundsException.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), opcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = createWritterBlockH(vo);
            // Block K is passed to the final merge as null, so the append step has to accept a
            // null file for it.
            File blocoK = null;
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, opcoesImpostosEmp);
            File bloco9 = createWritterBlock9();
            // The argument order fixes the block order in the output file: 0, C, D, E, G, H, K, 1,
            // 9.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        // The leading empty string makes this a String concatenation. Without it, char plus
        // Integer would not build the field text.
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned 14-digit number is written in the CNPJ field, leaving CPF empty. Any other
        // length goes into the CPF field, leaving CNPJ empty. One of the two fields is always
        // blank.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The UF IBGE code and the city IBGE code are concatenated as text to form the full
        // municipality code, not added as numbers.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append(separator + perfil);
        // For company type code 2, the last field becomes "0" unless the IPI calculation indicator
        // equals 5. Every other company type always writes "1".
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
        } else {
            p.append(separator + "1");
        }
        // Every register ends with a trailing separator before CRLF, so each line both starts and
        // ends with '|'.
        p.append(separator + endOfRegister);
        // Each register type is counted through cont when it is written. Block 9 depends on these
        // counts, so every written line must increment its register code.
        cont.soma1("0000");
    }

    /**
     * The blocoDadosInformados parameter is ignored, and the indicator is always written as 0.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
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
        // An empty e-mail list yields an empty string here rather than null.
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first e-mail flagged active (ativo == 1). If none is active, or the active one
     * has a null or empty address, it falls back to the first e-mail in the list. An empty list
     * returns "". A null list throws NullPointerException.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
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
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    private void writterReg0015(PrintWriter p, Empresa emp) {
        // Writes one 0015 line per substitute-taxpayer registration returned. An empty list writes
        // nothing.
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

    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        // A missing accounting company, or one without a linked person, stops generation with a
        // message to the user instead of writing an incomplete 0100.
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
        // The contador CNPJ field is cut to 11 characters, the length of a CPF.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The accounting firm's CNPJ is written only when the raw value is exactly 14 characters
        // long, checked before cleaning. A formatted value such as "12.345.678/0001-90" is 18
        // characters long and is written as an empty field.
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
        // The UF and city IBGE codes are concatenated and cleaned to 7 characters, for example
        // "35" + "50308" gives "3550308".
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // Iteration follows the pessoas list, not the map, so the output order is the order in
        // which participants were registered. Every id in the list must have a Reg150 in
        // hashPessoas, or r is null.
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);

            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));  // Campo 2
            p.append(separator + form.formatString(r.getNomePessoa(), 100));  // campo 3
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));   // campo 4
            // The country code is compared both with and without its leading zero. Only code 1058
            // gets the CNPJ/CPF and municipality fields. Any other country leaves them empty.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // Here a cleaned number longer than 11 digits counts as a CNPJ. An
                // 11-digit-or-shorter value, including an empty one, goes into the CPF field.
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
            // A state registration written as "isento" (case-insensitive) is emitted as an empty
            // field, as is a blank one.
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
            // The participant's 0175 change records must follow its own 0150 line directly, so
            // they are written inside this loop.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Change-log entries with a null or blank previous value produce no 0175 line and are
            // not counted.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao())); // campo 2
                // The changed-field code is left-padded with zeros to 2 digits, for example 3
                // becomes "03".
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2)); // campo 3
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100)); // campo 4
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    private void writterReg0190(PrintWriter p) {
        // The unidMedidas list gives the output order. Each id is looked up in hashUnidMedidas and
        // must be present there.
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
            p.append(separator + form.formatStringClear(idProduto.toString())); // Campo 2
            p.append(separator + form.formatString(pr.getDescricao())); // Campo 3
            // A null or blank barcode yields an empty field 4.
            if (pr.getCodBarras() == null || pr.getCodBarras().trim().length() <= 0) {
                p.append("" + separator); // Campo 4
            } else {
                p.append(separator + pr.getCodBarras()); // Campo 4
            }
            p.append("" + separator); // Campo 5
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6)); // Campo 6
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
            // A null genre code, or the value "0", is written as an empty field 10.
            if (pr.getCodGenero() == null || pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator);
            } else {
                p.append(separator + pr.getCodGenero()); // Campo 10
            }
            p.append(separator); // Campo 11
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2)); // Campo 12
            p.append(separator + endOfRegister);
            cont.soma1("0200");
            // The 0205, 0210 and 0220 child registers must come right after their own 0200 line,
            // so they are written inside the product loop.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0210(p, pr.getConsumosEspecificosPadronizados());
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // The block counts as having data if any one of the five sources has records of its own
        // register type. A null source or a null list counts as empty.
        boolean comDados =
                (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());

        // The C001 line is written in both cases, and C990 follows in both cases, so the block
        // stays well formed even when it has no data.
        writerC001(p, comDados);
        if (comDados) {
            // These calls read every source, not only the ones that had data. They throw
            // NullPointerException if any source or list is null while another source made
            // comDados true.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            // C197 observations are taken only from third-party notes, while own notes use the
            // C100 collector above.
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, opcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTercC500);
        }
        writterC990(p);

        p.flush();
        p.close();

        return f;
    }

    /**
     * Collects the observation ids from every C195 under every C190 of each C100, skipping null
     * ids. Duplicates are left in place here and are removed only when the result is added to the
     * HashSet.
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

}
