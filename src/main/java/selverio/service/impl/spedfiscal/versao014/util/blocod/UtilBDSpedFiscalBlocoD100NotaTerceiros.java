/*
 * Builds a BlocoD of RegD100 records, plus the participants, products and units they refer to, for
 * a company's NotaFiscalTerceiros notes whose document model is in a fixed code list and whose
 * entry date falls in a period. The public method first loads one RegD100 per note, each with its
 * observation and account looked up by the note id. It then replaces each record's livros with
 * RegD190 groups that carry D195 observations and D197 adjustments. Reg200 products and Reg190
 * units are derived afterwards by walking those adjustments, so that grouping step must run first.
 * Every query is HQL on the session from CoreBdUtil, and most read each row as a map keyed by the
 * select aliases.
 */
package selverio.service.impl.spedfiscal.versao014.util.blocod;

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
     * Instance state shared by getRegD195 and getProdutoAjustesFiscais: when true, a product's
     * non-empty codigoAuxiliar is used as its exported code instead of its numeric id. It is
     * overwritten on every public call, so all calls on one instance share the last value.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns the assembled block. When no note qualifies, only the empty D100 list is set and the
     * other lists keep whatever BlocoD starts with. The order inside the if matters: products and
     * units read the D190/D195/D197 tree that getLivrosFiscaisNotasTerceirosD100 builds, while
     * participants come from their own query.
     */
    public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Stored before any record is built, so the D197 codes and the 0200 codes follow the same
        // rule.
        this.utilizaCodAux = utilizaCodAux;
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        if (b.getRegistrosD100() != null && !b.getRegistrosD100().isEmpty()) {
            getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
            b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
            b.setUnidMedidas(getUnidadeMedidasNotaTerceirosBolcoD100(b.getRegistrosD100(), dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Runs one query for the notes, then two more per note for the observation and account, so the
     * query count grows with the number of notes.
     */
    private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join on livros with "distinct" keeps a note only if it has at least one
        // non-cancelled livro. Because every selected column comes from the note or its to-one
        // joins, several livros on one note still collapse to one row. Freight type, CT-e type and
        // the two cities are left joins, so those columns may be null.
        Query q = s.createQuery(
                " select distinct  "
                + "        n.identificador 		as identificador, "
                + "        n.modeloDocFiscal.codigo     	as codModFiscal, "
                + "        n.unidadeFatFornecedor.pessoa.identificador  as idPessoa, "
                + "        n.situacaoDocumento.codigo  	as sitDoc, "
                + "		   n.serie                      as serie, "
                + "		   n.numeroNota                 as numNota, "
                + "		   n.chaveNFE 	            	as chaveNfe, "
                + "		   n.dataEmissao                as dataEmissao, "
                + "		   n.dataEntrada				as dataEntSai, "
                + "  	   tc.codigo 	                as codigoTipoCte, "
                + " 	   n.valoresNfTerceiros.valorTotal			as valorTotal, "
                + "  	   (n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico) as valorProdServ, "
                + " 	   tf.opcao 	                as codTpFrete, "
                + " 	   n.valoresNfTerceiros.valorDesconto         as vlrDesconto, "
                + " 	   n.valoresNfTerceiros.valorIcmsTributado    as bcIcms, "
                + " 	   n.valoresNfTerceiros.valorIcms             as vlrIcms, "
                + "  	   cidOri.codIbgeCompleto       as origem, "
                + "  	   cidDest.codIbgeCompleto      as destino "
                + " from  "
                + "        NotaFiscalTerceiros n "
                + " 	   inner join n.livrosFiscais lv  "
                + " 	   left join n.tipoFrete tf "
                + " 	   left join n.tipoCte tc "
                + " 	   left join n.cidadeOrigem cidOri "
                + " 	   left join n.cidadeDestino cidDest "
                + " where  "
                + " 	     (n.modeloDocFiscal.codigo=:cod1 "
                + "		  or n.modeloDocFiscal.codigo=:cod2 "
                + "		  or n.modeloDocFiscal.codigo=:cod3 "
                + "		  or n.modeloDocFiscal.codigo=:cod4 "
                + "		  or n.modeloDocFiscal.codigo=:cod5 "
                + "		  or n.modeloDocFiscal.codigo=:cod6 "
                + "		  or n.modeloDocFiscal.codigo=:cod7 "
                + "		  or n.modeloDocFiscal.codigo=:cod8 "
                + "		  or n.modeloDocFiscal.codigo=:cod9 "
                + "		  or n.modeloDocFiscal.codigo=:cod10 "
                + "		  or n.modeloDocFiscal.codigo=:cod11) "
                + "       and n.dataEntrada between :dataIn and :dataFim "
                + "	      and n.empresa=:empresa "
                + "	      and lv.cancelado = :nao");
        // The same eleven model codes are bound in all three period queries of this class, so a
        // change here must be repeated in the participant and unit queries.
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
        // setDate binds a date-only value, and "between" includes both ends, so notes entered on
        // dataFim itself are kept.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only livros whose cancelado flag equals 0 pass the join filter.
        q.setShort("nao", (short) 0);
        // With this transformer each result row is a map from the HQL aliases to values, which is
        // why the loop reads columns by alias name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegD100 r = new RegD100();
            // numNota is mapped as Integer and widened to Long, so a null note number would fail
            // on unboxing here.
            r.setNumeroDoc((Long) ((Integer) h.get("numNota")).longValue());

            System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());

            r.setChaveNfe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            // The CT-e type comes from a left join; when it is absent the D100 field is simply not
            // set. Otherwise the short code is stored as text, e.g. 0 becomes "0".
            if (((Short) h.get("codigoTipoCte")) != null) {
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
            // valorProdServ is computed in the query as product value plus service value, e.g.
            // 800.0 + 200.0 gives 1000.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCodMunicipioOrigem((String) h.get("origem"));
            r.setCodMunicipioDestino((String) h.get("destino"));
            // Looked up per note by its id, so setIdentificador above must run before these two
            // calls.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            Long pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the first non-null ObsFaturamento found among the observations of any of the note's
     * livros, or null if there is none. No ordering is requested, so with several candidates the
     * one returned depends on the database's row order. Unlike the D100 query, this one does not
     * filter on lv.cancelado.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select  "
                + " 		ob.obsFaturamento	as obsEstNota "
                + " from  "
                + "        NotaFiscalTerceiros n "
                + " 	   inner join n.livrosFiscais lv  "
                + "        inner join lv.obsLivroFiscal ob  "
                + " where  "
                + "      n.identificador  = :idNota");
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
     * Returns the first non-null account id among the note's livros, or null. As with the
     * observation lookup there is no ordering and no cancelled filter, so livros with different
     * accounts give an order-dependent result.
     */
    private Long getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select  "
                + " 		lv.planoConta.identificador as idPlanoConta "
                + " from  "
                + "        NotaFiscalTerceiros n "
                + " 	   inner join n.livrosFiscais lv  "
                + " where  "
                + "      n.identificador  = :idNota");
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
     * Replaces each D100's livros with the grouped RegD190 list. Like the D100 query this one
     * keeps only non-cancelled livros of a listed note.
     */
    private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
        // One session serves every per-note query in the loop.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosD100) {
            RegD100 regD100 = (RegD100) o;
            Long idNota = regD100.getIdentificador();

            // Selecting the entity itself returns LivroFiscal objects, whose associations
            // (incidence, CFOP, observations, adjustments) are read by getRegD190.
            Query q = s.createQuery(
                    "select distinct  "
                    + "      lv "
                    + "from  "
                    + "      NotaFiscalTerceiros as n inner join n.livrosFiscais lv "
                    + "where  "
                    + "      n.identificador = :idNota "
                    + "      and lv.cancelado = :nao");
            q.setLong("idNota", idNota);
            q.setShort("nao", (short) 0);
            List ret = q.list();
            // Any livro list the record held before is replaced by the grouped D190 list.
            regD100.setLivrosFiscais(getRegD190(ret));
        }
    }

    /**
     * Groups livros into RegD190 entries keyed by ICMS incidence code, CFOP code and ICMS rate,
     * summing their values. For example, two livros with incidence "00", CFOP "1352" and rate
     * 12.0, with totals 100.0 and 50.0, become one RegD190 whose operation value is 150.0.
     * Incidence, CFOP and the four values must be non-null on every livro.
     */
    private List<RegD190> getRegD190(List ret) {
        List toRet = new ArrayList();
        for (Object ob : ret) {
            LivroFiscal h = (LivroFiscal) ob;
            RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // A new group gets an empty D195 list, which getRegD195 then appends to.
            if (r == null) {
                r = new RegD190();
                r.setRegD195(new ArrayList<RegD195>());
                toRet.add(r);
            }
            // Setting the key fields again is harmless for an existing group, since they already
            // match the key the group was found by.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each amount is added to the running total of the group, so the order of livros does
            // not change the sums.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Observations of every livro in the group accumulate into the same D195 list.
            r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Appends one RegD195 per observation to the given list and returns that same list. Each D195
     * receives one RegD197 for every OutrasObrigLivroFiscal of the observation. The observation's
     * ObsFaturamento and each adjustment's tipoAjusteIcmsDocFiscal must be non-null, because their
     * code and id are read directly.
     */
    private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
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
                // Adjustments without a product leave both identificador and idProduto null, and
                // those are skipped later when products and units are collected.
                if (out.getProduto() != null) {
                    d197.setIdentificador(out.getProduto().getIdentificador());
                    // identificador always keeps the numeric product id for later lookups, and
                    // idProduto is the exported code. For example, with the flag on, product 42
                    // with auxiliary code "A1" gets idProduto "A1"; with the flag off, or with a
                    // null or empty auxiliary code, it gets "42".
                    if (utilizaCodAux && (out.getProduto().getCodigoAuxiliar()!=null && !out.getProduto().getCodigoAuxiliar().isEmpty())) {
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
     * Linear search over the groups built so far. The rate is compared exactly as a double, while
     * incidence and CFOP are compared ignoring case; the stored rate must be non-null to unbox.
     * Returns null when no group matches.
     */
    private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegD190 r = (RegD190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && (r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Participants come from a separate query rather than from the D100 rows. It accepts the same
     * model codes as the D100 query but also restricts the situation codes, so its set
     * can differ from the participants referenced by the D100 list.
     */
    List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
        // Only notes whose situation code is in the five bound values contribute a participant,
        // and "distinct" collapses several notes from the same supplier person into one row.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct  "
                + "       p.identificador		as idPessoa, "
                + "	  p.endereco.numero		as numero, "
                + "	  p.endereco.logradouro	as logradouro, "
                + "	  p.endereco.complemento	as complemento, "
                + "	  p.endereco.bairro		as bairro, "
                + "	  p.complemento.cnpj		as cnpj, "
                + "	  p.complemento.inscEst	as inscEst, "
                + "	  p.complemento.suframa	as suframa, "
                + "	  p.nome		as nome, "
                + "	  p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "	  p.endereco.cidade.uf.codIbge as codUf, "
                + "	  p.endereco.cidade.codIbge as codCidade "
                + " from  "
                + "        NotaFiscalTerceiros n "
                + " 	   inner join n.livrosFiscais lv  "
                + "      inner join n.unidadeFatFornecedor u "
                + "      inner join u.pessoa p "
                + " where  "
                + " 	     (n.modeloDocFiscal.codigo=:cod1 "
                + "		  or n.modeloDocFiscal.codigo=:cod2 "
                + "		  or n.modeloDocFiscal.codigo=:cod3 "
                + "		  or n.modeloDocFiscal.codigo=:cod4 "
                + "		  or n.modeloDocFiscal.codigo=:cod5 "
                + "		  or n.modeloDocFiscal.codigo=:cod6 "
                + "		  or n.modeloDocFiscal.codigo=:cod7 "
                + "		  or n.modeloDocFiscal.codigo=:cod8 "
                + "		  or n.modeloDocFiscal.codigo=:cod9 "
                + "		  or n.modeloDocFiscal.codigo=:cod10 "
                + "		  or n.modeloDocFiscal.codigo=:cod11) "
                + "       and n.dataEntrada between :dataIn and :dataFim "
                + "	      and n.empresa=:empresa "
                + "	      and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "			or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "			or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "			or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "			or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "	      and lv.cancelado = :nao");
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
        // Situation codes bound here are shared with the unit query below, so both filters must
        // change together.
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
            // The person complement has a single cnpj column, and it is copied into both the CNPJ
            // and the CPF fields of Reg150.
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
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
     * Walks D100 → D190 → D195 → D197 and adds one entry for every adjustment that carries a
     * product, looked up by its numeric identificador. No duplicates are removed here, so a
     * product referenced by three adjustments is added three times. Null or empty lists at any
     * level are skipped.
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
                                    if (r197.getIdProduto() != null) {
                                        // The lookup returns null when no Produto row has that id,
                                        // and that result is added as it is.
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
     * Loads one product by id and maps it to Reg200, returning the first row or null. NCM, genre
     * and CEST are left joins, so their codes may be null. The unit, though, is read by an
     * implicit path and must exist for the row to be found.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "        p.identificador 		as idProduto, "
                + "        p.codigoAuxiliar 	as codAux, "
                + "        p.nome 			as nomeProduto, "
                + "        p.unidadeMedida.sigla 		as unidadeMedida, "
                + "        p.tipoIemSped.codigo  	as codTipoItemSped, "
                + "        nc.codigo  	as codNcm, "
                + "        g.codigo  	as codGenero, "
                + "        c.codigo  	as codCest, "
                + "        p.aliquotaIcms as aliquotaIcms "
                + "from"
                + "        Produto as p left join p.ncm nc"
                + "        left join p.genero g "
                + "        left join p.cest c"
                + " where "
                + "         p.identificador = :idProduto"
        );

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // Defaults to the numeric id, then switches to the auxiliary code under the same rule
            // as the D197 idProduto, so the 0200 code matches the code written in the adjustments.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one more query per product.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Returns a barcode of the product flagged with usarComoCodPrincTrib = 1, or null when there
     * is none. Limiting the query to one row keeps uniqueResult from failing when several barcodes
     * carry the flag, but without an ordering the one chosen is not fixed.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "   c.codigoBarras "
                + "from"
                + "   CodigoBarras c "
                + "where"
                + "   c.usarComoCodPrincTrib=:sim"
                + "   and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Runs the same model, period, company, situation and non-cancelled filters as the participant
     * query, independently of registrosD100, and then appends the units of the adjustment
     * products. The list is not de-duplicated, so one unit can appear more than once.
     */
    private List<Reg190> getUnidadeMedidasNotaTerceirosBolcoD100(List<RegD100> registrosD100, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each distinct row pairs a note item's own unit with the unit of that item's product. The
        // implicit paths act as inner joins, so items without a unit or product drop out.
        Query q = s.createQuery(
                "select distinct  "
                + "        i.unidadeMedida.identificador as idUnidMedida, "
                + "        i.unidadeMedida.sigla as sigla, "
                + "        i.unidadeMedida.descricao as descricao, "
                + "        i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "        i.produto.unidadeMedida.sigla as siglaProd, "
                + "        i.produto.unidadeMedida.descricao as descricaoProd "
                + " from  "
                + "        NotaFiscalTerceiros n "
                + " 	   inner join n.livrosFiscais lv  "
                + "        inner join n.itemNotaTerceiros i "
                + " where  "
                + " 	     (n.modeloDocFiscal.codigo=:cod1 "
                + "		  or n.modeloDocFiscal.codigo=:cod2 "
                + "		  or n.modeloDocFiscal.codigo=:cod3 "
                + "		  or n.modeloDocFiscal.codigo=:cod4 "
                + "		  or n.modeloDocFiscal.codigo=:cod5 "
                + "		  or n.modeloDocFiscal.codigo=:cod6 "
                + "		  or n.modeloDocFiscal.codigo=:cod7 "
                + "		  or n.modeloDocFiscal.codigo=:cod8 "
                + "		  or n.modeloDocFiscal.codigo=:cod9 "
                + "		  or n.modeloDocFiscal.codigo=:cod10 "
                + "		  or n.modeloDocFiscal.codigo=:cod11) "
                + "       and n.dataEntrada between :dataIn and :dataFim "
                + "	      and n.empresa=:empresa "
                + "	      and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "			or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "			or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "			or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "			or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "	      and lv.cancelado = :nao");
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
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // The product's unit is added only when it differs from the item's unit. For example,
            // an item in unit 3 whose product uses unit 5 yields two Reg190 entries, while both in
            // unit 3 yields one. Objects.equals also handles null ids.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        //******* RECUPERA PRODUTO COM AJUSTE FISCAL E UNIDADE DE MEDIDA **************
        for (RegD100 r100 : registrosD100) {
            if (r100.getLivrosFiscais() != null && !r100.getLivrosFiscais().isEmpty()) {
                for (RegD190 r190 : r100.getLivrosFiscais()) {
                    if (r190.getRegD195() != null && !r190.getRegD195().isEmpty()) {
                        for (RegD195 r195 : r190.getRegD195()) {
                            if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegD197 r197 : r195.getAjustesLvFiscal()) {
                                    // Every adjustment with a product contributes that product's
                                    // unit, matching the products listed as 0200.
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
     * Returns the unit of one product as a Reg190, taking the first row, or null when no product
     * has that id.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla         as sigla, "
                + "    p.unidadeMedida.descricao     as descricao "
                + "from "
                + "    Produto p "
                + " where "
                + "    p.identificador = :idProduto");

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
