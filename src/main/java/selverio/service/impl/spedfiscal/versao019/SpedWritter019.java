package selverio.service.impl.spedfiscal.versao019;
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
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model.Reg0015;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.Reg190;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.Reg221;
import selverio.service.impl.spedfiscal.versao019.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes a SPED Fiscal text file block by block: each block goes to its own temporary file, and
 * the results are joined into the target file. Instance state collects the participants, products,
 * units and other items referenced by the later blocks, so one instance serves a single
 * generation.
 */
public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String versao = "016";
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
    private List<String> unidMedidas = new ArrayList<String>();
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();
    private String NFCE = "65";

    public File spedWritter(SpedFiscal vo, File f)
            throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostos = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            this.versao = vo.getVersaoSpedFiscal().getCodigo();
            // Inventory types 0 and 1 need an accounting company that has an own-stock account.
            // The null check comes first because the next condition dereferences contabil without
            // guarding it.
            if (((listarInventario == 0) || (listarInventario == 1))
                    && (contabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if (((listarInventario == 0) || (listarInventario == 1))
                    && (contabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }
            // Company type 2 with an IPI indicator other than 5 has an industry classification
            // written in register 0002. That value must exist before any block is written,
            // otherwise writterReg0002 fails partway through.
            if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
                    && (opcoesImpostos.getIndicadorApuracaoIpi().shortValue() != 5)
                    && (emp.getEmpresaDados().getClassificacaoIndustria() == null)) {
                throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
            }
            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);
            // Blocks K, E, C, D, G, H and 1 are built before block 0. This order matters: building
            // them fills the participant, product and unit lists that registers 0150, 0190 and
            // 0200 then write. Moving block 0 earlier would leave those registers empty.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostos);
            // Only the first character of the profile code is passed to blocks C and D. For
            // example, "A" becomes 'A'.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostos);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, opcoesImpostos);
            File blocoB = createWritterBlockB(vo);
            // Block 9 is built after every other block because it reports the register counts
            // gathered in cont. Any register written after this call would be missing from those
            // counts.
            File bloco9 = createWritterBlock9();
            // Output order is 0, B, C, D, E, G, H, K, 1, 9, which is not the order the blocks are
            // built in. Block 9 closes the file and must stay last.
            f = apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
            return f;
        } catch (IOException ex) {
            this.logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    /**
     * Writes the opening register 0000. Each field is preceded by the separator, and the line ends
     * with a closing separator followed by CRLF.
     */
    private void writterReg0000(PrintWriter writer, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostos) {
        writer.append(this.separator + "0000");
        writer.append(this.separator + this.versao);
        writer.append(this.separator + "" + finalidade);
        writer.append(this.separator + this.form.formatDate(dataIn));
        writer.append(this.separator + this.form.formatDate(dataFim));
        writer.append(this.separator + this.form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = this.form.clearString(cnpjCpf);
        // A cleaned document with 14 digits is treated as a CNPJ and goes in the first of the two
        // fields. Any other length goes in the second field, which is the CPF position. Exactly
        // one of the two fields is always filled.
        if (cnpjCpf.trim().length() == 14) {
            writer.append(this.separator + cnpjCpf);
            writer.append(this.separator);
        } else {
            writer.append(this.separator);
            writer.append(this.separator + cnpjCpf);
        }
        writer.append(this.separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        writer.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The state IBGE code is concatenated with the city IBGE code, so "35" and "50308" give
        // "3550308".
        writer.append(this.separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        writer.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        writer.append(this.separator + this.form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        writer.append(this.separator + "" + perfil);
        // The indicator here is "0" under the same condition that makes register 0002 appear, and
        // "1" otherwise. The two checks must stay in sync.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
                && (opcoesImpostos.getIndicadorApuracaoIpi().shortValue() != 5)) {
            writer.append(this.separator + "0");
        } else {
            writer.append(this.separator + "1");
        }
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0000");
    }

    /**
     * The indicator is always written as 0. The blocoDadosInformados parameter is not read.
     */
    private void writterReg0001(PrintWriter writer, int blocoDadosInformados) {
        writer.append(this.separator + "0001");
        writer.append(this.separator + String.valueOf(0));
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0001");
    }

    /**
     * This register is emitted only for company type 2 when the IPI indicator is not 5. It depends
     * on the classification check in spedWritter having passed.
     */
    private void writterReg0002(PrintWriter writer, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        Empresa emp = vo.getEmpresa();
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
                && (opcoesImpostos.getIndicadorApuracaoIpi().shortValue() != 5)) {
            writer.append(this.separator + "0002");
            writer.append(this.separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0002");
        }
    }

    private void writterReg0005(PrintWriter writer, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        writer.append(this.separator + "0005");
        writer.append(this.separator + this.form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        writer.append(this.separator + this.form.formatStringClear(end.getCep(), 8));
        writer.append(this.separator + this.form.formatString(end.getLogradouro(), 60));
        writer.append(this.separator + this.form.formatString(end.getNumero(), 10));
        writer.append(this.separator + this.form.formatString(end.getComplemento(), 60));
        writer.append(this.separator + this.form.formatString(end.getBairro(), 60));
        // A phone or fax that is null or blank becomes an empty field. Anything else is cleaned
        // and limited to 11 characters.
        if ((emp.getPessoa().getComplemento().getFone1() != null)
                && (emp.getPessoa().getComplemento().getFone1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            writer.append(this.separator);
        }
        if ((emp.getPessoa().getComplemento().getFax1() != null)
                && (emp.getPessoa().getComplemento().getFax1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + this.form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0005");
    }

    /**
     * Returns the e-mail of the first entry whose active flag is 1. If no entry is active, it
     * falls back to the first entry, and an empty list yields "". The list itself must not be
     * null.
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
            if ((e.getAtivo() != null) && (e.getAtivo().shortValue() == 1)) {
                activeEmail = e.getEmail();
                break;
            }
        }
        // without an active e-mail, the first one is used
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }
        return activeEmail;
    }

    private void writterReg0015(PrintWriter writer, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Iterator it = l.iterator(); it.hasNext();) {
            Reg0015 r = (Reg0015) it.next();
            // Entries with a blank state registration are skipped, so they add nothing to the 0015
            // count. A null registration would throw here.
            if (r.getInscricaoUf().trim().length() > 0) {
                writer.append(this.separator + "0015");
                writer.append(this.separator + r.getSiglaUf());
                writer.append(this.separator + this.form.formatStringClear(r.getInscricaoUf(), 14));
                writer.append(this.separator + this.endOfRegister);
                this.cont.soma1("0015");
            }
        }
    }

    /**
     * The accounting company and its accountant are both required. Generation stops with a message
     * if either one is missing.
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
        writer.append(this.separator + "0100");
        writer.append(this.separator + this.form.formatString(contador.getNome(), 100));
        // The accountant's CPF field is truncated to 11 characters after cleaning.
        writer.append(this.separator + this.form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        writer.append(this.separator + this.form.formatStringClear(contabilidade.getCrc(), 15));
        // The office CNPJ is written only when its raw value is 14 characters long, before
        // cleaning. A formatted value with punctuation is longer than that and is left blank.
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            writer.append(this.separator + this.form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + this.form.formatStringClear(contador.getEndereco().getCep(), 8));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getLogradouro(), 60));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getNumero(), 10));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getComplemento(), 60));
        writer.append(this.separator + this.form.formatString(contador.getEndereco().getBairro(), 60));
        if ((contador.getComplemento().getFone1() != null)
                && (contador.getComplemento().getFone1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            writer.append(this.separator);
        }
        if ((contador.getComplemento().getFax1() != null)
                && (contador.getComplemento().getFax1().trim().length() > 0)) {
            writer.append(this.separator + this.form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            writer.append(this.separator);
        }
        writer.append(this.separator + this.form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        writer.append(this.separator + this.form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        writer.append(this.separator + this.endOfRegister);
        this.cont.soma1("0100");
    }

    /**
     * Each participant is written in the order it was first collected. Its 0175 change records
     * follow it immediately, before the next 0150.
     */
    private void writterReg0150(PrintWriter writer, Date dataIn, Date dataFim) {
        for (Iterator it = this.pessoas.iterator(); it.hasNext();) {
            Long idPessoa = (Long) it.next();
            Reg150 r = (Reg150) this.hashPessoas.get(idPessoa);
            writer.append(this.separator + "0150");
            writer.append(this.separator + this.form.formatString(r.getIdPessoa().toString(), 60));
            writer.append(this.separator + this.form.formatString(r.getNomePessoa(), 100));
            writer.append(this.separator + this.form.formatStringClear(r.getCodPais(), 5));
            // Country code 1058 is accepted with or without the leading zero. Only these
            // participants get CNPJ/CPF and municipality fields; all others leave those fields
            // empty.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = this.form.clearString(cnpjCpf);
                // More than 11 cleaned digits is taken as a CNPJ, 11 or fewer as a CPF.
                if (cnpjCpf.trim().length() > 11) {
                    writer.append(this.separator + cnpjCpf);
                    writer.append(this.separator);
                } else {
                    writer.append(this.separator);
                    writer.append(this.separator + cnpjCpf);
                }
            } else {
                writer.append(this.separator);
                writer.append(this.separator);
            }
            // A blank state registration, or the word "isento" in any case, leaves the field
            // empty.
            if ((r.getInscricaoEstadual() != null)
                    && (r.getInscricaoEstadual().trim().length() > 0)
                    && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                // For state code 31, a registration shorter than 13 characters is left-padded with
                // zeros to 13. Every other state is cleaned and limited to 14 characters.
                if ((ToolMethods.isEquals(r.getCodUf(), "31")) && (r.getInscricaoEstadual().trim().length() < 13)) {
                    writer.append(this.separator + this.form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    writer.append(this.separator + this.form.formatStringClear(r.getInscricaoEstadual(), 14));
                }
            } else {
                writer.append(this.separator);
            }
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                // This is the state code plus the municipality code, limited to 7 characters.
                writer.append(this.separator + this.form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                writer.append(this.separator);
            }
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                writer.append(this.separator + this.form.formatStringClear(r.getSuframa(), 9));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + this.form.formatString(r.getEndereco(), 60));
            writer.append(this.separator + this.form.formatString(r.getNumero(), 10));
            if ((r.getComplemento() != null) && (r.getComplemento().trim().length() > 0)) {
                writer.append(this.separator + this.form.formatString(r.getComplemento(), 60));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + this.form.formatString(r.getBairro(), 60));
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0150");
            writterReg0175(writer, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter writer, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Iterator it = mod.iterator(); it.hasNext();) {
            LogPessoa l = (LogPessoa) it.next();
            // Change-log entries with no previous content are skipped and not counted.
            if ((l.getConteudoAnterior() == null) || (l.getConteudoAnterior().trim().length() <= 0)) {
                continue;
            }
            writer.append(this.separator + "0175");
            writer.append(this.separator + this.form.formatDate(l.getDataAlteracao()));
            // The field code is left-padded with zeros to two digits, so 3 becomes "03".
            writer.append(this.separator + this.form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
            writer.append(this.separator + this.form.formatString(l.getConteudoAnterior(), 100));
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0175");
        }
    }

    private void writterReg0190(PrintWriter writer) {
        Reg190 r;
        // The counter is incremented in the loop's update clause, so it runs once after each 0190
        // line is written.
        for (Iterator it = this.unidMedidas.iterator(); it.hasNext(); this.cont.soma1("0190")) {
            String siglaUnidMedida = (String) it.next();
            r = (Reg190) this.hashUnidMedidas.get(siglaUnidMedida);
            writer.append(this.separator + "0190");
            writer.append(this.separator + r.getCodUnidMedida());
            writer.append(this.separator + this.form.formatString(r.getDescUnidMedida()));
            writer.append(this.separator + this.endOfRegister);
        }
    }

    /**
     * Writes register 0200 for each collected product, in collection order. Each product's child
     * registers 0205, 0206, 0220 and 0221 follow it directly. The correlated-item list is loaded
     * once, before the loop, and shared across all products.
     */
    private void writterReg0200(PrintWriter writer, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);
        for (Iterator it = this.produtos.iterator(); it.hasNext();) {
            String idProduto = (String) it.next();
            Reg200 pr = (Reg200) this.hashProdutos.get(idProduto);
            writer.append(this.separator + "0200");
            // The product key itself is the item code, trimmed.
            writer.append(this.separator + this.form.formatString(idProduto.trim()));
            writer.append(this.separator + this.form.formatString(pr.getDescricao()));
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                writer.append(this.separator + pr.getCodBarras());
            } else {
                writer.append("" + this.separator);
            }
            // This field is always left empty.
            writer.append("" + this.separator);
            writer.append(this.separator + pr.getUnidadeMedida());
            if (pr.getTipoItem() != null) {
                writer.append(this.separator + pr.getTipoItem());
            } else {
                writer.append(this.separator);
            }
            if (pr.getCodNcm() != null) {
                writer.append(this.separator + pr.getCodNcm().trim());
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator);
            // A genre code of "0" is treated as not informed.
            if ((pr.getCodGenero() != null)
                    && (!pr.getCodGenero().equalsIgnoreCase("0"))) {
                writer.append(this.separator + pr.getCodGenero().trim());
            } else {
                writer.append(this.separator);
            }
            // This field is always left empty.
            writer.append(this.separator);
            writer.append(this.separator + this.form.formatNumber(pr.getAliquotaIcms(), 2));
            if (pr.getCodCest() != null) {
                writer.append(this.separator + this.form.clearString(pr.getCodCest()));
            } else {
                writer.append(this.separator);
            }
            writer.append(this.separator + this.endOfRegister);
            this.cont.soma1("0200");
            writterReg0205(writer, pr.getIdentificador(), dataIn, dataFim);
            // Register 0206 is written only for company type 6. If the company type is missing, it
            // is skipped rather than failing.
            if ((emp.getEmpresaDados().getTipoEmpresa() != null)
                    && (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6))) {
                writterReg0206(writer, pr);
            }
            writterReg0220(writer, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(writer, pr.getIdentificador(), itensCorrelatos);
        }
    }

}
