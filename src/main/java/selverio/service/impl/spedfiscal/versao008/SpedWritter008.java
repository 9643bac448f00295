package selverio.service.impl.spedfiscal.versao008;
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
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model.Reg0015;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao008.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao008.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter008 {

    private SpedFormat008 form = new SpedFormat008();
    private String versao = "008";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());

    private HashSet participantes = new HashSet();
    private HashSet itensServicos = new HashSet();
    private HashSet naturezas = new HashSet();
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();

    /**
     * cont keeps the number of registers per register code across all blocks, and block 9 relies
     * on these counts.
     */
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

            int listarInventario = vo.getTipoInventario();
            Integer finalidade = vo.getTipoArquivo().intValue();

            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp OpcoesImpostosEmp = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = this.getEmpresaContabilidade(emp);

            // This replaces the "008" default with the version code from the SpedFiscal record, so
            // field 02 of register 0000 carries the selected version.
            versao = vo.getVersaoSpedFiscal().getCodigo();

            // The null check comes first so the else-if only runs getPlanoContaEstProprio() when
            // contabil is not null. When listarInventario is not 1, neither accounting check
            // applies.
            if (listarInventario == 1 && contabil == null) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            } else if (listarInventario == 1 && contabil.getPlanoContaEstProprio() == null) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade!");

            }

            //Prepara o arquivo para fazer a gravação
            String perfil = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, OpcoesImpostosEmp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), OpcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = createWritterBlockH(vo);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // Block 0 is generated after blocks C, D, E, G, H and 1 because those blocks fill the
            // shared sets and maps, such as observacoesLancFiscal, that block 0 lists. Moving this
            // call earlier would write block 0 before that data has been collected.
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, OpcoesImpostosEmp);
            // Block 9 is built last so that cont already holds the register counts from every
            // other block when its totals are written.
            File bloco9 = createWritterBlock9();

            // The argument order here, not the generation order above, sets the order of the
            // blocks in the final file: 0, C, D, E, G, H, 1, then 9.
            return apendToSomeFile(f, dataIn, dataFim, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, bloco1, bloco9);

        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            // Any I/O failure while building the temporary files or the final file is logged and
            // reported with this directory message.
            throw new SpedWritterException("Diretório não encontrado");
        }

    }

    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {
        //Nivel 1

        p.append(separator + "0000");//01
        p.append(separator + versao);//02
        p.append("" + separator + finalidade);//03//0- abertura, 1 Substitui
        p.append(separator + form.formatDate(dataIn));//04
        p.append(separator + form.formatDate(dataFim));//05
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));//06
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // After cleaning, a 14-character document goes to field 07 as a CNPJ. Anything else goes
        // to field 08 as a CPF. Exactly one of the two fields is filled and the other stays empty.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);//07
            p.append(separator);//08
        } else {
            p.append(separator);//07
            p.append(separator + cnpjCpf);//08            
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());//09
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));//10
        // The state IBGE code and the city IBGE code are joined as strings, not added. For
        // example, "35" and "50308" become "3550308".
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());//11
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));//12
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));//13
        p.append("" + separator + perfil);//14 //A ou B
        // Field 15 is "0" only when the company type code is 2 and the IPI calculation indicator
        // is not 5. Every other combination writes "1".
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            p.append(separator + "0"); //15            
        } else {
            p.append(separator + "1"); //15
        }
        // Every register ends with a closing separator followed by CRLF, and is then counted under
        // its own code in cont.
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");//0
        p.append(separator + String.valueOf(0));//1
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();

        p.append(separator + "0005");//01
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60)); //02
        p.append(separator + form.formatStringClear(end.getCep(), 8));//03
        p.append(separator + form.formatString(end.getLogradouro(), 60)); //04
        p.append(separator + form.formatString(end.getNumero(), 10)); //05
        p.append(separator + form.formatString(end.getComplemento(), 60)); //06
        p.append(separator + form.formatString(end.getBairro(), 60)); //07
        // The phone field is written only when it has non-blank text; otherwise the field is left
        // empty so the column count stays the same.
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11)); //08
        } else {
            p.append(separator); //08
        }

        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11)); //09
        } else {
            p.append(separator); //09
        }
        p.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails()))); //10
        p.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * This returns the first e-mail whose ativo flag equals 1. If there is none, it returns the
     * first e-mail in the list. An empty list gives an empty string.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        //Pega primeiro, senão tiver ativo.
        int count = 0;
        // The loop stops at the first active entry, so later active e-mails are never chosen.
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if ((e.getAtivo() != null) && (e.getAtivo() == 1)) {
                activeEmail = e.getEmail();
                break;
            }
        }
        // The null check also covers an active entry whose address is null; in that case the first
        // e-mail is returned instead.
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
            p.append(separator + "0015");//0
            p.append(separator + r.getSiglaUf());//1
            p.append(separator + form.formatString(r.getInscricaoUf(), 14));//2
            p.append(separator + endOfRegister);
            cont.soma1("0015");
        }
    }

    private void writterReg0100(PrintWriter p, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        // The accountant is the Pessoa linked to the company's accounting record. Without one, the
        // file cannot be produced and the user is asked to register it.
        Pessoa contador = contabilidade.getPessoa();

        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }

        p.append(separator + "0100");//01
        p.append(separator + form.formatString(contador.getNome(), 100)); //02
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));//03
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15)); //04
        p.append(separator);//05
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));//06                
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60)); //07                                
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10)); //08                                
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60)); //09                        
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60)); //10
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11)); //11                   
        } else {
            p.append(separator); //11
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            p.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11)); //12           
        } else {
            p.append(separator); //12
        }
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails()))); //13 
        // As in register 0000, the state and city IBGE codes are joined as strings, then cleaned
        // and limited to 7 characters.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7)); //14      
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");//0
            // The participant code written here is the person id, not a separately stored code.
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));//1-4 código gerado
            p.append(separator + form.formatString(r.getNomePessoa(), 100));//2

            p.append(separator + form.formatStringClear(r.getCodPais(), 5));//3-1 
            // The document and municipality fields are filled only when the country code is "1058"
            // or "01058". Foreign participants get these fields empty.
            if (((r.getCodPais().equals("1058") || r.getCodPais().equals("01058")))) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // Here a cleaned document longer than 11 characters is treated as a CNPJ. Register
                // 0000 uses an exact test for 14 instead.
                if (cnpjCpf.trim().length() > 11) {
                    p.append(separator + cnpjCpf);//3-2
                    p.append(separator); //3-3
                } else {
                    p.append(separator); //3-2
                    p.append(separator + cnpjCpf);//3-3
                }
            } else {
                p.append(separator); //3-2
                p.append(separator);//3-3
            }
            if ((r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0)) {
                // The value "isento" is compared without regard to case and leaves field 4 empty,
                // the same as a blank or null inscription.
                if (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                    p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));//4 
                } else {
                    p.append(separator);//4
                }
            } else {
                p.append(separator); //4
            }
            if (((r.getCodPais().equals("1058") || r.getCodPais().equals("01058")))) {
                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));//5
            } else {
                p.append(separator);//5                
            }
            if ((r.getSuframa() != null) && (r.getSuframa().trim().length() > 0)) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));//6
            } else {
                p.append(separator); //6
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));//7
            p.append(separator + form.formatString(r.getNumero(), 10));//8
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                p.append(separator + form.formatString(r.getComplemento(), 60));//9
            } else {
                p.append(separator); //9
            }
            p.append(separator + form.formatString(r.getBairro(), 60));//10
            p.append(separator + endOfRegister);
            cont.soma1("0150");
            //Grava log de Pessoas.
            this.writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Only changes that have a non-empty previous content become 0175 registers. Other log
            // entries are skipped and are not counted.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                p.append(separator + "0175");//0
                p.append(separator + form.formatDate(l.getDataAlteracao()));//1
                // The field code is padded with zeros on the left to 2 characters. For example, 5
                // becomes "05".
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));//2
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));//3
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    private void writterReg0190(PrintWriter p) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            p.append(separator + "0190");//0
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));//1
            p.append(separator + form.formatString(r.getDescUnidMedida()));//2
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");//01
            // The product code written here is the product id, so codes used elsewhere in the file
            // must use the same id.
            p.append(separator + form.formatStringClear(idProduto.toString()));//02
            p.append(separator + form.formatString(pr.getDescricao()));//03
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                p.append(separator + pr.getCodBarras());//04   
            } else {
                p.append("" + separator);//04
            }

            p.append("" + separator);//05
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));//06
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());//07
            } else {
                p.append(separator);//07                
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());//08   
            } else {
                p.append(separator);//08
            }
            p.append(separator);//09
            // A genre code of "0" is treated as absent and leaves field 10 empty.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero());//10
            } else {
                p.append(separator);//10
            }
            p.append(separator);//11
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));//12
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            // The 0205, 0210 and 0220 children of a product are written directly after its 0200
            // line.
            this.writterReg0205(p, pr.getIdProduto(), dataIn, dataFim);
            this.writterReg0210(p, pr.getConsumosEspecificosPadronizados());
            this.writterReg0220(p, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);

        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // Each block is written to its own temporary file, and the final file is assembled
        // afterwards in the required block order.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);
        // Block C counts as having data when any one of the five sources (own C100, third-party
        // C100, C300, C500, C400) returns a non-empty list.
        boolean comDados = ((notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty()));
        // C001 is always written, with its indicator taken from comDados. C990 is always written
        // as well, so the block is present even when it has no data.
        this.writerC001(p, comDados);//C001
        
        if (comDados) {

            // Observation ids from every source are gathered into one set before the sub-blocks
            // are written. Because it is a set, an id referenced by many notes appears once.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));

            this.gerarBlocoC100(p, notasProprias, notasTerceiros, emp, OpcoesImpostosEmp);
            this.gerarBlocoC300(p, notasSerieD, emp);
            this.gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);
            this.gerarBlocoC500(p, notasTercC500);
        }

        this.writterC990(p);

        // The writer is flushed and closed before the file is returned, so the temporary file is
        // complete when it is joined into the final file.
        p.flush();
        p.close();
        return f;

    }

    /**
     * This collects the observation ids referenced by C195 entries nested under each C190 of every
     * C100. Entries without an id are skipped, and duplicates are kept here.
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
