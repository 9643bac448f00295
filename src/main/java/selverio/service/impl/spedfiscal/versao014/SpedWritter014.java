package selverio.service.impl.spedfiscal.versao014;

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
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model.Reg0015;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.Reg210;
import selverio.service.impl.spedfiscal.versao014.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
    private String versao = "014";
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
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    private String NFCE = "65";

    public File spedWritter(SpedFiscal vo, /*Diretório onde o arquivo será salvo*/ File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();

            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostosEmp1 = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            getOpcoesFaturamento(emp);
            versao = vo.getVersaoSpedFiscal().getCodigo();

            /*Verificando pré requisitos*/
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contabil");
            }
            // This check runs only after the null test above it, so contabil is known to be
            // non-null when listarInventario is 0 or 1. For any other inventory type the condition
            // stops at the first test and contabil is never dereferenced.
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contabil de Estoque Proprio em Empresa Contabilidade e recalcule o Inventario!");
            }
            // An industrial company, tipo 2, whose IPI indicator is not 5 must have an industry
            // classification. Register 0002 reads it without a null check, so this test rejects
            // the file before any block is written.
            if (((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2)) && ((opcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != (short) 5) && (emp.getEmpresaDados().getClassificacaoIndustria() == null))) {
                throw new SpedWritterException("Primeiro informe o campo Classificacao da Industria no cadastro da empresa!");
            }

            String perfil = opcoesImpostosEmp1.getPerfilSpedFiscal().getCodigo();

            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);

            /*Gerando arquivos para cada bloco*/
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp1);
            // Only the first character of the profile code is passed to blocks C and D, so a
            // profile code such as "A" arrives as the char 'A'.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostosEmp1);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp1);
            File blocoB = createWritterBlockB(vo);
            File bloco9 = createWritterBlock9();

            // Each block is generated into its own file before the final concatenation, in an
            // order that differs from the output order. Block 0 is built after C, D, G, H, K and
            // 1, and block 9 is built last. Block 0 writes 0150, 0190 and 0200 from the
            // participant, unit and product collections, and those are read only after the other
            // blocks have run. Block 9 totals the counts in cont, so it has to come after every
            // other block has called soma1. Moving a create call earlier can leave block 0 or
            // block 9 short of records.
            return apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            // Any IOException from building a block or from the concatenation is reported here as
            // a missing directory, and the original exception is only logged.
            throw new SpedWritterException("Diretorio nso encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp1) {

        p.append(separator + "0000");
        p.append(separator + this.versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document of exactly 14 digits goes into the CNPJ field and leaves the CPF
        // field empty. Any other length, such as an 11-digit CPF, goes into the second field. Both
        // separators are always written, so the field count stays fixed.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The state IBGE code and the city IBGE code are joined as strings to form the
        // municipality code. For example, state "35" and city "50308" give "3550308".
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // This uses the same tipo 2 / IPI-not-5 rule as writterReg0002 and the check in
        // spedWritter. The field is "0" when that rule holds and "1" otherwise, so the three
        // places must be changed together.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) && (opcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != (short) 5)) {

            p.append(separator + "0");

        } else {
            p.append(separator + "1");
        }

        // A record ends with the separator followed by CRLF, so every line closes with "|\r\n".
        p.append(separator + endOfRegister);
        // Every record must be counted once here so that the block 9 totals match the lines
        // actually written.
        cont.soma1("0000");
    }

    /**
     * The indicator is always written as 0. The two parameters are not used.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados, OpcoesImpostosEmp opcoesImpostosEmp) {

        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp1) {

        Empresa emp = vo.getEmpresa();
        // The record is emitted only under the same tipo 2 / IPI-not-5 rule that spedWritter
        // enforces. That check guarantees the classification is non-null here.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) && (opcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() != (short) 5)) {
            p.append(separator + "0002");
            p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            p.append(separator + endOfRegister);
            cont.soma1("0002");
        }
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
        // A blank or null phone number leaves the field empty, so it is not turned into a
        // zero-padded value.
        if ((emp.getPessoa().getComplemento().getFone1() != null) && (emp.getPessoa().getComplemento().getFone1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        if ((emp.getPessoa().getComplemento().getFax1() != null) && (emp.getPessoa().getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * This returns the first email whose ativo flag is 1. If no email is active, it falls back to
     * the first email in the list. An empty list gives "". A null address on the active entry also
     * falls back to the first email.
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
            if ((e.getAtivo() != null) && (e.getAtivo().shortValue() == (short) 1)) {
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
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // UF entries with a blank inscription are skipped, and a record is written only when
            // the inscription is present.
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
        // This lookup is repeated here, separately from the one in spedWritter, because that
        // method requires an Empresa Contabilidade only for inventory types 0 and 1, while
        // register 0100 always needs one.
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsavel pela empresa.");
        }

        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The accounting firm's CNPJ is written only if the raw value is exactly 14 characters
        // long. A formatted value such as "12.345.678/0001-90" is 18 characters, so it gives an
        // empty field even though cleaning it would yield 14 digits.
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        if ((contador.getComplemento().getFone1() != null) && (contador.getComplemento().getFone1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        if ((contador.getComplemento().getFax1() != null) && (contador.getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // The state and city IBGE codes are joined and then cleaned to 7 characters to form the
        // municipality code.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // Participants are written in insertion order from the pessoas list. The hashPessoas map
        // supplies each record, and every id in the list must have an entry there, because r is
        // used without a null check.
        for (Object o : this.pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = ((Reg150) this.hashPessoas.get(idPessoa));
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            //Somente exporta se o Pais for Brasil, codigo=1058
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 digits is treated as a CNPJ. Anything shorter, including an empty
                // value, goes into the CPF field.
                if (cnpjCpf.trim().length() > 11) { //Pessoa Juridica
                    p.append(separator + cnpjCpf);
                    p.append(separator);
                } else { //Pessoa Fisica
                    p.append(separator);
                    p.append(separator + cnpjCpf);
                }
            } else {
                p.append(separator);
                p.append(separator);
            }
            // A state registration equal to "isento" in any case is written as an empty field.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            //Codigo Municipio somente para Brasil.
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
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
            // The 0175 change history for this participant is written immediately after its 0150
            // line, so each 0175 stays grouped under its parent record.
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Log entries with no previous content produce no record.
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                // The field code is left-padded with zeros to 2 characters, so code 3 becomes
                // "03".
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    private void writterReg0190(PrintWriter p) {
        for (Object o : this.unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = ((Reg190) this.hashUnidMedidas.get(idUnidMedida));
            p.append(separator + "0190");
            p.append(separator + form.formatString(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        List<Reg210> consumos = new ArrayList<Reg210>();
        // Formulations for 0210 are loaded only when block K is enabled with the value 1.
        // Otherwise the list stays empty.
        if ((vo.getGerarBlocoK() != null) && vo.getGerarBlocoK().equals((short) 1)) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }
        // Products are keyed by a String id, unlike participants and units, which use Long ids.
        // The id is trimmed before it is written as the item code.
        for (Object o : this.produtos) {
            String idProduto = (String) o;
            Reg200 pr = ((Reg200) this.hashProdutos.get(idProduto));
            p.append(separator + "0200");
            p.append(separator + form.formatString(idProduto.trim()));
            p.append(separator + form.formatString(pr.getDescricao()));
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            p.append("" + separator); //CodAnt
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
            p.append(separator);  //ExIpi
            // A genre code of "0" is treated as absent and written as an empty field.
            if ((pr.getCodGenero() != null) && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }
            // This separator leaves the field after the genre code empty. The ICMS rate that
            // follows is formatted with 2 decimals.
            p.append(separator);
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }

            p.append(separator + this.endOfRegister);
            cont.soma1("0200");
            // The child records are written right after their 0200 line in this order: 0205, 0206
            // (only for tipo 6), 0210 and 0220. This keeps every child grouped under its product.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            if ((emp.getEmpresaDados().getTipoEmpresa() != null) && emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                writterReg0206(p, pr);
            }
            writterReg0210(p, pr.getConsumosEspecificosPadronizados(), pr.getIdentificador(), consumos);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp);
        }
    }

}
