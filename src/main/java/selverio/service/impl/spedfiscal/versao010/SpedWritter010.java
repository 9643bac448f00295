package selverio.service.impl.spedfiscal.versao010;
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
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model.Reg0015;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg210;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao010.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter010 {

    private SpedFormat010 form = new SpedFormat010();
    private String versao = "010";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet observacoesLancFiscal = new HashSet<>();
    private HashSet bens = new HashSet<>();
    private HashSet centroCusto = new HashSet<>();
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    private HashMap hashPessoas = new HashMap<>();
    private List pessoas = new ArrayList<>();
    private HashMap hashObservacoes = new HashMap<>();
    private List observacoes = new ArrayList<>();
    private HashMap hashPlanoContas = new HashMap<>();
    private List planoContas = new ArrayList<>();
    private HashMap hashProdutos = new HashMap<>();
    private List produtos = new ArrayList<>();
    private HashMap hashNatOperacao = new HashMap<>();
    private List natOperacao = new ArrayList<>();
    private HashMap hashUnidMedidas = new HashMap<>();
    private List unidMedidas = new ArrayList<>();
    private HashMap hashProdutosConsumo = new HashMap<>();
    private List produtosConsumo = new ArrayList<>();

    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {

        try {

            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp opcoesImpostosEmp = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            // The version field is replaced by the version code of the requested file, so the
            // "010" default only applies if this method is never called.
            this.versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need the accounting company and its own-stock account; other
            // inventory types skip both checks.
            if ((listarInventario == 0 || listarInventario == 1) && (contabil == null)) {
                throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
            }

            // This check relies on the previous one; for inventory types 0 and 1 contabil is
            // already known to be non-null here, so the getter call cannot fail on a null company.
            if ((listarInventario == 0 || listarInventario == 1) && (contabil.getPlanoContaEstProprio() == null)) {
                throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
            }

            String perfil = opcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();

            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);
            // Only the first character of the profile code is passed to blocks C and D, while
            // register 0000 receives the full code.
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), opcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0));
            File blocoG = createWritterBlockG(dataIn, dataFim, emp);
            File blocoH = createWritterBlockH(vo);
            File blocoK = createWritterBlockK(vo);
            // All block files are produced before block 0, because block 0 lists the participants,
            // units and products gathered into the shared maps while the other blocks are written.
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            // o bloco 0 vem depois dos demais porque usa os participantes, produtos e unidades coletados neles
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, opcoesImpostosEmp);
            File bloco9 = createWritterBlock9();
            // The final order of concatenation, 0, C, D, E, G, H, K, 1, 9, is independent of the
            // order in which the temporary files were built above.
            return apendToSomeFile(f, bloco0, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    private void writterReg0000(PrintWriter writer, Date dataIn, Date dataFim, Integer finalidade,
            Empresa emp, String perfil, OpcoesImpostosEmp opcoesImpostosEmp) {
        writer.append(separator + "0000");
        writer.append(separator + versao);
        writer.append("" + separator + finalidade);
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // A cleaned document of exactly 14 digits goes into the CNPJ field with CPF empty;
        // anything else goes into the CPF field, so the two fields are always both present.
        if (cnpjCpf.trim().length() == 14) {
            writer.append(separator + cnpjCpf);
            writer.append(separator);
        } else {
            writer.append(separator);
            writer.append(separator + cnpjCpf);
        }
        writer.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        writer.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The municipality code is the state IBGE code concatenated with the city IBGE code as
        // strings.
        writer.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        writer.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        writer.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        writer.append("" + separator + perfil);
        // The last field is "0" only for company type 2 when the IPI indicator is not 5; every
        // other combination writes "1".
        if (emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5) {
            writer.append(separator + "0");
        } else {
            writer.append(separator + "1");
        }

        // Every register ends with a trailing separator before the line break, and each one
        // written is counted so block 9 can report totals.
        writer.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    private void writterReg0001(PrintWriter writer, int blocoDadosInformados) {
        writer.append(separator + "0001");
        // The indicator is always written as 0, whatever value is passed in blocoDadosInformados.
        writer.append(separator + String.valueOf(0));
        writer.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    private void writterReg0005(PrintWriter writer, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        writer.append(separator + "0005");
        writer.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        writer.append(separator + form.formatStringClear(end.getCep(), 8));
        writer.append(separator + form.formatString(end.getLogradouro(), 60));
        writer.append(separator + form.formatString(end.getNumero(), 10));
        writer.append(separator + form.formatString(end.getComplemento(), 60));
        writer.append(separator + form.formatString(end.getBairro(), 60));
        if (emp.getPessoa().getComplemento().getFone1() != null && emp.getPessoa().getComplemento().getFone1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFone1(), 11));
        } else {
            writer.append(separator);
        }
        if (emp.getPessoa().getComplemento().getFax1() != null && emp.getPessoa().getComplemento().getFax1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(emp.getPessoa().getComplemento().getFax1(), 11));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatString(getEmailAtivo(emp.getPessoa().getComplemento().getEmails())));
        writer.append(separator + endOfRegister);
        cont.soma1("0005");
    }

    /**
     * Returns the first email flagged active (ativo == 1); if none is active, the first email in
     * the list; for an empty list, an empty string.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = null;
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            if (e.getAtivo() != null && e.getAtivo() == ((short) 1)) {
                activeEmail = e.getEmail();
                break;
            }
        }
        if (activeEmail == null) {
            return firstEmail;
        } else {
            return activeEmail;
        }
    }

    private void writterReg0015(PrintWriter writer, Empresa emp) {
        List l = new UtilBDSpedFiscalBloco0().getAliquotasSTIncrito(emp);
        for (Object o : l) {
            Reg0015 r = (Reg0015) o;
            writer.append(separator + "0015");
            writer.append(separator + r.getSiglaUf());
            writer.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
            writer.append(separator + endOfRegister);
            cont.soma1("0015");
        }
    }

    private void writterReg0100(PrintWriter writer, Empresa emp) throws SpedWritterException {
        EmpresaContabilidade contabilidade = new UtilBDSpedFiscalBloco0().getEmpresaContabilidade(emp);
        if (contabilidade == null) {
            throw new SpedWritterException("Primeiro, cadastre uma Empresa Contabilidade.");
        }
        Pessoa contador = contabilidade.getPessoa();
        if (contador == null) {
            throw new SpedWritterException("Informe o Contador responsável pela empresa.");
        }
        writer.append(separator + "0100");
        writer.append(separator + form.formatString(contador.getNome(), 100));
        writer.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        writer.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The accounting office CNPJ is only written when the raw value has exactly 14 characters,
        // so a formatted CNPJ with punctuation leaves the field empty.
        if (contabilidade.getCnpjContabilidade() != null && contabilidade.getCnpjContabilidade().trim().length() == 14) {
            writer.append(separator + form.clearString(contabilidade.getCnpjContabilidade()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        writer.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        writer.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        writer.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        writer.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        if (contador.getComplemento().getFone1() != null && contador.getComplemento().getFone1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(contador.getComplemento().getFone1(), 11));
        } else {
            writer.append(separator);
        }
        if (contador.getComplemento().getFax1() != null && contador.getComplemento().getFax1().trim().length() > 0) {
            writer.append(separator + form.formatClearStringComp0(contador.getComplemento().getFax1(), 11));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // The city code is capped at 7 characters after concatenating the state and city IBGE
        // codes.
        writer.append(separator + form.formatStringClear(
                contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        writer.append(separator + endOfRegister);

        cont.soma1("0100");
    }

    /**
     * Iterates the pessoas list rather than the map so participants come out in the order they
     * were first collected; each 0150 is followed at once by its 0175 changes.
     */
    private void writterReg0150(PrintWriter writer, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            writer.append(separator + "0150");
            writer.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            writer.append(separator + form.formatString(r.getNomePessoa(), 100));
            writer.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // 1058 = Brasil: so participantes nacionais informam CNPJ/CPF e municipio
            if (r.getCodPais().equals("1058") || r.getCodPais().equals("01058")) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 digits is treated as CNPJ, up to 11 as CPF, unlike register 0000
                // which requires exactly 14.
                if (cnpjCpf.trim().length() > 11) {
                    writer.append(separator + cnpjCpf);
                    writer.append(separator);
                } else {
                    writer.append(separator);
                    writer.append(separator + cnpjCpf);
                }
            } else {
                writer.append(separator);
                writer.append(separator);
            }
            // An empty state registration or the word "isento" in any case leaves the field blank.
            if (r.getInscricaoEstadual() != null && r.getInscricaoEstadual().trim().length() > 0 && !r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                writer.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
            } else {
                writer.append(separator);
            }
            // Foreign participants leave the municipality field empty, matching the blank CNPJ/CPF
            // fields above.
            if (!(r.getCodPais().equals("1058") || r.getCodPais().equals("01058"))) {
                writer.append(separator);
            } else {
                writer.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            }
            if (r.getSuframa() != null && r.getSuframa().trim().length() > 0) {
                writer.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatString(r.getEndereco(), 60));
            writer.append(separator + form.formatString(r.getNumero(), 10));
            if (r.getComplemento() != null && r.getComplemento().trim().length() > 0) {
                writer.append(separator + form.formatString(r.getComplemento(), 60));
            } else {
                writer.append(separator);
            }

            writer.append(separator + form.formatString(r.getBairro(), 60));
            writer.append(separator + endOfRegister);
            cont.soma1("0150");
            writterReg0175(writer, r.getIdPessoa(), dataIn, dataFim);
        }

    }

    private void writterReg0175(PrintWriter writer, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            // Change log entries with a blank previous value produce no 0175 register.
            if (l.getConteudoAnterior() != null && l.getConteudoAnterior().trim().length() > 0) {
                writer.append(separator + "0175");
                writer.append(separator + form.formatDate(l.getDataAlteracao()));
                writer.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                writer.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                writer.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    private void writterReg0190(PrintWriter writer) {
        for (Object o : unidMedidas) {
            Long idUnidMedida = (Long) o;
            Reg190 r = (Reg190) hashUnidMedidas.get(idUnidMedida);
            writer.append(separator + "0190");
            writer.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            writer.append(separator + form.formatString(r.getDescUnidMedida()));
            writer.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    private void writterReg0200(PrintWriter writer, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        List<Reg210> consumos = new ArrayList<Reg210>();
        // Standardized consumption data for 0210 is loaded only when block K generation is flagged
        // as 1; otherwise an empty list is passed on.
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK().equals((short) 1))) {
            consumos = new UtilBDSpedFiscalBloco0().getFormulacaoProdutosReg210(emp);
        }

        // Products follow the collection order in the produtos list; each 0200 is immediately
        // followed by its 0205, 0210 and 0220 children.
        for (Object o : produtos) {
            Long idProduto = (Long) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            writer.append(separator + "0200");
            writer.append(separator + form.formatStringClear(idProduto.toString()));
            writer.append(separator + form.formatString(pr.getDescricao()));
            if (pr.getCodBarras() != null && pr.getCodBarras().trim().length() > 0) {
                writer.append(separator + pr.getCodBarras());
            } else {
                writer.append("" + separator);
            }
            // The alternative code field and, further on, fields between NCM and genre and after
            // genre are always written empty.
            writer.append("" + separator);
            writer.append(separator + form.formatString(pr.getUnidadeMedida(), 6));

            if (pr.getTipoItem() != null) {
                writer.append(separator + pr.getTipoItem());
            } else {
                writer.append(separator);
            }
            if (pr.getCodNcm() != null) {
                writer.append(separator + pr.getCodNcm());
            } else {
                writer.append(separator);
            }

            writer.append(separator);

            // A genre code of "0" is treated as absent.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                writer.append(separator + pr.getCodGenero());
            } else {
                writer.append(separator);
            }
            writer.append(separator);
            writer.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));

            writer.append(separator + endOfRegister);
            cont.soma1("0200");
            writterReg0205(writer, pr.getIdProduto(), dataIn, dataFim);
            writterReg0210(writer, pr.getConsumosEspecificosPadronizados(), pr.getIdProduto(), consumos);
            writterReg0220(writer, pr.getUnidadeMedida(), pr.getIdProduto(), dataIn, dataFim, emp);
        }
    }

    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // The block is written to a temporary file that is later concatenated into the final
        // output; the writer is closed before the file is returned.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter writer = new PrintWriter(f);
        BlocoC notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp);
        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp);
        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);
        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil);

        // o bloco C tem dados se qualquer uma das fontes trouxer registros
        boolean comDados
                = (
                        (notasProprias != null)
                        && (notasProprias.getRegistrosC100()) != null
                        && (!notasProprias.getRegistrosC100().isEmpty()))
                || ((notasTerceiros != null) && (notasTerceiros.getRegistrosC100() != null) && (!notasTerceiros.getRegistrosC100().isEmpty()))
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty());
        // C001 is written first and C990 last whether or not there is data, so the block always
        // has its opening and closing registers.
        writerC001(writer, comDados);
        if (comDados) {
            // These calls dereference all four sources, so they assume every utility returned a
            // non-null block with non-null lists once any one of them had data.
            observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));
            gerarBlocoC100(writer, notasProprias, notasTerceiros, emp, gerarApuracaoIcmsDifal, opcoesImpostosEmp);
            gerarBlocoC300(writer, notasSerieD, emp);
            gerarBlocoC400(writer, emp, dataIn, dataFim, cuponsFiscais);
            gerarBlocoC500(writer, notasTercC500);
        }
        writterC990(writer);

        writer.flush();
        writer.close();
        return f;
    }
}
