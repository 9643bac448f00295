package selverio.service.impl.spedfiscal.versao017;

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
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model.Reg0015;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.Reg221;
import selverio.service.impl.spedfiscal.versao017.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Builds one SPED Fiscal file by writing each block to its own file and then joining them. Every
 * register written also bumps its counter in cont, and block 9 is built from those counts.
 */
public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String versao = "016";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private final TLogger logger = TLogger.get(this.getClass());
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    /**
     * Counts registers by code. Every writer calls soma1 once per line it emits, so a line written
     * without soma1 would make the block 9 totals disagree with the file.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';

    // REG 0150
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();

    // REG 0200
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    // REG 0190
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<>();

    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    private String NFCE = "65";

    /**
     * Fills the given file from the SpedFiscal settings. It throws SpedWritterException before
     * writing anything when the inventory or industry prerequisites are not registered. A missing
     * directory (IOException) is reported as "Diretório não encontrado".
     */
    public File spedWritter(SpedFiscal vo, File f) throws SpedWritterException, ExceptionDatabase, ExceptionService, SpedStructureException {
        try {
            Date dataIn = vo.getDataInicial();
            Date dataFim = vo.getDataFinal();
            int listarInventario = vo.getTipoInventario().shortValue();
            Integer finalidade = vo.getTipoArquivo().intValue();
            Empresa emp = vo.getEmpresa();
            OpcoesImpostosEmp OpcoesImpostosEmp = ((InterfaceStaticObjects) Context.get(InterfaceStaticObjects.class)).getOpcoesImpostosEmpresa(emp);
            EmpresaContabilidade contabil = getEmpresaContabilidade(emp);
            this.versao = vo.getVersaoSpedFiscal().getCodigo();

            // Inventory types 0 and 1 need an accounting company with an own-stock account, so
            // they are checked up front instead of failing midway.
            if ((listarInventario == 0) || (listarInventario == 1)) {
                if (contabil == null) {
                    throw new SpedWritterException("Primeiro cadastre Empresa Contábil");
                }

                if (contabil.getPlanoContaEstProprio() == null) {
                    throw new SpedWritterException("Primeiro cadastre uma Conta Contábil de Estoque Próprio em Empresa Contabilidade e recalcule o Inventário!");
                }

            }
            // This same condition (tipo 2 and IPI indicator other than 5) also decides whether
            // register 0002 is written and which value goes in the 0000 field. All three places
            // must stay in sync, and 0002 reads the industry classification checked here.
            if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
                if (emp.getEmpresaDados().getClassificacaoIndustria() == null) {
                    throw new SpedWritterException("Primeiro informe o campo Classificação da Indústria no cadastro da empresa!");
                }
            }

            String perfil = OpcoesImpostosEmp.getPerfilSpedFiscal().getCodigo();
            Boolean utilizaCodigoAuxiliar = getEmpresaUtilizaCodigoAuxiliar(vo);
            Boolean utilizaUnidadeMedidaXMl = ToolMethods.isEquals(vo.getUtilizarUnidadeXML(), (short) 1);
            // Block 0 is created after the blocks that come before it in the file. Its 0150, 0190
            // and 0200 registers are written only from the lists held on this instance, so
            // whatever fills those lists has to run first.
            File blocoK = createWritterBlockK(vo, utilizaCodigoAuxiliar);
            File blocoE = createWritterBlockE(dataIn, dataFim, emp, vo.getGerarApuracaoIcmsDifal(), OpcoesImpostosEmp);
            File blocoC = createWritterBlockC(dataIn, dataFim, emp, perfil.charAt(0), vo.getGerarApuracaoIcmsDifal(), vo, utilizaCodigoAuxiliar, OpcoesImpostosEmp);
            File blocoD = createWritterBlockD(dataIn, dataFim, emp, perfil.charAt(0), utilizaCodigoAuxiliar);
            File blocoG = createWritterBlockG(dataIn, dataFim, emp, utilizaCodigoAuxiliar);
            File blocoH = createWritterBlockH(vo, utilizaCodigoAuxiliar);
            File bloco1 = createWritterBlock1(dataIn, dataFim, emp, vo);
            File bloco0 = createWritterBlock0(dataIn, dataFim, emp, perfil, finalidade, vo, utilizaCodigoAuxiliar, utilizaUnidadeMedidaXMl, OpcoesImpostosEmp);
            File blocoB = createWritterBlockB(vo);
            // Block 9 is created last because it reads the counters filled by every other block.
            File bloco9 = createWritterBlock9();

            // The order of the arguments is the order of the blocks in the final file, not the
            // order in which they were built.
            return apendToSomeFile(f, bloco0, blocoB, blocoC, blocoD, blocoE, blocoG, blocoH, blocoK, bloco1, bloco9);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new SpedWritterException("Diretório não encontrado");
        }
    }

    //REG_0000
    private void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Integer finalidade, Empresa emp, String perfil, OpcoesImpostosEmp OpcoesImpostosEmp) {

        p.append(separator + "0000");
        p.append(separator + versao);
        p.append("" + separator + finalidade);
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        cnpjCpf = form.clearString(cnpjCpf);
        // After clearing the formatting, exactly 14 characters go in the CNPJ field and leave CPF
        // empty. Any other length goes in the CPF field. One of the two fields is always left
        // empty.
        if (cnpjCpf.trim().length() == 14) {
            p.append(separator + cnpjCpf);
            p.append(separator);
        } else {
            p.append(separator);
            p.append(separator + cnpjCpf);
        }
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
        // The municipality code is the UF IBGE code followed by the city IBGE code, joined as
        // text.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append("" + separator + perfil);
        // Written as "0" when register 0002 is written and "1" otherwise, using the same
        // condition.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    //REG_0001
    private void writterReg0001(PrintWriter p, int blocoDadosInformados) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    //REG_0002
    private void writterReg0002(PrintWriter p, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp) {
        Empresa emp = vo.getEmpresa();
        // Only written for the same company type and IPI condition checked in spedWritter, which
        // guarantees that getClassificacaoIndustria is not null here.
        if ((emp.getEmpresaDados().getTipoEmpresa().getCodigo() == 2) && (OpcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            p.append(separator + "0002");
            p.append(separator + emp.getEmpresaDados().getClassificacaoIndustria().getCodigo());
            p.append(separator + endOfRegister);
            cont.soma1("0002");
        }
    }

    //REG_0005
    private void writterReg0005(PrintWriter p, Empresa emp) {
        Endereco end = emp.getPessoa().getEndereco();
        p.append(separator + "0005");
        p.append(separator + form.formatString(emp.getPessoa().getNomeFantasia(), 60));
        p.append(separator + form.formatStringClear(end.getCep(), 8));
        p.append(separator + form.formatString(end.getLogradouro(), 60));
        p.append(separator + form.formatString(end.getNumero(), 10));
        p.append(separator + form.formatString(end.getComplemento(), 60));
        p.append(separator + form.formatString(end.getBairro(), 60));
        // A phone or fax that is null or blank yields an empty field rather than zero-filled
        // digits.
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

    // captura o email ativo, caso nenhum email esteja marcado como ativo, retorna o primeiro
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = null;
        int count = 0;

        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            if (e.getAtivo() != null && e.getAtivo() == (short) 1) {
                activeEmail = e.getEmail();
                break;
            }
            count++;
        }
        if (activeEmail == null) {
            return firstEmail;
        }
        return activeEmail;
    }

    //REG_0015
    private void writterReg0015(PrintWriter p, Empresa emp) {
        for (Object o : (new UtilBDSpedFiscalBloco0()).getAliquotasSTIncrito(emp)) {
            Reg0015 r = (Reg0015) o;
            // UFs with a blank inscription are skipped, so no 0015 line has an empty IE.
            if (r.getInscricaoUf().trim().length() > 0) {
                p.append(separator + "0015");
                p.append(separator + r.getSiglaUf());
                p.append(separator + form.formatStringClear(r.getInscricaoUf(), 14));
                p.append(separator + endOfRegister);
                cont.soma1("0015");
            }
        }
    }

    //REG_0100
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
        p.append(separator + form.formatString(contador.getNome(), 100));
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        // The office CNPJ is only written when it has exactly 14 characters as stored, before
        // clearing. Otherwise the field is left empty.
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
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");
    }

    //REG_0150
    private void writterReg0150(PrintWriter p, Date dataIn, Date dataFim) {
        for (Object o : pessoas) {
            Long idPessoa = (Long) o;
            Reg150 r = (Reg150) hashPessoas.get(idPessoa);
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // Only for these two country codes are the CNPJ/CPF and municipality fields filled.
            // Any other country leaves them empty. Both spellings are accepted, with and without
            // the leading zero.
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);
                // More than 11 digits is taken as CNPJ, and 11 or fewer as CPF. For example,
                // "12.345.678/0001-90" clears to 14 digits and goes in the CNPJ field.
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
            // A blank IE or "isento", in any case, leaves the field empty.
            if ((r.getInscricaoEstadual() != null) && (r.getInscricaoEstadual().trim().length() > 0) && (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento"))) {
                // For UF code "31", an IE shorter than 13 is left-padded with zeros to 13. For
                // example, "1234567890" becomes "0001234567890".
                if (ToolMethods.isEquals(r.getCodUf(), "31") && (r.getInscricaoEstadual().trim().length() < 13)) {
                    p.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                } else {
                    p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
                }
            } else {
                p.append(separator);
            }
            if ((r.getCodPais().equals("1058")) || (r.getCodPais().equals("01058"))) {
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
            writterReg0175(p, r.getIdPessoa(), dataIn, dataFim);
        }
    }

    /**
     * Change-log entries with an empty previous value are skipped. The field code is left-padded
     * to two digits, so 5 becomes "05".
     */
    private void writterReg0175(PrintWriter p, Long idPessoa, Date dataIn, Date dataFim) {
        List mod = new UtilBDSpedFiscalBloco0().getAlteracoesParticipante(idPessoa, dataIn, dataFim);
        for (Object o : mod) {
            LogPessoa l = (LogPessoa) o;
            if ((l.getConteudoAnterior() != null) && (l.getConteudoAnterior().trim().length() > 0)) {
                p.append(separator + "0175");
                p.append(separator + form.formatDate(l.getDataAlteracao()));
                p.append(separator + form.formatClearStringComp0Esquerda(l.getCodCampo().toString(), 2));
                p.append(separator + form.formatString(l.getConteudoAnterior(), 100));
                p.append(separator + endOfRegister);
                cont.soma1("0175");
            }
        }
    }

    //REG_0190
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

    //REG_0200
    private void writterReg0200(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML) throws ExceptionDatabase {
        List<Reg221> itensCorrelatos = new UtilBDSpedFiscalBloco0().getItensCorrelatos(utilizaCodAux);
        for (Object o : produtos) {
            String idProduto = (String) o;
            Reg200 pr = (Reg200) hashProdutos.get(idProduto);
            p.append(separator + "0200");
            p.append(separator + form.formatString(idProduto.trim()));
            p.append(separator + form.formatString(pr.getDescricao()));
            if ((pr.getCodBarras() != null) && (pr.getCodBarras().trim().length() > 0)) {
                p.append(separator + pr.getCodBarras());
            } else {
                p.append("" + separator);
            }
            // Fixed empty field between the barcode and the unit.
            p.append("" + separator);
            p.append(separator + pr.getUnidadeMedida());
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }

            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm().trim());
            } else {
                p.append(separator);
            }
            p.append(separator);
            // A genre code of "0" is treated as absent and left empty.
            if (pr.getCodGenero() != null && !pr.getCodGenero().equalsIgnoreCase("0")) {
                p.append(separator + pr.getCodGenero().trim());
            } else {
                p.append(separator);
            }
            p.append(separator);

            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            if (pr.getCodCest() != null) {
                p.append(separator + form.clearString(pr.getCodCest()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            writterReg0205(p, pr.getIdentificador(), dataIn, dataFim);
            //REG0206
            if (emp.getEmpresaDados().getTipoEmpresa() != null && emp.getEmpresaDados().getTipoEmpresa().getCodigo().equals((short) 6)) {
                writterReg0206(p, pr);
            }
            writterReg0220(p, pr.getUnidadeMedida(), pr.getIdentificador(), dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
            writterReg0221(p, pr.getIdentificador(), itensCorrelatos);
        }
    }

}
