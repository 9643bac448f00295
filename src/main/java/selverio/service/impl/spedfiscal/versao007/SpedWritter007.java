package selverio.service.impl.spedfiscal.versao007;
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
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg0015;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao007.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao007.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

/**
 * Writer of the SPED Fiscal file, layout version 007.
 */
public class SpedWritter007 {

    private SpedFormat007 form = new SpedFormat007();
    private String versao = "007";
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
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

    public File spedWritter(SpedFiscal vo, File file) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            InterfaceStaticObjects obj = (InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class);
            OpcoesImpostosEmp OpcoesImpostosEmp = obj.getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = this.getEmpresaContabilidade(emp);
            // Inventory type 1 needs the accounting company and its own-stock account. Both are
            // checked here so the run stops with a readable message before any block file is
            // written.
            if ((listarInventario == 1) && (contabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            // The null contabil case was already rejected above, so this call only runs when
            // contabil is non-null.
            if ((listarInventario == 1) && (contabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");
            }
            String perfil = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            // Every block except 0 and 9 is written before block 0, because 0150, 0190 and 0200
            // list the participants, units and products collected from the other blocks. Block 9
            // comes last because it totals what the counter saw in all the others.
            File blocoE = this.createWritterBlockE(dataIn, dataFim, emp, OpcoesImpostosEmp);
            // Only the first character of the profile code is passed on, so a code like "A"
            // becomes the char 'A'.
            File blocoC = this.createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), OpcoesImpostosEmp);
            File blocoD = this.createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File blocoG = this.createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = this.createWritterBlockH(vo);
            File bloco1 = this.createWritterBlock1(dataIn, dataFim, emp, vo);
            // Bloco 0 must stay after C, D, E, G, H and 1: its registers walk pessoas, unidMedidas
            // and produtos, which only hold what the earlier blocks added.
            File bloco0 = this.createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, OpcoesImpostosEmp);
            // Block 9 reads the totals in cont, so any register written after this call would be
            // missing from those totals.
            File bloco9 = this.createWritterBlock9();
            // Each block was written to its own temporary file, so the final file gets them in
            // layout order (0, C, D, E, G, H, 1, 9) no matter what order they were built in.
            return this.apendToSomeFile(file, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));//04
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));//06
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document of exactly 14 digits goes in the CNPJ field and the CPF field stays
        // empty. Any other length goes in the CPF field.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));//10
        // The municipality code is the UF IBGE code followed by the city IBGE code. For example
        // "43" + "14902" gives "4314902".
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // Field 15 is "0" only when the company type code is 2 and the IPI assessment indicator is
        // not 5. Every other combination writes "1".
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        // Every register ends with a closing separator before CRLF, so "|0001|0|" is followed by
        // "\r\n".
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        // Field 02 is always 0 here. The blocoDadosInformados argument is not used.
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");//01
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));//02
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));//07
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));//08
        } else {
            p.append(separator);
        }
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));//09
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));//10
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first email flagged active (ativo == 1). If none is flagged, it returns the
     * first email in the list, or "" when the list is empty. Iteration fails if emails is null.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if (e.getAtivo() != null && e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        // An active entry whose address is null or empty also falls back to the first email.
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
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
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        Pessoa contador = contabilidade.getPessoa();
        // The accounting company itself is not null-checked here, only its contador. A missing
        // EmpresaContabilidade fails on the call above.
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));//02
        // The CNPJ is cut or padded to 11 characters, which is the CPF size for field 03.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));//03
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));//04
        p.append(separator);//05 not filled
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));//06
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));//07
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));//08
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));//09
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));//10
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));//11
        } else {
            p.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));//12
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));//13
        // The UF and city IBGE codes are joined the same way as in 0000 and limited to 7
        // characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));//14
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // Only ids put into pessoas by the earlier blocks are written. Each id must have a Reg150
        // in hashPessoas, or r is null.
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));//02
            p.append(separator + form.formatString(r.getNomePessoa(), 100));//03
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));//04
            String cnpjCpf = r.getCnpj();
            cnpjCpf = form.clearString(cnpjCpf);
            // Here the split is "more than 11 digits means CNPJ". Register 0000 instead tests for
            // exactly 14 digits.
            if (cnpjCpf.trim().length() > 11) {
                p.append(separator + cnpjCpf);
                p.append(separator);
            } else {
                p.append(separator);
                p.append(separator + cnpjCpf);
            }
            // A state registration of "isento" in any letter case is written as an empty field,
            // the same as a missing one.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));//07
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));//08
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));//09
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));//10
            p.append(separator + form.formatString(r.getNumero(), 10));//11
            p.append(separator + form.formatString(r.getComplemento(), 60));//12
            p.append(separator + form.formatString(r.getBairro(), 60));//13
            p.append(separator + endOfRegister);
            cont.soma1("0150");
            // The 0175 change records come right after their own 0150 line, so the child registers
            // stay nested under their participant.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Log entries with no previous content are skipped, so only real changes produce a
            // 0175 line.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));//02
                // The field code is left-padded with zeros to 2 characters. For example 3 becomes
                // "03".
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));//03
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));//04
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
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));//02
            p.append(separator + form.formatString(r.getDescUnidMedida()));//03
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            // The item code is the product id itself, and register 0200 is keyed the same way.
            p.append(separator + form.formatStringClear(idProduto.toString()));//02
            p.append(separator + form.formatString(pr.getDescricao()));//03
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                p.append(separator + pr.getCodBarras());//04
            } else {
                p.append("" + separator);
            }
            p.append("" + separator);//05 codigo anterior, not filled
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());//07
            } else {
                p.append(separator);
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());//08
            } else {
                p.append(separator);
            }
            p.append(separator);//09 not filled
            // A genre code of "0" is treated as absent, so an empty field is written.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());//10
            } else {
                p.append(separator);
            }
            p.append(separator);//11 not filled
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(),2));//12 aliquota ICMS
            p.append(separator + endOfRegister);
            cont.soma1("0200");
            // The 0205 and 0220 children follow each 0200 line, and 0220 converts using that
            // product's unit.
            writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            writterReg0220(p, pr.getUnidadeMedida(),pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // comDados is true when any one of the five sources has records. Each source is
        // null-checked separately.
        boolean comDados
                = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());
        writerC001(p, comDados);
        if (comDados) {
            // Once comDados is true, every source is dereferenced without a null check. This means
            // all five BlocoC objects and their lists must be non-null even when only one of them
            // has records.
            observacoesLancFiscal.addAll(this.getObsNotasC100(notasProprias.getRegistrosC100()));
            // Observations come from C195 under the third-party C100 notes, while the own notes go
            // through getObsNotasC100.
            observacoesLancFiscal.addAll(this.getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(this.getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(this.getObsNotasC500(notasTercC500.getRegistrosC500()));
            gerarBlocoC100(p, notasProprias, notasTerceiros, emp, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is written even when comDados is false, so an empty block still has both its
        // opening and closing registers.
        writterC990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Collects the non-null observation ids found under each C100 → C190 → C195 chain. Duplicates
     * are kept here and are removed when they are added to the HashSet.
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
