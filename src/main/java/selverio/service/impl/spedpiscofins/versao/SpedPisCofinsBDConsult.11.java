package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.BemSpedPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoSpedPisCofins;
import selverio.model.vo.MovBemSpedPisCofins;
import selverio.model.vo.ProcessoFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.Reg600;
import selverio.service.impl.spedpiscofins.versao.model.blocof.BlocoF;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF111;
import selverio.service.impl.spedpiscofins.versao.model.blocof.RegF120;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedPisCofinsBDConsult {

    /**
     * Collects distinct units of measure used by third-party note items of model code 02 entered
     * in the period, limited to the five situation codes bound below; the situation list must
     * match the one used for the plan accounts so both sides describe the same notes.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisTerceirosBlocoC380(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i where (n.modeloDocFiscal.codigo=:cod1) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5)");
        q.setString("cod1","02");
        q.setString("codSitDoc1","00");
        q.setString("codSitDoc2","01");
        q.setString("codSitDoc3","06");
        q.setString("codSitDoc4","07");
        q.setString("codSitDoc5","08");

        // setDate binds only the date part, so the between on dataIn and dataFim includes both
        // whole end days.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg190> toRet = new ArrayList<Reg190>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Plan accounts come from the product of each own-note item; inner joins mean items whose
     * product has no plan account are left out, unlike the cupom query below.
     */
    private List<Reg500> getPlanoContasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct pc.identificador as idPlanoConta, pc.marca as marca, pc.descricao as descricao,"
                + " pc.codigo as codigo, pc.dataCadastro as dataCadastro, pc.naturezaOperacaoPC.codigo as codNatPC from NotaFiscalPropria n"
                + " inner join n.itensNotaPropria i inner join i.produto p inner join p.planoConta pc "
                + " where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5) ";
        Query q = s.createQuery(hql);
        q.setString("cod1","02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1","00");
        q.setString("codSitDoc2","01");
        q.setString("codSitDoc3","06");
        q.setString("codSitDoc4","07");
        q.setString("codSitDoc5","08");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for(Object o: ret){
            Reg500 r = new Reg500();
            HashMap h = (HashMap) o;
            r.setIdPlanoContas((Long) h.get("idPlanoConta"));
            r.setDescricao((String) h.get("descricao"));
            // marca is read as Integer; the mapped type of the plan account field must match or
            // the cast throws.
            r.setMarca((Integer) h.get("marca"));
            r.setCodigo((String) h.get("codigo"));
            r.setCodNaturezaContaSped((String) h.get("codNatPC"));
            r.setDataInclusao((Date) h.get("dataCadastro"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Uses a left join on the plan account, so a product without one yields a row whose id, code
     * and other fields are null, and a Reg500 with a null id is still added.
     */
    private List<Reg500> getPlanoContasReducoesC400(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        // Filters cupons by the header's issue date and company, and accepts either model code 02
        // or 2D.
        String hql = "select distinct  pc.identificador as idPlanoConta, pc.codigo as codigo, pc.descricao as descricao, pc.marca as marca, pc.dataCadastro as dataCadastro, pc.naturezaOperacaoPC.codigo as codNatPC from CupomFiscal c inner join c.itemCupomFiscal i  inner join i.produto p "
                + "left  join p.planoConta pc where c.cupom.dataEmissao between :dataIn and :dataFim and c.cupom.empresa =  :emp and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2)";
        Query q = s.createQuery(hql);
        q.setEntity("emp", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cod1","02");
        q.setString("cod2","2D");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg500 r = new Reg500();
            r.setIdPlanoContas((Long) h.get("idPlanoConta"));
            r.setCodigo((String) h.get("codigo"));
            r.setCodNaturezaContaSped((String) h.get("codNatPC"));
            r.setDescricao((String) h.get("descricao"));
            r.setMarca((Integer) h.get("marca"));
            r.setDataInclusao((Date) h.get("dataCadastro"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the F block for launches from one company in the period; every list here repeats the
     * same date and company filter on LancamentoSpedPisCofins, so the F100 records and their
     * supporting participants, products, units, cost centres and plan accounts cover the same
     * launches.
     */
    BlocoF getLancamentosBlocoF100(Empresa emp, Date dataIn, Date dataFim){
        BlocoF f = new BlocoF();
        f.setRegistrosF100(getLancamentosBlocoF100(dataIn, dataFim, emp));
        f.setParticipantes(getParticipantesLancamentosF100(dataIn, dataFim, emp));
        f.setProdutos(getProdutosLancamentosF100(dataIn, dataFim, emp));
        f.setUnidadeMedidas(getUnidadeMedidaLancamentosF100(dataIn, dataFim, emp));
        f.setCentroCustos(getCentroCustosLancamentosF100(dataIn, dataFim, emp));
        f.setPlanoContas(getPlanoContasLancamentosF100(dataIn, dataFim, emp));
        return f;
    }

    private List<RegF100> getLancamentosBlocoF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        // Loads full entities rather than maps because each record needs several related objects.
        Query q = s.createQuery("from LancamentoSpedPisCofins l where l.dataOper between :dataIn and :dataFim and l.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        List ret = q.list();
        List<RegF100> toRet = new ArrayList<RegF100>();
        for(Object o: ret){
            LancamentoSpedPisCofins l = (LancamentoSpedPisCofins) o;
            RegF100 r = new RegF100();
            r.setIndicadorTipoOperacao(l.getIndOper());
            if(l.getParticipante()!= null)
                r.setIdParticipante(l.getParticipante().getIdentificador()); 
            if(l.getProduto() != null)
                r.setIdProduto(l.getProduto().getIdentificador());
            r.setDataOperacao(l.getDataOper());
            r.setVrOperacao(l.getVrOper());
            // CST PIS, CST COFINS and the credit base nature are dereferenced without a check, so
            // a launch missing any of them stops the whole F100 build with a NullPointerException;
            // participant, product, plan and cost centre are optional.
            r.setCodIncidenciaPis(l.getCstPis().getCodigo());
            r.setCodIncidenciaCofins(l.getCstCofins().getCodigo());
            r.setVrPis(l.getVrPis());
            r.setVrCofins(l.getVrCofins());
            r.setVrBcPis(l.getVrBcPis());
            r.setVrBcCofins(l.getVrBcCofins());
            r.setAliquotaCofins(l.getAliqCofins());
            r.setAliquotaPis(l.getAliqPis());
            r.setCodNatBCCredito(l.getNatBcCredito().getCodigo());
            r.setIndicadorOrigemCredito(l.getIndOrigCred());
            r.setDescricaoDocumento(l.getDescDocOper());
            r.setIdentificador(l.getIdentificador());
            // Always sets a list, empty when the launch has no fiscal process, so the F111 child
            // list is never null.
            r.setProcessosReferenciados(getProcessosReferenciadosF100(l.getProcessoFiscal()));
            if(l.getPlanoConta() != null)
                r.setCodPlanoConta(l.getPlanoConta().getCodigo());
            if(l.getCentroCusto()!= null)
                r.setCodCentroCusto(l.getCentroCusto().getCodigo());
            toRet.add(r);
        }
        return toRet;
    }

     /**
      * Returns a list with at most one RegF111, since a launch holds a single ProcessoFiscal; null
      * gives an empty list.
      */
     private List getProcessosReferenciadosF100(ProcessoFiscal p){
        List toRet = new ArrayList();
        if(p != null){
            RegF111 r = new RegF111();
            r.setCodOrigem(p.getTipoProcesso().getCodigo());
            r.setNumeroProcesso(p.getNrProcesso());
            toRet.add(r);
        }
        return toRet;
    }
    
    /**
     * Participants come through an inner join, so launches without a participant contribute
     * nothing; distinct removes repeats when one person appears in several launches.
     */
    List getParticipantesLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
         Session s = CoreBdUtil.getInstance().getSession();
         Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro,"
                 + " p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa,"
                 + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade"
                 + "  from LancamentoSpedPisCofins n  inner join n.participante p where  n.dataOper between :dataIn and :dataFim and n.empresa=:empresa");
         q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
             r.setBairro((String) h.get("bairro"));
             r.setCnpj((String) h.get("cnpj"));
             r.setCodPais((String) h.get("codPais"));
             r.setCodUf((String) h.get("codUf"));
             r.setCodigoMunicipio((String) h.get("codCidade"));
             r.setComplemento((String) h.get("complemento"));
             r.setCpf((String) h.get("dataEntSai"));
             r.setEndereco((String) h.get("logradouro"));
             r.setIdPessoa((Long)h.get("idPessoa"));
             r.setInscricaoEstadual((String) h.get("inscEst"));
             r.setNomePessoa((String) h.get("nome"));
             r.setNumero((String) h.get("numero"));
             r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }         
         return toRet;
     }

     /**
      * NCM and genre are left joined so products without them still appear, with null codes; the
      * unit and SPED item type are implicit joins and drop products lacking them.
      */
     private List<Reg200> getProdutosLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
         Query q = s.createQuery("select distinct  i.identificador as idProduto, i.nome as nomeProduto, i.unidadeMedida.sigla as unidadeMedida, i.tipoIemSped.codigo as codTipoItemSped,"
                 + " nc.codigo as codNcm, g.codigo as codGenero, i.aliquotaIcms as aliquotaIcms from LancamentoSpedPisCofins n  inner join n.produto i left join i.ncm nc left join i.genero g"
                + " where  n.dataOper between :dataIn and :dataFim and n.empresa=:empresa");
         q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg200> toRet = new ArrayList<Reg200>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
              Reg200 r = new Reg200();
              r.setIdProduto((Long)h.get("idProduto"));
              r.setDescricao((String) h.get("nomeProduto"));
              r.setUnidadeMedida((String) h.get("unidadeMedida"));
              r.setTipoItem((String) h.get("codTipoItemSped"));
              r.setCodNcm((String) h.get("codNcm"));
              r.setCodGenero((String) h.get("codGenero"));
              // aliquotaIcms is cast to Double, so the mapped property type must stay Double or
              // this cast fails.
              r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
              toRet.add(r);
        }
        return toRet;
     }

    private List<Reg500> getPlanoContasLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        // Because of the distinct, each plan account appears once however many launches in the
        // period point at it.
        Query q = s.createQuery("select distinct  i.planoConta.identificador as idPlano, i.planoConta.dataCadastro as dataCadastro, i.planoConta.marca as marca, i.planoConta.codigo as codConta,"
                + " i.planoConta.descricao as descricaoConta, i.planoConta.naturezaOperacaoPC.codigo as codNatPC from LancamentoSpedPisCofins i  where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg500> toRet = new ArrayList<Reg500>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlano");
            // The plan select goes through i.planoConta with an implicit join, so launches without
            // a plan drop out of the query; the null and positive check still guards the unboxing
            // and skips ids of zero or below.
            if(idPlanoContaDeb!= null && idPlanoContaDeb > 0){
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoConta"));
                r.setMarca((Integer) h.get("marca"));
                r.setCodigo((String) h.get("codConta"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg600> getCentroCustosLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.centroCusto.identificador as idCentroCusto, i.centroCusto.dataCadastro as dataCadastro, i.centroCusto.codigo as codCentroCusto,"
                + " i.centroCusto.nome as descricaoCentroCusto from LancamentoSpedPisCofins i  where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg600> toRet = new ArrayList<Reg600>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Long idCentroCusto = (Long) h.get("idCentroCusto");
            // Same rule as for plan accounts: only cost centres with a non-null id above zero
            // become Reg600 entries, and the comparison must stay after the null test or unboxing
            // throws.
            if(idCentroCusto!= null && idCentroCusto > 0){
                Reg600 r = new Reg600();
                r.setIdCentroCusto(idCentroCusto);
                r.setDataInclusao((Date) h.get("dataCadastro"));
                r.setDescricao((String) h.get("descricaoCentroCusto"));
                r.setCodigo((String) h.get("codCentroCusto"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * The unit path runs through the launch's product, so launches without a product are excluded
     * from this list.
     */
    private List<Reg190> getUnidadeMedidaLancamentosF100(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, "
                + " i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao from LancamentoSpedPisCofins i  where  i.dataOper between :dataIn and :dataFim and i.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<Reg190> toRet = new ArrayList<Reg190>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the F block for asset depreciation; the period filter is on the depreciation run's
     * periodo and company, not on the movement itself.
     */
    BlocoF getRegistrosBlocoF120(Empresa emp, Date dataIn, Date dataFim){
        BlocoF f = new BlocoF();
        f.setRegistrosF120(getRegistrosBlocoF120(dataIn, dataFim, emp));
        f.setCentroCustos(getCentroCustosRegistrosF120(dataIn, dataFim, emp));
        f.setPlanoContas(getPlanoContasRegistrosF120(dataIn, dataFim, emp));
        return f;
    }

    private List<RegF120> getRegistrosBlocoF120(Date dataIn, Date dataFim, Empresa emp){
        Session s = CoreBdUtil.getInstance().getSession();
        // Selecting the entity under the alias MOV_BEM_PIS_COFINS lets the map transformer return
        // it as a map entry under that key, which the loop below reads back; renaming the alias
        // means renaming the key too. The distinct keeps a movement that several DepreciacaoBem
        // rows share from yielding more than one F120 record.
        Query q = s.createQuery(" select distinct m as MOV_BEM_PIS_COFINS from DepreciacaoBem c inner join c.movBemSpedPisCofins m where c.depreciacaoCiap.periodo between :dataIn and :dataFim and c.depreciacaoCiap.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegF120> toRet = new ArrayList<RegF120>();
        for(Object o: ret){
            HashMap h = (HashMap) o;
            MovBemSpedPisCofins m = (MovBemSpedPisCofins) h.get("MOV_BEM_PIS_COFINS");
            BemSpedPisCofins b = m.getBemSpedPisCofins();
            RegF120 r = new RegF120();
            // Every lookup read from the asset (credit base nature, asset identification, use
            // indicator, credit origin, both CSTs and the asset itself) is dereferenced directly
            // and must be present; only the plan account and the asset's cost centre may be null.
            r.setCodNatBcCredito(b.getNaturezaBCCredito().getCodigo());
            r.setCodIdenBemImobilizado(b.getIdenBemImobilizado().getCodigo());
            r.setCodIndUtilizacaoBemImobilizado(b.getIndUtilBemImobilizado().getCodigo());
            r.setCodIndOrigemCredito(b.getIndOrigCredBemPisCofins().getCodigo());
            r.setValorOperacao(m.getVrOperDep());
            r.setParcelaOperNaoBcCred(m.getParcOperNaoBcCred());
            r.setCodIncidenciaPis(b.getCstPis().getCodigo());
            r.setValorBcPis(m.getVrBcPis());
            r.setValorPis(m.getVrPis());
            r.setAliquotaPis(b.getAliquotaPis());
            r.setCodIncidenciaCofins(b.getCstCofins().getCodigo());
            r.setValorBcCofins(m.getVrBcCofins());
            r.setValorCofins(m.getVrCofins());
            r.setAliquotaCofins(b.getAliquotaCofins());
            if(b.getPlanoConta() != null)
                r.setCodPlanoConta(b.getPlanoConta().getCodigo());
            if(b.getBem().getCentroCusto() != null)
                r.setCodCentroCusto(b.getBem().getCentroCusto().getCodigo());
            r.setDescricaoBemImobilizado(b.getDescricaoBemImobilizado());
            r.setProcessosReferenciados(getProcessosReferenciadosF129(b.getProcessoFiscal()));
            toRet.add(r);
        }
        return toRet;
    }


}
