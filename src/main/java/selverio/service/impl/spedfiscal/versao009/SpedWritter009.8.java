package selverio.service.impl.spedfiscal.versao009;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.Reg210;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao009.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.tools.DateUtil;

public class SpedWritter009 {
    private SpedFormat009 form = new SpedFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();


    private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        // The issuer indicator is fixed at 1 for third-party notes.
        p.append(separator + String.valueOf(1));
        // For cancelled or voided documents the participant field is left empty instead of
        // formatting the participant id.
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Situation code "05" leaves the access key empty; otherwise the key is written only when
        // it has exactly 44 characters, and any other length yields an empty field rather than a
        // truncated or padded key.
        if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
            if (r.getChaveNFe().length() == 44) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
        } else {
            p.append(separator);
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // This field is always written as zero, while the document value is written both
            // before the payment indicator and again here after it.
            p.append(separator + form.formatNumber(Double.valueOf(0.0)));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIpi()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            // A cancelled or voided document keeps all twenty value fields as empty positions; the
            // count here must match the twenty fields written in the other branch or later columns
            // misalign.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        // Every register line starts with the separator and ends with a trailing separator
        // followed by CRLF, so "|C100|...|" is the shape each writer produces; dropping the final
        // separator shifts the field count.
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    private void writterC110(PrintWriter p, List<RegC110> regC110) {
        if ((regC110 == null) || (regC110.isEmpty())) {
            return;
        }
        // Only the first element of the list is used; the other elements are ignored.
        RegC110 r = regC110.get(0);
        // This list holds the identifiers already written, so an observation id appearing in more
        // than one of the four sources produces a single C110 line, namely the first one found in
        // the order own note, own fiscal, third-party note, third-party fiscal.
        List dados = new ArrayList();
        for (Object o : r.getObsNotaPropria()) {
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                // Pipe characters are removed from the content because they would be read as field
                // separators; the text is then limited to 254 characters.
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsIntFiscoNFPropria()) {
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsNotaTerceiros()) {
            ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
        for (Object o : r.getObsIntFiscoNFTerceiros()) {
            ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
            if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
                p.append(separator + "C110");
                p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
                p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254));
                p.append(separator + endOfRegister);
                cont.soma1("C110");
                dados.add(obs.getObsFaturamento().getIdentificador());
            }
        }
    }

    private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
        if (ctrcEnt != null) {
            for (Object o : ctrcEnt.getRegistrosD100()) {
                RegD100 regD100 = (RegD100) o;
                writterRegD100(p, regD100);
                writterRegD190(p, regD100.getLivrosFiscais());
                // D195 is written only when the entry or exit date is strictly after 30/06/2012,
                // so a document dated exactly on that day gets no D195.
                if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                    writterD195(p, regD100.getLivrosFiscais());
                }
            }
            // Participants and products from the blocks are merged into the shared maps, keeping
            // the first registration for each id; outgoing documents contribute participants only.
            for (Object o : ctrcEnt.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
            for (Object o : ctrcEnt.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdProduto())) {
                    hashProdutos.put(r.getIdProduto(), r);
                    produtos.add(r.getIdProduto());
                }
            }
        }
        if (ctrcSai != null) {
            for (Object o : ctrcSai.getRegistrosD100()) {
                RegD100 r = (RegD100) o;
                // Only model "57" documents can receive D195; every other model writes only D100
                // and D190.
                if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                    if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
                        writterD195(p, r.getLivrosFiscais());
                    }
                } else {
                    writterRegD100Saida(p, r, perfil);
                    writterRegD190Saida(p, r.getLivrosFiscais());
                }
            }
            for (Object o : ctrcSai.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * A null block writes nothing and adds no participants.
     */
    private void gerarBlocoD500(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD500()) {
                RegD500 r = (RegD500) o;
                writterRegD500(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());
        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());
        // The nature code is copied only when the account has a nature of operation; otherwise it
        // is left unset.
        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }
        return r;
    }

    /**
     * Only non-null observation entries are collected, and duplicates are kept; a null C190 list
     * on a register is skipped.
     */
    private List getObsNotasC100(List<RegC100> regC100) {
        List dados = new ArrayList();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            if (reg.getRegC190() != null) {
                for (Object ob : reg.getRegC190()) {
                    RegC190 r = (RegC190) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * Reductions whose book list is null are skipped; the reduction list itself is iterated
     * without a null check.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {
        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;
            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if (r.getLivrosFiscais() == null) {
                    continue;
                }
                for (Object obj : r.getLivrosFiscais()) {
                    RegC490 lv = (RegC490) obj;
                    if (lv.getObservacoesLv() != null) {
                        dados.add(lv.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    private List getObsNotasC500(List<RegC500> regC500) {
        List dados = new ArrayList();
        for (Object o : regC500) {
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null) {
                for (Object ob : reg.getRegC590()) {
                    RegC590 r = (RegC590) ob;
                    if (r.getObservacoesLv() != null) {
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * This returns observation identifiers instead of the observation objects, unlike the C-block
     * collectors.
     */
    private List getObsNotasD100(List<RegD100> regD100) {
        List dados = new ArrayList();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private List getObsNotasD500(List<RegD500> regD500) {
        List dados = new ArrayList();
        for (Object o : regD500) {
            RegD500 reg = (RegD500) o;
            if (reg.getObsFaturamento() != null) {
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados) {
        for (Reg210 r : consumosEspecificosPadronizados) {
            p.append(separator + "0210");
            p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
            // The component quantity is formatted with six decimals and the loss with two.
            p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
            p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("0210");
        }
    }

    /**
     * The lookup uses the company as the only criterion and expects at most one accounting record.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(),
                "empresa", empresa, 0);
    }

    /**
     * Every link in the address chain (address, city, state, country) and the complement must be
     * present, because none of them is checked for null.
     */
    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa) {
        Reg150 r = new Reg150();
        r.setIdPessoa(pessoa.getIdentificador());
        r.setBairro(pessoa.getEndereco().getBairro());
        r.setCnpj(pessoa.getComplemento().getCnpj());
        r.setCodPais(pessoa.getEndereco().getCidade().getUf().getPais().getCodIbge());
        r.setCodUf(pessoa.getEndereco().getCidade().getUf().getCodIbge());
        r.setCodigoMunicipio(pessoa.getEndereco().getCidade().getCodIbge());
        r.setComplemento(pessoa.getEndereco().getComplemento());
        r.setEndereco(pessoa.getEndereco().getLogradouro());
        r.setInscricaoEstadual(pessoa.getComplemento().getInscEst());
        r.setNomePessoa(pessoa.getNome());
        r.setNumero(pessoa.getEndereco().getNumero());
        r.setSuframa(pessoa.getComplemento().getSuframa());
        return r;
    }

    /**
     * Null and empty input both return an empty string, so callers never receive null.
     */
    private String getClearPipe(String texto) {
        if ((texto == null) || (texto.isEmpty())) {
            return "";
        }
        return texto.replace("|", "");
    }

    private File createWritterBlockK(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        // Block K goes to its own temporary file, which is flushed and closed before it is
        // returned so the caller reads complete content.
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        // A null or zero flag writes K001 with indicator "1" and no content registers; any other
        // value writes indicator "0" followed by K100 and K200.
        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK().shortValue() == 0)) {
            writterRegK001(p, false);
        } else {
            writterRegK001(p, true);
            writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
            writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal());
        }
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        // The indicator is inverted relative to the flag: "0" means the block has data and "1"
        // means it is empty.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal) {
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal) {
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));
                p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
                // Products, units and participants referenced by K200 are recorded in the shared
                // maps and lists so they are emitted once each in the block 0 registers; the map
                // prevents duplicates and the list keeps first-seen order.
                if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
                    hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
                    produtos.add(v.getProduto().getIdentificador());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                // The absolute value is written, so a negative stock quantity such as -12.5
                // appears as 12.500 with three decimals.
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQuantidade().doubleValue())), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped()));
                // A K200 line without a person leaves the participant field empty.
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K200");
            }
        }
    }

    private void writterRegK990(PrintWriter p) {
        // The K990 line counts itself, so the counter is incremented before the total for block K
        // is read; moving this after the read makes the total one short.
        cont.soma1("K990");
        p.append(separator + "K990");
        // The total covers every register counted under the 'K' prefix, which includes K001, K100
        // and each K200 written in this run.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }
}
