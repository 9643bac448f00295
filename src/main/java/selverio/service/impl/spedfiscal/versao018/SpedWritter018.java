package selverio.service.impl.spedfiscal.versao018;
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
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model.Reg0015;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.Reg190;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.Reg221;
import selverio.service.impl.spedfiscal.versao018.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter018 {

    private final TLogger logger = TLogger.get(getClass());
    private char PERFIL_A = 'A';

    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostos = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // Overwrites the default "016" before any register is written, because writterReg0000
            // reads versao as the layout version field.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need an accounting company with its own stock account; other
            // types skip both checks. The second check relies on the first having thrown, because
            // contabil is dereferenced only when one of these types is set.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            // A company type code of 2 whose IPI apportionment indicator is not 5 is treated as
            // industrial. That same condition decides the 0002 record and the activity field of
            // 0000, so all three places must change together.
            if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == (short) 2 && opcoesImpostos.getIndicadorApuracaoIpi() != (short) 5
                    && emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
            }

            String perfil = opcoesImpostos.getPerfilSpedFiscal().getCodigo();
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);

            // Reordering these calls can change the output. Each writer shares the instance maps,
            // lists and the cont counter, so an instance holds the state of a single file
            // generation.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostos);
            // Only the first character of the profile code is passed to blocks C and D, while
            // block 0 receives the full string.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostos);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, opcoesImpostos);
            File blocoB = createWritterBlockB(vo);
            File bloco9 = createWritterBlock9();

            // Blocks are generated in a different order than they are written. Blocks C, D, G, H,
            // K and 1 run before block 0, presumably so they can fill the participant, product and
            // unit maps that block 0 lists. Block 9 runs last, so the per-register counts in cont
            // are complete when it is built. The final file is concatenated in register order, 0,
            // B, C, D, E, G, H, K, 1, 9.
            f = apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
            return f;
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private SpedFormat018 form = new SpedFormat018();
    private String versao = "016";
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Writes the opening register of the file. Each field is prefixed by the separator, and the
     * line ends with a trailing separator followed by CRLF. The company is never null-checked, and
     * neither is its address, city or complement, so a missing link throws.
     */
    private void writterReg0000(PrintWriter pw, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostos) {
        pw.append(separator + "0000");
        pw.append(separator + versao);
        pw.append(separator + "" + finalidade);
        pw.append(separator + form.formatDate(dataIn));
        pw.append(separator + form.formatDate(dataFim));
        pw.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document with 14 characters goes into the CNPJ field, leaving CPF empty. Any
        // other length goes into the CPF field. Exactly one of the two fields gets a value either
        // way.
        if (cnpjCpf.trim().length() == 14) {
            pw.append(separator + cnpjCpf);
            pw.append(separator);
        } else {
            pw.append(separator);
            pw.append(separator + cnpjCpf);
        }
        pw.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        pw.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // State IBGE code followed by city IBGE code, concatenated as strings to form the
        // municipality code.
        pw.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        pw.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        pw.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        pw.append(separator + "" + perfil);
        // The activity indicator is 0 for the industrial case described above and 1 otherwise.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == (short) 2 && opcoesImpostos.getIndicadorApuracaoIpi() != (short) 5) {
            pw.append(separator + "0");
        } else {
            pw.append(separator + "1");
        }
        pw.append(separator + endOfRegister);

        // Every written register must be counted under its own code, or the closing block totals
        // will not match the lines in the file.
        cont.soma1("0000");
    }

    /**
     * Emitted only for the industrial case. The classification is checked as non-null at the top
     * of spedWritter, so this line relies on that check having run first.
     */
    private void writterReg0002(PrintWriter pw, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        Empresa emp = vo.getEmpresa();

        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == (short) 2 && opcoesImpostos.getIndicadorApuracaoIpi() != (short) 5) {
            pw.append(separator + "0002");
            pw.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            pw.append(separator + endOfRegister);

            cont.soma1("0002");
        }
    }

    /**
     * The block indicator is always written as 0, meaning the block has data; the
     * blocoDadosInformados argument is ignored.
     */
    private void writterReg0001(PrintWriter pw, int blocoDadosInformados) {
        pw.append(separator + "0001");
        pw.append(separator + String.valueOf(0));
        pw.append(separator + endOfRegister);

        cont.soma1("0001");
    }

    private void writterReg0005(PrintWriter pw, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        pw.append(separator + "0005");
        pw.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        pw.append(separator + form.formatStringClear(end.getCep(), 8));
        pw.append(separator + form.formatString(end.getLogradouro(), 60));
        pw.append(separator + form.formatString(end.getNumero(), 10));
        pw.append(separator + form.formatString(end.getComplemento(), 60));
        pw.append(separator + form.formatString(end.getBairro(), 60));

        // Phone and fax are emitted only when non-blank; otherwise the field is left empty so the
        // column count stays fixed.
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            pw.append(separator);
        }
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            pw.append(separator);
        }
        pw.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));

        pw.append(separator + endOfRegister);

        cont.soma1("0005");
    }

    // Returns the first active e-mail, falling back to the first e-mail of the list
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo().shortValue() == 1) {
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

    private void writterReg0015(PrintWriter pw, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // A state whose registration is blank is skipped, so the list can contain entries that
            // never produce a 0015 line. A null registration throws.
            if (r.getInscricaoUf().trim().length() > 0) {
                pw.append(separator + "0015");
                pw.append(separator + r.getSiglaUf());
                pw.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                pw.append(separator + endOfRegister);

                cont.soma1("0015");
            }
        }
    }

    /**
     * Fails generation when there is no accounting company or no accountant person, instead of
     * writing an incomplete 0100 record.
     */
    private void writterReg0100(PrintWriter pw, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        pw.append(separator + "0100");
        pw.append(separator + form.formatString(contador.getNome(), 100));
        // The accountant's document is cut or padded to 11 characters, so only a CPF-sized value
        // fits here.
        pw.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        pw.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));

        // The accounting firm's CNPJ is written only when its raw text, before cleaning, is
        // exactly 14 characters long. A formatted value with punctuation is therefore left out.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            pw.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            pw.append(separator);
        }
        pw.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        pw.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        pw.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        pw.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        pw.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));

        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            pw.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            pw.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            pw.append(separator);
        }
        pw.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // State plus city IBGE code, limited to 7 characters; for example, "35" followed by
        // "50308" gives "3550308".
        pw.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        pw.append(separator + endOfRegister);

        cont.soma1("0100");
    }

    /**
     * Insertion order of participants comes from the list, while the map holds their data. Both
     * must be filled together, or writterReg0150 will hit a null entry.
     */
    private HashMap hashPessoas = new HashMap<Long, Reg150>();
    private List pessoas = new ArrayList<Long>();

    /**
     * Each 0150 record is followed right away by its 0175 change records, which keeps the child
     * records under their parent.
     */
    private void writterReg0150(PrintWriter pw, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            pw.append(separator + "0150");
            pw.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            pw.append(separator + form.formatString(r.getNomePessoa(), 100));
            pw.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // The country code is compared both with and without a leading zero. Only Brazil gets
            // document and municipality fields; foreign participants leave both empty.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // Here more than 11 cleaned characters is read as a CNPJ, unlike the exact-14 rule
                // used in 0000.
                if (cnpjCpf.trim().length() > 11) {
                    pw.append(separator + cnpjCpf);
                    pw.append(separator);
                } else {
                    pw.append(separator);
                    pw.append(separator + cnpjCpf);
                }

            } else {
                pw.append(separator);
                pw.append(separator);
            }
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                // For state code 31, a registration shorter than 13 characters is left-padded with
                // zeros to 13. Other states are cut or padded to 14 without zero filling.
                if (ToolMethods.isEquals(r.getCodUf(), "31") && r.getInscricaoEstadual().trim().length() < 13) {
                    pw.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    pw.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
                }
            } else {
                pw.append(separator);
            }
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                pw.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                pw.append(separator);
            }
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                pw.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                pw.append(separator);
            }
            pw.append(separator + form.formatString(r.getEndereco(), 60));
            pw.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                pw.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                pw.append(separator);
            }
            pw.append(separator + form.formatString(r.getBairro(), 60));
            pw.append(separator + endOfRegister);

            cont.soma1("0150");

            writterReg0175(pw, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter pw, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Change log entries with no previous content are skipped, since 0175 reports the old
            // value.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                pw.append(separator + "0175");
                pw.append(separator + form.formatDate(l.getDataAlteracao()));
                // The field code is zero-padded on the left to 2 digits, so 5 becomes "05".
                pw.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                pw.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                pw.append(separator + endOfRegister);

                cont.soma1("0175");
            }
        }
    }

    private HashMap hashObservacoes = new HashMap<String, Reg190>();
    private List observacoes = new ArrayList<String>();

    private HashMap hashPlanoContas = new HashMap<String, Reg190>();
    private List planoContas = new ArrayList<String>();

    private HashMap hashProdutos = new HashMap<String, Reg200>();
    private List produtos = new ArrayList<String>();

    private HashMap hashNatOperacao = new HashMap<String, Reg200>();
    private List natOperacao = new ArrayList<String>();

    private HashMap hashUnidMedidas = new HashMap<String, Reg190>();
    private List<String> unidMedidas = new ArrayList<String>();

    private HashMap hashProdutosConsumo = new HashMap<String, Reg200>();
    private List produtosConsumo = new ArrayList<String>();

    private void writterReg0190(PrintWriter pw) {
        for (Object o : unidMedidas) {
            String siglaUnidMedida = (String) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(siglaUnidMedida);
            pw.append(separator + "0190");
            pw.append(separator + r.getCodUnidMedida());
            pw.append(separator + form.formatString(r.getDescUnidMedida()));
            pw.append(separator + endOfRegister);

            cont.soma1("0190");
        }
    }

    /**
     * The correlated-item list is loaded once for all products and then filtered per product by
     * writterReg0221.
     */
    private void writterReg0200(PrintWriter pw, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);
        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 reg200 = (Reg200) hashProdutos.get(idProduto);
            pw.append(separator + "0200");
            // The map key itself is written as the item code, trimmed, so any codes that differ
            // only by surrounding spaces would collide here.
            pw.append(separator + form.formatString(idProduto.trim()));
            pw.append(separator + form.formatString(reg200.getDescricao()));
            if (reg200.getCodBarras() == null || reg200.getCodBarras().trim().length() <= 0) {
                pw.append("" + separator);
            } else {
                pw.append(separator + reg200.getCodBarras());
            }
            // This empty field is deliberate and keeps the field positions aligned with the
            // layout.
            pw.append("" + separator);
            pw.append(separator + reg200.getUnidadeMedida());
            if (reg200.getTipoItem() != null) {
                pw.append(separator + reg200.getTipoItem());
            } else {
                pw.append(separator);
            }

            if (reg200.getCodNcm() != null) {
                pw.append(separator + reg200.getCodNcm().trim());
            } else {
                pw.append(separator);
            }
            pw.append(separator);
            // A genre code of "0" is treated the same as having no code, leaving the field empty.
            if (reg200.getCodGenero() == null || reg200.getCodGenero().equalsIgnoreCase("0")) {
                pw.append(separator);
            } else {
                pw.append(separator + reg200.getCodGenero().trim());
            }
            pw.append(separator);
            pw.append(separator + form.formatNumber(reg200.getAliquotaIcms(), 2));
            if (reg200.getCodCest() != null) {
                pw.append(separator + form.clearString(reg200.getCodCest()));
            } else {
                pw.append(separator);
            }
            pw.append(separator + endOfRegister);

            cont.soma1("0200");

            writterReg0205(pw, reg200.getIdentificador(), dataIn, dataFim);

            // Record 0206 is written only for company type code 6. The null check on the type here
            // is not repeated in the other type checks.
            if (emp.getEmpresaDados().getTipoEmpresa() != null && emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                writterReg0206(pw, reg200);
            }
            // Children go in a fixed order, 0205, 0206, 0220, 0221, directly after their 0200
            // parent.
            writterReg0220(pw, reg200.getUnidadeMedida(), reg200.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(pw, reg200.getIdentificador(), itensCorrelatos);
        }
    }

    private HashSet observacoesLancFiscal = new HashSet();

    private HashSet bens = new HashSet();

    private HashSet centroCusto = new HashSet();

    /**
     * Shared counter for every register written by this instance; block 9 and the line totals
     * depend on it.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    private String NFCE = "65";

}
