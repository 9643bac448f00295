package selverio.service.impl.spedfiscal.versao015;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedFiscal;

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
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.Reg190;
import selverio.service.impl.spedfiscal.versao015.model2.Reg200;
import selverio.service.impl.spedfiscal.versao015.model2.Reg210;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao015.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao015.util.blocok.UtilBDSpedFiscalBlocoK;

public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    /**
     * Every line ends with a separator followed by CRLF, and each line starts with a separator
     * before the register code.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    /**
     * This collects the C490 observations under every C405 reduction of each C400. Null book lists
     * and null observations are skipped, and duplicates are kept.
     */
    private List getObsCuponsC400(List<RegC400> regC400){
        List dados = new ArrayList();
        for (Object o: regC400){
            RegC400 reg = (RegC400) o;
            for (Object ob: reg.getReducoes()){
                RegC405 r = (RegC405) ob;
                if(r.getLivrosFiscais() != null)
                    for (Object obj: r.getLivrosFiscais()){
                        RegC490 lv = (RegC490) obj;
                        if (lv.getObservacoesLv() != null)
                            dados.add(lv.getObservacoesLv());
                    }
            }
        }
        return dados;
    }

    /**
     * This collects the non-null C590 observations of each C500. Duplicates are kept.
     */
    private List getObsNotasC500(List<RegC500> regC500){
        List dados = new ArrayList();
        for (Object o: regC500){
            RegC500 reg = (RegC500) o;
            if (reg.getRegC590() != null)
                for (Object ob: reg.getRegC590()){
                    RegC590 r = (RegC590) ob;
                    if (r.getObservacoesLv() != null)
                        dados.add(r.getObservacoesLv());
                }
        }
        return dados;
    }

    /**
     * This collects the billing-observation identifiers of D100 notes that have one.
     */
    private List getObsNotasD100(List<RegD100> regD100){
        List dados = new ArrayList();
        for (Object o: regD100){
            RegD100 reg = (RegD100) o;
            if(reg.getObsFaturamento() != null)
                dados.add(reg.getObsFaturamento().getIdentificador());
        }
        return dados;
    }

    private List getObsNotasD500(List<RegD500> regD500){
        List dados = new ArrayList();
        for (Object o: regD500){
            RegD500 reg = (RegD500) o;
            if(reg.getObsFaturamento() != null)
                dados.add(reg.getObsFaturamento().getIdentificador());
        }
        return dados;
    }

    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos){
        for (Reg210 r: consumos){
            // A 0210 line is written only for components of this parent that also appear among the
            // consumed products collected from block K. Other components are skipped.
            if (r.getIdProdutoPai().equals(idProdutoPai) && hashProdutosConsumo.containsKey(r.getIdProduto())){
                p.append(separator + "0210");
                p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                // The component quantity is written with 6 decimals and the loss with 2.
                p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("0210");
            }
        }
    }

    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService{
        // This expects at most one EmpresaContabilidade per company, since it fetches a unique
        // result.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Every address and complement path is followed without null checks. A person with no address,
     * city, state or complement throws here.
     */
    private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa){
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
     * This removes every '|' because that character is the field separator. Null or empty input
     * gives "".
     */
    private String getClearPipe(String texto){
        if ((texto != null) && (!texto.isEmpty()))
            return texto.replaceAll("\\|", "");
        else
            return "";
    }


    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException{
        // Each block is built in its own temp file, which is closed before being returned.
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        // A null or 0 flag produces a block K with only K001 ("1", empty) and K990.
        if (vo.getGerarBlocoK() == null || vo.getGerarBlocoK() == 0) {
            writterRegK001(p, false);
        } else {
            BlocoK blocoK210 = null;
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;

            // These flags are compared with equals, so a null flag here throws, unlike the null
            // check on getGerarBlocoK. Only a value of 1 loads the matching block.
            if (vo.getGerarBlocoK230().equals((short) 1)) {
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK250().equals((short) 1)) {
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK270().equals((short) 1)) {
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK290().equals((short) 1)) {
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK300().equals((short) 1)) {
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            // Block K carries data only when at least one source is non-empty; an absent (null)
            // block counts as empty. blocoK220 is never assigned here, so its test always passes.
            if (vo.getEstoqueEscrituradoSped().isEmpty()
                    && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(p, false);
            } else {
                // K001's indicator is inverted: "0" means the block has data and "1" means it is
                // empty.
                writterRegK001(p, true);
                // The order of the writes below is the order of the registers in the file. Every
                // one must come after K001 and before K990.
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                // K200 is passed the list itself, not a null-checked copy. The writer skips null,
                // but the emptiness test above has already called isEmpty on it.
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                // K280 lines are written only when there is a previous SpedFiscal, because their
                // date is that file's final date.
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }
        }
        // K990 is written on every path, including when block K is disabled, because it closes the
        // block with its line count.
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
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

    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));
                String codProduto = v.getProduto().getIdentificador().toString();
                // Use the auxiliary code only when the flag is set and the code is non-empty.
                // Otherwise the numeric identifier is used as text.
                if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // The quantity is written as an absolute value with 3 decimals, so the sign is
                // lost. For example, -12.5 is written through formatNumber as 12.5.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                // With no person, the field is left empty, but the separator is still written so
                // that the column count stays fixed.
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                // Each product, unit and person written in block K is recorded once in the maps
                // and lists, so block 0 can list it later. The lists keep first-seen order and the
                // maps stop duplicates.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    // The key is checked against codProduto but stored under getIdCodAuxProduto().
                    // The duplicate check only works if these two values agree for the same
                    // utilizaCodAux.
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                if (v.getPessoa() != null) {
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if (estoques != null && spedFiscalAnterior != null) {
            for (CorrecaoEstoqueSped v : estoques) {
                p.append(separator + "K280");
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // The difference goes into one of two columns, and the other column is left blank.
                // A positive value fills the first column; zero or negative fills the second. For
                // example, -2.5 writes "|" and then 2.5, and 0 writes a blank and then 0 in the
                // second column.
                if (v.getQtdDiferenca() > 0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()* -1), 3));
                }
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                if (v.getParceiro() != null) {
                    p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                if (v.getParceiro() != null) {
                    if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())) {
                        hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                        pessoas.add(v.getParceiro().getIdentificador());
                    }
                }
                cont.soma1("K280");
            }
        }
    }

    private void writterRegK990(PrintWriter p) {
        // The counter is bumped before the total is read. That way K990 counts itself in the
        // number of 'K' lines it reports.
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    private void writterRegK220(PrintWriter p, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 v : registrosK220) {
                p.append(separator + "K220");
                p.append(separator + form.formatDate(v.getDataMovimentacao()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeMovimentacao()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if (blocoK != null) {
            if (blocoK.getRegK230() != null) {
                for (RegK230 v : blocoK.getRegK230()) {
                    p.append(separator + "K230");
                    if (v.getDataInicialOP() != null) {
                        p.append(separator + form.formatDate(v.getDataInicialOP()));
                    } else {
                        p.append(separator);
                    }
                    if (v.getDataFinalOP() != null) {
                        p.append(separator + form.formatDate(v.getDataFinalOP()));
                    } else {
                        p.append(separator);
                    }
                    if (v.getCodIdentificacaoOP() != null) {
                        p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                    } else {
                        p.append(separator);
                    }
                    p.append(separator + form.formatString(v.getIdProduto()));
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()), 3));
                    p.append(separator + endOfRegister);
                    cont.soma1("K230");
                    // K235 children are written right after their parent K230 line, so that each
                    // one follows the order it belongs to.
                    writterRegK235(p, v.getRegK235());
                }
                // The products, consumed products and units gathered for K230 are merged into the
                // shared maps. Consumed products go into both the product map and the consumption
                // map, and writterReg0210 uses the consumption map as its filter.
                for (Object o : blocoK.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
                for (Object o : blocoK.getProdutosConsumo()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                    if (!hashProdutosConsumo.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutosConsumo.put(r.getIdCodAuxProduto(), r);
                        produtosConsumo.add(r.getIdCodAuxProduto());
                    }
                }
                for (Object o : blocoK.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
                        hashUnidMedidas.put(r.getIdUnidMedida(), r);
                        unidMedidas.add(r.getIdUnidMedida());
                    }
                }
            }
        }
    }

    private void writterRegK235(PrintWriter p, List<RegK235> registrosK235) {
        if (registrosK235 != null) {
            for (RegK235 v : registrosK235) {
                p.append(separator + "K235");
                p.append(separator + form.formatDate(v.getDataSaida()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    private void writterRegK250(PrintWriter p, BlocoK blocoK250) {
        if (blocoK250 != null) {
            if (blocoK250.getRegK250() != null) {
                for (RegK250 v : blocoK250.getRegK250()) {
                    p.append(separator + "K250");
                    p.append(separator + form.formatDate(v.getDataProducao()));
                    p.append(separator + form.formatString(v.getIdProduto()));
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()), 3));
                    p.append(separator + endOfRegister);
                    cont.soma1("K250");
                    // K255 children follow their K250 parent in the same way.
                    writterRegK255(p, v.getRegK255());
                }
            }
        }
    }
}
