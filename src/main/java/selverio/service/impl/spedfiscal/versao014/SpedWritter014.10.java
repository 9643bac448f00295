package selverio.service.impl.spedfiscal.versao014;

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
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg190;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.Reg210;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao014.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao014.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao014.util.blocok.UtilBDSpedFiscalBlocoK;

public class SpedWritter014 {

    private SpedFormat014 form = new SpedFormat014();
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
     * This collects the observation of every C490 under every C405 of each C400. Null observation
     * lists and null entries are skipped, and duplicates are kept.
     */
    private List getObsCuponsC400(List<RegC400> regC400){
        List dados = new ArrayList();
        for (Object o : regC400){
            RegC400 reg = (RegC400)o;
            // getReducoes is iterated without a null check, unlike the nested lists.
            for (Object ob : reg.getReducoes()){
                RegC405 r = (RegC405)ob;
                if (r.getLivrosFiscais() != null){
                    for (Object obj : r.getLivrosFiscais()){
                        RegC490 lv = (RegC490)obj;
                        if (lv.getObservacoesLv() != null){
                            dados.add(lv.getObservacoesLv());
                        }
                    }
                }
            }
        }
        return dados;
    }

    /**
     * This collects the observations of the C590 entries under each C500, skipping null lists and
     * null entries. Duplicates are kept.
     */
    private List getObsNotasC500(List<RegC500> regC500){
        List dados = new ArrayList();
        for (Object o : regC500){
            RegC500 reg = (RegC500)o;
            if (reg.getRegC590() != null){
                for (Object ob : reg.getRegC590()){
                    RegC590 r = (RegC590)ob;
                    if (r.getObservacoesLv() != null){
                        dados.add(r.getObservacoesLv());
                    }
                }
            }
        }
        return dados;
    }

    /**
     * This returns the identifiers of the billing observations referenced by D100 notes. Notes
     * without one are skipped, and the same id may appear more than once.
     */
    private List getObsNotasD100(List<RegD100> regD100){
        List dados = new ArrayList();
        for (Object o : regD100){
            RegD100 reg = (RegD100)o;
            if (reg.getObsFaturamento() != null){
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private List getObsNotasD500(List<RegD500> regD500){
        List dados = new ArrayList();
        for (Object o : regD500){
            RegD500 reg = (RegD500)o;
            if (reg.getObsFaturamento() != null){
                dados.add(reg.getObsFaturamento().getIdentificador());
            }
        }
        return dados;
    }

    private void writterReg0210(PrintWriter p, List<Reg210> consumosEspecificosPadronizados, Long idProdutoPai, List<Reg210> consumos){
        for (Reg210 r : consumos){
            // equals is called on the component's parent id, so a component with a null parent
            // throws here.
            if (r.getIdProdutoPai().equals(idProdutoPai)){
                // Only components already registered as consumed products get a 0210 line; all
                // others are silently skipped.
                if (hashProdutosConsumo.containsKey(r.getIdProduto())){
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
    }

    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService{
        // Returns the single accounting record linked to the company, looked up through the
        // "empresa" property.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    /**
     * Every address and complement path is followed without null checks, so a person lacking an
     * address, city, state, country or complement throws.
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
     * Null and empty input both return "". Otherwise every pipe is removed, since a pipe would be
     * read as a field separator.
     */
    private String getClearPipe(String texto){
        if ((texto != null) && (!texto.isEmpty())){
            return texto.replace("|","");
        }else{
            return "";
        }
    }


    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        // The block is written to its own temporary file and returned. The caller must merge it
        // and remove it, because nothing here deletes it.
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = new PrintWriter(f);
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK() != 0)){
            BlocoK blocoK210 = null;
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;
            // Each sub-block is queried only when its flag is exactly 1; a null flag here throws
            // instead of skipping, unlike the null check on getGerarBlocoK above.
            if (vo.getGerarBlocoK230().equals((short) 1)){
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK250().equals((short) 1)){
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK270().equals((short) 1)){
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK290().equals((short) 1)){
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            if (vo.getGerarBlocoK300().equals((short) 1)){
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            // K001 is written with an empty-block indicator only when every source is empty.
            // blocoK220 is never assigned, so its clause is always true and K220 never decides the
            // outcome.
            if ((vo.getEstoqueEscrituradoSped().isEmpty()) && (vo.getCorrecoesEstoqueAnt().isEmpty()) && ((blocoK220 == null) || ((blocoK220.getRegK220().isEmpty())))
                    && ((blocoK230 == null) || ((blocoK230.getRegK230().isEmpty())))
                    && ((blocoK250 == null) || ((blocoK250.getRegK250().isEmpty())))
                    && ((blocoK270 == null) || ((blocoK270.getRegK270().isEmpty())))
                    && ((blocoK290 == null) || ((blocoK290.getRegK290().isEmpty())))
                    && ((blocoK300 == null) || ((blocoK300.getRegK300().isEmpty()))))
            {

                writterRegK001(p, false);
            }else{
                // The order of these calls fixes the order of the records in the file. K235 lines
                // are written inside the K230 loop so they follow their parent line.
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

        }else{
            writterRegK001(p, false);
        }

        // K990 is written on every path, including the disabled and empty cases, so the file
        // always closes the block with its line count.
        writterRegK990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterRegK001(PrintWriter p, boolean comDados){
        p.append(separator + "K001");
        // The indicator is inverted relative to the argument: a block with data gets "0" and an
        // empty block gets "1".
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal){
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux){
        if (estoques != null){
            for (EstoqueEscrituradoSped v : estoques){
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));

                // The code defaults to the numeric product id and switches to the auxiliary code
                // only when that option is on and the code is non-empty. The same key must be used
                // when looking up hashProdutos below.
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux){
                    if ((v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())){
                        codProduto = v.getProduto().getCodigoAuxiliar();
                    }
                }

                p.append(separator + form.formatString(codProduto));
                // The quantity is always written unsigned. A negative stock balance would lose its
                // sign here.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                // When there is no partner, an empty field is written so the column count stays
                // fixed.
                if (v.getPessoa() != null){
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                }else{
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                // Each product, unit and person used here is recorded once for the block 0
                // registers 0200, 0190 and 0150. The map blocks duplicates, and the list keeps the
                // order of first use.
                if (!hashProdutos.containsKey(codProduto)){
                    //Gera o registro 0200 do produto.
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    // The entry is stored under the key the Reg200 reports. If that differs from
                    // codProduto, the containsKey check above will miss it and the register gets
                    // rebuilt on every line.
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())){
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(),  new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                }
                if (v.getPessoa() != null){
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())){
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux){
        if (estoques != null){
            if (spedFiscalAnterior != null){
                for (CorrecaoEstoqueSped v : estoques){
                    p.append(separator + "K280");
                    // The date comes from the previous SPED's final date, not from this period.
                    // When spedFiscalAnterior is null, no K280 line is written even if there are
                    // corrections.
                    p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));

                    String codProduto = v.getProduto().getIdentificador().toString();
                    if (utilizaCodAux){
                        if ((v.getProduto().getCodigoAuxiliar() != null) && (!v.getProduto().getCodigoAuxiliar().isEmpty())){
                            codProduto = v.getProduto().getCodigoAuxiliar();
                        }
                    }

                    p.append(separator + form.formatString(codProduto));

                    //Checa se é positivo ou negativo.
                    if (v.getQtdDiferenca() > 0){
                        p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                        p.append(separator);
                    }else{
                        p.append(separator);
                        // The value is flipped and then passed to abs, so the written figure is
                        // the magnitude in either case.
                        p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1), 3));
                    }
                    p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                    if (v.getParceiro() != null){
                        p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                    }else{
                        p.append(separator);
                    }

                    p.append(separator + endOfRegister);
                    if (!hashProdutos.containsKey(codProduto)){
                        //Gera o registro 0200 do produto.
                        Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                    if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())){
                        hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(),  new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                        unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
                    }
                    if (v.getParceiro() != null){
                        if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())){
                            hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                            pessoas.add(v.getParceiro().getIdentificador());
                        }
                    }

                    cont.soma1("K280");
                }
            }
        }
    }

    private void writterRegK990(PrintWriter p){
        // The counter is incremented before the count is read, so the total written includes this
        // closing K990 line itself.
        cont.soma1("K990");
        p.append(separator + "K990");
        // The count covers every K register added through cont so far. For example, K001, K100,
        // two K200 and K990 give 5.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    private void writterRegK220(PrintWriter p, List<RegK220> registrosK220){
        if (registrosK220 !=null){
            for (RegK220 v : registrosK220){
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

    private void writterRegK230(PrintWriter p, BlocoK blocoK){
        if ((blocoK!= null) && (blocoK.getRegK230() != null)){
            for (RegK230 v : blocoK.getRegK230()){
                p.append(separator + "K230");
                // Missing production order dates or order codes are written as empty fields so the
                // following columns keep their positions.
                if (v.getDataInicialOP() != null){
                    p.append(separator + form.formatDate(v.getDataInicialOP()));
                }else{
                    p.append(separator);
                }
                if (v.getDataFinalOP() != null){
                    p.append(separator + form.formatDate(v.getDataFinalOP()));
                }else{
                    p.append(separator);
                }
                if (v.getCodIdentificacaoOP() != null){
                    p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                }else{
                    p.append(separator);
                }
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K230");
                writterRegK235(p, v.getRegK235());
            }

            // Products, consumed products and units collected by the K230 query are merged into
            // the shared block 0 maps. Each is added only if absent, so registers already taken
            // from K200 or K280 are kept.
            for (Object o : blocoK.getProdutos()){
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())){
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }

            for (Object o : blocoK.getProdutosConsumo()){
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())){
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                // Consumed products are tracked separately as well. writterReg0210 emits a
                // component only when its id is in this map.
                if (!hashProdutosConsumo.containsKey(r.getIdCodAuxProduto())){
                    hashProdutosConsumo.put(r.getIdCodAuxProduto(), r);
                    produtosConsumo.add(r.getIdCodAuxProduto());
                }
            }

            for (Object o : blocoK.getUnidMedidas()){
                Reg190 r = (Reg190) o;
                if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())){
                    hashUnidMedidas.put(r.getIdUnidMedida(), r);
                    unidMedidas.add(r.getIdUnidMedida());
                }
            }
        }
    }

    private void writterRegK235(PrintWriter p, List<RegK235> registrosK235){
        if (registrosK235 != null){
            for (RegK235 v : registrosK235){
                p.append(separator + "K235");
                p.append(separator + form.formatDate(v.getDataSaida()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));

                // The substitute product field is left empty when there is none.
                if (v.getIdProdutoSubstituto() != null){
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                }else{
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    private void writterRegK250(PrintWriter p, BlocoK blocoK250){
        if ((blocoK250!= null) && (blocoK250.getRegK250() != null)){
            for (RegK250 v : blocoK250.getRegK250()){
                p.append(separator + "K250");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K250");
                // Each K250 is followed at once by its child records.
                writterRegK255(p, v.getRegK255());
            }
        }
    }


}
