package selverio.service.impl.spedfiscal.versao015;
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
import java.util.Iterator;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model.Reg0015;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.Reg190;
import selverio.service.impl.spedfiscal.versao015.model2.Reg200;
import selverio.service.impl.spedfiscal.versao015.model2.Reg210;
import selverio.service.impl.spedfiscal.versao015.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    //REGISTROS CONTEUDO
    private String versao = "015";
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private final TLogger logger = TLogger.get(this.getClass());

    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet<>();
    private HashSet centroCusto = new HashSet();

    // VARIAVEIS GLOBAIS
    private ContadorRegistros cont = new ContadorRegistros();

    private char PERFIL_A = 'A';
    // FINAL VARIAVEIS GLOBAIS

    // PESSOAS OBSERVACOES
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    // REGISTROS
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

    public File spedWritter(SpedFiscal vo, File file) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {

        try {

            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = (vo.getTipoArquivo()).intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostosEmp = ((InterfaceStaticObjects)Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need the accounting company and its own-stock account; any
            // other value skips both checks.
            if (listarInventario == 0 || listarInventario == 1) {
                if (contabil == null) {
                    throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
                }
            }

            // Runs only after the check above, so contabil is non-null here whenever this
            // condition holds.
            if (listarInventario == 0 || listarInventario == 1) {
                if (contabil.getPlanoContaEstProprio() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
                }
            }

            // Company type 2 with an IPI indicator other than 5 must have an industry
            // classification, because writterReg0002 reads it without a null check.
            if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) {
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) && emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                    throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
                }
            }

            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            
            // Block K is built before E and C; the shared counters and collections are filled in
            // call order, so reordering these calls changes what later blocks see.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);  
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);            
            
            // Only the first character of the profile code is passed to blocks C and D; an empty
            // profile code would throw here.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, opcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Must run after blocks C, D, G, H and 1 so that pessoas, produtos and unidMedidas
            // already hold everything those blocks referenced.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp);
            File blocoB = createWritterBlockB(vo);
            // Built last because it reports the counts accumulated in cont by every other writer,
            // including block 0.
            File bloco9 = createWritterBlock9();

            // Blocks are generated in a different order than they are appended: bloco0 is built
            // after C, D, G, H and 1, and bloco9 last, because those blocks fill the participant,
            // product, unit and nature-of-operation lists and the per-register counter that block
            // 0 and block 9 then read. Moving bloco0 or bloco9 earlier would emit incomplete
            // 0150/0190/0200 lists and wrong totals.
            return apendToSomeFile(file, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);

        } catch (IOException ex) {
            this.logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade); //finalidade do arquivo
        p.append(separator + form.formatDate(dataIn)); // Data Inicial
        p.append(separator + form.formatDate(dataFim)); // Data Final
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100)); // Nome Empresarial
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf); // Cnpj Empresa
        // Exactly 14 digits after clearing goes to the CNPJ field with CPF left empty; anything
        // else goes to the CPF field, so both fields are always present.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf); // Cnpj Empresa
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla()); // Sigla UF
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14)); // Inscricao Estadual
        // State and city IBGE codes are concatenated, giving the 7-digit municipality code when
        // the state has 2 digits and the city 5.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge()); // Cod. MUnicipio
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal())); // Inscricao Municipal
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil); // Codigo Perfil
        // CODIGO DE ATIVIDADE INDUSTRIAL

        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                p.append(separator + "0"); // Atividade Industiral
            } else {
                p.append(separator + "1");
            }
        } else {
            p.append(separator + "1");
        }

        p.append(separator + endOfRegister); // Fim de Registro
        cont.soma1("0000");
    }

    /**
     * blocoDadosInformados is not read: the movement indicator is always written as 0.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        //1    REG             Texto fixo contendo "0001"
        //2    IND_MOV         Indicador de movimento:
        //0- Bloco com dados informados;
        //1- Bloco sem dados informados.

        //1
        p.append(separator + "0001");
        //2
        p.append(separator + String.valueOf(0));
        //3
        p.append(separator + endOfRegister);
        cont.soma1("0001"); // incrementa contador
    }

    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // DESCRICAO
        //1    REG                     Texto fixo contendo "0002"
        //2    CLAS_ESTAB_IND  Código da classificação do estabelecimento industrial

        Empresa emp = vo.getEmpresa();
        // Emitted under the same condition spedWritter validated, so getClassificacaoIndustria is
        // not null here.
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == (short) 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                p.append(separator + "0002"); // COD REGISTRO
                p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo()); // CLASSITICACAO DA INDUSTRIA
                p.append(separator + endOfRegister);
                cont.soma1("0002"); // incrementa contador
            }
        }

    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005"); // COD REGISTRO
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60)); // NOME FANTASIA
        p.append(separator + form.formatStringClear(end.getCep(), 8)); // CEP
        p.append(separator + form.formatString(end.getLogradouro(), 60)); // ENDEREÇO
        p.append(separator + form.formatString(end.getNumero(), 10)); // NUMERO
        p.append(separator + form.formatString(end.getComplemento(), 60)); // COMPLEMENTO
        p.append(separator + form.formatString(end.getBairro(), 60)); // BAIRRO

        // An empty or blank phone yields an empty field rather than a zero-padded value.
        if (emp.getPessoa().getComplemento().getFone1() == null || emp.getPessoa().getComplemento().getFone1().trim().length() <= 0) {
            p.append(separator); // FONE
        } else {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11)); // FONE
        }

        if (emp.getPessoa().getComplemento().getFax1() == null || emp.getPessoa().getComplemento().getFax1().trim().length() <= 0) {
            p.append(separator); // FAX
        } else {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11)); // FAX
        }

        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails()))); // E-MAIL
        p.append(separator + endOfRegister);
        cont.soma1("0005"); // incrementa contador
    }

    /**
     * Returns the first active e-mail, otherwise the first e-mail in the list; an empty list
     * returns "". The loop stops at the first active entry, so later ones are ignored.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {

        String firstEmail = "";
        String activeEmail = "";

        int count = 0;

        // primeiro e-mail ativo; sem e-mail ativo, usa o primeiro da lista
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo().shortValue() == (short) 1) {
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

        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List l = util.getAliquotasSTIncrito(emp);

        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries whose inscription is blank after trimming are skipped; a null inscription
            // would throw.
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }

    }

    /**
     * Throws rather than writing a partial 0100 record, since the accountant data fills every
     * field of the register.
     */
    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        EmpresaContabilidade contabilidade = util.getEmpresaContabilidade(emp);

        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }

        Pessoa contador = contabilidade.getPessoa();

        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100)); // CONTADOR
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11)); // CPF CONTADOR
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The office CNPJ is written only when its raw value is exactly 14 characters; a formatted
        // value with punctuation is longer and leaves the field empty.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8)); // CEP
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60)); //ENDERECO
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10)); //NUMERO
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60)); //COMPLEMENTO
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60)); //BAIRRO
        if (contador.getComplemento().getFone1() == null || contador.getComplemento().getFone1().trim().length() <= 0) {
            p.append(separator); // FONE
        } else {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11)); // FONE
        }
        if (contador.getComplemento().getFax1() == null || contador.getComplemento().getFax1().trim().length() <= 0) {
            p.append(separator); // FAX
        } else {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11)); // FAX
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));  // EMAIL
        // State and city IBGE codes joined, then cleared and cut to 7 characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7)); // CODIGO DO MUNICIPIO
        p.append(separator + endOfRegister); // fim
        cont.soma1("0100"); // incrementa contador
    }

    /**
     * Writes participants in insertion order of pessoas, each immediately followed by its 0175
     * change records, so 0175 always sits under its own 0150.
     */
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {

        Iterator it = pessoas.iterator();
        while (it.hasNext()) {
            Long idPessoa = (Long) it.next();
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);

            p.append(separator + "0150"); // REGISTRO
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));

            /* CNPJ E CPF */
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                if (cnpjCpf.trim().length() > 11) {
                    p.append(separator + cnpjCpf); //CNPJ
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + cnpjCpf); //CPF
                }
            } else {
                p.append(separator);
                p.append(separator);
            }

            /* INC ESTADUAL */
            if (r.getInscricaoEstadual() == null || r.getInscricaoEstadual().trim().length() <= 0 || r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                p.append(separator);
            } else {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            }

            /* COD MUNICIPIO IBGE */
            if (!r.getCodPais().equals("1058") && !r.getCodPais().equals("01058")) {
                p.append(separator);
            } else {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            }

            if (r.getSuframa() == null || r.getSuframa().trim().length() <= 0) {
                p.append(separator);
            } else {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            }

            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() == null || r.getComplemento().trim().length() <= 0) {
                p.append(separator);
            } else {
                p.append(separator + form.formatString(r.getComplemento(), 60));
            }
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0150"); // incrementa contador

            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);

        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {

        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List mod = util.getAlteracoesParticipante(idPessoa, dataIn, dataFim);

        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;

            // Changes without a previous value are skipped; the field code is left-padded with
            // zeros to 2 digits, so 3 becomes "03".
            if ((l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0)) {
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
     * Units follow the insertion order of unidMedidas; each id in the list must have an entry in
     * hashUnidMedidas or r is null.
     */
    private void writterReg0190(PrintWriter p) {

        Iterator it = unidMedidas.iterator();

        while (it.hasNext()) {
            Long idUnidMedida = (Long) it.next();
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            p.append(separator + form.formatString(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {

        List<Reg210> consumos = new ArrayList<>();
        
        // Formulation consumption for 0210 is loaded only when block K generation is set to 1;
        // otherwise an empty list is passed.
        if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK().equals((short)1)) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }

        Iterator it = produtos.iterator();
        while (it.hasNext()) {
            // Product keys are strings and are trimmed only when written, so the map lookup uses
            // the untrimmed key.
            String idProduto = (String) it.next();
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);

            p.append(separator + "0200"); // REG
            p.append(separator + form.formatString(idProduto.trim())); // COD ITEM
            p.append(separator + form.formatString(pr.getDescricao())); // DESCRICAO

            if (pr.getCodBarras() == null || pr.getCodBarras().trim().length() <= 0) {
                p.append(separator + ""); // COD BARRAS
            } else {
                p.append(separator + pr.getCodBarras()); // COD BARRAS
            }

            p.append(separator + ""); // COD ANTERIOR
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6)); // UNID MEDIDA
            if (pr.getTipoItem() == null) {
                p.append(separator); // TIPO ITEM
            } else {
                p.append(separator + pr.getTipoItem()); // TIPO ITEM
            }

            if (pr.getCodNcm() == null) {
                p.append(separator); // COD NCM
            } else {
                p.append(separator + pr.getCodNcm()); // COD NCM
            }

            p.append(separator); // EX IPI
            // A genre code of "0" is treated the same as absent and leaves the field empty.
            if (pr.getCodGenero() == null || pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator); // GENERO
            } else {
                p.append(separator + pr.getCodGenero()); // GENERO
            }
            p.append(separator); // COD SERVICO
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2)); // ALIQUOTA ICMS
            
            if (pr.getCodCest() == null) {
                p.append(separator); // COD CEST
            } else {
                p.append(separator + form.clearString(pr.getCodCest())); // COD CEST
            }
            
            p.append(separator + endOfRegister); // FIM
            cont.soma1("0200"); // incrementa contador

            // Child registers 0205, 0206, 0210 and 0220 are written right after their 0200 so that
            // each stays nested under its product.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);

            // Register 0206 is written only for company type 6.
            if (emp.getEmpresaDados().getTipoEmpresa() != null) {
                if (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                    writterReg0206(p, pr);
                }
            }

            writterReg0210(p, pr.getConsumosEspecificosPadronizados(), pr.getIdentificador(), consumos);
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp);

        }
    }

    
}
