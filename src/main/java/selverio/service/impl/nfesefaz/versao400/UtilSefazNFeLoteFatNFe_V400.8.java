package selverio.service.impl.nfesefaz.versao400;
import com.touchcomp.basementor.constants.enums.modelofiscalicms.EnumConstTipoCodBeneficioFiscal;
import com.touchcomp.basementor.constants.enums.nfe.ConstantsNFeResponsavelTecnico;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import selverio.model.vo.Cliente;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.DadosRecAgrNfPropria;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.Grupo;
import selverio.model.vo.ItemNotaExportacao;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemParamNomeclaturaProdutoXML;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ObsItemNotaPropriaContribuinte;
import selverio.model.vo.ObsItemNotaPropriaFisco;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFaturamentoCliente;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.ParamNomeclaturaProdutoXML;
import selverio.model.vo.Produto;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import selverio.exceptions.ExceptionService;
import nfe.exception.NFeException;
import nfe.versao400.model.TInfRespTec;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TProtNFe;

class UtilSefazNFeLoteFatNFe_V400 {

    private final OpcoesFaturamento opcoesFaturamento;
    private final OpcoesFaturamentoCliente opcoesFaturamentoCliente;

    private static final Short CODIGO_BARRAS_EAN = (short) 0;
    private static final Short CODIGO_BARRAS_EAN_TRIB = (short) 1;

    private Collection<? extends TNFe.InfNFe.Det.Prod.Rastro> getRastro(List<GradeItemNotaFiscalPropria> grades) {
        List<TNFe.InfNFe.Det.Prod.Rastro> lista = new ArrayList<>();

        for (GradeItemNotaFiscalPropria g : grades) {

            // Only non-unique lots (unico = 0) that have both a manufacturing date and an expiry
            // date become a Rastro entry. Any grade that fails this test is skipped silently.
            if (g.getLoteFabricacao() != null
                    && g.getLoteFabricacao().getUnico().equals((short) 0)
                    && g.getLoteFabricacao().getDataFabricacao() != null
                    && g.getLoteFabricacao().getDataValidade() != null) {
                LoteFabricacao lote = g.getLoteFabricacao();

                TNFe.InfNFe.Det.Prod.Rastro r = new TNFe.InfNFe.Det.Prod.Rastro();
                r.setNLote(lote.getLoteFabricacao());
                if (r.getNLote().trim().length() > 20) {
                    // Lot numbers longer than 20 characters after trimming are cut to the first 19
                    // characters, not 20, and then trimmed again. A 25-character lot therefore
                    // goes out as 19 characters.
                    r.setNLote(r.getNLote().substring(0, 19).trim());
                }
                r.setDFab(formatarData(lote.getDataFabricacao(), "yyyy-MM-dd"));
                r.setDVal(formatarData(lote.getDataValidade(), "yyyy-MM-dd"));
                // Dates use yyyy-MM-dd and the lot quantity is formatted with 3 decimals.
                r.setQLote(formatarNumeros(g.getQuantidade(), 3));
                // The aggregation code is set only when it holds non-blank text, so an empty
                // cAgreg tag is never emitted.
                if ((lote.getCodigoAgregacao() != null) && (lote.getCodigoAgregacao().trim().length() > 0)) {
                    r.setCAgreg(lote.getCodigoAgregacao());
                }
                lista.add(r);
            }
        }

        // The fallback runs only when no grade produced a lot and at least one grade exists. It
        // reads the item from the first grade and uses the item's total quantity rather than a
        // per-grade quantity.
        if (ToolMethods.isWithData(lista) == false && ToolMethods.isWithData(grades) == true) {
            ItemNotaFiscalPropria i = grades.get(0).getItemNotaFiscalPropria();

            if (ToolMethods.isStrWithData(i.getNrLoteFabricacao()) && i.getDataFabricacao() != null && i.getDataValidade() != null) {

                TNFe.InfNFe.Det.Prod.Rastro r = new TNFe.InfNFe.Det.Prod.Rastro();
                r.setNLote(i.getNrLoteFabricacao());
                if (r.getNLote().trim().length() > 20) {
                    // This fallback also cuts to 19 characters, but it does not trim the result,
                    // so a trailing space inside the kept part stays in nLote.
                    r.setNLote(r.getNLote().substring(0, 19));
                }
                r.setDFab(formatarData(i.getDataFabricacao(), "yyyy-MM-dd"));
                r.setDVal(formatarData(i.getDataValidade(), "yyyy-MM-dd"));
                r.setQLote(formatarNumeros(i.getQuantidadeTotal(), 3));
                lista.add(r);
            }
        }
        return lista;
    }

    private TNFe.InfNFe.Det.Prod.Med getMed(Produto produto) {
        if (produto.getTipoMedicamento() != null) {
            TNFe.InfNFe.Det.Prod.Med p = new TNFe.InfNFe.Det.Prod.Med();
            p.setCProdANVISA(produto.getCodAnvisa());
            p.setVPMC(formatarNumeros(produto.getValorMaximoConsumo(), 2));
            // This empty branch has no effect, so "ISENTO" is sent as the ANVISA code like any
            // other value.
            if (produto.getCodAnvisa().equalsIgnoreCase("ISENTO")) {
            }
            return p;
        }
        return null;
    }

    private TNFe.InfNFe.Det.ImpostoDevol getImpostoDevol(ItemNotaFiscalPropria i) {
        // The devolution group is emitted only when the returned IPI value is positive, and both
        // values use 2 decimals.
        if (i.getItemNotaLivroFiscal().getValorIpiDevolucao() > 0) {
            TNFe.InfNFe.Det.ImpostoDevol id = new TNFe.InfNFe.Det.ImpostoDevol();
            id.setPDevol(formatarNumeros(i.getItemNotaLivroFiscal().getPercIpiDevolucao(), 2));
            TNFe.InfNFe.Det.ImpostoDevol.IPI ipi = new TNFe.InfNFe.Det.ImpostoDevol.IPI();
            ipi.setVIPIDevol(formatarNumeros(i.getItemNotaLivroFiscal().getValorIpiDevolucao(), 2));
            id.setIPI(ipi);
            return id;
        }
        return null;
    }

    private String getNomeProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto, String nome) {
        if (opcoesFaturamentoCliente == null) {
            return nome;
        }

        // When the configuration applies to every client, the first item matching the product in
        // any parameter group wins, whatever client it is tied to. Items flagged to concatenate as
        // additional info are skipped here, because getInfAdicionalProdutoParametrizacaoNomeXML
        // returns those instead.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        if (!ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {//Tem que marcao combo para concatenar a informação do produto como Informação adicional do produto.
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        // Per-client mode only looks at parameter groups whose client equals the given one. If no
        // item matches, or the applies-to-all flag holds another value, the original name is
        // returned.
        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (!ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {//Tem que marcao combo para concatenar a informação do produto como Informação adicional do produto.
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }
        return nome;
    }

    /**
     * This converts the ICMS-ST alteration index to a percentage. A multiplier of 1 or more
     * becomes its excess over 100, so 1.35 gives 35. A fraction between 0 and 1 is taken as a
     * rate, so 0.35 gives 35. Null, zero and negative values are returned unchanged.
     */
    private Double getIndiceAlteracao(Double indiceAlteracaoIcmsST) {
        if (indiceAlteracaoIcmsST != null && indiceAlteracaoIcmsST >= 1) {
            indiceAlteracaoIcmsST = (indiceAlteracaoIcmsST * 100);
            indiceAlteracaoIcmsST = indiceAlteracaoIcmsST - 100;
        } else if (indiceAlteracaoIcmsST != null && indiceAlteracaoIcmsST > 0 && indiceAlteracaoIcmsST < 1) {
            indiceAlteracaoIcmsST = (indiceAlteracaoIcmsST * 100);
        }
        return indiceAlteracaoIcmsST;
    }

    /**
     * The technical-contact fields always come from fixed constants. The CSRT id and hash are
     * filled only when a CSRT code is configured.
     */
    private TInfRespTec getInfRespTec(NotaFiscalPropria nf) throws ExceptionService {
        TInfRespTec t = new TInfRespTec();
        t.setCNPJ(ConstantsNFeResponsavelTecnico.CNPJ);
        t.setXContato(ConstantsNFeResponsavelTecnico.CONTATO);
        t.setEmail(ConstantsNFeResponsavelTecnico.EMAIL);
        t.setFone(ConstantsNFeResponsavelTecnico.TELEFONE);
        if (ToolMethods.isStrWithData(opcoesFaturamento.getCodigoCSRT())) {
            // Environment type 1 selects CSRT id "01", and every other environment type selects
            // "02".
            if (ToolMethods.isEquals(opcoesFaturamento.getTipoAmbiente(), (short) 1)) {
                t.setIdCSRT("01");
            } else {
                t.setIdCSRT("02");
            }
            t.setHashCSRT(gerarHashCSRT(opcoesFaturamento.getCodigoCSRT(), nf.getChaveNFE()));
        }
        return t;
    }

    private void atualizarNotasEnviadas(
            LoteFaturamentoNFe lote,
            TProtNFe tProtNFe,
            Usuario usuario,
            Grupo grupoUsuarios,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento,
            OpcoesFinanceiras of) throws ExceptionService, NFeException {
        // A protocol answers a single access key. Only the lot note whose key matches it, ignoring
        // case, is updated. The rest of the notes are left as they are.
        if (tProtNFe == null) {
            return;
        }
        for (NotaFiscalPropria nf : lote.getNotasFiscais()) {
            if ((tProtNFe != null) && (tProtNFe.getInfProt() != null) && (nf.getChaveNFE().equalsIgnoreCase(tProtNFe.getInfProt().getChNFe()))) {
                new AuxProcessaDados_V400().atualizarConteudoAprovacao(tProtNFe, nf, usuario, grupoUsuarios, opcoesFaturamento, opcoesRelacionamento, of);
            }
        }
    }

    /**
     * The list is sorted in place by item number and the same instance is returned. A null input
     * yields a new empty list. A null numeroItem would throw while sorting.
     */
    private List<ItemNotaFiscalPropria> ordenarItensPorNrSequencial(List<ItemNotaFiscalPropria> itensNotaPropria) {
        if (itensNotaPropria != null) {
            Collections.sort(itensNotaPropria, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ItemNotaFiscalPropria item1 = (ItemNotaFiscalPropria) o1;
                    ItemNotaFiscalPropria item2 = (ItemNotaFiscalPropria) o2;
                    return item1.getNumeroItem().compareTo(item2.getNumeroItem());
                }
            });
            return itensNotaPropria;
        }
        return new ArrayList<>();
    }

    /**
     * The list is sorted in place by due date. A null input yields a new empty list. A title
     * without a due date would throw during the sort.
     */
    private List<Titulo> getOrdenarTitulosPorDataVencimento(List<Titulo> titulosOrdenados) {
        if (titulosOrdenados != null) {
            Collections.sort(titulosOrdenados, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Titulo item1 = (Titulo) o1;
                    Titulo item2 = (Titulo) o2;
                    return item1.getDataVencimento().compareTo(item2.getDataVencimento());
                }
            });
            return titulosOrdenados;
        }
        return new ArrayList<>();
    }

    private TNFe.InfNFe.InfIntermed getInfIntermed(NotaFiscalPropria nf) {
        // Intermediary data is sent only for third-party platform sales, and every other indicator
        // yields null. In that case the intermediary and its CNPJ must be present, and the CNPJ is
        // sent as digits only.
        if (ToolMethods.isEquals(
                EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()),
                EnumConstNFeIndIntermediador.PLATAFORMA_TERCEIROS) == false
        ) {
            return null;
        }

        TNFe.InfNFe.InfIntermed inf = new TNFe.InfNFe.InfIntermed();
        inf.setCNPJ(ToolString.onlyNumbers(nf.getIntermediadorComercial().getPessoa().getComplemento().getCnpj()));
        inf.setIdCadIntTran(nf.getIntermediadorComercial().getIdentificacaoIntermediador());
        return inf;
    }

    /**
     * This follows the same two-mode lookup as the name parametrization. A matching item with an
     * empty barcode of the requested kind does not stop the search, so a later item may still
     * supply one. An empty string means no override exists.
     */
    private String getCodigoBarrasParametrizacaoNomeXML(Cliente cliente, Produto produto, Short tipoCodigoBarras) {
        if (opcoesFaturamentoCliente == null) {
            return "";
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {

                        // The tipoCodigoBarras value 0 selects the EAN barcode and 1 selects the
                        // taxable-unit EAN barcode. Any other value never returns a code.
                        if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN))
                                &&
                                (ToolMethods.isStrWithData(item.getCodigoBarrasEan()))) {
                            return item.getCodigoBarrasEan();
                        }

                        if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB))
                                &&
                                (ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib()))) {
                            return item.getCodigoBarrasEanTrib();
                        }


                    }
                }
            }

        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {

                            if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN))
                                    &&
                                    (ToolMethods.isStrWithData(item.getCodigoBarrasEan()))) {
                                return item.getCodigoBarrasEan();
                            }

                            if ((ToolMethods.isEquals(tipoCodigoBarras, CODIGO_BARRAS_EAN_TRIB))
                                    &&
                                    (ToolMethods.isStrWithData(item.getCodigoBarrasEanTrib()))) {
                                return item.getCodigoBarrasEanTrib();
                            }


                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * This returns the description only for items flagged to concatenate (1), which is the
     * complement of the name lookup. An empty string means there is nothing to append.
     */
    private String getInfAdicionalProdutoParametrizacaoNomeXML(Cliente cliente, Produto produto) {
        if (opcoesFaturamentoCliente == null) {
            return "";
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 1)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                    if (ToolMethods.isEquals(item.getProduto(), produto)) {
                        if (ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                            return item.getDescricao();
                        }
                    }
                }
            }
        }

        if (ToolMethods.isEquals(opcoesFaturamentoCliente.getAplicarTodoCliente(), (short) 0)) {
            for (ParamNomeclaturaProdutoXML p : opcoesFaturamentoCliente.getProdutos()) {
                if (ToolMethods.isEquals(p.getCliente(), cliente)) {
                    for (ItemParamNomeclaturaProdutoXML item : p.getItens()) {
                        if (ToolMethods.isEquals(item.getProduto(), produto)) {
                            if (ToolMethods.isEquals(item.getConcatInfAddProduto(), (short) 1)) {
                                return item.getDescricao();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    private TNFe.InfNFe.Det.ObsItem getObsItem(ItemNotaFiscalPropria i) {
        // Null is returned when neither observation list has data. Otherwise each list must be
        // non-null, because both loops below iterate them directly.
        if ((ToolMethods.isWithData(i.getObsItemNotaPropriaContribuinte()) == true) ||
                ToolMethods.isWithData(i.getObsItemNotaPropriaFisco()) == true) {
        } else {
            return null;
        }

        TNFe.InfNFe.Det.ObsItem obs = new TNFe.InfNFe.Det.ObsItem();

        // Only the first contributor observation with a non-blank key is used, because the loop
        // breaks after it. Its text is cut to 60 characters.
        for (ObsItemNotaPropriaContribuinte contrib : i.getObsItemNotaPropriaContribuinte()) {
            if (ToolMethods.isStrWithData(contrib.getObsFaturamento().getChave())) {

            } else {
                continue;
            }
            TNFe.InfNFe.Det.ObsItem.ObsCont ob = new TNFe.InfNFe.Det.ObsItem.ObsCont();
            ob.setXCampo(contrib.getObsFaturamento().getChave());
            String conteudo = refinaXML(contrib.getConteudo());
            if (conteudo.trim().length() > 60) {
                conteudo = conteudo.substring(0, 60);
            }
            ob.setXTexto(conteudo);
            obs.setObsCont(ob);
            break;
        }

        // The same rule applies to fiscal observations: only the first one with a key is taken,
        // cut to 60 characters.
        for (ObsItemNotaPropriaFisco fisco : i.getObsItemNotaPropriaFisco()) {
            if ((ToolMethods.isStrWithData(fisco.getObsFaturamento().getChave()) == false)) {
                continue;
            }

            TNFe.InfNFe.Det.ObsItem.ObsFisco ob = new TNFe.InfNFe.Det.ObsItem.ObsFisco();
            ob.setXCampo(fisco.getObsFaturamento().getChave());
            String conteudo = refinaXML(fisco.getConteudo());
            if (conteudo.trim().length() > 60) {
                conteudo = conteudo.substring(0, 60);
            }
            ob.setXTexto(conteudo);
            obs.setObsFisco(ob);
            break;

        }
        // If every observation lacked a key, null is returned so that no empty obsItem is emitted.
        if (obs.getObsCont() == null && obs.getObsFisco() == null) {
            return null;
        }
        return obs;
    }

    /**
     * A lot with more than one note is always sent asynchronously. A single note follows the UF
     * connection setting for its emission type.
     */
    private Boolean getEnvioSincrono(LoteFaturamentoNFe l, List<ConfConexaoNFeUF> confConexaoNFeUf, int uf) {
        if (l.getNotasFiscais().size() > 1) {
            return false;
        }
        short codEmissaoNFe = l.getPeriodoEmissaoNfe().getTipoEmissaoNfe().getCodigo();

        // Emission types 2, 4 and 5 use the connection configuration registered for type 1.
        if (codEmissaoNFe == 2 || codEmissaoNFe == 5 || codEmissaoNFe == 4) {
            codEmissaoNFe = 1;
        }

        for (ConfConexaoNFeUF c : confConexaoNFeUf) {
            if (c.getTipoEmissaoNFe().getCodigo() == codEmissaoNFe) {
                return ToolMethods.isEquals(c.getSincrono(), (short) 1);
            }
        }
        // When no configuration matches the emission type, the send defaults to synchronous.
        return true;
    }

    /**
     * One DetExport entry is built for each export record. Every entry reports the item's whole
     * total quantity with 4 decimals, not a share of it.
     */
    private Collection<? extends TNFe.InfNFe.Det.Prod.DetExport> getDetExport(ItemNotaFiscalPropria i) {
        List<TNFe.InfNFe.Det.Prod.DetExport> lista = new ArrayList<>();
        for (ItemNotaExportacao itemExp : i.getItensExportacao()) {
            TNFe.InfNFe.Det.Prod.DetExport p = new TNFe.InfNFe.Det.Prod.DetExport();
            p.setNDraw(itemExp.getNrAtoConcessorioDrawback());
            TNFe.InfNFe.Det.Prod.DetExport.ExportInd ex = new TNFe.InfNFe.Det.Prod.DetExport.ExportInd();
            ex.setChNFe(itemExp.getChaveNFeRecExportacao());
            ex.setNRE(itemExp.getNrRegistroExportacao());

            ex.setQExport(formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setExportInd(ex);
            lista.add(p);
        }
        return lista;
    }

    private TNFe.InfNFe.Agropecuario getAgropecuario(NotaFiscalPropria nf) {
        if (ToolMethods.isWithData(nf.getReceitasAgronomicas())) {
            TNFe.InfNFe.Agropecuario agrop = new TNFe.InfNFe.Agropecuario();

            for (DadosRecAgrNfPropria r : nf.getReceitasAgronomicas()) {
                // Only agronomic prescriptions with a positive number and a technician CPF are
                // included. If none qualify, null is returned instead of an empty Agropecuario
                // group.
                if ((r.getNrReceitaAgro() > 0) && ToolMethods.isStrWithData(r.getCpfTecnicoReceita())) {
                    TNFe.InfNFe.Agropecuario.Defensivo d = new TNFe.InfNFe.Agropecuario.Defensivo();
                    d.setCPFRespTec(r.getCpfTecnicoReceita());
                    d.setNReceituario(r.getNrReceitaAgro().toString());
                    agrop.getDefensivo().add(d);
                }
            }

            if (ToolMethods.isWithData(agrop.getDefensivo())) {
                return agrop;
            }
        }
        return null;
    }

    /**
     * This returns the raw SHA-1 digest of the CSRT followed by the access key, encoded as UTF-8.
     * The bytes are not hex-encoded. A missing algorithm is rethrown as ExceptionService.
     */
    public static byte[] gerarHashCSRT(String csrt, String chaveAcesso) throws ExceptionService {
        try {
            String dados = csrt + chaveAcesso;
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hashBytes = md.digest(dados.getBytes(StandardCharsets.UTF_8));
            return hashBytes;
        } catch (NoSuchAlgorithmException ex) {
            throw new ExceptionService(ex);
        }
    }

    /**
     * When the fiscal model's benefit-code type is null or set to "per product", the code comes
     * from the product. Otherwise it comes from the ICMS model. Blank codes yield null, and values
     * are trimmed.
     */
    private String getCodigoBeneficioFiscal(ItemNotaFiscalPropria i) {
        if (i.getModeloFiscal().getModeloFiscalIcms().getTipoCodBeneficioFiscal() == null
                || ToolMethods.isEquals(i.getModeloFiscal().getModeloFiscalIcms().getTipoCodBeneficioFiscal(), EnumConstTipoCodBeneficioFiscal.CONFORME_PRODUTO.getValue())) {
            if (ToolMethods.isStrWithData(i.getProduto().getCodBeneficioFiscal())) {
                return i.getProduto().getCodBeneficioFiscal().trim();
            }
        } else {
            if (ToolMethods.isStrWithData(i.getModeloFiscal().getModeloFiscalIcms().getCodBeneficioFiscal())) {
                return i.getModeloFiscal().getModeloFiscalIcms().getCodBeneficioFiscal().trim();
            }
        }
        return null;
    }

    TNFe.InfNFe.Det.DFeReferenciado getDFeReferenciado(ItemNotaFiscalPropria i) {
        // A referenced document is built only when a positive item number and an access key are
        // both present.
        if (ToolMethods.isNotNull(i.getNumeroItemRef()) && i.getNumeroItemRef() > 0 && ToolMethods.isStrWithData(i.getChaveNFeRef())) {
            TNFe.InfNFe.Det.DFeReferenciado r = new TNFe.InfNFe.Det.DFeReferenciado();
            r.setNItem(i.getNumeroItemRef().toString());
            r.setChaveAcesso(i.getChaveNFeRef());
            return r;
        }
        return null;
    }

}
