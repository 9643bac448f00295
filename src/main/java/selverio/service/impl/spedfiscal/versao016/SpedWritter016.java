package selverio.service.impl.spedfiscal.versao016;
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
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model.Reg0015;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg190;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao016.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    private String versao = "016";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet observacoesLancFiscal = new HashSet<>();
    private HashSet bens = new HashSet<>();
    private HashSet centroCusto = new HashSet<>();
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    private HashMap hashPessoas = new HashMap<>();//Participantes
    private List pessoas = new ArrayList<>();

    private HashMap hashObservacoes = new HashMap<>();//Observações
    private List observacoes = new ArrayList<>();

    private HashMap hashPlanoContas = new HashMap<>();//Plano de contas
    private List planoContas = new ArrayList<>();

    private HashMap hashProdutos = new HashMap<>();//Produtos, serviços
    private List produtos = new ArrayList<>();

    private HashMap hashNatOperacao = new HashMap<>();//Natureza de operação
    private List natOperacao = new ArrayList<>();

    private HashMap hashUnidMedidas = new HashMap<>();//Unidades de medida
    private List unidMedidas = new ArrayList<>();

    private HashMap hashProdutosConsumo = new HashMap<>();//Produtos de consumo
    private List produtosConsumo = new ArrayList<>();
    private String NFCE="65";

    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn, dataFim;
            int listarInventario;
            Integer finalidade;
            Empresa emp;
            OpcoesImpostosEmp OpcoesImpostosEmp;

            dataIn = vo.getDataInicial();
            dataFim = vo.getDataFinal();
            listarInventario = vo.getTipoInventario().shortValue();
            finalidade = vo.getTipoArquivo().intValue();
            emp = vo.getEmpresa();
            OpcoesImpostosEmp = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need the accounting company and its own-stock account; the
            // null check on contabil must stay first so the next condition never dereferences a
            // null.
            if ((listarInventario == 0 || listarInventario == 1) && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }
            if ((listarInventario == 0 || listarInventario == 1) && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }
            // An industrial company (type code 2) that computes IPI (indicator other than 5) must
            // have an industry classification, because register 0002 writes it without a null
            // check.
            if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo()) == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5 && emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
            }
            String perfil2 = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);

            // The blocks are built in this order, not in file order, because writing C, D, G, H, K
            // and 1 fills the shared sets and maps (participants, products, units, observations)
            // that block 0 then lists; block 0 must come after them, and block 9 last, since it
            // reads the register counts gathered by every other block.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), OpcoesImpostosEmp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil2.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, OpcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil2.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil2, finalidade, vo, OpcoesImpostosEmp);
            File blocoB = createWritterBlockB(vo);
            File bloco9 = createWritterBlock9();
            // The temporary files are joined in the order the file layout requires (0, B, C, D, E,
            // G, H, K, 1, 9), which differs from the order they were generated above.
            return apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }

    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {

        p.append(separator + "0000");
        //versão do leiaute
        p.append(separator + versao);
        //finalidade do arquivo
        p.append("" + separator + finalidade);
        //data inicial
        p.append(separator + form.formatDate(dataIn));
        //data final
        p.append(separator + form.formatDate(dataFim));
        //nome
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        //cnpj
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document of exactly 14 digits goes into the CNPJ field with CPF left empty;
        // any other length goes into the CPF field, so the two fields are never both filled.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        //uf
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        //inscrição estadual
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        //Cód. Municipio IBGE
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        //Inscrição Municipal
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        //Suframa
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        //Perfil de Apresentação de Arquivo
        p.append("" + separator + perfil);
        // Activity indicator: "0" for an industrial company that computes IPI, "1" for every other
        // case; this uses the same test as register 0002.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo()) == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        
        // Every register ends with a trailing separator before CRLF, and each write is counted so
        // block 9 can report totals per register type.
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * The blocoDadosInformados argument is not used; this register always writes indicator 0.
     */
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");

    }

    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) {
        Empresa emp = vo.getEmpresa();
        // Register 0002 is written only for the same industrial, IPI-computing case that the check
        // in spedWritter guarded, so getClassificacaoIndustria is non-null here.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo()) == 2 && OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            p.append(separator + "0002");
            p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            p.append(separator + endOfRegister);
            cont.soma1("0002");
        }
    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        //Nome fantasia
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        //Cep
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        //Endereço
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        //Número
        p.append(separator + form.formatString(end.getNumero(), 10));
        //Complemento
        p.append(separator + form.formatString(end.getComplemento(), 60));
        //Bairro
        p.append(separator + form.formatString(end.getBairro(), 60));
        //Fone1
        if ((emp.getPessoa().getComplemento().getFone1() != null) && (emp.getPessoa().getComplemento().getFone1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        //Fax
        if ((emp.getPessoa().getComplemento().getFax1() != null) && (emp.getPessoa().getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        //Email
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first email flagged active (ativo == 1); when none is active, falls back to the
     * first email in the list, and to "" for an empty list.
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
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            // Entries with a blank state registration are skipped, so no 0015 line is written for
            // them.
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
     * Unlike spedWritter, this check runs for every inventory type, so the file cannot be built
     * without an accounting company and its accountant.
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
        //Nome
        p.append(separator + form.formatString(contador.getNome(), 100));
        //CPF
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        //CRC
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        //CNPJ
        if ((contabilidade.getCnpjContabilidade() != null) && (contabilidade.getCnpjContabilidade().trim().length() == 14)) {
            p.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            p.append(separator);
        }
        //CEP
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        //Endereço
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        //Número
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        //Complemento
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        //Bairro
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        //Fone
        if ((contador.getComplemento().getFone1() != null) && (contador.getComplemento().getFone1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            p.append(separator);
        }
        //Fax
        if ((contador.getComplemento().getFax1() != null) && (contador.getComplemento().getFax1().trim().length() > 0)) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            p.append(separator);
        }
        //email
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        //codigo municipio
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        // The list keeps insertion order while the map holds the register data, so participants
        // come out in the order they were first referenced by the other blocks.
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) this.hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            //código pessoa
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            //nome
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            //código do país
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // Brazil's country code may come as "1058" or "01058"; only for Brazil are CNPJ/CPF
            // and the municipality code filled, and foreign participants get empty fields.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                //cpf/cnpj
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 digits is treated as a CNPJ, 11 or fewer as a CPF.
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
            //Inscrição Estadual
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                p.append(separator);
            }
            //Cod municipio
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                p.append(separator + form.formatStringClear(r.getCodUf()+r.getCodigoMunicipio(), 7));
            } else {
                p.append(separator);
            }
            //Suframa
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            //endereço
            p.append(separator + form.formatString(r.getEndereco(), 60));
            //número endereço
            p.append(separator + form.formatString(r.getNumero(), 10));
            //complemento
            if ((r.getComplemento() != null) && (r.getComplemento().trim().length() > 0)) {
                p.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                p.append(separator);
            }
            //bairro
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0150");
            //preenche o registro 0175
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Changes with no previous content are not reported.
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                // The field code is left-padded with zeros to two digits, e.g. 3 becomes "03".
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
            Reg190 r = (Reg190) this.hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");
            //codigo
            p.append(separator + form.formatString(r.getCodUnidMedida(), 6));
            //desc
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 pr = (Reg200) this.hashProdutos.get(idProduto);
            p.append(separator + "0200");
            //codigo do prod
            p.append(separator + form.formatString(idProduto.trim()));
            //Nome
            p.append(separator + form.formatString(pr.getDescricao()));
            //cod barras
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            //cod anterior
            p.append("" + separator);
            //unid medida
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            //tipo item
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            //Cod NCM
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());
            } else {
                p.append(separator);
            }
            //Exceção IPI
            p.append(separator);
            //genero
            if ((pr.getCodGenero() != null) && (!(pr.getCodGenero().equalsIgnoreCase("0")))) {
                p.append(separator + pr.getCodGenero());
            } else {
                p.append(separator);
            }            
            // This empty field sits between the genre code and the ICMS rate.
            p.append(separator);
            //aliquota icms
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            //cod cest
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("0200");
            // Registers 0205, 0206 and 0220 belong to each product and must directly follow its
            // 0200 line; 0206 is written only for company type code 6.
            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            if (emp.getEmpresaDados().getTipoEmpresa() != null && (emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6))) {
                writterReg0206(p, pr);
            }
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp);
        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodigoAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;
        // C100 data (own notes, third-party notes, NFC-e) is loaded only when C100 generation is
        // enabled; otherwise these stay null, while C300 and C500 are always loaded.
        if (vo.getGerarBlocoC100() == 1) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodigoAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodigoAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo );
        }
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodigoAux);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        // The block counts as having data when any source has at least one register; this flag
        // sets the C001 indicator and decides whether any detail register is written.
        boolean comDados = (notasProprias != null && ( notasProprias.getRegistrosC100()!= null && !notasProprias.getRegistrosC100().isEmpty() ) )
                         || (notasTerceiros != null && ( notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty() ))
                         || (notasSerieD != null && ( notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty() ))
                         || (notasTercC500 != null && ( notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty() ))
                         || (nfce != null && ( nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty() ));

        writerC001(p, comDados);
        if (comDados) {
            // notas C100 só existem quando a geração do C100 está ativa
            if (notasProprias != null) {
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            // The C500 result is dereferenced without a null check, unlike the C100 sources.
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));

            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodigoAux, OpcoesImpostosEmp);
            gerarBlocoC300(p, notasSerieD, emp);
            gerarBlocoC500(p, notasTercC500);
        }
        // C990 is always written, even when the block is empty, so the block is closed either way.
        writterC990(p);
        // The writer is flushed and closed before the file is returned so the later join reads the
        // whole content.
        p.flush();
        p.close();
        return f;
    }

}
