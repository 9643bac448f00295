/*
 * Builds the D block of the tax report for third-party transport documents entered by a company in
 * a date range. The only public method loads D100 rows for eleven model codes with non-cancelled
 * ledgers. It then turns each note's non-cancelled ledgers into D190 rows carrying D195
 * observations and D197 adjustments, and loads the 0150 suppliers. Last it loads 0200 products,
 * which are read back out of those D197 rows, so the ledger step must run before the product step.
 * The code-auxiliary flag is instance state set by that public method and read later when product
 * codes are chosen. Every query uses the session returned by CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao019.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao020.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * Decides whether a product's auxiliary code replaces its numeric identifier in D197 and 0200
     * rows. It is overwritten on each call to the public method, so the flag from the most recent
     * call governs.
     */
    Boolean utilizaCodAux = Boolean.FALSE;

    /**
     * Returns a BlocoD whose participants and products are set only when at least one D100 was
     * found. With no D100 they keep whatever BlocoD starts with, and the ledger, participant and
     * product queries are skipped.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux) throws ExceptionDatabase {
        this.utilizaCodAux = utilizaCodAux;
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        if (b.getRegistrosD100() != null && !b.getRegistrosD100().isEmpty()) {
            // Fills each D100's ledger list in place with D190 rows. This must come before the
            // product step, which walks those D190/D195/D197 rows.
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
            // Suppliers are queried again by period, not taken from the D100 rows, and that query
            // also filters by document situation.
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
        }
        return b;
    }

    /**
     * Maps each distinct note row to a RegD100 and runs two extra queries per note, for its
     * observation and its account plan. No situation filter applies here, so notes of any
     * situation are included.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join with the ledgers plus the cancelled = 0 test keeps only notes that have a
        // non-cancelled ledger. Because no ledger column is selected, distinct collapses a note
        // with several ledgers to one row.
        Query q = s.createQuery(
            " select distinct n.identificador as identificador, "
            + "n.modeloDocFiscal.codigo as codModFiscal, "
            + "n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
            + "n.situacaoDocumento.codigo as sitDoc, "
            + "n.serie as serie, "
            + "n.numeroNota as numNota, "
            + "n.chaveNFE as chaveNfe, "
            + "n.dataEmissao as dataEmissao, "
            + "n.dataEntrada as dataEntSai, "
            + "tc.codigo as codigoTipoCte, "
            + "n.valoresNfTerceiros.valorTotal as valorTotal, "
            + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
            + "tf.opcao as codTpFrete, "
            + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
            + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
            + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
            + "origem.codIbgeCompleto as origem, "
            + "destino.codIbgeCompleto as destino, "
            + "n.chaveCteSubstituido as chaveDocSubstituido "
            + " from NotaFiscalTerceiros n "
            + "inner join n.livrosFiscais lv  "
            + " left join n.tipoFrete tf "
            + "left join n.tipoCte tc "
            + "left join n.cidadeOrigem origem "
            + "left join n.cidadeDestino destino "
            + "where  (n.modeloDocFiscal.codigo=:cod1  "
            + "or n.modeloDocFiscal.codigo=:cod2 "
            + "or n.modeloDocFiscal.codigo=:cod3 "
            + "or n.modeloDocFiscal.codigo=:cod4 "
            + "or n.modeloDocFiscal.codigo=:cod5 "
            + "or n.modeloDocFiscal.codigo=:cod6 "
            + "or n.modeloDocFiscal.codigo=:cod7 "
            + "or n.modeloDocFiscal.codigo=:cod8 "
            + "or n.modeloDocFiscal.codigo=:cod9  "
            + "or n.modeloDocFiscal.codigo=:cod10 "
            + "or n.modeloDocFiscal.codigo=:cod11) "
            + "and n.dataEntrada between :dataIn and :dataFim "
            + "and n.empresa=:empresa and lv.cancelado = :nao");
        // The eleven model codes are bound as strings, so they must match the stored code text
        // exactly, including leading zeros.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("cod10", "67");
        q.setString("cod11", "63");
        // The period runs on the entry date, not the issue date. Both ends are inclusive under
        // between.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        // Each result row becomes a map keyed by the aliases above, which the loop reads by name.
        // A renamed alias turns into a silent null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // The note number comes back as Integer and is widened to long. A null number would
            // fail on unboxing here.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CT-e type is optional because of the left join. When it is missing the D100
            // field is simply not set.
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // A note without a freight type gets indicator 9 instead of null.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            // The value is the sum of product and service values computed in the query. Under SQL
            // arithmetic it becomes null if either part is null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));
            r.setChaveDocSubstituido((String) h.get("chaveDocSubstituido"));

            // These per-note lookups run once per D100, so a period with N notes costs 2N extra
            // queries.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the first non-null faturamento observation found across all the note's ledger
     * observations, or null when there is none. Unlike the D100 query it does not skip cancelled
     * ledgers, and with no order clause "first" is whatever order the database returns.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select ob.obsFaturamento as obsEstNota from NotaFiscalTerceiros n "
            + "inner join n.livrosFiscais lv "
            + "inner join lv.obsLivroFiscal ob "
            + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
        }
        return null;
    }

    /**
     * Returns the account-plan id of the first ledger that has one, or null. Cancelled ledgers are
     * included and the order is not fixed. A ledger without a plan yields a null alias value
     * through the implicit path, so the loop moves on to the next row.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n "
            + "inner join n.livrosFiscais lv "
            + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long pc = (Long) h.get("idPlanoConta");
            if (pc != null) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Replaces the ledger list of each D100, grouping that note's ledgers into D190 rows.
     * Cancelled ledgers are left out, as in the D100 query.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();
            // One query per D100. Distinct on the ledger entity keeps a ledger from being counted
            // twice in the D190 sums.
            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n "
                + "inner join n.livrosFiscais lv "
                + "where n.identificador  = :idNota and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    /**
     * Folds the ledgers into D190 rows keyed by ICMS incidence, CFOP and rate, summing four
     * amounts per key. For example, two ledgers with the same incidence, CFOP and rate 12.0 and
     * totals 100.0 and 50.0 give one D190 with operation value 150.0, while a third at rate 7.0
     * starts a second D190. Output order follows the first appearance of each key.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList<>();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;

            // livros com mesma incidencia, CFOP e aliquota sao acumulados no mesmo D190
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // A new D190 gets an empty D195 list up front, because getRegD195 appends to the list
            // it is given.
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList<RegD195>());
                toRet.add(r);
            }


            // These three key fields are written again on every merge. The values are equal to
            // what the lookup matched, apart from letter case in incidence and CFOP.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each amount adds the ledger's value to the row's current one. On a new row that is
            // the RegD190 starting value, so the sums depend on those starting values.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations from every ledger merged into this D190 pile up in one D195 list.
            // Nothing drops duplicates.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one D195 per ledger observation to the given list and returns that same list. Each
     * D195 holds one D197 per other-obligation entry of the observation.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            // Assumes each observation has an ObsFaturamento, because its identifier is read
            // without a null check.
            r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList<>();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegD197 d197 = new RegD197();
                d197.setAliquotaIcms(out.getAliquotaIcms());
                d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                d197.setDescricaoComp(out.getDescricaoComp());
                // An adjustment without a product leaves both product fields of the D197 unset.
                // The product and unit collectors test for this to skip such adjustments.
                if (out.getProduto() != null) {
                    d197.setIdentificador(out.getProduto().getIdentificador());
                    // With the flag on and a non-empty auxiliary code, the D197 carries that code.
                    // Otherwise it carries the numeric id as text, e.g. 123 becomes "123". The
                    // numeric id is stored either way and is the one later used for lookups.
                    if (utilizaCodAux && out.getProduto().getCodigoAuxiliar() != null && !out.getProduto().getCodigoAuxiliar().isEmpty()) {
                        d197.setIdProduto(out.getProduto().getCodigoAuxiliar());
                    } else {
                        d197.setIdProduto(out.getProduto().getIdentificador().toString());
                    }
                }
                d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                d197.setVlrOutros(out.getVlrOutros());
                aux.add(d197);
            }
            r.setAjustesLvFiscal(aux);
            regD195.add(r);
        }
        return regD195;
    }

    /**
     * Linear search over the D190 rows built so far. The rate must be exactly equal as a double,
     * while incidence and CFOP are compared ignoring case. It returns null when no row matches,
     * which tells the caller to create one.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds 0150 rows from the supplier person of each qualifying note. Besides the model,
     * period, company and non-cancelled ledger filters, it keeps only the five situation codes
     * bound below. Distinct works on the selected person fields, so a supplier with several notes
     * gives one row.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, "
            + "p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
            + "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, "
            + "p.complemento.suframa as suframa, p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
            + "p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
            + " from NotaFiscalTerceiros n  inner join n.livrosFiscais lv  "
            + "inner join n.unidadeFatFornecedor u inner join u.pessoa p where  "
            + "(n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 "
            + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 "
            + "or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 "
            + "or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 "
            + "or n.modeloDocFiscal.codigo=:cod9 or n.modeloDocFiscal.codigo=:cod10 "
            + "or n.modeloDocFiscal.codigo=:cod11) and n.dataEntrada between :dataIn and :dataFim "
            + "and n.empresa=:empresa "
            + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
            + "and lv.cancelado = :nao");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("cod10", "67");
        q.setString("cod11", "63");
        // The situation codes are bound as two-character strings and must match the stored text
        // exactly.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // CPF is filled from the same cnpj column as CNPJ, so both fields carry the same
            // document value.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Walks every D197 under every D190 of every D100 and adds one 0200 row per adjustment that
     * has a product. The same product used in two adjustments gives two entries, and a product id
     * that the query cannot find adds a null entry.
     */
    private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
        List toRet = new ArrayList();
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // The test uses the product code, but the lookup uses the
                                    // numeric id. getRegD195 sets both together, so either one
                                    // signals that a product is present.
                                    if (r197.getIdProduto() != null) {
                                        toRet.add(getProdutoAjustesFiscais(r197.getIdentificador()));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return toRet;
    }

    /**
     * Loads one product with its optional NCM, genre and CEST through left joins and returns a
     * Reg200 built from the first row, or null when the id is not found. The declared type is
     * Object, so callers get a Reg200 without a typed signature.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
            + "p.identificador as idProduto, "
            + "p.codigoAuxiliar as codAux, "
            + "p.nome as nomeProduto, "
            + "p.unidadeMedida.sigla as unidadeMedida, "
            + "p.tipoIemSped.codigo as codTipoItemSped, "
            + "nc.codigo as codNcm, "
            + "g.codigo as codGenero, "
            + "c.codigo as codCest, "
            + "p.aliquotaIcms as aliquotaIcms "
            + "from Produto p "
            + "left join p.ncm nc "
            + "left join p.genero g "
            + "left join p.cest c "
            + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // The code defaults to the id as text and is replaced only when the flag is on and the
            // auxiliary code is non-empty. This is the same rule getRegD195 uses, so the 0200 code
            // matches the D197 code.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One more query per product, for its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Returns the barcode marked as the main tax code of the product, or null when there is none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from failing when several barcodes carry the
        // flag. Which one is returned is then unspecified, since there is no ordering.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Collects units of measure for the 0190 register. Each item unit comes first, then the
     * product's own unit when it is different, then units of products found in D197 rows. Nothing
     * removes duplicates.
     */
    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // One result row per distinct pair of item unit and product unit, over the items of notes
        // that pass the same model, period, company, situation and non-cancelled ledger filters as
        // the participant query.
        Query q = s.createQuery("select distinct "
            + "i.unidadeMedida.identificador as idUnidMedida,  "
            + "i.unidadeMedida.sigla as sigla, "
            + "i.unidadeMedida.descricao as descricao, "
            + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
            + "i.produto.unidadeMedida.sigla as siglaProd, "
            + "i.produto.unidadeMedida.descricao as descricaoProd from NotaFiscalTerceiros n "
            + "inner join n.livrosFiscais lv   "
            + "inner join n.itemNotaTerceiros i where  "
            + "(n.modeloDocFiscal.codigo=:cod1  "
            + "or n.modeloDocFiscal.codigo=:cod2 "
            + "or n.modeloDocFiscal.codigo=:cod3 "
            + "or n.modeloDocFiscal.codigo=:cod4 "
            + "or n.modeloDocFiscal.codigo=:cod5 "
            + "or n.modeloDocFiscal.codigo=:cod6 "
            + "or n.modeloDocFiscal.codigo=:cod7 "
            + "or n.modeloDocFiscal.codigo=:cod8 "
            + "or n.modeloDocFiscal.codigo=:cod9 "
            + "or n.modeloDocFiscal.codigo=:cod10 "
            + "or n.modeloDocFiscal.codigo=:cod11) "
            + "and n.dataEntrada between :dataIn and :dataFim "
            + "and n.empresa=:empresa "
            + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
            + "and lv.cancelado = :nao");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setString("cod10", "67");
        q.setString("cod11", "63");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Each row adds the item unit and, when it differs, the product unit. For example, item
        // unit 5 with product unit 5 adds one Reg190, and item unit 5 with product unit 7 adds
        // two. The same unit from different rows is added again each time.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // unidade do produto so entra quando difere da unidade do item
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        // This second pass needs the D190/D195/D197 rows already filled by the ledger step. Given
        // raw D100 rows it adds nothing.
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // Every adjustment with a product adds that product's unit,
                                    // matching the products listed as 0200.
                                    if (r197.getIdProduto() != null) {
                                        toRet.add(getUnidMedidaAjustesFiscais(r197.getIdentificador()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Returns a Reg190 for the product's own unit of measure from the first row, or null when the
     * product id is not found. The result is typed as Object, and a null is added as-is by the
     * caller.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
            + "    p.unidadeMedida.identificador           as idUnidMedida, "
            + "    p.unidadeMedida.sigla                   as sigla, "
            + "    p.unidadeMedida.descricao               as descricao "
            + "from Produto p "
            + " where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            return r;
        }
        return null;
    }

}
