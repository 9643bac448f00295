package selverio.service.impl.spedfiscal.versao004;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao004.model2.blocod.BlocoD;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Read-side helper for the SPED Fiscal export: each method runs one HQL query scoped to a company
 * and date range and maps the rows into register objects. Every query takes its session from
 * CoreBdUtil and never opens or closes it, so the caller owns the session's lifetime.
 */
public class SpedBDConsult004 {

    public List getAliquotasSTIncrito(Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Projects into a Reg0015 constructor, so the path and argument order must match that
        // class. At most one row is returned because setMaxResults is 1.
        Query q = s.createQuery("select new selverio.service.impl.spedfical.versao004.model.Reg0015(u.uf.sigla, u.inscricaoEstadual) from DadosFiscaisUF u "
                + " where u.inscritoEstado=:sim and u.empresa = :empresa");
        // The inscritoEstado flag is stored as a short, and 1 means registered.
        q.setShort("sim", (short) 1);
        q.setEntity("empresa", emp);
        q.setMaxResults(1);
        return q.list();
    }

    public EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        // Looks up by the "empresa" property and expects a unique result. More than one row for
        // the same company is not handled here.
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        // Must run after setRegistrosC100 because it works on the list just loaded. If the two
        // lines are swapped, this call gets the block's list before any notes are set.
        getLivrosFiscaisNotasPropriasBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasFiscaisPropriasBloco011B0455(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Fills the ledger data on the C100 notes already loaded, so it has to stay after
        // setRegistrosC100. The observations on the next-but-one line are also built from that
        // same list.
        getLivrosFiscaisNotasTerceirosBloco011B0455(b.getRegistrosC100());
        b.setParticipantes(getParticipantesNotasTerceirosBloco011B0455(dataIn, dataFim, emp));
        // Observations come from the loaded C100 records and not from a new date-range query, so
        // they match exactly the notes in this block.
        b.setObservacoes(getInfComplNotasTerceirosBloco011B0455(b.getRegistrosC100()));
        b.setProdutos(getProdutosNotaTerceirosBloco011b0455(dataIn, dataFim, emp));
        b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setPlanoContas(getPlanoContasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaTerceirosBloco011B0455(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC300NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC300(getNotasFiscaisPropriasBlocoC300(dataIn, dataFim, emp));
        b.setProdutos(getProdutosNotaPropriaBlocoC300(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC300(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
        // Depends on the C500 list set on the previous line, so the order of these two lines
        // matters.
        getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
        b.setParticipantes(getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
        return b;
    }

    BlocoC getBlocoC400CuponsFiscais(Empresa emp, Date dataIn, Date dataFim, char perfil) {
        BlocoC b = new BlocoC();
        b.setRegistrosC400(getEquipamentosFiscaisBlocoC400(dataIn, dataFim, emp));
        // Reduction Z records are hung onto the equipment list loaded just above. An empty
        // equipment list gives no reductions at all.
        getReducoesZBlocoC405(b.getRegistrosC400(), dataIn, dataFim, emp, perfil);
        b.setProdutos(getProdutosCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        b.setUnidMedidas(getUnidMedidasCuponsFiscaisBlocoC400(dataIn, dataFim, emp));
        return b;
    }

    BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
        // Works on the D100 list set on the previous line, so it must stay after it.
        getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
        return b;
    }

    BlocoD getBlocoD100ConhecimentosSaidaTransporte(Empresa emp, Date dataIn, Date dataFim) {
        BlocoD b = new BlocoD();
        b.setRegistrosD100(getConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // Works on the D100 list set on the previous line, so it must stay after it.
        getLivrosFiscaisConhecimentosSaidaD100(b.getRegistrosD100());
        b.setParticipantes(getParticipantesConhecimentosSaidaTransporteD100(dataIn, dataFim, emp));
        // Conhecimentos have no fiscal observations, but the list is set to empty rather than left
        // unset, so readers of the block get an empty list and not null.
        b.setObsLancFiscal(new ArrayList<>());
        return b;
    }

    BlocoD getBlocoD500NotasTerceirosTelecomunicacao(Date dataIn, Date dataFim, Empresa emp) {
        BlocoD b = new BlocoD();
        b.setRegistrosD500(getNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        // Works on the D500 list set on the previous line, so it must stay after it.
        getLivrosFiscaisNotasTerceirosTelecomD500(b.getRegistrosD500());
        b.setParticipantes(getParticipantesNotasTerceirosTelecomD500(dataIn, dataFim, emp));
        return b;
    }

    //***********************************************REGISTROS DO BLOCO C*********************************************************
    //***********************************************BLOCO C 400*********************************************
    private List<RegC400> getEquipamentosFiscaisBlocoC400(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // distinct collapses the many coupons of one printer into a single C400 row per model, ECF
        // model, serial number and printer id.
        Query q = s.createQuery("select distinct c.modeloDocFiscal.codigo as codModDocFiscal, c.cupom.impressoraFiscal.modeloEcf as modeloImpressora, c.cupom.impressoraFiscal.serie as serieImpressora, c.cupom.impressoraFiscal.identificador as idImpressora "
                + "from CupomFiscal c "
                + "where c.cupom.dataEmissao between :dataIn and :dataFim  and (c.modeloDocFiscal.codigo = :cod1 or c.modeloDocFiscal.codigo = :cod2) and c.cupom.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        // With this transformer each row comes back as a map keyed by the HQL aliases, so the
        // aliases in the select must match the h.get keys below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC400 r = new RegC400();
            r.setModeloDocFiscal((String) h.get("codModDocFiscal"));
            r.setModeloECF((String) h.get("modeloImpressora"));
            r.setSerieECF((String) h.get("serieImpressora"));
            // idImpressora is read as a Long, so the printer identifier mapping has to stay a Long
            // or this cast fails.
            r.setIdImpressora((Long) h.get("idImpressora"));
            toRet.add(r);
        }
        return toRet;
    }

    //********************************PARTICIPANTES C100 PROPRIA********************************************************
    List getParticipantesNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct gives one participant per person even when they appear on many notes in the
        // period. Only notes in situations 00, 01, 06, 07 or 08 count.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + // verificar codigo do endereco
                "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalPropria n  inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        // setDate drops the time part, and between includes both ends, so notes on both the start
        // day and the end day are included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The key "dataEntSai" is not an alias in this query, so the map returns null for it
            // and the CPF is always null.
            r.setCpf((String) h.get("dataEntSai"));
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

//________________________________Participantes Notas Fiscais Terceiros Bloco C 100____________________________________________
    List getParticipantesNotasTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Same projection as the own-notes participant query, but it reaches the person through
        // the supplier and filters on dataEntrada instead of the issue date.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + // verificar codigo do endereco
                "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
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
            // The key "dataEntSai" is not an alias in this query, so the CPF is always null.
            r.setCpf((String) h.get("dataEntSai"));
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

    //________________________________Participantes Notas Fiscais Terceiros Bloco C 500____________________________________________
    private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Same participant projection, but restricted to models 06, 28 and 29, which feed block
        // C500.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + // verificar codigo do endereco
                "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)"
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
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
            // The key "dataEntSai" is not an alias in this query, so the CPF is always null.
            r.setCpf((String) h.get("dataEntSai"));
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
//__________________________________________________________BLOCO C 100 NOTAS FISCAIS PROPRIAS_____________________________________________

    List getNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // valorProdServ is the sum of product and service value computed in HQL, for example
        // 100.00 + 20.00 gives 120.00. Unlike the participant queries, this query does not filter
        // on document situation, so cancelled notes are returned too and handled further down.
        Query q = s.createQuery("select na.entradaSaida as entSai, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,"
                + " tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissaoNota as dataEmissao,"
                + " n.dataEntradaSaida as dataEntSai, v.valorTotal as valorTotal, v.valorProduto + v.valorServico as valorProdServ,"
                + " cp.tpCondicao as tpCond, v.valorFrete as vlrFrete,"
                + " v.valorSeguro as vlrSeguro, v.valorDesconto as vlrDesconto, v.valorDespAcess as vlrDespAcess,"
                + " v.valorIcmsTributado as bcIcms, v.valorIcms as vlrIcms,"
                + " v.valorIcmsSt as vlrIcmsSt, v.bcIcmsSt as bcIcmsSt,"
                + " v.valorIpiIndustria as vlrIpi, v.valorPis as vlrPis, v.valorCofins as vlrCofins,"
                + " v.valorCofinsSt as vlrCofinsST, v.valorPisSt as vlrPisST, n.identificador as identificador"
                + " from NotaFiscalPropria n  inner join n.naturezaOperacao na"
                + " inner join n.valoresNfPropria v left join n.dadosTransNfPropria d left join d.tipoFrete tf"
                + " left join n.condicaoPagamento cp"
                + " where"
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4)"
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // numNota is unboxed by toString on the next line, so a note with a null numeroNota
            // stops the whole export with a NullPointerException.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // Unboxing entSai throws NullPointerException if the nature of operation has no
            // entradaSaida value. The join to naturezaOperacao is inner, so notes without one
            // never reach this line.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc")); // Verificar o codigo correspondente com o layout sped
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Own notes are always written with issuer indicator 0.
            r.setIndTipoEmitente(0);
            // Payment condition is a left join, so tpCond is null for notes without one. Nine is
            // then written as the payment indicator.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9);
            }
            // Transport data and freight type are left joins, so codTpFrete is null when either is
            // missing. Nine is then written as the freight indicator.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // Untaxed abatement is always written as zero for own notes.
            r.setValorAbatNT(0d);
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorIpi((Double) h.get("vlrIpi"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorPisSt((Double) h.get("vlrPisST"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Items are loaded only for documents that are not cancelled and whose model is 01, 1B
            // or 04. Model 55 notes and cancelled notes leave this method without items.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                // The model code is compared with equals on the value read from the row. A note
                // whose model code is null would throw here, although the query filter only lets
                // the four listed codes through.
                if (r.getCodModDocFiscal().equals("01") || r.getCodModDocFiscal().equals("1B") || r.getCodModDocFiscal().equals("04")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }
        return toRet;
    }

}
