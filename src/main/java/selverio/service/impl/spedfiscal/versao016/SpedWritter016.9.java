package selverio.service.impl.spedfiscal.versao016;

import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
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
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg190;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.Reg210;
import selverio.service.impl.spedfiscal.versao016.model2.Reg500;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao016.util.blocok.UtilBDSpedFiscalBlocoK;

public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    /**
     * Registers are separated by CRLF, and fields by the pipe character.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Each HashMap/List pair deduplicates by key in the map while the list preserves
     * first-insertion order. The two must always be updated together.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    /**
     * Writes the D500 lines, then merges their participants into the shared 0150 set. A null block
     * writes nothing.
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

    /**
     * The PC nature code is set only when the account has an operation nature. Otherwise it is
     * left unset.
     */
    private Reg500 createReg500(PlanoConta pc) {
        Reg500 r = new Reg500();
        r.setIdPlanoContas(pc.getIdentificador());

        r.setCodigo(pc.getCodigo());
        r.setDescricao(pc.getDescricao());
        r.setMarca(pc.getMarca());
        r.setDataInclusao(pc.getDataCadastro());

        if (pc.getNaturezaOperacaoPC() != null) {
            r.setCodNatPC(pc.getNaturezaOperacaoPC().getCodigo());
        }

        return r;
    }

    /**
     * Collects the book observations of every C190 under the given C100 notes, skipping null lists
     * and null observations. Duplicates are kept.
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
     * Walks C400 to C405 to C490 and collects the non-null observations. Unlike the other
     * collectors, getReducoes is not checked for null.
     */
    private List getObsCuponsC400(List<RegC400> regC400) {

        List dados = new ArrayList();
        for (Object o : regC400) {
            RegC400 reg = (RegC400) o;

            for (Object ob : reg.getReducoes()) {
                RegC405 r = (RegC405) ob;
                if (r.getLivrosFiscais() != null) {
                    for (Object obj : r.getLivrosFiscais()) {
                        RegC490 lv = (RegC490) obj;
                        if (lv.getObservacoesLv() != null) {
                            dados.add(lv.getObservacoesLv());
                        }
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
     * Collects only the identifier of each billing observation, not the object.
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

    /**
     * Emits a 0210 line for each consumption whose parent is idProdutoPai, but only if the
     * component was registered as a consumed product during K230 generation. The
     * consumosEspecificosPadronizados parameter is not read.
     */
    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos) {
        for (Reg210 r : consumos) {
            // getIdProdutoPai is dereferenced, so a consumption with a null parent fails here.
            if ((r.getIdProdutoPai().equals(idProdutoPai)) && (hashProdutosConsumo.containsKey(r.getIdProduto()))) {
                p.append(separator + "0210");
                p.append(separator + form.formatStringClear(r.getIdProduto().toString()));
                p.append(separator + form.formatNumber(r.getQtdeComponente(), 6));
                p.append(separator + form.formatNumber(r.getQtdePerda(), 2));
                // Every register ends with a trailing separator before CRLF, so a line looks like
                // |0210|...|.
                p.append(separator + endOfRegister);
                cont.soma1("0210");
            }
        }
    }

    /**
     * Looks up the single accounting record linked to the company.
     */
    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Every nested getter is dereferenced without checks, so a person with no address, city, state
     * or complement fails here.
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
     * Removes the field separator from free text so it cannot split a field. Null or empty input
     * returns "".
     */
    private String getClearPipe(String texto) {
        if ((texto != null) && (!texto.isEmpty())) {
            return texto.replace("|", "");
        }
        return "";
    }

    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        // The block is written to its own temporary file so it can be combined with the other
        // blocks later. The writer is closed here, and the caller receives the file.
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);

        // A null or zero flag skips all block K queries. Only K001 and K990 are then written.
        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK().shortValue() == 0)) {
            writterRegK001(p, false);
        } else {
            BlocoK blocoK210 = null;
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;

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

            // The block is written as empty (K001 "1" followed only by K990) when every source has
            // nothing to report. This covers stock and corrections from the VO and every generated
            // K register list that is either absent or empty.
            if ((vo.getEstoqueEscrituradoSped().isEmpty()) && (vo.getCorrecoesEstoqueAnt().isEmpty())
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(p, false);
            } else {
                // The order of these calls is the order of the lines in the file. It must follow
                // the register sequence of the block, and K990 comes last, outside this branch.
                writterRegK001(p, true);
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }
        }
        writterRegK990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * The flag is inverted relative to the argument. A block with data writes "0" and an empty
     * block writes "1".
     */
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

    /**
     * Each stock line also records its product, unit and partner in the shared 0200/0190/0150
     * maps. Each map keeps only the first occurrence of a key, and its paired list keeps
     * first-seen order for later output.
     */
    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));

                // The product code is the numeric identifier, unless utilizaCodAux is set and an
                // auxiliary code is present and non-empty. utilizaCodAux is unboxed, so null fails
                // here.
                String codProduto = v.getProduto().getIdentificador().toString();
                if ((utilizaCodAux) && (v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }

                p.append(separator + form.formatString(codProduto));
                // Quantities are written as magnitudes with three decimals, so a negative stock
                // balance is written as positive.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                // With no partner, the participant field is left empty, but the separator is still
                // written so the column count stays fixed.
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);

                //reg200
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                //reg190
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                //reg150
                if ((v.getPessoa() != null) && (!hashPessoas.containsKey(v.getPessoa().getIdentificador()))) {
                    hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                    pessoas.add(v.getPessoa().getIdentificador());
                }
                cont.soma1("K200");
            }
        }
    }

    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if ((estoques != null) && (spedFiscalAnterior != null)) {
            for (CorrecaoEstoqueSped v : estoques) {
                p.append(separator + "K280");
                // The correction is dated at the end of the previous SPED period, not the current
                // one. Because of this, nothing is written when there is no previous SPED, even if
                // corrections exist.
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));

                String codProduto = v.getProduto().getIdentificador().toString();
                if ((utilizaCodAux) && (v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }

                p.append(separator + form.formatString(codProduto));

                // Only a strictly positive difference goes in the first quantity field. Zero and
                // negative differences go in the second field as a magnitude. For example, -2.5
                // leaves the first field empty and writes 2.5 in the second, while 0 writes 0 in
                // the second.
                if (v.getQtdDiferenca() > 0.0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1.0), 3));
                }

                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                if (v.getParceiro() != null) {
                    p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);

                //reg200
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                //reg190
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                //reg150
                if ((v.getParceiro() != null) && (!hashPessoas.containsKey(v.getParceiro().getIdentificador()))) {
                    hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                    pessoas.add(v.getParceiro().getIdentificador());
                }
                cont.soma1("K280");
            }
        }
    }

    /**
     * The counter is incremented before it is read, so the K990 total includes the K990 line
     * itself. For example, K001, K100, three K200 lines and K990 give a total of 6.
     */
    private void writterRegK990(PrintWriter p) {
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * Origin and destination products are written as numeric identifiers, and the quantity is
     * written as a magnitude with three decimals.
     */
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

    /**
     * Besides writing K230 and its K235 children, this merges the products, consumed products and
     * units carried by the block into the writer's shared maps. Later 0200, 0210 and 0190 output
     * can only see what has been merged here, so this must run before any of those are written.
     */
    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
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
                writterRegK235(p, v.getRegK235());
            }

            for (Object o : blocoK.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }

            // A consumed product is added both to the general product set and to the consumption
            // set. writterReg0210 only emits components found in hashProdutosConsumo.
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

    /**
     * Called once per K230 line, so its K235 children follow their parent directly. The substitute
     * product field is left empty when there is none.
     */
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

    /**
     * Each K250 line is followed directly by its K255 children.
     */
    private void writterRegK250(PrintWriter p, BlocoK blocoK250) {
        if ((blocoK250 != null) && (blocoK250.getRegK250() != null)) {
            for (RegK250 v : blocoK250.getRegK250()) {
                p.append(separator + "K250");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K250");
                writterRegK255(p, v.getRegK255());
            }
        }
    }

}
