/*
 * Builds a BlocoD of RegD100 records for one company's NotaFiscalTerceiros rows that have one of
 * nine model codes and an entry date in a given range, along with their participants. The public
 * entry method first maps each note row to a RegD100, and each note triggers two more queries, one
 * for an observation and one for a plan-account id. Only when at least one note is found does it
 * attach grouped RegD190 totals, with RegD195/RegD197 children, built from each note's fiscal
 * books. It then queries the participants as Reg150 records. Every query uses the session returned
 * by CoreBdUtil.getInstance().getSession().
 */
package selverio.service.impl.spedfiscal.versao007.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

    /**
     * The order matters: the D100 list must be set before the fiscal books are loaded, because
     * that step walks the records read back from b. When no note matches, the BlocoD is returned
     * with an empty D100 list and its participants are never set.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();

        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        if ((b.getRegistrosD100() != null) && (!b.getRegistrosD100().isEmpty())) {

            // This step changes the RegD100 objects in place through setLivrosFiscais and returns
            // nothing, so the records already held by b carry the results.
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());

            // The participant query adds a filter on situation codes that the note query lacks. So
            // a supplier whose notes all have other situation codes can appear in the D100 list
            // but not among the participants.
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Each result row is a map keyed by the HQL aliases. The distinct keyword removes repeated
     * rows across all selected columns. tipoFrete and tipoCte are left-joined, so notes without
     * them are still returned, with nulls in those aliases.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(" select distinct n.identificador as identificador, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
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
                        + "n.valoresNfTerceiros.valorIcms as vlrIcms "
                        + "from NotaFiscalTerceiros n "
                        + " left join n.tipoFrete tf "
                        + "left join n.tipoCte tc "
                        + "where  (n.modeloDocFiscal.codigo=:cod1  "
                        + "or n.modeloDocFiscal.codigo=:cod2 "
                        + "or n.modeloDocFiscal.codigo=:cod3 "
                        + "or n.modeloDocFiscal.codigo=:cod4 "
                        + "or n.modeloDocFiscal.codigo=:cod5 "
                        + "or n.modeloDocFiscal.codigo=:cod6 "
                        + "or n.modeloDocFiscal.codigo=:cod7 "
                        + "or n.modeloDocFiscal.codigo=:cod8 "
                        + "or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // Model codes are bound as strings, not numbers, because a code such as "8B" is not
        // numeric and the comparison must match the stored text exactly.
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // The transformer turns each row into a map from alias to value, which is why the loop
        // below reads every field by its alias name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegD100 r = new RegD100();
            // The note number is read as an Integer and widened to long. A row whose numNota is
            // null would throw a NullPointerException at longValue.
            r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
            // Each note number is printed to standard output as it is mapped.
            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // codigoTipoCte comes from a left join and may be null; it is copied only when
            // present, as its decimal text, so a Short 3 becomes "3".
            if ((Short) h.get("codigoTipoCte") != null) {
                r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
            }
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // When the note has no freight type, the indicator falls back to 9 rather than staying
            // null.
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
            // valorProdServ is computed inside the query as product value plus service value. For
            // example, 100.0 of product plus 20.0 of service gives 120.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Two extra queries run per note here, and getLivrosFiscaisNotasTerceirosD100 runs one
            // more per note, so N notes cost 3N queries beyond the main one.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Walks the rows in query order and returns the first non-null observation. Within each row
     * obsEstNota is checked before obsIntFisco, so a row holding only obsIntFisco wins over a
     * later row holding obsEstNota. It returns null when no row has either.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                        + " from NotaFiscalTerceiros n "
                        + "left join n.observacaoNotaTerceiros as obsEstNota "
                        + "left join obsEstNota.obsFaturamento obs1 "
                        + "left join n.observacoesIntFisco as obsIntFisco  "
                        + "left join obsIntFisco.obsFaturamento obs2 "
                        + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if (obsIntFisco != null) {
                return obsIntFisco;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null plan-account id among the note's fiscal books, in query order.
     * Because the books are inner-joined, a note with no books yields no rows and the method
     * returns null.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(" select lv.planoConta.identificador as idPlanoConta "
                        + "from NotaFiscalTerceiros n "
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
     * Runs one query per RegD100, using the identificador set during mapping. The distinct keyword
     * keeps each LivroFiscal entity once before grouping.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosD100) {

            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();

            Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where "
                    + "n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            regD100.setLivrosFiscais(getRegD190(ret));
        }

    }

    /**
     * Merges books that share ICMS incidence, CFOP and rate into one RegD190 and sums their
     * values. For example, two books with incidence "A", CFOP "X" and rate 12.0, with totals 100.0
     * and 50.0, give one RegD190 with valorOperacao 150.0, while a third book at rate 7.0 opens a
     * second group.
     */
    private List<RegD190> getRegD190(List ret) {

        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegD190();
                // A new group starts with an empty D195 list so that getRegD195 can append to it.
                r.setRegD195(new ArrayList());
                toRet.add(r);
            }

            // The key fields are written again on every pass; for a matched group they already
            // hold the same values.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations from every book merged into the group are appended, so the group gets
            // one RegD195 per observation of each such book, with no merging of repeats.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends to the list it is given and returns that same list. Each observation becomes one
     * RegD195, whose adjustment list holds one RegD197 per OutrasObrigLivroFiscal entry.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        // Outras Obrigações/Observações do Livro Fiscal
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegD195 r = new RegD195();
            r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegD197 d197 = new RegD197();
                d197.setAliquotaIcms(out.getAliquotaIcms());
                d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                d197.setDescricaoComp(out.getDescricaoComp());
                // The product id is copied only when the adjustment has a product; otherwise it
                // stays unset.
                if (out.getProduto() != null) {
                    d197.setIdProduto(out.getProduto().getIdentificador());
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
     * A linear search over the groups built so far that returns the first match. The rate must be
     * exactly equal as a double, while incidence and CFOP are compared ignoring case.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue())
                    && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Package-private, and called by the entry method only after notes were found. It uses the
     * same nine model codes, date range and company as the note query, plus five situation codes.
     * distinct applies to all selected columns, so one person appears once unless their address or
     * complement data differs between rows.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa e) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery("select distinct  p.identificador as idPessoa, "
                        + "p.endereco.numero as numero, "
                        + "p.endereco.logradouro as logradouro, "
                        + "p.endereco.complemento as complemento, "
                        + "p.endereco.bairro as bairro, "
                        + "p.complemento.cnpj as cnpj, "
                        + "p.complemento.inscEst as inscEst, "
                        + "p.complemento.suframa as suframa, "
                        + "p.nome as nome, "
                        + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                        + "p.endereco.cidade.uf.codIbge as codUf, "
                        + "p.endereco.cidade.codIbge as codCidade "
                        + " from NotaFiscalTerceiros n "
                        + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p "
                        + "where  (n.modeloDocFiscal.codigo=:cod1  "
                        + "or n.modeloDocFiscal.codigo=:cod2 "
                        + "or n.modeloDocFiscal.codigo=:cod3 "
                        + "or n.modeloDocFiscal.codigo=:cod4 "
                        + "or n.modeloDocFiscal.codigo=:cod5 "
                        + "or n.modeloDocFiscal.codigo=:cod6 "
                        + "or n.modeloDocFiscal.codigo=:cod7 "
                        + "or n.modeloDocFiscal.codigo=:cod8 "
                        + "or n.modeloDocFiscal.codigo=:cod9) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                        + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                        + "or n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "07");
        q.setString("cod2", "08");
        q.setString("cod3", "8B");
        q.setString("cod4", "09");
        q.setString("cod5", "10");
        q.setString("cod6", "11");
        q.setString("cod7", "26");
        q.setString("cod8", "27");
        q.setString("cod9", "57");
        // Situation codes are bound as two-character strings and matched exactly against
        // situacaoDocumento.codigo.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", e);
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
            // The same cnpj column fills both the CNPJ and the CPF fields, since the query selects
            // no separate CPF value.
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
}
