package selverio.service.impl.spedfiscal.versao020;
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
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model.Reg0015;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg221;
import selverio.service.impl.spedfiscal.versao020.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    private String versao = "016";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(getClass());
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
    private List<String> unidMedidas = new ArrayList<>();
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    private String NFCE = "65";

    /**
     * Builds each block into its own file and then concatenates them. Every record writer
     * increments the shared counter 'cont', and the pessoas, unidMedidas and produtos lists are
     * instance fields, so one instance should serve a single file. Throws SpedWritterException
     * when the accounting setup is incomplete and maps any IOException to a directory error.
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            OpcoesImpostosEmp OpcoesImpostosEmp1 = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);

            // Overrides the default "016" before any record is written, so 0000 always carries the
            // version configured on vo.
            versao = (vo.getVersaoSpedFiscal().getCodigo());

            // Inventory types 0 and 1 need the accounting company. Other types skip this check,
            // and 0100 still throws later if it is missing.
            if ((listarInventario == 0) || (listarInventario == 1)) {
                if (contabil == null) {
                    throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
                }
            }

            // Runs after the null check above under the same condition, so contabil is non-null
            // whenever it is dereferenced here.
            if ((listarInventario == 0) || (listarInventario == 1)) {
                if (contabil.getPlanoContaEstProprio() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
                }
            }

            // The industry classification is required exactly when 0002 will be written, because
            // 0002 reads getClassificacaoIndustria().getCodigo() under the same two conditions.
            if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) { // Industria
                if (OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
                    if (emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                        throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
                    }
                }
            }

            // Only the first character of the perfil code goes to blocks C and D, while block 0
            // receives the full string.
            String perfil = OpcoesImpostosEmp1.getPerfilSpedFiscal().getCodigo();

            File bloco0 = null;
            File blocoB = null;
            File blocoC = null;
            File blocoD = null;
            File blocoE = null;
            File blocoG = null;
            File blocoH = null;
            File blocoK = null;
            File bloco1 = null;
            File bloco9 = null;

            Boolean utilizaCodigoAuxiliar = this.getEmpresaUtilizaCodigoAuxiliar(vo);
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);

            // Creation order differs from file order. Block 0 reads the pessoas, unidMedidas and
            // produtos fields, so anything that fills them must run before it is built.
            blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), OpcoesImpostosEmp1);
            blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, OpcoesImpostosEmp1);
            blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, OpcoesImpostosEmp1);
            blocoB = createWritterBlockB(vo);
            // Block 9 is built last so that 'cont' already holds the counts of every record in the
            // other blocks.
            bloco9 = createWritterBlock9();
            // The argument order here is the order of the blocks in the final file.
            f = this.apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
            return f;

        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }

    }

    /**
     * Writes the opening record. The second field is versao, which spedWritter has already
     * replaced.
     */
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp1) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);// tipo da escrituraçao contabil SPED Fiscal
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(),100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document of 14 digits goes into the first document field, and anything else
        // goes into the second. Each branch writes two separators so the field count stays fixed.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The municipality code is the UF IBGE code followed by the city IBGE code, with no
        // padding. For example, UF "35" and city "50308" give "3550308".
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // The last field is "0" only for company type 2 whose IPI indicator is not 5. Every other
        // case writes "1", matching the condition used for 0002.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) {
            if (OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
                p.append(separator + "0");
            } else {
                p.append(separator + "1");
            }
        } else {
            p.append(separator + "1");
        }
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * blocoDadosInformados is ignored. The movement indicator is always 0.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0)); // indicador de movimento fixo em 0
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp1) {
        Empresa emp = vo.getEmpresa();
        // Written under the same two conditions as the classification check in spedWritter, which
        // guarantees getClassificacaoIndustria() is non-null here.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) {
            if (OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
                p.append(separator + "0002");
                p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
                p.append(separator + endOfRegister);
                cont.soma1("0002");
            }
        }
    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator +form.formatStringClear(end.getCep(),8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));

        // A blank or null phone writes an empty field rather than a zero-filled one, and the same
        // rule applies to fax.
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
     * Returns the first e-mail whose ativo equals 1. If none qualifies, returns the first e-mail
     * in the list. An empty list yields "", and a null ativo is skipped. If the active entry has a
     * null address, the first address is used instead.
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

            if (e.getAtivo() == null) {
                //Dont do nothing...
            } else if (e.getAtivo() == 1) {
                activeEmail = e.getEmail();
                break;
            }
        }
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        } else {
            return activeEmail;
        }

    }

    private void writterReg0015(PrintWriter p, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // States with a blank inscription are skipped, so not every row returned for the
            // company produces a 0015 record.
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(),14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }
    }

    /**
     * Throws when there is no accounting company or no accountant person, so the whole file fails
     * rather than leaving out 0100.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(),100));
        // The accountant's CPF is taken from the getCnpj field and cut to 11 characters.
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(),11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(),15));
        // The office CNPJ is written only when its raw value is exactly 14 characters long. A
        // masked value that is longer leaves the field empty.
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(),8));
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
        // The UF and city IBGE codes are concatenated and then limited to 7 characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(),7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    /**
     * Writes one 0150 record per participant, in the insertion order of 'pessoas', and places that
     * participant's 0175 changes directly after it. Every id in the list must have an entry in
     * hashPessoas, or r is null.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            // The participant code is the internal person id, not a document number.
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(),100));
            p.append(separator + form.formatStringClear(r.getCodPais(),5));

            // Only the country code 1058, with or without a leading zero, receives CNPJ/CPF and
            // municipality. Foreign participants get empty fields in both places.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 cleaned digits is treated as a CNPJ, and 11 or fewer as a CPF.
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
            // An empty IE or the literal "isento" in any case leaves the IE field empty.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                if (ToolMethods.isEquals(r.getCodUf(), "31") && r.getInscricaoEstadual().trim().length() < 13) {  // SO PARA MG
                    // Left-pads with zeros to 13 characters. For example, "1234567" becomes
                    // "0000001234567".
                    p.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    p.append(separator + form.formatStringClear(r.getInscricaoEstadual(),14));
                }
            } else {
                p.append(separator);
            }
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(),7));
            } else {
                p.append(separator);
            }
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(),9));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            if ((r.getComplemento() != null) && (r.getComplemento().trim().length() > 0)) {
                p.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0150");

            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);

        }
    }

    /**
     * Only changes with a non-empty previous value are reported. The field code is zero-padded to
     * two digits, so 5 becomes "05".
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) { // so imprime se tiver conteudo anterior
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    /**
     * Every sigla in unidMedidas must be a key in hashUnidMedidas, and records follow list order.
     */
    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            String siglaUnidMedida = (String) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(siglaUnidMedida);
            p.append(separator + "0190");
            p.append(separator + r.getCodUnidMedida());
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {

        // The correlated items are loaded once, before the loop, and passed to 0221 for each
        // product.
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);

        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            // The key in 'produtos' is the item code written to the file, trimmed. Identificador
            // is used only for the child records.
            p.append(separator + form.formatString(idProduto.trim()));
            p.append(separator + form.formatString(pr.getDescricao()));
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            // The previous-code field is always empty.
            p.append("" + separator);
            p.append(separator + pr.getUnidadeMedida());
            if ((pr.getTipoItem() != null)) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            if ((pr.getCodNcm() != null)) {
                p.append(separator + pr.getCodNcm().trim());
            } else {
                p.append(separator);
            }
            // The ex-TIPI field is always empty.
            p.append(separator);
            // A genre code of "0" is written as empty.
            if ((pr.getCodGenero() != null) && (!pr.getCodGenero().equalsIgnoreCase("0"))) {
                p.append(separator + pr.getCodGenero().trim());
            } else {
                p.append(separator);
            }
            // The service-code field is always empty.
            p.append(separator);
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // Children come right after their 0200 in the order 0205, then 0206 only for company
            // type 6, then 0220 and 0221. Changing this order breaks the record hierarchy.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            
            if (emp.getEmpresaDados().getTipoEmpresa() != null) {
                if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                    this.writterReg0206(p, pr);
                }
            }
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(p, pr.getIdentificador(), itensCorrelatos);
        }
    }

}
